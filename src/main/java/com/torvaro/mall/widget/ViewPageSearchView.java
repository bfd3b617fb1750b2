/*
 * Drives a search bar view. The constructor binds child views from the given view and requests a
 * suggested keyword, which fills the text view and official when it arrives. A search tap records
 * an event and opens SearchActivity, passing the keyword once one has loaded. The message and
 * check buttons first ask the login helpers, and only when those return false do they open
 * MessageCenterActivity or send a check-in request whose result is shown as a toast.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvaro.mall.MessageCenterActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.bean.CheckinBaseBean;
import com.torvaro.mall.bean.SearchHotBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.retrofit.OkHttpManager;
import com.torvaro.mall.retrofit.RetrofitInit;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.JumpLoginUtils;
import com.torvaro.mall.utils.SPHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewPageSearchView{


    /**
     * Package-private because the generated binder assigns these fields directly.
     */
    @BindView(R.id.searchBgView)
    ImageView searchBgView;
    private Context context;
    @BindView(R.id.tv_search_keyword)
    TextView tvSearchKeyWord;
    private String official;

    /**
     * searchView must contain searchBgView, tv_search_keyword, searchLayout, btn_msg and
     * check_btn, or binding throws.
     */
    public ViewPageSearchView(Context context,View searchView) {
        this.context = context;
        ButterKnife.bind(this,searchView);
        initData();
    }


    private void initData() {
        // The background is set before the keyword request, so the bar is coloured even if the
        // request never returns.
        searchBgView.setImageResource(R.color.background_red);
        loadSearchKeyWord();
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so onNext may touch
     * the text view directly. Errors are ignored, which leaves the text as it was and official
     * null.
     */
    private void loadSearchKeyWord() {
        RetrofitInit.getApi()
                .getSearchHotBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchHotBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchHotBean searchHotBean) {
                        if (searchHotBean != null) {
                            if (searchHotBean.data != null) {
                                // A null or empty keyword leaves both the text and official
                                // unchanged.
                                if(!TextUtils.isEmpty(searchHotBean.data.official)){
                                    official = searchHotBean.data.official;
                                    tvSearchKeyWord.setText(official);
                                }
                            }
                        }
                    }
                });
    }



    @OnClick(R.id.searchLayout)
    void goSearch(View v){
        searchClick();
    }


    private void searchClick() {

        String statistics_url = "http://m.mall.example/search/";

        String landing_page_url = "http://m.mall.example";

        // The event is recorded before SearchActivity starts.
        IncidentRecordUtils.LoadingIncident(context,landing_page_url,statistics_url);

        Intent intent = new Intent(context, SearchActivity.class);

        // official stays null until a non-empty keyword has loaded. Until then, SearchActivity
        // starts without a key_word extra.
        if(null != official){
            intent.putExtra("key_word", official);
        }

        context.startActivity(intent);
    }

    @OnClick(R.id.btn_msg)
    void goMessage(View view){
        // The event and the message screen follow only when jumpLogin returns false.
        if(!JumpLoginUtils.jumpLogin(context)) {
            IncidentRecordUtils.recordIncidentNew(context, "2", "6.23.1");
            Intent intent = new Intent(context, MessageCenterActivity.class);
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.check_btn)
    void check(View view){
        // Passes 1000 to jumpLoginForResult; checkin runs only when the call returns false.
        if(!JumpLoginUtils.jumpLoginForResult(context,1000)){
            checkin();
        }
    }

    private void checkin(){
        // The stored access token is the request's only parameter.
        OkHttpManager.Param params[] = {
                new OkHttpManager.Param("access_token", SPHelper.getAccess_token())};
        // The event is recorded before the request is sent, so it is logged whether or not the
        // check-in succeeds.
        IncidentRecordUtils.recordIncidentNew(context, "3", "30");
        OkHttpManager.get(params, ApiDefine.KRAPI_CHECKIN, new OkHttpManager.OkHttpCallback(){
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty response body, and the null check then skips any
                // toast. Failed requests land in onError, which shows nothing.
                CheckinBaseBean checkinBaseBean = gson.fromJson(response, CheckinBaseBean.class);
                if (checkinBaseBean != null){
                    // A ret of 0 shows the reward amount from the data entry; any other ret shows
                    // the data entry's message.
                    if (checkinBaseBean.getRet() == 0){
                            Toast.makeText(context, "签到成功，获得" + checkinBaseBean.getData().getUnicon_per_checkin() + "分享币"
                            ,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, checkinBaseBean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

}
