/*
 * Builds one lazily created Retrofit client over the shared OkHttpClient, with Gson parsing and
 * RxJava Observables, and wraps its three raw endpoints in Api. Each Api method forms the address
 * by appending the order id to an ApiDefine constant and passes it through @Url, which Retrofit
 * resolves against the base URL. Cancel, delete and confirm share one form POST that sends the
 * token in the body. Buy-again and hot words send the token as a query parameter instead.
 */
package com.torvaro.mall.retrofit;

import com.torvaro.mall.bean.BuyAgainBean;
import com.torvaro.mall.bean.OrderDeleteBean;
import com.torvaro.mall.bean.SearchHotBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.SPHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Retrofit（RxJava）接口；地址取自 ApiDefine
 */
public class RetrofitInit {

    /**
     * Package-private, so callers outside the package reach these calls only through Api.
     */
    interface Service {
        @FormUrlEncoded
        @POST
        Observable<OrderDeleteBean> postOrder(@Url String url, @Field("access_token") String token);

        @GET
        Observable<BuyAgainBean> getBuyOrderAgain(@Url String url, @Query("access_token") String token);

        @GET
        Observable<SearchHotBean> getSearchHotBean(@Url String url, @Query("access_token") String token);
    }

    public static class Api {
        private final Service service;

        Api(Service service) {
            this.service = service;
        }

        /** 取消订单 */
        public Observable<OrderDeleteBean> postCancelOrder(String id, String token) {
            // For id 42 this posts to CANCLE_ORDER + "42", with access_token as a form field.
            return service.postOrder(ApiDefine.CANCLE_ORDER + id, token);
        }

        /** 删除订单 */
        public Observable<OrderDeleteBean> postDeleteOrder(String id, String token) {
            return service.postOrder(ApiDefine.DELETE_ORDER + id, token);
        }

        /** 确认收货 */
        public Observable<OrderDeleteBean> postConfirmOrder(String id, String token) {
            return service.postOrder(ApiDefine.CONFRIM_ORDER + id, token);
        }

        /** 再次购买 */
        public Observable<BuyAgainBean> getBuyOrderAgain(String id, String token) {
            return service.getBuyOrderAgain(ApiDefine.BUY_ORDER_AGAIN + id, token);
        }

        /** 搜索热词 */
        public Observable<SearchHotBean> getSearchHotBean() {
            // Unlike the other methods, this one reads the stored token itself at call time
            // instead of taking it as an argument.
            return service.getSearchHotBean(ApiDefine.KRAPI_SEARCH_HOT, SPHelper.getAccess_token());
        }
    }

    private static Api api;

    /**
     * Synchronized so that concurrent first calls build only one Retrofit instance and one Api.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            // The trailing slash is added because Retrofit rejects a base URL that does not end in
            // a slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiDefine.API_URL_BASE + "/")
                    .client(OkHttpManager.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            api = new Api(retrofit.create(Service.class));
        }
        return api;
    }
}
