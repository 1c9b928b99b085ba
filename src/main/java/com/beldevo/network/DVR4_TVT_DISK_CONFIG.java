/*
 * Plain holder for disk configuration, with no conversion methods. The disk and networkDisk arrays
 * start as 32 and 16 null slots and group starts null, so callers must create those objects before
 * use. The two per-camera arrays start as 64 zeroed ints each, and smart as 16 zeroed bytes.
 */
package com.beldevo.network;

class  DVR4_TVT_DISK_CONFIG {
	public DVR4_TVT_DISK_INFO       disk[] = new DVR4_TVT_DISK_INFO[32];/*硬盘信息*/
	public short           		      diskNum;/*系统硬盘数量*/ /* 2 */
	public short           		localDiskCtrlNum;/*本地硬盘管理数量*/ /* 2 */
	public short           		   cameraNum;/*当前系统最大摄像机数量,本地+远程*/ /* 2 */
	public DVR4_TVT_NETWORK_DISK  networkDisk[] = new DVR4_TVT_NETWORK_DISK[16];/* 网络硬盘 */
	
	public byte                         smart[] =  new byte[16];		/*磁盘SMART信息*/
	public short                         smartTimeMin;/*磁盘smart自检时间间隔(小时)*/
	public short                         smartTimeMax;/*磁盘smart自检时间间隔(小时)*/
	public short                         supportReduDisk;/*支持热备盘*/
	public short                         supportNetworkDisk;/*支持网络盘*/
	public short                         allocType;/*硬盘列组 0：相同，1：不同*/
	public short                         allocMask; /*需分配硬盘或分配分区位掩码*/
	public short            			useWhenNoPassSmart;/*硬盘smart测试不通过时是否挂载    0：不挂载，1：挂载*/
	public DVR4_TVT_DISK_GROUP group; //硬盘组
	public int             dataSpaceForCamear[] = new int[64];//每个摄像头可以使用的数据硬盘空间
	public int             picSpaceForCamear[] = new int[64];//每个摄像头可以使用的OSD图片硬盘空间
	
}
