/*
 * Checks the panic-buying countdown by driving the paused main looper's clock by hand. tick moves
 * the clock forward and runs whatever falls due, so each assertion sees the screen at an exact
 * time. The second test checks that destroying the activity stops the blinking.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The panic-buying countdown runs 3, 2, 1, then the grab button blinks. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyingTest {

    @Test
    public void countsDownFromThreeThenBlinksTheGrabButton() {
        // not made visible: the circle's endless rotation would move the clock on
        PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class).create().start().resume().get();
        TextView time = a.findViewById(R.id.panic_time);
        View button = a.findViewById(R.id.testButton);
        assertEquals("3", time.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
        // Each 1000 ms step lowers the number by one, from 3 to 2 to 1.
        tick(1000);
        assertEquals("2", time.getText().toString());
        tick(1000);
        assertEquals("1", time.getText().toString());
        // The tips view is already invisible by the time 1 shows.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tips_view).getVisibility());
        // At 3000 ms the circle goes and the grab button appears; from then on it toggles every
        // 500 ms.
        tick(1000);
        assertEquals(View.GONE, a.findViewById(R.id.panic_circle).getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        tick(500);
        assertEquals(View.GONE, button.getVisibility());
        tick(500);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void blinkingStopsWhenTheScreenCloses() {
        ActivityController<PanicBuyingActivity> c = Robolectric.buildActivity(PanicBuyingActivity.class).create().start().resume();
        View button = c.get().findViewById(R.id.testButton);
        // Waits for the button in 100 ms steps, at most 50 of them, which is 5 s of clock.
        for (int i = 0; i < 50 && button.getVisibility() != View.VISIBLE; i++) {
            tick(100);
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        // After destroy, another 500 ms would have hidden the button if the blinking went on, so
        // it must still be visible.
        c.pause().stop().destroy();
        tick(500);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    /**
     * idleFor advances the looper's clock and runs the messages due within that span, so posted
     * delays resolve without real waiting.
     */
    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
