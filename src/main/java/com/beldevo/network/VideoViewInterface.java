/*
 * Callbacks for video view events: single and double taps, drags and two-finger scaling arrive
 * with the view and touch data, flings arrive as a command and speed, long press reports only an
 * index, plus notices of hardware decoding and of a channel's encode settings.
 */
package com.beldevo.network;

import android.view.MotionEvent;

public interface VideoViewInterface {
	
	public void VideoView_HWDecode(boolean hwdecode, boolean first);
	
	public void VideoViewInterface_DoubleTap(VideoView videoview);
	public void VideoViewInterface_SingleTap(VideoView videoview);
		
	public void VideoViewInterface_Move(VideoView videoview, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	
	public void VideoViewInterface_RateConfig(CHN_VIDEO_ENCODE_INFO_DETAIL rate);
	
	public void VideoViewInterface_Fling(int iCommand, int iPTZSpeed, MotionEvent e1);
	
	public void VideoViewInterface_FlingPTZ(int iCommand, int iPTZSpeed, boolean bStop);
	
	public void VideoViewInterface_ScaleWithTwoFinger(VideoView videoview, MotionEvent e1);
	
	public void VideoViewInterface_LongPress(int iIndex);
}
