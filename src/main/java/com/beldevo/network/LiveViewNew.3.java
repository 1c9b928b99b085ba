/*
 * Builds and runs a live-video screen. onCreate loads stored properties, builds a fixed-pixel
 * layout scaled from a 240x320 reference, then fills video slots from an alarm intent, the saved
 * default channels or the first logged-in device. Sixteen VideoView slots are created once, each
 * paired with its own progress bar and flash image. The play methods write server name, address
 * and channel into slots and then request live streams. initInterface must run before any play
 * method, because it allocates the slot arrays and reads the login device's channel count; onPause
 * and onResume coordinate through m_bInHideState and bExit.
 */
package com.beldevo.network;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import java.util.ArrayList;

/**
 * The activity implements every callback interface itself, so `this` is the listener passed to
 * each VideoView, the push message view and the gesture detector.
 */
public class LiveViewNew extends Activity implements ServerInterface,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, BitmapNotify,
		EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface, VideoViewInterface,
		PushMessageInterface {

	/**
	 * Sized to 6/240 of the screen width in initInterface, like the other scaled sizes below.
	 */
	private int iFlagHeight;
	private int iFlagWidth;
	private GestureDetector detector;
	/**
	 * Loaded once in onCreate from the anim resources and kept for reuse.
	 */
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private Animation m_iBottomIn;
	private Animation m_iTopOut;

	AbsoluteLayout layoutTitle;
	AbsoluteLayout layoutStateAndFun;
	AbsoluteLayout layoutPTZControl;
	AbsoluteLayout layoutServerList;
	/**
	 * When true, onPause skips hiding again, and onResume clears all notifications, re-shows the
	 * slots and re-requests every live stream before resetting it.
	 */
	public boolean m_bInHideState;
	public boolean m_bInShowHideMessageState;

	// 分辨率的不同适配
	private int iCheckBoxHeight, iControlButtonHeight, iControlButtonWidth,
			iLightViewHeight, iLightViewWidth;
	// 标题栏高度，返回按钮高度，返回按钮宽度，上半部分视频的高度，间隔的高度，操作界面底部高度
	private int iTitleHeight, iReturnButtonHeight, iReturnButtonWidth, iVideoPlayerHeight, iBlankAreaHeight, iOperationBackHeight;
	/**
	 * Set to 200/320 of the screen height.
	 */
	private int m_iCMSHeight;
	// 通道配置
	private int m_iCHConfigHeight;
	// 云台控制层中控制云台枪眼变焦等按钮
	private int iPTZButtonHeight, iPTZButtonWidth;
	// 云台控制层中文字宽度
	private int iPTZTxtWidth;
	// 速度条文字宽度
	private int iSeekBarTxtWidth;
	private TextView txtTitle, txtReturn;

	AbsoluteLayout layout;
	private AbsoluteLayout m_pVideoLayout;
	private AbsoluteLayout m_layoutCodeStream;
	private VideoView[] m_VideoWindow;
	private ProgressBar[] m_ProgressWindow;
	private ImageView[] m_FlashLightWindow;
	/**
	 * Number of slots that GetPlayerVideo and onResume walk; when it is 1, GetPlayerVideo reads
	 * the selected player instead of slot 0.
	 */
	private int m_iDisplayMode;// 分割数
	/**
	 * onPause does nothing while this is true, so leaving the screen deliberately does not trigger
	 * realHide.
	 */
	boolean bExit;
	private Toast m_toast;

	private PopupWindow m_CHConfigWindow;

	private TextView m_tvConfigCHOk;
	/**
	 * Allocated with one entry per device channel; entry i*8+j is labelled with channel number
	 * i*8+j+1.
	 */
	private UICheckBox[] myCbChannel;
	private AbsoluteLayout m_layoutCHConfig;
	private int m_iVDistance;
	/**
	 * Eight checkboxes per row, so rows = (total-1)/8+1; 9 channels give 2 rows, and 0 channels
	 * still give 1 row, because -1/8 truncates to 0.
	 */
	private int m_iCHAreaRowCount; // 通道布局的总行数
	private int m_iTotalCHCount; // 设备总通道数
	private int m_iServerType;
	/**
	 * Stays null when no device is logged in; PlayDefaultDevice then only refreshes the function
	 * area and m_iTotalCHCount stays 0.
	 */
	private DeviceItem m_LoginDeviceItem;

	private HardwareManager m_iHardwareManager;
	private NotificationManager manager;
	private PushMessageView m_iPushMessageView;

	private UICheckBoxInterface ChannelConfListen;
	private View.OnClickListener CHConfigOKClickListen;
	private View.OnClickListener ReturnClickListen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);

		// Preferences are handed to GlobalUnit before any layout is built.
		SharedPreferences sp = getSharedPreferences("Insight", MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);

		// A single centered Toast is created here to be reused.
		m_toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		m_toast.setGravity(Gravity.CENTER, 0, 0);

		m_iHardwareManager = HardwareManager.GetHardwareManager();

		// The screen stays on while this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notifications this app has posted when the screen opens.
		manager.cancelAll();
		m_bInHideState = false;
		m_bInShowHideMessageState = false;

		// 读取收藏夹中默认通道
		ReadFavListData();

		// Must come before the play calls below, because they index m_VideoWindow, which
		// initInterface allocates.
		initInterface();

		GlobalUnit.m_bFull = false;
		bExit = false;
		// Because the activity also implements OnDoubleTapListener, the detector reports double
		// taps to it too.
		detector = new GestureDetector(this);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slideRightIn = AnimationUtils
				.loadAnimation(this, R.anim.push_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		m_iBottomIn = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
		m_iTopOut = AnimationUtils.loadAnimation(this, R.anim.out_to_up);

		// The push message view is shared and may be null; when present, it is pointed at this
		// activity and its receiver is registered.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if (m_iPushMessageView != null) {
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}

		boolean bAlarm = false;
		// 启动moition推送报警，然后点击进入直接播放对应的通道
		Intent intent = getIntent();
		// A missing intent or missing extra means bAlarm stays false and the default channels
		// play.
		if (intent != null) {
			bAlarm = intent.getBooleanExtra("Live_Boolean", false);
		}
		if (!bAlarm) {
			PlayDefaultChannel();
		} else {
			String strServerAddress = intent
					.getStringExtra("Live_Address");// 得到服务器地址
			// A missing channel extra reads as 1; -1 means the alarm named no channel, so the
			// default channels play instead.
			int iChannel = intent.getIntExtra("Live_Channel", 1);
			if (iChannel == -1) {
				PlayDefaultChannel();
			} else {
				PlayAlarmChannel(strServerAddress, iChannel);
			}
		}

		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; starting in landscape redraws the
		// video area and hides the code-stream bar and title so the video fills the screen.
		if (getResources().getConfiguration().orientation == 2) {
			GlobalUnit.SetConfigurationChanged(getResources()
					.getConfiguration(), this);

			ShowVideoArea(GlobalUnit.m_iDisPlayMode);

			m_layoutCodeStream.setVisibility(View.INVISIBLE);

			if (layoutTitle != null) {
				layoutTitle.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * 播放moition推送过来的消息，点击播放对应的服务器的对应的通道
	 * 
	 * @param strAddress
	 * @param iChannel
	 */
	void PlayAlarmChannel(String strAddress, int iChannel) {
		// Only slot 0 is used for an alarm. If the address matches no device, no stream is
		// requested, but the code-stream bar and function area are still refreshed.
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(strAddress);
		if (iDeviceItem != null) {
			VideoView iTempVideoView = m_VideoWindow[0];
			iTempVideoView.setPlayerIndex(iChannel);
			iTempVideoView.setServerName(iDeviceItem.m_strServerName);
			iTempVideoView.setServerAddress(iDeviceItem.m_strServerAddress);
			iTempVideoView.showProgressBar(true);
			requestLive(iDeviceItem.m_strServerName, iDeviceItem.m_ServerClient, iChannel,
					m_VideoWindow[0], iDeviceItem.m_strServerAddress);
			StarRequestChannelVideoEncodeInfo();
		}
		HideCodeStreamSwitch();
		ServerBase iTempServerClient = null; 
		if (CheckNeedShowCodeStreamSwitch(iTempServerClient)) {
			ShowCodeStreamSwitch();
		}
		UpdateFunctionArea();
	}
	/**
	 * 播放设备列表中默认的通道
	 */
	void PlayDefaultChannel() {
		// 读取默认通道
		ArrayList<DefaultChannel> listDefaultChannel = GlobalUnit.GetDefaultChanne();
		// Counts filled slots, so skipped entries leave no gaps: if entries 1 and 3 qualify, they
		// land in slots 0 and 1.
		int iPlayIndex = 0;
		
		if (listDefaultChannel.size() > 0) {

			for (int i = 0; i < listDefaultChannel.size(); i++) {
				DefaultChannel item = listDefaultChannel.get(i);

				DeviceItem mDeviceItem = GlobalUnit.m_GlobalItem
						.getDeviceItem(item.m_strServerAddress);

				// An entry plays only when its device is known and logged in, its channel is not
				// -1 and IsCanPlayChannel allows it.
				if ((mDeviceItem != null) && mDeviceItem.m_bLoginState) {
					if (item.m_iChannel == -1) {
						continue;
					}
					if (IsCanPlayChannel(item.m_strServerAddress, false) == false) {
						continue;
					}
					// Only records the slot's target; the streams are requested together by
					// RequestAllLive after the loop.
					setVideoViewInfo(mDeviceItem.m_strServerName,
							mDeviceItem.m_ServerClient, item.m_iChannel,
							m_VideoWindow[iPlayIndex],
							mDeviceItem.m_strServerAddress);
					iPlayIndex++;
				}
			}
			HideCodeStreamSwitch();
			if (CheckNeedShowCodeStreamSwitch(null)) {
				ShowCodeStreamSwitch();
			}
			RequestAllLive();
			UpdateFunctionArea();
		} else {
			// 如果默认通道未设置，则播放登陆的第一个设备的通道
			PlayDefaultDevice();
		}
	}
	/**
	 * 播放第一个登录的设备
	 */
	void PlayDefaultDevice() {
		if (m_LoginDeviceItem != null) {
			if (m_LoginDeviceItem.m_ServerClient != null) {
				ServerBase iServerClient = m_LoginDeviceItem.m_ServerClient;
				int iTotalDisplayCount = 1;
				// NVR devices and server type 10 show one channel; other devices show all their
				// channels.
				if (iServerClient.GetIsNVRDevice()
						|| iServerClient.getServerType() == 10) {
					iTotalDisplayCount = 1;
				} else {
					iTotalDisplayCount = m_iTotalCHCount;
				}

				// More than one channel selects the 4-way split, otherwise a single view. With 0
				// channels the count is not 1, so mode 4 is chosen while no channel is filled.
				GlobalUnit.m_iDisPlayMode = iTotalDisplayCount != 1 ? 4 : 1;
				ShowVideoArea(GlobalUnit.m_iDisPlayMode);
				UpdateFunctionArea();

				ArrayList<Integer> iChannelList = new ArrayList<Integer>();
				// Plays min(channel count, split size); 9 channels give mode 4 and channels 1 to 4
				// in slots 0 to 3, and 2 channels give channels 1 and 2.
				int iTemp = iTotalDisplayCount < GlobalUnit.m_iDisPlayMode ? iTotalDisplayCount
						: GlobalUnit.m_iDisPlayMode;
				for (int i = 0; i < iTemp; i++) {
					if (iServerClient != null) {
						// The same address is checked on every pass, so either every channel is
						// filled or none is.
						if (IsCanPlayChannel(m_LoginDeviceItem.m_strServerAddress,
								false) == false) {
							continue;
						}
						// Channel numbers are 1-based, and slot i always carries channel i+1, even
						// when earlier passes were skipped.
						setVideoViewInfo(m_LoginDeviceItem.m_strServerName,
								iServerClient, i + 1, m_VideoWindow[i],
								m_LoginDeviceItem.m_strServerAddress);
						iChannelList.add(i + 1);
					}
				}
				HideCodeStreamSwitch();
				if (CheckNeedShowCodeStreamSwitch(iServerClient)) {
					ShowCodeStreamSwitch();
				}
				// All collected channels go out in one request to the device's client.
				requestLive(iServerClient, iChannelList,
						m_LoginDeviceItem.m_strServerAddress);
				StarRequestChannelVideoEncodeInfo();
			}
		}
		UpdateFunctionArea();
	}
	/**
	 * 获取正在播放的设备的列表信息
	 * @return
	 */
	public ArrayList<ServerChannelItem> GetPlayerVideo() {
		VideoView iTempVideoView;
		ArrayList<ServerChannelItem> listServerChannelItem = new ArrayList<ServerChannelItem>();
		for (int i = 0; i < m_iDisplayMode; i++) {
			if (m_iDisplayMode == 1) {
				iTempVideoView = getSelectedPlayer();
			} else {
				iTempVideoView = m_VideoWindow[i];
			}
			if (iTempVideoView != null) {
				// A player index of -1 marks an empty slot, which is left out of the list.
				if (iTempVideoView.getPlayerIndex() == -1) {
					continue;
				}
				ServerChannelItem iTempItem = new ServerChannelItem();
				iTempItem.m_strServerAddress = iTempVideoView
						.getServerAddress();
				iTempItem.m_iChannel = iTempVideoView.getPlayerIndex();
				listServerChannelItem.add(iTempItem);
			}
		}
		return listServerChannelItem;
	}

	boolean isDisplayOrder() {
		boolean bResult = false;
		return bResult;
	}

	boolean isExitPlaying() {
		boolean bResult = false;
		VideoView iTempVideoView;
		// Scans all 16 slots, not just the displayed ones; a previous player index above 0 means
		// that slot had been playing a channel.
		for (int i = 0; i < m_VideoWindow.length; i++) {
			iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null) {
				if (iTempVideoView.getPrePlayerIndex() > 0) {
					bResult = true;
				}
			}
		}
		return bResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新弹出时移除hide通知
		if (this.m_bInHideState) {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();

			VideoView iTempVideoView;
			// Only the first m_iDisplayMode slots are re-shown before every stream is requested
			// again.
			for (int i = 0; i < this.m_iDisplayMode; i++) {
				iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView != null) {
					iTempVideoView.ShowVideoView();
				}
			}
			RequestAllLive();
			m_bInShowHideMessageState = false;
			m_bInHideState = false;
		}
		if (m_iPushMessageView != null) {
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides only once per trip to the background, and never while exiting; the push message
		// layout is hidden along with it.
		if (!this.m_bInHideState && !bExit) {
			realHide();
			
			if (m_iPushMessageView != null) {
				m_iPushMessageView.HideLayout();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void initInterface() {
		// All sizes scale from a 240x320 reference. At a height of 640, the title is 60, each
		// video half 208 and the blank area 96.
		iTitleHeight = GlobalUnit.m_iScreenHeight * 30 / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight * 24 / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * 45 / 240;
		iVideoPlayerHeight = GlobalUnit.m_iScreenHeight * 104 / 320;
		iBlankAreaHeight = GlobalUnit.m_iScreenHeight * 48 / 320;
		iControlButtonHeight = iControlButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iLightViewHeight = iLightViewWidth = GlobalUnit.m_iScreenWidth * 12 / 240;
		iCheckBoxHeight = GlobalUnit.m_iScreenWidth * 18 / 240;
		iFlagHeight = iFlagWidth = GlobalUnit.m_iScreenWidth * 6 / 240;
		iPTZButtonHeight = iPTZButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iPTZTxtWidth = GlobalUnit.m_iScreenWidth * 50 / 240;
		iSeekBarTxtWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		// The operation area takes what remains: 640 - (60 + 416 + 96) = 68 in that example.
		iOperationBackHeight = (GlobalUnit.m_iScreenHeight - (iTitleHeight
				+ iVideoPlayerHeight * 2 + iBlankAreaHeight));
		m_iCMSHeight = GlobalUnit.m_iScreenHeight * 200 / 320;

		m_LoginDeviceItem = GlobalUnit.m_GlobalItem.getLoginDevice();
		if (m_LoginDeviceItem != null) {
			m_iTotalCHCount = m_LoginDeviceItem.m_iTotalChannelCount;
			m_iServerType = m_LoginDeviceItem.m_iSeverType;
		}

		m_iCHAreaRowCount = ((m_iTotalCHCount - 1) / 8 + 1);
		m_iVDistance = GlobalUnit.m_iScreenHeight * 10 / 320;
		// Provisional value; addChannelConfigArea recomputes it from the row count.
		m_iCHConfigHeight = m_iVDistance * 4 + iCheckBoxHeight * 3;

		// Sixteen slots are always built, whatever split is shown, so any display mode up to 16
		// can be used without reallocating.
		m_VideoWindow = new VideoView[16];
		m_ProgressWindow = new ProgressBar[16];
		m_FlashLightWindow = new ImageView[16];
		myCbChannel = new UICheckBox[m_iTotalCHCount];

		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight, 0, 0));
		// The root is installed first; views added later are drawn over earlier ones, so the add
		// order below sets the layering.
		setContentView(layout);

		// 增加视频显示区域
		addVideoArea();

		// 增加title区
		addTitleArea();
		addCodeStreamSwitch();
		setDifLayout();
		// 增加其它功能区域
		addFunctionArea();
		addPTZControl();
		addServerList();
		addChannelConfigArea();
		addCMSArea();

		ShowVideoArea(GlobalUnit.m_iDisPlayMode);
	}

	/**
	 * 增加标题栏
	 */
	void addTitleArea() {
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new LayoutParams(GlobalUnit.m_iScreenWidth,
				iTitleHeight, 0, 0));

		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.live), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, layoutTitle, new LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);

		// The return button sits at equal top and left margins of (title - button)/2, for example
		// (60 - 48)/2 = 6 at a height of 640.
		txtReturn = GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.returns), Color.WHITE, GlobalUnit.m_SmallTextSize,
				Gravity.CENTER, ReturnClickListen, layoutTitle,
				new LayoutParams(iReturnButtonWidth, iReturnButtonHeight,
						(iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));

	}



	/**
	 * 增加视频显示区域
	 */
	void addVideoArea() {
		int iOrientation = getResources().getConfiguration().orientation;
		m_pVideoLayout = new AbsoluteLayout(this);

		// The video area spans two video heights directly under the title bar; its size is also
		// stored in GlobalUnit as the original video size.
		m_pVideoLayout
				.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
						iVideoPlayerHeight * 2, 0, iTitleHeight));
		m_pVideoLayout.setBackgroundResource(R.drawable.background);
		layout.addView(m_pVideoLayout);

		GlobalUnit.m_iVideoViewOrigWidth = GlobalUnit.m_iScreenWidth;
		GlobalUnit.m_iVideoViewOrigHeight = iVideoPlayerHeight * 2;
		for (int i = 0; i < m_VideoWindow.length; i++) {
			m_VideoWindow[i] = new VideoView(this, this);
			m_VideoWindow[i].setNotify(this);
			// Each slot's view id equals its array index.
			m_VideoWindow[i].setId(i);
			m_VideoWindow[i].setBackgroundColor(Color.BLACK);

			m_ProgressWindow[i] = new ProgressBar(this);
			m_ProgressWindow[i].setVisibility(View.INVISIBLE);
			// FlashLight
			m_FlashLightWindow[i] = new ImageView(this);
			m_FlashLightWindow[i].setBackgroundResource(R.drawable.flashlight);
			m_FlashLightWindow[i].setVisibility(View.INVISIBLE);

			// The progress bar and flash image are attached to their slot so the VideoView can
			// toggle them; all three are added to the same video layout.
			m_VideoWindow[i].setProgressBar(m_ProgressWindow[i]);

			m_VideoWindow[i].setM_iFlashImageView(m_FlashLightWindow[i]);

			m_VideoWindow[i].setPlayVideoState(false);

			m_pVideoLayout.addView(m_VideoWindow[i]);
			m_pVideoLayout.addView(m_ProgressWindow[i]);
			m_pVideoLayout.addView(m_FlashLightWindow[i]);
		}
	}

	void setDifLayout() {
		layoutStateAndFun = new AbsoluteLayout(this);
		// The state/function layer and the PTZ layer share the region under the video, so only one
		// of them is meant to be visible at a time.
		layout.addView(layoutStateAndFun, new LayoutParams(
				GlobalUnit.m_iScreenWidth, iBlankAreaHeight
						+ iOperationBackHeight, 0, iTitleHeight
						+ iVideoPlayerHeight * 2));
		layoutStateAndFun.setVisibility(View.VISIBLE);

		layoutPTZControl = new AbsoluteLayout(this);
		layout.addView(layoutPTZControl, new LayoutParams(
				GlobalUnit.m_iScreenWidth, iBlankAreaHeight
						+ iOperationBackHeight, 0, iTitleHeight
						+ iVideoPlayerHeight * 2));
		layoutPTZControl.setBackgroundResource(R.drawable.background_setting);
		layoutPTZControl.setVisibility(View.INVISIBLE);
		// 云台控制层拦截所有触摸事件
		layoutPTZControl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so while the PTZ layer is shown, taps do
				// not fall through to the layer beneath.
				return true;
			}
		});

		layoutServerList = new AbsoluteLayout(this);
		layoutServerList.setBackgroundResource(R.drawable.background_setting);
		// The server list layer covers the whole screen and sits above the video and title.
		layout.addView(layoutServerList, new LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));

	}
	
	public void addChannelConfigArea() {
		// Height = rows of checkboxes + 1.5 checkbox heights for the OK button + one gap above
		// each row and the button. For 9 channels at 240x320: 2*18 + 27 + 3*10 = 93.
		m_iCHConfigHeight = m_iCHAreaRowCount * iCheckBoxHeight
				+ (iCheckBoxHeight * 3) / 2 + (m_iCHAreaRowCount + 1)
				* m_iVDistance;

		m_layoutCHConfig = new AbsoluteLayout(this);
		m_layoutCHConfig.setLayoutParams(new LayoutParams(
				GlobalUnit.m_iScreenWidth, m_iCHConfigHeight, 0, 0));
		m_layoutCHConfig
				.setBackgroundResource(R.drawable.background_border);

		AbsoluteLayout m_edgeLine = new AbsoluteLayout(this);
		m_edgeLine.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,
				m_iCHConfigHeight, 0, 0));
		m_edgeLine.setBackgroundResource(R.layout.background_daylight);
		m_layoutCHConfig.addView(m_edgeLine);

		// Eight equal columns with a 1-pixel left inset; a width of 240 gives 29 pixels each.
		int iCheckBoxWidth = (GlobalUnit.m_iScreenWidth - 2) / 8;

		for (int i = 0; i < m_iCHAreaRowCount; i++) {
			for (int j = 0; j < 8; j++) {
				// Cells past the last channel stay empty on the final row.
				if (i * 8 + j < m_iTotalCHCount) {
					myCbChannel[i * 8 + j] = new UICheckBox(this);
					m_layoutCHConfig.addView(myCbChannel[i * 8 + j],
							new LayoutParams(iCheckBoxWidth, iCheckBoxHeight,
									1 + iCheckBoxWidth * j, m_iVDistance
											* (i + 1) + iCheckBoxHeight * i));
					myCbChannel[i * 8 + j].SetupUI(Integer
							.toString(i * 8 + j + 1));
					myCbChannel[i * 8 + j].SetDelegate(ChannelConfListen);
				}
			}
		}

		// The OK button is a quarter of the width, starting at 3/8 of it so it is centered. At 9
		// channels its top is 2*(18+10)+10 = 66, and with height 27 it ends exactly at the popup
		// height of 93.
		m_tvConfigCHOk = GlobalUnit.getTextView(this, 0, getResources()
				.getString(R.string.ok), Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.CENTER, CHConfigOKClickListen, m_layoutCHConfig,
				new LayoutParams(GlobalUnit.m_iScreenWidth / 4,
						(iCheckBoxHeight * 3) / 2,
						GlobalUnit.m_iScreenWidth * 3 / 8, m_iCHAreaRowCount
								* (iCheckBoxHeight + m_iVDistance)
								+ m_iVDistance));
		m_tvConfigCHOk.setGravity(Gravity.CENTER);
		m_tvConfigCHOk.setBackgroundResource(R.drawable.ch_okbuttonclick);

		// The popup is built only once; a background drawable with outside touches enabled lets a
		// touch outside dismiss it, and focusable lets it take key input.
		if (m_CHConfigWindow == null) {
			m_CHConfigWindow = new PopupWindow(m_layoutCHConfig);
			m_CHConfigWindow.setWidth(m_layoutCHConfig.getLayoutParams().width);
			m_CHConfigWindow
					.setHeight(m_layoutCHConfig.getLayoutParams().height);
			m_CHConfigWindow.setBackgroundDrawable(new BitmapDrawable());
			m_CHConfigWindow.setOutsideTouchable(true);
			m_CHConfigWindow.setFocusable(true);
		}
	}

}
