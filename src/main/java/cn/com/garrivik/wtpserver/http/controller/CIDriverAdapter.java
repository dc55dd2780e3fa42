/*
 * Registers the two CI driver routes with AndServer's mapping machinery, each bound to a handler
 * that calls one shared CIDriver. A GET on /box/v1/ci/{ci_id}/driver/{driver_type} goes to
 * CIDriverDownLoadHandler and a POST on /box/v1/ci/{ci_id}/driver/push goes to
 * CIDriverSaveDriverLogHandler. The route table and the host reach the framework through the
 * overridden getMappingMap and getHost.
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

public final class CIDriverAdapter extends MappingAdapter {

    /**
     * One CIDriver serves both routes and every request; CIDriver declares no fields, so sharing
     * it carries no per-request state.
     */
    private CIDriver mHost = new CIDriver();
    /**
     * LinkedHashMap keeps the mappings in the order they are put, download first, then push.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();

    public CIDriverAdapter() {

        Mapping mapping10 = new Mapping();
        Path path10 = new Path();
        // Both the slash-terminated and the bare form are registered, so /box/v1/ci/7/driver/usb
        // and /box/v1/ci/7/driver/usb/ both match.
        path10.addRule("/box/v1/ci/{ci_id}/driver/{driver_type}/");
        path10.addRule("/box/v1/ci/{ci_id}/driver/{driver_type}");
        mapping10.setPath(path10);
        Method method10 = new Method();
        method10.addRule("GET");
        mapping10.setMethod(method10);
        Addition addition10 = new Addition();
        CrossOrigin crossOrigin10 = new CrossOrigin();
        // Empty origin and header arrays, GET only, credentials allowed and max age 1800; the push
        // route repeats these settings with POST.
        crossOrigin10.setOrigins(new String[0]);
        crossOrigin10.setAllowedHeaders(new String[0]);
        crossOrigin10.setExposedHeaders(new String[0]);
        crossOrigin10.setMethods(new HttpMethod[]{HttpMethod.GET});
        crossOrigin10.setAllowCredentials(true);
        crossOrigin10.setMaxAge(1800L);
        mMappingMap.put(mapping10, new CIDriverDownLoadHandler(mHost, mapping10, addition10, crossOrigin10));

        Mapping mapping20 = new Mapping();
        Path path20 = new Path();
        // This path also fits the download pattern with push in the driver_type slot; only the
        // method rule separates them, so a GET to /box/v1/ci/7/driver/push matches only the
        // download mapping and is treated as driver type push.
        path20.addRule("/box/v1/ci/{ci_id}/driver/push/");
        path20.addRule("/box/v1/ci/{ci_id}/driver/push");
        mapping20.setPath(path20);
        Method method20 = new Method();
        method20.addRule("POST");
        mapping20.setMethod(method20);
        Addition addition20 = new Addition();
        CrossOrigin crossOrigin20 = new CrossOrigin();
        crossOrigin20.setOrigins(new String[0]);
        crossOrigin20.setAllowedHeaders(new String[0]);
        crossOrigin20.setExposedHeaders(new String[0]);
        crossOrigin20.setMethods(new HttpMethod[]{HttpMethod.POST});
        crossOrigin20.setAllowCredentials(true);
        crossOrigin20.setMaxAge(1800L);
        mMappingMap.put(mapping20, new CIDriverSaveDriverLogHandler(mHost, mapping20, addition20, crossOrigin20));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected CIDriver getHost() {
        return this.mHost;
    }
}
