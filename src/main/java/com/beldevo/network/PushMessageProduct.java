/*
 * Shared push settings: the version bytes, field size limits, and the PNTS server port and
 * address; a null address makes PntsService skip sending.
 */
package com.beldevo.network;

final class PushMessageProduct
{
	public static final byte[] DVR_PUSH_VERSION = "1.0.0".getBytes();			//推送版本
	public static final int MAX_IP_LEN 			= 25;						
	public static final int MAX_MSG_LEN 		= 50;						
	public static final int IPHONE_TOKEN_LEN 	= 32;						
	public static final int MAX_PROVIDER_ID_LEN = 20;		
	
	public static short  PNTS_SERVER_PORT = 7020;	
	
	public static String PNTS_ADDRESS     = null;						
}
