/*
 * Defines integer codes for message kinds as compile-time constants in two ranges: a dense block
 * of request codes numbered from 0, and a small block starting at 0x0F000000. The class has no
 * methods and no state, so other code in the package only reads these values. Because they are
 * static final primitives, Java copies their values into the code that uses them, so a changed
 * value takes effect in that code only after it is recompiled.
 */
package com.beldevo.network;

/**
 * Package-private, so only classes in com.beldevo.network can refer to these codes.
 */
class DVR4_TVT_MSG_ID
{
	
	/**
	 * Request codes go up in steps of one with no gaps from 0 through 138. Every value is a
	 * literal, so inserting a code in the middle means renumbering each later constant by hand.
	 */
	public static final int TVT_MSG_GET_ABILITY = 0;
	public static final int TVT_MSG_GET_LANG_PACK = 1;
	public static final int TVT_MSG_SHUTDOWN = 2;
	public static final int TVT_MSG_REBOOT = 3;
	public static final int TVT_MSG_LOGIN = 4;
	public static final int TVT_MSG_LOGOUT = 5;
	public static final int TVT_MSG_MANUAL_RECORD_START = 6;
	public static final int TVT_MSG_MANUAL_RECORD_AUTO = 7;
	public static final int TVT_MSG_MANUAL_RECORD_STOP = 8;
	public static final int TVT_MSG_MANUAL_ADJUST_TIME = 9;
    public static final int TVT_MSG_MANUAL_GET_COLOR = 10;
    public static final int TVT_MSG_MANUAL_ADJUST_COLOR = 11;
    public static final int TVT_MSG_MANUAL_SAVE_COLOR  = 12;
    public static final int TVT_MSG_MANUAL_ALARM_OPEN = 13;
    public static final int TVT_MSG_MANUAL_ALARM_CLOSE = 14;
 
	
	/**
	 * Codes 15 to 32 continue straight on from 14. Start and stop pairs sit next to each other,
	 * with each stop one above its start, as with 18 and 19 or 22 and 23.
	 */
	public static final int TVT_MSG_ARMING = 15;
	public static final int TVT_MSG_DISARMING = 16;
	public static final int TVT_MSG_IS_ARMING = 17;
	public static final int TVT_MSG_START_LISTEN = 18;
	public static final int TVT_MSG_STOP_LISTEN = 19;
	public static final int TVT_MSG_START_VOICE_COM = 20;
	public static final int TVT_MSG_STOP_VOICE_COM = 21;
	public static final int TVT_MSG_START_SERIAL = 22;
	public static final int TVT_MSG_STOP_SERIAL = 23;
	public static final int TVT_MSG_PTZ_CONTROL = 24;
	public static final int TVT_MSG_3D_PTZ_CONTROL = 25;
	public static final int TVT_MSG_PTZ_PREVIEW_CRUISE = 26;
	public static final int TVT_MSG_PTZ_PREVIEW_CRUISE_STOP = 27;
	public static final int TVT_MSG_GET_CONFIG = 28;
	public static final int TVT_MSG_SAVE_CONFIG = 29;
	public static final int TVT_MSG_RESET_CONFIG = 30;
	public static final int TVT_MSG_IMPORT_CONFIG = 31;
	public static final int TVT_MSG_EXPORT_CONFIG = 32;	
	
	/**
	 * Codes 33 to 36 follow directly from 32, keeping the sequence unbroken.
	 */
	public static final int TVT_MSG_TEST_EMAIL = 33;
	public static final int TVT_MSG_TEST_DDNS = 34;
	public static final int TVT_MSG_TEST_NIC = 35;
	public static final int TVT_MSG_SEARCH_DEVICE = 36;
	
	/**
	 * Add, modify and delete for IP devices and cameras take consecutive values 37, 38 and 39, and
	 * preview and quit-preview take 40 and 41.
	 */
	public static final int TVT_MSG_ADD_IP_DEVICE = 37;
	
	public static final int TVT_MSG_MODIFY_IP_DEVICE = 38;
	public static final int TVT_MSG_DELETE_IP_CAMERA = 39;
	public static final int TVT_MSG_PREVIEW_IP_CAMERA = 40;
	public static final int TVT_MSG_QUIT_PREVIEW_IP_CAMERA = 41;
	public static final int TVT_MSG_SETUP_DEVICE_ID = 42;
	public static final int TVT_MSG_SETUP_DEVICE_NAME = 43;
	public static final int TVT_MSG_SETUP_VIDEO_OUT = 44;
	public static final int TVT_MSG_SETUP_TIME = 45;
	public static final int TVT_MSG_SETUP_SYSTEM = 46;
	public static final int TVT_MSG_SETUP_AUDIO = 47;
	public static final int TVT_MSG_SETUP_VIDEO_LIVE = 48;
	
	/**
	 * Per-camera setup codes run from 49 to 57 without a break and are followed by the alarm-out
	 * and network setup codes 58 to 67.
	 */
	public static final int TVT_MSG_SETUP_CAMERA_OSD = 49;
	public static final int TVT_MSG_SETUP_CAMERA_VIDEO = 50;
	public static final int TVT_MSG_SETUP_CAMERA_ENCODE = 51;
	public static final int TVT_MSG_SETUP_CAMERA_SNAPSHOT = 52;
	public static final int TVT_MSG_SETUP_CAMERA_RECORD = 53;
	public static final int TVT_MSG_SETUP_CAM_REC_SCHEDULE = 54;
	public static final int TVT_MSG_SETUP_SENSOR = 55;
	public static final int TVT_MSG_SETUP_EVENT = 56;	
	public static final int TVT_MSG_SETUP_MOTION = 57;
	
	public static final int TVT_MSG_SETUP_ALARM_OUT = 58;
	public static final int TVT_MSG_SETUP_IP = 59;
	public static final int TVT_MSG_SETUP_PORT = 60;
	public static final int TVT_MSG_SETUP_NETWORK = 61;
	public static final int TVT_MSG_SETUP_EMAIL = 62;
	public static final int TVT_MSG_SETUP_FTP = 63;
	public static final int TVT_MSG_SETUP_FILTER = 64;
	public static final int TVT_MSG_SETUP_SERIAL = 65;
	public static final int TVT_MSG_SETUP_PTZ_DECODER = 66;
	
	public static final int TVT_MSG_SETUP_PTZ = 67;	
	
	/**
	 * Accounts and groups each take an add, modify and delete triple in that order: 68 to 70 for
	 * accounts and 71 to 73 for groups.
	 */
	public static final int TVT_MSG_ADD_ACCOUNT = 68;	
	public static final int TVT_MSG_MODIFY_ACCOUNT = 69;
	public static final int TVT_MSG_DELETE_ACCOUNT = 70;
	public static final int TVT_MSG_ADD_GROUP = 71;
	public static final int TVT_MSG_MODIFY_GROUP = 72;
	public static final int TVT_MSG_DELETE_GROUP = 73;
	public static final int TVT_MSG_CHANGE_PASSCODE = 74;
	public static final int TVT_MSG_SETUP_RESET = 75;
	
	/**
	 * 76 and 77 form an open and close pair for the real stream, and 78 and 79 follow before the
	 * picture codes that start at 80.
	 */
	public static final int TVT_MSG_OPEN_REAL_STREAM = 76;
	public static final int TVT_MSG_CLOSE_REAL_STREAM = 77;
	public static final int TVT_MSG_NET_STREAM_MODE = 78;
	public static final int TVT_MSG_MAKE_KEY_FRAME = 79;
	
	public static final int TVT_MSG_CAPTURE_PICTRUE = 80;	
	public static final int TVT_MSG_DECODE_ADD_CAMERA = 81;	
	public static final int TVT_MSG_DECODE_DELETE_CAMERA = 82;
	public static final int TVT_MSG_SEARCH_PICTURE = 83;	
		
	public static final int TVT_MSG_GET_PICTURE = 84;
	public static final int TVT_MSG_DELETE_PICTURE = 85;	
	public static final int TVT_MSG_GET_RECORD_MAP = 86;	
	public static final int TVT_MSG_GET_REC_SECTION = 87;
	public static final int TVT_MSG_GET_RECORD = 88;	
	public static final int TVT_MSG_GET_EVENT = 89;	
	
	/**
	 * The bookmark codes 90 to 93 are ordered get, add, delete, modify.
	 */
	public static final int TVT_MSG_GET_BOOKMARK = 90;
	public static final int TVT_MSG_ADD_BOOKMARK = 91;	
	public static final int TVT_MSG_DEL_BOOKMARK = 92;	
	public static final int TVT_MSG_MODIFY_BOOKMARK = 93;	
	
	/**
	 * The download control codes are ordered start, pause, resume, cancel as 94 to 97, and 98 to
	 * 101 follow them.
	 */
	public static final int TVT_MSG_START_DOWNLOAD_RECORD = 94;	
	public static final int TVT_MSG_PAUSE_DOWNLOAD_RECORD = 95;
	public static final int TVT_MSG_RESUME_DOWNLOAD_RECORD = 96;
	public static final int TVT_MSG_CANCEL_DOWNLOAD_RECORD = 97;
	
	public static final int TVT_MSG_FEEDBACK_INDEX = 98;	
	public static final int TVT_MSG_GET_NEXT_KEY_FRAME = 99;	
	public static final int TVT_MSG_GET_PREV_KEY_FRAME = 100;
	public static final int TVT_MSG_SET_DOWNLOAD_TIME = 101;
	
	/**
	 * Lock and unlock form the consecutive pair 102 and 103, followed by delete at 104 and the log
	 * query at 105.
	 */
	public static final int TVT_MSG_LOCK_RECORD_FILE = 102;
    public static final int TVT_MSG_UNLOCK_RECORD_FILE = 103;
	public static final int TVT_MSG_DELETE_RECORD_FILE = 104;
	public static final int TVT_MSG_GET_LOG = 105;
	
	/**
	 * Every code from 106 to 116 is a GET_ query. The first code that changes disk state is
	 * TVT_MSG_FORMAT_DISK at 117.
	 */
	public static final int TVT_MSG_GET_SYSTEM_VERSION = 106;
	public static final int TVT_MSG_GET_SYSTEM_STATUS = 107;
	public static final int TVT_MSG_GET_CAMERA_STATUS = 108;	
	public static final int TVT_MSG_GET_ALARM_STATUS = 109;
	
	public static final int TVT_MSG_GET_SENSOR_STATUS = 110;
	public static final int TVT_MSG_GET_RELAY_STATUS = 111;	
	public static final int TVT_MSG_GET_RECORD_PARAM = 112;	
	public static final int TVT_MSG_GET_NETWORK_STATUS = 113;
	
	public static final int TVT_MSG_GET_ONLINE_USERS = 114;
	public static final int TVT_MSG_GET_RECORD_STAUTS = 115;
	public static final int TVT_MSG_GET_DISK_PARAM = 116;
	public static final int TVT_MSG_FORMAT_DISK = 117;
	
	/**
	 * Disk and network-disk codes run from 118 to 124.
	 */
	public static final int TVT_MSG_DISK_SETTINGS = 118;
	public static final int TVT_MSG_DISK_GROUP_MANAGEMENT = 119;
	public static final int TVT_MSG_GET_FORMAT_PROGRESS = 120;
	public static final int TVT_MSG_SEARCH_NET_DISK = 121;	
	
	public static final int TVT_MSG_ADD_NET_DISK = 122;
	public static final int TVT_MSG_DELETE_NET_DISK = 123;
	public static final int TVT_MSG_RECONNECT_NET_DISK = 124;
	public static final int TVT_MSG_NTP_UPDATE_TIME_NOW = 125;
	
	/**
	 * Motion and shelter codes alternate: motion takes the odd values 127, 129 and 131 for test,
	 * status and reset, and shelter takes the even values 128, 130 and 132.
	 */
	public static final int TVT_MSG_RESTORE_SETTING = 126;
	public static final int TVT_MSG_MOTION_TEST = 127;
	public static final int TVT_MSG_SHELTER_TEST = 128;
	public static final int TVT_MSG_GET_MOTION_TEST_STATUS = 129;
	public static final int TVT_MSG_GET_SHELTER_TEST_STATUS = 130;
	public static final int TVT_MSG_MOTION_TEST_RESET = 131;
	public static final int TVT_MSG_SHELTER_TEST_RESET = 132;
	public static final int TVT_MSG_CONVERT_LOCAL_TIME = 133;
	public static final int TVT_MSG_CONVERT_DATE_TIME = 134;
	public static final int TVT_MSG_UPGRADE_DEVICE = 135;
	public static final int TVT_MSG_UPLOAD_FILE = 136;
	/**
	 * TVT_MSG_NETWORK_CONTROL at 138 is the highest value in the unbroken run that starts at 0.
	 */
	public static final int TVT_MSG_REGISTER = 137;
	public static final int TVT_MSG_NETWORK_CONTROL = 138;
	/**
	 * These two codes skip 139, which is the value given to TVT_MSG_MAX_COUNT, so no request code
	 * equals 139.
	 */
	public static final int TVT_MSG_GET_CHANNEL_VIDEO_ENCODE_INFO = 140;
	public static final int TVT_MSG_SET_CHANNEL_VIDEO_ENCODE_INFO = 141;
	
	/**
	 * 139 is one past the last code of the unbroken run (138), so it counts codes 0 to 138. The
	 * values 140 and 141 above lie outside that count.
	 */
	public static final int TVT_MSG_MAX_COUNT = 139;
	
	/**
	 * These eight codes, 0x0F000001 through 0x0F000008, form a second block far above every
	 * request code, so the two blocks cannot collide.
	 */
	public static final int TVT_MSG_CAMERA_STATUS = 0X0F000001;
	public static final int TVT_MSG_ALARM_SIGNAL = 0X0F000002;
	public static final int TVT_MSG_ALARM_OUT = 0X0F000003;
	public static final int TVT_MSG_SYSTEM_STATUS = 0X0F000004;
	public static final int TVT_MSG_SYSTEM_TIME = 0X0F000005;
	public static final int TVT_MSG_KICKED_OUT = 0X0F000006;
	public static final int TVT_MSG_SHUTDOWN_OR_REBOOT = 0X0F000007;
	public static final int TVT_MSG_LESS_BANDWIDTH = 0X0F000008;
	

	/**
	 * Takes 0x0F000000 itself, one below the first code of the block above, so together they span
	 * 0x0F000000 to 0x0F000008.
	 */
	public static final int TVT_MSG_DATA_STREAM = 0X0F000000;
}
