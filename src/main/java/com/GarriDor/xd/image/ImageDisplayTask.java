/*
 * Runnable posted to the UI thread that puts a loaded bitmap into its view, unless the view has
 * since been bound to a different URL.
 */
package com.GarriDor.xd.image;

import android.graphics.Bitmap;

/**
 * Used for displaying bitmap in the UI thread
 */
final class ImageDisplayTask implements Runnable {
	Bitmap bitmap;
	ImageTag tag;
	final ImageLoader loader;
	
	public ImageDisplayTask(ImageLoader imageLoader, Bitmap bitmap,ImageTag tag) {
		loader = imageLoader;
    	this.bitmap=bitmap;
    	this.tag=tag;
    }
    
    @Override
	public final void run(){
    	// This is checked again on the UI thread because the view may have been given a new URL
    	// while the load was running.
    	if(loader.isImageViewReused(tag))
    		return;
    	if(bitmap!=null)
    		tag.imageView.setImageBitmap(bitmap);
    }
}
