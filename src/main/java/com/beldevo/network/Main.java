/*
 * Main menu activity that shows a three-column grid of nine entries, each of which opens another
 * screen, overlays help or logs the user off. onCreate loads shared settings and the current
 * device into GlobalUnit, restoring the device from the saved bundle after recreation, then builds
 * the grid, starts client-update setup and attaches the push-message view to this activity.
 * m_bSelectLogoff is shared by the menu actions, onPause and selectLogoff: it is set when the
 * activity leaves for another screen so the push layout stays shown, and once set it keeps the
 * logoff sequence from running again. The back key hides the help overlay or launches the home
 * screen instead of finishing. A rating prompt keeps its state in appraise.txt and appears as a
 * popup at the bottom of the screen.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.Downloader;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.StoragePath;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Main extends Activity implements PushMessageInterface 
{	
	/**
	 * Name of the private app file used by the crash handler installed in registerErrorLog and by
	 * showLastError.
	 */
	private static final String LOG_PATH = "error_log";      
	
	final int TITLE_HEIGHT = 30;
	final int EACH_GRID_HEIGHT = 81;
	
	/**
	 * Activity resolved for the HOME category in onCreate; the back key launches it so the app
	 * goes to the background while this menu stays alive.
	 */
	private ResolveInfo homeInfo;
	
	private AbsoluteLayout layout;
	
	/**
	 * Menu entries in display order; each map holds an ItemImage drawable id and an ItemText
	 * label, and a position in this list is the index ItemClickListener switches on.
	 */
	private ArrayList<HashMap<String, Object>> lstImageItem = null;
	private SimpleAdapter saImageItems = null;
	
	private DeviceItem m_DeviceItem = null;
	private HelpView m_HelpView = null;
	private PopupWindow m_iAppraiseDialog = null;
	private PushMessageView m_iPushMessageView = null;
	/**
	 * True once the activity is leaving for another screen; onPause then keeps the push layout,
	 * and selectLogoff does nothing.
	 */
	private boolean m_bSelectLogoff = false;
	
	GridView gridview = null;
	/**
	 * Set in SetupLayout before GridAdapter is built, because the adapter's constructor derives
	 * the icon size from it.
	 */
	int iGridViewHeight = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		GlobalUnit.HideStatusBar(this);

		// App-wide settings are loaded into GlobalUnit before any layout code reads them.
		SharedPreferences sp = getSharedPreferences("Insight", 0);
		GlobalUnit.GetAppProperties(sp);
		
		SharedPreferences saveCodeStreamStatus = 
				getSharedPreferences(getResources().getString(R.string.app_name), 0);
		// A stored CodeStreamType of 1 selects the main stream; 0, a missing key or any other
		// value leaves it off.
		int iCodeStreamType = saveCodeStreamStatus.getInt("CodeStreamType", 0);
		GlobalUnit.m_bMainCodeStream = (iCodeStreamType == 1) ? true : false;
		
		// A non-null bundle means the activity is being recreated, so device lists and favourite
		// names are read again and the device saved by onSaveInstanceState is made current again.
		if (savedInstanceState != null) 
		{
			GlobalUnit.InitFavoriteNames(this);
			GlobalUnit.m_GlobalItem.ReadDevice();
			GlobalUnit.m_GlobalItem.ReadFavDevice();
			this.m_DeviceItem = (DeviceItem) savedInstanceState.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(this.m_DeviceItem);
		}
		else 
		{
			this.m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}
		// m_DeviceItem must already be set here, because SetupLayout decides content authority
		// from its login state.
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);

		SetupLayout();

		PackageManager pm = getPackageManager();
		homeInfo = pm.resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		
		StoragePath.InitConfigureData();
		
		// Initial runs only while the update client reports it is not initialised, using a
		// generated app id, the device's ANDROID_ID and the version name.
		ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
		if(!iClientUpdate.GetInitState())
		{
			String strTitle = getString(R.string.app_name);
			String strAppId = iClientUpdate.GenAppId(strTitle, 0);					

			String android_id = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
			
			iClientUpdate.Initial(android_id, strAppId, GlobalUnit.m_strVersionName);
		}
		
		// The check result arrives through the callback; a return code of 0 stores the reported
		// version name in GlobalUnit. The check starts only when a current device exists,
		// identified by its normalized MAC.
		if(!iClientUpdate.GetCheckState())
		{
			iClientUpdate.SetCheckVerCallback(new ClientUpdate.ClientActionCallback()
			{
				public void OnActionRet(final String strAction,int iRet, String strRet)
				{
					if(iRet == 0)
					{
						GlobalUnit.m_strNewVersionName = strRet;
					}				
				}
			});
			
			if(m_DeviceItem != null)
			{											
				String strDev = GetMac(m_DeviceItem.m_strMac);
				iClientUpdate.CheckVersion(strDev);
			}
		}
		
		// The push-message view is registered with this activity as its callback target;
		// SetLoginAcitivty(false) marks that the active screen is not the login screen.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.SetInterface(this, (PushMessageInterface)this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	/**
	 * Removes dashes and keeps at most 12 characters: "AA-BB-CC-DD-EE-FF" becomes "AABBCCDDEEFF",
	 * and "AA-BB-CC-DD-EE-FF-01" is cut to the same 12 characters.
	 */
	String GetMac(String strMac)
	{					
		String strDev = strMac.replaceAll("-", "");	
		if(strDev.length() > 12)
		{
			strDev = strDev.substring(0, 12);
		}		
		
		return  strDev;
	}
	
	/**
	 * Installs a process-wide default handler, giving it the previous default handler and
	 * LOG_PATH.
	 */
	void registerErrorLog()
	{
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		CustomUncaughtExceptionHandler newHandler = new CustomUncaughtExceptionHandler(this, oldHandler, LOG_PATH);
        Thread.setDefaultUncaughtExceptionHandler(newHandler);
	}
	
	/**
	 * Shows the stored error text once in a dialog and deletes the file; if no log exists the
	 * FileNotFoundException is printed and no dialog appears.
	 */
	void showLastError()
	{		
		try 
		{      
			FileInputStream fis = openFileInput(LOG_PATH);      
			// At most 5 KB are read; trim also drops the zero bytes left in the unused tail of the
			// buffer.
			byte[] buf = new byte[5 * 1024];      
			fis.read(buf, 0, buf.length);      
			fis.close();  
			deleteFile(LOG_PATH); 
			
			String errorInfo = new String(buf).trim();      
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)      
			.setTitle("LastException")      
			.setMessage( errorInfo )      
			.setPositiveButton("OK", null);   
			dialog.create().show(); 			
		} 
		catch (FileNotFoundException e) {      
			e.printStackTrace();      
		} catch (IOException e) {      
			e.printStackTrace();      
		}      
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Shows the push layout each time the menu returns to the foreground; onPause hides it
		// again unless the activity is leaving for another screen.
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	void SetupLayout() 
	{			
		gridview = new GridView(this);
		// Display metrics are cached globally on first use so later screens can reuse them.
		if (GlobalUnit.m_dm == null) {
			GlobalUnit.m_dm = getResources().getDisplayMetrics();
		}
		// Sizes scale from a 240x320 reference: on a 480x800 screen vertical spacing is 800*12/320
		// = 30, horizontal spacing 480*8/240 = 16, grid height 800 - 250 = 550, and its top (800 -
		// 550)/2 = 125 centres it vertically.
		gridview.setVerticalSpacing(GlobalUnit.m_iScreenHeight * 12 / 320);
		gridview.setHorizontalSpacing(GlobalUnit.m_iScreenWidth * 8 / 240);
		gridview.setNumColumns(3);
		iGridViewHeight = GlobalUnit.m_iScreenHeight - GlobalUnit.m_iScreenHeight * 100 / 320;
		layout.addView(gridview, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iGridViewHeight, 0, (GlobalUnit.m_iScreenHeight - iGridViewHeight) / 2));
		layout.setBackgroundResource(R.drawable.background_setting);	
		
		lstImageItem = new ArrayList<HashMap<String,Object>>();
		// Content authority is true only when a current device exists and is logged in.
		if(m_DeviceItem == null)
		{
			GlobalUnit.m_bContentAuthority = false;			
		}
		else
		{
			if(!m_DeviceItem.m_bLoginState)
			{
				GlobalUnit.m_bContentAuthority = false;
			}
			else
			{
				GlobalUnit.m_bContentAuthority = true;
			}
		}
		{
			// The order of these nine blocks fixes each entry's position, which ItemClickListener
			// maps to an action; reordering them means changing its switch too.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.playback);
			map.put("ItemText", getString(R.string.palyback));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.image);
			map.put("ItemText", getString(R.string.image));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.log);
			map.put("ItemText", getString(R.string.log));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.fav);
			map.put("ItemText", getString(R.string.serverlist));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.live);
			map.put("ItemText", getString(R.string.live));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.configure);
			map.put("ItemText", getString(R.string.setttings));
			lstImageItem.add(map);
		}

		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.info);
			map.put("ItemText", getString(R.string.infor));
			lstImageItem.add(map);
		}
		
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.help);
			map.put("ItemText", getString(R.string.help));
			lstImageItem.add(map);
		}

		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.logoff);
			map.put("ItemText", getString(R.string.logoff));
			lstImageItem.add(map);
		}
		
		saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.gridview,
							new String[] { "ItemImage", "ItemText" },
							new int[] { R.id.ItemImage, R.id.ItemText });

		// The grid is drawn by GridAdapter, which builds its own cells from lstImageItem.
		gridview.setAdapter(new GridAdapter(this, lstImageItem));
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Pressing OK sets RESULT_OK as this activity's result.
	 */
	public void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);

		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);

		ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
				 {
					public void onClick(DialogInterface dialog, int whichButton) 
					{
			         	    setResult(RESULT_OK);
					}
				 });
		ad.show();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the Click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// position of the clicked item
				long arg3// row id of the clicked item
		) {
			switch (arg2) {
			case 0:// Play Back
				{
					selectPlayBack();
				}
				break;
			case 1:// Image View
				{
					selectImageView();
				}				
				break;
				
			case 2:// Log
				{
					selectLog();
				}
				break;
			case 3:// Server List
				{
					selectServerList();
				}
				break;
			case 4:// Live View
				{
					selectLiveView();
				}
				break;
			case 5:// Configure
				{
					selectConfigure();
				}
				break;
			case 6:// Information
				{
					selectInformation();
				}
				break;
			case 7:// Help
				{
					selectHelp();
				}
				break;
			case 8:// Log off
				{
					// The grid is disabled first so no further tap can start another screen during
					// logoff.
					gridview.setEnabled(false);
					selectLogoff();
				}
				break;
			}
		}
	}

	/**
	 * Each navigation action sets m_bSelectLogoff so onPause keeps the push layout, starts the
	 * target screen, then finishes this menu.
	 */
	void selectPlayBack()
	{		
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		finish();
	}
	
	void selectImageView()
	{		
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, PictureView.class);
		startActivity(intent);
		finish();
	}
	
	void selectLog()
	{
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, LogView.class);
		startActivity(intent);
		finish();
	}
	
	void selectServerList()
	{
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, ServerListViewNew.class);
		startActivity(intent);
		finish();
	}
	
	void selectConfigure()
	{
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, ConfigureViewNew.class);
		startActivity(intent);
		finish();
	}
	
	void selectLiveView()
	{
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}
	
	void selectInformation()
	{
		m_bSelectLogoff = true;
		
		Intent intent = new Intent();
		intent.setClass(this, InformationView.class);
		startActivity(intent);
		finish();
	}
		
	/**
	 * Help overlays this activity instead of leaving it, so m_bSelectLogoff is cleared and onPause
	 * will hide the push layout; each call adds a new HelpView, and the back key hides the latest
	 * one.
	 */
	void selectHelp() 
	{
		m_bSelectLogoff = false;
		
		m_HelpView = new HelpView(this);
		m_HelpView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,
				0, 0));
		m_HelpView.SetupLayout();
		layout.addView(m_HelpView);
	}

	/**
	 * Runs only while m_bSelectLogoff is false and sets it at once, so repeated taps do nothing.
	 * It reports logoff to the update client, writes per-device logoff entries, closes login and
	 * connection, resets server and display settings, pauses any running download, then opens the
	 * login screen and finishes.
	 */
	void selectLogoff()
	{
		
		if(!m_bSelectLogoff)
		{
			ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
			iClientUpdate.Logoff();
				
			m_bSelectLogoff = true;
			writeLog();
			GlobalUnit.m_GlobalItem.closeLogin();			
			GlobalUnit.m_GlobalItem.CloseConnection();		
			GlobalUnit.ClearDefaultChannel();
			GlobalUnit.m_strServerAddress = "";
			// Port 80, display mode 1 and cleared flags are the defaults the next login starts
			// from.
			GlobalUnit.m_iServerPort = 80;
			GlobalUnit.m_iDisPlayMode = 1;
			GlobalUnit.m_bCMSStatus = false;
			GlobalUnit.m_bBestPlayAlert = false;
			GlobalUnit.m_bMainCodeStream = false;
			GlobalUnit.m_bRecordAlert = false;
			
			
			Downloader iDownloader = Downloader.getDownloader();
			if(iDownloader.isdownloading())
			{
				iDownloader.pause();
			}
					
			// jmp to login
			Intent intent = new Intent(this, SuperCamLogin.class);
			startActivity(intent);
					
			finish();
		}
		System.out.println("select logoff");
	}
	
	/**
	 * Writes one entry per non-null device, such as "<theuser> name logoff!" with the logoff label
	 * lowercased, always with "1" as the second argument.
	 */
	void writeLog()
	{
		ArrayList<DeviceItem> mDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();

		for(int i = 0; i < mDeviceList.size(); i++)
		{
			DeviceItem item = mDeviceList.get(i);
			if(item != null)
			{
				String strLog = getString(R.string.theuser) + " " + item.m_strUserName + " " + getString(R.string.logoff).toLowerCase() + "!";
				GlobalUnit.WriteLog(strLog, "1");
			}
		}
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the current device so onCreate can restore it after recreation; DeviceItem must
		// stay Serializable for this.
		outState.putSerializable("deviceitem", this.m_DeviceItem);
	}
	
	/**
	 * Back is always consumed: with the rating popup showing nothing happens, a visible help
	 * overlay is hidden, otherwise the resolved home activity is launched and the push layout
	 * hidden. HOME also starts the home screen; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isBack = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(m_iAppraiseDialog != null && m_iAppraiseDialog.isShowing())
			{
							//do nothing
			}
			else
			{
				if(m_HelpView != null && m_HelpView.getVisibility() == View.VISIBLE)
				{
					m_HelpView.setVisibility(View.INVISIBLE);
				}
				else
				{															
					ActivityInfo ai = homeInfo.activityInfo;
					Intent startIntent = new Intent(Intent.ACTION_MAIN);
					startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
					startActivitySafely(startIntent);
					
					if(m_iPushMessageView != null)
					{
						m_iPushMessageView.HideLayout();
					}
				}
			}
		} 
		else if (keyCode == KeyEvent.KEYCODE_HOME) 
		{							
			Intent startIntent = new Intent(Intent.ACTION_MAIN);	            
			startIntent.addCategory(Intent.CATEGORY_HOME);
	        startActivitySafely(startIntent);
		} 
		else 
		{
			isBack = super.onKeyDown(keyCode, event);
		}
		
		return isBack;
	}
	
	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK and ignores ActivityNotFoundException and SecurityException, so
	 * an unavailable target leaves the key press with no effect instead of crashing.
	 */
	void startActivitySafely(Intent intent) 
	{
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try 
	    {
	        startActivity(intent);
	    }
	    catch (ActivityNotFoundException e) 
	    {
	    }
	    catch (SecurityException e) 
	    {
	    }    
	}
	
	/**
	 * Reports whether any non-null entry has favItem's server address; a null or empty list gives
	 * false without touching favItem.
	 */
	boolean isExistDevice(ArrayList<DeviceItem> deviceList, DeviceItem favItem)
	{
		boolean isExist = false;
		if(deviceList == null || deviceList.size() == 0)
		{
			return isExist;
		}
		for(int i = 0; i < deviceList.size(); i++)
		{
			DeviceItem iItem = deviceList.get(i);
			if(iItem != null && iItem.m_strServerAddress.equals(favItem.m_strServerAddress))
			{
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}

	/**
	 * If createFile succeeds and the file is empty, the prompt shows at once. Otherwise only the
	 * first line, ending in \r\n, is parsed as flag@millis: flag 1 means rated and nothing shows,
	 * and any other flag shows the prompt once more than 604800 seconds (7 days) have passed, so
	 * "0@" with a time eight days old gives 691200 and shows it. A line without \r\n or @ shows
	 * nothing.
	 */
	void ReadAppraise()
	{
		boolean bAlert = false;
		if(GlobalUnit.createFile("appraise.txt"))
		{
			String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH + "appraise.txt");
			if(strContent == null || strContent.equals(""))
			{
				AddAppraiseView();				
				return;
			}
			
			int iIndex = strContent.indexOf("\r\n");
			if(iIndex == -1)
			{
				return;
			}
			strContent = strContent.substring(0, iIndex);
			
			iIndex = strContent.indexOf("@");
			if(iIndex == -1)
			{
				return;
			}
			int iAppraise = Integer.parseInt(strContent.substring(0, iIndex));
			if(iAppraise != 1)
			{
				long time = 0;
				time = Long.parseLong(strContent.substring(iIndex + "@".length()));				
				long iDiff = (System.currentTimeMillis() - time) / 1000;
				if(iDiff > 7 * 24 * 60 * 60)
				{
					bAlert = true ;
				}
			}
			else
			{
				return;
			}
		}
		else
		{
			return;
		}	
		if(bAlert)
		{
			AddAppraiseView();
		}
	}
	
	/**
	 * Overwrites appraise.txt with "1" when rated, or "0@" followed by the current time in
	 * milliseconds when postponed; a failed write is dropped silently.
	 */
	void WriteAppraise(boolean bAppraised)
	{
		try (FileWriter writer = new FileWriter(GlobalUnit.PATH + "appraise.txt", false))
		{
			String strMessage = "";
			strMessage += bAppraised? 1 : (0 + "@" + System.currentTimeMillis());
			writer.write(strMessage);
		} 
		catch (IOException e) 
		{
			return;
		}		
	}
	
	/**
	 * On 480x800 the margins are 20 and 25, the buttons 400 by 75 at x = 40, the label at y = 25,
	 * the rate button at 125 and the later button at 225, inside a 320-high panel. The PopupWindow
	 * is created only when absent and is shown at the bottom of the main layout.
	 */
	void AddAppraiseView()
	{
		int iHDistance = GlobalUnit.m_iScreenWidth * 10 / 240;
		int iVDistance = GlobalUnit.m_iScreenHeight * 10 / 320;
		
		int iButtonWidth = GlobalUnit.m_iScreenWidth - iHDistance * 4;
		int iContentHeight = GlobalUnit.m_iScreenHeight * 2 / 5;
		int iButtonHeight = GlobalUnit.m_iScreenHeight * 30 / 320;
		
		int iTopPosition = iVDistance;
		
		AbsoluteLayout m_iAppraiseView = new AbsoluteLayout(this);
		m_iAppraiseView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iContentHeight, 0, 0));
		m_iAppraiseView.setBackgroundResource(R.layout.background_daylight);
		
		GlobalUnit.getTextView(this, 0, getString(R.string.Main_Appraise_Alert), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER, null, m_iAppraiseView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iButtonHeight, 0, iTopPosition));
		
		iTopPosition += iButtonHeight + iVDistance;
		Button pAppraise = GlobalUnit.getButton(this, R.drawable.login_btn_bk, iAppraiseClick, m_iAppraiseView, new AbsoluteLayout.LayoutParams(iButtonWidth, iButtonHeight, iHDistance * 2, iTopPosition));
		pAppraise.setText(getString(R.string.Main_Appraise_Appraise));
		pAppraise.setTextSize(GlobalUnit.m_BigTextSize);
		pAppraise.setTextColor(Color.BLACK);
		pAppraise.setPadding(-1, -1, -1, -1);
		
		iTopPosition += iButtonHeight + iVDistance;
		Button pNext = GlobalUnit.getButton(this, R.drawable.login_btn_bk, iNextClick, m_iAppraiseView, new AbsoluteLayout.LayoutParams(iButtonWidth, iButtonHeight, iHDistance * 2, iTopPosition));
		pNext.setText(getString(R.string.Main_Appraise_Next));
		pNext.setTextSize(GlobalUnit.m_BigTextSize);
		pNext.setTextColor(Color.BLACK);
		pNext.setPadding(-1, -1, -1, -1);
		
		if(m_iAppraiseDialog == null)
		{
			m_iAppraiseDialog = new PopupWindow(m_iAppraiseView);
			m_iAppraiseDialog.setWidth(m_iAppraiseView.getLayoutParams().width);
			m_iAppraiseDialog.setHeight(m_iAppraiseView.getLayoutParams().height);		
			m_iAppraiseDialog.setOutsideTouchable(false);		
		}		
		
		m_iAppraiseDialog.setFocusable(true);	
		m_iAppraiseDialog.showAtLocation(layout, Gravity.BOTTOM, 0, 0);		
	}
	
	/**
	 * Opens the store page for the app, closes the popup and records the rated flag, so
	 * ReadAppraise stops prompting.
	 */
	View.OnClickListener iAppraiseClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.beldevo.network");  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it);
			
			if(m_iAppraiseDialog != null)
			{
				m_iAppraiseDialog.dismiss();
			}
			
			WriteAppraise(true);
		}
	};
	
	/**
	 * Closes the popup and stores the current time, from which ReadAppraise measures the 7-day
	 * delay.
	 */
	View.OnClickListener iNextClick = new View.OnClickListener() 
	{
		public void onClick(View v)
		{
			if(m_iAppraiseDialog != null)
			{
				m_iAppraiseDialog.dismiss();
			}
			
			WriteAppraise(false);
		}
	};
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) 
	{
        super.onWindowFocusChanged(hasFocus);
    }
	
	/**
	 * Opens live view for one channel, passing a flag, the address and the channel as extras, then
	 * finishes this menu.
	 */
	private void JumpToLive(String strAddress, int iChannel)
	{
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address",strAddress);
		intent.putExtra("Live_Channel",iChannel);
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens playback for one channel at a time value, passing them as extras with a flag and the
	 * address, then finishes this menu.
	 */
	private void JumpToPlayback(String strAddress, int iChannel, long iTime)
	{
		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address",strAddress);
		intent.putExtra("Playback_Channel",iChannel);
		intent.putExtra("Playback_Time",iTime);
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Called when a push message is tapped: type 0 opens live view and type 1 opens playback, both
	 * using the provider serial as the address; any other type only sets m_bSelectLogoff.
	 */
	@Override
	public void MessageItemClick(int iType, String strProviderSN,
			String strLocalAddress, String strUsername, int iChannel, long iTime) 
	{
		m_bSelectLogoff = true;
		if(iType == 0)
		{
		   //live
			JumpToLive(strProviderSN, iChannel);		
		}
		else if(iType == 1)
		{
			//record
			JumpToPlayback(strProviderSN, iChannel, iTime);
		}			
	}
	
	@Override
	public void MessageLoginFail() 
	{
		//do nothing
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		// The push layout is hidden only when the menu goes to the background without choosing
		// another screen.
		if(!m_bSelectLogoff)
		{
			if(m_iPushMessageView != null)
			{
				m_iPushMessageView.HideLayout();	
			}										
		}			
	}
	
	/**
	 * Builds each cell as an absolute layout with an icon centred above its label; all sizes are
	 * fixed in the constructor from the screen size and iGridViewHeight.
	 */
	class GridAdapter extends BaseAdapter 
	{
		private Context iContext = null;
		private ArrayList<HashMap<String, Object>> iMap = null;
		private int iViewWidth = 0;
		private int iImageWidth = 0;
		private int iTextWidth = 0;
		private int iTextHeight = 0;
		private int iVDistance = 0;

		public GridAdapter(Context context, ArrayList<HashMap<String, Object>> map) {
			iContext = context;
			iMap = map;
			// For 480x800 with iGridViewHeight 550: iVDistance = 12, iViewWidth = (480 - 75)/3 =
			// 135, iImageWidth = ((550 - 125)/3 - 24)*2/3 = (141 - 24)*2/3 = 78, iTextWidth = (480
			// - 60)/3 = 140, iTextHeight = 78*7/10 = 54.
			iVDistance = GlobalUnit.m_iScreenHeight * 5 / 320;

			iViewWidth = (GlobalUnit.m_iScreenWidth - (GlobalUnit.m_iScreenHeight * 30 / 320)) / 3;
			
			iImageWidth = ((iGridViewHeight - GlobalUnit.m_iScreenHeight * 50 / 320) / 3 - iVDistance * 2) * 2 / 3;
			
			iTextWidth = (GlobalUnit.m_iScreenWidth - (GlobalUnit.m_iScreenWidth * 30 / 240)) / 3;
			iTextHeight = iImageWidth * 7 / 10;
		}

		public int getCount() {
			return iMap.size();
		}

		public Object getItem(int position) {
			return iMap.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Child views are created only for a new cell and kept in a MainChildTag, so recycled
		 * cells are rebound without rebuilding. The icon is centred by (iViewWidth -
		 * iImageWidth)/2, and the label sits below it at iImageWidth + 2*iVDistance.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			BaseAbsoluteLayout iView = null;
			MainChildTag iTag = null;
			if (v == null)
			{
				iView = new BaseAbsoluteLayout(iContext);
				iTag = new MainChildTag();
				
				iTag.iImageView = iView.AddImageViewToLayOut(iContext, iView, 0, iImageWidth, iImageWidth, (iViewWidth - iImageWidth) / 2, iVDistance, 1);
				iTag.iTextView = iView.AddTextViewToLayOut(iContext, iView, "", iTextWidth, iTextHeight, (iViewWidth - iTextWidth) / 2, iImageWidth + iVDistance * 2, 1);
				iTag.iTextView.setGravity(Gravity.CENTER);
				iTag.iTextView.setTextSize(GlobalUnit.m_NomalTextSize);
				v = iView;
				v.setTag(iTag);												
			}
			// A position outside the list is not bound, and the cell keeps whatever it showed
			// before.
			if(iMap.size() > position)
			{
				iTag = (MainChildTag)v.getTag();
				if(iTag != null)
				{
					iTag.iImageView.setBackgroundResource((Integer)iMap.get(position).get("ItemImage"));
					iTag.iTextView.setText((String)iMap.get(position).get("ItemText"));	
				}
			}

			return v;
		}		

		/**
		 * Holds a cell's icon and label views so getView can rebind them.
		 */
		class MainChildTag
		{
			public ImageView iImageView = null;
			public TextView iTextView = null;		
		}
	}
}
