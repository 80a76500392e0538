/*
 * Places cached images in a fixed folder under the storage root, with one file per image URI.
 */
package com.GarriDor.xd.image;

public final class ImageDir extends AbstractImageDir {

    @Override
    public final String getDirectory() {
    	return com.GarriDor.xd.util.StorageUtils.getRootPath() + "GarriDor/images/";
    }
    
    @Override
    public final String getFilePath(String imageUri) {
        // The file name is the URI's hashCode as a decimal string, for example "-1294820": two
        // URIs with equal hash codes share one file.
        String fileName = String.valueOf(imageUri.hashCode());
        return this.getDirectory() + fileName;
    }
}
