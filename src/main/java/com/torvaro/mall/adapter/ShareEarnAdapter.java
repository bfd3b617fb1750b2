/*
 * Lists share activities in a RecyclerView, each row showing the activity title and an image
 * loaded through Universal Image Loader's shared instance. ActivityHolder finds the image and
 * title views once per created row and sizes the image through UIResize. A tap is reported through
 * an AdapterView.OnItemClickListener. Since a RecyclerView is not an AdapterView, the listener's
 * parent argument is always null.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.ShareActivityInfoBean;
import com.torvaro.mall.utils.UIResize;

import java.util.List;

/**
 * 分享赚活动列表：每行一张活动图和标题，点击交给 onItemClickListener
 */
public class ShareEarnAdapter extends RecyclerView.Adapter<ShareEarnAdapter.ActivityHolder> {

	private Context context;
	private List<ShareActivityInfoBean> activities;
	/**
	 * Optional; while it is null, taps do nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener;

	public ShareEarnAdapter(Context context, List<ShareActivityInfoBean> activities) {
		this.context = context;
		this.activities = activities;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.share_earn_item, parent, false);
		return new ActivityHolder(view);
	}

	@Override
	public void onBindViewHolder(ActivityHolder holder, final int position) {
		ShareActivityInfoBean bean = activities.get(position);
		holder.title.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.image);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// The bound position is passed both as the position and as the id, so the
					// third row reports position 2 and id 2. Listener code must not use the parent
					// argument, which is null.
					onItemClickListener.onItemClick(null, v, position, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// activities must not be null here, because this count has no null check.
		return activities.size();
	}

	static class ActivityHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;

		ActivityHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.iv_share_image);
			title = (TextView) itemView.findViewById(R.id.tv_share_title);
			UIResize.setLinearResizeUINew3(image, 640, 280);
		}
	}
}
