package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The home gift reply.
 */
public class HomeDialogBean implements Serializable {

	private int ret;
	private HomeDialogDataBean data;

	public int getRet() {
		return ret;
	}

	public HomeDialogDataBean getData() {
		return data;
	}
}
