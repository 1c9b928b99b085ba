package com.beldevo.skin;

/**
 * Told which screen a ScrollLayout has moved to after a swipe or a snapToScreen.
 */
public interface ScrollLayoutInterface {
	void ScrollToScreen(int which);
}
