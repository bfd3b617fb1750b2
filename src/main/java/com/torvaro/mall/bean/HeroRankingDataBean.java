/*
 * Carries a ranking result: a message, the ranked list of HeroRankingInfoBean entries, and one
 * HeroRankingUser with avatar, nickname, sales, rank and gap values.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

public class HeroRankingDataBean implements Serializable {

	private static final long serialVersionUID = 4127200328207593331L;

	private String msg;
	private List<HeroRankingInfoBean> rank;
	private HeroRankingUser user;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<HeroRankingInfoBean> getRank() {
		return rank;
	}

	public void setRank(List<HeroRankingInfoBean> rank) {
		this.rank = rank;
	}

	public HeroRankingUser getUser() {
		return user;
	}

	public void setUser(HeroRankingUser user) {
		this.user = user;
	}

	/**
	 * As a non-static inner class, every instance holds a reference to its enclosing
	 * HeroRankingDataBean, so Java serialization of a user also writes that outer object.
	 */
	public class HeroRankingUser implements Serializable {

		private static final long serialVersionUID = -1567773897042245947L;
		private String avatar;
		private String nickname;
		/**
		 * sell is a float and rank an int, but gap, overstep and rank_new are kept as strings, so
		 * any arithmetic on those needs parsing first.
		 */
		private float sell;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public float getSell() {
			return sell;
		}

		public void setSell(float sell) {
			this.sell = sell;
		}

		private int rank;
		private String gap;

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public String getGap() {
			return gap;
		}

		public void setGap(String gap) {
			this.gap = gap;
		}

		/**
		 * Prints only sell, rank and gap, leaving out avatar, nickname, overstep and rank_new.
		 */
		@Override
		public String toString() {
			return "HeroRankingUser [sell=" + sell + ", rank=" + rank
					+ ", gap=" + gap + "]";
		}

		private String overstep;

		public String getOverstep() {
			return overstep;
		}

		public void setOverstep(String overstep) {
			this.overstep = overstep;
		}
		private String rank_new;

		public String getRank_new() {
			return rank_new;
		}

		public void setRank_new(String rank_new) {
			this.rank_new = rank_new;
		}
	}

}
