/*
 * Reads an identity element, whose payload is `len` raw bytes after the 4-byte header, without
 * moving the buffer position. It compares that payload with a string and writes it back padded to
 * a 4-byte boundary.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AppIdentityElement extends Element {
    public byte []uuid;

    public AppIdentityElement(ByteBuffer buffer){
        super(buffer);

        if (buffer != null){
            int savePosition = buffer.position();

            buffer.position(savePosition + headerByteCount());
            // `len` is taken as parsed; `Element.parserElements` then skips past the element by
            // `byteCount()`, which depends on this array's length.
            this.uuid = new byte[this.len];
            buffer.get(this.uuid);
            buffer.position(savePosition);
        }
    }

    public boolean isSameUUID(String uuid){
        // The length check compares the String's char count with the stored byte count. A match is
        // therefore possible only when the two counts agree, as they do for ASCII text.
        if (uuid == null || uuid.length() != this.uuid.length) {
            return false;
        }

        return Arrays.equals(uuid.getBytes(), this.uuid);
    }

    @Override
    public int byteCount(){
        // A 6-byte uuid gives 4 + 6 + 2 padding = 12 bytes.
        return headerByteCount() + this.uuid.length + paddingLength();
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.put(this.uuid);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
}
