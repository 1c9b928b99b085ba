package com.beldevo.network;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import com.beltalia.network.R;
import com.beldevo.skin.NavigationView;
import com.beldevo.skin.ScrollLayoutInterface;
import java.util.ArrayList;

/**
 * Shows the alarm summary of a device as four tappable rows and opens a paged dialog with the
 * details of the alarms behind the tapped row.
 */
public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface, PushMessageInterface {

	private AbsoluteLayout m_iBaseLayout;// 主界面布局
	private AbsoluteLayout layout;// 主界面总布局
	private Dialog m_iLoginDialog;// 滚动控件窗口

	private int iVDistance;// 间隔常量
	private int iHDistance;
	private int iTextViewHeight;// 文本高度
	private int iControlWidth;// 控件宽度宽度
	private Bitmap m_iLineView;// 短行背景
	private NET_ALARM_STATUS m_iAlarmStatus;
	private View.OnClickListener m_iAlarmClick;

	/**
	 * One name/content row in the detail list; all fields start as empty strings, so an unset
	 * field shows as blank rather than null.
	 */
	class InformationItem {
		public String name = "";
		public String content = "";
		public String channelStatus = "";
		public String motionStatus = "";
		public String recordStatus = "";
	}

	// *************************报警****************************/
	/**
	 * 添加报警信息
	 */
	void addAlarmView() {
		String alarmIn = getResources().getString(R.string.Configure_NVMS_Record_Normal_Rec);
		// An empty list shows the normal text in black; otherwise the row reads abnormal with the
		// count, e.g. three entries give "(3)", drawn in red below.
		if (m_iAlarmStatus.alarmIn.size() > 0) {
			alarmIn = getResources().getString(R.string.Information_Abnormal) + "(" + m_iAlarmStatus.alarmIn.size()
					+ ")";
		}

		String alarmOut = getResources().getString(R.string.Configure_NVMS_Record_Normal_Rec);
		if (m_iAlarmStatus.alarmOut.size() > 0) {
			alarmOut = getResources().getString(R.string.Information_Abnormal) + "(" + m_iAlarmStatus.alarmOut.size()
					+ ")";
		}

		String alarmMotion = getResources().getString(R.string.Configure_NVMS_Record_Normal_Rec);
		if (m_iAlarmStatus.motion.size() > 0) {
			alarmMotion = getResources().getString(R.string.Information_Abnormal) + "(" + m_iAlarmStatus.motion.size()
					+ ")";
		}

		String alarmAbnormal = getResources().getString(R.string.Configure_NVMS_Record_Normal_Rec);
		if (m_iAlarmStatus.abnormals.size() > 0) {
			alarmAbnormal = getResources().getString(R.string.Information_Abnormal) + "(" + m_iAlarmStatus.abnormals.size()
					+ ")";
		}

		if (m_iBaseLayout != null) {
			// Old rows are removed first so that repeated calls replace the summary instead of
			// stacking rows on top of each other.
			m_iBaseLayout.removeAllViews();
		}
		int iTopPosition = iVDistance;

		AbsoluteLayout iLayout = new AbsoluteLayout(InformationView.this);
		// The inner layout is sized from m_iBaseLayout's own layout params, so m_iBaseLayout must
		// already have params with a width and height.
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				m_iBaseLayout.getLayoutParams().height, 0, 0));
		m_iBaseLayout.addView(iLayout);
		// 报警输入 (ID 256)
		AbsoluteLayout alarmInLayout = new AbsoluteLayout(InformationView.this);
		alarmInLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight, iHDistance,
				iTopPosition));
		alarmInLayout.setOnClickListener(m_iAlarmClick);
		// The click listener tells the rows apart by this ID; SetupAlarmView relies on 256 to 259
		// meaning in, out, motion and abnormal.
		alarmInLayout.setId(256);
		alarmInLayout.setBackgroundResource(R.layout.background_info_listview);
		iLayout.addView(alarmInLayout);
		GlobalUnit.getTextView(InformationView.this, 0,
				getResources().getString(R.string.Information_Alarm_In), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, alarmInLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iHDistance, 0));
		// The status text fills the right half of the row, starting at iControlWidth / 2, and is
		// padded by iHDistance so it does not touch the right edge.
		GlobalUnit.getTextView(InformationView.this, 0, alarmIn,
				m_iAlarmStatus.alarmIn.size() == 0 ? Color.BLACK : Color.RED, GlobalUnit.m_NomalTextSize,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, null, alarmInLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iControlWidth / 2, 0)).setPadding(0, 0, iHDistance, 0);
		// 外部报警源 (ID 257)
		iTopPosition += iTextViewHeight + iVDistance;
		AbsoluteLayout alarmOutLayout = new AbsoluteLayout(InformationView.this);
		alarmOutLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight, iHDistance,
				iTopPosition));
		alarmOutLayout.setOnClickListener(m_iAlarmClick);
		alarmOutLayout.setId(257);
		alarmOutLayout.setBackgroundResource(R.layout.background_info_listview);
		iLayout.addView(alarmOutLayout);
		GlobalUnit.getTextView(InformationView.this, 0,
				getResources().getString(R.string.Configure_Alarm_UI_AlarmOut), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, alarmOutLayout,
				new AbsoluteLayout.LayoutParams(iControlWidth / 2, iTextViewHeight, iHDistance, 0));
		GlobalUnit.getTextView(InformationView.this, 0, alarmOut,
				m_iAlarmStatus.alarmOut.size() == 0 ? Color.BLACK : Color.RED, GlobalUnit.m_NomalTextSize,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, null, alarmOutLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iControlWidth / 2, 0)).setPadding(0, 0, iHDistance, 0);
		// 移动侦测 (ID 258)
		iTopPosition += iTextViewHeight + iVDistance;
		AbsoluteLayout motionLayout = new AbsoluteLayout(InformationView.this);
		motionLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight, iHDistance,
				iTopPosition));
		motionLayout.setOnClickListener(m_iAlarmClick);
		motionLayout.setId(258);
		motionLayout.setBackgroundResource(R.layout.background_info_listview);
		iLayout.addView(motionLayout);
		GlobalUnit.getTextView(InformationView.this, 0,
				getResources().getString(R.string.Information_Sensor), Color.BLACK, GlobalUnit.m_NomalTextSize,
				Gravity.CENTER_VERTICAL, null, motionLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iHDistance, 0));
		GlobalUnit.getTextView(InformationView.this, 0, alarmMotion,
				m_iAlarmStatus.motion.size() == 0 ? Color.BLACK : Color.RED, GlobalUnit.m_NomalTextSize,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, null, motionLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iControlWidth / 2, 0)).setPadding(0, 0, iHDistance, 0);
		// 系统异常 (ID 259)
		iTopPosition += iTextViewHeight + iVDistance;
		AbsoluteLayout abnormalsLayout = new AbsoluteLayout(InformationView.this);
		abnormalsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight, iHDistance,
				iTopPosition));
		abnormalsLayout.setOnClickListener(m_iAlarmClick);
		abnormalsLayout.setId(259);
		abnormalsLayout.setBackgroundResource(R.layout.background_info_listview);
		iLayout.addView(abnormalsLayout);
		GlobalUnit.getTextView(InformationView.this, 0,
				getResources().getString(R.string.Information_Alarm_Abnormal), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, abnormalsLayout,
				new AbsoluteLayout.LayoutParams(iControlWidth / 2, iTextViewHeight, iHDistance, 0));
		GlobalUnit.getTextView(InformationView.this, 0, alarmAbnormal,
				m_iAlarmStatus.abnormals.size() == 0 ? Color.BLACK : Color.RED, GlobalUnit.m_NomalTextSize,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, null, abnormalsLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iControlWidth / 2, 0)).setPadding(0, 0, iHDistance, 0);

		iTopPosition += iTextViewHeight + iVDistance;
		// An empty text view below the last row, spanning the screen width.
		GlobalUnit.getTextView(InformationView.this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		// The progress indicator is hidden only after all rows have been built.
		HideProgressView(layout);
	}

	/**
	 * 设置报警显示信息
	 */
	private void SetupAlarmView(int id) {
		// Alarms are copied into a new list, so building the pages does not change the lists held
		// in m_iAlarmStatus.
		ArrayList<NET_ALARM> iAlarmList = new ArrayList<NET_ALARM>();

		// id 为 addAlarmView 中设置的报警项ID
		if (id == 256) {
			iAlarmList.addAll(m_iAlarmStatus.alarmIn);
		} else if (id == 257) {
			iAlarmList.addAll(m_iAlarmStatus.alarmOut);
		} else if (id == 258) {
			iAlarmList.addAll(m_iAlarmStatus.motion);
		} else if (id == 259) {
			iAlarmList.addAll(m_iAlarmStatus.abnormals);
		}

		int iCount = iAlarmList.size();
		// With no alarms of the chosen kind there is nothing to page through, so no dialog is
		// created and any dialog already open stays as it is.
		if (iCount == 0)
			return;
		// The dialog pages take two thirds of the base layout's height, e.g. a base height of 900
		// gives 600 for every page, list and scroll view built below.
		int iViewHeight = m_iBaseLayout.getLayoutParams().height * 2 / 3;
		NavigationView iNavigationView = new NavigationView(this);
		iNavigationView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));

		// One page per alarm: each NET_ALARM gets its own layout, and NavigationView receives the
		// whole array at once after the loop.
		AbsoluteLayout iLayout[] = new AbsoluteLayout[iCount];

		for (int i = 0; i < iCount; i++) {
			iLayout[i] = new AbsoluteLayout(this);
			iLayout[i].setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));

			ScrollView iScrollView = new ScrollView(this);
			iScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));
			iLayout[i].addView(iScrollView);

			AbsoluteLayout iAbsoluteLayout = new AbsoluteLayout(this);
			iAbsoluteLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));
			iScrollView.addView(iAbsoluteLayout);

			NET_ALARM iAlarm = iAlarmList.get(i);

			ArrayList<InformationItem> iItemList = new ArrayList<InformationItem>();

			InformationItem item;

			item = new InformationItem();
			item.name = getResources().getString(R.string.Information_Alarm_Source);// 报警源
			item.content = iAlarm.sourceChl.name;
			iItemList.add(item);

			item = new InformationItem();
			item.name = getResources().getString(R.string.Information_Alarm_Time);// 报警时间
			item.content = iAlarm.alarmTime;
			iItemList.add(item);

			// Only system-abnormal entries carry a status row; the raw abnormalType is shown
			// unless it is "frontEndOffline", which is replaced by a localized string.
			if (id == 259) {// 系统异常
				String abnormalType = iAlarm.abnormalType;
				if (iAlarm.abnormalType.equals("frontEndOffline")) {
					abnormalType = getResources().getString(R.string.Information_Front_Offline);
				}
				item = new InformationItem();
				item.name = getResources().getString(R.string.Information_Status);
				item.content = abnormalType;
				iItemList.add(item);
			}

			// 触发录像通道
			if (id == 256 || id == 257) {
				item = new InformationItem();
				item.name = getResources().getString(R.string.Information_Trigger_Rec_Channel);
				item.content = iAlarm.triggerRecChls.size() != 0 ? getResources().getString(R.string.Information_Have)
						: getResources().getString(R.string.Information_No);
				iItemList.add(item);
			}

			// 报警输出
			item = new InformationItem();
			item.name = getResources().getString(R.string.Information_Trigger_Alarm_Out);
			item.content = iAlarm.triggerAlarmOutNames;
			iItemList.add(item);

			// Preset and capture rows appear for alarm in, alarm out and motion, but not for
			// system-abnormal entries.
			if (id == 256 || id == 257 || id == 258) {
				item = new InformationItem();
				item.name = getResources().getString(R.string.Information_Trigger_Preset);
				item.content = iAlarm.triggerPresetNames;
				iItemList.add(item);
			}

			if (id == 256 || id == 257 || id == 258) {
				item = new InformationItem();
				item.name = getResources().getString(R.string.capture);
				item.content = iAlarm.snapSwitch ? getResources().getString(R.string.Configure_NVMS_Record_Open)
						: getResources().getString(R.string.Configure_NVMS_Record_Close);
				iItemList.add(item);
			}

			// 触发蜂鸣器
			item = new InformationItem();
			item.name = getResources().getString(R.string.Information_Trigger_Buzzer);
			item.content = iAlarm.buzzerSwitch ? getResources().getString(R.string.Configure_NVMS_Record_Open)
					: getResources().getString(R.string.Configure_NVMS_Record_Close);
			iItemList.add(item);

			// 弹出视频
			if (id == 256 || id == 257 || id == 258) {
				item = new InformationItem();
				item.name = getResources().getString(R.string.Information_Trigger_Video_Pop);
				item.content = iAlarm.popVideoSwitch ? getString(R.string.Configure_NVMS_Record_Open)
						: getResources().getString(R.string.Configure_NVMS_Record_Close);
				iItemList.add(item);
			}

			// The message pop-up row is left out for motion entries only, unlike the video pop-up
			// row above, which is left out for system-abnormal entries.
			if (id == 256 || id == 257 || id == 259) {
				item = new InformationItem();
				item.name = getResources().getString(R.string.Information_Trigger_Msg_Pop);
				item.content = iAlarm.popMsgSwitch ? getResources().getString(R.string.Configure_NVMS_Record_Open)
						: getResources().getString(R.string.Configure_NVMS_Record_Close);
				iItemList.add(item);
			}

			item = new InformationItem();
			item.name = getResources().getString(R.string.Information_Trigger_Email);
			item.content = iAlarm.emailSwitch ? getResources().getString(R.string.Configure_NVMS_Record_Open)
					: getResources().getString(R.string.Configure_NVMS_Record_Close);
			iItemList.add(item);

			ListView iListView = new ListView(this);
			iListView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));
			iListView.setDividerHeight(1);
			// The divider is drawn with m_iLineView at a height of one pixel, so m_iLineView
			// should be loaded before a dialog is opened.
			iListView.setDivider(new BitmapDrawable(m_iLineView));
			iListView.setCacheColorHint(Color.TRANSPARENT);
			iListView.setSelector(R.layout.info_listview_shape);
			iLayout[i].addView(iListView);

			// The third argument is passed as false for every alarm page.
			InfoAdapter iChlAdapter = new InfoAdapter(this, iItemList, false);
			iListView.setAdapter(iChlAdapter);
		}

		iNavigationView.SetupLayout(iLayout);

		// Any earlier dialog is dismissed before a new one is built, so at most one dialog is held
		// in m_iLoginDialog and repeated taps do not stack dialogs.
		if (m_iLoginDialog != null) {
			m_iLoginDialog.dismiss();
			m_iLoginDialog = null;
		}

		m_iLoginDialog = new Dialog(this, R.style.AlarmDialog);
		m_iLoginDialog.setContentView(iNavigationView);
		// Touching outside or pressing back closes the dialog; the field keeps the reference until
		// the next call replaces it.
		m_iLoginDialog.setCanceledOnTouchOutside(true);
		m_iLoginDialog.setCancelable(true);
		m_iLoginDialog.show();
	}

}
