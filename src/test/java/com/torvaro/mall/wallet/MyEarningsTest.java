/*
 * Drives ProfitActivity (balance, income and withdrawal pages, the FAQ link and the withdraw
 * link), the withdraw flow through WithdrawlsActivity and FetchAddBankCardActivity, and the wallet
 * tasks called directly. Activities started for a result are built from the captured Intent, and
 * their result is handed back with receiveResult: the child finishes with a code, then the parent
 * reacts. The last check of the withdraw test reads the server's WalletApi module to confirm the
 * withdrawal was recorded.
 */
package com.torvaro.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaro.mall.FetchAddBankCardActivity;
import com.torvaro.mall.ProfitActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.WithdrawlsActivity;
import com.torvaro.mall.bean.OrderInfoBean;
import com.torvaro.mall.bean.ProfitBean;
import com.torvaro.mall.bean.PurseBean;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.server.WalletApi;
import com.torvaro.mall.task.OrderGainTask;
import com.torvaro.mall.task.PurseTotalInfoTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.wheel.WheelView;
import com.torvaro.mall.widget.WithdrawSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My earnings with its withdraw screen and FAQ; the wallet tasks and adapters. */
@RunWith(RobolectricTestRunner.class)
public class MyEarningsTest {

    /**
     * Picks the fragment by its position in the fragment manager's list, not by argument, so it
     * relies on add order: index 0 is the income page and index 1 the withdrawals page. The
     * fragment's view must already exist.
     */
    static ListView page(ProfitActivity a, int index) {
        return (ListView) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.lv_profit);
    }

    @Test
    public void myEarningsShowTheBalanceTheIncomeAndOpenWithdrawAndFaq() {
        TestSupport.loginAs("13960000001");
        ProfitActivity a = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        TextView available = a.findViewById(R.id.profitMoneyView);
        // The balance text changes to "￥289.00" only after the purse request returns, so every
        // later assertion waits on it first.
        TestSupport.waitUntil(() -> "￥289.00".contentEquals(available.getText()));
        assertEquals("￥289.00", ((TextView) a.findViewById(R.id.allProfitView)).getText().toString());

        ListView income = page(a, 0);
        TestSupport.waitUntil(() -> income.getAdapter().getCount() == 10);
        OrderInfoBean first = (OrderInfoBean) income.getAdapter().getItem(0);
        TextView state = income.getAdapter().getView(0, null, income).findViewById(R.id.state_view);
        assertEquals("碎花连衣裙", first.getGoods_name());
        assertEquals("已完成", state.getText().toString());

        a.findViewById(R.id.questionView).performClick();
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("shopUrl").endsWith("/help/how_to_earn_unicoin?spm=27.2.1"));
        a.findViewById(R.id.profitView).performClick();
        // The withdraw screen is started for a result with request code 100.
        ShadowActivity.IntentForResult withdraw = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WithdrawlsActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        assertEquals(100, withdraw.requestCode);
    }

    @Test
    public void withdrawNeedsAmountAndCardStaysWithinTheBalanceAndIsListed() {
        Store.User u = TestSupport.loginAs("13960000002");
        ProfitActivity a = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        TextView available = a.findViewById(R.id.profitMoneyView);
        TestSupport.waitUntil(() -> "￥289.00".contentEquals(available.getText()));
        a.findViewById(R.id.profitView).performClick();
        Intent withdraw = shadowOf(a).getNextStartedActivityForResult().intent;
        WithdrawlsActivity w = Robolectric.buildActivity(WithdrawlsActivity.class, withdraw).setup().get();
        TestSupport.settle();
        EditText money = w.findViewById(R.id.edit_money);
        // An empty amount is rejected before the card is checked, and a filled amount with no card
        // gives the second toast, so validation runs amount first, then card.
        w.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("100");
        w.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请先添加银行卡", ShadowToast.getTextOfLatestToast());

        w.findViewById(R.id.text_withdraw_way).performClick();
        Intent addCard = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(FetchAddBankCardActivity.class.getName(), addCard.getComponent().getClassName());
        FetchAddBankCardActivity card = Robolectric.buildActivity(FetchAddBankCardActivity.class, addCard).setup().get();
        ((EditText) card.findViewById(R.id.edit_card_owner)).setText("张三");
        ((EditText) card.findViewById(R.id.edit_verify_id)).setText("11010119900101");
        ((EditText) card.findViewById(R.id.edit_card_num)).setText("6222020200001234");
        // An ID number of 14 characters is refused with the 18-character message. The 18-character
        // value entered next passes, and the bank check then fails.
        card.findViewById(R.id.btn_ok).performClick();
        assertEquals("身份证号不能少于18位", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.edit_verify_id)).setText("110101199001011234");
        card.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.rl_bank_name).performClick();
        // Choosing wheel item 4 and pressing finish sets the bank. The later label shows that bank
        // with the last four digits of the card number, "1234" from "6222020200001234".
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_bank)).setCurrentItem(4);
        picker.findViewById(R.id.text_finish).performClick();
        card.findViewById(R.id.btn_ok).performClick();
        assertTrue(card.isFinishing());
        // The card screen's result code and data are handed back by hand, because Robolectric does
        // not deliver them between separately built activities.
        shadowOf(w).receiveResult(addCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        TextView way = w.findViewById(R.id.text_withdraw_way);
        TestSupport.waitUntil(() -> "招商银行（尾号1234）".contentEquals(way.getText()));

        // 300 exceeds the 289.00 balance, so the server refuses it. The 100 that follows is within
        // the balance and succeeds.
        money.setText("300");
        w.findViewById(R.id.btn_withdraw).performClick();
        TestSupport.waitUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("100");
        w.findViewById(R.id.btn_withdraw).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_has_known).performClick();
        assertTrue(w.isFinishing());
        assertEquals(100, shadowOf(w).getResultCode());
        // Only one withdrawal is recorded; the refused 300 left nothing on the server.
        assertEquals(1, TestSupport.server().module(WalletApi.class).wallet(u).withdrawals.size());

        // back on 我的收益, the balance and the withdrawals page reload
        shadowOf(a).receiveResult(withdraw, shadowOf(w).getResultCode(), null);
        // Receiving the result makes ProfitActivity reload: 289.00 minus the 100 withdrawn gives
        // "￥189.00".
        TestSupport.waitUntil(() -> "￥189.00".contentEquals(available.getText()));
        ListView fetches = page(a, 1);
        TestSupport.waitUntil(() -> fetches.getAdapter().getCount() == 1);
        TextView row = fetches.getAdapter().getView(0, null, fetches).findViewById(R.id.text_goods_name);
        // On the withdrawals page the row's text_goods_name shows the amount and text_profit_info
        // shows the processing state.
        TextView status = fetches.getAdapter().getView(0, null, fetches).findViewById(R.id.text_profit_info);
        assertEquals("￥100.00", row.getText().toString());
        assertEquals("未处理", status.getText().toString());
    }

    @Test
    public void walletTotalsAndTheOrderGainsPageThroughTheTasks() {
        TestSupport.loginAs("13960000003");
        ProfitActivity host = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        PurseBean[] total = new PurseBean[1];
        // The three requests run at once, each writing its own array slot, and one wait covers all
        // of them.
        new PurseTotalInfoTask(b -> total[0] = b, host, false).execute(SPHelper.getAccess_token());
        ProfitBean[] gains = new ProfitBean[2];
        new OrderGainTask(b -> gains[0] = b, host, false).execute(SPHelper.getAccess_token(), "0");
        new OrderGainTask(b -> gains[1] = b, host, false).execute(SPHelper.getAccess_token(), "1");
        TestSupport.waitUntil(() -> total[0] != null && gains[0] != null && gains[1] != null);
        assertEquals("289.00", total[0].getData().getTotal_money());
        assertEquals("95.00", total[0].getData().getPlan_money());
        assertEquals(10, gains[0].getData().getLists().size());
        // The page parameter "0" returns 10 orders and "1" returns 5.
        assertEquals(5, gains[1].getData().getLists().size());
    }
}
