package com.beldevo.network;

/**
 * Integer task-state constants numbered 0 to 6; SocketEngine also multiplies buffer sizes by the
 * DATA value of 5.
 */
class TASKSTATE_TYPE {
	public static final int TASKSTATE_TYPE_NULL = 0; 
	public static final int TASKSTATE_TYPE_START = 1; 
	public static final int TASKSTATE_TYPE_STOP = 2;
	public static final int TASKSTATE_TYPE_START_REPLY = 3;
	public static final int TASKSTATE_TYPE_STOP_REPLY = 4;	
	public static final int TASKSTATE_TYPE_DATA = 5;
	public static final int TASKSTATE_TYPE_DATA_COMPLETE = 6; 
}
