/*
 * Record-type bit flags, one bit each, combined with OR; for example motion plus sensor is 4 | 8 =
 * 12.
 */
package com.beldevo.network;

class RECORD_TYPE
{ 
    public static final int REC_TYPE_NULL = 0;                   // 无定义
    public static final int REC_TYPE_MANUAL     = (1 << 0);       // 手动
    public static final int REC_TYPE_SCHEDULE   = (1 << 1);       // 定时	    
    public static final int REC_TYPE_MOTION     = (1 << 2);       //动检录影        
    public static final int REC_TYPE_SENSOR     = (1 << 3);       //I/O侦测录影	    
    public static final int REC_TYPE_GSENSOR    = (1 << 4);       //Gsensor
    public static final int REC_TYPE_SHELTER    = (1 << 5);       //遮挡
    public static final int REC_TYPE_OVERSPEED    = (1 << 6);       //超速
    public static final int REC_TYPE_OVERBOUND    = (1 << 7);       //越界
    /**
     * 0xff sets bits 0 to 7, covering all eight types above.
     */
    public static final int REC_TYPE_ALL        = 0x0ff;          // 所有录象

}
