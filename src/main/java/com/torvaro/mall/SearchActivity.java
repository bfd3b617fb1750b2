/*
 * Search entry screen: shows hot keywords, the user's search history and live suggestions, and
 * opens a result URL for the chosen keyword. onCreate binds views, then initData sets up the
 * presenter, the history cache, the broadcast receiver and the suggestion adapter, which
 * eventListner needs afterwards. Typing asks the presenter for suggestions, and the answer comes
 * back through getSearchKeyWordResult. Every search path ends in searchKeyword, which jumps to a
 * URL built by getUrl or taken from a hot-word tag. A local broadcast carrying search_key adds
 * that keyword to the history list, its cache and the history tag layout.
 */
package com.torvaro.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvaro.mall.adapter.SearchWordAdapter;
import com.torvaro.mall.bean.GridStoreCategrayBean;
import com.torvaro.mall.bean.SearchHistory;
import com.torvaro.mall.bean.SearchHotBean;
import com.torvaro.mall.bean.SearchHotKeywordBean;
import com.torvaro.mall.bean.SearchKeyWordBean;
import com.torvaro.mall.bean.SearchStoreNewBean;
import com.torvaro.mall.bean.TraceBean;
import com.torvaro.mall.cache.SearchHistoryCache;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.presenter.SearchActivityP;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.view.SearchActivityV;
import com.torvaro.mall.widget.CleanableEditText;
import com.torvaro.mall.widget.FlowTagLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, SearchActivityV {

    @BindView(R.id.hotWrodsView)
    FlowTagLayout hotWrodsView;//热门搜索关键字

    @BindView(R.id.searchEditText)
    CleanableEditText searchEditText;

    @BindView(R.id.tipsView)
    TextView tipsView;
    @BindView(R.id.view_hottips_line)
    View lineHotTips;//线

    @BindView(R.id.historyWrodsView)
    FlowTagLayout flowTagLayoutHistory;

    @BindView(R.id.rl_delete_history)
    RelativeLayout rlDeleteHistory;//删除搜索历史

    @BindView(R.id.rc_search_maybe)
    RecyclerView rvSearchMaybe;//猜你想搜 列表

    @BindView(R.id.ll_history)
    LinearLayout llSearchHistory;//中间搜索历史

    /**
     * Starts empty, so searching with an empty box does nothing until hot-word data supplies a
     * default keyword.
     */
    private String defalutKeyWord = "";
    private String defalutUrl;

    private SearchWordAdapter searchWordAdapter;
    private SearchHistoryCache searchHistoryCache;
    private SearchHistory searchHistory;

    /**
     * Text currently in the search box, or null when it is empty; used to drop suggestion results
     * for older text.
     */
    private String curKeyWord;
    /**
     * Defaults to "0" and is replaced by the intent's searchType extra; "2" or "99" hide the
     * hot-word section.
     */
    private String searchType = "0";
    private SearchSuccessReceiver searchSuccessReceiver;
    private SearchActivityP searchActivityP;
    public static final String SEARH_RESULT_BROADCAST = "com.torvaro.mall.SearchActivity.searchResult";

    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hot);
        ButterKnife.bind(this);

        // initData must run after ButterKnife.bind, because it uses bound views, and before
        // eventListner, which uses the adapter it creates.
        initData();

        searchEditText.setOnEditorActionListener(this);

        final Drawable drawableTips = getResources().getDrawable(R.drawable.hot_word);
        // setCompoundDrawables draws with the drawable's own bounds, so a 60 by 60 pixel size is
        // set first.
        drawableTips.setBounds(0, 0, 60, 60);
        tipsView.setCompoundDrawables(drawableTips, null, null, null);

        getIntent().putExtra("page_url", "http://m.shop.example/search/");
        String key_word = getIntent().getStringExtra("key_word");
        // The intent keyword only becomes the hint; a successful hot-word response later replaces
        // the hint with its official text.
        if (key_word != null)
            searchEditText.setHint(key_word);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchType"))) {
            searchType = getIntent().getStringExtra("searchType");
        }

        storeId = getIntent().getStringExtra("storeId");

        // For types "2" and "99" the hot-word request is never made, so that section stays empty.
        if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("99")) {
            //隐藏热门搜索
            tipsView.setVisibility(View.GONE);
            lineHotTips.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            lineHotTips.setVisibility(View.VISIBLE);
            getSearchHot();
        }

        eventListner();
    }

    private void eventListner() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchWordAdapter.setSearchItemClick(new SearchWordAdapter.SearchItemClick() {
            @Override
            public void onSearchWordClick(String keyWord) {
                // A blank suggestion is ignored.
                if (TextUtils.isEmpty(keyWord)) {

                } else {
                    searchKeyword(keyWord, getUrl(keyWord));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each edit clears the suggestion list and requests a new one for the full text. Typing "ab"
     * sends requests for "a" then "ab"; if the "a" answer arrives last, getSearchKeyWordResult
     * drops it because curKeyWord is "ab".
     */
    void onSearchTextChanged(CharSequence text) {
        String keyword = text.toString();
        if (keyword.length() > 0) {
            rvSearchMaybe.setVisibility(View.VISIBLE);
            curKeyWord = keyword;
            searchWordAdapter.removeAll();
            getSearchKeyword();
        } else {
            curKeyWord = null;
            rvSearchMaybe.setVisibility(View.GONE);
        }
    }

    /**
     * 获取搜索提示
     */
    private void getSearchKeyword() {
        searchActivityP.getSearchKeyWord(curKeyWord);
    }

    /***
     * 搜索历史记录初始化
     * @param searchHistory
     */
    private void initSearchHistory(final SearchHistory searchHistory) {

        // Position -1 appends, so the tags keep the cached order, newest first.
        for (int i = 0; i < searchHistory.searchItems.size(); i++) {
            SearchHistory.SearchItem searchItem = searchHistory.searchItems.get(i);
            addFlowTag(flowTagLayoutHistory, searchItem.searchKey, searchItem.searchTime, true, -1);
        }
    }

    private void initData() {
        searchActivityP = new SearchActivityP(this);
        searchActivityP.attachView(this);
        searchSuccessReceiver = new SearchSuccessReceiver();
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(searchSuccessReceiver, new IntentFilter(SEARH_RESULT_BROADCAST));

        searchHistoryCache = new SearchHistoryCache(this);
        searchHistory = searchHistoryCache.getHistory();

        // With no cached history the section is hidden until the receiver adds a keyword.
        if (searchHistory != null) {
            initSearchHistory(searchHistory);
        } else {
            llSearchHistory.setVisibility(View.GONE);
        }


        searchWordAdapter = new SearchWordAdapter(this, new ArrayList<String>());
        rvSearchMaybe.setLayoutManager(new LinearLayoutManager(this));
        rvSearchMaybe.setItemAnimator(new DefaultItemAnimator());
        rvSearchMaybe.setAdapter(searchWordAdapter);
    }

    private void getSearchHot() {
        searchActivityP.getSearchHotBean(true);
    }

    @OnClick(R.id.rl_delete_history)
    void deleteHistory(View view) {
        // Clears the cache, the tags and the section together.
        searchHistoryCache.clearHistory();
        flowTagLayoutHistory.removeAllViews();
        llSearchHistory.setVisibility(View.GONE);
    }

    /**
     * 退出搜索框 | 进行搜索
     *
     * @param v
     */
    @OnClick(R.id.tv_cancel)
    void cancel(View v) {
        // The cancel button runs a search rather than leaving.
        goSearch();
    }

    private void goSearch() {
        // Trimmed text is used; if it is blank the default keyword is used, and if that is empty
        // too, searchKeyword does nothing.
        String searchWord = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchWord)) {
            searchKeyword(searchWord, getUrl(searchWord));
        } else {
            searchKeyword(defalutKeyWord, getUrl(defalutKeyWord));
        }
    }

    @Override
    public void onClick(View v) {
        // Reached from hot-word tags, whose tag holds the server URL; history tags have their own
        // listener. Without a tag URL, one is built from the word.
        if (v instanceof TextView) {
            // 热门搜索 => 所见即所得
            String url = "";
            if (!TextUtils.isEmpty((String) v.getTag())) {
                url = (String) v.getTag() + "&storeId=" + storeId;
            } else {
                url = getUrl(((TextView) v).getText().toString());
            }

            searchKeyword(((TextView) v).getText().toString(), url);
        }
    }

    /**
     * Builds the result URL: the keyword and a JSON trace object are each URL-encoded as UTF-8, so
     * "red shoes" becomes "red+shoes", and storeId is appended as given.
     */
    private String getUrl(String word) {
        String pKeyword = "";
        String json = "";
        try {
            //处理特殊字符
            pKeyword = URLEncoder.encode(word, "UTF-8");
            TraceBean traceBean = new TraceBean("18.1", word);
            Gson gson = new GsonBuilder().create();
            json = URLEncoder.encode(gson.toJson(traceBean), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return ApiDefine.API_URL_BASE + "/search/result?keyword=" + pKeyword + "&trace_data=" + json + "&storeId=" + storeId;

    }

    private void searchKeyword(String keyword, String url) {
        // A blank keyword opens nothing; searchType is passed on to the jump.
        if (!TextUtils.isEmpty(keyword.trim())) {
            UrlJumpUtils.urlJump(this, url, searchType);
        }
    }

    /**
     * 等效于点击搜索按钮
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Key-down events count, and a keyboard action, which comes without an event.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            // IME_NULL comes from the Enter key and IME_ACTION_SEARCH from the keyboard's search
            // key; returning true consumes the action.
            if (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before leaving for the result screen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

                goSearch();
                handled = true;
            }
        }

        return handled;
    }

    public void backClick(View view) {
        finish();
    }


    /**
     * 处理搜索成功之后的操作
     */
    class SearchSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //接收到的是搜索的keyword
            String search_key = intent.getStringExtra("search_key");
            // Only broadcasts that carry a search_key change the history.
            if (search_key != null) {
                //初始化
                if (searchHistory == null) {
                    searchHistory = new SearchHistory();
                }

                // The current time, as text, is this item's id and also the tag of its history
                // view, so findViewWithTag can find the view later.
                final SearchHistory.SearchItem searchItem = new SearchHistory.SearchItem("" + System.currentTimeMillis(), search_key);

                //遍历是否已经包含该搜索关键字
                for (SearchHistory.SearchItem item : searchHistory.searchItems) {
                    if (searchItem.searchKey.equalsIgnoreCase(item.searchKey)) {
                        searchHistory.searchItems.remove(item);
                        flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(item.searchTime));
                        break;
                    }
                }

                //这里判断超过10个关键字做处理
                if (searchHistory.searchItems.size() >= 10) {
                    //去掉最后一个
                    SearchHistory.SearchItem oldest = searchHistory.searchItems.remove(searchHistory.searchItems.size() - 1);
                    flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(oldest.searchTime));
                }

                // Inserting at 0 here and at position 0 in the layout keeps the list and the tags
                // in the same order.
                searchHistory.searchItems.add(0, searchItem);

                if (searchHistoryCache == null) {
                    searchHistoryCache = new SearchHistoryCache(SearchActivity.this);
                }

                // The whole list is saved after each change, so the cache matches what is on
                // screen.
                searchHistoryCache.saveHistory(searchHistory);

                addFlowTag(flowTagLayoutHistory, searchItem.searchKey, searchItem.searchTime, true, 0);

                if (llSearchHistory.getVisibility() != View.VISIBLE) {
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getSearchHot(SearchHotBean bean) {
        // Hot words are shown only when ret is 0. Each tag stores the keyword's URL, which onClick
        // then uses.
        if (bean != null && bean.ret == 0) {
            for (int i = 0; i < bean.data.hot_keywords.size(); i++) {
                SearchHotKeywordBean searchHotKeywordBean = bean.data.hot_keywords.get(i);

                String word = searchHotKeywordBean.word;
                String tag = searchHotKeywordBean.url;
                addFlowTag(hotWrodsView, word, tag, false, -1);
            }

            // Used by goSearch when the box is empty.
            defalutKeyWord = bean.data.default_keyword;
            defalutUrl = bean.data.url;
            searchEditText.setHint(bean.data.official);
        }
    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean gridStoreCategrayBean) {

    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean searchStoreNewBean) {

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord) {
        // Results for text that is no longer in the box are ignored.
        if (curKeyWord != null && curKeyWord.equalsIgnoreCase(keyWord))
            searchWordAdapter.resetData(searchKeyWordBean.getData().getWords());
    }

    /***
     * @param flowTagLayout
     * @param word
     * @param tag
     * @param isHistory    是否是历史记录使用
     * @param position
     */
    private void addFlowTag(FlowTagLayout flowTagLayout, final String word, String tag, boolean isHistory, int position) {
        // Blank words get no tag.
        if (TextUtils.isEmpty(word.trim())) return;

        TextView textView = new TextView(SearchActivity.this);

        //设置textView控件的布局
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are given in dp and converted to pixels for this screen.
        params.rightMargin = DensityUtil.dip2px(SearchActivity.this, 16);
        params.bottomMargin = DensityUtil.dip2px(SearchActivity.this, 16);
        textView.setLayoutParams(params);

        textView.setText(word);

        textView.setTextSize(12);

        //设置textView的padding
        textView.setPadding(DensityUtil.dip2px(SearchActivity.this, 14), DensityUtil.dip2px(SearchActivity.this, 8), DensityUtil.dip2px(SearchActivity.this, 14), DensityUtil.dip2px(SearchActivity.this, 8));

        //设置textView字体的颜色
        textView.setTextColor(getResources().getColor(R.color.black_other));

        //设置textView的背景
        textView.setBackgroundResource(R.drawable.shape_coupon_highlight);

        //设置textView的点击事件
        if (!isHistory) {
            // Hot-word tags share the activity's onClick, which reads the tag as a URL. History
            // tags instead search their word through getUrl, since their tag is a timestamp.
            textView.setOnClickListener(SearchActivity.this);
        } else {
            //如果是历史记录的话，做搜索处理
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKeyword(word, getUrl(word));
                }
            });
        }

        //设置textView的tag
        textView.setTag(tag);
        // -1 appends to the end; any other value inserts at that index, 0 for a new history item.
        if (position != -1) {
            //添加到指定位置
            flowTagLayout.addView(textView, position);
        } else {
            //添加到最后一个位置
            flowTagLayout.addView(textView);
        }
    }

    @Override
    public void onError(String error, String tag) {
        LogUtils.d("SearchActivity", "errorCome------" + error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with attachView in initData.
        if (searchActivityP != null)
            searchActivityP.detachView();

        if (searchSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(searchSuccessReceiver);
        }
    }

}
