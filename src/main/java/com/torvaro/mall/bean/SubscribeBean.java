/*
 * Serializable result of a store subscription; it declares no fields besides serialVersionUID.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 店铺订阅结果
 */
public class SubscribeBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
