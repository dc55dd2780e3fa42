/*
 * Group row model that reports adapter item type 2; unlike sibling rows, its bottom line defaults
 * to FULL, and it adds a groupHeight value.
 */
package cn.com.garrivik.app.common.model;

public class MainListGroupBean implements ITypeBean {

    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.FULL;

    private int type;

    public void setLineType(int type) {
        this.type = type;
    }

    public int getLineType() {
        return this.type;
    }

    @Override
    public int getAdapterItemType() {
        return 2;
    }

    public int groupHeight;
}
