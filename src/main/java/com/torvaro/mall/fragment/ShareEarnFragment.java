/*
 * Shows a paged list of share activities under an auto-advancing image banner and two fixed
 * promotion images, all fed by one paged request. onCreateView builds the view once and keeps it,
 * then lazyLoad asks for page zero; later pages come from scrolling near the list end or from
 * footer refresh. isLoadingMore marks a request in flight and isAllLoaded stops scroll paging
 * after an empty page. The first reply that carries gallery entries builds the banner's dots, page
 * views and looping adapter, and a Handler then advances the banner every sleepTime ms while the
 * application flags allow it, started in onResume and cleared in onPause.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.MallApp;
import com.torvaro.mall.PanicBuyingActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.TopWebViewActivity;
import com.torvaro.mall.adapter.InfiniteLoopViewPagerAdapter;
import com.torvaro.mall.adapter.MyPagerAdapter;
import com.torvaro.mall.adapter.ShareEarnAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.ShareActivityBannerBean;
import com.torvaro.mall.bean.ShareActivityBean;
import com.torvaro.mall.bean.ShareActivityInfoBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.ShareActivityTask;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.InfiniteLoopViewPager;
import com.torvaro.mall.widget.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareEarnFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private View fragmentView;
    private RecyclerView listView;
    private ShareEarnAdapter adapter;
    private PullToRefreshView share_earn_pull_refresh_view;
    /**
     * Index of the next page to request; starts at 0 and grows by one only when a reply brings a
     * non-empty activity list.
     */
    private int pageNumber;
    /**
     * True from the start of a request until its callback runs; the scroll listener checks it
     * before asking for more.
     */
    private boolean isLoadingMore;
    /**
     * Set once a reply has no activities, after which scrolling no longer triggers loads.
     */
    private boolean isAllLoaded;
    private View suspensionView;
    private ImageView recommendBgView;
    private ImageView promotionBgView;
    private List<ShareActivityInfoBean> shareActivityInfoBeans;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    private int sleepTime = 3000;
    private MallApp mApplication;
    private Handler mHandler;
    private InfiniteLoopViewPagerAdapter pagerAdapter;
    private InfiniteLoopViewPager viewPager;
    /**
     * Filled only once, from the first reply with gallery entries; gallery data in later replies
     * is ignored.
     */
    private List<ShareActivityBannerBean> bannerBeans = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private List<ImageView> dotViewsList;
    /**
     * Same list object the pager adapter reads, so pages added here by initData change the
     * adapter's count.
     */
    private List<RelativeLayout> imageViewLayouts;
    private View adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view and loaded data are kept, so a later onCreateView call (for example after
        // returning from the back stack) reuses them without inflating or loading again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_share_earn, container, false);
            shareActivityInfoBeans = new ArrayList<>();
            suspensionView = fragmentView.findViewById(R.id.suspension);
            recommendBgView = (ImageView) suspensionView.findViewById(R.id.iv_remommend_bg);
            UIResize.setLinearResizeUINew3(recommendBgView, 295, 160);
            recommendBgView.setOnClickListener(this);
            promotionBgView = (ImageView) suspensionView.findViewById(R.id.iv_promotion_bg);
            UIResize.setLinearResizeUINew3(promotionBgView, 295, 160);
            promotionBgView.setOnClickListener(this);
            listView = (RecyclerView) fragmentView.findViewById(R.id.lv_share_earn);
            adapter = new ShareEarnAdapter(getActivity(), shareActivityInfoBeans);
            adapter.setOnItemClickListener(this);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(adapter);
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads more when scrolling down within five items of the end, e.g. 20 items
                    // with item 15 last visible gives 15 >= 15.
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    //                    判断是否滚动到底部并且是向下滚动
                    if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 5) {
                        //                        加载更多功能的代码
                        synchronized (ShareEarnFragment.this) {
                            // getShareAcitivy sets isLoadingMore before its request starts, so
                            // further scroll events skip loading until the callback clears it.
                            if (!isLoadingMore) {
                                getShareAcitivy(pageNumber, false);
                            }
                        }
                    }
                }
            });
            RelativeLayout rl_title = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);
            UIResize.setLinearResizeUINew3(rl_title, 640, 88);

            RelativeLayout rl_right_btn = (RelativeLayout) fragmentView.findViewById(R.id.rl_right_btn);
            UIResize.setRelativeResizeUINew3(rl_right_btn, 100, 88);
            Button btn_title_right = (Button) fragmentView.findViewById(R.id.btn_title_right);
            UIResize.setRelativeResizeUINew3(btn_title_right, 33, 34);
            btn_title_right.setVisibility(View.VISIBLE);
            rl_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen is added over main_content with a back-stack entry, so
                    // Back returns here; commitAllowingStateLoss lets the commit run even after
                    // state was saved, at the cost of losing it on restore.
                    SearchProductFragment fragment = new SearchProductFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.main_content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            });
            // Its isRun and isDown flags decide whether the banner keeps auto-advancing.
            mApplication = (MallApp) getActivity().getApplicationContext();
            //轮播图自动切换
            mHandler = new Handler() {
                // Message 0 advances the pager by one page and reschedules itself; message 1 only
                // reschedules without advancing.
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        //定时任务发出的通知
                        case 0:
                            //设置当前viewpager的item
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            // Rescheduling happens only while isRun is set and isDown is clear;
                            // once either fails the loop stops until onResume or a message 1
                            // starts it again.
                            if (mApplication.isRun && !mApplication.isDown) {
                                //延迟发送 需要注意的是 延迟后 消息还在主线程中跑着 不影响其他控件使用
                                sendEmptyMessageDelayed(0, sleepTime);
                            }
                            break;
                        //接触ViewPager后发出的通知
                        case 1:
                            if (mApplication.isRun && !mApplication.isDown) {
                                //重新启动延迟任务
                                sendEmptyMessageDelayed(0, sleepTime);
                            }
                            break;
                    }
                }

            };
            adView = fragmentView.findViewById(R.id.banner_ad);
            UIResize.setLinearResizeUINew3(adView, 640, 320);
            mLinearLayout = (LinearLayout) adView.findViewById(R.id.linearlayout);
            dotViewsList = new ArrayList<>();
            imageViewLayouts = new ArrayList<>();
            viewPager = (InfiniteLoopViewPager) adView.findViewById(R.id.viewpager);
            UIResize.setRelativeResizeUINew3(viewPager, 640, 320);
            // Wraps a view list that is still empty here; initData fills it once banner data
            // arrives.
            pagerAdapter = new InfiniteLoopViewPagerAdapter(new MyLoopViewPagerAdatper(imageViewLayouts));
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            lazyLoad();
        }
        // The kept view may still hang on a previous container, and adding a view that already has
        // a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置滚动点的背景颜色（未滑动到的是白色）
     */
    private void setImageBackground(int selectItems) {
        // Pager positions can run far beyond the dot count, so the lit dot is the position modulo
        // the dot count, e.g. 3 dots and position 7 light dot 1.
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == selectItems % dotViewsList.size()) {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_light);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_white);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(List<ShareActivityBannerBean> pBannerBeans) {
        // These LayoutParams objects are shared by every dot and page; rp fills the image, rp2
        // pins the title bar to the bottom.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(10, 0, 10, 0);
        //生成滑动指示小圆点
        for (int i = 0; i < pBannerBeans.size(); i++) {
            // One dot per banner bean, so the dot count equals the bean count used in
            // setImageBackground.
            ImageView viewDot = new ImageView(getActivity());
            viewDot.setLayoutParams(lp);
            dotViewsList.add(viewDot);
            mLinearLayout.addView(viewDot);
            UIResize.setLinearResizeUINew3(viewDot, 14, 14);
        }
        setImageBackground(0);
        DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                        //是否使用内存缓存
                .cacheInMemory(false)
                        // 加载过程中显示的图片
                .showImageOnLoading(R.drawable.image_loading_bg)
                        /* 设置图片加载或解码过程中发生异常显示的图片 */
                .showImageOnFail(R.drawable.image_loading_bg)
                        /* 设置图片Uri为空或是错误的时候显示的图片 */
                .showImageForEmptyUri(R.drawable.image_loading_bg)
                .build();
        // Page count: one bean gives 4 pages, two or three beans are doubled (2 to 4, 3 to 6), and
        // four or more give one page each, so there are always at least four pages.
        int pCount = 0;
        if (pBannerBeans.size() == 1) {
            pCount = pBannerBeans.size() < 4 ? 4 * pBannerBeans.size() : pBannerBeans.size();
        } else {
            pCount = pBannerBeans.size() < 4 ? 2 * pBannerBeans.size() : pBannerBeans.size();
        }
        //生成滑动图片对象
        for (int i = 0; i < pCount; i++) {
            // Below four beans the index wraps, e.g. 3 beans and i = 4 picks bean 1; at four or
            // more, i maps straight to a bean.
            final ShareActivityBannerBean pBean = pBannerBeans.get(pBannerBeans.size() < 4 ? i % pBannerBeans.size() : i);
            RelativeLayout imageViewLayout = new RelativeLayout(getActivity());
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(
                    pBean.getImage(), imageView,
                    defaultDisplayImageOptions);
            TextView bannerTitleView = new TextView(getActivity());
            bannerTitleView.setBackgroundResource(R.drawable.banner_bg);
            bannerTitleView.setText(pBean.getTitle());
            bannerTitleView.setTextColor(Color.WHITE);
            bannerTitleView.setTextSize(14f);
            bannerTitleView.setPadding(25, 15, 15, 15);
            bannerTitleView.setGravity(Gravity.CENTER_VERTICAL);
            // Each page is its own RelativeLayout even when beans repeat, since one view cannot
            // sit in the pager twice.
            imageViewLayouts.add(imageViewLayout);
            imageViewLayout.addView(imageView, rp);
            imageViewLayout.addView(bannerTitleView, rp2);
            UIResize.setRelativeResizeUINew3(bannerTitleView, 640, 90);
            // Records an incident, then opens the banner's URL in the web view with its title and
            // share data.
            imageViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncident(getActivity(), 2, 2, "");
                    Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
                    intent.putExtra("shopUrl", pBean.getUrl());
                    intent.putExtra("title", pBean.getTitle());
                    intent.putExtra("shareData", pBean.getShareData());
                    intent.putExtra("isFirstLoad", true);
                    intent.putExtra("source", "app_home");
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        // First request shows a progress dialog; later page requests pass false.
        getShareAcitivy(pageNumber, true);
    }


    /**
     * Sets isLoadingMore before the task runs; the callback clears it whatever the outcome, and
     * only a reply with ret 0 changes the banner, list or paging state.
     */
    private void getShareAcitivy(final int page, final boolean isShowDialog) {
        isLoadingMore = true;
        new ShareActivityTask(new Callback<ShareActivityBean>() {
            @Override
            public void onFinish(ShareActivityBean bean) {
                // A reply that arrives after the fragment has left its activity builds nothing.
                if (bean != null && bean.getRet() == 0 && getActivity() != null) {
                    if (bean.getData().getGallery() != null && bean.getData().getGallery().size() > 0) {
                        // The empty-bannerBeans check means the banner is built only from the
                        // first reply that has gallery entries.
                        if (bannerBeans.size() <= 0 && bean.getData().getGallery() != null && bean.getData().getGallery().size() > 0) {
                            adView.setVisibility(View.VISIBLE);
                            bannerBeans.addAll(bean.getData().getGallery());
                            initData(bannerBeans);
                            // Starting at bannerBeans.size() * 101 leaves room to swipe backwards,
                            // and that start is a multiple of the dot count, so it maps to dot 0;
                            // e.g. 3 banners start at item 303.
                            viewPager.setInfinateAdapter(mHandler, pagerAdapter);
                            viewPager.setCurrentItem(bannerBeans.size() * 101);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A successful reply without gallery entries hides the banner area.
                        if (adView.getParent() != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }
                    // A non-empty page is appended and advances pageNumber; an empty one marks
                    // everything loaded and stops scroll paging.
                    if (bean.getData().getActivity() != null && bean.getData().getActivity().size() > 0) {
                        shareActivityInfoBeans.addAll(bean.getData().getActivity());
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                    } else {
                        isAllLoaded = true;
                    }
                }
                // Cleared even on a null or failed reply, so loading is never blocked; pageNumber
                // is unchanged then, so the next try asks for the same page.
                isLoadingMore = false;
            }
        }, getActivity(), isShowDialog).execute(SPHelper.getAccess_token(), String.valueOf(page));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isRun stops the handler from rescheduling, and removeCallbacksAndMessages(null)
        // drops any advance already queued.
        mApplication.isRun = false;
        // 清除所有的回调和消息
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mApplication.isRun = true;
        // Restarts the auto-advance loop; the first move happens after sleepTime.
        mHandler.sendEmptyMessageDelayed(0, sleepTime);
        if (listView != null) {
            listView.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer refresh asks for the next page directly, without checking isLoadingMore or
        // isAllLoaded.
        getShareAcitivy(pageNumber, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions beyond the loaded list.
        if (shareActivityInfoBeans != null && shareActivityInfoBeans.size() > position) {
            Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
            intent.putExtra("shopUrl", shareActivityInfoBeans.get(position).getUrl());
            intent.putExtra("title", shareActivityInfoBeans.get(position).getTitle());
            intent.putExtra("shareData", shareActivityInfoBeans.get(position).getShareData());
            intent.putExtra("source", "app_home");
            intent.putExtra("isFirstLoad", true);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two promotion images use this listener; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_remommend_bg:
                Intent intent = new Intent(getActivity(), TopWebViewActivity.class);
                intent.putExtra("source", "app_home");
                startActivity(intent);
                break;
            case R.id.iv_promotion_bg:
                Intent panicIntent = new Intent(getActivity(), PanicBuyingActivity.class);
                startActivity(panicIntent);
                break;
        }
    }

    /**
     * Serves the prebuilt banner pages; its count is the current size of the shared
     * imageViewLayouts list.
     */
    private class MyLoopViewPagerAdatper extends MyPagerAdapter {

        private List<RelativeLayout> views;

        public MyLoopViewPagerAdatper(List<RelativeLayout> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so identity comparison matches a key to its
            // page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt page for this position and returns it as its key; destroyItem
            // removes the same view again.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
