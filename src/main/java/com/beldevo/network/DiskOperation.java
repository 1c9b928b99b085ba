package com.beldevo.network;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * Storage checks for recordings and snapshots, and file sizes as text.
 */
public class DiskOperation {
	
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * True when the storage holding strPath has more than iSizeMB megabytes free (false when the
	 * path cannot be read).
	 */
	public static boolean CheckDisk(String strPath, int iSizeMB) {
		try {
			StatFs iStat = new StatFs(strPath);
			return iStat.getAvailableBytes() > (long) iSizeMB * 1024 * 1024;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
	/**
	 * A byte count as text in B, KB, MB or GB with up to two decimals: 1536 gives "1.5KB".
	 */
	public static String convert(long lSize) {
		DecimalFormat iFormat = new DecimalFormat("0.##");
		if (lSize < 1024) {
			return lSize + "B";
		} else if (lSize < 1024L * 1024) {
			return iFormat.format(lSize / 1024.0) + "KB";
		} else if (lSize < 1024L * 1024 * 1024) {
			return iFormat.format(lSize / (1024.0 * 1024)) + "MB";
		}
		return iFormat.format(lSize / (1024.0 * 1024 * 1024)) + "GB";
	}
}
