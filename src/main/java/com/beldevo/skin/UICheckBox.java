package com.beldevo.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.beltalia.network.R;

/**
 * Check box drawn as a square checkon/checkoff image as high as the view, with its label in the
 * rest of the width. A tap toggles it and then calls the delegate; SetCheckState from code does
 * not.
 */
public class UICheckBox extends AbsoluteLayout {
	
	private ImageView m_iCheckImage = null;
	private TextView m_iTextView = null;
	private String m_strText = "";
	private boolean m_bCheckState = false;
	private boolean m_bCheckClick = true;
	private UICheckBoxInterface m_iDelegate = null;
	
	public UICheckBox(Context context) {
		super(context);
	}
	
	/**
	 * Must run after layout params are set, since width and height come from them. The label is
	 * a channel number ("1".."N") or any text, or "" for the box alone.
	 */
	public void SetupUI(String strText) {
		int iViewWidth = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;
		m_strText = strText;
		
		m_iCheckImage = new ImageView(this.getContext());
		m_iCheckImage.setLayoutParams(new LayoutParams(iViewHeight, iViewHeight, 0, 0));
		m_iCheckImage.setScaleType(ScaleType.FIT_CENTER);
		m_iCheckImage.setImageResource(m_bCheckState ? R.drawable.checkon : R.drawable.checkoff);
		this.addView(m_iCheckImage);
		
		m_iTextView = new TextView(this.getContext());
		m_iTextView.setLayoutParams(new LayoutParams(iViewWidth - iViewHeight, iViewHeight, iViewHeight, 0));
		m_iTextView.setGravity(Gravity.CENTER);
		m_iTextView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		m_iTextView.setTextColor(Color.WHITE);
		m_iTextView.setText(strText);
		this.addView(m_iTextView);
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bCheckClick) {
					SetCheckState(!m_bCheckState);
					if (m_iDelegate != null) {
						m_iDelegate.UICheckBoxInterface_Clicked(UICheckBox.this, GetChannel(), m_bCheckState);
					}
				}
			}
		});
	}
	
	public void SetCheckState(boolean bCheck) {
		m_bCheckState = bCheck;
		if (m_iCheckImage != null) {
			m_iCheckImage.setImageResource(bCheck ? R.drawable.checkon : R.drawable.checkoff);
		}
	}
	
	public boolean GetCheckState() {
		return m_bCheckState;
	}
	
	public void SetDelegate(UICheckBoxInterface iDelegate) {
		m_iDelegate = iDelegate;
	}
	
	/**
	 * false stops taps from toggling the box and shows it faded.
	 */
	public void setCheckClick(boolean bClick) {
		m_bCheckClick = bClick;
		this.setAlpha(bClick ? 1.0f : 0.5f);
	}
	
	public void SetGravity(int iGravity) {
		m_iTextView.setGravity(iGravity);
	}
	
	public String GetText() {
		return m_strText;
	}
	
	private int GetChannel() {
		try {
			return Integer.parseInt(m_strText.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
