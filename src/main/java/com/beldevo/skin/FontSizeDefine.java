package com.beldevo.skin;

/**
 * Text sizes of the settings pages. SuperCamLogin sets both from GlobalUnit's normal and big
 * text sizes once the screen is known; the defaults are the same as GlobalUnit's.
 */
public class FontSizeDefine {
	public static int CFG_TEXT_SIZE = 16;
	public static int CFG_SUB_TITLE_SIZE = 19;
}
