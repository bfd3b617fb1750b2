/*
 * Shows the signed-in user's messages in a paged list with pull-to-refresh and pull-up loading,
 * and marks messages read on the server. onCreate builds the list and wires the two swipe
 * callbacks. When no message id is stored, it loads the first page through getActivityMsgList;
 * otherwise onResume sends the stored id to the read-status endpoint and reloads through
 * refreshMsgList. Both loaders post user_id, access_token, limit and offset, append the returned
 * page to messageList (which the adapter shares) and advance offset by limit. isHasMore gates
 * further pull-up requests, and tapping an unread row cancels its notification and marks it read
 * locally and remotely.
 */
package com.torvaro.mall;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.MessageAdapter;
import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.bean.MessageDataBean;
import com.torvaro.mall.bean.MessagePushBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.ItemDecorationDivider;
import com.torvaro.mall.widget.SwipeRefreshLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:消息中心
 */
public class MessageCenterNewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RecyclerView message_recyclerview;
    /**
     * Backing list shared by reference with MessageAdapter; it is only cleared, appended to or set
     * in place, never replaced, so the adapter always renders the current contents after a notify
     * call.
     */
    private List<MessagePushBean> messageList = new ArrayList<>();
    private MessageAdapter adapter;
    //加载更多
    private boolean isHasMore = true;
    /**
     * Page size sent as limit; offset counts rows already requested and grows by limit after each
     * accepted page, so requests go 0, 10, 20.
     */
    private int limit = 10;
    private int offset = 0;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Used to cancel the system notification whose id is the tapped message's id.
     */
    private NotificationManager manager;
    private LinearLayout layout_no_message;

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_message_center_new);
        IncidentRecordUtils.recordIncidentNew(MessageCenterNewActivity.this,"1","33");
        //创建NotificationManager
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        layout_no_message = (LinearLayout) findViewById(R.id.layout_no_message);
        ImageView img_no_message = (ImageView) findViewById(R.id.img_no_message);
        UIResize.setLinearResizeUINew3(img_no_message, 140, 140);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.message_pull_refresh_view);
        //设置下拉刷新回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shared list in place and resets paging so the refresh fetches from
                // offset 0 and replaces what was shown rather than appending to it.
                messageList.removeAll(messageList);
                adapter.notifyDataSetChanged();
                offset = 0;
                isHasMore = true;
                refreshMsgList(false);
            }
        });
        //设置上拉加载回调
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Once isHasMore has been cleared, pulling up only shows the no-more toast and
                // sends no request.
                if (isHasMore) {
                    refreshMsgList(true);
                } else {
                    ToastUtils.makeText(MessageCenterNewActivity.this, getResources().getString(R.string.str_no_more)).show();
                }
            }
        });

        message_recyclerview = (RecyclerView) findViewById(R.id.message_recyclerview);
        // Must run before any load, because the load callbacks call adapter.notifyDataSetChanged
        // and adapter is created here.
        setMessageRecyclerView(message_recyclerview, messageList);
        // The first page is fetched here only when no message id is stored. Otherwise onResume
        // marks that message read, and its success handler reloads the list (its error handler
        // loads the first page), so the list is not loaded twice.
        if (TextUtils.isEmpty(SPHelper.getMid())) {
            getActivityMsgList();
        }
    }


    /**
     * 初始化消息列表
     *
     * @param recycler_view
     * @param messageList
     */
    private void setMessageRecyclerView(RecyclerView recycler_view, final List<MessagePushBean> messageList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new ItemDecorationDivider(MessageCenterNewActivity.this, R.drawable.recycler_view_divide,0));
        adapter = new MessageAdapter(MessageCenterNewActivity.this, messageList);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the row index passed by the adapter; get reads the same list the
                // adapter renders.
                MessagePushBean bean = messageList.get(position);
                //取消通知
                manager.cancel(Integer.parseInt(bean.getMessage_id()));
                // Marks the row read locally so it redraws without its dot at once; the server
                // call below does not wait, and its reply is not used.
                bean.setStatus("1");
                messageList.set(position, bean);
                adapter.notifyItemChanged(position);
                changeMsgStatus(bean);
            }
        });
        recycler_view.setAdapter(adapter);
    }


    /**
     * 修改消息状态
     */
    private void changeMsgStatus(MessagePushBean bean) {
        // Posts the read status for one tapped message; both callbacks are empty, so neither
        // success nor failure changes the list.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SPHelper.getUid());
        params.put("message_id", bean.getMessage_id());//消息id
        params.put("access_token", SPHelper.getAccess_token());
        //获取数据
        GsonRequestHelper helper = new GsonRequestHelper(MessageCenterNewActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.e("mid", "mid:" + SPHelper.getMid());
        // A non-empty stored id is sent to be marked read; on success the list is reloaded, which
        // also supplies the first page onCreate skipped.
        if (!TextUtils.isEmpty(SPHelper.getMid())) {
            changeMsgStatus(SPHelper.getMid());
        }
    }

    /**
     * 修改消息状态后重新加载列表
     */
    private void changeMsgStatus(String mid) {
        // Same request as the bean overload, but for the stored id, and this one acts on the
        // reply.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SPHelper.getUid());
        params.put("message_id", mid);
        params.put("access_token", SPHelper.getAccess_token());
        //获取数据
        GsonRequestHelper helper = new GsonRequestHelper(MessageCenterNewActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // onCreate left the first page to this call's success, so it is fetched here
                // while nothing is loaded yet.
                if (offset == 0) {
                    getActivityMsgList();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Clearing the stored id means later onResume calls skip this request and leave
                // the loaded list alone.
                SPHelper.setMid("");
                // Resets list and paging so refreshMsgList fetches offset 0 and its page replaces,
                // rather than duplicates, what was shown.
                messageList.removeAll(messageList);
                adapter.notifyDataSetChanged();
                offset = 0;
                isHasMore = true;
                refreshMsgList(true);

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Closes the screen; overridePendingTransition is called after finish so the slide applies to
     * this exit.
     */
    public void leftClick(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first BACK event, not auto-repeats, finishes with the custom slide.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every id reaches default, which does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 获取消息列表
     */
    private void getActivityMsgList() {

        // First-page loader used when nothing is shown yet; unlike refreshMsgList it stops no
        // spinner and toggles the empty placeholder.
        final Map<String, String> params = new HashMap<>();
        params.put("user_id", SPHelper.getUid());
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", limit + "");//每页显示条数
        params.put("offset", offset + "");//偏移量
        //获取数据
        GsonRequestHelper helper = new GsonRequestHelper(MessageCenterNewActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE_ACTIVITY, MessageDataBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                ToastUtils.makeText(MessageCenterNewActivity.this, "网络连接错误，请检查网络").show();
            }

            @Override
            public void onSuccess(Object data) {
                MessageDataBean dataBean = (MessageDataBean) data;
                List<MessagePushBean> pushBeanList = dataBean.getData().getMessage();
                // A refused request (e.g. an expired session) carries no message list.
                if (pushBeanList != null) {
                    MessageCenterNewActivity.this.messageList.addAll(pushBeanList);
                }
                adapter.notifyDataSetChanged();
                // Example: with limit 10 and an empty list, a reply of 7 messages gives offset 10
                // and size 7 < 10, so isHasMore becomes false and pull-up only toasts; a reply of
                // 10 leaves it true.
                offset = offset + limit;
                // The whole list is checked, not the page, so the placeholder shows only when
                // nothing at all is loaded.
                if (messageList.size() == 0) {
                    layout_no_message.setVisibility(View.VISIBLE);
                } else {
                    layout_no_message.setVisibility(View.GONE);
                    if (messageList.size() < limit) {
                        isHasMore = false;
                    }
                }
            }
        });
    }


    /**
     * 刷新列表
     */
    private void refreshMsgList(boolean isLoading) {

        final Map<String, String> params = new HashMap<>();
        params.put("user_id", SPHelper.getUid());
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", limit + "");//每页显示条数
        params.put("offset", offset + "");//偏移量
        //获取数据
        GsonRequestHelper helper = new GsonRequestHelper(MessageCenterNewActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE_ACTIVITY, MessageDataBean.class, params, isLoading, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // Both spinners are stopped because this loader serves pull-down and pull-up
                // alike; offset is not advanced, so a retry asks for the same page.
                swipeRefreshLayout.setLoadMore(false);
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.makeText(MessageCenterNewActivity.this, "网络连接错误，请检查网络").show();
            }

            @Override
            public void onSuccess(Object data) {
                MessageDataBean dataBean = (MessageDataBean) data;
                // Only ret 0 is applied; any other value leaves the list, offset and both spinners
                // as they are.
                if (dataBean.ret == 0) {
                    List<MessagePushBean> pushBeanList = dataBean.getData().getMessage();
                    if (pushBeanList != null) {
                        // Only an empty page ends paging here; with 25 messages the pages are 10,
                        // 10 and 5, and the next pull-up gets the empty page that clears
                        // isHasMore.
                        if (pushBeanList.size() == 0) {
                            isHasMore = false;
                            ToastUtils.makeText(MessageCenterNewActivity.this, getResources().getString(R.string.str_no_more)).show();
                        } else {
                            MessageCenterNewActivity.this.messageList.addAll(pushBeanList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Advances even for an empty or null page, so offset 30 after three pages
                    // becomes 40 after the empty fourth reply.
                    offset = offset + limit;
                    swipeRefreshLayout.setLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
