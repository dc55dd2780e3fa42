/*
 * Plain list row model that reports adapter item type 0, with text, icon, background and badge
 * fields.
 */
package cn.com.garrivik.app.common.model;

public class MainListNormalBean implements ITypeBean {

    /**
     * showArrow starts true here while the other booleans stay false; bottomLineStyle is
     * DEFAULT_MARGIN from its initializer.
     */
    public MainListNormalBean() {
        showArrow = true;
    }

    private int type;

    public void setLineType(int type) {
        this.type = type;
    }

    public int getLineType() {
        return this.type;
    }

    @Override
    public int getAdapterItemType() {
        return 0;
    }

    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;

    public String title;//标题
    public String content;//内容
    public boolean showNews;//是否有 消息提示
    public boolean showArrow;//是否 显示右键头

    public int imageResId;//资源 ID
    public int imageSource;//资源来源
    public int imageColor;//资源颜色

    public int bgResId; //背景图

    public boolean enable;//禁用状态
}
