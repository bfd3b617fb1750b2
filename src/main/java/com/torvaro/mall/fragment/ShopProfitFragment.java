/*
 * Shows a paged list of profit records in an expandable list, with a header chosen by the index
 * argument and more pages loaded by pulling the footer. getData runs an OrderProfitTask with the
 * access token and a page number; a non-empty reply is appended to orderInfoBeans and advances
 * pageNumber. The first page, 0, is requested while the view is first built, and each footer pull
 * asks for the page held in pageNumber.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.ShopProfitAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.ProfitBean;
import com.torvaro.mall.bean.ProfitListBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.OrderProfitTask;
import com.torvaro.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopProfitFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener {

	private ShopProfitAdapter adapter;
	private View fragmentView;
	private ExpandableListView listView;
	private List<ProfitListBean> orderInfoBeans;
	private View headerView;
	private int index;
	private PullToRefreshView shop_profit_pull_refresh_view;
	/**
	 * Next page to ask for; it grows by one only when a reply brings records.
	 */
	private int pageNumber;
	
	public static ShopProfitFragment getInstance(int index) {
		ShopProfitFragment instance = new ShopProfitFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		instance.setArguments(args);
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once and reused; later calls only detach the kept view from a previous parent.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.shop_profit_fragment, container,false);
			shop_profit_pull_refresh_view = (PullToRefreshView) fragmentView.findViewById(R.id.shop_profit_pull_refresh_view);
			shop_profit_pull_refresh_view.setOnFooterRefreshListener(this);
			shop_profit_pull_refresh_view.setHeaderRefrush(false);
			orderInfoBeans = new ArrayList<>();
			listView = (ExpandableListView) fragmentView.findViewById(R.id.lv_shop_profit);
			if(getArguments() != null){
				index = getArguments().getInt("index");
			}
			// Index 0 uses the app header; any other value uses the wx header.
			if(index ==0){
				headerView = inflater.inflate(R.layout.shop_profit_app_header, null);
			}else{
				headerView = inflater.inflate(R.layout.shop_profit_wx_header, null);
			}
			listView.addHeaderView(headerView);
			adapter = new ShopProfitAdapter(getActivity(), orderInfoBeans);
			listView.setAdapter(adapter);
			getData(SPHelper.getAccess_token(), "0");
		}
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;
	}
	/** 获取数据*/
	private void getData(String access_token,String page) {
		new OrderProfitTask(new Callback<ProfitBean>() {
			
			@Override
			public void onFinish(ProfitBean data) {
				if(data != null){
					int ret = data.getRet();
					// A reply with ret 0 but a null or empty list adds nothing and keeps
					// pageNumber, so the next footer pull asks for the same page again. Example:
					// after pages 0 and 1 have returned records, pageNumber is 2.
					if(ret == 0 && data.getData().getLists() != null){
						if(data.getData().getLists().size() > 0){
							orderInfoBeans.addAll(data.getData().getLists());
							adapter.notifyDataSetChanged();
							pageNumber ++;
						}
					}
				}
				// Runs for every finished task, including a null result, so the footer indicator
				// always ends.
				shop_profit_pull_refresh_view.onFooterRefreshComplete();
			}
		}, getActivity(),true).execute(new String[]{access_token,page});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(SPHelper.getAccess_token(), pageNumber+"");
	}
	@Override
	protected void lazyLoad() {
		
	}
}
