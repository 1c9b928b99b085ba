/*
 * Points GlobalUnit.PATH at the app's files directory. It checks that, with no traversal file,
 * InitTraversalFile falls back to the default address. It then writes settings and a traversal
 * address through StoragePath, sets the GlobalUnit fields to other values as a new start would,
 * and reads both files back. Each field must then take the stored value, so the writes have to
 * come before the two Init calls.
 */
package com.beldevo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldevo.network.GlobalUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

/** The local settings and traversal files as LocalConfigure, ServerListView2 and SuperCamLogin use them. */
@RunWith(RobolectricTestRunner.class)
public class StoragePathTest {
	
	@Test
	public void settingsSurviveARestart() {
		GlobalUnit.PATH = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
		// no traversal file yet: the default server
		GlobalUnit.m_strTraversalAddress = "";
		StoragePath.InitTraversalFile();
		assertEquals(GlobalUnit.m_strTraversalAddressDefault, GlobalUnit.m_strTraversalAddress);
		
		// as LocalConfigure.save writes them
		Properties iProp = new Properties();
		iProp.put("ClipSize", "8");
		iProp.put("ReservedSize", "300");
		// Stored as text: "1" reads back as true and "0" as false, as the checks at the end show.
		iProp.put("RecordRecycle", "1");
		iProp.put("AudioAlarm", "0");
		iProp.put("ShakeAlarm", "0");
		// True means the file was written.
		assertTrue(StoragePath.WriteConfigureFile(iProp));
		Properties iTraversal = new Properties();
		iTraversal.put("address", "127.0.0.1:8989");
		assertTrue(StoragePath.WriteTraversalFile(iTraversal));
		
		// a new start: GlobalUnit holds its defaults again, then SuperCamLogin reads the files
		GlobalUnit.m_iClipSize = 2;
		GlobalUnit.m_iReserveredSize = 1;
		GlobalUnit.m_bRecycleRecord = false;
		GlobalUnit.m_bAudioAlarm = true;
		GlobalUnit.m_bShakeAlarm = true;
		// The default address, so the last check shows the file's address replaced it.
		GlobalUnit.m_strTraversalAddress = GlobalUnit.m_strTraversalAddressDefault;
		StoragePath.InitTraversalFile();
		StoragePath.InitConfigureData();
		assertEquals(8, GlobalUnit.m_iClipSize);
		assertEquals(300, GlobalUnit.m_iReserveredSize);
		assertTrue(GlobalUnit.m_bRecycleRecord);
		assertFalse(GlobalUnit.m_bAudioAlarm);
		assertFalse(GlobalUnit.m_bShakeAlarm);
		assertEquals("127.0.0.1:8989", GlobalUnit.m_strTraversalAddress);
	}
}
