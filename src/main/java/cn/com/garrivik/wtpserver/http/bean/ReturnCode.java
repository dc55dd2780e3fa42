/*
 * Error codes placed in HttpResult failures: I/O error, bad request body, missing file.
 */
package cn.com.garrivik.wtpserver.http.bean;

public class ReturnCode {

    public static int IO_EXCEPTION = 100001;
    public static int REQUEST_BODY_ERROR = 100002;
    public static int FILE_NOT_FOUND = 100003;
}
