/*
 * Turns an outgoing request value into a JSON RequestBody. A String is sent as-is, and any other
 * value is written through the Gson TypeAdapter into an in-memory buffer as UTF-8.
 */
package cn.com.garrivik.app.common.http.convert;

import cn.yw.library.http.converter.IRequestBodyConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * request
 */
public class IRequestBodyConverterImpl implements IRequestBodyConverter {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(Object value, Gson gson, TypeAdapter<Object> adapter) throws IOException {
        // The string goes out as-is and is not re-encoded, so a caller passing {"a":1} sends
        // exactly those bytes.
        if (value instanceof String) {
            return RequestBody.create(MEDIA_TYPE, (String) value);
        } else {
            //原生转换方式
            Buffer buffer = new Buffer();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer's buffered output into the Buffer; reading the bytes
            // before this could give an empty or cut-off body.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
