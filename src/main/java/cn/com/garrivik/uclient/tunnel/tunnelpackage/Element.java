/*
 * Base of a type-length-value element format: a 2-byte type, a 2-byte payload length, then the
 * payload, zero-padded to a 4-byte boundary. `parserElements` walks a buffer element by element.
 * It peeks each type and hands the same position to a matching subclass constructor, which reads
 * without moving the position. The loop then jumps ahead by that element's `byteCount()`.
 * Subclasses share `paddingLength` and `setPadding` to keep the 4-byte alignment.
 */
package cn.com.garrivik.uclient.tunnel.tunnelpackage;

import cn.com.garrivik.uclient.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Element {
    /**
     * Values are kept in the form produced by `ByteUtils.htons` and are written back unchanged by
     * the subclasses' `bytes()`.
     */
    public short type;
    public short len;

    /**
     * Peeks the header and restores the position; with fewer than 4 bytes left, `type` and `len`
     * stay 0.
     */
    public Element(ByteBuffer buffer){
        if (buffer != null && buffer.remaining() >= headerByteCount()){
            int savePosition = buffer.position();
            this.type = ByteUtils.htons(buffer.getShort());
            this.len = ByteUtils.htons(buffer.getShort());
            buffer.position(savePosition);
        }
    }

    /**
     * Used when building outgoing elements; both values pass through `ByteUtils.htons` before
     * storage.
     */
    protected Element(short type, short len){
        this.type = ByteUtils.htons(type);
        this.len = ByteUtils.htons(len);
    }

    /**
     * Default size: header, declared payload length and alignment padding.
     */
    public int byteCount(){
        return Element.headerByteCount() + this.len + paddingLength();
    }

    /**
     * Only allocates a zero-filled buffer of the right size; the base class writes no header or
     * payload.
     */
    public ByteBuffer bytes(){
        return ByteBuffer.allocate(this.byteCount());
    }

    /**
     * The position advances only by each element's `byteCount()`, so that method decides where the
     * next element starts. The loop ends when nothing remains.
     */
    public static List<Element> parserElements(ByteBuffer buffer, Header h){
        List<Element> lstElements  = new ArrayList<Element>();
        Element element;
        while (buffer.remaining() > 0) {
            int saved = buffer.position();
            // Needs at least 2 bytes remaining, otherwise `getShort` throws
            // `BufferUnderflowException`.
            short type = ByteUtils.htons(buffer.getShort());
            buffer.position(saved);

            if (type == ElementType.UAPP_ELEMENT_TYPE_RETURN_CODE) {
                element = new ReturnCodeElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else if (type == ElementType.UAPP_ELEMENT_TYPE_SIGNATURE) {
                element = new SignatureElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else if (type == ElementType.UAPP_ELEMENT_TYPE_IDENTITY) {
                element = new AppIdentityElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else if (type == ElementType.UAPP_ELEMENT_TYPE_TIMESTAMP) {
                element = new TimestampElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else if (type == ElementType.UAPP_ELEMENT_FILE) {
                element = new FileElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else if (type == ElementType.UAPP_ELEMENT_TYPE_JSON_STRING) {
                element = new JsonElement(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            } else {
                element = new Element(buffer);
                lstElements.add(element);
                buffer.position(saved + element.byteCount());
            }
        }

        return lstElements;
    }

    public int paddingLength(){
        // len 5 gives 5 & 3 = 1 and padding 3; len 8 gives 4, which is turned into 0.
        int padding = (4 - (this.len & 0x3));
        if (padding == 4)
            padding = 0;
        return padding;
    }

    /**
     * Writes the alignment padding as zero bytes at the buffer's current position.
     */
    public void setPadding(ByteBuffer buffer){
        int padding = paddingLength();
        if (padding > 0){
            int len = padding;
            byte[] data = new byte[len];
            buffer.put(data);
        }
    }

    /**
     * 2-byte type plus 2-byte length.
     */
    public static int headerByteCount(){
        return 4;
    }

    public final static class ElementType {
        public static short UAPP_ELEMENT_TYPE_RETURN_CODE = 0x0001;
        public static short UAPP_ELEMENT_TYPE_IDENTITY = 0x0002;
        public static short UAPP_ELEMENT_TYPE_SIGNATURE = 0x0003;
        public static short UAPP_ELEMENT_TYPE_TEXT_PLAIN = 0x0004;
        public static short UAPP_ELEMENT_TYPE_JSON_STRING = 0x0005;
        public static short UAPP_ELEMENT_TYPE_TIMESTAMP = 0x0006;
        public static short UAPP_ELEMENT_FILE = 0x0007;
        public static short UAPP_ELEMENT_TYPE_PADDING = 0x0000;
    }
}
