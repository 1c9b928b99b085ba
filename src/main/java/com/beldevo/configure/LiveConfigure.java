package com.beldevo.configure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.EditTextFilter;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LiveConfigure extends BaseConfigure
{
	public LiveConfigure(Context context, String loginDev) 
	{
		super(context, loginDev);
	}
	private int m_iViewWidth;
	private int m_iViewHeight;
	private float m_iWidthDensity;
	private float m_iHeightDensity;
	//控件
	private TextView m_iTitleView;
	private ScrollView m_iViewScroll;
	private UICheckBox m_iAllSelectView;
	private EditText m_iAllChannelNameView;
	private UICheckBox m_iAllShowNameView;
	private UICheckBox[] m_iShowNameView;
	private EditText[] m_iNameView;	
	
	int	m_lChannelNameMaxLen;
	
	//数组
	private List<String> m_iCameraName;
	private List<Integer> m_iShowCameraName;
		
	@Override
	public void SetupLayout()
	{		
		m_iViewWidth  = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height; 
		m_iWidthDensity  = m_iViewWidth/480.0f;
		m_iHeightDensity = m_iViewHeight/800.0f;	
		
		//请求协议
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(0xFC04);
		if(m_iParent != null)
		{
			m_iParent.RequestConfigureItemParams(pConfigureList, false);
		}
		
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
	}
	private void InitUI()
	{	
		int iItemWdith  = (int)(m_iViewWidth*0.2);
		int iItemHeight = (int)(50.0f*m_iHeightDensity);
		int iSubLeft    = 0;
		int iSubTop     = (int)(10.0f*m_iHeightDensity);
		
		int iNameViewWidth = (int)(m_iViewWidth*0.2);
		//显示名称View
		int iNameViewLeft = iSubLeft + iItemWdith;
		//摄像头名称View
		int iShowNameWidth = m_iViewWidth - iItemWdith - iNameViewWidth - (int)(40.0f*m_iWidthDensity);
			
		AddTextViewToLayOut(getContext(), this, getContext().getString(R.string.Configure_Channel), iItemWdith, iItemHeight, 0, m_iSubConfTopPosition, 1).setGravity(Gravity.CENTER);
		AddTextViewToLayOut(getContext(), this, getContext().getString(R.string.Configure_Live_ShowName), iNameViewWidth, iItemHeight, iNameViewLeft, m_iSubConfTopPosition, 1).setGravity(Gravity.CENTER);
		AddTextViewToLayOut(getContext(), this, getContext().getString(R.string.Configure_Live_CamearName), iShowNameWidth, iItemHeight, iNameViewLeft+iNameViewWidth, m_iSubConfTopPosition, 1).setGravity(Gravity.CENTER);
		
		int iScrollViewTop = m_iSubConfTopPosition + iItemHeight;
		int iScrollViewHeight = m_iViewHeight - iScrollViewTop;
		m_iViewScroll = AddScrollViewToLayout(getContext(), this, m_iViewWidth, iScrollViewHeight, 0, iScrollViewTop, 1);
		m_iShowNameView = new UICheckBox[m_iParent.m_iTotalChannelCount];
		m_iNameView     = new EditText[m_iParent.m_iTotalChannelCount];
		AbsoluteLayout pLayout = AddOneABSLayout(getContext(), m_iViewScroll, m_iViewWidth, iScrollViewHeight, 0, 0);
		int iItemTop = iSubTop;
		
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new EditTextFilter(m_lChannelNameMaxLen);
		
		//重新创建控件
		for(int i = 0; i <= m_iParent.m_iTotalChannelCount; ++i)
		{
			if(i == m_iParent.m_iTotalChannelCount)
			{
				iItemTop += (int)(10.0f*m_iHeightDensity);
				//全选
				m_iAllSelectView = AddCheckBoxToLayout(getContext(), pLayout, getContext().getString(R.string.Configure_Alarm_Motion_ChooseAll), false, iItemWdith, iItemHeight, 3, iItemTop, 1);
				//全选-显示名称checkbox
				m_iAllShowNameView = AddCheckBoxToLayout(getContext(), pLayout, "", false, iNameViewWidth, iItemHeight, iNameViewLeft + ((iNameViewWidth-iItemHeight+8)/2), iItemTop, 1);
				//全选-摄像头名称
				m_iAllChannelNameView = AddEditTextToLayOut(getContext(), pLayout, "", iShowNameWidth, iItemHeight, iNameViewLeft+iNameViewWidth, iItemTop, 1, 1);
				m_iAllChannelNameView.setTextSize(GlobalUnit.m_ActualEditTextSize);
			}
			else
			{
				AddTextViewToLayOut(getContext(), pLayout, (i+1)+"", iItemWdith, iItemHeight, iSubLeft, iItemTop, 1).setGravity(Gravity.CENTER);
				m_iShowNameView[i] = AddCheckBoxToLayout(getContext(), pLayout, "", false, iNameViewWidth, iItemHeight, iNameViewLeft + ((iNameViewWidth-iItemHeight+8)/2), iItemTop, 1);
				m_iNameView[i] = AddEditTextToLayOut(getContext(), pLayout, "", iShowNameWidth, iItemHeight, iNameViewLeft+iNameViewWidth, iItemTop, 1, 1);
				m_iNameView[i].setFilters(filter);	
				m_iNameView[i].setTextSize(GlobalUnit.m_ActualEditTextSize);	
			}	
			iItemTop += (int)(10.0f*m_iHeightDensity) + iItemHeight;	
		}
		
		AddTextViewToLayOut(getContext(), pLayout, "", m_iViewWidth, 200, 0, iItemTop, 1);
		
		//当前状态
		m_iAllSelectView.SetDelegate(m_iCheckBoxClick);
		m_iAllChannelNameView.setEnabled(false);
		if(!m_iAllSelectView.GetCheckState())
		{
			m_iAllShowNameView.setCheckClick(false);
		}
		
		for(int i = 0; i < m_iParent.m_iTotalChannelCount; ++i)
		{
			m_iShowNameView[i].SetCheckState(m_iShowCameraName.get(i) == 1);
			m_iNameView[i].setText(m_iCameraName.get(i));
		}
		HideProgressView(this);
	}
	
	private void UpdateUI()
	{
		for(int i = 0; i < m_iParent.m_iTotalChannelCount; ++i)
		{
			m_iShowNameView[i].SetCheckState(m_iShowCameraName.get(i) == 1);
			m_iNameView[i].setText(m_iCameraName.get(i));
		}
		
		m_iAllSelectView.SetCheckState(false);
		m_iAllShowNameView.setCheckClick(false);
		
		HideProgressView(this);
	}
	UICheckBoxInterface m_iCheckBoxClick = new UICheckBoxInterface() {
		
		@Override
		public void UICheckBoxInterface_Clicked(UICheckBox ub, int iChannel,boolean bCheckState) 
		{
			CheckBoxNotify(bCheckState);
		}
	};
	private void CheckBoxNotify(boolean bCheckState)
	{
		for(int i = 0; i < m_iParent.m_iTotalChannelCount; ++i)
		{
			m_iShowNameView[i].setCheckClick(!bCheckState);
			m_iNameView[i].setEnabled(!bCheckState);
		}
		m_iAllShowNameView.setCheckClick(bCheckState);;
	}
	
	
	//设备请求默认参数回调
	@Override
	public void DefaultResponse()
	{
		HideProgressView(this);
		ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		
		QueryConfigureItem(true);
	}
	
	private void QueryConfigureItem(boolean bDefault)
	{
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		pConfigureList.add(0x0201);
		pConfigureList.add(0x0202);
		if(m_iParent != null)
		{
			m_iParent.RequestConfigureItemParams(pConfigureList, bDefault);
		}
		
		pConfigureList.clear();
	}
	
	@Override
	public void SaveResponse()
	{
		boolean bShortName = false;
		if(m_lChannelNameMaxLen <= 32)
		{
			bShortName = true;
		}		
		
		int iCount = 0;
		int iBeginPosition = 0;
		iCount = m_iParent.m_iTotalChannelCount;
		
		//BlockHead
		NCFG_BLOCK_HEAD BlockHead = new NCFG_BLOCK_HEAD();
		BlockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		BlockHead.ItemNum = 2;
		BlockHead.netcfgver = 3;
		
		//Head
		NCFG_ITEM_HEAD ItemHead1 = new NCFG_ITEM_HEAD();
		ItemHead1.itemID = 0x0201;
		ItemHead1.num = (short) m_iParent.m_iTotalChannelCount;
		ItemHead1.subLen = (short) (bShortName?NCFG_INFO_SHORT_NAME.GetSize():NCFG_INFO_LONG_NAME.GetSize());
		ItemHead1.len = ItemHead1.num * ItemHead1.subLen;
		
		//Head
		NCFG_ITEM_HEAD ItemHead2 = new NCFG_ITEM_HEAD();
		ItemHead2.itemID = 0x0202;
		ItemHead2.num = (short) m_iParent.m_iTotalChannelCount;
		ItemHead2.subLen = 4;
		ItemHead2.len = ItemHead2.num * ItemHead2.subLen;
		
		
		//total		
		int iTotalLen = NCFG_BLOCK_HEAD.GetSize() + (NCFG_ITEM_HEAD.GetSize()*2) + ItemHead1.len + ItemHead2.len;
		byte[] pCommandBuffer = new byte[iTotalLen];
	
		iBeginPosition = CombinedData.combinedNcfgBlockHead(BlockHead, pCommandBuffer, iBeginPosition);
		iBeginPosition = CombinedData.combinedNcfgItemHead(ItemHead1, pCommandBuffer, iBeginPosition);
		iBeginPosition = CombinedData.combinedNcfgItemHead(ItemHead2, pCommandBuffer, iBeginPosition);
			
		
		
		//名称写入位置
		int position = iBeginPosition;
		boolean isBlankData = false;
		boolean CheckStatus = m_iAllSelectView.GetCheckState();
		
		for(int i = 0; i < iCount; ++i)
		{
			m_iCameraName.set(i, m_iNameView[i].getText().toString());
			if(CheckStatus)
			{
				if(m_iAllShowNameView.GetCheckState())
				{
					m_iShowCameraName.set(i, 1);
				}
				else
				{
					m_iShowCameraName.set(i, 0);
				}				
			}
			else
			{
				if(m_iShowNameView[i].GetCheckState())
				{
					m_iShowCameraName.set(i, 1);
				}
				else
				{
					m_iShowCameraName.set(i, 0);
				}
			}
			
			if(m_iCameraName.get(i).length() <= 0 || (m_iCameraName.get(i).getBytes().length > m_lChannelNameMaxLen))
			{
				isBlankData = true;
				break;
			}
			
			
			if(bShortName)
			{
				NCFG_INFO_SHORT_NAME name = new NCFG_INFO_SHORT_NAME();
				ServerTool.le_byteArray2Array(m_iNameView[i].getText().toString().getBytes(), name.name, 0);
				position = CombinedData.combinedNcfgInfoShortName(name, pCommandBuffer, position);
			}
			else
			{
				NCFG_INFO_LONG_NAME name = new NCFG_INFO_LONG_NAME();
				ServerTool.le_byteArray2Array(m_iNameView[i].getText().toString().getBytes(), name.name, 0);
				position = CombinedData.combinedNcfgInfoLongName(name, pCommandBuffer, position);
			}
			
			
			//显示名称		
			int lShowName = 0;
			if(CheckStatus)
			{
				if(m_iAllShowNameView.GetCheckState())
				{
					lShowName = 1;
				}
				else
				{
					lShowName = 0;
				}
			}
			else
			{
				if(m_iShowNameView[i].GetCheckState())
				{
					lShowName = 1;
				}
				else
				{
					lShowName = 0;
				}
			}
			
			ServerTool.le_int2byteArray(lShowName, pCommandBuffer, iBeginPosition + (bShortName?NCFG_INFO_SHORT_NAME.GetSize():NCFG_INFO_LONG_NAME.GetSize()) * iCount);
			iBeginPosition += 4;
		}
		if(isBlankData)
		{
			Toast.makeText(getContext(), getContext().getString(R.string.Configure_Live_ChannelNameBlank), Toast.LENGTH_SHORT).show();
		}
		else
		{
			HideProgressView(this);
			ShowProgressView(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);	
			//请求协议
			if(m_iParent != null)
			{
				m_iParent.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
			}
			pCommandBuffer = null;
		}
		
	}
	
	@Override
	public void Base_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen) 
	{
		if(pDataBuffer == null || iDataLen <= 0)
		{
			return;
		}
		if(iDataLen > pDataBuffer.length)
		{
			iDataLen = pDataBuffer.length;
		}
		if(iDataLen < NCFG_BLOCK_HEAD.GetSize())
		{
			return;
		}
		
		int iPosition = 0;
		byte[] pRealData = null;
	
		NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
		
		if(pBlockHead.ItemNum > 0)
		{
			iPosition += NCFG_BLOCK_HEAD.GetSize();
			long lHeadLen = (long)iPosition + (long)pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize();
			if(lHeadLen > iDataLen)
			{
				return;
			}
			int iRemain = iDataLen - (int)lHeadLen;
			pRealData = new byte[iRemain];
			ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition + pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize());
			for(int i = 0; i < pBlockHead.ItemNum; ++i)
			{
				NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);				
				if(pItemHead.len < 0 || pItemHead.len > iRemain)
				{
					break;
				}
				OnConfigureCommand(pItemHead.itemID,pRealData, pItemHead.len, pItemHead.num);
				ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
				iRemain -= pItemHead.len;
				iPosition += NCFG_ITEM_HEAD.GetSize();
			}
		}
	}
	
	private void OnConfigureCommand(int iConfigureItem, byte[] pData, int iLength, int iItemNum)
	{
		switch(iConfigureItem)
		{
		case -1020:
			if(pData == null || pData.length < 4)
			{
				break;
			}
			m_lChannelNameMaxLen = ServerTool.le_byteArray2int(pData, 0);
			//请求协议
			QueryConfigureItem(false);
			break;
			
		case 0x0201:
			if(m_lChannelNameMaxLen <= 32)
			{
				int iCount = iLength/NCFG_INFO_SHORT_NAME.GetSize();
				m_iCameraName = new ArrayList<String>();
				for(int i = 0; i < iCount; ++i)
				{
					String strName;
					NCFG_INFO_SHORT_NAME pName = CombinedData.parseNcfgInfoShortName(pData, NCFG_INFO_SHORT_NAME.GetSize()*i);
					try {
						strName = new String(pName.name,"UTF-8");		
						strName = strName.trim();	
						
						int end = strName.indexOf("\u0000");
						if(end > 0)
						{
							strName = strName.substring(0, end);
						}
						m_iCameraName.add(strName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}		
				}
			}
			else
			{
				int iCount = iLength/NCFG_INFO_LONG_NAME.GetSize();
				m_iCameraName = new ArrayList<String>();
				for(int i = 0; i < iCount; ++i)
				{
					String strName;
					NCFG_INFO_LONG_NAME pName = CombinedData.parseNcfgInfoLongName(pData, NCFG_INFO_LONG_NAME.GetSize()*i);
					try {
						strName = new String(pName.name,"UTF-8");	
						strName = strName.trim();	
						int end = strName.indexOf("\u0000");
						if(end > 0)
						{
							strName = strName.substring(0, end);
						}
						m_iCameraName.add(strName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			break;
			
		case 0x0202:
			int iCount = iLength/4;
			m_iShowCameraName = new ArrayList<Integer>();
			for(int i = 0; i < iCount; ++i)
			{
				int lbShowName = ServerTool.le_byteArray2int(pData, i*4);
				m_iShowCameraName.add(lbShowName);
			}
			if(m_iCameraName == null)
			{
				m_iCameraName = new ArrayList<String>();
			}
			while(m_iCameraName.size() < m_iParent.m_iTotalChannelCount)
			{
				m_iCameraName.add("");
			}
			while(m_iShowCameraName.size() < m_iParent.m_iTotalChannelCount)
			{
				m_iShowCameraName.add(0);
			}
			m_iUIhandler.sendEmptyMessage(0);			
			break;
		}
	}
	Handler m_iUIhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(m_iViewScroll == null)
			{
				InitUI();
			}
			else
			{
				UpdateUI();
			}
		}
	};
	
	@Override
	public void HideConfigProgress()
	{
		//隐藏进度对话框
		HideProgressView(this);
	}
}
