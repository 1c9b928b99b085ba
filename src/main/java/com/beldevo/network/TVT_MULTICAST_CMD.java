/*
 * Command codes for the multicast discovery exchange: search, device reply, set IP and set MAC.
 */
package com.beldevo.network;

class TVT_MULTICAST_CMD {
	public final static int TVT_MCMD_SEARCH = 0x00;	 //搜索设备
	public final static int TVT_MCMD_INFO = 0x01;	//设备回复信息 
	public final static int TVT_MCMD_SET_IP = 0x02;	//设置IP
	public final static int TVT_MCMD_SET_MAC = 0x03;	//设置MAC
}
