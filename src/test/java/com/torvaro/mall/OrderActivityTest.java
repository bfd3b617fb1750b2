/*
 * Drives the order list screen under Robolectric against the test server: each test logs in a
 * seeded user, opens OrderActivity, taps buttons inside list rows, and checks both the rows on
 * screen and the server's own order lists. The helpers share the list field, which open sets and
 * row and state read, so open or a direct findViewById must run before them. Server state is read
 * through OrderAreaSupport.get with the login token, so an assertion there shows that the change
 * reached the backend and not just the adapter.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Set by open or by a test that builds its own activity; row and state fail with a null
     * pointer until one of those has run.
     */
    private RecyclerView list;

    /**
     * Builds the activity with an empty intent, so no status filter or title extra applies, then
     * waits until the adapter is set and at least one row is laid out, since the orders arrive
     * asynchronously.
     */
    private OrderActivity open() {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
        list = a.findViewById(R.id.orderRecyclerView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return a;
    }

    /**
     * Scrolls first because a RecyclerView holds view holders only for bound positions; the wait
     * covers the layout pass that binds the row scrolled to. A view returned here can be reused
     * for another position after later scrolls.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a row's state label, which the tests compare with the seeded status texts.
     */
    private String state(int position) {
        return ((TextView) row(position).findViewById(R.id.order_state)).getText().toString();
    }

    /** the seed gives each user: 0 unpaid, 1 in transit, 2 completed */
    @Test
    public void listsOrdersThenCancelsAndDeletesTheUnpaidOne() throws Exception {
        String token = TestSupport.loginAs("13700000201").token;
        open();
        // The seed gives three orders with the unpaid one first, and that row shows pay but no
        // delete.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("待付款", state(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.pay_oder).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.delete_order).getVisibility());

        row(0).findViewById(R.id.cancle_order).performClick();
        // Cancelling changes the row in place instead of removing it, so position 0 now holds the
        // cancelled order.
        TestSupport.waitUntil(() -> state(0).equals("已取消"));
        // The server's status=5 list now counts exactly the one cancelled order.
        assertTrue(OrderAreaSupport.get("/v3/order/list?status=5", token).contains("\"total\":1"));

        // The delete button is used only after cancelling, because the unpaid row had it gone.
        row(0).findViewById(R.id.delete_order).performClick();
        // Deleting removes the row from the adapter, so 3 orders minus 1 gives 2, and the server's
        // total agrees.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(OrderAreaSupport.get("/v3/order/list", token).contains("\"total\":2"));
    }

    /** the second delete is tapped while the reply to the first still waits: both orders go, the third stays */
    @Test
    @Config(qualifiers = "h1200dp")
    public void deletingTwoOrdersBeforeTheFirstReplyRemovesBoth() throws Exception {
        String token = TestSupport.loginAs("13726000011").token;
        open();
        // Cancels the unpaid order first so that row 0 offers a delete button, as the completed
        // row 2 already does.
        row(0).findViewById(R.id.cancle_order).performClick();
        TestSupport.waitUntil(() -> state(0).equals("已取消"));
        // Both delete views are taken before any click. The tall screen from the Config qualifier
        // keeps all three rows laid out together, so these views still belong to their orders when
        // tapped.
        View cancelled = row(0).findViewById(R.id.delete_order);
        View completed = row(2).findViewById(R.id.delete_order);

        // The first delete goes out. awaitServer waits without turning the main looper, so the
        // server already shows 2 orders while the app has not yet handled the reply.
        cancelled.performClick();
        OrderAreaSupport.awaitServer("/v3/order/list", token, orders -> orders.contains("\"total\":2"));
        // ButterKnife takes clicks again on the looper's next turn, which is held back here
        TestSupport.server();
        // Tapped while the first reply is still queued; after both replies the list holds 3 minus
        // 2 = 1 order, the in-transit one.
        completed.performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("待收货", state(0));
        assertTrue(OrderAreaSupport.get("/v3/order/list", token).contains("\"total\":1"));
    }

    @Test
    public void confirmsReceiptAndBuysAgain() throws Exception {
        String token = TestSupport.loginAs("13700000202").token;
        open();
        // Row 1 is the in-transit order, and its confirm button hides once the app has the
        // server's answer.
        View confirm = row(1).findViewById(R.id.confrim_accept);
        confirm.performClick();
        TestSupport.waitUntil(() -> confirm.getVisibility() == View.GONE);
        // The server's status=4 list then counts that one order.
        assertTrue(OrderAreaSupport.get("/v3/order/list?status=4", token).contains("\"total\":1"));

        // Row 2 is the completed order; buying again places a new order, so the status=0 list
        // grows from the seeded 1 to 2.
        row(2).findViewById(R.id.buy_again).performClick();
        TestSupport.waitUntil(() -> "已为您重新下单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(OrderAreaSupport.get("/v3/order/list?status=0", token).contains("\"total\":2"));
    }

    @Test
    public void payingIsAnsweredUnpaidUnlessTheTestSaysPaid() throws Exception {
        String token = TestSupport.loginAs("13700000203").token;
        open();
        // Pay opens a dialog with two pay kinds; tapping one selects it and leaves the other
        // unselected.
        row(0).findViewById(R.id.pay_oder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout kinds = dialog.findViewById(R.id.pay_kind_view);
        assertEquals(2, kinds.getChildCount());
        kinds.getChildAt(0).performClick(); // 支付宝
        assertTrue(kinds.getChildAt(0).isSelected());
        assertFalse(kinds.getChildAt(1).isSelected());

        // With no result set on PayTask, the app shows the failure toast and the order stays in
        // the status=0 list, still 1.
        dialog.findViewById(R.id.to_pay).performClick();
        TestSupport.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(OrderAreaSupport.get("/v3/order/list?status=0", token).contains("\"total\":1"));

        // setNextResult sets the answer of the next PayTask call; with this value the app shows
        // the success toast, and the same dialog is still there to pay again.
        PayTask.setNextResult("9000");
        dialog.findViewById(R.id.to_pay).performClick();
        TestSupport.waitUntil(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void listsOneStatusUnderItsTitle() {
        TestSupport.loginAs("13700000204");
        // The status and title extras filter the list and set the screen title. Only the adapter
        // is awaited here; the count of 1 is the seed's one in-transit order, whose row offers
        // confirm.
        Intent intent = new Intent().putExtra("status", "3").putExtra("title", "待收货");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        list = a.findViewById(R.id.orderRecyclerView);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("待收货", a.getTitle().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.confrim_accept).getVisibility());
    }
}
