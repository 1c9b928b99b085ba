/*
 * Video output identifiers are distinct single bits, so they combine with |; for example,
 * MAIN|SPOT = 9.
 */
package com.beldevo.network;

class DVR4_TVT_VIDEO_OUT_TYPE {
	public static final int TVT_VIDEO_OUT_MAIN           =   1;
    public static final int TVT_VIDEO_OUT_SUB1           =   2;
    public static final int TVT_VIDEO_OUT_SUB2           =   4;
    public static final int TVT_VIDEO_OUT_SPOT           =   8;
}
