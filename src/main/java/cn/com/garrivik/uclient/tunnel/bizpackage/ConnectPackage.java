/*
 * Builds a connect request holding the client id and a signature element. The signature is the
 * RSA-encrypted 48-byte block made of the packet's MD5 followed by the process-wide UUID.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.security.RSAUtils;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.ClientIdElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.SignatureElement;
import cn.com.garrivik.uclient.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息包文
 */
public class ConnectPackage extends BizPackage {
    public ClientIdElement clientId;
    public SignatureElement signature;

    public ConnectPackage() throws Exception {
        this.header = new Header();
        this.header.type = ByteUtils.htons((short) Header.MessageType.MSG_TYPE_CONNECT_REQ);

        List<Element> mElements = new ArrayList<>();

        this.clientId = new ClientIdElement(getAPPID());
        mElements.add(this.clientId);

        this.signature = new SignatureElement();
        mElements.add(this.signature);

        this.elements = mElements;
        // len has to be set before dataMd5 runs, so that the digest covers the final header.
        this.header.len = ByteUtils.htons((short)( this.clientId.byteCount() + this.signature.byteCount()));

        // The MD5 is taken while the signature element is still unfilled, and is then stored in
        // that element.
        byte[] md5 = this.dataMd5();
        this.signature.md5 = md5;

        // The 48 bytes are the 16-byte MD5 followed by the 32 bytes returned by getUuid.
        ByteBuffer writer = ByteBuffer.allocate(48);
        writer.put(md5);
        writer.put(BizPackage.getUuid());
        writer.position(0);
        byte[] sign = RSAUtils.encrypt(writer.array());
        this.signature.signature = sign;
    }

}
