/*
 * Binds MessageInfo rows into MessageAdapter.MessageViewHolder, showing content, creation time and
 * an unread dot when status is 0. Tapping an unread message first reports its position to the
 * listener and then navigates; a read message only navigates. msgSkip maps native codes to
 * activities, and for other messages tries UrlJumpUtils' in-app jump, falling back to
 * ShopWebViewActivity.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.MessageCenterNewActivity;
import com.torvaro.mall.PanicBuyingActivity;
import com.torvaro.mall.ProfitActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.MessageInfo;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Description: 消息分类列表（全部、通知、奖励、活动），rows as in MessageAdapter.
 */
public class MessageNewAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private List<MessageInfo> messageList;
    private Context context;
    /**
     * Called for every tap on an unread row, so it must be set before such a row can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public MessageNewAdapter(Context context, List<MessageInfo> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_message_center_item, null);
        return new MessageAdapter.MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, int position) {
        final MessageInfo bean = messageList.get(position);
        // The position is copied into a final local so the click listener can use it.
        final int currentPos = position;
        holder.text_message_title.setText(bean.content);
        holder.text_message_time.setText(bean.created_at);
        holder.itemView.findViewById(R.id.msgPointView).setVisibility(bean.status == 0 ? View.VISIBLE : View.GONE);
        holder.layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter never changes status itself, so the dot stays until the caller
                // updates the bean and rebinds.
                if (bean.status == 0) {
                    onItemClickListener.onItemClick(currentPos);
                }
                msgSkip(bean);
            }
        });
    }

    private void msgSkip(MessageInfo bean) {
        // Native messages use url as a code: "1", "2" and "3" open their activities, and any other
        // code does nothing.
        if ("native".equals(bean.url_type)) {//原生
            Class<?> target = null;
            if ("1".equals(bean.url)) {//疯狂抢购
                target = PanicBuyingActivity.class;
            } else if ("2".equals(bean.url)) {//我的收益
                target = ProfitActivity.class;
            } else if ("3".equals(bean.url)) {//消息中心
                target = MessageCenterNewActivity.class;
            }
            if (target != null) {
                context.startActivity(new Intent(context, target));
            }
        } else if (bean.url != null && !new UrlJumpUtils().jump(context, bean.url)) {
            //如果不可以跳转内部地址，则跳转h5；
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            // Reached only when url is non-null and UrlJumpUtils.jump returned false; the web page
            // gets the url and the message title as extras.
            intent.putExtra("shopUrl", bean.url);
            intent.putExtra("title", bean.title);
            context.startActivity(intent);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Receives the position of an unread message that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
