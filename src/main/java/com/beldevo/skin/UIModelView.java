package com.beldevo.skin;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

/**
 * Modal overlay (the progress view's background): it takes every touch, so the screen under it
 * cannot be used while it shows.
 */
public class UIModelView extends AbsoluteLayout {
	
	public UIModelView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
