package com.beldevo.skin;

import android.content.Context;
import android.text.InputType;
import android.widget.AbsoluteLayout;

/**
 * MAC address entry: six boxes of two hex digits with colons between them.
 */
public class BasicMacUI extends AbsoluteLayout {
	
	public BasicMacUI(Context context) {
		super(context);
	}
	
	/**
	 * Builds the boxes from the layout params, which must be set before.
	 */
	public void SetupLayout() {
		BasicIPUI.AddFieldBoxes(this, 6, 2, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, ":");
	}
}
