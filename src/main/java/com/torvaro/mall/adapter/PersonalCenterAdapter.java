/*
 * Feeds a ListView with personal center entries from a list of PersonalFunctionBean, each row
 * showing a function icon and name. The caller's list is kept by reference and the Context weakly;
 * getView builds and sizes a row only when no recycled view is given, keeps its views in a
 * HolderView tag, and rebinds icon and name for the position.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.PersonalFunctionBean;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalCenterAdapter extends BaseAdapter {

    private WeakReference<Context> context;
    private List<PersonalFunctionBean> personalFunctionBeans;

    public PersonalCenterAdapter(Context context, List<PersonalFunctionBean> personalFunctionBeans) {

        this.context = new WeakReference<Context>(context);
        this.personalFunctionBeans = personalFunctionBeans;
    }

    @Override
    public int getCount() {

        return personalFunctionBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return personalFunctionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        // Sizing runs once per inflated row; recycled rows reuse the holder from the tag and skip
        // it.
        if (convertView == null) {

            convertView = LayoutInflater.from(context.get()).inflate(R.layout.personal_center_item, null);

            holderView = new HolderView();
            holderView.iv_function_icon = (ImageView)convertView.findViewById(R.id.iv_function_icon);
            holderView.tv_function_name = (TextView)convertView.findViewById(R.id.tv_function_name);
            holderView.item_driver = convertView.findViewById(R.id.item_driver);
            holderView.item_driver_bottom = convertView.findViewById(R.id.item_driver_bottom);
            holderView.iv_news_call = (ImageView)convertView.findViewById(R.id.iv_news_call);

            UIResize.setRelativeResizeUINew3(holderView.iv_function_icon, 48, 47);
            // The divider height comes from AdapterUtils using the stored width scale rate and
            // 195, then the int cast drops any fraction; it writes the view's existing layout
            // params in place.
            holderView.item_driver.getLayoutParams().height = (int)(AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 195));

            UIResize.setRelativeResizeUINew3(holderView.iv_news_call, 32, 32);

            convertView.setTag(holderView);
        } else {

            holderView = (HolderView)convertView.getTag();
        }

        // The icon is set as the background from the bean's resource id, replacing whatever a
        // recycled row showed, and the name is rebound the same way.
        holderView.iv_function_icon.setBackgroundResource(personalFunctionBeans.get(position).getFunctionIconId());
        holderView.tv_function_name.setText(personalFunctionBeans.get(position).getFunctionName());

        return convertView;
    }

    class HolderView {

        public ImageView iv_function_icon;
        public TextView tv_function_name;
        public View item_driver;
        public View item_driver_bottom;
        public ImageView iv_news_call;
    }
}
