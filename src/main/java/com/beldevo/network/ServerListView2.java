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

// 设备登录列表UI 版本二
public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface
{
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
		
		void OnModifyFavorite(String strAddress, int iFavIndex);
	}
	
	static final int BEST_PLAY_CHANNEL_ALERT = 32769; // 设备最佳播放通道数提示

	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;  // 返回按钮高
	final int RETURN_BUTTON_WIDTH  = 45;  // 返回按钮宽
	final int IMAGE_BUTTON_WIDTH  = 22;   // 小按钮高度宽度（修改，删除）
	final int CHECK_BOX_HEIGHT = 21;      // 选择按钮高度
	final int STATIC_VIEW_WIDTH = 18;     // 列表文字起始偏移量
	final int FLAG_WIDTH = 6;             // 方向标记宽度
	final int FLAG_HTIGHT = 6;            // 方向标记高度
	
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
	
	private AbsoluteLayout m_iLoginLayout = null;  // 主底部区域
	private AbsoluteLayout m_iLoginContent = null; // 子底部区域
	
	private AbsoluteLayout m_iTraversalLayout = null;
	
	public ArrayList<ServerListItem> m_iDeviceList = null; // 设备列表

	private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems = null; // 设备通道列表(设备-通道对应)
	
	private int m_iServerListType = -1;  // 当前列表类型
 
	private FavoriteItem[] m_iFavoriteItems = new FavoriteItem[10];
	
	private TextView m_pTitleView = null;            // 标题栏文字

	private Button m_pAddView = null;                // 添加按钮
	private Button m_pRemainView = null;             // 剩余通道数按钮
	
	private Button m_pReturnView = null;             // 返回按钮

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
	
	private LiveViewNew m_iLiveDelegate = null; // 预览代理对象
	
	private int m_iModifyIndex = -1;   // 选定修改设备索引
	private int m_iDeleteIndex = -1;   // 选定删除设备索引
	
	static final int UPDATE_SERVERLIST        = 8193;
	static final int UPDATE_DEVICE_BROKEN     = 8194;
	static final int UPDATE_DEVICE_CONNECT    = 8195;
	
	private  int m_iSelectCount = 0;
	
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

	
	private int m_iFavoriteIndex = -1;
	private int m_iFavoriteSelect = -1;
	
	private boolean m_bKeyboardStatus = false;
	private boolean m_bTouchTitle = false;
	private boolean m_bTouchLogin = false;
	
	private InputMethodManager m_iInputManager = null; 
	
	private Dialog m_iLoginDialog = null;
	
	private String m_strLocalAddress = "";
	private int m_iDeviceType = 0;
	
	private Dialog m_iTraversalWindow = null;
	private EditText m_iTraversal = null;
	private Dialog m_iServerListFilterDialog = null;
	private  ArrayList<UICheckBox> m_UICKBCheckedList = null;
	private int m_iServerListRemainCounts = 0;	
	
	private RadarLayout m_iRadarLayout = null;
	
	public TextView m_btnScan = null;		

	
	private Activity m_iActivity = null;

	public boolean m_bRadar = false;
	
	public ServerListView2(Activity context, ServerInterface serverInterface) 
	{
		super(context);
		m_iActivity = context;
		
		m_iServerInterface = serverInterface;
		
		m_iInputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Device data is loaded before favourites, and both are read from GlobalUnit.m_GlobalItem
		// at construction time.
		InitDeviceData();
		
		InitFavoriteData();
	}
	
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
		
		// Showing the dialog can throw, for example when the context's window is no longer valid.
		// The exception is swallowed, so no message is shown.
		try
		{
			ad.show();
		}
		catch (Exception e) 
		{}
	}
	
	public void showMessageBox(String strMessage, final int iButtonID)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		ad.setTitle(getContext().getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// The action for iButtonID runs only on OK. Cancel just dismisses the dialog.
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
	
	public void SetLoginInterface()
	{
		GlobalUnit.m_GlobalItem.setLoginInterface(this);
	}
	
	View.OnTouchListener m_iLoginUIClick = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Only records that a touch ended. Returning false lets the view still handle the
			// event normally.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_bTouchLogin = true;
			}
			return false;
		}
	};
	
	long m_lTouchTime = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// onMeasure can fire many times in a row, for example while the soft keyboard opens or
		// closes. Calls within 50 ms of the last handled one are ignored, so a single keyboard
		// change flips m_bKeyboardStatus only once.
		if (System.currentTimeMillis() - m_lTouchTime < 50)
		{
			return;
		}
		
		m_lTouchTime = System.currentTimeMillis();
		
		// In list type 50, after the title has been touched, measures alternate between marking
		// the keyboard as shown and, on the next one, clearing the mark and running the return
		// action.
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
		m_iDeviceList = new ArrayList<ServerListItem>();
		m_iChildItems = new ArrayList<ArrayList<ServerChannelItem>>();

		ArrayList<DeviceItem> items = GlobalUnit.m_GlobalItem.getDeviceList();
		for (int i = 0; i < items.size(); i++)
		{
			DeviceItem item = items.get(i);
			if (item == null)
			{
				// Null entries are skipped. m_iDeviceList and m_iChildItems are always added
				// together, so index i in one matches index i in the other.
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
			// The copy runs over the source array's length. The target m_iFavoriteChannels must be
			// at least that long, or the copy throws ArrayIndexOutOfBoundsException.
			for (int j = 0; j < item.m_iFavoriteChannels.length; j++)
			{
				iListItem.m_iFavoriteChannels[j] = item.m_iFavoriteChannels[j];
			}
			
			ArrayList<ServerChannelItem> iChild = new ArrayList<ServerChannelItem>();
			// Channels are numbered from 1, so index j maps to channel j + 1. Indexing
			// m_iFavoriteChannels by j assumes the total channel count does not exceed that
			// array's length.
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
		// This replaces the 10-slot array created at declaration with whatever list the global
		// item returns.
		m_iFavoriteItems = GlobalUnit.m_GlobalItem.GetFavoriteList();
		
		// If several entries are marked as group-selected, the last one wins. If none is marked,
		// m_iFavoriteSelect stays -1.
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
		for (int i = 0; i < m_iDeviceList.size(); i++)
		{
			ServerListItem iDeviceItem = m_iDeviceList.get(i);
			// Play counts and favourite flags are reset for every device. Logged-in devices keep
			// their channel list with favourites cleared. Devices not logged in get an empty
			// channel list, so they show no children.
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
					
				case UPDATE_DEVICE_BROKEN:
					// msg.obj must be the ServerListItem of the device that dropped. Its address
					// is used to disconnect live playback, and the remaining-channel text is then
					// recalculated.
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
					// msg.obj must be the ServerListItem of the device that connected. Live view
					// is asked to request that address automatically.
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
		// This reads the layout params, so they must be set before SetupLayout is called, or
		// getLayoutParams() returns null.
		m_iViewWidth  = this.getLayoutParams().width;
		m_iViewHeight = this.getLayoutParams().height;
		
		// Sizes are designed for a 240x320 reference screen and scaled to the real screen. For
		// example, a height of 640 gives a 30 * 640 / 320 = 60 px title bar. Integer division
		// rounds down.
		m_iTitleHeight  = m_iBottomHeight = TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// The content area takes whatever height is left after the title and bottom bars, which
		// are the same height.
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
		
		// The login and traversal layouts are created at full view size but are not attached here.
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
		@Override
		public void onClick(View v) 
		{
			// Buttons are identified by the view id, so each button must be given one of the
			// CLICK_ constants as its id. Ids not listed here, such as CLICK_MODIFY, CLICK_DELETE
			// and CLICK_SELECT, are ignored.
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
			// The refresh is posted through the handler, so it runs on the handler's thread after
			// the expand has been processed.
			handler.sendEmptyMessage(UPDATE_SERVERLIST);
		}
	};
	
	
	ExpandableListView.OnGroupClickListener mGroupClick = new ExpandableListView.OnGroupClickListener()
	{
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
		{		    
			// Groups are checked in this order: in list type 50, a device with a play count above
			// zero may expand; with CMS status on, list type 10 never expands; list type 80 blocks
			// devices that are not push devices; otherwise only logged-in devices expand.
			// Returning true consumes the click, so the group stays collapsed.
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
			// Returning false means the long click is not consumed.
			return false;
		}
	};
}
