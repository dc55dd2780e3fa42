/*
 * A signature element with a fixed payload: a 4-byte mode mask, a 16-byte md5 field and a 128-byte
 * signature. The no-arg constructor prepares an empty outgoing element, and the buffer constructor
 * reads the same fixed layout.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import cn.com.garrivik.uclient.tunnel.security.CryptUtils.CryptMode;
import cn.com.garrivik.uclient.utils.ByteUtils;

import java.nio.ByteBuffer;

public class SignatureElement extends Element {
    public int mode;
    public byte []md5;
    public byte []signature;

    public byte []signToken;

    public SignatureElement(){
        super(ElementType.UAPP_ELEMENT_TYPE_SIGNATURE, (short) 0);

        // 16 | 2 | 1 | 8 | 4 = 0x1F, so every crypt mode bit is set before the `htonl` step.
        this.mode = CryptMode.UAPP_CRYPT_MODE_HASH | CryptMode.UAPP_CRYPT_MODE_DES | CryptMode.UAPP_CRYPT_MODE_TEXT | CryptMode.UAPP_CRYPT_MODE_AES | CryptMode.UAPP_CRYPT_MODE_3DES;
        this.mode = ByteUtils.htonl(this.mode);

        this.md5 = new byte[16];
        this.signature = new byte[SIGNATURE_LEN];

        // 16 + 4 + 128 = 148, a multiple of 4, so no padding is added and `byteCount()` is 152.
        this.len = (short)(this.md5.length + 4 + this.signature.length);
        this.len = ByteUtils.htons(this.len);
    }

    public SignatureElement(ByteBuffer buffer){

        super(buffer);

        // On a short buffer `md5` and `signature` stay null, making `byteCount()` 0.
        if (buffer == null || buffer.remaining() < headerByteCount() + this.len)
            return;

        int savePosition = buffer.position();

        buffer.position(savePosition + headerByteCount());
        this.mode = buffer.getInt();
        this.md5 = new byte[16];
        buffer.get(this.md5);

        this.signature = new byte[SIGNATURE_LEN];
        buffer.get(this.signature);

        buffer.position(savePosition);
    }

    @Override
    public ByteBuffer bytes(){
        ByteBuffer buffer = ByteBuffer.allocate(byteCount());
        buffer.putShort(this.type);
        buffer.putShort(this.len);

        buffer.putInt(this.mode);
        buffer.put(this.md5);
        buffer.put(this.signature);
        setPadding(buffer);

        buffer.position(0);
        return buffer;
    }
    public int byteCount(){
        // Sized from the arrays, not from `len`.
        return (null != this.md5 && null != this.signature) ? (headerByteCount() + 4 + this.md5.length + this.signature.length + paddingLength()) : 0;
    }
    static final int SIGNATURE_LEN = 128;
}
