/*
 * One reply carries both the banners and a page of activities. The two lists have different
 * element types, though a banner is itself an activity. Reach them with getData().getGallery() and
 * getData().getActivity().
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分享赚：data.gallery 轮播图，data.activity 一页活动
 */
public class ShareActivityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private Data data;

	public int getRet() {
		return ret;
	}

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<ShareActivityBannerBean> gallery;
		private List<ShareActivityInfoBean> activity;

		public List<ShareActivityBannerBean> getGallery() {
			return gallery;
		}

		public List<ShareActivityInfoBean> getActivity() {
			return activity;
		}
	}
}
