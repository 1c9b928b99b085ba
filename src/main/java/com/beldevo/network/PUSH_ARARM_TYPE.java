package com.beldevo.network;

/**
 * @注释：报警类型定义
 */
final class PUSH_ARARM_TYPE {
    //报警类型定义
    public static final int PUSH_ALARM_VIDEOLOSS = 0;//视频丢失
    /**
     * Alarm types are consecutive from 0 to 4. A new type would take the next free value, 5.
     */
    public static final int PUSH_ALARM_MOTION = 1;//移动侦测
	public static final int PUSH_ALARM_SENSOR = 2;//传感器报警
	public static final int PUSH_ALARM_DISKFULL = 3;//硬盘满
	public static final int PUSH_ALARM_DISKWARNING = 4;//硬盘警告
}
