/*
 * Routes broadcasts to the two listeners given at construction. A close-system-dialogs broadcast
 * whose reason is homekey or recentapps calls HomeKeyClick. The push message action hands the
 * PUSH_RECEIVE_MESSAGE_INFO from the Receiver_Byte extra to PushReceiveMessage, and the login
 * action calls PushDeviceMessage. With the no-argument constructor, both listeners are null and
 * every broadcast is ignored.
 */
package com.beldevo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver
{
	//定义系统消息对话框如下常量
	private final String SYSTEM_DIALOG_REASON_KEY           = "reason";							//接收系统消息内容的键
	private final String SYSTEM_DIALOG_REASON_RECENT_APPS   = "recentapps";						//多任务的键
	private final String SYSTEM_DIALOG_REASON_HOME_KEY      = "homekey";							//程序运行后台的键
	
	//广播的Action
	public static final String PUSH_MESSAGE_ACTION_STRING   = "com.beltalia.network.push.message";						//广播的Action
	public static final String PUSH_MESSAGE_LOGIN_STRING    = "com.beltalia.network.push.login";						//广播的Action
	
	private HomeKeyListener m_iHomeKeyListener              = null;							//处理home键的事件
	private PushMessageListener m_iPushMessageListener    = null;							//广播的接收器
	///////////////////////////////////////////////////////////////////////////////////
	public PushMessageReceiver()
	{
		super();
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	public PushMessageReceiver(HomeKeyListener iHomeKeyListener, PushMessageListener iPushMessageListener)
	{
		m_iHomeKeyListener = iHomeKeyListener;
		m_iPushMessageListener = iPushMessageListener;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String strAction = intent.getAction();
		// Close-dialog broadcasts never reach the push listener, even when no home-key listener is
		// set.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(strAction))
		{
			String strReason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if ((SYSTEM_DIALOG_REASON_HOME_KEY.equals(strReason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(strReason)) && m_iHomeKeyListener != null)
			{
				m_iHomeKeyListener.HomeKeyClick();
			}
		}
		else if (m_iPushMessageListener != null)
		{
			if (PUSH_MESSAGE_ACTION_STRING.equals(strAction))
			{
				// The extra must hold a PUSH_RECEIVE_MESSAGE_INFO or the cast throws
				// ClassCastException; a missing extra passes null to the listener.
				m_iPushMessageListener.PushReceiveMessage((PUSH_RECEIVE_MESSAGE_INFO) intent.getSerializableExtra("Receiver_Byte"));
			}
			else if (PUSH_MESSAGE_LOGIN_STRING.equals(strAction))
			{
				m_iPushMessageListener.PushDeviceMessage();
			}
		}
	}
}
