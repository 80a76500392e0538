package com.GarriDor.xd.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.loopj.android.http.SyncHttpClient;

import java.io.File;

final class ImageLoadTask implements Runnable {
	ImageTag task;
	final ImageLoader loader;

    ImageLoadTask(ImageLoader imageLoader, ImageTag t) {
    	loader = imageLoader;
    	task=t;
    }

    @Override
	public final void run() {
        if(loader.isImageViewReused(task)){
            return;
        }
        Bitmap bmp;
        
        File f=new File(loader.dirs.getFilePath(task.url));
        if(f.exists())
        	bmp = ImageLoader.decodeSampledBitmap(f);
        else
        	bmp = null;
        
        if(bmp==null){
        	Bitmap[] result=new Bitmap[1];
        	SyncHttpClient client = new SyncHttpClient(); 
        	String[] allowedTypes = new String[] { "image/png", "image/jpeg" }; 
        	client.get(task.url, new ImageDownloadHandler(loader, allowedTypes, f, result)); 
        	bmp=result[0];
        }
        
        loader.memoryCache.put(task.url,bmp);
        if(loader.isImageViewReused(task)){
        	return;
        }
        ImageDisplayTask bd = new ImageDisplayTask(loader, bmp,task);
        Activity activity=(Activity)task.imageView.getContext();
        activity.runOnUiThread(bd);
    }
}
