/*
 * Drives live video playback in an Activity. A fixed array of VideoView windows is kept, and each
 * window is bound to a ServerBase client, a server address and a channel before the client is
 * asked to stream. Requests come from the server list (OnChannelClick) or from a device coming
 * back (AutoRequestLive). They pass through setVideoViewInfo or startRequestLive into one of two
 * requestLive overloads, which check the device's per-channel view-authority bitmask before
 * calling setChannel or setChannel1. The shared m_bFirstRequest flag is cleared after every send.
 * Talk-permission state is guarded by a ReentrantLock and AutoRequestLive is serialized on
 * automutex. Window bindings survive recreation as name/address/channel triples in the saved
 * Bundle.
 */
package com.beldevo.network;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("deprecation")
public class LiveViewNew extends Activity implements ServerInterface,GestureDetector.OnGestureListener
                                                   ,GestureDetector.OnDoubleTapListener,
                                                   BitmapNotify,EditButtonView.OnFocusDismiss,ServerListView2.ServerListInterface,
                                                   VideoViewInterface,PushMessageInterface
{
	/**
	 * Used as the Context for created views and as the callback target handed to server clients
	 * and the server list.
	 */
	private LiveViewNew _liveApp;
	/**
	 * Pool of views; initFlipping takes the first one with no channel (-1) that is not selected as
	 * the single spare page.
	 */
	private Vector<VideoView> m_AllVideoViewList;
	/**
	 * Windows indexed by grid position. Grid-wide work loops over the first m_iDisplayMode
	 * entries, while lookups and disconnects scan the whole array.
	 */
	private VideoView[] m_VideoWindow;
    /**
     * Number of windows shown. A value of 1 enables the main/sub stream switch in
     * CheckNeedShowCodeStreamSwitch and the size reset in startRequestLive.
     */
    private int  m_iDisplayMode;
    private ReentrantLock m_bCanRequestTalkLock;
    /**
     * Set back to true by RequestTalkResult under m_bCanRequestTalkLock, and by DisConnectDevice
     * after it stops talk.
     */
    private boolean m_bCanRequestTalk;
    private Button btnCapture;
    private Button btnRecord;
    private AbsoluteLayout m_pVideoLayout;
    private ViewFlipper m_vfVideoView;
    private ArrayList<String> m_PTZNameList;
    /**
     * Reset to -1 once a channel is picked from the server list.
     */
    private int m_iPalyFavorite;
    /**
     * Passed as a flag to setChannel/setChannel1 and set to false right after each send, so only a
     * request made while it is true carries true.
     */
    boolean m_bFirstRequest;
    private ServerListView2 m_pServerList;

    boolean m_bAudioPlaying;
    boolean m_bTalkPlaying; 
    public boolean m_bInHideState;//记录视频参数弹框是否已经在隐藏状态
    Handler handler;
    /**
     * Matched by address in ShowAlarmDeviceOffline and DeviceOnline to flip its login state.
     */
    private DeviceItem m_LoginDeviceItem;   //记录刚登陆成功的设备
    /**
     * Client that owns the running talk session; DisConnectDevice stops talk only when this
     * client's address matches.
     */
    ServerBase m_TalkServerClient;
    Handler m_LoginHandler;

    AbsoluteLayout layout;//主布局
    AbsoluteLayout layoutServerList;//服务列表底层
	
	/**
	 * Monitor for AutoRequestLive, so batched requests from concurrent callbacks do not
	 * interleave.
	 */
	Object automutex = new Object();
	
    /**
     * Builds the flipper only when none exists, so repeated calls add nothing until cancelFlipping
     * clears it. Width gets m_iScreenHeight and height gets m_iScreenWidth, the same swap used for
     * every page.
     */
    public void initFlipping() {
        if (m_vfVideoView == null) {
            m_vfVideoView = new ViewFlipper(_liveApp);
            android.widget.AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
            		GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0);  
            m_vfVideoView.setLayoutParams(layoutParams);
            layout.addView(m_vfVideoView);
            int i = 0;
            for (i = 0; i < m_VideoWindow.length; i++) {
            	VideoView iTempVideoView = m_VideoWindow[i];
                // Only selected windows become pages. Their progress bars go into the main layout,
                // not the flipper, so they stay on top of it.
                if (iTempVideoView.getSelectState()) {
                	m_vfVideoView.addView(iTempVideoView);
                	layout.addView(iTempVideoView.getProgressBar());
                }
            }
            for (i = 0; i < m_AllVideoViewList.size(); i++) {
            	VideoView iTempVideoView = m_AllVideoViewList.elementAt(i);
                // Takes the first unbound, unselected pool view as one extra page; the break
                // limits it to one.
                if (iTempVideoView.getPlayerIndex() ==-1&&iTempVideoView.getSelectState() == false) {
                	layoutParams = new AbsoluteLayout.LayoutParams(
                			GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0); 
                    iTempVideoView.setLayoutParams(layoutParams);
                    if(iTempVideoView.getProgressBar() !=null){
                    	// A bar one sixth of each dimension placed at 5/12 is centred. For a
                    	// height of 1080 that gives width 180 and x 450, whose centre is 540.
                    	iTempVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6,
                    			GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight*5/12, GlobalUnit.m_iScreenWidth*5/12));
                    	iTempVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, 
                    			GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight*5/12, GlobalUnit.m_iScreenWidth*5/12));
                    }
                    m_vfVideoView.addView(iTempVideoView);
                    break;
                }
            }
        }

    }

    public void cancelFlipping() {
        if (m_vfVideoView != null) {
            // Pages are removed before the flipper itself, and the field is nulled so initFlipping
            // can rebuild.
            m_vfVideoView.removeAllViews();
            layout.removeView(m_vfVideoView);
            m_vfVideoView = null;
        }

    }

	@Override
	public void onRemoteVideoEnd() {
	}
	
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {

	}

	@Override
	public void onHeadFlag() {
		
	}
	
	@Override
	public void onSave(int iPosition,String text){
		// Replaces the name in place. iPosition must already exist in the list, or ArrayList.set
		// throws IndexOutOfBoundsException.
		m_PTZNameList.set(iPosition, text);
	}

	/**
	 * The list is full screen inside layoutServerList and starts hidden. Its live-view and server
	 * callbacks point at this activity.
	 */
	void addServerList() {
		m_pServerList = new ServerListView2(this,null);
		AbsoluteLayout.LayoutParams parmas = new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0);
		m_pServerList.setLayoutParams(parmas);
		m_pServerList.SetupLayout();
		m_pServerList.SetLiveViewDelegate(_liveApp);
		m_pServerList.SetServerInterface(_liveApp);
		m_pServerList.SetLoginInterface();
		layoutServerList.addView(m_pServerList);
		layoutServerList.setVisibility(View.INVISIBLE);
	}
	

	void DeleteDevice() {
		
	}

	void DeleteFavChannel() {
		
	}

	/**
	 * Rebinds every visible window still tied to strAddress, then sends one batched request for
	 * all their channels. Nothing is matched while m_bInHideState is true. Windows cleared by
	 * DisConnectDevice keep their address and channel, which is what this loop matches on.
	 */
	void AutoRequestLive(String strAddress) {
		synchronized (automutex) {
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			DeviceItem mDeviceItem	=	GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
			for (int j = 0; j < m_iDisplayMode; j++) {
				VideoView iTempVideoView = m_VideoWindow[j];
				if (iTempVideoView!=null&&iTempVideoView.getPlayerIndex() >=0 && iTempVideoView.getServerAddress() != null
						&& iTempVideoView.getServerAddress().equals(strAddress) && m_bInHideState == false) {
					// Binds without sending, so getVideoFiled in the batched requestLive can find
					// the window.
					setVideoViewInfo(mDeviceItem.m_strServerName,mDeviceItem.m_ServerClient,
							iTempVideoView.getPlayerIndex(),iTempVideoView,strAddress);
					iChannelList.add(iTempVideoView.getPlayerIndex());
					if (m_pServerList != null) {
						m_pServerList.SetPlayerChannel(strAddress, iTempVideoView.getPlayerIndex());
					}
				}
			}
			if (iChannelList.size() > 0) {
				requestLive(mDeviceItem.m_ServerClient, iChannelList, strAddress);
				StarRequestChannelVideoEncodeInfo();
			}
			if (m_pServerList != null) {
				// The remaining-channel text is refreshed for every list type except 50; the list
				// is redrawn in all cases.
				if(m_pServerList.GetServerListType() !=50){
					m_pServerList.SetRemainText(m_pServerList.GetPlayChannelCount());
				}
				m_pServerList.UpdateServerList();
			}
		}
		
	}

	/**
	 * One DeviceItem per bound window among the first GlobalUnit.m_iDisPlayMode windows; these
	 * carry only address and client, and duplicates are then removed.
	 */
	public ArrayList<DeviceItem> getPlayerDevice(){
		ArrayList<DeviceItem> items = new  ArrayList<DeviceItem>();
		for(int i=0; i<GlobalUnit.m_iDisPlayMode; i++){
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() !=-1 && iTempVideoView.getServerClient() !=null){
				DeviceItem item =  new DeviceItem();
				item.m_strServerAddress=iTempVideoView.getServerAddress();
				item.m_ServerClient = iTempVideoView.getServerClient();
				items.add(item);
			}
		}
		items = getPlayerDevice(items);
		return items;
	}
	
	/**
	 * Removes an item whenever its address appears again later, and steps i back so the shifted
	 * item is checked. The last occurrence is kept: [A,B,A] becomes [B,A].
	 */
	public ArrayList<DeviceItem> getPlayerDevice(ArrayList<DeviceItem> items){
		for (int i = 0; i < items.size(); i++) {

		    for (int j = i + 1; j < items.size(); j++) {

		             if (items.get(i).m_strServerAddress.equals(items.get(j).m_strServerAddress)) {

		                  items.remove(i);

		                  i--;

		                  break;

		             }

		       }

		}
		return items;
	}
	
	/**
	 * Replaces whatever a window is showing with a new channel. When bKeepAdditionalFunc is set,
	 * audio, talk and recording are captured first and re-enabled on the new stream afterwards.
	 */
	void startRequestLive(String strServerName,ServerBase mServerClient, int iChannelIndex, VideoView iTempVideoView, String strServerAddress, boolean bKeepAdditionalFunc) {
		if (iTempVideoView!=null) {
			boolean bTempPreAudioPlaying = false;
			boolean bTempPreTalkPlaying = false;
			boolean bTempPreRecordPlaying = false;
			if(bKeepAdditionalFunc) {
				bTempPreAudioPlaying = m_bAudioPlaying;
				bTempPreTalkPlaying = m_bTalkPlaying;
				// Recording is only carried over while the record button is visible.
				if(btnRecord!=null&&btnRecord.getVisibility()==View.VISIBLE) {
					bTempPreRecordPlaying = iTempVideoView.getRecordState();
				}
			}
			// Only a window on a channel above 0 with a client is stopped and its decoder released
			// before reuse.
			if(iTempVideoView.getPlayerIndex() > 0&&iTempVideoView.getServerClient()!=null) {
				ServerBase mClient = iTempVideoView.getServerClient();
				int iChannel = iTempVideoView.getPlayerIndex();
				stopRequestChannel(iTempVideoView, mClient, iChannel, true);
				iTempVideoView.ReleaseDecode();
			}
			// In single-window mode, a window wider than the video layout is reset to its original
			// size.
			if(m_iDisplayMode == 1&&iTempVideoView.getLayoutParams().width >m_pVideoLayout.getLayoutParams().width){
				iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0));
			}

			requestLive(strServerName,mServerClient,iChannelIndex,iTempVideoView,strServerAddress);
			if(bTempPreAudioPlaying) {
				audio(mServerClient);
			}
			if(bTempPreTalkPlaying) {
				talk(mServerClient);
			}
			if(bTempPreRecordPlaying) {
				iTempVideoView.record();
				// The I-frame is asked for only once recording is confirmed on.
				if(iTempVideoView.getRecordState()) {
					mServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
					if(btnRecord !=null){
						btnRecord.setBackgroundResource(R.drawable.recordon);
					}
				}
			}
		}
	}

	/**
	 * Same binding as requestLive but without sending anything. It passes null to
	 * CheckNeedShowCodeStreamSwitch, which ignores its argument.
	 */
	void setVideoViewInfo(String strServerName,ServerBase mServerClient, int iChannelIndex,
			VideoView iTempVideoView, String strServerAddress){
		if(iTempVideoView.getPlayerIndex() > 0&&iTempVideoView.getServerClient()!=null) {
			ServerBase mClient = iTempVideoView.getServerClient();
			int iChannel = iTempVideoView.getPlayerIndex();
			stopRequestChannel1(iTempVideoView, mClient, iChannel, true);
			iTempVideoView.ReleaseDecode();
		}

		if(mServerClient!=null&&iChannelIndex >=0){	
			// Routes the client's callbacks to this activity before the window uses it.
			if(mServerClient.getInterface()==null||mServerClient.getInterface()!=this){
				mServerClient.setInterface(_liveApp);
			}
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item!=null){
			iTempVideoView.setPlayerIndex(iChannelIndex);
			iTempVideoView.setServerClient(mServerClient);
			iTempVideoView.setServerName(strServerName);
			iTempVideoView.setServerAddress(strServerAddress);
			iTempVideoView.StopHardware();
			iTempVideoView.setPreCodeStream(CheckNeedShowCodeStreamSwitch(null)?GlobalUnit.m_bMainCodeStream:false);

			}
		}
	}

	/**
	 * Single-channel request; channels are 1-based for the authority check. Channel 3 tests bit
	 * 1<<2 = 4, so a mask of 0b0101 allows it. If the bit is clear, the window only shows
	 * no-authority and no request is sent.
	 */
	void requestLive(String strServerName,ServerBase mServerClient, int iChannelIndex,
			VideoView iTempVideoView, String strServerAddress){
		if(mServerClient!=null&&iChannelIndex >=0){	
			if(mServerClient.getInterface()==null||mServerClient.getInterface()!=this){
				mServerClient.setInterface(_liveApp);
			}
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if(item!=null){
//请求视频时才判断是否可以切换主副码流
			boolean bMainStream = false;
			if(CheckNeedShowCodeStreamSwitch(mServerClient)){
				bMainStream = GlobalUnit.m_bMainCodeStream;
			}

			iTempVideoView.setPlayerIndex(iChannelIndex);
			iTempVideoView.setServerClient(mServerClient);
			iTempVideoView.setServerName(strServerName);
			iTempVideoView.setServerAddress(strServerAddress);
			iTempVideoView.StopHardware();
			if(item.m_bAuthRemoteView&&(item.m_authRemoteViewCH&(1<<(iChannelIndex-1))) !=0){
				iTempVideoView.showProgressBar(true);
				updateStateMesssage(mServerClient,iChannelIndex);
				mServerClient.setChannel(iChannelIndex, m_bFirstRequest,false,bMainStream);
				iTempVideoView.setPreCodeStream(bMainStream);
				m_bFirstRequest = false;
			}else{
				iTempVideoView.ShowNoAuthority(true);
			}
			}
		}
	}

    /**
     * Batched request for one device. Authorized channels are ORed into one bitmask: channels
     * [1,3] give 1|4 = 5. The main stream is considered only when exactly one channel is asked
     * for. setChannel1 is called even when no bit is set.
     */
    void requestLive(ServerBase iServerBase, ArrayList<Integer> iChannelList, String strServerAddress) {
        if (iServerBase != null && iChannelList != null && iChannelList.size() != 0) {
            DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(iServerBase);
            if (item != null) {
            	//请求视频时才判断是否可以切换主副码流
            	boolean bMainStream = false;
            	if(iChannelList.size() ==1&&CheckNeedShowCodeStreamSwitch(iServerBase)){
            		bMainStream = GlobalUnit.m_bMainCodeStream;
            	}
            	int iMask = 1;
            	int iRequestChannel = 0;
            	for(int i=0; i< iChannelList.size(); i++){
            		int iChannel = iChannelList.get(i);
                	// A channel whose window is not already bound to this address and channel is
                	// skipped entirely.
                	VideoView iVideoView = getVideoFiled(strServerAddress,iChannel);
                	if(iVideoView!=null){
                		if(item.m_bAuthRemoteView &&(item.m_authRemoteViewCH&(1<<(iChannel-1))) !=0){
                			iVideoView.showProgressBar(true);
                			iRequestChannel |=(iMask<<(iChannel-1));
                			updateStateMesssage(iServerBase,iChannel);
                		}else{
                			iVideoView.ShowNoAuthority(true);
                		}
                		iVideoView.setPreCodeStream(bMainStream);
                	}
            	}
            	iServerBase.setChannel1(iRequestChannel, m_bFirstRequest,false,bMainStream);
                m_bFirstRequest = false;
            }
        }
    }
    
    /**
     * First window anywhere in the array that matches both address and channel, or null.
     */
    VideoView getVideoFiled(String strServerAddress,int iChannel){
    	int len = m_VideoWindow.length;
    	VideoView iTempVideoView;
    	for(int i=0; i<len; i++){
    		iTempVideoView = m_VideoWindow[i];
    		if(iTempVideoView!=null&&iTempVideoView.getServerAddress()!=null&&iTempVideoView.getServerAddress().equals(strServerAddress)
    				&&iTempVideoView.getPlayerIndex() ==iChannel){
    			return iTempVideoView;
    		}
    	}
    	iTempVideoView = null;
    	return iTempVideoView;

    }
	
    /**
     * Channels of the device's visible windows, in window order; two windows on the same channel
     * give duplicates.
     */
    public ArrayList<Integer> getPlayerChannelBy(DeviceItem iItem){	
    	ArrayList<Integer> channelList = new  ArrayList<Integer>();
    	for(int i=0; i <m_iDisplayMode; i++){
    		if(m_VideoWindow[i]!=null&&m_VideoWindow[i].getServerAddress()!=null&&m_VideoWindow[i].getServerAddress().equals(iItem.m_strServerAddress)
    				&&m_VideoWindow[i].getPlayerIndex() !=-1){
    			channelList.add( m_VideoWindow[i].getPlayerIndex());
    		}
    	}
    	return channelList;
    }
	
	/**
	 * Tears down everything tied to one address. Talk is stopped only if its client matches, and
	 * each matching window loses audio, recording, capture and its client. Address and channel
	 * index are left on the window.
	 */
	void DisConnectDevice(String strAddress) {
	
        if (m_bTalkPlaying&&m_TalkServerClient!=null&&m_TalkServerClient.GetServerAddress().equals(strAddress)) {
        	stopTalk(m_TalkServerClient);
        	m_bCanRequestTalk = true;
        } 
        for (int i = 0; i < m_VideoWindow.length; i++) {
        	VideoView iTempVideoView = m_VideoWindow[i];
            if (iTempVideoView != null) {
            	String strServerAddress = iTempVideoView.getServerAddress();
                if (strServerAddress != null && strServerAddress.equals(strAddress)) {
                	ServerBase mServerClient = iTempVideoView.getServerClient();
                    if (mServerClient != null&&iTempVideoView.getAudioState()) {
                        stopAudio(mServerClient);
                    }
                    if(iTempVideoView.getRecordState()) {
                        // Called only while recording, so it ends the recording.
                        iTempVideoView.record();
                    }
                    if(iTempVideoView.m_bCapture) {
                    	iTempVideoView.m_bCapture = false;
                    } 
                    // The toolbar buttons are reset only when the selected window is affected.
                    if(iTempVideoView.getSelectState()) {
                    	btnCapture.setBackgroundResource(R.drawable.capture);
                    	btnRecord.setBackgroundResource(R.drawable.record);
                    }
                    iTempVideoView.setBufferNull();
                    iTempVideoView.setServerClient(null);
                    iTempVideoView.HideVideoView();
                }
            }
        }

	}
	
	void ModifyDevice(ServerListItem item,int position,boolean bFavModify) {

	}
	
	@Override
	public void Server_EnterConfigureResult(boolean bSucceed) {
		
		
	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType,byte[] pDataBuffer,int iDataLen) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {
		
	}

	/**
	 * Talk may be requested again whatever the result. The outcome is posted to the handler as
	 * 1007 or 1008, and failure also clears m_bTalkPlaying.
	 */
	@Override
	public void RequestTalkResult(boolean bSucceed){
		m_bCanRequestTalkLock.lock();
		m_bCanRequestTalk = true;
		m_bCanRequestTalkLock.unlock();
		if(bSucceed){
			handler.sendEmptyMessage(1007);
		}else{
			handler.sendEmptyMessage(1008);
			m_bTalkPlaying = false;
		}
	}

	/**
	 * Marks the recently logged-in device offline when the address matches, then always posts
	 * 36876.
	 */
	public void ShowAlarmDeviceOffline(String strAddress){
		if(m_LoginDeviceItem!=null&&m_LoginDeviceItem.m_strServerAddress.equals(strAddress)){
			m_LoginDeviceItem.m_bLoginState = false;
		}
		 handler.sendEmptyMessage(36876);
	}

    public void DeviceOnline(String strAddress) {
        if (m_LoginDeviceItem != null && m_LoginDeviceItem.m_strServerAddress.equals(strAddress)) {
            m_LoginDeviceItem.m_bLoginState = true;
        }
    }

    /**
     * Saves three strings per non-null visible window: name, address and channel (an unbound
     * window gives "-1").
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("DisPlayMode", m_iDisplayMode);
        ArrayList<String> iList = new ArrayList<String>();
        VideoView pVideoView;

        for (int i = 0; i < m_iDisplayMode; i++) {
            pVideoView = m_VideoWindow[i];

            if (pVideoView != null) {
                iList.add(pVideoView.getServerName());
                iList.add(pVideoView.getServerAddress());
                iList.add(Integer.toString(pVideoView.getPlayerIndex()));
            }
        }

        outState.putStringArrayList("VideoViewState", iList);
    }

    /**
     * ShowVideoArea runs first so windows exist for the restored mode. Triple k goes to window k,
     * and triples with a null address or channel -1 are skipped but still use up an index. Only
     * name, address and channel are restored; device and favorite data are then reloaded.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            m_iDisplayMode = savedInstanceState.getInt("DisPlayMode");
            ShowVideoArea(m_iDisplayMode);
            ArrayList<String> iList = savedInstanceState
                    .getStringArrayList("VideoViewState");

            VideoView iVideoView;
            String strServerName;
            String strServerAddress;
            int iPlayIndex = 0;
            int i = 0;
            int iChannel;

            // Assumes whole triples; a list whose size is not a multiple of three would read past
            // its end.
            while (i < iList.size()) {
            	strServerName = iList.get(i);
            	strServerAddress = iList.get(i + 1);
            	iChannel = Integer.parseInt(iList.get(i + 2));

                if (strServerAddress != null && iChannel != -1) {
                	iVideoView = m_VideoWindow[iPlayIndex];

                    if (iVideoView != null) {
                    	iVideoView.setServerName(strServerName);
                    	iVideoView.setServerAddress(strServerAddress);
                    	iVideoView.setPlayerIndex(iChannel);
                    }
                }

                i = i + 3;
                iPlayIndex++;
            }

            
            GlobalUnit.InitFavoriteNames(this);
            GlobalUnit.m_GlobalItem.ReadDevice();
            GlobalUnit.m_GlobalItem.ReadFavDevice();
        }
    }

	@Override
	public void OnGroupClick(String strServerAddress, String strAccount,
			String strPassword, String strLocalAddress, int iDeviceType) {}
	
	@Override
	public void OnReturnClick() {
		returnServerList();
	}

	/**
	 * An unknown address is ignored. If the device may not play, 36875 is posted to
	 * m_LoginHandler. Otherwise the channel replaces the selected window's stream, encode info is
	 * requested, orientation follows the sensor and the list closes.
	 */
	@Override
	public void OnChannelClick(String strAddress, int iChannel) {
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
		if(item !=null){
			if(IsCanPlayChannel(item.m_strServerAddress,true)==false){
				m_LoginHandler.sendEmptyMessage(36875);
			}else{
				startRequestLive(item.m_strServerName,item.m_ServerClient, iChannel, getSelectedPlayer(), item.m_strServerAddress, false);
				StarRequestChannelVideoEncodeInfo();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				returnServerList();
				m_iPalyFavorite = -1;
			}
		}
	}
	
	/**
	 * True only for login type 1 with a single window; the argument is not used.
	 */
	public boolean CheckNeedShowCodeStreamSwitch(ServerBase serverclient)
	{
		if(GlobalUnit.m_iLoginType == 1&&m_iDisplayMode ==1
				)
		{
			return true;
		}
		return false;
	}

}
