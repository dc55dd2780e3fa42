/*
 * Runtime exception that carries a numeric result code and an optional JSON payload; when it is
 * built from a code alone, its message comes from a process-wide translator registered with init.
 */
package cn.yw.library.http;

import cn.yw.library.http.inter.IApiException;

import org.json.JSONObject;

public class ApiException extends RuntimeException{
    private int code;
    private static IApiException iApiException;
    private JSONObject dataObj;

    public JSONObject getDataObj() {
        return dataObj;
    }

    public static void init(IApiException iApiException){
        ApiException.iApiException = iApiException;
        iApiException.init();
    }
    public int getCode() {
        return code;
    }

    public ApiException(int code) {
        super(getMsg(code));
        this.code = code;
    }

    public ApiException(int code, String message,JSONObject dataObj){
        super(message);
        this.code = code;
        this.dataObj = dataObj;
    }


    /**
     * Returns null until init has registered a translator, so an exception built from a code alone
     * then has a null message.
     */
    public static String getMsg(int code){
        if(iApiException != null){
            return iApiException.getMsgByCode(code);
        }
        return null;
    }
}
