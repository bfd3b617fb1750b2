/*
 * Reach the comments through data.comments; data is null if unset.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 一页笔记评论
 */
public class NoteCommentPageBean {
    public int ret;
    public DataBean data;

    public static class DataBean {
        public List<NoteCommentBean> comments;
    }
}
