/*
 * Stand-in for a device on the LAN that the uclient tunnel (cn.com.garrivik.uclient) talks to. It
 * binds UDP port 11061 on 127.0.0.1 only and answers in the tunnel's packet format: a 16-byte
 * big-endian header (version, hlen, encrypted, seqno, crc, t, len, type) and elements (type u16,
 * len u16, payload padded to 4 bytes). The CRC is the standard CRC-32 of the packet with its crc
 * field zeroed, taken after encryption; encrypted packets (byte 2 = 1) are XORed from byte 8 on
 * with the session token (crypt mode 0x10, the mode this peer grants).
 *
 * Discovery and connect acks carry ReturnCode(0), Identity(uuid) and a Signature whose 128 bytes
 * hold md5 and token unsigned: this peer has no private key for the app's RSA public key, so the
 * app refuses those acks. Keep-alive, diagnose and AMB command requests are answered with the
 * token the peer was given, the one a test stores in the app's sessions setting.
 */
package peer;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

public class UClientPeer implements Closeable {
    public static final int PORT = 11061;
    public static final int MODE_HASH = 0x10;

    /** How the next replies are spoiled, to show what the app refuses. */
    public enum Fault { NONE, BAD_CRC, MALFORMED_FIRST }

    /** One request as the peer decoded it. */
    public static class Request {
        public final int type;
        public final boolean encrypted;
        public final List<short[]> elementHeads = new ArrayList<>();
        public final List<byte[]> elementData = new ArrayList<>();

        Request(int type, boolean encrypted) {
            this.type = type;
            this.encrypted = encrypted;
        }

        /** The payload of the first element of that type, or null. */
        public byte[] element(int elementType) {
            for (int i = 0; i < elementHeads.size(); i++) {
                if (elementHeads.get(i)[0] == elementType) {
                    return elementData.get(i);
                }
            }
            return null;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public volatile Fault fault = Fault.NONE;

    private final DatagramSocket socket;
    private final byte[] uuid;
    private final byte[] token;
    private final long startedAt = System.currentTimeMillis();
    private byte seqno;

    public UClientPeer(byte[] uuid, byte[] token) throws SocketException {
        this.uuid = uuid;
        this.token = token;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "uclient-peer");
        thread.setDaemon(true);
        thread.start();
    }

    public List<Integer> requestTypes() {
        List<Integer> types = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                types.add(r.type);
            }
        }
        return types;
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket pack = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(pack);
                byte[] data = new byte[pack.getLength()];
                System.arraycopy(buf, 0, data, 0, data.length);
                Request request = decode(data);
                if (request != null) {
                    requests.add(request);
                    answer(request, pack.getAddress(), pack.getPort());
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Request decode(byte[] data) {
        if (data.length < 16) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(data);
        int crc = b.getInt(4);
        b.putInt(4, 0);
        if (crc32(data) != crc) {
            return null;
        }
        boolean encrypted = data[2] == 1;
        if (encrypted) {
            xor(data, token);
        }
        int len = b.getShort(12) & 0xFFFF;
        Request request = new Request(b.getShort(14) & 0xFFFF, encrypted);
        int pos = 16;
        int end = Math.min(data.length, 16 + len);
        while (pos + 4 <= end) {
            short type = b.getShort(pos);
            short elen = b.getShort(pos + 2);
            if (pos + 4 + elen > end) {
                break;
            }
            byte[] payload = new byte[elen];
            System.arraycopy(data, pos + 4, payload, 0, elen);
            request.elementHeads.add(new short[]{type, elen});
            request.elementData.add(payload);
            pos += 4 + ((elen + 3) & ~3);
        }
        return request;
    }

    private void answer(Request request, InetAddress to, int port) throws Exception {
        List<byte[]> elements = new ArrayList<>();
        elements.add(element(1, ByteBuffer.allocate(4).putInt(0).array()));
        int type;
        switch (request.type) {
            case 1:
            case 3:
                type = request.type + 1;
                elements.add(element(2, uuid));
                // Signature: mode, md5 (filled in below), 128 bytes of signature
                elements.add(element(3, new byte[4 + 16 + 128]));
                break;
            case 5:
                type = 6;
                elements.add(element(2, uuid));
                elements.add(element(6, ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000).array()));
                break;
            case 0x0d:
                type = 0x0e;
                elements.add(element(5, ("{\"uuid\":\"" + hex(uuid) + "\",\"uptime\":"
                        + (System.currentTimeMillis() - startedAt) / 1000 + ",\"requests\":" + requests.size() + "}")
                        .getBytes(StandardCharsets.UTF_8)));
                break;
            case 9:
                type = 0x0a;
                byte[] cmd = request.element(5);
                String req = cmd == null ? "null" : new String(cmd, StandardCharsets.UTF_8);
                elements.add(element(5, ("{\"ret_code\":0,\"uuid\":\"" + hex(uuid) + "\",\"req\":" + req + "}")
                        .getBytes(StandardCharsets.UTF_8)));
                break;
            default:
                return;
        }
        byte[] reply = packet(type, elements);
        if (type == 2 || type == 4) {
            sign(reply);
        }
        if (request.encrypted) {
            reply[2] = 1;
            xor(reply, token);
        }
        if (fault == Fault.MALFORMED_FIRST) {
            // a plaintext ack whose last element (a return code) is cut short
            List<byte[]> bad = new ArrayList<>();
            bad.add(element(0, new byte[8]));
            bad.add(new byte[]{0, 1, 0, 4});
            send(packet(type, bad), to, port);
        }
        ByteBuffer.wrap(reply).putInt(4, 0);
        ByteBuffer.wrap(reply).putInt(4, crc32(reply) ^ (fault == Fault.BAD_CRC ? 1 : 0));
        send(reply, to, port);
    }

    /** Puts mode, md5 of the packet (md5 and signature zeroed) and md5 + token as the signature. */
    private void sign(byte[] reply) throws Exception {
        int sig = reply.length - (4 + 4 + 16 + 128);
        ByteBuffer b = ByteBuffer.wrap(reply);
        b.putInt(4, 0);
        b.putInt(sig + 4, MODE_HASH);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(reply);
        System.arraycopy(md5, 0, reply, sig + 8, 16);
        System.arraycopy(md5, 0, reply, sig + 24, 16);
        System.arraycopy(token, 0, reply, sig + 40, 32);
    }

    private byte[] packet(int type, List<byte[]> elements) {
        int len = 0;
        for (byte[] e : elements) {
            len += e.length;
        }
        ByteBuffer b = ByteBuffer.allocate(16 + len);
        b.put((byte) 1).put((byte) 4).put((byte) 0).put(++seqno == 0 ? ++seqno : seqno);
        b.putInt(0).putInt((int) (System.currentTimeMillis() / 1000));
        b.putShort((short) len).putShort((short) type);
        for (byte[] e : elements) {
            b.put(e);
        }
        byte[] data = b.array();
        ByteBuffer.wrap(data).putInt(4, crc32(data));
        return data;
    }

    private static byte[] element(int type, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(4 + ((payload.length + 3) & ~3));
        b.putShort((short) type).putShort((short) payload.length).put(payload);
        return b.array();
    }

    private void send(byte[] data, InetAddress to, int port) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to, port));
    }

    private static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return (int) crc.getValue();
    }

    /** Crypt mode 0x10 over bytes 8..end, the index counted from byte 8. */
    private static void xor(byte[] data, byte[] token) {
        for (int i = 0; i < data.length - 8; i++) {
            data[8 + i] = (byte) (data[8 + i] ^ token[i & 31] ^ (i & 255));
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
