/*
 * Plain field holder; videoOutImageNum has 4 entries, and videoOut is a 4 by 64 table whose
 * entries start null until they are filled.
 */
package com.beldevo.network;

class DVR4_TVT_LIVE_CHNN_CONFIG {

	public short cameraNum;
	
	public short bAutoAudio;
	
	public short audioNum;
	
	public int audioChannel;
	
	public short volume;
	
	public short videoOutMask;
	
	public short recv;
	
	public short[] videoOutImageNum=new short[4];
	
	public DVR4_TVT_LIVE_CHNN_GROUP[][] videoOut=new DVR4_TVT_LIVE_CHNN_GROUP[4][64];
	
}
