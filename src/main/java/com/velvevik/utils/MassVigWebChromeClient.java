package com.velvevik.utils;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client of MassVigWebView, with the default behaviour.
 */
public class MassVigWebChromeClient extends WebChromeClient {

	public MassVigWebChromeClient(Context context) {
		super();
	}
}
