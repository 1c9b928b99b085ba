/*
 * Shows and edits two groups of device settings, a general page and a date/time page, chosen from
 * a two-tab bar at the bottom. Choosing a tab clears the page, shows a progress view and asks the
 * parent for one configuration item. The reply arrives in Base_QueryConfigureParams, is
 * deserialized into m_iConfigBasic or m_iConfigTime, and a handler message then builds the
 * matching page on the handler's thread. On the date/time page a worker thread advances
 * m_iCurrentTime once per second under m_iTimeLock and posts redraws, and a wheel dialog lets the
 * user set that time by hand. Saving reads the selected tab's controls into an XML content string
 * for the parent, and a successful reply on the date/time tab moves the clock to the time that was
 * saved.
 */
package com.beldevo.configure.NVMS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.configure.BaseConfigure;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.ArrayWheelAdapter;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.WheelView;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every widget is placed at absolute pixel positions derived from the view size read in
 * SetupLayout, so SetupLayout must run before either page is built.
 */
public class NBasicConfigure extends BaseConfigure {

	/**
	 * Both stay 0 until SetupLayout reads the layout params. Every page, row and dialog size is
	 * then computed as a fraction of these two values.
	 */
	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	
	/**
	 * Holds the tag of the selected tab. It starts at the general page because SetupLayout loads
	 * that page first. It also decides whether a click reloads anything, whether the clock thread
	 * restarts on attach, and whether SaveConfigReply updates the clock.
	 */
	private int m_iLastMenuID = BASIC_BASE_ID;
	
	/**
	 * These two ids serve both as tab tags and as handler message codes, so they must stay
	 * different from MESSAGE_TIME_UPDATE.
	 */
	private static final int BASIC_BASE_ID = 100;
	private static final int BASIC_DADE_TIME_ID = 101;
	
	private Context mContext = null;
	private CMSMenuBar m_iBottomTabBar = null;
	private Handler m_iMessageHandle = null;
	
	/**
	 * Set by Base_QueryConfigureParams. SetupBaseUI treats null or an empty resolution list as a
	 * failed fetch.
	 */
	private CONFIG_BASIC m_iConfigBasic = null;
	/**
	 * Raw resolution strings in the same order as the drop view's items. The drop value is the
	 * array index, so SaveBaseResponse turns the selection back into the device's string.
	 */
	private String[] m_iResolutionItem = null;
	private CONFIG_TIME m_iConfigTime = null;
	
	/**
	 * The position of each string is the date mode used by GetTimeMode and GetDateMode (0 year
	 * first, 1 month first, 2 day first). The string itself is what is compared with and sent as
	 * dateFormat.
	 */
	private String[] m_iDateFormats = {"year-month-day", "month-day-year", "day-month-year"};
	/**
	 * Raw synchronize-type strings from the device, indexed the same way as the sync drop view's
	 * item values.
	 */
	private String[] m_iSynTypes = null;
	/**
	 * Fixed server list. A device server that is not in this list is shown as index 0, because
	 * GetItemIndex falls back to 0.
	 */
	private String[] m_iNtpServers = {"time.windows.com", "time.nist.gov", "time-nv.nist.gov", "time-a.nist.gov", "time-b.nist.gov"}; 
	
	private DropView m_iDateFormatView = null;
	private DropView m_iTimeFormatView = null;
	private DropView m_iTimeZoneView = null;
	private DropView m_iSynTypeView = null;
	private DropView m_iNtpServerView = null;
	private UICheckBox m_iDaylightSwitch = null;
	private UICheckBox m_iSynPhoneView = null;
	private TextView m_iSynTimeView = null;
	
	/**
	 * Milliseconds of the clock shown on the date/time page. The ticker thread, the wheel dialog,
	 * SaveConfigReply and SetupDateTimeUI write it under m_iTimeLock. It is volatile so that
	 * UpdateTime's unlocked read sees the latest write.
	 */
	private volatile long m_iCurrentTime = 0;
	/**
	 * Time parsed from the shown text when saving. It is held until SaveConfigReply confirms the
	 * save and copies it into m_iCurrentTime.
	 */
	private long m_iModifyTime = 0;
	private final Object m_iTimeLock = new Object();
	/**
	 * The ticker most recently started. Older ticker threads compare themselves with it and exit,
	 * so only one thread advances the clock.
	 */
	private volatile Thread m_iTimeThread = null;
	
	private static final int MESSAGE_TIME_UPDATE = 3000;
	/**
	 * Container for the six time wheels. It is rebuilt each time the modify dialog opens.
	 */
	private BaseAbsoluteLayout m_iTimeLayout = null;
	
	
	/**
	 * Only keeps the context. No views exist until SetupLayout runs.
	 */
	public NBasicConfigure(Context context, String strUserName) {
		super(context, strUserName);
		mContext = context;		
	}
	
	/**
	 * Builds the tab bar and the message handler, then requests the general page. The handler must
	 * exist before the first query because replies are posted to it.
	 */
	@Override
	public void SetupLayout(){
		HideDefaultBtn();
		m_iViewWidth = this.getLayoutParams().width;
		m_iViewHeight = this.getLayoutParams().height;
		
		// Each tab gets half the width and the bar is centred. For example, width 481 gives 240
		// per tab, a bar 480 wide and a left offset of (481 - 480) / 2 = 0.
		int m_iMenuWidth = m_iViewWidth / 2;
		int iBottomBarHeight = DEFAULT_BOTTOM_BTN_HEIGHT;
		
		// The bottom strip spans the full width and sits flush with the bottom edge, at y = height
		// minus bar height.
		BaseAbsoluteLayout iBottomLayout = AddOneABSLayout(mContext, this, m_iViewWidth, iBottomBarHeight, 0, (m_iViewHeight - iBottomBarHeight ));
		AddBGImageToView(getContext(), iBottomLayout, R.drawable.tableback, m_iViewWidth, iBottomBarHeight, 0, 0);
		
		m_iBottomTabBar = AddMenuBarToLayout(mContext, iBottomLayout, m_iMenuWidth * 2, iBottomBarHeight, (m_iViewWidth - m_iMenuWidth * 2)/2, 0, 1);		
		LinearLayout.LayoutParams relaLayoutParams1 = new LinearLayout.LayoutParams(m_iMenuWidth, iBottomBarHeight);
		relaLayoutParams1.width = m_iMenuWidth;
		relaLayoutParams1.height = iBottomBarHeight;
		relaLayoutParams1.weight = 1;
		relaLayoutParams1.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(relaLayoutParams1);
		
		CMSMenuBar.QTab pBasic = m_iBottomTabBar.newTab();
		pBasic.setIcon(R.drawable.cfg_n_basic_base, R.drawable.cfg_n_basic_base);
		pBasic.setText(this.getContext().getString(R.string.Configure_NVMS_Basic_Common));
		pBasic.setTag(BASIC_BASE_ID);
		pBasic.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		m_iBottomTabBar.addTab(pBasic);
		
		CMSMenuBar.QTab pDateTime = m_iBottomTabBar.newTab();
		pDateTime.setText(this.getContext().getString(R.string.Configure_NVMS_Basic_DateTime));
		pDateTime.setTag(BASIC_DADE_TIME_ID);
		pDateTime.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		pDateTime.setIcon(R.drawable.cfg_n_basic_datetime, R.drawable.cfg_n_basic_datetime);
		m_iBottomTabBar.addTab(pDateTime);
		
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		
		// The no-argument Handler binds to the looper of the thread running SetupLayout. So
		// ParseHandleMessage, and with it all page building and clock redraws, run on that thread
		// even when replies or ticks come from elsewhere.
		m_iMessageHandle = new Handler(){   
            public void handleMessage(android.os.Message msg) {  
            	ParseHandleMessage(msg);
            }              
        }; 
		
		QueryConfigureItem(BASIC_BASE_ID);
	}
	
	/**
	 * Maps a tab tag to one request code. An unknown tag returns before anything is removed, so
	 * the current page stays as it is.
	 */
	private void QueryConfigureItem(int iTag) {
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		
		switch (iTag) {
		case BASIC_BASE_ID:
			// query basic configuration
			pConfigureList.add(4133);
			break;
			
		case BASIC_DADE_TIME_ID:
			// query date/time configuration
			pConfigureList.add(4110);
			break;
			
		default:
			break;
		}
		
		if (pConfigureList.size() == 0) {
			return;
		}
		
		// Removes the previous page before the progress view appears, so the old controls are gone
		// while the request is pending.
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
			this.removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		// Without a parent no request is sent. The progress view then stays until some later page
		// build hides it.
		if (m_iParent != null) {
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
		}
	}
	
	/**
	 * Dispatches handler codes. A page is built only after Base_QueryConfigureParams has stored
	 * its data, because that method posts the code after assigning the field.
	 */
	private void ParseHandleMessage(Message msg) {
		int iMessageID = msg.what;
		
		switch (iMessageID) {
		case BASIC_BASE_ID:
			SetupBaseUI();
			break;
			
		case BASIC_DADE_TIME_ID:
			SetupDateTimeUI();
			break;
			
		case MESSAGE_TIME_UPDATE:
			UpdateTime();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Builds the general page from m_iConfigBasic as label and control rows stacked inside a
	 * scroll view.
	 */
	private void SetupBaseUI(){
		if (m_iConfigBasic == null || m_iConfigBasic.resolutionList.size() == 0) {
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			HideProgressView(NBasicConfigure.this);
			return;
		}
		
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
			this.removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		// Margins scale from a 240 by 320 reference screen. For example, a 480-pixel-wide screen
		// gives a left margin of 5 * 480 / 240 = 10.
		int DEFAULT_LEFT = 5 * GlobalUnit.m_iScreenWidth / 240;
		int DEFAULT_TOP = 5 * GlobalUnit.m_iScreenHeight / 320;
		// The scroll area fills the space between the sub-page top offset and the bottom tab bar.
		int m_iScrollViewHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, m_iScrollViewHeight, 0, m_iSubConfTopPosition);
		
		ScrollView m_iBasicScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, m_iScrollViewHeight, 0, 0, 1);
		BaseAbsoluteLayout iScrollPanel = AddOneABSLayout(getContext(), m_iBasicScrollView, m_iViewWidth, m_iScrollViewHeight, 0, 0);
		
		int fTopPosition = DEFAULT_TOP;
		// Row height also scales from the reference: a 640-pixel-tall screen gives 20 * 640 / 320
		// = 40.
		int uiHeight = GlobalUnit.m_iScreenHeight*20/320;
		// Labels take 40% of the width and controls 60%, each minus the margin. For example, width
		// 480 and margin 10 give 182 and 278.
		int iLeftTextWidth_New = (int)(m_iViewWidth*0.4) - DEFAULT_LEFT;
		int iButtonWidth_New = (int)(m_iViewWidth*0.6) - DEFAULT_LEFT;
		int iDropViewHeight = GlobalUnit.m_iScreenHeight*50/320;
		
		// Two EditTextFilter arrays, built with 32 and 2, are applied to the device name and
		// device number fields below.
		InputFilter myFilter1[] = new InputFilter[1];
		myFilter1[0] = new EditTextFilter(32);
		
		InputFilter myFilter3[] = new InputFilter[1];
		myFilter3[0] = new EditTextFilter(2);
		
		//videoType
		ArrayList<ComboItem> iVideoTypeList = new ArrayList<ComboItem>();
		// The video type list holds only the device's current value. Its drop triangle is hidden
		// below, so the row only displays that value.
		ComboItem pVideoItem = new ComboItem();
		pVideoItem.iItemString = m_iConfigBasic.videoType;
		pVideoItem.iItemValue = 0;
		iVideoTypeList.add(pVideoItem);
		
		//resolution
		ArrayList<ComboItem> iResolutionList = new ArrayList<ComboItem>();
		// Fills the raw string array and the combo items in one pass, so each item's value equals
		// its index in m_iResolutionItem.
		int iCount = m_iConfigBasic.resolutionList.size();
		m_iResolutionItem = new String[iCount];
		
		for (int i = 0; i < m_iConfigBasic.resolutionList.size(); i++) {
			String iItem = m_iConfigBasic.resolutionList.get(i);
			m_iResolutionItem[i] = iItem;
			
			ComboItem pResoItem = new ComboItem();
			pResoItem.iItemString = iItem;
			pResoItem.iItemValue = i;
			iResolutionList.add(pResoItem);
		}
		
		//logout wait time
		String[] logoutTime = {"10", "30", "60", "120", "180", "300", "600"};
		ArrayList<ComboItem> iLogoutTimeList = new ArrayList<ComboItem>();
		
		for (int i = 0; i < logoutTime.length; i++) {
			ComboItem pWaitItem = new ComboItem();
			pWaitItem.iItemString = logoutTime[i] + getContext().getString(R.string.Configure_NVMS_Basic_Second);
			pWaitItem.iItemValue = Integer.parseInt(logoutTime[i]);
			iLogoutTimeList.add(pWaitItem);
		}
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_Basic_DeviceName), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDeviceNameView = AddEditTextToLayOut(getContext(), iScrollPanel, m_iConfigBasic.name, iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1, 1);
		m_iDeviceNameView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		m_iDeviceNameView.setEllipsize(TextUtils.TruncateAt.END);
		m_iDeviceNameView.setFilters(myFilter1);
		// Each row moves down by one row height plus the top margin, for example 40 + 10 = 50
		// pixels.
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_Basic_DeviceID), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDeviceNumView = AddEditTextToLayOut(getContext(), iScrollPanel, String.valueOf( m_iConfigBasic.index ), iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1, 2);
		m_iDeviceNumView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		m_iDeviceNumView.setEllipsize(TextUtils.TruncateAt.END);
		m_iDeviceNumView.setFilters(myFilter3);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_Basic_VideoFormat), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iVideoTypeView = AddDropViewToLayout(getContext(), iScrollPanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, false, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iVideoTypeView.setValues(iVideoTypeList);
		m_iVideoTypeView.setTriangleVisible(false);
		m_iVideoTypeView.SetIntValue(0);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_Record_MS_Resolution), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iResolutionView = AddDropViewToLayout(getContext(), iScrollPanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iResolutionView.setValues(iResolutionList);
		// Selects the device's resolution by its index in m_iResolutionItem. A resolution not in
		// the list selects index 0.
		m_iResolutionView.SetIntValue(GetItemIndex(m_iResolutionItem, m_iConfigBasic.resolution));
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_NVMS_Basic_Enable_Wizard), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		// This checkbox gets no id, so m_iCheckClick takes no action for it.
		m_iBootWizardView = AddCheckBoxToLayout(getContext(), iScrollPanel, "", m_iConfigBasic.bootWizardSwitch, iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1);
		m_iBootWizardView.SetDelegate(m_iCheckClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_NVMS_Basic_Auto_Logout), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iAutoLogoutView = AddCheckBoxToLayout(getContext(), iScrollPanel, "", m_iConfigBasic.autoLogout, iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1);
		// The id routes clicks on this checkbox to enabling or disabling the wait-time drop in
		// m_iCheckClick.
		m_iAutoLogoutView.setId(BASE_AUTO_LOGOUT);
		m_iAutoLogoutView.SetDelegate(m_iCheckClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iScrollPanel, getContext().getString(R.string.Configure_NVMS_Basic_Wait_Time), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iLogoutWaitTime = AddDropViewToLayout(getContext(), iScrollPanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iLogoutWaitTime.setValues(iLogoutTimeList);
		m_iLogoutWaitTime.SetIntValue(m_iConfigBasic.autoLogoutWaitTime);
		// At load the wait-time drop matches the auto-logout state, the same rule the checkbox
		// handler applies on later clicks.
		if (!m_iConfigBasic.autoLogout) {
			m_iLogoutWaitTime.SetTriangleClickable(false);
		}
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		// A blank 200-pixel-tall text view below the last row adds empty space at the end of the
		// scroll panel.
		AddTextViewToLayOut(getContext(), iScrollPanel, "", m_iViewWidth, 200, 0, fTopPosition, 1);
		HideProgressView(NBasicConfigure.this);
	}
	
	/**
	 * Builds the date/time page from m_iConfigTime, seeds m_iCurrentTime from the device's time
	 * string, and starts the ticker.
	 */
	private void SetupDateTimeUI() {
		if (m_iConfigTime == null || m_iConfigTime.synchronizeTypes.size() == 0) {
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
			this.removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		//date format
		ArrayList<ComboItem> iDateFormatList = new ArrayList<ComboItem>();
		ComboItem pDateItem = new ComboItem();
		pDateItem.iItemValue = 0;
		pDateItem.iItemString = getContext().getString(R.string.Configure_Date_Format_1);
		iDateFormatList.add(pDateItem);
		
		pDateItem = new ComboItem();
		pDateItem.iItemValue = 1;
		pDateItem.iItemString = getContext().getString(R.string.Configure_Date_Format_2);
		iDateFormatList.add(pDateItem);
		
		pDateItem = new ComboItem();
		pDateItem.iItemValue = 2;
		pDateItem.iItemString = getContext().getString(R.string.Configure_Date_Format_3);
		iDateFormatList.add(pDateItem);
		
		//time format
		ArrayList<ComboItem> iTimeFormatList = new ArrayList<ComboItem>();
		// Item values are 12 and 24, the TIME_MODE constants. These are the same numbers the
		// configuration stores as timeFormat.
		ComboItem pTimeItem = new ComboItem();
		pTimeItem.iItemValue = TIME_MODE.TIME_MODE_12;
		pTimeItem.iItemString = getContext().getString(R.string.Configure_Basic_TimeFormat_12);
		iTimeFormatList.add(pTimeItem);
		
		pTimeItem = new ComboItem();
		pTimeItem.iItemValue = TIME_MODE.TIME_MODE_24;
		pTimeItem.iItemString = getContext().getString(R.string.Configure_Basic_TimeFormat_24);
		iTimeFormatList.add(pTimeItem);
		
		//time zone list
		String[] pTimeZoneArray = {
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative12),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative11),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative10),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative9),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative8),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative7),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative6),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative6_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative5),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative5_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4_2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4_3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative4_4),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative3_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative3_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative3_2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative3_3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Negative0),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive1_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2_2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2_3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2_4),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive2_5),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive3_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive4),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive4_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive4_2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive4_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive5),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive5_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive5_45),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive6),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive6_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive7),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive8),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive8_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive9),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive9_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive9_30_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive10),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive10_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive11),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive11_30),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive12),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive12_1),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive12_2),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive12_3),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive12_45),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive13),
			    getContext().getString(R.string.Configure_NVMS_Basic_TimeZone_GMT_Positive13_1),
		};
		
		// The label order must match CONFIG_HEADER.timeZoneList and timeZoneDstList, because the
		// drop value, which is the index here, is used to index both when the DST switch is set
		// and when saving.
		ArrayList<ComboItem> iTimeZoneList = new ArrayList<ComboItem>();
		for (int i = 0; i < pTimeZoneArray.length; i++) {
			ComboItem pTimeZone = new ComboItem();
			pTimeZone.iItemValue = i;
			pTimeZone.iItemString = pTimeZoneArray[i];
			iTimeZoneList.add(pTimeZone);
		}
		
		//syn type
		ArrayList<ComboItem> iSynTypeList = new ArrayList<ComboItem>();
		// Keeps each raw type for saving. An entry equal to "NTP" is labelled with the NTP string,
		// and any other value is labelled as manual.
		int iSynCount = m_iConfigTime.synchronizeTypes.size();
		m_iSynTypes = new String[iSynCount];
		
		for (int i = 0; i < iSynCount; i++) {
			String iSynType = m_iConfigTime.synchronizeTypes.get(i);
			m_iSynTypes[i] = iSynType;
			if (iSynType.equals("NTP")) {
				iSynType = getContext().getString(R.string.Configure_NVMS_Basic_Syn_NTP);
			}else {
				iSynType = getContext().getString(R.string.Configure_NVMS_Basic_Manaul);
			}
			ComboItem pSynItem = new ComboItem();
			pSynItem.iItemValue = i;
			pSynItem.iItemString = iSynType;
			iSynTypeList.add(pSynItem);
		}
		
		//ntp server
		ArrayList<ComboItem> iNtpServerList = new ArrayList<ComboItem>();

		for (int i = 0; i < m_iNtpServers.length; i++) {
			ComboItem pNtpItem = new ComboItem();
			pNtpItem.iItemValue = i;
			pNtpItem.iItemString = m_iNtpServers[i];
			iNtpServerList.add(pNtpItem);
		}
		
		//current time
		synchronized (m_iTimeLock) {
			// Parses the device's time string with the 24-hour pattern for its date format. For
			// example, "month-day-year" is index 1, which gives "MM/dd/yyyy HH:mm:ss". A parse
			// failure gives 0. The lock is taken because an earlier ticker may still be between
			// its sleep and its stop check.
			m_iCurrentTime = GetTime(m_iConfigTime.currentTime, GetItemIndex(m_iDateFormats, m_iConfigTime.dateFormat));
		}
		
		//show ui
		int DEFAULT_LEFT = 5*GlobalUnit.m_iScreenWidth/240;
		int DEFAULT_TOP = 5*GlobalUnit.m_iScreenHeight/320;
		int m_iScrollViewHeight = m_iViewHeight - (m_iSubConfTopPosition) - DEFAULT_BOTTOM_BTN_HEIGHT;
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, m_iScrollViewHeight, 0, m_iSubConfTopPosition);
		ScrollView m_iBasicScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, m_iScrollViewHeight, 0, 0, 1);
		BaseAbsoluteLayout iSenePanel = AddOneABSLayout(getContext(), m_iBasicScrollView, m_iViewWidth, m_iScrollViewHeight, 0, 0);
		
		int fTopPosition = DEFAULT_TOP;
		// Same scaling rules as the general page: rows are 20/320 of screen height and the columns
		// split 40/60.
		int uiHeight = 20*GlobalUnit.m_iScreenHeight/320;
		int iLeftTextWidth_New = (int)(0.4*m_iViewWidth)-DEFAULT_LEFT;
		int iButtonWidth_New = (int)(0.6*m_iViewWidth)-DEFAULT_LEFT;
		int iDropViewHeight = GlobalUnit.m_iScreenHeight*50/320;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_NVMS_Basic_Syn_Local_Time), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		// The sync-with-phone box always starts unchecked. While checked, UpdateTime shows the
		// phone's own clock instead of m_iCurrentTime.
		m_iSynPhoneView = AddCheckBoxToLayout(getContext(), iSenePanel, "", false, iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1);
		m_iSynPhoneView.setId(DATE_TIME_SYN_TIME);
		m_iSynPhoneView.SetDelegate(m_iCheckClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		// The corner radius is 3/240 of the screen width, for example 6 pixels on a 480-wide
		// screen. RoundRectShape takes eight values, an x and y radius for each of the four
		// corners.
		int iRoundRect = 3 * GlobalUnit.m_iScreenWidth/240;
		float[] SaveDialogRect = new float[] { iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect };
		ShapeDrawable SaveDialogShape = new ShapeDrawable(new RoundRectShape(SaveDialogRect, null, null));
		SaveDialogShape.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);	
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_Basic_DateFormat), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		
		// This text shows the running clock. Tapping it opens the wheel dialog, and checking the
		// sync-with-phone box disables the tap.
		m_iSynTimeView = AddTextViewToLayOut(getContext(), iSenePanel, "", iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1);
		m_iSynTimeView.setTextColor(Color.BLACK);
		m_iSynTimeView.setTextSize(GlobalUnit.m_NomalTextSize);
		m_iSynTimeView.setText(GetTimeString(m_iCurrentTime, GetItemIndex(m_iDateFormats, m_iConfigTime.dateFormat), m_iConfigTime.timeFormat));
		m_iSynTimeView.setId(DATE_TIME_TIME);
		m_iSynTimeView.setBackgroundDrawable(SaveDialogShape);
		m_iSynTimeView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SetupModifyTimeUI();
			}
		});
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_Basic_DateFormat), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDateFormatView = AddDropViewToLayout(getContext(), iSenePanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iDateFormatView.setValues(iDateFormatList);
		// Selects the device's date format by its position in m_iDateFormats. An unknown string
		// selects index 0.
		m_iDateFormatView.SetIntValue(GetItemIndex(m_iDateFormats, m_iConfigTime.dateFormat));
		m_iDateFormatView.setId(DATE_TIME_DATE_FORMAT);
		m_iDateFormatView.setItemInterface(m_iDropViewClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_Basic_TimeFormat), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iTimeFormatView = AddDropViewToLayout(getContext(), iSenePanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iTimeFormatView.setValues(iTimeFormatList);
		// timeFormat is passed straight in because the item values are the numbers 12 and 24.
		m_iTimeFormatView.SetIntValue(m_iConfigTime.timeFormat);
		m_iTimeFormatView.setId(DATE_TIME_TIME_FORMAT);
		m_iTimeFormatView.setItemInterface(m_iDropViewClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_NVMS_Basic_Syn_Mode), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iSynTypeView = AddDropViewToLayout(getContext(), iSenePanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iSynTypeView.setValues(iSynTypeList);		
		m_iSynTypeView.SetIntValue(GetItemIndex(m_iSynTypes, m_iConfigTime.synchronizeType));
		m_iSynTypeView.setId(DATE_TIME_SYN_TYPE);
		m_iSynTypeView.setItemInterface(m_iDropViewClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_NVMS_Basic_Time_Server), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iNtpServerView = AddDropViewToLayout(getContext(), iSenePanel, iButtonWidth_New, uiHeight, iButtonWidth_New, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iNtpServerView.setValues(iNtpServerList);
		m_iNtpServerView.SetIntValue(GetItemIndex(m_iNtpServers, m_iConfigTime.ntpServer));
		m_iNtpServerView.setId(DATE_TIME_NTP_SERVER);
		m_iNtpServerView.setItemInterface(m_iDropViewClick);
		// Index 0 of the device's sync list disables the NTP server drop. This depends on the
		// order the device reports its types in, and the sync-type handler applies the same rule
		// later.
		if (m_iSynTypeView.GetIntValue() == 0) {
			m_iNtpServerView.SetTriangleClickable(false);
		}
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_Basic_TimeZone), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		// Unlike the other drops, the time zone list opens at the full view width.
		m_iTimeZoneView = AddDropViewToLayout(getContext(), iSenePanel, iButtonWidth_New, uiHeight, m_iViewWidth, iDropViewHeight, true, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 2, 1);
		m_iTimeZoneView.setValues(iTimeZoneList);
		m_iTimeZoneView.SetIntValue(GetItemIndex(CONFIG_HEADER.timeZoneList, m_iConfigTime.timeZone));
		m_iTimeZoneView.setId(DATE_TIME_TIME_ZONE);
		m_iTimeZoneView.setItemInterface(m_iDropViewClick);
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), iSenePanel, getContext().getString(R.string.Configure_NVMS_Basic_Daylight), iLeftTextWidth_New, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDaylightSwitch = AddCheckBoxToLayout(getContext(), iSenePanel, "", m_iConfigTime.daylightSwitch, iButtonWidth_New, uiHeight, (iLeftTextWidth_New + DEFAULT_LEFT), fTopPosition, 1);
		m_iDaylightSwitch.setId(DATE_TIME_DAYLIGHT_SWITCH);
		m_iDaylightSwitch.SetDelegate(m_iCheckClick);
		// The DST checkbox is clickable only when the selected zone allows it, and is forced off
		// when the zone does not. This must run after the time zone value is set, since it reads
		// that index.
		m_iDaylightSwitch.setCheckClick(CONFIG_HEADER.timeZoneDstList[m_iTimeZoneView.GetIntValue()]);
		if (!CONFIG_HEADER.timeZoneDstList[m_iTimeZoneView.GetIntValue()]) {
			m_iDaylightSwitch.SetCheckState(false);
		}
		fTopPosition += uiHeight + DEFAULT_TOP;
		
		// The ticker starts only after m_iCurrentTime and m_iSynTimeView are set, because each
		// tick's redraw in UpdateTime reads both.
		StartTimeThread();
		
		HideProgressView(this);
		
	}
	
	/**
	 * Opens a dialog of six wheels seeded from m_iCurrentTime. Confirming writes the chosen moment
	 * back into m_iCurrentTime, so the ticker continues from it.
	 */
	private void SetupModifyTimeUI() {
		// The 3000 year entries let the wheel index equal the year itself (0 to 2999), which
		// setCurrentItem(curYear) and the OK handler rely on.
		String[] m_iYearArray = new String[3000];
		// Month and day labels start at 1 while wheel indexes start at 0. Wheel reads therefore
		// add 1, and seed values subtract 1.
		String[] m_iMonthArray = new String[12];
		String[] m_i28DayArray = new String[28];
		String[] m_i29DayArray = new String[29];
		String[] m_i30DayArray = new String[30];
		String[] m_i31DayArray = new String[31];
		String[] m_i24HourArray = new String[24];
		String[] m_i60MinSecArray = new String[60];
		
		ArrayList<Integer> m_iYearList = new ArrayList<Integer>();
		for (int i = 0; i < m_iYearArray.length; i++) {
			m_iYearArray[i] = new StringBuilder(String.valueOf(i)).toString();
			m_iYearList.add(i);
		}
		
		ArrayList<Integer> m_iMonthList = new ArrayList<Integer>();
		for (int i = 0; i < m_iMonthArray.length; i++) {
			m_iMonthArray[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			m_iMonthList.add(i + 1);
		}
		
		ArrayList<Integer> m_iDayList = new ArrayList<Integer>();
		for (int i = 0; i < m_i31DayArray.length; i++) {
			if (i < 28) {
				m_i28DayArray[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			}
			
			if (i < 29) {
				m_i29DayArray[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			}
			
			if (i < 30) {
				m_i30DayArray[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			}
			
			m_i31DayArray[i] = new StringBuilder(String.valueOf(i + 1)).toString();
			m_iDayList.add(i + 1);
		}
		
		ArrayList<Integer> m_iHourList = new ArrayList<Integer>();
		for (int i = 0; i < m_i24HourArray.length; i++) {
			m_i24HourArray[i] = new StringBuilder(String.valueOf(i)).toString();
			m_iHourList.add(i);
		}
		
		ArrayList<Integer> m_iMinSecList = new ArrayList<Integer>();
		for (int i = 0; i < m_i60MinSecArray.length; i++) {
			m_i60MinSecArray[i] = "" + i;
			m_iMinSecList.add(i);
		}
		
		// The dialog is 90% of the view width and two thirds of its height. Laid out in a row, the
		// year wheel takes 1/5 and each other wheel 3/20. For example, width 400 gives a left edge
		// of 10, a year wheel of 80 and five wheels of 60, ending at 390.
		int iViewWidth = m_iViewWidth * 9 / 10;
		int iViewHeight = m_iViewHeight * 2 / 3;
		int iVisibleItem = 5;
		int iYWheelWidth = iViewWidth / 5;
		int iMonthWidth = iViewWidth * 3 / 20;
		int iWheelLeft = iViewWidth / 40;
		int iTop = 0;
		
		// The previous wheel container is emptied and dropped, and a new one is built for this
		// dialog.
		if (m_iTimeLayout != null) {
			m_iTimeLayout.removeAllViews();
			m_iTimeLayout = null;
		}
		
		m_iTimeLayout = new BaseAbsoluteLayout(getContext());
		m_iTimeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight,  0, 0));
		
		// The wheels are fields because the change listeners and the OK handler read them after
		// this method returns.
		yearWheel = new WheelView(getContext());
		yearWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iYWheelWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, iWheelLeft, iTop));
		yearWheel.setCyclic(false);
		yearWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(yearWheel);
		
		monthWheel = new WheelView(getContext());
		monthWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iMonthWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (iWheelLeft + iYWheelWidth), iTop));
		monthWheel.setCyclic(true);
		monthWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(monthWheel);
		
		dayWheel = new WheelView(getContext());
		dayWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iMonthWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (iWheelLeft + iYWheelWidth + iMonthWidth), iTop));
		dayWheel.setCyclic(true);
		dayWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(dayWheel);
		
		hourWheel = new WheelView(getContext());
		hourWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iMonthWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (iWheelLeft + iYWheelWidth + iMonthWidth * 2), iTop));
		hourWheel.setCyclic(true);
		hourWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(hourWheel);
		
		minuteWheel = new WheelView(getContext());
		minuteWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iMonthWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (iWheelLeft + iYWheelWidth + iMonthWidth * 3), iTop));
		minuteWheel.setCyclic(true);
		minuteWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(minuteWheel);
		
		secondWheel = new WheelView(getContext());
		secondWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(iMonthWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (iWheelLeft + iYWheelWidth + iMonthWidth * 4), iTop));
		secondWheel.setCyclic(true);
		secondWheel.setVisibleItems(iVisibleItem);
		m_iTimeLayout.addView(secondWheel);
		
		yearWheel.setAdapter(new ArrayWheelAdapter<String>(m_iYearArray));
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(m_iMonthArray));
		dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i31DayArray));	
		
		// When February (month index 1) is showing, a year change picks 29 days if the year index
		// is divisible by 4 and 28 otherwise. For example, 2024 gives 29 and 2023 gives 28.
		yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (monthWheel.getCurrentItem() == 1) {
					if (yearWheel.getCurrentItem()%4 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i29DayArray));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i28DayArray));
					}
				}
			}
		});
		
		// Index 1 follows the year rule above. Indexes 0, 2, 4, 6, 7, 9 and 11 (January, March,
		// May, July, August, October, December) get 31 days, and the remaining months get 30.
		monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel.getCurrentItem() == 1) {
					if (yearWheel != null && yearWheel.getCurrentItem()%4 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i29DayArray));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i28DayArray));
					}
				} else if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == 2 || wheel.getCurrentItem() == 4
					|| wheel.getCurrentItem() == 6 || wheel.getCurrentItem() == 7 || wheel.getCurrentItem() == 9
					|| wheel.getCurrentItem() == 11) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i31DayArray));
				} else {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i30DayArray));
				}
			}
		});
		
		hourWheel.setAdapter(new ArrayWheelAdapter<String>(m_i24HourArray));
		minuteWheel.setAdapter(new ArrayWheelAdapter<String>(m_i60MinSecArray));
		secondWheel.setAdapter(new ArrayWheelAdapter<String>(m_i60MinSecArray));
		
		// Every wheel ends up cyclic, which replaces the setCyclic(false) given to the year wheel
		// earlier.
		yearWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
		secondWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		
		//default value
		Date curDate = new Date(m_iCurrentTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		int curYear = Integer.parseInt(formatter.format(curDate));
		
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
		int curMonth = Integer.parseInt(formatter1.format(curDate)) - 1;
		
		SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
		int curDay = Integer.parseInt(formatter2.format(curDate)) - 1;
		
		SimpleDateFormat formatter3 = new SimpleDateFormat("HH");
		int curHour = Integer.parseInt(formatter3.format(curDate));
		
		SimpleDateFormat formatter4 = new SimpleDateFormat("mm");
		int curMinute = Integer.parseInt(formatter4.format(curDate));
		
		SimpleDateFormat formatter5 = new SimpleDateFormat("ss");
		int curSecond = Integer.parseInt(formatter5.format(curDate));
		
		// Every value is a wheel index: the year equals its index, and month and day were already
		// shifted down by one.
		yearWheel.setCurrentItem(curYear);
		monthWheel.setCurrentItem(curMonth);
		dayWheel.setCurrentItem(curDay);
		hourWheel.setCurrentItem(curHour);
		minuteWheel.setCurrentItem(curMinute);
		secondWheel.setCurrentItem(curSecond);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(m_iTimeLayout);
		
		// Builds the new time from the wheel indexes. The year index minus 1900 and the month
		// index are used as they stand, the day index is increased by 1, and nanos are 0. For
		// example, indexes 2024, 2 and 4 give 5 March 2024.
		builder.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(yearWheel.getCurrentItem()).append("-").append(monthWheel.getCurrentItem()+1).append("-")
				.append(dayWheel.getCurrentItem()+1);
				sb.append(" ");
				sb.append(hourWheel.getCurrentItem()).append(":").append(minuteWheel.getCurrentItem()).
				append(":").append(secondWheel.getCurrentItem());
				
				// Timestamp months are zero-based, like the month wheel index
				Timestamp stime = new Timestamp(yearWheel.getCurrentItem()-1900,
						monthWheel.getCurrentItem(), dayWheel.getCurrentItem()+1, hourWheel.getCurrentItem(),
						minuteWheel.getCurrentItem(), secondWheel.getCurrentItem(), 0);
				
				// Taken under the lock so a tick running at the same moment cannot add its second
				// to the old value after this write.
				synchronized (m_iTimeLock) {
					m_iCurrentTime = stime.getTime();
				}
				
				// Prints the chosen time in the year-first, 24-hour pattern.
				System.out.println(GetTimeString(stime.getTime(), 0 , 24));
				
				dialog.cancel();
			}
		});
		
		// Cancel leaves m_iCurrentTime unchanged.
		builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		builder.show();
		
	}
	
	/**
	 * Run flag for the ticker. StartTimeThread sets it, and it is cleared on a tab click and on
	 * detach.
	 */
	volatile boolean m_bTimeThreadRun = false;
	
	/**
	 * m_iTimeThread is assigned before start. Otherwise the new thread could find m_iTimeThread !=
	 * this and exit at once. The flag is also set before start so the first loop test passes.
	 */
	private void StartTimeThread() {
		Thread thread = new Thread() {
			
			@Override
			public void run() {
				// The loop checks the flag once per second, so clearing m_bTimeThreadRun stops the
				// thread at its next wake-up, before any further tick. A thread also stops once a
				// newer one has been started, so only one thread advances the clock.
				while (m_bTimeThreadRun && m_iTimeThread == this) {
					try {
						// An interrupt is only logged. The loop then goes on to its stop check and
						// the tick.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// This advances the clock on this worker thread under the shared lock; the
					// display is redrawn through the handler so that only the UI thread touches views.
					synchronized (m_iTimeLock) {
						if (!m_bTimeThreadRun || m_iTimeThread != this) {
							break;
						}
						m_iCurrentTime += 1000;
					}
					// Posts the redraw outside the lock, so the UI thread never waits on a ticker
					// holding m_iTimeLock.
					m_iMessageHandle.sendEmptyMessage(MESSAGE_TIME_UPDATE);
				}
			}
		};
		
		m_iTimeThread = thread;
		m_bTimeThreadRun = true;
		thread.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		m_bTimeThreadRun = false;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (m_iLastMenuID == BASIC_DADE_TIME_ID && m_iSynTimeView != null && !m_bTimeThreadRun) {
			StartTimeThread();
		}
	}
	
	/**
	 * Creates a new SimpleDateFormat on each call, using the default locale and time zone.
	 */
	private String ConverToString(Date date, String format) {  
        DateFormat df = new SimpleDateFormat(format);  
        return df.format(date);  
	}  
	
	/**
	 * Throws when the text does not fit the pattern. The callers catch Exception and fall back to
	 * 0.
	 */
	private Date ConverToDate(String strDate, String format) throws Exception {  
	    DateFormat df = new SimpleDateFormat(format);  
	    return df.parse(strDate);  
	} 
	
	/**
	 * Picks the display pattern from the two modes. For example, date mode 0 and time mode 24 give
	 * "yyyy/MM/dd HH:mm:ss", such as "2024/03/05 14:07:09".
	 */
	private String GetTimeString(long time, int dateMode, int timeMode) {
		String format = GetTimeMode(dateMode, timeMode);
		return ConverToString(new Date(time), format);
	}
	
	/**
	 * Returns 0 (the epoch) when parsing fails, so the clock then starts from that instant.
	 */
	private long GetTime(String time, int mode) {
		String format = GetDateMode(mode);
		long time1 = 0;
		try {
			Date date = ConverToDate(time, format);
			time1 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return time1;
	}
	
	/**
	 * These values equal positions in m_iDateFormats.
	 */
	class DATE_MODE {
		public static final int DATE_MODE_YMD = 0;
		public static final int DATE_MODE_MDY = 1;
		public static final int DATE_MODE_DMY = 2;
	}
	
	/**
	 * These values are the hour counts. They also serve as the time format drop's item values and
	 * the configuration's timeFormat.
	 */
	class TIME_MODE {
		public static final int TIME_MODE_12 = 12;
		public static final int TIME_MODE_24 = 24;
	}
	
	/**
	 * A time mode of 12 selects hh and an AM/PM marker, and any other time mode gets the 24-hour
	 * pattern. A date mode outside 0 to 2 returns null. For example, date mode 2 with time mode 12
	 * gives "dd/MM/yyyy hh:mm:ss a".
	 */
	private String GetTimeMode(int dateMode, int timeMode) {
		String format = null;
		
		if (timeMode == TIME_MODE.TIME_MODE_12) {
			if (dateMode == DATE_MODE.DATE_MODE_YMD) {
				format = "yyyy/MM/dd hh:mm:ss a";
			}else if (dateMode == DATE_MODE.DATE_MODE_MDY) {
				format = "MM/dd/yyyy hh:mm:ss a";
			}else if (dateMode == DATE_MODE.DATE_MODE_DMY) {
				format = "dd/MM/yyyy hh:mm:ss a";
			}
		}else {
			if (dateMode == DATE_MODE.DATE_MODE_YMD) {
				format = "yyyy/MM/dd HH:mm:ss";
			}else if (dateMode == DATE_MODE.DATE_MODE_MDY) {
				format = "MM/dd/yyyy HH:mm:ss";
			}else if (dateMode == DATE_MODE.DATE_MODE_DMY) {
				format = "dd/MM/yyyy HH:mm:ss";
			}
		}
		
		return format;
	}
	
	/**
	 * Always returns a 24-hour pattern. It is used only to parse the device's current time string.
	 */
	private String GetDateMode(int mode) {
		String format = null;
		
		if (mode == DATE_MODE.DATE_MODE_YMD) {
			format = "yyyy/MM/dd HH:mm:ss";
		}else if (mode == DATE_MODE.DATE_MODE_MDY) {
			format = "MM/dd/yyyy HH:mm:ss";
		}else if (mode == DATE_MODE.DATE_MODE_DMY) {
			format = "dd/MM/yyyy HH:mm:ss";
		}
		
		return format;
	}
	
	/**
	 * Returns the first matching position. When nothing matches, when the array is empty, or when
	 * the target is null, the result is 0, so callers select the first item.
	 */
	private int GetItemIndex(String[] strings, String string) {
		int index = 0;
		
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].equals(string)) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Reads m_iCurrentTime without the lock, relying on volatile. It formats with whatever
	 * dateFormat and timeFormat m_iConfigTime currently holds, so a format change shows on the
	 * next redraw.
	 */
	private void UpdateTime() {
		long time = m_iCurrentTime;
		
		if (m_iSynPhoneView.GetCheckState()) {
			time = System.currentTimeMillis();
		}
		
		m_iSynTimeView.setText(GetTimeString(time, GetItemIndex(m_iDateFormats, m_iConfigTime.dateFormat), m_iConfigTime.timeFormat));
	}
	
	/*
	 *custom control motion implementation
	 */
	
	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener() {
		
		// Clicking the tab that is already selected does nothing. Otherwise the tag is remembered
		// and that tab's data is requested.
		@Override
		public void onClick(CMSMenuBar.QTab tab) {
			// get tab taged
			int iTag = (Integer) tab.getTag();
			if (iTag == m_iLastMenuID) {
				return;
			}else {
				m_iLastMenuID = iTag;
			}
			
			// Stops the ticker before leaving the date/time page. SetupDateTimeUI starts a new
			// ticker when that page is built again.
			m_bTimeThreadRun = false;
			
			//select tab to query configure
			QueryConfigureItem(iTag);
		}
	};	
	
	/*
	 *interface & delegate implementation
	 */
	
	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer,
			int iDataLen) {

		// The base class handles the reply first. The bytes are then decoded as UTF-8, a charset
		// every Java platform must support.
		super.Base_QueryConfigureParams(iCmdType, pDataBuffer, iDataLen);
		
		String strMessage = null;
		try {
			strMessage = new String(pDataBuffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// Each case stores its configuration before posting the message, so the page builder on
		// the handler thread finds the data in place. Unknown codes are ignored.
		switch (iCmdType) {
		case 4133:
			m_iConfigBasic = CONFIG_BASIC.deserialize(strMessage);
			m_iMessageHandle.sendEmptyMessage(BASIC_BASE_ID);
			break;
			
		case 4110:
			m_iConfigTime = CONFIG_TIME.deserialize(strMessage);
			m_iMessageHandle.sendEmptyMessage(BASIC_DADE_TIME_ID);
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void SaveResponse() {

		super.SaveResponse();
		
		// Saves whichever page belongs to the tab tag that getTab returns.
		int iTagId = (Integer) m_iBottomTabBar.getTab().getTag();
		if (iTagId == BASIC_BASE_ID) {
			SaveBaseResponse();
		}else if (iTagId == BASIC_DADE_TIME_ID) {
			SaveDateTimeResponse();
		}
	}
	
	@Override
	public void SaveConfigReply(boolean bSucc) {
		// On success the date/time clock jumps to m_iModifyTime, parsed at save time. A failed
		// save leaves the clock running from its current value.
		if (bSucc) {
			if (m_iLastMenuID == BASIC_DADE_TIME_ID) {
				synchronized (m_iTimeLock) {
					m_iCurrentTime = m_iModifyTime;
				}
			}
		}
	}
	
	private void SaveBaseResponse() {
		
		// This parses the device number field; an empty or non-numeric entry is not saved,
		// and the input filter only caps it at 2 characters.
		int deviceNumber;
		try {
			deviceNumber = Integer.parseInt( m_iDeviceNumView.getText().toString() );
		} catch (NumberFormatException e) {
			return;
		}
		// The name is trimmed, so a name made only of spaces counts as empty in the check below.
		String deviceName = m_iDeviceNameView.getText().toString().trim();
		String videoType = m_iVideoTypeView.GetText().trim();
		String bootWizardSwitch = null;
		if (m_iBootWizardView.GetCheckState()) {
			bootWizardSwitch = "true";
		}else {
			bootWizardSwitch = "false";
		}
		String autoLogout = "false";
		if (m_iAutoLogoutView.GetCheckState()) {
			autoLogout = "true";
		}
		int autoLogoutWaitTime = m_iLogoutWaitTime.GetIntValue();
		// Maps the selected index back to the device's resolution string.
		String resolution = m_iResolutionItem[m_iResolutionView.GetIntValue()];
		
		// This check runs after the device number parse, so an invalid number returns first,
		// without this message box.
		if (deviceName.equals("")) {
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Basic_Alert_DeviceNameNil));
			return;
		}
		
		// Only the device name is HTML-encoded, so characters such as < and & in it cannot break
		// the element. The other values are inserted as they are.
		String strMessage = String.format("<content><deviceNumber>%s</deviceNumber><name>%s</name><videoType type=\"videoType\">%s</videoType>" +
				"<bootWizardSwitch>%s</bootWizardSwitch><autoLogout>%s</autoLogout><autoLogoutWaitTime unit=\"s\">%s</autoLogoutWaitTime>" +
				"<resolution type=\"resolution\">%s</resolution></content>", 
				String.valueOf(deviceNumber), TextUtils.htmlEncode(deviceName), videoType, bootWizardSwitch, autoLogout, String.valueOf(autoLogoutWaitTime), resolution);
		
		if (m_iParent != null) {
			// Request code 4117 with action "editBasicCfg" carries the general settings.
			m_iParent.RequestSaveConfigureItemParams(4117, "editBasicCfg",strMessage);
		}
	}
	
	private void SaveDateTimeResponse() {
		// The time zone index selects the matching entry of CONFIG_HEADER.timeZoneList.
		String timeZone = CONFIG_HEADER.timeZoneList[m_iTimeZoneView.GetIntValue()];
		
		String daylightSwitch = "false";
		if (m_iDaylightSwitch.GetCheckState()) {
			daylightSwitch = "true";
		}
		
		String synchronizeType = m_iSynTypes[m_iSynTypeView.GetIntValue()];
		String ntpServer = m_iNtpServers[m_iNtpServerView.GetIntValue()];
		// The time is sent as the displayed text, in the chosen display format. With
		// sync-with-phone checked, that text is the phone's time.
		String currentTime = m_iSynTimeView.getText().toString().trim();
		String dateFormat = m_iDateFormats[m_iDateFormatView.GetIntValue()];
		// Sends "12" or "24", the drop view's item value.
		String timeFormat = String.valueOf(m_iTimeFormatView.GetIntValue());
		
		// The text is parsed back with the same pattern used to show it. If the parse fails,
		// m_iModifyTime is left at 0.
		try {
			// m_iConfigTime.timeFormat is kept equal to the time format drop by m_iDropViewClick.
			// So the pattern built here matches the one UpdateTime last used to draw the text.
			m_iModifyTime = ConverToDate(currentTime, GetTimeMode(GetItemIndex(m_iDateFormats, dateFormat), m_iConfigTime.timeFormat)).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			m_iModifyTime = 0;
		}
		
		// The free-text values (time zone, server and time) are wrapped in CDATA sections, and the
		// rest are inserted directly.
		String strMessage = String.format("<content><timezoneInfo><timeZone><![CDATA[%s]]></timeZone><daylightSwitch>%s</daylightSwitch></timezoneInfo>" +
				"<synchronizeInfo><type type=\"synchronizeType\">%s</type><ntpServer><![CDATA[%s]]></ntpServer>" +
				"<currentTime><![CDATA[%s]]></currentTime></synchronizeInfo><formatInfo><date type=\"dateFormat\">%s</date>" +
				"<time type=\"timeFormat\">%s</time></formatInfo></content>", 
				timeZone, daylightSwitch, synchronizeType, ntpServer, currentTime, dateFormat, timeFormat);
		
		if (m_iParent != null) {
			// Request code 4118 with action "editTimeCfg" carries the date/time settings.
			m_iParent.RequestSaveConfigureItemParams(4118, "editTimeCfg",strMessage);
		}
	}
	
	
	
	/*
	 *controls
	 */
	
	private BaseAbsoluteLayout m_iBaseLayout = null;
	/**
	 * Controls of the general page. They are replaced each time SetupBaseUI runs and read by
	 * SaveBaseResponse.
	 */
	private TextView m_iDeviceNameView = null;
	private EditText m_iDeviceNumView = null;
	private DropView m_iVideoTypeView = null;
	private DropView m_iResolutionView = null;
	private UICheckBox m_iBootWizardView = null;
	private UICheckBox m_iAutoLogoutView = null;
	private DropView m_iLogoutWaitTime = null;
	
	/**
	 * View ids that the checkbox and drop handlers switch on: 1000 for the general page and 2000
	 * to 2007 for the date/time page.
	 */
	private static final int BASE_AUTO_LOGOUT = 1000;
	
	private static final int DATE_TIME_DATE_FORMAT = 2000;
	private static final int DATE_TIME_TIME_FORMAT = 2001;
	private static final int DATE_TIME_SYN_TYPE = 2002;
	private static final int DATE_TIME_NTP_SERVER = 2003;
	private static final int DATE_TIME_TIME_ZONE = 2004;
	private static final int DATE_TIME_SYN_TIME = 2005;
	private static final int DATE_TIME_TIME = 2006;
	private static final int DATE_TIME_DAYLIGHT_SWITCH = 2007;

	/**
	 * The six wheels of the modify dialog, replaced each time the dialog opens.
	 */
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel;
	
	/**
	 * Auto-logout toggles whether the wait-time drop opens. Sync-with-phone disables the clock
	 * text and greys it while checked. Checkboxes with other ids are ignored.
	 */
	private UICheckBoxInterface m_iCheckClick = new UICheckBoxInterface() {
		
		@Override
		public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel,
				boolean bCheckState) {
			final int iCheckBoxID =  ckb.getId();
			if (iCheckBoxID == BASE_AUTO_LOGOUT) {
				m_iLogoutWaitTime.SetTriangleClickable(bCheckState);
			}else if (iCheckBoxID == DATE_TIME_SYN_TIME) {
				m_iSynTimeView.setEnabled(!bCheckState);
				m_iSynTimeView.setTextColor(bCheckState?Color.GRAY:Color.BLACK);
			}
		}
	};
	
	private DropView.DropViewClick m_iDropViewClick = new DropView.DropViewClick() {
		
		@Override
		public void onItemClick(DropView iDropView, BaseAdapter adapater,
				int position, long arg3) {
			int iDropViewID = iDropView.getId();
			
			if (iDropViewID == DATE_TIME_DATE_FORMAT) {
				// Format changes are written back into m_iConfigTime and a redraw is posted. Both
				// UpdateTime and SaveDateTimeResponse read the new format from there.
				m_iConfigTime.dateFormat = m_iDateFormats[iDropView.GetIntValue()];
				m_iMessageHandle.sendEmptyMessage(MESSAGE_TIME_UPDATE);
			}else if (iDropViewID == DATE_TIME_TIME_FORMAT) {
				m_iConfigTime.timeFormat = iDropView.GetIntValue();
				m_iMessageHandle.sendEmptyMessage(MESSAGE_TIME_UPDATE);
			}else if (iDropViewID == DATE_TIME_SYN_TYPE) {
				// Sync type index 0 disables the NTP server drop and any other index enables it,
				// the same rule applied when the page is built.
				if (m_iSynTypeView.GetIntValue() == 0) {
					m_iNtpServerView.SetTriangleClickable(false);
				}else {
					m_iNtpServerView.SetTriangleClickable(true);
				}
			}else if (iDropViewID == DATE_TIME_TIME_ZONE) {
				int iItemValue = iDropView.GetIntValue();
				if (m_iDaylightSwitch != null) {
					// A zone that does not allow DST makes the checkbox unclickable and forces it
					// off. The null check covers a time zone event arriving before the daylight
					// checkbox exists.
					boolean bSwitch = CONFIG_HEADER.timeZoneDstList[iItemValue];
					m_iDaylightSwitch.setCheckClick(bSwitch);
					
					if (!bSwitch) {
						m_iDaylightSwitch.SetCheckState(false);
					}
				}
			}
		}
	};

}
