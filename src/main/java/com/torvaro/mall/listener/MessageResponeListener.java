/*
 * Callback used by the OkHttp models: onError receives the failed call and its exception, and
 * onMessageRespone receives the raw reply text.
 */
package com.torvaro.mall.listener;

import okhttp3.Call;

/**
 * The answer of a model's request, on the main thread: the body, the url asked and the caller's
 * tag, or the failed call.
 */
public interface MessageResponeListener {
    void onError(Call call, Exception e);

    void onMessageRespone(String message, String url, Object tag);
}
