/*
 * Selectable list row model that reports adapter item type 1. Besides title, icon, background,
 * badge and enable fields like the normal row, it adds a select flag.
 */
package cn.com.garrivik.app.common.model;

public class MainListSelectBean implements ITypeBean {

    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;

    /**
     * Stored under the name lineType here, but the accessors behave like those of the other row
     * beans.
     */
    private int lineType;

    public void setLineType(int type) {
        lineType = type;
    }

    public int getLineType() {
        return lineType;
    }

    @Override
    public int getAdapterItemType() {
        return 1;
    }

    public String title;//选项内容
    public boolean showNews;//是否有 消息提示
    public int imageResId;//资源 ID
    public int imageSource;//资源来源
    public int imageColor;//资源颜色
    public boolean enable;//禁用状态
    public int bgResId;//背景图Id
    public boolean select;//是否选中
}
