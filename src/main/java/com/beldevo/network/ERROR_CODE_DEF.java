/*
 * Error code constants with no logic. Every code has the bit 0x20000000 set and carries a small
 * number in the low bits. Base errors run from 0x20000001 to 0x2000004A, and address, mask, route
 * and limit errors run from 0x20000050 to 0x2000005D. For example PWD_ERR is 0x20000024, and
 * clearing the flag leaves 0x24 (36).
 */
package com.beldevo.network;

class ERROR_CODE_DEF
{
    /**
     * This is bit 29 of the int. ANDing any code below with this flag gives the flag back, and
     * code & ~USER_ERROR_FLAG leaves only the low number.
     */
    public static final int USER_ERROR_FLAG = 0x20000000;          ///> 错误码标志位

    ///> 基础错误码
    public static final int USER_ERROR_NODE_EXISTS = 0x20000001; ///> 节点已经存在
    /**
     * Same value as USER_ERROR_NODE_EXISTS, so a received 0x20000001 cannot tell the two apart,
     * and a switch can list only one of them as a case label.
     */
    public static final int USER_ERROR_NODE_ID_EXISTS = 0x20000001; ///> 节点ID已经存在
    /**
     * UNKNOWN (0x20000002) and FAIL (0x20000016) are separate values, so a check for one does not
     * match the other.
     */
    public static final int USER_ERROR_UNKNOWN = 0x20000002;  ///> 未知错误
    public static final int USER_ERROR_DISK_SPACE_NO_ENOUGH = 0x20000003;
    public static final int USER_ERROR_NETNODE_ID_CONFLICT = 0x20000004;
    public static final int USER_ERROR_NETNODE_INITIAL_ERROR = 0x20000005;
    public static final int USER_ERROR__CREATE_MSU_CHAL_TABLE_ERROR = 0x20000006;
    public static final int USER_ERROR__DELETE_MSU_CHAL_TABLE_ERROR = 0x20000007;
    public static final int USER_ERROR__CREATE_MDU_DEVICE_TABLE_ERROR = 0x20000008;
    public static final int USER_ERROR__DELETE_MDU_DEVICE_TABLE_ERROR = 0x20000009;
    public static final int USER_ERROR__GET_INFO_ITEMID_ERROR = 0x2000000A;
    public static final int USER_ERROR__CANNOT_FIND_NODE_ERROR = 0x2000000B;
    public static final int USER_ERROR__NO_CHILD_NODE_ERROR = 0x2000000C;
    public static final int USER_ERROR__NO_PARENT_NODE_ERROR = 0x2000000D;
    public static final int USER_ERROR_ADD_FRAME_TYPE_INEXISTENT = 0x2000000E;
    public static final int USER_ERROR_SEND_OVERTIME = 0x2000000F;          // 命令协议发送命令超时
    public static final int USER_ERROR_MODULE_NO_INITIAL = 0x20000010;          // 模块未初始化错误
    public static final int USER_ERROR_INVALID_POINT = 0x20000011;
    public static final int USER_ERROR_CANNOT_FIND_CHMDU = 0x20000012;
    public static final int USER_ERROR_NODE_NET_DISCONNECT = 0x20000013;
    public static final int USER_ERROR_CHANNEL_NO_OPEN_VIDEO = 0x20000014;
    public static final int USER_ERROR_STREAM_PENDING = 0x20000015;
    public static final int USER_ERROR_FAIL = 0x20000016;
    public static final int USER_ERROR_NODE_NET_OFFLINE = 0x20000017;          // 通道网络离线
    public static final int USER_ERROR_UNSUPPORTED_NODE = 0x20000018;
    public static final int USER_ERROR_ROUTE_ERROR = 0x20000019;
    public static final int USER_ERROR_INVLID_NODE = 0x2000001A;
    /**
     * No constant uses 0x2000001B; the values jump from INVLID_NODE's 0x2000001A to NO_READY's
     * 0x2000001C.
     */
    public static final int USER_ERROR_NO_READY = 0x2000001C;
    public static final int USER_ERROR_TASK_NO_EXISTS = 0x2000001D;
    public static final int USER_ERROR_NO_RECORDDATA = 0x2000001E;
    public static final int USER_ERROR_INVALID_PARAM = 0x2000001F;
    public static final int USER_ERROR_UNSUPPORTED_CMD = 0x20000020;
    public static final int USER_ERROR_DEVICE_BUSY = 0x20000021;
    public static final int USER_ERROR_LISTEN_FAIL = 0x20000022;
    public static final int USER_ERROR_NO_USER = 0x20000023;
    public static final int USER_ERROR_PWD_ERR = 0x20000024;
    public static final int USER_ERROR_USER_ALREDAY_LOGIN = 0x20000025;
    public static final int USER_ERROR_USER_LIMITED = 0x20000026;
    public static final int USER_ERROR_USER_LOCKED = 0x20000027;
    public static final int USER_ERROR_LOGIN_SELF = 0x20000028;
    public static final int USER_ERROR_NO_AUTH = 0x20000029;
    /**
     * The values jump from NO_AUTH's 0x20000029 to 0x20000030, so 0x2000002A to 0x2000002F are
     * unused.
     */
    public static final int USER_ERROR_SYSTEM_BUSY = 0x20000030;          // 系统正忙，暂时不能响应
    public static final int USER_ERROR_FILE_STREAM_COMPLETED = 0x20000031;
    public static final int USER_ERROR_GET_CONFIG_INFO_FAIL = 0x20000032;
    public static final int USER_ERROR_ANOTHER_USER_HASENTER = 0x20000033;
    public static final int USER_ERROR_LOGIN_OVERTIME = 0x20000034;
    public static final int USER_ERROR_CHANNEL_AUDIO_OPEN_FAIL = 0x20000035;
    public static final int USER_ERROR_NOLOGIN = 0x20000036;
    public static final int USER_ERROR_CANNOT_FIND_MAP_ERROR = 0x20000037;
    public static final int USER_ERROR_NO_PARENT_MAP_ERROR = 0x20000038;
    public static final int USER_ERROR_NO_CHILD_MAP_ERROR = 0x20000039;
    public static final int USER_ERROR_NAME_EXISTED = 0x2000003A;
    public static final int USER_ERROR_MAP_SAVE_ERROR = 0x2000003B;
    public static final int USER_ERROR_EMAP_NO_INFO = 0x2000003C;
    public static final int USER_ERROR_NOSUPPORT_DEV_VERSION = 0x2000003D;
    public static final int USER_ERROR_STREAM_WAITING = 0x2000003E;
    public static final int USER_ERROR_UNSUPPORTED_FUNC = 0x2000003F;
    public static final int USER_ERROR_DEVICE_TYPE_ERROR = 0x20000040;
    public static final int USER_ERROR_UPDATE_FILE_TYPE_ERROR = 0x20000041;
    public static final int USER_ERROR_FILE_EXISTED = 0x20000042;
    public static final int USER_ERROR_FILE_NO_EXISTED = 0x20000043;
    public static final int USER_ERROR_OPEN_FILE_ERROR = 0x20000044;
    public static final int USER_ERROR_EXISTED_CHILD_NODE = 0x20000045;
    public static final int USER_ERROR_DEV_RESOURCE_LIMITED = 0x20000046;
    public static final int USER_ERROR_DECODE_RESOURCE_LACK = 0x20000047;
    public static final int USER_ERROR_DECODE_RESOURCE_LIMITED = 0x20000048;
    public static final int USER_ERROR_NO_RECORD_LOG = 0x20000049;
    /**
     * Last base code; 0x2000004B to 0x2000004F stay unused before the next group.
     */
    public static final int USER_ERROR_READ_TASK_TOO_MUCH = 0x2000004A;

    ///> 其他错误
    public static final int USER_ERROR_INVALID_IP = 0x20000050;
    public static final int USER_ERROR_INVALID_SUBMASK = 0x20000051;
    public static final int USER_ERROR_IP_MASK_ALL1 = 0x20000052;                    // 掩码全F是非法的，0是合法的
    public static final int USER_ERROR_IP_MASK_ALL0 = 0x20000053;                    // 掩码子网位不对
    public static final int USER_ERROR_ROUTE_MASK_ALL1 = 0x20000054;             // 路由子网位不对
    public static final int USER_ERROR_ROUTE_MASK_ALL0 = 0x20000055;             // 路由子网位不对
    public static final int USER_ERROR_USE_LOOPBACK = 0x20000056;                    // 使用 IP 环回 
    public static final int USER_ERROR_IP_ROUTE_INVALID = 0x20000057;
    public static final int USER_ERROR_MASK_NOT_CONTINE = 0x20000058;             // 掩码子网位不对， 1 和 0 不连续
    public static final int USER_ERROR_DIFFERENT_SEGMENT = 0x20000059;             // IP 和 网关不在同一区域
    public static final int USER_ERROR_INVALID_GATEWAY = 0x2000005A;
    public static final int USER_ERROR_INVALID_DOMAIN_NAME = 0x2000005B;             // 无效的域名
    public static final int USER_ERROR_OVER_LIMIT = 0x2000005C;
    /**
     * Highest value defined in this set, 0x2000005D, which is 536871005 in decimal.
     */
    public static final int USER_ERROR_OVER_BANDWIDTH_LIMIT = 0x2000005D;
}
