package com.beldevo.configure;

/**
 * The device's frame-rate ability: supported resolutions (bit mask), per-channel and total rates
 * on CIF for PAL and NTSC, default rates and default resolution; eight 4-byte ints, 32 bytes.
 */
class NCFG_INFO_SUPPORT_FRAME_RATE {
	public int dwResolution;
	public int chnnRatePalOnCif;
	public int chnnRateNtscOnCif;
	public int totalRatePalOnCif;
	public int totalRateNtscOnCif;
	public int defauChnnRateNumPal;
	public int defauChnnRateNumNtsc;
	public int defaResolution;
}
