/*
 * Wraps a WebView in a RelativeLayout that holds two containers: an empty bottom container (id 2)
 * and a web container (id 1) placed above it. Page loading, reload, back navigation and POST calls
 * go to that WebView. init builds the bottom container first, then the WebView with JavaScript,
 * DOM storage, database, geolocation and cache enabled.
 */
package com.velvevik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.apache.http.util.EncodingUtils;

public class MassVigWebView extends RelativeLayout {
	private WebView mWebView = null;

	public MassVigWebView(Context context) {
		super(context);
		init(context);
	}

	public MassVigWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		// 1、创建底部按钮布局
		initBottomMenus(context);

		// 2、创建WebView
		initWebView(context);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context) {
		mWebView = new WebView(context);
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);// 是否执行JS脚本
		setting.setDefaultTextEncodingName("utf-8");// 编码格式
		setting.setJavaScriptCanOpenWindowsAutomatically(false);// JS是否可以自动打开窗口
		setting.setLoadWithOverviewMode(true);// 自适应屏幕
		setting.setDomStorageEnabled(true);
		this.setHorizontalScrollBarEnabled(false);// 不显示底部滚动条
		this.setVerticalScrollBarEnabled(false);// 不显示右侧滚动条
		setting.setNeedInitialFocus(false);// 如果进行 xml 布局文件的 WebView，焦点老焦在文本框上
		setting.setSupportZoom(true);// 是否支持缩放
		setting.setDatabaseEnabled(true);
		setting.setGeolocationEnabled(true);
		// Every request sends this fixed mobile user agent string instead of the device default.
		setting.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; zh-CN,zh; MI 2S Build/JRO03L) "
				+ "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile "
				+ "Safari/534.30");
		setting.setAppCacheEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.requestFocus();
		// These clients stay in place for loadWebPage, refresh and back navigation until
		// loadWebPage2 replaces the WebViewClient.
		mWebView.setWebViewClient(new MassVigWebViewClient(getContext()));
		mWebView.setWebChromeClient(new MassVigWebChromeClient(getContext()));

		// 2.1、为WebView设置Layout
		LayoutParams rlWebView = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout rlMenus = new RelativeLayout(context);
		rlMenus.setId(1);
		rlMenus.setLayoutParams(rlWebView);

		// 2.2、将WebView添加到Layout
		rlMenus.addView(mWebView);

		// 3、设置WebView的 Layout到布局
		rlWebView.addRule(RelativeLayout.ABOVE, 2);
		// Together with the ABOVE 2 rule, this stretches the web container from the parent top
		// down to the top edge of the bottom container with id 2.
		rlWebView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// rlWebView is the same object passed to setLayoutParams above, so the rules added after
		// that call are in effect here.
		this.addView(rlMenus, rlWebView);
	}

	/**
	 * 初始化底部按钮布局
	 */
	private void initBottomMenus(Context context) {
		// 1、创建RelativeLayout的Layout
		LayoutParams rlBottomView = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout rlMenus = new RelativeLayout(context);
		rlMenus.setId(2);
		rlMenus.setLayoutParams(rlBottomView);

		// 2、将RelativeLayout的Layout设置到布局中
		rlBottomView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(rlMenus, rlBottomView);
	}

	/**
	 * 加载网页
	 * 
	 * @param url
	 *            目标URL地址
	 */
	public void loadWebPage(String url) {
		mWebView.loadUrl(url);
	}
	
	public void loadWebPage2(String url) {
		// The string is first rendered as HTML text and then requested as a URL on the next line.
		mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		mWebView.loadUrl(url);
		// From here on this plain client handles every later page instead of MassVigWebViewClient.
		mWebView.setWebViewClient(client);// webview属性设置
	}

	/**
	 * Only calls the default onPageStarted, so it adds no behaviour of its own.
	 */
	WebViewClient client = new WebViewClient(){
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	};
	/**
	 * 刷新当前的页面
	 */
	public void refresh() {
		mWebView.reload();
	}

	/**
	 * 判断是否可以返回
	 */
	public boolean isCanGoback() {
		return mWebView.canGoBack();
	}

	/**
	 * 通知WebView想要做回退操作
	 */
	public void canGoBack() {
		// Despite its name, this method navigates back; check isCanGoback first.
		mWebView.goBack();
	}
	
	public void postUrl(String urlhead, String urlend){
		// urlend becomes the POST body as UTF-8 bytes, and urlhead is the target URL.
		mWebView.postUrl(urlhead, EncodingUtils.getBytes(urlend, "utf-8"));
	}
}
