/*
 * Opens pages that take all they need from their starting intent, without passing through other
 * screens. The bank page receives an HTML string under the pay_pingan extra and must hand it
 * unchanged to its WebView. It also follows further links inside that WebView and leaves for
 * main's mine tab on a user-centre address. The withdrawal page is opened with a bare intent, and
 * only its visible labels are checked.
 */
package com.velvevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvevik.Host;
import com.velvevik.activity.transaction.WithdrawingMoneyActivity_;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J24: the pages opened by an intent alone. */
@RunWith(RobolectricTestRunner.class)
public class IntentPagesTest {

	/**
	 * The tests compare the WebView's loaded data with this exact string.
	 */
	private static final String HTML = "<html><body><form action=\"https://bank.example/pay\"><p>网银支付 100.00 元</p></form></body></html>";

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	private static Activity openPayPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWebView.class);
		intent.putExtra("pay_pingan", HTML);
		return Host.open(intent);
	}

	@Test
	public void bankPageShowsTheHandedHtmlAndWithdrawalPageOpens() throws Exception {
		Activity pay = openPayPage();
		assertTrue(Host.visibleText(pay).contains("网银支付"));
		ShadowWebView web = shadowOf((WebView) pay.findViewById(R.id.webview));
		// The page must pass the handed HTML to loadDataWithBaseURL as given, with the text/html
		// mime type.
		assertEquals(HTML, web.getLastLoadDataWithBaseURL().data);
		assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
		// The left title area closes the page.
		pay.findViewById(R.id.rl_left).performClick();
		assertTrue(pay.isFinishing());

		Activity withdraw = Host.open(new Intent(RuntimeEnvironment.getApplication(), WithdrawingMoneyActivity_.class));
		String shown = Host.visibleText(withdraw);
		assertTrue(shown, shown.contains("转出") && shown.contains("免额转出"));
	}

	@Test
	public void bankPageFollowsLinksInPlaceAndTheUserCentreOpensMine() throws Exception {
		Activity pay = openPayPage();
		WebView webView = pay.findViewById(R.id.webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// Returning true means the page took the URL itself: it loads it into the same WebView and
		// starts no activity.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://bank.example/pay/confirm"));
		assertEquals("https://bank.example/pay/confirm", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// The user-centre address is not kept in place. Main is started with CLEAR_TOP, so the
		// existing main comes back to the top instead of a new copy being stacked.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://licai.example//user/index"));
		Intent back = shadowOf(pay).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), back.getComponent().getClassName());
		// The status of 3 matches the value the mine tab sets in the tab test.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// main shows the tab of this status when it comes back
		assertEquals(3, MainActivity.status);
	}
}
