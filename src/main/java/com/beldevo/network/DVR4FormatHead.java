package com.beldevo.network;

/**
 * What ServerDVR4 last told the viewer about one channel's video format; bNeedFormatHead asks for
 * the format to be sent again with the next video frame.
 */
class DVR4FormatHead {
	public boolean bNeedFormatHead;
	public int width;
	public int height;
}
