/*
 * Parses a connect acknowledgement and checks its signature. The constructor copies the signature,
 * return-code and identity elements out of the parsed list. packageByData then checks the return
 * code and calls verifySign with the decrypted packet buffer. verifySign accepts the packet only
 * when the digest inside the RSA-decrypted signature matches both the element's md5 and an MD5 of
 * the packet with its CRC and signature fields zeroed.
 */
package cn.com.garrivik.uclient.tunnel.bizpackage;

import cn.com.garrivik.uclient.tunnel.security.MD5Utils;
import cn.com.garrivik.uclient.tunnel.security.RSAUtils;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.AppIdentityElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Element;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.Header;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.ReturnCodeElement;
import cn.com.garrivik.uclient.tunnel.tunnelpackage.SignatureElement;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 消息包文
 */
public class ConnectAckPackage extends BizPackage {
    public SignatureElement signature;
    public ReturnCodeElement returnCode;
    public AppIdentityElement appIdentity;

    public ConnectAckPackage(ByteBuffer reader, Header header) {
        this.header = header;
        elements = Element.parserElements(reader, header);
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                Element element = elements.get(i);
                if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_SIGNATURE) {
                    signature = (SignatureElement) element;
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_RETURN_CODE) {
                    returnCode = (ReturnCodeElement) element;
                } else if (element.type == Element.ElementType.UAPP_ELEMENT_TYPE_IDENTITY) {
                    appIdentity = (AppIdentityElement) element;
                }
            }
        }
    }

    /**
     * Any exception ends in false, including one from a missing identity element when the lengths
     * are summed. The caller's buffer position is restored in every case.
     */
    public boolean verifySign(ByteBuffer writer)
    {
        int startPos = writer.position();
        if (this.signature == null || this.signature.signature == null || this.signature.md5 == null) {
            return false;
        }
        try {
            byte[] ret = RSAUtils.decrypt(this.signature.signature);
            if (ret == null || ret.length < 48) {
                return false;
            }

            byte[] md5 = new byte[16];
            System.arraycopy(ret, 0, md5, 0, 16);
            byte[] token = new byte[32];
            // The decrypted block holds a 16-byte digest followed by a 32-byte token; bytes past
            // 48 are ignored. The token is stored as soon as the digest matches, before the packet
            // check below runs.
            System.arraycopy(ret, 16, token, 0, 32);

            if (Arrays.equals(md5, this.signature.md5)) {
                this.signature.signToken = token;
            }
            else {
                return false;
            }

            writer.position(0);
            int resLen = this.header.byteCount();
            resLen += this.signature.byteCount();
            resLen += returnCode.byteCount();
            resLen += appIdentity.byteCount();
            ByteBuffer pkgWriter = ByteBuffer.allocate(resLen);

            // Copies the whole received buffer into the rebuilt one. If the received buffer is
            // longer than the summed element sizes, put throws and the result is false.
            pkgWriter.put(writer.array());
            pkgWriter.position(4);
            pkgWriter.putInt(0);

            // This offset assumes the signature element comes after the return-code and identity
            // elements and that its digest starts 8 bytes into it. The digest and then the
            // signature with its padding are zeroed from there.
            pkgWriter.position(header.byteCount() + returnCode.byteCount() + appIdentity.byteCount() + 8);

            //write md5
            pkgWriter.put(new byte[16]);
            pkgWriter.put(new byte[this.signature.signature.length + this.signature.paddingLength()]);

            byte[] orignMd5 = MD5Utils.md5(pkgWriter.array());
            return Arrays.equals(orignMd5, md5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.position(startPos);
        }
        return false;
    }
}
