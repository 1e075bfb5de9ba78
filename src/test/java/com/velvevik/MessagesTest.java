/*
 * Drives the messages screen under Robolectric against the stub backend. The first test signs in
 * and checks the unread badge on the mine tab. It opens the list and checks that returning from it
 * clears both the badge and the marker on main. It then runs the clear-all confirmation, first
 * cancelled and then accepted. The second test seeds more messages through direct HTTP posts
 * before the list opens, so that paging by ten and a failed, repeated load-more can be seen.
 */
package com.velvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.activity.MainActivity;
import com.velvevik.api.URLRoot;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J17 messages: the paged list, all read on opening (the unread badge goes), clear all after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		// Starts the stub backend every request goes to; the handle is not kept because this class
		// never adjusts the server.
		Host.server();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void openingReadsAllAndClearAllEmptiesTheList() throws Exception {
		Activity main = Host.signIn();
		main.findViewById(R.id.rbtn_mine).performClick();
		TextView badge = main.findViewById(R.id.tv_my_msg);
		// The badge is filled from a network reply, so it is polled rather than read at once; two
		// unread messages show as "2".
		Host.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
		// iv_msg is read as a static field of MainActivity, so the marker can be checked without a
		// reference to the tab's fragment.
		assertEquals(View.VISIBLE, MainActivity.iv_msg.getVisibility());

		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		// Main is paused by hand so that the resume further down forms a real pause and resume
		// pair; the badge only has to vanish after that resume.
		host.callActivityOnPause(main);
		main.findViewById(R.id.rl_my_msg).performClick();
		Activity messages = Host.next(main);
		ListView lv = ((PullToRefreshListView) messages.findViewById(R.id.lv)).getRefreshableView();
		// 4 + 2 is the four messages, whose titles are checked below, plus the two rows the
		// ListView adds: the pull header and the footer holding R.id.textView1.
		Host.waitUntil(() -> lv.getCount() == 4 + 2);
		String shown = Host.visibleText(messages);
		// Newest first is checked by comparing where each title first occurs in the visible text;
		// shown is passed as the failure message so a wrong order can be read off.
		assertTrue(shown, shown.indexOf("活动通知") < shown.indexOf("回款通知") && shown.indexOf("投资成功") < shown.indexOf("注册成功"));
		assertTrue(shown.contains("新一期银票活动已开始，投资即可使用银票抵扣。"));
		assertFalse(lv.findViewById(R.id.textView1).isShown()); // a short list shows no footer
		// The 300 ms pause lets work posted by the messages screen run before it is finished, so
		// the badge check after the resume does not race it.
		Host.settle(300);
		messages.finish();
		host.callActivityOnResume(main);
		Host.waitUntil(() -> badge.getVisibility() == View.GONE && MainActivity.iv_msg.getVisibility() == View.GONE);

		host.callActivityOnPause(main);
		main.findViewById(R.id.rl_my_msg).performClick();
		// The second visit still shows six rows, so reading marks messages but does not delete
		// them.
		Activity again = Host.next(main);
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.lv)).getRefreshableView();
		Host.waitUntil(() -> list.getCount() == 4 + 2);
		assertEquals("清空", ((TextView) again.findViewById(R.id.tv_right)).getText().toString());
		again.findViewById(R.id.tv_right).performClick();
		// getLatestDialog returns the most recently created dialog, which is the confirm opened by
		// the right title button.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除所有的消息记录吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		confirm.findViewById(R.id.btn_left).performClick(); // 取消
		assertFalse(confirm.isShowing());
		// Cancelling must leave the list untouched; the pause gives any delete that was sent time
		// to show before the count is checked.
		Host.settle(300);
		assertEquals(4 + 2, list.getCount());

		again.findViewById(R.id.tv_right).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		assertEquals("清除", ((TextView) clear.findViewById(R.id.btn_right)).getText().toString());
		clear.findViewById(R.id.btn_right).performClick();
		assertFalse(clear.isShowing());
		TextView footer = list.findViewById(R.id.textView1);
		// After clearing, only the header and footer rows remain, and the footer becomes visible
		// with the empty-state text.
		Host.waitUntil(() -> list.getCount() == 2 && footer.isShown());
		assertEquals("暂无数据", footer.getText().toString());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_list).getVisibility());
	}

	/** Pages of 10: a full page offers more, the short last page ends the list. */
	@Test
	public void listPagesByTen() throws Exception {
		Activity main = Host.signIn();
		// The orders go straight to the HTTP endpoint, not through the UI; 15 messages make one
		// full page of ten and a short second page of five.
		for (int i = 0; i < 11; i++) { // each investment leaves a message: 15 in all
			HttpURLConnection c = (HttpURLConnection) new URL(URLRoot.PATHS.FORMAL_API_PATH + "api/v1/invest/order").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			// The ticket saved by signIn authenticates each request through the atoken header.
			c.setRequestProperty("atoken", MyShareprefrence.getTicket());
			try (OutputStream out = c.getOutputStream()) {
				out.write("{\"userId\":1,\"projectId\":1001,\"money\":100}".getBytes(StandardCharsets.UTF_8));
			}
			// A reply starting with result 0 counts as success; any other reply fails the seeding
			// before the UI is touched.
			assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("{\"result\":0"));
		}
		main.findViewById(R.id.rbtn_mine).performClick();
		main.findViewById(R.id.rl_my_msg).performClick();
		Activity messages = Host.next(main);
		ListView lv = ((PullToRefreshListView) messages.findViewById(R.id.lv)).getRefreshableView();
		TextView footer = lv.findViewById(R.id.textView1);
		// Waits for the first page only, then requires exactly ten rows plus header and footer, so
		// loading all fifteen at once would fail.
		Host.waitUntil(() -> lv.getCount() > 2);
		assertEquals(10 + 2, lv.getCount());
		assertEquals("上滑加载更多", footer.getText().toString());
		// A load-more that fails is asked for again once the network is back.
		Host.failNextPageThenScrollAgain(lv, "noticeMsg/find");
		// The second page adds the remaining five, and because it is shorter than ten the footer
		// switches to the end-of-list text.
		Host.waitUntil(() -> lv.getCount() == 15 + 2);
		assertEquals("没有更多", footer.getText().toString());
		// On the header-wrapped adapter position 0 is the pull header, so position 15 is the
		// fifteenth and last message.
		View last = lv.getAdapter().getView(15, null, lv); // the oldest message closes the list
		assertEquals("注册成功", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
	}
}
