/*
 * Plain field holder; the 16 shortcut slots and 8 gesture slots are allocated, but each starts
 * null.
 */
package com.beldevo.network;

class DVR4_TVT_GUI_CONFIG {
		
	public short toolbarPos;
	
	public short bToolbarHide;
	
	public DVR4_TVT_GUI_CONFIG_ShortCut[] shortcut=new DVR4_TVT_GUI_CONFIG_ShortCut[16];
	
	public DVR4_TVT_GUI_CONFIG_GESTURE[] gesture=new DVR4_TVT_GUI_CONFIG_GESTURE[8];

}
