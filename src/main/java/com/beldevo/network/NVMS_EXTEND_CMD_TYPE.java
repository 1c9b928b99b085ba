/*
 * Defines three extended command type codes, numbered zero through two.
 */
package com.beldevo.network;

class NVMS_EXTEND_CMD_TYPE
{
    public static final int EXTEND_CMD_NULL			=			0;
    public static final int EXTEND_CMD_BASE			=			1;
    public static final int EXTEND_CMD_TASK			=			2;
}
