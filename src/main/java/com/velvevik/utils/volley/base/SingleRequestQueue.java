/*
 * Holds one process-wide Volley RequestQueue. getInstance creates the holder on its first call,
 * keeping that caller's Context, and later calls return the same holder and ignore their argument.
 * The constructor builds the queue through getRuquestQueue.
 */
package com.velvevik.utils.volley.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class SingleRequestQueue{
	
	private static SingleRequestQueue mInstance;
	private RequestQueue mRequestQueue;
	
	private Context mContext;

	private SingleRequestQueue(Context context) {
		mContext = context;
		mRequestQueue = getRuquestQueue();

	}

	/**
	 * Creates the queue only while it is absent, so every call after the first returns the same
	 * RequestQueue.
	 */
	public RequestQueue getRuquestQueue() {

		if (mRequestQueue == null ) {

			mRequestQueue = Volley.newRequestQueue(mContext);

		} 
		return mRequestQueue;
	}

	public static synchronized SingleRequestQueue getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SingleRequestQueue(context);
		}
		return mInstance;
	}

}
