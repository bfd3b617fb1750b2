/*
 * Fills a list-style AdapterView with team members: an avatar loaded by Universal Image Loader,
 * then the nickname, mobile number and date. getView follows the convertView pattern. A row is
 * inflated only when no recycled view is offered, and its four child views are stored once in a
 * HolderView kept as the view's tag, so later calls skip findViewById.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.TeamBaseBean;

import java.util.List;

/**
 * 团队成员列表：头像、昵称、手机号和加入日期
 */
public class TeamMemberAdapter extends BaseAdapter {

	private Context context;
	private List<TeamBaseBean> members;

	public TeamMemberAdapter(Context context, List<TeamBaseBean> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so a row's id changes when members are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A null convertView means no row can be reused. A non-null one was made by this adapter
		// and so carries a HolderView tag, which the cast in the else branch relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.team_member_item, parent, false);
			holderView = new HolderView();
			holderView.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holderView.name = (TextView) convertView.findViewById(R.id.user_name);
			holderView.mobile = (TextView) convertView.findViewById(R.id.user_mobile);
			holderView.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		TeamBaseBean member = members.get(position);
		ImageLoader.getInstance().displayImage(member.getAvatar(), holderView.icon);
		holderView.name.setText(member.getNickname());
		holderView.mobile.setText(member.getMobile());
		holderView.date.setText(member.getDate());
		return convertView;
	}

	class HolderView {
		ImageView icon;
		TextView name;
		TextView mobile;
		TextView date;
	}
}
