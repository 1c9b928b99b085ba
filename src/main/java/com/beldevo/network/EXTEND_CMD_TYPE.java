/*
 * Extended command types as single-bit flags: BASE is bit 0 (1), TASK is bit 1 (2) and NULL has no
 * bit set, so BASE | TASK gives 3.
 */
package com.beldevo.network;

/**
 * 简要描述 :       扩展命令类型定义
 */

class EXTEND_CMD_TYPE 
{
	public static final int EXTEND_CMD_NULL		= 0; 

	public static final int EXTEND_CMD_BASE		= 0x00000001 << 0;               ///< 基础类型命令
	public static final int EXTEND_CMD_TASK		= 0x00000001 << 1;               ///< 任务类型命令
}
