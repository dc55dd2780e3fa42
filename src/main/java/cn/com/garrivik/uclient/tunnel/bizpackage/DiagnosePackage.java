/*
 * Builds a diagnose request with no payload: the header alone, plus a padding element when the
 * header size calls for one.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.PaddingElement;
import cn.com.garrivik.uclient.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息包文
 */
public class DiagnosePackage extends BizPackage {
    PaddingElement padding;

    public DiagnosePackage() {
        this.header = new Header();
        this.header.type = ByteUtils.htons((short) Header.MessageType.MSG_TYPE_DIAGNOSE_REQUEST);

        List<Element> mElements = new ArrayList<>();

        // Only the header is counted, so the padding is how far (header size - 8) falls short of a
        // multiple of 16. A remainder of 0 gives 16, which means no padding.
        short paddingLength = (short) (16 - ((this.header.byteCount() - 8) & 0x0f));
        if (16 != paddingLength) {
            this.padding = new PaddingElement(paddingLength);
            mElements.add(this.padding);
        }

        this.elements = mElements;
        if (null != this.padding) {
            this.header.len = ByteUtils.htons((short)(this.padding.byteCount()));
        } else {
            // Zero needs no htons, because swapping its bytes still gives 0.
            this.header.len = 0;
        }
    }
}
