/*
 * Carries a JSON text as UTF-8 bytes in a JSON-string-type element, either built from a String or
 * parsed from a buffer. The element is serialized with 4-byte padding and can be turned back into
 * a String.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class JsonElement extends Element {
    public byte []json;

    public JsonElement(String str){
        // The super call passes 0, then `len` is set directly to the encoded byte count.
        super(ElementType.UAPP_ELEMENT_TYPE_JSON_STRING, (short) 0);
        // "{}" encodes to 2 bytes, so `len` is 2, padding is 2 and `byteCount()` is 8.
        this.json = str.getBytes(Charset.forName("UTF-8"));
        this.len = (short)this.json.length;
    }

    public JsonElement(ByteBuffer buffer){
        super(buffer);
        // On a short buffer `json` stays null and `byteCount()` returns 0.
        if (buffer == null || buffer.remaining() < headerByteCount() + this.len)
            return;

        int savePosition = buffer.position();
        buffer.position(savePosition + headerByteCount());
        this.json = new byte[this.len];
        buffer.get(this.json);

        buffer.position(savePosition);
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.put(this.json);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }

    public int byteCount() {
        // Sized from the array rather than from `len`; 0 when there is no payload.
        return (null != json) ? (headerByteCount() + this.json.length + paddingLength()) : 0;
    }

    public String toJsonString(){
        // Decodes with the platform default charset.
        return (null != this.json) ? new String(this.json) : null;
    }
}
