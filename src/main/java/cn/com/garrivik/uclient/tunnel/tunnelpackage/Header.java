/*
 * The fixed 16-byte message header: version, hlen, encrypted flag, sequence number, crc, time,
 * length and message type. The no-arg constructor prepares an outgoing header with the next
 * sequence number and the current time. The buffer constructor peeks an incoming one, and
 * `bytes()` lays the fields out in the same order.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import cn.com.garrivik.uclient.utils.ByteUtils;

import java.nio.ByteBuffer;

public  class Header {
    public byte version;
    public byte hlen;
    public byte encrypted;
    public byte seqno;
    public int crc;
    public int t;
    public short len;
    public short type;

    public static final class MessageType {
        public static short  MSG_TYPE_UNUSED = 0;
        public static short  MSG_TYPE_DISCOVERY_REQ = 0x0001;
        public static short  MSG_TYPE_DISCOVERY_ACK = 0x0002;
        public static short  MSG_TYPE_CONNECT_REQ = 0x0003;
        public static short  MSG_TYPE_CONNECT_ACK = 0x0004;
        public static short  MSG_TYPE_KEEPALIVE_REQ = 0x0005;
        public static short  MSG_TYPE_KEEPALIVE_ACK = 0x0006;
        public static short  MSG_TYPE_JSONRPC_REQ = 0x0007;
        public static short  MSG_TYPE_JSONRPC_ACK = 0x0008;
        public static short  MSG_TYPE_CMD_REQUEST = 0x0009;
        public static short  MSG_TYPE_CMD_REQUEST_ACK = 0x000a;
        public static short  MSG_TYPE_FILE_DATE_REQUEST = 0x000b;
        public static short  MSG_TYPE_FILE_DATE_REQUEST_ACK = 0x000c;
        public static short  MSG_TYPE_DIAGNOSE_REQUEST = 0x000d;
        public static short  MSG_TYPE_DIAGNOSE_ACK = 0x000e;
    }

    /**
     * A single counter shared by every `Header` created in the process.
     */
    public static byte gSeqno = 1;

    /**
     * `t` is the current time in seconds since the epoch, passed through `ByteUtils.htonl`.
     */
    public Header (){
        this.version = 1;
        this.encrypted = 0;
        this.seqno = Header.getSeqno();
        this.crc = 0;
        this.t = ByteUtils.htonl((int)(System.currentTimeMillis()/1000));
        this.len = 0;
        this.type = ByteUtils.htons(Header.MessageType.MSG_TYPE_UNUSED);
        this.hlen = 4;
    }

    /**
     * `byte` is signed, so after 127 the counter goes to -128 and climbs to -1; the next increment
     * gives 0, which is reset to 1. Because the counter increments before returning, the first
     * header gets 2.
     */
    private static byte getSeqno() {
        gSeqno ++;
        // sequence numbers run 1..255 (unsigned), then start over at 1
        if (gSeqno == 0) {
            gSeqno = 1;
        }
        return gSeqno;
    }

    /**
     * Reads only if all 16 bytes are present, stores fields raw with no byte-order conversion, and
     * restores the position.
     */
    public Header(ByteBuffer buffer){
        if (buffer != null && buffer.remaining() >= this.byteCount()){
            int savePosition = buffer.position();
            this.version = buffer.get();
            this.hlen = buffer.get();
            this.encrypted = buffer.get();
            this.seqno = buffer.get();

            this.crc = buffer.getInt();
            this.t = buffer.getInt();

            this.len = buffer.getShort();
            this.type = buffer.getShort();

            buffer.position(savePosition);
        }
    }

    public int byteCount(){
        return Header.headerByteCount();
    }

    /**
     * The returned buffer is left with its position at 16, unlike the elements' `bytes()`, so it
     * needs a flip or rewind before it is read.
     */
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(Header.headerByteCount());
        buffer.put(this.version);
        buffer.put(this.hlen);
        buffer.put(this.encrypted);
        buffer.put(this.seqno);

        buffer.putInt(this.crc);
        buffer.putInt(this.t);

        buffer.putShort(this.len);
        buffer.putShort(this.type);

        return buffer;
    }

    /**
     * 1 + 1 + 1 + 1 + 4 + 4 + 2 + 2 = 16.
     */
    public static int headerByteCount(){
        return 16;
    }
}
