/*
 * Declares nothing besides serialVersionUID, so an instance holds no data of its own.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * WeChat's reply to trading a sign-in code for an access token (GetWXAccesstokenTask); no caller
 * reads its fields.
 */
public class WXInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
