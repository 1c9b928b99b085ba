/*
 * Live-view Activity code that opens a frame-rate and bitrate dialog for the selected channel and
 * turns touches on the video windows into selection, tap, long-press, channel-switch and PTZ
 * actions. ShowRateConfigView builds its choices from the channel's encode info. Apply writes a
 * channel header and a modified detail struct into one byte payload and sends it through the
 * selected player's server client. The onDoubleClick listener shares the window array, display
 * mode, PTZ and reconnect flags and the handler with the rest of the Activity, and posts message
 * 1009 for long presses and for touches on empty windows.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DropView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener,

		GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface,

		VideoViewInterface, PushMessageInterface {
	/**
	 * Title height in pixels, used as the dialog's vertical offset and as part of its transparent
	 * top strip.
	 */
	private int iTitleHeight; //标题高度
	private LiveViewNew _liveApp;
	AbsoluteLayout layout;
	private Button btnRecord;
	private Button btnAudio;

	private Vector<VideoView> m_AllVideoViewList;//选中的listview视频流

	/**
	 * While true, a horizontal swipe of more than 100 px is not handled; in global display mode 1
	 * in landscape a reconnecting toast is shown instead.
	 */
	private boolean m_bReconnecting = false;

	/**
	 * Walked on every single-finger down so that only the touched window stays selected.
	 */
	private VideoView[] m_VideoWindow;// 视频窗口数组

	/**
	 * Value 1 makes swipes switch channels or drive PTZ and makes two-finger gestures be ignored;
	 * it is also passed to DoubleClickVideo.
	 */
	private int m_iDisplayMode;
	private boolean m_bIsPTZShow = false;
	private Toast m_toast;
	private DropView m_iRateView; //帧率
	private DropView m_iBitrateView;// 视频码率
	/**
	 * At most one dialog is kept; ShowRateConfigView cancels any existing one before creating
	 * another.
	 */
	private Dialog m_iRateDialog;// 帧率弹出框
	/**
	 * Encode info the dialog was opened for; Apply copies from it and then stores the chosen rate
	 * and bitrate back into it.
	 */
	private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;// 修改视屏参数
	/**
	 * 是否需要双击
	 */
	private boolean m_bDoubleTap = false;// 是否需要双击
	/**
	 * Receives message 1009 from the long-press thread and from touches on a window with no
	 * player.
	 */
	Handler handler;

	float x;

	/**
	 * Builds and shows the dialog; the rate list is 1 up to iEncodeInfo.rate, so a rate of 25
	 * gives items "1" to "25", and a rate of 0 or less gives an empty list.
	 */
	private void ShowRateConfigView(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo) {
		m_iModifyEncodeInfo = iEncodeInfo;
		ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
		for (int i = 0; i < iEncodeInfo.rate; i++) {
			ComboItem iComboItem = new ComboItem();
			iComboItem.iItemString = String.valueOf(i + 1);
			iComboItem.iItemValue = i + 1;
			iRateList.add(iComboItem);
		}
		// The resolution text is trimmed and upper-cased, and the part after "X" is parsed as the
		// height; "1280x720" gives 720 and sets b720P. Text after "X" that is not an integer makes
		// parseInt throw NumberFormatException.
		byte[] resolution = TrimResolution(iEncodeInfo.resolution);
		String tipStr =  new String(resolution).trim().toUpperCase();
		int iIndex = tipStr.indexOf("X");
		boolean b720P = false;
		if (iIndex != -1) {
			int height = Integer.parseInt(tipStr.substring(iIndex + 1));
			if (height >= 720)
			{
				b720P = true;
			}
		}
		// Bitrates in Kbps; the loop stops at 1280 unless the height is at least 720, so a 640X480
		// stream is offered 64 through 1024 (six items) and a 720-line stream all nine.
		int[] lBitrate = new int[] { 64, 128, 256, 384, 512, 1024, 1280, 1536,
				2048 };
		ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
		for (int i = 0; i < lBitrate.length; i++) {
			int iBitrate = lBitrate[i];
			if (iBitrate == 0) {
				continue;
			}
			if (iBitrate == 1280 && !b720P) {
				break;
			}
			ComboItem iComboItem = new ComboItem();
			iComboItem.iItemString = String.valueOf(iBitrate) + "Kbps";
			iComboItem.iItemValue = iBitrate;
			iBitrateList.add(iComboItem);
		}

		// Sizes scale from a 240x320 reference. For a 480x640 screen: iHDistance 20, iTextWidth
		// (480-60)/2=210, iButtonWidth 140, iVDistance 10, iTextHeight 40, iDropHeight 100,
		// iViewHeight 40*4+10*5=210.
		int iViewWidth = GlobalUnit.m_iScreenWidth;
		int iHDistance = GlobalUnit.m_iScreenWidth * 10 / 240;
		int iVDistance = GlobalUnit.m_iScreenHeight * 5 / 320;
		int iTextHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		int iDropHeight = GlobalUnit.m_iScreenHeight * 50 / 320;
		int iTextWidth = (iViewWidth - iHDistance * 3) / 2;
		int iButtonWidth = iTextWidth * 2 / 3;
		int iViewHeight = iTextHeight * 4 + iVDistance * 5;
		int iTopPosition = iVDistance;

		// The outer layout reserves iTitleHeight+iDropHeight above the panel, plus one extra gap,
		// and matches the window height set below.
		BaseAbsoluteLayout iBaseLayout = new BaseAbsoluteLayout(this);
		iBaseLayout
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iViewWidth,
						iViewHeight + iDropHeight + iTitleHeight +iVDistance, 0,
						0));
		// Empty strip covering the area above the panel; clicking it cancels and clears the
		// dialog.
		TextView iTextView = GlobalUnit.getTextView(this, 0, "", Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iBaseLayout,
				new AbsoluteLayout.LayoutParams(iViewWidth, iTitleHeight+iDropHeight, 0, 0));
		iTextView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_iRateDialog != null) {
					m_iRateDialog.cancel();
					m_iRateDialog = null;
				}
			}
		});
		
		// The visible panel starts just below that strip.
		BaseAbsoluteLayout iLayout = new BaseAbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,
				iViewHeight, 0,
				iTitleHeight+iDropHeight));
		iLayout.setBackgroundResource(R.layout.background_daylight);
		iBaseLayout.addView(iLayout);

		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(
						R.string.Configure_Record_MS_Resolution),
				Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				iLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		GlobalUnit.getTextView(
				this,
				0,
				tipStr,
				Color.WHITE,
				GlobalUnit.m_NomalTextSize,
				Gravity.CENTER,
				null,
				iLayout,
				new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth + iHDistance, iTopPosition));
		// Each row moves down by one text height plus one gap: resolution, FPS, bitrate, then
		// Apply, which gives the four text heights and five gaps in iViewHeight.
		iTopPosition += iTextHeight + iVDistance;
		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(R.string.Configure_Record_MS_FPS),
				Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				iLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		m_iRateView = new DropView(this);
		m_iRateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iTextWidth,
				iTextHeight, iHDistance * 2 + iTextWidth, iTopPosition));
		m_iRateView.setParameter(iTextWidth, iDropHeight, 1, true, 2);
		m_iRateView.SetupUI();
		m_iRateView.setValues(iRateList);
		// Preselects the channel's current rate; the bitrate list is preselected the same way
		// below.
		m_iRateView.SetIntValue(iEncodeInfo.iCurrentRate);
		iLayout.addView(m_iRateView);
		iTopPosition += iTextHeight + iVDistance;
		GlobalUnit.getTextView(
				this,
				0,
				getResources().getString(
						R.string.Configure_NVMS_Record_Bitrate), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iHDistance, iTopPosition));
		m_iBitrateView = new DropView(this);
		m_iBitrateView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iTextWidth, iTextHeight, iHDistance * 2 + iTextWidth,
				iTopPosition));
		m_iBitrateView.setParameter(iTextWidth, iDropHeight, 1, true, 2);
		m_iBitrateView.SetupUI();
		m_iBitrateView.setValues(iBitrateList);
		m_iBitrateView.SetIntValue(iEncodeInfo.iCurrentBitrate);
		iLayout.addView(m_iBitrateView);

		iTopPosition += iTextHeight + iVDistance;
		TextView iApplyView = GlobalUnit.getTextView(this, 0, getResources().getString(
				R.string.LiveView_Apply), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iButtonWidth, iTextHeight,
				(iViewWidth - iButtonWidth) / 2, iTopPosition));
		iApplyView.setBackgroundResource(R.drawable.ch_okbuttonclick);
		// Apply cancels the dialog but leaves the field set, then reads both drop lists before
		// acting on the selected player.
		iApplyView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_iRateDialog != null) {
					m_iRateDialog.cancel();
				}
				int iRate = m_iRateView.GetIntValue();
				int iBitrate = m_iBitrateView.GetIntValue();
				VideoView iTempVideoView = getSelectedPlayer();
				if (iTempVideoView != null) {
					// The selected player index is reduced by one for both the header's channel
					// field and the request argument.
					int iChannel = getSelectedPlayerIndex();
					ServerBase iServerBase = iTempVideoView.getServerClient();
					CHN_VIDEO_ENCODE_INFO iChnInfo = new CHN_VIDEO_ENCODE_INFO();
					iChnInfo.channel = iChannel - 1;
					// The header's length field carries the size of the detail struct that follows
					// it.
					iChnInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL
							.GetStructSize();
					if (iServerBase != null) {
						try {
							// A separate struct is filled so the cached info is changed only after
							// sending. Resolution and the bitrate array are copied, then slot 0
							// takes the chosen bitrate.
							CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
							iModifyEncodeInfo.stream = m_iModifyEncodeInfo.stream;
							System.arraycopy(m_iModifyEncodeInfo.resolution,0,iModifyEncodeInfo.resolution,0,iModifyEncodeInfo.resolution.length);
							System.arraycopy(m_iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream.length);
							iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
							iModifyEncodeInfo.rate = iRate;
							iModifyEncodeInfo.encodeType = m_iModifyEncodeInfo.encodeType;
							iModifyEncodeInfo.quality = m_iModifyEncodeInfo.quality;
							iModifyEncodeInfo.bCrrentUse = m_iModifyEncodeInfo.bCrrentUse;
							// Payload is the header bytes followed directly by the detail bytes,
							// each written at exactly its GetStructSize length.
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							DataOutputStream dos = new DataOutputStream(baos);
							dos.write(iChnInfo.serialize(), 0,
									CHN_VIDEO_ENCODE_INFO.GetStructSize());
							dos.write(iModifyEncodeInfo.serialize(), 0,
									CHN_VIDEO_ENCODE_INFO_DETAIL
											.GetStructSize());
							iServerBase.RequestModifyChannelVideoEncodeInfo(
									iChannel - 1, baos.toByteArray());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Runs even when the player has no server client, so the view shows the chosen
					// values either way.
					m_iModifyEncodeInfo.iCurrentRate = iRate;
					m_iModifyEncodeInfo.iCurrentBitrate = iBitrate;
					iTempVideoView.SetEncodeInfo(m_iModifyEncodeInfo, false);
				}
			}
		});
		// Drops any dialog still open so that m_iRateDialog always refers to the one being shown.
		if (m_iRateDialog != null) {
			m_iRateDialog.cancel();
			m_iRateDialog = null;
		}
		m_iRateDialog = new Dialog(this, R.style.NullDialog);
		m_iRateDialog.setCancelable(true);
		m_iRateDialog.setCanceledOnTouchOutside(true);
		Window w = m_iRateDialog.getWindow();
		// Anchored bottom-left across the full screen width and raised by the title height; its
		// height equals the outer layout's height.
		w.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = iViewWidth;
		lp.height = iViewHeight + iDropHeight+iTitleHeight+iVDistance;
		lp.x = 0;
		lp.y = iTitleHeight;
		m_iRateDialog.getWindow().setAttributes(lp);
		m_iRateDialog.setContentView(iBaseLayout);
		m_iRateDialog.show();
	}

	/**
	 * True only when the current configuration orientation is landscape.
	 */
	public boolean GetLandscape() {
		return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	class ChoiceItem {
		int m_iChannel;
		CheckBox view;
		String m_strServerName;
		String m_strServerAddress;
		int m_iServerPort;
	}

	/**
	 * 
	 * Touch监听器
	 */
	class onDoubleClick implements View.OnTouchListener {

		/**
		 * Tap counter that cycles 1, 2; a third tap wraps back to 1 and overwrites the first-tap
		 * record.
		 */
		int count = 0;
		/**
		 * A value of -1 marks a tap time as not yet recorded; both must be set before a
		 * double-click can be detected.
		 */
		long firClick = -1;
		long secClick = -1;
		float firx_down = 0;
		float firy_down = 0;
		float secx_down = 0;
		float secy_down = 0;
		float x_down = 0;
		float y_down = 0;
		float x_up = 0;
		float y_up = 0;
		/**
		 * Down and up times bound a gesture; the up is handled only if it comes within 3000 ms of
		 * the down.
		 */
		long downTime = -1;
		long upTime = -1;
		/**
		 * Set when a double-click is detected so the following up is not treated as a swipe;
		 * cleared at the end of every up.
		 */
		boolean doubleclick = false;
		boolean longclick = true;
		/**
		 * Polled by the long-press thread; cleared by movement, up, a double-click or a second
		 * finger, which stops the thread without a message.
		 */
		boolean m_bStartLongPress = false;
		/**
		 * Limits two-finger switching to one ClickMoveChannel call per gesture.
		 */
		boolean m_bPointerMove = false;

		/**
		 * 定义一个长按事件
		 */
		void postDelayed() {
			// The thread loops on the flag and, if it is still set after 2000 ms, clears it and
			// sends 1009 once.
			final long time = System.currentTimeMillis();
			m_bStartLongPress = true;
			Thread timeThread = new Thread() {

				@Override
				public void run() {
					super.run();
					while (m_bStartLongPress) {
						//可修改的时间
						if (System.currentTimeMillis() - time > 2000) {
							m_bStartLongPress = false;
							handler.sendEmptyMessage(1009);
							break;
						}
					}
				}
			};
			timeThread.start();

		}

		/**
		 * Always returns true except on the early exits in swipe handling. With two pointers the
		 * gesture switches channels; with one it handles selection, taps, long press and swipes.
		 */
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			boolean z;
			// Outside double-tap mode and display mode 1, a second finger cancels the long press.
			// A horizontal move of more than 10 px calls ClickMoveChannel, with true when the
			// fingers moved right.
			if (event.getPointerCount() == 2) {
				if (m_bDoubleTap || m_iDisplayMode == 1) {
					z = true;
				} else {
					longclick = false;
					m_bStartLongPress = false;
					if (event.getAction() == MotionEvent.ACTION_POINTER_1_DOWN) {
						x_down = x;
						m_bPointerMove = false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (Math.abs(x - x_down) > 10
								&& !m_bPointerMove) {
							ClickMoveChannel((x - x_down) > 0);
							m_bPointerMove = true;
						}
					} else if (event.getAction() == MotionEvent.ACTION_POINTER_1_UP) {
						x_down = 0;
						m_bPointerMove = false;
					}
					z = true;
				}
			} else {
				// A down starts the long-press timer and records the position and time used by the
				// move and up branches.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					postDelayed();
					longclick = true;
					x_down = x;
					y_down = y;
					downTime = System.currentTimeMillis();
					// Marks only the touched window as selected and sets the audio and record
					// button images from its state; a window without a player always shows the
					// plain audio image.
					for (int i = 0; i < m_VideoWindow.length; i++) {
						final VideoView iTempVideoView = m_VideoWindow[i];
						if (iTempVideoView == (VideoView) v) {
							iTempVideoView.setSelected(true);
							if (iTempVideoView.getPlayerIndex() != -1) {
								if (iTempVideoView.getAudioState()) {
									if (btnAudio != null) {
										btnAudio.setBackgroundResource(R.drawable.audioon);
									}
								} else {
									if (btnAudio != null) {
										btnAudio.setBackgroundResource(R.drawable.audio);
									}
								}
							} else {
								if (btnAudio != null) {
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
							if (btnRecord != null) {
								if (iTempVideoView.getRecordState()) {
									btnRecord.setBackgroundResource(R.drawable.recordon);
								} else {
									btnRecord.setBackgroundResource(R.drawable.record);
								}
							}

						} else {
							iTempVideoView.setSelected(false);
						}
					}
					// Touching an empty window sends 1009 at once and does not count as a tap.
					if(((VideoView)v).getPlayerIndex()==-1){
						handler.sendEmptyMessage(1009);
					} else {
						// Example: taps at 0 ms and 400 ms, less than 25 px apart on each axis,
						// form a double-click. DoubleClickVideo is called and all tap state is
						// reset, so a third tap starts over.
						count++;
						if (count > 2) {
							count = 1;
						}
						if (count == 1) {
							firClick = System.currentTimeMillis();
							firx_down = x;
							firy_down = y;
						} else if (count == 2) {
							secClick = System.currentTimeMillis();
							secx_down = x;
							secy_down = y;
						}
						// 判断双击
						if (firClick >= 0 && secClick >= 0
								&& Math.abs(secClick - firClick) < 1000
								&& Math.abs(secx_down - firx_down) < 25
								&& Math.abs(secy_down - firy_down)<25) {
							doubleclick = true;
							m_bStartLongPress = false;
							
							DoubleClickVideo(m_iDisplayMode);
							count = 0;
							firClick = -1;
							secClick = -1;
							firx_down = 0;
							firy_down = 0;
							secx_down = 0;
							secy_down = 0;
						}
					}
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Only rightward or downward movement over 25 px cancels the long press,
					// because the differences are not taken as absolute values.
					if(event.getX() - x_down>25 || event.getY() - y_down>25){
						longclick = false;
						m_bStartLongPress = false;
					}

				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					m_bStartLongPress = false;
					x_up = event.getX();
					y_up = event.getY();
					upTime = System.currentTimeMillis();
					// Zero coordinates count as unset, so a down or up exactly at x or y 0 skips
					// all swipe handling.
					if (Math.abs(upTime - downTime) < 3000 && x_down !=0
							&& y_down!=0  && x_up!=0
						    && y_up !=0&& !doubleclick) {
						// 非横向滑动，或未在重连时处理手势
						if (!(x_down - x_up > 100||x_down - x_up<-100) || !m_bReconnecting) {
							// 获取播放器设备
							VideoView iTempVideoView = getSelectedPlayer();
							int ichannel = iTempVideoView.getPlayerIndex();
							if (ichannel == -1)
								return false;
							ServerBase mServerClient = iTempVideoView
									.getServerClient();
							if (mServerClient == null) {
								return false;
							}
							DeviceItem item = GlobalUnit.m_GlobalItem
									.getDeviceItem(mServerClient);
							if (item == null)
								return false;
							// 设备的下一个视频
							if (x_down - x_up >100) {
								count = 0;
								if (m_iDisplayMode == 1) {
									if (m_bIsPTZShow) {
										ptzOperation(mServerClient,
												1,
												0);
										createPtzMessageTimer();
										return true;
									} else {
										if (ichannel != -1) {

											if (item.m_iTotalChannelCount == 1) {
												return false;
											} else {
												stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
												if (ichannel == item.m_iTotalChannelCount) {
													// 请求通道为1的数据
													requestLive(
															item.m_strServerName,
															mServerClient,
															1, iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												} else {
													requestLive(
															item.m_strServerName,
															mServerClient,
															(ichannel + 1),
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												}
												for (int i = 0; i < m_AllVideoViewList
														.size(); i++) {
													VideoView iTemp = m_AllVideoViewList
															.get(i);
													if (iTemp.getSelectState()) {
														break;
													}
												}
											}
										} else {
											m_toast.setText(R.string.vedionotsetchannel);
											m_toast.show();
										}
									}
								}
							} else if(x_down - x_up <-100){
								// 设备上一个视频
								count = 0;
								if (m_iDisplayMode == 1) {
									if (m_bIsPTZShow) {
										ptzOperation(mServerClient,
												2,
												0);
										createPtzMessageTimer();
										return true;
									} else {
										if (ichannel != -1) {
											if (item.m_iTotalChannelCount == 1) {
												return false;
											} else {
												stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
												if (ichannel == 1) {
													requestLive(
															item.m_strServerName,
															mServerClient,
															item.m_iTotalChannelCount,
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												} else {
													requestLive(
															item.m_strServerName,
															mServerClient,
															ichannel - 1,
															iTempVideoView,
															item.m_strServerAddress);
													StarRequestChannelVideoEncodeInfo();
												}
												iTempVideoView.setSelected(true);
												for (int i = 0; i < m_AllVideoViewList
														.size(); i++) {
													VideoView iTemp = m_AllVideoViewList
															.get(i);
													if (iTemp.getSelectState()) {
														break;
													}
												}
											}
										} else {
											m_toast.setText(R.string.vedionotsetchannel);
											
											m_toast.show();
										}
									}
								}
							} else if (y_down - y_up > 100) {
								// 向上滑动
								if (m_bIsPTZShow) {
									if (m_iDisplayMode == 1) {
										ptzOperation(mServerClient,
												3,
												0);
										createPtzMessageTimer();
									}
								}
							} else if (y_down - y_up < -100) {
								// 向下滑动
								if (m_bIsPTZShow) {
									if (m_iDisplayMode == 1) {
										ptzOperation(mServerClient,
												4,
												0);
										createPtzMessageTimer();
									}
								}
							}
						}else if(GlobalUnit.m_iDisPlayMode == 1
								&& _liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							m_toast.setText(R.string.livereconnecting);
							m_toast.show();
						}
					}
					// Resets the gesture state after every up, so the next down starts clean.
					x_down = 0;
					y_down = 0;
					x_up = 0;
					y_up = 0;
					downTime = -1;
					upTime = -1;
					doubleclick = false;
				}
				z = true;
			}
			return z;
		}
	}

}
