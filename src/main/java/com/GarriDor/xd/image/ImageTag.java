/*
 * Binds a requested URL to the target ImageView, and to the loader, for one load.
 */
package com.GarriDor.xd.image;

import android.widget.ImageView;

final class ImageTag{
	final ImageLoader loader;
	public String url;
    public ImageView imageView;

    public ImageTag(ImageLoader imageLoader, String u, ImageView i) {
    	loader = imageLoader;
        url=u;
        imageView=i;
    }
}
