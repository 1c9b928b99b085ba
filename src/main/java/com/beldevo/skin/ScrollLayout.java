package com.beldevo.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: its children lie side by side, each as large as the layout, and a swipe
 * moves to the next or previous one. setToScreen jumps without telling the interface;
 * snapToScreen and swipes scroll there and then tell it.
 */
public class ScrollLayout extends ViewGroup {
	
	// a fling faster than this many pixels per second turns the page
	private static final int SNAP_VELOCITY = 600;
	
	private Scroller m_iScroller = null;
	private VelocityTracker m_iVelocityTracker = null;
	private int m_iCurScreen = 0;
	private int m_iTouchSlop = 0;
	private float m_fLastMotionX = 0;
	private boolean m_bDragging = false;
	private ScrollLayoutInterface m_iInterface = null;
	
	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_iScroller = new Scroller(context);
		m_iTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public void setScrollLayoutInterface(ScrollLayoutInterface iInterface) {
		m_iInterface = iInterface;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int iWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int iHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(iWidthSpec, iHeightSpec);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int iWidth = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View iChild = getChildAt(i);
			iChild.layout(i * iWidth, 0, (i + 1) * iWidth, b - t);
		}
		// a new size moves the current screen to its new place
		if (changed && m_iScroller.isFinished()) {
			scrollTo(m_iCurScreen * iWidth, 0);
		}
	}
	
	/**
	 * Jumps to a screen (clamped to the children) without scrolling or calling back.
	 */
	public void setToScreen(int whichScreen) {
		m_iCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		m_iScroller.forceFinished(true);
		scrollTo(m_iCurScreen * getWidth(), 0);
	}
	
	/**
	 * Scrolls to a screen (clamped to the children) and tells the interface.
	 */
	public void snapToScreen(int whichScreen) {
		m_iCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int iDelta = m_iCurScreen * getWidth() - getScrollX();
		m_iScroller.startScroll(getScrollX(), 0, iDelta, 0, Math.min(Math.abs(iDelta), 500));
		invalidate();
		if (m_iInterface != null) {
			m_iInterface.ScrollToScreen(m_iCurScreen);
		}
	}
	
	@Override
	public void computeScroll() {
		if (m_iScroller.computeScrollOffset()) {
			scrollTo(m_iScroller.getCurrX(), m_iScroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_fLastMotionX = ev.getX();
			m_bDragging = !m_iScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - m_fLastMotionX) > m_iTouchSlop) {
				m_bDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			break;
		}
		return m_bDragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_iVelocityTracker == null) {
			m_iVelocityTracker = VelocityTracker.obtain();
		}
		m_iVelocityTracker.addMovement(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!m_iScroller.isFinished()) {
				m_iScroller.abortAnimation();
			}
			m_fLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int iDeltaX = (int) (m_fLastMotionX - event.getX());
			m_fLastMotionX = event.getX();
			scrollBy(iDeltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_iVelocityTracker.computeCurrentVelocity(1000);
			int iVelocityX = (int) m_iVelocityTracker.getXVelocity();
			if (iVelocityX > SNAP_VELOCITY && m_iCurScreen > 0) {
				snapToScreen(m_iCurScreen - 1);
			} else if (iVelocityX < -SNAP_VELOCITY && m_iCurScreen < getChildCount() - 1) {
				snapToScreen(m_iCurScreen + 1);
			} else {
				// the screen whose left half the view's left edge has reached
				int iWidth = getWidth();
				snapToScreen(iWidth > 0 ? (getScrollX() + iWidth / 2) / iWidth : m_iCurScreen);
			}
			m_iVelocityTracker.recycle();
			m_iVelocityTracker = null;
			m_bDragging = false;
			break;
		}
		return true;
	}
}
