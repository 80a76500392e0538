/*
 * Loads images into ImageViews asynchronously: display serves hits from the memory cache and
 * otherwise queues an ImageLoadTask on a five-thread pool. imageViews records the latest URL
 * requested for each view, and tasks compare against it to drop stale results. The static helpers
 * copy streams and decode files at reduced size for the task and download handler.
 */
package com.GarriDor.xd.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	
    /** create a cache map to store the bitmap */
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Synchronized because both the UI thread and pool threads read it; weak keys let a discarded
     * view drop out of the map.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    AbstractImageDir imageDir;
    
    public ImageLoader() {
    	imageDir = new ImageDir();
    }
    
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    /** copy source to out */
    public static void copyStream(InputStream src, OutputStream out) {
        try {
            byte[] buf = new byte[1024];
            int bufLen;
            while ((bufLen = src.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, bufLen);
            }
        } catch (Exception ex) {
            Log.e("", "CopyStream catch Exception...");
        }
    }

    /**
     * Decodes in two passes, bounds first and then pixels, halving both sides while each half
     * stays at least 120. Example: 1000x800 becomes 500x400 and then 250x200, so scale is 4; the
     * next halving, 125x100, stops the loop. It returns null on an IOException.
     */
    static Bitmap decodeSampledBitmap(File file) {
        try {
        	//Decode image size
        	BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, opt);
			in.close();
			int width_tmp = opt.outWidth, height_tmp = opt.outHeight;
			int scale = 1;
			int fixSize = 120;
			while(true){
				if(width_tmp / 2 < fixSize || height_tmp / 2 < fixSize){
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			//decode with inSampleSize
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inSampleSize = scale;
			in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt2);
			in.close();
            return bitmap;
            
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * The view's URL is recorded before the cache lookup, so any earlier task for the same view
     * will then see it as reused.
     */
    public final void display(String url, ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else{
        	ImageTag tag = new ImageTag(this, url, imageView);
        	executor.submit(new ImageLoadTask(this, tag));
        }
    }

    /**
     * Returns true when the view has no entry, or when its latest URL differs from the one this
     * tag was created for.
     */
    final boolean isImageViewReused(ImageTag imageTag) {
        String tag = imageViews.get(imageTag.imageView);
        return tag == null || !tag.equals(imageTag.url);
    }

}
