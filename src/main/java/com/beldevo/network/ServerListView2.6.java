package com.beldevo.network;
import android.os.Handler;
import android.os.Message;

import com.beltalia.network.R;
import com.beldevo.server.MyUtil;
import com.beldevo.skin.BaseAbsoluteLayout;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
	public ArrayList<ServerListItem> m_iDeviceList;
	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems;
	private FavoriteItem[] m_iFavoriteItems;
	private int m_iServerListType;
	private ListTypeAdapter m_pListViewAdapter;
	private ServerInterface m_iServerInterface;
	private LiveViewNew m_iLiveDelegate;
	Handler handler;
	
	// Sets (iChannelState != 0) or clears the bit of the given 1-based channel in the push channel mask.
	private long GetPushChannel(long lPushChannel,int iChannelIndex,int iChannelState)
	{
		long lResult = lPushChannel;
		iChannelIndex = iChannelIndex - 1;
		MyUtil mUtil = new MyUtil();
		byte[] testbyte = mUtil.long2bytes(lPushChannel);
		byte b = testbyte[(int)iChannelIndex/8];
		int index = iChannelIndex%8;
		String strByte = byteToBit(b);
		byte[] bitArray = strByte.getBytes();
		bitArray[7 - index] = (byte)((iChannelState == 0) ? '0' : '1');
		String strByte1 = "0";
		try {
			strByte1 = new String(bitArray,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strByte1 = Integer.toBinaryString((1 << 8) - 1);
		}
		System.out.println("strByte = " + strByte1);
		if(strByte1.charAt(0) == '0')
			testbyte[(int)iChannelIndex/8] = (byte)Integer.parseInt(strByte1,2);
		else
			testbyte[(int)iChannelIndex/8] = (byte)(Integer.parseInt(strByte1,2)-(1 << 8));
		
		lResult = mUtil.byte2long(testbyte);
		
		return lResult;
	}	
   
   public String byteToBit(byte b)
    {
     return "" +(int)((b >> 7) & 0x1) +
                (int)((b >> 6) & 0x1) + 
                (int)((b >> 5) & 0x1) +
                (int)((b >> 4) & 0x1) +
                (int)((b >> 3) & 0x1) +
                (int)((b >> 2) & 0x1) + 
                (int)((b >> 1) & 0x1) +
                (int)((b >> 0) & 0x1);
    }
	
	public void LoginDevice(boolean bCMSStatus)
	{
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem item = m_iDeviceList.get(i);	
			
			if(item.m_bLoginDevice)
				continue;
			
			if(bCMSStatus)
			{
				Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
				if(login != null)
				{
					login.startConnect();
				}else 
				{
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
					if(iDeviceItem != null)
					{
						Login(item.m_strServerName, item.m_strServerAddress, item.m_LocalAddress, item.m_strUserName, item.m_strPassword, item.m_iDeviceType, iDeviceItem.m_iSeverType, iDeviceItem.m_iServerDataPort);
					}
				}
			}else 
			{
				Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
				if(login != null)
				{
					login.ReleaseConnect();
				}
				onLoginSocketDisConnect(item.m_strServerAddress);
			}
		}
		if(!bCMSStatus)
		{
			GlobalUnit.m_GlobalItem.ExitCms();
			GetPlayerChannel();
		}
		if(m_pListViewAdapter != null)
		{
			m_pListViewAdapter.notifyDataSetChanged();
		}
	}
	void Login(String strServerName, String strServerAddress, String strLocalAddress, String strName, String strPassword, int iDeviceType, int iServerType, int iDataPort)
	{
		Thread thread = new Thread(){
			@Override
			public void run()
			{
				super.run();
				Login mLogin = new Login(getContext(), m_iServerInterface, strServerName, strServerAddress, strLocalAddress, strName, strPassword, false, 1, iDeviceType, iServerType, iDataPort);
				GlobalUnit.m_GlobalItem.addLoginItem(mLogin);
			}
		};
		thread.start();
	}

	@Override
	public void onLoginInformation(String strAddress, String username,
			int iChannelCount, boolean bDeviceLogin) {
		DeviceItem iItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem.m_strServerAddress.equals(strAddress))
			{
				iDeviceItem.m_bLogin = true;
				iDeviceItem.m_iTotalCount = iChannelCount;
				
				ArrayList<ServerChannelItem> list = new ArrayList<ServerChannelItem>();
				for(int j = 0; j < iChannelCount; j++)
				{
					ServerChannelItem channelItem = new ServerChannelItem();
					channelItem.m_iChannel = j + 1;
					channelItem.bFavState = (iDeviceItem.m_iFavoriteChannels[j] == 1) ? true : false;
					channelItem.m_strServerAddress = strAddress;
					channelItem.m_iServerType = iItem.m_iSeverType;
					list.add(channelItem);
					
					if(m_iServerListType == 50)
					{
						iDeviceItem.m_iPlayCount = (channelItem.bFavState) ? iDeviceItem.m_iPlayCount + 1 : iDeviceItem.m_iPlayCount;
					}
				}
				m_iChildItems.set(i, list);
				m_iDeviceList.set(i, iDeviceItem);
				Message msg=handler.obtainMessage();
				msg.obj = iDeviceItem;
				msg.what = 8195;
				handler.sendMessage(msg);
			}
		}	
		if(bDeviceLogin)
		{
			if(m_iLiveDelegate != null)
			{
				m_iLiveDelegate.DeviceOnline(strAddress);
			}
		}
	}

	@Override
	public void onLoginSocketDisConnect(String strAddress) {
		ServerListItem iItem = null;
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			iItem = m_iDeviceList.get(i);
			if(iItem == null)
				continue;
			if(strAddress.equals(iItem.m_strServerAddress))
			{
				iItem.m_bLogin = false;
				ArrayList<ServerChannelItem> list = m_iChildItems.get(i);
				if(m_iServerListType == 50)
				{
					for(int j = list.size() - 1; j >= 0; j--)
					{
						ServerChannelItem iChannelItem = list.get(j);
						if(!iChannelItem.bFavState)
						{
							list.remove(j);
						}
					}
				}
				else 
				{
					iItem.m_iPlayCount = 0;
					list.clear();
				}
				m_iDeviceList.set(i, iItem);
				m_iChildItems.set(i, list);
				Message msg=handler.obtainMessage();
				msg.obj = iItem;
				msg.what = 8194;
				handler.sendMessage(msg);
				break;
			}
		}	
		if(!GlobalUnit.m_bCMSStatus)
		{
			if(m_iLiveDelegate != null && iItem != null && iItem.m_bLoginDevice)
			{
				m_iLiveDelegate.ShowAlarmDeviceOffline(strAddress);
			}
		}
	}
	
	void WriteDevice()
	{
		try {
			FileWriter writer = new FileWriter(GlobalUnit.PATH+"/fav.txt", false);
			String strMessage = "";
			for(int i = 0; i < m_iDeviceList.size(); i++)
			{
				ServerListItem item = m_iDeviceList.get(i);
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
				if(item == null || iDeviceItem == null)
					continue;
				strMessage += item.m_strServerName + "#@#" + item.m_strServerAddress + "#@#"
								+ item.m_strUserName + "#@#" + item.m_strPassword + "#@#";
				for(int j = 0; j < item.m_iFavoriteChannels.length; j++)
				{
					strMessage += item.m_iFavoriteChannels[j] + "#@#";
				}
				strMessage += item.m_LocalAddress + "#@#";
				strMessage += item.m_iDeviceType + "#@#";
				strMessage += item.m_strMac + "#@#";
				strMessage += (item.m_bPushDevice ? 1 : 0) + "#@#";
				strMessage += (String.valueOf(item.m_lOpenPushChannel)) + "#@#";
				strMessage += (item.m_bOpenPushState ? 1 : 0) + "#@#";
				strMessage += (iDeviceItem.m_iSeverType + "#@#");
				strMessage += (iDeviceItem.m_iServerDataPort + "#@#");
				strMessage += "\r\n";
			}
			writer.write(strMessage);
			writer.close();
		} catch (IOException e) {
		}
	}
	
	void WriteFavorite()
	{
		GlobalUnit.m_GlobalItem.SetFavoriteList(m_iFavoriteItems);
		try {
			FileWriter writer = new FileWriter(GlobalUnit.PATH+"/favchannel.txt", false);
			String strMessage = "";
			for(int i = 0; i < m_iFavoriteItems.length; i++)
			{
				FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
				if(iFavoriteItem == null)
					continue;
				strMessage += iFavoriteItem.m_strFaviriteName + "#@#";
				strMessage += (iFavoriteItem.m_bGroupSelect ? 1 : 0) + "#@#";
				for(int j = 0; j < iFavoriteItem.m_iServerItem.size(); j++)
				{
					ServerListItem item = iFavoriteItem.m_iServerItem.get(j);
					if(item != null)
					{
						strMessage += item.m_strServerName + "#@#" + item.m_strServerAddress + "#@#"
								+ item.m_strUserName + "#@#" + item.m_strPassword + "#@#";
						for(int k = 0; k < item.m_iFavoriteChannels.length; k++)
						{
							strMessage += item.m_iFavoriteChannels[k] + "#@#";
						}
					}
					
					strMessage += "\r\n";
				}
				strMessage += "@@@\r\n";
			}
			writer.write(strMessage);
			writer.close();
		} catch (IOException e) {
		}
	}
	
	void RestoreDevice()
	{
		if(m_iDeviceList.size() >= 32)
		{
			showMessageBox(this.getResources().getString(R.string.Server_Manager_ServerList_Full));
		}else 
		{
			if(GlobalUnit.createSDCardFile("/Insight_backup.txt"))
			{
				String strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath + "/" + "Insight" + "/Insight_backup.txt");
				if(strContent == null)
					strContent = "";
				int iAddCount = 0;
				ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
				while(true)
				{
					String strFaveItem = "";
	 				int iIndex  = -1;
	 				iIndex = strContent.indexOf("\r\n");
					if(iIndex == -1)
						break;
					DeviceItem item = new DeviceItem();
					strFaveItem = strContent.substring(0,iIndex);
					strContent = strContent.substring(iIndex+2,strContent.length());
					
					// Fall back to the single "@" separator when "#@#" is not present
					String specString = "#@#";
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex==-1)
						specString="@";
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex == -1)
					{
						break;
					}
					item.m_strServerName = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strServerAddress = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strUserName = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strPassword = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					for(int i = 0; i < item.m_iFavoriteChannels.length; i++)
					{
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex == -1)
						{
							break;
						}
						int iFavChannel = 0;
						try
						{
							iFavChannel = Integer.parseInt(strFaveItem.substring(0, iIndex));
						}catch(NumberFormatException e){}
						item.m_iFavoriteChannels[i] = iFavChannel;
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());	
					}
					
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						item.m_strLocalAddress = strFaveItem.substring(0, iIndex);
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						try
						{
							item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0, iIndex));
						}catch(NumberFormatException e){item.m_iDeviceType = 0;}
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						item.m_strMac = strFaveItem.substring(0, iIndex);
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_bPushDevice = (Integer.parseInt(strFaveItem.substring(0, iIndex)) == 1) ? true : false;
							}catch(NumberFormatException e){}
						}
												
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0, iIndex));
							}catch(NumberFormatException e){}
							
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						}
					
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_bOpenPushState = (Integer.parseInt(strFaveItem.substring(0, iIndex)) == 1) ? true : false;
							}catch(NumberFormatException e){}
							
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
							
						}
						
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_iSeverType = Integer.parseInt(strFaveItem.substring(0, iIndex));
							}catch(NumberFormatException e){}
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
														
							iIndex = strFaveItem.indexOf(specString);
							if(iIndex != -1)
							{
								try
								{
									item.m_iServerDataPort = Integer.parseInt(strFaveItem.substring(0, iIndex));
								}catch(NumberFormatException e){}
								strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
							}
						}	
					}
					
					if(!GetExistDevice(item.m_strServerAddress))
					{
						iAddCount += 1;
						iDeviceList.add(item);
					}
				}
				if(this.m_iDeviceList.size() + iAddCount > 32)
				{
					ShowServerListFilterDialog(getContext(),iDeviceList);
					return;
				}else if(this.m_iDeviceList.size() + iAddCount <= 32 && iAddCount > 0)
				{
					for(int i = 0; i < iDeviceList.size(); i++)
					{
						DeviceItem item = iDeviceList.get(i);
						
						GlobalUnit.m_GlobalItem.AddDeviceItem(item);
						
						ServerListItem iServerItem = new ServerListItem();
						iServerItem.m_strServerName = item.m_strServerName;
						iServerItem.m_strServerAddress = item.m_strServerAddress;
						iServerItem.m_strUserName = item.m_strUserName;
						iServerItem.m_strPassword = item.m_strPassword;
						iServerItem.m_iFavoriteChannels = item.m_iFavoriteChannels;
						iServerItem.m_LocalAddress = item.m_strLocalAddress;
						iServerItem.m_iDeviceType = item.m_iSeverType;
						
						m_iDeviceList.add(iServerItem);
						m_iChildItems.add(new ArrayList<ServerChannelItem>());
						if(GlobalUnit.m_bCMSStatus)
						{
							Login(iServerItem.m_strServerName, iServerItem.m_strServerAddress, iServerItem.m_LocalAddress, iServerItem.m_strUserName, iServerItem.m_strPassword, iServerItem.m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
						}
					}
					showMessageBox(getResources().getString(R.string.Information_Import_Device_Succeed_1) + " " + iAddCount + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2));
					WriteDevice();
					handler.sendEmptyMessage(8193);
				}else if(iAddCount <= 0)
				{
					showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import));
				}
			}else 
			{
				showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import));
			}	
		}
	}
	public void RestoreDeviceAfterJudge(ArrayList<DeviceItem> devicelist)
	{
		if(devicelist !=null)
		{
			for(int i = 0; i < devicelist.size(); i++)
			{
				DeviceItem item = devicelist.get(i);
				
				GlobalUnit.m_GlobalItem.AddDeviceItem(item);
				
				ServerListItem iServerItem = new ServerListItem();
				iServerItem.m_strServerName = item.m_strServerName;
				iServerItem.m_strServerAddress = item.m_strServerAddress;
				iServerItem.m_strUserName = item.m_strUserName;
				iServerItem.m_strPassword = item.m_strPassword;
				iServerItem.m_iFavoriteChannels = item.m_iFavoriteChannels;
				
				m_iDeviceList.add(iServerItem);
				m_iChildItems.add(new ArrayList<ServerChannelItem>());
				if(GlobalUnit.m_bCMSStatus)
				{
					Login(iServerItem.m_strServerName, iServerItem.m_strServerAddress, iServerItem.m_LocalAddress, iServerItem.m_strUserName, iServerItem.m_strPassword, iServerItem.m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
				}
			}
			if(devicelist.size() > 0)
			{
				showMessageBox(getResources().getString(R.string.Information_Import_Device_Succeed_1) + " " + devicelist.size() + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2));
				WriteDevice();
				handler.sendEmptyMessage(8193);
			}else
			{
				showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import)); 
			}
		}
	}
	boolean GetExistDevice(String strAddress)
	{
		boolean bExist = false;
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem != null)
			{
				if(iDeviceItem.m_strServerAddress.equals(strAddress))
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	public void UpdateServerList()
	{
		handler.sendEmptyMessage(8193);
	}
	
	void ClickConfigure()
	{
		addTraversalUI();
	}
}
