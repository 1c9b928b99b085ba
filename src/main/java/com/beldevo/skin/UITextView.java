package com.beldevo.skin;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Text cell: one single-line TextView filling the cell, ending in "..." when the text is longer.
 * The caller sets the text, colour and size on getTextView() and adds the cell itself.
 */
public class UITextView extends AbsoluteLayout {
	
	private TextView m_iTextView = null;
	
	public UITextView(Context context) {
		super(context);
	}
	
	/**
	 * Builds the TextView of iViewWidth x iViewHeight; the cell's own position is set by the
	 * caller's layout params.
	 */
	public void SetupUI(ViewGroup parent, String strText, int iViewWidth, int iViewHeight, int iViewLeft, int iViewTop) {
		m_iTextView = new TextView(this.getContext());
		m_iTextView.setLayoutParams(new LayoutParams(iViewWidth, iViewHeight, 0, 0));
		m_iTextView.setSingleLine(true);
		m_iTextView.setEllipsize(TextUtils.TruncateAt.END);
		m_iTextView.setText(strText);
		this.addView(m_iTextView);
	}
	
	public TextView getTextView() {
		return m_iTextView;
	}
}
