/*
 * Codes for remote operations reported by push: login, disk format, file delete, password change
 * or backup.
 */
package com.beldevo.network;

final class PUSH_OPERATE_TYPE
{
	public static final int PUSH_OPERATE_LOGIN        = 0x00;		//登陆
	public static final int PUSH_OPERATE_FORMAT_DISK  = 0x01;		//格式化硬盘
	public static final int PUSH_OPERATE_DELETE_FILE  = 0x02;		//删除文件
	public static final int PUSH_OPERATE_CHANGE_PASS  = 0x03;		//修改密码
	public static final int PUSH_OPERATE_BACKUP       = 0x04;		//备份
}
