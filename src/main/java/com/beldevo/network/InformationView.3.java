package com.beldevo.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import com.beltalia.network.R;
import com.beldevo.skin.ScrollLayoutInterface;
import java.util.ArrayList;

/**
 * Activity that shows a device's network settings as read-only lists. There are two layouts:
 * addDVR4NetworkInfo for DVR4_TVT_NETWORK_STATUS and addNetworkInfo for NETWORK_STATUS_INFO. Both
 * rebuild the content of m_iBaseLayout from scratch.
 */
public class InformationView extends Activity implements ServerInterface,ScrollLayoutInterface,LoginInterface,PushMessageInterface {
    private AbsoluteLayout	layout;
    private ListView 						m_pNetworkView;
    private ListView 						m_pDVR4GeneralView;
    private ListView 						m_pDVR4DDNSView;
    private ListView 						m_pDVR4PPPOEView;

	private int iHDistance;							//横向间距
	private int iTextViewHeight;					//文本的高度
	private int iVDistance;						//纵向间距
	private int iControlWidth;						//控件的宽度
	private AbsoluteLayout 					m_iBaseLayout;
	
	private Bitmap 							m_iLineView;
	private NETWORK_STATUS_INFO 			m_iNetworkInfo;
	private DVR4_TVT_NETWORK_STATUS         m_iDVR4NetworkInfo;
	private DeviceItem 						m_DeviceItem;
	class InformationItem{
		public String name;
		public String content;
		public String channelStatus;
		public String motionStatus;
		public String recordStatus;
	 
		public InformationItem(){
			name = "";
			content = "";
			channelStatus = "";
			motionStatus = "";
			recordStatus = "";
		}
	}
	
	AdapterView.OnItemClickListener     	m_iListItemClick;
	
	/**
	 * Builds three titled lists (general, DDNS, PPPOE) from m_iDVR4NetworkInfo and stacks them top
	 * to bottom. Every per-interface value is read from ethernet[ethNum], so ethNum must be a
	 * valid index into ethernet.
	 */
	void addDVR4NetworkInfo()
	{
		// 常规配置
		ArrayList<InformationItem> iGeneralList = new ArrayList<InformationItem>();
		InformationItem iGeneralItem = null;
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Status);
		// A nicStatus of 1 maps to the "Disconnect" string, and any other value maps to "Connect".
		iGeneralItem.content = (m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].nicStatus == 1) ? getResources().getString(R.string.Information_DVR4_Network_Status_Disconnect) : getResources().getString(R.string.Information_DVR4_Network_Status_Connect);
		iGeneralList.add(iGeneralItem);
		// Only an IPv4 enable flag of exactly 1 selects the IPv4 fields. Any other value makes the
		// IP, mask, gateway and both DNS rows show the IPv6 fields instead.
		int bIPV4Enable = m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.enable;
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_IP);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.IP) : new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.IP);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_SubnetMask);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.subnetMask) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.subnetMask);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Gateway);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.gateway) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.gateway);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_1st_DNS);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.preferredDNS) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.preferredDNS);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_2nd_DNS);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.alternateDNS) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.alternateDNS);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Multicast_Address);
		iGeneralItem.content = new String(m_iDVR4NetworkInfo.multiCast.IP);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Http_Port);
		iGeneralItem.content = String.valueOf(m_iDVR4NetworkInfo.httpPort);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Data_Port);
		iGeneralItem.content = String.valueOf(m_iDVR4NetworkInfo.dataPort);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_MAC);
		iGeneralItem.content = m_DeviceItem.m_strMac;
		iGeneralList.add(iGeneralItem);
		
		// DDNS设置
		ArrayList<InformationItem> iDDNSList = new ArrayList<InformationItem>();
		InformationItem iDDNSItem = null;
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Status);
		iDDNSItem.content = (m_iDVR4NetworkInfo.DDNS.enable == 1) ? getResources().getString(R.string.Information_DVR4_Network_DDNS_Status_Available) : getResources().getString(R.string.Information_DVR4_Network_DDNS_Status_Unavailable);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_type);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.DDNSServer);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Server_URL);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.hostDomain);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Device_Domain);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.deviceURL);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Account);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.userName);
		iDDNSList.add(iDDNSItem);
		
		// PPPOE
		ArrayList<InformationItem> iPPPOEList = new ArrayList<InformationItem>();
		InformationItem iPPPOEItem = null;
		iPPPOEItem = new InformationItem();
		iPPPOEItem.name = getResources().getString(R.string.Information_DVR4_Network_PPPOE_IS_Enable);
		iPPPOEItem.content = (m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].PPPoE.usePPPoE == 1) ? getResources().getString(R.string.Information_DVR4_Network_PPPOE_Enable) : getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		iPPPOEList.add(iPPPOEItem);

		// Clearing first means a repeated call replaces the previous screen instead of stacking a
		// second copy under it.
		if (null!=m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		
		// 垂直位置
		int iTopPosition = iVDistance;
		
		// The ScrollView takes the full size of the base layout, and the inner AbsoluteLayout
		// holds every positioned child. Each child sits at a fixed offset tracked in iTopPosition.
		ScrollView iGeneralAdapterView = new ScrollView(this);
		iGeneralAdapterView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	m_iBaseLayout.addView(iGeneralAdapterView);
    	
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	iGeneralAdapterView.addView(iLayout);
    	
		// 常规配置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_General),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		// Every section title takes one text height plus one vertical gap before its list begins.
		iTopPosition += iTextViewHeight + iVDistance;
		
		// 添加常规配置
		m_pDVR4GeneralView = new ListView(this);
		// Each row takes the text height plus 4 pixels, and the final 4 is dropped. This list is
		// sized for the 10 rows added to iGeneralList. With a text height of 40 the list is
		// 44*10-4 = 436 pixels tall. If rows are added or removed, change the 10 here and in the
		// offset below.
		m_pDVR4GeneralView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*10 - 4,
				iHDistance,
				iTopPosition));
		m_pDVR4GeneralView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4GeneralView.setDividerHeight(1);
		m_pDVR4GeneralView.setDivider(new BitmapDrawable(m_iLineView));
		// A cache colour hint of 0 is transparent, so the list background stays visible while the
		// list scrolls.
		m_pDVR4GeneralView.setCacheColorHint(0);
		m_pDVR4GeneralView.setSelector(R.layout.info_listview_shape);
		m_pDVR4GeneralView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4GeneralView);
		
		InfoAdapter iGeneralAdapter = new InfoAdapter(this, iGeneralList,false);
		m_pDVR4GeneralView.setAdapter(iGeneralAdapter);
		
		// The offset moves past the general list, its trimmed 4 pixels and two vertical gaps. With
		// a text height of 40 and a gap of 10 that is 44*10+20 = 460.
		iTopPosition += (iTextViewHeight+4)*10 + iVDistance*2;
		
		// DDNS设置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_DDNS),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		iTopPosition += iTextViewHeight + iVDistance;
		
		// 添加DDNS设置
		int iDDNSHeight = 0;		
		// The DDNS list is 5 rows tall when m_DeviceItem is set and 3 rows otherwise. iDDNSList
		// always holds 5 items, so in the 3-row case the list has to scroll to show them all.
		if (m_DeviceItem!=null) {
			iDDNSHeight = (iTextViewHeight+4)*5 - 4;
		} else {
			iDDNSHeight = (iTextViewHeight + 4)*3 - 4;
		}
		m_pDVR4DDNSView = new ListView(this);
		m_pDVR4DDNSView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				iDDNSHeight,
				iHDistance,
				iTopPosition));
		m_pDVR4DDNSView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4DDNSView.setDividerHeight(1);
		m_pDVR4DDNSView.setDivider(new BitmapDrawable(m_iLineView));
		m_pDVR4DDNSView.setCacheColorHint(0);
		m_pDVR4DDNSView.setSelector(R.layout.info_listview_shape);
		m_pDVR4DDNSView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4DDNSView);
		
		InfoAdapter iDDNSAdapter = new InfoAdapter(this, iDDNSList,false);
		m_pDVR4DDNSView.setAdapter(iDDNSAdapter);
		
		// Unlike the general list, the trimmed 4 pixels are not added back here. The PPPOE title
		// therefore sits 4 pixels closer to the DDNS list.
		iTopPosition += iVDistance * 2 + iDDNSHeight;
		
		// 添加PPPOE设置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_PPPOE),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		iTopPosition += iTextViewHeight + iVDistance;
		
		m_pDVR4PPPOEView = new ListView(this);
		// There is one row for the single PPPOE item, giving a height of just the text height.
		m_pDVR4PPPOEView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*1 - 4,
				iHDistance,
				iTopPosition));
		m_pDVR4PPPOEView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4PPPOEView.setDividerHeight(1);
		m_pDVR4PPPOEView.setDivider(new BitmapDrawable(m_iLineView));
		m_pDVR4PPPOEView.setCacheColorHint(0);
		m_pDVR4PPPOEView.setSelector(R.layout.info_listview_shape);
		m_pDVR4PPPOEView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4PPPOEView);
		
		InfoAdapter iPPPOEAdapter = new InfoAdapter(this, iPPPOEList,false);
		m_pDVR4PPPOEView.setAdapter(iPPPOEAdapter);
		
		iTopPosition += (iTextViewHeight + 4)*1 + iVDistance;
		
		// An empty text view below the last list extends the scroll content by one text height.
		// This leaves space under the final list at the bottom of the scroll.
		GlobalUnit.getTextView(this, 0, 
				"",
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		
		// The progress view is hidden only after every list has been built and attached.
		HideProgressView(layout);
	}
	
	/**
	 * Builds a single list of 11 rows from m_iNetworkInfo. All rows are added to the list first
	 * and their content is filled in afterwards, so the order of the add calls is the display
	 * order.
	 */
	void addNetworkInfo()
	{
		ArrayList<InformationItem> iNetworkList = new ArrayList<InformationItem>();
		InformationItem iHttpItem           = null;
		InformationItem iServerItem			= null;
		InformationItem iNetworkItem        = null;
		InformationItem iSubmaskItem		= null;
		InformationItem iGatewayItem		= null;
		InformationItem iFirstDDNSItem		= null;
		InformationItem iSecondDDNSItem		= null;
		InformationItem iApprochItem		= null;
		InformationItem iStatusItem			= null;
		InformationItem iDDNSItem			= null;
		InformationItem iMACItem			= null;
		
		iHttpItem = new InformationItem();
		iHttpItem.name = getResources().getString(R.string.Information_Http_Port);
		iNetworkList.add(iHttpItem);
		
		iServerItem = new InformationItem();
		iServerItem.name = getResources().getString(R.string.Information_Server_Port);
		iNetworkList.add(iServerItem);
		
		iNetworkItem = new InformationItem();
		iNetworkItem.name = getResources().getString(R.string.Information_Network_Addr);
		iNetworkList.add(iNetworkItem);
		
		iSubmaskItem = new InformationItem();
		iSubmaskItem.name = getResources().getString(R.string.Information_Subnet_Mask);
		iNetworkList.add(iSubmaskItem);
		
		iGatewayItem = new InformationItem();
		iGatewayItem.name = getResources().getString(R.string.Information_Gateway);
		iNetworkList.add(iGatewayItem);
		
		iFirstDDNSItem = new InformationItem();
		iFirstDDNSItem.name = getResources().getString(R.string.Information_Prefer_Domain_Name_Server);
		iNetworkList.add(iFirstDDNSItem);
		
		iSecondDDNSItem = new InformationItem();
		iSecondDDNSItem.name = getResources().getString(R.string.Information_Alternate_Domain_Name_Server);
		iNetworkList.add(iSecondDDNSItem);
		
		iApprochItem = new InformationItem();
		iApprochItem.name = getResources().getString(R.string.Information_Way_Of_Connect);
		iNetworkList.add(iApprochItem);
		
		iStatusItem = new InformationItem();
		iStatusItem.name = getResources().getString(R.string.Information_Connect_State);
		iNetworkList.add(iStatusItem);
		
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_Dynamic_Domain_Name_Service);
		iNetworkList.add(iDDNSItem);
		
		iMACItem = new InformationItem();
		iMACItem.name = getResources().getString(R.string.Information_MAC_Addr);
		iNetworkList.add(iMACItem);
		
		// The IP, mask, gateway and both DNS values are numeric and are turned into dotted text by
		// GlobalUnit.LongToIPString. The two ports are shown as plain decimal numbers.
		iHttpItem.content = new StringBuilder(String.valueOf(m_iNetworkInfo.httpPort)).toString();
		iServerItem.content = new StringBuilder(String.valueOf(m_iNetworkInfo.serverPort)).toString();
		iNetworkItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.IP);
		iSubmaskItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.subMask);
		iGatewayItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.gateway);
		iFirstDDNSItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.DNS1);
		iSecondDDNSItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.DNS2);
		// Only a flag value of exactly 1 counts as DHCP, connected or DDNS on. Any other value,
		// including 0, shows the opposite string. The DDNS row reuses the connected and
		// disconnected strings.
		iApprochItem.content = (m_iNetworkInfo.bDHCP == 1)? getResources().getString(R.string.Information_Dynamic_Access) : getResources().getString(R.string.Information_Static_IP);
		iStatusItem.content = (m_iNetworkInfo.netstatus == 1)? getResources().getString(R.string.Information_Connected) : getResources().getString(R.string.Information_Disconnected);
		iDDNSItem.content = (m_iNetworkInfo.bDDNS == 1)? getResources().getString(R.string.Information_Connected) : getResources().getString(R.string.Information_Disconnected);
		// The MAC comes from m_DeviceItem, not from the status structure, so m_DeviceItem has to
		// be set before this runs.
		iMACItem.content = m_DeviceItem.m_strMac;
		
		if (null!=m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		
		// 垂直位置
		int iTopPosition = iVDistance;
		
		ScrollView iGeneralAdapterView = new ScrollView(this);
		iGeneralAdapterView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	m_iBaseLayout.addView(iGeneralAdapterView);
    	
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	iGeneralAdapterView.addView(iLayout);
    	
		// 添加网络配置
		m_pNetworkView = new ListView(this);
		// The height matches the 11 items in iNetworkList, using the same rule of text height plus
		// 4 per row minus the last 4. With a text height of 40 that is 44*11-4 = 480. Change the
		// 11 here and below if the row count changes.
		m_pNetworkView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*11 - 4,
				iHDistance,
				iTopPosition));
		m_pNetworkView.setBackgroundResource(R.layout.background_info_listview);
		m_pNetworkView.setDividerHeight(1);
		m_pNetworkView.setDivider(new BitmapDrawable(m_iLineView));
		m_pNetworkView.setCacheColorHint(0);
		m_pNetworkView.setSelector(R.layout.info_listview_shape);
		m_pNetworkView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pNetworkView);
		
		InfoAdapter iLocalAdapter = new InfoAdapter(this, iNetworkList,false);
        m_pNetworkView.setAdapter(iLocalAdapter);

		// The offset moves past the list and one vertical gap so the trailing empty text view
		// lands below the list.
		iTopPosition += (iTextViewHeight + 4)*11 + iVDistance;
		
		GlobalUnit.getTextView(this, 0, 
				"",
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		
		// The progress view is hidden only once the list is attached and its adapter is set.
		HideProgressView(layout);
	}
}
