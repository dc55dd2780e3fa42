/*
 * Stamps every outgoing OkHttp request with app-wide headers before it proceeds. intercept checks
 * the body's content type, overwrites any non-multipart type to application/json through
 * reflection, and decides whether an explicit content-type header is needed. addCommonHeader then
 * rebuilds the request with org, device-token, device, language and origin headers. The static
 * needOrgHeader flag is shared state that also gates TokenInterceptor's auth-error event.
 */
package cn.com.garrivik.app.common.http.interceptor;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.language.manager.StringManager;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {
    /**
     * Read on every request; when false, neither org header is added.
     */
    public static boolean needOrgHeader = true;

    @Override
    public Response intercept(Chain chain) throws IOException, ApiException {
        Request request = chain.request();
        boolean json;
        try {
            if (null != request.body()) {
                MediaType mediaType = request.body().contentType();
                if (mediaType != null) {
                    // getDeclaredField throws NoSuchFieldException when the field is absent, and
                    // that skips addCommonHeader.
                    Field mediaTypeField = mediaType.getClass().getDeclaredField("mediaType");
                    if (mediaTypeField != null) {
                        mediaTypeField.setAccessible(true);
                        String mediaTypeString = (String) mediaTypeField.get(mediaType);
                        // Multipart types are kept as they are; any other type has the MediaType
                        // object itself overwritten to application/json.
                        if (mediaTypeString.startsWith("multipart/form-data;")) {
                            json = false;
                        } else {
                            mediaTypeField.set(mediaType, "application/json");
                            json = false;
                        }
                    } else {
                        json = false;
                    }
                } else {
                    // json is true only when there is no body or the body has no content type, and
                    // in that case content-type is set explicitly.
                    json = true;
                }
            } else {
                json = true;
            }
            request = addCommonHeader(request, json);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    /**
     * addHeader appends, so each call is guarded by an existence check that keeps a value the
     * caller already set; header() below replaces instead.
     */
    private Request addCommonHeader(Request request, boolean json) {
        String deviceId = DeviceUtil.getDeviceId();
        Request.Builder builder = request.newBuilder();
        if (needOrgHeader) {
            String orgId = UserDataManager.getLoginOrgId();
            if (!TextUtils.isEmpty(orgId)) {
                Headers headers = request.headers();
                if (StringUtils.isEmpty(headers.get("X-Login-Org-ID"))) {
                    builder.addHeader("X-Login-Org-ID", orgId);
                }
                // With no switch org stored, X-Switch-Org-ID falls back to the login org id, so
                // both headers carry the same value.
                String switchOrg = UserDataManager.getSwitchOrgId();
                if (StringUtils.isEmpty(headers.get("X-Switch-Org-ID"))) {
                    if (!TextUtils.isEmpty(switchOrg)) {
                        builder.addHeader("X-Switch-Org-ID", switchOrg);
                    } else {
                        builder.addHeader("X-Switch-Org-ID", orgId);
                    }
                }
            }
        }
        //添加统一默认header
        if (TextUtils.isEmpty(request.headers().get("X-Device-Token"))) {
            String headerDeviceToken = UserDataManager.getDeviceTokenByUserId(UserDataManager.getCurrentUserId());
            if (!TextUtils.isEmpty(headerDeviceToken)) {
                builder.addHeader("X-Device-Token", headerDeviceToken);
            }
        }
        // Both branches set the same four fixed headers; only the json branch also forces
        // content-type.
        return json ? builder.header("content-type", "application/json")
                .header("X-App-UA", "app.android.001")
                .header("X-Device-UUID", deviceId)
                .header("X-Language", StringManager.getInstance().getCurrentUploadLanguage())
                .header("X-Origin", UrlUtil.getBaseUrl())
                .build() :
                builder.header("X-App-UA", "app.android.001")
                        .header("X-Device-UUID", deviceId)
                        .header("X-Language", StringManager.getInstance().getCurrentUploadLanguage())
                        .header("X-Origin", UrlUtil.getBaseUrl())
                        .build();
    }

}
