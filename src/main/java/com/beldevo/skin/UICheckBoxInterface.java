package com.beldevo.skin;

/**
 * Told when the user taps a UICheckBox, after the box has toggled. iChannel is the number the
 * box's label holds (-1 for a label that is not a number).
 */
public interface UICheckBoxInterface {
	void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState);
}
