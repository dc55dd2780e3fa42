/*
 * Registers the WTP upload route, a POST to /box/v1/boxid/{boxid}/file/{file_name} with or without
 * a trailing slash, and binds it to WtpFileUploadFileHandler backed by one WtpFile. The route
 * table and host reach AndServer through the overridden getMappingMap and getHost.
 */
package cn.com.garrivik.wtpserver.http.controller;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;
import com.yanzhenjie.andserver.http.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WtpFileAdapter extends MappingAdapter {

    /**
     * A single WtpFile serves every upload; it declares no fields, so requests share no state
     * through it.
     */
    private WtpFile mHost = new WtpFile();
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();

    public WtpFileAdapter() {

        Mapping mapping10 = new Mapping();
        Path path10 = new Path();
        // POST /box/v1/boxid/3/file/log.txt gives boxid=3 and file_name=log.txt.
        path10.addRule("/box/v1/boxid/{boxid}/file/{file_name}");
        path10.addRule("/box/v1/boxid/{boxid}/file/{file_name}/");
        mapping10.setPath(path10);
        Method method10 = new Method();
        method10.addRule("POST");
        mapping10.setMethod(method10);
        Addition addition10 = new Addition();
        CrossOrigin crossOrigin10 = new CrossOrigin();
        crossOrigin10.setOrigins(new String[0]);
        crossOrigin10.setAllowedHeaders(new String[0]);
        crossOrigin10.setExposedHeaders(new String[0]);
        // Cross-origin settings allow POST only, with credentials and max age 1800, matching the
        // method rule.
        crossOrigin10.setMethods(new HttpMethod[]{HttpMethod.POST});
        crossOrigin10.setAllowCredentials(true);
        crossOrigin10.setMaxAge(1800L);
        mMappingMap.put(mapping10, new WtpFileUploadFileHandler(mHost, mapping10, addition10, crossOrigin10));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected WtpFile getHost() {
        return this.mHost;
    }
}
