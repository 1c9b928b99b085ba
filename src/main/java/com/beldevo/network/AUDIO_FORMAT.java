package com.beldevo.network;

/**
 * These are codec identifiers exchanged with the device, so the numeric values must stay as they
 * are.
 */
class AUDIO_FORMAT {

	//音频格式
	public static final int AUDIO_FORMAT_PCM = 0;            //16bit PCM
	public static final int AUDIO_FORMAT_ALAW = 1;            //A 律格式
	public static final int AUDIO_FORMAT_HI_ADPCM = 2;        //海思 ADPCM 格式
	public static final int AUDIO_FORMAT_HI_ALAW = 3;        //海思 ALAW 格式
	public static final int AUDIO_FORMAT_HK711 = 4;            //HK 711 格式
	public static final int AUDIO_FORMAT_HK722 = 5;            //HK 722 格式
	public static final int AUDIO_FORMAT_ULAW = 6;            //U LAW 
	public static final int AUDIO_FORMAT_HI_ULAW = 7;//海思 ULAW 格式
}
