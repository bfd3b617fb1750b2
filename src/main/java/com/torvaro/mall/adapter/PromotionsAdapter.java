/*
 * Displays promotion entries in an AdapterView, one row per ActivityDataBean. getView inflates
 * promotions_item only when no recycled view is passed, keeps its child views in a HolderView
 * stored as the view's tag, and then refills every field from the bean at that position. Titles
 * and descriptions are shown with tag-like markup removed. The image loads asynchronously through
 * the shared ImageLoader, and the date comes from a timestamp in seconds.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.ActivityDataBean;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.XImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PromotionsAdapter extends BaseAdapter {
	/**
	 * Held weakly so the adapter does not keep the hosting context alive; get() is called only
	 * when a new row must be inflated.
	 */
	private WeakReference<Context> context;
	private List<ActivityDataBean> activityDataBeans;
	public PromotionsAdapter(Context context,List<ActivityDataBean> activityDataBeans) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.promotions_item, null);
			holderView = new HolderView();

			holderView.promotionsIcon = (XImageView) convertView.findViewById(R.id.promotions_icon);
			holderView.promotionsTitle = (TextView) convertView.findViewById(R.id.promotions_title);
			holderView.promotionsContent = (TextView) convertView.findViewById(R.id.promotions_content);
			holderView.promotionsDate = (TextView) convertView.findViewById(R.id.promotions_date);
			holderView.layout_promote = (LinearLayout) convertView.findViewById(R.id.layout_promote);
			
			// Resizing and bold text are applied once, at inflation, so recycled rows keep them
			// without repeating the work.
			UIResize.setLinearResizeUINew3(holderView.promotionsIcon,590,320);
			holderView.promotionsTitle.getPaint().setFakeBoldText(true);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The non-greedy pattern removes each span from "<" to the nearest ">", e.g. "<b>50%
		// off</b>" becomes "50% off".
		holderView.promotionsTitle.setText(activityDataBeans.get(position).getTitle().replaceAll("\\<.*?>", ""));
		holderView.promotionsContent.setText(activityDataBeans.get(position).getDesc().replaceAll("\\<.*?>", ""));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_activity_default)
		.build();
		// Rows without an image URL hide the icon entirely. The other branch must set VISIBLE
		// again because a recycled row may have been hidden earlier.
		if(TextUtils.isEmpty(activityDataBeans.get(position).getImg())){
			holderView.promotionsIcon.setVisibility(View.GONE);
			
		}else{
			holderView.promotionsIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(activityDataBeans.get(position).getImg(), holderView.promotionsIcon, options);
		}
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd ");
		// The timestamp is in seconds and is multiplied by 1000L, a long, so the product cannot
		// overflow int and Date gets milliseconds. The pattern prints only month and day, followed
		// by a space.
		holderView.promotionsDate.setText(simpleDateFormat.format(new Date(activityDataBeans.get(position).getDt_add()*1000L)));

		holderView.layout_promote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}); 
		
		
		
		return convertView;
	}

	class HolderView {
		public XImageView promotionsIcon;
		public TextView promotionsTitle;
		public TextView promotionsContent;
		public TextView promotionsDate;
		public LinearLayout layout_promote;
	}
}
