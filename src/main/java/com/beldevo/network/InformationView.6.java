package com.beldevo.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.beltalia.network.R;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UIScrollView;
import java.util.ArrayList;

public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface,
		PushMessageInterface {

	private AbsoluteLayout m_iBaseLayout;
	private AbsoluteLayout layout;
	private int iTextViewHeight;
	private int iVDistance;
	private int iHDistance;
	private int iControlWidth;
	private NET_NETWORK_STATUS m_iNetworkStatus;
	private ArrayList<NET_RECORD_STATUS> m_iRecordStatus;
	private ArrayList<NET_DISK_DETAIL_INFO> m_iDiskStatus;
	private ListView m_pNetworkView;
	private Bitmap m_iLineView;
	AdapterView.OnItemClickListener m_iListItemClick;

	/**
	 * A label and value pair shown by InfoAdapter. All fields default to "" rather than null.
	 */
	class InformationItem {
		public String name = "";
		public String content = "";
		public String channelStatus = "";
		public String motionStatus = "";
		public String recordStatus = "";

	}

	/**
	 * Rebuilds the record-status table from m_iRecordStatus: a fixed name column, a header row of
	 * five column titles, and one row per channel, all inside a UIScrollView.
	 */
	void addRecView() {
		if (null != m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		int iCount = m_iRecordStatus.size();
		int iTextHeight = iTextViewHeight;
		int iViewWidth = m_iBaseLayout.getLayoutParams().width;
		// Usable height is the base layout height less a vertical margin top and bottom.
		int iViewHeight = m_iBaseLayout.getLayoutParams().height - iVDistance * 2;

		// Caps the scroll height at one header row plus one row per channel, so a short list does
		// not leave empty space. With 3 channels and 40 px rows, the height becomes at most 160.
		if (iViewHeight > (iCount + 1) * iTextHeight) {
			iViewHeight = (iCount + 1) * iTextHeight;
		}

		int i = GlobalUnit.m_iScreenWidth * 5 / 240;

		// Each column is a quarter of the view width, so the five content columns are wider than
		// the view and scroll sideways.
		int iTextWidth = (int) (0.25 * iViewWidth);
		int iTopPosition = iVDistance;

		UIScrollView scroll = new UIScrollView(this);
		// Horizontally centres the scroll view inside the base layout.
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, (iViewWidth - iControlWidth)
				/ 2, iTopPosition));
		scroll.SetupLayout(iTextWidth, iTextHeight);
		scroll.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		scroll.setBackgroundResource(R.layout.background_info_listview);
		m_iBaseLayout.addView(scroll);

		// Child groups of the scroll view use their own coordinates, so rows start at 0 rather
		// than at the outer margin.
		iTopPosition = 0;
		// This local shadows the field, so every column below starts flush at x = 0 plus its
		// multiple of iTextWidth.
		int iHDistance = 0;

		ViewGroup iFixedLayout = scroll.GetFixedGroup();
		ViewGroup iColLayout = scroll.GetColGroup();
		ViewGroup iRowLayout = scroll.GetRowGroup();
		ViewGroup iContentLayout = scroll.GetContentGroup();

		// The channel-name title goes in the fixed group, which stays in place while the other
		// groups scroll.
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iFixedLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		// The column titles sit at offsets 0, 1, 2, 3 and 4 times iTextWidth. Row cells must use
		// the same offsets to stay aligned under them.
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_Record_Status), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iColLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Configure_Record_MS_FPS), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iColLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth * 1 + iHDistance, iTopPosition));
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Configure_NVMS_Record_Bitrate), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iColLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth * 2 + iHDistance, iTopPosition));
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Configure_Record_MS_Resolution), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iColLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth * 3 + iHDistance, iTopPosition));
		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.recodetype), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iColLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight,
						iTextWidth * 4 + iHDistance, iTopPosition));
		// Draws a 2 px line across the full control width directly under the header row.
		TextView iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize,
				Gravity.CENTER, null, scroll, new AbsoluteLayout.LayoutParams(iControlWidth, 2, 0, iTextHeight));
		iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
		for (int i1 = 0; i1 < iCount; i1++) {
			NET_RECORD_STATUS iRecStatus = m_iRecordStatus.get(i1);
			String recStatus = "";

			// Only "on", "off" and "abnormal" are mapped. Any other value shows an empty cell.
			if (iRecStatus.recStatus.equals("on")) {
				recStatus = getResources().getString(R.string.Configure_NVMS_Record_Open);
			} else if (iRecStatus.recStatus.equals("off")) {
				recStatus = getResources().getString(R.string.Configure_NVMS_Record_Close);
			} else if (iRecStatus.recStatus.equals("abnormal")) {
				recStatus = getResources().getString(R.string.Information_Abnormal);
			}

			String recTypes = "";

			// Joins the record types with "/". Known keys are replaced with localized text and
			// unknown keys are shown as received. For example, manual plus schedule gives
			// "<manual>/<schedule>", and an empty list gives an empty cell.
			for (int j = 0; j < iRecStatus.recTypes.size(); j++) {
				String recType = iRecStatus.recTypes.get(j);

				if (recType.equals("manual")) {
					recType = getResources().getString(R.string.Configure_NVMS_Basic_Manaul);
				} else if (recType.equals("schedule")) {
					recType = getResources().getString(R.string.Information_Schedule);
				} else if (recType.equals("motion")) {
					recType = getResources().getString(R.string.Information_Sensor);
				} else if (recType.equals("sensor")) {
					recType = getResources().getString(R.string.Configure_Schedule_SensorFormat);
				}

				if (recTypes.equals("")) {
					recTypes = recTypes + recType;
				} else {
					recTypes = recTypes + "/" + recType;
				}
			}

			// The name cell goes in the row group, which scrolls vertically together with the
			// content group but not horizontally.
			GlobalUnit.getTextView(this, 0, iRecStatus.name, Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					null, iRowLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iHDistance, iTopPosition));
			GlobalUnit.getTextView(this, 0, recStatus, Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
					iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iHDistance, iTopPosition));
			GlobalUnit.getTextView(this, 0, String.valueOf(iRecStatus.frameRate), Color.BLACK,
					GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
							iTextHeight, iTextWidth + iHDistance, iTopPosition));
			GlobalUnit.getTextView(this, 0, String.valueOf(iRecStatus.quality), Color.BLACK,
					GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
							iTextHeight, iTextWidth * 2 + iHDistance, iTopPosition));
			GlobalUnit.getTextView(this, 0, iRecStatus.resolution, Color.BLACK, GlobalUnit.m_NomalTextSize,
					Gravity.CENTER, null, iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iTextWidth * 3
							+ iHDistance, iTopPosition));
			GlobalUnit.getTextView(this, 0, recTypes, Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null,
					iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iTextWidth * 4 + iHDistance, iTopPosition));
			// Advances before drawing the separators, so each line sits at the bottom edge of the
			// row just written.
			iTopPosition = iTopPosition + iTextHeight;
			iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					null, iRowLayout, new AbsoluteLayout.LayoutParams(iControlWidth, 2, 0, iTopPosition));
			iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
			// The content separator spans all five columns (5 × iTextWidth), while the row-group
			// separator spans the control width.
			iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					null, iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth * 5 + iHDistance, 2, 0, iTopPosition));
			iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
		}

		// The progress view is hidden only after the whole table has been built.
		HideProgressView(layout);
	}

	/**
	 * Builds a centred TextView with white text. A colour of -1 is 0xFFFFFFFF, which is opaque
	 * white.
	 */
	private TextView GetNomalView(String text, int iViewWidth, int iViewHeight, int iViewLeft,
			int iViewTop) {
		TextView iTextView = new TextView(this);

		iTextView.setGravity(Gravity.CENTER);
		iTextView.setTextSize(GlobalUnit.m_NomalTextSize);
		iTextView.setTextColor(-1);
		iTextView.setText(text);
		iTextView.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, iViewLeft, iViewTop));

		return iTextView;
	}

	/**
	 * Shows one five-row ListView per disk, stacked vertically inside a ScrollView.
	 */
	void addDiskView() {
		int iCount = m_iDiskStatus.size();

		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
		}

		int iTopPosition = iVDistance;
		ScrollView iScrollView = new ScrollView(this);
		iScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				m_iBaseLayout.getLayoutParams().height, 0, 0));
		m_iBaseLayout.addView(iScrollView);
		// The inner AbsoluteLayout holds the stacked lists, so the ScrollView has a single child,
		// as it requires.
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				m_iBaseLayout.getLayoutParams().height, 0, 0));
		iScrollView.addView(iLayout);

		for (int i = 0; i < iCount; i++) {
			NET_DISK_DETAIL_INFO iDiskInfo = m_iDiskStatus.get(i);

			// Null entries are skipped. The displayed number still comes from the list index, so
			// numbering can jump past a skipped entry.
			if (iDiskInfo == null) {
				continue;
			}

			String strStatus = "";
			ArrayList<InformationItem> iList = new ArrayList<InformationView.InformationItem>();
			InformationItem informationItem = new InformationItem();
			informationItem.name = getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO);
			informationItem.content = String.valueOf(i + 1);
			iList.add(informationItem);
			InformationItem informationItem1 = new InformationItem();
			informationItem1.name = getResources().getString(R.string.Information_Disk);
			informationItem1.content = getResources().getString(R.string.Information_Disk) + iDiskInfo.name;
			iList.add(informationItem1);
			InformationItem informationItem2 = new InformationItem();
			// Capacity is shown with a "(GB)" suffix on the label. The size value is printed as
			// received.
			informationItem2.name = getResources().getString(R.string.Information_Capacity) + "(GB)";
			informationItem2.content = String.valueOf(iDiskInfo.size);
			iList.add(informationItem2);

			// Only "read/write", "read" and "bad" are mapped. Any other status shows an empty
			// string.
			if (iDiskInfo.status.equals("read/write")) {
				strStatus = getResources().getString(R.string.Information_Write_Read);
			} else if (iDiskInfo.status.equals("read")) {
				strStatus = getResources().getString(R.string.Information_Read);
			} else if (iDiskInfo.status.equals("bad")) {
				strStatus = getResources().getString(R.string.Information_Damage);
			}

			InformationItem informationItem3 = new InformationItem();
			informationItem3.name = getResources().getString(R.string.Information_Status);
			informationItem3.content = strStatus;
			iList.add(informationItem3);

			// strStatus is reused here. If the source is neither "local" nor "net", this row shows
			// the status text from above instead.
			if (iDiskInfo.source.equals("local")) {
				strStatus = getString(R.string.local);
			} else if (iDiskInfo.source.equals("net")) {
				strStatus = getResources().getString(R.string.Information_Net);
			}

			InformationItem informationItem4 = new InformationItem();
			informationItem4.name = getResources().getString(R.string.Information_Source);
			informationItem4.content = strStatus;
			iList.add(informationItem4);

			ListView iListView = new ListView(this);
			// The height fits n rows, each of iTextViewHeight plus a 4 px gap, minus the gap after
			// the last row. With 40 px rows and 5 items, this is 44 × 5 − 4 = 216.
			iListView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4)
					* iList.size() - 4, iHDistance, iTopPosition));
			iListView.setBackgroundResource(R.layout.background_info_listview);
			iListView.setDividerHeight(1);
			iListView.setDivider(new BitmapDrawable(m_iLineView));
			// A cache colour hint of 0 is transparent, so the custom background stays visible
			// while scrolling.
			iListView.setCacheColorHint(0);
			iListView.setSelector(R.layout.info_listview_shape);
			iListView.setOnItemClickListener(m_iListItemClick);
			iLayout.addView(iListView);
			InfoAdapter iChlAdapter = new InfoAdapter(this, iList, false);
			iListView.setAdapter(iChlAdapter);
			// The next list starts below this one with iVDistance of space between them. This step
			// must match the height formula above or the lists will overlap.
			iTopPosition = iTopPosition + iList.size() * (iTextViewHeight + 4) + iVDistance;
		}

		// This empty trailing view adds one row of height below the last list, so the scrollable
		// content extends past it.
		GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		HideProgressView(layout);
	}

	/**
	 * Shows the network status as a single ListView with a fixed order of items. Status strings
	 * map known keys to localized text.
	 */
	void addNetStatusView() {
		String strStatus = "";

		// Only "disabled", "online" and "offline" are mapped. Any other value leaves the row
		// empty.
		if (m_iNetworkStatus.netstatus.equals("disabled")) {
			strStatus = getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		} else if (m_iNetworkStatus.netstatus.equals("online")) {
			strStatus = getResources().getString(R.string.Information_Connected);
		} else if (m_iNetworkStatus.netstatus.equals("offline")) {
			strStatus = getResources().getString(R.string.Information_Disconnected);
		}

		ArrayList<InformationItem> iNetworkList = new ArrayList<InformationItem>();
		InformationItem informationItem = new InformationItem();
		informationItem.name = "eth0";
		informationItem.content = strStatus;
		iNetworkList.add(informationItem);
		InformationItem informationItem1 = new InformationItem();
		informationItem1.name = getResources().getString(R.string.Information_Network_Addr);
		informationItem1.content = m_iNetworkStatus.IP;
		iNetworkList.add(informationItem1);
		InformationItem informationItem2 = new InformationItem();
		informationItem2.name = getResources().getString(R.string.Information_Subnet_Mask);
		informationItem2.content = m_iNetworkStatus.subMask;
		iNetworkList.add(informationItem2);
		InformationItem informationItem3 = new InformationItem();
		informationItem3.name = getResources().getString(R.string.Information_Gateway);
		informationItem3.content = m_iNetworkStatus.gateway;
		iNetworkList.add(informationItem3);
		InformationItem informationItem4 = new InformationItem();
		informationItem4.name = getResources().getString(R.string.Information_MAC_Addr);
		informationItem4.content = m_iNetworkStatus.MAC;
		iNetworkList.add(informationItem4);

		// strStatus is reused. A DHCP value outside "disabled", "success" and "fail" shows the
		// eth0 status text from above.
		if (m_iNetworkStatus.DHCP.equals("disabled")) {
			strStatus = getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		} else if (m_iNetworkStatus.DHCP.equals("success")) {
			strStatus = getResources().getString(R.string.Information_Connected);
		} else if (m_iNetworkStatus.DHCP.equals("fail")) {
			strStatus = getResources().getString(R.string.Information_Disconnected);
		}

		InformationItem informationItem5 = new InformationItem();
		informationItem5.name = getResources().getString(R.string.Information_N9000_DHCP);
		informationItem5.content = strStatus;
		iNetworkList.add(informationItem5);
		InformationItem informationItem6 = new InformationItem();
		informationItem6.name = getResources().getString(R.string.Information_Prefer_Domain_Name_Server);
		informationItem6.content = m_iNetworkStatus.DNS1;
		iNetworkList.add(informationItem6);
		InformationItem informationItem7 = new InformationItem();
		informationItem7.name = getResources().getString(R.string.Information_Alternate_Domain_Name_Server);
		informationItem7.content = m_iNetworkStatus.DNS2;
		iNetworkList.add(informationItem7);

		// Likewise, an unmapped PPPoE value keeps the DHCP text.
		if (m_iNetworkStatus.PPPoE.equals("disabled")) {
			strStatus = getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		} else if (m_iNetworkStatus.PPPoE.equals("disconnected")) {
			strStatus = getResources().getString(R.string.Information_Disconnected);
		} else if (m_iNetworkStatus.PPPoE.equals("connected")) {
			strStatus = getResources().getString(R.string.Information_Connected);
		}

		InformationItem informationItem8 = new InformationItem();
		informationItem8.name = getResources().getString(R.string.Information_DVR4_Network_PPPOE);
		informationItem8.content = strStatus;
		iNetworkList.add(informationItem8);
		InformationItem informationItem9 = new InformationItem();
		informationItem9.name = getResources().getString(R.string.Information_Http_Port);
		// Ports are converted to text by appending "".
		informationItem9.content = m_iNetworkStatus.httpPort + "";
		iNetworkList.add(informationItem9);
		InformationItem informationItem10 = new InformationItem();
		informationItem10.name = getResources().getString(R.string.Information_Server_Port);
		informationItem10.content = m_iNetworkStatus.serverPort + "";
		iNetworkList.add(informationItem10);
		InformationItem informationItem11 = new InformationItem();
		informationItem11.name = getResources().getString(R.string.Information_RTSP);
		informationItem11.content = m_iNetworkStatus.rtspPort + "";
		iNetworkList.add(informationItem11);
		InformationItem informationItem12 = new InformationItem();
		informationItem12.name = getResources().getString(R.string.Information_Total_Bandwidth);
		informationItem12.content = m_iNetworkStatus.totalBandwidth;
		iNetworkList.add(informationItem12);
		InformationItem informationItem13 = new InformationItem();
		informationItem13.name = getResources().getString(R.string.Information_Left_Bandwidth);
		informationItem13.content = m_iNetworkStatus.remainBandwidth;
		iNetworkList.add(informationItem13);
		InformationItem informationItem14 = new InformationItem();
		informationItem14.name = getResources().getString(R.string.Information_Total_Send_Bandwidth);
		informationItem14.content = m_iNetworkStatus.sendTotalBandwidth;
		iNetworkList.add(informationItem14);
		InformationItem informationItem15 = new InformationItem();
		informationItem15.name = getResources().getString(R.string.Information_Left_Send_Bandwidth);
		informationItem15.content = m_iNetworkStatus.sendRemainBandwidth;
		iNetworkList.add(informationItem15);

		// The old views are cleared only after the item list is built, just before the new views
		// are added.
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
		}

		int iTopPosition = iVDistance;
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout
				.getLayoutParams().height, 0, 0));
		m_iBaseLayout.addView(scroll);
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout
				.getLayoutParams().height, 0, 0));
		scroll.addView(iLayout);
		// The list is kept in a field, unlike the disk lists, which are local.
		m_pNetworkView = new ListView(this);
		// The height uses the same row-plus-4 px formula as the disk lists. With 15 items and 40
		// px rows, this is 44 × 15 − 4 = 656.
		m_pNetworkView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4)
				* iNetworkList.size() - 4, iHDistance, iTopPosition));
		m_pNetworkView.setBackgroundResource(R.layout.background_info_listview);
		m_pNetworkView.setDividerHeight(1);
		m_pNetworkView.setDivider(new BitmapDrawable(m_iLineView));
		m_pNetworkView.setCacheColorHint(0);
		m_pNetworkView.setSelector(R.layout.info_listview_shape);
		m_pNetworkView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pNetworkView);
		InfoAdapter iLocalAdapter = new InfoAdapter(this, iNetworkList, false);
		m_pNetworkView.setAdapter(iLocalAdapter);
		iTopPosition = iTopPosition + iNetworkList.size() * (iTextViewHeight + 4) + iVDistance;

		// An empty spacer row below the list adds bottom room to the scroll content.
		GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		HideProgressView(layout);
	}

}
