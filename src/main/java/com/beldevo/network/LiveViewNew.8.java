/*
 * Drives a live-video screen: a grid of VideoView players whose count follows the display mode,
 * plus a title bar, a function bar, a PTZ panel, a server list and popup windows for CMS and
 * channel setup. Clicks from those panels change the grid size or the channels shown. Each such
 * change first stops streams on the affected players, then rebuilds the grid with ShowVideoArea,
 * then restarts streams and decides again whether the code-stream switch should show. Much state
 * is shared through static GlobalUnit fields such as the display mode, the CMS status and the
 * main-stream flag. Leaving goes through returnToMain, which writes the current channels back to
 * GlobalUnit before freeing the players and starting Main.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.beltalia.network.R;
import com.beldevo.skin.UICheckBox;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class LiveViewNew extends Activity implements ServerInterface, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, BitmapNotify, EditButtonView.OnFocusDismiss, ServerListView2.ServerListInterface, VideoViewInterface, PushMessageInterface {
	
	/**
	 * Height of the CMS popup. The popup is placed at y = screen height - iOperationBackHeight -
	 * m_iCMSHeight with top gravity, so its bottom edge sits on top of the operation bar.
	 */
	private int m_iCMSHeight;
	private int iOperationBackHeight;
	private int iTitleHeight;
	/**
	 * In portrait double-tap view the single player is twice this height.
	 */
	private int iVideoPlayerHeight;
		
	AbsoluteLayout layout = null;
	AbsoluteLayout layoutTitle = null;
	AbsoluteLayout layoutStateAndFun = null;
	AbsoluteLayout layoutPTZControl = null;
	AbsoluteLayout layoutServerList = null;
	private AbsoluteLayout m_layoutCodeStream = null;

	private Button btnAudio;
	private Button btnCMSEnable = null;
	private Button btnCMSModify = null;
	
	private ViewFlipper viewFlipPTZ = null;
			
	private UICheckBox[] myCbChannel;
	private Animation slideRightIn;
	private Animation slideRightOut;
	
	boolean m_bAudioPlaying = false;
	boolean bExit = false;
	private AbsoluteLayout m_pVideoLayout = null;
	private VideoView[] m_VideoWindow;
	private int m_iDisplayMode;//显示模式（1*1,2*2.....）
	
	/**
	 * Set on the first call to returnToMain so its teardown and the start of Main happen only
	 * once.
	 */
	private boolean m_bIsReturnLiveMethod;
	
	private PopupWindow m_CMSWindow = null;
	private PopupWindow m_CHConfigWindow = null;
	private AbsoluteLayout m_layoutCHConfig;
	private Animation m_iBottomIn;
	private Animation m_iTopOut;
	private FavCHGroupItemAdapter m_FavGroupAdapter;
	private ArrayList<FavoriteItem> m_FavGroupItemList;
	private FavoriteItem[] m_FavGroupItemArray;
	/**
	 * Index of the favorite group flagged as selected. ReadFavListData overwrites it per match, so
	 * the last flagged group wins, and it keeps its old value when none is flagged.
	 */
	private int m_iFavoriteSelect;
	/**
	 * Index into m_FavGroupItemList of the favorite group being edited; returnServerList uses it
	 * to clear that group's selection when it ends up with no channels.
	 */
	private int m_iFavoriteSetIndex;
	private DeviceItem m_LoginDeviceItem;
	
	public boolean m_bMaxScaleMode;
	
	private PushMessageView m_iPushMessageView;
	
	private Dialog m_iRateDialog;
	
	/**
	 * Grid size picked in the CMS popup. CHDisplayClick applies it and then resets it to 0.
	 */
	private int m_iClickMode;
	ServerBase m_TalkServerClient;
	/**
	 * Channel whose audio is on; stopAudio sends it with the stop command and resets it to 0.
	 */
	int iAudioPlayingIndex;
	boolean m_bTalkPlaying;

	/**
	 * Reset to 1 on rotation, on a stream switch and on channel-config OK.
	 */
	private int m_iScaleMode;
	private ServerListView2 m_pServerList;
	/**
	 * When true, a configuration change lays out only the selected player at full size instead of
	 * the whole grid.
	 */
	private boolean m_bDoubleTap;
	
	/**
	 * Enlarges the view by enlargeDegree on every side while it is pressed, keeping it centred,
	 * and restores it on release. Example: a 100x40 view at (10,20) with degree 3 becomes 106x46
	 * at (7,17). Actions other than down and up are ignored.
	 */
	public void AddImageViewTouchEffect(View v, MotionEvent event,int iViewWidth, int iViewHeight, int iViewLeft,int iViewTop, int enlargeDegree) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth + 2 *enlargeDegree, iViewHeight + 2 *enlargeDegree, iViewLeft-enlargeDegree , iViewTop-enlargeDegree));
				break;
			}	
			case MotionEvent.ACTION_UP:{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, iViewLeft, iViewTop));
				break;
			}
		}
	}
	
	/**
	 * Calls Display.getRealMetrics through reflection and returns the real pixel size as
	 * "width*height", such as "1080*1920". Any failure is caught and yields null.
	 */
	private String getDpi(){
		String dpi = null;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class<?> c;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
			method.invoke(display, dm);
			dpi = dm.widthPixels + "*" + dm.heightPixels;
			System.out.println("dpi = " + dpi);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}
	
	/**
	 * Called on a configuration change. It resets the zoom state, then re-lays out either the grid
	 * or the double-tapped player for the new orientation.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration config) {
		try {
			m_iScaleMode = 1;
			m_bMaxScaleMode = false;
			super.onConfigurationChanged(config);
			getDpi();
			GlobalUnit.SetConfigurationChanged(config, this);
			
			// While the server list is open the screen is forced back to portrait and the
			// re-layout is skipped; returnServerList later re-enables sensor rotation.
			if(layoutServerList.getVisibility() == View.VISIBLE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return;
			}
			
			// The popups and dialog are placed with coordinates taken from the old screen size, so
			// they are closed rather than left out of place.
			if(m_CMSWindow != null && m_CMSWindow.isShowing()) {
				m_CMSWindow.dismiss();
			}
			if(m_CHConfigWindow != null && m_CHConfigWindow.isShowing()) {
				m_CHConfigWindow.dismiss();
			}
			if(m_iRateDialog != null && m_iRateDialog.isShowing()) {
				m_iRateDialog.dismiss();
			}
			if(m_bDoubleTap) {
				ConfigureInDoubleTap();
			} else {
				ShowVideoArea(m_iDisplayMode);
			}
			boolean bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			System.out.println("---------------- bLandscape = " + bLandscape);
			// Landscape hides the code-stream switch and the title. Portrait shows the title again
			// but leaves the switch to the other paths that decide its visibility.
			if(bLandscape) {
				m_layoutCodeStream.setVisibility(ViewGroup.INVISIBLE);
				if(layoutTitle != null) {
					layoutTitle.setVisibility(ViewGroup.INVISIBLE);
				}
			} else {
				if(layoutTitle != null) {
					layoutTitle.setVisibility(ViewGroup.VISIBLE);
				}
			}
			
			if(m_iPushMessageView != null) {
				// The push-message view gets the full width and the screen height less two title
				// heights.
				m_iPushMessageView.UpdateLayout(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight * 2);
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Sizes the video layout and the selected player for the double-tap view. Landscape fills the
	 * screen from (0,0). Portrait uses full width and 2 x iVideoPlayerHeight, placed below the
	 * title.
	 */
	private void ConfigureInDoubleTap() {
		int iVideoWidth;
		int iVideoHeight;
		boolean bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(bLandscape) {
			iVideoWidth = GlobalUnit.m_iScreenWidth;
			iVideoHeight = GlobalUnit.m_iScreenHeight;
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		} else {
			iVideoWidth = GlobalUnit.m_iScreenWidth;
			iVideoHeight = iVideoPlayerHeight * 2;
			m_pVideoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, iTitleHeight));
		}
		VideoView iTempVideoView = getSelectedPlayer();
		ProgressBar iTempProgress = iTempVideoView.getProgressBar();
		iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
		// The progress bar is one sixth of each side and centred: x = w*5/12 equals (w - w/6)/2,
		// so a 1080-wide view gives a 180-wide bar at x 450.
		iTempProgress.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth / 6, iVideoHeight / 6,iVideoWidth * 5 / 12, iVideoHeight * 5 / 12));
		iTempProgress.setVisibility(ViewGroup.INVISIBLE);
		iTempVideoView.SetupLayout();
		if(CheckNeedShowCodeStreamSwitch(getSelectedPlayer().getServerClient())) {
			ShowCodeStreamSwitch();
		}
	}
	
	/**
	 * Toggles between main and sub stream and restarts the selected player's live request with the
	 * new choice. It then saves the choice as 1 (main) or 0 (sub) under "CodeStreamType" in the
	 * preferences named after the app_name string.
	 */
	public void CodeStreamSwitchClick() {
		m_iScaleMode = 1;
		GlobalUnit.m_bMainCodeStream = !GlobalUnit.m_bMainCodeStream;
		VideoView iTempVideoView = getSelectedPlayer();
		UpdateFunctionArea();
		if(iTempVideoView != null) {
			startRequestLive(iTempVideoView.getServerName(), iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(),iTempVideoView, iTempVideoView.getServerAddress(), true);
		}
		SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name), 0);		
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("CodeStreamType", GlobalUnit.m_bMainCodeStream ? 1 : 0);
		editor.commit();
	}

	/**
	 * Rebuilds the favorite list from the global favorites, keeping the array's indices. A null
	 * slot becomes an empty FavoriteItem, so positions still match m_iFavoriteSetIndex. When the
	 * array itself is null the list stays empty.
	 */
	public void ReadFavListData() {
		if(m_FavGroupItemList == null) {
			m_FavGroupItemList = new ArrayList<FavoriteItem>();
		} else {
			m_FavGroupItemList.clear();
		}
		m_FavGroupItemArray = GlobalUnit.m_GlobalItem.GetFavoriteList();
		if(m_FavGroupItemArray != null) {
			for(int i = 0; i < m_FavGroupItemArray.length; i++) {
				if(m_FavGroupItemArray[i] != null) {
					int favchcount = 0;
					// A group's channel count sums the positive entries over all its servers.
					// Server arrays {3,0,5} and {1} give 3.
					for(int j = 0; j < m_FavGroupItemArray[i].m_iServerItem.size(); j++) {
						int[] favChs = m_FavGroupItemArray[i].m_iServerItem.get(j).m_iFavoriteChannels;
						for(int m = 0; m < favChs.length; m++) {
							if(favChs[m] > 0) {
								favchcount++;
							}
						}
					}
					m_FavGroupItemArray[i].iFavCHCount = favchcount;
					m_FavGroupItemList.add(m_FavGroupItemArray[i]);
					if(m_FavGroupItemArray[i].m_bGroupSelect) {
						m_iFavoriteSelect = i;
					}
				} else {
					FavoriteItem item = new FavoriteItem();
					m_FavGroupItemList.add(item);
				}
			}
		}
	}

	/**
	 * The first click turns CMS on: it closes the offline alarm, marks the button, shows Modify,
	 * opens the popup (building it with addCMSArea if needed) and asks the server list to log in.
	 * Later clicks only toggle the popup's visibility, and do nothing if it was never built.
	 */
	public void CMSEnableClick() {
		System.out.println("CMSEnableClick");
		if(GlobalUnit.m_bCMSStatus == false) {
			closeDeveiceOfflineAlarm();
			
			GlobalUnit.m_bCMSStatus = true;

			btnCMSEnable.setBackgroundResource(R.drawable.cms_check);
			btnCMSModify.setVisibility(ViewGroup.VISIBLE);
			if(m_CMSWindow != null) {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			} else {
				addCMSArea();
			}
			UpdateFunctionArea();
			if(m_pServerList != null) {
				m_pServerList.LoginDevice(GlobalUnit.m_bCMSStatus);
			}
		} else if(m_CMSWindow != null) {
			if(m_CMSWindow.isShowing()) {
				m_CMSWindow.dismiss();
			} else {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			}
		}
	}
	
	public void CMSModifyClick(int iServerListType) {
		openServerList(iServerListType);
	}

	/**
	 * Does nothing when the chosen grid size equals the current one. A size above 9 shows a
	 * message box instead while GlobalUnit.m_bBestPlayAlert is false.
	 */
	public void CHConfigClickInCMS() {
		if(m_iDisplayMode != m_iClickMode) {
			if(GlobalUnit.m_bBestPlayAlert == false && m_iClickMode > 9) {
				showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play), 36867);
			} else {
				CHDisplayClick();
			}
		}
	}
	
	/**
	 * Players at index m_iClickMode and above fall outside the new grid. Each one that is playing
	 * (player index not -1) is stopped, and its device and channel are recorded.
	 */
	void CHDisplayClick() {
		ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
		ArrayList<ServerChannelItem> iSurplusList = new ArrayList<ServerChannelItem>();
		for(int i = m_iClickMode;i < m_VideoWindow.length;i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() != -1) {
				DeviceItem item = new DeviceItem();
				item.m_strServerAddress = iTempVideoView.getServerAddress();
				item.m_ServerClient = iTempVideoView.getServerClient();
				iDeviceList.add(item);
				
				ServerChannelItem surItem = new ServerChannelItem();
				surItem.m_strServerAddress = iTempVideoView.getServerAddress();
				surItem.m_iChannel = iTempVideoView.getPlayerIndex();
				iSurplusList.add(surItem);
				
				stopRequestChannel1(iTempVideoView, iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(), true);
			}
		}
		iDeviceList = getPlayerDevice(iDeviceList);
		int len = iDeviceList.size();
		// For each device returned by getPlayerDevice, the recorded channels whose address matches
		// are collected and sent together in one stopLive call.
		for(int i = 0; i < len; i++) {
			DeviceItem deviceItem = iDeviceList.get(i);
			ArrayList<Integer> iChannelList = new ArrayList<Integer>();
			for(int j = 0; j < iSurplusList.size(); j++) {
				ServerChannelItem item = iSurplusList.get(j);
				if(item.m_strServerAddress.equals(deviceItem.m_strServerAddress)) {
					iChannelList.add(item.m_iChannel);
				}
			}
			boolean iTempMainStream = CheckNeedShowCodeStreamSwitch(null) && GlobalUnit.m_bMainCodeStream;
			stopLive(deviceItem.m_ServerClient, iChannelList, iTempMainStream);
		}
		// Evaluated before the grid is rebuilt. Together with the old mode kept in iMode, it
		// decides below whether the selected player is restarted on leaving single view.
		boolean bHadShowSwitch = CheckNeedShowCodeStreamSwitch(null);
		GlobalUnit.m_iDisPlayMode = m_iClickMode;
		int iMode = m_iDisplayMode;
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);
		VideoView iSelectView = getSelectedPlayer();
		m_iClickMode = 0;
		
		// Leaving single view with the main stream on restarts the selected player's request and
		// asks again for encode info. Entering single view does the same, but only when the new
		// selected player needs the switch.
		if(iMode == 1) {
			if(bHadShowSwitch && GlobalUnit.m_bMainCodeStream) {
				startRequestLive(iSelectView.getServerName(), iSelectView.getServerClient(), iSelectView.getPlayerIndex(),iSelectView, iSelectView.getServerAddress(), false);
				StarRequestChannelVideoEncodeInfo();
			}
		} else if(GlobalUnit.m_iDisPlayMode == 1) {
			if(GlobalUnit.m_bMainCodeStream && iSelectView.getServerClient() != null) {
				if(CheckNeedShowCodeStreamSwitch(iSelectView.getServerClient())) {
					if(GlobalUnit.m_bMainCodeStream) {
						startRequestLive(iSelectView.getServerName(), iSelectView.getServerClient(), iSelectView.getPlayerIndex(),iSelectView, iSelectView.getServerAddress(), false);
						StarRequestChannelVideoEncodeInfo();
					}
				}
			}
		}
		// The switch is hidden first and shown again only if the selected player's client needs
		// it. The function area is refreshed only when that player has a client.
		HideCodeStreamSwitch();
		ServerBase iServerClient = iSelectView.getServerClient();
		if(iServerClient != null) {
			if(CheckNeedShowCodeStreamSwitch(iServerClient)) {
				ShowCodeStreamSwitch();
			}
			UpdateFunctionArea();
		}
	}

	/**
	 * Stops every playing channel on the logged-in device's client and rebuilds the grid. Then it
	 * gives the checked channels, in checkbox order, to players 0, 1, … and sends one requestLive
	 * call.
	 */
	public void CHConfigOKClick() {
		m_iScaleMode = 1;
		if(m_CHConfigWindow != null) {
			m_CHConfigWindow.dismiss();
		}
		ArrayList<Integer> iChannelList = new ArrayList<Integer>();
		for(int i = 0; i < m_VideoWindow.length; i++) {
			VideoView iTempVideoView = m_VideoWindow[i];
			if(iTempVideoView.getPlayerIndex() != -1) {
				iChannelList.add(iTempVideoView.getPlayerIndex());
			}
		}
		StopRequestChannelList(m_LoginDeviceItem.m_ServerClient, iChannelList, true);
		
		ShowVideoArea(GlobalUnit.m_iDisPlayMode);

		ArrayList<Integer> iCHArray = new ArrayList<Integer>();
		for(int i = 0; i < myCbChannel.length; i++) {
			if(myCbChannel[i].GetCheckState()) {
				// The checkbox text is parsed as the channel number. If channels 2 and 5 are
				// checked, player 0 gets 2 and player 1 gets 5.
				iCHArray.add(Integer.valueOf(myCbChannel[i].GetText()));
			}
		}
		if(m_LoginDeviceItem.m_ServerClient != null) {
			iChannelList.clear();
			for(int i = 0; i < iCHArray.size(); i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				int iChannel = iCHArray.get(i);
				if(iTempVideoView != null) {
					iChannelList.add(iChannel);
					setVideoViewInfo(m_LoginDeviceItem.m_strServerName, m_LoginDeviceItem.m_ServerClient, iChannel,m_VideoWindow[i], m_LoginDeviceItem.m_strServerAddress);
				}
			}
			requestLive(m_LoginDeviceItem.m_ServerClient, iChannelList, m_LoginDeviceItem.m_strServerAddress);
			StarRequestChannelVideoEncodeInfo();
		}
		HideCodeStreamSwitch();
		ServerBase iServerClient = getSelectedPlayer().getServerClient();
		if(iServerClient != null) {
			if(CheckNeedShowCodeStreamSwitch(iServerClient)) {
				ShowCodeStreamSwitch();
			}
			UpdateFunctionArea();
		}
	}

	public void CMSOKClick() {
		if(m_CMSWindow != null) {
			m_CMSWindow.dismiss();
		}
	}

	/**
	 * Undoes CMSEnableClick: it clears the status, resets the button, hides Modify and the popup,
	 * and stops all requests. It then tells the server list and replays the default device.
	 */
	public void ExitCMSClick() {
		GlobalUnit.m_bCMSStatus = false;
		btnCMSEnable.setBackgroundResource(R.drawable.cms_normal);
		btnCMSModify.setVisibility(ViewGroup.GONE);
		if(m_CMSWindow != null) {
			m_CMSWindow.dismiss();
		}
		StopRequestAll();
		if(m_pServerList != null) {
			m_pServerList.LoginDevice(GlobalUnit.m_bCMSStatus);
		}
		UpdateFunctionArea();
		PlayDefaultDevice();
	}
	
	/**
	 * Back handling in priority order: close the server list, then close the CMS popup. If the
	 * panels exist, it then either prompts to exit when the function bar is showing, or goes back
	 * in channel config, or steps back in PTZ. On the PTZ first page it hides PTZ, otherwise it
	 * flips one page back. Only when the panels were never built does it return to Main.
	 */
	void ClickReturn() {
		if(layoutServerList != null && layoutServerList.getVisibility() == View.VISIBLE) {
			returnServerList();
		} else if(m_CMSWindow != null && m_CMSWindow.isShowing()) {
			m_CMSWindow.dismiss();
		} else if(layoutStateAndFun != null && layoutPTZControl != null && m_layoutCHConfig != null) {
			if(layoutStateAndFun.getVisibility() == View.VISIBLE) {
				showExitAlarm();
			} else if(m_CHConfigWindow != null && m_CHConfigWindow.isShowing()) {
				ShowChannelConfig();
			} else if(layoutPTZControl.getVisibility() == View.VISIBLE) {
				if(viewFlipPTZ != null) {
					if(viewFlipPTZ.getDisplayedChild() == 0) {
						showPtz(false);
					} else {
						viewFlipPTZ.setInAnimation(slideRightIn);
						viewFlipPTZ.setOutAnimation(slideRightOut);
						viewFlipPTZ.showPrevious();
					}
				} else {
					showPtz(false);
				}
			}
		} else {
			returnToMain();
		}
	}
	
	/**
	 * Type 50 skips GetPlayerChannel. The video area, the function bar and the code-stream switch
	 * are hidden while the list is open.
	 */
	void openServerList(int iServerType) {
		if(layoutServerList != null) {
			m_pServerList.SetServerListType(iServerType);
			layoutServerList.setVisibility(View.VISIBLE);
			if(iServerType != 50) {
				m_pServerList.GetPlayerChannel();
			}
			layoutServerList.startAnimation(m_iBottomIn);
		}
		HideCodeStreamSwitch();
		m_pVideoLayout.setVisibility(ViewGroup.INVISIBLE);
		layoutStateAndFun.setVisibility(ViewGroup.INVISIBLE);
	}
	
	void returnServerList() {
		if(layoutServerList != null) {
			layoutServerList.startAnimation(m_iTopOut);
			layoutServerList.setVisibility(View.GONE);
		}
		if(m_pVideoLayout != null) {
			m_pVideoLayout.setVisibility(ViewGroup.VISIBLE);
		}
		if(layoutStateAndFun != null) {
			layoutStateAndFun.setVisibility(View.VISIBLE);
		}
		// Back from a type-50 list in CMS mode: if the edited favorite group now has no channels,
		// its selection is cleared and the adapter refreshed. The CMS popup is then shown again.
		if(GlobalUnit.m_bCMSStatus && m_pServerList!= null && m_pServerList.GetServerListType() == 50) {
			if(m_pServerList.GetFavChanCountInCMS(m_iFavoriteSetIndex) == 0) {
				FavoriteItem item = m_FavGroupItemList.get(m_iFavoriteSetIndex);
				if(item.m_bGroupSelect) {
					item.m_bGroupSelect = false;
					m_FavGroupItemList.set(m_iFavoriteSetIndex,item);
					m_FavGroupAdapter.notifyDataSetChanged();
				}
			}
			if(m_CMSWindow != null) {
				m_CMSWindow.showAtLocation(layout, Gravity.TOP,0,GlobalUnit.m_iScreenHeight - iOperationBackHeight - m_iCMSHeight);
			}
		}
		HideCodeStreamSwitch();
		if(m_iDisplayMode == 1) {
			ServerBase mServerClient = getSelectedPlayer().getServerClient();
			if(mServerClient != null) {
				if(CheckNeedShowCodeStreamSwitch(mServerClient)) {
					ShowCodeStreamSwitch();
				} else {
					HideCodeStreamSwitch();
				}
				UpdateFunctionArea();
			}
		}
		// Lifts the portrait lock that onConfigurationChanged applies while the list is open.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * Detaches the server-list delegate and records the selected server's address; an empty server
	 * name clears the address and sets port 80.
	 */
	void returnToMain() {
		if(!m_bIsReturnLiveMethod) {
			m_bIsReturnLiveMethod =true;
			
			if(m_pServerList != null) {
				m_pServerList.SetLiveViewDelegate(null);
			}

			VideoView iVideoView = getSelectedPlayer();
			if(iVideoView != null) {
				String name = iVideoView.getServerName();
				if(name != null && !name.equals("")) {
					GlobalUnit.m_strServerAddress = iVideoView.getServerAddress();
				} else {
					GlobalUnit.m_strServerAddress = "";
					GlobalUnit.m_iServerPort = 80;
				}
			}
			
			// Built before freeAllPlayer runs, so the saved default channels record each player's
			// address and channel as they were playing, with -1 for empty players.
			ArrayList<DefaultChannel> list = new ArrayList<DefaultChannel>();
			for(int i = 0; i < m_VideoWindow.length; i++) {
				VideoView iTempVideoView = m_VideoWindow[i];
				if(iTempVideoView != null) {
					DefaultChannel item = new DefaultChannel();
					item.m_strServerAddress = iTempVideoView.getServerAddress();
					item.m_iChannel = iTempVideoView.getPlayerIndex();
					list.add(item);
				}
			}
			
			freeAllPlayer();
			if (m_bTalkPlaying) {
				stopTalk(m_TalkServerClient);
			}
			GlobalUnit.m_iDisPlayMode = m_iDisplayMode;
			GlobalUnit.SetDefaultChannel(list);
			// Main receives whether the code-stream switch was visible when this screen closed.
			if(m_layoutCodeStream.getVisibility() == View.VISIBLE) {
				GlobalUnit.m_bShowCodeStreamSwitch = true;
			} else {
				GlobalUnit.m_bShowCodeStreamSwitch = false;
			}
			bExit = true;

			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			System.gc();
			finish();
		}
	}
	
	/**
	 * Acts only while audio is on. The main-stream flag is sent only when the client needs the
	 * code-stream switch, otherwise false. Index, icon and audio state are reset even when the
	 * client is null.
	 */
	void stopAudio(ServerBase mServerClient) {
		if (m_bAudioPlaying) {
			if (mServerClient != null) {
				boolean iTempMainStream = false;
				if(CheckNeedShowCodeStreamSwitch(mServerClient)) {
					iTempMainStream = GlobalUnit.m_bMainCodeStream;
				}
				mServerClient.sendAudioCommand(iAudioPlayingIndex, false,iTempMainStream);
			}
			m_bAudioPlaying = false;
			iAudioPlayingIndex = 0;
			if(btnAudio != null) {
				btnAudio.setBackgroundResource(R.drawable.audio);
			}
			setAudioState(mServerClient);
		}
	}
}
