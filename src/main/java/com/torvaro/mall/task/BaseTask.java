/*
 * Shared base for the app's network tasks: a subclass builds its URL or form values in
 * doInBackground, calls one of the getResult methods, and implements analysis to turn reply text
 * into V. getResult joins the host parts into a URL, sends a POST or GET through NetManager and
 * screens the reply. Empty text posts message 0, a ret of 100 posts message 1, and anything else
 * goes to analysis. The handler shows the matching toast and, for 1, clears the saved access
 * token; in both cases the result is null.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.BaseRetBean;
import com.torvaro.mall.net.NetManager;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseTask<V> extends Task<String, V> {

    protected Context context;
    protected static Gson gson = new Gson();

    /**
     * Returns null instead of throwing when Gson fails, so every caller must accept a null result.
     */
    protected static <T> T stringToGson(String value, Type type) {
        T result = null;
        try {
            result = gson.fromJson(value, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public BaseTask(Callback<V> callback, Context context,
                    boolean isShowProgress) {
        super(callback, context, isShowProgress);
        this.context = context;
    }

    protected V getResult(List<NameValuePair> values, String... host) {
        V result = null;
        StringBuilder sb = new StringBuilder(512);
        // The host parts are joined in order with no separator, so a base and a path given
        // separately form one URL.
        for (int i = 0, len = host.length; i < len; i++) {
            sb.append(host[i]);
        }
        String value = NetManager.getInstance().postData(sb.toString(), values);
        if (TextUtils.isEmpty(value)) {
            handler.sendEmptyMessage(0);
        } else {
            //解决json中有null值造成的解析失败的情况
            String value_new = value.replaceAll(":null", ":\"\"");
            // The ret check parses a copy in which :null became an empty string, while analysis
            // gets the untouched value; the pattern only matches :null with no space, so
            // {"a":null} becomes {"a":""} and {"a": null} stays.
            BaseRetBean baseRetBean = stringToGson(value_new, new TypeToken<BaseRetBean>(){}.getType());
            //根据ret判断，如果返回100，则提示用户token过期了，并清空token缓存
            if(baseRetBean != null && baseRetBean.getRet() == 100) {
                // Message 1 skips analysis, so the caller gets null.
                handler.sendEmptyMessage(1);
            } else {
                // A reply Gson cannot read as BaseRetBean still reaches analysis, since a null
                // bean fails the ret check.
                result = analysis(value);
            }
        }
        return result;
    }

    /**
     * GET counterpart of the method above, with the same screening of empty and ret 100 replies.
     */
    protected V getResult(String... host) {
        V result = null;
        StringBuilder sb = new StringBuilder(512);
        for (int i = 0, len = host.length; i < len; i++) {
            sb.append(host[i]);
        }
        String value = NetManager.getInstance().getData(sb.toString());
        if (TextUtils.isEmpty(value)) {
            // 网络异常
            handler.sendEmptyMessage(0);
        } else {
            //判断返回的值的ret是否是100，如果不是则返回给UI去解析
            //解决json中有null值造成的解析失败的情况
            String value_new = value.replaceAll(":null", ":\"\"");
            BaseRetBean baseRetBean = stringToGson(value_new, new TypeToken<BaseRetBean>(){}.getType());
            if(baseRetBean != null && baseRetBean.getRet() == 100) {
                handler.sendEmptyMessage(1);
            } else {
                result = analysis(value);
            }
        }
        return result;
    }

    /**
     * Parses the given text directly, with no request and no emptiness or ret check.
     */
    protected V getAreaResult(String value) {
        return analysis(value);
    }

    /** 解析
     */
    protected abstract V analysis(String string);

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the task and messages posted from doInBackground are handled there; tasks must be
     * created on a thread with a looper, such as the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The toast says the network connection failed and asks the user to check it.
                    ToastUtils.makeText(context, "网络连接错误，请检查网络")
                            .show();
                    break;
                case 1:
                    // The toast says the login has expired and asks the user to log in again.
                    ToastUtils.makeText(context, "登录信息已过期，请重新登录")
                            .show();
                    SPHelper.setAccess_token("");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; if encoding fails the input is returned
     * unchanged.
     */
    protected static String encode(String encode) {
        try {
            encode = URLEncoder.encode(encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }
}
