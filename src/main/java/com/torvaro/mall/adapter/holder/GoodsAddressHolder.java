/*
 * Fills the goods page's delivery row with the destination region from the user address, the stock
 * text and an optional service line.
 */
package com.torvaro.mall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.GoodsBlockDataBean;
import com.torvaro.mall.bean.UserAddressBean;

public class GoodsAddressHolder extends BaseHolder {

    public TextView toAddressView, stockView;
    public TextView serviceView;
    public TableRow serviceLayout;

    public GoodsAddressHolder(View itemView) {
        super(itemView);
        toAddressView = (TextView)itemView.findViewById(R.id.toAddressView);
        stockView = (TextView)itemView.findViewById(R.id.stockView);
        serviceView = (TextView)itemView.findViewById(R.id.serviceView);
        serviceLayout = (TableRow)itemView.findViewById(R.id.serviceLayout);
    }

    /**
     * Everything depends on user_address: when it is null none of the views are updated, so they
     * keep whatever they showed before.
     */
    public void initData(GoodsBlockDataBean goodsBlockDataBean){
        UserAddressBean userAddressBean = goodsBlockDataBean.user_address;
        if(userAddressBean!=null){
            toAddressView.setText(userAddressBean.province_name + " " + userAddressBean.city_name + " " + userAddressBean.district_name);
            stockView.setText(goodsBlockDataBean.goods_stock_str);
            // The service row is shown only when service_jd has text, and it is hidden again
            // otherwise so that a reused row does not keep an old value.
            if(TextUtils.isEmpty(goodsBlockDataBean.service_jd)){
                serviceLayout.setVisibility(View.GONE);
            }else{
                serviceLayout.setVisibility(View.VISIBLE);
                serviceView.setText(goodsBlockDataBean.service_jd);
            }
        }
    }
}
