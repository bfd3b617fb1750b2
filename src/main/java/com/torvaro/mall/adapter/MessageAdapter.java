/*
 * Binds each message to a row showing its content and creation time, with a dot while its status
 * is "0", and turns a row tap into navigation. For unread rows, a tap first calls the activity's
 * listener with the bound position; read and unread rows then both go through msgSkip. msgSkip
 * routes native links by code to in-app screens and hands other links to UrlJumpUtils, falling
 * back to a web view.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.MessageCenterNewActivity;
import com.torvaro.mall.PanicBuyingActivity;
import com.torvaro.mall.ProfitActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.MessagePushBean;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Description: 消息列表
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * The activity's own list instance, read on every bind and count, so the owner must notify
     * after changing it.
     */
    private List<MessagePushBean> messageList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context, List<MessagePushBean> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_message_center_item, null);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final MessagePushBean bean = messageList.get(position);
        // The click reports the position from this bind, so the list must not be reordered without
        // notifying the adapter.
        final int currentPos = position;
        holder.text_message_title.setText(bean.getContent());
        holder.text_message_time.setText(bean.getCreated_at());
        // getStatus must be non-null; "0" means unread and shows the dot, any other value hides
        // it, and the background is white either way.
        if (bean.getStatus().equals("0")) {
            holder.msgPointView.setVisibility(View.VISIBLE);
            holder.layout_message.setBackgroundResource(R.color.white);
        } else {
            holder.msgPointView.setVisibility(View.GONE);
            holder.layout_message.setBackgroundResource(R.color.white);
        }
        holder.layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus().equals("0")) {
                    // onItemClickListener must be set before an unread row is tapped; it runs
                    // before navigation so the read state is updated first.
                    onItemClickListener.onItemClick(currentPos);
                    msgSkip(bean);
                } else {
                    msgSkip(bean);
                }
            }
        });


    }


    private void msgSkip(MessagePushBean bean) {
        String urlType = bean.getUrl_type();
        String url = bean.getUrl();
        // url_type and url must be non-null; for native links url is a code, and codes other than
        // 1, 2 and 3 open nothing.
        if (urlType.equals("native")) {//原生

            if (url.equals("1")) {//疯狂抢购
                Intent intent = new Intent(context, PanicBuyingActivity.class);
                context.startActivity(intent);
            } else if (url.equals("2")) {//我的收益
                Intent intent = new Intent(context, ProfitActivity.class);
                context.startActivity(intent);
            } else if (url.equals("3")) {//消息中心
                Intent intent = new Intent(context, MessageCenterNewActivity.class);
                context.startActivity(intent);
            }
        } else {
            UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
            // Any non-native type goes to UrlJumpUtils; when it returns false, the url opens in
            // ShopWebViewActivity with the message title.
            if (!urlJumpUtils.jump(context, bean.getUrl())) {
                //如果不可以跳转内部地址，则跳转h5；
                Intent intent = new Intent(context, ShopWebViewActivity.class);
                intent.putExtra("shopUrl", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        }

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * 消息
         */
        public RelativeLayout layout_message;
        private ImageView img_msg_time_icon;
        public TextView text_message_title;
        public TextView text_message_time;
        private View msgPointView;


        public MessageViewHolder(View viewItem) {
            super(viewItem);
            layout_message = (RelativeLayout) viewItem.findViewById(R.id.layout_message);
            UIResize.setRelativeResizeUINew3(layout_message, 640, 170);
            img_msg_time_icon = (ImageView) viewItem.findViewById(R.id.img_msg_time_icon);
            UIResize.setLinearResizeUINew3(img_msg_time_icon, 24, 24);
            text_message_title = (TextView) viewItem.findViewById(R.id.text_message_title);
            text_message_time = (TextView) viewItem.findViewById(R.id.text_message_time);
            msgPointView = viewItem.findViewById(R.id.msgPointView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
