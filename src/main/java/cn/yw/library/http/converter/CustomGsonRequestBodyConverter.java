/*
 * Request-body converter that hands each value to an IRequestBodyConverter, together with Gson and
 * the adapter for the value's declared type; with no delegate it yields a null body.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

public class CustomGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final IRequestBodyConverter requestBodyConverter;

    CustomGsonRequestBodyConverter(IRequestBodyConverter requestBodyConverter, Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.requestBodyConverter = requestBodyConverter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The adapter is widened to TypeAdapter<Object> to fit the delegate's signature.
        return requestBodyConverter == null ? null : requestBodyConverter.convert(value,gson,(TypeAdapter<Object>)adapter);
    }
}
