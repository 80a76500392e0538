package com.GarriDor.xd.image;

import android.graphics.Bitmap;

/**
 * Used for displaying bitmap in the UI thread
 */
final class ImageDisplayTask implements Runnable {
	Bitmap bitmap;
	ImageTag task;
	final ImageLoader loader;
	
	public ImageDisplayTask(ImageLoader imageLoader, Bitmap bm,ImageTag p) {
		loader = imageLoader;
    	bitmap=bm;
    	task=p;
    }
    
    @Override
	public final void run(){
    	if(loader.isImageViewReused(task))
    		return;
    	if(bitmap!=null)
    		task.imageView.setImageBitmap(bitmap);
    }
}
