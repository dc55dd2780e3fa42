/*
 * Turns a POST on the push route into a call to CIDriver.saveDriverLog. onHandle validates ci_id
 * from the path as the download handler does, then hands over the raw request body unparsed.
 * saveDriverLog decodes it as JSON into a DriverLog, stores it through FileManager.addLog, sends
 * it through WebService.sendLog, and its String result becomes the response through ObjectView.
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class CIDriverSaveDriverLogHandler extends MappingHandler {

    private Object mHost;

    public CIDriverSaveDriverLogHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // POST allows a body, so on this route requestBody is the request's body; were it null,
        // logFromBody would return a null log.
        if (method.allowBody()) requestBody = request.getBody();
        Map<String, String> pathVariable = getPathVariable(uriPath);

        Integer ci_id = null;
        String ciIdValue = pathVariable.get("ci_id");
        // A blank or absent ci_id fails here, before the body is read.
        if (TextUtils.isEmpty(ciIdValue)) throw new PathMissingException("ci_id");
        try {
            // A value such as abc, or one past int range, raises NumberFormatException, surfaced
            // as ParamValidateException.
            ci_id = Integer.valueOf(ciIdValue);
        } catch (Throwable throwable) {
            throw new ParamValidateException(throwable);
        }

        // The path's ci_id is what addLog receives, while the DriverLog keeps the ci_id sent in
        // the JSON; an IOException while reading or storing yields an IO_EXCEPTION failure string,
        // otherwise HttpResult.success("success").
        String object = ((CIDriver) mHost).saveDriverLog(ci_id, requestBody);
        return new ObjectView(true, object);
    }
}
