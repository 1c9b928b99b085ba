/*
 * Shows a full-screen form for adding or editing one server entry with name, address, user and
 * password fields. onCreate picks edit mode when the launching Intent carries any extras. It then
 * builds the layout in code, with sizes scaled from the screen dimensions and display metrics held
 * in GlobalUnit, and copies the extras into the fields. Saving validates the fields and hands a
 * ServerItem to ServerListView's static add or modify method; on success it returns the values to
 * the caller in an Intent and finishes. The Return button and the back key both finish with result
 * code 0 and no data.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltalia.network.R;

public class ServerOperationView extends Activity {

	/**
	 * The first three sizes are in units of a 320-high by 240-wide reference screen and are scaled
	 * to the real screen in initInterface; the text view and edit text sizes are in dp.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int CONTROL_BUUTON_COUNT = 3;
	final int TEXTVIEW_WIDTH = 90;
	final int TEXTVIEW_HEIGHT = 40;
	final int EDITTEXT_WIDTH = 190;
	
	/**
	 * Margins in dp between rows (vertical) and from the screen edges (horizontal), converted to
	 * pixels in initInterface.
	 */
	static final int VERTICAL_DISTANCE = 10; 
	static final int HORIZONTAL_DISTANCE = 20;
	/**
	 * Pixel sizes filled in by initInterface and read by the layout helpers, so they stay zero
	 * until it runs.
	 */
	private int iTitleHeight; 
	private int iReturnButtonHeight; 
	private int iReturnButtonWidth; 
	private int iTextViewWidth;
	private int iTextViewHeight;
	private int iEditTextWidth;

	private AbsoluteLayout layout = null;
	private EditText edtServerName;
	private EditText edtServerAddress;
	private EditText edtServerUser;
	private EditText edtServerPassword;
	private int iVDistance; 
	private int iHDistance; 
	private int iOperationBackHeight; 
	
	/**
	 * Set when the activity is started with any extras at all; it chooses the title text, whether
	 * saving modifies or adds, and the result code returned on success.
	 */
	private boolean m_bNeedModify = false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 GlobalUnit.HideStatusBar(this);
	     // Only the presence of extras is checked here; their keys are read later by initData.
	     Bundle bundle = getIntent().getExtras();
	     if(bundle != null)
	    	 m_bNeedModify = true;
	     
	     // initData writes into the EditText fields that initInterface creates, so it must run
	     // second.
	     initInterface();
	     initData();
	}

	private void initInterface()
	{	
		 // Multiplying before dividing keeps precision: on a 480x320 screen the title is
		 // 480*30/320 = 45 px high, and the buttons are 480*24/320 = 36 px high and 320*45/240 =
		 // 60 px wide.
		 iTitleHeight = GlobalUnit.m_iScreenHeight *TITLE_HEIGHT/320;
		 iReturnButtonHeight = GlobalUnit.m_iScreenHeight*RETURN_BUTTON_HEIGHT/320;
		 iReturnButtonWidth = GlobalUnit.m_iScreenWidth*RETURN_BUTTON_WIDTH/240;
		 // Converts dp to pixels with the stored display metrics and truncates the result; at
		 // density 1.5, 90 dp gives 135 px.
		 iTextViewWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTVIEW_WIDTH, GlobalUnit.m_dm);
		 iTextViewHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTVIEW_HEIGHT, GlobalUnit.m_dm);  
		 iEditTextWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDITTEXT_WIDTH, GlobalUnit.m_dm);  
		 
		 iVDistance  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VERTICAL_DISTANCE, GlobalUnit.m_dm);
		 iHDistance  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_DISTANCE, GlobalUnit.m_dm);

	     // Every child is placed by absolute x and y inside this full-screen root, so the helpers
	     // below need it created and set as the content view first.
	     layout = new AbsoluteLayout(this);
		 layout.setBackgroundResource(R.drawable.background);	
		 layout.setLayoutParams( new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				 GlobalUnit.m_iScreenHeight,0,0));
		 setContentView(layout);
		 addTitleArea();
		 addOperationArea();
	}
	
	/**
	 * Builds the title bar across the top: a centred title that reads add or modify by mode, a
	 * Return button on the left and a Save button on the right.
	 */
	void addTitleArea()
	{		
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		
 		TextView txtTitle = GlobalUnit.getTextView(this,R.drawable.toolbarback,
				m_bNeedModify ? getString(R.string.modifyserver) : getString(R.string.addserver),
				Color.WHITE,GlobalUnit.m_BigTextSize,Gravity.CENTER,null,layoutTitle,
				new AbsoluteLayout.LayoutParams( GlobalUnit.m_iScreenWidth,iTitleHeight,0,0));
		txtTitle.getPaint().setFakeBoldText(true);
		
		// x and y are both half the spare title height, so the left gap equals the top gap; with a
		// 45 px title and a 36 px button both are 9/2 = 4 px.
		GlobalUnit.getTextView(this,R.drawable.buttonback,
				getString(R.string.returns),Color.WHITE,
				GlobalUnit.m_SmallTextSize,Gravity.CENTER,ReturnClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth,iReturnButtonHeight,
						(iTitleHeight-iReturnButtonHeight)/2, (iTitleHeight-iReturnButtonHeight)/2));
		
		// Mirrors the Return button at the right edge: on a 320 px wide screen x is 320 - 60 - 4 =
		// 256.
		GlobalUnit.getTextView(this,R.drawable.buttonback,
				getString(R.string.save),Color.WHITE,
				GlobalUnit.m_SmallTextSize,Gravity.CENTER,SaveClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams(iReturnButtonWidth,iReturnButtonHeight,
						 GlobalUnit.m_iScreenWidth-iReturnButtonWidth-(iTitleHeight-iReturnButtonHeight)/2,
						(iTitleHeight-iReturnButtonHeight)/2));
	}
	
	/**
	 * Stacks four label-and-field rows below the title, then an image area that fills the rest of
	 * the screen. Row n (counting from 0) sits at y = iTitleHeight + iVDistance*(n+2) +
	 * iTextViewHeight*n, so the first row has a double gap under the title and each later row a
	 * single gap. With a 45 px title, a 15 px gap and 60 px rows, the rows start at 75, 150, 225
	 * and 300.
	 */
	void addOperationArea()
	{//server Name
		 LinearLayout layoutServerName = new LinearLayout(this);
		 layoutServerName.setOrientation(LinearLayout.HORIZONTAL);
		 layoutServerName.setGravity(Gravity.CENTER_VERTICAL);
		 // Each row is the screen width less both horizontal margins and starts one margin from
		 // the left.
		 layout.addView(layoutServerName, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2, 
				 iTextViewHeight, iHDistance, iTitleHeight+iVDistance*2));
		 
		 TextView txtServerName = new TextView(this);
		 txtServerName.setText(R.string.servername);
		 txtServerName.setTextColor(Color.WHITE);
		 txtServerName.setTextSize(GlobalUnit.m_NomalTextSize);
		 txtServerName.setGravity(Gravity.CENTER_VERTICAL);				
		 layoutServerName.addView(txtServerName, iTextViewWidth, iTextViewHeight);
			
		 edtServerName = new EditText(this);
		 edtServerName.setSingleLine(true);  	
		 edtServerName.setHint(R.string.hintservername);
		 edtServerName.setTextSize(GlobalUnit.m_SmallTextSize);
		 layoutServerName.addView(edtServerName, iEditTextWidth, iTextViewHeight);
		 
		//server Address
		 LinearLayout layoutServerAddress = new LinearLayout(this);
		 layoutServerAddress.setOrientation(LinearLayout.HORIZONTAL);
		 layoutServerAddress.setGravity(Gravity.CENTER_VERTICAL);
		 layout.addView(layoutServerAddress, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2, 
				 iTextViewHeight, iHDistance, iTitleHeight+iVDistance*3+iTextViewHeight));
		 
		 TextView txtServerAddress = new TextView(this);
		 txtServerAddress.setText(R.string.server);
		 txtServerAddress.setTextColor(Color.WHITE);
		 txtServerAddress.setTextSize(GlobalUnit.m_NomalTextSize);
		 txtServerAddress.setGravity(Gravity.CENTER_VERTICAL);				
		 layoutServerAddress.addView(txtServerAddress, iTextViewWidth, iTextViewHeight);
			
		 edtServerAddress = new EditText(this);
		 edtServerAddress.setSingleLine(true);			
		 edtServerAddress.setHint(R.string.hintserver);
		 edtServerAddress.setTextSize(GlobalUnit.m_SmallTextSize);
		 layoutServerAddress.addView(edtServerAddress, iEditTextWidth, iTextViewHeight);
		 
		//server User
		 LinearLayout layoutServerUserName = new LinearLayout(this);
		 layoutServerUserName.setOrientation(LinearLayout.HORIZONTAL);
		 layoutServerUserName.setGravity(Gravity.CENTER_VERTICAL);
		 layout.addView(layoutServerUserName, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2, 
					 iTextViewHeight, iHDistance, iTitleHeight+iVDistance*4+iTextViewHeight*2));
			 
		 TextView txtServerUserName = new TextView(this);
		 txtServerUserName.setText(R.string.user);
		 txtServerUserName.setTextColor(Color.WHITE);
		 txtServerUserName.setTextSize(GlobalUnit.m_NomalTextSize);
		 txtServerUserName.setGravity(Gravity.CENTER_VERTICAL);				
		 layoutServerUserName.addView(txtServerUserName, iTextViewWidth, iTextViewHeight);
			
		 edtServerUser = new EditText(this);
		 edtServerUser.setSingleLine(true);			
		 edtServerUser.setHint(R.string.hintuser);
		 edtServerUser.setTextSize(GlobalUnit.m_SmallTextSize);
		 layoutServerUserName.addView(edtServerUser, iEditTextWidth, iTextViewHeight);
		 
		//server Password
		 LinearLayout layoutServerPassword = new LinearLayout(this);
		 layoutServerPassword.setOrientation(LinearLayout.HORIZONTAL);
		 layoutServerPassword.setGravity(Gravity.CENTER_VERTICAL);
		 layout.addView(layoutServerPassword, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2, 
					 iTextViewHeight, iHDistance, iTitleHeight+iVDistance*5+iTextViewHeight*3));
			 
		 TextView txtServerPassword = new TextView(this);
		 txtServerPassword.setText(R.string.password);
		 txtServerPassword.setTextColor(Color.WHITE);
		 txtServerPassword.setTextSize(GlobalUnit.m_NomalTextSize);
		 txtServerPassword.setGravity(Gravity.CENTER_VERTICAL);				
		 layoutServerPassword.addView(txtServerPassword, iTextViewWidth, iTextViewHeight);
			
		 edtServerPassword = new EditText(this);
		 edtServerPassword.setSingleLine(true);			
		 // Combining the text class with the password variation makes the field mask what is
		 // typed.
		 edtServerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		 edtServerPassword.setHint(R.string.hintpassword);
		 edtServerPassword.setTextSize(GlobalUnit.m_SmallTextSize);
		 layoutServerPassword.addView(edtServerPassword, iEditTextWidth, iTextViewHeight);
		 
		 // Starts exactly where the password row ends (iTitleHeight + iVDistance*5 +
		 // iTextViewHeight*4) and takes all the remaining height; with the figures above it starts
		 // at 360.
		 LinearLayout layoutImage = new LinearLayout(this);
		 layoutImage.setOrientation(LinearLayout.HORIZONTAL);
		 layoutImage.setGravity(Gravity.RIGHT|Gravity.CENTER);
		 layout.addView(layoutImage, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2, 
					 GlobalUnit.m_iScreenHeight-iTitleHeight-iVDistance*5-iTextViewHeight*4, 
					 iHDistance, iTitleHeight+iVDistance*5+iTextViewHeight*4));
			 
		 ImageView iImage = new ImageView(this);
		 iImage.setImageResource(R.drawable.login);
		 // The image gets half the area's width and half its height, pushed to the right by the
		 // area's gravity.
		 layoutImage.addView(iImage, (GlobalUnit.m_iScreenWidth-iHDistance*2)/2, 
					 (GlobalUnit.m_iScreenHeight-iTitleHeight-iVDistance*5-iTextViewHeight*4)/2);
	}
	
	/**
	 * The keys read here match those saveServerlist puts in its result bundle.
	 */
	void initData()
	{
	    Bundle bundle = getIntent().getExtras();
	    if(bundle != null)
	    {
	    	edtServerName.setText(bundle.getString("ServerName"));
	    	edtServerAddress.setText(bundle.getString("ServerAddress"));
	    	edtServerUser.setText(bundle.getString("ServerUser"));
	    	edtServerPassword.setText(bundle.getString("ServerPassword"));
	    }
	}
	
	private View.OnClickListener ReturnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{	
			returnServerlist();
		}
	};
	
	/**
	 * Result code 0 with an empty Intent; a successful add also uses 0 but attaches the entered
	 * values as extras.
	 */
	void returnServerlist()
	{
		Intent intent = new Intent();
		setResult(0, intent);
		finish();
	}
	
	private View.OnClickListener SaveClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			saveServerlist();
		}
	};
	
	/**
	 * Checks run in order, and the first failure shows a toast and leaves the form open. The
	 * trimmed name and address must be non-empty, the user must be 1 to 32 characters, and the
	 * password at most 32 characters, with empty allowed. Only then is a ServerItem built and
	 * passed to ServerListView.
	 */
	void saveServerlist()
	{
		String m_strServerName = edtServerName.getText().toString().trim();
		if(m_strServerName.length() <= 0)
			Toast.makeText(this, getString(R.string.emptyname), Toast.LENGTH_LONG).show(); 
		else
		{			
			String m_strServerAddress = edtServerAddress.getText().toString().trim();
			if(m_strServerAddress.length() <= 0)
				Toast.makeText(this, getString(R.string.emptyaddress), Toast.LENGTH_LONG).show(); 
			else
			{
				String m_strServerUser = edtServerUser.getText().toString().trim();
				if(m_strServerUser.length() <= 0)
					Toast.makeText(this, getString(R.string.emptyuser), Toast.LENGTH_LONG).show();
				else if(m_strServerUser.length() > 32)
					Toast.makeText(this, getString(R.string.username_exceed), Toast.LENGTH_LONG).show();
				else
				{
					String m_strServerPassword = edtServerPassword.getText().toString().trim();
					// A password that is still 33 characters after trimming stops here, before
					// anything is stored.
					if(m_strServerPassword.length() > 32)
					{
						Toast.makeText(this, getString(R.string.password_exceed), Toast.LENGTH_LONG).show();
						return;
					}
					ServerItem iItem = new ServerItem();
					iItem.SetServer(m_strServerName, m_strServerAddress, m_strServerUser, m_strServerPassword);
					int iResultCode = 0;
					// The cases below treat 1 as success and show a message for 2 and 3.
					if(m_bNeedModify)
						iResultCode = ServerListView.modifyOneServerListItem(iItem);
					else
						iResultCode = ServerListView.addOneServerListItem(iItem);
					switch(iResultCode)
					{
					case 1://success
					{
						Bundle bundle = new Bundle();
						bundle.putString("ServerName", m_strServerName);
						bundle.putString("ServerAddress", m_strServerAddress);
						bundle.putString("ServerUser", m_strServerUser);
						bundle.putString("ServerPassword", m_strServerPassword);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						// Edit mode returns code 1 and add mode returns 0, both carrying the four
						// saved values.
						setResult(m_bNeedModify ? 1 : 0, intent);
						finish();
					}break;
					case 2://name exist
						Toast.makeText(this, getString(R.string.nameexist), Toast.LENGTH_LONG).show();
						break;
					case 3://address exist
						Toast.makeText(this, getString(R.string.addressexist), Toast.LENGTH_LONG).show();
						break;
					// Any other code shows nothing and keeps the activity open.
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Shows an alert with the given text; pressing OK only sets result code -1 and does not finish
	 * the activity.
	 */
	public void showMessageBox(String strMessage)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok), new  DialogInterface.OnClickListener()
		{
        	public  void onClick(DialogInterface dialog, int whichButton)
        	{
        		setResult(-1);
            }
		});	 
		ad.show();	
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			returnServerlist();
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
}
