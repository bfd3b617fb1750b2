/*
 * Holds one shared OkHttpClient, also used by RetrofitInit, and offers an asynchronous GET whose
 * query is built from Param pairs. OkHttp calls back on its own threads, so both outcomes are
 * posted to a Handler on the main looper, where the callback may touch views. A non-2xx reply
 * counts as an error, and its body is passed as the error text.
 */
package com.torvaro.mall.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共用的 OkHttpClient（RetrofitInit 也用它）和简单的 GET 请求；回调在主线程
 */
public class OkHttpManager {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every OkHttpCallback method runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static OkHttpClient getClient() {
        return client;
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface OkHttpCallback {
        void onError(String error);

        void onSuccess(String response);
    }

    public static void get(Param[] params, String url, final OkHttpCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Param param : params) {
                // addQueryParameter encodes each key and value, so the pair (q, "a b") becomes
                // ?q=a%20b.
                builder.addQueryParameter(param.key, param.value);
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into the text null.
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, before posting, because reading it is
                // blocking I/O. It is also read before isSuccessful is checked, so error bodies
                // are kept too.
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(body);
                        }
                    }
                });
            }
        });
    }
}
