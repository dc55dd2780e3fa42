/*
 * Builds a keep-alive request that carries the client id, plus a padding element when the length
 * needs one. header.len counts the elements but not the header.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.tunnelpackage.ClientIdElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.PaddingElement;
import cn.com.garrivik.uclient.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息包文
 */
public class KeepAlivePackage extends BizPackage {
    public ClientIdElement clientId;
    public PaddingElement padding;

    public KeepAlivePackage() {
        this.header = new Header();
        this.header.type = ByteUtils.htons((short) Header.MessageType.MSG_TYPE_KEEPALIVE_REQ);

        List<Element> mElements = new ArrayList<>();

        this.clientId = new ClientIdElement(getAPPID());
        mElements.add(this.clientId);

        // Padding length is how far (header + client id - 8) falls short of a multiple of 16. A
        // total of 30 gives 22 & 0x0f = 6, so 10 is requested; a total of 24 gives 16, so no
        // padding element is added.
        short paddingLength = (short) (16 - ((this.header.byteCount() + this.clientId.byteCount() - 8) & 0x0f));
        if (16 != paddingLength) {
            this.padding = new PaddingElement(paddingLength);
            mElements.add(this.padding);
        }

        this.elements = mElements;
        if (null != this.padding) {
            this.header.len = ByteUtils.htons((short)( this.clientId.byteCount() + this.padding.byteCount()));
        } else {
            this.header.len = ByteUtils.htons((short)(this.clientId.byteCount()));
        }
    }
}
