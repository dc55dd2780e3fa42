package cn.com.garrivik.app.common.http.convert;

import cn.yw.library.http.converter.IConverterFactory;
import cn.yw.library.http.converter.IRequestBodyConverter;
import cn.yw.library.http.converter.IResponseBodyConverter;

/**
 * The app's request and response body converters for the library's Gson converter factory.
 */
public class IConverterFactoryImpl implements IConverterFactory {

    @Override
    public IRequestBodyConverter getRequestBodyConverter() {
        return new IRequestBodyConverterImpl();
    }

    @Override
    public IResponseBodyConverter getResponseBodyConverter() {
        return new IResponseBodyConverterImpl();
    }
}
