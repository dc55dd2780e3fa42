/*
 * Turns a request value into an OkHttp body, given Gson and the adapter for its declared type.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.RequestBody;

public interface IRequestBodyConverter {
    RequestBody convert(Object value, Gson gson, TypeAdapter<Object> adapter)throws IOException;
}
