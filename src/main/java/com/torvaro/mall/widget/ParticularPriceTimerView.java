/*
 * Shows a limited-time special price whose status moves from waiting, to about to start, to
 * running, to ended, driven by start and end timestamps. setParticularData parses the entity,
 * picks the status from the current clock, styles the views for it, tells the refresh listener and
 * starts a one-second Timer. Each tick passes through the Handler to handleMessage. There it
 * either updates the countdown text or, when the status has changed, calls setParticularData again
 * to restyle the view. The listener must be set before any data is given, and onDetachedFromWindow
 * stops the ticks.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaro.mall.R;
import com.torvaro.mall.utils.DateUtils;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ParticularPriceTimerView extends RelativeLayout implements Handler.Callback {

    public static final int PARTICULAR_STATUS_WAIT = 1;
    public static final int PARTICULAR_STATUS_GOING = 2;
    public static final int PARTICULAR_STATUS_WILL = 3;
    public static final int PARTICULAR_STATUS_END = 4;

    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_activity_end)
    TextView tvActivityEnd;
    @BindView(R.id.tv_hope_next)
    TextView tvHopeNext;
    @BindView(R.id.tv_preferentinal_limit)
    TextView tvPreferentinal;
    @BindView(R.id.rl_bg)
    RelativeLayout rlLimitBg;
    @BindView(R.id.rl_time_2)
    RelativeLayout rlTimeInfo;

    private View contentView;
    private Context context;
    private Timer timer;
    /**
     * Holds -1 until the first setParticularData call; after that it always holds one of the four
     * status constants.
     */
    public int particularStatus = -1;
    // 12 hours in milliseconds
    private long PARTICULAR_TIME_DUR = 43200000L;

    private long startTime;
    private long endTime;
    private Handler handler;
    private TimerTask task;
    private ParticularEntity particularEntity;

    public ParticularPriceTimerView(Context context) {
        super(context);
        // Every constructor inflates the layout and binds the views, including the two that an
        // XML layout uses.
        initData(context);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    private void initData(Context context) {
        this.context = context;
        // Inflating without attaching and then calling addView makes the layout's root a child of
        // this view. The binder then searches contentView for the six IDs.
        contentView = LayoutInflater.from(context).inflate(R.layout.particular_price_view, this, false);
        addView(contentView);
        ButterKnife.bind(this, contentView);
        task = newRefreshTask();
    }

    // posts a refresh message to the handler on every tick
    private TimerTask newRefreshTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so it only posts a message. The view
                // updates happen in handleMessage, on the thread whose Looper the handler was
                // built with.
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    public void setParticularData(ParticularEntity particularData) {
        particularEntity = particularData;
        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));

        // Whichever branch runs changes this same params object, and it is set back at the end so
        // the new right margin is laid out.
        RelativeLayout.LayoutParams layoutParamsTimeInfo = (RelativeLayout.LayoutParams) rlTimeInfo.getLayoutParams();

        startTime = DateUtils.getTime(particularData.started_at);
        endTime = DateUtils.getTime(particularData.expired_at);
        // particular_price must be a numeric string, because Float.parseFloat throws on null or
        // non-numeric text.
        tvNowPrice.setText(Utils.getPrice(Float.parseFloat(particularData.particular_price)));

        // The branches are checked in order: more than 12 hours to the start means waiting, up to
        // 12 hours means about to start, an end already reached means ended, and anything else
        // means running. With the start 13 hours away, disStart is 46,800,000, which is above
        // 43,200,000, so the status is waiting. With the start 5 hours away, the status is about
        // to start.
        long disStart = startTime - System.currentTimeMillis();
        long disEnd = endTime - System.currentTimeMillis();

        //还在等待开始
        if (disStart > PARTICULAR_TIME_DUR) {
            particularStatus = PARTICULAR_STATUS_WAIT;
            String timeStartString = DateUtils.getDate(startTime) + DateUtils.getTime(startTime);
            tvActivityEnd.setText(timeStartString);
            tvHopeNext.setText(R.string.start_really);
            tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
            rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
            tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
            // Waiting and ended use a 16 dp right margin, while about to start and running use 21
            // dp.
            layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
        } else if (disStart <= PARTICULAR_TIME_DUR && disStart > 0) {
            //即将开始
            particularStatus = PARTICULAR_STATUS_WILL;
            tvActivityEnd.setText("距离开始仅剩");
            tvHopeNext.setText("");
            rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
            tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
            tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
            layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
        } else if (disEnd <= 0) {
            //活动结束
            particularStatus = PARTICULAR_STATUS_END;
            tvHopeNext.setText(R.string.activity_end);
            rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources().getColor(R.color.gray_other));
            tvActivityEnd.setVisibility(GONE);
            rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);
            tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
            tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
            tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
            layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 16);
        } else {
            //在开始与结束之间
            particularStatus = PARTICULAR_STATUS_GOING;
            tvActivityEnd.setText("距离结束仅剩");
            rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
            tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
            tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
            layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(), 21);
        }
        rlTimeInfo.setLayoutParams(layoutParamsTimeInfo);
        // This runs on every call, including reruns from handleMessage, so the listener hears
        // about each rebuilt status.
        particularPriceRefresh.particularActivityGoing(particularStatus);

        // a cancelled Timer cannot schedule again, so a fresh one is needed
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // Drops ticks already queued by the previous timer so that an old message cannot act on
        // the new state. The handler itself is built once and reused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler(this);
        }

        // a TimerTask can only be scheduled once
        task = newRefreshTask();
        // The first tick runs at once, then one follows every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This only stops the ticking; reattaching does not restart it until setParticularData is
        // called again.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the raw fields as strings: the two timestamps go through DateUtils.getTime and the
     * price through Float.parseFloat, while rebate is not read in this class. Because it is a
     * non-static inner class, an instance needs an enclosing view instance.
     */
    public class ParticularEntity {
        public String started_at;
        public String expired_at;
        public String particular_price;
        public String rebate;
    }

    /**
     * Each tick recomputes the status from the clock with the same 12-hour window as
     * setParticularData, but here waiting is the fallback case. If the result differs from
     * particularStatus, the view is rebuilt from the saved entity; otherwise only the countdown
     * text is refreshed. Always returns true, which marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // tvHopeNext becomes null once the bindings are cleared, so the timer is stopped and
            // no further ticks arrive for a view with no bound fields.
            if (tvHopeNext == null) {
                timer.cancel();
            } else {
                int nowState;
                long time = startTime - System.currentTimeMillis();
                if (time <= PARTICULAR_TIME_DUR && time > 0) {
                    nowState = PARTICULAR_STATUS_WILL;
                } else if (time <= 0 && endTime - System.currentTimeMillis() >= 0) {
                    nowState = PARTICULAR_STATUS_GOING;
                } else if (endTime - System.currentTimeMillis() < 0) {
                    nowState = PARTICULAR_STATUS_END;
                } else {
                    nowState = PARTICULAR_STATUS_WAIT;
                }
                //状态产生变化
                if (nowState != particularStatus) {
                    // setParticularData notifies the listener itself, so it is told here only when
                    // there is no data to rebuild from.
                    if (particularEntity != null) {
                        setParticularData(particularEntity);
                    } else {
                        particularPriceRefresh.particularActivityGoing(nowState);
                    }
                } else {
                    // When the status is unchanged, waiting shows a fixed label. Running counts
                    // down to endTime, and about to start counts down to startTime using the time
                    // already computed for this tick.
                    switch (particularStatus) {
                        case PARTICULAR_STATUS_WAIT:
                            tvHopeNext.setText(R.string.start_really);
                            break;
                        case PARTICULAR_STATUS_GOING:
                            String timeEndDuration = DateUtils.getTimeDuration(endTime - System.currentTimeMillis());
                            SpannableString spanEndString = getSpannableString(timeEndDuration);
                            tvHopeNext.setText(spanEndString);
                            break;
                        case PARTICULAR_STATUS_WILL:
                            String timeStartDuration = DateUtils.getTimeDuration(time);
                            SpannableString spanString = getSpannableString(timeStartDuration);
                            tvHopeNext.setText(spanString);
                            break;
                        case PARTICULAR_STATUS_END:
                            // Ended is the final status, so the ticking stops here.
                            timer.cancel();
                            tvHopeNext.setText(R.string.activity_end);
                            break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Puts rounded black 13 sp backgrounds over characters 0–2, 3–5 and 6–8, and colours
     * characters 2 and 5 black. The duration must therefore have at least eight characters, laid
     * out as three two-character groups with single separators. A shorter string makes setSpan
     * throw IndexOutOfBoundsException.
     */
    @NonNull
    private SpannableString getSpannableString(String timeDuration) {
        SpannableString timeSpannable = new SpannableString(timeDuration);
        RoundedTimeBackgroundSpan backgroundSpan1 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        backgroundSpan1.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 13);
        timeSpannable.setSpan(backgroundSpan1,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan backgroundSpan2 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        backgroundSpan2.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 13);
        timeSpannable.setSpan(backgroundSpan2,3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan backgroundSpan3 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
        backgroundSpan3.textSize = DensityUtil.sp2px(tvHopeNext.getContext(), 13);
        timeSpannable.setSpan(backgroundSpan3,6,8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpannable.setSpan(new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black)),2,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpannable.setSpan(new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black)),5,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return timeSpannable;
    }

    /**
     * Must be called before setParticularData, which calls the listener without checking it.
     */
    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }

    private ParticularPriceRefresh particularPriceRefresh;

    /**
     * Receives one of the four PARTICULAR_STATUS constants whenever setParticularData decides the
     * status.
     */
    public interface ParticularPriceRefresh{
        void particularActivityGoing(int status);
    }
}
