/*
 * Backs an ExpandableListView with profit records. Both getGroupView and getChildView inflate
 * their layouts only when no recycled view is given and cache the child views in a holder stored
 * as the view's tag. On every call they refill the texts from the ProfitListBean at groupPosition.
 * The group arrow's drawable follows the expanded state passed in by the list.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.ProfitListBean;
import com.torvaro.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Expandable list with one group per ProfitListBean and exactly one child row under each group.
 * The group row shows goods, count, profit, date and source; the child row the order's details.
 */
public class ShopProfitAdapter extends BaseExpandableListAdapter{

	/**
	 * Held weakly so the adapter does not keep the hosting context alive; it is dereferenced only
	 * when a new row is inflated.
	 */
	private WeakReference<Context> context;
	private List<ProfitListBean> orderInfoBeans;
	public ShopProfitAdapter(Context context, List<ProfitListBean> orderInfoBeans) {
		this.context = new WeakReference<Context>(context);
		this.orderInfoBeans = orderInfoBeans;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns no object: rows are built straight from orderInfoBeans by group index, so
		// callers cannot get record data through getChild or getGroup.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.shop_profit_child_item, null);
			holderView = new HolderView();
			holderView.goodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
			holderView.date = (TextView) convertView.findViewById(R.id.tv_date);
			holderView.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holderView.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holderView.kuaidiName = (TextView) convertView.findViewById(R.id.tv_kuaidi_name);
			holderView.orderSN = (TextView) convertView.findViewById(R.id.tv_order_sn);
			holderView.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			holderView.shippingMobile = (TextView) convertView.findViewById(R.id.tv_shipping_mobile);
			holderView.shippingName = (TextView) convertView.findViewById(R.id.tv_shipping_name);
			holderView.shippingNO = (TextView) convertView.findViewById(R.id.tv_shipping_no);
			holderView.siteName = (TextView) convertView.findViewById(R.id.tv_site_name);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			
		}
		// Uses groupPosition, not childPosition, because each group has a single child describing
		// the same record as its group row.
		ProfitListBean orderInfoBean = orderInfoBeans.get(groupPosition);
		holderView.goodsName.setText(orderInfoBean.getGoods_name());
		// Each detail value follows a Chinese label: quantity, unit price, order time, status,
		// order number, shop, courier, waybill number, recipient and phone.
		holderView.goodsNum.setText("数量：" + orderInfoBean.getGoods_num());
		holderView.goodsPrice.setText("单价：￥" + orderInfoBean.getGoods_price());
		holderView.date.setText("下单时间：" + orderInfoBean.getDate());
		holderView.orderStatus.setText("订单状态：" + orderInfoBean.getOrder_status());
		holderView.orderSN.setText("订单号：" + orderInfoBean.getOrder_sn());
		holderView.siteName.setText("店铺：" + orderInfoBean.getSite_name());
		holderView.kuaidiName.setText("快递：" + orderInfoBean.getKuaidi_name());
		holderView.shippingNO.setText("运单号：" + orderInfoBean.getShipping_no());
		holderView.shippingName.setText("收货人：" + orderInfoBean.getShipping_name());
		holderView.shippingMobile.setText("电话：" + orderInfoBean.getShipping_mobile());
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returning 1 for every group means childPosition is always 0 when getChildView runs.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return orderInfoBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolderView groupHolderView = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.shop_profit_group_item, null);
			groupHolderView = new GroupHolderView();
			groupHolderView.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			// Bold text here and the arrow size below are applied once, at inflation, so recycled
			// group rows keep them.
			groupHolderView.goodsName.getPaint().setFakeBoldText(true);
			groupHolderView.goodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
			groupHolderView.amount = (TextView) convertView.findViewById(R.id.tv_amount);
			groupHolderView.date = (TextView) convertView.findViewById(R.id.tv_date);
			groupHolderView.groupArraw = (ImageView) convertView.findViewById(R.id.iv_group_arraw);
			groupHolderView.orderStatus = (ImageView) convertView.findViewById(R.id.iv_order_status);
			groupHolderView.sourceType = (TextView) convertView.findViewById(R.id.tv_source_type);
			
			UIResize.setLinearResizeUINew3(groupHolderView.groupArraw, 34, 18);
			
			convertView.setTag(groupHolderView);
		}else{
			groupHolderView = (GroupHolderView) convertView.getTag();
		}
		
		// Set on every bind because a recycled group row may last have shown a different expanded
		// state. group_up marks an expanded group and group_down a collapsed one.
		if(isExpanded){
			groupHolderView.groupArraw.setBackgroundResource(R.drawable.group_up);
		}else{
			groupHolderView.groupArraw.setBackgroundResource(R.drawable.group_down);
		}
		ProfitListBean orderInfoBean = orderInfoBeans.get(groupPosition);
		groupHolderView.goodsName.setText(orderInfoBean.getGoods_name());
		// The quantity shows as "x" plus the count, so 3 becomes "x3", and the amount gets a yuan
		// sign in front.
		groupHolderView.goodsNum.setText("x" + orderInfoBean.getGoods_num());
		groupHolderView.amount.setText("￥" + orderInfoBean.getAmount());
		groupHolderView.date.setText(orderInfoBean.getDate());
		groupHolderView.sourceType.setText(orderInfoBean.getSource_type());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions and change if the list is reordered, so returning false tells the list
		// not to rely on them across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes detail rows unselectable, so the list does not dispatch child
		// clicks for them.
		return false;
	}

	class HolderView {
		private TextView goodsNum;
		private TextView date;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView kuaidiName;
		private TextView orderSN;
		private TextView orderStatus;
		private TextView shippingMobile;
		private TextView shippingName;
		private TextView shippingNO;
		private TextView siteName;
	}
	
	class GroupHolderView{
		private TextView goodsName;
		private TextView goodsNum;
		private TextView amount;
		private TextView date;
		private ImageView groupArraw;
		private ImageView orderStatus;
		private TextView sourceType;
	}
	
}
