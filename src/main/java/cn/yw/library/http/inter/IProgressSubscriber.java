/*
 * Contract for deriving an HTTP code, a retCode and a detailed message from one Throwable.
 */
package cn.yw.library.http.inter;

public interface IProgressSubscriber {
    /**
     * 根据throwable获取错误码
     */
    int getHttpCode(Throwable throwable);

    /**
     * 获取更详细的错误信息
     */
    String getMessage(Throwable throwable);

    /**
     * 根据throwable获取retCode
     */
    int getRetCode(Throwable throwable);
}
