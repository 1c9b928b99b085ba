/*
 * Handles the live-view screen's actions on the selected VideoView (record, capture, PTZ, talk,
 * audio, hide) by routing each one to the ServerBase client behind that window, and turns server
 * callbacks into handler messages. The windows in m_VideoWindow are the shared per-channel state;
 * talk is tracked by m_bTalkPlaying, m_bCanRequestTalk and m_TalkServerClient, and audio by
 * m_bAudioPlaying, iAudioPlayingIndex and m_AudioServerClient. Talk and audio exclude each other,
 * because starting one stops the other first. Hiding stops recording, audio, talk and every
 * player, sends the user to the home screen and posts an ongoing notification that reopens this
 * activity.
 */
package com.beldevo.network;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.skin.DropView;
import com.beldevo.skin.UICheckBox;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Server events reach this screen through the implemented callback interfaces, such as
 * onInformation and onVideoDataFormatHead below.
 */
public class LiveViewNew extends Activity implements ServerInterface,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener,BitmapNotify,
	EditButtonView.OnFocusDismiss,ServerListView2.ServerListInterface, VideoViewInterface,PushMessageInterface
{
	AbsoluteLayout layout;
	AbsoluteLayout layoutStateAndFun;
	AbsoluteLayout layoutPTZControl;				// PTZ
	private TextView txtTitle;
	
	private Button btnRecord;
	private Button btnTalk;
	private Button btnAudio;
	
	private Button btnPTZLeftUp;
	private Button btnPTZRightUp;
	private Button btnPTZLeftDown;
	private Button btnPTZRightDown;	
	private ViewFlipper viewFlipPTZ;
	/**
	 * Set by realHide; nothing in this class clears it again.
	 */
	public boolean m_bInHideState;
	boolean m_bAudioPlaying;
	private VideoView[] m_VideoWindow;
	private boolean  m_bIsPTZShow;
	/**
	 * Guards reads of m_bCanRequestTalk in talk(); the start path clears that flag, and stopTalk
	 * sets it back to true.
	 */
	private ReentrantLock m_bCanRequestTalkLock;
	private boolean m_bCanRequestTalk;
	private Toast m_toast;
	private NotificationManager manager;
	private TextView iTvCruise;
	private DropView iDvCruise;
	private DropView iDvPreset;
	private Button btnPresetGo;
	private Button btnCruiseGo;
	private Button btnCruiseStop;
	private PopupWindow m_CHConfigWindow;
	
	private boolean m_b3DControl;
	private TextView m_i3DControl;
	Handler m_LoginHandler;
	boolean m_bTalkPlaying;
	Handler handler;
	/**
	 * Sends talk-off only when talk is active, but it always restores m_bCanRequestTalk and drops
	 * m_TalkServerClient, so a call with null still resets the talk state.
	 */
	void stopTalk(ServerBase mServerClient) {
		if (mServerClient != null) {
			if (m_bTalkPlaying) {
				mServerClient.sendTalkCommand(false);
				m_bTalkPlaying = false;
			}
			if (btnTalk != null) {
				btnTalk.setBackgroundResource(R.drawable.talk);
			}
		}
		m_bCanRequestTalk = true;
		m_TalkServerClient = null;
	}
	
	/**
	 * VideoView.record() toggles, so it is called only on windows that are recording, which leaves
	 * every window stopped.
	 */
	void stopRecord(){
		for(int i=0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView!=null&&iTempVideoView.getRecordState()){
				iTempVideoView.record();
			}
		}
		if(btnRecord != null)
			btnRecord.setBackgroundResource(R.drawable.record);
	}
	
	private Vector<UICheckBox> m_CheckBoxList;
	private UICheckBox[] myCbChannel;
	private int m_iTotalCHCount;
	private TextView m_tvConfigCHOk;
	
	ServerBase m_TalkServerClient;
	ServerBase m_AudioServerClient;
	/**
	 * When this is 1, onVideoDataFormatHead picks its handler message from the frame height.
	 */
	private int m_iDisplayMode;
	/**
	 * Channel whose audio is on; audio() resets it to 0 when audio is turned off.
	 */
	int iAudioPlayingIndex;
	/**
	 * When the alert flag is off and more than 9 channels were asked for, shows message box 36865
	 * instead of the panel, for example m_iClickMode 16.
	 */
	void ChannelConfigClick() {
		if(!GlobalUnit.m_bBestPlayAlert&&m_iClickMode>9) {
			showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),36865);
		} else {
			ShowChannelConfig();
		}
	}
	
	private int m_iClickMode;
	/**
	 * Toggles the popup, or builds it on the first call through addChannelConfigArea, then checks
	 * the first min(m_iClickMode, m_iTotalCHCount) boxes; for example mode 9 with 4 channels
	 * checks 4. m_iClickMode is reset to 0, so a repeat call with no new mode leaves every box
	 * unchecked.
	 */
	void ShowChannelConfig() {
		if(m_CHConfigWindow!=null) {
			if(m_CHConfigWindow.isShowing()) {
				m_CHConfigWindow.dismiss();
			} else {
				// The y offset places the popup just above the operation bar: screen height minus
				// bar height minus panel height.
				m_CHConfigWindow.showAtLocation(layout, Gravity.TOP, 0, GlobalUnit.m_iScreenHeight-iOperationBackHeight-m_iCHConfigHeight);
			}
		} else {
			addChannelConfigArea();
		}
		for(int j=0;j<m_iTotalCHCount;j++) {
			myCbChannel[j].SetCheckState(false);
		}
		int iCount = 0;
		if(m_iClickMode>m_iTotalCHCount) {
			iCount = m_iTotalCHCount;
		} else {
			iCount = m_iClickMode;
		}
		// m_CheckBoxList holds the checked boxes in channel order, rebuilt from empty on each
		// call.
		m_CheckBoxList.removeAllElements();
		for(int i = 0;i<iCount;i++) {
			myCbChannel[i].SetCheckState(true);
			m_CheckBoxList.addElement(myCbChannel[i]);
		}
		if(m_tvConfigCHOk!=null) {
			m_tvConfigCHOk.setTextColor(Color.WHITE);
		} 
		GlobalUnit.m_iDisPlayMode = m_iClickMode;
		m_iClickMode = 0;
	}
	
	private int m_iCHConfigHeight;
	private int iOperationBackHeight;
	/**
	 * Takes the selected player's device item and shows a toast when PTZ is unsupported, or when a
	 * type-6 non-NVR client still needs its PTZ request. Otherwise it sets the diagonal buttons,
	 * fills the preset and cruise lists and opens the PTZ panel. getSelectedPlayer() is used
	 * without a null check.
	 */
	void ptz(){
		VideoView iTempVideoView=getSelectedPlayer();
		ServerBase	iserverBase=	iTempVideoView.getServerClient();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iTempVideoView.getServerAddress());		
		if(item != null){
			if(!item.m_bSupportPTZ){
				m_toast.setText(R.string.no_ptz);
				m_toast.show();
			} else{
				if(item != null && item.m_iSeverType == 6 && !item.m_ServerClient.GetIsNVRDevice() && item.m_ServerClient.getNeedRequestPtz()){
					m_toast.setText(R.string.Live_Searching_Preset_And_Cruise);
					m_toast.show();
				} else{
					// Types 6, 8 and 10 and speed domes always get the diagonal buttons; other
					// devices get them only when IPCsoftwareVer is above 50529536, and in that
					// case the cruise controls are hidden.
					if(item.m_iSeverType == 6 || item.m_iSeverType == 8|| item.m_iSeverType == 10|| iserverBase.bspeedDomePTZ){
						btnPTZLeftDown.setVisibility(View.VISIBLE);
						btnPTZLeftUp.setVisibility(View.VISIBLE);
						btnPTZRightDown.setVisibility(View.VISIBLE);
						btnPTZRightUp.setVisibility(View.VISIBLE);
					}
					else{
						if (iTempVideoView.getServerClient().IPCsoftwareVer > 50529536L){
							  Log.i("info", "50529536 IPCsoftwareVer = " + iTempVideoView.getServerClient().IPCsoftwareVer);
							  btnPTZLeftDown.setVisibility(View.VISIBLE);
							  btnPTZLeftUp.setVisibility(View.VISIBLE);
							  btnPTZRightDown.setVisibility(View.VISIBLE);
							  btnPTZRightUp.setVisibility(View.VISIBLE);
							  
							  iTvCruise.setVisibility(View.INVISIBLE);
							  iDvCruise.setVisibility(View.INVISIBLE);
							  btnCruiseGo.setVisibility(View.INVISIBLE);
							  btnCruiseStop.setVisibility(View.INVISIBLE);
						}else{
							btnPTZLeftDown.setVisibility(View.INVISIBLE);
							btnPTZLeftUp.setVisibility(View.INVISIBLE);
							btnPTZRightDown.setVisibility(View.INVISIBLE);
							btnPTZRightUp.setVisibility(View.INVISIBLE);
						}
					}
					// Types 4, 5, 7 and 8 use fixed counts. Type 6 asks the client with player
					// index minus one, or uses 256 for an NVR. Type 10 asks with the index as is.
					// Any other type leaves 0.
					int iPresetCount = 0;
					ArrayList<ComboItem>m_iPresetList = new ArrayList<ComboItem>();
					if(item.m_iSeverType == 4){
						iPresetCount = 16;
					} else if(item.m_iSeverType == 5 || item.m_iSeverType == 7 ){
						iPresetCount = 128;
					} else if(item.m_iSeverType == 6 ) {
						iPresetCount = item.m_ServerClient.getPresetCount(iTempVideoView.getPlayerIndex()-1);
						if(item.m_ServerClient.GetIsNVRDevice()) {
							iPresetCount = 256;
						}
					} else if(item.m_iSeverType == 8) {
						iPresetCount = 256; 
					} else if(item.m_iSeverType == 10) {
						iPresetCount = item.m_ServerClient.getPresetCount(iTempVideoView.getPlayerIndex());
					}
					// A zero count still adds one item, with value 1 and the "none" label, so the
					// list is never empty and SetIntValue(1) below always has a match.
					if(iPresetCount==0) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=1;
						pItem.iItemString = getString(R.string.Configure_Alarm_Trigger_FS_None);
						m_iPresetList.add(pItem);
					}
					
					// Items carry values 1..n; a count of 16 gives the items 1 to 16.
					for(int i=0;i<iPresetCount;i++) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=i+1;
						pItem.iItemString = String.valueOf(i+1);
						m_iPresetList.add(pItem);
					}
					iDvPreset.setValues(m_iPresetList);
					iDvPreset.SetIntValue(1);
					// Same scheme as presets, with the cruise counts: 16, 32, type 6 from the
					// client or 5 for an NVR, 8, and type 10 from the client.
					int iCuriseCount = 0;
					ArrayList<ComboItem>m_iCruiseList = new ArrayList<ComboItem>();
					if(item.m_iSeverType == 4){
						iCuriseCount = 16;
					} else if(item.m_iSeverType == 5 || item.m_iSeverType == 7 ){
						iCuriseCount = 32;
					} else if(item.m_iSeverType == 6 ) {
						iCuriseCount = item.m_ServerClient.getCruiseCount(iTempVideoView.getPlayerIndex()-1);
						if(item.m_ServerClient.GetIsNVRDevice()) {
							iCuriseCount = 5;
						}
					} else if(item.m_iSeverType == 8) {
						iCuriseCount = 8;
					} else if(item.m_iSeverType == 10) {
						iCuriseCount = item.m_ServerClient.getCruiseCount(iTempVideoView.getPlayerIndex());
					}
					if(iCuriseCount==0) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=1;
						pItem.iItemString = getString(R.string.Configure_Alarm_Trigger_FS_None);
						m_iCruiseList.add(pItem);
					}
					for(int i=0;i<iCuriseCount;i++) {
						ComboItem pItem = new ComboItem();
						pItem.iItemValue=i+1;
						pItem.iItemString = String.valueOf(i+1);
						m_iCruiseList.add(pItem);
					}
					iDvCruise.setValues(m_iCruiseList);
					iDvCruise.SetIntValue(1);
					// Go, and Go/Stop for cruise, are disabled when the matching count is zero.
					if(iPresetCount==0) {
						btnPresetGo.setEnabled(false);
					} 
					if(iCuriseCount==0) {
						btnCruiseGo.setEnabled(false);
						btnCruiseStop.setEnabled(false);
					}
					// Resets the flipper so the panel always opens on its first page.
					if(viewFlipPTZ!=null && viewFlipPTZ.getDisplayedChild() != 0) {
						viewFlipPTZ.setDisplayedChild(0);
					}
					showPtz(true);
				}	
			}
		}
	}
	
	/**
	 * Only for a software-decoded window bound to a channel (index above -1). It sets m_bCapture
	 * for the VideoView to act on once the disk check against the reserved size passes.
	 */
	void capture(){
		VideoView iTempVideoView=getSelectedPlayer();		
		if(iTempVideoView!=null&&iTempVideoView.getPlayerIndex()>-1&&iTempVideoView.GetHardware() == false){
			if(DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize)){
				iTempVideoView.m_bCapture=true;
			} else{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
		}
	}
	
	
	
	/**
	 * Counts the windows that are currently recording.
	 */
	int GetRecordCount(){
		int iCount = 0;
		for(int i=0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView!=null && iTempVideoView.getRecordState()){
				iCount++;
			}
		}
		return iCount;
	}
	
	/**
	 * Toggles recording on the selected window when the device supports it. A failed disk check
	 * blocks it only when recycle recording is off. Once recording has started, an I-frame is
	 * requested on that channel and the button image follows the new state.
	 */
	void record(){
		VideoView iTempVideoView = getSelectedPlayer();
		if(iTempVideoView != null){
			ServerBase mServerClient = iTempVideoView.getServerClient();
			if(mServerClient !=null){
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
				if(item != null && item.m_bSupportRecordState && iTempVideoView.getPlayerIndex() > -1){
					if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_iReserveredSize)&&!GlobalUnit.m_bRecycleRecord){
						m_toast.setText(R.string.nospaceleft);
						m_toast.show();
					}else{
						iTempVideoView.record();
						if(iTempVideoView.getRecordState()){
							mServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
							if(btnRecord != null)
								btnRecord.setBackgroundResource(R.drawable.recordon);
						} else{
							if(btnRecord != null)
								btnRecord.setBackgroundResource(R.drawable.record);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Toggles two-way talk. Types 6 and 9 also need m_bAuthAudioTalk, and every device needs
	 * m_bSupportTalkState. Audio is stopped before any talk command is sent.
	 */
	void talk(ServerBase mServerClient){
		if(mServerClient != null){
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item != null){
				if((item.m_iSeverType == 6 || item.m_iSeverType == 9) && !item.m_bAuthAudioTalk){
					m_toast.setText(R.string.no_talk);
					m_toast.show();
				} else{
					if(!item.m_bSupportTalkState){
						m_toast.setText(R.string.no_talk);
						m_toast.show();
					} else{
						stopAudio(m_AudioServerClient);
						m_bCanRequestTalkLock.lock();
						// While m_bCanRequestTalk is false the call does nothing; starting talk
						// clears it.
						if(!m_bCanRequestTalk){
							m_bCanRequestTalkLock.unlock();
						} else{
							m_bCanRequestTalkLock.unlock();
							if(!m_bTalkPlaying){
								mServerClient.sendTalkCommand(true);
								m_TalkServerClient = mServerClient;
								m_bTalkPlaying = true;
								m_bCanRequestTalk = false;
							} else{
								m_bCanRequestTalkLock.lock();
								m_bCanRequestTalk = true;
								m_bCanRequestTalkLock.unlock();
								m_TalkServerClient.sendTalkCommand(false);
								m_bTalkPlaying = false;
								if(btnTalk != null)
									btnTalk.setBackgroundResource(R.drawable.talk);
								// switching to another device: start talking there
								if(m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()))
									return;
								else talk(mServerClient);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Toggles audio on the selected channel m. For type 6 with both local and network video
	 * inputs, channels after the local audio inputs but within the local video inputs are
	 * rejected; with 4 local audio and 8 local video inputs, m=6 fails and m=9 passes. Otherwise m
	 * above the audio channel count is rejected, except type-8 channels beyond the local video
	 * count. Type 7 skips these checks.
	 */
	void audio(ServerBase mServerClient){
		if(mServerClient != null){
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item != null){
				if(item.m_iSeverType != 7){
					int m = getSelectedPlayerIndex();
					if(item.m_iSeverType == 6 && item.m_localVideoInputNum > 0 && item.m_netVideoInputNum > 0){	
						if(m > item.m_localAudioInputNum && m<= item.m_localVideoInputNum){
							m_toast.setText(R.string.noaudio);
							m_toast.show();
							return;
						}
					}else{
						if (m > item.m_iTotalAudioChannelCount){
							boolean bAudio	= false;
							if(item.m_iSeverType == 8 && item.m_ServerClient != null)
							{
								if(m > item.m_ServerClient.getLocalVideoCount())
									bAudio = true;
							}
							if (bAudio == false)
							{
								m_toast.setText(R.string.noaudio);
								m_toast.show();
								return;
							}
						}
					}
				}
				if(!item.m_bSupportAudioState){
					m_toast.setText(R.string.nopermisson);
					m_toast.show();
				} 
				else{	
					if (getSelectedPlayerIndex() > 0 ) {
						// Remote-view rights are a bitmask indexed by channel minus one; channel 3
						// tests bit 2, mask 4.
						if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH & (1l << (long)(getSelectedPlayerIndex()-1))) != 0){
							stopTalk(m_TalkServerClient);	
							boolean bMainCodeStream = false;
							// The main-stream flag is only passed when the code-stream switch
							// applies to this client.
							if(CheckNeedShowCodeStreamSwitch(mServerClient)){  
								bMainCodeStream = GlobalUnit.m_bMainCodeStream; 
							}
							
							// Three cases: start audio, stop the same channel, or switch by
							// stopping the old channel and starting the new one.
							if (!m_bAudioPlaying) {
								mServerClient.sendAudioCommand(getSelectedPlayerIndex(), true,bMainCodeStream);
								iAudioPlayingIndex = getSelectedPlayerIndex();
								m_bAudioPlaying = true;
								if (btnAudio != null) 
									btnAudio.setBackgroundResource(R.drawable.audioon);
								m_AudioServerClient = mServerClient;
	                        }else {
								if (iAudioPlayingIndex == getSelectedPlayerIndex()) {
									m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false,bMainCodeStream);
									iAudioPlayingIndex = 0;
									m_bAudioPlaying = false;
									if (btnAudio != null) 
										btnAudio.setBackgroundResource(R.drawable.audio);
								} else{
									m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false,bMainCodeStream);
									mServerClient.sendAudioCommand(getSelectedPlayerIndex(), true,bMainCodeStream);
									m_AudioServerClient = mServerClient;
									iAudioPlayingIndex = getSelectedPlayerIndex();
									m_bAudioPlaying = true;
									if (btnAudio != null) 
										btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
							// Brings the per-window audio flags in line with the new state.
							setAudioState(mServerClient);
						}else {
							m_toast.setText(R.string.nopermisson);
							m_toast.show();
						}
					}
				}
			  }
			}
		}
	
	/**
	 * Marks only the window whose channel equals iAudioPlayingIndex on this server's address;
	 * every other window is cleared and has CloseAudio called. After audio stops, the index is 0,
	 * so windows with a nonzero index are all closed.
	 */
	void setAudioState(ServerBase mServerClient){
		if(mServerClient != null){
			for(int i=0;i<m_VideoWindow.length;i++){
				VideoView iTempVideoView=m_VideoWindow[i];
				if(iTempVideoView.getPlayerIndex()==iAudioPlayingIndex&&iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress()))
					iTempVideoView.setAudioState(true);
				else {
					iTempVideoView.setAudioState(false);
					iTempVideoView.CloseAudio();
				}
			}
		}
	}
	
	/**
	 * When any window is recording, asks for confirmation first; choosing no leaves everything
	 * running.
	 */
	void hide(){
		boolean bRecording = false;
		for(int i = 0;i<m_VideoWindow.length;i++){
			VideoView iTempVideoView=m_VideoWindow[i];
			if(iTempVideoView.getRecordState()){
				bRecording = true;
				break;
			}
		}
		if(bRecording){
			new AlertDialog.Builder(this).setTitle(R.string.recordhide).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					realHide();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog, int whichButton)
			    {
			    }
			}).show();
		} else{
			realHide();
		}
	}
	
	/**
	 * For each device, windows bound to its address (index not -1) stop the client's frame thread,
	 * release their decoder and hide. Their channels are gathered so that a single stopLive is
	 * sent per device.
	 */
	void StopAllPlayer() {
		ArrayList<DeviceItem> mDevices = getPlayerDevice();
		int iDeviceSize = mDevices.size();
		
		for(int i=0;i<iDeviceSize;i++){
			DeviceItem item = mDevices.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			if(item != null && item.m_ServerClient != null){
				for(int j=0;j<m_VideoWindow.length;j++){
					if(m_VideoWindow[j]!=null&&m_VideoWindow[j].getPlayerIndex()!=-1&&m_VideoWindow[j].getServerAddress() != null&&m_VideoWindow[j].getServerAddress().equals(mDevices.get(i).m_strServerAddress)){
						if(m_VideoWindow[j].getServerClient() != null){
							m_VideoWindow[j].getServerClient().stopFrameThread();
							iChannelList.add(m_VideoWindow[j].getPlayerIndex());
						}
						m_VideoWindow[j].ReleaseDecode();
						m_VideoWindow[j].HideVideoView();
					}
				}
				// Main stream is reported only when the switch applies (checked with a null
				// client) and the global main-stream flag is set.
				boolean z = CheckNeedShowCodeStreamSwitch(null) && GlobalUnit.m_bMainCodeStream;
				stopLive(item.m_ServerClient, iChannelList, z);
			}
		}
	}
	
	/**
	 * Stops recording, audio and talk before tearing down the players, then sends the app to the
	 * background with the home intent.
	 */
	void realHide(){
		m_bInHideState = true;
		stopRecord();
		stopAudio(m_AudioServerClient);
		stopTalk(m_TalkServerClient);
		
		StopAllPlayer();
		
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		
        startActivity(i);    
        // Notification id 1 with FLAG_ONGOING_EVENT stays in the shade; its PendingIntent reopens
        // LiveViewNew.
        Notification notification = new Notification(R.drawable.icon58, "", System.currentTimeMillis());   
        notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(R.string.LiveView_Hide), PendingIntent.getActivity(this, 0,  new Intent(this, LiveViewNew.class), 0));    
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        manager.notify(1, notification);
	}
	
	/**
	 * Swaps between the PTZ layout and the state/function layout. Hiding PTZ also turns 3D control
	 * off and resets its label to white.
	 */
	void showPtz(boolean m_bShow) {
		getSelectedPlayer().SetPTZShow(m_bShow);
		m_bIsPTZShow = m_bShow;
		if(m_bShow){
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutPTZControl.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.ptzcontrol));
		} else{
			layoutPTZControl.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
			m_i3DControl.setTextColor(0xffffffff);
			m_b3DControl = false;
		}
	}
	

	@Override
	public void onInformation(ServerBase mServerClient, int iCode) {
		switch(iCode) {
		case 2:
			Message msg = m_LoginHandler.obtainMessage();
			msg.obj=mServerClient;
			msg.what=36864;
			m_LoginHandler.sendMessage(msg);
			break;		
		case 11:
			m_LoginHandler.sendEmptyMessage(36877);
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth,
			int iVideoHeight, ServerBase mServerClient,int iEncodeType,boolean bKeyFrame,int frameIndex, int streamID){
		if (mServerClient != null){
			VideoView iTempVideoView = null;
			for (int i = 0; i < m_VideoWindow.length; i++) {
				iTempVideoView = m_VideoWindow[i];
				if (iTempVideoView.getPlayerIndex() == iChannel && iTempVideoView.getServerAddress().equals(mServerClient.GetServerAddress())) {
					iTempVideoView.onVideoDataFormatHead(iChannel, iEncodeType,
							iVideoWidth, iVideoHeight);
					break;
				}
			}
			RequestIFrame(mServerClient,iChannel);
			if(m_iDisplayMode !=1){
				handler.sendEmptyMessage(1017);
			} else{
				if(iVideoHeight<720){
					handler.sendEmptyMessage(1017);
				} else{
					if(!(iTempVideoView != null && iTempVideoView.GetHardware())){
						handler.sendEmptyMessage(1019);
					}
				}
			}
		}
	}
	
	/**
	 * Skips the request when the client is null.
	 */
	void RequestIFrame(ServerBase mServerClient, int iChannel){
		if (mServerClient != null){
			mServerClient.requestIFrame(iChannel);
		}
	}
}
