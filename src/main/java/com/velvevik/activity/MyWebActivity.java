/*
 * Shows a web page in a WebView with a title bar and a progress bar. The address and title come
 * from the intent extras url and title, which NoticeActivity supplies. Links with the velvevik:
 * scheme are split into fields and logged instead of loaded; other links open in the same view.
 */
package com.velvevik.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.utils.LogUtil;
import com.yp.yprich.R;

public class MyWebActivity extends BaseActivity{

	WebView webView;
	ProgressBar progressBar;
	String url,title;
	TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.activity = this;
		// Must be called before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myweb);
		initTitle();
		rl_left.setOnClickListener(backClickListener);
		url = this.getIntent().getStringExtra("url");
		title = this.getIntent().getStringExtra("title");
		setTitles(title);
		// Must run before the settings calls below, since it assigns webView and progressBar.
		initView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		//居中显示
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ProgressChromeClient());
		setupWebView(webView);
		webView.loadUrl(url);
	}
	
	
	private void setupWebView(WebView theWebView) {
		theWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e("nova test  url>>>" + url);
				boolean result = false;
				if (url.startsWith("velvevik:")) {
					String command = url.contains("command=") ? url.split("command=", 2)[1].split("&", 2)[0] : "";
					String type = url.contains("type=") ? url.split("type=", 2)[1].split("&", 2)[0] : "";
					String title = url.contains("title=") ? url.split("title=", 2)[1].split("&", 2)[0] : "";
					String image = url.contains("image=") ? url.split("image=", 2)[1].split("&", 2)[0] : "";
					String urls = url.contains("url=") ? url.split("url=", 2)[1] : "";
					LogUtil.e("nova test  command>>>" + command + "  type>>>" + type + "  title>>>" + title + "   image>>>" + image + "  urls>>>" + urls);
					
					view.stopLoading();
				} else {
					// Other links load in this WebView, and returning true marks them handled.
					view.loadUrl(url);
					result = true;
				}
				return result;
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
			// The next progress event shows the bar again.
			if (newProgress == 100) {//如果进度到了100，就隐藏
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	private void initView()
	{
		webView = (WebView)findViewById(R.id.webView1);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
	}

	
}
