/*
 * Shows live video from chosen device channels or favorite groups in a split grid of VideoView
 * windows, and turns taps, flings and two-finger gestures on those windows into selection, zoom,
 * channel switching or PTZ commands. Both play paths, OnChoiceClick and PlayFavoriteChannel,
 * follow the same order: stop every request, pick a split size with JudgeDisplayMode, lay out the
 * grid, bind list entry i to window i, request all live streams, then refresh the code-stream
 * switch and function area for the selected window. Favorite state lives in three indices: the
 * chosen group, the group being edited and the group now playing, each -1 when unset. The playing
 * index decides whether a two-finger swipe walks through favorite channels or the device's own
 * channels. m_bIsPTZShow diverts or blocks most gesture handlers.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.skin.UICheckBox;
import java.util.ArrayList;
import java.util.Vector;

public class LiveViewNew extends Activity
		implements
			ServerInterface,
			GestureDetector.OnGestureListener,
			GestureDetector.OnDoubleTapListener,
			BitmapNotify,
			EditButtonView.OnFocusDismiss,
			ServerListView2.ServerListInterface,
			VideoViewInterface,
			PushMessageInterface {

	/**
	 * Set by the play paths and read by videoviewScaleWithFinger: any value of 0 or more sends a
	 * horizontal swipe to ClickMoveChannel instead of DoubleFingerChangeChannelMode_One.
	 */
	private int m_iPalyFavorite = -1;// 当前播放的收藏夹
	private Button btnRecord;
	private Button btnAudio;
	private SeekBar ptzSpeedBar;
	/**
	 * Entry i of a chosen channel list always plays in m_VideoWindow[i], so a list may not hold
	 * more entries than this array.
	 */
	private VideoView m_VideoWindow[]; // 视频显示数组

	/* CMS通道显示(用于选中CMS通道) */
	private UICheckBox myCbChannel[];
	/* 视频播放布局 */
	private AbsoluteLayout m_pVideoLayout;
	private ServerListView2 m_pServerList;
	/**
	 * Value 1 means a single window. In that mode double tap and fling are gated on zoom, and
	 * pinches zoom instead of calling MoveWithFinger.
	 */
	private int m_iDisplayMode = 1; // 当前的分割模式
  /**
   * While true, taps are ignored, two-finger moves go to scaleWithFinger and flings in single view
   * become ptzOperation calls.
   */
  private boolean m_bIsPTZShow = false;// 是否显示PTZ

	private Toast m_toast;
	private FavCHGroupItemAdapter m_FavGroupAdapter;// 收藏通道设备组列表适配器
	private ArrayList<FavoriteItem> m_FavGroupItemList; // 收藏通道设备组列表
	/**
	 * Index into m_FavGroupItemList; ClickFavorite refuses to play in CMS mode while it is -1.
	 */
	private int m_iFavoriteSelect = -1;// 当前选中的收藏夹
	/**
	 * Group whose name or count OnModifyFavorite edits; OnChoiceClick copies it into
	 * m_iFavoriteSelect in the CMS favorite list.
	 */
	private int m_iFavoriteSetIndex = -1;// 正在设置的收藏夹
	/* 视频显示缩放模式：1 = 原尺寸，4 = 放大 */
	private int m_iScaleMode = -1;
	/* 是否已放大到最大倍数 */
	public boolean m_bMaxScaleMode;
	/**
	 * Receives message 1009 from a long press and from a single tap on a window with no channel.
	 */
	Handler handler;


    /**
     * Oldest-first list of checked CMS channel boxes, never longer than the current split count.
     */
    private Vector<UICheckBox> m_CheckBoxList = new Vector<UICheckBox>();// 用于存放当前在CMS界面上点击的CheckBox


	/**
	 * 按照选中通道播放设备视频流
	 * 
	 */
	@Override
	public void OnChoiceClick(ArrayList<ServerChannelItem> iChoiceChannels) {
		// Used only for the elapsed time printed at the end.
		long startTime = System.currentTimeMillis();
		// Runs before the null and empty checks, so it happens even when nothing was chosen.
		returnServerList();
		if (iChoiceChannels == null) {
			return;
		}

		int iChannelCount = iChoiceChannels.size();
		if (iChannelCount == 0) {
			return; // 未有选中的播放通道
		}
		/* 停止当前播放和请求 */
		StopRequestAll();

		/* 重新设置画面分割的个数 */
		GlobalUnit.m_iDisPlayMode = JudgeDisplayMode(iChannelCount);
		// Copied into the field as well, because the double tap, fling and pinch handlers read
		// m_iDisplayMode, not the global.
		m_iDisplayMode = GlobalUnit.m_iDisPlayMode;

		/* 传入新的视频画面模式,自动显示视频播放区域 */
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		DeviceItem iDeviceItem;
		// Reassigned for every channel, so after the loop it holds the result for the last channel
		// checked, and that alone decides the limit message below.
		boolean bCanPlay = true; // 是否还可以播放视频
		for (int i = 0; i < iChannelCount; i++) {
			ServerChannelItem iServerChannelItem = iChoiceChannels.get(i);
			iDeviceItem = GlobalUnit.m_GlobalItem
					.getDeviceItem(iServerChannelItem.m_strServerAddress);
			bCanPlay = IsCanPlayChannel(iServerChannelItem.m_strServerAddress,
					false);
			// A window is bound only when the limit check passes and the device is logged in;
			// otherwise it stays unbound.
			if (bCanPlay && iDeviceItem.m_bLoginState) {
				setVideoViewInfo(iDeviceItem.m_strServerName,
						iDeviceItem.m_ServerClient, iServerChannelItem.m_iChannel,
						m_VideoWindow[i], iDeviceItem.m_strServerAddress);
			}
			
			// Offline devices get an offline marker instead of a stream. A logged-in device
			// refused by the limit gets neither.
			if(iDeviceItem.m_bLoginState == false)
			{
				m_VideoWindow[i].ShowDeviceOffline(true);
			}

		}

		/*开始请求视频*/
		RequestAllLive();
		
		// Hidden first so the switch from the previous play does not linger; it is shown again
		// only when the selected window's client needs it.
		HideCodeStreamSwitch();

		// getSelectedPlayer returns the window flagged selected, which may not be window 0.
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		if (iServerClient != null) {
			if (CheckNeedShowCodeStreamSwitch(iServerClient) == true)
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
		}

		// Uses the last channel's check, as noted where bCanPlay is declared.
		if (false == bCanPlay) {
			showMessageBox(getString(R.string.Fav_IPC_NVR_Limited_Number));
		}

		// Only in CMS mode with list type 50 does the played group get recorded; every other case
		// sets -1 so swipes switch device channels.
		if (GlobalUnit.m_bCMSStatus == true) {
			if (m_pServerList.GetServerListType() == 50) {
				if (m_iFavoriteSetIndex != -1) {
					FavoriteItem iFavoriteItem;
					// Clears every flagged group and then flags the one being set. Example with
					// three groups, set index 1 and group 0 flagged: group 0 is cleared, group 1
					// flagged, group 2 untouched.
					for (int j = 0; j < m_FavGroupItemList.size(); j++) {
						iFavoriteItem = m_FavGroupItemList.get(j);
						if (iFavoriteItem.m_bGroupSelect == true) {
							iFavoriteItem.m_bGroupSelect = false;
							m_FavGroupItemList.set(j, iFavoriteItem);
						}
						if (j == m_iFavoriteSetIndex) {
							iFavoriteItem.m_bGroupSelect = true;
							m_FavGroupItemList.set(j, iFavoriteItem);
						}
					}
					// 设置完刷新当前组
					m_iFavoriteSelect = m_iFavoriteSetIndex;
				}
				// When no group was being set this keeps whatever group was already selected,
				// possibly -1.
				m_iPalyFavorite = m_iFavoriteSelect;
			} else {
				m_iPalyFavorite = -1;
			}
		} else {
			m_iPalyFavorite = -1;
		}

        long endTime = System.currentTimeMillis();
		// Integer division gives whole seconds: 2500 ms prints 2.
		long usedTime = (endTime - startTime) / 1000;
		System.out.println("onChoiceClick time is " + usedTime);
	}

	/**
	 * 根据当前视频渲染数目自动判定分割模式
	 * 
	 * @param iVideoViewsPerPage
	 *            : 当前视频渲染数目
	 * @return 分割模式
	 */
	public int JudgeDisplayMode(int iVideoViewsPerPage) {
		// Counts of 0 or 1 give 1. Otherwise the smallest of 4, 6, 8, 9, 13 or 16 that holds the
		// count is chosen: 5 gives 6, 10 gives 13. Counts above 16 match no branch and return 1.
		int iDisplayMode = 1;
		if (iVideoViewsPerPage > 1) {
			if (iVideoViewsPerPage <= 4) {
				iDisplayMode = 4;
			} else if (iVideoViewsPerPage <= 6) {
				iDisplayMode = 6;
			} else if (iVideoViewsPerPage <= 8) {
				iDisplayMode = 8;
			} else if (iVideoViewsPerPage <= 9) {
				iDisplayMode = 9;
			} else if (iVideoViewsPerPage <= 13) {
				iDisplayMode = 13;
			} else if (iVideoViewsPerPage <= 16) {
				iDisplayMode = 16;
			}
		}
		return iDisplayMode;
	}

	/**
	 * 修改正在设置的收藏夹名称或通道个数
	 */
	@Override
	public void OnModifyFavorite(String iFavoriteName, int iFavoriteNumber) {
        // Does nothing unless a group is being edited.
        if (m_iFavoriteSetIndex != -1) {
            FavoriteItem iFavoriteItem = m_FavGroupItemList.get(m_iFavoriteSetIndex);
            // -1 as the number means a rename; any other number replaces only the channel count,
            // so one call changes one property.
            if (iFavoriteNumber == -1) {
                iFavoriteItem.m_strFaviriteName = iFavoriteName;
            } else {
                iFavoriteItem.iFavCHCount = iFavoriteNumber; // 修改收藏夹内个数
            }
            m_FavGroupItemList.set(m_iFavoriteSetIndex, iFavoriteItem);
            // The adapter can be null before the group list is built, so the refresh is guarded.
            if (m_FavGroupAdapter != null) {
                m_FavGroupAdapter.notifyDataSetChanged(); // 显示当前设置组
            }

		}
	}

	/**
	 * CMS界面有关操作交给LiveView处理用于保持UIcheckbox改变和集合内部通道一致
	 * 
	 * @param iChannelIndex
	 *            ：点击的通道总序号
	 */

	void selectChannel(int iChannelIndex) {
        UICheckBox iCheckBox;
        // iChannelIndex is 1-based: 1 maps to myCbChannel[0]. Values outside 1..length are
        // ignored.
        if (iChannelIndex >= 1 && iChannelIndex <= myCbChannel.length) {
            iCheckBox = (myCbChannel[iChannelIndex - 1]);
            // The box has already taken its new state, so checked means it was just ticked and
            // must join the list.
            if (iCheckBox.GetCheckState() == true) // 选中状态的时候判定加入到选中集合还是剔除
            {
                int iCount = GlobalUnit.m_iDisPlayMode;
                // The cap is the split count. In a 4-split with four boxes ticked, ticking a fifth
                // unticks and drops the oldest, keeping four.
                if (m_CheckBoxList.size() >= iCount) {
                    (m_CheckBoxList.elementAt(0)).SetCheckState(false);
                    m_CheckBoxList.remove(0);
                }
                m_CheckBoxList.addElement(iCheckBox);
            } else // 取消选中状态
            {
                // An unticked box is removed from the list, and its state is set false again so
                // box and list agree.
                for (int i = 0; i < m_CheckBoxList.size(); i++) {
                    if (iCheckBox == m_CheckBoxList.get(i)) {
                        (m_CheckBoxList.get(i)).SetCheckState(false);
                        m_CheckBoxList.remove(i);
                    }
                }
            }
        }
    }
    
	/**
	 * 点击收藏夹播放收藏像机
	 */
	void ClickFavorite() {
        int iFavoriteCounts = 0;
        ArrayList<ServerChannelItem> iFavoriteItems;
        // CMS mode counts channels of the selected group and needs one selected. Outside CMS the
        // count comes from the logged-in device index, and -1 there leaves the count at 0.
        if (GlobalUnit.m_bCMSStatus == true) {
            if (m_iFavoriteSelect == -1) { // 未设置选中收藏夹
                showMessageBox(getResources().getString(R.string.Live_Not_Select_Fav_Group_Setting_Now), 36864);
                return;
            }
            if (m_pServerList != null) {
                iFavoriteCounts = m_pServerList.GetFavChanCountInCMS(m_iFavoriteSelect);
            }
        } else {
            if (m_pServerList != null) {
                int iCurrentSelectItem = m_pServerList.GetLoginDeviceIndex();
                if (iCurrentSelectItem != -1) {
                    iFavoriteCounts = m_pServerList.GetFavChanCountOutCMS(iCurrentSelectItem);
                }
            }
        }

		// A zero count, including when no server list exists, prompts to set up a group instead of
		// playing.
		if (iFavoriteCounts == 0) {
			showMessageBox(
							getResources().getString(
									R.string.Live_Setting_Fav_Group_Now), 36864);
			return;
		}

		/* 播放数目大于最大播放数目的时候提示点击全部播放 */
		if (GlobalUnit.m_bBestPlayAlert == false
				&& iFavoriteCounts > 9) {
            // With the best-play alert off, more than nine channels prompts instead of playing: 9
            // plays, 10 stops here.
            showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36866);
            return;
		}

		// Fetched with m_iFavoriteSelect in both modes.
		iFavoriteItems = m_pServerList.GetFavoriteItems(m_iFavoriteSelect);
		PlayFavoriteChannel(iFavoriteItems);
	}

	/**
	 * 单击播放收藏夹中通道使画面分割值变为指定值，然后自动播放
	 * 
	 * @param iFavoriteItems:收藏夹中的通道
	 */
	void PlayFavoriteChannel(ArrayList<ServerChannelItem> iFavoriteItems) {
		// A null or empty list returns before anything is stopped, so current playback continues.
		if (iFavoriteItems == null) {
			return;
		}
		int iCurrentCount = iFavoriteItems.size();
		if (iCurrentCount == 0) {
			return;
		}

		// Same stop, layout, bind, request order as OnChoiceClick.
		StopRequestAll();
		GlobalUnit.m_iDisPlayMode = JudgeDisplayMode(iCurrentCount);

		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		boolean bCanPlay = true;
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		for (int i = 0; i < iCurrentCount; i++) {
			ServerChannelItem iServerChannelItem = iFavoriteItems.get(i);
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
					.getDeviceItem(iServerChannelItem.m_strServerAddress);
			bCanPlay = IsCanPlayChannel(iServerChannelItem.m_strServerAddress,
					false);
			// A channel whose device is not found is skipped, leaving its window empty.
			if (iDeviceItem != null) {
				if (bCanPlay && iDeviceItem.m_bLoginState) {
					setVideoViewInfo(iDeviceItem.m_strServerName,
							iDeviceItem.m_ServerClient, iServerChannelItem.m_iChannel,
							m_VideoWindow[i], iDeviceItem.m_strServerAddress);
					iChannelList.add(iServerChannelItem.m_iChannel);
				}

				if (iDeviceItem.m_bLoginState == false) {
					m_VideoWindow[i].ShowDeviceOffline(true);
				}

			}
		}
		
		RequestAllLive();

		if (false == bCanPlay) {
			showMessageBox(getString(R.string.Fav_IPC_NVR_Limited_Number));
		}

		// Read after the streams are requested, so it reflects the selected window's newly bound
		// client.
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		
		HideCodeStreamSwitch();

		if (iServerClient != null) {
			if (CheckNeedShowCodeStreamSwitch(iServerClient) == true)
				ShowCodeStreamSwitch();
			
			UpdateFunctionArea();
		}
		// Outside CMS the playing group index is left as it was.
		if (GlobalUnit.m_bCMSStatus == true)
			m_iPalyFavorite = m_iFavoriteSelect;

	}

	/**
	 * These device-data callbacks are empty; this activity drops their data.
	 */
	@Override
	public void ReplyDeviceData(int iCreateResult, byte[] ReplyMessage,
			int iMessageLen) {

	}

	@Override
	public void onSearchLiveData(byte[] iData, int iDataLen, int versionSDK) {

	}

	@Override
	public void RequestDVR4LiveData(byte[] iData, int iDataLen) {

	}

	// 视频窗口单击事件
	@Override
	public void VideoViewInterface_SingleTap(VideoView iVideoView) {
		// Ignored in PTZ mode so the controlled window cannot change mid-control.
		if (!m_bIsPTZShow) {
			// Exactly the tapped window ends up selected and all others deselected.
			for (int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView == iVideoView) {
					iTempVideoView.setSelected(true);
					// The audio button mirrors the tapped window; a window with no channel (index
					// -1) always shows audio off.
					if (iTempVideoView.getPlayerIndex() != -1) {
						if (iTempVideoView.getAudioState()) {
							if (btnAudio != null)
								btnAudio.setBackgroundResource(R.drawable.audioon);
						} else {
							if (btnAudio != null)
								btnAudio.setBackgroundResource(R.drawable.audio);
						}
					} else {
						if (btnAudio != null)
							btnAudio.setBackgroundResource(R.drawable.audio);
					}
					// The record button likewise mirrors the tapped window's record state.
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

			// Tapping an empty window posts 1009 to the handler.
			if (iVideoView.getPlayerIndex() == -1) {
				handler.sendEmptyMessage(1009);
			}
		}
	}

	// 视频窗口双击事件
	@Override
	public void VideoViewInterface_DoubleTap(VideoView iVideoView) {

		if (!m_bIsPTZShow) {
			// In single view a double tap acts only while the window is not wider than the screen,
			// that is, not zoomed; split views always act.
			if (m_iDisplayMode == 1) {
				if (iVideoView.getLayoutParams().width <= GlobalUnit.m_iScreenWidth)
					DoubleClickVideo(m_iDisplayMode);
			} else
				DoubleClickVideo(m_iDisplayMode);
		}
	}

	// 视频窗口长按事件
	@Override
	public void VideoViewInterface_LongPress(int channelIndex) {
        // The channel index is not used; every long press posts the same 1009 message.
        handler.sendEmptyMessage(1009);
    }

	/**
	 * 双指操作当前视频通道切换
	 * @param direction
	 * @param iChannel
	 */
	private void DoubleFingerChangeChannelMode_One(int direction,int iChannel) {
		ServerBase mServerClient;
		// The iChannel argument is not used; the channel comes from the selected window.
		int ichannel = -1;
		// A zoomed single view blocks switching so the pinch state is not disturbed.
		if (m_iDisplayMode == 1) {
			if (getSelectedPlayer().getLayoutParams().width > GlobalUnit.m_iScreenWidth) {
				return;
			}
		}
		VideoView iTempVideoView = getSelectedPlayer();
		ichannel = iTempVideoView.getPlayerIndex();

		if (ichannel != -1) {
			mServerClient = iTempVideoView.getServerClient();
			if (mServerClient != null) {
				DeviceItem item = GlobalUnit.m_GlobalItem
						.getDeviceItem(mServerClient);

				if (item == null) {
					return;
				}

				// Direction 1 steps forward with wrap: on an 8-channel device channel 8 goes to 1.
				// Direction 2 steps back, so 1 goes to 8. Single-channel devices are left as they
				// are.
				if (direction == 1) {// 下一通道
					if (ichannel != -1) {
						if (item.m_iTotalChannelCount != 1) {

							// The old channel is stopped before the new one is requested on the
							// same window.
							stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
							if (ichannel == item.m_iTotalChannelCount) {
								requestLive(item.m_strServerName, mServerClient, 1,iTempVideoView, item.m_strServerAddress);
								StarRequestChannelVideoEncodeInfo();
							} else {
                                requestLive(item.m_strServerName, mServerClient, ichannel + 1, iTempVideoView, item.m_strServerAddress);
                                StarRequestChannelVideoEncodeInfo();
                            }
                            iTempVideoView.setSelected(true);
                        }
                    } else {
                        m_toast.setText(R.string.vedionotsetchannel);
                        m_toast.show();
                    }

				} else if (direction == 2) {// 上一通道
					if (ichannel != -1) {
						if (item.m_iTotalChannelCount != 1) {

							stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
							if (ichannel == 1) {
								requestLive(item.m_strServerName, mServerClient, item.m_iTotalChannelCount,iTempVideoView, item.m_strServerAddress);
								StarRequestChannelVideoEncodeInfo();
							} else {
                                requestLive(item.m_strServerName, mServerClient, ichannel - 1, iTempVideoView, item.m_strServerAddress);
                                StarRequestChannelVideoEncodeInfo();
                            }
                            iTempVideoView.setSelected(true);
                        }
                    } else {
                        m_toast.setText(R.string.vedionotsetchannel);
                        m_toast.show();
                    }
                }
            }
        }
    }
    
	@Override
	public void VideoViewInterface_ScaleWithTwoFinger(VideoView iVideoView,
			MotionEvent event) {
        // PTZ mode sends the gesture to PTZ scaling, single view to zoom or swipe handling, split
        // views to MoveWithFinger.
        if (m_bIsPTZShow) {// PTZ模式
            getSelectedPlayer().SetPTZTwoFinger(true);
            scaleWithFinger(event);
        } else {

            if (m_iDisplayMode == 1) { // 如果是单画面
                videoviewScaleWithFinger(iVideoView, event);// 视频局部放大缩小
            } else {
                MoveWithFinger(event);
            }
        }
    }

	/**
	 * Finger positions and spacing: the before values are taken when the second finger goes down
	 * and the after values when a finger lifts.
	 */
	private float beforeDistanceX0 = 0L;// 手指按下X0
	private float beforeDistanceY0 = 0L;
	private float beforeLenght = 0L;// 双指初始距离
	private float afterDistanceX0 = 0L;// 手指抬起X0
	private float afterDistanceY0;
	private float afterLenght = 0L;// 双指最终距离
	private float beforeDistanceX1 = 0L;// 手指按下X1
	private float beforeDistanceY1 = 0L;
	private float afterDistanceX1 = 0L;// 手指最终X1
	private float afterDistanceY1 = 0L;

	@SuppressLint("NewApi")
	public void videoviewScaleWithFinger(VideoView videoview,
			android.view.MotionEvent event) {

        int iVideoWidth = 0;// 缩放长宽
        int iVideoHeight = 0;
        float gapLenght;// 距离改变总值
        switch (event.getAction()) {
        // The second finger going down only records the start positions; nothing changes on screen
        // until a finger lifts.
        case MotionEvent.ACTION_POINTER_2_DOWN:
            beforeLenght = spacing(event);// 双指初始
            beforeDistanceX0 = event.getX(0);
            beforeDistanceX1 = event.getX(1);
            beforeDistanceY0 = event.getY(0);
            beforeDistanceY1 = event.getY(1);
            break;
        // Falls through, so lifting either finger evaluates the whole gesture.
        case MotionEvent.ACTION_POINTER_2_UP:

        case MotionEvent.ACTION_POINTER_1_UP:
            afterDistanceX0 = event.getX(0);
            afterDistanceY0 = event.getY(0);
            afterDistanceX1 = event.getX(1);
            afterDistanceY1 = event.getY(1);

            // It counts as a pinch when the two fingers moved in opposite directions, or one did
            // not move, on both axes. Example: finger 0 x +40 and finger 1 x -30 give -1200, which
            // is 0 or less.
            if ((afterDistanceX0 - beforeDistanceX0)
                    * (afterDistanceX1 - beforeDistanceX1) <= 0
                    && (afterDistanceY0 - beforeDistanceY0)
                            * (afterDistanceY1 - beforeDistanceY1) <= 0) { // 双指反向移动时缩放画面

                // Hidden while its layout changes and made visible again on every exit from this
                // branch.
                videoview.setVisibility(View.INVISIBLE);// 操作中设置隐藏防止闪烁等视觉问题
                afterLenght = spacing(event);
                gapLenght = afterLenght - beforeLenght;

                // The original size is taken from the enclosing layout and stored globally each
                // time.
                GlobalUnit.m_iVideoViewOrigWidth = m_pVideoLayout.getLayoutParams().width;
                GlobalUnit.m_iVideoViewOrigHeight = m_pVideoLayout.getLayoutParams().height;
                if (gapLenght < 0) {
                    // A pinch-in from zoom mode 4 restores the original size at offset 0,0 and
                    // clears the max flag.
                    if (m_iScaleMode == 4) { // 从放大模式恢复到原尺寸
                        iVideoWidth = GlobalUnit.m_iVideoViewOrigWidth;
                        iVideoHeight = GlobalUnit.m_iVideoViewOrigHeight;
                        m_bMaxScaleMode = false;
                        m_iScaleMode = 1;
                    }
                    if (m_iScaleMode == 1) { // 原尺寸显示
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                GlobalUnit.m_iVideoViewOrigWidth,
                                GlobalUnit.m_iVideoViewOrigHeight, 0, 0));
                    } else {
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                iVideoWidth, iVideoHeight, -iVideoWidth / 2,
                                -iVideoHeight / 2));
                    }
                    videoview.SetupLayout(); // 缩小了视频

                } else if (gapLenght >= 1) {
                    // Visibility is restored before returning because the view was hidden above.
                    if (m_bMaxScaleMode == true) {
                        Log.i("info", "已经是最大放大倍数了 m_iScaleMode = "
                                + m_iScaleMode);
                        videoview.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Zooms one step to double size. Example: 800x480 becomes 1600x960. With a max
                    // texture width of 1024 the width clamps to 1024 and sets the max flag, while
                    // 960 stays.
                    if (m_iScaleMode == 1) { // 原尺寸时放大两倍,不超过最大纹理宽度
                        iVideoWidth = GlobalUnit.m_iVideoViewOrigWidth * 2;
                        iVideoHeight = GlobalUnit.m_iVideoViewOrigHeight * 2;

                        if (iVideoWidth >= GlobalUnit.m_iMaxTextureWidth) {
                            iVideoWidth = GlobalUnit.m_iMaxTextureWidth;
                            m_bMaxScaleMode = true;
                        }
                        if (iVideoHeight >= GlobalUnit.m_iMaxTextureWidth) {
                            iVideoHeight = GlobalUnit.m_iMaxTextureWidth;
                            m_bMaxScaleMode = true;
                        }
                        m_iScaleMode = 4;
                    }

                    // Both sizes are nonzero only when mode was 1, so a second pinch-out in mode 4
                    // changes nothing. The view is shifted left and up by a third of its new size:
                    // 1024x960 gives -341,-320.
                    if (iVideoWidth != 0 && iVideoHeight != 0) {
                        videoview.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                iVideoWidth, iVideoHeight, -iVideoWidth / 3,
                                -iVideoHeight / 3));
                        videoview.SetupLayout(); // 放大了视频
                    }

                }

                // Cleared so a new pinch starts from fresh spacing values.
                beforeLenght = 0;
                afterLenght = 0;

                videoview.setVisibility(View.VISIBLE);

            } else // 双指同向滑动
            {
                // 左右切换通道操作
                if ((beforeDistanceX0 - afterDistanceX0) < -100
                        && Math.abs(beforeDistanceY0 - afterDistanceY0) < 100) {
                    // Finger 0 moving right more than 100 px with under 100 px vertical drift goes
                    // backward (ClickMoveChannel(true) or direction 2). The same move to the left
                    // goes forward.
                    if (m_iPalyFavorite >= 0) {
                        ClickMoveChannel(true); // 收藏夹通道切换
                    } else {
                        DoubleFingerChangeChannelMode_One(
                                2,
                                getSelectedPlayer().getPlayerIndex()); // 单个通道切换
                    }
                } else if (Math.abs(beforeDistanceY0 - afterDistanceY0) < 100
                        && (beforeDistanceX0 - afterDistanceX0) > 100) {
                    if (m_iPalyFavorite >= 0) {
                        ClickMoveChannel(false);
                    } else {
                        DoubleFingerChangeChannelMode_One(
                                1,
                                getSelectedPlayer().getPlayerIndex());
                    }
                }
            }

            break;
        }

    }

	@Override
	public void VideoViewInterface_Fling(int direction, int iChannelIndex,
			MotionEvent event) {
        VideoView iTempVideoView;
        // A zoomed single view ignores flings.
        if (m_iDisplayMode == 1) {
            if (getSelectedPlayer().getLayoutParams().width > GlobalUnit.m_iScreenWidth) {
                return;
            }
        }

        // In split views, flings are ignored unless PTZ is shown.
        if (m_iDisplayMode != 1 && !m_bIsPTZShow) {
            return;
        }

        ServerBase mServerClient;
        int ichannel;
        iTempVideoView = getSelectedPlayer();
        ichannel = iTempVideoView.getPlayerIndex();
        if (ichannel != -1) {
            mServerClient = iTempVideoView.getServerClient();
            if (mServerClient != null) {
                DeviceItem item = GlobalUnit.m_GlobalItem
                        .getDeviceItem(mServerClient);
                if (item == null) {
                    return;
                }

                if (m_iDisplayMode == 1) {
                    if (m_bIsPTZShow) {
                        // In PTZ mode the fling direction becomes a PTZ command with speed 0, then
                        // the PTZ timer is started.
                        ptzOperation(mServerClient, direction, 0);
                        createPtzMessageTimer();
                    } else {
                        // Same wrap-around stepping as DoubleFingerChangeChannelMode_One: forward
                        // from the last channel goes to 1, back from 1 goes to the last.
                        if (direction == 1) {
                            if (ichannel != -1) {
                                if (item.m_iTotalChannelCount != 1) {

                                    stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
                                    if (ichannel == item.m_iTotalChannelCount)
                                        requestLive(item.m_strServerName,
                                                mServerClient, 1, iTempVideoView,
                                                item.m_strServerAddress);
                                    else
                                        requestLive(item.m_strServerName,
                                                mServerClient, ichannel + 1,
                                                iTempVideoView,
                                                item.m_strServerAddress);

                                    iTempVideoView.setSelected(true);
                                    StarRequestChannelVideoEncodeInfo();
                                }
                            } else {
                                m_toast.setText(R.string.vedionotsetchannel);
                                m_toast.show();
                            }
                        } else if (direction == 2) {
                            if (ichannel != -1) {
                                if (item.m_iTotalChannelCount != 1) {

                                    stopRequestChannel(iTempVideoView,  mServerClient,ichannel,true);
                                    if (ichannel == 1)
                                        requestLive(item.m_strServerName,
                                                mServerClient,
                                                item.m_iTotalChannelCount,
                                                iTempVideoView,
                                                item.m_strServerAddress);
                                    else
                                        requestLive(item.m_strServerName,
                                                mServerClient, ichannel - 1,
                                                iTempVideoView,
                                                item.m_strServerAddress);

                                    iTempVideoView.setSelected(true);
                                    StarRequestChannelVideoEncodeInfo();
                                }
                            } else {
                                m_toast.setText(R.string.vedionotsetchannel);
                                m_toast.show();
                            }
                        }
                    }
                }
            }
        }
    }

	@Override
	public void VideoViewInterface_FlingPTZ(int direction, int channel,
			boolean stop) {
        ServerBase mClient = getSelectedPlayer().getServerClient();
        // A stop flag sends only the stop command; direction and channel are not used.
        if (stop) {
            sendPtzStopCommand();
        } else {

            // Below 100 the bar maps to speeds 1..8 with integer math, progress*8/max+1. With max
            // 100: 0 gives 1, 50 gives 5 and 99 gives 8. Progress of 100 or more sends 8.
            mClient.sendPtzCommand(direction, 0, getSelectedPlayerIndex(),
                    ptzSpeedBar.getProgress() < 100 ? ptzSpeedBar.getProgress()
                            * 8
                            / ptzSpeedBar.getMax() + 1
                            : 8);
        }
    }

}
