/*
 * Keeps only data and, unlike most replies here, has no ret field.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The home gift reply.
 */
public class HomeDialogBean implements Serializable {

	private HomeDialogDataBean data;

	public HomeDialogDataBean getData() {
		return data;
	}
}
