/*
 * Shows store names from a list of StoreBean in a RecyclerView. card_shop_list is inflated once
 * per holder, and each bind sets only the name. At most three stores are shown, whatever the
 * list's length.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.StoreBean;

import java.util.List;

public class SearchShopListAdapter extends RecyclerView.Adapter<SearchShopListAdapter.ShopListHolderView> {

	private LayoutInflater layoutInflater;
	private List<StoreBean> storeList;
	
	public SearchShopListAdapter(Context context, List<StoreBean> storeList) {
		layoutInflater = LayoutInflater.from(context);
		this.storeList = storeList;

	}

	@Override
	public ShopListHolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View view = layoutInflater.inflate(R.layout.card_shop_list, null);
		
		return new ShopListHolderView(view);
	}

	@Override
	public void onBindViewHolder(ShopListHolderView shopListHolderView, int position) {
		
		final StoreBean bean = storeList.get(position);
		
		shopListHolderView.shop_name.setText(bean.getStore_name());
		
	}

	@Override
	public int getItemCount() {
		int storeSize = storeList.size();
		// Caps the count at three: a list of 5 stores yields 3 rows, a list of 2 yields 2, and an
		// empty list yields none.
		return  storeSize>=3?3:storeSize;
	}

	public static class ShopListHolderView extends RecyclerView.ViewHolder {
		
		private TextView shop_name;
		
		public ShopListHolderView(View itemView) {
			super(itemView);
			
			shop_name = (TextView) itemView.findViewById(R.id.shop_name);
		}
	}
}
