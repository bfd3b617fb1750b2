/*
 * One ranking row: position is an int, while sell stays a String, so sales figures are shown as
 * sent and are never computed here.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 排行榜的一行：名次、头像、昵称和销售额
 */
public class HeroRankingInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int position;
	private String avatar;
	private String nickname;
	private String sell;

	public int getPosition() {
		return position;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSell() {
		return sell;
	}
}
