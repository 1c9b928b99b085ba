package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.beltalia.network.R;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UICheckBox;
import java.util.ArrayList;

public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface,
																								PushMessageInterface
{

	private int iControlWidth = 0;
	private int iTextViewWidth = 0;
	private int iTextViewHeight = 0;
	private int iHDistance;
	
	private boolean m_bIsReturnMainMethod = false;
	
	private AbsoluteLayout layout = null;
	private ListView m_pChannelView = null;
	private UICheckBox[] m_iManaulAlarmBox = null;
	
	private boolean m_bClickApprise = false;
	
	private PushMessageView m_iPushMessageView = null;
	
	private DeviceItem m_DeviceItem = null;
	
	public void ScanResponse()
	{
	}
	
	public void MessageLoginFail()
	{
	}

	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen)
	{
	}
	
	public void ReplyChannelVideoIncode(byte[] pdata, int length, boolean bIsModify,
			boolean bIsSuccess, ServerBase iServerBase)
	{
		
	}
	
	public void onAudioDataHeader(int iChannel, int iEncode){}
	public void onAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, long lRelativeTime){}
	
	void Login(final String strServerName,
			        final String strServerAddress,
			        final String localAddress,
			        final String strName,
			        final String strPassword,
			        final int iDeviceType,
			        final int iServerType,
			        final int iDataPort)
	{
		// Building a Login runs on a worker thread so it stays off the UI thread. This activity is
		// the callback target.
		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				Login mLogin = new Login(InformationView.this, null, strServerName, strServerAddress, localAddress, 
						strName, strPassword, false, 2, iDeviceType, iServerType, iDataPort);
				GlobalUnit.m_GlobalItem.addLoginItem(mLogin);
			}
		};
		thread.start();
	}
	
	// Compares "major.minor" (or plain number) version strings; true if the new one is higher
	boolean CheckUpdate(String strNewVersion, String strOldVersion)
	{
		boolean bHaveNew = false;
		int count = 0;
		count = strNewVersion.indexOf(".");
		int count1 = strOldVersion.indexOf(".");
		// Both strings must have a dot, or both must have none. When one has a dot and the other
		// doesn't, the result is false, meaning no update is reported. Only the first dot splits
		// the string, so "1.2.3" puts "2.3" on the right and parseInt throws
		// NumberFormatException. Null inputs throw NullPointerException.
		if((count != -1) && (count1 != -1))
		{
			String strNewLeft = strNewVersion.substring(0, count);
			String strNewRight = strNewVersion.substring(count + 1);
			int iNew_Left = Integer.parseInt(strNewLeft);
			int iNew_Right = Integer.parseInt(strNewRight);
			
			String strOldLeft = strOldVersion.substring(0, count1);
			String strOldRight = strOldVersion.substring(count1 + 1);
			int iOld_Left = Integer.parseInt(strOldLeft);
			int iOld_Right = Integer.parseInt(strOldRight);
			
			// The right part is compared as a whole integer, not digit by digit. So "1.10" is
			// newer than "1.9", because 10 > 9.
			if((iNew_Left > iOld_Left) || ((iNew_Left == iOld_Left) && (iNew_Right > iOld_Right)))
			{
				bHaveNew = true;
			}
		}
		else if((count == -1) && (count1 == -1))
		{
			int iNewVersion = Integer.parseInt(strNewVersion);

			int iOldVersion = Integer.parseInt(strOldVersion);
			if(iNewVersion > iOldVersion)
			{
				bHaveNew = true;
			}
		}
		return bHaveNew;
	}
	
	private void JumpToLive(String strAddress, int iChannel)
	{
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		// Close this screen after handing the address and channel to the live view, so Back
		// doesn't return here.
		finish();
	}
	
	private void JumpToPlayback(String strAddress, int iChannel, long time)
	{
		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		// Same as the live jump, with the playback time passed as well.
		finish();
	}
	
	public void MessageItemClick(int iType, String strProviderSN, String strLocalAddress, 
			String strUsername, int iChannel, long time)
	{
		// Type 0 opens live view and type 1 opens playback. Any other type is ignored. The
		// provider serial number is what gets passed on as the address.
		if(iType == 0)
		{
			JumpToLive(strProviderSN, iChannel);
		}
		else if(iType == 1)
		{
			JumpToPlayback(strProviderSN, iChannel, time);
		}
	}
	
	
	class InformationStateItem
	{
		public String username = "";
	}
	class InformationItem{
		public String name = "";
		public String content = "";
		public String channelStatus = "";
		public String motionStatus = "";
		public String recordStatus = "";
	};
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.ShowLayout();
		}
		
		// Reset on every return to the foreground, so a click can be handled again.
		m_bClickApprise = false;
	}
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The push message layout is left visible while m_bIsReturnMainMethod is set; otherwise it
		// is hidden when the activity leaves the foreground.
		if(m_bIsReturnMainMethod == false)
		{
			if(m_iPushMessageView != null)
			{
				m_iPushMessageView.HideLayout();
			}
		}
	}
	
	private void SendManaulAlarm(boolean bOpen)
	{
		// Nothing is sent when no device is bound or the device has no server client.
		// m_iManaulAlarmBox must be non-null whenever m_DeviceItem is set.
		if(m_DeviceItem != null)
		{
			// Bit mask of the checked alarm channels
			long lChannel = 0;
			for(int i = 0; i < m_iManaulAlarmBox.length; i++)
			{
				if(m_iManaulAlarmBox[i].GetCheckState())
				{
					// Bit i is set for checkbox i. The shift is done on int, so it only covers
					// boxes 0 to 31; for i of 32 or more Java masks the shift count, so bit i mod
					// 32 is set instead of bit i, before widening to long.
					lChannel |= (1 << i);
				}
			}
			
			ServerBase iServerClient = m_DeviceItem.m_ServerClient;
			if(iServerClient != null)
			{
				// The command is 531 to turn the manual alarm on and 532 to turn it off, applied
				// to the channels in the mask.
				iServerClient.SendManaulAlarmCommand((bOpen == true) ? 531 : 532, lChannel);
			}
		}
	}
	
	private class ChannelAdapter extends BaseAdapter
	{
		private Context  m_Context = null;
		private ArrayList<NET_CHANNEL_STATUS> m_iChlStatus = null;
		private int iTextViewWidth = 0;
		public ChannelAdapter(Context context, ArrayList<NET_CHANNEL_STATUS> iChlStatus)
		{
			m_Context = context;
			// The list is copied, so changes to the caller's list after construction don't show
			// here until a new adapter is made.
			m_iChlStatus = new ArrayList<NET_CHANNEL_STATUS>();
			m_iChlStatus.addAll(iChlStatus);
			// The channel table has four equal columns: name, online, motion and record. Each
			// column takes a quarter of the control width, and the width is read once when the
			// adapter is built.
			iTextViewWidth = iControlWidth / 4;
		}
		
		@Override
		public int getCount()
		{
			return m_iChlStatus.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_iChlStatus.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Child views are built once per recycled row and kept in the tag. Later binds only
			// change the text.
			if(convertView == null)
			{
				AbsoluteLayout iLayout = new AbsoluteLayout(m_Context);
				ChannelTag tag = new ChannelTag();
				
				tag.m_pNameView = new TextView(m_Context);
				tag.m_pNameView.setGravity(Gravity.CENTER);
				tag.m_pNameView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iTextViewWidth, iTextViewHeight, 0, 0));
				tag.m_pNameView.setTextColor(Color.BLACK);
				tag.m_pNameView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pNameView.setSingleLine();
				tag.m_pNameView.setEllipsize(TruncateAt.valueOf("END"));
				iLayout.addView(tag.m_pNameView);
				
				tag.m_pChannelView = new TextView(m_Context);
				tag.m_pChannelView.setGravity(Gravity.CENTER);
				tag.m_pChannelView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iTextViewWidth, iTextViewHeight, iTextViewWidth, 0));
				tag.m_pChannelView.setTextColor(Color.BLACK);
				tag.m_pChannelView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pChannelView.setSingleLine();
				tag.m_pChannelView.setEllipsize(TruncateAt.valueOf("END"));
				iLayout.addView(tag.m_pChannelView);
				
				tag.m_pMotionView = new TextView(m_Context);
				tag.m_pMotionView.setGravity(Gravity.CENTER);
				tag.m_pMotionView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iTextViewWidth, iTextViewHeight, iTextViewWidth * 2, 0));
				tag.m_pMotionView.setTextColor(Color.BLACK);
				tag.m_pMotionView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pMotionView.setSingleLine();
				tag.m_pMotionView.setEllipsize(TruncateAt.valueOf("END"));
				iLayout.addView(tag.m_pMotionView);
				
				tag.m_pRecordView = new TextView(m_Context);
				tag.m_pRecordView.setGravity(Gravity.CENTER);
				tag.m_pRecordView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iTextViewWidth, iTextViewHeight, iTextViewWidth * 3, 0));
				tag.m_pRecordView.setTextColor(Color.BLACK);
				tag.m_pRecordView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pRecordView.setSingleLine();
				tag.m_pRecordView.setEllipsize(TruncateAt.valueOf("END"));
				iLayout.addView(tag.m_pRecordView);
				
				convertView = iLayout;
				convertView.setTag(tag);
			}
			
			ChannelTag tag = (ChannelTag)convertView.getTag();
			
			NET_CHANNEL_STATUS iChlStatus = m_iChlStatus.get(position);
			tag.m_pNameView.setText(iChlStatus.name);
			tag.m_pChannelView.setText(iChlStatus.online);
			tag.m_pMotionView.setText(iChlStatus.motionStatus);
			tag.m_pRecordView.setText(iChlStatus.recStatus);
			
			return convertView;
		}
		
		class ChannelTag
		{
			public TextView m_pNameView = null;
			public TextView m_pChannelView = null;
			public TextView m_pMotionView = null;
			public TextView m_pRecordView = null;
		}
	}
	
	private class InfoAdapter extends BaseAdapter
	{

		private ArrayList<InformationItem> m_iInfomationItem = null;
		private boolean m_bAboutView = false;
		private Context m_Context = null;
		private int iImageWidth = 10;
		private int iImageHeight = 12;
		public InfoAdapter(Context context, ArrayList<InformationItem> items, boolean bAbout)
		{
			m_Context = context;
			m_iInfomationItem = items;
			m_bAboutView = bAbout;
			// Sizes are designed for a 240x320 screen and scaled proportionally. For example, on a
			// 480x800 screen the arrow becomes 10*480/240 = 20 wide and 12*800/320 = 30 high.
			// Integer division happens after the multiply, so the result rounds down.
			iImageWidth = iImageWidth * GlobalUnit.m_iScreenWidth / 240;
			iImageHeight = iImageHeight * GlobalUnit.m_iScreenHeight / 320;
		}
		
		@Override
		public int getCount()
		{
			return m_iInfomationItem.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_iInfomationItem.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				AbsoluteLayout layout = new AbsoluteLayout(m_Context);
				InfoTag tag = new InfoTag();
				tag.m_pNameView = new TextView(m_Context);
				tag.m_pNameView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						                           iTextViewWidth, iTextViewHeight, 0, 0));
				tag.m_pNameView.setGravity(Gravity.CENTER_VERTICAL);
				tag.m_pNameView.setTextColor(Color.BLACK);
				tag.m_pNameView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pNameView.setPadding(iHDistance, 0, 0, 0);
				tag.m_pNameView.setSingleLine();
				tag.m_pNameView.setEllipsize(TruncateAt.valueOf("END"));
				layout.addView(tag.m_pNameView);
				
				tag.m_pContentView = new TextView(m_Context);
				tag.m_pContentView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						         iControlWidth - iTextViewWidth, iTextViewHeight, iTextViewWidth, 0));
				tag.m_pContentView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				tag.m_pContentView.setTextColor(Color.rgb(72, 86, 176));
				tag.m_pContentView.setTextSize(GlobalUnit.m_NomalTextSize);
				tag.m_pContentView.setPadding(0, 0, iHDistance, 0);
				tag.m_pContentView.setSingleLine();
				tag.m_pContentView.setEllipsize(TruncateAt.valueOf("END"));
				layout.addView(tag.m_pContentView);
				
				tag.m_pOpenView = new ImageView(m_Context);
				tag.m_pOpenView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						                     iImageWidth, iImageHeight, iControlWidth - iImageWidth * 2,
						                                               (iTextViewHeight - iImageHeight) / 2));
				tag.m_pOpenView.setBackgroundResource(R.drawable.about_open);
				layout.addView(tag.m_pOpenView);
				
				tag.m_pUpdateView = new ImageView(m_Context);
				tag.m_pUpdateView.setLayoutParams(new AbsoluteLayout.LayoutParams(
	                     iImageWidth * 3, iImageHeight, iTextViewWidth + (iControlWidth - iTextViewWidth) / 2,
	                                               (iTextViewHeight - iImageHeight) / 2));
				tag.m_pUpdateView.setBackgroundResource(R.drawable.update);
				layout.addView(tag.m_pUpdateView);
				
				convertView = layout;
				convertView.setTag(tag);
			}
			
			InfoTag tag = (InfoTag)convertView.getTag();
			InformationItem item = m_iInfomationItem.get(position);
			
			// Hide the badge first on every bind. This keeps a recycled row from showing it on a
			// row that has no newer version.
			tag.m_pUpdateView.setVisibility(View.INVISIBLE);
			
			if(m_bAboutView)
			{
				// In the about view, only the last row shows text and can show the update badge;
				// every other row shows the open arrow instead. Visibility is set in both branches
				// because rows are recycled through convertView and would otherwise keep the state
				// of an earlier position.
				if(position == m_iInfomationItem.size() - 1)
				{
					tag.m_pOpenView.setVisibility(View.INVISIBLE);
					tag.m_pContentView.setVisibility(View.VISIBLE);
					
					if(CheckUpdate(GlobalUnit.m_strNewVersionName, GlobalUnit.m_strVersionName))
					{
						tag.m_pUpdateView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					tag.m_pOpenView.setVisibility(View.VISIBLE);
					tag.m_pContentView.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				tag.m_pOpenView.setVisibility(View.INVISIBLE);
				tag.m_pContentView.setVisibility(View.VISIBLE);
			}
			
			// trim throws if name or content is null. The fields start as "", so they stay
			// non-null unless something assigns null to them.
			tag.m_pNameView.setText(item.name.trim());
			tag.m_pContentView.setText(item.content.trim());
			
			return convertView;
		}
		
		class InfoTag{
			public TextView m_pNameView = null;
			public TextView m_pContentView = null;
			public ImageView m_pOpenView = null;
			public ImageView m_pUpdateView = null;
		}
	}
	
}
