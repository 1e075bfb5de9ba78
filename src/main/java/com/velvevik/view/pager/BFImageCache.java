package com.velvevik.view.pager;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one in-memory bitmap cache that every Volley ImageLoader of the app shares, sized in KB
 * to an eighth of the heap.
 */
public class BFImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	private static BFImageCache instance;

	private BFImageCache(int maxSize) {
		super(maxSize);
	}

	public static synchronized BFImageCache getInstance() {
		if (instance == null) {
			instance = new BFImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
