/*
 * Plain field holder whose constructor creates the four begin and end time objects; path holds 260
 * bytes and chnn 64.
 */
package com.beldevo.network;

class DVR4_TVT_LOG_EXT_BACKUP {
		
	public DVR4_TVT_LOCAL_TIME localBeginTime;
		
	public DVR4_TVT_DATE_TIME beginTime;
	
	public DVR4_TVT_LOCAL_TIME localEndTime;
	
	public DVR4_TVT_DATE_TIME endTime;
	
	public byte[] path=new byte[260];
	
	public byte[] chnn=new byte[64];
	
	public int chnnNum;

	
	 DVR4_TVT_LOG_EXT_BACKUP() {
			localBeginTime = new DVR4_TVT_LOCAL_TIME();
			beginTime = new DVR4_TVT_DATE_TIME();
			localEndTime = new DVR4_TVT_LOCAL_TIME();
			endTime = new DVR4_TVT_DATE_TIME();	
	    }
	
}
