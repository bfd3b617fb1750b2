/*
 * Two Runnables share one static Handler. runnable ticks leftTime once a second and starts
 * buttonRunnable when the count reaches 0. buttonRunnable then toggles the button every 500 ms
 * until removed. Both touch views that onCreate looks up, so they must not run before
 * setContentView and the findViewById calls. onDestroy removes both callbacks. Button positions
 * are random margins scaled by SPHelper's width and height rates, so the range follows the device
 * scale.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;

/**
 * Counts down from 3 at one step per second and shrinks the circle on 1. At 0 it shows a button
 * that blinks at random spots.
 */
public class PanicBuyingActivity extends BaseAppCompatActivity
{
    /**
     * Static, so it binds to the looper of the thread that first initializes this class.
     */
    private static Handler handler = new Handler();
    /**
     * Hidden from the tick that shows 1, then set to GONE at 0.
     */
    private ImageView tipsView;
    /**
     * Shrunk at 1, then removed from layout at 0.
     */
    private FrameLayout panicCircleView;

    /**
     * Set to GONE in onCreate and shown only once the count reaches 0.
     */
    private ImageView testButton;

    private TextView timeView;
    /**
     * Starts at 3 and runnable decrements before acting, so its first run handles 2.
     */
    private int leftTime = 3;

    /**
     * Timeline: 3 is shown in onCreate. At 1 s it shows 2, and at 2 s it shows 1 and starts the
     * shrink. At 3 s it reaches 0 and stops reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            leftTime--;
            // Only 1 and 0 enter this branch; 2 takes the else branch, which just shows the number
            // and reposts.
            if(leftTime <= 1)
            {
                tipsView.setVisibility(View.INVISIBLE);
                timeView.setText(String.valueOf(leftTime));
                if(leftTime == 1)
                {
                    //开始 缩减 动画, 并调用下一个handler；
                    ScaleAnimation animation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f, Animation.RELATIVE_TO_SELF ,0.5f,Animation.RELATIVE_TO_SELF,1.0f);
                    // The pivot is the horizontal centre and bottom edge, so the circle collapses
                    // toward its bottom middle over 300 ms. Fill-after keeps it at zero size.
                    animation.setDuration(300);
                    // AnticipateInterpolator first pulls slightly backward, so the circle grows a
                    // little before it collapses.
                    animation.setInterpolator(new AnticipateInterpolator());
                    animation.setFillAfter(true);
                    panicCircleView.startAnimation(animation);
                    // Reposts once more, so the next tick, one second later, brings leftTime to 0.
                    handler.postDelayed(this,1000);
                }else
                {
                    //停止所有动画 和  tick
                    handler.removeCallbacks(this);
                    // buttonRunnable first runs 500 ms from now and hides the button, since it is
                    // already visible.
                    handler.postDelayed(buttonRunnable,500);
                    panicCircleView.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                    // The same LayoutParams object is edited and passed back to setLayoutParams
                    // below, so the new margins take effect.
                    FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) testButton.getLayoutParams();

                    // Margins are random in [0, 540 × width scale) and [0, 1000 × height scale).
                    // With a width scale of 1.5, the left margin falls in 0 to 809.
                    parms.leftMargin = (int)(Math.random()* (540.0 * SPHelper.getScaleRate_W()));
                    // The top margin uses the height rate, as the left margin uses the width rate.
                    parms.topMargin = (int)(Math.random()* (1000.0 * SPHelper.getScaleRate()));
                    testButton.setVisibility(View.VISIBLE);
                    testButton.setLayoutParams(parms);
                    testButton.invalidate();
                    LogUtils.e("TAG","left = " + parms.leftMargin + " top = " + parms.topMargin);
                }
            } else
            {
                timeView.setText(String.valueOf(leftTime));
                // In practice reached only with leftTime 2, since onCreate already shows 3.
                handler.postDelayed(this,1000);
            }
        }
    };

    /**
     * Not posted until the count reaches 0, and from then on it runs every 500 ms.
     */
    Runnable buttonRunnable = new Runnable() {
        @Override
        public void run() {
            // Alternates every 500 ms: a visible button is hidden, and a hidden one reappears at a
            // new random position.
            if(testButton.getVisibility() == View.VISIBLE)
            {
                testButton.setVisibility(View.GONE);
            }else
            {
                testButton.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) testButton.getLayoutParams();

                // Same random margins as the 0 tick. Each appearance draws a fresh spot, so
                // consecutive blinks rarely land in the same place.
                parms.leftMargin = (int)(Math.random()* (540.0 *SPHelper.getScaleRate_W()));
                parms.topMargin = (int)(Math.random()* (1000.0 * SPHelper.getScaleRate()));
                testButton.setVisibility(View.VISIBLE);
                testButton.setLayoutParams(parms);
                testButton.invalidate();
                LogUtils.e("TAG","left = " + parms.leftMargin + " top = " + parms.topMargin);
            }
            // Reposts itself unconditionally, so the blinking continues until this callback is
            // removed from the handler.
            handler.postDelayed(this,500);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_panic);

        // The ring starts spinning at once and is not driven by the handler, so it keeps turning
        // through the countdown.
        ImageView view = (ImageView)findViewById(R.id.anim_rotate);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.panic_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator gives a constant spin speed in place of the animation resource's
        // own easing.
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);

        tipsView = (ImageView)findViewById(R.id.tips_view);
        panicCircleView = (FrameLayout)findViewById(R.id.panic_circle);
        testButton = (ImageView)findViewById(R.id.testButton);
        testButton.setVisibility(View.GONE);
        timeView = (TextView)findViewById(R.id.panic_time);
        // Shows 3 immediately; the first tick, posted one second later, shows 2.
        timeView.setText(String.valueOf(leftTime));
        handler.postDelayed(runnable,1000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The handler is static, so the countdown and the blinking would otherwise go on after
        // the screen is gone.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(buttonRunnable);
    }
}
