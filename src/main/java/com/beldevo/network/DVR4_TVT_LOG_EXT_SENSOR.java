/*
 * Plain field holder with a 68-byte name buffer, four 64-byte channel arrays and short id, count
 * and relay fields.
 */
package com.beldevo.network;

class DVR4_TVT_LOG_EXT_SENSOR {
	
	public short sensorId;
	
	public short cameraNum;
		
	public short bNO;
	
	public byte[] name=new byte[68];
	
	public byte[] snapCH=new byte[64];
	
	public byte[] recordCH=new byte[64];
	
	public byte[] uploadVideoCH=new byte[64];
	
	public byte[] toAlarmOut=new byte[64];
	
	public short relayNum;
	

}
