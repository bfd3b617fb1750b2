/*
 * subscribe is the only writable field, so the subscription flag can change on the object while
 * the other values stay as received. It reads false when unset.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 店铺
 */
public class StoreBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int store_id;
	private String store_name;
	private String store_url;
	private boolean subscribe;

	public int getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_url() {
		return store_url;
	}

	public boolean isSubscribe() {
		return subscribe;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}
}
