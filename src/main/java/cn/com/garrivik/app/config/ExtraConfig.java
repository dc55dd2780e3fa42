/*
 * Extra key strings; MAC holds mac, the same string as Constant.EXTRA.MAC.
 */
package cn.com.garrivik.app.config;

public interface ExtraConfig {
    // 注意！业务传extra使用
    String MAC = "mac";
    // 注意！工作模块的EXTRA变量放在这行下边
    // 申请切换是否踢端
    String IM_KIC_OUT = "im_kic_out";
}
