/*
 * Robolectric tests for the address list and the add/edit screen, run against the test server
 * after TestSupport.loginAs. Each screen is checked on what it shows and also on what the server
 * stored afterwards, read through OrderAreaSupport.get with the user's token. Where a flow crosses
 * screens, the caller's ActivityController is paused and resumed by hand, so its resume logic runs
 * as it would on return.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.AddressEvent;
import com.torvaro.mall.event.AddressSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test signs in with its own phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Test
    public void listsAddressesAndOpensTheAddScreen() {
        TestSupport.loginAs("13700000301");
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("url", ApiDefine.WEB_URL_BASE + "/address")).setup().get();
        RecyclerView list = a.findViewById(R.id.addressRecyclerView);
        // One row is expected, and its detail joins the region names and the street address
        // without separators.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        TextView detail = list.getChildAt(0).findViewById(R.id.address_detail);
        assertEquals("北京市北京市朝阳区建外街道建国路88号", detail.getText().toString());

        a.findViewById(R.id.to_addAddress_view).performClick();
        // Read without waiting, because the click starts the add screen synchronously.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("addressAdd", next.getStringExtra("refer"));
    }

    @Test
    public void failedReloadAfterADeleteShowsNoStaleRows() {
        TestSupport.loginAs("13700000304");
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("url", ApiDefine.WEB_URL_BASE + "/address")).setup().get();
        RecyclerView list = a.findViewById(R.id.addressRecyclerView);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        // The delete runs inside TestSupport.failing for the address path, and settle() lets the
        // delete and its reload finish in that window. Afterwards the list must be empty rather
        // than still show the deleted row.
        TestSupport.failing("/v2.3/address", () -> {
            list.getChildAt(0).findViewById(R.id.address_delete).performClick();
            TestSupport.settle();
        });
        assertEquals(0, list.getChildCount());
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesMobileNumbersStartingWith16And19() throws Exception {
        String token = TestSupport.loginAs("13700000305").token;
        // The greedy leading .* makes the regex keep the last id field of the list: ids 7 then 9
        // give 9. With no match, replaceAll returns the whole body unchanged.
        String id = OrderAreaSupport.get("/v2.3/address", token).replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        for (String mobile : new String[] {"16612345678", "19912345678"}) {
            AddressAddActivity a = Robolectric.buildActivity(AddressAddActivity.class,
                    new Intent().putExtra("refer", "addressEdit").putExtra("addressId", id)).setup().get();
            EditText phone = a.findViewById(R.id.addAddress_phone);
            // Waits for the edit screen's own load to fill the phone; otherwise that load could
            // overwrite the number typed next.
            TestSupport.waitUntil(() -> phone.getText().length() > 0);
            phone.setText(mobile);
            a.findViewById(R.id.addAddress_confrim).performClick();
            // A finishing screen means the save went through, and the server copy must then hold
            // exactly this mobile.
            TestSupport.waitUntil(a::isFinishing);
            assertTrue(OrderAreaSupport.get("/v2.3/address/" + id, token).contains("\"mobile\":\"" + mobile + "\""));
        }
    }

    @Test
    public void editsAnAddressAndItsRegion() throws Exception {
        String token = TestSupport.loginAs("13700000302").token;
        String list = OrderAreaSupport.get("/v2.3/address", token);
        String id = list.replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        Intent intent = new Intent().putExtra("refer", "addressEdit").putExtra("addressId", id);
        ActivityController<AddressAddActivity> c = Robolectric.buildActivity(AddressAddActivity.class, intent).setup();
        AddressAddActivity a = c.get();
        EditText receiver = a.findViewById(R.id.addAddress_receiver);
        TextView select = a.findViewById(R.id.addAddress_select);
        TestSupport.waitUntil(() -> receiver.getText().toString().equals("张三"));
        assertEquals("北京市北京市朝阳区建外街道", select.getText().toString());

        // back from the region picker with a new region: the new one shows, not the old text
        c.pause();
        // The static flag is set as the picker would leave it, and both events are posted while
        // the screen is paused: the region text first, then the names and ids.
        DistrictActivity.fromDisToAdd = true;
        AddressEvent picked = new AddressEvent();
        picked.provinceName = "广东省"; picked.cityName = "广州市"; picked.districtName = "天河区"; picked.townName = "石牌街道";
        picked.provinceId = "44"; picked.cityId = "4401"; picked.districtId = "440106"; picked.townId = "440106001";
        EventBus.getDefault().post(new AddressSelectEvent("广东省广州市天河区石牌街道"));
        EventBus.getDefault().post(picked);
        c.resume();
        assertEquals("广东省广州市天河区石牌街道", select.getText().toString());

        receiver.setText("王五");
        a.findViewById(R.id.addAddress_confrim).performClick();
        TestSupport.waitUntil(a::isFinishing);
        String after = OrderAreaSupport.get("/v2.3/address/" + id, token);
        // The message argument prints the stored address when the check fails.
        assertTrue(after, after.contains("\"name\":\"王五\"") && after.contains("\"town\":\"石牌街道\""));
    }

    @Test
    public void addsAnAddressWithARegionPickedInDistrict() throws Exception {
        String token = TestSupport.loginAs("13700000303").token;
        ActivityController<AddressAddActivity> c = Robolectric.buildActivity(AddressAddActivity.class,
                new Intent().putExtra("refer", "addressAdd")).setup();
        AddressAddActivity a = c.get();
        TextView select = a.findViewById(R.id.addAddress_select);

        select.performClick();
        // The region tap starts DistrictActivity, and its intent is reused to build the picker so
        // the picker gets the same extras.
        Intent toDistrict = shadowOf(a).getNextStartedActivity();
        assertEquals(DistrictActivity.class.getName(), toDistrict.getComponent().getClassName());
        c.pause();
        DistrictActivity d = Robolectric.buildActivity(DistrictActivity.class, toDistrict).setup().get();
        ListView regions = d.findViewById(R.id.districtList);
        for (String name : new String[] {"广东省", "广州市", "荔湾区"}) { // 荔湾区 has no streets: the pick ends there
            // Each level loads asynchronously, so the test waits for this name to be listed and
            // for the picking title before it clicks.
            TestSupport.waitUntil(() -> regions.getCount() > 0 && String.valueOf(d.getTitle()).startsWith("选择")
                    && indexOf(regions, name) >= 0);
            int i = indexOf(regions, name);
            // performItemClick with a freshly made row view goes through the same item-click path
            // as a tap.
            regions.performItemClick(regions.getAdapter().getView(i, null, regions), i, i);
        }
        TestSupport.waitUntil(d::isFinishing);
        // Resuming after the picker finished must apply the picked region to the field.
        c.resume();
        assertEquals("广东省广州市荔湾区", select.getText().toString());

        ((EditText) a.findViewById(R.id.addAddress_receiver)).setText("赵六");
        ((EditText) a.findViewById(R.id.addAddress_phone)).setText("12345");
        ((EditText) a.findViewById(R.id.addAddress_address_detail)).setText("花地大道8号");
        a.findViewById(R.id.addAddress_confrim).performClick();
        // A malformed phone is rejected on the click itself with a toast, so no waiting is needed.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.addAddress_phone)).setText("13912345678");
        a.findViewById(R.id.addAddress_confrim).performClick();
        TestSupport.waitUntil(a::isFinishing);
        String after = OrderAreaSupport.get("/v2.3/address", token);
        // The saved address must carry the receiver and the district chosen in the picker.
        assertTrue(after, after.contains("\"name\":\"赵六\"") && after.contains("\"district\":\"荔湾区\""));
    }

    /**
     * Compares each adapter item with the String name, so only String items can match; returns -1
     * when the name is absent.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) return i;
        }
        return -1;
    }
}
