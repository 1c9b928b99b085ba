/*
 * Loads, edits and saves one record-schedule item per tab, keeping all channels' weeks in
 * m_lWeekSchedule. SetupLayout must run first, since the tab bar it builds decides which item is
 * requested and saved. The parent delivers the answer to Base_QueryConfigureParams, and
 * OnConfigureCommand decodes it into m_lWeekSchedule. It then posts the tab index to m_iUIHandler,
 * which builds the grid on the first answer and only refreshes it after that. Taps and copies
 * change m_lWeekSchedule in memory only; SaveResponse writes the whole array back as one item.
 */
package com.beldevo.configure;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltalia.network.R;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.TimeLine;

import java.util.ArrayList;

/**
 * Record schedules of the channels: schedule, motion and sensor recording, one tab each. A tab
 * shows the week of one channel as seven day rows of 24 hours; a tap on an hour turns it on or
 * off, and the week can be copied to another channel or to all of them.
 */
public class ScheduleConfigure extends BaseConfigure
{
	/**
	 * Byte width of one int in the config buffers; a channel's week is DAYS * SIZEOFINT = 28
	 * bytes.
	 */
	static final int SIZEOFINT = 4;

	/**
	 * Tab tags equal the item ID minus ITEM_SCHEDULE_RECORD_SCHEDULE, so 0x0307 gives 1 (motion).
	 * The handler relies on this to match an answer to its tab.
	 */
	static final int TAB_SCHEDULE_ID = 0;
	static final int TAB_MOTION_ID = 1;
	static final int TAB_SENSOR_ID = 2;

	// week schedules of recording, one entry per channel: 7 ints from Sunday on, bit h of a day
	// is the hour h:00 - h+1:00
	static final int ITEM_SCHEDULE_RECORD_SCHEDULE = 0x0306;
	static final int ITEM_MOTION_RECORD_SCHEDULE = 0x0307;
	static final int ITEM_SENSOR_RECORD_SCHEDULE = 0x0308;

	static final int DAYS = 7;
	static final int HOURS = 24;
	/**
	 * Value of the "all" choice in the copy list; it cannot clash with a channel, since channel
	 * values start at 0.
	 */
	static final int COPY_TO_ALL = -1;

	private static final int HOUR_ON_COLOR = 0xC000A0FF;

	private int m_iViewWidth;
	private int m_iViewHeight;
	/**
	 * Scale factors against a 480 x 800 layout; a 720-pixel-wide view gives 1.5.
	 */
	private float m_iWidthDensity;
	private float m_iHeightDensity;

	private CMSMenuBar m_iBottomTabBar;
	private AbsoluteLayout m_iBaseLayout = null;
	private DropView m_iChannelView;
	private DropView m_iCopyView;
	private View[][] m_iHourView;
	/**
	 * Tag of the tab whose item was last requested; tapping that tab again sends no new request.
	 */
	private int iLastMenuTag = TAB_SCHEDULE_ID;

	// the schedules of the tab that shows, [channel][day]
	private int[][] m_lWeekSchedule = new int[0][DAYS];

	public ScheduleConfigure(Context context, String strTitle)
	{
		super(context, strTitle);
	}

	@Override
	public void SetupLayout()
	{
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = m_iViewWidth / 480.0f;
		m_iHeightDensity = m_iViewHeight / 800.0f;

		int iTabCount = 3;
		int iTabWidth = m_iViewWidth / iTabCount;
		int iTabHeight = DEFAULT_BOTTOM_BTN_HEIGHT;

		AbsoluteLayout naviLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iTabHeight, 0, m_iViewHeight - iTabHeight);
		AddBGImageToView(getContext(), naviLayout, R.drawable.tableback, m_iViewWidth, iTabHeight, 0, 0);
		// The x offset centres the three tabs when integer division leaves spare pixels: width 481
		// gives tabs of 160 and an offset of 0.
		m_iBottomTabBar = AddMenuBarToLayout(getContext(), naviLayout, iTabWidth * iTabCount, iTabHeight, (m_iViewWidth - iTabWidth * iTabCount) / 2, 0, 1);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(iTabWidth, iTabHeight);
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);

		AddTab(R.string.Configure_Schedule_UI_Schedule, TAB_SCHEDULE_ID, R.drawable.cfg_schedule_schedule);
		AddTab(R.string.Configure_Schedule_UI_Motion, TAB_MOTION_ID, R.drawable.cfg_schedule_motion);
		AddTab(R.string.Configure_Schedule_UI_Sensor, TAB_SENSOR_ID, R.drawable.cfg_schedule_sensor);

		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		m_iBottomTabBar.setSelectedTab(0);

		// Asks for the current values of the first tab's item; the progress view stays until
		// UpdateUI hides it.
		RequestConfigureItem(false);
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

	private int GetItemID()
	{
		// Maps the selected tab's tag to its item ID; any other tag falls back to the plain
		// schedule item.
		switch ((Integer) m_iBottomTabBar.getTab().getTag())
		{
		case TAB_MOTION_ID:
			return ITEM_MOTION_RECORD_SCHEDULE;
		case TAB_SENSOR_ID:
			return ITEM_SENSOR_RECORD_SCHEDULE;
		default:
			return ITEM_SCHEDULE_RECORD_SCHEDULE;
		}
	}

	private void RequestConfigureItem(boolean bDefault)
	{
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(GetItemID());
		// With no parent, nothing is requested and the progress view is never hidden.
		if (m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
	}

	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener()
	{
		@Override
		public void onClick(CMSMenuBar.QTab tab)
		{
			int tag = (Integer) tab.getTag();
			// Switching tabs shows progress and requests the other item. m_lWeekSchedule still
			// holds the previous tab's weeks until the answer replaces it.
			if (tag != iLastMenuTag)
			{
				iLastMenuTag = tag;
				HideProgressView(ScheduleConfigure.this);
				ShowProgressView(getContext(), ScheduleConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
				RequestConfigureItem(false);
			}
		}
	};

	/**
	 * Channel choice on top, the seven day rows, then the copy line; the rows are the day's
	 * TimeLine with one cell laid over each hour of its bar.
	 */
	private void ScheduleUI()
	{
		int DEFAULT_LEFT = (int) (10 * m_iWidthDensity);
		int DEFAULT_TOP = (int) (10 * m_iHeightDensity);
		int iViewHeight = (int) (50 * m_iHeightDensity);
		int iTextWidth = (int) (0.3 * m_iViewWidth);
		int iDropWidth = m_iViewWidth - iTextWidth - DEFAULT_LEFT * 2;
		int iDropHeight = (int) (300 * m_iHeightDensity);
		int iTop = m_iSubConfTopPosition;
		// The grid fills the space between the sub-config top and the bottom tab bar.
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;

		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);

		int fTopPosition = DEFAULT_TOP;
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Channel),
				iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		m_iChannelView = AddDropViewToLayout(getContext(), m_iBaseLayout, iDropWidth, iViewHeight, iDropWidth, iDropHeight, true,
				DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
		// The list is built from the channel count at this moment; the handler rebuilds it on
		// later answers.
		m_iChannelView.setValues(ChannelList(false));
		m_iChannelView.SetIntValue(0);
		m_iChannelView.setItemInterface(m_iChannelClick);

		fTopPosition += iViewHeight + DEFAULT_TOP;
		int[] pDayText = { R.string.Configure_Schedule_Week_Sun, R.string.Configure_Schedule_Week_Mon,
				R.string.Configure_Schedule_Week_Tue, R.string.Configure_Schedule_Week_Wed,
				R.string.Configure_Schedule_Week_Thu, R.string.Configure_Schedule_Week_Fri,
				R.string.Configure_Schedule_Week_Sat };
		int iRowWidth = m_iViewWidth - DEFAULT_LEFT * 2;
		// TimeLine gives the day's name a fifth of the row and the bar the rest
		int iBarLeft = DEFAULT_LEFT + iRowWidth / 5;
		int iBarWidth = iRowWidth - iRowWidth / 5;
		m_iHourView = new View[DAYS][HOURS];
		for (int iDay = 0; iDay < DAYS; iDay++)
		{
			AddTimeLineToLayout(getContext(), m_iBaseLayout, getContext().getString(pDayText[iDay]),
					iRowWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
			for (int iHour = 0; iHour < HOURS; iHour++)
			{
				// Each cell's edges come from iHour and iHour + 1, so the cells tile the bar with
				// no gaps despite rounding. With a bar 368 wide, hour 0 spans 0 to 15 and hour 1
				// spans 15 to 30. Each cell is half the row's height, centred vertically.
				int iLeft = iBarLeft + iBarWidth * iHour / HOURS;
				View iCell = new View(getContext());
				iCell.setLayoutParams(new AbsoluteLayout.LayoutParams(iBarLeft + iBarWidth * (iHour + 1) / HOURS - iLeft,
						iViewHeight / 2, iLeft, fTopPosition + iViewHeight / 4));
				// The tag packs day and hour as day * 24 + hour: Tuesday (2) at 5:00 gives 53. The
				// hour listener decodes it.
				iCell.setTag(iDay * HOURS + iHour);
				iCell.setOnClickListener(m_iHourClick);
				m_iBaseLayout.addView(iCell);
				m_iHourView[iDay][iHour] = iCell;
			}
			fTopPosition += iViewHeight + DEFAULT_TOP;
		}

		fTopPosition += DEFAULT_TOP;
		Button iCopyButton = AddButtonToLayout(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Schedule_Copy_Set),
				iTextWidth, iViewHeight, DEFAULT_LEFT, fTopPosition, 1);
		iCopyButton.setOnClickListener(m_iCopyClick);
		m_iCopyView = AddDropViewToLayout(getContext(), m_iBaseLayout, iDropWidth, iViewHeight, iDropWidth, iDropHeight, true,
				DEFAULT_LEFT + iTextWidth, fTopPosition, DROPVIEW_ALIGN_RIHGT, 1);
		m_iCopyView.setValues(ChannelList(true));
		// The copy target starts at every channel.
		m_iCopyView.SetIntValue(COPY_TO_ALL);

		UpdateUI();
	}

	/**
	 * Item values are 0-based channel indices, while the text shows index + 1. With bAll, the
	 * COPY_TO_ALL entry comes first.
	 */
	private ArrayList<ComboItem> ChannelList(boolean bAll)
	{
		ArrayList<ComboItem> pList = new ArrayList<ComboItem>();
		if (bAll)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = COPY_TO_ALL;
			pItem.iItemString = getContext().getString(R.string.Configure_Schedule_Copy_All);
			pList.add(pItem);
		}
		for (int i = 0; i < m_lWeekSchedule.length; i++)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = i;
			pItem.iItemString = String.format(getContext().getString(R.string.Configure_Schedule_Copy_ChannelFormat), i + 1);
			pList.add(pItem);
		}
		return pList;
	}

	/** Shows the week of the chosen channel. */
	private void UpdateUI()
	{
		int iChannel = m_iChannelView.GetIntValue();
		for (int iDay = 0; iDay < DAYS; iDay++)
		{
			for (int iHour = 0; iHour < HOURS; iHour++)
			{
				// Tests bit iHour of the day's int: a value of 0x300 lights hours 8 and 9. A
				// channel index past the data shows the whole week off.
				boolean bOn = iChannel < m_lWeekSchedule.length && ((m_lWeekSchedule[iChannel][iDay] >> iHour) & 1) == 1;
				m_iHourView[iDay][iHour].setBackgroundColor(bOn ? HOUR_ON_COLOR : Color.TRANSPARENT);
			}
		}
		// This also ends the progress view shown by a load or by a tab switch.
		HideProgressView(this);
	}

	private DropView.DropViewClick m_iChannelClick = new DropView.DropViewClick()
	{
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id)
		{
			UpdateUI();
		}
	};

	private View.OnClickListener m_iHourClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int iChannel = m_iChannelView.GetIntValue();
			// Guards against a channel with no data, for example when the device reported no
			// channels.
			if (iChannel >= m_lWeekSchedule.length)
				return;
			int iDay = (Integer) v.getTag() / HOURS;
			int iHour = (Integer) v.getTag() % HOURS;
			// XOR flips only this hour's bit; the device is unchanged until SaveResponse.
			m_lWeekSchedule[iChannel][iDay] ^= 1 << iHour;
			UpdateUI();
		}
	};

	private View.OnClickListener m_iCopyClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int iFrom = m_iChannelView.GetIntValue();
			int iTo = m_iCopyView.GetIntValue();
			if (iFrom >= m_lWeekSchedule.length)
				return;
			// Copies the source channel's seven days over each chosen target, skipping the source
			// itself. The shown channel does not change, so no redraw is needed.
			for (int i = 0; i < m_lWeekSchedule.length; i++)
			{
				if (i != iFrom && (iTo == COPY_TO_ALL || iTo == i))
					System.arraycopy(m_lWeekSchedule[iFrom], 0, m_lWeekSchedule[i], 0, DAYS);
			}
		}
	};

	private Handler m_iUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what is the tab index sent by OnConfigureCommand; an answer for a tab that is no
			// longer selected is dropped.
			if (msg.what != (Integer) m_iBottomTabBar.getTab().getTag())
				return;
			if (m_iBaseLayout == null)
			{
				ScheduleUI();
			}
			else
			{
				// Both lists are rebuilt because another item may report a different number of
				// channels.
				m_iChannelView.setValues(ChannelList(false));
				m_iCopyView.setValues(ChannelList(true));
				UpdateUI();
			}
		}
	};

	@Override
	public void DefaultResponse()
	{
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		// Asks the parent for the item's default values instead of the current ones.
		RequestConfigureItem(true);
	}

	/** The schedules of every channel of the tab that shows, as one item. */
	@Override
	public void SaveResponse()
	{
		// Until the first answer has built the grid there is nothing to send.
		if (m_iBaseLayout == null)
			return;
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);

		NCFG_BLOCK_HEAD blockHead = new NCFG_BLOCK_HEAD();
		blockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockHead.ItemNum = 1;
		blockHead.netcfgver = 3;

		NCFG_ITEM_HEAD itemHead = new NCFG_ITEM_HEAD();
		itemHead.itemID = (short) GetItemID();
		itemHead.num = (short) m_lWeekSchedule.length;
		itemHead.subLen = (short) (DAYS * SIZEOFINT);
		// One entry per channel of 28 bytes each: 16 channels give len 448. num and subLen are
		// cast to short.
		itemHead.len = itemHead.num * itemHead.subLen;

		// The buffer holds the block head, then the item head, then len bytes of week data.
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + itemHead.len;
		byte[] pCommandBuffer = new byte[iTotalLen];
		int offset = CombinedData.combinedNcfgBlockHead(blockHead, pCommandBuffer, 0);
		offset = CombinedData.combinedNcfgItemHead(itemHead, pCommandBuffer, offset);
		for (int i = 0; i < m_lWeekSchedule.length; i++)
		{
			for (int iDay = 0; iDay < DAYS; iDay++)
			{
				// Ints go in little-endian order, channel by channel and Sunday first within each.
				ServerTool.le_int2byteArray(m_lWeekSchedule[i][iDay], pCommandBuffer, offset);
				offset += SIZEOFINT;
			}
		}

		if (m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	}

	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
		// Rejects empty or inconsistent input, or input too short for the block head.
		if (pDataBuffer == null || iDataLen <= 0 || iDataLen > pDataBuffer.length || iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
		int iPosition = 0;
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		if (pBlockHead.ItemNum <= 0)
			return;
		iPosition += NCFG_BLOCK_HEAD.GetSize();
		// Every item head must fit in the bytes that follow the block head.
		if (pBlockHead.ItemNum > (iDataLen - iPosition) / NCFG_ITEM_HEAD.GetSize())
			return;

		// pRealData holds every item's body, back to back, after all the item heads.
		byte[] pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()];
		ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize());
		int iRemainLen = pRealData.length;
		for (int i = 0; i < pBlockHead.ItemNum; i++)
		{
			NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
			// A negative length, or one longer than the remaining data, ends parsing at this item.
			if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
				break;
			iRemainLen -= pItemHead.len;
			OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
			// Shifts pRealData left by this item's length so the next item starts at index 0,
			// where OnConfigureCommand reads.
			ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
			iPosition += NCFG_ITEM_HEAD.GetSize();
		}
	}

	private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{
		switch (iConfigureItem)
		{
		case ITEM_SCHEDULE_RECORD_SCHEDULE:
		case ITEM_MOTION_RECORD_SCHEDULE:
		case ITEM_SENSOR_RECORD_SCHEDULE:
			// The channel count comes from the byte length, not from iItemNum: 448 bytes give 16
			// channels, and any leftover bytes under 28 are ignored.
			int iCount = iLength / (DAYS * SIZEOFINT);
			int[][] lWeekSchedule = new int[iCount][DAYS];
			for (int i = 0; i < iCount; i++)
			{
				for (int iDay = 0; iDay < DAYS; iDay++)
					lWeekSchedule[i][iDay] = ServerTool.le_byteArray2int(pData, (i * DAYS + iDay) * SIZEOFINT);
			}
			// A new array replaces the old one whole, so the previous tab's data is discarded.
			m_lWeekSchedule = lWeekSchedule;
			// Posts the tab index (item ID minus the first ID) so that the UI work runs on the
			// handler's thread.
			m_iUIHandler.sendEmptyMessage(iConfigureItem - ITEM_SCHEDULE_RECORD_SCHEDULE);
			break;
		default:
			break;
		}
	}

	@Override
	public void HideConfigProgress()
	{
		// Hides the progress view for the parent without touching the schedules.
		HideProgressView(this);
	}
}
