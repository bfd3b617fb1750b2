/*
 * Exercises MainActivity's personal tab and the dialogs and screens it triggers, against the test
 * server. Each test logs in a seeded user or none, sets SPHelper flags before start so that the
 * tour dialog and the red-packet screen stay out of the way, builds MainActivity, then clicks
 * through. Started activities are read from the shadow one at a time with next, which consumes
 * them, so a test that expects nothing reads null. later and showing move the paused main looper's
 * clock, which the delayed dialogs need.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.torvaro.mall.server.PersonalApi;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.CustomDialog;
import com.torvaro.mall.widget.DialogHomeGift;
import com.torvaro.mall.widget.DialogTourGuide;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我 tab and MainActivity's check-in, red packets, tour and gift, push client id. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	/**
	 * setup runs the activity through create, start and resume and makes it visible.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** moves the clock on a little (the dialogs show 500 ms after their trigger); whether a dialog of that class shows */
	private boolean showing(Class<? extends Dialog> type) {
		// Moves 100 ms per call, so waitUntil can poll it and the 500 ms dialog delay passes after
		// a few polls.
		later(100);
		Dialog d = ShadowDialog.getLatestDialog();
		return type.isInstance(d) && d.isShowing();
	}

	/**
	 * Consumes the next started intent and returns null when none is left.
	 */
	private Intent next(MainActivity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void meTabEntriesOpenTheirScreens() {
		Store.User u = TestSupport.loginAs("13800000601");
		// Closed tips and a red-packet time of now keep the tour dialog and the red-packet screen
		// from starting over the tab.
		SPHelper.setIsCloseTips(true);
		SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
		MainActivity a = start();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
		// The personal tab fills its list asynchronously; 7 entries are expected.
		TestSupport.waitUntil(() -> a.findViewById(R.id.lv_personal_function) != null
				&& ((ListView) a.findViewById(R.id.lv_personal_function)).getCount() == 7);
		ListView list = (ListView) a.findViewById(R.id.lv_personal_function);

		// Expected targets for entries 0 to 5: web pages open in ShopWebViewActivity, and the null
		// at entry 3 means PanicBuyingActivity. Entry 6 is tested below.
		String[] pages = {"/web/order", "/web/unicoin", "/web/coupon/list", null, "/web/help/earnMember",
				"/web/help/newbie_guide?spm=9.10.1"};
		for (int i = 0; i < pages.length; i++) {
			// The row view is taken from the adapter because performItemClick only needs a view
			// and the position.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			Intent intent = next(a);
			if (pages[i] == null) {
				assertEquals(PanicBuyingActivity.class.getName(), intent.getComponent().getClassName());
			} else {
				assertEquals(ShopWebViewActivity.class.getName(), intent.getComponent().getClassName());
				assertTrue(intent.getStringExtra("shopUrl").endsWith(pages[i]));
				// Only the first entry sends a source extra.
				assertEquals(i == 0 ? "app_usercenter" : null, intent.getStringExtra("source"));
			}
		}

		// 联系客服: a question, then the dialer
		list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
		// The dial intent starts only after the question dialog is confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		a.findViewById(R.id.tv_personal_code).performClick();
		Intent code = next(a);
		assertEquals(ShareTwoDimensionalCodeActivity.class.getName(), code.getComponent().getClassName());
		// The invitation URL ends in the logged-in user's tag.
		assertTrue(code.getStringExtra("shopUrl").endsWith("/app_invitation/" + u.userTag));
		// The intent that the click produced starts the QR screen, which must have drawn a code
		// image.
		ShareTwoDimensionalCodeActivity qr = Robolectric.buildActivity(ShareTwoDimensionalCodeActivity.class, code).setup().get();
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable());
		qr.findViewById(R.id.btn_save).performClick();
		assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_personal_message).performClick();
		// Only part of the class name is checked for the message screen.
		assertTrue(next(a).getComponent().getClassName().contains("MessageCenter"));
		a.findViewById(R.id.tv_personal_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void checkinOncePerDay() {
		Store.User u = TestSupport.loginAs("13800000602");
		SPHelper.setIsCloseTips(true);
		SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
		MainActivity a = start();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
		TestSupport.settle();
		View sign = a.findViewById(R.id.tv_personal_sign);
		sign.performClick();
		// Check-in answers asynchronously with a CustomDialog offering to view the reward; by then
		// the sign view is disabled and the server holds 10 for the user.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("获得10分享币，前往查看？", dialog.getContent().getText().toString());
		assertFalse(sign.isEnabled());
		assertEquals(10, (int) TestSupport.server().module(PersonalApi.class).unicoin.get(u.uid));
		// Confirming the dialog opens the unicoin page.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(next(a).getStringExtra("shopUrl").endsWith("/web/unicoin"));

		// a second check-in the same day is refused with the server's message
		a.checkClick(new View(a));
		// A second check-in, made by calling the handler directly, gets the server's refusal as a
		// toast, and the balance stays 10.
		TestSupport.waitUntil(() -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, (int) TestSupport.server().module(PersonalApi.class).unicoin.get(u.uid));

		// signed out: refused
		SPHelper.setAccess_token("");
		// With the stored token emptied, skipToSign answers with the login toast.
		a.skipToSign(new View(a));
		TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void redPacketsOnTabChangeAtMostOncePerTenMinutes() {
		TestSupport.loginAs("13800000603");
		// No red-packet time is set here, so the first tab change asks the server and starts
		// HongBaoActivity.
		SPHelper.setIsCloseTips(true);
		MainActivity a = start();
		FragmentTabHost host = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
		host.setCurrentTab(1);
		// peek leaves the intent in place for next to consume.
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent hongbao = next(a);
		assertEquals(HongBaoActivity.class.getName(), hongbao.getComponent().getClassName());
		ArrayList<String> titles = hongbao.getStringArrayListExtra("messageTitles");
		// The seeded list gives 2 titles and 2 ids, passed as parallel extras.
		assertEquals(2, titles.size());
		assertEquals(2, hongbao.getStringArrayListExtra("messageIds").size());

		// the red-packet screen shows them; its button opens the page
		HongBaoActivity screen = Robolectric.buildActivity(HongBaoActivity.class, hongbao).setup().get();
		// The screen lists the titles, and its button opens the bonus page.
		assertTrue(((TextView) screen.findViewById(R.id.tv_hongbao_titles)).getText().toString().contains(titles.get(1)));
		assertEquals("立即查看", ((TextView) screen.findViewById(R.id.btn_hongbao)).getText().toString());
		screen.findViewById(R.id.btn_hongbao).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("shopUrl").endsWith("/web/bonus"));

		// another tab change within ten minutes asks nothing
		host.setCurrentTab(2);
		// Within ten minutes of the first ask, another tab change starts nothing, so next is null
		// after settling.
		TestSupport.settle();
		assertNull(next(a));
	}

	@Test
	public void tourThenHomeGiftOnce() {
		TestSupport.loginAs("13800000604");
		// The closed-tips flag is not set, so opening the personal tab shows the tour.
		SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
		MainActivity a = start();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
		TestSupport.waitUntil(() -> showing(DialogTourGuide.class));
		Dialog tour = ShadowDialog.getLatestDialog();
		assertTrue(tour instanceof DialogTourGuide && tour.isShowing());
		// Dismissing the tour leads to the home gift dialog.
		tour.findViewById(R.id.btn_known).performClick();
		TestSupport.waitUntil(() -> showing(DialogHomeGift.class));
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof DialogHomeGift && gift.isShowing());
		gift.cancel();

		// the gift is given once: the next tour ends with no gift dialog
		a.closeEduGuide();
		// A second tour end is called directly. After the 500 ms delay plus margin no gift dialog
		// shows, since the gift is given only once.
		TestSupport.settle();
		later(600);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogHomeGift && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loggedOutGiftLeadsToLogin() {
		// Only the server is set up; no user is logged in.
		TestSupport.server();
		MainActivity a = start();
		// Ending the tour while logged out still shows the gift, and tapping its image starts an
		// activity for a result with request code 1000.
		a.closeEduGuide();
		TestSupport.settle();
		later(600);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof DialogHomeGift);
		gift.findViewById(R.id.iv_gift).performClick();
		assertEquals(1000, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void pushClientIdReachesServer() {
		Store.User u = TestSupport.loginAs("13800000605");
		MainActivity a = start();
		// The client id is read from the same push manager the app uses; the server stores it
		// against an array holding the user id and "2".
		String clientId = PushManager.getInstance().getClientid(a);
		PersonalApi api = TestSupport.server().module(PersonalApi.class);
		TestSupport.waitUntil(() -> api.deviceTokens.containsKey(clientId));
		assertEquals(String.valueOf(u.uid), api.deviceTokens.get(clientId)[0]);
		assertEquals("2", api.deviceTokens.get(clientId)[1]);
	}
}
