/*
 * Menu entry model for an icon, an optional colour or image, a title and subtitle, plus loading,
 * enabled and disabled-icon state and a menu type. The constructors are overloads over those
 * fields. Only the two that take an enable argument leave enable to the caller; every other
 * constructor sets it true.
 */
package cn.com.garrivik.app.common.model;

public class MenuBean {
    public MenuBean() {
        this.enable = true;
    }

    public MenuBean(int imageIconResId, String title) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.enable = true;
    }

    public MenuBean(int imageIconResId, String title, int menuType) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.menuType = menuType;
        this.enable = true;
    }

    /**
     * The boolean here is loading, not enable; it shares the (int, String, ...) shape with the
     * menuType overload, so the argument type alone picks which field is set.
     */
    public MenuBean(int imageIconResId, String title, boolean loading) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.loading = loading;
        this.enable = true;
    }

    /**
     * enable is taken as given instead of defaulting to true, and disAbleResId is stored alongside
     * it.
     */
    public MenuBean(int imageIconResId, String title, boolean enable, int disAbleResId) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.enable = enable;
        this.disAbleResId = disAbleResId;
    }

    public MenuBean(int imageIconResId, String title, boolean enable, int disAbleResId, int menuType) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.enable = enable;
        this.disAbleResId = disAbleResId;
        this.menuType = menuType;
    }

    /**
     * Argument order tells this apart from (int, String, int): the icon colour comes before the
     * title here.
     */
    public MenuBean(int imageIconResId, int imageIconColor, String title) {
        this.imageIconResId = imageIconResId;
        this.imageIconColor = imageIconColor;
        this.title = title;
        this.enable = true;
    }

    public MenuBean(int imageIconResId, int imageIconColor, String title, String subtitle) {
        this.imageIconResId = imageIconResId;
        this.imageIconColor = imageIconColor;
        this.title = title;
        this.subtitle = subtitle;
        this.enable = true;
    }

    public int imageIconResId;//资源
    public int imageIconColor;//资源背景颜色
    public int imageResId;//图片资源，imageIconResId 未设置时显示
    /**
     * 是否在请求中
     */
    public boolean loading;
    public String title;
    public String subtitle;
    /**
     * Private with accessors, unlike the other fields; it stays 0 when a constructor does not take
     * it.
     */
    private int menuType;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public boolean enable;//是否有效
    public int disAbleResId;


    /**
     * Leaves out imageIconColor, imageResId and menuType.
     */
    @Override
    public String toString() {
        return "MenuBean{" +
                "loading=" + loading +
                ", imageIconResId=" + imageIconResId +
                ", orderName='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", enable=" + enable +
                ", disAbleResId=" + disAbleResId +
                '}';
    }
}
