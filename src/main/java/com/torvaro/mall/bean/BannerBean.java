/*
 * Plain data with public fields; callers read height, image and url directly.
 */
package com.torvaro.mall.bean;

/**
 * One banner or image tile: its picture, the link it opens and its height in pixels (0 = from
 * the picture).
 */
public class BannerBean {
    public int height;
    public String image;
    public String url;
}
