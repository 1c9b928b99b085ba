/*
 * Runs the login screen. onCreate first fills GlobalUnit statics (OS and app versions, display
 * metrics, text sizes, storage paths, MAC bytes). It then builds a root AbsoluteLayout holding the
 * login form and a hidden server list, restores the last entry from login.txt, and may show an ad
 * dialog or start a login for a push alarm. login() checks the form, normalizes the address,
 * starts an 80-second timer thread and creates a Login; onInformation turns its result codes into
 * handler messages that open the next activity or show an error. Scan results come back through
 * onActivityResult under result codes 4096 (login form) and 8192 (server list).
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.ads.AdsInfo;
import com.beldevo.ads.ClientAds;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.StringEncrypt;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.camera.CaptureActivity;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DropView;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.StoragePath;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Many interface callbacks below are left empty. The login flow uses onInformation, the
 * server-list callbacks OnGroupClick, OnReturnClick and ScanResponse, and the push callback
 * MessageItemClick.
 */
public class SuperCamLogin extends Activity implements ServerInterface,
		ServerListView2.ServerListInterface, PushMessageInterface {

	/**
	 * Tag values for the remember-info and auto-login check boxes; CheckClick switches on the same
	 * literals, 4097 and 4098.
	 */
	static final int AUTO_LOGIN = 4098;
	static final int REMEMBER_INFOR = 4097;

	/**
	 * Density buckets in dpi, lowest to highest. GetRealDPI snaps a measured xdpi to the nearest
	 * of these.
	 */
	private int DENSITY_LOW = 120;
	private int DENSITY_MEDIUM = 160;
	private int DENSITY_TV = 213;
	private int DENSITY_HIGH = 240;
	private int DENSITY_XHIGH = 320;
	private int DENSITY_XXHIGH = 480;

	/**
	 * layout is the content view and parent of everything else; layoutLogin holds the form and
	 * layoutServerList hosts the server list view on top of it.
	 */
	private AbsoluteLayout layout = null;
	private AbsoluteLayout layoutLogin = null;
	private AbsoluteLayout layoutServerList = null;

	private DropView m_pNetWorkTypeCombo = null;
	private EditText m_pServerView = null;
	private EditText m_pNameView = null;
	private EditText m_pPassView = null;
	private CheckBox chInformaition = null;
	private CheckBox chAutoLogin = null;
	private ServerListView2 m_pServerListView = null;
	/**
	 * Pixel sizes computed in initInterface as fractions of the screen on a 240x320 reference
	 * grid; they stay zero until that runs, so addLogin must come after it.
	 */
	private int iTitleHeight = 0;
	private int iReturnButtonHeight = 0;
	private int iReturnButtonWidth = 0;
	private int iLoginButtonWidth = 0;
	private int iLoginButtonHeight = 0;
	private int iLoginUIImageHeight = 0;
	private int iLoginUIImageTitleHeight = 0;
	private int iTextWidth = 0;
	private int iTextHeight = 0;
	private int iEditWidth = 0;
	private int iDefaultTop = 0;
	private int iDefaultLeft = 0;
	private int iRelativeWidth = 0;
	/**
	 * Created in onCreate. Messages 1001 to 1006 are posted here by onInformation, the
	 * connect-timer thread and MessageItemClick, so their UI work runs on the thread that created
	 * the handler.
	 */
	private Handler handler = null;
	/**
	 * Filled by onInformation on a failed login just before message 1002 shows it; an unmapped
	 * fail code keeps the previous text.
	 */
	private String m_strErrorCode = "";
	private ProgressDialog pd = null;
	/**
	 * Shared with the connect-timer thread, hence volatile. StartConnectTimer sets it; the handler
	 * or the timer clears it to end the loop. onInformation drops any result that arrives once it
	 * is false, so a reply after the timeout is ignored.
	 */
	private volatile boolean m_bTiming = true;
	/**
	 * The login attempt in progress; the timer thread releases its resources on timeout and the
	 * success path detaches its delegate.
	 */
	private Login m_mLogin = null;
	private Animation m_iBottomIn = null;
	private Animation m_iTopOut = null;
	private HelpView m_helpview = null;
	/**
	 * Set on the first successful result so later onInformation calls return at once; onStop
	 * clears the root layout only when this is true.
	 */
	private boolean m_bConnected = false;
	private TextView mtvLogin = null;
	/**
	 * Local address taken from a scanned code, the server list or login.txt and passed to Login;
	 * login() clears it when the typed address has a dot or no longer matches the scanned serial.
	 */
	private String m_strLocalAddress = "";
	private String m_strCodeDeviceNO = "";
	private String m_strCodeAccount = "";
	private int m_iDeviceType = 0;
	private String m_strRemoteAddress = "";
	private String m_strAccount = "";
	/**
	 * Button IDs passed through showMessageBox to ChooseAlertDialog and the cancel handler.
	 */
	private int LOGIN_CANCLE = 1;
	private int SKIP_CLICK = 2;
	/**
	 * Set by AlarmToLogin so a successful login opens live view or playback for the pushed channel
	 * instead of Main.
	 */
	private boolean m_bAlarm = false;
	private NotificationManager manager = null;
	private PushMessageView m_iPushMessageView = null;
	/**
	 * Set when the activity leaves after a login or through the back path with the radar running;
	 * onPause then leaves the push view showing.
	 */
	private boolean m_bIsReturnAPP = false;

	@SuppressLint({"NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The string "notification" is the value of Context.NOTIFICATION_SERVICE; every pending
		// notification is cleared when the login screen starts.
		manager = (NotificationManager) getSystemService("notification");  
		manager.cancelAll();
		GlobalUnit.HideStatusBar(this);
		// Properties are loaded into GlobalUnit before anything below reads them, such as
		// m_iLoginType, and saved back once the login-type default has been filled in.
		SharedPreferences sp = this.getSharedPreferences("Insight",
				MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);
		iHardwareDevice = HardwareManager.GetHardwareManager();

		setProgressBarIndeterminateVisibility(true);
		GlobalUnit.m_strPhoneVersion =  Build.VERSION.RELEASE;
		
		// If the package lookup fails, the version name and code in GlobalUnit keep whatever
		// values they had.
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),PackageManager.GET_CONFIGURATIONS);
			GlobalUnit.m_strVersionName = pinfo.versionName;
			GlobalUnit.m_strVersionCode = pinfo.versionCode;
		}catch(PackageManager.NameNotFoundException e1){
			
		}
		
		GlobalUnit.m_iPhoneVersion =  Build.VERSION.SDK_INT;

		// API 16 devices reporting release 4.1.1, and any release starting with 4.1.0 whatever its
		// SDK level, are treated as API 15 from here on.
		if ((GlobalUnit.m_iPhoneVersion == 16 && GlobalUnit.m_strPhoneVersion
				.startsWith("4.1.1"))
				|| (GlobalUnit.m_strPhoneVersion.startsWith("4.1.0"))) {
			GlobalUnit.m_iPhoneVersion = 15;
		}

		// Takes the major release number, for example "4.4.2" gives 4 and "10" gives 10. Below 4
		// the metrics come from resources; otherwise they come from the default display.
		GlobalUnit.m_iVersion = cutStringToInt(GlobalUnit.m_strPhoneVersion,".");
		if (GlobalUnit.m_iVersion < 4) {
			GlobalUnit.m_dm = getResources().getDisplayMetrics();
		}else {
			GlobalUnit.m_dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(GlobalUnit.m_dm);
		}
		
		// Sizes are screen width times 7, 9, 11 or 13 over 240 in integer math, then divided by
		// scaledDensity and truncated. Example: width 720 and scaledDensity 2.0 give 720*11/240 =
		// 33, then 16.5, so the normal size is 16.
		GlobalUnit.m_SmallTextSize = (int) (GlobalUnit.m_iScreenWidth * 9 / 240 / GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_NomalTextSize = (int) (GlobalUnit.m_iScreenWidth * 11 / 240 / GlobalUnit.m_dm.scaledDensity);	
		GlobalUnit.m_BigTextSize = (int) (GlobalUnit.m_iScreenWidth * 13 / 240 / GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_SmallerTextSize = (int) (GlobalUnit.m_iScreenWidth * 7 / 240 / GlobalUnit.m_dm.scaledDensity);		
		
		GlobalUnit.m_ActualEditTextSize = GlobalUnit.m_NomalTextSize;
		FontSizeDefine.CFG_TEXT_SIZE = GlobalUnit.m_NomalTextSize ;
		FontSizeDefine.CFG_SUB_TITLE_SIZE = GlobalUnit.m_BigTextSize;
		// Internal files directory; login.txt is read and written here.
		GlobalUnit.PATH = getApplication().getFilesDir().getAbsolutePath();
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();

		// Without external storage, both the storage path and the SD-card path fall back to
		// internal storage (the SD path becomes empty).
		if (!DiskOperation.externalMemoryAvailable()) {
			GlobalUnit.STORAGEPATH = GlobalUnit.PATH;
			GlobalUnit.m_SdcardPath = "";
		} else {
			GlobalUnit.STORAGEPATH = Environment.getExternalStorageDirectory().toString();
			GlobalUnit.m_SdcardPath = Environment.getExternalStorageDirectory().toString();	
		}
		
		// Expects six colon-separated hex pairs and stores each as a byte, so "ff" becomes 255
		// cast to -1. A null MAC leaves m_strPhoneMac unchanged.
		String mac = getMac(this);
	    if(mac != null){
	    	String[] macArray = mac.split(":");
	    	GlobalUnit.m_strPhoneMac[0] = (byte)Integer.parseInt(macArray[0], 16);
	    	GlobalUnit.m_strPhoneMac[1] = (byte)Integer.parseInt(macArray[1], 16);
	    	GlobalUnit.m_strPhoneMac[2] = (byte)Integer.parseInt(macArray[2], 16);
	    	GlobalUnit.m_strPhoneMac[3] = (byte)Integer.parseInt(macArray[3], 16);
	    	GlobalUnit.m_strPhoneMac[4] = (byte)Integer.parseInt(macArray[4], 16);
	    	GlobalUnit.m_strPhoneMac[5] = (byte)Integer.parseInt(macArray[5], 16);
	    }
				
		// -1 means no login type has been stored yet, so the current network type is used as the
		// default.
		if(GlobalUnit.m_iLoginType == -1){
			GlobalUnit.m_iLoginType = GlobalUnit.GetNetWorkType(SuperCamLogin.this);
		}
		
		GlobalUnit.SaveAppProperties(sp);
		
		// The order matters: initData loads device lists that later lookups use, initInterface
		// computes sizes and creates the root layout, addLogin creates the edit fields that
		// ReadLoginItem then fills.
		initData();
		initInterface();
		addLogin();
		addServerList();
		ReadLoginItem();
		// 初始化广告信息
		AddAdsArea();
		// Every message first restores the login button's opacity, stops the timer loop and
		// dismisses the progress dialog, then acts on its code.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (mtvLogin != null) {
					mtvLogin.getBackground().setAlpha(255);
				}

				m_bTiming = false;
				if (pd != null)
					pd.dismiss();
				switch (msg.what) {
					case 1001:
						// The form is saved to login.txt only on success, so a failed attempt
						// never replaces the stored entry.
						WriteLoginItem();
						m_helpview = null;
						Intent intent = new Intent();
						// Alarm routing is kept only when the server field still holds the pushed
						// address and a channel other than -1 was supplied; otherwise this login
						// goes to Main.
						if (m_pServerView.getText().toString().equals(m_strServerAddress) && (m_iChannel != -1)) {
						} else {
							m_bAlarm = false;
						}
						
						// 是否为PUSH 进入
						if (m_bAlarm) {							
							// Message item 0 opens live view on the channel; item 1 opens the
							// playback list with the channel and time.
							if (m_iMessageItem == 0) {
								intent.putExtra("Live_Boolean", true);
								intent.putExtra("Live_Address", m_strServerAddress);
								intent.putExtra("Live_Channel", m_iChannel);
								intent.setClass(SuperCamLogin.this,LiveViewNew.class);
							}else if(m_iMessageItem == 1) {
                                intent.putExtra("Playback_Boolean", true);
                                intent.putExtra("Playback_Address", m_strServerAddress);
                                intent.putExtra("Playback_Channel", m_iChannel);
                                intent.putExtra("Playback_Time", m_iPlaybackTime);
                                intent.setClass(SuperCamLogin.this,PlayBackListView.class);
							}
						} else {
							intent.setClass(SuperCamLogin.this, Main.class);
						}
						
						// After starting the next screen, the push fields are reset and this
						// activity finishes, so back navigation does not return to the login form.
						startActivity(intent);	
						m_bIsReturnAPP = true;
						m_bAlarm = false;
						m_strServerAddress = "";
						m_iChannel = 0;
						m_iPlaybackTime = 0;
						finish();
						break;
					// 1002 is a server-reported failure, 1003 the 80-second timeout, 1004 a
					// connection failure and 1005 an unknown server.
					case 1002:
						showMessageBox(m_strErrorCode);
						break;
					case 1003:
						if (pd != null) {
							pd.dismiss();
						}
						showMessageBox(getString(R.string.Login_Connect_Timeout));
						break;
					case 1004:
						showMessageBox(getString(R.string.connect_failed));
						break;
					case 1005:
						showMessageBox(getString(R.string.unknow_server));
						break;
					
					// Posted by MessageItemClick: hides the help page and any visible server list,
					// then logs in for the pushed device.
					case 1006:	
						if (m_helpview != null && m_helpview.getVisibility() == View.VISIBLE) {
							m_helpview.setVisibility(View.INVISIBLE);
						}
						
						if (m_pServerListView != null && m_pServerListView.getVisibility() == View.VISIBLE) {
							Return();
						}
						AlarmToLogin(m_strLocalAddress, m_strServerAddress, m_strUserName);
						
						break;
				}
			}

		};
			
		startService(new Intent(this, PushMessageService.class));

		// 获取推送服务器地址和端口
		ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
		// The update client is initialised once per process with the Android ID and a generated
		// app ID; later onCreate calls skip this.
		if (!iClientUpdate.GetInitState()) {
			String appID = iClientUpdate.GenAppId(getString(R.string.app_name), 0);
		    iClientUpdate.Initial(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID), appID, GlobalUnit.m_strVersionName);
		}
		
		// The push-server request is asynchronous; until its callback runs, PushMessageProduct
		// keeps its existing address and port.
		iClientUpdate.ReportAction("GetPushServerInfo", "", new ClientUpdate.ClientActionCallback() {
			
			@Override
			public void OnActionRet(String action, int retCode, String retContent) {
				// Expects JSON with RetCode 0 and a PushServerInfo object holding Address and
				// Port. Both strings pass through StringEncrypt.Cutcode with its default key
				// before being stored. The address is assigned before the port is parsed, so a
				// port outside the short range throws after the address has already changed.
				if(action.compareTo("GetPushServerInfo") == 0){
			    	if(retCode == 0){		    		
			    		JSONTokener jsonParser = new JSONTokener(retContent);
			    		try {
							JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

							int getRetCode = jsonObject.getInt("RetCode");
				            if(getRetCode == 0){
				            	jsonObject = jsonObject.getJSONObject("PushServerInfo");
				            	String encryptPushServerAddrString = jsonObject.getString("Address");
				            	String encryptPushServerPort = jsonObject.getString("Port");
				            	
				            	String pushServerAddr = StringEncrypt.Cutcode(encryptPushServerAddrString,StringEncrypt.DefaultKey);
				            	String pushServerPort = StringEncrypt.Cutcode(encryptPushServerPort,StringEncrypt.DefaultKey);
				            	System.out.println("PushServerAddress:" + pushServerAddr);
				            	System.out.println("PushServerPort:" + pushServerPort);
				            	
				            	PushMessageProduct.PNTS_ADDRESS = pushServerAddr;
				            	PushMessageProduct.PNTS_SERVER_PORT = Short.parseShort(pushServerPort);
				            }
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
			    	}
				}else{
					if(retCode == 0){
						System.out.println(action + " success retContent:" + retContent);
					}else{
						System.out.println(action + " failed!");
					}
				}
				
			}
		});
		
		// The push view is a singleton, created and laid out only on first use. Each onCreate
		// re-points its interface and receiver at this activity and marks it as being on the login
		// screen.
		m_iPushMessageView = PushMessageView.GetPushMessageView();
		if(m_iPushMessageView==null){
			m_iPushMessageView = new PushMessageView(this);
			m_iPushMessageView.SetPushMessageView(m_iPushMessageView);
			m_iPushMessageView.SetInterface(this,this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetupLayout(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight * 2);
		}
		
		m_iPushMessageView.SetInterface(this,this);
		m_iPushMessageView.RegisterReceiver();
		m_iPushMessageView.SetLoginAcitivty(true);		
		// Slide-in and slide-out animations for the server list, used by ShowServerList and
		// Return.
		m_iBottomIn = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
		m_iTopOut = AnimationUtils.loadAnimation(this, R.anim.out_to_up);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		Intent intent = getIntent();
		
		// A launch carrying Live_Boolean comes from a push. Its channel, address, user and serial
		// are stored, with message item 0 meaning live view, and AlarmToLogin starts the login
		// straight away. The "tttt" extra is only printed.
		if (intent != null) {
			boolean bTest = intent.getBooleanExtra("tttt", false);
			System.out.println("bTest = "+ bTest);	
			boolean bContent = intent.getBooleanExtra("Live_Boolean", false);
			
			if (bContent) {
				m_iChannel = intent.getIntExtra("Live_Channel", -1);
				m_strServerAddress = intent.getStringExtra("Live_Address");
				m_strUserName = intent.getStringExtra("Live_Username");
				m_strLocalAddress = intent.getStringExtra("Live_SN");
				
				m_iMessageItem = 0;
                AlarmToLogin(m_strLocalAddress, m_strServerAddress, m_strUserName);
			}
		}
	}
	
	/**
	 * Returns the MAC string from the current Wi-Fi connection info; onCreate parses it only when
	 * it is not null.
	 */
	private String getMac(Context context) {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The root views are removed only after a successful login, when the activity is about to
		// finish anyway.
		if (m_bConnected) {
			layout.removeAllViews();
		}
	}

	/**
	 * Parses the text before the first occurrence of cut: ("4.1.2", ".") gives 4, and a string
	 * without cut, such as "15", is parsed whole. Text that is not a number before the cut throws
	 * NumberFormatException.
	 */
	public int cutStringToInt(String str, String cut) {
		int result = 0;
		if (cut == "") {
			result = Integer.parseInt(str);
		} else {
			int location = str.indexOf(cut);
			// a version without the cut ("15") is all major number
			String newStr = location < 0 ? str : str.substring(0, location);
			result = Integer.parseInt(newStr);
		}
		return result;
	}

	/**
	 * Reads start-up flags and stored data into GlobalUnit. It runs before the form is built and
	 * again when onActivityResult rebuilds the screen.
	 */
	void initData() {
		SharedPreferences MyPreferences = getSharedPreferences(getResources().getString(R.string.app_name),MODE_PRIVATE);
		// Any stored value other than "false", including no value at all, counts as a first entry
		// into the app.
		if (MyPreferences.getString("FirstEnterApp", "").equals("false")) {
			GlobalUnit.m_bFirstEnterApp = false;
		} else {
			GlobalUnit.m_bFirstEnterApp = true;
		}
		
		// The marker is written only when it is absent, so this runs once per install.
		if (MyPreferences.getString("FirstEnterAppVersion1.1", "").equals("")) {
			SharedPreferences.Editor editor = MyPreferences.edit();
			editor.putString("FirstEnterAppVersion1.1", "false");
			editor.commit();
		}
		
		StoragePath.InitTraversalFile();
		
		GlobalUnit.InitFavoriteNames(this);
		GlobalUnit.m_GlobalItem.ReadDevice();
		GlobalUnit.m_GlobalItem.ReadFavDevice();
		GlobalUnit.CancelFirstEnterApp(MyPreferences);
		iHardwareDevice.ReadDeviceHardware();
		StoragePath.InitConfigureData();

		// Preference value 1 selects the main code stream; 0 or a missing value selects the other
		// stream.
		int m = MyPreferences.getInt("CodeStreamType", 0);
		GlobalUnit.m_bMainCodeStream = m == 1 ? true : false;
	}

	/**
	 * Sizes follow a 240x320 grid. On a 480x800 screen: title height 800*30/320 = 75, default left
	 * 480*15/240 = 30, default top 800*5/320 = 12, text width 160-30 = 130, edit width
	 * 480-130-60-12 = 278.
	 */
	void initInterface() {
		iTitleHeight = GlobalUnit.m_iScreenHeight * 30 / 320;

		iLoginButtonWidth = GlobalUnit.m_iScreenWidth * 75 / 240;
		iLoginButtonHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight * 24 / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * 45 / 240;

		iLoginUIImageHeight = GlobalUnit.m_iScreenHeight * 208 / 320;
		
		iLoginUIImageTitleHeight = GlobalUnit.m_iScreenHeight * 55 / 320;
		iTextHeight = GlobalUnit.m_iScreenHeight * 25 / 320;

		iDefaultTop = GlobalUnit.m_iScreenHeight * 5 / 320;
		iDefaultLeft = GlobalUnit.m_iScreenWidth * 15 / 240;
		iTextWidth = GlobalUnit.m_iScreenWidth / 3 - iDefaultLeft;
		iEditWidth = GlobalUnit.m_iScreenWidth - iTextWidth - iDefaultLeft * 2- iDefaultTop;
		iRelativeWidth = iLoginButtonHeight;

		// The root fills the screen and becomes the content view; the form, server list and help
		// page are all added to it later.
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);
		GL2JNIView iGl2jniView = new GL2JNIView(this);
		// 1x1 GL view kept in the root layout
		iGl2jniView.setLayoutParams(new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
		layout.addView(iGl2jniView);

	}

	void addLogin() {
		// Drops any existing form so the method can build a fresh one.
		if (layoutLogin != null) {
			layoutLogin.removeAllViews();
			layout.removeView(layoutLogin);
			layoutLogin = null;
		}

		layoutLogin = new MyLoginUI(this);
		layoutLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,0, 0));
		layoutLogin.setBackgroundResource(R.drawable.login_bk);
		layoutLogin.setDrawingCacheEnabled(false);
		layoutLogin.setWillNotCacheDrawing(false);
		layout.addView(layoutLogin);

		// The form image is anchored near the bottom: screen height minus image height minus five
		// default tops. On 800 px that is 800-520-60 = 220, and the first row then sits 137 px
		// lower at 357.
		int iTop = GlobalUnit.m_iScreenHeight - iLoginUIImageHeight- iDefaultTop*5;
		int iDropHeight = 100;
		
		ImageView image = new ImageView(this);
		image.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLoginUIImageHeight, 0, iTop));
		image.setBackgroundResource(R.drawable.login_ui);
		layoutLogin.addView(image);

		iTop += iLoginUIImageTitleHeight;
		// Two quality choices with values 0 and 1. The selection starts from
		// GlobalUnit.m_iLoginType, and login() reads it back into that field.
		ArrayList<ComboItem> m_pNetWorkTypeComboArray = new ArrayList<ComboItem>();
		ComboItem pItem = new ComboItem();
		pItem.iItemString = getResources().getString(R.string.Login_Video_Quality_Normal);
		pItem.iItemValue = 0;
		m_pNetWorkTypeComboArray.add(pItem);
		ComboItem pItem1 = new ComboItem();
		pItem1.iItemString = getResources().getString(R.string.Login_Video_Quality_Better);
		pItem1.iItemValue = 1;
		m_pNetWorkTypeComboArray.add(pItem1);

		GlobalUnit.getTextView(this, 0, getString(R.string.networktype),Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, layoutLogin, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iDefaultLeft, iTop));
		m_pNetWorkTypeCombo = new DropView(this);
		// Edit controls are right-aligned: their x is screen width minus edit width minus the left
		// margin, so labels and fields share one column layout on every row.
		m_pNetWorkTypeCombo.setLayoutParams(new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft, iTop));
		m_pNetWorkTypeCombo.setParameter(GlobalUnit.m_iScreenWidth - iDefaultLeft*2, iDropHeight, 3, true, 2);
		m_pNetWorkTypeCombo.SetupUI();
		m_pNetWorkTypeCombo.setValues(m_pNetWorkTypeComboArray);

		Log.i("info", "test GlobalUnit.m_iLoginType = "+ GlobalUnit.m_iLoginType);
		m_pNetWorkTypeCombo.SetIntValue(GlobalUnit.m_iLoginType);
		layoutLogin.addView(m_pNetWorkTypeCombo);

		// Each row moves down by text height plus default top, 62+12 = 74 px on an 800 px screen.
		iTop += iTextHeight + iDefaultTop;
		GlobalUnit.getTextView(this, 0, getString(R.string.server), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, layoutLogin, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iDefaultLeft, iTop));
		m_pServerView = GlobalUnit.getEditText(this, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, InputType.TYPE_CLASS_TEXT, layoutLogin, new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight,GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft, iTop));
		m_pServerView.setHint(R.string.hintserver);
		m_pServerView.setSelection(m_pServerView.getText().length());
		
		// A clickable strip over the right end of the server field opens the server list; the
		// field itself stays editable to its left.
		AbsoluteLayout relativelayout = new AbsoluteLayout(this);
		relativelayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iRelativeWidth, iTextHeight, GlobalUnit.m_iScreenWidth - iRelativeWidth - iDefaultLeft, iTop));
		relativelayout.setOnClickListener(ShowServerListClick);
		layoutLogin.addView(relativelayout);

		// A downward triangle on a 15x8 path, scaled by PathShape to the combo's triangle size and
		// filled grey.
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(15, 0);
		path.lineTo(7, 8);
		//close up shape
		path.close();
		ShapeDrawable sd1 = new ShapeDrawable(new PathShape(path, 15, 8));
		sd1.getPaint().setColor(Color.GRAY); 
		sd1.getPaint().setStyle(Paint.Style.FILL); 
		int iImageWidth = m_pNetWorkTypeCombo.GetTriangleWidth();
		int iImageHeight = m_pNetWorkTypeCombo.GetTriangleHeight();
		ImageView ivServerList = new ImageView(this);
		ivServerList.setLayoutParams(new AbsoluteLayout.LayoutParams(iImageWidth, iImageHeight,
				 iRelativeWidth - iImageWidth - iDefaultLeft/3, (iTextHeight-iImageHeight)/2));
		ivServerList.setBackgroundDrawable(sd1);
		relativelayout.addView(ivServerList);
		
		iTop += iTextHeight + iDefaultTop;
		GlobalUnit.getTextView(this, 0, getString(R.string.user), Color.WHITE,GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null,layoutLogin, new AbsoluteLayout.LayoutParams(iTextWidth,iTextHeight, iDefaultLeft, iTop));
		m_pNameView = GlobalUnit.getEditText(this, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, InputType.TYPE_CLASS_TEXT, layoutLogin, new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, GlobalUnit.m_iScreenWidth - iEditWidth- iDefaultLeft, iTop));
		m_pNameView.setHint(R.string.hintuser);
		m_pNameView.setSelection(m_pNameView.getText().length());

		iTop += iTextHeight+iDefaultTop;
		GlobalUnit.getTextView(this, 0, getString(R.string.password),Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, layoutLogin, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iDefaultLeft, iTop));
		m_pPassView = GlobalUnit.getEditText(this, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, layoutLogin, new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft, iTop));
		m_pPassView.setHint(R.string.hintpassword);
		m_pPassView.setSelection(m_pPassView.getText().length());

		iTop += iTextHeight + iDefaultTop;
		AbsoluteLayout layoutBtn = new AbsoluteLayout(this);
		layoutBtn.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, iTop));

		layoutLogin.addView(layoutBtn);
		// The button row starts at the edit column's x: login button, then scan, then help,
		// separated by a gap of 8/15 of the left margin.
		int iDefault = iDefaultLeft * 8 / 15;
		mtvLogin = GlobalUnit.getTextView(this, R.drawable.login_btn_bk, getResources().getString(R.string.login), Color.GRAY, GlobalUnit.m_NomalTextSize,Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, LoginClick, layoutBtn, new AbsoluteLayout.LayoutParams(iLoginButtonWidth, iLoginButtonHeight, GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft, (iTitleHeight - iLoginButtonHeight) / 2));
		GlobalUnit.getTextView(this, R.drawable.code, "",Color.WHITE, GlobalUnit.m_NomalTextSize,Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, CameraClick, layoutBtn, new AbsoluteLayout.LayoutParams(iRelativeWidth, iRelativeWidth, GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft + iLoginButtonWidth + iDefault, (iTitleHeight - iLoginButtonHeight) / 2));
		GlobalUnit.getTextView(this, R.drawable.help_in_login, "", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER,HelpClick, layoutBtn, new AbsoluteLayout.LayoutParams(iRelativeWidth, iRelativeWidth,GlobalUnit.m_iScreenWidth - iEditWidth - iDefaultLeft + iLoginButtonWidth + iDefault + iRelativeWidth + iDefault, iTitleHeight - iRelativeWidth - iDefaultTop));

		// These listeners only note that a field was touched, which lets UpdateLoginUIPosition
		// shift the form when the keyboard opens.
		m_pServerView.setOnTouchListener(m_iLoginUIClick);
		m_pNameView.setOnTouchListener(m_iLoginUIClick);
		m_pPassView.setOnTouchListener(m_iLoginUIClick);
	}

	/**
	 * Checks the form, normalizes the address, enforces the device limit, then shows a progress
	 * dialog, starts the timeout and creates a Login. The port is always 80 here unless the
	 * address already carries one.
	 */
	void login() {
		String server = m_pServerView.getText().toString();
		String username = m_pNameView.getText().toString();
		String password = m_pPassView.getText().toString();
		
		String serveraddr = server;
		int serverport = 80;
		// Empty server or user stops the attempt and restores the button; an empty password is
		// accepted.
		if (serveraddr == null || serveraddr.equals("")) {
			mtvLogin.getBackground().setAlpha(255);
			showMessageBox(getResources().getString(R.string.emptyaddress));
			return;
		}else if (username == null || username.equals("")) {
			mtvLogin.getBackground().setAlpha(255);
			showMessageBox(getResources().getString(R.string.emptyuser));
			return;
		}
		
		// The traversal name and password pair is not sent to a server. It flips
		// m_bTraversalVizable, clears the fields and rebuilds and shows the server list.
		if (username.equals(GlobalUnit.m_strTraversalName) && password.equals(GlobalUnit.m_strTraversalPassword)) {
			if (GlobalUnit.m_bTraversalVizable) {
				GlobalUnit.m_bTraversalVizable = false;
			}else {
				GlobalUnit.m_bTraversalVizable = true;
			}
			m_pNameView.setText("");
			m_pPassView.setText("");
			if (m_pServerListView == null) {
				addServerList();
				m_pServerListView.setVisibility(View.VISIBLE);
			}else {
				layout.removeView(layoutServerList);
				addServerList();
				m_pServerListView.setVisibility(View.VISIBLE);
			}
			
			if (mtvLogin != null) {
				mtvLogin.getBackground().setAlpha(255);
			}
			
			return;
		}
						
		// The scanned local address and device type are kept only while the server field still
		// equals the <sn> of the last scanned code.
		if (!GetCodeChanged(serveraddr)) {
			m_strLocalAddress = "";
			m_iDeviceType = 0;
		}
		
		if (server.indexOf(".") != -1) {
			if (server.indexOf(":") == -1) {
				serveraddr += ":" + serverport;
			}
			
			serveraddr = RemoveOver0(serveraddr);
			m_strLocalAddress = "";
			m_iDeviceType = 0;
		}else {
			serveraddr = serveraddr.toUpperCase();
		}
		// New devices are refused once the list holds 32; the dialog's OK opens the server list.
		// An address already in the list may still log in.
		if (GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr) == null
				&& GlobalUnit.m_GlobalItem.getDeviceList().size() >= 32) {
			showMessageBox(getResources().getString(R.string.Login_ServerList_Full), getResources().getString(R.string.ok), LOGIN_CANCLE);
			return;
		}
		if (pd != null) {
			pd.dismiss();
		}
		
		// The dialog cannot be cancelled by the user; only the handler dismisses it, after a
		// result or the timeout.
		pd = ProgressDialog.show(this, "", getString(R.string.connectserver),
				true, false);
		StartConnectTimer();
		GlobalUnit.m_strServerAddress = serveraddr;
		GlobalUnit.m_iServerPort = serverport;
		GlobalUnit.m_strUserName = username;
		GlobalUnit.m_strPassword = password;
		GlobalUnit.m_iLoginType = m_pNetWorkTypeCombo.GetIntValue();
		
		// A known device supplies its name, type and data port. Otherwise the name falls back to
		// the address, and the new-device flag passed to Login is true.
		DeviceItem iDeviceItem = CheckServerIsExist(serveraddr);
		String strServerName = null;
		int iServerType = 0;
		int iDataPort = 0;
		if (iDeviceItem != null) {
			strServerName = iDeviceItem.m_strServerName;
			iServerType = iDeviceItem.m_iSeverType;
			iDataPort = iDeviceItem.m_iServerDataPort;
		}

		if (strServerName == null) {
			strServerName = serveraddr;
		}
		
		m_bConnected = false;
		// This activity is passed to Login both as context and as the callback object; the attempt
		// is also registered in the global item list.
		m_mLogin = new Login(this, this, strServerName, serveraddr,
				m_strLocalAddress, username, password, iDeviceItem == null,
				0, m_iDeviceType, iServerType, iDataPort);
		GlobalUnit.m_GlobalItem.addLoginItem(m_mLogin);
	}

	/**
	 * Compares the given address with the <sn> of the last scanned code, ignoring case, and
	 * returns true when they match. With no scanned code the tag text is empty, which matches only
	 * an empty address.
	 */
	public boolean GetCodeChanged(String strDeviceNO) {
		String s = strDeviceNO.toUpperCase();
		String strCodeDeviceNO = GetSubString(GlobalUnit.m_strDimensionalCode, "<sn>", "</sn>").toUpperCase();
		
		return strCodeDeviceNO.equals(s);
	}	
	
	View.OnClickListener ShowServerListClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShowServerList();
		}
	};
	
	/**
	 * Starts the slide-in and makes the list visible; the login form is hidden only when the
	 * animation ends, so it shows beneath during the slide.
	 */
	public void ShowServerList() {
		if (m_pServerListView != null) {
			m_pServerListView.startAnimation(m_iBottomIn);
			m_iBottomIn.setAnimationListener(
					new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if (layoutLogin != null) {
						layoutLogin.setVisibility(View.GONE);
					}
				}
			});
			
			m_pServerListView.SetServerListType(60);
			m_pServerListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the form again and hides the list with the slide-out animation.
	 */
	void Return() {
		if (layoutLogin != null) {
			layoutLogin.setVisibility(View.VISIBLE);
		}
		
		if (m_pServerListView != null) {
			m_pServerListView.setVisibility(View.GONE);
			m_pServerListView.startAnimation(m_iTopOut);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed because true is returned for all codes, and back is routed to
		// ReturnApp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReturnApp();
		}
		return true;
	}

	View.OnClickListener ReturnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Return();
			
		}
	};

	/**
	 * The help page is created and added on first use; later calls only make it visible again.
	 */
	public void Help() {
		if (m_helpview == null) {
			m_helpview = new HelpView(this);
			m_helpview.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_helpview.SetupLayout();
			layout.addView(m_helpview);
		} else {
			m_helpview.setVisibility(View.VISIBLE);
			m_helpview.SetMainMethod(false);
		}
	}

	View.OnClickListener LoginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Alpha 150 marks the button as pressed; the handler, validation failures and dialog
			// cancel restore it to 255.
			v.getBackground().setAlpha(150);
			login();
		}
	};

	View.OnClickListener HelpClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Help();
		}
	};

	View.OnClickListener CameraClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CameraResponse();
		}
	};

	View.OnClickListener ExitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ReturnApp();
		}
	};

	/**
	 * Back is handled in layers: a visible help page is hidden. A visible server list with its
	 * radar stopped returns to the form. Otherwise the radar is stopped if the list is showing,
	 * then the process exits.
	 */
	void ReturnApp() {
		if (m_helpview != null && m_helpview.getVisibility() == View.VISIBLE) {
			m_helpview.setVisibility(View.INVISIBLE);
		} else {
			if (m_pServerListView != null
					&& m_pServerListView.getVisibility() == View.VISIBLE) {
				if (!m_pServerListView.getRadarStatus()) {
					Return();
					return;
				}
				m_pServerListView.StopRadarSearch();
				m_bIsReturnAPP = true;	
				if (m_iPushMessageView != null) {
					m_iPushMessageView.RemoveLayout();
				}
			}

			GlobalUnit.m_dm = null;
			manager.cancelAll();
			finish();
			System.exit(0);
		}
	}
	
	/**
	 * Keeps the two boxes consistent: unchecking remember-info unchecks auto-login, and checking
	 * auto-login checks remember-info. Each box's tag must be an Integer.
	 */
	CheckBox.OnCheckedChangeListener CheckClick = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int tag = (Integer) buttonView.getTag();
			switch (tag) {
			case 4097:
				if (!isChecked) {
					chAutoLogin.setChecked(isChecked);
				}
				break;

			case 4098:
				if (isChecked) {
					chInformaition.setChecked(isChecked);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Single-button alert; OK sets RESULT_OK. Any exception from show() is discarded, and then no
	 * dialog appears.
	 */
	void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(RESULT_OK);
					}
				});
		try {
			ad.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Two-button alert: OK passes iButtonID to ChooseAlertDialog. Cancel restores the login button
	 * only for LOGIN_CANCLE, as in the device-limit case.
	 */
	public void showMessageBox(String strMessage, String okString,
			final int iButtonID) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(okString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ChooseAlertDialog(iButtonID);
						dialog.dismiss();
					}
				});

		ad.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (iButtonID == LOGIN_CANCLE) {
							if (mtvLogin != null) {
								mtvLogin.getBackground().setAlpha(255);
							}
						}
					}
				});
		
		try {
			ad.show();
		} catch (Exception e) {
		}
	}

	/**
	 * LOGIN_CANCLE restores the button and opens the server list; SKIP_CLICK opens the scanned
	 * code as a URI with a VIEW intent.
	 */
	public void ChooseAlertDialog(int whichButton) {
		if (whichButton == LOGIN_CANCLE) {
			if (mtvLogin != null) {
				mtvLogin.getBackground().setAlpha(255);
			}
			ShowServerList();
		} else if (whichButton == SKIP_CLICK) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(GlobalUnit.m_strDimensionalCode);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "succeed" extra is 0 on a failed scan and 1 on success; -1 stands for no data or no
		// extra. Branches are chosen by resultCode, not requestCode.
		int bSucceed = -1;
		if (data != null)
			bSucceed = data.getIntExtra("succeed", -1);
		if (bSucceed == 0)
			showMessageBox(getResources().getString(
					R.string.Qrcode_error_Alert));
		else if (resultCode == 4096) { // 这是登录界面的扫描返回，8192是服务器界面的扫描返回
			if (bSucceed == 1 && !GlobalUnit.m_strDimensionalCode.equals("")) {
				ParseDimensionalCode(GlobalUnit.m_strDimensionalCode);
				
			}
		} else if (resultCode == 8192) {
			// Server-list scan: the parsed fields go to the list view instead of the login form.
			if (bSucceed == 1 && !GlobalUnit.m_strDimensionalCode.equals("")) {
				if (m_pServerListView != null) {
					String strCodeDeviceNO = "";
					strCodeDeviceNO = GetSubString(
							GlobalUnit.m_strDimensionalCode, "<sn>", "</sn>");
					String strCodeAccount = "";
					String strLocalAddress = "";

					if (!strCodeDeviceNO.equals("")) {
						strCodeAccount = GetSubString(
								GlobalUnit.m_strDimensionalCode, "<user>",
								"</user>");
						strLocalAddress = GetSubString(
								GlobalUnit.m_strDimensionalCode, "<ip>", "</ip>");
						String strCodePort = GetSubString(
								GlobalUnit.m_strDimensionalCode, "<port>",
								"</port>");
						int iCodePort = 80;
						if (!strCodePort.equals("")) {
							try {
								iCodePort = Integer.parseInt(strCodePort);
							} catch (NumberFormatException e) {
								iCodePort = 80;
							}
						}

						strLocalAddress += ":" + iCodePort;
						strLocalAddress = RemoveOver0(strLocalAddress);
						String strDeviceType = GetSubString(
								GlobalUnit.m_strDimensionalCode, "<ver>",
								"</ver>");
						try {
							m_iDeviceType = Integer.parseInt(strDeviceType);
						} catch (NumberFormatException e) {
							m_iDeviceType = 0;
						}
					} else {
						m_iDeviceType = 0;
						strCodeDeviceNO = GlobalUnit.m_strDimensionalCode;
						strCodeAccount = "admin";
					}

 					if (strCodeDeviceNO.equals("")) {
						showMessageBox(getResources().getString(R.string.Qrcode_error_Alert));
					} else {
						m_pServerListView.SetScanData(strCodeDeviceNO, strLocalAddress, strCodeAccount, m_iDeviceType);
					}
				}
			}
		} else if (bSucceed == -1) {
			// Any other return without a succeed extra rebuilds the form and list from stored data
			// and resets the connection flags, so the screen is fresh after coming back from
			// another activity.
			if (layoutLogin != null) {
				layoutLogin.removeAllViews();
				layout.removeView(layoutLogin);
				layoutLogin = null;
			}
			if (layoutServerList != null) {
				layout.removeView(layoutServerList);
			}
			
			initData();
			addLogin();
			addServerList();
			ReadLoginItem();
			m_bConnected = false;
			m_bTiming = true;
		}
	}

	/** 讯息回调 */
	@Override
	public void onInformation(ServerBase mServerClient, int iCode) {
		if (m_bConnected) {
			return;
		}

		if (!m_bTiming) {
			return;
		}

		// 0 is success. 1 is a server-side failure whose reason comes from
		// GlobalUnit.iLoginFailCode values 1 to 5. 101 is a connection failure, 102 and 103 an
		// unknown server, and other codes are ignored.
		switch (iCode) {
		case 0:
			// On success the handler message is posted first, then the delegate is detached and
			// m_bConnected set, so any further callback returns early. The scanned code is also
			// cleared.
			handler.sendEmptyMessage(1001);
			if (m_mLogin != null) {
				m_mLogin.SetServerDelegate(null);
			}
			
			m_bConnected = true;
			GlobalUnit.m_strDimensionalCode = "";
			
			// 登录成功注册PNTS服务
			PntsService iPntsService = new PntsService();
			iPntsService.SendPntsMessage();
			
			if(m_iPushMessageView != null){
				m_iPushMessageView.ModifyPushMessage();
			}

			break;

		case 1:

			switch (GlobalUnit.iLoginFailCode) {
			case 1:
				m_strErrorCode = getString(R.string.versionerror);
				break;
			case 2:
				m_strErrorCode = getString(R.string.usernameorpasserror);
				break;
			case 3:
				m_strErrorCode = getString(R.string.networkoverload);
				break;
			case 4:
				m_strErrorCode = getString(R.string.filteriperror);
				break;
			case 5:
				m_strErrorCode = getString(R.string.nopermisson);
				break;
			}

			handler.sendEmptyMessage(1002);
			break;

		case 101:
			handler.sendEmptyMessage(1004);
			break;

		case 102:
		case 103:
			handler.sendEmptyMessage(1005);
			break;

		default:
			break;
		}
	}

	@Override
	public void RequestTalkResult(boolean bSucceed) {

	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight, ServerBase mServerClient, int iEncodeType, boolean bKeyFrame, int frameIndex, int streamID) {
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer,
			int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth,
			int iVideoHeight, long lRelativeTime, ServerBase mServerClient, int frameIndex, int streamID) {
		
	}

	@Override
	public void changeTalkState() {

	}

	@Override
	public void onAudioData(int iChannel, byte[] iSourceBuffer,
			int iSourceLength, long lTime, long lRelativeTime) {

	}

	@Override
	public void onAudioDataHeader(int iChannel, int iEncode) {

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
	public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer,
			int iDataLen) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {

	}

	/**
	 * Sets the timing flag and starts a thread that re-reads the clock until the flag drops. After
	 * 80000 ms it releases the login's resources, clears the flag and posts 1003. A result or the
	 * handler clearing the flag first ends the loop without a timeout.
	 */
	public void StartConnectTimer() {
		m_bTiming = true;
		Thread thread = new Thread("Connect Timer Thread in Login") {
			public void run() {
				long m_lBeginTime = System.currentTimeMillis();
				while (m_bTiming) {
					long m_lCurTime = System.currentTimeMillis();
					if (m_lCurTime - m_lBeginTime >= 80000) {
						if (m_mLogin != null) {
							m_mLogin.ReleaseAllResource();
						}
						
						m_lBeginTime = 0;
						m_bTiming = false;
						handler.sendEmptyMessage(1003);
					}
				}
			}
		};

		thread.start();
	}

	/**
	 * Builds a new list container and view each call, starting hidden; callers remove the old
	 * container first when they rebuild it.
	 */
	void addServerList() {
		layoutServerList = new AbsoluteLayout(this);
		layoutServerList.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,0, 0));
		layout.addView(layoutServerList);
		m_pServerListView = new ServerListView2(this, this);
		m_pServerListView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_pServerListView.SetupLayout();

		m_pServerListView.SetServerInterface(this);
		m_pServerListView.SetServerListType(60);
		layoutServerList.addView(m_pServerListView);
		m_pServerListView.setVisibility(View.GONE);
	}
	
	@Override
	public void OnChannelClick(String strAddress, int iChannel) {
	}

	@Override
	public void OnChoiceClick(ArrayList<ServerChannelItem> items) {
	}
	
	@Override
	public void OnScanResponse() {
	}

	/**
	 * Fills the form from the chosen server and clears alarm mode. A non-empty local address, or a
	 * 12-character address without a dot, gets a synthetic <sn><user> code. Then GetCodeChanged
	 * matches at login and the local address survives.
	 */
	@Override
	public void OnGroupClick(String strServerAddress, String strAccount, String strPassword, String strLocalAddress, int iDeviceType) {
		m_bAlarm = false;
		String address;
		address = strServerAddress == null ? "" : strServerAddress;
		m_pServerView.setText(address);
		m_pServerView.setSelection(address.length());
		m_pNameView.setText(strAccount == null ? "" : strAccount);
		m_pPassView.setText(strPassword == null ? "" : strPassword);
		m_strLocalAddress = strLocalAddress == null ? "" : strLocalAddress;
		m_iDeviceType = iDeviceType;
		if (!m_strLocalAddress.equals("") || (address.indexOf(".") == -1
				&& address.length() == 12)) {
			GlobalUnit.m_strDimensionalCode = "<sn>" + strServerAddress + "</sn><user>" + strAccount + "</user>";
		}
		
	}

	@Override
	public void OnReturnClick() {
		Return();
	}
	
	/**
	 * Overwrites login.txt with one line: network type, server, user, password, local address and
	 * device type joined by "#@#" and ended by CRLF. Write errors are ignored.
	 */
	void WriteLoginItem() {
		try (FileWriter writer = new FileWriter(GlobalUnit.PATH + "/login.txt", false)) {
			String strMessage = m_pNetWorkTypeCombo.GetIntValue() + "#@#"
					+ m_pServerView.getText().toString().trim() + "#@#"
					+ m_pNameView.getText().toString().trim() + "#@#"
					+ m_pPassView.getText().toString().trim() + "#@#"
					+ m_strLocalAddress + "#@#"
					+ m_iDeviceType + "\r\n";

			writer.write(strMessage);
		} catch (IOException e) {
		}
	}

	/**
	 * Reads only the first CRLF-terminated line, so a file without CRLF restores nothing.
	 * Separator is "#@#", or "@" when the line contains no "#@#". The first field (network type)
	 * is skipped.
	 */
	void ReadLoginItem() {
		if (GlobalUnit.createFile("/login.txt")) {
			String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH + "/login.txt");
			if (strContent == null) {
				strContent = "";
			}

			int iIndex = strContent.indexOf("\r\n");
			if (iIndex != -1) {
				strContent = strContent.substring(0, iIndex);
				String specString = "#@#";
				if (strContent.indexOf(specString) == -1) {
					specString = "@";
				}

				iIndex = strContent.indexOf(specString);
				if (iIndex != -1) {
					strContent = strContent.substring(
							iIndex + specString.length(), strContent.length());
					iIndex = strContent.indexOf(specString);
					if (iIndex != -1) {
						String strServer = strContent.substring(0, iIndex);
						m_pServerView.setText(strServer);
						strContent = strContent.substring(iIndex
								+ specString.length(), strContent.length());
						iIndex = strContent.indexOf(specString);
						if (iIndex != -1) {
							String strName = strContent.substring(0, iIndex);
							m_pNameView.setText(strName);
							strContent = strContent.substring(iIndex + specString.length(), strContent.length());
							iIndex = strContent.indexOf(specString);
							// With no separator after the password, the rest of the line is the
							// password and the later fields keep their current values.
							if (iIndex == -1) {
								String strPassword = strContent;
								m_pPassView.setText(strPassword);
							} else {

								String strPassword = strContent.substring(0,iIndex);
								m_pPassView.setText(strPassword);

								strContent = strContent.substring(iIndex + specString.length(),strContent.length());

								iIndex = strContent.indexOf(specString);
								if (iIndex == -1) {
									m_strLocalAddress = strContent;
								} else {

									m_strLocalAddress = strContent.substring(0, iIndex);

                                    // A stored local address rebuilds the scanned-code string, so
                                    // GetCodeChanged keeps that address when the saved entry logs
                                    // in.
                                    if (!m_strLocalAddress.equals("")) {
                                        GlobalUnit.m_strDimensionalCode = "<sn>" + strServer + "</sn>" + "<user>" + strName + "</user>";
                                    }

									strContent = strContent.substring(iIndex + specString.length(), strContent.length());
									iIndex = strContent.indexOf(specString);
									// The device type is parsed only when it is the last field;
									// unreadable text gives 0.
									if (iIndex == -1) {
										try {
											m_iDeviceType = Integer.parseInt(strContent);
										} catch (NumberFormatException e) {
											m_iDeviceType = 0;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Serials (no dot) are uppercased to match stored entries; dotted addresses must match
	 * exactly. Returns the first match or null.
	 */
	public DeviceItem CheckServerIsExist(String strServerAddress) {
		if (strServerAddress.indexOf(".") == -1) {
			strServerAddress = strServerAddress.toUpperCase();
		}
		
		ArrayList<DeviceItem> deviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		for ( int i=0; i < deviceList.size(); i++) {
			DeviceItem temp = deviceList.get(i);
			if (temp.m_strServerAddress.equals(strServerAddress)) {
				return temp;
			}
		}
		
		return null;
	}

	/**
	 * Returns the name of the first device whose address equals GlobalUnit.m_strServerAddress, or
	 * null when none matches.
	 */
	public String GetServerName() {
		String m_strServerName = null;
		ArrayList<DeviceItem> deviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		for ( int i=0; i < deviceList.size(); i++) {
			DeviceItem temp = deviceList.get(i);
			if (temp.m_strServerAddress.equals(GlobalUnit.m_strServerAddress)) {
				m_strServerName = temp.m_strServerName;
				return m_strServerName;
			}
		}
		
		return m_strServerName;
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {
		
	}
	
	/**
	 * Form container whose onMeasure also tracks the soft keyboard and moves the form.
	 */
	class MyLoginUI extends BaseAbsoluteLayout{

		public MyLoginUI(Context context) {
			super(context);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Runs at most once per 100 ms of measuring; m_lTouchTime holds the last run.
			if(System.currentTimeMillis() - m_lTouchTime>100){
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				EditText iSelectView = null;
				if (m_pServerView.isFocused()) {
					iSelectView = m_pServerView;
				}else if (m_pNameView.isFocused()) {
					iSelectView = m_pNameView;
				}else if (m_pPassView.isFocused()) {
					iSelectView = m_pPassView;
				}
				
				if(iSelectView!=null){
					// The result of hideSoftInputFromWindow is used as a probe: true means a
					// keyboard was up, so it is shown again at once and the form shifts up on the
					// first detection. False means it is closed, so the form returns.
					if(imm.hideSoftInputFromWindow(iSelectView.getWindowToken(), 0)){
						if(!m_bKeyBoardStatus){
							UpdateLoginUIPosition(true);
						}
						m_bKeyBoardStatus = true;
						imm.showSoftInput(iSelectView, 0);
						iSelectView.setFocusable(true);
					}else{
						UpdateLoginUIPosition(false);
						m_bKeyBoardStatus = false;
					}
				}
				
				m_lTouchTime = System.currentTimeMillis();
			}
			
		}

		
	}
	
	private boolean m_bKeyBoardStatus = false;
	private boolean m_bTouchLoginUI = false;
	
	/**
	 * Marks a field touch on finger-up while the form is visible; returning false lets the
	 * EditText handle the event as usual.
	 */
	View.OnTouchListener m_iLoginUIClick = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(layoutLogin!=null&&layoutLogin.getVisibility()==View.VISIBLE){
						m_bTouchLoginUI = true;
					}
					
				}

			
			return false;
		}

	};

	/**
	 * Acts only after a field touch. Keyboard up moves the form up by screen height minus image
	 * height minus login button height, 800-520-50 = 230 px on 800 px. Keyboard down restores it
	 * and clears the touch flag.
	 */
	void UpdateLoginUIPosition(boolean bKeyBoardStatus){
		if(m_bTouchLoginUI){
			if(bKeyBoardStatus == false){
				layoutLogin.clearDisappearingChildren();
				layoutLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
				m_bTouchLoginUI = false;
			}else{
				layoutLogin.clearDisappearingChildren();
				layoutLogin.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, -(GlobalUnit.m_iScreenHeight-iLoginUIImageHeight-iLoginButtonHeight)));
			}			
		}
		
	}
	
	/**
	 * Push target fields, set by MessageItemClick or the launch intent and reset by the handler
	 * after a successful login.
	 */
	private int m_iMessageItem = 0;
	private String m_strServerAddress = null;
	private String m_strUserName = null;
	private int m_iChannel = 0;
	private long m_iPlaybackTime = 0;

	long 	m_lTouchTime = 0;
	
	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore) {
		
	}

	/**
	 * Opens the scanner with request and key 4096; its result is handled by the 4096 branch of
	 * onActivityResult.
	 */
	public void CameraResponse() {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果自身的类型的  Activity当前有一个存在,  那么这个Activity上请至最顶端, 其它所有activity移除堆栈
		intent.putExtra("SuperCam_Scan_Key", 4096); // 打开扫描界面扫描条形码或二维码
		startActivityForResult(intent, 4096);
	}
	
	private ImageView m_iAdsImageView = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the push view whenever the screen returns to the foreground; onPause hides it.
		if (m_iPushMessageView != null) {
			m_iPushMessageView.ShowLayout();
		}
	}

	@Override
	public void ReplyChannelVideoIncode(byte[] pdata, int length,boolean bIsModify, boolean bIsSuccess, ServerBase iServerBase) {
		
	}
	
	/**
	 * Parses a scanned code into the form. A device already in the list is filled with its saved
	 * credentials and logged in at once; a new one gets the scanned account and an empty password
	 * for the user to fill.
	 */
	void ParseDimensionalCode(String strContent) {
		m_strCodeDeviceNO = GetSubString(strContent, "<sn>", "</sn>");
		// Same tag parsing as the server-list scan branch, including port default 80 and
		// leading-zero stripping on the local address.
		if (!m_strCodeDeviceNO.equals("")) {
			m_strCodeAccount = GetSubString(strContent, "<user>", "</user>");
			m_strLocalAddress = GetSubString(strContent, "<ip>", "</ip>");
			String strCodePort = GetSubString(strContent, "<port>", "</port>");
			
			int iCodePort = 80;
			if (!strCodePort.equals("")) {
				try {
					iCodePort = Integer.parseInt(strCodePort);
				} catch (NumberFormatException e) {
					iCodePort = 80;
				}
			}
			
			m_strLocalAddress += ":" + iCodePort;
			m_strLocalAddress = RemoveOver0(m_strLocalAddress);
			String strDeviceType = GetSubString(strContent, "<ver>", "</ver>");
			try {
				m_iDeviceType = Integer.parseInt(strDeviceType);
			}catch (NumberFormatException e) {
				m_iDeviceType = 0;
			}
		} else {
			if (GlobalUnit.m_strDimensionalCode.toUpperCase().startsWith("HTTP://")) {
				showMessageBox(GlobalUnit.m_strDimensionalCode, getResources().getString(R.string.skip), SKIP_CLICK);
				return;
			}
			m_strCodeDeviceNO = GlobalUnit.m_strDimensionalCode;
			m_strCodeAccount = "admin";
			m_strLocalAddress = "";
			m_iDeviceType = 0;
		}
		
		if (m_pServerView != null) {
			m_pServerView.setText(m_strCodeDeviceNO);
		}
		
		// A <sn> code without a <user> tag leaves the account empty and is reported as an invalid
		// code.
		if (m_strCodeDeviceNO.equals("") || m_strCodeAccount.equals("")) {
			showMessageBox(getResources().getString(R.string.Qrcode_error_Alert));
			return;
		}

		DeviceItem iLoginItem = GetDeviceItem(m_strCodeDeviceNO);
		if (iLoginItem != null) {
			if (m_pNameView != null) {
				m_pNameView.setText(iLoginItem.m_strUserName);
			}
			if (m_pPassView != null) {
				m_pPassView.setText(iLoginItem.m_strPassword);
			}
			
			login();
		}else {
			if (m_pNameView != null) {
				m_pNameView.setText(m_strCodeAccount);
			}
			if (m_pPassView != null) {
				m_pPassView.setText("");
			}
		}
	}

	/**
	 * Like CheckServerIsExist but returns null for a null address instead of reading it.
	 */
	public DeviceItem GetDeviceItem(String strServerAddress) {
		if (strServerAddress != null) {
			if (strServerAddress.indexOf(".") == -1) {
				strServerAddress = strServerAddress.toUpperCase();
			}	
		}else {
			return null;
		}
		
		ArrayList<DeviceItem> deviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		for ( int i=0; i < deviceList.size(); i++) {
			DeviceItem temp = deviceList.get(i);
			if (temp.m_strServerAddress.equals(strServerAddress)) {
				return temp;
			}
		}
		
		return null;
	}
	
	String RemoveOver0(String string) {
		if (string.indexOf(".") == -1) {
			return string;
		}
		
		int iIndex = string.indexOf(":");
		String port = "";
		if (iIndex != -1) {
			port = string.substring(iIndex + 1);
			string = string.substring(0, iIndex);
		}
		
		String strReturn1[] = string.split("\\.");
		String strReturn[] = new String[strReturn1.length + 1];
		string = "";
		System.arraycopy(strReturn1, 0, strReturn, 0, strReturn1.length);
		strReturn[strReturn.length - 1] = port;
		for ( int i=0; i < strReturn.length; i++) {
			String strIndex = strReturn[i];
			for ( int j=0; j < strIndex.length(); j++) {
				if (strReturn[i].startsWith("0")) {
					strReturn[i] = strIndex.substring(j, strIndex.length());
				}else {
					j = strIndex.length();
				}
			}
			
			if (i == strReturn.length - 1) {
				string += strReturn[i];
			}else {
				if (i == strReturn.length - 2) {
					string += strReturn[i] + ":";
				}else {
					string += strReturn[i] + ".";
				}
			}
		}
		
		return string;
	}
	
	/**
	 * Returns the text between the first strToFind and the next strSepChar found from there, for
	 * example "X" from "<sn>X</sn>"; either marker missing gives "".
	 */
	public String GetSubString(String strSouce, String strToFind,
			String strSepChar) {
		String s = "";
		int iIndex = strSouce.indexOf(strToFind);
		if (iIndex == -1) {
			return s;
		}

		int iIndexEnd = strSouce.indexOf(strSepChar, iIndex);
		if (iIndexEnd == -1) {
			return s;
		}

		s = strSouce.substring(strToFind.length() + iIndex, iIndexEnd);
		return s;
	}
	
	/**
	 * True when every byte is in ASCII 46 to 58, that is '.', '/', digits or ':'; an empty string
	 * also gives true.
	 */
	boolean IsIPAdress(String string) {
		boolean z = true;
		byte[] strbyte = string.getBytes();
		for ( int i=0; i < strbyte.length; i++ ) {
			if (strbyte[i] >= 46 && strbyte[i] <= 58) {
				z = true;
			}else {
				z = false;
				return z;
			}
		}
		
		return z;
	}
	
	/**
	 * Server-list scan with request and key 8192, handled by the 8192 branch of onActivityResult.
	 */
	@Override
	public void ScanResponse() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果自身的类型的  Activity当前有一个存在,  那么这个Activity上请至最顶端, 其它所有activity移除堆栈
		intent.putExtra("SuperCam_Scan_Key", 8192); // 打开扫描界面扫描条形码或二维码
		intent.setClass(this, CaptureActivity.class);
		startActivityForResult(intent, 8192);
	}
	
	private HardwareManager iHardwareDevice = null;

	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer,int iDataLen) {
	}

	@Override
	public void OnModifyFavorite(String strName, int bSelected) {
	}

	/**
	 * Runs only until the ad client reports initialised. With no stored ad, it requests an update
	 * and stops. Otherwise it builds a full-screen layout with an image, a web view and a close
	 * button, and shows it as a non-cancellable dialog.
	 */
	@SuppressLint("NewApi")
	void AddAdsArea() {
		if (m_iClientAds == null) {
			m_iClientAds = ClientAds.GetClientAds();
		}
		
		if(m_iClientAds.GetClientState()) {
			// 已经初始化了广告接口
			return;
		}
				
		String appId = m_iClientAds.GenAppId(getString(R.string.app_name), 0);
		m_iClientAds.Initial(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID), appId, GlobalUnit.m_strVersionName, GlobalUnit.STORAGEPATH + "/" + "Insight");

		m_iAdsInfo = m_iClientAds.GetAdsInfo();
		if (m_iAdsInfo == null) {
			// 访问网络看是否有更新的广告
			m_iClientAds.UpdateAds();
			return;
		}

		// 设置广告
		// 获取屏幕尺寸，保证和分辨率一样.
		if (m_iAdsLayout != null) {
			m_iAdsLayout.removeAllViews();
		}
		int iLayoutWidth = GlobalUnit.m_iScreenWidth;
		int iLayoutHeight = GlobalUnit.m_iScreenHeight;
		int iButtonWidth = GlobalUnit.m_iScreenWidth * 30 / 240;
		m_iAdsLayout = new BaseAbsoluteLayout(this);
		m_iAdsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(	iLayoutWidth, 
																		iLayoutHeight, 
																		0, 
																		0));
		m_iAdsImageView = m_iAdsLayout.AddImageViewToLayOut(this, 
															m_iAdsLayout, 
															0, 
															iLayoutWidth, 
															iLayoutHeight, 
															0, 
															0, 
															1);
		m_iAdsImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_iAdsInfo == null || m_iAdsInfo.ClickJumpLink == null || m_iAdsInfo.ClickJumpLink.equals("")) {
					return;
				}
				String strUrl = m_iAdsInfo.ClickJumpLink;
				if (!strUrl.toUpperCase().startsWith("HTTP://")) {
					strUrl = "HTTP://" + strUrl;
				}
				
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url);
				startActivity(intent);
				
				CloseAdsDialog();
			}
		});
		
		m_iAdsWebView = m_iAdsLayout.AddWetviewToLayout(this, 
														  m_iAdsLayout, 
														  iLayoutWidth, 
														  iLayoutHeight, 
														  0, 
														  0, 
														  1);
		
		m_iAdsWebView.clearCache(true);
		// Every link clicked inside the ad page is loaded in the same web view.
		m_iAdsWebView.setWebViewClient(new WebViewClient() { 
	        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	            view.loadUrl(url); 
	            return false; 
	        } 
	    });
		WebSettings webSettings = m_iAdsWebView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		ImageView iCloseImageView = m_iAdsLayout.AddImageViewToLayOut(	this, 
																		m_iAdsLayout, 
																		R.drawable.ad_close,  
																		iButtonWidth, 
																		iButtonWidth, 
																		iLayoutWidth - iButtonWidth, 
																		0, 
																		1);
		iCloseImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CloseAdsDialog();
			}
		});
		
		// "picture" shows the local file on the image view and "webLink" loads the content URL in
		// the web view. "video" changes neither but still opens the dialog; any other type returns
		// before the dialog is created.
		if (m_iAdsInfo.AdsType.equals("picture")) {
			// 本地文件设置到imageview上显示
			m_iAdsWebView.setVisibility(View.INVISIBLE);
			Bitmap bitmap = getLoacalBitmap(m_iAdsInfo.ResFile);
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);  
				m_iAdsImageView.setBackgroundDrawable(drawable);
			}
		} else if (m_iAdsInfo.AdsType.equals("video")) {
		} else if (m_iAdsInfo.AdsType.equals("webLink")) {
			// 在网页里面打开控件打开链接
			m_iAdsImageView.setVisibility(View.INVISIBLE);
			m_iAdsWebView.loadUrl(m_iAdsInfo.AdsContent);
		} else {
			// 未知广告
			return;
		}
		
		if (m_iAdsDialog != null) {
			m_iAdsDialog.dismiss();
			m_iAdsDialog = null;
		}
		
		m_iAdsDialog = new Dialog(this, R.style.FullScreenDialog);
		m_iAdsDialog.setContentView(m_iAdsLayout);
		m_iAdsDialog.setCancelable(false);
		m_iAdsDialog.show();
	}
	
	/**
	 * Asks the ad client to fetch newer ads for next time, then dismisses the dialog; both the
	 * close button and an ad click end here.
	 */
	void CloseAdsDialog() {
		if (m_iClientAds != null) {
		// 访问网络看是否有更新的广告,进行广告预加载
			m_iClientAds.UpdateAds();
		}
		
		if (m_iAdsDialog != null) {
			m_iAdsDialog.dismiss();
			m_iAdsDialog = null;
		}
	}
	
	private ClientAds m_iClientAds = null;
	private AdsInfo m_iAdsInfo = null;
	private BaseAbsoluteLayout m_iAdsLayout = null;
	private Dialog m_iAdsDialog = null;
	private WebView m_iAdsWebView = null;
	
	/* Load a bitmap from a local file path */
	 public Bitmap getLoacalBitmap(String url) {
		 Bitmap bitmap = null;
		 try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		 return bitmap;
	 }
	 
	/**
	 * Snaps xdpi to the nearest bucket; a tie goes to the lower one. Examples: 200 gives 213
	 * because 13 < 40, 140 gives 120 because the distances are equal, and anything from 480 up
	 * gives 480.
	 */
	public int GetRealDPI(float xdpi) {
		int realDPI = DENSITY_LOW;
		if (xdpi < DENSITY_LOW) {
			realDPI = DENSITY_LOW;
		} else if (xdpi < DENSITY_MEDIUM && xdpi >= DENSITY_LOW) {
			if ((DENSITY_MEDIUM - xdpi) < (xdpi - DENSITY_LOW)) {
				realDPI = DENSITY_MEDIUM;
			}else {
				realDPI = DENSITY_LOW;
			}
		} else if (xdpi < DENSITY_TV && xdpi >= DENSITY_MEDIUM) {
			if ((DENSITY_TV - xdpi) < (xdpi - DENSITY_MEDIUM)) {
				realDPI = DENSITY_TV;
			}else {
				realDPI = DENSITY_MEDIUM;
			}
		} else if (xdpi < DENSITY_HIGH && xdpi >= DENSITY_TV) {
			if ((DENSITY_HIGH - xdpi) < (xdpi - DENSITY_TV)) {
				realDPI = DENSITY_HIGH;
			}else {
				realDPI = DENSITY_TV;
			}
		} else if (xdpi < DENSITY_XHIGH && xdpi >= DENSITY_HIGH) {
			if ((DENSITY_XHIGH - xdpi) < (xdpi - DENSITY_HIGH)) {
				realDPI = DENSITY_XHIGH;
			}else {
				realDPI = DENSITY_HIGH;
			}
		} else if (xdpi < DENSITY_XXHIGH && xdpi >= DENSITY_XHIGH) {
			if ((DENSITY_XXHIGH - xdpi) < (xdpi - DENSITY_XHIGH)) {
				realDPI = DENSITY_XXHIGH;
			}else {
				realDPI = DENSITY_XHIGH;
			}
		} else {
			realDPI = DENSITY_XXHIGH;
		}
		
		return realDPI;
	}
	
	/**
	 * Sets alarm mode, then looks the device up by address, then by serial. A match fills its
	 * saved credentials and logs in; no match fills address and user with an empty password and
	 * waits for the user.
	 */
	public void AlarmToLogin(String strProvideSN, String strAddress, String user) {
		m_bAlarm = true;
		DeviceItem iDeviceItem = GetDeviceItem(strAddress);
		System.out.println("iDeviceItem = null is " + (iDeviceItem == null)+",strAddress = " + strAddress);
		if (iDeviceItem == null) {
			iDeviceItem = GetDeviceItem(strProvideSN);
			if (iDeviceItem == null) {
				m_pServerView.setText(strAddress);
				m_pNameView.setText(user);
				m_pPassView.setText("");
				return;
			}
		}
	
		m_pServerView.setText(iDeviceItem.m_strServerAddress);
		m_pNameView.setText(iDeviceItem.m_strUserName);
		m_pPassView.setText(iDeviceItem.m_strPassword);
		
		login();
	}

	/**
	 * Type 2 is ignored. Other types store the push target and post 1006, so the login runs
	 * through the handler rather than in this callback.
	 */
	@Override
	public void MessageItemClick(int iType, String strProviderSN, String strLocalAddress, String strUsername, int iChannel, long time) {
		if (iType != 2) {
			m_iMessageItem = iType;
			m_strServerAddress = strProviderSN;
			m_strLocalAddress = strLocalAddress;
			m_strUserName = strUsername;
			m_iChannel = iChannel;
			m_iPlaybackTime = time;
			
			handler.sendEmptyMessage(1006);
		}
	}

	@Override
	public void MessageLoginFail() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push view stays up when the activity leaves after a login or exit; otherwise it is
		// hidden while paused.
		if (!m_bIsReturnAPP && m_iPushMessageView != null) {
			m_iPushMessageView.HideLayout();
		}

	}
}
