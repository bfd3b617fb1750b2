/*
 * Shows the wallet summary above two tabs of profit fragments. onCreate wires the toolbar, a pager
 * shared with the TabLayout, and click targets that open WithdrawlsActivity with request code 100
 * or a web page of questions. It then starts the panel animation and requests the summary.
 * onSuccess writes the available and total amounts into their labels. When WithdrawlsActivity
 * returns result code 100, the summary is requested again and every ProfitFragment held by the
 * fragment manager reloads.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.ProfitFragmentAdapter;
import com.torvaro.mall.bean.ProfitSummaryBean;
import com.torvaro.mall.fragment.ProfitFragment;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.StoreListViewPager;

import java.util.HashMap;
import java.util.Map;

public class ProfitActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {
    private Toolbar toolbar;
    private ProfitFragmentAdapter adapter;
    private StoreListViewPager viewPager;
    private TabLayout tabView;
    private TextView toolbarTitle;
    private ImageButton backView;
    private TextView profitMoneyView;
    private TextView allProfitView;
    private LinearLayout profitView;
    private LinearLayout questionView;
    private FrameLayout profitLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Built-in title display is switched off just above, so the visible title comes from
        // toolbarTitle; the toolbar's own title is set to the same string.
        toolbar.setTitle(R.string.incident_pos25);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.incident_pos25);
        backView = (ImageButton) findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (StoreListViewPager) findViewById(R.id.viewPager);
        viewPager.setCanScroll(false);
        adapter = new ProfitFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabView = (TabLayout) findViewById(R.id.tabView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 record an incident; any other page records nothing.
                if (position == 0) {
                    IncidentRecordUtils.recordIncidentNew(ProfitActivity.this, "2", "27.3.1");
                } else if (position == 1) {
                    IncidentRecordUtils.recordIncidentNew(ProfitActivity.this, "2", "27.3.2");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        tabView.setupWithViewPager(viewPager);
        profitMoneyView = (TextView) findViewById(R.id.profitMoneyView);
        profitView = (LinearLayout) findViewById(R.id.profitView);
        profitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(ProfitActivity.this, "2", "27.1.1");
                Intent intent = new Intent(ProfitActivity.this, WithdrawlsActivity.class);
                // Request code 100 is matched in onActivityResult, which also requires result code
                // 100 before refreshing anything.
                startActivityForResult(intent, 100);
            }
        });
        allProfitView = (TextView) findViewById(R.id.allProfitView);
        questionView = (LinearLayout) findViewById(R.id.questionView);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(ProfitActivity.this, "2", "27.2.1");
                Intent intent = new Intent(ProfitActivity.this, ShopWebViewActivity.class);
                // The spm query parameter carries the same code that was recorded as the incident
                // just above.
                intent.putExtra("shopUrl", ApiDefine.KRAPI_NORMAL_QUESTION + "?spm=27.2.1");
                intent.putExtra("title", "常见问题");
                startActivity(intent);
            }
        });
        profitLayout = (FrameLayout) findViewById(R.id.profitLayout);
        showAnimation();
        getInComeInfo();
    }

    /**
     * profitLayout 的平移动画
     */
    private void showAnimation() {
        // The layout starts offset downward by ten times its own height and slides up to its
        // resting place over one second. For example, a 200 px tall layout starts 2000 px below
        // its final position.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 10.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);//设置执行后动画状态停留在结束
        profitLayout.startAnimation(translateAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            getInComeInfo();
            // Every ProfitFragment the manager currently holds is reloaded, and other fragment
            // types are skipped. Null entries in the list fail the instanceof check and are
            // skipped as well.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ProfitFragment) {
                    ((ProfitFragment) fragment).reload();
                }
            }
        }
    }

    private void getInComeInfo() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_WALLET_SUMMARY, ProfitSummaryBean.class, params, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Errors are ignored, and the amount labels keep whatever text they already had.
     */
    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof ProfitSummaryBean) {
            ProfitSummaryBean profitSummaryBean = (ProfitSummaryBean) data;
            // The labels are updated only when ret is 0 and both data and money are present;
            // otherwise they stay unchanged.
            if (profitSummaryBean.getRet() == 0 && profitSummaryBean.getData() != null &&
                    profitSummaryBean.getData().getMoney() != null) {
                // The server's value is shown as given after the currency sign, with no
                // formatting, so an available value of 12.50 appears as "￥12.50".
                profitMoneyView.setText("￥" + profitSummaryBean.getData().getMoney().getAvailable());
                allProfitView.setText("￥" + profitSummaryBean.getData().getMoney().getAll());
            }
        }
    }
}
