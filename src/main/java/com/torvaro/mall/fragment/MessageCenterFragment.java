/*
 * Pages through one kind of message, appending each page to a list, with a footer pull used to
 * load more. The newsType argument picks request type "1" when it is 0 and "2" otherwise.
 * pageNumber starts at 0 and advances only after a page that has items. The first page comes from
 * lazyLoad once the fragment is prepared and visible, and later pages come from onFooterRefresh.
 * Both response handlers end the footer refresh, then show either the empty placeholder or the
 * list, depending on how many items have built up.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.MessageFragmentAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.ActivityBean;
import com.torvaro.mall.bean.ActivityDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, GsonRequestHelper.OnResponseListener {

    private View messageCenterView;
    private LinearLayout layout_no_message;
    private PullToRefreshView message_pull_refresh_view;
    private ImageView img_no_message;
    private TextView tv_no_message;
    private ListView lv_message_center;
    /**
     * The same list instance is handed to the adapter, so new items are appended here and the
     * adapter is told through notifyDataSetChanged.
     */
    private List<ActivityDataBean> activityDataBeans;
    private MessageFragmentAdapter adapter;

    private int newsType = 0;//0:一般消息 1:系统消息
    /**
     * Zero-based index of the next page to request. An empty page or an error leaves it unchanged,
     * so the next pull asks for the same page again.
     */
    private int pageNumber = 0;
    /**
     * 标志位，标志Fragment是否已经初始化完成。
     */
    private boolean isPrepared;

    /**
     * fragment是否已经加载过数据
     */
    private boolean mHasLoadedOnce;

    public static MessageCenterFragment getInstance(int newsType) {
        Log.i("TAG", "newsType = " + newsType);
        Bundle bundle = new Bundle();
        bundle.putInt("newsType", newsType);
        MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
        messageCenterFragment.setArguments(bundle);
        return messageCenterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once. Later calls reuse it along with the loaded list and the
        // current page position.
        if (messageCenterView == null) {
            messageCenterView = inflater.inflate(R.layout.message_center_fragment, container, false);
            activityDataBeans = new ArrayList<ActivityDataBean>();
            lv_message_center = (ListView) messageCenterView.findViewById(R.id.lv_message_center);
            adapter = new MessageFragmentAdapter(getActivity(), activityDataBeans);
            lv_message_center.setAdapter(adapter);
            // Without arguments, newsType stays 0 and the normal message type is requested.
            Bundle bundle = getArguments();
            if (bundle != null) {
                newsType = bundle.getInt("newsType");
            }

            layout_no_message = (LinearLayout) messageCenterView.findViewById(R.id.layout_no_message);
            img_no_message = (ImageView) messageCenterView.findViewById(R.id.img_no_message);
            tv_no_message = (TextView) messageCenterView.findViewById(R.id.tv_no_message);
            // The empty-state icon is sized 140 by 140 through UIResize.
            UIResize.setLinearResizeUINew3(img_no_message, 140, 140);

            message_pull_refresh_view = (PullToRefreshView) messageCenterView.findViewById(R.id.message_pull_refresh_view);
            // Only the footer refresh listener is registered, so loading more happens by pulling
            // at the bottom.
            message_pull_refresh_view.setOnFooterRefreshListener(this);
            message_pull_refresh_view.setHeaderRefrush(false);

            lv_message_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // Set before lazyLoad so its guard lets the first request through.
            isPrepared = true;
            lazyLoad();
        }
        // 缓存的View需要判断是否已经被加载过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) messageCenterView.getParent();
        // Detaches the cached view from any earlier container, because Android throws when a view
        // with a parent is added again.
        if (parent != null) {
            parent.removeView(messageCenterView);
        }
        return messageCenterView;
    }

    @Override
    protected void lazyLoad() {
        // The guard blocks the first-page request until the views exist and the fragment is
        // visible, and blocks it again once a successful response has arrived.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        requestData();
    }

    private void requestData() {

        // Example: with newsType 1 and pageNumber 2, the request is sent with type "2" and page
        // "2".
        if (newsType == 0) {
            getData(SPHelper.getAccess_token(), "1", String.valueOf(pageNumber));
            Log.i("TAG", "normal message");
        } else {
            getData(SPHelper.getAccess_token(), "2", String.valueOf(pageNumber));
            Log.i("TAG", "system message");
        }
    }

    /**
     * Posts access_token, type and page to the message API. GsonRequestHelper parses the response
     * as an ActivityBean and passes it to this fragment's onSuccess or onError.
     */
    private void getData(String accessToken, String type, String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("type", type);
        params.put("page", page);
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_MESSAGE, ActivityBean.class, params, true, null);
        gsonRequestHelper.setOnResponseListener(this);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Each footer pull requests the page at the current pageNumber with the same message type.
        requestData();
    }

    @Override
    public void onError(VolleyError error) {
        // The footer spinner is stopped first so the list does not stay in the loading state after
        // a failure.
        message_pull_refresh_view.onFooterRefreshComplete();
        // If earlier pages loaded, the list stays visible after a failed request. The placeholder
        // appears only when nothing has loaded at all.
        if (activityDataBeans.size() <= 0) {
            layout_no_message.setVisibility(View.VISIBLE);
            message_pull_refresh_view.setVisibility(View.GONE);
        } else {
            layout_no_message.setVisibility(View.GONE);
            message_pull_refresh_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof ActivityBean) {
                ActivityBean activityBean = (ActivityBean) data;
                int ret = activityBean.getRet();
                if (ret == 0) {
                    // This is set for any ret of 0, even an empty page, so lazyLoad will not
                    // repeat the first request.
                    mHasLoadedOnce = true;
                    if (activityBean.getData().size() > 0) {
                        activityDataBeans.addAll(activityBean.getData());
                        adapter.notifyDataSetChanged();
                        // Example: if page 0 returns ten items, they are appended and pageNumber
                        // becomes 1, so the next pull asks for page "1".
                        pageNumber++;
                    } else {
                        // An empty page means the end of the list. pageNumber stays the same.
                        ToastUtils.makeText(getActivity(), "没有更多消息了").show();
                    }
                } else {
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(activityBean.getRet())).show();
                }
            } else {
                // A response that is not an ActivityBean is reported as a load failure, and the
                // list is left unchanged.
                ToastUtils.makeText(getActivity(), "数据加载失败").show();
            }
            // Same end-of-request handling as onError: stop the footer refresh, then choose the
            // placeholder or the list by the total item count.
            message_pull_refresh_view.onFooterRefreshComplete();
            if (activityDataBeans.size() <= 0) {
                layout_no_message.setVisibility(View.VISIBLE);
                message_pull_refresh_view.setVisibility(View.GONE);
            } else {
                layout_no_message.setVisibility(View.GONE);
                message_pull_refresh_view.setVisibility(View.VISIBLE);
            }
        }
    }
}
