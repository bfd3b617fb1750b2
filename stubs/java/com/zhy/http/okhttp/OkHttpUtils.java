// Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (no registry serves it): the entry the
// app calls, put(). RequestCall does the request through okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OtherRequestBuilder;

public class OkHttpUtils {

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }
}
