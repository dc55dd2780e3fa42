/*
 * Editable list row model that reports adapter item type 3, distinct from sibling rows 0, 1 and 2;
 * line type and bottom-line style are set separately.
 */
package cn.com.garrivik.app.common.model;

public class MainListEditBean implements ITypeBean {

    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;

    private int type;

    public void setLineType(int type) {
        this.type = type;
    }

    public int getLineType() {
        return this.type;
    }

    @Override
    public int getAdapterItemType() {
        return 3;
    }

    public String title;//标题
    public String text;//内容
    public boolean enable;//开关
}
