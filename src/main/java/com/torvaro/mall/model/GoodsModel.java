/*
 * Adds or removes goods from the user's collection with form requests to GOODS_COLLECT, and the
 * HTTP method chooses the action: POST with a comma-joined goods_ids list adds, and DELETE with
 * one goods_id removes. Both go through send, which enqueues the call on a client shared by all
 * instances. send then posts either the reply text or the failure to the listener on the main
 * thread.
 */
package com.torvaro.mall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.utils.SPHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Collecting goods for the logged-in user (GOODS_COLLECT): POST adds goods, DELETE removes one.
 * Answers arrive on the main thread.
 */
public class GoodsModel {

    /**
     * Created by the first constructor call and reused afterwards; the constructor's Context is
     * not kept.
     */
    private static OkHttpClient client;
    private Handler handler = new Handler(Looper.getMainLooper());

    public GoodsModel(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public void goodsAddCollect(List<Integer> goodsIds, MessageResponeListener listener) {
        // Joins the ids with commas and no spaces: [3, 15, 8] becomes "3,15,8", and an empty list
        // becomes an empty string.
        StringBuilder ids = new StringBuilder();
        for (Integer id : goodsIds) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        FormBody body = new FormBody.Builder()
                .add("access_token", SPHelper.getAccess_token())
                .add("goods_ids", ids.toString())
                .build();
        send(new Request.Builder().url(ApiDefine.GOODS_COLLECT).post(body).build(), listener);
    }

    /**
     * Removes one goods id per call; the access token travels in the DELETE body, as it does when
     * adding.
     */
    public void goodsCancleCollect(String goodsId, MessageResponeListener listener) {
        FormBody body = new FormBody.Builder()
                .add("access_token", SPHelper.getAccess_token())
                .add("goods_id", goodsId)
                .build();
        send(new Request.Builder().url(ApiDefine.GOODS_COLLECT).delete(body).build(), listener);
    }

    private void send(final Request request, final MessageResponeListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Every HTTP response, whatever its status, is delivered as a message, and only
                // transport failures reach onError. The url passed is the request's own, so both
                // actions report GOODS_COLLECT.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageRespone(body, request.url().toString(), null);
                    }
                });
            }
        });
    }
}
