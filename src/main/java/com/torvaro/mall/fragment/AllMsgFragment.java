/*
 * Shows messages of every type in a pull-to-refresh list and marks tapped messages read on the
 * server. lazyLoad either first marks a message id stored in SPHelper as read and then reloads
 * from offset 0, or loads the first page through getMsgList. Pull-down clears messageList and
 * refetches through refreshMsgList, and pull-up appends the next page while isHasMore holds. The
 * methods share messageList, offset and isHasMore, and offset moves forward by limit after each
 * accepted page.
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

/**
 * 全部
 */
public class AllMsgFragment extends BaseFragment {


  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle
      savedInstanceState){
    // The inflated view is reused across onCreateView calls, so loaded rows and paging state
    // survive view recreation.
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_message_layout , null);
    }

    // The reused view may still be attached to an earlier container; a View with a parent cannot
    // be added again without IllegalStateException.
    ViewGroup parent = (ViewGroup) fragmentView.getParent();
    if (parent != null) {
      parent.removeView(fragmentView);
    }

    swipeRefreshLayout = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.swipe_refresh);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
      @Override public void onRefresh(){
        // Passing the list to its own removeAll empties it; resetting offset and isHasMore makes
        // the refetch start from the first page.
        messageList.removeAll(messageList);
        adapter.notifyDataSetChanged();
        offset = 0;
        isHasMore = true;

        refreshMsgList(false);
      }
    });
    swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
      @Override public void loadMore(){
        // isHasMore goes false after a short first page or an empty page and becomes true again
        // only on pull-down or after the stored id is marked read.
        if (isHasMore) {
          refreshMsgList(true);
        }else{
          ToastUtils.makeText(getActivity() , getResources().getString(R.string.str_no_more))
              .show();
        }
      }
    });
    layout_no_message = (LinearLayout) fragmentView.findViewById(R.id.layout_no_message);
    recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
    setMessageRecyclerView(recyclerView , messageList);
    return fragmentView;
  }

  private LinearLayout layout_no_message;
  private SwipeRefreshLoadLayout swipeRefreshLayout;
  private boolean isHasMore = true;
  private View fragmentView;

  /**
   * limit and offset are sent as paging parameters; after three accepted pages offset is 30.
   */
  private int limit = 10;
  private int offset = 0;

  RecyclerView recyclerView ;
  MessageNewAdapter adapter ;
  List<MessageInfo> messageList = new ArrayList<>();
  private void setMessageRecyclerView(RecyclerView recycler_view , final List<MessageInfo>
      messageList){
    if (manager == null) {
      manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    recycler_view.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recycler_view.setLayoutManager(linearLayoutManager);
    recycler_view.setItemAnimator(new DefaultItemAnimator());
    // The RecyclerView is reconfigured whenever the cached view is returned again, so without this
    // check dividers would accumulate.
    if (recycler_view.getItemDecorationCount() == 0) {
      recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity() , R.drawable
          .recycler_view_divide,0));
    }
    adapter = new MessageNewAdapter(getActivity() , messageList);
    adapter.setOnItemClickListener(new MessageNewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position){
        MessageInfo bean = messageList.get(position);
        // The system notification is cancelled by message_id parsed as an int; an id that is not
        // an integer throws before the row is marked read.
        manager.cancel(Integer.parseInt(bean.message_id));
        bean.status = 1;
        messageList.set(position , bean);
        adapter.notifyItemChanged(position);
        // Unlike the activity list, every message type is reported to the server here.
        changeMsgStatus(bean);
      }
    });
    recycler_view.setAdapter(adapter);
  }
  /**
   * 根据message_id修改消息状态
   */
  private void changeMsgStatus(String mid) {
    // Reached only from lazyLoad with the stored id.
    Map<String, String> params = new HashMap<>();
    params.put("user_id", SPHelper.getUid());
    params.put("message_id", mid);
    params.put("access_token", SPHelper.getAccess_token());
    GsonRequestHelper helper = new GsonRequestHelper(getActivity());
    helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params,
        false, null);
    helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
      @Override
      public void onError(VolleyError error) {
        // On failure the stored id stays in SPHelper, so the next lazyLoad retries it, and the
        // list still loads now.
        getMsgList();
      }

      @Override
      public void onSuccess(Object data) {
        // Clearing the stored id stops it being marked again on later lazyLoad calls.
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
   * 根据message_id修改消息状态
   */
  private void changeMsgStatus(final MessageInfo bean) {
    Map<String, String> params = new HashMap<>();
    params.put("user_id", SPHelper.getUid());
    params.put("message_id", bean.message_id);
    params.put("access_token", SPHelper.getAccess_token());
    GsonRequestHelper helper = new GsonRequestHelper(getActivity());
    helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params,
        false, null);
    // The server result is not acted on; the row was already shown as read.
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
    LogUtils.e("mid", "mid:" + SPHelper.getMid());
    // With a stored id, loading waits for the mark-read call to finish, successfully or not.
    if (!TextUtils.isEmpty(SPHelper.getMid()))
      changeMsgStatus(SPHelper.getMid());
    else
      getMsgList();
  }


  private NotificationManager manager;

  /**
   * 请求数据
   */
  private void getMsgList() {
    GsonRequestHelper helper = new GsonRequestHelper(getActivity());
    Map<String, String> params = new HashMap<>();
    params.put("access_token", SPHelper.getAccess_token());
    params.put("is_get_bonus_msgs", "0");
    params.put("limit", String.valueOf(limit));
    params.put("offset", String.valueOf(offset));
    params.put("type", "all");
    helper.sendPOSTRequest(ApiDefine.GET_MESSAGE, MessageBean.class, params, false, null);
    helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
      @Override
      public void onError(VolleyError error) {
        if (messageList.size() == 0) {
          layout_no_message.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onSuccess(Object data) {
        MessageBean dataBean = ((MessageBean) data);
        // Both a non-zero ret and a missing list give null here, but only a non-zero ret shows a
        // toast.
        List<MessageInfo> pushBeanList = dataBean.ret == 0 ? dataBean.data.message : null;
        if (pushBeanList != null) {
          messageList.addAll(pushBeanList);
          adapter.notifyDataSetChanged();
          offset += limit;
        } else if (dataBean.ret != 0) {
          ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
        }
        if (messageList.size() == 0) {
          layout_no_message.setVisibility(View.VISIBLE);

        } else {
          layout_no_message.setVisibility(View.GONE);
          // Fewer rows than limit after the first page, for example 4 with limit 10, means there
          // is no further page.
          if (messageList.size() < limit) {
            isHasMore = false;
          }
        }
      }
    });
  }

  /**
   * Fetches one page at the current offset for pull-down and pull-up; isRefresh goes to
   * sendPOSTRequest unchanged, and every outcome stops both spinners.
   */
  private void refreshMsgList(final boolean isRefresh) {
    Map<String, String> params = new HashMap<>();
    params.put("access_token", SPHelper.getAccess_token());
    params.put("is_get_bonus_msgs", "0");
    params.put("limit", String.valueOf(limit));
    params.put("offset", String.valueOf(offset));
    params.put("type", "all");
    GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
    gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE_ACTIVITY, MessageBean.class, params, isRefresh,
        null);
    gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

      @Override
      public void onError(VolleyError error) {
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
        layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onSuccess(Object data) {
        MessageBean dataBean = ((MessageBean) data);
        if (dataBean.ret == 0) {
          List<MessageInfo> pushBeanList = dataBean.data.message;
          // A null or empty page stops load-more and shows the no-more toast.
          if (pushBeanList == null || pushBeanList.size() == 0) {
            isHasMore = false;
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
          } else {
            messageList.addAll(pushBeanList);
            adapter.notifyDataSetChanged();
          }

          // Any ret of 0 advances the cursor, including an empty page.
          offset += limit;
        } else {
          ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
        }
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
        // The placeholder depends only on whether rows are held, so earlier pages stay visible
        // after a failed request.
        layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
      }
    });
  }


}
