/*
 * Lists the integer command codes of a device network protocol as package-private constants, with
 * no logic. Most request codes fall in blocks starting at multiples of 256, each with a BASENUM
 * value just below its first code and an END value one past its last. Reply codes use the same
 * scheme shifted by 16777216 (0x1000000), so most reply bases equal 16777216 plus a request base.
 * Because group bounds are plain numbers, adding a code to a group means raising its END value
 * too.
 */
package com.beldevo.network;

class IPC_NetProtoCol {
    /**
     * Login requests are 257 to 259. With base 256 and end 260, a login request c satisfies 256 <
     * c < 260.
     */
    static final int CMD_REQUEST_LOGIN = 257;		// 登录请求
    static final int CMD_REQUEST_LOGOUT = 258;			// 登出请求
    static final int CMD_REQUEST_STREAM_BRIEF = 259;// 请求视频流简要信息
    /**
     * Control requests run 513 through 522 in steps of one, between base 512 and end 523.
     */
    static final int CMD_REQUEST_STREAM_START = 513;// 开始码流请求
    static final int CMD_REQUEST_STREAM_STOP = 514;	// 停止码流请求
    static final int CMD_REQUEST_KEYFRAME = 515;	// 关键帧请求
    static final int CMD_REQUEST_SHUTDOWN = 516;	// 硬关机命令
    static final int CMD_REQUEST_REBOOT = 517;		// 重启请求
    static final int CMD_REQUEST_CLIENT_INFO = 518;	//上差客户端信息
    static final int CMD_REQUEST_CHANGE_TIME = 519;	//修改系统时间
    static final int CMD_REQUEST_SEARCH_WIFI = 520;//搜索可用的WIFI
    static final int CMD_REQUEST_DATA_TO_SERVER = 521;  // 向IPC传送数据
    static final int CMD_REQUEST_CHECK_WIFI = 522;  // 校验设置的WIFI网络信息
    /**
     * Channel control requests run 769 to 774, between base 768 and end 775.
     */
    static final int CMD_REQUEST_COLOR_SET = 769;		//亮度,对比度,色度,饱和度
    static final int CMD_REQUEST_COLOR_CANCEL = 770;	//亮度,对比度,色度,饱和度 恢复默认值
    static final int CMD_REQUEST_SET_WHITE_BALANCE = 771;//设置白平衡
    static final int CMD_REQUEST_CANCE_WHITE_BALANCE = 772;//取消设置白平衡
    static final int CMD_REQUEST_SET_DYNANIC_RANGE = 773;//设置宽动态
    static final int CMD_REQUEST_CANCE_DYNAMIC_RANGE = 774;//取消设置宽动态
    /**
     * Each END is one past the highest code of its group, e.g. CMD_END_CTRL 523 =
     * CMD_REQUEST_CHECK_WIFI 522 + 1.
     */
    static final int CMD_BASENUM_LOGIN = 256;		// 登录基本值
    static final int CMD_END_LOGIN = 260;			// 登录结束值
    static final int CMD_BASENUM_CTRL = 512;		// 控制类命令
    static final int CMD_END_CTRL = 523;			// 控制类命令
    static final int CMD_BASENUM_CHNN_CTRL = 768;	// 函数控制
    static final int CMD_END_CHNN_CTRL = 775;		// 函数控制
    /**
     * Talk requests are 1793 to 1795.
     */
    static final int CMD_BASENUM_TALK = 1792;		// 对讲命令基本值
    static final int CMD_END_TALK = 1796;			// 对讲命令结束值
    static final int CMD_BASENUM_DATA = 1280;		// 数据操作类命令头
    static final int CMD_END_DATA = 1286;			// 数据操作类命令结束值
    static final int CMD_BASENUM_PTZ = 1536;		// 解码器命令头
    static final int CMD_END_PTZ = 1542;			// 解码器命令结束值
    /**
     * 2564 is one past CMD_REQUEST_UPDATE_END 2563; the 2560 block has no other end constant.
     */
    static final int CMD_END_MOTION_AREA = 2564;	// 移动监测区域最大值
    static final int CMD_BASENUM_CFG = 1024;		// 配置信息基础值
    static final int CMD_END_CFG = 1041;			// 配置信息端值
    /**
     * There are two update blocks. The 2048 block has codes 2049 and 2050 (end 2051); the 2560
     * block has codes 2561 to 2563.
     */
    static final int CMD_BASENUM_UPDATE = 2560;		// 系统更新基础值
    static final int CMD_END_SYSTEM_UPDATE = 2051;	// 系统更新端值
    static final int CMD_BASENUM_SYSTEM_UPDATE = 2048;// 系统更新基础值
    static final int CMD_REQUEST_UPDATE_START = 2561;// 系统更新开始
    static final int CMD_REQUEST_UPDATE_DATA = 2562;//更新数据
    static final int CMD_REQUEST_UPDATE_END = 2563;// 更新结束
    static final int CMD_REQUEST_SYSTEM_UPDATE_DATA = 2049;         //系统更新数据信息
    static final int CMD_REQUEST_UBOOT_UPDATE_DATA = 2050;         //Uboot更新数据信息
    /**
     * Config requests fill 1025 through 1040 with no gaps, in a different order from their
     * declaration; 1041 is the end.
     */
    static final int CMD_REQUEST_CFG_GET = 1031;	// 获取其他配置信息
    static final int CMD_REQUEST_CFG_SET = 1032;	// 设置其他配置信息
    static final int CMD_REQUEST_CFG_NET = 1026;	// Get/SetNet
    static final int CMD_REQUEST_CFG_NET_V2 = 1033;	// Get/SetNet 支持IPV6
    static final int CMD_REQUEST_CFG_MAIL_TEST = 1027;	// Email测试
    static final int CMD_REQUEST_CFG_FTP_TEST = 1028;	// FTP测试
    static final int CMD_REQUEST_CFG_ENTER = 1029;	// 进入配置
    static final int CMD_REQUEST_CFG_LEAVE = 1030;	// 退出配置
    static final int CMD_REQUEST_CFG_DEFAULT = 1025;// 出厂默认配置
    static final int CMD_REQUEST_CFG_ADD_IPHONE_TOKEN = 1034;  // Iphone增加DeviceToken
    static final int CMD_REQUEST_CFG_DEL_IPHONE_TOKEN = 1035;  // Iphone删除DeviceToken
    static final int CMD_REQUEST_CFG_SUPPORT_IPHONE_PUSH = 1036;  // 发送消息给Iphone
    static final int CMD_REQUEST_CFG_EXIST_IPHONE_TOKEN = 1037;  // 查询是否存在Token
    static final int CMD_REQUEST_CFG_CUSTOMER_GET = 1038;  // 获取特殊服务器能力集
    static final int CMD_REQUEST_CHANNEL_CRRENT_VIDEO_ENCODE_INFO = 1039;  // 获取当前视频编码器信息
    static final int CMD_REQUEST_MODIFY_CHANNEL_VIDEO_ENCODE_INFO = 1040;  // 修改视频编码器信息
    /**
     * Data operation requests are 1281 to 1285, under base 1280 and end 1286.
     */
    static final int CMD_REQUEST_DATA_SD_ALL_DATE = 1281;		// 请求SD卡所有日期
    static final int CMD_REQUEST_DATA_SD_SEARCH_NAME = 1282;	// 请求SD卡文件
    static final int CMD_REQUEST_DATA_SD_GET_PIC = 1283;		// 下载图片
    static final int CMD_REQUEST_DISK_FORMAT = 1284;	//SD卡格式化
    static final int CMD_REQUEST_DISK_POP_SDCARD = 1285;	//SD卡弹出
    /**
     * By number, TALK_STREAM 1794 lies between START 1793 and STOP 1795.
     */
    static final int CMD_REQUEST_TALK_START = 1793;			// 开始请求对讲
    static final int CMD_REQUEST_TALK_STOP = 1795;			// 结束请求对讲
    static final int CMD_REQUEST_TALK_STREAM = 1794;		// 请求对讲数据
    /**
     * PTZ requests are 1537 to 1541, under base 1536 and end 1542.
     */
    static final int CMD_REQUEST_PTZ_START = 1537;			// 解码器开始命令
    static final int CMD_REQUEST_PTZ_MOVE = 1538;			// 解码器移动命令
    static final int CMD_REQUEST_PTZ_ADJUST = 1539;			// 解码器调整命令
    static final int CMD_REQUEST_PTZ_STOP = 1540;			// 解码器停止命令
    static final int CMD_REQUEST_PTZ_WRITECOMM = 1541;		// 透明命令
    /**
     * Reply bases are 16777216 plus a request base: 16777472 = 16777216 + 256 for login, 16777728
     * = +512 for control, 16777984 = +768 for channel control.
     */
    static final int CMD_BASENUM_REPLY_LOGIN = 16777472;	// 回复基础
    static final int CMD_END_REPLY_LOGIN = 16777476;		// 登录返回结束
    static final int CMD_BASENUM_REPLY_CTRL = 16777728;		// 回复命令基础(同步)
    static final int CMD_END_REPLY_CTRL = 16777733;			// 回复命令结束(同步)
    static final int CMD_BASENUM_REPLY_CHNN_CTRL = 16777984;// 回复命令基础(异步)
    static final int CMD_END_REPLY_CHNN_CTRL = 16777986;	// 回复命令结束(同步)
    /**
     * 16779008 = 16777216 + 1792, the talk request base; end 16779011 leaves room for two replies.
     */
    static final int CMD_BASENUM_REPLYY_TALK = 16779008;	// 回复命令基础(同步)
    static final int CMD_END_REPLY_TALK = 16779011;			// 回复命令结束(同步)
    /**
     * Search replies sit at 16777216 + 1280, the data request base, with codes +1 to +8 and end
     * +9.
     */
    static final int CMD_BASENUM_REPLY_SEARCH = 16778496;	// 回复命令基础(同步)
    static final int CMD_END_REPLY_SEARCH = 16778505;		// 回复命令结束(同步)
    static final int CMD_BASENUM_REPLY_PTZ = 16778752;		// 回复命令基础(同步)
    static final int CMD_END_REPLY_PTZ = 16778756;			// 回复命令结束(同步)
    /**
     * 16778240 = 16777216 + 1024, the config request base, with end +15.
     */
    static final int CMD_BASENUM_REPLY_CFG = 16778240;		// 回复命令基础(同步)
    static final int CMD_END_REPLY_CFG = 16778255;			// 回复命令结束(同步)
    /**
     * System update replies start at 16779264 = 16777216 + 2048; update replies start at 16779776
     * = 16777216 + 2560.
     */
    static final int CMD_BASENUM_REPLY_SYSTEM_UPDATE = 16779264;// 回复命令基础(同步)
    static final int CMD_BASENUM_REPLY_UPDATE = 16779776;	// 回复命令基础(同步)
    static final int CMD_END_REPLY_SYSTEM_UPDATE = 16779267;// 回复命令结束(同步)
    static final int CMD_END_REPLY_UPDATE = 16779781;		// 回复命令结束(同步)
    /**
     * No request block in this class starts at 2816 or 3072. Status replies use 16780032 =
     * 16777216 + 2816 with codes +1 to +7; stream replies use 16780288 = 16777216 + 3072 with
     * codes +1 to +3.
     */
    static final int CMD_BASENUM_REPLY_STATUS = 16780032;	// 回复命令基础
    static final int CMD_END_REPLY_STATUS = 16780040;		// 回复命令结束
    static final int CMD_BASENUM_REPLY_STREAM = 16780288;	// 码流回复消息
    static final int CMD_END_REPLY_STREAM = 16780292;		// 码流回复结束值
    /**
     * Login replies 16777473 to 16777475 are +1 to +3 from the login reply base.
     */
    static final int CMD_REPLY_LONGIN_SUCC = 16777473;		// 登录成功
    static final int CMD_REPLY_LONGIN_FAIL = 16777474;		// 登录失败
    static final int CMD_REPLY_STREAM_BRIEF = 16777475;		// 码流简要信息
    /**
     * Control replies run 16777729 to 16777732 (+1 to +4). SEARCH_WIFI 16777730 and DATA_TO_CLIENT
     * 16777731, declared further down, belong to this range.
     */
    static final int CMD_REPLY_CLIENT_INFO = 16777729;		// 客户端信息
    static final int CMD_REPLY_CHECK_WIFI = 16777732;			//返回验证WIFI网络信息
    static final int CMD_REPLY_CHNN_CTRL_COLOR = 16777985;	// 颜色信息回复
    /**
     * Update replies 16779777 to 16779780 go CAN, NOT, FAIL, PERCENT in ascending order. The
     * system update replies are 16779265 and 16779266.
     */
    static final int CMD_REPLY_UPDATE_PERCENT = 16779780;	// 升级百分比
    static final int CMD_REPLY_UPDATE_FAIL = 16779779;		// 升级失败
    static final int CMD_REPLY_NOT_UPDATE = 16779778;		// 不能升级
    static final int CMD_REPLY_CAN_UPDATE = 16779777;		// 能升级
    static final int CMD_REPLY_SYSTEM_UPDATE_PERCENT = 16779266;	// 升级百分比
    static final int CMD_REPLY_SYSTEM_UPDATE_FAIL = 16779265;		// 升级失败
    static final int CMD_REPLY_TALK_START_SUCC = 16779009;	// 申请对讲成功
    static final int CMD_REPLY_TALK_START_FAIL = 16779010;	// 申请对讲失败
    /**
     * 16780291 is +3 from the stream reply base 16780288, outside the talk reply range 16779008 to
     * 16779011.
     */
    static final int CMD_REPLY_TALK_STREAM = 16780291;		// 对讲数据
    static final int CMD_REPLY_DATA_TO_CLIENT = 16777731;	// 信道对讲数据
    static final int CMD_REPLY_LIVE_STREAM = 16780289;		// 码流回复
    static final int CMD_REPLY_PLAY_STREAM = 16780290;		// 回放码流回复
    static final int CMD_REPLY_MOTION = 16780033;			// 移动侦测回复
    /**
     * Config replies fill +1 to +14 from 16778240 with no gap.
     */
    static final int CMD_REPLY_CFG_SUCC = 16778241;			// 成功
    static final int CMD_REPLY_CFG_FAIL = 16778242;			// 失败
    static final int CMD_REPLY_CFG_MAIL_TEST = 16778243;	// 发送邮箱测试数据
    static final int CMD_REPLY_CFG_FTP_TEST = 16778244;		// 发送FTP测试数据
    static final int CMD_REPLY_CFG_DATA = 16778245;			// 其他发送配置信息
    static final int CMD_REPLY_CFG_DEFAULT = 16778246;
    static final int CMD_REPLY_CFG_ADD_IPHONE_TOKEN = 16778247;
    static final int CMD_REPLY_CFG_DEL_IPHONE_TOKEN = 16778248;
    static final int CMD_REPLY_CFG_SUPPORT_IPHONE_PUSH = 16778249;  // 消息推送
    static final int CMD_REPLY_CFG_EXIST_IPHONE_TOKEN = 16778250;  // 是否在Server存在ioTOken
    static final int CMD_REPLY_CFG_CUSTOMER_REPLY = 16778251;  // 特殊命令字
    static final int CMD_REPLY_CHANNEL_CRRENT_VIDEO_ENCODE_INFO = 16778252;
    static final int CMD_REPLY_MODIFY_CHANNEL_VIDEO_ENCODE_INFO_SUCC = 16778253;
    static final int CMD_REPLY_MODIFY_CHANNEL_VIDEO_ENCODE_INFO_FAIL = 16778254;
    /**
     * 16780039 is +7 in the status reply range, not in the search range that holds the SD card
     * replies below.
     */
    static final int CMD_REPLY_SD_INFO = 16780039;			// SD卡信息
    /**
     * 16778497 to 16778504 form the search reply range.
     */
    static final int CMD_REPLY_DATA_SD_ALL_DATE = 16778497;	// SD卡日期信息
    static final int CMD_REPLY_DATA_SD_SEARCH_NAME = 16778498;// SD卡各索引文件信息
    static final int CMD_REPLY_DATA_SD_GET_PIC = 16778499;	// 返回图片
    static final int CMD_REPLY_DISK_FAIL = 16778500;        //返回磁盘信息
    static final int CMD_REPLY_FORMAT_FAIL = 16778501;      //格式化SDcard失败
    static final int CMD_REPLY_FORMAT_PERCENT = 16778502;   //格式化百分比
    static final int CMD_REPLY_POP_SDCARD_SUCC = 16778503;  //SDcard弹出
    static final int CMD_REPLY_POP_SDCARD_FAIL = 16778504;  //SDcard弹出失败
    /**
     * PTZ replies are 16778753 to 16778755, under end 16778756.
     */
    static final int CMD_REPLY_PTZ_PRESET_INFO = 16778753;	//预置点信息
    static final int CMD_REPLY_PTZ_START_SUCC = 16778754;	// 回复解码器命令成功
    static final int CMD_REPLY_PTZ_START_FAIL = 16778755;	// 回复解码器命令失败
    static final int CMD_REPLY_SEARCH_WIFI = 16777730;			//返回搜索可用的WIFI
    /**
     * Sensor, channel name, preset name, cruise name and PTZ replies (16780034 to 16780038) all
     * fall in the status range 16780032 to 16780040, not the PTZ reply range.
     */
    static final int CMD_REPLY_PTZ_PRESET_NAME = 16780036;	// 预置点名称回复
    static final int CMD_REPLY_PTZ_CURISE_NAME = 16780037;	// 巡航点名称回复
    static final int CMD_REPLY_PTZ = 16780038;				// PTZ回复
    static final int CMD_REPLY_CHNN_NAME = 16780035;		// 通道名称回复
    static final int CMD_REPLY_SENSOR = 16780034;			// 传感器回复
}
