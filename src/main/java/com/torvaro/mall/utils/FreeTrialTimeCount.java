/*
 * A CountDownTimer that, on each tick, splits the remaining milliseconds into hours, minutes and
 * seconds, shows the time layout and writes each part as two digits into its own TextView. On
 * finish it hides the layout and switches the label to the over text. It counts only after
 * CountDownTimer's start() is called, and it holds the views it was given for its whole run.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.R;

/**
 * 试用倒计时：每次 tick 把剩余的时、分、秒写进三个 TextView，结束时隐藏时间并显示“已结束”
 */
public class FreeTrialTimeCount extends CountDownTimer {

    /** one hour and one minute, in milliseconds as CountDownTimer counts */
    public static final long ONE_HOUR_OF_SECOND = 60L * 60L * 1000L;
    public static final long ONE_MINUTE_OF_SECOND = 60L * 1000L;

    private Context context;
    private LinearLayout layout_time;
    private TextView text_time_desc;
    private TextView text_end_hour;
    private TextView text_end_minute;
    private TextView text_end_second;

    public FreeTrialTimeCount(Context context, long millisInFuture, long countDownInterval, LinearLayout layout_time,
                              TextView text_time_desc, TextView text_end_hour, TextView text_end_minute,
                              TextView text_end_second) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.layout_time = layout_time;
        this.text_time_desc = text_time_desc;
        this.text_end_hour = text_end_hour;
        this.text_end_minute = text_end_minute;
        this.text_end_second = text_end_second;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 3,725,000 ms: hour = 1, minute = 125,000 / 60,000 = 2 and second = 5,000 / 1000 = 5,
        // shown as 01, 02 and 05.
        long hour = millisUntilFinished / ONE_HOUR_OF_SECOND;
        long minute = millisUntilFinished % ONE_HOUR_OF_SECOND / ONE_MINUTE_OF_SECOND;
        long second = millisUntilFinished % ONE_MINUTE_OF_SECOND / 1000L;
        // Visibility and label are set again on every tick, so a layout hidden by an earlier
        // finish reappears if the timer runs again.
        layout_time.setVisibility(View.VISIBLE);
        text_time_desc.setText(context.getString(R.string.free_trial_time_left));
        // Hours are not capped at 24, so 100 hours shows 100; %02d only pads values below 10.
        text_end_hour.setText(String.format("%02d", hour));
        text_end_minute.setText(String.format("%02d", minute));
        text_end_second.setText(String.format("%02d", second));
    }

    @Override
    public void onFinish() {
        layout_time.setVisibility(View.GONE);
        text_time_desc.setText(context.getString(R.string.free_trial_time_over));
    }
}
