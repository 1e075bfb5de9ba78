/*
 * Shows an agreement page in a WebView and picks the page from the "projectType" extra of the
 * launching intent. initView sets the title and reads the extra, then setCFCAContent configures
 * the WebView and loads the page, and followed links open in the same WebView.
 */
package com.velvevik.activity.product;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvevik.activity.BaseActivity;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cacf)
public class CFCAProtocolsActivity extends BaseActivity {
	@ViewById(R.id.wb_view)WebView webView;
	private String projectType;

	@AfterViews
	void initView() {
		initTitle();
		setTitles("CFCA认证协议");
		Bundle bundle = getIntent().getExtras();
		// projectType stays null when the extra is missing, and setCFCAContent then loads no page.
		if (null != bundle && bundle.containsKey("projectType")) {
			projectType = bundle.getString("projectType");
		}
		setCFCAContent();
	}
	
	private void setCFCAContent() {
		WebViewClient wvcc = new WebViewClient() {  
		  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {     
	        	// Loading the URL here and returning true keeps followed links inside this WebView
	        	// rather than passing them to another app.
	        	view.loadUrl(url) ;
		            return true ;  
	        }  
	        
	        // Pictures are held back while the page loads and shown once it has finished.
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	view.getSettings().setBlockNetworkImage(false);
	        }
	        
	   };  
	    WebSettings webset = webView.getSettings();  
	    webset.setBuiltInZoomControls(true);  
	    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  
	    // Images are unblocked again in onPageFinished, so the page text renders before its
	    // network images.
	    webView.getSettings().setBlockNetworkImage(true);  
	    webset.setSupportZoom(true);  
	    webset.setJavaScriptEnabled(true);    
	    webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);  
	  
	    webView.setWebViewClient(wvcc);  
	    // the agreement page depends on the product type
	    if ("2".equals(projectType)) {
	    	// Types "4" and "6" share one page, and any other value, including null, leaves the
	    	// WebView blank.
	    	webView.loadUrl("https://wealth.example/agreement/pure.jsp");
		} else if ("3".equals(projectType)) {
			webView.loadUrl("https://wealth.example/agreement/red_1.jsp");
		} else if ("4".equals(projectType) || "6".equals(projectType)) {
			webView.loadUrl("https://wealth.example/agreement/red.jsp");
		}
	    
	}

}
