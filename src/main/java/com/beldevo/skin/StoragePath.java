package com.beldevo.skin;

import com.beldevo.network.GlobalUnit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's two settings files under GlobalUnit.PATH, in Properties form: the local settings
 * (GlobalUnit.CONFIGURENAME: ClipSize, ReservedSize, RecordRecycle, AudioAlarm, ShakeAlarm, the
 * flags as 1/0) and the traversal server (TRAVERSALNAME: address).
 */
public class StoragePath {
	
	public static final String TRAVERSALNAME = "/traversal.txt";
	
	/**
	 * Reads the local settings into GlobalUnit; settings the file lacks, or a missing or broken
	 * file, leave GlobalUnit's values as they are.
	 */
	public static void InitConfigureData() {
		Properties iProp = ReadFile(GlobalUnit.CONFIGURENAME);
		if (iProp == null) {
			return;
		}
		try {
			GlobalUnit.m_iClipSize = Integer.parseInt(iProp.getProperty("ClipSize", String.valueOf(GlobalUnit.m_iClipSize)));
			GlobalUnit.m_iReserveredSize = Integer.parseInt(iProp.getProperty("ReservedSize", String.valueOf(GlobalUnit.m_iReserveredSize)));
			GlobalUnit.m_bRecycleRecord = iProp.getProperty("RecordRecycle", GlobalUnit.m_bRecycleRecord ? "1" : "0").equals("1");
			GlobalUnit.m_bAudioAlarm = iProp.getProperty("AudioAlarm", GlobalUnit.m_bAudioAlarm ? "1" : "0").equals("1");
			GlobalUnit.m_bShakeAlarm = iProp.getProperty("ShakeAlarm", GlobalUnit.m_bShakeAlarm ? "1" : "0").equals("1");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean WriteConfigureFile(Properties iProp) {
		return WriteFile(GlobalUnit.CONFIGURENAME, iProp);
	}
	
	/**
	 * Reads the traversal server address into GlobalUnit, the default address when none is
	 * saved.
	 */
	public static void InitTraversalFile() {
		Properties iProp = ReadFile(TRAVERSALNAME);
		GlobalUnit.m_strTraversalAddress = (iProp == null) ? GlobalUnit.m_strTraversalAddressDefault
				: iProp.getProperty("address", GlobalUnit.m_strTraversalAddressDefault);
	}
	
	public static boolean WriteTraversalFile(Properties iProp) {
		return WriteFile(TRAVERSALNAME, iProp);
	}
	
	/**
	 * strFileName is under GlobalUnit.PATH and starts with '/'.
	 */
	private static Properties ReadFile(String strFileName) {
		Properties iProp = new Properties();
		try {
			FileInputStream iStream = new FileInputStream(GlobalUnit.PATH + strFileName);
			try {
				iProp.load(iStream);
			} finally {
				iStream.close();
			}
		} catch (IOException e) {
			return null;
		}
		return iProp;
	}
	
	private static boolean WriteFile(String strFileName, Properties iProp) {
		if (!GlobalUnit.createFile(strFileName)) {
			return false;
		}
		try {
			FileOutputStream iStream = new FileOutputStream(GlobalUnit.PATH + strFileName);
			try {
				iProp.store(iStream, null);
			} finally {
				iStream.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
