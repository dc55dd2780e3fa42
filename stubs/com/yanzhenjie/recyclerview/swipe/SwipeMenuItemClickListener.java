// Stand-in for the SwipeRecyclerView 1.x library (com.yanzhenjie.recyclerview.swipe): the served
// com.yanzhenjie:recyclerview-swipe:1.1.4 is built on the old support RecyclerView and does not fit
// the androidx code. Written from the callers in this project.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Told which menu item of which row was clicked.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
