/*
 * Parses a keep-alive acknowledgement, copying the timestamp, return-code and identity elements
 * out of the parsed list into fields. packageByData returns it without checking the return code or
 * any signature.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.tunnelpackage.AppIdentityElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.ReturnCodeElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.TimestampElement;

import java.nio.ByteBuffer;

/**
 * 消息包文
 */
public class KeepAliveAckPackage extends BizPackage {
    public TimestampElement timestamp;
    public ReturnCodeElement returnCode;
    public AppIdentityElement appIdentity;
    public KeepAliveAckPackage(ByteBuffer reader, Header header) {
        this.header = header;
        elements = Element.parserElements(reader, header);
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                Element element = elements.get(i);
                // Elements of other types stay only in elements. If a type repeats, the last one
                // is kept; if a type is absent, its field stays null.
                if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_TIMESTAMP) {
                    timestamp = (TimestampElement) element;
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_RETURN_CODE) {
                    returnCode = (ReturnCodeElement) element;
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_IDENTITY) {
                    appIdentity = (AppIdentityElement) element;
                }
            }
        }
    }
}
