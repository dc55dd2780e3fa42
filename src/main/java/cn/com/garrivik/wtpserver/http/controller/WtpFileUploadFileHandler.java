/*
 * Turns a multipart POST on the upload route into a call to WtpFile.uploadFile. onHandle checks
 * boxid, then file_name, then the multipart part named file, so the first missing or malformed one
 * decides the error: PathMissingException, ParamValidateException or ParamMissingException. Only
 * when all three are present does uploadFile run, and its HttpResult string becomes the response.
 */
package cn.com.garrivik.wtpserver.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class WtpFileUploadFileHandler extends MappingHandler {

    /**
     * Held as Object and cast to WtpFile at call time; WtpFileAdapter passes its WtpFile here.
     */
    private Object mHost;

    public WtpFileUploadFileHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // A request that is not multipart leaves this null, which later ends in
        // ParamMissingException for file.
        if (request instanceof MultipartRequest) multipartRequest = (MultipartRequest) request;
        RequestBody requestBody = null;
        if (method.allowBody()) requestBody = request.getBody();
        Map<String, String> pathVariable = getPathVariable(uriPath);

        Integer boxid = null;
        String boxidValue = pathVariable.get("boxid");
        // A blank boxid fails first, before file_name or the upload part is looked at.
        if (TextUtils.isEmpty(boxidValue)) throw new PathMissingException("boxid");
        try {
            // A boxid such as 3x, or 4294967296 past int range, fails to parse and is rethrown as
            // ParamValidateException.
            boxid = Integer.valueOf(boxidValue);
        } catch (Throwable throwable) {
            throw new ParamValidateException(throwable);
        }

        String file_name = null;
        String fileNameValue = pathVariable.get("file_name");
        // Only presence is checked here; WtpFile rejects names such as .. or ones holding a
        // backslash later.
        if (TextUtils.isEmpty(fileNameValue)) throw new PathMissingException("file_name");
        try {
            file_name = String.valueOf(fileNameValue);
        } catch (Throwable throwable) {
            throw new ParamValidateException(throwable);
        }

        MultipartFile file = null;
        // The upload must use the form field name file; a part under any other name counts as
        // absent.
        if (multipartRequest != null) file = multipartRequest.getFile("file");
        if (file == null) throw new ParamMissingException("file");

        // boxid is unboxed to int and the part is passed on unread, for uploadFile to transfer to
        // its destination.
        String object = ((WtpFile) mHost).uploadFile(boxid, file_name, file);
        // A rejected name or failed write still arrives here as an ordinary result string, not an
        // exception.
        return new ObjectView(true, object);
    }
}
