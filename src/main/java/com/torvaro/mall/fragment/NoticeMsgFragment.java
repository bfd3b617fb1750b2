/*
 * Shows the user's notice messages in a pull-to-refresh list with load-more paging. The first load
 * comes from lazyLoad, which either reports the status of a saved message id or calls getMsgList.
 * Pull-to-refresh clears the list and paging state and calls refreshMsgList, and load-more calls
 * refreshMsgList while isHasMore is true. messageList, offset, limit and isHasMore are shared by
 * every path: successful replies append rows to messageList and move offset by limit. Tapping a
 * row cancels its system notification, marks it read locally and posts the new status.
 */
package com.torvaro.mall.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.MessageNewAdapter;
import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.bean.MessageBean;
import com.torvaro.mall.bean.MessageInfo;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.widget.ItemDecorationDivider;
import com.torvaro.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeMsgFragment extends BaseFragment {

    RecyclerView recyclerView;
    MessageNewAdapter adapter;
    /**
     * Cleared when a page comes back short or empty; while false, load-more only shows the no-more
     * toast and sends nothing.
     */
    private boolean isHasMore = true;
    /**
     * Page size sent as the limit parameter; offset grows by this amount per successful page, so
     * with 10 the offsets go 0, 10, 20.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * Inflated once and kept across view recreation, so later onCreateView calls return the same
     * view tree.
     */
    private View fragmentView;

    private SwipeRefreshLoadLayout swipeRefreshLayout;

    private LinearLayout layout_no_message;

    /**
     * Fetched on first use in setMessageRecyclerView and kept for the fragment's lifetime.
     */
    private NotificationManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_message_layout, null);
        }
        // A cached view may still be attached to the container from an earlier onCreateView, and
        // Android refuses to add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }

        swipeRefreshLayout = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the list from itself empties it; offset and isHasMore are reset too, so
                // the reload starts at offset 0 instead of appending after rows already shown.
                messageList.removeAll(messageList);
                adapter.notifyDataSetChanged();
                offset = 0;
                isHasMore = true;
                // Refresh passes false and load-more passes true; the flag goes straight to
                // sendPOSTRequest.
                refreshMsgList(false);
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasMore) {
                    refreshMsgList(true);
                } else {
                    ToastUtils.makeText(getActivity(),
                            getResources().getString(R.string.str_no_more)).show();
                }
            }
        });
        layout_no_message = (LinearLayout) fragmentView.findViewById(R.id.layout_no_message);

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        //初始化recyclerView
        setMessageRecyclerView(recyclerView, messageList);
        return fragmentView;
    }

    /**
     * Runs on every onCreateView: sets a vertical LinearLayoutManager and the default animator,
     * adds one divider and builds a new adapter over messageList.
     */
    private void setMessageRecyclerView(RecyclerView recycler_view, final List<MessageInfo> messageList) {
        if (manager == null) {
            manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        recycler_view.setHasFixedSize(true);
        //创建一个linearLayoutManager对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        //使用linearLayoutManager,设置RecyclerView布局方式为竖直布局
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The cached RecyclerView keeps its decorations between onCreateView calls, so the divider
        // is added only when none exist; otherwise dividers would stack up.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
        }


        //设置适配器
        adapter = new MessageNewAdapter(getActivity(), messageList);
        adapter.setOnItemClickListener(new MessageNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes messageList directly, and message_id is used as the
                // notification id, so it must be a decimal integer string or Integer.parseInt
                // throws.
                MessageInfo bean = messageList.get(position);
                manager.cancel(Integer.parseInt(bean.message_id));
                // Status 1 is set and the row redrawn before the request is sent, so the change
                // shows without waiting for a reply.
                bean.status = 1;
                messageList.set(position, bean);
                adapter.notifyItemChanged(position);
                //改变消息的状态
                changeMsgStatus(bean);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * 消息状态切换
     */
    private void changeMsgStatus(String mid) {
        // Reports the status of the message id saved when the user arrived from a notification. On
        // success the saved id is cleared and the list reloads from offset 0; on error the first
        // page is loaded as usual.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SPHelper.getUid());
        params.put("message_id", mid);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS,
                BaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // Unlike onSuccess, this path loads through getMsgList and its endpoint and leaves
                // the saved mid in place, so the next lazyLoad reports it again.
                getMsgList();
            }

            @Override
            public void onSuccess(Object data) {
                // Clearing the saved mid keeps the next lazyLoad from reporting the same message
                // again.
                SPHelper.setMid("");
                messageList.removeAll(messageList);
                adapter.notifyDataSetChanged();
                offset = 0;
                isHasMore = true;
                refreshMsgList(true);
            }
        });
    }

    /**
     * 消息状态切换
     */
    private void changeMsgStatus(final MessageInfo bean) {
        // Posts the tapped message's new status; both callbacks are empty, so the list, already
        // updated in onItemClick, is not reloaded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SPHelper.getUid());
        params.put("message_id", bean.message_id);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS,
                BaseBean.class, params, false, null);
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
    protected void lazyLoad() {
        // A non-empty saved mid means the user came from the notification center. Its status is
        // sent first, and its reply loads the first page, so the page is not appended twice.
        LogUtils.e("mid", "mid:" + SPHelper.getMid());
        //从通知中心结束调转过来的状态改变
        if (!TextUtils.isEmpty(SPHelper.getMid()))
            changeMsgStatus(SPHelper.getMid());
        else
            getMsgList();
    }

    /**
     * The rows the list shows: handed to the adapter, appended to by both loaders and emptied on
     * refresh.
     */
    List<MessageInfo> messageList = new ArrayList<MessageInfo>();

    /**
     * 获取消息列表
     */
    private void getMsgList() {
        // First-page loader used by lazyLoad; it queries GET_MESSAGE rather than the endpoint
        // refreshMsgList uses, and does not touch the refresh indicators.
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("is_get_bonus_msgs", "0");
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("type", "notice");
        helper.sendPOSTRequest(ApiDefine.GET_MESSAGE, MessageBean.class,
                params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // On error the empty view is shown only when nothing is listed yet; rows already
                // shown stay.
                if (messageList.size() == 0) {
                    layout_no_message.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object data) {
                MessageBean dataBean = (MessageBean) data;
                // A ret other than 0 leaves pushBeanList null and shows the error toast; ret 0
                // with a null message list just skips the append.
                List<MessageInfo> pushBeanList = dataBean.ret == 0 ? dataBean.data.message : null;

                if (pushBeanList != null) {
                    messageList.addAll(pushBeanList);
                    adapter.notifyDataSetChanged();
                    // Here offset moves only after rows were appended.
                    offset = offset + limit;
                } else if (dataBean.ret != 0) {
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
                }

                if (messageList.size() == 0) {
                    layout_no_message.setVisibility(View.VISIBLE);
                } else {
                    layout_no_message.setVisibility(View.GONE);
                    // Compares the total row count, not the page size: 7 rows on a first page of
                    // 10 sets isHasMore false, while a full page of 10 leaves it true.
                    if (messageList.size() < limit) {
                        isHasMore = false;
                    }
                }

            }
        });
    }

    /**
     * 添加或者刷新页面相关代码
     */
    private void refreshMsgList(boolean isRefresh) {
        // Paging request used by both refresh and load-more. Only ret 0 adds rows and moves
        // offset; any reply or error resets the indicators.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("is_get_bonus_msgs", "0");
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("type", "notice");


        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE_ACTIVITY,
                MessageBean.class, params, isRefresh, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setLoadMore(false);
                swipeRefreshLayout.setRefreshing(false);
                layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(Object data) {
                MessageBean dataBean = (MessageBean) data;
                // Only ret 0 reaches the list; any other ret shows the error text from ErrorCode
                // and leaves rows and offset as they are.
                if (dataBean.ret == 0) {
                    List<MessageInfo> pushBeanList = dataBean.data.message;
                    if (pushBeanList == null || pushBeanList.size() == 0) {
                        isHasMore = false;
                        ToastUtils.makeText(getActivity(),
                                getResources().getString(R.string.str_no_more)).show();
                    } else {
                        messageList.addAll(pushBeanList);
                        adapter.notifyDataSetChanged();
                    }
                    // offset advances on every ret 0 reply, even an empty page: at offset 10 an
                    // empty reply sets isHasMore false and offset to 20.
                    offset = offset + limit;
                } else {
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
                }
                // Both indicators are stopped whichever gesture started the request.
                swipeRefreshLayout.setLoadMore(false);
                swipeRefreshLayout.setRefreshing(false);
                layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
