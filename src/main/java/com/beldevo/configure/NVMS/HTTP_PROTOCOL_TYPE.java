/*
 * String command names for login, alarm and device queries, configuration queries and edits, and
 * PTZ actions, plus the direction and lens words after PTZ_MOVE_CALL. Many constant names mirror
 * those in ECMS_CONFIG_ITEM_ID, but nothing here links one to the other.
 */
package com.beldevo.configure.NVMS;

public class HTTP_PROTOCOL_TYPE {
   /**
    * Each value is an exact command string, and the casing differs from one command to another:
    * most are lowerCamel, while GetAlarmStatus starts with a capital.
    */
   public static final String LOGIN = "doLogin";
   public static final String GET_ALARM_STATUS = "GetAlarmStatus";
   public static final String GET_CHANNEL_LIST = "queryDevList";
   public static final String GET_DEVICE_INFO = "queryDev";
   public static final String CONFIG_QUERY_BASIC = "queryBasicCfg";
   public static final String CONFIG_QUERY_TIME = "queryTimeCfg";
   public static final String CONFIG_QUERY_NODE_ENCODE = "queryNodeEncodeInfo";
   public static final String CONFIG_QUERY_RECORD_DISTRIBUTE = "queryRecordDistributeInfo";
   /**
    * Shares its value with CONFIG_RECORD_EDIT_NODE_ENCODE, so code comparing strings cannot tell
    * the two apart.
    */
   public static final String CONFIG_EDIT_ENCODE = "editNodeEncodeInfo";
   public static final String CONFIG_QUERY_STORAGE = "queryStorageDevInfo";
   public static final String CONFIG_QUERY_NET_STATUS = "queryNetStatus";
   public static final String CONFIG_QUERY_REC_STATUS = "queryRecStatus";
   public static final String CONFIG_QUERY_DISKDETAIL = "queryDiskDetailInfo";
   public static final String CONFIG_QUERY_CHL_STATUS = "queryChlStatus";
   public static final String CONFIG_QUERY_DISK = "queryDiskStatus";
   public static final String CONFIG_QUERY_ALARM_STATE = "queryAlarmStatus";
   public static final String CONFIG_EDIT_BASIC = "editBasicCfg";
   public static final String CONFIG_EDIT_TIME = "editTimeCfg";
   public static final String CONFIG_EDIT_RECORD_DISTRIBUTE = "editRecordDistributeInfo";
   /**
    * Same string as CONFIG_EDIT_ENCODE, so both names stand for one command.
    */
   public static final String CONFIG_RECORD_EDIT_NODE_ENCODE = "editNodeEncodeInfo";
   public static final String CONFIG_QUERY_NETPORT = "queryNetPortCfg";
   public static final String PTZ_GET_CRUISES = "queryChlCruiseList";
   public static final String PTZ_GET_PRESETS = "queryChlPresetList";
   public static final String PTZ_GOTO_PRESET = "goToPtzPreset";
   public static final String PTZ_RUN_CRUISE = "runPtzCruise";
   public static final String PTZ_STOP_CRUISE = "stopPtzCruise";
   /**
    * The constants after this one are not command names but move words: eight compass directions,
    * then zoom in/out, Far/Near and iris open/close.
    */
   public static final String PTZ_MOVE_CALL = "ptzMoveCall";
   public static final String PTZ_MOVE_UP = "Up";
   public static final String PTZ_MOVE_RIGHT_UP = "RightUp";
   public static final String PTZ_MOVE_RIGHT = "Right";
   public static final String PTZ_MOVE_RIGHTDOWN = "RightDown";
   public static final String PTZ_MOVE_DOWN = "Down";
   public static final String PTZ_MOVE_LEFTDOWN = "LeftDown";
   public static final String PTZ_MOVE_LEFT = "Left";
   public static final String PTZ_MOVE_LEFTUP = "LeftUp";
   public static final String PTZ_MOVE_ZOOMIN = "ZoomIn";
   public static final String PTZ_MOVE_ZOOMOUT = "ZoomOut";
   public static final String PTZ_MOVE_FAR = "Far";
   public static final String PTZ_MOVE_NEAR = "Near";
   public static final String PTZ_MOVE_IRISOPEN = "IrisOpen";
   public static final String PTZ_MOVE_IRISCLOSE = "IrisClose";
}
