package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.beltalia.network.R;
import com.beldevo.configure.CombinedData;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_INFO_SHORT_NAME;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.server.MyUtil;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.CMSMenuBar;
import com.beldevo.skin.ScrollLayout;
import com.beldevo.skin.ScrollLayoutInterface;
import com.beldevo.skin.UIModelView;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class InformationView extends Activity implements ServerInterface,ScrollLayoutInterface,LoginInterface,PushMessageInterface
{	
	private DeviceItem m_DeviceItem;
    private boolean                         m_bIsReturnMainMethod;
	private int                             m_iMenuID;
    private CMSMenuBar                      m_iBottomTabBar;
    private NETWORK_STATUS_INFO				m_iNetworkInfo;
    private NET_CLIENT_INFO[] 				m_iClientInfo;
    private DVR4_TVT_NETWORK_STATUS         m_iDVR4NetworkInfo;
    private DVR4_TVT_ONLINE_USERS[]         m_iDVR4ClientInfo;
    private int 					        m_ivRoundHeight;
    private AbsoluteLayout layout;
    private UIModelView                     m_iPorgressBGView;
    private Animation  slideRightOut;
    private ScrollLayout		            m_sLayout;
	private AbsoluteLayout					m_iStudyLayout;
	private ImageView[]						m_ivStudy;
	private TextView						m_tvExperienceImmediate;
    private int[]                           m_iStudyCNId;
    private int[]                           m_iStudyENId;
	private ImageView[]				        m_ivRound; 
	private int 					        iHDistance; 
	private int 							iTitleHeight;
    private ArrayList<NET_CHANNEL_STATUS>   m_iNChlStatus;
    private ArrayList<NET_RECORD_STATUS>    m_iRecordStatus;
    private NET_ALARM_STATUS                m_iAlarmStatus;
    private NET_NETWORK_STATUS              m_iNetworkStatus;
    private ArrayList<NET_DISK_DETAIL_INFO> m_iDiskStatus;
    private ArrayList<NCFG_INFO_SHORT_NAME>     m_iAlarmNameList;
    private NETWORK_ADDR_INFO               m_iAlarmAddress;
    Handler handler;
    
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
		int marginleft=(GlobalUnit.m_iScreenWidth-70-iHDistance*4)/2;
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
        			iServerClient.RequestNetworkItem();
        		}
        		else if(m_iMenuID == 2)
        		{
        			iServerClient.RequestUsersItem();
        		}
                else if(m_iMenuID == 11)
                {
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
                    iConfigureList.add(1541);
                    iConfigureList.add(1795);
                    iServerClient.RequestConfigureItemParams(iConfigureList, false);
                }
                ShowProgressView(InformationView.this, layout, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
            }
        }else{
            if(m_iMenuID == 0)
            {
                addSystemInfo();
            }
        }
    }
	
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
    
    public void HideProgressView(ViewGroup view)
    {
        if(m_iPorgressBGView != null)
        {
            view.removeView(m_iPorgressBGView);
            m_iPorgressBGView = null;
        }
    }
    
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
    	outState.putSerializable("deviceitem", m_DeviceItem);
    }
	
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
    
    @Override
    public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
    {
        if(pDataBuffer == null || iDataLen <= 0)
        {
            return;
        }
        
        int iPosition = 0;
        NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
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
            handler.sendEmptyMessage(15);
        }
    }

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
                m_iAlarmNameList.clear();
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
    
    @Override
    public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length)
    {
        
        if(m_DeviceItem.m_iSeverType == 6)
        {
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
                if(pData == null || pData.length < 4)
                {
                    return;
                }
                MyUtil m_util = new MyUtil();
                int iUserNum = m_util.bytes2int(pData);
                int iCount = NET_CLIENT_INFO.GetStructSize() + 4;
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
                    m_iNetworkStatus = NET_NETWORK_STATUS.deserialize(new String(pData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4115)
            {
                try {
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
                    m_iDiskStatus = NET_DISK_DETAIL_INFO.deserialize(new String(pData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(iReplyIndex == 4107)
            {
                try {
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
                    NET_DISK_DETAIL_INFO info = NET_DISK_DETAIL_INFO.ParseDiskDetailInfo(new String(pData, "UTF-8"));
                    int iCount = m_iDiskStatus.size();
                    for(int i = 0; i < iCount; i++)
                    {
                        NET_DISK_DETAIL_INFO iDiskInfo = m_iDiskStatus.get(i);
                        if(info.nodeID.equals(iDiskInfo.nodeID))
                        {
                            iDiskInfo.source = info.source;
                            iDiskInfo.count++;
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
   
}
