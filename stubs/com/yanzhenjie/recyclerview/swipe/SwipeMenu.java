// Stand-in for the SwipeRecyclerView 1.x library (com.yanzhenjie.recyclerview.swipe): the served
// com.yanzhenjie:recyclerview-swipe:1.1.4 is built on the old support RecyclerView and does not fit
// the androidx code. Written from the callers in this project.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's menu.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
