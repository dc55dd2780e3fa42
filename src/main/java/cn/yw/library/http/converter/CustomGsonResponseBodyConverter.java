/*
 * Response-body converter that passes the raw body, Gson and the expected type to an
 * IResponseBodyConverter, then casts the result to T.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;
    private IResponseBodyConverter responseBodyConverter;

    public CustomGsonResponseBodyConverter(IResponseBodyConverter responseBodyConverter, Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
        this.responseBodyConverter = responseBodyConverter;
    }
    @Override
    public T convert(ResponseBody value) throws IOException {
        if(responseBodyConverter != null) {
            // Unchecked cast: a result of the wrong type fails only where T is used, and null is
            // returned when there is no delegate or it yields null.
            T t = (T) responseBodyConverter.handBody(value,gson,type);
            if(t != null)
                return t;
        }
        return null;
    }
}
