/*
 * Builds a command-acknowledgement package from a buffer positioned just after the header. It
 * keeps the caller's header, reads the element list with Element.parserElements and copies the
 * JSON-string element into jsonElement for callers to read.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.JsonElement;

import java.nio.ByteBuffer;

/**
 * 消息包文
 */
public class AMBCmdAckPackage extends BizPackage {
    public JsonElement jsonElement;

    public AMBCmdAckPackage(ByteBuffer reader, Header header) {
        this.header = header;
        elements = Element.parserElements(reader, header);
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                Element element = elements.get(i);
                // If several JSON elements appear, the later one overwrites the earlier. If none
                // appears, or the element list is null, jsonElement stays null.
                if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_JSON_STRING) {
                    jsonElement = (JsonElement) element;
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_RETURN_CODE) {
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_IDENTITY) {
                }
            }
        }
    }
}
