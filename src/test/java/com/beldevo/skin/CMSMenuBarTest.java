/*
 * Builds a bar of three tabs that share one set of weighted layout params and one click listener,
 * then checks how a tap and a call from code each change the selection. The listener records each
 * tab's tag together with the index selected when it runs, so the list shows the order of
 * selecting and reporting. A tap selects the tab before the listener runs, the listener may put
 * the selection back, and setSelectedTab from code never reaches the listener.
 */
package com.beldevo.skin;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.beltalia.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A settings page's bottom tab bar as NRecordConfigure builds and answers it. */
@RunWith(RobolectricTestRunner.class)
public class CMSMenuBarTest {
	
	@Test
	public void tapSwitchesTabAndReportsItCodeSelectionIsSilent() {
		final CMSMenuBar iBar = new CMSMenuBar(RuntimeEnvironment.getApplication());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 50);
		params.weight = 1;
		params.leftMargin = 1;
		iBar.setTabLayoutParams(params);
		for (int i = 0; i < 3; i++) {
			CMSMenuBar.QTab iTab = iBar.newTab();
			iTab.setText("tab" + i);
			// Tags run 100 to 102, so tag minus 100 is the tab's index and its child position in
			// the bar.
			iTab.setTag(100 + i);
			iTab.setSelectedBackgound(R.drawable.sp_dock_item_select_bg);
			iTab.setIcon(R.drawable.cfg_n_record_time, R.drawable.cfg_n_record_time);
			iBar.addTab(iTab);
		}
		final ArrayList<String> iClicks = new ArrayList<String>();
		iBar.setOnTabClickedListener(new CMSMenuBar.OnTabClickedListener() {
			public void onClick(CMSMenuBar.QTab tab) {
				// Reading getSelectTab here shows whether the tapped tab is already selected:
				// "101@1" means index 1 was current when its listener ran.
				iClicks.add(tab.getTag() + "@" + iBar.getSelectTab());
				// a refused tab puts the selection back from inside the listener
				if ((Integer) tab.getTag() == 102) {
					iBar.setSelectedTab(1);
				}
			}
		});
		// The first tab added is selected without any tap and without a listener call.
		assertEquals(100, iBar.getTab().getTag());
		
		iBar.getChildAt(1).performClick();
		assertEquals(101, iBar.getTab().getTag());
		iBar.getChildAt(2).performClick();
		// "102@2" shows tab 2 was selected and reported; the listener then moved the selection
		// back to 1.
		assertEquals("[101@1, 102@2]", iClicks.toString());
		assertEquals(1, iBar.getSelectTab());
		
		iBar.setSelectedTab(0);
		assertEquals(100, iBar.getTab().getTag());
		// Still two entries: selecting from code adds no call.
		assertEquals(2, iClicks.size());
	}
}
