package com.velvevik.utils;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Page client of MassVigWebView: links open inside the view.
 */
public class MassVigWebViewClient extends WebViewClient {

	public MassVigWebViewClient(Context context) {
		super();
	}
}
