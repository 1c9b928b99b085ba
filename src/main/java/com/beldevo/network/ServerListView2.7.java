package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.FontSizeDefine;
import com.beldevo.skin.StoragePath;
import com.beldevo.skin.UICheckBox;
import com.beldevo.skin.UICheckBoxInterface;
import java.util.ArrayList;
import java.util.Properties;

public class ServerListView2  extends BaseAbsoluteLayout implements LoginInterface
{
	private int m_iViewWidth;
	private int m_iViewHeight;
	
    private AbsoluteLayout m_iLoginLayout = null;
	private AbsoluteLayout m_iTraversalLayout = null;
	public  ArrayList<ServerListItem>   m_iDeviceList = null;
	private EditText       m_iServerName              = null;
	private EditText       m_iServerAddress       = null;
	private EditText        m_iUsername                   = null;
	private EditText        m_iPassword                    = null;
	private InputMethodManager   m_iInputManager = null;
	private Dialog  			m_iLoginDialog	= null;
	
	private String	m_strLocalAddress;
	private int		m_iDeviceType = 0;
	
	private Dialog 		  m_iTraversalWindow = null;	
	private EditText        m_iTraversal                   = null;
	
    private Dialog          m_iServerListFilterDialog = null;
    private ArrayList<UICheckBox> m_UICKBCheckedList = null;
    private int                     m_iServerListRemainCounts = 0;
    private Activity  m_iActivity = null;


	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////// Traversal Settings /////////////////////////  
	/////////////////////////////////////////////////////////////////////////////////////////////////
	void addTraversalUI()
	{
		if (m_iTraversalLayout != null)
		{
			m_iTraversalLayout.removeAllViews();
		}
		
	    int iDefaultLeft =  (GlobalUnit.m_iScreenWidth * 5 /240);
	    int iLoginWidth  =  m_iLoginLayout.getLayoutParams().width;
	    int iLoginHeight =  m_iLoginLayout.getLayoutParams().height;
	    int iLayoutWidth  = (iLoginWidth *90) / 100;
	    int iLayoutHeight = iLoginHeight  / 3;
	    int iTitleHeight = (GlobalUnit.m_iScreenHeight * 30 /320);
		int iTextHeight = (GlobalUnit.m_iScreenHeight * 20 /320);
		int iButtonWidth = (GlobalUnit.m_iScreenWidth * 45 /240);
		int iButtonHeight = (GlobalUnit.m_iScreenHeight * 24 /320);
		
        // This splits the space left after the title and four text rows into five equal gaps. For
        // example, with a layout height of 200, a text height of 20 and a title of 30, the gap is
        // (200-80-30)/5 = 18.
        int iDefaultHeight = (iLayoutHeight - iTextHeight * 4 - iTitleHeight ) /5;
        
		int iTop = 0;
		
		AbsoluteLayout iTraversalLayout = new AbsoluteLayout(getContext());
		// The panel is 90% of the login width and one third of its height, centered inside the
		// login layout.
		iTraversalLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iLayoutWidth,iLayoutHeight,
				(iLoginWidth-iLayoutWidth)/2,(iLoginHeight-iLayoutHeight)/2));
	    AddTextViewToLayOut(getContext(),iTraversalLayout, "", 1,iLayoutHeight,iLayoutWidth,0, 1);

	    AddTextViewToLayOut(getContext(),iTraversalLayout, "", iLayoutWidth-2,iTitleHeight - 2,1,1,
				1).setBackgroundResource(R.drawable.background_shader);
	    
		TextView tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.cancel), iButtonWidth, iButtonHeight, 
				iDefaultLeft / 3, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);		
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				CancelTraversal();
			}

		});
		
		
		tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.defaults), iButtonWidth, iButtonHeight, 
				(iLayoutWidth - iButtonWidth) / 2, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);		
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				DefaultTraversal();
			}

		});
		
		
		tv = AddTextViewToLayOut(getContext(),iTraversalLayout, getContext().getString(R.string.save), iButtonWidth, iButtonHeight, 
				iLayoutWidth - iButtonWidth - iDefaultLeft / 3, iTop + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setGravity(Gravity.CENTER);		
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				SaveTraversal();
			}

		});

		iTop += (int) ( iTitleHeight + iDefaultHeight)  ;
		
		AddTextViewToLayOut(getContext(), iTraversalLayout, 
				getResources().getString(R.string.traversal_address) , AbsoluteLayout.LayoutParams.WRAP_CONTENT,iTextHeight,
				iDefaultLeft*2, iTop , 1);
		
		m_iTraversal = AddEditTextToLayOut(getContext(), iTraversalLayout,
				GlobalUnit.m_strTraversalAddress, iLayoutWidth- iDefaultLeft*6,
				iTextHeight,
				iDefaultLeft * 3, iTop + (iTextHeight +iDefaultHeight) , 1,InputType.TYPE_CLASS_TEXT);
		m_iTraversal.setSingleLine();
		m_iTraversal.setHint(getResources().getString(R.string.traversal_address_hint));
		 
		iTop +=  (int)(iDefaultHeight + iTextHeight);

		AddTextViewToLayOut(getContext(),iTraversalLayout, "", AbsoluteLayout.LayoutParams.WRAP_CONTENT,1,
				iDefaultLeft*2, iTop , 1);
	
	   	// Any traversal dialog that is still open is dismissed before a new one is built.
	   	if(m_iTraversalWindow != null)
    	{
    		m_iTraversalWindow.dismiss();
    		m_iTraversalWindow = null;
    	}
    	
    	m_iTraversalWindow = new Dialog(getContext(),R.style.MyDialog); 
    	m_iTraversalWindow.setContentView(iTraversalLayout);
    	m_iTraversalWindow.setCancelable(false);
    	m_iTraversalWindow.show();		
	}
	
	void DefaultTraversal()
	{
		m_iTraversal.setText("relay-one.example:8989");
	}
	
	/**
	 * This saves the traversal address as "host:port". Empty input falls back to the default host
	 * with port 8989. Input with no colon gets ":8989" appended. Input with an empty host, such as
	 * ":1234", gets the default host put in front. A port that is not a number or is outside
	 * 0..65535 shows an alert and saves nothing.
	 */
	void SaveTraversal()
	{
		Properties iProperties = new Properties();
		String	  strTraversal = m_iTraversal.getText().toString().trim();
		
		if (strTraversal.equals(""))
		{
			strTraversal = "relay-two.example:8989";	
		}
		else
		{
			// Only the first colon splits host from port, so a second colon makes the port text
			// fail to parse.
			int iIndex = strTraversal.indexOf(":");
			if (iIndex == -1)
			{
				strTraversal += ":8989";
			}
			else 
			{
				try
				{
					// An empty port, as in "host:", throws NumberFormatException and is reported
					// as an invalid port.
					int iPort = Integer.parseInt(strTraversal.substring(iIndex+1,strTraversal.length()));
					if ( (iPort < 0) || (iPort > 65535))
					{			
						showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
						return;
					}
					else if (strTraversal.substring(0,iIndex).equals(""))
					{
						String strHost = "relay-two.example";
						strTraversal = strHost + strTraversal;
					}
				}
				catch (NumberFormatException  ex)
				{
					showMessageBox(getContext().getString(R.string.LiveView_Alert_Invalid_Port));
					return;
				}
			}
		}
		
	    // The file and the global address are updated only after validation has passed. Closing
	    // the dialog then goes through the same path as Cancel.
	    iProperties.put("address", strTraversal);
	    StoragePath.WriteTraversalFile(iProperties); 
	    GlobalUnit.m_strTraversalAddress = strTraversal;
	    CancelTraversal();  
	}
	
	void CancelTraversal()
	{		
        // The soft keyboard is hidden before the window goes away, so it does not stay on screen
        // after the dialog closes.
        if (m_iInputManager != null && m_iTraversal != null)  
	    { 
        	m_iInputManager.hideSoftInputFromWindow(m_iTraversal.getWindowToken(), 0); 	  
	    }  
		if (m_iTraversalWindow != null)
		{
			m_iTraversalWindow.dismiss();
		}
		if (m_iTraversalLayout != null)
		{
			m_iTraversalLayout.removeAllViews();
		}
	}
	
	public void showSkipBox(String strMessage,int iButtonID)
	{         

		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());  
		ad.setTitle(getContext().getString(R.string.alert)); 
		ad.setMessage(strMessage);
		ad.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int whichButton) 
			{  
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// This opens GlobalUnit.m_strDimensionalCode, not the message that was shown in
				// the dialog.
				Uri content_url = Uri.parse(GlobalUnit.m_strDimensionalCode);
				intent.setData(content_url);
				m_iActivity.startActivity(intent);
				dialog.dismiss();     
			}  
		});
		ad.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener()  
		{  
			public void onClick(DialogInterface dialog, int which) 
			{  
				dialog.dismiss();
			}
		});
		
		// Any exception from show() is swallowed, so a failure to display the box is silent.
		try 
		{
			ad.show();
		} 
		catch (Exception e) 
		{
		}
	}


	public void SetScanData(String strDeviceNO,String strLocalAddress,String strAccount,int iDeviceType)
	{
		if (strDeviceNO.toUpperCase().startsWith("HTTP://"))
		{
			if(m_iLoginDialog != null)
			{
				m_iLoginDialog.dismiss();
			}
			showSkipBox(strDeviceNO,0);
		}
		else
		{
			if(m_iLoginDialog != null && m_iLoginDialog.isShowing() == true)
			{
				if (m_iServerName != null)
				{
					m_iServerName.setText(strDeviceNO);
				}				
				if (m_iServerAddress != null)
				{
					// The scanned device number goes into both the name field and the address
					// field. The password field is cleared.
					m_iServerAddress.setText(strDeviceNO);	
				}
				
		        if (m_iUsername != null)
				{
		        	m_iUsername.setText(strAccount);
				}
		        
		        if (m_iPassword != null)
		        {
		        	m_iPassword.setText("");
		        }
		        m_strLocalAddress = strLocalAddress;
		        m_iDeviceType = iDeviceType;
			}
		}
	}

	/**
	 * The comparison ignores case. It returns true only when the scanned number equals the <sn>
	 * value in the dimensional code. If the tag is missing, the value is "" and so matches only an
	 * empty number.
	 */
	public boolean GetCodeChanged(String strDeviceNO)
	{
		strDeviceNO = strDeviceNO.toUpperCase();	
		String strCODEDeviceNO = GetSubString(GlobalUnit.m_strDimensionalCode,"<sn>","</sn>").toUpperCase();
		return (strCODEDeviceNO.equals(strDeviceNO));

	}
	
	/**
	 * This returns the text between the first strToFind and the next strSepChar after it. It
	 * returns "" if either marker is missing. For example, "a<sn>X1</sn>" gives "X1".
	 */
	String GetSubString(String strSouce,String strToFind,String strSepChar)
	{
		String strResult = "";
		int iIndex = strSouce.indexOf(strToFind);
		if (iIndex == -1)
		{
			return strResult;
		}
		else
		{
		
			// The search starts at the start marker, not after it, so a separator that overlaps
			// the marker could end the match early.
			int iIndexEnd = strSouce.indexOf(strSepChar,iIndex);
			if (iIndexEnd == -1)
			{
				return strResult;
			}	
			strResult = strSouce.substring(strToFind.length()+iIndex,iIndexEnd);
		}
		return strResult;
	}
   //////////////////////////////////////////////////////////////////////////////////////////////////////
   ////////////////////         Server List Filter  ////////////////////////////////
   //////////////////////////////////////////////////////////////////////////////////////////////////////
    public void ShowServerListFilterDialog(final Context context,
    		final ArrayList<DeviceItem> devicelist)
    {
		int iDefaultLeft =  (GlobalUnit.m_iScreenWidth * 5 /240);
		int iDefaultHeight =  (GlobalUnit.m_iScreenWidth * 5 /240);

		int iTitleHeight = (GlobalUnit.m_iScreenHeight * 30 /320);
		int itvNoWidth = (GlobalUnit.m_iScreenHeight * 22 /320);
		int iUICheckBoxWidth = (GlobalUnit.m_iScreenHeight * 16 /320);
		int itvTotleCkbWidth = (int) (0.15 * m_iViewWidth);
		int iServerAddrWidth = m_iViewWidth - itvTotleCkbWidth - itvNoWidth -  iDefaultLeft * 2;

		int iItemHeight = (GlobalUnit.m_iScreenHeight * 26 /320);
		int iButtonWidth = (GlobalUnit.m_iScreenWidth * 45 /240);
		int iButtonHeight = (GlobalUnit.m_iScreenHeight * 24 /320);

		int iItemTextSize = 13;
		int top = 0;
		int iViewWidth = m_iViewWidth;
		int iViewHeight = m_iViewHeight - GlobalUnit.m_iScreenHeight * 40 /320;

		// The checked list is reused across dialogs and must start empty, because the initial
		// checks below append to it.
		if (m_UICKBCheckedList == null)
		{
			m_UICKBCheckedList = new ArrayList<UICheckBox>();

		}else
		{
			m_UICKBCheckedList.clear();
		}

		m_iServerListRemainCounts = 0;

		// keeps at most m_iServerListRemainCounts boxes checked, unchecking the oldest one
		UICheckBoxInterface CKBRemainListen = new UICheckBoxInterface() {

			@Override
			public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel,
					boolean bCheckState) {

				if (bCheckState == true)
				{
					// Once the cap is reached, checking a new box unchecks and drops the oldest
					// one. This keeps the checked set in click order with at most
					// m_iServerListRemainCounts entries. If the cap is zero or less and nothing is
					// checked, get(0) throws on the empty list.
					if (m_UICKBCheckedList.size() >= m_iServerListRemainCounts)
					{
						m_UICKBCheckedList.get(0).SetCheckState(false);
						m_UICKBCheckedList.remove(0);
					}
					m_UICKBCheckedList.add(ckb);
				}
				else
				{
					// Removing inside the forward loop shifts later entries down by one. This is
					// harmless because a box appears in the list at most once.
					for(int i=0; i<m_UICKBCheckedList.size(); i++)
					{
						if (ckb == m_UICKBCheckedList.get(i))
						{
							m_UICKBCheckedList.get(i).SetCheckState(false);
							m_UICKBCheckedList.remove(i);
						}
					}
				}

			}

		};

		AbsoluteLayout iDeviceLayout = new AbsoluteLayout(context);
		iDeviceLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iViewWidth, iViewHeight, 0, 0));

		// line
		AddTextViewToLayOut(context, iDeviceLayout, "", 1, iViewHeight, iViewWidth - 1, 0, 1);

		// title background
		AddTextViewToLayOut(context, iDeviceLayout, "", iViewWidth-2, iTitleHeight - 2, 1, 1, 1)
			.setBackgroundResource(R.drawable.background_shader);

		// cancel
		TextView tv = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.Configure_Cancel),
				iButtonWidth, iButtonHeight,
					 iDefaultLeft / 3, top + (iTitleHeight - iButtonHeight)/2, 1);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.buttonback);
		tv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (m_iServerListFilterDialog != null)
				{
					m_iServerListFilterDialog.dismiss();
				}

			}

		});


		// title
		{
			// The cap is 32 devices in total, so this is how many more may be imported. It is zero
			// or negative when the list already holds 32 or more, and then no box starts checked.
			m_iServerListRemainCounts = 32 - m_iDeviceList.size();
			TextView tvTitle = AddTextViewToLayOut(context, iDeviceLayout,
					getResources().getString(R.string.ServerListFilterDialog_Title_1) + " "
						+ m_iServerListRemainCounts + " " + getResources().getString(R.string.Information_Import_Device_Succeed_2),
					iViewWidth-(iDefaultLeft / 3 + iButtonWidth)*2, iTitleHeight,
					  iDefaultLeft / 3 + iButtonWidth , top, 1);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		}

		// ok
		TextView tvOK = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.Configure_OK),
					iButtonWidth, iButtonHeight,
					iViewWidth - iButtonWidth - iDefaultLeft / 3, top + (iTitleHeight - iButtonHeight)/2, 1);
		tvOK.setGravity(Gravity.CENTER);
		tvOK.setBackgroundResource(R.drawable.buttonback);

		tvOK.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				if (m_iServerListFilterDialog != null)
				{
					m_iServerListFilterDialog.dismiss();
				}

				{
					// Devices are passed on in the order their boxes were checked, not in row
					// order.
					ArrayList<DeviceItem> iDeviceList = new ArrayList<DeviceItem>();
					for (int i = 0; i < m_UICKBCheckedList.size(); i++)
					{
						// This bound check skips any id that no longer indexes devicelist, and it
						// also covers a null devicelist only when nothing is checked.
						if (m_UICKBCheckedList.get(i).getId() < devicelist.size())
						{
							iDeviceList.add(devicelist.get(m_UICKBCheckedList.get(i).getId()));
						}
					}
					RestoreDeviceAfterJudge(iDeviceList);
				}
			}

		});

		top += iTitleHeight;

		TextView itvNO = AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.Configure_PTZ_Advanced_Cruise_Preset_NO),
				 itvNoWidth, iItemHeight, 0, top, 1);
		itvNO.setGravity(Gravity.CENTER);
		TextView itvCheckBoxName = AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.Configure_Account_UI_Add),
				itvTotleCkbWidth, iItemHeight, itvNoWidth, top, 1);
		itvCheckBoxName.setGravity(Gravity.CENTER);
		AddTextViewToLayOut(context, iDeviceLayout,
				getResources().getString(R.string.ServerListFilterDialog_Name_And_Addr),
				iServerAddrWidth, iItemHeight,
				 iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);

		top += iItemHeight;
		TextView itvSeperator = AddTextViewToLayOut(context,	iDeviceLayout, "",
				iViewWidth - 3, 1, 1, top-1, 1);
		itvSeperator.setBackgroundResource(R.drawable.seperator);

		// The scroll view height leaves room for the title, the header row and the note row at the
		// bottom.
		ScrollView m_iDeviceScrollView = AddScrollViewToLayout(context, iDeviceLayout,
				iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight * 2, 1, top, 1);

		 AbsoluteLayout layout = AddOneABSLayout(context, m_iDeviceScrollView,
				iViewWidth - 2, iViewHeight - 2 - iTitleHeight - iItemHeight, 0, 0);


		top = 0;
		if (devicelist != null)
		{
			System.out.println("devicelist.size() = " + devicelist.size());
			for (int i = 0; i < devicelist.size(); i++)
			{
				DeviceItem deviceitem = devicelist.get(i);
				TextView tvNO = AddTextViewToLayOut(context, layout,
						String.valueOf(i+1), itvNoWidth, iItemHeight, 0, top, 1);
				tvNO.setGravity(Gravity.CENTER);

				UICheckBox ckbRemain      =
						AddCheckBoxToLayout(context, layout,"", false,itvTotleCkbWidth, iUICheckBoxWidth,
								itvNoWidth + (itvTotleCkbWidth-iUICheckBoxWidth)/2, top + (iItemHeight-iUICheckBoxWidth)/2,1);
				ckbRemain.SetDelegate(CKBRemainListen);
				// The row index is stored as the view id, so the OK handler can map each checked
				// box back to its entry in devicelist.
				ckbRemain.setId(i);
				// The first m_iServerListRemainCounts rows start checked and are added to the list
				// in row order. That matches the oldest-first order the click handler relies on.
				if (i < m_iServerListRemainCounts)
				{
					ckbRemain.SetCheckState(true);
					m_UICKBCheckedList.add(ckbRemain);
				}


				TextView tvServerName = AddUITextViewToLayOut(context, layout,
						deviceitem.m_strServerName.trim(), iServerAddrWidth, iItemHeight/2,
						 iViewWidth - iDefaultLeft - iServerAddrWidth, top, 1);
				tvServerName.setTextSize(iItemTextSize);

				TextView tvServerAddr = AddUITextViewToLayOut(context, layout,
						deviceitem.m_strServerAddress, iServerAddrWidth, iItemHeight/2,
						 iViewWidth - iDefaultLeft - iServerAddrWidth, top+iItemHeight/2, 1);
				tvServerAddr.setTextSize(iItemTextSize);

				// Each row is iItemHeight tall, with the name in the top half and the address in
				// the bottom half, and then a gap of iDefaultHeight.
				top += iItemHeight + iDefaultHeight;

			}
		}

		 TextView tvNote = AddTextViewToLayOut( context, iDeviceLayout,
				getResources().getString(R.string.ServerListFilterDialog_Note_1) + " " + 32 + " "
						+ getResources().getString(R.string.ServerListFilterDialog_Note_2),
				iViewWidth, iItemHeight,  iDefaultLeft / 3 , iViewHeight - iItemHeight -1, 1);
		 tvNote.setGravity(Gravity.CENTER);

		// Any earlier filter dialog is dismissed before the new one replaces it, so two never stay
		// open at once.
		if (m_iServerListFilterDialog != null)
		{

			m_iServerListFilterDialog.dismiss();
			m_iServerListFilterDialog = null;
		}

		// add new dialog
		m_iServerListFilterDialog = new Dialog(context, R.style.MyDialog);
		m_iServerListFilterDialog.setContentView(iDeviceLayout);
		m_iServerListFilterDialog.setCancelable(false);
		m_iServerListFilterDialog.show();

    }

	
	/////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Adapter For the DVR List//////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
	private class ListTypeAdapter extends BaseExpandableListAdapter
    {
		private ServerListView2            m_iParent = null;
        private Context            m_Context = null;
        private ArrayList<ServerListItem> iDeviceItem = null;
        private ArrayList<ArrayList<ServerChannelItem>> iChildItem = null;
        
        private ArrayList<AnimationDrawable> mdeviceConnectAnim = null;
        
        /**
         * Messages carry an AnimationDrawable in obj, and it is started on the thread this Handler
         * was created on.
         */
        Handler m_AnimationHandler = new Handler()
        {
			public void handleMessage(Message msg)
			{
				AnimationDrawable drawable = (AnimationDrawable) msg.obj;
				if(drawable!=null)
				{
					drawable.start();
				}
			}
        };
	}	
}
