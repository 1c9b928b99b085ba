package com.beldevo.network;

public interface ServerInterface
{
	/**
	 * stream head flag received
	 */
	void onHeadFlag();

	/**
	 * audio format
	 * @param audiotype  audio type
	 * @param samplerate audio sample rate
	 */
	void onAudioDataHeader(int audiotype, int samplerate);

	/**
	 * Video format
	 * @param channel       channel
	 * @param width         Video width
	 * @param height        Video height
	 * @param piDvr         class ServerBase
	 */
	void onVideoDataFormatHead(int channel, int width, int height, ServerBase piDvr, int format, boolean bMainStream,
							   int framerate, int codestream);

	/**
	 * audio data
	 * @param channel   channel
	 * @param size      audio data size
	 * @param timestamp audio timestamp
	 * @param rawsize   audio rawsize
	 */
	void onAudioData(int channel, byte[] data, int size, long timestamp, long rawsize);

	/**
	 * video data
	 * @param channel   channel
	 * @param size      video data size
	 * @param timestamp video timestamp
	 * @param islastframe is lastframe
	 * @param codestream 0-sub stream, 1-main stream
	 */
	void onVideoData(int channel, byte[] data, int size, long timestamp, boolean islastframe, int width, int height,
					 long rawsize, ServerBase piDvr, int codestream, int framerate);

	/**
	 * information notify
	 * @param dvr     class ServerBase
	 * @param message message
	 */
	void onInformation(ServerBase dvr, int message);

	/**
	 * data of searching remote
	 * @param data date info
	 * @param size data size
	 * @param type data type
	 */
	void onSearchLiveData(byte[] data, int size, int type);

	/**
	 * remote client info
	 * @param data,size
	 */
	void RequestDVR4LiveData(byte[] data, int size);

	/**
	 * server query reply
	 * @param mianStreamMinWidth
	 * @param data
	 * @param size
	 */
	void ReplyServerEncodeCheck(int mianStreamMinWidth, byte[] data, int size);


	void onRemoteVideoEnd();

	/*  配置  */
	/**
	 * method of 'entry set' protocol
	 * @param result
	 */
	void Server_EnterConfigureResult(boolean result);

	/**
	 * method of 'save set' protocol
	 * @param result
	 */
	void Server_SaveConfigureResult(boolean result);

	/**
	 * method of query EnterConfigureCommonHeaderInfo protocol
	 * @param session
	 * @param data
	 * @param size
	 */
	void Server_QueryConfigureParams(int session, byte[] data, int size);


	void RequestTalkResult(boolean result);

	void changeTalkState();

	void Server_CheckEmailResult(boolean result);

	/**
	 * stream data tcp
	 * @param channel
	 * @param data
	 * @param size
	 */
	void ReplyDeviceData(int channel, byte[] data, int size);

	/**
	 * scan back call
	 */
	void ScanResponse();

	/**
	 * @param data           channel stream
	 * @param size           stream length
	 * @param islastframe
	 * @param videoOrAudio   stream type
	 * @param piDvr          class ServerBase
	 */
	void ReplyChannelVideoIncode(byte[] data, int size, boolean islastframe, boolean videoOrAudio, ServerBase piDvr);

	/**
	 * Values are the encoder type ids carried in the format field of stream callbacks.
	 */
	final class VIDEO_ENCODE_TYPE
	{
		public static final int VIDEO_ENCODE_TYPE_H264 = 0x0;
		public static final int VIDEO_ENCODE_TYPE_H265 = 0x1;
	}

	final class VIDEO_HARDWARE_SIZE{
		/**
		 * Height threshold in pixels.
		 */
		public static final int VIDEO_HARDWARE_MIN_HEIGHT = 720;
	}

	final class CODE_STREAM_TYPE
	{
		/**
		 * Matches the codestream argument of onVideoData: 0 is the sub stream and 1 is the main
		 * stream.
		 */
		public static final int SUB_CODESTREAM = 0x0;
		public static final int MAIN_CODESTREAM = 0x1;
	}

	/**
	 * server code definition
	 */
	final class SERVER_CODE
	{
		public static final int SERVERCODE_LOGINOK = 0;
		/**
		 * Codes are sequential from SERVERCODE_LOGINOK = 0, so inserting a line renumbers every
		 * code below it; SERVERCODE_LIVE_FAILED ends up as 12.
		 */
		public static final int SERVERCODE_LOGINFAILED = SERVERCODE_LOGINOK + 1;
		public static final int SERVERCODE_UPDATEINFO = SERVERCODE_LOGINFAILED + 1;
		public static final int SERVERCODE_CONNECTIONBROKEN = SERVERCODE_UPDATEINFO + 1;
		public static final int SERVERCODE_SEARCH_NODATA = SERVERCODE_CONNECTIONBROKEN + 1;
		public static final int SERVERCODE_PTZPREVIEWSUC = SERVERCODE_SEARCH_NODATA + 1;
		public static final int SERVERCODE_PTZPREVIEWFAIL = SERVERCODE_PTZPREVIEWSUC + 1;
		/**
		 * Shares the sequence with the server codes, so its value is 7 and follows
		 * SERVERCODE_PTZPREVIEWFAIL.
		 */
		public static final int LAST_STREAM_ERROR_CODE = SERVERCODE_PTZPREVIEWFAIL + 1;
		public static final int SERVERCODE_NO_PLAYBACK_DATA = LAST_STREAM_ERROR_CODE + 1;
		public static final int SERVERCODE_PLAYBACK_PLAY = SERVERCODE_NO_PLAYBACK_DATA + 1;
		public static final int SERVERCODE_SERVER_DISCONNECT = SERVERCODE_PLAYBACK_PLAY + 1;
		public static final int SERVERCODE_UNSUPPORTED_AUDIO = SERVERCODE_SERVER_DISCONNECT + 1;
		public static final int SERVERCODE_LIVE_FAILED = SERVERCODE_UNSUPPORTED_AUDIO +1;
		/**
		 * Fixed at 0x1000 rather than chained, so it stays clear of the sequential range above and
		 * is not shifted when codes are added there.
		 */
		public static final int SERVERCODE_UNSUPPORTED_PLAYBACK = 0x1000;
	}

	/**
	 * device version
	 */
	final class DEVICE_VERSION
	{
		public static final int VERSION_ALARM = -1;
		public static final int VERSION_NULL = 0;
		public static final int VERSION_DVR3 = 3;
		public static final int VERSION_DVR4 = 4;
		public static final int VERSION_N9000 = 20001;
	}

	/**
	 * display code value
	 */
	final class DISPLAY_CODE
	{
		/**
		 * Each value equals the number of panes in that layout, for example MODE_SIXTEEN = 0x10 =
		 * 16.
		 */
		public static final int MODE_ONE = 0x01;
		public static final int MODE_FOUR = 0x04;
		public static final int MODE_NINE = 0x09;
		public static final int MODE_EIGHT = 0x08;
		public static final int MODE_SIXTEEN = 0x10;
		public static final int MODE_SIX = 0x06;
		public static final int MODE_THIRTEEN = 0x0d;
	}

	/**
	 * user authority code constant definition
	 */
	final class SERVER_AUTHOR
	{
		/**
		 * Each authority is a single bit, so rights combine with OR and are tested with AND
		 * against a user's mask.
		 */
		public static final int AUTH_NET_DEVICE_MAN = 0x8000;          //BIT 15
		public static final int AUTH_REMOTE_LOGON = 0x2000;            //BIT 13
		public static final int AUTH_ADVANCE_MAN = 0x4000;             //BIT 14
		public static final int AUTH_BACKUP = 0x0010;
		public static final int AUTH_PLAYBACK = 0x0008;
		public static final int AUTH_RECORD = 0X0004;
		public static final int AUTH_LIVE = 0X0002;
		public static final int AUTH_BASIC = 0X0001;
		/**
		 * All sixteen low bits set, which covers every single-bit authority defined in this class.
		 */
		public static final int AUTH_ALL = 0xFFFF;                     //BIT 0-15
		public static final int AUTH_PTZ_CTRL = 0X0020;
		public static final int AUTH_LOG_VIEW = 0X0080;                //BIT 7
		public static final int AUTH_SYS_SETUP = 0X0100;               //BIT 8
		public static final int AUTH_SHUTDOWN = 0X0200;                //BIT 9
		public static final int AUTH_AUDIO_TALK = 0X0400;              //BIT 10
		public static final int AUTH_DATA_MAN = 0X0800;                //BIT 11
		public static final int AUTH_DISK_MAN = 0X1000;                //BIT 12
	}

	final class DIVISION_CODE{
		/**
		 * Tag pairs that delimit fields inside a scanned code string; GetSubString returns the
		 * text between a start tag and the next matching end tag.
		 */
		public static final String IP_START = "<ip>";
		public static final String IP_END = "</ip>";

		public static final String ACCOUNT_START = "<user>";
		public static final String ACCOUNT_END = "</user>";

		public static final String DEVICE_NO_START = "<sn>";
		public static final String DEVICE_NO_END = "</sn>";

		public static final String PORT_START = "<port>";
		public static final String PORT_END = "</port>";

		public static final String VER_START = "<ver>";
		public static final String VER_END = "</ver>";
	}

	final class INTENT_CODE{
		/**
		 * Also used as the request code in startActivityForResult; onActivityResult compares
		 * resultCode against SERVER_LIST_ITEM.
		 */
		public static final int LOGIN_ITEM = 0x1000;
		public static final int SERVER_LIST_ITEM =  0x2000;
		/**
		 * Extra key under which the requesting screen's INTENT_CODE value is passed to the scan
		 * activity.
		 */
		public static final String INTENT_KEY = "SuperCam_Scan_Key";
	}

	final class LOG_CODE{

		/**
		 * Log type values are kept as strings rather than ints.
		 */
		public static final String USEROPERATE = "1";
		public static final String VIDEOLOSS = "2";
		public static final String SENSORALARM = "3";
		public static final String MOTIONALARM = "4";
	}

}
