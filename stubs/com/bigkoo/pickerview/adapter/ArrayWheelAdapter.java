// Stands in for the list adapter of com.bigkoo:pickerview (not served by any registry): the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

public class ArrayWheelAdapter {

    private final ArrayList<?> items;

    public ArrayWheelAdapter(ArrayList<?> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
