/*
 * Plays a list of recorded AVI files frame by frame in an Activity whose controls are placed in
 * absolute pixels scaled from the screen size. onCreate builds the title bar, control bar and
 * video area. initData then takes the file list and index from the intent and starts playback.
 * PlayAvi opens the file through RecorderInterface, derives a frame period from the first and last
 * timestamps, and schedules a java.util.Timer whose thread calls PlayFrame to read each frame and
 * hand it to the OpenGL view through StartDecode. The timer thread and the UI thread share the
 * recorder, decoder and view under the mutext lock, and the timer thread changes the UI only
 * through numbered handler messages.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.hplayer.JHPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class PlayBackView extends Activity implements JHPlayer.JHPlayerEventSink,PushMessageInterface
{
	/** PlayBack Window Layout Parameter*/
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 40;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	final int CONTROL_BUUTON_COUNT = 8;	
	/**
	 * Pixel sizes set in initInterface by scaling the reference values above (a 240x320 layout) to
	 * the real screen size.
	 */
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iOperationBackHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iTVheight;
	private int iTitleHeight;
	private int iVideoPlayerHeight;
	/** Interface Parameters */
	Handler handler = null;
	private AbsoluteLayout layout = null;
	private AbsoluteLayout layoutTitle = null;
	private AbsoluteLayout layoutControl = null;
	private TextView txtSpeed;
	private TextView txtShow;
	private TextView txtTitle;
	ImageView m_ImageVideo = null;
	Button btnPlay = null;
	/** File & BMP Anayle*/
	RecorderInterface m_Recorder = null;
	private H264Decode Decode = null;
	int m_iVideoWidth = 0;
	int m_iVideoHeight = 0;
	int m_iVideoFrameCounts = 0;
	/**
	 * Index of the next frame PlayFrame reads; zero means no frame has played since the last stop
	 * or file change, which keeps the speed buttons inactive.
	 */
	int m_iCurPlayIndex = 0;
	int m_iVideoFrameRate = 0;
	boolean m_bPause = false;	
	/**
	 * Set by playStop and playNext before closing; while true, StartDecode releases the decoder
	 * instead of drawing.
	 */
	boolean m_bPStop = false;
	private Timer m_PlayTimer = null;
	private TimerTask m_PlayTimerTask = null;
	private byte[] m_DateBuffer = null;
	private Bitmap bitmap = null;
	/** Time Barr*/
	long PERIOD_MAX = 1328L;
	/**
	 * PlayAvi recomputes the default and maximum period for each opened file and may lower the
	 * minimum, so these starting values only hold before the first file opens.
	 */
	long PERIOD_MIN = 83L;
	long PERIOD_DEFAULT = 332L;
	/**
	 * Initial delay and repeat interval of the frame timer, in milliseconds; changeSpeed sets the
	 * delay to zero and playStop restores both.
	 */
	long lDelay = 100L;
	long lPeriod = PERIOD_DEFAULT;
	private static final long DELAY_DEFAULT = 100L;
	String m_strFilePath = null;
	ArrayList<String> m_RecordList = new ArrayList<String>();
	int m_iCurSelectIndex = 0;
	int m_iCurChannel = 0;
	String m_strServerAddress = "";
	/**
	 * Lock shared by the timer thread (PlayFrame, StartDecode) and UI-thread calls (CloseAvi,
	 * InitDecode, ReleaseDecoder), so the recorder and decoder are not closed while a frame is
	 * being read or drawn.
	 */
	private Object mutext = new Object();
	private GL2JNIView m_OPGLView = null;
	/**
	 * Non-null only between InitDecode and ReleaseDecoder; imageInvalidate and the speed buttons
	 * use it to tell whether a decoder session is active.
	 */
	public byte[] m_pOutYBuffer=null;
	private HardwareManager m_iHardwareDevice=null;
	
	private TextView m_ResolutionTV = null;
	/**
	 * Byte and frame counts gathered by handler message 1003 since m_lLastFrameTime, cleared each
	 * time the statistics line is redrawn.
	 */
	private long m_lBitrate=0;
	private int  m_iRate=0;
	private long m_lLastFrameTime=0;
	private PushMessageView  m_iPushMessageView=null;
	private boolean m_bIsReturnPlayback=false;
	float m_iSpeed = 1.0F;
	ReentrantLock BMPLock = new ReentrantLock();
	/** A swipe across the screen plays the next (to the left) or the previous (to the right) recording. */
	private GestureDetector m_iGestureDetector = null;
	/** Override Method*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		SharedPreferences sp = this.getSharedPreferences("Insight", MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);
		m_iHardwareDevice = HardwareManager.GetHardwareManager();
		// Created on the UI thread, so messages sent from the timer thread run here: 1000 resets
		// the controls to the stopped state, 1001 restores the placeholder, 1002 shows a notice,
		// and 1003 updates the statistics.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1000:
					btnPlay.setBackgroundResource(R.drawable.playstart);
					txtShow.setText(R.string.stop);
					txtSpeed.setText("1x");
					break;
				case 1001:
					imageInvalidate();
					break;
				case 1002:
					HideJHPlayer();
					ShowMessageBox(PlayBackView.this,"软解切换中");
					break;
				case 1003:// bitrate and frame rate statistics
					// Adds the length of m_DateBuffer as it is when this message is handled, which
					// is the frame most recently read by PlayFrame.
					m_lBitrate += m_DateBuffer.length;
					m_iRate += 1;
					if (m_lLastFrameTime == 0)
					{
						m_lLastFrameTime = System.currentTimeMillis();
					}
					
					long lNowFrameTime = System.currentTimeMillis();
					// Statistics are shown at most every 2 s, averaged over whole seconds.
					// Example: 3.5 s gives lSeconds = 3, and 90 frames with 384000 bytes shows 30fps
					// and 384000*8/1024/3 = 1000kbps.
					if(lNowFrameTime - m_lLastFrameTime >= 2000)
					{
						long lSeconds = (lNowFrameTime - m_lLastFrameTime)/1000;
						m_iRate = (int)(m_iRate/lSeconds);
						m_lBitrate = m_lBitrate * 8 / 1024 / lSeconds;
						m_ResolutionTV.setText(m_iVideoWidth+ "X"+m_iVideoHeight +" "+ m_iRate + "fps"+" "+m_lBitrate+ "kbps");
						m_iRate = 0;
						m_lBitrate = 0L;
						m_lLastFrameTime = lNowFrameTime;
					}			
					break;
				}
			}
		};
		m_iGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Horizontal moves shorter than VideoView.FLING_MIN_DISTANCE, or with no start
				// event, are left unhandled so they do not change the file.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < VideoView.FLING_MIN_DISTANCE)
					return false;
				playNext(e2.getX() < e1.getX());
				return true;
			}
		});
		// Must run before initData, because starting playback writes to txtTitle, btnPlay and
		// txtShow.
		initInterface();//动态创建控件并添加到屏幕
		initData();//初始化控件及各种状态信息 
		
		m_iPushMessageView=PushMessageView.GetPushMessageView();
		if (m_iPushMessageView!=null)
		{
			m_iPushMessageView.SetInterface(this,this);
			m_iPushMessageView.RegisterReceiver();	
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}

	/**
	 * addFunctionArea must run before addVideoArea, since the landscape branch there hides
	 * layoutControl.
	 */
	void initInterface(){	
		// Example on a 480x640 screen: title and control bars are 60 px high, and the return
		// button is 80x48 px.
		iTitleHeight=GlobalUnit.m_iScreenHeight*30/320;
		iReturnButtonHeight=GlobalUnit.m_iScreenHeight*24/320;
		iReturnButtonWidth=GlobalUnit.m_iScreenWidth*40/240;
		iOperationBackHeight=GlobalUnit.m_iScreenHeight*30/320;
		// Control buttons are square and sized from the screen width only.
		iControlButtonHeight=iControlButtonWidth=GlobalUnit.m_iScreenWidth*20/240;
		iTVheight=iControlButtonHeight;
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		this.setContentView(layout);			
		/** Add Title Area */
		addTitleArea();
		/** Add Function Area */
		addFunctionArea();
		/** Add Video Area */
		addVideoArea();	
	}

	void addTitleArea()
	{
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle,new LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0, 0));
		/** Add Title Text and Return Button */		
		txtTitle = GlobalUnit.getTextView(this,R.drawable.toolbarback, getString(R.string.palyback),Color.WHITE,GlobalUnit.m_BigTextSize,Gravity.CENTER,null,layoutTitle, 
				new LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0, 0));
		txtTitle.getPaint().setFakeBoldText(true);		
		// The same offset is used for left and top, so the return button gets equal margins; with
		// a 60 px bar and a 48 px button this is 6 px.
		GlobalUnit.getTextView(this,R.drawable.buttonback, getString(R.string.returns),Color.WHITE,GlobalUnit.m_SmallTextSize,Gravity.CENTER,ReturnClickListen,layoutTitle, 
				new LayoutParams(iReturnButtonWidth,iReturnButtonHeight,(iTitleHeight-iReturnButtonHeight) / 2, (iTitleHeight-iReturnButtonHeight) / 2));
	}

	void addVideoArea(){
		/** Add Video Image */
		iVideoPlayerHeight=(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)*2/3;
		m_ImageVideo = new ImageView(this);
		layout.addView(m_ImageVideo,new LayoutParams(GlobalUnit.m_iScreenWidth,iVideoPlayerHeight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6));
		m_ImageVideo.setScaleType(ScaleType.FIT_XY);
		m_ImageVideo.setBackgroundResource(R.drawable.playerback);
		m_OPGLView=new GL2JNIView(this);
		layout.addView(m_OPGLView,new LayoutParams(GlobalUnit.m_iScreenWidth,iVideoPlayerHeight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6));
		m_OPGLView.setVisibility(View.INVISIBLE);
		m_ResolutionTV = new TextView(this);
		m_ResolutionTV.setTextColor(Color.WHITE);
		m_ResolutionTV.setSingleLine();
		m_ResolutionTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.RIGHT);
		m_ResolutionTV.setEllipsize(TruncateAt.END);
		m_ResolutionTV.setTextSize(GlobalUnit.m_SmallTextSize);
		// The statistics line covers the bottom iTVheight pixels of the video area, on top of the
		// picture.
		layout.addView(m_ResolutionTV,new LayoutParams(GlobalUnit.m_iScreenWidth,iTVheight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6 + iVideoPlayerHeight - iTVheight));
		m_ResolutionTV.setVisibility(View.INVISIBLE);
		// Orientation 2 is landscape; an activity that starts in landscape gets the same
		// full-screen layout that onConfigurationChanged applies.
		if (getResources().getConfiguration().orientation==2){
			Configuration config = new Configuration();
			config.orientation=2;
			GlobalUnit.SetConfigurationChanged(config, this);
			layoutTitle.setVisibility(View.INVISIBLE);
			layoutControl.setVisibility(View.INVISIBLE);			
			m_ImageVideo.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0, 0));
			m_OPGLView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0, 0));
			m_ResolutionTV.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTVheight,0,GlobalUnit.m_iScreenHeight-iTVheight));
		}				
	}
	
	void addFunctionArea()
	{
		// Spaces 8 button slots with 9 equal gaps; with a 480 px width and 40 px buttons,
		// (480-320)/9 = 17 px. Slot n starts at n*gap + (n-1)*width.
		int iHdistance = (GlobalUnit.m_iScreenWidth - (iControlButtonWidth * CONTROL_BUUTON_COUNT)) / (CONTROL_BUUTON_COUNT + 1);
		layoutControl = new AbsoluteLayout(this);		
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layout.addView(layoutControl,new LayoutParams(GlobalUnit.m_iScreenWidth,iOperationBackHeight,0,GlobalUnit.m_iScreenHeight-iOperationBackHeight));
		/** Add Play Start Button */		
		btnPlay = new Button(this);	
		btnPlay.setBackgroundResource(R.drawable.playstart);
		btnPlay.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			    playStartOrPause();
			}
		});
		layoutControl.addView(btnPlay, new LayoutParams(iControlButtonWidth,iControlButtonHeight,iHdistance,(iOperationBackHeight - iControlButtonHeight)/2));
		/** Add Play Stop Button */	
		Button btnStop = new Button(this);			
		btnStop.setBackgroundResource(R.drawable.playstop);
		btnStop.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				playStop();
			}
		});
		layoutControl.addView(btnStop, new LayoutParams(iControlButtonWidth,iControlButtonHeight,(iHdistance * 2) + (iControlButtonWidth * 1),(iOperationBackHeight - iControlButtonHeight)/2));
		/** Add Play Add Button */	
		Button btnPlayAdd = new Button(this);		
		btnPlayAdd.setBackgroundResource(R.drawable.playadd);
		btnPlayAdd.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				playAdd();
			}
		});
		layoutControl.addView(btnPlayAdd, new LayoutParams(iControlButtonWidth, iControlButtonHeight,(iHdistance * 3) + (iControlButtonWidth * 2),(iOperationBackHeight - iControlButtonHeight)/2));
		/** Add Play Sub Button */
		Button btnPlaySub = new Button(this);
		btnPlaySub.setBackgroundResource(R.drawable.playsub);
		btnPlaySub.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				playSub();
			}
		});
		layoutControl.addView(btnPlaySub, new LayoutParams(iControlButtonWidth, iControlButtonHeight,(iHdistance * 4) + (iControlButtonWidth * 3),(iOperationBackHeight - iControlButtonHeight)/2));
		/** Add Play Speed Text */
		txtSpeed = GlobalUnit.getTextView(this,0,"1X",Color.WHITE,GlobalUnit.m_NomalTextSize,Gravity.CENTER,null,layoutControl, 
				new LayoutParams(iControlButtonWidth * 3/2, iControlButtonHeight,(iHdistance * 5) + (iControlButtonWidth * 4),(iOperationBackHeight - iControlButtonHeight)/2));
		/** Add Play Show Text */
		txtShow = GlobalUnit.getTextView(this,0,getString(R.string.playing),Color.WHITE,GlobalUnit.m_NomalTextSize,Gravity.CENTER,null,layoutControl, 
				new LayoutParams(GlobalUnit.m_iScreenWidth-(iHdistance*7)-(iControlButtonWidth*11/2),iControlButtonHeight,(iHdistance*6)+(iControlButtonWidth*11/2),(iOperationBackHeight - iControlButtonHeight)/2));
	}	
	
	void imageInvalidate(){
		// Without a decoder session, the placeholder background is shown and the GL view hidden;
		// during playback nothing changes.
		if (m_pOutYBuffer==null){
			m_ImageVideo.setBackgroundResource(R.drawable.playerback);
			if (m_OPGLView!=null){
				m_OPGLView.setVisibility(View.INVISIBLE);	
			}		
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the current device, the file list and the selected index. onRestoreInstanceState
		// reads back only the device.
		outState.putSerializable("deviceitem", GlobalUnit.m_GlobalItem.getCurrentDevice());
		outState.putStringArrayList("RecordList", m_RecordList);
		outState.putInt("Index", m_iCurSelectIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Device lists are reloaded from storage before the saved current device is set.
		GlobalUnit.m_GlobalItem.ReadFavDevice();
		GlobalUnit.m_GlobalItem.ReadDevice();
		if (savedInstanceState != null) {
			DeviceItem mDeviceItem = null;
			mDeviceItem = (DeviceItem) savedInstanceState.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(mDeviceItem);
		}
		Toast.makeText(this, "onRestoreInstanceState", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{		
		try{
			super.onConfigurationChanged(config);
			GlobalUnit.SetConfigurationChanged(config,this);
			// Landscape hides both bars and stretches the video and GL views to the full screen,
			// with the statistics along the bottom; portrait restores the geometry from
			// addVideoArea. An exception anywhere in the relayout is swallowed.
			if (getResources().getConfiguration().orientation==2){
				layoutTitle.setVisibility(View.INVISIBLE);	
				layoutControl.setVisibility(View.INVISIBLE);			
				m_ImageVideo.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0, 0));
				m_OPGLView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0, 0));
				m_ResolutionTV.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTVheight,0,GlobalUnit.m_iScreenHeight-iTVheight));
			}
			else if(getResources().getConfiguration().orientation==1){
				layoutTitle.setVisibility(View.VISIBLE);
				layoutControl.setVisibility(View.VISIBLE);		
				m_ImageVideo.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iVideoPlayerHeight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6));
				m_OPGLView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iVideoPlayerHeight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6));
				m_ResolutionTV.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTVheight,0,iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight)/6+iVideoPlayerHeight-iTVheight));
			}				
			imageInvalidate();
			if(m_iPushMessageView!=null){
				m_iPushMessageView.UpdateLayout(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight-iTitleHeight*2);
			}
			
		}
		catch (Exception e){
		}
	}
	/** Avi Play Functions*/
	/** 读取录像列表并开始播放*/
	void initData(){
		/** Get Variable*/			
		DeviceItem item=GlobalUnit.m_GlobalItem.getCurrentDevice();
		if (item != null) 
		{					
			m_strServerAddress=item.m_strServerAddress;
		}		
		// Expects Channel, Index and RecordList extras, and Index must be valid in the list.
		// Without extras nothing plays.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			m_iCurChannel = bundle.getInt("Channel");			
			m_iCurSelectIndex = bundle.getInt("Index");		
			m_RecordList=bundle.getStringArrayList("RecordList");
			m_strFilePath=m_RecordList.get(m_iCurSelectIndex);		
			playStartOrPause();
		}
	}
	
	/**文本按钮点击循环切换播放状态*/
	void playStartOrPause(){
		// Three states: no recorder opens the file and plays; playing pauses; paused resumes.
		if (m_Recorder == null){
			// Keeps the text between the last slash and the first dot, so "/rec/ch01_1200.avi"
			// becomes "ch01_1200".
			String strFileName=m_strFilePath.substring(m_strFilePath.lastIndexOf("/")+1, m_strFilePath.length());
			strFileName=strFileName.substring(0,strFileName.indexOf("."));
			txtTitle.setText(strFileName);
	        btnPlay.setBackgroundResource(R.drawable.playpause);
			txtShow.setText(R.string.playing);
			PlayAvi(m_strFilePath);
		}
	    else if (m_bPause == false){			
			m_bPause = true;
			// Pausing only cancels the timer; m_iCurPlayIndex is kept, so resuming continues at
			// the same frame with the current lDelay and lPeriod.
			ClosePlayTimer();
	        btnPlay.setBackgroundResource(R.drawable.playstart);			
			txtShow.setText(R.string.pause);
		}
		else {
			m_bPause = false;
			CreatePlayTimer();
			btnPlay.setBackgroundResource(R.drawable.playpause);
			txtShow.setText(R.string.playing);					
		}
	}
	
	/** 点击停止按钮放操作*/
	void playStop(){
		// The flag is set first, so a frame already inside StartDecode releases the decoder. UI
		// updates go through the handler because playStop also runs on the timer thread when
		// PlayFrame reaches the end.
		m_bPStop=true;
		CloseAvi();	
		m_bPause = false;
		m_iCurPlayIndex = 0;
		// PERIOD_DEFAULT keeps the value computed for the last file; m_iSpeed is reset to 1 only
		// when PlayAvi opens a file.
		lPeriod = PERIOD_DEFAULT;
		lDelay = DELAY_DEFAULT;	
		handler.sendEmptyMessage(1000);
		handler.sendEmptyMessage(1001);
	}

	/** 点击加速按钮时的操作*/
	void playAdd()
	{
		// Acts only while playing, after at least one frame and with a decoder. Example with
		// period 332 and minimum 83: 332→166 (2X)→83 (4X), then 83 > 83 fails.
		if (m_bPStop==false && m_iCurPlayIndex != 0 && m_pOutYBuffer!=null)
		{							
			if (lPeriod > PERIOD_MIN)
			{			
				lPeriod = lPeriod / 2;
				m_iSpeed = m_iSpeed * 2;
				changeSpeed(m_iSpeed);
			}

		}		
	}
	
	/** 点击减速按钮时的操作*/
	void playSub()
	{
		if (m_bPStop==false && m_iCurPlayIndex!=0 && m_pOutYBuffer!=null)
		{
			if (lPeriod < PERIOD_MAX)
			{
				// Example with period 332 and maximum 1328: 664 gives 1/2X, 1328 gives 1/4X.
				lPeriod = lPeriod * 2;
				m_iSpeed = m_iSpeed / 2;
				changeSpeed(m_iSpeed);
			}
		}
	}
	/** 加速后的速度*/
	void changeSpeed(float iSpeed)
	{
		// A scheduled java.util.Timer cannot change its period, so the timer is replaced; a zero
		// delay applies the new speed at once. While paused only the label changes, and resuming
		// uses the new period.
		lDelay = 0;			
		ClosePlayTimer();
		if (m_bPause==false){
			CreatePlayTimer();	
		}
		String strSpeed ="";
		// 4 shows "4X"; 0.25 shows "1/4X".
		if (iSpeed >= 1){
			strSpeed = (int)iSpeed+"X";
		}
		else{
			strSpeed = "1/"+(int)(1/iSpeed)+"X";
		}
		txtSpeed.setText(strSpeed);
	}
	/** 播放下一个或上一个录像文件*/
	void playNext(boolean bNext)
	{
		// Wraps around the list: with 3 files, next from index 2 goes to 0, and previous from 0
		// goes to 2.
		if (bNext){
			m_iCurSelectIndex++;
			if (m_iCurSelectIndex >= m_RecordList.size())
			{
				m_iCurSelectIndex = 0;
			}
		}
		else{
			m_iCurSelectIndex--;
			if (m_iCurSelectIndex < 0)
			{
				m_iCurSelectIndex = m_RecordList.size() - 1;
			}
		}
		m_bPStop = true;
		CloseAvi();	
		m_bPause = false;
		m_iCurPlayIndex = 0;
		txtSpeed.setText("1X");
		// Cleared so the new file counts as having no decoder session until InitDecode runs.
		m_pOutYBuffer=null;
		m_strFilePath=m_RecordList.get(m_iCurSelectIndex);
		playStartOrPause();
	}	
	/** Avi File Play Functions*/
	void PlayFrame()
	{
		// Runs on the timer thread; holding mutext keeps CloseAvi from closing the recorder in the
		// middle of a read.
		synchronized (mutext)
		{
		if (m_Recorder != null)
		{
	        	if (m_iCurPlayIndex < m_iVideoFrameCounts)
                {
                	// Seeks to the frame, then reads its data and length for the same index.
                	m_Recorder.AviSetNewPosition(m_iCurPlayIndex);
					m_DateBuffer = m_Recorder.AviReadFrameData(m_iCurPlayIndex);
					int iFrameLen = m_Recorder.AviReadFrameLength(m_iCurPlayIndex);					
                	long lStartTime = 0;
                	StartDecode(m_DateBuffer,iFrameLen, lStartTime);                   
                	m_iCurPlayIndex++;
                }
                else
                {//终止
                	// After the last frame, playStop runs on the timer thread. It cancels this
                	// timer from inside its own task and re-enters mutext, which Java monitors
                	// allow.
                	playStop();
                }	
		}
		}
	}
	/** 创建播放器*/
	public void CreatePlayTimer()
	{
		// A new Timer is built every time, because a cancelled java.util.Timer cannot schedule
		// again. schedule with a period runs with a fixed delay between runs, not at a fixed rate.
		m_PlayTimer = new Timer();
		m_PlayTimerTask = new TimerTask()
	     {
			public void run()
			{
				PlayFrame();
			}
	     };
	     m_PlayTimer.schedule(m_PlayTimerTask, lDelay, lPeriod);
	}

	/** 关闭播放器*/
	public void ClosePlayTimer()
	{
		// Cancels both objects but keeps the references; the next CreatePlayTimer replaces them.
		if (m_PlayTimer!=null){
			m_PlayTimer.cancel();			
		}
		if (m_PlayTimerTask!=null){
			m_PlayTimerTask.cancel();			
		}		
	}
	
	/** 打开播放文件*/
	public void PlayAvi(String strFileName)
	{
		// Does nothing while a recorder is open, so a repeat call only reopens after CloseAvi.
		if (m_Recorder==null){
			m_Recorder = new RecorderInterface();
			/** 初始化播放参数*/
			int iReturn = m_Recorder.OpenReadAviFile(strFileName);
			/** 如果打开文件读取码流时出现错误弹框提示并返回*/
			if(iReturn>0||iReturn<-6){
				m_iVideoFrameCounts = m_Recorder.GetReadAviFileFrameCount();//AVI文件中视频帧数目
				m_iVideoHeight = m_Recorder.GetReadAviFileHeight();//AVI文件中视频桢高度
				m_iVideoWidth = m_Recorder.GetReadAviFileWidth();//AVI文件中视频帧宽度
				m_iVideoFrameRate = m_Recorder.GetReadAviFileFrameRate();//AVI文件中视频帧率

				byte[] bTime;
				String sTime = "";
				long lStartTime = 0;
				long lEndTime = 0;
				// Timestamp bytes are read as ASCII digits, with each byte minus 48 appended as
				// text. This forward scan takes the first frame whose stamp does not start with
				// '0' and parses to a nonzero value; the next loop does the same from the end.
				for (int i=0;i<m_iVideoFrameCounts;i++)
				{	
					bTime = m_Recorder.AviReadFrameTimestamp(i);
					if (bTime != null && bTime.length>0 && lStartTime==0 && bTime[0] != 0X30)
					{
						for (int j=0;j<bTime.length;j++)
						{
							sTime += (bTime[j] - 48);
						}
						
						try
						{
							lStartTime = Long.parseLong(sTime);
						}
						catch(NumberFormatException exception)
						{
							lStartTime = 0;
						}
					}						
				}
				
				bTime = null;
				sTime = "";
				for (int k=m_iVideoFrameCounts-1;k>=0;k--)
				{	
					bTime = m_Recorder.AviReadFrameTimestamp(k);
					if (bTime != null && bTime.length>0 && lEndTime==0 && bTime[0] != 0X30)
					{
						for (int l=0;l<bTime.length;l++)
						{
							sTime += (bTime[l] - 48);
						}
						
						try
						{
							lEndTime = Long.parseLong(sTime);
						}
						catch(NumberFormatException exception)
						{
							lEndTime = 0;
						}
					}						
				}
				bTime = null;
				
				
				// Example: a span of 10,000,000 over 300 frames gives 10000/300 = 33, rounded down
				// to the even 32. A result ≤0 or >2000 falls back to 1000/frame rate (40 at 25
				// fps), and if that is still above 2000 it becomes 330.
				PERIOD_DEFAULT = (int)((lEndTime - lStartTime) / 1000 / m_iVideoFrameCounts);
				PERIOD_DEFAULT = PERIOD_DEFAULT % 2 == 0?PERIOD_DEFAULT:PERIOD_DEFAULT-1;
				PERIOD_DEFAULT = PERIOD_DEFAULT<=0?1000/m_iVideoFrameRate:PERIOD_DEFAULT;
				PERIOD_DEFAULT = PERIOD_DEFAULT>2000?1000/m_iVideoFrameRate:PERIOD_DEFAULT;
				PERIOD_DEFAULT = PERIOD_DEFAULT>2000?330:PERIOD_DEFAULT;
				lPeriod = PERIOD_DEFAULT;
				// Slowest allowed period is four times the default, so playSub can double
				// twice (down to 1/4X) before lPeriod < PERIOD_MAX fails.
				PERIOD_MAX = 4*lPeriod;
				// PERIOD_MIN only ever shrinks to half the default period, so playAdd can always halve
				// at least once from a fast default.
				PERIOD_MIN = lPeriod<=PERIOD_MIN?lPeriod/2:PERIOD_MIN;
				
				m_iSpeed=1;
				InitDecode();
				// The frame reads in PlayFrame replace this buffer.
				m_DateBuffer = new byte[m_iVideoHeight * m_iVideoWidth];
				// Cleared just before the timer is scheduled. Until then the speed buttons stay
				// disabled and StartDecode would release the decoder.
				m_bPStop=false;
				CreatePlayTimer();
			}
			else{
				// On failure, the controls return to the stopped state and the recorder is closed
				// and dropped.
				ShowMessageBox(this,getResources().getString(R.string.Playback_File_Play_Error)+iReturn);
				txtTitle.setText("Title");				
				m_ImageVideo.setImageResource(R.drawable.playerback);
				m_OPGLView.setVisibility(View.INVISIBLE);
				m_ResolutionTV.setVisibility(View.INVISIBLE);	
				btnPlay.setBackgroundResource(R.drawable.playstart);
				txtShow.setText(R.string.stop);
				txtSpeed.setText("1x");
				
				if (m_Recorder != null){
					m_Recorder.CloseAviReadFrame();
					m_Recorder = null;
				}														
			}
		}
	}
	/**弹出提示对话框*/
	public void ShowMessageBox(Context context,String strMessage){
		 AlertDialog.Builder ad = new AlertDialog.Builder(context);
		 ad.setTitle(context.getString(R.string.alert));
		 ad.setMessage(strMessage);
		 ad.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
		 {
		     public void onClick(DialogInterface dialog, int whichButton) 
		     {
		    	 dialog.dismiss();		    	 
		     }
		  });
		  ad.show();
	}
	/** 关闭文件视频和播放器*/
	public void CloseAvi()
	{
		// The timer is cancelled before the lock is taken; the recorder closes under mutext, and
		// the decoder is released afterwards.
		ClosePlayTimer();
		synchronized (mutext)
		{
			if (m_Recorder != null){
				m_Recorder.CloseAviReadFrame();
				m_Recorder = null;
			}
		}
		ReleaseDecoder();	
	}

	/** 初始化播放参数及解码*/
	public boolean InitDecode(){
		boolean bResult=false;
		// Sized for one YUV 4:2:0 frame; 640x480 gives 460800 bytes. Array creation never yields
		// null, so the GL view is always made visible here.
		m_pOutYBuffer = new byte[m_iVideoWidth * m_iVideoHeight * 3/2];
		if (m_pOutYBuffer!=null){	
			if(m_OPGLView!=null)
			{
				m_OPGLView.setVisibility(View.VISIBLE);		
			}			
			synchronized (mutext)
			{
				Decode = new H264Decode();
				// bResult becomes true only when initDecode returns nonzero; PlayAvi does not read
				// the result.
				int iReturn = Decode.initDecode(0);
				if (iReturn != 0)
				{//初始化解码器错误
					bResult=true;
				}
			}
		}		
		return bResult;
	}

	/** 将帧数据交给OpenGL视图解码显示*/
	public boolean StartDecode(byte[] iSourceBuffer,int iSourceLength, long lTime){
		boolean bResult=false;
		if (Decode!=null){
			if (m_bPStop == true){
				ReleaseDecoder();
			}	
			else
			{							
				try{						
					// The statistics message is posted before waiting for the renderer, so every
					// frame handed over is counted.
					handler.sendEmptyMessage(1003);
					synchronized (mutext)
					{
						if (m_OPGLView!=null)
						{
							// Polls every 5 ms until the renderer reports ready while holding
							// mutext, so a CloseAvi from the UI thread waits for this frame.
							while(!m_OPGLView.GetRendererState())
							{
								Thread.sleep(5);
							}						
							m_OPGLView.playVideoData(0,iSourceBuffer,iSourceLength,m_iVideoWidth,m_iVideoHeight,0,0);
						}
					}					
				} catch (Exception e3){					
				}
				// Any exception while drawing is ignored, and the result is still true whenever a
				// decoder exists and playback is not stopped.
				bResult=true;
			}
		}		
		return bResult;
	}

	/** Resource Release*/
	public void ReleaseDecoder(){
		synchronized (mutext)
		{
			if (Decode!=null)
			{			
         		Decode.cleanup();
         		Decode = null;
				// Clearing the buffer ends the decoder session, which disables the speed buttons
				// and lets imageInvalidate show the placeholder.
				m_pOutYBuffer=null;
			} 
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Swipes go to the gesture detector first; if it does not handle the event, the default
		// handling applies.
		return m_iGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	/** 按键操作*/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{			
		case KeyEvent.KEYCODE_BACK:
			// Playback is stopped and the activity finished before the default key handling runs.
			returnPlayBackList();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 点击标题返回操作*/
	private OnClickListener ReturnClickListen = new OnClickListener()
	{
		public void onClick(View arg01)
		{
			returnPlayBackList();
		}
	};

	/**返回操作*/
	void returnPlayBackList()
	{
		playStop();
		Intent intent = new Intent();
		// Result code 0 is RESULT_CANCELED.
		setResult(0, intent);
		finish();
	}
	
	void HideJHPlayer()
	{
	}
	public void OnDecodeErr()
	{				
		// Only reopens the file if no recorder is open at this point.
		PlayAvi(m_strFilePath);
		handler.sendEmptyMessage(1002);		
	}
	public void OnDecodeSuc(int width,int height)
	{
	
	}
	private void JumpToLive(String strAddress,int iChannel)
	{
		Intent intent = new Intent(); 
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(PlayBackView.this, LiveViewNew.class);
		// Stopping first frees the timer, recorder and decoder before the next screen starts.
		playStop();
		startActivity(intent);
		finish();
	}

	private void JumpToPlayback(String strAddress,int iChannel,long time)
	{
		Intent intent = new Intent(); 
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(PlayBackView.this, PlayBackListView.class);
		playStop();
		startActivity(intent);
		finish();
	}

	@Override
	public void MessageItemClick(int iType, String strProviderSN, String strLocalAddress, String strUsername, int iChannel, long time)
	{
		// Type 0 opens live view and type 1 opens the playback list, with the provider serial
		// passed as the address; other types are ignored.
		if (iType==0)
		{
			JumpToLive(strProviderSN, iChannel);
		}
		else if(iType==1)
		{
			JumpToPlayback(strProviderSN, iChannel,time);
		}
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(m_iPushMessageView!=null)
		{
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	public void MessageLoginFail()
	{
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The push-message layout is hidden on pause unless m_bIsReturnPlayback is set, and
		// onResume shows it again.
		if(m_bIsReturnPlayback==false&&m_iPushMessageView!=null)
		{
			m_iPushMessageView.HideLayout();
		}
	}
}
