/*
 * Event with a single flag, fixed by its constructor, that reports the address change.
 */
package com.torvaro.mall.event;

/**
 * 地址添加、修改或删除完成
 */
public class EditAddressEvent {
    public boolean isDone;

    public EditAddressEvent(boolean isDone) {
        this.isDone = isDone;
    }
}
