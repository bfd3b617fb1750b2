/*
 * Checks MainActivity's tab host and its Back handling while the test server runs. The first test
 * reads the five tab titles and clicks tabs 3 and 4 while logged out, expecting a login activity
 * to start while the current tab stays at 0. It then waits until the nine-grid reply is stored in
 * shared preferences. The second test presses Back twice and checks the warning toast, the exit
 * incident reported to PersonalApi and a task left on the main looper.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.server.PersonalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher with its five tabs, the login gate of 购物车 and 我, the nine-grid cache, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFiveTabsAndSendsLoggedOutUserToLogin() {
		TestSupport.server();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		String[] titles = {"首页", "分类", "发现", "购物车", "我"};
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tabHost_title)).getText().toString());
		}
		assertEquals(0, host.getCurrentTab());

		// Indices 3 and 4 are 购物车 and 我; for a logged-out user the switch is refused and a login
		// screen starts instead.
		for (int i : new int[] {3, 4}) {
			tabs.getChildAt(i).performClick();
			Intent login = shadowOf(a).getNextStartedActivity();
			// Only the substring "Login" is checked, so any login activity passes.
			assertTrue(login.getComponent().getClassName().contains("Login"));
			assertEquals(0, host.getCurrentTab());
		}

		// the nine-grid reply of the server is cached
		TestSupport.waitUntil(() -> a.getSharedPreferences(CacheConstant.NINE_GRID_CACHE, Context.MODE_PRIVATE)
				.getString(CacheConstant.NINE_GRID_CACHE, "").contains("分享赚"));
	}

	@Test
	public void firstBackWarnsAndASecondWithinTwoSecondsExits() {
		PersonalApi api = TestSupport.server().module(PersonalApi.class);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A true return shows the key was consumed, so the first press does not close the
		// activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出121店", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// the second press records the exit and schedules finish() and System.exit(0) 300 ms later;
		// the test leaves the clock where it is, so the exit itself never runs here
		int shown = ShadowToast.shownToastCount();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// An unchanged toast count shows that the second press within two seconds does not warn
		// again.
		assertEquals(shown, ShadowToast.shownToastCount());
		// The exit incident reaches the server asynchronously, with position "25"; the wait ends
		// once it is recorded.
		TestSupport.waitUntil(() -> api.incidents.stream().anyMatch(i -> "25".equals(i.get("position"))));
		// A pending scheduled task shows the delayed finish was queued, even though the clock
		// never reaches it.
		assertTrue(shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
	}
}
