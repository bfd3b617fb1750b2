/*
 * Loads the all-businesses and followed-businesses lists through their tasks and shows them with
 * AllBusinessAdapter and AttentionBusinessAdapter. Each adapter's button goes through
 * subscriber(), which sends a SubscribeTask and counts callbacks in done[0]. The test follows two
 * shops and reloads to see two followed entries and a changed button label. It then tries to
 * unfollow the current shop, which is refused with a toast, and another shop, which leaves only
 * the current one.
 */
package com.torvaro.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.AllBusinessAdapter;
import com.torvaro.mall.adapter.AttentionBusinessAdapter;
import com.torvaro.mall.adapter.OnSubscribeListener;
import com.torvaro.mall.bean.BusinessBean;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.bean.SubscribeBean;
import com.torvaro.mall.task.AllBusinessTask;
import com.torvaro.mall.task.AttentionBusinessTask;
import com.torvaro.mall.task.SubscribeTask;
import com.torvaro.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** All businesses, following one, the followed list and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Both tasks receive the same parameters, the stored token and "0". The callback's bean is
     * caught in a one-element array, the method waits for it, and it returns the bean's site list.
     */
    static List<BusinessInfoBean> load(FragmentActivity a, boolean followed) {
        BusinessBean[] got = new BusinessBean[1];
        String[] params = {SPHelper.getAccess_token(), "0"};
        if (followed) {
            new AttentionBusinessTask(b -> got[0] = b, a, false).execute(params);
        } else {
            new AllBusinessTask(b -> got[0] = b, a, false).execute(params);
        }
        TestSupport.waitUntil(() -> got[0] != null);
        return got[0].getData().getSite();
    }

    /** the adapters' listener as a host wires it: follow (status 0) or unfollow (status 1) on the server */
    static OnSubscribeListener subscriber(FragmentActivity a, int[] done) {
        // A bean with status 1 sends "0", and any other status sends "1". done[0] goes up on every
        // callback whatever the server answered, so the waits count completed requests, not
        // successful ones.
        return (bean, position) -> new SubscribeTask(r -> done[0]++, a, false)
                .execute(SPHelper.getAccess_token(), bean.getSite_id(), bean.getStatus() == 1 ? "0" : "1");
    }

    @Test
    public void followingFromAllBusinessesListsItAndUnfollowingSparesTheCurrentShop() {
        TestSupport.loginAs("13960000031");
        // Site "2" becomes the current shop. It is listed first among followed shops with
        // lr_current shown, and it is the entry the server keeps after unfollowing.
        SPHelper.setSite_id("2");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] done = {0};
        List<BusinessInfoBean> all = load(a, false);
        AllBusinessAdapter allAdapter = new AllBusinessAdapter(a, subscriber(a, done), all);
        assertEquals(6, allAdapter.getCount());
        // getView with null views inflates a new row from the adapter's data, independent of any
        // ListView layout.
        Button choose = allAdapter.getView(1, null, null).findViewById(R.id.bt_choose);
        assertEquals("代理", choose.getText().toString());
        choose.performClick();
        allAdapter.getView(2, null, null).findViewById(R.id.bt_choose).performClick();
        // The two clicks must produce two callbacks before the followed list is loaded, or the
        // reload could race the subscribe requests.
        TestSupport.waitUntil(() -> done[0] == 2);

        List<BusinessInfoBean> followed = new ArrayList<>(load(a, true));
        assertEquals(2, followed.size());
        assertEquals("管理", ((Button) new AllBusinessAdapter(a, subscriber(a, done), load(a, false))
                .getView(1, null, null).findViewById(R.id.bt_choose)).getText().toString());

        AttentionBusinessAdapter attention = new AttentionBusinessAdapter(a, subscriber(a, done), followed);
        View current = attention.getView(0, null, null);
        assertEquals(View.VISIBLE, current.findViewById(R.id.lr_current).getVisibility());
        // Deleting opens a confirm dialog. Its positive button sends the request, and idling the
        // main looper lets the refusal toast post.
        current.findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂不能删除该代理商家", ShadowToast.getTextOfLatestToast());
        attention.getView(1, null, null).findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second delete reaches the server, so the count moves from 2 to 3; the refused
        // current-shop delete never called the listener.
        TestSupport.waitUntil(() -> done[0] == 3);
        List<BusinessInfoBean> left = load(a, true);
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getSite_id());
    }
}
