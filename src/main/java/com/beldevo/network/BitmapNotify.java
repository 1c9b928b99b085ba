package com.beldevo.network;

/**
 * What a VideoView reports about its snapshots and recordings (LiveViewNew implements it,
 * VideoView.setNotify registers it). The calls come on the UI thread.
 */
public interface BitmapNotify {
	
	public void captureSuccessNotify();
	
	/** The snapshot could not be saved. */
	public void captureFailNotify();
	
	/** Recording stopped by itself: the file could not be written or the disk is full. */
	public void recordStopNoritfy();
}
