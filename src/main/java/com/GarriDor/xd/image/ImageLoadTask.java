/*
 * Background job for one image request: it skips work if the view was rebound, tries the on-disk
 * cache, downloads on a miss, stores the result in memory, and posts an ImageDisplayTask to the
 * view's Activity.
 */
package com.GarriDor.xd.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.loopj.android.http.SyncHttpClient;

import java.io.File;

final class ImageLoadTask implements Runnable {
	ImageTag tag;
	final ImageLoader loader;

    ImageLoadTask(ImageLoader imageLoader, ImageTag tag) {
    	loader = imageLoader;
    	this.tag=tag;
    }

    @Override
	public final void run() {
        // This exits early when a newer display call has already claimed the view.
        if(loader.isImageViewReused(tag)){
            return;
        }
        Bitmap bmp;
        
        // The cache file path comes from the URL, so the same file is both checked here and
        // written by the download handler.
        File f=new File(loader.imageDir.getFilePath(tag.url));
        if(f.exists())
        	bmp = ImageLoader.decodeSampledBitmap(f);
        else
        	bmp = null;
        
        if(bmp==null){
        	Bitmap[] result=new Bitmap[1];
        	// The synchronous client runs the handler on this thread, so result[0] is filled, or
        	// still null, when get returns.
        	SyncHttpClient client = new SyncHttpClient(); 
        	String[] allowedTypes = new String[] { "image/png", "image/jpeg" }; 
        	client.get(tag.url, new ImageDownloadHandler(loader, allowedTypes, f, result)); 
        	bmp=result[0];
        }
        
        loader.memoryCache.put(tag.url,bmp);
        // This is checked again after the possibly slow download, before anything is posted to the
        // UI.
        if(loader.isImageViewReused(tag)){
        	return;
        }
        ImageDisplayTask displayTask = new ImageDisplayTask(loader, bmp,tag);
        // The view's Context is cast to Activity, so a view built with any other Context would
        // fail here.
        Activity activity=(Activity)tag.imageView.getContext();
        activity.runOnUiThread(displayTask);
    }
}
