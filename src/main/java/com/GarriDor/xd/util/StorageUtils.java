package com.GarriDor.xd.util;

import android.os.Environment;

/** 外部存储 */
public final class StorageUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage directory, ending in "/". */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
