/*
 * File system helpers; createDirectory makes a directory and any missing parents.
 */
package com.GarriDor.xd.util;

import java.io.File;

/**
 * 
 * 文件管理类
 *
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 创建目录，如果文件存在的时候同样返回true
     */
    public static boolean createDirectory(String dir){
    	boolean ret = false;
    	if (dir == null){
    		ret = false;
    	}else{
    		File dirPath = new File(dir);
    		// exists() is also true for a plain file, so that path returns true as well; a null
    		// path returns false.
    		if (dirPath.exists()){
    			ret = true;
    		}else{
    			ret = dirPath.mkdirs();
    		}
    	}
    	return ret;
    }
}
