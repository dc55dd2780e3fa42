/*
 * Reads each response body as a JSON envelope with ret_code, ret_msg and data. Codes 10000, 200
 * and 200071 count as success and unwrap data into the requested type. Any other code becomes an
 * ApiException whose message comes from ApiException.getMsg, then ret_msg, then a generic text.
 * Some codes first post an auth event, format lock values into the message, or return the whole
 * envelope instead of throwing.
 */
package cn.com.garrivik.app.common.http.convert;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.config.EventCode;
import cn.yw.library.event.EventUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.converter.IResponseBodyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IResponseBodyConverterImpl implements IResponseBodyConverter {
    private static final int RET_CODE_SUCCESS = 10000;

    @Override
    public Object handBody(ResponseBody body, Gson gson, Type type) throws IOException {
        try {
            String str = body.string();
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            Object object = null;
            JSONObject jsonObject = new JSONObject(str);
            // A body with no ret_code keeps -1, which is not a success code, so it is raised as an
            // error.
            int ret_code = -1;
            if (jsonObject.has("ret_code")) {
                ret_code = jsonObject.getInt("ret_code");
            }
            if (ret_code != RET_CODE_SUCCESS && ret_code != HttpURLConnection.HTTP_OK && ret_code != 200071) {//其余ret_code为自定义错误，否则此通道中为正常返回
                String msg = ApiException.getMsg(ret_code);
                if (msg == null) {
                    if (jsonObject.has("ret_msg")) {
                        msg = jsonObject.getString("ret_msg");
                    } else {
                        msg = "未知错误" + ret_code;
                    }
                }
                JSONObject dataObj = null;
                if (jsonObject.has("data")) {
                    // getJSONObject throws if data is an array or a plain value, and that ends as
                    // the parse RuntimeException below.
                    dataObj = jsonObject.getJSONObject("data");
                }
                // These token codes post AUTH_TOKEN_ERROR only while
                // CommonHeaderInterceptor.needOrgHeader is true, and they still throw the
                // ApiException below.
                if (ret_code == 100006 || ret_code == 100008 || ret_code == 100010) {
                    if (CommonHeaderInterceptor.needOrgHeader) {
                        EventUtil.post(EventCode.AUTH_TOKEN_ERROR, null);
                    }
                } else if (110519 == ret_code) {//检测是否为锁定状态
                    if (dataObj != null) {
                        // msg is used as a format string; for example "locked %d min" with
                        // lock_time 5 becomes "locked 5 min". A missing lock_time throws
                        // JSONException.
                        msg = String.format(msg, dataObj.getInt("lock_time"));
                    }
                } else if (110521 == ret_code) {//同时提示锁定时间和剩余尝试次数
                    if (dataObj != null) {
                        // Arguments go in the order left, then lock_time, so the message's
                        // placeholders must follow that order.
                        msg = String.format(msg, dataObj.getInt("left"), dataObj.getInt("lock_time"));
                    }
                } else if (110516 == ret_code || 110517 == ret_code || 110518 == ret_code) {//返回封装数据，提示msg在上层处理
                    // These codes return the raw envelope JSONObject instead of data of the
                    // requested type, or null without data, and throw nothing.
                    if (dataObj != null) {
                        object = jsonObject;
                        return object;
                    } else {
                        return null;
                    }
                }
                //统一返回异常信息,处理成功才返回
                throw new ApiException(ret_code, msg, dataObj);
            } else {
                if (jsonObject.has("data")) {
                    Object data = jsonObject.get("data");
                    String json = data.toString();
                    // Compares the type's text with String's, so a String request gets data's JSON
                    // text unparsed; for example data 5 gives "5".
                    if (type.toString().equals(String.class.toString())) { // 如果是直接要求返回String，那就不用再解析了
                        return json;
                    } else {
                        // 当期望类型是List时，将空JSON对象转换为空List
                        if (isListType(type) && "{}".equals(json)) {
                            return createEmptyList(type, gson);
                        }
                        return gson.fromJson(json, type);
                    }
                } else {
                    // A success envelope without data yields null.
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSON cause is printed but not attached to the unchecked exception thrown here.
            throw new RuntimeException("返回数据解析异常");
        }
    }

    /**
     * 判断Type是否是List类型
     */
    private boolean isListType(Type type) {
        // Matches only a parameterized type whose raw type is exactly List; ArrayList<T> or a bare
        // List class do not match.
        return type instanceof ParameterizedType &&
                ((ParameterizedType) type).getRawType() == List.class;
    }

    /**
     * 创建空的List对象
     */
    private Object createEmptyList(Type type, Gson gson) {
        try {
            if (type instanceof ParameterizedType) {
                // 创建一个空的JSON数组并转换为目标对象
                return gson.fromJson("[]",
                        TypeToken.getParameterized(
                                List.class,
                                ((ParameterizedType) type).getActualTypeArguments()[0]
                        ).getType()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果无法解析类型，返回一个空的ArrayList
        return new ArrayList<>();
    }
}
