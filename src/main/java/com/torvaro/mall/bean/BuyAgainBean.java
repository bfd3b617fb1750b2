/*
 * The reply of buying an order again: a ret code, plus data holding a url and a msg.
 */
package com.torvaro.mall.bean;

/**
 * 再次购买
 */
public class BuyAgainBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only getters exist, so the values come solely from the parsed reply.
     */
    public static class DataBean {
        private String url;
        private String msg;

        public String getUrl() {
            return url;
        }

        public String getMsg() {
            return msg;
        }
    }
}
