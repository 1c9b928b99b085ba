/*
 * Runs the live-video screen: a grid of video views with PTZ, capture, record, talk, audio, layout
 * and code-stream controls. The constructor only sets defaults and builds listener objects, and
 * each listener forwards to a method of the activity, so a click goes from the listener to that
 * method. Two Handlers receive messages keyed by integer codes and update widgets on the thread
 * that built the activity. Timer tasks post into these Handlers instead of touching views
 * themselves. Layout buttons store the requested split count in m_iClickMode before opening the
 * channel configuration, so that code reads the new mode.
 */
package com.beldevo.network;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import com.beldevo.skin.DropView;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Activity that also acts as the callback target for server, gesture, bitmap, server-list,
 * video-view and push-message events, so all of them update the same fields.
 */
public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
	GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss,
	ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface {

	/**
	 * Passed as the id to showMessageBox when asking the user to confirm starting a second
	 * recording.
	 */
	final int RECORD_ALERT = 0x1000;
	// 标题栏高度
	final int TITLE_HEIGHT = 30;
	// 返回按钮高度
	final int RETURN_BUTTON_HEIGHT = TITLE_HEIGHT - 6;
	// 返回按钮宽度
	final int RETURN_BUTTON_WIDTH = 45;
	// 播放窗口高度
	final int VIDEO_PLAYER_HEIGHT = 104;
	// 控制状态区域高度
	final int LIGHT_CONTROL_HEIGHT = 48;
	// 功能区域背景高度
	final int OPERATION_BACK_HEIGHT = 30;
	// 功能区域按钮宽度
	final int CONTROL_BUTTON_WIDTH = 20;
	// 功能区域按钮高度
	final int CONTROL_BUTTON_HEIGHT = 20;
	// 功能区域按钮数目
	final int CONTROL_BUUTON_COUNT = 7;
	// 信号灯控件宽度
	final int LIGHT_VIEW_WIDTH = 12;
	// 信号灯控件高度
	final int LIGHT_VIEW_HEIGHT = 12;
	// 通道录像按钮高度
	final int CHECK_BOX_HEIGHT = 18;
	// 录像灯宽度
	final int STATIC_VIEW_WIDTH = 18;
	// 警灯宽度
	final int FLAG_WIDTH = 6;
	// 警灯高度
	final int FLAG_HTIGHT = 6;
	// PTZ按钮宽度
	final int PTZ_BUTTON_WIDTH = 20;
	// PTZ按钮高度
	final int PTZ_BUTTON_HEIGHT = 20;
	// PTZ文字宽度
	final int PTZ_TEXT_WIDTH = 50;
	// SeekBar文本宽度
	final int SEEK_BAR_TXT_WIDTH = 20;
	// 通道ID起始值
	final int CHANNELBEGINID = 100;
	/**
	 * Evaluates to 65537.
	 */
	final int STOPRECORDID = 65536 + 1;
	/**
	 * Starts at -1.
	 */
	private int iSelectPreset = -1;
	// 当前Activity对象
	private LiveViewNew _liveApp = this;

	// CMS配置窗口高度
	private int m_iCMSHeight = 0;
	// 通道配置窗口高度
	private int m_iCHConfigHeight = 0;
	// 按钮垂直方向间距
	private int m_iVDistance = 0;

	// 布局管理器
	AbsoluteLayout layout = null;
	AbsoluteLayout layoutTitle = null;
	AbsoluteLayout layoutStateAndFun = null;
	AbsoluteLayout layoutPTZControl = null;
	AbsoluteLayout layoutServerList = null;
	// 码流控制区域
	private AbsoluteLayout m_layoutCodeStream = null;
	private AbsoluteLayout m_layoutCodeStreamMain = null;
	private AbsoluteLayout m_layoutCodeStreamSub = null;
	private SeekBar m_tvCodeStreamSwitch = null;
	private TextView m_tvHardwareBtn = null;

	private TextView txtTitle = null;
	private TextView txtReturn = null;

	/**
	 * Sixteen slots that stay null until each one is assigned a TextView.
	 */
	private TextView[] txtPresetCruise = new TextView[16];

	// 1P模式
	private Button btnOneShow = null;
	// 4P模式
	private Button btnFourShow = null;
	// 6P模式
	private Button btnSixShow = null;
	// 8P模式
	private Button btnEightShow = null;
	// 9P模式
	private Button btnNineShow = null;
	// 13P模式
	private Button btnThirteenShow = null;
	// 16P模式
	private Button btnSixteenShow = null;
	// PTZ
	private Button btnPTZ = null;
	// CAPTURE
	private Button btnCapture = null;
	// 录像
	private Button btnRecord = null;
	// 对讲
	private Button btnTalk = null;
	// 音频
	private Button btnAudio = null;
	// 全屏
	private Button btnFullScreen = null;
	// 隐藏
	private Button btnHide = null;
	// 多服务器多通道切换按钮
	private Button btnCMSEnable = null;
	private Button btnCMSModify = null;

	private TextView btnSpace = null;
	private Button btnFavorite = null;

	private Button btnPTZUp = null;

	private Button btnPTZLeft = null;

	private Button btnPTZRight = null;

	private Button btnPTZDown = null;

	private Button btnPTZLeftUp = null;

	private Button btnPTZRightUp = null;

	private Button btnPTZLeftDown = null;

	private Button btnPTZRightDown = null;

	private Button btnPTZStop = null;

	private Button btnFocusAdd = null;

	private Button btnFocusSub = null;

	private Button btnZoomAdd = null;

	private Button btnZoomSub = null;

	private Button btnIrisAdd = null;

	private Button btnIrisSub = null;

	private SeekBar ptzSpeedBar = null;
	private TextView txtSeekBarValue = null;

	private ViewFlipper viewFlipPTZ = null;

	/**
	 * Vector is synchronized, so single add, remove and get calls on this list can come from more
	 * than one thread.
	 */
	private Vector<VideoView> m_AllVideoViewList = new Vector<VideoView>();

	private Vector<UICheckBox> m_CheckBoxList = new Vector<UICheckBox>();

	private UICheckBox[] myCbChannel = null;

	// 显示通道样式个数
	public int m_iCheckSize = 0;

	// 隐藏标志
	public boolean m_bInHideState = false;

	// 隐藏显示切换锁标志
	public boolean m_bInShowHideMessageState = false;

	// 报警图标标志
	boolean m_bPlayingAlarm = false;

	MediaPlayer mediaPlayerAudio = null; // 音频
	
	MediaPlayer mediaPlayerCapture = null;//截图
	
	// 播放音频标志
	boolean m_bAudioPlaying = false;

	// 退出程序标志
	boolean bExit = false;

	// 当前显示窗口
	private ViewFlipper m_vfVideoView = null;
	// 设备是否在重接
	private boolean m_bReconnecting = false;

	// 录像的播放窗口
	boolean m_bSelectedVideoViewRecord = false;
	// 音频的播放窗口
	boolean m_bSelectedVideoViewAudio = false;
	// ptz操作
	private ArrayList<String> m_PTZNameList = new ArrayList<String>();

	// 视频窗口View
	private AbsoluteLayout m_pVideoLayout = null;
	// 播放控件数据 存储播放器对象
	private VideoView[] m_VideoWindow = null;
	// 数据等待旋转
	private ProgressBar[] m_ProgressWindow = null;
	// 报警灯
	private ImageView[] m_FlashLightWindow = null;

	/**
	 * Channel items tied to the players, starting empty.
	 */
	private ArrayList<ServerChannelItem> m_iPlayerChannel = new ArrayList<ServerChannelItem>();
	// 显示模式
	private int m_iDisplayMode = -1;
	// 是否显示PTZ
	private boolean m_bIsPTZShow = false;

	private ReentrantLock m_bCanRequestTalkLock = new ReentrantLock();
	// 是否可以发送对讲
	private boolean m_bCanRequestTalk = true;

	private Toast m_toast = null;

	private TextView iTvCruise = null;

	private DropView iDvCruise = null;

	private DropView iDvPreset = null;

	private Button btnPresetGo = null;

	private Button btnCruiseGo = null;

	private Button btnCruiseStop = null;

	private boolean m_bIsReturnLiveMethod = false;

	private PopupWindow m_CMSWindow = null;
	private PopupWindow m_CHConfigWindow = null;

	private AbsoluteLayout m_layoutCMS = null;
	private AbsoluteLayout m_layoutCHConfig = null;
	private Animation m_iBottomIn = null;
	private Animation m_iTopOut = null;

	// 通道收藏和CMS切换
	private FavCHGroupItemAdapter m_FavGroupAdapter = null;
	private ArrayList<FavoriteItem> m_FavGroupItemList = null;
	// 数字宽度
	private int itextWt = 0;

	/**
	 * Instance field initializers run before this body, so any field given a value both there and
	 * here ends up with the value set here.
	 */
	public LiveViewNew() {
		m_FavGroupItemArray = null;
		// 目标收藏夹位
		m_iFavoriteSelect = -1;
		// 用于修改收藏
		m_iFavoriteSetIndex = 0;
		// 通道配置页面宫格的行
		m_iCHAreaRowCount = 0;
		// 总通道数
		m_iTotalCHCount = 0;
		m_iServerType = 0;
		// 登陆设备
		m_LoginDeviceItem = null;
		DISPLAYMODE = "DisPlayMode";
		VIDEOVIEWSTATE = "VideoViewState";
		// 通道管理页面确定按钮
		m_tvConfigCHOk = null;
		m_exitalarmDialog = null;
		m_deviceofflinealarmDialog = null;
		m_iPalyFavorite = -1;
		// 缩放相关
		m_oldDist = 1f;
		m_bZoomMode = false;
		// 进度条初始值
		istartprogress = 0;
		// 进度条图片宽度
		iseekBarWt = 0;
		// 游标宽度
		ithumbWt = 30;
		// 步长
		MAX_RATE = 0;
		m_levelNum = 0;
		m_levelLen = 0;
		m_iDefaultTop = 0;
		startime = 0;
		endtime = 0;
		m_CurChannel = -1;
		// 记录进度条上线位置
		m_linePosition = null;
		m_bReqChannelEncodeInfo = false;
		bFirstUpdateSB = false;
		// 详细码流数据
		m_Modifydatabuf = null;
		m_GradeIV = null;
		// 当前通道所处的设备
		m_CurServerBase = null;
		m_subStreamSeekBar = null;
		m_SeekbarTask = null;
		// 码流效果倒计时时钟
		m_EncodeInfoTask = null;
		// A java.util.Timer starts its own background thread when it is created. Tasks scheduled
		// on it must post to handler to touch views.
		m_Timer = new Timer();
		m_videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
		currvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		currvideoInfoDetailMain = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		effectvideoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		m_VideoInfoList = new ArrayList<>();
		m_VideoInfoListTemp = new ArrayList<>();
		// 分辨率档位数
		m_SolutionLevelList = new ArrayList<>();
		ishowratenum = 0;
		CONST_RATE = 30;
		BITRATE_CIF = 256;
		BITRATE_D1 = 384;
		BITRATE_720P = 512;
		BITRATE_1080P = 768;
		BITRATE_3M = 1536;
		// 最大化窗口
		m_bMaxScaleMode = false;
		m_iHardwareManager = null;
		m_iPushMessageView = null;
		m_b3DControl = false;
		m_i3DControl = null;
		m_iRateView = null;
		m_iBitrateView = null;
		m_iRateDialog = null;
		m_iModifyEncodeInfo = null;
		// Passes false here, while the sub-stream seek bar's release path passes true.
		m_iHardSpeedClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickHardSpeedBtn(false);
			}
		};
		// Defaults to the single-view split until a layout button changes it.
		m_iClickMode = 1;
		m_TalkServerClient = null;
		iAudioPlayingIndex = 0;
		m_AudioServerClient = null;
		m_bFirstLogin = true;

		// Forwards the channel index of the clicked checkbox to selectChannel and ignores the
		// check state.
		ChannelConfListen = new UICheckBoxInterface() {
			@Override
			public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) {
				selectChannel(iChannel);
			}
		};

		// Turns the clicked view's text red before running CHConfigOKClick. The cast needs this
		// listener to be attached only to TextViews.
		CHConfigOKClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView TV = (TextView) v;
				TV.setTextColor(Color.RED);
				CHConfigOKClick();
			}
		};

		CMSOKClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSOKClick();
			}
		};

		ExitCMSClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitCMSClick();
			}
		};

		CodeStreamSwitchClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeStreamSwitchClick();
			}
		};

		CMSEnableClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSEnableClick();
			}
		};

		// Passes the clicked view's id so one listener can serve several modify buttons.
		CMSModifyClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMSModifyClick(v.getId());

			}
		};

		FavoriteClickListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickFavorite();
			}
		};

		// Every ShowXxxListen follows this pattern: store the split count, then open the CMS
		// channel configuration when GlobalUnit.m_bCMSStatus is set, or the normal channel
		// configuration otherwise. The count must be stored first because the configuration step
		// reads m_iClickMode.
		ShowOneListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 1;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowFourListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 4;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowSixListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 6;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};
		ShowEightListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 8;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowNineListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 9;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowThirteenListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 13;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ShowSixteenListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_iClickMode = 16;
				if (GlobalUnit.m_bCMSStatus) {
					CHConfigClickInCMS();
				} else {
					ChannelConfigClick();
				}
			}
		};

		ReturnClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickReturn();
			}
		};

		PtzClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ptz();
			}
		};

		CaptureClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				capture();
			}
		};

		// Does nothing when no player is selected.
		RecordClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoView iTempVideoView = getSelectedPlayer();
				if (iTempVideoView != null) {
					int iCount = GetRecordCount();
					// Asks for confirmation only when the record alert flag is off, at least one
					// recording is already running, and the selected view is not recording. For
					// example, one view is recording (count 1) and the user taps record on another
					// idle view: the RECORD_ALERT box appears. If the selected view is already
					// recording, record() runs directly.
					if (!GlobalUnit.m_bRecordAlert && (iCount >= 1) && (!iTempVideoView.getRecordState())) {
						showMessageBox(getResources().getString(R.string.LiveView_Record_Tips), RECORD_ALERT);
					} else {
						record();
					}
				}
			}
		};

		TalkClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				talk(getSelectedPlayer().getServerClient());
			}
		};

		AudioClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audio(getSelectedPlayer().getServerClient());
			}
		};

		HideClickListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		};

		NextViewFilerListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextViewFiler(v, true);
			}
		};

		PreViewFilerListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextViewFiler(v, false);
			}
		};

		// Only progress changes update the speed label. Touch start and stop do nothing.
		SeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps the bar to a label from 1 to 8 with integer division. With a max of 100:
				// progress 0 gives 0*8/100+1 = 1, 50 gives 5, and 99 gives 792/100+1 = 8. Any
				// progress of 100 or more shows 8 directly.
				txtSeekBarValue.setText(Integer
					.toString((ptzSpeedBar.getProgress() < 100) ? (ptzSpeedBar.getProgress() * 8)
						/ ptzSpeedBar.getMax() + 1 : 8));
			}
		};
		m_bFirstRequest = true;
		// Retargets the selected video view and opens the server list, only in portrait
		// orientation.
		OpenServeClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (LiveViewNew.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					showMessageBox(getResources()
						.getString(R.string.launch_can_not_open_serverlist));
				}
				else {
					// Deselects the current player before selecting the view stored in the clicked
					// button's tag, which must be a VideoView. This keeps exactly one view
					// selected.
					getSelectedPlayer().setSelected(false);
					((VideoView) v.getTag()).setSelected(true);
					// Resets the record and audio icons to their default state, since they showed
					// the previously selected view's state.
					if (btnRecord != null) {
						btnRecord.setBackgroundResource(R.drawable.record);
					}

					if (btnAudio != null) {
						btnAudio.setBackgroundResource(R.drawable.audio);
					}

					openServerList(30);
				}
			}
		};

		m_bDoubleTap = false;

		m_pServerList = null;
		PlayFavChListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		DeviceListClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		SelectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		LoginClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		LoginOKClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		};

		ReseverClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		};
		// Deletes the device and then leaves through the same path as the return button.
		DeleteClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteDevice();
				ClickReturn();
			}
		};

		// Dispatches login and connection events by msg.what. The type of msg.obj depends on the
		// code: ServerBase for 36864 and 36865, ServerListItem for 36868. Codes not listed are
		// ignored.
		m_LoginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 36864:
					updateStateMesssage((ServerBase) msg.obj);
					break;
				case 36865: {

					// In non-CMS mode the offline alarm is closed here. In CMS mode it is left
					// open.
					if (!GlobalUnit.m_bCMSStatus) {
						closeDeveiceOfflineAlarm();
					}
					ServerBase serverclient = (ServerBase) msg.obj;
					DeviceItem item = GlobalUnit.m_GlobalItem.getLoginDevice();
					// Records the login device only when the reporting server's address equals the
					// stored login device's address, so events from other servers do not replace
					// it.
					if ((serverclient != null) && (item != null)) {
						if (serverclient.GetServerAddress().equals(item.m_strServerAddress)) {
							m_LoginDeviceItem = item;
						}
					}
				}
					break;

				case 36867: {
					showMessageBox(getString(R.string.channel_already_preview));
				}
					break;
				case 36868: {
					ServerListItem item = (ServerListItem) msg.obj;
					DisConnectDevice(item.m_strServerAddress);
				}
					break;
				case 36875:
					showMessageBox(getString(R.string.Select_IPC_NVR_Linited_Number));
					break;
				case 36877: {
					// Calls audio again with the stored audio client before showing the no-audio
					// toast. m_toast starts null in the constructor and must be created before
					// this message can arrive.
					audio(m_AudioServerClient);
					m_toast.setText(R.string.noaudio);
					m_toast.show();
				}
					break;
				}
			}
		};

		automutex = new Object();

		m_bTalkPlaying = false;

		// Main UI message handler. Background code and Timer tasks send codes here so that widget
		// changes happen on the thread that built the activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1007: {
					// Shows the talk-on icon only when audio playback is not active.
					if ((btnTalk != null) && (!m_bAudioPlaying)) {
						btnTalk.setBackgroundResource(R.drawable.talkon);
					}
				}
					break;

				case 1008: {
					showMessageBox(getResources().getString(R.string.Live_Request_Talk_Fail));
				}
					break;

				case 1009: {
					// Opens the server list only in portrait, with argument 20 in CMS mode and 30
					// otherwise. In landscape it shows a message instead.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						openServerList(GlobalUnit.m_bCMSStatus ? 20 : 30);
					}
					else {
						showMessageBox(getString(R.string.launch_can_not_open_serverlist));
					}
				}
					break;
				case 1010: {
					if ((m_CMSWindow != null)) {
						m_CMSWindow.dismiss();
					}
					break;
				}
				case 1011: {
					// msg.obj must be a Boolean. It is unboxed here and chooses whether the
					// sub-stream seek bar is refreshed or the resolution label is hidden.
					boolean bShowSubstreamSeekbar = (Boolean) msg.obj;
					// Acts only when m_iDisplayMode is 1. In any other mode this message is
					// ignored.
					if (m_iDisplayMode == 1) {
						if (bShowSubstreamSeekbar) {
							ShowCodeStreamSwitch();
							UpdateSubStreamSeekBar();
							m_subStreamSeekBar.invalidate();
						} 
						else {
							getSelectedPlayer().m_ResolutionTV.setVisibility(View.INVISIBLE);
							ShowCodeStreamSwitch();
						}
					}
					break;
				}
				case 1012: {
					UpdateFunctionArea();
					break;
				}
				// 码流进度条重新可用
				case 1015: {
					// Sent by the seek bar's one-second timer task to re-enable the bar after an
					// encode change. msg.obj carries the enabled state.
					m_subStreamSeekBar.setEnabled((Boolean) msg.obj);
					break;
				}
				// 串口速度显示
				case 1016: {
					System.out.println("----SHOW_HARDWARE_SPEED-------");
					break;
				}
				case 1017: {
					System.out.println("----HIDE_HARDWARE_SPEED-------");

					// The three hardware-button cases differ only in icon, visibility and enabled
					// state. Each checks for null because the button may not have been created
					// yet.
					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode);
						m_tvHardwareBtn.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case 1018: {
					System.out.println("----SHOW_HARDWARE_SPEED_FAIL-------");
					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode_fail);
						m_tvHardwareBtn.setVisibility(View.VISIBLE);
						m_tvHardwareBtn.setEnabled(false);
					}
					break;
				}
				case 1019: {
					System.out.println("----SHOW_HARDWARE_UN_SPEED-------");

					if (m_tvHardwareBtn != null) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_decode);
						m_tvHardwareBtn.setVisibility(View.VISIBLE);
						m_tvHardwareBtn.setEnabled(true);
					}
					break;
				}
				case 20481: {
					// msg.obj carries the server address and msg.arg1 the channel number passed to
					// RequestMessage.
					String strAddress = (String) msg.obj;
					int iChannel = msg.arg1;
					RequestMessage(strAddress, iChannel);
					break;
				}
				case 20482: {
					if (m_pServerList != null) {
						m_pServerList.InitDeviceData();
						m_pServerList.UpdateServerList();
					}
					break;
				}
				case 20483: {
					// Frees every player before stopping talk. The talk client is only stopped
					// when talk is marked as playing.
					freeAllPlayer();
					if (m_bTalkPlaying) {
						stopTalk(m_TalkServerClient);
					}
					break;
				}
				case 36876: {
					showDeviceOfflineAlarm();
					break;
				}

				}
			}
		};

		m_iScaleMode = 1;

		x = 0;

		// Treats the main-stream bar as a two-position switch at 0 and 50. On release it snaps to
		// the nearer end, using 25 as the threshold. It calls CodeStreamSwitchClick only when the
		// side differs from where the drag started. For example, a drag that starts at 0 and ends
		// at 30 snaps to 50 and switches. A drag that starts at 50 and ends at 40 snaps back to 50
		// without switching.
		seekBarListenerMain = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iprogress = seekBar.getProgress();
				if (iprogress <= 25) {
					seekBar.setProgress(0);
					if (istartprogress > 25) {
						CodeStreamSwitchClick();
					}
				} 
				else {
					seekBar.setProgress(50);
					if (istartprogress < 25) {
						CodeStreamSwitchClick();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Records the starting position so the release handler can tell whether the side
				// changed.
				istartprogress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		};

		// Sub-stream bar whose steps are MAX_RATE wide. It relies on MAX_RATE being positive,
		// since it is used as a divisor.
		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int iprogress = seekBar.getProgress();
				endtime = System.currentTimeMillis();
				// Measures the time between the last progress change and the release, because
				// onProgressChanged stamps startime on every change.
				long time = endtime - startime;
				if (istartprogress != seekBar.getProgress()) {
					int imainprogress;
					// The snapping threshold is the larger of m_levelNum - MAX_RATE and
					// ishowratenum.
					if (m_levelNum - MAX_RATE > ishowratenum) {
						imainprogress = m_levelNum - MAX_RATE;
					} 
					else {
						imainprogress = ishowratenum;
					}
					// Snaps to the nearest multiple of MAX_RATE when the release is above the
					// threshold, or at or below it but within 2000 ms of the last change. With
					// MAX_RATE 10, a release at 23 gives index 2 and offset 3, which is at most 5,
					// so the bar goes to 20. A release at 27 goes to 30.
					if ((iprogress > imainprogress) || (iprogress <= imainprogress && time < 2000)) {
						int index = iprogress / MAX_RATE;
						int offset = iprogress % MAX_RATE;
						seekBar.setProgress((offset <= MAX_RATE / 2) ? MAX_RATE * index : MAX_RATE
							* (index + 1));

					}
				}
				// Checks again after snapping, so a drag that snaps back to its start sends
				// nothing.
				if (istartprogress != seekBar.getProgress()) {
					ClickHardSpeedBtn(true);
					try {
						// An IOException is only printed. The bar is still disabled and the
						// re-enable timer is still scheduled.
						ModifyChannelVideoEncodeInfo(seekBar.getProgress());
					} catch (IOException e) {
						e.printStackTrace();
					}
					m_subStreamSeekBar.setEnabled(false);
					// Cancels any pending re-enable task first, so quick successive changes leave
					// only one task. That task re-enables the bar one second after the last
					// change.
					if (m_SeekbarTask != null) {
						m_SeekbarTask.cancel();
					}
					m_SeekbarTask = new TimerTask() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							msg.obj = true;
							msg.what = 1015;
							handler.sendMessage(msg);
						}
					};
					// After one second the task sends code 1015 with true, and handler then
					// re-enables the bar.
					m_Timer.schedule(m_SeekbarTask, 1 * 1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				istartprogress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int offset = progress % MAX_RATE;
				final int index = progress / MAX_RATE;
				// Looks up m_VideoInfoList at index or index + 1, so the list must have an entry
				// for each step up to m_levelNum.
				if (progress <= (m_levelNum - MAX_RATE)) {
					if (offset > 0) {
						int itag = (m_VideoInfoList.get(index + 1).rate * offset) % MAX_RATE;
						if (itag == 0) {
							int i = (m_VideoInfoList.get(index + 1).rate * offset) / MAX_RATE;
						} else {
							int i = (m_VideoInfoList.get(index + 1).rate * offset) / MAX_RATE + 1;
						}
					} else {
						int rate = m_VideoInfoList.get(index).rate;

					}
				}
				// Stamps every progress change so the release handler can tell a quick release
				// from a thumb left resting.
				startime = System.currentTimeMillis();
			}
		};

		// Toggles the 3D control flag and colours m_i3DControl blue when on and white when off.
		// m_i3DControl must be assigned before the first click, since the constructor leaves it
		// null.
		click3DControl = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_b3DControl = !m_b3DControl;
				m_i3DControl.setTextColor(m_b3DControl ? Color.BLUE : Color.WHITE);
			}
		};
	}

}
