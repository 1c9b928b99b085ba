package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch area laid over schedule bars: a drag marks the rectangle between where it started and
 * where the finger is, kept inside the x and y ranges given.
 */
public class ChooseTimePeriodView extends View {
	
	private int m_iMinX = 0;
	private int m_iMaxX = 0;
	private int m_iMinY = 0;
	private int m_iMaxY = 0;
	private float m_fStartX = 0;
	private float m_fStartY = 0;
	private float m_fEndX = 0;
	private float m_fEndY = 0;
	private Paint m_iPaint = new Paint();
	
	public ChooseTimePeriodView(Context context, int iMinX, int iMaxX, int iMinY, int iMaxY) {
		super(context);
		m_iMinX = iMinX;
		m_iMaxX = iMaxX;
		m_iMinY = iMinY;
		m_iMaxY = iMaxY;
		m_iPaint.setColor(0x6000A0FF);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fX = Math.max(m_iMinX, Math.min(event.getX(), m_iMaxX));
		float fY = Math.max(m_iMinY, Math.min(event.getY(), m_iMaxY));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_fStartX = fX;
			m_fStartY = fY;
		}
		m_fEndX = fX;
		m_fEndY = fY;
		invalidate();
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(Math.min(m_fStartX, m_fEndX), Math.min(m_fStartY, m_fEndY),
				Math.max(m_fStartX, m_fEndX), Math.max(m_fStartY, m_fEndY), m_iPaint);
	}
}
