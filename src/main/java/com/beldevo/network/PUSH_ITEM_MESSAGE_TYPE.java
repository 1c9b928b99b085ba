/*
 * Codes telling whether a push item opens live view, playback or an advert.
 */
package com.beldevo.network;

final class PUSH_ITEM_MESSAGE_TYPE
{
	public static final int MESSAGE_TYPE_LIVE     = 0;					//直播
	public static final int MESSAGE_TYPE_PLAYBACK = 1;					//回放
	public static final int MESSAGE_TYPE_ADVERT   = 2;					//广告
}
