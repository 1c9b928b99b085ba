package com.beldevo.network;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.EditTextFilter;
import java.util.ArrayList;

/**
 * Server list screen laid out with absolute pixel positions: a title bar, an expandable device
 * list and a bottom button bar, plus a modal dialog for adding or editing one server entry.
 */
public class ServerListView2 extends BaseAbsoluteLayout implements LoginInterface{
	private TextView m_pTitleView;
	private Button m_pAddView;
	private Button m_pRemainView;
	private Button m_pReturnView;
	private Button m_pRadarView;
	private Button m_pBackupView;
	private Button m_pRestoreView;
	private ExpandableListView m_pContentListView;
	private EditText m_iServerName;
	private EditText m_iServerAddress;
	private EditText m_iUsername;
	private EditText m_iPassword;
	private Button m_pConfigureView;
 /**
  * Handles the return button. While the title is being edited as a favourite name, it commits the
  * name instead of leaving the screen.
  */
 void ClickReturn()
 {
  if (m_bTouchTitle)
  {
   m_iInputManager.hideSoftInputFromWindow(m_pTitleView.getWindowToken(), 0);
   m_pTitleView.setCursorVisible(false);
   m_bTouchTitle = false;
   m_bKeyboardStatus = false;
   // The edited title text becomes the name of the favourite at m_iFavoriteIndex, so that index
   // must be valid while m_bTouchTitle is true.
   FavoriteItem  item = m_iFavoriteItems[m_iFavoriteIndex];
   item.m_strFaviriteName = m_pTitleView.getText().toString();
   m_iFavoriteItems[m_iFavoriteIndex] = item;
   // If no favourite group is still marked selected, the selection index is reset to -1 so nothing
   // points at a deselected group.
   boolean bonegroupselected = false;
   for (int i = 0 ; i < m_iFavoriteItems.length; i ++)
   {
    if (m_iFavoriteItems[i].m_bGroupSelect)
    {
     bonegroupselected = true;
     break;
    }
   }
   if (!bonegroupselected)
    m_iFavoriteSelect = -1;
   
   // The favourites are written out before the delegate is told, so the delegate sees the renamed
   // item already stored.
   WriteFavorite();
   if (m_iDelegate != null)
    m_iDelegate.OnModifyFavorite(item.m_strFaviriteName, -1);
   // The return here keeps one press from both finishing the rename and leaving the screen.
   return;
  }

  if (m_iDelegate != null)
   m_iDelegate.OnReturnClick();
 }

 private InputMethodManager m_iInputManager;

 private int m_iServerListType;
 ExpandableListView.OnGroupExpandListener mGroupExpandListener;

 private ServerInterface m_iServerInterface;
 private ServerListInterface m_iDelegate;
 private Dialog m_iLoginDialog;
 private int m_iFavoriteSelect;
 private boolean m_bTouchTitle;
 private int m_iFavoriteIndex;
 private String m_strLocalAddress;
 public TextView m_btnScan;

 private int m_iLeftMargin;

 private int m_iViewWidth;

 private int m_iTitleHeight;

 private int m_iBottomHeight;

 private int m_iContentHeight;

 private AbsoluteLayout m_iLoginContent;

 private int m_iButtonWidth;

 private int m_iButtonHeight;
 
 /**
  * Builds the title bar: an editable title centred across the middle half of the width, a return
  * button on the left and an add button on the right.
  */
 void AddTitleUI()
 {
  // Centres a button of m_iButtonHeight vertically in the title bar; e.g. a height of 60 and a
  // button of 40 gives a top of 10.
  int iTopPosition = (m_iTitleHeight - m_iButtonHeight)/2;
  m_iTitleLayout = AddOneABSLayout(getContext(),m_iBaseLayout, m_iViewWidth, m_iTitleHeight, 0, 0);
  m_iTitleLayout.setBackgroundResource(R.drawable.tableback);
  
  m_pTitleView = new EditText(getContext());
  m_pTitleView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth/2, m_iTitleHeight, m_iViewWidth/4, 0));
  m_pTitleView.setGravity(Gravity.CENTER);
  m_pTitleView.setTextColor(Color.WHITE);
  m_pTitleView.setCursorVisible(false);
  m_pTitleView.setTextSize(GlobalUnit.m_BigTextSize);
  m_pTitleView.setBackgroundColor(Color.TRANSPARENT);
  m_pTitleView.setText(getResources().getString(R.string.ServerList_Device_Manager));
  m_pTitleView.setSingleLine();
  m_pTitleView.setOnClickListener(new OnClickListener() {
   public void onClick(View v) {
    // The title can only be renamed when the list type is 50; for other types a tap does nothing.
    if (m_iServerListType == 50) {
     m_pTitleView.setCursorVisible(true);
     m_bTouchTitle = true;
    }
   }
  });
  // Enter on the title confirms the edited name
  m_pTitleView.setOnKeyListener(new OnKeyListener() {

   public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
     if (keyCode == KeyEvent.KEYCODE_ENTER)
      ClickReturn();
    }
    // Returning false leaves the key event unconsumed, so the EditText still gets Enter and the
    // other keys after ClickReturn.
    return false;
   }
  });
  m_iTitleLayout.addView(m_pTitleView);
  
  // The return button is a square of half the button width, centred vertically using that same
  // size.
  m_pReturnView = AddButtonToLayout(getContext(),m_iTitleLayout, "", m_iButtonWidth/2, m_iButtonWidth/2, m_iLeftMargin, (m_iTitleHeight - m_iButtonWidth/2)/2, 1);
  m_pReturnView.setBackgroundResource(R.drawable.serverlist_btn_return);
  m_pReturnView.setId(0x1001);
  m_pReturnView.setOnClickListener(m_iButtonClick);
  
  m_pAddView = AddButtonToLayout(getContext(),m_iTitleLayout,getContext().getString(com.beltalia.network.R.string.add),m_iButtonWidth, m_iButtonHeight,m_iViewWidth - m_iLeftMargin - m_iButtonWidth,iTopPosition, 1);
  m_pAddView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pAddView.setId(0x1002);
  m_pAddView.setGravity(Gravity.CENTER);
  m_pAddView.setBackgroundResource(R.drawable.buttonback);
  m_pAddView.setOnClickListener(m_iButtonClick);
  m_pTitleView.setOnLongClickListener(m_iTitleLongClick);
 }

 void AddContentUI()
 {
  m_iContentLayout = AddOneABSLayout(getContext(), m_iBaseLayout, m_iViewWidth, m_iContentHeight, 0, m_iTitleHeight);
  
  m_iContentLayout.setBackgroundResource(R.drawable.server_list_bg);
  
  m_pContentListView = new ExpandableListView(getContext());
  m_pContentListView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iViewWidth, m_iContentHeight,0,0));
  m_pContentListView.setCacheColorHint(0);
  m_pContentListView.setScrollingCacheEnabled(false);
  m_pContentListView.setSelector(R.drawable.background_setting);
  m_pContentListView.setGroupIndicator(null);
  m_pContentListView.setOnGroupExpandListener(mGroupExpandListener);
  m_pContentListView.setDividerHeight(0);
  m_pContentListView.setOnGroupClickListener(mGroupClick);
  
  m_iContentLayout.addView(m_pContentListView);
  
  m_pListViewAdapter = new ListTypeAdapter(getContext(), this, m_iDeviceList, m_iChildItems);
  
  m_pContentListView.setAdapter(m_pListViewAdapter);

 }
 
 /**
  * Builds the bottom bar. Button width and starting x depend on which optional buttons (radar,
  * traversal configure) are enabled.
  */
 void AddBottomUI()
 {
  int iTopPosition = (m_iTitleHeight - m_iButtonHeight)/2;
  // With no optional buttons, backup and restore are 1.5 button widths wide and centred as a pair;
  // e.g. a width of 480 and buttons of 120 gives 180 each and a left of 60.
  int iButtonWidth = m_iButtonWidth*3/2;
  
  int iViewCount = 2;
  int iLeftPosition = (m_iViewWidth - iButtonWidth*2)/2;
  if (GlobalUnit.m_bRadarVisiable)
  {
   iButtonWidth = m_iButtonWidth;
   // With radar on, normal-width buttons are used, with 8 left margins of extra spacing taken off
   // the centring.
   iLeftPosition = (m_iViewWidth- iViewCount*iButtonWidth - m_iLeftMargin*4*2)/2;
   iViewCount++;
  }
  
  if (GlobalUnit.m_bTraversalVizable)
  {
   iButtonWidth = m_iButtonWidth;
   // With traversal on, this replaces the radar centring, using 3 margins per button for the
   // current count.
   iLeftPosition = (m_iViewWidth - iViewCount*iButtonWidth - iViewCount*3*m_iLeftMargin)/2;
  }
  
  m_iBottomLayout = AddOneABSLayout(getContext(),m_iBaseLayout , m_iViewWidth, m_iBottomHeight, 0, m_iContentHeight + m_iTitleHeight);
  m_iBottomLayout.setBackgroundResource(R.drawable.tableback);
  
  // iIndex counts the buttons already placed, so each next x is iIndex buttons plus iIndex margins
  // to the right of iLeftPosition.
  int iIndex = 0;
  
  if (GlobalUnit.m_bTraversalVizable)
  {
   m_pConfigureView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.traversal_configure), iButtonWidth, m_iButtonHeight, iLeftPosition, iTopPosition, 1);
   m_pConfigureView.setTextSize(GlobalUnit.m_NomalTextSize);
   m_pConfigureView.setBackgroundResource(R.drawable.buttonback);
   m_pConfigureView.setGravity(Gravity.CENTER);
   m_pConfigureView.setId(0x1009);
   m_pConfigureView.setOnClickListener(m_iButtonClick);
   iIndex++;
  }

  m_pBackupView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Configure_Account_User_Backup), iButtonWidth, m_iButtonHeight,iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
  m_pBackupView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pBackupView.setBackgroundResource(R.drawable.buttonback);
  m_pBackupView.setGravity(Gravity.CENTER);
  m_pBackupView.setId(0x1003);
  m_pBackupView.setOnClickListener(m_iButtonClick);
  iIndex += 1;
  
  m_pRestoreView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Information_Restore), iButtonWidth, m_iButtonHeight, iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
  m_pRestoreView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pRestoreView.setBackgroundResource(R.drawable.buttonback);
  m_pRestoreView.setGravity(Gravity.CENTER);
  m_pRestoreView.setId(0x1004);
  m_pRestoreView.setOnClickListener(m_iButtonClick);
  
  iIndex += 1;
  // The OK button is centred on its own, independent of iIndex, so it can share x with the row
  // buttons.
  m_pRemainView = AddButtonToLayout(getContext(), m_iBottomLayout, getResources().getString(R.string.Configure_OK), iButtonWidth, m_iButtonHeight, (m_iViewWidth  - iButtonWidth)/2, iTopPosition, 1);
  m_pRemainView.setTextSize(GlobalUnit.m_NomalTextSize);
  m_pRemainView.setBackgroundResource(R.drawable.buttonback);
  m_pRemainView.setGravity(Gravity.CENTER);
  m_pRemainView.setId(0x1005);
  m_pRemainView.setOnClickListener(m_iButtonClick);
  if (GlobalUnit.m_bRadarVisiable)
  {
   // Radar takes the slot after restore, because iIndex was advanced once more after restore.
   m_pRadarView = AddButtonToLayout(getContext(), m_iBottomLayout, getContext().getString(R.string.ServerList_Radar), iButtonWidth, m_iButtonHeight, iIndex*iButtonWidth + iLeftPosition + iIndex*m_iLeftMargin, iTopPosition, 1);
   m_pRadarView.setTextSize(GlobalUnit.m_NomalTextSize);
   m_pRadarView.setBackgroundResource(R.drawable.buttonback);
   m_pRadarView.setGravity(Gravity.CENTER);
   m_pRadarView.setId(0x1010);
   m_pRadarView.setOnClickListener(m_iButtonClick);
  }
 }

 /**
  * Shows the add/edit server dialog. A null item means adding a new entry with empty fields.
  * m_iLoginLayout must already have layout params, because the sizes are taken from them.
  */
 void AddLoginUI(ServerListItem item)
 {
  // Views from an earlier dialog are cleared first, so repeated calls do not stack duplicate
  // fields.
  if (m_iLoginLayout != null)
   m_iLoginLayout.removeAllViews();
     if (m_iLoginContent != null) {
    m_iLoginContent.removeAllViews();
    m_iLoginContent = null;
   }

     // Sizes scale with the screen as fractions of a 240 x 320 reference, e.g. 20/320 of the
     // height for each text row.
     int iEditWidth = GlobalUnit.m_iScreenWidth*5/240;
     int iLoginWidth = m_iLoginLayout.getLayoutParams().width;
     int iTotalHeight = m_iLoginLayout.getLayoutParams().height;
     
     int iLayoutWidth = iLoginWidth*9/10;
     int iTotalEeight = iTotalHeight/2;
     int iTitleHeight = GlobalUnit.m_iScreenHeight*25/320;
     int iTextWidth = iLayoutWidth/4;
     int iTextHeight = GlobalUnit.m_iScreenHeight*20/320;
     int iEditTextWidth = iLayoutWidth - iTextWidth - iEditWidth * 5;
     int iButtonWidth = GlobalUnit.m_iScreenWidth*60/240;
     int iButtonHeight = GlobalUnit.m_iScreenHeight*20/320;
     // The spare vertical room in half the layout height is split into five gaps between the title
     // and the four field rows.
     int iSpaceHeight = (iTotalEeight - iTextHeight*5 - iTitleHeight)/5;
     int iLoginleft = 0;
     int iLoginTop = 0;
     m_iLoginContent = new AbsoluteLayout(getContext());
     m_iLoginContent.setLayoutParams(new AbsoluteLayout.LayoutParams(iLayoutWidth, iTotalEeight, (iLoginWidth - iLayoutWidth)/2, (iTotalHeight - iTotalEeight)/2));
     
     TextView LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "",1,iTotalEeight,iLayoutWidth,iLoginleft, 1);

     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "",iLayoutWidth-2,iTitleHeight-2,1,1, 1);
     LoginView.setBackgroundResource(R.drawable.background_shader);

     m_btnScan =  AddTextViewToLayOut(getContext(), m_iLoginContent, getResources().getString(R.string.Qrcode_scan), iButtonWidth, iButtonHeight, iLayoutWidth - iButtonWidth - iEditWidth/3, iLoginTop + (iTitleHeight - iButtonHeight)/2, 1);
     m_btnScan.setGravity(Gravity.CENTER);
     m_btnScan.setBackgroundResource(R.drawable.buttonback);
     m_btnScan.setOnClickListener(new OnClickListener() {
   
         // Scanning goes to the server interface if one is set, and falls back to the delegate
         // otherwise.
         public void onClick(View v) {
          if (m_iServerInterface != null)
           m_iServerInterface.ScanResponse();
          else 
           if (m_iDelegate != null)
            m_iDelegate.OnScanResponse();
         }
     });
     

     iLoginTop += iSpaceHeight + iTitleHeight;
     
     // One 28-character filter array is shared by the name, username and password fields.
     InputFilter[] filters = new InputFilter[1];
     filters[0] = new EditTextFilter(28);
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.Configure_PTZ_Advanced_Preset_Name), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iServerName =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1 ,1);
     m_iServerName.setSingleLine();
     m_iServerName.setHint(getContext().getString(R.string.ServerList_Text_ServerName));
     m_iServerName.setFilters(filters);
     m_iServerName.setOnTouchListener(m_iLoginUIClick);

     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_ServerAddress), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iServerAddress =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1,1 );
     m_iServerAddress.setSingleLine();
     m_iServerAddress.setHint(getContext().getString(R.string.hintserver_noport));
     m_iServerAddress.setOnTouchListener(m_iLoginUIClick);

     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_UserName), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iUsername = AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1, 1 );
     m_iUsername.setFilters(filters);
     m_iUsername.setSingleLine();
     m_iUsername.setHint(getContext().getString(R.string.hintuser));
     m_iUsername.setOnTouchListener(m_iLoginUIClick);
     
     iLoginTop += iSpaceHeight + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.ServerList_Lable_Password), iTextWidth, iTextHeight, iEditWidth * 2, iLoginTop, 1 );
     m_iPassword =  AddEditTextToLayOut(getContext(),m_iLoginContent, "", iEditTextWidth, iTextHeight, iEditWidth * 3 + iTextWidth, iLoginTop, 1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD  );
     m_iPassword.setSingleLine();
     m_iPassword.setHint(getContext().getString(R.string.ServerList_Text_Password));
     m_iPassword.setFilters(filters);
     m_iPassword.setOnTouchListener(m_iLoginUIClick);
     iLoginTop += iSpaceHeight + iTextHeight;
     
     if (item != null)
     {
      m_iServerName.setText(item.m_strServerName);
      m_iServerAddress.setText(item.m_strServerAddress);
      m_iUsername.setText(item.m_strUserName);
      m_iPassword.setText(item.m_strPassword);
      m_strLocalAddress = item.m_LocalAddress;
      if (item.m_bRadar)
       m_iServerAddress.setEnabled(false);
      // When the item has a local address, a code string with the serial and user is prepared for
      // display. This assumes m_LocalAddress is not null.
      if (!m_strLocalAddress.equals(""))
       GlobalUnit.m_strDimensionalCode = "<sn>" + item.m_strServerAddress + "</sn><user>" + item.m_strUserName + "</user>";
      // Connection fields are locked while the device is playing or logged in, so only the name
      // can change.
      if (item.m_iPlayCount > 0 || item.m_bLoginDevice)
      {
       m_iServerAddress.setEnabled(false);
       m_iUsername.setEnabled(false);
       m_iPassword.setEnabled(false);
       m_btnScan.setEnabled(false);
      }
     }
     
     // The password input type is set again after the text is filled in, so it stays masked.
     m_iPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.cancel), iButtonWidth, iTextHeight, (iLayoutWidth/2 - iButtonWidth)/2, iLoginTop, 1  );
     LoginView.setGravity(Gravity.CENTER);
     LoginView.setBackgroundResource(R.drawable.buttonback);
     LoginView.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
       ReturnResponse();
      }
     });
     
     LoginView = AddTextViewToLayOut(getContext(),m_iLoginContent, getContext().getString(R.string.save) , iButtonWidth, iTextHeight, iLayoutWidth/2 + (iLayoutWidth/2 - iButtonWidth)/2, iLoginTop, 1  );
     LoginView.setBackgroundResource(R.drawable.buttonback);
     LoginView.setGravity(Gravity.CENTER);
     LoginView.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
       SaveResponse();
      }
     });
     
     iLoginTop += iSpaceHeight/2 + iTextHeight;
     LoginView =  AddTextViewToLayOut(getContext(),m_iLoginContent, "", iTextWidth, 1, iEditWidth * 2, iLoginTop, 1  );
     // Any open dialog is dismissed before a new one is made, so only one edit dialog exists at a
     // time.
     if (m_iLoginDialog != null)
     {
      m_iLoginDialog.dismiss();
      m_iLoginDialog = null;
     }
     m_iLoginDialog = new Dialog(getContext(), R.style.MyDialog);
     m_iLoginDialog.setContentView(m_iLoginContent);
     // The dialog is not cancelable, so it can only be closed through the cancel or save buttons.
     m_iLoginDialog.setCancelable(false);
     m_iLoginDialog.show();
     
 }

 @Override
 public boolean onTouchEvent(MotionEvent event)
 {
  System.out.println("event.getAction = " + event.getAction());
  // Returning false leaves touches on this view unconsumed; it only logs the action.
  return false;
 }

 private ArrayList<ArrayList<ServerChannelItem>> m_iChildItems;

 void ClickAdd()
 {
  // The device list is capped at 32 entries; at the cap a message is shown instead of the add
  // dialog.
  if (m_iDeviceList.size() >= 32) {
   showMessageBox(getResources().getString(com.beltalia.network.R.string.Server_Manager_ServerList_Full));
  } else
   AddLoginUI(null);
 }

 private ListTypeAdapter m_pListViewAdapter;

 private boolean m_bKeyboardStatus;
 
 private AbsoluteLayout m_iBaseLayout;

 private AbsoluteLayout m_iTitleLayout;
 private AbsoluteLayout m_iContentLayout;
 private AbsoluteLayout m_iBottomLayout;
 private AbsoluteLayout m_iLoginLayout;

 private FavoriteItem[] m_iFavoriteItems;

 public ArrayList<ServerListItem> m_iDeviceList;

 ExpandableListView.OnGroupClickListener mGroupClick;
 View.OnLongClickListener m_iTitleLongClick;
 View.OnClickListener m_iButtonClick;
 
 View.OnTouchListener m_iLoginUIClick;

 public boolean m_bRadar;
}
