/*
 * Lists dated statistic values, one row per StatisticsDetailInfoBean, each showing the bean's date
 * and its data value as text. Rows are inflated once and reused through a HolderView kept in the
 * view's tag, and both texts are rewritten on every bind.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.StatisticsDetailInfoBean;

import java.util.List;

public class StatisticsDetailAdapter extends BaseAdapter {
	private List<StatisticsDetailInfoBean> statisticsDetailInfoBeans;
	private LayoutInflater inflater;
	public StatisticsDetailAdapter(Context context, List<StatisticsDetailInfoBean> statisticsDetailInfoBeans) {
		this.statisticsDetailInfoBeans = statisticsDetailInfoBeans;
		// The inflater is built once, in the constructor, and reused for every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return statisticsDetailInfoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return statisticsDetailInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView==null){
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.statistics_detail_item, null);
			holderView.dateView = (TextView) convertView.findViewById(R.id.date_textView);
			holderView.valueView = (TextView) convertView.findViewById(R.id.value_textView);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		holderView.dateView.setText(statisticsDetailInfoBeans.get(position).getDate());
		// String.valueOf turns the data value into text, so a numeric value is shown as digits
		// rather than taken as a string resource id by setText(int).
		holderView.valueView.setText(String.valueOf(statisticsDetailInfoBeans.get(position).getData()));
		
		
		return convertView;
	}
	class HolderView {
		public TextView dateView;
		public TextView valueView;
	}

}
