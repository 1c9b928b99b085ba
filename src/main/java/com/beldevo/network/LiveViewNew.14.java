/*
 * Handles pinch, swipe and drag gestures on the live-view screen, and adjusts stream encoding to
 * the window layout. A pinch either sends a 3D PTZ control struct or a plain zoom-in/zoom-out PTZ
 * command to the selected player's server. A two-finger horizontal swipe pages through favorite
 * groups (CMS mode) or through the device's channels, then asks each shown server for its encode
 * info. Encode-info replies are parsed into m_VideoInfoList; RequestEncodeInfo reads that list to
 * push a lower frame rate and bitrate for multi-window layouts, and the code-stream panel reads it
 * to pick which sub-panel to show.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.beltalia.network.R;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface
{
	/**
	 * Container for the code-stream switch; the Sub panel is shown when the server controls its
	 * substream and m_VideoInfoList has entries, otherwise the Main panel is shown.
	 */
	private AbsoluteLayout m_layoutCodeStream;
	private AbsoluteLayout m_layoutCodeStreamMain;
	private AbsoluteLayout m_layoutCodeStreamSub;
	private VideoView[] m_VideoWindow;
	/**
	 * Number of windows in the current layout. A value of 1 enables dragging and skips
	 * re-encoding, 4 halves the frame rate, and anything above 4 quarters it.
	 */
	private int m_iDisplayMode;
	/**
	 * Channel count of the logged-in device; channel paging wraps within 1..m_iTotalCHCount.
	 */
	private int m_iTotalCHCount;
	private DeviceItem m_LoginDeviceItem;
	/**
	 * Current favorite group, 0..9, in CMS mode; while it is negative, a swipe in either direction
	 * calls ClickMoveChannel(true).
	 */
	private int m_iPalyFavorite;
	/**
	 * Finger spacing recorded when the second finger goes down, compared with the spacing at
	 * release to tell a spread from a pinch.
	 */
	private float m_oldDist;
	private boolean m_bZoomMode;
	/**
	 * Zero-based channel (player index minus one) of the selected player, captured when the
	 * code-stream switch is shown.
	 */
	private long m_CurChannel;
	byte[] m_Modifydatabuf;
	ServerBase m_CurServerBase;
	CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo;
	CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetail;
	CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetailMain;
	/**
	 * Non-current substream encode options, stored in reverse order of the device reply;
	 * m_VideoInfoListTemp is the parse buffer they are copied from.
	 */
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoList;
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoInfoListTemp;
	private boolean m_b3DControl;
	private ServerListView2 m_pServerList;
	/**
	 * Receives messages with what 1011 and a Boolean obj: false when a reply carried no options,
	 * true when a single-window list is ready.
	 */
	Handler handler;
	/**
	 * Raw X of the pointer event at the second finger's down, used by MoveWithFinger to measure
	 * swipe length.
	 */
	float x;

	/**
	 * On release, acts only when the selected player has a channel (index not -1), a server client
	 * and a registered device item; otherwise it breaks out without clearing m_bZoomMode.
	 */
	@SuppressLint("NewApi")
    public void scaleWithFinger(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_POINTER_DOWN:
				m_oldDist = spacing(event);
				if (m_oldDist > 10f)
				{
					m_bZoomMode = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			{
				VideoView iTempVideoView = getSelectedPlayer();
				int ichannel = iTempVideoView.getPlayerIndex();

				if (ichannel == -1)
				{
					break;
				}
				ServerBase mServerClient = iTempVideoView.getServerClient();

				if (mServerClient == null)
					break;
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
				if (item == null)
					break;
				if (m_b3DControl)
				{
					// dx/dy are the two-finger midpoint scaled by layout size over frame size.
					// zoom is the larger of frame width over finger x-gap and frame height over
					// finger y-gap, times 10, negative on a pinch. Example: frame 1280x720, gaps
					// 320 and 90 give w=4 and h=8, so zoom is 80 on a spread and -80 on a pinch.
					float newDist = spacing(event);

					NET_PTZ_3DCTRL_INFO m_i3DControlInfo = new NET_PTZ_3DCTRL_INFO();
					m_i3DControlInfo.dx = (int) ((event.getX(0) + event.getX(1)) / 2 * iTempVideoView.getLayoutParams().width / iTempVideoView.GetFrameWidth());
					m_i3DControlInfo.dy = (int) ((event.getY(0) + event.getY(1)) / 2 * iTempVideoView.getLayoutParams().height / iTempVideoView.GetFrameHeight());
					m_i3DControlInfo.chID = mServerClient.GetChannelGUID(ichannel);
					if (m_i3DControlInfo.dx == iTempVideoView.getLayoutParams().width / 2 && m_i3DControlInfo.dy == iTempVideoView.getLayoutParams().height)
						break;
					int w = (int) (iTempVideoView.GetFrameWidth() / Math.abs(event.getX(0) - event.getX(1)));
					int h = (int) (iTempVideoView.GetFrameHeight() / Math.abs(event.getY(0) - event.getY(1)));
					int zoom;
					if (w > h)
					{
						zoom = w;
					} else
					{
						zoom = h;
					}
					System.out.println("newDist > m_oldDist = " + (newDist > m_oldDist) + ",zoom = " + zoom);
					if (newDist > m_oldDist)
					{
						m_i3DControlInfo.zoom = (short) (zoom * 10);
					} else
					{
						m_i3DControlInfo.zoom = (short) (zoom * (-10));
					}

					try
					{
						// Only an IOException is caught, and it is merely printed, so a failed
						// send leaves no other trace.
						mServerClient.RequestControl(ichannel, 2821, m_i3DControlInfo.serialize(), m_i3DControlInfo.GetStructSize());
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					// the zoom mode flag is left untouched after a 3D control request
					break;

				} else if (m_bZoomMode)
				{
					// Plain zoom fires only if the release spacing is also over 10 px; command 11
					// is sent on a spread and 12 on a pinch, each followed by
					// createPtzMessageTimer.
					float newDist = spacing(event);
					if (newDist > 10f)
					{
						if (newDist > m_oldDist)
						{
							ptzOperation(item.m_ServerClient, 11, 0);
							createPtzMessageTimer();
						} else
						{
							ptzOperation(item.m_ServerClient, 12, 0);
							createPtzMessageTimer();
						}
					}
				}
				m_bZoomMode = false;

			}
				break;
		}

	}

	

	/**
	 * Euclidean distance between the first two pointers; offsets of 30 and 40 give 50. The event
	 * must carry at least two pointers.
	 */
	@SuppressLint("NewApi")
    private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Scan callbacks are accepted but do nothing on this screen.
	 */
	@Override
	public void ScanResponse()
	{
	}

	@Override
	public void OnScanResponse()
	{
	}

	/**
	 * A swipe counts only if raw X moved more than 25 px and m_iFingerCounts is still 2. Resetting
	 * the count to 0 afterwards keeps one gesture from paging twice, and a rightward swipe passes
	 * bNext true.
	 */
	void MoveWithFinger(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{

			case MotionEvent.ACTION_POINTER_DOWN:
				x = event.getRawX();
				GlobalUnit.m_iFingerCounts = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (Math.abs(event.getRawX() - x) > 25 && GlobalUnit.m_iFingerCounts == 2)
				{

					if (m_iPalyFavorite >= 0)
					{
						ClickMoveChannel(event.getRawX() - x > 0);
					} else
					{
						ClickMoveChannel(true);
					}
					GlobalUnit.m_iFingerCounts = 0;

				}
				break;
		}
	}
	

	void ClickMoveChannel(boolean bNext)
	{
		// CMS mode steps the favorite index (down when bNext) with wraparound in 0..9, for at most
		// 10 tries, and stops at the first group with channels. Example: from 0 with bNext it
		// checks 9, then 8, and so on. If every group is empty, the index stays unchanged.
		if (GlobalUnit.m_bCMSStatus)
		{
			int iPlayFavorite = m_iPalyFavorite;
			int iFavoriteCounts = 0;
			for (int i = 0; i < 10; i++)
			{
				iPlayFavorite = bNext ? --iPlayFavorite : ++iPlayFavorite;
				if (iPlayFavorite >= 10)
				{
					iPlayFavorite = 0;
				} else if (iPlayFavorite < 0)
				{
					iPlayFavorite = 9;
				}

				if (m_pServerList != null)
				{
					iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(iPlayFavorite);
					if (iFavoriteCounts > 0)
					{
						break;
					}
				}
			}
			if (iFavoriteCounts <= 0)
				return;
			// More than 9 channels with the alert not yet shown raises a message box and records
			// the new index without playing it.
			if(GlobalUnit.m_bBestPlayAlert == false && iFavoriteCounts > 9){
				showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36866);
				m_iPalyFavorite = iPlayFavorite;
				return;
			}
			
			ArrayList<ServerChannelItem> iFavoriteItems = m_pServerList.GetFavoriteItems(iPlayFavorite);
			PlayFavoriteChannel(iFavoriteItems);
			m_iPalyFavorite = iPlayFavorite;
		} else
		{
			// Nothing happens when every channel is already shown or the device is logged out.
			if (m_iTotalCHCount == m_iDisplayMode)
				return;
			if (m_LoginDeviceItem != null && m_LoginDeviceItem.m_bLoginState == false)
				return;

			// Paging starts after the highest channel now played when moving forward, or before
			// the lowest when moving back.
			int iStartIndex = bNext ? GetMaxChannelIndex() : GetMinChannelIndex();

			// Every window's channel is stopped before the new set is requested, so windows
			// outside the new list end up idle.
			for (int j = 0; j < m_VideoWindow.length; j++)
			{
				VideoView iTempVideoView = m_VideoWindow[j];
				ServerBase mServerClient = iTempVideoView.getServerClient();
				int iChannelIndex = iTempVideoView.getPlayerIndex();
				if (mServerClient == null)
					continue;
				if (iChannelIndex == -1)
					continue;
				stopRequestChannel(iTempVideoView, mServerClient, iChannelIndex, true);

			}

			ArrayList<Integer> iChannelList = new ArrayList<Integer>();

			// Collects m_iDisplayMode channels with wraparound. Example: with 16 channels and 4
			// windows, forward from 16 gives 1,2,3,4, and backward from 1 gives 16,15,14,13,
			// inserted as 13,14,15,16.
			for (int i = 0; i < m_iDisplayMode; i++)
			{
				iStartIndex = bNext ? ++iStartIndex : --iStartIndex;
				if (iStartIndex > m_iTotalCHCount)
				{
					iStartIndex = 1;
				} else if (iStartIndex <= 0)
				{
					iStartIndex = m_iTotalCHCount;
				}

				// keep the channel list sorted in ascending order
				boolean bExist = false;
				for (int j = 0; j < iChannelList.size(); j++)
				{
					int iChannelIndex = iChannelList.get(j);
					if (iChannelIndex > iStartIndex)
					{
						iChannelList.add(j, iStartIndex);
						bExist = true;
						break;
					}
				}
				if (bExist == false)
				{
					iChannelList.add(iStartIndex);
				}
			}

			// The sorted list is assigned to windows in order, then a single live request covers
			// all of it, then encode info is requested for each window.
			for (int i = 0; i < iChannelList.size(); i++)
			{
				int iChannelIndex = iChannelList.get(i);
				setVideoViewInfo(m_LoginDeviceItem.m_strServerName, m_LoginDeviceItem.m_ServerClient, iChannelIndex, m_VideoWindow[i], m_LoginDeviceItem.m_strServerAddress);
			}
			requestLive(m_LoginDeviceItem.m_ServerClient, iChannelList, m_LoginDeviceItem.m_strServerAddress);

			StarRequestChannelVideoEncodeInfo();
		}
	}

	/**
	 * Returns 0 when no window in the layout plays a channel.
	 */
	int GetMaxChannelIndex()
	{
		int iMaxPlayIndex = 0;
		for (int i = 0; i < m_iDisplayMode; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null)
			{
				int iPlayIndex = iTempVideoView.getPlayerIndex();
				if (iPlayIndex != -1)
				{
					if (iPlayIndex > iMaxPlayIndex)
					{
						iMaxPlayIndex = iPlayIndex;
					}
				}
			}
		}

		return iMaxPlayIndex;
	}

	/**
	 * Starts from m_iTotalCHCount - 1, so that value is returned when no window plays a lower
	 * channel.
	 */
	int GetMinChannelIndex()
	{
		int iMinPlayIndex = m_iTotalCHCount - 1;
		for (int i = 0; i < m_iDisplayMode; i++)
		{
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView != null)
			{
				int iPlayIndex = iTempVideoView.getPlayerIndex();
				if (iPlayIndex != -1)
				{
					if (iPlayIndex < iMinPlayIndex)
					{
						iMinPlayIndex = iPlayIndex;
					}
				}
			}
		}

		return iMinPlayIndex;
	}
	/**
	 * Works only in single-window mode: the e1-to-e2 offset moves the view, and the size is kept.
	 * Left/top are clamped to at most 0, and right/bottom may not fall inside the original size.
	 * Example: original width 720, view width 1440 at left -600, dragged -200; the right edge
	 * would become 640, so setx becomes -720.
	 */
	public void VideoViewInterface_Move(VideoView iVideoView,MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		if(m_iDisplayMode == 1){
			 int x = (int) (e2.getX() - e1.getX());
			 int y = (int) (e2.getY() - e1.getY());
			
			 switch(e2.getAction()){
			 case MotionEvent.ACTION_DOWN:
				 GlobalUnit.m_iVideoViewMove = true;
				 break;
			 case MotionEvent.ACTION_MOVE:
				 GlobalUnit.m_iVideoViewMove = true;
				 int setleft = iVideoView.getLeft() + x;
		            int settop = iVideoView.getTop() + y;

		            // 改变后离左上角的距离
		            int setx = setleft;
		            int sety = settop;
		            // 改变后右下角的距离
		            int setr = iVideoView.getRight() + x;
		            int setb = iVideoView.getBottom() + y;
		            // 改前宽與高
		            int width = iVideoView.getWidth();
		            int height = iVideoView.getHeight();
		            if (setx > 0) {
		            	setx = 0;
		            }
		            if (sety > 0) {
		            	sety = 0;
		            }
		            if (setr < GlobalUnit.m_iVideoViewOrigWidth) {
		            	setx = GlobalUnit.m_iVideoViewOrigWidth - width;
		            }
		            if (setb < GlobalUnit.m_iVideoViewOrigHeight) {
		            	sety = GlobalUnit.m_iVideoViewOrigHeight - height;
		            }
		            
		            iVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoView.getLayoutParams().width, iVideoView.getLayoutParams().height, setx,sety));

				 break;

			 }
		
		}
	
	}
	

	@Override
	public void ReplyChannelVideoIncode(byte[] pdata, int length, boolean bIsModify, boolean bIsSuccess, ServerBase iServerBase)
	{
		// Only query replies are parsed; replies to modify requests are ignored.
		if (!bIsModify)
		{
			try
			{
				m_VideoInfoListTemp.clear();
				CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo;
				// For server types other than 10, the detail count comes from pdata.length.
				// Entries in current use are kept as the current substream (stream 1) or main
				// stream; only unused stream-1 entries become options. An iLength of 0 clears the
				// list and reports false.
				if (iServerBase.getServerType() != 10)
				{
					int ilen = CHN_VIDEO_ENCODE_INFO.GetStructSize();
					byte[] encodeInfobuf = new byte[ilen];
					int icount = (pdata.length - ilen) / CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
					int ioffset = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
					byte[] databuf = new byte[ioffset];

					System.arraycopy(pdata, 0, encodeInfobuf, 0, encodeInfobuf.length);
					m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(encodeInfobuf, 0);
					System.out.println("请求视频信息返回 ichannel = " + m_videoEncodeInfo.channel + " videoEncodeInfo.iLenth = " + m_videoEncodeInfo.iLength + " length = " + length);
					if(m_videoEncodeInfo.iLength == 0){
						m_VideoInfoList.clear();
						Message msg = handler.obtainMessage();
						msg.obj = false;
						msg.what = 1011;
						handler.sendMessage(msg);
						return;
					}

					for (int i = 0; i < icount; i++)
					{
						System.arraycopy(pdata, ioffset * i + ilen, databuf, 0, databuf.length);
						CHN_VIDEO_ENCODE_INFO_DETAIL videoInfoDetail = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(databuf, 0);
						System.out.println("resolution = " + new String(videoInfoDetail.resolution).trim() + ",bCrrentUse = " + (int) videoInfoDetail.bCrrentUse + ",stream = " + videoInfoDetail.stream);

						if (videoInfoDetail.bCrrentUse == 1)
						{
							if (videoInfoDetail.stream == 1)
							{
								currvideoInfoDetail = videoInfoDetail;
							} else
							{
								currvideoInfoDetailMain = videoInfoDetail;
							}
						} else
						{
							if (videoInfoDetail.stream == 1)
							{
								m_VideoInfoListTemp.add(videoInfoDetail);
							}
						}
					}
				} else
				{
					// Type 10 servers count details from the length argument, keep every entry,
					// and report false when there are none.
					int iCount = (length - CHN_VIDEO_ENCODE_INFO.GetStructSize()) / (CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
					m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);

					for (int i = 0; i < iCount; i++)
					{
						CHN_VIDEO_ENCODE_INFO_DETAIL iInfo = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize() * i);
						m_VideoInfoListTemp.add(iInfo);
					}
					
					if(m_VideoInfoListTemp.size() == 0){
						m_VideoInfoList.clear();
						Message msg = handler.obtainMessage();
						msg.obj = false;
						msg.what = 1011;
						handler.sendMessage(msg);
						return;
					}

				}
				
				// Reversal: a temp list of [A,B,C] becomes [C,B,A], so RequestEncodeInfo's get(0)
				// uses the last parsed entry.
				m_VideoInfoList.clear();
				for (int i = 0; i < m_VideoInfoListTemp.size(); i++)
				{
					m_VideoInfoList.add(m_VideoInfoListTemp.get(m_VideoInfoListTemp.size() - i - 1));
				}
				if (m_iDisplayMode != 1)
				{
					RequestEncodeInfo(m_videoEncodeInfo.channel, iServerBase);

				} else
				{
					Message msg = handler.obtainMessage();
					msg.obj = true;
					msg.what = 1011;
					handler.sendMessage(msg);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				Log.i("info", e.getMessage() + e.getStackTrace());
			}
		}

	}

	/**
	 * Requires a non-empty m_VideoInfoList, which ReplyChannelVideoIncode guarantees before
	 * calling. It sends a header plus one detail built from the first option.
	 */
	private void RequestEncodeInfo(int iChannel, ServerBase iServerBase)
	{
		byte[] m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
		CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
		new CHN_VIDEO_ENCODE_INFO_DETAIL();
		CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();

		CHN_VIDEO_ENCODE_INFO_DETAIL tempchVideoEncodeDetail = m_VideoInfoList.get(0);

		byte[] resolution = TrimResolution(tempchVideoEncodeDetail.resolution);
		String tipStr = new String(resolution).trim().toUpperCase();
		int iBitrate = GetBitrate(tipStr);
		// Layouts other than 4 or above keep 15 fps. Example: an option rate of 25 yields 12 for 4
		// windows, 6 for 9 windows, and 15 otherwise. The result is capped at the option's rate,
		// and login type 0 forces 3.
		int irate = 15;
		if (m_iDisplayMode == 4)
		{
			irate = tempchVideoEncodeDetail.rate / 2;
			if (iBitrate == 256)
			{
				iBitrate = 128;
			}
		} else if (m_iDisplayMode > 4)
		{
			irate = tempchVideoEncodeDetail.rate / 4;
			if (iBitrate == 256)
			{
				iBitrate = 64;
			}
		}
		if (irate > tempchVideoEncodeDetail.rate)
		{
			irate = tempchVideoEncodeDetail.rate;
		}
		if (GlobalUnit.m_iLoginType == 0)
		{
			irate = 3;
		}
		System.out.println("RequestEncodeInfo res = " + tipStr + ",rate = " + irate + ",bitrate = " + iBitrate +",iChannel = "+iChannel);

		modifyvideoInfoDetail.stream = tempchVideoEncodeDetail.stream;
		modifyvideoInfoDetail.resolution = tempchVideoEncodeDetail.resolution;
		modifyvideoInfoDetail.rate = irate;
		modifyvideoInfoDetail.quality = tempchVideoEncodeDetail.quality;
		// Zero rate, encode type or quality is replaced by 1, and a zero bitrate by 1024, so the
		// device never receives zeros there.
		if (modifyvideoInfoDetail.rate == 0)
		{
			modifyvideoInfoDetail.rate = 1;
		}
		modifyvideoInfoDetail.encodeType = tempchVideoEncodeDetail.encodeType;
		if (modifyvideoInfoDetail.encodeType == 0)
		{
			modifyvideoInfoDetail.encodeType = 1;
		}
		modifyvideoInfoDetail.quality = tempchVideoEncodeDetail.quality;
		if (modifyvideoInfoDetail.quality == 0)
		{
			modifyvideoInfoDetail.quality = 1;
		}

		modifyvideoInfoDetail.lBitRateStream[0] = iBitrate;
		if (modifyvideoInfoDetail.lBitRateStream[0] == 0)
		{
			modifyvideoInfoDetail.lBitRateStream[0] = 1024;
		}

		videoEncodeInfo.channel = iChannel;
		videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();

		try
		{
			System.arraycopy(videoEncodeInfo.serialize(), 0, m_Modifydatabuf, 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
			System.arraycopy(modifyvideoInfoDetail.serialize(), 0, m_Modifydatabuf, CHN_VIDEO_ENCODE_INFO.GetStructSize(), CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());

			// The device expects a zero-based channel here, while iChannel keeps the reply's
			// numbering.
			iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel - 1, m_Modifydatabuf);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
        // The view lookup adds one to the channel for non-type-10 servers. That view is given the
        // applied rate and bitrate through the stored option.
        VideoView iTempVideoView = getVideoField(iServerBase.getServerType() != 10 ? iChannel + 1 : iChannel, iServerBase);
        if(iTempVideoView != null){
            tempchVideoEncodeDetail.iCurrentRate = irate;
            tempchVideoEncodeDetail.iCurrentBitrate = iBitrate;
            iTempVideoView.SetEncodeInfo(tempchVideoEncodeDetail,true);
            
        }
	}

	/**
	 * Returns the requested bitrate if listed, otherwise the first listed value above it, and
	 * unchanged if none is higher. Example: with [128,256,512], 300 gives 512 and 1024 gives 1024.
	 */
	private int GetBitrate(int[] lBitrate, int iBitrate)
	{
		boolean bExist = false;
		for (int i = 0; i < lBitrate.length; i++)
		{
			if (lBitrate[i] == iBitrate)
			{
				bExist = true;
			}
		}
		if (bExist == false)
		{
			// fall back to the first listed bitrate above the requested one
			for (int i = 0; i < lBitrate.length; i++)
			{
				if (lBitrate[i] > iBitrate)
				{
					iBitrate = lBitrate[i];
					break;
				}
			}
		}
		return iBitrate;

	}

	private void ShowCodeStreamSwitch()
	{
		
		// Without a server client on the selected player, the container stays as it was.
		m_CurServerBase = getSelectedPlayer().getServerClient();
		m_CurChannel = getSelectedPlayer().getPlayerIndex() - 1;
		if (m_CurServerBase != null)
		{
			m_layoutCodeStream.setVisibility(View.VISIBLE);

			if (m_CurServerBase.IsControlsubstream() && m_VideoInfoList.size() > 0)
			{
				m_layoutCodeStreamSub.setVisibility(View.VISIBLE);
				m_layoutCodeStreamMain.setVisibility(View.INVISIBLE);
			} else
			{
				m_layoutCodeStreamSub.setVisibility(View.INVISIBLE);
				m_layoutCodeStreamMain.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Hides only the container; the Main/Sub panels keep their last visibility for the next show.
	 */
	private void HideCodeStreamSwitch()
	{
		m_layoutCodeStream.setVisibility(View.INVISIBLE);
	}


	
	/**
	 * Covers the first m_iDisplayMode windows, using the selected player in single-window mode. A
	 * zero-based channel is requested only from servers that control their substream.
	 */
	private void StarRequestChannelVideoEncodeInfo()
	{   
	    Log.i("info", "StarRequestChannelVideoEncodeInfo");
	    int m_iLoginType = GlobalUnit.m_iLoginType;
		for (int i1 = 0; i1 < m_iDisplayMode; i1++)
		{
			VideoView iTempVideoView = m_VideoWindow[i1];
			if(m_iDisplayMode == 1){
			    iTempVideoView = getSelectedPlayer();
			}
			if (iTempVideoView != null)
			{

				int iChannel = iTempVideoView.getPlayerIndex();
				ServerBase iServerBase = iTempVideoView.getServerClient();
				if (iServerBase != null)
				{
					if (iChannel >= 0)
					{
						if (iServerBase.IsControlsubstream())
						{
							iServerBase.RequestChannelVideoEncodeInfo(iChannel - 1);
						}
					}
				}
			}
		}
	}

}
