/*
 * Event whose isComment starts false and position starts at 0 until they are set.
 */
package com.torvaro.mall.event;

/**
 * 订单评论完成：position 是订单在列表中的位置
 */
public class CommentEvent {
    public boolean isComment;
    public int position;
}
