/*
 * Declares nothing besides serialVersionUID, so an instance holds no data of its own.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * WeChat's reply with the signed-in user's profile (GetWXUserInfoTask); no caller reads its fields.
 */
public class WXUserInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
