/*
 * Runs the search screen. On its first view creation the fragment fetches hot keywords and shows
 * them as a four-column staggered grid of tags. Tapping a tag or submitting the text field sends
 * one search for stores, goods and tags. Both requests report back to this fragment, and onSuccess
 * tells the replies apart by their bean class. A search reply swaps the keyword panel for a
 * results panel with at most three stores and nine goods, and shows "more" links when there are
 * extra items. mKeyword keeps the last keyword sent, and those "more" links pass it on to their
 * activities.
 */
package com.torvaro.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.SearchStoreAndGoodsActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopListActivity;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.adapter.SearchKeyAdapter;
import com.torvaro.mall.adapter.SearchProductAdapter;
import com.torvaro.mall.adapter.ShopListFragmentAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.SearchBean;
import com.torvaro.mall.bean.SearchGoodsBean;
import com.torvaro.mall.bean.SearchKeyBaseBean;
import com.torvaro.mall.bean.SearchKeyBean;
import com.torvaro.mall.bean.SearchKeyItemBaseBean;
import com.torvaro.mall.bean.SearchResultBean;
import com.torvaro.mall.bean.StoreBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.FullyGridLayoutManager;
import com.torvaro.mall.widget.FullyLinearLayoutManager;
import com.torvaro.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for taps, the editor action, pull-to-refresh footers and network
 * replies. This is how every request made here delivers its result to onSuccess.
 */
public class SearchProductFragment extends BaseFragment implements
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, TextView.OnEditorActionListener, GsonRequestHelper.OnResponseListener{
    private RecyclerView searchKeyRecyclerView;
    private TextView text_search;
    private EditText et_search;
    private LinearLayout layout_search_keys;
    /**
     * Caches the inflated layout, so views, adapters and shown results survive when onCreateView
     * runs again.
     */
    private View fragmentView;
    private RecyclerView shop_recyclerview;
    private RecyclerView product_recyclerview;
    /**
     * Set just before each search call, so it holds the keyword of the most recent search sent.
     */
    private String mKeyword;
    private LinearLayout layout_search_list;
    private LinearLayout layout_more_shop;
    private LinearLayout layout_more_product;
    public SearchProductFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only while no cached view exists. Here lazyLoad runs
        // only on that first inflate, so the keyword request is not repeated when the view is
        // recreated.
        if(fragmentView==null){
            fragmentView = inflater.inflate(R.layout.view_search_fragment, container, false);
            RelativeLayout rl_search = (RelativeLayout)fragmentView.findViewById(R.id.rl_search);
            UIResize.setLinearResizeUINew3(rl_search, 640, 90);
            RelativeLayout rl_search_info = (RelativeLayout)fragmentView.findViewById(R.id.rl_search_info);
            UIResize.setRelativeResizeUINew3(rl_search_info, 540, 60, 0, 0, 15, 0);
            ImageView img_search_icon = (ImageView) fragmentView.findViewById(R.id.img_search_icon);
            UIResize.setRelativeResizeUINew3(img_search_icon,36,32, 0,0,15,8);
            text_search= (TextView) fragmentView.findViewById(R.id.text_search);
            text_search.setOnClickListener(this);
            et_search= (EditText) fragmentView.findViewById(R.id.et_search);
            et_search.setOnEditorActionListener(this);
            // Makes the keyboard offer a search action, which onEditorAction turns into a search.
            et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            //搜索左右提示符
            ImageView img_search_left = (ImageView) fragmentView.findViewById(R.id.img_search_left);
            ImageView img_search_right= (ImageView) fragmentView.findViewById(R.id.img_search_right);
            UIResize.setLinearResizeUINew3(img_search_left, 211, 8);
            UIResize.setLinearResizeUINew3(img_search_right, 211, 8);

            searchKeyRecyclerView= (RecyclerView) fragmentView.findViewById(R.id.search_recyclerview);
            layout_search_list= (LinearLayout) fragmentView.findViewById(R.id.layout_search_list);
            layout_search_keys= (LinearLayout) fragmentView.findViewById(R.id.layout_search_keys);
            shop_recyclerview= (RecyclerView) fragmentView.findViewById(R.id.shop_recyclerview);
            // The shop list gets its layout manager once here. The product list gets a new one
            // with every search, in setProductRecyclerView.
            shop_recyclerview.setLayoutManager(new FullyLinearLayoutManager(getActivity()));

            //商店更多
            layout_more_shop= (LinearLayout) fragmentView.findViewById(R.id.layout_more_shop);
            layout_more_shop.setOnClickListener(this);

            //商品更多
            layout_more_product= (LinearLayout) fragmentView.findViewById(R.id.layout_more_product);
            layout_more_product.setOnClickListener(this);
            ImageView img_more_stores = (ImageView) fragmentView.findViewById(R.id.img_more_stores);
            UIResize.setLinearResizeUINew3(img_more_stores, 40,26);
            ImageView img_more_products = (ImageView) fragmentView.findViewById(R.id.img_more_products);
            UIResize.setLinearResizeUINew3(img_more_products, 40,26);


            product_recyclerview= (RecyclerView) fragmentView.findViewById(R.id.product_recyclerview);

            lazyLoad();
        }
        // The cached view may still be attached to the container from an earlier creation. Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is detached before being returned.
        ViewGroup parent = (ViewGroup)fragmentView.getParent();
        if(parent!=null){
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * 搜索关键词RecyclerView初始化
     * @param recycler_view
     */
    private void setKeyRecyclerView(RecyclerView recycler_view, List<SearchKeyBaseBean> beanList) {
        recycler_view.setHasFixedSize(true);
        int columnNum = 4;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnNum, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(staggeredGridLayoutManager);

        // Holds only the tag names, in reply order. The click listener captures this list, so an
        // adapter position maps straight to the tapped tag.
        final List<String> keyList = new ArrayList<>();
        for(int x = 0; x < beanList.size(); x++){
            keyList.add(beanList.get(x).getTag_name());
        }


        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();

        recycler_view.setItemAnimator(defaultItemAnimator);

        recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));

        final SearchKeyAdapter adapter = new SearchKeyAdapter(getActivity(), keyList);

        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position) {
                // Storing the tag before searching lets the "more" links open their lists for this
                // tag.
                mKeyword = keyList.get(position);
                search(mKeyword);
            }
        });


        recycler_view.setAdapter(adapter);
    }

    /**
     * 商品RecyclerView初始化
     * @param recycler_view
     */
    private void setProductRecyclerView(RecyclerView recycler_view,List<SearchGoodsBean> goodsList) {
        // Holds at most the first nine goods. The adapter shows this list and the click listener
        // reads it, so positions in both match. A null list leaves it empty and leaves the "more"
        // link's visibility as it was. An empty list hides the link and shows a toast. One to nine
        // goods are all copied and the link is hidden. Above nine, only items 0 to 8 are kept and
        // the link is shown. For example, a reply with twelve goods shows nine and makes the link
        // visible.
        final List<SearchGoodsBean> goodsListNine=new ArrayList<>();

        if(goodsList!=null){
            if(goodsList.size()==0){
                //结果为空时
                layout_more_product.setVisibility(View.GONE);
                ToastUtils.makeText(getActivity(),getActivity().getResources().getString(R.string.search_nothing_product)).show();
            }else if(goodsList.size()>0&&goodsList.size()<=9){
                layout_more_product.setVisibility(View.GONE);
                goodsListNine.addAll(goodsList);
            }else if(goodsList.size()>9){
                for(int i=0;i<9;i++){
                    goodsListNine.add(goodsList.get(i));
                }
                layout_more_product.setVisibility(View.VISIBLE);
            }
        }

        recycler_view.setHasFixedSize(true);
        int columnNum = 3;

        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), columnNum);
        recycler_view.setLayoutManager(gridLayoutManager);


        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();

        recycler_view.setItemAnimator(defaultItemAnimator);

        // The same list serves every search, so its divider is added only once.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
        }

        SearchProductAdapter adapter = new SearchProductAdapter(getActivity(), goodsListNine);
        recycler_view.setAdapter(adapter);

        // The list's height is set to the row count times one cell height, so every row of the
        // grid fits. For example, seven goods give three rows and a height of three cells, and no
        // goods give a height of zero.
        int productRecyclerViewSpan = getProductRecyclerViewSpan(adapter.getItemCount());
        // The cell height comes from AdapterUtils.getImageHeight, using the width scale rate kept
        // in SPHelper and the base value 270.
        int cellHeight = (int)AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 270);

        recycler_view.getLayoutParams().height = productRecyclerViewSpan * cellHeight;

        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position) {
                // Logs a fixed incident code before opening the goods page. The store click
                // further down passes 9 where this one passes 8.
                IncidentRecordUtils.recordIncident(getActivity(), 8, 14, "");
                Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
                // The page opens on the goods URL, with the app name as title and "app_search" as
                // the source.
                intent.putExtra("shopUrl", goodsListNine.get(position).getGoods_url());
                intent.putExtra("title", getActivity().getResources().getString(R.string.app_name));
                intent.putExtra("isFirstLoad", true);
                intent.putExtra("source", "app_search");
                startActivity(intent);
            }
        });
    }
    /**
     * 计算商品RecyclerView行数
     */
    private int getProductRecyclerViewSpan(int productCount){
        // Rounds up the division by the three grid columns. Seven gives 2 with remainder 1, so 3
        // rows. Nine gives exactly 3, and zero gives 0.
        int span = productCount / 3;
        int remainder = productCount % 3;
        if(remainder != 0){
            span++;
        }
        return span;
    }

    /**
     * 搜索商品
     * @param keyword
     */
    private void search(String keyword){
        // The POST asks for stores, goods and tags matching the keyword, with a limit of 12. This
        // is why the goods list can exceed the nine shown and turn on the "more" link.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword",keyword);
        params.put("query","store,goods,tag");
        params.put("limit","12");
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH, SearchBean.class,params,true,null);
        Log.e("url",ApiDefine.KRAPI_SEARCH);
        Log.e("keyword",keyword);
        // The reply reaches onSuccess through this listener as a SearchBean, which is separate
        // from the keyword reply.
        helper.setOnResponseListener(this);
    }


    @Override
    protected void lazyLoad() {
        getSearchKeys();
    }

    /**
     * 搜索热门词
     */
    private void getSearchKeys() {
        // Sends only the access token. The reply reaches onSuccess as a SearchKeyBean and fills
        // the tag grid.
        Map<String,String> params=new HashMap<>();
        params.put("access_token",SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH_KEYS, SearchKeyBean.class,params,true,null);
        helper.setOnResponseListener(this);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //退出搜索
            case R.id.text_search:
               // The search text works as a back button in two steps. While results are showing it
               // returns to the keyword panel. Otherwise it pops the fragment back stack, leaving
               // the search screen.
               if(layout_search_list.getVisibility()==View.VISIBLE){
                   layout_search_list.setVisibility(View.GONE);
                   layout_search_keys.setVisibility(View.VISIBLE);
               }else{
                   FragmentTransaction transaction = getFragmentManager()
                           .beginTransaction();
                   getFragmentManager().popBackStack();
                   transaction.commit();
               }
                break;
            //全部商店
            case R.id.layout_more_shop:
                Intent intent=new Intent(getActivity(), ShopListActivity.class);
                // Both "more" links pass mKeyword, so they list results for the last keyword sent.
                intent.putExtra("keyword",mKeyword);
                startActivity(intent);
                break;
            //全部商品
            case R.id.layout_more_product:
                Intent product_more_intent=new Intent(getActivity(),SearchStoreAndGoodsActivity.class);
                product_more_intent.putExtra("keyword",mKeyword);
                startActivity(product_more_intent);
                break;


        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled=false;
        // The keyboard's search action (which comes without a KeyEvent) and the Enter key (IME_NULL
        // with its KeyEvent) search. Otherwise false is returned and the editor keeps its default
        // behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && actionId == EditorInfo.IME_NULL)) {
            // Hides the soft keyboard before searching, so the results are not covered by it.
            InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            // The text is sent as typed, without trimming. An empty field still sends a search.
            mKeyword = et_search.getText().toString();
            search(mKeyword);
            handled = true;
        }
        return handled;
    }




    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object object) {
        // A reply that arrives after the fragment has left its activity shows nothing.
        if(object !=null && getActivity() != null){
            // The two reply types come from two different requests. Each one updates only its own
            // panel.
            if(object instanceof SearchKeyBean){
                SearchKeyBean searchKeyBean=(SearchKeyBean)object;
                // Tags are shown only when ret is 0. Any other ret leaves the keyword grid as it
                // was, with no message.
                if(searchKeyBean.getRet()==0){
                    SearchKeyItemBaseBean item=searchKeyBean.getData();
                    final List<SearchKeyBaseBean> beanList=item.getItem();
                    setKeyRecyclerView(searchKeyRecyclerView,beanList);
                }
            }else if(object instanceof SearchBean){

                SearchBean searchBean=(SearchBean)object;
                SearchResultBean bean =searchBean.getData();
                final List<SearchGoodsBean> goodsList=bean .getGoods();
                final List<StoreBean> storeList = new ArrayList<>();


                // Stores are trimmed the same way as goods, with three as the cut-off. Five stores
                // show three and turn on the "more" link. A null store list leaves storeList empty
                // and the link's visibility unchanged, yet the results panel still appears.
                if(bean.getStores()!=null){
                if(bean .getStores().size()==0){
                    //结果为空时
                    layout_more_shop.setVisibility(View.GONE);
                    ToastUtils.makeText(getActivity(),getActivity().getResources().getString(R.string.search_nothing_store)).show();
                }else if(bean.getStores().size()>0&&bean.getStores().size()<=3){
                    storeList.addAll(bean .getStores());
                    layout_more_shop.setVisibility(View.GONE);
                }else if(bean .getStores().size()>3){
                    for(int i=0;i<3;i++){
                        storeList.add(bean.getStores().get(i));
                    }
                    layout_more_shop.setVisibility(View.VISIBLE);
                }


                }
                // Switching panels here is what lets the search text step back from results to
                // keywords.
                layout_search_keys.setVisibility(View.GONE);
                layout_search_list.setVisibility(View.VISIBLE);
                // Each search builds a new adapter over the trimmed storeList, replacing the
                // previous results. The click listener reads the same list, so positions match
                // what is shown.
                ShopListFragmentAdapter shopListFragmentAdapter=new ShopListFragmentAdapter(getActivity(),storeList,false);
                shop_recyclerview.setAdapter(shopListFragmentAdapter);
                shopListFragmentAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(int position) {
                        IncidentRecordUtils.recordIncident(getActivity(), 9, 14, "");
                        Intent intent  = new Intent(getActivity(), ShopWebViewActivity.class);
                        intent.putExtra("shopUrl", storeList.get(position).getStore_url());
                        intent.putExtra("title", getResources().getString(R.string.app_name));
                        // The store id is passed as a string next to the store URL, with the app
                        // name as title.
                        intent.putExtra("shopId", String.valueOf(storeList.get(position).getStore_id()));
                        intent.putExtra("source", "app_search");
                        getActivity().startActivity(intent);
                    }
                });
                // Goods are laid out last. A null goods list is handled there by an empty grid of
                // zero height.
                setProductRecyclerView(product_recyclerview,goodsList);
            }
        }
    }


}
