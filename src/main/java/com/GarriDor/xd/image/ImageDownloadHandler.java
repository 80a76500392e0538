/*
 * Response handler for an image download: it writes the received bytes to the cache file, then
 * decodes a downsampled bitmap from that file into a slot that the caller reads.
 */
package com.GarriDor.xd.image;

import android.graphics.Bitmap;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ImageDownloadHandler extends BinaryHttpResponseHandler{

    final File file;
	/**
	 * One-element output array: the caller allocates it, passes it in, and reads index 0 after the
	 * synchronous request returns, because onSuccess has no return value.
	 */
	final Bitmap[] result;
	final ImageLoader loader;

	ImageDownloadHandler(ImageLoader loader, String[] allowedMediaTypes, File f, Bitmap[] result) {
		super(allowedMediaTypes);
		this.loader = loader;
		this.file = f;
		this.result = result;
	}

	@Override
	public final void onSuccess(byte[] bytes) {
		InputStream is = new ByteArrayInputStream(bytes);
        OutputStream os;
		try {
			os = new FileOutputStream(file);
			ImageLoader.copyStream(is, os);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// This runs even if writing failed; decodeSampledBitmap then returns null when the file
		// cannot be opened, so the slot stays null.
		result[0]=ImageLoader.decodeSampledBitmap(file);
	}
}
