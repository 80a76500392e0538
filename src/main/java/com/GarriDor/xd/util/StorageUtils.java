/*
 * Gives the external storage root as a path to which a file name can be appended directly.
 */
package com.GarriDor.xd.util;

import android.os.Environment;

/** 外部存储 */
public final class StorageUtils {

	/** The external storage directory, ending in "/". */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
