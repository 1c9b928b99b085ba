/*
 * A composite input: a button showing a value, with an image button beside it that opens a
 * reusable OK/Cancel dialog for editing that value. SetupLayout must be called after layout params
 * are set, because it sizes every child from them. Confirming the dialog passes the channel and
 * the new text to the OnFocusDismiss listener, then copies the text onto the button. A tap on the
 * main button only notifies OnViewClickListener.
 */
package com.beldevo.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.beltalia.network.R;

/**
 * The EditText is never added to this layout; it exists only as the dialog's content, so its text
 * is the last value edited or preset, not the button's label.
 */
public class EditButtonView extends LinearLayout
{
	public static final int IME_FLAG_NO_FULLSCREEN = 0x80000000;
	private OnViewClickListener m_OnViewClickListener=null;
	private OnFocusDismiss m_OnFocusDismiss;
	private EditText m_pEditText=null;
	private Button m_pButton=null;
	private ImageButton m_pIButton=null;
	private AlertDialog m_Dialog;
	/**
	 * Sent unchanged to onSave, so it stays -1 unless setChannel was called first.
	 */
	private int m_iChannel =-1;
	public EditButtonView(Context context)
	{
		super(context);
	}
	
	public void SetupLayout()
	{
		setBackgroundResource(R.drawable.edtbg);
		// getLayoutParams() must be non-null here, so the view needs params assigned before this
		// call.
		int iWidth  = this.getLayoutParams().width;
		int iHeight = this.getLayoutParams().height;
		
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.favmodify);
		
		AbsoluteLayout layout= new AbsoluteLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(iWidth,iHeight));
		this.addView(layout);
		
		m_pButton = new Button(getContext());
		// The button fills the width minus the icon's width. For example, if iWidth is 200 and the
		// bitmap is 40 wide, the button spans x 0 to 160 and the image button sits at x 160 with
		// width 40.
		m_pButton.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth-bmp.getWidth(),iHeight,0,0));
		m_pButton.setBackgroundResource(R.drawable.editbuttonclick);
		m_pButton.setGravity(Gravity.CENTER);
		m_pButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		m_pButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(m_OnViewClickListener!=null)
				{
					m_OnViewClickListener.onViewClickListener();
				}
			}
		});
		layout.addView(m_pButton);
		
		m_pEditText = new EditText(getContext());
		// Uses the same size as the button even though it is shown inside the dialog rather than
		// in this layout.
		m_pEditText.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth-bmp.getWidth(),iHeight,0,0));
		m_pEditText.setBackgroundResource(R.drawable.edtbg);
		m_pEditText.setGravity(Gravity.CENTER_VERTICAL);
		m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		m_pEditText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		
		
		m_pIButton = new ImageButton(getContext());
		m_pIButton.setLayoutParams(new AbsoluteLayout.LayoutParams(bmp.getWidth(),iHeight,iWidth-bmp.getWidth(),0));
		m_pIButton.setImageBitmap(bmp);
		m_pIButton.setOnClickListener(m_ImageClick);
		m_pIButton.setBackgroundResource(R.drawable.edtbg);
		layout.addView(m_pIButton);
	}
	
	View.OnClickListener m_ImageClick = new View.OnClickListener() 
	{
		public void onClick(View view) 
		{
			// Seeds the dialog with the button's current label, so editing starts from what the
			// user sees.
			showDialog(m_pButton.getText().toString());
		}
	};
	
	public void setOnViewClickListener(OnViewClickListener listener)
	{
		m_OnViewClickListener = listener;
	}
	
	public void showDialog(String strText)
	{
		// The dialog is built once and reused. Later calls only refresh the text and show it
		// again, with the same listeners and the same EditText.
		if(m_Dialog==null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
			builder.setView(m_pEditText);
			builder.setPositiveButton(this.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				if(m_OnFocusDismiss!=null)
				{
					// The listener is notified before the button label changes, and receives the
					// channel last set through setChannel.
					m_OnFocusDismiss.onSave(m_iChannel,m_pEditText.getText().toString());
				}
				if(m_pButton!=null)
				{
					m_pButton.setText(m_pEditText.getText().toString());
				}
				dialog.dismiss();
			}
			});
			
			builder.setNegativeButton(this.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
			});
			m_Dialog = builder.create();
		}
		// strText must be non-null, since its length is read on the next line to place the cursor
		// after the last character.
		m_pEditText.setText(strText);
		m_pEditText.setSelection(strText.length());
		m_Dialog.show();
	}
	
	public void setChannel(int iChannel)
	{
		m_iChannel =iChannel;
	}
	
	public void SetTextString(String string)
	{
		if(m_pButton!=null)
		{
			m_pButton.setText(string);
		}
	}
	
	/**
	 * Changes only the dialog's EditText. The outer view keeps the background set in SetupLayout.
	 */
	public void SetBackgroundResource(int id)
	{
		if(m_pEditText!=null)
		{
			m_pEditText.setBackgroundResource(id);
		}
	}
	
	//get the string from edittext
	public String GetTextString()
	{
		if(m_pEditText!=null)
		{
			// Returns null before SetupLayout has created the EditText.
			return  m_pEditText.getText().toString();
		}
		else
		{
			return null;
		}
	}
	public interface OnFocusDismiss
	{
		void onSave(int iChannel,String strText);
	}
	
	public void setOnFocusDismiss(OnFocusDismiss iFocus)
	{
		if(m_OnFocusDismiss!=null)
			m_OnFocusDismiss =null;
		m_OnFocusDismiss = iFocus;
	}
	
	public interface OnViewClickListener
	{
		void onViewClickListener();
	}
}
