/*
 * Reads a 4-byte return code that follows the element header, and writes it back with the same
 * header.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;

public class ReturnCodeElement extends Element {
    public int code;

    public ReturnCodeElement(ByteBuffer buffer){
        super(buffer);
        if (buffer != null){
            int savePosition = buffer.position();

            buffer.position(savePosition + Element.headerByteCount());
            // Needs 4 bytes after the header, otherwise `getInt` throws
            // `BufferUnderflowException`.
            this.code = buffer.getInt();
            buffer.position(savePosition);
        }
    }

    @Override
    public int byteCount(){
        // The payload size is fixed at 4 whatever `len` says; with `len` 4 the total is 8.
        return headerByteCount() + 4 + paddingLength();
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.putInt(this.code);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
}
