// Stand-in for okhttputils' OtherRequestBuilder (no registry serves it): collects the url, body and
// headers of a request with any method and builds the okhttp3 request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder {

    private final String method;
    private final Request.Builder builder = new Request.Builder();
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * A repeated key sends both headers here; okhttputils keeps only the last value.
     */
    public OtherRequestBuilder addHeader(String key, String value) {
        builder.addHeader(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(builder.method(method, requestBody).build());
    }
}
