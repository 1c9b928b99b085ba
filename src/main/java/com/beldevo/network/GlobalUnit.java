/*
 * Holds the app's shared state as public static fields, along with helpers that read and update
 * it. Screen sizes, text sizes, paths and version data are loaded from SharedPreferences, or from
 * a screen.txt fallback, by GetAppProperties and SetConfigurationChanged. SaveAppProperties,
 * SaveAppScreenSize and writeScreenContent write them back out. File helpers create files under
 * PATH or under the Insight folder of m_SdcardPath, append log lines, and collect, sort or delete
 * .avi recordings through the shared m_RecordList. Because GetAppProperties can replace PATH,
 * files made before it runs resolve against the default /data. Other helpers build views, format
 * times, dates, IPs and MAC strings, hand out stream IDs, classify the network and build channel
 * bit masks.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.server.MyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GlobalUnit {
	public static final int MAX_NVR_IPC_COUNT = 16;
	/**
	 * Event type codes, each a distinct value from 1 to 11 with no code 0; IVS takes 9, between
	 * SWITCH and SHELTER, so the values do not follow declaration order.
	 */
	public static final int IVS = 9;
	public static final int LOSS = 1;
	public static final int MOTION = 2;
	public static final int SENSOR = 3;
	public static final int SCHEDULEREC = 4;
	public static final int MANUALREC = 5;
	public static final int MOTIONREC = 6;
	public static final int SENSORREC = 7;
	public static final int SWITCH = 8;
	public static final int SHELTER = 10;
	public static final int EXCEPTION = 11;
	public static final int MAX_PLAY_COUNTS = 16;
	public static final int MAX_BEST_PLAY_COUNTS = 9;
	public static final int MAX_CHANNEL_COUNTS = 64;
	public static final int DEFAULT_SCREEN_WIDTH = 240;
	public static final int DEFAULT_SCREEN_HEIGHT = 320;
	public static final String OLD_SOFTWARENAME = "SuperCamData";
	public static final String SOFTWARENAME = "Insight";
	public static final String SOFTWARE_PATH = "https://play.google.com/store/apps/details?id=com.beldevo.network";
	public static final String FILE_SPECSTRING = "#@#";
	/**
	 * Field separator for screen.txt records and WriteLog lines; readScreenContent splits on it by
	 * its length, so writer and reader must use the same string.
	 */
	public static final String SPECSTRING = "@";
	public static final String FAVORITE_ITEM_SPECTRING = "@@@\r\n";
	public static final int MAX_CLIENTS = 32;
	public static final int MAX_FAVORITE_ITEMS = 10;
	public static final int ONE_DAY_TIME = 604800;
	// 图像质量相关
	public static final int VIDEO_QUALITY_NORMAL = 0;
	public static final int VIDEO_QUALITY_BETTER = 1;
	/**
	 * Appended to PATH by GetAppProperties to locate the fallback screen-size file; unlike the
	 * other file names here it is not final.
	 */
	public static String SCREEN = "/screen.txt";
	public static final int DEVICE_NO_LENGTH = 12;
	public static final String PTZNAME = "/ptzcfg.txt";
	public static final String FAVNAME = "/fav.txt";
	public static final String LOGNAME = "/log.txt";
	public static final String SETHISTORYNAME = "/his.txt";
	public static final String FAVCHANNEL = "/favchannel.txt";
	public static final String BACKUPPATH = "/Insight_backup.txt";
	public static final String m_strTraversalAddressDefault = "nat.traversal.example:8989";
	public static final String LOGIN = "/login.txt";
	public static final String ERRORFILE = "/error_log.txt";
	public static final String CONFIGURENAME = "/config.txt";
	public static final String APPRAISEPATH = "appraise.txt";
	// 网络类型
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;
	// 录像状态
	public static final int NORMAL = 0;

	public static boolean m_bBestPlayAlert = false;
	/**
	 * Current-orientation screen size in pixels; GetAppProperties and SetConfigurationChanged
	 * overwrite these, and getEditText scales its corner radius by the width.
	 */
	public static int m_iScreenWidth = DEFAULT_SCREEN_WIDTH;
	public static int m_iScreenHeight = DEFAULT_SCREEN_HEIGHT;
	/**
	 * Landscape size pair, saved under the landscreen keys and used by SetConfigurationChanged as
	 * the fallback when the device is in landscape.
	 */
	public static int m_iScreenWidth1 = DEFAULT_SCREEN_WIDTH;
	public static int m_iScreenHeight1 = DEFAULT_SCREEN_HEIGHT;
	public static int m_SmallTextSize = 13;
	public static int m_NomalTextSize = 16;
	public static int m_ActualEditTextSize = 16;
	public static int m_BigTextSize = 19;
	public static int m_SmallerTextSize = 10;
	public static String m_strLanguage;
	/**
	 * Base directory for createFile, WriteLog and the screen.txt fallback; GetAppProperties may
	 * replace it with the saved value.
	 */
	public static String PATH = "/data";
	public static String STORAGEPATH = "/data";
	public static String m_SdcardPath = "/sdcard";

	public static DisplayMetrics m_dm;
	public static String m_strServerAddress = "";
	public static int m_iServerPort = 80;
	public static final String KEY_ADDRESS = "ServerAddress";
	public static final String KEY_PORT = "ServerPort";
	public static final String KEY_TYPE = "ServerType";
	public static String m_strUserName = "";
	public static String m_strPassword = "";

	public static int m_iDisPlayMode = 1;
	public static boolean m_bMainCodeStream = false;
	public static int m_iMainCodeStreamMode = 1;
	public static int m_iReserveredSize = 1;
	public static int m_iClipSize = 2;
	public static boolean m_bRecycleRecord = false;

	public static boolean m_bAudioAlarm = true;
	public static boolean m_bShakeAlarm = true;

	public static String m_strPhoneVersion = "2.3.1";
	public static String m_strPhoneDate = "20120223";

	public static int m_strVersionCode = 1;
	public static String m_strVersionName = "";

	public static boolean m_bFull = false;

	/**
	 * Filled by searchRecord and reordered by sortRecordList; neither method clears it.
	 */
	public static ArrayList<String> m_RecordList = new ArrayList<String>();
	/**
	 * Starts at a random value in [0, Integer.MAX_VALUE) and is advanced only by getStreamID.
	 */
	public static int m_iStreamID = (int) (Math.random() * Integer.MAX_VALUE);
	public static ArrayList<FpsRate> m_iFpsRate = new ArrayList<FpsRate>();

	public static GlobalUnitItem m_GlobalItem = new GlobalUnitItem();
	public static String m_strDefServerName = "Server Default";
	/**
	 * Read once when the class loads: the system property wins if set, otherwise the literal
	 * host:port is used.
	 */
	public static String m_strDefServerAddress = System.getProperty("beltalia.default.host", "203.0.113.10:9001");
	public static String m_strDefUserName = "user";
	public static String m_strDefPassword = "DEFAULT_PASSWORD";

	public static boolean m_bFirstEnterApp = false;
	public static int iLoginFailCode = 0;
	public static int m_iLoginType = -1;

	public static boolean m_bCMSStatus = false;

	public static String m_strFavoriteNames[] = new String[MAX_FAVORITE_ITEMS];

	/**
	 * Eight bytes long, while bytes2HexString formats only the first six.
	 */
	public static byte m_strPhoneMac[] = new byte[8];
	public static boolean m_bContentAuthority = true;

	public static String m_strDimensionalCode = "";

	/**
	 * Density buckets that GetRealDPI snaps to, in ascending order; its range checks depend on
	 * that order.
	 */
	private static int DENSITY_LOW = 120;
	private static int DENSITY_MEDIUM = 160;
	private static int DENSITY_TV = 213;
	private static int DENSITY_HIGH = 240;
	private static int DENSITY_XHIGH = 320;
	private static int DENSITY_XXHIGH = 480;

	public static int m_iVersion = 0;
	public static int m_iPhoneVersion = 0;

	public static boolean m_bShowCodeStreamSwitch = false;

	public static boolean m_bRecordAlert = false;

	public static String m_strTraversalAddress = "nat.traversal.example:8989";

	public static Object Record_Mutex = new Object();

	public static boolean m_bPlaybackView = false;

	public static int m_iFingerCounts = 0;

	public static boolean m_bTraversalVizable = false;

	public static boolean m_bRadarVisiable = true;
	public static String m_strTraversalName = "traversal_user";
	public static String m_strTraversalPassword = "TRAVERSAL_PASSWORD";

	public static int m_iVideoViewOrigWidth = 0;
	public static int m_iVideoViewOrigHeight = 0;
	public static boolean m_bScaleWithTwoFinger = false;
	public static boolean m_iVideoViewMove = false;
	public static String m_strNewVersionName = "";

	public static int m_iMaxTextureWidth = 4095;

	public static Object m_initDecodeMutex = new Object();

	public static int m_iTextureWidth = 0;

	/**
	 * requestWindowFeature must run before the activity sets its content view, or Android throws;
	 * the fullscreen flag then hides the status bar.
	 */
	public static void HideStatusBar(Activity m_activity) {
		m_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Every line comes back ending in \r\n whatever the file used, so a last line without a
	 * newline still gets one; readScreenContent relies on this. Returns null on any IOException,
	 * including a missing file.
	 */
	public static String ReadFile(String strPath) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(strPath));
			StringBuffer sb = new StringBuffer();
			String line = br.readLine();
			while (line != null) {
				sb.append(line + "\r\n");
				line = br.readLine();
			}
			br.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a 24-hour HH, mm, ss string joined by strLink. HOUR runs 0 to 11, so adding 12 for PM
	 * gives 12 to 23: at 3:07:09 PM HOUR is 3 and the result with ":" is 15:07:09, while at noon
	 * HOUR is 0, giving 12.
	 */
	public static final String getCurrentTime(String strLink) {
		TimeZone zone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(zone);
		calendar.setTime(new Date());
		int iHour = calendar.get(Calendar.HOUR);
		int iMinute = calendar.get(Calendar.MINUTE);
		int iSecond = calendar.get(Calendar.SECOND);

		int iAMPM = calendar.get(Calendar.AM_PM);
		if (iAMPM == Calendar.PM) {
			iHour += 12;
		}

		StringBuffer sb = new StringBuffer();
		sb.append((iHour < 10) ? "0" : "").append(iHour).append(strLink);
		sb.append((iMinute < 10) ? "0" : "").append(iMinute).append(strLink);
		sb.append((iSecond < 10) ? "0" : "").append(iSecond);
		return sb.toString();
	}

	public static final String getCurrentDate(String strLink) {
		TimeZone zone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(zone);
		calendar.setTime(new Date());
		int iYear = calendar.get(Calendar.YEAR);
		// MONTH is zero-based, so 1 is added; with "-" the result has the form yyyy-MM-dd with
		// zero-padded month and day.
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuffer sb = new StringBuffer();
		sb.append(iYear).append(strLink);
		sb.append((iMonth < 10) ? "0" : "").append(iMonth).append(strLink);
		sb.append((iDay < 10) ? "0" : "").append(iDay);
		return sb.toString();
	}

	/**
	 * Appends one line of the form type@info@date time plus \r\n to PATH + LOGNAME, opening in
	 * append mode. It writes only after createFile has ensured the file exists; if that returns
	 * false, nothing is written and no error is raised.
	 */
	public static void WriteLog(String strInformation, String strInforType) {
		if (createFile(LOGNAME) == true) {
			String strLog = strInforType + "@" + strInformation + "@" + getCurrentDate("-") + " " + getCurrentTime(":");
			try (FileWriter writer = new FileWriter(PATH + LOGNAME, true)) {
				strLog += "\r\n";
				writer.write(strLog);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects a name starting with "/", since the first character is dropped before scanning. It
	 * creates PATH if needed, then the directory named before a "/", then the file: for "/a/b.txt"
	 * it makes PATH/a and then PATH/a/b.txt. Returns true when the file exists or is created, and
	 * also when a SecurityException is thrown on the file; an IOException or a failed mkdir gives
	 * false.
	 */
	public static boolean createFile(String strFileName) {
		boolean bFlag = false;
		File pFileDir = new File(PATH);
		if (!pFileDir.exists()) {
			try {
				if (!pFileDir.mkdir()) {
					return bFlag;
				}
			} catch (SecurityException e) {
			}
		}
		String strName = strFileName.substring(1, strFileName.length());
		while (true) {
			int iIndex = strName.indexOf("/");
			if (iIndex != -1) {
				File file = new File(PATH + "/" + strName.substring(0, iIndex));
				if (!file.exists())
					if (!file.mkdir())
						break;
				strName = strName.substring(iIndex + 1, strName.length());
			} else {
				File pFile = new File(PATH + strFileName);
				try {
					if (pFile.exists() || pFile.createNewFile()) {
						bFlag = true;
					}
				} catch (IOException e) {
				} catch (SecurityException e) {
					bFlag = true;
				}
				break;
			}
		}
		return bFlag;
	}

	/**
	 * Follows the same scheme as createFile, rooted at m_SdcardPath + "/Insight". That folder and
	 * its parent are each made one level at a time through creatDirectory, and a failure at either
	 * level returns false.
	 */
	public static boolean createSDCardFile(String strFileName) {
		boolean bFlag = false;
		String strPath = m_SdcardPath;
		if (creatDirectory(strPath)) {
			strPath += "/Insight";
		} else
			return bFlag;

		if (!creatDirectory(strPath)) {
			return bFlag;
		}

		String strName = strFileName.substring(1, strFileName.length());
		while (true) {
			int iIndex = strName.indexOf("/");
			if (iIndex != -1) {
				File file = new File(strPath + "/" + strName.substring(0, iIndex));
				if (!file.exists())
					if (!file.mkdir())
						break;
				strName = strName.substring(iIndex + 1, strName.length());
			} else {
				File pFile = new File(strPath + strFileName);
				try {
					if (pFile.exists()) {
						bFlag = true;
					} else if (pFile.createNewFile()) {
						bFlag = true;
					}
				} catch (IOException e) {
				} catch (SecurityException e) {
					bFlag = true;
				}
				break;
			}
		}
		return bFlag;

	}

	/**
	 * Creates only the last path element (mkdir, not mkdirs), so it returns false when the parent
	 * is missing; anything already existing at the path counts as success.
	 */
	static boolean creatDirectory(String strPath) {
		boolean bFlag = false;
		File pFileDir = new File(strPath);
		bFlag = pFileDir.exists();
		if (bFlag) {
			return bFlag;
		} else {
			bFlag = pFileDir.mkdir(); // 创建目录
			return bFlag;
		}

	}

	/**
	 * Walks the tree depth-first and appends the absolute path of every file whose path contains
	 * ".avi" anywhere, not only as a suffix. A missing or unreadable directory gives null from
	 * listFiles and is skipped. Calling it twice without clearing m_RecordList adds the same paths
	 * again.
	 */
	public static void searchRecord(String strFilePath) {
		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					searchRecord(files[i].getAbsolutePath());
				} else {
					String strFileName = files[i].getAbsolutePath();
					if (strFileName.indexOf(".avi") != -1) {
						m_RecordList.add(strFileName);
					}
				}
			}
		}
	}

	/**
	 * Orders m_RecordList ascending by the text between the last "/" and the first ".avi",
	 * compared as plain strings. Each pass swaps whenever the earlier entry compares greater, so
	 * slot i ends up holding the smallest remaining name: b.avi, c.avi, a.avi becomes a, c, b
	 * after the first pass and a, b, c after the second. Equal-width zero-padded names sort
	 * numerically; otherwise "10" precedes "9".
	 */
	public static void sortRecordList() {
		if (m_RecordList.size() > 1) {
			String strFilePath1, strFilePath2;
			for (int i = 0; i < m_RecordList.size(); i++) {
				for (int j = i + 1; j < m_RecordList.size(); j++) {
					strFilePath1 = m_RecordList.get(i);
					strFilePath2 = m_RecordList.get(j);
					String strFileTime1 = strFilePath1.substring(strFilePath1.lastIndexOf("/") + 1, strFilePath1.indexOf(".avi"));
					String strFileTime2 = strFilePath2.substring(strFilePath2.lastIndexOf("/") + 1, strFilePath2.indexOf(".avi"));
					int n = strFileTime1.compareTo(strFileTime2);
					if (n > 0) {
						m_RecordList.set(i, strFilePath2);
						m_RecordList.set(j, strFilePath1);
					}
				}
			}
		}
	}

	/**
	 * Formats exactly the first six bytes as upper-case, zero-padded hex pairs joined by "-", so
	 * bytes 0x0A, 0xFF begin "0A-FF"; the array must hold at least six bytes. Masking with 0xFF
	 * stops negative bytes from sign-extending into eight hex digits.
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < 6; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			if (ret == "")
				ret += hex.toUpperCase();
			else
				ret += "-" + hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Joins language and country with "-", as in en-US; a locale without a country yields a string
	 * ending in "-".
	 */
	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}

	/**
	 * On press it multiplies the background's red, green, blue and alpha by 10 through a 4x5
	 * colour matrix, with channels clamped at 255; release or cancel restores the identity matrix.
	 * It returns false so the view's own touch handling and click listeners still run. The view
	 * must have a background, because getBackground() is used without a check.
	 */
	public static final View.OnTouchListener TouchLight = new View.OnTouchListener() {
		public final float BT_SELECTED[] = new float[] { 10, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 10, 0 };

		public final float BT_NOT_SELECTED[] = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
			return false;
		}
	};

	/**
	 * Creates the button with a background resource and click listener, then adds it to layout
	 * before returning it, so the caller receives an attached view.
	 */
	public static Button getButton(Context context, int resId, View.OnClickListener clickListener, ViewGroup layout, ViewGroup.LayoutParams params) {
		Button btn = new Button(context);
		btn.setBackgroundResource(resId);
		btn.setOnClickListener(clickListener);
		layout.addView(btn, params);
		return btn;
	}

	/**
	 * A resId of 0 skips the background and a null listener skips click handling. Colour, size and
	 * gravity are applied only when strText is non-null, so a view without text keeps default
	 * styling. Size uses setTextSize's default unit, scaled pixels.
	 */
	public static TextView getTextView(Context context, int resId, String strText, int color, float size, int gravity,
			View.OnClickListener clickListener, ViewGroup layout, ViewGroup.LayoutParams params) {
		TextView txt = new TextView(context);
		if (resId != 0) {
			txt.setBackgroundResource(resId);
		}
		if (strText != null) {
			txt.setText(strText);
			txt.setTextColor(color);
			txt.setTextSize(size);
			txt.setGravity(gravity);
		}
		if (clickListener != null) {
			txt.setOnClickListener(clickListener);
		}
		layout.addView(txt, params);
		return txt;
	}

	/**
	 * Text size is in dip. The background is finally set to a rounded shape after the colour
	 * calls, and that shape is filled white through an SRC_ATOP filter.
	 */
	public static EditText getEditText(Context context, String strText, int color, float size, int gravity, int iInputType, ViewGroup layout,
			ViewGroup.LayoutParams params) {
		EditText iEidtView = new EditText(context);
		iEidtView.setText(strText);
		iEidtView.setBackgroundColor(Color.TRANSPARENT);
		iEidtView.setInputType(iInputType);
		iEidtView.setBackgroundColor(color);
		iEidtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		iEidtView.setPadding(5, -1, 0, -1);
		// The corner radius scales with screen width against the 240-pixel baseline using integer
		// division: a width of 480 gives 6 and a width of 320 gives 4. The eight values are the x
		// and y radii of the four corners.
		int iRoundRect = 3 * m_iScreenWidth / DEFAULT_SCREEN_WIDTH;
		float[] outerR = new float[] { iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable dialogDrawable = new ShapeDrawable(rr);
		dialogDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		iEidtView.setBackgroundDrawable(dialogDrawable);
		iEidtView.setLayoutParams(params);
		layout.addView(iEidtView);
		return iEidtView;

	}

	// 0 is skipped as a stream ID; once the maximum is reached 0 is returned
	public static int getStreamID() {
		// Starting from 0, the first ID handed out is 2; starting from 41, it is 42. The counter
		// is never reset here, so once it reaches the maximum every call keeps returning 0.
		if (m_iStreamID == 0)
			m_iStreamID++;

		if (m_iStreamID < Integer.MAX_VALUE)
			return ++m_iStreamID;
		return 0;
	}

	/**
	 * 得到当前正在使用的Stream ID,注意与getStreamID()区别
	 */
	public static int getCurrentStreamID() {
		return m_iStreamID;
	}

	/**
	 * Recursively deletes each file whose path contains ".avi", leaving directories and other
	 * files. m_RecordList is not updated, so it can still list deleted paths.
	 */
	public static void ClearAllFile(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					ClearAllFile(files[i].getAbsolutePath());
				} else {
					if (files[i].getAbsolutePath().indexOf(".avi") != -1) {
						files[i].delete();
					}
				}
			}
		}
	}

	/**
	 * These keys must match those read back in GetAppProperties, and commit writes synchronously
	 * on the calling thread. Screen sizes are saved separately by SaveAppScreenSize.
	 */
	public static void SaveAppProperties(SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.putString("phoneversion", m_strPhoneVersion);
		editor.putString("versionname", m_strVersionName);
		editor.putInt("versioncode", m_strVersionCode);
		editor.putInt("smalltextsize", m_SmallTextSize);
		editor.putInt("nomaltextsize", m_NomalTextSize);
		editor.putInt("bigtextsize", m_BigTextSize);
		editor.putInt("smallertextsize", m_SmallerTextSize);
		editor.putString("language", m_strLanguage);
		editor.putString("storagepath", STORAGEPATH);
		editor.putString("path", PATH);
		editor.commit();
	}

	/**
	 * Saves both orientation pairs; SetConfigurationChanged reads the landscape keys and
	 * GetAppProperties reads the portrait ones.
	 */
	public static void SaveAppScreenSize(SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.putInt("screenwidth", m_iScreenWidth);
		editor.putInt("screenheight", m_iScreenHeight);
		editor.putInt("landscreenwidth", m_iScreenWidth1);
		editor.putInt("landscreenheight", m_iScreenHeight1);
		editor.commit();
	}

	/**
	 * Reads records of the form width@height@landWidth@landHeight@, one per line, and creates an
	 * empty file if none exists. Each line needs four "@"-terminated fields or parsing stops. An
	 * empty field keeps the current value, while a non-numeric one throws NumberFormatException
	 * out of the method. If several lines parse, the last one wins; 480@800@800@480@ sets portrait
	 * to 480x800 and landscape to 800x480.
	 */
	public static void readScreenContent(String strFile) {
		File pFile = new File(strFile);
		try {
			if (!pFile.exists()) {
				if (!pFile.createNewFile())
					return;
			}
		} catch (IOException e) {
			System.out.println("Create File Exception");
			e.printStackTrace();
			return;
		}

		String strContent = ReadFile(strFile);
		if (strContent != null) {
			int iIndex1, iIndex = 0;
			String strFaveItem;
			while (true) {
				// Because ReadFile ends every line with \r\n, a file written without a newline
				// still yields one full line; the loop stops when no \r\n remains.
				iIndex = strContent.indexOf("\r\n");
				if (iIndex != -1) {
					strFaveItem = strContent.substring(0, iIndex);
					int len = strContent.length();
					strContent = strContent.substring(iIndex + 2, len);
					iIndex1 = strFaveItem.indexOf(SPECSTRING);
					if (iIndex1 != -1) {
						String strScreenWidth = strFaveItem.substring(0, iIndex1);
						strFaveItem = strFaveItem.substring(iIndex1 + SPECSTRING.length(), strFaveItem.length());
						iIndex1 = strFaveItem.indexOf(SPECSTRING);
						if (iIndex1 != -1) {
							String strScreenHeight = strFaveItem.substring(0, iIndex1);
							strFaveItem = strFaveItem.substring(iIndex1 + SPECSTRING.length(), strFaveItem.length());
							iIndex1 = strFaveItem.indexOf(SPECSTRING);
							if (iIndex1 != -1) {
								String strScreenWidth1 = strFaveItem.substring(0, iIndex1);
								strFaveItem = strFaveItem.substring(iIndex1 + SPECSTRING.length(), strFaveItem.length());
								iIndex1 = strFaveItem.indexOf(SPECSTRING);
								if (iIndex1 != -1) {
									String strScreenHeight1 = strFaveItem.substring(0, iIndex1);
									m_iScreenWidth = strScreenWidth.equals("") ? m_iScreenWidth : Integer.parseInt(strScreenWidth);
									m_iScreenHeight = strScreenHeight.equals("") ? m_iScreenHeight : Integer.parseInt(strScreenHeight);
									m_iScreenWidth1 = strScreenWidth1.equals("") ? m_iScreenWidth1 : Integer.parseInt(strScreenWidth1);
									m_iScreenHeight1 = strScreenHeight1.equals("") ? m_iScreenHeight1 : Integer.parseInt(strScreenHeight1);
								} else
									break;
							} else
								break;
						} else
							break;
					} else
						break;
				} else
					break;
			}
		}
	}

	/**
	 * Overwrites the file with a single record whose fields each end in "@", with no line break,
	 * in the layout readScreenContent parses: 480, 800, 800, 480 becomes 480@800@800@480@.
	 */
	public static void writeScreenContent(String strFile) {
		File pFile = new File(strFile);
		try {
			if (!pFile.exists()) {
				if (!pFile.createNewFile())
					return;
			}
		} catch (IOException e) {
			System.out.println("Create File Exception");
			e.printStackTrace();
			return;
		}

		try (FileWriter writer = new FileWriter(strFile, false)) {
			String string = "";
			string += m_iScreenWidth + SPECSTRING + m_iScreenHeight + SPECSTRING + m_iScreenWidth1 + SPECSTRING + m_iScreenHeight1 + SPECSTRING;
			writer.write(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the flag as the string "false", not a boolean, so readers of this key must use
	 * getString.
	 */
	public static void CancelFirstEnterApp(SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.putString("FirstEnterApp", "false");
		editor.commit();
	}

	/**
	 * Stored as a string for the same reason as CancelFirstEnterApp, under its own key.
	 */
	public static void CancelFirstLoginApp(SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.putString("FirstLoginApp1", "false");
		editor.commit();
	}

	/**
	 * A saved width of 0, the getInt default when nothing was stored, triggers the screen.txt
	 * fallback and saves the result. That file path uses PATH as it stands at call time, because
	 * the saved path is restored only at the end. If the file is absent it is created empty and 0
	 * is saved. Every other setting keeps its current value when its key is missing.
	 */
	public static void GetAppProperties(SharedPreferences sp) {
		m_iScreenWidth = sp.getInt("screenwidth", 0);
		m_iScreenHeight = sp.getInt("screenheight", 0);
		if (m_iScreenWidth == 0) {
			readScreenContent(PATH + SCREEN);
			SaveAppScreenSize(sp);
		}

		m_strPhoneVersion = sp.getString("phoneversion", m_strPhoneVersion);

		m_strVersionName = sp.getString("versionname", m_strVersionName);
		m_strVersionCode = sp.getInt("versioncode", m_strVersionCode);

		m_SmallTextSize = sp.getInt("smalltextsize", m_SmallTextSize);
		m_NomalTextSize = sp.getInt("nomaltextsize", m_NomalTextSize);
		m_BigTextSize = sp.getInt("bigtextsize", m_BigTextSize);
		m_SmallerTextSize = sp.getInt("smallertextsize", m_SmallerTextSize);
		m_strLanguage = sp.getString("language", m_strLanguage);
		STORAGEPATH = sp.getString("storagepath", STORAGEPATH);
		PATH = sp.getString("path", PATH);
	}

	/**
	 * Holds the list passed to SetDefaultChannel itself, not a copy.
	 */
	static ArrayList<DefaultChannel> m_DefaultList = new ArrayList<DefaultChannel>();

	public static void SetDefaultChannel(ArrayList<DefaultChannel> DeviceChannelList) {
		m_DefaultList = DeviceChannelList;
	}

	public static ArrayList<DefaultChannel> GetDefaultChanne() {
		return m_DefaultList;
	}

	/**
	 * After SetDefaultChannel this is the caller's own list, so the caller sees it emptied too.
	 */
	public static void ClearDefaultChannel() {
		m_DefaultList.clear();
	}

	/**
	 * Takes the lowest byte first, so the low byte becomes the first octet: 0x0100A8C0 gives
	 * 192.168.0.1. Each octet is masked to 8 bits, so bits above the 32nd are ignored.
	 */
	public static String LongToIPString(long lIP) {
		String strIP = "";
		long h = 0xFF;
		String p = (lIP & h) + ".";
		strIP += p;
		lIP >>= 8;
		p = (lIP & h) + ".";
		strIP += p;
		lIP >>= 8;
		p = (lIP & h) + ".";
		strIP += p;
		lIP >>= 8;
		p = String.valueOf(lIP & h);
		strIP += p;
		return strIP;
	}

	/**
	 * Takes the highest of the low four bytes first, the reverse of LongToIPString: 0xC0A80001
	 * gives 192.168.0.1.
	 */
	public static String LongToIPString2(long lIP) {
		String strIP = "";
		long h = 0xFF;

		String p = ((lIP >> 24) & h) + ".";
		strIP += p;
		p = ((lIP >> 16) & h) + ".";
		strIP += p;
		p = ((lIP >> 8) & h) + ".";
		strIP += p;
		p = String.valueOf(lIP & h);
		strIP += p;

		return strIP;
	}

	/**
	 * Fills all ten slots of m_strFavoriteNames from string resources, so the names follow the
	 * locale in effect at call time.
	 */
	public static void InitFavoriteNames(Context context) {
		m_strFavoriteNames[0] = context.getString(R.string.ServerList_Group_1);
		m_strFavoriteNames[1] = context.getString(R.string.ServerList_Group_2);
		m_strFavoriteNames[2] = context.getString(R.string.ServerList_Group_3);
		m_strFavoriteNames[3] = context.getString(R.string.ServerList_Group_4);
		m_strFavoriteNames[4] = context.getString(R.string.ServerList_Group_5);
		m_strFavoriteNames[5] = context.getString(R.string.ServerList_Group_6);
		m_strFavoriteNames[6] = context.getString(R.string.ServerList_Group_7);
		m_strFavoriteNames[7] = context.getString(R.string.ServerList_Group_8);
		m_strFavoriteNames[8] = context.getString(R.string.ServerList_Group_9);
		m_strFavoriteNames[9] = context.getString(R.string.ServerList_Group_10);
	}

	/**
	 * This rounds xdpi to the nearest standard density bucket, and a tie goes to the lower bucket.
	 * Example: 200 lies between 160 and 213, and 213 - 200 = 13 < 40, so the result is 213. Values
	 * below 120 give 120. Values of 480 or more give 480.
	 */
	public static int GetRealDPI(float xdpi) {
		int realDPI = 0;
		if (xdpi < DENSITY_LOW) {
			realDPI = DENSITY_LOW;
		} else if (xdpi < DENSITY_MEDIUM && xdpi >= DENSITY_LOW) {
			if (DENSITY_MEDIUM - xdpi < xdpi - DENSITY_LOW) {
				realDPI = DENSITY_MEDIUM;
			} else {
				realDPI = DENSITY_LOW;
			}
		} else if (xdpi < DENSITY_TV && xdpi >= DENSITY_MEDIUM) {
			if (DENSITY_TV - xdpi < xdpi - DENSITY_MEDIUM) {
				realDPI = DENSITY_TV;
			} else {
				realDPI = DENSITY_MEDIUM;
			}
		} else if (xdpi < DENSITY_HIGH && xdpi >= DENSITY_TV) {
			if (DENSITY_HIGH - xdpi < xdpi - DENSITY_TV) {
				realDPI = DENSITY_HIGH;
			} else {
				realDPI = DENSITY_TV;
			}
		} else if (xdpi < DENSITY_XHIGH && xdpi >= DENSITY_HIGH) {
			if (DENSITY_XHIGH - xdpi < xdpi - DENSITY_HIGH) {
				realDPI = DENSITY_XHIGH;
			} else {
				realDPI = DENSITY_HIGH;
			}
		} else if (xdpi < DENSITY_XXHIGH && xdpi >= DENSITY_XHIGH) {
			if (DENSITY_XXHIGH - xdpi < xdpi - DENSITY_XHIGH) {
				realDPI = DENSITY_XXHIGH;
			} else {
				realDPI = DENSITY_XHIGH;
			}
		} else {
			// This branch also catches NaN, since every comparison with NaN is false, and returns
			// 480.
			realDPI = DENSITY_XXHIGH;
		}

		return realDPI;

	}

	/**
	 * Reads the same SOFTWARENAME preferences file as the save methods. In landscape it loads the
	 * saved landscape size, falling back to m_iScreenWidth1/Height1; otherwise it loads the saved
	 * portrait size, falling back to the current values.
	 */
	public static void SetConfigurationChanged(Configuration config, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SOFTWARENAME, Activity.MODE_PRIVATE);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_iScreenWidth = sp.getInt("landscreenwidth", m_iScreenWidth1);
			m_iScreenHeight = sp.getInt("landscreenheight", m_iScreenHeight1);
		} else {
			m_iScreenWidth = sp.getInt("screenwidth", m_iScreenWidth);
			m_iScreenHeight = sp.getInt("screenheight", m_iScreenHeight);
		}
	}

	/**
	 * Reads /proc/meminfo through android.os.Process.readProcLines, looked up by reflection. Each
	 * listed field's value is written into the matching slot of mMemInfoSizes, so index 1 holds
	 * MemFree, which is returned in the kB units the kernel reports. Any of the caught reflection
	 * failures returns 10.
	 */
	public static long CheckDisk() {
		long totalSize = 10;
		long availableSize = -10;
		try {
			Class<?> procClass = Class.forName("android.os.Process");
			Class<?>[] paramTypes = new Class[] { String.class, String[].class, long[].class };
			Method _readProclines = procClass.getMethod("readProcLines", paramTypes);
			Object[] arglist = new Object[3];
			final String[] mMemInfoFields = new String[] { "MemTotal:", "MemFree:", "Buffers:", "Cached:" };
			final long[] mMemInfoSizes = new long[mMemInfoFields.length];
			mMemInfoSizes[0] = 30;
			mMemInfoSizes[1] = -30;
			arglist[0] = new String("/proc/meminfo");
			arglist[1] = mMemInfoFields;
			arglist[2] = mMemInfoSizes;
			if (_readProclines != null) {
				_readProclines.invoke(null, arglist);
				availableSize = mMemInfoSizes[1];
				return availableSize;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return totalSize;
	}

	/**
	 * Writes one string into the named private preferences file, replacing any value under
	 * keyValue, and commits synchronously.
	 */
	public static void SavePrefersharce(Context context, String name, String keyValue, String value) {
		SharedPreferences MyPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putString(keyValue, value);
		editor.commit();
	}

	/**
	 * Splits the string into two-character pairs joined by "-": 001122AABBCC gives
	 * 00-11-22-AA-BB-CC and an empty string gives "". Each pass consumes two characters, so the
	 * length must be even; letter case is kept.
	 */
	public static String GetMacFormat(String mac)
	{
		int iLength = mac.length();
		String retMac = "";
		for (int i = 0; i < iLength; i += 2) {
			retMac += mac.substring(0, 2);
			if (i != (iLength - 2)) {
				retMac += "-";
			}
			mac = mac.substring(2);
		}
		return retMac;
	}

	/**
	 * Classifies a connected network as WIFI, or for MOBILE as WAP when a default proxy host is
	 * set and otherwise 3G or 2G via isFastMobileNetwork. Any other connected type stays INVALID.
	 */
	public static int GetNetWorkType(Context context) {
		int mNetWorkType = NETWORKTYPE_INVALID;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isConnected()) {
			mNetWorkType = NETWORKTYPE_INVALID;
		} else {
			String info = networkinfo.getTypeName();
			if (info.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (info.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();
				if (TextUtils.isEmpty(proxyHost)) {
					if (isFastMobileNetwork(context)) {
						mNetWorkType = NETWORKTYPE_3G;
					} else {
						mNetWorkType = NETWORKTYPE_2G;
					}
				} else {
					mNetWorkType = NETWORKTYPE_WAP;
				}
			}
		}
		// Folds the code to 1 for 3G or WiFi (codes 3 and 4) and 0 for everything else, so 2G, WAP
		// and no connection all give 0.
		return mNetWorkType < 3 ? 0 : 1;
	}

	/**
	 * Returns true for EVDO 0, A and B, HSDPA, HSPA, HSUPA, UMTS, eHRPD and LTE. 1xRTT, CDMA,
	 * EDGE, GPRS, iDEN, unknown and any unlisted type give false. Each named case also logs its
	 * name under the tag info.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isFast = false;
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				Log.i("info", "mobile  NETWORK_TYPE_1xRTT");
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				Log.i("info", "mobile  NETWORK_TYPE_CDMA");
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				Log.i("info", "mobile  NETWORK_TYPE_EDGE");
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				Log.i("info", "mobile  NETWORK_TYPE_EVDO_0");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				Log.i("info", "mobile  NETWORK_TYPE_EVDO_A");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				Log.i("info", "mobile  NETWORK_TYPE_GPRS");
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				Log.i("info", "mobile  NETWORK_TYPE_HSDPA");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				Log.i("info", "mobile  NETWORK_TYPE_HSPA");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				Log.i("info", "mobile  NETWORK_TYPE_HSUPA");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				Log.i("info", "mobile  NETWORK_TYPE_UMTS");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				Log.i("info", "mobile  NETWORK_TYPE_EHRPD");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				Log.i("info", "mobile  NETWORK_TYPE_EVDO_B");
				isFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				Log.i("info", "mobile  NETWORK_TYPE_IDEN");
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				Log.i("info", "mobile  NETWORK_TYPE_LTE");
				isFast = true;
				break;
				// Unknown
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				break;
		}
		return isFast;
	}

	// builds a bit mask with one bit set for each channel
	public static long GetAllOpenPushChannel(int iChannelCount) {
		// Fills the full bytes with all ones and sets only the low iChannelCount % 8 bits of the
		// last byte: 10 channels give 0xFF then 0x03, and 0 channels leave eight zero bytes. A
		// partial byte is cut from "11111111", so parseInt yields 2^n - 1. The eight-byte buffer
		// covers at most 64 channels, and MyUtil.byte2long decides how the bytes map into the
		// long.
		byte testbyte[] = new byte[8];
		int iCount = iChannelCount / 8;
		if (iChannelCount % 8 > 0) {
			iCount += 1;
		}
		for (int i = 0; i < iCount; i++) {
			String byteStr = Integer.toBinaryString(0xFF);
			if (i == (iCount - 1) && (iChannelCount % 8 != 0))
				byteStr = byteStr.substring(0, iChannelCount % 8);

			if (byteStr.charAt(0) == '0') {
				testbyte[i] = (byte) Integer.parseInt(byteStr, 2);
			} else {
				int iValue = Integer.parseInt(byteStr, 2);
				testbyte[i] = (byte) (iValue - 256);
			}
		}
		MyUtil m_util = new MyUtil();
		return m_util.byte2long(testbyte);
	}

	/**
	 * Turns the compression code into bytes through MyUtil.int2bytesReverse and reads them as text
	 * in the platform charset. The code H265 or HEVC gives 1 and anything else gives 0, and the
	 * choice is printed to standard output.
	 */
	public static int JudgeVideoEncodeType(int ibicompression) {
		MyUtil m_util = new MyUtil();
		byte b[] = m_util.int2bytesReverse(ibicompression);
		String s = new String(b);
		int VideoEncodeType = 0;
		if (s.equals("H265") || s.equals("HEVC")) {
			VideoEncodeType = 1;
			System.out.println("h265");
		} else {
			VideoEncodeType = 0;
			System.out.println("h264");
		}
		return VideoEncodeType;
	}

}
