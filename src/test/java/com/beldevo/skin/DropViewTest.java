/*
 * Builds a DropView inside an activity's absolute layout and gives it three items. The test opens
 * the drop's list dialog with a tap and picks a row. It then loads 40 items and scrolls, so that
 * reused rows must show and report their own items. Last, it turns clicking off and checks that no
 * dialog opens. The item listener records GetIntValue at the moment it runs, so each entry shows
 * the value was already set before the callback.
 */
package com.beldevo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevo.configure.ComboItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A settings-page drop as BaseAbsoluteLayout.AddDropViewToLayout builds it. */
@RunWith(RobolectricTestRunner.class)
public class DropViewTest {
	
	@Test
	public void listShowsItemsAndOnlyAUserPickFiresAfterTheValueChanged() {
		Activity iActivity = Robolectric.buildActivity(Activity.class).setup().get();
		AbsoluteLayout iLayout = new AbsoluteLayout(iActivity);
		iActivity.setContentView(iLayout);
		final DropView iDrop = new DropView(iActivity);
		iDrop.setLayoutParams(new AbsoluteLayout.LayoutParams(200, 40, 10, 10));
		iDrop.setParameter(200, 300, 3, true, 2);
		iDrop.SetupUI();
		iLayout.addView(iDrop);
		ArrayList<ComboItem> iItems = new ArrayList<ComboItem>();
		for (int i = 0; i < 3; i++) {
			ComboItem iItem = new ComboItem();
			iItem.iItemValue = 10 * (i + 1);
			// Labels "1s", "2s" and "3s" go with values 10, 20 and 30, so a value found at a label
			// tells which row was used.
			iItem.iItemString = i + 1 + "s";
			iItems.add(iItem);
		}
		final ArrayList<Integer> iPicked = new ArrayList<Integer>();
		iDrop.setItemInterface(new DropView.DropViewClick() {
			public void onItemClick(DropView v, BaseAdapter adapter, int position, long id) {
				iPicked.add(v.GetIntValue());
			}
		});
		iDrop.setValues(iItems);
		// Choosing by value selects "2s". The empty iPicked at the first pick's check ("[30]")
		// shows that this call from code fires no callback.
		iDrop.SetIntValue(20);
		// Trimmed, since row labels carry leading spaces ("  3s") and the assertion should not
		// depend on such padding.
		assertEquals("2s", iDrop.GetText().trim());
		
		iDrop.performClick();
		// The dialog the tap just opened.
		Dialog iDialog = ShadowDialog.getLatestDialog();
		assertTrue(iDialog.isShowing());
		ListView iList = FindList(iDialog.getWindow().getDecorView());
		// The list is measured and laid out by hand so that it creates its row views; all three
		// rows fit in 294 pixels.
		LayOut(iList);
		assertEquals(3, iList.getChildCount());
		// Each row is a ViewGroup whose first child is the label, shown with two leading spaces.
		assertEquals("  3s", ((TextView) ((ViewGroup) iList.getChildAt(2)).getChildAt(0)).getText().toString());
		
		// Tapping the third row reports 30, sets the drop's value to 30 and closes the dialog.
		iList.getChildAt(2).performClick();
		assertEquals("[30]", iPicked.toString());
		assertEquals(30, iDrop.GetIntValue());
		assertFalse(iDialog.isShowing());
		
		// a list longer than the drop: rows scrolled in show, and pick, their own items
		ArrayList<ComboItem> iLong = new ArrayList<ComboItem>();
		for (int i = 0; i < 40; i++) {
			ComboItem iItem = new ComboItem();
			iItem.iItemValue = i;
			iItem.iItemString = "zone" + i;
			iLong.add(iItem);
		}
		iDrop.setValues(iLong);
		iDrop.performClick();
		iList = FindList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		LayOut(iList);
		// Scrolling to 32 and back to 20 makes the list reuse row views built for later items, so
		// the top row must have been rebound to zone20 and not kept an old label.
		iList.setSelection(32);
		LayOut(iList);
		iList.setSelection(20);
		LayOut(iList);
		View iRow = iList.getChildAt(0);
		assertEquals("  zone20", ((TextView) ((ViewGroup) iRow).getChildAt(0)).getText().toString());
		// The pick reports 20, the item at the row's own position.
		iRow.performClick();
		assertEquals("[30, 20]", iPicked.toString());
		
		// a drop that is not clickable does not open
		iDrop.SetTriangleClickable(false);
		// Cleared so that a null below can only mean no new dialog was opened.
		ShadowDialog.reset();
		iDrop.performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, iPicked.size());
	}
	
	private static void LayOut(ListView iList) {
		// Fixed 194 by 294 size, placed at the origin, so the row count is the same on every run.
		iList.measure(View.MeasureSpec.makeMeasureSpec(194, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(294, View.MeasureSpec.EXACTLY));
		iList.layout(0, 0, 194, 294);
	}
	
	/**
	 * Depth-first search of the view tree; returns the first ListView found, or null if there is
	 * none.
	 */
	private static ListView FindList(View iView) {
		if (iView instanceof ListView) {
			return (ListView) iView;
		}
		if (iView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) iView).getChildCount(); i++) {
				ListView iList = FindList(((ViewGroup) iView).getChildAt(i));
				if (iList != null) {
					return iList;
				}
			}
		}
		return null;
	}
}
