/*
 * Holds only the numeric ret code of a reply, read through a getter.
 */
package com.torvaro.mall.bean;

/**
 * The ret code every reply carries (0 = success, 100 = login expired).
 */
public class BaseRetBean {

	private int ret;

	public int getRet() {
		return ret;
	}
}
