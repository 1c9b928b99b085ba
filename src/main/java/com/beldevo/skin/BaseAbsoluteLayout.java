/*
 * Builds Android screens in code: each Add method creates one widget, styles it, gives it layout
 * params chosen by an integer layout type, adds it to the given parent and returns it so the
 * caller can keep configuring it. Layout type 1 places the child at an explicit x and y with
 * AbsoluteLayout params; 0 and every other value use LinearLayout params carrying only width and
 * height. The class also keeps shared state in fields: one custom alert dialog at a time with the
 * ID that opened it, and one progress overlay that ShowProgressView sets and HideProgressView
 * clears. AnimationStop and ChooseAlertDialo_Positive_Clicked are empty here and are invoked when
 * an animation ends and when a choice is confirmed, so a subclass receives those events by
 * overriding them.
 */
package com.beldevo.skin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltalia.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.GlobalUnit;

import java.util.ArrayList;

public class BaseAbsoluteLayout extends AbsoluteLayout
{
	/**
	 * Only the Context constructor exists, so this layout is built in code; XML inflation looks
	 * for a constructor that also takes an AttributeSet.
	 */
	public BaseAbsoluteLayout(Context context) 
	{
		super(context);
	}
	
	/**
	 * These getters wrap the View ones; the values are pixels relative to the parent and stay 0
	 * until the first layout pass has run.
	 */
	public int GetViewWidth()
	{
		return getWidth();
	}
	public int GetViewHeight()
	{
		return getHeight();
	}
	public int GetViewLeft()
	{
		return getLeft();
	}
	public int GetViewTop()
	{
		return getTop();
	}
	public int GetViewRight()
	{
		return getRight();
	}
	public int GetViewBottom()
	{
		return getBottom();
	}
	
	/**
	 * Nests another BaseAbsoluteLayout at an absolute position, so children placed inside it can
	 * use the same helpers with layout type 1 and coordinates relative to the new layout.
	 */
	public BaseAbsoluteLayout AddOneABSLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop)
	{
		BaseAbsoluteLayout iNewLayout = new BaseAbsoluteLayout(context);
		iNewLayout.setLayoutParams(new LayoutParams(iViewWidth,
			iViewHeight, iViewLeft, iViewTop));
		view.addView(iNewLayout);
		
		return iNewLayout;
	}
	
	/**
	 * Creates a LinearLayout sized with LinearLayout params and no position, so the parent's own
	 * layout rules decide where it sits.
	 */
	public LinearLayout AddOneLLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight)
	{
		LinearLayout iNewLayout = new LinearLayout(context);
		iNewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				iViewWidth, iViewHeight));
		view.addView(iNewLayout);
		return iNewLayout;
	}	
	
	/**
	 * Makes a text button with a transparent background, white text and vertical centring. The
	 * text is copied through toCharArray, so a null strText throws a NullPointerException; an
	 * empty string gives an empty label.
	 */
	public Button AddButtonToLayout(Context context,ViewGroup view,
			String strText,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		Button iNewButton = new Button(context);
		iNewButton.setText(strText.toCharArray(), 0,strText.length());
		iNewButton.setBackgroundColor(0);
		iNewButton.setGravity(Gravity.CENTER_VERTICAL);
		iNewButton.setTextColor(Color.WHITE);
		iNewButton.setPadding(-1,-1,-1,-1);
		// LayoutParams without a prefix resolves to AbsoluteLayout.LayoutParams, inherited because
		// this class extends AbsoluteLayout. The left and top arguments are read only for type 1
		// and ignored for every other type. The same three-way switch recurs in each Add method
		// below.
		switch(iLayOutType)
		{
		case 0:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iNewButton.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(iNewButton);
		return iNewButton;
	}
	
	
	/**
	 * Shows the resource as the button's image content over a transparent background, so the image
	 * is drawn at its own scale inside the button bounds.
	 */
	public ImageButton AddImageButtonToLayout(Context context,ViewGroup view,
			int iNormalImageID,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		ImageButton iNewButton = new ImageButton(context);
		iNewButton.setBackgroundColor(0);
		iNewButton.setImageResource(iNormalImageID);
		switch(iLayOutType)
		{
		case 0:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iNewButton.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(iNewButton);
		return iNewButton;
	}
	
	
	/**
	 * Uses the resource as the button's background instead of its image, so it is stretched to the
	 * full button size. The earlier transparent colour is replaced by the background resource set
	 * right after it.
	 */
	public ImageButton AddBGImageButtonToLayout(Context context,ViewGroup view,
			int iNormalImageID,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		ImageButton iNewButton = new ImageButton(context);
		iNewButton.setBackgroundColor(0);
		iNewButton.setBackgroundResource(iNormalImageID);
		switch(iLayOutType)
		{
		case 0:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iNewButton.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iNewButton.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(iNewButton);
		return iNewButton;
	}

	
	
	/**
	 * Always uses absolute params, with no layout-type choice, and FIT_XY stretches the image to
	 * exactly the given width and height regardless of its aspect ratio.
	 */
	public ImageView AddBGImageToView(Context context,ViewGroup view,int iResourceID,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop)
	{
		ImageView pBGImage = new ImageView(context);
		pBGImage.setLayoutParams(new LayoutParams(iViewWidth,iViewHeight, iViewLeft, iViewTop));
		pBGImage.setImageResource(iResourceID);
		pBGImage.setScaleType(ScaleType.FIT_XY);
		view.addView(pBGImage);
		return pBGImage;
	}
	
	
	/**
	 * Like the button helper, but it also applies the shared small text size from GlobalUnit;
	 * TextView.setTextSize with a single float is in scaled pixels.
	 */
	public TextView AddTextViewToLayOut(Context context,ViewGroup view,
			String strText,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		TextView iNewTextView = new TextView(context);
		iNewTextView.setText(strText.toCharArray(), 0,strText.length());
		iNewTextView.setBackgroundColor(0);
		iNewTextView.setGravity(Gravity.CENTER_VERTICAL);
		iNewTextView.setTextColor(Color.WHITE);		
		iNewTextView.setTextSize(GlobalUnit.m_SmallTextSize);
		switch(iLayOutType)
		{
			case 0:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
			case 1:
				iNewTextView.setLayoutParams(new LayoutParams(iViewWidth,
					iViewHeight, iViewLeft, iViewTop));
				break;
			default:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
		}
		
		view.addView(iNewTextView);
		
		return iNewTextView;
	}
	
	/**
	 * Returns the TextView inside the UITextView, not the wrapper, so callers can change its text
	 * and colours directly. SetupUI already receives the parent, text and bounds, and the inner
	 * view is styled only after that call.
	 */
	public TextView AddUITextViewToLayOut(Context context,ViewGroup view,
			String strText,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		UITextView iNewTextView = new UITextView(context);
		iNewTextView.SetupUI(view,strText,iViewWidth, iViewHeight, iViewLeft, iViewTop);
		
		TextView iTempTextView = iNewTextView.getTextView();
		iTempTextView.setText(strText.toCharArray(), 0,strText.length());
		iTempTextView.setBackgroundColor(0);
		iTempTextView.setGravity(Gravity.CENTER_VERTICAL);
		iTempTextView.setTextColor(Color.WHITE);
		switch(iLayOutType)
		{
			case 0:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
			case 1:
				iNewTextView.setLayoutParams(new LayoutParams(iViewWidth,
					iViewHeight, iViewLeft, iViewTop));
				break;
			default:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
		}
		
		// The wrapper, which carries the layout params chosen above, is what joins the parent.
		view.addView(iNewTextView);
		
		return iTempTextView;
	}
	
	/**
	 * Builds a text field with a white rounded background whose corner radius scales with screen
	 * width.
	 */
	public EditText AddEditTextToLayOut(Context context,ViewGroup view,
			String strText,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType,int iInputType)
	{
		EditText iEidtView = new EditText(context);
		iEidtView.setText(strText);	
		// An iInputType of 0 keeps the EditText's default input type; any other value replaces it.
		if (iInputType != 0)
		{
			iEidtView.setInputType(iInputType);
		}

		iEidtView.setTextSize(GlobalUnit.m_NomalTextSize);
		iEidtView.setGravity(Gravity.CENTER_VERTICAL);
		iEidtView.setPadding(5, -1, 0, -1);
		
		// Scales a 3-pixel radius from a 240-pixel-wide reference with integer division; a
		// 480-pixel screen gives 480*3/240 = 6, and screens narrower than 80 pixels give 0, which
		// means square corners.
		int iRoundRect = GlobalUnit.m_iScreenWidth*3/240;
		// RoundRectShape takes eight values, an x and y radius for each of the four corners, so
		// the same radius is repeated for all of them.
		float dialogRoundRect[] = { iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect };
		ShapeDrawable dialogDrawable = new ShapeDrawable(new RoundRectShape(dialogRoundRect,
				null, null));
		// SRC_ATOP paints the colour only where the shape is drawn, which fills the rounded
		// rectangle white and leaves the corners outside it transparent.
		dialogDrawable.setColorFilter(Color.WHITE, Mode.SRC_ATOP);
		iEidtView.setBackgroundDrawable(dialogDrawable);
		
		switch(iLayOutType)
		{
			case 0:
				iEidtView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
			case 1:
				iEidtView.setLayoutParams(new LayoutParams(iViewWidth,
					iViewHeight, iViewLeft, iViewTop));
				break;
			default:
				iEidtView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
		}
		
		view.addView(iEidtView);
		
		return iEidtView;
	}
	
	
	/**
	 * Uses FIT_XY, so the image fills the given box exactly; a one-pixel-high box, as the dialog's
	 * separator uses, stretches the image into a line.
	 */
	public ImageView AddImageViewToLayOut(Context context,ViewGroup view,int iResourceID,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		ImageView pImage = new ImageView(context);
		
		pImage.setScaleType(ScaleType.FIT_XY);
		pImage.setImageResource(iResourceID);
		switch(iLayOutType)
		{
		case 0:
			pImage.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pImage.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pImage.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		view.addView(pImage);

		return pImage;
	}	
	
	/**
	 * Places the image at absolute coordinates only, and FIT_CENTER keeps its aspect ratio while
	 * it grows on press.
	 */
	public ImageView AddImageViewWithClickEffectToLayOut(Context context,ViewGroup view,int iResourceID,final int iViewWidth,final int iViewHeight,final int iViewLeft,final int iViewTop,final int enlargeDegree)
	{
		ImageView pImage = new ImageView(context);

		pImage.setScaleType(ScaleType.FIT_CENTER);
		pImage.setImageResource(iResourceID);
		pImage.setLayoutParams(new LayoutParams(iViewWidth,iViewHeight, iViewLeft, iViewTop));
		
		// The listener captures the original bounds through the final parameters, so each release
		// restores the exact same box no matter how many presses happened before.
		pImage.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction())
				{ 
                	case MotionEvent.ACTION_DOWN:
		             	{
		             		// Grows the image by enlargeDegree on every side while keeping the
		             		// same centre. For example, 100x100 at (10,10) with degree 5 becomes
		             		// 110x110 at (5,5). Only ACTION_UP or ACTION_CANCEL restores the original bounds.
		             		v.setLayoutParams(new LayoutParams(iViewWidth + enlargeDegree*2,iViewHeight + enlargeDegree*2, iViewLeft - enlargeDegree, iViewTop - enlargeDegree));
		             	}
		             	break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						v.setLayoutParams(new LayoutParams(iViewWidth,iViewHeight, iViewLeft, iViewTop));
					}
					break;
					default://其他情况

					break;	
	             }
				// Returning false leaves the event to the view's own touch handling, so a click
				// listener set on the image still gets the event.
				return false;
			}
		});		
		
		view.addView(pImage);

		return pImage;
	}	
	
	/**
	 * The bar's progress runs from 0 to iMaxValue.
	 */
	public SeekBar AddSeekBarToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iMaxValue,int iLayOutType)
	{
		SeekBar pSeekBar = new SeekBar(context);
		pSeekBar.setMax(iMaxValue);
		switch(iLayOutType)
		{
		case 0:
			pSeekBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pSeekBar.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pSeekBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		view.addView(pSeekBar);

		return pSeekBar;
	}	
	
	/**
	 * Layout params are assigned before SetupUI runs and the check state is applied after it, then
	 * the box is attached to the parent.
	 */
	public UICheckBox AddCheckBoxToLayout(Context context,ViewGroup view,
			String strText,boolean bCheck,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{		
		UICheckBox pCheckBox = new UICheckBox(context);
		
		switch(iLayOutType)
		{
		case 0:
			pCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pCheckBox.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		pCheckBox.SetupUI(strText);
		pCheckBox.SetCheckState(bCheck);
		
		view.addView(pCheckBox);
		return pCheckBox;
	}
	
	/**
	 * Creates an empty ListView; the caller must set an adapter before it shows rows.
	 */
	public ListView AddListViewToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		ListView pListView = new ListView(context);
		switch(iLayOutType)
		{
		case 0:
			pListView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pListView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pListView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(pListView);	
		return pListView;
	}
	
	/**
	 * A ScrollView can hold only one direct child, so the caller should add a single container and
	 * put content into that.
	 */
	public ScrollView AddScrollViewToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		ScrollView pScrollView = new ScrollView(context);
		switch(iLayOutType)
		{
		case 0:
			pScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pScrollView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(pScrollView);	
		return pScrollView;
	}
	
	/**
	 * Fades the view from 0.8 to 0 opacity over 500 ms. fillAfter is not set, so when the
	 * animation ends the view is drawn at its normal opacity again, and AnimationStop is called.
	 */
	public void ShowAlphaAnimation(View view)
	{
		AlphaAnimation iAnimation = new AlphaAnimation(0.8f, 0.0f);
		iAnimation.setDuration(500);
		iAnimation.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				AnimationStop();
			}
		});
		
		// Clearing first cancels any animation still running on the view, so a new one always
		// starts from the beginning.
		view.clearAnimation();
		view.startAnimation(iAnimation);
	}
	
	/**
	 * Set by ShowMoveAnimation to the end coordinates of the latest move animation started.
	 */
	public int		m_iAnimationAfterX = 0;
	public int		m_iAnimationAfterY = 0;
	public void ShowMoveAnimation(View view,int iBeginX,int iAfterX,int iBeginY,int iAfterY)
	{	
		m_iAnimationAfterX = iAfterX;
		m_iAnimationAfterY = iAfterY;
		// TranslateAnimation moves by offsets from the current position, so only the differences
		// matter: begin x 10 and after x 60 slide the view 50 pixels right. Only the drawing
		// moves; the view's layout position is unchanged.
		TranslateAnimation iAnimation = new TranslateAnimation(0, iAfterX - iBeginX, 0, iAfterY - iBeginY);
		iAnimation.setDuration(500);
		iAnimation.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				AnimationStop();
			}
		});
		
		view.clearAnimation();
		view.startAnimation(iAnimation);		
	}
	
	/**
	 * Empty here; both ShowAlphaAnimation and ShowMoveAnimation call it from onAnimationEnd, so an
	 * override sees every finished animation.
	 */
	public void AnimationStop()
	{
		
	}
	
	/**
	 * Gives a text button a rounded background with a fixed 6-pixel corner radius, recoloured on
	 * each touch event, and sets its starting look from bEnable.
	 */
	public void	AddEffectToTextButton(final Button iTextButton,boolean bEnable)
	{
		iTextButton.setOnTouchListener(new View.OnTouchListener()
		{
		@Override
		public boolean onTouch(View v, MotionEvent event)
			{
				// A new drawable is built on every touch event, including each move, and replaces
				// the background.
				ShapeDrawable btnDrawable = new ShapeDrawable(new RoundRectShape(new float[]{6,6,6,6,6,6,6,6},
						null, null));
				// Release and cancel restore the resting colour; every other action, such as down
				// and move, shows the pressed colour.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
	             {
					btnDrawable.setColorFilter(Color.parseColor("#99A0A8"), Mode.SRC_ATOP);
	             }
	             else
	             {
	            	 btnDrawable.setColorFilter(Color.parseColor("#3366CC"), Mode.SRC_ATOP);
	             }
				v.setBackgroundDrawable(btnDrawable);   
				// Returning false lets the button's normal handling run, so its OnClickListener
				// still fires after the colour change.
				return false; 
		    }
		});	
		
		// The resting colour here matches the one restored on release, so an enabled button looks
		// the same before and after a press.
		ShapeDrawable btnDrawable = new ShapeDrawable(new RoundRectShape(new float[]{6,6,6,6,6,6,6,6},
				null, null));
		if (bEnable)
		{
			btnDrawable.setColorFilter(Color.parseColor("#99A0A8"), Mode.SRC_ATOP);
		}
		else
		{
			// A disabled button gets a darker fill and is switched off, so it no longer reacts to
			// clicks.
			btnDrawable.setColorFilter(Color.parseColor("#666666"), Mode.SRC_ATOP);
			iTextButton.setEnabled(false);
		}
		iTextButton.setBackgroundDrawable(btnDrawable);
	}

	/**
	 * The dialog shown by ShowDialog and the ID it was opened with; the ID is read when the
	 * positive button is clicked and passed to ChooseAlertDialo_Positive_Clicked.
	 */
	int										m_iAlertDialogID = 0;
	AlertDialog			  				  	m_iAlertDialog = null;	
	
	
	/**
	 * Builds a custom alert dialog on an absolute layout: an icon and title row, a separator line,
	 * the message, then one OK button or, when bChoose is true, positive and negative buttons. All
	 * sizes scale from a 240x320 reference screen through GlobalUnit.
	 */
	void ShowDialog(Context context,String strMessage,int iButtonID,boolean bChoose)
	{
		// Only one dialog is kept; an earlier one still open is dismissed before the field is
		// reused.
		if (m_iAlertDialog != null)
		{
			m_iAlertDialog.dismiss();
		}
		
		String strTitle = context.getString(R.string.AlarmView_Title);	
		String strPositiveBtnTitle = context.getString(R.string.AlarmView_Positive_Title);		
	    String strNegativeBtnTitle = context.getString(R.string.AlarmView_Negative_Title);		
	    String strOKBtnTitle = context.getString(R.string.AlarmView_OK_Title);	
		
		m_iAlertDialogID = iButtonID;
		// The dialog is shown before setContentView, so the custom layout replaces the content
		// AlertDialog installs when it is first created.
		m_iAlertDialog = new AlertDialog.Builder(context).create();
		m_iAlertDialog.show();
		// Not cancelable, so the back key and touches outside do not close it; only the buttons
		// below dismiss it.
		m_iAlertDialog.setCancelable(false);	
		
		int  iAlarmWidth =250; 
		int iAlarmHeight = 120;
		if (iAlarmWidth > GlobalUnit.m_iScreenWidth)
		{
		}
		// Both dialog dimensions scale with screen width: a 480-pixel-wide screen gives
		// 480*200/240 = 400 wide and 480*120/240 = 240 high, whatever the screen height.
		iAlarmWidth = GlobalUnit.m_iScreenWidth*200/240;
		iAlarmHeight = GlobalUnit.m_iScreenWidth*120/240;
		
		// On a 480x800 screen these give vertical gap 12, horizontal margin 20, title row height
		// 50, icon 40x40 and buttons 130x45; integer division drops fractions, so 800*5/320 = 12.5
		// becomes 12.
		int iVDistance = GlobalUnit.m_iScreenHeight*5/320;
		int iHDistance = GlobalUnit.m_iScreenWidth*10/240;
		int iTextHeight = GlobalUnit.m_iScreenHeight*20/320;
		int iSperatorLineHeight = 1;
		int iTextFontSize =  GlobalUnit.m_NomalTextSize;
		int iImageButtonWidth = GlobalUnit.m_iScreenWidth*20/240;
		int iImageButtonHeight = GlobalUnit.m_iScreenHeight*16/320;
		// Centres the icon vertically in the title row: (50 - 40) / 2 = 5 in the 480x800 example.
		int iImageButtonVDistance = (iTextHeight - iImageButtonHeight)/2;
		int iOPButtonWidth = GlobalUnit.m_iScreenWidth*65/240;
		int iOPButtonHeight = GlobalUnit.m_iScreenHeight*18/320;
		// Splits the width left over by the buttons into equal gaps: two buttons leave (400 - 260)
		// / 3 = 46 for three gaps, and one button leaves (400 - 130) / 2 = 135 for two gaps, which
		// centres it.
		int iOPButtonHDistance = (iAlarmWidth - (bChoose ? 2 : 1)*iOPButtonWidth)/(bChoose ? 3 : 2);
		float dialogRoundRect[] = { 12, 12, 12, 12, 12, 12, 12, 12 };
		int iTopPosition = 0;
		// Sizes the dialog window to match the absolute layout, which is placed at 0,0 inside it.
		m_iAlertDialog.getWindow().setLayout(iAlarmWidth, iAlarmHeight);
		
		BaseAbsoluteLayout iNewLayout = new BaseAbsoluteLayout(context);
		iNewLayout.setLayoutParams(new LayoutParams(iAlarmWidth,
				iAlarmHeight, 0, 0));	
		
		m_iAlertDialog.setContentView(iNewLayout);
		
		ShapeDrawable dialogDrawable = new ShapeDrawable(new RoundRectShape(dialogRoundRect,
				null, null));
		dialogDrawable.setColorFilter(Color.parseColor("#3D414B"), Mode.SRC_ATOP);
		iNewLayout.setBackgroundDrawable(dialogDrawable);	
		
		
		// The icon sits a gap plus its centring offset from the top: 12 + 5 = 17 in the example.
		iTopPosition = iVDistance + iImageButtonVDistance;
		AddImageViewToLayOut(context, iNewLayout, R.drawable.alram, iImageButtonWidth, iImageButtonHeight, iHDistance, iTopPosition, 1);
		
		
		// The title starts right of the icon and spans the rest of the width minus both margins:
		// 400 - 40 - 40 = 320 at left 60. The leading space keeps the text off the icon.
		TextView iTextView = AddTextViewToLayOut(context, iNewLayout," " + strTitle, iAlarmWidth - iHDistance*2 - iImageButtonWidth, 
				iTextHeight, iHDistance + iImageButtonWidth, iVDistance, 1);
		iTextView.setGravity(Gravity.FILL_VERTICAL);
		iTextView.setTextSize(iTextFontSize);
		iTextView.setTextColor(Color.WHITE);
		
		
		// Moves below the icon: 17 + 40 + 12 + 5 = 74 for the separator in the example, which
		// spans the width inside both margins.
		iTopPosition = iTopPosition + iImageButtonHeight  + iVDistance + iImageButtonVDistance;	
		AddImageViewToLayOut(context, iNewLayout, R.drawable.alarm_line, 
				iAlarmWidth - iHDistance*2, iSperatorLineHeight, iHDistance, iTopPosition, 1);
		
		iTopPosition = iTopPosition + iSperatorLineHeight  + iVDistance;	
		// The message takes whatever height remains above the button row and its two gaps: 240 -
		// (87 + 45 + 24) = 84 in the example, starting at 74 + 1 + 12 = 87.
		iTextHeight = iAlarmHeight - (iTopPosition + (iOPButtonHeight+ iVDistance*2));
		iTextView = AddTextViewToLayOut(context, iNewLayout,strMessage, iAlarmWidth, 
				iTextHeight, 0, iTopPosition, 1);
		iTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		iTextView.setTextSize(iTextFontSize);
		iTextView.setTextColor(Color.WHITE);
		
		// Button row top: 87 + 84 + 12 = 183, so the 45-pixel buttons end at 228, one 12-pixel gap
		// above the dialog's 240-pixel bottom.
		iTopPosition = iTopPosition + iTextHeight + iVDistance;
		
		if (bChoose)
		{
			Button iButton = AddButtonToLayout(context, iNewLayout,strPositiveBtnTitle, iOPButtonWidth,
					iOPButtonHeight, iOPButtonHDistance, iTopPosition, 1);
			iButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			iButton.setTextColor(Color.WHITE);
			iButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Only this positive button reports back; it dismisses the dialog first and
					// then passes the stored ID to the callback.
					if (m_iAlertDialog != null)
					{
						m_iAlertDialog.dismiss();
					}
					ChooseAlertDialo_Positive_Clicked(m_iAlertDialogID);				
				}
			});
			AddEffectToTextButton(iButton, true);
			
			
			// The second button sits after two gaps and one button width: 46*2 + 130 = 222 in the
			// example. It only dismisses, with no callback.
			iButton = AddButtonToLayout(context, iNewLayout, strNegativeBtnTitle, iOPButtonWidth,
					iOPButtonHeight, iOPButtonHDistance*2 + iOPButtonWidth, iTopPosition, 1);
			iButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			iButton.setTextColor(Color.WHITE);
			iButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (m_iAlertDialog != null)
					{
						m_iAlertDialog.dismiss();
					}				
				}
			});
			AddEffectToTextButton(iButton, true);
		}
		else
		{
			// A single OK button at the centring offset, 135 in the example; it only dismisses.
			Button iButton = AddButtonToLayout(context, iNewLayout,strOKBtnTitle, iOPButtonWidth,
					iOPButtonHeight, iOPButtonHDistance, iTopPosition, 1);
			iButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			iButton.setTextColor(Color.WHITE);
			iButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (m_iAlertDialog != null)
					{
						m_iAlertDialog.dismiss();
					}				
				}
			});
			AddEffectToTextButton(iButton, true);
		}
	}
	
	/**
	 * Shows a plain platform AlertDialog with a title, message and one OK button. It is not stored
	 * in m_iAlertDialog, so it runs independently of ShowDialog.
	 */
	public void ShowMessageBox(Context context,String strMessage)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(context.getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		
		ad.show();
	}
	
	/**
	 * Opens the two-button form of ShowDialog; the iButtonID given here comes back through
	 * ChooseAlertDialo_Positive_Clicked if the positive button is pressed.
	 */
	public void	ShowChooseAlertDialog(Context context,String strMessage,int iButtonID)
	{
		ShowDialog(context,strMessage,iButtonID,true);
	}
	
	/**
	 * Empty here; it receives the ID passed to ShowChooseAlertDialog after the dialog has been
	 * dismissed, so an override decides what a confirmation does.
	 */
	public void ChooseAlertDialo_Positive_Clicked(int whichButton)
	{
		
	}
	
	/**
	 * Measures text with the button's own Paint; Paint.setTextSize is in raw pixels, not scaled
	 * pixels, and the new size stays on that paint after the measurement.
	 */
	public float ComputeStringWidth(Button v,String strText,float iFontSize)
	{
		Paint paint = v.getPaint();
		paint.setTextSize(iFontSize);
		float textWidth = paint.measureText(strText);
		
		return textWidth;
	}
	
	/**
	 * The overlay currently shown by ShowProgressView; it is null when none is showing.
	 */
	UIModelView m_iPorgressBGView = null;
	/**
	 * Lays a transparent UIModelView over the given area with a 30x30 spinner centred in it. Only
	 * the latest overlay is tracked, so a second call before HideProgressView replaces the stored
	 * reference.
	 */
	public void ShowProgressView(Context context,ViewGroup view,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop)
	{
		UIModelView iModelView = new UIModelView(context);
		m_iPorgressBGView = iModelView;
		iModelView.setLayoutParams(new LayoutParams(iViewWidth,
			iViewHeight, iViewLeft, iViewTop));
		iModelView.setBackgroundColor(0);
		
		int PROGRESS_BAR_WIDTH = 30;
		int PROGRESS_BAR_HEIGHT = 30;
		ProgressBar iProgressBar = new ProgressBar(context);
		// Centres the spinner inside the overlay: a 320x480 overlay puts it at (320 - 30) / 2 =
		// 145 left and (480 - 30) / 2 = 225 top.
		iProgressBar.setLayoutParams(new LayoutParams(PROGRESS_BAR_WIDTH,
			PROGRESS_BAR_HEIGHT, (iViewWidth - PROGRESS_BAR_WIDTH)/2, (iViewHeight - PROGRESS_BAR_HEIGHT)/2));	
		iModelView.addView(iProgressBar);
		view.addView(iModelView);
	}
	
	/**
	 * The parent passed here must be the one given to ShowProgressView for removeView to find the
	 * overlay. Clearing the field makes IsProgressShowing return false and later calls do nothing.
	 */
	public void HideProgressView(ViewGroup view)
	{
		if (m_iPorgressBGView != null)
		{
			UIModelView iModelView = m_iPorgressBGView;
			view.removeView(iModelView);
			iModelView = null;
			m_iPorgressBGView = null;
		}
	}
	
	/**
	 * Replaces the overlay's transparent background with a resource; it does nothing when no
	 * overlay is showing.
	 */
	public void ChangeProgressBkg()
	{
		if (m_iPorgressBGView != null)
		{
			UIModelView iModelView = m_iPorgressBGView;
			iModelView.setBackgroundResource(R.layout.background_progress);
		}
	}
	
	/**
	 * True from ShowProgressView until HideProgressView clears the field.
	 */
	public boolean IsProgressShowing()
	{
		boolean bIs = false;
		if (m_iPorgressBGView != null)
		{
			bIs = true;
		}
		return bIs;
	}
	
	/**
	 * Builds the combo from the given items with 0 as its third constructor argument, then runs
	 * SetupUI after the layout params are set and before the combo joins the parent.
	 */
	public UIComboBox AddComboToLayout(Context context,ViewGroup view,
			ArrayList<ComboItem> iItemArray,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		UIComboBox iCombo = new UIComboBox(context, iItemArray,0);
		
		switch(iLayOutType)
		{
		case 0:
			iCombo.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iCombo.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iCombo.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		iCombo.SetupUI();
		view.addView(iCombo);
		
		return iCombo;
	}
	
	/**
	 * The drop size, triangle flag and alignment are passed through setParameter before SetupUI
	 * builds the view, and both calls come after the layout params are set.
	 */
	public DropView AddDropViewToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iDropWidth,int iDropHeight,boolean bTriangle,int iViewLeft,int iViewTop,int iAlignDir,int iLayoutType)
	{
		DropView iDropView = new DropView(context);
		switch(iLayoutType)
		{
		case 0:
			iDropView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iDropView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iDropView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		iDropView.setParameter(iDropWidth, iDropHeight, 3, bTriangle,iAlignDir);
		iDropView.SetupUI();
		view.addView(iDropView);
		
		return iDropView;
	}
	
	/**
	 * Adds a CMSMenuBar with no further setup beyond its layout params.
	 */
	public CMSMenuBar AddMenuBarToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		CMSMenuBar iMenuBar = new CMSMenuBar(context);
		
		switch(iLayoutType)
		{
		case 0:
			iMenuBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iMenuBar.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iMenuBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(iMenuBar);
		return iMenuBar;
	}
	
	/**
	 * SetupLayout runs after the layout params are assigned and before the view is attached.
	 */
	public BasicMacUI AddBasicMacUIToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		BasicMacUI iMac = new BasicMacUI(context);
		
		switch(iLayoutType)
		{
		case 0:
			iMac.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iMac.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iMac.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		iMac.SetupLayout();
		view.addView(iMac);
		
		return iMac;
	}
	
	/**
	 * The time view gets its width and height in its constructor as well as through the layout
	 * params.
	 */
	public ChooseTimePeriodView AddTimePeriodToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		ChooseTimePeriodView iTimeView = new ChooseTimePeriodView(context,0,iViewWidth
				,0,iViewHeight);
		switch(iLayoutType)
		{
		case 0:
			iTimeView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iTimeView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iTimeView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		
		view.addView(iTimeView);
		return iTimeView;
	}
	
	/**
	 * SetupUI runs before setDayText, and both run before the view is attached.
	 */
	public TimeLine AddTimeLineToLayout(Context context,ViewGroup view,
			String text,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		TimeLine iTime = new TimeLine(context);
		
		switch(iLayoutType)
		{
		case 0:
			iTime.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iTime.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iTime.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		iTime.SetupUI();
		iTime.setDayText(text);
		view.addView(iTime);
		return iTime;
	}
	
	/**
	 * Same order as the BasicMacUI helper: params, then SetupLayout, then attach.
	 */
	public BasicIPUI AddIPUIToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		BasicIPUI iIpView = new BasicIPUI(context);
		
		switch(iLayoutType)
		{
		case 0:
			iIpView.setLayoutParams(new LinearLayout.LayoutParams(iViewWidth, iViewHeight));
			break;
		case 1:
			iIpView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iIpView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		iIpView.SetupLayout();
		view.addView(iIpView);
		return iIpView;
	}
	
	/**
	 * Passing progressBarStyleHorizontal as the style attribute gives a horizontal bar instead of
	 * the default spinner.
	 */
	public ProgressBar AddProgressBarToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		ProgressBar iProgressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
	
		switch(iLayoutType)
		{
		case 0:
			iProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iProgressBar.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		view.addView(iProgressBar);
		return iProgressBar;
	}
	
	/**
	 * Adds a WebView with default settings; no page is loaded and no settings are changed here.
	 */
	public WebView AddWetviewToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayoutType)
	{
		WebView iWebView = new WebView(context);
		
		switch(iLayoutType)
		{
		case 0:
			iWebView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			iWebView.setLayoutParams(new LayoutParams(iViewWidth,
				iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			iWebView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		view.addView(iWebView);
		return iWebView;
	}
	
	/**
	 * Styled like AddTextViewToLayOut, with transparent background, white text and vertical
	 * centring, but keeps the default text size.
	 */
	public AutoScrollTextView AddAutoTextViewToLayOut(Context context,ViewGroup view,
			String strText,int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		AutoScrollTextView iNewTextView = new AutoScrollTextView(context);
		iNewTextView.setText(strText.toCharArray(), 0,strText.length());
		iNewTextView.setBackgroundColor(0);
		iNewTextView.setGravity(Gravity.CENTER_VERTICAL);
		iNewTextView.setTextColor(Color.WHITE);
		
		switch(iLayOutType)
		{
			case 0:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
			case 1:
				iNewTextView.setLayoutParams(new LayoutParams(iViewWidth,
					iViewHeight, iViewLeft, iViewTop));
				break;
			default:
				iNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
						iViewWidth, iViewHeight));
				break;
		}
		
		view.addView(iNewTextView);
		
		return iNewTextView;
	}
	
	/**
	 * Adds a SlideCutListView; as with the plain list helper, rows appear only after the caller
	 * sets an adapter.
	 */
	public SlideCutListView AddSlideListViewToLayout(Context context,ViewGroup view,
			int iViewWidth,int iViewHeight,int iViewLeft,int iViewTop,int iLayOutType)
	{
		SlideCutListView pListView = new SlideCutListView(context);
		switch(iLayOutType)
		{
		case 0:
			pListView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		case 1:
			pListView.setLayoutParams(new LayoutParams(iViewWidth,iViewHeight, iViewLeft, iViewTop));
			break;
		default:
			pListView.setLayoutParams(new LinearLayout.LayoutParams(
					iViewWidth, iViewHeight));
			break;
		}
		view.addView(pListView);
		return pListView;
	}
}
