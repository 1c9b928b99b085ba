package com.beldevo.configure;

/**
 * One choice of a drop-down list: the value that is saved and the text that is shown. The skin
 * widgets (UIComboBox, BaseSpinnerAdapter, DropView) read it through the two getters.
 */
public class ComboItem {
	public int iItemValue = 0;
	public String iItemString = "";
	
	public String GetItemTitle() {
		return iItemString;
	}
	
	public int GetItemValue() {
		return iItemValue;
	}
}
