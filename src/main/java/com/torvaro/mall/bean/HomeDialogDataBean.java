/*
 * show holds text, so the "1" test must compare Strings, not ints.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The home gift: its picture, whether a signed-in user still gets it ("1"), and a page to open instead.
 */
public class HomeDialogDataBean implements Serializable {

	/**
	 * This field is read directly because it has no getter.
	 */
	public String jump_url;
	private String bg_image;
	private String show;

	public String getBg_image() {
		return bg_image;
	}

	public String getShow() {
		return show;
	}
}
