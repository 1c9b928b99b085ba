/*
 * Stream type codes running from 0 to 12, followed by a count and an end marker.
 */
package com.beldevo.network;

class ECMS_STREAM_TYPE
{
    /// 码流传递类型
    public static final int STREAM_NULL = 0x0000;                 ///< 数据包无效           
    public static final int LIVE_FIRST_STREAM = 0x0001;           ///< nvr 主码流
    public static final int LIVE_SECOND_STREAM = 0x0002;          ///< nvr 辅码流
    public static final int LIVE_SUB_STREAM_2 = 0x0003;           ///< nvr 3码流
    public static final int LIVE_SUB_STREAM_3 = 0x0004;           ///< nvr 4码流
    public static final int LIVE_SUB_STREAM_4 = 0x0005;           ///< nvr 5码流
    public static final int LIVE_AUDIO_STREAM = 0x0006;           ///< nvr 音频码流
    public static final int PLAY_STREAM =       0x0007;           ///< 回放码流
    public static final int TALKBACK_STREAM =   0x0008;           ///< 对讲码流
    public static final int CMD_STREAM = 0x0009;                  //命令包
    public static final int LIVE_STREAM_PIC = 0x000A;             //图片包
    public static final int LIVE_STREAM_GPS = 0x000B;             //在线GPS包

    /**
     * The sequence continues in decimal, with 12 following 0x000B (11).
     */
    public static final int PLAYBACK_STREAM_GPS = 12;             //回放GPS包
    /**
     * Equals the number of codes from STREAM_NULL (0) through PLAYBACK_STREAM_GPS (12), so an
     * array of this length has a slot for each; STREAM_END (14) is one past it.
     */
    public static final int STREAM_TYPE_NUM = 13;                 ///< 码流传递类型个数                        
    public static final int STREAM_END = 14;                      ///< 码流类型结束标识
}
