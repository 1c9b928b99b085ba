/*
 * Shows a 24-hour recording timeline. A gray hour ruler sits on top. Below it a dark strip is
 * split into one row per channel, with recorded spans drawn as blue rectangles and a draggable
 * time arrow over them. SetupLayout must run after layout params are set and before setData,
 * because setData redraws the strip view that SetupLayout creates. Seconds of the day are scaled
 * to x pixels on the way in, and a released touch is scaled back to seconds for the GpsTimeTouched
 * listener. m_DeviceItem, looked up from global state at construction, supplies the channel count
 * that every row height is divided by.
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

public class LivePlaybackView extends AbsoluteLayout{
    private int m_iWidth, m_iHeight;
    /**
     * Despite the field names, entries hold pixel x positions, not times, because setData converts
     * both ends through MillsToHour before storing them.
     */
    class LiveRecTime{
    	float iStartTime;
    	float iEndTime;
    	int channel;
    }
    private ArrayList<LiveRecTime>					iDataContent	= new ArrayList<LiveRecTime>();
    private Paint iPaint;
    private LiveTimeLine iLiveTimeView;
    private DeviceItem                  m_DeviceItem  		= null;
    class LiveTimeLine extends View {
    	private int iChannel;
    	private int iHeight;
		public LiveTimeLine(Context context) {
			super(context);
		}
		public void CreateView(){
			// iHeight is read once here, so this must be called after setLayoutParams or rows are
			// drawn with height zero.
			iHeight = this.getLayoutParams().height;
			invalidate();
		}
		public void setChannelID(int channel){
			iChannel = channel;
		}
		@Override protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			LiveRecTime tTimeRec;
			for (int i = 0; i < iDataContent.size(); i++) {
				 tTimeRec  = iDataContent.get(i);
				 // Each channel gets a band of iHeight/count pixels with integer division, e.g.
				 // height 100 and 4 channels put channel 2 at y 50 to 75.
				 canvas.drawRect(tTimeRec.iStartTime, (tTimeRec.channel)*iHeight/m_DeviceItem.m_iTotalChannelCount
						 			, tTimeRec.iEndTime,tTimeRec.channel*iHeight/m_DeviceItem.m_iTotalChannelCount+iHeight/m_DeviceItem.m_iTotalChannelCount, iPaint);
			}
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					m_pTimeArrow.autoMouse(event.getX());
					break;
				case MotionEvent.ACTION_UP:
					if(iGpsTimeTouched != null)
						iGpsTimeTouched.OnGpsTimeTouched(HourToMills(event.getX() + 0.5f+iParentLeft/2));
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_MOVE:
					m_pTimeArrow.autoMouse(event.getX());
					break;
					
			 }
			return true;
		}
    	
    }
    private GpsSearchView.MoveImageView  m_pTimeArrow;
    private GpsSearchView.TimeLineView   m_pTimeLineView;
    public LivePlaybackView(Context context) {
		super(context);
		iPaint = new Paint();
		iPaint.setAntiAlias(true);
		iPaint.setStyle(Paint.Style.FILL);
		iPaint.setColor(Color.BLUE);
		m_DeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(GlobalUnit.m_strServerAddress);
	}
    public void SetupLayout(){
    	int iTextHeight, iLeft, iTop;
    	m_iWidth = this.getLayoutParams().width;
    	m_iHeight = this.getLayoutParams().height;
    	iTop = 0;
    	iTextHeight = 20*GlobalUnit.m_iScreenHeight/320;
    	iLeft = 10*GlobalUnit.m_iScreenWidth/240;
    	int iTimeWidth = m_iWidth;
    	int iDivWidth = iTimeWidth / 24;
    	int iAliHeight = 100*GlobalUnit.m_iScreenHeight/320;
    	// For example 100 pixels with 3 channels becomes 99, giving rows of 33 pixels that the
    	// separators and onDraw agree on.
    	iAliHeight= iAliHeight - iAliHeight % m_DeviceItem.m_iTotalChannelCount;// make the height divisible by the channel count
    	AbsoluteLayout mLiveTimeLine = new AbsoluteLayout(getContext());// Base container
    	mLiveTimeLine.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iWidth, iTextHeight, 0, 0));
        mLiveTimeLine.setBackgroundColor(Color.GRAY);
        this.addView(mLiveTimeLine);
        // Draws 25 tick marks for hours 0 through 24 inclusive, with a number label every fourth
        // hour.
        for(int i = 0 ; i <= 24 ; i++){
        	GlobalUnit.getTextView(getContext(), 0, "|", Color.WHITE,GlobalUnit.m_NomalTextSize , Gravity.CENTER_VERTICAL | Gravity.LEFT , null, mLiveTimeLine, new AbsoluteLayout.LayoutParams(iDivWidth, iTextHeight/2, i * iDivWidth, 0));
        	if(i % 4 == 0){
        		// At i * iDivWidth the "24" label would start at the ruler's right end, so it is
        		// moved left by three quarters of a division.
        		if(i == 24)
        			GlobalUnit.getTextView(getContext(), 0, i+"", Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER_VERTICAL, null, mLiveTimeLine, new AbsoluteLayout.LayoutParams(iDivWidth*2, iTextHeight/2, i * iDivWidth-iDivWidth+iDivWidth/4, iTextHeight / 2));
        		else
        			GlobalUnit.getTextView(getContext(), 0, i+"", Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER_VERTICAL, null, mLiveTimeLine, new AbsoluteLayout.LayoutParams(iDivWidth*2, iTextHeight/2, i * iDivWidth, iTextHeight / 2));
        	}
        }
        // The strip starts below the ruler plus a gap of 2/320 of the screen height.
        iTop += iTextHeight+GlobalUnit.m_iScreenHeight*2/320;
    	iLiveTimeView = new LiveTimeLine(getContext());
    	iLiveTimeView.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth, iAliHeight, 0, iTop));
    	iLiveTimeView.setChannelID(0);
    	iLiveTimeView.CreateView();
    	iLiveTimeView.setBackgroundColor(Color.DKGRAY);
    	this.addView(iLiveTimeView);
        // channel separator lines
    	ImageView iAliImg;
    	for(int i = 0 ; i < m_DeviceItem.m_iTotalChannelCount ; i++){
    		iAliImg =  new ImageView(getContext());
    		iAliImg.setBackgroundColor(Color.BLACK);
    		// One 2-pixel black line at the top of each channel row, offset by iTop like the strip
    		// itself.
    		iAliImg.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth, 2, 0, i*iAliHeight/m_DeviceItem.m_iTotalChannelCount+iTop));
    		this.addView(iAliImg);
    	}
    	// time arrow
	   	Bitmap pLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timearrow);
	   	Matrix mLeftMatrix = new Matrix(); 
	   	// Only the vertical axis is scaled, so the arrow image spans exactly the strip height.
	   	mLeftMatrix.setScale(1, (float)iAliHeight/pLeftBitmap.getHeight());
	    Bitmap newLeftBmp = Bitmap.createBitmap(pLeftBitmap, 0, 0,
	    		pLeftBitmap.getWidth(), pLeftBitmap.getHeight(), mLeftMatrix, true);
        GpsSearchView iView = new GpsSearchView(getContext());
        // MoveImageView is an inner class of GpsSearchView, so a GpsSearchView instance is needed
        // just to construct it.
        m_pTimeArrow = iView.new MoveImageView(getContext());
        m_pTimeArrow.setLayoutParams(new AbsoluteLayout.LayoutParams(iTimeWidth , iAliHeight, 0, iTop));
        m_pTimeArrow.setBitmap(newLeftBmp);
        this.addView(m_pTimeArrow);
    }
    public void setData(int channel, int iStartTime, int iEndTime){
    	// MillsToHour scales by m_iWidth, so the width is read here if SetupLayout has not yet set
    	// it.
    	if(m_iWidth == 0)
    		m_iWidth = this.getLayoutParams().width;
    	if(m_iHeight == 0)
    		m_iHeight = this.getLayoutParams().height;
    	LiveRecTime tRecTime = new LiveRecTime();
		tRecTime.channel = channel;
    	tRecTime.iStartTime = MillsToHour(iStartTime);
    	tRecTime.iEndTime = MillsToHour(iEndTime);
		iDataContent.add(tRecTime);
		iLiveTimeView.invalidate();
	}
	private float MillsToHour(int iSeconds){
		// Negative seconds are clamped to 0; with width 480, 43200 seconds gives 480 * 43200 /
		// 86400 = 240 px.
		int iSeconds2 = iSeconds < 0 ? 0 :iSeconds;
		return m_iWidth * iSeconds2 / (float)(24 * 3600);
	}
	private int HourToMills(float iWidth){
		int iMills = 0;
		iWidth = iWidth < 0 ? 0 : iWidth;
		iWidth = iWidth > m_iWidth ? m_iWidth : iWidth;
		iMills = (int)(24 * 3600 * iWidth / m_iWidth);
		// At the right edge, width 480 gives 86400, which drops to 86399 so the result stays
		// inside one day.
		iMills = iWidth == m_iWidth? iMills - 1 : iMills;
		return iMills;
	}
	private int iParentLeft;
	public void SetLeft(int iLeft){
		iParentLeft = iLeft;
	}
	private GpsSearchView.GpsTimeTouched iGpsTimeTouched;
	public void setGpsTimeTouched(GpsSearchView.GpsTimeTouched nGpsTimeTouched){
		iGpsTimeTouched = nGpsTimeTouched;
	}
	public void clearData() {
		if(iDataContent != null)
			iDataContent.clear();
		if(iLiveTimeView != null)
			iLiveTimeView.invalidate();
	}
	
}
