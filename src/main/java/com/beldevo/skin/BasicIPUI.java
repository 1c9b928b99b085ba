package com.beldevo.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

/**
 * IPv4 address entry: four number boxes of up to three digits with dots between them.
 */
public class BasicIPUI extends AbsoluteLayout {
	
	public BasicIPUI(Context context) {
		super(context);
	}
	
	/**
	 * Builds the boxes from the layout params, which must be set before.
	 */
	public void SetupLayout() {
		AddFieldBoxes(this, 4, 3, InputType.TYPE_CLASS_NUMBER, ".");
	}
	
	/**
	 * Splits the view's width into iCount boxes with a separator a quarter of a box wide between
	 * each two; BasicMacUI builds its boxes the same way.
	 */
	static void AddFieldBoxes(AbsoluteLayout iLayout, int iCount, int iMaxLength, int iInputType, String strSeparator) {
		int iViewWidth = iLayout.getLayoutParams().width;
		int iViewHeight = iLayout.getLayoutParams().height;
		int iBoxWidth = iViewWidth * 4 / (iCount * 5 - 1);
		int iSeparatorWidth = iBoxWidth / 4;
		for (int i = 0; i < iCount; i++) {
			int iLeft = i * (iBoxWidth + iSeparatorWidth);
			EditText iBox = new EditText(iLayout.getContext());
			iBox.setLayoutParams(new LayoutParams(iBoxWidth, iViewHeight, iLeft, 0));
			iBox.setSingleLine(true);
			iBox.setInputType(iInputType);
			iBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(iMaxLength) });
			iBox.setGravity(Gravity.CENTER);
			iBox.setBackgroundColor(Color.WHITE);
			iBox.setTextColor(Color.BLACK);
			iLayout.addView(iBox);
			if (i < iCount - 1) {
				TextView iSeparator = new TextView(iLayout.getContext());
				iSeparator.setLayoutParams(new LayoutParams(iSeparatorWidth, iViewHeight, iLeft + iBoxWidth, 0));
				iSeparator.setGravity(Gravity.CENTER);
				iSeparator.setTextColor(Color.WHITE);
				iSeparator.setText(strSeparator);
				iLayout.addView(iSeparator);
			}
		}
	}
}
