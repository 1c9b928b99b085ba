package com.beldevo.network;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils.TruncateAt;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltalia.network.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The video window of one channel: an AbsoluteLayout holding a GL2JNIView, which decodes and draws
 * the frames, and the overlays over it (channel status icon, message, frame size and rate, rate
 * button, frame of the selected window). Frames, format heads and audio come in on the server's
 * decode thread; everything else on the UI thread. Snapshots (.bmp) and recordings (.avi, one
 * folder per channel) go under GlobalUnit.STORAGEPATH/Insight/<device mac>, where PictureView and
 * PlayBackListView look for them; how they went is told through BitmapNotify. Touches are told
 * through VideoViewInterface; with a null interface (PlayBackListView) the window takes none.
 */
public class VideoView extends AbsoluteLayout {
	static final int FLING_MIN_DISTANCE = 100;
	static final int PTZ_MOVE_MIN_DISTANCE = 50;
	static final int AUDIO_FORMAT_G711 = 6;
	
	private VideoViewInterface m_Interface = null;
	private BitmapNotify m_Notify = null;
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	
	private GL2JNIView m_OPGLView = null;
	private ImageView m_StatusIV = null;
	private TextView m_MessageTV = null;
	private ImageView m_RateIV = null;
	private View m_SelectView = null;
	public TextView m_ResolutionTV = null;
	private ProgressBar m_ProgressBar = null;
	private ImageView m_iFlashImageView = null;
	
	private int m_iPlayerIndex = -1;
	private int m_iPrePlayIndex = -1;
	private ServerBase m_ServerClient = null;
	private String m_strServerAddress = "";
	private String m_strServerName = "";
	private boolean m_bPreCodeStream = false;
	private boolean m_bSelected = false;
	private boolean m_bRemoteLive = false;
	private boolean m_bPlayVideoState = false;
	private boolean m_bShowStatus = true;
	private int m_iDisplayMode = 1;
	private int m_iEncodeType = 0;
	private int m_iFrameWidth = 0;
	private int m_iFrameHeight = 0;
	private CHN_VIDEO_ENCODE_INFO_DETAIL m_EncodeInfo = null;
	
	/** Set to have the next frame saved as a snapshot; cleared when it is taken. */
	public boolean m_bCapture = false;
	
	/** Frame size and rate shown in m_ResolutionTV, counted over at least 2 s */
	private long m_lBitrate = 0;
	private int m_iRate = 0;
	private long m_lLastFrameTime = 0;
	
	/** Recording: a clip starts at a key frame and ends at GlobalUnit.m_iClipSize MB; all windows' files under GlobalUnit.Record_Mutex */
	private boolean m_bRecord = false;
	private RecorderInterface m_Recorder = null;
	
	/** Audio that the servers hand to the view instead of playing it themselves */
	private boolean m_bAudio = false;
	private int m_iAudioFormat = 0;
	private AudioPlay m_AudioPlay = null;
	private IPCameraAudioCodec m_AudioCodec = null;
	
	/** Touches */
	private GestureDetector m_GestureDetector = null;
	private boolean m_bPTZShow = false;
	private boolean m_bPTZTwoFinger = false;
	private boolean m_bTwoFinger = false;
	private boolean m_bPTZHold = false;
	private boolean m_bPTZMoving = false;
	private float m_fDownX = 0;
	private float m_fDownY = 0;
	
	public VideoView(Context context, VideoViewInterface iInterface) {
		super(context);
		m_Interface = iInterface;
		
		m_OPGLView = new GL2JNIView(context);
		m_OPGLView.SetPictureCallback(new GL2JNIView.PictureCallback() {
			public void OnPictureAction(final boolean bResult) {
				m_Handler.post(new Runnable() {
					public void run() {
						if (m_Notify == null)
							return;
						if (bResult)
							m_Notify.captureSuccessNotify();
						else
							m_Notify.captureFailNotify();
					}
				});
			}
		});
		
		m_StatusIV = new ImageView(context);
		m_StatusIV.setVisibility(View.INVISIBLE);
		
		m_MessageTV = new TextView(context);
		m_MessageTV.setTextColor(Color.WHITE);
		m_MessageTV.setGravity(Gravity.CENTER);
		m_MessageTV.setTextSize(GlobalUnit.m_SmallTextSize);
		m_MessageTV.setVisibility(View.INVISIBLE);
		
		m_ResolutionTV = new TextView(context);
		m_ResolutionTV.setTextColor(Color.WHITE);
		m_ResolutionTV.setSingleLine();
		m_ResolutionTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		m_ResolutionTV.setEllipsize(TruncateAt.END);
		m_ResolutionTV.setTextSize(GlobalUnit.m_SmallTextSize);
		m_ResolutionTV.setVisibility(View.INVISIBLE);
		
		m_RateIV = new ImageView(context);
		m_RateIV.setBackgroundResource(R.drawable.liveview_rate);
		m_RateIV.setVisibility(View.INVISIBLE);
		m_RateIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_Interface != null)
					m_Interface.VideoViewInterface_RateConfig(m_EncodeInfo);
			}
		});
		
		m_SelectView = new View(context);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, Color.YELLOW);
		m_SelectView.setBackground(frame);
		m_SelectView.setVisibility(View.INVISIBLE);
		
		m_GestureDetector = new GestureDetector(context, new GestureListener());
		addChildren();
	}
	
	/** The children, in drawing order; removeAllViews takes them off and SetupLayout puts them back. */
	private void addChildren() {
		addView(m_OPGLView);
		addView(m_StatusIV);
		addView(m_MessageTV);
		addView(m_ResolutionTV);
		addView(m_RateIV);
		addView(m_SelectView);
	}
	
	/** Sizes the children to the window's layout size; called after every setLayoutParams. */
	public void SetupLayout() {
		if (getLayoutParams() == null)
			return;
		int iWidth = getLayoutParams().width;
		int iHeight = getLayoutParams().height;
		if (indexOfChild(m_OPGLView) < 0)
			addChildren();
		// Overlay sizes scale from the 240x320 design like the screens': 20 of 240 wide
		int iIconSize = Math.min(GlobalUnit.m_iScreenWidth * 20 / 240, Math.min(iWidth, iHeight) / 4);
		m_OPGLView.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth, iHeight, 0, 0));
		m_StatusIV.setLayoutParams(new AbsoluteLayout.LayoutParams(iIconSize, iIconSize, 0, 0));
		m_MessageTV.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth, iHeight, 0, 0));
		m_ResolutionTV.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth, iIconSize, 0, iHeight - iIconSize));
		m_RateIV.setLayoutParams(new AbsoluteLayout.LayoutParams(iIconSize, iIconSize, iWidth - iIconSize, 0));
		m_SelectView.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth, iHeight, 0, 0));
		updateOverlays();
	}
	
	/** The size follows the layout params, so only SetupLayout is needed for a new size. */
	public void InitSource() {
		SetupLayout();
	}
	
	/** Which overlays show: the rate button and frame rate in single view, the frame in a split view. */
	private void updateOverlays() {
		m_SelectView.setVisibility(m_bSelected && m_iDisplayMode > 1 ? View.VISIBLE : View.INVISIBLE);
		m_RateIV.setVisibility(m_bShowStatus && m_EncodeInfo != null && m_iDisplayMode == 1 && m_iPlayerIndex != -1 ? View.VISIBLE : View.INVISIBLE);
		m_ResolutionTV.setVisibility(m_bShowStatus && m_bPlayVideoState && m_iDisplayMode == 1 ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void postUpdateOverlays() {
		m_Handler.post(new Runnable() {
			public void run() {
				updateOverlays();
			}
		});
	}
	
	public void setNotify(BitmapNotify iNotify) {
		m_Notify = iNotify;
	}
	
	public void setPlayerIndex(int iPlayerIndex) {
		m_iPlayerIndex = iPlayerIndex;
	}
	
	public int getPlayerIndex() {
		return m_iPlayerIndex;
	}
	
	public void setPrePlayIndex(int iPrePlayIndex) {
		m_iPrePlayIndex = iPrePlayIndex;
	}
	
	public int getPrePlayerIndex() {
		return m_iPrePlayIndex;
	}
	
	public void setServerClient(ServerBase iServerClient) {
		m_ServerClient = iServerClient;
	}
	
	public ServerBase getServerClient() {
		return m_ServerClient;
	}
	
	public void setServerAddress(String strServerAddress) {
		m_strServerAddress = strServerAddress;
	}
	
	public String getServerAddress() {
		return m_strServerAddress;
	}
	
	public void setServerName(String strServerName) {
		m_strServerName = strServerName;
	}
	
	public String getServerName() {
		return m_strServerName;
	}
	
	public void setPreCodeStream(boolean bMainStream) {
		m_bPreCodeStream = bMainStream;
	}
	
	public boolean getPreCodeStream() {
		return m_bPreCodeStream;
	}
	
	@Override
	public void setSelected(boolean bSelected) {
		super.setSelected(bSelected);
		m_bSelected = bSelected;
		updateOverlays();
	}
	
	public boolean getSelectState() {
		return m_bSelected;
	}
	
	/** Playback from the device: frames are shown paced by their timestamps, not as they come. */
	public void setRemoteLive(boolean bRemoteLive) {
		m_bRemoteLive = bRemoteLive;
	}
	
	/** Whether frames are being shown; false until the first frame of a stream. */
	public void setPlayVideoState(boolean bPlay) {
		m_bPlayVideoState = bPlay;
	}
	
	public void SetDisplayMode(int iDisplayMode) {
		m_iDisplayMode = iDisplayMode;
		updateOverlays();
	}
	
	/** The layout params carry the landscape size; nothing else here changes with orientation. */
	public void SetLandscape(boolean bLandscape) {
	}
	
	/** The stream's rate and bitrate, for the rate button. */
	public void SetEncodeInfo(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo, boolean bModify) {
		m_EncodeInfo = iEncodeInfo;
		postUpdateOverlays();
	}
	
	public int GetFrameWidth() {
		return m_iFrameWidth;
	}
	
	public int GetFrameHeight() {
		return m_iFrameHeight;
	}
	
	public void setProgressBar(ProgressBar iProgressBar) {
		m_ProgressBar = iProgressBar;
	}
	
	public ProgressBar getProgressBar() {
		return m_ProgressBar;
	}
	
	public void setM_iFlashImageView(ImageView iFlashImageView) {
		m_iFlashImageView = iFlashImageView;
	}
	
	public ImageView getM_iFlashImageView() {
		return m_iFlashImageView;
	}
	
	public void showProgressBar(boolean bShow) {
		if (m_ProgressBar != null)
			m_ProgressBar.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void ShowVideoView() {
		m_OPGLView.setVisibility(View.VISIBLE);
	}
	
	public void HideVideoView() {
		m_OPGLView.setVisibility(View.INVISIBLE);
		m_ResolutionTV.setVisibility(View.INVISIBLE);
	}
	
	/** Hides the icon and message overlays. */
	public void HideImageView() {
		m_StatusIV.setVisibility(View.INVISIBLE);
		m_MessageTV.setVisibility(View.INVISIBLE);
	}
	
	/** Playback shows no channel status, rate button or frame rate. */
	public void HideStatusView() {
		m_bShowStatus = false;
		m_StatusIV.setVisibility(View.INVISIBLE);
		updateOverlays();
	}
	
	public void ShowNoAuthority(boolean bShow) {
		showMessage(bShow ? R.string.noauthor : 0);
	}
	
	public void ShowDeviceOffline(boolean bShow) {
		showMessage(bShow ? R.string.Information_Device_Offline : 0);
	}
	
	private void showMessage(int iMessage) {
		if (iMessage != 0)
			m_MessageTV.setText(iMessage);
		m_MessageTV.setVisibility(iMessage != 0 ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * The state codes of LiveViewNew.updateStateMesssage: 0 none, 1 video loss, 2 motion, 3
	 * sensor, 4 to 7 recording; the others have no icon.
	 */
	public void UpdateChannelStatus(int iState) {
		final int iImage;
		if (iState == 1)
			iImage = R.drawable.videolossalarm;
		else if (iState == 2)
			iImage = R.drawable.motionalarm;
		else if (iState == 3)
			iImage = R.drawable.sensoralarm;
		else if (iState >= 4 && iState <= 7)
			iImage = R.drawable.recordon;
		else
			iImage = 0;
		m_Handler.post(new Runnable() {
			public void run() {
				if (iImage != 0)
					m_StatusIV.setBackgroundResource(iImage);
				m_StatusIV.setVisibility(iImage != 0 && m_bShowStatus ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}
	
	/** A new stream: decoder set for its encoding and size, the picture shown. Decode thread. */
	public void onVideoDataFormatHead(int iChannel, int iEncodeType, int iVideoWidth, int iVideoHeight) {
		m_iEncodeType = iEncodeType;
		m_iFrameWidth = iVideoWidth;
		m_iFrameHeight = iVideoHeight;
		m_OPGLView.SetVideoEncodeType(iEncodeType);
		m_OPGLView.OnVideoDataHeader(iVideoWidth, iVideoHeight);
		m_Handler.post(new Runnable() {
			public void run() {
				ShowVideoView();
			}
		});
	}
	
	/**
	 * One frame on the decode thread: recorded, snapshot taken if asked for, handed to the GL
	 * view. The decoder needs every frame, so this waits until the GL view has drawn the last one.
	 */
	public void onVideoData(int iChannel, byte[] pData, int iLength, long lTime, boolean bKeyFrame, int iWidth, int iHeight, long lRelativeTime) {
		if (m_iPlayerIndex == -1)
			return;
		m_iFrameWidth = iWidth;
		m_iFrameHeight = iHeight;
		if (!m_bPlayVideoState || (m_ProgressBar != null && m_ProgressBar.getVisibility() == View.VISIBLE)) {
			m_bPlayVideoState = true;
			m_Handler.post(new Runnable() {
				public void run() {
					ShowVideoView();
					showProgressBar(false);
					showMessage(0);
					updateOverlays();
				}
			});
		}
		writeRecord(pData, iLength, bKeyFrame, lTime, iWidth, iHeight);
		
		while (!m_OPGLView.GetRendererState() && m_iPlayerIndex != -1 && m_OPGLView.isShown()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		// the channel may have been stopped while waiting
		if (m_iPlayerIndex == -1)
			return;
		if (m_bCapture) {
			m_bCapture = false;
			String strFile = getDeviceFolder();
			if (strFile != null)
				strFile += "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".bmp";
			if (strFile != null && new File(strFile).getParentFile().isDirectory())
				m_OPGLView.SaveCapture(strFile);
			else
				m_Handler.post(new Runnable() {
					public void run() {
						if (m_Notify != null)
							m_Notify.captureFailNotify();
					}
				});
		}
		// Live frames are drawn as they come; playback from the device is paced by its times.
		if (m_bRemoteLive)
			m_OPGLView.playVideoData(iChannel, pData, iLength, iWidth, iHeight, lTime, lRelativeTime);
		else
			m_OPGLView.playVideoData(iChannel, pData, iLength, iWidth, iHeight, 0, 0);
		
		countFrame(iLength, iWidth, iHeight);
	}
	
	private void countFrame(int iLength, int iWidth, int iHeight) {
		m_lBitrate += iLength;
		m_iRate++;
		long lNow = System.currentTimeMillis();
		if (m_lLastFrameTime == 0)
			m_lLastFrameTime = lNow;
		if (lNow - m_lLastFrameTime >= 2000) {
			long lSeconds = (lNow - m_lLastFrameTime) / 1000;
			final String strText = iWidth + "X" + iHeight + " " + m_iRate / lSeconds + "fps" + " " + m_lBitrate * 8 / 1024 / lSeconds + "kbps";
			m_iRate = 0;
			m_lBitrate = 0;
			m_lLastFrameTime = lNow;
			m_Handler.post(new Runnable() {
				public void run() {
					m_ResolutionTV.setText(strText);
				}
			});
		}
	}
	
	/** The decoder and the GL view's frame are freed; the next stream starts afresh. */
	public void ReleaseDecode() {
		m_OPGLView.clearup();
		setBufferNull();
	}
	
	/** Decoder, audio and overlays; the caller ends a recording with record(). */
	public void ReleaseAllResource() {
		ReleaseDecode();
		CloseAudio();
		m_bCapture = false;
		showMessage(0);
		m_StatusIV.setVisibility(View.INVISIBLE);
		m_EncodeInfo = null;
		updateOverlays();
	}
	
	/** Forgets the stream's state: the next frame is again a first frame. */
	public void setBufferNull() {
		m_bPlayVideoState = false;
		m_lBitrate = 0;
		m_iRate = 0;
		m_lLastFrameTime = 0;
	}
	
	/** GlobalUnit.STORAGEPATH/Insight/<mac> of the window's device, made if missing; null without one. */
	private String getDeviceFolder() {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_strServerAddress);
		if (item == null || item.m_strMac == null || item.m_strMac.length() == 0)
			return null;
		String strFolder = GlobalUnit.STORAGEPATH + "/Insight/" + item.m_strMac;
		new File(strFolder).mkdirs();
		return strFolder;
	}
	
	/** Toggles recording. Recording starts at the next key frame (the caller asks for one). */
	public void record() {
		synchronized (GlobalUnit.Record_Mutex) {
			if (m_bRecord) {
				m_bRecord = false;
				closeRecord();
			} else if (m_iPlayerIndex != -1) {
				m_bRecord = true;
			}
		}
	}
	
	public boolean getRecordState() {
		return m_bRecord;
	}
	
	private void writeRecord(byte[] pData, int iLength, boolean bKeyFrame, long lTime, int iWidth, int iHeight) {
		synchronized (GlobalUnit.Record_Mutex) {
			if (!m_bRecord)
				return;
			if (m_Recorder == null) {
				if (!bKeyFrame)
					return;
				if (!openRecord(iWidth, iHeight)) {
					stopRecordForSpace();
					return;
				}
			}
			long lLength = m_Recorder.AviWriteFrameData(pData, iLength, bKeyFrame, lTime);
			if (lLength < 0) {
				stopRecordForSpace();
			} else if (lLength >= GlobalUnit.m_iClipSize * 1024L * 1024L) {
				// the clip is full: the next one starts at the next key frame
				closeRecord();
			}
		}
	}
	
	/** A new clip <device folder>/<channel>/<time>.avi, after making room if the disk is full. */
	private boolean openRecord(int iWidth, int iHeight) {
		String strFolder = getDeviceFolder();
		if (strFolder == null)
			return false;
		if (!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize)
				&& !(GlobalUnit.m_bRecycleRecord && recycleRecord()))
			return false;
		File folder = new File(strFolder + "/" + m_iPlayerIndex);
		folder.mkdirs();
		String strFile = folder.getPath() + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".avi";
		m_Recorder = new RecorderInterface();
		if (m_Recorder.OpenWriteAviFile(strFile, iWidth, iHeight, m_iEncodeType) <= 0) {
			m_Recorder = null;
			return false;
		}
		return true;
	}
	
	/** Recycle recording: the oldest recordings of the app are deleted until the disk check passes. */
	private boolean recycleRecord() {
		ArrayList<File> records = new ArrayList<File>();
		findRecords(new File(GlobalUnit.STORAGEPATH + "/Insight"), records);
		// the names are fixed-width times, so they sort oldest first
		Collections.sort(records, new Comparator<File>() {
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (int i = 0; i < records.size(); i++) {
			records.get(i).delete();
			if (DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize))
				return true;
		}
		return false;
	}
	
	private void findRecords(File dir, ArrayList<File> records) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory())
				findRecords(files[i], records);
			else if (files[i].getName().endsWith(".avi"))
				records.add(files[i]);
		}
	}
	
	private void closeRecord() {
		if (m_Recorder != null) {
			m_Recorder.CloseWriteAviFile();
			m_Recorder = null;
		}
	}
	
	private void stopRecordForSpace() {
		m_bRecord = false;
		closeRecord();
		m_Handler.post(new Runnable() {
			public void run() {
				if (m_Notify != null)
					m_Notify.recordStopNoritfy();
			}
		});
	}
	
	/** No hardware decoder comes with this build: decoding stays in software. */
	public boolean GetHardware() {
		return false;
	}
	
	/** Reports that hardware decoding could not start. */
	public void StartHardware() {
		if (m_Interface != null)
			m_Interface.VideoView_HWDecode(false, true);
	}
	
	public void StopHardware() {
	}
	
	/** The hardware player (JHPlayer) is not made in this build: nothing to hide or free. */
	public void HideHPlayer(boolean bHide) {
	}
	
	public void ReleaseHPlayer() {
	}
	
	/** Whether this window plays the audio that the servers hand over. */
	public void setAudioState(boolean bAudio) {
		m_bAudio = bAudio;
	}
	
	public boolean getAudioState() {
		return m_bAudio;
	}
	
	public synchronized void CloseAudio() {
		if (m_AudioPlay != null) {
			m_AudioPlay.stopAudioPlay();
			m_AudioPlay = null;
		}
	}
	
	/** 6 is G.711 A-law, still encoded; any other format comes as 16-bit PCM. */
	public void onAudioDataHeader(int iChannel, int iFormat) {
		m_iAudioFormat = iFormat;
	}
	
	public synchronized void onAudioData(int iChannel, byte[] pData, int iLength, long lTime, long lRelativeTime) {
		if (!m_bAudio)
			return;
		if (m_iAudioFormat == AUDIO_FORMAT_G711) {
			if (m_AudioCodec == null)
				m_AudioCodec = new IPCameraAudioCodec();
			pData = m_AudioCodec.DecodeOneAudio(pData, iLength);
			iLength = m_AudioCodec.GetDecodeAudioLength();
		}
		if (m_AudioPlay == null) {
			m_AudioPlay = new AudioPlay();
			m_AudioPlay.initAudioPlay(true);
		}
		m_AudioPlay.startAudioPlay(pData, iLength);
	}
	
	/** In PTZ mode a swipe turns the camera, and a long press and drag turns it until let go. */
	public void SetPTZShow(boolean bShow) {
		m_bPTZShow = bShow;
	}
	
	/** Set while a two-finger PTZ zoom runs: one-finger swipes are not taken until it ends. */
	public void SetPTZTwoFinger(boolean bTwoFinger) {
		m_bPTZTwoFinger = bTwoFinger;
	}
	
	/** The swipe's direction as the PTZ pad numbers it: left 1, right 2, up 3, down 4; 0 if too short. */
	static int getDirection(float fX1, float fY1, float fX2, float fY2, int iMinDistance) {
		float dx = fX2 - fX1;
		float dy = fY2 - fY1;
		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) < iMinDistance)
				return 0;
			return dx < 0 ? 1 : 2;
		}
		if (Math.abs(dy) < iMinDistance)
			return 0;
		return dy < 0 ? 3 : 4;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_Interface == null)
			return super.onTouchEvent(event);
		int iAction = event.getAction() & MotionEvent.ACTION_MASK;
		if (iAction == MotionEvent.ACTION_DOWN) {
			m_fDownX = event.getX();
			m_fDownY = event.getY();
			m_bTwoFinger = false;
			m_bPTZHold = false;
			m_bPTZMoving = false;
		}
		if (event.getPointerCount() >= 2) {
			m_bTwoFinger = true;
			m_GestureDetector.onTouchEvent(event);
			m_Interface.VideoViewInterface_ScaleWithTwoFinger(this, event);
			return true;
		}
		m_GestureDetector.onTouchEvent(event);
		if (iAction == MotionEvent.ACTION_MOVE && m_bPTZHold && !m_bPTZMoving) {
			int iDirection = getDirection(m_fDownX, m_fDownY, event.getX(), event.getY(), PTZ_MOVE_MIN_DISTANCE);
			if (iDirection != 0) {
				m_bPTZMoving = true;
				m_Interface.VideoViewInterface_FlingPTZ(iDirection, m_iPlayerIndex, false);
			}
		} else if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
			if (m_bPTZMoving)
				m_Interface.VideoViewInterface_FlingPTZ(0, m_iPlayerIndex, true);
			m_bPTZHold = false;
			m_bPTZMoving = false;
		}
		return true;
	}
	
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		// every tap selects its window, the first of a double tap too: the double tap then enlarges it
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			m_Interface.VideoViewInterface_SingleTap(VideoView.this);
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			m_Interface.VideoViewInterface_DoubleTap(VideoView.this);
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			if (m_bPTZShow)
				m_bPTZHold = true;
			else
				m_Interface.VideoViewInterface_LongPress(m_iPlayerIndex);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!m_bPTZShow && !m_bTwoFinger && e1 != null)
				m_Interface.VideoViewInterface_Move(VideoView.this, e1, e2, distanceX, distanceY);
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (m_bTwoFinger || m_bPTZTwoFinger || e1 == null)
				return false;
			int iDirection = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY(), FLING_MIN_DISTANCE);
			if (iDirection != 0)
				m_Interface.VideoViewInterface_Fling(iDirection, m_iPlayerIndex, e1);
			return iDirection != 0;
		}
	}
}
