/*
 * All fields are public text, and dt_add stays an unparsed String.
 */
package com.torvaro.mall.bean;

/**
 * 笔记评论
 */
public class NoteCommentBean {
    public String nickname;
    public String content;
    public String dt_add;
}
