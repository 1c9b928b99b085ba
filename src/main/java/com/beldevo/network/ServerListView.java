package com.beldevo.network;

import java.util.ArrayList;

/**
 * Saves ServerOperationView's entry into the device list (GlobalUnit.m_GlobalItem) and its file.
 * Both return 1 when saved, 2 when another device has the name and 3 when another device has the
 * address.
 */
public class ServerListView {
	
	static int addOneServerListItem(ServerItem iItem) {
		if (GlobalUnit.m_GlobalItem.isExistServerName(iItem.m_strServerName, null)) {
			return 2;
		}
		if (GlobalUnit.m_GlobalItem.isExistItem(iItem.m_strServerAddress, 80, null)) {
			return 3;
		}
		DeviceItem iDeviceItem = new DeviceItem();
		SetDeviceItem(iDeviceItem, iItem);
		GlobalUnit.m_GlobalItem.AddDeviceItem(iDeviceItem);
		GlobalUnit.m_GlobalItem.WriteDevice();
		return 1;
	}
	
	/**
	 * Changes the device that has the entry's address, or, when the address was what changed,
	 * the one that has its name; 0 when neither is in the list.
	 */
	static int modifyOneServerListItem(ServerItem iItem) {
		ArrayList<DeviceItem> iDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress);
		for (int i = 0; iDeviceItem == null && i < iDeviceList.size(); i++) {
			if (iDeviceList.get(i).m_strServerName.equals(iItem.m_strServerName)) {
				iDeviceItem = iDeviceList.get(i);
			}
		}
		if (iDeviceItem == null) {
			return 0;
		}
		for (int i = 0; i < iDeviceList.size(); i++) {
			DeviceItem iOther = iDeviceList.get(i);
			if (iOther != iDeviceItem && iOther.m_strServerName.equals(iItem.m_strServerName)) {
				return 2;
			}
			if (iOther != iDeviceItem && iOther.m_strServerAddress.equals(iItem.m_strServerAddress)) {
				return 3;
			}
		}
		SetDeviceItem(iDeviceItem, iItem);
		GlobalUnit.m_GlobalItem.WriteDevice();
		return 1;
	}
	
	private static void SetDeviceItem(DeviceItem iDeviceItem, ServerItem iItem) {
		iDeviceItem.m_strServerName = iItem.m_strServerName;
		iDeviceItem.m_strServerAddress = iItem.m_strServerAddress;
		iDeviceItem.m_strUserName = iItem.m_strServerUser;
		iDeviceItem.m_strPassword = iItem.m_strServerPassword;
	}
}
