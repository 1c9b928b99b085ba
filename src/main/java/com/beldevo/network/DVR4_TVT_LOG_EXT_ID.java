package com.beldevo.network;

/**
 * The IDs are grouped by category in the bits above the low 16: 0x01 for alarm, 0x02 for unusual,
 * 0x04 for setup, 0x08 for control and 0x10 for information. The low 16 bits hold the item within
 * each group.
 */
class DVR4_TVT_LOG_EXT_ID {

    	/* system LOG*/
    	public static final int TVT_LOG_ID_INFORMATION  = 0x100000;
    	/**
    	 * Each category header has its low 16 bits set to zero, so masking an ID with 0xFFFF0000
    	 * yields its group.
    	 */
    	public static final int TVT_LOG_ID_SETUP        = 0x040000;
    	public static final int TVT_LOG_ID_UNUSUAL      = 0x020000;
    	public static final int TVT_LOG_ID_CONTROL      = 0x080000;
    	public static final int TVT_LOG_ID_ALARM        = 0x010000;
    	/**
    	 * These information entries use 0x10 in the upper bits, so they fall under
    	 * TVT_LOG_ID_INFORMATION.
    	 */
    	public static final int TVT_LOG_ID_DISK_INFO    = 0x100001;
    	public static final int TVT_LOG_ID_DISK_SMART   = 0x100002;
    	public static final int TVT_LOG_ID_START_RECORD = 0x100003;
    	public static final int TVT_LOG_ID_END_RECORD   = 0x100004;
    	public static final int TVT_LOG_ID_LOCK_RECORD  = 0x100005;
    	public static final int TVT_LOG_ID_DELETE_RECORD = 0x100006;
    	public static final int TVT_LOG_ID_NET_DISK_INFO = 0x100007;
    	public static final int TVT_LOG_ID_RAID_INFO    = 0x100008;

        
    	/* alarm LOG*/
    	public static final int TVT_LOG_ID_MOTION_START    = 0x010001;
    	/**
    	 * Alarm events come in start/end pairs with consecutive values: an odd low part marks a
    	 * start and the next even value marks its end.
    	 */
    	public static final int TVT_LOG_ID_MOTION_END      = 0x010002;
    	public static final int TVT_LOG_ID_SHELTER_START   = 0x010003;
    	public static final int TVT_LOG_ID_SHELTER_END     = 0x010004;
    	public static final int TVT_LOG_ID_BEHAVIOR_START  = 0x010005;
    	public static final int TVT_LOG_ID_BEHAVIOR_END    = 0x010006;
    	public static final int TVT_LOG_ID_ALARM_IN_START  = 0x010007;
    	public static final int TVT_LOG_ID_ALARM_IN_END    = 0x010008;
    	public static final int TVT_LOG_ID_ALARM_OUT_START = 0x010009;
    	public static final int TVT_LOG_ID_ALARM_OUT_END   = 0x01000A;

        /** log unusual*/
    	public static final int TVT_LOG_ID_VIDEO_LOSS_START      = 0x20001;
    	/**
    	 * The unusual-event values are written without a leading zero, but 0x20001 is the same as
    	 * 0x020001, so they stay in the TVT_LOG_ID_UNUSUAL group.
    	 */
    	public static final int TVT_LOG_ID_VIDEO_LOSS_END        = 0x20002;
    	public static final int TVT_LOG_ID_VIDEO_ERROR_START     = 0x20003;
    	public static final int TVT_LOG_ID_VIDEO_ERROR_END       = 0x20004;
    	public static final int TVT_LOG_ID_ILLEGAL_ACCESS        = 0x20005;      //illegal access.
    	public static final int TVT_LOG_ID_DISK_FULL             = 0x20006;
    	public static final int TVT_LOG_ID_DISK_IO_ERROR         = 0x20007;     //log for disk io error.
    	public static final int TVT_LOG_ID_DISK_WARNING          = 0x20008;
    	public static final int TVT_LOG_ID_DISK_DISCONNECT_START = 0x20009;
    	public static final int TVT_LOG_ID_DISK_DISCONNECT_END   = 0x2000A;
    	public static final int TVT_LOG_ID_IP_CONFLICT           = 0x2000B;
    	public static final int TVT_LOG_ID_NETWORK_ERROR         = 0x2000C;
    	public static final int TVT_LOG_ID_RECORD_ERROR          = 0x2000D;
    	public static final int TVT_LOG_ID_IPC_DISCONNECT_START  = 0x2000E;
    	public static final int TVT_LOG_ID_IPC_DISCONNECT_END    = 0x2000F;
    	public static final int TVT_LOG_ID_IPC_IP_CONFLICT       = 0x20010;
    	public static final int TVT_LOG_ID_DDNS_ERR              = 0x20011;
    	public static final int TVT_LOG_ID_UNKNOWN_OFF           = 0x20012;
    	public static final int TVT_LOG_ID_UNKNOWN_ERR           = 0x20013;       //unknown error.

        /** log control*/
    
        public static final int TVT_LOG_ID_REBOOT  = 0x80001;       // device reboot 
    
        public static final int TVT_LOG_ID_SHUTDOWN   = 0x80002;   // device shutdown 

    	public static final int TVT_LOG_ID_LOGIN              = 0x80003;     //user login.
    	public static final int TVT_LOG_ID_LOGOUT             = 0x80004;     //user logout.
    	public static final int TVT_LOG_ID_EXPORT_CONFIG      = 0x80005;     //export config file
    	public static final int TVT_LOG_ID_IMPORT_CONFIG      = 0x80006;     //import config file.
    	public static final int TVT_LOG_ID_EXFACTORY_CONFIG   = 0x80007;     //exfactory config file.
    	public static final int TVT_LOG_ID_UPGRADE            = 0x80008;     //log for upgrade.
    	public static final int TVT_LOG_ID_MANUAL_START_REC   = 0x80009;     //manual start record.
    	public static final int TVT_LOG_ID_MANUAL_STOP_REC    = 0x8000A;     //manual stop record.
    	public static final int TVT_LOG_ID_RECOVER_AUTO_REC   = 0x8000B;
    	public static final int TVT_LOG_ID_LOCK_FILE          = 0x8000C;
    	public static final int TVT_LOG_ID_UNLOCK_FILE        = 0x8000D;
    	public static final int TVT_LOG_ID_FILE_PLAY          = 0x8000E;
    	public static final int TVT_LOG_ID_EVENT_PLAY         = 0x8000F;
    	public static final int TVT_LOG_ID_TIME_PLAY          = 0x80010;
    	public static final int TVT_LOG_ID_BOOKMARK_PLAY      = 0x80011;     //book-mark play.
    	public static final int TVT_LOG_ID_BACKUP_START       = 0x80012;
    	public static final int TVT_LOG_ID_BACKUP_CANCEL      = 0x80013;
    	public static final int TVT_LOG_ID_BACKUP_UNUSUAL     = 0x80014;
    	public static final int TVT_LOG_ID_BACKUP_END         = 0x80015;
    	public static final int TVT_LOG_ID_MANUAL_ALARM_START = 0x80016;
    	public static final int TVT_LOG_ID_MANUAL_ALARM_END   = 0x80017;
    	public static final int TVT_LOG_ID_PTZ_CTRL           = 0x80018;
    	public static final int TVT_LOG_ID_ADD_IPC            = 0x80019;
    	public static final int TVT_LOG_ID_DEL_IPC            = 0x8001A;
    	public static final int TVT_LOG_ID_SET_IPC            = 0x8001B;
    	public static final int TVT_LOG_ID_FORMAT_DISK        = 0x8001C;
    	public static final int TVT_LOG_ID_SETUP_DISK         = 0x8001D;
    	public static final int TVT_LOG_ID_ADD_NET_DISK       = 0x8001E;
    	public static final int TVT_LOG_ID_DEL_NET_DISK       = 0x8001F;
    	public static final int TVT_LOG_ID_SET_NET_DISK       = 0x80020;
    	public static final int TVT_LOG_ID_CHANGE_DISK_GROUP  = 0x80021;
    	public static final int TVT_LOG_ID_ENABLE_TRANS       = 0x80022;
    	public static final int TVT_LOG_ID_DISABLE_TRANS      = 0x80023;
    	public static final int TVT_LOG_ID_START_TALK         = 0x80024;
    	public static final int TVT_LOG_ID_STOP_TALK          = 0x80025;
    	public static final int TVT_LOG_ID_ARMING             = 0x80026;
    	public static final int TVT_LOG_ID_DISARMING          = 0x80027;
    	public static final int TVT_LOG_ID_AUTO_REBOOT        = 0x80028;
    	public static final int TVT_LOG_ID_RAID_SET_HOT_BACKUP = 0x80029;
    	public static final int TVT_LOG_ID_RAID_CREATE_ARRAY  = 0x8002A;
    	public static final int TVT_LOG_ID_RAID_DELETE_ARRAY  = 0x8002B;
    	public static final int TVT_LOG_ID_RAID_MOVE_ARRAY    = 0x8002C;
    	public static final int TVT_LOG_ID_RAID_REBUILD_ARRAY = 0x8002D;
    	public static final int TVT_LOG_ID_RAID_1KEY_SETUP    = 0x8002E;
    	public static final int TVT_LOG_ID_RAID_CREATE_V_DISK = 0x8002F;
    	public static final int TVT_LOG_ID_RAID_DELETE_V_DISK = 0x80030;
    	public static final int TVT_LOG_ID_RAID_REBUILD_V_DISK = 0x80031;
    	public static final int TVT_LOG_ID_MANUAL_MODIFY_TIME = 0x80032;
    	public static final int TVT_LOG_ID_NTP_MODIFY_TIME    = 0x80033;
        
        /** log setup*/
        public static final int TVT_LOG_ID_SETUP_DEVICE = 0x40001;  // log for setting device configuration.
    
        /**
         * Setup IDs are not listed in numeric order. 0x40002 is defined below as SETUP_VIDEO_OUT,
         * so look at the values, not their position, when adding a new one.
         */
        public static final int TVT_LOG_ID_SETUP_TIME = 0x40003;// log for setting time parameter configuration.
    
        public static final int TVT_LOG_ID_SETUP_OTHER   = 0x40004;
        
        public static final int TVT_LOG_ID_SETUP_IP_DEVICE = 0x40005;// log for setting IP device configuration.

        public static final int TVT_LOG_ID_SETUP_CHNN_LIVE  = 0x40006;
    
        public static final int TVT_LOG_ID_SETUP_LIVE_DISP  = 0x40007;// log for setting live display configuration.
    
        public static final int TVT_LOG_ID_SETUP_LIVE_TV   = 0x40008; // log for setting TV adjust configuration.
    
        public static final int TVT_LOG_ID_SETUP_VIDEO_OUT  = 0x40002;// log for setting video output configuration.
    
        public static final int TVT_LOG_ID_SETUP_CHNN_HIDE = 0x40009;// log for setting channel hide configuration.
    
        public static final int TVT_LOG_ID_SETUP_CHNN_VIDEO = 0x4000A;//log for setting channel video configuration.
    
        public static final int TVT_LOG_ID_SETUP_CHNN_OSD   = 0x4000B;//log for setting channel OSD configuration.
    
        public static final int TVT_LOG_ID_SETUP_ENCODE     = 0x4000C;//log for setting encode configuration.
    
        public static final int TVT_LOG_ID_SETUP_RECORD     = 0x4000D;//log for setting record configuration.
    
        public static final  int TVT_LOG_ID_SETUP_REC_SCH_SCHEDULE = 0x4000E;//log for setting timer record configuration.
    
        public static final  int TVT_LOG_ID_SETUP_REC_SCH_MOTION = 0x4000F;	//log for setting move detect record configuration.
    
        public static final  int TVT_LOG_ID_SETUP_REC_SCH_SHELTER = 0x40010;//log for setting shelter detect record configuration.
    
        public static final  int TVT_LOG_ID_SETUP_REC_SCH_SENSOR = 0x40011;    //log for setting alarm in record configuration.
    
        public static final  int TVT_LOG_ID_SETUP_SNAP    = 0x40012;//log for setting snap configuration.
    
        public static final  int TVT_LOG_ID_SETUP_NETWORK_IP=0x40013; //log for setting IP parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_NETWORK_ADVANCE = 0x40014;   //log for setting advance network parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_DDNS = 0x40015; //log for setting DDNS configuration.    
    
        public static final  int TVT_LOG_ID_SETUP_EMAIL = 0x40016;   //log for setting EMAIL parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_UPLOAD_CAPABILITY = 0x40017; //log for setting upload capability parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_RTSP = 0x40018;  
    
        public static final  int TVT_LOG_ID_SETUP_FTP      = 0x40019; //log for setting FTP parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_UPLOAD_FTP = 0x4001A;        //log for setting upload FTP configuration.
    
        public static final  int TVT_LOG_ID_SETUP_CLOUD = 0x4001B;      //log for setting cloud parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_UPLOAD_CLOUD = 0x4001C;   //log for setting upload cloud configuration.
    
        public static final  int TVT_LOG_ID_SETUP_FILTER = 0x4001D;     //log for setting filter parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_REGISTER = 0x4001E;      //log for setting register parameter configuration.
    
        public static final  int TVT_LOG_ID_SETUP_ACCOUNT = 0x4001F;    //log for setting account parameter configuration.
    
        /**
         * The values 0x40020 to 0x40026 are scattered across the next few lines, so check every
         * one before reusing a value in this range.
         */
        public static final  int TVT_LOG_ID_SETUP_ALARM_OUT = 0x40025;  //log for setting alarm out configuration.
    
        public static final  int TVT_LOG_ID_SETUP_BUZZER = 0x40026;
    
        public static final  int TVT_LOG_ID_SETUP_OTHER_ALARM = 0x40024;
    
        public static final  int TVT_LOG_ID_SETUP_VLOSS = 0x40023;//log for setting video lose alarm configuration.
    
        public static final  int TVT_LOG_ID_SETUP_SHELTER = 0x40022;//log for setting shelter detect configuration.
    
        public static final  int TVT_LOG_ID_SETUP_SENSOR = 0x40020;                //log for setting alarm in configuration.
    
        public static final  int TVT_LOG_ID_SETUP_MOTION  = 0x40021;                //log for setting move detect configuration.
    
        public static final  int TVT_LOG_ID_SETUP_PTZ   = 0x40027;     
    
        public static final  int TVT_LOG_ID_SETUP_PTZ_ADVANCED = 0x40028;   
    
        public static final  int TVT_LOG_ID_SETUP_SERIAL = 0x40029;       
    
        public static final  int TVT_LOG_ID_SETUP_DECODER = 0x4002A;     
    }
