/*
 * Base view for settings pages on an absolute layout. SetupBaseLayout places a title bar, a tip
 * row, Save, Default and Return buttons and a divider, then calls the SetupLayout hook. Subclasses
 * override empty hooks such as SaveResponse, DefaultResponse, ClickReturn, SaveConfigReply and
 * HideConfigProgress. Save and e-mail test results may come from any thread; they are posted to
 * mHandler, which shows a tip that a timer hides 1.2 s later through m_iMessageHandle. It also
 * starts and stops live video in m_Player through the parent's server client.
 */
package com.beldevo.configure;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.network.ConfigureViewNew;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.ServerListView2;
import com.beldevo.network.VideoView;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.FontSizeDefine;

import java.util.Timer;
import java.util.TimerTask;

public class BaseConfigure extends BaseAbsoluteLayout {

	public static final int SAVE_RESPONSE       = 1000;
	public static final int CHECK_EMAIL_RESPONSE = 1001;

	public static final int DROPVIEW_ALIGN_LEFT  = 1;
	public static final int DROPVIEW_ALIGN_RIHGT = 2;
	final int TITLE_HEIGHT = 30;

	public Handler m_iMessageHandle = null;

	public int DEFAULT_BTN_WIDTH    = 120;
	/**
	 * Gives 20 px per 320 px of screen height, so a 640 px screen gets 40.
	 */
	public int DEFAULT_BTN_HEIGHT   = GlobalUnit.m_iScreenHeight * 20 / 320;    //右上角GUI高度
	public int DEFAULT_BOTTOM_BTN_HEIGHT = DEFAULT_BTN_HEIGHT;  //底部按钮高度

	private int iTitleHeight;

	//right top corner window
	private ImageView m_iTipImage    = null;
	private TextView  m_iTipTextView = null;

	private ImageView m_iDivirImage    = null;

	private Button m_iSaveButton = null;  
	private Button m_iDefaultButton = null;

	private Button m_iReturnButton = null;

	private TextView  m_tvTitle = null;  //title text view

	public ConfigureViewNew m_iParent = null;

	private String    m_strTitle = "";

	/**
	 * Title height plus the button row plus one pixel. On a 640 px screen that is 60 + 40 + 1 =
	 * 101, just below the divider at y 99.
	 */
	public int m_iSubConfTopPosition = GlobalUnit.m_iScreenHeight * 30 /320 + DEFAULT_BTN_HEIGHT + 1 ;

	VideoView m_Player = null;
	boolean    m_bFirstRequest = true;

	public ProgressDialog  m_TestProgressDialog= null;

	public ServerListView2 m_iServerListView = null;
	
	public VideoView getPlayer()
	{
		return m_Player;
	}

	/**
	 * Runs on the thread that built this view, since a no-arg Handler uses that thread's Looper.
	 * msg.obj must be a Boolean, which both senders supply by boxing a boolean. Any other what
	 * value shows an empty tip.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			String strMessage ="";
			boolean iSucc = (Boolean)msg.obj;

			switch(msg.what)
			{
			// The progress hook and the subclass result hook both run before the tip is shown.
			case SAVE_RESPONSE:
				HideConfigProgress();
				SaveConfigReply(iSucc);

				if(iSucc == true)
				{
					strMessage = getContext().getString(R.string.Configure_Save_Succeed);
				}
				else
				{
					strMessage = getContext().getString(R.string.Configure_Save_Failed);
				}
				break;

			case CHECK_EMAIL_RESPONSE:
				if(m_TestProgressDialog != null) 
				{
					m_TestProgressDialog.dismiss();
				}
				if(iSucc == true)
				{
					strMessage = getContext().getString(R.string.IPCConfigure_Email_Account_Test_Succeed);
				}
				else
				{
					strMessage = getContext().getString(R.string.IPCConfigure_Email_Account_Test_Fail);
				}
				break;
			}

			ShowTipMessage(strMessage);
		}
	};

	public BaseConfigure(Context c, String strTitle) 
	{
		super(c);

		m_strTitle = strTitle;

		// Any message here hides the tip; ShowTipMessage's timer sends what 0.
		m_iMessageHandle = new Handler()
		{
			public void handleMessage(Message message)
			{
				DoHandleMessage(message);  
			}
		};
	}

	/**
	 * Layout params must already be set, because the view's width and height are read from them.
	 * The title sits at y 0, while the tip and buttons share the row at y iTitleHeight, with the
	 * divider on that row's last pixel.
	 */
	public void SetupBaseLayout()
	{
		int iViewWidth  = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;

		int iHDistance = 2;
		// Gives 40 px per 240 px of width. The three buttons sit flush right: with a 480 px screen
		// and a 480 px view they are 80 wide, and Save is at x 240, Default at 320 and Return at
		// 400.
		int iButtonWidth = GlobalUnit.m_iScreenWidth * 40 /240; //右上角GUI宽度

		//根据实际的屏幕高度调整字体
		float m_iHeightDensity = GlobalUnit.m_iScreenHeight/320f;
		// Only ever shrinks the text, on screens under 320 px high: 240 px gives a factor of 0.75,
		// so 20 becomes 15.
		if(m_iHeightDensity < 1)
		{
			GlobalUnit.m_ActualEditTextSize = (int)(GlobalUnit.m_ActualEditTextSize * m_iHeightDensity);
		}

		/////////////////////////in widget /////////////////////////
		iTitleHeight = GlobalUnit.m_iScreenHeight * 30 /320;
		m_tvTitle = AddTextViewToLayOut(getContext(), this, m_strTitle, iViewWidth, iTitleHeight, 0, 0, DROPVIEW_ALIGN_LEFT);
		m_tvTitle.setBackgroundResource(R.drawable.toolbarback);

		m_tvTitle.setGravity(Gravity.CENTER);
		m_tvTitle.setTextSize(GlobalUnit.m_BigTextSize);
		m_tvTitle.setTextColor(Color.WHITE);
		// 在文字视图中获得画笔
        TextPaint tp = m_tvTitle.getPaint();
        // 设置文字的粗体样式
        tp.setFakeBoldText(true);
        
		//tip image
		m_iTipImage = AddImageViewToLayOut(getContext(),
						   this,
						   R.drawable.alram,
						   DEFAULT_BTN_HEIGHT,
						   DEFAULT_BTN_HEIGHT,
						   iHDistance,
						   iTitleHeight,
						   DROPVIEW_ALIGN_LEFT);
        // The icon is square, one button height on each side, and sits at the left of the tip row.
        m_iTipImage.setScaleType(ImageView.ScaleType.CENTER);
		m_iTipImage.setVisibility(INVISIBLE);
		//tip text view
		m_iTipTextView = AddTextViewToLayOut(getContext(),
						 this,
						 " ",
						 iViewWidth - iHDistance*2 -DEFAULT_BTN_HEIGHT,
						 DEFAULT_BTN_HEIGHT,
						 iHDistance + DEFAULT_BTN_HEIGHT,
						 iTitleHeight,
						 DROPVIEW_ALIGN_LEFT);
		// The text fills the rest of the row after the icon and the 2 px margins on each side.
		m_iTipTextView.setGravity(Gravity.FILL_VERTICAL);
		m_iTipTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		m_iTipTextView.setVisibility(INVISIBLE);

		//save button 
		m_iSaveButton = AddButtonToLayout(getContext(),
						   this,
						   getContext().getString(R.string.Configure_Base_Save),
						   iButtonWidth,
						   DEFAULT_BTN_HEIGHT,
						   iViewWidth - iButtonWidth*3,
						   iTitleHeight,
						   DROPVIEW_ALIGN_LEFT);
		m_iSaveButton.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iSaveButton.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						SaveResponse();
					}
				}
				);
		m_iSaveButton.setGravity(Gravity.CENTER);

		m_iDefaultButton = AddButtonToLayout(getContext(),
				this,
				getContext().getString(R.string.Configure_Base_Default),
				iButtonWidth,
				DEFAULT_BTN_HEIGHT,
				iViewWidth - iButtonWidth*2,
				iTitleHeight,
				DROPVIEW_ALIGN_LEFT);
		m_iDefaultButton.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iDefaultButton.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						DefaultResponse();
					}
				}
				);
		m_iDefaultButton.setGravity(Gravity.CENTER);

		//return button 
		m_iReturnButton = AddButtonToLayout(getContext(),
						   this,
						   getContext().getString(R.string.returns),
						   iButtonWidth,
						   DEFAULT_BTN_HEIGHT,
						   iViewWidth - iButtonWidth,
						   iTitleHeight,
						   DROPVIEW_ALIGN_LEFT);
		m_iReturnButton.setTextSize(GlobalUnit.m_SmallerTextSize);
		m_iReturnButton.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						ReturnResponse();
					}
				}
				);


		m_iReturnButton.setGravity(Gravity.CENTER);

		//divide line
		m_iDivirImage = AddImageViewToLayOut(getContext(),
						   this,
						   R.drawable.seperator,
						   iViewWidth - iHDistance*2,
						   1,
						   iHDistance,
						   DEFAULT_BTN_HEIGHT - 1 + iTitleHeight, 
						   DROPVIEW_ALIGN_LEFT);

		// Subclass hook, called after every base widget exists.
		SetupLayout();	
	}

	/**
	 * The tip row is left as it is; only the buttons and the divider are hidden.
	 */
	public void HideBaseLayout()
	{
		m_iSaveButton.setVisibility(INVISIBLE);
		m_iDefaultButton.setVisibility(INVISIBLE);
		m_iReturnButton.setVisibility(INVISIBLE);
		m_iDivirImage.setVisibility(INVISIBLE);
	}

	public void ShowBaseLayout()
	{
		m_iSaveButton.setVisibility(VISIBLE); 		
		m_iDefaultButton.setVisibility(VISIBLE);
		m_iReturnButton.setVisibility(VISIBLE);
		m_iDivirImage.setVisibility(VISIBLE);	
	}

	/**
	 * Each call schedules its own one-shot 1.2 s timer, which cancels itself after running. The
	 * timer thread cannot touch views, so it posts to m_iMessageHandle instead. An earlier call's
	 * timer can therefore hide a newer tip sooner than 1.2 s.
	 */
	public void ShowTipMessage(String strMessage)
	{
		m_iTipImage.setVisibility(VISIBLE);
		m_iTipTextView.setVisibility(VISIBLE);
		m_iTipTextView.setText(strMessage);

		final Timer iTimeOutTimer = new Timer("TipTimer"); 
		TimerTask  iTimeOutTask = new TimerTask(){   
			public void run() {    	  
				m_iMessageHandle.sendEmptyMessage(0);//通过Handler隐藏提示信息。    
				iTimeOutTimer.cancel();
			} 
		};  
		iTimeOutTimer.schedule(iTimeOutTask, 1200);// 在1.2秒后执行TimerTask.  
	} 

	void HideTipMessage()
	{
		m_iTipImage.setVisibility(INVISIBLE);
		m_iTipTextView.setVisibility(INVISIBLE);
	}

	public void DoHandleMessage(Message message)
	{
		//recover the message to normal
		HideTipMessage();
	}

	/**
	 * Can be called from a background thread; the result reaches mHandler's thread as
	 * SAVE_RESPONSE.
	 */
	public void SaveConfigureResponed(boolean iSucc)
	{
		Message msg = mHandler.obtainMessage();
		msg.obj = iSucc;
		msg.what = SAVE_RESPONSE;
		mHandler.sendMessage(msg);
	}

	public void HideConfigProgress()
	{

	}

	public void SaveConfigReply(boolean iSucc)
	{ 

	} 

	public void ReleaseAllResources()
	{

	}

	public void CheckEmailResponse(boolean bSucceed)
	{

		Message msg = mHandler.obtainMessage();
		msg.obj = bSucceed;
		msg.what = CHECK_EMAIL_RESPONSE;
		mHandler.sendMessage(msg);
	}

	public void HideDefaultBtn()
	{
		// Save takes the Default button's layout params and moves into its slot, next to Return.
		// The two buttons then share one params object.
		AbsoluteLayout.LayoutParams iLayoutParams = (AbsoluteLayout.LayoutParams)m_iDefaultButton.getLayoutParams();    
		m_iDefaultButton.setVisibility(INVISIBLE);
		m_iSaveButton.setLayoutParams(iLayoutParams);
	}

	public void SetupLayout()
	{

	}

	public void DefaultResponse()
	{

	}

	public void SaveResponse()
	{

	}

	public void ClickReturn()
	{

	}

	/**
	 * While the server list is visible, Return goes to the ClickReturn hook; otherwise it goes
	 * back to the parent's item list.
	 */
	public void ReturnResponse()
	{
		if(m_iServerListView != null && m_iServerListView.getVisibility() == VISIBLE)
		{
			ClickReturn();
		}
		else
		{
			if(m_iParent != null)
				m_iParent.showItemList();
		}
	} 

	public void Base_QueryConfigureParams(int iCmdType,byte[] pDataBuffer, int iDataLen)
	{

	}

	public void Base_ReplyServerEncodeCheck(int iCmdType,byte[] pDataBuffer, int iDataLen)
	{

	}

	/**
	 * A negative index does nothing, and m_Player must be set. Channel n is allowed when bit n-1
	 * of m_authRemoteViewCH is set, so channel 3 needs the bit with value 4. Index 0 gives a shift
	 * of -1, which Java takes as 63.
	 */
	public void requestLive(int iChannelIndex)
	{
		if (iChannelIndex >= 0)
		{
			m_Player.setPlayerIndex(iChannelIndex);   
			//发送视频请求
			if (m_iParent.m_bAuthRemoteView == true && ((m_iParent.m_authRemoteViewCH&(1L<<(iChannelIndex-1))) !=0)){

				m_Player.showProgressBar(true);

				if(m_iParent != null)
				{
					boolean maincode = false;
					m_iParent.getServerClient().setChannel(iChannelIndex,m_bFirstRequest, false,maincode);
					// The flag is true only for the first request after start, or after a stopLive
					// call with bNotPlayExist.
					m_bFirstRequest = false;
				}
			}

			else{
				m_Player.ShowNoAuthority(true);
			}
		}
	}

	/**
	 * Frees the decoder, marks the player idle with index -1, remembers this channel as the
	 * previous one and sends a stop (third argument true). bNotPlayExist also stops the frame
	 * thread and re-arms the first-request flag.
	 */
	public void stopLive(int iChannelIndex, boolean bNotPlayExist)
	{
		if (m_Player != null)
		{
			m_Player.showProgressBar(false);
			//释放对应的视频通道
			m_Player.ReleaseDecode();
			m_Player.setPlayerIndex(-1);
			m_Player.setPrePlayIndex(iChannelIndex); 

			m_Player.setBufferNull();

			//发送视频停止
			if (m_iParent != null)
			{
				boolean maincode = false;
				m_iParent.getServerClient().setChannel(iChannelIndex,m_bFirstRequest,true,maincode);
			}
			if(bNotPlayExist)
			{
				if(m_iParent != null)
					m_iParent.getServerClient().stopFrameThread();
				m_bFirstRequest = true;
			}
		}
	}  

	public void RequestPreviewResult(boolean bRequestSucc)
	{

	}

	/**
	 * A disabled button shows gray text, an enabled one white.
	 */
	public void EnabledDefaultButton(boolean bEnabled){
		m_iDefaultButton.setEnabled(bEnabled);
		if (bEnabled)
			m_iDefaultButton.setTextColor(Color.WHITE);
		else
			m_iDefaultButton.setTextColor(Color.GRAY);
	}
}
