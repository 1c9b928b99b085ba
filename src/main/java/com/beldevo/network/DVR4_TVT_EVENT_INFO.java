/*
 * Plain field holder whose constructor creates all four time objects, so they are never null on a
 * new instance; the other fields start at their defaults, and toRecordCH at 64 zero bytes.
 */
package com.beldevo.network;

class DVR4_TVT_EVENT_INFO {
	
	public int channel;
	
	public short channelNum;
	
	public int eventType;

	public DVR4_TVT_LOCAL_TIME localStartTime;
	
	public DVR4_TVT_LOCAL_TIME localEndTime;
		
	public DVR4_TVT_DATE_TIME startTime;
	
	public DVR4_TVT_DATE_TIME endTime;
	
	public byte bFindStart;
			
	public byte bFindEnd;
		
	public byte[] toRecordCH=new byte[64];
	
	
	
	DVR4_TVT_EVENT_INFO() {
		localStartTime = new DVR4_TVT_LOCAL_TIME();
		localEndTime = new DVR4_TVT_LOCAL_TIME();
		startTime = new DVR4_TVT_DATE_TIME();
		endTime = new DVR4_TVT_DATE_TIME();
	}
	
}
