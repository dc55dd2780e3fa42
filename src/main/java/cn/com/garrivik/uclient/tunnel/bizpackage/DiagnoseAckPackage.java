/*
 * Wraps a diagnose acknowledgement as the caller's header plus the parsed element list. No element
 * is copied into a field, and packageByData returns it without any check.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;

import java.nio.ByteBuffer;

/**
 * 消息包文
 */
public class DiagnoseAckPackage extends BizPackage {

    public DiagnoseAckPackage(ByteBuffer reader, Header header) {
        this.header = header;
        elements = Element.parserElements(reader, header);
    }
}
