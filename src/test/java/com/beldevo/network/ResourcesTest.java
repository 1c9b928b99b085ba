package com.beldevo.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.beltalia.network.R;

/** The resource table that aapt builds answers through the ids of the given R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void appNameResolvesThroughGivenId() {
		assertEquals("Insight", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
