package com.beldevo.network;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

/**
 * Device list screen whose buttons and title depend on the list type. m_iDeviceList and
 * m_iChildItems are parallel lists: index i of one describes the same device as index i of the
 * other.
 */
public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
	private int m_iServerListType;
	private ServerListInterface m_iDelegate;		

	private TextView m_pTitleView;
	private Button m_pAddView;
	private Button m_pRemainView;
	private Button m_pReturnView;
	private Button m_pRadarView;	
	private Button m_pBackupView;
	private Button m_pRestoreView;
	private Button m_pConfigureView;

	private LiveViewNew m_iLiveDelegate;
	public ArrayList<ServerListItem> m_iDeviceList;
	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems;

	private FavoriteItem[] m_iFavoriteItems;
	private int m_iFavoriteSelect;
	private int m_iFavoriteIndex;
	Handler handler;
	
	void ModifyFavoriteItem(String strAddress, int iIndex, boolean bSelect)
	{		
		// Favorite groups live in a fixed array of 10 slots, and -1 means no group is open. Any
		// other out-of-range index is skipped here rather than thrown.
		if(m_iFavoriteIndex != -1 && m_iFavoriteIndex < 10)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
			if(iFavoriteItem != null)
			{
				ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
				boolean bFound = false;
				for(int i = 0; i < iServerItems.size(); i ++)
				{
					ServerListItem iServerItem = iServerItems.get(i);
					if(iServerItem != null &&iServerItem.m_strServerAddress.equals(strAddress))
					{
						// Channels are 1-based while the array is 0-based, so channel 1 maps to
						// slot 0. An iIndex of 0 or above the array length throws.
						iServerItem.m_iFavoriteChannels[iIndex - 1] = bSelect ? 1 : 0;
						iServerItems.set(i, iServerItem);
						bFound = true;
						break;
					}
				}
				
				// The device is not in this group yet, so a new item is built from the device list
				// entry. Its favorite channels are copied slot by slot, so later edits to the
				// group do not touch the device entry.
				if(bFound == false)
				{
					ServerListItem iSource = GetDeviceItem(strAddress);
					if(iSource != null)
					{
						ServerListItem iServerItem = new ServerListItem();
						iServerItem.m_strServerName = iSource.m_strServerName;
						iServerItem.m_strServerAddress = iSource.m_strServerAddress;
						iServerItem.m_strUserName = iSource.m_strUserName;
						iServerItem.m_strPassword = iSource.m_strPassword;
						iServerItem.m_bLogin = iSource.m_bLogin;
						iServerItem.m_bFavItem = iSource.m_bFavItem;
						iServerItem.m_bPlayStatus = iSource.m_bPlayStatus;
						iServerItem.m_iPlayCount = iSource.m_iPlayCount;
						iServerItem.m_iTotalCount = iSource.m_iTotalCount;
						for(int i = 0; i < iSource.m_iFavoriteChannels.length; i++)
						{
							iServerItem.m_iFavoriteChannels[i] = iSource.m_iFavoriteChannels[i];
						}
						iServerItem.m_bLoginDevice = iSource.m_bLoginDevice;
						iServerItems.add(iServerItem);				
					}
				}
				
				iFavoriteItem.m_iServerItem = iServerItems;
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;	
			}
			
			// The group-selected flag is only kept up to date for the active group. The group
			// counts as selected exactly when it still holds at least one favorite channel.
			if(m_iFavoriteSelect == m_iFavoriteIndex)
			{
				if(GetFavChanCountInCMS(m_iFavoriteIndex) == 0)
				{
					// If the slot was null, iFavoriteItem is null here and this line throws.
					iFavoriteItem.m_bGroupSelect = false;		
				}
				else
				{
					iFavoriteItem.m_bGroupSelect = true;	
				}
				
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;
			}
			
			// The change is persisted before the delegate is notified, so a listener that reloads
			// favorites sees the new state.
			WriteFavorite();
			
			if(m_iDelegate != null)
			{
				m_iDelegate.OnModifyFavorite(iFavoriteItem.m_strFaviriteName, GetFavChanCountInCMS());
			}
		}
	}
	
	public void SetServerListType(int type) {
		// 10 main menu - Settings - Device Manager 
		// 20, 30, 40 choose channel
		// 50 favorite group
		// 60 bottom - serverlist
		// 70 main menu - Settings - channel settings
		// 80 main menu - Settings - push setting
		m_iServerListType = type;	
		// Every button is reset to visible first, so each type below only has to hide what it does
		// not use. Switching types therefore never leaves buttons hidden by the previous type.
		m_pAddView.setVisibility(View.VISIBLE);
		m_pRemainView.setVisibility(View.VISIBLE);
		m_pReturnView.setVisibility(View.VISIBLE);
		m_pBackupView.setVisibility(View.VISIBLE);
		m_pRestoreView.setVisibility(View.VISIBLE);
		if(GlobalUnit.m_bTraversalVizable)
		{
			m_pConfigureView.setVisibility(View.VISIBLE);
		}
		m_pTitleView.setCursorVisible(false); 
		m_pTitleView.setEnabled(false);
		
		if(m_iServerListType == 10)
		{
			// 10 main menu - Settings - Device Manager 
			m_pRemainView .setVisibility(View.INVISIBLE);
			GetDefaultChannel();
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
		}
		else if(m_iServerListType == 20)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 30)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 40)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			// Type 40 counts played channels and starts at zero. GetPlayerChannel refreshes the
			// count later.
			SetRemainText(0);
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 50)
		{
			// 50 favorite group, title is editable
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			
			m_pTitleView.setEnabled(true);
			// Needs m_iFavoriteIndex to point at a non-null slot, so SetFavoriteIndex must run
			// before type 50 is set.
			m_pTitleView.setText(m_iFavoriteItems[m_iFavoriteIndex].m_strFaviriteName);
			SetRemainText(GetFavChanCountInCMS());
		}
		else if(m_iServerListType == 60)
		{
			//60 bottom -  serverlist
			m_pRemainView .setVisibility(View.INVISIBLE);
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
		}
		else if(m_iServerListType == 70)
		{
			// 70 main menu - Settings -channel settings
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Setting_Fav_CH));
			// The count comes from the single logged-in device. With none logged in, the count
			// shown is zero.
			int iIndex = GetLoginDeviceIndex();
			if(iIndex != -1)
			{
				SetRemainText(GetFavChanCountOutCMS(iIndex));
			}
			else
			{
				SetRemainText(0);
			}
		}
		else if(m_iServerListType ==  80)
		{
			// 80 main menu - Settings -push setting
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView .setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Push_Setting));
		}
		// This message is what makes the handler refresh the list after the type changes.
		handler.sendEmptyMessage(8193);	
	}

	public int GetServerListType() {
		return m_iServerListType;
	}
	
	void DeleteFavoriteItem(String strAddress)
	{
		// Walks all 10 group slots. In each group, only the first entry with this address is
		// removed.
		for(int i = 0; i < 10; i++)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
			if(iFavoriteItem != null)
			{
				ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;			
				for(int j= 0; j < iServerItems.size(); j++)
				{
					ServerListItem iConfigureItem = iServerItems.get(j);
					if(iConfigureItem != null && iConfigureItem.m_strServerAddress.equals(strAddress))
					{
						for(int k = 0; k < iConfigureItem.m_iFavoriteChannels.length; k++)
						{
							if(iConfigureItem.m_iFavoriteChannels[k] == 1)
							{
								// Each favorite channel of the removed device is subtracted from
								// the group's cached channel count, so the count stays equal to
								// the number of set flags.
								iFavoriteItem.iFavCHCount--;
							}
						}					
						
						iServerItems.remove(j);
						iFavoriteItem.m_iServerItem = iServerItems;
						break;
					}
				}
				
			}
			m_iFavoriteItems[i] = iFavoriteItem;
		}
		
		WriteFavorite();	
	}
	
	void SetFavoriteChannel(String strAddress, int iChannel, boolean bSelect)
	{		
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iServerItem = m_iDeviceList.get(i);
			if(iServerItem.m_strServerAddress.equals(strAddress))
			{
				// A logged-in device already has its channel rows, so only their flags change. An
				// offline device has no rows, so a row is added on select. Deselecting an offline
				// device adds nothing, and any row added earlier stays in place.
				if(iServerItem.m_bLogin)
				{
					for(int j = 0; j < m_iChildItems.get(i).size(); j++)
					{
						ServerChannelItem iChildItem = m_iChildItems.get(i).get(j);
						if(iChildItem.m_iChannel == iChannel)
						{
							iChildItem.bFavState = bSelect;
							m_iChildItems.get(i).set(j, iChildItem);
						}
					}
				}
				else
				{
					if(bSelect)
					{
						ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iServerItem.m_strServerAddress;
						iChannelItem.m_iChannel = iChannel;	
						iChannelItem.bFavState = bSelect;
						items.add(iChannelItem);
						m_iChildItems.set(i, items);
					}
				}
				// The play count only goes up on select and is never decremented on deselect.
				iServerItem.m_iPlayCount = bSelect ? iServerItem.m_iPlayCount + 1 : iServerItem.m_iPlayCount;
				iServerItem.m_iFavoriteChannels[iChannel - 1] = bSelect ? 1 : 0;				
				m_iDeviceList.set(i, iServerItem);
			}
		}
	}
	
	public void SetPlayerChannel(String strAddress, int iChannel)
	{		
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{			
			ServerListItem iServerItem = m_iDeviceList.get(i);
			// Only logged-in devices are touched. Each call toggles the play status, so calling
			// twice for the same channel turns it back off.
			if(iServerItem.m_bLogin && iServerItem.m_strServerAddress.equals(strAddress))
			{
				iServerItem.m_iPlayCount = iServerItem.m_iPlayCount + 1;
				ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					if(iChannelItem.m_iChannel == iChannel)
					{
						iChannelItem.m_bPlayStatus = !iChannelItem.m_bPlayStatus;
						items.set(j, iChannelItem);
					}
				}
				
				m_iDeviceList.set(i, iServerItem);
				m_iChildItems.set(i, items);
			}
		}
	}
	
	ServerListItem GetDeviceItem(String strAddress)
	{
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem != null && iDeviceItem.m_strServerAddress.equals(strAddress))
			{
				return iDeviceItem;
			}
		}
		
		return null;
	}
	
	public ArrayList<ServerChannelItem> GetFavoriteItems(int iIndex)
	{
		ArrayList<ServerChannelItem> iFavoriteItems = new ArrayList<ServerChannelItem>();
		// In CMS mode the favorites come from the chosen group (iIndex must name a non-null slot).
		// Otherwise they come from every device flagged as the login device.
		if(GlobalUnit.m_bCMSStatus)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
			ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
			for(int j = 0; j < iServerItems.size(); j++)
			{
				ServerListItem iDeviceItem = iServerItems.get(j);
				for(int k = 0; k < iDeviceItem.m_iFavoriteChannels.length; k++)
				{
					if(iDeviceItem.m_iFavoriteChannels[k] == 1)
					{
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iDeviceItem.m_strServerAddress;
						// Converts the 0-based slot back to a 1-based channel number, so slot 3
						// becomes channel 4.
						iChannelItem.m_iChannel = k + 1;
						iFavoriteItems.add(iChannelItem);
					}
				}
			}
			return iFavoriteItems;
		}

		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);	
			if(iDeviceItem.m_bLoginDevice)
			{
				for(int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++)
				{
					if(iDeviceItem.m_iFavoriteChannels[j] == 1)
					{
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iDeviceItem.m_strServerAddress;
						iChannelItem.m_iChannel = j + 1;
						iFavoriteItems.add(iChannelItem);
					}
				}
			}			
		}
		
		return iFavoriteItems;
	}
	
	public int GetLoginDeviceIndex() {
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem item = m_iDeviceList.get(i);
			if(item != null && item.m_bLoginDevice){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Rebuilds play and favorite state in three steps: clear everything, mark the default channels
	 * as playing, then copy the stored favorites. The order matters because the clearing step
	 * allocates the new 64-slot favorite arrays that the last step fills.
	 */
	public void GetDefaultChannel()
	{
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{			
			ServerListItem iServerItem = m_iDeviceList.get(i);
			iServerItem.m_iPlayCount = 0;
			iServerItem.m_iFavoriteChannels = new int[64];
			ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
			if(iServerItem.m_bLogin)
			{
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					iChannelItem.m_bPlayStatus = false;
					iChannelItem.bFavState = false;
					items.set(j, iChannelItem);
				}
			}
			else
			{
				// Rows of an offline device are dropped, since they only exist to hold favorite
				// selections.
				items.clear();
			}
	
			m_iDeviceList.set(i, iServerItem);
			m_iChildItems.set(i, items);
		}
		
		ArrayList<DefaultChannel> items  = GlobalUnit.m_DefaultList;
		if(items != null)
		{
			for(int i = 0; i < items.size(); i++)
			{
				DefaultChannel iItem = items.get(i);
				SetPlayerChannel(iItem.m_strServerAddress, iItem.m_iChannel);
			}
		}
		
		ArrayList<DeviceItem> pDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();	
		for(int i = 0; i < pDeviceList.size(); i++)
		{
			DeviceItem pDeviceItem = pDeviceList.get(i);
			if(pDeviceItem != null)
			{
				// Assumes the global device list lines up index for index with m_iDeviceList and
				// is no longer than it.
				ServerListItem iServerItem = m_iDeviceList.get(i);
				
				for(int j = 0; j < pDeviceItem.m_iFavoriteChannels.length; j++)
				{
					iServerItem.m_iFavoriteChannels[j] = pDeviceItem.m_iFavoriteChannels[j];
				}
				m_iDeviceList.set(i, iServerItem);
				
				ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
				for(int j = 0; j < iChildItems.size(); j++)
				{
					ServerChannelItem iChildItem = iChildItems.get(j);
					// Child row j is matched to favorite slot j, which assumes a logged-in
					// device's rows are ordered by channel starting at 1.
					iChildItem.bFavState = iServerItem.m_iFavoriteChannels[j] == (0x01) ? true : false;				
					iChildItems.set(j, iChildItem);
				}
				m_iChildItems.set(i, iChildItems);				
			}
		}
	}
	
	/**
	 * Same rebuild as GetDefaultChannel, except the playing channels come from the live view
	 * rather than the default list.
	 */
	public void GetPlayerChannel()
	{
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iServerItem = m_iDeviceList.get(i);
			iServerItem.m_iPlayCount = 0;
			iServerItem.m_iFavoriteChannels = new int[64];
			ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
			if(iServerItem.m_bLogin)
			{
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					iChannelItem.m_bPlayStatus = false;
					iChannelItem.bFavState = false;
					items.set(j, iChannelItem);
				}
			}
			else
			{
				items.clear();
			}
	
			m_iDeviceList.set(i, iServerItem);
			m_iChildItems.set(i, items);
		}
		
		if(m_iLiveDelegate != null)
		{
			ArrayList<ServerChannelItem> items = m_iLiveDelegate.GetPlayerVideo();		
			if(items != null)
			{
				for(int i = 0; i < items.size(); i++)
				{
					ServerChannelItem iItem = items.get(i);
					SetPlayerChannel(iItem.m_strServerAddress, iItem.m_iChannel);
				}
			}
		}
		
		ArrayList<DeviceItem> pDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();	
		for(int i = 0; i < pDeviceList.size(); i++)
		{
			DeviceItem pDeviceItem = pDeviceList.get(i);
			if(pDeviceItem != null)
			{
				ServerListItem iServerItem = m_iDeviceList.get(i);
				
				for(int j = 0; j < pDeviceItem.m_iFavoriteChannels.length; j++)
				{
					iServerItem.m_iFavoriteChannels[j] = pDeviceItem.m_iFavoriteChannels[j];
				}
				m_iDeviceList.set(i, iServerItem);
				
				ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
				for(int j = 0; j < iChildItems.size(); j++)
				{
					ServerChannelItem iChildItem = iChildItems.get(j);
					iChildItem.bFavState = iServerItem.m_iFavoriteChannels[j] == (0x01) ? true : false;				
					iChildItems.set(j, iChildItem);
				}
				m_iChildItems.set(i, iChildItems);				
			}
		}
		
		// Only the channel-choice screen of type 40 shows the played-channel count.
		if(m_iServerListType  == 40 )
		{
			int iCount = GetPlayChannelCount();
			SetRemainText(iCount);
		}
	}
	
	void SetRemainText(int iSelCount)
	{
		if(m_pRemainView != null)
		{
			m_pRemainView.setText(getResources().getString(R.string.Configure_OK)+"("+iSelCount+")");
		}
	}
	
	public void SetFavoriteIndex(int iIndex)
	{
		// The device data is refreshed first so that SetFavoriteChannel below finds current
		// devices and child rows.
		UpdateDeviceData();
		FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
		if(iFavoriteItem != null)
		{
			ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
			for(int i = 0; i < iServerItems.size(); i++)
			{
				ServerListItem iServerItem = iServerItems.get(i);
				if(iServerItem != null)
				{
					for(int j = 0; j < iServerItem.m_iFavoriteChannels.length; j++)
					{
						// Applies every slot, both set and clear, so favorites from a previously
						// opened group are overwritten for devices in this group.
						SetFavoriteChannel(iServerItem.m_strServerAddress, j+1, iServerItem.m_iFavoriteChannels[j] == 1);
					}
				}
			}
		}	
		
		// The index is stored only after the group is loaded. A null slot still becomes the
		// current index.
		m_iFavoriteIndex = iIndex;	
	}
	
	public void SetFavoriteSelect(int iSelect)
	{
		// Moves the selected flag from the old group to the new one. When iSelect is -1, that
		// index into the array throws.
		if(iSelect != m_iFavoriteSelect)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[iSelect];
			if(iFavoriteItem != null)
			{
				iFavoriteItem.m_bGroupSelect = true;
				m_iFavoriteItems[iSelect] = iFavoriteItem;
			}
			
			if(m_iFavoriteSelect != -1)
			{
				iFavoriteItem = m_iFavoriteItems[m_iFavoriteSelect];
				if(iFavoriteItem != null)
				{
					iFavoriteItem.m_bGroupSelect = false;
					m_iFavoriteItems[m_iFavoriteSelect] = iFavoriteItem;
				}
			}
		}
		m_iFavoriteSelect = iSelect;
		WriteFavorite();
	}
}
