/*
 * Drives SearchActivity against the test server with no login and reads its public view fields
 * directly. A search from the button or from the keyboard action starts
 * SearchGoodsAndStoreActivity with keyword and searchType extras. History is fed by
 * SEARH_RESULT_BROADCAST with a search_key extra and persists across new SearchActivity instances.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search entry, its hot words, suggestions, history, and the jump to the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchEntryTest {

    /**
     * Casts the child to TextView, so it suits only containers whose children are text views.
     */
    static String text(ViewGroup g, int i) {
        return ((TextView) g.getChildAt(i)).getText().toString();
    }

    @Test
    public void hotWordsSuggestionsAndSearchOpenResultsThatRecordHistory() {
        TestSupport.server();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.id_toolbar).getVisibility()); // its own 返回 bar only
        // Hot words come from the server, so the test waits for the first tag.
        TestSupport.waitUntil(() -> a.hotWrodsView.getChildCount() > 0);
        assertEquals("连衣裙", text(a.hotWrodsView, 0));
        assertEquals("搜索商品或店铺", a.searchEditText.getHint().toString());
        // History stays hidden while it is empty.
        assertEquals(View.GONE, a.llSearchHistory.getVisibility());

        a.searchEditText.setText("手机");
        // Typing sends a suggestion request; for this keyword 2 suggestions come back.
        TestSupport.waitUntil(() -> a.rvSearchMaybe.getAdapter().getItemCount() == 2);

        a.searchEditText.setText("连衣裙");
        // With text in the box, this view starts the search with searchType 0 and no storeId.
        a.findViewById(R.id.tv_cancel).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchGoodsAndStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("连衣裙", next.getStringExtra("keyword"));
        assertEquals("0", next.getStringExtra("searchType"));
        assertNull(next.getStringExtra("storeId"));

        // The first screen's history changes only once the results screen is created, so the entry
        // is recorded from there and reaches the open search screen.
        Robolectric.buildActivity(SearchGoodsAndStoreActivity.class, next).setup();
        TestSupport.waitUntil(() -> a.flowTagLayoutHistory.getChildCount() == 1);
        assertEquals("连衣裙", text(a.flowTagLayoutHistory, 0));
        assertEquals(View.VISIBLE, a.llSearchHistory.getVisibility());
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutDuplicatesAndClears() {
        TestSupport.server();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The last key, K3, is a case-insensitive duplicate of k3, so k3 is dropped and K3 goes
        // first, leaving 11; the oldest, k0, is then cut to keep 10. The order becomes K3, k10, k9
        // down to k4, then k2 and k1.
        for (String key : new String[] {"k0", "k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "K3"}) {
            Intent intent = new Intent(SearchActivity.SEARH_RESULT_BROADCAST).putExtra("search_key", key);
            LocalBroadcastManager.getInstance(a).sendBroadcast(intent);
            // Idling after each send delivers one broadcast before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, a.flowTagLayoutHistory.getChildCount());
        assertEquals("K3", text(a.flowTagLayoutHistory, 0));
        assertEquals("k10", text(a.flowTagLayoutHistory, 1));
        assertEquals("k1", text(a.flowTagLayoutHistory, 9));

        // A new screen reads the same 10 entries, so history is stored outside the activity.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(10, b.flowTagLayoutHistory.getChildCount());
        b.rlDeleteHistory.performClick();
        assertEquals(0, b.flowTagLayoutHistory.getChildCount());
        assertEquals(View.GONE, b.llSearchHistory.getVisibility());
        // After clearing, a third screen also starts with history hidden.
        assertTrue(Robolectric.buildActivity(SearchActivity.class).setup().get().llSearchHistory.getVisibility() == View.GONE);
    }

    @Test
    public void keyboardSearchActionOpensResults() {
        TestSupport.server();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.searchEditText.setText("连衣裙");
        TestSupport.settle();
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // a soft keyboard's action: no key event
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchGoodsAndStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("连衣裙", next.getStringExtra("keyword"));
    }
}
