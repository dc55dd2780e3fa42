/*
 * Stand-in for a Wi-Fi device waiting to be provisioned by the hiflying smartlink stand-in
 * (com.hiflying.smartlink.v7.MulticastSmartLinker). It listens on UDP on 127.0.0.1 (port 0 picks a
 * free one; point the linker at it with the smartlink.port setting), keeps the SSID and password
 * it is sent, and answers each request with its MAC, its IP address and its module id.
 */
package peer;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public class SmartLinkDevicePeer implements Closeable {
    private final DatagramSocket socket;
    private final String mac;
    private final String id;
    public volatile String ssid;
    public volatile String password;

    public SmartLinkDevicePeer(int port, String mac, String id) throws SocketException {
        this.mac = mac;
        this.id = id;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::serve, "smartlink-device");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket pack = new DatagramPacket(buf, buf.length);
                socket.receive(pack);
                String[] lines = new String(buf, 0, pack.getLength(), StandardCharsets.UTF_8).split("\n");
                if (lines.length == 0 || !"SMARTLINK".equals(lines[0])) {
                    continue;
                }
                for (String line : lines) {
                    if (line.startsWith("ssid=")) {
                        ssid = line.substring(5);
                    } else if (line.startsWith("pwd=")) {
                        password = line.substring(4);
                    }
                }
                if (ssid == null || password == null) {
                    continue;
                }
                byte[] answer = ("SMARTLINK-ACK\nmac=" + mac + "\nip=" + socket.getLocalAddress().getHostAddress()
                        + "\nid=" + id + "\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, pack.getAddress(), pack.getPort()));
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
