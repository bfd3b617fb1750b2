/*
 * Shows shop statistics in an AdapterView, one cell per entry of types, with all values read from
 * a single StatisticsShopInfoBean. Cells are inflated only when no recycled view is given, keep
 * their child views in a HolderView tag, and are sized once at inflation. On each bind, the cell's
 * position picks which metric of the bean it shows, along with that metric's previous-period value
 * and its rise or fall rate.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.StatisticsShopInfoBean;
import com.torvaro.mall.utils.UIResize;

import java.lang.ref.WeakReference;

public class StatisticsAdapter extends BaseAdapter {
	private String[] types;
	private WeakReference<Context> context;
	private StatisticsShopInfoBean statisticsShopInfoBean;
	public StatisticsAdapter(Context context,String[] types, StatisticsShopInfoBean statisticsShopInfoBean) {
		this.context = new WeakReference<Context>(context);
		this.statisticsShopInfoBean = statisticsShopInfoBean;
		this.types = types;
		
	}

	@Override
	public int getCount() {

		// The number of cells follows the labels array, not the bean. Positions beyond 7 still get
		// a cell, which shows the defaults set below.
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.statistics_item, null);
			holderView = new HolderView();
			
			holderView.bg = (ImageView) convertView.findViewById(R.id.iv_statistics_bg);
			holderView.point = (ImageView) convertView.findViewById(R.id.iv_point);
			holderView.statisticsItem = (RelativeLayout) convertView.findViewById(R.id.rl_statistics_item);
			holderView.type = (TextView) convertView.findViewById(R.id.tv_type);
			holderView.value = (TextView) convertView.findViewById(R.id.tv_value);
			holderView.lastData = (TextView) convertView.findViewById(R.id.tv_last_data);
			holderView.growthRate = (TextView) convertView.findViewById(R.id.tv_growth_rate);
			
			UIResize.setRelativeResizeUINew3(holderView.bg, 174, 153);
			UIResize.setLinearResizeUINew3(holderView.point, 20, 20);
			UIResize.setLinearResizeUINew3(holderView.statisticsItem, 290, 200);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			
		}
		holderView.type.setText(types[position]);
		
		// When the bean is null, only the label is written; the value, previous-period and rate
		// views are left as they are.
		if(statisticsShopInfoBean!=null){
			String value = "0";
			String lastData = "0";
			float growthRate = 0f;
			// The position picks the metric in a fixed order: 0 pv, 1 uv, 2 goods, 3 orders, 4
			// transactions, 5 money, 6 price and 7 buy. The types array must list its labels in
			// the same order. Unmatched positions keep value "0", previous value "0" and rate 0.
			switch (position) {
			case 0:
				value = statisticsShopInfoBean.getPv();
				lastData = statisticsShopInfoBean.getPv_relative();
				growthRate = statisticsShopInfoBean.getPv_rate();
				break;
			case 1:
				value = statisticsShopInfoBean.getUv();
				lastData = statisticsShopInfoBean.getUv_relative();
				growthRate = statisticsShopInfoBean.getUv_rate();
				break;
			case 2:
				value = statisticsShopInfoBean.getGoods();
				lastData = statisticsShopInfoBean.getGoods_relative();
				growthRate = statisticsShopInfoBean.getGoods_rate();
				break;
			case 3:
				value = statisticsShopInfoBean.getOrders();
				lastData = statisticsShopInfoBean.getOrders_relative();
				growthRate = statisticsShopInfoBean.getOrders_rate();
				break;
			case 4:
				value = statisticsShopInfoBean.getTransactions();
				lastData = statisticsShopInfoBean.getTransactions_relative();
				growthRate = statisticsShopInfoBean.getTransactions_rate();
				break;
			case 5:
				value = statisticsShopInfoBean.getMoney();
				lastData = statisticsShopInfoBean.getMoney_relative();
				growthRate = statisticsShopInfoBean.getMoney_rate();
				break;
			case 6:
				value = statisticsShopInfoBean.getPrice();
				lastData = statisticsShopInfoBean.getPrice_relative();
				growthRate = statisticsShopInfoBean.getPrice_rate();
				break;
			case 7:
				// Only the buy metric gets a percent sign added to its value, so "12.5" shows as
				// "12.5%".
				value = statisticsShopInfoBean.getBuy()+"%";
				lastData = statisticsShopInfoBean.getBuy_relative();
				growthRate = statisticsShopInfoBean.getBuy_rate();
				break;
			default:
				break;
			}
			holderView.value.setText(value);
			holderView.lastData.setText("上一周期  "+lastData);
			// A rate of zero counts as a rise. A rate of -2.5 shows "下降  -2.5%" on the down
			// background, and 3.0 shows "上升  3.0%" on the up background. The sign stays in the
			// text, so falls print with a minus.
			if(growthRate<0){
				holderView.growthRate.setText("下降  "+growthRate+"%");
				holderView.bg.setBackgroundResource(R.drawable.statistics_down);
			}else{
				holderView.growthRate.setText("上升  "+growthRate+"%");
				holderView.bg.setBackgroundResource(R.drawable.statistics_up);
			}
		}
		
			
		
		return convertView;
	}

	class HolderView {
		private ImageView bg;
		private ImageView point;
		private RelativeLayout statisticsItem;
		private TextView type;
		private TextView value;
		private TextView lastData;
		private TextView growthRate;
	}
}
