/*
 * Puts bitmaps into image views through an in-memory LRU cache keyed by resource id or file path.
 * On a miss it decodes with a `LockApplication` helper, caches the result, then displays it.
 */
package com.belrolia;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class PicLoader {
	private Context context;
	private LruCache<String, Bitmap> memoryCache;

	public PicLoader(Context context) {

		this.context = context;
		// Capacity is a tenth of the heap limit, e.g. a 64 MB limit gives 6710886, in whatever
		// unit `getBitmapsize` reports.
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;

		// Once the summed `sizeOf` values exceed capacity, least recently used entries are
		// evicted.
		memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return LockApplication.getBitmapsize(bitmap);
			}
		};
	}

	private Bitmap readFromLruCache(String key) {
		return memoryCache.get(key);
	}

	private void writeToLruCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}
	
	/**
	 * Drops one entry, so the next `load` with that key decodes it again.
	 */
	public void clear (String key){
		memoryCache.remove(key);
	}

	public void load(int resId, ImageView view) {
		String keyString = Integer.toString(resId);
		Bitmap bitmap = readFromLruCache(keyString);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			Bitmap miniBitmap = LockApplication.readBitMapFromResource(context, resId);
			writeToLruCache(keyString, miniBitmap);
			view.setImageBitmap(miniBitmap);
		}
	}


	/**
	 * @param path the path of the pic, also used as the cache key
	 * @param size the size passed on when decoding the pic
	 * @param view the image view
	 */
	public void load(String path, int size, ImageView view) {
		Bitmap bitmap = readFromLruCache(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			// The size only affects this first decode; later loads of the same path reuse the
			// cached bitmap whatever size they pass.
			Bitmap temp = LockApplication.readBitMapFromPath(context, path, size);
			writeToLruCache(path, temp);
			view.setImageBitmap(temp);
		}
	}
}
