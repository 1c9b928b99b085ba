/*
 * Loads, edits and saves a device's PTZ configure items in two tabs. Selecting a tab clears its
 * layout and asks the parent for that tab's items. The answer arrives in
 * Base_QueryConfigureParams, is unpacked by OnConfigureCommand into m_lSerial or the per-channel
 * preset and cruise lists, and a message to m_iUIHandler builds the tab's views on the first
 * answer or refreshes them on later ones. Edits stay in the views until ReadAdvancedUI or a save
 * copies them back. The cruise preview is a small state machine driven by RequestPreview and
 * RequestPreviewResult.
 */
package com.beldevo.configure;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.VideoView;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;

import java.util.ArrayList;

/**
 * PTZ of the channels. The serial port tab sets, per channel, whether PTZ is on, its address,
 * baud rate and protocol. The advanced tab shows the live picture of one channel with its presets
 * (enable, name) and cruises (name and up to MAX_CRUISE_POINTS points of preset, speed and dwell
 * time); a cruise can be previewed on the camera before it is saved. Saved presets and cruises are
 * read again for the live view.
 */
public class PTZConfigure extends BaseConfigure
{
	/**
	 * Byte size of one int. It is used for every value of the serial items and for the channel
	 * number that starts a preview request.
	 */
	static final int SIZEOFINT = 4;

	/**
	 * The tab ids double as tab tags and as the what of m_iUIHandler's messages.
	 */
	static final int TAB_SERIAL_ID = 0;
	static final int TAB_ADVANCE_ID = 1;

	// PTZ on the serial port, one entry per channel
	static final int ITEM_PTZ_ENABLE = 0x0B01;
	/**
	 * The four serial items are consecutive ids, so loops run from ITEM_PTZ_ENABLE to
	 * ITEM_PTZ_PROTOCOL and m_lSerial is indexed by item minus ITEM_PTZ_ENABLE.
	 */
	static final int ITEM_PTZ_ADDRESS = 0x0B02;			// 0 to 255
	static final int ITEM_PTZ_BAUDRATE = 0x0B03;		// bit/s
	static final int ITEM_PTZ_PROTOCOL = 0x0B04;		// index in PROTOCOL_TEXT
	// presets (PTZ_PRESET[]) and cruises (NCFG_INFO_CRUISE_HEAD[], then their points) of a channel
	static final int ITEM_PTZ_PRESET = 0xF800;
	/**
	 * Preset items take 0xF800 + channel, up to this id, which leaves room for 0x40 = 64 channels.
	 * Cruise items take 0xF840 + channel with the same 0x40 span.
	 */
	static final int ITEM_PTZ_CRUISE = 0xF840;

	/**
	 * Baud rates are stored and offered as the plain bit/s numbers, so the drop value is the saved
	 * value.
	 */
	static final int[] BAUDRATE = { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };
	static final String[] PROTOCOL_TEXT = { "PELCO-P", "PELCO-D", "VISCA" };
	/**
	 * Number of point rows shown for one cruise; a cruise with more points shows only the first
	 * eight.
	 */
	static final int MAX_CRUISE_POINTS = 8;
	/**
	 * Length passed to EditTextFilter for preset and cruise names.
	 */
	static final int NAME_MAX_LEN = 32;

	/**
	 * View size and its scale against a 480 x 800 design, which every position in the layouts
	 * below is multiplied by.
	 */
	private int m_iViewWidth;
	private int m_iViewHeight;
	private float m_iWidthDensity;
	private float m_iHeightDensity;

	private CMSMenuBar m_iBottomTabBar;
	private AbsoluteLayout m_iBaseLayout = null;
	/**
	 * Tab last built, so a click on the tab already shown does not clear and request again.
	 */
	private int iLastMenuTag = TAB_SERIAL_ID;

	// serial port tab: values [item - ITEM_PTZ_ENABLE][channel] and their views
	private int[][] m_lSerial = new int[4][0];
	private UICheckBox[] m_iEnableView;
	private EditText[] m_iAddressView;
	private DropView[] m_iBaudRateView;
	private DropView[] m_iProtocolView;

	// advanced tab: presets and cruises of every channel
	private ArrayList<ArrayList<PresetAtom>> m_iPresetList = new ArrayList<ArrayList<PresetAtom>>();
	private ArrayList<ArrayList<CruiseAtom>> m_iCruiseList = new ArrayList<ArrayList<CruiseAtom>>();
	/**
	 * 0-based channel of the advanced tab. The live view takes it plus one.
	 */
	private int m_iChannel = 0;
	private DropView m_iChannelView;
	private AbsoluteLayout m_iPresetLayout;
	private UICheckBox[] m_iPresetEnableView;
	private EditText[] m_iPresetNameView;
	private DropView m_iCruiseView;
	private EditText m_iCruiseNameView;
	private DropView[] m_iPointPresetView;
	private DropView[] m_iPointSpeedView;
	private DropView[] m_iPointTimeView;
	private Button m_iPreviewButton;
	/**
	 * Cruise index (m_iCruiseIndex, not list position) of the cruise shown; -1 means none.
	 */
	private int m_iShownCruise = -1;

	// a cruise preview: asked for, running on the camera, asked to stop
	static final int PREVIEW_IDLE = 0;
	static final int PREVIEW_STARTING = 1;
	static final int PREVIEW_RUNNING = 2;
	static final int PREVIEW_STOPPING = 3;
	/**
	 * STARTING and STOPPING wait for RequestPreviewResult, and clicks on the preview button are
	 * ignored meanwhile.
	 */
	private int m_iPreviewState = PREVIEW_IDLE;

	public PTZConfigure(Context context, String strTitle)
	{
		super(context, strTitle);
	}

	@Override
	public void SetupLayout()
	{
		// The parent has sized this view before SetupLayout; the layout params give the size every
		// other position is derived from.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = m_iViewWidth / 480.0f;
		m_iHeightDensity = m_iViewHeight / 800.0f;

		int iTabCount = 2;
		int iTabWidth = m_iViewWidth / iTabCount;
		int iTabHeight = DEFAULT_BOTTOM_BTN_HEIGHT;

		AbsoluteLayout naviLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iTabHeight, 0, m_iViewHeight - iTabHeight);
		AddBGImageToView(getContext(), naviLayout, R.drawable.tableback, m_iViewWidth, iTabHeight, 0, 0);
		m_iBottomTabBar = AddMenuBarToLayout(getContext(), naviLayout, iTabWidth * iTabCount, iTabHeight, (m_iViewWidth - iTabWidth * iTabCount) / 2, 0, 1);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(iTabWidth, iTabHeight);
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);

		CMSMenuBar.QTab tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_PTZ_SerialPort));
		tab.setTag(TAB_SERIAL_ID);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_ptz_serialport, R.drawable.cfg_ptz_serialport);
		m_iBottomTabBar.addTab(tab);

		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_PTZ_Advanced));
		tab.setTag(TAB_ADVANCE_ID);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_ptz_advance, R.drawable.cfg_ptz_advance);
		m_iBottomTabBar.addTab(tab);

		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		// The first tab is selected before RequestConfigureItem because CurrentTab reads the
		// selected tab's tag. The tab's views are built only when the answer reaches m_iUIHandler,
		// so a progress view covers the wait.
		m_iBottomTabBar.setSelectedTab(0);

		RequestConfigureItem(false);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}

	private int CurrentTab()
	{
		// Tags were set as Integer when the tabs were added, so the cast always holds for these
		// tabs.
		return (Integer) m_iBottomTabBar.getTab().getTag();
	}

	/** The advanced tab asks for the presets and cruises of every channel, as the live view does. */
	private void RequestConfigureItem(boolean bDefault)
	{
		// bDefault is passed through to the parent; DefaultResponse sets it to ask for factory
		// values instead of the current ones.
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		if (CurrentTab() == TAB_SERIAL_ID)
		{
			for (int iItem = ITEM_PTZ_ENABLE; iItem <= ITEM_PTZ_PROTOCOL; iItem++)
				pConfigureList.add(iItem);
		}
		else
		{
			// Presets of every channel come first, then cruises of every channel, so one answer
			// fills both lists for all channels even though only one channel is shown.
			for (int i = 0; i < m_iParent.m_iTotalChannelCount; i++)
				pConfigureList.add(ITEM_PTZ_PRESET + i);
			for (int i = 0; i < m_iParent.m_iTotalChannelCount; i++)
				pConfigureList.add(ITEM_PTZ_CRUISE + i);
		}
		if (m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
	}

	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener()
	{
		@Override
		public void onClick(CMSMenuBar.QTab tab)
		{
			int tag = (Integer) tab.getTag();
			// Leaving the layout null makes m_iUIHandler build a new one when the new tab's answer
			// arrives.
			if (tag != iLastMenuTag)
			{
				iLastMenuTag = tag;
				ClearBaseLayout();
				HideProgressView(PTZConfigure.this);
				ShowProgressView(getContext(), PTZConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
				RequestConfigureItem(false);
			}
		}
	};

	private void ClearBaseLayout()
	{
		// Live is stopped while m_Player is still set, because StopPreview does nothing once
		// m_Player is null.
		StopPreview();
		m_Player = null;
		if (m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
	}

	private ArrayList<ComboItem> ValueList(int[] pValues, String[] pText)
	{
		ArrayList<ComboItem> pList = new ArrayList<ComboItem>();
		for (int i = 0; i < pValues.length; i++)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = pValues[i];
			// Without texts each value shows as its number, e.g. speed 3 shows "3"; with texts
			// pText[i] is shown for pValues[i], so pText must be at least as long as pValues.
			pItem.iItemString = pText != null ? pText[i] : "" + pValues[i];
			pList.add(pItem);
		}
		return pList;
	}

	private int SerialValue(int iItem, int iChannel)
	{
		int[] pValues = m_lSerial[iItem - ITEM_PTZ_ENABLE];
		// The device may send fewer entries than there are channels; missing ones read as 0.
		return iChannel < pValues.length ? pValues[iChannel] : 0;
	}

	/** One row a channel: enable, address, baud rate, protocol. */
	private void SerialPortUI()
	{
		int iCount = m_iParent.m_iTotalChannelCount;
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;
		int iNoWidth = (int) (0.1 * m_iViewWidth);
		int iCheckWidth = (int) (0.14 * m_iViewWidth);
		// Example at a width of 480: DEFAULT_LEFT 10, channel column 48, check column 67, so each
		// of the three other columns gets (480 - 48 - 67 - 50) / 3 = 105.
		int iViewWidth = (m_iViewWidth - iNoWidth - iCheckWidth - DEFAULT_LEFT * 5) / 3;

		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		int[] pHead = { R.string.Configure_PTZ_SerialPort_Enable, R.string.Configure_PTZ_SerialPort_Address,
				R.string.Configure_PTZ_SerialPort_BaudRate, R.string.Configure_PTZ_SerialPort_Protocol };
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Channel), iNoWidth, iViewHeight, 0, 0, 1);
		int iLeft = iNoWidth + DEFAULT_LEFT;
		for (int i = 0; i < pHead.length; i++)
		{
			int iWidth = i == 0 ? iCheckWidth : iViewWidth;
			AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(pHead[i]), iWidth, iViewHeight, iLeft, 0, 1).setGravity(Gravity.CENTER);
			iLeft += iWidth + DEFAULT_LEFT;
		}

		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iHeight - iViewHeight, 0, iViewHeight, 1);
		// One row more than the channel count is reserved, so the last row is not cut off at the
		// bottom of the scroll view.
		AbsoluteLayout layout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, (iViewHeight + DEFAULT_TOP) * (iCount + 1), 0, 0);
		String[] pBaudText = new String[BAUDRATE.length];
		for (int i = 0; i < BAUDRATE.length; i++)
			pBaudText[i] = "" + BAUDRATE[i];
		int[] pProtocol = new int[PROTOCOL_TEXT.length];
		for (int i = 0; i < pProtocol.length; i++)
			pProtocol[i] = i;

		m_iEnableView = new UICheckBox[iCount];
		m_iAddressView = new EditText[iCount];
		m_iBaudRateView = new DropView[iCount];
		m_iProtocolView = new DropView[iCount];
		int fTopPosition = 0;
		for (int i = 0; i < iCount; i++)
		{
			AddTextViewToLayOut(getContext(), layout, "" + (i + 1), iNoWidth, iViewHeight, 0, fTopPosition, 1).setGravity(Gravity.CENTER);
			iLeft = iNoWidth + DEFAULT_LEFT;
			m_iEnableView[i] = AddCheckBoxToLayout(getContext(), layout, "", false, iCheckWidth, iViewHeight, iLeft, fTopPosition, 1);
			iLeft += iCheckWidth + DEFAULT_LEFT;
			m_iAddressView[i] = AddEditTextToLayOut(getContext(), layout, "", iViewWidth, iViewHeight, iLeft, fTopPosition, 1, InputType.TYPE_CLASS_NUMBER);
			m_iAddressView[i].setTextSize(GlobalUnit.m_ActualEditTextSize);
			m_iAddressView[i].setFilters(new InputFilter[] { new EditTextFilter(3) });
			iLeft += iViewWidth + DEFAULT_LEFT;
			m_iBaudRateView[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight, iViewWidth, (int) (300 * m_iHeightDensity), true,
					iLeft, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
			m_iBaudRateView[i].setValues(ValueList(BAUDRATE, pBaudText));
			iLeft += iViewWidth + DEFAULT_LEFT;
			m_iProtocolView[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight, iViewWidth, (int) (200 * m_iHeightDensity), true,
					iLeft, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
			m_iProtocolView[i].setValues(ValueList(pProtocol, PROTOCOL_TEXT));
			fTopPosition += iViewHeight + DEFAULT_TOP;
		}
		// The views are filled from m_lSerial here because the answer that triggered the build is
		// already stored.
		UpdateSerialPortUI();
	}

	private void UpdateSerialPortUI()
	{
		for (int i = 0; i < m_iEnableView.length; i++)
		{
			// Only 1 counts as enabled; any other value leaves the box unchecked.
			m_iEnableView[i].SetCheckState(SerialValue(ITEM_PTZ_ENABLE, i) == 1);
			m_iAddressView[i].setText("" + SerialValue(ITEM_PTZ_ADDRESS, i));
			m_iBaudRateView[i].SetIntValue(SerialValue(ITEM_PTZ_BAUDRATE, i));
			m_iProtocolView[i].SetIntValue(SerialValue(ITEM_PTZ_PROTOCOL, i));
		}
		// The progress view shown by the request is hidden only once values are on screen.
		HideProgressView(this);
	}

	/**
	 * The channel with its live picture, its presets, then one of its cruises: name, points and
	 * the buttons to add, delete and preview a cruise.
	 */
	private void AdvancedUI()
	{
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;
		int iTextWidth = (int) (0.3 * m_iViewWidth);
		int iDropWidth = m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2;

		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Channel), iTextWidth, iViewHeight, DEFAULT_LEFT, 0, 1);
		m_iChannelView = AddDropViewToLayout(getContext(), m_iBaseLayout, iDropWidth, iViewHeight, iDropWidth, (int) (300 * m_iHeightDensity), true,
				DEFAULT_LEFT + iTextWidth, 0, DROPVIEW_ALIGN_RIHGT, 1);
		int[] pChannel = new int[m_iParent.m_iTotalChannelCount];
		String[] pText = new String[pChannel.length];
		for (int i = 0; i < pChannel.length; i++)
		{
			pChannel[i] = i;
			pText[i] = "" + (i + 1);
		}
		m_iChannelView.setValues(ValueList(pChannel, pText));
		m_iChannelView.SetIntValue(m_iChannel);
		m_iChannelView.setItemInterface(m_iChannelClick);

		int iPlayerTop = iViewHeight + DEFAULT_TOP;
		// The player is half the width and 3/8 of it high, a 4:3 picture. At 480 that is 240 x
		// 180, placed at x 120.
		int iPlayerHeight = m_iViewWidth * 3 / 8;
		m_Player = new VideoView(getContext(), null);
		m_Player.setServerClient(m_iParent.getServerClient());
		m_Player.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth / 2, iPlayerHeight, m_iViewWidth / 4, iPlayerTop));
		m_Player.setBackgroundColor(Color.BLACK);
		m_Player.SetupLayout();
		m_iBaseLayout.addView(m_Player);

		int iScrollTop = iPlayerTop + iPlayerHeight + DEFAULT_TOP;
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iHeight - iScrollTop, 0, iScrollTop, 1);
		// The content's height is set later by UpdateAdvancedUI, once the number of preset rows is
		// known.
		m_iPresetLayout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, iHeight - iScrollTop, 0, 0);

		// The presets and cruise must be filled before live starts, and the player must exist
		// before StartPreview, which checks m_Player.
		UpdateAdvancedUI();
		StartPreview();
	}

	/** Rebuilds the presets and the cruise of the channel shown. */
	private void UpdateAdvancedUI()
	{
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iTextWidth = (int) (0.3 * m_iViewWidth);
		AbsoluteLayout layout = m_iPresetLayout;
		// Every row is rebuilt, since the number of presets differs by channel and by answer.
		layout.removeAllViews();

		ArrayList<PresetAtom> pPresets = Presets(m_iChannel);
		int fTopPosition = 0;
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Preset), m_iViewWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		fTopPosition += iViewHeight;
		int iNoWidth = (int) (0.12 * m_iViewWidth);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO), iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Preset_Enable), iTextWidth - iNoWidth, iViewHeight, DEFAULT_LEFT + iNoWidth, fTopPosition, 1);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Preset_Name), m_iViewWidth - iTextWidth, iViewHeight, DEFAULT_LEFT + iTextWidth, fTopPosition, 1);
		// Row i of these arrays belongs to preset i of Presets(m_iChannel); ReadAdvancedUI relies
		// on that order.
		m_iPresetEnableView = new UICheckBox[pPresets.size()];
		m_iPresetNameView = new EditText[pPresets.size()];
		for (int i = 0; i < pPresets.size(); i++)
		{
			fTopPosition += iViewHeight + DEFAULT_TOP;
			AddTextViewToLayOut(getContext(), layout, "" + pPresets.get(i).m_iPresetIndex, iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
			m_iPresetEnableView[i] = AddCheckBoxToLayout(getContext(), layout, "", pPresets.get(i).m_bPresetEnable == 1, iViewHeight, iViewHeight,
					DEFAULT_LEFT + iNoWidth, fTopPosition, 1);
			m_iPresetNameView[i] = AddEditTextToLayOut(getContext(), layout, "", m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iViewHeight,
					DEFAULT_LEFT + iTextWidth, fTopPosition, 1, 1);
			m_iPresetNameView[i].setTextSize(GlobalUnit.m_ActualEditTextSize);
			m_iPresetNameView[i].setFilters(new InputFilter[] { new EditTextFilter(NAME_MAX_LEN) });
			m_iPresetNameView[i].setText(pPresets.get(i).m_strPresetName);
		}

		// cruise choice and its buttons
		fTopPosition += iViewHeight + DEFAULT_TOP * 3;
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Crise), iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		int iDropWidth = m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2;
		m_iCruiseView = AddDropViewToLayout(getContext(), layout, iDropWidth, iViewHeight, iDropWidth, (int) (300 * m_iHeightDensity), true,
				DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
		m_iCruiseView.setItemInterface(m_iCruiseClick);
		fTopPosition += iViewHeight + DEFAULT_TOP;
		int[] pButton = { R.string.Configure_PTZ_Advanced_Cruise_Table_Add, R.string.Configure_PTZ_Advanced_Cruise_Table_Delete,
				R.string.Configure_PTZ_Advanced_Cruise_Preview };
		int iButtonWidth = (m_iViewWidth - DEFAULT_LEFT * (pButton.length + 1)) / pButton.length;
		for (int i = 0; i < pButton.length; i++)
		{
			Button iButton = AddButtonToLayout(getContext(), layout, getContext().getString(pButton[i]), iButtonWidth, iViewHeight,
					DEFAULT_LEFT + i * (iButtonWidth + DEFAULT_LEFT), fTopPosition, 1);
			iButton.setTextSize(GlobalUnit.m_SmallerTextSize);
			// The tag is the button's string id, which m_iCruiseButtonClick compares to decide the
			// action.
			iButton.setTag(pButton[i]);
			iButton.setOnClickListener(m_iCruiseButtonClick);
			if (pButton[i] == R.string.Configure_PTZ_Advanced_Cruise_Preview)
				m_iPreviewButton = iButton;
		}
		// Called after m_iPreviewButton is set so the label matches a preview still running, e.g.
		// after an answer refreshed the tab.
		ShowPreviewState();

		fTopPosition += iViewHeight + DEFAULT_TOP;
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Cruise_Name), iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iCruiseNameView = AddEditTextToLayOut(getContext(), layout, "", iDropWidth, iViewHeight, DEFAULT_LEFT + iTextWidth, fTopPosition, 1, 1);
		m_iCruiseNameView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		m_iCruiseNameView.setFilters(new InputFilter[] { new EditTextFilter(NAME_MAX_LEN) });

		// the points: preset (none ends the cruise), speed and dwell time
		fTopPosition += iViewHeight + DEFAULT_TOP;
		AddTextViewToLayOut(getContext(), layout, String.format(getContext().getString(R.string.Configure_PTZ_Advanced_Cruise_MaxCount), MAX_CRUISE_POINTS),
				m_iViewWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		fTopPosition += iViewHeight;
		int iPointWidth = (m_iViewWidth - iNoWidth - DEFAULT_LEFT * 4) / 3;
		int[] pPointHead = { R.string.Configure_PTZ_Advanced_Cruise_Preset_Name, R.string.Configure_PTZ_Advanced_Cruise_Preset_Speed,
				R.string.Configure_PTZ_Advanced_Cruise_Preset_Time };
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO), iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		for (int i = 0; i < pPointHead.length; i++)
			AddTextViewToLayOut(getContext(), layout, getContext().getString(pPointHead[i]), iPointWidth, iViewHeight,
					DEFAULT_LEFT * (i + 2) + iNoWidth + i * iPointWidth, fTopPosition, 1).setGravity(Gravity.CENTER);

		// Entry 0 keeps value 0 and the "none" text. ShownPoints treats 0 as an empty row, and the
		// channel's presets follow under their own indices.
		int[] pPresetValue = new int[pPresets.size() + 1];
		String[] pPresetText = new String[pPresetValue.length];
		pPresetText[0] = getContext().getString(R.string.Configure_Alarm_Trigger_FS_None);
		for (int i = 0; i < pPresets.size(); i++)
		{
			pPresetValue[i + 1] = pPresets.get(i).m_iPresetIndex;
			pPresetText[i + 1] = pPresets.get(i).m_iPresetIndex + " " + pPresets.get(i).m_strPresetName;
		}
		int[] pSpeed = { 1, 2, 3, 4, 5, 6, 7, 8 };
		int[] pTime = { 5, 10, 15, 20, 30, 60 };
		m_iPointPresetView = new DropView[MAX_CRUISE_POINTS];
		m_iPointSpeedView = new DropView[MAX_CRUISE_POINTS];
		m_iPointTimeView = new DropView[MAX_CRUISE_POINTS];
		for (int i = 0; i < MAX_CRUISE_POINTS; i++)
		{
			fTopPosition += iViewHeight + DEFAULT_TOP;
			AddTextViewToLayOut(getContext(), layout, "" + (i + 1), iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
			DropView[][] pViews = { m_iPointPresetView, m_iPointSpeedView, m_iPointTimeView };
			for (int j = 0; j < pViews.length; j++)
			{
				pViews[j][i] = AddDropViewToLayout(getContext(), layout, iPointWidth, iViewHeight, iPointWidth, (int) (300 * m_iHeightDensity), true,
						DEFAULT_LEFT * (j + 2) + iNoWidth + j * iPointWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
			}
			m_iPointPresetView[i].setValues(ValueList(pPresetValue, pPresetText));
			m_iPointSpeedView[i].setValues(ValueList(pSpeed, null));
			m_iPointTimeView[i].setValues(ValueList(pTime, null));
		}
		fTopPosition += iViewHeight + DEFAULT_TOP;
		// The content height is set to the last row's bottom so the scroll view can reach every
		// point row.
		layout.getLayoutParams().height = fTopPosition;
		layout.requestLayout();

		// Shows the first cruise of the channel, or -1 (nothing) when it has none.
		UpdateCruiseList(Cruises(m_iChannel).size() > 0 ? Cruises(m_iChannel).get(0).m_iCruiseIndex : -1);
		HideProgressView(this);
	}

	private ArrayList<PresetAtom> Presets(int iChannel)
	{
		// A channel with no answer yet gets a fresh empty list that is not stored.
		return iChannel < m_iPresetList.size() ? m_iPresetList.get(iChannel) : new ArrayList<PresetAtom>();
	}

	private ArrayList<CruiseAtom> Cruises(int iChannel)
	{
		// Unlike Presets, the list is grown and stored, so a cruise added to the returned list
		// stays in m_iCruiseList.
		while (m_iCruiseList.size() <= iChannel)
			m_iCruiseList.add(new ArrayList<CruiseAtom>());
		return m_iCruiseList.get(iChannel);
	}

	private CruiseAtom SelectedCruise()
	{
		for (CruiseAtom pCruise : Cruises(m_iChannel))
		{
			// Matched by cruise index; with duplicate indices the first one wins, and -1 matches
			// nothing.
			if (pCruise.m_iCruiseIndex == m_iShownCruise)
				return pCruise;
		}
		return null;
	}

	/** Fills the cruise choice and shows the cruise of index iIndex. */
	private void UpdateCruiseList(int iIndex)
	{
		ArrayList<ComboItem> pList = new ArrayList<ComboItem>();
		for (CruiseAtom pCruise : Cruises(m_iChannel))
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = pCruise.m_iCruiseIndex;
			pItem.iItemString = pCruise.m_iCruiseIndex + " " + pCruise.m_strCrusieName;
			pList.add(pItem);
		}
		m_iCruiseView.setValues(pList);
		m_iCruiseView.SetIntValue(iIndex);
		// Set before ShowCruise, because SelectedCruise reads m_iShownCruise.
		m_iShownCruise = iIndex;
		ShowCruise();
	}

	private void ShowCruise()
	{
		CruiseAtom pCruise = SelectedCruise();
		m_iCruiseNameView.setText(pCruise != null ? pCruise.m_strCrusieName : "");
		for (int i = 0; i < MAX_CRUISE_POINTS; i++)
		{
			PresetAtom pPoint = (pCruise != null && i < pCruise.m_PresetArray.size()) ? pCruise.m_PresetArray.get(i) : null;
			m_iPointPresetView[i].SetIntValue(pPoint != null ? pPoint.m_iPresetIndex : 0);
			// Empty rows show preset 0 ("none"), speed 4 and dwell time 10.
			m_iPointSpeedView[i].SetIntValue(pPoint != null ? pPoint.m_iWellSpeed : 4);
			m_iPointTimeView[i].SetIntValue(pPoint != null ? pPoint.m_iWellTime : 10);
		}
	}

	/** Takes the name and points shown into the cruise, and the presets into the channel's list. */
	private void ReadAdvancedUI()
	{
		ArrayList<PresetAtom> pPresets = Presets(m_iChannel);
		// Bounded by both sizes, because an answer may have replaced the preset list after these
		// rows were built.
		for (int i = 0; i < pPresets.size() && i < m_iPresetNameView.length; i++)
		{
			pPresets.get(i).m_bPresetEnable = m_iPresetEnableView[i].GetCheckState() ? 1 : 0;
			pPresets.get(i).m_strPresetName = m_iPresetNameView[i].getText().toString().trim();
		}
		CruiseAtom pCruise = SelectedCruise();
		if (pCruise != null)
		{
			pCruise.m_strCrusieName = m_iCruiseNameView.getText().toString().trim();
			// The points are replaced by the rows that have a preset, so empty rows close up. Rows
			// set to preset 2, none and preset 5 give two points, 2 then 5.
			pCruise.m_PresetArray = ShownPoints();
			pCruise.m_iPrsetsNumInCrusie = pCruise.m_PresetArray.size();
		}
	}

	private ArrayList<PresetAtom> ShownPoints()
	{
		ArrayList<PresetAtom> pPoints = new ArrayList<PresetAtom>();
		for (int i = 0; i < MAX_CRUISE_POINTS; i++)
		{
			if (m_iPointPresetView[i].GetIntValue() == 0)
				continue;
			PresetAtom pPoint = new PresetAtom();
			pPoint.m_iPresetIndex = m_iPointPresetView[i].GetIntValue();
			pPoint.m_iWellSpeed = m_iPointSpeedView[i].GetIntValue();
			pPoint.m_iWellTime = m_iPointTimeView[i].GetIntValue();
			pPoints.add(pPoint);
		}
		return pPoints;
	}

	private DropView.DropViewClick m_iChannelClick = new DropView.DropViewClick()
	{
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id)
		{
			// Choosing the channel already shown changes nothing.
			if (view.GetIntValue() == m_iChannel)
				return;
			// The edits are saved into the old channel's lists while m_iChannel still names it.
			ReadAdvancedUI();
			// A cruise running on the old channel's camera is asked to stop before the channel
			// changes, since RequestPreview sends m_iChannel.
			if (m_iPreviewState == PREVIEW_RUNNING)
				RequestPreview(false);
			// The old channel's live view is stopped before m_iChannel changes, because
			// StopPreview uses m_iChannel + 1.
			StopPreview();
			m_iChannel = view.GetIntValue();
			UpdateAdvancedUI();
			StartPreview();
		}
	};

	private DropView.DropViewClick m_iCruiseClick = new DropView.DropViewClick()
	{
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id)
		{
			// the cruise left keeps what was edited on it
			ReadAdvancedUI();
			m_iShownCruise = view.GetIntValue();
			ShowCruise();
		}
	};

	private View.OnClickListener m_iCruiseButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int iText = (Integer) v.getTag();
			if (iText == R.string.Configure_PTZ_Advanced_Cruise_Table_Add)
			{
				// The shown cruise's edits are taken in first, because UpdateCruiseList will show
				// the new cruise over them.
				ReadAdvancedUI();
				CruiseAtom pCruise = new CruiseAtom();
				pCruise.m_iCruiseInChannel = m_iChannel;
				for (CruiseAtom pOther : Cruises(m_iChannel))
					pCruise.m_iCruiseIndex = Math.max(pCruise.m_iCruiseIndex, pOther.m_iCruiseIndex);
				// The new index is the highest existing one plus one: indices 1 and 3 give 4, and
				// no cruises give 1.
				pCruise.m_iCruiseIndex++;
				Cruises(m_iChannel).add(pCruise);
				UpdateCruiseList(pCruise.m_iCruiseIndex);
			}
			else if (SelectedCruise() == null)
			{
				// Delete and preview need a cruise shown; Add does not.
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_PTZ_Advanced_Select_Null));
			}
			else if (iText == R.string.Configure_PTZ_Advanced_Cruise_Table_Delete)
			{
				Cruises(m_iChannel).remove(SelectedCruise());
				UpdateCruiseList(Cruises(m_iChannel).size() > 0 ? Cruises(m_iChannel).get(0).m_iCruiseIndex : -1);
			}
			else if (m_iPreviewState == PREVIEW_IDLE || m_iPreviewState == PREVIEW_RUNNING)
			{
				// A click while idle starts a preview, and a click while running stops it. In the
				// STARTING and STOPPING states the click is ignored.
				RequestPreview(m_iPreviewState == PREVIEW_IDLE);
			}
		}
	};

	/**
	 * Has the camera run the cruise shown (points as shown, not yet saved), or stop it: the
	 * channel, then the cruise as in a cruise item, with no points to stop.
	 */
	private void RequestPreview(boolean bStart)
	{
		ArrayList<PresetAtom> pPoints = bStart ? ShownPoints() : new ArrayList<PresetAtom>();
		// With n points: 4 bytes of channel, one 48-byte cruise head, then n point records.
		byte[] pBuffer = new byte[SIZEOFINT + NCFG_INFO_CRUISE_HEAD.GetSize() + pPoints.size() * PTZ_CURISE_POINT.GetSize()];
		ServerTool.le_int2byteArray(m_iChannel, pBuffer, 0);
		NCFG_INFO_CRUISE_HEAD head = new NCFG_INFO_CRUISE_HEAD();
		head.index = m_iShownCruise;
		head.cruisepointnum = pPoints.size();
		// The points follow the head directly, so their offset is the head's size.
		head.offset = NCFG_INFO_CRUISE_HEAD.GetSize();
		int offset = CombinedData.combinedNcfgInfoCruiseHead(head, pBuffer, SIZEOFINT);
		for (PresetAtom pPoint : pPoints)
			offset = CombinedData.combinedPtzCurisePoint(Point(pPoint), pBuffer, offset);
		// The state changes before the request goes out so the answer finds it set.
		m_iPreviewState = bStart ? PREVIEW_STARTING : PREVIEW_STOPPING;
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		if (m_iParent != null)
			m_iParent.getServerClient().RequestPTZPreview(pBuffer, pBuffer.length);
	}

	/** The device's answer to a preview or to its stop; the button is Return while the camera runs the cruise. */
	@Override
	public void RequestPreviewResult(boolean bRequestSucc)
	{
		HideProgressView(this);
		// Only a successful start leads to RUNNING. A failed start shows a tip, and any answer to
		// a stop returns to IDLE whether or not it succeeded.
		if (m_iPreviewState == PREVIEW_STARTING && bRequestSucc)
		{
			m_iPreviewState = PREVIEW_RUNNING;
		}
		else
		{
			if (m_iPreviewState == PREVIEW_STARTING)
				ShowTipMessage(getContext().getString(R.string.Configure_Ptz_Cruise_Preview_Fail));
			m_iPreviewState = PREVIEW_IDLE;
		}
		ShowPreviewState();
	}

	private void ShowPreviewState()
	{
		// The button exists only once the advanced tab is built; before that only the state
		// changes.
		if (m_iPreviewButton != null)
			m_iPreviewButton.setText(getContext().getString(m_iPreviewState == PREVIEW_RUNNING ? R.string.Configure_PTZ_Advanced_Cruise_Preview_Return
					: R.string.Configure_PTZ_Advanced_Cruise_Preview));
	}

	private static PTZ_CURISE_POINT Point(PresetAtom pAtom)
	{
		PTZ_CURISE_POINT point = new PTZ_CURISE_POINT();
		point.preset = pAtom.m_iPresetIndex;
		point.dwellSpeed = pAtom.m_iWellSpeed;
		point.dwellTime = pAtom.m_iWellTime;
		return point;
	}

	private void StartPreview()
	{
		// Live channels are 1-based; without a player (serial tab) nothing starts.
		if (m_Player != null)
			requestLive(m_iChannel + 1);
	}

	private void StopPreview()
	{
		// Stops only when the player has an index other than -1, and only on the advanced tab.
		if (m_Player != null && m_Player.getPlayerIndex() != -1)
			stopLive(m_iChannel + 1, true);
	}

	@Override
	public void ReleaseAllResources()
	{
		StopPreview();
	}

	/**
	 * UI work for an answer is posted through this handler, created with the view.
	 */
	private Handler m_iUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// An answer for a tab that has since been left is dropped.
			if (msg.what != CurrentTab())
				return;
			// The first answer after a tab change builds the tab; later answers only refill it.
			if (m_iBaseLayout == null)
			{
				if (msg.what == TAB_SERIAL_ID)
					SerialPortUI();
				else
					AdvancedUI();
			}
			else if (msg.what == TAB_SERIAL_ID)
			{
				UpdateSerialPortUI();
			}
			else
			{
				UpdateAdvancedUI();
			}
		}
	};

	@Override
	public void DefaultResponse()
	{
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		// The defaults are shown like any answer through Base_QueryConfigureParams and are written
		// to the device only on save.
		RequestConfigureItem(true);
	}

	@Override
	public void SaveResponse()
	{
		// Nothing has been built yet, so there is nothing to read.
		if (m_iBaseLayout == null)
			return;
		if (CurrentTab() == TAB_SERIAL_ID)
			SaveSerialPort();
		else
			SaveAdvanced();
	}

	private void SaveSerialPort()
	{
		int iCount = m_iEnableView.length;
		int[][] lSerial = new int[4][iCount];
		for (int i = 0; i < iCount; i++)
		{
			String strAddress = m_iAddressView[i].getText().toString().trim();
			// One empty address stops the whole save before anything is sent.
			if (strAddress.length() == 0)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_PTZ_SerialPort_Address_Null));
				return;
			}
			lSerial[0][i] = m_iEnableView[i].GetCheckState() ? 1 : 0;
			// Addresses above 255 are clipped: "300" is saved as 255.
			lSerial[1][i] = Math.min(Integer.parseInt(strAddress), 255);
			lSerial[2][i] = m_iBaudRateView[i].GetIntValue();
			lSerial[3][i] = m_iProtocolView[i].GetIntValue();
		}
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);

		NCFG_BLOCK_HEAD blockHead = new NCFG_BLOCK_HEAD();
		blockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockHead.ItemNum = lSerial.length;
		blockHead.netcfgver = 3;
		// The block head, then all four item heads, then the four bodies in item order. With 4
		// channels: 12 + 4 * (8 + 4 * 4) = 108 bytes.
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + lSerial.length * (NCFG_ITEM_HEAD.GetSize() + iCount * SIZEOFINT);
		byte[] pCommandBuffer = new byte[iTotalLen];
		int offset = CombinedData.combinedNcfgBlockHead(blockHead, pCommandBuffer, 0);
		for (int i = 0; i < lSerial.length; i++)
		{
			NCFG_ITEM_HEAD itemHead = new NCFG_ITEM_HEAD();
			itemHead.itemID = (short) (ITEM_PTZ_ENABLE + i);
			itemHead.num = (short) iCount;
			itemHead.subLen = SIZEOFINT;
			itemHead.len = itemHead.num * itemHead.subLen;
			offset = CombinedData.combinedNcfgItemHead(itemHead, pCommandBuffer, offset);
		}
		for (int i = 0; i < lSerial.length; i++)
		{
			for (int j = 0; j < iCount; j++)
			{
				ServerTool.le_int2byteArray(lSerial[i][j], pCommandBuffer, offset);
				offset += SIZEOFINT;
			}
		}
		if (m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	}

	/**
	 * The presets and cruises of the channel shown; a cruise without a name stops the save. Then
	 * the presets and cruises of every channel are asked for again, for the live view.
	 */
	private void SaveAdvanced()
	{
		// Only the channel shown is saved; the shown cruise's edits are read in first.
		ReadAdvancedUI();
		ArrayList<PresetAtom> pPresets = Presets(m_iChannel);
		ArrayList<CruiseAtom> pCruises = Cruises(m_iChannel);
		for (CruiseAtom pCruise : pCruises)
		{
			if (pCruise.m_strCrusieName.length() == 0)
			{
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_PTZ_Advanced_Cruise_Name_Null));
				return;
			}
		}
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);

		NCFG_ITEM_HEAD presetHead = new NCFG_ITEM_HEAD();
		presetHead.itemID = (short) (ITEM_PTZ_PRESET + m_iChannel);
		presetHead.num = (short) pPresets.size();
		presetHead.subLen = (short) PTZ_PRESET.GetSize();
		presetHead.len = presetHead.num * presetHead.subLen;

		int iPoints = 0;
		for (CruiseAtom pCruise : pCruises)
			iPoints += pCruise.m_PresetArray.size();
		NCFG_ITEM_HEAD cruiseHead = new NCFG_ITEM_HEAD();
		cruiseHead.itemID = (short) (ITEM_PTZ_CRUISE + m_iChannel);
		cruiseHead.num = (short) pCruises.size();
		cruiseHead.subLen = (short) NCFG_INFO_CRUISE_HEAD.GetSize();
		// The cruise body holds all heads and then all points. Two cruises with 2 and 3 points
		// take 2 * 48 + 5 point records.
		cruiseHead.len = cruiseHead.num * cruiseHead.subLen + iPoints * PTZ_CURISE_POINT.GetSize();

		NCFG_BLOCK_HEAD blockHead = new NCFG_BLOCK_HEAD();
		blockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockHead.ItemNum = 2;
		blockHead.netcfgver = 3;
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() * 2 + presetHead.len + cruiseHead.len;
		byte[] pCommandBuffer = new byte[iTotalLen];
		int offset = CombinedData.combinedNcfgBlockHead(blockHead, pCommandBuffer, 0);
		offset = CombinedData.combinedNcfgItemHead(presetHead, pCommandBuffer, offset);
		offset = CombinedData.combinedNcfgItemHead(cruiseHead, pCommandBuffer, offset);
		for (PresetAtom pAtom : pPresets)
		{
			PTZ_PRESET preset = new PTZ_PRESET();
			preset.enable = pAtom.m_bPresetEnable;
			preset.index = pAtom.m_iPresetIndex;
			// Names go out as bytes of the platform default charset, copied into the record's
			// fixed name array.
			ServerTool.le_byteArray2Array(pAtom.m_strPresetName.getBytes(), preset.name, 0);
			offset = CombinedData.combinedPtzPreset(preset, pCommandBuffer, offset);
		}
		// the cruise heads, each pointing at its points after all heads in the item's body
		int iBody = offset;
		// Points are placed after all cruise heads. head.offset counts from the start of the
		// cruise body, as OnConfigureCommand reads it.
		int iPointOffset = pCruises.size() * NCFG_INFO_CRUISE_HEAD.GetSize();
		for (CruiseAtom pCruise : pCruises)
		{
			NCFG_INFO_CRUISE_HEAD head = new NCFG_INFO_CRUISE_HEAD();
			head.index = pCruise.m_iCruiseIndex;
			head.cruisepointnum = pCruise.m_PresetArray.size();
			head.offset = iPointOffset;
			ServerTool.le_byteArray2Array(pCruise.m_strCrusieName.getBytes(), head.name, 0);
			offset = CombinedData.combinedNcfgInfoCruiseHead(head, pCommandBuffer, offset);
			for (int i = 0; i < pCruise.m_PresetArray.size(); i++)
				CombinedData.combinedPtzCurisePoint(Point(pCruise.m_PresetArray.get(i)), pCommandBuffer, iBody + iPointOffset + i * PTZ_CURISE_POINT.GetSize());
			iPointOffset += pCruise.m_PresetArray.size() * PTZ_CURISE_POINT.GetSize();
		}

		if (m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
			// The live view is told to reload PTZ data after this save.
			m_iParent.m_bServerDVR3NeedRequestPTZInLive = true;
			// the next query answer is read by the server for the live view too, so it is this one
			m_iParent.getServerClient().setNeedRequestPtz(true);
			m_iParent.getServerClient().RequestPTZPresetAndCruise();
		}
	}

	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
		// Data shorter than a block head, or longer than the buffer, is ignored.
		if (pDataBuffer == null || iDataLen <= 0 || iDataLen > pDataBuffer.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
		int iPosition = 0;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		if (pBlockHead.ItemNum <= 0)
			return;
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		// The item heads must fit in the data after the block head, or the block is dropped.
		if (pBlockHead.ItemNum > (iDataLen - iPosition) / NCFG_ITEM_HEAD.GetSize())
			return;

		// pRealData holds every body, back to back, from after the last item head.
		byte[] pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()];
		ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize());
		int iRemainLen = pRealData.length;
		int iTab = -1;
		for (int i = 0; i < pBlockHead.ItemNum; i++)
		{
			NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
			// A body longer than what is left ends the walk; items already read are kept.
			if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
				break;
			iRemainLen -= pItemHead.len;
			// Restores ids read back as negative shorts: 0xF803 arrives as -2045 and comes out as
			// 63491.
			int iItem = pItemHead.itemID & 0xFFFF;
			// The message names the tab of the last item read. A block carries items of one tab,
			// since each request asks for one tab.
			iTab = (iItem >= ITEM_PTZ_ENABLE && iItem <= ITEM_PTZ_PROTOCOL) ? TAB_SERIAL_ID : TAB_ADVANCE_ID;
			OnConfigureCommand(iItem, pRealData, pItemHead.len, pItemHead.num);
			// The bodies after this one move to the front, so the next item's body is read from
			// index 0 again.
			ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
		if (iTab != -1)
			m_iUIHandler.sendEmptyMessage(iTab);
	}

	/** Presets and cruises are read as ServerBase reads them for the live view. */
	private void OnConfigureCommand(int iItem, byte[] pData, int iLength, int iItemNum)
	{
		if (iItem >= ITEM_PTZ_ENABLE && iItem <= ITEM_PTZ_PROTOCOL)
		{
			// One int per channel; a body of 16 bytes gives 4 channels.
			int[] pValues = new int[iLength / SIZEOFINT];
			for (int i = 0; i < pValues.length; i++)
				pValues[i] = ServerTool.le_byteArray2int(pData, i * SIZEOFINT);
			m_lSerial[iItem - ITEM_PTZ_ENABLE] = pValues;
		}
		else if (iItem >= ITEM_PTZ_PRESET && iItem < ITEM_PTZ_CRUISE)
		{
			ArrayList<PresetAtom> pPresets = new ArrayList<PresetAtom>();
			for (int i = 0; i < iLength / PTZ_PRESET.GetSize(); i++)
			{
				PTZ_PRESET preset = CombinedData.parsePtzPreset(pData, PTZ_PRESET.GetSize() * i);
				PresetAtom pAtom = new PresetAtom();
				// The channel is the item id minus ITEM_PTZ_PRESET, e.g. 0xF802 is channel 2
				// (0-based).
				pAtom.m_iPresetInChannel = iItem - ITEM_PTZ_PRESET;
				pAtom.m_bPresetEnable = preset.enable;
				pAtom.m_iPresetIndex = preset.index;
				pAtom.m_strPresetName = UserConfigure.GetString(preset.name);
				pPresets.add(pAtom);
			}
			while (m_iPresetList.size() <= iItem - ITEM_PTZ_PRESET)
				m_iPresetList.add(new ArrayList<PresetAtom>());
			m_iPresetList.set(iItem - ITEM_PTZ_PRESET, pPresets);
		}
		else if (iItem >= ITEM_PTZ_CRUISE && iItem < ITEM_PTZ_CRUISE + 0x40)
		{
			ArrayList<CruiseAtom> pCruises = new ArrayList<CruiseAtom>();
			// Cruise heads are read while both the count from the item head and the body length
			// allow.
			for (int i = 0; i < iItemNum && NCFG_INFO_CRUISE_HEAD.GetSize() * (i + 1) <= iLength; i++)
			{
				NCFG_INFO_CRUISE_HEAD head = CombinedData.parseNcfgInfoCruiseHead(pData, NCFG_INFO_CRUISE_HEAD.GetSize() * i);
				CruiseAtom pAtom = new CruiseAtom();
				pAtom.m_iCruiseInChannel = iItem - ITEM_PTZ_CRUISE;
				pAtom.m_iCruiseIndex = head.index;
				pAtom.m_strCrusieName = UserConfigure.GetString(head.name);
				// Points are read at head.offset from the body start, and only while they lie
				// inside the body.
				for (int j = 0; j < head.cruisepointnum && head.offset >= 0 && head.offset + PTZ_CURISE_POINT.GetSize() * (j + 1) <= iLength; j++)
				{
					PTZ_CURISE_POINT point = CombinedData.parsePtzCurisePoint(pData, head.offset + PTZ_CURISE_POINT.GetSize() * j);
					PresetAtom pPoint = new PresetAtom();
					pPoint.m_iPresetIndex = point.preset;
					pPoint.m_iWellSpeed = point.dwellSpeed;
					pPoint.m_iWellTime = point.dwellTime;
					pAtom.m_PresetArray.add(pPoint);
				}
				// The count is the number of points actually read, not head.cruisepointnum.
				pAtom.m_iPrsetsNumInCrusie = pAtom.m_PresetArray.size();
				pCruises.add(pAtom);
			}
			// Grows m_iCruiseList so the set below has an index for this channel.
			Cruises(iItem - ITEM_PTZ_CRUISE);
			m_iCruiseList.set(iItem - ITEM_PTZ_CRUISE, pCruises);
		}
	}

	@Override
	public void HideConfigProgress()
	{
		HideProgressView(this);
	}
}
