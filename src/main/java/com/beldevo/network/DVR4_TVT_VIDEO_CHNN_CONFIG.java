/*
 * Plain holder of per-channel video settings: two header shorts, a 64-byte hide array and five
 * arrays of 64 nested entries whose slots stay null until assigned.
 */
package com.beldevo.network;

class DVR4_TVT_VIDEO_CHNN_CONFIG{
	public short recv;
	public short cameraNum;
	public byte[] hide = new byte[64]; 
	public DVR4_TVT_VIDEO_COLOR[] color = new DVR4_TVT_VIDEO_COLOR[64];
	public DVR4_TVT_VIDEO_CHNN_CONFIG_WHITEBALANCE[] whiteBalance = new DVR4_TVT_VIDEO_CHNN_CONFIG_WHITEBALANCE[64];
	public DVR4_TVT_VIDEO_CHNN_CONFIG_RANGEDYNAMIC[] rangeDynamic = new DVR4_TVT_VIDEO_CHNN_CONFIG_RANGEDYNAMIC[64];
	public DVR4_TVT_VIDEO_CHNN_CONFIG_AUTOIRIS[] autoIris = new DVR4_TVT_VIDEO_CHNN_CONFIG_AUTOIRIS[64];
	public DVR4_TVT_VIDEO_CHNN_CONFIG_IMAGE[] image = new DVR4_TVT_VIDEO_CHNN_CONFIG_IMAGE[64];
}
