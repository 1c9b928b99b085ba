package com.beldevo.network;

/*硬盘类型*/
class DVR4_TVT_DISK_TYPE
{
	/**
	 * Disk type codes, consecutive from 0.
	 */
	public static final int TVT_DISK_TYPE_SATA = 0;	/*内置硬盘*/
	public static final int TVT_DISK_TYPE_ESATA = 1;	/*外部硬盘*/
	public static final int TVT_DISK_TYPE_IPSAN = 2;	/*ISCSI网络硬盘	*/
	public static final int TVT_DISK_TYPE_NAS = 3;		/*NAS网络硬盘*/
	public static final int TVT_DISK_TYPE_DVD = 4;		/*DVD硬盘*/
	public static final int TVT_DISK_TYPE_USB = 5;		/*USB硬盘*/
	public static final int TVT_DISK_TYPE_SD = 6;		/*SD 硬盘*/
	public static final int TVT_DISK_TYPE_TF = 7;		/*TF 硬盘*/
};
