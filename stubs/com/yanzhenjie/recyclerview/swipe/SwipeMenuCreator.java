// Stand-in for the SwipeRecyclerView 1.x library (com.yanzhenjie.recyclerview.swipe): the served
// com.yanzhenjie:recyclerview-swipe:1.1.4 is built on the old support RecyclerView and does not fit
// the androidx code. Written from the callers in this project.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right menus of a row of the given view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
