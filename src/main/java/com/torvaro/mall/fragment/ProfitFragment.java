/*
 * Shows one paged list, chosen by index: 0 fills orders through PursePlanInfoTask and
 * OrdersProfitAdapter, anything else fills fetches through PurseFetchInfoTask and
 * PurseFetchDetailAdapter. The view, adapter and first request are made once per instance; later
 * onCreateView calls return the same view. Each footer pull requests page pageNumber, which
 * advances only when a page brings rows. reload empties both lists and starts from page 0.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.OrdersProfitAdapter;
import com.torvaro.mall.adapter.PurseFetchDetailAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.OrderInfoBean;
import com.torvaro.mall.bean.PurseBaseBean;
import com.torvaro.mall.bean.PurseFetchDetailBean;
import com.torvaro.mall.bean.PursePlanProfitBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.PurseFetchInfoTask;
import com.torvaro.mall.task.PursePlanInfoTask;
import com.torvaro.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益的一页：index 0 为收益明细（订单收益），1 为提现明细；上拉加载下一页
 */
public class ProfitFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener {

	private View fragmentView;
	private PullToRefreshView pullView;
	private BaseAdapter adapter;
	private final List<OrderInfoBean> orders = new ArrayList<>();
	/**
	 * Only the list matching index is filled; the other stays empty.
	 */
	private final List<PurseBaseBean> fetches = new ArrayList<>();
	private int index;
	/**
	 * Zero-based number of the next page to request.
	 */
	private int pageNumber;

	public static ProfitFragment getInstance(int index) {
		ProfitFragment fragment = new ProfitFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across view recreation, so inflation, adapter setup and the first
		// request happen only once.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.profit_fragment, container, false);
			index = getArguments().getInt("index");
			pullView = (PullToRefreshView) fragmentView.findViewById(R.id.profit_pull_refresh_view);
			pullView.setOnFooterRefreshListener(this);
			pullView.setHeaderRefrush(false);
			ListView listView = (ListView) fragmentView.findViewById(R.id.lv_profit);
			adapter = index == 0 ? new OrdersProfitAdapter(getActivity(), orders)
					: new PurseFetchDetailAdapter(getActivity(), fetches);
			listView.setAdapter(adapter);
			getData();
		}
		// A kept view may still sit in its previous container; adding a view that has a parent
		// throws, so it is detached first.
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;
	}

	private void getData() {
		// Both tasks take the access token and the page number as strings, in that order.
		String[] params = {SPHelper.getAccess_token(), String.valueOf(pageNumber)};
		if (index == 0) {
			new PursePlanInfoTask(new Callback<PursePlanProfitBean>() {
				@Override
				public void onFinish(PursePlanProfitBean bean) {
					if (bean != null && bean.getRet() == 0 && bean.getData() != null) {
						loaded(orders, bean.getData().getLists());
					}
					// Called on failure too, so the footer's loading state always ends.
					pullView.onFooterRefreshComplete();
				}
			}, getActivity(), false).execute(params);
		} else {
			new PurseFetchInfoTask(new Callback<PurseFetchDetailBean>() {
				@Override
				public void onFinish(PurseFetchDetailBean bean) {
					if (bean != null && bean.getRet() == 0 && bean.getData() != null) {
						loaded(fetches, bean.getData().getLists());
					}
					pullView.onFooterRefreshComplete();
				}
			}, getActivity(), false).execute(params);
		}
	}

	/** 提现后重新加载：清空已加载的页，从第一页取起 */
	public void reload() {
		orders.clear();
		fetches.clear();
		pageNumber = 0;
		adapter.notifyDataSetChanged();
		getData();
	}

	private <T> void loaded(List<T> list, List<T> page) {
		// A null or empty page leaves the count unchanged, so the next pull asks for the same page
		// again; after pages 0 and 1 have brought rows, pageNumber is 2.
		if (page != null && page.size() > 0) {
			list.addAll(page);
			adapter.notifyDataSetChanged();
			pageNumber++;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData();
	}

	/**
	 * Loading is started from onCreateView, so this does nothing.
	 */
	@Override
	protected void lazyLoad() {
	}
}
