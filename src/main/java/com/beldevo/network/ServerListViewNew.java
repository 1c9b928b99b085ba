/*
 * Activity showing one saved-device list in edit mode. It builds a full-screen AbsoluteLayout
 * holding a ServerListView2 and routes back presses and the list's return button to Main. It
 * starts a QR-code scan and, when the scan returns, parses the text in
 * GlobalUnit.m_strDimensionalCode into device number, account, address and device type for the
 * list view. The current device is carried across instance-state saves through GlobalUnit, and
 * push-message clicks are forwarded to the live or playback screens.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.beltalia.network.R;
import com.beldevo.network.camera.CaptureActivity;

import java.util.ArrayList;

public class ServerListViewNew extends Activity implements ServerListView2.ServerListInterface, PushMessageInterface
{

	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;

	final int OPERATION_BACK_HEIGHT = 30;

	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;

	final int LAYOUT_WIDTH = 40;
	final int LAYOUT_HEIGHT = 25;

	final int CONTROL_BUUTON_COUNT = 3;

	private AbsoluteLayout layout = null;

	private ServerListView2 m_pServerListView = null;
	/**
	 * Set once navigation to Main has started; it blocks a second start from repeated back presses
	 * and tells onPause not to hide the push layout.
	 */
	private boolean m_bIsReturnMainMethod = false;

	static int m_iCulSelIndex = 0;
	
	static final int LOGIN_SUCCEED = 1;
	static final int UPDATE_FAVORITE_LIST = 2;
	static final int UPDATE_SERVER_LIST = 3;
	static final int DELETE_FAVORITE_ITEM = 4;
	static final int DELETE_SERVER_ITEM = 5;
	static final int MODIFY_FAVORITE_ITEM = 6;
	static final int MODIFY_SERVER_ITEM = 7;
	private PushMessageView m_iPushMessageView = null;
	
	int m_iDeleteIndex = -1;
	int m_iModifyIndex = -1;
	int m_iModifyMode = -1;

	boolean m_bModify = false;
	
	Handler m_LoginHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {

			}
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		SharedPreferences sp = this.getSharedPreferences("Insight",MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.initInterface();

		// When the shared push-message view exists, this activity is handed to it and its receiver
		// is registered; onResume and onPause then show and hide its layout.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if(m_iPushMessageView!= null){
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
    	super.onRestoreInstanceState(savedInstanceState);
		// The favourite and device lists are re-read first, then the device stored under
		// "deviceitem" by onSaveInstanceState is made current; with no stored entry it is not
		// changed.
		GlobalUnit.InitFavoriteNames(this);
		GlobalUnit.m_GlobalItem.ReadFavDevice();
		GlobalUnit.m_GlobalItem.ReadDevice();
		DeviceItem iDeviceItem = (DeviceItem) savedInstanceState.getSerializable("deviceitem");
		if (iDeviceItem != null) {
			GlobalUnit.m_GlobalItem.setCurrentDevice(iDeviceItem);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		if (iDeviceItem != null) {
			outState.putSerializable("deviceitem", iDeviceItem);
		}
	}

	// initialize the layout interface
	private void initInterface()
	{
		this.layout = new AbsoluteLayout(this);
		this.layout.setLayoutParams( new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0) );
		this.layout.setBackgroundResource( R.drawable.background_setting);
		this.setContentView(this.layout);

		this.addContentArea();
	}

	/**
	 * addContentArea
	 */
	void addContentArea() {
		// Full-screen list set up as a single saved-list editor, with this activity taking
		// callbacks such as OnReturnClick and OnScanResponse.
		this.m_pServerListView = new ServerListView2(this, null);
		this.m_pServerListView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		this.m_pServerListView.SetupLayout();
		this.m_pServerListView.SetServerListType(ServerListType.SERVER_LIST_TYPE_NORMAL_SINGLE_SAVED_EDIT);
		this.m_pServerListView.SetServerInterface(this);
		this.m_pServerListView.SetLoginInterface();
		layout.addView(this.m_pServerListView);
	}

	/**
	 * ReturnMainActivity
	 */
	void returnMain() {
		if (this.m_pServerListView != null
				&& this.m_pServerListView.getVisibility() == View.VISIBLE) {

			// While a radar search runs, back only stops the search and stays here; a later back
			// press leaves.
			if (m_pServerListView.getRadarStatus())
				m_pServerListView.StopRadarSearch();
			else if (!m_bIsReturnMainMethod){
				// The login interface is cleared before leaving; the flag makes any later call do
				// nothing while this activity finishes.
				GlobalUnit.m_GlobalItem.setLoginInterface(null);
				m_bIsReturnMainMethod = true;
				Intent intent = new Intent(ServerListViewNew.this, Main.class);
				startActivity(intent);
				finish();
			}
		} else if (!m_bIsReturnMainMethod) {
			GlobalUnit.m_GlobalItem.setLoginInterface(null);
			m_bIsReturnMainMethod = true;
			Intent intent = new Intent(ServerListViewNew.this, Main.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		switch (keyCode) {
		// Back is always consumed (returns true); other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			returnMain();
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	public void OnGroupClick(String strServerAddress, String strAccount, String strPassword, String strLocalAddress, int iDeviceType) {
		
	}

	public void OnReturnClick() {
		returnMain();
	}

	public void OnChannelClick(String strAddress, int iChannel){
		
	}
	public void OnModifyFavorite(String strName, int bSelected){
		
	}
	
	public void OnChoiceClick(ArrayList<ServerChannelItem> serverList) {
	}

	public void OnScanResponse() {
		// SERVER_LIST_ITEM is sent both as an extra and as the request code; onActivityResult
		// checks the result code against that same value.
		Intent intent = new Intent();

		intent.setClass(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ServerInterface.INTENT_CODE.INTENT_KEY, ServerInterface.INTENT_CODE.SERVER_LIST_ITEM);
		startActivityForResult(intent, ServerInterface.INTENT_CODE.SERVER_LIST_ITEM);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean bSucceed = false;
		if(data != null)
			bSucceed = data.getIntExtra("succeed", 0) == 1 ? true : false;
        // Goes on only for a SERVER_LIST_ITEM result code, a "succeed" extra of 1 (missing data
        // counts as failure) and non-empty scanned text.
        if( (resultCode == ServerInterface.INTENT_CODE.SERVER_LIST_ITEM) && bSucceed && !GlobalUnit.m_strDimensionalCode.equals("")) {
        	if(this.m_pServerListView != null){
        		String strCodeDeviceNO = "";
        		String strCodeAccount = "";
        		String strLocalAddress = "";
        		int iDeviceType = 3;
        		strCodeDeviceNO = GetSubString(GlobalUnit.m_strDimensionalCode, ServerInterface.DIVISION_CODE.DEVICE_NO_START, ServerInterface.DIVISION_CODE.DEVICE_NO_END);
        		if(!strCodeDeviceNO.equals("")){//二维码是新版
            		strCodeAccount = GetSubString(GlobalUnit.m_strDimensionalCode, ServerInterface.DIVISION_CODE.ACCOUNT_START, ServerInterface.DIVISION_CODE.ACCOUNT_END);
            		strLocalAddress = GetSubString(GlobalUnit.m_strDimensionalCode, ServerInterface.DIVISION_CODE.IP_START, ServerInterface.DIVISION_CODE.IP_END);
            		String strCodePort = GetSubString(GlobalUnit.m_strDimensionalCode, ServerInterface.DIVISION_CODE.PORT_START, ServerInterface.DIVISION_CODE.PORT_END);
            		String strDeviceType = GetSubString(GlobalUnit.m_strDimensionalCode, ServerInterface.DIVISION_CODE.VER_START, ServerInterface.DIVISION_CODE.VER_END);
            		try {
            			// Version 3 maps to device type 6 and 4 to 8; other numbers are kept as
            			// parsed, and non-numeric text leaves the default 3.
            			iDeviceType = Integer.parseInt(strDeviceType);
						switch (iDeviceType) {
						case 3:
							iDeviceType = 6;
							break;
						case 4:
							iDeviceType = 8;
							break;
						default:
							break;
						}
					} catch (NumberFormatException e) {
						
					}
         
            		int iCodePort = 80;
            		if(!strCodePort.equals(""))
            			try {
            				iCodePort = Integer.parseInt(strCodePort);
            			} catch (NumberFormatException e) {
            			}
            		
            		// The port, 80 when missing or not a number, is appended before zeros are
            		// stripped, so the last part carries it, e.g. "010:80" becomes "10:80".
            		strLocalAddress += ":" + iCodePort ;
            		strLocalAddress = RemoveOver0(strLocalAddress);
        		}
        		else{//二维码是老版的二维码
        			// Old-format codes are the device number itself with a fixed admin account;
        			// the address stays empty and the type stays 3.
        			strCodeDeviceNO = GlobalUnit.m_strDimensionalCode;
        			strCodeAccount = "admin";
        		}
        		if(strCodeDeviceNO.equals("")){
        			this.showMessageBox(getResources().getString(R.string.Qrcode_error_Alert));
        		}
        		else {
					this.m_pServerListView.SetScanData(strCodeDeviceNO, strLocalAddress, strCodeAccount,iDeviceType);
				}
				return;
			}
        }
	}
	
	// strips leading zeros from each dot-separated part
	String RemoveOver0(String string)
	{
		String[] strReturn = string.split("\\.");
		String s = "";
		
		for(int i = 0; i< strReturn.length; i++){
			String strIndex = strReturn[i];
			for(int j= 0 ;j<  strIndex.length(); j++)
			{
				// Tests the already shortened part but cuts the original at j, so step j leaves
				// the original minus its first j characters; j jumps to the end once the part no
				// longer starts with 0.
				if(strReturn[i].startsWith("0"))
					strReturn[i] =  strIndex.substring(j, strIndex.length());
				else{
					j = strIndex.length();
				}
			}
			if(i == strReturn.length-1)
				s = s+strReturn[i];
			else
				s = s+strReturn[i]+".";
		}
		return s;
	}
	
	public String GetSubString(String strSouce,String strToFind,String strSepChar)
	{
		// Returns the text between the first strToFind and the next strSepChar, or "" when either
		// is absent; e.g. "<port>8000</port>" with the port tags yields "8000". The end search
		// starts at the start tag's own index.
		int iIndex = strSouce.indexOf(strToFind);
		if(iIndex == -1)
			return "";
		
		int iIndexEnd = strSouce.indexOf(strSepChar, iIndex);
		if(iIndexEnd == -1)
			return "";
	
		return strSouce.substring(iIndex+strToFind.length(), iIndexEnd);
	}
	
	void showMessageBox(String strMessage)
	{		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);    
        ad.setTitle(getString(R.string.alert));    
        ad.setMessage(strMessage);    
        ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {     
            public void onClick(DialogInterface dialog, int which) 
            { 
            	setResult(RESULT_OK);
            }    
            });  
        // Any exception from show is swallowed, so a failed dialog leaves the screen as it was.
        try{
        	ad.show();
        }
        catch(Exception e)
        {
        	
        }
	}

	private void JumpToLive(String strAddress, int iChannel){
		Intent intent = new Intent();

		// The live screen gets address and channel as extras, and this activity finishes so back
		// does not return to it.
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}

	private void JumpToPlayback(String strAddress, int iChannel, long time){
		Intent intent = new Intent();

		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void MessageItemClick(int iType, String strProviderSN,
								 String strLocalAddress, String strUsername, int iChannel, long time) {
		// Type 0 opens live view and 1 opens playback at the given time; other types are ignored,
		// and strProviderSN is passed as the address.
		if(iType == 0)
			JumpToLive(strProviderSN, iChannel);
		else if(iType == 1)
			JumpToPlayback(strProviderSN, iChannel, time);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(m_iPushMessageView != null)
			m_iPushMessageView.ShowLayout();
	}

	@Override
	public void MessageLoginFail() {
		m_LoginHandler.sendEmptyMessage(3);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push layout stays up when pausing to go to Main and is hidden on any other pause.
		if(m_bIsReturnMainMethod == false && m_iPushMessageView != null)
			m_iPushMessageView.HideLayout();
	}

}
