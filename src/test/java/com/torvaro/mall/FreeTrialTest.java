/*
 * Drives the free-trial list and its detail page under Robolectric, with WebPostShadow installed
 * so the detail WebView records what it posts. The first test advances the main looper one second
 * so one countdown tick runs, switches the filter tab, then clicks a row's apply button and builds
 * the detail activity from the captured intent. The second test checks that destroying the list
 * stops the ticking. Both rely on the paused main looper: scheduled work runs only when idleFor
 * moves the clock.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The trial list counts down and opens the detail page, where applying ends in failure. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPostShadow.class)
public class FreeTrialTest {

    @Test
    public void trialListCountsDownAndOpensTheDetailWhereApplyingFails() {
        FreeTrialActivity list = Robolectric.buildActivity(FreeTrialActivity.class).setup().get();
        // Without this idle the scheduled countdown tick would not run, and the second field below
        // would still read 34.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = list.findViewById(R.id.free_trial_recyclerview);
        // The count comes from the adapter, so rows that are not laid out still count toward the
        // ten.
        assertEquals(10, rows.getAdapter().getItemCount());
        // getChildAt(0) is the first attached view, which is the first item only because the list
        // has not been scrolled.
        View row = rows.getChildAt(0);
        // 1 h 20 min 34 s, one second gone
        assertEquals("01", ((TextView) row.findViewById(R.id.text_end_hour)).getText().toString());
        assertEquals("20", ((TextView) row.findViewById(R.id.text_end_minute)).getText().toString());
        assertEquals("33", ((TextView) row.findViewById(R.id.text_end_second)).getText().toString());

        Button starting = list.findViewById(R.id.btn_in_starting);
        // The selected tab is shown by white text, so the clicked in-starting tab must turn white
        // while the in-progress tab stays black.
        starting.performClick();
        assertEquals(list.getResources().getColor(R.color.white), starting.getCurrentTextColor());
        assertEquals(list.getResources().getColor(R.color.black),
                ((Button) list.findViewById(R.id.btn_in_progressing)).getCurrentTextColor());

        row.findViewById(R.id.btn_to_apply).performClick();
        // getNextStartedActivity consumes the intent the row click recorded; passing it to
        // buildActivity gives the detail screen the same extras the app sends.
        Intent intent = shadowOf(list).getNextStartedActivity();
        FreeTrialWebViewActivity detail = Robolectric.buildActivity(FreeTrialWebViewActivity.class, intent).setup().get();
        // The returned WebPostShadow belongs to the detail WebView; its postedUrl is the address
        // the page was posted to.
        WebPostShadow web = WebViewScreensTest.web(detail, R.id.shop_webview);
        assertEquals("https://m.shop.example/store/10420/u_demo", web.postedUrl);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.free_trial_bottom).getVisibility());

        Button apply = detail.findViewById(R.id.btn_free_trial_apply);
        apply.performClick();
        assertEquals("申请中…", apply.getText().toString());
        // Two seconds of looper time let the apply request finish and its failure handler replace
        // the interim label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("申请失败", apply.getText().toString());
    }

    @Test
    public void closingTheListStopsItsCountdowns() {
        ActivityController<FreeTrialActivity> list = Robolectric.buildActivity(FreeTrialActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = list.get().findViewById(R.id.free_trial_recyclerview);
        TextView second = rows.getChildAt(0).findViewById(R.id.text_end_second);
        assertEquals("33", second.getText().toString());

        // The full pause, stop and destroy sequence must cancel the countdown; if ticking
        // continued, three more seconds would move the field from 33 to 30.
        list.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("33", second.getText().toString());
    }
}
