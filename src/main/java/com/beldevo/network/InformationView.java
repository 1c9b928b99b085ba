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

public class InformationView extends Activity implements ServerInterface, ScrollLayoutInterface, LoginInterface, PushMessageInterface
{
	final static int STUDY_COUNTS = 7; 

	private String lOCAL_APK_FILE = null;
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
	
	private final int INFORMATION_REC_ALARMIN			 = 0x100;
	private final int INFORMATION_REC_ALARMOUT			 = 0x101;
	private final int INFORMATION_REC_MOTION			 = 0x102;
	private final int INFORMATION_REC_ABNORMALS			 = 0x103;
	
	private final int MANAUL_OPEN_ID					 = 0x3e8;
	private final int MANAUL_CLEAR_ID					 = MANAUL_OPEN_ID+1;
	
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
	
	private int iReturnButtonWidth;
	private int iReturnButtonHeight;
	
	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;
	private int iVDistance;
	private int iHDistance;   
	private int iTextViewWidth;
	private int iTextViewHeight;
	private int iControlWidth;
	private int iTitleHeight;
	private int m_ivRoundHeight;
	private ScrollLayout m_sLayout;

	private AbsoluteLayout layout = null;
	private TextView txtTitle = null;
	private DeviceItem m_DeviceItem = null;
	
	private boolean m_bIsReturnMainMethod = false;
	
	private CMSMenuBar m_iBottomTabBar = null;
	
	private AbsoluteLayout m_iBaseLayout = null;
	
	private ListView m_pAboutView     = null;
	private ListView m_pDeviceView    = null;
	private ListView m_pLocalView     = null;
	private ListView m_pNetworkView   = null;
	private ListView m_pUserView      = null;
	private ListView m_pChannelView   = null;
	
	private ListView m_pDVR4GeneralView = null;
	private ListView m_pDVR4DDNSView = null;
	private ListView m_pDVR4PPPOEView = null;
	
	private NETWORK_STATUS_INFO   m_iNetworkInfo = null;
	private NET_CLIENT_INFO[]     m_iClientInfo  = null;
	
	private DVR4_TVT_NETWORK_STATUS    m_iDVR4NetworkInfo  = null;
	private DVR4_TVT_ONLINE_USERS[]    m_iDVR4ClientInfo   = null;
	
	private int m_iMenuID = 0;
	
	private UIModelView m_iPorgressBGView = null;
	
	private AbsoluteLayout m_iStudyLayout = null;
	
	private Animation slideRightOut = null;
	private Animation slideLeftIn   = null;

	private ImageView[] m_ivRound = null;

	private ImageView[] m_ivStudy = null;
	
	private ViewFlipper m_vfStudy = null;
	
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
	
	private TextView m_tvExperienceImmediate = null;
	
	private Dialog m_iServerListFilterDialog = null;
	
	private ArrayList<UICheckBox> m_UICKBCheckedList = null;
	
	private int m_iServerListRemainCounts = 0;
	
	private boolean m_bClickApprise = false;
	
	private ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
	
	private PushMessageView m_iPushMessageView = null;
	
	private Bitmap m_iLineView = null;
	
	private Dialog m_iLoginDialog = null;
	
	private ArrayList<NET_CHANNEL_STATUS> m_iNChlStatus = null;
	
	private ArrayList<NET_RECORD_STATUS> m_iRecordStatus = null;
	
	private NET_ALARM_STATUS m_iAlarmStatus = new NET_ALARM_STATUS();
	
	private NET_NETWORK_STATUS m_iNetworkStatus = null;
	
	private ArrayList<NET_DISK_DETAIL_INFO> m_iDiskStatus = null;
	
	private ArrayList<NCFG_INFO_SHORT_NAME> m_iAlarmNameList = new ArrayList<NCFG_INFO_SHORT_NAME>();
	
	private NETWORK_ADDR_INFO m_iAlarmAddress = new NETWORK_ADDR_INFO();

	private UICheckBox[] m_iManaulAlarmBox = null;
	
	private View m_iSelectView = null;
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
				    showMessageBox(InformationView.this, getResources().getString(R.string.Information_Sure_To_Backup), 3);
				}
				else if( position == 2 )
				{
				    RestoreDevice("/Insight_backup.txt");
				}
				else if( position == 3 )
				{
				    CreateQRcode();
				}
				else if( position == 4 )
				{
				    CreateUpdate();
				}
			}
		}
	};
	
	AlertDialog m_iAlertDialog = null;
	
	ProgressDialog pd = null;

	private BaseAbsoluteLayout m_iUpdateLayout = null;
	private Dialog m_iUpdateDialog = null;
	private TextView  m_iStateView = null;
	private ProgressBar m_iDownloadBar = null;
	private Button m_iDownloadBtn = null;
	private TextView m_iProgressView = null;
	private TextView m_iFilesizeView = null;
	private Downloader m_iDownloader = null;
	Downloader.DownloadCallback m_iCallback = new Downloader.DownloadCallback() {
		
		@Override
		public void onFileSize(int iFileSize) 
		{
			Message msg = handler.obtainMessage();
			msg.what = INFORMATION_UPDATE_FILE_SIZE;
			msg.arg1 = iFileSize;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onFileDownloadErr() 
		{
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
	
	private BaseAbsoluteLayout m_iQRcodeLayout = null;
	private Dialog m_iQRcodeDialog = null;
	
	CMSMenuBar.OnTabClickedListener m_iMenuBarClick = new CMSMenuBar.OnTabClickedListener() {
		
		@Override
		public void onClick(QTab tab) 
		{
			int tag = (Integer) tab.getTag();
			if( m_iMenuID != tag )
			{
				if( m_iBaseLayout != null )
				{
					m_iBaseLayout.removeAllViews();
				}
				m_iMenuID = tag;
				QueryConfigureItem();
			}
		}
	};

	private OnClickListener ReturnClickListen = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Return();
		}
	};
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch( msg.what )
			{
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
					ShowMessageBox(InformationView.this, getResources().getString(R.string.Information_Device_Offline));
				}
				break;

				case INFORMATION_QRCODE_SUCC:
				{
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
					if( m_iDownloadBar != null )
					{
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
						m_iProgressView.setText(m_iDownloadBar.getProgress()*100/m_iDownloadBar.getMax()+"%");
						if( m_iDownloadBar.getProgress() == m_iDownloadBar.getMax() )
						{
							// Download complete: hand the package to the installer
					        Intent install = new Intent();  
				    	    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    	    install.setAction(Intent.ACTION_VIEW);  
				    	    install.setDataAndType(Uri.fromFile(new File(lOCAL_APK_FILE)), "application/vnd.android.package-archive" );  
				    	    startActivity(install);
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
					m_iDownloadBtn.setText(getResources().getString(R.string.Start));
					m_iStateView.setText(getResources().getString(R.string.Network_error));
				}
				break;
				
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
			SendManaulAlarm(id == MANAUL_OPEN_ID ? true : false);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		lOCAL_APK_FILE = GlobalUnit.STORAGEPATH+"/"+"Insight"+"/"+getResources().getString(R.string.app_name)+".apk";
		
		GlobalUnit.HideStatusBar(this);
		GlobalUnit.m_GlobalItem.setLoginInterface(this);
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
			m_DeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}
		
		if( m_DeviceItem != null && m_DeviceItem.m_ServerClient != null )
		{
			m_DeviceItem.m_ServerClient.setInterface(this);
		}
		
		m_iLineView = BitmapFactory.decodeResource(getResources(), R.drawable.serverlist_item_line);
				
		initInterface();
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        
        lOCAL_APK_FILE = GlobalUnit.STORAGEPATH+"/"+"Insight"+"/"+getResources().getString(R.string.app_name)+".apk";
        
        m_iPushMessageView = PushMessageView.GetPushMessageView();
		if( m_iPushMessageView != null )
		{
			m_iPushMessageView.SetInterface(this, this);
			m_iPushMessageView.RegisterReceiver();
			m_iPushMessageView.SetLoginAcitivty(false);
		}
	}
	
	
	
}
