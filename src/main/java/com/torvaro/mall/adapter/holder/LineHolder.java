/*
 * Divider row whose height and color both come from a GoodsBlockDataBean.
 */
package com.torvaro.mall.adapter.holder;

import android.graphics.Color;
import android.view.View;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.GoodsBlockDataBean;
import com.torvaro.mall.utils.DensityUtil;

public class LineHolder extends BaseHolder {
    View lineView;
    public LineHolder(View itemView) {
        super(itemView);
        lineView=itemView.findViewById(R.id.lineView);
    }


    public void initData(GoodsBlockDataBean goodsBlockDataBean){
        // The block height is halved before the dip-to-pixel conversion, so a height of 20 becomes
        // 10 dip.
        itemView.getLayoutParams().height=DensityUtil.dip2px(itemView.getContext(),goodsBlockDataBean.height/2.0F);
        // Color.parseColor takes forms such as "#RRGGBB" or a color name and throws
        // IllegalArgumentException on other strings.
        lineView.setBackgroundColor(Color.parseColor(goodsBlockDataBean.color));
    }
}
