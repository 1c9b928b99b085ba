/*
 * Builds a search panel for the device list: a title bar with a return button, a spinning radar
 * image and a list of the devices found, and then starts a LAN search through ServerLocal. Devices
 * arrive in UpdateDeviceInfo and pass through a Handler to the UI thread, which appends them to
 * m_iDeviceList and notifies the adapter. Clicking a row hands the device to
 * ServerListView2.AddLoginUI. StopRadarSearch ends the search, removes this view and calls
 * ClearRadar. SetupLayout must run once before anything else, because every size comes from it and
 * it creates the handler that UpdateDeviceInfo uses.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;

import java.util.ArrayList;

/**
 * The device list's radar: while a sweep turns it searches the LAN (ServerLocal, the old and the
 * 4.0 search) and lists the devices that answer, each with its type, name, address and HTTP port.
 * Picking one opens the list's add-device form filled with its name and address; saving the device
 * there, the return button or Back ends the search and shows the list again.
 * The view needs its layout params before SetupLayout.
 */
public class RadarLayout extends BaseAbsoluteLayout implements ServerLocal.UpdateDeviceInterface
{
	/**
	 * These are base sizes that SetupLayout scales: the title and row heights by screen height,
	 * and the other three by screen width.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_WIDTH = 45;
	final int ITEM_HEIGHT = 36;
	final int IMAGE_WIDTH = 24;
	final int FLAG_WIDTH = 6;

	/**
	 * Message code for one found device; obj carries the ServerItem.
	 */
	static final int MESSAGE_ADD_DEVICE = 1;

	private ServerListView2 m_iServerList = null;
	ServerLocal m_iServerLocal = new ServerLocal();
	/**
	 * Appended only inside m_iHandler, on the thread that created it, so the adapter reads the
	 * list and the list grows on that same thread.
	 */
	private ArrayList<ServerItem> m_iDeviceList = new ArrayList<ServerItem>();
	private DeviceAdapter m_iAdapter = null;
	private ListView m_iListView = null;
	private ImageView m_iRotationView = null;
	/**
	 * Created in SetupLayout, so SetupLayout must run before the search can report any device.
	 */
	private Handler m_iHandler = null;

	/**
	 * Pixel sizes computed once in SetupLayout and reused by DeviceAdapter.getView for every row.
	 */
	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	private int m_iTitleHeight = 0;
	private int m_iItemHeight = 0;
	private int m_iImageWidth = 0;
	private int m_iLeftMargin = 0;

	public RadarLayout(ServerListView2 iServerList, Context context)
	{
		super(context);
		m_iServerList = iServerList;
	}

	@SuppressLint("HandlerLeak")
	public void SetupLayout()
	{
		// Width and height are read from the layout params, so those params must hold pixel sizes
		// before this call. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give negative sizes.
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;
		// Sizes are scaled from the 240x320 reference screen, as in the device list.
		m_iTitleHeight = TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// For a 480x800 screen, the title is 30*800/320 = 75 pixels high, a row 36*800/320 = 90,
		// the icon 24*480/240 = 48 and the margin 6*480/240 = 12. Each value is multiplied first
		// and then truncated by the division.
		m_iItemHeight = ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iImageWidth = IMAGE_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		m_iLeftMargin = FLAG_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		int iButtonWidth = RETURN_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth / 240;

		// The search reports from its own threads; the list changes on this one.
		m_iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_ADD_DEVICE) {
					// The list must change before notifyDataSetChanged, so that getCount and
					// getView see the new device. Other message codes are ignored.
					m_iDeviceList.add((ServerItem) msg.obj);
					m_iAdapter.notifyDataSetChanged();
				}
			}
		};

		setBackgroundResource(R.drawable.background_setting);

		// 1、标题栏
		BaseAbsoluteLayout iTitleLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, m_iTitleHeight, 0, 0);
		iTitleLayout.setBackgroundResource(R.drawable.tableback);
		GlobalUnit.getTextView(getContext(), 0, getContext().getString(R.string.ServerList_Radar), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, iTitleLayout, new AbsoluteLayout.LayoutParams(m_iViewWidth / 2, m_iTitleHeight, m_iViewWidth / 4, 0));
		// The return button is a square half the scaled button width, centred vertically in the
		// title. With a 75-pixel title and a button width of 90, it is 45 pixels square at top
		// (75-45)/2 = 15.
		Button iReturnView = AddButtonToLayout(getContext(), iTitleLayout, "", iButtonWidth / 2, iButtonWidth / 2, m_iLeftMargin,
				(m_iTitleHeight - iButtonWidth / 2) / 2, 1);
		iReturnView.setBackgroundResource(R.drawable.serverlist_btn_return);
		iReturnView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StopRadarSearch();
			}
		});

		// 2、雷达: the sweep turns over the disc while the search runs
		int iRadarSize = Math.min(m_iViewWidth, m_iViewHeight - m_iTitleHeight) / 2;
		// The radar disc is half the smaller of the width and the height below the title, for
		// example min(480, 800-75)/2 = 362. It is centred horizontally, one margin below the
		// title.
		int iRadarTop = m_iTitleHeight + m_iLeftMargin;
		AddImageViewToLayOut(getContext(), this, R.drawable.radar_bg, iRadarSize, iRadarSize, (m_iViewWidth - iRadarSize) / 2, iRadarTop, 1);
		// The sweep image lies exactly over the background, so rotating it about its own centre
		// turns the sweep over the disc.
		m_iRotationView = AddImageViewToLayOut(getContext(), this, R.drawable.radar_rotation, iRadarSize, iRadarSize,
				(m_iViewWidth - iRadarSize) / 2, iRadarTop, 1);
		RotateAnimation iRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Makes one full turn every 2000 ms at an even speed and repeats until StopRadarSearch
		// clears the animation.
		iRotate.setDuration(2000);
		iRotate.setRepeatCount(Animation.INFINITE);
		iRotate.setInterpolator(new LinearInterpolator());
		m_iRotationView.startAnimation(iRotate);

		// 3、搜索到的设备列表
		int iListTop = iRadarTop + iRadarSize + m_iLeftMargin;
		m_iAdapter = new DeviceAdapter();
		// The list fills the height below the radar plus one margin. With the figures above, it
		// starts at 75+12+362+12 = 461.
		m_iListView = AddListViewToLayout(getContext(), this, m_iViewWidth, m_iViewHeight - iListTop, 0, iListTop, 1);
		// A cache colour hint of 0 keeps the background showing while the list scrolls.
		m_iListView.setCacheColorHint(0);
		m_iListView.setAdapter(m_iAdapter);
		m_iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClickDevice(position);
			}
		});

		// 4、开始搜索
		m_iServerLocal.setUpdateDevice(this);
		// The callback is registered before the search starts, so reports can reach
		// UpdateDeviceInfo.
		m_iServerLocal.ConnectDevice();
	}

	@Override
	public void UpdateDeviceInfo(ServerItem iDevice)
	{
		// Posts the device rather than adding it, so only handleMessage changes the adapter's
		// list. Repeated answers are not filtered here and show as separate rows.
		Message msg = m_iHandler.obtainMessage(MESSAGE_ADD_DEVICE, iDevice);
		m_iHandler.sendMessage(msg);
	}

	/**
	 * Opens the list's add-device form with the device's name and address; the address stays
	 * fixed there (m_bRadar), user and password are typed in.
	 */
	void ClickDevice(int position)
	{
		// position comes from the list view, whose rows map one to one onto m_iDeviceList indices.
		ServerItem iDevice = m_iDeviceList.get(position);
		ServerListItem iItem = new ServerListItem();
		iItem.m_strServerName = iDevice.m_strServerName;
		iItem.m_strServerAddress = iDevice.m_strServerAddress;
		iItem.m_strUserName = iDevice.m_strServerUser;
		iItem.m_strPassword = iDevice.m_strServerPassword;
		iItem.m_LocalAddress = "";
		iItem.m_bRadar = true;
		m_iServerList.AddLoginUI(iItem);
	}

	/**
	 * The list saved the picked device: the search ends and the list, now holding it, shows again.
	 */
	public void SaveResponse()
	{
		StopRadarSearch();
	}

	public void StopRadarSearch()
	{
		// Stops the search first, so no more devices are posted, and then the animation. The null
		// checks let this run before SetupLayout has built the views, or after the view has
		// already been detached.
		m_iServerLocal.stopSearchDevice();
		if (m_iRotationView != null)
			m_iRotationView.clearAnimation();
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		// ClearRadar is called on every call, even when this view was already removed.
		m_iServerList.ClearRadar();
	}

	int GetTypeImage(ServerItem iDevice)
	{
		String strType = iDevice.m_strServerType;
		// Types are matched by case-sensitive prefix in this order. Any other type, including an
		// empty one, gets the DVR icon.
		if (strType.startsWith("IPC"))
			return R.drawable.s_ipc;
		if (strType.startsWith("NVR"))
			return R.drawable.s_nvr;
		if (strType.startsWith("hybird"))
			return R.drawable.s_hybird;
		return R.drawable.s_dvr;
	}

	class DeviceAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return m_iDeviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_iDeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, which stay stable because devices are only ever appended.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is built once and then recycled. Its views are kept in a ChildTag, so a
			// reused row only needs its icon and text reset below.
			if (convertView == null) {
				BaseAbsoluteLayout iRowLayout = new BaseAbsoluteLayout(getContext());
				iRowLayout.setLayoutParams(new ListView.LayoutParams(m_iViewWidth, m_iItemHeight));
				ChildTag iChildTag = new ChildTag();
				iChildTag.m_iTypeView = iRowLayout.AddImageViewToLayOut(getContext(), iRowLayout, R.drawable.s_dvr, m_iImageWidth, m_iImageWidth,
						m_iLeftMargin, (m_iItemHeight - m_iImageWidth) / 2, 1);
				// Text starts after one margin, the icon and another margin: 12*2+48 = 72 with the
				// sizes above. The name takes the top half of the row, and the address and type
				// take the bottom half.
				int iTextLeft = m_iLeftMargin * 2 + m_iImageWidth;
				iChildTag.m_iNameView = iRowLayout.AddTextViewToLayOut(getContext(), iRowLayout, "", m_iViewWidth - iTextLeft - m_iLeftMargin,
						m_iItemHeight / 2, iTextLeft, 0, 1);
				iChildTag.m_iNameView.setGravity(Gravity.CENTER_VERTICAL);
				iChildTag.m_iNameView.setTextSize(GlobalUnit.m_SmallTextSize);
				iChildTag.m_iNameView.setTextColor(Color.WHITE);
				iChildTag.m_iNameView.setSingleLine();
				iChildTag.m_iAddressView = iRowLayout.AddTextViewToLayOut(getContext(), iRowLayout, "", m_iViewWidth - iTextLeft - m_iLeftMargin,
						m_iItemHeight / 2, iTextLeft, m_iItemHeight / 2, 1);
				iChildTag.m_iAddressView.setGravity(Gravity.CENTER_VERTICAL);
				iChildTag.m_iAddressView.setTextSize(GlobalUnit.m_SmallerTextSize);
				iChildTag.m_iAddressView.setTextColor(Color.WHITE);
				iChildTag.m_iAddressView.setSingleLine();
				convertView = iRowLayout;
				convertView.setTag(iChildTag);
			}

			ChildTag iChildTag = (ChildTag) convertView.getTag();
			ServerItem iDevice = m_iDeviceList.get(position);
			iChildTag.m_iTypeView.setImageResource(GetTypeImage(iDevice));
			iChildTag.m_iNameView.setText(iDevice.m_strServerName);
			// The second line shows the address, two spaces, then the raw type string.
			iChildTag.m_iAddressView.setText(iDevice.m_strServerAddress + "  " + iDevice.m_strServerType);
			return convertView;
		}

		/**
		 * Holds one row's views, so getView does not have to look them up in the row each time.
		 */
		private class ChildTag {
			public ImageView m_iTypeView = null;
			public TextView m_iNameView = null;
			public TextView m_iAddressView = null;
		}
	}
}
