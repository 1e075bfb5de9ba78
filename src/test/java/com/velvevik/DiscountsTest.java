/*
 * Runs the discounts flow against the replacement server. It signs the seeded customer in, opens
 * the discounts screen from the mine tab and checks its three amounts and the rule page it opens.
 * It then opens the two detail screens. Each has a ViewPager of three list pages, and the test
 * checks the rows on each page and that the radio buttons switch pages. setUp gives fresh server
 * and app state, and tearDown stops what the test leaves running.
 */
package com.velvevik;

import static com.velvevik.Host.rowText;
import static com.velvevik.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.activity.mine.RuleActivity_;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J18 discounts: the three amounts, the rule page, and the experience-gold and red-packet records in three tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscountsTest {

	@Before
	public void setUp() throws Exception {
		// Resets the server data and the app's statics, so the seeded amounts below hold whatever
		// tests ran before.
		Host.server();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void amountsRulesAndRecordsByTab() throws Exception {
		Activity main = Host.signIn();
		main.findViewById(R.id.rbtn_mine).performClick();
		main.findViewById(R.id.rl_my_grade).performClick();
		Activity discounts = Host.next(main);
		// The amounts arrive asynchronously, so the test waits for the first one and checks the
		// other two once it has appeared.
		Host.waitUntil(() -> "5000".equals(text(discounts, R.id.tv_experience_gold)));
		assertEquals("60", text(discounts, R.id.tv_red_packets));
		assertEquals("20", text(discounts, R.id.tv_tael));

		// Host.next reads the screen that discounts started last, so each click below on the same
		// discounts activity is followed by opening exactly that screen.
		discounts.findViewById(R.id.tv_right).performClick();
		Activity rules = Host.next(discounts);
		assertEquals(RuleActivity_.class, rules.getClass());
		assertEquals("平台积分规则", rules.getIntent().getStringExtra("rule_type"));
		assertTrue(Host.visibleText(rules).contains("体验金用于体验投资"));

		discounts.findViewById(R.id.relative_experienceGold).performClick();
		Activity gold = Host.next(discounts);
		assertEquals("体验金", text(gold, R.id.tv_title));
		assertEquals("当前共有体验金5000元", text(gold, R.id.tv_num));
		// Waits for all three pages because each page fills its list on its own. tab gives an
		// empty list until its page has a view.
		Host.waitUntil(() -> tab(gold, 0).size() == 2 && tab(gold, 1).size() == 1 && tab(gold, 2).size() == 1);
		assertTrue(tab(gold, 0).get(0).startsWith("体验金投资") && tab(gold, 0).get(1).startsWith("新手体验金"));
		gold.findViewById(R.id.rbtn_profit).performClick();
		assertEquals(1, current(gold));
		// The row text is the failure message, so a mismatch shows what was actually listed.
		assertTrue(tab(gold, 1).get(0), tab(gold, 1).get(0).matches("新手体验金.*\\+8888"));
		gold.findViewById(R.id.rbtn_consumption).performClick();
		assertEquals(2, current(gold));
		assertTrue(tab(gold, 2).get(0), tab(gold, 2).get(0).matches("体验金投资.*-3888"));

		discounts.findViewById(R.id.relative_redPackets).performClick();
		Activity red = Host.next(discounts);
		assertEquals("红包", text(red, R.id.tv_title));
		assertEquals("当前共有红包60元", text(red, R.id.tv_num));
		Host.waitUntil(() -> tab(red, 0).size() == 3 && tab(red, 1).size() == 2 && tab(red, 2).size() == 1);
		assertTrue(tab(red, 1).get(0).matches("邀请好友奖励.*\\+30") && tab(red, 1).get(1).matches("注册红包.*\\+50"));
		assertTrue(tab(red, 2).get(0).matches("投资抵扣.*-20"));
		// Switching away and back checks that the all button returns to page 0 and that the marker
		// under it shows while v1 is hidden.
		red.findViewById(R.id.rbtn_profit).performClick();
		red.findViewById(R.id.rbtn_all).performClick();
		assertEquals(0, current(red));
		assertEquals(View.VISIBLE, red.findViewById(R.id.v0).getVisibility());
		assertEquals(View.GONE, red.findViewById(R.id.v1).getVisibility());
	}

	private static int current(Activity details) {
		return ((ViewPager) details.findViewById(R.id.vp)).getCurrentItem();
	}

	/** The rows of one tab's page (0 all, 1 income, 2 spending), each as its texts run together. */
	private static List<String> tab(Activity details, int page) {
		ViewPager vp = details.findViewById(R.id.vp);
		View root = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
		List<String> rows = new ArrayList<>();
		// A page without a view counts as no rows, so the waitUntil calls keep polling.
		if (root == null) {
			return rows;
		}
		ListView lv = ((PullToRefreshListView) root.findViewById(R.id.lv)).getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		// Adapter positions include the list's header and footer views; only the rows between them
		// are counted.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row view to read.
			rows.add(rowText(adapter.getView(i, null, lv)));
		}
		return rows;
	}
}
