/*
 * Serializable holder for a list of SearchKeyBaseBean items, and the list stays null until setItem
 * is called.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

public class SearchKeyItemBaseBean implements Serializable {
	
	private static final long serialVersionUID = -2997347605975432853L;
	
	private List<SearchKeyBaseBean> item;

	public List<SearchKeyBaseBean> getItem() {
		return item;
	}

	public void setItem(List<SearchKeyBaseBean> item) {
		this.item = item;
	}
	
	

}
