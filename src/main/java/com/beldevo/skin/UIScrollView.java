/*
 * A grid with frozen headers: a fixed top-left corner, a column header strip across the top, a row
 * header strip down the left, and a content area in the rest. Call SetupLayout after the layout
 * params are set and before any Add method. onInterceptTouchEvent records where a touch starts and
 * takes the gesture once the finger moves more than 10 px. onTouchEvent then locks the drag to one
 * axis and scrolls that header strip and the content together. On release it commits a clamped
 * offset into m_iMoveX or m_iMoveY, which later drags build on.
 */
package com.beldevo.skin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class UIScrollView extends AbsoluteLayout{
	/**
	 * Axis locks for one drag; m_iScrollIndex holds -1 while no axis has been chosen.
	 */
	private static final int SCROLL_HORIZONTAL = 0x1001;
	private static final int SCROLL_VERTICAL = 0x1002;
	
	private Context m_Context = null;
	private AbsoluteLayout m_iScrollLayout = null;
	private AbsoluteLayout m_iFixedLayout = null;		
	private AbsoluteLayout m_iColLayout = null;
	private AbsoluteLayout m_iRowLayout = null;
	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	/**
	 * Content extents; AddColView and AddRowView overwrite these with the far edge of the last
	 * child added, so headers should be added in order of position.
	 */
	private int m_iTotalColWidth = 0;
	private int m_iTotalRowHeight = 0;
	private int m_iBufferLength = 0;//拖动时允许超出内容末端的距离
	private int m_iStartX = 0;
	private int m_iStartY = 0;
	/**
	 * Offsets committed by earlier drags; each new drag's delta is added to them.
	 */
	private int m_iMoveX = 0;
	private int m_iMoveY = 0;
	private int m_iScrollIndex = -1;
	
	public UIScrollView(Context context) {
		super(context);
		m_Context = context;
	}
	
	/**
	 * iRowWidth：行标题区域宽度
	 * iColHeight：列标题区域高度
	 * */
	public void SetupLayout(int iRowWidth, int iColHeight){
		m_iViewWidth = this.getLayoutParams().width;
		m_iViewHeight = this.getLayoutParams().height;
		
		//左上方固定部分
		m_iFixedLayout = new AbsoluteLayout(m_Context);
		m_iFixedLayout.setLayoutParams(new LayoutParams(iRowWidth, iColHeight, 0, 0));
		this.addView(m_iFixedLayout);
		
		//列
		m_iColLayout = new AbsoluteLayout(m_Context);
		// For an 800 px wide view with a 100 px row header, the column strip is 700 px wide and
		// starts at x = 100.
		m_iColLayout.setLayoutParams(new LayoutParams(m_iViewWidth - iRowWidth, iColHeight, iRowWidth, 0));
		this.addView(m_iColLayout);
		
		//行
		m_iRowLayout = new AbsoluteLayout(m_Context);
		m_iRowLayout.setLayoutParams(new LayoutParams(iRowWidth, m_iViewHeight - iColHeight, 0, iColHeight));
		this.addView(m_iRowLayout);
		
		//内容
		m_iScrollLayout = new AbsoluteLayout(m_Context);
		m_iScrollLayout.setLayoutParams(new LayoutParams(m_iViewWidth - iRowWidth, m_iViewHeight - iColHeight, iRowWidth, iColHeight));
		this.addView(m_iScrollLayout);
	}
	
	public void AddFixedView(View child){
		m_iFixedLayout.addView(child);
	}
	
	public void AddColView(View child){
		m_iColLayout.addView(child);
		LayoutParams params = (LayoutParams)child.getLayoutParams();
		// A child at x = 300 that is 100 wide sets the total to 400, even if an earlier child
		// reached further.
		m_iTotalColWidth = params.x + params.width;
	}
	
	public void AddRowView(View child){
		m_iRowLayout.addView(child);
		LayoutParams params = (LayoutParams)child.getLayoutParams();
		m_iTotalRowHeight = params.y + params.height;
	}
	
	public void AddContentView(View child){
		m_iScrollLayout.addView(child);
	}
	
	public ViewGroup GetFixedGroup(){
		return (ViewGroup)m_iFixedLayout;
	}
	
	public ViewGroup GetColGroup(){
		return (ViewGroup)m_iColLayout;
	}
	
	public ViewGroup GetRowGroup(){
		return (ViewGroup)m_iRowLayout;
	}
	
	public ViewGroup GetContentGroup(){
		return (ViewGroup)m_iScrollLayout;
	}
	
	public void SetViewSize(int iWidth, int iHeight){
		// A non-zero width here skips the estimate made on the first touch.
		m_iTotalColWidth = iWidth;
		m_iTotalRowHeight = iHeight;
	}
	
	public void SetBufferLength(int iBufferLength){
		m_iBufferLength = iBufferLength;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Estimates the extents on the first touch by assuming every header cell matches the
		// corner size: 12 column children with a 100 px corner give 1200.
		if(m_iTotalColWidth == 0){//没有设置大小，需要自己算
			//每个都一样大
			m_iTotalColWidth = m_iColLayout.getChildCount() * m_iFixedLayout.getLayoutParams().width;
			m_iTotalRowHeight = m_iRowLayout.getChildCount() * m_iFixedLayout.getLayoutParams().height;
			
			//行区域高度大于记录总高度时，缩小到记录总高度
			if(m_iRowLayout.getLayoutParams().height > m_iTotalRowHeight){
				m_iRowLayout.setLayoutParams(new LayoutParams(m_iFixedLayout.getLayoutParams().width, m_iTotalRowHeight, 0, m_iFixedLayout.getLayoutParams().height));
			}
		}
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			m_iStartX = (int)event.getX();//触摸坐标的处理
			m_iStartY = (int)event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = m_iStartX - (int)event.getX();
			int y = m_iStartY - (int)event.getY();
			// Returning true takes the events away from the children; movements of 10 px or less
			// leave taps to them.
			if(Math.abs(x) > 10 || Math.abs(y) > 10){
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			int x = m_iStartX - (int)event.getX();
			int y = m_iStartY - (int)event.getY();
			if(Math.abs(x) > 10 || Math.abs(y) > 10){
				// The axis is fixed once per drag, by the larger movement: dx = 30 and dy = 12
				// chooses horizontal.
				if(m_iScrollIndex == -1){
					if(Math.abs(x) > Math.abs(y)){//水平滚动
						m_iScrollIndex = SCROLL_HORIZONTAL;
					}else{//垂直滚动
						m_iScrollIndex = SCROLL_VERTICAL;
					}
				}
				if(m_iScrollIndex == SCROLL_HORIZONTAL){
					// The drag delta plus the committed offset gives the absolute scroll position.
					ScrollColView(x + m_iMoveX);
				}else if(m_iScrollIndex == SCROLL_VERTICAL){
					ScrollRowView(y + m_iMoveY);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		    if(m_iScrollIndex == SCROLL_HORIZONTAL){
		    	// Commits the final position, clamped between 0 and the content width minus the
		    	// strip width.
		    	m_iMoveX = m_iStartX - (int)event.getX() + m_iMoveX;
				if(m_iMoveX > m_iTotalColWidth - m_iColLayout.getLayoutParams().width){
					m_iMoveX = m_iTotalColWidth - m_iColLayout.getLayoutParams().width;
				}
				if(m_iMoveX < 0){
					m_iMoveX = 0;
				}
			}else if(m_iScrollIndex == SCROLL_VERTICAL){
				m_iMoveY = m_iStartY - (int)event.getY() + m_iMoveY;
				if(m_iMoveY > m_iTotalRowHeight - m_iRowLayout.getLayoutParams().height){
					m_iMoveY = m_iTotalRowHeight - m_iRowLayout.getLayoutParams().height;
				}else if(m_iMoveY < 0){
					m_iMoveY = 0;
				}
			}
			// Resets only after a real drag, so a plain tap does not clear the start point.
			if(m_iScrollIndex == SCROLL_HORIZONTAL || m_iScrollIndex == SCROLL_VERTICAL){
				ActionUP();
				m_iScrollIndex = -1;
				m_iStartX = 0;
				m_iStartY = 0;
			}
			break;
		}
		return true;
	}
	
	/**
	 * 滚动列视图
	 * @param : int x
	 * */
	private void ScrollColView(int x){
		// The buffer lets a drag run past the end by m_iBufferLength; ActionUP later snaps back to
		// the clamped offset. Negative targets are ignored, so the view stays where it was rather
		// than moving before the start.
		int remain = m_iTotalColWidth - m_iColLayout.getLayoutParams().width;
		if(x > remain + m_iBufferLength){//限制最大滚动距离
			x = remain + m_iBufferLength;
		}
		if(x >= 0){
			m_iColLayout.scrollTo(x, 0);
			// The content uses the same x and the committed y, so it stays aligned with both
			// header strips.
			m_iScrollLayout.scrollTo(x, m_iMoveY);
		}
	}
	
	/**
	 * 滚动行视图
	 * @param : int y
	 * */
	private void ScrollRowView(int y){
		LayoutParams layoutParams = (LayoutParams)m_iRowLayout.getLayoutParams();
		int remain = m_iTotalRowHeight - m_iRowLayout.getLayoutParams().height;
		if(y > remain + m_iBufferLength){
			y = remain + m_iBufferLength;
		}
		if(y >= 0){
			// The row strip scrolls only vertically, while the content keeps the committed x.
			m_iRowLayout.scrollTo(0, y);
			m_iScrollLayout.scrollTo(m_iMoveX, y);
		}
	}
	
	/**
	 * 当用户松开时当滚动停止时
	 * */
	private void ActionUP(){
		// Moves the strip and the content to the committed offsets, removing any buffer overshoot
		// left from the drag.
		if(m_iScrollIndex == SCROLL_HORIZONTAL){
			m_iColLayout.scrollTo(m_iMoveX, 0);
			m_iScrollLayout.scrollTo(m_iMoveX, m_iMoveY);
		}else if(m_iScrollIndex == SCROLL_VERTICAL){
			m_iRowLayout.scrollTo(0, m_iMoveY);
			m_iScrollLayout.scrollTo(m_iMoveX, m_iMoveY);
		}
	}
}
