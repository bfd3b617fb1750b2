/*
 * Sends one address change as a PUT form to ADDRESS_EDIT followed by the address id, through the
 * client from OkHttpManager. The reply body is read on OkHttp's worker thread and handed, with the
 * url, to the listener through a main-looper Handler; a failure passes the call and the exception
 * instead.
 */
package com.torvaro.mall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.retrofit.OkHttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 收货地址的修改请求（PUT 表单），结果在主线程交给 MessageResponeListener
 */
public class AddressModel {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AddressModel(Context context) {
        this.context = context;
    }

    public void updateAddress(String addressId, Map<String, String> params, final MessageResponeListener listener) {
        final String url = ApiDefine.ADDRESS_EDIT + addressId;
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the form rather than sent.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).put(builder.build()).build();
        OkHttpManager.getClient().newCall(request).enqueue(new Callback() {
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
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before posting; every HTTP status,
                // including errors, reaches onMessageRespone with a null tag.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageRespone(body, url, null);
                    }
                });
            }
        });
    }
}
