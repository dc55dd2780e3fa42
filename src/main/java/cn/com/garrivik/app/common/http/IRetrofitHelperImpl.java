/*
 * Supplies the Retrofit setup: the base URL from UrlUtil, the token, upload and plain OkHttp
 * clients from OkHttpHelper, and a Gson converter factory built from the given IConverterFactory.
 */
package cn.com.garrivik.app.common.http;

import cn.com.garrivik.app.common.http.helper.OkHttpHelper;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.yw.library.http.converter.CustomGsonConverterFactory;
import cn.yw.library.http.converter.IConverterFactory;
import cn.yw.library.http.inter.IRetrofitHelper;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public class IRetrofitHelperImpl implements IRetrofitHelper {

    /**
     * Static and shared by every instance, and null until an instance is built with a non-null
     * factory; each later such construction replaces it.
     */
    private static CustomGsonConverterFactory GSON_CONVERTER_FACTORY;

    public IRetrofitHelperImpl(IConverterFactory converterFactory) {
        // A null argument leaves any earlier factory in place.
        if (converterFactory != null) {
            GSON_CONVERTER_FACTORY = CustomGsonConverterFactory.create(converterFactory);
        }
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return GSON_CONVERTER_FACTORY;
    }

    @Override
    public String getBaseUrl() {
        return UrlUtil.getIp();
    }

    @Override
    public OkHttpClient getTokenClient() {
        return OkHttpHelper.getTokenClient();
    }

    @Override
    public OkHttpClient getTokenClientUpload() {
        return OkHttpHelper.getTokenUploadClient();
    }

    @Override
    public OkHttpClient getNormalClient() {
        return OkHttpHelper.getNormalClient();
    }
}
