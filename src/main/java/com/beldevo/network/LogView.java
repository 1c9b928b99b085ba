/*
 * Shows the entries of log.txt as a three-level drill-down: log types, then the channels or user
 * operations of one type, then the alarm times of one channel. initData reads the file, and
 * parseFileContent turns each line into a LogInformation in m_LogList. The click listeners then
 * filter that list into row maps, each shown through a LogItemAdaper. The three ListViews share
 * one rectangle below the title bar, and showType, showChannelOrOperation and showTime choose
 * which one is visible. strType and m_iSelectedIndex carry the current choice between levels, and
 * the back key or return button climbs one level at a time. Clicks on push messages open the live
 * or playback screen.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LogView extends  Activity implements PushMessageInterface{
	
	/**
	 * Base sizes for a 240x320 reference screen; initInterface scales them to the real screen.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	
	/**
	 * Pixel sizes scaled from the constants above, filled in by initInterface before any view is
	 * built.
	 */
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;
	
	private AbsoluteLayout layout = null;
	private TextView txtTitle = null;
	private TextView txtClear = null;
	
	/**
	 * The three lists sit at the same position; only the visible one can be seen.
	 */
	private ListView typeListView = null;
	private ListView channelListView = null;
	private ListView timeListView = null;
	
	//record log type( control ,sensor alarm)
	ArrayList<String> typeArray = new ArrayList<String>();  
	
	//record channel alarm log
	ArrayList<String> channelArray = new ArrayList<String>();  
	
	/**
	 * One record per parsed line, in file order; every list below is filtered from it.
	 */
	public ArrayList<LogInformation> m_LogList = new ArrayList<LogInformation>();
	
	/**
	 * Rows are added in typeArray order, and ItemClickListener maps a clicked row back to a type
	 * through typeArray by position.
	 */
	ArrayList<HashMap<String, Object>> myTypeList = new ArrayList<HashMap<String, Object>>();   
	/**
	 * Holds the adapter built most recently; it is replaced at each level.
	 */
	LogItemAdaper mSchedule = null;
	
	/**
	 * Reused for every type click and cleared each time, so it only holds rows for the current
	 * type.
	 */
	ArrayList<HashMap<String, Object>> myChannelList = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> myTimeList = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Type code picked in the type list, set by ItemClickListener; showChannelOrOperation and
	 * ChannelItemClickListener read it, so it must be set before either runs.
	 */
	String strType = null;
	
	/**
	 * Set once when leaving for Main, so repeated back presses start Main only once and onPause
	 * leaves the push layout shown.
	 */
	private boolean m_bIsReturnMainMethod = false;
	
	/**
	 * Position of the highlighted row in the visible list, or -1 for none; getView compares each
	 * row against it so recycled rows are painted correctly.
	 */
	private int m_iSelectedIndex = -1;
	
	private PushMessageView m_iPushMessageView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored app properties are loaded into GlobalUnit before initInterface reads screen
		// sizes and text sizes from it.
		GlobalUnit.HideStatusBar(this);
		SharedPreferences sp = this.getSharedPreferences("Insight",Context.MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);
		
		initInterface();
		
		// Without content authority no adapters are set, so the lists stay empty and addTitleArea
		// hides the clear button.
		if(GlobalUnit.m_bContentAuthority)
			initData();
		
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if(m_iPushMessageView != null)
		{
			// Registers this activity as the receiver of push callbacks such as MessageItemClick.
			m_iPushMessageView.SetInterface(this, (PushMessageInterface)this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current device is saved so onRestoreInstanceState can set it back when the activity
		// is recreated.
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		if( iDeviceItem != null )
			outState.putSerializable("deviceitem", iDeviceItem);
	}
	
	void initInterface()
	{
		// Multiplying before dividing keeps integer precision; for example, a 640-pixel-high
		// screen gives 30*640/320 = 60.
		iTitleHeight = TITLE_HEIGHT * GlobalUnit.m_iScreenHeight/320;
		iReturnButtonHeight = RETURN_BUTTON_HEIGHT * GlobalUnit.m_iScreenHeight/320;
		iReturnButtonWidth = RETURN_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth/ 240;
		iOperationBackHeight = OPERATION_BACK_HEIGHT * GlobalUnit.m_iScreenHeight/320;
		// Control buttons are square, with both sides taken from the width scale.
		iControlButtonHeight = iControlButtonWidth = CONTROL_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth / 240;
		
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);
		
		addTitleArea();
		addListViewArea();
	}
	
	void addTitleArea()
	{
		//title
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams( GlobalUnit.m_iScreenWidth,iTitleHeight,0,0 ));
		
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback, getString(R.string.log), Color.WHITE,
				GlobalUnit.m_BigTextSize, Gravity.CENTER, null, layoutTitle, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		// Both buttons keep a margin of (iTitleHeight - iReturnButtonHeight)/2 from the top and
		// from their outer edge; a 60 px title with 48 px buttons gives 6 px. The clear button's x
		// is the screen width minus the button width minus that margin.
		txtTitle.getPaint().setFakeBoldText(true);
		
		//return button
		GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.returns), Color.WHITE, 
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen, layoutTitle, 
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth, iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight )/2,
				(iTitleHeight - iReturnButtonHeight )/2));
		
		//clear
		txtClear = GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.clear), Color.WHITE, 
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, ClearClickListen, layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth, iReturnButtonHeight,
				GlobalUnit.m_iScreenWidth - iReturnButtonWidth - ( iTitleHeight - iReturnButtonHeight ) / 2,
				( iTitleHeight - iReturnButtonHeight )/2));
		
		if( !GlobalUnit.m_bContentAuthority )
			txtClear.setVisibility(View.INVISIBLE);
	}
	
	void addListViewArea()
	{
		typeListView = new ListView(this);
		typeListView.setBackgroundColor(Color.WHITE); 
		// A transparent cache hint stops the list from painting a solid colour behind its rows
		// while scrolling.
		typeListView.setCacheColorHint(0);
		typeListView.setDivider(new ColorDrawable(Color.GRAY));
		typeListView.setDividerHeight(1);
		// Fills the screen below the title bar; the other two lists use the same parameters.
		layout.addView(typeListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight , 0, iTitleHeight));
		
		
		channelListView = new ListView(this);
		channelListView.setBackgroundColor(Color.WHITE); 
		channelListView.setCacheColorHint(0);
		channelListView.setDivider(new ColorDrawable(Color.GRAY));
		channelListView.setDividerHeight(1);
		layout.addView(channelListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight , 0, iTitleHeight));
		
		timeListView  = new ListView(this);
		timeListView.setBackgroundColor(Color.WHITE); 
		timeListView.setCacheColorHint(0);
		timeListView.setDivider(new ColorDrawable(Color.GRAY));
		timeListView.setDividerHeight(1);
		layout.addView(timeListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight , 0, iTitleHeight));
	}

	void initData()
	{
		// Clearing first keeps repeated calls from duplicating types or rows.
		typeArray.clear();
		channelArray.clear();
		myTypeList.clear();
		// parseFileContent accepts a null result and leaves m_LogList empty.
		String strReturn = GlobalUnit.ReadFile(GlobalUnit.PATH + "/log.txt");
		parseFileContent(strReturn);
		
		// Collects the distinct type codes in first-seen order.
		for( int i = 0; i < m_LogList.size(); i++ )
		{
			if( !addArrayList(m_LogList.get(i).m_strInforType, typeArray))
				typeArray.add(m_LogList.get(i).m_strInforType);
		}
		
		// Codes 1 to 4 each get an icon and a label; any other code gets no row.
		for( int j = 0; j < typeArray.size(); j++ )
		{
			if( typeArray.get(j).equals("1"))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();                
				map.put("ItemImage", R.drawable.logitem);
				map.put("ItemName", getString(R.string.useroperation));
				myTypeList.add(map);                                           			
			}
			else if( typeArray.get(j).equals("4"))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();                
				map.put("ItemImage", R.drawable.motionalarm);
				map.put("ItemName", getString(R.string.motion));
				myTypeList.add(map);                                  
			}
			else if( typeArray.get(j).equals("3"))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();                
				map.put("ItemImage", R.drawable.sensoralarm);
				map.put("ItemName", getString(R.string.sensor));
				myTypeList.add(map);   		
			}
			else if( typeArray.get(j).equals("2"))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();                
				map.put("ItemImage", R.drawable.videolossalarm);
				map.put("ItemName", getString(R.string.videoloss));
				myTypeList.add(map);                         			
			}
		}		
		
		// Mode 0 draws an icon plus a name for each row.
		mSchedule = new LogItemAdaper(this,													
				myTypeList,0);
		
		typeListView.setAdapter(mSchedule);
		// Selection only highlights a row, while a click opens the next level.
		typeListView.setOnItemSelectedListener(new TypeItemSelectedListener());
		typeListView.setOnItemClickListener(new ItemClickListener());
		
		showType();
	}
	
	void parseFileContent(String strContent)
	{
		// Cleared first so the list reflects only this content.
		m_LogList.clear();
		if( strContent == null )
			return;
		
		// Each record is a CRLF-terminated line of the form type@information@time; "4@2@12:00\r\n"
		// yields type "4", information "2" and time "12:00". Any text after the last CRLF is not
		// read, and the loop stops at the first line that lacks an '@'.
		while( true )
		{
			int iIndex = strContent.indexOf("\r\n");
			if( iIndex == -1 )
				break;
			
			String strLogItem = strContent.substring(0, iIndex);			
			// Removes the consumed line and its two-character CRLF from the remaining text.
			strContent = strContent.substring(iIndex + 2, strContent.length());
			
			iIndex = strLogItem.indexOf("@");
			if( iIndex == -1 )
				break;
			
			String strinfortype = strLogItem.substring(0, iIndex);
			strLogItem = strLogItem.substring(iIndex + "@".length(),strLogItem.length());
			
			iIndex = strLogItem.indexOf("@");
			if( iIndex == -1 )
				break;
			
			String strinformation = strLogItem.substring(0, iIndex);
			// The time is everything after the second '@', so it may itself contain '@'; the
			// information field cannot.
			String strinfortime = strLogItem.substring(iIndex + "@".length(), strLogItem.length());
			
			LogInformation m_temp = new LogInformation();
			m_temp.m_strInforType = strinfortype;
			m_temp.m_strInforTime = strinfortime;
			m_temp.m_strInformation = strinformation;
			
			m_LogList.add(m_temp);
		}
	}
	
	/**
	 * Only tests, by equals, whether strSrc is already in the list, using a linear scan; callers
	 * add the value themselves when this returns false.
	 */
	boolean addArrayList(String strSrc, ArrayList<String> m_Array)
	{
		boolean bExit = false;
		for( int i = 0; i < m_Array.size(); i++ )
		{
			if( strSrc.equals(m_Array.get(i)))
			{
				bExit = true;
				break;
			}
		}
		return bExit;
	}
	
	/**
	 * Climbs one level: type list to Main, channel list to type list, time list to channel list.
	 * The flag makes Main start only once.
	 */
	void returnMain()
	{
		if( !m_bIsReturnMainMethod )
		{
			if( typeListView.getVisibility() == View.VISIBLE ) 
			{
				// Set before startActivity, so the onPause that follows leaves the push layout
				// alone.
				m_bIsReturnMainMethod = true;
				Intent intent = new Intent(LogView.this, Main.class);
				
				startActivity(intent);
				finish();
			}
			else if( channelListView.getVisibility() == View.VISIBLE )
			{
				// Reset because the index belonged to the list being left.
				m_iSelectedIndex = -1;
				showType();
			}
			else if( timeListView.getVisibility() == View.VISIBLE )
			{
				m_iSelectedIndex = -1;
				// The channel list keeps the adapter built on the earlier click, so it reappears
				// with the same rows.
				showChannelOrOperation();
			}
		}
	}
	
	void clearLog()
	{
		// Asks for confirmation first; only the positive button changes anything.
		new AlertDialog.Builder(this).setTitle(R.string.deletealllog)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{					
				try {
					// Opening the file with append set to false truncates it to zero length, and
					// closing it at once leaves it empty.
					FileWriter iWriter = new FileWriter(GlobalUnit.PATH + "/log.txt",false);
					iWriter.close();
					 
					// Only the type rows are cleared; once myTypeList is empty, showType hides the
					// clear button.
					myTypeList.clear();
					((BaseAdapter) typeListView.getAdapter()).notifyDataSetChanged();
					typeListView.invalidateViews();
					showType();
				} catch (IOException e) {
					// If the write fails, the screen is left unchanged.
					e.printStackTrace();
				}
			}
		})
		.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            // The negative button only dismisses the dialog.
            public void onClick(DialogInterface dialog, int whichButton) 
            {

            }
        })
		.show();
	}
	
	/**
	 * Shows the top level; the clear button appears only when there are type rows to clear.
	 */
	void showType()
	{
		txtTitle.setText(R.string.log);
		typeListView.setVisibility(View.VISIBLE);
		channelListView.setVisibility(View.INVISIBLE);
		timeListView.setVisibility(View.INVISIBLE);
		
		if( myTypeList.size() == 0 )
			txtClear.setVisibility(View.INVISIBLE);
		else
			txtClear.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Type "1" titles the list as user operations, and any other type as alarm channels; strType
	 * must already be non-null.
	 */
	void showChannelOrOperation()
	{
		if( strType.equals("1"))
			txtTitle.setText(R.string.useroperation);
		else
			txtTitle.setText(getString(R.string.alarmchannel));
		
		typeListView.setVisibility(View.INVISIBLE);
		channelListView.setVisibility(View.VISIBLE);
		timeListView.setVisibility(View.INVISIBLE);
		txtClear.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The last level; the clear button stays hidden below the top level.
	 */
	void showTime()
	{
		txtTitle.setText(getString(R.string.alarmtime));
		typeListView.setVisibility(View.INVISIBLE);
		channelListView.setVisibility(View.INVISIBLE);
		timeListView.setVisibility(View.VISIBLE);
		txtClear.setVisibility(View.INVISIBLE);
	}

	/**
	 * The return and clear buttons in the title bar call these listeners.
	 */
	private OnClickListener ReturnClickListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			returnMain();			
		}		
	};
	
	private OnClickListener ClearClickListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			clearLog();			
		}		
	};
	
	/**
	 * Only on-screen rows exist as children, and child i shows adapter position
	 * getFirstVisiblePosition()+i. With the first visible row at 3, position 5 lights child 2.
	 * Rows off screen get their colour later from getView through m_iSelectedIndex.
	 */
	class TypeItemSelectedListener implements OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			m_iSelectedIndex = position;
			for( int i = 0; i < typeListView.getChildCount(); i++ )
			{
				if( typeListView.getFirstVisiblePosition() + i == position )
				{
					typeListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 130, 14));
				}
				else
					typeListView.getChildAt(i).setBackgroundColor(0);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		
	}
	
	/**
	 * Same highlighting as for the type list, and it also prints the index to standard output.
	 */
	class ChannelItemSelectedListener implements OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			m_iSelectedIndex = position;
			System.out.println( "ChannelItemSelectedListener m_iSelectedIndex = " + m_iSelectedIndex);
			for( int i = 0; i < channelListView.getChildCount(); i++  )
			{
				if( channelListView.getFirstVisiblePosition() + i == position )
				{
					channelListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 130, 14));
				}
				else
					channelListView.getChildAt(i).setBackgroundColor(0);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		
	}
	
	/**
	 * Same highlighting, for the time list.
	 */
	class TimeItemSelectedListener implements OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			m_iSelectedIndex = position;
			System.out.println( "TimeItemSelectedListener m_iSelectedIndex = " + m_iSelectedIndex);
			for( int i = 0; i < timeListView.getChildCount(); i++  )
			{
				if( timeListView.getFirstVisiblePosition() + i == position )
				{
					timeListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 130, 14));
				}
				else
					timeListView.getChildAt(i).setBackgroundColor(0);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	/**
	 * Time rows are the last level, so a click only moves the highlight.
	 */
	class TimeItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			m_iSelectedIndex = position;
			for( int i = 0; i < timeListView.getChildCount(); i++  )
			{
				if( timeListView.getFirstVisiblePosition() + i == position )
				{
					timeListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 130, 14));
				}
				else
					timeListView.getChildAt(i).setBackgroundColor(0);
			}
		}
		
	}
	
	/**
	 * Highlights the clicked channel row. For alarm types it also builds the time list; for user
	 * operations (strType "1") nothing more happens.
	 */
	class ChannelItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int i = 0;
			m_iSelectedIndex = position;
			for( i = 0; i < channelListView.getChildCount(); i++  )
			{
				if( channelListView.getFirstVisiblePosition() + i == position )
				{
					channelListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 130, 14));
				}
				else
					channelListView.getChildAt(i).setBackgroundColor(0);
			}
			
			//alarm
			if( !strType.equals("1"))
			{
				// Reset so that no row in the new time list starts highlighted.
				m_iSelectedIndex = -1;
				myTimeList.clear();
				
				// Keeps entries whose type and information both match the chosen channel; with
				// entries 3@2@t1, 3@2@t2 and 3@5@t3, type "3" and channel "2" give rows t1 and t2.
				for( i = 0; i < m_LogList.size(); i++ )
				{
					if( m_LogList.get(i).m_strInforType.equals(strType) &&
							m_LogList.get(i).m_strInformation.equals(channelArray.get(position)))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();                
						map.put("ItemText", m_LogList.get(i).m_strInforTime);
		        		                 
						myTimeList.add(map);   		
					}
				}	
				
				// Mode 2 draws a single line of text per row.
				mSchedule = new LogItemAdaper(LogView.this,													
						myTimeList,2);
				
				timeListView.setAdapter(mSchedule);
				timeListView.setOnItemClickListener(new TimeItemClickListener());
				timeListView.setOnItemSelectedListener(new TimeItemSelectedListener());
				
				showTime();
			}
		}
	}
	/**
	 * Builds the second level for the clicked type; position indexes typeArray.
	 */
	class ItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			myChannelList.clear();
			
			strType = typeArray.get(position);
			
			m_iSelectedIndex = -1;
			
			// For user operations, each matching entry becomes one two-line row (information, then
			// the time label), drawn in mode 1.
			if( strType.equals("1"))
			{
				for( int i = 0; i < m_LogList.size(); i++ )
				{
					if( m_LogList.get(i).m_strInforType.equals("1"))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemInformation", m_LogList.get(i).m_strInformation);
						map.put("ItemTime", getString(R.string.time)+":"+m_LogList.get(i).m_strInforTime);
						myChannelList.add(map);
					}
				}
				
				mSchedule = new LogItemAdaper(LogView.this,													
						myChannelList,1);
			}
			else
			{
				// For alarm types, the distinct information values of that type become the channel
				// list, in first-seen order.
				channelArray.clear();
				
				for( int j = 0; j < m_LogList.size(); j++ )
				{
					if( m_LogList.get(j).m_strInforType.equals(strType) && 
							!addArrayList(m_LogList.get(j).m_strInformation, channelArray))
					{
						channelArray.add(m_LogList.get(j).m_strInformation);
					}
				}
				
				for( int j = 0; j < channelArray.size(); j++ )
				{
					HashMap<String, Object> map = new HashMap<String, Object>();                
					map.put("ItemText", getString(R.string.channel)+": "+channelArray.get(j));
	        		                 
					myChannelList.add(map);   		
				}
				
				mSchedule = new LogItemAdaper(LogView.this,													
						myChannelList,2);
			}
			
			// Listeners are attached again with each new adapter.
			channelListView.setAdapter(mSchedule);
			channelListView.setOnItemClickListener(new ChannelItemClickListener());
			channelListView.setOnItemSelectedListener(new ChannelItemSelectedListener());
			
			showChannelOrOperation();
		}	
	}
	
	//list adaper
	class LogItemAdaper extends BaseAdapter {
		/**
		 * Context used to create the row views.
		 */
		private Context m_iContext = null;
		private ArrayList<HashMap<String, Object>> m_iItemList = null;
		/**
		 * Chooses the row layout: 0 for an icon and name ("ItemImage", "ItemName"), 1 for two
		 * lines ("ItemInformation", "ItemTime"), 2 for one line ("ItemText"); the maps must carry
		 * the matching keys.
		 */
		private int iItemID = 0;

		public LogItemAdaper(Context context,
				ArrayList<HashMap<String, Object>> iList, int itemID) {
			m_iContext = context;
			m_iItemList = iList;
			iItemID = itemID;
		}

		public int getCount() {
			return m_iItemList.size();
		}

		public Object getItem(int position) {
			return m_iItemList.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		/**
		 * A new row is built with all five views and keeps them in its tag; each later call,
		 * including reuse, only fills and shows the views that the mode needs.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row width comes from the list's own layout params, which addListViewArea sets to
				// the screen width.
				int iViewWidth = parent.getLayoutParams().width;
				BaseAbsoluteLayout layout = new BaseAbsoluteLayout(m_iContext);
				layout.setBackgroundColor(Color.TRANSPARENT);

				// On a 480-wide screen the icon cell is 50 px and the margin is 10 px; the image
				// itself is 2/3 of the cell (33 px), offset by 1/6 of it (8 px).
				int iImageViewWidth = 25 * GlobalUnit.m_iScreenWidth/ 240;
				int iImageViewHeight = iImageViewWidth;
				int iHDistance = 5 * GlobalUnit.m_iScreenWidth / 240;

				PlaybackTag tag = new PlaybackTag();
				tag.imageView = layout.AddImageViewToLayOut(m_iContext, layout,
						0, iImageViewWidth * 2 / 3, iImageViewHeight * 2 / 3, 
						iImageViewWidth / 6, iImageViewWidth / 6, 1);
				tag.imageView.setScaleType(ScaleType.CENTER);

				// The name text fills the rest of the row to the right of the icon cell.
				tag.textView = layout.AddTextViewToLayOut(m_iContext, layout,
						"", iViewWidth - iImageViewWidth, iImageViewHeight,
						iImageViewWidth, 0, 1);
				
				tag.textView.setGravity(Gravity.CENTER_VERTICAL);
				tag.textView.setTextSize(GlobalUnit.m_SmallTextSize);
				tag.textView.setTextColor(Color.BLACK);
				
				// The title takes the top half of the row and the time takes the bottom half.
				tag.titleView = layout.AddTextViewToLayOut(m_iContext, layout,
						"", iViewWidth, iImageViewHeight / 2, iHDistance, 0, 1);
				tag.titleView.setGravity(Gravity.CENTER_VERTICAL);
				tag.titleView.setTextSize(GlobalUnit.m_SmallerTextSize);
				tag.titleView.setTextColor(Color.BLACK);

				tag.timeView = layout.AddTextViewToLayOut(m_iContext, layout,
						"", iViewWidth, iImageViewHeight / 2, iHDistance, 
						iImageViewHeight / 2, 1);
				tag.timeView.setGravity(Gravity.CENTER_VERTICAL);
				tag.timeView.setTextSize(GlobalUnit.m_SmallerTextSize * 5 / 6);
				tag.timeView.setTextColor(Color.BLACK);
				
				// The alarm text spans the full row height.
				tag.alarmView = layout.AddTextViewToLayOut(m_iContext, layout,
						"", iViewWidth, iImageViewHeight, iHDistance, 0, 1);
				tag.alarmView.setGravity(Gravity.CENTER_VERTICAL);
				tag.alarmView.setTextSize(GlobalUnit.m_SmallTextSize);
				tag.alarmView.setTextColor(Color.BLACK);

				convertView = layout;
				// The tag stores the views so a reused row needs no search.
				convertView.setTag(tag);
			}

			if (m_iItemList.size() >= position) {
				HashMap<String, Object> map = m_iItemList.get(position);
				if (map != null) 
				{
					PlaybackTag tag = (PlaybackTag) convertView.getTag();
					
					if (tag != null) 
					{
						// Everything is made visible first, because a recycled row may still have
						// views hidden by an earlier mode.
						tag.imageView.setVisibility(View.VISIBLE);
						tag.textView.setVisibility(View.VISIBLE);
						tag.titleView.setVisibility(View.VISIBLE);
						tag.timeView.setVisibility(View.VISIBLE);
						tag.alarmView.setVisibility(View.VISIBLE);
						
						if( iItemID == 0 )
						{
							// "ItemImage" must hold an Integer drawable resource for this cast to
							// succeed.
							tag.imageView.setImageResource((Integer) map.get("ItemImage"));
							tag.textView.setText((String) map.get("ItemName"));
							
							tag.titleView.setVisibility(View.INVISIBLE);
							tag.timeView.setVisibility(View.INVISIBLE);
							tag.alarmView.setVisibility(View.INVISIBLE);
						}
						else if( iItemID == 1 )
						{
							tag.titleView.setText((String) map.get("ItemInformation"));
							tag.timeView.setText((String) map.get("ItemTime"));
							
							tag.imageView.setVisibility(View.INVISIBLE);
							tag.textView.setVisibility(View.INVISIBLE);
							
							tag.alarmView.setVisibility(View.INVISIBLE);
						}
						else if( iItemID == 2 )
						{
							tag.alarmView.setText((String) map.get("ItemText"));
							
							tag.imageView.setVisibility(View.INVISIBLE);
							tag.textView.setVisibility(View.INVISIBLE);
							
							tag.titleView.setVisibility(View.INVISIBLE);
							tag.timeView.setVisibility(View.INVISIBLE);
						}
						
						// Reapplied on every call because a recycled view keeps its old
						// background.
						if( position == m_iSelectedIndex  )
							convertView.setBackgroundColor(Color.rgb(255, 130, 14));
						else
							convertView.setBackgroundColor(0);
					}
				}
			}

			return convertView;
		}

		/**
		 * Holds the views of one row, created once and reused.
		 */
		class PlaybackTag {
			public ImageView imageView = null;
			public TextView textView = null;
			public TextView titleView = null;
			public TextView timeView = null;
			public TextView alarmView = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is handled by returnMain and consumed; other keys get the default handling.
		boolean bKeyDone = false;
		if( keyCode == KeyEvent.KEYCODE_BACK)
		{
			returnMain();
			bKeyDone = true;
		}
		else
			bKeyDone = super.onKeyDown(keyCode, event);
		return bKeyDone;	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Device data is reloaded into GlobalUnit before the saved current device is set back.
		GlobalUnit.InitFavoriteNames(this);
		GlobalUnit.m_GlobalItem.ReadFavDevice();			
		GlobalUnit.m_GlobalItem.ReadDevice();
		
		if( savedInstanceState != null )
		{
			// Uses the key written by onSaveInstanceState; if nothing was saved this yields null,
			// which is passed on as is.
			DeviceItem m_DeviceItem = (DeviceItem)savedInstanceState.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(m_DeviceItem);
		}
	}
	
	/**
	 * Opens the live view for the given address and channel, then closes this screen.
	 */
	private void JumpToLive(String strAddress, int iChannel)
	{
		Intent intent = new Intent();
	  	intent.putExtra("Live_Boolean", true);
	  	intent.putExtra("Live_Address", strAddress);
	  	intent.putExtra("Live_Channel", iChannel);
	  	
	  	intent.setClass(this,LiveViewNew.class);
	  	startActivity(intent);
		finish();
	}
	
	/**
	 * Opens the playback list at the given time, then closes this screen.
	 */
	private void JumpToPlayback(String strAddress, int iChannel, long time)
	{
		Intent intent = new Intent();
	  	intent.putExtra("Playback_Boolean", true);
	  	intent.putExtra("Playback_Address", strAddress);
	  	intent.putExtra("Playback_Channel", iChannel);
	  	intent.putExtra("Playback_Time", time);
	  	
	  	intent.setClass(this,PlayBackListView.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Nothing is done on a login failure here.
	 */
	@Override
	public void MessageLoginFail() {
	}

	/**
	 * Type 0 opens live view and type 1 opens playback, with strProviderSN passed as the address;
	 * other types, the local address and the username are ignored.
	 */
	@Override
	public void MessageItemClick(int iType, String strProviderSN,
			String strLocalAddress, String strUsername, int iChannel, long time) {
		if(iType == 0)
		{
			JumpToLive(strProviderSN, iChannel);
		}
		else if(iType == 1)
		{
			JumpToPlayback(strProviderSN, iChannel, time);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Shows the push layout again whenever this screen comes back to the front.
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.ShowLayout();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the push layout while paused, except when leaving for Main through returnMain.
		if(!m_bIsReturnMainMethod)
		{
			if(m_iPushMessageView != null)
			{
				m_iPushMessageView.HideLayout();
			}
		}
	}
}
