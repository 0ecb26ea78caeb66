package com.contrarywind.adapter;

/**
 * Replacement for the wheel library's adapter type: the items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);
}
