/*
 * Lists the current shop's profit records page by page in an expandable list, with at most one
 * group open at a time. init sizes the title bar, wires the pull-to-refresh footer and the adapter
 * to the shared orderInfoBeans list, and loads page 0 through ProfitTask. Each footer pull asks
 * for the page held in pageNumber, which the callback advances only after a page that added
 * records. After every reply the callback shows either the list or the empty view and ends the
 * footer refresh.
 */
package com.torvaro.mall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvaro.mall.adapter.ShopProfitAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.ProfitBean;
import com.torvaro.mall.bean.ProfitListBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.ProfitTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopProfitActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener, ExpandableListView.OnGroupExpandListener {

	private ExpandableListView listView;
	private ShopProfitAdapter adapter;
	private LinearLayout noProfitsView;
	private PullToRefreshView shop_profit_pull_refresh_view;
	private String shopId;
	/**
	 * Next page to request; starts at 0 and is advanced only by the task callback.
	 */
	private int pageNumber = 0;
	private List<ProfitListBean> orderInfoBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_profit);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	private void init() {
		// Scales the title bar, its left area and its button from the given design sizes through
		// UIResize.
		UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_title), 640, 88);
		UIResize.setRelativeResizeUINew3((RelativeLayout) findViewById(R.id.rl_left_btn), 100, 88);
		UIResize.setRelativeResizeUINew3((Button) findViewById(R.id.btn_title_left),59, 47);
		noProfitsView = (LinearLayout) findViewById(R.id.ll_no_profits);
		shop_profit_pull_refresh_view = (PullToRefreshView) findViewById(R.id.shop_profit_pull_refresh_view);
		shop_profit_pull_refresh_view
				.setOnFooterRefreshListener(ShopProfitActivity.this);
		// Header pull refresh is disabled; new pages come only from the footer.
		shop_profit_pull_refresh_view.setHeaderRefrush(false);
		listView = (ExpandableListView) findViewById(R.id.lv_shop_profit);
		orderInfoBeans = new ArrayList<ProfitListBean>();
		adapter = new ShopProfitAdapter(ShopProfitActivity.this, orderInfoBeans);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(this);
		shopId = SPHelper.getSite_id();

		getOrderInfo(shopId, pageNumber);
	}

	/**
	 * The pageNumber parameter shadows the field, so the callback advances the field through
	 * ShopProfitActivity.this. The task arguments, in order, are the access token, the shop id and
	 * the page number as text.
	 */
	private void getOrderInfo(String shopId, int pageNumber) {
		new ProfitTask(new Callback<ProfitBean>() {
			@Override
			public void onFinish(ProfitBean response) {
				if (response != null) {
					int ret = response.getRet();
					// A reply that is null, has a nonzero ret or has an empty list leaves the data
					// and pageNumber untouched, so the next footer pull asks for the same page.
					// Example: after pages 0 and 1 load, pageNumber is 2; if page 2 comes back
					// empty, the next pull asks for 2 again.
					if (ret == 0 && response.getData().getLists() != null
							&& response.getData().getLists().size() > 0) {
						orderInfoBeans.addAll(response.getData().getLists());
						adapter.notifyDataSetChanged();
						ShopProfitActivity.this.pageNumber++;
					}

				}
				
				// Runs for every reply, so the empty view appears only while no page has added
				// records.
				if (orderInfoBeans.size() <= 0) {
					shop_profit_pull_refresh_view.setVisibility(View.GONE);
					noProfitsView.setVisibility(View.VISIBLE);
				} else {
					shop_profit_pull_refresh_view.setVisibility(View.VISIBLE);
					noProfitsView.setVisibility(View.GONE);
				}
				// Ends the footer spinner even when the request added nothing.
				shop_profit_pull_refresh_view.onFooterRefreshComplete();
			}
		}, ShopProfitActivity.this, true).execute(new String[] {
				SPHelper.getAccess_token(),
				shopId,
				String.valueOf(pageNumber)});

	}

	// 返回
	public void leftClick(View v) {
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getOrderInfo(shopId, pageNumber);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every group except the one just expanded, so at most one group stays open.
		for (int i = 0; i < orderInfoBeans.size(); i++) {
			if (groupPosition != i) {
				listView.collapseGroup(i);
			}
		}
	}
}
