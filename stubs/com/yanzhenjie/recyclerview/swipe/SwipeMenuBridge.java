// Stand-in for the SwipeRecyclerView 1.x library (com.yanzhenjie.recyclerview.swipe): the served
// com.yanzhenjie:recyclerview-swipe:1.1.4 is built on the old support RecyclerView and does not fit
// the androidx code. Written from the callers in this project.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A clicked menu item: the menu's side, the row's adapter position and the item's index in the menu.
 */
public class SwipeMenuBridge {
    private final int direction;
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(int direction, int adapterPosition, int position) {
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    /**
     * {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}.
     */
    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public int getPosition() {
        return position;
    }
}
