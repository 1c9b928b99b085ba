/*
 * Plain field holder with four 64-byte channel arrays and two short counts.
 */
package com.beldevo.network;

class DVR4_TVT_LOG_EXT_MOTION {
	
	
	public short cameraNum;
	
	public byte[] snapCH=new byte[64];
	
	public byte[] recordCH=new byte[64];
	
	public byte[] uploadVideoCH=new byte[64];
	
	public byte[] toAlarmOut=new byte[64];
	
	public short relayNum;
	


}
