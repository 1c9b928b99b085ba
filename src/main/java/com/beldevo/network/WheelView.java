package com.beldevo.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker wheel: a column of items with the current one in a band in the middle. Dragging
 * moves the items under the band (the current item follows as it passes), a fling keeps them
 * turning, and on release the nearest item settles in the band. A cyclic wheel runs from its
 * last item on to its first. Listeners hear of every change of the current item, from a drag or
 * from setCurrentItem/setAdapter.
 */
public class WheelView extends View {
	
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}
	
	// how long an item takes to settle into the band, in ms per pixel
	private static final int SETTLE_DURATION = 3;
	
	private ArrayWheelAdapter<?> m_iAdapter = null;
	private int m_iCurrentItem = 0;
	private int m_iVisibleItems = 5;
	private boolean m_bCyclic = false;
	private ArrayList<OnWheelChangedListener> m_iChangingListeners = new ArrayList<OnWheelChangedListener>();
	
	private Paint m_iTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint m_iPaint = new Paint();
	private int m_iItemHeight = 0;
	
	// how far the items are drawn below their places, less than an item height
	private int m_iScrollOffset = 0;
	private float m_fLastY = 0;
	private VelocityTracker m_iVelocityTracker = null;
	private Scroller m_iScroller = null;
	private int m_iLastScrollY = 0;
	
	public WheelView(Context context) {
		super(context);
		m_iTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		m_iTextPaint.setTextAlign(Paint.Align.CENTER);
		m_iItemHeight = (int) (m_iTextPaint.getTextSize() * 2);
		m_iScroller = new Scroller(context);
	}
	
	public void setAdapter(ArrayWheelAdapter<?> iAdapter) {
		m_iAdapter = iAdapter;
		// a shorter list (31 days to 28) moves the current item onto its last item
		int iCount = iAdapter.getItemsCount();
		if (iCount > 0 && m_iCurrentItem >= iCount) {
			ChangeCurrentItem(iCount - 1);
		}
		invalidate();
	}
	
	public void setVisibleItems(int iCount) {
		m_iVisibleItems = iCount;
		requestLayout();
	}
	
	public void setCyclic(boolean bCyclic) {
		m_bCyclic = bCyclic;
		invalidate();
	}
	
	public void addChangingListener(OnWheelChangedListener iListener) {
		m_iChangingListeners.add(iListener);
	}
	
	public int getCurrentItem() {
		return m_iCurrentItem;
	}
	
	/**
	 * Outside the items a cyclic wheel counts round; any other wheel ignores the index.
	 */
	public void setCurrentItem(int index) {
		if (m_iAdapter == null || m_iAdapter.getItemsCount() == 0) {
			return;
		}
		int iCount = m_iAdapter.getItemsCount();
		if (index < 0 || index >= iCount) {
			if (!m_bCyclic) {
				return;
			}
			index = ((index % iCount) + iCount) % iCount;
		}
		m_iScrollOffset = 0;
		ChangeCurrentItem(index);
		invalidate();
	}
	
	private void ChangeCurrentItem(int index) {
		if (index != m_iCurrentItem) {
			int iOldItem = m_iCurrentItem;
			m_iCurrentItem = index;
			for (int i = 0; i < m_iChangingListeners.size(); i++) {
				m_iChangingListeners.get(i).onChanged(this, iOldItem, index);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iWidth = MeasureSpec.getSize(widthMeasureSpec);
		int iHeight = resolveSize(m_iItemHeight * m_iVisibleItems, heightMeasureSpec);
		setMeasuredDimension(iWidth, iHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int iWidth = getWidth();
		int iHeight = getHeight();
		m_iPaint.setColor(0xFFE8E8E8);
		canvas.drawRect(0, 0, iWidth, iHeight, m_iPaint);
		int iBandTop = (iHeight - m_iItemHeight) / 2;
		m_iPaint.setColor(0x7090B0E0);
		canvas.drawRect(0, iBandTop, iWidth, iBandTop + m_iItemHeight, m_iPaint);
		if (m_iAdapter == null || m_iAdapter.getItemsCount() == 0) {
			return;
		}
		
		int iCount = m_iAdapter.getItemsCount();
		int iHalf = m_iVisibleItems / 2 + 1;
		float fTextY = iBandTop + (m_iItemHeight - m_iTextPaint.ascent() - m_iTextPaint.descent()) / 2;
		for (int i = -iHalf; i <= iHalf; i++) {
			int index = m_iCurrentItem + i;
			if (m_bCyclic) {
				index = ((index % iCount) + iCount) % iCount;
			} else if (index < 0 || index >= iCount) {
				continue;
			}
			m_iTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(m_iAdapter.getItem(index), iWidth / 2, fTextY + i * m_iItemHeight + m_iScrollOffset, m_iTextPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_iAdapter == null) {
			return true;
		}
		if (m_iVelocityTracker == null) {
			m_iVelocityTracker = VelocityTracker.obtain();
		}
		m_iVelocityTracker.addMovement(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_iScroller.forceFinished(true);
			m_fLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int iDelta = (int) (event.getY() - m_fLastY);
			if (iDelta != 0) {
				m_fLastY += iDelta;
				DoScroll(iDelta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_iVelocityTracker.computeCurrentVelocity(1000);
			int iVelocityY = (int) m_iVelocityTracker.getYVelocity();
			m_iVelocityTracker.recycle();
			m_iVelocityTracker = null;
			m_iLastScrollY = 0;
			m_iScroller.fling(0, 0, 0, iVelocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
			if (m_iScroller.isFinished()) {
				Settle();
			}
			invalidate();
			break;
		}
		return true;
	}
	
	/**
	 * Moves the items iDelta pixels down (up when negative); every item height passed makes the
	 * item above (below) current. A wheel that is not cyclic stops at its ends.
	 */
	private void DoScroll(int iDelta) {
		m_iScrollOffset += iDelta;
		int iItems = m_iScrollOffset / m_iItemHeight;
		int index = m_iCurrentItem - iItems;
		int iCount = m_iAdapter.getItemsCount();
		m_iScrollOffset -= iItems * m_iItemHeight;
		if (m_bCyclic && iCount > 0) {
			index = ((index % iCount) + iCount) % iCount;
		} else if (index < 0 || (index == 0 && m_iScrollOffset > 0)) {
			index = 0;
			m_iScrollOffset = 0;
		} else if (index >= iCount || (index == iCount - 1 && m_iScrollOffset < 0)) {
			index = Math.max(iCount - 1, 0);
			m_iScrollOffset = 0;
		}
		ChangeCurrentItem(index);
		invalidate();
	}
	
	/**
	 * Brings the nearest item into the band.
	 */
	private void Settle() {
		int iDelta = -m_iScrollOffset;
		if (m_iScrollOffset > m_iItemHeight / 2) {
			iDelta = m_iItemHeight - m_iScrollOffset;
		} else if (m_iScrollOffset < -m_iItemHeight / 2) {
			iDelta = -m_iItemHeight - m_iScrollOffset;
		}
		if (iDelta != 0) {
			m_iLastScrollY = 0;
			m_iScroller.startScroll(0, 0, 0, iDelta, Math.abs(iDelta) * SETTLE_DURATION);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		if (m_iScroller.computeScrollOffset()) {
			int iY = m_iScroller.getCurrY();
			int iDelta = iY - m_iLastScrollY;
			m_iLastScrollY = iY;
			if (iDelta != 0) {
				DoScroll(iDelta);
			}
			if (m_iScroller.isFinished() && m_iScrollOffset != 0) {
				Settle();
			}
			postInvalidate();
		}
	}
}
