/*
 * Turns a GET on the driver download route into a call to CIDriver.downLoad. onHandle takes ci_id
 * and driver_type from the matched path, rejects a missing or empty value with
 * PathMissingException and a ci_id that is not an int with ParamValidateException, and wraps the
 * ResponseBody that downLoad returns in an ObjectView. Both rejections are thrown before downLoad
 * runs, so no DriverLog is sent for them.
 */
package cn.com.garrivik.wtpserver.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.error.PathMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class CIDriverDownLoadHandler extends MappingHandler {

    /**
     * Held as Object and cast to CIDriver at call time; CIDriverAdapter passes its CIDriver here.
     */
    private Object mHost;

    public CIDriverDownLoadHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String uriPath = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObj = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObj instanceof MessageConverter) converter = (MessageConverter) converterObj;
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody()) requestBody = request.getBody();
        // Variables come from the request path matched against this handler's mapping;
        // /box/v1/ci/12/driver/usb/ gives ci_id=12 and driver_type=usb.
        Map<String, String> pathVariable = getPathVariable(uriPath);

        Integer ci_id = null;
        String ciIdValue = pathVariable.get("ci_id");
        // Empty text counts as missing, the same as an absent key.
        if (TextUtils.isEmpty(ciIdValue)) throw new PathMissingException("ci_id");
        try {
            // Input such as 12a, or 99999999999 which is past int range, makes Integer.valueOf
            // throw NumberFormatException, rethrown here as ParamValidateException.
            ci_id = Integer.valueOf(ciIdValue);
        } catch (Throwable throwable) {
            throw new ParamValidateException(throwable);
        }

        String driver_type = null;
        String driverTypeValue = pathVariable.get("driver_type");
        if (TextUtils.isEmpty(driverTypeValue)) throw new PathMissingException("driver_type");
        try {
            driver_type = String.valueOf(driverTypeValue);
        } catch (Throwable throwable) {
            throw new ParamValidateException(throwable);
        }

        // ci_id is unboxed to int. downLoad answers with a FileBody for the matched driver file or
        // a JsonBody carrying a FILE_NOT_FOUND failure, so a missing driver or file still reaches
        // the client as an ordinary response, not an exception.
        ResponseBody object = ((CIDriver) mHost).downLoad(ci_id, driver_type);
        return new ObjectView(true, object);
    }
}
