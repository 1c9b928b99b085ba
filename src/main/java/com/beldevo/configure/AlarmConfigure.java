/*
 * Builds the device's alarm settings page and keeps its values in sync with the device through the
 * parent page. Each tab asks the parent for only its own items (TabItems). The reply is parsed in
 * Base_QueryConfigureParams into m_lValues and m_strNames, and m_iUIHandler then builds the rows
 * with AlarmUI or refreshes them with UpdateUI. The trigger panel (ShowTrigger) edits the trigger
 * values of one row in m_lValues directly. SaveResponse reads the rows back and packs every item
 * of the tab into one block head, its item heads, and then each item's entries.
 */
package com.beldevo.configure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Alarms of the device, one tab each: sensors (name, enable), motion detection (enable,
 * sensitivity, hold time), video loss, alarm outputs (name, buzzer time) and the other alarms
 * (disk full, IP conflict, network down, disk warning). Sensors, motion, video loss and the other
 * alarms each have a Set button per row that opens what they trigger: recording and capture on
 * channels, alarm outputs, the buzzer, e-mail and a full-screen channel.
 */
public class AlarmConfigure extends BaseConfigure
{
	/**
	 * Byte size of each entry that is not a name; entries travel as little-endian ints.
	 */
	static final int SIZEOFINT = 4;

	/**
	 * Tab ids are the tags of the tabs, the indices into TriggerGroup's table and the msg.what of
	 * m_iUIHandler.
	 */
	static final int TAB_SENSOR_ID = 0;
	static final int TAB_MOTION_ID = 1;
	static final int TAB_VIDEOLOSS_ID = 2;
	static final int TAB_ALARMOUT_ID = 3;
	static final int TAB_OTHER_ID = 4;

	// sensors, one entry per sensor
	static final int ITEM_SENSOR = 0x0500;
	static final int ITEM_SENSOR_ENABLE = 0x0501;
	static final int ITEM_SENSOR_NAME = 0x0503;				// NCFG_INFO_SHORT_NAME
	// alarm outputs, one entry per output
	static final int ITEM_ALARMOUT_NAME = 0x0703;				// NCFG_INFO_SHORT_NAME
	static final int ITEM_ALARMOUT_BUZZER_TIME = 0x0704;		// one entry: seconds the buzzer sounds
	// motion detection, one entry per channel
	static final int ITEM_MOTION = 0x0800;
	static final int ITEM_MOTION_ENABLE = 0x0801;
	static final int ITEM_MOTION_SENSITIVITY = 0x0802;		// 1 (lowest) to 8
	static final int ITEM_MOTION_HOLD_TIME = 0x0804;			// seconds, 0 = as long as the motion lasts
	// video loss, one entry per channel
	static final int ITEM_VIDEOLOSS = 0x0900;
	// other alarms, one entry per kind in OTHER_TEXT's order
	static final int ITEM_OTHER = 0x0A00;
	/**
	 * The group-plus-trigger rule below gives item ids with a low byte of 0x10 or more; AlarmUI
	 * uses that low byte to tell row columns from triggers.
	 */
	static final int ITEM_OTHER_DISK_SHORTAGE = 0x0A01;		// one entry: MB left that raises the disk warning
	// what an alarm triggers, ITEM_SENSOR / _MOTION / _VIDEOLOSS / _OTHER plus:
	static final int TRIGGER_TO_ALARMOUT = 0x10;				// bit n: alarm output n+1
	/**
	 * A trigger item id is group plus code: for example, ITEM_MOTION + TRIGGER_TO_RECORD is
	 * 0x0811, one bitmask per channel row.
	 */
	static final int TRIGGER_TO_RECORD = 0x11;				// bit n: channel n+1 records
	static final int TRIGGER_TO_CAPTURE = 0x12;				// bit n: channel n+1 takes a picture
	static final int TRIGGER_BUZZER = 0x13;
	static final int TRIGGER_EMAIL = 0x14;
	static final int TRIGGER_SHOW_FS = 0x15;					// channel shown full screen, 0 = none

	/**
	 * Limit in bytes, kept both by the edit filter and by the check in SaveResponse.
	 */
	static final int NAME_MAX_LEN = 32;

	/**
	 * Its length is the row count of the other-alarm tab, and its index is the row.
	 */
	static final int[] OTHER_TEXT = { R.string.Configure_Alarm_OtherA_Type_Disk, R.string.Configure_Alarm_OtherA_Type_IP,
		R.string.Configure_Alarm_OtherA_Type_Net, R.string.Configure_Alarm_OtherA_Type_DiskWarning };

	/**
	 * Scale factors below compare the page to a 480 x 800 layout.
	 */
	private int m_iViewWidth;
	private int m_iViewHeight;
	private float m_iWidthDensity;
	private float m_iHeightDensity;

	private CMSMenuBar m_iBottomTabBar;
	private AbsoluteLayout m_iBaseLayout = null;
	private AbsoluteLayout m_iTriggerLayout = null;
	/**
	 * Tab last shown, so that clicking the selected tab again does not reload it.
	 */
	private int iLastMenuTag = TAB_SENSOR_ID;

	// item id -> its entries, as the device sent them or the page changed them
	private HashMap<Integer, int[]> m_lValues = new HashMap<Integer, int[]>();
	/**
	 * Names are kept apart from int values, keyed by the same item ids.
	 */
	private HashMap<Integer, String[]> m_strNames = new HashMap<Integer, String[]>();
	// item id -> the view of each row that shows it
	private HashMap<Integer, View[]> m_iItemViews = new HashMap<Integer, View[]>();

	// the trigger panel: its source item group and row, and its views
	private int m_iTriggerGroup;
	/**
	 * Row whose triggers the open panel edits; m_iTriggerClick writes back to it.
	 */
	private int m_iTriggerRow;
	/**
	 * Keyed by trigger code (not the full item id): one box per channel or output, or a single box
	 * for buzzer and e-mail.
	 */
	private HashMap<Integer, UICheckBox[]> m_iTriggerViews = new HashMap<Integer, UICheckBox[]>();
	/**
	 * Null when the group has no full-screen trigger (ITEM_OTHER), so OK skips it.
	 */
	private DropView m_iFullScreenView;

	public AlarmConfigure(Context context, String strTitle)
	{
		super(context, strTitle);
	}

	@Override
	public void SetupLayout()
	{
		// The page size comes from layout params, so they must be set before SetupLayout runs.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = m_iViewWidth / 480.0f;
		m_iHeightDensity = m_iViewHeight / 800.0f;

		int iTabCount = 5;
		// With a width of 482, each tab gets 96 and the bar is 480 wide, set 1 in from the left to
		// center it.
		int iTabWidth = m_iViewWidth / iTabCount;
		int iTabHeight = DEFAULT_BOTTOM_BTN_HEIGHT;

		AbsoluteLayout naviLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iTabHeight, 0, m_iViewHeight - iTabHeight);
		AddBGImageToView(getContext(), naviLayout, R.drawable.tableback, m_iViewWidth, iTabHeight, 0, 0);
		m_iBottomTabBar = AddMenuBarToLayout(getContext(), naviLayout, iTabWidth * iTabCount, iTabHeight, (m_iViewWidth - iTabWidth * iTabCount) / 2, 0, 1);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(iTabWidth, iTabHeight);
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);

		AddTab(R.string.Configure_Alarm_UI_Sensor, TAB_SENSOR_ID, R.drawable.cfg_alarm_sensor_schedule);
		AddTab(R.string.Configure_Alarm_UI_Motion, TAB_MOTION_ID, R.drawable.cfg_alarm_motion_schedule);
		AddTab(R.string.Configure_Alarm_UI_VideoLoss, TAB_VIDEOLOSS_ID, R.drawable.cfg_alarm_videoloss);
		AddTab(R.string.Configure_Alarm_UI_AlarmOut, TAB_ALARMOUT_ID, R.drawable.cfg_alarm_alarmout);
		AddTab(R.string.Configure_Alarm_UI_OtherAlarm, TAB_OTHER_ID, R.drawable.cfg_alarm_other);

		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		// Selecting tab 0 comes before the request, because RequestConfigureItem reads the
		// selected tab.
		m_iBottomTabBar.setSelectedTab(0);

		RequestConfigureItem(false);
		// The progress view stays until UpdateUI hides it once the reply has been shown.
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}

	private void AddTab(int iTextID, int iTag, int iIconID)
	{
		CMSMenuBar.QTab tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(iTextID));
		tab.setTag(iTag);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(iIconID, iIconID);
		m_iBottomTabBar.addTab(tab);
	}

	private int CurrentTab()
	{
		// The tag is the TAB_ id given in AddTab.
		return (Integer) m_iBottomTabBar.getTab().getTag();
	}

	/**
	 * Motion and video loss fall to the default case: one row per channel.
	 */
	private int RowCount(int iTab)
	{
		switch (iTab)
		{
		case TAB_SENSOR_ID:
			return m_iParent.m_iTotalSensorChannelCount;
		case TAB_ALARMOUT_ID:
			return m_iParent.m_iTotalAlarmOutputChannelCount;
		case TAB_OTHER_ID:
			return OTHER_TEXT.length;
		default:
			return m_iParent.m_iTotalChannelCount;
		}
	}

	/** The group of a tab's triggers, 0 for the alarm output tab. */
	private int TriggerGroup(int iTab)
	{
		// Indexed by tab id; the alarm-output tab maps to 0, so it has no Set column and no
		// trigger items.
		int[] pGroup = { ITEM_SENSOR, ITEM_MOTION, ITEM_VIDEOLOSS, 0, ITEM_OTHER };
		return pGroup[iTab];
	}

	/**
	 * Other alarms trigger only outputs, the buzzer and e-mail; channel-based triggers apply only
	 * to the other groups.
	 */
	private int[] TriggerItems(int iGroup)
	{
		if (iGroup == ITEM_OTHER)
			return new int[] { TRIGGER_TO_ALARMOUT, TRIGGER_BUZZER, TRIGGER_EMAIL };
		return new int[] { TRIGGER_TO_ALARMOUT, TRIGGER_TO_RECORD, TRIGGER_TO_CAPTURE, TRIGGER_BUZZER, TRIGGER_EMAIL, TRIGGER_SHOW_FS };
	}

	/** The items of a tab: those on its rows first, then its triggers. */
	private ArrayList<Integer> TabItems(int iTab)
	{
		// The order matters: SaveResponse writes the item heads and data in it, and
		// Base_QueryConfigureParams looks items up in it.
		ArrayList<Integer> pList = new ArrayList<Integer>();
		switch (iTab)
		{
		case TAB_SENSOR_ID:
			pList.add(ITEM_SENSOR_NAME);
			pList.add(ITEM_SENSOR_ENABLE);
			break;
		case TAB_MOTION_ID:
			pList.add(ITEM_MOTION_ENABLE);
			pList.add(ITEM_MOTION_SENSITIVITY);
			pList.add(ITEM_MOTION_HOLD_TIME);
			break;
		case TAB_ALARMOUT_ID:
			pList.add(ITEM_ALARMOUT_NAME);
			pList.add(ITEM_ALARMOUT_BUZZER_TIME);
			break;
		case TAB_OTHER_ID:
			pList.add(ITEM_OTHER_DISK_SHORTAGE);
			break;
		default:
			break;
		}
		// For the sensor tab, this gives 0x0503 and 0x0501, then 0x0510 through 0x0515.
		if (TriggerGroup(iTab) != 0)
		{
			for (int iTrigger : TriggerItems(TriggerGroup(iTab)))
				pList.add(TriggerGroup(iTab) + iTrigger);
		}
		return pList;
	}

	private static boolean IsNameItem(int iItem)
	{
		return iItem == ITEM_SENSOR_NAME || iItem == ITEM_ALARMOUT_NAME;
	}

	/** Items of one entry for the whole device. */
	private static boolean IsSingleItem(int iItem)
	{
		// Saved with num 1, whatever the row count.
		return iItem == ITEM_ALARMOUT_BUZZER_TIME || iItem == ITEM_OTHER_DISK_SHORTAGE;
	}

	private int GetValue(int iItem, int iRow)
	{
		int[] pValues = m_lValues.get(iItem);
		// A missing item, or a row past what the device sent, reads as 0.
		return (pValues != null && iRow < pValues.length) ? pValues[iRow] : 0;
	}

	private void SetValue(int iItem, int iRow, int iValue)
	{
		int[] pValues = m_lValues.get(iItem);
		// Grows the array to iRow + 1 with zeros: a length of 2 set at row 4 becomes length 5,
		// with rows 2 and 3 left at 0.
		if (pValues == null || iRow >= pValues.length)
		{
			int[] pNew = new int[iRow + 1];
			if (pValues != null)
				System.arraycopy(pValues, 0, pNew, 0, pValues.length);
			pValues = pNew;
			m_lValues.put(iItem, pValues);
		}
		pValues[iRow] = iValue;
	}

	private void RequestConfigureItem(boolean bDefault)
	{
		// Only the current tab's items are asked for; bDefault comes true from DefaultResponse.
		if (m_iParent != null)
			m_iParent.RequestConfigureItemParams(TabItems(CurrentTab()), bDefault);
	}

	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener()
	{
		@Override
		public void onClick(CMSMenuBar.QTab tab)
		{
			int tag = (Integer) tab.getTag();
			// The old rows are dropped and not rebuilt here: with m_iBaseLayout null, the next
			// reply for this tab makes m_iUIHandler call AlarmUI.
			if (tag != iLastMenuTag)
			{
				iLastMenuTag = tag;
				// Closing the trigger panel first means a panel for the old tab's rows cannot stay
				// open.
				CloseTrigger();
				if (m_iBaseLayout != null)
				{
					m_iBaseLayout.removeAllViews();
					removeView(m_iBaseLayout);
					m_iBaseLayout = null;
				}
				HideProgressView(AlarmConfigure.this);
				ShowProgressView(getContext(), AlarmConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
				RequestConfigureItem(false);
			}
		}
	};

	/**
	 * With pText null the label is the number itself; otherwise pText needs at least as many
	 * entries as pValues.
	 */
	private ArrayList<ComboItem> ValueList(int[] pValues, String[] pText)
	{
		ArrayList<ComboItem> pList = new ArrayList<ComboItem>();
		for (int i = 0; i < pValues.length; i++)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = pValues[i];
			pItem.iItemString = pText != null ? pText[i] : "" + pValues[i];
			pList.add(pItem);
		}
		return pList;
	}

	/**
	 * The tab's rows: number (or kind) and the row's items; then the tab's one-entry item.
	 */
	private void AlarmUI()
	{
		int iTab = CurrentTab();
		int iCount = RowCount(iTab);
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iDropHeight = (int) (300 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		// Height left between the top bar and the tab bar.
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;

		m_iItemViews.clear();
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iHeight, 0, 0, 1);
		// Room for the head row, every row, and the one-entry item with its gap.
		AbsoluteLayout layout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, (iViewHeight + DEFAULT_TOP) * (iCount + 3), 0, 0);

		ArrayList<Integer> pItems = TabItems(iTab);
		int iColumns = 0;
		for (int iItem : pItems)
		{
			// Counts only the row columns: single items and triggers (low byte 0x10 or more) get
			// no column, so the motion tab has 3.
			if (!IsSingleItem(iItem) && (iItem & 0xFF) < TRIGGER_TO_ALARMOUT)
				iColumns++;
		}
		boolean bTrigger = TriggerGroup(iTab) != 0;
		int iNoWidth = iTab == TAB_OTHER_ID ? (int) (0.5 * m_iViewWidth) : (int) (0.12 * m_iViewWidth);
		int iSetWidth = bTrigger ? (int) (0.18 * m_iViewWidth) : 0;
		// At a width of 480 with density 1, the motion tab gets a number width of 57, a Set width
		// of 86 and (480 - 57 - 86 - 50) / 3 = 95 per column; the other-alarm tab has no columns,
		// so 0.
		int iColumnWidth = iColumns == 0 ? 0 : (m_iViewWidth - iNoWidth - iSetWidth - DEFAULT_LEFT * (iColumns + 2)) / iColumns;

		int fTopPosition = 0;
		// column heads
		AddTextViewToLayOut(getContext(), layout, getContext().getString(iTab == TAB_OTHER_ID ? R.string.Configure_Alarm_OtherA_Type
				: R.string.Configure_Alarm_Trigger_Ptz_NO), iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		int iLeft = DEFAULT_LEFT + iNoWidth;
		for (int iItem : pItems)
		{
			int iText = 0;
			switch (iItem)
			{
			case ITEM_SENSOR_NAME: iText = R.string.Configure_Alarm_Sensor_Name; break;
			case ITEM_ALARMOUT_NAME: iText = R.string.Configure_Alarm_Out_AlarmOut_Name; break;
			case ITEM_SENSOR_ENABLE:
			case ITEM_MOTION_ENABLE: iText = R.string.Configure_Alarm_Motion_Enable; break;
			case ITEM_MOTION_SENSITIVITY: iText = R.string.Configure_Alram_Motion_Sensity_Name; break;
			case ITEM_MOTION_HOLD_TIME: iText = R.string.Configure_Alarm_Motion_HoldTime; break;
			// Trigger and single items have no head and take no column.
			default: continue;
			}
			AddTextViewToLayOut(getContext(), layout, getContext().getString(iText), iColumnWidth, iViewHeight, iLeft, fTopPosition, 1).setGravity(Gravity.CENTER);
			iLeft += iColumnWidth + DEFAULT_LEFT;
		}
		if (bTrigger)
			AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Alarm_Motion_Trigger), iSetWidth, iViewHeight, iLeft, fTopPosition, 1).setGravity(Gravity.CENTER);

		// Hold-time choices; the first (0) is labelled with a string instead of a number.
		int[] pHoldTime = { 0, 10, 20, 40, 60, 120, 300 };
		String[] pHoldText = new String[pHoldTime.length];
		for (int i = 0; i < pHoldTime.length; i++)
			pHoldText[i] = i == 0 ? getContext().getString(R.string.Configure_Alarm_Motion_HoldTime_Alway) : "" + pHoldTime[i];

		for (int iRow = 0; iRow < iCount; iRow++)
		{
			// Each row sits one view height plus a gap below the last; the first row sits below
			// the heads.
			fTopPosition += iViewHeight + DEFAULT_TOP;
			AddTextViewToLayOut(getContext(), layout, iTab == TAB_OTHER_ID ? getContext().getString(OTHER_TEXT[iRow]) : "" + (iRow + 1),
					iNoWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
			iLeft = DEFAULT_LEFT + iNoWidth;
			for (int iItem : pItems)
			{
				View iView;
				if (IsNameItem(iItem))
				{
					EditText iEdit = AddEditTextToLayOut(getContext(), layout, "", iColumnWidth, iViewHeight, iLeft, fTopPosition, 1, 1);
					iEdit.setTextSize(GlobalUnit.m_ActualEditTextSize);
					iEdit.setFilters(new InputFilter[] { new EditTextFilter(NAME_MAX_LEN) });
					iView = iEdit;
				}
				else if (iItem == ITEM_SENSOR_ENABLE || iItem == ITEM_MOTION_ENABLE)
				{
					// The check box is square, but the column still advances by the full column
					// width.
					iView = AddCheckBoxToLayout(getContext(), layout, "", false, iViewHeight, iViewHeight, iLeft, fTopPosition, 1);
				}
				else if (iItem == ITEM_MOTION_SENSITIVITY || iItem == ITEM_MOTION_HOLD_TIME)
				{
					DropView iDrop = AddDropViewToLayout(getContext(), layout, iColumnWidth, iViewHeight, iColumnWidth, iDropHeight, true,
							iLeft, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
					iDrop.setValues(iItem == ITEM_MOTION_SENSITIVITY ? ValueList(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, null)
							: ValueList(pHoldTime, pHoldText));
					iView = iDrop;
				}
				else
				{
					// Triggers and single items get no view in the row and leave iLeft unchanged.
					continue;
				}
				// Sized by the row count, so UpdateUI and ReadUI cover every row of the item.
				if (!m_iItemViews.containsKey(iItem))
					m_iItemViews.put(iItem, new View[iCount]);
				m_iItemViews.get(iItem)[iRow] = iView;
				iLeft += iColumnWidth + DEFAULT_LEFT;
			}
			if (bTrigger)
			{
				Button iSet = AddButtonToLayout(getContext(), layout, getContext().getString(R.string.Configure_Setting), iSetWidth, iViewHeight, iLeft, fTopPosition, 1);
				// The row index travels in the tag to m_iSetClick.
				iSet.setTag(iRow);
				iSet.setOnClickListener(m_iSetClick);
			}
		}

		// the tab's one-entry item
		int iSingle = iTab == TAB_ALARMOUT_ID ? ITEM_ALARMOUT_BUZZER_TIME : (iTab == TAB_OTHER_ID ? ITEM_OTHER_DISK_SHORTAGE : 0);
		// Only the alarm-output and other-alarm tabs have a one-entry item.
		if (iSingle != 0)
		{
			// A double gap sets it apart from the rows.
			fTopPosition += iViewHeight + DEFAULT_TOP * 2;
			int iTextWidth = (int) (0.5 * m_iViewWidth);
			AddTextViewToLayOut(getContext(), layout, getContext().getString(iSingle == ITEM_ALARMOUT_BUZZER_TIME ? R.string.Configure_Alarm_Out_Buzzer_Time
					: R.string.Configure_Alarm_OtherA_Trigger_DiskShortage), iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
			DropView iDrop = AddDropViewToLayout(getContext(), layout, m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iViewHeight,
					m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iDropHeight, true, DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
			iDrop.setValues(iSingle == ITEM_ALARMOUT_BUZZER_TIME ? ValueList(new int[] { 0, 10, 20, 40, 60 }, null)
					: ValueList(new int[] { 128, 256, 512, 1024 }, null));
			// One view at row 0, matching the single entry.
			m_iItemViews.put(iSingle, new View[] { iDrop });
		}

		// AlarmUI runs only after a reply, so the values to show are already stored.
		UpdateUI();
	}

	/** Puts the values into the views of the rows. */
	private void UpdateUI()
	{
		// Only items with views are shown; trigger values stay in m_lValues untouched.
		for (int iItem : m_iItemViews.keySet())
		{
			View[] pViews = m_iItemViews.get(iItem);
			String[] pNames = m_strNames.get(iItem);
			for (int iRow = 0; iRow < pViews.length; iRow++)
			{
				if (pViews[iRow] instanceof EditText)
					((EditText) pViews[iRow]).setText(pNames != null && iRow < pNames.length ? pNames[iRow] : "");
				else if (pViews[iRow] instanceof UICheckBox)
					((UICheckBox) pViews[iRow]).SetCheckState(GetValue(iItem, iRow) == 1);
				else if (pViews[iRow] instanceof DropView)
					((DropView) pViews[iRow]).SetIntValue(GetValue(iItem, iRow));
			}
		}
		// Hides the progress shown when the request went out.
		HideProgressView(this);
	}

	/** Takes the views' values back (names stay in the views until they are checked). */
	private void ReadUI()
	{
		// Runs before saving; names are read straight from their fields in SaveResponse.
		for (int iItem : m_iItemViews.keySet())
		{
			View[] pViews = m_iItemViews.get(iItem);
			for (int iRow = 0; iRow < pViews.length; iRow++)
			{
				if (pViews[iRow] instanceof UICheckBox)
					SetValue(iItem, iRow, ((UICheckBox) pViews[iRow]).GetCheckState() ? 1 : 0);
				else if (pViews[iRow] instanceof DropView)
					SetValue(iItem, iRow, ((DropView) pViews[iRow]).GetIntValue());
			}
		}
	}

	private View.OnClickListener m_iSetClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The group comes from the current tab and the row from the button's tag.
			ShowTrigger(TriggerGroup(CurrentTab()), (Integer) v.getTag());
		}
	};

	/**
	 * Bit i of iBits checks box i. The boxes run eight per line below the label: box 10 sits in
	 * column 2, two view heights below iTop.
	 */
	private UICheckBox[] AddCheckRow(AbsoluteLayout layout, int iText, int iCount, int iTop, int iBits)
	{
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		AddTextViewToLayOut(getContext(), layout, getContext().getString(iText), m_iViewWidth, iViewHeight, DEFAULT_LEFT, iTop, 1);
		// Eight boxes share the width between the margins.
		int iBoxWidth = (m_iViewWidth - DEFAULT_LEFT * 2) / 8;
		UICheckBox[] pBoxes = new UICheckBox[iCount];
		for (int i = 0; i < iCount; i++)
		{
			pBoxes[i] = AddCheckBoxToLayout(getContext(), layout, "" + (i + 1), ((iBits >> i) & 1) == 1, iBoxWidth, iViewHeight,
					DEFAULT_LEFT + (i % 8) * iBoxWidth, iTop + (i / 8 + 1) * iViewHeight, 1);
		}
		return pBoxes;
	}

	/**
	 * What the alarm of row iRow of iGroup triggers, over the page: channels to record and to
	 * capture, alarm outputs, buzzer, e-mail, full-screen channel; OK keeps it for the next save.
	 */
	private void ShowTrigger(int iGroup, int iRow)
	{
		// Kept for m_iTriggerClick, which writes the panel's values back to this group and row.
		m_iTriggerGroup = iGroup;
		m_iTriggerRow = iRow;
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		// The panel reaches the bottom of the page, over the tab bar.
		int iHeight = m_iViewHeight - iTop;
		// Lines of eight boxes, rounded up: 9 or 16 channels need 2, and 0 needs none.
		int iChannelRows = (m_iParent.m_iTotalChannelCount + 7) / 8;
		int iOutRows = (m_iParent.m_iTotalAlarmOutputChannelCount + 7) / 8;

		// The rows are hidden, not removed, so unsaved edits in them survive the panel.
		HideBaseLayout();
		m_iTriggerLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		m_iTriggerLayout.setBackgroundResource(R.drawable.background_setting);
		// The scroll area stops short of the bottom to leave room for the OK and Cancel buttons.
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iTriggerLayout, m_iViewWidth, iHeight - iViewHeight - DEFAULT_TOP * 2, 0, 0, 1);
		// Room for two channel grids, the output grid, their labels and the single-line triggers.
		AbsoluteLayout layout = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth,
				(iViewHeight + DEFAULT_TOP) * (iChannelRows * 2 + iOutRows + 8), 0, 0);

		m_iTriggerViews.clear();
		m_iFullScreenView = null;
		int fTopPosition = DEFAULT_TOP;
		int iTextWidth = (int) (0.5 * m_iViewWidth);
		for (int iTrigger : TriggerItems(iGroup))
		{
			// Each trigger is read from its own item, group plus code, at this row.
			int iValue = GetValue(iGroup + iTrigger, iRow);
			switch (iTrigger)
			{
			case TRIGGER_TO_RECORD:
			case TRIGGER_TO_CAPTURE:
				m_iTriggerViews.put(iTrigger, AddCheckRow(layout, iTrigger == TRIGGER_TO_RECORD ? R.string.Configure_Alarm_Trigger_ToRecord
						: R.string.Configure_Alarm_Trigger_ToCapture, m_iParent.m_iTotalChannelCount, fTopPosition, iValue));
				// The label line plus the grid lines, then a gap.
				fTopPosition += (iChannelRows + 1) * iViewHeight + DEFAULT_TOP;
				break;
			case TRIGGER_TO_ALARMOUT:
				m_iTriggerViews.put(iTrigger, AddCheckRow(layout, R.string.Configure_Alarm_Trigger_ToAlarmOut,
						m_iParent.m_iTotalAlarmOutputChannelCount, fTopPosition, iValue));
				fTopPosition += (iOutRows + 1) * iViewHeight + DEFAULT_TOP;
				break;
			case TRIGGER_BUZZER:
			case TRIGGER_EMAIL:
				AddTextViewToLayOut(getContext(), layout, getContext().getString(iTrigger == TRIGGER_BUZZER ? R.string.Configure_Alarm_Trigger_Buzzer
						: R.string.Configure_Alarm_Trigger_Email), iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
				// A single box packs to bit 0, so OK stores 1 or 0, matching the iValue == 1 check
				// here.
				m_iTriggerViews.put(iTrigger, new UICheckBox[] { AddCheckBoxToLayout(getContext(), layout, "", iValue == 1,
						iViewHeight, iViewHeight, DEFAULT_LEFT + iTextWidth, fTopPosition, 1) });
				fTopPosition += iViewHeight + DEFAULT_TOP;
				break;
			case TRIGGER_SHOW_FS:
				AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Alarm_Trigger_Show_FS),
						iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
				m_iFullScreenView = AddDropViewToLayout(getContext(), layout, m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, iViewHeight,
						m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2, (int) (300 * m_iHeightDensity), true, DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
				// Choices 0 to the channel count, where 0 means none.
				int[] pChannel = new int[m_iParent.m_iTotalChannelCount + 1];
				String[] pText = new String[pChannel.length];
				for (int i = 0; i < pChannel.length; i++)
				{
					pChannel[i] = i;
					pText[i] = i == 0 ? getContext().getString(R.string.Configure_Alarm_Trigger_FS_None) : "" + i;
				}
				m_iFullScreenView.setValues(ValueList(pChannel, pText));
				m_iFullScreenView.SetIntValue(iValue);
				fTopPosition += iViewHeight + DEFAULT_TOP;
				break;
			default:
				break;
			}
		}

		int iButtonWidth = (m_iViewWidth - DEFAULT_LEFT * 3) / 2;
		Button iOK = AddButtonToLayout(getContext(), m_iTriggerLayout, getContext().getString(R.string.Configure_OK), iButtonWidth, iViewHeight,
				DEFAULT_LEFT, iHeight - iViewHeight - DEFAULT_TOP, 1);
		iOK.setOnClickListener(m_iTriggerClick);
		// The tag tells the shared listener which button was pressed.
		iOK.setTag(R.string.Configure_OK);
		Button iCancel = AddButtonToLayout(getContext(), m_iTriggerLayout, getContext().getString(R.string.Configure_Cancel), iButtonWidth, iViewHeight,
				DEFAULT_LEFT * 2 + iButtonWidth, iHeight - iViewHeight - DEFAULT_TOP, 1);
		iCancel.setOnClickListener(m_iTriggerClick);
		iCancel.setTag(R.string.Configure_Cancel);
	}

	private View.OnClickListener m_iTriggerClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only OK stores the panel's values; Cancel drops them. Each grid becomes a bitmask:
			// with record boxes 1 and 3 checked, the value is 0b101 = 5, stored under group +
			// TRIGGER_TO_RECORD for the row.
			if ((Integer) v.getTag() == R.string.Configure_OK)
			{
				for (int iTrigger : m_iTriggerViews.keySet())
				{
					UICheckBox[] pBoxes = m_iTriggerViews.get(iTrigger);
					int iValue = 0;
					for (int i = 0; i < pBoxes.length; i++)
					{
						if (pBoxes[i].GetCheckState())
							iValue |= 1 << i;
					}
					SetValue(m_iTriggerGroup + iTrigger, m_iTriggerRow, iValue);
				}
				// The full-screen choice is not a check box array, so it is stored apart.
				if (m_iFullScreenView != null)
					SetValue(m_iTriggerGroup + TRIGGER_SHOW_FS, m_iTriggerRow, m_iFullScreenView.GetIntValue());
			}
			// Both buttons close the panel; the values reach the device only with the next save.
			CloseTrigger();
		}
	};

	/**
	 * Does nothing when no panel is open; otherwise it shows the hidden rows again.
	 */
	private void CloseTrigger()
	{
		if (m_iTriggerLayout != null)
		{
			m_iTriggerLayout.removeAllViews();
			removeView(m_iTriggerLayout);
			m_iTriggerLayout = null;
			ShowBaseLayout();
		}
	}

	@Override
	public void ReturnResponse()
	{
		// Back closes an open trigger panel first, instead of leaving the page.
		if (m_iTriggerLayout != null)
			CloseTrigger();
		else
			super.ReturnResponse();
	}

	/**
	 * Carries reply handling onto the thread that built the page, where views may be changed.
	 */
	private Handler m_iUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A reply for a tab the user has left is kept in the maps but not shown.
			if (msg.what != CurrentTab())
				return;
			// The first reply for a tab builds its rows; later ones, such as defaults, only
			// refresh them.
			if (m_iBaseLayout == null)
				AlarmUI();
			else
				UpdateUI();
		}
	};

	@Override
	public void DefaultResponse()
	{
		// Replaces any progress view before asking for the default values of the current tab.
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		RequestConfigureItem(true);
	}

	/**
	 * The tab's items, every row of each; a name that is empty or longer than the device keeps
	 * stops the save with its message.
	 */
	@Override
	public void SaveResponse()
	{
		// With no rows built, there is nothing to read or save.
		if (m_iBaseLayout == null)
			return;
		ReadUI();
		int iTab = CurrentTab();
		int iCount = RowCount(iTab);
		ArrayList<Integer> pItems = TabItems(iTab);

		ArrayList<byte[]> pNames = new ArrayList<byte[]>();
		for (int iItem : pItems)
		{
			if (!IsNameItem(iItem))
				continue;
			for (int iRow = 0; iRow < iCount; iRow++)
			{
				// Names are trimmed and measured in bytes of the platform's default charset.
				byte[] name = ((EditText) m_iItemViews.get(iItem)[iRow]).getText().toString().trim().getBytes();
				boolean bSensor = iItem == ITEM_SENSOR_NAME;
				if (name.length == 0)
				{
					ShowMessageBox(getContext(), getContext().getString(bSensor ? R.string.Configure_Alarm_Sensor_NameNil
							: R.string.Configure_Alarm_Out_AlarmOut_Name_Nil));
					return;
				}
				if (name.length > NAME_MAX_LEN)
				{
					ShowMessageBox(getContext(), getContext().getString(bSensor ? R.string.Configure_Alarm_Sensor_NameBlank
							: R.string.Configure_Alarm_Out_AlarmOut_Name_Blank));
					return;
				}
				// Kept in item-then-row order, the same order in which the packing loop takes
				// them.
				pNames.add(name);
			}
		}

		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);

		// The buffer holds the block head, then every item head, then each item's entries in the
		// same order.
		NCFG_BLOCK_HEAD blockHead = new NCFG_BLOCK_HEAD();
		blockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockHead.ItemNum = pItems.size();
		blockHead.netcfgver = 3;
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize();
		ArrayList<NCFG_ITEM_HEAD> pHeads = new ArrayList<NCFG_ITEM_HEAD>();
		for (int iItem : pItems)
		{
			NCFG_ITEM_HEAD itemHead = new NCFG_ITEM_HEAD();
			itemHead.itemID = (short) iItem;
			// Row items carry one entry per row, single items one entry; names take a short-name
			// record each, others 4 bytes.
			itemHead.num = (short) (IsSingleItem(iItem) ? 1 : iCount);
			itemHead.subLen = (short) (IsNameItem(iItem) ? NCFG_INFO_SHORT_NAME.GetSize() : SIZEOFINT);
			// For 16 rows of ints, len is 16 * 4 = 64 bytes.
			itemHead.len = itemHead.num * itemHead.subLen;
			iTotalLen += NCFG_ITEM_HEAD.GetSize() + itemHead.len;
			pHeads.add(itemHead);
		}

		byte[] pCommandBuffer = new byte[iTotalLen];
		int offset = CombinedData.combinedNcfgBlockHead(blockHead, pCommandBuffer, 0);
		for (NCFG_ITEM_HEAD itemHead : pHeads)
			offset = CombinedData.combinedNcfgItemHead(itemHead, pCommandBuffer, offset);
		// Walks pNames in step with the name items' rows.
		int iName = 0;
		for (NCFG_ITEM_HEAD itemHead : pHeads)
		{
			for (int iRow = 0; iRow < itemHead.num; iRow++)
			{
				if (IsNameItem(itemHead.itemID))
				{
					NCFG_INFO_SHORT_NAME name = new NCFG_INFO_SHORT_NAME();
					ServerTool.le_byteArray2Array(pNames.get(iName++), name.name, 0);
					offset = CombinedData.combinedNcfgInfoShortName(name, pCommandBuffer, offset);
				}
				else
				{
					// A row the device never sent, and the page never set, goes out as 0.
					ServerTool.le_int2byteArray(GetValue(itemHead.itemID, iRow), pCommandBuffer, offset);
					offset += SIZEOFINT;
				}
			}
		}

		if (m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	}

	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
		// Drops buffers that are missing, too short for a block head, or shorter than the stated
		// length.
		if (pDataBuffer == null || iDataLen <= 0 || iDataLen > pDataBuffer.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
		int iPosition = 0;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		if (pBlockHead.ItemNum <= 0)
			return;
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		// Division keeps the check from overflowing: every item head must fit in the bytes after
		// the block head.
		if (pBlockHead.ItemNum > (iDataLen - iPosition) / NCFG_ITEM_HEAD.GetSize())
			return;

		// The data of all items, which follows the item heads.
		byte[] pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()];
		ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize());
		int iRemainLen = pRealData.length;
		int iTab = -1;
		for (int i = 0; i < pBlockHead.ItemNum; i++)
		{
			NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
			// A negative length, or one larger than the bytes left, stops the parsing; items
			// before it are kept.
			if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
				break;
			// Remaining bytes are tracked so each next length can be checked.
			iRemainLen -= pItemHead.len;
			// the tab whose items the reply carries, which the user may have left by now
			for (int iItemTab = TAB_SENSOR_ID; iItemTab <= TAB_OTHER_ID; iItemTab++)
				if (TabItems(iItemTab).contains(pItemHead.itemID & 0xFFFF))
					iTab = iItemTab;
			// pRealData always starts with the current item's data.
			OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
			// Shifts the following items' data to the front, so the next item reads from index 0.
			ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
		// The message names the tab of the last item matched, so m_iUIHandler can skip replies for
		// a tab no longer shown.
		if (iTab != -1)
			m_iUIHandler.sendEmptyMessage(iTab);
	}

	private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{
		// Masks the signed short into the int item ids.
		int iItem = iConfigureItem & 0xFFFF;
		if (IsNameItem(iItem))
		{
			// The count comes from the data length, not from the head's num.
			int iCount = iLength / NCFG_INFO_SHORT_NAME.GetSize();
			String[] pNames = new String[iCount];
			for (int i = 0; i < iCount; i++)
				pNames[i] = UserConfigure.GetString(CombinedData.parseNcfgInfoShortName(pData, i * NCFG_INFO_SHORT_NAME.GetSize()).name);
			m_strNames.put(iItem, pNames);
		}
		else
		{
			// Bytes past the last whole int are ignored.
			int[] pValues = new int[iLength / SIZEOFINT];
			for (int i = 0; i < pValues.length; i++)
				pValues[i] = ServerTool.le_byteArray2int(pData, i * SIZEOFINT);
			m_lValues.put(iItem, pValues);
		}
	}

	@Override
	public void HideConfigProgress()
	{
		// Called from outside to take down the progress view, for example when no reply will come.
		HideProgressView(this);
	}
}
