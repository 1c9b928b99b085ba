/*
 * Builds a five-tab recording settings screen: record mode, per-channel pre/post times with
 * expiration, and event, timed and substream encoding tables. Picking a tab sends a query through
 * m_iParent. Base_QueryConfigureParams stores each reply in a field chosen by command ID and posts
 * a message, and the handler rebuilds m_iBaseLayout for that tab on its own thread. Clicking an
 * auto-mode checkbox queries per-channel encode info and opens a dialog that back and outside
 * touches can't close; OK sends those settings and Cancel restores the earlier box. SaveResponse
 * writes back, as an XML string, only the tab named by m_iLastMenuId.
 */
package com.beldevo.configure.NVMS;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.configure.BaseConfigure;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.GlobalUnit;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import com.beldevo.skin.UIScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/*
 * Nvms record configuration.
 */
public class NRecordConfigure extends BaseConfigure
{
	//message
	private static final int MESSAGE_MODEL = 100;// Record Mode
	/**
	 * Handler message codes, one per reply that draws a tab, plus MESSAGE_MODEL_REC_MODE for the
	 * auto-mode dialog; ParseHandleMessage maps each to one Setup or Init method.
	 */
	private static final int MESSAGE_PARAMETER = 101;// Record Parameter
	private static final int MESSAGE_EVENT = 102;// Record Event
	private static final int MESSAGE_TIMING = 103;// Record Timing
	private static final int MESSAGE_SUBSTREAM = 104;// Record Substream
	private static final int MESSAGE_MODEL_REC_MODE = 105;// Auto record mode dialog
	
	/**
	 * Tab tags. Each tab stores one, and m_iMenuBarClick, QueryConfigureItem and SaveResponse
	 * compare against it; they are kept apart from the MESSAGE_ codes.
	 */
	private static final int RECORD_MODEL = 1000;// Record Mode
	private static final int RECORD_PARAMETER = 1001;// Record Parameter
	private static final int RECORD_EVENT = 1002;// Record Event
	private static final int RECORD_TIMING = 1003;// Record Timing
	private static final int RECORD_SUBSTREAM = 1004;// Record Substream
	
	/**
	 * View ids for the mode tab. Checkbox i gets 10001 + i, so subtracting the base gives its
	 * index into m_iAutoRecModeView and m_iAutoRecModes.
	 */
	private static final int RECORD_MODEL_RECMODE_ID = 10000;
	private static final int RECORD_MODEL_AUTO_RECMODE_ID = 10001;
	/**
	 * Per-channel resolution ids in the dialog: channel i gets base + i, e.g. channel 3 of the
	 * event table is 10103. The blocks are 100 apart, so each has room for 100 channels before the
	 * next block starts.
	 */
	private static final int RECORD_MODEL_AUTO_EVENT_RES_ID = 10100;
	private static final int RECORD_MODEL_AUTO_NORMAL_RES_ID = 10200;

	/**
	 * Parameter tab ids: pre and delay views get base + channel, but every expiration view shares
	 * 20400 so a single branch of m_iDropViewClick handles all of them.
	 */
	private static final int RECORD_PARAM_PRE_RECORD = 20000;
	private static final int RECORD_PARAM_DELAY_RECORD = 20200;
	private static final int RECORD_PARAM_EXPIRATION = 20400;
	
	/**
	 * Resolution id bases for the event, timing and substream tables; the click handler subtracts
	 * the base to get the row index into the matching encode list.
	 */
	private static final int RECORD_EVENT_RES_ID = 30000;
	private static final int RECORD_TIME_RES_ID = 40000;
	private static final int RECORD_SUB_RES_ID = 50000;
	
	/**
	 * Ids of the dialog's OK and Cancel buttons, read back in m_iBtnClick.
	 */
	private static final int RECORD_MODE_OK = 10300;
	private static final int RECORD_MODE_CANCEL = 10301;
	
	/**
	 * Size of this view, copied from its layout params in SetupLayout and used by every layout
	 * computation below.
	 */
	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	/**
	 * Smallest horizontal and vertical gaps, scaled from the screen size and reused as the spacing
	 * unit everywhere.
	 */
	private int m_iHDistance = 0;
	private int m_iVDistance = 0;
	/**
	 * Holder of the current tab's content. Each Setup method detaches and replaces it, so only one
	 * tab's controls exist at a time.
	 */
	private BaseAbsoluteLayout m_iBaseLayout = null;
	private CMSMenuBar m_iBottomTabBar = null;
	/**
	 * Receives the messages posted by Base_QueryConfigureParams and hands them to
	 * ParseHandleMessage.
	 */
	private Handler m_iMessageHandle = null;
	
	/**
	 * Tag and bar index of the shown tab; the index lets a blocked tab click put the bar's
	 * selection back.
	 */
	private int m_iLastMenuId = RECORD_MODEL;
	private int m_iLastMenuIndex = 0;
	/**
	 * Index of the device's record mode in m_iRecModes, -1 until the mode tab first loads. While
	 * it is 1 the event and timing tabs can't be opened.
	 */
	private int m_iRecMode = -1;
	
	/**
	 * Reply for the mode tab: mode lists, current modes and urgency durations.
	 */
	private CONFIG_RECORD_DISTRIBUTE_INFO m_iDistributeInfo = null;
	/**
	 * Device mode strings by drop position; the save looks the selected position up here.
	 */
	private String[] m_iRecModes = null;
	private String[] m_iAutoRecModes = null;
	private DropView m_iRecModeView = null;
	/**
	 * One checkbox per auto mode type, in the order of autoRecModeTypes.
	 */
	private UICheckBox[] m_iAutoRecModeView = null;
	/**
	 * Position of the committed auto mode. It changes only on OK in the dialog and is restored on
	 * Cancel.
	 */
	private int m_iLastAutoRecIndex = 0;
	/**
	 * Currently checked auto-mode box, which may be a pending choice not yet confirmed.
	 */
	private UICheckBox m_iLastAutoRecView = null;
	private DropView m_iUrgencyRecDurationView = null;
	/**
	 * Per-channel encode info for the auto-mode dialog, filled by the 4121 reply.
	 */
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_iEncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private Dialog m_iRecModeDialog = null;
	private TextView m_iNormalText = null;
	private TextView m_iEventText = null;
	private UIScrollView m_iNormalView = null;
	private UIScrollView m_iEventView = null;
	/**
	 * Event-side controls of the dialog, one per channel of m_iEncodeList.
	 */
	private DropView[] m_iRecEventResView = null;
	private DropView[] m_iRecEventFpsView = null;
	private DropView[] m_iRecEventRateView = null;
	private DropView[] m_iRecEventAudioiew = null;
	/**
	 * Normal-side controls of the dialog, built only when the chosen auto type is 3 or higher.
	 */
	private DropView[] m_iRecNormalResView = null;
	private DropView[] m_iRecNormalFpsView = null;
	private DropView[] m_iRecNormalRateView = null;
	private DropView[] m_iRecNormalAudioiew = null;
	
	/**
	 * Per-channel data for the parameter tab (4125 reply) and the shared loop and expiration
	 * settings (4123 reply).
	 */
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_iParamEncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private CONFIG_RECORD_DISTRIBUTE_INFO m_iParamDistributeInfo = null;
	private UICheckBox m_iLoopRecView = null;
	/**
	 * One drop view per channel of m_iParamEncodeList, indexed by channel row.
	 */
	private DropView[] m_iPreTimeView = null;
	private DropView[] m_iDelayTimeView = null;
	private DropView[] m_iExpirationView = null;
	
	/**
	 * Event tab encode list and its per-row controls.
	 */
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_iEventEncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private DropView[] m_iEventResView = null;
	private DropView[] m_iEventFpsView = null;
	private DropView[] m_iEventRateView = null;
	private DropView[] m_iEventAudioiew = null;

	/**
	 * Timing tab encode list and its per-row controls, using the mn settings.
	 */
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_iTimeEncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private DropView[] m_iTimeResView = null;
	private DropView[] m_iTimeFpsView = null;
	private DropView[] m_iTimeRateView = null;
	private DropView[] m_iTimeAudioiew = null;
	
	/**
	 * Substream tab encode list and its per-row controls; this table has no audio column.
	 */
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_iSubEncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private DropView[] m_iSubResView = null;
	private DropView[] m_iSubFpsView = null;
	private DropView[] m_iSubRateView = null;

	public NRecordConfigure(Context context, String text) 
	{
		super(context, text);
	}

	@Override
	public void SetupLayout() 
	{
		HideDefaultBtn();
		
		// Sizes come from the layout params, so they must be set before this runs; every later
		// layout step reads these fields.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		// Scaled to a 240x320 base: a 480x800 screen gives a horizontal gap of 10 and a vertical
		// gap of 12.
		m_iHDistance = GlobalUnit.m_iScreenWidth * 5 / 240;// SMALLEST SPACE.
		m_iVDistance = GlobalUnit.m_iScreenHeight * 5 / 320;// SMALLEST
		
		//TabBar Parameter
		int iWidth = m_iViewWidth / 3;
		// The bar sits at the bottom with the default button height; content areas end above it.
		int iHeight = DEFAULT_BOTTOM_BTN_HEIGHT;
		int iTop = m_iViewHeight - iHeight;
		
		//view
		BaseAbsoluteLayout m_iBottomBtnLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		AddBGImageToView(getContext(), m_iBottomBtnLayout, R.drawable.tableback, m_iViewWidth, iHeight, 0, 0);
		
		m_iBottomTabBar = AddMenuBarToLayout(getContext(), m_iBottomBtnLayout, m_iViewWidth, iHeight, 0, 0, 1);
		// Every tab gets the same params: a third of the width, weight 1 and a one-pixel left
		// margin.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iWidth, iHeight);
		param.width = iWidth;
		param.height = iHeight;
		param.weight = 1;
		param.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(param);
		
		//Mode
		CMSMenuBar.QTab tab = m_iBottomTabBar.newTab();
		tab.setIcon(R.drawable.cfg_n_record_model, R.drawable.cfg_n_record_model);
		tab.setText(getContext().getString(R.string.Configure_NVMS_Record_Model));
		// The tag is the tab constant that the click listener reads back to choose what to query.
		tab.setTag(RECORD_MODEL);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		m_iBottomTabBar.addTab(tab);

		//Parameter
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_NVMS_Record_Parameter));
		tab.setTag(RECORD_PARAMETER);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_n_record_parameter, R.drawable.cfg_n_record_parameter);
		m_iBottomTabBar.addTab(tab);
		
		//Event
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_NVMS_Record_Event));
		tab.setTag(RECORD_EVENT);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_n_record_event, R.drawable.cfg_n_record_event);
		m_iBottomTabBar.addTab(tab);
		
		//Timing
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_NVMS_Record_Normal));
		tab.setTag(RECORD_TIMING);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_n_record_time, R.drawable.cfg_n_record_time);
		m_iBottomTabBar.addTab(tab);
		
		//Substream
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_NVMS_Record_Substream));
		tab.setTag(RECORD_SUBSTREAM);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_n_record_substream, R.drawable.cfg_n_record_substream);
		m_iBottomTabBar.addTab(tab);
		// Set after all five tabs are added; clicks then go to m_iMenuBarClick.
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		
		// The no-argument Handler binds to the looper of the thread running SetupLayout, so
		// replies posted from Base_QueryConfigureParams are drawn on that thread. It must exist
		// before the first query below, since every reply posts to it.
		m_iMessageHandle = new Handler()
		{
			
			@Override
			public void handleMessage(Message msg) 
			{
				ParseHandleMessage(msg);
			}
			
		};
		// Loads the mode tab first, matching the initial m_iLastMenuId.
		QueryConfigureItem(RECORD_MODEL);
		
	}

	//menu event.
	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener() 
	{
		
		@Override
		public void onClick(CMSMenuBar.QTab tab) 
		{
			// The tag is the Integer set with setTag when the tab was added.
			int iTag = (Integer) tab.getTag();
			// A click on the tab already shown does nothing.
			if(m_iLastMenuId != iTag)
			{
				// While the device's mode index is 1, event and timing are refused: the bar's
				// selection is set back to the last index and no query is sent.
				if(m_iRecMode == 1 && (iTag == RECORD_EVENT || iTag == RECORD_TIMING))
				{
					m_iBottomTabBar.setSelectedTab(m_iLastMenuIndex);
				}
				else
				{
					if(m_iBaseLayout != null)
					{
						// Clears the old tab's controls at once so they don't stay visible while
						// the new query is pending.
						m_iBaseLayout.removeAllViews();
					}
					m_iLastMenuId = iTag;
					// Read after the bar has moved to the clicked tab, so a later refused click
					// can restore this index.
					m_iLastMenuIndex = m_iBottomTabBar.getSelectTab();
					QueryConfigureItem(iTag);
				}
			}
		}
	};

	//drop view item click interface
	private DropView.DropViewClick m_iDropViewClick = new DropView.DropViewClick() 
	{
		
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id) 
		{
			// Dispatches on the id given to the drop view when it was built.
			int iId = view.getId();
			if (iId == RECORD_MODEL_RECMODE_ID) 
			{
				//enable auto rec views only when the selected mode is not the first one
				boolean bClick = false;
				// Index 0 is the first entry of m_iRecModes; any other index makes the auto-mode
				// boxes clickable, the same rule SetupModelUI applies.
				if (view.GetIntValue() != 0) 
				{
					bClick = true;
				}
				for (int i = 0; i < m_iAutoRecModeView.length; i++)
				{
					m_iAutoRecModeView[i].setCheckClick(bClick);
				}
			}
			else if(iId == RECORD_PARAM_EXPIRATION)
			{
				// All expiration views share one id and one value, so a pick in any row is copied
				// to every row; the save reads only the first view.
				int iExpire = view.GetIntValue();
				for(int i = 0; i < m_iExpirationView.length; i++)
				{
					m_iExpirationView[i].SetIntValue(iExpire);
				}
			}
			else if(iId >= RECORD_MODEL_AUTO_EVENT_RES_ID && iId < (RECORD_MODEL_AUTO_EVENT_RES_ID + m_iEncodeList.size()))
			{
				// Id minus base is the row, which indexes both m_iEncodeList and the dialog arrays
				// built from it.
				int iChannel = iId - RECORD_MODEL_AUTO_EVENT_RES_ID;
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEncodeList.get(iChannel);
				
				// Finds the fps cap of the picked resolution in mainCaps, first match wins. With
				// no match the cap stays 0 and the list below is empty.
				int iMaxRate = 0;
				int iCount = iEncodeInfo.mainCaps.size();
				for(int i = 0; i < iCount; i++)
				{
					String str = iEncodeInfo.mainCaps.get(i).res;
					if(str.equals(view.GetStringValue()))
					{
						iMaxRate = iEncodeInfo.mainCaps.get(i).fps;
						break;
					}
				}
				// Choices run from 1 to the cap with value equal to label, e.g. a cap of 25 gives
				// 1..25.
				ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
				for(int i = 0; i < iMaxRate; i++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i + 1);
					FItem.iItemValue = i + 1;
					iFpsList.add(FItem);
				}
				
				m_iRecEventFpsView[iChannel].setValues(iFpsList);
				// Keeps the prior pick unless it is above the new cap: 30 under a cap of 15
				// becomes 15.
				int iFps = m_iRecEventFpsView[iChannel].GetIntValue();
				if(iFps > iMaxRate)
				{
					iFps = iMaxRate;
				}
				m_iRecEventFpsView[iChannel].SetIntValue(iFps);
			}
			else if (iId >= RECORD_MODEL_AUTO_NORMAL_RES_ID && iId < (RECORD_MODEL_AUTO_NORMAL_RES_ID + m_iEncodeList.size()))
			{
				// Same rebuild for the dialog's normal table; both dialog tables take caps from
				// mainCaps.
				int iChannel = iId - RECORD_MODEL_AUTO_NORMAL_RES_ID;
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEncodeList.get(iChannel);
				
				int iMaxRate = 0;
				int iCount = iEncodeInfo.mainCaps.size();
				for(int i = 0; i < iCount; i++)
				{
					String str = iEncodeInfo.mainCaps.get(i).res;
					if(str.equals(view.GetStringValue()))
					{
						iMaxRate = iEncodeInfo.mainCaps.get(i).fps;
						break;
					}
				}

				ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
				for(int i = 0; i < iMaxRate; i++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i + 1);
					FItem.iItemValue = i + 1;
					iFpsList.add(FItem);
				}
				m_iRecNormalFpsView[iChannel].setValues(iFpsList);
				int iFps = m_iRecNormalFpsView[iChannel].GetIntValue();
				if(iFps > iMaxRate)
				{
					iFps = iMaxRate;
				}
				m_iRecNormalFpsView[iChannel].SetIntValue(iFps);
			}
			else if (iId >= RECORD_EVENT_RES_ID && iId < (RECORD_EVENT_RES_ID + m_iEventEncodeList.size())) 
			{
				// Event tab row: caps come from that row's entry in m_iEventEncodeList.
				int iChannel = iId - RECORD_EVENT_RES_ID;
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEventEncodeList.get(iChannel);
				
				int iMaxRate = 0;
				int iCount = iEncodeInfo.mainCaps.size();
				for(int i = 0; i < iCount; i++)
				{
					String str = iEncodeInfo.mainCaps.get(i).res;
					if(str.equals(view.GetStringValue()))
					{
						iMaxRate = iEncodeInfo.mainCaps.get(i).fps;
						break;
					}
				}
				ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
				for(int i = 0; i < iMaxRate; i++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i + 1);
					FItem.iItemValue = i + 1;
					iFpsList.add(FItem);
				}
				m_iEventFpsView[iChannel].setValues(iFpsList);
				int iFps = m_iEventFpsView[iChannel].GetIntValue();
				if(iFps > iMaxRate)
				{
					iFps = iMaxRate;
				}
				m_iEventFpsView[iChannel].SetIntValue(iFps);
			}
			else if (iId >= RECORD_TIME_RES_ID && iId < (RECORD_TIME_RES_ID + m_iTimeEncodeList.size())) 
			{
				// Timing tab row: caps come from that row's entry in m_iTimeEncodeList.
				int iChannel = iId - RECORD_TIME_RES_ID;
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iTimeEncodeList.get(iChannel);
				
				int iMaxRate = 0;
				int iCount = iEncodeInfo.mainCaps.size();
				for(int i = 0; i < iCount; i++)
				{
					String str = iEncodeInfo.mainCaps.get(i).res;
					if(str.equals(view.GetStringValue()))
					{
						iMaxRate = iEncodeInfo.mainCaps.get(i).fps;
						break;
					}
				}
				ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
				for(int i = 0; i < iMaxRate; i++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i + 1);
					FItem.iItemValue = i + 1;
					iFpsList.add(FItem);
				}
				m_iTimeFpsView[iChannel].setValues(iFpsList);
				int iFps = m_iTimeFpsView[iChannel].GetIntValue();
				if(iFps > iMaxRate)
				{
					iFps = iMaxRate;
				}
				m_iTimeFpsView[iChannel].SetIntValue(iFps);
			}
			else if (iId >= RECORD_SUB_RES_ID && iId < (RECORD_SUB_RES_ID + m_iSubEncodeList.size())) 
			{
				// Substream rows look caps up in subCaps rather than mainCaps.
				int iChannel = iId - RECORD_SUB_RES_ID;
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iSubEncodeList.get(iChannel);
				
				int iMaxRate = 0;
				int iCount = iEncodeInfo.subCaps.size();
				for(int i = 0; i < iCount; i++)
				{
					String str = iEncodeInfo.subCaps.get(i).res;
					if(str.equals(view.GetStringValue()))
					{
						iMaxRate = iEncodeInfo.subCaps.get(i).fps;
						break;
					}
				}
				ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
				for(int i = 0; i < iMaxRate; i++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i + 1);
					FItem.iItemValue = i + 1;
					iFpsList.add(FItem);
				}
				m_iSubFpsView[iChannel].setValues(iFpsList);
				int iFps = m_iSubFpsView[iChannel].GetIntValue();
				if(iFps > iMaxRate)
				{
					iFps = iMaxRate;
				}
				m_iSubFpsView[iChannel].SetIntValue(iFps);
			}
		}
	};
	
	//check event 
	private UICheckBoxInterface m_iCheckBoxInterface = new UICheckBoxInterface()
	{

		@Override
		public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) 
		{
			// Handles only the auto-mode boxes, whose ids start at the base and rise by one per
			// entry.
			int iId = ckb.getId();
			if ((iId >= RECORD_MODEL_AUTO_RECMODE_ID) && (iId <= (RECORD_MODEL_AUTO_RECMODE_ID + m_iDistributeInfo.autoRecModeTypes.size())))
			{
				// A click always leaves the clicked box checked, even one that was checked, so the
				// boxes behave as a one-of group.
				ckb.SetCheckState(true);
				// Unchecks the previous box only when a different box was clicked, then records
				// the new one as pending; m_iLastAutoRecIndex keeps the committed one until OK.
				if (m_iLastAutoRecView == null || m_iLastAutoRecView.getId() != iId) 
				{
					if (m_iLastAutoRecView != null)
					{
						m_iLastAutoRecView.SetCheckState(false);
					}
					// Every click, including one on the box already checked, sends the encode
					// query for that type, and its reply opens the dialog.
					m_iLastAutoRecView = m_iAutoRecModeView[iId - RECORD_MODEL_AUTO_RECMODE_ID];
				}
				//send get encode info request
				RequestEncodeInfo(iId - RECORD_MODEL_AUTO_RECMODE_ID);
			}
		}
	};

	//record mode dialog buttons
	private View.OnClickListener m_iBtnClick = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Both dialog buttons share this listener and are told apart by id.
			int iId = v.getId();
			if (iId == RECORD_MODE_OK)
			{
				RecModeSaveResponse();
			}
			else if(iId == RECORD_MODE_CANCEL)
			{
				RecModeCancelResponse();
			}
		}
	};
	
	
	private void ParseHandleMessage(Message msg)
	{
		// Runs on the handler's thread; each code comes from one reply branch in
		// Base_QueryConfigureParams.
		int iMessage = msg.what;
		switch (iMessage) 
		{
		case MESSAGE_MODEL:
			SetupModelUI();
			break;
		case MESSAGE_MODEL_REC_MODE:
			InitRecModeUI();
			break;
		case MESSAGE_PARAMETER:
			SetupParameterUI();
			break;
		case MESSAGE_EVENT:
			SetupEventUI();
			break;
		case MESSAGE_TIMING:
			SetupTimeUI();
			break;
		case MESSAGE_SUBSTREAM:
			SetupSubstreamUI();
			break;
		default:
			break;
		}
	}
	
	//Draw modeui
	private void SetupModelUI()
	{
		// A missing reply or an empty mode list stops here with a message, before the old layout
		// is removed.
		if (m_iDistributeInfo == null || m_iDistributeInfo.recModeTypes.size() == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		//rec mode.
		ArrayList<ComboItem> iRecModeList = new ArrayList<ComboItem>();
		// m_iRecModes keeps the device strings by position. Labels are localized: "auto" gets the
		// auto label and every other string the manual label. Item values are positions, which the
		// save maps back through m_iRecModes.
		int iCount = m_iDistributeInfo.recModeTypes.size();
		m_iRecModes = new String[iCount];
		for(int i = 0; i < iCount; i++)
		{
			String spszMode = m_iDistributeInfo.recModeTypes.get(i);
			m_iRecModes[i] = spszMode;
			
			if(spszMode.equals("auto"))
			{
				spszMode = getContext().getString(R.string.Configure_NVMS_Record_Auto);
			}
			else
			{
				spszMode = getContext().getString(R.string.Configure_NVMS_Basic_Manaul);
			}
			
			ComboItem Item = new ComboItem();
			Item.iItemString = spszMode;
			Item.iItemValue = i;
			iRecModeList.add(Item);
		}
		
		//auto mode
		iCount = m_iDistributeInfo.autoRecModeTypes.size();
		m_iAutoRecModes = new String[iCount];
		for(int i = 0; i < iCount; i++)
		{
			m_iAutoRecModes[i] = m_iDistributeInfo.autoRecModeTypes.get(i);
		}
		
		//rec time
		ArrayList<ComboItem> iUrgencyRecDuration = new ArrayList<ComboItem>();
		// Duration 0 shows the manual label, others show N plus the minute suffix; the item value
		// is the duration itself, e.g. 10 gives value 10.
		iCount = m_iDistributeInfo.urgencyRecDurationNotes.size();
		for(int i = 0; i < iCount; i++)
		{
			int iDuration = m_iDistributeInfo.urgencyRecDurationNotes.get(i);
			
			ComboItem Item = new ComboItem();
			
			String Mintue = getContext().getString(R.string.Configure_NVMS_Record_Minute);
			String spszRecTimer = (iDuration == 0 ? getContext().getString(R.string.Configure_NVMS_Basic_Manaul) : (String.valueOf(iDuration) + Mintue));
			Item.iItemString = spszRecTimer;
			Item.iItemValue = iDuration;
			iUrgencyRecDuration.add(Item);
		}
		
		//delete last one layout
		if(m_iBaseLayout != null)
		{
			// Removes the children and detaches the holder before a new one is added in its place.
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		//data
		int iCBoxHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;//view height.
		// In 320-high units: at 800 px height rows are 50 px tall and drop lists 125 px.
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height.
		// Label column 40% and control column 60% of the width, each less one gap: 480 wide with a
		// gap of 10 gives 182 and 278.
		int iStaticWidth = (int)(0.4 * m_iViewWidth) - m_iHDistance ;
		int iBtnWidth = (int)(0.6 * m_iViewWidth) - m_iHDistance ;
		int iCBWidth = m_iViewWidth - m_iHDistance * 8;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 50 / 320;
		int iPosTop = m_iSubConfTopPosition;
		
		// Holder, then scroll view, then an absolute layout that receives the rows.
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iCBoxHeight, 0, iPosTop);
		ScrollView m_iBasicScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iCBoxHeight, 0, 0, 1);
		BaseAbsoluteLayout absLayout = AddOneABSLayout(getContext(), m_iBasicScrollView, m_iViewWidth, iCBoxHeight, 0, 0);
		
		//Basic
		iPosTop = m_iVDistance;
		TextView Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_RecMode), m_iViewWidth, iStaticHeight, m_iHDistance * 2, iPosTop, 1);
		Static.setTextSize(GlobalUnit.m_NomalTextSize);
		// Each row moves iPosTop down by one row height plus the vertical gap.
		iPosTop += m_iVDistance + iStaticHeight;
		
		//RecMode
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Mode), iStaticWidth, iStaticHeight, m_iHDistance, iPosTop, 1);
		m_iRecModeView = AddDropViewToLayout(getContext(), absLayout, iBtnWidth, iStaticHeight, iBtnWidth , iBtnHeight, true, iStaticWidth + m_iHDistance, iPosTop, 2, 1);
		m_iRecModeView.setValues(iRecModeList);
		// Selects the entry whose position matches the device's mode; GetItemIndex gives 0 when
		// the mode isn't found.
		m_iRecModeView.SetIntValue(GetItemIndex(m_iRecModes, m_iDistributeInfo.recMode));
		m_iRecModeView.setItemInterface(m_iDropViewClick);
		// This id routes picks to the first branch of m_iDropViewClick, which toggles the boxes.
		m_iRecModeView.setId(RECORD_MODEL_RECMODE_ID);
		
		
		//Auto Mode
		iPosTop += m_iVDistance + iStaticHeight;
		iCount = m_iDistributeInfo.autoRecModeTypes.size();
		m_iAutoRecModeView = new UICheckBox[iCount];
		// Boxes start clickable only when the current mode index is not 0.
		boolean bEnable = false;
		if(m_iRecModeView.GetIntValue() != 0)
		{
			bEnable = true;
		}
		for(int i = 0; i < iCount; i++)
		{
			String iMode = m_iDistributeInfo.autoRecModeTypes.get(i);
			
			// The box matching the device's auto mode starts checked and becomes both the pending
			// and committed choice. If none match, m_iLastAutoRecView keeps whatever it held
			// before.
			boolean bCheck = (iMode.equals(m_iDistributeInfo.autoRecMode));
			// Label from GetAutoRecMode, which is empty for an unknown type string.
			m_iAutoRecModeView[i] = AddCheckBoxToLayout(getContext(), absLayout, GetAutoRecMode(iMode), bCheck, iCBWidth, iStaticHeight, m_iHDistance * 4, iPosTop, 1);
			m_iAutoRecModeView[i].SetGravity(Gravity.CENTER_VERTICAL);
			// Id = base + position, which the checkbox handler and the save turn back into the
			// position.
			m_iAutoRecModeView[i].setId(RECORD_MODEL_AUTO_RECMODE_ID + i);
			m_iAutoRecModeView[i].SetDelegate(m_iCheckBoxInterface);
			if(bCheck)
			{
				m_iLastAutoRecView = m_iAutoRecModeView[i];
				m_iLastAutoRecIndex = i;
			}
			m_iAutoRecModeView[i].setCheckClick(bEnable);
			//plus
			iPosTop += m_iVDistance + iStaticHeight;
		}
		
		//manual
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Manual_Options), m_iViewWidth, iStaticHeight, m_iHDistance * 2, iPosTop, 1);
		Static.setTextSize(GlobalUnit.m_NomalTextSize);
		iPosTop += m_iVDistance + iStaticHeight;
		
		//duration
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Manual_Time), iStaticWidth, iStaticHeight, m_iHDistance, iPosTop, 1);
		m_iUrgencyRecDurationView = AddDropViewToLayout(getContext(), absLayout, iBtnWidth, iStaticHeight, iBtnWidth , iBtnHeight, true, iStaticWidth + m_iHDistance, iPosTop, 2, 1);
		m_iUrgencyRecDurationView.setValues(iUrgencyRecDuration);
		// Matches by duration, since these items carry durations as values.
		m_iUrgencyRecDurationView.SetIntValue(m_iDistributeInfo.urgencyRecDuration);
		iPosTop += m_iVDistance + iStaticHeight;
		
		//tail
		Static = AddTextViewToLayOut(getContext(), absLayout, "", m_iViewWidth, iBtnHeight , 0, iPosTop, 1);
		
		//save current record mode index
		m_iRecMode = GetItemIndex(m_iRecModes, m_iDistributeInfo.recMode);
		// Closes the progress view shown by QueryConfigureItem; m_iRecMode has just been taken
		// from the device's mode, so the tab gate follows it.
		HideProgressView(NRecordConfigure.this);
	}
	
	//Draw parameterui
	private void SetupParameterUI()
	{
		// Checked before the old layout is removed. The list comes from the 4125 reply, which
		// posts nothing; this runs on the 4123 reply, so the list must already be stored by then
		// or the failure message shows.
		if(m_iParamEncodeList == null || m_iParamEncodeList.size() == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}

		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		//data
		ArrayList<ComboItem> iUrgencyRecDurationList = new ArrayList<ComboItem>();
		// Shared expiration choices: 0 gets the never-expires label, any other N gets N plus the
		// day suffix, with value N days.
		int iCount = m_iParamDistributeInfo.expirationNotes.size();
		for(int j = 0; j < iCount; j++)
		{
			int iDuration = m_iParamDistributeInfo.expirationNotes.get(j);
			
			ComboItem Item = new ComboItem();
			
			String Day = getContext().getString(R.string.Configure_NVMS_Record_Day);
			String spszRecTimer = String.valueOf(iDuration) + Day;
			if(iDuration == 0)
			{
				String spszManual = getContext().getString(R.string.COnfigure_NVMS_Record_Never_Expires);
				spszRecTimer = spszManual;
			}
			Item.iItemString = spszRecTimer;
			Item.iItemValue = iDuration;
			iUrgencyRecDurationList.add(Item);
		}
		int iPosTop = 0;
		int iCBoxHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;//view height.
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height.
		int iStaticWidth = (int)(0.4 * m_iViewWidth) - m_iHDistance ;
		int iBtnWidth = (int)(0.6 * m_iViewWidth) - m_iHDistance ;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 50 / 320;
		iPosTop = m_iSubConfTopPosition;
		
		// Four columns a quarter of the width less one gap; column k starts at k * (iW + gap),
		// e.g. iW 110 and gap 10 give 0, 120, 240, 360.
		int iW = (int)(0.25 * m_iViewWidth) - m_iHDistance;
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iCBoxHeight, 0, iPosTop);
		ScrollView m_iBasicScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iCBoxHeight, 0, 0, 1);
		BaseAbsoluteLayout absLayout = AddOneABSLayout(getContext(), m_iBasicScrollView, m_iViewWidth, iCBoxHeight, 0, 0);
		
		iPosTop = m_iVDistance;
		
		//record title
		TextView Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_RecMode), m_iViewWidth, iStaticHeight, m_iHDistance, iPosTop, 1);
		Static.setTextSize(GlobalUnit.m_NomalTextSize);
		iPosTop += m_iVDistance + iStaticHeight;
		
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Loop), iStaticWidth, iStaticHeight, m_iHDistance, iPosTop, 1);
		// Loop switch starts from the device's loopRecSwitch and is read back as true or false on
		// save.
		m_iLoopRecView = AddCheckBoxToLayout(getContext(), absLayout, "", m_iParamDistributeInfo.loopRecSwitch, iBtnWidth, iStaticHeight, iStaticWidth + m_iHDistance * 2, iPosTop, 1);
		iPosTop += m_iVDistance + iStaticHeight;
		
		//ip channel parameter
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Channel_Parameter), m_iViewWidth, iStaticHeight, m_iHDistance, iPosTop, 1);
		Static.setTextSize(GlobalUnit.m_NomalTextSize);
		iPosTop += m_iVDistance + iStaticHeight;
		
		//static info
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iW, iStaticHeight, 0, iPosTop, 1);
		Static.setGravity(Gravity.CENTER);
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Pre_Time), iW, iStaticHeight, iW + m_iHDistance, iPosTop, 1);
		Static.setGravity(Gravity.CENTER);
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Post_Time), iW, iStaticHeight, iW * 2 + m_iHDistance * 2, iPosTop, 1);
		Static.setGravity(Gravity.CENTER);
		Static = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Delay_Time), iW, iStaticHeight, iW * 3 + m_iHDistance * 3, iPosTop, 1);
		Static.setGravity(Gravity.CENTER);
		
		iPosTop += m_iVDistance + iStaticHeight;
		
		
		//set data each channel
		iCount = m_iParamEncodeList.size();
		// Arrays sized by channel count and indexed by row, matching m_iParamEncodeList.
		m_iPreTimeView = new DropView[iCount];
		m_iDelayTimeView = new DropView[iCount];
		m_iExpirationView = new DropView[iCount];
		
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iParamEncodeList.get(i);
			ArrayList<ComboItem> iPreTimeList = new ArrayList<ComboItem>();
			// Pre-record choices for this channel: N plus the seconds suffix, value N seconds.
			int iPreCount = iEncodeInfo.preRecordTimeNote.size();
			for(int j = 0; j < iPreCount; j++)
			{
				int iTime= iEncodeInfo.preRecordTimeNote.get(j);
				
				ComboItem Item = new ComboItem();
				String str = getContext().getString(R.string.Configure_NVMS_Basic_Second);
				String spszPre = String.valueOf(iTime) + str;
				Item.iItemString = spszPre;
				Item.iItemValue = iTime;
				iPreTimeList.add(Item);
			}
			
			ArrayList<ComboItem> iDelayedTimeList = new ArrayList<ComboItem>();
			// Delayed-record choices come from a separate per-channel list, labelled and valued
			// the same way.
			iPreCount = iEncodeInfo.delayedRecordTimeNote.size();
			for(int j = 0; j < iPreCount; j++)
			{
				int iTime= iEncodeInfo.delayedRecordTimeNote.get(j);
				
				ComboItem Item = new ComboItem();
				String str = getContext().getString(R.string.Configure_NVMS_Basic_Second);
				String spszPre = String.valueOf(iTime) + str;
				Item.iItemString = spszPre;
				Item.iItemValue = iTime;
				iDelayedTimeList.add(Item);
			}
			
			Static = AddTextViewToLayOut(getContext(), absLayout, iEncodeInfo.name, iW, iStaticHeight, 0, iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			
			m_iPreTimeView[i] = AddDropViewToLayout(getContext(), absLayout, iW, iStaticHeight, iW , iBtnHeight, true, iW + m_iHDistance, iPosTop, 2, 1);
			m_iPreTimeView[i].setValues(iPreTimeList);
			// Selects the channel's stored recPer, which the save sends back as per.
			m_iPreTimeView[i].SetIntValue(iEncodeInfo.recPer);
			m_iPreTimeView[i].setId(RECORD_PARAM_PRE_RECORD + i);
			m_iPreTimeView[i].setItemInterface(m_iDropViewClick);
			
			m_iDelayTimeView[i] = AddDropViewToLayout(getContext(), absLayout, iW, iStaticHeight, iW , iBtnHeight, true, iW * 2 + m_iHDistance * 2, iPosTop, 2, 1);
			m_iDelayTimeView[i].setValues(iDelayedTimeList);
			// Selects the channel's stored recPost, which the save sends back as post.
			m_iDelayTimeView[i].SetIntValue(iEncodeInfo.recPost);
			m_iDelayTimeView[i].setId(RECORD_PARAM_DELAY_RECORD + i);
			m_iDelayTimeView[i].setItemInterface(m_iDropViewClick);
			
			//expiration is shared by all channels
			m_iExpirationView[i] = AddDropViewToLayout(getContext(), absLayout, iW, iStaticHeight, iW , iBtnHeight, true, iW * 3 + m_iHDistance * 3, iPosTop, 2, 1);
			m_iExpirationView[i].setValues(iUrgencyRecDurationList);
			m_iExpirationView[i].SetIntValue(m_iParamDistributeInfo.expiration);
			// Every row uses the same id, which the click handler relies on to keep all rows in
			// step.
			m_iExpirationView[i].setId(RECORD_PARAM_EXPIRATION);
			m_iExpirationView[i].setItemInterface(m_iDropViewClick);
			iPosTop += m_iVDistance + iStaticHeight;
		}
		//add tail.
		Static = AddTextViewToLayOut(getContext(), absLayout, "", m_iViewWidth, iBtnHeight , 0, iPosTop, 1);
		// Hides the progress view shown when the tab was queried.
		HideProgressView(NRecordConfigure.this);
	}
	
	//Draw Eventui
	private void SetupEventUI()
	{
		// Removed before the empty check, so an empty reply leaves a blank area behind the
		// message.
		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		int iCount = m_iEventEncodeList.size();
		if(iCount == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		//data.
		int iCBoxHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;//view height.
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height.
		// Quarter-width cells; at 480 wide with a gap of 10 each cell is 110.
		int iStaticWidth = (int)(0.25 * m_iViewWidth) - m_iHDistance ;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 40 / 320;
		int iPosTop = m_iSubConfTopPosition;
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iCBoxHeight, 0, iPosTop);
		// A UIScrollView with separate corner, column-header, row-header and content groups; it is
		// given the cell width and height, each plus one gap.
		UIScrollView m_iTableView = new UIScrollView(getContext());
		m_iTableView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, iCBoxHeight, 0, 0));
		m_iTableView.SetupLayout(iStaticWidth + m_iHDistance, iStaticHeight + m_iVDistance);
		m_iTableView.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		m_iBaseLayout.addView(m_iTableView);
		
		ViewGroup FixedRoot = m_iTableView.GetFixedGroup();
		ViewGroup ColRoot = m_iTableView.GetColGroup();
		ViewGroup RowRoot = m_iTableView.GetRowGroup();
		ViewGroup ContentRoot = m_iTableView.GetContentGroup();

		// MaxCol counts content columns in a row; iPosTop briefly serves as the header column
		// counter, starting at 1.
		int MaxCol = 0;
		iPosTop = 1;
		
		//static
		TextView Static = AddTextViewToLayOut(getContext(), FixedRoot, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iStaticWidth, iStaticHeight, 0, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		Static = AddTextViewToLayOut(getContext(), ColRoot, getContext().getString(R.string.Configure_NVMS_Record_Stream_Type), iStaticWidth, iStaticHeight, m_iHDistance, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		String str1  = getContext().getString(R.string.Configure_Network_Substream_Resolution);
		// Header column k sits at iStaticWidth * k + gap * (k + 1), the formula the content cells
		// use with MaxCol, so headers line up: with 110 and 10, x = 130, 250, 370, 490, 610 after
		// 10 for stream type.
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 2, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1  = getContext().getString(R.string.Configure_Network_Substream_FPS);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 3, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_Bitrate);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 4, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_Record_RB_Audio);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 5, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_RecStream);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 6, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		//Setup context view
		iPosTop = 0;
		m_iEventResView = new DropView[iCount];
		m_iEventFpsView = new DropView[iCount];
		m_iEventRateView = new DropView[iCount];
		m_iEventAudioiew = new DropView[iCount];
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEventEncodeList.get(i);
			
			//resolution
			int iMaxRate = 0;
			ArrayList<ComboItem> iResoluteList = new ArrayList<ComboItem>();
			int iResItemCount = iEncodeInfo.mainCaps.size();
			// Builds the resolution list and finds the fps cap of the channel's current me
			// resolution; this loop has no break, so the last match sets the cap.
			for(int i2 = 0; i2 < iResItemCount; i2++)
			{
				String str = iEncodeInfo.mainCaps.get(i2).res;
				if(str.equals(iEncodeInfo.me.res))
				{
					iMaxRate = iEncodeInfo.mainCaps.get(i2).fps;
				}
				ComboItem Item = new ComboItem();
				Item.iItemString = str;
				// Values are positions, but selection and saving go by the res string.
				Item.iItemValue = i2;
				iResoluteList.add(Item);
			}
			
			//frame rate
			ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
			// Fps choices run from 1 to the cap; with no matching resolution the list is empty.
			for(int i2 = 0; i2 < iMaxRate; i2++)
			{
				ComboItem FItem = new ComboItem();
				FItem.iItemString = String.valueOf(i2 + 1);
				FItem.iItemValue = i2 + 1;
				iFpsList.add(FItem);
			}
			
			//bit rate.
			ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
			// Bitrate choices: label N plus Kbps, value N, which the save sends as QoI.
			int iRateCount = iEncodeInfo.mainStreamQualityNote.size();
			for(int i2 = 0; i2 < iRateCount; i2++)
			{
				int iRate = iEncodeInfo.mainStreamQualityNote.get(i2);
				
				ComboItem Item = new ComboItem();
				Item.iItemString = String.valueOf(iRate) + "Kbps";
				Item.iItemValue = iRate;
				iRateList.add(Item);
			}
			
			//audio
			ArrayList<ComboItem> iAudioList = new ArrayList<ComboItem>();
			// Two fixed audio entries with values 0 and 1. The first is selected when me.audio is
			// true, and the save writes ON for 0, OFF otherwise.
			ComboItem On = new ComboItem();
			On.iItemString = "\u5f00";
			On.iItemValue = 0;
			iAudioList.add(On);
			ComboItem Close = new ComboItem();
			Close.iItemString = "\u5173";
			Close.iItemValue = 1;
			iAudioList.add(Close);
			
			//set data
			Static = AddTextViewToLayOut(getContext(), RowRoot, iEncodeInfo.name, iStaticWidth, iStaticHeight, 0 , iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			// One literal for a streamType of "main", another for any other value.
			String spszStreamType = (iEncodeInfo.me.streamType.equals("main") ? "\u4e3b\u7801\u6d41" : "\u5b50\u7801\u6d41");
			// MaxCol++ puts each cell in the next column; it is reset to 0 after the row.
			TextView Tex = AddTextViewToLayOut(getContext(), ContentRoot, spszStreamType, iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 1, iPosTop, 1);
			Tex.setGravity(Gravity.CENTER);
			m_iEventResView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 2, iPosTop, 2, 1);
			m_iEventResView[i].setValues(iResoluteList);
			// Selects the resolution by its string, so the initial choice matches me.res and not a
			// position.
			m_iEventResView[i].SetStringValue(iEncodeInfo.me.res);
			// The id sends resolution picks to the branch that rebuilds this row's fps list.
			m_iEventResView[i].setId(RECORD_EVENT_RES_ID + i);
			m_iEventResView[i].setItemInterface(m_iDropViewClick);
			
			m_iEventFpsView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 3, iPosTop, 2, 1);
			m_iEventFpsView[i].setValues(iFpsList);
			m_iEventFpsView[i].SetIntValue(iEncodeInfo.me.fps);
			
			m_iEventRateView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 4, iPosTop, 2, 1);
			m_iEventRateView[i].setValues(iRateList);
			m_iEventRateView[i].SetIntValue(iEncodeInfo.me.rate);
			
			m_iEventAudioiew[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 5, iPosTop, 2, 1);
			m_iEventAudioiew[i].setValues(iAudioList);
			m_iEventAudioiew[i].SetIntValue(iEncodeInfo.me.audio ? 0 : 1);
			
			// Fixed label in the last column; it is grey when the row is disabled.
			Static = AddTextViewToLayOut(getContext(), ContentRoot, getContext().getString(R.string.Configure_NVMS_Record_Dual_Stream), iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 6, iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			
			// A channel with no resolutions is greyed and its drops made unclickable;
			// SaveRecordEvent reads that flag and leaves the row out.
			if(iResoluteList.size() == 0)
			{
				Tex.setTextColor(Color.GRAY);
				m_iEventResView[i].SetTriangleClickable(false);
				m_iEventFpsView[i].SetTriangleClickable(false);
				m_iEventRateView[i].SetTriangleClickable(false);
				m_iEventAudioiew[i].SetTriangleClickable(false);
				Static.setTextColor(Color.GRAY);
			}
			
			// Next row down; columns restart at 0.
			iPosTop += m_iVDistance + iStaticHeight;
			MaxCol = 0;
		}
		
		HideProgressView(NRecordConfigure.this);
	}

	//Draw timeui
	private void SetupTimeUI()
	{
		// Same table as the event tab, filled from the mn settings of m_iTimeEncodeList.
		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		int iCount = m_iTimeEncodeList.size();
		if(iCount == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		//data.
		int iCBoxHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;//get window height.
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height.
		int iStaticWidth = (int)(0.25 * m_iViewWidth) - m_iHDistance ;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 40 / 320;
		int iPosTop = m_iSubConfTopPosition;
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iCBoxHeight, 0, iPosTop);
		UIScrollView m_iTableView = new UIScrollView(getContext());
		m_iTableView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, iCBoxHeight, 0, 0));
		m_iTableView.SetupLayout(iStaticWidth + m_iHDistance, iStaticHeight + m_iVDistance);
		m_iTableView.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		m_iBaseLayout.addView(m_iTableView);
		
		ViewGroup FixedRoot = m_iTableView.GetFixedGroup();
		ViewGroup ColRoot = m_iTableView.GetColGroup();
		ViewGroup RowRoot = m_iTableView.GetRowGroup();
		ViewGroup ContentRoot = m_iTableView.GetContentGroup();
		
		int MaxCol = 0;
		iPosTop = 1;
		
		//static
		TextView Static = AddTextViewToLayOut(getContext(), FixedRoot, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iStaticWidth, iStaticHeight, 0, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		Static = AddTextViewToLayOut(getContext(), ColRoot, getContext().getString(R.string.Configure_NVMS_Record_Stream_Type), iStaticWidth, iStaticHeight, m_iHDistance, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		String str1  = getContext().getString(R.string.Configure_Network_Substream_Resolution);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 2, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1  = getContext().getString(R.string.Configure_Network_Substream_FPS);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 3, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_Bitrate);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 4, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_Record_RB_Audio);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 5, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_RecStream);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 6, 0, 1);
		Static.setGravity(Gravity.CENTER);

		
		//context data
		iPosTop = 0;
		m_iTimeResView = new DropView[iCount];
		m_iTimeFpsView = new DropView[iCount];
		m_iTimeRateView = new DropView[iCount];
		m_iTimeAudioiew = new DropView[iCount];
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iTimeEncodeList.get(i);
			
			//resolution
			int iMaxRate = 0;
			ArrayList<ComboItem> iResoluteList = new ArrayList<ComboItem>();
			int iResItemCount = iEncodeInfo.mainCaps.size();
			for(int i2 = 0; i2 < iResItemCount; i2++)
			{
				String str = iEncodeInfo.mainCaps.get(i2).res;
				// The cap comes from the channel's current mn resolution, last match winning.
				if(str.equals(iEncodeInfo.mn.res))
				{
					iMaxRate = iEncodeInfo.mainCaps.get(i2).fps;
				}
				ComboItem Item = new ComboItem();
				Item.iItemString = str;
				Item.iItemValue = i2;
				iResoluteList.add(Item);
			}
			
			//frame rate.
			ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
			for(int i2 = 0; i2 < iMaxRate; i2++)
			{
				ComboItem FItem = new ComboItem();
				FItem.iItemString = String.valueOf(i2 + 1);
				FItem.iItemValue = i2 + 1;
				iFpsList.add(FItem);
			}
			
			//bit rate
			ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
			int iRateCount = iEncodeInfo.mainStreamQualityNote.size();
			for(int i2 = 0; i2 < iRateCount; i2++)
			{
				int iRate = iEncodeInfo.mainStreamQualityNote.get(i2);
				
				ComboItem Item = new ComboItem();
				Item.iItemString = String.valueOf(iRate) + "Kbps";
				Item.iItemValue = iRate;
				iRateList.add(Item);
			}
			
			//audio
			ArrayList<ComboItem> iAudioList = new ArrayList<ComboItem>();
			ComboItem On = new ComboItem();
			// Audio labels here come from string resources; values 0 and 1 mean the same as in the
			// event tab.
			On.iItemString = getContext().getString(R.string.Configure_NVMS_Record_Open);
			On.iItemValue = 0;
			iAudioList.add(On);
			ComboItem Close = new ComboItem();
			Close.iItemString = getContext().getString(R.string.Configure_NVMS_Record_Close);
			Close.iItemValue = 1;
			iAudioList.add(Close);
			
			//add data.
			Static = AddTextViewToLayOut(getContext(), RowRoot, iEncodeInfo.name, iStaticWidth, iStaticHeight, 0 , iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			String spszStreamType = (iEncodeInfo.mn.streamType.equals("main") ? getContext().getString(R.string.maincodestream) : getContext().getString(R.string.Configure_NVMS_Record_Sub_Stream));
			
			TextView Tex = AddTextViewToLayOut(getContext(), ContentRoot, spszStreamType, iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 1, iPosTop, 1);
			Tex.setGravity(Gravity.CENTER);
			m_iTimeResView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 2, iPosTop, 2, 1);
			m_iTimeResView[i].setValues(iResoluteList);
			// Selected by the mn resolution string; the save reads the string back.
			m_iTimeResView[i].SetStringValue(iEncodeInfo.mn.res);
			m_iTimeResView[i].setId(RECORD_TIME_RES_ID + i);
			m_iTimeResView[i].setItemInterface(m_iDropViewClick);
			

			m_iTimeFpsView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 3, iPosTop, 2, 1);
			m_iTimeFpsView[i].setValues(iFpsList);
			m_iTimeFpsView[i].SetIntValue(iEncodeInfo.mn.fps);
			
			m_iTimeRateView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 4, iPosTop, 2, 1);
			m_iTimeRateView[i].setValues(iRateList);
			m_iTimeRateView[i].SetIntValue(iEncodeInfo.mn.rate);
			
			m_iTimeAudioiew[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 5, iPosTop, 2, 1);
			m_iTimeAudioiew[i].setValues(iAudioList);
			m_iTimeAudioiew[i].SetIntValue(iEncodeInfo.mn.audio ? 0 : 1);

			Static = AddTextViewToLayOut(getContext(), ContentRoot, getContext().getString(R.string.Configure_NVMS_Record_Dual_Stream), iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 6, iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			
			// Rows without resolutions are greyed and skipped by SaveRecordTiming.
			if(iResoluteList.size() == 0)
			{
				Tex.setTextColor(Color.GRAY);
				m_iTimeResView[i].SetTriangleClickable(false);
				m_iTimeFpsView[i].SetTriangleClickable(false);
				m_iTimeRateView[i].SetTriangleClickable(false);
				m_iTimeAudioiew[i].SetTriangleClickable(false);
				Static.setTextColor(Color.GRAY);
			}

			iPosTop += m_iVDistance + iStaticHeight;
			MaxCol = 0;
		}
		
		HideProgressView(NRecordConfigure.this);
	}

	//Draw substreamui
	private void SetupSubstreamUI()
	{
		// Substream table: three settings columns and no audio or recording-stream column.
		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		int iCount = m_iSubEncodeList.size();
		if(iCount == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		//data.
		int iCBoxHeight = m_iViewHeight - m_iSubConfTopPosition - DEFAULT_BOTTOM_BTN_HEIGHT;//get window height.
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height.
		int iStaticWidth = (int)(0.25 * m_iViewWidth) - m_iHDistance ;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 40 / 320;
		int iPosTop = m_iSubConfTopPosition;
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iCBoxHeight, 0, iPosTop);
		UIScrollView m_iTableView = new UIScrollView(getContext());
		m_iTableView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, iCBoxHeight, 0, 0));
		m_iTableView.SetupLayout(iStaticWidth + m_iHDistance, iStaticHeight + m_iVDistance);
		m_iTableView.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		m_iBaseLayout.addView(m_iTableView);
		
		ViewGroup FixedRoot = m_iTableView.GetFixedGroup();
		ViewGroup ColRoot = m_iTableView.GetColGroup();
		ViewGroup RowRoot = m_iTableView.GetRowGroup();
		ViewGroup ContentRoot = m_iTableView.GetContentGroup();
		
		int MaxCol = 0;
		iPosTop = 1;
		
		//static
		TextView Static = AddTextViewToLayOut(getContext(), FixedRoot, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iStaticWidth, iStaticHeight, 0, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		Static = AddTextViewToLayOut(getContext(), ColRoot, getContext().getString(R.string.Configure_NVMS_Record_Stream_Type), iStaticWidth, iStaticHeight, m_iHDistance, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		// Only three header columns are drawn, matching the three drop views per row.
		String str1  = getContext().getString(R.string.Configure_Network_Substream_Resolution);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 2, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1  = getContext().getString(R.string.Configure_Network_Substream_FPS);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 3, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_Bitrate);
		Static = AddTextViewToLayOut(getContext(), ColRoot, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 4, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		//add data
		iPosTop = 0;
		m_iSubResView = new DropView[iCount];
		m_iSubFpsView = new DropView[iCount];
		m_iSubRateView = new DropView[iCount];
		
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iSubEncodeList.get(i);
			
			//resolution
			int iMaxRate = 0;
			ArrayList<ComboItem> iResoluteList = new ArrayList<ComboItem>();
			// Resolutions and caps come from subCaps, with the current choice taken from sub.res.
			int iResItemCount = iEncodeInfo.subCaps.size();
			for(int i2 = 0; i2 < iResItemCount; i2++)
			{
				String str = iEncodeInfo.subCaps.get(i2).res;
				if(str.equals(iEncodeInfo.sub.res))
				{
					iMaxRate = iEncodeInfo.subCaps.get(i2).fps;
				}
				ComboItem Item = new ComboItem();
				Item.iItemString = str;
				Item.iItemValue = i2;
				iResoluteList.add(Item);
			}
			
			//frame rate.
			ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
			for(int i2 = 0; i2 < iMaxRate; i2++)
			{
				ComboItem FItem = new ComboItem();
				FItem.iItemString = String.valueOf(i2 + 1);
				FItem.iItemValue = i2 + 1;
				iFpsList.add(FItem);
			}
			
			//bit rate
			ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
			// Bitrate choices come from subStreamQualityNote, value N sent as QoI.
			int iRateCount = iEncodeInfo.subStreamQualityNote.size();
			for(int i2 = 0; i2 < iRateCount; i2++)
			{
				int iRate = iEncodeInfo.subStreamQualityNote.get(i2);
				
				ComboItem Item = new ComboItem();
				Item.iItemString = String.valueOf(iRate) + "Kbps";
				Item.iItemValue = iRate;
				iRateList.add(Item);
			}
			
			//put data.
			Static = AddTextViewToLayOut(getContext(), RowRoot, iEncodeInfo.name, iStaticWidth, iStaticHeight, 0 , iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			// The stream type is taken from sub.streamType, with the same main-or-other choice as
			// the other tables.
			String spszStreamType = (iEncodeInfo.sub.streamType.equals("main") ? getContext().getString(R.string.maincodestream) : getContext().getString(R.string.Configure_NVMS_Record_Sub_Stream));
			Static = AddTextViewToLayOut(getContext(), ContentRoot, spszStreamType, iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 1, iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			m_iSubResView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 2, iPosTop, 2, 1);
			m_iSubResView[i].setValues(iResoluteList);
			m_iSubResView[i].SetStringValue(iEncodeInfo.sub.res);
			m_iSubResView[i].setId(RECORD_SUB_RES_ID + i);
			m_iSubResView[i].setItemInterface(m_iDropViewClick);
			m_iSubFpsView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 3, iPosTop, 2, 1);
			m_iSubFpsView[i].setValues(iFpsList);
			m_iSubFpsView[i].SetIntValue(iEncodeInfo.sub.fps);
			
			m_iSubRateView[i] = AddDropViewToLayout(getContext(), ContentRoot, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 4, iPosTop, 2, 1);
			m_iSubRateView[i].setValues(iRateList);
			m_iSubRateView[i].SetIntValue(iEncodeInfo.sub.rate);
			// Static still points at the stream-type cell, so that cell is the one greyed; the
			// save skips rows whose resolution view is unclickable.
			if(iResoluteList.size() == 0)
			{
				m_iSubResView[i].SetTriangleClickable(false);
				m_iSubFpsView[i].SetTriangleClickable(false);
				m_iSubRateView[i].SetTriangleClickable(false);
				Static.setTextColor(Color.GRAY);
			}

			iPosTop += m_iVDistance + iStaticHeight;
			MaxCol = 0;
		}
		
		HideProgressView(NRecordConfigure.this);
	}

	private void InitRecModeUI()
	{
		// The checked box's position is the alarm type, which decides whether the normal table is
		// built.
		int iAlarmType = m_iLastAutoRecView.getId() - RECORD_MODEL_AUTO_RECMODE_ID;
		
		int iCount = m_iEncodeList.size();
		if(iCount == 0)
		{
			ShowMessageBox(getContext(), getContext().getString(R.string.Configure_NVMS_Get_Data_Fail));
			return;
		}
		
		boolean bCheckMode =  false;
		// Rows reserved around the tables: 2 without the tab strip, 3 with it. Types 3 and up add
		// the normal table, matching RequestEncodeInfo, which asks for an only for those.
		int iShowCount = 2;
		if(iAlarmType >= 3)
		{
			iShowCount++;
			bCheckMode = true;
		}
		
		//data
		int iStaticHeight = 20 * GlobalUnit.m_iScreenHeight / 320;//static height
		// Dialog width is the view width less two gaps; height is 9 rows plus 10 gaps, e.g. rows
		// of 50 and gaps of 12 give 570.
		int iThisWidth = m_iViewWidth - m_iHDistance * 2;
		int iThisHeight = iStaticHeight * 9 + m_iVDistance * 10;
		// Quarter-width cells inside the dialog, less one gap.
		int iStaticWidth = (int)(0.25 * iThisWidth) - m_iHDistance ;
		int iBtnHeight = GlobalUnit.m_iScreenHeight * 40 / 320;
		int iPosTop = 0;
	
		BaseAbsoluteLayout absLayout = new BaseAbsoluteLayout(getContext());
		absLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iThisWidth, iThisHeight, 0, 0));
		
		//add title
		if(bCheckMode)
		{
			String spszAlarmTitle = "";
			// Types 3, 4 and 5 pick their titles; any other type of 3 or more leaves the event
			// title empty.
			if(iAlarmType == 3)
			{
				spszAlarmTitle = getContext().getString(R.string.Configure_NVMS_Record_Motion_Rec);
			}
			else if(iAlarmType == 4)
			{
				spszAlarmTitle = getContext().getString(R.string.Configure_NVMS_Record_Sensor_Rec);
			}
			else if(iAlarmType == 5)
			{
				spszAlarmTitle = getContext().getString(R.string.Configure_NVMS_Record_Motion_Sensor_Rec);
			}
			
			// Two tab labels each 2/5 wide meeting at the middle: width 460 gives 184-wide labels
			// at 46 and 230.
			m_iNormalText = AddTextViewToLayOut(getContext(), absLayout, getContext().getString(R.string.Configure_NVMS_Record_Normal_Rec), iThisWidth * 2 / 5, iStaticHeight, iThisWidth / 2 - iThisWidth * 2 / 5, iPosTop, 1);
			m_iNormalText.setGravity(Gravity.CENTER);
			m_iNormalText.setTextColor(Color.WHITE);
			// The normal label starts highlighted, matching the normal table being the visible
			// one.
			m_iNormalText.setBackgroundColor(Color.argb(122, 200, 200, 200));
			m_iNormalText.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// Each label shows its table, hides the other and moves the highlight.
					m_iNormalView.setVisibility(View.VISIBLE);
					m_iEventView.setVisibility(View.INVISIBLE);
					m_iNormalText.setBackgroundColor(Color.argb(122, 200, 200, 200));
					m_iEventText.setBackgroundColor(Color.TRANSPARENT);
				}
			});
			
			m_iEventText = AddTextViewToLayOut(getContext(), absLayout, spszAlarmTitle, iThisWidth * 2 / 5, iStaticHeight, iThisWidth / 2, iPosTop, 1);
			m_iEventText.setGravity(Gravity.CENTER);
			m_iEventText.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					m_iNormalView.setVisibility(View.INVISIBLE);
					m_iEventView.setVisibility(View.VISIBLE);
					m_iNormalText.setBackgroundColor(Color.TRANSPARENT);
					m_iEventText.setBackgroundColor(Color.argb(122, 200, 200, 200));
				}
			});
			
			iPosTop += m_iVDistance + iStaticHeight;
		}
		
		//Add Normal Layout.
		m_iNormalView = new UIScrollView(getContext());
		// Both tables share position and size. Height is the dialog height less iShowCount rows
		// and iShowCount + 1 gaps: 570 - (100 + 36) = 434 without tabs, 570 - (150 + 48) = 372
		// with them. The left offset works out to 0.
		m_iNormalView.setLayoutParams(new AbsoluteLayout.LayoutParams(iThisWidth, iThisHeight - (iShowCount * iStaticHeight + (iShowCount + 1) * m_iVDistance), (iThisWidth - iThisWidth) / 2, iPosTop));
		m_iNormalView.SetupLayout(iStaticWidth + m_iHDistance, iStaticHeight + m_iVDistance);
		m_iNormalView.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		absLayout.addView(m_iNormalView);
		
		ViewGroup iNormalFixed = m_iNormalView.GetFixedGroup();
		ViewGroup iNormalCol = m_iNormalView.GetColGroup();
		ViewGroup iNormalRow = m_iNormalView.GetRowGroup();
		ViewGroup iNormalContent = m_iNormalView.GetContentGroup();

		//Add event layout.
		m_iEventView = new UIScrollView(getContext());
		m_iEventView.setLayoutParams(new AbsoluteLayout.LayoutParams(iThisWidth, iThisHeight - (iShowCount * iStaticHeight + (iShowCount + 1) * m_iVDistance), (iThisWidth - iThisWidth) / 2, iPosTop));
		m_iEventView.SetupLayout(iStaticWidth + m_iHDistance, iStaticHeight + m_iVDistance);
		m_iEventView.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		absLayout.addView(m_iEventView);
		
		ViewGroup iEventFixed = m_iEventView.GetFixedGroup();
		ViewGroup iEventCol = m_iEventView.GetColGroup();
		ViewGroup iEventRow = m_iEventView.GetRowGroup();
		ViewGroup iEventContent = m_iEventView.GetContentGroup();
		
		//column headers.
		int MaxCol = 0;
		iPosTop = 1;
		
		// Event table headers are always drawn, at the same column positions as the tab tables.
		TextView Static = AddTextViewToLayOut(getContext(), iEventFixed, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iStaticWidth, iStaticHeight, 0, 0, 1);
		Static.setGravity(Gravity.CENTER);

		Static = AddTextViewToLayOut(getContext(), iEventCol, getContext().getString(R.string.Configure_NVMS_Record_Stream_Type), iStaticWidth, iStaticHeight, m_iHDistance, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		String str1 = getContext().getString(R.string.Configure_Network_Substream_Resolution);
		Static = AddTextViewToLayOut(getContext(), iEventCol, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 2, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1  = getContext().getString(R.string.Configure_Network_Substream_FPS);
		Static = AddTextViewToLayOut(getContext(), iEventCol, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 3, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1  = getContext().getString(R.string.Configure_NVMS_Record_Bitrate);
		Static = AddTextViewToLayOut(getContext(), iEventCol, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 4, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_Record_RB_Audio);
		Static = AddTextViewToLayOut(getContext(), iEventCol, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 5, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		str1 = getContext().getString(R.string.Configure_NVMS_Record_RecStream);
		Static = AddTextViewToLayOut(getContext(), iEventCol, str1, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 6, 0, 1);
		Static.setGravity(Gravity.CENTER);
		
		
		// Normal headers exist only with the tab strip; the event table starts hidden so the
		// normal table shows first, as the highlight says.
		if(bCheckMode)
		{
			iPosTop = 1;
			Static = AddTextViewToLayOut(getContext(), iNormalFixed, getContext().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), iStaticWidth, iStaticHeight, 0, 0, 1);
			Static.setGravity(Gravity.CENTER);

			Static = AddTextViewToLayOut(getContext(), iNormalCol, getContext().getString(R.string.Configure_NVMS_Record_Stream_Type), iStaticWidth, iStaticHeight, m_iHDistance, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			String str2 = getContext().getString(R.string.Configure_Network_Substream_Resolution);
			Static = AddTextViewToLayOut(getContext(), iNormalCol, str2, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 2, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			str2  = getContext().getString(R.string.Configure_Network_Substream_FPS);
			Static = AddTextViewToLayOut(getContext(), iNormalCol, str2, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 3, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			str2  = getContext().getString(R.string.Configure_NVMS_Record_Bitrate);
			Static = AddTextViewToLayOut(getContext(), iNormalCol, str2, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 4, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			str2 = getContext().getString(R.string.Configure_Record_RB_Audio);
			Static = AddTextViewToLayOut(getContext(), iNormalCol, str2, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 5, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			str2 = getContext().getString(R.string.Configure_NVMS_Record_RecStream);
			Static = AddTextViewToLayOut(getContext(), iNormalCol, str2, iStaticWidth, iStaticHeight, iStaticWidth * iPosTop++ + m_iHDistance * 6, 0, 1);
			Static.setGravity(Gravity.CENTER);
			
			m_iEventView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Without the tab strip only the event table is shown; the normal table stays empty
			// and hidden.
			m_iNormalView.setVisibility(View.INVISIBLE);
		}
		
		
		//Set Context data
		iPosTop = 0;
		// Event arrays are always rebuilt. Normal arrays are rebuilt only in check mode and
		// otherwise keep their earlier contents.
		m_iRecEventResView = new DropView[iCount];
		m_iRecEventFpsView = new DropView[iCount];
		m_iRecEventRateView = new DropView[iCount];
		m_iRecEventAudioiew = new DropView[iCount];
		if(bCheckMode)
		{
			m_iRecNormalResView = new DropView[iCount];
			m_iRecNormalFpsView = new DropView[iCount];
			m_iRecNormalRateView = new DropView[iCount];
			m_iRecNormalAudioiew = new DropView[iCount];
		}
		
		
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEncodeList.get(i);
			
			//resolution
			int iMaxRate = 0;
			ArrayList<ComboItem> iResoluteList = new ArrayList<ComboItem>();
			int iResItemCount = iEncodeInfo.mainCaps.size();
			for(int i2 = 0; i2 < iResItemCount; i2++)
			{
				String str = iEncodeInfo.mainCaps.get(i2).res;
				// The cap comes from the channel's current ae resolution, last match winning.
				if(str.equals(iEncodeInfo.ae.res))
				{
					iMaxRate = iEncodeInfo.mainCaps.get(i2).fps;
				}
				ComboItem Item = new ComboItem();
				Item.iItemString = str;
				Item.iItemValue = i2;
				iResoluteList.add(Item);
			}
			
			//frame rate
			ArrayList<ComboItem> iFpsList= new ArrayList<ComboItem>();
			for(int i2 = 0; i2 < iMaxRate; i2++)
			{
				ComboItem FItem = new ComboItem();
				FItem.iItemString = String.valueOf(i2 + 1);
				FItem.iItemValue = i2 + 1;
				iFpsList.add(FItem);
			}
			
			//bit rate
			ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
			int iRateCount = iEncodeInfo.mainStreamQualityNote.size();
			for(int i2 = 0; i2 < iRateCount; i2++)
			{
				int iRate = iEncodeInfo.mainStreamQualityNote.get(i2);
				
				ComboItem Item = new ComboItem();
				Item.iItemString = String.valueOf(iRate) + "Kbps";
				Item.iItemValue = iRate;
				iRateList.add(Item);
			}
			
			//audio
			ArrayList<ComboItem> iAudioList = new ArrayList<ComboItem>();
			ComboItem On = new ComboItem();
			On.iItemString = getContext().getString(R.string.Configure_NVMS_Record_Open);
			On.iItemValue = 0;
			iAudioList.add(On);
			ComboItem Close = new ComboItem();
			Close.iItemString = getContext().getString(R.string.Configure_NVMS_Record_Close);
			Close.iItemValue = 1;
			iAudioList.add(Close);
			
			//Add
			Static = AddTextViewToLayOut(getContext(), iEventRow, iEncodeInfo.name, iStaticWidth, iStaticHeight, 0 , iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			
			String spszStreamType = (iEncodeInfo.ae.streamType.equals("main") ? getContext().getString(R.string.maincodestream) : getContext().getString(R.string.Configure_NVMS_Record_Sub_Stream));
			TextView text = AddTextViewToLayOut(getContext(), iEventContent, spszStreamType, iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 1, iPosTop, 1);
			text.setGravity(Gravity.CENTER);
			m_iRecEventResView[i] = AddDropViewToLayout(getContext(), iEventContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 2, iPosTop, 2, 1);
			m_iRecEventResView[i].setValues(iResoluteList);
			// Selected by ae.res; OK sends the selected string back as the ae res.
			m_iRecEventResView[i].SetStringValue(iEncodeInfo.ae.res);
			m_iRecEventResView[i].setItemInterface(m_iDropViewClick);
			// This id range sends resolution picks to the event-side branch of the click handler.
			m_iRecEventResView[i].setId(RECORD_MODEL_AUTO_EVENT_RES_ID + i);
			
			m_iRecEventFpsView[i] = AddDropViewToLayout(getContext(), iEventContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 3, iPosTop, 2, 1);
			m_iRecEventFpsView[i].setValues(iFpsList);
			m_iRecEventFpsView[i].SetIntValue(iEncodeInfo.ae.fps);
			
			m_iRecEventRateView[i] = AddDropViewToLayout(getContext(), iEventContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 4, iPosTop, 2, 1);
			m_iRecEventRateView[i].setValues(iRateList);
			m_iRecEventRateView[i].SetIntValue(iEncodeInfo.ae.rate);
			
			m_iRecEventAudioiew[i] = AddDropViewToLayout(getContext(), iEventContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 5, iPosTop, 2, 1);
			m_iRecEventAudioiew[i].setValues(iAudioList);
			m_iRecEventAudioiew[i].SetIntValue(iEncodeInfo.ae.audio ? 0 : 1);

			Static = AddTextViewToLayOut(getContext(), iEventContent, getContext().getString(R.string.Configure_NVMS_Record_Dual_Stream), iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 6, iPosTop, 1);
			Static.setGravity(Gravity.CENTER);
			
			// Rows without resolutions are greyed, and SaveAutoRecMode skips them.
			if(iResoluteList.size() == 0)
			{
				text.setTextColor(Color.GRAY);
				m_iRecEventResView[i].SetTriangleClickable(false);
				m_iRecEventFpsView[i].SetTriangleClickable(false);
				m_iRecEventRateView[i].SetTriangleClickable(false);
				m_iRecEventAudioiew[i].SetTriangleClickable(false);
				Static.setTextColor(Color.GRAY);
			}
			
			
			//Add
			if(bCheckMode)
			{
				// Reset because the event cells above advanced MaxCol.
				MaxCol = 0;
				Static = AddTextViewToLayOut(getContext(), iNormalRow, iEncodeInfo.name, iStaticWidth, iStaticHeight, 0 , iPosTop, 1);
				Static.setGravity(Gravity.CENTER);
				
				String spszStreamType2 = (iEncodeInfo.an.streamType.equals("main") ? getContext().getString(R.string.maincodestream) : getContext().getString(R.string.Configure_NVMS_Record_Sub_Stream));
				text = AddTextViewToLayOut(getContext(), iNormalContent, spszStreamType2, iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 1, iPosTop, 1);
				text.setGravity(Gravity.CENTER);
				m_iRecNormalResView[i] = AddDropViewToLayout(getContext(), iNormalContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 2, iPosTop, 2, 1);
				// The normal table reuses the resolution, rate and audio lists built for ae.
				// Its fps choices are built from the an resolution's cap.
				m_iRecNormalResView[i].setValues(iResoluteList);
				m_iRecNormalResView[i].SetStringValue(iEncodeInfo.an.res);
				m_iRecNormalResView[i].setItemInterface(m_iDropViewClick);
				// This id range sends picks to the normal-side branch of the click handler.
				m_iRecNormalResView[i].setId(RECORD_MODEL_AUTO_NORMAL_RES_ID + i);
				m_iRecNormalFpsView[i] = AddDropViewToLayout(getContext(), iNormalContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 3, iPosTop, 2, 1);
				// Cap from mainCaps for the an resolution, last match winning; an at a resolution
				// capped at 15 gives choices 1..15 whatever the ae cap is.
				int iNormalMaxRate = 0;
				for(int i2 = 0; i2 < iResItemCount; i2++)
				{
					if(iEncodeInfo.mainCaps.get(i2).res.equals(iEncodeInfo.an.res))
					{
						iNormalMaxRate = iEncodeInfo.mainCaps.get(i2).fps;
					}
				}
				ArrayList<ComboItem> iNormalFpsList= new ArrayList<ComboItem>();
				for(int i2 = 0; i2 < iNormalMaxRate; i2++)
				{
					ComboItem FItem = new ComboItem();
					FItem.iItemString = String.valueOf(i2 + 1);
					FItem.iItemValue = i2 + 1;
					iNormalFpsList.add(FItem);
				}
				m_iRecNormalFpsView[i].setValues(iNormalFpsList);
				m_iRecNormalFpsView[i].SetIntValue(iEncodeInfo.an.fps);
				
				m_iRecNormalRateView[i] = AddDropViewToLayout(getContext(), iNormalContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 4, iPosTop, 2, 1);
				m_iRecNormalRateView[i].setValues(iRateList);
				m_iRecNormalRateView[i].SetIntValue(iEncodeInfo.an.rate);
				
				m_iRecNormalAudioiew[i] = AddDropViewToLayout(getContext(), iNormalContent, iStaticWidth, iStaticHeight, iStaticWidth, iBtnHeight, true, iStaticWidth * MaxCol++ + m_iHDistance * 5, iPosTop, 2, 1);
				m_iRecNormalAudioiew[i].setValues(iAudioList);
				m_iRecNormalAudioiew[i].SetIntValue(iEncodeInfo.an.audio ? 0 : 1);

				Static = AddTextViewToLayOut(getContext(), iNormalContent, getContext().getString(R.string.Configure_NVMS_Record_Dual_Stream), iStaticWidth, iStaticHeight, iStaticWidth * MaxCol++ + m_iHDistance * 6, iPosTop, 1);
				Static.setGravity(Gravity.CENTER);
				
				// Greyed by the same shared resolution list, so the normal row matches the event
				// row's state.
				if(iResoluteList.size() == 0)
				{
					text.setTextColor(Color.GRAY);
					m_iRecNormalResView[i].SetTriangleClickable(false);
					m_iRecNormalFpsView[i].SetTriangleClickable(false);
					m_iRecNormalRateView[i].SetTriangleClickable(false);
					m_iRecNormalAudioiew[i].SetTriangleClickable(false);
					Static.setTextColor(Color.GRAY);
				}
			}
			iPosTop += m_iVDistance + iStaticHeight;
			MaxCol = 0;
		}
		
		//OK / Cancel buttons
		iPosTop = m_iEventView.getLayoutParams().height;
		if(bCheckMode)
		{
			iPosTop += m_iVDistance + iStaticHeight;
		}
		
		iBtnHeight = iStaticHeight;
		int iBtnWidth = (int)(0.3 * iThisWidth);
		// Two buttons 30% wide with equal gaps around them: width 460 gives 138-wide buttons at 61
		// and 261.
		int iLeft = (iThisWidth - iBtnWidth * 2) / 3;
		
		Button button = AddButtonToLayout(getContext(), absLayout, getContext().getString(R.string.AlarmView_Positive_Title), iBtnWidth, iBtnHeight, iLeft, iPosTop, 1);
		button.setGravity(Gravity.CENTER);
		button.setId(RECORD_MODE_OK);
		button.setBackgroundResource(R.drawable.buttonback);
		button.setOnClickListener(m_iBtnClick);
		
		button = AddButtonToLayout(getContext(), absLayout, getContext().getString(R.string.AlarmView_Negative_Title), iBtnWidth, iBtnHeight, iThisWidth - iBtnWidth - iLeft, iPosTop, 1);
		button.setGravity(Gravity.CENTER);
		button.setId(RECORD_MODE_CANCEL);
		button.setBackgroundResource(R.drawable.buttonback);
		button.setOnClickListener(m_iBtnClick);
		
		// Closes any earlier dialog first so only one stays open.
		if(m_iRecModeDialog != null)
		{
			m_iRecModeDialog.dismiss();
			m_iRecModeDialog = null;
		}

		m_iRecModeDialog = new Dialog(getContext(), R.style.MyDialog);
		m_iRecModeDialog.setContentView(absLayout);
		// Outside touches and back can't close it, so it ends only through OK or Cancel.
		m_iRecModeDialog.setCanceledOnTouchOutside(false);
		m_iRecModeDialog.setCancelable(false);
		m_iRecModeDialog.show();
		
		// Hides the progress view shown by RequestEncodeInfo.
		HideProgressView(NRecordConfigure.this);
	}
	
	//save recode mode
	private void RecModeSaveResponse()
	{
		// Closes the dialog, commits the pending box as the new index, then sends the dialog's
		// settings.
		if(m_iRecModeDialog != null)
		{
			m_iRecModeDialog.dismiss();
			m_iRecModeDialog = null;
		}
		// The committed index is what Cancel restores on the next dialog.
		m_iLastAutoRecIndex = m_iLastAutoRecView.getId() - RECORD_MODEL_AUTO_RECMODE_ID;
		SaveAutoRecMode();
	}

	// cancel recode mode
	private void RecModeCancelResponse()
	{
		if(m_iRecModeDialog != null)
		{
			m_iRecModeDialog.dismiss();
			m_iRecModeDialog = null;
		}
		
		//Chang check state to last selected view
		m_iLastAutoRecView.SetCheckState(false);
		// Rechecks the committed box and makes it pending again, undoing the click that opened the
		// dialog.
		m_iAutoRecModeView[m_iLastAutoRecIndex].SetCheckState(true);
		m_iLastAutoRecView = m_iAutoRecModeView[m_iLastAutoRecIndex];
	}

	//Get Index
	private int GetItemIndex(String[] spszValues, String spszString)
	{
		// Returns the first matching position, or 0 when nothing matches: {"auto", "x"} with "x"
		// gives 1, with "y" gives 0.
		int iIndex = 0;
		int iCount = spszValues.length;
		for(int i = 0; i < iCount; i++)
		{
			if(spszValues[i].equals(spszString))
			{
				iIndex = i;
				break;
			}
		}
		
		return iIndex;
	}
	
	//Get auto record mode
	private String GetAutoRecMode(String spszTtile)
	{
		// Maps known type strings to localized labels; any other string gives an empty label.
		String spszRecMode = "";
		if(spszTtile.equals("MOTION"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Motion_Rec);
			spszRecMode = str1;
		}
		else if(spszTtile.equals("ALARM"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Sensor_Rec);
			spszRecMode = str1;
		}
		else if(spszTtile.equals("MOTION_ALARM"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Motion_Sensor_Rec);
			spszRecMode = str1;
		}
		else if(spszTtile.equals("INTENSIVE_MOTION"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Enhanced_Motion_Rec);
			spszRecMode = str1;
		}
		else if(spszTtile.equals("INTENSIVE_ALARM"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Enhanced_Sensor_Rec);
			spszRecMode = str1;
		}
		else if(spszTtile.equals("INTENSIVE_MOTION_ALARM"))
		{
			String str1 = getContext().getString(R.string.Configure_NVMS_Record_Enhanced_Motion_Sensor_Rec);
			spszRecMode = str1;
		}

		return spszRecMode;
	}
	
	//get configure
	private void QueryConfigureItem(int iIndex)
	{
		// Only the mode tab puts an id in this list; the other tabs send named queries and leave
		// it empty.
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		
		if(iIndex == RECORD_MODEL)
		{
			pConfigureList.add(4112);
		}
		else if(iIndex == RECORD_PARAMETER)
		{
			String strMessage = "<requireField><rec/><preRecordTimeNote/><delayedRecordTimeNote/></requireField>";
			// Sends two queries: the per-channel rec times first, then the shared settings, whose
			// reply draws the tab using both.
			if(m_iParent != null)
			{
				m_iParent.RequestConfigureItemParams(4125, "queryNodeEncodeInfo", strMessage);
				m_iParent.RequestConfigureItemParams(4123, "queryRecordDistributeInfo", "");
			}
		}
		else if(iIndex == RECORD_EVENT)
		{
			// The requireField list asks only for what the tab draws: caps, bitrate list and the
			// channel's settings.
			String strMessage = "<requireField><mainCaps/><mainStreamQualityNote/><me/></requireField>";
			if(m_iParent != null)
			{
				m_iParent.RequestConfigureItemParams(4127, "queryNodeEncodeInfo", strMessage);
			}
		}
		else if(iIndex == RECORD_TIMING)
		{
			String strMessage = "<requireField><mainCaps/><mainStreamQualityNote/><mn/></requireField>";
			if(m_iParent != null)
			{
				m_iParent.RequestConfigureItemParams(4129, "queryNodeEncodeInfo", strMessage);
			}
		}
		else if(iIndex == RECORD_SUBSTREAM)
		{
			String strMessage = "<requireField><subCaps/><subStreamQualityNote/><sub/></requireField>";
			if(m_iParent != null)
			{
				m_iParent.RequestConfigureItemParams(4131, "queryNodeEncodeInfo", strMessage);
			}
		}
		
		// Shown after the queries are sent; each Setup method hides it once its reply has been
		// drawn.
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		if(m_iParent != null)
		{
			// List form of the query; for the mode tab this is what brings the 4112 reply.
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
		}
	}
	
	//get encode info
	private void RequestEncodeInfo(int iType)
	{
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		String sValue = "";
		// Types 0-2 ask for ae only; higher types also ask for an, which the normal table needs.
		if(iType == 0 || iType == 1 || iType == 2)
		{
			sValue = "<requireField><mainCaps/><mainStreamQualityNote/><ae/></requireField>";
		}
		else
		{
			sValue = "<requireField><mainCaps/><mainStreamQualityNote/><ae/><an/></requireField>";
		}
		
		if(m_iParent != null)
		{
			m_iParent.RequestConfigureItemParams(4121, "queryNodeEncodeInfo", sValue);
		}
	}
	
	//Add Query interface
	@Override
	public void Base_QueryConfigureParams(int iCmdID, byte[] pBuffer, int iLen) 
	{
		// The base class handles the reply first; this override then stores the data for this
		// screen.
		super.Base_QueryConfigureParams(iCmdID, pBuffer, iLen);
		
		if(iCmdID == 4112)
		{
			try
			{
				// Decodes the bytes as UTF-8. Only UnsupportedEncodingException is caught, and in
				// that case no message is posted.
				m_iDistributeInfo = CONFIG_RECORD_DISTRIBUTE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				// Posting, rather than drawing here, keeps UI work on the handler's thread.
				m_iMessageHandle.sendEmptyMessage(MESSAGE_MODEL);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4121)
		{
			try
			{
				m_iEncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				// Opens the auto-mode dialog for the type requested in RequestEncodeInfo.
				m_iMessageHandle.sendEmptyMessage(MESSAGE_MODEL_REC_MODE);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4123)
		{
			try
			{
				m_iParamDistributeInfo = CONFIG_RECORD_DISTRIBUTE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				m_iMessageHandle.sendEmptyMessage(MESSAGE_PARAMETER);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4125)
		{
			try
			{
				// Stored without posting; the 4123 reply is the one that draws the parameter tab.
				m_iParamEncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(new String(pBuffer, "UTF-8"));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4127)
		{
			try
			{
				m_iEventEncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				// Draws the event tab from the stored list.
				m_iMessageHandle.sendEmptyMessage(MESSAGE_EVENT);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4129)
		{
			try
			{
				m_iTimeEncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				// Draws the timing tab from the stored list.
				m_iMessageHandle.sendEmptyMessage(MESSAGE_TIMING);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else if(iCmdID == 4131)
		{
			try
			{
				m_iSubEncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(new String(pBuffer, "UTF-8"));
				// Draws the substream tab from the stored list.
				m_iMessageHandle.sendEmptyMessage(MESSAGE_SUBSTREAM);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void SaveConfigReply(boolean bValue) 
	{
		// The base class handles the reply first; on success the gate m_iRecMode then takes the
		// mode drop's index, whichever tab was saved.
		super.SaveConfigReply(bValue);
		
		if(bValue == true)
		{
			m_iRecMode = m_iRecModeView.GetIntValue();
		}
	}
	
	//save auto record mode.
	private void SaveAutoRecMode()
	{
		// Same rule InitRecModeUI used: types 3 and up carry the normal table, and only then are
		// the normal arrays built.
		int iAlarmType = m_iLastAutoRecView.getId() - RECORD_MODEL_AUTO_RECMODE_ID;
		boolean bHasNormal = false;
		if(iAlarmType >= 3)
		{
			bHasNormal = true;
		}

		int iCount = m_iEncodeList.size();
		// The total attribute carries the full list size, counted before rows are filtered.
		String strMessage = String.format("<content type=\"list\" total=\"%d\">", iCount);
		
		for(int i = 0; i < iCount; i++)
		{
			int iEnable = 0;
			// Greyed rows have an unclickable resolution view and are left out of the message.
			if(m_iRecEventResView[i].GetTriangleClickable())
			{
				iEnable = 1;
			}

			if(iEnable != 0)
			{
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEncodeList.get(i);

				// fps and QoI are integers; audio value 0 maps to ON; the type is always main.
				String strSub = String.format("<ae res=\"%s\" fps=\"%d\" QoI=\"%d\" audio=\"%s\" type=\"main\"></ae>", 
						m_iRecEventResView[i].GetStringValue(),
						m_iRecEventFpsView[i].GetIntValue(),
						m_iRecEventRateView[i].GetIntValue(),
						(m_iRecEventAudioiew[i].GetIntValue() == 0 ? "ON" : "OFF"));
				
				String strSub1 = "";
				if(bHasNormal)
				{
					strSub1 = String.format("<an res=\"%s\" fps=\"%d\" QoI=\"%d\" audio=\"%s\" type=\"main\"></an>",
							m_iRecNormalResView[i].GetStringValue(),
							m_iRecNormalFpsView[i].GetIntValue(),
							m_iRecNormalRateView[i].GetIntValue(),
							(m_iRecNormalAudioiew[i].GetIntValue() == 0 ? "ON" : "OFF"));
				}
				
				// Each item is keyed by the channel's nodeID in braces.
				String strItem = "<item id=\"{" + iEncodeInfo.nodeID + "}\">" + strSub + strSub1 + "</item>";
				strMessage = strMessage + strItem;
			}
		}
		strMessage += "</content>";
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4122, "editNodeEncodeInfo", strMessage);
		}
	}
	
	//save the current tab
	@Override
	public void SaveResponse() 
	{
		super.SaveResponse();
		
		// Only the tab on screen is saved; edits on other tabs were dropped when their views were
		// rebuilt.
		if(m_iLastMenuId == RECORD_MODEL)
		{
			SaveRecodeModel();
		}
		else if(m_iLastMenuId == RECORD_PARAMETER)
		{
			SaveRecodeParameter();
		}
		else if(m_iLastMenuId == RECORD_EVENT)
		{
			SaveRecordEvent();
		}
		else if(m_iLastMenuId == RECORD_TIMING)
		{
			SaveRecordTiming();
		}
		else if(m_iLastMenuId == RECORD_SUBSTREAM)
		{
			SaveRecordSubstream();
		}
	}

	//save model
	private void SaveRecodeModel()
	{
		// The drop value is an index into m_iRecModes. The checked box's index selects the auto
		// mode string, or the device's current one is kept if no box is checked.
		String strMode = m_iRecModes[m_iRecModeView.GetIntValue()];
		String strAutoMode = (m_iLastAutoRecView == null) ? m_iDistributeInfo.autoRecMode : m_iAutoRecModes[m_iLastAutoRecView.getId() - RECORD_MODEL_AUTO_RECMODE_ID];
		// The drop value is the duration itself, 0 standing for the manual entry.
		int iDuration = m_iUrgencyRecDurationView.GetIntValue();
		// Mode, auto mode and duration go in one editRecordDistributeInfo message.
		String strMessage = String.format("<content><recMode><mode>%s</mode><autoMode>%s</autoMode></recMode>"
				+ "<urgencyRecDuration>%d</urgencyRecDuration></content>", strMode, strAutoMode, iDuration);
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4120, "editRecordDistributeInfo", strMessage);
		}
	}

	//save parameter
	private void SaveRecodeParameter()
	{
		int iCount = m_iParamEncodeList.size();
		// No channels means no message at all, not even the shared settings.
		if(iCount == 0)
		{
			return;
		}
		
		String strMessage = String.format("<content type=\"list\" total=\"%d\">", iCount);
		for(int i = 0; i < iCount; i++)
		{
			CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iParamEncodeList.get(i);
			
			// per and post carry the selected pre and delay seconds for each channel, keyed by
			// nodeID in braces.
			String strItem = String.format("<item id=\"{%s}\"><rec per=\"%d\" post=\"%d\"/></item>",
					iEncodeInfo.nodeID,
					m_iPreTimeView[i].GetIntValue(),
					m_iDelayTimeView[i].GetIntValue());
			strMessage += strItem;
		}
		strMessage += "</content>";
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4126, "editNodeEncodeInfo", strMessage);
		}
		
		// Second message: the loop switch as true or false and the expiration in days, taken from
		// the first row since all rows share one value.
		strMessage = String.format(
				"<content><loopRecSwitch>%s</loopRecSwitch><expiration unit=\"d\">%d</expiration></content>",
				(m_iLoopRecView.GetCheckState() ? "true" : "false"),
				m_iExpirationView[0].GetIntValue());
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4124, "editRecordDistributeInfo", strMessage);
		}
	}

	//save record evevt
	private void SaveRecordEvent()
	{
		int iCount = m_iEventEncodeList.size();
		// The total attribute counts every row, including rows skipped below.
		String strMessage = String.format("<content type=\"list\" total=\"%d\">", iCount);
		
		for(int i = 0; i < iCount; i++)
		{
			int iEnable = 0;
			// Rows greyed for lacking resolutions are skipped.
			if(m_iEventResView[i].GetTriangleClickable())
			{
				iEnable = 1;
			}

			if(iEnable != 0)
			{
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iEventEncodeList.get(i);

				// The selected values go out as the channel's me element: res string, fps, QoI and
				// ON or OFF.
				String strSub = String.format("<me res=\"%s\" fps=\"%d\" QoI=\"%d\" audio=\"%s\" type=\"main\"></me>", 
						m_iEventResView[i].GetStringValue() ,
						m_iEventFpsView[i].GetIntValue(),
						m_iEventRateView[i].GetIntValue(),
						(m_iEventAudioiew[i].GetIntValue() == 0 ? "ON" : "OFF"));
				
				String strItem = "<item id=\"{" + iEncodeInfo.nodeID + "}\">" + strSub + "</item>";
				strMessage = strMessage + strItem;
			}
		}
		strMessage += "</content>";
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4128, "editNodeEncodeInfo", strMessage);
		}
	}

	//savec recode timming
	private void SaveRecordTiming()
	{
		int iCount = m_iTimeEncodeList.size();
		// Same message shape as the event save, built from the mn controls.
		String strMessage = String.format("<content type=\"list\" total=\"%d\">", iCount);
		
		for(int i = 0; i < iCount; i++)
		{
			int iEnable = 0;
			if(m_iTimeResView[i].GetTriangleClickable())
			{
				iEnable = 1;
			}
			
			if(iEnable != 0)
			{
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iTimeEncodeList.get(i);

				// The selected values go out as the channel's mn element.
				String strSub = String.format("<mn res=\"%s\" fps=\"%d\" QoI=\"%d\" audio=\"%s\" type=\"main\"></mn>", 
						m_iTimeResView[i].GetStringValue(),
						m_iTimeFpsView[i].GetIntValue(),
						m_iTimeRateView[i].GetIntValue(),
						(m_iTimeAudioiew[i].GetIntValue() == 0 ? "ON" : "OFF"));

				String strItem = "<item id=\"{" + iEncodeInfo.nodeID + "}\">" + strSub + "</item>";
				strMessage = strMessage + strItem;
			}
		}
		strMessage += "</content>";
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4130, "editNodeEncodeInfo", strMessage);
		}
	}

	//save record substream data
	private void SaveRecordSubstream()
	{
		int iCount = m_iSubEncodeList.size();
		// Same list shape, built from the substream controls.
		String strMessage = String.format("<content type=\"list\" total=\"%d\">", iCount);
		
		for(int i = 0; i < iCount; i++)
		{
			int iEnable = 0;
			if(m_iSubResView[i].GetTriangleClickable())
			{
				iEnable = 1;
			}
			
			if(iEnable != 0)
			{
				CONFIG_NODE_ENCODE_INFO iEncodeInfo = m_iSubEncodeList.get(i);

				// The sub element carries no audio or type attribute, matching the table's three
				// columns.
				String strSub = String.format("<sub res=\"%s\" fps=\"%d\" QoI=\"%d\"></sub>", 
						m_iSubResView[i].GetStringValue(),
						m_iSubFpsView[i].GetIntValue(),
						m_iSubRateView[i].GetIntValue());

				String strItem = "<item id=\"{" + iEncodeInfo.nodeID + "}\">" + strSub + "</item>";
				strMessage = strMessage + strItem;
			}
		}
		strMessage += "</content>";
		
		if(m_iParent != null)
		{
			m_iParent.RequestSaveConfigureItemParams(4132, "editNodeEncodeInfo", strMessage);
		}
	}
}
