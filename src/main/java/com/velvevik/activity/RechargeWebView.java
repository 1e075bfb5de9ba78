/*
 * Shows a payment page built from an HTML string passed in the intent extras, with a progress bar
 * while it loads. When the page navigates to the user centre address, the activity sets
 * MainActivity.status to 3 and brings MainActivity to the top. MainActivity's onNewIntent then
 * selects the mine tab. Other navigations load in the same WebView.
 */
package com.velvevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velvevik.App;
import com.velvevik.utils.LogUtil;
import com.yp.yprich.R;

public class RechargeWebView extends BaseActivity
{

	String html;
	ProgressBar progressBar;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App.activity = this;
		setContentView(R.layout.activity_webview_default);
		Bundle bun = getIntent().getExtras();
		// Without this extra, html stays null.
		if (bun != null && bun.containsKey("pay_pingan"))
		{
			html = bun.getString("pay_pingan");
		}
		initTitle();
		setTitles("网银支付");
		rl_left.setOnClickListener(backClickListener);
		WebView webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error)
			{
				handler.cancel();
			}
		});
		webview.setWebChromeClient(new ProgressChromeClient());
		webview.getSettings().setJavaScriptEnabled(true);
		//居中显示
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		setupWebView(webview); 
		LogUtil.e("nova test pingan html>>> " + html);
		// The string read from the extras is passed as the data, with no base URL and the
		// text/html type.
		webview.loadDataWithBaseURL(null, html, "text/html", "BASE64", "");
	}
	private void setupWebView(WebView theWebView) {
		theWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e("nova test  平安支付url>>>"+"  shouldOverrideUrlLoading");
				LogUtil.e("nova test  平安支付url>>>"+url);
				boolean result = false;
				// 跳到用户中心时回到主界面的“我的”页
				if (url.startsWith("http://licai.example//user/index")) {
					
					// Matches by prefix, so any address under that path returns to the main
					// screen. status must be set before startAc because MainActivity reads it in
					// onNewIntent.
					view.stopLoading();
					MainActivity.status = 3;
					startAc(MainActivity_.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					// All other links load in this WebView, and returning true marks them handled.
					view.loadUrl(url);
					result = true;
				}
				return result;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.e("nova test  平安支付url>>>"+"  onPageFinished");
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtil.e("nova test  平安支付url>>>"+"  onReceivedError");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	private class ProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//动态改变进度条的值
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {//如果进度到了100，就隐藏
				// The next progress event shows the bar again.
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
