/*
 * Holds the header and element list that every tunnel package type shares, and converts them to
 * and from bytes. On the way out, data() or encryptData() lay out the header and then each
 * element; encryptData also encrypts everything after the first 8 bytes and sets the flag byte at
 * offset 2, and both write a CRC-32 at offset 4 last. On the way in, packageByData checks that CRC
 * with offset 4 zeroed, decrypts when the flag byte is 1, reads the header and hands the rest to
 * an ack subclass chosen by type. dataMd5 and getUuid feed the signatures of discovery and connect
 * requests.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.security.CRCUtils;
import cn.com.garrivik.uclient.tunnel.security.CryptUtils;
import cn.com.garrivik.uclient.tunnel.security.MD5Utils;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class BizPackage {

    public Header header;
    /**
     * Serialising sums byteCount() over these and copies each bytes() array, so each element's
     * array has to match its byteCount().
     */
    public List<Element> elements;


    /**
     * Created on first use and then shared by every package in the process.
     */
    private static byte[] uuid = null;

    /**
     * Returns a typed ack package, or null for null or too-short data, a CRC mismatch, failed
     * decryption, a header that fails the checks, an unknown type, or a rejected discovery or
     * connect ack.
     */
    public static BizPackage packageByData(byte[] data, byte[] key, int cryptid) {
        if (null != data && data.length > Header.headerByteCount()) {
            // The received CRC sits in the 4 bytes at offset 4. It is read first, and then those
            // bytes are zeroed so the check runs over the packet with that field empty.
            int origin = ByteUtils.getInt(data, 4);

            ByteBuffer writer = ByteBuffer.allocate(data.length);
            writer.put(data);
            writer.position(0);
            writer.position(4);
            writer.putInt(0);

            if (CRCUtils.verify(writer.array(), origin)) {
                // Decryption runs on the copy and only after the CRC check, so the CRC covers the
                // bytes as they were sent.
                if (!decryptPacket(writer, (short) data.length, key, cryptid)) {
                    return null;
                }
                writer.position(0);
                Header header = new Header(writer);

                // The header must have a used type, hlen 4, a len of at least one header size, and
                // len plus the header size must fit in what the buffer has left. The body is then
                // read from just after the header.
                if (header.type != Header.MessageType.MSG_TYPE_UNUSED && header.hlen == 4 && header.len >= header.byteCount() && (header.len + header.byteCount()) <= writer.remaining()) {
                    writer.position(header.byteCount());
                    if (header.type == Header.MessageType.MSG_TYPE_DISCOVERY_ACK) {
                        DiscoveryAckPackage ackPackage = new DiscoveryAckPackage(writer, header);
                        // Discovery and connect acks are kept only when the return code is 0 and
                        // the signature check passes. The keep-alive, diagnose and command acks
                        // below are returned without either check.
                        if (ackPackage.returnCode != null && ackPackage.returnCode.code == 0 && ackPackage.verifySign(writer)) {
                            return ackPackage;
                        }
                    } else if (header.type == Header.MessageType.MSG_TYPE_CONNECT_ACK) {
                        ConnectAckPackage ackPackage = new ConnectAckPackage(writer, header);
                        if (ackPackage.returnCode != null && ackPackage.returnCode.code == 0 && ackPackage.verifySign(writer)) {
                            return ackPackage;
                        }
                    } else if (header.type == Header.MessageType.MSG_TYPE_KEEPALIVE_ACK) {
                        return new KeepAliveAckPackage(writer, header);
                    } else if (header.type == Header.MessageType.MSG_TYPE_DIAGNOSE_ACK) {
                        return new DiagnoseAckPackage(writer, header);
                    } else if (header.type == Header.MessageType.MSG_TYPE_CMD_REQUEST_ACK) {
                        return new AMBCmdAckPackage(writer, header);
                    }
                }
                writer.position(0);
            }
        }
        return null;
    }


    private static void decryptData(ByteBuffer packet, short packetLen, byte[] key, int cryptid)
    {
        decryptPacket(packet, packetLen, key, cryptid);
    }

    /**
     * Returns true without touching the buffer when packet or key is null or when the flag byte is
     * not 1, so unencrypted packets pass through. Only a crypto exception gives false.
     */
    private static boolean decryptPacket(ByteBuffer packet, short packetLen, byte[] key, int cryptid)
    {
        if (packet == null || key == null) {
            return true;
        }
        packet.position(2);
        byte cryptFlag = (byte)packet.get();
        if (1 == cryptFlag) {
            // The body runs from offset 8 to packetLen; for example, 56 bytes give a 48-byte body.
            // The decrypted result is written back from offset 8.
            int bodyLen = packetLen - 8;
            byte[] body = new byte[bodyLen];
            packet.position(8);
            packet.get(body);

            byte[] ret = null;
            try {
                ret =  CryptUtils.dec(cryptid, key, body,  body.length);
                packet.position(8);
                packet.put(ret);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return false;
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                return false;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the header and the elements in order, then computes a CRC-32 (seeded with
     * 0xFFFFFFFF) over the whole buffer and writes it at offset 4.
     */
    public byte[] data() {
        int pkgLen = this.header.byteCount();
        for (int i = 0; i < this.elements.size(); ++i) {
            pkgLen += (this.elements.get(i)).byteCount();
        }
        ByteBuffer writer = ByteBuffer.allocate(pkgLen);

        //头部
        byte[] headerData = this.header.bytes().array();
        writer.put(headerData);
        //body
        for (int i = 0; i < this.elements.size(); ++i) {
            byte[] elementData = (this.elements.get(i)).bytes().array();
            writer.put(elementData);        }
        //crc
        writer.position(0);
        byte[] pakData = writer.array();
        int crc = CRCUtils.crc32(0xFFFFFFFF, pakData, pakData.length);
        writer.position(4);
        writer.putInt(crc);

        return writer.array();
    }

    /**
     * Uses the same layout as data(). The part after the first 8 bytes is encrypted with
     * CryptUtils.enc and copied back at its original length, and the byte at offset 2 is set to 1
     * so packageByData will decrypt it. Only then is the CRC computed, so it covers the encrypted
     * bytes.
     */
    public byte[] encryptData(int cryptid, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
        int pkgLen = this.header.byteCount();
        for (int i = 0; i < this.elements.size(); ++i) {
            pkgLen += (this.elements.get(i)).byteCount();
        }
        ByteBuffer writer = ByteBuffer.allocate(pkgLen);

        byte[] headerData = this.header.bytes().array();
        writer.put(headerData);
        for (int i = 0; i < this.elements.size(); ++i) {
            byte[] elementData = (this.elements.get(i)).bytes().array();
            writer.put(elementData);        }

        writer.position(8);
        int length = pkgLen - 8;
        byte[] bodyData = new byte[length];
        writer.get(bodyData);
        byte[] cryptbytes = CryptUtils.enc(cryptid, key, bodyData, length);


        writer.position(2);
        writer.put((byte) 1);
        writer.position(8);
        writer.put(cryptbytes, 0, length);
        byte[] crcData = writer.array();
        int crc = CRCUtils.crc32(0xFFFFFFFF, crcData, crcData.length);
        //crc
        writer.position(4);
        writer.putInt(crc);

        return writer.array();
    }

    /**
     * Returns the MD5 of the header and elements as they serialise now, with no CRC and no
     * encryption. The request constructors call it before filling in the signature, so the digest
     * covers the signature element in its unfilled state.
     */
    public byte[] dataMd5() throws NoSuchAlgorithmException {
        int pkgLen = this.header.byteCount();
        for (int i = 0; i < this.elements.size(); ++i) {
            pkgLen += (this.elements.get(i)).byteCount();
        }
        ByteBuffer writer = ByteBuffer.allocate(pkgLen);
        //头部
        byte[] headerData = this.header.bytes().array();
        writer.put(headerData);
        //body
        for (int i = 0; i < this.elements.size(); ++i) {
            byte[] elementData = (this.elements.get(i)).bytes().array();
            writer.put(elementData);        }

        return MD5Utils.md5(writer.array());
    }

    /**
     * Produces a random UUID as 32 hex characters without hyphens. Together with a 16-byte MD5,
     * this fills the 48-byte block that the request constructors sign.
     */
    protected static byte[] getUuid() {
        if (null == uuid) {
            uuid = UUID.randomUUID().toString().replace("-","").getBytes();
        }

        return uuid;
    }

    /**
     * Fixed identifier that the discovery, connect and keep-alive requests put into their
     * client-id element.
     */
    protected static String getAPPID() {
        return "garrivik.uclienta";
    }
}
