/*
 * Shows an information screen for the current device and the app, with a bottom tab bar whose tag
 * chooses a page that code builds inside m_iBaseLayout. The system page is built directly. Every
 * other tab sends a request through the device's server client and shows a progress overlay. When
 * the reply arrives, ReplyDeviceData or Server_QueryConfigureParams stores the parsed result in a
 * field and posts a message code to the handler, which rebuilds the page and removes the overlay.
 * m_iMenuID, the tab tags and the handler codes share the same numbers, so a tab, its request and
 * its redraw line up. The same activity also runs a tutorial pager overlay, device-list backup and
 * restore from a text file, a QR code dialog and an update download dialog, and passes
 * push-message clicks on to the live or playback screens.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.beltalia.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.Downloader;
import com.beldevo.configure.NCFG_INFO_SHORT_NAME;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.CMSMenuBar.QTab;
import com.beldevo.skin.ScrollLayout;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UIModelView;

import java.io.File;
import java.util.ArrayList;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.io.UnsupportedEncodingException;
import com.beldevo.skin.NavigationView;
import android.view.ViewGroup;
import com.beldevo.skin.UIScrollView;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Matrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import java.util.Hashtable;
import android.view.KeyEvent;
import com.beldevo.configure.CombinedData;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.server.MyUtil;
import com.beldevo.server.ServerTool;
import java.io.IOException;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.UICheckBoxInterface;
import java.io.FileWriter;
import android.text.TextUtils.TruncateAt;
import android.widget.BaseAdapter;

/**
 * Implements the server, scroll-page, login and push-message callback interfaces. Only the
 * configuration and device replies, the socket-disconnect notice, pager page changes and
 * push-message clicks do work here; the video, audio, talk and search callbacks are left empty.
 */
public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface, PushMessageInterface
{
	/**
	 * Number of tutorial pages. addStudyView builds its image and page-dot arrays with the literal
	 * 7, and each of the two drawable tables below holds seven entries, so all of these must
	 * change together.
	 */
	final static int STUDY_COUNTS = 7; 

	/**
	 * Full path of the downloaded update package: GlobalUnit.STORAGEPATH, a fixed folder, then the
	 * app name with an .apk suffix. onCreate sets it before any use. The Downloader writes to it,
	 * and the handler passes it to the package installer once the download completes.
	 */
	private String lOCAL_APK_FILE = null;
	/**
	 * Handler message codes. Codes 1, 2 and 11 to 15 double as tab tags, so m_iMenuID, the request
	 * chosen in QueryConfigureItem and the handler case that redraws the page all use one number.
	 * CreateQRcode, CreateUpdate and the reply parsers post the same values as bare literals (6,
	 * 7, 1, 2, 5 and 11 to 15).
	 */
	final int INFORMATION_SYSTEM     				 = 0;
	final int INFORMATION_NETWORK    				 = 1;
	final int INFORMATION_USERS      				 = 2;
	final int INFORMATION_BACKUP     				 = 3;
	final int INFORMATION_RESTORE    				 = 4;
	final int INFORMATION_SOCKET_DISCONNECT 		 = 5;
	final int INFORMATION_QRCODE_SUCC				 = 6;
	final int INFORMATION_UPDATE_SUCC				 = 7;
	final int INFORMATION_UPDATE_FILE_SIZE			 = 8;
	final int INFORMATION_UPDATE_DOWNLOAD_SIZE		 = 9;
	final int INFORMATION_UPDATE_DOWNLOAD_ERR		 = 10;
	final int INFORMATION_CHANNEL_STATUS			 = 11;
	final int INFORMATION_ALARM_STATUS				 = 12;
	final int INFORMATION_RECORD_STATUS				 = 13;
	final int INFORMATION_DISK						 = 14;
	final int INFORMATION_MANAUL_ALALM				 = 15;
	
	/**
	 * Alarm-category ids 0x100 to 0x103, that is 256 to 259. addAlarmView sets these numbers as
	 * view ids on its four rows, and SetupAlarmView compares against the same literals to pick
	 * both the alarm list and the detail rows.
	 */
	private final int INFORMATION_REC_ALARMIN			 = 0x100;
	private final int INFORMATION_REC_ALARMOUT			 = 0x101;
	private final int INFORMATION_REC_MOTION			 = 0x102;
	private final int INFORMATION_REC_ABNORMALS			 = 0x103;
	
	/**
	 * 0x3e8 is 1000, so the two manual-alarm buttons created with setId(1000) and setId(1001)
	 * carry these ids. m_iManaulAlarmClick treats 1000 as open and any other id as clear.
	 */
	private final int MANAUL_OPEN_ID					 = 0x3e8;
	private final int MANAUL_CLEAR_ID					 = MANAUL_OPEN_ID+1;
	
	/**
	 * Layout sizes on a 240 by 320 reference screen. initInterface scales the matching numbers by
	 * the real screen size into the i-prefixed fields, and the page builders use those scaled
	 * fields.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	final int HORIZONTAL_DISTANCE = 10;
	final int VERTICAL_DISTANCE = 10;
	final int TEXTVIEW_WIDTH = 60;
	final int TEXTVIEW_HEIGHT = 20;
	
	/**
	 * Scaled sizes of the back button in the title bar. initInterface sets them, and addTitleArea
	 * uses them to place the button with equal top and left margins.
	 */
	private int iReturnButtonWidth;
	private int iReturnButtonHeight;
	
	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;
	// 纵向间距
	// 间隔常量
	private int iVDistance;
	// 横向间距
	private int iHDistance;   
	/**
	 * Width of the name column in each InfoAdapter row; the content column takes the rest of
	 * iControlWidth. It is scaled from 60 on a 240-wide screen, so it is 120 px on a 480-wide one.
	 */
	private int iTextViewWidth = 0;
	// 文本的高度
	// 文本高度
	private int iTextViewHeight = 0;
	// 控件的宽度
	// 控件宽度宽度
	private int iControlWidth = 0;
	/**
	 * Height of both the top title bar and the bottom tab bar. m_iBaseLayout fills the space
	 * between them: the screen height minus twice this value.
	 */
	private int iTitleHeight;
	/**
	 * Height of the strip under the tutorial pager that holds the page dots. The pager, its images
	 * and the close button are all placed above this strip.
	 */
	private int m_ivRoundHeight;
	/**
	 * Horizontal pager holding the tutorial images. It reports page changes through
	 * ScrollToScreen, which moves the page dots.
	 */
	private ScrollLayout m_sLayout;

	// 主界面总布局
	private AbsoluteLayout layout = null;
	private TextView txtTitle = null;
	/**
	 * Device whose information is shown. It comes from the global current device, or from the
	 * saved bundle after recreation. Its m_iSeverType decides which tabs, rows and reply parsers
	 * apply, and its m_ServerClient sends every request.
	 */
	private DeviceItem m_DeviceItem = null;
	
	/**
	 * Set once Return starts Main. A second back press then does not start Main again, and onPause
	 * leaves the push-message layout showing while this screen finishes.
	 */
	private boolean m_bIsReturnMainMethod = false;
	
	/**
	 * Bottom tab bar. It is hidden while the tutorial overlay is visible, and Return shows it
	 * again.
	 */
	private CMSMenuBar m_iBottomTabBar = null;
	
	// 主界面布局
	private AbsoluteLayout m_iBaseLayout = null;
	
	/**
	 * List views of the current page. They are kept as fields because m_iListItemClick compares
	 * the clicked parent with m_pAboutView, the only list whose rows trigger actions.
	 */
	private ListView m_pAboutView     = null;
	private ListView m_pDeviceView    = null;
	private ListView m_pLocalView     = null;
	private ListView m_pNetworkView   = null;
	private ListView m_pUserView      = null;
	private ListView m_pChannelView   = null;
	
	private ListView m_pDVR4GeneralView = null;
	private ListView m_pDVR4DDNSView = null;
	private ListView m_pDVR4PPPOEView = null;
	
	/**
	 * Network status and online client records for server type 6. ReplyDeviceData fills them, and
	 * addNetworkInfo and addUserInfo read them after the handler message.
	 */
	private NETWORK_STATUS_INFO   m_iNetworkInfo = null;
	private NET_CLIENT_INFO[]     m_iClientInfo  = null;
	
	/**
	 * Network status and online users for server type 8, from replies 113 and 114.
	 * addDVR4NetworkInfo and addUserInfo read them.
	 */
	private DVR4_TVT_NETWORK_STATUS    m_iDVR4NetworkInfo  = null;
	private DVR4_TVT_ONLINE_USERS[]    m_iDVR4ClientInfo   = null;
	
	/**
	 * Tag of the selected tab, 0 at start. For server type 6, ReplyDeviceData accepts a reply only
	 * when its page matches this value, so a late reply for a tab the user has left is dropped.
	 */
	private int m_iMenuID = 0;
	
	/**
	 * Full-screen overlay with a centred spinner. ShowProgressView replaces this field with a new
	 * overlay on each call, and HideProgressView removes only the overlay the field holds.
	 */
	private UIModelView m_iPorgressBGView = null;
	
	/**
	 * Tutorial overlay covering everything below the title bar. It starts invisible. Return checks
	 * its visibility to decide whether back closes the overlay or leaves the screen.
	 */
	private AbsoluteLayout m_iStudyLayout = null;
	
	/**
	 * Slide animations for the tutorial overlay: slideLeftIn when it opens, slideRightOut when
	 * Return closes it. onCreate loads them after initInterface.
	 */
	private Animation slideRightOut = null;
	private Animation slideLeftIn   = null;

	/**
	 * One dot per tutorial page. SetRoundPos makes the dot of the current page opaque and dims the
	 * rest.
	 */
	private ImageView[] m_ivRound = null;

	/**
	 * One image per tutorial page, added to m_sLayout in page order, so index i is page i.
	 */
	private ImageView[] m_ivStudy = null;
	
	private ViewFlipper m_vfStudy = null;
	
	/**
	 * Tutorial drawables per page, used when GlobalUnit.m_strLanguage contains "zh-CN";
	 * m_iStudyENId is used otherwise. Index i is page i, and both tables end with the same image.
	 */
	private int[] m_iStudyCNId =
		{
			R.drawable.cn_study7,
			R.drawable.cn_study5,
			R.drawable.cn_study1,
			R.drawable.cn_study2,
			R.drawable.cn_study3,
			R.drawable.cn_study4,
			R.drawable.study_5,
		};
	
	private int[] m_iStudyENId =
		{
			R.drawable.en_study7,
			R.drawable.en_study5,
			R.drawable.en_study1,
			R.drawable.en_study2,
			R.drawable.en_study3,
			R.drawable.en_study4,
			R.drawable.study_5,
		};
	
	/**
	 * Close button of the tutorial. ScrollToScreen makes it visible only on the last page, index
	 * 6.
	 */
	private TextView m_tvExperienceImmediate = null;
	
	// 设备列表超限，选择导入设备对话框
	private Dialog m_iServerListFilterDialog = null;
	
	/**
	 * Checkboxes checked in the import dialog, in the order they were checked. When the count
	 * reaches m_iServerListRemainCounts, the oldest is unchecked and removed, so no more than that
	 * many stay checked.
	 */
	private ArrayList<UICheckBox> m_UICKBCheckedList = null;
	
	/**
	 * Free device slots: 32 minus the current device-list size, computed when the import dialog
	 * opens.
	 */
	private int m_iServerListRemainCounts = 0;
	
	private boolean m_bClickApprise = false;
	
	/**
	 * Shared update client. Its GetUpdateUrl and GetQrDownUrl are called on worker threads by
	 * CreateUpdate and CreateQRcode.
	 */
	private ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
	
	/**
	 * Shared push-message view. onCreate registers this activity with it, and onResume and onPause
	 * show and hide its layout.
	 */
	private PushMessageView m_iPushMessageView = null;
	
	// 短行背景
	private Bitmap m_iLineView = null;
	
	// 滚动控件窗口
	private Dialog m_iLoginDialog = null;
	
	/**
	 * Channel status list from reply 4103, drawn by addChannelView.
	 */
	private ArrayList<NET_CHANNEL_STATUS> m_iNChlStatus = null;
	
	/**
	 * Record status list from reply 4104, drawn by addRecView as a scrolling grid.
	 */
	private ArrayList<NET_RECORD_STATUS> m_iRecordStatus = null;
	
	/**
	 * Alarm status. It starts as a new object and is replaced by the parsed reply 4106. Its four
	 * lists (alarm in, alarm out, motion, abnormals) feed both addAlarmView and SetupAlarmView.
	 */
	private NET_ALARM_STATUS m_iAlarmStatus = new NET_ALARM_STATUS();
	
	/**
	 * Network status from reply 4134. Reply 4115 copies three ports into this object and then
	 * triggers the redraw, so 4134 must have been handled first; otherwise the field is still
	 * null.
	 */
	private NET_NETWORK_STATUS m_iNetworkStatus = null;
	
	/**
	 * Disk list from reply 4108. Replies 4107 and 4116 later fill in size, name and source per
	 * nodeID before the page is drawn.
	 */
	private ArrayList<NET_DISK_DETAIL_INFO> m_iDiskStatus = null;
	
	/**
	 * Alarm output names from configuration item 1795. addManaulAlarmView draws one row per entry.
	 */
	private ArrayList<NCFG_INFO_SHORT_NAME> m_iAlarmNameList = new ArrayList<NCFG_INFO_SHORT_NAME>();
	
	/**
	 * Network address from configuration item 1541. Its staticIP is shown on every manual-alarm
	 * row.
	 */
	private NETWORK_ADDR_INFO m_iAlarmAddress = new NETWORK_ADDR_INFO();

	/**
	 * One checkbox per alarm output row. Box i becomes bit i of the channel mask built in
	 * SendManaulAlarm.
	 */
	private UICheckBox[] m_iManaulAlarmBox = null;
	
	/**
	 * Row last highlighted by m_iListItemClick. Its background is set back to transparent when
	 * another row is clicked.
	 */
	private View m_iSelectView = null;
	/**
	 * Click handler shared by every info list. It highlights the clicked row and, for the About
	 * list only, runs the row's action. Positions 0 to 4 follow the order in which addSystemInfo
	 * adds the About items: tutorial, backup, restore, QR code, version.
	 */
	AdapterView.OnItemClickListener m_iListItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			view.setBackgroundResource(R.drawable.select_bg);
			if( m_iSelectView != null )
			{
				m_iSelectView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}
			m_iSelectView = view;
			if( parent == m_pAboutView )
			{
				if( position == 0 )
				{
					// Opens the tutorial overlay over the page and hides the tab bar; Return
					// reverses both.
					if( m_iStudyLayout != null )
					{
						m_iStudyLayout.setVisibility(View.VISIBLE);
						m_iStudyLayout.startAnimation(slideLeftIn);
						
						if( m_iBottomTabBar != null )
						{
							m_iBottomTabBar.setVisibility(View.INVISIBLE);
						}
					}
				}
				else if( position == 1 )
				{
				    // Asks for confirmation first. Button id 3 makes ChooseAlertDialog call
				    // BackupDevice when OK is pressed.
				    showMessageBox(InformationView.this, getResources().getString(R.string.Information_Sure_To_Backup), 3);
				}
				else if( position == 2 )
				{
				    // The path is relative. RestoreDevice prefixes it with the SD-card path and a
				    // fixed folder before reading.
				    RestoreDevice("/Insight_backup.txt");
				}
				else if( position == 3 )
				{
				    CreateQRcode();
				}
				else if( position == 4 )
				{
				    // Does nothing unless CheckUpdate finds GlobalUnit.m_strNewVersionName higher
				    // than the running version.
				    CreateUpdate();
				}
			}
		}
	};
	
	/**
	 * The single information alert. ShowMessageBox dismisses the previous one before showing a new
	 * one, and its OK button dismisses through this field.
	 */
	AlertDialog m_iAlertDialog = null;
	
	/**
	 * Blocking progress dialog shown while a worker fetches the update or QR address.
	 * addUpdateArea and addQRcodeArea dismiss it when the result arrives.
	 */
	ProgressDialog pd = null;

	/**
	 * Widgets of the update dialog. addUpdateArea rebuilds them and the handler's download cases
	 * update them; the handler checks m_iDownloadBar before touching them.
	 */
	private BaseAbsoluteLayout m_iUpdateLayout = null;
	private Dialog m_iUpdateDialog = null;
	private TextView  m_iStateView = null;
	private ProgressBar m_iDownloadBar = null;
	private Button m_iDownloadBtn = null;
	private TextView m_iProgressView = null;
	private TextView m_iFilesizeView = null;
	/**
	 * Shared downloader from Downloader.getDownloader. Null means this screen has not started a
	 * download. The handler sets it back to null after a finished download, so the next update
	 * starts fresh.
	 */
	private Downloader m_iDownloader = null;
	/**
	 * Downloader callbacks. Each forwards its value to the handler as a message, so the progress
	 * widgets are changed only inside handleMessage.
	 */
	Downloader.DownloadCallback m_iCallback = new Downloader.DownloadCallback() {
		
		@Override
		public void onFileSize(int iFileSize) 
		{
			// obtainMessage takes a message from the handler's pool; arg1 carries the total size
			// in the unit the downloader reports.
			Message msg = handler.obtainMessage();
			msg.what = INFORMATION_UPDATE_FILE_SIZE;
			msg.arg1 = iFileSize;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onFileDownloadErr() 
		{
			// The error carries no value; the handler resets the dialog's button and state label.
			handler.sendEmptyMessage(INFORMATION_UPDATE_DOWNLOAD_ERR);
		}
		
		@Override
		public void onFileDownload(int iDownloadSize) 
		{
			Message msg = handler.obtainMessage();
			msg.what = INFORMATION_UPDATE_DOWNLOAD_SIZE;
			msg.arg1 = iDownloadSize;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Layout and dialog of the QR code popup. Each addQRcodeArea call replaces both.
	 */
	private BaseAbsoluteLayout m_iQRcodeLayout = null;
	private Dialog m_iQRcodeDialog = null;
	
	/**
	 * Tab click handler. Clicking the selected tab again does nothing. Otherwise the old page is
	 * removed, the new tag is stored, and QueryConfigureItem builds or requests the new page.
	 */
	CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener() {
		
		@Override
		public void onClick(QTab tab) 
		{
			// initInterface sets the tags as ints, and they come back boxed, hence the Integer
			// cast.
			int tag = (Integer) tab.getTag();
			if( m_iMenuID != tag )
			{
				if( m_iBaseLayout != null )
				{
					// Clearing first means the page stays empty until the reply arrives. The
					// progress overlay goes on the root layout, not here.
					m_iBaseLayout.removeAllViews();
				}
				m_iMenuID = tag;
				QueryConfigureItem();
			}
		}
	};

	/**
	 * Back button in the title bar; it behaves like the hardware back key.
	 */
	private OnClickListener ReturnClickListen = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Return();
		}
	};
	
	/**
	 * Bound to the thread that created the activity. Reply callbacks, download callbacks and
	 * worker threads post codes here. Each case rebuilds its page, or updates a dialog, from
	 * fields that were set before the message was sent.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch( msg.what )
			{
				// Code 1 is posted for server type 6 after its network reply, for type 8 after
				// reply 113, and for type 10 after the port reply 4115.
				case INFORMATION_NETWORK:
				{
					// Pick the network view matching the device's server type
					if( m_DeviceItem.m_iSeverType == 6 )
					{
				        addNetworkInfo();
					}
					else if(m_DeviceItem.m_iSeverType == 8)
					{
						addDVR4NetworkInfo();
					}
					else if( m_DeviceItem.m_iSeverType == 10)
					{
						addNetStatusView();
					}
				}
				break;
				
				case INFORMATION_USERS:
				{
					addUserInfo();
				}
				break;
				
				case INFORMATION_SOCKET_DISCONNECT:
				{
					// Posted by onLoginSocketDisConnect when the current device's connection
					// drops.
					ShowMessageBox(InformationView.this, getResources().getString(R.string.Information_Device_Offline));
				}
				break;

				case INFORMATION_QRCODE_SUCC:
				{
					// The address from GetQrDownUrl. It may be null or empty, which addQRcodeArea
					// reports as a failure.
					String qrText = (String) msg.obj;
					addQRcodeArea(qrText);
				}
				break;
				
				case INFORMATION_UPDATE_SUCC:
				{
					String updateUrl = (String) msg.obj;
					addUpdateArea(updateUrl);
				}
				break;
				
				case INFORMATION_UPDATE_FILE_SIZE:
				{
					// The update widgets exist only after addUpdateArea has run; without them the
					// size is ignored.
					if( m_iDownloadBar != null )
					{
						// The total size becomes the bar maximum, so progress values use the same
						// unit. DiskOperation.convert formats the total for the size label.
						m_iDownloadBar.setMax(msg.arg1);
						m_iFilesizeView.setText(DiskOperation.convert(m_iDownloadBar.getMax()));
					}
				}
				break;
				
				case INFORMATION_UPDATE_DOWNLOAD_SIZE:
				{
					int length = msg.arg1;
					if( m_iDownloadBar != null )
					{
						m_iDownloadBar.setProgress(length);
						// Percentage from the two sizes: 1,536,000 of 6,144,000 gives 25%. Integer
						// arithmetic truncates, so 99.9% shows as 99%.
						m_iProgressView.setText(m_iDownloadBar.getProgress()*100/m_iDownloadBar.getMax()+"%");
						// Completion is detected when the reported size reaches the maximum set by
						// the file-size callback.
						if( m_iDownloadBar.getProgress() == m_iDownloadBar.getMax() )
						{
							// Download complete: hand the package to the installer
					        Intent install = new Intent();  
				    	    // The NEW_TASK flag and the package MIME type let the system installer
				    	    // open the file written at lOCAL_APK_FILE.
				    	    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    	    install.setAction(Intent.ACTION_VIEW);  
				    	    install.setDataAndType(Uri.fromFile(new File(lOCAL_APK_FILE)), "application/vnd.android.package-archive" );  
				    	    startActivity(install);
				    	    // The downloader is told the download finished. It is then released
				    	    // and the dialog is closed, so a later update check starts a new
				    	    // download.
				    	    m_iDownloader.DownloadSucc();
				    	    m_iDownloader = null;
				    	    if( m_iUpdateDialog != null )
				    	    {
				    	    	m_iUpdateDialog.dismiss();
				    	    	m_iUpdateDialog = null;
				    	    }
						}
					}
				}
				break;
				
				case INFORMATION_UPDATE_DOWNLOAD_ERR:
				{
					// On error the button reads Start again and the state label shows the network
					// error. The button's click handler then calls download() when isdownloading()
					// reports false.
					m_iDownloadBtn.setText(getResources().getString(R.string.Start));
					m_iStateView.setText(getResources().getString(R.string.Network_error));
				}
				break;
				
				// Codes 11 to 15 match the type-10 tabs and the manual-alarm tab. Each redraws
				// from the field its reply filled.
				case INFORMATION_CHANNEL_STATUS:
				addChannelView();
				break;
				
				case INFORMATION_ALARM_STATUS:
				addAlarmView();
				break;
				
				case INFORMATION_RECORD_STATUS:
				addRecView();
				break;
				
				case INFORMATION_DISK:
				addDiskView();
				break;
				
				case INFORMATION_MANAUL_ALALM:
				addManaulAlarmView();
				break;
				
				default:
				break;
			}
		}
	};
	
	/**
	 * Click on one of the four alarm rows. The row's view id, 256 to 259, selects which alarm list
	 * SetupAlarmView shows in its popup.
	 */
	private OnClickListener m_iAlarmClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			SetupAlarmView(id);
		}
	};
	
	private OnClickListener m_iManaulAlarmClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			// Id 1000 (MANAUL_OPEN_ID) opens the alarm. The clear button, id 1001, falls to the
			// false branch.
			SendManaulAlarm(id == MANAUL_OPEN_ID ? true : false);
		}
	};
	
	/**
	 * Entry point. The order matters. The device must be known before initInterface, because the
	 * tabs and system rows depend on its server type. The activity must also be registered as
	 * callback target before any request is sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		// Set here and again, with the same value, after initInterface.
		lOCAL_APK_FILE = GlobalUnit.STORAGEPATH+"/"+"Insight"+"/"+getResources().getString(R.string.app_name)+".apk";
		
		GlobalUnit.HideStatusBar(this);
		// Registers for login callbacks, including onLoginSocketDisConnect; Return clears this
		// again before leaving.
		GlobalUnit.m_GlobalItem.setLoginInterface(this);
		// A saved bundle means the activity is being recreated. Global settings, favourite names
		// and device lists are reloaded from preferences and storage before the saved device item
		// is made current again.
		if( savedInstanceState != null )
		{
			GlobalUnit.InitFavoriteNames(this);
			SharedPreferences sp = getSharedPreferences("Insight", Context.MODE_PRIVATE);
			GlobalUnit.GetAppProperties(sp);
			GlobalUnit.m_GlobalItem.ReadFavDevice();
			GlobalUnit.m_GlobalItem.ReadDevice();
			m_DeviceItem = (DeviceItem) savedInstanceState.getSerializable("deviceitem");
			GlobalUnit.m_GlobalItem.setCurrentDevice(m_DeviceItem);
		}
		else
		{
			// Normal start: the current device set globally before this screen opened.
			m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}
		
		// Routes the device's replies to this activity's ReplyDeviceData and
		// Server_QueryConfigureParams. This is skipped when there is no device or connection, and
		// then only the system page can be filled.
		if( m_DeviceItem != null && m_DeviceItem.m_ServerClient != null )
		{
			m_DeviceItem.m_ServerClient.setInterface(this);
		}
		
		// Divider bitmap for every info list. It is decoded before initInterface, which builds the
		// first lists.
		m_iLineView = BitmapFactory.decodeResource(getResources(), R.drawable.serverlist_item_line);
				
		// Builds the title bar, tab bar, system page and hidden tutorial overlay.
		initInterface();
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        
        lOCAL_APK_FILE = GlobalUnit.STORAGEPATH+"/"+"Insight"+"/"+getResources().getString(R.string.app_name)+".apk";
        
        // The push view is a shared instance. Registering here lets push-message clicks reach
        // MessageItemClick, and SetLoginAcitivty is passed false for this screen.
        m_iPushMessageView = PushMessageView.GetPushMessageView();
		if( m_iPushMessageView != null )
		{
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	
	

	
	/**
	 * Computes every size by scaling the 240 by 320 reference values. It then builds the root
	 * layout, page area, title bar and tab bar, fills the system page and adds the tutorial
	 * overlay. On a 480 by 800 screen, iTitleHeight = 30*800/320 = 75 and iReturnButtonWidth =
	 * 45*480/240 = 90; integer division drops fractions.
	 */
	void initInterface()
	{
		m_ivRoundHeight = 20*GlobalUnit.m_iScreenHeight/320;
		iTitleHeight = 30*GlobalUnit.m_iScreenHeight/320;
		iReturnButtonHeight = 24*GlobalUnit.m_iScreenHeight/320;
		iReturnButtonWidth = 45*GlobalUnit.m_iScreenWidth/240;
		iOperationBackHeight = 30* 	GlobalUnit.m_iScreenHeight/320;
		iControlButtonHeight = 20* 	GlobalUnit.m_iScreenWidth/240;
		iControlButtonWidth = 20* 	GlobalUnit.m_iScreenWidth/240;
		
		// Display metrics are cached globally the first time. applyDimension below needs them to
		// turn dp into pixels.
		if(GlobalUnit.m_dm == null)
		{
			GlobalUnit.m_dm = getResources().getDisplayMetrics();
		}
		iTextViewWidth = 60*GlobalUnit.m_iScreenWidth/240;
		iTextViewHeight = 20*GlobalUnit.m_iScreenHeight/320;
		
		// Gaps are 10 dp converted to pixels: 20 px at density 2.0. iControlWidth leaves one gap
		// on each side, so it is 480 - 2*20 = 440 px on a 480-wide screen.
		iVDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, GlobalUnit.m_dm);
		iHDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, GlobalUnit.m_dm);
		iControlWidth = GlobalUnit.m_iScreenWidth-iHDistance*2;
				
		int iBGImage = R.drawable.background_setting;
		// Root layout and content view. The title bar, page area, bottom bar, tutorial overlay and
		// progress overlay are all its children.
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(iBGImage);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0));
		this.setContentView(layout);
		
		// Page area between the title bar and the tab bar, at y = iTitleHeight with height =
		// screen height - 2*iTitleHeight. Every add*View empties it and rebuilds its content.
		m_iBaseLayout = new AbsoluteLayout(this);		
		m_iBaseLayout.setBackgroundResource(iBGImage);
		m_iBaseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight*2, 0, iTitleHeight));
		layout.addView(m_iBaseLayout);
		
		/****************************************************************************************************************
		                                                        顶部标题区域
		*****************************************************************************************************************/
		addTitleArea();
		
		/****************************************************************************************************************
                                                               底部标题区域 
		*****************************************************************************************************************/
		int iButtonCount = 4;
		// Tab count: one tab (system) without content authority or for server types other than 6
		// and 8; four for types 6 and 8; six for type 10 with authority. This mirrors the tabs
		// added below.
		if((m_DeviceItem != null && m_DeviceItem.m_iSeverType != 6 && m_DeviceItem.m_iSeverType != 8) || !GlobalUnit.m_bContentAuthority)
		{
			iButtonCount = 1;
		}
		if(m_DeviceItem != null && GlobalUnit.m_bContentAuthority && m_DeviceItem.m_iSeverType == 10)
		{
			iButtonCount = 6;
		}
		int iBottomBarTopHeight = 0;
		// Tab width divides the screen by the tab count, but never by more than 3. One tab gets
		// the full width; four or six tabs get a third each, e.g. 160 px on a 480-wide screen.
		int iBottomButtomWidth = (GlobalUnit.m_iScreenWidth/((iButtonCount<=3) ? iButtonCount : 3));
		iBottomBarTopHeight = GlobalUnit.m_iScreenHeight - iTitleHeight;
		// The bottom bar sits in a ScrollView at y = screen height - iTitleHeight, directly below
		// the page area.
		ScrollView iScrollView = new ScrollView(this);
		iScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, iBottomBarTopHeight));
		layout.addView(iScrollView);
		
		AbsoluteLayout naviLayout = new AbsoluteLayout(this);
		naviLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		naviLayout.setBackgroundResource(R.drawable.tableback);
		iScrollView.addView(naviLayout);

		m_iBottomTabBar = new CMSMenuBar(this);
		m_iBottomTabBar.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		naviLayout.addView(m_iBottomTabBar);
		// Every tab shares these params: the computed width, the title height, weight 1 and a 1 px
		// left margin.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(iBottomButtomWidth,iTitleHeight);
		l.width = iBottomButtomWidth;
		l.height = iTitleHeight;
		l.weight = 1;
		l.leftMargin = 1;
		m_iBottomTabBar.setTabLayoutParams(l);
		m_iBottomTabBar.setOnTabClickedListener(m_iMenuBarClick);

		// Tag 0 is the system-information tab. It is present for every device and selected at
		// start.
		CMSMenuBar.QTab tab1 = m_iBottomTabBar.newTab();
		tab1.setText(getResources().getString(R.string.Information_Sys_Info));
		tab1.setTag(0);
		tab1.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
		tab1.setIcon(R.drawable.information_system6, R.drawable.information_system6);
		m_iBottomTabBar.addTab(tab1);
		// Further tabs appear only with content authority and server type 6, 8 or 10. Their tags
		// are the handler codes that redraw their pages.
		if(GlobalUnit.m_bContentAuthority && m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType==10))
		{
			CMSMenuBar.QTab tab2 = m_iBottomTabBar.newTab();
			tab2.setText(getResources().getString(R.string.Information_Network_State));
			tab2.setTag(1);
			tab2.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			tab2.setIcon(R.drawable.information_network, R.drawable.information_network);
			m_iBottomTabBar.addTab(tab2);
			
			// Type 10 gets channel (11), alarm (12), record (13) and disk (14) tabs. Types 6 and 8
			// get online users (2) and manual alarm (15).
			if(m_DeviceItem.m_iSeverType==10)
			{
				CMSMenuBar.QTab tab3 = m_iBottomTabBar.newTab();
				tab3.setText(getResources().getString(R.string.Information_Channel_Status));
				tab3.setTag(11);
				tab3.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab3.setIcon(R.drawable.info_chn, R.drawable.info_chn);
				m_iBottomTabBar.addTab(tab3);
				
				CMSMenuBar.QTab tab4 = m_iBottomTabBar.newTab();
				tab4.setText(getResources().getString(R.string.Information_Alarm_Status));
				tab4.setTag(12);
				tab4.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab4.setIcon(R.drawable.info_alarm, R.drawable.info_alarm);
				m_iBottomTabBar.addTab(tab4);
				
				CMSMenuBar.QTab tab5 = m_iBottomTabBar.newTab();
				tab5.setText(getResources().getString(R.string.Information_Record_Status));
				tab5.setTag(13);
				tab5.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab5.setIcon(R.drawable.info_rec, R.drawable.info_rec);
				m_iBottomTabBar.addTab(tab5);
				
				CMSMenuBar.QTab tab6 = m_iBottomTabBar.newTab();
				tab6.setText(getResources().getString(R.string.Information_Disk_Info));
				tab6.setTag(14);
				tab6.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab6.setIcon(R.drawable.info_disk, R.drawable.info_disk);
				m_iBottomTabBar.addTab(tab6);
			}
			else
			{
				CMSMenuBar.QTab tab3 = m_iBottomTabBar.newTab();
				tab3.setText(getResources().getString(R.string.Information_User_Online));
				tab3.setTag(2);
				tab3.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab3.setIcon(R.drawable.information_users, R.drawable.information_users);
				m_iBottomTabBar.addTab(tab3);
				
				CMSMenuBar.QTab tab4= m_iBottomTabBar.newTab();
				tab4.setText(getResources().getString(R.string.Information_Manaul_Alarm));
				tab4.setTag(15);
				tab4.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
				tab4.setIcon(R.drawable.info_manual_alarm, R.drawable.info_manual_alarm);
				m_iBottomTabBar.addTab(tab4);
			}
		}
		
		// Marks the first tab as selected. The system page itself is built by the direct
		// addSystemInfo call, with m_iMenuID already 0.
		m_iBottomTabBar.setSelectedTab(0);
		
		addSystemInfo();
		
		// Added last, so the overlay is the topmost child of the root layout and covers the page
		// and the tab bar when shown.
		addStudyView();
	}
	
	/**
	 * Builds the system page: an About list of five actions ending with the app version, a device
	 * list and a phone list, stacked in a ScrollView. The About order must stay in step with the
	 * positions handled in m_iListItemClick. The version row must stay last, because InfoAdapter
	 * shows content and the update badge only on the last About row.
	 */
	void addSystemInfo()
	{
		ArrayList<InformationItem> iAboutList = new ArrayList<InformationItem>();
		InformationItem iAboutItem = new InformationItem();//1
		iAboutItem.name = getResources().getString(R.string.Information_Learn_Quickly);
		iAboutList.add(iAboutItem);
		InformationItem iAboutItem1 = new InformationItem();//2
		iAboutItem1.name = getResources().getString(R.string.Configure_Account_User_Backup);
		iAboutList.add(iAboutItem1);
		InformationItem iAboutItem2 = new InformationItem();//3
		iAboutItem2.name = getResources().getString(R.string.Information_Restore);
		iAboutList.add(iAboutItem2);
		InformationItem iAboutItem3 = new InformationItem();//4
		iAboutItem3.name = getResources().getString(R.string.QR_code);
		iAboutList.add(iAboutItem3);
		InformationItem iAboutItem4 = new InformationItem();//5
		iAboutItem4.name = getResources().getString(R.string.version);
		iAboutItem4.content = GlobalUnit.m_strVersionName;
		iAboutList.add(iAboutItem4);
		
		
		// Device rows: name, number and build date always. Hardware, MCU, kernel and firmware rows
		// are added only with content authority and server type 6, 8 or 10, giving 3 or 7 rows.
		ArrayList<InformationItem> iDeviceList = new ArrayList<InformationItem>();
		InformationItem iDeviceName = new InformationItem();//1
		iDeviceName.name = getResources().getString(R.string.devicename);
		iDeviceList.add(iDeviceName);
		InformationItem iDeviceID = new InformationItem();//2
		iDeviceID.name = getResources().getString(R.string.Information_Device_No);
		iDeviceList.add(iDeviceID);
		InformationItem iDeviceHard = new InformationItem();//3
		iDeviceHard.name = getResources().getString(R.string.Information_Hardware_version);
		InformationItem iDeviceMCU = new InformationItem();//4
		iDeviceMCU.name = getResources().getString(R.string.Information_MCU_Version);
		InformationItem iDeviceKernel = new InformationItem();//5
		iDeviceKernel.name = getResources().getString(R.string.Information_Kernel_Version);
		InformationItem iDeviceSoft = new InformationItem();//6
		iDeviceSoft.name = getResources().getString(R.string.Information_Firmware_Version);
		// The four version rows go in the middle, so the build date stays last. Their content is
		// still set below when they are not added.
		if(GlobalUnit.m_bContentAuthority && m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType == 10))
		{
			iDeviceList.add(iDeviceHard);
			iDeviceList.add(iDeviceMCU);
			iDeviceList.add(iDeviceKernel);
			iDeviceList.add(iDeviceSoft);
		}
		InformationItem iDeviceItem = new InformationItem();
		iDeviceItem.name = getResources().getString(R.string.builddate);
		iDeviceList.add(iDeviceItem);
		
		// Without a device every value is an empty string, never null, because InfoAdapter calls
		// trim() on content.
		if(m_DeviceItem == null)
		{
			iDeviceName.content = "";
			iDeviceID.content = "";
			iDeviceHard.content = "";
			iDeviceMCU.content = "";
			iDeviceKernel.content = "";
			iDeviceSoft.content = "";
			iDeviceItem.content = "";
		}
		else
		{
			iDeviceName.content = m_DeviceItem.m_strDeviceName;
			iDeviceID.content = m_DeviceItem.m_iDeviceID+"";
			iDeviceHard.content = m_DeviceItem.m_sHardVersion;
			iDeviceMCU.content = m_DeviceItem.m_iMCUVersion;
			iDeviceKernel.content = m_DeviceItem.m_iKernelVersion;
			iDeviceSoft.content = m_DeviceItem.m_iSoftVersion;
			iDeviceItem.content = m_DeviceItem.m_iSoftBuildDate;
		}
		
		ArrayList<InformationItem> iLocalList = new ArrayList<InformationItem>();
		InformationItem iLocalItem = new InformationItem();//1
		iLocalItem.name = getResources().getString(R.string.Information_Sys_Version);
		iLocalItem.content = GlobalUnit.m_strPhoneVersion;
		iLocalList.add(iLocalItem);
		
		// Removes the previous page before the new ScrollView is added.
		if (m_iBaseLayout != null) {
			m_iBaseLayout.removeAllViews();
		}
		
    	// iTopPosition runs down the page. Each header and list advances it by its height plus
    	// gaps.
    	int iTopPosition = iVDistance;
    	
    	ScrollView scroll = new ScrollView(this);
    	scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0));
    	m_iBaseLayout.addView(scroll);    	
    	AbsoluteLayout layout = new AbsoluteLayout(this);
    	layout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0));
    	scroll.addView(layout);
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_About), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	m_pAboutView = new ListView(this);
    	// Each row is iTextViewHeight + 4 px, with the last 4 px dropped, so the list shows every
    	// row without scrolling inside. With a 50 px text height the five About rows give 54*5 - 4
    	// = 266 px.
    	m_pAboutView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight+4)*iAboutList.size()-4, iHDistance, iTopPosition));
		m_pAboutView.setBackgroundResource(R.layout.background_info_listview);
		m_pAboutView.setDividerHeight(1);
		m_pAboutView.setDivider(new BitmapDrawable(m_iLineView));
		m_pAboutView.setCacheColorHint(0);
		m_pAboutView.setSelector(R.layout.info_listview_shape);
		m_pAboutView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pAboutView);
    	InfoAdapter iAboutAdapter = new InfoAdapter(this, iAboutList, true);
		m_pAboutView.setAdapter(iAboutAdapter);	
    	// Moves past the list plus two gaps, to the device header.
    	iTopPosition += ((iTextViewHeight+4)*iAboutList.size()+iVDistance*2);
    	
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_Device_info), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	int iControlHeight = 0;
    	// Seven rows for server types 6, 8 and 10, three otherwise, matching the device rows added
    	// above when content authority is on.
    	if(m_DeviceItem != null && (m_DeviceItem.m_iSeverType == 6 || m_DeviceItem.m_iSeverType == 8 || m_DeviceItem.m_iSeverType == 10))
    	{
    		iControlHeight = (iTextViewHeight+4)*7-4;
    	}
    	else
    	{
    		iControlHeight = (iTextViewHeight+4)*3-4;
    	}
    	
    	m_pDeviceView = new ListView(this);
    	m_pDeviceView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iControlHeight, iHDistance, iTopPosition));
    	m_pDeviceView.setBackgroundResource(R.layout.background_info_listview);
    	m_pDeviceView.setDividerHeight(1);
    	m_pDeviceView.setDivider(new BitmapDrawable(m_iLineView));
    	m_pDeviceView.setCacheColorHint(0);
    	m_pDeviceView.setSelector(R.layout.info_listview_shape);
    	m_pDeviceView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pDeviceView);
    	// The device and local lists use InfoAdapter with bAbout false, so every row shows its
    	// content and no arrow.
    	InfoAdapter iDeviceAdapter = new InfoAdapter(this, iDeviceList, false);
    	m_pDeviceView.setAdapter(iDeviceAdapter);
    	iTopPosition += (iVDistance*2+iControlHeight);
    	
    	GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Information_Local_info), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
    	iTopPosition += (iTextViewHeight+iVDistance);
    	
    	m_pLocalView = new ListView(this);
    	// Single-row height: iTextViewHeight + 4 - 4.
    	m_pLocalView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight+4-4, iHDistance, iTopPosition));
    	m_pLocalView.setBackgroundResource(R.layout.background_info_listview);
    	m_pLocalView.setDividerHeight(1);
    	m_pLocalView.setDivider(new BitmapDrawable(m_iLineView));
    	m_pLocalView.setCacheColorHint(0);
    	m_pLocalView.setSelector(R.layout.info_listview_shape);
    	m_pLocalView.setOnItemClickListener(m_iListItemClick);
    	layout.addView(m_pLocalView);
    	InfoAdapter iLocalAdapter = new InfoAdapter(this, iLocalList, false);
    	m_pLocalView.setAdapter(iLocalAdapter);
    	// Advances by two row heights, although the list holds one row.
    	iTopPosition += ((iTextViewHeight+4)*2+iVDistance);
    	
    	// Empty text view below the last list. It extends the scrollable content past the bottom
    	// list, as at the end of each page builder here.
    	GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL|Gravity.LEFT, null, layout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
	}
	
	/**
	 * One row of an info list. Every field starts as an empty string. InfoAdapter reads only name
	 * and content and calls trim() on both, so neither may be set to null.
	 */
	class InformationItem
	{
		public String name = "";
		public String content = "";
		public String channelStatus = "";
		public String motionStatus = "";
		public String recordStatus = "";

	 
		public InformationItem(){
			name = "";
			content = "";
			channelStatus = "";
			motionStatus = "";
			recordStatus = "";
		}
	}

	
	/**
	 * Network page for server type 8, drawn after reply 113 stored m_iDVR4NetworkInfo. Values come
	 * from ethernet[ethNum], the interface index carried in the reply, in three lists: ten general
	 * rows, five DDNS rows and one PPPoE row.
	 */
	void addDVR4NetworkInfo()
	{
		// 常规配置
		ArrayList<InformationItem> iGeneralList = new ArrayList<InformationItem>();
		InformationItem iGeneralItem = null;
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Status);
		// nicStatus 1 shows the Disconnect text; any other value shows Connect.
		iGeneralItem.content = (m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].nicStatus == 1) ? getResources().getString(R.string.Information_DVR4_Network_Status_Disconnect) : getResources().getString(R.string.Information_DVR4_Network_Status_Connect);
		iGeneralList.add(iGeneralItem);
		// When IPv4 is enabled (1), the address, mask, gateway and DNS rows come from the IPv4
		// block; otherwise they come from the IPv6 block.
		int bIPV4Enable = m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.enable;
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_IP);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.IP) : new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.IP);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_SubnetMask);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.subnetMask) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.subnetMask);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Gateway);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.gateway) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.gateway);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_1st_DNS);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.preferredDNS) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.preferredDNS);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_2nd_DNS);
		iGeneralItem.content = (bIPV4Enable == 1) ? new String(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv4.alternateDNS) : String.valueOf(m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].IPv6.alternateDNS);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Multicast_Address);
		// The multicast address arrives as a byte array and is converted with the platform default
		// charset.
		iGeneralItem.content = new String(m_iDVR4NetworkInfo.multiCast.IP);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Http_Port);
		// Masking keeps the low 16 bits as an unsigned value, so a port stored as a negative
		// 16-bit number, such as -1, shows as 65535.
		iGeneralItem.content = String.valueOf(m_iDVR4NetworkInfo.httpPort & 0xFFFF);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_Data_Port);
		iGeneralItem.content = String.valueOf(m_iDVR4NetworkInfo.dataPort & 0xFFFF);
		iGeneralList.add(iGeneralItem);
		iGeneralItem = new InformationItem();
		iGeneralItem.name = getResources().getString(R.string.Information_DVR4_Network_MAC);
		// The MAC address comes from the device item, not from the reply.
		iGeneralItem.content = m_DeviceItem.m_strMac;
		iGeneralList.add(iGeneralItem);
		
		// DDNS设置
		ArrayList<InformationItem> iDDNSList = new ArrayList<InformationItem>();
		InformationItem iDDNSItem = null;
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Status);
		// DDNS enable 1 shows Available; any other value shows Unavailable.
		iDDNSItem.content = (m_iDVR4NetworkInfo.DDNS.enable == 1) ? getResources().getString(R.string.Information_DVR4_Network_DDNS_Status_Available) : getResources().getString(R.string.Information_DVR4_Network_DDNS_Status_Unavailable);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_type);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.DDNSServer);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Server_URL);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.hostDomain);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Device_Domain);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.deviceURL);
		iDDNSList.add(iDDNSItem);
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_DVR4_Network_DDNS_Account);
		iDDNSItem.content = new String(m_iDVR4NetworkInfo.DDNS.userName);
		iDDNSList.add(iDDNSItem);
		
		// PPPOE
		ArrayList<InformationItem> iPPPOEList = new ArrayList<InformationItem>();
		InformationItem iPPPOEItem = null;
		iPPPOEItem = new InformationItem();
		iPPPOEItem.name = getResources().getString(R.string.Information_DVR4_Network_PPPOE_IS_Enable);
		// usePPPoE 1 shows Enable; any other value shows Disable.
		iPPPOEItem.content = (m_iDVR4NetworkInfo.ethernet[m_iDVR4NetworkInfo.ethNum].PPPoE.usePPPoE == 1) ? getResources().getString(R.string.Information_DVR4_Network_PPPOE_Enable) : getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		iPPPOEList.add(iPPPOEItem);

		if (null!=m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		
		// 垂直位置
		int iTopPosition = iVDistance;
		
		ScrollView iGeneralAdapterView = new ScrollView(this);
		iGeneralAdapterView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	m_iBaseLayout.addView(iGeneralAdapterView);
    	
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	iGeneralAdapterView.addView(iLayout);
    	
		// 常规配置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_General),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		iTopPosition += iTextViewHeight + iVDistance;
		
		// 添加常规配置
		m_pDVR4GeneralView = new ListView(this);
		// Fixed height for ten rows, matching the ten general items above.
		m_pDVR4GeneralView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*10 - 4,
				iHDistance,
				iTopPosition));
		m_pDVR4GeneralView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4GeneralView.setDividerHeight(1);
		m_pDVR4GeneralView.setDivider(new BitmapDrawable(m_iLineView));
		m_pDVR4GeneralView.setCacheColorHint(0);
		m_pDVR4GeneralView.setSelector(R.layout.info_listview_shape);
		m_pDVR4GeneralView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4GeneralView);
		
		InfoAdapter iGeneralAdapter = new InfoAdapter(this, iGeneralList,false);
		m_pDVR4GeneralView.setAdapter(iGeneralAdapter);
		
		// Advances by ten full row heights and two gaps.
		iTopPosition += (iTextViewHeight+4)*10 + iVDistance*2;
		
		// DDNS设置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_DDNS),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		iTopPosition += iTextViewHeight + iVDistance;
		
		// 添加DDNS设置
		int iDDNSHeight = 0;		
		// Five rows when a device is set, matching the five DDNS items; three rows otherwise.
		if (m_DeviceItem!=null) {
			iDDNSHeight = (iTextViewHeight+4)*5 - 4;
		} else {
			iDDNSHeight = (iTextViewHeight + 4)*3 - 4;
		}
		m_pDVR4DDNSView = new ListView(this);
		m_pDVR4DDNSView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				iDDNSHeight,
				iHDistance,
				iTopPosition));
		m_pDVR4DDNSView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4DDNSView.setDividerHeight(1);
		m_pDVR4DDNSView.setDivider(new BitmapDrawable(m_iLineView));
		m_pDVR4DDNSView.setCacheColorHint(0);
		m_pDVR4DDNSView.setSelector(R.layout.info_listview_shape);
		m_pDVR4DDNSView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4DDNSView);
		
		InfoAdapter iDDNSAdapter = new InfoAdapter(this, iDDNSList,false);
		m_pDVR4DDNSView.setAdapter(iDDNSAdapter);
		
		iTopPosition += iVDistance * 2 + iDDNSHeight;
		
		// 添加PPPOE设置
		GlobalUnit.getTextView(this, 0, 
				getResources().getString(R.string.Information_DVR4_Network_PPPOE),
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		iTopPosition += iTextViewHeight + iVDistance;
		
		m_pDVR4PPPOEView = new ListView(this);
		m_pDVR4PPPOEView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*1 - 4,
				iHDistance,
				iTopPosition));
		m_pDVR4PPPOEView.setBackgroundResource(R.layout.background_info_listview);
		m_pDVR4PPPOEView.setDividerHeight(1);
		m_pDVR4PPPOEView.setDivider(new BitmapDrawable(m_iLineView));
		m_pDVR4PPPOEView.setCacheColorHint(0);
		m_pDVR4PPPOEView.setSelector(R.layout.info_listview_shape);
		m_pDVR4PPPOEView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pDVR4PPPOEView);
		
		InfoAdapter iPPPOEAdapter = new InfoAdapter(this, iPPPOEList,false);
		m_pDVR4PPPOEView.setAdapter(iPPPOEAdapter);
		
		iTopPosition += (iTextViewHeight + 4)*1 + iVDistance;
		
		GlobalUnit.getTextView(this, 0, 
				"",
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		
		// QueryConfigureItem added the overlay to the root layout, so it is removed from there.
		HideProgressView(layout);
	}
	
	/**
	 * Network page for server type 6, drawn after its network reply stored m_iNetworkInfo. It is
	 * one list of eleven rows, with addresses converted from numbers by GlobalUnit.LongToIPString.
	 */
	void addNetworkInfo()
	{
		ArrayList<InformationItem> iNetworkList = new ArrayList<InformationItem>();
		InformationItem iHttpItem           = null;
		InformationItem iServerItem			= null;
		InformationItem iNetworkItem        = null;
		InformationItem iSubmaskItem		= null;
		InformationItem iGatewayItem		= null;
		InformationItem iFirstDDNSItem		= null;
		InformationItem iSecondDDNSItem		= null;
		InformationItem iApprochItem		= null;
		InformationItem iStatusItem			= null;
		InformationItem iDDNSItem			= null;
		InformationItem iMACItem			= null;
		
		iHttpItem = new InformationItem();
		iHttpItem.name = getResources().getString(R.string.Information_Http_Port);
		iNetworkList.add(iHttpItem);
		
		iServerItem = new InformationItem();
		iServerItem.name = getResources().getString(R.string.Information_Server_Port);
		iNetworkList.add(iServerItem);
		
		iNetworkItem = new InformationItem();
		iNetworkItem.name = getResources().getString(R.string.Information_Network_Addr);
		iNetworkList.add(iNetworkItem);
		
		iSubmaskItem = new InformationItem();
		iSubmaskItem.name = getResources().getString(R.string.Information_Subnet_Mask);
		iNetworkList.add(iSubmaskItem);
		
		iGatewayItem = new InformationItem();
		iGatewayItem.name = getResources().getString(R.string.Information_Gateway);
		iNetworkList.add(iGatewayItem);
		
		iFirstDDNSItem = new InformationItem();
		iFirstDDNSItem.name = getResources().getString(R.string.Information_Prefer_Domain_Name_Server);
		iNetworkList.add(iFirstDDNSItem);
		
		iSecondDDNSItem = new InformationItem();
		iSecondDDNSItem.name = getResources().getString(R.string.Information_Alternate_Domain_Name_Server);
		iNetworkList.add(iSecondDDNSItem);
		
		iApprochItem = new InformationItem();
		iApprochItem.name = getResources().getString(R.string.Information_Way_Of_Connect);
		iNetworkList.add(iApprochItem);
		
		iStatusItem = new InformationItem();
		iStatusItem.name = getResources().getString(R.string.Information_Connect_State);
		iNetworkList.add(iStatusItem);
		
		iDDNSItem = new InformationItem();
		iDDNSItem.name = getResources().getString(R.string.Information_Dynamic_Domain_Name_Service);
		iNetworkList.add(iDDNSItem);
		
		iMACItem = new InformationItem();
		iMACItem.name = getResources().getString(R.string.Information_MAC_Addr);
		iNetworkList.add(iMACItem);
		
		// Ports are masked to 16 unsigned bits, as on the type-8 page, so -1 shows as 65535.
		iHttpItem.content = new StringBuilder(String.valueOf(m_iNetworkInfo.httpPort & 0xFFFF)).toString();
		iServerItem.content = new StringBuilder(String.valueOf(m_iNetworkInfo.serverPort & 0xFFFF)).toString();
		iNetworkItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.IP);
		iSubmaskItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.subMask);
		iGatewayItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.gateway);
		iFirstDDNSItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.DNS1);
		iSecondDDNSItem.content = GlobalUnit.LongToIPString(m_iNetworkInfo.DNS2);
		// bDHCP 1 shows dynamic access, anything else static IP. netstatus 1 and bDDNS 1 show
		// Connected; anything else shows Disconnected.
		iApprochItem.content = (m_iNetworkInfo.bDHCP == 1)? getResources().getString(R.string.Information_Dynamic_Access) : getResources().getString(R.string.Information_Static_IP);
		iStatusItem.content = (m_iNetworkInfo.netstatus == 1)? getResources().getString(R.string.Information_Connected) : getResources().getString(R.string.Information_Disconnected);
		iDDNSItem.content = (m_iNetworkInfo.bDDNS == 1)? getResources().getString(R.string.Information_Connected) : getResources().getString(R.string.Information_Disconnected);
		iMACItem.content = m_DeviceItem.m_strMac;
		
		if (null!=m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		
		// 垂直位置
		int iTopPosition = iVDistance;
		
		ScrollView iGeneralAdapterView = new ScrollView(this);
		iGeneralAdapterView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	m_iBaseLayout.addView(iGeneralAdapterView);
    	
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				 m_iBaseLayout.getLayoutParams().height,
    	         0,
    	         0));
    	iGeneralAdapterView.addView(iLayout);
    	
		// 添加网络配置
		m_pNetworkView = new ListView(this);
		// Fixed height for the eleven rows added above.
		m_pNetworkView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, 
				(iTextViewHeight + 4)*11 - 4,
				iHDistance,
				iTopPosition));
		m_pNetworkView.setBackgroundResource(R.layout.background_info_listview);
		m_pNetworkView.setDividerHeight(1);
		m_pNetworkView.setDivider(new BitmapDrawable(m_iLineView));
		m_pNetworkView.setCacheColorHint(0);
		m_pNetworkView.setSelector(R.layout.info_listview_shape);
		m_pNetworkView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pNetworkView);
		
		InfoAdapter iLocalAdapter = new InfoAdapter(this, iNetworkList,false);
        m_pNetworkView.setAdapter(iLocalAdapter);

		iTopPosition += (iTextViewHeight + 4)*11 + iVDistance;
		
		GlobalUnit.getTextView(this, 0, 
				"",
				Color.WHITE, 
				GlobalUnit.m_BigTextSize, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, 
				null, 
				iLayout, 
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,iTextViewHeight,iHDistance,iTopPosition));
		
		HideProgressView(layout);
	}


	//添加用户
	void addUserInfo(){
		//获得用户名
		int iCount = 0;
		// User rows come from m_iClientInfo for server type 6 and from m_iDVR4ClientInfo for type
		// 8. Any other type leaves the list empty with iCount 0.
		ArrayList<InformationItem> iUserList = new ArrayList<InformationItem>();
     	try{
            if(m_DeviceItem.m_iSeverType == 6){
				// One row per record that ReplyDeviceData stored; the array length is the user
				// count it accepted.
				iCount = m_iClientInfo.length;
				for(int i = 0; i < iCount; i++){
					NET_CLIENT_INFO info = m_iClientInfo[i];
					InformationItem item = new InformationItem();
					// Type-6 names are UTF-8 bytes, and the address is a number turned into dotted
					// form.
					item.name = new String(info.User, "UTF-8");
					item.content = GlobalUnit.LongToIPString(info.IP);
					iUserList.add(item);
				}
            }else if(m_DeviceItem.m_iSeverType == 8){
				iCount = m_iDVR4ClientInfo.length;
				for(int i = 0; i < iCount; i++){
					DVR4_TVT_ONLINE_USERS info = m_iDVR4ClientInfo[i];
					InformationItem item = new InformationItem();
					// Type-8 records carry both name and address as UTF-8 bytes.
					item.name = new String(info.name, "UTF-8");
					item.content = new String(info.networkAddr, "UTF-8");
					iUserList.add(item);
				}
            }
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice.
			e.printStackTrace();
		}

	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView scroll = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams = 
				new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
		scroll.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(scroll);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        scroll.addView(iLayout);

		//添加列表
		m_pUserView = new ListView(this);
		// The height covers iCount rows, sized like the other info lists.
		AbsoluteLayout.LayoutParams userViewParams = new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4) * iCount - 4, iHDistance, iTopPosition);
		m_pUserView.setLayoutParams(userViewParams);
		m_pUserView.setBackgroundResource(R.layout.background_info_listview);
		m_pUserView.setDividerHeight(1);
		m_pUserView.setDivider(new BitmapDrawable(m_iLineView));
		m_pUserView.setCacheColorHint(0);
		m_pUserView.setSelector(R.layout.info_listview_shape);
		m_pUserView.setOnItemClickListener(m_iListItemClick);
		iLayout.addView(m_pUserView);

		InfoAdapter iLocalAdapter = new InfoAdapter(this, iUserList, false);
		m_pUserView.setAdapter(iLocalAdapter);

        //提示信息
        iTopPosition += (iTextViewHeight + 4) * iCount + iVDistance;
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));
        HideProgressView(layout);
	}

	//添加手动报警
	void addManaulAlarmView(){
		// Manual-alarm page, drawn after Server_QueryConfigureParams parsed items 1541 and 1795.
		// It has a header row, then one row per alarm output with number, name, device address and
		// a checkbox, then Open and Clear buttons.
		int iCount = m_iAlarmNameList.size();
		int iViewWidth = m_iBaseLayout.getLayoutParams().width;
		int iViewHeight = m_iBaseLayout.getLayoutParams().height;

		// Column widths are 20%, 30% and 30% of the page width, and the checkbox column is again
		// 20%. On 480 px: number 96, name 144, address 144, with the checkbox column at x = 96 +
		// 2*144 = 384. Each button is 30% wide.
		int iNumberWidth = (int) (iViewWidth * 0.2);
		int iContentWidth = (int) (iViewWidth * 0.3);
		int iButtonWidth = (int) (iViewWidth * 0.3);

		// Row height is scaled from 20 on a 320-high screen, the same scale as iTextViewHeight.
		int iTextHeight = GlobalUnit.m_iScreenHeight * 20 / 320;

	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView scroll = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams =
				new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0);
		scroll.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(scroll);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        scroll.addView(iLayout);

        // Add title
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Trigger_Ptz_NO),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iNumberWidth,
        				iTextHeight,
        				0,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Out_AlarmOut_Name),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iContentWidth,
        				iTextHeight,
        				iNumberWidth,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_PTZ_SerialPort_Address),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iContentWidth,
        				iTextHeight,
        				iNumberWidth + iContentWidth,
        				iTopPosition));
        GlobalUnit.getTextView(this, 0,getResources().getString(R.string.Configure_Alarm_Motion_Trigger),
        		Color.WHITE,
        		GlobalUnit.m_SmallTextSize,
        		Gravity.CENTER,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iNumberWidth,
        				iTextHeight,
        				iNumberWidth + iContentWidth * 2,
        				iTopPosition));
        iTopPosition += iVDistance + iTextHeight;

        //Manaul Alarm Box
        m_iManaulAlarmBox = new UICheckBox[iCount];
        // One address for all rows, from configuration item 1541, formatted by
        // GlobalUnit.LongToIPString2.
        String strIP = GlobalUnit.LongToIPString2(m_iAlarmAddress.staticIP);
        for(int i = 0; i < iCount; i++){
			NCFG_INFO_SHORT_NAME iName = m_iAlarmNameList.get(i);
			String name = "";
			try {
				// Names are fixed-size byte fields. trim() drops leading and trailing characters
				// up to U+0020, NUL included. The cut at the first remaining NUL removes leftover
				// bytes after the name, so "Out1" followed by a NUL and "xy" becomes "Out1".
				name = new String(iName.name, "UTF-8");
				name = name.trim();
				int index = name.indexOf("\0");
				if(index != -1)
					name = name.substring(0, index);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

            // Number
            TextView iViewAddress = GlobalUnit.getTextView(this, 0,String.valueOf(i + 1),
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iNumberWidth,
            				iTextHeight,
            				0,
            				iTopPosition));
            iViewAddress.setSingleLine();

            // Alarm output name
            TextView iViewName = GlobalUnit.getTextView(this, 0,name,
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iContentWidth,
            				iTextHeight,
            				iNumberWidth,
            				iTopPosition));
            iViewName.setSingleLine();

            // Address
            TextView iViewIP = GlobalUnit.getTextView(this, 0,strIP,
            		Color.WHITE,
            		GlobalUnit.m_SmallTextSize,
            		Gravity.CENTER,
            		null,
            		iLayout,
            		new AbsoluteLayout.LayoutParams(
            				iContentWidth,
            				iTextHeight,
            				iNumberWidth + iContentWidth,
            				iTopPosition));
            iViewIP.setSingleLine();

            // Alarm check box
        	m_iManaulAlarmBox[i] = new UICheckBox(this);
        	// Box i sits in the last column of row i; SendManaulAlarm maps it to bit i.
        	m_iManaulAlarmBox[i].setLayoutParams(
                    new AbsoluteLayout.LayoutParams(
                    		iNumberWidth,
                            iTextHeight,
                            iNumberWidth + iContentWidth * 2,
                            iTopPosition));
        	m_iManaulAlarmBox[i].SetupUI("");
        	// Every box starts unchecked each time the page is rebuilt, so a mask always reflects
        	// choices made on the current page.
        	m_iManaulAlarmBox[i].SetCheckState(false);
        	// Left padding centres a box of about row-height width in its column: (iNumberWidth -
        	// iTextHeight)/2.
        	m_iManaulAlarmBox[i].setPadding(((iNumberWidth - iTextHeight) / 2), 0, 0, 0);
        	iLayout.addView(m_iManaulAlarmBox[i]);
        	iTopPosition += iVDistance + iTextHeight;
		}

		//Manaul Alarm Button
        Button btn = GlobalUnit.getButton(this, R.drawable.buttonback,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iButtonWidth,
        				iTextHeight,
        				iViewWidth - iButtonWidth * 2 - iHDistance * 2,
        				iTopPosition));
        // The Open button just created is placed so that the two buttons end one gap from the
        // right edge: x = width - 2*button - 2*gap.
        btn.setTextSize(GlobalUnit.m_SmallTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setText(getResources().getString(R.string.Information_Manaul_Alarm));
        btn.setTextColor(Color.WHITE);
        // 1000 equals MANAUL_OPEN_ID, so this button sends the open command.
        btn.setId(1000);
        btn.setOnClickListener(m_iManaulAlarmClick);

		//Clear Alarm Button
        btn = GlobalUnit.getButton(this, R.drawable.buttonback,
        		null,
        		iLayout,
        		new AbsoluteLayout.LayoutParams(
        				iButtonWidth,
        				iTextHeight,
        				iViewWidth - iButtonWidth - iHDistance,
        				iTopPosition));
        btn.setTextSize(GlobalUnit.m_SmallTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setText(getResources().getString(R.string.Information_Clear_Alarm));
        btn.setTextColor(Color.WHITE);
        // 1001 equals MANAUL_CLEAR_ID; m_iManaulAlarmClick treats it as clear.
        btn.setId(1001);
        btn.setOnClickListener(m_iManaulAlarmClick);
		iTopPosition += iVDistance + iTextHeight;

        //提示信息
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));

        HideProgressView(layout);
	}

	//添加通道信息
	void addChannelView(){
		// Channel page for server type 10, drawn after reply 4103. It stacks one four-row list per
		// channel (name, online, motion, recording) in a ScrollView.
		int iCount = m_iNChlStatus.size();
	    if (m_iBaseLayout != null)
	    	m_iBaseLayout.removeAllViews();
	    int iTopPosition = iVDistance;
		//添加外滚动层
		ScrollView iScrollView = new ScrollView(this);
		android.widget.AbsoluteLayout.LayoutParams scrollParams =
				new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
		iScrollView.setLayoutParams(scrollParams);
		m_iBaseLayout.addView(iScrollView);

        //添加内滚动层
        AbsoluteLayout iLayout = new AbsoluteLayout(this);
        android.widget.AbsoluteLayout.LayoutParams ilayoutParams =
                new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width, m_iBaseLayout.getLayoutParams().height, 0, 0);
        iLayout.setLayoutParams(ilayoutParams);
        iScrollView.addView(iLayout);

 		for(int i = 0; i < iCount; i++){
 			NET_CHANNEL_STATUS iChlStatus = m_iNChlStatus.get(i);
 			// Null entries are skipped without leaving space.
 			if(iChlStatus == null)
 				continue;

	        // strStatus is cleared before each status row, so an unknown value leaves that row
	        // empty.
	        String strStatus = "";
	        ArrayList<InformationItem> iList = new ArrayList<InformationItem>();

	        //通道名
        	InformationItem informationItem = new InformationItem();
 			// The channel name is shown as received.
 			informationItem.name = getResources().getString(R.string.Configure_NVMS_Record_IP_Channel_Name);
 			informationItem.content = iChlStatus.name;
 			iList.add(informationItem);

 			//在线离线
 			if(iChlStatus.online.equals("true"))
 				strStatus = getResources().getString(R.string.Information_Online);
 			else if(iChlStatus.online.equals("false"))
 				strStatus = getResources().getString(R.string.Information_Offline);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Information_Status);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//移动侦测状态
 			strStatus = "";
 			// Motion status strings: alarming, noAlarming or off.
 			if(iChlStatus.motionStatus.equals("alarming"))
 				strStatus = getResources().getString(R.string.Information_Alarming);
 			else if(iChlStatus.motionStatus.equals("noAlarming"))
 				strStatus = getResources().getString(R.string.Information_No_Alarm);
 			else if(iChlStatus.motionStatus.equals("off"))
 				strStatus = getResources().getString(R.string.Information_Close);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Information_Sensor);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//录像状态
 			strStatus = "";
 			// Record status strings: recording, noRecording, off or recordingAbnormal.
 			if(iChlStatus.recStatus.equals("recording"))
 				strStatus = getResources().getString(R.string.Information_Recording);
 			else if(iChlStatus.recStatus.equals("noRecording"))
 				strStatus = getResources().getString(R.string.Information_No_Record);
 			else if(iChlStatus.recStatus.equals("off"))
 				strStatus = getResources().getString(R.string.Information_Close);
 			else if(iChlStatus.recStatus.equals("recordingAbnormal"))
 				strStatus = getResources().getString(R.string.Information_Record_Abnormal);
        	informationItem = new InformationItem();
 			informationItem.name = getResources().getString(R.string.Configure_Record_RB_Record);
 			informationItem.content = strStatus;
 			iList.add(informationItem);

 			//添加列表
 			ListView iListView =  new ListView(this);
 			// Fixed four-row height; each list advances iTopPosition by four full rows plus one
 			// gap.
 			AbsoluteLayout.LayoutParams userViewParams = new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4) * 4 - 4, iHDistance, iTopPosition);
 			iListView.setLayoutParams(userViewParams);
 			iListView.setBackgroundResource(R.layout.background_info_listview);
 			iListView.setDividerHeight(1);
 			iListView.setDivider(new BitmapDrawable(m_iLineView));
 			iListView.setCacheColorHint(0);
 			iListView.setSelector(R.layout.info_listview_shape);
 			iListView.setOnItemClickListener(m_iListItemClick);
 			iLayout.addView(iListView);

 			InfoAdapter iChlAdapter = new InfoAdapter(this, iList, false);
 			iListView.setAdapter(iChlAdapter);

 			iTopPosition += ((iTextViewHeight + 4) * 4) + iVDistance;
 		}

 		//提示信息
        GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout,
                    new AbsoluteLayout.LayoutParams(
                            GlobalUnit.m_iScreenWidth,
                            iTextViewHeight,
                            iHDistance,
                            iTopPosition));

 		HideProgressView(layout);
	}


	// *************************报警****************************/
	/**
	 * 添加报警信息
	 */
	void addAlarmView() {
		// Each category shows the normal text when its list is empty; otherwise it shows the
		// abnormal text with the count, so two motion alarms give "Abnormal(2)" in red.
		String alarmIn = getResources().getString(R.string.Configure_NVMS_Record_Normal_Rec);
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
			m_iBaseLayout.removeAllViews();
		}
		int iTopPosition = iVDistance;

		// Four fixed rows, so no ScrollView is used here.
		AbsoluteLayout iLayout = new AbsoluteLayout(InformationView.this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				m_iBaseLayout.getLayoutParams().height, 0, 0));
		m_iBaseLayout.addView(iLayout);
		// 报警输入 (ID 256)
		AbsoluteLayout alarmInLayout = new AbsoluteLayout(InformationView.this);
		// Each row is a clickable layout whose id, 256 to 259, tells SetupAlarmView which list to
		// show.
		alarmInLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iTextViewHeight, iHDistance,
				iTopPosition));
		alarmInLayout.setOnClickListener(m_iAlarmClick);
		alarmInLayout.setId(256);
		alarmInLayout.setBackgroundResource(R.layout.background_info_listview);
		iLayout.addView(alarmInLayout);
		GlobalUnit.getTextView(InformationView.this, 0,
				getResources().getString(R.string.Information_Alarm_In), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, null, alarmInLayout, new AbsoluteLayout.LayoutParams(
				iControlWidth / 2, iTextViewHeight, iHDistance, 0));
		// Value text is black when the category is empty and red otherwise.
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
		GlobalUnit.getTextView(InformationView.this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER_VERTICAL | Gravity.LEFT, null, iLayout, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		HideProgressView(layout);
	}

	/**
	 * 设置报警显示信息
	 */
	private void SetupAlarmView(int id) {
		// Builds a popup with one page per alarm of the clicked category. The list is copied, so
		// the dialog works from a snapshot of m_iAlarmStatus.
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
		// Clicking a category with no alarms shows nothing.
		if (iCount == 0)
			return;
		// Each page is two thirds of the page-area height and iControlWidth wide.
		int iViewHeight = m_iBaseLayout.getLayoutParams().height * 2 / 3;
		NavigationView iNavigationView = new NavigationView(this);
		iNavigationView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, 0, 0));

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

			// Rows per alarm: source and time always; status only for 259; trigger record channels
			// for 256 and 257; preset, capture and video popup for 256 to 258; message popup for
			// 256, 257 and 259; alarm output, buzzer and email for all four.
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

			if (id == 259) {// 系统异常
				String abnormalType = iAlarm.abnormalType;
				// Only frontEndOffline is translated; other abnormal types are shown as the raw
				// string.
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
				// Shows only whether any record channel is triggered, not which ones.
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
			iListView.setDivider(new BitmapDrawable(m_iLineView));
			iListView.setCacheColorHint(Color.TRANSPARENT);
			iListView.setSelector(R.layout.info_listview_shape);
			iLayout[i].addView(iListView);

			InfoAdapter iChlAdapter = new InfoAdapter(this, iItemList, false);
			iListView.setAdapter(iChlAdapter);
		}

		// NavigationView gets one page per alarm, in list order.
		iNavigationView.SetupLayout(iLayout);

		// An older alarm popup is closed before the new one replaces it in the field.
		if (m_iLoginDialog != null) {
			m_iLoginDialog.dismiss();
			m_iLoginDialog = null;
		}

		m_iLoginDialog = new Dialog(this, R.style.AlarmDialog);
		m_iLoginDialog.setContentView(iNavigationView);
		// Tapping outside or pressing back closes the popup.
		m_iLoginDialog.setCanceledOnTouchOutside(true);
		m_iLoginDialog.setCancelable(true);
		m_iLoginDialog.show();
	}



	/**
	 * Record grid for server type 10, drawn after reply 4104. A UIScrollView splits it into four
	 * groups: a fixed corner, a column-header group, a row-header group with channel names, and a
	 * content group with five columns (status, frame rate, bitrate, resolution, record types).
	 */
	void addRecView() {
		if (null != m_iBaseLayout) {
			m_iBaseLayout.removeAllViews();
		}
		int iCount = m_iRecordStatus.size();
		int iTextHeight = iTextViewHeight;
		int iViewWidth = m_iBaseLayout.getLayoutParams().width;
		int iViewHeight = m_iBaseLayout.getLayoutParams().height - iVDistance * 2;

		// The grid shrinks to one header row plus one row per channel when that is smaller than
		// the area, e.g. 3 channels at 25 px give 100 px.
		if (iViewHeight > (iCount + 1) * iTextHeight) {
			iViewHeight = (iCount + 1) * iTextHeight;
		}

		int i = GlobalUnit.m_iScreenWidth * 5 / 240;

		// Each column is a quarter of the page width, so the five content columns overflow and the
		// content scrolls sideways.
		int iTextWidth = (int) (0.25 * iViewWidth);
		int iTopPosition = iVDistance;

		UIScrollView scroll = new UIScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, iViewHeight, (iViewWidth - iControlWidth)
				/ 2, iTopPosition));
		scroll.SetupLayout(iTextWidth, iTextHeight);
		scroll.SetBufferLength(GlobalUnit.m_iScreenWidth * 10 / 240);
		scroll.setBackgroundResource(R.layout.background_info_listview);
		m_iBaseLayout.addView(scroll);

		// Positions inside the scroll groups start at 0. The local iHDistance of 0 shadows the
		// field for this grid.
		iTopPosition = 0;
		int iHDistance = 0;

		ViewGroup iFixedLayout = scroll.GetFixedGroup();
		ViewGroup iColLayout = scroll.GetColGroup();
		ViewGroup iRowLayout = scroll.GetRowGroup();
		ViewGroup iContentLayout = scroll.GetContentGroup();

		GlobalUnit.getTextView(this, 0, getResources().getString(R.string.Configure_NVMS_Record_IP_Channel_Name), Color.BLACK,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iFixedLayout, new AbsoluteLayout.LayoutParams(iTextWidth,
						iTextHeight, iHDistance, iTopPosition));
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
		// 2 px separator line under the header row, across the grid.
		TextView iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize,
				Gravity.CENTER, null, scroll, new AbsoluteLayout.LayoutParams(iControlWidth, 2, 0, iTextHeight));
		iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
		for (int i1 = 0; i1 < iCount; i1++) {
			NET_RECORD_STATUS iRecStatus = m_iRecordStatus.get(i1);
			String recStatus = "";

			// Record status strings: on, off or abnormal. Other values leave the cell empty.
			if (iRecStatus.recStatus.equals("on")) {
				recStatus = getResources().getString(R.string.Configure_NVMS_Record_Open);
			} else if (iRecStatus.recStatus.equals("off")) {
				recStatus = getResources().getString(R.string.Configure_NVMS_Record_Close);
			} else if (iRecStatus.recStatus.equals("abnormal")) {
				recStatus = getResources().getString(R.string.Information_Abnormal);
			}

			String recTypes = "";

			// Record types are translated and joined with "/", so manual and motion give the two
			// translated words separated by a slash. Unknown types are kept as received.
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
			// After each row, a separator goes into the row-header group and another spans all
			// five content columns.
			iTopPosition = iTopPosition + iTextHeight;
			iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					null, iRowLayout, new AbsoluteLayout.LayoutParams(iControlWidth, 2, 0, iTopPosition));
			iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
			iTextView = GlobalUnit.getTextView(this, 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					null, iContentLayout, new AbsoluteLayout.LayoutParams(iTextWidth * 5 + iHDistance, 2, 0, iTopPosition));
			iTextView.setBackgroundResource(R.drawable.serverlist_item_line);
		}

		HideProgressView(layout);
	}

	/**
	 * Builds a centred white text view with absolute layout params but does not add it to a
	 * parent; the caller must do that. -1 is the ARGB int 0xFFFFFFFF, opaque white.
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
	 * Disk page for server type 10. It shows one five-row list per disk (number, name, capacity in
	 * GB, status, source) and is drawn once 4107 or 4116 have completed m_iDiskStatus.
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
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iBaseLayout.getLayoutParams().width,
				m_iBaseLayout.getLayoutParams().height, 0, 0));
		iScrollView.addView(iLayout);

		for (int i = 0; i < iCount; i++) {
			NET_DISK_DETAIL_INFO iDiskInfo = m_iDiskStatus.get(i);

			if (iDiskInfo == null) {
				continue;
			}

			String strStatus = "";
			ArrayList<InformationItem> iList = new ArrayList<InformationView.InformationItem>();
			InformationItem informationItem = new InformationItem();
			informationItem.name = getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO);
			// The number is the list position + 1, so a skipped null entry still uses up a number.
			informationItem.content = String.valueOf(i + 1);
			iList.add(informationItem);
			InformationItem informationItem1 = new InformationItem();
			informationItem1.name = getResources().getString(R.string.Information_Disk);
			// The name row puts the disk label in front of the name from reply 4107.
			informationItem1.content = getResources().getString(R.string.Information_Disk) + iDiskInfo.name;
			iList.add(informationItem1);
			InformationItem informationItem2 = new InformationItem();
			informationItem2.name = getResources().getString(R.string.Information_Capacity) + "(GB)";
			informationItem2.content = String.valueOf(iDiskInfo.size);
			iList.add(informationItem2);

			// Disk status strings: read/write, read or bad. Other values leave the row empty.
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

			// strStatus is cleared here. If the source is neither "local" nor "net", this row is
			// left empty.
			strStatus = "";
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
			iListView.setLayoutParams(new AbsoluteLayout.LayoutParams(iControlWidth, (iTextViewHeight + 4)
					* iList.size() - 4, iHDistance, iTopPosition));
			iListView.setBackgroundResource(R.layout.background_info_listview);
			iListView.setDividerHeight(1);
			iListView.setDivider(new BitmapDrawable(m_iLineView));
			iListView.setCacheColorHint(0);
			iListView.setSelector(R.layout.info_listview_shape);
			iListView.setOnItemClickListener(m_iListItemClick);
			iLayout.addView(iListView);
			InfoAdapter iChlAdapter = new InfoAdapter(this, iList, false);
			iListView.setAdapter(iChlAdapter);
			// Advances by the list's full row heights plus one gap.
			iTopPosition = iTopPosition + iList.size() * (iTextViewHeight + 4) + iVDistance;
		}

		GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		HideProgressView(layout);
	}

	/**
	 * Network page for server type 10, drawn after 4134 stored the status and 4115 added the
	 * ports. It is one list of sixteen rows, most shown as received.
	 */
	void addNetStatusView() {
		String strStatus = "";

		// Interface state strings: disabled, online or offline. The PPPoE disable string serves as
		// the generic disabled text.
		if (m_iNetworkStatus.netstatus.equals("disabled")) {
			strStatus = getResources().getString(R.string.Information_DVR4_Network_PPPOE_Disable);
		} else if (m_iNetworkStatus.netstatus.equals("online")) {
			strStatus = getResources().getString(R.string.Information_Connected);
		} else if (m_iNetworkStatus.netstatus.equals("offline")) {
			strStatus = getResources().getString(R.string.Information_Disconnected);
		}

		ArrayList<InformationItem> iNetworkList = new ArrayList<InformationItem>();
		InformationItem informationItem = new InformationItem();
		// The interface label is the literal eth0.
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

		// strStatus is cleared. A DHCP value outside "disabled", "success" and "fail" leaves the
		// row empty.
		strStatus = "";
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

		// Likewise, an unmapped PPPoE value leaves the row empty.
		strStatus = "";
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
		// These ports were copied in from reply 4115.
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
		m_pNetworkView = new ListView(this);
		// Height follows the list size: sixteen rows here.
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

		GlobalUnit.getTextView(this, 0, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance, iTopPosition));
		HideProgressView(layout);
	}



	/**
	 * Writes the device list through GlobalUnit.m_GlobalItem.BackupDevice and reports success or
	 * failure in an alert.
	 */
	void BackupDevice() 
	{
		if (GlobalUnit.m_GlobalItem.BackupDevice()) 
		{
			ShowMessageBox(this, getResources().getString(
					R.string.ServerList_Backup_Succeed));
		} 
		else 
		{
			ShowMessageBox(this, getResources().getString(
					R.string.ServerList_Backup_Failed));
		}
	}

	/**
	 * Single OK alert. A visible earlier alert is dismissed first, so only one stays on screen.
	 */
	public void ShowMessageBox(Context context, String strMessage) 
	{
		if (m_iAlertDialog != null) 
		{
			m_iAlertDialog.dismiss();
		}
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() 
		{
					public void onClick(DialogInterface dialog, int whichButton) 
			{
						m_iAlertDialog.dismiss();
					}
				});
		m_iAlertDialog = ad.create();
		m_iAlertDialog.show();
	}

	/**
	 * Confirmation dialog with OK and Cancel. OK runs ChooseAlertDialog with the given id, and
	 * both buttons set RESULT_OK. Any exception from show() is swallowed, so a dialog that cannot
	 * be shown is dropped silently.
	 */
	public void showMessageBox(Context context, String strMessage,
			final int iButtonID) 
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
						ChooseAlertDialog(iButtonID);
						setResult(Activity.RESULT_OK);
					}
				});

		ad.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() 
		{
					public void onClick(DialogInterface dialog, int which) 
			{
						setResult(Activity.RESULT_OK);
					}
				});

		try 
		{
			ad.show();
		} catch (Exception e) 
		{

		}
	}

	/**
	 * Only id 3, the backup confirmation, has an action.
	 */
	void ChooseAlertDialog(int iButtonID) 
	{
		if (iButtonID == 3) 
		{
			BackupDevice();
		} 
		
	}

	/**
	 * Renders text as a width-by-height QR bitmap with ZXing, black modules on white. It then
	 * draws the logo drawable, scaled to a fifth of each side, in the centre. Returns null for
	 * null or empty text, or when encoding fails.
	 */
	Bitmap createImage(String text, int width, int height) 
	{

		try 
		{
			Bitmap bitmap;
			QRCodeWriter writer = new QRCodeWriter();
			if (text == null || "".equals(text) || text.length() < 1) 
			{
				bitmap = null;
				return bitmap;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Highest error-correction level, which leaves the code room for the logo covering its
			// centre. The text is encoded as UTF-8.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); 
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE,
					width, height, hints);

			// Row-major ARGB pixels at index y*width + x; 0xff000000 is opaque black and
			// 0xffffffff opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) 
			{

				for (int x = 0; x < width; x++) 
				{
					if (bitMatrix.get(x, y)) 
					{
						pixels[y * width + x] = 0xff000000;

					} 
					else 
					{
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// The logo box is a fifth of each side: 40 by 40 on a 200 by 200 code, placed at (80,
			// 80) by the start offsets below.
			int imageW = width / 5;
			int imageH = height / 5;
			Bitmap bitmaplogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.tvtlogo);

			// The scale factors stretch the logo to exactly that box, so its aspect ratio may
			// change.
			Matrix m = new Matrix();
			float sx = (float) imageW / bitmaplogo.getWidth();

			float sy = (float) imageH / bitmaplogo.getHeight();
			m.setScale(sx, sy);// 设置缩放信息
			Bitmap b = Bitmap.createBitmap(bitmaplogo, 0, 0,
					bitmaplogo.getWidth(), bitmaplogo.getHeight(), m, true);

			// logo 画在二维码中央
			int startW = (width / 2 - imageW / 2);
			// Start offsets centre the logo: half the code size minus half the logo size on each
			// axis.
			int starH = (height / 2 - imageH / 2);
			Canvas cv = new Canvas(bitmap);
			cv.drawBitmap(b, startW, starH, null);
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存
			cv.restore();

			return bitmap;
		} catch (WriterException e) 
		{
			e.printStackTrace();// 文本转点阵异常
			return null;
		}

	}
	/**
	 * Checks for a newer version. If one exists, it fetches the download address on a worker
	 * thread behind a blocking progress dialog and posts the result as code 7
	 * (INFORMATION_UPDATE_SUCC), which the handler hands to addUpdateArea.
	 */
	void CreateUpdate() 
	{
		
		if (CheckUpdate(GlobalUnit.m_strNewVersionName,
				GlobalUnit.m_strVersionName)) 
		{
			// Indeterminate and not cancellable; it stays until addUpdateArea dismisses it.
			pd = ProgressDialog.show(this, "", getResources().getString(R.string.Checking_latest_version), true,
					false);
			Thread thread = new Thread() 
			{
				public void run() 
				{
					super.run();
					// The network call stays off the UI thread; only the message crosses back to
					// the handler.
					String updateUrl = iClientUpdate.GetUpdateUrl(5);
					Message msg = handler.obtainMessage();
					msg.obj = updateUrl;
					msg.what = 7;
					handler.sendMessage(msg);
				};
			};
			thread.start();

		} 
	}

	/**
	 * Shows the update dialog and starts or resumes the download. A null or empty address reports
	 * failure and returns. When a downloader already exists, the dialog is filled from its state
	 * instead of starting over.
	 */
	void addUpdateArea(final String updateUrl) 
	{
		if (pd != null)
			pd.dismiss();

		if (updateUrl == null || updateUrl.equals("")) 
		{

			ShowMessageBox(InformationView.this,
					getResources().getString(R.string.Version_update_fail));

			return;
		}

		if (m_iUpdateLayout != null) 
		{
			m_iUpdateLayout.removeAllViews();
		}

		// Sizes on a 480 by 800 screen: margin 10, dialog 432 by 200, button 80 by 50, progress
		// bar 432 - 80 - 30 = 322 px wide.
		final int iDefaultLeft = GlobalUnit.m_iScreenWidth * 5 / 240;
		final int iLayoutWidth = GlobalUnit.m_iScreenWidth * 9 / 10;
		final int iLayoutHeight = GlobalUnit.m_iScreenHeight / 4;

		final int iButtonWidth = GlobalUnit.m_iScreenWidth * 40 / 240;
		final int iButtonHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		final int iViewWidth = iLayoutWidth - iButtonWidth - iDefaultLeft * 3;

		int iTop = iDefaultLeft;

		m_iUpdateLayout = new BaseAbsoluteLayout(this);
		AbsoluteLayout.LayoutParams pm = new AbsoluteLayout.LayoutParams(
				iLayoutWidth, iLayoutHeight,
				(GlobalUnit.m_iScreenWidth - iLayoutWidth) / 2,
				(GlobalUnit.m_iScreenHeight - iLayoutHeight) / 2);
		m_iUpdateLayout.setLayoutParams(pm);
		m_iUpdateLayout.AddTextViewToLayOut(InformationView.this,
				m_iUpdateLayout, "", 1, iLayoutHeight, iLayoutWidth, 0,
				1);

		// 进度条头提示
		m_iStateView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, getResources().getString(R.string.Downloading),
				iLayoutWidth, iButtonHeight, iDefaultLeft,
				iDefaultLeft, 1);

		// The next line starts one margin and one button height lower.
		iTop += iDefaultLeft + iButtonHeight;

		// 设置进度条
		m_iDownloadBar = m_iUpdateLayout.AddProgressBarToLayout(
				InformationView.this, m_iUpdateLayout, iViewWidth,
				iButtonHeight / 2,
				iDefaultLeft,
				iTop + (iButtonHeight - iButtonHeight / 2) / 2,
				1);
		m_iDownloadBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress_style));

		// 进度条下面提示
		m_iProgressView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, "",
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, iButtonHeight / 2,
				iDefaultLeft,
				iTop + iButtonHeight / 2 + (iButtonHeight - iButtonHeight / 2)
						/ 2, 1);
		m_iProgressView.setGravity(Gravity.CENTER_VERTICAL);
		m_iProgressView.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iProgressView.setTextColor(Color.RED);

		// 进度条右边提示
		m_iFilesizeView = m_iUpdateLayout.AddTextViewToLayOut(InformationView.this,
				m_iUpdateLayout, "", iViewWidth,
				iButtonHeight / 2,
				iDefaultLeft,
				iTop + iButtonHeight / 2 + (iButtonHeight - iButtonHeight / 2)
						/ 2, 1);
		m_iFilesizeView.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		m_iFilesizeView.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iFilesizeView.setTextColor(Color.RED);

		// 进度条右侧按钮
		m_iDownloadBtn = m_iUpdateLayout.AddButtonToLayout(InformationView.this,
				m_iUpdateLayout, getResources().getString(R.string.pause), iButtonWidth,
				iButtonHeight, iViewWidth + iDefaultLeft * 2, iTop,
				1);
		m_iDownloadBtn.setGravity(Gravity.CENTER);
		// Toggles the download: pauses when running, otherwise calls download(), and updates the
		// button and state label to match.
		m_iDownloadBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (m_iDownloader.isdownloading()) 
				{
					m_iDownloader.pause();
					m_iDownloadBtn
							.setText(getResources().getString(R.string.Start));
					m_iStateView
							.setText(getResources().getString(R.string.Paused));
				} 
				else
				//后台没有下载就开启线程下载
				{
					m_iDownloader.download();
					m_iDownloadBtn.setText(getResources()
							.getString(R.string.pause));
					m_iStateView.setText(getResources().getString(
							R.string.Downloading));
				}
			}
		});

		// Moves below the progress row and button, leaving two margins.
		iTop += iDefaultLeft * 2 + iButtonHeight;

		// 横线
		TextView iLine = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout, "", iLayoutWidth
						- iDefaultLeft * 2, 1, iDefaultLeft, iTop,
				1);
		iLine.setBackgroundColor(Color.GRAY);

		// 取消升级
		TextView iCancelView = m_iUpdateLayout.AddTextViewToLayOut(
				InformationView.this, m_iUpdateLayout,
				getResources().getString(R.string.Cancel_upgrade),
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, iButtonHeight / 2,
				iDefaultLeft, iTop,
				1);
		iCancelView.setTextSize(GlobalUnit.m_SmallerTextSize);
		iCancelView.setTextColor(Color.WHITE);
		iCancelView.setGravity(Gravity.CENTER_VERTICAL);
		// Cancel pauses the download, deletes the file for this address and closes the dialog;
		// m_iDownloader stays set.
		iCancelView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (m_iDownloader != null) 
				{
					m_iDownloader.pause();
					m_iDownloader.delete(updateUrl);
				}

				if (m_iUpdateDialog != null) 
				{
					m_iUpdateDialog.dismiss();
					m_iUpdateDialog = null;
				}

			}
		});

		if (m_iUpdateDialog != null) 
		{
			m_iUpdateDialog.dismiss();
			m_iUpdateDialog = null;
		}
		
		m_iUpdateDialog = new Dialog(InformationView.this, R.style.MyDialog);
		m_iUpdateDialog.setContentView(m_iUpdateLayout);
		// Back cannot close it; only the Cancel text or a finished download closes it.
		m_iUpdateDialog.setCancelable(false);
		m_iUpdateDialog.show();

			// First time: take the shared downloader, give it the address, the target path and
			// this activity, hook up m_iCallback and start.
			if (m_iDownloader == null) 
			{
				// 获取下载器单例
				m_iDownloader = Downloader.getDownloader();
				m_iDownloader.SetData(updateUrl,lOCAL_APK_FILE,InformationView.this);
				m_iDownloader.SetDelegate(m_iCallback);
				m_iDownloader.download();

			} 
			else 
			{
				// Resuming: the bar maximum is restored from the downloader's known file size.
				m_iDownloadBar.setMax(m_iDownloader.GetFileSize());
				
				m_iFilesizeView
						.setText(DiskOperation.convert(m_iDownloadBar.getMax()));
			// 如果当前进度为0，则继续下载
				if (0 == m_iDownloader.GetDownloadFile()) 
				{
					// Nothing downloaded yet: start, unless a download is already running.
					if (!m_iDownloader.isdownloading()) 
					{
						m_iDownloader.download();
					}
				} 
				else 
				{
					// 已有下载进度且未在下载时，显示暂停状态
					if (!m_iDownloader.isdownloading()) 
					{
					// A partial download that is not running: show the paused state and the
					// current percentage, e.g. 3,000,000 of 12,000,000 gives 25%.
					m_iDownloadBtn.setText(getResources().getString(R.string.Start));
					m_iStateView.setText(getResources().getString(R.string.Paused));
					m_iDownloadBar.setProgress(m_iDownloader.GetDownloadFile());
					m_iProgressView.setText(m_iDownloadBar.getProgress() * 100
							/ m_iDownloadBar.getMax() + "%");
					}
				}
			}
		
	}

	/**
	 * Fetches the QR download address on a worker thread behind a blocking progress dialog. The
	 * result is posted as code 6 (INFORMATION_QRCODE_SUCC) and handled by addQRcodeArea.
	 */
	void CreateQRcode() 
	{
		
		pd = ProgressDialog.show(this, "", getResources().getString(R.string.Generating_QR_code), true,
				false);
		Thread thread = new Thread() 
		{
			public void run() 
			{
				super.run();
				String qrStr = iClientUpdate.GetQrDownUrl(5);
				Message msg = handler.obtainMessage();
				msg.obj = qrStr;
				msg.what = 6;
				handler.sendMessage(msg);

			};
		};
		thread.start();
		
	}

	/**
	 * Shows a dialog with the QR code for the fetched address, or a failure alert when the address
	 * is null or empty.
	 */
	void addQRcodeArea(final String qrText) 
	{
		if (pd != null)
			pd.dismiss();

		if (qrText == null || qrText.equals("")) 
		{
			HideProgressView(m_iBaseLayout);
			ShowMessageBox(InformationView.this,
					getResources().getString(R.string.Qrcode_failer_Alert));
			return;
		}

		if (m_iQRcodeLayout != null) 
		{
			m_iQRcodeLayout.removeAllViews();
		}

		final int iDefaultLeft = GlobalUnit.m_iScreenWidth * 5 / 240;
		final int iLayoutWidth = GlobalUnit.m_iScreenWidth * 9 / 10;
		final int iLayoutHeight = GlobalUnit.m_iScreenHeight / 2;

		// The local title height shadows the field. The code's side is the dialog height minus the
		// title and eight margins: on 480 by 800, 400 - 62 - 80 = 258 px.
		final int iTitleHeight = GlobalUnit.m_iScreenHeight * 25 / 320;
		final int iViewWidth = iLayoutHeight - iTitleHeight - iDefaultLeft * 8;

		final int iButtonWidth = GlobalUnit.m_iScreenWidth * 40 / 240;
		final int iButtonHeight = GlobalUnit.m_iScreenHeight * 20 / 320;

		int iTop = 0;

		m_iQRcodeLayout = new BaseAbsoluteLayout(this);
		AbsoluteLayout.LayoutParams pm = new AbsoluteLayout.LayoutParams(
				iLayoutWidth, iLayoutHeight,
				(GlobalUnit.m_iScreenWidth - iLayoutWidth) / 2,
				(GlobalUnit.m_iScreenHeight - iLayoutHeight) / 2);
		m_iQRcodeLayout.setLayoutParams(pm);
		m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this, m_iQRcodeLayout,
				"", 1, iLayoutHeight, iLayoutWidth, 0,
				1);

		// 标题
		TextView txtTitle = m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this,
				m_iQRcodeLayout, "", iLayoutWidth - 2, iTitleHeight - 2, 1,
				1, 1);
		txtTitle.setBackgroundResource(R.drawable.background_shader);

		// 关闭
		TextView btnOK = m_iQRcodeLayout.AddTextViewToLayOut(InformationView.this,
				m_iQRcodeLayout, getResources().getString(R.string.ok),
				iButtonWidth, iButtonHeight, iLayoutWidth - iButtonWidth
						- iDefaultLeft / 3,
				iTop + (iTitleHeight - iButtonHeight) / 2,
				1);
		btnOK.setGravity(Gravity.CENTER);
		btnOK.setBackgroundResource(R.drawable.buttonback);
		btnOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				// OK closes the dialog and clears the field, so the next call builds a fresh one.
				m_iQRcodeDialog.dismiss();
				m_iQRcodeDialog = null;

			}
		});

		iTop += iDefaultLeft * 4 + iTitleHeight;

		// 二维码图片
		ImageView imageView = m_iQRcodeLayout.AddImageViewToLayOut(
				InformationView.this, m_iQRcodeLayout, 0, iViewWidth, iViewWidth,
				(iLayoutWidth - iViewWidth) / 2, iTop,
				1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// createImage may return null; setImageBitmap(null) leaves the image view empty.
		Bitmap Tbitmap = createImage(qrText, iViewWidth, iViewWidth);

		imageView.setImageBitmap(Tbitmap);

		if (m_iQRcodeDialog != null) 
		{
			m_iQRcodeDialog.dismiss();
			m_iQRcodeDialog = null;
		}
		
		m_iQRcodeDialog = new Dialog(InformationView.this, R.style.MyDialog);

		m_iQRcodeDialog.setContentView(m_iQRcodeLayout);
		// Back cannot close it; only the OK button does.
		m_iQRcodeDialog.setCancelable(false);
		m_iQRcodeDialog.show();

	}
	
	/**
	 * Builds the top bar: a bold centred title across the full width, and the back button placed
	 * with equal top and left margins of (iTitleHeight - iReturnButtonHeight)/2.
	 */
	void addTitleArea() 
	{
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback, getResources()
				.getString(R.string.infor), Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.CENTER, null, layoutTitle, new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));

		txtTitle.getPaint().setFakeBoldText(true);
		GlobalUnit.getTextView(this, R.drawable.buttonback, getResources().getString(R.string.returns),
				Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen,
				layoutTitle, new AbsoluteLayout.LayoutParams(
						iReturnButtonWidth,
						iReturnButtonHeight,
						(iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));
	}

    
    /**
     * Builds the hidden tutorial overlay: a pager of seven full-width images, a close button near
     * the bottom, and a row of seven page dots below the pager. The About list shows it, and
     * Return closes it.
     */
    void addStudyView()
	{
	   
		m_iStudyLayout = new AbsoluteLayout(this);
		m_iStudyLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight,0,iTitleHeight));
		m_iStudyLayout.setBackgroundResource(R.drawable.background_setting);
		layout.addView(m_iStudyLayout);
		m_iStudyLayout.setVisibility(View.INVISIBLE);
		
		m_sLayout = new ScrollLayout(this,null);
		m_sLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight - m_ivRoundHeight,0,0));
		m_sLayout.setScrollLayoutInterface(this);
		m_iStudyLayout.addView(m_sLayout);
		// The button is half the screen wide and sits marginbottom above the dot strip.
		int textwidth=GlobalUnit.m_iScreenWidth*120/240;
        int textheight=GlobalUnit.m_iScreenHeight*20/320;
        int marginbottom=GlobalUnit.m_iScreenHeight*30/320;
        m_tvExperienceImmediate = new TextView(this);
		m_tvExperienceImmediate.setLayoutParams(new AbsoluteLayout.LayoutParams(textwidth,textheight,(GlobalUnit.m_iScreenWidth-textwidth)/2,GlobalUnit.m_iScreenHeight - iTitleHeight - m_ivRoundHeight - marginbottom));
		m_tvExperienceImmediate.setBackgroundResource(R.drawable.login_btn_bk);
		m_tvExperienceImmediate.setGravity(Gravity.CENTER);
		m_tvExperienceImmediate.setText(getResources().getString(R.string.Information_Experience_Immediately));
		m_tvExperienceImmediate.setTextColor(Color.GRAY);
		m_tvExperienceImmediate.setTextSize(GlobalUnit.m_BigTextSize);
		m_tvExperienceImmediate.setVisibility(View.INVISIBLE);
		// Closing through this button also resets the pager to the first page.
		m_tvExperienceImmediate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Return();
				m_sLayout.snapToScreen(0);
			}
		});
		m_iStudyLayout.addView(m_tvExperienceImmediate);
		m_ivStudy = new ImageView[7];
		for(int i=0;i<m_ivStudy.length;i++)
		{
			m_ivStudy[i] = new ImageView(this);
			m_ivStudy[i].setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight - iTitleHeight - m_ivRoundHeight,0,0));
            // The language check selects the drawable table for every page.
            if (GlobalUnit.m_strLanguage.indexOf("zh-CN") != -1)
            {
                m_ivStudy[i].setBackgroundResource(m_iStudyCNId[i]);
            } else
            {
            	m_ivStudy[i].setBackgroundResource(m_iStudyENId[i]);
            }
			m_sLayout.addView(m_ivStudy[i]);
		}
		m_sLayout.setToScreen(0);
		int imagewidth = 10;
		int i1=GlobalUnit.m_iScreenWidth*20/240;
		// Dot row start is (width - 70 - 4*gap)/2, where 70 is seven 10 px dots. On 480 px with 20
		// px gaps this is 165, and dot i sits at 165 + 30*i.
		int marginleft=(GlobalUnit.m_iScreenWidth-70-iHDistance*4)/2;
		// Top = overlay height - strip/2 - 5, so each 10 px dot is centred vertically in the
		// strip.
		int iTopposition=GlobalUnit.m_iScreenHeight - iTitleHeight - m_ivRoundHeight/2 - 5;
		m_ivRound = new ImageView[7];//display the round
        for (int i = 0; i < m_ivRound.length; i++)
        {
        	m_ivRound[i] = new ImageView(this);
        	m_ivRound[i].setLayoutParams(new AbsoluteLayout.LayoutParams(imagewidth,imagewidth,(iHDistance + imagewidth)*i+marginleft,iTopposition));
        	m_ivRound[i].setBackgroundResource(R.layout.background_info_listview);
        	m_iStudyLayout.addView(m_ivRound[i]);
        }
       SetRoundPos(0);
			
	}
	/**
	 * Marks the current page: full alpha 255 for its dot and 100 for the rest. The pager callback
	 * calls it, and so does Return when the tutorial closes.
	 */
	public void SetRoundPos(int position)
	{
		for (int i = 0; i < m_ivRound.length; i++)
		{
	        if (i == position)
	        {
	        	m_ivRound[i].getBackground().setAlpha(255);
	        } else
	        {
	        	m_ivRound[i].getBackground().setAlpha(100);
	        }
            m_ivRound[i].invalidate();
	    }
	}
	
    /**
     * Builds or requests the page for m_iMenuID. The system page is built at once. Every other tab
     * sends its request through the device's server client and covers the screen with the progress
     * overlay until the matching add*View removes it. Without a server client, only the system
     * page can be shown.
     */
    void QueryConfigureItem()
    {
        ServerBase iServerClient = m_DeviceItem.m_ServerClient;
        if(iServerClient != null)
        {
            if(m_iMenuID == 0) //system information
            {
                addSystemInfo();
            }
            else
            {
        		if(m_iMenuID == 1)
        		{
        			// The reply arrives in ReplyDeviceData: as the network reply for types 6 and
        			// 8, or as 4134 followed by 4115 for type 10.
        			iServerClient.RequestNetworkItem();
        		}
        		else if(m_iMenuID == 2)
        		{
        			iServerClient.RequestUsersItem();
        		}
                else if(m_iMenuID == 11)
                {
                    // Configuration item 4103; ReplyDeviceData parses a reply with the same index
                    // as the channel list. Items 4106, 4104 and 4108 below pair with the alarm,
                    // record and disk parsers the same way.
                    ArrayList<Integer> iConfigureList = new ArrayList<Integer>();
                    iConfigureList.add(4103);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                else if(m_iMenuID == 12)
                {
                    ArrayList<Integer> iConfigureList = new ArrayList<Integer>();
                    iConfigureList.add(4106);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                else if(m_iMenuID == 13)
                {
                    ArrayList<Integer> iConfigureList = new ArrayList<Integer>();
                    iConfigureList.add(4104);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                else if(m_iMenuID == 14)
                {
                    ArrayList<Integer> iConfigureList = new ArrayList<Integer>();
                    iConfigureList.add(4108);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                else if(m_iMenuID == 15)
                {
                    ArrayList<Integer> iConfigureList = new ArrayList<Integer>();
                    // Both items arrive together in Server_QueryConfigureParams, which parses them
                    // and posts code 15.
                    iConfigureList.add(1541);
                    iConfigureList.add(1795);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                // The overlay spans the whole screen on the root layout.
                ShowProgressView(InformationView.this, layout, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
            }
        }else{
            if(m_iMenuID == 0)
            {
                addSystemInfo();
            }
        }
    }
	
    /**
     * Adds a transparent overlay of the given size and position to view, with a 30 by 30 spinner
     * in its centre; at 480 by 800 the spinner sits at (225, 385). The overlay is kept in
     * m_iPorgressBGView for HideProgressView.
     */
    public void ShowProgressView(Context context, ViewGroup view, int iViewWidth, int iViewHeight, int iViewLeft, int iViewTop)
    {
        m_iPorgressBGView = new UIModelView(context);
        m_iPorgressBGView.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, iViewLeft, iViewTop));
        m_iPorgressBGView.setBackgroundColor(0x00000000);
        
        final int PROGRESS_BAR_WIDTH = 30, PROGRESS_BAR_HEIGHT = 30;
        ProgressBar iProgressBar = new ProgressBar(context);
        iProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT, 
                                                                     (iViewWidth - PROGRESS_BAR_WIDTH) / 2, (iViewHeight - PROGRESS_BAR_HEIGHT) / 2));
        m_iPorgressBGView.addView(iProgressBar);
        
        view.addView(m_iPorgressBGView);
    }
    
    /**
     * Removes the overlay from view and clears the field. The overlay must be removed from the
     * parent it was added to; QueryConfigureItem adds it to layout.
     */
    public void HideProgressView(ViewGroup view)
    {
        if(m_iPorgressBGView != null)
        {
            view.removeView(m_iPorgressBGView);
            m_iPorgressBGView = null;
        }
    }
    
	/**
	 * Back action. With the tutorial open, it slides the overlay out, resets it to page 0 and
	 * shows the tab bar. Otherwise the first call unregisters the login and server callbacks, so
	 * no reply reaches this finishing activity, then starts Main and finishes; later calls do
	 * nothing.
	 */
	void Return() {
		if (m_iStudyLayout != null && m_iStudyLayout.getVisibility() == View.VISIBLE) {
			m_iStudyLayout.startAnimation(slideRightOut);
			m_iStudyLayout.setVisibility(View.INVISIBLE);
			if (m_sLayout != null) {
				m_sLayout.setToScreen(0);
				SetRoundPos(0);
				m_tvExperienceImmediate.setVisibility(View.INVISIBLE);
			}
			if(m_iBottomTabBar != null)
			{
				m_iBottomTabBar.setVisibility(View.VISIBLE);
			}
		} else {
			if(!m_bIsReturnMainMethod)
			{
				m_bIsReturnMainMethod=true;
				GlobalUnit.m_GlobalItem.setLoginInterface(null);
				if(m_DeviceItem != null && m_DeviceItem.m_ServerClient != null)
				{
					m_DeviceItem.m_ServerClient.setInterface(null);
				}
				Intent intent = new Intent(InformationView.this, Main.class);
				startActivity(intent);
				finish();
			}

		}	
	}
    
    /**
     * The back key runs Return and is consumed; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bResult = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	Return();
            bResult = true;
        }
        else
        {
            bResult = super.onKeyDown(keyCode, event);
        }

        return bResult;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	// Lets onCreate restore the device after recreation; DeviceItem is stored as a
    	// Serializable.
    	outState.putSerializable("deviceitem", m_DeviceItem);
    }
	
    /**
     * Callbacks this screen does not use are left empty.
     */
    @Override
	public void onInformation(ServerBase mServerClient, int iCode) {
		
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
	public void onRemoteVideoEnd() {
		
	}

	@Override
	public void onHeadFlag() {
		
	}

	@Override
	public void onSearchLiveData(byte[] data, int iReadBefore, int iItemCount) {
		
	}
    
    @Override
    public void Server_EnterConfigureResult(boolean bSucceed)
    {
    }
    
    /**
     * Parses a configuration reply block: a block head, then ItemNum item heads, then the items'
     * data back to back. pRealData receives the bytes after all heads, iDataLen minus the block
     * head minus ItemNum item heads. Each item reaches OnConfigureCommand starting at offset 0;
     * then le_byteArray2Array runs on the same array with that item's length before the next item
     * head is read. Missing or empty data is ignored.
     */
    @Override
    public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
    {
        if(pDataBuffer == null || iDataLen <= 0)
        {
            return;
        }
        
        int iPosition = 0;
        NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
        // A block with no items posts nothing.
        if(pBlockHead.ItemNum > 0)
        {
            iPosition = NCFG_BLOCK_HEAD.GetSize();
            byte pRealData[] = new byte[(iDataLen - iPosition - pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize())];
            ServerTool.le_byteArray2Array(pDataBuffer, pRealData, (pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize() + iPosition));
           
            for(int i = 0; i < pBlockHead.ItemNum; i++)
            {
                NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
                OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num);
                
                ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
                iPosition += NCFG_ITEM_HEAD.GetSize();
            }
            // Code 15 redraws the manual-alarm page once all items are handled.
            handler.sendEmptyMessage(15);
        }
    }

    /**
     * Stores one configuration item. Item 1541 is deserialised as the network address; item 1795
     * is split into fixed-size name records. Other ids are ignored.
     */
    private void OnConfigureCommand(short iConfigureItem, byte[] pData, int iLength, int iItemNum)
    {
        switch(iConfigureItem)
        {
            case 1541:
                try {
                    m_iAlarmAddress = NETWORK_ADDR_INFO.deserialize(pData, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            break;

            case 1795:
            {
                if(m_iAlarmNameList == null)
                {
                    m_iAlarmNameList = new ArrayList<NCFG_INFO_SHORT_NAME>();
                }
                // Clearing first means a repeated reply replaces the names instead of adding to
                // them.
                m_iAlarmNameList.clear();
                // The record count is the length divided by the record size; leftover bytes that
                // do not fill a record are dropped.
                int iCount = iLength / NCFG_INFO_SHORT_NAME.GetSize();
                for(int i = 0; i < iCount; i++)
                {
                    NCFG_INFO_SHORT_NAME iName = CombinedData.parseNcfgInfoShortName(pData, i * NCFG_INFO_SHORT_NAME.GetSize());
                    m_iAlarmNameList.add(iName);
                }
            }
            break;

            default:
            break;
        }
    }
    
    @Override
    public void Server_SaveConfigureResult(boolean bSucceed)
    {
    }
    
    @Override
    public void Server_CheckEmailResult(boolean bSucceed)
    {
    }
    
    @Override
    public void RequestTalkResult(boolean bSucceed)
    {
    }
    
    /**
     * Handles device replies. It chooses a parser by server type, then by reply index, stores the
     * result in a field and posts the handler code that redraws the page. Parsing errors are
     * printed, and no redraw is posted.
     */
    @Override
    public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length)
    {
        
        if(m_DeviceItem.m_iSeverType == 6)
        {
            // For type 6, a reply is used only while its tab is selected.
            if(iReplyIndex == 393223 && m_iMenuID == 1)
            {
                try {
                    m_iNetworkInfo = NETWORK_STATUS_INFO.deserialize(pData,0);
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 393219 && m_iMenuID == 2)
            {
                // User reply: the first 4 bytes hold the count, then one record per user every
                // NET_CLIENT_INFO size + 4 bytes, the first at offset 4. Record i is read at
                // i*(size + 4) + 4.
                if(pData == null || pData.length < 4)
                {
                    return;
                }
                MyUtil m_util = new MyUtil();
                int iUserNum = m_util.bytes2int(pData);
                int iCount = NET_CLIENT_INFO.GetStructSize() + 4;
                // Bounds check: the count may not exceed the available bytes divided by the record
                // span, where available is the smaller of length and the array size. With 100
                // bytes and a 24-byte span, up to 4 users are accepted; a negative count is
                // rejected silently.
                int iAvailable = Math.min(length, pData.length);
                if(iUserNum < 0 || iAvailable < 4 || iUserNum > iAvailable / iCount)
                {
                    return;
                }
                m_iClientInfo = new NET_CLIENT_INFO[iUserNum];
                try {
                    for(int i = 0; i < iUserNum; i++)
                    {
                        m_iClientInfo[i] = NET_CLIENT_INFO.deserialize(pData, i * iCount + 4);
                    }
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if(m_DeviceItem.m_iSeverType == 8)
        {
            if(iReplyIndex == 113) 
            {
                try 
                {
                    m_iDVR4NetworkInfo = DVR4_TVT_NETWORK_STATUS.deserialize(pData, 0);
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if(iReplyIndex == 114)
            {
                // Type-8 users are packed back to back from offset 0. The count is the length
                // divided by the record size, so 250 bytes of 100-byte records give 2 users and
                // the rest is ignored.
                int userNum = length / DVR4_TVT_ONLINE_USERS.GetStructSize();
                m_iDVR4ClientInfo = new DVR4_TVT_ONLINE_USERS[userNum];
                int offset = 0;
                try {
                    for(int i = 0;i < userNum; i++)
                    {
                        m_iDVR4ClientInfo[i] = DVR4_TVT_ONLINE_USERS.deserialize(pData, offset);
                        offset += DVR4_TVT_ONLINE_USERS.GetStructSize();
                    }
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                } 
            }
        }else if(m_DeviceItem.m_iSeverType == 10)
        {
            // Type-10 replies are text, decoded as UTF-8 and parsed by the matching class.
            if(iReplyIndex == 4103)
            {
                try {
                    m_iNChlStatus = NET_CHANNEL_STATUS.deserialize(new String(pData, "UTF-8"));
                    handler.sendEmptyMessage(11);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4106)
            {
                try {
                    m_iAlarmStatus = NET_ALARM_STATUS.deserialize(new String(pData, "UTF-8"));
                    handler.sendEmptyMessage(12);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4104)
            {
                try {
                    m_iRecordStatus = NET_RECORD_STATUS.deserialize(new String(pData, "UTF-8"));
                    handler.sendEmptyMessage(13);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4134)
            {
                try {
                    // Stores the status only; the page is drawn when the port reply 4115 arrives.
                    m_iNetworkStatus = NET_NETWORK_STATUS.deserialize(new String(pData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4115)
            {
                try {
                    // Takes the three ports from this reply into the status from 4134, then
                    // redraws.
                    NET_NETWORK_STATUS iPortStatus = NET_NETWORK_STATUS.deserialize(new String(pData, "UTF-8"));
                    m_iNetworkStatus.httpPort = iPortStatus.httpPort;
                    m_iNetworkStatus.serverPort = iPortStatus.serverPort;
                    m_iNetworkStatus.rtspPort = iPortStatus.rtspPort;
                    handler.sendEmptyMessage(1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4108)
            {
                try {
                    // Stores the disk list only; sizes, names and sources follow in 4107 and 4116.
                    m_iDiskStatus = NET_DISK_DETAIL_INFO.deserialize(new String(pData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4107)
            {
                try {
                    // Copies size and name from entries with the same nodeID into the stored
                    // disks. With an empty disk list, the page is drawn at once and shows no
                    // disks.
                    ArrayList<NET_DISK_DETAIL_INFO> info = NET_DISK_DETAIL_INFO.ParseDiskList(new String(pData, "UTF-8"));
                    int iCount = m_iDiskStatus.size();
                    int iInfoCount = info.size();
                    for(int i = 0; i < iCount; i++)
                    {
                        NET_DISK_DETAIL_INFO iDiskInfo = m_iDiskStatus.get(i);
                        for(int j = 0; j < iInfoCount; j++)
                        {
                            NET_DISK_DETAIL_INFO iDetailInfo = info.get(j);
                            if(iDiskInfo.nodeID.equals(iDetailInfo.nodeID))
                            {
                                iDiskInfo.size = iDetailInfo.size;
                                iDiskInfo.name = iDetailInfo.name;
                                m_iDiskStatus.set(i, iDiskInfo);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(m_iDiskStatus.size() == 0)
                {
                    handler.sendEmptyMessage(14);
                }
            }
            else if(iReplyIndex == 4116)
            {
                try {
                    // Sets the source of the disk with this nodeID and counts detail replies on
                    // the first disk's count field. When the count equals the number of disks the
                    // page is drawn, e.g. at the third matching reply for three disks.
                    NET_DISK_DETAIL_INFO info = NET_DISK_DETAIL_INFO.ParseDiskDetailInfo(new String(pData, "UTF-8"));
                    int iCount = m_iDiskStatus.size();
                    for(int i = 0; i < iCount; i++)
                    {
                        NET_DISK_DETAIL_INFO iDiskInfo = m_iDiskStatus.get(i);
                        if(info.nodeID.equals(iDiskInfo.nodeID))
                        {
                            iDiskInfo.source = info.source;
                            m_iDiskStatus.get(0).count++;
                            m_iDiskStatus.set(i, iDiskInfo);
                        }
                    }
                    if(m_iDiskStatus.get(0).count == m_iDiskStatus.size())
                    {
                        handler.sendEmptyMessage(14);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } 
            }
        }
    }
   


	void WriteAppraise(boolean bAppraised)
	{
		// Overwrites appraise.txt under GlobalUnit.PATH with "1", or with "0@" plus the current
		// time in milliseconds. Write errors are ignored, and try-with-resources closes the
		// writer.
		try (FileWriter fWriter = new FileWriter(GlobalUnit.PATH + "appraise.txt",false))
		{
			String strMessage = "";
			strMessage += bAppraised ? 1:("0@"+System.currentTimeMillis());
			
			fWriter.write(strMessage);
		}
		catch (IOException ex) {

		}
	}
	
	/**
	 * Pager callback: moves the page dots, and shows the close button only on page 6, the last of
	 * seven.
	 */
	public void ScrollToScreen(int which) {
		SetRoundPos(which);
		if(which == 6)
		{
			m_tvExperienceImmediate.setVisibility(View.VISIBLE);
		}
		else
		{
			m_tvExperienceImmediate.setVisibility(View.INVISIBLE);
		}
	}

	public void onLoginInformation(String strServerAddress, String strMessage, int iMsgType, boolean bAccount) {
			
	}

	/**
	 * Only a disconnect of this screen's device counts. The client reference is dropped after
	 * posting code 5, so later tab clicks take the no-client branch of QueryConfigureItem.
	 */
	public void onLoginSocketDisConnect(String strDVRAddress) {
		if(m_DeviceItem != null)
		{	
			if(strDVRAddress.equals(m_DeviceItem.m_strServerAddress))
			{
				handler.sendEmptyMessage(5);
				m_DeviceItem.m_ServerClient = null;
			}
		}
	}
	public void RequestDVR4LiveData(byte []data,int iReadBefore)
	{
	}
	/***********************************************************************
	 [函数名]ShowServerListFilterDialog
	 [功能描述]显示可导入设备列表对话框
	 ************************************************************************/
	public void ShowServerListFilterDialog(final Context context,final ArrayList<DeviceItem> devicelist)
	{
		//设置对话框尺寸
		int iViewWidth = GlobalUnit.m_iScreenWidth;
		// The dialog spans the screen width and the screen height minus 40 on a 320 scale.
		int iViewHeight = (GlobalUnit.m_iScreenHeight - (40 * GlobalUnit.m_iScreenHeight) / 320);
		
		int iDefaultLeft = (5 * GlobalUnit.m_iScreenWidth) / 240;
		int iDefaultHeight = (5 * GlobalUnit.m_iScreenWidth) / 240;
		int iTitleHeight = (30 * GlobalUnit.m_iScreenHeight) / 320;
		int itvNoWidth = (22 * GlobalUnit.m_iScreenHeight) / 320;
		int iUICheckBoxWidth = (16 * GlobalUnit.m_iScreenHeight) / 320;
		int itvTotalCkbWidth = (int) (0.2 * iViewWidth);
		// The address column takes the width left after the number and checkbox columns and two
		// margins.
		int iServerAddrWidth = iViewWidth - itvTotalCkbWidth - itvNoWidth - 2 * iDefaultLeft;
		int iItemHeight = (26 * GlobalUnit.m_iScreenHeight) / 320;
		int iButtonWidth = (45 * GlobalUnit.m_iScreenWidth) / 240;
		int iButtonHeight = (24 * GlobalUnit.m_iScreenHeight) / 320;
		int top = 0,left = 0;
		
		// The checked list is reset for each dialog, so boxes from an earlier dialog never count.
		if(m_UICKBCheckedList == null)
		{
			m_UICKBCheckedList = new ArrayList<UICheckBox>();
		}
		else
		{
			m_UICKBCheckedList.clear();
		}
		
		m_iServerListRemainCounts = 0;
		// Keeps no more than m_iServerListRemainCounts boxes checked. Checking one more unchecks
		// the oldest: with a limit of 2 and A, B checked, checking C leaves B and C. Unchecking a
		// box removes it from the list.
		UICheckBoxInterface CKBRemainListen = new UICheckBoxInterface()
            {
            	public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) 
            	{
            		
            		if(bCheckState)
            		{
            			if(m_UICKBCheckedList.size() >= m_iServerListRemainCounts)
	            		{
            				m_UICKBCheckedList.get(0).SetCheckState(false);
            				m_UICKBCheckedList.remove(0);
            			}
            			m_UICKBCheckedList.add(ckb);
            		}
            		else
            		{
            			for(int i = 0;i < m_UICKBCheckedList.size();i ++)
            			{
            				if(ckb == m_UICKBCheckedList.get(i))
            				{
            					m_UICKBCheckedList.get(i).SetCheckState(false);
            					m_UICKBCheckedList.remove(i);
            				}
                        }
            		}
                }
             };
             
			//整个对话框布局
			BaseAbsoluteLayout iDeviceLayout = new BaseAbsoluteLayout(context);
			// Whole dialog layout, with border lines and a shaded title bar.
			iDeviceLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, 0));
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", 1, iViewHeight, iViewWidth - 1, 0, 1);
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth - 2, iTitleHeight - 2, 1, 1, 1)
						.setBackgroundResource(R.drawable.background_shader);
			
			//取消保存按钮
			TextView btnCancel = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_Cancel), iButtonWidth, iButtonHeight, left+iDefaultLeft / 3, top+ (iTitleHeight - iButtonHeight) / 2, 1);
			btnCancel.setGravity(Gravity.CENTER);
			btnCancel.setBackgroundResource(R.drawable.buttonback);
			// Cancel closes the dialog and imports nothing.
			btnCancel.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if(m_iServerListFilterDialog!=null){m_iServerListFilterDialog.dismiss();}
					}
				});
			
			//标题
			m_iServerListRemainCounts = 32 - GlobalUnit.m_GlobalItem.getDeviceList().size();
			// The title shows the free slots, 32 minus the current device count, computed just
			// above.
			TextView tvTitle = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.ServerListFilterDialog_Title_1)+" "+m_iServerListRemainCounts+" "+this.getResources().getString(R.string.Information_Import_Device_Succeed_2), iViewWidth-(iDefaultLeft / 3 + iButtonWidth)*2, iTitleHeight, left+iDefaultLeft / 3 + iButtonWidth, top, 1);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
			
			//保存按钮
			TextView btnOK = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_OK), iButtonWidth, iButtonHeight, left+iViewWidth - iButtonWidth-iDefaultLeft / 3, top+ (iTitleHeight - iButtonHeight) / 2, 1);
			btnOK.setGravity(Gravity.CENTER);
			btnOK.setBackgroundResource(R.drawable.buttonback);
			// OK imports the devices of the checked boxes; each box id is its index in devicelist.
			btnOK.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(m_iServerListFilterDialog!=null){m_iServerListFilterDialog.dismiss();}
					ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
					for(int i = 0;i < m_UICKBCheckedList.size();i ++)
					{
						// Skips an id outside the list.
						if(m_UICKBCheckedList.get(i).getId()< devicelist.size())
						{
							iDeviceList.add(devicelist.get(m_UICKBCheckedList.get(i).getId()));
						}
					}
					
					RestoreDeviceAfterJudge(iDeviceList);
				}
			});
			
			//设备列表标题 (如下顺序：一排)
			top+= iTitleHeight;
			TextView itvNO = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO), itvNoWidth, iItemHeight, left+0, top, 1);
			itvNO.setGravity(Gravity.CENTER);
			//是否添加
			TextView itvCheckBoxName = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.Configure_Account_UI_Add), itvTotalCkbWidth, iItemHeight, left+itvNoWidth, top, 1);
			itvCheckBoxName.setGravity(Gravity.CENTER);
			//信息
			iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout,this.getResources().getString(R.string.ServerListFilterDialog_Name_And_Addr), iServerAddrWidth, iItemHeight, left+iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
			top+=iItemHeight;
			
			//分隔线
			TextView itvSeperator = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth - 3, 1, 1, top-1, 1);
			itvSeperator.setBackgroundResource(R.drawable.seperator);
			
			//设备列表
			ScrollView m_iDeviceScrollView = iDeviceLayout.AddScrollViewToLayout(context, iDeviceLayout, iViewWidth - 2, iViewHeight - 2 - iTitleHeight-2*iItemHeight, 1, top, 1);
			// Rows go into a scrollable layout below the header row and separator.
			AbsoluteLayout layout = iDeviceLayout.AddOneABSLayout(context, m_iDeviceScrollView, iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight, 0, 0);
			top = 0;
			if(devicelist != null)
			{
				DeviceItem deviceitem = null;
				
				TextView tvNO,tvServerName,tvServerAddr;
				UICheckBox ckbRemain;
				for(int i = 0;i < devicelist.size();i ++)
				{
					deviceitem = devicelist.get(i);
					tvNO = iDeviceLayout.AddTextViewToLayOut(context, layout, String.valueOf(i + 1), itvNoWidth, iItemHeight, left+0, top, 1);
					tvNO.setGravity(Gravity.CENTER);
					
					ckbRemain = iDeviceLayout.AddCheckBoxToLayout(context, layout, "", false, itvTotalCkbWidth, iUICheckBoxWidth,left +itvNoWidth+(itvTotalCkbWidth-iUICheckBoxWidth)/2, top+(iItemHeight-iUICheckBoxWidth)/2, 1);
					ckbRemain.SetDelegate(CKBRemainListen);
					ckbRemain.setId(i);
					// The first free-slot-count devices start checked; with 28 devices already
					// stored, rows 1 to 4 are checked.
					if(i < m_iServerListRemainCounts)
					{
						ckbRemain.SetCheckState(true);
						m_UICKBCheckedList.add(ckbRemain);
					}

					// Server name and address share the row, each half its height.
					tvServerName = iDeviceLayout.AddUITextViewToLayOut(context, layout, deviceitem.m_strServerName.trim(), iServerAddrWidth, iItemHeight/2, left+iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
					tvServerName.setTextSize(13);
					tvServerAddr = iDeviceLayout.AddUITextViewToLayOut(context, layout, deviceitem.m_strServerAddress, iServerAddrWidth, iItemHeight/2, left+iViewWidth - iDefaultLeft - iServerAddrWidth,top+ iItemHeight/2, 1);
					tvServerAddr.setTextSize(13);
					top += iItemHeight + iDefaultHeight;
				}
			}
			
			//注释
			TextView tvNote = iDeviceLayout.AddTextViewToLayOut(context, iDeviceLayout, this.getResources().getString(R.string.ServerListFilterDialog_Note_1)+" "+32+" "+this.getResources().getString(R.string.ServerListFilterDialog_Note_2), iViewWidth, iItemHeight, left+iDefaultLeft / 3, iViewHeight - iItemHeight - 1, 1);
			tvNote.setGravity(Gravity.CENTER);
			
			if(m_iServerListFilterDialog!=null)
			{
				m_iServerListFilterDialog.dismiss();
				m_iServerListFilterDialog = null;
			}
			// Back cannot close it; only Cancel or OK does.
			m_iServerListFilterDialog = new Dialog(context,R.style.MyDialog);
			m_iServerListFilterDialog.setContentView(iDeviceLayout);
			m_iServerListFilterDialog.setCancelable(false);
			m_iServerListFilterDialog.show();
	}
	
	/**
	 * Imports devices from the backup text file. Each line ending in CRLF is one device, with
	 * fields split by "#@#", or by "@" when that line contains no "#@#"; text after the last CRLF
	 * is ignored. New addresses are added directly when they fit within 32 devices; otherwise the
	 * selection dialog lets the user pick what fits.
	 */
	public void RestoreDevice(String backuppath)
	{
		ArrayList<DeviceItem> gloableDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
		if(gloableDeviceList != null)
		{		
			// Already 32 devices: nothing can be imported.
			if(gloableDeviceList.size() >= 32)
			{
				ShowMessageBox(this, this.getResources().getString(R.string.Server_Manager_ServerList_Full));
			}
			else
			{
				// Returns silently when the backup file cannot be prepared.
				if (!GlobalUnit.createSDCardFile(backuppath)) 
				{
					return;
				}
				// The backup sits in a fixed folder on the SD card; a missing file reads as empty
				// and imports nothing.
				String strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath+"/"+"Insight"+backuppath);
				if (strContent == null) {
					strContent = "";
		        }
				String strFaveItem = "";
				int iIndex = -1;
				String specString;
				DeviceItem item;
				int iAddCount = 0;  
				ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
				
		        while((iIndex = strContent.indexOf("\r\n")) !=-1)
		        {
		        	item = new DeviceItem();
		        	strFaveItem = strContent.substring(0,iIndex);
		        	strContent = strContent.substring(iIndex+2,strContent.length());
		        	
		            //服务器名称
		        	specString = "#@#";
		        	// The separator is chosen per line, so both "name#@#host#@#user#@#…" and
		        	// "name@host@user@…" are read.
		        	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){
		        		specString = "@";
		        	}
		        	iIndex = strFaveItem.indexOf(specString);
		        	// The first four fields (name, address, user, password) are required. A line
		        	// missing any of them ends the import loop, so later lines are not read.
		        	if (iIndex == -1){ break;}
		        	item.m_strServerName = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
	    
		            //服务器地址
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strServerAddress = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		            
		            //用户名
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strUserName = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	
		        	//密码
	            	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex == -1){ break;}
		        	item.m_strPassword = strFaveItem.substring(0,iIndex);
		        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	 
		            //收藏的通道
		        	for (int i = 0; i < item.m_iFavoriteChannels.length; i++) {
		        		// One favourite channel per slot of m_iFavoriteChannels. An unparsable
		        		// value keeps the default but is still consumed.
		        		iIndex = strFaveItem.indexOf(specString); 
		        		if (iIndex == -1){ break;}
			        	try{
			        		item.m_iFavoriteChannels[i] = Integer.parseInt(strFaveItem.substring(0,iIndex));
		            	}catch (NumberFormatException e) {	}
			        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		            }
			       
		        	//局域网地址
        			iIndex = strFaveItem.indexOf(specString);
		        	// Later fields are optional, and each is read only when its separator is
		        	// found: local address, device type, MAC, then push flag, push channel, push
		        	// state, server type and data port.
		        	if (iIndex != -1)
		        	{
		        		item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
		        		strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	}
		        	// When the separator is absent, the remainder is kept as it is.
		        	
		            //设备类型
		        	iIndex = strFaveItem.indexOf(specString);
		        	if (iIndex != -1){
		        		try{
		        			item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0,iIndex));
			        	}catch (NumberFormatException e) {	
			        		item.m_iDeviceType = 0;
			        	}
		        		strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        	}
		        	
		        	
		            //获取MAC地址
		        	iIndex = strFaveItem.indexOf(specString);
		        	// The push and server fields are read only when a MAC field is present, and
		        	// the data port only after a server type.
		        	if (iIndex != -1)
		        	{
		        		//MAC地址
		        		item.m_strMac = strFaveItem.substring(0,iIndex);
			        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			         	
		                //获取推送设备标识
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		int iPushDevice = Integer.parseInt(strFaveItem.substring(0,iIndex));
				        		item.m_bPushDevice = iPushDevice == 1?true:false;
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        		}
			        	// When the push-device separator is absent, the remainder is kept as it is.
			        	
			            
		        		//获取打开推送通道号
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0,iIndex));
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        		}
		            
		        		//获取是否已打开推送
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		int iOpenPushState = Integer.parseInt(strFaveItem.substring(0,iIndex));
				        		item.m_bOpenPushState = iOpenPushState == 1?true:false;
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
		        		}
		        		
		        		//获取服务器类型
		        		iIndex = strFaveItem.indexOf(specString);
		        		if (iIndex != -1){
				        	try{
				        		item.m_iSeverType = Integer.parseInt(strFaveItem.substring(0,iIndex));
			            	}catch (NumberFormatException e) {}
				        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			            
			        		//获取服务器数据端口
			        		iIndex = strFaveItem.indexOf(specString);
			        		if (iIndex != -1){
					        	try{
					        		item.m_iServerDataPort = Integer.parseInt(strFaveItem.substring(0,iIndex));
				            	}catch (NumberFormatException e) {}
					        	strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			        		}
		        		}
		        	}
		        	
		        	//判断设备是否已经导入
		        	if(!GlobalUnit.m_GlobalItem.GetExistDevice(item.m_strServerAddress))
		        	{
		        		// Devices whose address is already stored are skipped. Duplicates inside
		        		// the file are not checked against each other.
		        		iAddCount ++;
		        		iDeviceList.add(item);
		        	}
		        }
		        
		        // For example, 30 stored devices and 5 new ones give 35, over 32, so the selection
		        // dialog opens with 2 free slots.
		        if((GlobalUnit.m_GlobalItem.getDeviceList().size() + iAddCount) > 32)
		        {//超过最大导入设备个数
		        	
		        	ShowServerListFilterDialog(this, iDeviceList);
		        }
		        else if((gloableDeviceList.size() + iAddCount) <= 32 && (iAddCount > 0))
		        {
		        	// Fits: append, save, log in to each new device when GlobalUnit.m_bCMSStatus
		        	// is set, and report the count.
		        	gloableDeviceList.addAll(iDeviceList);
		        	GlobalUnit.m_GlobalItem.setDeviceList(gloableDeviceList);
		        	GlobalUnit.m_GlobalItem.WriteDevice();
		        	if(GlobalUnit.m_bCMSStatus)
		        	{
		    			for(int i = 0;i < iDeviceList.size();i ++)
		    			{
		    				DeviceItem iServerItem = iDeviceList.get(i);
		    				Login(iServerItem.m_strServerName,iServerItem.m_strServerAddress,iServerItem.m_strLocalAddress,iServerItem.m_strUserName,iServerItem.m_strPassword,iServerItem.m_iDeviceType,iServerItem.m_iSeverType,iServerItem.m_iServerDataPort);
		    			}
		        	}
					ShowMessageBox(this, getResources().getString(R.string.Information_Import_Device_Succeed_1)+" "+iAddCount+" "+getResources().getString(R.string.Information_Import_Device_Succeed_2));
		        	
		        }
		        else if(iAddCount <= 0)
		        {
		        	// The file held no new devices.
		        	ShowMessageBox(this, this.getResources().getString(R.string.Information_No_Device_Been_Import));
		        }
		        
			}
		}
	}
	
	/**
	 * Appends the devices chosen in the selection dialog, saves the list, logs in to each when
	 * GlobalUnit.m_bCMSStatus is set and reports the count. An empty choice shows the no-import
	 * message.
	 */
	public void RestoreDeviceAfterJudge(ArrayList<DeviceItem> devicelist)
	{
		if(devicelist != null)
		{
			if(devicelist.size() > 0)
			{
		    	ArrayList<DeviceItem> gloableDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
				gloableDeviceList.addAll(devicelist);
				GlobalUnit.m_GlobalItem.setDeviceList(gloableDeviceList);
				GlobalUnit.m_GlobalItem.WriteDevice();
				if(GlobalUnit.m_bCMSStatus)
				{
					for(int i = 0;i < devicelist.size();i ++)
        			{
						DeviceItem iServerItem = devicelist.get(i);
        				Login(iServerItem.m_strServerName,iServerItem.m_strServerAddress,iServerItem.m_strLocalAddress,iServerItem.m_strUserName,iServerItem.m_strPassword,iServerItem.m_iDeviceType,iServerItem.m_iSeverType,iServerItem.m_iServerDataPort);
        			}
				}
				ShowMessageBox(this, getResources().getString(R.string.Information_Import_Device_Succeed_1)+" "+devicelist.size()+" "+getResources().getString(R.string.Information_Import_Device_Succeed_2));	
			}
			else
			{
				ShowMessageBox(this, this.getResources().getString(R.string.Information_No_Device_Been_Import));
			}
		}
	}
	

	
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
	
	/**
	 * Creates a Login for one device on a worker thread and registers it in the global login list.
	 */
	void Login(final String strServerName,
			        final String strServerAddress,
			        final String localAddress,
			        final String strName,
			        final String strPassword,
			        final int iDeviceType,
			        final int iServerType,
			        final int iDataPort)
	{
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
		int iNewDot = 0;
		iNewDot = strNewVersion.indexOf(".");
		int iOldDot = strOldVersion.indexOf(".");
		// Both have a dot: compare the left parts, then the right parts, as integers, so "2.10" is
		// newer than "2.9". Text after the first dot must be a plain integer; otherwise
		// Integer.parseInt throws NumberFormatException, as for "1.2.3".
		if((iNewDot != -1) && (iOldDot != -1))
		{
			String strNewLeft = strNewVersion.substring(0, iNewDot);
			String strNewRight = strNewVersion.substring(iNewDot + 1);
			int iNew_Left = Integer.parseInt(strNewLeft);
			int iNew_Right = Integer.parseInt(strNewRight);
			
			String strOldLeft = strOldVersion.substring(0, iOldDot);
			String strOldRight = strOldVersion.substring(iOldDot + 1);
			int iOld_Left = Integer.parseInt(strOldLeft);
			int iOld_Right = Integer.parseInt(strOldRight);
			
			if((iNew_Left > iOld_Left) || ((iNew_Left == iOld_Left) && (iNew_Right > iOld_Right)))
			{
				bHaveNew = true;
			}
		}
		else if((iNewDot == -1) && (iOldDot == -1))
		{
			// Neither has a dot: plain integer comparison. When one has a dot and the other does
			// not, the result stays false.
			int iNewVersion = Integer.parseInt(strNewVersion);

			int iOldVersion = Integer.parseInt(strOldVersion);
			if(iNewVersion > iOldVersion)
			{
				bHaveNew = true;
			}
		}
		return bHaveNew;
	}
	
	/**
	 * Opens live view for the address and channel through intent extras, then finishes this
	 * screen.
	 */
	private void JumpToLive(String strAddress, int iChannel)
	{
		Intent intent = new Intent();
		intent.putExtra("Live_Boolean", true);
		intent.putExtra("Live_Address", strAddress);
		intent.putExtra("Live_Channel", iChannel);
		intent.setClass(this, LiveViewNew.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens playback for the address, channel and time through intent extras, then finishes this
	 * screen.
	 */
	private void JumpToPlayback(String strAddress, int iChannel, long time)
	{
		Intent intent = new Intent();
		intent.putExtra("Playback_Boolean", true);
		intent.putExtra("Playback_Address", strAddress);
		intent.putExtra("Playback_Channel", iChannel);
		intent.putExtra("Playback_Time", time);
		intent.setClass(this, PlayBackListView.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Push-message click: type 0 opens live view and type 1 playback, with the provider serial
	 * passed as the address. Other types do nothing.
	 */
	public void MessageItemClick(int iType, String strProviderSN, String strLocalAddress, 
			String strUsername, int iChannel, long time)
	{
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
	
	/**
	 * Shows the push-message layout and clears the appraise click flag.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if(m_iPushMessageView != null)
		{
			m_iPushMessageView.ShowLayout();
		}
		
		m_bClickApprise = false;
	}
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Hides the push layout only when pausing for a reason other than leaving through Return.
		if(m_bIsReturnMainMethod == false)
		{
			if(m_iPushMessageView != null)
			{
				m_iPushMessageView.HideLayout();
			}
		}
	}
	
	/**
	 * Sends the manual alarm command for the checked outputs. Open sends 531 and clear sends 532,
	 * both with the same mask. Nothing is sent without a server client.
	 */
	private void SendManaulAlarm(boolean bOpen)
	{
		if(m_DeviceItem != null)
		{
			// Bit mask of the checked alarm channels
			long lChannel = 0;
			for(int i = 0; i < m_iManaulAlarmBox.length; i++)
			{
				if(m_iManaulAlarmBox[i].GetCheckState())
				{
					// For example, boxes 0 and 2 checked give 1 | 4 = 5.
					lChannel |= (1 << i);
				}
			}
			
			ServerBase iServerClient = m_DeviceItem.m_ServerClient;
			if(iServerClient != null)
			{
				iServerClient.SendManaulAlarmCommand((bOpen == true) ? 531 : 532, lChannel);
			}
		}
	}
	
	/**
	 * Four-column adapter for channel status rows: name, online, motion and record strings shown
	 * as received, each column a quarter of iControlWidth. The list is copied at construction, so
	 * later changes to the source do not show.
	 */
	private class ChannelAdapter extends BaseAdapter
	{
		private Context  m_Context = null;
		private ArrayList<NET_CHANNEL_STATUS> m_iChlStatus = null;
		private int iTextViewWidth = 0;
		public ChannelAdapter(Context context, ArrayList<NET_CHANNEL_STATUS> iChlStatus)
		{
			m_Context = context;
			m_iChlStatus = new ArrayList<NET_CHANNEL_STATUS>();
			m_iChlStatus.addAll(iChlStatus);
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
			// Row views are built once and reused. The tag holds the four text views, so later
			// calls only set text.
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
		
		/**
		 * Holder for one row's four text views, stored as the row view's tag.
		 */
		class ChannelTag
		{
			public TextView m_pNameView = null;
			public TextView m_pChannelView = null;
			public TextView m_pMotionView = null;
			public TextView m_pRecordView = null;
		}
	}
	
	/**
	 * Adapter for two-column info rows: name on the left, content right-aligned in blue. In About
	 * mode, every row but the last shows an open arrow instead of content. The last row shows its
	 * content, plus an update badge when a newer version exists.
	 */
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
			// Icons are 10 by 12 on the reference screen, so 20 by 30 on a 480 by 800 screen.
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
			// A new row builds all four child views once; a reused row keeps them, and only
			// visibility and text change.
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
				// Arrow near the right edge, centred vertically in the row.
				tag.m_pOpenView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						                     iImageWidth, iImageHeight, iControlWidth - iImageWidth * 2,
						                                               (iTextViewHeight - iImageHeight) / 2));
				tag.m_pOpenView.setBackgroundResource(R.drawable.about_open);
				layout.addView(tag.m_pOpenView);
				
				tag.m_pUpdateView = new ImageView(m_Context);
				// Update badge, three icon widths wide, starting at the middle of the content
				// column.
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
			
			// Reset first, because a reused row may still show the badge from another position.
			tag.m_pUpdateView.setVisibility(View.INVISIBLE);
			
			if(m_bAboutView)
			{
				if(position == m_iInfomationItem.size() - 1)
				{
					tag.m_pOpenView.setVisibility(View.INVISIBLE);
					tag.m_pContentView.setVisibility(View.VISIBLE);
					
					// The badge is shown when the newest known version is higher than the running
					// one.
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
			
			// trim() needs non-null name and content, which InformationItem's empty defaults
			// provide.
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
