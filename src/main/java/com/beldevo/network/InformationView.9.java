package com.beldevo.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class InformationView extends Activity implements ServerInterface,ScrollLayoutInterface,LoginInterface,PushMessageInterface{

	private DeviceItem m_DeviceItem;
	
	private TextView m_tvExperienceImmediate;
	
	
	private Dialog m_iServerListFilterDialog;							//设备列表超限，选择导入设备对话框
    private ArrayList<UICheckBox> m_UICKBCheckedList;
    private int m_iServerListRemainCounts;
	
	Handler handler;

	void WriteAppraise(boolean bAppraised)
	{
		try
		{
			FileWriter fWriter;
			fWriter=new FileWriter(GlobalUnit.PATH + "appraise.txt",false); 
			String strMessage = "";
			// Writes "1" when appraised, otherwise "0@" followed by the current time in
			// milliseconds; the file is overwritten each time and write errors are ignored.
			strMessage += bAppraised ? 1:("0@"+System.currentTimeMillis());
			
			fWriter.write(strMessage);
			fWriter.close();
		}
		catch (IOException ex) {

		}
	}
	
	public void ScrollToScreen(int which) {
		SetRoundPos(which);
		// Screen index 6 is the only one showing the "experience immediately" text.
		if(which == 6)
		{
			m_tvExperienceImmediate.setVisibility(View.VISIBLE);
		}
		else
		{
			m_tvExperienceImmediate.setVisibility(View.INVISIBLE);
		}
	}

	public void onLoginInformation(String strServerAddress, String strMessage, int iMsgType, boolean bAccount) {
			
	}

	public void onLoginSocketDisConnect(String strDVRAddress) {
		if(m_DeviceItem != null)
		{	
			// Only a disconnect from the device this view holds matters; posting message 5 happens
			// before the client reference is cleared.
			if(strDVRAddress.equals(m_DeviceItem.m_strServerAddress))
			{
				handler.sendEmptyMessage(5);
				m_DeviceItem.m_ServerClient = null;
			}
		}
	}
	public void RequestDVR4LiveData(byte []data,int iReadBefore)
	{
	}
	/***********************************************************************
	 [函数名]ShowServerListFilterDialog
	 [功能描述]显示可导入设备列表对话框
	 ************************************************************************/
	public void ShowServerListFilterDialog(final Context context,final ArrayList<DeviceItem> devicelist)
	{
		//设置对话框尺寸
		int iViewWidth = GlobalUnit.m_iScreenWidth;
		// Sizes scale from a 240x320 reference screen; e.g. a 480x640 screen gives height 640 - 80
		// = 560 and a title of 60.
		int iViewHeight = (GlobalUnit.m_iScreenHeight - (40 * GlobalUnit.m_iScreenHeight) / 320);
		
		int iDefaultLeft = (5 * GlobalUnit.m_iScreenWidth) / 240;
		int iDefaultHeight = (5 * GlobalUnit.m_iScreenWidth) / 240;
		int iTitleHeight = (30 * GlobalUnit.m_iScreenHeight) / 320;
		int itvNoWidth = (22 * GlobalUnit.m_iScreenHeight) / 320;
		int iUICheckBoxWidth = (16 * GlobalUnit.m_iScreenHeight) / 320;
		int itvTotalCkbWidth = (int) (0.2 * iViewWidth);
		int iServerAddrWidth = iViewWidth - itvTotalCkbWidth - itvNoWidth - 2 * iDefaultLeft;
		int iItemHeight = (26 * GlobalUnit.m_iScreenHeight) / 320;
		int iButtonWidth = (45 * GlobalUnit.m_iScreenWidth) / 240;
		int iButtonHeight = (24 * GlobalUnit.m_iScreenHeight) / 320;
		int top = 0,left = 0;
		
		if(m_UICKBCheckedList == null)
		{
			m_UICKBCheckedList = new ArrayList<UICheckBox>();
		}
		else
		{
			m_UICKBCheckedList.clear();
		}
		
		m_iServerListRemainCounts = 0;
		UICheckBoxInterface CKBRemainListen = new UICheckBoxInterface()
            {
            	public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) 
            	{
            		
            		if(bCheckState)
            		{
            			// Keeps at most m_iServerListRemainCounts boxes checked: checking one more
            			// unchecks and removes the oldest, so the selection behaves as a
            			// first-in-first-out window.
            			if(m_UICKBCheckedList.size() >= m_iServerListRemainCounts)
	            		{
            				// If the remaining count is 0 the list is empty here and get(0)
            				// throws.
            				m_UICKBCheckedList.get(0).SetCheckState(false);
            				m_UICKBCheckedList.remove(0);
            			}
            			m_UICKBCheckedList.add(ckb);
            		}
            		else
            		{
            			// Removing while iterating forward skips the next element, but a checkbox
            			// appears in the list at most once so only one removal happens.
            			for(int i = 0;i < m_UICKBCheckedList.size();i ++)
            			{
            				if(ckb == m_UICKBCheckedList.get(i))
            				{
            					m_UICKBCheckedList.get(i).SetCheckState(false);
            					m_UICKBCheckedList.remove(i);
            				}
                        }
            		}
                }
             };
             
			//整个对话框布局
			BaseAbsoluteLayout iDeviceLayout = new BaseAbsoluteLayout(context);
			iDeviceLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0));
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", 1, iViewHeight, iViewWidth - 1, 0, 1);
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth - 2, iTitleHeight - 2, 1, 1, 1)
						.setBackgroundResource(R.drawable.background_shader);
			
			//取消保存按钮
			TextView btnCancel = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_Cancel), iButtonWidth, iButtonHeight, left+iDefaultLeft / 3, top+ (iTitleHeight - iButtonHeight) / 2, 1);
			btnCancel.setGravity(Gravity.CENTER);
			btnCancel.setBackgroundResource(R.drawable.buttonback);
			btnCancel.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(m_iServerListFilterDialog!=null){m_iServerListFilterDialog.dismiss();}
					}
				});
			
			//标题
			m_iServerListRemainCounts = 32 - GlobalUnit.m_GlobalItem.getDeviceList().size();
			TextView tvTitle = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.ServerListFilterDialog_Title_1)+" "+m_iServerListRemainCounts+" "+this.getResources().getString(R.string.Information_Import_Device_Succeed_2), iViewWidth-(iDefaultLeft / 3 + iButtonWidth)*2, iTitleHeight, left+iDefaultLeft / 3 + iButtonWidth, top, 1);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
			
			//保存按钮
			TextView btnOK = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_OK), iButtonWidth, iButtonHeight, left+iViewWidth - iButtonWidth-iDefaultLeft / 3, top+ (iTitleHeight - iButtonHeight) / 2, 1);
			btnOK.setGravity(Gravity.CENTER);
			btnOK.setBackgroundResource(R.drawable.buttonback);
			btnOK.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(m_iServerListFilterDialog!=null){m_iServerListFilterDialog.dismiss();}
					ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
					for(int i = 0;i < m_UICKBCheckedList.size();i ++)
					{
						// Checkbox ids are their row indexes from devicelist, set below; the bound
						// check guards against ids beyond the list.
						if(m_UICKBCheckedList.get(i).getId()< devicelist.size())
						{
							iDeviceList.add(devicelist.get(m_UICKBCheckedList.get(i).getId()));
						}
					}
					
					// Dismisses first, then imports only the checked devices, in the order they
					// were checked.
					RestoreDeviceAfterJudge(iDeviceList);
				}
			});
			
			//设备列表标题 (如下顺序：一排)
			top+= iTitleHeight;
			TextView itvNO = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO), itvNoWidth, iItemHeight, left+0, top, 1);
			itvNO.setGravity(Gravity.CENTER);
			//是否添加
			TextView itvCheckBoxName = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_Account_UI_Add), itvTotalCkbWidth, iItemHeight, left+itvNoWidth, top, 1);
			itvCheckBoxName.setGravity(Gravity.CENTER);
			//信息
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout,this.getResources().getString(R.string.ServerListFilterDialog_Name_And_Addr), iServerAddrWidth, iItemHeight, left+iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
			top+=iItemHeight;
			
			//分隔线
			TextView itvSeperator = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth - 3, 1, 1, top-1, 1);
			itvSeperator.setBackgroundResource(R.drawable.seperator);
			
			//设备列表
			ScrollView m_iDeviceScrollView = iDeviceLayout.AddScrollViewToLayout(context, iDeviceLayout, iViewWidth - 2, iViewHeight - 2 - iTitleHeight-2*iItemHeight, 1, top, 1);
			AbsoluteLayout layout = iDeviceLayout.AddOneABSLayout(context, m_iDeviceScrollView, iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight, 0, 0);
			top = 0;
			if(devicelist != null)
			{
				DeviceItem deviceitem = null;
				
				TextView tvNO,tvServerName,tvServerAddr;
				UICheckBox ckbRemain;
				for(int i = 0;i < devicelist.size();i ++)
				{
					deviceitem = devicelist.get(i);
					tvNO = iDeviceLayout.AddTextViewToLayOut(context, layout, String.valueOf(i + 1), itvNoWidth, iItemHeight, left+0, top, 1);
					tvNO.setGravity(Gravity.CENTER);
					
					ckbRemain = iDeviceLayout.AddCheckBoxToLayout(context, layout, "", false, itvTotalCkbWidth, iUICheckBoxWidth,left +itvNoWidth+(itvTotalCkbWidth-iUICheckBoxWidth)/2, top+(iItemHeight-iUICheckBoxWidth)/2, 1);
					ckbRemain.SetDelegate(CKBRemainListen);
					// The id doubles as the index into devicelist that the OK handler uses to map
					// checkboxes back to devices.
					ckbRemain.setId(i);
					// The first devices up to the free-slot count start checked, so OK without
					// changes imports as many as fit.
					if(i < m_iServerListRemainCounts)
					{
						ckbRemain.SetCheckState(true);
						m_UICKBCheckedList.add(ckbRemain);
					}

					tvServerName = iDeviceLayout.AddUITextViewToLayOut(context, layout, deviceitem.m_strServerName.trim(), iServerAddrWidth, iItemHeight/2, left+iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
					tvServerName.setTextSize(13);
					tvServerAddr = iDeviceLayout.AddUITextViewToLayOut(context, layout, deviceitem.m_strServerAddress, iServerAddrWidth, iItemHeight/2, left+iViewWidth - iDefaultLeft - iServerAddrWidth,top+ iItemHeight/2, 1);
					tvServerAddr.setTextSize(13);
					top += iItemHeight + iDefaultHeight;
				}
			}
			
			//注释
			TextView tvNote = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.ServerListFilterDialog_Note_1)+" "+32+" "+this.getResources().getString(R.string.ServerListFilterDialog_Note_2), iViewWidth, iItemHeight, left+iDefaultLeft / 3, iViewHeight - iItemHeight - 1, 1);
			tvNote.setGravity(Gravity.CENTER);
			
			// A dialog left open from an earlier call is closed so only one filter dialog exists
			// at a time.
			if(m_iServerListFilterDialog!=null)
			{
				m_iServerListFilterDialog.dismiss();
				m_iServerListFilterDialog = null;
			}
			m_iServerListFilterDialog = new Dialog(context,R.style.MyDialog);
			m_iServerListFilterDialog.setContentView(iDeviceLayout);
			// Not cancelable, so the dialog closes only through the Cancel or OK buttons.
			m_iServerListFilterDialog.setCancelable(false);
			m_iServerListFilterDialog.show();
	}
	
	public void RestoreDevice(String backuppath)
	{
		ArrayList<DeviceItem> gloableDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		if(gloableDeviceList != null)
		{		
			// A full list (32 or more) is reported before the backup file is touched.
			if(gloableDeviceList.size() >= 32)
			{
				ShowMessageBox(this, this.getResources().getString(R.string.Server_Manager_ServerList_Full));
			}
			else
			{
				if (!GlobalUnit.createSDCardFile(backuppath)) 
				{
					return;
				}
				String strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath+"/"+"Insight"+backuppath);
				if (strContent == null) {
					strContent = "";
		        }
				String strFaveItem = "";
				int iIndex = -1;
				String specString;
				DeviceItem item;
				int iAddCount = 0;  
				ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
				
		        // Records are split on "\r\n"; a trailing line without that terminator is never
		        // parsed, and an empty or unreadable file (null turned into "") yields no records.
		        while((iIndex = strContent.indexOf("\r\n")) !=-1)
		        {
		        	item = new DeviceItem();
		        	strFaveItem = strContent.substring(0,iIndex);
		        	strContent = strContent.substring(iIndex+2,strContent.length());
		        	
		            //服务器名称
		        	specString = "#@#";
		        	// Fields are split by "#@#" when the record contains it, otherwise by "@"; the
		        	// one separator then applies to every field of that record.
		        	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){
		        		specString = "@";
		        	}
		        	iIndex = strFaveItem.indexOf(specString);
		        	// A record missing any of name, address, user or password stops the whole
		        	// loop, so later records in the file are dropped, not just this one.
		        	if (iIndex == -1){ break;}
		        	item.m_strServerName = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
	    
		            //服务器地址
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strServerAddress = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		            
		            //用户名
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strUserName = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	
		        	//密码
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strPassword = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	 
		            //收藏的通道
		        	for (int i = 0; i < item.m_iFavoriteChannels.length; i++) {
		        		iIndex = strFaveItem.indexOf(specString); 
		        		if (iIndex == -1){ break;}
			        	try{
			        		item.m_iFavoriteChannels[i] = Integer.parseInt(strFaveItem.substring(0,iIndex));
		            	}catch (NumberFormatException e) {	}
			        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		            }
			       
		        	//局域网地址
        			iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex != -1)
		        	{
		        		item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
		        	}
		        	// When the separator is absent, iIndex is -1, so this substring starts at
		        	// specString.length() - 1 and drops that many leading characters of the
		        	// remainder.
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	
		            //设备类型
		        	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex != -1){
		        		try{
		        			item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0,iIndex));
			        	}catch (NumberFormatException e) {	
			        		item.m_iDeviceType = 0;
			        	}
		        	}
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	
		        	
		            //获取MAC地址
		        	iIndex = strFaveItem.indexOf(specString);
		        	// MAC and every field after it are optional, letting records with fewer
		        	// trailing fields still import with default values.
		        	if (iIndex != -1)
		        	{
		        		//MAC地址
		        		item.m_strMac = strFaveItem.substring(0,iIndex);
			        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			         	
		                //获取推送设备标识
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		int iPushDevice = Integer.parseInt(strFaveItem.substring(0,iIndex));
				        		item.m_bPushDevice = iPushDevice == 1?true:false;
			            	}catch (NumberFormatException e) {}
		        		}
			        	// As with the local address, a missing push-device separator trims the
			        	// remainder by specString.length() - 1 characters.
			        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			        	
			            
		        		//获取打开推送通道号
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0,iIndex));
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        		}
		            
		        		//获取是否已打开推送
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		int iOpenPushState = Integer.parseInt(strFaveItem.substring(0,iIndex));
				        		item.m_bOpenPushState = iOpenPushState == 1?true:false;
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        		}
		        		
		        		//获取服务器类型
		        		iIndex = strFaveItem.indexOf(specString);
		        		// The data port is read only when a server type field was found, so the
		        		// port is never taken from a record lacking the type.
		        		if (iIndex != -1){
				        	try{
				        		item.m_iSeverType = Integer.parseInt(strFaveItem.substring(0,iIndex));
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			            
			        		//获取服务器数据端口
			        		iIndex = strFaveItem.indexOf(specString);
			        		if (iIndex != -1){
					        	try{
					        		item.m_iServerDataPort = Integer.parseInt(strFaveItem.substring(0,iIndex));
				            	}catch (NumberFormatException e) {}
					        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			        		}
		        		}
		        	}
		        	
		        	//判断设备是否已经导入
		        	if(!GlobalUnit.m_GlobalItem.GetExistDevice(item.m_strServerAddress))
		        	{
		        		iAddCount ++;
		        		iDeviceList.add(item);
		        	}
		        }
		        
		        // 32 is the device list capacity; e.g. 30 existing plus 5 new goes to the
		        // selection dialog instead of importing.
		        if((GlobalUnit.m_GlobalItem.getDeviceList().size() + iAddCount) > 32)
		        {//超过最大导入设备个数
		        	
		        	ShowServerListFilterDialog(this, iDeviceList);
		        }
		        else if((gloableDeviceList.size() + iAddCount) <= 32 && (iAddCount > 0))
		        {
		        	// This branch runs only when everything fits; the list is saved before logins
		        	// start so new devices persist even if a login fails.
		        	gloableDeviceList.addAll(iDeviceList);
		        	GlobalUnit.m_GlobalItem.setDeviceList(gloableDeviceList);
		        	GlobalUnit.m_GlobalItem.WriteDevice();
		        	// Logins are started only while the CMS status flag is set; otherwise the
		        	// devices are just stored.
		        	if(GlobalUnit.m_bCMSStatus)
		        	{
		    			for(int i = 0;i < iDeviceList.size();i ++)
		    			{
		    				DeviceItem iServerItem = iDeviceList.get(i);
		    				Login(iServerItem.m_strServerName,iServerItem.m_strServerAddress,iServerItem.m_strLocalAddress,iServerItem.m_strUserName,iServerItem.m_strPassword,iServerItem.m_iDeviceType,iServerItem.m_iSeverType,iServerItem.m_iServerDataPort);
		    			}
		        	}
					ShowMessageBox(this, getResources().getString(R.string.Information_Import_Device_Succeed_1)+" "+iAddCount+" "+getResources().getString(R.string.Information_Import_Device_Succeed_2));
		        	
		        }
		        else if(iAddCount <= 0)
		        {
		        	ShowMessageBox(this, this.getResources().getString(R.string.Information_No_Device_Been_Import));
		        }
		        
			}
		}
	}
	
	/**
	 * Null input does nothing; an empty selection reports that no device was imported.
	 */
	public void RestoreDeviceAfterJudge(ArrayList<DeviceItem> devicelist)
	{
		if(devicelist != null)
		{
			if(devicelist.size() > 0)
			{
		    	ArrayList<DeviceItem> gloableDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
				// No capacity check here; callers limit the list to the free slots, via the filter
				// dialog's selection cap.
				gloableDeviceList.addAll(devicelist);
				GlobalUnit.m_GlobalItem.setDeviceList(gloableDeviceList);
				GlobalUnit.m_GlobalItem.WriteDevice();
				if(GlobalUnit.m_bCMSStatus)
				{
					for(int i = 0;i < devicelist.size();i ++)
        			{
						DeviceItem iServerItem = devicelist.get(i);
        				Login(iServerItem.m_strServerName,iServerItem.m_strServerAddress,iServerItem.m_strLocalAddress,iServerItem.m_strUserName,iServerItem.m_strPassword,iServerItem.m_iDeviceType,iServerItem.m_iSeverType,iServerItem.m_iServerDataPort);
        			}
				}
				ShowMessageBox(this, getResources().getString(R.string.Information_Import_Device_Succeed_1)+" "+devicelist.size()+" "+getResources().getString(R.string.Information_Import_Device_Succeed_2));	
			}
			else
			{
				ShowMessageBox(this, this.getResources().getString(R.string.Information_No_Device_Been_Import));
			}
		}
	}
	
}
