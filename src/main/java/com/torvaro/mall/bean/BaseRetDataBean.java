/*
 * A reply whose data carries only a message text, read through public fields.
 */
package com.torvaro.mall.bean;

/**
 * ret 和 data.msg
 */
public class BaseRetDataBean {
    public int ret;
    public DataBean data;

    public static class DataBean {
        public String msg;
    }
}
