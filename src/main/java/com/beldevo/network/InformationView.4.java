package com.beldevo.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.beltalia.network.R;
import com.beldevo.configure.NCFG_INFO_SHORT_NAME;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UICheckBox;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Screen that shows online users, manual alarm outputs or channel status inside m_iBaseLayout.
 * Each add*View method clears the base layout and rebuilds it from the data fields, then hides the
 * progress view in layout.
 */
public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface, PushMessageInterface{
    private AbsoluteLayout m_iBaseLayout;
    private AbsoluteLayout layout;
    private int iHDistance;
    private int iVDistance;
    private int iControlWidth;
    private int iTextViewHeight;
    private DeviceItem m_DeviceItem;
    private Bitmap m_iLineView;
    private ListView m_pUserView;

    private NET_CLIENT_INFO[] m_iClientInfo;
    private DVR4_TVT_ONLINE_USERS[] m_iDVR4ClientInfo;
    private ArrayList<NET_CHANNEL_STATUS> m_iNChlStatus;
    private ArrayList<NCFG_INFO_SHORT_NAME> m_iAlarmNameList;
    private NETWORK_ADDR_INFO m_iAlarmAddress;
    private UICheckBox[] m_iManaulAlarmBox;
    AdapterView.OnItemClickListener m_iListItemClick;
    private View.OnClickListener m_iManaulAlarmClick;

    class InformationItem {
        public String name = "";
        public String content = "";
        public String channelStatus = "";
        public String motionStatus = "";
        public String recordStatus = "";
    }

	//添加用户
	void addUserInfo(){
		//获得用户名
		int iCount = 0;
		ArrayList<InformationItem> iUserList = new ArrayList<InformationItem>();
     	try{
            // Server type 6 reads m_iClientInfo and type 8 reads m_iDVR4ClientInfo; any other type
            // leaves iCount at 0 and the list empty. The matching array must be non-null before
            // this is called.
            if(m_DeviceItem.m_iSeverType == 6){
				iCount = m_iClientInfo.length;
				for(int i = 0; i < iCount; i++){
					NET_CLIENT_INFO info = m_iClientInfo[i];
					InformationItem item = new InformationItem();
					item.name = new String(info.User, "UTF-8");
					item.content = GlobalUnit.LongToIPString(info.IP);
					iUserList.add(item);
				}
            }else if(m_DeviceItem.m_iSeverType == 8){
				iCount = m_iDVR4ClientInfo.length;
				for(int i = 0; i < iCount; i++){
					DVR4_TVT_ONLINE_USERS info = m_iDVR4ClientInfo[i];
					InformationItem item = new InformationItem();
					item.name = new String(info.name, "UTF-8");
					item.content = new String(info.networkAddr, "UTF-8");
					iUserList.add(item);
				}
            }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	    // This null check comes after m_iBaseLayout has not yet been used here, but the lines
	    // below dereference it without a check, so a null layout still fails further down.
	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView scroll = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams = 
				new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
		scroll.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(scroll);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        scroll.addView(iLayout);

		//添加列表
		m_pUserView = new ListView(this);
		// List height is iCount rows of iTextViewHeight plus a 4-pixel gap between rows, so the
		// last gap is dropped; with a row height of 30 and 3 users it is 34 * 3 - 4 = 98. With no
		// users it comes to -4.
		AbsoluteLayout.LayoutParams userViewParams = new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4) * iCount - 4, iHDistance, iTopPosition);
		m_pUserView.setLayoutParams(userViewParams);
		m_pUserView.setBackgroundResource(R.layout.background_info_listview);
		m_pUserView.setDividerHeight(1);
		m_pUserView.setDivider(new BitmapDrawable(m_iLineView));
		m_pUserView.setCacheColorHint(0);
		m_pUserView.setSelector(R.layout.info_listview_shape);
		m_pUserView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pUserView);

		InfoAdapter iLocalAdapter = new InfoAdapter(this, iUserList, false);
		m_pUserView.setAdapter(iLocalAdapter);

        //提示信息
        iTopPosition += (iTextViewHeight + 4) * iCount + iVDistance;
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));
        HideProgressView(layout);
	}

	//添加手动报警
	void addManaulAlarmView(){
		// m_iAlarmNameList and m_iAlarmAddress must be filled before this runs; every row shows
		// the same address taken from m_iAlarmAddress.staticIP.
		int iCount = m_iAlarmNameList.size();
		// These sizes are read before the null check below, so m_iBaseLayout must already be set
		// when this is called.
		int iViewWidth = m_iBaseLayout.getLayoutParams().width;
		int iViewHeight = m_iBaseLayout.getLayoutParams().height;

		// Columns are number 20%, name 30%, address 30% and check box 20% of the view width,
		// placed at x = 0, 0.2w, 0.5w and 0.8w; on a 480-pixel view that gives 96, 144, 144 and 96
		// pixels.
		int iNumberWidth = (int) (iViewWidth * 0.2);
		int iContentWidth = (int) (iViewWidth * 0.3);
		int iButtonWidth = (int) (iViewWidth * 0.3);

		// Row height scales with screen height against a 320-pixel base, so a 640-pixel screen
		// gives rows 40 pixels high.
		int iTextHeight = GlobalUnit.m_iScreenHeight * 20 / 320;

	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView scroll = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams =
				new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0);
		scroll.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(scroll);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        scroll.addView(iLayout);

        // Add title
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Trigger_Ptz_NO),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iNumberWidth,
        				iTextHeight,
        				0,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Out_AlarmOut_Name),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iContentWidth,
        				iTextHeight,
        				iNumberWidth,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_PTZ_SerialPort_Address),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iContentWidth,
        				iTextHeight,
        				iNumberWidth + iContentWidth,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Motion_Trigger),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iNumberWidth,
        				iTextHeight,
        				iNumberWidth + iContentWidth * 2,
        				iTopPosition));
        iTopPosition += iVDistance + iTextHeight;

        //Manaul Alarm Box
        m_iManaulAlarmBox = new UICheckBox[iCount];
        String strIP = GlobalUnit.LongToIPString2(m_iAlarmAddress.staticIP);
        for(int i = 0; i < iCount; i++){
			NCFG_INFO_SHORT_NAME iName = m_iAlarmNameList.get(i);
			String name = "";
			try {
				// Names arrive as fixed-size byte buffers; text after the first NUL is cut off so
				// padding does not show. trim() runs first, but it does not remove an embedded NUL
				// followed by more text.
				name = new String(iName.name, "UTF-8");
				name = name.trim();
				int index = name.indexOf("\0");
				if(index != -1)
					name = name.substring(0, index);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

            // Number
            TextView iViewAddress = GlobalUnit.getTextView(this, 0,String.valueOf(i + 1),
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iNumberWidth,
            				iTextHeight,
            				0,
            				iTopPosition));
            iViewAddress.setSingleLine();

            // Alarm output name
            TextView iViewName = GlobalUnit.getTextView(this, 0,name,
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iContentWidth,
            				iTextHeight,
            				iNumberWidth,
            				iTopPosition));
            iViewName.setSingleLine();

            // Address
            TextView iViewIP = GlobalUnit.getTextView(this, 0,strIP,
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iContentWidth,
            				iTextHeight,
            				iNumberWidth + iContentWidth,
            				iTopPosition));
            iViewIP.setSingleLine();

            // Alarm check box
        	m_iManaulAlarmBox[i] = new UICheckBox(this);
        	m_iManaulAlarmBox[i].setLayoutParams(
                    new AbsoluteLayout.LayoutParams(
                    		iNumberWidth,
                            iTextHeight,
                            iNumberWidth + iContentWidth * 2,
                            iTopPosition));
        	m_iManaulAlarmBox[i].SetupUI("");
        	m_iManaulAlarmBox[i].SetCheckState(false);
        	// Left padding centres a box of about iTextHeight width inside its column of
        	// iNumberWidth.
        	m_iManaulAlarmBox[i].setPadding(((iNumberWidth - iTextHeight) / 2), 0, 0, 0);
        	iLayout.addView(m_iManaulAlarmBox[i]);
        	iTopPosition += iVDistance + iTextHeight;
		}

		//Manaul Alarm Button
        Button btn = GlobalUnit.getButton(this, R.drawable.buttonback,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iButtonWidth,
        				iTextHeight,
        				iViewWidth - iButtonWidth * 2 - iHDistance * 2,
        				iTopPosition));
        btn.setTextSize(GlobalUnit.m_SmallTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setText(getResources().getString(R.string.Information_Manaul_Alarm));
        btn.setTextColor(Color.WHITE);
        // Ids 1000 and 1001 let the shared m_iManaulAlarmClick listener tell the manual alarm
        // button from the clear alarm button.
        btn.setId(1000);
        btn.setOnClickListener(m_iManaulAlarmClick);

		//Clear Alarm Button
        btn = GlobalUnit.getButton(this, R.drawable.buttonback,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iButtonWidth,
        				iTextHeight,
        				iViewWidth - iButtonWidth - iHDistance,
        				iTopPosition));
        btn.setTextSize(GlobalUnit.m_SmallTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setText(getResources().getString(R.string.Information_Clear_Alarm));
        btn.setTextColor(Color.WHITE);
        btn.setId(1001);
        btn.setOnClickListener(m_iManaulAlarmClick);
		iTopPosition += iVDistance + iTextHeight;

        //提示信息
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));

        HideProgressView(layout);
	}

	//添加通道信息
	void addChannelView(){
		int iCount = m_iNChlStatus.size();
	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView iScrollView = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams =
				new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
		iScrollView.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(iScrollView);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        iScrollView.addView(iLayout);

 		for(int i = 0; i < iCount; i++){
 			NET_CHANNEL_STATUS iChlStatus = m_iNChlStatus.get(i);
 			// Null entries are skipped without taking up a block, so the blocks stay packed
 			// together.
 			if(iChlStatus == null)
 				continue;

	        // strStatus is not reset between rows, so an unknown value shows the text from the
	        // previous row, or from the previous channel for the online row.
	        String strStatus = "";
	        ArrayList<InformationItem> iList = new ArrayList<InformationItem>();

	        //通道名
        	InformationItem informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Configure_NVMS_Record_IP_Channel_Name);
 			informationItem.content = iChlStatus.name;
 			iList.add(informationItem);

 			//在线离线
 			if(iChlStatus.online.equals("true"))
 				strStatus = getResources().getString(R.string.Information_Online);
 			else if(iChlStatus.online.equals("false"))
 				strStatus = getResources().getString(R.string.Information_Offline);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Information_Status);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//移动侦测状态
 			if(iChlStatus.motionStatus.equals("alarming"))
 				strStatus = getResources().getString(R.string.Information_Alarming);
 			else if(iChlStatus.motionStatus.equals("noAlarming"))
 				strStatus = getResources().getString(R.string.Information_No_Alarm);
 			else if(iChlStatus.motionStatus.equals("off"))
 				strStatus = getResources().getString(R.string.Information_Close);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Information_Sensor);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//录像状态
 			if(iChlStatus.recStatus.equals("recording"))
 				strStatus = getResources().getString(R.string.Information_Recording);
 			else if(iChlStatus.recStatus.equals("noRecording"))
 				strStatus = getResources().getString(R.string.Information_No_Record);
 			else if(iChlStatus.recStatus.equals("off"))
 				strStatus = getResources().getString(R.string.Information_Close);
 			else if(iChlStatus.recStatus.equals("recordingAbnormal"))
 				strStatus = getResources().getString(R.string.Information_Record_Abnormal);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Configure_Record_RB_Record);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//添加列表
 			ListView iListView =  new ListView(this);
 			// Each channel gets its own fixed four-row list for name, online, motion and record,
 			// sized like the user list: 4 rows with 3 gaps of 4 pixels.
 			AbsoluteLayout.LayoutParams userViewParams = new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4) * 4 - 4, iHDistance, iTopPosition);
 			iListView.setLayoutParams(userViewParams);
 			iListView.setBackgroundResource(R.layout.background_info_listview);
 			iListView.setDividerHeight(1);
 			iListView.setDivider(new BitmapDrawable(m_iLineView));
 			iListView.setCacheColorHint(0);
 			iListView.setSelector(R.layout.info_listview_shape);
 			iListView.setOnItemClickListener(m_iListItemClick);
 			iLayout.addView(iListView);

 			InfoAdapter iChlAdapter = new InfoAdapter(this, iList, false);
 			iListView.setAdapter(iChlAdapter);

 			// The next channel block starts one full four-row step plus iVDistance lower.
 			iTopPosition += ((iTextViewHeight + 4) * 4) + iVDistance;
 		}

 		//提示信息
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));

 		HideProgressView(layout);
	}
}
