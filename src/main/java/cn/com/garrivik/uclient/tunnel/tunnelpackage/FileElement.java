/*
 * Reads a file element whose payload starts with three shorts (name length, data length, offset),
 * followed by the name bytes and the data bytes. It has no serialization override, so size and
 * output come from `Element`.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import java.nio.ByteBuffer;

public class FileElement extends Element {
    public short offset;
    public short nameLength;
    public short dataLength;

    public byte []name;
    public byte []data;


    protected FileElement(short type, short len){
        super(type,len);
    }

    public FileElement(ByteBuffer buffer){
        super(buffer);
        if (null != buffer){
            int savePosition = buffer.position();

            buffer.position(savePosition + headerByteCount());
            // Fields are filled only when the payload exceeds 8 bytes and enough bytes remain;
            // otherwise `name` and `data` stay null and the lengths stay 0.
            if (this.len > 8 && buffer.remaining() >= this.len){
                // These shorts are read in the buffer's byte order without the `htons` step the
                // element header gets.
                this.nameLength = buffer.getShort();
                this.dataLength = buffer.getShort();
                this.offset = buffer.getShort();

                this.name = new byte[this.nameLength];
                this.data = new byte[this.dataLength];
                buffer.get(this.name);
                buffer.get(this.data);
            }

            buffer.position(savePosition);
        }
    }
}
