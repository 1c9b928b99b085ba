/*
 * Holds 32 group flags, 32 disk bitmasks and 64 camera bitmasks as short arrays.
 */
package com.beldevo.network;

class DVR4_TVT_DISK_GROUP
{
	public short		bEnable[] = new short[32];				/* 是否存在该硬盘组 */
	public short		disk[] = new short[32];				/* 硬盘掩码，每组包含多少硬盘，每一位表示一个硬盘 */
	public short 		camera[] = new short[64];				/* 摄像头掩码,每组包含多少摄像头，每一位表示一个摄像头*/

};
