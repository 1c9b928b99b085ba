/*
 * Integer node-type codes, where client nodes take the reserved range 1 to 31 and zero marks an
 * invalid type.
 */
package com.beldevo.network;

/**
 * 此类描述说明:节点类型的定义
 */

class ECMS_NODE_TYPE_DEF
{
    public static final int NODE_TYPE_INVALID_NULL = 0;                         ///< 无效类型

    ///----------------------------- user node type  [1 - 31]
    public static final int NODE_TYPE_CLIENT_BEGIN = 0x00000001;                             ///< 客户端的起始标识
    /**
     * Shares the value 1 with CLIENT_BEGIN, so a single switch cannot list both as case labels.
     */
    public static final int NODE_TYPE_CLIENT_CONFIG = 0x00000001;                         ///< 配置客户端
    public static final int NODE_TYPE_CLIENT_MONITOR = 0x00000002;                            ///< 监控客户端
    public static final int NODE_TYPE_CLIENT_IE = 0x00000003;                             ///< IE客户端
    public static final int NODE_TYPE_CLIENT_MOBILE = 0x00000004;                         ///< 手机客户端
    public static final int NODE_TYPE_CLIENT_TVWALL = 0x00000005;                         ///< DC客户端
    /**
     * CLIENT_END is 0x1F (31), and only 1 to 5 are named, so 6 to 31 remain free within the client
     * range.
     */
    public static final int NODE_TYPE_CLIENT_END = 0x0000001F;                             ///< 客户端末尾标识
}
