/*
 * Retrofit converter factory that passes every request and response body to pluggable converters
 * from an IConverterFactory, along with a Gson instance and the target type or adapter. It returns
 * a converter for any type Retrofit asks about, so a converter factory registered after it is not
 * consulted.
 */
package cn.yw.library.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomGsonConverterFactory extends Converter.Factory{

    /**
     * Uses a default Gson with no custom type adapters.
     */
    public static CustomGsonConverterFactory create(IConverterFactory iConverterFactory) {
        return create(new Gson(),iConverterFactory);
    }

    /**
     * Create an instance using {@code gson}; the actual body conversion is delegated
     * to the converters supplied by {@code iConverterFactory}.
     */
    public static CustomGsonConverterFactory create(Gson gson,IConverterFactory iConverterFactory) {
        return new CustomGsonConverterFactory(gson,iConverterFactory);
    }

    private final Gson gson;
    private IConverterFactory iConverterFactory;
    private CustomGsonConverterFactory(Gson gson, IConverterFactory iConverterFactory) {
        if (gson == null) throw new NullPointerException("gson == null");
        // Both arguments are checked here, so a misconfigured factory fails when it is built
        // rather than on its first conversion.
        if(iConverterFactory == null) throw new IllegalArgumentException("iConverterFactory is Empty");
        this.gson = gson;
        this.iConverterFactory = iConverterFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The response delegate is fetched from iConverterFactory on every lookup, so whatever it
        // returns at that moment is used.
        return new CustomGsonResponseBodyConverter<>(iConverterFactory.getResponseBodyConverter(), gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The Gson adapter for the declared parameter type is resolved once here and then reused
        // for every value that gets converted.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonRequestBodyConverter<>(iConverterFactory.getRequestBodyConverter(), gson, adapter);
    }
}
