/*
 * Reads an 8-byte timestamp that follows the element header, and writes it back with the same
 * header.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;

public class TimestampElement extends Element {
    public long timestamp;

    public TimestampElement(ByteBuffer buffer){
        super(buffer);
        if (buffer != null){
            int savePosition = buffer.position();

            buffer.position(savePosition + headerByteCount());
            // Needs 8 bytes after the header, otherwise `getLong` throws
            // `BufferUnderflowException`; the value is read in the buffer's byte order.
            this.timestamp = buffer.getLong();
            buffer.position(savePosition);
        }
    }

    @Override
    public int byteCount(){
        // The payload size is fixed at 8; padding still comes from `len`, so `len` 8 gives 12
        // bytes.
        return headerByteCount() + 8 + paddingLength();
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.putLong(this.timestamp);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
}
