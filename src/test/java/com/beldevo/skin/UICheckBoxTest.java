/*
 * Builds four side-by-side boxes labelled 1 to 4, with only the first checked, all sharing one
 * delegate. The delegate records the channel, the state it was given and the box's own state, then
 * unchecks the other boxes from code as a single-channel pick would. Tapping box 3 checks it and
 * reports channel 3, and unchecking box 1 from code adds no call. A second tap unchecks and
 * reports false. A box with clicking turned off neither toggles nor reports.
 */
package com.beldevo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The channel boxes as PlayBackListView and LiveViewNew build them. */
@RunWith(RobolectricTestRunner.class)
public class UICheckBoxTest {
	
	@Test
	public void tapTogglesThenReportsLabelChannelCodeSetsAreSilent() {
		final ArrayList<String> iCalls = new ArrayList<String>();
		final UICheckBox[] iBoxes = new UICheckBox[4];
		AbsoluteLayout iLayout = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i < iBoxes.length; i++) {
			iBoxes[i] = new UICheckBox(RuntimeEnvironment.getApplication());
			// Each box is 60 pixels wide and placed at x = 60 * i, so they do not overlap.
			iBoxes[i].setLayoutParams(new AbsoluteLayout.LayoutParams(60, 30, 60 * i, 0));
			// The label is the channel the delegate reports; the assertSame below maps label 3 to
			// index 2.
			iBoxes[i].SetupUI(Integer.toString(i + 1));
			iBoxes[i].SetCheckState(i == 0);
			iBoxes[i].SetDelegate(new UICheckBoxInterface() {
				public void UICheckBoxInterface_Clicked(UICheckBox ckb, int iChannel, boolean bCheckState) {
					// Recording both the argument and GetCheckState shows the box had already
					// toggled when the delegate ran.
					iCalls.add(iChannel + ":" + bCheckState + ":" + ckb.GetCheckState());
					assertSame(iBoxes[iChannel - 1], ckb);
					// like selectSingleChannel: the other boxes are cleared from code
					for (int j = 0; j < iBoxes.length; j++) {
						if (j != iChannel - 1) {
							iBoxes[j].SetCheckState(false);
						}
					}
				}
			});
			iLayout.addView(iBoxes[i]);
		}
		
		iBoxes[2].performClick();
		// One entry only, although the delegate set three other boxes from code.
		assertEquals("[3:true:true]", iCalls.toString());
		assertFalse(iBoxes[0].GetCheckState());
		assertTrue(iBoxes[2].GetCheckState());
		
		iBoxes[2].performClick();
		// The second tap unchecks the box, and both values read false.
		assertEquals("[3:true:true, 3:false:false]", iCalls.toString());
		
		// a box that is not clickable neither toggles nor reports
		iBoxes[1].setCheckClick(false);
		iBoxes[1].performClick();
		// Box 2 was unchecked from code during the first tap, so it staying false shows this tap
		// did not toggle it.
		assertFalse(iBoxes[1].GetCheckState());
		assertEquals(2, iCalls.size());
	}
}
