/*
 * Hosts a two-page pager of goods lists behind two tab labels and a search bar. The view and the
 * pager adapter are built once with swiping turned off, so pages change only through onClick,
 * which also toggles the tabs' selected state and the search hint. onResume switches to the second
 * page when the activity's intent carries isJD true, then clears that extra so later resumes keep
 * the user's choice. The search bar opens SearchActivity with a searchType taken from the current
 * page.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.adapter.CateFragmentAdapter;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.widget.StoreListViewPager;

public class ClassificationFragment extends BaseFragment implements View.OnClickListener{

    private View fragmentView;
    private StoreListViewPager goodsViewPager;
    private CateFragmentAdapter adapter;
    private LinearLayout searchLayout;
    private TextView searchView;
    private TextView allGoodsView;
    private TextView jdGoodsView;

    @Override
    public String getPageUrl() {
        return "http://m.shop.example/category";
    }

    public static ClassificationFragment newInstance() {
        return new ClassificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            // Recorded only when the view is first built; later calls reuse the view.
            IncidentRecordUtils.recordIncidentNew(getActivity(),"1","999");
            fragmentView = inflater.inflate(R.layout.classification_fragment, container, false);

            goodsViewPager = (StoreListViewPager)fragmentView.findViewById(R.id.goodsViewPager);
            // Swiping is off, so only the tab clicks change pages.
            goodsViewPager.setCanScroll(false);
            // Uses the child fragment manager, so the pages belong to this fragment.
            adapter = new CateFragmentAdapter(getChildFragmentManager());
            goodsViewPager.setAdapter(adapter);

            searchLayout = (LinearLayout)fragmentView.findViewById(R.id.searchLayout);
            searchLayout.setOnClickListener(this);

            searchView = (TextView)fragmentView.findViewById(R.id.searchView);

            allGoodsView = (TextView)fragmentView.findViewById(R.id.allGoodsView);
            allGoodsView.setOnClickListener(this);

            jdGoodsView = (TextView)fragmentView.findViewById(R.id.jdGoodsView);
            jdGoodsView.setOnClickListener(this);

            // Page 0 is shown at start, so the first tab starts selected to match it.
            allGoodsView.setSelected(true);
        }

        //缓存的view需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "12");
        // This runs after onCreateView, so jdGoodsView is already set. Resetting the extra on the
        // same intent makes this a one-time switch.
        if (getActivity().getIntent().getBooleanExtra("isJD", false)) {
            onClick(jdGoodsView);
            getActivity().getIntent().putExtra("isJD", false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allGoodsView:
                allGoodsView.setSelected(true);
                jdGoodsView.setSelected(false);
                // Passing false switches the page without a scroll animation.
                goodsViewPager.setCurrentItem(0, false);
                searchView.setText(R.string.str_search_all_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "999");
                break;
            case R.id.jdGoodsView:
                allGoodsView.setSelected(false);
                jdGoodsView.setSelected(true);
                goodsViewPager.setCurrentItem(1, false);
                searchView.setText(R.string.str_search_jd_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "1000");
                break;
            case R.id.searchLayout:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Sends the page index plus one: page 0 sends "1" and page 1 sends "2".
                intent.putExtra("searchType", String.valueOf(goodsViewPager.getCurrentItem() + 1));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
