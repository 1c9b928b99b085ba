/*
 * Integer codes for kinds of server device: 0 means unknown and the others run 4 through 10,
 * declared out of numeric order.
 */
package com.beldevo.server;

public final class ServerType {
		
	public static final int ServerType_Unknown = 0x00;
		
	public static final int ServerType_DVR2    = 5;
	
	public static final int ServerType_DVR3    = 6;
	
	public static final int ServerType_NewIPC  = 7;
	
	public static final int ServerType_DVR4    = 8;
	
	public static final int ServerType_NVMS_9000	= 10;		
	
	public static final int ServerType_New_DVR3 = 9;
	
	public static final int ServerType_PCDVR   = 4;
	

}
