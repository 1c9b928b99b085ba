package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * One day row of a week schedule: the day's name, then a 24-hour bar with a mark at every hour.
 */
public class TimeLine extends AbsoluteLayout {
	
	private TextView m_iDayView = null;
	
	public TimeLine(Context context) {
		super(context);
	}
	
	/**
	 * Builds the row from the layout params, which must be set before: the name takes a fifth of
	 * the width, the bar the rest.
	 */
	public void SetupUI() {
		int iViewWidth = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;
		int iDayWidth = iViewWidth / 5;
		
		m_iDayView = new TextView(this.getContext());
		m_iDayView.setLayoutParams(new LayoutParams(iDayWidth, iViewHeight, 0, 0));
		m_iDayView.setGravity(Gravity.CENTER);
		m_iDayView.setTextColor(Color.WHITE);
		m_iDayView.setTextSize(FontSizeDefine.CFG_TEXT_SIZE);
		this.addView(m_iDayView);
		
		View iBar = new View(this.getContext()) {
			private Paint m_iPaint = new Paint();
			
			@Override
			protected void onDraw(Canvas canvas) {
				int iWidth = getWidth();
				int iHeight = getHeight();
				m_iPaint.setColor(Color.DKGRAY);
				canvas.drawRect(0, iHeight / 4, iWidth, iHeight * 3 / 4, m_iPaint);
				m_iPaint.setColor(Color.LTGRAY);
				for (int i = 0; i <= 24; i++) {
					float fX = (float) (iWidth - 1) * i / 24;
					canvas.drawLine(fX, (i % 6 == 0) ? 0 : iHeight / 4, fX, iHeight * 3 / 4, m_iPaint);
				}
			}
		};
		iBar.setLayoutParams(new LayoutParams(iViewWidth - iDayWidth, iViewHeight, iDayWidth, 0));
		this.addView(iBar);
	}
	
	public void setDayText(String strText) {
		m_iDayView.setText(strText);
	}
}
