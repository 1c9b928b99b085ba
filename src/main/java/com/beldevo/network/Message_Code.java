/*
 * Holds only constant integer codes, consecutive from 0x1000 to 0x1010 with no gaps; each value is
 * distinct, so callers can switch on them.
 */
package com.beldevo.network;

/**
 * Final with only static members, so it cannot be subclassed; a new code should take the next free
 * value, 0x1011, to stay unique.
 */
final class Message_Code 
{
	public static final int MESSAGE_CODE_UPDATE = 0x1000;
	
	public static final int MESSAGE_CODE_PROGRESS_STATE = 0x1001;
	
	public static final int MESSAGE_CODE_RECORD_STOP = 0x1002;
	
	public static final int MESSAGE_CODE_RECORD_FAIL = 0x1003;
	
	public static final int MESSAGE_CODE_CAPTURE_SUCC = 0x1004;
	
	public static final int MESSAGE_CODE_HIDE_HPLAYER = 0x1005;

	public static final int MESSAGE_CODE_SHOW_HARDVIEW = 0x1006;

	public static final int MESSAGE_CODE_UPDATE_BITMAP = 0x1007;

	public static final int MESSAGE_CODE_HARDWARE = 0x1008;

	public static final int MESSAGE_CODE_NOT_HARDWARE = 0x1009;

	public static final int MESSAGE_CODE_UPDATE_HARDWARE = 0x100A;
	
	public static final int MESSAGE_CODE_UPDATE_RESOLUTION = 0x100B;
	
	public static final int MESSAGE_CODE_SHOW_DEVICE_POOR = 0x100C;
	
	public static final int MESSAGE_CODE_HIDE_DEVICE_POOR = 0x100D;
	
	public static final int MESSAGE_CODE_RESTART_HARDWARE = 0x100E;
	
	public static final int MESSAGE_CODE_HIDE_RATE_CONFIG = 0x100F;
	
	public static final int MESSAGE_CODE_SHOW_RATE_CONFIG = 0x1010;
}
