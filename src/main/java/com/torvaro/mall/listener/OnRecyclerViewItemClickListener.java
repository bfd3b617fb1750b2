/*
 * Click callback that carries only the row position; the listener looks up the item itself.
 */
package com.torvaro.mall.listener;

/**
 * A tap on a RecyclerView row, by adapter position.
 */
public interface OnRecyclerViewItemClickListener {
    public void onRecyclerViewItemClick(int position);
}
