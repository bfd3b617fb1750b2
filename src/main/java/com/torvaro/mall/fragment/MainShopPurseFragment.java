/*
 * Shows a shop's figures for yesterday (profit, page views, deal money and amount) in a view that
 * is inflated once and cached. onCreateView binds four text and icon pairs, marks the fragment
 * prepared and calls lazyLoad. lazyLoad starts a StatisticsTask with the stored token and site id,
 * but only when the fragment is prepared, visible and not yet loaded. On success the callback
 * fills the four texts and sets mHasLoadedOnce, so later lazyLoad calls do nothing. A nonzero ret
 * shows a toast instead.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.StatisticsBean;
import com.torvaro.mall.bean.StatisticsInfoBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.StatisticsTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;

/**
 * Description: 我的钱包
 */

public class MainShopPurseFragment extends BaseFragment
{

    /**
     * Kept across onCreateView calls, so inflation and view lookups happen only on the first call.
     */
    private View                fragmentView;// 缓存Fragment view
    private int newsType = 0;
    private TextView purseView;
    private TextView visitorView;
    private TextView turnoverView;
    private TextView volumeView;
    private ImageView purseImg;
    private ImageView visitorImg;
    private ImageView turnoverImg;
    private ImageView volumeImg;


    /**
     * 标志位，标志Fragment是否已经初始化完成。
     */
    private boolean             isPrepared;

    /**
     * 标志位，fragment是否已经加载过数据
     */
    private boolean             mHasLoadedOnce;

    /**
     * Packs the type and site id into the argument bundle, which the fragment keeps through
     * recreation.
     */
    public static MainShopPurseFragment getInstance(int fragmentType, String site_id){
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", fragmentType);
        bundle.putString("site_id", site_id);
        MainShopPurseFragment fragment = new MainShopPurseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.main_shop_purse_fragment, null);
            purseView = (TextView) fragmentView.findViewById(R.id.tv_purse);
            purseImg = (ImageView) fragmentView.findViewById(R.id.iv_purse);
            // Each of the four icons gets the same 73 by 70 sizing through UIResize.
            UIResize.setLinearResizeUINew3(purseImg, 73, 70);
            visitorView = (TextView) fragmentView.findViewById(R.id.tv_visitor);
            visitorImg = (ImageView) fragmentView.findViewById(R.id.iv_visitor);
            UIResize.setLinearResizeUINew3(visitorImg, 73, 70);
            turnoverView = (TextView) fragmentView.findViewById(R.id.tv_turnover);
            turnoverImg = (ImageView) fragmentView.findViewById(R.id.iv_turnover);
            UIResize.setLinearResizeUINew3(turnoverImg, 73, 70);
            volumeView = (TextView) fragmentView.findViewById(R.id.tv_volume);
            volumeImg = (ImageView) fragmentView.findViewById(R.id.iv_volume);
            UIResize.setLinearResizeUINew3(volumeImg, 73, 70);
            // Must be set before lazyLoad, whose guard returns early while isPrepared is false.
            isPrepared = true;

            lazyLoad();
        }
        // 缓存的View需要判断是否已经被加载过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        // A cached view can still be attached to the previous container, and Android throws when a
        // view that already has a parent is added again, so it is detached first.
        if (parent != null) {
            parent.removeView(fragmentView);
        }


        return fragmentView;
    }





    @Override
    protected void lazyLoad() {
        // Loads at most once. The data is fetched only after the views exist, while the isVisible
        // flag from BaseFragment is true, and until a load has succeeded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // The token and site id are read from SPHelper at call time, not from the argument bundle.
        getStatisticsData(SPHelper.getAccess_token(), SPHelper.getSite_id());
    }

    private void getStatisticsData(String accessToken, String siteId) {
        new StatisticsTask(new Callback<StatisticsBean>() {
            @Override
            public void onFinish(StatisticsBean bean) {
                // A null bean is ignored silently, so the texts stay unchanged and a later
                // lazyLoad can try again.
                if (bean != null) {
                    int ret = bean.getRet();
                    if (ret == 0) {
                        // If ret is 0 but the inner data is null, mHasLoadedOnce stays false, so
                        // the next visible lazyLoad requests again.
                        if (bean.getData().getData() != null){
                            StatisticsInfoBean statisticsInfoBean = bean.getData().getData();
                            purseView.setText(statisticsInfoBean.getProfit_yesterday());
                            visitorView.setText(statisticsInfoBean.getPv_yersterday());
                            turnoverView.setText(statisticsInfoBean.getDeal_money_yesterday());
                            volumeView.setText(statisticsInfoBean.getAmount_yesterday());
                            // Set only after the texts are filled, so any failed or empty response
                            // leaves the fragment free to reload.
                            mHasLoadedOnce = true;
                        }
                    } else {
                        // ErrorCode.msg turns the server's ret code into the toast text.
                        ToastUtils.makeText(getActivity(), ErrorCode.msg(ret)).show();
                    }
                }
            }
        }, getActivity(), false).execute(accessToken, siteId);
    }
}
