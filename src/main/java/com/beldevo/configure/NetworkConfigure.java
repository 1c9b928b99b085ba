/*
 * Builds and runs a two-tab settings screen: one tab edits each channel's secondary video stream
 * and the other edits mail notification settings, both exchanged with the device as numbered
 * configuration items. SetupLayout requests the capability items. Base_QueryConfigureParams splits
 * each reply into items, and OnConfigureCommand stores them in fields, queries the current tab's
 * own items and posts SETUP_* messages to m_iUIhandler. The handler builds a tab's views when its
 * first reply arrives and refreshes them on later ones. Drop-down and checkbox callbacks keep the
 * stream rows within a CIF resource budget and control which drop-downs can be edited.
 * SaveResponse packs the current tab into a block-head, item-head and data buffer for the parent
 * to send, and the mail Test button sends a shorter buffer through CheckEmail.
 */
package com.beldevo.configure;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.CMSMenuBar.OnTabClickedListener;
import com.beldevo.skin.CMSMenuBar.QTab;
import com.beldevo.skin.DropView;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends BaseConfigure, whose helpers are used throughout: the Add*ToLayout builders, the
 * progress view, m_iSubConfTopPosition, m_TestProgressDialog and m_iParent. m_iParent holds the
 * channel counts and sends every request this screen makes.
 */
public class NetworkConfigure extends BaseConfigure {

	private Context mContext;

	/**
	 * Tab tags set with setTag in SetupLayout. The tab listener, QueryConfigureItem and
	 * SaveResponse read them back to decide which settings page is active.
	 */
	public static final int NETWORK_SUBSTREAM_ID =0;
	
	public static final int NETWORK_EMAIL_ID = 1;
	
	/**
	 * Codes carried in msg.arg1, not msg.what. SETUP_SUBSTREAM is posted after channel encode
	 * records are parsed, and SETUP_EMAIL after item 1548, the last of the three mail items.
	 */
	public static final int SETUP_SUBSTREAM = 8192;
	
	public static final int SETUP_EMAIL = 8193;
	
	public static final int UPDATE_EMAIL_UI = 8195;
	
	/**
	 * For this code the handler expects msg.obj to hold a Boolean test outcome.
	 */
	public static final int CHECK_EMAIL_RESULT = 8196;
	
	/**
	 * Scale factors against a 480 by 800 reference layout. Every pixel size below is a reference
	 * size multiplied by one of these: a 720-px-wide view gives 1.5, so a 10-unit margin becomes
	 * 15 px.
	 */
	private float m_iWidthDensity;
	private float m_iHeightDensity;
	private int m_iViewWidth;
	private int m_iViewHeight;
	
	/**
	 * Container for the active tab's content. Null means the tab must be built from scratch, which
	 * the handler checks to choose between the Setup and update methods. Each rebuild removes the
	 * old container first.
	 */
	private AbsoluteLayout m_iBaseLayout;
	
	private CMSMenuBar m_iBottomTabBar;

	/**
	 * Device-wide budget in CIF-frame units, taken from the PAL or NTSC figure of the frame-rate
	 * capability. AutoResizeSet compares it with the sum of each channel's fps times its
	 * resolution weight.
	 */
	private int m_iTotalCIFResource = 0;
	
	private TextView m_iUsedCIFText;
	
	/**
	 * One drop-down per channel for each column, indexed by channel number. The arrays are sized
	 * from m_iTotalChannelCount when the substream tab is built.
	 */
	private DropView[] m_pResolutionCombo;
	private DropView[] m_pFPSCombo;
	private DropView[] m_pEncodeCombo;
	private DropView[] m_pQualityCombo;
	private DropView[] m_pBitrateCombo;
	
	/**
	 * Per-channel encode settings as last read from the device, either item 1026 or item 1036
	 * converted to this type. The UI is filled from it, and the save path reads the combos rather
	 * than this array.
	 */
	private ENCODE_INFO[] m_iEncodeInfo;
	private UICheckBox m_iPicCheckView;

	/**
	 * Choose-all row, created only on devices that are neither AHD, TVI nor hybrid, and null
	 * otherwise. Every use is reached either through that row's own controls or behind the same
	 * device test.
	 */
	private DropView m_pResolutionAll;

	private DropView m_pFPSAll;

	private DropView m_pEncodeAll;

	private DropView m_pQualityAll;

	private DropView m_pBitrateAll;
	
	private UICheckBox m_iAllCheckView;
	
	/**
	 * Capability lists read as 4-byte ints. In each list the last entry is the device default and
	 * the earlier entries are the choices; for encode modes, entry 0 is a bitmask of the offered
	 * modes.
	 */
	private List<Integer> m_MinorBitrateRange;

	private List<Integer> m_MinorQulityLevel;

	private List<Integer> m_MinorEncodeMode;

	/**
	 * Resolution bitmask, frame-rate limits and defaults from item -993. It must be set before
	 * SetupSubstreamUI runs, because that method reads it without a null check.
	 */
	private NCFG_INFO_SUPPORT_FRAME_RATE m_iSupportFrameRate;

	/**
	 * Mail form controls, created by SetupEmailUI and read by UpdateEmail, saveEmail and
	 * EmailTestResponse. They exist only once the mail tab has been built.
	 */
	private EditText m_iMailSMTPView;

	private EditText m_iMailPortView;

	private UICheckBox m_iMailSSLView;

	private EditText m_iMailSendMailAddressView;

	private EditText m_iMailPasswordView;

	/**
	 * One edit box per receiver slot, sized from m_iReceiveAddressCount at build time. saveEmail
	 * and UpdateEmail index it with the current count, so the array and the count must agree.
	 */
	private EditText[] m_iMailAddressView;

	/**
	 * Sender settings parsed from item 1546. UpdateEmail reads this without a null check, so it
	 * must be parsed before item 1548 posts SETUP_EMAIL.
	 */
	private MAIL_SEND_INFO m_iMailSendInfo;
	
	/**
	 * Attachment flag from item 1548. Any nonzero value ticks the add-file checkbox.
	 */
	private long m_lAttachImage;

	private UICheckBox m_iAddFileCheckView;

	/**
	 * Byte width of each int in the capability lists and of the attachment flag that saveEmail
	 * writes.
	 */
	static final int SIZEOFINT = 4;
	
	/**
	 * Device-kind flags read from the server client. If any of the three is set, the substream tab
	 * uses ENCODE_INFO_EX records (item 1036), per-channel capability lists and no choose-all row.
	 */
	private boolean m_bTVIDevice=false;
	
	private boolean m_bAHDDevice = false;
	
	private boolean m_bHybridDevice =false;
	
	/**
	 * Per-channel encode capabilities from Base_ReplyServerEncodeCheck. The field stays null until
	 * that reply arrives, and QueryConfigureItem requests the data only while it is null.
	 */
	private NET_CHANNEL_ENC_INFO[] m_iChannelSubEncInfo=null;
	

	/**
	 * Receiver slot count and the decoded addresses from item 1547. Entry i of the list fills edit
	 * box i.
	 */
	private int m_iReceiveAddressCount = 0;
	private ArrayList<String> m_strReceiveAddress = new ArrayList<String>();
	
	/**
	 * Video standard from item 260. Any nonzero value selects the PAL frame-rate figures; zero
	 * selects the NTSC ones.
	 */
	private int m_lCurrentVideoFormat;

	
	/**
	 * Stride of one ENCODE_INFO record, used to split item 1026 into channels.
	 */
	static final int ENCODESIZE = ENCODE_INFO.GetSize();
	
	/**
	 * Set from item -975. True shows the encode-mode and bitrate columns; false hides them and
	 * widens the three remaining columns.
	 */
	private boolean m_iEncodeMaxbit =true;
	
	/**
	 * Tag that the choose-all checkbox passes to CheckboxNotify.
	 */
	public static final int SUBSTREAM = 4097;
	
	public static final int EMAIL = 4098;
	
	/**
	 * Drop-down tags are a per-channel base plus the channel index, or a fixed id for the
	 * choose-all row, and ComboBoxNotify decodes them by range. The ranges stay disjoint while
	 * there are fewer than 100 channels; for example, resolution tags run from 2100 to 2099 plus
	 * the count and so stay below the fps choose-all tag 2199.
	 */
	public static final int SUB_STREAM_CHOOSE_ALL_ID = 1100;
	
	public static final int SUB_STREAM_ENCODE_MODE_CHOOSE_ALL_ID = 1101;
	
	public static final int SUB_STREAM_ENCODE_MODE_ID = 1102;
	
	public static final int SUB_STREAM_FPS_ID = 2200;
	
	public static final int SUB_STREAM_FPS_CHOOSE_ALL_ID = 2199;


	public static final int SUB_STREAM_RESOLUTION_ID = 2100;
	
	public static final int SUB_STREAM_RESOLUTION_CHOOSE_ALL_ID = 2099;

	
	/**
	 * Keeps the context for the dialogs and toasts that need it. All other state is set up in
	 * SetupLayout.
	 */
	public NetworkConfigure(Context context,String serverName) {
		super(context,serverName);
		mContext = context;
	}
	
	/**
	 * Builds the bottom tab bar and requests the five capability items. A tab's content appears
	 * only after their replies reach OnConfigureCommand, which then queries that tab's own items.
	 * Until a handler message builds the content, a progress view covers the screen.
	 */
	@Override
	public void SetupLayout() {
		
		m_bTVIDevice = m_iParent.getServerClient().GetTVIDevice();
		m_bAHDDevice = m_iParent.getServerClient().GetAHDDevice();
		m_bHybridDevice = m_iParent.getServerClient().GetHybridDevice();

		m_iViewWidth = this.getLayoutParams().width;
		m_iViewHeight = this.getLayoutParams().height;
		// Scale relative to the reference size; for example, a 960 by 1600 view gives 2.0 in both
		// directions.
		m_iWidthDensity = m_iViewWidth / 480.0f;//the standard width
		m_iHeightDensity =m_iViewHeight / 800.0f;//the standard height
		
		// NVR devices drop the substream tab unless the server type is 9. The same test below
		// decides whether that tab is added.
		int iTabCount = 2;
		if(m_iParent.getServerClient().GetIsNVRDevice() && m_iParent.getServerClient().getServerType() != 9)
			iTabCount--;
		int iTabWidth = m_iViewWidth / iTabCount;
		int iTabHeight = DEFAULT_BOTTOM_BTN_HEIGHT;
		int iTopPosition = m_iViewHeight - iTabHeight;
		
		AbsoluteLayout tabLayout = AddOneABSLayout(mContext, this, m_iViewWidth, iTabHeight, 0, iTopPosition);
		AddBGImageToView(getContext(), tabLayout, R.drawable.tableback, m_iViewWidth, iTabHeight, 0, 0);
		
		// Centres the tabs, because iTabWidth was rounded down. For example, a 483-px view gives
		// two 241-px tabs and a 1-px remainder, which halves to an offset of 0.
		m_iBottomTabBar = AddMenuBarToLayout(mContext, tabLayout, iTabCount * iTabWidth, iTabHeight, (m_iViewWidth - iTabCount * iTabWidth) / 2, 0, 1);
		
		// Every tab gets the same width, weight 1 and a 1-px left margin.
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(iTabWidth, iTabHeight);
		linearParam.width = iTabWidth;
		linearParam.height = iTabHeight;
		linearParam.weight = 1f;
		linearParam.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(linearParam);
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);
		
		if(!m_iParent.getServerClient().GetIsNVRDevice() || m_iParent.getServerClient().getServerType() == 9){
			QTab cTab = m_iBottomTabBar.newTab();
			cTab.setText(getContext().getString(R.string.Configure_Network_UI_SubStream));
			cTab.setTag(NETWORK_SUBSTREAM_ID);
			cTab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			cTab.setIcon(R.drawable.cfg_network_substream, R.drawable.cfg_network_substream);
			m_iBottomTabBar.addTab(cTab);
		}
		
		QTab cTab = m_iBottomTabBar.newTab();
		cTab.setText(getContext().getString(R.string.Configure_Network_UI_Email));
		cTab.setTag(NETWORK_EMAIL_ID);
		cTab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		cTab.setIcon(R.drawable.cfg_network_email, R.drawable.cfg_network_email);
		m_iBottomTabBar.addTab(cTab);
		
		// Index 0 is the substream tab when it exists, and the mail tab otherwise.
		m_iBottomTabBar.setSelectedTab(0);

		// Capability items. Read as 16-bit signed item ids, they come back as -993, -992, -991,
		// -990 and -975, the OnConfigureCommand cases that fill m_iSupportFrameRate,
		// m_MinorQulityLevel, m_MinorEncodeMode, m_MinorBitrateRange and m_iEncodeMaxbit.
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(64543);
		pConfigureList.add(64544);
		pConfigureList.add(64545);
		pConfigureList.add(64546);
		pConfigureList.add(64561);
		if(m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
		pConfigureList.clear();
		
		// Covers the screen until a SETUP_* message builds the content and hides it.
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}
	
	/**
	 * Tag of the tab whose content was last requested. It starts at NETWORK_SUBSTREAM_ID, so
	 * selecting that tab first does not query again.
	 */
	int iLastMenuTag =0;
	private OnTabClickedListener m_iMenuBarClick = new OnTabClickedListener() {
		
		@Override
		public void onClick(QTab pTab) {
			int iTag = (Integer) pTab.getTag();
			// Selecting the current tab again is ignored. On a switch, clearing m_iBaseLayout
			// makes the next SETUP_* message build the new tab instead of updating views that no
			// longer exist.
			if(iLastMenuTag != iTag)
			{
				if(m_iBaseLayout != null)
				{
					m_iBaseLayout.removeAllViews();
					removeView(m_iBaseLayout);
					m_iBaseLayout = null;
				}
				HideProgressView(NetworkConfigure.this);
				ShowProgressView(getContext(), NetworkConfigure.this, m_iViewWidth, m_iViewHeight, 0, 0);
				iLastMenuTag = iTag;
				QueryConfigureItem(false);
			}
		}
	};
	
	private DropView.DropViewClick m_iDropViewClick = new DropView.DropViewClick() {
		
		@Override
		public void onItemClick(DropView view, BaseAdapter adapter, int position, long id) {
			// Every drop-down shares this listener. The tag set at creation tells ComboBoxNotify
			// which column and channel changed.
			ComboBoxNotify((Integer) view.getTag());
		}
	};
	
	/**
	 * Builds the header row, one scrolling row of drop-downs per channel and, on devices that are
	 * not AHD, TVI or hybrid, a choose-all row. It then fills every list from the capability
	 * fields and selects each channel's values from m_iEncodeInfo. Those fields are read without
	 * null checks, so their items must already be parsed.
	 */
	private void SetupSubstreamUI()
	{
		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		// Taken from the parent, which OnConfigureCommand set to the number of encode records just
		// parsed.
		int iCount = m_iParent.m_iTotalChannelCount;
		
		int iTop =m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		
		int fLeftPosition = (int) (10 * m_iWidthDensity);
		
		int fTopPosition =0;
		int fWidth = (int) (m_iViewWidth * 0.1);
		int fHeight = (int) (30 * m_iWidthDensity);
		fHeight *=2;
		
		// Column width is 18% of the view less the margin: a 480-px view gives 86 - 10 = 76. With
		// encode and bitrate hidden only three combos show, so each gets 30%, which is 144 - 10 =
		// 134.
		int fBtnWidth =(int) (m_iViewWidth * 0.18) - fLeftPosition;
		if (!m_iEncodeMaxbit)
		{
			fBtnWidth = (int) (m_iViewWidth * 0.3) - fLeftPosition;
		}
		int fBtnHeight = (int) (50 * m_iHeightDensity);
		
		int fDropWidth = (int) (80 * m_iWidthDensity);
		int fDropHeight = (int) (100 * m_iHeightDensity);
		
		
		int iTitleWidth = (int) (200 *  m_iWidthDensity);
		int iTitleHeight = (int) (30 * m_iHeightDensity);
		
		iTitleHeight *=2;
		
		int iPreViewWidth =m_iViewWidth - iTitleWidth - (int) (10 * m_iWidthDensity);
		
		

		//add resource title
		m_iUsedCIFText = AddTextViewToLayOut(getContext(), m_iBaseLayout, "", m_iViewWidth - fLeftPosition, iTitleHeight, 0, 0, 1);
		// The top line is reserved for the remaining-resource text that UpdateResourceTitle
		// writes.
		m_iUsedCIFText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		
		fTopPosition += iTitleHeight;
		
		// btnCount is the column index, and column k sits at fWidth + k*(fLeftPosition +
		// fBtnWidth). At 480 px the fps header lands at 48 + 86 = 134 and the quality header at 48
		// + 3*86 = 306, or at 48 + 2*144 = 336 when encode is hidden.
		int btnCount = 0;
		
		//channel navi
		TextView m_iChannelIDText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Record_MS_Channel), fWidth, fHeight, 0, fTopPosition, 1);
		m_iChannelIDText.setGravity(Gravity.CENTER);

		//Resolution navi
		TextView m_iResolutionText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Network_Substream_Resolution), fBtnWidth, fHeight, fWidth, fTopPosition, 1);
		m_iResolutionText.setGravity(Gravity.CENTER);
		btnCount++;
		
		//fps navi
		TextView m_iFPSText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Network_Substream_FPS), fBtnWidth, fHeight, fWidth + fLeftPosition + fBtnWidth *btnCount, fTopPosition, 1);
		m_iFPSText.setGravity(Gravity.CENTER);
		btnCount++;
		
		//encode navi
		if (m_iEncodeMaxbit)
		{
			TextView m_iEncodingText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Network_Substream_Encode), fBtnWidth, fHeight, fWidth + 2*fLeftPosition + fBtnWidth *btnCount, fTopPosition, 1);
			m_iEncodingText.setGravity(Gravity.CENTER);
			btnCount++;
		}
		
		//quality navi
		TextView m_iQualityText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Network_Substream_Quality), fBtnWidth, fHeight, fWidth + btnCount * fLeftPosition + fBtnWidth * btnCount, fTopPosition, 1);
		m_iQualityText.setGravity(Gravity.CENTER);
		btnCount++;
		
		//bitrate	
		if (m_iEncodeMaxbit)
		{
			TextView m_iBitrateText = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getContext().getString(R.string.Configure_Network_Substream_Bitrate), fBtnWidth, fHeight, fWidth + btnCount * fLeftPosition + fBtnWidth * btnCount, fTopPosition, 1);
			m_iBitrateText.setGravity(Gravity.CENTER);
			btnCount++;
		}
		
		
		fTopPosition += fHeight;
		
		// Rows scroll beneath the fixed header. iTabConfig is the scroll view's child, so
		// fTopPosition restarts at 0 inside it.
		ScrollView m_iSubstreamScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iHeight - fTopPosition, 0, fTopPosition , 1);
		AbsoluteLayout iTabConfig = AddOneABSLayout(getContext(), m_iSubstreamScrollView, m_iViewWidth, iHeight - fTopPosition, 0, 0);
		
		fTopPosition =0;	
		m_pResolutionCombo = new DropView[iCount];
		m_pFPSCombo = new DropView[iCount];
		m_pEncodeCombo = new DropView[iCount];
		m_pQualityCombo = new DropView[iCount];
		m_pBitrateCombo = new DropView[iCount];
		
		for(int i=0;i<iCount;i++)
		{
			// Per-row column index that mirrors btnCount in the header, so each combo lines up
			// under its title.
			int iTempCount =0;
			
			//channel id
			TextView m_iChannelIDValueText = AddTextViewToLayOut(getContext(), iTabConfig, 
					i+1+"", fWidth, fBtnHeight, 0, fTopPosition, 1);
			m_iChannelIDValueText.setGravity(Gravity.CENTER);
			
			//Resolution
			m_pResolutionCombo[i] = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth, fTopPosition, 1,1);
			iTempCount ++;
			m_pResolutionCombo[i].setItemInterface(m_iDropViewClick);
			m_pResolutionCombo[i].setTag(SUB_STREAM_RESOLUTION_ID+i);
			
			
			
			//FPS
			m_pFPSCombo[i] = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + fLeftPosition + fBtnWidth *iTempCount, fTopPosition, 1,1);
			iTempCount ++;
			m_pFPSCombo[i].setItemInterface(m_iDropViewClick);
			// Channels below m_localVideoInputNum show their fps, but its list cannot be opened.
			if(i < m_iParent.m_localVideoInputNum){
				m_pFPSCombo[i].SetTriangleClickable(false);
			}
			
			m_pFPSCombo[i].setTag(SUB_STREAM_FPS_ID+i);
			
			
			//encode
			m_pEncodeCombo[i] = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + 2*fLeftPosition + fBtnWidth * 2, fTopPosition, 1,1);
			if (m_iEncodeMaxbit)
				iTempCount++;
			
			m_pEncodeCombo[i].setItemInterface(m_iDropViewClick);
			m_pEncodeCombo[i].setTag(SUB_STREAM_ENCODE_MODE_ID+i);
			
			//quality
			m_pQualityCombo[i] = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + iTempCount * fLeftPosition + fBtnWidth *iTempCount, fTopPosition, 2,1);
			iTempCount ++;
			m_pQualityCombo[i].setItemInterface(m_iDropViewClick);
			// Quality starts locked. Further down it is unlocked only when the channel's encode
			// type has bit 1 (VBR) set.
			m_pQualityCombo[i].SetTriangleClickable(false);
			
			// Quality and bitrate combos are tagged with the bare channel index. With fewer than
			// 1101 channels that tag falls outside every range ComboBoxNotify checks, so changing
			// them triggers nothing.
			m_pQualityCombo[i].setTag(i);
			
			//bitrate
			m_pBitrateCombo[i] = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + iTempCount * fLeftPosition + fBtnWidth *iTempCount, fTopPosition, 2,1);
			if (m_iEncodeMaxbit)
				iTempCount++;
			m_pBitrateCombo[i].setItemInterface(m_iDropViewClick);
			m_pBitrateCombo[i].setTag(i);
			
			// Hidden rather than left out, so every channel still has all five combos for
			// saveSubstream and the notify handlers to read.
			if (!m_iEncodeMaxbit)
			{
				m_pEncodeCombo[i].setVisibility(View.INVISIBLE);
				m_pBitrateCombo[i].setVisibility(View.INVISIBLE);
			}
			
			
			
			// Row pitch is the button height plus a 10-unit gap.
			fTopPosition +=(int) (10 * m_iHeightDensity) + fBtnHeight;

		}
		
		// The choose-all row exists only when none of the three device flags is set. Its combos
		// start locked, and the checkbox unlocks them through CheckboxNotify.
		if(!m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice){
			int iTempCount =0;
			int iAllTop = fTopPosition + (int) (10 * m_iHeightDensity);
			
			TextView m_iChooseAll = AddTextViewToLayOut(getContext(), iTabConfig, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll), fWidth * 2, fBtnHeight, 0, fTopPosition, 1);
			iAllTop +=fBtnHeight;
			// The checkbox sits one row below its label, in the channel column, level with the
			// choose-all combos.
			m_iAllCheckView = AddCheckBoxToLayout(getContext(), iTabConfig, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll), false, fWidth, fBtnHeight, 3, iAllTop, 1);
			
			m_iAllCheckView.SetDelegate(m_iCheckClick);

			m_pResolutionAll = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth, iAllTop, 1,1);
			iTempCount ++;
			m_pResolutionAll.setItemInterface(m_iDropViewClick);
			m_pResolutionAll.SetTriangleClickable(false);
			
			m_pResolutionAll.setTag(SUB_STREAM_RESOLUTION_CHOOSE_ALL_ID);
			
			m_pFPSAll = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + fLeftPosition + fBtnWidth *iTempCount, iAllTop, 1,1);
			iTempCount ++;
			m_pFPSAll.setItemInterface(m_iDropViewClick);
			m_pFPSAll.SetTriangleClickable(false);
			
			m_pFPSAll.setTag(SUB_STREAM_FPS_CHOOSE_ALL_ID);
			
			m_pEncodeAll = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + 2*fLeftPosition + fBtnWidth * 2, iAllTop, 1,1);
			if (m_iEncodeMaxbit)
				iTempCount++;
			m_pEncodeAll.setItemInterface(m_iDropViewClick);
			m_pEncodeAll.SetTriangleClickable(false);
			
			m_pEncodeAll.setTag(SUB_STREAM_ENCODE_MODE_CHOOSE_ALL_ID);
			
			m_pQualityAll = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + iTempCount * fLeftPosition + fBtnWidth *iTempCount, iAllTop, 2,1);
			iTempCount ++;
			m_pQualityAll.setItemInterface(m_iDropViewClick);
			m_pQualityAll.SetTriangleClickable(false);
			m_pQualityAll.setTag(iCount);
			
			m_pBitrateAll = AddDropViewToLayout(getContext(), iTabConfig, fBtnWidth, fBtnHeight, fDropWidth, fDropHeight,
					true, fWidth + iTempCount * fLeftPosition + fBtnWidth *iTempCount, iAllTop, 2,1);
			iTempCount ++;
			m_pBitrateAll.setItemInterface(m_iDropViewClick);
			m_pBitrateAll.SetTriangleClickable(false);
			m_pBitrateAll.setTag(iCount);

			if (!m_iEncodeMaxbit)
			{
				m_pEncodeAll.setVisibility(View.INVISIBLE);
				m_pBitrateAll.setVisibility(View.INVISIBLE);			
			}
			
			// An empty 200-px text view below the last row that extends the scrollable content.
			TextView temp = AddTextViewToLayOut(getContext(), iTabConfig, "", m_iViewWidth, 200, 0, iAllTop + fBtnHeight, 1);
		}
		
		// Each set bit in dwResolution adds one entry, in bit order, whose value is that bit. For
		// example, 0x0A offers CIF (0x2) and then D1 (0x8).
		ArrayList<ComboItem> m_iResoluteList = new ArrayList<ComboItem>();
		ArrayList<ComboItem> m_iFPSList = new ArrayList<ComboItem>();
		
		ArrayList<ComboItem> m_iAllFpsList = new ArrayList<ComboItem>();
		ArrayList<ComboItem> m_iEncodeList = new ArrayList<ComboItem>();
		ArrayList<ComboItem> m_iQualityList = new ArrayList<ComboItem>();
		ArrayList<ComboItem> m_iBitrateList = new ArrayList<ComboItem>();
		
		// CBR-only list given to channels at or past m_localVideoInputNum.
		ArrayList<ComboItem> m_iIPEncodeList = new ArrayList<ComboItem>();
		
		// resolution information
		
		if((m_iSupportFrameRate.dwResolution& 0x1)==0x1)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "QCIF";
		  pItem.iItemValue = 0x1;
		  m_iResoluteList.add(pItem);
		}
		
		if((m_iSupportFrameRate.dwResolution& 0x2)==0x2)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "CIF";
		  pItem.iItemValue = 0x2;
		  m_iResoluteList.add(pItem);
		}
		if((m_iSupportFrameRate.dwResolution& 0x4)==0x4)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "HD1";
		  pItem.iItemValue = 0x4;
		  m_iResoluteList.add(pItem);
		}
		
		if((m_iSupportFrameRate.dwResolution& 0x8)==0x8)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "D1";
		  pItem.iItemValue = 0x8;
		  m_iResoluteList.add(pItem);
		}
		
		if((m_iSupportFrameRate.dwResolution& 0x10)==0x10)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "1080P";
		  pItem.iItemValue = 0x10;
		  m_iResoluteList.add(pItem);
		}
		
		if((m_iSupportFrameRate.dwResolution& 0x20)==0x20)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "720P";
		  pItem.iItemValue = 0x20;
		  m_iResoluteList.add(pItem);
		}
		
		if((m_iSupportFrameRate.dwResolution& 0x40)==0x40)
		{
		  ComboItem pItem = new ComboItem();
		  pItem.iItemString = "960H";
		  pItem.iItemValue = 0x40;
		  m_iResoluteList.add(pItem);
		}
		//------------------------------------------------------------------------------
		// frame  fps information
		//-------------------------------------------------------------------------------
		
		boolean bIsPAL =  (m_lCurrentVideoFormat!=0);
		
	    // The per-channel list holds 1 to N fps. The choose-all list has the same values labelled
	    // with the channel count: N = 25 with 8 channels gives labels "1*8" to "25*8" with values
	    // 1 to 25.
	    int chnnRateOnCif = bIsPAL?m_iSupportFrameRate.chnnRatePalOnCif:m_iSupportFrameRate.chnnRateNtscOnCif;
	    
	    for(int i=0;i<chnnRateOnCif;i++)
	    {
	      ComboItem pItem = new ComboItem();
	      pItem.iItemString=(new StringBuilder(String.valueOf(i+1))).toString();
	      pItem.iItemValue=i+1;
	      m_iFPSList.add(pItem);
	      
	      ComboItem aItem = new ComboItem();
	      aItem.iItemString = (new StringBuilder(String.valueOf(i+1))).append("*").append(m_iParent.m_iTotalChannelCount).toString();
	      aItem.iItemValue =i+1;
	      m_iAllFpsList.add(aItem);
	    }
		
	    // encode mode information (1 = VBR, 2 = CBR)

		if (m_MinorEncodeMode.size() > 1)
		{
			// With two or more entries, entry 0 is the bitmask of offered modes and the last entry
			// is the default. With one entry or none, the encode lists stay empty.
			int iData = m_MinorEncodeMode.get(0);
			if ((iData & 1) == 1)
			{
				ComboItem item = new ComboItem();
				item.iItemString = getContext().getString(R.string.Configure_Network_SB_VBR);
				item.iItemValue = 1;
				m_iEncodeList.add(item);
			}
			if ((iData & 2) == 2)
			{
				ComboItem item = new ComboItem();
				item.iItemString = getContext().getString(R.string.Configure_Network_SB_CBR);
				item.iItemValue = 2;
				m_iEncodeList.add(item);
			}
		}

		ComboItem item = new ComboItem();
		item.iItemString = getContext().getString(R.string.Configure_Network_SB_CBR);
		item.iItemValue = 2;
		m_iIPEncodeList.add(item);

		//--------------------------------------
		//  set quality level
		//--------------------------------------
		
		
		for (int k = 0; k < m_MinorQulityLevel.size(); k++)
		{
			// Levels 1 to 6 map to the six quality names, from lowest to highest.
			int iData = m_MinorQulityLevel.get(k);

			ComboItem pItem = new ComboItem();
				if (iData == 1)
				{
					pItem.iItemString = (new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Lowest))).toString();
					pItem.iItemValue = 1;
				}
				else if (iData == 2)
				{                
					pItem.iItemString=(new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Lower))).toString();
					pItem.iItemValue = 2;
				}
				else if (iData == 3)                
				{                	
					pItem.iItemString=(new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Low))).toString();
					pItem.iItemValue = 3;
				}
				else if (iData == 4)                
				{                	
					pItem.iItemString=(new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Medium))).toString();
					pItem.iItemValue = 4;
				}
				else if (iData == 5)                
				{
					pItem.iItemString=(new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Higher))).toString();
					pItem.iItemValue = 5;
				}
				else if (iData == 6)
				{
					pItem.iItemString=(new StringBuilder(getContext().getString(R.string.Configure_Network_SB_Quality_Highest))).toString();
					pItem.iItemValue = 6;
				}

			// the last entry is the default value, not a choice
			if (k != m_MinorQulityLevel.size() - 1)
			{
				m_iQualityList.add(pItem);
			}
		}

		//------------------------------------------
		// bit rate range
		//------------------------------------------

		for(int i=0;i<m_MinorBitrateRange.size();i++)
		{
			// Every entry except the last becomes a choice labelled in kbps. For example, [256,
			// 512, 1024, 512] offers 256kbps, 512kbps and 1024kbps, and the choose-all row gets
			// 512 as its default.
			int iData = m_MinorBitrateRange.get(i);
			
			if (m_MinorBitrateRange.size() - 1 != i)
			{
				ComboItem  pItem = new ComboItem();  
				pItem.iItemString=(new StringBuilder(String.valueOf(iData))).append("kbps").toString();
				pItem.iItemValue = iData;
				m_iBitrateList.add(pItem);
			}   
		}		

		
		// Budget used by the resource title and by auto-resize, taken from the frame-rate
		// capability for the active standard.
		m_iTotalCIFResource =bIsPAL? m_iSupportFrameRate.totalRatePalOnCif:m_iSupportFrameRate.totalRateNtscOnCif;
		
		
		for(int i=0;i<m_iParent.m_iTotalChannelCount;i++)
		{
			m_pResolutionCombo[i].setValues(m_iResoluteList);
			m_pFPSCombo[i].setValues(m_iFPSList);
			m_pEncodeCombo[i].setValues(m_iEncodeList);
			m_pQualityCombo[i].setValues(m_iQualityList);
			m_pBitrateCombo[i].setValues(m_iBitrateList);

			
			// Selections come from this channel's device record.
			m_pResolutionCombo[i].SetIntValue(m_iEncodeInfo[i].resolution);		
			m_pEncodeCombo[i].SetIntValue((int)m_iEncodeInfo[i].encodeType);
			m_pFPSCombo[i].SetIntValue((int)m_iEncodeInfo[i].rate);

			// Bit 1 (VBR) unlocks quality and bit 2 (CBR) locks it. A type with neither bit keeps
			// the lock set at creation.
			if((m_iEncodeInfo[i].encodeType & 1) == 1)
			{
				m_pQualityCombo[i].SetTriangleClickable(true);
			}
			else if((m_iEncodeInfo[i].encodeType & 2) == 2)
			{
				m_pQualityCombo[i].SetTriangleClickable(false);
			}


			m_pQualityCombo[i].SetIntValue((int)m_iEncodeInfo[i].quality);		
			m_pBitrateCombo[i].SetIntValue(m_iEncodeInfo[i].hBitStream);
			
			// Channels past the local inputs are limited to CBR and, once capability data exists,
			// to the resolutions listed for that channel. The fps and bitrate lists are narrowed
			// to the current resolution: ucRate 15 offers 1 to 15 fps, and a maxBitRate of 1024
			// drops every larger bitrate.
			if (i >= m_iParent.m_localVideoInputNum)
			{
				m_pEncodeCombo[i].setValues(m_iIPEncodeList);
				if(m_iChannelSubEncInfo!=null)
				{
					for(int j=0;j<m_iChannelSubEncInfo.length;j++)
					{
					   NET_CHANNEL_ENC_INFO iChannInfo = m_iChannelSubEncInfo[j];
					   if(iChannInfo.chnn == i)
					   {
						   ArrayList<ComboItem> iResoluteList = new ArrayList<ComboItem>();
						   for(int k=0;k < iChannInfo.info.length;k++)
						   {
							   EncodeInfo info = iChannInfo.info[k];
							   // Entries with videoSize 0 are empty slots and are skipped.
							   if(info!=null && info.videoSize!=0)
							   {
								 ComboItem pItem = new ComboItem();
								 pItem.iItemString=GetVideoSizeText(info.videoSize);
								 pItem.iItemValue = info.videoSize;
								 iResoluteList.add(pItem);
								 if(m_iEncodeInfo[i].resolution == info.videoSize)
								 {
						         	ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
									ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
									for(int num =0;num< info.ucRate;num++)
									{
										ComboItem iItem = new ComboItem();
										iItem.iItemString=String.valueOf(num + 1);
										iItem.iItemValue=num + 1;
										iRateList.add(iItem);
									}

									for(int l = 0; l < m_iBitrateList.size(); l++)
									{
										ComboItem iItem = m_iBitrateList.get(l);
										if (iItem.iItemValue <= info.maxBitRate)
											iBitrateList.add(iItem);
									}
									m_pFPSCombo[i].setValues(iRateList);
									m_pBitrateCombo[i].setValues(iBitrateList);
								 }
							   }
						   }		
						   m_pResolutionCombo[i].setValues(iResoluteList);
						   break;
					  }
				   }
				}
			}			
		}
		
		// The choose-all defaults are the default resolution, the default fps for the current
		// standard and the last entry of each capability list.
		if(!m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice){
			m_pResolutionAll.setValues(m_iResoluteList);
			m_pResolutionAll.SetIntValue(m_iSupportFrameRate.defaResolution);

			m_pFPSAll.setValues(m_iAllFpsList);
			m_pFPSAll.SetIntValue(bIsPAL?m_iSupportFrameRate.defauChnnRateNumPal:m_iSupportFrameRate.defauChnnRateNumNtsc);

			m_pEncodeAll.setValues(m_iEncodeList);
			m_pEncodeAll.SetIntValue((int)m_MinorEncodeMode.get(m_MinorEncodeMode.size()-1));

			m_pQualityAll.setValues(m_iQualityList);
			m_pQualityAll.SetIntValue((int)m_MinorQulityLevel.get(m_MinorQulityLevel.size()-1));

			m_pBitrateAll.setValues(m_iBitrateList);
			m_pBitrateAll.SetIntValue((int)m_MinorBitrateRange.get(m_MinorBitrateRange.size()-1));
			// Computes the resource title from the loaded settings. Because channel 0 is passed as
			// the edited channel, it also lowers channel 0's fps if the total exceeds the budget.
			AutoResizeSet(0, false);
		}else{
			// Devices with per-channel capability data disable the Default button on this tab;
			// SetupEmailUI enables it again.
			EnabledDefaultButton(false);
		}
		
		HideProgressView(this);
		
	};
	
	/**
	 * Maps a single resolution bit to the same name used in the dwResolution list. Any other
	 * value, including combined bits, gives an empty name.
	 */
	private String GetVideoSizeText(int iVideoSize) {

		String strVideoSize="";
		
        switch(iVideoSize)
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
	        	strVideoSize ="1080P";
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
	 * Ignores the channel argument, because the only checkbox on this tab is the choose-all box.
	 */
	private UICheckBoxInterface m_iCheckClick = new UICheckBoxInterface() {
			@Override
			public void UICheckBoxInterface_Clicked(UICheckBox ub,
					int iChannel, boolean bCheckState) {
				CheckboxNotify(SUBSTREAM, bCheckState);			
		}
	}; 

	/**
	 * Checking choose-all locks the per-channel resolution, encode, quality and bitrate combos and
	 * unlocks the choose-all row; unchecking reverses both. On either side, quality can be
	 * unlocked only while its encode value is 1 (VBR). Per-channel fps combos keep their current
	 * state.
	 */
	private void CheckboxNotify(int tag ,boolean bCheckState) {

		switch (tag)
		{
		case SUBSTREAM:
		{
			for(int i=0;i<m_iParent.m_iTotalChannelCount;i++)
			{
				m_pBitrateCombo[i].SetTriangleClickable(!bCheckState);
				m_pEncodeCombo[i].SetTriangleClickable(!bCheckState);

				m_pResolutionCombo[i].SetTriangleClickable(!bCheckState);

				if (m_pEncodeCombo[i].GetIntValue() == 1)
				{
					m_pQualityCombo[i].SetTriangleClickable(!bCheckState);
				}
				else
					m_pQualityCombo[i].SetTriangleClickable(false);		
			}
			
			//choose-all options
			m_pBitrateAll.SetTriangleClickable(bCheckState);
			m_pEncodeAll.SetTriangleClickable(bCheckState);
		
			m_pFPSAll.SetTriangleClickable(bCheckState);
			m_pResolutionAll.SetTriangleClickable(bCheckState);

			if (m_pEncodeAll.GetIntValue() == 1)
			{
				m_pQualityAll.SetTriangleClickable(bCheckState);
			}
			else
				m_pQualityAll.SetTriangleClickable(false);

			break;
		}	
		}

	}
	
	/**
	 * Refreshes the selections after a later reply, such as defaults, without rebuilding any list.
	 * It is skipped when the record count no longer matches the channel count. Quality locking is
	 * refreshed only while the encode column is shown.
	 */
	private void updateSubstreamUI(){
		int iCount = m_iParent.m_iTotalChannelCount;
		if(m_iEncodeInfo != null && m_iEncodeInfo.length == iCount)
		{
			for(int i=0;i<iCount;i++)
			{
				m_pResolutionCombo[i].SetIntValue(m_iEncodeInfo[i].resolution);

				m_pFPSCombo[i].SetIntValue((int)m_iEncodeInfo[i].rate);
				
				m_pEncodeCombo[i].SetIntValue((int)m_iEncodeInfo[i].encodeType);

				if(m_iEncodeMaxbit)
				{
					if((m_iEncodeInfo[i].encodeType & 1) == 1)
					{
						m_pQualityCombo[i].SetTriangleClickable(true);
					}
					else if((m_iEncodeInfo[i].encodeType & 2)== 2)
					{
						m_pQualityCombo[i].SetTriangleClickable(false);
					}
				}

				m_pQualityCombo[i].SetIntValue((int)m_iEncodeInfo[i].quality);
					
				m_pBitrateCombo[i].SetIntValue(m_iEncodeInfo[i].hBitStream);
			}
			
		}
		if(!m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice)
			AutoResizeSet(0, false);
		HideProgressView(this);
	}
	
	// resources are counted in CIF units: QCIF = 1/4, CIF = 1, HD1 = 2, D1 = 4, 1080P = 20, 720P = 9, 960H = 12 per frame
	private void AutoResizeSet(int iChannel, boolean bChooseAll) {
		
		// In choose-all mode, usage is the choose-all fps times the resolution weight times the
		// channel count; for example, CIF at 6 fps on 8 channels uses 48 units. The title is
		// updated, but no value is clamped.
		if(bChooseAll){

			int iUsedCIF = 0;
			int iCanSetValue = 0;
		
			int iPerChannelCIF = m_iTotalCIFResource / m_iParent.m_iTotalChannelCount;
			
			switch (m_pResolutionAll.GetIntValue())
			{
			case 1:
				iCanSetValue+=iPerChannelCIF*4;

				iCanSetValue =iPerChannelCIF;
				break;
			case 2:
				iCanSetValue +=iPerChannelCIF;
				break;
			case 4:
				iCanSetValue += (iPerChannelCIF / 2);			
				break;
			case 8:
				iCanSetValue += (iPerChannelCIF / 4);
				break;
			case 16:
				iCanSetValue += (iPerChannelCIF / 20);
				break;
			case 32:
				iCanSetValue += (iPerChannelCIF / 9);
				break;
			case 64:
				iCanSetValue += (iPerChannelCIF / 12);
				break;
			default:
				break;	
			}			

			
			switch(m_pResolutionAll.GetIntValue())
			{
			case 1:
				// Integer division: QCIF below 4 fps counts as 0, and 7 fps counts as 1.
				iUsedCIF += m_pFPSAll.GetIntValue() / 4;
				break;
			case 2:
				iUsedCIF += m_pFPSAll.GetIntValue();
				break;
			case 4:
				iUsedCIF += m_pFPSAll.GetIntValue() * 2;
				break;
			case 8:
				iUsedCIF += m_pFPSAll.GetIntValue() * 4;
				break;
			case 16:
				iUsedCIF += m_pFPSAll.GetIntValue() * 20;
				break;
			case 32:
				iUsedCIF += m_pFPSAll.GetIntValue() * 9;
				break;
			case 64:
				iUsedCIF += m_pFPSAll.GetIntValue() * 12;
				break;
			default:
				break;	
			}

			
			iUsedCIF *= m_iParent.m_iTotalChannelCount;
			
			UpdateResourceTitle(m_iTotalCIFResource,iUsedCIF);
			
		}
		else
		{
			
			// Per-channel mode keeps the edited channel's cost apart from the rest. If the total
			// overflows, only the edited channel's fps is lowered, to fit what the other channels
			// leave.
			int iChannelWantToUse = 0;
			
			int iUsedCIF = 0;
			
			
			for(int i=0;i<m_iParent.m_iTotalChannelCount;i++)
			{
				if(i==iChannel)
				{
					switch(m_pResolutionCombo[i].GetIntValue())
					{
						case 1:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() / 4;						
							break;
						case 2:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue();
							break;
						case 4:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() * 2;
							break;
						case 8:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() * 4;
							break;
						case 16:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() * 20;
							break;
						case 32:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() * 9;
							break;
						case 64:
							iChannelWantToUse +=m_pFPSCombo[i].GetIntValue() * 12;
							break;
						default:
							break;	
					}
				}
				else
				{
					switch(m_pResolutionCombo[i].GetIntValue())
					{
						case 1:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() / 4;						
							break;
						case 2:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue();
							break;
						case 4:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 2;
							break;
						case 8:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 4;
							break;
						case 16:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 20;
							break;
						case 32:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 9;
							break;
						case 64:
							iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 12;
							break;
						default:
							break;
					}
				}
			}
			
			// When over budget, the remaining CIF is turned back into an fps for this channel's
			// resolution. Example: budget 100, other channels using 15, and D1 at 25 fps wanting
			// 100. That leaves 85, so 85/4 = 21 fps is set and a tip is shown.
			if((iUsedCIF+iChannelWantToUse)>m_iTotalCIFResource)
			{
				int iLeftCIF = m_iTotalCIFResource-iUsedCIF;
				int iCanSet = 0;
				int iCanSetValue = 0;
				switch(m_pResolutionCombo[iChannel].GetIntValue())
				{
					case 1:
						// QCIF costs a quarter CIF per frame, so the remainder is multiplied by 4.
						iCanSetValue+=iLeftCIF * 4;
						iCanSet = iCanSetValue ;
						break;
					case 2:
						iCanSetValue+=iLeftCIF;
						iCanSet = iCanSetValue;
						break;
					case 4:
						iCanSetValue+=(iLeftCIF / 2);
						iCanSet = iCanSetValue;
						break;
					case 8:
						iCanSetValue+=(iLeftCIF / 4);
						iCanSet = iCanSetValue;
						break;
					case 16:
						iCanSetValue+=(iLeftCIF / 20);
						iCanSet = iCanSetValue;
						break;
					case 32:
						iCanSetValue+=(iLeftCIF / 9);
						iCanSet = iCanSetValue;
						break;
					case 64:
						iCanSetValue+=(iLeftCIF / 12);
						iCanSet = iCanSetValue;
						break;
					default:
						break;	
				}
			
				m_pFPSCombo[iChannel].SetIntValue(iCanSet);			
				ShowTipMessage(getContext().getString(R.string.Configure_Record_Alert_AutoChange));
			}
			
			// Recomputed over all channels after any clamp, so the title reflects the adjusted
			// fps; in the example above, 15 + 21*4 = 99 is used.
			iUsedCIF = 0;
			for(int i=0;i<m_iParent.m_iTotalChannelCount;i++)
			{
				switch(m_pResolutionCombo[i].GetIntValue())
				{
					case 1:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() / 4;						
						break;
					case 2:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue();
						break;
					case 4:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 2;
						break;
					case 8:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 4;
						break;
					case 16:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 20;
						break;
					case 32:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 9;
						break;
					case 64:
						iUsedCIF +=m_pFPSCombo[i].GetIntValue() * 12;
						break;
					default:
						break;
				}			
				
			}
			
			UpdateResourceTitle(m_iTotalCIFResource,iUsedCIF);
		}
	}
	
	/**
	 * Shows the CIF left and an even share per channel, both by integer division. For example, a
	 * total of 100 with 99 used on 4 channels shows 1 and 0.
	 */
	private void UpdateResourceTitle(int iTotoal, int uiedCIF)
	{
		int iLeftCIF = iTotoal - uiedCIF;
		m_iUsedCIFText.setText((new StringBuilder(String.valueOf(getContext().getString(R.string.Configure_Record_Resource_Tip)))).append(iLeftCIF).append(getContext().getString(R.string.Configure_Record_Resource_Channel_Tip)).append(iLeftCIF / m_iParent.m_iTotalChannelCount).toString());
	}

	/**
	 * Routes a drop-down change by its tag. An encode change locks quality for CBR (value 2) and
	 * unlocks it otherwise, and an fps change re-runs the budget check. A resolution change on
	 * AHD, TVI or hybrid devices rebuilds that channel's fps and bitrate lists, but only for
	 * channels past the local inputs.
	 */
	private void ComboBoxNotify(int iTag)
	{
		// The channel index is the tag minus the column base; for example, tag 1105 is channel 3's
		// encode combo.
		if (iTag >= SUB_STREAM_ENCODE_MODE_ID && iTag < m_iParent.m_iTotalChannelCount + SUB_STREAM_ENCODE_MODE_ID)
		{
			if (m_iEncodeMaxbit)
			{
				if (m_pEncodeCombo[iTag - SUB_STREAM_ENCODE_MODE_ID].GetIntValue() == 2)
					m_pQualityCombo[iTag - SUB_STREAM_ENCODE_MODE_ID].SetTriangleClickable(false);
				else
					m_pQualityCombo[iTag - SUB_STREAM_ENCODE_MODE_ID].SetTriangleClickable(true);
			}
		}
		else if (iTag == SUB_STREAM_ENCODE_MODE_CHOOSE_ALL_ID)
		{
			if (m_pEncodeAll.GetIntValue() == 2)
				m_pQualityAll.SetTriangleClickable(false);
			else
				m_pQualityAll.SetTriangleClickable(true);
		}
		else if (iTag >= SUB_STREAM_FPS_ID && iTag < m_iParent.m_iTotalChannelCount + SUB_STREAM_FPS_ID)
		{
			// Per-channel budget checks run only on devices that are neither AHD, TVI nor hybrid.
			if(!m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice)
				AutoResizeSet(iTag - SUB_STREAM_FPS_ID, false);
		}
		else if (iTag == SUB_STREAM_FPS_CHOOSE_ALL_ID)
		{
			// The channel argument has no effect in choose-all mode.
			AutoResizeSet(SUB_STREAM_FPS_CHOOSE_ALL_ID, true);
		}
		else if (iTag >= SUB_STREAM_RESOLUTION_ID && iTag < m_iParent.m_iTotalChannelCount + SUB_STREAM_RESOLUTION_ID)
		{
			int iChannel = iTag - SUB_STREAM_RESOLUTION_ID;
			// Finds this channel's capability entry. For the resolution just chosen it offers 1 to
			// ucRate fps with the highest preselected, plus the bitrate choices that do not exceed
			// maxBitRate.
			if ((m_bAHDDevice || m_bTVIDevice || m_bHybridDevice) && iChannel >= m_iParent.m_localVideoInputNum)
			{
				if (m_iChannelSubEncInfo != null)
				{
					for (int j = 0; j < m_iChannelSubEncInfo.length; j++)
					{
						NET_CHANNEL_ENC_INFO iChannInfo = m_iChannelSubEncInfo[j];
						if (iChannInfo.chnn == iChannel)
						{
							for (int k = 0; k < iChannInfo.info.length; k++)
							{
								EncodeInfo info = iChannInfo.info[k];
								if (info != null && info.videoSize != 0
										&& m_pResolutionCombo[iChannel].GetIntValue() == info.videoSize)
								{
									ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
									ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
									for (int num = 0; num < info.ucRate; num++)
									{
										ComboItem iItem = new ComboItem();
										iItem.iItemString = String.valueOf(num + 1);
										iItem.iItemValue = num + 1;
										iRateList.add(iItem);
									}

									// Filters the full bitrate range (its last entry is the default,
									// not a choice), so an earlier pick does not narrow later lists.
									for (int l = 0; l < m_MinorBitrateRange.size() - 1; l++)
									{
										int iData = m_MinorBitrateRange.get(l);
										if (iData <= info.maxBitRate)
										{
											ComboItem iItem = new ComboItem();
											iItem.iItemString = (new StringBuilder(String.valueOf(iData))).append("kbps").toString();
											iItem.iItemValue = iData;
											iBitrateList.add(iItem);
										}
									}
									m_pFPSCombo[iChannel].setValues(iRateList);
									m_pFPSCombo[iChannel].SetIntValue(iRateList.get(iRateList.size() - 1).iItemValue);
									m_pBitrateCombo[iChannel].setValues(iBitrateList);
								}
							}
							break;
						}
					}
				}
				// Then proposes a bitrate for the resolution. A result of -1, for QCIF or an
				// unknown code, leaves the current selection unchanged.
				int iBitrate = GetDefaultBirtrateByResulotion(m_pResolutionCombo[iChannel].GetIntValue());
				if (iBitrate != -1)
					m_pBitrateCombo[iChannel].SetIntValue(iBitrate);
			}
		}
	}

	/**
	 * Suggested kbps per resolution code: CIF 768, HD1 and D1 1024, 960H 1536, 720P 2048 and 1080P
	 * 4096. QCIF and unknown codes return -1.
	 */
	int GetDefaultBirtrateByResulotion(int iResulotion)
	{
		int iBrirtrate;
		switch (iResulotion)
		{
			case 1:
				iBrirtrate = -1;
				break;
			case 2:
				iBrirtrate = 768;
				break;
			case 4:
			case 8:
				iBrirtrate = 1024;
				break;
			case 16:
				iBrirtrate = 4096;
				break;
			case 32:
				iBrirtrate = 2048;
				break;
			case 64:
				iBrirtrate = 1536;
				break;
			default:
				iBrirtrate = -1;
				break;
		}
		return iBrirtrate;
	}

	/**
	 * OnConfigureCommand posts here instead of touching views, so view work runs on the looper of
	 * the thread that constructed this object.
	 */
	private Handler m_iUIhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case SETUP_SUBSTREAM:
					// The first substream reply builds the tab; later ones, such as defaults or a
					// second query, only refresh the selections.
					if(m_iBaseLayout == null)
						SetupSubstreamUI();
					else
						updateSubstreamUI();
					
					break;

				case SETUP_EMAIL:
					// The mail tab is built once and then refilled from the parsed mail fields on
					// every message.
					if(m_iBaseLayout == null)
						SetupEmailUI();
					UpdateEmail();
					break;
					
				// Refills the mail fields only when a layout exists.
				case UPDATE_EMAIL_UI:
					if(m_iBaseLayout != null)
						UpdateEmail();
					break;

				case CHECK_EMAIL_RESULT:
					// Closes the dialog opened by the Test button, then reports the Boolean result
					// in a toast.
					if (m_TestProgressDialog != null)
						m_TestProgressDialog.dismiss();
					boolean bResult = (Boolean)msg.obj;
					String errStr = "";
					if (bResult)
						errStr = getContext().getString(R.string.Configure_Network_Email_Test_Succeed);
					else
						errStr = getContext().getString(R.string.Configure_Network_Email_Test_Failed);
					Toast.makeText(getContext(), errStr, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds the mail form inside a scroll view, with a label column a third of the width and a
	 * value column filling the rest. Rows are the sender settings, one receiver row per slot
	 * reported by item 1547, the Test button and the attachment checkbox. UpdateEmail fills in the
	 * values afterwards.
	 */
	private void SetupEmailUI() {
		if(m_iBaseLayout != null)
		{
			m_iBaseLayout.removeAllViews();
			removeView(m_iBaseLayout);
			m_iBaseLayout = null;
		}
		
		int iTop = m_iSubConfTopPosition;
		int iHeight = m_iViewHeight - iTop - m_iBottomTabBar.getLayoutParams().height;
		int iLeft = (int) (10 * m_iWidthDensity);
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, iHeight, 0, iTop);
		
		ScrollView iScrollView = AddScrollViewToLayout(getContext(), m_iBaseLayout, m_iViewWidth, iHeight, 0, iLeft, 1);
		AbsoluteLayout iTabConfig = AddOneABSLayout(getContext(), iScrollView, m_iViewWidth, iHeight, 0, 0);
		
		//common
		int iFirstValueWidth = m_iViewWidth / 3;
		int iTextHeight = (int) (50 * m_iHeightDensity);
		int iFirtLeft = iLeft;
		// At 480 px the labels are 160 wide starting at x 10, and the values start at x 180 and
		// are 320 - 30 = 290 wide, leaving a 10-px right margin.
		int iSecondLeft = iFirtLeft * 2 + iFirstValueWidth;
		int iSecondValueWidth = m_iViewWidth * 2 / 3 - iLeft * 3;
		
		int iTempTop = 0;
		
		TextView m_iMailSMTPTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_SMTP), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);

		// The filter array built with 68 is shared by the server, sender and receiver fields.
		InputFilter[] filterSMTP = new InputFilter[1];
		filterSMTP[0] = new EditTextFilter(68);

		InputFilter[] filterName = new InputFilter[1];
		filterName[0] = new EditTextFilter(36);
		InputFilter[] filterPort = new InputFilter[1];
		filterPort[0] = new EditTextFilter(5);

		m_iMailSMTPView =  AddEditTextToLayOut(getContext(), iTabConfig, 
					"", iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1,1);
		m_iMailSMTPView.setFilters(filterSMTP);
		m_iMailSMTPView.setTextSize(GlobalUnit.m_ActualEditTextSize);

		iTempTop += iTextHeight + 0+(int) (5 * m_iHeightDensity);
		TextView m_iMailPortTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_Port), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);
		
		m_iMailPortView = AddEditTextToLayOut(getContext(), iTabConfig, 
				"", iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1,1);
		m_iMailPortView.setFilters(filterPort);
		m_iMailPortView.setTextSize(GlobalUnit.m_ActualEditTextSize);

		iTempTop += iTextHeight + (int) (5 * m_iHeightDensity);
		TextView m_iMailSSLTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_SSLCheck), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);
		
		m_iMailSSLView = AddCheckBoxToLayout(getContext(), iTabConfig, "", false, iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1);
		
		iTempTop += iTextHeight + (int) (5 * m_iHeightDensity);
		TextView m_iMailSendAddressTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_SendAddress), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);
		
		m_iMailSendMailAddressView = AddEditTextToLayOut(getContext(), iTabConfig, 
				"", iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1,1);
		m_iMailSendMailAddressView.setFilters(filterSMTP);
		m_iMailSendMailAddressView.setTextSize(GlobalUnit.m_ActualEditTextSize);
		
		iTempTop += iTextHeight + (int) (5 * m_iHeightDensity);
		TextView m_iMailPasswordTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_Password), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);
		
		// The password field uses masked input.
		m_iMailPasswordView = AddEditTextToLayOut(getContext(), iTabConfig, 
				"", iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_iMailPasswordView.setFilters(filterName);
		m_iMailPasswordView.setTextSize(GlobalUnit.m_ActualEditTextSize);

		
		iTempTop += iTextHeight + (int) (5 * m_iHeightDensity);		
		m_iMailAddressView = new EditText[m_iReceiveAddressCount];
		for (int i = 0; i < m_iReceiveAddressCount; i++)
		{
			// Receiver labels end with the zero-based slot index.
			TextView m_iMailAddress1TitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_RevAddress) + i,
				iFirstValueWidth,	iTextHeight, iFirtLeft, iTempTop, 1);

			m_iMailAddressView[i] = AddEditTextToLayOut(getContext(), iTabConfig, 
				"", iSecondValueWidth, iTextHeight, iSecondLeft, iTempTop, 1,1);
			m_iMailAddressView[i].setFilters(filterSMTP);
			m_iMailAddressView[i].setTextSize(GlobalUnit.m_ActualEditTextSize);

			iTempTop += (int) (5 * m_iHeightDensity) + iTextHeight;	
		}
		
		int iTestWidth = (int) (100 * m_iWidthDensity);
		int iTestHeight = (int) (50 * m_iHeightDensity);
		
		int iButtonTop = iTempTop;
		Button m_TestButton = AddButtonToLayout(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_Email_Test), iTestWidth, iTestHeight, iSecondLeft, iButtonTop, 1);
		
		m_TestButton.setTextSize(GlobalUnit.m_SmallTextSize);
		m_TestButton.setGravity(Gravity.CENTER);
		AddEffectToTextButton(m_TestButton, true);
		m_TestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is modal, indeterminate and cannot be cancelled, so it stays up until
				// the CHECK_EMAIL_RESULT message dismisses it.
				m_TestProgressDialog = ProgressDialog.show(mContext, "", getContext().getString(R.string.Configure_NetWork_Email_Testing), true, false);
				EmailTestResponse();
			}
		});
		
		iTempTop += iTextHeight + (int) (5 * m_iHeightDensity);
		TextView m_iSuperTitleText = AddTextViewToLayOut(getContext(), iTabConfig, 
				getContext().getString(R.string.Configure_Network_AddFile), iFirstValueWidth,
				iTextHeight, iFirtLeft, iTempTop, 1);
		
		m_iAddFileCheckView = AddCheckBoxToLayout(getContext(), iTabConfig, "", false, 
				m_iViewWidth / 2 - iLeft * 2, iTextHeight, iFirstValueWidth + iLeft * 2, iTempTop, 1);
		
		TextView temp = AddTextViewToLayOut(getContext(), iTabConfig, "", m_iViewWidth, 200, 0, iTempTop + iTextHeight, 1);

		HideProgressView(this);
		
		// Mail values can be reset to defaults, unlike the substream tab on AHD, TVI or hybrid
		// devices.
		EnabledDefaultButton(true);
	}
	

	/**
	 * Requests the current tab's items again with the default flag set. The reply goes through the
	 * same update path as a normal query.
	 */
	@Override
	public void DefaultResponse() {
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		QueryConfigureItem(true);
	}
	

	/**
	 * Requests the current tab's items. For substream that is item 260 plus the encode records
	 * (1026, or 1036 on AHD, TVI or hybrid devices, which also fetch per-channel capability data
	 * once); for mail it is 1546, 1547 and 1548. Both the -990 and -975 replies call this, so it
	 * can run twice and the second answer takes the update path. Item 260 is listed before the
	 * encode item, so when the reply keeps that order the standard is stored first.
	 */
	private void QueryConfigureItem(boolean bDefault) {
		
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		QTab cTab = m_iBottomTabBar.getTab();
		
		switch ((Integer)cTab.getTag())
		{
			case NETWORK_SUBSTREAM_ID:
				pConfigureList.add(260);
				if(!m_bAHDDevice && !m_bTVIDevice && !m_bHybridDevice)
					pConfigureList.add(1026);
				else
				{
					// The channel capability data arrives separately, through
					// Base_ReplyServerEncodeCheck.
					if(m_iChannelSubEncInfo==null)
					{
						if(m_iParent != null)
							m_iParent.RequestChannelEncInfo(1);
					}
					pConfigureList.add(1036);
				}
				
				break;
			case NETWORK_EMAIL_ID:
				pConfigureList.add(1546);
				pConfigureList.add(1547);
				pConfigureList.add(1548);
				break;
		}
		
		if(m_iParent != null)
			m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
		pConfigureList.clear();

	};
	
	@Override
	public void HideConfigProgress()
	{
		HideProgressView(this); 
	};

	
	/**
	 * Serializes whichever tab is current. A save method either hands a buffer to the parent or,
	 * on invalid input, hides the progress view and returns.
	 */
	@Override
	public void SaveResponse() {
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		QTab cTab = m_iBottomTabBar.getTab();
		switch ((Integer)cTab.getTag())
		{
			case NETWORK_SUBSTREAM_ID:
				saveSubstream();
				break;
				
			case NETWORK_EMAIL_ID:
				saveEmail();
				break;
		
		}
	}
	
	/**
	 * Writes one block head, one item head and one record per channel: ENCODE_INFO_EX under item
	 * 1036 on AHD, TVI or hybrid devices, otherwise ENCODE_INFO under 1026. With choose-all
	 * checked, every record takes the choose-all row's values. For example, 8 channels give len =
	 * 8 × subLen, and the buffer is both head sizes plus that.
	 */
	private void saveSubstream(){
		
		boolean bMergeEnCodeInfoEx =false;
		
		if(m_bAHDDevice || m_bTVIDevice || m_bHybridDevice)
		{
			bMergeEnCodeInfoEx =true;
		}
		
		int iCount = m_iParent.m_iTotalChannelCount;
		 int iTotalLen = 0;
		 NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
		 blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
		 blockhead.ItemNum = 1;
		 // netcfgver is written as 3 in both save paths, and ItemNum announces the single encode
		 // item written below.
		 blockhead.netcfgver=3;
		 
		 iTotalLen += NCFG_BLOCK_HEAD.GetSize(); 
		 
		 NCFG_ITEM_HEAD encodeInformation = new NCFG_ITEM_HEAD();
		 encodeInformation.itemID = (short) (bMergeEnCodeInfoEx ? 1036 : 1026);
		 encodeInformation.num = (short) iCount;	  
		 // The buffer is sized from this value, so it must match the record type written in the
		 // loop.
		 encodeInformation.subLen = (short) (bMergeEnCodeInfoEx?ENCODE_INFO_EX.GetSize():ENCODE_INFO.GetSize());
		 encodeInformation.len = encodeInformation.num * encodeInformation.subLen;
		 iTotalLen += NCFG_ITEM_HEAD.GetSize() + encodeInformation.len;  
		 
		 byte[] pCommandBuffer = new byte[iTotalLen];
		 int offset = 0;
		 
		 offset = CombinedData.combinedNcfgBlockHead(blockhead, pCommandBuffer, offset);
		 offset = CombinedData.combinedNcfgItemHead(encodeInformation, pCommandBuffer, offset);
		 
		 int iAll = 0;
		 boolean bSelectAll = false;
		 // Without a choose-all row the checkbox is null, so per-channel values are used.
		 bSelectAll = m_iAllCheckView==null?false:m_iAllCheckView.GetCheckState();
		  
		 if (bSelectAll)
		 {
			 iAll = 1;

		 }
		  
	     for(int i=0;i<iCount;i++)
	     {
	    	if(bMergeEnCodeInfoEx){
	    		ENCODE_INFO_EX iChannelEncodeInfo = new ENCODE_INFO_EX();
	    		iChannelEncodeInfo.resolution = iAll == 1 ? m_pResolutionAll.GetIntValue() : m_pResolutionCombo[i].GetIntValue();
	    		iChannelEncodeInfo.rate = iAll == 1 ? (short)m_pFPSAll.GetIntValue() : (short)m_pFPSCombo[i].GetIntValue();
	    		iChannelEncodeInfo.encodeType = iAll == 1 ? (byte)m_pEncodeAll.GetIntValue() : (byte)m_pEncodeCombo[i].GetIntValue();
	    		iChannelEncodeInfo.quality = iAll == 1 ? (byte)m_pQualityAll.GetIntValue() : (byte)m_pQualityCombo[i].GetIntValue();
	    		iChannelEncodeInfo.hBitStream = iAll==1 ? m_pBitrateAll.GetIntValue() : m_pBitrateCombo[i].GetIntValue();
	    		// The low bitstream field is written as 0; only hBitStream carries the chosen
	    		// bitrate.
	    		iChannelEncodeInfo.lBitStream = 0;
	    		
	    		offset = CombinedData.combinedEncodeExInfo(iChannelEncodeInfo, pCommandBuffer, offset); 
	    	}
	    	else
	    	{
	    		ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
	    		// Narrowed to bytes for the 1026 record layout; the EX record keeps resolution as
	    		// an int and rate as a short.
	    		iChannelEncodeInfo.resolution = (byte) (iAll == 1 ? m_pResolutionAll.GetIntValue() : m_pResolutionCombo[i].GetIntValue());
	    		iChannelEncodeInfo.rate = (byte) (iAll == 1 ? m_pFPSAll.GetIntValue() : m_pFPSCombo[i].GetIntValue());
	    		iChannelEncodeInfo.encodeType = (byte) (iAll == 1 ? m_pEncodeAll.GetIntValue() : m_pEncodeCombo[i].GetIntValue());
	    		iChannelEncodeInfo.quality = (byte) (iAll == 1 ? m_pQualityAll.GetIntValue() : m_pQualityCombo[i].GetIntValue());
	    		iChannelEncodeInfo.hBitStream = (iAll==1 ? m_pBitrateAll.GetIntValue() : m_pBitrateCombo[i].GetIntValue());
	    		iChannelEncodeInfo.lBitStream = 0;
	
	    		offset = CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset); 
	    	}
	     }
		 
		 if(m_iParent != null)
			 m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
		 pCommandBuffer = null;
	}

	/**
	 * Copies the parsed sender settings and receiver addresses into the form. String.trim() drops
	 * every char at or below U+0020, so it strips the NUL padding of the fixed-size byte fields as
	 * well as spaces.
	 */
	private void UpdateEmail()
	{
		try {
			String str = new String(m_iMailSendInfo.server,"utf-8").trim();
			
			m_iMailSMTPView.setText(str);
			m_iMailPortView.setText((new StringBuilder(String.valueOf(m_iMailSendInfo.port))).toString());
			
			if (m_iMailSendInfo.bSSL == 1)
				m_iMailSSLView.SetCheckState(true);
			else
				m_iMailSSLView.SetCheckState(false);
			
			m_iMailPasswordView.setText(new String(m_iMailSendInfo.passwd,"UTF-8").trim());
			
			m_iMailSendMailAddressView.setText(new String(m_iMailSendInfo.name,"UTF-8").trim());
			
			// Loops over the current count, so the edit box array built for that count must still
			// match it.
			for (int i = 0; i < m_iReceiveAddressCount; i++)
			{
				m_iMailAddressView[i].setText(m_strReceiveAddress.get(i));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m_iAddFileCheckView.SetCheckState(m_lAttachImage != 0);
		
		HideProgressView(this);
	}
	
	/**
	 * Writes a block head with three item heads, then the sender record, one receiver record per
	 * slot and a 4-byte attachment flag. Validation runs while the buffer is filled, and any
	 * failure shows a message, hides the progress view and returns without sending. For example, 3
	 * slots make the receiver item 3 × MAIL_RECV_INFO size long.
	 */
	private void saveEmail()
	{
		 int iTotalLen = 0;
		 NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
		 blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
		 blockhead.ItemNum = 3;
		 blockhead.netcfgver=3;
		 
		 iTotalLen += NCFG_BLOCK_HEAD.GetSize(); 
		 
		 NCFG_ITEM_HEAD sendInfo = new NCFG_ITEM_HEAD();
		 sendInfo.itemID = (short) 1546;
		 sendInfo.num = 1;	  
		 sendInfo.subLen = (short) MAIL_SEND_INFO.GetSize();
		 sendInfo.len = sendInfo.num * sendInfo.subLen;
		 iTotalLen += NCFG_ITEM_HEAD.GetSize() + sendInfo.len;
		 
		 NCFG_ITEM_HEAD receiveInfo = new NCFG_ITEM_HEAD();
		 receiveInfo.itemID = (short) 1547;
		 receiveInfo.num = (short)m_iReceiveAddressCount;	  
		 receiveInfo.subLen = (short) MAIL_RECV_INFO.GetSize();
		 receiveInfo.len = receiveInfo.num * receiveInfo.subLen;
		 iTotalLen += NCFG_ITEM_HEAD.GetSize() + receiveInfo.len;
		 
		 NCFG_ITEM_HEAD picAttach = new NCFG_ITEM_HEAD();
		 picAttach.itemID = (short) 1548;
		 picAttach.num = 1;	  
		 picAttach.subLen = (short) SIZEOFINT;
		 picAttach.len = picAttach.num * picAttach.subLen;
		 iTotalLen +=  NCFG_ITEM_HEAD.GetSize() +picAttach.len;   
		 
		 byte[] pCommandBuffer = new byte[iTotalLen];
		 int offset = 0;
		 
		 offset = CombinedData.combinedNcfgBlockHead(blockhead, pCommandBuffer, offset);
		 offset = CombinedData.combinedNcfgItemHead(sendInfo, pCommandBuffer, offset);
		 offset = CombinedData.combinedNcfgItemHead(receiveInfo, pCommandBuffer, offset);
		 offset = CombinedData.combinedNcfgItemHead(picAttach, pCommandBuffer, offset);
		  
		 MAIL_SEND_INFO mailsendInfo = new MAIL_SEND_INFO();
		  
		 // Values are trimmed here, but not in EmailTestResponse.
		 String pServerString = m_iMailSMTPView.getText().toString().trim(); 
		 if (pServerString != null && pServerString.length() > 0)
		 {
			 ServerTool.le_byteArray2Array(pServerString.getBytes(), mailsendInfo.server, 0);
		 }
		  
		 int lPort =0;
		 try {
			// A non-numeric or empty port ends the save after a short toast.
			lPort =  Integer.parseInt(m_iMailPortView.getText().toString().trim());
		} catch (Exception e) {
			Toast.makeText(getContext(), "====", Toast.LENGTH_SHORT).show();
			HideProgressView(this);
			return;
		}
		 // The port must be between 0 and 65535.
		 if(lPort < 0 || lPort > 65535){
			Toast.makeText(getContext(), getContext().getString(R.string.Configure_Network_Email_Port_Invalid), Toast.LENGTH_SHORT).show();
			HideProgressView(this);
			return;
		 }
		 mailsendInfo.port = lPort;
		 
		 if (m_iMailSSLView.GetCheckState())
		 {
			 mailsendInfo.bSSL = 1;
		 }
		 else
			 mailsendInfo.bSSL = 0;
		 
		 
		 String pServerAddressString = m_iMailSendMailAddressView.getText().toString().trim();
		 if (pServerAddressString != null && pServerAddressString.length() > 0)
		 {
			 // A non-empty sender address must pass TestEmail; an empty one is not checked.
			 if(!TestEmail(pServerAddressString)) {
				ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Network_Email_Write_Error)); 
				HideProgressView(this);
				return;
			 }
			 
			 ServerTool.le_byteArray2Array(pServerAddressString.getBytes(), mailsendInfo.name, 0);
		 }
		 
		
		 String pSendPasswordString = m_iMailPasswordView.getText().toString().trim();
		 if (pSendPasswordString != null && pSendPasswordString.length() > 0)
		 {
			 ServerTool.le_byteArray2Array(pSendPasswordString.getBytes(), mailsendInfo.passwd, 0);
		 }
		 
		 
		 
		 offset = CombinedData.combinedMailSendInfo(mailsendInfo, pCommandBuffer, offset); 
		
		 // Empty receiver fields are allowed; non-empty ones must pass TestEmail.
		 for(int i=0; i < receiveInfo.num; i++)
			 {
		           MAIL_RECV_INFO recvInfo = new MAIL_RECV_INFO();
		           
		           String preciveString = m_iMailAddressView[i].getText().toString().trim();          
		           if (preciveString != null )
		           {
		        	   if (preciveString.length() > 0 && !TestEmail(preciveString)) {
		        		   ShowMessageBox(getContext(), getContext().getString(R.string.Configure_Network_Email_Write_Error));
		        			HideProgressView(this);
		        			 return;
		        			}
		        	   ServerTool.le_byteArray2Array(preciveString.getBytes(), recvInfo.recvname, 0);   
		           }
		           
		           offset = CombinedData.combinedMailRecvInfo(recvInfo, pCommandBuffer, offset);
			 }
		 
			int sendSnapPicture = 0;
			if (m_iAddFileCheckView.GetCheckState())
			{
				sendSnapPicture = 1;
			}

			// Attachment flag, 1 when the checkbox is ticked, written into the SIZEOFINT bytes
			// reserved by picAttach after the receiver records.
			ServerTool.le_int2byteArray(sendSnapPicture, pCommandBuffer, offset);
			offset += SIZEOFINT;

		 
		 if(m_iParent != null)
			m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	 }
	

	 /**
	  * Uses matches(), so the pattern must cover the whole string: leading or trailing text fails,
	  * and so does a domain with no dot after the @.
	  */
	 boolean TestEmail(String strEmail){  
	        // Letters, digits, underscore, dot, plus and hyphen are allowed before the @. Domain
	        // labels are separated by dots, and the address must end in a suffix of two or more
	        // letters.
	        Pattern p = Pattern.compile("[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}");  
	        Matcher m = p.matcher(strEmail);
	        return m.matches();  
	    }  
	 
	 /**
	  * Sends the form's current, untrimmed values to the device as a test, without saving: one
	  * sender record and at most three receiver records, with no block or item heads. A port that
	  * fails to parse is sent as 0. The handler's CHECK_EMAIL_RESULT case closes the dialog and
	  * shows the outcome.
	  */
	 private void EmailTestResponse()
	 {
		 int iTotalLen = 0;
		  
		 iTotalLen += MAIL_SEND_INFO.GetSize();
		 // The buffer has room for three receivers; only the first three receiver fields are
		 // written.
		 iTotalLen += MAIL_RECV_INFO.GetSize()*3;
		 byte[] pCommandBuffer = new byte[iTotalLen];
		  
		 MAIL_SEND_INFO mailsendInfo = new MAIL_SEND_INFO();
		  
		 String pServerString = m_iMailSMTPView.getText().toString();
		  
		 if (pServerString != null && pServerString.length() > 0)
		 {
			 ServerTool.le_byteArray2Array(pServerString.getBytes(), mailsendInfo.server, 0);
		 }
		  
		 int lPort = 0;
		 try {
			lPort =  Integer.parseInt(m_iMailPortView.getText().toString());
		} catch (Exception e) {
		}
		
		 mailsendInfo.port = lPort;
		 
		 if (m_iMailSSLView.GetCheckState())
		 {
			 mailsendInfo.bSSL = 1;
		 }
		 else
			 mailsendInfo.bSSL = 0;
		 
		 
		 String pServerAddressString = m_iMailSendMailAddressView.getText().toString();
		  
		 if (pServerAddressString != null && pServerAddressString.length() > 0)
		 {
			 ServerTool.le_byteArray2Array(pServerAddressString.getBytes(), mailsendInfo.name, 0);
		 }
		 
		 String pSendPasswordString = m_iMailPasswordView.getText().toString();
		  
		 if (pSendPasswordString != null && pSendPasswordString.length() > 0)
		 {
			 ServerTool.le_byteArray2Array(pSendPasswordString.getBytes(), mailsendInfo.passwd, 0);
		 }
		 
		 int offset = 0; 
		  offset = CombinedData.combinedMailSendInfo(mailsendInfo, pCommandBuffer, offset);
		 
		 for(int i=0; i < Math.min(m_iReceiveAddressCount, 3); i++)
		 {
	           MAIL_RECV_INFO recvInfo = new MAIL_RECV_INFO();
	           
	           String preciveString = m_iMailAddressView[i].getText().toString();          
	           if (preciveString != null )
	           {
	        	   ServerTool.le_byteArray2Array(preciveString.getBytes(), recvInfo.recvname, 0);
	           }
	           
	           offset= CombinedData.combinedMailRecvInfo(recvInfo, pCommandBuffer, offset);
		}
		
		 if(m_iParent != null)
			 m_iParent.CheckEmail(pCommandBuffer, iTotalLen);
		 try {
			String str =getHexString(pCommandBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 pCommandBuffer = null;
	 }
	 
	 
	 
	 /**
	  * Turns each byte into two lowercase hex digits. Adding 0x100 forces three digits and
	  * substring(1) drops the leading 1; for example, 0x0A becomes 0x10A, then "10a", then "0a".
	  */
	 public String getHexString(byte[] b) throws Exception {
		    String result = "";
		    for (int i = 0; i < b.length; i++) {
		        result +=Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
		    }
		    return result;
		}
	
	/**
	 * Splits a reply laid out as in the diagram below and passes each item to OnConfigureCommand
	 * in header order. It returns early when the buffer is missing or shorter than the block head
	 * or the full set of item heads.
	 */
	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer,
			int iDataLen) {
		if(pDataBuffer == null || iDataLen <=0 || iDataLen > pDataBuffer.length)
			return;
		if(iDataLen < NCFG_BLOCK_HEAD.GetSize())
			return;
	    //+----------+----------+------------------+----------+------------------+----------+---------------
		//|NCFG_BLOCK_HEAD| NCFG_ITEM_HEAD | NCFG_ITEM_HEAD |....|NCFG_ITEM_HEAD|data|data|data|....|
		//+----------+----------+------------------+----------+------------------+----------+---------------
		 int iPosition = 0;
		 NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		 // A head reporting zero items or a negative count is ignored.
		 if(pBlockHead.ItemNum > 0)
		 {
			 iPosition += NCFG_BLOCK_HEAD.GetSize();
			 // Computed as a long so that a large ItemNum cannot overflow before the length check;
			 // 3 items need the block head plus 3 item heads.
			 long lHeadLen = (long) iPosition + (long) pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize();
			 if (lHeadLen > iDataLen)
				 return;
			 int iRemainLen = iDataLen - (int) lHeadLen;
			 byte[] pRealData = new byte[iRemainLen];
			 // pRealData holds only the data area, starting at the first item's payload.
			 ServerTool.le_byteArray2Array(pDataBuffer, pRealData, (int) lHeadLen);
			 for(int i=0; i< pBlockHead.ItemNum; i++)
			 {
				 NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
				 // A negative item length, or one longer than the unread payload, ends parsing and
				 // drops that item and every later one.
				 if (pItemHead.len < 0 || pItemHead.len > iRemainLen)
					 break;
				 // Each payload is passed from offset 0. The loop relies on the following call to
				 // bring the next item's bytes to the front of pRealData, so items must be
				 // consumed in header order.
				 OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
				 ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
				 iRemainLen -= pItemHead.len;
				 iPosition += NCFG_ITEM_HEAD.GetSize();
			 }
		 }
		
	};
	/**
	 * Stores each item in its field and starts the next step. The capability items fill fields and
	 * lists, with the last two querying the tab again; the encode records post SETUP_SUBSTREAM,
	 * and the attachment flag posts SETUP_EMAIL.
	 */
	private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{	
		switch (iConfigureItem)
		{
			case -993:
			{
				m_iSupportFrameRate =CombinedData.parseNcfgInfoSupportFrameRate(pData, 0);	
				
				break;
			}				
			case 1026:
			{				
				// The channel count is the payload length divided by the record size, so 8 records
				// give 8 channels. The array is reused when the count is unchanged, and the
				// parent's channel count follows it.
				int iCount = iLength / ENCODESIZE;
				if (m_iEncodeInfo == null || m_iEncodeInfo.length != iCount)
					m_iEncodeInfo = new ENCODE_INFO[iCount];
				
				for (int i = 0; i < iCount; i++)
				{
					m_iEncodeInfo[i] = CombinedData.parseEncodeInfo(pData, ENCODESIZE * i);			
				}	
				
				m_iParent.m_iTotalChannelCount=m_iEncodeInfo.length;
				
				Message msg = m_iUIhandler.obtainMessage();
				msg.arg1 = SETUP_SUBSTREAM;
				m_iUIhandler.sendMessage(msg);
			}
			break;
			
			// On AHD, TVI or hybrid devices the wider records are narrowed into ENCODE_INFO so one
			// UI path handles both types, with resolution and rate cast to byte. On other devices
			// nothing is parsed, but SETUP_SUBSTREAM is still posted.
			case 1036:
			{
				int iEncodeInfoExLengt = ENCODE_INFO_EX.GetSize();
				int iCount = iLength/iEncodeInfoExLengt;
				
				if(m_bAHDDevice || m_bTVIDevice || m_bHybridDevice){
					//use ENCODE_INFO_EX, temp new encode_info mem
					{
						m_iEncodeInfo = new ENCODE_INFO[iCount];
						if(m_iEncodeInfo == null)
							m_iEncodeInfo = new ENCODE_INFO[iCount];
						for(int i=0; i<iCount; i++){
							ENCODE_INFO_EX infoEx = CombinedData.parseEncodeInfoEx(pData, i*iEncodeInfoExLengt);
							m_iEncodeInfo[i] = new ENCODE_INFO();
							m_iEncodeInfo[i].resolution = (byte) infoEx.resolution;
							m_iEncodeInfo[i].rate = (byte) infoEx.rate;
							m_iEncodeInfo[i].encodeType = infoEx.encodeType;
							m_iEncodeInfo[i].quality = infoEx.quality;
							m_iEncodeInfo[i].lBitStream = infoEx.lBitStream;
							m_iEncodeInfo[i].hBitStream = infoEx.hBitStream;
						}
						
						m_iParent.m_iTotalChannelCount=m_iEncodeInfo.length;
					}
				}
				
				Message msg = m_iUIhandler.obtainMessage();
				msg.arg1 = SETUP_SUBSTREAM;
				m_iUIhandler.sendMessage(msg);
			}
			break;
			
			case -992:
			{		
				// Quality levels arrive as 4-byte ints, and the last one is the default.
				int iCount = iLength/SIZEOFINT;
				m_MinorQulityLevel = new ArrayList<Integer>();
		           
				  for(int i=0;i<iCount;i++)
		          {
				    int iQuality = ServerTool.le_byteArray2int(pData, SIZEOFINT*i);
				    if(m_MinorQulityLevel != null)
		              m_MinorQulityLevel.add(iQuality);
		          }
			}
			break;
			
			case -991:
			{		
				m_MinorEncodeMode = new ArrayList<Integer>();
				int iCount = iLength/SIZEOFINT;
		          
				  for(int i=0;i<iCount;i++)
		          {
				    int iMode = ServerTool.le_byteArray2int(pData, SIZEOFINT*i);
				    if(m_MinorEncodeMode != null)
		              m_MinorEncodeMode.add(iMode);
		          }
			}
			break;
			
			case -990:
			{		
				m_MinorBitrateRange = new ArrayList<Integer>();
				int iCount = iLength/SIZEOFINT;
		          
				  for(int i=0;i<iCount;i++)
		          {
				    int iBitrate = ServerTool.le_byteArray2int(pData, SIZEOFINT*i);
				    if(m_MinorBitrateRange != null)
		              m_MinorBitrateRange.add(iBitrate);
		          }
				  // This is the last capability list in request order, so querying the tab's items
				  // here means the lists are filled before the encode records arrive.
				  QueryConfigureItem(false);
			}
			break;
			//----------------------------------------------------------------------
			//  mail information
			//----------------------------------------------------------------------
			case 1546:
		{
			// Stored for UpdateEmail; only item 1548 posts SETUP_EMAIL.
			m_iMailSendInfo=CombinedData.parseMailSendInfo(pData, 0);
			try {
				String server = new String(m_iMailSendInfo.server,"UTF-8").trim();
				String name = new String(m_iMailSendInfo.name,"UTF-8").trim();
				String passwd = new String(m_iMailSendInfo.passwd,"UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			break;
		case 1547:
		{
			// The slot count is the payload length divided by the record size, and SetupEmailUI
			// creates that many receiver rows.
			int iCount = iLength/MAIL_RECV_INFO.GetSize();
			m_iReceiveAddressCount = iCount;
			m_strReceiveAddress = new ArrayList<String>();
		
			for(int i=0;i<iCount;i++)
			{
				MAIL_RECV_INFO mailreceInfo = CombinedData.parseMailRecvInfo(pData, MAIL_RECV_INFO.GetSize()*i);
				try {
					
					String name = new String(mailreceInfo.recvname,"UTF-8").trim();
					m_strReceiveAddress.add(name);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
			break;
		case 1548:
		{
			// Posted from this item because the mail UI needs items 1546 and 1547, which are
			// requested before it.
			m_lAttachImage= ServerTool.le_byteArray2int(pData, 0);
			Message msg = m_iUIhandler.obtainMessage();
			msg.arg1 = SETUP_EMAIL;
			m_iUIhandler.sendMessage(msg);
		}
			break;
			case 260:
			{
				// Stored before the encode item in the same reply, because QueryConfigureItem
				// requests it first.
				m_lCurrentVideoFormat = ServerTool.le_byteArray2int(pData, 0);
				break;
			}
			case -975:
			{
				int iData = ServerTool.le_byteArray2int(pData, 0);
				
				// Only the value 1 shows the encode and bitrate columns. The tab is queried again
				// afterwards.
				m_iEncodeMaxbit = iData == 1 ? true : false;
				
				QueryConfigureItem(false);
			}
			break;
			
		}
	 }
	

	/**
	 * Parses command 5121 into fixed-size per-channel capability records, replacing any earlier
	 * set; other command types are ignored. An IOException stops parsing and leaves the later
	 * array entries null. Readers look records up by their chnn field, not by array position.
	 */
	@Override
	public void Base_ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer,
			int iDataLen) {
		
		if(pDataBuffer == null || iDataLen <=0 || iDataLen > pDataBuffer.length)
			return;
		
		if(iCmdType == 5121)
		{
			// A payload four struct sizes long gives four records; integer division drops any
			// trailing partial record.
			int iCount = iDataLen/NET_CHANNEL_ENC_INFO.GetStructSize();
			m_iChannelSubEncInfo = new NET_CHANNEL_ENC_INFO[iCount]; 
			for(int i=0;i<iCount;i++)
			{
				try {
					m_iChannelSubEncInfo[i] =  NET_CHANNEL_ENC_INFO.deserialize(pDataBuffer,i*NET_CHANNEL_ENC_INFO.GetStructSize());
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
			}
		}
		
		
	}

}
