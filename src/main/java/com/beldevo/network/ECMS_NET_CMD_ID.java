/*
 * Reserved command-number values and the two bounds of the one-to-one range.
 */
package com.beldevo.network;

class ECMS_NET_CMD_ID
{
    public static final int NET_CMD_ID_IGNORE = 0;                                    ///< 无效命令号
    public static final int NET_CMD_ID_BROADCAST = -1;                                ///< 广播命令号，广播到所有终端
    /**
     * As signed ints MAX (-2) is below MIN (256); read as unsigned 32-bit values, -2 is
     * 0xFFFFFFFE, one below broadcast's 0xFFFFFFFF.
     */
    public static final int NET_CMD_ID_ONE_TO_ONE_MAX = -2;                            ///< 一对一命令号区总上限
    public static final int NET_CMD_ID_ONE_TO_ONE_MIN = 256;                        ///< 一对一命令号区总下限
}
