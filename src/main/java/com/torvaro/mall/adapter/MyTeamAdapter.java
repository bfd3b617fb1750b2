/*
 * Feeds a RecyclerView with one row per team member and, when addFriend is set, one extra last row
 * holding a button. Member rows show nickname, mobile, avatar and an optional date; the button row
 * opens ShareTwoDimensionalCodeActivity with the shopUrl given to the constructor. getItemViewType
 * picks the row type from the position, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills only member rows.
 */
package com.torvaro.mall.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.ShareTwoDimensionalCodeActivity;
import com.torvaro.mall.bean.MyTeamDataBean;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEAM_INFO = 0;
    private static final int TYPE_FRIEND = 1;

    private List<MyTeamDataBean.TeamItem> members;

    /**
     * Changing it alters getItemCount, but setAddFriend does not notify the RecyclerView, so
     * callers must notify for the extra row to appear or go.
     */
    private boolean addFriend = false;

    /**
     * Shared by all avatar loads: ARGB_4444 bitmaps, disk cache only, default user icon while
     * loading.
     */
    private DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_4444).cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(R.drawable.default_user_icon).build();

    private String shopUrl;

    public MyTeamAdapter(List<MyTeamDataBean.TeamItem> members, String shopUrl) {
        this.members = members;
        this.shopUrl = shopUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        // Only the two types returned by getItemViewType arrive here, so holder is set on every
        // call.
        switch (viewType) {

            case TYPE_TEAM_INFO:

                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params while leaving attachment to RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_team_info_item, parent, false);
                holder = new TeamInfoHolder(view);
                break;

            case TYPE_FRIEND:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_team_date_item, parent, false);
                holder = new FriendHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Button rows need no per-position data, so only member rows are bound.
        if (holder instanceof TeamInfoHolder) {

            TeamInfoHolder teamInfoHolder = (TeamInfoHolder) holder;
            teamInfoHolder.userName.setText(members.get(position).getNickname());
            teamInfoHolder.userMobile.setText(members.get(position).getMobile());
            ImageLoader.getInstance().displayImage(members.get(position).getAvatar(), teamInfoHolder.userIcon, defaultDisplayImageOptions);
            // Both branches set visibility because a recycled holder may still show a previous
            // member's date.
            if (members.get(position).isShowDate()) {
                teamInfoHolder.date.setVisibility(View.VISIBLE);
                teamInfoHolder.date.setText(members.get(position).getDate());
            } else {
                teamInfoHolder.date.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 members and addFriend true the count is 4, and getItemViewType maps position 3,
        // the one equal to members.size(), to TYPE_FRIEND.
        return addFriend ? members.size() + 1 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < members.size() ? TYPE_TEAM_INFO : TYPE_FRIEND;
    }

    public boolean isAddFriend() {
        return addFriend;
    }

    public void setAddFriend(boolean addFriend) {
        this.addFriend = addFriend;
    }

    class TeamInfoHolder extends RecyclerView.ViewHolder {

        TextView date;
        ImageView userIcon;
        TextView userName;
        TextView userMobile;

        public TeamInfoHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userMobile = (TextView) itemView.findViewById(R.id.user_mobile);
            UIResize.setLinearResizeUINew3(userIcon, 100, 100);
        }
    }

    class FriendHolder extends RecyclerView.ViewHolder {

        Button friend;

        public FriendHolder(View itemView) {
            super(itemView);
            friend = (Button) itemView.findViewById(R.id.friend);
            // The listener reads the adapter's shopUrl when clicked, and starts the activity from
            // the clicked view's Context.
            friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ShareTwoDimensionalCodeActivity.class);
                    intent.putExtra("shopUrl", shopUrl);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
