/*
 * PTZ control command codes, numbered consecutively from 100 to 115. They do not overlap the 1 to
 * 14 movement codes in ECMS_PTZ_MOVE, so one int field can hold either kind without ambiguity.
 */
package com.beldevo.network;

class ECMS_PTZ_CONTROL
{
    public static final int ECMS_PTZ_CONTROL_STOP = 100;                    ///< PTZ停止                    <无动作参数>
    public static final int ECMS_PTZ_CONTROL_PRESETGO = 101;                ///< 调用预置点                    <无动作参数>
    public static final int ECMS_PTZ_CONTROL_CRUISEGO = 102;                ///< 调用轨迹巡航                ///< <无动作参数>
    public static final int ECMS_PTZ_CONTROL_PRESETSET = 103;                ///< 设置预置点                    ///< <动作参数:预置点索引,std::string类型>
    public static final int ECMS_PTZ_CONTROL_CRUISESTOP = 104;                ///< 停止轨迹巡航                ///< <无动作参数>
    /**
     * Track recording uses 105 to start and 106 to stop, with TRACKSET at 107; unlike the codes
     * above, these lines note no action parameter.
     */
    public static final int ECMS_PTZ_CONTROL_TRACKSTART = 105;                ///< 开始记录轨迹(自动循迹)
    public static final int ECMS_PTZ_CONTROL_TRACKSTOP = 106;                ///< 停止记录轨迹巡航
    public static final int ECMS_PTZ_CONTROL_TRACKSET = 107;                ///< 轨迹巡航
    /**
     * Scan commands come as start/stop pairs where stop is start plus one: 108/109 for track scan
     * and 110/111 for auto scan.
     */
    public static final int ECMS_PTZ_CONTROL_TRACK_SCAN_START = 108;        ///< 开启轨迹扫描
    public static final int ECMS_PTZ_CONTROL_TRACK_SCAN_STOP = 109;            ///< 停止轨迹扫描
    public static final int ECMS_PTZ_CONTROL_AUTO_SCAN_START = 110;            ///< 开启自动扫描
    public static final int ECMS_PTZ_CONTROL_AUTO_SCAN_STOP = 111;            ///< 停止自动扫描
    /**
     * Lamp and wiper follow the same pattern, with open on the even code and close on the next odd
     * one: 112/113 and 114/115.
     */
    public static final int ECMS_PTZ_CONTROL_OPEN_LAMP = 112;                ///< 打开灯光照明    <无动作参数>
    public static final int ECMS_PTZ_CONTROL_CLOSE_LAMP = 113;                ///< 关闭灯光照明    <无动作参数>
    public static final int ECMS_PTZ_CONTROL_OPEN_WIPER = 114;                ///< 打开雨刷        <无动作参数>
    public static final int ECMS_PTZ_CONTROL_CLOSE_WIPER = 115;                ///< 关闭雨刷        <无动作参数>
}
