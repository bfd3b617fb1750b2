/*
 * Adds nothing to its parent; only its own serialVersionUID differs.
 */
package com.torvaro.mall.bean;

/**
 * 分享赚轮播图：与活动同样的字段
 */
public class ShareActivityBannerBean extends ShareActivityInfoBean {

	private static final long serialVersionUID = 1L;
}
