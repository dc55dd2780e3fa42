/*
 * A padding-type element whose payload is zero bytes. It is either parsed from a buffer or built
 * to fill a requested total size.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;

public class PaddingElement extends Element {
    public byte []data;

    public PaddingElement(ByteBuffer buffer){
        super(buffer);
        if (buffer != null){
            int savePosition = buffer.position();

            buffer.position(savePosition + headerByteCount());
            this.data = new byte[this.len];
            buffer.get(this.data);
            buffer.position(savePosition);
        }
    }

    /**
     * `len` is the total size including the 4-byte header. For example, 12 gives an 8-byte payload
     * and `byteCount()` of 12, while 2 is clamped to an empty payload and 4 bytes.
     */
    public PaddingElement(short len){
        super(ElementType.UAPP_ELEMENT_TYPE_PADDING, len);

        short payloadLen = (short)(len - 4);
        if (payloadLen < 0)
            payloadLen = 0;

        this.data = new byte[payloadLen];
        // Overwrites the value the super constructor stored, so `len` holds the raw payload
        // length.
        this.len = payloadLen;
    }

    @Override
    public int byteCount(){
        return headerByteCount() + this.data.length + paddingLength();
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.put(this.data);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
}
