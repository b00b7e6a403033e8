package com.zaltabex.libbasecoreui.listener;

/**
 * Tap on a list item: its position and the item at that position.
 */
public interface OnListClickListener<T> {
    void itemClick(int position, T item);
}
