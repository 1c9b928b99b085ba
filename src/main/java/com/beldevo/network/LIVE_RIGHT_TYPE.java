/*
 * Numbers eight kinds of channel right as plain int constants 1 to 8, consecutive with no gaps and
 * no zero value.
 */
package com.beldevo.network;

/*!
    @brief  通道权限
 */
class LIVE_RIGHT_TYPE {
	public static final int LIVE_RIGHT_TYPE_LIVE_PREVIEW		= 1;
	public static final int LIVE_RIGHT_TYPE_RECORD				= 2;
	public static final int LIVE_RIGHT_TYPE_DWELL_GROUP			= 3;
	public static final int LIVE_RIGHT_TYPE_DWELL_CHANNEL		= 4;
	public static final int LIVE_RIGHT_TYPE_CHANNEL_SETTING		= 5;
	public static final int LIVE_RIGHT_TYPE_EMAP_PREVIEW		= 6;
	public static final int LIVE_RIGHT_TYPE_ALARM_POP			= 7;
	public static final int LIVE_RIGHT_TYPE_START_RESUME		= 8;
}
