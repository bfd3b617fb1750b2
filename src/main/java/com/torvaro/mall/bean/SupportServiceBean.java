/*
 * Reply holding a ret code and a list of supported services. Each item exposes only its name, and
 * both the reply and its item class are Serializable.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支持商家列表: ret and the supported services' names.
 */
public class SupportServiceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private List<SupportServiceItem> data;

	public int getRet() {
		return ret;
	}

	public List<SupportServiceItem> getData() {
		return data;
	}

	/**
	 * One entry of data; name is its only field, read through a getter.
	 */
	public static class SupportServiceItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}
	}
}
