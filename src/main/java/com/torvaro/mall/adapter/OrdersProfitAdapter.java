/*
 * Feeds a ListView with order earning rows from a list of OrderInfoBean. The caller's list is kept
 * by reference and the Context weakly; getView inflates, looks up and sizes a row only when no
 * recycled view is offered, storing the views in a HolderView tag, then binds shop and goods
 * names, goods image, price, count, status label, amount and date from the order at that position.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.OrderInfoBean;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.XImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrdersProfitAdapter extends BaseAdapter {
    private List<OrderInfoBean> orderInfoBeans;
    private WeakReference<Context> context;

    public OrdersProfitAdapter(Context context, List<OrderInfoBean> orderInfoBeans) {

        this.context = new WeakReference<Context>(context);
        this.orderInfoBeans = orderInfoBeans;
    }

    @Override
    public int getCount() {

        return orderInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return orderInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        // New rows only: the row container and shop icon are resized here once, and recycled rows
        // reuse them through the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context.get()).inflate(R.layout.orders_earning_item, null);

            holderView = new HolderView();

            holderView.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_orders_earning_item);
            UIResize.setLinearResizeUINew3(holderView.rl_item, 640, 120);

            holderView.shopIcon = (XImageView) convertView.findViewById(R.id.shop_icon);
            UIResize.setFrameResizeUINew3(holderView.shopIcon, 80, 80, 0, 0, 0, 0);

            holderView.shopPrice = (TextView) convertView.findViewById(R.id.shop_price);
            holderView.shopCount = (TextView) convertView.findViewById(R.id.shop_count);
            holderView.lrTotal = (LinearLayout) convertView.findViewById(R.id.lr_total);

            holderView.dataView = (TextView) convertView.findViewById(R.id.data_view);
            holderView.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holderView.profitView = (TextView) convertView.findViewById(R.id.profit_view);
            holderView.stateView = (TextView) convertView.findViewById(R.id.state_view);

            convertView.setTag(holderView);
        } else {

            holderView = (HolderView) convertView.getTag();
        }

        OrderInfoBean orderInfoBean = orderInfoBeans.get(position);

        // Shop and goods names share one text view, separated by two spaces.
        holderView.shopName.setText(orderInfoBean.getShop_name() + "  " + orderInfoBean.getGoods_name());
        // The goods image URL is handed to XImageView.setBackgroundURL, not to the image loader.
        holderView.shopIcon.setBackgroundURL(orderInfoBean.getGoods_img());
        holderView.shopPrice.setText("￥"+orderInfoBean.getGoods_price());
        holderView.shopCount.setText(orderInfoBean.getGoods_num());
        // Status 0, 1 and 2 each set their own label; no other value writes the state view.
        switch (orderInfoBean.getStatus()) {
            case 0:
                holderView.stateView.setText("进行中");
                break;

            case 1:
                holderView.stateView.setText("已完成");
                break;

            case 2:
                holderView.stateView.setText("已退货");
                break;
        }
        // Price and amount both get a ￥ prefix by string concatenation, so an amount of 3.2 shows
        // as ￥3.2.
        holderView.profitView.setText("￥"+orderInfoBean.getAmount());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        // dt_add is treated as seconds and scaled by 1000L into Date's milliseconds, so 3600
        // becomes 3600000; the L suffix makes the product long, so large second counts do not
        // overflow int.
        holderView.dataView.setText(simpleDateFormat.format(new Date(orderInfoBean.getDt_add() * 1000L)));

        return convertView;
    }

    class HolderView {

        public RelativeLayout rl_item;
        public XImageView shopIcon;
        public TextView shopPrice;
        public TextView shopCount;
        public LinearLayout lrTotal;
        public TextView dataView;
        public TextView shopName;
        public TextView profitView;
        public TextView stateView;
    }
}
