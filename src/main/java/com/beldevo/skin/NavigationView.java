package com.beldevo.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one of several pages at a time, with arrows at the sides to move to the previous and the
 * next page and "i/N" at the bottom.
 */
public class NavigationView extends AbsoluteLayout {
	
	private AbsoluteLayout[] m_iPages = null;
	private int m_iCurPage = 0;
	private ImageView m_iLeftView = null;
	private ImageView m_iRightView = null;
	private TextView m_iPageView = null;
	
	public NavigationView(Context context) {
		super(context);
	}
	
	/**
	 * Adds the pages (each as large as this view, whose layout params must be set) and shows the
	 * first.
	 */
	public void SetupLayout(AbsoluteLayout[] iPages) {
		int iViewWidth = this.getLayoutParams().width;
		int iViewHeight = this.getLayoutParams().height;
		m_iPages = iPages;
		for (int i = 0; i < iPages.length; i++) {
			this.addView(iPages[i]);
		}
		
		// Arrows a tenth of the width wide, twice as high, centred on the side edges.
		int iArrowWidth = iViewWidth / 10;
		int iArrowHeight = iArrowWidth * 2;
		m_iLeftView = AddArrow(true, iArrowWidth, iArrowHeight, 0, (iViewHeight - iArrowHeight) / 2);
		m_iRightView = AddArrow(false, iArrowWidth, iArrowHeight, iViewWidth - iArrowWidth, (iViewHeight - iArrowHeight) / 2);
		
		int iTextHeight = iViewHeight / 10;
		m_iPageView = new TextView(this.getContext());
		m_iPageView.setLayoutParams(new LayoutParams(iViewWidth, iTextHeight, 0, iViewHeight - iTextHeight));
		m_iPageView.setGravity(Gravity.CENTER);
		m_iPageView.setTextColor(Color.WHITE);
		this.addView(m_iPageView);
		
		ShowPage(0);
	}
	
	private ImageView AddArrow(final boolean bLeft, int iWidth, int iHeight, int iLeft, int iTop) {
		Path iPath = new Path();
		if (bLeft) {
			iPath.moveTo(8, 0);
			iPath.lineTo(0, 8);
			iPath.lineTo(8, 16);
		} else {
			iPath.moveTo(0, 0);
			iPath.lineTo(8, 8);
			iPath.lineTo(0, 16);
		}
		iPath.close();
		ShapeDrawable iArrow = new ShapeDrawable(new PathShape(iPath, 8, 16));
		iArrow.getPaint().setColor(Color.LTGRAY);
		iArrow.getPaint().setStyle(Paint.Style.FILL);
		
		ImageView iView = new ImageView(this.getContext());
		iView.setLayoutParams(new LayoutParams(iWidth, iHeight, iLeft, iTop));
		iView.setImageDrawable(iArrow);
		iView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPage(m_iCurPage + (bLeft ? -1 : 1));
			}
		});
		this.addView(iView);
		return iView;
	}
	
	private void ShowPage(int iPage) {
		if (iPage < 0 || iPage >= m_iPages.length) {
			return;
		}
		m_iCurPage = iPage;
		for (int i = 0; i < m_iPages.length; i++) {
			m_iPages[i].setVisibility(i == iPage ? View.VISIBLE : View.GONE);
		}
		m_iLeftView.setVisibility(iPage > 0 ? View.VISIBLE : View.INVISIBLE);
		m_iRightView.setVisibility(iPage < m_iPages.length - 1 ? View.VISIBLE : View.INVISIBLE);
		m_iPageView.setText((iPage + 1) + "/" + m_iPages.length);
	}
}
