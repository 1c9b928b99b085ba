/*
 * Routes incoming video frames to a grid of VideoView windows and manages which device channels
 * are playing in them. A window is keyed by its player index, where -1 means free, together with
 * its server address, and every lookup, start, stop and status update scans m_VideoWindow for that
 * pair. Stopping several channels tears down each window and then sends one per-device channel
 * bitmask through setChannel1; stopping one window also ends audio, talk and recording tied to it.
 * PTZ commands take a speed scaled from the seek bar, and a one-shot timer sends a PTZ stop 500 ms
 * after it is armed. Status bitmasks from a server become calls to writeAlarmLogAndAlarm and one
 * status code per playing window.
 */
package com.beldevo.network;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveViewNew extends Activity implements ServerInterface,
		GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, BitmapNotify,
		EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface,
		VideoViewInterface, PushMessageInterface {
    /**
     * One-shot timer armed by createPtzMessageTimer; together with m_PtzTimerTask it is replaced
     * on every call and cancelled by closePtzMessageTimer.
     */
    private Timer m_PtzTimer;
    private TimerTask m_PtzTimerTask;
    private Button btnRecord = null;

    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private ViewFlipper viewFlipPTZ;
    private SeekBar ptzSpeedBar;
    /**
     * Grid windows. Several loops here call methods on each entry without a null check, so every
     * slot must hold a VideoView before those methods run.
     */
    private VideoView m_VideoWindow[];
    ServerBase m_TalkServerClient;
    /**
     * Channel whose audio plays on m_AudioServerClient; when a window on the same server stops
     * this channel, the stop methods also call stopAudio.
     */
    int iAudioPlayingIndex;
    ServerBase m_AudioServerClient;
    /**
     * Passed through unchanged to setChannel and setChannel1; nothing shown here changes it.
     */
    boolean m_bFirstRequest;

    @Override
    public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength,
                            long lTime, boolean bkeyFrame, int iVideoWidth, int iVideoHeight,
                            long relativeTime, ServerBase mServerClient,int frameIndex,int streamID) {
        // The frame goes to the first window whose player index equals iChannel and whose address
        // equals the sender's address; the break keeps it to one window, and a frame that matches
        // no window is dropped. frameIndex and streamID are not passed on.
        for (int i = 0; i < m_VideoWindow.length; i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if (iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
				iTempVideoView.onVideoData(iChannel, iSourceBuffer,iSourceLength, lTime, bkeyFrame, iVideoWidth,iVideoHeight, relativeTime);
				break;
			}
		}

    }

    void FinishSelect() {

    }

    /**
     * Returns false when the address has no DeviceItem. For a device of server type 7 or one whose
     * client reports NVR, it counts the other windows already playing such devices and refuses at
     * 16 or more. Example: all 16 windows play NVR channels and bSelect is true, so the selected
     * window is skipped, the count is 15 and the channel may play. With bSelect false the count is
     * 16 and the result is false. Devices of any other kind always pass once found.
     */
    boolean IsCanPlayChannel(String strAddress, boolean bSelect) {
        boolean bNumCheck = false;
        DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(strAddress);
        if (iDeviceItem != null) {
            bNumCheck = true;
            boolean bIpcDevice = false;
            if (iDeviceItem.m_iSeverType == 7
					|| (iDeviceItem.m_ServerClient != null && iDeviceItem.m_ServerClient.GetIsNVRDevice())) {
				bIpcDevice = true;
			}

            int iIpcCount = 0;
            for (int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView != null
						&& iTempVideoView.getPlayerIndex() != -1) {
					if (bSelect && iTempVideoView == getSelectedPlayer()) {
						// the selected window is the one being replaced, so it is not counted
					} else {
						DeviceItem iVideoItem = GlobalUnit.m_GlobalItem
								.getDeviceItem(iTempVideoView
										.getServerAddress());
						if (iVideoItem != null) {
							if (iVideoItem.m_iSeverType == 7
									|| (iVideoItem.m_ServerClient != null && iVideoItem.m_ServerClient
                                            .GetIsNVRDevice())) {
								iIpcCount++;
							}
						}
					}

				}
			}

			if (iIpcCount >= 16 && bIpcDevice) {
				bNumCheck = false;
			}

		}

        return bNumCheck;
    }

    boolean SelectChannel(boolean bFavChannel, CheckBox v,
                                 String strServerName, String strServerAddress,
                                 int iPort, int iChannel) {
        return true;
    }

    void updateRemain() {
        
    }

    boolean isSelectChannel(View v, String strServerAddress, int iPort,
                                   int iChannel) {
        return false;
    }

    void ModifyChannelView(View v, String strServerName,
                           String strServerAddress, int iPort, int iChannel) {

    }

    /**
     * Moving forward stops at the last PTZ page rather than wrapping. Moving back from the first
     * page closes the PTZ panel through showPtz(false) instead of flipping.
     */
    void showNextViewFiler(View view, boolean next) {
        if (next) {
            if (viewFlipPTZ.getDisplayedChild() != viewFlipPTZ.getChildCount() - 1) {
                viewFlipPTZ.setInAnimation(slideLeftIn);
                viewFlipPTZ.setOutAnimation(slideLeftOut);
                viewFlipPTZ.showNext();
            }
        } else {
            if (viewFlipPTZ.getDisplayedChild() == 0) {
                showPtz(false);
            } else {
                viewFlipPTZ.setInAnimation(slideRightIn);
                viewFlipPTZ.setOutAnimation(slideRightOut);
                viewFlipPTZ.showPrevious();
            }
        }
    }
    
    /**
     * Returns the first window marked selected, or null when none is selected.
     */
    VideoView getSelectedPlayer() {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null && iTempVideoView.getSelectState()) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * The loop has no break, so if several windows are selected the last one wins; it returns 0
     * when none is selected. ptzOperation sends this value as the channel.
     */
    int getSelectedPlayerIndex() {
        int iChannelSelected = 0;
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getSelectState()) {
                iChannelSelected = iTempVideoView.getPlayerIndex();
            }
        }
        return iChannelSelected;
    }
    
    /**
     * Returns the first window whose player index is -1, or null when every window is busy. In
     * that case startRequestChannel does nothing.
     */
    VideoView getFreeVideoField() {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == -1) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * Uses the same index-and-address key as onVideoData, but skips null slots and returns null
     * when nothing matches.
     */
    VideoView getVideoField(int iChannel, ServerBase mServerClient) {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null && iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
                return iTempVideoView;
            }
        }
        return null;
    }

    /**
     * Unlike getVideoField, this matches the ServerBase by reference rather than by address, and
     * it keeps scanning after a match.
     */
    boolean checkPlayerExist(ServerBase mServerClient, int iChannel) {
        boolean bExist = false;
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == iChannel
					&& iTempVideoView.getServerClient() == mServerClient) {
                bExist = true;
            }
        }
        return bExist;
    }

    /**
     * Starts nothing for a negative index, for a channel this client already shows, or when no
     * window is free. m_bMainStream is not read here; requestLive fills the free window and then
     * the encode-info request follows.
     */
    void startRequestChannel(ServerBase mServerClient,String serverName, int iChannelIndex, String strServerAddress,boolean m_bMainStream) {

        if (iChannelIndex >= 0) {
            if (!checkPlayerExist(mServerClient, iChannelIndex)) {
                VideoView iTempVideoView = getFreeVideoField();
                if (iTempVideoView != null) {
                    requestLive(serverName, mServerClient, iChannelIndex,
                            iTempVideoView, strServerAddress);
                    StarRequestChannelVideoEncodeInfo();
                }
            }

        }

    }

    /**
     * Tears down every listed channel's window and then sends the remaining channel set for this
     * server in one setChannel1 call. The global main-stream flag is used only when exactly one
     * channel is listed and CheckNeedShowCodeStreamSwitch accepts the client; otherwise false is
     * sent.
     */
    void StopRequestChannelList(ServerBase mServerClient,
                                       ArrayList<Integer> iChannelList, boolean bUIThread) {
        if (mServerClient != null && iChannelList != null) {
            int iChannelSize = iChannelList.size();
            
            boolean bMainStream = false;
            if (iChannelList.size() == 1) {
				if (CheckNeedShowCodeStreamSwitch(mServerClient)) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
			}
            
            int iReqeustChannel = 0;
            int iChannelTemp = 1;
            for (int i = 0; i < iChannelSize; i++) {
                int iChannel = iChannelList.get(i).intValue();

                // Channels of zero or less are skipped. Channel n sets bit n-1, so channels 1 and
                // 3 give 1 | 4 = 5. Java masks an int shift count to its low 5 bits, so channel 33
                // would set bit 0 again.
                if (iChannel > 0) {
                    VideoView iVideoView = getVideoFiled(mServerClient.GetServerAddress(), iChannel);
                    if (iVideoView != null) {
                        stopRequestChannel1(iVideoView, mServerClient, iChannel, bUIThread);
                    }

                    iReqeustChannel = iReqeustChannel
                            | (iChannelTemp << (iChannel - 1));
                }
            }
            // This call is made even when the list is empty, and then the mask is 0.
            mServerClient.setChannel1(iReqeustChannel,
					m_bFirstRequest, true,bMainStream);
        }

    }


    /**
     * Frees the window first: index -1, the old index kept as the previous index, resources
     * released, hidden, address cleared and hardware stopped. For a real channel it then ends
     * audio only if the same server plays audio on this very channel, and ends talk if the same
     * server talks on any channel. Finally it sends a setChannel request for this one channel with
     * the window's previous code stream.
     */
    void stopRequestChannel(VideoView iTempVideoView,
                                   ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
        if (iTempVideoView != null) {
            if (iChannelIndex != -1) {
                iTempVideoView.setPlayerIndex(-1);
                iTempVideoView.setPrePlayIndex(iChannelIndex);
                iTempVideoView.ReleaseAllResource();
                iTempVideoView.showProgressBar(false);
                iTempVideoView.HideVideoView();
                iTempVideoView.setServerAddress("");
                iTempVideoView.StopHardware();
            }

            if (mServerClient != null && iChannelIndex >= 0) {
                if (m_AudioServerClient != null
                        && m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())) {
                    if (iAudioPlayingIndex == iChannelIndex) {
                        stopAudio(m_AudioServerClient);
                    }
                }

                if (m_TalkServerClient != null
                        && m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()))
                    stopTalk(m_TalkServerClient);

                // record() is called only while getRecordState() is true. The button background is
                // reset only when bUIThread is set, because Android views may only be changed on
                // the UI thread.
                if (iTempVideoView.getRecordState()) {
                    iTempVideoView.record();

                    if (bUIThread && iTempVideoView.getSelectState() && btnRecord != null) {
                        btnRecord.setBackgroundResource(R.drawable.record);
                    }
                }

                mServerClient.setChannel(iChannelIndex,
						m_bFirstRequest, true, iTempVideoView.getPreCodeStream());
            }
        }
    }

    /**
     * For each device from getPlayerDevice, collects the channels of windows showing that device's
     * address and stops them with bUIThread true, so this must run on the UI thread. Devices
     * without a client are skipped. A device with no playing window still gets a setChannel1 call
     * with mask 0.
     */
    void StopRequestAll() {
        ArrayList<DeviceItem> mDevices= getPlayerDevice();
        int iDeviceSize = mDevices.size();
		for (int i = 0; i < iDeviceSize; i++) {
			DeviceItem item = mDevices.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			if (item != null && item.m_ServerClient != null) {
				for (int j = 0; j < m_VideoWindow.length; j++) {
					if (m_VideoWindow[j] != null
							&& m_VideoWindow[j].getPlayerIndex() != -1
							&& m_VideoWindow[j].getServerAddress() != null
							&& m_VideoWindow[j].getServerAddress().equals(
                                    mDevices.get(i).m_strServerAddress)) {
						iChannelList.add(m_VideoWindow[j].getPlayerIndex());
					}
				}

				StopRequestChannelList(item.m_ServerClient, iChannelList, true);
			}

		}
    }

    /**
     * Same teardown as stopRequestChannel, but it sends no per-channel request; callers send the
     * combined bitmask themselves, as StopRequestChannelList and freeAllPlayer do.
     */
    void stopRequestChannel1(VideoView iTempVideoView,
                                    ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
        if (iTempVideoView != null) {
            if (iChannelIndex != -1) {
                iTempVideoView.setPlayerIndex(-1);
                iTempVideoView.setPrePlayIndex(iChannelIndex);
                iTempVideoView.ReleaseAllResource();
                iTempVideoView.showProgressBar(false);
                iTempVideoView.setServerAddress("");
                iTempVideoView.StopHardware();

                iTempVideoView.HideVideoView();
            }

            if (mServerClient != null && iChannelIndex >= 0) {
                if (m_AudioServerClient != null
                        && m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())) {
                    if (iAudioPlayingIndex == iChannelIndex) {
                        stopAudio(m_AudioServerClient);
                    }
                }
                if (m_TalkServerClient != null
                        && m_TalkServerClient.GetServerAddress().equals(
                        mServerClient.GetServerAddress()))
                    stopTalk(m_TalkServerClient);

                if (iTempVideoView.getRecordState()) {
                    iTempVideoView.record();

                    if (bUIThread && iTempVideoView.getSelectState() && btnRecord != null) {
                        btnRecord.setBackgroundResource(R.drawable.record);
                    }
                }
            }

        }
    }

    /**
     * Only builds the bitmask from iChannelList and sends it, with the same channel-to-bit rule as
     * StopRequestChannelList; no window is torn down here. Only the client is null-checked, so
     * iChannelList must not be null.
     */
    void stopLive(ServerBase mServerClient,
                         ArrayList<Integer> iChannelList, boolean bMainStream) {
		if (mServerClient != null) {
			int iReqeustChannel = 0;
			int iChannelTemp = 1;
			int iChannelSize = iChannelList.size();

            for (int i = 0; i < iChannelSize; i++) {
				int iChannel = iChannelList.get(i).intValue();

				if (iChannel > 0) {
					getVideoFiled(
							mServerClient.GetServerAddress(),
							iChannel);

                    iReqeustChannel = iReqeustChannel | (iChannelTemp << (iChannel - 1));
                }
            }
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);

		}
    }

    /**
     * Returns true as soon as any window holds a player index other than -1.
     */
    public boolean isPlayExit() {
        boolean bPlayExit = false;
        for (int j = 0; j < m_VideoWindow.length; j++) {
            VideoView iTempVideo = m_VideoWindow[j];
            if (iTempVideo.getPlayerIndex() != -1) {
                bPlayExit = true;
                break;
            }
        }

        return bPlayExit;
    }

    /**
     * Runs one pass per device. For each window playing that device it stops the client's frame
     * thread, records the channel only when the window has a client, tears the window down with
     * bUIThread false so the record button is left alone, and removes its child views.
     * ReleaseHPlayer runs for every non-null window on every device pass, whether or not the
     * window matched. The collected channels are then sent through stopLive.
     */
    public void freeAllPlayer() {
        if (m_VideoWindow != null) {

            ArrayList<DeviceItem> mDevices= getPlayerDevice();
            int iDeviceSize = mDevices.size();
			for (int i = 0; i < iDeviceSize; i++) {
				DeviceItem item = mDevices.get(i);
				ArrayList<Integer> iChannelList = new ArrayList<Integer>();
				if (item != null && item.m_ServerClient != null) {
					for (int j = 0; j < m_VideoWindow.length; j++) {
						if (m_VideoWindow[j] != null) {
							if (m_VideoWindow[j].getPlayerIndex() != -1
									&& m_VideoWindow[j].getServerAddress() != null
									&& m_VideoWindow[j].getServerAddress().equals(
                                            mDevices.get(i).m_strServerAddress)) {
								if (m_VideoWindow[j].getServerClient() != null) {
									m_VideoWindow[j].getServerClient().stopFrameThread();
									iChannelList.add(m_VideoWindow[j].getPlayerIndex());
								}
								stopRequestChannel1(m_VideoWindow[j], m_VideoWindow[j].getServerClient(),
										m_VideoWindow[j].getPlayerIndex(), false);
                                m_VideoWindow[j].removeAllViews();
							}
                            m_VideoWindow[j].ReleaseHPlayer();
						}

					}
					boolean bMainStream =  false;
					// The switch check gets null instead of a client, so one global decision
					// applies to every device.
					if (CheckNeedShowCodeStreamSwitch(null)) {
						bMainStream = GlobalUnit.m_bMainCodeStream;
					}
						
					stopLive(item.m_ServerClient, iChannelList, bMainStream);
				}

			}
        }
    }

    /**
     * The speed uses integer division and is clamped to 1..8. With a maximum of 100, progress 0
     * gives 1, 50 gives 5 and 99 gives 99*8/100+1 = 8; progress 100 or more gives 8 directly.
     */
    void ptzOperation(ServerBase mServerClient, int iOperationCode, int iCodeCommand) {
        if (mServerClient != null) {
            mServerClient.sendPtzCommand(iOperationCode, iCodeCommand, getSelectedPlayerIndex(),
                    ptzSpeedBar.getProgress() < 100 ?
                            ptzSpeedBar.getProgress() * 8 / ptzSpeedBar.getMax() + 1 : 8);
        }
    }

    /**
     * Sends operation 0 with command 0 to the selected window's server, cancels the timer and
     * clears the two-finger flag. A window must be selected when this runs, because
     * getSelectedPlayer is dereferenced twice. When the timer fires, this runs on the Timer
     * thread.
     */
    void sendPtzStopCommand() {
        ptzOperation(getSelectedPlayer().getServerClient(), 0, 0);
        closePtzMessageTimer();
        getSelectedPlayer().SetPTZTwoFinger(false);
    }

    /**
     * Each call creates a new Timer and task and overwrites both fields, so closePtzMessageTimer
     * can only cancel the most recent pair. Arming again therefore needs a close first.
     */
    public void createPtzMessageTimer() {
        m_PtzTimer = new Timer();
        m_PtzTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendPtzStopCommand();
            }
        };
        m_PtzTimer.schedule(m_PtzTimerTask, 500L);
    }

    /**
     * Can be called when no timer was ever created. Timer.cancel ends the timer thread, and
     * TimerTask.cancel keeps a pending run from happening.
     */
    public void closePtzMessageTimer() {
        if (m_PtzTimer != null) {
            m_PtzTimer.cancel();
        }

        if (m_PtzTimerTask != null) {
            m_PtzTimerTask.cancel();
        }
    }



    /**
     * Bits 0 to 15 stand for channels 1 to 16. Every alarm bit that is set is logged on its own,
     * so one channel can log several codes. Each channel then gets a single status from the first
     * match in a fixed priority: video loss, sensor, motion, then the recording kinds, switch,
     * IVS, shelter and exception, otherwise 0. Example: bit 2 set in both the sensor and
     * schedule-record masks logs code 3 and gives the window with player index 3 state 3.
     */
    public void updateStateMesssage(ServerBase mServerBase) {
        if (mServerBase != null) {
            for (int i = 0; i < 16; i++) {
				long iChanel = ((long) 1) << i;
				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 1);
				}
				if ((mServerBase.getSensor() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 3);
				}

				if ((mServerBase.getMontion() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 2);
				}
				
				if ((mServerBase.getiVS() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 9);
				}
				
				if ((mServerBase.getShelter() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 10);
				}
				
				if ((mServerBase.getException() & iChanel) != 0) {
					writeAlarmLogAndAlarm(mServerBase, i, 11);
				}

				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					setChannelState(mServerBase, i, 1);
				} else if ((mServerBase.getSensor() & iChanel) != 0) {

					setChannelState(mServerBase, i, 3);
				} else if ((mServerBase.getMontion() & iChanel) != 0) {


					setChannelState(mServerBase, i, 2);
				} else if ((mServerBase.getScheduleRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 4);
				} else if ((mServerBase.getManualRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 5);
				} else if ((mServerBase.getMontionRec() & iChanel) != 0) {

					setChannelState(mServerBase, i, 6);
				} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
					setChannelState(mServerBase, i, 7);
				}

				else if ((mServerBase.getSwitch() & iChanel) != 0) {

					setChannelState(mServerBase, i, 8);
				}
				
				else if ((mServerBase.getiVS() & iChanel) != 0) {//IVS
					setChannelState(mServerBase, i, 9);
				} 
				
				else if ((mServerBase.getShelter() & iChanel) != 0) {//Mask
					setChannelState(mServerBase, i, 10);
				} 
				
				else if ((mServerBase.getException() & iChanel) != 0) {//Exception
					setChannelState(mServerBase, i, 11);
				} 
				
				else {
					setChannelState(mServerBase, i, 0);
				}
			}
        }
    }

    /**
     * Same priority chain for a single 1-based channel, without alarm logging. Example: iChannel 4
     * tests bit 3 and updates windows whose player index is 4.
     */
    public void updateStateMesssage(ServerBase mServerBase, int iChannel) {
        if (mServerBase != null) {
            int i = iChannel - 1;
			long iChanel = ((long) 1) << i;
			if ((mServerBase.getVideoLoss() & iChanel) != 0) {
				setChannelState(mServerBase, i, 1);
			}
			else if ((mServerBase.getSensor() & iChanel) != 0) {
				setChannelState(mServerBase, i, 3);

			} else if ((mServerBase.getMontion() & iChanel) != 0) {
				setChannelState(mServerBase, i, 2);
			}

			else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 4);
			} else if ((mServerBase.getManualRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 5);
			} else if ((mServerBase.getMontionRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 6);
			} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
				setChannelState(mServerBase, i, 7);
			}

			else if ((mServerBase.getSwitch() & iChanel) != 0) {
				setChannelState(mServerBase, i, 8);
			}
			else if ((mServerBase.getiVS() & iChanel) != 0) {
				setChannelState(mServerBase, i, 9);
			}
			else if ((mServerBase.getShelter() & iChanel) != 0) {
				setChannelState(mServerBase, i, 10);
			}
			else if ((mServerBase.getException() & iChanel) != 0) {
				setChannelState(mServerBase, i, 11);
			}
			
			else {
				setChannelState(mServerBase, i, 0);
			}
		}
    }

    /**
     * Updates every window whose player index equals iChannel + 1 and whose address matches, not
     * just the first one. Entries are dereferenced without a null check.
     */
    void setChannelState(ServerBase iServerClient, int iChannel, int iState) {
        for (int i = 0; i < m_VideoWindow.length; i++) {
            VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView.getPlayerIndex() == iChannel + 1
					&& iTempVideoView.getServerAddress().equals(iServerClient.GetServerAddress())) {
                iTempVideoView.UpdateChannelStatus(iState);
            }
        }
    }
}
