/*
 * Shows a list of configuration pages for the current device and swaps the chosen page into the
 * root layout. Network callbacks from the device connection go to the open page, and UI work is
 * posted to handlers. Only the Local page (id 0) opens directly. Every other page needs the
 * connection and authority bit 0x100, except user id 8, which skips the bit. The first click on
 * such a page asks the server to enter configure mode, and the page opens once the answer arrives.
 * Leaving sends a leave request if entry had succeeded, then detaches callbacks.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.configure.AlarmConfigure;
import com.beldevo.configure.BaseConfigure;
import com.beldevo.configure.BasicConfigure;
import com.beldevo.configure.CHECK_ENC_INFO;
import com.beldevo.configure.LiveConfigure;
import com.beldevo.configure.LocalConfigure;
import com.beldevo.configure.NVMS.NBasicConfigure;
import com.beldevo.configure.NVMS.NRecordConfigure;
import com.beldevo.configure.NetworkConfigure;
import com.beldevo.configure.PTZConfigure;
import com.beldevo.configure.RecordConfigure;
import com.beldevo.configure.ScheduleConfigure;
import com.beldevo.configure.UserConfigure;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.FontSizeDefine;

import java.util.ArrayList;

public class ConfigureViewNew extends Activity implements ServerInterface,
		LoginInterface, PushMessageInterface {

	/**
	 * Message code used only with m_iEnterHandler; its obj carries the Boolean enter result.
	 */
	private static final int ENTER_RESPONSE = 1000;

	public int m_iRememberDisPlayMode;

	// Static Layout Variables-------------------------
	final int TITLE_HEIGHT = 30;
	/**
	 * Heights are given for a 320-pixel-high reference screen and widths for a 240-pixel-wide one,
	 * then scaled in SetupLayout; on a 640-high screen this 24 becomes 24*640/320 = 48.
	 */
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;

	/**
	 * Message codes for handler; the PTZ preview codes are sent by onInformation, and
	 * SOCKET_DISCONNECT by onLoginSocketDisConnect.
	 */
	final int LOGIN_SUCC = 0;
	final int LOGIN_FAIL = 1;
	final int LOGIN_TIMEOUT = 2;

	final int PTZ_PREVIEW_SUC = 3;
	final int PTZ_PREVIEW_FAIL = 4;
	final int SOCKET_DISCONNECT = 5;

	private BaseAbsoluteLayout layout = null;
	BaseAbsoluteLayout m_iItemLayout = null;
	BaseAbsoluteLayout m_iListLayout = null;
	private Context m_context = null;

	private AbsoluteLayout layoutTitle = null;// layout of the title area
	private TextView txtTitle;
	private int iTitleHeight = 0;
	private int iReturnButtonHeight = 0;
	private int iReturnButtonWidth = 0;

	private AbsoluteLayout layoutListView = null;

	/**
	 * Page currently on screen, or null while the item list is shown; every callback that forwards
	 * to it checks for null first.
	 */
	private BaseConfigure m_iConfigureView = null;

	/**
	 * Connection taken from the current device item; it may be null, so each forwarding method
	 * below does nothing when it is missing.
	 */
	private ServerBase m_ServerClient = null;
	private DeviceItem m_DeviceItem = null;

	public int m_iTotalChannelCount = 0;
	public int m_iTotalAlarmOutputChannelCount = 0;
	public int m_iTotalSensorChannelCount = 0;
	public boolean m_bAuthRemoteView = false;
	public long m_authRemoteViewCH = -1;
	public int m_iTotalAudioChannelCount = 0;
	public String m_strUserName = null;
	public int m_iServerType = 0;
	public boolean m_bTriggleAlarm = true;
	public String m_strMac = null;
	public boolean m_bRememberDisplayOrder = false;
	public boolean m_bServerDVR3NeedRequestPTZInLive = false;
	public boolean m_bNvrDevice = false;
	public boolean m_bLocalSaved = false;

	/**
	 * Set once Return has started Main; it blocks a second Return and stops onPause from hiding
	 * the push message layout.
	 */
	private boolean m_bIsReturnMainMethod = false;

	public int m_netVideoInputNum = 0;
	public int m_localVideoInputNum = 0;
	/**
	 * Holds the last result of Server_EnterConfigureResult. It decides whether a click must first
	 * request entry, and whether leaving sends RequestLeaveConfigure.
	 */
	public boolean m_bEnterConfigureSucceed = false;
	/**
	 * Id of the row clicked last; m_iEnterHandler opens this page once the server answers the
	 * enter request.
	 */
	private int m_iConfigureIndex = 0;

	private ProgressDialog m_pdConnServer = null;

	/**
	 * Created in the activity constructor, so its messages run on the main thread and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message stops timing and closes the progress dialog before acting on its code.
			m_bTiming = false;
			if (m_pdConnServer != null) {
				m_pdConnServer.dismiss();
			}
			switch (msg.what) {
			case LOGIN_SUCC:
				m_ServerClient.createMessageTimer();
				break;
			case LOGIN_FAIL:
				layout.ShowMessageBox(m_context,
						getString(R.string.connect_failed));
				break;
			case LOGIN_TIMEOUT:
				layout.ShowMessageBox(m_context,
						getString(R.string.Login_Connect_Timeout));
				break;
			case PTZ_PREVIEW_SUC:
				// A preview result that arrives after the page was closed is ignored.
				if (m_iConfigureView != null) {
					m_iConfigureView.RequestPreviewResult(true);
				}
				break;
			case PTZ_PREVIEW_FAIL:
				if (m_iConfigureView != null) {
					m_iConfigureView.RequestPreviewResult(false);
				}
				break;
			case SOCKET_DISCONNECT:
				if (m_iConfigureView != null) {
					// Any page other than Local (index 0) depends on the device, so it is released
					// and the whole layout rebuilt; an open Local page stays on screen.
					if (m_iItemIndex != 0) {
						m_iConfigureView.ReleaseAllResources();
						m_iConfigureView = null;
						SetupLayout();
					}
				}
				// The offline notice is shown whichever view is current.
				showMessageBox(getString(R.string.Information_Device_Offline));
				break;
			default:
				break;
			}
		}
	};

	ServerInterface _configureviewApp = null;
	private boolean m_bTiming = true;
	private long m_lBeginTime = 0;
	private long m_lCurTime = 0;
	private PushMessageView m_iPushMessageView = null;

	/**
	 * Stores this activity as its own ServerInterface reference.
	 */
	public ConfigureViewNew() {
		_configureviewApp = this;
	}

	public ServerBase getServerClient() {
		return m_ServerClient;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		GlobalUnit.m_GlobalItem.setLoginInterface(this);
		// After the process is recreated, the global device lists are reread and the saved device
		// becomes current again. This must happen before InitDeviceData below reads the current
		// device.
		if (savedInstanceState != null) {
			GlobalUnit.InitFavoriteNames(this);
			GlobalUnit.m_GlobalItem.ReadFavDevice();
			GlobalUnit.m_GlobalItem.ReadDevice();

			m_bNvrDevice = savedInstanceState.getBoolean("NVRDevice");
			m_DeviceItem = (DeviceItem) savedInstanceState
					.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(m_DeviceItem);
		}
		m_context = this;
		// Device data must be loaded before the layout, because the list content depends on
		// m_iServerType and m_bNvrDevice.
		InitDeviceData();
		SetupLayout();
		// Registers this activity with the shared push message view so that taps on pushed
		// messages reach MessageItemClick.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if (m_iPushMessageView != null) {
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves exactly the two values onCreate restores.
		outState.putBoolean("NVRDevice", m_bNvrDevice);
		outState.putSerializable("deviceitem", m_DeviceItem);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Toast.makeText(this, "onRestoreInstanceState", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Copies channel counts, rights and server type from the current device. If there is none, the
	 * fields keep their defaults, so the server type stays 0 and the list offers only the Local
	 * page.
	 */
	public void InitDeviceData() {
		m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();

		if (m_DeviceItem != null) {
			m_strMac = m_DeviceItem.m_strMac;
			m_ServerClient = m_DeviceItem.m_ServerClient;

			m_iTotalChannelCount = m_DeviceItem.m_iTotalChannelCount;
			m_iTotalAlarmOutputChannelCount = m_DeviceItem.m_iTotalAlarmOutputChannelCount;
			m_iTotalAudioChannelCount = m_DeviceItem.m_iTotalAudioChannelCount;
			m_iTotalSensorChannelCount = m_DeviceItem.m_iTotalSensorChannelCount;
			m_bAuthRemoteView = m_DeviceItem.m_bAuthRemoteView;
			m_authRemoteViewCH = m_DeviceItem.m_authRemoteViewCH;
			m_strUserName = m_DeviceItem.m_strUserName;
			m_iServerType = m_DeviceItem.m_iSeverType;

			m_netVideoInputNum = m_DeviceItem.m_netVideoInputNum;
			m_localVideoInputNum = m_DeviceItem.m_localVideoInputNum;
		}
		if (m_ServerClient != null) {
			m_bNvrDevice = m_ServerClient.GetIsNVRDevice();
			// Makes this activity the receiver of the connection's callbacks, such as the
			// configure results and video data below.
			m_ServerClient.setInterface(this);
		}

	}

	// Layout the UI of this activity
	public void SetupLayout() {
		// Example: a screen 480 pixels high gives a title 30*480/320 = 45 pixels tall.
		iTitleHeight = TITLE_HEIGHT * (GlobalUnit.m_iScreenHeight) / 320;
		iReturnButtonHeight = RETURN_BUTTON_HEIGHT * (GlobalUnit.m_iScreenHeight)
				/ 320;
		// Example: a screen 480 pixels wide gives a return button 45*480/240 = 90 pixels wide.
		iReturnButtonWidth = RETURN_BUTTON_WIDTH * (GlobalUnit.m_iScreenWidth)
				/ 240;
		layout = new BaseAbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background_setting);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		// Replaces the whole content view, so a second call, as after a disconnect, builds fresh
		// title and list views.
		setContentView(layout);
		addTitleArea();
		addListViewArea();
	}

	void addListViewArea() {
		layoutListView = new AbsoluteLayout(this);
		// The list area fills the screen below the title bar.
		layoutListView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, iTitleHeight));
		layout.addView(layoutListView);

		ListView m_iItemListView = layout.AddListViewToLayout(m_context,
				layoutListView, GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight, 0, 0, 1);

		// The item ids are the values ListItemClicked switches on. Server type 6 adds ids 1 to 8,
		// leaving out PTZ (7) on NVR devices, and type 10 adds 100 and 101. Any other type gets
		// only Local.
		ArrayList<ConfigureItem> iItemList = new ArrayList<ConfigureItem>();
		iItemList.add(new ConfigureItem(0, R.drawable.cfg_localset,
				getString(R.string.Configure_UI_Item_Local)));
		if (m_iServerType == 6)
		{

			iItemList.add(new ConfigureItem(1, R.drawable.cfg_basic,
					getString(R.string.Configure_UI_Item_Basic)));
			iItemList.add(new ConfigureItem(2, R.drawable.cfg_live,
					getString(R.string.Configure_UI_Item_Live)));
			iItemList.add(new ConfigureItem(3, R.drawable.cfg_record,
					getString(R.string.Configure_UI_Item_Record)));
			iItemList.add(new ConfigureItem(4, R.drawable.cfg_schedule,
					getString(R.string.Configure_UI_Item_Schedule)));
			iItemList.add(new ConfigureItem(5, R.drawable.cfg_alarm,
					getString(R.string.Configure_UI_Item_Alarm)));
			iItemList.add(new ConfigureItem(6, R.drawable.cfg_network,
					getString(R.string.Configure_UI_Item_Network)));
			if (!m_bNvrDevice) {
				iItemList.add(new ConfigureItem(7, R.drawable.cfg_ptz,
						getString(R.string.Configure_UI_Item_PTZ)));
			}

			iItemList.add(new ConfigureItem(8, R.drawable.user_cc,
					getString(R.string.Configure_UI_Item_User)));
		} else if (m_iServerType == 10) {
			iItemList.add(new ConfigureItem(100, R.drawable.cfg_basic,
					getString(R.string.Configure_UI_Item_Basic)));
			iItemList.add(new ConfigureItem(101, R.drawable.cfg_record,
					getString(R.string.Configure_UI_Item_Record)));
		}
		m_iItemListView.setAdapter(new ConfigureItemAdaper(this, iItemList, this));
		m_iItemListView.setCacheColorHint(0);
		m_iItemListView.setScrollingCacheEnabled(false);
		m_iItemListView.setBackgroundColor(Color.WHITE);
		m_iItemListView.setDivider(new ColorDrawable(Color.GRAY));
		m_iItemListView.setDividerHeight(1);
		m_iItemListView.setSelector(R.layout.info_listview_shape);
	}

	void addTitleArea() {
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.setttings), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
				layoutTitle, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);
		// The same offset, (title height - button height) / 2, is used for x and y; with 45 and 36
		// the button sits 4 pixels in from the top-left corner.
		GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.returns), Color.WHITE,
				GlobalUnit.m_SmallTextSize, Gravity.CENTER,
				ReturnClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth,
						iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight) / 2, (iTitleHeight - iReturnButtonHeight) / 2));
	}

	/**
	 * Releases any open page, builds the page for the given list id, and puts it in place of the
	 * title and list. The id must be one that addListViewArea adds.
	 */
	void ListItemClicked(int iIndex) {
		if (m_iConfigureView != null) {
			m_iConfigureView.ReleaseAllResources();
			layout.removeView(m_iConfigureView);
			m_iConfigureView = null;
		}
		switch (iIndex) {
		case 0:
			m_iConfigureView = new LocalConfigure(this,
					getString(R.string.Configure_UI_Item_Local));
			break;
		case 1:
			m_iConfigureView = new BasicConfigure(this,
					getString(R.string.Configure_UI_Item_Basic));
			break;
		case 2:
			m_iConfigureView = new LiveConfigure(this,
					getString(R.string.Configure_UI_Item_Live));
			break;
		case 3:
			m_iConfigureView = new RecordConfigure(this,
					getString(R.string.Configure_UI_Item_Record));
			break;
		case 4:
			m_iConfigureView = new ScheduleConfigure(this,
					getString(R.string.Configure_UI_Item_Schedule));
			break;
		case 5:
			m_iConfigureView = new AlarmConfigure(this,
					getString(R.string.Configure_UI_Item_Alarm));
			break;
		case 6:
			m_iConfigureView = new NetworkConfigure(this,
					getString(R.string.Configure_UI_Item_Network));
			break;
		case 7:
			m_iConfigureView = new PTZConfigure(this,
					getString(R.string.Configure_UI_Item_PTZ));
			break;
		case 8:
			m_iConfigureView = new UserConfigure(this,
					getString(R.string.Configure_UI_Item_User));
			break;
		case 100:
			m_iConfigureView = new NBasicConfigure(this,
					getString(R.string.Configure_UI_Item_Basic));
			break;
		case 101:
			m_iConfigureView = new NRecordConfigure(this,
					getString(R.string.Configure_UI_Item_Record));
			break;
		}
		// Records the open page; the disconnect handling uses it to tell the Local page apart.
		m_iItemIndex = iIndex;
		m_iConfigureView.m_iParent = this;
		m_iConfigureView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_iConfigureView.SetupBaseLayout();
		// The page takes the whole root layout; showItemList puts the saved title and list views
		// back.
		layout.removeAllViews();
		layout.addView(m_iConfigureView);
	}

	int m_iItemIndex = -1;

	AlertDialog m_iAlertDialog = null;

	/**
	 * Only one alert is kept: an earlier one is dismissed before the new one is built.
	 */
	public void showMessageBox(String strMessage) {
		if (m_iAlertDialog != null)
			m_iAlertDialog.dismiss();
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						m_iAlertDialog.dismiss();
					}
				});
		m_iAlertDialog = ad.create();
		m_iAlertDialog.show();
	}

	private View.OnClickListener ReturnClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			Return();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through Return; returning true for every key code marks all key presses
		// as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) // Capture the key event of the
												// return key
		{
			Return();
		}
		return true;
	}

	/**
	 * With a page open, Back is passed to that page's ReturnResponse. On the list, it leaves
	 * configure mode if entered, detaches this activity from the global item and the connection,
	 * starts Main and finishes.
	 */
	void Return() {
		if (!m_bIsReturnMainMethod) {
			if (m_iConfigureView != null) {
				m_iConfigureView.ReturnResponse();
			} else {
				m_bTiming = false;
				if (m_bEnterConfigureSucceed) {
					RequestLeaveConfigure();
				}
				GlobalUnit.m_GlobalItem.setLoginInterface(null);
				if (m_ServerClient != null) {
					m_ServerClient.setInterface(null);
				}
				System.gc();
				m_bIsReturnMainMethod = true;
				Intent intent = new Intent(this, Main.class);
				this.startActivity(intent);
				finish();
			}
		}
	}

	void ReadConfigureData() {
	}

	/**
	 * Each request below forwards to the connection and does nothing when there is none; replies
	 * come back through the Server_ and Reply callbacks.
	 */
	void RequestEnterConfigure() {
		if (m_ServerClient != null) {
			m_ServerClient.RequestEnterConfigure();
		}
	}

	public void RequestLeaveConfigure() {
		if (m_ServerClient != null) {
			m_ServerClient.RequestLeaveConfigure();
		}
	}

	public void RequestSaveConfigureItemParams(byte[] pDataBuffer, int iDataLen) {
		if (m_ServerClient != null)
			m_ServerClient.RequestSaveConfigureItemParams(pDataBuffer, iDataLen);
	}

	public void RequestSaveConfigureItemParams(int iCmdType, String strType,
			String strMessage) {
		if (m_ServerClient != null) {
			m_ServerClient.RequestSaveConfigureItemParams(iCmdType, strType,
					strMessage);
		}
	}

	public void RequestConfigureItemParams(ArrayList<Integer> iConfgureItemArray, boolean bDefault) {
		if (m_ServerClient != null) {
			m_ServerClient
					.RequestConfigureItemParams(iConfgureItemArray, bDefault);
		}
	}

	public void RequestConfigureItemParams(int iCmdType, String strType,
			String strMessage) {
		if (m_ServerClient != null) {
			m_ServerClient.RequestConfigureItemParams(iCmdType, strType,
					strMessage);
		}
	}

	public void RequestServerEncodeCheck(int ichannel,
			ArrayList<CHECK_ENC_INFO> iConfgureItemArray) {
		if (m_ServerClient != null) {
			m_ServerClient.RequestServerEncodeCheck(ichannel, iConfgureItemArray);
		}
	}

	public void CheckEmail(byte[] pDataBuffer, int iDataLen) {
		if (m_ServerClient != null)
			m_ServerClient.CheckEmail(pDataBuffer, iDataLen);
	}

	public void RequestChannelEncInfo(
			int iMainStream) {
		if (m_ServerClient != null)
			m_ServerClient.RequestChannelEncInfo(iMainStream);
	}

	/**
	 * Returns null when there is no connection; otherwise it returns the GUID string of the
	 * channel.
	 */
	public String GetChannelGUID(int iChannel) {
		return (m_ServerClient != null ? m_ServerClient.GetChannelGUID(iChannel)
				.GetGuidString() : null);
	}

	/**
	 * Releases the open page and re-adds the title and list views built by SetupLayout, so the
	 * list keeps its adapter and highlighted row.
	 */
	public void showItemList() {
		if (m_iConfigureView != null) {
			m_iConfigureView.ReleaseAllResources();
			m_iConfigureView.removeAllViews();
			m_iConfigureView = null;
		}
		layout.removeAllViews();
		layout.addView(layoutTitle);
		layout.addView(layoutListView);
	}

	/**
	 * One list row: the page id that clicks pass to ListItemClicked, an icon resource and a title.
	 */
	class ConfigureItem {
		private int m_iItemID = 0;
		private int m_iResourceID = 0;
		private String m_iItemTitle = "";

		public ConfigureItem(int iItemID, int iResID, String strTitle) {
			m_iItemID = iItemID;
			m_iResourceID = iResID;
			m_iItemTitle = strTitle;
		}

		int GetItemID() {
			return m_iItemID;
		}

		int GetResourceID() {
			return m_iResourceID;
		}

		String GetItemTitle() {
			return m_iItemTitle;
		}
	}

	/**
	 * Builds rows from the item list and tracks the single highlighted row.
	 */
	class ConfigureItemAdaper extends BaseAdapter {
		private Context m_iContext = null;
		private ArrayList<ConfigureItem> m_iItemList = null;
		private View m_iSelectedRow = null;
		private ConfigureViewNew m_iParent = null;

		public ConfigureItemAdaper(Context context,
				ArrayList<ConfigureItem> iList, ConfigureViewNew iParent) {
			m_iContext = context;
			m_iItemList = iList;
			m_iParent = iParent;
		}

		public int getCount() {
			return m_iItemList.size();
		}

		public Object getItem(int position) {
			return m_iItemList.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is built only when no recycled view is passed in; a recycled view is returned
			// as it is.
			if (convertView == null) {
				int iViewWidth = parent.getLayoutParams().width;
				LinearLayout iNewLayout = new LinearLayout(m_iContext);

				iNewLayout.setBackgroundColor(0);
				ConfigureItem iItem = m_iItemList.get(position);
				// Icon size scales from 30x25 on the 240x320 reference; a 480x640 screen gives
				// 60x50.
				int iImageViewWidth = 30 * GlobalUnit.m_iScreenWidth / 240;
				int iImageViewHeight = 25 * GlobalUnit.m_iScreenHeight / 320;

				// The row's view id is the item id, which the click handler reads back to pick the
				// page.
				iNewLayout.setId(iItem.GetItemID());
				ImageView iImageView = layout.AddImageViewToLayOut(m_iContext,
						iNewLayout, iItem.GetResourceID(), iImageViewWidth,
						iImageViewHeight, 0, 0, 0);
				iImageView.setScaleType(ImageView.ScaleType.CENTER);
				TextView iTextView = layout.AddTextViewToLayOut(m_iContext,
						iNewLayout, iItem.GetItemTitle(), iViewWidth
								- iImageViewWidth, iImageViewHeight,
						iImageViewWidth, 0, 0);
				iTextView.setGravity(Gravity.CENTER_VERTICAL);
				iTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
				iTextView.setTextColor(Color.BLACK);
				convertView = iNewLayout;
				// Highlights the tapped row, then decides, from its id, the connection state and
				// the user's rights, whether to open the page, request entry or refuse.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ItemClicked(v);
						if (m_iSelectedRow != null) {
							m_iConfigureIndex = m_iSelectedRow.getId();
							// Local (id 0) opens at once without connection or authority checks.
							if (m_iConfigureIndex != 0) {

								// Every other page needs a connection; without one the offline
								// notice is shown.
								if (m_ServerClient != null) {
									// the user item is allowed without the configure authority bit
									if (((m_DeviceItem.m_iUserAuthority & 0x100) != 0x100)
											&& m_iConfigureIndex != 8) {
										// Example: a user without bit 0x100 who taps Network (6)
										// gets the no-authority notice, while tapping User (8)
										// carries on.
										layout.ShowMessageBox(m_context,
												getString(R.string.noauthor));
									} else if (!m_bEnterConfigureSucceed) {
										// The first allowed tap only sends the enter request. The
										// page is opened later by m_iEnterHandler, using
										// m_iConfigureIndex.
										RequestEnterConfigure();
									} else {
										m_iParent
												.ListItemClicked(m_iSelectedRow
														.getId());
									}
								} else {
									showMessageBox(getString(R.string.Information_Device_Offline));
								}
							} else {
								m_iParent.ListItemClicked(m_iSelectedRow
										.getId());
							}
						}
					}
				});
				// The first row is highlighted as soon as it is built.
				if (position == 0) {
					ItemClicked(convertView);
				}
			}
			return convertView;
		}

		/**
		 * Restores the previous row's background and highlights the new one; tapping the row
		 * already highlighted changes nothing.
		 */
		void ItemClicked(View v) {
			if (m_iSelectedRow != v) {
				if (m_iSelectedRow != null) {
					m_iSelectedRow.setBackgroundColor(0);
					m_iSelectedRow
							.setBackgroundResource(R.drawable.select_no_bg);
				}
				m_iSelectedRow = v;

				if (m_iSelectedRow != null) {
					m_iSelectedRow.setBackgroundResource(R.drawable.select_bg);
				}
			}
		}
	}

	@Override
	public void onHeadFlag() {

	}

	@Override
	public void onVideoData(int channel, byte[] sourceBuffer,
			int sourceLength, long time, boolean bkeyFrame, int videoWidth,
			int videoHeight, long lRelativeL,
			ServerBase mServerClient, int frameIndex, int streamID) {
		// Frames reach a page only when it has a player, such as a page with a live preview.
		if (m_iConfigureView != null) {
			if (m_iConfigureView.getPlayer() != null) {
				m_iConfigureView.getPlayer().onVideoData(channel, sourceBuffer,
						sourceLength, time, bkeyFrame, videoWidth, videoHeight,
						lRelativeL);
			}
		}
	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode) {

	}

	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer,
			int iSourceLength, long lTime, long lRelativeTime) {

	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth,
			int iVideoHeight,
			ServerBase mServerClient, int iEncodeType,
			boolean bKeyFrame, int frameIndex, int streamID) {
		if (m_iConfigureView != null) {
			if (m_iConfigureView.getPlayer() != null) {
				m_iConfigureView.getPlayer().onVideoDataFormatHead(iChannel,
						iEncodeType, iVideoWidth, iVideoHeight);
			}
		}
		// After a format header the connection is asked for a key frame on that channel.
		if (m_ServerClient != null) {
			m_ServerClient.requestIFrame(iChannel);
		}
	}

	@Override
	public void onRemoteVideoEnd() {
	}

	@Override
	public void ScanResponse() {

	}

	/**
	 * Runs the enter result on the main thread: success opens the page remembered in
	 * m_iConfigureIndex, and failure shows a wait notice.
	 */
	Handler m_iEnterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj is always the Boolean set by Server_EnterConfigureResult.
			boolean bEnter = (Boolean) msg.obj;
			switch (msg.what) {
			case ENTER_RESPONSE:
				if (!bEnter) {
					layout.ShowMessageBox(m_context,
							m_context.getString(R.string.IPCConfigure_Alarm_Wait));
				} else {
					ListItemClicked(m_iConfigureIndex);
				}
				break;
			}
		}
	};

	@Override
	public void Server_EnterConfigureResult(boolean succeed) {
		// The result is stored before posting, so later taps skip the enter request once entry has
		// succeeded.
		m_bEnterConfigureSucceed = succeed;
		Message msg = m_iEnterHandler.obtainMessage();
		msg.obj = m_bEnterConfigureSucceed;
		msg.what = ENTER_RESPONSE;
		m_iEnterHandler.sendMessage(msg);
	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType, byte[] dataBuffer,
			int dataLen) {
		// Configure data from the server goes only to the open page; with no page it is dropped.
		if (m_iConfigureView != null)
			m_iConfigureView.Base_QueryConfigureParams(iCmdType, dataBuffer,
					dataLen);
	}

	@Override
	public void Server_SaveConfigureResult(boolean succeed) {
		if (m_iConfigureView != null)
			m_iConfigureView.SaveConfigureResponed(succeed);

	}

	@Override
	public void onInformation(ServerBase mServerClient, int iCode) {

		// Code 5 is handled as a PTZ preview success and 6 as a failure; other codes are ignored.
		switch (iCode) {
		case 5:
			handler.sendEmptyMessage(PTZ_PREVIEW_SUC);
			break;
		case 6:
			handler.sendEmptyMessage(PTZ_PREVIEW_FAIL);
			break;

		}
	}

	@Override
	public void changeTalkState() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean saveLocalConfigure() {
		return true;
	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {
		if (m_iConfigureView != null) {
			m_iConfigureView.CheckEmailResponse(bSucceed);
		}
	}

	@Override
	public void RequestTalkResult(boolean bSucceed) {

	}

	@Override
	public void onLoginInformation(String strAddress, String username,
			int iChannelCount, boolean bDeviceLogin) {
		// When the login concerns this device's address, the device item and connection are
		// reloaded from the global current device, and this activity is registered again.
		if (m_DeviceItem != null) {

			if (m_DeviceItem.m_strServerAddress.equals(strAddress)) {
				m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
				m_ServerClient = m_DeviceItem.m_ServerClient;
				InitDeviceData();
			}
			int iServerType = m_DeviceItem.m_iSeverType;

		}
	}

	@Override
	public void onLoginSocketDisConnect(String strAddress) {
		// In CMS mode only a disconnect for this device's address counts; otherwise every
		// disconnect is handled.
		if (GlobalUnit.m_bCMSStatus) {
			if (m_DeviceItem != null) {
				if (strAddress.equals(m_DeviceItem.m_strServerAddress)) {
					handler.sendEmptyMessage(SOCKET_DISCONNECT);
				}
			}
		} else {
			handler.sendEmptyMessage(SOCKET_DISCONNECT);
		}
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {

	}

	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore) {

	}

	@Override
	public void onSearchLiveData(byte[] data, int iReadBefore, int iItemCount) {

	}

	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer,
			int iDataLen) {
		// Encode check replies go to the open page, if any.
		if (m_iConfigureView != null) {
			m_iConfigureView.Base_ReplyServerEncodeCheck(iCmdType,
					pDataBuffer, iDataLen);
		}
	}

	public void ReplyChannelVideoIncode(byte[] pdata, int length,
			boolean bIsModify, boolean bIsSuccess, ServerBase iServerBase) {

	}

	/**
	 * Leaves configure mode and detaches this activity from the connection before opening live
	 * view with the address and channel in the extras.
	 */
	private void JumpToLive(String strAddress, int iChannel) {
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(this, LiveViewNew.class);
		if (m_bEnterConfigureSucceed) {
			RequestLeaveConfigure();
		}
		if (m_ServerClient != null) {
			m_ServerClient.setInterface(null);
		}
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Same hand-over as JumpToLive, but opens playback and also passes the playback time.
	 */
	private void JumpToPlayback(String strAddress, int iChannel,
			long lPlayTime) {
		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", lPlayTime);
		intent.setClass(this, PlayBackListView.class);
		if (m_bEnterConfigureSucceed) {
			RequestLeaveConfigure();
		}
		if (m_ServerClient != null) {
			m_ServerClient.setInterface(null);
		}
		this.startActivity(intent);
		this.finish();
	}

	public void MessageItemClick(int iType, String strProviderSN,
			String strLocalAddress, String strUsername, int iChannel, long lPlayTime) {
		// Type 0 opens live view and type 1 playback; the provider SN is passed on as the address,
		// and other types are ignored.
		if ((iType == 0))
		{
			JumpToLive(strProviderSN, iChannel);
		} else if (iType == 1) {
			JumpToPlayback(strProviderSN, iChannel, lPlayTime);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The push message layout is shown on every resume.
		if (null != m_iPushMessageView) {
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When leaving through Return, the layout is not hidden here.
		if (!m_bIsReturnMainMethod) {
			if (null != m_iPushMessageView) {
				m_iPushMessageView.HideLayout();
			}
		}
	}

	@Override
	public void MessageLoginFail() {

	}
}
