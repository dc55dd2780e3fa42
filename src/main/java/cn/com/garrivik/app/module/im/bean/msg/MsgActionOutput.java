/*
 * Plain holder of five public string fields; each is null until assigned.
 */
package cn.com.garrivik.app.module.im.bean.msg;

public class MsgActionOutput {
    public String confirm;
    public String cancel;
    public String reject;
    public String self;
    public String delete;
}
