/*
 * Plain query holder with a type mask and a 64-byte channelMask; both time fields start null until
 * they are assigned.
 */
package com.beldevo.network;

class DVR4_TVT_GET_PICTURE {
	
	public int typeMask;
	
	public byte[] channelMask=new byte[64];
	
	public DVR4_TVT_LOCAL_TIME startTime;
	
	public DVR4_TVT_LOCAL_TIME endTime;
}
