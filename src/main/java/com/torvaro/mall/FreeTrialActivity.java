/*
 * Shows a list of free-trial goods under three tab buttons. A tap on a tab recolours the tabs so
 * that only the tapped one looks selected. A tap on any list row opens FreeTrialWebViewActivity.
 * The first Back press closes the screen with a slide-right animation.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torvaro.mall.adapter.FreeTrialAdapter;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.utils.UIResize;

public class FreeTrialActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Tab buttons in the order in-progress, starting and review. The indexes here must match the
     * ones onClick passes to setButtonStyle.
     */
    private Button[] topBtns = new Button[3];
    private RecyclerView free_trial_recyclerview;
    /**
     * Only message code 1 has a case; any other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    boolean isNeedCountTime = false;
                   if (isNeedCountTime) {
                       handler.sendEmptyMessageDelayed(1, 1000);
                   }
                   break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setContentView has to run before initFreeTrialView, because every findViewById there
     * searches this layout.
     */
    private void init() {
        setContentView(R.layout.view_free_trial);
        initFreeTrialView();
        getSupportActionBar().setTitle(getResources().getString(R.string.free_trial));
    }

    private void initFreeTrialView() {
        ImageView img_no_goods = (ImageView) findViewById(R.id.img_no_goods);
        // Resizes the empty-list image to 140 by 140 in UIResize's units.
        UIResize.setLinearResizeUINew3(img_no_goods, 140, 140);

        Button btn_in_progressing = (Button) findViewById(R.id.btn_in_progressing);
        Button btn_in_starting = (Button) findViewById(R.id.btn_in_starting);
        Button btn_review = (Button) findViewById(R.id.btn_review);

        btn_in_progressing.setOnClickListener(this);
        btn_in_starting.setOnClickListener(this);
        btn_review.setOnClickListener(this);

        // The positions in topBtns are the indexes that setButtonStyle selects by.
        topBtns[0] = btn_in_progressing;
        topBtns[1] = btn_in_starting;
        topBtns[2] = btn_review;

        free_trial_recyclerview = (RecyclerView) findViewById(R.id.free_trial_recyclerview);
        free_trial_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        FreeTrialAdapter adapter = new FreeTrialAdapter(this);
        free_trial_recyclerview.setAdapter(adapter);

        // The clicked position is not used, so every row opens the same detail activity with no
        // extras.
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position) {
                Intent intent = new Intent(FreeTrialActivity.this, FreeTrialWebViewActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_in_progressing:
                setButtonStyle(0);
                break;

            case R.id.btn_in_starting:
                setButtonStyle(1);
                break;

            case R.id.btn_review:
                setButtonStyle(2);
                break;
        }
    }

    /**
     * Gives the button at index white text and the rounded background, and gives every other
     * button black text and no background, since resource 0 clears it. For example, index 1
     * selects topBtns[1] and resets topBtns[0] and topBtns[2]. An index outside 0 to 2 matches no
     * button and resets all three.
     */
    private void setButtonStyle(int index) {
        for (int i=0; i < topBtns.length; i++) {
            if (i == index) {
                topBtns[i].setTextColor(getResources().getColor(R.color.white));
                topBtns[i].setBackgroundResource(R.drawable.button_free_trial_round_bg);
            } else {
                topBtns[i].setTextColor(getResources().getColor(R.color.black));
                topBtns[i].setBackgroundResource(0);
            }
        }
    }

    /**
     * Only the first Back event finishes the activity; repeats from a held key do not. The event
     * is still handed to super after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
