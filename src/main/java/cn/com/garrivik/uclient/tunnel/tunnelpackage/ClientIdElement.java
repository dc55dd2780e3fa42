/*
 * Holds an application id as raw bytes, built either from a string for sending or from a received
 * buffer. The id is framed as an identity-type element and padded to 4 bytes on output.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;

public class ClientIdElement extends Element {
    private byte []appId;

    public ClientIdElement(ByteBuffer buffer){
        super(buffer);

        // If fewer than header + `len` bytes remain, `appId` stays null and `byteCount()` falls
        // back to header plus padding.
        if (buffer == null || buffer.remaining() < headerByteCount() + this.len)
            return;

        int savePosition = buffer.position();

        buffer.position(savePosition + headerByteCount());
        this.appId = new byte[this.len];
        buffer.get(this.appId);
        buffer.position(savePosition);
    }

    public ClientIdElement(String app_id){
        // The length is the String's char count, while the payload is `getBytes()` in the default
        // charset; for ASCII ids the two agree.
        super(ElementType.UAPP_ELEMENT_TYPE_IDENTITY, (short) app_id.length());
        this.appId = app_id.getBytes();
    }

    @Override
    public int byteCount() {
        // With an id of 10 bytes: 4 + 10 + 2 = 16.
        return this.appId != null ? (this.headerByteCount() + this.appId.length + this.paddingLength()) : (this.headerByteCount() + paddingLength());
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(this.byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.put(this.appId);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
}
