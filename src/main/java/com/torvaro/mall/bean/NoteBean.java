/*
 * Public wrapper holding ret plus the full note detail in data.
 */
package com.torvaro.mall.bean;

/**
 * 笔记详情
 */
public class NoteBean {
    public int ret;
    public NoteDataBean data;
}
