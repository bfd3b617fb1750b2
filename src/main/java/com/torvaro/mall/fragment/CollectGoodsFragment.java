/*
 * Shows the user's saved goods in a divided list and reloads it when a CancleGoodsEvent with its
 * flag set arrives. The fragment subscribes to the default EventBus in onCreate and unsubscribes
 * in onDestroy. Each onCreateView attaches a new presenter, requests the list and binds a new
 * adapter over the same list field. The presenter answers through getCollectionList, which
 * replaces the list contents and refreshes the adapter.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.CollectGoodsAdapter;
import com.torvaro.mall.bean.CollectGoodsBean;
import com.torvaro.mall.bean.CollectStoreBean;
import com.torvaro.mall.event.CancleGoodsEvent;
import com.torvaro.mall.presenter.CollectionActivityP;
import com.torvaro.mall.view.CollectActivityV;
import com.torvaro.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectGoodsFragment extends Fragment implements CollectActivityV {
    private CollectionActivityP collectionActivityP;
    private RecyclerView recyclerView;
    private View fragmentView;
    /**
     * Shared by reference with each adapter built in setRecyclerView; its contents are replaced in
     * place and the field is never reassigned.
     */
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList=new ArrayList<>();
    private CollectGoodsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is balanced by the unregister in onDestroy; while registered,
        // refreshGoodsList receives events.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * The presenter is created here, not in onCreate, so each onCreateView call gets a new one
     * attached to this view.
     */
    private void initData() {
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
        getCollectGoods();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (collectionActivityP != null) {
            collectionActivityP.detachView();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflated view is cached. The presenter, request, layout manager and adapter are
        // set up again on every call; the divider is added only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_goods, container, false);
        }
        // A cached view may still sit in its old container. It must be removed before being
        // returned, or adding it again fails, since a view can have only one parent.
        ViewGroup p = (ViewGroup) fragmentView.getParent();
        if (p != null) {
            p.removeView(fragmentView);
        }
        recyclerView=(RecyclerView)fragmentView.findViewById(R.id.recyclerView);
        initData();
        setRecyclerView(recyclerView,collectGoodsList);
        return fragmentView;
    }

    private void setRecyclerView(RecyclerView recycler_view,List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList) {
        // The layout manager, animator and adapter are replaced on each call; the divider check
        // keeps the reused view from stacking dividers.
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //ItemDecorationDivider是自定义分割线类，分割线颜色由传入的drawable决定。
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide2, 0));
        }
        adapter=new CollectGoodsAdapter(getActivity(),collectGoodsList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * 获取收藏商品
     */
    public void getCollectGoods(){
        // Calls the presenter, so initData must have run first; the result returns through
        // getCollectionList.
        collectionActivityP.getCollectionList(true);
    }

    /**
     * 取消收藏商品
     * @param event
     */
    @Subscribe
    public void refreshGoodsList(CancleGoodsEvent event) {
        // By default, EventBus calls this on the thread that posted the event.
        if (event.isCancleGoods){
            getCollectGoods();
        }
    }


    @Override
    public void getCollectionList(CollectGoodsBean collectGoodsBean) {
      // Clearing first keeps repeated reloads from duplicating rows; a failed or null answer
      // leaves the current list shown.
      if (collectGoodsBean!=null&&collectGoodsBean.getRet()==0){
          collectGoodsList.clear();
          collectGoodsList.addAll(collectGoodsBean.getData());
          adapter.notifyDataSetChanged();
      }
    }
    @Override
    public void getCollectionStore(CollectStoreBean collectStoreBean) {

    }

    @Override
    public void onError(String error, String tag) {

    }

}
