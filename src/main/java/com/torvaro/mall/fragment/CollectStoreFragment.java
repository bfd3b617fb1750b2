/*
 * Shows the user's saved stores in a divided list and reloads it when a CancleStoreEvent with its
 * flag set arrives. onCreate registers with the default EventBus and attaches one presenter for
 * the fragment's life, and onDestroy reverses both. Each onCreateView binds a new adapter over the
 * shared list before requesting data. The presenter answers through getCollectionStore, which
 * replaces the list contents in place and refreshes the adapter.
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
import com.torvaro.mall.adapter.CollectStoreAdapter;
import com.torvaro.mall.bean.CollectGoodsBean;
import com.torvaro.mall.bean.CollectStoreBean;
import com.torvaro.mall.event.CancleStoreEvent;
import com.torvaro.mall.presenter.CollectionActivityP;
import com.torvaro.mall.view.CollectActivityV;
import com.torvaro.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectStoreFragment extends Fragment implements CollectActivityV {
    private CollectionActivityP collectionActivityP;
    private RecyclerView recyclerView;
    private View fragmentView;
    /**
     * Shared by reference with every adapter built in setRecyclerView; its contents change but the
     * reference does not.
     */
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList=new ArrayList<>();
    private CollectStoreAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//注册
        // The presenter is built once here, after the fragment is attached, so later onCreateView
        // calls reuse it.
        initData();
    }
    private void initData() {
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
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
        // Only the inflated view is cached. The adapter and request are set up again on every
        // call; the divider is added only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_store, container, false);
        }
        //缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup p = (ViewGroup) fragmentView.getParent();
        if (p != null) {
            p.removeView(fragmentView);
        }
        recyclerView=(RecyclerView)fragmentView.findViewById(R.id.recyclerView);
        // The adapter is set up before the request is sent, so the answer finds an adapter to
        // refresh.
        setRecyclerView(recyclerView,collectStoreList);
        getCollectStore();
        return fragmentView;
    }

    private void setRecyclerView(RecyclerView recycler_view, List<CollectStoreBean.CollectStoreDataBean> collectStoreList) {
        // Each call replaces the layout manager, animator and adapter; the divider check keeps the
        // reused view from getting a second divider.
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //ItemDecorationDivider是自定义分割线类，R.drawable.recycler_view_divide这个分割线颜色可以更改。
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
        }
        adapter=new CollectStoreAdapter(getActivity(),collectStoreList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * 获取收藏商铺
     */
    public void getCollectStore(){
        // The answer arrives through getCollectionStore, which the presenter calls on this
        // attached view.
        collectionActivityP.getCollectionStore(true);
    }

    /**
     * 取消收藏商铺
     * @param event
     */
    @Subscribe
    public void refreshSoreList(CancleStoreEvent event) {
       // Only a set flag reloads.
       if (event.isCancleStore){
           getCollectStore();
       }
    }


    /**
     * Left empty; this fragment takes its data through getCollectionStore.
     */
    @Override
    public void getCollectionList(CollectGoodsBean collectGoodsBean) {

    }

    @Override
    public void getCollectionStore(CollectStoreBean collectStoreBean) {
          // ret 0 marks success here; any other answer, or a null one, leaves the current list as
          // it is. Clearing first keeps repeated reloads from duplicating rows.
          if (collectStoreBean!=null&&collectStoreBean.ret==0){
              collectStoreList.clear();
              collectStoreList.addAll(collectStoreBean.data);
              adapter.notifyDataSetChanged();
          }
    }

    /**
     * Errors are ignored and the last list stays shown.
     */
    @Override
    public void onError(String error, String tag) {

    }
}
