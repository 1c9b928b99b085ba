/*
 * Plain query holder with a 64-byte channelMask; both time fields start null and must be assigned
 * before use.
 */
package com.beldevo.network;

class DVR4_TVT_GET_BOOKMARK {
	
	public byte[] channelMask=new byte[64];

	public DVR4_TVT_LOCAL_TIME startTime;
	
	public DVR4_TVT_LOCAL_TIME endTime;
 	
}
