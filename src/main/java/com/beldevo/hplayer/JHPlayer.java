package com.beldevo.hplayer;

/**
 * The hardware-decoding player. Of it only the event sink is used here: PlayBackView implements
 * it. No player object is made in this build, so no event is sent.
 */
public class JHPlayer {
	
	public interface JHPlayerEventSink {
		
		public void OnDecodeErr();
		
		public void OnDecodeSuc(int width, int height);
	}
}
