/*
 * Keeps the app's in-memory list of saved devices, their background logins and ten favorite
 * groups, and saves them to and loads them from text files. ReadDevice, WriteDevice, BackupDevice
 * and RestoreDevice share one line format: each device is one line ending in "\r\n", with fields
 * joined by "#@#", or by "@" in older files. ReadFavDevice and WriteFavorite store each favorite
 * group as a name and group flag, then one server line per member, closed by "@@@\r\n". Most
 * lookups match devices by server address, while MAC address decides where new items are inserted.
 * Connections are closed on short-lived threads so the caller never waits on network teardown.
 */
package com.beldevo.network;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds three pieces of shared state: the device list, the list of Login objects, and the favorite
 * group array. Lookups read the device list and file loads replace its contents.
 */
public class GlobalUnitItem {
	/**
	 * Ordered device list shown to the app. WriteDevice saves it in this order, and AddDeviceItem
	 * places a new item before an existing one with the same MAC.
	 */
	private ArrayList<DeviceItem> 		m_DeviceList =  new ArrayList<DeviceItem>(); // save all menu item list
	private LoginInterface				m_LoginInterface;
	/**
	 * Background Login objects, at most one per server address because addLoginItem skips
	 * duplicates; other methods find entries by GetServerAddress.
	 */
	private ArrayList<Login>			m_LoginList =  new ArrayList<Login>();
	/**
	 * Fixed ten slots. ReadFavDevice fills them in file order, and WriteFavorite skips null slots.
	 */
	private FavoriteItem[]				m_iFavoriteItems = new FavoriteItem[10];
	
	String m_strClassName = "GlobalUnitItem "; 
	/**
	 * Receives callbacks from setDeviceItem(Login, DeviceItem) and OnSocketDisconnect; both check
	 * for null, so this may stay unset.
	 */
	void setLoginInterface(LoginInterface loginInterface)
	{
		m_LoginInterface = loginInterface;	
	}
	
	/**
	 * Resolves the current device from the address held in GlobalUnit.m_strServerAddress, so it
	 * returns null until that address matches a list entry.
	 */
	public DeviceItem getCurrentDevice()
	{
		DeviceItem iCurrentItem = getDeviceItem(GlobalUnit.m_strServerAddress);
		
		return iCurrentItem;
	}
	
	/**
	 * Makes the given item current by storing its address globally, then copies its identity
	 * fields into the stored entry with that address. The stored object is kept, not replaced, so
	 * its connection, login state and channel count stay as they were. A null argument or an
	 * address not in the list changes only the global address (or nothing when null).
	 */
	public void setCurrentDevice(DeviceItem iCurrentItem)
	{
		if ( iCurrentItem != null )
		{
			// This must come before getCurrentDevice, which looks the item up by this global
			// address.
			GlobalUnit.m_strServerAddress = iCurrentItem.m_strServerAddress;
			DeviceItem deviceitem = getCurrentDevice();
			if ( deviceitem != null )
			{
				// The lookup matched on this same address, so this test passes whenever a stored
				// entry was found.
				if ( deviceitem.m_strServerAddress.equals(iCurrentItem.m_strServerAddress ) )
				{
					deviceitem.m_iSeverType = iCurrentItem.m_iSeverType;
					deviceitem.m_strMac = iCurrentItem.m_strMac;
					deviceitem.m_strDeviceName = iCurrentItem.m_strDeviceName;
					deviceitem.m_iDeviceID = iCurrentItem.m_iDeviceID;
					deviceitem.m_iSoftVersion = iCurrentItem.m_iSoftVersion;
					deviceitem.m_iSoftBuildDate = iCurrentItem.m_iSoftBuildDate;
					deviceitem.m_iDeviceType = iCurrentItem.m_iDeviceType;
				}
				setDeviceItem(deviceitem);				
			}
		}
	}
	
	
	
	
	/**
	 * Rebuilds the device list from fav.txt, one device per "\r\n"-terminated line. Text after the
	 * last line break is ignored. A line missing its name, address or user separator ends parsing,
	 * and that line and every later line are dropped.
	 */
	void ReadDevice(){ // read all menu item from file
		if (GlobalUnit.createFile("/fav.txt")) { 
			String str = GlobalUnit.ReadFile(GlobalUnit.PATH+"/fav.txt");
			
			if (str == null)
				str = "";
			
			// The list can be null only if setDeviceList was handed null, which it refuses, so
			// this recreates the list defensively before it is cleared.
			if ( m_DeviceList == null )
			{
				m_DeviceList = new ArrayList<DeviceItem>();
			}
			m_DeviceList.clear();
			
			//parse a line save in file
			while (true) {
				
				int iIndex = str.indexOf("\r\n"); 
			
				if ( iIndex == -1 )
					break;
				DeviceItem item = new DeviceItem();
			
				String str0 = str.substring(0, iIndex); 
				
				str = str.substring(iIndex + "\r\n".length(), str.length());

				// older files use "@" as the field separator
				String strSpecial = "#@#";
				// Picks the separator per line: a line with no "#@#" is read as an older
				// "@"-separated line, so each line may use either style.
				if (str0.indexOf(strSpecial) == -1 ) {
					strSpecial = "@";
				}

				// Name, address and user name are required. Each step cuts the text at the next
				// separator and keeps the remainder for the next field.
				iIndex = str0.indexOf(strSpecial); 
										// Parse Device Name
				if ( iIndex == -1 )
					break;
			
				item.m_strServerName = str0.substring(0, iIndex);
			
 
				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				iIndex = str0.indexOf(strSpecial); // Parse IP or NDVRID (Server
													// Address)
				if ( iIndex == -1 )
					break;
							
				item.m_strServerAddress = str0.substring(0, iIndex);

				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				iIndex = str0.indexOf(strSpecial); // Parse User Name
				
				if ( iIndex == -1 )
					break;
				item.m_strUserName = str0.substring(0, iIndex);

				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				iIndex = str0.indexOf(strSpecial); // Parse Password
				
				// With no separator after the password, the whole remainder is the password and
				// every later field keeps its DeviceItem default. This reads short records that
				// stop at the password.
				if ( iIndex == -1 )
					item.m_strPassword = str0;
				else
				{
					item.m_strPassword = str0.substring(0, iIndex);

					str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

					// Reads up to one value per slot of m_iFavoriteChannels. A non-numeric value
					// stores 0, and running out of separators leaves the remaining slots as they
					// were.
					for (int c = 0; c < item.m_iFavoriteChannels.length; c++) { //Parse Favorite channel number
						iIndex = str0.indexOf(strSpecial);
						
						if ( iIndex == -1 )
							break;
						try{
						item.m_iFavoriteChannels[c] = Integer.parseInt(str0.substring(0, iIndex)); 
						
						} catch(NumberFormatException e){
							item.m_iFavoriteChannels[c] = 0;
						}
						   
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					}
					
					// An empty local address field, where the separator sits at position 0, leaves
					// the item's default local address instead of storing an empty string.
					iIndex = str0.indexOf(strSpecial);
											// Parse local address information
					if ( iIndex != -1 && iIndex != 0 )
						item.m_strLocalAddress = str0.substring(0, iIndex);
								
					str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					
					iIndex = str0.indexOf(strSpecial);
											// Parse device type  information
					if ( iIndex != -1 )
					{
						try	{
							item.m_iDeviceType = Integer.parseInt(str0.substring(0, iIndex)); 				
							} catch(NumberFormatException e){
									item.m_iDeviceType = 0;
								}						
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					}
					
					// MAC, push flag, push channel mask, push state, server type and data port are
					// read only when the MAC field is present, so shorter lines keep defaults for
					// all of them. Each numeric field that fails to parse keeps its default.
					iIndex = str0.indexOf(strSpecial);
											// Parse device mac information
					if ( iIndex != -1 )
					{
						item.m_strMac = str0.substring(0, iIndex); 				
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						
						iIndex = str0.indexOf(strSpecial);
						// Parse push device information
						if ( iIndex != -1 )
						{
							try	{
								item.m_bPushDevice = Integer.parseInt(str0.substring(0, iIndex))==1; 				
								} catch(Exception e){
									}						
						}
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						
						iIndex = str0.indexOf(strSpecial);
						// Parse push channel number
						if ( iIndex != -1 )
						{
							try	{
								item.m_lOpenPushChannel = Long.parseLong(str0.substring(0, iIndex)); 				
								} catch(NumberFormatException e){
									}						
							str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						}
						
						iIndex = str0.indexOf(strSpecial);
						// Parse push channel state
						if ( iIndex != -1 )
						{
							try	{
								item.m_bOpenPushState = Integer.parseInt(str0.substring(0, iIndex)) == 1; 				
								} catch(NumberFormatException e){
									}						
							str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						}
						
						iIndex = str0.indexOf(strSpecial);
						
						if ( iIndex != -1 )
						{
							try	{
								item.m_iSeverType = Integer.parseInt(str0.substring(0, iIndex)); 					
								} catch(NumberFormatException e){}						
							str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
							iIndex = str0.indexOf(strSpecial);
							if ( iIndex != -1 )
							{
								try	{
									item.m_iServerDataPort = Integer.parseInt(str0.substring(0, iIndex)); 					
									} catch(NumberFormatException e){}						
								str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
							}
						}
					}
				}
				
				// The item is added even when later optional fields were missing, so a line cut
				// short after the password still makes a device.
				m_DeviceList.add(item); 

	
			}
			// Adds one default device from GlobalUnit only on the first app start and only when
			// the file gave no devices. Nothing is written back here.
			if ( m_DeviceList.size() == 0 && GlobalUnit.m_bFirstEnterApp )
			{
				DeviceItem item = new DeviceItem();
				
				item.m_strServerName = GlobalUnit.m_strDefServerName;
				item.m_strServerAddress = GlobalUnit.m_strDefServerAddress;
				item.m_strUserName = GlobalUnit.m_strDefUserName;
				item.m_strPassword = GlobalUnit.m_strDefPassword;
				
				m_DeviceList.add(item);
			}
		}
	}
	
	
	
	/**
	 * Creates the Login on a new thread and registers it through addLoginItem. If a login for the
	 * same address is already listed, the new object is not kept, and the caller is not told
	 * either way.
	 */
	void Login(final String strServerName,final String strServerAddress,final String localAddress,final int iServerPort,final String strName,final String strPassword, final int iDeviceType, final int iServerType, final int ilocalDataPort )
	{
		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
  				Login mLogin = new Login(null,null,strServerName,strServerAddress,localAddress,strName,strPassword, true,1,iDeviceType,iServerType, ilocalDataPort);
  				addLoginItem(mLogin);
			}
		};
		thread.start();
	}
	
	
	/**
	 * Loads favorite groups from favchannel.txt in the layout written by WriteFavorite. Each
	 * "@@@\r\n"-terminated record fills the next slot of m_iFavoriteItems. If no record is found,
	 * ten default groups are created and saved.
	 */
	void ReadFavDevice(){ // read all favorite items from file
		if (GlobalUnit.createFile("/favchannel.txt")) { 
			String str = GlobalUnit.ReadFile(GlobalUnit.PATH+"/favchannel.txt");
			int iTop = 0;
			//parse a line save in file
			while (true) {
				FavoriteItem iFavoriteItem = new FavoriteItem();
				
				// The group end marker comes first. The text before it holds the group header and
				// its member lines, each ending in "\r\n".
				int iIndex = str.indexOf("@@@\r\n"); 
			
				if ( iIndex == -1 )
					break;
	
				String str0 = str.substring(0, iIndex); 
				
				str = str.substring(iIndex + "@@@\r\n".length()); 
				
				// older files use "@" as the field separator
				String strSpecial = "#@#";
				// As in ReadDevice, the separator is chosen per record. An empty group, saved as
				// "Name#@#0#@#", still contains "#@#" and keeps the new separator.
				if (str0.indexOf(strSpecial) == -1 ) {
					strSpecial = "@";
				}
				iIndex = str0.indexOf(strSpecial); 
										// Parse Favorite Name
				if ( iIndex == -1 )
					break;
			
				iFavoriteItem.m_strFaviriteName = str0.substring(0, iIndex);
			
				str0 = str0.substring(iIndex + strSpecial.length()); 

				// Only the text "1" sets the group flag. Any other number clears it, and a
				// non-number leaves the default.
				iIndex = str0.indexOf(strSpecial); // Parse Group select State
				
				if ( iIndex == -1 )
					break;
				try	{
					iFavoriteItem.m_bGroupSelect = Integer.parseInt(str0.substring(0, iIndex)) == 1; 				
				} catch(NumberFormatException e){}
				str0 = str0.substring(iIndex + strSpecial.length());

				// After the header, the rest is split into member lines. For "Name#@#0#@#" nothing
				// is left, so the group gets an empty list.
				ArrayList<ServerListItem> iItemList = new ArrayList<ServerListItem>();
				while (true) 
				{
					// A member line missing any of its four text fields ends the member loop, and
					// later members in that group are dropped.
					iIndex = str0.indexOf("\r\n"); 
				
					if ( iIndex == -1 )
						break;
					
					String str1 = str0.substring(0, iIndex);
					
					str0 = str0.substring(iIndex +"\r\n".length());
	
					ServerListItem item = new ServerListItem();
			
					iIndex = str1.indexOf(strSpecial); 
					if ( iIndex == -1 )
						break;
				
					item.m_strServerName = str1.substring(0, iIndex);
				
					str1 = str1.substring(iIndex + strSpecial.length()); 
	
					iIndex = str1.indexOf(strSpecial);   // Parse IP or NDVRID (Server Address)
					if ( iIndex == -1 )
						break;
				
					item.m_strServerAddress = str1.substring(0, iIndex);
					str1 = str1.substring(iIndex + strSpecial.length()); 
	
					iIndex = str1.indexOf(strSpecial); 	// Parse User Name
					if ( iIndex == -1 )
						break;	
					item.m_strUserName = str1.substring(0, iIndex);
	
					str1 = str1.substring(iIndex + strSpecial.length()); 
	
					iIndex = str1.indexOf(strSpecial); // Parse Password
					if ( iIndex == -1 )
						break;
	
					item.m_strPassword = str1.substring(0, iIndex);
					str1 = str1.substring(iIndex + strSpecial.length()); 
	
					for (int c = 0; c < item.m_iFavoriteChannels.length; c++)
					{ 						//Parse Favorite channel number
						iIndex = str1.indexOf(strSpecial);
						if ( iIndex == -1 )
							break;
					
						try{
							item.m_iFavoriteChannels[c] = Integer.parseInt(str1.substring(0, iIndex)); 
						
						} catch(NumberFormatException e){
							}
						str1 = str1.substring(iIndex + strSpecial.length(), str1.length());
						}													
					iItemList.add(item);
		
				}
				if ( iFavoriteItem.m_bGroupSelect )
				{
							
				}
				
				iFavoriteItem.m_iServerItem = iItemList;
				// The slot index grows with each record read, and no earlier slot is cleared
				// first.
				m_iFavoriteItems[iTop] = iFavoriteItem;
				iTop++;
			}
					
			// When no record was read, each slot gets a fresh group named from
			// GlobalUnit.m_strFavoriteNames[i], and the file is rewritten so later loads find
			// them.
			if ( iTop == 0 )
			{
				for ( int i = 0; i < 10; i++ )
				{
					FavoriteItem iItem = new FavoriteItem();
					iItem.m_strFaviriteName = GlobalUnit.m_strFavoriteNames[i];
					m_iFavoriteItems[i] = iItem;
				}
				WriteFavorite();
			}
		}
	}
	
	/**
	 * Writes every non-null favorite group to favchannel.txt, overwriting the file. It first hands
	 * the array to GlobalUnit.m_GlobalItem. IO errors are swallowed, so a failed write leaves no
	 * sign.
	 */
	void WriteFavorite()
	{
		GlobalUnit.m_GlobalItem.SetFavoriteList(m_iFavoriteItems);
		
		try {
			FileWriter fw;

			fw = new FileWriter(GlobalUnit.PATH+"/favchannel.txt", false);
			try {
			String str = "";
			for ( int i = 0; i < m_iFavoriteItems.length; i++ )
			{
				FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
				if ( iFavoriteItem == null )
					continue;
				
				// Header first: name, then 1 or 0 for the group flag. ReadFavDevice reads them
				// back in this order.
				str += iFavoriteItem.m_strFaviriteName + "#@#";
				
				if ( iFavoriteItem.m_bGroupSelect )
					str += 1 + "#@#";
				else
					str += 0 + "#@#";
				
				// Each member becomes one "\r\n" line of name, address, user, password and every
				// favorite channel value. A null member still writes an empty line.
				for ( int j = 0; j < iFavoriteItem.m_iServerItem.size(); j++ )
				{
					ServerListItem iServerListItem = iFavoriteItem.m_iServerItem.get(j);
					if ( iServerListItem != null )
					{
						str += iServerListItem.m_strServerName + "#@#";
						str += iServerListItem.m_strServerAddress + "#@#";
						str += iServerListItem.m_strUserName + "#@#";
						str += iServerListItem.m_strPassword + "#@#";
						
						for ( int k = 0; k < iServerListItem.m_iFavoriteChannels.length; k++ )
						{
							str += iServerListItem.m_iFavoriteChannels[k] + "#@#";
						}
					}
					str += "\r\n";
				}
				// Closes the group. For a group with no members the record is just
				// "Name#@#0#@#@@@\r\n".
				str += "@@@\r\n";
			}
			fw.write(str);
			} finally {
				fw.close();
			}
		} catch (IOException e) {
		}		
	}
	
	/**
	 * Returns the connection of the first device whose address and user name both match, or null.
	 * The port is not compared.
	 */
	public ServerBase getServerBase(String strServerAddress,int iPort,String strUserName )
	{
		ServerBase mServerClient = null;
		if ( m_DeviceList != null )
		{
			for ( int i = 0; i < m_DeviceList.size(); i++ )
			{
				DeviceItem item;
				item = m_DeviceList.get(i);
				if ( strServerAddress.equals(item.m_strServerAddress) && item.m_strUserName.equals(strUserName) )
				{
					mServerClient = item.m_ServerClient;
					break;
				}				
			}
		}
		
		return mServerClient;	
	}
	
	/**
	 * Returns the live list itself, not a copy, so changes made by the caller change this object's
	 * state.
	 */
	public ArrayList<DeviceItem> getDeviceList() // get all menu item to app
	{
		if ( m_DeviceList == null )
		{
			m_DeviceList = new ArrayList<DeviceItem>();
		}
		return m_DeviceList;
	}
	
	/**
	 * Replaces the list by reference. A null argument is ignored, so the field stays non-null.
	 */
	public void setDeviceList(ArrayList<DeviceItem> iDeviceList) // set all menu items from app
	{
		if ( iDeviceList != null )
		{			
			m_DeviceList = iDeviceList;
		}
	}
	
	/**
	 * Returns the live array, so writing to its slots changes the groups WriteFavorite will save.
	 */
	public FavoriteItem[] GetFavoriteList() // get all Favoritelist item to app
	{
		return m_iFavoriteItems;
	}
	
	/**
	 * Stores the array by reference without checking null or length. WriteFavorite calls this on
	 * GlobalUnit.m_GlobalItem.
	 */
	public void SetFavoriteList( FavoriteItem[]  iFavoriteItems) // set all Favoritelist items from app
	{
		m_iFavoriteItems = iFavoriteItems;
	}
	
	/**
	 * Walks the list in order and returns the first non-null item flagged as the login device, or
	 * null.
	 */
	public DeviceItem getLoginDevice() // get the first item marked as login device
	{
		if ( m_DeviceList != null && m_DeviceList.size() > 0 )
		{
			for ( int i = 0; i < m_DeviceList.size(); i++ )
			{
				DeviceItem iDeviceItem = m_DeviceList.get(i);
				if ( iDeviceItem != null && iDeviceItem.m_bLoginDevice )
				{
					return iDeviceItem;
				}
			}
		}
		return null;
	}
	/**
	 * Only the upper bound is checked, so the index must not be negative.
	 */
	public DeviceItem getDeviceItem(int index) // get a menu item from index 
	{
		
		if (m_DeviceList != null && index < m_DeviceList.size())
	
			return m_DeviceList.get(index);
		else
			return null;
	}

	/**
	 * Returns the index of the first item with this exact address, or -1. The port is not used.
	 */
	public int getDeviceItemIndex(String strServerAddress,int iPort )
	{
		if ( m_DeviceList == null )
			return -1;
		
		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem item;
			item = m_DeviceList.get(i);
			if ( item.m_strServerAddress.equals(strServerAddress))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Stores an updated item and tells the login interface. For a login-device item with a MAC
	 * match at index i, the new item is inserted at i, takes over that entry's favorite channels,
	 * and the first later entry with the same address is removed. Otherwise every entry with the
	 * same address is replaced, each passing its favorites on. Returns false only for a null item.
	 */
	public boolean setDeviceItem(Login login,DeviceItem iItem) 
	{
		if ( iItem == null )
			return false;
		
		boolean bAdd = false;
		int iIndex = -1;
		// Inserting at the MAC match pushes the old entry to i+1. The address scan below, which
		// starts at i+1, then removes that old entry when its address matches.
		if ( iItem.m_bLoginDevice )
		{
			for ( int i = 0; i < m_DeviceList.size(); i++ )
			{	
				DeviceItem iDeviceItem = m_DeviceList.get(i);
				
				if ( iItem != null && iItem.m_strMac.equals(iDeviceItem.m_strMac) )
				{
					iIndex = i;
					iItem.m_iFavoriteChannels = iDeviceItem.m_iFavoriteChannels;
					m_DeviceList.add(i,iItem);
					bAdd = true;
					break;
				}
			}	
		}
			// With no insert, for example an item that is not the login device or has no MAC
			// match, the else branch only replaces and never adds, so an unknown address changes
			// nothing.
			if ( bAdd )
			{
				for ( int j = iIndex + 1; j < m_DeviceList.size(); j++ )
				{
					DeviceItem iDeviceItem = m_DeviceList.get(j);
					if ( iItem != null && iItem.m_strServerAddress.equals(iDeviceItem.m_strServerAddress ))
					{
						m_DeviceList.remove(j);
						break;
					}
				}
			}
			else
			{
				for ( int i = 0; i < m_DeviceList.size(); i++ )
				{
					DeviceItem item;

					item = m_DeviceList.get(i);
					if ( item.m_strServerAddress.equals(iItem.m_strServerAddress) )
					{
						iItem.m_iFavoriteChannels = item.m_iFavoriteChannels;
						m_DeviceList.set(i,iItem);
					}
				}
			}
		
		// Sent even when no entry was changed. The last argument is always false here.
		if ( m_LoginInterface != null)
			m_LoginInterface.onLoginInformation(iItem.m_strServerAddress, iItem.m_strUserName, iItem.m_iTotalChannelCount, false);
		return true;
	}
	 
	/**
	 * Replaces every entry whose address equals the item's address. Favorite channels are not
	 * carried over, unlike setDeviceItem(Login, DeviceItem).
	 */
	public void setDeviceItem(DeviceItem iItem) 
	{		
		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem item = m_DeviceList.get(i);
				
			if ( item.m_strServerAddress.equals(iItem.m_strServerAddress) )
			{
				m_DeviceList.set(i,iItem);
			}
		}		
	}
	
	/**
	 * Returns the first non-null item with exactly this address (case-sensitive), or null.
	 */
	public DeviceItem getDeviceItem(String strServerAddress ) // get a menu item from server address 
	{			
		if (m_DeviceList  != null) {
			for (int i = 0; i < m_DeviceList.size(); i++) {
				DeviceItem item;
	
				item = m_DeviceList.get(i);
	
	
				if (item == null)
					continue;
				
				if (item.m_strServerAddress.equals(strServerAddress))
	
					return item;
			}
		}	 
	
		return null;
	}
	
	/**
	 * Same search as getLoginDevice: the first non-null item flagged as the login device.
	 */
	public DeviceItem getLoginDeviceItem() // get the item marked as login device
	{			
		if (m_DeviceList  != null) {
			for (int i = 0; i < m_DeviceList.size(); i++) {
				DeviceItem item;
				item = m_DeviceList.get(i);
				if (item == null)
					continue;
				
				if (item.m_bLoginDevice == true)
					return item;
			}
		}	 
	
		return null;
	}

	/**
	 * Matches the connection by its server address and returns that device's display name, or null
	 * if none matches.
	 */
	public String getServerName(ServerBase mServerClient) { // get the server name of a connection
		if ( m_DeviceList == null)
			return null;
		
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item;

			item = m_DeviceList.get(i);

			if (item == null)
				continue;

			if (item.m_strServerAddress.equals(mServerClient.GetServerAddress()))
				return item.m_strServerName;

		}
		return null;
	}
	
	/**
	 * Reports whether another device already uses strServerName. With iItem null every entry
	 * counts. Otherwise entries whose name equals iItem's own name are skipped, so keeping an
	 * item's current name is not reported as a clash.
	 */
	public boolean isExistServerName(String strServerName,ServerListItem iItem ) {  // whether Server Name is exist 
		
		if ( m_DeviceList == null )
			return false;
		
		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem item = m_DeviceList.get(i);
			if ( iItem == null )
			{
				if ( item.m_strServerName.equals(strServerName) )
					return true;
			}
			else if ( !item.m_strServerName.equals( iItem.m_strServerName ) )
			{
				if ( item.m_strServerName.equals(strServerName) )
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports whether another device already uses this address, skipping entries with iItem's own
	 * address when iItem is given. The port argument is not used.
	 */
	public boolean isExistItem(String strServerAddress,int strPort,DeviceItem iItem) 
	{  // whether NVR ID is exist
		 
		if ( m_DeviceList == null )
			return false;
		

		// An address with no dot is upper-cased before comparing, so "abc123" matches a stored
		// "ABC123". Dotted addresses are compared as given.
		if ( strServerAddress.indexOf(".") == -1 )
			strServerAddress = strServerAddress.toUpperCase();
		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem item = m_DeviceList.get(i);
			if ( iItem == null )
			{
				if ( item.m_strServerAddress.equals(strServerAddress) )
					return true;
			}
			else if ( !iItem.m_strServerAddress.equals(item.m_strServerAddress))
			{
				if ( item.m_strServerAddress.equals(strServerAddress))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes items with the given device's address, closes each one's connection on a background
	 * thread, and drops the Login for that address.
	 */
	public void ClearItem(DeviceItem iDeviceItem) {

		if (m_DeviceList == null)
			return;
		if (iDeviceItem == null)
			return;

		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem item = m_DeviceList.get(i);
			if (item == null)
				continue;
			if (item.m_strServerAddress.equals(iDeviceItem.m_strServerAddress)) 
			{
				m_DeviceList.remove(i);
				
				if ( item.m_ServerClient != null )
					CloseServerConnect(item.m_ServerClient);
				
				deleteLoginItem(item.m_strServerAddress);
			}
		}
	}

	/**
	 * An index at or past the end is ignored. Nothing is closed or logged out here.
	 */
	public void ClearItem(int index) { // clear a a menu item from index
		
		if (m_DeviceList == null || m_DeviceList.size() <= index)
			return;
		
		m_DeviceList.remove(index);
	}

	/**
	 * Clears both the device list and the login list. Connections and login timers are left alone.
	 */
	public void ClearItem() { // clear all menu items
		if ( m_DeviceList != null )
			m_DeviceList.clear();
		if ( m_LoginList != null )
			m_LoginList.clear();
	}
 
	/**
	 * Starts an asynchronous close for every connection, then empties both lists. The closes may
	 * still be running when this returns.
	 */
	public void CloseConnection() {

		if (m_DeviceList != null) {				
			for (int i = 0; i < m_DeviceList.size(); i++) {
				DeviceItem item;
				item = m_DeviceList.get(i);
				if (item == null)
					continue;

				if (item.m_ServerClient != null)
					CloseServerConnect(item.m_ServerClient);
			}
			ClearItem();
		}
		
	}

	
	
	/**
	 * Calls CloseAllResource on a new thread, so slow teardown never blocks the caller. Unlike
	 * CloseConnect, this releases all of the connection's resources.
	 */
	public void CloseServerConnect(final ServerBase mServerClient) { // Close Connection	
		
		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				
				if ( mServerClient != null )
				{
					mServerClient.CloseAllResource();
				}
			}};
			thread.start();
			
	}
	
	/**
	 * Closes the connection of every item with this display name and resets it to logged out with
	 * zero channels. The items stay in the list.
	 */
	public void CloseConnection(String strServerName) { // Close Connection
		
			for (int i = 0; i < m_DeviceList.size(); i++) {
				DeviceItem item;
				item = m_DeviceList.get(i);
				if (item == null)
					continue;
				
				if ( item.m_strServerName.equals(strServerName))
				{
					if (item.m_ServerClient != null)
						CloseServerConnect(item.m_ServerClient);
					
					item.m_bLoginState = false;
					item.m_iTotalChannelCount = 0;
					item.m_ServerClient = null;
					m_DeviceList.set(i,item); 
				}
			}
			
	}

	/**
	 * Logs out every device except the login device. It closes their connections, stops their
	 * Login timers and resets their state, but the Login entries stay in the list.
	 */
	public void ExitCms() { // Close connections of all non-login devices
		
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item;
			item = m_DeviceList.get(i);
			if (item == null || item.m_bLoginDevice )
				continue;
			
			
			if (item.m_ServerClient != null)
				CloseConnect(item.m_ServerClient);
			
			// Login entries are keyed by server address, so this passes the address even though
			// the parameter is named as a server name.
			Login login = GetLoginItem(item.m_strServerAddress);
			
			if ( login != null )
			{
				login.ReleaseTimer();				
			}
			
			item.m_bLoginState = false;
			item.m_iTotalChannelCount = 0;
			item.m_ServerClient = null;
			m_DeviceList.set(i,item); 
		}
	}
	
	/**
	 * Calls CloseConnection, not CloseAllResource, on a new thread. ExitCms uses this lighter
	 * close.
	 */
	void CloseConnect(final ServerBase mServerClient) { // Close Connection
		
		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				if ( mServerClient != null )
					mServerClient.CloseConnection();
			}
		};
		thread.start();
	}

	/**
	 * Builds a new ServerListItem from the device matching the connection's address, so the caller
	 * gets a separate object and not the stored DeviceItem.
	 */
	public ServerListItem getServerItem(ServerBase mServerClient) { // build a server list item from a connection
		if ( m_DeviceList == null )
			return null;
		
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item;
			item = m_DeviceList.get(i);
			if (item == null)
				continue;

			if (item.m_strServerAddress.equals(mServerClient.GetServerAddress())) {
				
				ServerListItem iDeviceItem = new ServerListItem();
				int iDeviceType = item.m_iDeviceType;

				iDeviceItem.setItem(item.m_strServerName, item.m_strServerAddress,item.m_strLocalAddress, item.m_strUserName, item.m_strPassword,true,false,iDeviceType,item.m_strMac,item.m_bPushDevice,item.m_lOpenPushChannel,item.m_bOpenPushState);
				 
				 return iDeviceItem;
			}
		}
		return null;
	}

	/**
	 * Returns the stored item whose address equals the connection's address. A null connection
	 * returns null at once.
	 */
	public DeviceItem getDeviceItem(ServerBase mServerClient) { // get the device item of a connection
		if ( mServerClient == null )
			return null;
		
		if ( m_DeviceList == null )
			return null;
		
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item;
	
			item = m_DeviceList.get(i);
	
	
			if (item == null)
				continue;
			
			if (item.m_strServerAddress.equals(mServerClient.GetServerAddress()))
	
				return item;
		}
		return null;
	}	
	
	/**
	 * Walks the tree below strPath and deletes every file. Directories are entered but not
	 * deleted, so the folder structure stays. A path that is not a directory gives a null listing
	 * and nothing happens.
	 */
	public void ClearAllFile(String strPath)  //Recursively delete all files under the given path
						{
							File file = new File(strPath);
	
							File[] subFile = file.listFiles();
	
							if (subFile != null)
							{
								for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++)
								{
									if (subFile[iFileLength].isDirectory()){
	
										ClearAllFile(subFile[iFileLength].getAbsolutePath());
									}
	
									else{
										subFile[iFileLength].delete();
										
									}						
								}				
							}
						}	 

	/**
	 * Only the first item with this name is checked. It counts as logged in only when it reports
	 * more than zero channels.
	 */
	public boolean isLogin(String strServerName) {
		
		if ( m_DeviceList == null )
			return false;
		
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item ;
			item = m_DeviceList.get(i);
			if (item == null)
				continue;
			
			if (item.m_strServerName.equals(strServerName)) {
				
				if ( item.m_iTotalChannelCount > 0 )
					return true;
				else
					return false;
			}
		}
		return false;
	}
	
	/**
	 * For example, with list [A(mac1), B(mac2)], adding C with mac2 gives [A, C, B], while C with
	 * mac3 gives [A, B, C]. Null entries are skipped when matching.
	 */
	public void AddDeviceItem( DeviceItem iItem ) // Insert before an item with the same mac, otherwise append
	{
		

		boolean bAdd =false;
		for ( int i = 0; i < m_DeviceList.size(); i++ )
		{
			DeviceItem iDeviceItem = m_DeviceList.get(i);

			if ( iDeviceItem != null && iDeviceItem.m_strMac.equals(iItem.m_strMac) )
			{
				m_DeviceList.add(i,iItem);
				bAdd = true;
				break;
			}
		}	
		if ( !bAdd )		
			m_DeviceList.add(iItem);
		
	}
	/**
	 * Keeps one Login per server address. A second login for the same address is dropped, and the
	 * first one stays.
	 */
	public void addLoginItem(Login login)
	{
		for ( int i= 0; i < m_LoginList.size(); i++ )
		{
			Login iLogin = m_LoginList.get(i);
			if ( login.GetServerAddress().equals(iLogin.GetServerAddress()))
				return;
		}
		m_LoginList.add(login);
	}
	/**
	 * Stops the timer of the first listed Login with the same address and removes it. The passed
	 * object itself is not touched.
	 */
	public void deleteLoginItem(Login login)
	{
		for ( int i= 0; i < m_LoginList.size(); i++ )
		{
			Login iLogin = m_LoginList.get(i);
			if ( login.GetServerAddress().equals(iLogin.GetServerAddress()))
			{
				iLogin.ReleaseTimer();
				m_LoginList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * The argument is compared with GetServerAddress, so callers pass a server address.
	 */
	public void deleteLoginItem(String strServerName)
	{
		for ( int i= 0; i < m_LoginList.size(); i++ )
		{
			Login iLogin = m_LoginList.get(i);
			if ( iLogin.GetServerAddress().equals(strServerName))
			{
				iLogin.ReleaseTimer();
				m_LoginList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Calls ReleaseTimerAndExit on every login, then empties the list.
	 */
	public void closeLogin()
	{
		for ( int i= 0; i < m_LoginList.size(); i++ )
		{
			Login iLogin = m_LoginList.get(i);
			if ( iLogin != null )
			{
				iLogin.ReleaseTimerAndExit();
			}
		}
		m_LoginList.clear();
	}
	/**
	 * Looks up by server address, skipping null entries. Returns null when no login exists for it.
	 */
	public Login GetLoginItem(String strServerName)
	{
		
		if ( m_LoginList != null )
		{
			for ( int i= 0; i < m_LoginList.size(); i++ )
			{
				Login iLogin = m_LoginList.get(i);
				if ( iLogin == null )
					continue;
				if ( iLogin.GetServerAddress().equals(strServerName))
				{
					return iLogin;
				}
			}
		}
		return null;
	}
	/**
	 * Only the first item flagged as the login device is compared. The address must match exactly.
	 */
	public boolean IsLoginDevice(String strServerAddress)
	{
		DeviceItem iDeviceItem = getLoginDevice();
		if ( iDeviceItem != null && iDeviceItem.m_strServerAddress.equals(strServerAddress) )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Resets the first item with this address to disconnected, notifies the login interface, then
	 * asks its Login to connect again. So a dropped socket triggers a reconnect whenever a Login
	 * exists for that address.
	 */
	public void OnSocketDisconnect(String strServerAddress )
	{
		for (int i = 0; i < m_DeviceList.size(); i++) {
			DeviceItem item ;
			item = m_DeviceList.get(i);
			
			if (item.m_strServerAddress.equals(strServerAddress)) {
				item.m_ServerClient = null;
				item.m_bLoginState = false;
				item.m_iTotalChannelCount = 0;
				m_DeviceList.set(i, item);
				break;
			}
		}	 
		if ( m_LoginInterface != null )
			m_LoginInterface.onLoginSocketDisConnect(strServerAddress);
		
		// The reconnect runs after the state reset and the callback, so listeners see the
		// disconnected state before any new connection starts.
		Login iLogin = GetLoginItem(strServerAddress);
		
		if ( iLogin != null )
		{
			iLogin.ConnectServer();
		}
	}
	
	/**
	 * Writes the device list to Insight/Insight_backup.txt on the SD card in the same layout as
	 * WriteDevice. Returns true only when the file was created and fully written, and false if
	 * creation fails or any IO error occurs.
	 */
	public boolean BackupDevice(){ // write all menu items to sdcard
		boolean bFlag = false;
		try {
			if (GlobalUnit.createSDCardFile("/Insight_backup.txt")) {
				
				FileWriter fw;
				fw = new FileWriter(GlobalUnit.m_SdcardPath+"/"+"Insight"+"/Insight_backup.txt", false);
				String str = "";
				for (int i = 0; i < m_DeviceList.size(); i++) {
				
					DeviceItem item;
				
					item = m_DeviceList.get(i);
					
					if (item == null)
											
						continue;
					
					str += item.m_strServerName + "#@#";
					
					str += item.m_strServerAddress + "#@#";
					
					str += item.m_strUserName + "#@#";
				
					str += item.m_strPassword + "#@#";
				
					// One value per favorite-channel slot. RestoreDevice reads them back in this
					// order.
					for (int j = 0; j < item.m_iFavoriteChannels.length; j++) {
					
						str += item.m_iFavoriteChannels[j] + "#@#";
					
					}
					
					str += item.m_strLocalAddress + "#@#";
					
					str += item.m_iDeviceType + "#@#";
					
					str += item.m_strMac + "#@#";
										
					str += (item.m_bPushDevice ? 1 : 0) + "#@#";
					
					str += item.m_lOpenPushChannel + "#@#";
										
					str += (item.m_bOpenPushState ? 1 : 0) + "#@#";				
					str += item.m_iSeverType + "#@#";
					str += item.m_iServerDataPort + "#@#";
					
				
					str += "\r\n";
				
				}
				try {
					fw.write(str);
				} finally {
					fw.close();
				}
				bFlag = true;
			}
			return bFlag;
		} catch (IOException e) {

		}
		return false;

	}
	
	/**
	 * Reads Insight_backup.txt and adds each parsed device whose address is not already in the
	 * list, using AddDeviceItem so MAC-based insertion applies. Returns how many devices were
	 * added and saves the list to fav.txt only when at least one was added. A backup with no new
	 * addresses returns 0 and writes nothing.
	 */
	public int RestoreDevice(){ // read all menu from sdcard
		int iTop = 0;
		if (GlobalUnit.createSDCardFile("/Insight_backup.txt")) { 
			String str = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath+"/"+"Insight"+"/Insight_backup.txt");
			
			if (str == null)
				str = "";
			
			//parse a line save in file
			while (true) {
				
				int iIndex = str.indexOf("\r\n");
			
				if ( iIndex == -1 ) 
					break;
	
				DeviceItem item = new DeviceItem();
			
				String str0 = str.substring(0, iIndex);
				
				str = str.substring(iIndex + "\r\n".length(), str.length());

				// older files use "@" as the field separator
				String strSpecial = "#@#";
				if (str0.indexOf(strSpecial) == -1 ) {
					strSpecial = "@";
				}

				iIndex = str0.indexOf(strSpecial);
										// Parse Device Name
				if ( iIndex == -1 ) 
					break;
			
				item.m_strServerName = str0.substring(0, iIndex);
			
 
				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				iIndex = str0.indexOf(strSpecial); // Parse IP or NDVRID (Server
													// Address)
				if ( iIndex == -1 ) 
					break;
							
				item.m_strServerAddress = str0.substring(0, iIndex);

				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				iIndex = str0.indexOf(strSpecial); // Parse User Name
				
				if ( iIndex == -1 ) 
					break;

				item.m_strUserName = str0.substring(0, iIndex);

				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				// Unlike ReadDevice, a line without a separator after the password ends the whole
				// restore, not just that line's optional fields.
				iIndex = str0.indexOf(strSpecial); // Parse Password
				
				if ( iIndex == -1 ) 
					break;

				item.m_strPassword = str0.substring(0, iIndex);

				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());

				for (int c = 0; c < item.m_iFavoriteChannels.length; c++) { //Parse Favorite channel number
					iIndex = str0.indexOf(strSpecial);
					
					if ( iIndex == -1 ) 
						break;
					try{
					item.m_iFavoriteChannels[c] = Integer.parseInt(str0.substring(0, iIndex)); 
					
					} catch(NumberFormatException e){
					}
					   
					str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
				}
				
				// Unlike ReadDevice, an empty local address field is stored as an empty string
				// instead of being skipped.
				iIndex = str0.indexOf(strSpecial);
										// Parse local address information
				if ( iIndex != -1 ) 
					item.m_strLocalAddress = str0.substring(0, iIndex);
				
				
				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
				
				iIndex = str0.indexOf(strSpecial);
				// Parse device type  information
				if ( iIndex != -1 ) 
				{
					try	{
						item.m_iDeviceType = Integer.parseInt(str0.substring(0, iIndex)); 				
						} catch(NumberFormatException e){
							item.m_iDeviceType = 0;
							}						
				}
				str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
				
				iIndex = str0.indexOf(strSpecial);
										// Parse device mac information
				if ( iIndex != -1 ) 
				{
					item.m_strMac = str0.substring(0, iIndex); 				
					str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					
					iIndex = str0.indexOf(strSpecial);
					// Parse push device information
					if ( iIndex != -1 ) 
					{
						try	{
							item.m_bPushDevice = Integer.parseInt(str0.substring(0, iIndex))==1; 				
							} catch(Exception e){
								}						
					}
					str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					
					iIndex = str0.indexOf(strSpecial);
					// Parse push channel number
					if ( iIndex != -1 ) 
					{
						try	{
							item.m_lOpenPushChannel = Long.parseLong(str0.substring(0, iIndex)); 				
							} catch(NumberFormatException e){
								}
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					}
					
					iIndex = str0.indexOf(strSpecial);
					// Parse push channel state
					if ( iIndex != -1 ) 
					{
						try	{
							item.m_bOpenPushState = Integer.parseInt(str0.substring(0, iIndex)) == 1; 				
							} catch(NumberFormatException e){
								}						
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
					}

					iIndex = str0.indexOf(strSpecial);
					
					if ( iIndex != -1 )
					{
						try	{
							item.m_iSeverType = Integer.parseInt(str0.substring(0, iIndex)); 					
							} catch(NumberFormatException e){}						
						str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						iIndex = str0.indexOf(strSpecial);
						if ( iIndex != -1 )
						{
							try	{
								item.m_iServerDataPort = Integer.parseInt(str0.substring(0, iIndex)); 					
								} catch(NumberFormatException e){}						
							str0 = str0.substring(iIndex + strSpecial.length(), str0.length());
						}
					}
				}
				
				// Duplicates are checked by exact address only, so restoring the same backup twice
				// adds each device once.
				if ( !GetExistDevice(item.m_strServerAddress) )
				{
					iTop++;
					AddDeviceItem(item); 
				}
			}

			if ( iTop > 0 )
				WriteDevice();
		}	
		return iTop;
	}
	
	  /**
	   * Overwrites fav.txt with one "\r\n" line per non-null device, in the layout ReadDevice
	   * parses. IO errors are swallowed.
	   */
	  void WriteDevice()
	    {
			try {
				FileWriter fw;

				fw = new FileWriter(GlobalUnit.PATH+"/fav.txt", false);
				try {
				String str = "";
				for (int i = 0; i < m_DeviceList.size(); i++) {
				
					DeviceItem item;
				
					item = m_DeviceList.get(i);
					
					if (item == null)											
						continue;
										
					str += item.m_strServerName + "#@#";
						
					str += item.m_strServerAddress + "#@#";
					
					str += item.m_strUserName + "#@#";
				
					str += item.m_strPassword + "#@#";
				
					for (int j = 0; j < item.m_iFavoriteChannels.length; j++) {
					
						str += item.m_iFavoriteChannels[j] + "#@#";
					
					}
					
					str += item.m_strLocalAddress + "#@#";
					str += item.m_iDeviceType + "#@#";
					str += item.m_strMac + "#@#";
										
					str += (item.m_bPushDevice ? 1 : 0) + "#@#";
					str += item.m_lOpenPushChannel + "#@#";
										
					str += (item.m_bOpenPushState ? 1 : 0) + "#@#";
					str += item.m_iSeverType + "#@#";
					str += item.m_iServerDataPort + "#@#";
					
					str += "\r\n";
				
				}
				fw.write(str);
									
				} finally {
					fw.close();
				}
				} catch (IOException e) {

				}

	    }
	  
	  /**
	   * Exact, case-sensitive address comparison that skips null entries. Unlike isExistItem,
	   * there is no upper-casing.
	   */
	  boolean GetExistDevice(String strServerAddress ) // whether a device with this server address exists
		{
		  
		  for ( int i = 0; i < m_DeviceList.size(); i++ )
		  {
			  DeviceItem iDeviceItem = m_DeviceList.get(i);
			  if ( iDeviceItem == null || !iDeviceItem.m_strServerAddress.equals(strServerAddress))
				  continue;
			  
			  return true;
		  }
		  
		  return false;
		  
		}
	  
	  	/**
	  	 * Adds "(n)" with the next counter value until no device has the name. For example, if
	  	 * "Cam" and "Cam(1)" exist, "Cam" gives "Cam(1)" on the first pass, "Cam(2)" on the next,
	  	 * and "Cam(2)" is returned.
	  	 */
	  	public String GetDistinctServerName (String servername)
		{
			String strDistinctName = servername;
	
			boolean isExist = false;
			int i = 0;
			int j = 0;
			do
			{
				isExist = false;
				for ( i  = 0; i < m_DeviceList.size(); i++ )
				{
					DeviceItem iDeviceItem = m_DeviceList.get(i);
					if( iDeviceItem.m_strServerName.equals(strDistinctName))
					{
						isExist = true;
						j++;
						strDistinctName = servername+"("+String.valueOf(j)+")";
						break;
					}
				}
			}while( isExist );
			return strDistinctName;
		}
	  	
	  	/**
	  	 * Returns the first non-null item with this exact MAC, or null.
	  	 */
	  	public DeviceItem getDeviceItemFromMac(String strMac) // get a device item from mac
	  	{
	  		if ( m_DeviceList == null )
	  			return null;
	  		
	  		for ( int i = 0; i < m_DeviceList.size(); i++ )
	  		{
	  			DeviceItem iDeviceItem = m_DeviceList.get(i);
	  			
	  			if ( iDeviceItem == null )
	  				continue;
	  			
	  			else if ( iDeviceItem.m_strMac.equals(strMac) )
	  				return iDeviceItem;
	  		}
	  		
	  		return null;
	  	}
	  	
	  	/**
	  	 * Finds the first item with this MAC and tests one bit of its push mask, with channel 1 as
	  	 * the lowest bit. A channel of 0 or less, an unknown MAC, or a channel beyond the highest
	  	 * set bit returns false.
	  	 */
	  	public boolean GetPushChannelState(String strMac,int iChannel) // whether push is open for a channel (bit iChannel-1 of the mask)
	    {
	  		if ( m_DeviceList == null )
	  			return false;
	  		
	  		if ( iChannel <= 0 )
	  			return false;
	  		
	  		for ( int i = 0; i < m_DeviceList.size(); i++ )
	  		{
	  			DeviceItem iDeviceItem = m_DeviceList.get(i);
	  			if ( iDeviceItem != null && iDeviceItem.m_strMac.equals(strMac) )
	  			{
	  			
	  				// The binary string has no leading zeros. For a mask of 5 it is "101", so
	  				// channels above 3 fail the length check and return false.
	  				String strState = Long.toBinaryString(iDeviceItem.m_lOpenPushChannel);
	  				
	  				if ( strState.length() >= iChannel )
	  				{

	  					// Turns the channel number into a string position counted from the right.
	  					// With "101", channel 1 gives position 2 ('1', true) and channel 2 gives
	  					// position 1 ('0', false).
	  					iChannel = strState.length() - iChannel;
	  				
		  				if ( strState.charAt(iChannel) == '1')
		  					return true;
		  				else
		  					return false;
	  				}
	  				else
	  					return false;
	  			}
	  		}
	  		return false;
	    }
}
