/*
 * Lists withdrawal records from PurseBaseBean items, one row per bean, reusing recycled rows
 * through a HolderView kept in the view's tag. Each row shows the amount after a yuan sign and a
 * status label derived from the bean's status code.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.PurseBaseBean;
import com.torvaro.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class PurseFetchDetailAdapter extends BaseAdapter {

	private WeakReference<Context> context;
	private List<PurseBaseBean> data;
	
	public PurseFetchDetailAdapter(Context context, List<PurseBaseBean> data) {
		
		this.context = new WeakReference<Context>(context);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.view_purse_profit_item, null);
			holderView = new HolderView();
			holderView.frame_purse = (LinearLayout) convertView.findViewById(R.id.frame_purse);
			holderView.text_goods_name = (TextView) convertView.findViewById(R.id.text_goods_name);
			holderView.text_profit_info = (TextView) convertView.findViewById(R.id.text_profit_info);
			
			// Applied only when the row is first inflated; recycled rows keep this size.
			UIResize.setFrameResizeUINew3(holderView.frame_purse, 640, 110, 0, 0, 0, 0);
			
			convertView.setTag(holderView);
			
		} else {
			holderView = (HolderView) convertView.getTag();
			
		}
		
		// Both texts are written on every call, since a recycled row still holds the previous
		// record's values.
		final PurseBaseBean bean = data.get(position);
		holderView.text_goods_name.setText("￥"+bean.getAmount());
		holderView.text_profit_info.setText(getStatus(bean.getStatus()));
		
		return convertView;
	}

	class HolderView {
		
		public LinearLayout frame_purse;
		
		public TextView text_goods_name;
		public TextView text_profit_info;
	}
	
	
	/**
	 * Maps status codes to labels: "0" is unprocessed, "1" processed and "2" rejected, and any
	 * other code yields an empty label. The status must be non-null because equals is called on
	 * it.
	 */
	private String getStatus(String status){

		if(status.equals("0")){
			return "未处理";
		}else if(status.equals("1")){
			return "已处理";
		}else if(status.equals("2")){
			return "已拒绝";
		}
		return "";
	}
	
	private String getType(String type){
		if(type.equals("1")){//1,余额提现 2,转换金币
			return "余额提现";
		}else if(type.equals("2")){
			return "转换金币";
		}
		return "";
	}
}
