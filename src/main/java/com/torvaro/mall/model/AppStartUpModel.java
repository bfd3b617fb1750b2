/*
 * Fetches startup data with one GET per call and passes the reply text to the listener on the main
 * thread; a status that is not a success is turned into onError.
 */
package com.torvaro.mall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.utils.SPHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The requests made when the app starts. Replies reach the listener on the main thread.
 */
public class AppStartUpModel {

	/**
	 * One client is shared by every instance; the constructor's Context is not kept.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AppStartUpModel(Context context) {
	}

	/**
	 * 获取九宫格数据
	 *
	 * @param withToken whether the stored access_token goes with the request
	 */
	public void getNineGridData(final String url, boolean withToken, final MessageResponeListener listener) {
		// url must be an absolute http or https address, because HttpUrl.parse returns null for
		// anything else.
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		if (withToken) {
			// The token is sent as a query parameter, encoded by HttpUrl.Builder.
			builder.addQueryParameter("access_token", SPHelper.getAccess_token());
		}
		client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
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
				// Body and status are read on OkHttp's thread; a status outside 200 to 299 becomes
				// onError with a new IOException, and the body is dropped.
				final String body = response.body().string();
				final boolean ok = response.isSuccessful();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onMessageRespone(body, url, null);
						} else {
							listener.onError(call, new IOException("HTTP error"));
						}
					}
				});
			}
		});
	}
}
