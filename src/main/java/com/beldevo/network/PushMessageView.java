/*
 * Shows received push messages in a system overlay window with a draggable counter button, a
 * one-line banner that announces a new message for three seconds, and an expandable list with a
 * clear button. Broadcasts reach PushReceiveMessage, which posts to the Handler so that
 * PushMessage runs on the Handler's thread. PushMessage appends to the shared m_iPushList, which
 * m_iPushListLock guards and which is kept at most 50 entries, and resizes the window. Tapping
 * play or playback on a row forwards the message to the PushMessageInterface at once, or first
 * logs in to the device on a background thread under a 40-second timer and forwards once
 * onInformation reports success. SetInterface must supply the context before SetupLayout and
 * RegisterReceiver, and RemoveLayout undoes both.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.AutoScrollTextView;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.SlideCutListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class PushMessageView extends BaseAbsoluteLayout implements HomeKeyListener, ServerInterface,
		PushMessageListener {
	/**
	 * Handler message codes; DoHandleMessage dispatches on them so that every UI change requested
	 * from broadcast, timer or login threads runs on the Handler's thread.
	 */
	private static final int MESSAGE_RECEIVE_PUSH_MSG = 0x10000;

	private static final int MESSAGE_UPDATE_LISTVIEW = 0x10001;

	private static final int MESSAGE_CLICK_HOME_KEY = 0x10002;

	private static final int MESSAGE_LOGIN_SUCC = 0x10003;

	private static final int MESSAGE_LOGIN_FAIL = 0x10004;

	private static final int MESSAGE_UNKNOW_SERVER = 0x10005;

	private static final int MESSAGE_HTTPCODE_ERROR = 0x10006;

	private static final int MESSAGE_LOGIN_OUT_TIMER = 0x10007;

	private static final int MESSAGE_SINGLE_VIEW_HIDE = 0x10008;

	/**
	 * Shared instance reached through the static getter; it is set only by SetPushMessageView, so
	 * it stays null until a caller stores one.
	 */
	private static PushMessageView m_iPushMessageView = null;

	private PushMessageInterface m_iMessageInterface = null;

	/**
	 * Passed to each Login built in Login(), so login results come back to this object's
	 * onInformation.
	 */
	private ServerInterface m_iServerInterface = this;

	private Context m_iContext = null;

	private ProgressDialog m_iProgressDialog = null;

	/**
	 * m_iItemType, m_iChannel, m_iAlarmTime, m_strUserName and the two addresses hold the last
	 * clicked message, because onInformation forwards them after the login finishes.
	 */
	private int m_iItemType = 0;

	private int m_iViewWidth = 0;

	private int m_iViewHeight = 0;

	private int m_iViewTop = 0;

	private Handler m_iMessageHandler = null;

	private WindowManager m_iWindowManager = null;

	private WindowManager.LayoutParams m_iLayoutParams = null;

	private BaseAbsoluteLayout m_iBaseLayout = null;

	private Button m_iPushFloatView = null;

	private int m_iButtonWidth = 0;

	private ReentrantLock m_iPushListLock = new ReentrantLock();

	private BaseAbsoluteLayout m_iContentLayout = null;

	private SlideCutListView m_iPushListView = null;

	private Button m_iClearButton = null;

	private PushAdapter m_iPushAdapter = null;

	private ArrayList<PUSH_RECEIVE_MESSAGE_INFO> m_iPushList = null;

	/**
	 * Sizes scale with the screen against a 240x320 base; on a 480x800 screen the title is 45, the
	 * subtitle 37, the icons 36 and the horizontal gap 16 pixels.
	 */
	private int m_iTitleHeight = (GlobalUnit.m_iScreenHeight * 18) / 320;

	private int m_iSubTitleHeight = (GlobalUnit.m_iScreenHeight * 15) / 320;

	private int m_iImageWidth = (GlobalUnit.m_iScreenWidth * 18) / 240;

	private int m_iHDistance = (GlobalUnit.m_iScreenWidth * 8) / 240;

	private AutoScrollTextView m_iPushSingleView = null;

	private Timer m_iAlarmTimer = null;

	private TimerTask m_iAlarmTask = null;

	private Dialog m_iLoginDialog = null;

	private BaseAbsoluteLayout m_iLoginContent = null;

	private EditText m_iServerName = null;

	private EditText m_iPassword = null;

	private String m_strServerAddress = null;

	private String m_strLocalAddress = null;

	private String m_strUserName = null;

	private int m_iChannel = 0;

	private long m_iAlarmTime = 0;

	private PushMessageReceiver m_iPushMessageReceiver = null;

	private IntentFilter m_iIntentFilter = null;

	/**
	 * Set by onInformation just before it posts a failure message, which then shows this text.
	 */
	private String m_strErrorCode = "";

	/**
	 * When true, row clicks are forwarded without checking or starting a login.
	 */
	private boolean m_bLoginActivity = false;

	/**
	 * Volatile because onInformation and the connect timer thread both write it while the timer
	 * loop polls it.
	 */
	private volatile boolean m_bTiming = false;

	/**
	 * Holds no state of its own yet; SetInterface and SetupLayout must run before the view can be
	 * shown.
	 */
	public PushMessageView(Context context) {
		super(context);
	}

	public static PushMessageView GetPushMessageView() {
		return m_iPushMessageView;
	}

	public void SetPushMessageView(PushMessageView iMessageView) {
		m_iPushMessageView = iMessageView;
	}

	/**
	 * Registers at most once, on the application context so that UnRegisterReceiver can remove it
	 * through the same context; m_iContext must already be set.
	 */
	public void RegisterReceiver() {
		if (m_iPushMessageReceiver == null) {
			m_iPushMessageReceiver = new PushMessageReceiver(this, this);
			m_iIntentFilter = new IntentFilter();
			m_iIntentFilter.addAction(PushMessageReceiver.PUSH_MESSAGE_ACTION_STRING);
			m_iIntentFilter.addAction(PushMessageReceiver.PUSH_MESSAGE_LOGIN_STRING);
			m_iIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			m_iContext.getApplicationContext().registerReceiver(m_iPushMessageReceiver, m_iIntentFilter);
		}
	}

	private void UnRegisterReceiver() {
		if (m_iPushMessageReceiver != null) {
			m_iContext.getApplicationContext().unregisterReceiver(m_iPushMessageReceiver);
			m_iPushMessageReceiver = null;
		}
	}

	/**
	 * Drops any registered receiver before the context changes, since the receiver was registered
	 * through the old context.
	 */
	public void SetInterface(Context context, PushMessageInterface iMessageInterface) {
		// The receiver is registered again, by the caller, for the new context.
		UnRegisterReceiver();
		m_iContext = context;
		m_iMessageInterface = iMessageInterface;
	}

	public void SetLoginAcitivty(boolean bLoginActivity) {
		m_bLoginActivity = bLoginActivity;
	}

	/**
	 * Runs on the Handler's thread; for the three failure codes m_strErrorCode was filled by
	 * onInformation before the message was posted.
	 */
	private void DoHandleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_RECEIVE_PUSH_MSG:
			// The counter button, created GONE, appears with the first message that passes the
			// channel check.
			if (PushMessage((PUSH_RECEIVE_MESSAGE_INFO) msg.obj)) {
				if (m_iPushFloatView != null) {
					if (m_iPushFloatView.getVisibility() == View.GONE) {
						m_iPushFloatView.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case MESSAGE_UPDATE_LISTVIEW:
			if (m_iPushAdapter != null) {
				m_iPushAdapter.SetContent(m_iPushList);
			}
			break;
		case MESSAGE_CLICK_HOME_KEY:
			HideLayout();
			break;
		case MESSAGE_LOGIN_SUCC:
			HideProgressView();
			break;
		case MESSAGE_LOGIN_FAIL: {
			HideProgressView();
			showMessageBox(m_strErrorCode);

			if (m_iMessageInterface != null) {
				m_iMessageInterface.MessageLoginFail();
			}
		}

			break;
		case MESSAGE_UNKNOW_SERVER: {
			HideProgressView();
			showMessageBox(m_strErrorCode);

			if (m_iMessageInterface != null) {
				m_iMessageInterface.MessageLoginFail();
			}
		}
			break;
		case MESSAGE_HTTPCODE_ERROR: {
			HideProgressView();
			showMessageBox(m_strErrorCode);

			if (m_iMessageInterface != null) {
				m_iMessageInterface.MessageLoginFail();
			}
		}
			break;
		// Posted by the connect timer after 40 seconds without a login result.
		case MESSAGE_LOGIN_OUT_TIMER: {
			HideProgressView();
			showMessageBox(m_iContext.getString(R.string.Login_Connect_Timeout));
		}
			break;
		// Posted by the banner timer three seconds after the latest message.
		case MESSAGE_SINGLE_VIEW_HIDE:
			HideSingleView();

			break;
		default:
			break;
		}
	}

	/**
	 * The Handler is bound to the calling thread's Looper and is replaced on every call, even when
	 * the window already exists.
	 */
	@SuppressLint("HandlerLeak")
	public void SetupLayout(int iViewWidth, int iViewHeight) {
		m_iMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DoHandleMessage(msg);
			}
		};

		// The window is built only once; RemoveLayout clears m_iWindowManager so that a later call
		// builds it again.
		if (m_iWindowManager == null) {
			m_iViewWidth = iViewWidth;
			m_iViewHeight = iViewHeight;
			// Centres the window vertically; a 600-pixel view on an 800-pixel screen gives a top
			// of 100.
			m_iViewTop = (GlobalUnit.m_iScreenHeight - m_iViewHeight) / 2;
			CreateWindowManager();

			m_iBaseLayout = new BaseAbsoluteLayout(m_iContext);
			// Touch coordinates here and the content layout's x and y share the base layout's
			// frame, so an up event outside that rectangle calls FloatClick, which toggles the
			// list.
			m_iBaseLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击详情区域以外时收起
					if (event.getAction() == MotionEvent.ACTION_UP) {
						AbsoluteLayout.LayoutParams iLayoutParams = (AbsoluteLayout.LayoutParams) m_iContentLayout
								.getLayoutParams();
						if ((event.getX() < iLayoutParams.x) || (event.getX() > iLayoutParams.x + iLayoutParams.width)
								|| (event.getY() < iLayoutParams.y)
								|| (event.getY() > iLayoutParams.y + iLayoutParams.height)) {
							FloatClick();
							return true;
						}
					}
					return false;
				}
			});

			// 创建浮动按钮、列表和单条消息视图
			SetupAlarmFloatView();
			// SetupAlarmFloatView, called just above, computes m_iButtonWidth, which the list and
			// banner use for their offsets, so it must run first.
			SetupAlarmListView();
			SetupAlarmSingleView();

			// 初始只显示浮动按钮
			m_iLayoutParams.width = m_iButtonWidth;
			m_iLayoutParams.height = m_iButtonWidth;
			m_iLayoutParams.x = 0;
			m_iLayoutParams.y = m_iViewTop;
			// The window starts as a button-sized square at the left edge, so the list and banner,
			// laid out beyond it, are clipped until the window grows.
			m_iWindowManager.addView(m_iBaseLayout, m_iLayoutParams);
		}
	}

	/**
	 * Stops the banner timer first so that no hide message reaches a window that is gone, then
	 * detaches the window and drops the receiver.
	 */
	public void RemoveLayout() {
		StopTimer();
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
		}

		if (m_iWindowManager != null) {
			m_iWindowManager.removeView(m_iBaseLayout);
		}
		m_iBaseLayout = null;
		m_iWindowManager = null;

		if (m_iPushMessageReceiver != null) {
			UnRegisterReceiver();
		}
	}

	/**
	 * Shrinks the window to zero size and hides the banner and list; ShowLayout brings back only
	 * the button-sized window, so the list stays closed.
	 */
	public void HideLayout() {
		if ((m_iBaseLayout != null) && (m_iWindowManager != null)) {
			m_iLayoutParams.width = 0;
			m_iLayoutParams.height = 0;
			m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);

			if (m_iPushSingleView != null) {
				if (m_iPushSingleView.getVisibility() == View.VISIBLE) {
					m_iPushSingleView.setVisibility(View.INVISIBLE);
				}
			}

			if (m_iContentLayout != null) {
				if (m_iContentLayout.getVisibility() == View.VISIBLE) {
					m_iContentLayout.setVisibility(View.INVISIBLE);
				}
			}

			m_iBaseLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void ShowLayout() {
		if ((m_iBaseLayout != null) && (m_iWindowManager != null)) {
			// 恢复为浮动按钮大小
			m_iLayoutParams.width = m_iButtonWidth;
			m_iLayoutParams.height = m_iButtonWidth;
			m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);

			m_iBaseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Re-lays the children for new dimensions, reusing the clear button's current height and
	 * keeping m_iViewTop from SetupLayout.
	 */
	public void UpdateLayout(int iViewWidth, int iViewHeight) {
		m_iViewWidth = iViewWidth;
		m_iViewHeight = iViewHeight;
		int iButtonHeight = m_iClearButton.getLayoutParams().height;
		int iVDistance = (GlobalUnit.m_iScreenHeight * 5) / 320;
		// With a 600 height and a 60 button, the content is 540 high at y 60; with a 12-pixel gap
		// and a 50-pixel clear button the list is 600-24-50-60, which is 466.
		m_iContentLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, m_iViewHeight
				- m_iButtonWidth, 0, m_iButtonWidth));
		m_iPushListView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, m_iViewHeight - (iVDistance * 2)
				- iButtonHeight - m_iButtonWidth, 0, iVDistance));
		m_iClearButton.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, iButtonHeight, 0, m_iViewHeight
				- iButtonHeight - m_iButtonWidth));
		m_iPushSingleView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth - m_iButtonWidth, m_iButtonWidth,
				m_iButtonWidth, 0));

		// 全屏显示
		m_iLayoutParams.width = m_iViewWidth;
		m_iLayoutParams.height = m_iViewHeight;
		m_iLayoutParams.x = 0;
		m_iLayoutParams.y = m_iViewTop;
		m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);

		// 重建Adapter刷新列表
		m_iPushAdapter = new PushAdapter(m_iContext, m_iPushList);
		// A new adapter copies m_iPushList, so the rows show the list as it is now.
		m_iPushListView.setAdapter(m_iPushAdapter);

		// When the list is closed, ShowLayout shrinks the window set to full size above back to
		// the button square.
		if (m_iContentLayout.getVisibility() == View.INVISIBLE) {
			ShowLayout();
		}
	}

	/**
	 * TYPE_SYSTEM_ALERT puts the window above other apps, and FLAG_NOT_FOCUSABLE leaves key input
	 * with the app beneath; LEFT|TOP gravity makes x and y offsets from the top-left corner.
	 */
	private void CreateWindowManager() {
		m_iWindowManager = (WindowManager) m_iContext.getApplicationContext().getSystemService("window");
		m_iLayoutParams = new WindowManager.LayoutParams();

		m_iLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		m_iLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		m_iLayoutParams.format = PixelFormat.RGBA_8888;

		m_iLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		m_iLayoutParams.width = m_iViewWidth;
		m_iLayoutParams.height = m_iViewHeight;
		m_iLayoutParams.x = 0;
		m_iLayoutParams.y = m_iViewTop;
	}

	private void SetupAlarmFloatView() {
		// The button is a square one eighth of the screen width, 60 pixels on a 480-wide screen,
		// and this width also sets the banner height and the list offset.
		m_iButtonWidth = (GlobalUnit.m_iScreenWidth * 30) / 240;
		m_iPushFloatView = AddButtonToLayout(m_iContext, m_iBaseLayout, "0", m_iButtonWidth, m_iButtonWidth, 0, 0,
				1);
		m_iPushFloatView.setBackgroundResource(R.drawable.push_float);
		m_iPushFloatView.setGravity(Gravity.CENTER);
		m_iPushFloatView.setTextSize(GlobalUnit.m_NomalTextSize);
		m_iPushFloatView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatClick();
			}
		});
		// Dragging is allowed only while the list is closed; with it open, touches go to the
		// normal click handling.
		m_iPushFloatView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 详情未展示出来
				if ((m_iContentLayout == null) || (m_iContentLayout.getVisibility() != View.VISIBLE)) {
					return MoveFloatView(event);
				} else {
					// 详情展示出来
					return false;
				}
			}
		});
		// Stays hidden until the first accepted message in DoHandleMessage.
		m_iPushFloatView.setVisibility(View.GONE);
	}

	private void SetupAlarmListView() {
		m_iPushList = new ArrayList<PUSH_RECEIVE_MESSAGE_INFO>();
		m_iPushAdapter = new PushAdapter(m_iContext, m_iPushList);

		int iViewWidth = m_iViewWidth;
		// The content area sits below the button row, so it is m_iButtonWidth shorter than the
		// view.
		int iViewHeight = m_iViewHeight - m_iButtonWidth;
		int iButtonHeight = (GlobalUnit.m_iScreenHeight * 20) / 320;
		int iVDistance = (GlobalUnit.m_iScreenHeight * 5) / 320;

		// 背景
		m_iContentLayout = AddOneABSLayout(m_iContext, m_iBaseLayout, iViewWidth, iViewHeight, 0, m_iButtonWidth);
		// Inside the content, the list starts one gap down and ends one gap above the clear
		// button, which sits at the content's bottom.
		m_iContentLayout.setBackgroundResource(R.drawable.push_list_background);
		// 列表
		m_iPushListView = AddSlideListViewToLayout(m_iContext, m_iContentLayout, iViewWidth, iViewHeight
				- iVDistance * 2 - iButtonHeight, 0, iVDistance, 1);
		m_iPushListView.setCacheColorHint(0);
		m_iPushListView.setAdapter(m_iPushAdapter);
		m_iPushListView.setDividerHeight(0);
		// A swipe on a row removes that position through DeleteClick.
		m_iPushListView.setRemoveListener(new SlideCutListView.RemoveListener() {
			@Override
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				DeleteClick(position);
			}
		});

		// 底部清除按钮
		m_iClearButton = AddButtonToLayout(m_iContext, m_iContentLayout, m_iContext.getString(R.string.clear),
				iViewWidth, iButtonHeight, 0, iViewHeight - iButtonHeight,
				1);
		m_iClearButton.setGravity(Gravity.CENTER);
		m_iClearButton.setTextSize(GlobalUnit.m_NomalTextSize);
		m_iClearButton.setBackgroundResource(R.drawable.push_button_background);
		m_iClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the counter and empties the shared list under the lock, then copies the
				// empty list into the adapter; the button itself stays visible.
				m_iPushFloatView.setText("0");
				m_iPushListLock.lock();
				m_iPushList.clear();
				m_iPushListLock.unlock();
				if (m_iPushAdapter != null) {
					m_iPushAdapter.SetContent(m_iPushList);
				}
			}
		});
		// Hidden at start; FloatClick toggles it between INVISIBLE and VISIBLE.
		m_iContentLayout.setVisibility(View.INVISIBLE);
	}

	private void SetupAlarmSingleView() {
		int iTextHeight = m_iButtonWidth;
		// The banner fills the rest of the top row, right of the button, at the button's height.
		m_iPushSingleView = AddAutoTextViewToLayOut(m_iContext, m_iBaseLayout, "", m_iViewWidth - m_iButtonWidth,
				iTextHeight, m_iButtonWidth, 0, 1);
		m_iPushSingleView.setGravity(Gravity.CENTER_VERTICAL);
		m_iPushSingleView.setPadding(m_iHDistance, -1, -1, -1);
		m_iPushSingleView.setBackgroundResource(R.drawable.push_list_background);
		m_iPushSingleView.setTextSize(GlobalUnit.m_SmallTextSize);
		m_iPushSingleView.setVisibility(View.INVISIBLE);
		m_iPushSingleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SingleViewClick();
			}
		});
		m_iPushSingleView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return MoveSingleView(event);
			}
		});
	}

	/**
	 * Any exception from show is dropped, so a dialog that cannot be shown in the current context
	 * does not propagate to the Handler.
	 */
	public void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(m_iContext);
		ad.setTitle(m_iContext.getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(m_iContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}

		});

		try {
			ad.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Acts only when the counter button is visible and every view exists; it hides the banner and
	 * toggles the list.
	 */
	private void FloatClick() {
		if ((m_iContentLayout != null) && (m_iWindowManager != null) && (m_iBaseLayout != null)
				&& (m_iPushSingleView != null) && (m_iPushFloatView != null)) {
			if (m_iPushFloatView.getVisibility() == View.VISIBLE) {
				if (m_iPushSingleView.getVisibility() == View.VISIBLE) {
					m_iPushSingleView.setVisibility(View.INVISIBLE);
				}

				boolean bShowView = false;
				// The window becomes full size when the list opens and the button square when it
				// closes, and its position resets to x 0 and m_iViewTop, dropping any drag offset.
				if (m_iContentLayout.getVisibility() == View.INVISIBLE) {
					bShowView = true;
				}

				// 界面尺寸
				m_iLayoutParams.width = bShowView ? m_iViewWidth : m_iButtonWidth;
				m_iLayoutParams.height = bShowView ? m_iViewHeight : m_iButtonWidth;
				m_iLayoutParams.x = 0;
				m_iLayoutParams.y = m_iViewTop;
				m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);
				m_iContentLayout.setVisibility(bShowView ? View.VISIBLE : View.INVISIBLE);
				// The adapter copy is refreshed each time, so rows added while the list was closed
				// appear.
				m_iPushAdapter.SetContent(m_iPushList);
				// Cancels the banner timer so that a pending hide does not shrink the window just
				// opened.
				StopTimer();
			}
		}
	}

	/**
	 * Called from a row's play (type 0) or playback (type 1) icon with the row position taken from
	 * the view id.
	 */
	private void PushListItemClick(int iType, int position) {
		if (position < m_iPushList.size()) {
			// With the list open this collapses it before the message is handled.
			FloatClick();
			m_iPushListLock.lock();
			PUSH_RECEIVE_MESSAGE_INFO iPushMsg = m_iPushList.get(position);
			m_iPushListLock.unlock();
			// 广告消息使用单独的类型
			m_iItemType = iType;
			// Ad messages (type 3) always use item type 2, and every branch below uses this mapped
			// type.
			if (iPushMsg.msgType == 3) {
				m_iItemType = 2;
			}

			// Only type 0 messages whose value is 0, 1 or 2 carry a channel, stored one-based as
			// iChannel plus one; all other messages pass -1.
			if ((iPushMsg.msgType == 0)
					&& ((iPushMsg.msgValue == 1)
							|| (iPushMsg.msgValue == 2) || (iPushMsg.msgValue == 0))) {
				m_iChannel = iPushMsg.iChannel + 1;
			} else {
				m_iChannel = -1;
			}

			m_iAlarmTime = iPushMsg.time;

			try {
				// The name and MAC bytes are decoded and trimmed; the MAC is upper-cased and
				// formatted by GetMacFormat before the device lookup.
				m_strUserName = new String(iPushMsg.userName, "UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String strMAC = "";
			try {
				strMAC = new String(iPushMsg.mac, "UTF-8").toUpperCase().trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItemFromMac(GlobalUnit.GetMacFormat(strMAC));
			// A MAC with no matching device does nothing beyond the collapse above.
			if (iDeviceItem != null) {
				m_strServerAddress = iDeviceItem.m_strServerAddress;
				m_strLocalAddress = iDeviceItem.m_strLocalAddress;

				// 根据是否在登录界面执行相应的操作
				if (m_bLoginActivity) {
					if (m_iMessageInterface != null) {
						m_iMessageInterface.MessageItemClick(m_iItemType, m_strServerAddress, m_strLocalAddress,
								m_strUserName, m_iChannel, m_iAlarmTime);
					}
				} else {
					// Forwards at once when the server is already logged in; otherwise it shows a
					// progress dialog, starts the 40-second timer and logs in on a background
					// thread, and onInformation forwards the stored fields on success.
					if (GlobalUnit.m_GlobalItem.IsLoginDevice(m_strServerAddress) || iDeviceItem.m_bLoginState) {
						if (m_iMessageInterface != null) {
							m_iMessageInterface.MessageItemClick(m_iItemType, m_strServerAddress, m_strLocalAddress,
									m_strUserName, m_iChannel, m_iAlarmTime);
						}
					} else {
						// 登陆服务器
						ShowProgressView();
						StartConnectTiemr();
						Login(iDeviceItem.m_strServerName, m_strServerAddress, m_strLocalAddress,
								iDeviceItem.m_strUserName, iDeviceItem.m_strPassword, iDeviceItem.m_iDeviceType,
								2, iDeviceItem.m_iSeverType,
								iDeviceItem.m_iServerDataPort);
					}
				}
			}
		}
	}

	/**
	 * Tapping the banner opens the list, cancels the banner timer and scrolls to the last entry,
	 * the newest message.
	 */
	private void SingleViewClick() {
		FloatClick();
		StopTimer();
		m_iPushListView.setSelection(m_iPushList.size() - 1);
	}

	/**
	 * Returns false, so banner touches fall through to its click listener.
	 */
	private boolean MoveSingleView(MotionEvent event) {
		return false;
	}

	/**
	 * Any earlier timer is cancelled first, so each new message restarts the three-second window.
	 */
	private void StartTimer() {
		StopTimer();

		m_iAlarmTask = new TimerTask() {

			@Override
			public void run() {
				// The task posts the hide message and then cancels itself, so despite the
				// three-second period it fires once.
				m_iMessageHandler.sendEmptyMessage(MESSAGE_SINGLE_VIEW_HIDE);
				StopTimer();
			}
		};
		m_iAlarmTimer = new Timer();
		m_iAlarmTimer.schedule(m_iAlarmTask, 3000, 3000);
	}

	/**
	 * Cancelling an already cancelled task or timer has no effect, so this can be called
	 * repeatedly.
	 */
	private void StopTimer() {
		if ((m_iAlarmTask != null) && (m_iAlarmTimer != null)) {
			m_iAlarmTask.cancel();
			m_iAlarmTimer.cancel();
		}
	}

	/**
	 * Shrinks the window from banner size back to the button square; x and y are untouched, so a
	 * dragged position is kept.
	 */
	private void HideSingleView() {
		// 恢复为浮动按钮大小
		m_iLayoutParams.width = m_iButtonWidth;
		m_iLayoutParams.height = m_iButtonWidth;
		if (m_iWindowManager != null) {
			m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);
		}

		if (m_iPushSingleView != null) {
			m_iPushSingleView.setVisibility(View.INVISIBLE);
		}
	}

	private void ShowProgressView() {
		if (m_iProgressDialog != null) {
			m_iProgressDialog.dismiss();
			m_iProgressDialog = null;
		}
		// Any earlier dialog is dismissed first so that only one exists; it is indeterminate and
		// cannot be cancelled by the user.
		m_iProgressDialog = ProgressDialog.show(m_iContext, "", m_iContext.getString(R.string.connectserver), true,
				false);
	}

	private void HideProgressView() {
		if (m_iProgressDialog != null) {
			m_iProgressDialog.dismiss();
			m_iProgressDialog = null;
		}
	}

	/**
	 * Builds the Login on a new thread and stores it in the global login list, where the connect
	 * timer finds it by address; results arrive through onInformation.
	 */
	private void Login(final String strServerName, final String strServerAddress, final String strLocalAddress,
			final String strName, final String strPassword, final int iDeviceType, final int iDeviceState,
			final int iServerType, final int iDataPort) {

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Login mLogin = new Login(m_iContext, m_iServerInterface, strServerName, strServerAddress,
						strLocalAddress, strName, strPassword, false, iDeviceState, -1, iServerType, iDataPort);
				GlobalUnit.m_GlobalItem.addLoginItem(mLogin);
			}
		};
		thread.start();
	}

	/**
	 * Polls once a second until m_bTiming is cleared by onInformation or by the timeout itself.
	 */
	private void StartConnectTiemr() {
		m_bTiming = true;
		Thread thread = new Thread("Connect Timer Thread in Login") {
			@Override
			public void run() {
				long m_lBeginTime = System.currentTimeMillis();
				long m_lCurTime = 0;
				while (m_bTiming) {
					m_lCurTime = System.currentTimeMillis();
					// After 40 seconds the pending Login for the clicked address is released and
					// the timeout message posted; clearing m_bTiming ends the loop.
					if (m_lCurTime - m_lBeginTime >= 40 * 1000) {
						Login iLogin = GlobalUnit.m_GlobalItem.GetLoginItem(m_strServerAddress);
						if (iLogin != null) {
							iLogin.ReleaseAllResource();
						}

						m_lBeginTime = 0;
						m_bTiming = false;
						m_iMessageHandler.sendEmptyMessage(MESSAGE_LOGIN_OUT_TIMER);
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Removes the login dialog's views and dismisses it, leaving both fields null.
	 */
	private void ReturnResponse() {
		if (m_iLoginContent != null) {
			m_iLoginContent.removeAllViews();
			m_iLoginContent = null;
		}

		if (m_iLoginDialog != null) {
			m_iLoginDialog.dismiss();
			m_iLoginDialog = null;
		}
	}

	/**
	 * Counts ad entries (type 3), skipping nulls; PushMessage calls it while holding the list
	 * lock, which is reentrant.
	 */
	private int GetADCount() {
		int iCount = 0;
		if (m_iPushList != null) {
			PUSH_RECEIVE_MESSAGE_INFO iInfo = null;
			for (int i = 0; i < m_iPushList.size(); i++) {
				iInfo = m_iPushList.get(i);
				if (iInfo != null) {
					if (iInfo.msgType == 3) {
						iCount++;
					}
				}
			}
		}
		return iCount;
	}

	/**
	 * Returns true only when the message was added; null input, a missing list or a disabled
	 * channel returns false.
	 */
	public synchronized boolean PushMessage(PUSH_RECEIVE_MESSAGE_INFO iPushMSG) {
		boolean bResult = false;
		if ((m_iPushList != null) && (iPushMSG != null)) {
			try {
				String strMAC = new String(iPushMSG.mac, "UTF-8").toUpperCase().trim();
				// The channel is checked one-based, as iChannel plus one; if decoding the MAC
				// throws, the check is skipped and the message kept.
				if (!GlobalUnit.m_GlobalItem.GetPushChannelState(GlobalUnit.GetMacFormat(strMAC), iPushMSG.iChannel + 1)) {
					return false;
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			m_iPushListLock.lock();
			int iCount = m_iPushList.size();
			// At 50 entries the oldest entry is removed first, but a sole ad is passed over; with
			// the only ad at index 0, index 1 is removed, the size returns to 49 and the add
			// brings it back to 50.
			if (iCount >= 50) {
				// 列表已满时删除最早的一条，保留唯一的广告
				PUSH_RECEIVE_MESSAGE_INFO iMessageInfo = null;
				int iIndex = 0;
				int iADCount = GetADCount();
				for (; iIndex < m_iPushList.size(); iIndex++) {
					iMessageInfo = m_iPushList.get(iIndex);
					if (!((iMessageInfo.msgType == 3) && (iADCount == 1))) {
						m_iPushList.remove(iIndex);
						break;
					}
				}
				// Keeps iCount in step with the single removal above, so the counter shows the
				// real size.
				iCount--;
			}
			// 添加
			m_iPushList.add(iPushMSG);
			iCount++;
			// The lock is released before any view work, so the counter and adapter read the size
			// taken inside it.
			m_iPushListLock.unlock();

			// 更新计数
			if (m_iPushFloatView != null) {
				m_iPushFloatView.setText("" + iCount);
			}
			// With the list open, the rows are refreshed; otherwise the message is announced in
			// the banner.
			if ((m_iContentLayout != null) && (m_iContentLayout.getVisibility() == View.VISIBLE)) {
				m_iPushAdapter.SetContent(m_iPushList);
			} else {
				if (m_iPushSingleView != null) {
					String strAlarmString = "";
					try {
						strAlarmString = new String(iPushMSG.msg, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// time is in seconds, so it is multiplied by 1000 for the millisecond Date; an
					// ad shows its ad text alone, without a timestamp.
					String date = GetDateTime(iPushMSG.time * 1000L);
					String message = date + strAlarmString;
					if (iPushMSG.msgType == 3) {
						try {
							message = new String(iPushMSG.advertMsg, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// A hidden banner grows the window to one full-width row and shows the text; a
					// banner already showing scrolls the new text instead.
					if (m_iPushSingleView.getVisibility() == View.INVISIBLE) {
						m_iPushSingleView.setVisibility(View.VISIBLE);

						// 展开为单条消息的大小
						m_iLayoutParams.width = m_iViewWidth;
						m_iLayoutParams.height = m_iButtonWidth;
						m_iLayoutParams.x = 0;
						m_iLayoutParams.y = m_iViewTop;
						m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);

						// 跑马
						m_iPushSingleView.setText(message);
					} else {
						m_iPushSingleView.StartScroll(message);
					}
					// Restarts the three-second timer that hides the banner.
					StartTimer();
				}
			}
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Copies each device's current server name into the stored messages whose MAC matches, then
	 * asks the Handler to refresh the adapter.
	 */
	public void ModifyPushMessage() {
		m_iPushListLock.lock();
		int iCount = m_iPushList.size();
		PUSH_RECEIVE_MESSAGE_INFO info = null;
		for (int i = 0; i < iCount; i++) {
			info = m_iPushList.get(i);
			if (info != null) {
				try {
					String strMAC = new String(info.mac, "UTF-8").toUpperCase().trim();
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
							.getDeviceItemFromMac(GlobalUnit.GetMacFormat(strMAC));
					if (iDeviceItem != null) {
						if (!iDeviceItem.m_strServerName.equals(info.m_strServerName)) {
							info.m_strServerName = iDeviceItem.m_strServerName;
							m_iPushList.set(i, info);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		m_iPushListLock.unlock();
		// Posted instead of calling the adapter directly, so the refresh runs on the Handler's
		// thread.
		m_iMessageHandler.sendEmptyMessage(MESSAGE_UPDATE_LISTVIEW);
	}

	/**
	 * Raw screen coordinates of the last drag step; m_bMoveing marks a drag in progress.
	 */
	private float m_iDownX = 0;

	private float m_iDownY = 0;

	private boolean m_bMoveing = false;

	/**
	 * Moves the window by the raw pointer delta. Down at (100,200) and a move to (110,195) shift x
	 * by 10 and y by -5, then the reference point moves to (110,195), so later steps add only new
	 * deltas.
	 */
	private boolean MoveFloatView(MotionEvent event) {
		boolean bConsumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_iDownX = event.getRawX();
			m_iDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: {
			int iMoveX = (int) (event.getRawX() - m_iDownX);
			int iMoveY = (int) (event.getRawY() - m_iDownY);

			// A drag starts only when either axis moves more than one pixel; once started, every
			// move is applied.
			if (!((Math.abs(iMoveX) > 1) || (Math.abs(iMoveY) > 1) || m_bMoveing)) {
				break;
			}

			m_iLayoutParams.x += iMoveX;
			m_iLayoutParams.y += iMoveY;

			m_iWindowManager.updateViewLayout(m_iBaseLayout, m_iLayoutParams);
			m_bMoveing = true;
			m_iDownX = event.getRawX();
			m_iDownY = event.getRawY();
			bConsumed = true;
			break;
		}
		case MotionEvent.ACTION_UP:
			// Consuming the up event that ends a drag stops the button's click listener from also
			// toggling the list.
			if (m_bMoveing) {
				m_bMoveing = false;
				bConsumed = true;
			}
			break;
		}
		return bConsumed;
	}

	// 删除列表中的某一项
	public void DeleteClick(int position) {
		// The position is checked before the lock is taken; the remaining size becomes the counter
		// text and the adapter copy is refreshed.
		if (position < m_iPushList.size()) {
			m_iPushListLock.lock();
			m_iPushList.remove(position);
			int iCount = m_iPushList.size();
			m_iPushListLock.unlock();
			if (m_iPushFloatView != null) {
				m_iPushFloatView.setText("" + iCount);
			}

			m_iPushAdapter.SetContent(m_iPushList);
		}
	}

	/**
	 * Formats a millisecond time in the default time zone as year/month/day hour:minute:second
	 * with two-digit fields and a trailing space; Calendar months are zero-based, hence the plus
	 * one.
	 */
	private String GetDateTime(long time) {
		Date date = new Date(time);
		String strTime = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		short year = (short) calendar.get(Calendar.YEAR);
		strTime = year + "/" + String.format("%02d/%02d %02d:%02d:%02d ", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

		return strTime;
	}

	/**
	 * Posts instead of hiding directly, so HideLayout runs on the Handler's thread.
	 */
	@Override
	public void HomeKeyClick() {
		m_iMessageHandler.sendEmptyMessage(MESSAGE_CLICK_HOME_KEY);
	}

	/**
	 * GlobalUnit.m_bCMSStatus makes this run once; it is set here and not cleared in this class.
	 */
	public void LoginAllDevice() {
		if (!GlobalUnit.m_bCMSStatus) {
			GlobalUnit.m_bCMSStatus = true;
			ArrayList<DeviceItem> iDeviceItems = GlobalUnit.m_GlobalItem.getDeviceList();
			if (iDeviceItems != null) {
				for (int i = 0; i < iDeviceItems.size(); i++) {
					DeviceItem item = iDeviceItems.get(i);
					if (item != null) {
						// Devices already marked as a login device or already logged in are
						// skipped.
						if (!item.m_bLoginDevice) {
							if (!item.m_bLoginState) {
								System.out.println("LoginAllDevice  item.m_strServerAddress = " + item.m_strServerAddress);
								// An existing Login for the address is reconnected; otherwise a
								// new one is built with state 1, where a row click uses 2.
								Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
								if (login != null) {
									login.startConnect();
								} else {
									Login(item.m_strServerName, item.m_strServerAddress, item.m_strLocalAddress, item.m_strUserName, item.m_strPassword, item.m_iDeviceType, 1,
											item.m_iSeverType, item.m_iServerDataPort);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Login result callback; any code clears m_bTiming, ending the connect timer loop within a
	 * second.
	 */
	@Override
	public void onInformation(ServerBase mServerClient, int iCode) {
		System.out.println("PushMessageView onInformation iCode = " + iCode);
		m_bTiming = false;
		switch (iCode) {

		case 0:
			// On success other devices are logged in too if this server was not yet a login
			// device; the stored click is forwarded only when the reporting server is the one that
			// was clicked.
			if (!(GlobalUnit.m_GlobalItem.IsLoginDevice(m_strServerAddress))) {
				LoginAllDevice();
			}
			if (m_iMessageInterface != null) {
				if (m_strServerAddress.equals(mServerClient.GetServerAddress())) {
					m_iMessageInterface.MessageItemClick(m_iItemType, m_strServerAddress, m_strLocalAddress,
							m_strUserName, m_iChannel, m_iAlarmTime);
				}
			}
			m_iMessageHandler.sendEmptyMessage(MESSAGE_LOGIN_SUCC);
			break;
			
		case 1:
			// Login failure codes 1 to 4 each pick their text; any other code leaves
			// m_strErrorCode as it was.
			switch (GlobalUnit.iLoginFailCode) {
			case 2:
				m_strErrorCode = m_iContext.getString(R.string.usernameorpasserror);
				break;
			case 3:
				m_strErrorCode = m_iContext.getString(R.string.networkoverload);
				break;
			case 4:
				m_strErrorCode = m_iContext.getString(R.string.filteriperror);
				break;
			case 1:
				m_strErrorCode = m_iContext.getString(R.string.versionerror);
				break;
			}
			m_iMessageHandler.sendEmptyMessage(MESSAGE_LOGIN_FAIL);
			break;
		// Codes 102 and 103 both show the unknown-server text; 101 shows the connect-failed text.
		case 102:
			m_strErrorCode = m_iContext.getString(R.string.unknow_server);
			m_iMessageHandler.sendEmptyMessage(MESSAGE_UNKNOW_SERVER);
			break;
		case 103:
			m_strErrorCode = m_iContext.getString(R.string.unknow_server);
			m_iMessageHandler.sendEmptyMessage(MESSAGE_UNKNOW_SERVER);
			break;
		case 101:
			m_strErrorCode = m_iContext.getString(R.string.connect_failed);
			m_iMessageHandler.sendEmptyMessage(MESSAGE_HTTPCODE_ERROR);
			break;
		default:
			break;
		}

	}

	/**
	 * Only onInformation acts on server results; this and the other stream, talk and configuration
	 * callbacks below have empty bodies.
	 */
	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight, ServerBase mServerClient,
			int iEncodeType, boolean bKeyFrame, int frameIndex, int streamID) {

	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int iVideoHeight, long lRelativeTime, ServerBase mServerClient, int frameIndex, int streamID) {
		
	}

	@Override
	public void changeTalkState() {

	}

	@Override
	public void onRemoteVideoEnd() {

	}

	@Override
	public void onHeadFlag() {

	}

	@Override
	public void onSearchLiveData(byte[] data, int iReadBefore, int iItemCount) {

	}

	@Override
	public void Server_EnterConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen) {
		
	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {

	}

	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, long lRelativeTime) {
		
	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode) {
		
	}

	@Override
	public void RequestTalkResult(boolean bSucceed) {

	}

	/**
	 * Wraps the message in a Handler message so that PushMessage and the view changes run on the
	 * Handler's thread.
	 */
	@Override
	public void PushReceiveMessage(PUSH_RECEIVE_MESSAGE_INFO iPushMessage) {
		Message msg = m_iMessageHandler.obtainMessage();
		msg.obj = iPushMessage;
		msg.what = MESSAGE_RECEIVE_PUSH_MSG;
		m_iMessageHandler.sendMessage(msg);
	}

	@Override
	public void PushDeviceMessage() {

	}

	/**
	 * Holds its own copy of the message list, so rows change only when SetContent or a new adapter
	 * copies m_iPushList again.
	 */
	class PushAdapter extends BaseAdapter {
		private Context m_iContext = null;

		private ArrayList<PUSH_RECEIVE_MESSAGE_INFO> m_iList = null;

		public PushAdapter(Context context, ArrayList<PUSH_RECEIVE_MESSAGE_INFO> infos) {
			m_iContext = context;
			m_iList = new ArrayList<PUSH_RECEIVE_MESSAGE_INFO>();
			m_iList.addAll(infos);
		}

		/**
		 * Clears and refills the copy before notifying the list, so the rows reflect the list as
		 * passed at that moment.
		 */
		public void SetContent(ArrayList<PUSH_RECEIVE_MESSAGE_INFO> infos) {
			m_iList.clear();
			m_iList.addAll(infos);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return m_iList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_iList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a row once per recycled view and keeps its children in a ChildTag; on a 480
			// width the title is 344 wide, playback sits at x 376 and play at x 428, both 4 pixels
			// down.
			if (convertView == null) {
				BaseAbsoluteLayout iBaseLayout = new BaseAbsoluteLayout(m_iContext);

				ChildTag iChildTag = new ChildTag();
				iChildTag.m_iTitleView = iBaseLayout.AddTextViewToLayOut(m_iContext, iBaseLayout, "", m_iViewWidth
						- m_iHDistance * 4 - m_iImageWidth * 2, m_iTitleHeight, m_iHDistance, 0,
						1);
				iChildTag.m_iTitleView.setGravity(Gravity.CENTER_VERTICAL);
				iChildTag.m_iTitleView.setTextSize(GlobalUnit.m_SmallTextSize);
				iChildTag.m_iTitleView.setTextColor(Color.WHITE);
				iChildTag.m_iTitleView.setSingleLine();

				iChildTag.m_iSubTitleView = iBaseLayout.AddTextViewToLayOut(m_iContext, iBaseLayout, "", m_iViewWidth,
						m_iSubTitleHeight, m_iHDistance, m_iTitleHeight, 1);
				iChildTag.m_iSubTitleView.setGravity(Gravity.CENTER_VERTICAL);
				iChildTag.m_iSubTitleView.setTextSize(GlobalUnit.m_SmallerTextSize);
				iChildTag.m_iSubTitleView.setTextColor(Color.WHITE);
				iChildTag.m_iSubTitleView.setSingleLine();

				iChildTag.m_iPlaybackView = iBaseLayout.AddImageViewToLayOut(m_iContext, iBaseLayout,
						R.drawable.pushlist_playback, m_iImageWidth, m_iImageWidth, m_iViewWidth - m_iHDistance * 2
								- m_iImageWidth * 2, (m_iTitleHeight - m_iImageWidth) / 2,
						1);
				iChildTag.m_iPlaybackView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row position is read from the view id, which getView sets on every
						// bind, so a recycled icon reports its current row.
						int position = v.getId();
						PushListItemClick(1, position);
					}
				});

				iChildTag.m_iPlayView = iBaseLayout.AddImageViewToLayOut(m_iContext, iBaseLayout,
						R.drawable.pushlist_play, m_iImageWidth, m_iImageWidth, m_iViewWidth - m_iHDistance
								- m_iImageWidth, (m_iTitleHeight - m_iImageWidth) / 2,
						1);
				iChildTag.m_iPlayView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = v.getId();
						PushListItemClick(0, position);
					}
				});

				// A one-pixel white line across the full width on the row's last pixel, at the
				// title plus subtitle height minus one.
				iChildTag.m_iSlideView = iBaseLayout.AddImageViewToLayOut(m_iContext, iBaseLayout, 0,
						m_iViewWidth, 1, 0, m_iTitleHeight + m_iSubTitleHeight - 1, 1);
				iChildTag.m_iSlideView.setBackgroundColor(Color.WHITE);

				convertView = iBaseLayout;
				convertView.setTag(iChildTag);
			}

			ChildTag iChildTag = (ChildTag) convertView.getTag();
			// Reset on every bind, because a recycled row may still show the playback icon for an
			// earlier position.
			iChildTag.m_iPlaybackView.setVisibility(View.INVISIBLE);

			iChildTag.m_iPlaybackView.setId(position);
			iChildTag.m_iPlayView.setId(position);
			convertView.setId(position);
			// 根据消息内容显示
			PUSH_RECEIVE_MESSAGE_INFO iPushMsg = m_iList.get(position);

			if (iPushMsg != null) {
				String strAlarmString = "";
				// Ad rows show a fixed title and their ad text, then return before the last-row
				// and scroll reset steps below.
				if (iPushMsg.msgType == 3) {
					try {
						strAlarmString = new String(iPushMsg.advertMsg, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					iChildTag.m_iTitleView.setText("AD");
					iChildTag.m_iSubTitleView.setText(strAlarmString);
					return convertView;
				} else {
					try {
						strAlarmString = new String(iPushMsg.msg, "UTF-8").trim();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The title joins a label string, the server name and the one-based channel,
					// with middle ellipsis for long text.
					iChildTag.m_iTitleView.setText(m_iContext.getString(R.string.Configure_PTZ_Advanced_Preset_Name) + ":"
							+ iPushMsg.m_strServerName + "  CH:" + (iPushMsg.iChannel + 1));
					iChildTag.m_iTitleView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
					iChildTag.m_iSubTitleView.setText(GetDateTime(iPushMsg.time * 1000L) + strAlarmString);
					// Playback appears only for type 0, value 1 messages received locally more
					// than 300000 ms (five minutes) earlier; a newer one keeps the hidden state
					// set above.
					if ((iPushMsg.msgType == 0)
							&& (iPushMsg.msgValue == 1)) {
						if ((System.currentTimeMillis() - iPushMsg.localTime) > 5 * 60 * 1000) {
							iChildTag.m_iPlaybackView.setVisibility(View.VISIBLE);
						}
					} else {
						iChildTag.m_iPlaybackView.setVisibility(View.INVISIBLE);
					}
				}
			}
			// The adapter calls RemoveDone on the list once the last row is bound.
			if (getCount() - 1 == position) {
				m_iPushListView.RemoveDone();
			}
			// Resets any horizontal scroll left on a recycled row.
			convertView.scrollTo(0, 0);
			return convertView;
		}

		/**
		 * Holds a row's child views so recycled rows skip rebuilding them.
		 */
		private class ChildTag {
			// 标题
			public TextView m_iTitleView = null;

			// 详情
			public TextView m_iSubTitleView = null;

			// 回放按钮
			public ImageView m_iPlaybackView = null;

			// 播放按钮
			public ImageView m_iPlayView = null;

			// 下方白色分割线
			public ImageView m_iSlideView = null;
		}
	}

	/**
	 * Both overrides defer to the default listener behaviour.
	 */
	class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {

	}

	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore) {

	}

	@Override
	public void ScanResponse() {

	}

	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen) {
		
	}

	@Override
	public void ReplyChannelVideoIncode(byte[] pdata, int length, boolean bIsModify, boolean bIsSuccess,
			ServerBase iServerBase) {
	}

}
