/*
 * Builds and runs a three-tab recording settings page: main stream encoding per channel, basic
 * recording options, and on-screen text. SetupLayout draws the bottom tab bar and asks the parent
 * for capability items. Each reply comes back through Base_QueryConfigureParams, which hands every
 * item to OnConfigureCommand to fill the shared fields and then posts the current tab's tag to
 * m_iUIHandler; the handler builds the tab's views the first time and refreshes them afterwards.
 * Combo and checkbox listeners keep channel values within frame-rate, bitrate and resource limits,
 * sometimes by sending them to the device for a check and applying its reply. SaveResponse packs
 * the current tab's controls into one block-head plus item-head buffer, and DefaultResponse
 * requests the tab's items again with the default flag.
 */
package com.beldevo.configure;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.network.DeviceItem;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Only one tab's views exist at a time, under m_iBaseLayout. A tab's per-channel control arrays
 * stay allocated after switching away, but they then point at views that were removed. Code that
 * reads them should therefore only run while that tab is shown.
 */
public class RecordConfigure extends BaseConfigure
{	
	/**
	 * Null means the current tab has no views yet. m_iUIHandler uses that to choose between
	 * building and refreshing, and a tab switch sets it back to null.
	 */
	private AbsoluteLayout m_iBaseLayout;  // the base layout of the ui;
	/**
	 * Overlay that holds the OSD position editor; it is non-null only between PositionSetResponse
	 * and CancelPosition.
	 */
	AbsoluteLayout m_iAddUserLayout;	// the sub base layout of the ui;
	private ScrollView m_iPositionScrollView;	// the position scroll view;
	private CMSMenuBar m_iBottomTabBar; // bottom tab bar;
	/**
	 * Choose-all checkbox of the master stream tab. It stays null on device types that get no
	 * choose-all row, and SaveRecordSubstream then saves each channel's own values.
	 */
	private UICheckBox m_iAllCheckView; // the check all view
	private UICheckBox m_iBasicAll;
	private UICheckBox m_iOSDAllCheck;
	private UICheckBox m_iRecordAll;
	private UICheckBox m_iAudioAll;
	private UICheckBox m_iTimeAll;
	private UICheckBox m_iChannelNameAll;
	/**
	 * Scale factors against a 480 by 800 design size. A 960-wide page gives 2.0, so a 10-unit gap
	 * becomes 20 pixels.
	 */
	private float m_iWidthDensity;  // width Density
	private float m_iHeightDensity;  // height Density
	private int m_iViewHeight;		// page height
	private int m_iViewWidth;		// page width
	private DropView m_pResolutionAll;
	private DropView m_pFPSAll;
	private DropView m_pEncodeAll;
	private DropView m_pQualityAll;  
	private DropView m_pBitrateAll;
	/**
	 * Per-channel master stream combos, indexed by channel and sized to
	 * m_iParent.m_iTotalChannelCount when the tab is built.
	 */
	private DropView[] m_pResolutionCombo; 	   // combo box array;
	private DropView[] m_pEncodeCombo; 
	private DropView[] m_pFPSCombo; 
	private DropView[] m_pQualityCombo;
	private DropView[] m_pBitrateCombo;
	private UICheckBox[] m_iRecordView;
	/**
	 * Packed array: the index is the position among channels that have an audio box, not the
	 * channel number.
	 */
	private UICheckBox[] m_iAudioView;
	private DropView[] m_iBeforeAlarmView;
	private DropView[] m_iAfterAlarmView;
	private DropView m_iBeforeAlarmAll;
	private DropView m_iAfterAlarmAll;
	private DropView m_iExpiredDayAll;
	private DropView[] m_iExpiredDayView;
    private UICheckBox[] m_iChannelName;
    private TextView[] m_iChannelSet;
    private UICheckBox[] m_iTime;
    private TextView[] m_iTimeSet;
    private TextView m_iChannelAllSet;
    private TextView m_iTimeAllSet;
    private UICheckBox m_iRecycleRecSwitch;
	private TextView m_iUsedCIFText;
	/**
	 * Set from item 1033. While it is null, UpdateFPSArray leaves every frame-rate combo as it is.
	 */
	private NCFG_INFO_ENCODE_SPEC_FRAME_RATE m_iSpecREC;
	/**
	 * Parsed from the supported frame rate item. It supplies the resolution bitmask, the
	 * per-format default channel rates, the CIF rates and the total CIF budget.
	 */
	private NCFG_INFO_SUPPORT_FRAME_RATE m_iSupportFrameRate;
	private ArrayList<ComboItem> m_iResoluteList;
	private ArrayList<ComboItem> m_iFPSList;
	/**
	 * Same rates as m_iFPSList, but each label carries the channel count, e.g. "25*16", for the
	 * choose-all combo.
	 */
	private ArrayList<ComboItem> m_iAllFpsList;
	/**
	 * Holds 1 up to a quarter of the default channel rate, e.g. 1..6 for a default of 25.
	 */
	private ArrayList<ComboItem> m_iFPSSpecD1Array;		// d1 spec fps array;
	private ArrayList<ComboItem> m_iEncodeList;
	private ArrayList<ComboItem> m_iQualityList;
	private ArrayList<ComboItem> m_iBitrateList;
	/**
	 * Reduced rate lists that are filled only for certain device types in RecordSubstreamUI; they
	 * stay empty otherwise.
	 */
	private ArrayList<ComboItem> m_i1080PFPSList = null;
	private ArrayList<ComboItem> m_iTVI720PFPSList = null;
	private ArrayList<ComboItem> m_i1080AllFPSList = null;
	/**
	 * Holds only CBR. It is given to the IP channels of TVI, AHD and hybrid devices.
	 */
	private ArrayList<ComboItem> m_iIPEncodeList = null;
	
	/**
	 * Set from the max bitrate switch reply, where 1 means true. When false, the encode and
	 * bitrate columns are hidden and the page drops from five columns to three.
	 */
	private boolean m_iEncodeMaxbit = true;

	// sub item array
	private ENCODE_INFO m_iEncodeInfo[];
	
	/**
	 * Indexed by IP channel, counted from the first IP channel. Entries after a failed
	 * deserialization remain null.
	 */
	private NCFG_IPC_SUPPORT_ENCODE m_iIpcSupportEncode[] = null;
	
	/**
	 * Mixing device data: the encode values, the per-channel resolution ability (supVS bitmask)
	 * and the bitrate choices per resolution.
	 */
	private ENCODE_INFO_EX m_iMixDeviceEncode[] = null;
	private CHANNEL_RECP m_iMixDeviceChannelRecp[] = null;
	private VS_SUPBRR m_iMixDeviceSuppbrr[] = null;
	
	/**
	 * OSD entries in channel order. SavePosition edits x and y in place and SaveRecordOSD writes
	 * them back, so these lists, not the views, hold the positions.
	 */
	private ArrayList<OSD_INFO> m_CameraOSD;
	private ArrayList<OSD_INFO> m_TimestampOSD;
	/**
	 * Basic tab values in channel order, one 4-byte int each, from items 769 to 773; the hold time
	 * is in seconds.
	 */
	private ArrayList<Integer> m_lRecordEnable;
	private ArrayList<Integer> m_lPreAlarmRecTime;
	private ArrayList<Integer> m_lPostAlarmRecTime ;
	private ArrayList<Integer> m_lHoldRecTime;
	private ArrayList<Integer> m_lAudioRecEnable;
	
	/**
	 * Choice lists for the basic tab, rebuilt each time the tab is built; pPreTimeArray depends on
	 * m_lPreRecordMaxTime.
	 */
	private ArrayList<ComboItem> pPreTimeArray;
	private ArrayList<ComboItem> pPostTimeArray;
	private ArrayList<ComboItem> pExpiredDayArray;
	/**
	 * Every rate computation treats 0 as NTSC and any other value as PAL.
	 */
	private int m_lCurrentVideoFormat;
	private int m_lRecyleRecord;
	
	/**
	 * The last entry of each of these three lists is not offered as a choice; RecordSubstreamUI
	 * uses it as the choose-all default instead.
	 */
	private ArrayList<Integer> m_MinorQulityLevel;  // 1:lowest,2:lower,3:low,4:medium,5:higher,6:highest
	private ArrayList<Integer> m_MinorEncodeMode;	// 1:vbr,2:cbr
	private ArrayList<Integer>m_MinorBitrateRange;
	
	/**
	 * Filled asynchronously by the 5121 reply to RequestChannelEncInfo. Until it arrives, IP
	 * channels of hybrid-family devices keep the generic combo values.
	 */
	private NET_CHANNEL_ENC_INFO m_iChannelMainEncInfo[] = null;	// channel main encode info

	/**
	 * The Set button whose position editor is open. Its tag tells SavePosition which list and
	 * which channel to change.
	 */
	TextView pTouchView;								// the touch view
	/**
	 * Despite the names, m_iVerticalView edits x and m_iHorizontalView edits y.
	 */
	EditText m_iVerticalView;
	EditText m_iHorizontalView;
	
	/**
	 * The last tab whose data was requested. The start value of -1 makes the first click on any
	 * tab load it; clicking the same tab again does nothing.
	 */
	int iLastMenuTag = -1;
	
	/**
	 * Largest pre-alarm time, from item -998. It sets how many 5-step choices the basic tab
	 * offers.
	 */
	private int m_lPreRecordMaxTime;
	
	/**
	 * Tab tags double as m_iUIHandler message codes; UPDATE_SERVER_ENCODE_DATA_ID is the only
	 * message code that is not a tab.
	 */
	static final int TAB_MASTER_STREAM_ID = 0;
	static final int TAB_RECORD_BASIC_ID = 1;
	static final int TAB_OSD_ID = 2;
	static final int UPDATE_SERVER_ENCODE_DATA_ID = 3;
	
	/**
	 * Tags that ComboBoxNotify and CheckboxNotify route on. A per-channel tag is a base plus the
	 * channel index, so each band is 100 wide and each ...ALL_ID value sits just below its band.
	 */
	static final int MASTER_STREAM_CHOOSE_ALL_ID = 1003;
	static final int RECORD_BASIC_CHOOSE_ALL_ID = 1004;
	static final int OSD_CHOOSE_ALL_ID = 1005;
	static final int MASTER_STREAM_ENCODE_MODE_CHOOSE_ALL_ID = 1999;
	
	static final int MASTER_STREAM_ENCODE_MODE_ID = 2000;
	static final int MASTER_STREAM_RESOLUTION_CHOOSE_ALL_ID = 2099;
	static final int MASTER_STREAM_RESOLUTION_ID = 2100;
	static final int MASTER_STREAM_FPS_CHOOSE_ALL_ID = 2199;
	static final int MASTER_STREAM_FPS_ID = 2200;
	static final int MASTER_STREAM_BITRATE_CHOOSE_ALL_ID = 2299;
	static final int MASTER_STREAM_BITRATE_ID = 2300;
	
	/**
	 * Tags of the OK and Cancel buttons in the position editor.
	 */
	static final int SET_OK = 4097;
	static final int SET_CANCEL = 4098;
	
	/**
	 * Set buttons are tagged with these bases plus the channel index. Base plus the channel count
	 * marks the all-channels button, and the bases are 4096 apart.
	 */
	static final int OSD_CAMERANAME_SET_ID = 12289;
	static final int OSD_TIMESTAMP_SET_ID = 16385;
	
	/**
	 * Frame budget in CIF-frame units for the current video format, taken from the supported frame
	 * rate item.
	 */
	private int m_iTotalCIFResource;
	
	/**
	 * Read once in SetupLayout. Most branches treat TVI, AHD and hybrid together as one family.
	 */
	private boolean m_bMixingDevice = false;		// if current device is mixing device;
	private boolean m_bTVIDevice = false;
	private boolean m_bAHDDevice = false;
	private boolean m_bHybridDevice = false;
	private boolean m_bNVRDevice = false;
	/**
	 * True once a 1033 reply has been seen since the last normal request. A default request asks
	 * for 1033 again only while this is true.
	 */
	boolean m_bRecordStreamNeedSpec;
	
	/**
	 * Byte width of each int field written with ServerTool.le_int2byteArray.
	 */
	static final int SIZEOFINT = 4;
	
	public RecordConfigure(Context context, String name)
	{
		super(context, name);
		// Kept so SetupLayout can pass it to the layout helpers.
		mContext = context;
	}
	
	private Context mContext;
	/**
	 * Reads the device type flags, sizes the page from its layout params, builds the bottom tab
	 * bar and sends the first capability request. NVR devices other than server type 9 get no
	 * master stream tab, so the first tab is then record basic. The progress view stays up until a
	 * build method hides it after the reply.
	 */
	@Override
	public void SetupLayout() 
	{		
		m_bMixingDevice = m_iParent.getServerClient().getMixingDevice();
		m_bTVIDevice = m_iParent.getServerClient().GetTVIDevice();
		m_bAHDDevice = m_iParent.getServerClient().GetAHDDevice();
		m_bHybridDevice = m_iParent.getServerClient().GetHybridDevice();
		m_bNVRDevice = m_iParent.getServerClient().GetIsNVRDevice();
		
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		m_iWidthDensity = (float)m_iViewWidth / 480.0F;
		m_iHeightDensity = (float)m_iViewHeight / 800.0F;
		
		int iTabCount = 3;
		if( m_bNVRDevice && m_iParent.getServerClient().getServerType() != 9 ){ // no master stream tab
			iTabCount = 2;
		}
		
		// Tab width is the page width divided by the tab count. The bar is centered, so the
		// division remainder is split on both sides: e.g. 800 / 3 = 266, and 3 * 266 = 798 leaves
		// 1 pixel on each side.
		int tabarWidth = m_iViewWidth / iTabCount;
		int tabarHeight = DEFAULT_BOTTOM_BTN_HEIGHT;
		int tabarTop = m_iViewHeight - tabarHeight;
		
		AbsoluteLayout naviLayout = AddOneABSLayout(mContext, this, m_iViewWidth, tabarHeight, 0, tabarTop);
		AddBGImageToView(getContext(), naviLayout, R.drawable.tableback, m_iViewWidth, tabarHeight, 0, 0);
		m_iBottomTabBar = AddMenuBarToLayout(mContext, naviLayout, tabarWidth * iTabCount,  tabarHeight, (m_iViewWidth - tabarWidth * iTabCount) / 2, 0, 1);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(tabarWidth, tabarHeight);
		l.width = tabarWidth;
		l.height = tabarHeight;
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);
		
		CMSMenuBar.QTab tab;	
		if( !m_bNVRDevice || m_iParent.getServerClient().getServerType() == 9 ){
			tab = m_iBottomTabBar.newTab();
			tab.setText(getContext().getString(R.string.Configure_Record_UI_MasterSteam));
			tab.setTag(TAB_MASTER_STREAM_ID);
			tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab.setIcon(R.drawable.cfg_record_masterstream, R.drawable.cfg_record_masterstream);
			m_iBottomTabBar.addTab(tab);
		}
		
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_Record_UI_RecordBasic));
		tab.setTag(TAB_RECORD_BASIC_ID);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_record_basic, R.drawable.cfg_record_basic);
		m_iBottomTabBar.addTab(tab);
		
		tab = m_iBottomTabBar.newTab();
		tab.setText(getContext().getString(R.string.Configure_Record_UI_OSD));
		tab.setTag(TAB_OSD_ID);
		tab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab.setIcon(R.drawable.cfg_record_osd, R.drawable.cfg_record_osd);
		m_iBottomTabBar.addTab(tab);
		
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		
		// Selects the first tab added, which is record basic when the master stream tab was
		// skipped.
		m_iBottomTabBar.setSelectedTab(0);
		
		// Capability items asked for before any tab data. OnConfigureCommand reads the item id as
		// a short, so these ids come back negative, e.g. 64538 - 65536 = -998. The max bitrate
		// switch reply makes OnConfigureCommand request the shown tab's items in turn.
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(64539); // supported frame rate
		pConfigureList.add(64538); // max pre record time
		pConfigureList.add(64540); // quality levels
		pConfigureList.add(64541); // encode types
		pConfigureList.add(64542); // bitrate range
		pConfigureList.add(64561); // max bitrate switch
		
		if(m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
    	pConfigureList.clear();
    	
		// Stays up until m_iUIHandler has built the tab and a build method hides it.
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}
	
	// request data
	private void RequestConfigureItem(boolean bDefault)
	{
		// Requests the items the selected tab needs, chosen by device type. bDefault is passed on
		// to RequestConfigureItemParams; DefaultResponse sets it and tab clicks clear it. The
		// reply arrives in Base_QueryConfigureParams.
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();

		// The tab the bar reports as current; its tag decides which items are requested.
		CMSMenuBar.QTab BottomBarTab = m_iBottomTabBar.getTab();
		int itag = (Integer) BottomBarTab.getTag();
		
		switch(itag)
		{
		case TAB_MASTER_STREAM_ID:
			// Channel encode info is asked for only while m_iChannelMainEncInfo is null. The 5121
			// reply fills it and it is kept for later builds.
			if(m_bAHDDevice || m_bTVIDevice || m_bHybridDevice){
				if( m_iChannelMainEncInfo == null && m_iParent != null ) {
					m_iParent.RequestChannelEncInfo( 0 ); // request here for first time use
				}
			}
			
			pConfigureList.add(260); // video format
			
			// A normal request clears the flag, and only a 1033 reply sets it again. A later
			// default request therefore skips 1033 on devices that did not return it.
			if(!bDefault)
				m_bRecordStreamNeedSpec = false;
			
			// Mixing devices read their encode values as the extended item 1034, plus
			// per-resolution bitrates and per-channel ability. Hybrid-family devices read 1034
			// plus the IP camera limits, and all other devices read 1025.
			if( m_bMixingDevice )
			{
				if( ( bDefault && m_bRecordStreamNeedSpec ) || !bDefault )
					pConfigureList.add(1033); // spec frame rate

				pConfigureList.add(1034); // encode ex
				pConfigureList.add(1037); // supported bitrates
				pConfigureList.add(1038); // channel record ability
			}
			else if(m_bAHDDevice || m_bTVIDevice || m_bHybridDevice)		// hybrid device
			{
				if( ( bDefault && m_bRecordStreamNeedSpec ) || !bDefault )
					pConfigureList.add(1033);
				
				pConfigureList.add(1034);
				pConfigureList.add(1035); // ip camera supported encode
			}
			else
			{
				pConfigureList.add(1025); // encode
				
				if( ( bDefault && m_bRecordStreamNeedSpec ) || !bDefault )
					pConfigureList.add(1033);
			}
			break;
		// Recycle record, record enable, pre-alarm, post-alarm, hold time and audio enable,
		// matching the labels in OnConfigureCommand.
		case TAB_RECORD_BASIC_ID:
				pConfigureList.add(275);
				pConfigureList.add(769);
				pConfigureList.add(770);
				pConfigureList.add(771);
				pConfigureList.add(772);
				pConfigureList.add(773);
			break;
		// Time stamp OSD and camera name OSD.
		case TAB_OSD_ID:	
			pConfigureList.add(529);
			pConfigureList.add(530);
			break;
		default:
			break;
		}
		
		if(m_iParent != null)
				m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
    	pConfigureList.clear();
	}
	     
	// record of the sub stream UI
	private void RecordSubstreamUI()
	{
		// Builds the master stream tab from the fields OnConfigureCommand filled: a header row,
		// one row of combos per channel, an optional choose-all row, then the choice lists and
		// current values. It needs m_MinorEncodeMode, m_MinorQulityLevel and m_MinorBitrateRange
		// already parsed. Non-mixing devices also need m_iSupportFrameRate.
		if(null != m_iBaseLayout)
        {
            m_iBaseLayout.removeAllViews();
            removeView(m_iBaseLayout);
            m_iBaseLayout = null;
        }
		// The parent's channel count is overwritten by the 1025 reply and the hybrid 1034 reply
		// with the number of entries received.
		int iCount = m_iParent.m_iTotalChannelCount;
		
		int viewTop = m_iSubConfTopPosition;
		int viewHeight = m_iViewHeight - viewTop - m_iBottomTabBar.getLayoutParams().height;		
		// create base layout;
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, viewHeight, 0,viewTop);
		// create title layout;
	
		int DEFAULT_LEFT = ( int ) ( 10 * m_iWidthDensity );
		// On a 480-wide page with density 1, the nav column is 48 and its left offset 9. Each of
		// five columns is then (480 - 48 - 9) / 5 - 10 = 74 pixels wide; with three columns, each
		// is 423 / 3 - 10 = 131.
		int iNaviTextWidth = (int) (0.1 * m_iViewWidth);
		int iNaviTextHeight = (int) ( 30 * m_iHeightDensity );
		int iTopGap  =( int ) ( 10 * m_iHeightDensity );
		
		int iNaviTextLeft = (int) (0.2 * iNaviTextWidth) ;
		int iViewWidth = (m_iViewWidth - iNaviTextWidth - iNaviTextLeft) / 5 - DEFAULT_LEFT ; // the width of each view;
		if(!m_iEncodeMaxbit)
			iViewWidth = (m_iViewWidth - iNaviTextWidth - iNaviTextLeft) / 3 - DEFAULT_LEFT ; // the width of each view;
			
		int iViewHeight = (int) ( 50 * m_iHeightDensity ); // view height
		
		int iDropViewWidth = iViewWidth;
		int iDropViewHeight = (int) ( 100 * m_iHeightDensity ); // view height
		
		int iViewLeft = iNaviTextWidth;
		int fTopPosition = 0;
		
		int usedCIFWidth = (int)( 200 * m_iWidthDensity);
		int usedCIFHeight = (int) ( 30 * m_iHeightDensity);
		int usedCIFLeft = m_iViewWidth - usedCIFWidth - DEFAULT_LEFT;
		int usedCIFTop = (int) ( 10 * m_iHeightDensity );
		
		// used CIF text;
		m_iUsedCIFText = AddTextViewToLayOut(getContext(), m_iBaseLayout,
				"", m_iViewWidth, usedCIFHeight, 0, 0, 1 );
		m_iUsedCIFText.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		m_iUsedCIFText.setPadding( 0, 0, 5, 0 );
		
		// With server-side checking, the remaining-resource text is created but kept invisible.
		if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK )
		{
			m_iUsedCIFText.setVisibility(View.INVISIBLE); // just not show the resource;
		}
		
		// Channel Title
		fTopPosition += usedCIFHeight;
		// Text Title;
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_Channel),
				 iNaviTextWidth, iNaviTextHeight * 2, 0, fTopPosition, 1).setGravity(Gravity.CENTER);
		
		// resolution title text
		int iNaviCount = 0;
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_Resolution),
				iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT * 2, fTopPosition, 1).setGravity(Gravity.CENTER);
		++iNaviCount;
		// fps	
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_FPS),
				iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount, fTopPosition, 1).setGravity(Gravity.CENTER);
		++iNaviCount;
		
		// encode
		if(m_iEncodeMaxbit)
		{
			AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_Encode),
					iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount, fTopPosition, 1).setGravity(Gravity.CENTER);
			++iNaviCount;
		}
		
		// quality
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_Quality),
				iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount, fTopPosition, 1).setGravity(Gravity.CENTER);		
		++iNaviCount;
		// bit rate		
		if(m_iEncodeMaxbit)
		{
			AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_MS_Bitrate),
					iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount, fTopPosition, 1).setGravity(Gravity.CENTER);
			++iNaviCount;
		}
		
		// page subtitle + childtitle
		fTopPosition += iNaviTextHeight * 2;
		// Rows scroll under a fixed header, and row positions restart at 0 inside the scroll
		// content.
		ScrollView m_iSubstreamScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth,viewHeight - fTopPosition, 0, fTopPosition, 1);
		AbsoluteLayout layout = AddOneABSLayout(getContext(), m_iSubstreamScrollView, m_iViewWidth,viewHeight - fTopPosition, 0, 0);
		fTopPosition = 0;
		
		m_pResolutionCombo = new DropView[iCount];
		m_pFPSCombo = new DropView[iCount];
		m_pEncodeCombo = new DropView[iCount];
		m_pQualityCombo = new DropView[iCount];
		m_pBitrateCombo = new DropView[iCount];
		
		// Each row's combos are tagged base + i, so ComboBoxNotify can recover the channel from
		// the tag.
		for(int i=0; i<iCount; i++)
		{
			// channel
			iNaviCount = 0;
			AddTextViewToLayOut(getContext(), layout, new StringBuilder().append(i+1).toString(),
					iNaviTextWidth, iViewHeight,  0, fTopPosition, 1 ).setGravity(Gravity.CENTER);
			
			// resolution
			m_pResolutionCombo[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							fTopPosition, 1, 1);
			++iNaviCount;
			m_pResolutionCombo[i].setItemInterface(m_iDropViewClick);
			m_pResolutionCombo[i].setTag( MASTER_STREAM_RESOLUTION_ID + i );
			
			// FPS
			m_pFPSCombo[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							fTopPosition, 1, 1);
			++iNaviCount;
			m_pFPSCombo[i].setItemInterface(m_iDropViewClick);
			m_pFPSCombo[i].setTag( MASTER_STREAM_FPS_ID + i );
			
			// encode
			m_pEncodeCombo[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							fTopPosition, 1, 1);
			if(m_iEncodeMaxbit)
			{
				++iNaviCount;
			}
			
			m_pEncodeCombo[i].setItemInterface(m_iDropViewClick);
			m_pEncodeCombo[i].setTag( MASTER_STREAM_ENCODE_MODE_ID + i );

			// quality
			m_pQualityCombo[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							fTopPosition, 2, 1);
			++iNaviCount;
			m_pQualityCombo[i].setItemInterface(m_iDropViewClick);
			m_pQualityCombo[i].SetTriangleClickable(false);
			// Quality combos carry the bare channel index as tag. That value falls in none of
			// ComboBoxNotify's bands, so a quality change triggers no follow-up.
			m_pQualityCombo[i].setTag(i);
		
			// bitrate
			m_pBitrateCombo[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							fTopPosition, 2, 1);
			m_pBitrateCombo[i].setItemInterface(m_iDropViewClick);
			m_pBitrateCombo[i].setTag( MASTER_STREAM_BITRATE_ID + i );
			
			if(m_iEncodeMaxbit)
			{
				++iNaviCount;
			}
			
			// Three-column mode makes resolution and quality non-clickable and hides encode and
			// bitrate, leaving only FPS changeable per channel.
			if( !m_iEncodeMaxbit )
			{
				m_pResolutionCombo[i].SetTriangleClickable(false);
				m_pQualityCombo[i].SetTriangleClickable(false);
				m_pEncodeCombo[i].setVisibility(View.INVISIBLE);
				m_pBitrateCombo[i].setVisibility(View.INVISIBLE);
			}
			fTopPosition += iTopGap + iViewHeight;
			
		}
		
		//all;
		int allViewTop = fTopPosition;
		// The choose-all row is built only for device types other than 2708, mixing, TVI and AHD.
		// Hybrid devices get the row, but its combos receive values only in the block further
		// down, which skips hybrid devices as well.
		if( !m_iParent.getServerClient().is2708Device()  && !m_bMixingDevice && !m_bTVIDevice && !m_bAHDDevice )
		{
			iNaviCount = 0;
			AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll),
					iNaviTextWidth, iViewHeight, 0, allViewTop, 1);
			allViewTop += iViewHeight;		
			// The checkbox sits one row below its label. Its delegate turns clicking off for the
			// per-channel combos and on for these all-channel combos, which start non-clickable.
			m_iAllCheckView = AddCheckBoxToLayout(getContext(), layout, "", false,
					iNaviTextWidth, iViewHeight, 3, allViewTop, 1);
			m_iAllCheckView.SetDelegate(m_iCheckClick);
			 		
			// resoulution
			m_pResolutionAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							allViewTop, 1, 1);
			++iNaviCount;
			m_pResolutionAll.setItemInterface(m_iDropViewClick);
			m_pResolutionAll.SetTriangleClickable(false);
			m_pResolutionAll.setTag(MASTER_STREAM_RESOLUTION_CHOOSE_ALL_ID);
			
			// fps
			m_pFPSAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							allViewTop, 1, 1);
			++iNaviCount;
			m_pFPSAll.setItemInterface(m_iDropViewClick);
			m_pFPSAll.SetTriangleClickable(false);
			m_pFPSAll.setTag(MASTER_STREAM_FPS_CHOOSE_ALL_ID);
			
			// encode type
			m_pEncodeAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							allViewTop, 1, 1);
			if(m_iEncodeMaxbit)
			{
				++iNaviCount;
			}
			
			m_pEncodeAll.setItemInterface(m_iDropViewClick);
			m_pEncodeAll.setTag(MASTER_STREAM_ENCODE_MODE_CHOOSE_ALL_ID);
			m_pEncodeAll.SetTriangleClickable(false);
			
			// quality
			m_pQualityAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							allViewTop, 2, 1);
			++iNaviCount;
			m_pQualityAll.setItemInterface(m_iDropViewClick);
			m_pQualityAll.SetTriangleClickable(false);
			// Tagged with the channel count, which matches no ComboBoxNotify band.
			m_pQualityAll.setTag(iCount);
			
			// bitrate
			m_pBitrateAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
					iDropViewWidth, iDropViewHeight, true, iViewLeft + DEFAULT_LEFT + ( DEFAULT_LEFT + iViewWidth ) * iNaviCount,
							allViewTop, 2, 1);
			if(m_iEncodeMaxbit)
			{
				++iNaviCount;
			}
			
			m_pBitrateAll.setItemInterface(m_iDropViewClick);
			m_pBitrateAll.SetTriangleClickable(false);
			m_pBitrateAll.setTag( MASTER_STREAM_BITRATE_CHOOSE_ALL_ID);
			
			if( !m_iEncodeMaxbit )
			{
				m_pEncodeAll.setVisibility(View.INVISIBLE);
				m_pBitrateAll.setVisibility(View.INVISIBLE);
			}
		}		
		// An empty 200-pixel filler below the last row extends the scrollable content.
		AddTextViewToLayOut(getContext(), layout, "", m_iViewWidth, 200, 0, allViewTop + iViewHeight, 1);
		
		// compose the combobox value;
		m_iResoluteList = new ArrayList< ComboItem >();
		m_iFPSList = new ArrayList< ComboItem >();
		m_iAllFpsList = new ArrayList< ComboItem >();
		m_iEncodeList = new ArrayList< ComboItem >();
		m_iQualityList = new ArrayList< ComboItem >();
		m_iBitrateList = new ArrayList< ComboItem >();
		m_i1080PFPSList = new ArrayList< ComboItem >();
		m_iTVI720PFPSList = new ArrayList< ComboItem >();
		m_i1080AllFPSList = new ArrayList< ComboItem >();		// all
		m_iIPEncodeList = new ArrayList< ComboItem >();
		
		// Encode choices come from the first entry of the encode type reply, read as a bitmask:
		// bit 1 is VBR and bit 2 is CBR, so 3 offers both. With one entry or none, no encode
		// choices are built.
		if( m_MinorEncodeMode.size() > 1 )
		{
			int encode = m_MinorEncodeMode.get(0);
			if( ( encode & 1 ) == 1 ){ // vbr
				ComboItem pItem = new ComboItem();
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_VBR);
				pItem.iItemValue = 1;
				m_iEncodeList.add(pItem);
			}
			
			if( ( encode & 2 ) == 2 ) // cbr
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_CBR);
				pItem.iItemValue = 2;
				m_iEncodeList.add(pItem);
			}
		}
		
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_CBR);
			pItem.iItemValue = 2;
			m_iIPEncodeList.add(pItem);
		}
		
		// Maps each level from 1 to 6 to its label, and an unknown level produces no item. The
		// last entry is skipped: e.g. [6,5,4,3,2,1,4] gives six choices and later makes 4 the
		// choose-all default.
		for( int z = 0; z < m_MinorQulityLevel.size(); z++ ){
			int quality = m_MinorQulityLevel.get(z);
			ComboItem pItem = new ComboItem();
			if( quality == 6 ){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Highest);
				pItem.iItemValue = 6;
			}else if(quality == 5){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Higher);
				pItem.iItemValue = 5;
			}else if( quality == 4){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Medium);
				pItem.iItemValue = 4;
			}else if( quality == 3){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Low);
				pItem.iItemValue = 3;
			}else if( quality == 2){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Lower);
				pItem.iItemValue = 2;
			}else if( quality == 1){
				pItem.iItemString = getContext().getString(R.string.Configure_Network_SB_Quality_Lowest);
				pItem.iItemValue = 1;
			}
			if( z != ( m_MinorQulityLevel.size() - 1 ) ){
				if( pItem.iItemString != null ){
					m_iQualityList.add(pItem);
				}
			}
		}
		
		// All entries but the last become "<n>kbps" choices, and the last is the choose-all
		// default. E.g. [512,1024,2048,1024] offers 512, 1024 and 2048.
		for( int i = 0; i < m_MinorBitrateRange.size(); i++ )
		{
			int bitrate = m_MinorBitrateRange.get(i);
			
			if( ( m_MinorBitrateRange.size() - 1 ) != i )
			{
				ComboItem cItem = new ComboItem();
				cItem.iItemString = new StringBuilder().append(bitrate).append("kbps").toString();
				cItem.iItemValue = bitrate;
				m_iBitrateList.add(cItem);
			}
		}

		boolean bPAL = (m_lCurrentVideoFormat == 0) ? false : true;
		// Non-mixing devices take their choices from the device-wide resolution bitmask, in bit
		// order. E.g. dwResolution 42 (2 + 8 + 32) yields CIF, D1 and 720P.
		if( !m_bMixingDevice ){
			if( (m_iSupportFrameRate.dwResolution & 1) == 1 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "QCIF";
				pItem.iItemValue = 1;
				m_iResoluteList.add(pItem);
			}
			if( (m_iSupportFrameRate.dwResolution & 2) == 2 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "CIF";
				pItem.iItemValue = 2;
				m_iResoluteList.add(pItem);
			}
			if( (m_iSupportFrameRate.dwResolution & 4) == 4 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "HD1";
				pItem.iItemValue = 4;
				m_iResoluteList.add(pItem);
			}
			if( (m_iSupportFrameRate.dwResolution & 8) == 8 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "D1";
				pItem.iItemValue = 8;
				m_iResoluteList.add(pItem);
			}
			if( (m_iSupportFrameRate.dwResolution & 16) == 16 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "1080P";
				pItem.iItemValue = 16;
				m_iResoluteList.add(pItem);
			}
			if( (m_iSupportFrameRate.dwResolution & 32) == 32 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "720P";
				pItem.iItemValue = 32;
				m_iResoluteList.add(pItem);
			}
			if ( ( m_iSupportFrameRate.dwResolution & 64 ) == 64 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "960H";
				pItem.iItemValue = 64;
				m_iResoluteList.add( pItem );
			}
			
			if ( (m_iSupportFrameRate.dwResolution & 16384) == 16384 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = "1080PLITE";
				pItem.iItemValue = 16384;
				m_iResoluteList.add( pItem );
			}
			
			// Without the max bitrate switch, a device with 16 or more channels is offered CIF
			// only, if CIF is supported at all.
			if( !m_iEncodeMaxbit && iCount >= 16 )
			{
				m_iResoluteList.clear();
				if( (m_iSupportFrameRate.dwResolution & 2) == 2 )
				{
					ComboItem pItem = new ComboItem();
					pItem.iItemString = "CIF";
					pItem.iItemValue = 2;
					m_iResoluteList.add(pItem);
				}
				
			}
			
			// fps
			for( int i=0; i<(bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc); i++ )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = new StringBuilder().append(i+1).toString();
				pItem.iItemValue = i+1;
				m_iFPSList.add(pItem);
				ComboItem aItem = new ComboItem();
				aItem.iItemString = new StringBuilder().append(i+1).append("*")
						.append(m_iParent.m_iTotalChannelCount).toString();
				aItem.iItemValue = i+1;
				m_iAllFpsList.add(aItem);
			}
			// 2716XDM devices override the rates with 1 to 25 (PAL) or 1 to 30 (NTSC). The first
			// 15 of these items also go into the 1080P lists.
			if( m_iParent.getServerClient().is2716XDMDevice() )
			{
				m_iFPSList.clear();
				m_iAllFpsList.clear();
				for( int i=0; i<(bPAL ? 25 : 30); i++ )
				{
					ComboItem pItem = new ComboItem();
					pItem.iItemString = new StringBuilder().append(i+1).toString();
					pItem.iItemValue = i+1;
					m_iFPSList.add(pItem);
					ComboItem aItem = new ComboItem();
					aItem.iItemString = new StringBuilder().append(i+1).append("*")
							.append(m_iParent.m_iTotalChannelCount).toString();
					aItem.iItemValue = i+1;
					m_iAllFpsList.add(aItem);
					if( i < 15 )
					{
						m_i1080PFPSList.add(pItem);
						m_i1080AllFPSList.add(aItem);
					}
				}
			}
			
			// Hybrid-family devices get a full-rate list for 720P and 960H and a shorter list for
			// 1080P, 1 to 12 (PAL) or 1 to 15 (NTSC).
			if( m_bTVIDevice || m_bAHDDevice || m_bHybridDevice )
			{
				for( int i = 0; i < ( bPAL ? 25 : 30 ); i++ )
				{
					ComboItem pItem = new ComboItem();
					pItem.iItemString = new StringBuilder().append( i + 1 ).toString();
					pItem.iItemValue = i + 1;
					m_iTVI720PFPSList.add( pItem );
				}
				
				for( int i = 0; i < ( bPAL ? 12 : 15 ); i++ )
				{
					ComboItem pItem = new ComboItem();
					pItem.iItemString = new StringBuilder().append( i + 1 ).toString();
					pItem.iItemValue = i + 1;
					m_i1080PFPSList.add( pItem );
				}
			}
			
			// Quarter-rate list: default rates of 25 and 30 give 1..6 and 1..7.
			m_iFPSSpecD1Array = new ArrayList<ComboItem>();
			for( int i = 0 ; i < ( bPAL ? m_iSupportFrameRate.defauChnnRateNumPal / 4 : m_iSupportFrameRate.defauChnnRateNumNtsc / 4 ) ; i++ )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemValue = i + 1;
				pItem.iItemString = "" + pItem.iItemValue;
				m_iFPSSpecD1Array.add( pItem );
			}

			m_iTotalCIFResource = bPAL ? m_iSupportFrameRate.totalRatePalOnCif : m_iSupportFrameRate.totalRateNtscOnCif;
			
			for( int i=0; i<m_iParent.m_iTotalChannelCount; i++)
			{
				// On 2708 devices, the first four channels choose between 720P and 1080P, and the
				// rest can only use D1.
				if( m_iParent.getServerClient().is2708Device() )
				{
					ArrayList<ComboItem> pResoluteList = new ArrayList< ComboItem >();
					if( i < 4 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "720P";
						pItem.iItemValue = 32;
						pResoluteList.add( pItem );
						
						ComboItem pItemEx = new ComboItem();
						pItemEx.iItemString  = "1080P";
						pItemEx.iItemValue = 16;
						pResoluteList.add( pItemEx );
					}
					else
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "D1";
						pItem.iItemValue = 8;
						pResoluteList.add( pItem );
					}
					
					m_pResolutionCombo[i].setValues(pResoluteList);
				}
				else
				{
					m_pResolutionCombo[i].setValues(m_iResoluteList);
				}
				
				m_pFPSCombo[i].setValues(m_iFPSList);
				m_pEncodeCombo[i].setValues(m_iEncodeList);
				m_pQualityCombo[i].setValues(m_iQualityList);
				m_pBitrateCombo[i].setValues(m_iBitrateList);
			}
			// Current values are applied only when the encode reply has one entry per channel;
			// otherwise no current values are set here.
			if(m_iEncodeInfo != null && m_iEncodeInfo.length == iCount)
			{
				for(int i=0; i<iCount; i++ )
				{
					if( m_iParent.getServerClient().is2716XDMDevice() ) // 2716XDM
					{
						if( m_iEncodeInfo[i].resolution == 16 )
						{
							m_pFPSCombo[i].setValues(m_i1080PFPSList);
						}
					}
					
					// hybrid
					if( m_bTVIDevice || m_bAHDDevice || m_bHybridDevice )
					{
						// Hybrid rate lists follow the current resolution: 1080P gets the shorter
						// list and 720P and 960H the full list. An IP channel at 720P is switched
						// back to the shorter list.
						if( m_iEncodeInfo[i].resolution == 16 )
						{
							m_pFPSCombo[i].setValues( m_i1080PFPSList );
						}
						
						if( ( m_iEncodeInfo[i].resolution == 32 ||
								m_iEncodeInfo[i].resolution == 64 ) )
						{
							m_pFPSCombo[i].setValues( m_iTVI720PFPSList );
							if( i >= m_iParent.m_localVideoInputNum && m_iEncodeInfo[i].resolution == 32 )
							{
								m_pFPSCombo[i].setValues( m_i1080PFPSList );
							}
						}
						
						// for IP channel combo box value
						if( i  >= m_iParent.m_localVideoInputNum )
						{
							m_pEncodeCombo[i].setValues( m_iIPEncodeList );
							
							if( m_iChannelMainEncInfo != null )
							{
								for( int chnn = 0; chnn < m_iChannelMainEncInfo.length; chnn++ )
								{
									NET_CHANNEL_ENC_INFO iChannInfo = m_iChannelMainEncInfo[chnn];
									if( iChannInfo.chnn == i )
									{
										ArrayList<ComboItem>iResoluteList = new ArrayList<ComboItem>();
										for( int j = 0; j < iChannInfo.info.length; j++ )
										{
											EncodeInfo info = iChannInfo.info[j];
											if( info != null && info.videoSize != 0 )
											{
												ComboItem pItem = new ComboItem();
												pItem.iItemString = GetVideoSizeText(info.videoSize);
												pItem.iItemValue = info.videoSize;
												iResoluteList.add( pItem );
												
												// current resolution combox
												if( m_iEncodeInfo[i].resolution == info.videoSize )
												{
													ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
													ArrayList<ComboItem>iBitrateList = new ArrayList<ComboItem>();
													
													for( int rate = 0; rate < info.ucRate; rate++ )
													{
														ComboItem item = new ComboItem();
														item.iItemString = String.valueOf( rate + 1 );
														item.iItemValue = rate + 1;
														iRateList.add( item );
													}
													
													for( int bitrate = 0; bitrate < m_iBitrateList.size(); bitrate++ )
													{
														ComboItem item = m_iBitrateList.get( bitrate );
														if( item.iItemValue <= info.maxBitRate )
														{
															iBitrateList.add( item );
														}
													}
													
													m_pFPSCombo[i].setValues( iRateList );
													m_pBitrateCombo[i].setValues( iBitrateList );
												}
											}
										}
										
										m_pResolutionCombo[i].setValues( iResoluteList );
										break;
									}
								}
							}
						}
					}

					// Quality is clickable only for VBR (bit 1); CBR (bit 2) turns clicking off.
					if( m_iEncodeMaxbit )
					{
						if( ( m_iEncodeInfo[i].encodeType & 1 ) == 1 )
						{
							m_pQualityCombo[i].SetTriangleClickable(true);
						}	
						else if( ( m_iEncodeInfo[i].encodeType & 2 ) == 2 )
						{
							m_pQualityCombo[i].SetTriangleClickable(false);
						}
					}
					
					// The resolution must be set before UpdateFPSArray, which reads it to pick the
					// rate list. The rate is set after it, since UpdateFPSArray may replace the
					// list.
					m_pResolutionCombo[i].SetIntValue(m_iEncodeInfo[i].resolution);
					
					// Hybrid-family rate lists were already chosen above, so UpdateFPSArray is
					// skipped for them.
					if( !m_bTVIDevice && !m_bAHDDevice && !m_bHybridDevice )
					{
						UpdateFPSArray(m_pResolutionCombo[i], m_pFPSCombo[i], i );
					}
					
					m_pEncodeCombo[i].SetIntValue(m_iEncodeInfo[i].encodeType);
					m_pFPSCombo[i].SetIntValue(m_iEncodeInfo[i].rate );
					m_pQualityCombo[i].SetIntValue(m_iEncodeInfo[i].quality );
					m_pBitrateCombo[i].SetIntValue(m_iEncodeInfo[i].hBitStream );
				}
			}
			// Choose-all values: the device's default resolution and rate, plus the last entry of
			// each reply list.
			if( !m_iParent.getServerClient().is2708Device() && !m_bTVIDevice && !m_bAHDDevice && !m_bHybridDevice)
			{
				m_pResolutionAll.setValues(m_iResoluteList);
				m_pResolutionAll.SetIntValue(m_iSupportFrameRate.defaResolution);
				m_pFPSAll.setValues(m_iAllFpsList);
				m_pFPSAll.SetIntValue(bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc);
				m_pEncodeAll.setValues(m_iEncodeList);
				m_pEncodeAll.SetIntValue(m_MinorEncodeMode.get( m_MinorEncodeMode.size() -1 ));
				m_pQualityAll.setValues(m_iQualityList);
				m_pQualityAll.SetIntValue( m_MinorQulityLevel.get( m_MinorQulityLevel.size() - 1 ) );
				m_pBitrateAll.setValues(m_iBitrateList);
				m_pBitrateAll.SetIntValue( m_MinorBitrateRange.get( m_MinorBitrateRange.size() - 1 ) );
				
				// update fps array
				UpdateFPSArray(m_pResolutionAll, m_pFPSAll, -1 );
			}
		}
		else
		{
			// Mixing devices take each channel's resolutions from its own supVS bitmask in the
			// 1038 reply, using the same bit meanings as dwResolution up to 960H. The loop indexes
			// that array by channel, so it needs one entry per channel.
			if( m_iSupportFrameRate != null )
			{
				m_iTotalCIFResource = bPAL ? m_iSupportFrameRate.totalRatePalOnCif : m_iSupportFrameRate.totalRateNtscOnCif;

				for( int i = 0; i < iCount; i++ )
				{				
					// compose the resolution combobox array
					ArrayList<ComboItem> iResoluteList = new ArrayList< ComboItem >();
					ArrayList<ComboItem> iFpsList = new ArrayList< ComboItem >();
					
					if( ( m_iMixDeviceChannelRecp[i].supVS & 1 ) == 1 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "QCIF";
						pItem.iItemValue = 1;
						iResoluteList.add(pItem);
					}
					
					if( ( m_iMixDeviceChannelRecp[i].supVS & 2 ) == 2 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "CIF";
						pItem.iItemValue = 2;
						iResoluteList.add(pItem);
					}
					
					if( ( m_iMixDeviceChannelRecp[i].supVS & 4 ) == 4 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "HD1";
						pItem.iItemValue = 4;
						iResoluteList.add(pItem);
					}
					
					if( ( m_iMixDeviceChannelRecp[i].supVS & 8 ) == 8 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "D1";
						pItem.iItemValue = 8;
						iResoluteList.add(pItem);
					}
				
					if( ( m_iMixDeviceChannelRecp[i].supVS & 16 ) == 16 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "1080P";
						pItem.iItemValue = 16;
						iResoluteList.add(pItem);
					}
					
					if( ( m_iMixDeviceChannelRecp[i].supVS & 32 ) == 32 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "720P";
						pItem.iItemValue = 32;
						iResoluteList.add(pItem);
					}
					
					if( ( m_iMixDeviceChannelRecp[ i ].supVS & 64 ) == 64 )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = "960H";
						pItem.iItemValue = 64;
						iResoluteList.add( pItem );
					}
					
					// Same CIF-only rule as for non-mixing devices, applied per channel.
					if( !m_iEncodeMaxbit && iCount >= 16 )
					{
						iResoluteList.clear();
						if( ( m_iMixDeviceChannelRecp[i].supVS & 2 ) == 2 )
						{
							ComboItem pItem = new ComboItem();
							pItem.iItemString = "CIF";
							pItem.iItemValue = 2;
							iResoluteList.add(pItem);
						}		
					}
					// compose the fps combobox array
					for( int j = 0; j < (bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc); j++ )
					{
						ComboItem pItem = new ComboItem();
						pItem.iItemString = new StringBuilder().append(j+1).toString();
						pItem.iItemValue = j + 1;
						iFpsList.add(pItem);
					}
					
					if( m_iEncodeMaxbit )
					{
						if( ( m_iMixDeviceEncode[i].encodeType & 1 ) == 1 )
						{
							m_pQualityCombo[i].SetTriangleClickable(true);
						}	
						else if( ( m_iMixDeviceEncode[i].encodeType & 2 ) == 2 )
						{
							m_pQualityCombo[i].SetTriangleClickable(false);
						}
					}
					
					m_pResolutionCombo[i].setValues(iResoluteList);
					m_pFPSCombo[i].setValues(iFpsList);
					m_pEncodeCombo[i].setValues(m_iEncodeList);
					m_pQualityCombo[i].setValues(m_iQualityList);
					m_pBitrateCombo[i].setValues(m_iBitrateList);
				}
			}
			
			// For current mixing values, the rate is applied after UpdateFPSArray. The bitrate
			// list is narrowed with UpdateBitrateCombox for the channel's resolution before its
			// value is set.
			if( m_iMixDeviceEncode != null )
			{
				for( int i = 0; i < iCount; i++ )
				{
					m_pResolutionCombo[i].SetIntValue(m_iMixDeviceEncode[i].resolution);
					UpdateFPSArray(m_pResolutionCombo[i], m_pFPSCombo[i], i );
					m_pEncodeCombo[i].SetIntValue(m_iMixDeviceEncode[i].encodeType);
					m_pFPSCombo[i].SetIntValue(m_iMixDeviceEncode[i].rate );
					
					if( m_iParent.getServerClient().is2716XDMDevice() ) // 2716XDM
					{
						if( m_iMixDeviceEncode[i].resolution == 16)
						{
							m_pFPSCombo[i].setValues(m_i1080PFPSList);
						}
					}
					
					if( m_iEncodeMaxbit )
					{
						if( ( m_iMixDeviceEncode[i].encodeType & 1 ) == 1 )
						{
							m_pQualityCombo[i].SetTriangleClickable(true);
						}	
						else if( ( m_iMixDeviceEncode[i].encodeType & 2 ) == 2 )
						{
							m_pQualityCombo[i].SetTriangleClickable(false);
						}
					}
					m_pQualityCombo[i].SetIntValue(m_iMixDeviceEncode[i].quality );
					m_pBitrateCombo[i].setValues(UpdateBitrateCombox( m_pResolutionCombo[i].GetIntValue() ));
					m_pBitrateCombo[i].SetIntValue(m_iMixDeviceEncode[i].hBitStream );
				}
			}
		}
		// Local channels of hybrid-family devices keep a fixed resolution, and
		// EnabledDefaultButton(false) is applied; the other two tabs call it with true when they
		// are built.
		if( m_bTVIDevice || m_bAHDDevice || m_bHybridDevice) // local channel resolution is fixed
		{
			for( int i = 0; i < m_iParent.m_localVideoInputNum; i++ )
			{
				m_pResolutionCombo[i].SetTriangleClickable(false);
			}
			EnabledDefaultButton( false );
		}
		
		// Recomputes the remaining-resource text. This can also lower channel 0's rate if the
		// budget is exceeded.
		if( m_iParent.getServerClient().isNeedShowFrameResource() )
		{
			AutoResizeSet(0, false);
		}
		
		HideProgressView(this);
	}
	
	/**
	 * Label for a single resolution bit. Combined or unlisted values, such as 16384, give an empty
	 * string.
	 */
	private String GetVideoSizeText( int iVideoSize  )
	{
		String strVideoSize = "";
		switch( iVideoSize )
		{
		case 1:
			strVideoSize = "QCIF";
			break;
		case 2:
			strVideoSize = "CIF";
			break;
		case 4:
			strVideoSize = "HD1";
			break;
		case 8:
			strVideoSize = "D1";
			break;
		case 16:
			strVideoSize = "1080P";
			break;
		case 32:
			strVideoSize = "720P";
			break;
		case 64:
			strVideoSize = "960H";
			break;
		default:
				break;
		}
		
		return strVideoSize;
	}
	
	/**
	 * Shows the CIF units left and that figure divided by the channel count: e.g. total 400, used
	 * 320 and 16 channels give 80 and 5. Does nothing unless the device needs the resource shown.
	 */
	private void UpdateResourceTitle(int iTotalCIFResource, int iUsedCIFResouece)
	{
		if( m_iParent.getServerClient().isNeedShowFrameResource() )
		{
			int iLeftCIF = iTotalCIFResource - iUsedCIFResouece;
			m_iUsedCIFText.setText(new StringBuilder().append(getContext().getString(R.string.Configure_Record_Resource_Tip)).append(iLeftCIF)
					.append(getContext().getString(R.string.Configure_Record_Resource_Channel_Tip))
					.append(iLeftCIF / m_iParent.m_iTotalChannelCount).toString());
		}
	}
	
	/**
	 * Copies the resolution, rate and bitrate the device returned back into the combos, matching
	 * list index to channel index. RequestServerEncodeCheck builds the list for the local channels
	 * from 0. Encode type and quality are not touched.
	 */
	private void UpdateServerEncodeData( ArrayList<CHECK_ENC_INFO> list )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			CHECK_ENC_INFO icheckinfo = list.get( i );
			if( icheckinfo.ulRes != m_pResolutionCombo[i].GetIntValue() )
			{
				m_pResolutionCombo[i].SetIntValue( icheckinfo.ulRes );
			}
			
			if( icheckinfo.usRate != m_pFPSCombo[i].GetIntValue() )
			{
				m_pFPSCombo[i].SetIntValue( icheckinfo.usRate );
			}
			
			if( icheckinfo.usBitrate != m_pBitrateCombo[i].GetIntValue() )
			{
				m_pBitrateCombo[i].SetIntValue( icheckinfo.usBitrate );
			}
		}
	}
	
	// check the channel resource
	private void AutoResizeSet( int iChannel, boolean bChooseAll )
	{  
		// Keeps the total frame cost within m_iTotalCIFResource. A channel costs its rate times a
		// resolution weight in CIF units: QCIF rate/4, CIF 1, HD1 and 720P 2, D1 4, 1080P and 960H
		// 8, and unlisted resolutions nothing. For one channel it lowers that channel's rate to
		// what is left if needed, then redraws the remaining-resource text. For choose-all it caps
		// the shared rate at an even share per channel.
		if( !bChooseAll )
		{
			int iUsedCIF = 0;
			int iChannelWantToUse = 0;

			for( int i = 0; i < m_iParent.m_iTotalChannelCount; i++ )
			{
				if( i == iChannel )
				{
					// The changed channel's cost goes into iChannelWantToUse, and every other
					// channel's cost into iUsedCIF.
					switch( m_pResolutionCombo[i].GetIntValue() )
					{
					case 1:
						iChannelWantToUse += m_pFPSCombo[i].GetIntValue() / 4;
						break;
					case 2:
						iChannelWantToUse += 1 * m_pFPSCombo[i].GetIntValue();
						break;
					case 4:
						iChannelWantToUse += 2 * m_pFPSCombo[i].GetIntValue();
						break;
					case 8:
						iChannelWantToUse += 4 * m_pFPSCombo[i].GetIntValue();
						break;
					case 16:
						iChannelWantToUse += 8 * m_pFPSCombo[i].GetIntValue();
						break;
					case 32:
						iChannelWantToUse += 2 * m_pFPSCombo[i].GetIntValue();
						break;
					case 64:
						iChannelWantToUse += 8 * m_pFPSCombo[i].GetIntValue();
						break;
					}
				}
				else
				{
					switch( m_pResolutionCombo[i].GetIntValue() )
					{
					case 1:
						iUsedCIF += m_pFPSCombo[i].GetIntValue() / 4;
						break;
					case 2:
						iUsedCIF += 1 * m_pFPSCombo[i].GetIntValue();
						break;
					case 4:
						iUsedCIF += 2 * m_pFPSCombo[i].GetIntValue();
						break;
					case 8:
						iUsedCIF += 4 * m_pFPSCombo[i].GetIntValue();
						break;
					case 16:
						iUsedCIF += 8 * m_pFPSCombo[i].GetIntValue();
						break;
					case 32:
						iUsedCIF += 2 * m_pFPSCombo[i].GetIntValue();
						break;
					case 64:
						iUsedCIF += 8 * m_pFPSCombo[i].GetIntValue();
						break;
					}
				}
			}
		
	
			// E.g. budget 400, other channels 360, and this channel at D1 and 25 wanting 100: 460
			// > 400, so 40 units are left and the rate becomes 40 / 4 = 10.
			if( iUsedCIF + iChannelWantToUse <= m_iTotalCIFResource )
			{
				
			}
			else
			{
				int iLeftCIF = m_iTotalCIFResource - iUsedCIF; // the left cif resource can use;
				int iCanSetValue = 0;
				// The rate the leftover budget allows at this channel's resolution, using the
				// inverse of the weights above.
				switch(m_pResolutionCombo[iChannel].GetIntValue())
				{
				case 1:
					iCanSetValue += iLeftCIF * 4;
					break;
				case 2:
					iCanSetValue += iLeftCIF;
					break;
				case 4:
					iCanSetValue += iLeftCIF / 2;
					break;
				case 8:
					iCanSetValue += iLeftCIF / 4;
					break;
				case 16:
					iCanSetValue += iLeftCIF / 8;
					break;
				case 32:
					iCanSetValue += iLeftCIF / 2;
					break;
				case 64:
					iCanSetValue += iLeftCIF / 8;
					break;
				}
				
				m_pFPSCombo[iChannel].SetIntValue(iCanSetValue);
				Toast.makeText(getContext(), getContext().getString(R.string.Configure_Record_Alert_AutoChange), 
						Toast.LENGTH_SHORT).show();
			}
		
			// Recounts all channels after any change, so the text reflects the final values.
			iUsedCIF = 0;
			for(int i = 0; i < m_iParent.m_iTotalChannelCount; i++)
			{
				switch( m_pResolutionCombo[i].GetIntValue() )
				{
				case 1:
					iUsedCIF += m_pFPSCombo[i].GetIntValue() / 4;
					break;
				case 2:
					iUsedCIF += 1 * m_pFPSCombo[i].GetIntValue();
					break;
				case 4:
					iUsedCIF += 2 * m_pFPSCombo[i].GetIntValue();
					break;
				case 8:
					iUsedCIF += 4 * m_pFPSCombo[i].GetIntValue();
					break;
				case 16:
					iUsedCIF += 8 * m_pFPSCombo[i].GetIntValue();
					break;
				case 32:
					iUsedCIF += 2 * m_pFPSCombo[i].GetIntValue();
					break;
				case 64:
					iUsedCIF += 8 * m_pFPSCombo[i].GetIntValue();
					break;
				}
			}
			
			UpdateResourceTitle( m_iTotalCIFResource, iUsedCIF );
		}
		else
		{
			// The channel argument is not read in this branch; callers pass the combo tag. E.g. a
			// budget of 400 over 16 channels gives 25 units each, which caps D1 at 25 / 4 = 6.
			if( !m_iParent.getServerClient().is2708Device() )
			{
				int iCanSetValue = 0;
				int iPerChannelCIF = m_iTotalCIFResource / m_iParent.m_iTotalChannelCount;
				
				switch(m_pResolutionAll.GetIntValue())
				{
				case 1:
					iCanSetValue += iPerChannelCIF * 4;
					break;
				case 2:
					iCanSetValue += iPerChannelCIF;
					break;
				case 4:
					iCanSetValue += iPerChannelCIF / 2;
					break;
				case 8:
					iCanSetValue += iPerChannelCIF / 4;
					break;
				case 16:
					iCanSetValue += iPerChannelCIF / 8;
					break;
				case 32:
					iCanSetValue += iPerChannelCIF / 2;
					break;
				case 64:
					iCanSetValue += iPerChannelCIF / 8;
					break;
				}
				
				if( m_pFPSAll.GetIntValue() > iCanSetValue )
				{
					m_pFPSAll.SetIntValue(iCanSetValue);
					Toast.makeText(getContext(), getContext().getString(R.string.Configure_Record_Alert_AutoChange), 
							Toast.LENGTH_SHORT).show();
				}
				
				int iUsedCIF = 0;
				switch( m_pResolutionAll.GetIntValue() )
				{
				case 1:
					iUsedCIF += m_pFPSAll.GetIntValue() / 4;
					break;
				case 2:
					iUsedCIF += 1 * m_pFPSAll.GetIntValue();
					break;
				case 4:
					iUsedCIF += 2 * m_pFPSAll.GetIntValue();
					break;
				case 8:
					iUsedCIF += 4 * m_pFPSAll.GetIntValue();
					break;
				case 16:
					iUsedCIF += 8 * m_pFPSAll.GetIntValue();
					break;
				case 32:
					iUsedCIF += 2 * m_pFPSAll.GetIntValue();
					break;
				case 64:
					iUsedCIF += 8 * m_pFPSAll.GetIntValue();
					break;
				}
				// The shared per-channel cost times the channel count is the total used.
				iUsedCIF *= m_iParent.m_iTotalChannelCount;
				UpdateResourceTitle( m_iTotalCIFResource, iUsedCIF );
			}
		}
	}
	
	/**
	 * Switching to a different tab removes the old tab's views and any open position editor, shows
	 * the progress view and requests the new tab's items. The handler then builds the tab, because
	 * m_iBaseLayout is null. Clicking the tab already loaded does nothing.
	 */
	private CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener()
	{

		@Override
		public void onClick(CMSMenuBar.QTab tab) 
		{
			int tag = (Integer) tab.getTag();
			if( tag != iLastMenuTag ){
				if(null != m_iBaseLayout)
		        {
		            m_iBaseLayout.removeAllViews();
		            removeView(m_iBaseLayout);
		            m_iBaseLayout = null;
		        }
				
				HideProgressView( RecordConfigure.this );
				ShowProgressView(getContext(), RecordConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
				CancelPosition();
				RequestConfigureItem(false);
				iLastMenuTag = tag;
			}
		}
		
	};
	
	/**
	 * Every combo selection is routed by the combo's tag.
	 */
	private DropView.DropViewClick m_iDropViewClick = new DropView.DropViewClick() {
		
		@Override
		public void onItemClick(DropView pBox, BaseAdapter adapter, int position, long id) 
		{
			ComboBoxNotify((Integer) pBox.getTag());
		}
	};
	
	/**
	 * The checkbox's own arguments are ignored; the current tab's tag decides which group of
	 * controls is toggled.
	 */
	private UICheckBoxInterface m_iCheckClick = new UICheckBoxInterface() {
	
		@Override
		public void UICheckBoxInterface_Clicked(UICheckBox ub, int iChannel,
				boolean bCheckState) 
		{
			int id = (Integer)m_iBottomTabBar.getTab().getTag();
			CheckboxNotify(id, bCheckState);
		}
	};

	/**
	 * Opens the position editor for the Set button that was clicked and remembers it in
	 * pTouchView.
	 */
	private View.OnClickListener m_iSetClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			pTouchView = (TextView)v;
			ShowProgressView(getContext(), RecordConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
			PositionSetResponse(pTouchView);
			
		}
	};
	
	/**
	 * OK stores the typed position and closes the editor, while Cancel only closes it. Either way,
	 * no button is remembered afterwards.
	 */
	private View.OnClickListener m_iBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			int tag = (Integer) v.getTag();
			switch(tag)
			{
			case SET_OK:
				SavePosition();
				break;
			case SET_CANCEL:
				CancelPosition();
				break;
			default:
				break;
			}
			pTouchView = null;
		}
	};
	
	/**
	 * Builds or refreshes views from the messages the reply handlers post, on the looper the
	 * handler was created with. A tab message builds the tab when it has no views and refreshes it
	 * otherwise.
	 */
	private Handler m_iUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			// The message code is the tab that was selected when the reply arrived.
			case TAB_MASTER_STREAM_ID:   // request success
				if(null == m_iBaseLayout)
				{
					RecordSubstreamUI();
				}
				else
				{
					UpdateRecordSubstream();
				}
				break;
			case TAB_RECORD_BASIC_ID:
				if(null == m_iBaseLayout)
				{
					RecordBasicUI();
				}
				else
				{
					UpdateBasicUI();
				}
				break;
			case TAB_OSD_ID:
				if( null == m_iBaseLayout)
				{
					RecordOSDUI();
				}
				else
				{
					UpdateOSDUI();
				}
				break;
				
			// Carries the device-corrected channel list from Base_ReplyServerEncodeCheck.
			case UPDATE_SERVER_ENCODE_DATA_ID:
			{
				ArrayList<CHECK_ENC_INFO> iList = (ArrayList<CHECK_ENC_INFO>)msg.obj;
				UpdateServerEncodeData( iList );
				HideProgressView(RecordConfigure.this);
			}
				break;
	
			default:
				break;
			}
		}
	};
	
	/**
	 * Applies the choose-all state. When checked, the per-channel controls stop taking clicks and
	 * the all-channel controls start; unchecking reverses this. Quality only takes clicks when the
	 * encode type is VBR (1).
	 */
	private void CheckboxNotify(int tag , boolean bCheckState)
	{
		if( tag == TAB_MASTER_STREAM_ID )       // for master stream chooseall
		{
			for(int iChannel = 0; iChannel < m_iParent.m_iTotalChannelCount; iChannel++)
			{
				m_pBitrateCombo[iChannel].SetTriangleClickable(!bCheckState);
				m_pEncodeCombo[iChannel].SetTriangleClickable(!bCheckState);
				m_pResolutionCombo[iChannel].SetTriangleClickable(!bCheckState);
				m_pFPSCombo[iChannel].SetTriangleClickable(!bCheckState);
				
				if( m_pEncodeCombo[iChannel].GetIntValue() == 1 )
				{
					m_pQualityCombo[iChannel].SetTriangleClickable(!bCheckState);
				}
				else
				{
					m_pQualityCombo[iChannel].SetTriangleClickable(false);
				}
				
				// Three-column mode keeps resolution and quality non-clickable whatever the
				// checkbox state.
				if( !m_iEncodeMaxbit )
				{
					m_pResolutionCombo[iChannel].SetTriangleClickable(false);
					m_pQualityCombo[iChannel].SetTriangleClickable(false);
				}
			}
			if( !m_iParent.getServerClient().is2708Device() && !m_bTVIDevice && !m_bAHDDevice )
			{
				m_pBitrateAll.SetTriangleClickable(bCheckState);
				m_pEncodeAll.SetTriangleClickable(bCheckState);
				m_pFPSAll.SetTriangleClickable(bCheckState);
				m_pResolutionAll.SetTriangleClickable(bCheckState);
				if( m_pEncodeAll.GetIntValue() == 1 )
				{
					m_pQualityAll.SetTriangleClickable(bCheckState);
				}
				else
				{
					m_pQualityAll.SetTriangleClickable(false);
				}
			}
		}
		else if(tag == TAB_RECORD_BASIC_ID)				// for record basic select
		{
			for(int iChannel = 0; iChannel < m_iParent.m_iTotalChannelCount; iChannel++)
			{
				m_iRecordView[iChannel].setCheckClick(!bCheckState);
				// Only channels below the audio channel count have an audio checkbox to toggle.
				if( iChannel < m_iParent.m_iTotalAudioChannelCount )
					m_iAudioView[iChannel].setCheckClick(!bCheckState);
				m_iBeforeAlarmView[iChannel].SetTriangleClickable(!bCheckState);
				m_iAfterAlarmView[iChannel].SetTriangleClickable(!bCheckState);
				m_iExpiredDayView[iChannel].SetTriangleClickable(!bCheckState);
			}
			m_iRecordAll.setCheckClick(bCheckState);
			m_iAudioAll.setCheckClick(bCheckState);
			m_iBeforeAlarmAll.SetTriangleClickable(bCheckState);
			m_iAfterAlarmAll.SetTriangleClickable(bCheckState);
			m_iExpiredDayAll.SetTriangleClickable(bCheckState);
		}
		else if( tag == TAB_OSD_ID) // for osd select
		{
			for(int iChannel = 0; iChannel < m_iParent.m_iTotalChannelCount; iChannel++)
			{
				m_iChannelName[iChannel].setCheckClick(!bCheckState);
				m_iChannelSet[iChannel].setEnabled(!bCheckState);
				// Grey text marks the Set buttons that are disabled, and white the enabled ones.
				m_iChannelSet[iChannel].setTextColor(bCheckState ? Color.GRAY : Color.WHITE);
				
				m_iTime[iChannel].setCheckClick(!bCheckState);
				m_iTimeSet[iChannel].setEnabled(!bCheckState);
				m_iTimeSet[iChannel].setTextColor(bCheckState ? Color.GRAY : Color.WHITE);
			}
			m_iChannelNameAll.setCheckClick(bCheckState);
			m_iChannelAllSet.setEnabled(bCheckState);
			m_iChannelAllSet.setTextColor(bCheckState ? Color.WHITE : Color.GRAY);
			
			m_iTimeAll.setCheckClick(bCheckState);
			m_iTimeAllSet.setEnabled(bCheckState);
			// -1 is the int value of opaque white, the same as Color.WHITE.
			m_iTimeAllSet.setTextColor(!bCheckState ? Color.GRAY : -1);
			
		}
	}
	
	/**
	 * Dispatches on the tag band of the changed combo. If the device supports server-side checks
	 * and the channel is local, the values are sent to the device for checking. Otherwise they are
	 * adjusted here with UpdateFPSArray, AutoResizeSet, the default bitrate for the new resolution
	 * or the IP camera bitrate limit.
	 */
	private void ComboBoxNotify(int iTag)
	{
		System.out.println("ComboBoxNotify ,itag = " + iTag);
		// Encode mode changed: quality stops taking clicks for CBR (2) and takes them again for
		// any other value.
		if( iTag >= MASTER_STREAM_ENCODE_MODE_ID && iTag <= MASTER_STREAM_ENCODE_MODE_ID + m_iParent.m_iTotalChannelCount )         // master stream encode mode
		{
			if( m_iEncodeMaxbit )
			{
				if( m_pEncodeCombo[iTag - MASTER_STREAM_ENCODE_MODE_ID].GetIntValue() == 2 )
				{
					m_pQualityCombo[iTag - MASTER_STREAM_ENCODE_MODE_ID].SetTriangleClickable(false) ;
				}
				else
				{
					m_pQualityCombo[iTag - MASTER_STREAM_ENCODE_MODE_ID].SetTriangleClickable(true);
				}
			}
			System.out.println("ComboBoxNotify 1");
		}
		else if( iTag == MASTER_STREAM_ENCODE_MODE_CHOOSE_ALL_ID )
		{
			if( !m_iParent.getServerClient().is2708Device() )
			{
				if( m_pEncodeAll.GetIntValue() == 2 )
				{
					m_pQualityAll.SetTriangleClickable(false) ;
				}
				else
				{
					m_pQualityAll.SetTriangleClickable(true) ;
				}
			}
			System.out.println("ComboBoxNotify 2");
		}
		else if( iTag >= MASTER_STREAM_FPS_ID && iTag <= MASTER_STREAM_FPS_ID + m_iParent.m_iTotalChannelCount ) // fps
		{
			int iChannel = iTag - MASTER_STREAM_FPS_ID;
			
			// The DeviceItem is looked up by server client; without one, the local adjustment path
			// is taken.
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null && item.m_localVideoInputNum > iChannel ) )
			{
				RequestServerEncodeCheck( iChannel , false );
			}
			else
			{
				// Hybrid-family devices skip the local budget check when a rate changes.
				if( !m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice )
				{
					AutoResizeSet( iChannel, false );
				}
			}
			System.out.println("ComboBoxNotify 3");
		}
		else if( iTag == MASTER_STREAM_FPS_CHOOSE_ALL_ID ) // all fps
		{
			// -1 tells the device check that all channels changed.
			int iChannel = -1;
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null ) )
			{
				RequestServerEncodeCheck( iChannel , true );
			}
			else
			{
				AutoResizeSet( iTag , true );
			}
			System.out.println("ComboBoxNotify 4");
		}
		else if( iTag == MASTER_STREAM_RESOLUTION_CHOOSE_ALL_ID )  // resolution
        {
            int iBitrate;
			int iChannel = -1;
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null ) )
			{
				RequestServerEncodeCheck( iChannel , true );
			}
			else
			{
				// Resolution for all channels: the rate list and budget follow the new resolution,
				// then its default bitrate is applied. The value -1 (QCIF) keeps the current
				// bitrate.
				UpdateFPSArray(m_pResolutionAll, m_pFPSAll, -1 );
				AutoResizeSet( iTag , true );
				iBitrate = GetDefaultBirtrateByResulotion(m_pResolutionAll.GetIntValue());

				if(iBitrate != -1)
					m_pBitrateAll.SetIntValue(iBitrate);
			}
			System.out.println("ComboBoxNotify 5");
        } 
		else if( iTag >= MASTER_STREAM_RESOLUTION_ID && ( iTag < MASTER_STREAM_RESOLUTION_ID + m_iParent.m_iTotalChannelCount ) )
        {
            // Per-channel resolution changed.
            int iChannel = iTag - MASTER_STREAM_RESOLUTION_ID;

            int iBitrate;
            
            DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null && item.m_localVideoInputNum > iChannel ) )
			{
				RequestServerEncodeCheck( iChannel , false );
			}
			else
			{
				if( m_bAHDDevice || m_bTVIDevice || m_bHybridDevice )
				{
					// IP channel
					if( iChannel >= m_iParent.m_localVideoInputNum  )
					{
						if( m_iChannelMainEncInfo != null )
						{
							for( int chnn = 0; chnn < m_iChannelMainEncInfo.length; chnn++ )
							{
								NET_CHANNEL_ENC_INFO iChannInfo = m_iChannelMainEncInfo[chnn];
								if( iChannInfo.chnn == iChannel )
								{
									for( int j = 0; j < iChannInfo.info.length; j++ )
									{
										EncodeInfo info = iChannInfo.info[j];
										if( info != null && info.videoSize != 0 )
										{
											if( m_pResolutionCombo[iChannel].GetIntValue() == info.videoSize )
											{	
												ArrayList<ComboItem> iRateList = new ArrayList< ComboItem >();
												ArrayList<ComboItem> iBitrateList = new ArrayList< ComboItem >();
												
												for( int rate = 0; rate < info.ucRate; rate++ )
												{
													ComboItem iItem = new ComboItem();
													iItem.iItemString = String.valueOf( rate + 1 );
													iItem.iItemValue = rate + 1;
													iRateList.add( iItem );
												}
												
												for( int bitrate = 0; bitrate < m_iBitrateList.size(); bitrate++ )
												{
													ComboItem iItem = m_iBitrateList.get( bitrate );
													if( iItem.iItemValue <= info.maxBitRate )
													{
														iBitrateList.add( iItem );
													}
												}
												
												m_pFPSCombo[iChannel].setValues( iRateList );
												m_pFPSCombo[iChannel].SetIntValue( iRateList.get( iRateList.size() - 1 ).iItemValue );
												m_pBitrateCombo[iChannel].setValues( iBitrateList );
											}
										}
									}
									break;
								}
							}
						}
					}
					else
					{
						UpdateFPSArray(m_pResolutionCombo[iChannel], m_pFPSCombo[iChannel], iChannel );
						AutoResizeSet( iChannel, false );
					}
					
					// add bitrate to default
					iBitrate = GetDefaultBirtrateByResulotion(m_pResolutionCombo[iChannel].GetIntValue());
					if(iBitrate != -1)
					{
						// local channel
						if( iChannel < m_iParent.m_localVideoInputNum )
						{
							m_pBitrateCombo[iChannel].setValues( UpdateBitrateCombox(m_pResolutionCombo[iChannel].GetIntValue()));
						}
						m_pBitrateCombo[iChannel].SetIntValue(iBitrate);
					}
				}
				else
				{
					UpdateFPSArray(m_pResolutionCombo[iChannel], m_pFPSCombo[iChannel], iChannel );
					AutoResizeSet( iChannel, false );
					iBitrate = GetDefaultBirtrateByResulotion(m_pResolutionCombo[iChannel].GetIntValue());
					if(iBitrate != -1)
					{
						m_pBitrateCombo[iChannel].setValues( UpdateBitrateCombox(m_pResolutionCombo[iChannel].GetIntValue()));
						m_pBitrateCombo[iChannel].SetIntValue(iBitrate);
					}
				}
			}
			System.out.println("ComboBoxNotify 6");
        }
		else if( iTag == MASTER_STREAM_BITRATE_CHOOSE_ALL_ID )
		{
			// A bitrate-for-all change only triggers a server check; without server checking,
			// nothing is adjusted.
			int iChannel = -1;
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null ) )
			{
				RequestServerEncodeCheck( iChannel , true );
			}
			
			System.out.println("ComboBoxNotify 8");
		}
		else if( iTag >= MASTER_STREAM_BITRATE_ID && ( iTag < MASTER_STREAM_BITRATE_ID + m_iParent.m_iTotalChannelCount ) )
		{
			// Per-channel bitrate: IP channels are clamped to their camera's total bitrate limit,
			// indexed from the first IP channel. E.g. channel 9 with 8 local inputs uses entry 1.
			int iChannel = iTag - MASTER_STREAM_BITRATE_ID;
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
			if( m_iParent.getServerClient().m_bFUNC_SERVER_ENCODE_CHECK && ( item != null && item.m_localVideoInputNum > iChannel ) )
			{
				RequestServerEncodeCheck( iChannel , false );
			}
			else
			{
				if( item != null && item.m_localVideoInputNum <= iChannel )
				{
					UpdateBitrateCombo( iChannel - item.m_localVideoInputNum, m_pBitrateCombo[iChannel] );
				}
			}
			
		}
	}

	/**
	 * Sends one CHECK_ENC_INFO per local video input, filled with the all-channel values repeated
	 * or with each channel's own values. ichannel tells the parent which channel changed, and -1
	 * means all. The progress view shown here is hidden when the 393229 reply is handled under
	 * UPDATE_SERVER_ENCODE_DATA_ID.
	 */
	public void RequestServerEncodeCheck( int ichannel , boolean bsetall )
	{
		System.out.println("RequestServerEncodeCheck---ichannel = " + ichannel );
		HideProgressView( this );
		ShowProgressView( getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0 );
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iParent.getServerClient());
		
		if( item != null )
		{
			ArrayList<CHECK_ENC_INFO> iList = new ArrayList<CHECK_ENC_INFO>();
			
			// One entry per local video input of the DeviceItem, starting at channel 0. Rate and
			// bitrate are narrowed to short.
			for( int i = 0; i < item.m_localVideoInputNum; i++ )
			{
				CHECK_ENC_INFO iInfo = new CHECK_ENC_INFO();
				if( bsetall )
				{
					iInfo.ulRes = m_pResolutionAll.GetIntValue();
					iInfo.usRate =(short) m_pFPSAll.GetIntValue();
					iInfo.usBitrate = (short)m_pBitrateAll.GetIntValue();
				}
				else
				{
					iInfo.ulRes = m_pResolutionCombo[i].GetIntValue();
					iInfo.usRate = (short)m_pFPSCombo[i].GetIntValue();
					iInfo.usBitrate = (short)m_pBitrateCombo[i].GetIntValue();
				}
				
				iList.add( iInfo );
			}
			
			if(m_iParent != null)
				m_iParent.RequestServerEncodeCheck( ichannel , iList);
			
			iList.clear();
		}
	}
	
	/**
	 * Only cameras with bLimitByBitRate == 1 are checked. A bitrate above maxTotalBitRate is
	 * replaced by that maximum after a message is shown.
	 */
	private void UpdateBitrateCombo( int iChannel, DropView iBitrateCombo )
	{
		if(m_iIpcSupportEncode != null && m_iIpcSupportEncode[iChannel] != null)
		{
			if(m_iIpcSupportEncode[iChannel].bLimitByBitRate == 1 )
			{
				if( iBitrateCombo.GetIntValue() > m_iIpcSupportEncode[iChannel].maxTotalBitRate )
				{
					ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Record_Alert_AutoChange));
					iBitrateCombo.SetIntValue(m_iIpcSupportEncode[iChannel].maxTotalBitRate);
				}
			}
		}
	}
	
	/**
	 * Returns the bitrate choices for one resolution. Mixing devices take the non-zero entries of
	 * every VS_SUPBRR with that resolution. Other devices filter m_iBitrateList by a range chosen
	 * from the resolution bits: e.g. 720P keeps 512 to 6144 kbps, and D1 or HD1 keeps 0 to 2048.
	 */
	ArrayList< ComboItem > UpdateBitrateCombox( int  resolution )
	{
		ArrayList< ComboItem > iBitrateItem = new  ArrayList< ComboItem >();
		// mixing device
		if( m_bMixingDevice )
		{
			for( int i = 0; i < m_iMixDeviceSuppbrr.length; i++ )
			{
				VS_SUPBRR iSuppbrr = m_iMixDeviceSuppbrr[i];
				if( iSuppbrr.resolution == resolution )
				{
					for( int j = 0; j < iSuppbrr.vsforbrr.length; j++ )
					{
						int iForbrr = iSuppbrr.vsforbrr[j];
						if( iForbrr != 0 )
						{
							ComboItem item = new ComboItem();
							item.iItemValue = iForbrr;
							item.iItemString = new StringBuilder().append(iForbrr).append("kbps").toString();
							iBitrateItem.add( item );
						}
					}
				}
			}
			
			return iBitrateItem;
		}
		else
		{
			int minBitRate = 0;
			int maxBitRate = 0;
			// Bits are tested in this order, so a value holding both the 1080P and CIF bits uses
			// the 1080P range. A value with none of these bits keeps only items of 0 kbps.
			if( ( resolution & 16 ) != 0 ) // 1080P
			{
				maxBitRate = 12288;
				minBitRate = 512;
			}
			else if( ( resolution & 32 ) != 0 ) // 720P
			{
				maxBitRate = 6144;
				minBitRate = 512;
			}
			else if( ( resolution & 64 ) != 0 ) // 960H
			{
				maxBitRate = 2560;
				minBitRate = 512;
			}
			else if( ( resolution & 8 ) != 0 || 
					( resolution & 4 ) != 0 ) // D1 or HD1
			{
				maxBitRate = 2048;
			}
			else if( ( resolution & 2 ) != 0 ) // CIF
			{
				maxBitRate = 1536;
			}
			for( int i = 0; i < m_iBitrateList.size(); i++ )
			{
				ComboItem iItem = m_iBitrateList.get(i);
				if( iItem != null )
				{
					if( iItem.iItemValue >= minBitRate && iItem.iItemValue <= maxBitRate )
					{
						iBitrateItem.add( iItem );
					}
				}
			}
			
			return iBitrateItem;
		}
	}
	
	// get the resulation default byterate;
	int GetDefaultBirtrateByResulotion( int iResulotion )
	{
		// Returns -1 for QCIF and for any unlisted value; callers then leave the bitrate
		// unchanged.
		int iBrirtrate = -1;
		switch(iResulotion)
		{
		case 1:
			iBrirtrate = -1;
			break;
		case 2:
			iBrirtrate = 768;
			break;
		case 4:
			iBrirtrate = 1024;
			break;
		case 8:
			iBrirtrate = 1536;
			break;
		case 16:
			iBrirtrate = 10240;
			break;
		case 32:
			iBrirtrate = 4096;
			break;
		case 64:
			iBrirtrate = 2048;
			break;
		}
		return iBrirtrate;
	}
	
	/**
	 * Refreshes the values of an already built master stream tab from the latest reply, without
	 * rebuilding the choice lists; only the rate list may be replaced, by UpdateFPSArray. Nothing
	 * is applied unless the reply has exactly one entry per channel.
	 */
	private void UpdateRecordSubstream()
	{
		int iCount = m_iParent.m_iTotalChannelCount;
		if( !m_bMixingDevice )
		{
			if(m_iEncodeInfo != null && m_iEncodeInfo.length == iCount)
			{
				for(int iChannel = 0; iChannel < iCount; iChannel++)
				{
					m_pResolutionCombo[iChannel].SetIntValue(m_iEncodeInfo[iChannel].resolution);
					UpdateFPSArray(m_pResolutionCombo[iChannel], m_pFPSCombo[iChannel], iChannel );
					m_pEncodeCombo[iChannel].SetIntValue(m_iEncodeInfo[iChannel].encodeType);
					m_pFPSCombo[iChannel].SetIntValue(m_iEncodeInfo[iChannel].rate );
					
					if( m_iEncodeMaxbit )
					{
						if( ( m_iEncodeInfo[iChannel].encodeType & 1 ) == 1 )
						{
							m_pQualityCombo[iChannel].SetTriangleClickable(true);
						}	
						else if( ( m_iEncodeInfo[iChannel].encodeType & 2 ) == 2 )
						{
							m_pQualityCombo[iChannel].SetTriangleClickable(false);
						}
					}
					
					m_pQualityCombo[iChannel].SetIntValue(m_iEncodeInfo[iChannel].quality );
					m_pBitrateCombo[iChannel].SetIntValue(m_iEncodeInfo[iChannel].hBitStream );
				}
			}
		}
		else
		{
			if(m_iMixDeviceEncode != null && m_iMixDeviceEncode.length == iCount)
			{
				for(int iChannel = 0; iChannel < iCount; iChannel++)
				{
					m_pResolutionCombo[iChannel].SetIntValue(m_iMixDeviceEncode[iChannel].resolution);
					UpdateFPSArray(m_pResolutionCombo[iChannel], m_pFPSCombo[iChannel], iChannel );
					m_pEncodeCombo[iChannel].SetIntValue(m_iMixDeviceEncode[iChannel].encodeType);
					m_pFPSCombo[iChannel].SetIntValue(m_iMixDeviceEncode[iChannel].rate );
					
					if( m_iEncodeMaxbit )
					{
						if( ( m_iMixDeviceEncode[iChannel].encodeType & 1 ) == 1 )
						{
							m_pQualityCombo[iChannel].SetTriangleClickable(true);
						}	
						else if( ( m_iMixDeviceEncode[iChannel].encodeType & 2 ) == 2 )
						{
							m_pQualityCombo[iChannel].SetTriangleClickable(false);
						}
					}
					m_pQualityCombo[iChannel].SetIntValue(m_iMixDeviceEncode[iChannel].quality );
					m_pBitrateCombo[iChannel].SetIntValue(m_iMixDeviceEncode[iChannel].hBitStream );
				}
			}
		}
		
		if( m_bTVIDevice || m_bAHDDevice || m_bHybridDevice ) // local channel resolution is fixed
		{
			for( int i = 0; i < m_iParent.m_localVideoInputNum; i++ )
			{
				m_pResolutionCombo[i].SetTriangleClickable(false);
			}
			
			EnabledDefaultButton( false );
		}
		
		if( m_iParent.getServerClient().isNeedShowFrameResource() )
		{
			AutoResizeSet(0, false);
		}
		
		HideProgressView(this);
	}
	
	/**
	 * Writes one block head, one item head and one struct per channel into a buffer of exactly
	 * their summed size, then passes it to the parent. Hybrid-family devices write the extended
	 * struct under 1034, and all others the plain struct under 1025. With choose-all checked,
	 * every channel gets the all-channel values.
	 */
	private void SaveRecordSubstream()
	{
		boolean bHybrid;
		bHybrid = m_bAHDDevice || m_bTVIDevice || m_bHybridDevice;
		
		int iCount = m_iParent.m_iTotalChannelCount;
		
		NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
		blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockhead.ItemNum = 1;
		blockhead.netcfgver = 3;
		
		
		NCFG_ITEM_HEAD encodeInformation = new NCFG_ITEM_HEAD();
		encodeInformation.itemID = (short) ( bHybrid ? 1034 : 1025 );
		encodeInformation.num = (short)iCount;
		encodeInformation.subLen = (short) ( bHybrid ? ENCODE_INFO_EX.GetSize() : ENCODE_INFO.GetSize() );
		// len is num times subLen, e.g. 16 entries of 12 bytes give 192.
		encodeInformation.len = encodeInformation.num * encodeInformation.subLen;
		
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + encodeInformation.len;
		
		byte[] pCommandBuffer = new byte[ iTotalLen ];
		int offset = 0;
		
		offset = CombinedData.combinedNcfgBlockHead( blockhead, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( encodeInformation, pCommandBuffer, offset );
		
		boolean bSelectAll;
		if(m_iAllCheckView == null)
		{
			bSelectAll = false;
		}
		else
		{
			bSelectAll = m_iAllCheckView.GetCheckState();
		}
		
		for(int i=0; i<iCount; i++)
		{
			if( bHybrid ) {
				ENCODE_INFO_EX iChannelEncodeInfo = new ENCODE_INFO_EX();
				iChannelEncodeInfo.resolution = bSelectAll ? m_pResolutionAll.GetIntValue() : m_pResolutionCombo[i].GetIntValue();
				iChannelEncodeInfo.rate = (short)(bSelectAll ? m_pFPSAll.GetIntValue() : m_pFPSCombo[i].GetIntValue());
				iChannelEncodeInfo.encodeType = (byte)(bSelectAll ? m_pEncodeAll.GetIntValue() : m_pEncodeCombo[i].GetIntValue());
				iChannelEncodeInfo.quality = (byte)(bSelectAll ? m_pQualityAll.GetIntValue() : m_pQualityCombo[i].GetIntValue());
				iChannelEncodeInfo.hBitStream = bSelectAll ? m_pBitrateAll.GetIntValue() : m_pBitrateCombo[i].GetIntValue();
				// The low bitstream field is always written as 0.
				iChannelEncodeInfo.lBitStream = 0;
				offset = CombinedData.combinedEncodeExInfo(iChannelEncodeInfo, pCommandBuffer, offset);
			}
			else {
				ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
				// ENCODE_INFO stores these fields as bytes, so each value is narrowed to its low 8
				// bits.
				iChannelEncodeInfo.resolution = (byte) (bSelectAll ? m_pResolutionAll.GetIntValue() : m_pResolutionCombo[i].GetIntValue());
				iChannelEncodeInfo.rate = (byte)(bSelectAll ? m_pFPSAll.GetIntValue() : m_pFPSCombo[i].GetIntValue());
				iChannelEncodeInfo.encodeType = (byte)(bSelectAll ? m_pEncodeAll.GetIntValue() : m_pEncodeCombo[i].GetIntValue());
				iChannelEncodeInfo.quality = (byte)(bSelectAll ? m_pQualityAll.GetIntValue() : m_pQualityCombo[i].GetIntValue());
				iChannelEncodeInfo.hBitStream = bSelectAll ? m_pBitrateAll.GetIntValue() : m_pBitrateCombo[i].GetIntValue();
				iChannelEncodeInfo.lBitStream = 0;
				offset = CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset);
			}
		}
		
		if(m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
		
		pCommandBuffer = null;
	}
	
	/**
	 * Builds the record basic tab: a header, one row per channel, a choose-all row, then the
	 * recycle switch. It rebuilds the choice lists first. The lists from items 769 to 773 need an
	 * entry for every channel they are read for.
	 */
	private void RecordBasicUI()
	{
		EnabledDefaultButton( true );
		
		int DEFAULT_LEFT = ( int ) ( 10 * m_iWidthDensity );
		int DEFAULT_TOP = ( int ) ( 10 * m_iHeightDensity );
		
		int iCount = m_iParent.m_iTotalChannelCount;
		{
			pPreTimeArray = new ArrayList<ComboItem>();
			// Pre-alarm choices are multiples of 5 up to the maximum, e.g. 30 gives 5, 10, ...,
			// 30. A maximum below 5 falls back to a single choice of 5.
			for(int i = 0;i <m_lPreRecordMaxTime / 5 ; i++)
			{
					ComboItem pItem = new ComboItem();
					pItem.iItemValue  = (i+1) * 5;
					pItem.iItemString = "" + pItem.iItemValue;
					pPreTimeArray.add(pItem);
			}
				
			if( pPreTimeArray.size() == 0 )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemValue  = 5;
				pItem.iItemString = ""+pItem.iItemValue;
				pPreTimeArray.add( pItem );
			}
	
			// Fixed post-alarm choices, matched against the values read back from item 771.
			String timeArray[] = { "10","15" ,"20","30","60","120","180","300" };
			ArrayList<ComboItem>pTimeArray = new ArrayList<ComboItem>();
			for( int i = 0; i < timeArray.length; i++ )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = timeArray[i];
				pItem.iItemValue = Integer.parseInt( pItem.iItemString );
				pTimeArray.add( pItem );
			}
				
			pPostTimeArray = new ArrayList<ComboItem>();
			for( int i = 0; i < pTimeArray.size(); i++ )
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemString = pTimeArray.get(i).iItemString;
				pItem.iItemValue = pTimeArray.get(i).iItemValue;
				pPostTimeArray.add(pItem);
			}	
			
			pExpiredDayArray= new ArrayList< ComboItem >();
			// 61 choices: day i is stored as i * 86400 seconds, and 0 is labelled never. 60 days
			// is 5184000.
			for(int i=0;i<=60;i++)
			{
				ComboItem pItem = new ComboItem();
				pItem.iItemValue= i*24*60*60;
				if(i == 0)pItem.iItemString=getContext().getString(R.string.Configure_Basic_Never);
				else pItem.iItemString=new StringBuilder().append(i).toString();
				pExpiredDayArray.add(pItem);
			}	
		}
		
		if( m_iBaseLayout != null )
        {
            m_iBaseLayout.removeAllViews();
            removeView( m_iBaseLayout );
            m_iBaseLayout = null;
        }
		
		int viewTop = m_iSubConfTopPosition;
		int viewHeight = m_iViewHeight - viewTop - m_iBottomTabBar.getLayoutParams().height;		
		// create base layout;
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, viewHeight, 0,viewTop);
		
		// create title layout;
		int iNaviTextWidth = (int) (0.1 * m_iViewWidth);
		int iNaviTextHeight = (int) ( 30 * m_iHeightDensity );
		
		int iNaviTextLeft = (int) (0.2 * iNaviTextWidth) ;
		int iCheckWidth = (int) ( 0.12 * m_iViewWidth );
		// Three combo columns share what is left after the nav column, two checkbox columns and
		// five gaps. At 480 wide with density 1: (480 - 48 - 114 - 50) / 3 = 89.
		int iViewWidth = (m_iViewWidth - iNaviTextWidth - iCheckWidth * 2 - DEFAULT_LEFT * 5) / 3;
		int iViewHeight = (int) ( 50 * m_iHeightDensity ); // view height
		
		int iDropWidth = iViewWidth;
		int iDropHeight = (int) ( 200 * m_iHeightDensity  );
		int iViewLeft = iNaviTextWidth;
		
		int fTopPosition = 0;
		
		AddTextViewToLayOut(getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Channel),
				 iNaviTextWidth, iNaviTextHeight * 3, 0, fTopPosition, 1).setGravity(Gravity.CENTER);
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Record),
				iCheckWidth, iNaviTextHeight* 3, iViewLeft, fTopPosition, 1);
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Audio),
				iCheckWidth, iNaviTextHeight * 3, iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1);
		
		AddTextViewToLayOut( getContext(),  m_iBaseLayout,
				getContext().getString(R.string.Configure_Record_RB_PreRECTime), iViewWidth, iNaviTextHeight * 3,
				iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 2, fTopPosition, 1).setGravity(Gravity.CENTER);
		
		AddTextViewToLayOut( getContext(),  m_iBaseLayout,
				getContext().getString(R.string.Configure_Record_RB_PostRECTime), iViewWidth, iNaviTextHeight * 3,
				iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth, fTopPosition, 1).setGravity(Gravity.CENTER);
	
		AddTextViewToLayOut( getContext(),  m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_ExpireTime),
				iViewWidth, iNaviTextHeight * 3, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 4 + iViewWidth * 2,
				fTopPosition, 1).setGravity(Gravity.CENTER);
	
		// the sub scroll view
		fTopPosition += ( iNaviTextHeight * 3);
		
		ScrollView m_iBasicSrollView = AddScrollViewToLayout(getContext(), 
				m_iBaseLayout, m_iViewWidth, viewHeight - fTopPosition, 0, fTopPosition, 1);
		
		AbsoluteLayout layout = AddOneABSLayout(getContext(), m_iBasicSrollView, m_iViewWidth, viewHeight - fTopPosition, 0, 0);
		fTopPosition = 0;
		
		m_iRecordView = new UICheckBox[iCount];
		m_iAudioView = new UICheckBox[iCount];
		m_iBeforeAlarmView = new DropView[iCount];
		m_iAfterAlarmView = new DropView[iCount];
		m_iExpiredDayView = new DropView[iCount];
		int iAudioPosition = 0;
		
		// Runs one step past the last channel; that extra step builds the choose-all row.
		for(int i = 0; i <= iCount; i++)
		{
			if(iCount == i)
			{
				// The choose-all label moves up by one gap, and its checkbox goes one row below
				// the label.
				fTopPosition -= DEFAULT_TOP;
				AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll),
						iNaviTextWidth, iViewHeight, 0, fTopPosition, 1);
				fTopPosition += iViewHeight;		
				m_iBasicAll = AddCheckBoxToLayout(getContext(), layout, "", false,
						iNaviTextWidth, iViewHeight, 3, fTopPosition, 1);
				m_iBasicAll.SetDelegate(m_iCheckClick);
				
				// record all;
				m_iRecordAll = AddCheckBoxToLayout(getContext(), layout, "", true,
						iCheckWidth, iViewHeight, iViewLeft, fTopPosition, 1);
				m_iRecordAll.setCheckClick(false);
				
				// audio all
				m_iAudioAll = AddCheckBoxToLayout(getContext(), layout, "", true,
						iCheckWidth, iViewHeight, iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1);
				m_iAudioAll.setCheckClick(false);
				
				// pre rec time all;
				m_iBeforeAlarmAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, false, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 2, fTopPosition, 1, 1);
				m_iBeforeAlarmAll.setValues(pPreTimeArray);
				m_iBeforeAlarmAll.SetIntValue(pPreTimeArray.get(0).iItemValue);
				m_iBeforeAlarmAll.setItemInterface(m_iDropViewClick);
				m_iBeforeAlarmAll.setTag(iCount);
				m_iBeforeAlarmAll.SetTriangleClickable(false);
				
				// after alarm rec time all
				m_iAfterAlarmAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, false, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth, fTopPosition, 2, 1);
				m_iAfterAlarmAll.setValues(pPostTimeArray);
				// Index 3 of the post-alarm list is 30.
				m_iAfterAlarmAll.SetIntValue(pPostTimeArray.get(3).iItemValue);
				m_iAfterAlarmAll.setItemInterface(m_iDropViewClick);
				m_iAfterAlarmAll.setTag(iCount);
				m_iAfterAlarmAll.SetTriangleClickable(false);
				
				// expired time all;
				m_iExpiredDayAll = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, false, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 4 + iViewWidth * 2, fTopPosition, 2, 1);
				m_iExpiredDayAll.setValues(pExpiredDayArray);
				// Defaults to the last expire choice, 60 days.
				m_iExpiredDayAll.SetIntValue(pExpiredDayArray.get(pExpiredDayArray.size()-1).iItemValue );
				m_iExpiredDayAll.setItemInterface(m_iDropViewClick);
				m_iExpiredDayAll.SetTriangleClickable(false);
				m_iExpiredDayAll.setTag(iCount);
			}
			else
			{
				// channel index;
				AddTextViewToLayOut(getContext(), layout, "" + (i + 1), iNaviTextWidth, iViewHeight, 0, fTopPosition, 1).setGravity(Gravity.CENTER);
				
				// record
				m_iRecordView[i] = AddCheckBoxToLayout(getContext(), layout, "", false, iCheckWidth, iViewHeight,
						iViewLeft, fTopPosition, 1);
				m_iRecordView[i].SetCheckState(m_lRecordEnable.get(i) == 1 ? true : false);
				
				// audio
				if( i < m_iParent.m_iTotalAudioChannelCount - m_iParent.m_netVideoInputNum )
				{
					m_iAudioView[iAudioPosition] = AddCheckBoxToLayout(getContext(), layout, "", false, iCheckWidth, iViewHeight,
							iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1);
					m_iAudioView[iAudioPosition].SetCheckState(m_lAudioRecEnable.get(i) == 1 ? true : false);
					iAudioPosition++;
				}
				else if( i >= m_iParent.m_localVideoInputNum )  // for ip channel record
				{
					m_iAudioView[iAudioPosition] = AddCheckBoxToLayout(getContext(), layout, "", false, iCheckWidth, iViewHeight,
					iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1);
					m_iAudioView[iAudioPosition].SetCheckState(m_lAudioRecEnable.get( m_iParent.m_iTotalAudioChannelCount + i - iCount ) == 1 ? true : false);
					iAudioPosition++;
				}
				
			
				// before rec time
				m_iBeforeAlarmView[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, true, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 2, fTopPosition, 1, 1);
				m_iBeforeAlarmView[i].setValues(pPreTimeArray);
				m_iBeforeAlarmView[i].SetIntValue(m_lPreAlarmRecTime.get(i));
				m_iBeforeAlarmView[i].setItemInterface(m_iDropViewClick);
				m_iBeforeAlarmView[i].setTag(i);
				
				// after alarm rec time
				m_iAfterAlarmView[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, true, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth, fTopPosition, 2, 1);
				m_iAfterAlarmView[i].setValues(pPostTimeArray);
				m_iAfterAlarmView[i].SetIntValue(m_lPostAlarmRecTime.get(i));
				m_iAfterAlarmView[i].setItemInterface(m_iDropViewClick);
				m_iAfterAlarmView[i].setTag(i);
				
				// expired time
				m_iExpiredDayView[i] = AddDropViewToLayout(getContext(), layout, iViewWidth, iViewHeight,
						iDropWidth, iDropHeight, true, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 4 + iViewWidth * 2, fTopPosition, 2, 1);
				m_iExpiredDayView[i].setValues(pExpiredDayArray);
				m_iExpiredDayView[i].SetIntValue(m_lHoldRecTime.get(i));
				m_iExpiredDayView[i].setItemInterface(m_iDropViewClick);
				m_iExpiredDayView[i].setTag(i);
			}
			fTopPosition += iViewHeight + DEFAULT_TOP;
		}
		
		// loop record
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Record_Loop_Video),
				m_iViewWidth, iNaviTextHeight, iNaviTextLeft, fTopPosition, 1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		fTopPosition += iNaviTextHeight + DEFAULT_TOP;
		AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Record_Loop_Video),
				iViewWidth * 2, iNaviTextHeight, iNaviTextLeft * 2, fTopPosition, 1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_iRecycleRecSwitch = AddCheckBoxToLayout(getContext(), layout, "", false,
				iViewWidth, iViewHeight, iViewWidth * 2 + iNaviTextLeft * 2, fTopPosition, 1);
		m_iRecycleRecSwitch.SetCheckState(m_lRecyleRecord == 1 ? true : false);
		
		fTopPosition += iViewHeight + DEFAULT_TOP;
		
		AddTextViewToLayOut(getContext(), layout, "", m_iViewWidth, 200, 0, fTopPosition, 1);
		
		HideProgressView(this);
	}
	
	/**
	 * Writes six items into one buffer: recycle record, record enable, pre-alarm, post-alarm, hold
	 * time and audio enable, each a 4-byte little-endian int per entry. All six item heads come
	 * first, followed by the payloads in the same order.
	 */
	private void SaveRecordBasic()
	{
		int iVideoCount = m_iParent.m_iTotalChannelCount;
		int iAudioCount = m_iParent.m_iTotalAudioChannelCount;
		
		int iTotalLen = 0;
		NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
		blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockhead.ItemNum = 6;
		blockhead.netcfgver = 3;
		
		iTotalLen += NCFG_BLOCK_HEAD.GetSize();
		
		NCFG_ITEM_HEAD recyleRecord = new NCFG_ITEM_HEAD();
		recyleRecord.itemID = (short)275;
		recyleRecord.num = 1;
		recyleRecord.subLen = 4;
		recyleRecord.len = recyleRecord.num * recyleRecord.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + recyleRecord.len;
		
		NCFG_ITEM_HEAD RecordEnable = new NCFG_ITEM_HEAD();
		RecordEnable.itemID = (short)769;
		RecordEnable.num = (short)iVideoCount;
		RecordEnable.subLen = 4;
		RecordEnable.len = RecordEnable.num * RecordEnable.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + RecordEnable.len;
		
		NCFG_ITEM_HEAD RecordPreTime = new NCFG_ITEM_HEAD();
		RecordPreTime.itemID = (short)770;
		RecordPreTime.num = (short)iVideoCount;
		RecordPreTime.subLen = 4;
		RecordPreTime.len = RecordPreTime.num * RecordPreTime.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + RecordPreTime.len;
		
		NCFG_ITEM_HEAD RecordPostTime = new NCFG_ITEM_HEAD();
		RecordPostTime.itemID = (short)771;
		RecordPostTime.num = (short)iVideoCount;
		RecordPostTime.subLen = 4;
		RecordPostTime.len = RecordPostTime.num * RecordPostTime.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + RecordPostTime.len;
		
		NCFG_ITEM_HEAD RecordHoldTime = new NCFG_ITEM_HEAD();
		RecordHoldTime.itemID = (short)772;
		RecordHoldTime.num = (short)iVideoCount;
		RecordHoldTime.subLen = 4;
		RecordHoldTime.len = RecordHoldTime.num * RecordHoldTime.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + RecordHoldTime.len;
		
		NCFG_ITEM_HEAD RecordAudio = new NCFG_ITEM_HEAD();
		RecordAudio.itemID = (short)773;
		RecordAudio.num = (short)iAudioCount;
		RecordAudio.subLen = 4;
		RecordAudio.len = RecordAudio.num * RecordAudio.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + RecordAudio.len;
		
		
		byte[] pCommandBuffer = new byte[ iTotalLen ];
		int offset = 0;
		offset = CombinedData.combinedNcfgBlockHead( blockhead, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( recyleRecord, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( RecordEnable, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( RecordPreTime, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( RecordPostTime, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( RecordHoldTime, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( RecordAudio, pCommandBuffer, offset );
		
		int bRecyleRecord;
		if(m_iRecycleRecSwitch.GetCheckState())
		{
			bRecyleRecord = 1;
		}
		else
		{
			bRecyleRecord = 0;
		}
		
		ServerTool.le_int2byteArray(bRecyleRecord, pCommandBuffer, offset);
		offset += 4;
		
		// When m_iBasicAll is checked, the all-channel controls supply every channel and the
		// per-channel views are ignored.
		boolean bChooseAll = m_iBasicAll.GetCheckState();
		// Per-channel arrays are laid out from iBegins, each video array iVideoCount ints long.
		// E.g. with 4 channels: enable at +0, pre-alarm at +16, post-alarm at +32, hold at +48 and
		// audio at +64.
		int iBegins = offset;
		for(int i=0; i<iVideoCount; i++)
		{
			int lRecordEnable;
			if(bChooseAll)
			{
				if(m_iRecordAll.GetCheckState())
				{
					lRecordEnable = 1;
				}
				else
				{
					lRecordEnable = 0;
				}
			}
			else
			{
				if(m_iRecordView[i].GetCheckState())
				{
					lRecordEnable = 1;
				}
				else
				{
					lRecordEnable = 0;
				}
			}
			
			// save record enable
			ServerTool.le_int2byteArray(lRecordEnable, pCommandBuffer, iBegins + i * SIZEOFINT );
			
			// save alarm before time
			ServerTool.le_int2byteArray(bChooseAll ? m_iBeforeAlarmAll.GetIntValue() 
					: m_iBeforeAlarmView[i].GetIntValue(),
						 pCommandBuffer, iBegins + iVideoCount * SIZEOFINT + i * SIZEOFINT );
			
			// save alarm after time
			int lPostTime;
			if(bChooseAll)
			{
				lPostTime = m_iAfterAlarmAll.GetIntValue();
			}
			else
			{
				lPostTime = m_iAfterAlarmView[i].GetIntValue();
			}
			ServerTool.le_int2byteArray(lPostTime, pCommandBuffer, iBegins + iVideoCount * 2 * SIZEOFINT + i * SIZEOFINT);
			
			// save expire time
			int lExpireTime;
			if(bChooseAll)
			{
				lExpireTime = m_iExpiredDayAll.GetIntValue();
			}
			else
			{
				lExpireTime = m_iExpiredDayView[i].GetIntValue();
			}
			ServerTool.le_int2byteArray(lExpireTime, pCommandBuffer, iBegins + iVideoCount * 3 * SIZEOFINT + i * SIZEOFINT);
			
			// save audio state
			if(i<iAudioCount)
			{
				int bRecord = 0;
				if(bChooseAll)
				{
					if(m_iAudioAll.GetCheckState())
					{
						bRecord = 1;
					}
					else
					{
						bRecord =0;
					}
				}
				else
				{
					if(m_iAudioView[i].GetCheckState())
					{
						bRecord = 1;
					}
					else
					{
						bRecord = 0;
					}
				}
				ServerTool.le_int2byteArray(bRecord, pCommandBuffer, iBegins + iVideoCount * 4 * SIZEOFINT + i * SIZEOFINT);
			}
		}
		
		if(m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
		
		pCommandBuffer = null;
	}
	
	/**
	 * Reapplies the latest basic values to the existing views, using the same audio mapping as
	 * RecordBasicUI; the choose-all row keeps its state.
	 */
	private void UpdateBasicUI()
	{
		int iAudioPosition = 0;
		for(int i=0; i<m_iParent.m_iTotalChannelCount; i++)
		{
			m_iRecordView[i].SetCheckState(m_lRecordEnable.get(i) == 1 ? true : false);
			if( i < m_iParent.m_iTotalAudioChannelCount - m_iParent.m_netVideoInputNum )
			{
				m_iAudioView[iAudioPosition].SetCheckState(m_lAudioRecEnable.get(i) == 1 ? true : false);
				iAudioPosition++;
			}
			else if( i >= m_iParent.m_localVideoInputNum )
			{
				m_iAudioView[iAudioPosition].SetCheckState(m_lAudioRecEnable.get( m_iParent.m_iTotalAudioChannelCount + i - m_iParent.m_iTotalChannelCount ) == 1 ? true : false);
				iAudioPosition++;
			}
			m_iBeforeAlarmView[i].SetIntValue(m_lPreAlarmRecTime.get(i));
			m_iAfterAlarmView[i].SetIntValue(m_lPostAlarmRecTime.get(i));
			m_iExpiredDayView[i].SetIntValue(m_lHoldRecTime.get(i));
		}
		
		m_iRecycleRecSwitch.SetCheckState(m_lRecyleRecord == 1 ? true : false);
		
		HideProgressView(this);
	}
	
	/**
	 * Builds the OSD tab. Each channel row has a camera name checkbox with a Set button and a time
	 * stamp checkbox with a Set button. A choose-all row follows, whose Set buttons start
	 * disabled. Positions are not shown here; they are edited in the overlay that
	 * PositionSetResponse opens.
	 */
	private void RecordOSDUI()
	{
		EnabledDefaultButton( true );
		int iCount = m_iParent.m_iTotalChannelCount;
		int DEFAULT_LEFT = ( int ) ( 10 * m_iWidthDensity );
		int DEFAULT_TOP = ( int ) ( 10 * m_iHeightDensity );
		
		int viewTop = m_iSubConfTopPosition;
		int viewHeight = m_iViewHeight - viewTop - m_iBottomTabBar.getLayoutParams().height;
		
		// create base layout;
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, viewHeight, 0,viewTop);
		
		// create title layout;
		int iNaviTextWidth = (int) (0.1 * m_iViewWidth);
		int iNaviTextHeight = (int) ( 30 * m_iHeightDensity );
		
		int iNaviTextLeft = (int) (0.2 * iNaviTextWidth) ;
		int iCheckWidth = (int) ( 0.2 * m_iViewWidth );
		// At 480 wide with density 1, each Set column is (480 - 48 - 9 - 96 * 2) / 2 - 20 = 95
		// pixels.
		int iViewWidth = (m_iViewWidth - iNaviTextWidth - iNaviTextLeft - iCheckWidth * 2) / 2 - DEFAULT_LEFT * 2;
		int iViewHeight = (int) ( 50 * m_iHeightDensity ); // view height
		
		int iViewLeft = iNaviTextWidth;
		
		int fTopPosition = 0;
		
		AddTextViewToLayOut(getContext(), 
				m_iBaseLayout, getContext().getString(R.string.Configure_Record_RB_Channel),
				 iNaviTextWidth, iNaviTextHeight * 2, 0, fTopPosition, 1).setGravity(Gravity.CENTER);
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_OSD_CameraName),
				iCheckWidth, iNaviTextHeight* 2, iViewLeft, fTopPosition, 1 ).setGravity(Gravity.CENTER);
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_OSD_CameraName_Pos),
				iViewWidth, iNaviTextHeight * 2, iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1 ).setGravity( Gravity.CENTER );
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_OSD_TimeStamp),
				iCheckWidth, iNaviTextHeight* 2, iCheckWidth + iViewLeft + DEFAULT_LEFT * 2 + iViewWidth, fTopPosition, 1 ).setGravity(Gravity.CENTER);
		
		AddTextViewToLayOut( getContext(), m_iBaseLayout, getContext().getString(R.string.Configure_Record_OSD_TimeStamp_Pos),
				iViewWidth, iNaviTextHeight * 2, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth, fTopPosition, 1 ).setGravity(Gravity.CENTER);
		
		fTopPosition += iNaviTextHeight * 2;
		
		ScrollView m_iOSDScrollView = AddScrollViewToLayout(getContext(), 
				m_iBaseLayout, m_iViewWidth, viewHeight - fTopPosition, 0, fTopPosition, 1);
		
		AbsoluteLayout layout = AddOneABSLayout(getContext(), m_iOSDScrollView, m_iViewWidth, viewHeight - fTopPosition, 0, 0);
		
		fTopPosition = 0;
				
		m_iChannelName = new UICheckBox[iCount];
		m_iChannelSet = new TextView[iCount];
		m_iTime = new UICheckBox[iCount];
		m_iTimeSet = new TextView[iCount];
		
		for(int i=0; i<=iCount; i++)
		{
			if(i==iCount)
			{
				fTopPosition -= DEFAULT_TOP;
				AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll),
						iNaviTextWidth, iViewHeight, 0, fTopPosition, 1);
				fTopPosition += iViewHeight;
				m_iOSDAllCheck = AddCheckBoxToLayout(getContext(), layout, "", false, iNaviTextWidth, iViewHeight,
						3, fTopPosition, 1);
				m_iOSDAllCheck.SetDelegate(m_iCheckClick);
				
				// cameraName all check view
				m_iChannelNameAll = AddCheckBoxToLayout(getContext(), layout, "", false,
						iCheckWidth, iViewHeight, iViewLeft + (iCheckWidth - iViewHeight + 8 ) / 2, fTopPosition, 1);
				m_iChannelNameAll.setCheckClick(false);
				
				m_iChannelAllSet = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Setting),
						iViewWidth, iViewHeight, iViewLeft + iCheckWidth + DEFAULT_LEFT, fTopPosition, 1);
				m_iChannelAllSet.setEnabled(false);
				m_iChannelAllSet.setGravity(Gravity.CENTER);
				m_iChannelAllSet.setTextColor(Color.GRAY);
				m_iChannelAllSet.setOnClickListener(m_iSetClick);
				// i equals iCount at this point, so the tag is the base plus the channel count,
				// which later code reads as all channels.
				m_iChannelAllSet.setTag(OSD_CAMERANAME_SET_ID + i);
				
				// all timestamp
				m_iTimeAll = AddCheckBoxToLayout(getContext(), layout, "", false,
						iCheckWidth, iViewHeight, iViewLeft + iCheckWidth + DEFAULT_LEFT * 2 + iViewWidth + 
						(iCheckWidth - iViewHeight + 8 ) / 2, fTopPosition, 1);
				m_iTimeAll.setCheckClick(false);
				
				m_iTimeAllSet = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Setting),
						iViewWidth, iViewHeight, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth , fTopPosition, 1);
				m_iTimeAllSet.setEnabled(false);
				m_iTimeAllSet.setClickable(false);
				m_iTimeAllSet.setGravity(Gravity.CENTER);
				m_iTimeAllSet.setTextColor(Color.GRAY);
				m_iTimeAllSet.setOnClickListener(m_iSetClick);
				m_iTimeAllSet.setTag(OSD_TIMESTAMP_SET_ID + i);
				
			}
			else
			{
				// channel index
				AddTextViewToLayOut(getContext(), layout, "" + (i + 1), iNaviTextWidth, iViewHeight,iNaviTextLeft, fTopPosition, 1).setGravity(Gravity.CENTER);
				
				// cameraName check state
				m_iChannelName[i] = AddCheckBoxToLayout(getContext(), layout, "", false,
						iCheckWidth, iViewHeight, iViewLeft + (iCheckWidth - iViewHeight + 8 ) / 2, fTopPosition, 1);
				m_iChannelName[i].SetCheckState(m_CameraOSD.get(i).bEnable == 1 ? true : false);
				
				// camera name set
				m_iChannelSet[i] = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Setting),
						iViewWidth, iViewHeight, iViewLeft + DEFAULT_LEFT + iCheckWidth, fTopPosition, 1);
				m_iChannelSet[i].setGravity(Gravity.CENTER);
				m_iChannelSet[i].setOnClickListener(m_iSetClick);
				m_iChannelSet[i].setTag(OSD_CAMERANAME_SET_ID + i);
				
				// time stamp check state
				m_iTime[i] = AddCheckBoxToLayout(getContext(), layout, "", false, iCheckWidth, iViewHeight,
						iCheckWidth + iViewLeft + DEFAULT_LEFT * 2 + iViewWidth + (iCheckWidth - iViewHeight + 8 ) / 2, fTopPosition, 1);
				m_iTime[i].SetCheckState(m_TimestampOSD.get(i).bEnable == 1 ? true : false);
				
				// time stamp set
				m_iTimeSet[i] = AddTextViewToLayOut(getContext(), layout, getContext().getString(R.string.Configure_Setting),
						iViewWidth, iViewHeight, iCheckWidth * 2 + iViewLeft + DEFAULT_LEFT * 3 + iViewWidth, fTopPosition, 1);
				m_iTimeSet[i].setGravity(Gravity.CENTER);
				m_iTimeSet[i].setOnClickListener(m_iSetClick);
				m_iTimeSet[i].setTag(OSD_TIMESTAMP_SET_ID + i);
			}
			fTopPosition += DEFAULT_TOP + iViewHeight;
		}
		
		AddTextViewToLayOut(getContext(), layout, "", m_iViewWidth, 200, 0, fTopPosition, 1);
		
		// update the ui;
		HideProgressView(this);
	}
	
	/**
	 * Commits an open position editor first, then writes the time stamp (529) and camera name
	 * (530) items. Enable flags come from the checkboxes, or from the choose-all ones; positions
	 * come from m_TimestampOSD and m_CameraOSD. Time stamp entries fill the first iCount slots
	 * after the heads, and camera name entries the next iCount.
	 */
	private void SaveRecordOSD()
	{
		SavePosition();  // first save
		
		int iCount = m_iParent.m_iTotalChannelCount;
		int iTotalLen = 0;
		
		
		NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
		blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
		blockhead.ItemNum = 2;
		blockhead.netcfgver = 3;
		iTotalLen += NCFG_BLOCK_HEAD.GetSize();
		
		NCFG_ITEM_HEAD timeStamp = new NCFG_ITEM_HEAD();
		timeStamp.itemID = (short)529;
		timeStamp.num = (short) iCount;
		timeStamp.subLen = (short)OSD_INFO.GetSize();
		timeStamp.len = timeStamp.num * timeStamp.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + timeStamp.len;
		
		NCFG_ITEM_HEAD cameName = new NCFG_ITEM_HEAD();
		cameName.itemID = (short)530;
		cameName.num = (short)iCount;
		cameName.subLen = (short)OSD_INFO.GetSize();
		cameName.len = cameName.num * cameName.subLen;
		iTotalLen += NCFG_ITEM_HEAD.GetSize() + cameName.len;
		
		byte[] pCommandBuffer = new byte[ iTotalLen ];
		int offset = 0;		
		
		offset = CombinedData.combinedNcfgBlockHead( blockhead, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( timeStamp, pCommandBuffer, offset );
		offset = CombinedData.combinedNcfgItemHead( cameName, pCommandBuffer, offset );
		
		boolean bChooseAllState = m_iOSDAllCheck.GetCheckState();
		for(int i=0; i<iCount; i++)
		{	 
			OSD_INFO timeStampOSD = new OSD_INFO();
			timeStampOSD.bEnable = bChooseAllState ? (m_iTimeAll.GetCheckState() ? (byte)1 : (byte)0)
						: (m_iTime[i].GetCheckState() ? (byte)1 : (byte)0);
			timeStampOSD.x = m_TimestampOSD.get(i).x;
			timeStampOSD.y = m_TimestampOSD.get(i).y;
		
			
			OSD_INFO channelNameOSD = new OSD_INFO();
			channelNameOSD.bEnable = bChooseAllState ? (m_iChannelNameAll.GetCheckState() ? (byte)1 : (byte)0)
						: (m_iChannelName[i].GetCheckState() ? (byte)1 : (byte)0);
			channelNameOSD.x = m_CameraOSD.get(i).x;
			channelNameOSD.y = m_CameraOSD.get(i).y;
			
			CombinedData.combinedOsdInfo( timeStampOSD, pCommandBuffer, offset + OSD_INFO.GetSize() * i );
			// E.g. with 8 channels, channel 2's camera name entry goes in slot 10.
			CombinedData.combinedOsdInfo( channelNameOSD, pCommandBuffer, offset + ( iCount + i ) * OSD_INFO.GetSize() );
		}
		
		if(m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
		
		pCommandBuffer = null;
	}	
	
	/**
	 * Closes any open editor without saving, then reapplies the enable states; the positions live
	 * in the freshly parsed lists.
	 */
	private void UpdateOSDUI()
	{
		CancelPosition();// update position info;
				
		for(int i=0; i<m_iParent.m_iTotalChannelCount; i++)
		{
			m_iChannelName[i].SetCheckState(m_CameraOSD.get(i).bEnable == 1 ? true : false);
			m_iTime[i].SetCheckState(m_TimestampOSD.get(i).bEnable == 1 ? true : false);
		}
		
		HideProgressView(this);
	}
	
	/**
	 * Hides the tab and shows an overlay editor for one Set button: OK and Cancel above a title
	 * and two number fields. The fields start with the channel's stored position, or 0 and 0 for
	 * an all-channels button.
	 */
	private void PositionSetResponse(TextView button)
	{
		if( m_iBaseLayout != null )
		{
			m_iBaseLayout.setVisibility(View.INVISIBLE);
		}
		
		HideBaseLayout();
		int iChannel = -1;
		String x = "";
		String y = "";
		
		int tag = (Integer)button.getTag();
		// Camera name tags lie in [12289, 16385), and any tag from 16385 up is a time stamp tag.
		if(tag >= OSD_CAMERANAME_SET_ID && tag < OSD_TIMESTAMP_SET_ID)
		{
			iChannel = tag - OSD_CAMERANAME_SET_ID;
			// A channel equal to the channel count means an all-channels button; the title below
			// uses the same test.
			if(tag == OSD_CAMERANAME_SET_ID + m_iParent.m_iTotalChannelCount)
			{
				x = "0";
				y = "0";
			}
			else
			{
				x = new StringBuilder().append(m_CameraOSD.get(iChannel).x).toString();
				y = new StringBuilder().append(m_CameraOSD.get(iChannel).y).toString();
			}
		}
		else if(tag >= OSD_TIMESTAMP_SET_ID)
		{
			iChannel = tag - OSD_TIMESTAMP_SET_ID;
			if(tag == OSD_TIMESTAMP_SET_ID + m_iParent.m_iTotalChannelCount)
			{
				x = "0";
				y = "0";
			}
			else
			{
				x = new StringBuilder().append(m_TimestampOSD.get(iChannel).x).toString();
				y = new StringBuilder().append(m_TimestampOSD.get(iChannel).y).toString();
			}
		}
						
		String strTitle;
		if(iChannel == m_iParent.m_iTotalChannelCount)
		{
			strTitle = getContext().getString(R.string.Configure_Record_OSD_All_Channel);
		}
		else
		{
			strTitle = new StringBuilder().append(getContext().getString(R.string.Configure_Channel)).append(iChannel + 1).toString();
		}
		
		int DEFAULT_LEFT = ( int ) ( 10 * m_iWidthDensity );
		int DEFAULT_TOP = ( int ) ( 10 * m_iHeightDensity );
		
		int buttonWidth = ( int ) ( 150 * m_iWidthDensity );
		int buttonHeight = ( int ) ( 50 * m_iHeightDensity );
		
		int buttonLeft = m_iViewWidth - ( buttonWidth + DEFAULT_LEFT ) * 2;
		// The overlay starts one button height above the tab content top and runs down to the tab
		// bar.
		int buttonTop = m_iSubConfTopPosition - DEFAULT_BTN_HEIGHT - 1 ;
		int height = m_iViewHeight - m_iBottomTabBar.getLayoutParams().height - buttonTop;
		
		m_iAddUserLayout = AddOneABSLayout(getContext(), this, 
				m_iViewWidth, height, 0, buttonTop);
		
		int fTopPosition = 0;
		
		TextView okButton = AddTextViewToLayOut( getContext(), m_iAddUserLayout, getContext().getString(R.string.Configure_OK),
				buttonWidth, buttonHeight, buttonLeft, fTopPosition, 1 );
		okButton.setOnClickListener( m_iBtnClick );
		okButton.setGravity( Gravity.CENTER );
		okButton.setTag( SET_OK );
		
		TextView cancelButton = AddTextViewToLayOut( getContext(), m_iAddUserLayout, getContext().getString(R.string.Configure_Cancel),
				buttonWidth, buttonHeight, buttonLeft + buttonWidth, fTopPosition, 1 );
		cancelButton.setOnClickListener( m_iBtnClick );
		cancelButton.setGravity( Gravity.CENTER );
		cancelButton.setTag( SET_CANCEL );
		
		fTopPosition += buttonHeight;
		TextView iSubTextTitle = AddTextViewToLayOut( getContext(), m_iAddUserLayout, strTitle,
				m_iViewWidth, buttonHeight, DEFAULT_LEFT / 2, fTopPosition, 1 );
		iSubTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeDefine.CFG_SUB_TITLE_SIZE);
		
		fTopPosition += buttonHeight;
		int scrollheight = height - fTopPosition;
		// the stub view
		m_iPositionScrollView = AddScrollViewToLayout( getContext(), m_iAddUserLayout, m_iViewWidth, scrollheight, 0, fTopPosition, 1 );
		AbsoluteLayout layout = AddOneABSLayout( getContext(), m_iPositionScrollView, m_iViewWidth, scrollheight, 0, 0 );
		
		// The label column takes 70% of the width, and the field gets the rest minus three gaps.
		int textWidth = ( int ) ( 0.7*m_iViewWidth );
		int textHeight = ( int ) ( 50 * m_iHeightDensity );
		int editWidth = m_iViewWidth - textWidth - DEFAULT_LEFT * 3;
		
		int textTop = DEFAULT_TOP;
		
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new EditTextFilter( 2 );
		
		AddTextViewToLayOut( getContext(), layout,  getContext().getString(R.string.Configure_Record_OSD_Set_H_Pos),
				textWidth, textHeight, DEFAULT_LEFT, textTop, 1 );
		// The first field, under the horizontal-position label, holds x.
		m_iVerticalView = AddEditTextToLayOut( getContext(), layout, x, editWidth, textHeight,
				textWidth+ DEFAULT_LEFT * 2, textTop, 1, InputType.TYPE_CLASS_NUMBER );
		m_iVerticalView.setFilters( filters );
		m_iVerticalView.setTextSize( GlobalUnit.m_ActualEditTextSize );
		
		textTop += textHeight + DEFAULT_TOP;
		AddTextViewToLayOut( getContext(), layout,  getContext().getString(R.string.Configure_Record_OSD_Set_V_Pos),
				textWidth, textHeight, DEFAULT_LEFT, textTop, 1 );
		m_iHorizontalView = AddEditTextToLayOut( getContext(), layout, y, editWidth, textHeight,
				textWidth + DEFAULT_LEFT * 2, textTop, 1, InputType.TYPE_CLASS_NUMBER );
		m_iHorizontalView.setFilters( filters );
		m_iHorizontalView.setTextSize( GlobalUnit.m_ActualEditTextSize );
		
		HideProgressView(this);
	}
	
	/**
	 * Stores the editor fields into the OSD list chosen by pTouchView's tag, for one channel or
	 * for all, then closes the editor. An empty field is written back as "0" and stored as 0;
	 * other values are narrowed to short. Does nothing when no Set button is remembered.
	 */
	private void SavePosition()
	{
		if(pTouchView != null)
		{
			int tag = (Integer)pTouchView.getTag();
			if(tag >= OSD_CAMERANAME_SET_ID && tag < OSD_TIMESTAMP_SET_ID)
			{
				int iChannel = tag - OSD_CAMERANAME_SET_ID;
				if(iChannel == m_iParent.m_iTotalChannelCount)
				{
					for(int i=0; i<m_iParent.m_iTotalChannelCount; i++)
					{
						OSD_INFO info = m_CameraOSD.get(i);
						if(m_iVerticalView.getText().toString().length() <= 0)
						{
							m_iVerticalView.setText("0");
							info.x = 0;
						}
						else
						{
							info.x = (short)Integer.parseInt(m_iVerticalView.getText().toString());
						}					
						if(m_iHorizontalView.getText().toString().length() <= 0)
						{
							m_iHorizontalView.setText("0");
							info.y = 0;
						}
						else
						{
							
							info.y = (short)Integer.parseInt(m_iHorizontalView.getText().toString());
						}
						m_CameraOSD.set(i, info);
					}
				}
				else
				{
					OSD_INFO info = m_CameraOSD.get(iChannel);				
					if(m_iVerticalView.getText().toString().length() <= 0)
					{
						m_iVerticalView.setText("0");
						info.x = 0;
					}
					else
					{
						info.x = (short)Integer.parseInt(m_iVerticalView.getText().toString());
					}					
					if(m_iHorizontalView.getText().toString().length() <= 0)
					{
						m_iHorizontalView.setText("0");
						info.y = 0;
					}
					else
					{
						
						info.y = (short)Integer.parseInt(m_iHorizontalView.getText().toString());
					}
					m_CameraOSD.set(iChannel, info);
				}
			}
			else if(tag >= OSD_TIMESTAMP_SET_ID)
			{
				int iChannel = tag - OSD_TIMESTAMP_SET_ID;
				if(iChannel == m_iParent.m_iTotalChannelCount)
				{
					for(int i=0; i<m_iParent.m_iTotalChannelCount; i++)
					{
						OSD_INFO info = m_TimestampOSD.get(i);
						if(m_iVerticalView.getText().toString().length() <= 0)
						{
							m_iVerticalView.setText("0");
							info.x = 0;
						}
						else
						{
							info.x = (short)Integer.parseInt(m_iVerticalView.getText().toString());
						}					
						if(m_iHorizontalView.getText().toString().length() <= 0)
						{
							m_iHorizontalView.setText("0");
							info.y = 0;
						}
						else
						{
							
							info.y = (short)Integer.parseInt(m_iHorizontalView.getText().toString());
						}
						m_TimestampOSD.set(i, info);
					}
				}
				else
				{
					OSD_INFO info = m_TimestampOSD.get(iChannel);
					
					if(m_iVerticalView.getText().toString().length() <= 0)
					{
						m_iVerticalView.setText("0");
						info.x = 0;
					}
					else
					{
						info.x = (short)Integer.parseInt(m_iVerticalView.getText().toString());
					}					
					if(m_iHorizontalView.getText().toString().length() <= 0)
					{
						m_iHorizontalView.setText("0");
						info.y = 0;
					}
					else
					{
						
						info.y = (short)Integer.parseInt(m_iHorizontalView.getText().toString());
					}
					m_TimestampOSD.set(iChannel, info);
				}
			}
			// Closing the editor also makes the tab visible again.
			CancelPosition();
		}
	}
	
	/**
	 * Removes the editor overlay if one is open and shows the tab again. When none is open it only
	 * touches visibility, so tab switches and refreshes call it every time.
	 */
	private void CancelPosition()
	{
		if( m_iAddUserLayout != null )
        {
            m_iAddUserLayout.removeAllViews();
            removeView( m_iAddUserLayout );
            m_iAddUserLayout = null;
            m_iPositionScrollView = null;
        }
		ShowBaseLayout();
		
		if( m_iBaseLayout != null )
		{
			m_iBaseLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests the shown tab's items with the default flag; the reply fills the views the same way
	 * a normal load does.
	 */
	@Override
	public void DefaultResponse()
	{
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		RequestConfigureItem(true);
	}
	
	/**
	 * Saves only the shown tab.
	 */
	@Override
	public void SaveResponse()
	{
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		switch((Integer)m_iBottomTabBar.getTab().getTag())
		{
		case TAB_MASTER_STREAM_ID:
			SaveRecordSubstream();
			break;
		case TAB_RECORD_BASIC_ID:
			SaveRecordBasic();
			break;
		case TAB_OSD_ID:
			SaveRecordOSD();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the rate list for a combo's resolution and keeps the chosen rate inside it;
	 * iChannel -1 means the all-channel combos. SetFpsArray first regenerates m_iFPSList or
	 * m_iAllFpsList, then a list is picked by resolution and product type, and the previous rate
	 * is clamped to its last item. Does nothing until item 1033 has been parsed.
	 */
	private void UpdateFPSArray( DropView pResolutionCombo, DropView pFPSCombo, int iChannel )
	{
		if( m_iSpecREC != null )
		{
			boolean bAll;
			if( iChannel == -1 )
			{
				bAll = true;
			}
			else
			{
				bAll = false;
			}
			// Read before the list changes, so the old choice can be restored or clamped.
			int iFPSValue = pFPSCombo.GetIntValue();
			SetFpsArray( pResolutionCombo.GetIntValue(),  bAll);
		
			{
				switch( pResolutionCombo.GetIntValue() )
				{
				case 2: // CIF
					{
						// Both branches set the same list, so CIF always gets the plain rate list.
						if( m_iParent.getServerClient().GetProductType()  == 180 || 
								m_iParent.getServerClient().GetProductType()  == 181 ||
								m_iParent.getServerClient().GetProductType()  == 182 )
						{
							pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
						}
						else
						{
							pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
						}
					}
					break;
				case 4: // HD1
					if( m_iParent.getServerClient().GetProductType()  == 180 || 
							m_iParent.getServerClient().GetProductType()  == 181 ||
							m_iParent.getServerClient().GetProductType()  == 182 )
					{
						pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
					}
					else
					{
						if(m_iSpecREC.bSupport == 1 )
						{
							if(iChannel == -1)
							{
								pFPSCombo.setValues( m_iAllFpsList ); // all
								pFPSCombo.SetIntValue(m_iAllFpsList.get(m_iAllFpsList.size()-1).iItemValue);
							}
							else
							{
								long lTemp = 1;
								if( ( (lTemp << iChannel) & m_iSpecREC.videoSizeD1ChnnBits) == 1 )
								{
									pFPSCombo.setValues( m_iFPSSpecD1Array );
									pFPSCombo.SetIntValue( m_iFPSSpecD1Array.get( m_iFPSSpecD1Array.size() - 1 ).iItemValue );
								}
								else
								{
									pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSSpecD1Array );
									pFPSCombo.SetIntValue( m_iFPSSpecD1Array.get( m_iFPSSpecD1Array.size() - 1 ).iItemValue );
								}
							}
						}
						else
						{
							pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
						}
					}
					break;
				case 8: // D1
						if( m_iParent.getServerClient().GetProductType()  == 180 || 
								m_iParent.getServerClient().GetProductType()  == 181 ||
								m_iParent.getServerClient().GetProductType()  == 182 )
						{
							pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
						}
						else
						{
							if(m_iSpecREC.bSupport == 1 )
							{
								if(iChannel == -1)
								{
									pFPSCombo.setValues( m_iAllFpsList ); // all
									pFPSCombo.SetIntValue(m_iAllFpsList.get(m_iAllFpsList.size()-1).iItemValue);
								}
								else
								{
									// Channels whose bit is set in videoSizeD1ChnnBits get the
									// full list at D1, and the others the quarter list, each
									// starting at its highest rate. E.g. bits 0b101 give channels
									// 0 and 2 the full list and channel 1 the quarter list.
									long lTemp = 1;
									if( ( (lTemp << iChannel) & m_iSpecREC.videoSizeD1ChnnBits) != 0 )
									{
										pFPSCombo.setValues( m_iFPSList );
										pFPSCombo.SetIntValue( m_iFPSList.get(m_iFPSList.size() - 1).iItemValue );
									}
									else
									{
										pFPSCombo.setValues( m_iFPSSpecD1Array );
										pFPSCombo.SetIntValue( m_iFPSSpecD1Array.get(m_iFPSSpecD1Array.size() - 1).iItemValue );
									}
								}
							}
							else
							{
								pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
							}
						}
					break;
				case 16: // 1080P
				case 32: // 720P
					// For 1080P and 720P, only these product types get a new list; others keep
					// whatever list the combo had.
					if( m_iParent.getServerClient().GetProductType()  == 10672 || 
							m_iParent.getServerClient().GetProductType()  == 10671 ||
							m_iParent.getServerClient().GetProductType()  == 10670 ||
							m_iParent.getServerClient().GetProductType() == 10643 ||
							m_iParent.getServerClient().GetProductType() == 10648 )
					{
						pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
					}
					break;
				case 64: // 960H
					if( m_iParent.getServerClient().GetProductType()  == 180 || 
							m_iParent.getServerClient().GetProductType()  == 181 ||
							m_iParent.getServerClient().GetProductType()  == 182 )
					{
						pFPSCombo.setValues( bAll ? m_iAllFpsList : m_iFPSList );
					}
					break;
				}
				
				// E.g. a rate of 25 with a list ending at 12 becomes 12, while a lower rate stays.
				ArrayList<ComboItem> items = pFPSCombo.GetValues();
				if( items != null )
				{
					if( iFPSValue > items.get( items.size() -1 ).iItemValue )
					{
						iFPSValue = items.get( items.size() - 1 ).iItemValue;
					}
					
					pFPSCombo.SetIntValue( iFPSValue );
				}
			}
		}
	}

	/**
	 * Computes the highest rate for a resolution from the product type and the supported frame
	 * rate data, then refills m_iAllFpsList or m_iFPSList with 1 up to that rate. Product types
	 * outside the listed ones use the default channel rate. Listed ones convert the CIF rate with
	 * RealRate or use fixed caps.
	 */
	void SetFpsArray(int iVideoSize,boolean bAll)
	{
		int iFPS = 0;
		boolean bPAL = (m_lCurrentVideoFormat == 0) ? false : true;
		if(m_iParent.getServerClient().GetProductType() == 10672 ||
				m_iParent.getServerClient().GetProductType() == 10671 ||
				m_iParent.getServerClient().GetProductType() == 10670 ||
				m_iParent.getServerClient().GetProductType() == 10643 ||
				m_iParent.getServerClient().GetProductType() == 10648 )
		{
			// E.g. a CIF rate of 100 at 1080P gives 100 >> 3 = 12; a result above 15 is replaced
			// by the default rate.
			iFPS = RealRate(bPAL ? m_iSupportFrameRate.chnnRatePalOnCif : m_iSupportFrameRate.chnnRateNtscOnCif,iVideoSize);
			
			if(iVideoSize == 16)
			{
				if( iFPS > 15 )
				{
					if(bPAL)
					{
						iFPS = m_iSupportFrameRate.defauChnnRateNumPal;
					}
					else
					{
						iFPS = m_iSupportFrameRate.defauChnnRateNumNtsc;
					}
				}
				
			}
			else if( iVideoSize == 32 )
			{
				if( bPAL )
				{
					if( iFPS  > 25 )
					{
						iFPS = 25;
					}
				}
				else
				{
					if( iFPS > 30 )
					{
						iFPS = 30;
					}
				}
			}
		}
		else if( m_iParent.getServerClient().GetProductType()  == 180 || 
				m_iParent.getServerClient().GetProductType()  == 181 ||
				m_iParent.getServerClient().GetProductType() == 182 )
		{
			// For these product types, D1 and 960H use the default rate, HD1 twice that, and CIF
			// its CIF rate capped at 25 or 30; other sizes give 0.
			if( iVideoSize == 64 || iVideoSize == 8 )
			{
				iFPS = bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc;
			}
			else if( iVideoSize == 4 )
			{
				iFPS = ( bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc ) * 2;
			}
			else if( iVideoSize == 2 )
			{
				iFPS = bPAL ? m_iSupportFrameRate.chnnRatePalOnCif : m_iSupportFrameRate.chnnRateNtscOnCif;
				if( bPAL )
				{
					if( m_iSupportFrameRate.chnnRatePalOnCif > 25 )
					{
						iFPS = 25;
					}
					else
					{
						iFPS = m_iSupportFrameRate.chnnRatePalOnCif;
					}
				}
				else 
				{
					if( m_iSupportFrameRate.chnnRateNtscOnCif > 30 )
					{
						iFPS = 30;
					}
					else
					{
						iFPS = m_iSupportFrameRate.chnnRateNtscOnCif;
					}
				}
			}
		}
		else if(m_iParent.getServerClient().GetProductType() == 10648)
		{
			if( iVideoSize == 16 || iVideoSize == 32 )
			{
				iFPS = 30;
			}
		}
		else
		{
			iFPS = bPAL ? m_iSupportFrameRate.defauChnnRateNumPal : m_iSupportFrameRate.defauChnnRateNumNtsc;
		}
		
		// Only the list for the requested mode is cleared, and an iFPS of 0 leaves it empty.
		if(bAll)
		{
			m_iAllFpsList.clear();
		}
		else
		{
			m_iFPSList.clear();
		}
		
		for(int i=0; i<iFPS; i++)
		{
			ComboItem pItem = new ComboItem();
			pItem.iItemValue = i+1;
			if(bAll)
			{
				pItem.iItemString = new StringBuilder().append(i+1).append("*").append(m_iParent.m_iTotalChannelCount).toString();
				m_iAllFpsList.add(pItem);
			}
			else
			{
				pItem.iItemString = new StringBuilder().append(i+1).toString();
				m_iFPSList.add(pItem);
			}
		}
	}
	
	/**
	 * Converts a rate in CIF units to the rate at one resolution by shifting: D1 divides by 4, HD1
	 * and 720P by 2, 1080P and 960H by 8, and CIF and QCIF keep it. E.g. 200 at D1 gives 50. Other
	 * sizes give 0 when assertions are disabled.
	 */
	int RealRate( int rate ,int videoSize )
	{
		 if( 8 == videoSize )
			 rate >>= 2;
		 else if( 4 == videoSize )
			 rate >>= 1;
		 else if( 32 == videoSize )
			 rate >>= 1;
		 else if( 16 == videoSize || 64 == videoSize )
			 rate >>= 3;
		 else if ( 2 != videoSize && 1 != videoSize )
		 {
			 assert false;
			 rate = 0;
		 }
		 return rate;
	}
	
	/**
	 * Parses a reply made of a block head, ItemNum item heads, then the payloads back to back. The
	 * item count must fit in the buffer, and each item's length in the bytes left; a bad length
	 * stops the loop, but the handler is still notified. Every item goes to OnConfigureCommand.
	 * Unless the max bitrate switch was among them, the current tab's tag is posted to
	 * m_iUIHandler.
	 */
	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen) 
	{
		byte pRealData[] = null;
		int i;
		int iPosition = 0;
		
		// Rejects a null buffer, a length past the array and a buffer too short for the block head
		// before reading anything.
		if(pDataBuffer != null && iDataLen > 0 && iDataLen <= pDataBuffer.length && iDataLen >= NCFG_BLOCK_HEAD.GetSize())
		{
			NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);	
			
			System.out.println("pBlockHead.ItemNum = " + pBlockHead.ItemNum);
			
			if(pBlockHead.ItemNum > 0 && pBlockHead.ItemNum <= ( iDataLen - NCFG_BLOCK_HEAD.GetSize() ) / NCFG_ITEM_HEAD.GetSize())
			{
				boolean bChannelMax = false;
				iPosition += NCFG_BLOCK_HEAD.GetSize();
				
				// The payload bytes after all the heads, copied out of the reply.
				pRealData = new byte[iDataLen - iPosition - pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize()];
				ServerTool.le_byteArray2Array(pDataBuffer, pRealData, pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize() + iPosition);
				int iRemainLen = pRealData.length;
				for(i=0; i < pBlockHead.ItemNum; i++)
				{
					NCFG_ITEM_HEAD	pItemHead	= CombinedData.parseNcfgItemHead(pDataBuffer, iPosition );
					if( pItemHead.len < 0 || pItemHead.len > iRemainLen )
					{
						break;
					}
					iRemainLen -= pItemHead.len;
					// OnConfigureCommand always reads from index 0, so after each item the
					// following call moves the remaining payload forward by len.
					OnConfigureCommand( pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num );
					ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
					iPosition += NCFG_ITEM_HEAD.GetSize();
					
					// the max bitrate switch reply triggers a new request instead of a ui update
					if( pItemHead.itemID == -975 )
					{
						bChannelMax = true;
					}
				}	
				
				// The switch reply already sent a new tab request, and that request's reply will
				// post the update.
				if(!bChannelMax)
					m_iUIHandler.sendEmptyMessage((Integer)m_iBottomTabBar.getTab().getTag());
			}
		}
	}	
	
	/**
	 * Stores one reply item into the page's fields by its id. Int arrays are read as 4-byte
	 * little-endian values. Struct lists are sized as len divided by the struct size, so a
	 * trailing partial struct is ignored.
	 */
	private void OnConfigureCommand( short iConfigureItem, byte[] pData, int iLength, int iItemNum )
	{
		int deviceItemInfo;
		int i, count;
	    switch(iConfigureItem)
		{
		case -998: // max pre record time
			deviceItemInfo = ServerTool.le_byteArray2int(pData, 0);
			m_lPreRecordMaxTime = deviceItemInfo;
			break;
		case -997: // supported frame rate
			m_iSupportFrameRate = CombinedData.parseNcfgInfoSupportFrameRate( pData, 0 );
			break;
		case -996: // quality levels
			int iCount = iLength / 4;
			m_MinorQulityLevel = new ArrayList<Integer>();
			for( i = 0; i < iCount; i++ )
			{
				deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
				if( m_MinorQulityLevel != null  )
				{
					m_MinorQulityLevel.add( deviceItemInfo );
				}
			}
			break;
		case -995: // encode types
			m_MinorEncodeMode = new ArrayList<Integer>();
			iCount = iLength / 4;
			for( i = 0; i < iCount; i++ )
			{
				deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
				if( m_MinorEncodeMode != null  )
				{
					m_MinorEncodeMode.add( deviceItemInfo );
				}
			}
			break;
			
		case -994: // bitrate range
			m_MinorBitrateRange = new ArrayList<Integer>();
			iCount = iLength / 4;
			for( i = 0; i < iCount; i++ )
			{
				deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
				if( m_MinorBitrateRange != null  )
				{
					m_MinorBitrateRange.add( deviceItemInfo );
				}
			}
			break;
	    case 260: // video format
			m_lCurrentVideoFormat = ServerTool.le_byteArray2int(pData, 0);
			break;
	    case 529: // time stamp osd
	    	// Each OSD_INFO entry holds an enable flag plus x and y; the count follows the reply
	    	// length.
	    	count = iLength / OSD_INFO.GetSize();
	    	m_TimestampOSD = new ArrayList< OSD_INFO >();
	    	for( i = 0; i < count; i++ )
	    	{
	    		OSD_INFO info = CombinedData.parseOsdInfo( pData, i * OSD_INFO.GetSize() );
	            m_TimestampOSD.add(info);
	        }
	    	break;
	    case 530: // camera name osd
	    	count = iLength/OSD_INFO.GetSize();
	    	m_CameraOSD = new ArrayList< OSD_INFO >();
	    	for( i = 0; i < count; i++ )
	    	{
	            OSD_INFO info = CombinedData.parseOsdInfo( pData, i * OSD_INFO.GetSize() );
	            m_CameraOSD.add(info);
	        }
	    	break;
	    case 769: // record enable
	    	iCount = iLength / 4;
	    	m_lRecordEnable = new  ArrayList<Integer>();
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
	    		m_lRecordEnable.add(deviceItemInfo);
	    	}
	    	break;
	    case 773: // audio record enable
	    	iCount = iLength / 4;
	    	m_lAudioRecEnable = new ArrayList< Integer >();
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
	    		m_lAudioRecEnable.add(deviceItemInfo);
	    	}
	    	break;
	    case 770: // pre alarm record time
	    	iCount = iLength / 4;
	    	m_lPreAlarmRecTime = new ArrayList<Integer>();
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
	    		m_lPreAlarmRecTime.add(deviceItemInfo);
	    	}
	    	break;
	    case 771: // post alarm record time
	    	iCount = iLength / 4;
	    	m_lPostAlarmRecTime = new ArrayList< Integer >();
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
	    		m_lPostAlarmRecTime.add(deviceItemInfo);
	    	}
	    	break;
	    case 772: // record hold time
	    	iCount = iLength / 4;
	    	m_lHoldRecTime = new ArrayList< Integer >();
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		deviceItemInfo = ServerTool.le_byteArray2int(pData, i * 4);
	    		m_lHoldRecTime.add(deviceItemInfo);
	    	}
	    	break;
	    	
	    case 275: // recycle record
	    	m_lRecyleRecord = ServerTool.le_byteArray2int(pData, 0);
			break;
	    case 1033: // spec frame rate
	    	m_bRecordStreamNeedSpec = true;
	    	m_iSpecREC = CombinedData.parseNcfgInfoEncodeSpecFrameRate(pData, 0);
			break;
			
	    // The parent's channel count is overwritten with the number of entries, and the
	    // per-channel views are sized from it.
	    case 1025: // local device encode
	    	iCount = iLength / ENCODE_INFO.GetSize();
	        if( m_iEncodeInfo == null || m_iEncodeInfo.length != iCount )
			{
	            m_iEncodeInfo = new ENCODE_INFO[iCount];
			}
	        
	        for( i = 0; i < iCount; i++ )
	        {
	        	m_iEncodeInfo[i] = CombinedData.parseEncodeInfo(pData, ENCODE_INFO.GetSize() * i);
	        }
	        
	        m_iParent.m_iTotalChannelCount = m_iEncodeInfo.length;
	        break;
	    // These ids are read and discarded.
	    case 1029:
	    case 1030:
	    case 1031:
	    case 1032:
	    	iCount = iLength / 4;
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		ServerTool.le_byteArray2int(pData, i * 4);
	    	}
	    	break;
	    // Mixing devices keep the extended structs. Hybrid-family devices copy them into
	    // ENCODE_INFO, which RecordSubstreamUI reads for these devices, with the rate narrowed to
	    // a byte.
	    case 1034:	// mixing or hybrid device encode
	    	int iItemLength = ENCODE_INFO_EX.GetSize();
	    	iCount = iLength / iItemLength;
	    	
	    	if( !m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice )
	    	{
	    		m_iMixDeviceEncode = new ENCODE_INFO_EX[iCount];
		    	for( i = 0; i < iCount; i++ )
		    	{
		    		m_iMixDeviceEncode[i] = CombinedData.parseEncodeInfoEx(pData, i * iItemLength );
		    	}
		    	
		    	m_iParent.getServerClient().getNetVideoInputNum();
	    	}
	    	else // hybrid device
	    	{
	    		if( m_iEncodeInfo == null || m_iEncodeInfo.length != iCount )
	    		{
	    			m_iEncodeInfo = new ENCODE_INFO[iCount];
	    		}
	    		
	    		for( i = 0; i < iCount; i++ )
	    		{
	    			ENCODE_INFO_EX infoEx = CombinedData.parseEncodeInfoEx(pData, i * iItemLength );
	    			m_iEncodeInfo[i] = new ENCODE_INFO();
	    			m_iEncodeInfo[i].resolution = infoEx.resolution;
	    			m_iEncodeInfo[i].rate = (byte) infoEx.rate;
	    			m_iEncodeInfo[i].encodeType = infoEx.encodeType;
	    			m_iEncodeInfo[i].quality = infoEx.quality;
	    			m_iEncodeInfo[i].lBitStream = infoEx.lBitStream;
	    			m_iEncodeInfo[i].hBitStream = infoEx.hBitStream;
	    		}

	    		m_iParent.m_iTotalChannelCount = m_iEncodeInfo.length;
	    	}
	    	break;
	    case 1035: // ip camera supported encode
	    	iCount = iLength / NCFG_IPC_SUPPORT_ENCODE.GetStructSize();
			m_iIpcSupportEncode = new NCFG_IPC_SUPPORT_ENCODE[iCount];
			for(i=0; i<iCount; i++)
			{
				// Stops at the first entry that fails to deserialize, and the later slots stay
				// null.
				try {
					m_iIpcSupportEncode[i] = NCFG_IPC_SUPPORT_ENCODE.deserialize(pData, NCFG_IPC_SUPPORT_ENCODE.GetStructSize() * i);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
	    	break;
	    case 1037:	// mixing device bitrate option
	    	iCount = iLength / VS_SUPBRR.GetSize();
	    	
	    	m_iMixDeviceSuppbrr = new VS_SUPBRR[iCount];
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		m_iMixDeviceSuppbrr[i] = CombinedData.parseVSSUPBRR(pData, VS_SUPBRR.GetSize() * i);
	    	}
	    	break;
	    case 1038:	// mixing device record ability info
	    	iItemLength = CHANNEL_RECP.GetSize();
	    	iCount = iLength / iItemLength;
	    	m_iMixDeviceChannelRecp = new CHANNEL_RECP[iCount];
	    	for( i = 0; i < iCount; i++ )
	    	{
	    		m_iMixDeviceChannelRecp[i] = CombinedData.parseChannelRecp(pData, i * iItemLength);
	    	}
	    	break;
	    // Updates the column mode and at once requests the shown tab's items;
	    // Base_QueryConfigureParams then skips its UI message for this reply.
	    case -975: // max bitrate switch
	    	int iReturn = ServerTool.le_byteArray2int(pData, 0);
	    	m_iEncodeMaxbit = iReturn == 1 ? true : false;
	    	RequestConfigureItem( false );
	    	break;
	    }
	}
	
	/**
	 * Handles two asynchronous replies. The encode check result is turned into a list and posted
	 * to the handler. The per-channel encode info is stored in m_iChannelMainEncInfo without any
	 * UI update. If the check result fails to deserialize, nothing is posted.
	 */
	@Override
	public void Base_ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer,
			int iDataLen)
	{
		if(pDataBuffer != null && iDataLen > 0)
		{
			if( iCmdType == 393229 ) // encode check reply
			{
				ArrayList<CHECK_ENC_INFO> iList = new ArrayList<CHECK_ENC_INFO>();
				try
				{
					// Entries are read back to back, and a trailing partial struct is ignored.
					int icount = iDataLen / CHECK_ENC_INFO.GetStructSize();
					int offset = 0;
					for( int  i = 0; i < icount; i++ )
					{
						CHECK_ENC_INFO icheckitem = CHECK_ENC_INFO.deserialize(pDataBuffer, offset);
						iList.add( icheckitem );
						offset += CHECK_ENC_INFO.GetStructSize();
					}
					
					Message msg = new Message();
					msg.what = UPDATE_SERVER_ENCODE_DATA_ID;
					msg.obj = iList;
					m_iUIHandler.sendMessage( msg );
					return;
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			else if( iCmdType == 5121 ) // channel encode info reply
			{
				// Replaces any earlier channel encode info; parsing stops at the first entry that
				// fails.
				int iCount = iDataLen / NET_CHANNEL_ENC_INFO.GetStructSize() ;
				m_iChannelMainEncInfo = new NET_CHANNEL_ENC_INFO[iCount];
				for( int i = 0; i < iCount; i++ )
				{
					try {
						m_iChannelMainEncInfo[i] = NET_CHANNEL_ENC_INFO.deserialize(pDataBuffer, NET_CHANNEL_ENC_INFO.GetStructSize() * i);
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
				
				return;
			}
		}
	}

	/**
	 * Hides this page's progress view.
	 */
	@Override
	public void HideConfigProgress() 
	{
		HideProgressView( this );
	}
}
