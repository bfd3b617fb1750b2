/*
 * Tracking holder whose spm and keyword are public and mutable, and are set together by the only
 * constructor.
 */
package com.torvaro.mall.bean;

/**
 * 埋点数据, sent as the result URL's trace_data.
 */
public class TraceBean {

    public String spm;
    public String keyword;

    public TraceBean(String spm, String keyword) {
        this.spm = spm;
        this.keyword = keyword;
    }
}
