/*
 * Contract for turning an integer code into a message string, with an init step.
 */
package cn.yw.library.http.inter;

public interface IApiException {
    void init();

    String getMsgByCode(int code);
}
