/*
 * Builds the response envelope of code, message and data, and the static helpers return it already
 * serialized to a JSON string through GsonUtils. Successes use code 10000; failures take a
 * caller's code or ReturnCode.REQUEST_BODY_ERROR and carry an empty EmptyData as data.
 */
package cn.com.garrivik.wtpserver.model;

import cn.com.garrivik.wtpserver.http.bean.EmptyData;
import cn.com.garrivik.wtpserver.http.bean.ReturnCode;
import cn.com.garrivik.wtpserver.util.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.andserver.http.RequestBody;

import java.lang.reflect.Type;

public class HttpResult<T> {

    public int ret_code;
    public String ret_msg;
    public T data;

    public HttpResult(int ret_code, String ret_msg, T data) {
        this.ret_code = ret_code;
        this.ret_msg = ret_msg;
        this.data = data;
    }

    public static <T> String success(String ret_msg, T data) {
        return new HttpResult<T>(10000, ret_msg, data).toString();
    }

    public static <T> String success(String ret_msg) {
        // The unchecked cast means data is an EmptyData whatever T the caller names.
        return new HttpResult<T>(10000, ret_msg, (T) new EmptyData()).toString();
    }

    public static String failed(int ret_code, String ret_msg) {
        EmptyData emptyData = new EmptyData();
        return new HttpResult<EmptyData>(ret_code, ret_msg, emptyData).toString();
    }

    public static String requestBodyError(RequestBody body) {
        HttpResult<EmptyData> httpResult = new HttpResult<EmptyData>(ReturnCode.REQUEST_BODY_ERROR, body == null ? "Body is empty" : body.toString(), new EmptyData());
        return httpResult.toString();
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public static <T> HttpResult<T> fromJson(String json) {
        // The anonymous TypeToken subclass hands the generic HttpResult type to
        // GsonUtils.fromJson.
        Type collectionType = new TypeToken<HttpResult<T>>() {
        }.getType();
        return GsonUtils.fromJson(json, collectionType);
    }
}
