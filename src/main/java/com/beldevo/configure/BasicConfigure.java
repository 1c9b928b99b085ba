/*
 * Shows and edits a device's basic settings (name, ID, video format, password check, on-screen
 * time, max users, output, screen saver and hidden date/time options), which travel to and from
 * the device as binary item blocks through m_iParent. SetupLayout asks for four capability items,
 * and the answer to the last of them makes OnConfigureCommand ask for the 14 setting items.
 * Replies enter through Base_QueryConfigureParams, which splits a block into items and hands each
 * to OnConfigureCommand to store in fields. The answer to item 280 posts to m_iUIHandler, which
 * builds the controls on first use and refreshes them afterwards. Saving runs SaveResponse, then a
 * confirmation dialog if the video format changed, then Save, which packs the control values into
 * one block for m_iParent.
 */
package com.beldevo.configure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.UICheckBox;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Keeps three kinds of state: device values in the m_l fields as parsed, the m_i controls built
 * from them, and the m_lOld snapshots that decide which items Save must send.
 */
public class BasicConfigure extends BaseConfigure
{

	/**
	 * SIZEOFINT is the length given to each integer item and the offset step after writing one.
	 */
	public static final int SIZEOFINT = 4;
	public static final int SIZEOFSHORT = 2;
	public static final int SIZEOFBYTE = 1;
	public static final int SIZEOFLONG = 8;

	private int m_lDeviceID;
	private String m_strDeviceName;
	private int m_lVideoFormat;
	private int m_lPasswordCheck;
	private int m_lOSDEnable;
	private int m_lMaxClientNum;
	private int m_lVGAResolution;
	private int m_lScreenSaveTime;
	private int m_lDateFormat;
	private int m_lHourFormat;
	private int m_lTimeZone;
	private int m_lDeviceSuppportResolution;
	private int m_lSupportMaxClientNum;
	private int m_lSupportVideoFormat;
	/**
	 * Name length limit from capability item -1023. It sets the name field's filter, the
	 * byte-length check in Save, and whether item 259 is parsed as a short or long name (32 or
	 * less means short).
	 */
	private int m_lDeviceNameMaxLen;
	
	/**
	 * Values as last loaded from the device. Save compares the selected values against them and
	 * includes items 260 and 276 only when they differ, and SaveResponse asks for confirmation
	 * when the video format differs.
	 */
	private int m_lOldVideoFormat;
	private int m_lOldResolution;
	
	private int m_lScreenSave;
	private int m_lTimeSync;
	/**
	 * Scale factors from the view size to a 480 by 800 reference, set in SetupLayout and applied
	 * to the positions and sizes in SetupUI.
	 */
	private float m_iWidthDensity;
	private float m_iHeightDensity;
	
	private ScrollView m_iBasicScrollView;
	private TextView m_iTitleView;
	private EditText m_iDeviceNumView;
	private EditText m_iDeviceNameView;
	private UICheckBox m_iPermissonView;
	private UICheckBox m_iShowTimeView;

	private ArrayList<ComboItem> m_iVideoFormatList = null;
	private ArrayList<ComboItem> m_iMaxNetworkList = null;
	private ArrayList<ComboItem> m_iOutputList = null;
	private ArrayList<ComboItem> m_iScreenSaveList = null;
	private ArrayList<ComboItem> m_iDateFormatList = null;
	private ArrayList<ComboItem> m_iTimeFormatList = null;
	private ArrayList<ComboItem> m_iTimeZoneList = null;
	
	private DropView m_iVideoFormatView;
	private DropView m_iMaxNetworkView;
	private DropView m_iOutputView;
	private DropView m_iScreenSaveView;
	private DropView m_iDataFormatView;
	private DropView m_iTimeFormatView;
	private DropView m_iTimeZoneView;
	
	private int m_iViewWidth;
	private int m_iViewHeight;
	
	private AbsoluteLayout layout = null;
	
	/**
	 * Dialog id passed to ShowChooseAlertDialog in SaveResponse and checked in
	 * ChooseAlertDialo_Positive_Clicked, so only that confirmation leads to a save.
	 */
	static final int REBOOT_ID = 80001;
	
	public BasicConfigure(Context context,String szTitle)
	{
		super(context, szTitle);
	}

	@Override
	public void SetupLayout()
	{
		// Reads the size already given to this view, so its layout params must be set before
		// SetupLayout runs; a 720 by 1200 view gives width and height densities of 1.5 and 1.5.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = m_iViewWidth / 480.0f;
		m_iHeightDensity = m_iViewHeight / 800.0f;
		
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		
		// device capability groups; the answer to the last one triggers the item query
		pConfigureList.add(64513);
		pConfigureList.add(64527);
		pConfigureList.add(64531);
		pConfigureList.add(64535);
		
		// false is the same flag that DefaultResponse passes as true through QueryConfigureItem.
		if (m_iParent != null)m_iParent.RequestConfigureItemParams(pConfigureList, false);
		
		// The progress view covers the whole view until the item answers arrive and SetupUI or
		// UpdateUI hides it.
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
	}
	
	/**
	 * Runs once, from m_iUIHandler, after the capability and setting items have been parsed,
	 * because the name filter and the video format, max-user and output lists are derived from
	 * capability fields. Rows are stacked downward from DEFAULT_TOP, each uiHeight tall with a
	 * DEFAULT_TOP gap.
	 */
	private void SetupUI()
	{
		int DEFAULT_LEFT = (int) (10f * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10f * m_iHeightDensity);
		
		m_iBasicScrollView = AddScrollViewToLayout(getContext(), this, m_iViewWidth, m_iViewHeight - m_iSubConfTopPosition, 0, m_iSubConfTopPosition, 1);
		
		AbsoluteLayout layout = AddOneABSLayout(getContext(), m_iBasicScrollView, m_iViewWidth, m_iViewHeight - m_iSubConfTopPosition, 0, 0);
		
		// Each row advances by gap plus height: at density 1.5 that is 15 + 75 = 90 pixels. With a
		// 720 width, labels get 0.4 × 720 − 15 = 273 and controls 0.6 × 720 − 15 = 417.
		int fTopPosition = DEFAULT_TOP;
		int uiHeight = (int) (50f * m_iHeightDensity);
		int textWidth = (int) (0.4 * m_iViewWidth) - DEFAULT_LEFT;
		int buttonWidth = (int) (0.6 * m_iViewWidth) - DEFAULT_LEFT;
		
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_DeviceName), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDeviceNameView = AddEditTextToLayOut(getContext(), layout, "", buttonWidth, uiHeight, DEFAULT_LEFT + textWidth, fTopPosition, 1, 1);
		m_iDeviceNameView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		m_iDeviceNameView.setEllipsize(TextUtils.TruncateAt.END);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_DeviceID), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iDeviceNumView = AddEditTextToLayOut(getContext(), layout, "", buttonWidth, uiHeight, DEFAULT_LEFT + textWidth, fTopPosition, 1, 2);
		m_iDeviceNumView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		m_iDeviceNumView.setEllipsize(TextUtils.TruncateAt.END);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_VideoFormat), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);

		m_iVideoFormatView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		// m_iDropViewClick does nothing on selection; Save reads each drop view's value directly.
		m_iVideoFormatView.setItemInterface(m_iDropViewClick);

		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_PWDCheck), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iPermissonView = AddCheckBoxToLayout(getContext(), layout, "", false, buttonWidth, uiHeight, DEFAULT_LEFT + textWidth, fTopPosition, 1);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_SystemTime), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iShowTimeView = AddCheckBoxToLayout(getContext(), layout, "", false, buttonWidth, uiHeight, DEFAULT_LEFT + textWidth, fTopPosition, 1);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_MaxOnlineUser), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iMaxNetworkView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iMaxNetworkView.setItemInterface(m_iDropViewClick);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_VideoOutput), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iOutputView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iOutputView.setItemInterface(m_iDropViewClick);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_ScreenSaver), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iScreenSaveView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iScreenSaveView.setItemInterface(m_iDropViewClick);
		
		fTopPosition += (DEFAULT_TOP + uiHeight);
		
		// date/time controls are created hidden, all at the same position
		TextView iTextView = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_DataTime), m_iViewWidth, uiHeight, DEFAULT_LEFT / 2, fTopPosition, 1);
		iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeDefine.CFG_SUB_TITLE_SIZE);
		iTextView.setVisibility(View.INVISIBLE);
		
		
		iTextView = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_DateFormat), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		iTextView.setVisibility(View.INVISIBLE);
		// These hidden controls still get lists and selected values below and are read by Save, so
		// items 266, 267 and 269 are sent back with the loaded values.
		m_iDataFormatView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iDataFormatView.setItemInterface(m_iDropViewClick);
		m_iDataFormatView.setVisibility(View.INVISIBLE);
		
		iTextView = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_TimeFormat), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		iTextView.setVisibility(View.INVISIBLE);
		m_iTimeFormatView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, buttonWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iTimeFormatView.setItemInterface(m_iDropViewClick);
		m_iTimeFormatView.setVisibility(View.INVISIBLE);

		iTextView = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Basic_TimeZone), textWidth, uiHeight, DEFAULT_LEFT, fTopPosition, 1);
		iTextView.setVisibility(View.INVISIBLE);
		m_iTimeZoneView = AddDropViewToLayout(getContext(), layout, buttonWidth, uiHeight, m_iViewWidth, (int) (200 * m_iHeightDensity), true, DEFAULT_LEFT + textWidth, fTopPosition, 2, 1);
		m_iTimeZoneView.setItemInterface(m_iDropViewClick);
		m_iTimeZoneView.setVisibility(View.INVISIBLE);
		
		// A blank label 200 pixels tall, not scaled by density like the other sizes, placed on the
		// same last row.
		AddTextViewToLayOut(getContext(), layout, "", m_iViewWidth, 200, 0, fTopPosition, 1);
		
		
		// The filters are built only here, from the limit parsed before the first build; UpdateUI
		// does not rebuild them.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new EditTextFilter(m_lDeviceNameMaxLen);

		InputFilter[] filters2 = new InputFilter[1];
		filters2[0] = new EditTextFilter(5);

		m_iDeviceNameView.setFilters(filters);
		// Text is set after the filters, and Android applies input filters to text set from code
		// too, so the loaded name passes through the same filter as typed input.
		m_iDeviceNameView.setText(m_strDeviceName);

		m_iDeviceNumView.setFilters(filters2);
		m_iDeviceNumView.setText(m_lDeviceID + "");
		
		m_iVideoFormatList = new ArrayList<ComboItem>();
		// Bit 0 of the support mask adds NTSC with value 0 and bit 1 adds PAL with value 1. A mask
		// of 3 lists both, and the selection follows m_lVideoFormat.
		if ((m_lSupportVideoFormat & 1) == 1)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 0;
			pItem.iItemString = "NTSC";
			m_iVideoFormatList.add(pItem);
		}
		if ((m_lSupportVideoFormat & 2) == 2)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 1;
			pItem.iItemString = "PAL";
			m_iVideoFormatList.add(pItem);
		}
		m_iVideoFormatView.setValues(m_iVideoFormatList);
		m_iVideoFormatView.SetIntValue(m_lVideoFormat);
		// Snapshot that SaveResponse and Save use to detect a format change.
		m_lOldVideoFormat = m_lVideoFormat;
	
		m_iPermissonView.SetCheckState(m_lPasswordCheck == 1);
		m_iShowTimeView.SetCheckState(m_lOSDEnable == 1);

		m_iMaxNetworkList = new ArrayList<ComboItem>();
		// Entries run from 1 to m_lSupportMaxClientNum, with index i holding value i+1, so index
		// m_lMaxClientNum − 1 holds m_lMaxClientNum. With support 4 and current 3, index 2 is
		// selected with value 3.
		for (int i = 0; i < m_lSupportMaxClientNum; i++)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = i + 1;
			pItem.iItemString = new Integer(i + 1).toString();
			m_iMaxNetworkList.add(pItem);
		}
		m_iMaxNetworkView.setValues(m_iMaxNetworkList);
		m_iMaxNetworkView.SetIntValue(m_iMaxNetworkList.get(m_lMaxClientNum - 1).iItemValue);

		m_iOutputList = new ArrayList<ComboItem>();
		// Each set bit of the resolution mask adds one entry whose value is that bit, so the value
		// sent back is a single bit of the mask. A mask of 0x89 lists CVBS, VGA 800*600 and HDMI.
		if ((m_lDeviceSuppportResolution & 0x00000001) == 1)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 1;
			pItem.iItemString = "CVBS";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000002) == 2)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 2;
			pItem.iItemString = "720*480";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000004) == 4)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 4;
			pItem.iItemString = "720*576";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000008) == 8)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 8;
			pItem.iItemString = "VGA 800*600";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000010) == 16)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 16;
			pItem.iItemString = "VGA 1024*768";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000020) == 32)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 32;
			pItem.iItemString = "VGA 1280*960";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000040) == 64)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 64;
			pItem.iItemString = "VGA 1280*1024";
			m_iOutputList.add(pItem);
		}
		if ((m_lDeviceSuppportResolution & 0x00000080) == 128)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = 128;
			pItem.iItemString = "HDMI";
			m_iOutputList.add(pItem);
		}
		// Taken before the list is shown so that Save can tell whether the output selection
		// changed.
		m_lOldResolution = m_lVGAResolution;
		m_iOutputView.setValues(m_iOutputList);
		m_iOutputView.SetIntValue(m_lVGAResolution);
		
		// Each label is the value divided by 60, so 180 shows as 3. The 30 entry is labelled 0.5
		// by hand because integer division would give 0, and 0 uses the localized never text.
		m_iScreenSaveList = new ArrayList<ComboItem>();
		ComboItem pItem = new ComboItem();
		pItem.iItemValue = 0;
		pItem.iItemString = getContext().getString(R.string.Configure_Basic_Never);
		m_iScreenSaveList.add(pItem);
		
		ComboItem pItem1 = new ComboItem();
		pItem1.iItemValue = 30;
		pItem1.iItemString = "0.5";
		m_iScreenSaveList.add(pItem1);
		
		ComboItem pItem2 = new ComboItem();
		pItem2.iItemValue = 60;
		pItem2.iItemString = new Integer(pItem2.iItemValue / 60).toString();
		m_iScreenSaveList.add(pItem2);
		
		ComboItem pItem3 = new ComboItem();
		pItem3.iItemValue = 180;
		pItem3.iItemString = new Integer(pItem3.iItemValue / 60).toString();
		m_iScreenSaveList.add(pItem3);
		
		ComboItem pItem4 = new ComboItem();
		pItem4.iItemValue = 300;
		pItem4.iItemString = new Integer(pItem4.iItemValue / 60).toString();
		m_iScreenSaveList.add(pItem4);
		
		m_iScreenSaveView.setValues(m_iScreenSaveList);
		m_iScreenSaveView.SetIntValue(m_lScreenSaveTime);
		
		// Date and time format entries are numbered from 1 and selected by the stored
		// m_lDateFormat and m_lHourFormat.
		m_iDateFormatList = new ArrayList<ComboItem>();
		ComboItem pItem5 = new ComboItem();
		pItem5.iItemValue = 1;
		pItem5.iItemString = getContext().getString(R.string.Configure_Date_Format_1);
		m_iDateFormatList.add(pItem5);
		ComboItem pItem6 = new ComboItem();
		pItem6.iItemValue = 2;
		pItem6.iItemString = getContext().getString(R.string.Configure_Date_Format_2);
		m_iDateFormatList.add(pItem6);
		ComboItem pItem7 = new ComboItem();
		pItem7.iItemValue = 3;
		pItem7.iItemString = getContext().getString(R.string.Configure_Date_Format_3);
		m_iDateFormatList.add(pItem7);
		m_iDataFormatView.setValues(m_iDateFormatList);
		m_iDataFormatView.SetIntValue(m_lDateFormat);
		
		m_iTimeFormatList = new ArrayList<ComboItem>();
		ComboItem pItem8 = new ComboItem();
		pItem8.iItemValue = 1;
		pItem8.iItemString = getContext().getString(R.string.Configure_Basic_TimeFormat_12);
		m_iTimeFormatList.add(pItem8);
		ComboItem pItem9 = new ComboItem();
		pItem9.iItemValue = 2;
		pItem9.iItemString = getContext().getString(R.string.Configure_Basic_TimeFormat_24);
		m_iTimeFormatList.add(pItem9);
		m_iTimeFormatView.setValues(m_iTimeFormatList);
		m_iTimeFormatView.SetIntValue(m_lHourFormat);
		
		// Thirty-four localized labels plus an empty 35th entry. The loop below gives each entry
		// its array index as its value, so m_lTimeZone selects by position and inserting a label
		// would shift every later zone.
		String[] pTimeZoneArray = new String[35];
		pTimeZoneArray[0] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative12);
		pTimeZoneArray[1] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative11);
		pTimeZoneArray[2] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative10);
		pTimeZoneArray[3] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative9);
		pTimeZoneArray[4] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative8);
		pTimeZoneArray[5] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative7);
		pTimeZoneArray[6] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative6);
		pTimeZoneArray[7] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative5);
		pTimeZoneArray[8] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative4_30);
		pTimeZoneArray[9] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative4);
		pTimeZoneArray[10] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative3_30);
		pTimeZoneArray[11] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative3);
		pTimeZoneArray[12] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative2);
		pTimeZoneArray[13] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative1);
		pTimeZoneArray[14] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Negative0);
		pTimeZoneArray[15] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive1);
		pTimeZoneArray[16] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive2);
		pTimeZoneArray[17] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive3);
		pTimeZoneArray[18] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive3_30);
		pTimeZoneArray[19] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive4);
		pTimeZoneArray[20] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive4_30);
		pTimeZoneArray[21] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive5);
		pTimeZoneArray[22] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive5_30);
		pTimeZoneArray[23] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive5_45);
		pTimeZoneArray[24] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive6);
		pTimeZoneArray[25] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive6_30);
		pTimeZoneArray[26] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive7);
		pTimeZoneArray[27] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive8);
		pTimeZoneArray[28] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive9);
		pTimeZoneArray[29] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive9_30);
		pTimeZoneArray[30] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive10);
		pTimeZoneArray[31] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive11);
		pTimeZoneArray[32] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive12);
		pTimeZoneArray[33] = getContext().getString(R.string.Configure_Basic_TimeZone_GMT_Positive13);
		pTimeZoneArray[34] = "";
		
		m_iTimeZoneList = new ArrayList<ComboItem>();
		for (int i = 0; i < pTimeZoneArray.length; i++)
		{
			ComboItem item = new ComboItem();
			item.iItemValue = i;
			item.iItemString = pTimeZoneArray[i];
			m_iTimeZoneList.add(item);
		}
		m_iTimeZoneView.setValues(m_iTimeZoneList);
		m_iTimeZoneView.SetIntValue(m_lTimeZone);
		
		// The controls now show the loaded values, so the progress view started in SetupLayout is
		// removed.
		HideProgressView(this);
	}
	
	/**
	 * Refreshes the existing controls from the fields on later loads, such as after
	 * DefaultResponse. It only selects values and does not rebuild lists, so capability masks are
	 * applied only at the first build. Max users is selected here directly by m_lMaxClientNum,
	 * which gives the same entry SetupUI picks because values equal index + 1.
	 */
	private void UpdateUI()
	{
		m_iDeviceNameView.setText(m_strDeviceName.trim());
		m_iDeviceNumView.setText(m_lDeviceID + "");
		m_iVideoFormatView.SetIntValue(m_lVideoFormat);
		// Resetting the snapshot here means the next save compares against the reloaded format.
		m_lOldVideoFormat = m_lVideoFormat;
		m_iPermissonView.SetCheckState(m_lPasswordCheck == 1);
		m_iShowTimeView.SetCheckState(m_lOSDEnable == 1);
		
		m_iMaxNetworkView.SetIntValue(m_lMaxClientNum);
		m_iOutputView.SetIntValue(m_lVGAResolution);
		m_iScreenSaveView.SetIntValue(m_lScreenSaveTime);
		m_iDataFormatView.SetIntValue(m_lDateFormat);
		m_iTimeFormatView.SetIntValue(m_lHourFormat);
		m_iTimeZoneView.SetIntValue(m_lTimeZone);
		
		HideProgressView(this);
	}
	
	@Override
	public void DefaultResponse()
	{
		// Resets the progress view, then requests the setting items with the flag set. The answers
		// flow through Base_QueryConfigureParams, and once item 280 arrives UpdateUI shows them.
		HideProgressView(this);
		
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		QueryConfigureItem(true);
	}
	
	/**
	 * OnConfigureCommand triggers the UI only on item 280, so any item handled after it in a reply
	 * is stored but not shown until the next refresh. Requested items with no case there, such as
	 * 271, are read and ignored.
	 */
	private void QueryConfigureItem(boolean bDefault)
	{
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		
		pConfigureList.add(258);
		pConfigureList.add(259);
		pConfigureList.add(260);
		pConfigureList.add(261);
		pConfigureList.add(266);
		pConfigureList.add(267);
		pConfigureList.add(269);
		pConfigureList.add(270);
		pConfigureList.add(271);
		pConfigureList.add(272);
		pConfigureList.add(273);
		pConfigureList.add(274);
		pConfigureList.add(276);
		pConfigureList.add(280);
		
		if (m_iParent != null) m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
	}
	
	@Override
	public void ChooseAlertDialo_Positive_Clicked(int whichButton)
	{
		// Only the REBOOT_ID confirmation from SaveResponse leads to a save here; other button ids
		// are ignored.
		if (whichButton == REBOOT_ID)
		{
			HideProgressView(this);
			
			ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
			
			Save();
		}
	}
	
	/**
	 * The save either waits for the confirmation handled in ChooseAlertDialo_Positive_Clicked or
	 * runs at once. Both paths reset the progress view before calling Save.
	 */
	@Override
	public void SaveResponse()
	{
		long lVideoFormat = m_iVideoFormatView.GetIntValue();
		if (lVideoFormat != m_lOldVideoFormat)
		{
			// changing the video format needs confirmation first
			ShowChooseAlertDialog(getContext(), getContext().getString(R.string.Configure_Basic_Alert), REBOOT_ID);
		}
		else
		{
			// send save configure information
			HideProgressView(this);
			
			ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
			
			Save();
		}
		
	}
	
	/**
	 * Packs the control values into one block: a block head, then every item head, then each
	 * item's data in the same order. iTotalLen and iItemCount are summed first so the buffer is
	 * allocated once. The conditional items 260 and 276 must be included or skipped alike in all
	 * three passes, or the offsets and lengths will not match.
	 */
	public void Save()
	{
		int iItemCount = 0;
		int iTotalLen = 0;
		
		int lDeviceID = 0;

		// An empty ID field is shown as 0 and sent as 0. Values over 65535 are capped and written
		// back to the field, so 70000 becomes 65535.
		if (m_iDeviceNumView.getText().toString().length() <= 0)
		{
			m_iDeviceNumView.setText("0");
		}
		else
		{
			lDeviceID = Integer.parseInt(m_iDeviceNumView.getText().toString());
		}
		if (lDeviceID > 65535)
		{
			lDeviceID = 65535;
			m_iDeviceNumView.setText("65535");
		}
		NCFG_ITEM_HEAD pDeviceID = new NCFG_ITEM_HEAD();
		pDeviceID.itemID = 258;
		pDeviceID.num = 1;
		pDeviceID.subLen = SIZEOFINT;
		pDeviceID.len = pDeviceID.subLen * pDeviceID.num;
		
		iTotalLen += pDeviceID.len + NCFG_ITEM_HEAD.GetSize();
		iItemCount++;
		
		// The length is checked in bytes from getBytes(), so a name with multi-byte characters can
		// exceed m_lDeviceNameMaxLen with fewer characters than the limit.
		byte[] strtmp = m_iDeviceNameView.getText().toString().getBytes();
		
		if (strtmp != null && strtmp.length > 0)
		{
			// A name that is too long stops the save: a message is shown, the progress view is
			// hidden and no block is sent.
			if (strtmp.length > m_lDeviceNameMaxLen)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Basic_ChannelNameBlank));
				HideProgressView(this);
			}
			else
			{
				NCFG_ITEM_HEAD pDeviceName = new NCFG_ITEM_HEAD();
				pDeviceName.itemID = 259;
				pDeviceName.num = 1;
				// The name item's length is the fixed size of NCFG_INFO_SHORT_NAME, not the length
				// of the typed name.
				pDeviceName.subLen = (short) (NCFG_INFO_SHORT_NAME.GetSize());
				pDeviceName.len = pDeviceName.subLen * pDeviceName.num;
				iTotalLen += pDeviceName.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lVideoFormat = m_iVideoFormatView.GetIntValue();
				NCFG_ITEM_HEAD pVideoFormat = new NCFG_ITEM_HEAD();
				// Item 260 is counted only when the selection differs from the loaded format; the
				// same test is repeated when writing its head and its data.
				if (m_lOldVideoFormat != lVideoFormat)
				{
					pVideoFormat.itemID = 260;
					pVideoFormat.num = 1;
					pVideoFormat.subLen = SIZEOFINT;
					pVideoFormat.len = pVideoFormat.subLen * pVideoFormat.num;
					iTotalLen += pVideoFormat.len + NCFG_ITEM_HEAD.GetSize();
					iItemCount++;
				}
				
				int lAuthorzatinCheck = (m_iPermissonView.GetCheckState() ? 1 : 0);
				NCFG_ITEM_HEAD pAuthorzatinCheck = new NCFG_ITEM_HEAD();
				pAuthorzatinCheck.itemID = 261;
				pAuthorzatinCheck.num = 1;
				pAuthorzatinCheck.subLen = SIZEOFINT;
				pAuthorzatinCheck.len = pAuthorzatinCheck.subLen * pAuthorzatinCheck.num;
				iTotalLen += pAuthorzatinCheck.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lDateFormat = m_iDataFormatView.GetIntValue();
				NCFG_ITEM_HEAD pDateFormat = new NCFG_ITEM_HEAD();
				pDateFormat.itemID = 266;
				pDateFormat.num = 1;
				pDateFormat.subLen = SIZEOFINT;
				pDateFormat.len = pDateFormat.subLen * pDateFormat.num;
				iTotalLen += pDateFormat.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lTimeFormat = m_iTimeFormatView.GetIntValue();
				NCFG_ITEM_HEAD pTimeFormat = new NCFG_ITEM_HEAD();
				pTimeFormat.itemID = 267;
				pTimeFormat.num = 1;
				pTimeFormat.subLen = SIZEOFINT;
				pTimeFormat.len = pTimeFormat.subLen * pTimeFormat.num;
				iTotalLen += pTimeFormat.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lTimeZone = m_iTimeZoneView.GetIntValue();
				NCFG_ITEM_HEAD pTimeZone = new NCFG_ITEM_HEAD();
				pTimeZone.itemID = 269;
				pTimeZone.num = 1;
				pTimeZone.subLen = SIZEOFINT;
				pTimeZone.len = pTimeZone.subLen * pTimeZone.num;
				iTotalLen += pTimeZone.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				// Time sync has no control, so the value read from item 270 is sent back
				// unchanged.
				int lKeepSync = m_lTimeSync;
				NCFG_ITEM_HEAD pKeepSync = new NCFG_ITEM_HEAD();
				pKeepSync.itemID = 270;
				pKeepSync.num = 1;
				pKeepSync.subLen = SIZEOFINT;
				pKeepSync.len = pKeepSync.subLen * pKeepSync.num;
				iTotalLen += pKeepSync.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				// Only bEnable is set, from the checkbox; the other OSD_INFO fields keep whatever
				// the constructor gave them.
				OSD_INFO osdInfo = new OSD_INFO();
				int bEnable = (m_iShowTimeView.GetCheckState() ? 1 : 0);
				osdInfo.bEnable = bEnable;
				NCFG_ITEM_HEAD pTimeDisplay = new NCFG_ITEM_HEAD();
				pTimeDisplay.itemID = 272;
				pTimeDisplay.num = 1;
				pTimeDisplay.subLen = (short) (OSD_INFO.GetSize());
				pTimeDisplay.len = pTimeDisplay.subLen * pTimeDisplay.num;
				iTotalLen += pTimeDisplay.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lScreeenTime = m_iScreenSaveView.GetIntValue();
				NCFG_ITEM_HEAD pScreenTime = new NCFG_ITEM_HEAD();
				pScreenTime.itemID = 274;
				pScreenTime.num = 1;
				pScreenTime.subLen = SIZEOFINT;
				pScreenTime.len = pScreenTime.subLen * pScreenTime.num;
				iTotalLen += pScreenTime.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				int lOutputFormat = m_iOutputView.GetIntValue();
				NCFG_ITEM_HEAD pOutputFormat = new NCFG_ITEM_HEAD();
				// Item 276 follows the same rule as 260: it is counted, given a head and written
				// only when the output selection changed.
				if (m_lOldResolution != lOutputFormat)
				{
					pOutputFormat.itemID = 276;
					pOutputFormat.num = 1;
					pOutputFormat.subLen = SIZEOFINT;
					pOutputFormat.len = pOutputFormat.subLen * pOutputFormat.num;
					iTotalLen += pOutputFormat.len + NCFG_ITEM_HEAD.GetSize();
					iItemCount++;
				}
				
				int lMaxUserNumver = m_iMaxNetworkView.GetIntValue();
				NCFG_ITEM_HEAD pMaxUserNumber = new NCFG_ITEM_HEAD();
				pMaxUserNumber.itemID = 280;
				pMaxUserNumber.num = 1;
				pMaxUserNumber.subLen = SIZEOFINT;
				pMaxUserNumber.len = pMaxUserNumber.subLen * pMaxUserNumber.num;
				iTotalLen += pMaxUserNumber.len + NCFG_ITEM_HEAD.GetSize();
				iItemCount++;
				
				// Example with no format or output change: 10 items, so the total is the block
				// head + 10 item heads + 8 ints of 4 bytes + the short-name size + the OSD_INFO
				// size. Each changed format or output adds one item head and 4 bytes.
				NCFG_BLOCK_HEAD BlockHead = new NCFG_BLOCK_HEAD();
				BlockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
				BlockHead.ItemNum = iItemCount;
				BlockHead.netcfgver = 0x00000003;
				iTotalLen += NCFG_BLOCK_HEAD.GetSize();
				byte[] pCommandBuffer = new byte[iTotalLen];
				int offset = 0;
				// block head, then all item heads, then the item data in the same order
				offset = CombinedData.combinedNcfgBlockHead(BlockHead, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pDeviceID, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pDeviceName, pCommandBuffer, offset);
				if (m_lOldVideoFormat != lVideoFormat)
				{
					offset = CombinedData.combinedNcfgItemHead(pVideoFormat, pCommandBuffer, offset);
				}
				offset = CombinedData.combinedNcfgItemHead(pAuthorzatinCheck, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pDateFormat, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pTimeFormat, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pTimeZone, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pKeepSync, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pTimeDisplay, pCommandBuffer, offset);
				offset = CombinedData.combinedNcfgItemHead(pScreenTime, pCommandBuffer, offset);
				if (m_lOldResolution != lOutputFormat)
				{
					offset = CombinedData.combinedNcfgItemHead(pOutputFormat, pCommandBuffer, offset);
				}
				offset = CombinedData.combinedNcfgItemHead(pMaxUserNumber, pCommandBuffer, offset);
				
				// The data section starts right after the last head. Integers are written
				// little-endian, and offset is advanced by 4 by hand after each one.
				ServerTool.le_int2byteArray(lDeviceID, pCommandBuffer, offset);
				offset += SIZEOFINT;
				NCFG_INFO_SHORT_NAME DeviceName = new NCFG_INFO_SHORT_NAME();
				// The typed name's bytes are copied to the start of the fixed name array; the rest
				// of the array is left as created.
				ServerTool.le_byteArray2Array(strtmp, DeviceName.name, 0);
				offset = CombinedData.combinedNcfgInfoShortName(DeviceName, pCommandBuffer, offset);
				if (m_lOldVideoFormat != lVideoFormat)
				{
					ServerTool.le_int2byteArray(lVideoFormat, pCommandBuffer, offset);
					offset += SIZEOFINT;
				}
				ServerTool.le_int2byteArray(lAuthorzatinCheck, pCommandBuffer, offset);
				offset += SIZEOFINT;
				ServerTool.le_int2byteArray(lDateFormat, pCommandBuffer, offset);
				offset += SIZEOFINT;
				ServerTool.le_int2byteArray(lTimeFormat, pCommandBuffer, offset);
				offset += SIZEOFINT;
				
				ServerTool.le_int2byteArray(lTimeZone, pCommandBuffer, offset);
				offset += SIZEOFINT;
				ServerTool.le_int2byteArray(lKeepSync, pCommandBuffer, offset);
				offset += SIZEOFINT;
				offset = CombinedData.combinedOsdInfo(osdInfo, pCommandBuffer, offset);
				ServerTool.le_int2byteArray(lScreeenTime, pCommandBuffer, offset);
				offset += SIZEOFINT;
				
				if (m_lOldResolution != lOutputFormat)
				{
					ServerTool.le_int2byteArray(lOutputFormat, pCommandBuffer, offset);
					offset += SIZEOFINT;
				}
				ServerTool.le_int2byteArray(lMaxUserNumver, pCommandBuffer, offset);
				offset += SIZEOFINT;
				
				// Without a parent, the block is built and dropped.
				if (m_iParent != null)
				{
					m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
				}
				// Only the output snapshot is advanced here; the video format snapshot is
				// refreshed when UpdateUI runs on the next load.
				m_lOldResolution = lOutputFormat;	
				pCommandBuffer = null;
			}
		}
		else
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Basic_Alert_DeviceNameNil));
			HideProgressView(this);
		}

	}
	
	/**
	 * Selection listener shared by all drop views. It has no body, so a selection has no immediate
	 * effect.
	 */
	private DropView.DropViewClick m_iDropViewClick = new DropView.DropViewClick()
	{
		
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id)
		{
		}
		
	};
	
	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
		// Rejects buffers that are missing, empty, shorter than the stated length, or too short
		// for a block head.
		if (pDataBuffer == null || iDataLen <= 0 || iDataLen > pDataBuffer.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
		{
			return;
		}
		int iPosition = 0;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		if (pBlockHead.ItemNum <= 0) return;
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		if (pBlockHead.ItemNum > (iDataLen - iPosition) / NCFG_ITEM_HEAD.GetSize()) return;
		
		// pRealData holds only the data section after the last item head. Heads are read from
		// pDataBuffer at iPosition, while each item's data is always taken from the start of
		// pRealData.
		byte[] pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()];
		ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize());
		int iRemainLen = pRealData.length;
		
		for (int i = 0; i < pBlockHead.ItemNum; i++)
		{
			NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
			// A negative length, or one longer than the data left, ends parsing; items already
			// handled stay applied.
			if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
			{
				break;
			}
			iRemainLen -= pItemHead.len;
			
			// OnConfigureCommand reads from offset 0, which holds the current item's data because
			// earlier items have been shifted out.
			OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
			
			// drop the consumed item data from the front of the buffer
			ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
		
	}
	
	/**
	 * Stores one item's value by its id. The capability answers carry negative ids because the
	 * requested 64513, 64527, 64531 and 64535 do not fit a signed short and wrap: 64513 − 65536 =
	 * −1023. Each integer item takes its first 4 bytes little-endian, whatever iLength and
	 * iItemNum hold.
	 */
	private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{
		switch (iConfigureItem)
		{
			case -1023:
				m_lDeviceNameMaxLen = ServerTool.le_byteArray2int(pData, 0);
				break;

			case -1009:
				m_lSupportVideoFormat = ServerTool.le_byteArray2int(pData, 0);
				break;

			case -1005:
				m_lSupportMaxClientNum = ServerTool.le_byteArray2int(pData, 0);
				break;

			// Receiving -1001 sends the setting query. All capability fields that SetupUI uses
			// need to be set before item 280 arrives.
			case -1001:
				m_lDeviceSuppportResolution = ServerTool.le_byteArray2int(pData, 0);
				QueryConfigureItem(false);
				break;

			case 258:
				m_lDeviceID = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 259:
				
				// A limit of 32 or less reads the name as NCFG_INFO_SHORT_NAME and a larger one as
				// NCFG_INFO_LONG_NAME, so -1023 must be parsed first. Either way the bytes are
				// decoded as UTF-8, cut at the first NUL and trimmed, so 'Cam 1 ' followed by NULs
				// becomes 'Cam 1'.
				if (m_lDeviceNameMaxLen <= 32)
				{
					NCFG_INFO_SHORT_NAME DeviceName = CombinedData.parseNcfgInfoShortName(pData, 0);					
					try
					{
						String tmpStr = new String(DeviceName.name,"UTF-8");
						String[] name = tmpStr.split("\0");					
						m_strDeviceName = name[0].trim();
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					NCFG_INFO_LONG_NAME DeviceName = CombinedData.parseNcfgInfoLongName(pData, 0);				
					try
					{
							String tmpStr = new String(DeviceName.name,"UTF-8");
							String[] name = tmpStr.split("\0");					
							m_strDeviceName = name[0].trim();
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

				}
				
				break;

			case 260:
				m_lVideoFormat = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 261:
				m_lPasswordCheck = ServerTool.le_byteArray2int(pData, 0);
				break;
			case 266:
				m_lDateFormat = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 267:
				m_lHourFormat = ServerTool.le_byteArray2int(pData, 0);
				break;
			
			case 268:
				// Item 268 is read and the value discarded.
				ServerTool.le_byteArray2int(pData, 0);
				break;
			case 269:
				m_lTimeZone = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 270:
				m_lTimeSync = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 272:
				OSD_INFO osdInfo = CombinedData.parseOsdInfo(pData, 0);
				m_lOSDEnable = osdInfo.bEnable;
				break;

			case 273:
				m_lScreenSave = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 274:
				m_lScreenSaveTime = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 276:
				m_lVGAResolution = ServerTool.le_byteArray2int(pData, 0);
				break;

			case 280:
				m_lMaxClientNum = ServerTool.le_byteArray2int(pData, 0);
				
				// last queried item: build or refresh the UI
				m_iUIHandler.sendEmptyMessage(0);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Built with the default Handler constructor, so messages run on the looper of the thread that
	 * constructed this view. Item parsing only posts here, and the controls are touched inside
	 * handleMessage. A null scroll view means SetupUI has not yet run.
	 */
	private Handler m_iUIHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			if (m_iBasicScrollView == null)
			{
				SetupUI();
			}
			else
			{
				UpdateUI();
			}
		}
		
	};

	/**
	 * Lets code outside the item flow remove the progress view.
	 */
	@Override
	public void HideConfigProgress()
	{
		HideProgressView(this);
	}
		
}
