/*
 * Plain field holder of short flags and counts plus four 64-byte arrays; the arrays stay 64 bytes
 * whatever the count fields hold.
 */
package com.beldevo.network;

class DVR4_TVT_LIVE_DISPLAY_CONFIG {
	
    public short showBuzzer;
	
	public short showNetwork;
	
	public short showHDD;
	
	public short showTime;
	
	public short showUSB;
	
	public short showLog;
	
	public short showLogOnVideoChn;

	public short cameraNum;
	
	public short alarmInNum;
	
	public short alarmOutNum;
	
	public byte[] showAlarmIn=new byte[64];

	public byte[] showAlarmOut=new byte[64];

	public byte[] showCameraName=new byte[64];

	public byte[] showRecordStatus=new byte[64];
}
