/*
 * Feeds a ListView with message rows from a list of ActivityDataBean, each showing an image, a
 * title and a description with HTML tags removed, and the add date. The caller's list is kept by
 * reference and the Context weakly; getView creates and sizes a row only when no recycled view is
 * given, keeping child views in a HolderView tag, then binds all text and the image from the bean
 * at that position.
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
import com.torvaro.mall.bean.ActivityDataBean;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageFragmentAdapter extends BaseAdapter {

    private WeakReference<Context> context;
    private List<ActivityDataBean> activityDataBeans;

    public MessageFragmentAdapter(Context context, List<ActivityDataBean> activityDataBeans) {

        this.context = new WeakReference<Context>(context);
        this.activityDataBeans = activityDataBeans;
    }

    @Override
    public int getCount() {

        return activityDataBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return activityDataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        // Only new rows are inflated and resized; recycled rows take their holder from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context.get()).inflate(R.layout.message_system_list_item, null);

            holderView = new HolderView();

            holderView.img_item_system_point = (ImageView)convertView.findViewById(R.id.img_item_system_point);
            holderView.img_message_item = (ImageView)convertView.findViewById(R.id.img_message_item);
            holderView.text_message_time = (TextView)convertView.findViewById(R.id.text_message_time);
            holderView.text_message_content = (TextView)convertView.findViewById(R.id.text_message_content);
            holderView.text_message_title = (TextView)convertView.findViewById(R.id.text_message_title);

            UIResize.setLinearResizeUINew3(holderView.img_message_item, 120, 120);

            convertView.setTag(holderView);
        } else {

            holderView = (HolderView)convertView.getTag();
        }

        ActivityDataBean activityDataBean = activityDataBeans.get(position);

        // Built on every bind with one default image for loading, empty URI and failure; no cache
        // flags are set here, so the loader's defaults apply.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_message)
                .showImageOnLoading(R.drawable.img_default_message)
                .showImageOnFail(R.drawable.img_default_message)
                .build();

        ImageLoader.getInstance().displayImage(activityDataBean.getImg(), holderView.img_message_item, options);
        // strip HTML tags from title and description
        holderView.text_message_title.setText(activityDataBean.getTitle().replaceAll("\\<.*?>", ""));
        // The lazy pattern removes each shortest run from < to >, so "<b>New</b> offer" becomes
        // "New offer".
        holderView.text_message_content.setText(activityDataBean.getDesc().replaceAll("\\<.*?>", ""));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        // dt_add is multiplied by 1000 as seconds to milliseconds for Date, so 86400 becomes
        // 86400000; the pattern keeps a trailing space after the day.
        holderView.text_message_time.setText(simpleDateFormat.format(new Date(activityDataBean.getDt_add() * 1000l)));

        return convertView;
    }

    class HolderView {

        public ImageView img_item_system_point;
        public ImageView img_message_item;
        public TextView text_message_time;
        public TextView text_message_content;
        public TextView text_message_title;
    }
}
