/*
 * Turns a failed request's Throwable into a user-facing message, a ret code and an HTTP code. All
 * three methods classify the error in the same order: timeout, connect and unknown-host errors;
 * ApiException; HttpException; SocketException whose text says "Network is unreachable";
 * everything else. For an HttpException, the message is taken from the JSON error body where
 * possible.
 */
package cn.com.garrivik.app.common.http;

import cn.com.garrivik.ibolo1.MainApplication;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.inter.IProgressSubscriber;

import com.yw.library.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class ISubscriberImpl implements IProgressSubscriber {

    /**
     * Shares the value -10000 with RET_CODE_NET_ERROR, so network failures carry the same number
     * in both codes.
     */
    public static final int HTTP_CODE_NET_ERROR = -10000;
    public static final int HTTP_CODE_SUCCESS = 200;
    public static final int HTTP_CODE_UNKNOWN = -1;

    public static final int RET_CODE_NET_ERROR = -10000;
    public static final int RET_CODE_HTTP_EXCEPTION = -20000;
    public static final int RET_CODE_UNKNOWN = -1;

    @Override
    public String getMessage(Throwable error) {
        if (error instanceof SocketTimeoutException
                || error instanceof ConnectException
                || error instanceof TimeoutException
                || error instanceof UnknownHostException) {
            //和服务器链接超时
            return MainApplication.getContext().getString(R.string.net_error_hint);
        } else if (error instanceof ApiException) {
            //已处理过的异常
            return error.getMessage();
        } else if (error instanceof HttpException) {
            //返回的异常，可能带数据
            return getHttpExceptionMsg((HttpException) error);
        } else if (error instanceof SocketException) {
            String msg = error.getMessage();
            // Any other SocketException returns its raw message, which may be null.
            if (msg != null && msg.contains("Network is unreachable")) {
                return MainApplication.getContext().getString(R.string.net_error_hint);
            } else {
                return msg;
            }
        } else {
            return MainApplication.getContext().getString(cn.com.garrivik.ibolo1.R.string.msg_server_unkonw);
        }
    }

    /**
     * Lookup order: ApiException.getMsg(ret_code), then the body's ret_msg, then
     * ApiException.getMsg of the HTTP status, then the exception's own message().
     */
    private String getHttpExceptionMsg(HttpException httpException) {
        String msg = null;
        Response response = httpException.response();
        if (response != null && response.errorBody() != null) {
            try {
                String bodyString = response.errorBody().string();
                if (bodyString != null) {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    // A body without ret_code leaves msg null and skips the status lookup; for
                    // example a 500 with body {"error":"x"} ends at httpException.message().
                    if (jsonObject.has("ret_code")) {
                        int code = jsonObject.getInt("ret_code");
                        msg = ApiException.getMsg(code);
                        if (msg == null) {
                            if (jsonObject.has("ret_msg")) {
                                msg = jsonObject.getString("ret_msg");
                            }
                        }
                        if (msg == null) {
                            msg = ApiException.getMsg(httpException.code());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msg = ApiException.getMsg(httpException.code());
        }
        // Also covers a body that failed to read or parse, since those exceptions are only
        // printed.
        if (msg == null) {
            msg = httpException.message();
        }
        return msg;
    }

    @Override
    public int getRetCode(Throwable error) {
        if (error instanceof SocketTimeoutException
                || error instanceof ConnectException
                || error instanceof TimeoutException
                || error instanceof UnknownHostException) {
            return RET_CODE_NET_ERROR;
        } else if (error instanceof ApiException) {
            // An ApiException already carries the server's ret_code.
            return ((ApiException) error).getCode();
        } else if (error instanceof HttpException) {
            // Every HTTP error gets the fixed -20000; the real status is given by getHttpCode.
            return RET_CODE_HTTP_EXCEPTION;
        } else if (error instanceof SocketException) {
            String msg = error.getMessage();
            if (msg != null && msg.contains("Network is unreachable")) {
                return RET_CODE_NET_ERROR;
            }
        }
        // Also reached for a SocketException without the unreachable text.
        return RET_CODE_UNKNOWN;
    }

    @Override
    public int getHttpCode(Throwable error) {
        if (error instanceof SocketTimeoutException
                || error instanceof ConnectException
                || error instanceof TimeoutException
                || error instanceof UnknownHostException) {
            return HTTP_CODE_NET_ERROR;
        } else if (error instanceof ApiException) {
            // ApiException is thrown only after a response body was received and parsed (see the
            // response converter), so the transport is reported as 200.
            return HTTP_CODE_SUCCESS;
        } else if (error instanceof HttpException) {
            return ((HttpException) error).code();
        } else if (error instanceof SocketException) {
            String msg = error.getMessage();
            if (msg != null && msg.contains("Network is unreachable")) {
                return HTTP_CODE_NET_ERROR;
            }
        }
        return HTTP_CODE_UNKNOWN;
    }
}
