/*
 * Integer codes 0 to 3 for a disk's access role: read-write, read-only, redundancy and backup.
 */
package com.beldevo.network;

/*硬盘读写属性*/
class DVR4_TVT_DISK_PROPERTY
{
	public static final int TVT_DISK_READ_WRITE = 0; 		/*可读写硬盘*/
	public static final int TVT_DISK_ONLY_READ = 1; 		/*只读硬盘*/
	public static final int TVT_DISK_REDUNDANCY = 2;		/*普通冗余硬盘  */
	public static final int TVT_DISK_BACKUP = 3;			/*备份硬盘*/
};
