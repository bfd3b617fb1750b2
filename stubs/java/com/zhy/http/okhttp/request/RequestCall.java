// Stand-in for okhttputils' RequestCall (no registry serves it): runs the request through okhttp3
// and hands the parsed body or the error to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        // The id is always 0 here; okhttputils passes the id set on the builder.
        final int id = 0;
        final Handler main = new Handler(Looper.getMainLooper());
        // okhttputils also calls onBefore before enqueueing and onAfter when done; this stub calls
        // neither.
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    response.close();
                }
            }

            private void sendError(final Call call, final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
