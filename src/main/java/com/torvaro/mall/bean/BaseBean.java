/*
 * Being Serializable, this class and its subclasses can go into a Bundle or Intent extra. ret must
 * be compared as a String, not as an int.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * A reply's ret code read as text ("0" = success); base of the beans that add their data.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ret;

	public String getRet() {
		return ret;
	}
}
