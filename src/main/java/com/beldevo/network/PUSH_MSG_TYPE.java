/*
 * Command codes for the push protocol: requests sit at 0x01xx with their push replies at 0x02xx,
 * and device-token notices sit at 0x03xx; PntsService sends APP_PUSH_DEVICE_TOKEN_INFO as its
 * msgType.
 */
package com.beldevo.network;

final class PUSH_MSG_TYPE
{
	public static final int PUSH_CMD_REQUEST_PUSH_MSG		     =				0x0100;	 //请求推送消息 
	
	public static final int PUSH_CMD_PUSH_MSG                    =				0x0200;	 //推送消息
	
	public static final int PUSH_CMD_REQUEST_PROVIDER_INFO       =   		  	0x0101; //请求推送服务器的设备信息
	
	public static final int PUSH_CMD_PROVIDER_INFO               =         		0x0201; //推送服务器的设备信息
	
	public static final int APP_PUSH_DEVICE_TOKEN_INFO  		 = 				0x0400;
	public static final int PUSH_DEVICE_TOKEN_INFO               = 				0x0300;
		//通知推送服务器增加移动客户端地推送设备
	
	public static final int PUSH_OFFLINE_TOKEN_INFO				 = 				0x0301;
		//通知FSP后台上面的移动客户端设备已经下线;
	
}
