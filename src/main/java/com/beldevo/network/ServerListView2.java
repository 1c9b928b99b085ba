/*
 * Shows the device list as an expandable list whose groups are devices and whose children are
 * their channels, and lets the user add, edit, delete, back up and restore devices, choose
 * channels to play, edit favorite groups and set push channels. At construction, device data is
 * copied from GlobalUnit.m_GlobalItem into two parallel lists, m_iDeviceList and m_iChildItems,
 * which share indices and are handed by reference to ListTypeAdapter. Callers must run SetupLayout
 * after this view's layout params are set, and then SetServerListType, whose mode (10 to 80)
 * decides which buttons and check boxes show and what each click does. Row clicks carry a
 * "group@child" or group-position tag to Click* methods that apply 16-channel limits, toggle play,
 * favorite or push state, persist through WriteDevice or WriteFavorite and report to the
 * ServerListInterface delegate. Login callbacks and most edits refresh the list by posting
 * messages to handler.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.UICheckBox;
import java.util.ArrayList;
import java.util.Arrays;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.server.MyUtil;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.BaseExpandableListAdapter;
import android.widget.ScrollView;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.StoragePath;
import com.beldevo.skin.UICheckBoxInterface;
import java.util.Properties;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

// 设备登录列表UI 版本二
public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
	/**
	 * Callbacks to the owning screen. OnReturnClick fires when Return is pressed outside title
	 * editing. OnChannelClick fires from ClickPlayChannel and ClickChannelInCMS. OnChoiceClick
	 * receives the selected channels from PlayRemainChannels. OnGroupClick fires only from a group
	 * title tap in mode 60. OnScanResponse is used only when no ServerInterface was given.
	 */
	public interface ServerListInterface
	{
		// 返回按钮事件
		void OnReturnClick();
		// 通道点击事件
		void OnChannelClick(String strServerAddress, int iChannel);
		// 选中播放事件
		void OnChoiceClick(ArrayList<ServerChannelItem> iChoiceItem);
		// 群组点击事件
		void OnGroupClick(String strAddress, String strUser, String strPassword, String strDevice, int iProtocol);
		
		void OnScanResponse();
		
		/**
		 * Receives a favorite group name and a count. ModifyFavoriteItem passes the favorite count
		 * of the current view, ClickReturn passes -1 after a rename, and ClickFavoriteSelectView
		 * passes an empty name with the running total.
		 */
		void OnModifyFavorite(String strAddress, int iFavIndex);
	}
	
	/**
	 * Passed as the button ID to the two-button showMessageBox. On OK, ChooseAlertDialog sets
	 * GlobalUnit.m_bBestPlayAlert and plays the selection. Its value differs from every CLICK_*
	 * ID, so the dispatch there cannot confuse them.
	 */
	static final int BEST_PLAY_CHANNEL_ALERT = 32769; // 设备最佳播放通道数提示

	/**
	 * Sizes on a 240 x 320 design grid. SetupLayout scales widths by screen width / 240 and
	 * heights by screen height / 320; for example, TITLE_HEIGHT 30 on a 640-pixel-high screen
	 * gives 60 pixels.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;  // 返回按钮高
	final int RETURN_BUTTON_WIDTH  = 45;  // 返回按钮宽
	final int IMAGE_BUTTON_WIDTH  = 22;   // 小按钮高度宽度（修改，删除）
	final int CHECK_BOX_HEIGHT = 21;      // 选择按钮高度
	final int STATIC_VIEW_WIDTH = 18;     // 列表文字起始偏移量
	final int FLAG_WIDTH = 6;             // 方向标记宽度
	final int FLAG_HTIGHT = 6;            // 方向标记高度
	
	/**
	 * Pixel sizes that SetupLayout fills in. They stay zero until then, and the adapter's row
	 * views read them, so SetupLayout must run before the list is first drawn.
	 */
	private int m_iViewWidth  = 0; // 底图宽度
	private int m_iViewHeight = 0; // 底图高度
	private int m_iTitleHeight = 0;     // 标题栏高
	private int m_iBottomHeight = 0;    // 底部按钮栏高
	private int m_iContentHeight = 0; // 中间内容区域高
	private int m_iButtonWidth = 0;   // 按钮区域宽
	private int m_iButtonHeight = 0;  // 按钮区域高
	private int m_iItemHeight = 0;    // 设备条目区域高
	private int m_iImageWidth = 0;    // 小按钮高度宽度（修改，删除）
	private int m_iCheckWidth = 0;    // 选择按钮高度
	private int m_iStaticWidth = 0;   // 列表文字起始偏移量
	private int m_iLeftMargin = 0;    // 边缘栏距
	
	private AbsoluteLayout m_iBaseLayout = null;   // 界面底图
	private AbsoluteLayout m_iTitleLayout = null; // 标题栏底图
	private AbsoluteLayout m_iContentLayout = null; // 内容区域底图
	private AbsoluteLayout m_iBottomLayout = null;  // 底部按钮区域
	
	/**
	 * Never shown itself. AddLoginUI and addTraversalUI read its size, which is the full view
	 * size, to place their dialogs.
	 */
	private AbsoluteLayout m_iLoginLayout = null;  // 主底部区域
	/**
	 * Content of the add/edit dialog. AddLoginUI clears it and builds a new one on every call.
	 */
	private AbsoluteLayout m_iLoginContent = null; // 子底部区域
	
	/**
	 * Cleared before and after the traversal dialog; the dialog's own content is a fresh local
	 * layout each time.
	 */
	private AbsoluteLayout m_iTraversalLayout = null;
	
	/**
	 * Index i here and index i in m_iChildItems describe the same device, so every add or remove
	 * must be paired. The adapter holds these same list objects, so code mutates them and never
	 * replaces them after SetupLayout.
	 */
	public ArrayList<ServerListItem> m_iDeviceList = null; // 设备列表

	/**
	 * For an online device, holds one entry per channel with m_iChannel = position + 1. For an
	 * offline device it is usually empty, but in mode 50 it can hold only the favorite channels
	 * that SetFavoriteChannel added.
	 */
	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems = null; // 设备通道列表(设备-通道对应)
	
	/**
	 * -1 until SetServerListType runs; the meaning of each value is listed in that method.
	 */
	private int m_iServerListType = -1;  // 当前列表类型
 
	/**
	 * Ten favorite groups, indices 0 to 9. InitFavoriteData replaces this array with the global
	 * list; slots may be null.
	 */
	private FavoriteItem[] m_iFavoriteItems = new FavoriteItem[10];
	
	private TextView m_pTitleView = null;            // 标题栏文字

	private Button m_pAddView = null;                // 添加按钮
	private Button m_pRemainView = null;             // 剩余通道数按钮
	
	private Button m_pReturnView = null;             // 返回按钮

	/**
	 * Created only when GlobalUnit.m_bRadarVisiable is set; m_pConfigureView is created only when
	 * m_bTraversalVizable is set. Every visibility change for them checks the same flag first.
	 */
	private Button m_pRadarView = null;
	private Button m_pBackupView = null;		 	 // 备份按钮
	private Button m_pRestoreView = null;		 	 // 恢复按钮
	private Button m_pConfigureView = null;		 	 // 配置按钮

	private ExpandableListView m_pContentListView = null;  // 设备通道列表
	private ListTypeAdapter m_pListViewAdapter = null;     // 设备通道列表适配器
	
	private EditText m_iServerName    = null; // 设备名称
	private EditText m_iServerAddress = null; // 设备地址
	private EditText m_iUsername      = null; // 设备用户名 
	private EditText m_iPassword      = null; // 设备密码

	private ServerListInterface m_iDelegate = null; // 界面代理对象
	private ServerInterface m_iServerInterface = null;
	
	/**
	 * Source of the channels currently playing (GetPlayerChannel, ClickPlayChannel), and target of
	 * device connect and disconnect notices from handler.
	 */
	private LiveViewNew m_iLiveDelegate = null; // 预览代理对象
	
	/**
	 * Group positions that the adapter's edit and delete icons set from their view id. -1 means
	 * none. In SaveResponse, an m_iModifyIndex of -1 means a new device is being added;
	 * ReturnResponse resets it.
	 */
	private int m_iModifyIndex = -1;   // 选定修改设备索引
	private int m_iDeleteIndex = -1;   // 选定删除设备索引
	
	/**
	 * Message codes for handler. For the last two, msg.obj carries the affected ServerListItem.
	 */
	static final int UPDATE_SERVERLIST        = 8193;
	static final int UPDATE_DEVICE_BROKEN     = 8194;
	static final int UPDATE_DEVICE_CONNECT    = 8195;
	
	/**
	 * Last total worked out by a group or channel click; ClickFavoriteSelectView also reports it
	 * to the delegate.
	 */
	private  int m_iSelectCount = 0;
	
	/**
	 * View IDs that m_iButtonClick switches on. CLICK_BACKUP and CLICK_DELETE also serve as alert
	 * IDs for ChooseAlertDialog.
	 */
	static final int CLICK_RETURN           = 4097;
	static final int CLICK_ADD              = 4098;

	static final int CLICK_BACKUP           = 4099;
	static final int CLICK_RESTORE          = 4100;
	static final int CLICK_REMAIN           = 4101;
	
	static final int CLICK_MODIFY           = 4102;
	static final int CLICK_DELETE           = 4103;
	
	static final int CLICK_SELECT           = 4104;
	
	static final int CLICK_CONFIG           = 4105;

	static final int CLICK_RADAR           = 4112;

	
	/**
	 * m_iFavoriteIndex is the group being edited, set by SetFavoriteIndex, and it must be valid
	 * before mode 50 is entered. m_iFavoriteSelect is the group whose m_bGroupSelect flag is true,
	 * or -1; SetFavoriteSelect and ClickReturn keep it in step.
	 */
	private int m_iFavoriteIndex = -1;
	private int m_iFavoriteSelect = -1;
	
	/**
	 * m_bTouchTitle is set when the title is tapped in mode 50. m_bKeyboardStatus alternates in
	 * onMeasure to decide when a title edit ends.
	 */
	private boolean m_bKeyboardStatus = false;
	private boolean m_bTouchTitle = false;
	private boolean m_bTouchLogin = false;
	
	private InputMethodManager m_iInputManager = null; 
	
	private Dialog m_iLoginDialog = null;
	
	/**
	 * Filled from scanned data (SetScanData) or from the edited device, read by SaveResponse, and
	 * reset by ReturnResponse.
	 */
	private String m_strLocalAddress = "";
	private int m_iDeviceType = 0;
	
	private Dialog m_iTraversalWindow = null;
	private EditText m_iTraversal = null;
	/**
	 * State of the import filter dialog: the checked boxes in the order they were checked, and how
	 * many devices still fit under the limit of 32.
	 */
	private Dialog m_iServerListFilterDialog = null;
	private  ArrayList<UICheckBox> m_UICKBCheckedList = null;
	private int m_iServerListRemainCounts = 0;	
	
	private RadarLayout m_iRadarLayout = null;
	
	public TextView m_btnScan = null;		

	
	private Activity m_iActivity = null;

	/**
	 * True between ClickRadar and ClearRadar or StopRadarSearch. SaveResponse then forwards the
	 * save to the radar layout.
	 */
	public boolean m_bRadar = false;
	
	/**
	 * Only loads data: devices first, then favorite groups. No views exist yet, so SetupLayout
	 * must follow before any method that touches buttons or the list.
	 */
	public ServerListView2(Activity context, ServerInterface serverInterface) 
	{
		super(context);
		m_iActivity = context;
		
		m_iServerInterface = serverInterface;
		
		m_iInputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		InitDeviceData();
		
		InitFavoriteData();
	}
	
	/**
	 * One-button alert. An exception from show() is swallowed, so the alert is simply not
	 * displayed.
	 */
	public void showMessageBox(String strMessage)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad.setTitle(getContext().getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
		});
		
		try
		{
			ad.show();
		}
		catch (Exception e) 
		{}
	}
	
	/**
	 * On OK, ChooseAlertDialog(iButtonID) runs before the dialog closes; Cancel only closes it.
	 */
	public void showMessageBox(String strMessage, final int iButtonID)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad.setTitle(getContext().getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				ChooseAlertDialog(iButtonID);
				dialog.dismiss();
			}
		});
		ad.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		try
		{
			ad.show();
		}
		catch (Exception e) 
		{}
	}
	
	
	public void SetLiveViewDelegate(LiveViewNew liveDelegate)
	{
		m_iLiveDelegate = liveDelegate;
	}
	
	/**
	 * Registers this view with the global item so that onLoginInformation and
	 * onLoginSocketDisConnect reach it.
	 */
	public void SetLoginInterface()
	{
		GlobalUnit.m_GlobalItem.setLoginInterface(this);
	}
	
	/**
	 * Returns false so the touch still reaches the EditText and focus and typing work.
	 */
	View.OnTouchListener m_iLoginUIClick = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_bTouchLogin = true;
			}
			return false;
		}
	};
	
	/**
	 * Time of the last measure pass that onMeasure handled.
	 */
	long m_lTouchTime = 0;
	
	/**
	 * Uses measure passes as a signal to end a title edit. Any pass within 50 ms of the last
	 * handled one is ignored. Otherwise, in mode 50 while the title is being edited, the first
	 * handled pass sets m_bKeyboardStatus and the next one clears it and calls ClickReturn to
	 * commit the group name.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (System.currentTimeMillis() - m_lTouchTime < 50)
		{
			return;
		}
		
		m_lTouchTime = System.currentTimeMillis();
		
		// Both parts must hold: outside favorite mode, or when the title was not tapped, measure
		// passes change nothing.
		if (m_iServerListType == 50 && m_bTouchTitle)
		{
			if (m_bKeyboardStatus)
			{
				m_bKeyboardStatus = false;
				ClickReturn();
			}
			else
			{
				m_bKeyboardStatus = true;
			}
		}
		else if (m_iLoginDialog != null)
		{
		}
	}

	// 初始化设备数据
	void InitDeviceData()
	{
		// Builds the parallel device and channel lists from the global device list and skips null
		// entries. Every device gets one child per channel, numbered 1 to m_iTotalCount, even if
		// it is offline at this point.
		m_iDeviceList = new ArrayList<ServerListItem>();
		m_iChildItems = new ArrayList<ArrayList<ServerChannelItem>>();

		ArrayList<DeviceItem> items = GlobalUnit.m_GlobalItem.getDeviceList();
		for (int i = 0; i < items.size(); i++)
		{
			DeviceItem item = items.get(i);
			if (item == null)
			{
				continue;
			}
			
			ServerListItem iListItem = new ServerListItem();
			iListItem.m_bLoginDevice     = item.m_bLoginDevice;
			iListItem.m_bLogin           = item.m_bLoginState;
			iListItem.m_strServerName    = item.m_strServerName;
			iListItem.m_strServerAddress = item.m_strServerAddress;
			iListItem.m_strUserName      = item.m_strUserName;
			iListItem.m_strPassword      = item.m_strPassword;
			iListItem.m_iTotalCount      = item.m_iTotalChannelCount;
			iListItem.m_LocalAddress     = item.m_strLocalAddress;
			iListItem.m_iDeviceType      = item.m_iDeviceType;
			iListItem.m_strMac           = item.m_strMac;
			iListItem.m_bPushDevice      = item.m_bPushDevice;
			iListItem.m_lOpenPushChannel = item.m_lOpenPushChannel;
			iListItem.m_bOpenPushState   = item.m_bOpenPushState;
			// Copied element by element, not by assigning the array reference.
			for (int j = 0; j < item.m_iFavoriteChannels.length; j++)
			{
				iListItem.m_iFavoriteChannels[j] = item.m_iFavoriteChannels[j];
			}
			
			ArrayList<ServerChannelItem> iChild = new ArrayList<ServerChannelItem>();
			// A favorite flag of 1 marks the child as a favorite. The push state is read from the
			// device's push bit mask; see GetPushChannelState.
			for (int j = 0; j < iListItem.m_iTotalCount; j++)
			{
				ServerChannelItem iChildItem = new ServerChannelItem();
				iChildItem.m_strServerAddress = item.m_strServerAddress;
				iChildItem.m_iChannel = j + 1;
				iChildItem.bFavState = (iListItem.m_iFavoriteChannels[j] == 1);
				iChildItem.m_iServerType = item.m_iSeverType;
				iChildItem.m_iPushChannel = GetPushChannelState(iListItem.m_lOpenPushChannel, iChildItem.m_iChannel);
				iChild.add(iChildItem);
			}
			
			m_iDeviceList.add(iListItem);
			m_iChildItems.add(iChild);
		}
	}
	
	// 初始化收藏数据
	void InitFavoriteData()
	{		
		// m_iFavoriteSelect ends as the last group whose m_bGroupSelect flag is set, or stays -1
		// if none is.
		m_iFavoriteItems = GlobalUnit.m_GlobalItem.GetFavoriteList();
		
		for (int i = 0; i < m_iFavoriteItems.length; i++)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
			
			if (iFavoriteItem == null)
			{
				continue;
			}
			
			if (iFavoriteItem.m_bGroupSelect)
			{
			    m_iFavoriteSelect = i;
			}
		}
	}
	
	// 更新设备数据
	void UpdateDeviceData()
	{
		// Clears play counts and favorite flags on every device before SetFavoriteIndex applies a
		// group. Online devices keep their channel rows with the favorite flag cleared. Offline
		// devices get a new empty list, so only channels that the group marks reappear.
		for (int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			iDeviceItem.m_iPlayCount = 0;
			Arrays.fill(iDeviceItem.m_iFavoriteChannels, 0);
			m_iDeviceList.set(i, iDeviceItem);
			
			if (iDeviceItem.m_bLogin)
			{
				for (int j = 0; j < m_iChildItems.get(i).size(); j++)
				{
					ServerChannelItem iChannelItem = m_iChildItems.get(i).get(j);
					iChannelItem.bFavState = false;
					m_iChildItems.get(i).set(j, iChannelItem);
				}
			}
			else
			{
				// 设备未登录
				m_iChildItems.set(i, new ArrayList<ServerChannelItem>());
			}
		}
	}

	/**
	 * Runs messages on the thread of the looper it was created with. This lets the login
	 * callbacks, and clicks that change data, defer the adapter refresh to that thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{	
				case UPDATE_SERVERLIST:
					if (m_pListViewAdapter != null)
			        {
						m_pListViewAdapter.notifyDataSetChanged();
			        }
					break;
					
				// A device went offline: refresh, tell the live view to drop its streams, and
				// recount the OK button from the remaining play counts.
				case UPDATE_DEVICE_BROKEN:
					ServerListItem iItem = (ServerListItem)msg.obj;
					if (m_pListViewAdapter != null)
			        {
						m_pListViewAdapter.notifyDataSetChanged();
			        }
					
					if (m_iLiveDelegate != null)
					{
						m_iLiveDelegate.DisConnectDevice(iItem.m_strServerAddress);
					}
					
					SetRemainText(GetPlayChannelCount());
					break;
					
				case UPDATE_DEVICE_CONNECT:
					ServerListItem iItem2 = (ServerListItem)msg.obj;
					if (m_pListViewAdapter != null)
			        {
						m_pListViewAdapter.notifyDataSetChanged();
			        }
					if (m_iLiveDelegate != null)
					{
						m_iLiveDelegate.AutoRequestLive(iItem2.m_strServerAddress);
					}
					break;
			}
		}
	};
	
	public void SetServerInterface(ServerListInterface iDelegate)
	{
		m_iDelegate = iDelegate;
	}
	
	
	public void SetupLayout()
	{
		// Reads this view's own LayoutParams, so it must run after they are set. Example on a 240
		// x 320 screen with a 240 x 320 view: title and bottom bars are 30 each, content is 260,
		// buttons are 45 x 24, and the margin is 6.
		m_iViewWidth  = this.getLayoutParams().width;
		m_iViewHeight = this.getLayoutParams().height;
		
		// The title bar and the bottom bar always share the same height.
		m_iTitleHeight  = m_iBottomHeight = TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iContentHeight = m_iViewHeight - m_iTitleHeight - m_iBottomHeight;
		
		m_iButtonWidth  = RETURN_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		m_iButtonHeight = RETURN_BUTTON_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iLeftMargin   = FLAG_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		
		m_iItemHeight   = RETURN_BUTTON_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iImageWidth   = IMAGE_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		m_iCheckWidth   = CHECK_BOX_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iStaticWidth  = STATIC_VIEW_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		
		// 1、创建底图
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		// Neither layout is added to the view tree; both exist only to give the dialogs a
		// full-view size.
		m_iLoginLayout = new AbsoluteLayout(getContext());
		m_iLoginLayout.setLayoutParams(new LayoutParams(m_iViewWidth, m_iViewHeight, 0, 0));
		
		m_iTraversalLayout = new AbsoluteLayout(getContext());
		m_iTraversalLayout.setLayoutParams(new LayoutParams(m_iViewWidth, m_iViewHeight, 0, 0));
		
		// 2、创建标题栏
		AddTitleUI();	
		// 3、创建控件显示区域
		AddContentUI();
		// 4、创建按钮栏
		AddBottomUI();
	}

	// 按钮点击事件
	OnClickListener m_iButtonClick = new OnClickListener()
	{
		// Dispatches on the ID set on each bottom or title button; IDs with no case are ignored.
		@Override
		public void onClick(View v) 
		{
			int iID = v.getId();
			
			switch(iID)
			{
				case CLICK_RETURN:
					ClickReturn();
					break;
					
				case CLICK_ADD:
					ClickAdd();
					break;
					
				case CLICK_BACKUP:
					ClickBackup();
					break;
					
				case CLICK_RESTORE:
					ClickRestore();
					break;
					
				case CLICK_REMAIN:
					ClickRemain();
					break;
					
				case CLICK_CONFIG:
					ClickConfigure();
					break;

				case CLICK_RADAR:
					ClickRadar();
					break;
			}
		}
	};
	
	ExpandableListView.OnGroupExpandListener mGroupExpandListener = new ExpandableListView.OnGroupExpandListener()
	{	
		@Override
		public void onGroupExpand(int groupPosition) 
		{
			// Refreshes after a group opens so its child rows bind with current data.
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
		}
	};
	
	
	ExpandableListView.OnGroupClickListener mGroupClick = new ExpandableListView.OnGroupClickListener()
	{
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
		{		    
			// Returning true consumes the click, so the group does not expand. && binds tighter
			// than ?:, so the tests run in order. In mode 50, a device with favorites (play count
			// > 0) expands even when offline. In CMS mode 10, groups never expand. In mode 80,
			// non-push devices never expand. Otherwise a group expands only when its device is
			// logged in.
			return m_iServerListType == 50 && 
					   m_iDeviceList.get(groupPosition).m_iPlayCount > 0 ? false :
					   	  GlobalUnit.m_bCMSStatus && m_iServerListType == 10 ? true : 
					   	   m_iServerListType == 80 && !m_iDeviceList.get(groupPosition).m_bPushDevice ? true :
				       !m_iDeviceList.get(groupPosition).m_bLogin;             // 如果设备未登录，返回true(不显示展开图标)
		}
	};
	
			
	View.OnLongClickListener m_iTitleLongClick = new View.OnLongClickListener() 
	{
		@Override
		public boolean onLongClick(View v) 
		{			
			// Not consumed, so the long press proceeds normally.
			return false;
		}
	};

	
	void ModifyFavoriteItem(String strAddress, int iIndex, boolean bSelect)
	{		
		// Updates favorite group m_iFavoriteIndex for one channel. It finds the group's entry by
		// address and sets that channel's flag; if the device is not in the group yet, it adds a
		// copy of the list device. It then saves the groups and reports the group name and the
		// favorite count of the whole view to the delegate. Nothing happens while no group is
		// being edited.
		if(m_iFavoriteIndex != -1 && m_iFavoriteIndex < 10)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
			if(iFavoriteItem != null)
			{
				ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
				boolean bFound = false;
				for(int i = 0; i < iServerItems.size(); i ++)
				{
					ServerListItem iServerItem = iServerItems.get(i);
					if(iServerItem != null &&iServerItem.m_strServerAddress.equals(strAddress))
					{
						// iIndex is a 1-based channel number, so channel 1 uses flag 0.
						iServerItem.m_iFavoriteChannels[iIndex - 1] = bSelect ? 1 : 0;
						iServerItems.set(i, iServerItem);
						bFound = true;
						break;
					}
				}
				
				// The copy takes its favorite flags from the list device, which ClickFavChanInCMS
				// has already updated for this channel.
				if(bFound == false)
				{
					ServerListItem iSource = GetDeviceItem(strAddress);
					if(iSource != null)
					{
						ServerListItem iServerItem = new ServerListItem();
						iServerItem.m_strServerName = iSource.m_strServerName;
						iServerItem.m_strServerAddress = iSource.m_strServerAddress;
						iServerItem.m_strUserName = iSource.m_strUserName;
						iServerItem.m_strPassword = iSource.m_strPassword;
						iServerItem.m_bLogin = iSource.m_bLogin;
						iServerItem.m_bFavItem = iSource.m_bFavItem;
						iServerItem.m_bPlayStatus = iSource.m_bPlayStatus;
						iServerItem.m_iPlayCount = iSource.m_iPlayCount;
						iServerItem.m_iTotalCount = iSource.m_iTotalCount;
						for(int i = 0; i < iSource.m_iFavoriteChannels.length; i++)
						{
							iServerItem.m_iFavoriteChannels[i] = iSource.m_iFavoriteChannels[i];
						}
						iServerItem.m_bLoginDevice = iSource.m_bLoginDevice;
						iServerItems.add(iServerItem);				
					}
				}
				
				iFavoriteItem.m_iServerItem = iServerItems;
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;	
			}
			
			// For the group marked as selected, the mark stays only while the group still has a
			// favorite channel. Removing its last favorite unmarks it.
			if(m_iFavoriteSelect == m_iFavoriteIndex)
			{
				if(GetFavChanCountInCMS(m_iFavoriteIndex) == 0)
				{
					iFavoriteItem.m_bGroupSelect = false;		
				}
				else
				{
					iFavoriteItem.m_bGroupSelect = true;	
				}
				
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;
			}
			
			WriteFavorite();
			
			if(m_iDelegate != null)
			{
				// The no-argument overload counts bFavState across every child row in the view,
				// not just this group.
				m_iDelegate.OnModifyFavorite(iFavoriteItem.m_strFaviriteName, GetFavChanCountInCMS());
			}
		}
	}
	
	public void SetServerListType(int type) {
		// 10 main menu - Settings - Device Manager 
		// 20, 30, 40 choose channel
		// 50 favorite group
		// 60 bottom - serverlist
		// 70 main menu - Settings - channel settings
		// 80 main menu - Settings - push setting
		m_iServerListType = type;	
		// Starts from all buttons visible and then hides those the mode does not use. It needs
		// SetupLayout to have created the buttons, and it ends with a list refresh so the rows
		// rebind for the new mode.
		m_pAddView.setVisibility(View.VISIBLE);
		m_pRemainView.setVisibility(View.VISIBLE);
		m_pReturnView.setVisibility(View.VISIBLE);
		m_pBackupView.setVisibility(View.VISIBLE);
		m_pRestoreView.setVisibility(View.VISIBLE);
		if(GlobalUnit.m_bRadarVisiable)
		{
			m_pRadarView.setVisibility(View.VISIBLE);
		}
		if(GlobalUnit.m_bTraversalVizable)
		{
			m_pConfigureView.setVisibility(View.VISIBLE);
		}
		// The title is an EditText; it becomes editable only in mode 50, where it shows the group
		// name.
		m_pTitleView.setCursorVisible(false); 
		m_pTitleView.setEnabled(false);
		
		if(m_iServerListType == 10)
		{
			// 10 main menu - Settings - Device Manager 
			m_pRemainView .setVisibility(View.INVISIBLE);
			// Rebuilds play marks and favorites from the stored default channels.
			GetDefaultChannel();
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
		}
		else if(m_iServerListType == 20)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 30)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 40)
		{
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			// Shows the OK button with count 0 until channels are chosen.
			SetRemainText(0);
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Choose_CH));
		}
		else if(m_iServerListType == 50)
		{
			// 50 favorite group, title is editable
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}
			
			m_pTitleView.setEnabled(true);
			// Reads m_iFavoriteItems[m_iFavoriteIndex], so SetFavoriteIndex must have been called
			// with a filled slot.
			m_pTitleView.setText(m_iFavoriteItems[m_iFavoriteIndex].m_strFaviriteName);
			SetRemainText(GetFavChanCountInCMS());
		}
		else if(m_iServerListType == 60)
		{
			//60 bottom -  serverlist
			m_pRemainView .setVisibility(View.INVISIBLE);
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
		}
		else if(m_iServerListType == 70)
		{
			// 70 main menu - Settings -channel settings
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Setting_Fav_CH));
			// Counts the favorites of the login device, the first entry with m_bLoginDevice set,
			// or shows 0 when there is none.
			int iIndex = GetLoginDeviceIndex();
			if(iIndex != -1)
			{
				SetRemainText(GetFavChanCountOutCMS(iIndex));
			}
			else
			{
				SetRemainText(0);
			}
		}
		else if(m_iServerListType ==  80)
		{
			// 80 main menu - Settings -push setting
			m_pAddView.setVisibility(View.INVISIBLE);
			m_pBackupView.setVisibility(View.INVISIBLE);
			m_pRestoreView.setVisibility(View.INVISIBLE);
			m_pRemainView .setVisibility(View.INVISIBLE);
			if(GlobalUnit.m_bRadarVisiable)
			{
				m_pRadarView.setVisibility(View.INVISIBLE);
			}	
			if(GlobalUnit.m_bTraversalVizable)
			{
				m_pConfigureView.setVisibility(View.INVISIBLE);
			}	
			m_pTitleView.setText(getResources().getString(R.string.ServerList_Push_Setting));
		}
		handler.sendEmptyMessage(UPDATE_SERVERLIST);	
	}

	public int GetServerListType() {
		return m_iServerListType;
	}
	
	void DeleteFavoriteItem(String strAddress)
	{
		// Removes the device with this address from all ten groups. Each group loses only its
		// first matching entry, and iFavCHCount drops by one for each channel flagged there. The
		// groups are saved even when nothing matched.
		for(int i = 0; i < 10; i++)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
			if(iFavoriteItem != null)
			{
				ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;			
				for(int j= 0; j < iServerItems.size(); j++)
				{
					ServerListItem iConfigureItem = iServerItems.get(j);
					if(iConfigureItem != null && iConfigureItem.m_strServerAddress.equals(strAddress))
					{
						for(int k = 0; k < iConfigureItem.m_iFavoriteChannels.length; k++)
						{
							if(iConfigureItem.m_iFavoriteChannels[k] == 1)
							{
								iFavoriteItem.iFavCHCount--;
							}
						}					
						
						iServerItems.remove(j);
						iFavoriteItem.m_iServerItem = iServerItems;
						break;
					}
				}
				
			}
			m_iFavoriteItems[i] = iFavoriteItem;
		}
		
		WriteFavorite();	
	}
	
	void SetFavoriteChannel(String strAddress, int iChannel, boolean bSelect)
	{		
		// Applies one favorite flag for every device with this address. An online device's
		// existing row is updated. An offline device gets a new row only when selecting, so in
		// favorite mode offline devices list just their favorites. Deselecting an offline device's
		// channel adds nothing.
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iServerItem = m_iDeviceList.get(i);
			if(iServerItem.m_strServerAddress.equals(strAddress))
			{
				if(iServerItem.m_bLogin)
				{
					for(int j = 0; j < m_iChildItems.get(i).size(); j++)
					{
						ServerChannelItem iChildItem = m_iChildItems.get(i).get(j);
						if(iChildItem.m_iChannel == iChannel)
						{
							iChildItem.bFavState = bSelect;
							m_iChildItems.get(i).set(j, iChildItem);
						}
					}
				}
				else
				{
					if(bSelect)
					{
						ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iServerItem.m_strServerAddress;
						iChannelItem.m_iChannel = iChannel;	
						iChannelItem.bFavState = bSelect;
						items.add(iChannelItem);
						m_iChildItems.set(i, items);
					}
				}
				// The play count only rises here; SetFavoriteIndex calls UpdateDeviceData first,
				// so counting starts from zero.
				iServerItem.m_iPlayCount = bSelect ? iServerItem.m_iPlayCount + 1 : iServerItem.m_iPlayCount;
				iServerItem.m_iFavoriteChannels[iChannel - 1] = bSelect ? 1 : 0;				
				m_iDeviceList.set(i, iServerItem);
			}
		}
	}
	
	public void SetPlayerChannel(String strAddress, int iChannel)
	{		
		// Applies only to online devices with this address. It raises the play count and flips,
		// rather than sets, the channel's play mark, so callers first clear all marks
		// (GetDefaultChannel, GetPlayerChannel).
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{			
			ServerListItem iServerItem = m_iDeviceList.get(i);
			if(iServerItem.m_bLogin && iServerItem.m_strServerAddress.equals(strAddress))
			{
				iServerItem.m_iPlayCount = iServerItem.m_iPlayCount + 1;
				ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					if(iChannelItem.m_iChannel == iChannel)
					{
						iChannelItem.m_bPlayStatus = !iChannelItem.m_bPlayStatus;
						items.set(j, iChannelItem);
					}
				}
				
				m_iDeviceList.set(i, iServerItem);
				m_iChildItems.set(i, items);
			}
		}
	}
	
	ServerListItem GetDeviceItem(String strAddress)
	{
		// Returns the first device with this address, or null.
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem != null && iDeviceItem.m_strServerAddress.equals(strAddress))
			{
				return iDeviceItem;
			}
		}
		
		return null;
	}
	
	public ArrayList<ServerChannelItem> GetFavoriteItems(int iIndex)
	{
		ArrayList<ServerChannelItem> iFavoriteItems = new ArrayList<ServerChannelItem>();
		// In CMS mode, lists the flagged channels of every device in group iIndex, which must not
		// be null. Otherwise it lists only the login device's flags. Example: flags 0,1,1,0,...
		// produce channels 2 and 3 of that device.
		if(GlobalUnit.m_bCMSStatus)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
			ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
			for(int j = 0; j < iServerItems.size(); j++)
			{
				ServerListItem iDeviceItem = iServerItems.get(j);
				for(int k = 0; k < iDeviceItem.m_iFavoriteChannels.length; k++)
				{
					if(iDeviceItem.m_iFavoriteChannels[k] == 1)
					{
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iDeviceItem.m_strServerAddress;
						iChannelItem.m_iChannel = k + 1;
						iFavoriteItems.add(iChannelItem);
					}
				}
			}
			return iFavoriteItems;
		}

		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);	
			if(iDeviceItem.m_bLoginDevice)
			{
				for(int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++)
				{
					if(iDeviceItem.m_iFavoriteChannels[j] == 1)
					{
						ServerChannelItem iChannelItem = new ServerChannelItem();
						iChannelItem.m_strServerAddress = iDeviceItem.m_strServerAddress;
						iChannelItem.m_iChannel = j + 1;
						iFavoriteItems.add(iChannelItem);
					}
				}
			}			
		}
		
		return iFavoriteItems;
	}
	
	public int GetLoginDeviceIndex() {
		// Returns the first device marked as the login device, or -1.
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem item = m_iDeviceList.get(i);
			if(item != null && item.m_bLoginDevice){
				return i;
			}
		}
		return -1;
	}
	
	public void GetDefaultChannel()
	{
		// Rebuilds state in three passes. First it clears play marks and favorites and empties
		// offline devices. Then it replays GlobalUnit.m_DefaultList through SetPlayerChannel. Last
		// it copies favorite flags from the global device list and sets each child's favorite
		// mark.
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{			
			ServerListItem iServerItem = m_iDeviceList.get(i);
			iServerItem.m_iPlayCount = 0;
			// Each device gets a new 64-entry flag array instead of a cleared one.
			iServerItem.m_iFavoriteChannels = new int[64];
			ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
			if(iServerItem.m_bLogin)
			{
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					iChannelItem.m_bPlayStatus = false;
					iChannelItem.bFavState = false;
					items.set(j, iChannelItem);
				}
			}
			else
			{
				items.clear();
			}
	
			m_iDeviceList.set(i, iServerItem);
			m_iChildItems.set(i, items);
		}
		
		// SetPlayerChannel skips offline devices, so defaults for them are dropped.
		ArrayList<DefaultChannel> items  = GlobalUnit.m_DefaultList;
		if(items != null)
		{
			for(int i = 0; i < items.size(); i++)
			{
				DefaultChannel iItem = items.get(i);
				SetPlayerChannel(iItem.m_strServerAddress, iItem.m_iChannel);
			}
		}
		
		// Global entry i is paired with list entry i by position.
		ArrayList<DeviceItem> pDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();	
		for(int i = 0; i < pDeviceList.size(); i++)
		{
			DeviceItem pDeviceItem = pDeviceList.get(i);
			if(pDeviceItem != null)
			{
				ServerListItem iServerItem = m_iDeviceList.get(i);
				
				for(int j = 0; j < pDeviceItem.m_iFavoriteChannels.length; j++)
				{
					iServerItem.m_iFavoriteChannels[j] = pDeviceItem.m_iFavoriteChannels[j];
				}
				m_iDeviceList.set(i, iServerItem);
				
				ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
				for(int j = 0; j < iChildItems.size(); j++)
				{
					ServerChannelItem iChildItem = iChildItems.get(j);
					// Child j pairs with flag j because an online device's rows run in channel
					// order from 1; offline devices have no rows here.
					iChildItem.bFavState = iServerItem.m_iFavoriteChannels[j] == (0x01) ? true : false;				
					iChildItems.set(j, iChildItem);
				}
				m_iChildItems.set(i, iChildItems);				
			}
		}
	}
	
	public void GetPlayerChannel()
	{
		// Same three passes as GetDefaultChannel, but the play marks come from the channels the
		// live view is playing. In mode 40 the OK button count is refreshed afterwards.
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iServerItem = m_iDeviceList.get(i);
			iServerItem.m_iPlayCount = 0;
			iServerItem.m_iFavoriteChannels = new int[64];
			ArrayList<ServerChannelItem> items = m_iChildItems.get(i);
			if(iServerItem.m_bLogin)
			{
				for(int j = 0; j < items.size(); j++)
				{
					ServerChannelItem iChannelItem = items.get(j);
					iChannelItem.m_bPlayStatus = false;
					iChannelItem.bFavState = false;
					items.set(j, iChannelItem);
				}
			}
			else
			{
				items.clear();
			}
	
			m_iDeviceList.set(i, iServerItem);
			m_iChildItems.set(i, items);
		}
		
		if(m_iLiveDelegate != null)
		{
			ArrayList<ServerChannelItem> items = m_iLiveDelegate.GetPlayerVideo();		
			if(items != null)
			{
				for(int i = 0; i < items.size(); i++)
				{
					ServerChannelItem iItem = items.get(i);
					SetPlayerChannel(iItem.m_strServerAddress, iItem.m_iChannel);
				}
			}
		}
		
		ArrayList<DeviceItem> pDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();	
		for(int i = 0; i < pDeviceList.size(); i++)
		{
			DeviceItem pDeviceItem = pDeviceList.get(i);
			if(pDeviceItem != null)
			{
				ServerListItem iServerItem = m_iDeviceList.get(i);
				
				for(int j = 0; j < pDeviceItem.m_iFavoriteChannels.length; j++)
				{
					iServerItem.m_iFavoriteChannels[j] = pDeviceItem.m_iFavoriteChannels[j];
				}
				m_iDeviceList.set(i, iServerItem);
				
				ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
				for(int j = 0; j < iChildItems.size(); j++)
				{
					ServerChannelItem iChildItem = iChildItems.get(j);
					iChildItem.bFavState = iServerItem.m_iFavoriteChannels[j] == (0x01) ? true : false;				
					iChildItems.set(j, iChildItem);
				}
				m_iChildItems.set(i, iChildItems);				
			}
		}
		
		if(m_iServerListType  == 40 )
		{
			int iCount = GetPlayChannelCount();
			SetRemainText(iCount);
		}
	}
	
	void SetRemainText(int iSelCount)
	{
		// Shows the OK label with the count in parentheses; a count of 3 reads as the label
		// followed by "(3)".
		if(m_pRemainView != null)
		{
			m_pRemainView.setText(getResources().getString(R.string.Configure_OK)+"("+iSelCount+")");
		}
	}
	
	public void SetFavoriteIndex(int iIndex)
	{
		// Loads favorite group iIndex into the list. It clears every device first, then replays
		// each flag through SetFavoriteChannel, so play counts end up as favorite counts per
		// device. m_iFavoriteIndex is set last, so it still holds the previous group while the
		// flags are applied.
		UpdateDeviceData();
		FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
		if(iFavoriteItem != null)
		{
			ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
			for(int i = 0; i < iServerItems.size(); i++)
			{
				ServerListItem iServerItem = iServerItems.get(i);
				if(iServerItem != null)
				{
					for(int j = 0; j < iServerItem.m_iFavoriteChannels.length; j++)
					{
						SetFavoriteChannel(iServerItem.m_strServerAddress, j+1, iServerItem.m_iFavoriteChannels[j] == 1);
					}
				}
			}
		}	
		
		m_iFavoriteIndex = iIndex;	
	}
	
	public void SetFavoriteSelect(int iSelect)
	{
		// Moves the single selected mark from the previous group to iSelect, skipping null slots.
		// The groups are saved even when the selection did not change.
		if(iSelect != m_iFavoriteSelect)
		{
			FavoriteItem iFavoriteItem = m_iFavoriteItems[iSelect];
			if(iFavoriteItem != null)
			{
				iFavoriteItem.m_bGroupSelect = true;
				m_iFavoriteItems[iSelect] = iFavoriteItem;
			}
			
			if(m_iFavoriteSelect != -1)
			{
				iFavoriteItem = m_iFavoriteItems[m_iFavoriteSelect];
				if(iFavoriteItem != null)
				{
					iFavoriteItem.m_bGroupSelect = false;
					m_iFavoriteItems[m_iFavoriteSelect] = iFavoriteItem;
				}
			}
		}
		m_iFavoriteSelect = iSelect;
		WriteFavorite();
	}

 void ClickReturn()
 {
  // While the title is being edited, Return ends the edit instead of leaving: it hides the
  // keyboard, stores the typed name in the current group, resets m_iFavoriteSelect to -1 if no
  // group is marked, saves, and reports the rename with count -1. Only a later Return calls
  // OnReturnClick.
  if (m_bTouchTitle)
  {
   m_iInputManager.hideSoftInputFromWindow(m_pTitleView.getWindowToken(), 0);
   m_pTitleView.setCursorVisible(false);
   m_bTouchTitle = false;
   m_bKeyboardStatus = false;
   FavoriteItem  item = m_iFavoriteItems[m_iFavoriteIndex];
   item.m_strFaviriteName = m_pTitleView.getText().toString();
   m_iFavoriteItems[m_iFavoriteIndex] = item;
   boolean bonegroupselected = false;
   for (int i = 0 ; i < m_iFavoriteItems.length; i ++)
   {
    if (m_iFavoriteItems[i] != null && m_iFavoriteItems[i].m_bGroupSelect)
    {
     bonegroupselected = true;
     break;
    }
   }
   if (!bonegroupselected)
    m_iFavoriteSelect = -1;
   
   WriteFavorite();
   if (m_iDelegate != null)
    m_iDelegate.OnModifyFavorite(item.m_strFaviriteName, -1);
   return;
  }

  if (m_iDelegate != null)
   m_iDelegate.OnReturnClick();
 }
 
 void AddTitleUI()
 {
  // The title EditText is half the view wide and starts a quarter in; on a 240-wide view it spans
  // x 60 to 180. The return button sits at the left margin and Add at the right.
  int iTopPosition = (m_iTitleHeight - m_iButtonHeight)/2;
  m_iTitleLayout = AddOneABSLayout(getContext(),m_iBaseLayout, m_iViewWidth, m_iTitleHeight, 0, 0);
  m_iTitleLayout.setBackgroundResource(R.drawable.tableback);
  
  m_pTitleView = new EditText(getContext());
  m_pTitleView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth/2, m_iTitleHeight, m_iViewWidth/4, 0));
  m_pTitleView.setGravity(Gravity.CENTER);
  m_pTitleView.setTextColor(Color.WHITE);
  m_pTitleView.setCursorVisible(false);
  m_pTitleView.setTextSize(GlobalUnit.m_BigTextSize);
  m_pTitleView.setBackgroundColor(Color.TRANSPARENT);
  m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
  m_pTitleView.setSingleLine();
  m_pTitleView.setOnClickListener(new OnClickListener() {
   public void onClick(View v) {
    // Only mode 50 allows renaming; this flag drives ClickReturn and onMeasure.
    if (m_iServerListType == 50) {
     m_pTitleView.setCursorVisible(true);
     m_bTouchTitle = true;
    }
   }
  });
  // Enter on the title confirms the edited name
  m_pTitleView.setOnKeyListener(new OnKeyListener() {

   public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
     if (keyCode == KeyEvent.KEYCODE_ENTER)
      ClickReturn();
    }
    return false;
   }
  });
  m_iTitleLayout.addView(m_pTitleView);
  
  // A square of half the button width, centred vertically in the title bar.
  m_pReturnView = AddButtonToLayout(getContext(),m_iTitleLayout, "", m_iButtonWidth/2, m_iButtonWidth/2, m_iLeftMargin, (m_iTitleHeight - m_iButtonWidth/2)/2, 1);
  m_pReturnView.setBackgroundResource(R.drawable.serverlist_btn_return);
  m_pReturnView.setId(CLICK_RETURN);
  m_pReturnView.setOnClickListener(m_iButtonClick);
  
  m_pAddView = AddButtonToLayout(getContext(),m_iTitleLayout,getContext().getString(com.beltalia.network.R.string.add),m_iButtonWidth, m_iButtonHeight,m_iViewWidth - m_iLeftMargin - m_iButtonWidth,iTopPosition, 1);
  m_pAddView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pAddView.setId(CLICK_ADD);
  m_pAddView.setGravity(Gravity.CENTER);
  m_pAddView.setBackgroundResource(R.drawable.buttonback);
  m_pAddView.setOnClickListener(m_iButtonClick);
  m_pTitleView.setOnLongClickListener(m_iTitleLongClick);
 }

 void AddContentUI()
 {
  // The list fills the content area. The adapter gets the two shared lists, so data changes show
  // after notifyDataSetChanged. The built-in group indicator is removed because each group row
  // draws its own expand icon.
  m_iContentLayout = AddOneABSLayout(getContext(), m_iBaseLayout, m_iViewWidth, m_iContentHeight, 0, m_iTitleHeight);
  
  m_iContentLayout.setBackgroundResource(R.drawable.server_list_bg);
  
  m_pContentListView = new ExpandableListView(getContext());
  m_pContentListView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, m_iContentHeight,0,0));
  m_pContentListView.setCacheColorHint(0);
  m_pContentListView.setScrollingCacheEnabled(false);
  m_pContentListView.setSelector(R.drawable.background_setting);
  m_pContentListView.setGroupIndicator(null);
  m_pContentListView.setOnGroupExpandListener(mGroupExpandListener);
  m_pContentListView.setDividerHeight(0);
  m_pContentListView.setOnGroupClickListener(mGroupClick);
  
  m_iContentLayout.addView(m_pContentListView);
  
  m_pListViewAdapter = new ListTypeAdapter(getContext(), this, m_iDeviceList, m_iChildItems);
  
  m_pContentListView.setAdapter(m_pListViewAdapter);

 }
 
 void AddBottomUI()
 {
  // Centres two to four buttons. With no extra buttons, backup and restore are 1.5 button widths
  // wide. Example at 240 wide with a 45 button and margin 6: width 67, left (240-134)/2 = 53,
  // restore at 53+67+6 = 126. Radar or traversal switch to normal width and recompute the left
  // edge from the button count.
  int iTopPosition = (m_iTitleHeight - m_iButtonHeight)/2;
  int iButtonWidth = m_iButtonWidth*3/2;
  
  int iViewCount = 2;
  int iLeftPosition = (m_iViewWidth - iButtonWidth*2)/2;
  if (GlobalUnit.m_bRadarVisiable)
  {
   iButtonWidth = m_iButtonWidth;
   iLeftPosition = (m_iViewWidth- iViewCount*iButtonWidth - m_iLeftMargin*4*2)/2;
   iViewCount++;
  }
  
  if (GlobalUnit.m_bTraversalVizable)
  {
   iButtonWidth = m_iButtonWidth;
   iLeftPosition = (m_iViewWidth - iViewCount*iButtonWidth - iViewCount*3*m_iLeftMargin)/2;
  }
  
  m_iBottomLayout = AddOneABSLayout(getContext(),m_iBaseLayout , m_iViewWidth, m_iBottomHeight, 0, m_iContentHeight + m_iTitleHeight);
  m_iBottomLayout.setBackgroundResource(R.drawable.tableback);
  
  int iIndex = 0;
  
  if (GlobalUnit.m_bTraversalVizable)
  {
   m_pConfigureView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.traversal_configure), iButtonWidth, m_iButtonHeight, iLeftPosition, iTopPosition, 1);
   m_pConfigureView.setTextSize(GlobalUnit.m_NomalTextSize);
   m_pConfigureView.setBackgroundResource(R.drawable.buttonback);
   m_pConfigureView.setGravity(Gravity.CENTER);
   m_pConfigureView.setId(CLICK_CONFIG);
   m_pConfigureView.setOnClickListener(m_iButtonClick);
   iIndex++;
  }

  // Slot formula: slot index times (button width + margin) after the left edge. The configure
  // button takes slot 0 when present and pushes backup to slot 1.
  m_pBackupView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Configure_Account_User_Backup), iButtonWidth, m_iButtonHeight,iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
  m_pBackupView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pBackupView.setBackgroundResource(R.drawable.buttonback);
  m_pBackupView.setGravity(Gravity.CENTER);
  m_pBackupView.setId(CLICK_BACKUP);
  m_pBackupView.setOnClickListener(m_iButtonClick);
  iIndex += 1;
  
  m_pRestoreView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Information_Restore), iButtonWidth, m_iButtonHeight, iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
  m_pRestoreView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pRestoreView.setBackgroundResource(R.drawable.buttonback);
  m_pRestoreView.setGravity(Gravity.CENTER);
  m_pRestoreView.setId(CLICK_RESTORE);
  m_pRestoreView.setOnClickListener(m_iButtonClick);
  
  iIndex += 1;
  // Centred on its own rather than given a slot. In every mode that SetServerListType handles, it
  // and the backup/restore pair are never visible together.
  m_pRemainView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Configure_OK), iButtonWidth, m_iButtonHeight, (m_iViewWidth  - iButtonWidth)/2, iTopPosition, 1);
  m_pRemainView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pRemainView.setBackgroundResource(R.drawable.buttonback);
  m_pRemainView.setGravity(Gravity.CENTER);
  m_pRemainView.setId(CLICK_REMAIN);
  m_pRemainView.setOnClickListener(m_iButtonClick);
  if (GlobalUnit.m_bRadarVisiable)
  {
   // Takes the slot after restore, because iIndex was already raised above.
   m_pRadarView = AddButtonToLayout(getContext(), m_iBottomLayout, getContext().getString(R.string.ServerList_Radar), iButtonWidth, m_iButtonHeight, iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
   m_pRadarView.setTextSize(GlobalUnit.m_NomalTextSize);
   m_pRadarView.setBackgroundResource(R.drawable.buttonback);
   m_pRadarView.setGravity(Gravity.CENTER);
   m_pRadarView.setId(CLICK_RADAR);
   m_pRadarView.setOnClickListener(m_iButtonClick);
  }
 }

 void AddLoginUI(ServerListItem item)
 {
  // Builds and shows the add/edit dialog: a scan button and name, address, user and password
  // fields, prefilled from item when editing and empty when item is null. The dialog cannot be
  // cancelled, so only Cancel (ReturnResponse) or Save (SaveResponse) closes it. For edits,
  // m_iModifyIndex is set before this call.
  if (m_iLoginLayout != null)
   m_iLoginLayout.removeAllViews();
     if (m_iLoginContent != null) {
    m_iLoginContent.removeAllViews();
    m_iLoginContent = null;
   }

     // Example with a 240 x 320 view: margin unit 5, dialog 216 x 160, title row 25, fields 20
     // high, label width 54, edit width 216-54-25 = 137, buttons 60 x 20, and row gap
     // (160-100-25)/5 = 7.
     int iEditWidth = GlobalUnit.m_iScreenWidth*5/240;
     int iLoginWidth = m_iLoginLayout.getLayoutParams().width;
     int iTotalHeight = m_iLoginLayout.getLayoutParams().height;
     
     int iLayoutWidth = iLoginWidth*9/10;
     int iTotalEeight = iTotalHeight/2;
     int iTitleHeight = GlobalUnit.m_iScreenHeight*25/320;
     int iTextWidth = iLayoutWidth/4;
     int iTextHeight = GlobalUnit.m_iScreenHeight*20/320;
     int iEditTextWidth = iLayoutWidth - iTextWidth - iEditWidth * 5;
     int iButtonWidth = GlobalUnit.m_iScreenWidth*60/240;
     int iButtonHeight = GlobalUnit.m_iScreenHeight*20/320;
     int iSpaceHeight = (iTotalEeight - iTextHeight*5 - iTitleHeight)/5;
     int iLoginleft = 0;
     int iLoginTop = 0;
     m_iLoginContent = new AbsoluteLayout(getContext());
     m_iLoginContent.setLayoutParams(new AbsoluteLayout.LayoutParams(iLayoutWidth, iTotalEeight, (iLoginWidth - iLayoutWidth)/2, (iTotalHeight - iTotalEeight)/2));
     
     TextView LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "",1,iTotalEeight,iLayoutWidth,iLoginleft, 1);

     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "",iLayoutWidth-2,iTitleHeight-2,1,1, 1);
     LoginView.setBackgroundResource(R.drawable.background_shader);

     // Scan results come back through SetScanData, which fills these fields while the dialog is
     // showing.
     m_btnScan =  AddTextViewToLayOut(getContext(), m_iLoginContent, getResources().getString(R.string.Qrcode_scan), iButtonWidth, iButtonHeight, iLayoutWidth - iButtonWidth - iEditWidth/3, iLoginTop + (iTitleHeight - iButtonHeight)/2, 1);
     m_btnScan.setGravity(Gravity.CENTER);
     m_btnScan.setBackgroundResource(R.drawable.buttonback);
     m_btnScan.setOnClickListener(new OnClickListener() {
   
         public void onClick(View v) {
          if (m_iServerInterface != null)
           m_iServerInterface.ScanResponse();
          else 
           if (m_iDelegate != null)
            m_iDelegate.OnScanResponse();
         }
     });
     

     iLoginTop += iSpaceHeight + iTitleHeight;
     
     // One filter array is shared by the name, user and password fields; the address field has no
     // filter.
     InputFilter[] filters = new InputFilter[1];
     filters[0] = new EditTextFilter(28);
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.Configure_PTZ_Advanced_Preset_Name), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iServerName =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1 ,1);
     m_iServerName.setSingleLine();
     m_iServerName.setHint(getContext().getString(R.string.ServerList_Text_ServerName));
     m_iServerName.setFilters(filters);
     m_iServerName.setOnTouchListener(m_iLoginUIClick);

     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_ServerAddress), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iServerAddress =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1,1 );
     m_iServerAddress.setSingleLine();
     m_iServerAddress.setHint(getContext().getString(R.string.hintserver_noport));
     m_iServerAddress.setOnTouchListener(m_iLoginUIClick);

     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_UserName), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iUsername = AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1, 1 );
     m_iUsername.setFilters(filters);
     m_iUsername.setSingleLine();
     m_iUsername.setHint(getContext().getString(R.string.hintuser));
     m_iUsername.setOnTouchListener(m_iLoginUIClick);
     
     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_Password), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iPassword =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD  );
     m_iPassword.setSingleLine();
     m_iPassword.setHint(getContext().getString(R.string.ServerList_Text_Password));
     m_iPassword.setFilters(filters);
     m_iPassword.setOnTouchListener(m_iLoginUIClick);
     iLoginTop += iSpaceHeight + iTextHeight;
     
     // Copies the edited device into the fields and keeps its local address for SaveResponse.
     if (item != null)
     {
      m_iServerName.setText(item.m_strServerName);
      m_iServerAddress.setText(item.m_strServerAddress);
      m_iUsername.setText(item.m_strUserName);
      m_iPassword.setText(item.m_strPassword);
      m_strLocalAddress = item.m_LocalAddress;
      // The address is locked for devices found by radar.
      if (item.m_bRadar)
       m_iServerAddress.setEnabled(false);
      // When a local address exists, stores a tagged sn/user string. GetCodeChanged later compares
      // the saved address with the sn part to decide whether the local address and device type
      // survive the save.
      if (!m_strLocalAddress.equals(""))
       GlobalUnit.m_strDimensionalCode = "<sn>" + item.m_strServerAddress + "</sn><user>" + item.m_strUserName + "</user>";
      // A device that is playing, or that is the login device, can only be renamed; every other
      // field and the scan button are disabled.
      if (item.m_iPlayCount > 0 || item.m_bLoginDevice)
      {
       m_iServerAddress.setEnabled(false);
       m_iUsername.setEnabled(false);
       m_iPassword.setEnabled(false);
       m_btnScan.setEnabled(false);
      }
     }
     
     // The password mask is applied again after prefilling.
     m_iPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.cancel), iButtonWidth, iTextHeight, (iLayoutWidth/2 - iButtonWidth)/2, iLoginTop, 1  );
     LoginView.setGravity(Gravity.CENTER);
     LoginView.setBackgroundResource(R.drawable.buttonback);
     LoginView.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
       ReturnResponse();
      }
     });
     
     LoginView = AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.save) , iButtonWidth, iTextHeight, iLayoutWidth/2 + (iLayoutWidth/2 - iButtonWidth)/2, iLoginTop, 1  );
     LoginView.setBackgroundResource(R.drawable.buttonback);
     LoginView.setGravity(Gravity.CENTER);
     LoginView.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
       SaveResponse();
      }
     });
     
     iLoginTop += iSpaceHeight/2 + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "", iTextWidth, 1, iEditWidth * 2, iLoginTop, 1  );
     // Any earlier dialog is dismissed first, so at most one is open.
     if (m_iLoginDialog != null)
     {
      m_iLoginDialog.dismiss();
      m_iLoginDialog = null;
     }
     m_iLoginDialog = new Dialog(getContext(), R.style.MyDialog);
     m_iLoginDialog.setContentView(m_iLoginContent);
     m_iLoginDialog.setCancelable(false);
     m_iLoginDialog.show();
     
 }

 @Override
 public boolean onTouchEvent(MotionEvent event)
 {
  // Logs the action and returns false, so this layout never consumes touches.
  System.out.println("event.getAction = " + event.getAction());
  return false;
 }

 void ClickAdd()
 {
  // The list holds at most 32 devices; RestoreDevice and the filter dialog use the same limit.
  if (m_iDeviceList.size() >= 32) {
   showMessageBox(getResources().getString(com.beltalia.network.R.string.Server_Manager_ServerList_Full));
  } else
   AddLoginUI(null);
 }


	void ClickRadar()
	{
		// Hides the normal screen and overlays a new radar layout the size of this view; m_bRadar
		// marks the state.
		if(m_iBaseLayout!= null)
		{
			m_iBaseLayout.setVisibility(INVISIBLE); 
		}
		
		m_iRadarLayout = new RadarLayout(this,getContext());
		this.addView(m_iRadarLayout,new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,
        		 this.getLayoutParams().height,0,0));
		m_iRadarLayout.SetupLayout();
		
		m_bRadar = true;
	}
	
	public void ClearRadar()
	{
		// Shows the normal screen again but leaves the radar view in place and does not stop its
		// search; StopRadarSearch does that.
		if(m_iBaseLayout != null){
			m_iBaseLayout.setVisibility(VISIBLE); 
		}
		
		m_bRadar = false;
	}
	
	public void StopRadarSearch()
	{
		// Stops the search and drops the radar reference, so a later SaveResponse no longer
		// forwards to it.
		if(m_iRadarLayout != null)
		{
			m_iRadarLayout.StopRadarSearch();
			m_iRadarLayout = null;
		}
		m_bRadar = false;
	}
	
	public boolean getRadarStatus()
	{
		return m_bRadar;
	}
	
	void ClickBackup()
	{
		// Only asks for confirmation; ChooseAlertDialog runs the backup on OK.
		String strMessage = getResources().getString(R.string.Information_Sure_To_Backup);
		showMessageBox(strMessage,CLICK_BACKUP);
	}
	
	void ClickRestore()
	{
		RestoreDevice();
	}

	void ClickRemain()
	{
		// Counts the current selection and plays it through PlayRemainChannels. Example: 12
		// channels chosen while GlobalUnit.m_bBestPlayAlert is false brings a warning whose OK
		// sets the flag and plays, so later selections over 9 are not warned again. An empty
		// selection only shows an alert.
		int iPlayCount = 0;
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				// list types 50 and 70 select by favorite state, the others by play state
				boolean isSelect = (m_iServerListType != 50 &&  m_iServerListType != 70)? iItem.m_bPlayStatus : iItem.bFavState;
				if(isSelect){
					iPlayCount++;
				}				
			}
		}
		// The warning applies above 9 selections; 9 or fewer play without it.
		if(!GlobalUnit.m_bBestPlayAlert && iPlayCount > 9){
			String strText = getContext().getString(R.string.ServerList_Over_Best_Play); 
			showMessageBox(strText,BEST_PLAY_CHANNEL_ALERT);
			return;
		}
		else if(iPlayCount <= 0){
			String strText = getContext().getString(R.string.ServerList_Select_Null_Online_CH_Alert); 
			showMessageBox(strText);
			return;
		}
		PlayRemainChannels();
	}

	void PlayRemainChannels()
	{
		// Gathers the same selection as ClickRemain, in device order then channel order, and hands
		// it to the delegate.
		ArrayList<ServerChannelItem> iPlayItems = new ArrayList<ServerChannelItem>();
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				boolean isSelect = (m_iServerListType != 50 &&  m_iServerListType != 70)? iItem.m_bPlayStatus : iItem.bFavState;
				if(isSelect){
					iPlayItems.add(iItem);
				}
			}
		}
		if (m_iDelegate != null) {
			m_iDelegate.OnChoiceClick(iPlayItems);
		}
		
		// In CMS favorite mode, playing a non-empty selection makes the edited group the only
		// selected one and saves it.
		if( GlobalUnit.m_bCMSStatus && m_iServerListType == 50 )
		{
			if( iPlayItems.size()>0 && m_iFavoriteIndex != -1 ){
				for( int i=0; i<m_iFavoriteItems.length; i++)
				{
					FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
					if( iFavoriteItem == null )
						continue;
					if( iFavoriteItem.m_bGroupSelect ){
						iFavoriteItem.m_bGroupSelect = false;
						m_iFavoriteItems[i] = iFavoriteItem;
					}					
					if( i == m_iFavoriteIndex )
					{
						iFavoriteItem.m_bGroupSelect = true;
						m_iFavoriteItems[i] = iFavoriteItem;
					}
				}
				WriteFavorite();
			}
		}
	}

	void ClickModify()
	{
		// Needs m_iModifyIndex set by the adapter's edit icon.
		AddLoginUI(m_iDeviceList.get(m_iModifyIndex));
	}

	boolean ClickPlayChannelInCMS(int groupPosition, int childPosition)
	{
		// Mode 40 toggle. Selecting is refused once 16 channels are chosen across all devices, or
		// when the device-type limit in IsCanSelectChannel refuses. Deselecting is always allowed.
		// Example: 15 chosen, select one more → OK shows 16; the next select is refused.
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
				int iSelectCount = GetPlayChannelCount();
				if (item != null) 
				{
					if(!item.m_bPlayStatus){
						if(iSelectCount >= 16){
							String strText = getResources().getString(R.string.ServerList_Play_Number_More_Than_Most);
							showMessageBox(strText);
							return false;
						}
						else if(!IsCanSelectChannel(false,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
							String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
							showMessageBox(strText);
							return false;
						}				
					}
					
					ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
					iChannelItem.m_bPlayStatus = !iChannelItem.m_bPlayStatus;
					m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
					ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
					// The device play count follows the toggle, so GetPlayChannelCount stays the
					// sum of play marks.
					iDeviceItem.m_iPlayCount = iChannelItem.m_bPlayStatus? iDeviceItem.m_iPlayCount+1 : iDeviceItem.m_iPlayCount-1;
					m_iDeviceList.set(groupPosition,iDeviceItem);
					iSelectCount = iChannelItem.m_bPlayStatus? iSelectCount+1 : iSelectCount-1;
					
					SetRemainText(iSelectCount);
				}
				
				handler.sendEmptyMessage(UPDATE_SERVERLIST);
				return true;
			}
		}
		return false;
	}
	
	int GetPlayChannelCount()
	{
		// Sums play counts over all devices; null entries add nothing.
		int iSelectCount = 0;
		for( int i=0; i<m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if( iDeviceItem != null )
			{
				iSelectCount += iDeviceItem.m_iPlayCount;
			}
		}
		return iSelectCount;
	}
	
	boolean ClickPlayChannel(int groupPosition, int childPosition)
	{
		// Replaces the channel in the live view's selected player with this one. A channel already
		// playing is refused. Otherwise the previous channel's play mark is cleared, the delegate
		// is told, and this channel is marked as playing. Out-of-range positions return false.
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerListItem iItem = m_iDeviceList.get(groupPosition);
				ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
				if (item != null){
					if(item.m_bPlayStatus){
						String strText = getResources().getString(R.string.ServerList_CH_Is_Playing);
						showMessageBox(strText);
						return false;
					}
					else if(!IsCanSelectChannel(false,GetDeviceType(iItem),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return false;
					}
					
					// Clears the play mark of the channel the selected player holds before the new
					// one is marked, so each player counts once.
					if( m_iLiveDelegate != null )
					{
						VideoView iTempVideoView = m_iLiveDelegate.getSelectedPlayer();
						if( iTempVideoView != null )
						{
							ClearPlayChannel(iTempVideoView.getServerAddress(),iTempVideoView.getPlayerIndex());
						}
					}
					
					if (m_iDelegate != null) {
						m_iDelegate.OnChannelClick(iItem.m_strServerAddress, item.m_iChannel);
					}
					ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
					iDeviceItem.m_iPlayCount ++ ;
					m_iDeviceList.set(groupPosition,iDeviceItem);
					ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
					iChannelItem.m_bPlayStatus = true;
					m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);					
				}
				return true;
			}
		}
		return false;		
	}
	void ClearPlayChannel(String strAddress, int iChannel)
	{
		// Matches by address and channel number and lowers the device's play count for each match.
		for( int i=0; i<m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if( iDeviceItem.m_strServerAddress.equals(strAddress) )
			{
				for( int j=0; j<m_iChildItems.get(i).size(); j++)
				{
					ServerChannelItem iChannelItem = m_iChildItems.get(i).get(j);
					if( iChannelItem.m_iChannel == iChannel )
					{
						iChannelItem.m_bPlayStatus = false;
						m_iChildItems.get(i).set(j,iChannelItem);

						iDeviceItem.m_iPlayCount --;
						m_iDeviceList.set(i,iDeviceItem);
					}
				}
			}
		}
	}
	
	// true when the device's channel selection is limited (type 6 reporting NVR, or type 7)
	boolean GetDeviceType(ServerListItem iServerItem)
	{
		// Returns false when the device is not in the global list or has no ServerClient, so the
		// limit applies only to devices that have a client.
		boolean bLimitChannel = false;
		if( iServerItem != null )
		{
			DeviceItem iSelectItem = GlobalUnit.m_GlobalItem.getDeviceItem(iServerItem.m_strServerAddress);
			if( iSelectItem != null ){
				ServerBase iServerClient = iSelectItem.m_ServerClient;
				if( iServerClient != null ){
					int iServerType = iSelectItem.m_iSeverType;
					if( (iServerType == 6 && iServerClient.GetIsNVRDevice()) 
							|| iServerType == 7 ){
						bLimitChannel = true;
					}
				}
			}
		}
		return bLimitChannel;
	}
	boolean IsCanSelectChannel(boolean bFavorite,boolean bLimitChannel,int iCount)
	{
		// Counts channels on limited devices. With CMS and favorites it counts flags in the edited
		// group; with CMS and play it sums play counts; without CMS it counts child rows that are
		// favorite or checked. A non-limited candidate always passes. A limited one fails at 16 or
		// more, or when iCount is too large. Example: count 3, iCount 0 → true; iCount 17 → false.
		int iLimitCount = 0;
		if( GlobalUnit.m_bCMSStatus )
		{
			if( bFavorite )
			{
				if(m_iFavoriteIndex != -1)
				{
					FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
					ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
					for( int i=0; i<iServerItems.size(); i++)
					{
						ServerListItem iServerItem = iServerItems.get(i);
						if( iServerItem != null )
						{
							boolean bLimitDVR = GetDeviceType(iServerItem);
							for( int j=0; j<iServerItem.m_iFavoriteChannels.length; j++){
								if(iServerItem.m_iFavoriteChannels[j] == 1 && bLimitDVR){
									iLimitCount++;
								}
							}
						}						
					}
				}
			}
			else
			{
				for( int i=0; i<m_iDeviceList.size(); i++)
				{
					ServerListItem iServerItem = m_iDeviceList.get(i);
					if( iServerItem != null )
					{
						boolean bLimitDVR = GetDeviceType(iServerItem);
						if(bLimitDVR){
							iLimitCount+=iServerItem.m_iPlayCount;
						}
					}
				}
			}
		}
		else
		{
			for( int i=0; i<m_iDeviceList.size(); i++)
			{
				ServerListItem iServerItem = m_iDeviceList.get(i);
				boolean bLimitDVR = GetDeviceType(iServerItem);
				for( int j=0; j<m_iChildItems.get(i).size(); j++)
				{
					ServerChannelItem iChannelItem = m_iChildItems.get(i).get(j);
					boolean isChecked = bFavorite? iChannelItem.bFavState : iChannelItem.bCheckState;
					if( isChecked && bLimitDVR){
						iLimitCount ++ ;
					}
				}
			}
		}
		
		// The iCount bound is below 16 when exactly one limited channel is already counted, and 16
		// or below otherwise.
		if( iLimitCount >= 16 && bLimitChannel ){
			return false;
		}
		else if( iLimitCount == 1 ){
			return !bLimitChannel || (bLimitChannel&&iCount<16);
		}
		return !bLimitChannel || (bLimitChannel&&iCount <=16);
	}
	
	boolean ClickFavoriteOutCMS(int groupPosition, int childPosition)
	{
		// Favorite toggle outside CMS (modes 10, 30, 70). A device can hold 16 favorites, and
		// selecting also passes IsCanSelectChannel. The new flags are copied into the device entry
		// and into the global login device, then saved with WriteDevice; mode 70 also updates the
		// OK count.
		boolean bSelect = false;
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
				int iFavoriteCount = GetFavChanCountOutCMS(groupPosition);
				if(!iChannelItem.bFavState){
					if(iFavoriteCount >= 16){
						String strText = getResources().getString(R.string.LiveView_Alert_Favorite_Full);
						showMessageBox(strText);
						return bSelect;
					}
					else if(!IsCanSelectChannel(true,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return bSelect;
					}				
				}
	
				iChannelItem.bFavState = !iChannelItem.bFavState;
				m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
				
				ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
				iDeviceItem.m_iFavoriteChannels[iChannelItem.m_iChannel-1] = iChannelItem.bFavState? 1: 0;
				m_iDeviceList.set(groupPosition, iDeviceItem);

				// Every flag of this device is written into GlobalUnit's login device entry and
				// stored back.
				DeviceItem deviceItem = GlobalUnit.m_GlobalItem.getLoginDevice();
				for( int i=0; i<iDeviceItem.m_iFavoriteChannels.length; i++)
				{
					deviceItem.m_iFavoriteChannels[i] = iDeviceItem.m_iFavoriteChannels[i];
				}
				GlobalUnit.m_GlobalItem.setDeviceItem(deviceItem);
				
				handler.sendEmptyMessage(UPDATE_SERVERLIST);

				WriteDevice();
												
				iFavoriteCount = iChannelItem.bFavState? iFavoriteCount+1 : iFavoriteCount-1;
				if( m_iServerListType == 70 ){
					SetRemainText(iFavoriteCount);					
				}
				bSelect = true;
			}
		}
		return bSelect;
	}
	public int GetFavChanCountOutCMS(int groupPosition)
	{
		// Counts favorite rows of one device; an out-of-range position gives 0.
		int iCount = 0;
		if (m_iChildItems.size() > groupPosition) 
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(groupPosition);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				if(iItem.bFavState){
					iCount++;
				}
			}
		}
		return iCount;
	}
	
	boolean ClickFavChanInCMS(int groupPosition, int childPosition)
	{
		// Favorite toggle in mode 50. The limit is 16 favorites across all rows in view, plus
		// IsCanSelectChannel. Here the device play count tracks favorites, and ModifyFavoriteItem
		// writes the change into the edited group and saves it.
		boolean bSelect = false;
		if (m_iDeviceList.size() > groupPosition && m_iChildItems.size() > groupPosition) 
		{
			if (m_iChildItems.get(groupPosition).size() > childPosition) 
			{
				ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
				int iCount = GetFavChanCountInCMS();
				if(!iChannelItem.bFavState){
					if(iCount >= 16){
						String strText = getResources().getString(R.string.LiveView_Alert_Favorite_Full);
						showMessageBox(strText);
						return bSelect;
					}
					else if(!IsCanSelectChannel(true,GetDeviceType(m_iDeviceList.get(groupPosition)),0)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return bSelect;
					}				
				}
	
				iChannelItem.bFavState = !iChannelItem.bFavState;
				m_iChildItems.get(groupPosition).set(childPosition,iChannelItem);
				ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
				iDeviceItem.m_iFavoriteChannels[iChannelItem.m_iChannel-1] = iChannelItem.bFavState? 1: 0;
				iDeviceItem.m_iPlayCount = iChannelItem.bFavState? iDeviceItem.m_iPlayCount+1: iDeviceItem.m_iPlayCount-1;
				m_iDeviceList.set(groupPosition, iDeviceItem);
				
				// Offline devices list only favorite rows, so a cleared favorite row is removed
				// and the positions after it shift down on the next refresh.
				if( !iDeviceItem.m_bLogin && !iChannelItem.bFavState ){
					m_iChildItems.get(groupPosition).remove(childPosition);
				}
						
				ModifyFavoriteItem(iDeviceItem.m_strServerAddress,iChannelItem.m_iChannel,iChannelItem.bFavState);

				iCount = iChannelItem.bFavState? iCount+1: iCount-1;
				SetRemainText(iCount);
						
				handler.sendEmptyMessage(UPDATE_SERVERLIST);
				bSelect = true;
			}
		}
		return bSelect;
	}
	int GetFavChanCountInCMS()
	{
		// Counts favorite rows over every device in the view.
		int iCount = 0;
		for( int i=0; i<m_iChildItems.size(); i++)
		{
			ArrayList<ServerChannelItem> iItems = m_iChildItems.get(i);
			for( int j=0; j<iItems.size(); j++){
				ServerChannelItem iItem = iItems.get(j);
				if(iItem.bFavState){
					iCount++;
				}
			}
		}
		return iCount;
	}

	public int GetFavChanCountInCMS(int iIndex)
	{
		int iCount=0;
		// Counts flags stored in favorite group iIndex; an index outside 0 to 9 gives 0.
		if(iIndex < 0 || iIndex >= 10 ){
			return iCount;
		}

		FavoriteItem iFavoriteItem = m_iFavoriteItems[iIndex];
		ArrayList<ServerListItem> iServerItems = iFavoriteItem.m_iServerItem;
		for( int i=0; i<iServerItems.size(); i++)
		{
			ServerListItem iServerItem = iServerItems.get(i);
			for( int j=0; j<iServerItem.m_iFavoriteChannels.length; j++)
			{
				if(iServerItem.m_iFavoriteChannels[j] == 1){
					iCount++;
				}
			}
		}
		return iCount;
	}

	void ClickFavoriteSelectView(int groupPosition)
	{
		// Group check box in mode 50, online devices only. If the device has favorites they are
		// all cleared. Otherwise its first channels are flagged, provided all its channels fit in
		// what is left of 16 after the other devices in the group. Example: others hold 10 and the
		// device has 4 → 4 flagged, total 14; a device with 8 is refused.
		if(m_iDeviceList.size() > groupPosition){
			ServerListItem iItem = m_iDeviceList.get(groupPosition);
			if(iItem.m_bLogin){
				int iPlayCount = GetFavChanCountInCMS(iItem);
				if(iPlayCount >= 16){
					String strText = getResources().getString(R.string.ServerList_Play_Number_More_Than_Most);
					showMessageBox(strText);
					return;
				}
				
				if( iItem.m_iPlayCount != 0 )
				{
					iItem.m_iPlayCount = 0;
				}
				else
				{
					// Refuses when the whole device does not fit. The clamp below therefore never
					// cuts the count; it just takes the device's channel total.
					if( iItem.m_iTotalCount > (16-iPlayCount) ){
						String strText = getResources().getString(R.string.ServerList_Channel_Number_More_Than_Limit);
						showMessageBox(strText);
						return;
					}
					
					boolean bLimitChannel = GetDeviceType(iItem);
					if(!IsCanSelectChannel(true, bLimitChannel,iItem.m_iTotalCount)){
						String strText = getResources().getString(R.string.Select_IPC_NVR_Linited_Number);
						showMessageBox(strText);
						return;
					}
					
					iItem.m_iPlayCount = (iItem.m_iTotalCount > (16-iPlayCount))? (16-iPlayCount) : iItem.m_iTotalCount;
				}
				
				ArrayList<ServerChannelItem> iItems = m_iChildItems.get(groupPosition);
				// Flags the first m_iPlayCount rows and clears the rest; with a count of 0 every
				// row is cleared.
				for( int i=0; i<iItems.size(); i++)
				{
					ServerChannelItem item = iItems.get(i);
					item.bFavState = iItem.m_iPlayCount>i? true : false;
					iItem.m_iFavoriteChannels[i] = item.bFavState? 1:0; 
					iItems.set(i, item);
				}
		
				// Copies the flags into the group's entry for this address, or adds a copy of the
				// device if the group has none.
				FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
				ArrayList<ServerListItem> iFavoriteItems = iFavoriteItem.m_iServerItem;
				ServerListItem item;
				boolean bExist = false;
				for( int i=0; i<iFavoriteItems.size(); i++)
				{
					item = iFavoriteItems.get(i);
					if( item.m_strServerAddress.equals(iItem.m_strServerAddress) )
					{
						for( int j=0; j<iItem.m_iFavoriteChannels.length; j++)
						{
							item.m_iFavoriteChannels[j] = iItem.m_iFavoriteChannels[j];
						}
		
						bExist = true;
						break;
					}
				}
		
				if( !bExist ){
					item = new ServerListItem();
					
					item.m_strServerName = iItem.m_strServerName;
					item.m_strServerAddress = iItem.m_strServerAddress;
					item.m_strUserName = iItem.m_strUserName;
					item.m_strPassword = iItem.m_strPassword;
					item.m_bLogin = iItem.m_bLogin;
					item.m_bFavItem = iItem.m_bFavItem;
					item.m_bPlayStatus = iItem.m_bPlayStatus;
					item.m_iPlayCount = iItem.m_iPlayCount;
					item.m_iTotalCount = iItem.m_iTotalCount;
					for( int i=0; i<iItem.m_iFavoriteChannels.length; i++)
					{
						item.m_iFavoriteChannels[i] = iItem.m_iFavoriteChannels[i];
					}
					item.m_bLoginDevice = iItem.m_bLoginDevice;
		
					iFavoriteItems.add(item);
				}
		
				iFavoriteItem.m_iServerItem = iFavoriteItems;
				m_iFavoriteItems[m_iFavoriteIndex] = iFavoriteItem;		
		
				m_iChildItems.set(groupPosition, iItems);
				m_iDeviceList.set(groupPosition, iItem);
				// The total of favorites in the group is sent to the delegate and shown on the OK
				// button.
				m_iSelectCount = iItem.m_iPlayCount + iPlayCount;
				if( m_iDelegate != null )
				{
					m_iDelegate.OnModifyFavorite("",m_iSelectCount);
				}
		
				SetRemainText(m_iSelectCount);
				WriteFavorite();
		
				// Clears the rows of any offline entry that shares this device's address.
				UpdateDeviceItem(iItem);

				handler.sendEmptyMessage(UPDATE_SERVERLIST);
			}
		}
	}

	
	void UpdateDeviceItem(ServerListItem iItem) {
		// Empties, in place, the channel list of each offline device whose address matches; online
		// entries are left alone.
		if (iItem != null) {
			for (int i = 0; i < m_iDeviceList.size(); i++) {
				ServerListItem iDeviceItem = m_iDeviceList.get(i);
				if (iDeviceItem != null && !iDeviceItem.m_bLogin && iItem.m_strServerAddress.equals(iDeviceItem.m_strServerAddress)) {
					ArrayList<ServerChannelItem> iChildItems = m_iChildItems.get(i);
					if (iChildItems != null)
						iChildItems.clear();
					
					m_iChildItems.set(i, iChildItems);
				}
			}
		}
	}
	
	int GetFavChanCountInCMS(ServerListItem iItem) {
		// Counts favorites in the edited group on every device except this one; used to see how
		// many of the 16 are left.
		int iCount = 0;
		FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
		ArrayList<ServerListItem> items = iFavoriteItem.m_iServerItem;
		for (int i = 0; i < items.size(); i++) {
			ServerListItem iDeviceItem = items.get(i);
			if (!iDeviceItem.m_strServerAddress.equals(iItem.m_strServerAddress)) {
				for (int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++) {
					if (iDeviceItem.m_iFavoriteChannels[j] == 1)
						iCount++;
				}
			}
		}
		return iCount;
	}
	
	int GetFavChanCountInDevice(ServerListItem iItem) {
		// Counts favorites in the edited group for this device only.
		int iCount = 0;
		FavoriteItem iFavoriteItem = m_iFavoriteItems[m_iFavoriteIndex];
		ArrayList<ServerListItem> items = iFavoriteItem.m_iServerItem;
		for (int i = 0; i < items.size(); i++) {
			ServerListItem iDeviceItem = items.get(i);
			if (iDeviceItem.m_strServerAddress.equals(iItem.m_strServerAddress)) {
				for (int j = 0; j < iDeviceItem.m_iFavoriteChannels.length; j++) {
					if (iDeviceItem.m_iFavoriteChannels[j] == 1)
						iCount++;
				}
			}
		}
		return iCount;
	}
	
	 boolean ClickChannelInCMS(int groupPosition, int childPosition) {
		// Channel tap in play modes other than 40. A channel already previewing is refused, so the
		// toggle below always switches it on. The limits are 16 plays per device and
		// IsCanSelectChannel. The delegate is told before the mark changes.
		if (m_iDeviceList.size() <= groupPosition || m_iChildItems.size() <= groupPosition || m_iChildItems.get(groupPosition).size() <= childPosition)
			return false;
		
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		ServerChannelItem item = m_iChildItems.get(groupPosition).get(childPosition);
		if (item == null || iItem == null) {
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
			return true;
		}
		
		if (item.m_bPlayStatus) {
			showMessageBox(getResources().getString(R.string.channel_already_preview));
			return false;
		}
		
		if (!item.m_bPlayStatus) {
			if (iItem.m_iPlayCount == 16) {
				showMessageBox(getResources().getString(R.string.ServerList_Play_Number_More_Than_Most));
				return false;
			}
			
			boolean bLimitChannel = GetDeviceType(m_iDeviceList.get(groupPosition));
			if (!IsCanSelectChannel(false, bLimitChannel, 0)) {
				showMessageBox(getResources().getString(R.string.Select_IPC_NVR_Linited_Number));
				return false;
			}
				
		}
		
		if (m_iDelegate != null)
			m_iDelegate.OnChannelClick(iItem.m_strServerAddress, item.m_iChannel);
		
		item.m_bPlayStatus = !item.m_bPlayStatus;
		iItem.m_iPlayCount = item.m_bPlayStatus ? iItem.m_iPlayCount + 1 : iItem.m_iPlayCount - 1;
		
		m_iChildItems.get(groupPosition).set(childPosition, item);
		m_iDeviceList.set(groupPosition, iItem);
		
		// Holds this device's count only, unlike the group click, which adds the other devices.
		m_iSelectCount = iItem.m_iPlayCount;
		
		handler.sendEmptyMessage(UPDATE_SERVERLIST);
		return true;
	}
	
	/*
	 * On ButtonList Click Group CheckBox
	 */
	 void ClickGroupInCMS(int groupPosition) {
		// Group check box in play modes. It is refused when the other devices already play 16. A
		// device with plays is cleared; otherwise it must be online, all its channels must fit in
		// what is left of 16, and it must pass IsCanSelectChannel. Example: others play 12 and the
		// device has 4 → all 4 marked, OK shows 16.
		if (m_iDeviceList.size() <= groupPosition)
			return;
		
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		int iPlayCount = GetPlayChannelCount(iItem);
		if (iPlayCount >= 16) {
			showMessageBox(getResources().getString(R.string.ServerList_Play_Number_More_Than_Most));
			return;
		}
		
		if (iItem != null) {
			if (iItem.m_iPlayCount != 0) {
				iItem.m_iPlayCount = 0;
			}
			else {
				if (!iItem.m_bLogin) {
					showMessageBox(getContext().getString(R.string.Information_Device_Offline));
					return;
				}
				
				if (iItem.m_iTotalCount > 16 - iPlayCount) {
					showMessageBox(getResources().getString(R.string.ServerList_Channel_Number_More_Than_Limit));
					return;
				}
				
				boolean bLimitChannel = GetDeviceType(iItem);
				// The favorite count is used in every mode except 40, which counts plays.
				if (!IsCanSelectChannel(m_iServerListType != 40, bLimitChannel, iItem.m_iTotalCount)) {
					showMessageBox(getResources().getString(R.string.Select_IPC_NVR_Linited_Number));
					return;
				}
					
				
				iItem.m_iPlayCount = (iItem.m_iTotalCount > (16 - iPlayCount)) ? (16 - iPlayCount) : iItem.m_iTotalCount;
			}
			
			ArrayList<ServerChannelItem> items = m_iChildItems.get(groupPosition);
			// When clearing, every row is unmarked; when selecting, only the first m_iPlayCount
			// rows are marked.
			int iCount = iItem.m_iPlayCount == 0 ? items.size() : iItem.m_iPlayCount;
			for (int i = 0; i < iCount; i++) {
				if (i < items.size()) {
					ServerChannelItem item = items.get(i);
					item.m_bPlayStatus = iItem.m_iPlayCount == 0 ? false : true;
					items.set(i, item);
				}
			}
			
			m_iChildItems.set(groupPosition, items);
		}
		
		m_iSelectCount = iItem.m_iPlayCount + iPlayCount;
		handler.sendEmptyMessage(UPDATE_SERVERLIST);
		SetRemainText(m_iSelectCount);
	}
	
	int GetPlayChannelCount(ServerListItem item) {
		// Sums the play counts of devices whose address differs from item's.
		int iCount = 0;
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if (!iDeviceItem.m_strServerAddress.equals(item.m_strServerAddress))
				iCount += m_iDeviceList.get(i).m_iPlayCount;
		}
		
		return iCount;
	}
	
	/*
	 * Button Click
	 */
	void ClickModifyView(View v) {
		// Opens the edit dialog for the row chosen by m_iModifyIndex; an index past the end does
		// nothing.
		if (m_iDeviceList.size() <= m_iModifyIndex)
			return;
		
		ServerListItem iItem = m_iDeviceList.get(m_iModifyIndex);
		AddLoginUI(iItem);
	}
	
	void ClickDelete() {
		// Delete icon handler. A device that is playing, or the login device, cannot be deleted,
		// and the index is reset. Otherwise a confirmation appears, and ChooseAlertDialog calls
		// DeleteDevice on OK.
		if (m_iDeleteIndex == -1)
			return ;
		
		ServerListItem iDeviceItem = m_iDeviceList.get(m_iDeleteIndex);
		if (iDeviceItem != null) {
			if (iDeviceItem.m_iPlayCount > 0) {
				showMessageBox(getResources().getString(R.string.ServerList_Device_Is_Preview_Can_Not_Delete));
				m_iDeleteIndex = -1;
			}
			else if (iDeviceItem.m_bLoginDevice) {
				showMessageBox(getResources().getString(R.string.ServerList_Login_Device_Can_Not_Delete));
				m_iDeleteIndex = -1;
			}
			else
				showMessageBox(getResources().getString(R.string.ServerList_Sure_To_Delete), CLICK_DELETE);
		}
	}

	 void DeleteDevice(int iIndex) {
		// Looks up the global entry before the list entry is removed, then clears it globally,
		// removes both parallel entries and drops the device from every favorite group. A push
		// device also triggers a message through PntsService. The list always refreshes and saves,
		// even for an out-of-range index.
		if (m_iDeviceList.size() > iIndex) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iDeviceList.get(iIndex).m_strServerAddress);
			GlobalUnit.m_GlobalItem.ClearItem(item);
			m_iDeviceList.remove(iIndex);
			m_iChildItems.remove(iIndex);
			DeleteFavoriteItem(item.m_strServerAddress);
			
			if (item.m_bPushDevice) {
				PntsService iPntsService = new PntsService();
				iPntsService.SendPntsMessage();
			}
		}

		handler.sendEmptyMessage(UPDATE_SERVERLIST);
		WriteDevice();
	}
	
	/*
	 * Save Response
	 */
	void SaveResponse() {
		// Validates the dialog fields and then either updates the edited device (m_iModifyIndex
		// set) or adds a new one, saves, and closes the dialog. Each failed check shows an alert
		// and returns with the dialog still open.
		String strServerName = m_iServerName.getText().toString();
		if (strServerName.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_ServerName));
			return;
		}
			
		
		if (GlobalUnit.m_GlobalItem.isExistServerName(strServerName, m_iModifyIndex == -1 ? null : m_iDeviceList.get(m_iModifyIndex))) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Duplicate_Server_Name));
			return;
		}
		
		String strAddress = m_iServerAddress.getText().toString();
		// An address containing a dot is treated as IP:port; it loses any scanned local address
		// and gets ":80" when no port is given. One ending ":8000" keeps it and iPort becomes
		// 8000. A non-numeric port stops here. Addresses without a dot are upper-cased, and iPort
		// stays 80.
		int iPort = 80;
		if (strAddress.indexOf(".") != -1)//IP
		{
			m_strLocalAddress = "";
			m_iDeviceType = 0;
			
			int iIndex = strAddress.indexOf(":");
			if (iIndex == -1)//default port
				strAddress += (":" + iPort);
			else {
				try {
					iPort = Integer.parseInt(strAddress.substring(iIndex + 1));
				}catch (NumberFormatException e){
					showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
					return;
				}
			}
		}
		else//Domain
			strAddress = strAddress.toUpperCase();
		
		String strUsername = m_iUsername.getText().toString();
		
		// The scanned local address and type survive only when the address still equals the
		// scanned sn, compared case-insensitively.
		if(!GetCodeChanged(strAddress)){
			m_strLocalAddress = "";
			m_iDeviceType = 0;
		}
		
		// An empty field has no dot, takes the domain path and stays empty, so it is caught here.
		if (strAddress.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_Address));
			return;
		}
		
		if (iPort < 0 || iPort > 65535) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
			return ;
		}
			
		
		if (strUsername.equals("")) {
			showMessageBox(getContext().getString(R.string.LiveView_Alert_Empty_UserName));
			return;
		}
		
		String strPassword = m_iPassword.getText().toString();
		
		// The duplicate check excludes the edited device's own global entry, so saving unchanged
		// values passes.
		if (m_iModifyIndex != -1) {
			ServerListItem item = m_iDeviceList.get(m_iModifyIndex);
			if (item != null) {
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
				
				//compare duplicate
				if (GlobalUnit.m_GlobalItem.isExistItem(strAddress, iPort, iDeviceItem)) {
					showMessageBox(getContext().getString(R.string.device_already_login));
					return;
				}
				item.m_strServerName = strServerName;

				//compare address
				if (item.m_strServerAddress.equals(strAddress) && item.m_strUserName.equals(strUsername) && item.m_strPassword.equals(strPassword)) {
					// Address, user and password are unchanged, so the connection is kept and only
					// the name and local address are updated.
					item.m_LocalAddress = m_strLocalAddress;
					
					//backup
					iDeviceItem.m_strLocalAddress = m_strLocalAddress;
					iDeviceItem.m_strServerName = strServerName;
					GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
				}
				else {
					// The credentials changed, so the old connection and login entry are dropped.
					// Both records become offline, with push mask -1 and push on, and in CMS mode
					// a new login starts. Favorites are dropped only when the address itself
					// changed.
					if (!item.m_strServerAddress.equals(strAddress))
						DeleteFavoriteItem(item.m_strServerAddress);
					
					//backup
					if (iDeviceItem.m_ServerClient != null)
						GlobalUnit.m_GlobalItem.CloseServerConnect(iDeviceItem.m_ServerClient);
					GlobalUnit.m_GlobalItem.deleteLoginItem(item.m_strServerAddress);
					iDeviceItem.m_strServerName = strServerName;
					item.m_strServerAddress = strAddress;
					item.m_strUserName = strUsername;
					item.m_strPassword = strPassword;
					item.m_bLogin = false;
					item.m_LocalAddress = m_strLocalAddress;
					item.m_iDeviceType = m_iDeviceType;
					item.m_lOpenPushChannel = -1;
					item.m_bOpenPushState = true;
					
					iDeviceItem.m_strServerName = strServerName;
					iDeviceItem.m_strServerAddress = strAddress;
					iDeviceItem.m_strUserName = strUsername;
					iDeviceItem.m_strPassword = strPassword;
					iDeviceItem.m_bLoginState = false;
					iDeviceItem.m_strLocalAddress = m_strLocalAddress;
					iDeviceItem.m_iSeverType = m_iDeviceType;
					iDeviceItem.m_lOpenPushChannel = -1;
					iDeviceItem.m_bOpenPushState = true;
					GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
					
					if (GlobalUnit.m_bCMSStatus)
						Login(strServerName, strAddress, "", strUsername, strPassword, m_iDeviceType, iDeviceItem.m_iSeverType, iDeviceItem.m_iServerDataPort);
				}
				
				m_iDeviceList.set(m_iModifyIndex, item);
			}
			
			System.out.println(item.m_strServerAddress + "," + item.m_LocalAddress);
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
			WriteDevice();
			ReturnResponse();
		}
		else {
			//compare duplicate
			if (GlobalUnit.m_GlobalItem.isExistItem(strAddress, iPort, null)) {
				showMessageBox(getContext().getString(R.string.device_already_login));
				return;
			}
			
			//backup
			DeviceItem item = new DeviceItem();
			// New device: stored globally, appended to the list with an empty channel list (online
			// channels appear when onLoginInformation arrives), then logged in when CMS is on.
			item.m_strServerName = strServerName;
			item.m_strServerAddress = strAddress;
			item.m_strUserName = strUsername;
			item.m_strPassword = strPassword;
			item.m_strLocalAddress = m_strLocalAddress;
			item.m_iSeverType = m_iDeviceType;
			item.m_lOpenPushChannel = -1;
			item.m_bOpenPushState = true;
			
			GlobalUnit.m_GlobalItem.AddDeviceItem(item);
			
			ServerListItem iListItem = new ServerListItem();
			iListItem.m_strServerName = strServerName;
			iListItem.m_strServerAddress = strAddress;
			iListItem.m_strUserName = strUsername;
			iListItem.m_strPassword = strPassword;
			iListItem.m_LocalAddress = m_strLocalAddress;
			iListItem.m_iDeviceType = m_iDeviceType;
			iListItem.m_lOpenPushChannel = -1;
			iListItem.m_bOpenPushState = true;
			m_iDeviceList.add(iListItem);
			
			System.out.println(item.m_strServerAddress + "," + item.m_strLocalAddress);
			m_iChildItems.add(new ArrayList<ServerChannelItem>());
			ReturnResponse();
			
			if (GlobalUnit.m_bCMSStatus)
				Login(strServerName, strAddress, "", strUsername, strPassword, m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
			
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
			WriteDevice();
			
			// While the radar view is open, it is told about the save too.
			if (m_bRadar && m_iRadarLayout != null)
				m_iRadarLayout.SaveResponse();
		}
	}
	
	void ReturnResponse() {
		// Closes the add/edit dialog: hides the keyboard for whichever field has focus, dismisses
		// the dialog and resets the edit index, the scanned local address and type, and the global
		// scanned code.
		if (m_iServerName.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iServerName.getWindowToken(), 0);
		}
		
		if (m_iServerAddress.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iServerAddress.getWindowToken(), 0);
		}
		
		if (m_iUsername.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iUsername.getWindowToken(), 0);
		}
		
		if (m_iPassword.hasFocus()) {
			m_iInputManager.hideSoftInputFromWindow(m_iPassword.getWindowToken(), 0);
		}
			
		
		if (m_iLoginDialog != null) {
			m_iLoginDialog.dismiss();
		}
		
		if (m_iLoginLayout != null) {
			m_iLoginLayout.removeAllViews();
	    	m_iLoginLayout.setVisibility(View.VISIBLE);
		}
		
		m_iModifyIndex = -1;
		
		m_strLocalAddress = "";
		m_iDeviceType = 0;
		GlobalUnit.m_strDimensionalCode = "";
	}
	
	boolean ExistDeviceItem(String strAddress, int iPort, boolean bOutsideSelf) {
		// True when any device has this address and bOutsideSelf is false; with bOutsideSelf true
		// it always returns false. iPort is not compared.
		for (int i = 0; i < m_iDeviceList.size(); i++) {
			ServerListItem item = m_iDeviceList.get(i);
			if (item.m_strServerAddress.equals(strAddress) && !bOutsideSelf)
				return true;
		}
		
		return false;
	}
	
	public void ChooseAlertDialog(int whichButton) {
		// Runs the OK action of a two-button alert chosen by ID. Backup reports success or
		// failure, delete removes m_iDeleteIndex and resets it, and the best-play warning sets its
		// global flag and plays.
		if (whichButton == CLICK_BACKUP) {
			if (GlobalUnit.m_GlobalItem.BackupDevice())
				showMessageBox(getResources().getString(R.string.ServerList_Backup_Succeed));
			else
				showMessageBox(getResources().getString(R.string.ServerList_Backup_Failed));
		}
		else if (whichButton == CLICK_DELETE) {
			DeleteDevice(m_iDeleteIndex);
			m_iDeleteIndex = -1;
		}
		else if (whichButton == BEST_PLAY_CHANNEL_ALERT) {
			GlobalUnit.m_bBestPlayAlert = true;
			PlayRemainChannels();
		}
	}
	
	public void ClickPushDevice(int groupPosition){
		// Push mode group check box: flips push on/off for an online device, mirrors the flag into
		// the global record and saves. Offline devices are ignored.
		if(m_iDeviceList.size() <= groupPosition)
			return;
		ServerListItem iItem = m_iDeviceList.get(groupPosition);
		if(iItem.m_bLogin){
			iItem.m_bOpenPushState = !iItem.m_bOpenPushState;
			m_iDeviceList.set(groupPosition, iItem);
			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress);
			iDeviceItem.m_bOpenPushState = iItem.m_bOpenPushState;
			GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem);
			
			WriteDevice();
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
		}
			
	}
	
	public boolean ClickPushChannel(int groupPosition, int childPosition){
		// Flips one channel's push flag between 0 and 1, rewrites that channel's bit in the device
		// mask, mirrors the mask into the global record and saves.
		if(m_iDeviceList.size() <= groupPosition || m_iChildItems.size() <= groupPosition || m_iChildItems.get(groupPosition).size() <= childPosition)
			return false;
		
		ServerChannelItem iChannelItem = m_iChildItems.get(groupPosition).get(childPosition);
		iChannelItem.m_iPushChannel = iChannelItem.m_iPushChannel == 0 ? 1 : 0;
		m_iChildItems.get(groupPosition).set(childPosition, iChannelItem);
		
		ServerListItem iDeviceItem = m_iDeviceList.get(groupPosition);
		iDeviceItem.m_lOpenPushChannel = GetPushChannel(iDeviceItem.m_lOpenPushChannel, iChannelItem.m_iChannel, iChannelItem.m_iPushChannel);
		m_iDeviceList.set(groupPosition, iDeviceItem);
		System.out.println("iDeviceItem.m_lOpenPushChannel = " + iDeviceItem.m_lOpenPushChannel);
		
		DeviceItem iDeviceItem2 = GlobalUnit.m_GlobalItem.getDeviceItem(iDeviceItem.m_strServerAddress);
		iDeviceItem2.m_lOpenPushChannel = iDeviceItem.m_lOpenPushChannel;
		GlobalUnit.m_GlobalItem.setDeviceItem(iDeviceItem2);
		
		WriteDevice();
		handler.sendEmptyMessage(UPDATE_SERVERLIST);
		return true;
	}
	
	// Reads the push bit of a channel from the binary form of the push mask
	private byte GetPushChannelState(long lPushChannel, int iChannelIndex){
		// Example: mask 5 gives "101", so channel 1 is 1, channel 2 is 0, channel 3 is 1, and
		// channel 4 gives 0 because the string is only 3 long. A negative mask gives 64 digits, so
		// -1 reports 1 for channels 1 to 64. Subtracting the char code of '0' turns the digit into
		// 0 or 1.
		String strByte = Long.toBinaryString(lPushChannel);
		int iByteLength = strByte.length();
		return (iByteLength < iChannelIndex) ? (byte)0 : (byte)(strByte.charAt(iByteLength - iChannelIndex) - 48);
	}

	
	// Sets (iChannelState != 0) or clears the bit of the given 1-based channel in the push channel mask.
	private long GetPushChannel(long lPushChannel,int iChannelIndex,int iChannelState)
	{
		// Works on the byte array from MyUtil.long2bytes. The 0-based channel picks byte index/8
		// and bit index%8 counted from that byte's low end; bitArray[7 - index] is that digit in
		// the 8-character string. Example: channel 10 → index 9 → byte 1, string position 6, so
		// "00000000" becomes "00000010", which is 2.
		long lResult = lPushChannel;
		iChannelIndex = iChannelIndex - 1;
		MyUtil mUtil = new MyUtil();
		byte[] testbyte = mUtil.long2bytes(lPushChannel);
		byte b = testbyte[iChannelIndex/8];
		int index = iChannelIndex%8;
		String strByte = byteToBit(b);
		byte[] bitArray = strByte.getBytes();
		bitArray[7 - index] = (byte)((iChannelState == 0) ? '0' : '1');
		String strByte1 = "0";
		try {
			strByte1 = new String(bitArray,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			strByte1 = Integer.toBinaryString((1 << 8) - 1);
		}
		System.out.println("strByte = " + strByte1);
		// Turns the 8-digit string back into a signed byte: a leading 1 means the value is over
		// 127, so 256 is subtracted. Example: "10000001" is 129, stored as -127.
		if(strByte1.charAt(0) == '0')
			testbyte[iChannelIndex/8] = (byte)Integer.parseInt(strByte1,2);
		else
			testbyte[iChannelIndex/8] = (byte)(Integer.parseInt(strByte1,2)-(1 << 8));
		
		lResult = mUtil.byte2long(testbyte);
		
		return lResult;
	}	
   
   public String byteToBit(byte b)
    {
     // Eight digits, highest bit first; -127 gives "10000001".
     return "" +((b >> 7) & 0x1) +
                ((b >> 6) & 0x1) + 
                ((b >> 5) & 0x1) +
                ((b >> 4) & 0x1) +
                ((b >> 3) & 0x1) +
                ((b >> 2) & 0x1) + 
                ((b >> 1) & 0x1) +
                ((b >> 0) & 0x1);
    }
	
	public void LoginDevice(boolean bCMSStatus)
	{
		// Switches every device except the login device into or out of CMS mode. Turning CMS on
		// reconnects an existing Login or starts a new one from the global record. Turning it off
		// releases each connection and marks the device offline, then leaves CMS and rebuilds play
		// marks from the live view.
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem item = m_iDeviceList.get(i);	
			
			if(item.m_bLoginDevice)
				continue;
			
			if(bCMSStatus)
			{
				Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
				if(login != null)
				{
					login.startConnect();
				}else 
				{
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
					if(iDeviceItem != null)
					{
						Login(item.m_strServerName, item.m_strServerAddress, item.m_LocalAddress, item.m_strUserName, item.m_strPassword, item.m_iDeviceType, iDeviceItem.m_iSeverType, iDeviceItem.m_iServerDataPort);
					}
				}
			}else 
			{
				Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
				if(login != null)
				{
					login.ReleaseConnect();
				}
				onLoginSocketDisConnect(item.m_strServerAddress);
			}
		}
		// Play marks are rebuilt only after all devices are marked offline, so only the login
		// device can keep rows.
		if(!bCMSStatus)
		{
			GlobalUnit.m_GlobalItem.ExitCms();
			GetPlayerChannel();
		}
		if(m_pListViewAdapter != null)
		{
			m_pListViewAdapter.notifyDataSetChanged();
		}
	}
	void Login(String strServerName, String strServerAddress, String strLocalAddress, String strName, String strPassword, int iDeviceType, int iServerType, int iDataPort)
	{
		// The Login object is built and registered on a new thread, not on the caller's.
		Thread thread = new Thread(){
			@Override
			public void run()
			{
				super.run();
				Login mLogin = new Login(getContext(), m_iServerInterface, strServerName, strServerAddress, strLocalAddress, strName, strPassword, false, 1, iDeviceType, iServerType, iDataPort);
				GlobalUnit.m_GlobalItem.addLoginItem(mLogin);
			}
		};
		thread.start();
	}

	@Override
	public void onLoginInformation(String strAddress, String username,
			int iChannelCount, boolean bDeviceLogin) {
		// Marks every entry with this address online and rebuilds its rows for iChannelCount
		// channels with favorite flags and the global server type. In mode 50, each favorite also
		// raises the play count, which is added to the existing count. handler then refreshes and
		// asks the live view to request streams.
		DeviceItem iItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress);
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem.m_strServerAddress.equals(strAddress))
			{
				iDeviceItem.m_bLogin = true;
				iDeviceItem.m_iTotalCount = iChannelCount;
				
				ArrayList<ServerChannelItem> list = new ArrayList<ServerChannelItem>();
				for(int j = 0; j < iChannelCount; j++)
				{
					ServerChannelItem channelItem = new ServerChannelItem();
					channelItem.m_iChannel = j + 1;
					channelItem.bFavState = (iDeviceItem.m_iFavoriteChannels[j] == 1) ? true : false;
					channelItem.m_strServerAddress = strAddress;
					channelItem.m_iServerType = iItem.m_iSeverType;
					list.add(channelItem);
					
					if(m_iServerListType == 50)
					{
						iDeviceItem.m_iPlayCount = (channelItem.bFavState) ? iDeviceItem.m_iPlayCount + 1 : iDeviceItem.m_iPlayCount;
					}
				}
				m_iChildItems.set(i, list);
				m_iDeviceList.set(i, iDeviceItem);
				Message msg=handler.obtainMessage();
				msg.obj = iDeviceItem;
				msg.what = UPDATE_DEVICE_CONNECT;
				handler.sendMessage(msg);
			}
		}	
		// Reports only a device login as online to the live view.
		if(bDeviceLogin)
		{
			if(m_iLiveDelegate != null)
			{
				m_iLiveDelegate.DeviceOnline(strAddress);
			}
		}
	}

	@Override
	public void onLoginSocketDisConnect(String strAddress) {
		// Marks the first entry with this address offline. In mode 50 it keeps only favorite rows,
		// removed from the end so indices stay valid, and keeps the count. In other modes it
		// clears rows and count. handler then refreshes, drops the device's streams and recounts.
		ServerListItem iItem = null;
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			iItem = m_iDeviceList.get(i);
			if(iItem == null)
				continue;
			if(strAddress.equals(iItem.m_strServerAddress))
			{
				iItem.m_bLogin = false;
				ArrayList<ServerChannelItem> list = m_iChildItems.get(i);
				if(m_iServerListType == 50)
				{
					for(int j = list.size() - 1; j >= 0; j--)
					{
						ServerChannelItem iChannelItem = list.get(j);
						if(!iChannelItem.bFavState)
						{
							list.remove(j);
						}
					}
				}
				else 
				{
					iItem.m_iPlayCount = 0;
					list.clear();
				}
				m_iDeviceList.set(i, iItem);
				m_iChildItems.set(i, list);
				Message msg=handler.obtainMessage();
				msg.obj = iItem;
				msg.what = UPDATE_DEVICE_BROKEN;
				handler.sendMessage(msg);
				break;
			}
		}	
		// Outside CMS mode, the live view shows an offline alarm when the device was the login
		// device.
		if(!GlobalUnit.m_bCMSStatus)
		{
			if(m_iLiveDelegate != null && iItem != null && iItem.m_bLoginDevice)
			{
				m_iLiveDelegate.ShowAlarmDeviceOffline(strAddress);
			}
		}
	}
	
	void WriteDevice()
	{
		// Overwrites fav.txt with one CRLF-ended line per device. Each field is followed by "#@#",
		// in this order: name, address, user, password, each favorite flag, local address, device
		// type, MAC, push device 0/1, push mask, push state 0/1, server type and data port.
		// Devices without a global record are skipped, and write errors are swallowed.
		try (FileWriter writer = new FileWriter(GlobalUnit.PATH+"/fav.txt", false)) {
			String strMessage = "";
			for(int i = 0; i < m_iDeviceList.size(); i++)
			{
				ServerListItem item = m_iDeviceList.get(i);
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress);
				if(item == null || iDeviceItem == null)
					continue;
				strMessage += item.m_strServerName + "#@#" + item.m_strServerAddress + "#@#"
								+ item.m_strUserName + "#@#" + item.m_strPassword + "#@#";
				for(int j = 0; j < item.m_iFavoriteChannels.length; j++)
				{
					strMessage += item.m_iFavoriteChannels[j] + "#@#";
				}
				strMessage += item.m_LocalAddress + "#@#";
				strMessage += item.m_iDeviceType + "#@#";
				strMessage += item.m_strMac + "#@#";
				strMessage += (item.m_bPushDevice ? 1 : 0) + "#@#";
				strMessage += (String.valueOf(item.m_lOpenPushChannel)) + "#@#";
				strMessage += (item.m_bOpenPushState ? 1 : 0) + "#@#";
				strMessage += (iDeviceItem.m_iSeverType + "#@#");
				strMessage += (iDeviceItem.m_iServerDataPort + "#@#");
				strMessage += "\r\n";
			}
			writer.write(strMessage);
			writer.close();
		} catch (IOException e) {
		}
	}
	
	void WriteFavorite()
	{
		// Hands the groups to the global item, then overwrites favchannel.txt. Each non-null group
		// writes its name and selected flag on the same line as its first device, then one
		// CRLF-ended device line (name, address, user, password, flags), and ends with "@@@".
		// Example: "G#@#1#@#cam#@#addr#@#u#@#p#@#0#@#1#@#...", CRLF, "@@@", CRLF.
		GlobalUnit.m_GlobalItem.SetFavoriteList(m_iFavoriteItems);
		try (FileWriter writer = new FileWriter(GlobalUnit.PATH+"/favchannel.txt", false)) {
			String strMessage = "";
			for(int i = 0; i < m_iFavoriteItems.length; i++)
			{
				FavoriteItem iFavoriteItem = m_iFavoriteItems[i];
				if(iFavoriteItem == null)
					continue;
				strMessage += iFavoriteItem.m_strFaviriteName + "#@#";
				strMessage += (iFavoriteItem.m_bGroupSelect ? 1 : 0) + "#@#";
				for(int j = 0; j < iFavoriteItem.m_iServerItem.size(); j++)
				{
					ServerListItem item = iFavoriteItem.m_iServerItem.get(j);
					if(item != null)
					{
						strMessage += item.m_strServerName + "#@#" + item.m_strServerAddress + "#@#"
								+ item.m_strUserName + "#@#" + item.m_strPassword + "#@#";
						for(int k = 0; k < item.m_iFavoriteChannels.length; k++)
						{
							strMessage += item.m_iFavoriteChannels[k] + "#@#";
						}
					}
					
					strMessage += "\r\n";
				}
				strMessage += "@@@\r\n";
			}
			writer.write(strMessage);
			writer.close();
		} catch (IOException e) {
		}
	}
	
	void RestoreDevice()
	{
		// Imports devices from the backup file on the SD card. It reads CRLF-ended lines in the
		// WriteDevice field order and skips devices whose address is already listed. If the result
		// would pass 32, the filter dialog lets the user pick; otherwise all are added, logged in
		// under CMS, reported and saved.
		if(m_iDeviceList.size() >= 32)
		{
			showMessageBox(this.getResources().getString(R.string.Server_Manager_ServerList_Full));
		}else 
		{
			if(GlobalUnit.createSDCardFile("/Insight_backup.txt"))
			{
				String strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath + "/" + "Insight" + "/Insight_backup.txt");
				if(strContent == null)
					strContent = "";
				int iAddCount = 0;
				ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
				while(true)
				{
					String strFaveItem = "";
	 				int iIndex  = -1;
	 				iIndex = strContent.indexOf("\r\n");
					if(iIndex == -1)
						break;
					DeviceItem item = new DeviceItem();
					strFaveItem = strContent.substring(0,iIndex);
					// Skips the two-character CRLF; text after the last CRLF is never parsed.
					strContent = strContent.substring(iIndex+2,strContent.length());
					
					// Fall back to the single "@" separator when "#@#" is not present
					String specString = "#@#";
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex==-1)
						specString="@";
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex == -1)
					{
						// A line missing one of its first four fields ends the whole import loop,
						// not just that line; devices parsed so far are kept.
						break;
					}
					item.m_strServerName = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strServerAddress = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strUserName = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);	
					if(iIndex == -1)
					{
						break;
					}
					item.m_strPassword = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					// Reads up to one value per flag slot; a non-numeric value stores 0, and
					// running out of separators leaves the rest unchanged.
					for(int i = 0; i < item.m_iFavoriteChannels.length; i++)
					{
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex == -1)
						{
							break;
						}
						int iFavChannel = 0;
						try
						{
							iFavChannel = Integer.parseInt(strFaveItem.substring(0, iIndex));
						}catch(NumberFormatException e){}
						item.m_iFavoriteChannels[i] = iFavChannel;
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());	
					}
					
					// Trailing fields are optional, for shorter lines; parsing stops where the
					// separators end.
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						item.m_strLocalAddress = strFaveItem.substring(0, iIndex);
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						try
						{
							item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0, iIndex));
						}catch(NumberFormatException e){item.m_iDeviceType = 0;}
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					// MAC, push flags, server type and data port are read only when a MAC field
					// exists; each missing or bad number keeps the DeviceItem default.
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex != -1)
					{
						item.m_strMac = strFaveItem.substring(0, iIndex);
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_bPushDevice = (Integer.parseInt(strFaveItem.substring(0, iIndex)) == 1) ? true : false;
							}catch(NumberFormatException e){}
						}
												
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0, iIndex));
							}catch(NumberFormatException e){}
							
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						}
					
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_bOpenPushState = (Integer.parseInt(strFaveItem.substring(0, iIndex)) == 1) ? true : false;
							}catch(NumberFormatException e){}
							
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
							
						}
						
						iIndex = strFaveItem.indexOf(specString);
						if(iIndex != -1)
						{
							try
							{
								item.m_iSeverType = Integer.parseInt(strFaveItem.substring(0, iIndex));
							}catch(NumberFormatException e){}
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
														
							iIndex = strFaveItem.indexOf(specString);
							if(iIndex != -1)
							{
								try
								{
									item.m_iServerDataPort = Integer.parseInt(strFaveItem.substring(0, iIndex));
								}catch(NumberFormatException e){}
								strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
							}
						}	
					}
					
					// Addresses already in the list are left out of both the add list and the
					// count.
					if(!GetExistDevice(item.m_strServerAddress))
					{
						iAddCount += 1;
						iDeviceList.add(item);
					}
				}
				// Over the limit, nothing is added here and the filter dialog takes over. When
				// nothing new was found, only an alert appears.
				if(this.m_iDeviceList.size() + iAddCount > 32)
				{
					ShowServerListFilterDialog(getContext(),iDeviceList);
					return;
				}else if(this.m_iDeviceList.size() + iAddCount <= 32 && iAddCount > 0)
				{
					for(int i = 0; i < iDeviceList.size(); i++)
					{
						DeviceItem item = iDeviceList.get(i);
						
						GlobalUnit.m_GlobalItem.AddDeviceItem(item);
						
						ServerListItem iServerItem = new ServerListItem();
						iServerItem.m_strServerName = item.m_strServerName;
						iServerItem.m_strServerAddress = item.m_strServerAddress;
						iServerItem.m_strUserName = item.m_strUserName;
						iServerItem.m_strPassword = item.m_strPassword;
						// The list item shares the parsed array rather than copying it.
						iServerItem.m_iFavoriteChannels = item.m_iFavoriteChannels;
						iServerItem.m_LocalAddress = item.m_strLocalAddress;
						iServerItem.m_iDeviceType = item.m_iSeverType;
						
						m_iDeviceList.add(iServerItem);
						m_iChildItems.add(new ArrayList<ServerChannelItem>());
						if(GlobalUnit.m_bCMSStatus)
						{
							Login(iServerItem.m_strServerName, iServerItem.m_strServerAddress, iServerItem.m_LocalAddress, iServerItem.m_strUserName, iServerItem.m_strPassword, iServerItem.m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
						}
					}
					showMessageBox(getResources().getString(R.string.Information_Import_Device_Succeed_1) + " " + iAddCount + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2));
					WriteDevice();
					handler.sendEmptyMessage(UPDATE_SERVERLIST);
				}else if(iAddCount <= 0)
				{
					showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import));
				}
			}else 
			{
				showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import));
			}	
		}
	}
	public void RestoreDeviceAfterJudge(ArrayList<DeviceItem> devicelist)
	{
		// Adds the devices the filter dialog chose, without a limit check; the dialog caps how
		// many can be checked.
		if(devicelist !=null)
		{
			for(int i = 0; i < devicelist.size(); i++)
			{
				DeviceItem item = devicelist.get(i);
				
				GlobalUnit.m_GlobalItem.AddDeviceItem(item);
				
				ServerListItem iServerItem = new ServerListItem();
				iServerItem.m_strServerName = item.m_strServerName;
				iServerItem.m_strServerAddress = item.m_strServerAddress;
				iServerItem.m_strUserName = item.m_strUserName;
				iServerItem.m_strPassword = item.m_strPassword;
				iServerItem.m_iFavoriteChannels = item.m_iFavoriteChannels;
				
				iServerItem.m_LocalAddress = item.m_strLocalAddress;
				iServerItem.m_iDeviceType = item.m_iSeverType;
				m_iDeviceList.add(iServerItem);
				m_iChildItems.add(new ArrayList<ServerChannelItem>());
				if(GlobalUnit.m_bCMSStatus)
				{
					Login(iServerItem.m_strServerName, iServerItem.m_strServerAddress, iServerItem.m_LocalAddress, iServerItem.m_strUserName, iServerItem.m_strPassword, iServerItem.m_iDeviceType, item.m_iSeverType, item.m_iServerDataPort);
				}
			}
			if(devicelist.size() > 0)
			{
				showMessageBox(getResources().getString(R.string.Information_Import_Device_Succeed_1) + " " + devicelist.size() + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2));
				WriteDevice();
				handler.sendEmptyMessage(UPDATE_SERVERLIST);
			}else
			{
				showMessageBox(getResources().getString(R.string.Information_No_Device_Been_Import)); 
			}
		}
	}
	boolean GetExistDevice(String strAddress)
	{
		// True if any listed device has this address; null entries are skipped.
		boolean bExist = false;
		for(int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			if(iDeviceItem != null)
			{
				if(iDeviceItem.m_strServerAddress.equals(strAddress))
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	public void UpdateServerList()
	{
		// Public way for other screens to refresh the list through handler.
		handler.sendEmptyMessage(UPDATE_SERVERLIST);
	}
	
	void ClickConfigure()
	{
		// Opens the traversal address dialog.
		addTraversalUI();
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////// Traversal Settings /////////////////////////  
	/////////////////////////////////////////////////////////////////////////////////////////////////
	void addTraversalUI()
	{
		// Builds a non-cancellable dialog 90% of the view wide and one third high, with Cancel,
		// Defaults and Save in its title row and one address field prefilled from
		// GlobalUnit.m_strTraversalAddress. Any earlier dialog is dismissed first.
		if (m_iTraversalLayout != null)
		{
			m_iTraversalLayout.removeAllViews();
		}
		
	    int iDefaultLeft =  (GlobalUnit.m_iScreenWidth * 5 /240);
	    int iLoginWidth  =  m_iLoginLayout.getLayoutParams().width;
	    int iLoginHeight =  m_iLoginLayout.getLayoutParams().height;
	    int iLayoutWidth  = (iLoginWidth *90) / 100;
	    int iLayoutHeight = iLoginHeight  / 3;
	    int iTitleHeight = (GlobalUnit.m_iScreenHeight * 30 /320);
		int iTextHeight = (GlobalUnit.m_iScreenHeight * 20 /320);
		int iButtonWidth = (GlobalUnit.m_iScreenWidth * 45 /240);
		int iButtonHeight = (GlobalUnit.m_iScreenHeight * 24 /320);
		
        int iDefaultHeight = (iLayoutHeight - iTextHeight * 4 - iTitleHeight ) /5;
        
		int iTop = 0;
		
		AbsoluteLayout iTraversalLayout = new AbsoluteLayout(getContext());
		iTraversalLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iLayoutWidth,iLayoutHeight,
				(iLoginWidth-iLayoutWidth)/2,(iLoginHeight-iLayoutHeight)/2));
	    AddTextViewToLayOut(getContext(),iTraversalLayout, "", 1,iLayoutHeight,iLayoutWidth,0, 1);

	    AddTextViewToLayOut(getContext(),iTraversalLayout, "", iLayoutWidth-2,iTitleHeight - 2,1,1,
				1).setBackgroundResource(R.drawable.background_shader);
	    
		TextView tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.cancel), iButtonWidth, iButtonHeight, 
				iDefaultLeft / 3, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);		
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				CancelTraversal();
			}

		});
		
		
		tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.defaults), iButtonWidth, iButtonHeight, 
				(iLayoutWidth - iButtonWidth) / 2, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);		
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				DefaultTraversal();
			}

		});
		
		
		tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.save), iButtonWidth, iButtonHeight, 
				iLayoutWidth - iButtonWidth - iDefaultLeft / 3, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setGravity(Gravity.CENTER);		
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				SaveTraversal();
			}

		});

		iTop += iTitleHeight + iDefaultHeight  ;
		
		AddTextViewToLayOut(getContext(), iTraversalLayout, 
				getResources().getString(R.string.traversal_address) , AbsoluteLayout.LayoutParams.WRAP_CONTENT,iTextHeight,
				iDefaultLeft*2, iTop , 1);
		
		// The edit field sits one row below its label.
		m_iTraversal = AddEditTextToLayOut(getContext(), iTraversalLayout,
				GlobalUnit.m_strTraversalAddress, iLayoutWidth- iDefaultLeft*6,
				iTextHeight,
				iDefaultLeft * 3, iTop + (iTextHeight +iDefaultHeight) , 1,InputType.TYPE_CLASS_TEXT);
		m_iTraversal.setSingleLine();
		m_iTraversal.setHint(getResources().getString(R.string.traversal_address_hint));
		 
		iTop +=  iDefaultHeight + iTextHeight;

		AddTextViewToLayOut(getContext(),iTraversalLayout, "", AbsoluteLayout.LayoutParams.WRAP_CONTENT,1,
				iDefaultLeft*2, iTop , 1);
	
	   	if(m_iTraversalWindow != null)
    	{
    		m_iTraversalWindow.dismiss();
    		m_iTraversalWindow = null;
    	}
    	
    	m_iTraversalWindow = new Dialog(getContext(),R.style.MyDialog); 
    	m_iTraversalWindow.setContentView(iTraversalLayout);
    	m_iTraversalWindow.setCancelable(false);
    	m_iTraversalWindow.show();		
	}
	
	void DefaultTraversal()
	{
		// Only fills the built-in default into the field; nothing is stored until Save.
		m_iTraversal.setText("relay-one.example:8989");
	}
	
	void SaveTraversal()
	{
		// Normalises the address and stores it. Empty text uses the built-in host with its port.
		// Text without a colon gets the code's default port. A port that is not a number, or
		// outside 0 to 65535, shows an alert and keeps the dialog open. Text like ":9000" gets the
		// built-in host put in front.
		Properties iProperties = new Properties();
		String	  strTraversal = m_iTraversal.getText().toString().trim();
		
		if (strTraversal.equals(""))
		{
			strTraversal = "relay-two.example:8989";	
		}
		else
		{
			int iIndex = strTraversal.indexOf(":");
			if (iIndex == -1)
			{
				strTraversal += ":8989";
			}
			else 
			{
				try
				{
					int iPort = Integer.parseInt(strTraversal.substring(iIndex+1,strTraversal.length()));
					if ( (iPort < 0) || (iPort > 65535))
					{			
						showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
						return;
					}
					else if (strTraversal.substring(0,iIndex).equals(""))
					{
						String strHost = "relay-two.example";
						strTraversal = strHost + strTraversal;
					}
				}
				catch (NumberFormatException  ex)
				{
					showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
					return;
				}
			}
		}
		
	    // Written under the key "address" through StoragePath, then mirrored into GlobalUnit.
	    iProperties.put("address", strTraversal);
	    StoragePath.WriteTraversalFile(iProperties); 
	    GlobalUnit.m_strTraversalAddress = strTraversal;
	    CancelTraversal();  
	}
	
	void CancelTraversal()
	{		
        // Hides the keyboard, closes the traversal dialog and clears its holder layout; Save also
        // ends here.
        if (m_iInputManager != null && m_iTraversal != null)  
	    { 
        	m_iInputManager.hideSoftInputFromWindow(m_iTraversal.getWindowToken(), 0); 	  
	    }  
		if (m_iTraversalWindow != null)
		{
			m_iTraversalWindow.dismiss();
		}
		if (m_iTraversalLayout != null)
		{
			m_iTraversalLayout.removeAllViews();
		}
	}
	
	public void showSkipBox(String strMessage,int iButtonID)
	{         

		// On OK, opens the URI held in GlobalUnit.m_strDimensionalCode, not strMessage, with a
		// VIEW intent from the stored Activity.
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());  
		ad.setTitle(getContext().getString(R.string.alert)); 
		ad.setMessage(strMessage);
		ad.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int whichButton) 
			{  
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(GlobalUnit.m_strDimensionalCode);
				intent.setData(content_url);
				m_iActivity.startActivity(intent);
				dialog.dismiss();     
			}  
		});
		ad.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener()  
		{  
			public void onClick(DialogInterface dialog, int which) 
			{  
				dialog.dismiss();
			}
		});
		
		try 
		{
			ad.show();
		} 
		catch (Exception e) 
		{
		}
	}


	public void SetScanData(String strDeviceNO,String strLocalAddress,String strAccount,int iDeviceType)
	{
		if (strDeviceNO.toUpperCase().startsWith("HTTP://"))
		{
			if(m_iLoginDialog != null)
			{
				m_iLoginDialog.dismiss();
			}
			showSkipBox(strDeviceNO,0);
		}
		else
		{
			if(m_iLoginDialog != null && m_iLoginDialog.isShowing() == true)
			{
				if (m_iServerName != null)
				{
					m_iServerName.setText(strDeviceNO);
				}				
				if (m_iServerAddress != null)
				{
					m_iServerAddress.setText(strDeviceNO);	
				}
				
		        if (m_iUsername != null)
				{
		        	m_iUsername.setText(strAccount);
				}
		        
		        if (m_iPassword != null)
		        {
		        	m_iPassword.setText("");
		        }
		        m_strLocalAddress = strLocalAddress;
		        m_iDeviceType = iDeviceType;
			}
		}
	}

	public boolean GetCodeChanged(String strDeviceNO)
	{
		// Compares the address with the sn part of the scanned code, ignoring case. Example: code
		// "<sn>ab12</sn><user>u</user>" and address "AB12" give true; with no code, only an empty
		// address matches.
		strDeviceNO = strDeviceNO.toUpperCase();	
		String strCODEDeviceNO = GetSubString(GlobalUnit.m_strDimensionalCode,"<sn>","</sn>").toUpperCase();
		return (strCODEDeviceNO.equals(strDeviceNO));

	}
	
	String GetSubString(String strSouce,String strToFind,String strSepChar)
	{
		// Returns the text between the first strToFind and the next strSepChar after it, or ""
		// when either is missing. Example: ("<sn>x</sn>", "<sn>", "</sn>") gives "x".
		String strResult = "";
		int iIndex = strSouce.indexOf(strToFind);
		if (iIndex == -1)
		{
			return strResult;
		}
		else
		{
		
			int iIndexEnd = strSouce.indexOf(strSepChar,iIndex);
			if (iIndexEnd == -1)
			{
				return strResult;
			}	
			strResult = strSouce.substring(strToFind.length()+iIndex,iIndexEnd);
		}
		return strResult;
	}
   //////////////////////////////////////////////////////////////////////////////////////////////////////
   ////////////////////         Server List Filter  ////////////////////////////////
   //////////////////////////////////////////////////////////////////////////////////////////////////////
    public void ShowServerListFilterDialog(final Context context,
    		final ArrayList<DeviceItem> devicelist)
    {
		// Lists the new devices with numbered check boxes. The first 32-minus-current boxes start
		// checked, and the listener never lets more than that stay checked. OK imports the checked
		// devices by the index stored as each box's id; Cancel imports nothing.
		int iDefaultLeft =  (GlobalUnit.m_iScreenWidth * 5 /240);
		int iDefaultHeight =  (GlobalUnit.m_iScreenWidth * 5 /240);

		int iTitleHeight = (GlobalUnit.m_iScreenHeight * 30 /320);
		int itvNoWidth = (GlobalUnit.m_iScreenHeight * 22 /320);
		int iUICheckBoxWidth = (GlobalUnit.m_iScreenHeight * 16 /320);
		int itvTotleCkbWidth = (int) (0.15 * m_iViewWidth);
		int iServerAddrWidth = m_iViewWidth - itvTotleCkbWidth - itvNoWidth -  iDefaultLeft * 2;

		int iItemHeight = (GlobalUnit.m_iScreenHeight * 26 /320);
		int iButtonWidth = (GlobalUnit.m_iScreenWidth * 45 /240);
		int iButtonHeight = (GlobalUnit.m_iScreenHeight * 24 /320);

		int iItemTextSize = 13;
		int top = 0;
		int iViewWidth = m_iViewWidth;
		int iViewHeight = m_iViewHeight - GlobalUnit.m_iScreenHeight * 40 /320;

		if (m_UICKBCheckedList == null)
		{
			m_UICKBCheckedList = new ArrayList<UICheckBox>();

		}else
		{
			m_UICKBCheckedList.clear();
		}

		m_iServerListRemainCounts = 0;

		// keeps at most m_iServerListRemainCounts boxes checked, unchecking the oldest one
		UICheckBoxInterface CKBRemainListen = new UICheckBoxInterface() {

			// Example with room for 2: check A, then B; checking C unchecks A, leaving B and C.
			// Unchecking a box just drops it from the list.
			@Override
			public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel,
					boolean bCheckState) {

				if (bCheckState == true)
				{
					if (m_UICKBCheckedList.size() >= m_iServerListRemainCounts)
					{
						m_UICKBCheckedList.get(0).SetCheckState(false);
						m_UICKBCheckedList.remove(0);
					}
					m_UICKBCheckedList.add(ckb);
				}
				else
				{
					for(int i=0; i<m_UICKBCheckedList.size(); i++)
					{
						if (ckb == m_UICKBCheckedList.get(i))
						{
							m_UICKBCheckedList.get(i).SetCheckState(false);
							m_UICKBCheckedList.remove(i);
						}
					}
				}

			}

		};

		AbsoluteLayout iDeviceLayout = new AbsoluteLayout(context);
		iDeviceLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iViewWidth, iViewHeight, 0, 0));

		// line
		AddTextViewToLayOut(context, iDeviceLayout, "", 1, iViewHeight, iViewWidth - 1, 0, 1);

		// title background
		AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth-2, iTitleHeight - 2, 1, 1, 1)
			.setBackgroundResource(R.drawable.background_shader);

		// cancel
		TextView tv = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.Configure_Cancel),
				iButtonWidth, iButtonHeight,
					 iDefaultLeft / 3, top + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (m_iServerListFilterDialog != null)
				{
					m_iServerListFilterDialog.dismiss();
				}

			}

		});


		// title
		{
			// Set here, before the boxes are created and pre-checked, so the listener and the
			// title use the same limit.
			m_iServerListRemainCounts = 32 - m_iDeviceList.size();
			TextView tvTitle = AddTextViewToLayOut(context, iDeviceLayout,
					getResources().getString(R.string.ServerListFilterDialog_Title_1) + " "
						+ m_iServerListRemainCounts + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2),
					iViewWidth-(iDefaultLeft / 3 + iButtonWidth)*2, iTitleHeight,
					  iDefaultLeft / 3 + iButtonWidth , top, 1);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		}

		// ok
		TextView tvOK = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.Configure_OK),
					iButtonWidth, iButtonHeight,
					iViewWidth - iButtonWidth - iDefaultLeft / 3, top + (iTitleHeight - iButtonHeight)/2, 1);
		tvOK.setGravity(Gravity.CENTER);
		tvOK.setBackgroundResource(R.drawable.buttonback);

		tvOK.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				if (m_iServerListFilterDialog != null)
				{
					m_iServerListFilterDialog.dismiss();
				}

				{
					// Box ids are positions in devicelist, so the chosen devices keep the order in
					// which they were checked.
					ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
					for (int i = 0; i < m_UICKBCheckedList.size(); i++)
					{
						if (m_UICKBCheckedList.get(i).getId() < devicelist.size())
						{
							iDeviceList.add(devicelist.get(m_UICKBCheckedList.get(i).getId()));
						}
					}
					RestoreDeviceAfterJudge(iDeviceList);
				}
			}

		});

		top += iTitleHeight;

		TextView itvNO = AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO),
				 itvNoWidth, iItemHeight, 0, top, 1);
		itvNO.setGravity(Gravity.CENTER);
		TextView itvCheckBoxName = AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.Configure_Account_UI_Add),
				itvTotleCkbWidth, iItemHeight, itvNoWidth, top, 1);
		itvCheckBoxName.setGravity(Gravity.CENTER);
		AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.ServerListFilterDialog_Name_And_Addr),
				iServerAddrWidth, iItemHeight,
				 iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);

		top += iItemHeight;
		TextView itvSeperator = AddTextViewToLayOut(context,	iDeviceLayout, "",
				iViewWidth - 3, 1, 1, top-1, 1);
		itvSeperator.setBackgroundResource(R.drawable.seperator);

		ScrollView m_iDeviceScrollView = AddScrollViewToLayout(context, iDeviceLayout,
				iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight * 2, 1, top, 1);

		 AbsoluteLayout layout = AddOneABSLayout(context, m_iDeviceScrollView,
				iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight, 0, 0);


		top = 0;
		if (devicelist != null)
		{
			System.out.println("devicelist.size() = " + devicelist.size());
			for (int i = 0; i < devicelist.size(); i++)
			{
				DeviceItem deviceitem = devicelist.get(i);
				TextView tvNO = AddTextViewToLayOut(context, layout,
						String.valueOf(i+1), itvNoWidth, iItemHeight, 0, top, 1);
				tvNO.setGravity(Gravity.CENTER);

				UICheckBox ckbRemain      =
						AddCheckBoxToLayout(context, layout,"", false,itvTotleCkbWidth, iUICheckBoxWidth,
								itvNoWidth + (itvTotleCkbWidth-iUICheckBoxWidth)/2, top + (iItemHeight-iUICheckBoxWidth)/2,1);
				ckbRemain.SetDelegate(CKBRemainListen);
				ckbRemain.setId(i);
				// Pre-checks in list order, so by default the first devices that fit are imported.
				if (i < m_iServerListRemainCounts)
				{
					ckbRemain.SetCheckState(true);
					m_UICKBCheckedList.add(ckbRemain);
				}


				TextView tvServerName = AddUITextViewToLayOut(context, layout,
						deviceitem.m_strServerName.trim(), iServerAddrWidth, iItemHeight/2,
						 iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
				tvServerName.setTextSize(iItemTextSize);

				TextView tvServerAddr = AddUITextViewToLayOut(context, layout,
						deviceitem.m_strServerAddress, iServerAddrWidth, iItemHeight/2,
						 iViewWidth - iDefaultLeft - iServerAddrWidth, top+iItemHeight/2, 1);
				tvServerAddr.setTextSize(iItemTextSize);

				top += iItemHeight + iDefaultHeight;

			}
		}

		 TextView tvNote = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.ServerListFilterDialog_Note_1) + " " + 32 + " "
						+ getResources().getString(R.string.ServerListFilterDialog_Note_2),
				iViewWidth, iItemHeight,  iDefaultLeft / 3 , iViewHeight - iItemHeight -1, 1);
		 tvNote.setGravity(Gravity.CENTER);

		// At most one filter dialog is open at a time.
		if (m_iServerListFilterDialog != null)
		{

			m_iServerListFilterDialog.dismiss();
			m_iServerListFilterDialog = null;
		}

		// add new dialog
		m_iServerListFilterDialog = new Dialog(context, R.style.MyDialog);
		m_iServerListFilterDialog.setContentView(iDeviceLayout);
		m_iServerListFilterDialog.setCancelable(false);
		m_iServerListFilterDialog.show();

    }


    ////////////////////////////// Adapter For the DVR List//////////////////////////////////
    private class ListTypeAdapter extends BaseExpandableListAdapter {

        /**
         * Adapter over the view's shared device and channel lists. Group rows have an expand icon,
         * name, edit, delete, status and a select box; child rows have a name and two check boxes.
         * Each row is bound per mode, and every clickable part carries its position so clicks
         * reach the matching ServerListView2 method.
         */
        private ServerListView2 m_iParent = null;

        private Context m_Context = null;

        private ArrayList<ServerListItem> iDeviceItem = null;

        private ArrayList<ArrayList<ServerChannelItem>> iChildItem = null;

        /**
         * Stores references, not copies, so changes made by the parent show after
         * notifyDataSetChanged.
         */
        public ListTypeAdapter(Context context, ServerListView2 iParent,
                ArrayList<ServerListItem> iDeviceItems,
                ArrayList<ArrayList<ServerChannelItem>> iChildItems) {
            m_Context = context;
            iDeviceItem = iDeviceItems;
            iChildItem = iChildItems;
            m_iParent = iParent;
            mdeviceConnectAnim = new ArrayList<AnimationDrawable>();
        }

        public int getGroupCount() {
            return iDeviceItem.size();
        }

        public int getChildrenCount(int groupPosition) {
            return iChildItem.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition) {
            return iDeviceItem.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return iChildItem.get(groupPosition).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Builds the row once per recycled view and keeps its parts in a ListViewTag. Listeners
         * are attached once and read the current position from view ids and tags, which every bind
         * resets. Every part is made visible again before the mode hides some, so recycled rows do
         * not keep stale visibility.
         */
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                int iExpandImageWidth = GlobalUnit.m_iScreenWidth * 16 / 240;
                AbsoluteLayout layout = new AbsoluteLayout(m_Context);
                ListViewTag tag = new ListViewTag();

                tag.m_pExpandView = AddTextViewToLayOut(m_Context,
                        layout,
                        "",
                        iExpandImageWidth,
                        iExpandImageWidth,
                        m_iLeftMargin,
                        (m_iItemHeight - iExpandImageWidth) / 2,
                        1);

                tag.m_pTitleView = AddTextViewToLayOut(
                        m_Context,
                        layout,
                        "",
                        m_iViewWidth - m_iImageWidth * 4 - m_iLeftMargin * 4,
                        m_iItemHeight,
                        m_iImageWidth + m_iLeftMargin,
                        0,
                        1);
                tag.m_pTitleView.setGravity(Gravity.CENTER_VERTICAL);
                tag.m_pTitleView.setPadding(m_iLeftMargin, 0, 0, 0);
                tag.m_pTitleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tag.m_pTitleView.setTextSize(GlobalUnit.m_NomalTextSize);

                tag.m_pModifyView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 3 - m_iLeftMargin * 3,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                tag.m_pModifyView
                        .setBackgroundResource(R.drawable.serverlist_btn_edit);

                tag.m_pDeleteView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 2 - m_iLeftMargin * 2,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                tag.m_pDeleteView.setBackgroundResource(R.drawable.favdelete);

                tag.m_pStatusView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iStaticWidth,
                        m_iViewWidth - m_iImageWidth - m_iLeftMargin,
                        (m_iItemHeight - m_iStaticWidth) / 2,
                        1);
                // Shares the delete icon's spot; in every mode, at most one of the two is visible.
                tag.m_pSelectView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iImageWidth, m_iImageWidth, m_iViewWidth
                                - m_iImageWidth * 2 - m_iLeftMargin * 2,
                        (m_iItemHeight - m_iImageWidth) / 2,
                        1);
                tag.m_pLineView = AddTextViewToLayOut(m_Context, layout, "",
                        m_iViewWidth, 3, 0, m_iItemHeight - 3,
                        1);
                tag.m_pLineView
                        .setBackgroundResource(R.drawable.serverlist_item_line);

                tag.m_pModifyView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The icon's id is its group position, set at each bind.
                        m_iModifyIndex = v.getId();
                        if (m_iParent != null) {
                            m_iParent.ClickModify();
                        }
                    }
                });

                tag.m_pDeleteView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_iDeleteIndex = v.getId();
                        if (m_iParent != null) {
                            m_iParent.ClickDelete();
                        }
                    }
                });

                tag.m_pSelectView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The group tag has no "@", so ClickSelectView treats it as a whole
                        // device.
                        if (m_iServerListType == 50)
                            ClickFavoriteSelect(v);
                        else if (m_iServerListType == 80)
                            ClickPushSelect(v);
                        else
                            ClickSelectView(v);
                    }
                });
                convertView = layout;
                convertView.setTag(tag);
            }
            // The animation list grows by one entry when a new position is first bound.
            if (groupPosition >= mdeviceConnectAnim.size()) {
                mdeviceConnectAnim
                        .add((AnimationDrawable) getResources()
                                .getDrawable(
                                        R.drawable.device_connect_animotion));
            }

            ServerListItem iItem = m_iDeviceList.get(groupPosition);
            ListViewTag tag = (ListViewTag) convertView.getTag();
            tag.m_pExpandView.setId(groupPosition);
            tag.m_pTitleView.setId(groupPosition);
            tag.m_pModifyView.setId(groupPosition);
            tag.m_pDeleteView.setId(groupPosition);
            tag.m_pStatusView.setId(groupPosition);
            // Stored as a tag string because the click handlers parse tags.
            tag.m_pSelectView.setTag(groupPosition + "");

            tag.m_pExpandView.setVisibility(View.VISIBLE);
            tag.m_pTitleView.setVisibility(View.VISIBLE);
            tag.m_pModifyView.setVisibility(View.VISIBLE);
            tag.m_pDeleteView.setVisibility(View.VISIBLE);
            tag.m_pStatusView.setVisibility(View.VISIBLE);
            tag.m_pSelectView.setVisibility(View.VISIBLE);

            tag.m_pExpandView
                    .setBackgroundResource(isExpanded ? R.drawable.live_group_expand
                            : R.drawable.live_group_unexpand);
            tag.m_pStatusView
                    .setBackgroundResource(iItem.m_bLogin ? R.drawable.device_online
                            : R.drawable.device_offline);

            // Online devices show a still icon. Offline devices show an animated connecting icon
            // while CMS is on or when it is the login device, and the plain offline icon
            // otherwise. The animation starts 50 ms later through m_AnimationHandler, after the
            // drawable is set.
            if (iItem.m_bLogin) {
                if (mdeviceConnectAnim.get(groupPosition) != null)
                    mdeviceConnectAnim.get(groupPosition).stop();

                System.out.println(iItem.m_strServerAddress + "," + iItem.m_bLogin + ","
                        + iItem.m_bLoginDevice);

                tag.m_pStatusView
                        .setBackgroundResource(R.drawable.device_online);
            } else {
                if (GlobalUnit.m_bCMSStatus || iItem.m_bLoginDevice) {
                    // still connecting: show the animated status icon
                    if (mdeviceConnectAnim.get(groupPosition) != null) {
                        tag.m_pStatusView
                                .setBackgroundDrawable(mdeviceConnectAnim
                                        .get(groupPosition));
                        Message msg = m_AnimationHandler.obtainMessage();
                        msg.obj = mdeviceConnectAnim.get(groupPosition);
                        m_AnimationHandler.sendMessageDelayed(msg, 50);
                    }
                } else {
                    if (mdeviceConnectAnim.get(groupPosition) != null)
                        mdeviceConnectAnim.get(groupPosition).stop();
                    tag.m_pStatusView
                            .setBackgroundResource(R.drawable.device_offline);
                }
            }
            tag.m_pStatusView.invalidate();
            // No plays show an empty box; some plays (or a device whose channel total is 0) show a
            // partial box; all channels show a full box.
            tag.m_pSelectView
                    .setBackgroundResource(iItem.m_iPlayCount == 0 ? R.drawable.check2
                            : iItem.m_iTotalCount == 0 ? R.drawable.check1
                                    : iItem.m_iPlayCount < iItem.m_iTotalCount ? R.drawable.check1
                                            : R.drawable.check);
            tag.m_pTitleView.setTextColor(iItem.m_iPlayCount == 0 ? Color.WHITE
                    : Color.GREEN);
            tag.m_pTitleView.setText(iItem.m_strServerName);

            // Hides parts the mode does not use; in mode 50 the name stays white even when the
            // device has favorites.
            if (m_iServerListType == 10) {
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 20) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 30) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 40) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);

            } else if (m_iServerListType == 50) {
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);

                tag.m_pTitleView.setTextColor(Color.WHITE);

            } else if (m_iServerListType == 60) {

                // Mode 60 is a plain device picker: no expand, status or select, so the name moves
                // left and edit and delete move right.
                tag.m_pExpandView.setVisibility(View.INVISIBLE);
                tag.m_pStatusView.setVisibility(View.INVISIBLE);
                tag.m_pSelectView.setVisibility(View.INVISIBLE);

                tag.m_pTitleView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                        m_iViewWidth - m_iImageWidth * 3 - m_iLeftMargin * 3,
                        m_iItemHeight, m_iLeftMargin, 0));
                tag.m_pDeleteView
                        .setLayoutParams(new AbsoluteLayout.LayoutParams(
                                m_iImageWidth,
                                m_iImageWidth,
                                m_iViewWidth - m_iImageWidth - m_iLeftMargin,
                                (m_iItemHeight - m_iImageWidth) / 2));
                tag.m_pModifyView
                        .setLayoutParams(new AbsoluteLayout.LayoutParams(
                                m_iImageWidth,
                                m_iImageWidth,
                                m_iViewWidth - m_iImageWidth * 2
                                        - m_iLeftMargin * 2,
                                (m_iItemHeight - m_iImageWidth) / 2));

                // A name tap hands the device's login data to the delegate and then acts as
                // Return.
                tag.m_pTitleView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ServerListItem iItem = m_iDeviceList.get(v.getId());
                        if (iItem != null) {
                            if (m_iDelegate != null) {
                                m_iDelegate.OnGroupClick(iItem.m_strServerAddress,
                                        iItem.m_strUserName,
                                        iItem.m_strPassword,
                                        iItem.m_LocalAddress,
                                        iItem.m_iDeviceType);
                                ClickReturn();
                            }
                        }
                    }
                });

            } else if (m_iServerListType == 70) {
                tag.m_pSelectView.setVisibility(View.INVISIBLE);
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
            } else if (m_iServerListType == 80) {
                if (!iItem.m_bLogin)
                    tag.m_pSelectView.setVisibility(View.INVISIBLE);
                tag.m_pModifyView.setVisibility(View.INVISIBLE);
                tag.m_pDeleteView.setVisibility(View.INVISIBLE);
                tag.m_pTitleView.setTextColor(Color.WHITE);

                // In push mode, the select box shows the device's push switch and a green name
                // means at least one channel has push on.
                int iPushChannelCount = GetPushChannelCount(
                        iItem.m_lOpenPushChannel, iItem.m_iTotalCount);

                tag.m_pSelectView
                        .setBackgroundResource(iItem.m_bOpenPushState ? R.drawable.check
                                : R.drawable.check2);

                tag.m_pTitleView
                        .setTextColor(iPushChannelCount == 0 ? Color.WHITE
                                : Color.GREEN);

                if (!iItem.m_bPushDevice) {
                    tag.m_pSelectView.setVisibility(View.INVISIBLE);
                    tag.m_pTitleView.setTextColor(Color.WHITE);
                }
            }

            return convertView;
        }

        private int GetPushChannelCount(long lOpenPushChannel,
                int iChannelCount) {
            // Counts channels 1 to iChannelCount whose bit is set in the mask.
            int iCount = 0;
            for (int i = 0; i < iChannelCount; i++) {
                if (GetPushChannelState(lOpenPushChannel, i + 1) == 1) {
                    iCount++;
                }
            }
            return iCount;
        }

        Handler m_AnimationHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Starts the animation posted by getGroupView.
                AnimationDrawable drawable = (AnimationDrawable) msg.obj;
                if (drawable != null)
                    drawable.start();
            }
        };
        private ArrayList<AnimationDrawable> mdeviceConnectAnim = null;



		/**
		 * Ids are positions, which change when devices are added or removed.
		 */
		@Override
		public boolean hasStableIds() 
		{
			return(false);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return(true);
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			// Check boxes consume their touches (they return true), so they never toggle
			// themselves; what they show comes only from setChecked at bind time. A touch acts on
			// ACTION_DOWN, once per touch.
			if(convertView == null)
			{
				AbsoluteLayout pAbsoluteLayout = new AbsoluteLayout(m_Context);
				ListViewTag pListViewTag = new ListViewTag();
				pListViewTag.m_pTitleView = AddTextViewToLayOut(m_Context, pAbsoluteLayout, "", m_iViewWidth, m_iItemHeight, 0, 0, 1);
				pListViewTag.m_pTitleView.setGravity(Gravity.CENTER_VERTICAL);
				pListViewTag.m_pTitleView.setPadding(m_iImageWidth+m_iLeftMargin*3, 0, 0, 0);
				pListViewTag.m_pTitleView.setTextSize(GlobalUnit.m_NomalTextSize);
				pListViewTag.m_pFavoriteView = new CheckBox(m_Context);
				pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-2*m_iImageWidth-2*m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pFavoriteView.setButtonDrawable(R.drawable.add_fav_check_bg);
				pAbsoluteLayout.addView(pListViewTag.m_pFavoriteView);
				pListViewTag.m_pPlayView = new CheckBox(m_Context);
				pListViewTag.m_pPlayView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pPlayView.setButtonDrawable(R.drawable.add_select_check_bg);
				pAbsoluteLayout.addView(pListViewTag.m_pPlayView);
				pListViewTag.m_pLineView = AddTextViewToLayOut(m_Context, pAbsoluteLayout, "", m_iViewWidth, 1, 0, m_iItemHeight-1, 1);
				pListViewTag.m_pLineView.setBackgroundResource(R.drawable.serverlist_item_line);
				// Name tap per mode: 30 plays in the selected player, 10, 50 and 70 toggle a
				// favorite, 80 toggles push, and the rest use the play selection.
				pListViewTag.m_pTitleView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						if(m_iServerListType == 30)
						{
							ClickChannelView(arg0);
						}
						else if(m_iServerListType == 10)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 50)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 70)
						{
							ClickFavoriteView(arg0);
						}
						else if(m_iServerListType == 80)
						{
							ClickPushView(arg0);
						}
						else
						{
							ClickSelectView(arg0);
						}
					}
				});
				// In modes other than 10, 30, 50 and 70 the favorite box does nothing.
				pListViewTag.m_pFavoriteView.setOnTouchListener(new CheckBox.OnTouchListener() 
				{
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) 
					{
						if(arg1.getAction() == MotionEvent.ACTION_DOWN)
						{
							ClickFavoriteView(arg0);
						}
						return(true);
					}
				});
				// The right-hand box means favorite in mode 50, selection in mode 40, push in mode
				// 80, and direct play otherwise.
				pListViewTag.m_pPlayView.setOnTouchListener(new CheckBox.OnTouchListener() 
				{
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) 
					{
						if(arg1.getAction() == MotionEvent.ACTION_DOWN)
						{
							if(m_iServerListType == 50)
							{
								ClickFavoriteView(arg0);
							}
							else if(m_iServerListType == 40)
							{
								ClickSelectView(arg0);
							}
							else if(m_iServerListType == 80)
							{
								ClickPushView(arg0);
							}
							else
							{
								ClickChannelView(arg0);
							}
						}
						return(true);
					}
				});
				
				convertView = pAbsoluteLayout;
				convertView.setTag(pListViewTag);
			}
			
			// Skips binding when the row no longer exists, which can happen right after a row is
			// removed.
			if(iChildItem.get(groupPosition).size() > childPosition)
			{
				ServerChannelItem iItem = iChildItem.get(groupPosition).get(childPosition);
				ListViewTag pListViewTag = (ListViewTag)convertView.getTag();
				// Each row view carries "group@child" so the click handlers can locate the item
				pListViewTag.m_pTitleView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				pListViewTag.m_pFavoriteView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				pListViewTag.m_pPlayView.setTag(new StringBuilder().append(groupPosition).append("@").append(childPosition).toString());
				pListViewTag.m_pTitleView.setVisibility(View.VISIBLE);
				pListViewTag.m_pFavoriteView.setVisibility(View.VISIBLE);
				pListViewTag.m_pPlayView.setVisibility(View.VISIBLE);
				pListViewTag.m_pTitleView.setText(new StringBuilder().append(m_Context.getString(R.string.channel)).append(iItem.m_iChannel).toString());
				pListViewTag.m_pFavoriteView.setChecked(iItem.bFavState);
				pListViewTag.m_pPlayView.setChecked(iItem.m_bPlayStatus);
				pListViewTag.m_pPlayView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-2*m_iImageWidth-2*m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				// In CMS mode 10, the favorite box takes the play box's place; without CMS it is
				// hidden on type 7 channels.
				if(m_iServerListType == 10)
				{
					pListViewTag.m_pPlayView.setVisibility(View.INVISIBLE);
					if(!GlobalUnit.m_bCMSStatus)
					{
						if(iItem.m_iServerType == 7)
						{
							pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
					}
				}
				else if(m_iServerListType == 20)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
				}
				else if(m_iServerListType == 30)
				{
					if(!GlobalUnit.m_bCMSStatus)
					{
						if(iItem.m_iServerType == 7)
						{
							pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
						}
					}
				}
				else if(m_iServerListType == 40)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
				}
				else if(m_iServerListType == 50)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
					// In mode 50, the play box shows the favorite state.
					pListViewTag.m_pPlayView.setChecked(iItem.bFavState);
				}
				else if(m_iServerListType == 70)
				{
					pListViewTag.m_pPlayView.setVisibility(View.INVISIBLE);
					pListViewTag.m_pFavoriteView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iCheckWidth, m_iCheckWidth, m_iViewWidth-m_iImageWidth-m_iLeftMargin, (m_iItemHeight-m_iCheckWidth)/2));
				}
				else if(m_iServerListType == 80)
				{
					pListViewTag.m_pFavoriteView.setVisibility(View.INVISIBLE);
					// In mode 80, the play box shows the channel's push flag.
					pListViewTag.m_pPlayView.setChecked(iItem.m_iPushChannel == 1);
				}
			}
			return(convertView);
		}
		
		boolean ClickSelectView(View pView)
		{
			// A tag with "@" is a channel row: mode 40 uses ClickPlayChannelInCMS and other modes
			// use ClickChannelInCMS. A tag without "@" is a group position and goes to
			// ClickGroupInCMS. The return value reports whether the click was applied.
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					return((m_iServerListType == 40)?m_iParent.ClickPlayChannelInCMS(iGroupPos, iChildPos):m_iParent.ClickChannelInCMS(iGroupPos, iChildPos));
				}
			}
			else
			{
				int iGroupPos = Integer.parseInt(strTag);
				if(m_iParent != null)
				{
					m_iParent.ClickGroupInCMS(iGroupPos);
				}
			}
			return(true);
		}
		
		void ClickFavoriteSelect(View pView)
		{
			// Group tags hold only the position as text.
			String strTag = (String)pView.getTag();
			int iGroupPos = Integer.parseInt(strTag);
			if(m_iParent != null)
			{
				m_iParent.ClickFavoriteSelectView(iGroupPos);
			}
		}
		
		boolean ClickChannelView(View pView)
		{
			// Single-channel play; a group tag is ignored.
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					return(m_iParent.ClickPlayChannel(iGroupPos, iChildPos));
				}
			}
			return(true);
		}
		
		boolean ClickFavoriteView(View pView)
		{
			// Modes 10, 30 and 70 use the favorite logic outside CMS and mode 50 the group logic;
			// other modes do nothing and return true.
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					if(m_iServerListType == 10
							|| m_iServerListType == 30
							|| m_iServerListType == 70)
					{
						return(m_iParent.ClickFavoriteOutCMS(iGroupPos, iChildPos));
					}
					else if(m_iServerListType == 50)
					{
						return(m_iParent.ClickFavChanInCMS(iGroupPos, iChildPos));
					}
				}
			}
			return(true);
		}
		
		void ClickPushSelect(View pView)
		{
			// Toggles the device's push switch.
			String strTag = (String)pView.getTag();
			int iGroupPos = Integer.parseInt(strTag);
			if(m_iParent != null)
			{
				m_iParent.ClickPushDevice(iGroupPos);
			}
		}
		
		boolean ClickPushView(View pView)
		{
			// Toggles one channel's push flag.
			String strTag = (String)pView.getTag();
			int iIndex = strTag.indexOf("@");
			if(iIndex != -1)
			{
				int iGroupPos = Integer.parseInt(strTag.substring(0, iIndex));
				int iChildPos = Integer.parseInt(strTag.substring(iIndex+1));
				if(m_iParent != null)
				{
					return(m_iParent.ClickPushChannel(iGroupPos, iChildPos));
				}
			}
			return(true);
		}
    }

    /**
     * Holder for a row's parts. Group rows use every field except the two check boxes; child rows
     * use only the name, line, favorite and play views.
     */
    class ListViewTag {
        public TextView m_pExpandView = null;

        public TextView m_pTitleView = null;

        public TextView m_pLineView = null;

        public CheckBox m_pFavoriteView = null;

        public CheckBox m_pPlayView = null;

        public TextView m_pDeleteView = null;

        public TextView m_pModifyView = null;

        public TextView m_pStatusView = null;

        public TextView m_pSelectView = null;
    }
}
