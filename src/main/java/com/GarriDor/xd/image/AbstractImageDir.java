/*
 * Base for image cache directories; its constructor asks the subclass for the directory path and
 * creates that directory on disk, logging whether it succeeded.
 */
package com.GarriDor.xd.image;

import android.util.Log;

import com.GarriDor.xd.util.FileUtils;

public abstract class AbstractImageDir {

    /** the directory of image */
    private String directory;

    public AbstractImageDir() {
	    // This calls an overridden method from the superclass constructor, so an override must not
	    // depend on subclass fields, which are not yet set here.
	    directory = this.getDirectory();
	    Log.e("", "FileUtils.createDirectory:" + directory + ", ret = " + FileUtils.createDirectory(directory));
    }

    public abstract String getFilePath(String imageUri);
    public abstract String getDirectory();
}
