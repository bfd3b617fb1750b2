/*
 * Only one of content and image matters, chosen by type.
 */
package com.torvaro.mall.bean;

/**
 * 笔记内容块：type 为 "text" 时显示 content，为 "image" 时显示 image
 */
public class NoteBlockBean {
    public String type;
    public String content;
    public String image;
}
