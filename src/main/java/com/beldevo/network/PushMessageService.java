/*
 * Runs as a background Android service that keeps a push-server connection cycling and turns each
 * pushed message into either an in-app broadcast or a status-bar notification. onCreate computes
 * the device identifier, builds the MQTTConnection with this service (an MqttInterface) passed in,
 * then starts a timer that alternates connecting and disconnecting. Incoming messages reach
 * PublishArrived, which checks whether the app's task is running and picks a broadcast or
 * ShowNotification. The identifier comes either from a UUID kept in a private file or from the
 * platform's Android ID.
 */
package com.beldevo.network;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.beltalia.network.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class PushMessageService extends Service implements MqttInterface {
	public static final String TAG = "DemoPushService";

	private static final String INSTALLATION = "INSTALLATION";
	static private final String PACKAGE_NAME_STRING = "com.beltalia.network";
	private Context m_Context = this;
	private NotificationManager manager = null;
	public static final int NOTIFICATION_ALARM	= 1;
	public static final int NOTIFICATION_ADVERT	= 2;
	/**
	 * Decides what the next timer tick does; it flips on every tick whatever the outcome of the
	 * call.
	 */
	private boolean m_bConnected = false;
	/**
	 * Static so other classes can read it without a service reference; null until onCreate has
	 * run.
	 */
	public static String m_strSingleID = null;

	@Override
	public void onCreate ()
	{
		super.onCreate();

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("PushMessageService onCreate-----------------"); 
		// The identifier is set before the connection object is built and before the first timer
		// tick.
		m_strSingleID = GetSingleID();
		m_iMqttConnection = new MQTTConnection(this);
		StartConnect();
	}

	@Override
	public void onDestroy ()
	{
		// Cancelling stops the timer thread, so no connect or disconnect runs after the service is
		// gone.
		if (m_iTimer != null)
		{
			m_iTimer.cancel();
			m_iTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private MQTTConnection m_iMqttConnection = null;
	private void ConnectPushServer()
	{
		if (m_iMqttConnection != null)
		{
			m_iMqttConnection.ConnectServer();
		}
	}

	private void DisConnectPushServer()
	{
		if (m_iMqttConnection != null)
		{
			m_iMqttConnection.DisConnectServer();
		}
	}

	Timer m_iTimer = null;
	TimerTask m_iTimerTask = null;
	private void StartConnect()
	{
		// With delay 0 and period 15000 ms, the first tick connects at 0 s, the second disconnects
		// at 15 s, the third connects again at 30 s.
		m_iTimerTask = new TimerTask()
		{
			@Override
			public void run() {
				if (!m_bConnected)
				{
					ConnectPushServer();
				}else
				{
					DisConnectPushServer();
				}
				m_bConnected = !m_bConnected;
			}
		};
		m_iTimer = new Timer();
		m_iTimer.schedule(m_iTimerTask, 0, 1000*15);
	}

	Handler handler = new Handler()
	{
		public void handleMessage (Message msg)   
		{
			Toast.makeText(PushMessageService.this, msg.what==0?"连接PNTS服务器失败":"连接PNTS服务器成功", 0).show();
		}
	};

	/**
	 * START_STICKY asks the system to recreate the service after it is killed; the intent itself
	 * is ignored.
	 */
	public int onStartCommand (Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	public void ShowNotification(PUSH_RECEIVE_MESSAGE_INFO iPushInfo){
		if (iPushInfo == null)
		{
			return;
		}
		try {
			String strMAC = new String(iPushInfo.mac,"UTF-8").toUpperCase().trim();
			// Stored channel state is 1-based, so iChannel 0 checks channel 1; if the MAC bytes
			// cannot be decoded the check is skipped and the notification is still shown.
			if (!GlobalUnit.m_GlobalItem.GetPushChannelState(GlobalUnit.GetMacFormat(strMAC), iPushInfo.iChannel+1))
			{
				// 通道消息推送为关闭状态，直接返回不处理
				return;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Intent i = new Intent(m_Context,SuperCamLogin.class);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// Type 3 is shown as an advert under its own notification id; every other type is treated
		// as an alarm.
		if (iPushInfo.msgType == 3)
		{
			String strMessage = "";
			try {
				strMessage = new String(iPushInfo.advertMsg,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			i.putExtra("Live_Boolean", false);
			i.putExtra("tttt", true);

			// The request code equals the notification id, and FLAG_UPDATE_CURRENT writes the new
			// extras into any pending intent already held for that code.
			PendingIntent pd = PendingIntent.getActivity(m_Context, NOTIFICATION_ADVERT, i, PendingIntent.FLAG_UPDATE_CURRENT);
			manager.cancel(NOTIFICATION_ADVERT);

			Notification notification = new Notification(R.drawable.icon58, "AD", System.currentTimeMillis());
			notification.setLatestEventInfo(m_Context, "AD", strMessage, pd);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;

			manager.notify(NOTIFICATION_ADVERT, notification);
		}else
		{
			try 
			{
				i.putExtra("Live_Boolean", true);
				// Only type 0 with value 0, 1 or 2 carries a channel; other alarms open the live
				// view without one.
				if (iPushInfo.msgType==0 && (iPushInfo.msgValue==1 || iPushInfo.msgValue == 2
						|| iPushInfo.msgValue == 0))
				{
					i.putExtra("Live_Channel",iPushInfo.iChannel+1);
				}

				String strMAC = new String(iPushInfo.mac,"UTF-8").toUpperCase().trim();
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItemFromMac(GlobalUnit.GetMacFormat(strMAC));
				// An unknown MAC leaves out the address, user name and serial extras.
				if (iDeviceItem != null)
				{
					i.putExtra("Live_Address",iDeviceItem.m_strServerAddress);
					i.putExtra("Live_Username",iDeviceItem.m_strUserName);
					i.putExtra("Live_SN",iDeviceItem.m_strLocalAddress);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			PendingIntent pd = PendingIntent.getActivity(m_Context, NOTIFICATION_ALARM, i, PendingIntent.FLAG_UPDATE_CURRENT);

			// The push time is in seconds; 60 becomes 60000 ms.
			Date date = new Date(iPushInfo.time*1000L);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar.MONTH is zero-based, hence the +1 below: January is 0 and prints as "01".
			short year = (short)cal.get(Calendar.YEAR);
			// The alarm's date and time, then the message bytes as sent.
			String strAlarmString = year + "/" + String.format("%02d/%02d %02d:%02d:%02d ", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			try {
				strAlarmString += new String(iPushInfo.msg,"UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Each kind uses one fixed id, so the newest alarm replaces the previous one.
			manager.cancel(NOTIFICATION_ALARM);

			Notification notification = new Notification(R.drawable.icon58, getString(R.string.alarm), System.currentTimeMillis());
			notification.setLatestEventInfo(m_Context, getString(R.string.alarm), strAlarmString, pd);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;

			manager.notify(NOTIFICATION_ALARM, notification);
		}
	}


	@Override
	public void PublishArrived(PUSH_RECEIVE_MESSAGE_INFO iPushMsg) {
		if (iPushMsg == null)
		{
			return;
		}
		if (isTopActivity(this, PACKAGE_NAME_STRING))
		{
			Intent i = new Intent();
			i.setAction("com.beltalia.network.push.message");
			// Limiting the broadcast to this package keeps other apps from receiving the message.
			i.setPackage(getPackageName());

			// This overload only compiles because the message type is Serializable or Parcelable.
			i.putExtra("Receiver_Byte", iPushMsg);
			sendBroadcast(i);
		}else
		{
			ShowNotification(iPushMsg);
		}

	}

	@Override
	public void ConnectState(boolean bSucc) {	
	}

	/**
	 * Looks at up to 100 running tasks and returns true if any of them has both its top and base
	 * activity in the package, not only the frontmost task.
	 */
	private boolean isTopActivity(Context context, String packageName) {        
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
			if((taskInfo.topActivity.getPackageName().equals(packageName)) 
					&& taskInfo.baseActivity.getPackageName().equals(packageName)){
				return true;
			}
		}
		return false;
	}

	public String GetSingleID()
	{
		String bReturn = "";
		// Phones reporting a version starting with "2.2" use the stored UUID; all others use the
		// Android ID.
		if (GlobalUnit.m_strPhoneVersion.startsWith("2.2"))
		{
			bReturn = GetUUID();
		}else
		{
			bReturn =  Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return bReturn;
	}

	public String GetUUID()
	{
		String mFileName = INSTALLATION;
		String mDeviceID = "";
		File installation = new File(getFilesDir(), mFileName);
		// The file is written once in the app's private files directory, so later calls return the
		// same value.
		if (!installation.exists())
			WriteInstallationFile(installation);
		mDeviceID = ReadInstallationFile(installation);
		// A UUID string is 36 characters in 8-4-4-4-12 form; the first 16 keep 8 hex digits, a
		// hyphen, 4 hex digits, a hyphen and 2 hex digits.
		if (mDeviceID.length() > 16)
		{
			mDeviceID = mDeviceID.substring(0, 16);
		}
		return mDeviceID;
	}

	public void WriteInstallationFile(File installation) 
	{
		try 
		{
			// If writing fails no file exists, the read then throws, and the identifier ends up
			// empty.
			FileOutputStream out = new FileOutputStream(installation);
			String id = UUID.randomUUID().toString();
			out.write(id.getBytes());
			out.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String ReadInstallationFile(File installation)  {
		String s = "";
		try 
		{
			RandomAccessFile f = new RandomAccessFile(installation, "r");
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			f.close();
			s = new String(bytes);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}

		return s;
	}
}
