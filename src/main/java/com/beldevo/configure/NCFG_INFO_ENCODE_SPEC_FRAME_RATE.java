package com.beldevo.configure;

/**
 * Item 1033: whether D1 has its own frame rates, and the channels (bit mask, 8 bytes) that may
 * record in D1; 12 bytes.
 */
class NCFG_INFO_ENCODE_SPEC_FRAME_RATE {
	public int bSupport;
	public long videoSizeD1ChnnBits;
}
