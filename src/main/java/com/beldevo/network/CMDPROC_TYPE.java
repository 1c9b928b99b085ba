/*
 * Integer command processing states: zero marks no command, and the nonzero values tell a request
 * apart from its two reply outcomes.
 */
package com.beldevo.network;

class CMDPROC_TYPE {

	//指令类型
	public final static int CMDPROC_TYPE_NULL = 0;
	public final static int CMDPROC_TYPE_REQUEST = 1;        //客户端请求
	public final static int CMDPROC_TYPE_REPLY_SUCCESS = 2;    //服务器应答成功
	public final static int CMDPROC_TYPE_REPLY_FAIL = 3;    //服务器应答失败
}
