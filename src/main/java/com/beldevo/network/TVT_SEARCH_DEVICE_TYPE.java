/*
 * Device-type codes for multicast search. Each specific type is a distinct single bit, so several
 * can be OR-ed into one mask, and TVT_SEARCH_DEVICE_TYPE_ALL sets all 32 bits.
 */
package com.beldevo.network;

class TVT_SEARCH_DEVICE_TYPE {
	/**
	 * 0xFFFFFFFF is -1 as a Java int, so a mask test such as (mask & TVT_SEARCH_DEVICE_IPC) != 0
	 * is true for every type.
	 */
	public final static int TVT_SEARCH_DEVICE_TYPE_ALL				= 0xFFFFFFFF;  			//搜索设备类型－所有设备

	public final static int TVT_SEARCH_DEVICE_DVR						=0x00000001;			//DVR前端
	public final static int TVT_SEARCH_DEVICE_DVS						=0x00000002;			//编码器
	public final static int TVT_SEARCH_DEVICE_IPC						=0x00000004;     			//IPC设备
	public final static int TVT_SEARCH_DEVICE_NVR                	=0x00000008;     			//NVR设备
	/**
	 * DECODEC is bit 0x20 and MDVR is bit 0x10, so this list is not in bit order.
	 */
	public final static int TVT_SEARCH_DEVICE_DECODEC        =     0x00000020;   		//数字解码器
	public final static int TVT_SEARCH_DEVICE_MDVR					=0x00000010;  			//车载设备
	public final static int TVT_SEARCH_DEVICE_STORAGE               =0x00000040;     			//存储服务器（磁盘阵列）
	public final static int TVT_SEARCH_DEVICE_FORWARD               =0x00000080;     			//转发服务器
	public final static int TVT_SEARCH_DEVICE_ALARM                     =0x00000100;	//报警服务器
	public final static int TVT_SEARCH_DEVICE_INTELLIGENCE		=0x00000200;			//智能视频分析服务器
	public final static int TVT_SEARCH_DEVICE_NETKEYBOARD		=0x00000400;			//网络键盘
	public final static int TVT_SEARCH_DEVICE_CMS               	=0x00000800;     			//集中管理服务器（CMS）
	public final static int TVT_SEARCH_DEVICE_ECMS       	=0x00001000;     			//企业集中管理服务器（CMS）
	public final static int TVT_SEARCH_DEVICE_CLIENT			=0x00002000;			//NSIP管理软件(PC)
	public final static int TVT_SEARCH_DEVICE_MOBILE_APP = 0x00004000;						//APP软件
}
