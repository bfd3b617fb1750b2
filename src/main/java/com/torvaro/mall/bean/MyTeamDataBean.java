/*
 * Holds one team page: members is a list of days, and each day has its own list of members, so a
 * flat list needs a two-level walk. Everything is exposed through getters only, except showDate.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页团队成员，按加入日期分组：每个 Member 是一天，items 是那天加入的成员
 */
public class MyTeamDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;
	private List<Member> members;

	public String getMsg() {
		return msg;
	}

	public List<Member> getMembers() {
		return members;
	}

	public static class Member implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Null if never set, so check it before walking it.
		 */
		private List<TeamItem> items;

		public List<TeamItem> getItems() {
			return items;
		}
	}

	public static class TeamItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String nickname;
		private String mobile;
		private String avatar;
		private String date;
		/** 是否在这一行上显示日期（每组第一行） */
		private transient boolean showDate;

		public String getNickname() {
			return nickname;
		}

		public String getMobile() {
			return mobile;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getDate() {
			return date;
		}

		public boolean isShowDate() {
			return showDate;
		}

		/**
		 * showDate is transient, so Java serialization skips it and a deserialized item reads
		 * false until this is called again.
		 */
		public void setShowDate(boolean showDate) {
			this.showDate = showDate;
		}
	}
}
