/*
 * Custom view that draws a checkbox icon as a square the size of the view's height at the left,
 * with its white label centered in the remaining width. setChecked stores the state and triggers a
 * redraw.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.beltalia.network.R;

import java.io.IOException;
import java.io.InputStream;

public class MyCheckBox extends View
{
	String m_strText = null;
	private Bitmap bitmap = null;
	Paint TextPaint = new Paint();
	private boolean m_bChecked = false;
	int mFontHeight = 0;
    private InputStream isSelect = null;
    private InputStream isUnSelect = null;
    
	public MyCheckBox( Context context, String strText) 
	{
		super(context);
		m_strText = strText;
		TextPaint.setColor( Color.WHITE );
		TextPaint.setTextSize( GlobalUnit.m_NomalTextSize );
		Paint.FontMetrics fm = TextPaint.getFontMetrics();
		// Line height from the font metrics, ceil(descent - top) plus 2 px, used to center the
		// label vertically.
		mFontHeight = (int)(Math.ceil(fm.descent - fm.top) + 2);
	}

	@Override    
    protected void onDraw( Canvas canvas) 
	{  
        //画位图 
	    if( m_bChecked )
	    {
	    	// The icon is decoded from a raw resource on every draw, then scaled, drawn and
	    	// recycled, so no bitmap is kept between draws.
	    	isSelect = getResources().openRawResource( R.drawable.checkon );
        	bitmap = BitmapFactory.decodeStream( isSelect );
        	closeStream( isSelect );
	    }
  	    else
  	    {
  	    	isUnSelect = getResources().openRawResource( R.drawable.checkoff );
        	bitmap = BitmapFactory.decodeStream( isUnSelect );
        	closeStream( isUnSelect );
  	    }
	    
        bitmap = Bitmap.createScaledBitmap( bitmap, getHeight(), getHeight(), true );
        canvas.drawBitmap( bitmap,0,0, null);
        
        // x = (width + iconSize - textWidth) / 2 centers the text right of the icon: width 200,
        // height 40 and text 60 give x = 90, a span of 90..150 centered on 120. The baseline is
        // centered using mFontHeight, then raised 6 px.
        canvas.drawText( m_strText, (getWidth() + bitmap.getHeight() - TextPaint.measureText( m_strText ) ) / 2, (getHeight() - mFontHeight) / 2 + mFontHeight - 6, TextPaint);
        
	    if (!bitmap.isRecycled()) {  
	    	bitmap.recycle();
	    }  
    }  
	
	private void closeStream( InputStream is )
	{
		try {
			is.close();
		} catch( IOException e ) {
		}
	}

	public String getText()
	{
		return m_strText;
	}
	
	public void setChecked( boolean bChecked)
	{
		m_bChecked = bChecked;
		invalidate();
	}
	
	public boolean isChecked()
	{
		return m_bChecked;
	}
}
