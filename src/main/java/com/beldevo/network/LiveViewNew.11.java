/*
 * Shows live video from network devices in a grid of VideoView windows, and handles gestures, the
 * back key, alarm notifications and confirmation dialogs. Device alarm callbacks go through
 * writeAlarmLogAndAlarm, which drops alarms the device has disabled or already reported. It then
 * logs the alarm, sounds or vibrates once, and replaces a single status-bar notification.
 * DoubleClickVideo switches between the multi-window grid and one enlarged view: entering saves
 * the other windows' address and channel into m_iPlayerChannel and stops them, and leaving spreads
 * those entries back over the windows and calls RequestAllLive. Dialog buttons carry numeric ids
 * that ChooseAlertDialog maps to actions, and much of the shared state lives in GlobalUnit
 * statics.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beltalia.network.R;
import java.util.ArrayList;

public class LiveViewNew extends Activity implements ServerInterface,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener,BitmapNotify,EditButtonView.OnFocusDismiss,
ServerListView2.ServerListInterface,VideoViewInterface,PushMessageInterface{
			
	/**
	 * Number of windows StopDeviceChannel walks; DoubleClickVideo sets it to 1 when one view is
	 * enlarged.
	 */
	private int m_iDisplayMode;
	
	/**
	 * While this is false, writeAlarmLogAndAlarm returns after its filter checks, so nothing is
	 * logged or notified.
	 */
	public boolean m_bInHideState;
	
	private Button btnRecord;
	
	/**
	 * onFling walks the whole array, but DoubleClickVideo only looks at the first
	 * GlobalUnit.m_iDisPlayMode entries.
	 */
	private VideoView[] m_VideoWindow;	

	AbsoluteLayout layout;
	AbsoluteLayout layoutServerList;
	
	private ServerListView2 m_pServerList;
	
	private PopupWindow m_CMSWindow;

	private Toast m_toast;	
	/**
	 * Snapshot of the unselected windows, taken when one view is enlarged and cleared after they
	 * are restored. It is created lazily in DoubleClickVideo, so RemoveExistPlayerChannel and the
	 * restore loop need it to exist already.
	 */
	private ArrayList<ServerChannelItem> m_iPlayerChannel;	
	private boolean m_bDoubleTap;
	
	/**
	 * Once set, later alarms only replace the notification and play no further sound or vibration;
	 * no shown code sets it back to false.
	 */
	public boolean m_bInShowHideMessageState;

	private NotificationManager manager;	
	/**
	 * Used with m_iCMSHeight to place the CMS popup above the bottom area of the screen.
	 */
	private int iOperationBackHeight;
	/**
	 * A portrait enlarged view is twice this height.
	 */
	private int iVideoPlayerHeight;
	private Dialog m_exitalarmDialog;
	private Dialog m_deviceofflinealarmDialog;
	/**
	 * True from the start of the alarm sound until its completion listener runs, so alarms that
	 * overlap do not stack sounds.
	 */
	boolean m_bPlayingAlarm;
	
	private AbsoluteLayout m_layoutCodeStream;
	private int m_iCMSHeight;
	
	/**
	 * Favorite indexes that ChooseAlertDialog passes to the server list when a confirmation is
	 * accepted.
	 */
	private int m_iFavoriteSelect;
	private int m_iFavoriteSetIndex;
	private int m_iPalyFavorite;	
	MediaPlayer mediaPlayerAudio;
	MediaPlayer mediaPlayerCapture;
	
	/**
	 * iState 1, 2 and 3 select video loss, motion and sensor alarms. A bit per channel is tested
	 * against the client's earlier state. Example: iChannel 2 gives mask 4; if getOldMontion()
	 * returns 5, bit 4 is set, so a motion alarm returns without notifying.
	 */
	void writeAlarmLogAndAlarm(ServerBase mServerClient,int iChannel, int iState)
	{
		if(mServerClient!=null)
		{
			long lChannel = 1 << iChannel;
			String strAlarmType = null;	
			int iImageType = R.drawable.videolossalarm;
			
			// Clients with no matching device entry are ignored.
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);			
			if(iDeviceItem == null)
			{
				return;
			}
			
			// alarm only when enabled for this device and not already raised for the channel
			if( iState == 1 && iDeviceItem.m_bVideoLossAlarm
				&& (mServerClient.getOldVideoLoss() & lChannel)==0){
				
			}
			else if( iState == 2 && iDeviceItem.m_bMotionAlarm
					&& (mServerClient.getOldMontion() & lChannel)==0){
				
			}
			else if( iState == 3 && iDeviceItem.m_bSensorAlarm
					&& (mServerClient.getOldSensor() & lChannel)==0){
				
			}
			else{
				return;
			}
			
			if(!m_bInHideState)
			{
				return;
			}
			
			switch(iState)
			{
			case 1:
				
				// The channel is written 1-based, so channel index 0 is logged as 1.
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "2");
				
				strAlarmType = getString(R.string.videoloss);
				iImageType = R.drawable.videolossalarm;
				break;
			case 2:
				
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "4");
				
				strAlarmType = getString(R.string.motion);
				iImageType = R.drawable.motionalarm;
				break;
			case 3:
				
				GlobalUnit.WriteLog(iDeviceItem.m_strServerName+" "+Integer.toString(iChannel+1), "3");
				
				strAlarmType = getString(R.string.sensor);
				iImageType = R.drawable.sensoralarm;
				break;
			}
			
			// The sound and vibration settings are only checked the first time the latch is set.
			if(!m_bInShowHideMessageState)
			{
				m_bInShowHideMessageState = true;
				if(GlobalUnit.m_bAudioAlarm)
				{
					PlayAlarmAudio();
				}
				if(GlobalUnit.m_bShakeAlarm)
				{
					PlayShakeAudio();
				}
			}
			// Cancelling and reposting id 2 keeps only the latest alarm in the status bar.
			// FLAG_AUTO_CANCEL removes it when tapped, and the PendingIntent reopens this
			// activity.
			manager.cancel(2);	 
		    Notification notification = new Notification(iImageType,getString(R.string.alarm),System.currentTimeMillis());
		    notification.setLatestEventInfo(getApplicationContext(),
		                                   getString(R.string.alarm), iDeviceItem.m_strServerName+" "+getString(R.string.channel)+" "+Integer.toString(iChannel+1)+" "+strAlarmType,
		                        		   PendingIntent.getActivity(this, 0, new Intent(this,LiveViewNew.class), 0));
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    manager.notify(2, notification);
		    
		}
	}

	/**
	 * Back first closes an open server list or CMS popup through ClickReturn, and otherwise asks
	 * to confirm exit. Every key returns true, so no key reaches the default handling and back
	 * never finishes the activity directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			if ((layoutServerList!=null && layoutServerList.getVisibility() == View.VISIBLE)
					|| (m_CMSWindow!=null && m_CMSWindow.isShowing())) {
				ClickReturn();
			}
			else {
				showExitAlarm();
			}
			break;
		}
		return true;
	}
	
	void showExitAlarm()
	{
		// The dialog is built and shown once, then reused; a dialog that is already showing is
		// left alone.
		if(m_exitalarmDialog==null)
		{
			m_exitalarmDialog = new AlertDialog.Builder(this).setTitle(R.string.exitalarm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){					
					dialog.dismiss();
					returnToMain();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				// Nothing to do here because the button dismisses the dialog itself.
				public void onClick(DialogInterface dialog, int whichButton){
				}
			}).show();
		}
		else if(!m_exitalarmDialog.isShowing())
		{
			m_exitalarmDialog.show();
		}
	}
	
	public void showDeviceOfflineAlarm()
	{
		if(m_deviceofflinealarmDialog==null)
		{
			m_deviceofflinealarmDialog = new AlertDialog.Builder(this).setTitle(R.string.Information_Device_Offline).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					dialog.dismiss();
				}
			}).show();
			// Set only on the first creation; the reused dialog keeps the setting.
			m_deviceofflinealarmDialog.setCanceledOnTouchOutside(false);
		}
		else if(!m_deviceofflinealarmDialog.isShowing())
		{
			m_deviceofflinealarmDialog.show();
		}
	}
	
	public void closeDeveiceOfflineAlarm()
	{
		if(m_deviceofflinealarmDialog != null && m_deviceofflinealarmDialog.isShowing())
		{
			m_deviceofflinealarmDialog.dismiss();
		}
	}

	/**
	 * Exceptions from create or show are swallowed, so a failure just means no dialog appears.
	 */
	public void showMessageBox(String strMessage) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		
		ad.setMessage(strMessage);

		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(Activity.RESULT_OK);
					}
				});
		try {
			AlertDialog dialog=ad.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * OK runs ChooseAlertDialog with iButtonID before setting the result, while Cancel only sets
	 * the result, so the action happens only on confirmation.
	 */
	public void showMessageBox(String strMessage,final int iButtonID) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		
		ad.setMessage(strMessage);

		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ChooseAlertDialog(iButtonID);
						setResult(Activity.RESULT_OK);
					}
				});
		
		ad.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_OK);
					}
				});
		try {
			AlertDialog dialog=ad.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Dispatches on the button id given to showMessageBox. Most branches set
	 * GlobalUnit.m_bBestPlayAlert or m_bRecordAlert to true before acting.
	 */
	void ChooseAlertDialog(int iButtonID)
	{
		if(iButtonID==36864)
		{
			if(GlobalUnit.m_bCMSStatus)
			{
				if(m_CMSWindow!=null){
					// The y offset puts the popup just above the bottom area. Example: screen 800,
					// iOperationBackHeight 100, m_iCMSHeight 200 gives y 500.
					m_CMSWindow.showAtLocation(layout, Gravity.TOP, 0, GlobalUnit.m_iScreenHeight-iOperationBackHeight-m_iCMSHeight);
				}		
			}
			else
			{
				openServerList(70);
			}
		}
		else if(iButtonID==36865)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			ShowChannelConfig();							
		}
		else if(iButtonID==36866)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(m_iFavoriteSelect));			
		}
		else if(iButtonID>=65537 && iButtonID<65547)
		{
			GlobalUnit.m_bBestPlayAlert = true;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(iButtonID-65537));
		}
		else if(iButtonID==36867)
		{			
			GlobalUnit.m_bBestPlayAlert = true;
			CHDisplayClick();
		}
		else if(iButtonID==36868)
		{
			if(m_pServerList != null)
			{
				m_pServerList.SetFavoriteIndex(m_iFavoriteSetIndex);
				openServerList(50);
			}			
		}
		else if (iButtonID == 4096)
		{
			GlobalUnit.m_bRecordAlert = true;
			record();
		}
		else if(iButtonID==36869)
		{			
			GlobalUnit.m_bBestPlayAlert = true;
			// m_iPalyFavorite is put back to its value from before the call, whatever
			// PlayFavoriteChannel does to it.
			int iPlayFavorite = m_iPalyFavorite;
			PlayFavoriteChannel(m_pServerList.GetFavoriteItems(m_iPalyFavorite));
			m_iPalyFavorite = iPlayFavorite;
		}
	}	

	/**
	 * Only the first m_iDisplayMode windows are checked, and a window matches when its server
	 * address string equals the device's address.
	 */
	void StopDeviceChannel(DeviceItem item)
	{
		for(int i=0;i<m_iDisplayMode;i++)
		{
			if(m_VideoWindow[i].getServerAddress()!=null && m_VideoWindow[i].getServerAddress().equals(item.m_strServerAddress))
			{
				stopRequestChannel(m_VideoWindow[i],item.m_ServerClient,m_VideoWindow[i].getPlayerIndex(),true);
			}
		}
	}

	/**
	 * Returns false, so the activity does not consume touches here.
	 */
	public boolean onTouchEvent(MotionEvent me){
		return  false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal move of more than 100 pixels counts as a swipe, and only in single view in
	 * landscape. Swiping left moves to the next channel and wraps from m_iTotalChannelCount to 1;
	 * swiping right wraps from 1 to the total. Example: 4 channels on channel 4, swipe left,
	 * request channel 1. Always returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		
		// horizontal swipe in single-view landscape switches to the next/previous channel
		if (e1.getX() - e2.getX() > 100 ){  
			if(GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				
				for(int i = 0; i<m_VideoWindow.length;i++ ){
					
					VideoView iTempVideoView = m_VideoWindow[i];
						
						int ichannel = iTempVideoView.getPlayerIndex();
						ServerBase mServerClient = iTempVideoView.getServerClient();						
						DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
						
						// Windows with index -1 have no channel and are skipped; the device lookup
						// has already run for them.
						if(ichannel==-1)	continue;					
						
						// The current channel is stopped before the neighbouring one is requested
						// on the same client.
						stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
						if( ichannel == item.m_iTotalChannelCount ){
							startRequestChannel(mServerClient,item.m_strServerName,1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
						else{
							startRequestChannel(mServerClient,item.m_strServerName,ichannel+1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
				}
			}
		}else if (e1.getX() - e2.getX() < -100){	
			
			if(GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				for(int i = 0; i<m_VideoWindow.length;i++ ){
					VideoView iTempVideoView = m_VideoWindow[i];
						
						DeviceItem item;
						ServerBase mServerClient = iTempVideoView.getServerClient();						
						item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
						
						int ichannel = iTempVideoView.getPlayerIndex();
						
						if(ichannel==-1)	continue;
						
						stopRequestChannel(iTempVideoView,mServerClient,ichannel,true);
						if( ichannel == 1 ){
							startRequestChannel(mServerClient,item.m_strServerName,item.m_iTotalChannelCount,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
							
						}
						else{
							startRequestChannel(mServerClient,item.m_strServerName,ichannel-1,item.m_strServerAddress,GlobalUnit.m_bMainCodeStream);
						}
				}
			}
		}
	
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Plays the capture sound each time a capture succeeds.
	 */
	public void captureSuccessNotify() {
		PlayCaptureAudio();
	}
	
	public void captureFailNotify() {

		m_toast.setText(R.string.nospaceleft);
		m_toast.show();

	}

	/**
	 * Puts the record button back to its idle drawable and shows the same no-space toast as a
	 * failed capture.
	 */
	public void recordStopNoritfy() {
		if(btnRecord!=null)
		{
			btnRecord.setBackgroundResource(R.drawable.record);
		}		
		m_toast.setText(R.string.nospaceleft);
		m_toast.show();
	}
	
	public void changeTalkState()
	{}

	public boolean onDoubleTap(MotionEvent e) {
		             
         System.out.println("-----------------------------");
         return false;
	}

	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		System.out.println("=================================");
		return false;
	}
	
	/**
	 * The argument is the current mode: 1 restores the grid and any other value enlarges the
	 * selected window. If the argument and GlobalUnit.m_iDisPlayMode are both 1, nothing happens.
	 */
	void DoubleClickVideo(int iDisplayMode)
	{   
		boolean bHadShowSwitch = false;
		boolean bMainCodeStream = false;
		if(iDisplayMode == 1 )
		{
			// leave single view: restore the channels of the multi-view layout
			if(GlobalUnit.m_iDisPlayMode != 1){
				// The stream-switch check runs before ShowVideoArea rebuilds the grid.
				bHadShowSwitch = CheckNeedShowCodeStreamSwitch(null);				
				
				VideoView iSelectView = getSelectedPlayer();
				
				ShowVideoArea(GlobalUnit.m_iDisPlayMode);
				
				// Drops a saved entry that shows the same address and channel as the selected
				// window, so that channel is not opened twice.
				RemoveExistPlayerChannel(iSelectView);
				
				if(iSelectView != null && iSelectView.getSelectState()){
					if(bHadShowSwitch)
					{
						bMainCodeStream = GlobalUnit.m_bMainCodeStream;
					}
					if(bMainCodeStream){
						startRequestLive(iSelectView.getServerName(),iSelectView.getServerClient(),iSelectView.getPlayerIndex(),iSelectView,iSelectView.getServerAddress(),false);
					}else{
						iSelectView.StopHardware();
					}
				}
				
				int iPlayerIndex = 0;
				
				// Saved entries are placed in order, and the selected window is skipped. Example:
				// 4 windows with window 1 selected and 3 entries fill windows 0, 2 and 3. The loop
				// stops if skipping runs past the last window.
				for(int i = 0; i < m_iPlayerChannel.size();i++)
				{				
					VideoView iTempVideoView = m_VideoWindow[iPlayerIndex];
					
					if(iTempVideoView.getSelectState())
					{
						iPlayerIndex++;
						if(iPlayerIndex >= m_VideoWindow.length)
						{
							break;
						}
						iTempVideoView = m_VideoWindow[iPlayerIndex];
					}
									
					ServerChannelItem iItem = m_iPlayerChannel.get(i);
					// Null entries and devices no longer known are skipped without using up a
					// window.
					if(iItem == null) continue;
					
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress);
					if(iDeviceItem == null) continue;
					
					setVideoViewInfo(iDeviceItem.m_strServerName,iDeviceItem.m_ServerClient,iItem.m_iChannel,iTempVideoView,iDeviceItem.m_strServerAddress);
					iPlayerIndex++;
				}
				
				RequestAllLive();
				UpdateFunctionArea();
				
				// Cleared so the next enlarge starts from an empty snapshot.
				m_iPlayerChannel.clear();
				m_bDoubleTap = false;
				return;	
			}
							
		}
		else
		{
			// enter single view: remember and stop the other channels, enlarge the selected one
			VideoView iTempVideoView = getSelectedPlayer();	
			if(iTempVideoView!=null)
			{
				m_iDisplayMode = 1;
				ProgressBar iTempProgress = iTempVideoView.getProgressBar();	
				ImageView iFlashView = iTempVideoView.getM_iFlashImageView();
				int iVideoWidth = 0;
				int iVideoHeight = 0;
				if(m_iPlayerChannel==null)
				{
					m_iPlayerChannel = new ArrayList<ServerChannelItem>();					
				}	
				
				m_iPlayerChannel.clear();
				for( int i = 0; i < GlobalUnit.m_iDisPlayMode; i++ ){
					VideoView iVideoView = m_VideoWindow[i];
					// The selected window is left out of the snapshot because it is the one being
					// enlarged.
					if(iVideoView != null && !iVideoView.getSelectState())
					{
						ServerChannelItem iItem = new ServerChannelItem();
						iItem.m_strServerAddress = iVideoView.getServerAddress();
						iItem.m_iChannel = iVideoView.getPlayerIndex();
						iItem.m_iVideoID = iVideoView.getId();
						m_iPlayerChannel.add(iItem);
						if(iVideoView.getServerClient()!=null){
							if(iVideoView != iTempVideoView)
							{
								stopRequestChannel(iVideoView,iVideoView.getServerClient(),iVideoView.getPlayerIndex(),true);																				
							}
						}
						
						// Stopped windows are hidden along with their progress bars so only the
						// enlarged view remains.
						iVideoView.HideVideoView();
						iVideoView.setVisibility(View.INVISIBLE);
						iVideoView.getProgressBar().setVisibility(View.INVISIBLE);
					}
					// Set on every pass, even when no window was saved.
					m_bDoubleTap = true;					
				}
				boolean bNeedShow = CheckNeedShowCodeStreamSwitch(iTempVideoView.getServerClient());
				if (iTempVideoView.getServerClient() != null)
				{
					bMainCodeStream = false;
					if(bNeedShow)
					{
						bMainCodeStream = GlobalUnit.m_bMainCodeStream;
					}
					// Without the main-stream switch, the view only calls InitSource instead of
					// requesting a new live stream.
					if(bMainCodeStream)
					{
						startRequestLive(iTempVideoView.getServerName(),iTempVideoView.getServerClient(),iTempVideoView.getPlayerIndex(),iTempVideoView,iTempVideoView.getServerAddress(),false);											
					}
					else
					{
						iTempVideoView.InitSource();
					}
				}	
				iTempVideoView.SetDisplayMode(m_iDisplayMode);
				if(bNeedShow && iTempVideoView.getServerClient()!=null && iTempVideoView.getServerClient().IsControlsubstream())
				{					
					StarRequestChannelVideoEncodeInfo();
				}
				// Portrait uses full width and twice the normal player height, and landscape uses
				// the full screen; any other orientation leaves both sizes 0.
				if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					iVideoWidth = GlobalUnit.m_iScreenWidth;
					iVideoHeight = iVideoPlayerHeight * 2;
				}else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					iVideoWidth = GlobalUnit.m_iScreenWidth;
					iVideoHeight = GlobalUnit.m_iScreenHeight; 
				}
				
				// Kept globally as the view's base size while it is enlarged.
				GlobalUnit.m_iVideoViewOrigWidth = iVideoWidth;
				GlobalUnit.m_iVideoViewOrigHeight = iVideoHeight;

				iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
				// The progress bar is one sixth of the view and centred through a 5/12 offset.
				// Example: 720x480 gives 120x80 at (300,200), centred at (360,240).
				iTempProgress.setLayoutParams(new AbsoluteLayout.LayoutParams( iVideoWidth/6, iVideoHeight/6, (iVideoWidth*5/12), iVideoHeight*5/12));
				iFlashView.setLayoutParams(new AbsoluteLayout.LayoutParams( iVideoWidth, iVideoHeight, 0, 0));

				iTempVideoView.SetupLayout();
				
				// The progress bar and stream switch only show when CheckNeedShowCodeStreamSwitch
				// allows it.
				iTempProgress.setVisibility(bNeedShow?View.VISIBLE:View.INVISIBLE);
				if(bNeedShow)
				{
					ShowCodeStreamSwitch();					
				}
				else
				{
					m_layoutCodeStream.setVisibility(View.INVISIBLE);
				}
				UpdateFunctionArea();
				return;
			}					
		}
	}
	
	/**
	 * Sends one live request per device with that device's channels, then requests encode info
	 * once for all of them.
	 */
	public void RequestAllLive()
	{
		Log.i("info", "RequestAllLive ");
		
		ArrayList<DeviceItem> mDevices = getPlayerDevice();
		for(int i1 = 0; i1 < mDevices.size(); i1++)
		{		
			DeviceItem item = mDevices.get(i1);
			if (item != null)
			{				
				requestLive(item.m_ServerClient,getPlayerChannelBy(item),item.m_strServerAddress);
			}
		}
		StarRequestChannelVideoEncodeInfo();
	}
	
	/**
	 * Removes at most the first matching entry; an entry saved from this same window id is never
	 * removed. Needs m_iPlayerChannel and the view's server address to be non-null.
	 */
	void RemoveExistPlayerChannel(VideoView iVideoView)
	{
		if(iVideoView != null)
		{
			for(int i = 0;i<m_iPlayerChannel.size();i++)
			{
				ServerChannelItem iItem = m_iPlayerChannel.get(i);
				if(iVideoView.getId() != iItem.m_iVideoID && iVideoView.getServerAddress().equals(iItem.m_strServerAddress) && iVideoView.getPlayerIndex()==iItem.m_iChannel)
				{
					m_iPlayerChannel.remove(i);
					break;
				}
			}
		}
	}	
	
	/**
	 * The previous player is released before a new one is created, so only one button sound player
	 * is held at a time.
	 */
	void PlayButtonAudio()
	{
		if(mediaPlayerAudio!=null)
		{
			mediaPlayerAudio.release();
			mediaPlayerAudio=null;
		}
		if(mediaPlayerAudio==null)
		{
			mediaPlayerAudio = MediaPlayer.create(this, R.raw.press);
		}		
		
		mediaPlayerAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){		
			public void onCompletion(MediaPlayer mp) {}});
		
		mediaPlayerAudio.start();
	}

	/**
	 * Works like PlayButtonAudio but for the capture sound, with no completion listener.
	 */
	void PlayCaptureAudio()
	{
		if(mediaPlayerCapture!=null)
		{
			mediaPlayerCapture.release();
			mediaPlayerCapture=null;
		}
		if(mediaPlayerCapture==null)
		{
			mediaPlayerCapture = MediaPlayer.create(this, R.raw.captureaudio);
		}
		mediaPlayerCapture.start();
	}
	
	/**
	 * A new local player is created for each alarm and is never stored; the flag alone blocks a
	 * second sound until the first completes.
	 */
	void PlayAlarmAudio()
	{
		if(!m_bPlayingAlarm)
		{
			m_bPlayingAlarm = true;
			MediaPlayer mediaPlayer01 = MediaPlayer.create(this, R.raw.hifi);
			mediaPlayer01.start();
			mediaPlayer01.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				public void onCompletion(MediaPlayer mp)
				{
					m_bPlayingAlarm = false;
				}
			});
		}
	}

	void PlayShakeAudio()
	{
		Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		long[] pattern = {100, 10, 100,  1000}; // OFF/ON/OFF/ON... 
		// A repeat index of -1 plays the pattern once: wait 100 ms, vibrate 10 ms, wait 100 ms,
		// then vibrate 1000 ms.
		vibrator.vibrate(pattern, -1); 
	}
}
