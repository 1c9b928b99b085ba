/*
 * Android activity that lists the .avi recordings stored on the phone for each channel of the
 * current device. For server types 6, 8 and 10 it can also search for recordings kept on the
 * device and play them over the network. Local browsing runs from the channel list to the record
 * list to PlayBackView. Remote browsing runs from the search view (channel boxes and date wheels)
 * to a time chart of found sections, then to a playback view with a seek bar, play and stop
 * buttons and a speed popup. Each of these views is added as a layer on the root AbsoluteLayout,
 * and Return removes them again, top first. Requests go out through m_ServerClient in the format
 * of m_iServerType, and replies come back through the ServerInterface callbacks, which post to
 * handler or GpsRechandler so that view changes run on the handler's thread.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.server.MyUtil;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements ServerInterface so the server client can deliver frames, search results and status
 * codes here, LoginInterface to learn of relogins and disconnects, and PushMessageInterface for
 * taps on pushed alarm messages.
 */
public class PlayBackListView extends Activity implements ServerInterface,
		LoginInterface ,PushMessageInterface
{
	/**
	 * ALARM_PLAY_BACK and CHN_UNSPPORT_PLAYBACK are message codes for handler: the first opens the
	 * alarm playback view and the second shows m_iNoauthChannel. LIMIT_DEVICE_ALERT is the button
	 * ID that showMessageBox passes to ChooseAlertDialog, so that OK on that alert opens the
	 * search view.
	 */
	static final int ALARM_PLAY_BACK = 8192;
	static final int CHN_UNSPPORT_PLAYBACK = 8193;
	static final int LIMIT_DEVICE_ALERT = 4096;

	/**
	 * Sizes in a 240-wide, 320-tall grid that SetupLayout scales to the real screen. For example,
	 * an 800-pixel-tall screen gets a 75-pixel title bar (800 * 30 / 320).
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;

	/**
	 * Tags of the three bottom tabs, which only type 6 shows. RequestSearchLiveData turns
	 * FILE_SEARCH into search type 3, EVENT_SEARCH into 2 and anything else into 1.
	 */
	private final int TIME_SEARCH = 8192;
	private final int FILE_SEARCH = 8193;
	private final int EVENT_SEARCH = 8194;

	private TextView txtTitle = null;

	private AbsoluteLayout layout = null;
	private AbsoluteLayout layoutTitle = null;
	private AbsoluteLayout layoutListView = null;
	private ListView CHList = null;
	private ListView RecordList = null;
	private AbsoluteLayout m_pSearchLayout = null;
	private AbsoluteLayout m_pMapLayout = null;
	private AbsoluteLayout m_pGpsTimeLayout = null;
	private AbsoluteLayout m_pPlaybackLayout = null;
	private AbsoluteLayout.LayoutParams iPlaybackParams = null;
	private AbsoluteLayout.LayoutParams iControlParams = null;
	private TextView txtClear = null;
	private String iTitleTxt = null;

	final int DELETE_RECORD = 1;
	final int COPY_RECORD = 2;
	final int CANCEL = 3;
	/**
	 * Channel numbers, as strings, that have at least one local .avi file. The field is static, so
	 * every instance shares it, and readRecordFile empties it before each scan.
	 */
	private static Vector<String> m_CHList = new Vector<String>();
	/**
	 * Row data for CHList and RecordList. Each map holds an image resource under "ItemImage" and a
	 * label under "ItemName", the two keys PlaybackItemAdaper reads.
	 */
	ArrayList<HashMap<String, Object>> myCHlist = new ArrayList<HashMap<String, Object>>();
	PlaybackItemAdaper mCHSchedule = null;
	ArrayList<HashMap<String, Object>> myRecordlist = new ArrayList<HashMap<String, Object>>();
	PlaybackItemAdaper mRecordSchedule = null;
	/**
	 * m_iCHSelIndex indexes m_CHList for the channel that is open. m_iReSelIndex is the
	 * highlighted or long-pressed record row, -1 for none, and it is also the row
	 * PlaybackItemAdaper paints orange.
	 */
	int m_iCHSelIndex = 0;
	int m_iReSelIndex = -1;
	boolean isFirstGpsRec = true;
	private int iTitleHeight = 0;
	private int iReturnButtonHeight = 0;
	private int iReturnButtonWidth = 0;
	/**
	 * Last second of a day counted from midnight (24 * 3600 - 1). Search windows run from midnight
	 * to midnight plus this value, and section ends are clamped to it.
	 */
	final int ONE_DAY_SECOND = 86399;
	/**
	 * The year list holds 0 to 2999, so a year wheel item index equals the year it shows. The
	 * month and day lists hold 1-based values.
	 */
	ArrayList<Integer> m_iYearList = new ArrayList<Integer>();
	ArrayList<Integer> m_iMonthList = new ArrayList<Integer>();
	ArrayList<Integer> m_iDayList = new ArrayList<Integer>();
	WheelView m_pYearWheel;
	WheelView m_pMonthWheel;
	WheelView m_pDayWheel;
	private UICheckBox m_iVideoChannelCheckAll = null;
	/**
	 * m_iVideoChannelCheck holds the multi-select channel boxes of the search view, and
	 * m_iSingleVideoChannelCheck the one-at-a-time boxes of the time view. Both have one box per
	 * device channel, in channel order.
	 */
	private UICheckBox m_iVideoChannelCheck[] = null;
	private UICheckBox m_iSingleVideoChannelCheck[] = null;
	
	private LivePlaybackView m_pLiveTimeView = null;

	private VideoView m_pPlayVideoView = null;
	private SeekBar m_pTimeBar = null;
	int iVideoPlayerHeight = 0;
	private Button m_pLivePlayBtn = null;
	private Button m_pLiveStopBtn = null;
	private Button m_pLiveAddBtn = null;
	private Button m_pLiveSubBtn = null;
	private Button m_pLiveAudioBtn = null;
	private TextView m_pLiveSpeedText = null;
	private AbsoluteLayout iControlLayout = null;
	private TextView m_pStartTimeText = null;
	private TextView m_pEndTimeText = null;
	/**
	 * Second after midnight of the chosen day where the playback window starts. Together with
	 * m_iLiveEndTime it bounds the seek bar, the progress figure and the stop requests.
	 */
	int m_iStartTime = 0;
	/**
	 * 1-based channel being played. Requests build its channel bit as 1 << (m_iPlayChannel - 1),
	 * so channel 3 gives 4.
	 */
	private int m_iPlayChannel = 0;
	Object computemutex = new Object();
	Timer m_CheckTimer;
	TimerTask m_CheckTimerTask;
	ServerBase m_ServerClient = null;
	/**
	 * One entry per channel on the time view, by zero-based index, holding the latest section end
	 * found for that channel in seconds after midnight. A touch later than this value is refused
	 * with the no-data message.
	 */
	private ArrayList<DVR3NET_SECTION_INFO> iLiveSearchList = new ArrayList<DVR3NET_SECTION_INFO>();
	private ArrayList<Integer> iLiveEndTimeList = new ArrayList<Integer>();
	/**
	 * Last percentage written to the seek bar. Message 1015 only moves the bar when a new figure
	 * is larger than this one.
	 */
	private int m_iProgress = 0;
	boolean m_bGpsRecThreading = false;
	boolean m_bGpsRecPlaying = false;
	int m_iPlayIndex = 0;
	boolean m_bCloseMapView = false;
	boolean m_bRecDataFinish = false;
	ProgressDialog pd;
	ServerInterface _playbackApp = this;

	private int m_iGpsEndTime = 0;
	/**
	 * End of the playback window in seconds after midnight. It is 0 when no playback view is open.
	 */
	private int m_iLiveEndTime = 0;

	/**
	 * m_bLivePlay is true while playing and false while paused. m_bLiveStop is true after a stop:
	 * the next play then starts a new stream from m_iStartTime instead of resuming, and
	 * onVideoData drops frames while it is set.
	 */
	private boolean m_bLivePlay = false;
	private boolean m_bLiveStop = false;
	/**
	 * Speed codes offered in the speed popup, filled by addSpeedConfigArea. GetSpeedText turns
	 * each code into its label.
	 */
	private ArrayList<Integer> m_SpeedList = new ArrayList<Integer>();
	private boolean m_bTiming = true;
	private long m_lBeginTime = 0;
	private long m_lCurTime = 0;
	private boolean m_iSendHeartThreadClosing;
	private DeviceItem m_DeviceItem = null;
	private int m_iServerType = 0;
	private int m_iTotalCount = 0;
	private boolean m_bIsReturnMainMethod = false;
	private ArrayList<DVR3NET_SECTION_INFO> iDVR3LiveSearchList = new  ArrayList<DVR3NET_SECTION_INFO>();
	private ArrayList<DVR4_TVT_REC_FILE_INFO> iDVR4LiveSearchList =   new ArrayList<DVR4_TVT_REC_FILE_INFO>();
	private ArrayList<RECORD_EVENT_LOG> iNVMSLiveSearchList =   new ArrayList<RECORD_EVENT_LOG>();
	/**
	 * Epoch seconds of local midnight of the chosen day. It is added to the seconds-after-midnight
	 * times when requests are built, and subtracted from frame times to get progress.
	 */
	private int m_iNowTime = 0;
	/**
	 * Time of the last frame shown, in the frames' own clock. Type 10 speed changes resume from
	 * it; 0 means unknown, and the time is then rebuilt from m_iPlayTime.
	 */
	private long m_lPrevisouTimeStamp = 0;
	private PushMessageView m_iPushMessageView = null;
	/**
	 * 1 while a pushed alarm is being played back, so search replies go straight to
	 * PlayAlarmChannel. It is -1 otherwise, and Return resets it.
	 */
	private int m_iPushMessageType = -1;
	/**
	 * Current speed code, where 6 is the 1X code. m_iNeedSkipFrameCount is how many key frames to
	 * drop between shown ones at this speed, and m_iSkipFrameCount counts the drops since the last
	 * shown frame.
	 */
	private int m_iSpeedModel = 6;
	private int m_iNeedSkipFrameCount = 0;
	private int m_iSkipFrameCount = 0;
	/**
	 * Counts type 10 search replies that came back empty. It is compared with the number of
	 * checked channels before the no-data message is shown.
	 */
	private int m_iNVMSDataSize = 0 ;
	
	/**
	 * Text shown for CHN_UNSPPORT_PLAYBACK. Each new search empties it.
	 */
	private String m_iNoauthChannel = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Marks the playback screen as active in GlobalUnit; Return and JumpToLive clear the flag
		// again.
		GlobalUnit.m_bPlaybackView = true;

		// When the activity is rebuilt from saved state, the device lists are reloaded and the
		// device saved by onSaveInstanceState is made current again.
		if (savedInstanceState != null)
		{
			GlobalUnit.m_GlobalItem.ReadFavDevice();
			GlobalUnit.m_GlobalItem.ReadDevice();
			m_DeviceItem = (DeviceItem) savedInstanceState
					.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(m_DeviceItem);
		}
		else
		{
			m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}
		// The server type chooses the protocol of every request. The channel count sizes the local
		// scan.
		if (m_DeviceItem != null)
		{
			m_iServerType = m_DeviceItem.m_iSeverType;
			m_iTotalCount = m_DeviceItem.m_iTotalChannelCount;
		}
		GlobalUnit.HideStatusBar(this);

		SharedPreferences sp = getSharedPreferences("Insight",
				Context.MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);

		GlobalUnit.m_GlobalItem.setLoginInterface(this);

		// The layout must exist first, because InitDeviceData and showCHList fill and switch the
		// list views it creates.
		SetupLayout();
		// Without content authority only the title bar is built, with the right button hidden, and
		// no lists are filled.
		if (GlobalUnit.m_bContentAuthority)
		{
			initNetworkData();
			InitDeviceData();
			showCHList(true);
			registerForContextMenu(RecordList);
		}
		// The push message view is shared. It is pointed at this activity and sized to the area
		// between the title bar and a bottom strip of the same height.
		m_iPushMessageView =  PushMessageView.GetPushMessageView();
		if(m_iPushMessageView!=null)
		{
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
			m_iPushMessageView.UpdateLayout(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight*2);
		}
		// An alarm intent carries the device address, channel and time in seconds. The time is
		// turned into milliseconds for Date, and channel -1 means there is nothing to play.
		boolean isAlarm = false;
		Intent intent=getIntent(); 
		if(intent!=null)
		{
			isAlarm = intent.getBooleanExtra("Playback_Boolean", false);
		}
		if(isAlarm)
		{
			String strServerAddress = intent.getStringExtra("Playback_Address");
			m_iPlayChannel = intent.getIntExtra("Playback_Channel",1);
			m_lPlaybackTime = intent.getLongExtra("Playback_Time",0);
			m_lPlaybackTime*= 1000;
			m_iPushMessageType = 1;
			if(m_iPlayChannel != -1)
			{
				// The alarm's device becomes the target, and its server type replaces the one read
				// above.
				GlobalUnit.m_strServerAddress = strServerAddress;
				m_DeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strServerAddress);
				m_iServerType = m_DeviceItem.m_iSeverType;
				PlayAlarmView();
			}

		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// If a playback view was playing, sends the resume code 1284, the same code LivePlay sends
		// when play is switched on.
		if(m_pPlaybackLayout != null && m_bLivePlay)
		{
			RequestPauseLiveData(1284);
		}
		if(m_iPushMessageView!=null)
		{
			m_iPushMessageView.ShowLayout();
			
		}
		

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Sends the pause code 1283 when the screen goes to the background during playback.
		if(m_pPlaybackLayout != null && m_bLivePlay)
		{
			RequestPauseLiveData(1283);
		}
		
		// When the activity is leaving for Main, the push view is left shown for the next screen.
		if(!m_bIsReturnMainMethod)
		{
			if(m_iPushMessageView!=null)
			{
				m_iPushMessageView.HideLayout();
			}
		}
	
	}

	void initNetworkData()
	{

		// Adopts the device's server client. Only types 6, 8 and 10 have the client's callbacks
		// pointed at this activity, so other types receive no frames or search replies here.
		if (m_DeviceItem != null && m_DeviceItem.m_ServerClient != null)
		{
			m_ServerClient = m_DeviceItem.m_ServerClient;
		}

		if ((m_iServerType == 6 || m_iServerType == 8
				|| m_iServerType == 10)
				&& m_ServerClient != null)
		{
			m_ServerClient.setInterface(this);
		}

	}

	void SetupLayout()
	{
		// Scales the title bar and return button from the 240x320 grid. A 480x800 screen gives a
		// 75-pixel bar and a button 90 wide and 60 tall.
		iTitleHeight = (GlobalUnit.m_iScreenHeight * TITLE_HEIGHT) / 320;
		iReturnButtonHeight = (GlobalUnit.m_iScreenHeight * RETURN_BUTTON_HEIGHT) / 320;
		iReturnButtonWidth = (GlobalUnit.m_iScreenWidth * RETURN_BUTTON_WIDTH) / 240;
		
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		// Every later view (search, time chart, playback) is added to this same root, so each one
		// draws above the views added before it.
		setContentView(layout);
		addTitleArea();
		addListViewArea();
		// The search view and the speed popup are built up front only for remote-capable types.
		// ShowSearchViewArea builds the search view later if it is still null.
		if (GlobalUnit.m_bContentAuthority &&(m_iServerType == 6
				|| m_iServerType == 8
				|| m_iServerType == 10))
		{
			addSearchViewArea();
			addSpeedConfigArea();
		}
	}

	/**
	 * Builds the title bar: a centered title, a return button on the left and a right button whose
	 * text and listener change with the current screen. Both buttons are inset by half the gap
	 * between bar height and button height, e.g. (75 - 60) / 2 = 7 pixels.
	 */
	void addTitleArea()
	{
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.palyback), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, layoutTitle,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);
		GlobalUnit.getTextView(
				this,
				R.drawable.buttonback,
				getString(R.string.returns),
				Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER,
				ReturnClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth,
						iReturnButtonHeight, (iTitleHeight-iReturnButtonHeight)/2, (iTitleHeight-iReturnButtonHeight)/2));
		txtClear = GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.remote), Color.WHITE,
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, GpsClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth, iReturnButtonHeight, 
						GlobalUnit.m_iScreenWidth-iReturnButtonWidth-(iTitleHeight-iReturnButtonHeight)/2,
						(iTitleHeight - iReturnButtonHeight) / 2));
		// The right button starts as the remote playback entry when CheckIsCanRemotePlayback
		// allows it, and as clear-local-records otherwise.
		if (GlobalUnit.m_bContentAuthority)
		{
			if (CheckIsCanRemotePlayback())
			{
				txtClear.setText(R.string.remote);
				txtClear.setOnClickListener(GpsClickListen);
			}
			else
			{
				txtClear.setText(R.string.clear);
				txtClear.setOnClickListener(ClearClickListen);
			}

		}
		else
		{
			txtClear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The channel list and the record list fill the same area below the title bar; showCHList
	 * decides which one is visible.
	 */
	void addListViewArea()
	{
		layoutListView = new AbsoluteLayout(this);
		layoutListView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth,
				(GlobalUnit.m_iScreenHeight - iTitleHeight), 0, iTitleHeight));
		layout.addView(layoutListView);
		CHList = new ListView(this);
		CHList.setBackgroundColor(Color.WHITE);
		CHList.setCacheColorHint(Color.WHITE);
		CHList.setDivider(new ColorDrawable(Color.GRAY));
		CHList.setDividerHeight(2);
		layoutListView
				.addView(
						CHList,
						new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
								(GlobalUnit.m_iScreenHeight - iTitleHeight), 0,
								0));
		RecordList = new ListView(this);
		RecordList.setBackgroundColor(Color.WHITE);
		RecordList.setCacheColorHint(Color.WHITE);
		RecordList.setDivider(new ColorDrawable(Color.GRAY));
		RecordList.setDividerHeight(2);
		// A white selector hides the list's own highlight. The selected row is painted orange by
		// the adapter and the record listeners instead.
		RecordList.setSelector(new ColorDrawable(Color.WHITE));
		layoutListView.addView(RecordList,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						(GlobalUnit.m_iScreenHeight - iTitleHeight), 0, 0));

		// Remembered title that HideSearchLayout restores when it leaves the search view.
		iTitleTxt = getString(R.string.choosechannel);
	}

	/**
	 * Builds the remote search view. It has channel checkboxes (all checked) in a scroll area, an
	 * all toggle, year, month and day wheels set to today, and for type 6 a time, file and event
	 * tab bar. It ends invisible; HideSearchLayout(false) shows it.
	 */
	void addSearchViewArea()
	{
		final int DEFAULT_TOP = (GlobalUnit.m_iScreenHeight * 5)/ 320;
		// Channel boxes sit four to a row. The scroll area is sized for four rows of boxes plus
		// spacing, and any further rows scroll.
		final int iCheckWidth = GlobalUnit.m_iScreenWidth/4;
		final int iCheckBoxHeight = (GlobalUnit.m_iScreenWidth * 15)/ 240;
		final int iNaviHeight = (GlobalUnit.m_iScreenWidth * 20)/ 240;
		final int iNaviLeft = (GlobalUnit.m_iScreenHeight * 10)/ 320;
		final int iScrollHeight = iCheckBoxHeight*4+DEFAULT_TOP*6;
		int iTop =0;
		m_pSearchLayout = new AbsoluteLayout(this);
		m_pSearchLayout
				.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, (GlobalUnit.m_iScreenHeight - iTitleHeight), 0, iTitleHeight));
		m_pSearchLayout.setBackgroundResource(R.drawable.background_setting);
		layout.addView(m_pSearchLayout);
		txtTitle.setText(getString(R.string.liveplayback));
		GlobalUnit
				.getTextView(
						this,
						0,
						getString(R.string.selectchannel),
						Color.WHITE,
						GlobalUnit.m_BigTextSize,
						Gravity.CENTER_VERTICAL,
						null,
						m_pSearchLayout,
						new AbsoluteLayout.LayoutParams(
								GlobalUnit.m_iScreenWidth, iNaviHeight,
								iNaviLeft, iTop));

		GlobalUnit
				.getTextView(
						this,
						0,
						getString(R.string.Configure_Schedule_All),
						Color.WHITE,
						GlobalUnit.m_BigTextSize,
						Gravity.CENTER_VERTICAL,
						null,
						m_pSearchLayout,
						new AbsoluteLayout.LayoutParams(iCheckWidth, iNaviHeight,
								iCheckWidth / 4+iCheckWidth*2, iTop));
		// The all toggle starts checked, matching the boxes and bIsCheckAll.
		m_iVideoChannelCheckAll = new UICheckBox(this);
		m_iVideoChannelCheckAll
				.setLayoutParams(new AbsoluteLayout.LayoutParams((iCheckWidth * 2) / 3,
						iCheckBoxHeight, iCheckWidth / 4+iCheckWidth*3, iTop));
		m_iVideoChannelCheckAll.SetupUI("");
		m_iVideoChannelCheckAll.SetDelegate(m_iCheckAllBoxClick);
		m_iVideoChannelCheckAll.SetCheckState(true);

		m_pSearchLayout.addView(m_iVideoChannelCheckAll);
		
		iTop +=iNaviHeight+DEFAULT_TOP;
		
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iScrollHeight,0,iTop));
		m_pSearchLayout.addView(scroll);

		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iScrollHeight,0,0));
		scroll.addView(iLayout);
		
		int iCheckTop = 0;
		// Needs m_DeviceItem. There is one box per device channel, labelled with its 1-based
		// channel number.
		m_iVideoChannelCheck = new UICheckBox[m_DeviceItem.m_iTotalChannelCount];
		for (int i = 0; i < m_iVideoChannelCheck.length; i++)
		{
			m_iVideoChannelCheck[i] = new UICheckBox(this);
			// Every fourth box starts a new row. On a 480-wide screen iCheckWidth is 120, so box 5
			// (i = 4) starts the second row at x = 30 and box 6 sits at x = 150.
			if (i != 0 && i % 4 == 0)
			{
				iCheckTop += (DEFAULT_TOP * 2 + iCheckBoxHeight);
			}
			m_iVideoChannelCheck[i].setLayoutParams(new AbsoluteLayout.LayoutParams(
					(iCheckWidth * 2) / 3, iCheckBoxHeight, iCheckWidth / 4+iCheckWidth * (i % 4), iCheckTop));
			m_iVideoChannelCheck[i].SetupUI(Integer.toString(i + 1));
			m_iVideoChannelCheck[i].SetCheckState(true);

			m_iVideoChannelCheck[i].SetDelegate(m_iCheckBoxClick);

			iLayout.addView(m_iVideoChannelCheck[i]);
			
			if(i==0)
			{
				m_iPlayChannel = 1;
			}
			
		}

		// The grid's height is its rows plus one more row step, capped at the scroll height, and
		// the date label is placed below that.
		iCheckTop +=(DEFAULT_TOP * 2 + iCheckBoxHeight);
		if(iCheckTop >= iScrollHeight)
		{
			iCheckTop = iScrollHeight;
		}
		iTop +=iCheckTop;
	
		GlobalUnit
		.getTextView(
				this,
				0,
				getString(R.string.selsetdata),
				Color.WHITE,
				GlobalUnit.m_BigTextSize,
				Gravity.CENTER_VERTICAL,
				null,
				m_pSearchLayout,
				new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iNaviHeight,
						iNaviLeft, iTop));
		
	
		iTop +=iNaviHeight+DEFAULT_TOP;
		
		final int iYWheelWidth = (GlobalUnit.m_iScreenWidth * 100) / 240;
		final int iMWheelWidth = (GlobalUnit.m_iScreenWidth * 60) / 240;
		final int iDWheelWidth = (GlobalUnit.m_iScreenWidth * 60) / 240;
		final int iWheelLeft = (GlobalUnit.m_iScreenWidth-iYWheelWidth-iMWheelWidth-iDWheelWidth)/2;
		// The wheels show five rows, or three when less than 90/320 of the screen is left below
		// their top.
		int iVisibleItem = 5;
		if(GlobalUnit.m_iScreenHeight - iTop - iTitleHeight < (GlobalUnit.m_iScreenHeight * 90/320))
		{
			iVisibleItem = 3;
		}
		// A Simplified Chinese UI orders the wheels year, month, day; other languages order them
		// month, day, year. Their widths are 100, 60 and 60 of 240, centered as a group.
		if(GlobalUnit.m_strLanguage.indexOf("zh-CN")!=-1)
		{
			m_pYearWheel = new WheelView(this);
			m_pYearWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iYWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft, iTop));
			m_pYearWheel.setCyclic(false);
			m_pYearWheel.setVisibleItems(iVisibleItem);

			m_pMonthWheel = new WheelView(this);
			m_pMonthWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iMWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft+iYWheelWidth, iTop));
			m_pMonthWheel.setCyclic(true);
			m_pMonthWheel.setVisibleItems(iVisibleItem);

			m_pDayWheel = new WheelView(this);
			m_pDayWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iDWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft+iYWheelWidth+iMWheelWidth, iTop));
			m_pDayWheel.setCyclic(true);
			m_pDayWheel.setVisibleItems(iVisibleItem);
		}
		else
		{
			m_pMonthWheel = new WheelView(this);
			m_pMonthWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iMWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft, iTop));
			m_pMonthWheel.setCyclic(true);
			m_pMonthWheel.setVisibleItems(iVisibleItem);

			m_pDayWheel = new WheelView(this);
			m_pDayWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iDWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft+iMWheelWidth, iTop));
			m_pDayWheel.setCyclic(true);
			m_pDayWheel.setVisibleItems(iVisibleItem);
			
			m_pYearWheel = new WheelView(this);
			m_pYearWheel
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iYWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							iWheelLeft+iMWheelWidth+iDWheelWidth, iTop));
			m_pYearWheel.setCyclic(false);
			m_pYearWheel.setVisibleItems(iVisibleItem);
		}

		m_pSearchLayout.addView(m_pYearWheel);
		m_pSearchLayout.addView(m_pMonthWheel);
		m_pSearchLayout.addView(m_pDayWheel);

		// Each year label is its own index, so item 2000 reads 2000 and getCurrentItem() returns
		// the year.
		String m_iYearArray[] = new String[3000];
		String m_iMonthArray[] = new String[12];
		final String m_i28DayArray[] = new String[28];
		final String m_i29DayArray[] = new String[29];
		final String m_i30DayArray[] = new String[30];
		final String m_i31DayArray[] = new String[31];

		for (int i = 0; i < m_iYearArray.length; i++)
		{
			m_iYearArray[i] = i + "";
			m_iYearList.add(i);
		}
		m_pYearWheel.setAdapter(new ArrayWheelAdapter<String>(m_iYearArray));

		m_iMonthArray[0] = getString(R.string.Jan);
		m_iMonthArray[1] = getString(R.string.Feb);
		m_iMonthArray[2] = getString(R.string.Mar);
		m_iMonthArray[3] = getString(R.string.Apr);
		m_iMonthArray[4] = getString(R.string.May);
		m_iMonthArray[5] = getString(R.string.Jun);
		m_iMonthArray[6] = getString(R.string.Jul);
		m_iMonthArray[7] = getString(R.string.Aug);
		m_iMonthArray[8] = getString(R.string.Sep);
		m_iMonthArray[9] = getString(R.string.Oct);
		m_iMonthArray[10] = getString(R.string.Nov);
		m_iMonthArray[11] = getString(R.string.Dec);
		for (int i = 0; i < m_iMonthArray.length; i++)
		{
			m_iMonthList.add(i + 1);
		}
		m_pMonthWheel.setAdapter(new ArrayWheelAdapter<String>(m_iMonthArray));

		// One pass fills the 28-, 29-, 30- and 31-day label sets. The day wheel switches between
		// them as the month or the year changes.
		for (int i = 0; i < m_i31DayArray.length; i++)
		{
			if (i < 28)
			{
				m_i28DayArray[i] = "" + (i + 1);
			}
			if (i < 29)
			{
				m_i29DayArray[i] = "" + (i + 1);
			}
			if (i < 30)
			{
				m_i30DayArray[i] = "" + (i + 1);
			}
			m_i31DayArray[i] = "" + (i + 1);
			m_iDayList.add(i + 1);
		}
		m_pDayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i31DayArray));

		// A year change only matters while month item 1 is shown: years divisible by 4 get 29
		// days, all others 28.
		m_pYearWheel.addChangingListener(new WheelView.OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (m_pMonthWheel.getCurrentItem() == 1)
				{
					if ((m_pYearWheel.getCurrentItem()) % 4 == 0)
					{
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i29DayArray));
					} else
					{
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i28DayArray));
					}
				}
			}
		});

		// Month items 0, 2, 4, 6, 7, 9 and 11 get 31 days, item 1 gets 28 or 29 by the year rule
		// above, and the rest get 30.
		m_pMonthWheel.addChangingListener(new WheelView.OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (wheel.getCurrentItem() == 1)
				{
					if (m_pYearWheel != null
							&& (m_pYearWheel.getCurrentItem()) % 4 == 0)
					{
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i29DayArray));
					} else
					{
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i28DayArray));
					}
				} else if (wheel.getCurrentItem() == 0
						|| wheel.getCurrentItem() == 2
						|| wheel.getCurrentItem() == 4
						|| wheel.getCurrentItem() == 6
						|| wheel.getCurrentItem() == 7
						|| wheel.getCurrentItem() == 9
						|| wheel.getCurrentItem() == 11)
				{
					m_pDayWheel
							.setAdapter(new ArrayWheelAdapter<String>(
									m_i31DayArray));
				} else
				{
					m_pDayWheel
							.setAdapter(new ArrayWheelAdapter<String>(
									m_i30DayArray));
				}

			}
		});

		// Starts on today's date: the year item is the year number, and the month and day items
		// are their 1-based values minus one.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		m_pYearWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)));

		formatter = new SimpleDateFormat("MM");
		m_pMonthWheel
				.setCurrentItem(Integer.parseInt(formatter.format(curDate)) - 1);

		formatter = new SimpleDateFormat("dd");
		m_pDayWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)) - 1);

		// Type 6 searches by time, file or event: the menu bar at the bottom picks m_iMenuBarID.
		if (m_iServerType == 6)
		{
			// The tab bar sits one title height above the screen bottom. It has three equal-weight
			// tabs with time selected first, and m_iBottomChooseClick stores the tag of the tab
			// tapped.
			AbsoluteLayout naviLayout = new AbsoluteLayout(this);
			naviLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0,
					GlobalUnit.m_iScreenHeight - iTitleHeight * 2));
			naviLayout.setBackgroundResource(R.drawable.tableback);
			m_pSearchLayout.addView(naviLayout);
			m_iBottomTabBar = new CMSMenuBar(this);
			m_iBottomTabBar.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
			naviLayout.addView(m_iBottomTabBar);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 3, iTitleHeight);
			l.weight = 1;
			l.leftMargin = 1;
			m_iBottomTabBar.setTabLayoutParams(l);
			m_iBottomTabBar.setOnTabClickedListener(m_iBottomChooseClick);
			CMSMenuBar.QTab tab1 = m_iBottomTabBar.newTab();
			tab1.setText(getString(R.string.time));
			tab1.setTag(TIME_SEARCH);
			tab1.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab1.setIcon(R.drawable.cfg_n_record_time, R.drawable.cfg_n_record_time);
			m_iBottomTabBar.addTab(tab1);
			CMSMenuBar.QTab tab2 = m_iBottomTabBar.newTab();
			tab2.setText(getString(R.string.Configure_UI_Item_Record));
			tab2.setTag(FILE_SEARCH);
			tab2.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab2.setIcon(R.drawable.mp4item, R.drawable.mp4item);
			m_iBottomTabBar.addTab(tab2);
			CMSMenuBar.QTab tab3 = m_iBottomTabBar.newTab();
			tab3.setText(getString(R.string.Configure_NVMS_Record_Event));
			tab3.setTag(EVENT_SEARCH);
			tab3.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab3.setIcon(R.drawable.cfg_n_record_event, R.drawable.cfg_n_record_event);
			m_iBottomTabBar.addTab(tab3);
			m_iBottomTabBar.setSelectedTab(0);
		}
		// Built hidden; HideSearchLayout(false) shows it and turns the right button into the
		// search button.
		m_pSearchLayout.setVisibility(View.INVISIBLE);
	}

	void ConfirmCheckAllState()
	{

	}

	/**
	 * Builds the time view that opens once a search returns data. It has single-choice channel
	 * boxes with channel 1 selected and a LivePlaybackView on which GpsRechandler draws the found
	 * sections. Touching a time within the chosen channel's recorded range starts playback there.
	 */
	void addLiveRecTime()
	{
		m_pGpsTimeLayout = new AbsoluteLayout(this);
		m_pGpsTimeLayout
				.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, (GlobalUnit.m_iScreenHeight - iTitleHeight), 0, iTitleHeight));
		layout.addView(m_pGpsTimeLayout);
		m_pGpsTimeLayout.setBackgroundResource(R.drawable.background_setting);

		txtTitle.setText(R.string.time);
		txtClear.setVisibility(View.INVISIBLE);

		final int DEFAULT_TOP = (GlobalUnit.m_iScreenHeight * 5)/320;
		int iTop = DEFAULT_TOP;
		final int iCheckLeft = (GlobalUnit.m_iScreenWidth * 5)/240;
		final int iCheckWidth = GlobalUnit.m_iScreenWidth/4;
		final int iCheckHeight = (GlobalUnit.m_iScreenHeight * 20)/320;
		// The scroll area is eight checkbox heights tall; a taller grid scrolls.
		final int iCheckBoxHeight = (GlobalUnit.m_iScreenWidth * 20)/240;
		GlobalUnit.getTextView(
				this,
				0,
				getString(R.string.selectchannel),
				Color.WHITE,
				GlobalUnit.m_BigTextSize,
				Gravity.CENTER_VERTICAL,
				null,
				m_pGpsTimeLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iCheckHeight,
						iCheckLeft, iTop));
		iTop += iCheckHeight+DEFAULT_TOP;
		final int iScrollHeight = iCheckBoxHeight*8;
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iScrollHeight,0,iTop));
		m_pGpsTimeLayout.addView(scroll);

		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iScrollHeight,0,0));
		scroll.addView(iLayout);
		m_iSingleVideoChannelCheck = new UICheckBox[m_DeviceItem.m_iTotalChannelCount];
		int iCheckTop = 0;
		for (int i = 0; i < m_iSingleVideoChannelCheck.length; i++)
		{
			m_iSingleVideoChannelCheck[i] = new UICheckBox(this);
			if (i != 0 && i % 4 == 0)
			{
				iCheckTop += (DEFAULT_TOP * 2 + iCheckBoxHeight);
			}
			m_iSingleVideoChannelCheck[i].setLayoutParams(new AbsoluteLayout.LayoutParams(
					(iCheckWidth * 2) / 3, iCheckBoxHeight, iCheckWidth / 4+iCheckWidth * (i % 4), iCheckTop));
			m_iSingleVideoChannelCheck[i].SetupUI(Integer.toString(i + 1));
			m_iSingleVideoChannelCheck[i].SetCheckState((i == 0));

			iLayout.addView(m_iSingleVideoChannelCheck[i]);
			m_iSingleVideoChannelCheck[i].SetDelegate(SingleChannelConfListen);
			if (i == 0)
			{
				m_iPlayChannel = 1;
			}
			// One end-time slot per channel, starting at 0, which GpsRechandler fills later.
			iLiveEndTimeList.add(0);
		}
		iCheckTop +=(DEFAULT_TOP * 2 + iCheckBoxHeight);
		// When the grid is taller than the scroll area, its height is capped at the scroll height
		// plus one gap, so the chart starts below the scroll area.
		if(iCheckTop >= iScrollHeight)
		{
			iCheckTop = iScrollHeight + DEFAULT_TOP;
		}
		iTop +=iCheckTop;
		
		// The chart takes the rest of the screen above a bottom strip one title bar tall.
		int iPromptHeight = GlobalUnit.m_iScreenHeight - iTop - iTitleHeight;
		int iTimeHeight = iPromptHeight ;
		int iTimeWidth = (GlobalUnit.m_iScreenWidth * 220)/240;
		// The width is rounded down to a multiple of 24 and then widened by 4/240 of the screen.
		// On a 480-wide screen 440 becomes 432 and then 440.
		iTimeWidth = iTimeWidth - iTimeWidth % 24 + 4 * GlobalUnit.m_iScreenWidth/240;
		int iTimeLeft = (GlobalUnit.m_iScreenWidth - iTimeWidth) / 2;

		m_pLiveTimeView = new LivePlaybackView(this);
		m_pLiveTimeView.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth,
				iTimeHeight, iTimeLeft, iTop));
		m_pLiveTimeView.SetupLayout();
		// The touch callback receives the touched time in seconds after midnight.
		m_pLiveTimeView.setGpsTimeTouched(new GpsSearchView.GpsTimeTouched()
		{
			public void OnGpsTimeTouched(int time)
			{
				// A time later than the channel's latest section end has nothing to play, so
				// message 1011 shows the no-data box.
				if (time > iLiveEndTimeList.get(m_iPlayChannel - 1))
				{
					handler.sendEmptyMessage(1011);
				} else
				{
					// Otherwise the window runs from the touched second to that channel's last
					// section end. Message 1013 opens the playback view, and the stream request
					// goes out right away without waiting for that message.
					m_iLiveEndTime = iLiveEndTimeList.get(m_iPlayChannel - 1);
					m_iStartTime = time;
					m_iPlayTime = time;
					handler.sendEmptyMessage(1013);
					// Type 6 also clears queued frames and calls SendGetLastStreamError on its
					// client after the request.
					if (m_iServerType == 6)
					{
						RequestLiveData(false, time);
						if (m_ServerClient != null)
						{
							m_ServerClient.clearFrame();
							m_ServerClient.SendGetLastStreamError();
						}
					}
					else if(m_iServerType == 8)
					{

						RequestLiveData(false, time);
					}
					else if (m_iServerType == 10)
					{
						RequestLiveData(false, time);
					}
				}
			}
		});
		m_pLiveTimeView.SetLeft(iTimeLeft);

		m_pGpsTimeLayout.addView(m_pLiveTimeView);
	}

	void addFileTimeView()
	{

	}
	/**
	 * Builds the playback view above the time view: a video area, start and end time labels, a 0
	 * to 100 seek bar, and a bottom bar with play, stop, faster and slower buttons and a speed
	 * label. Orientation follows the sensor while the view is open, and the starting layout params
	 * are kept so orientationchange can restore them in portrait.
	 */
	void addPlayBackView()
	{
		m_iProgress = 0;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		txtTitle.setText(getString(R.string.palyback));
		m_bLiveStop = false;
		m_bLivePlay = true;
		final int DEFAULT_TOP = (GlobalUnit.m_iScreenHeight * 5)/320;
		final int iLayoutHeight = (GlobalUnit.m_iScreenHeight -  iTitleHeight) ;
		m_pPlaybackLayout = new AbsoluteLayout(this);
		iPlaybackParams = new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iLayoutHeight,0,iTitleHeight);
		m_pPlaybackLayout.setLayoutParams(iPlaybackParams);
		m_pPlaybackLayout.setBackgroundResource(R.drawable.background_setting);
		layout.addView(m_pPlaybackLayout);
		int iTop = 0;
		// The video area is twice 100/320 of the screen height, and the control area takes what
		// remains below it.
		iVideoPlayerHeight = (GlobalUnit.m_iScreenHeight * 100)/320;
		m_pPlayVideoView = new VideoView(this, null);
		m_pPlayVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight*2, 0, iTop));
		m_pPlayVideoView.setServerName(m_DeviceItem.m_strServerName);
		m_pPlayVideoView.setPlayerIndex(m_iPlayChannel);
		m_pPlayVideoView.setRemoteLive(true);
		m_pPlayVideoView.SetupLayout();
		m_pPlayVideoView.setBackgroundColor(Color.BLACK);
		m_pPlayVideoView.HideStatusView();
		m_pPlayVideoView.setServerAddress(m_DeviceItem.m_strServerAddress);
		m_pPlayVideoView.setServerClient(m_DeviceItem.m_ServerClient);
		m_pPlaybackLayout.addView(m_pPlayVideoView);
		iTop += iVideoPlayerHeight*2+DEFAULT_TOP;

		 final int iControlHeight = iLayoutHeight - iVideoPlayerHeight*2 - DEFAULT_TOP;
		iControlLayout = new AbsoluteLayout(this);
		iControlParams = new  AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iControlHeight,0,iTop);
		iControlLayout.setLayoutParams(iControlParams);
		m_pPlaybackLayout.addView(iControlLayout);
		iTop = 0;
		final int iTimeWidth = GlobalUnit.m_iScreenWidth/2;
		final int iTimeHeight = (GlobalUnit.m_iScreenHeight * 20)/320;
		final int iTimeLeft = (GlobalUnit.m_iScreenWidth * 5)/240;
		// Turns seconds after midnight into zero-padded hh:mm:ss, e.g. 3725 gives 01:02:05.
		int hour = m_iStartTime / 3600;
		int minute = (m_iStartTime % 3600) / 60;
		int second = (m_iStartTime % 3600) % 60;
		String startTime = (hour < 10 ? "0" + hour : hour) + ":"
				+ (minute < 10 ? "0" + minute : minute) + ":"
				+ (second < 10 ? "0" + second : second);
		m_pStartTimeText = GlobalUnit
				.getTextView(
						this,
						0,
						startTime,
						Color.WHITE,
						GlobalUnit.m_SmallTextSize,
						Gravity.CENTER_VERTICAL,
						null,
						iControlLayout,
						new AbsoluteLayout.LayoutParams(iTimeWidth, iTimeHeight,
								iTimeLeft, iTop));

		hour = m_iLiveEndTime / 3600;
		minute = (m_iLiveEndTime % 3600) / 60;
		second = (m_iLiveEndTime % 3600) % 60;
		String endTime = (hour < 10 ? "0" + hour : hour) + ":"
				+ (minute < 10 ? "0" + minute : minute) + ":"
				+ (second < 10 ? "0" + second : second);
		m_pEndTimeText = GlobalUnit
				.getTextView(
						this,
						0,
						endTime,
						Color.WHITE,
						GlobalUnit.m_SmallTextSize,
						Gravity.CENTER_VERTICAL | Gravity.RIGHT,
						null,
						iControlLayout,
						new AbsoluteLayout.LayoutParams(
								iTimeWidth,
								iTimeHeight,
								GlobalUnit.m_iScreenWidth - iTimeWidth - iTimeLeft,
								iTop));
		iTop += iTimeHeight;

		final int iBarWidth = (int) (GlobalUnit.m_iScreenWidth * 0.8);
		final int iBarHeight = (GlobalUnit.m_iScreenHeight * 15)/320;
		final int iBarLeft = (GlobalUnit.m_iScreenWidth - iBarWidth) / 2;

		m_pTimeBar = new SeekBar(this);
		m_pTimeBar
				.setLayoutParams(new AbsoluteLayout.LayoutParams(iBarWidth,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, iBarLeft,
						iTop));
		m_pTimeBar.setMax(100);
		// Seeks only when the thumb is released. The chosen percentage maps onto the window: 50 in
		// a 3600 to 7200 window gives 5400.
		m_pTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.e("onProgressChanged", "progress changed,the progress is " + seekBar.getProgress());
				int time = (seekBar.getProgress() * (m_iLiveEndTime-m_iStartTime))/100 + m_iStartTime;
				System.err.println("time:"+time + ",m_iStartTime:" +  m_iStartTime);
				if (time > m_iLiveEndTime)
					showMessageBox(getString(R.string.remoteovertime));
				else {
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playpause);
					m_bLivePlay = true;
					// Types 6 and 10 seek by stopping the old stream at m_iStartTime and starting
					// a new one at the chosen second.
					if (m_iServerType == 6)
					{
						RequestLiveData(true, m_iStartTime);
						m_iPlayTime = time;
						RequestLiveData(false, time);
					}
					else if (m_iServerType == 8)
					{
						// Type 8 seeks inside the running stream through RequestProgressChanged.
						// At a speed other than 1X it first sends the resume code, which also
						// resets the speed to 1X.
						if(m_iSpeedModel != 6)
						{
							RequestPauseLiveData(1284);
						}
						m_iPlayTime = time;

						RequestProgressChanged(time);

					} else if (m_iServerType == 10)
					{
						RequestLiveData(true, m_iStartTime);
						m_iPlayTime = time;
						RequestLiveData(false, time);

					}

					// Forgets the last frame time, so a later type 10 speed change rebuilds it
					// from m_iPlayTime.
					m_lPrevisouTimeStamp = 0;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		iControlLayout.addView(m_pTimeBar);
		iTop += (iBarHeight + DEFAULT_TOP);

		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		// The button bar fills the bottom strip of the control area, one title bar tall.
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iTitleHeight, 0, iControlHeight - iTitleHeight));
		iControlLayout.addView(iLayout);

		GlobalUnit.getTextView(this, R.drawable.toolbarback, "", Color.WHITE,
				0, Gravity.CENTER,
				null,
				iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0,
						0));

		// The bar has six button-width slots and seven equal gaps. On a 480-wide screen the
		// buttons are 40 pixels and the gaps (480 - 240) / 7 = 34 pixels; the speed label takes
		// two slots plus one gap.
		final int iBtnWidth = (GlobalUnit.m_iScreenWidth * 20)/240;
		final int iBtnHeight = iBtnWidth;
		final int iBtnLeft = (GlobalUnit.m_iScreenWidth - iBtnWidth * 6) / 7;
		final int iBtnTop = (iTitleHeight - iBtnHeight) / 2;

		m_pLivePlayBtn = GlobalUnit.getButton(this, R.drawable.playpause,
				PlayClickListen, iLayout, new AbsoluteLayout.LayoutParams(iBtnWidth,
						iBtnHeight, iBtnLeft, iBtnTop));

		m_pLiveStopBtn = GlobalUnit.getButton(this, R.drawable.playstop,
				StopClickListen, iLayout, new AbsoluteLayout.LayoutParams(iBtnWidth,
						iBtnHeight, iBtnLeft * 2 + iBtnWidth, iBtnTop));


		m_pLiveAddBtn = GlobalUnit.getButton(this, R.drawable.playadd,
				PlayAddClickListen, iLayout, new AbsoluteLayout.LayoutParams(iBtnWidth,
						iBtnHeight, iBtnWidth*2 + iBtnLeft * 3, iBtnTop));

		m_pLiveSubBtn = GlobalUnit.getButton(this, R.drawable.playsub,
				PlaySubClickListen, iLayout, new AbsoluteLayout.LayoutParams(iBtnWidth,
				iBtnHeight, iBtnWidth *3+ iBtnLeft * 4, iBtnTop));

		m_pLiveSpeedText = GlobalUnit.getTextView(this, 0, "1X", Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iBtnWidth * 2 + iBtnLeft, iBtnHeight,
						iBtnWidth * 4 + iBtnLeft * 5, iBtnTop));

	}

	private int m_iCurrentData = 0;

	/**
	 * Makes iChannel (1-based) the only checked box on the time view and the channel to play. The
	 * box label is parsed as the channel number, and out-of-range values are ignored.
	 */
	void selectSingleChannel(int iChannel)
	{
		if (iChannel < 1 || iChannel > m_iSingleVideoChannelCheck.length)
		{
			return;
		}
		UICheckBox checkBox = m_iSingleVideoChannelCheck[iChannel - 1];

		m_iPlayChannel = Integer.parseInt(checkBox.GetText()) < 0 ? m_iPlayChannel
				: Integer.parseInt(checkBox.GetText());
		checkBox.SetCheckState(true);

		for (int i = 0; i < m_iSingleVideoChannelCheck.length; ++i)
		{
			if (i != (iChannel - 1))
			{
				m_iSingleVideoChannelCheck[i].SetCheckState(false);
			}
		}
	}

	/**
	 * True when the video view is already set to play iChannel.
	 */
	boolean checkPlayerExist(int iChannel)
	{
		boolean bExist = false;
		if (m_pPlayVideoView.getPlayerIndex() == iChannel)
		{
			bExist = true;
		}
		return bExist;
	}

	/**
	 * Landscape hides the title and controls and stretches the playback layout and the video to
	 * the full screen. Portrait restores the params saved in addPlayBackView. The playback view
	 * must already exist, because iControlLayout and m_pPlaybackLayout are used without null
	 * checks.
	 */
	void orientationchange(final int orientation)
	{
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			layoutTitle.setVisibility(View.INVISIBLE);
			iControlLayout.setVisibility(View.INVISIBLE);
			GlobalUnit.m_bFull = true;


			m_pPlaybackLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
					 GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0,0));
			iControlLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
					 GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0,0));
			m_pPlayVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0));

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layoutTitle.setVisibility(View.VISIBLE);
			iControlLayout.setVisibility(View.VISIBLE);
			m_pPlaybackLayout.setLayoutParams(iPlaybackParams);
			iControlLayout.setLayoutParams(iControlParams);
			GlobalUnit.m_bFull = false;
			if(m_pPlayVideoView != null)
			{
				m_pPlayVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iVideoPlayerHeight*2, 0, 0));
			}

		}
		// The video view lays itself out again for its new size.
		if(m_pPlayVideoView != null)
		{
			m_pPlayVideoView.SetupLayout();
		}
	}

	/**
	 * Shows either the channel list or the record list with a matching title, and stores that
	 * title for HideSearchLayout.
	 */
	void showCHList(boolean m_bShow)
	{
		if (m_bShow)
		{
			RecordList.setVisibility(View.INVISIBLE);
			CHList.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.choosechannel));
		}
		else
		{
			CHList.setVisibility(View.INVISIBLE);
			RecordList.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.choosefile));
		}
		iTitleTxt = txtTitle.getText().toString();
	}

	/**
	 * Rescans local storage and rebuilds the channel rows, one "CH: n" row per channel that has
	 * recordings. Tapping a row opens that channel's records.
	 */
	void InitDeviceData()
	{
		myCHlist.clear();
		readRecordFile();
		String iName = null;
		String jName = null;
		// Drops repeated channel names before the rows are built.
		for (int i = 0; i < m_CHList.size(); ++i)
		{
			iName = m_CHList.elementAt(i);
			for (int j = (i + 1); j < m_CHList.size(); ++j)
			{
				jName = m_CHList.elementAt(j);
				if (iName.equals(jName))
				{
					m_CHList.removeElement(jName);
				}
			}
		}
		for (int i = 0; i < m_CHList.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.channelitem);
			map.put("ItemName", "CH: " + m_CHList.elementAt(i));
			myCHlist.add(map);
		}
		mCHSchedule = new PlaybackItemAdaper(this, myCHlist);
		CHList.setAdapter(mCHSchedule);
		CHList.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * For each channel from 1 to m_iTotalCount, looks in that channel's folder under the device's
	 * m_strMac folder on both the SD card root and GlobalUnit.PATH. A channel is listed once if
	 * either root holds an .avi file for it.
	 */
	void readRecordFile()
	{
		m_CHList.removeAllElements();
		for (int i = 1; i < (m_iTotalCount + 1); i++)
		{
			searchRecord(GlobalUnit.m_SdcardPath + "/Insight/"
					+ m_DeviceItem.m_strMac, Integer.toString(i));
			searchRecord(GlobalUnit.PATH + "/Insight/"
					+ m_DeviceItem.m_strMac, Integer.toString(i));
		}
	}

	/**
	 * Adds strChannel to m_CHList if the folder holds a file whose path contains ".avi". It stops
	 * at the first such file and does not add a channel that is already listed. For a folder that
	 * does not exist, listFiles returns null and the method returns.
	 */
	void searchRecord(String strFilePath, String strChannel)
	{
		File dir = new File(strFilePath + "/" + strChannel);
		boolean bExit = false;
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if (!file.isDirectory())
			{
				String strFileName = file.getAbsolutePath();
				if (strFileName.indexOf(".avi") != -1)
				{
					for (int j = 0; j < m_CHList.size(); j++)
					{
						if (m_CHList.elementAt(j).equals(strChannel))
						{
							bExit = true;
							break;
						}
					}
					if (!bExit)
					{
						m_CHList.add(strChannel);
					}
					return;
				}
			}
		}
	}

	/**
	 * Walks the folder tree and appends every path containing ".avi" to GlobalUnit.m_RecordList.
	 * Callers clear the list first.
	 */
	void searchRecord(String strFilePath)
	{
		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if (file.isDirectory())
			{
				searchRecord(file.getAbsolutePath());
			} else
			{
				String strFileName = file.getAbsolutePath();
				if (strFileName.indexOf(".avi") != -1)
				{
					GlobalUnit.m_RecordList.add(strFileName);
				}
			}
		}
	}

	/**
	 * Back step shared by the return button, the back key and several handler messages.
	 */
	void Return()
	{
		// Without content authority there are no layers to close: release the player, detach from
		// the client and go to Main.
		if(!GlobalUnit.m_bContentAuthority)
		{
			if (m_ServerClient != null)
			{
				freeAllPlayer();
				m_ServerClient.setInterface(null);
				m_ServerClient = null;
			}
			m_iSendHeartThreadClosing = false;
			GlobalUnit.m_GlobalItem
					.setLoginInterface(null);
			System.gc();
			GlobalUnit.m_bPlaybackView = false;
			m_bIsReturnMainMethod = true;
			Intent intent = new Intent(PlayBackListView.this, Main.class);
			startActivity(intent);
			finish();
		}
		else
		{
			// Closes the topmost visible layer in stacking order: playback, map, time view, search
			// view, record list. With none open it leaves for Main. Once m_bIsReturnMainMethod is
			// set, further calls do nothing.
			if(!m_bIsReturnMainMethod)
			{
				m_bTiming = false;
				m_iPushMessageType = -1;
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
				{
					// Returns to portrait first so the time view shows in the layout it was built
					// for. Then decoding stops and the stop request for the current window goes
					// out before the view is removed.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					orientationchange(Configuration.ORIENTATION_PORTRAIT);
					m_bLivePlay = false;
					m_bLiveStop = true;
					m_pTimeBar.setProgress(0);
					closePlayView();
					RequestLiveData(true, m_iStartTime);
					m_pPlaybackLayout.removeAllViews();
					layout.removeView(m_pPlaybackLayout);
					m_pPlaybackLayout = null;
					if (m_pLiveTimeView != null)
					{
						m_pLiveTimeView.setVisibility(View.VISIBLE);
					}
					txtTitle.setText(R.string.time);
					// An end of 0 marks that no playback window is open.
					m_iLiveEndTime = 0;
					if (m_ServerClient != null)
					{
						m_ServerClient.StopReceiveFrame(true);
						m_ServerClient.stopFrameThread();
						m_ServerClient.clearFrame();
					}
				}
				else if(m_pMapLayout!=null && m_pMapLayout.getVisibility() == View.VISIBLE)
				{
					m_bCloseMapView = false;
					m_bRecDataFinish = false;
					m_pMapLayout.removeAllViews();
					layout.removeView(m_pMapLayout);
					m_pMapLayout = null;
					m_iPlayIndex = 0;
					m_bGpsRecPlaying = false;
					m_bGpsRecThreading = false;
					txtTitle.setText(R.string.time);
				}
				else if(m_pGpsTimeLayout!=null && m_pGpsTimeLayout.getVisibility() == View.VISIBLE)
				{
					// Closing the time view clears its sections and end times and shows the search
					// view again.
					m_pLiveTimeView.clearData();
					m_pGpsTimeLayout.removeAllViews();
					layout.removeView(m_pGpsTimeLayout);
					m_pGpsTimeLayout = null;
					txtClear.setVisibility(View.VISIBLE);
					HideSearchLayout(false);
					iLiveEndTimeList.clear();

				} else if (m_pSearchLayout != null
						&& m_pSearchLayout.getVisibility() == View.VISIBLE) {
					HideSearchLayout(true);
				} else if (RecordList != null
						&& RecordList.getVisibility() == View.VISIBLE) {
					// From the record list it rescans, returns to the channel list and clears the
					// highlighted row.
					InitDeviceData();
					showCHList(true);
					m_iReSelIndex = -1;
				} else {
					// Before Main starts, the player is released and the callbacks are unhooked,
					// so the client no longer calls into this activity.
					if (m_ServerClient != null) {
						freeAllPlayer();
						m_ServerClient.setInterface(null);
						m_ServerClient = null;
					}
					m_iSendHeartThreadClosing = false;
					GlobalUnit.m_GlobalItem
							.setLoginInterface(null);
					System.gc();
					GlobalUnit.m_bPlaybackView = false;
					m_bIsReturnMainMethod = true;
					Intent intent = new Intent(PlayBackListView.this, Main.class);
					startActivity(intent);
					finish();
				}
			}			
		}

		
	}

	void closePlayView()
	{
		freeAllPlayer();
	}

	/**
	 * Stores the current player index as the previous one, then releases the decoder.
	 */
	public void freeAllPlayer()
	{
		if (m_pPlayVideoView != null)
		{
			m_pPlayVideoView.setPrePlayIndex(m_pPlayVideoView.getPlayerIndex());
			m_pPlayVideoView.ReleaseDecode();
		}
	}

	private View.OnClickListener ReturnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Return();
		}
	};

	private View.OnClickListener ClearClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			clearRecord();
		}
	};

	/**
	 * After confirmation, deletes .avi files on both storage roots. While the record list is shown
	 * only the open channel's folder is cleared; otherwise the whole device folder is. The lists
	 * are emptied afterwards.
	 */
	void clearRecord()
	{
		if (RecordList.getVisibility() == View.VISIBLE)
		{
			if (myRecordlist.size() > 0)
			{
				new AlertDialog.Builder(this)
						.setTitle(R.string.deleteallrecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										deleteAllFile(GlobalUnit.m_SdcardPath + "/Insight/"
												+ m_DeviceItem.m_strMac
												+ "/"
												+ m_CHList
														.elementAt(m_iCHSelIndex));
										deleteAllFile(GlobalUnit.PATH + "/Insight/"
												+ m_DeviceItem.m_strMac
												+ "/"
												+ m_CHList
														.elementAt(m_iCHSelIndex));
										GlobalUnit.m_RecordList.clear();
										myRecordlist.clear();
										// Setting the adapter again redraws the now empty list.
										RecordList.setAdapter(mRecordSchedule);
										showCHList(false);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		}

		else
		{
			if (myCHlist.size() > 0)
			{
				new AlertDialog.Builder(this)
						.setTitle(R.string.deleteallrecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										deleteAllFile(GlobalUnit.m_SdcardPath + "/Insight/"
												+ m_DeviceItem.m_strMac);
										deleteAllFile(GlobalUnit.PATH + "/Insight/"
												+ m_DeviceItem.m_strMac);
										m_CHList.removeAllElements();
										myCHlist.clear();
										CHList.setAdapter(mCHSchedule);
										showCHList(true);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		}
	}

	/**
	 * Deletes, recursively, every file whose path contains ".avi"; folders and other files stay.
	 */
	void deleteAllFile(String strFilePath)
	{
		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if (file.isDirectory())
			{
				deleteAllFile(file.getAbsolutePath());
			} else
			{
				String strFileName = file.getAbsolutePath();
				if (strFileName.indexOf(".avi") != -1)
				{
					file.delete();
				}
			}
		}
	}

	/**
	 * The remote button needs a connected client. A type 6 device for which isSDIDevice is true
	 * gets a warning first, and pressing OK on it still opens the search view through
	 * ChooseAlertDialog.
	 */
	private View.OnClickListener GpsClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(m_ServerClient != null)
			{
				if (m_iServerType == 6 && m_DeviceItem.m_ServerClient.isSDIDevice())
				{
					showMessageBox(getResources().getString(R.string.Playback_Remote_LimitDevice_Alert), LIMIT_DEVICE_ALERT);
				}
				else
				{
					ShowSearchViewArea();
				}
			}
			else
			{
				showMessageBox(getString(R.string.Information_Device_Offline));
			}

		}
	};

	/**
	 * Searches the whole chosen day, from local midnight to midnight plus 86399 seconds. The
	 * Timestamp constructor takes the year minus 1900 and a 0-based month, which is the month
	 * wheel's index.
	 */
	private View.OnClickListener SearchClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			m_iNoauthChannel = "";
			int iTime = 0;
			Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
					m_pDayWheel.getCurrentItem()+1,0,0,0,0);
			iTime = (int) (stime.getTime()/1000);
			RequestSearchLiveData(iTime, iTime+ONE_DAY_SECOND);
		}
	};

	/**
	 * Back from PlayBackView: lets Return act again and points the push view back at this
	 * activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		m_bIsReturnMainMethod = false;
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}

	/**
	 * Remembers the long-pressed record row for the delete action.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		m_iReSelIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.add(0, DELETE_RECORD, 0, R.string.deleterecord);
		menu.add(0, CANCEL, 0, R.string.cancel);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case DELETE_RECORD:
			// The row must still exist in GlobalUnit.m_RecordList. On OK it is removed from both
			// lists and its file is deleted from storage.
			if (m_iReSelIndex < GlobalUnit.m_RecordList.size())
			{
				new AlertDialog.Builder(this)
						.setTitle(R.string.deletetherecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										String strFilePath = GlobalUnit.m_RecordList
												.get(m_iReSelIndex);
										GlobalUnit.m_RecordList
												.remove(m_iReSelIndex);
										myRecordlist.remove(m_iReSelIndex);
										File DelFile = new File(
												strFilePath);
										DelFile.delete();
										RecordList.setAdapter(mRecordSchedule);
										showCHList(false);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The back key always goes through Return, so it closes one layer at a time instead of
	 * finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Return();
			b = true;
		} else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Builds the search view on first use; otherwise shows it.
	 */
	void ShowSearchViewArea()
	{
		if (m_pSearchLayout == null)
		{
			addSearchViewArea();
		} else
		{
			HideSearchLayout(false);
		}
	}

	private View.OnClickListener PlayClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			LivePlay();
		}
	};

	private View.OnClickListener StopClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			LiveStop();
		}
	};

	private View.OnClickListener AudioClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{

		}
	};
	/**
	 * The faster and slower buttons only set the direction and toggle the speed popup; the speed
	 * is applied when a row is picked. The popup's bottom lines up with the top of the button bar.
	 */
	private View.OnClickListener PlayAddClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			m_bSpeedFF = true;
			if(m_iSpeedWindow != null)
			{
				if(m_iSpeedWindow.isShowing())
				{
					m_iSpeedWindow.dismiss();
				}
				else
				{
					m_iSpeedWindow.showAtLocation(m_pPlaybackLayout,
							Gravity.TOP, 0,(GlobalUnit.m_iScreenHeight - iTitleHeight -  m_iSpeedWindow.getHeight()));


				}
			}
		}
	};
	private View.OnClickListener PlaySubClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			m_bSpeedFF = false;
			if(m_iSpeedWindow != null)
			{
				if(m_iSpeedWindow.isShowing())
				{
					m_iSpeedWindow.dismiss();
				}
				else
				{
					m_iSpeedWindow.showAtLocation(m_pPlaybackLayout,
							Gravity.TOP, 0,(GlobalUnit.m_iScreenHeight - iTitleHeight -  m_iSpeedWindow.getHeight()));
				}
			}
		}
	};

	/**
	 * Play and pause toggle. After a stop it shows the video again and starts a new stream at
	 * m_iStartTime. Otherwise it sends the resume code 1284 or the pause code 1283 for the new
	 * state.
	 */
	void LivePlay()
	{
		m_bLivePlay = !m_bLivePlay;
		m_pLivePlayBtn.setBackgroundResource(m_bLivePlay ? R.drawable.playpause
				: R.drawable.playstart);
		if (m_iServerType == 6)
		{
			if (m_bLiveStop)
			{
				if (m_pPlayVideoView != null)
				{
					m_pPlayVideoView.ShowVideoView();
				}
				RequestLiveData(false, m_iStartTime);
			}
			else
			{
				int iRequestCmdType = m_bLivePlay ? 1284
						: 1283;
				RequestPauseLiveData(iRequestCmdType);
				// Type 6 also stops or restarts the client's frame thread to match the state.
				if(m_ServerClient!=null)
				{
					if(!m_bLivePlay)
					{
						m_ServerClient.stopFrameThread();
					}
					else
					{
						m_ServerClient.startFrameThread();
					}
				}

			}

		}
		else if(m_iServerType == 8)
		{
			if (m_bLiveStop)
			{
				if (m_pPlayVideoView != null)
				{
					m_pPlayVideoView.ShowVideoView();
				}
				RequestLiveData(false, m_iStartTime);
			}
			else
			{
				int iRequestCmdType = m_bLivePlay ? 1284
						: 1283;
				RequestPauseLiveData(iRequestCmdType);
			}
		} else if (m_iServerType == 10)
		{
			if (m_bLiveStop)
			{
				if (m_pPlayVideoView != null)
				{
					m_pPlayVideoView.ShowVideoView();
				}
				RequestLiveData(false, m_iStartTime);
			}
			else
			{
				int iRequestCmdType = m_bLivePlay ? 1284
						: 1283;
				RequestPauseLiveData(iRequestCmdType);
				// Type 10 stops and clears frames only when pausing; on resume
				// RequestPauseLiveData restarts the stream.
				if(m_ServerClient!=null)
				{
					if(!m_bLivePlay)
					{
						m_ServerClient.stopFrameThread();
						m_ServerClient.clearFrame();
					}
				}
			}
		}
		// Any press clears the stopped state, so the next press pauses instead of restarting.
		m_bLiveStop = false;
	}

	/**
	 * Stops playback. The flags are set first so onVideoData drops late frames. Then the client
	 * stops receiving and clears its frames, the decoder is released, and the type's stop goes
	 * out: type 6 code 1287, type 8 command 97, type 10 code 2055.
	 */
	void LiveStop()
	{
		m_bLivePlay = false;
		m_bLiveStop = true;
		m_pTimeBar.setProgress(0);
		if (m_ServerClient != null)
		{
			m_ServerClient.StopReceiveFrame(true);
			m_ServerClient.stopFrameThread();
			m_ServerClient.clearFrame();
		}
		if (m_pPlayVideoView != null)
		{
			m_pPlayVideoView.HideVideoView();
			m_pPlayVideoView.ReleaseDecode();
		}
		if (m_iServerType == 6)
		{
			RequestPauseLiveData(1287);
		}
		else if (m_iServerType == 8)
		{
			RequestLiveData(true, 0);
		}
		else if (m_iServerType == 10)
		{
			RequestLiveData(true,m_iStartTime);
		}
		m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
	}

	/**
	 * Applies the speed at m_iSpeedIndex in the direction isAdd. 1X returns to normal play,
	 * through a speed request for type 10 and through code 1284 for the others. Other speeds set
	 * how many key frames onVideoData drops and send a speed request; code 10 (16X) drops three
	 * key frames for each one shown.
	 */
	void PlayAdd(boolean isAdd)
	{

		m_iSpeedModel = m_SpeedList.get(m_iSpeedIndex);
		String speedTxt = GetSpeedText(m_iSpeedModel);
		m_iSkipFrameCount = 0;
		if(m_iSpeedModel == 6)
		{
			if(m_iServerType == 10)
			{
				RequestSpeedLiveData(isAdd,m_iPlayChannel,m_iSpeedModel);
			}
			else
			{
				RequestPauseLiveData(1284);
			}
			m_iNeedSkipFrameCount = 0;
		}
		else
		{
			// Code 9 (8X) drops every other key frame, except on type 10, which drops none.
			if(m_iSpeedModel == 9)
			{
				m_iNeedSkipFrameCount = 1;
				if(m_iServerType == 10)
				{
					m_iNeedSkipFrameCount = 0;
				}
			}
			else if (m_iSpeedModel == 10)
			{
				m_iNeedSkipFrameCount = 3;
			}
			RequestSpeedLiveData(isAdd,m_iPlayChannel,m_iSpeedModel);

			// The label shows the direction, e.g. ">> 8X".
			speedTxt = (isAdd? ">> ":"<< ") + speedTxt;
		}
		m_pLiveSpeedText.setText(speedTxt);
	}
	/**
	 * Turns a speed code into its label. Code 6 is 1X, each step down halves the speed and each
	 * step up doubles it, from 1/32X at 1 to 32X at 11. Unknown codes read 1X.
	 */
	private String  GetSpeedText(int iSpeed)
	{
		String string = null;
		switch(iSpeed)
		{
		case 1:
			string = "1/32X";
			break;
		case 2:
			string = "1/16X";
			break;
		case 3:
			string = "1/8X";
			break;
		case 4:
			string = "1/4X";
			break;
		case 5:
			string = "1/2X";
			break;
		case 6:
			string = "1X";
			break;
		case 7:
			string = "2X";
			break;
		case 8:
			string = "4X";
			break;
		case 9:
			string = "8X";
			break;
		case 10:
			string = "16X";
			break;
		case 11:
			string = "32X";
			break;
		default:
			string = "1X";
			break;

		}
		return string;
	}
	/**
	 * Switches between the local lists and the search view. It also switches the right button
	 * between remote and search, and changes the title. Does nothing before the search view
	 * exists.
	 */
	void HideSearchLayout(boolean isHide)
	{
		if (m_pSearchLayout != null)
		{
			if (isHide)
			{
				layoutListView.setVisibility(View.VISIBLE);
				m_pSearchLayout.setVisibility(View.INVISIBLE);
				txtClear.setText(getString(R.string.remote));
				txtClear.setOnClickListener(GpsClickListen);
				txtTitle.setText(iTitleTxt);
			} else
			{
				layoutListView.setVisibility(View.INVISIBLE);
				m_pSearchLayout.setVisibility(View.VISIBLE);
				txtClear.setText(getString(R.string.search));
				txtClear.setOnClickListener(SearchClickListen);
				txtTitle.setText(R.string.liveplayback);
			}
		}
	}

	/**
	 * Sends a record search over the checked channels for the window lStartTime to lEndTime, in
	 * epoch seconds. Replies arrive in onSearchLiveData.
	 */
	void RequestSearchLiveData(int lStartTime, int lEndTime)
	{
		// Needs the date wheels, which addSearchViewArea creates.
		if (m_pYearWheel == null || m_pMonthWheel == null || m_pDayWheel == null)
		{
			return;
		}

		int iSearchType = 1;
		int videoCH = 0;
		final int iAudioCH = 0;
		int iChannelCount = 0;
		m_iNVMSDataSize=0;
		// Bit i of videoCH stands for channel i + 1: with channels 1 and 3 checked it is binary
		// 101, i.e. 5. A mask of 0 means no channel was chosen.
		for (int i = 0; i < m_iVideoChannelCheck.length; i++)
		{
			iChannelCount += m_iVideoChannelCheck[i].GetCheckState() ? 1 : 0;
			videoCH |= (m_iVideoChannelCheck[i].GetCheckState() ? 1 : 0) << i;
		}
		if (videoCH == 0)
		{
			showMessageBox(getString(R.string.noselecchannel));
			return;
		}
		Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
				m_pDayWheel.getCurrentItem()+1,0,0,0,0);
		// Midnight of the chosen day, kept as the base for all later playback times.
		m_iNowTime = (int) (stime.getTime()/1000);
		if(m_iServerType == 6)
		{
			if(m_ServerClient != null)
			{
				// The type 6 client keeps the day base as well.
				m_ServerClient.m_iCurrentData = m_iNowTime;
			}
			if (m_ServerClient != null)
			{
				try
				{
					if(m_iMenuBarID == FILE_SEARCH)
					{
						iSearchType = 3;
					}
					else if (m_iMenuBarID == EVENT_SEARCH)
					{
						iSearchType = 2;
					}
						// Type 6 search with the channel bitmask, the whole window, stream ID from
						// GlobalUnit and record type mask 0x0f.
						DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
						info.searchType = iSearchType;
						info.streamID = GlobalUnit.getStreamID();
						info.videoCH = videoCH;
						info.audioCH = iAudioCH;
						info.startTime = lStartTime;
						info.endTime = lEndTime;
						info.dataType = 0;
						info.RecordTypeMASK = 0x0f;
						info.dataOwnerby = 0;

						m_ServerClient.requestSearchData(info.serialize());

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(m_iServerType == 8)
		{
			// The type 8 search uses calendar fields, 00:00:00 to 23:59:59 of the chosen day, and
			// one mask byte per channel instead of a bit.
			DVR4_TVT_GET_RECORD info = new DVR4_TVT_GET_RECORD();
			info.startTime.year = (short) m_pYearWheel.getCurrentItem();
			info.startTime.month =(short)( (m_pMonthWheel.getCurrentItem())+1);
			info.startTime.mday = (short) (m_pDayWheel.getCurrentItem()+1);
			info.startTime.hour = 0;
			info.startTime.minute = 0;
			info.startTime.second = 0;
			info.startTime.microsecond = 0;
			// Also sends the start time for conversion (command 133); this method does not wait
			// for the answer.
			this.RequestConvertDateOrLocalTime(null, info.startTime);
			info.endTime.year = (short)(m_pYearWheel.getCurrentItem());
			info.endTime.month = (short)(m_pMonthWheel.getCurrentItem()+1);
			info.endTime.mday = (short)(m_pDayWheel.getCurrentItem()+1);
			info.endTime.hour = 23;
			info.endTime.minute = 59;
			info.endTime.second = 59;
			info.endTime.microsecond = 0;
			info.recordTypeMask = 0x1f000000L;
			for (int i = 0; i < m_iTotalCount; i++)
			{
				info.channelMask[i] = (byte)(m_iVideoChannelCheck[i].GetCheckState() ? 1 : 0);
			}
			if (m_ServerClient != null)
			{
				try
				{
					m_ServerClient.requestData(88, info.serialize());
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (m_iServerType == 10)
		{
			// The type 10 search clears earlier sections and end times first, because its replies
			// only raise the stored ends.
			byte bEventTypeMask = 0x0f;
			if(m_pLiveTimeView!=null)
			{
				m_pLiveTimeView.clearData();
			}
			if(iLiveEndTimeList!=null)
			{
				for (int i = 0; i < iLiveEndTimeList.size(); i++)
				{
					iLiveEndTimeList.set(i, 0);
				}
			}
			try
			{
				REC_DATA_SEARCH iSearch = new REC_DATA_SEARCH();
				iSearch.dwStartTime = lStartTime;
				iSearch.dwEndTime = lEndTime;
				iSearch.byChannelCount = 1;
				iSearch.uEventTypeMASK = bEventTypeMask;
				if (m_ServerClient != null)
				{
					// The channel bitmask is passed as the first argument of requestData.
					m_ServerClient.requestData(videoCH,iSearch.serialize());
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends one conversion request: command 134 with an epoch-seconds date when datetime is given,
	 * otherwise command 133 with calendar fields. Nothing is sent without a client or when both
	 * arguments are null.
	 */
	public void RequestConvertDateOrLocalTime(DVR4_TVT_DATE_TIME datetime, DVR4_TVT_LOCAL_TIME localtime)
	{
		ServerBase m_ServerClient = this.m_ServerClient;
		try
		{
			if(m_ServerClient != null)
			{
				if(datetime != null)
				{
					m_ServerClient.requestData(134, datetime.serialize());
				}
				else if(localtime != null)
				{
					m_ServerClient.requestData(133, localtime.serialize());
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * ServerInterface callback that builds the type 8 download request from the local time found
	 * in data at iReadBefore. The request is synchronous and unlogged, covers one channel, and
	 * marks stream type 1 only in the play channel's zero-based slot of 64. It goes out as command
	 * 94 with the reply flag set.
	 */
	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore)
	{
		try
		{
			int iChannel = m_iPlayChannel - 1;
			DVR4_TVT_LOCAL_TIME localtime = DVR4_TVT_LOCAL_TIME.deserialize(data, iReadBefore);
			DVR4_TVT_DOWNLOAD_RECORD info = new DVR4_TVT_DOWNLOAD_RECORD();
			info.downloadType = 0;
			info.playTime = localtime;
			info.bSynchro = 1;
			info.bWriteLog = 0;
			info.channelNum = 1;
			info.indexNo = -1;
			for(int i = 0; i < 64; i++)
			{
				if(i == iChannel)
				{
					info.streamType[i] = 1;
				}
				else
				{
					info.streamType[i] = 0;
				}
			}

			if(m_ServerClient != null)
			{
				try
				{
					m_ServerClient.StopReceiveFrame(false);

					m_ServerClient.m_bDVR4ReplyRemoteLive = true;
					m_ServerClient.requestData(94, info.serialize());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Starts the stream for m_iPlayChannel (bStop false) or stops it (bStop true), from startTime,
	 * in seconds after midnight, to m_iLiveEndTime. It always resets the speed to 1X first.
	 */
	void RequestLiveData(boolean bStop, int startTime)
	{
		int iChannel = m_iPlayChannel - 1;
		int videoCH = 1 << iChannel;
		if (videoCH == 0)
		{
			showMessageBox(getString(R.string.noselecchannel));
			return;
		}

		if (m_pLiveSpeedText != null)
		{
			m_pLiveSpeedText.setText("1X");
		}

		m_iSpeedModel = 6;

		m_iSpeedIndex = 0;
		 m_iNeedSkipFrameCount = 0;
		m_iSkipFrameCount = 0;

		if (m_iServerType == 6)
		{
			// Type 6 uses code 1287 to stop and 1282 to start, with the times as epoch seconds,
			// e.g. the day base plus 36000 for 10:00:00.
			int iRequstRemoteLiveCmdType;
			if (bStop)
			{
				iRequstRemoteLiveCmdType = 1287;
			}
			else
			{
				iRequstRemoteLiveCmdType = 1282;
			}
			if(m_ServerClient != null)
			{
				try
				{
					m_ServerClient.StopReceiveFrame(false);

					DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
					info.searchType = 0;
					info.streamID = GlobalUnit.getCurrentStreamID();
					info.videoCH = videoCH;
					info.audioCH = 0;
					info.startTime = m_iNowTime + startTime;
					info.endTime = m_iNowTime + m_iLiveEndTime;
					info.dataType = 0;
					info.RecordTypeMASK = 0x00;
					info.dataOwnerby = 0;

					m_ServerClient.requestRemoteLiveData(
							iRequstRemoteLiveCmdType, info.serialize());
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(m_iServerType == 8)
		{
			// Type 8 stop is command 97 carrying only the stream ID, and the acknowledgement count
			// starts again at 0.
			if(bStop)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				MyUtil m_util = new MyUtil();
				try
				{
					if(m_ServerClient != null)
					{
						m_ServerClient.StopReceiveFrame(false);


						int iStreamID = m_util.ntohl(m_ServerClient.m_iDVR4StreamID);
						dos.writeInt(iStreamID);

						m_ServerClient.m_bDVR4ReplyRemoteLive = false;
						m_ServerClient.requestData(97, baos.toByteArray());
						m_iLastFrameIndex = 0;
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Type 8 start sends the play time as epoch seconds (start plus the client's
				// m_iCurrentData) for conversion with command 134.
				if(m_ServerClient != null)
				{
					int playtime = startTime + m_ServerClient.m_iCurrentData;
					DVR4_TVT_DATE_TIME iDataTime = new DVR4_TVT_DATE_TIME();
					iDataTime.microsecond = 0;
					iDataTime.seconds = playtime;
					this.RequestConvertDateOrLocalTime(iDataTime, null);
				}
			}
		}
		else if(m_iServerType == 10)
		{

			// Type 10 uses code 2055 to stop and 2051 to start, with the same window and the
			// zero-based channel.
			REC_DATA_SEARCH iSearch = new REC_DATA_SEARCH();
			iSearch.dwStartTime = m_iNowTime + startTime;
			iSearch.dwEndTime = m_iNowTime + m_iLiveEndTime;
			iSearch.byChannelCount = 1;
			iSearch.uEventTypeMASK = 0x0f;
			if(!bStop && m_ServerClient != null)
			{
				m_ServerClient.StopReceiveFrame(false);
			}
			if(m_ServerClient != null)
			{
				try
				{
					m_ServerClient.requestRemoteLiveData(bStop?2055:2051, iSearch.serialize(),iChannel);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Type 8 seek. After a stop it just starts the stream at startTime. Otherwise it turns the
	 * client's day base plus startTime into local calendar fields and sends command 101 with the
	 * stream ID and that time, keeping the current stream.
	 */
	void RequestProgressChanged(int startTime)
	{
		if (m_pLiveSpeedText != null)
		{
			m_pLiveSpeedText.setText("1X");
		}

		m_iSpeedModel = 6;

		m_iSpeedIndex = 0;
		m_iNeedSkipFrameCount = 0;
		m_iSkipFrameCount = 0;
		if(m_bLiveStop)
		{
			RequestLiveData(false, startTime);
			m_bLiveStop = false;
		}
		else
		{
		int playtime = startTime + m_ServerClient.m_iCurrentData;
		Date d = new Date(playtime * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		DVR4_TVT_LOCAL_TIME starttime = new DVR4_TVT_LOCAL_TIME();
		starttime.year = (short)c.get(Calendar.YEAR);
		starttime.month = (short)(c.get(Calendar.MONTH) + 1);
		starttime.mday = (short)c.get(Calendar.DATE);
		starttime.hour = (short)c.get(Calendar.HOUR_OF_DAY);
		starttime.minute = (short)c.get(Calendar.MINUTE);
		starttime.second = (short)c.get(Calendar.SECOND);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		if(m_ServerClient != null)
		{
			try
			{
				int iStreamID = m_util.ntohl(m_ServerClient.m_iDVR4StreamID);
				dos.writeInt(iStreamID);
				dos.write(starttime.serialize());

				m_ServerClient.m_bDVR4ReplyRemoteLive = true;
				m_ServerClient.requestData(101, baos.toByteArray());
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		}

	}

	/**
	 * Sends pause (1283), resume (1284) or another control code for the playing channel in the
	 * type's format, and resets the speed to 1X.
	 */
	void RequestPauseLiveData(int cmdType)
	{
		if (m_pLiveSpeedText != null)
		{
			m_pLiveSpeedText.setText("1X");
		}
		m_iSpeedModel = 6;
		m_iSpeedIndex = 0;
		m_iNeedSkipFrameCount = 0;
		m_iSkipFrameCount = 0;

		int iChannel = m_iPlayChannel - 1;
		int videoCH = 1 << iChannel;
		if (m_iServerType == 6)
		{
			if(m_ServerClient != null)
			{
				try
				{
					DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
					info.searchType = 0;
					info.streamID = GlobalUnit.getCurrentStreamID();
					info.videoCH = videoCH;
					info.audioCH = 0;
					// For type 6 the window runs from m_iStartTime to the end of the day.
					info.startTime = m_iNowTime + m_iStartTime;
					info.endTime = m_iNowTime + ONE_DAY_SECOND;
					info.dataType = 0;
					info.RecordTypeMASK = 0x00;
					info.dataOwnerby = 0;

					m_ServerClient.requestRemoteLiveData(
							cmdType, info.serialize());

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(m_iServerType == 8)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			MyUtil m_util = new MyUtil();
			try
			{
				if(m_ServerClient != null)
				{
					// Type 8 turns 1284 into command 96 and 1283 into 95; other codes pass through
					// unchanged. The reply flag follows the play state.
					if (cmdType == 1284) {
						cmdType = 96;
						m_ServerClient.m_bDVR4ReplyRemoteLive = true;
					} else if (cmdType == 1283) {
						cmdType = 95;
						m_ServerClient.m_bDVR4ReplyRemoteLive = false;
					}
					int iStreamID = m_util.ntohl(m_ServerClient.m_iDVR4StreamID);
					dos.writeInt(iStreamID);
					m_ServerClient.requestData(cmdType, baos.toByteArray());
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		} else if (m_iServerType == 10)
		{

			// Type 10 has no pause request: resume restarts the stream at m_iPlayTime and pause
			// stops it there.
			if (cmdType == 1284 )
			{
				RequestLiveData(false,m_iPlayTime);
			}
			else if(cmdType == 1283)
			{
				RequestLiveData(true,m_iPlayTime);
			}
		}
	}

	/**
	 * Sends a speed change for iChannel (1-based). bFF picks forward or backward, and iSpeed is
	 * the speed code.
	 */
	void RequestSpeedLiveData(boolean bFF,int iChannel, int iSpeed)
	{
		if (m_iServerType == 6)
		{                                     
			// Type 6 uses code 1285 for forward and 1286 for backward, with the speed code carried
			// in dataType.
			int videoCH = 1 << (iChannel-1);
			DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
			info.searchType = 0;
			info.streamID = GlobalUnit.getCurrentStreamID();
			info.videoCH = videoCH;
			info.audioCH = 0;
			info.startTime = 0;
			info.endTime = 0;
			info.dataType = iSpeed;
			info.RecordTypeMASK = 0x00;
			info.dataOwnerby = 0;
			if(m_ServerClient != null)
			{
				try
				{
					m_ServerClient.requestRemoteLiveSpeed(
							bFF? 1285:1286,
							info.serialize());
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (m_iServerType == 8 )
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			MyUtil m_util = new MyUtil();
			try
			{
				int iStreamID = m_util.ntohl(m_ServerClient.m_iDVR4StreamID);
				dos.writeInt(iStreamID);
				// Type 8 sends iSpeed / 8 after the stream ID; codes 9 and 10 both give 1.
				dos.writeInt(m_util.ntohl(iSpeed/8));
				if(m_ServerClient != null)
				{
					m_ServerClient.requestData(bFF?99:100, baos.toByteArray());
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		else if(m_iServerType == 10)
		{
			// For type 10 the section time is the day start when going backward and the window end
			// when going forward. The frame time comes from the last frame (its time / 1000) or,
			// with no last frame, from the day base plus m_iPlayTime, times 1000.
			PLAY_CONTROL_INFO iControlInfo = new PLAY_CONTROL_INFO();
			if(!bFF)
			{
				iControlInfo.dwSectionTime = m_iNowTime;
			}
			else
			{
				iControlInfo.dwSectionTime = m_iNowTime + m_iLiveEndTime;
			}
			System.out.println("m_lPrevisouTimeStamp = "+m_lPrevisouTimeStamp);
			if(m_lPrevisouTimeStamp <=0)
			{
				iControlInfo.ftFrameTime.SetTime((m_iNowTime+m_iPlayTime)*1000L);
			}
			else
			{
				iControlInfo.ftFrameTime.SetTime(m_lPrevisouTimeStamp/1000);
			}

		
			try {
				// At 1X, type 10 stops and restarts the stream at the current play time.
				if(iSpeed == 6)
				{
					RequestLiveData(true,m_iPlayTime);
					RequestLiveData(false, m_iPlayTime);
				}
				else
				{
					// When the previous speed choice was backward, the stream is restarted at
					// m_iPlayTime before the new speed request goes out.
					if(m_bSpeedModel == 0)
					{
						// restarting the stream resets the speed index, so keep it
						int iSpeedIndex = m_iSpeedIndex;
						RequestLiveData(true,m_iPlayTime);
						RequestLiveData(false, m_iPlayTime);
						m_iSpeedIndex = iSpeedIndex;
					}
					m_ServerClient.requestRemoteLiveSpeed(
							bFF?2059:2061,
									iControlInfo.serialize());
				}
			} catch (IOException e) {

				e.printStackTrace();
			}


		}

	}

	/**
	 * Shows one alert at a time: any earlier dialog is dismissed and m_Dialog replaced. Message
	 * 1019 dismisses it.
	 */
	public void showMessageBox(String strMessage)
	{
		if(m_Dialog!=null)
			m_Dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alert));
		builder.setMessage(strMessage);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						setResult(RESULT_OK);
					}
				});
		m_Dialog = builder.create();

		m_Dialog.show();
	}
	/**
	 * Two-button variant; OK runs ChooseAlertDialog with iButtonID.
	 */
	public  void showMessageBox(String strMessage,final int iButtonID)
	{
		if(m_Dialog!=null)
			m_Dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alert));
		builder.setMessage(strMessage);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						ChooseAlertDialog(iButtonID);
						setResult(RESULT_OK);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_OK);
					}
				});
		m_Dialog = builder.create();
		m_Dialog.show();
	}

	void ChooseAlertDialog(int iWhichID)
	{
		if(iWhichID == LIMIT_DEVICE_ALERT)
		{
			ShowSearchViewArea();
		}
	}

	/**
	 * Turns client status codes into handler messages so dialogs run on the handler's thread: 0 to
	 * 1005, 1 to 1001, 3 to 1004, 4 to 1006, 7 to 1017 and 8 to 1011. Code 9 lets type 10 frames
	 * be shown again.
	 */
	@Override
	public void onInformation(ServerBase mServerClient, int iCode)
	{
		switch (iCode)
		{
		case 0:
			handler.sendEmptyMessage(1005);
			break;
		case 1:
			handler.sendEmptyMessage(1001);
			break;
		case 3:
			handler.sendEmptyMessage(1004);
			break;
		case 4:
			handler.sendEmptyMessage(1006);
			break;
		case 7:
			handler.sendEmptyMessage(1017);
			break;
		case 8:
			handler.sendEmptyMessage(1011);
			break;
		case 9:
			m_bNormalPlay = true;
		break;
		default:
			break;
		}
	}

	/**
	 * Passes the new format to the video view. Type 6 acknowledges with frameIndex + 1, and the
	 * last frame time is reset.
	 */
	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth,
			int iVideoHeight, ServerBase mServerClient, int iEncodeType, boolean bKeyFrame,
			int frameIndex, int streamID)
	{
		if (m_pPlayVideoView != null)
		{
			m_pPlayVideoView.onVideoDataFormatHead(iChannel, iEncodeType,
					iVideoWidth, iVideoHeight);
		}
		if(m_iServerType==6)
			onReplyRemoteLive(bKeyFrame, iChannel, frameIndex+1, streamID);
		m_lPrevisouTimeStamp = 0;
	}

	int m_iPlayTime = 0;

	/**
	 * Path of each frame: it is dropped while stopped or when it belongs to another channel. At
	 * the start of a stream the play clock resets. At speeds other than 1X non-key frames and some
	 * key frames are dropped. Each frame is acknowledged in the type's format, and a shown frame
	 * reports its time for progress and goes to the decoder.
	 */
	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength,long lTime, boolean bkeyFrame,
							int iVideoWidth, int iVideoHeight, long lRelativeTime,
							ServerBase mServerClient, int frameIndex, int streamID)
	{
		if (!m_bLiveStop && m_pPlayVideoView != null)
		{
			if (iChannel == m_iPlayChannel)
			{
				// Frame indexes up to 2 mean a new stream, so the play time and progress go back
				// to the window start.
				if (frameIndex <= 2)
				{
					m_iPlayTime = m_iStartTime;
					m_iProgress = 0;
					if(m_iServerType == 8)
					{
						m_iLastFrameIndex = 0;
					}
				}
				// Dropped frames are still acknowledged through onReplyRemoteLive before
				// returning.
				if(m_iSpeedModel != 6)
				{
					if(!bkeyFrame)
					{
						onReplyRemoteLive(bkeyFrame, iChannel, frameIndex, streamID);
						return;
					}
					else
					{
						if(m_iSkipFrameCount < m_iNeedSkipFrameCount)
						{
							onReplyRemoteLive(bkeyFrame, iChannel, frameIndex, streamID);
							m_iSkipFrameCount ++;
							return;
						}
					}
				}
				if(m_iServerType == 6 || m_iServerType == 8 || m_iServerType == 10)
				{
					onReplyRemoteLive(bkeyFrame, iChannel, frameIndex, streamID);
				}
				// Only frames that get past the skipping reach this point; their time is the one a
				// type 10 speed change resumes from.
				m_lPrevisouTimeStamp = lTime;
				m_iSkipFrameCount = 0;
				// After 1X is picked in the speed popup, type 10 frames are held back until status
				// code 9 sets m_bNormalPlay; other types always show them.
				if (m_bNormalPlay || m_iServerType != 10) {
					Message msg = handler.obtainMessage();
					msg.what = 1015;
					msg.obj = lTime;
					handler.sendMessage(msg);
					m_pPlayVideoView.onVideoData(iChannel, iSourceBuffer,
							iSourceLength, lTime, bkeyFrame, iVideoWidth,
							iVideoHeight, lRelativeTime);
				}
			}
		}
	}

	@Override
	public void onHeadFlag()
	{

	}

	/**
	 * Reads iItemCount fixed-size records from data, starting at iReadBefore and moving on by the
	 * record size each time, in the server type's format. With results it opens the time view
	 * (1012) and then has GpsRechandler draw them, posted in that order so the view exists first.
	 * Without results it shows no-data (1011). During alarm playback the results are not drawn and
	 * the alarm channel plays instead.
	 */
	@Override
	public void onSearchLiveData(byte[] data, int iReadBefore, int iItemCount)
	{
		try
		{
			if (m_iServerType == 6)
			{
				ArrayList<DVR3NET_SECTION_INFO> iData = new ArrayList<DVR3NET_SECTION_INFO>();
				for (int i = 0; i < iItemCount; i++)
				{
					DVR3NET_SECTION_INFO iDvrDate = DVR3NET_SECTION_INFO.deserialize(data, iReadBefore);
					iData.add(iDvrDate);
					iReadBefore += DVR3NET_SECTION_INFO.GetStructSize();
				}
				if (iData.size() != 0)
				{
					if (m_iPushMessageType == 1)
					{
						System.out.println("-----------\u8bf7\u6c42\u6570\u636e---------------- + " + m_iPlayChannel);
						PlayAlarmChannel(m_iPlayChannel, m_iStartTime);
						return;
					}
					handler.sendEmptyMessage(1012);
					// The list is stored in a field for GpsRechandler, which reads it when its
					// message runs.
					iDVR3LiveSearchList = iData;
					GpsRechandler.sendEmptyMessage(100003);
					return;
				}
				handler.sendEmptyMessage(1011);
				return;
			}
			if (m_iServerType == 8)
			{
				ArrayList<DVR4_TVT_REC_FILE_INFO> iData = new ArrayList<DVR4_TVT_REC_FILE_INFO>();
				for (int i = 0; i < iItemCount; i++)
				{
					DVR4_TVT_REC_FILE_INFO iDvrData = DVR4_TVT_REC_FILE_INFO.deserialize(data, iReadBefore);
					iData.add(iDvrData);
					iReadBefore += DVR4_TVT_REC_FILE_INFO.GetStructSize();
				}
				if (iData.size() != 0)
				{
					handler.sendEmptyMessage(1012);
					iDVR4LiveSearchList = iData;
					GpsRechandler.sendEmptyMessage(100003);
					return;
				}
				handler.sendEmptyMessage(1011);
				return;
			}
			if (m_iServerType == 10)
			{
				ArrayList<RECORD_EVENT_LOG> iData = new ArrayList<RECORD_EVENT_LOG>();
				for (int i = 0; i < iItemCount; i++)
				{
					RECORD_EVENT_LOG iDvrDate = RECORD_EVENT_LOG.deserialize(data, iReadBefore);
					iData.add(iDvrDate);
					iReadBefore += RECORD_EVENT_LOG.GetStructSize();
				}
				if (iData.size() == 0)
				{
					// each selected channel answers separately; report only when all came back empty
					m_iNVMSDataSize++;
					if (m_iNVMSDataSize == GetSelectChannelCount())
					{
						handler.sendEmptyMessage(1011);
					}
					return;
				}
				if (m_iPushMessageType == 1)
				{
					System.out.println("-----------\u8bf7\u6c42\u6570\u636e---------------- + " + m_iPlayChannel);
					PlayAlarmChannel(m_iPlayChannel, m_iStartTime);
					return;
				}
				handler.sendEmptyMessage(1012);
				// Type 10 passes its list in the message instead of a field.
				Message msg = GpsRechandler.obtainMessage();
				msg.what = 100003;
				msg.obj = iData;
				GpsRechandler.sendMessage(msg);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs the UI work for the network callbacks. Every message clears m_bTiming.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_bTiming = false;
			switch (msg.what)
			{
			case 1001:
				if(pd!=null)
				{
					pd.dismiss();
				}
				showMessageBox(getString(R.string.connect_failed));
				break;
			case 1004:
				if(pd!=null)
				{
					pd.dismiss();
				}
				m_iSendHeartThreadClosing = false;
				showMessageBox(getString(R.string.connect_broken));
				break;
			// Status 0 only acts when the progress dialog pd exists; it then stops the stream at
			// the current play time.
			case 1005:
				if (pd != null)
				{
					if (pd != null)
					{
						pd.dismiss();
					}
					if(m_pPlaybackLayout != null)
					{
						RequestLiveData(true, m_iPlayTime);
						m_pLivePlayBtn.setBackgroundResource(R.drawable.playpause);
					}

				}
				break;
			case 1006:
				showMessageBox(getString(R.string.nogpsdata));
				break;
			// Resets the playback view to stopped at 1X and clears queued frames.
			case 1010:
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
				{
					m_pLiveSpeedText.setText("1X");
					m_iSpeedModel = 6;
					m_iSpeedIndex = 0;
					m_bLivePlay = false;
					m_bLiveStop = true;
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
					if (m_ServerClient != null)
					{
						m_ServerClient.clearFrame();
					}
				}
				break;
			// During alarm playback, two Return calls close the playback view and then the time
			// view.
			case 1011:
				showMessageBox(getString(R.string.nolivedata));
				if(m_iPushMessageType == 1)
				{
					Return();
					Return();
				}
				break;
			// The time view is built once; later searches reuse it.
			case 1012:
				if(m_pGpsTimeLayout == null)
				{
					addLiveRecTime();
				}
				break;
			// Hides the chart and opens the playback view if none is open.
			case 1013:
				if(m_pLiveTimeView != null)
				{
					m_pLiveTimeView.setVisibility(View.INVISIBLE);
				}
				if(m_pPlaybackLayout == null)
				{
					addPlayBackView();
				}
				break;
			// End of recording reported by the device: handled the same way as OnVideoPlayEnd.
			case 1014:
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
				{
					m_pLiveSpeedText.setText("1X");
					m_iSpeedModel = 6;
					m_iSpeedIndex = 0;
					m_bLivePlay = false;
					m_bLiveStop = true;
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
				}
				if (m_ServerClient != null)
				{
					RequestLiveData(true, m_iStartTime);
					m_ServerClient.stopFrameThread();
					m_ServerClient.clearFrame();
				}
				m_iPlayTime = m_iStartTime;
				m_iProgress = 0;
				closePlayView();
				showMessageBox(getString(R.string.playend));
				break;
			// Progress from a frame time: the time is divided by 1,000,000 and the day base
			// subtracted, which gives seconds after midnight. In a 3600 to 7200 window, 5400 gives
			// 50 percent. The bar only moves forward, and 100 ends playback. Other types ignore
			// times earlier than m_iPlayTime, while type 10 always takes them.
			case 1015:
				if (m_pTimeBar != null)
				{
					long time = (Long)msg.obj;
					time = time/1000000- m_iNowTime;
					if(time<0)
					{
						break;
					}
					if (m_iPlayTime <= (int)time || (m_iServerType == 10))
					{
						m_iPlayTime = (int)time;

						int progress;
						if(m_iLiveEndTime-m_iStartTime == 0)
							progress = 0;
						else
							progress = (int) ((time-m_iStartTime) * 100
									/ (m_iLiveEndTime-m_iStartTime));
						if(m_iProgress<progress)
						{
							m_pTimeBar.setProgress(progress);
							m_iProgress = progress;
						}
						if(progress >= 100)
						{
							OnVideoPlayEnd();
						}
					}
				}

				break;
			case 1016:
				showMessageBox(getString(R.string.Login_Connect_Timeout));
				break;
			case 1017:
				showMessageBox(getString(R.string.send_last_stream_error));
				break;
			// Connection lost: one Return for each remote view still visible closes them top
			// first. The message then says whether remote play was cut off or the device is
			// offline.
			case 1018:
				boolean bExist = false;
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
				{
					Return();
					bExist = true;
				}
				if (m_pGpsTimeLayout != null
						&& m_pGpsTimeLayout.getVisibility() == View.VISIBLE)
				{
					Return();
					bExist = true;
				}
				if (m_pSearchLayout != null
						&& m_pSearchLayout.getVisibility() == View.VISIBLE)
				{
					Return();
					bExist = true;
				}

				if(bExist)
				{
					showMessageBox(getString(R.string.no_network_does_not_remote));
				}
				else
				{
					showMessageBox(getString(R.string.Information_Device_Offline));
				}
				break;

			case 1019:
				if(m_Dialog != null && m_Dialog.isShowing())
				{
					m_Dialog.dismiss();
				}
				break;
			case ALARM_PLAY_BACK:
				 PlayAlarmView();
				break;
			case CHN_UNSPPORT_PLAYBACK:
				showMessageBox(m_iNoauthChannel);
				break;
			default:
				break;
			}
		}
	};

	// draws the searched record sections of the selected day on the time view
	private Handler GpsRechandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != 100003)
			{
				return;
			}
			int channel;
			int startTime;
			int endTime;
			// Section times become seconds after the chosen day's midnight and are clamped to 0 to
			// 86399, so a section that began the day before is drawn from 0. Each channel's entry
			// in the end list keeps the largest end seen.
			if (m_iServerType == 6)
			{
				Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
						m_pDayWheel.getCurrentItem()+1,0,0,0,0);
				for (int i = 0; i < iDVR3LiveSearchList.size(); i++)
				{
					DVR3NET_SECTION_INFO info = iDVR3LiveSearchList.get(i);
					channel = info.channel;
					startTime = (int) (info.starTime - stime.getTime() / 1000);
					endTime = (int) (info.endTime - stime.getTime() / 1000);
					if (startTime < 0)
					{
						startTime = 0;
					}
					if (endTime > ONE_DAY_SECOND)
					{
						endTime = ONE_DAY_SECOND;
					}
					if (m_pLiveTimeView != null)
					{
						m_pLiveTimeView.setData(channel, startTime, endTime);
					}
					if (endTime > iLiveEndTimeList.get(channel))
					{
						iLiveEndTimeList.set(channel, endTime);
					}
				}
			}
			else if (m_iServerType == 8)
			{
				Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
						m_pDayWheel.getCurrentItem()+1,0,0,0,0);
				for (int i = 0; i < iDVR4LiveSearchList.size(); i++)
				{
					DVR4_TVT_REC_FILE_INFO info = iDVR4LiveSearchList.get(i);
					channel = info.channel;
					// Type 8 record times are divided by 1000 to compare with the midnight
					// milliseconds, then by 1000 again to get seconds.
					startTime = (int) ((info.localStartTime.GetTime() / 1000 - stime.getTime()) / 1000);
					endTime = (int) ((info.localEndTime.GetTime() / 1000 - stime.getTime()) / 1000);
					if (startTime < 0)
					{
						startTime = 0;
					}
					if (endTime > ONE_DAY_SECOND)
					{
						endTime = ONE_DAY_SECOND;
					}
					if (m_pLiveTimeView != null)
					{
						m_pLiveTimeView.setData(channel, startTime, endTime);
					}
					if (endTime > iLiveEndTimeList.get(channel))
					{
						iLiveEndTimeList.set(channel, endTime);
					}
				}
			}
			else if (m_iServerType == 10)
			{
				Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
						m_pDayWheel.getCurrentItem()+1,0,0,0,0);
				// Type 10 replies may hold entries of type 0 whose end time gives the device
				// clock. A section whose end is 0 or less after the shift is drawn up to that
				// clock, or up to the phone clock when no such entry came before it.
				int iDeviceTime = (int) (System.currentTimeMillis() / 1000);
				ArrayList<RECORD_EVENT_LOG> iNVMSLiveSearchList = (ArrayList<RECORD_EVENT_LOG>) msg.obj;
				int iCount = iNVMSLiveSearchList.size();
				for (int i = 0; i < iCount; i++)
				{
					RECORD_EVENT_LOG info = iNVMSLiveSearchList.get(i);
					if (info == null)
					{
						continue;
					}
					if (info.type == 0)
					{
						iDeviceTime = info.dwEndTime;
					}
					else
					{
						// The client turns the node GUID into a 1-based channel; results below 1
						// are skipped.
						channel = m_ServerClient.GetChannelIndex(info.nodeID.nodeID_GUID) - 1;
						if (channel >= 0)
						{
							startTime = (int) (info.dwStartTime - stime.getTime() / 1000);
							endTime = (int) (info.dwEndTime - stime.getTime() / 1000);
							if (startTime < 0)
							{
								startTime = 0;
							}
							if (endTime > ONE_DAY_SECOND)
							{
								endTime = ONE_DAY_SECOND;
							}
							if (endTime <= 0)
							{
								endTime = (int) (iDeviceTime - stime.getTime() / 1000);
							}
							if (m_pLiveTimeView != null)
							{
								m_pLiveTimeView.setData(channel, startTime, endTime);
							}
							if (endTime > iLiveEndTimeList.get(channel))
							{
								iLiveEndTimeList.set(channel, endTime);
							}
						}
					}
				}
			}
			// Redraws once, after all sections are set.
			if (m_pLiveTimeView != null)
			{
				m_pLiveTimeView.invalidate();
			}
		}
	};

	/**
	 * End of the window: set the stopped state, send the stop from m_iStartTime, stop and clear
	 * the frame thread, reset the play clock, release the decoder, then show a message.
	 */
	private void OnVideoPlayEnd()
	{
		if (m_pPlaybackLayout != null
				&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
		{
			m_bLivePlay = false;
			m_bLiveStop = true;
			m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
		}

		if (m_ServerClient != null)
		{
			RequestLiveData(true, m_iStartTime);
			m_ServerClient.stopFrameThread();
			m_ServerClient.clearFrame();
		}

		m_iPlayTime = m_iStartTime;
		m_iProgress = 0;
		closePlayView();
		showMessageBox(getString(R.string.playend));
	}

	@Override
	public void onRemoteVideoEnd()
	{
		handler.sendEmptyMessage(1014);
	}

	/**
	 * Acknowledges a received frame to the device in its own format.
	 */
	public void onReplyRemoteLive(boolean bKeyFrame, int iChannel,
			int frameIndex, int streamID)
	{
		if(m_iServerType == 6)
		{
			// The type 6 acknowledgement uses searchType 1, the stream's ID and the frame index in
			// dataType.
			DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
			info.searchType = 1;
			info.streamID = streamID;
			info.videoCH = iChannel;
			info.audioCH = 0;
			info.startTime = 0;
			info.endTime = 0;
			info.dataType = frameIndex;
			info.RecordTypeMASK = 0x00;
			info.dataOwnerby = 0;
			
			if (m_ServerClient != null)
			{
				try
				{
					m_ServerClient.replyRemoteLiveData(info.serialize());
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (m_iServerType == 8)
		{
			// Type 8 acknowledges key frames and any frame more than two past the last
			// acknowledged one: after 10, frame 13 is acknowledged but 11 and 12 are not. Command
			// 98 carries the stream ID and the frame index.
			if (bKeyFrame || (frameIndex - m_iLastFrameIndex > 2))
			{
				m_iLastFrameIndex = frameIndex;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				MyUtil m_util = new MyUtil();
				try
				{
					dos.writeInt(m_util.ntohl(streamID));
					dos.writeInt(m_util.ntohl(frameIndex));
					if (m_ServerClient != null)
					{
						m_ServerClient.requestData(98, baos.toByteArray());
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (m_iServerType == 10)
		{
			// Type 10 acknowledges every frame with its index.
			m_iLastFrameIndex = frameIndex;
			REPLY_INDEX_INFO  info = new REPLY_INDEX_INFO();
			info.dwIndexValue = frameIndex;
			if(m_ServerClient != null )
			{
				try
				{
					m_ServerClient.replyRemoteLiveData(info.serialize());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
			
	}

	AlertDialog m_Dialog = null;

	@Override
	public void Server_EnterConfigureResult(boolean succeed) {

	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType, byte[] dataBuffer,
			int dataLen) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean succeed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {

	}

	@Override
	public void RequestTalkResult(boolean bSucceed) {

	}

	@Override
	public void changeTalkState() {

	}

	/**
	 * Saves the device so onCreate can restore it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("deviceitem", m_DeviceItem);
	}

	/**
	 * Relogin of this device: takes the new client and type from the current device, hooks the
	 * callbacks up again and dismisses any alert (1019).
	 */
	@Override
	public void onLoginInformation(String strAddress, String username,
			int iChannelCount, boolean bDeviceLogin)
	{
		if (m_DeviceItem != null
				&& m_DeviceItem.m_strServerAddress.equals(strAddress))
		{
			m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
			m_ServerClient = m_DeviceItem.m_ServerClient;
			m_iServerType = m_DeviceItem.m_iSeverType;
			initNetworkData();
			handler.sendEmptyMessage(1019);
		}
	}

	/**
	 * When GlobalUnit.m_bCMSStatus is set only this device's disconnect counts; otherwise any
	 * disconnect drops the client. Message 1018 then closes the remote views.
	 */
	@Override
	public void onLoginSocketDisConnect(String strAddress) {
		if( GlobalUnit.m_bCMSStatus)
		{
			if (m_DeviceItem != null
					&& strAddress.equals(m_DeviceItem.m_strServerAddress))
			{
				m_ServerClient = null;
				handler.sendEmptyMessage(1018);
			}
		}
		else
		{
			m_ServerClient = null;
			handler.sendEmptyMessage(1018);
		}
	}

	/**
	 * Remote playback needs login type 1 and a server type of 6, 8 or 10.
	 */
	public boolean CheckIsCanRemotePlayback()
	{
		return ((GlobalUnit.m_iLoginType == 1
				&& m_iServerType == 6) ||
				(GlobalUnit.m_iLoginType == 1
						&& m_iServerType == 8)||
				(GlobalUnit.m_iLoginType == 1
						&& m_iServerType == 10));
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {
	}

	/**
	 * Only an open playback view is laid out again for the new orientation; the push view is
	 * resized every time.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		GlobalUnit.SetConfigurationChanged(newConfig, this);
		
		if (m_pPlaybackLayout != null
				&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
		{
			orientationchange(newConfig.orientation);
		}
		
		if(m_iPushMessageView!=null)
		{
			m_iPushMessageView.UpdateLayout(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight*2);	
		}
	}

	@Override
	public void ScanResponse() {

	}

	@Override
	public void ReplyChannelVideoIncode(byte[] pdata, int length,
			boolean bIsModify, boolean bIsSuccess,ServerBase iServerBase)
	{
	}

	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength,
			long lTime, long lRelativeTime) {

	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode) {

	}
	
	@Override
	public void ReplyServerEncodeCheck(int iCmdType,byte[] pDataBuffer,
			int iDataLen) {
		
	}

	/**
	 * After any channel box click, checks the all toggle only when every box is checked.
	 */
	private UICheckBoxInterface m_iCheckBoxClick = new UICheckBoxInterface()
	{
		public void UICheckBoxInterface_Clicked(UICheckBox ub, int iChannel,
				boolean bCheckState)
		{
			for (int i = 0; i < m_iVideoChannelCheck.length; i++)
			{
				if (!m_iVideoChannelCheck[i].GetCheckState())
				{
					bIsCheckAll = false;
					m_iVideoChannelCheckAll.SetCheckState(false);
					return;
				}
			}
			bIsCheckAll = true;
			m_iVideoChannelCheckAll.SetCheckState(true);
		}
	};

	private boolean bIsCheckAll = true;
	/**
	 * The all toggle sets every box to the opposite of bIsCheckAll and flips the flag, so it
	 * clears all boxes when all were checked.
	 */
	UICheckBoxInterface m_iCheckAllBoxClick = new UICheckBoxInterface()
	{
		public void UICheckBoxInterface_Clicked(UICheckBox ub, int iChannel,
				boolean bCheckState)
		{
			if (bIsCheckAll)
			{
				bIsCheckAll = false;
				for (int i = 0; i < m_iVideoChannelCheck.length; i++)
				{
					m_iVideoChannelCheck[i].SetCheckState(false);
				}

			} else
			{
				bIsCheckAll = true;
				for (int i = 0; i < m_iVideoChannelCheck.length; i++)
				{
					m_iVideoChannelCheck[i].SetCheckState(true);
				}
			}
		}
	};

	private CMSMenuBar m_iBottomTabBar = null;
	private int m_iMenuBarID = TIME_SEARCH;
	/**
	 * Stores the tag of the tab tapped (TIME_SEARCH, FILE_SEARCH or EVENT_SEARCH) for the next
	 * search.
	 */
	CMSMenuBar.OnTabClickedListener m_iBottomChooseClick = new CMSMenuBar.OnTabClickedListener()
	{
		public void onClick(CMSMenuBar.QTab tab)
		{
			m_iMenuBarID = (Integer) tab.getTag();
		}
	};


	/**
	 * List adapter for both the channel list and the record list, over the shared row maps. The
	 * row at m_iReSelIndex is painted orange.
	 */
	class PlaybackItemAdaper extends BaseAdapter
	{
		private Context m_iContext = null;
		private ArrayList<HashMap<String, Object>> m_iItemList = null;

		public PlaybackItemAdaper(Context context,
								  ArrayList<HashMap<String, Object>> iList)
		{
			m_iContext = context;
			m_iItemList = iList;
		}

		class PlaybackTag
		{
			public ImageView imageView = null;
			public TextView textView = null;
		}

		public int getCount()
		{
			return m_iItemList.size();
		}

		public Object getItem(int position)
		{
			return m_iItemList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a row with an icon and a bold label once, keeps both in the tag and binds new
		 * data when the row is reused. The label is the parent's width minus the icon column.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				int iViewWidth = parent.getLayoutParams().width;
				BaseAbsoluteLayout layout = new BaseAbsoluteLayout(m_iContext);
				layout.setBackgroundColor(Color.TRANSPARENT);
				int iImageViewWidth = (GlobalUnit.m_iScreenWidth * 25) / 240;
				int iImageViewHeight = iImageViewWidth;
				PlaybackTag tag = new PlaybackTag();
				tag.imageView = layout.AddImageViewToLayOut(m_iContext, layout,
						0, (iImageViewWidth * 2) / 3, (iImageViewHeight * 2) / 3, iImageViewWidth / 6,
						iImageViewWidth / 6, 1);
				tag.imageView.setScaleType(ImageView.ScaleType.CENTER);
				tag.textView = layout.AddTextViewToLayOut(m_iContext, layout,
						"", iViewWidth - iImageViewWidth, iImageViewHeight,
						iImageViewWidth, 0, 1);
				tag.textView.setGravity(Gravity.CENTER_VERTICAL);
				tag.textView.setTextSize(GlobalUnit.m_SmallTextSize);
				tag.textView.setTextColor(Color.BLACK);
				tag.textView.getPaint().setFakeBoldText(true);
				convertView = layout;
				convertView.setTag(tag);
			}
			if (m_iItemList.size() >= position)
			{
				HashMap<String, Object> map = m_iItemList.get(position);
				if (map != null)
				{
					PlaybackTag tag = (PlaybackTag) convertView.getTag();
					if (tag != null)
					{
						tag.imageView.setBackgroundResource((Integer) map.get("ItemImage"));
						tag.textView.setText((String) map.get("ItemName"));
						// The background is set on every bind, because reused rows keep the
						// background they had before.
						if (position == m_iReSelIndex)
						{
							convertView.setBackgroundColor(Color.rgb(255,130,14));
						} else
						{
							convertView.setBackgroundColor(Color.TRANSPARENT);
						}
					}
				}
			}
			return convertView;
		}
	}

	private UICheckBoxInterface SingleChannelConfListen = new UICheckBoxInterface()
	{
		public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState)
		{
			selectSingleChannel(iChannel);
		}
	};

	/**
	 * Opening a channel collects the .avi paths under its folder on both roots and sorts them with
	 * GlobalUnit.sortRecordList. Each row shows the file name without folder or extension, e.g.
	 * ".../3/clip_07.avi" becomes "clip_07".
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			m_iCHSelIndex = arg2;
			GlobalUnit.m_RecordList.clear();
			searchRecord(GlobalUnit.m_SdcardPath + "/Insight/" + m_DeviceItem.m_strMac + "/" + m_CHList.elementAt(m_iCHSelIndex));
			searchRecord(GlobalUnit.PATH + "/Insight/" + m_DeviceItem.m_strMac + "/" + m_CHList.elementAt(m_iCHSelIndex));
			GlobalUnit.sortRecordList();
			myRecordlist.clear();
			for (int i = 0; i < GlobalUnit.m_RecordList.size(); i++)
			{
				String strFilePath = GlobalUnit.m_RecordList.get(i);
				// The name is the part after the last slash, cut at its first dot.
				strFilePath = strFilePath.substring(
						strFilePath.lastIndexOf("/") + 1, strFilePath.length());
				strFilePath = strFilePath.substring(0,
						strFilePath.indexOf("."));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.mp4item);
				map.put("ItemName", strFilePath);
				myRecordlist.add(map);
			}
			mRecordSchedule = new PlaybackItemAdaper(PlayBackListView.this, myRecordlist);
			RecordList.setAdapter(mRecordSchedule);
			RecordList.setOnItemSelectedListener(new RecordItemSelectListener());
			RecordList.setOnItemClickListener(new RecordItemClickListener());
			showCHList(false);
		}
	}

	/**
	 * Tapping a record highlights it among the visible rows and opens PlayBackView with the
	 * channel number, the row index and the whole record list, expecting a result.
	 */
	class RecordItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			String strNumber = m_CHList.elementAt(m_iCHSelIndex);
			int iChannel = Integer.parseInt(strNumber);
			m_iReSelIndex = arg2;
			for (int i = 0; i < RecordList.getChildCount(); i++)
			{
				// Child views exist only for visible rows, so child i is list position
				// first-visible + i.
				if (RecordList.getFirstVisiblePosition() + i == arg2)
				{
					RecordList.getChildAt(i).setBackgroundColor(Color.rgb(255,130,14));
				} else
				{
					RecordList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
				}
			}
			if (!(m_iReSelIndex < 0) || !(m_iReSelIndex >= GlobalUnit.m_RecordList.size()))
			{
				Bundle bundle = new Bundle();
				bundle.putInt("Channel", iChannel);
				bundle.putInt("Index", m_iReSelIndex);
				bundle.putStringArrayList("RecordList", GlobalUnit.m_RecordList);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(PlayBackListView.this, PlayBackView.class);
				startActivityForResult(intent, 0);
			}

		}
	}

	/**
	 * Keypad selection highlights the row the same way without opening it.
	 */
	class RecordItemSelectListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			m_iReSelIndex = arg2;
			for (int i = 0; i < RecordList.getChildCount(); i++)
			{
				if (RecordList.getFirstVisiblePosition() + i == arg2)
				{
					RecordList.getChildAt(i).setBackgroundColor(Color.rgb(255,130,14));
				}
				else
				{
					RecordList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
				}
			}

		}

		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	}

	/**
	 * Tap on a pushed message. Type 0 opens the live view for that device and channel. Type 1 with
	 * a channel switches to that device and plays back around the alarm time, given in seconds,
	 * through ALARM_PLAY_BACK.
	 */
	@Override
	public void MessageItemClick(int iType, String strProviderSN, String strLocalAddress, String strUsername, int iChannel,long time)
	{
		if(iType == 0)
		{
			JumpToLive( strProviderSN, iChannel);
		}
		else if (iType == 1)
		{
			if(iChannel != -1)
			{
				m_iPlayChannel = iChannel;
				m_lPlaybackTime = 1000*time;
				m_iPushMessageType = iType;
				GlobalUnit.m_strServerAddress = strProviderSN;
				m_DeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strProviderSN);
				m_iServerType = m_DeviceItem.m_iSeverType;

				// Posted so that the view work runs in handler.
				handler.sendEmptyMessage(ALARM_PLAY_BACK);

			}
		}
	}

	/**
	 * Builds the whole remote stack at once for an alarm: the search view, a hidden chart and the
	 * playback view, with the date wheels set to the alarm's day. The window runs from 5 seconds
	 * before the alarm to 5 after, so 10:00:00 gives 35995 to 36005. The search for that window
	 * leads onSearchLiveData to call PlayAlarmChannel.
	 */
	private  void PlayAlarmView()
	{
		int iAlarmChannel = m_iPlayChannel;
		// Alarm playback switches content authority on for the session.
		GlobalUnit.m_bContentAuthority = true;
		if (GlobalUnit.m_bContentAuthority)
		{
			initNetworkData();
			InitDeviceData();
			registerForContextMenu(RecordList);
		}

		if (m_pSearchLayout == null)
		{
			addSearchViewArea();
		}

		if (m_pGpsTimeLayout == null)
		{
			addLiveRecTime();
			m_pLiveTimeView.setVisibility(View.INVISIBLE);
		}
		// the search and time views start on channel 1: the alarm's channel is the one to play
		selectSingleChannel(iAlarmChannel);
		// An open playback view is stopped and removed first, as Return does, so that a new one is
		// built.
		if (m_pPlaybackLayout != null)
		{
			m_bLivePlay = false;
			m_bLiveStop = true;
			m_pTimeBar.setProgress(0);
			closePlayView();
			RequestLiveData(true, m_iStartTime);
			m_pPlaybackLayout.removeAllViews();
			layout.removeView(m_pPlaybackLayout);
			m_pPlaybackLayout = null;
			if (m_pLiveTimeView != null)
			{
				m_pLiveTimeView.setVisibility(View.VISIBLE);
			}
			txtTitle.setText(R.string.time);
			m_iLiveEndTime = 0;
			if (m_ServerClient != null)
			{
				m_ServerClient.StopReceiveFrame(true);
				m_ServerClient.stopFrameThread();
				m_ServerClient.clearFrame();
			}
		}



		addPlayBackView();
		 Date curDate = new Date(m_lPlaybackTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		m_pYearWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)));

		formatter = new SimpleDateFormat("MM");
		m_pMonthWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)) - 1);

		formatter = new SimpleDateFormat("dd");
		m_pDayWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)) - 1);
		Timestamp stime = new Timestamp(m_pYearWheel.getCurrentItem()-1900,m_pMonthWheel.getCurrentItem()+1-1,
				m_pDayWheel.getCurrentItem()+1,0,0,0,0);
		m_iNowTime = (int) (stime.getTime()/1000);
		// Alarm time in seconds, minus the day's midnight, minus 5.
		m_iStartTime = (int)((m_lPlaybackTime/1000)- m_iNowTime-5);
		m_iLiveEndTime = m_iStartTime+10;

		int hour = m_iStartTime / 3600;
		int minute = (m_iStartTime % 3600) / 60;
		int second = (m_iStartTime % 3600) % 60;
		String startTime = (hour < 10 ? "0" + hour : hour) + ":"
				+ (minute < 10 ? "0" + minute : minute) + ":"
				+ (second < 10 ? "0" + second : second);

		hour =  m_iLiveEndTime/ 3600;
		minute = ( m_iLiveEndTime% 3600) / 60;
		second = ( m_iLiveEndTime% 3600) % 60;
		String endTime = (hour < 10 ? "0" + hour : hour) + ":"
				+ (minute < 10 ? "0" + minute : minute) + ":"
				+ (second < 10 ? "0" + second : second);
		// addPlayBackView built these labels from the earlier times, so they are rewritten here.
		m_pStartTimeText.setText(startTime);
		m_pEndTimeText.setText(endTime);
		RequestSearchLiveData(m_iNowTime + m_iStartTime, m_iNowTime +  m_iLiveEndTime);
	}
	
	/**
	 * Leaves for the live view with device and channel in the extras. An open playback stream is
	 * stopped and the client released first.
	 */
	private  void JumpToLive(String strAddress, int iChannelindex)
	{
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannelindex);
		GlobalUnit.m_bPlaybackView = false;
		if (m_pPlaybackLayout != null
				&& m_pPlaybackLayout.getVisibility() == View.VISIBLE)
		{
			RequestLiveData(true, m_iStartTime);
			if (m_ServerClient != null)
			{
				freeAllPlayer();
				m_ServerClient.StopReceiveFrame(true);
				m_ServerClient.stopFrameThread();
				m_ServerClient.clearFrame();
				m_ServerClient = null;
			}
		}
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void MessageLoginFail()
	{
		
	}

	/**
	 * Number of checked boxes on the search view; 0 before that view exists.
	 */
	private int GetSelectChannelCount()
	{
		int iCount = 0;
		if(m_iVideoChannelCheck != null)
		{
			for(int i = 0; i < m_iVideoChannelCheck.length; i++)
			{
				if(m_iVideoChannelCheck[i].GetCheckState())
				{
					iCount++;
				}
			}
		}
		else
		{
			return iCount;
		}
		return  iCount;
	}

	/**
	 * m_iLastFrameIndex is the last acknowledged frame for type 8 and the last seen frame for type
	 * 10. m_lPlaybackTime is the alarm time in milliseconds.
	 */
	private  int m_iLastFrameIndex = 0;
	private long m_lPlaybackTime = 0;

	/**
	 * Builds the speed popup. Every type gets 1X; type 6 adds codes 9 and 10 and type 10 adds 9.
	 * The popup is one row taller than the list to leave room for the inset, so type 6 gets four
	 * rows of 20/320 of the screen height.
	 */
	public void addSpeedConfigArea()
	{
		m_SpeedList.add(6);
		if(m_iServerType == 6)
		{
			m_SpeedList.add(9);
			m_SpeedList.add(10);
		}
		else if(m_iServerType == 10)
		{
			m_SpeedList.add(9);
		}
		for(int i = 0; i < m_SpeedList.size();i++)
		{
			if(m_iSpeedModel == m_SpeedList.get(i))
			{
				m_iSpeedIndex = i;
			}
		}
		int iItemCount = m_SpeedList.size()+1;
		int iItemHeight =(GlobalUnit.m_iScreenHeight * 20)/320;
		int iViewWidth = (GlobalUnit.m_iScreenWidth*2)/5;
		int iViewHeight = iItemCount*iItemHeight;
		int iHDistance = (GlobalUnit.m_iScreenHeight*10)/320;
		AbsoluteLayout layoutSpeed = new AbsoluteLayout(this);
		layoutSpeed.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,
				iViewHeight,(GlobalUnit.m_iScreenWidth-iViewWidth)/2,0));
		layoutSpeed.setBackgroundResource(R.drawable.background_border);

		AbsoluteLayout edgeLineLayout = new AbsoluteLayout(this);
		edgeLineLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,
				iViewHeight,0,0));
		edgeLineLayout.setBackgroundResource(R.layout.background_daylight);
		layoutSpeed.addView(edgeLineLayout);


		m_iSpeedListView = new ListView(this);
		m_iSpeedListView.setBackgroundColor(Color.WHITE);
		m_iSpeedListView.setCacheColorHint(0);

		m_iSpeedListView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iViewWidth-2, iViewHeight-iHDistance*2,
				1, iHDistance));
		m_iSpeedListView.setAdapter(new  SpeedAdapter(this, m_SpeedList));

		layoutSpeed.addView(m_iSpeedListView);

		m_iSpeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				if(m_iSpeedWindow!=null)
				{
					m_iSpeedWindow.dismiss();
				}
				// Picking the speed already in use, in the same direction, does nothing.
				if((m_bSpeedModel == 1 && m_bSpeedFF) ||
						(m_bSpeedModel == 0 && !m_bSpeedFF))
				{
					if(m_iSpeedIndex == position)
					{
						return;
					}
				}

				for(int i = 0; i < m_iSpeedListView.getChildCount(); i++)
				{
					if(i == position)
					{
						m_iSpeedListView.getChildAt(i).setBackgroundColor(Color.rgb(255,130,14));
					}
					else
					{
						m_iSpeedListView.getChildAt(i).setBackgroundColor(Color.WHITE);
					}
				}
				// Choosing 1X makes type 10 hold frames back until status code 9 arrives.
				m_iSpeedIndex = position;
				if(m_iSpeedIndex == 0)
				{
					m_bNormalPlay = false;
				}
				PlayAdd(m_bSpeedFF);
				// m_bSpeedModel is -1 at 1X, 1 for forward and 0 for backward.
				// RequestSpeedLiveData reads it before this line updates it, so at that point it
				// still holds the previous choice.
				m_bSpeedModel = position==0?-1:(m_bSpeedFF?1:0);
			}
		});
		// The popup is focusable and closes on a touch outside it; its size matches the layout
		// built above.
		if(m_iSpeedWindow == null)
		{
			m_iSpeedWindow = new PopupWindow(layoutSpeed);
			m_iSpeedWindow.setWidth(layoutSpeed.getLayoutParams().width);
			m_iSpeedWindow.setHeight(layoutSpeed.getLayoutParams().height);
			m_iSpeedWindow.setBackgroundDrawable(new BitmapDrawable());
			m_iSpeedWindow.setOutsideTouchable(true);
			m_iSpeedWindow.setFocusable(true);
		}


	}

	/**
	 * Speed popup state: m_iSpeedIndex indexes m_SpeedList, and m_bSpeedFF holds the direction of
	 * the last faster or slower press.
	 */
	private ListView m_iSpeedListView = null;
	private PopupWindow m_iSpeedWindow = null;
	private int m_iSpeedIndex = 0;
	private boolean  m_bSpeedFF = true;
	private int m_bSpeedModel = -1;
	private boolean m_bNormalPlay = true;

	/**
	 * Rows show the speed labels, and the row at m_iSpeedIndex is painted orange.
	 */
	class SpeedAdapter extends BaseAdapter
	{
		private Context iContext = null;
		private ArrayList<Integer> iList = null;
		private int iListItemHeight = 0;
		public SpeedAdapter(Context context,
							ArrayList<Integer> list)
		{
			iContext = context;
			iList = list;
			iListItemHeight = (GlobalUnit.m_iScreenHeight * 20)/320;
		}
		class ChildTag
		{
			TextView text;
		}

		public int getCount()
		{
			return iList.size();
		}

		public Object getItem(int position)
		{
			return iList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				ChildTag tag = new ChildTag();
				tag.text = new TextView(iContext);
				tag.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,GlobalUnit.m_NomalTextSize);
				tag.text.setHeight(iListItemHeight);
				tag.text.setTextColor(Color.BLACK);
				tag.text.setPadding(10,0,0,0);
				tag.text.setGravity(Gravity.CENTER_VERTICAL);
				convertView = tag.text;
				convertView.setTag(tag);
			}
				ChildTag tag = (ChildTag) convertView.getTag();
					tag.text.setText(GetSpeedText(iList.get(position)));
					if(position == m_iSpeedIndex )
					{
						convertView.setBackgroundColor(Color.rgb(255,130,14));
					}
					else
					{
						convertView.setBackgroundColor(Color.WHITE);
					}
				return  convertView;
			}
	}

	/**
	 * Requests playback of iChannel for ten seconds from time seconds after midnight (type 6:
	 * command 1282; type 10: 2051 through RequestLiveData).
	 */
	private  void PlayAlarmChannel(int iChannel, int time)
	{
		m_iPlayChannel = iChannel;
		// type 10 asks for the alarm's ten seconds in its own form
		if (m_iServerType == 10)
		{
			RequestLiveData(false, time);
			return;
		}
		int videoCH = 1 << (iChannel-1);
		if(m_ServerClient != null )
		{	try
			{
				m_ServerClient.StopReceiveFrame(false);
			
				DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
				info.searchType = 0;
				info.streamID = GlobalUnit.getCurrentStreamID();
				info.videoCH = videoCH;
				info.audioCH = 0;
				info.startTime = m_iNowTime + time;
				info.endTime = m_iNowTime + time+10;
				info.dataType = 0;
				info.RecordTypeMASK = 0x00;
				info.dataOwnerby = 0;

				m_ServerClient.requestRemoteLiveData(
						1282, info.serialize());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

}
