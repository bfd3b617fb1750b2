/*
 * Tests the settings, about, support-system and feedback screens against the test server. Screens
 * are built from the intents that earlier screens started, and buttons wired only through
 * android:onClick are found by their text with click. Effects on the server are checked through
 * the shared store field and the AccountApi module.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torvaro.mall.server.AccountApi;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.PhoneDialog;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and log out, about us with its support-system page, feedback, calling customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new instance for each test, so TestSupport.server() runs before every test and
     * its store is kept for checks on the server side.
     */
    private final Store store = TestSupport.server().store;

    /** clicks the one view showing the text: the layout binds these buttons to their handlers by android:onClick alone */
    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, so
        // the size check also guards against a second view whose label includes it.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void logoutEndsTheSession() {
        TestSupport.loginAs("13977770007");
        // The token is kept before logout so that the server can be asked afterwards whether it
        // still knows it.
        String token = SPHelper.getAccess_token();
        // These flags keep the tour and the red-packet screen from starting over the main screen.
        SPHelper.setIsCloseTips(true);
        SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        TestSupport.settle();
        main.findViewById(R.id.tv_personal_setting).performClick();
        // The settings screen is built from the intent that the personal tab's setting entry
        // started.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("设置", a.getSupportActionBar().getTitle().toString());
        click(a, "退出登录");
        // Logout finishes asynchronously, then returns to MainActivity with the stored token empty
        // and the server no longer resolving it.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPHelper.getAccess_token());
        assertNull(store.userByToken(token));
    }

    @Test
    public void aboutShowsHeadingsAndSupportSystem() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Spanned content = (Spanned) ((TextView) a.findViewById(R.id.tv_about_content)).getText();
        // The about text holds 3 style spans, its headings.
        assertEquals(3, content.getSpans(0, content.length(), StyleSpan.class).length);
        click(a, "支持系统");
        Intent next = shadowOf(a).getNextStartedActivity();
        SupportSystemActivity s = Robolectric.buildActivity(SupportSystemActivity.class, next).setup().get();
        ListView list = (ListView) s.findViewById(R.id.serviceListView);
        // The support list fills from the server with 5 services.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("微信支付", list.getAdapter().getItem(0));
    }

    @Test
    public void feedbackIsStored() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty submit only shows the notice toast and leaves the screen open.
        click(a, "提交");
        assertEquals(a.getString(R.string.feed_commit_notice), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_feedback)).setText("希望增加夜间模式");
        click(a, "提交");
        // A filled submit finishes the screen once the server has it; the last stored feedback
        // holds the text and the channel Android.
        TestSupport.waitUntil(a::isFinishing);
        AccountApi api = TestSupport.server().module(AccountApi.class);
        Map<String, String> last = api.feedbacks.get(api.feedbacks.size() - 1);
        assertEquals("希望增加夜间模式", last.get("content"));
        assertEquals("Android", last.get("channel"));
    }

    @Test
    public void customerServiceDialsTheNumber() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The online button opens a PhoneDialog whose tell view starts the dial intent with the
        // service number.
        a.findViewById(R.id.btn_online).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneDialog);
        dialog.findViewById(R.id.tellView).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
