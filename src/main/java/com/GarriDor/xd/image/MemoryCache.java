/*
 * One map of bitmaps keyed by url, each wrapped in a soft reference, with every map call
 * synchronized.
 */
package com.GarriDor.xd.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Bitmaps by url, held softly so that the system can take them back when memory runs low. */
final class MemoryCache {
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		// Null means either never stored or already reclaimed, so callers must treat both as a
		// miss and load again.
		return ref == null ? null : ref.get();
	}

	/** A failed download (null) stores nothing. */
	void put(String url, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}
}
