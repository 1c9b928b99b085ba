package com.beldevo.network;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search date wheels as PlayBackListView builds them: year, month and a day list per month. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	
	@Test
	public void wheelsGiveTheDatePickedAndDaysFollowTheMonth() {
		AbsoluteLayout iLayout = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		final WheelView iYear = NewWheel(iLayout, false);
		final WheelView iMonth = NewWheel(iLayout, true);
		final WheelView iDay = NewWheel(iLayout, true);
		
		String iYearArray[] = new String[3000];
		for (int i = 0; i < iYearArray.length; i++) {
			iYearArray[i] = i + "";
		}
		final String iDays[][] = new String[4][];
		for (int n = 0; n < 4; n++) {
			iDays[n] = new String[28 + n];
			for (int i = 0; i < iDays[n].length; i++) {
				iDays[n][i] = "" + (i + 1);
			}
		}
		iYear.setAdapter(new ArrayWheelAdapter<String>(iYearArray));
		iMonth.setAdapter(new ArrayWheelAdapter<String>(new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" }));
		iDay.setAdapter(new ArrayWheelAdapter<String>(iDays[3]));
		iMonth.addChangingListener(new WheelView.OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int iMonthDays[] = { 31, iYear.getCurrentItem() % 4 == 0 ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
				iDay.setAdapter(new ArrayWheelAdapter<String>(iDays[iMonthDays[wheel.getCurrentItem()] - 28]));
			}
		});
		
		iYear.setCurrentItem(2024);
		iMonth.setCurrentItem(0);
		iDay.setCurrentItem(30);
		// a wheel that is not cyclic ignores an index past its end
		iYear.setCurrentItem(3000);
		assertEquals("2024-1-31", DateOf(iYear, iMonth, iDay));
		
		// February of a leap year: the 31st becomes the 29th
		iMonth.setCurrentItem(1);
		assertEquals("2024-2-29", DateOf(iYear, iMonth, iDay));
		
		// dragging the month wheel up two items gives April; dragging the days down three
		// items from the 29th gives the 26th
		Drag(iMonth, -2);
		Drag(iDay, 3);
		assertEquals("2024-4-26", DateOf(iYear, iMonth, iDay));
		
		// the day wheel is cyclic: four items up from the 30th of April is the 4th
		iDay.setCurrentItem(29);
		Drag(iDay, -4);
		assertEquals("2024-4-4", DateOf(iYear, iMonth, iDay));
	}
	
	private static WheelView NewWheel(AbsoluteLayout iLayout, boolean bCyclic) {
		WheelView iWheel = new WheelView(RuntimeEnvironment.getApplication());
		iWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(100, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		iWheel.setCyclic(bCyclic);
		iWheel.setVisibleItems(5);
		iLayout.addView(iWheel);
		return iWheel;
	}
	
	/** Drags the wheel by a number of items (down when positive), slowly enough not to fling. */
	private static void Drag(WheelView iWheel, int iItems) {
		iWheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int iItemHeight = iWheel.getMeasuredHeight() / 5;
		float fY = 200;
		iWheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fY, 0));
		for (int i = 1; i <= Math.abs(iItems); i++) {
			fY += Integer.signum(iItems) * iItemHeight;
			iWheel.onTouchEvent(MotionEvent.obtain(0, 1000 * i, MotionEvent.ACTION_MOVE, 50, fY, 0));
		}
		iWheel.onTouchEvent(MotionEvent.obtain(0, 1000 * Math.abs(iItems) + 1000, MotionEvent.ACTION_UP, 50, fY, 0));
	}
	
	private static String DateOf(WheelView iYear, WheelView iMonth, WheelView iDay) {
		return iYear.getCurrentItem() + "-" + (iMonth.getCurrentItem() + 1) + "-" + (iDay.getCurrentItem() + 1);
	}
}
