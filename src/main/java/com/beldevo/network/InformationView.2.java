package com.beldevo.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import com.beltalia.network.R;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.ScrollLayoutInterface;
import java.util.ArrayList;

public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface, PushMessageInterface{
	private AbsoluteLayout layout;
	private AbsoluteLayout m_iBaseLayout;
	private CMSMenuBar m_iBottomTabBar;
	private Bitmap m_iLineView;
	
	private int m_ivRoundHeight;
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iOperationBackHeight;
	private int iVDistance;
	private int iHDistance;
	private int iTextViewWidth;
	private int iTextViewHeight;
	private int iControlWidth;
	
	private ListView m_pAboutView;
	private ListView m_pLocalView;
	private ListView m_pDeviceView;
	
	private DeviceItem m_DeviceItem;
	
	AdapterView.OnItemClickListener m_iListItemClick;
	CMSMenuBar.OnTabClickedListener m_iMenuBarClick;
	
	void initInterface()
	{
		// Sizes scale from a 240x320 reference screen. For example, a 640-pixel-high screen gives
		// iTitleHeight = 30*640/320 = 60. Integer division truncates, so small screens may lose a
		// pixel.
		m_ivRoundHeight = 20*GlobalUnit.m_iScreenHeight/320;
		iTitleHeight = 30*GlobalUnit.m_iScreenHeight/320;
		iReturnButtonHeight = 24*GlobalUnit.m_iScreenHeight/320;
		iReturnButtonWidth = 45*GlobalUnit.m_iScreenWidth/240;
		iOperationBackHeight = 30* 	GlobalUnit.m_iScreenHeight/320;
		// The height is scaled by screen width, not height, so the control buttons stay square
		// together with iControlButtonWidth.
		iControlButtonHeight = 20* 	GlobalUnit.m_iScreenWidth/240;
		iControlButtonWidth = 20* 	GlobalUnit.m_iScreenWidth/240;
		
		// m_dm must be set before the dip conversions below. applyDimension reads the density from
		// it.
		if(GlobalUnit.m_dm == null)
		{
			GlobalUnit.m_dm = getResources().getDisplayMetrics();
		}
		iTextViewWidth = 60*GlobalUnit.m_iScreenWidth/240;
		iTextViewHeight = 20*GlobalUnit.m_iScreenHeight/320;
		
		// The 10 dip gap becomes pixels by density, e.g. 10 dip at density 2.0 gives 20 px.
		iVDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, GlobalUnit.m_dm);
		iHDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, GlobalUnit.m_dm);
		// The list width leaves one iHDistance margin on each side. For example, 480 - 2*20 = 440.
		iControlWidth = GlobalUnit.m_iScreenWidth-iHDistance*2;
				
		int iBGImage = R.drawable.background_setting;
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(iBGImage);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0));
		// The root layout fills the whole screen. Every other view is positioned absolutely inside
		// it.
		this.setContentView(layout);
		
		m_iBaseLayout = new AbsoluteLayout(this);		
		m_iBaseLayout.setBackgroundResource(iBGImage);
		// The content area sits between the top title strip and the bottom tab strip. It starts at
		// iTitleHeight and is two title heights shorter than the screen.
		m_iBaseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight*2, 0, iTitleHeight));
		layout.addView(m_iBaseLayout);
		
		/****************************************************************************************************************
		                                                        顶部标题区域
		*****************************************************************************************************************/
		addTitleArea();
		
		/****************************************************************************************************************
                                                               底部标题区域 
		*****************************************************************************************************************/
		int iButtonCount = 4;
		// Only one tab is shown when there is no content authority, or when a device is present
		// whose m_iSeverType is other than 6 or 8. A null m_DeviceItem with authority keeps the
		// count at 4.
		if((m_DeviceItem != null && m_DeviceItem.m_iSeverType != 6 && m_DeviceItem.m_iSeverType != 8) || !GlobalUnit.m_bContentAuthority)
		{
			iButtonCount = 1;
		}
		// Type 10 with authority overrides the rule above and gives 6 tabs. This must stay after
		// the first check so it wins.
		if(m_DeviceItem != null && GlobalUnit.m_bContentAuthority && m_DeviceItem.m_iSeverType == 10)
		{
			iButtonCount = 6;
		}
		int iBottomBarTopHeight = 0;
		// Each tab gets at most a third of the screen width. For example, width 720 with 6 tabs
		// gives 240 px per tab. The extra tabs lie past the screen edge inside the ScrollView.
		int iBottomButtomWidth = (GlobalUnit.m_iScreenWidth/((iButtonCount<=3) ? iButtonCount : 3));
		// The bottom bar's top edge is one title height above the screen bottom.
		iBottomBarTopHeight = (int) (GlobalUnit.m_iScreenHeight - iTitleHeight);
		ScrollView iScrollView = new ScrollView(this);
		iScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, iBottomBarTopHeight));
		layout.addView(iScrollView);
		
		AbsoluteLayout naviLayout = new AbsoluteLayout(this);
		naviLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		naviLayout.setBackgroundResource(R.drawable.tableback);
		iScrollView.addView(naviLayout);

		m_iBottomTabBar = new CMSMenuBar(this);
		m_iBottomTabBar.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		naviLayout.addView(m_iBottomTabBar);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(iBottomButtomWidth,iTitleHeight);
		// Width and height are set again after construction. A weight of 1 shares any spare space
		// among the tabs, and the 1 px left margin separates them.
		l.width = iBottomButtomWidth;
		l.height = iTitleHeight;
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);

		CMSMenuBar.QTab tab1 = m_iBottomTabBar.newTab();
		tab1.setText(getResources().getString(R.string.Information_Sys_Info));
		// The tags 0, 1, 2, 11-15 identify each tab to m_iMenuBarClick. Keep them unchanged if
		// tabs are reordered.
		tab1.setTag(0);
		tab1.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab1.setIcon(R.drawable.information_system6, R.drawable.information_system6);
		m_iBottomTabBar.addTab(tab1);
		// Only these three server types get the extra tabs, and only with content authority. Type
		// 10 gets status tabs, while 6 and 8 get online users and manual alarm.
		if(GlobalUnit.m_bContentAuthority && m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType==10))
		{
			CMSMenuBar.QTab tab2 = m_iBottomTabBar.newTab();
			tab2.setText(getResources().getString(R.string.Information_Network_State));
			tab2.setTag(1);
			tab2.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab2.setIcon(R.drawable.information_network, R.drawable.information_network);
			m_iBottomTabBar.addTab(tab2);
			
			if(m_DeviceItem.m_iSeverType==10)
			{
				CMSMenuBar.QTab tab3 = m_iBottomTabBar.newTab();
				tab3.setText(getResources().getString(R.string.Information_Channel_Status));
				tab3.setTag(11);
				tab3.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab3.setIcon(R.drawable.info_chn, R.drawable.info_chn);
				m_iBottomTabBar.addTab(tab3);
				
				CMSMenuBar.QTab tab4 = m_iBottomTabBar.newTab();
				tab4.setText(getResources().getString(R.string.Information_Alarm_Status));
				tab4.setTag(12);
				tab4.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab4.setIcon(R.drawable.info_alarm, R.drawable.info_alarm);
				m_iBottomTabBar.addTab(tab4);
				
				CMSMenuBar.QTab tab5 = m_iBottomTabBar.newTab();
				tab5.setText(getResources().getString(R.string.Information_Record_Status));
				tab5.setTag(13);
				tab5.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab5.setIcon(R.drawable.info_rec, R.drawable.info_rec);
				m_iBottomTabBar.addTab(tab5);
				
				CMSMenuBar.QTab tab6 = m_iBottomTabBar.newTab();
				tab6.setText(getResources().getString(R.string.Information_Disk_Info));
				tab6.setTag(14);
				tab6.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab6.setIcon(R.drawable.info_disk, R.drawable.info_disk);
				m_iBottomTabBar.addTab(tab6);
			}
			else
			{
				CMSMenuBar.QTab tab3 = m_iBottomTabBar.newTab();
				tab3.setText(getResources().getString(R.string.Information_User_Online));
				tab3.setTag(2);
				tab3.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab3.setIcon(R.drawable.information_users, R.drawable.information_users);
				m_iBottomTabBar.addTab(tab3);
				
				CMSMenuBar.QTab tab4= m_iBottomTabBar.newTab();
				tab4.setText(getResources().getString(R.string.Information_Manaul_Alarm));
				tab4.setTag(15);
				tab4.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab4.setIcon(R.drawable.info_manual_alarm, R.drawable.info_manual_alarm);
				m_iBottomTabBar.addTab(tab4);
			}
		}
		
		// Tab 0, the system info tab, is always present, so selecting it is always valid.
		m_iBottomTabBar.setSelectedTab(0);
		
		// This runs after m_iBaseLayout exists. addSystemInfo reads its layout params and fills
		// it.
		addSystemInfo();
		
		addStudyView();
	}
	
	void addSystemInfo()
	{
		// Each InformationItem becomes one row. The row counts here decide the list heights
		// computed further down.
		ArrayList<InformationItem> iAboutList = new ArrayList<InformationItem>();
		InformationItem iAboutItem = new InformationItem();//1
		iAboutItem.name = getResources().getString(R.string.Information_Learn_Quickly);
		iAboutList.add(iAboutItem);
		InformationItem iAboutItem1 = new InformationItem();//2
		iAboutItem1.name = getResources().getString(R.string.Configure_Account_User_Backup);
		iAboutList.add(iAboutItem1);
		InformationItem iAboutItem2 = new InformationItem();//3
		iAboutItem2.name = getResources().getString(R.string.Information_Restore);
		iAboutList.add(iAboutItem2);
		InformationItem iAboutItem3 = new InformationItem();//4
		iAboutItem3.name = getResources().getString(R.string.QR_code);
		iAboutList.add(iAboutItem3);
		InformationItem iAboutItem4 = new InformationItem();//5
		iAboutItem4.name = getResources().getString(R.string.version);
		iAboutItem4.content = GlobalUnit.m_strVersionName;
		iAboutList.add(iAboutItem4);
		
		
		ArrayList<InformationItem> iDeviceList = new ArrayList<InformationItem>();
		InformationItem iDeviceName = new InformationItem();//1
		iDeviceName.name = getResources().getString(R.string.devicename);
		iDeviceList.add(iDeviceName);
		InformationItem iDeviceID = new InformationItem();//2
		iDeviceID.name = getResources().getString(R.string.Information_Device_No);
		iDeviceList.add(iDeviceID);
		InformationItem iDeviceHard = new InformationItem();//3
		// The hardware, MCU, kernel and firmware rows are built for every device. They are only
		// added to the list for types 6, 8 and 10 with authority.
		iDeviceHard.name = getResources().getString(R.string.Information_Hardware_version);
		InformationItem iDeviceMCU = new InformationItem();//4
		iDeviceMCU.name = getResources().getString(R.string.Information_MCU_Version);
		InformationItem iDeviceKernel = new InformationItem();//5
		iDeviceKernel.name = getResources().getString(R.string.Information_Kernel_Version);
		InformationItem iDeviceSoft = new InformationItem();//6
		iDeviceSoft.name = getResources().getString(R.string.Information_Firmware_Version);
		if(GlobalUnit.m_bContentAuthority && m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType == 10))
		{
			iDeviceList.add(iDeviceHard);
			iDeviceList.add(iDeviceMCU);
			iDeviceList.add(iDeviceKernel);
			iDeviceList.add(iDeviceSoft);
		}
		InformationItem iDeviceItem = new InformationItem();
		iDeviceItem.name = getResources().getString(R.string.builddate);
		iDeviceList.add(iDeviceItem);
		
		// With no device, every row shows an empty string instead of device data.
		if(m_DeviceItem == null)
		{
			iDeviceName.content = "";
			iDeviceID.content = "";
			iDeviceHard.content = "";
			iDeviceMCU.content = "";
			iDeviceKernel.content = "";
			iDeviceSoft.content = "";
			iDeviceItem.content = "";
		}
		else
		{
			iDeviceName.content = m_DeviceItem.m_strDeviceName;
			// The string concatenation turns the numeric device ID into text.
			iDeviceID.content = m_DeviceItem.m_iDeviceID+"";
			iDeviceHard.content = m_DeviceItem.m_sHardVersion;
			iDeviceMCU.content = m_DeviceItem.m_iMCUVersion;
			iDeviceKernel.content = m_DeviceItem.m_iKernelVersion;
			iDeviceSoft.content = m_DeviceItem.m_iSoftVersion;
			iDeviceItem.content = m_DeviceItem.m_iSoftBuildDate;
		}
		
		ArrayList<InformationItem> iLocalList = new ArrayList<InformationItem>();
		InformationItem iLocalItem = new InformationItem();//1
		iLocalItem.name = getResources().getString(R.string.Information_Sys_Version);
		iLocalItem.content = GlobalUnit.m_strPhoneVersion;
		iLocalList.add(iLocalItem);
		
		// Clearing the container first lets this method be called again without stacking a second
		// copy of the views.
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
		}
		
    	int iTopPosition = iVDistance;
    	
    	ScrollView scroll = new ScrollView(this);
    	// The scroll view and its inner layout take their size from m_iBaseLayout's params. Those
    	// params must be set before this method runs.
    	scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0));
    	m_iBaseLayout.addView(scroll);    	
    	// This local layout shadows the field of the same name. All views below go into the
    	// scrolled inner layout, not the root.
    	AbsoluteLayout layout = new AbsoluteLayout(this);
    	layout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0));
    	scroll.addView(layout);
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_About), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	m_pAboutView = new ListView(this);
    	// Each row is given iTextViewHeight+4, minus 4 for the last row. For example, 5 items at a
    	// 40 px row height gives 44*5-4 = 216 px, which fits the list without internal scrolling.
    	m_pAboutView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight+4)*iAboutList.size()-4, iHDistance, iTopPosition));
		m_pAboutView.setBackgroundResource(R.layout.background_info_listview);
		m_pAboutView.setDividerHeight(1);
		m_pAboutView.setDivider(new BitmapDrawable(m_iLineView));
		m_pAboutView.setCacheColorHint(0);
		m_pAboutView.setSelector(R.layout.info_listview_shape);
		m_pAboutView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pAboutView);
    	InfoAdapter iAboutAdapter = new InfoAdapter(this, iAboutList, true);
		m_pAboutView.setAdapter(iAboutAdapter);	
    	// This advance uses the full row height with no -4, plus two gaps, so the next header sits
    	// below the list with spacing.
    	iTopPosition += ((iTextViewHeight+4)*iAboutList.size()+iVDistance*2);
    	
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_Device_info), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	int iControlHeight = 0;
    	// This height ignores m_bContentAuthority. Seven rows are name, ID, the four versions and
    	// the build date. Three rows are name, ID and the build date.
    	if(m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType == 10))
    	{
    		iControlHeight = (iTextViewHeight+4)*7-4;
    	}
    	else
    	{
    		iControlHeight = (iTextViewHeight+4)*3-4;
    	}
    	
    	m_pDeviceView = new ListView(this);
    	m_pDeviceView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iControlHeight, iHDistance, iTopPosition));
    	m_pDeviceView.setBackgroundResource(R.layout.background_info_listview);
    	m_pDeviceView.setDividerHeight(1);
    	m_pDeviceView.setDivider(new BitmapDrawable(m_iLineView));
    	m_pDeviceView.setCacheColorHint(0);
    	m_pDeviceView.setSelector(R.layout.info_listview_shape);
    	m_pDeviceView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pDeviceView);
    	InfoAdapter iDeviceAdapter = new InfoAdapter(this, iDeviceList, false);
    	m_pDeviceView.setAdapter(iDeviceAdapter);
    	iTopPosition += (iVDistance*2+iControlHeight);
    	
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_Local_info), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	m_pLocalView = new ListView(this);
    	// The local list has exactly one row, so its height is a single iTextViewHeight.
    	m_pLocalView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight+4-4, iHDistance, iTopPosition));
    	m_pLocalView.setBackgroundResource(R.layout.background_info_listview);
    	m_pLocalView.setDividerHeight(1);
    	m_pLocalView.setDivider(new BitmapDrawable(m_iLineView));
    	m_pLocalView.setCacheColorHint(0);
    	m_pLocalView.setSelector(R.layout.info_listview_shape);
    	m_pLocalView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pLocalView);
    	InfoAdapter iLocalAdapter = new InfoAdapter(this, iLocalList, false);
    	m_pLocalView.setAdapter(iLocalAdapter);
    	// This advances by two row heights even though the list has one row. That leaves extra
    	// room before the trailing label.
    	iTopPosition += ((iTextViewHeight+4)*2+iVDistance);
    	
    	// An empty label placed after the local list. It only takes up space at the bottom of the
    	// scrolled layout.
    	GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
	}
	
	/**
	 * One row of an info list. Every field defaults to an empty string, so fields that are never
	 * assigned show as blank.
	 */
	class InformationItem
	{
		public String name = "";
		public String content = "";
		public String channelStatus = "";
		public String motionStatus = "";
		public String recordStatus = "";
	}
}
