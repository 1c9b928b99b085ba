package com.beldevo.network;

/**
 * Command codes shared with the peer. Each group takes base + 1, base + 2 and so on, and the
 * group's *_END constant is one past its last command. A new command in a group must take the old
 * END value and push END up by one.
 */
class NET_PROTOCOL_CMD_DEF {
    /**
     * 0xffffffff does not fit in a positive int, so Java stores it as -1. Compare it as an int,
     * not against a long.
     */
    public static final int ECMS_CMD_NULL =0xffffffff;
    //base address of command
    public static final int ECMS_CMD_BASENUM_LOGIN =0x100;
    public static final int ECMS_CMD_BASENUM_RIGHT_CHECK =0x200;
    public static final int ECMS_CMD_BASENUM_ROUTE =0x300;
    public static final int ECMS_CMD_BASENUM_LOG =0x400;
    public static final int ECMS_CMD_BASENUM_REQUEST_CTRL_REC =0x600;
    /**
     * The bases are not listed in numeric order. Check the value, not the position, before adding
     * a new base.
     */
    public static final int ECMS_CMD_BASENUM_REAL_STREAM =0x500;
    public static final int ECMS_CMD_BASENUM_CONFIG =0x900;
    public static final int ECMS_CMD_BASENUM_REQUEST_STATE =0xA00;
    public static final int ECMS_CMD_BASENUM_PTZ_CONTROL =0xB00;
    public static final int ECMS_CMD_BASENUM_REC_STREAM_CTRL =0x800;
    public static final int ECMS_CMD_BASENUM_OTHER_SYS_CTRL =0xC00;
    public static final int ECMS_CMD_BASENUM_TALK =0x700;
    public static final int ECMS_CMD_BASENUM_ALARMOUT_CTRL =0xD00;
    /**
     * Stream-data codes live in their own 64K blocks. For example, live data is 0x10000 + 1 =
     * 0x10001.
     */
    public static final int ECMS_CMD_BASENUM_REAL_STREAM_DATA =0x10000;
    public static final int ECMS_CMD_BASENUM_PLAY_STREAM_DATA =0x20000;
    public static final int ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA =0x30000;
    //log server command
    public static final int ECMS_CMD_REQUEST_ABNORMAL_LOG =(ECMS_CMD_BASENUM_LOG+0x1);
    public static final int ECMS_CMD_REQUEST_SERRCH_LOG =(ECMS_CMD_BASENUM_LOG+0x2);
    public static final int ECMS_CMD_REQUEST_SEARCH_DEVICE_LOG =(ECMS_CMD_BASENUM_LOG+0x3);
    //right check server command
    public static final int ECMS_CMD_REQUEST_RIGHT_CHECK =(ECMS_CMD_BASENUM_RIGHT_CHECK+0x1);
    public static final int ECMS_CMD_RIGHT_CHECK_END =(ECMS_CMD_BASENUM_RIGHT_CHECK+0x2);
    //logon server command
    public static final int ECMS_CMD_REQUEST_LOGIN =((ECMS_CMD_BASENUM_LOGIN+0x1));
    public static final int ECMS_CMD_REQUEST_READY =((ECMS_CMD_BASENUM_LOGIN+0x2));
    public static final int ECMS_CMD_LOGIN_END =((ECMS_CMD_BASENUM_LOGIN+0x3));
    //route server command
    public static final int ECMS_CMD_REQUEST_ROUTE_INFO =(ECMS_CMD_BASENUM_ROUTE+0x1);
    public static final int ECMS_CMD_REFRESH_ROUTE_INFO =(ECMS_CMD_BASENUM_ROUTE+0x2);
    public static final int ECMS_CMD_REQUEST_ROUTE_END = (ECMS_CMD_BASENUM_ROUTE+0x3);

    //request real video command
    public static final int ECMS_CMD_REQUEST_LIVE_STREAM_START =(ECMS_CMD_BASENUM_REAL_STREAM+0x1);
    public static final int ECMS_CMD_REQUEST_LIVE_STREAM_STOP =(ECMS_CMD_BASENUM_REAL_STREAM+0x2);
    public static final int ECMS_CMD_REQUEST_REAL_STREAM_PREVIEW_OPEN =(ECMS_CMD_BASENUM_REAL_STREAM+0x3);
    public static final int ECMS_CMD_REQUEST_REAL_STREAM_PREVIEW_CLOSE =(ECMS_CMD_BASENUM_REAL_STREAM+0x4);
    public static final int ECMS_CMD_REAL_STREAM_END = (ECMS_CMD_BASENUM_REAL_STREAM+0x5);
    //request and play record video command
    public static final int ECMS_CMD_REQUEST_REC_EVENT_SEARCH =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x1);	// request for record file information
    public static final int ECMS_CMD_REQUEST_REC_SECTION_SEARCH =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x2);	// request for single section record information from date
    public static final int ECMS_CMD_REQUEST_REC_DATA_PLAY =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x3);	// request for playing record file
    public static final int ECMS_CMD_REQUEST_REC_DATA_PAUSE =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x4); // pause record playback
    public static final int ECMS_CMD_REQUEST_REC_DATA_RESUME =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x5); // resume record playback
    public static final int ECMS_CMD_REQUEST_REC_DATA_FF =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x6); // fast forward of record playback
    public static final int ECMS_CMD_REQUEST_REC_DATA_STOP =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x7); // stop playing
    public static final int ECMS_CMD_REQUEST_REC_INDEX =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x8); // get index
    public static final int ECMS_CMD_REQUEST_REC_DATA_BACKUP =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x9); //record backup
    public static final int ECMS_CMD_REQUEST_REC_DATA_STOP_BACKUP =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xA); //stop record backup
    public static final int ECMS_CMD_REQUEST_REC_OPEN_ONLY_KEY_FRAME =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xB);         // open the "Only key frame" pattern
    public static final int ECMS_CMD_REQUEST_REC_CLOSE_ONLY_KEY_FRAME =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xC);       // close the "Only key frame" pattern
    public static final int ECMS_CMD_REQUEST_REC_REWIND =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xD);                     // rewind
    public static final int ECMS_CMD_REQUEST_REC_PREVIOUS =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xE);                   // source section previous
    public static final int ECMS_CMD_REQUEST_REC_RESUME =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0xF);                     // reverse replay immanent source flow file.
    public static final int ECMS_CMD_REQUEST_REC_CANCEL_REWIND =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x10);             // cancel rewind
    public static final int ECMS_CMD_REQUEST_REC_DATA_LEN =(ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x11);                  ///< request data length
    public static final int ECMS_CMD_END_REC_STREAM_CTRL = (ECMS_CMD_BASENUM_REC_STREAM_CTRL+0x12);
    //alarm control
    public static final int ECMS_CMD_REQUEST_CTRL_REC_END = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC+0x5);  // end of alarm command

    //request status
    public static final int ECMS_CMD_REQUEST_ALARM_STATE_INFO =(ECMS_CMD_BASENUM_REQUEST_STATE+0x1);                 //Get alarm status
    public static final int ECMS_CMD_REQUEST_CONNECT_STATE_INFO =(ECMS_CMD_BASENUM_REQUEST_STATE+0x2);               //Get connected user status
    public static final int ECMS_CMD_REQUEST_RECORD_STATE_INFO =(ECMS_CMD_BASENUM_REQUEST_STATE+0x3);               //Get reocrd status
    public static final int ECMS_CMD_REQUEST_DEVRECORD_STATE_INFO =(ECMS_CMD_BASENUM_REQUEST_STATE+0x4);		//get devec status
    public static final int ECMS_CMD_REQUEST_STATE_END =(ECMS_CMD_BASENUM_REQUEST_STATE+0x5);
    //config
    public static final int ECMS_CMD_REQUEST_CONFIG_START =(ECMS_CMD_BASENUM_CONFIG+0x1);            //request for config message
    public static final int ECMS_CMD_REQUEST_CONFIG_END =(ECMS_CMD_BASENUM_CONFIG+0x2);              //operation termination
    public static final int ECMS_CMD_REQUEST_CONFIG_INFO =(ECMS_CMD_BASENUM_CONFIG+0x3);             //request config information
    /**
     * Offsets 0x4 and 0x5 appear out of order here. The values are what count on the wire, not the
     * order of the lines.
     */
    public static final int ECMS_CMD_REQUEST_NEW_NODE_ID =(ECMS_CMD_BASENUM_CONFIG+0x5);
    public static final int ECMS_CMD_REQUEST_SAVE_INFO =(ECMS_CMD_BASENUM_CONFIG+0x4);               //save config information
    public static final int ECMS_CMD_REQUEST_CONFIG_INFO_UPDATE =(ECMS_CMD_BASENUM_CONFIG+0x6);      //config information update
    public static final int ECMS_CMD_REQUEST_UPDATE_PARTITION_INFO =(ECMS_CMD_BASENUM_CONFIG+0x7);
    public static final int ECMS_CMD_REQUEST_CONFIG_REBOOT =(ECMS_CMD_BASENUM_CONFIG+0x8);		 //Reboot device
    public static final int ECMS_CMD_REQUEST_CONFIG_RESTORE =(ECMS_CMD_BASENUM_CONFIG+0x9);          //Restore device
    public static final int ECMS_CMD_REQUEST_BEGIN_IMPORT_SYS_CONFIG =(ECMS_CMD_BASENUM_CONFIG+0xA);
    public static final int ECMS_CMD_REQUEST_IMPORT_SYS_CONFIG_DATA =(ECMS_CMD_BASENUM_CONFIG+0xB);
    public static final int ECMS_CMD_REQUEST_END_IMPORT_SYS_CONFIG =(ECMS_CMD_BASENUM_CONFIG+0xC);
    public static final int ECMS_CMD_REQUEST_DISK_INFO =(ECMS_CMD_BASENUM_CONFIG+0xD);              //detect disk condition
    public static final int ECMS_CMD_REQUEST_MODIFY_PW =(ECMS_CMD_BASENUM_CONFIG+0xE);		// modify password
    public static final int ECMS_CMD_REQUEST_CH_NAME_UPDATE_INFO =(ECMS_CMD_BASENUM_CONFIG+0xF); 	// request change the channel name
    public static final int ECMS_CMD_REQUEST_EMAP_USER_RIGHT_UPDATE =(ECMS_CMD_BASENUM_CONFIG+0x10);	// request update user's right
    public static final int ECMS_CMD_REQUEST_DOWNLOAD_EMAPFILE =(ECMS_CMD_BASENUM_CONFIG+0x11);
    public static final int ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN =(ECMS_CMD_BASENUM_CONFIG+0x12);
    public static final int ECMS_CMD_REQUEST_SETCHANNLE_COLOR =(ECMS_CMD_BASENUM_CONFIG+0x13);
    public static final int ECMS_CMD_REQUEST_CHANGE_TIME =(ECMS_CMD_BASENUM_CONFIG+0x14);
    public static final int ECMS_CMD_REQUEST_NODE_APPEND_INFO_UPDATE =(ECMS_CMD_BASENUM_CONFIG+0x15);
    public static final int ECMS_CMD_REQUEST_WIFI_LIST =(ECMS_CMD_BASENUM_CONFIG+0x16);
    public static final int ECMS_CMD_REQUEST_ONLINE_USERS =(ECMS_CMD_BASENUM_CONFIG+0x17);
    /**
     * From 0x18 to 0x1B the lines are out of order again: 0x18, 0x1B, 0x1A, 0x19. CONFIG_END =
     * 0x900 + 0x1C = 0x91C, one past 0x1B.
     */
    public static final int NVMS_CMD_REQUEST_TRANSPARENT_TRANSPORT =(ECMS_CMD_BASENUM_CONFIG+0x18);
    public static final int ECMS_CMD_API_CONFIG_FOR_MOBILE =(ECMS_CMD_BASENUM_CONFIG+0x1B);
    public static final int ECMS_CMD_REQUEST_CHANGE_TIME_BY_OSTIME =(ECMS_CMD_BASENUM_CONFIG+0x1A);
    public static final int NVMS_CMD_REQUEST_SNAP_PICTURE =(ECMS_CMD_BASENUM_CONFIG+0x19);
    public static final int ECMS_CMD_CONFIG_END = (ECMS_CMD_BASENUM_CONFIG+0x1C);
    //PTZ
    public static final int ECMS_CMD_PTZ_MOVE =(ECMS_CMD_BASENUM_PTZ_CONTROL+0x1);       	//**///PTZ move
    public static final int ECMS_CMD_PTZ_CONTROL =(ECMS_CMD_BASENUM_PTZ_CONTROL+0x2);     	//**///set up PTZ preset,cruise,syn.....
    public static final int ECMS_CMD_GET_PTZ_PRESET =(ECMS_CMD_BASENUM_PTZ_CONTROL+0x3); 	//**///get PTZ preset
    public static final int ECMS_CMD_GET_PTZ_CRUISE =(ECMS_CMD_BASENUM_PTZ_CONTROL+0x4);    //delete/add/get PTZ cruise
    public static final int ECMS_CMD_PTZ_3DCONTROL =(ECMS_CMD_BASENUM_PTZ_CONTROL+0x5);
    public static final int ECMS_CMD_PTZ_CONTROL_END = (ECMS_CMD_BASENUM_PTZ_CONTROL+0x6);

    //live data
    public static final int ECMS_CMD_LIVE_STREAM_DATA =(ECMS_CMD_BASENUM_REAL_STREAM_DATA+0x1); 	       // command of real data(alarm server send to client)
    public static final int ECMS_CMD_LIVE_STREAM_DATA_COMPLETE =(ECMS_CMD_BASENUM_REAL_STREAM_DATA+0x2); // command of terminate real data
    public static final int ECMS_CMD_REAL_STREAM_DATA_END = (ECMS_CMD_BASENUM_REAL_STREAM_DATA+0x3);  	      // end sign of real data command
    //playback data
    public static final int ECMS_CMD_PLAY_STREAM_DATA		=(ECMS_CMD_BASENUM_PLAY_STREAM_DATA+0x1); // command for record file data
    public static final int ECMS_CMD_PLAY_STREAM_DATA_COMPLETE =(ECMS_CMD_BASENUM_PLAY_STREAM_DATA+0x2); // command for record file data complete
    public static final int ECMS_CMD_PLAY_STREAM_DATA_END = (ECMS_CMD_BASENUM_PLAY_STREAM_DATA+0x3); // command for record file data complete
    //talkback command
    public static final int ECMS_CMD_TALKBACK_STREAM_DATA =(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+0x1);  // talkback data command
    public static final int ECMS_CMD_TALKBACK_STREAM_DATA_COMPLETE =(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+0x2); // talkback data complete command
    /**
     * Offset 0x3 is skipped in this group. The matching code, 0x30003, is not defined here.
     */
    public static final int ECMS_CMD_TALKBACK_STREAM_DATA_NVMS_COMPLETE =(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+0x4); // talkback data to tvt.nvms server
    public static final int ECMS_CMD_TALKBACK_STREAM_DATA_END =(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+0x5);		// terminal terminal command
    /**
     * This is written as a literal, 0x300003, and is not built from the talkback base. It equals
     * 0x30000 * 0x10 + 3, not 0x30000 + 3.
     */
    public static final int ECMS_CMD_TALKBACK_STREAM_NVMS_DATA =0x300003;		// talkback data to tvt.nvms server
    //others
    public static final int ECMS_CMD_REQUEST_DOWN_FILE =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x1); 		                  // down load file.
    public static final int ECMS_CMD_DOWN_FILE_DATA =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x2);                  // down load date.
    public static final int ECMS_CMD_DOWN_FILE_COMPLETE =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x3);              // down load complete
    public static final int ECMS_CMD_DOWN_FILE_STOP = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x4);                   // down load stop.
    //library for upload files
    public static final int ECMS_CMD_REQUEST_UPLOAD_FILE =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x5); //upload command
    public static final int ECMS_CMD_UPLOAD_FILE_DATA =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x6); 
    public static final int ECMS_CMD_UPLOAD_FILE_COMPLETE =(ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x7); //upload finish
    public static final int ECMS_CMD_UPLOAD_FILE_STOP = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x8);
    public static final int ECMS_CMD_OTHER_SYS_CTRL_END = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+0x9);
    //alarm output
    public static final int ECMS_CMD_REQUEST_SETALARMOUT = (ECMS_CMD_BASENUM_ALARMOUT_CTRL+0x1);
    public static final int ECMS_CMD_REQUEST_CLEARALARMOUT = (ECMS_CMD_BASENUM_ALARMOUT_CTRL+0x2);
    /**
     * This is named like a base, but it is the end marker of the alarm-output group (0xD03).
     */
    public static final int ECMS_CMD_BASENUM_ALARMOUT_CTRL_END = (ECMS_CMD_BASENUM_ALARMOUT_CTRL+0x3);	

    /**
     * These codes share the 0x600 base with REQUEST_CTRL_REC_END (0x605) above, which is one past
     * STOP at 0x604.
     */
    public static final int ECMS_CMD_REQUEST_ALARM_NET_CTRL_REC_START =(ECMS_CMD_BASENUM_REQUEST_CTRL_REC+0x1);      //send alarm record command
    public static final int ECMS_CMD_REQUEST_ALARM_NET_CTRL_REC_STOP =(ECMS_CMD_BASENUM_REQUEST_CTRL_REC+0x2);       // stop alarm record
    public static final int ECMS_CMD_REQUEST_NET_CTRL_REC_START =(ECMS_CMD_BASENUM_REQUEST_CTRL_REC+0x3);        //send net cotrol record command
    public static final int ECMS_CMD_REQUEST_NET_CTRL_REC_STOP =(ECMS_CMD_BASENUM_REQUEST_CTRL_REC+0x4);

    /**
     * Talk codes run 0x701 to 0x708. TALK_END = 0x709 is declared before the NVMS pair it comes
     * after.
     */
    public static final int ECMS_CMD_REQUEST_BROADCAST_BEGIN =(ECMS_CMD_BASENUM_TALK+0x3);       // begin broadcast
    public static final int ECMS_CMD_REQUEST_BROADCAST_END =(ECMS_CMD_BASENUM_TALK+0x4);      // end broadcast
    public static final int ECMS_CMD_REQUEST_TALKBACK_BEGIN =(ECMS_CMD_BASENUM_TALK+0x1);      // begin for talk-back
    public static final int ECMS_CMD_REQUEST_TALKBACK_END =(ECMS_CMD_BASENUM_TALK+0x2);       // end for talk-back
    public static final int ECMS_CMD_REQUEST_ALARM_TRIGGER_AUDIO_BEGIN =(ECMS_CMD_BASENUM_TALK+0x5);
    public static final int ECMS_CMD_REQUEST_ALARM_TRIGGER_AUDIO_END =(ECMS_CMD_BASENUM_TALK+0x6);  
    public static final int ECMS_CMD_TALK_END = (ECMS_CMD_BASENUM_TALK+0x9);
    public static final int ECMS_CMD_REQUEST_TALKBACK_NVMS_BEGIN =(ECMS_CMD_BASENUM_TALK+0x7);
    public static final int ECMS_CMD_REQUEST_TALKBACK_NVMS_END =(ECMS_CMD_BASENUM_TALK+0x8);  
}
