/*
 * Shows a 24-hour timeline: an hour scale, a strip of coloured recording intervals, and a movable
 * arrow that the user drags to pick a second of the day. SetupLayout needs layout params already
 * set; it builds every child view and sets the pixel width used by all time conversions. setData
 * converts an interval from seconds to pixels and files it in one of five colour lists.
 * TimeLineView paints those lists in a fixed order. Dragging on the strip moves the arrow, and
 * lifting the finger reports the chosen second through GpsTimeTouched.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.beltalia.network.R;

import java.util.ArrayList;

public class GpsSearchView extends AbsoluteLayout {
	/**
	 * 定义一个监听，当Gps时间被触摸的时候调用它
	 */
	public interface GpsTimeTouched {
		/**
		 * Receives a second of the day from 0 to 86399.
		 */
		void OnGpsTimeTouched(int iTime);
	}

	/**
	 * 通过使用ImageView封装以一个Bitmap，然后就可以使用它的onDraw方法之后再drawBitmap
	 * 
	 */
	class MoveImageView extends ImageView {
		/**
		 * Must be set before autoMouse, which reads its width.
		 */
		private Bitmap iBitmap;
		private float iLeft = 0;

		public MoveImageView(Context context) {
			super(context);
		}

		public void setBitmap(Bitmap bmp) {
			iBitmap = bmp;
		}

		public void autoMouse(float x) {
			// A position is accepted only when the whole bitmap still fits: x above 0 and at most
			// the view width minus the bitmap width. Otherwise the arrow stays where it was but is
			// still redrawn.
			if (x <= (getLayoutParams().width - iBitmap.getWidth()) && x > 0) {
				iLeft = x;
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (iBitmap != null)
				canvas.drawBitmap(iBitmap, iLeft, 0, null);
		}
	}

	/**
	 * 时间轴视图：绘制各颜色的录像时间段，并处理触摸事件
	 * 
	 */
	class TimeLineView extends View {
		public TimeLineView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touch events are always consumed, so the strip keeps receiving MOVE and UP events
			// after DOWN.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 移动Gps位置，更改时间界面
				m_pTimeArrow.autoMouse(event.getX());
				break;
			case MotionEvent.ACTION_UP:
				if (iGpsTimeTouched != null)
					iGpsTimeTouched.OnGpsTimeTouched(HourToMills(event.getX() + 0.5f + (iParentLeft / 2)));
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Colours are painted in a fixed order, so a red interval covers an overlapping grey,
			// green, blue or yellow one. Each colour is taken from the list an interval sits in,
			// not from its iColor.
			iPaint.setColor(Color.DKGRAY);
			for (int i = 0; i < iDKGrayContent.size(); i++) {
				GpsRecTime rec = iDKGrayContent.get(i);
				canvas.drawRect(rec.iStartTime, 0, rec.iEndTime, iHeight, iPaint);
			}

			iPaint.setColor(Color.GREEN);
			for (int i = 0; i < iGreenContent.size(); i++) {
				GpsRecTime rec = iGreenContent.get(i);
				canvas.drawRect(rec.iStartTime, 0, rec.iEndTime, iHeight, iPaint);
			}

			iPaint.setColor(Color.BLUE);
			for (int i = 0; i < iBlueContent.size(); i++) {
				GpsRecTime rec = iBlueContent.get(i);
				canvas.drawRect(rec.iStartTime, 0, rec.iEndTime, iHeight, iPaint);
			}

			iPaint.setColor(Color.YELLOW);
			for (int i = 0; i < iYellowContent.size(); i++) {
				GpsRecTime rec = iYellowContent.get(i);
				canvas.drawRect(rec.iStartTime, 0, rec.iEndTime, iHeight, iPaint);
			}

			iPaint.setColor(Color.RED);
			for (int i = 0; i < iRedContent.size(); i++) {
				GpsRecTime rec = iRedContent.get(i);
				canvas.drawRect(rec.iStartTime, 0, rec.iEndTime, iHeight, iPaint);
			}
		}
	}

	MoveImageView m_pTimeArrow;
	TimeLineView m_pTimeLineView;

	// 记录了一个GpsRec开始时间和结束时间
	private ArrayList<GpsRecTime> iDKGrayContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iGreenContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iBlueContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iYellowContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iRedContent = new ArrayList<GpsRecTime>();

	class GpsRecTime {
		public float iStartTime;
		public float iEndTime;
		/**
		 * Stored by setData but not read when drawing.
		 */
		public int iColor;
	}

	private Paint iPaint;
	private int iWidth;
	private int iHeight;
	/**
	 * Horizontal offset set by SetLeft and used only to adjust the time reported on touch release.
	 */
	private int iParentLeft;

	private GpsTimeTouched iGpsTimeTouched;

	public GpsSearchView(Context context) {
		super(context);

		iPaint = new Paint();
		iPaint.setAntiAlias(true);
		iPaint.setStyle(Paint.Style.FILL);
		iPaint.setColor(Color.BLACK);
	}

	public void SetLeft(int iLeft) {
		iParentLeft = iLeft;
	}

	public void SetupLayout() {
		// iWidth becomes the pixel length of a full day, used by both conversions.
		iWidth = getLayoutParams().width;
		iHeight = getLayoutParams().height;

		// Sizes scale from a 240x320 reference screen; a screen 640 pixels high gives a scale bar
		// 40 pixels high.
		int iTimeHeight = (20 * GlobalUnit.m_iScreenHeight) / 320;
		int iTimeLeftMargin = (10 * GlobalUnit.m_iScreenWidth) / 240;
		int iTimeWidth = iWidth;
		int iTimeLineWidth = iWidth / 24;
		int iTimeArrowHeight = (100 * GlobalUnit.m_iScreenHeight) / 320;
		int iTimeArrowWidth = iTimeWidth;
		int iTopPosition = (40 * GlobalUnit.m_iScreenHeight) / 320;

		// 时间刻度条
		AbsoluteLayout tempLayout = new AbsoluteLayout(getContext());
		tempLayout.setLayoutParams(new LayoutParams(iWidth, iTimeHeight, 0, iTopPosition));
		tempLayout.setBackgroundColor(Color.GRAY);
		addView(tempLayout);
		// Draws 25 tick marks, one per hour boundary and each width/24 apart, so the last one sits
		// at the right edge.
		for (int i = 0; i <= 24; i++) {
			GlobalUnit.getTextView(getContext(), 0, "|", Color.WHITE, GlobalUnit.m_NomalTextSize,
					Gravity.LEFT | Gravity.CENTER_VERTICAL, null, tempLayout,
					new AbsoluteLayout.LayoutParams(iTimeLineWidth, iTimeHeight / 2, i * iTimeLineWidth, 0));
			if ((i % 4) == 0)// 让数字只是16:00:00这么几个整数
			{
				// The "24" label is placed at 23 1/3 columns instead of 24 so its double-width box
				// does not start at the right edge.
				if (i == 24) {
					GlobalUnit.getTextView(getContext(), 0, i + "", Color.WHITE, GlobalUnit.m_SmallTextSize,
							Gravity.CENTER_VERTICAL, null, tempLayout, new AbsoluteLayout.LayoutParams(iTimeLineWidth * 2,
									iTimeHeight / 2, iTimeLineWidth * 23 + iTimeLineWidth / 3, iTimeHeight / 2));
				} else {
					GlobalUnit.getTextView(getContext(), 0, i + "", Color.WHITE, GlobalUnit.m_SmallTextSize,
							Gravity.CENTER_VERTICAL, null, tempLayout, new AbsoluteLayout.LayoutParams(iTimeLineWidth * 2,
									iTimeHeight / 2, i * iTimeLineWidth, iTimeHeight / 2));
				}
			}
		}

		iTopPosition += (iTimeHeight + (GlobalUnit.m_iScreenHeight * 2) / 320);

		m_pTimeLineView = new TimeLineView(getContext());
		m_pTimeLineView
				.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth, iTimeArrowHeight, 0, iTopPosition));
		m_pTimeLineView.setBackgroundColor(Color.DKGRAY);
		addView(m_pTimeLineView);

		// Four black 2-pixel lines divide the strip into quarters of its height.
		for (int i = 0; i < 4; i++) {
			ImageView hol_img = new ImageView(getContext());
			hol_img.setBackgroundColor(Color.BLACK);
			hol_img.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth, 2, 0, iTopPosition + i
					* iTimeArrowHeight / 4));
			addView(hol_img);
		}

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.timearrow);

		Matrix matrix = new Matrix();
		// The arrow bitmap is stretched vertically to the strip height and keeps its own width.
		float scaleY = (float) iTimeArrowHeight / bmp.getHeight();
		matrix.setScale(1, scaleY);
		Bitmap scaleBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		m_pTimeArrow = new MoveImageView(getContext());
		m_pTimeArrow.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeArrowWidth, iTimeArrowHeight, 0, iTopPosition));
		m_pTimeArrow.setBitmap(scaleBitmap);
		addView(m_pTimeArrow);
	}

	/**
	 * *
	 * 
	 * @param startTime
	 *            开始时间和结束时间，一天内的秒数（0~86400）
	 * @param endTime
	 * @param color
	 */
	public void setData(int startTime, int endTime, int color) {
		// Sizes are read from the layout params when SetupLayout has not run yet. Pixel positions
		// are fixed when each interval is added, so a later width change does not move intervals
		// already stored.
		if (iWidth == 0)
			iWidth = getLayoutParams().width;

		if (iHeight == 0)
			iHeight = getLayoutParams().height;

		GpsRecTime tempTime = new GpsRecTime();
		tempTime.iStartTime = MillsToHour(startTime);
		tempTime.iEndTime = MillsToHour(endTime);
		tempTime.iColor = color;

		// Colours other than the five listed are silently dropped.
		switch (color) {
		case Color.DKGRAY:
			iDKGrayContent.add(tempTime);
			break;
		case Color.GREEN:
			iGreenContent.add(tempTime);
			break;
		case Color.BLUE:
			iBlueContent.add(tempTime);
			break;
		case Color.YELLOW:
			iYellowContent.add(tempTime);
			break;
		case Color.RED:
			iRedContent.add(tempTime);
			break;
		}
	}

	public void clearData() {
		if (iDKGrayContent != null)
			iDKGrayContent.clear();
		if (iBlueContent != null)
			iBlueContent.clear();
		if (iYellowContent != null)
			iYellowContent.clear();
		if (iRedContent != null)
			iRedContent.clear();
		if (iGreenContent != null)
			iGreenContent.clear();
	}

	public void setPosition(int value) {
		// Requires SetupLayout, which creates the arrow.
		m_pTimeArrow.autoMouse(MillsToHour(value));
	}

	// 一天内的秒数转化为View所占的像素长度
	private float MillsToHour(int value) {
		// Example: width 480 and 43200 s (noon) gives 480*43200/86400 = 240 px. The product is
		// computed in int before the float division.
		return (float) (iWidth * value) / (24 * 60 * 60);
	}

	// view所占的像素长度转化为一天内的秒数
	private int HourToMills(float value) {
		if (value < 0)
			value = 0;

		if (value > iWidth)
			value = iWidth;

		int tmp = (int) (24 * 60 * 60 * value / iWidth);

		// The right edge would map to 86400, one past the day, so it is reduced to 86399. With
		// width 480, x = 240 gives 43200.
		if (value == iWidth)
			tmp--;
		return tmp;
	}

	public void setGpsTimeTouched(GpsTimeTouched l) {
		iGpsTimeTouched = l;
	}
}
