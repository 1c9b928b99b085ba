package com.beldevo.network;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface{
	private AbsoluteLayout m_iLoginLayout;
	public ArrayList<ServerListItem> m_iDeviceList;
	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems;
	private int m_iServerListType;
	private FavoriteItem[] m_iFavoriteItems;
	private EditText m_iServerName;
	private EditText m_iServerAddress;
	private EditText m_iUsername;
	private EditText m_iPassword;
	private ServerListInterface m_iDelegate;
	private int m_iModifyIndex;
	private int m_iDeleteIndex;
	private int m_iSelectCount;
	private int m_iFavoriteIndex;
	private InputMethodManager m_iInputManager;
	private Dialog m_iLoginDialog;
	private String m_strLocalAddress;
	private int m_iDeviceType;
	private RadarLayout m_iRadarLayout;
	public boolean m_bRadar;
	Handler handler;
	
	void UpdateDeviceItem(ServerListItem iItem) {
		if (iItem != null) {
			for (int i = 0; i < m_iDeviceList.size(); i++) {
				ServerListItem iDeviceItem = m_iDeviceList.get(i);
				// Only devices that are not logged in lose their channel list. Devices that share
				// the address and are logged in keep theirs.
				if (iDeviceItem != null && !iDeviceItem.m_bLogin && iItem.m_strServerAddress.equals(iDeviceItem.m_strServerAddress)) {
					ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
					if (iChildItems != null)
						iChildItems.clear();
					
					// The cleared list is the same object, so this set leaves the entry as it was.
					m_iChildItems.set(i, iChildItems);
				}
			}
		}
	}
	
	/**
	 * This counts favourite channels (value 1) on every device in the current favourite group
	 * except the given one. GetFavChanCountInDevice counts the opposite set, so the two add up to
	 * the group total.
	 */
	int GetFavChanCountInCMS(ServerListItem iItem) {
		int iCount = 0;
		FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
		ArrayList<ServerListItem> items = iFavoriteItem.m_iServerItem;
		for (int i = 0; i < items.size(); i++) {
			ServerListItem iDeviceItem = items.get(i);
			if (!iDeviceItem.m_strServerAddress.equals(iItem.m_strServerAddress)) {
				for (int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++) {
					if (iDeviceItem.m_iFavoriteChannels[j] == 1)
						iCount++;
				}
			}
		}
		return iCount;
	}
	
	int GetFavChanCountInDevice(ServerListItem iItem) {
		int iCount = 0;
		FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
		ArrayList<ServerListItem> items = iFavoriteItem.m_iServerItem;
		for (int i = 0; i < items.size(); i++) {
			ServerListItem iDeviceItem = items.get(i);
			if (iDeviceItem.m_strServerAddress.equals(iItem.m_strServerAddress)) {
				for (int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++) {
					if (iDeviceItem.m_iFavoriteChannels[j] == 1)
						iCount++;
				}
			}
		}
		return iCount;
	}
	
	 boolean ClickChannelInCMS(int groupPosition, int childPosition) {
		if (m_iDeviceList.size() <= groupPosition || m_iChildItems.size() <= groupPosition || m_iChildItems.get(groupPosition).size() <= childPosition)
			return false;
		
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
		if (item == null || iItem == null) {
			// A null slot still triggers a refresh and counts as handled.
			handler.sendEmptyMessage(8193);
			return true;
		}
		
		if (item.m_bPlayStatus) {
			showMessageBox(getResources().getString(R.string.channel_already_preview));
			return false;
		}
		
		if (!item.m_bPlayStatus) {
			if (iItem.m_iPlayCount == 16) {
				showMessageBox(getResources().getString(R.string.ServerList_Play_Number_More_Than_Most));
				return false;
			}
			
			boolean bLimitChannel = GetDeviceType(m_iDeviceList.get(groupPosition));
			if (!IsCanSelectChannel(false, bLimitChannel, 0)) {
				showMessageBox(getResources().getString(R.string.Select_IPC_NVR_Linited_Number));
				return false;
			}
				
		}
		
		if (m_iDelegate != null)
			m_iDelegate.OnChannelClick(iItem.m_strServerAddress, item.m_iChannel);
		
		// Only a channel that is not playing gets this far, so the toggle always turns playback on
		// and the count always goes up by one.
		item.m_bPlayStatus = !item.m_bPlayStatus;
		iItem.m_iPlayCount = item.m_bPlayStatus ? iItem.m_iPlayCount + 1 : iItem.m_iPlayCount - 1;
		
		m_iChildItems.get(groupPosition).set(childPosition, item);
		m_iDeviceList.set(groupPosition, iItem);
		
		// This records only this device's play count, not the total across devices as
		// ClickGroupInCMS does.
		m_iSelectCount = iItem.m_iPlayCount;
		
		handler.sendEmptyMessage(8193);
		return true;
	}
	
	/*
	 * On ButtonList Click Group CheckBox
	 */
	 void ClickGroupInCMS(int groupPosition) {
		if (m_iDeviceList.size() <= groupPosition)
			return;
		
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		int iPlayCount = GetPlayChannelCount(iItem);
		if (iPlayCount >= 16) {
			showMessageBox(getResources().getString(R.string.ServerList_Play_Number_More_Than_Most));
			return;
		}
		
		if (iItem != null) {
			// A device that already has channels playing is toggled off as a whole. The offline
			// and limit checks below apply only when turning it on.
			if (iItem.m_iPlayCount != 0) {
				iItem.m_iPlayCount = 0;
			}
			else {
				if (!iItem.m_bLogin) {
					showMessageBox(getContext().getString(R.string.Information_Device_Offline));
					return;
				}
				
				// A whole device can only be selected when all of its channels fit into what is
				// left of the 16 slots.
				if (iItem.m_iTotalCount > 16 - iPlayCount) {
					showMessageBox(getResources().getString(R.string.ServerList_Channel_Number_More_Than_Limit));
					return;
				}
				
				boolean bLimitChannel = GetDeviceType(iItem);
				if (!IsCanSelectChannel(m_iServerListType != 40, bLimitChannel, iItem.m_iTotalCount)) {
					showMessageBox(getResources().getString(R.string.Select_IPC_NVR_Linited_Number));
					return;
				}
					
				
				// The cap is the channels still free out of 16. For example, with 10 channels
				// playing on other devices and 8 channels here, only 6 are played; if 4 channels
				// are here, all 4 are played.
				iItem.m_iPlayCount = (iItem.m_iTotalCount > (16 - iPlayCount)) ? (16 - iPlayCount) : iItem.m_iTotalCount;
			}
			
			ArrayList<ServerChannelItem> items = m_iChildItems.get(groupPosition);
			// When the count was just reset to 0, every channel of the device is cleared.
			// Otherwise only the first m_iPlayCount channels are marked, in list order.
			int iCount = iItem.m_iPlayCount == 0 ? items.size() : iItem.m_iPlayCount;
			for (int i = 0; i < iCount; i++) {
				if (i < items.size()) {
					ServerChannelItem item = items.get(i);
					item.m_bPlayStatus = iItem.m_iPlayCount == 0 ? false : true;
					items.set(i, item);
				}
			}
			
			m_iChildItems.set(groupPosition, items);
		}
		
		// The total is this device's channels plus those playing on the other devices. The
		// remaining-count text is shown from this same number.
		m_iSelectCount = iItem.m_iPlayCount + iPlayCount;
		handler.sendEmptyMessage(8193);
		SetRemainText(m_iSelectCount);
	}
	
	int GetPlayChannelCount(ServerListItem item) {
		int iCount = 0;
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			// Devices are matched by address, so every entry that shares the given address is left
			// out of the count.
			if (!iDeviceItem.m_strServerAddress.equals(item.m_strServerAddress))
				iCount += m_iDeviceList.get(i).m_iPlayCount;
		}
		
		return iCount;
	}
	
	/*
	 * Button Click
	 */
	void ClickModifyView(View v) {
		if (m_iDeviceList.size() <= m_iModifyIndex)
			return;
		
		ServerListItem iItem = m_iDeviceList.get(m_iModifyIndex);
		AddLoginUI(iItem);
	}
	
	void ClickDelete() {
		// -1 means no device is chosen for deletion. After a refused delete the choice is reset,
		// so nothing is left pending.
		if (m_iDeleteIndex == -1)
			return ;
		
		ServerListItem iDeviceItem = m_iDeviceList.get(m_iDeleteIndex);
		if (iDeviceItem != null) {
			if (iDeviceItem.m_iPlayCount > 0) {
				showMessageBox(getResources().getString(R.string.ServerList_Device_Is_Preview_Can_Not_Delete));
				m_iDeleteIndex = -1;
			}
			else if (iDeviceItem.m_bLoginDevice) {
				showMessageBox(getResources().getString(R.string.ServerList_Login_Device_Can_Not_Delete));
				m_iDeleteIndex = -1;
			}
			else
				showMessageBox(getResources().getString(R.string.ServerList_Sure_To_Delete), 4103);
		}
	}

	 void DeleteDevice(int iIndex) {
		if (m_iDeviceList.size() > iIndex) {
			// The global record is looked up before the list entry is removed, because its address
			// is needed afterwards to drop the favourites.
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iDeviceList.get(iIndex).m_strServerAddress);
			GlobalUnit.m_GlobalItem.ClearItem(item);
			// The device list and the child list are index-aligned, so both must be removed
			// together.
			m_iDeviceList.remove(iIndex);
			m_iChildItems.remove(iIndex);
			DeleteFavoriteItem(item.m_strServerAddress);
			
			if (item.m_bPushDevice) {
				PntsService iPntsService = new PntsService();
				iPntsService.SendPntsMessage();
			}
		}

		handler.sendEmptyMessage(8193);
		WriteDevice();
	}
	
	/*
	 * Save Response
	 */
	void SaveResponse() {
		String strServerName = m_iServerName.getText().toString();
		if (strServerName.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_ServerName));
			return;
		}
			
		
		// When editing, the device being edited is passed in so its own name is not reported as a
		// duplicate.
		if (GlobalUnit.m_GlobalItem.isExistServerName(strServerName, m_iModifyIndex == -1 ? null : m_iDeviceList.get(m_iModifyIndex))) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Duplicate_Server_Name));
			return;
		}
		
		String strAddress = m_iServerAddress.getText().toString();
		int iPort = 80;
		// An address containing a dot is treated as IP[:port] and gets ":80" when no port is
		// given. Any other address is upper-cased, and the port check below then sees 80.
		if (strAddress.indexOf(".") != -1)//IP
		{
			m_strLocalAddress = "";
			m_iDeviceType = 0;
			
			int iIndex = strAddress.indexOf(":");
			if (iIndex == -1)//default port
				strAddress += (":" + iPort);
			else {
				try {
					iPort = Integer.parseInt(strAddress.substring(iIndex + 1));
				}catch (NumberFormatException e){
					showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
					return;
				}
			}
		}
		else//Domain
			strAddress = strAddress.toUpperCase();
		
		String strUsername = m_iUsername.getText().toString();
		
		// When GetCodeChanged is false, the local address and type that were set earlier are
		// dropped.
		if(!GetCodeChanged(strAddress)){
			m_strLocalAddress = "";
			m_iDeviceType = 0;
		}
		
		if (strAddress.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_Address));
			return;
		}
		
		// The port is checked only after the empty-address check. The upper bound is 65535, the
		// top of the TCP port range.
		if (iPort < 0 || iPort > 65535) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
			return ;
		}
			
		
		if (strUsername.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_UserName));
			return;
		}
		
		String strPassword = m_iPassword.getText().toString();
		
		if (m_iModifyIndex != -1) {
			ServerListItem item = m_iDeviceList.get(m_iModifyIndex);
			if (item != null) {
				item.m_strServerName = strServerName;
				
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
				
				//compare duplicate
				if (GlobalUnit.m_GlobalItem.isExistItem(strAddress, iPort, iDeviceItem)) {
					showMessageBox(getContext().getString(R.string.device_already_login));
					return;
				}

				//compare address
				if (item.m_strServerAddress.equals(strAddress) && item.m_strUserName.equals(strUsername) && item.m_strPassword.equals(strPassword)) {
					item.m_LocalAddress = m_strLocalAddress;
					
					//backup
					iDeviceItem.m_strLocalAddress = m_strLocalAddress;
					iDeviceItem.m_strServerName = strServerName;
					GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
				}
				else {
					// Favourites are keyed by address, so they are dropped only when the address
					// changes.
					if (!item.m_strServerAddress.equals(strAddress))
						DeleteFavoriteItem(item.m_strServerAddress);
					
					//backup
					if (iDeviceItem.m_ServerClient != null)
						GlobalUnit.m_GlobalItem.CloseServerConnect(iDeviceItem.m_ServerClient);
					// The old connection and login entry are removed before the fields are
					// rewritten, because both are looked up by the old address.
					GlobalUnit.m_GlobalItem.deleteLoginItem(item.m_strServerAddress);
					iDeviceItem.m_strServerName = strServerName;
					item.m_strServerAddress = strAddress;
					item.m_strUserName = strUsername;
					item.m_strPassword = strPassword;
					item.m_bLogin = false;
					item.m_LocalAddress = m_strLocalAddress;
					item.m_iDeviceType = m_iDeviceType;
					// -1 sets the push mask to all bits on. That gives every channel push enabled,
					// together with m_bOpenPushState set to true.
					item.m_lOpenPushChannel = -1;
					item.m_bOpenPushState = true;
					
					iDeviceItem.m_strServerName = strServerName;
					iDeviceItem.m_strServerAddress = strAddress;
					iDeviceItem.m_strUserName = strUsername;
					iDeviceItem.m_strPassword = strPassword;
					iDeviceItem.m_bLoginState = false;
					iDeviceItem.m_strLocalAddress = m_strLocalAddress;
					iDeviceItem.m_iSeverType = m_iDeviceType;
					iDeviceItem.m_lOpenPushChannel = -1;
					iDeviceItem.m_bOpenPushState = true;
					GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
					
					if (GlobalUnit.m_bCMSStatus)
						Login(strServerName, strAddress, "", strUsername, strPassword, m_iDeviceType, iDeviceItem.m_iSeverType, iDeviceItem.m_iServerDataPort);
				}
				
				m_iDeviceList.set(m_iModifyIndex, item);
			}
			
			System.out.println(item.m_strServerAddress + "," + item.m_LocalAddress);
			handler.sendEmptyMessage(8193);
			WriteDevice();
			ReturnResponse();
		}
		else {
			//compare duplicate
			if (GlobalUnit.m_GlobalItem.isExistItem(strAddress, iPort, null)) {
				showMessageBox(getContext().getString(R.string.device_already_login));
				return;
			}
			
			//backup
			DeviceItem item = new DeviceItem();
			item.m_strServerName = strServerName;
			item.m_strServerAddress = strAddress;
			item.m_strUserName = strUsername;
			item.m_strPassword = strPassword;
			item.m_strLocalAddress = m_strLocalAddress;
			item.m_iSeverType = m_iDeviceType;
			item.m_lOpenPushChannel = -1;
			item.m_bOpenPushState = true;
			
			GlobalUnit.m_GlobalItem.AddDeviceItem(item);
			
			ServerListItem item2 = new ServerListItem();
			item2.m_strServerName = strServerName;
			item2.m_strServerAddress = strAddress;
			item2.m_strUserName = strUsername;
			item2.m_strPassword = strPassword;
			item2.m_LocalAddress = m_strLocalAddress;
			item2.m_iDeviceType = m_iDeviceType;
			item2.m_lOpenPushChannel = -1;
			item2.m_bOpenPushState = true;
			m_iDeviceList.add(item2);
			
			System.out.println(item.m_strServerAddress + "," + item.m_strLocalAddress);
			// A new child list is appended to keep it index-aligned with the new device entry.
			m_iChildItems.add(new ArrayList<ServerChannelItem>());
			// The form is closed before the login starts.
			ReturnResponse();
			
			if (GlobalUnit.m_bCMSStatus)
				Login(strServerName, strAddress, "", strUsername, strPassword, m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
			
			handler.sendEmptyMessage(8193);
			WriteDevice();
			
			if (m_bRadar && m_iRadarLayout != null)
				m_iRadarLayout.SaveResponse();
		}
	}
	
	void ReturnResponse() {
		if (m_iServerName.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iServerName.getWindowToken(), 0);
		}
		
		if (m_iServerAddress.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iServerAddress.getWindowToken(), 0);
		}
		
		if (m_iUsername.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iUsername.getWindowToken(), 0);
		}
		
		if (m_iPassword.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iPassword.getWindowToken(), 0);
		}
			
		
		if (m_iLoginDialog != null) {
			m_iLoginDialog.dismiss();
		}
		
		if (m_iLoginLayout != null) {
			m_iLoginLayout.removeAllViews();
	    	m_iLoginLayout.setVisibility(View.VISIBLE);
		}
		
		// Resetting the index to -1 ends editing mode for the next SaveResponse. The per-dialog
		// address state is also cleared.
		m_iModifyIndex = -1;
		
		m_strLocalAddress = "";
		m_iDeviceType = 0;
		GlobalUnit.m_strDimensionalCode = "";
	}
	
	boolean ExistDeviceItem(String strAddress, int iPort, boolean bOutsideSelf) {
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem item = m_iDeviceList.get(i);
			// When bOutsideSelf is true, no match is ever found. The port is not compared.
			if (item.m_strServerAddress.equals(strAddress) && !bOutsideSelf)
				return true;
		}
		
		return false;
	}
	
	public void ChooseAlertDialog(int whichButton) {
		if (whichButton == 4099) {
			if (GlobalUnit.m_GlobalItem.BackupDevice())
				showMessageBox(getResources().getString(R.string.ServerList_Backup_Succeed));
			else
				showMessageBox(getResources().getString(R.string.ServerList_Backup_Failed));
		}
		else if (whichButton == 4103) {
			DeleteDevice(m_iDeleteIndex);
			m_iDeleteIndex = -1;
		}
		else if (whichButton == 32769) {
			GlobalUnit.m_bBestPlayAlert = true;
			PlayRemainChannels();
		}
	}
	
	public void ClickPushDevice(int groupPosition){
		if(m_iDeviceList.size() <= groupPosition)
			return;
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		// Push can only be toggled on a device that is logged in.
		if(iItem.m_bLogin){
			iItem.m_bOpenPushState = !iItem.m_bOpenPushState;
			m_iDeviceList.set(groupPosition, iItem);
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress);
			iDeviceItem.m_bOpenPushState = iItem.m_bOpenPushState;
			GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
			
			WriteDevice();
			handler.sendEmptyMessage(8193);
		}
			
	}
	
	public boolean ClickPushChannel(int groupPosition, int childPosition){
		if(m_iDeviceList.size() <= groupPosition || m_iChildItems.size() <= groupPosition || m_iChildItems.get(groupPosition).size() <= childPosition)
			return false;
		
		ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
		// The channel flag flips between 0 and 1, and the device mask is rebuilt from it. The
		// global record is then updated so the change survives WriteDevice.
		iChannelItem.m_iPushChannel = iChannelItem.m_iPushChannel == 0 ? 1 : 0;
		m_iChildItems.get(groupPosition).set(childPosition, iChannelItem);
		
		ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
		iDeviceItem.m_lOpenPushChannel = GetPushChannel(iDeviceItem.m_lOpenPushChannel, iChannelItem.m_iChannel, iChannelItem.m_iPushChannel);
		m_iDeviceList.set(groupPosition, iDeviceItem);
		System.out.println("iDeviceItem.m_lOpenPushChannel = " + iDeviceItem.m_lOpenPushChannel);
		
		DeviceItem iDeviceItem2 = GlobalUnit.m_GlobalItem.getDeviceItem(iDeviceItem.m_strServerAddress);
		iDeviceItem2.m_lOpenPushChannel = iDeviceItem.m_lOpenPushChannel;
		GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem2);
		
		WriteDevice();
		handler.sendEmptyMessage(8193);
		return true;
	}
	
	// Reads the push bit of a channel from the binary form of the push mask
	private byte GetPushChannelState(long lPushChannel, int iChannelIndex){
		String strByte = Long.toBinaryString(lPushChannel);
		int iByteLength = strByte.length();
		// Bit N is read from the right of the binary string, counting from 1, so index 1 is the
		// lowest bit. For example, 5 becomes "101", so index 1 and index 3 give 1 and index 2
		// gives 0. An index longer than the string gives 0. Index 0 would read one past the end
		// and throw.
		return (iByteLength < iChannelIndex) ? (byte)0 : (byte)(strByte.charAt(iByteLength - iChannelIndex) - 48);
	}
}
