/*
 * Integer alarm type codes in three groups: general device alarms 1 to 4, vehicle GPS and shake
 * alarms 33 to 38, and NVMS system alarms written in hex from 0x41 to 0x51. No value repeats
 * across the groups, so a single int can carry any of them.
 */
package com.beldevo.network;

class ECMS_ALARM_TYPE
{
    
    //通用
    public static final int ECMS_ALARM_TYPE_RANGE_BEGIN = 0;                ///< 开始
    public static final int ECMS_ALARM_TYPE_MOTION = 1;                        ///< 移动侦测
    public static final int ECMS_ALARM_TYPE_SENSOR = 2;                        ///< 传感器
    public static final int ECMS_ALARM_TYPE_VLOSS = 3;                        ///< 视频丢失
    public static final int ECMS_ALARM_TYPE_FRONT_OFFLINE = 4;                ///< 前端设备断线
    /**
     * RANGE_BEGIN (0) and RANGE_END (255) bracket the general group, but the vehicle and NVMS
     * codes also fall between 0 and 255, so a check against these bounds alone cannot tell the
     * groups apart.
     */
    public static final int ECMS_ALARM_TYPE_RANGE_END = 255;                ///< 结束

    
    //车载
    public static final int ECMS_ALARM_TYPE_GPS_SPEED_OVER = 33;            ///< 超速警报
    public static final int ECMS_ALARM_TYPE_GPS_CROSS_BOADER = 34;            ///< 越界警报
    public static final int ECMS_ALARM_TYPE_GPS_TEMPERATURE_OVER = 35;        ///< 高温警报
    public static final int ECMS_ALARM_TYPE_GPS_GSENSOR_X = 36;                ///< X轴晃动警报(方向：左右)
    public static final int ECMS_ALARM_TYPE_GPS_GSENSOR_Y = 37;                ///< Y轴晃动警报(方向：前后)
    public static final int ECMS_ALARM_TYPE_GPS_GSENSOR_Z = 38;                ///< Z轴晃动警报(方向：上下)

    
    //NVMS 报警类型
    public static final int NVMS_ALARM_TYPE_EXCEPTION = 0x41;                ///< 异常
    /**
     * In decimal the NVMS codes run from 65 to 72, then ALARM_OUT jumps to 81, leaving 0x49 to
     * 0x50 unused.
     */
    public static final int NVMS_ALARM_TYPE_IP_CONFLICT = 0x42;                ///< IP冲突
    public static final int NVMS_ALARM_TYPE_DISK_IO_ERROR = 0x43;            ///< 磁盘错误
    public static final int NVMS_ALARM_TYPE_DISK_FULL = 0x44;                ///< 磁盘满
    public static final int NVMS_ALARM_TYPE_RAID_SUBHEALTH = 0x45;            ///< 磁阵亚健康
    public static final int NVMS_ALARM_TYPE_RAID_UNAVAILABLE = 0x46;        ///< 磁阵不可用
    public static final int NVMS_ALARM_TYPE_ILLEIGAL_ACCESS = 0x47;            ///< 非法用户IP地址登录
    public static final int NVMS_ALARM_TYPE_NET_DISCONNECT = 0x48;            ///< 网络断开
    public static final int NVMS_ALARM_TYPE_ALARM_OUT = 0x51;                ///< 报警输出
}
