/*
 * Shows the user's bonus-type messages in a paged RecyclerView with pull-to-refresh and load-more.
 * On lazy load it either marks a stored pending message as read and then reloads, or fetches the
 * first page. Pull-to-refresh clears the list and refetches from offset 0, and load-more fetches
 * the next page while isHasMore holds. messageList, offset and isHasMore are shared by all request
 * callbacks, and each successful page appends to the list and advances offset by limit. Tapping an
 * item cancels its system notification, marks it read locally and reports the status to the
 * server.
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

public class BonusMsgFragment extends BaseFragment {

	/**
	 * Inflated once and kept across onCreateView calls, so the same view tree is reused when the
	 * fragment's view is recreated.
	 */
	private View fragmentView;
	private SwipeRefreshLoadLayout swipeRefreshLayout;
	private LinearLayout layout_no_message;
	/**
	 * Cleared when a page comes back short or empty; while false, load-more shows a toast instead
	 * of requesting. Only a pull-to-refresh or a successful pending mark-read sets it back to
	 * true.
	 */
	private boolean isHasMore = true;
    private int limit = 10;
    /**
     * Index of the next record to request; it grows by limit after each page, e.g. 0, then 10,
     * then 20.
     */
    private int offset = 0;
	RecyclerView recyclerView;
	private NotificationManager manager;
	MessageNewAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so each append or clear here must be followed
	 * by a notify call for the view to update.
	 */
	List<MessageInfo> messageList = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_message_layout, null);
		}
		// 缓存的inflaterView需要remove
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}

		swipeRefreshLayout = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the list in place rather than replacing it, because the adapter holds
				// this same reference; offset and isHasMore reset so the next request starts at
				// the first page.
				messageList.removeAll(messageList);
				adapter.notifyDataSetChanged();
				offset = 0;
				isHasMore = true;
				refreshMsgList(false);
			}
		});
		swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
			@Override
			public void loadMore() {
				if (isHasMore) {
					refreshMsgList(true);
				} else {
					ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
				}
			}
		});
		layout_no_message = (LinearLayout) fragmentView.findViewById(R.id.layout_no_message);
		recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
		setMessageRecyclerView(recyclerView, messageList);

		return fragmentView;
	}

	private void setMessageRecyclerView(RecyclerView recycler_view, final List<MessageInfo> messageList) {
		if (manager == null) {
			manager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		recycler_view.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recycler_view.setLayoutManager(linearLayoutManager);
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		// The RecyclerView is reused with the cached view, so the divider is added only the first
		// time to avoid stacked dividers.
		if (recycler_view.getItemDecorationCount() == 0) {
			recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
		}
		adapter = new MessageNewAdapter(getActivity(), messageList);
		adapter.setOnItemClickListener(new MessageNewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				MessageInfo bean = messageList.get(position);
				// The message id, parsed as an int, is used as the notification id, so opening the
				// item removes its system notification.
				manager.cancel(Integer.parseInt(bean.message_id));
				// Status 1 is set locally before the server call so the row redraws as read
				// immediately; the server reply does not change it.
				bean.status = 1;
				messageList.set(position, bean);
				adapter.notifyItemChanged(position);
				changeMsgStatus(bean);

			}
		});
		recycler_view.setAdapter(adapter);
	}

	/**
	 * Marks the stored pending message id as read. On success the stored id is cleared so the next
	 * lazyLoad does not send it again, and the list reloads from offset 0; on error the first page
	 * is loaded as usual.
	 */
	private void changeMsgStatus (String mid) {
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("user_id",SPHelper.getUid());
		params.put("message_id",mid);
		params.put("access_token",SPHelper.getAccess_token());

		GsonRequestHelper helper = new GsonRequestHelper(getActivity());

		helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params, false,null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onError(VolleyError error) {
				getMsgList();
			}
			@Override
			public void onSuccess(Object data) {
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
	 * Reports one tapped message as read; both callbacks are empty, so a failure leaves the local
	 * status in place without retrying or reloading.
	 */
	private void changeMsgStatus (final MessageInfo bean) {
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("user_id",SPHelper.getUid());
		params.put("message_id",bean.message_id);
		params.put("access_token",SPHelper.getAccess_token());

		GsonRequestHelper helper = new GsonRequestHelper(getActivity());

		helper.sendPOSTRequest(ApiDefine.KRAPI_CHANGE_MESSAGE_STATUS, BaseBean.class, params, false,null);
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

		LogUtils.e("mid","mid:"+SPHelper.getMid());

		// A pending message id, if stored, is marked read first; its reply loads the first page.
		if (!TextUtils.isEmpty(SPHelper.getMid())) {
			changeMsgStatus(SPHelper.getMid());
		} else {
			getMsgList();
		}

	}

	/**
	 * Loads a page from GET_MESSAGE at the current offset; used for the initial load and when the
	 * pending mark-read fails. Unlike refreshMsgList it does not stop the swipe spinners.
	 */
	private void getMsgList() {

		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("is_get_bonus_msgs", "0");
		params.put("limit", String.valueOf(limit));
		params.put("offset", String.valueOf(offset));
		params.put("type", "bonus");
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

				MessageBean dataBean = (MessageBean) data;
				// A nonzero ret yields null here and shows the mapped error; a ret 0 with no
				// message list appends nothing and leaves offset unchanged.
				List<MessageInfo> pushBeanList = dataBean.ret == 0 ? dataBean.data.message : null;
				if (pushBeanList != null) {
					messageList.addAll(pushBeanList);
					adapter.notifyDataSetChanged();
					offset = offset + limit;
				} else if (dataBean.ret != 0) {
					ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
				}
				if (messageList.size() == 0) {
					layout_no_message.setVisibility(View.VISIBLE);
				} else {
					layout_no_message.setVisibility(View.GONE);
					// Checks the total list size, not the page size: a first page of 7 with limit
					// 10 ends paging, while once the list holds 10 or more items this never fires.
					if (messageList.size() < limit) {
						isHasMore = false;
					}
				}
			}
		});
	}

	/**
	 * Fetches a page from KRAPI_MESSAGE_ACTIVITY and always stops the refresh and load-more
	 * spinners; isRefresh is false for a pull-to-refresh and true for load-more and the reload
	 * after a pending mark-read.
	 */
	private void refreshMsgList(final boolean isRefresh) {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("is_get_bonus_msgs", "0");
		params.put("limit", String.valueOf(limit));
		params.put("offset", String.valueOf(offset));
		params.put("type", "bonus");

		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		helper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE_ACTIVITY, MessageBean.class, params, isRefresh, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onError(VolleyError error) {
				// A failed request keeps offset, so the same page is requested again on the next
				// load-more.
				swipeRefreshLayout.setLoadMore(false);
				swipeRefreshLayout.setRefreshing(false);
				layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onSuccess(Object data) {

				MessageBean dataBean = (MessageBean) data;
				// Only ret 0 advances offset; any other value shows its error. Either way the
				// spinners stop.
				if (dataBean.ret == 0) {
					List<MessageInfo> pushBeanList = dataBean.data.message;
					if (pushBeanList == null || pushBeanList.size() == 0) {
						isHasMore = false;
						ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
					} else {
						messageList.addAll(pushBeanList);
						adapter.notifyDataSetChanged();
					}
					// Offset advances even for an empty page: with 20 items and limit 10, an empty
					// third page leaves offset 30 and isHasMore false until a refresh resets both.
					offset = offset + limit;
				} else {
					ToastUtils.makeText(getActivity(), ErrorCode.msg(dataBean.ret)).show();
				}
				swipeRefreshLayout.setLoadMore(false);
				swipeRefreshLayout.setRefreshing(false);
				layout_no_message.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
			}
		});

	}

}
