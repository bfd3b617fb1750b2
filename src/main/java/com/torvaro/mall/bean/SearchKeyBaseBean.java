/*
 * Holds one tag_name, read-only; serialVersionUID is fixed at 1L.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class SearchKeyBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tag_name;

	public String getTag_name() {
		return tag_name;
	}
}
