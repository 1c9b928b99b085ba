package com.beldevo.network;

import android.os.Handler;
import android.widget.AbsoluteLayout;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
	private AbsoluteLayout m_iBaseLayout;
	
	public ArrayList<ServerListItem> m_iDeviceList;
	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems;
	private int m_iServerListType;
	private FavoriteItem [] m_iFavoriteItems;

	private ServerListInterface m_iDelegate;
	private LiveViewNew m_iLiveDelegate;

	private int m_iModifyIndex;
	private int m_iSelectCount;
	private int m_iFavoriteIndex;
	
	private RadarLayout m_iRadarLayout;
	public boolean m_bRadar;
	Handler handler;

	void ClickRadar()
	{
		if(m_iBaseLayout!= null)
		{
			m_iBaseLayout.setVisibility(INVISIBLE); 
		}
		
		m_iRadarLayout = new RadarLayout(this,getContext());
		this.addView(m_iRadarLayout,new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,
        		 this.getLayoutParams().height,0,0));
		m_iRadarLayout.SetupLayout();
		
		m_bRadar = true;
	}
	
	public void ClearRadar()
	{
		if(m_iBaseLayout != null){
			m_iBaseLayout.setVisibility(VISIBLE); 
		}
		
		m_bRadar = false;
	}
	
	public void StopRadarSearch()
	{
		if(m_iRadarLayout != null)
		{
			m_iRadarLayout.StopRadarSearch();
			m_iRadarLayout = null;
		}
		m_bRadar = false;
	}
	
	public boolean getRadarStatus()
	{
		return m_bRadar;
	}
	
	void ClickBackup()
	{
		String strMessage = getResources().getString(R.string.Information_Sure_To_Backup);
		showMessageBox(strMessage,4099);
	}
	
	void ClickRestore()
	{
		RestoreDevice();
	}

	void ClickRemain()
	{
		int iPlayCount = 0;
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				// list types 50 and 70 select by favorite state, the others by play state
				boolean isSelect = (m_iServerListType != 50 &&  m_iServerListType != 70)? iItem.m_bPlayStatus : iItem.bFavState;
				if(isSelect){
					iPlayCount++;
				}				
			}
		}
		if(!GlobalUnit.m_bBestPlayAlert && iPlayCount > 9){
			String strText = getContext().getString(R.string.ServerList_Over_Best_Play); 
			showMessageBox(strText,32769);
			return;
		}
		else if(iPlayCount <= 0){
			String strText = getContext().getString(R.string.ServerList_Select_Null_Online_CH_Alert); 
			showMessageBox(strText);
			return;
		}
		PlayRemainChannels();
	}

	void PlayRemainChannels()
	{
		ArrayList<ServerChannelItem> iPlayItems = new ArrayList<ServerChannelItem>();
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				boolean isSelect = (m_iServerListType != 50 &&  m_iServerListType != 70)? iItem.m_bPlayStatus : iItem.bFavState;
				if(isSelect){
					iPlayItems.add(iItem);
				}
			}
		}
		if (m_iDelegate != null) {
			m_iDelegate.OnChoiceClick(iPlayItems);
		}
		
		if( GlobalUnit.m_bCMSStatus && m_iServerListType == 50 )
		{
			if( iPlayItems.size()>0 && m_iFavoriteIndex != -1 ){
				for( int i=0; i<m_iFavoriteItems.length; i++)
				{
					FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
					if( iFavoriteItem.m_bGroupSelect ){
						iFavoriteItem.m_bGroupSelect = false;
						m_iFavoriteItems[i] = iFavoriteItem;
					}					
					if( i == m_iFavoriteIndex )
					{
						iFavoriteItem.m_bGroupSelect = true;
						m_iFavoriteItems[i] = iFavoriteItem;
					}
				}
				WriteFavorite();
			}
		}
	}

	void ClickModify()
	{
		AddLoginUI(m_iDeviceList.get(m_iModifyIndex));
	}

	/**
	 * Toggles play state for a channel in CMS mode. Selecting is refused once the total across all
	 * devices reaches 16, or when the device is channel-limited and the limit check fails;
	 * deselecting always goes through. Returns false on an out-of-range position or a refused
	 * selection.
	 */
	boolean ClickPlayChannelInCMS(int groupPosition, int childPosition)
	{
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
				int iSelectCount = GetPlayChannelCount();
				if (item != null) 
				{
					if(!item.m_bPlayStatus){
						if(iSelectCount >= 16){
							String strText = getResources().getString(R.string.ServerList_Play_Number_More_Than_Most);
							showMessageBox(strText);
							return false;
						}
						else if(!IsCanSelectChannel(false,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
							String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
							showMessageBox(strText);
							return false;
						}				
					}
					
					ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
					iChannelItem.m_bPlayStatus = !iChannelItem.m_bPlayStatus;
					m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
					ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
					// The device's m_iPlayCount must move in step with the channel flag, because
					// GetPlayChannelCount sums these counters instead of rescanning the channels.
					iDeviceItem.m_iPlayCount = iChannelItem.m_bPlayStatus? iDeviceItem.m_iPlayCount+1 : iDeviceItem.m_iPlayCount-1;
					m_iDeviceList.set(groupPosition,iDeviceItem);
					// Adjusts the count taken before the toggle rather than recounting. For
					// example, 5 playing becomes 6 when a channel is turned on.
					iSelectCount = iChannelItem.m_bPlayStatus? iSelectCount+1 : iSelectCount-1;
					
					SetRemainText(iSelectCount);
				}
				
				// A null item still returns true and posts the refresh, though nothing changed.
				handler.sendEmptyMessage(8193);
				return true;
			}
		}
		return false;
	}
	
	int GetPlayChannelCount()
	{
		int iSelectCount = 0;
		for( int i=0; i<m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if( iDeviceItem != null )
			{
				iSelectCount += iDeviceItem.m_iPlayCount;
			}
		}
		return iSelectCount;
	}
	
	/**
	 * Starts one channel in the selected player outside CMS mode. A channel that is already
	 * playing is refused instead of toggled.
	 */
	boolean ClickPlayChannel(int groupPosition, int childPosition)
	{
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerListItem iItem = m_iDeviceList.get(groupPosition);
				ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
				if (item != null){
					if(item.m_bPlayStatus){
						String strText = getResources().getString(R.string.ServerList_CH_Is_Playing);
						showMessageBox(strText);
						return false;
					}
					else if(!IsCanSelectChannel(false,GetDeviceType(iItem),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return false;
					}
					
					if( m_iLiveDelegate != null )
					{
						VideoView iTempVideoView = m_iLiveDelegate.getSelectedPlayer();
						if( iTempVideoView != null )
						{
							// Whatever the selected player was showing is marked not playing
							// first, so its device counter drops before the new channel's counter
							// rises.
							ClearPlayChannel(iTempVideoView.getServerAddress(),iTempVideoView.getPlayerIndex());
						}
					}
					
					if (m_iDelegate != null) {
						m_iDelegate.OnChannelClick(iItem.m_strServerAddress, item.m_iChannel);
					}
					ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
					iDeviceItem.m_iPlayCount ++ ;
					m_iDeviceList.set(groupPosition,iDeviceItem);
					ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
					iChannelItem.m_bPlayStatus = true;
					m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);					
				}
				return true;
			}
		}
		return false;		
	}
	/**
	 * Every channel on every device with this address whose number matches is cleared and
	 * decrements the counter. The counter is not checked against zero, so clearing a channel that
	 * was not playing still decrements it.
	 */
	void ClearPlayChannel(String strAddress, int iChannel)
	{
		for( int i=0; i<m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if( iDeviceItem.m_strServerAddress.equals(strAddress) )
			{
				for( int j=0; j<m_iChildItems.get(i).size(); j++)
				{
					ServerChannelItem iChannelItem = m_iChildItems.get(i).get(j);
					if( iChannelItem.m_iChannel == iChannel )
					{
						iChannelItem.m_bPlayStatus = false;
						m_iChildItems.get(i).set(j,iChannelItem);

						iDeviceItem.m_iPlayCount --;
						m_iDeviceList.set(i,iDeviceItem);
					}
				}
			}
		}
	}
	
	// true when the device's channel selection is limited (type 6 reporting NVR, or type 7)
	boolean GetDeviceType(ServerListItem iServerItem)
	{
		boolean bLimitChannel = false;
		if( iServerItem != null )
		{
			DeviceItem iSelectItem = GlobalUnit.m_GlobalItem.getDeviceItem(iServerItem.m_strServerAddress);
			if( iSelectItem != null ){
				ServerBase iServerClient = iSelectItem.m_ServerClient;
				if( iServerClient != null ){
					int iServerType = iSelectItem.m_iSeverType;
					if( (iServerType == 6 && iServerClient.GetIsNVRDevice()) 
							|| iServerType == 7 ){
						bLimitChannel = true;
					}
				}
			}
		}
		return bLimitChannel;
	}
	/**
	 * Counts channels already selected on limited devices and decides whether one more (or iCount
	 * more) may be added. In CMS mode the count comes from the current favorite group's saved
	 * channels, or from the device play counters. Outside CMS mode it scans the channel flags,
	 * favorite or checked state depending on bFavorite.
	 */
	boolean IsCanSelectChannel(boolean bFavorite,boolean bLimitChannel,int iCount)
	{
		int iLimitCount = 0;
		if( GlobalUnit.m_bCMSStatus )
		{
			if( bFavorite )
			{
				if(m_iFavoriteIndex != -1)
				{
					FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
					ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
					for( int i=0; i<iServerItems.size(); i++)
					{
						ServerListItem iServerItem = iServerItems.get(i);
						if( iServerItem != null )
						{
							boolean bLimitDVR = GetDeviceType(iServerItem);
							for( int j=0; j<iServerItem.m_iFavoriteChannels.length; j++){
								if(iServerItem.m_iFavoriteChannels[j] == 1 && bLimitDVR){
									iLimitCount++;
								}
							}
						}						
					}
				}
			}
			else
			{
				for( int i=0; i<m_iDeviceList.size(); i++)
				{
					ServerListItem iServerItem = m_iDeviceList.get(i);
					if( iServerItem != null )
					{
						boolean bLimitDVR = GetDeviceType(iServerItem);
						if(bLimitDVR){
							iLimitCount+=iServerItem.m_iPlayCount;
						}
					}
				}
			}
		}
		else
		{
			for( int i=0; i<m_iDeviceList.size(); i++)
			{
				ServerListItem iServerItem = m_iDeviceList.get(i);
				boolean bLimitDVR = GetDeviceType(iServerItem);
				for( int j=0; j<m_iChildItems.get(i).size(); j++)
				{
					ServerChannelItem iChannelItem = m_iChildItems.get(i).get(j);
					boolean isChecked = bFavorite? iChannelItem.bFavState : iChannelItem.bCheckState;
					if( isChecked && bLimitDVR){
						iLimitCount ++ ;
					}
				}
			}
		}
		
		// A limited device is refused once 16 limited channels are counted; unlimited devices
		// always pass this test.
		if( iLimitCount >= 16 && bLimitChannel ){
			return false;
		}
		else if( iLimitCount == 1 ){
			return !bLimitChannel || (bLimitChannel&&iCount<16);
		}
		return !bLimitChannel || (bLimitChannel&&iCount <=16);
	}
	
	/**
	 * Toggles a favorite outside CMS mode. The 16 cap applies per device (GetFavChanCountOutCMS
	 * counts only this group), not across all devices.
	 */
	boolean ClickFavoriteOutCMS(int groupPosition, int childPosition)
	{
		boolean bSelect = false;
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
				int iFavoriteCount = GetFavChanCountOutCMS(groupPosition);
				if(!iChannelItem.bFavState){
					if(iFavoriteCount >= 16){
						String strText = getResources().getString(R.string.LiveView_Alert_Favorite_Full);
						showMessageBox(strText);
						return bSelect;
					}
					else if(!IsCanSelectChannel(true,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return bSelect;
					}				
				}
	
				iChannelItem.bFavState = !iChannelItem.bFavState;
				m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
				
				ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
				// Channel numbers are 1-based, so channel 1 is stored at index 0 of
				// m_iFavoriteChannels.
				iDeviceItem.m_iFavoriteChannels[iChannelItem.m_iChannel-1] = iChannelItem.bFavState? 1: 0;
				m_iDeviceList.set(groupPosition, iDeviceItem);

				DeviceItem deviceItem = GlobalUnit.m_GlobalItem.getLoginDevice();
				// Copies this device's favorite flags into the logged-in device held by
				// GlobalUnit, then writes it back, so both views agree before WriteDevice saves.
				for( int i=0; i<iDeviceItem.m_iFavoriteChannels.length; i++)
				{
					deviceItem.m_iFavoriteChannels[i] = iDeviceItem.m_iFavoriteChannels[i];
				}
				GlobalUnit.m_GlobalItem.setDeviceItem(deviceItem);
				
				handler.sendEmptyMessage(8193);

				WriteDevice();
												
				iFavoriteCount = iChannelItem.bFavState? iFavoriteCount+1 : iFavoriteCount-1;
				// Only list type 70 shows the favorite remainder; other types leave the text
				// unchanged.
				if( m_iServerListType == 70 ){
					SetRemainText(iFavoriteCount);					
				}
				bSelect = true;
			}
		}
		return bSelect;
	}
	public int GetFavChanCountOutCMS(int groupPosition)
	{
		int iCount = 0;
		if (m_iChildItems.size() > groupPosition) 
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(groupPosition);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				if(iItem.bFavState){
					iCount++;
				}
			}
		}
		return iCount;
	}
	
	/**
	 * Toggles a favorite in CMS mode. The 16 cap counts favorites across every listed device.
	 */
	boolean ClickFavChanInCMS(int groupPosition, int childPosition)
	{
		boolean bSelect = false;
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
				int iCount = GetFavChanCountInCMS();
				if(!iChannelItem.bFavState){
					if(iCount >= 16){
						String strText = getResources().getString(R.string.LiveView_Alert_Favorite_Full);
						showMessageBox(strText);
						return bSelect;
					}
					else if(!IsCanSelectChannel(true,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return bSelect;
					}				
				}
	
				iChannelItem.bFavState = !iChannelItem.bFavState;
				m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
				ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
				iDeviceItem.m_iFavoriteChannels[iChannelItem.m_iChannel-1] = iChannelItem.bFavState? 1: 0;
				// In CMS favorite mode m_iPlayCount tracks the number of favorites on the device,
				// not playing channels.
				iDeviceItem.m_iPlayCount = iChannelItem.bFavState? iDeviceItem.m_iPlayCount+1: iDeviceItem.m_iPlayCount-1;
				m_iDeviceList.set(groupPosition, iDeviceItem);
				
				// On a device that is not logged in, the row exists only because it was a
				// favorite, so unmarking it removes the row. Any childPosition held by the caller
				// for later rows shifts down by one.
				if( !iDeviceItem.m_bLogin && !iChannelItem.bFavState ){
					m_iChildItems.get(groupPosition).remove(childPosition);
				}
						
				ModifyFavoriteItem(iDeviceItem.m_strServerAddress,iChannelItem.m_iChannel,iChannelItem.bFavState);

				iCount = iChannelItem.bFavState? iCount+1: iCount-1;
				SetRemainText(iCount);
						
				handler.sendEmptyMessage(8193);
				bSelect = true;
			}
		}
		return bSelect;
	}
	int GetFavChanCountInCMS()
	{
		int iCount = 0;
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				if(iItem.bFavState){
					iCount++;
				}
			}
		}
		return iCount;
	}

	/**
	 * Counts saved favorite channels in one favorite group. Indexes outside 0..9 return 0 instead
	 * of reading the array.
	 */
	public int GetFavChanCountInCMS(int iIndex)
	{
		int iCount=0;
		if(iIndex < 0 || iIndex >= 10 ){
			return iCount;
		}

		FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
		ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
		for( int i=0; i<iServerItems.size(); i++)
		{
			ServerListItem iServerItem = iServerItems.get(i);
			for( int j=0; j<iServerItem.m_iFavoriteChannels.length; j++)
			{
				if(iServerItem.m_iFavoriteChannels[j] == 1){
					iCount++;
				}
			}
		}
		return iCount;
	}

	/**
	 * Whole-device favorite toggle for a logged-in device. If any channel is selected, all are
	 * cleared; otherwise the first m_iTotalCount channels are selected, provided they fit in the
	 * 16 left over from the other devices. For example, with 10 elsewhere a device with 8 channels
	 * is refused, since 8 is more than 6.
	 */
	void ClickFavoriteSelectView(int groupPosition)
	{
		if(m_iDeviceList.size() > groupPosition){
			ServerListItem iItem = m_iDeviceList.get(groupPosition);
			if(iItem.m_bLogin){
				// Relies on an overload taking a ServerListItem.
				int iPlayCount = GetFavChanCountInCMS(iItem);
				if(iPlayCount >= 16){
					String strText = getResources().getString(R.string.ServerList_Play_Number_More_Than_Most);
					showMessageBox(strText);
					return;
				}
				
				if( iItem.m_iPlayCount != 0 )
				{
					iItem.m_iPlayCount = 0;
				}
				else
				{
					if( iItem.m_iTotalCount > (16-iPlayCount) ){
						String strText = getResources().getString(R.string.ServerList_Channel_Number_More_Than_Limit);
						showMessageBox(strText);
						return;
					}
					
					boolean bLimitChannel = GetDeviceType(iItem);
					if(!IsCanSelectChannel(true, bLimitChannel,iItem.m_iTotalCount)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return;
					}
					
					// The earlier check already guarantees m_iTotalCount fits, so this always
					// takes m_iTotalCount.
					iItem.m_iPlayCount = (iItem.m_iTotalCount > (16-iPlayCount))? (16-iPlayCount) : iItem.m_iTotalCount;
				}
				
				ArrayList<ServerChannelItem> iItems = m_iChildItems.get(groupPosition);
				for( int i=0; i<iItems.size(); i++)
				{
					ServerChannelItem item = iItems.get(i);
					// Channels are selected by list position, the first m_iPlayCount rows, and the
					// flag array is indexed by row, not by channel number.
					item.bFavState = iItem.m_iPlayCount>i? true : false;
					iItem.m_iFavoriteChannels[i] = item.bFavState? 1:0; 
					iItems.set(i, item);
				}
		
				// Requires m_iFavoriteIndex to be a valid group here; -1 is not guarded.
				FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
				ArrayList<ServerListItem> iFavoriteItems = iFavoriteItem.m_iServerItem;
				ServerListItem item;
				boolean bExist = false;
				// Devices are matched by address. An existing entry gets the new flags; otherwise
				// a copy of the device is appended, so later edits to the list row do not touch
				// the saved group.
				for( int i=0; i<iFavoriteItems.size(); i++)
				{
					item = iFavoriteItems.get(i);
					if( item.m_strServerAddress.equals(iItem.m_strServerAddress) )
					{
						for( int j=0; j<iItem.m_iFavoriteChannels.length; j++)
						{
							item.m_iFavoriteChannels[j] = iItem.m_iFavoriteChannels[j];
						}
		
						bExist = true;
						break;
					}
				}
		
				if( !bExist ){
					item = new ServerListItem();
					
					item.m_strServerName = iItem.m_strServerName;
					item.m_strServerAddress = iItem.m_strServerAddress;
					item.m_strUserName = iItem.m_strUserName;
					item.m_strPassword = iItem.m_strPassword;
					item.m_bLogin = iItem.m_bLogin;
					item.m_bFavItem = iItem.m_bFavItem;
					item.m_bPlayStatus = iItem.m_bPlayStatus;
					item.m_iPlayCount = iItem.m_iPlayCount;
					item.m_iTotalCount = iItem.m_iTotalCount;
					for( int i=0; i<iItem.m_iFavoriteChannels.length; i++)
					{
						item.m_iFavoriteChannels[i] = iItem.m_iFavoriteChannels[i];
					}
					item.m_bLoginDevice = iItem.m_bLoginDevice;
		
					iFavoriteItems.add(item);
				}
		
				iFavoriteItem.m_iServerItem = iFavoriteItems;
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;		
		
				m_iChildItems.set(groupPosition, iItems);
				m_iDeviceList.set(groupPosition, iItem);
				// The new total is this device's selection plus the other devices' count measured
				// before the change.
				m_iSelectCount = iItem.m_iPlayCount + iPlayCount;
				if( m_iDelegate != null )
				{
					m_iDelegate.OnModifyFavorite("",m_iSelectCount);
				}
		
				SetRemainText(m_iSelectCount);
				WriteFavorite();
		
				UpdateDeviceItem(iItem);

				handler.sendEmptyMessage(8193);
			}
		}
	}
}
