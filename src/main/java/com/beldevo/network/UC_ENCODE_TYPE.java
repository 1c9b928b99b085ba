/*
 * Byte codes for media encoding types, grouped by range: video codecs take 0x00 to 0x03, audio
 * codecs 0x20 to 0x25 and picture formats 0x40 to 0x41, so a code's range alone tells which kind
 * of media it names.
 */
package com.beldevo.network;

class UC_ENCODE_TYPE {
	
	static final byte IPCAMERA_VIDEO_ENCODE_TYPE_H264  			= 0x00;
	static final byte IPCAMERA_VIDEO_ENCODE_TYPE_MGP4			= 0x01;
	static final byte IPCAMERA_VIDEO_ENCODE_TYPE_MJPEG			= 0x02;
	static final byte IPCAMERA_VIDEO_ENCODE_TYPE_H265			= 0x03;
		
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_RAW			= 0x20;
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_G726			= 0x21;
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_G711			= 0x22;
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_ADPCM			= 0x23;
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_G711U			= 0x24;
	static final byte IPCAMERA_AUDIO_ENCODE_TYPE_LPCM			= 0x25;

	static final byte IPCAMERA_PIC_ENCODE_TYPE_JPG				= 0x40;
	static final byte IPCAMERA_PIC_ENCODE_TYPE_BMP				= 0x41;
}
