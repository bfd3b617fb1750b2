/*
 * Shows store listings by category in a pager whose pages are chosen from a tab strip: three fixed
 * labels map to pages 0 to 2, and a "more" drop-down maps its item i to page i+3. onCreateView
 * builds and caches the view once, wires the labels to onClick and calls lazyLoad, which posts the
 * category request. onSuccess refills categoryBeans and moreCategoryNames, the lists handed to the
 * two adapters, and notifies both. Each tab or drop-down pick updates the pager position and the
 * selected state of the four labels together. A failed request replaces the pager with an error
 * view, and tapping that view retries.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.adapter.CustomSpinnerAdapter;
import com.torvaro.mall.adapter.ShopListAdapter;
import com.torvaro.mall.bean.CategoryBaseBean;
import com.torvaro.mall.bean.CategoryBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.StoreListViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces so the fragment itself receives the category response and
 * the tab label clicks.
 */
public class StoreFragment extends BaseFragment implements GsonRequestHelper.OnResponseListener, View.OnClickListener {

    /**
     * Swiping is turned off below, so the page changes only through setCurrentItem calls from the
     * tab labels and the drop-down, which keeps the selected label in step with the page.
     */
    private StoreListViewPager viewPager;

    private PagerSlidingTabStrip tabLayout;

    private ShopListAdapter shopListAdapter;

    private TextView allStoreView;
    private TextView attentionStoreView;
    private TextView hotStoreView;
    private LinearLayout moreStoreView;
    private TextView moreStoreViewText;
    private PopupWindow popupWindow;
    private ListView listView;
    private CustomSpinnerAdapter customSpinnerAdapter;

    private View fragmentView;
    /**
     * List given to shopListAdapter at creation; it is cleared and refilled in place on each
     * successful response.
     */
    private List<CategoryBean> categoryBeans = new ArrayList<>();
    /**
     * Names of categories from the fourth on; entry i corresponds to pager page i+3, so its order
     * must match categoryBeans.
     */
    private List<String> moreCategoryNames = new ArrayList<>();

    private View networkErrorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached view, so the
        // adapters are not recreated and the category request is not sent again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.shop_list, container, false);

            RelativeLayout layout = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);
            RelativeLayout rl_right_btn = (RelativeLayout) fragmentView.findViewById(R.id.rl_right_btn);
            Button btn_title_right = (Button) fragmentView.findViewById(R.id.btn_title_right);
            UIResize.setRelativeResizeUINew3(btn_title_right, 33, 34);
            btn_title_right.setVisibility(View.GONE);
            tabLayout = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.sliding_tabs);
            tabLayout.setVisibility(View.GONE);
            viewPager = (StoreListViewPager) fragmentView.findViewById(R.id.viewpager);
            viewPager.setCanScroll(false);
            // The bottom padding is a height scaled by the stored width scale rate, keeping the
            // pager's last content clear of whatever sits below it in the layout.
            int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            viewPager.setPadding(0, viewPager.getPaddingTop(), 0, height);
            shopListAdapter = new ShopListAdapter(getChildFragmentManager(), getActivity(), categoryBeans);
            viewPager.setAdapter(shopListAdapter);
            View tabstrip = fragmentView.findViewById(R.id.id_tabstrip);
            LinearLayout linearLayout = (LinearLayout) tabstrip.findViewById(R.id.tabtrip_layout);
            UIResize.setLinearResizeUINew3(linearLayout, 640, 80);
            // Shares moreCategoryNames by reference in the same way that shopListAdapter shares
            // categoryBeans.
            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), moreCategoryNames);
            allStoreView = (TextView) tabstrip.findViewById(R.id.id_all_store);
            allStoreView.getPaint().setFakeBoldText(true);
            allStoreView.setOnClickListener(this);
            attentionStoreView = (TextView) tabstrip.findViewById(R.id.id_attention);
            attentionStoreView.getPaint().setFakeBoldText(true);
            attentionStoreView.setOnClickListener(this);
            hotStoreView = (TextView) tabstrip.findViewById(R.id.id_hot_store);
            hotStoreView.getPaint().setFakeBoldText(true);
            hotStoreView.setOnClickListener(this);
            moreStoreView = (LinearLayout) tabstrip.findViewById(R.id.id_more_store);
            moreStoreViewText = (TextView)tabstrip.findViewById(R.id.id_more_store_text);
            moreStoreViewText.getPaint().setFakeBoldText(true);
            moreStoreView.setOnClickListener(this);



            // The title bar's right area opens the search screen.
            rl_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);

                }
            });

            lazyLoad();
        }
        // A cached view can still be attached to its previous container; returning it without
        // detaching would make the framework throw because a child may have only one parent.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        getCategory();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            View v = fragmentView.findViewById(R.id.status_view);

        }
    }


    /**
     * Sends the stored access token to the store category endpoint; the parsed CategoryBaseBean or
     * the error comes back through onSuccess or onError, since this fragment is registered as the
     * listener.
     */
    private void getCategory() {
        Map<String, String> bodyParams = new HashMap<>();
        // 填充参数
        bodyParams.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper<CategoryBaseBean> helper = new GsonRequestHelper<>(getActivity());

        helper.sendPOSTRequest(
                ApiDefine.KRAPI_STORE_CATEGORIES,
                CategoryBaseBean.class,
                bodyParams,
                true, null
        );
        helper.setOnResponseListener(this);
    }


    /**
     * Any request error hides the pager and shows the retry view, whatever was loaded before.
     */
    @Override
    public void onError(VolleyError e) {
        showErrorView();
    }

    /**
     * Null responses, responses of other types and a ret other than 0 all leave both lists and the
     * tabs unchanged.
     */
    @Override
    public void onSuccess(Object response) {
        if (null == response) {
            return;
        }
        if (response instanceof CategoryBaseBean) {
            CategoryBaseBean bean = (CategoryBaseBean) response;
            if (bean.getRet() == 0) {
                // The pages are rebuilt from the new list, so the selection is reset to the first
                // label, matching the pager's first page.
                categoryBeans.clear();
                allStoreView.setSelected(true);
                attentionStoreView.setSelected(false);
                hotStoreView.setSelected(false);
                moreStoreView.setSelected(false);

                categoryBeans.addAll(bean.getData().getItem());
                //分类
                moreCategoryNames.clear();
                // Labels are renamed only when there are at least four categories. With five
                // items, the three labels take names 0, 1 and 2, and moreCategoryNames gets names
                // 3 and 4, reached as pages 3 and 4. With three or fewer, the labels keep their
                // layout text and the drop-down stays empty.
                if(bean.getData().getItem().size()>3){
                    allStoreView.setText(bean.getData().getItem().get(0).getName());
                    attentionStoreView.setText(bean.getData().getItem().get(1).getName());
                    hotStoreView.setText(bean.getData().getItem().get(2).getName());
                    for(int i=3;i<bean.getData().getItem().size();i++){
                        moreCategoryNames.add(bean.getData().getItem().get(i).getName());
                    }
                    customSpinnerAdapter.notifyDataSetChanged();

                }

                // The pager adapter is notified whether or not the labels were renamed, since
                // categoryBeans has been refilled in either case.
                shopListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The error view is looked up and given its retry listener only once; a tap hides it, shows
     * the pager again and repeats the category request.
     */
    private void showErrorView() {
        if (networkErrorView == null) {
            networkErrorView = fragmentView.findViewById(R.id.network_error);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidenErrorView();
                    getCategory();
                }
            });
        }

        networkErrorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * The null check lets this run even if the error view was never shown.
     */
    private void hidenErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        viewPager.setVisibility(View.VISIBLE);
    }





    /**
     * The popup and its list are built on the first call and reused afterwards, so its width stays
     * that of the anchor at that first call. Being focusable and having a background drawable lets
     * a touch outside dismiss it; later calls only show it again below v.
     */
    private void showSpinner(View v){
        if(popupWindow == null){
            listView = new ListView(getActivity());
            listView.setAdapter(customSpinnerAdapter);
            customSpinnerAdapter.notifyDataSetChanged();
            listView.setBackgroundResource(R.color.white);
            listView.setDivider(null);
            popupWindow = new PopupWindow(listView, v.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick closes the list, records the position in the adapter so later taps on
                    // "more" can return to it, jumps without animation to page position+3, shows
                    // the name on the "more" label and marks only that label selected.
                    popupWindow.dismiss();
                    customSpinnerAdapter.setCurrItme(position);
                    viewPager.setCurrentItem(position+3, false);
                    moreStoreViewText.setText(moreCategoryNames.get(position));
                    allStoreView.setSelected(false);
                    attentionStoreView.setSelected(false);
                    hotStoreView.setSelected(false);
                    moreStoreView.setSelected(true);
                }
            });
           popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        popupWindow.showAsDropDown(v,0,0);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window; the attributes must be set back on the
        // window for the new value to take effect.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the fragment's window.
        if(popupWindow!= null){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each fixed label jumps without animation to its page (0, 1 or 2) and marks itself as the
        // only selected label.
        switch (v.getId()){
            case R.id.id_all_store:
                viewPager.setCurrentItem(0, false);
                allStoreView.setSelected(true);
                attentionStoreView.setSelected(false);
                hotStoreView.setSelected(false);
                moreStoreView.setSelected(false);
                break;

            case R.id.id_attention:
                viewPager.setCurrentItem(1, false);
                allStoreView.setSelected(false);
                attentionStoreView.setSelected(true);
                hotStoreView.setSelected(false);
                moreStoreView.setSelected(false);
                break;

            case R.id.id_hot_store:
                viewPager.setCurrentItem(2, false);
                allStoreView.setSelected(false);
                attentionStoreView.setSelected(false);
                hotStoreView.setSelected(true);
                moreStoreView.setSelected(false);
                break;

            case R.id.id_more_store:
                // first tap switches back to the chosen extra category; otherwise open the list
                if(customSpinnerAdapter.getCurrItme()<0){
                    showSpinner(moreStoreView);
                }else{
                    if(viewPager.getCurrentItem()!=customSpinnerAdapter.getCurrItme()+3){
                        viewPager.setCurrentItem(customSpinnerAdapter.getCurrItme()+3, false);
                        allStoreView.setSelected(false);
                        attentionStoreView.setSelected(false);
                        hotStoreView.setSelected(false);
                        moreStoreView.setSelected(true);
                    }else{
                        showSpinner(moreStoreView);
                    }

                }

                break;
            default:
                break;
        }
    }
}
