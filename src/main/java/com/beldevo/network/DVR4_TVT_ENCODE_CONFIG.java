/*
 * Plain field holder; the 64 by 4 encode table is allocated, but each entry starts null until it
 * is filled.
 */
package com.beldevo.network;

class DVR4_TVT_ENCODE_CONFIG {
	
	public short cameraNum;

	public int capability;
		
	public short recv;

	public int resolutionMask;
	
	public DVR4_TVT_ENCODE_CONFIG_ENCODE[][] encode=new DVR4_TVT_ENCODE_CONFIG_ENCODE[64][4];
}
