/*
 * Codes for the kind of pushed data: alarm, remote operation, phone file transfer or announcement.
 */
package com.beldevo.network;

//数据类型
final class PUSH_DATA_TYPE
{
	public  static final int DATA_TYPE_ALARM   =            0;				        //报警数据
	public  static final int DATA_TYPE_OPERATE =            1;			            //远程操作数据
	public  static final int DATA_TYPE_FILE    =            2;			            //手机文件传输
	public  static final int DATA_TYPE_ADVERT  =            3;			            //推送公告消息
}
