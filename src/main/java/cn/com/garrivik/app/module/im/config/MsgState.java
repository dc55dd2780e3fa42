/*
 * Message status codes from 1 to 4; interface fields are implicitly public static final.
 */
package cn.com.garrivik.app.module.im.config;

public interface MsgState {
    int STATUS_UNTREATED = 1;
    int STATUS_AGREE = 2;
    int STATUS_REFUSE = 3;
    int STATUS_OP_DELETE = 4;
}
