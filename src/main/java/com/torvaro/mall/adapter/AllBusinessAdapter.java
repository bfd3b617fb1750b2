/*
 * Shows a list of businesses as recyclable rows with an icon, name, introduction and one action
 * button. Each row's look depends on the business status. A click on the button hands the business
 * and its row position to the OnSubscribeListener supplied at construction, except when the status
 * is 1. The list is kept by reference, so changes to it show after the caller refreshes the
 * adapter.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.XImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class AllBusinessAdapter extends BaseAdapter {
    /**
     * Held weakly so the adapter does not keep its Context alive; get() returns null once that
     * Context has been collected.
     */
    private WeakReference<Context> context;
    private List<BusinessInfoBean> businessInfos;
    private OnSubscribeListener onSubscribeListener;
    private static final int ATTENTION_RESULT_CODE = 0x000066;

    public AllBusinessAdapter(Context context, OnSubscribeListener onSubscribeListener, List<BusinessInfoBean> businessInfos) {
        this.context = new WeakReference<Context>(context);
        this.businessInfos = businessInfos;
        this.onSubscribeListener = onSubscribeListener;
    }

    @Override
    public int getCount() {
        return businessInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return businessInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Inflating, looking up views and resizing happen only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.all_business_item,null);
            holderView = new HolderView();
            holderView.img_business = (XImageView) convertView.findViewById(R.id.img_business);
            holderView.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holderView.tv_business_introduce = (TextView) convertView.findViewById(R.id.tv_business_introduce);
            holderView.bt_choose = (Button) convertView.findViewById(R.id.bt_choose);
            UIResize.setFrameResizeUINew3(holderView.bt_choose,110,50,0,0,0,0);

            UIResize.setLinearResizeUINew3(holderView.img_business, 160, 160);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }
        // A fresh listener is set on every bind so the click reads the position now shown, not the
        // one the recycled row was first built for.
        holderView.bt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only businesses not yet represented can be subscribed
                if (businessInfos.get(position).getStatus() != 1){
                    onSubscribeListener.subscribe(businessInfos.get(position),position);
                }
            }
        });
        holderView.tv_business_name.setText(businessInfos.get(position).getName());
        holderView.tv_business_introduce.setText(businessInfos.get(position).getIntro());
        holderView.img_business.setBackgroundURL(businessInfos.get(position).getIcon());
        // Both branches set the text, color, background and clickability, so a recycled row never
        // keeps the look of a business with the other status. For example, a row first bound to a
        // status 1 business and later reused for a status 0 business switches from red text on the
        // management background to white text on the business background.
        if (businessInfos.get(position).getStatus() == 1) {
            holderView.bt_choose.setText("管理");
            holderView.bt_choose.setTextColor(0xffe94248);
            holderView.bt_choose.setClickable(true);
           holderView.bt_choose.setBackgroundResource(R.drawable.bt_manage);
        }else {
            holderView.bt_choose.setClickable(true);
            holderView.bt_choose.setText("代理");
            holderView.bt_choose.setBackgroundResource(R.drawable.bt_business);
            holderView.bt_choose.setTextColor(Color.WHITE);

        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class HolderView{
        XImageView img_business;
        TextView tv_business_name;
        TextView tv_business_introduce;
        Button bt_choose;
    }
}
