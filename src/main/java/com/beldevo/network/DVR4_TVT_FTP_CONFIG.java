/*
 * Plain field holder with fixed-size byte buffers for text values and two 64-slot upload arrays
 * whose entries start null until they are filled.
 */
package com.beldevo.network;

class DVR4_TVT_FTP_CONFIG {
		
	public short cameraNum;
	
	public short enableFTP;
	
	public short serverPort;
	
	public short uploadType;
	
	public short uploadPicCamNum;
	
	public short uploadVideoCamNum;
	
	public int streamType;
	
	public int encryption;
	
	public short anonymous;
		
	public short uploadVideoLen;
	
	public short uploadVideoLenMax;
	
	public short uploadVideoLenMin;
	
	public DVR4_TVT_FTP_CONFIG_UPLOADVIDEO[] uploadVideo=new DVR4_TVT_FTP_CONFIG_UPLOADVIDEO[64];
	
	public DVR4_TVT_FTP_CONFIG_UPLOADPIC[] uploadPic=new DVR4_TVT_FTP_CONFIG_UPLOADPIC[64];
		
	/**
	 * The buffer lengths are fixed: 260 bytes here and for remotePath, 132 for account and 36 for
	 * password, so writers must keep within them.
	 */
	public byte[] serverURL=new byte[260];
	
	public byte[] account=new byte[132];
	
	public byte[] password=new byte[36];
	
	public byte[] remotePath=new byte[260];
	
}
