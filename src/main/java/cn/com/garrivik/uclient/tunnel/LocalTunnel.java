/*
 * Runs one UDP socket that sends discovery, connect, keep-alive, command and diagnose datagrams to
 * remotePort, and passes each parsed incoming datagram to a listener. createSocket must be called
 * first: it binds localPort, enables broadcast and starts the listen thread. Until then every send
 * method throws NullPointerException, because stop starts out true. Encrypted messages take their
 * mode and key from the session the listener returns for the target address, and the listen loop
 * decrypts replies the same way. close only sets the stop flag; the listen thread closes and
 * clears the socket when its loop exits, which lets a later createSocket build a new one.
 */
package cn.com.garrivik.uclient.tunnel;

import android.content.Context;
import android.os.StrictMode;

import cn.com.garrivik.uclient.tunnel.bizpackage.AMBCmdPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.BizPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.ConnectPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.DiagnosePackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.DiscoveryPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.KeepAlivePackage;
import cn.com.garrivik.uclient.utils.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LocalTunnel {

    private Context context;

    private DatagramSocket socket;

    public int localPort;
    public int remotePort;

    public LocalTunnelListener listener;

    public interface LocalTunnelListener {
        void didReceive(BizPackage packet, String sourceHost);

        void closed();

        WTPSession sessionByRemoteIp(InetAddress ip);
    }

    /**
     * Volatile because close and the send methods run on caller threads while the listen thread
     * polls this flag.
     */
    private volatile boolean stop = false;

    public LocalTunnel(Context c, int local, int remote, LocalTunnelListener l) throws IOException {
        context = c;
        localPort = local;
        remotePort = remote;
        listener = l;
        // Starting out stopped makes every send fail until createSocket has run.
        stop = true;
    }

    public void createSocket(int i) throws SocketException {
        // When a socket already exists the call does nothing, and the timeout is left unchanged.
        if (socket == null) {
            socket = new DatagramSocket(localPort);
            // The timeout is given in seconds (e.g. 3 gives 3000 ms) and lets a blocked receive
            // wake up to re-check stop. With 0 the receive waits indefinitely, so close takes
            // effect only after the next datagram arrives.
            socket.setSoTimeout(i * 1000);
            socket.setBroadcast(true);
            stop = false;
            // A Thread can be started only once, so after an earlier listen thread has run, a
            // fresh one is built over the same runnable.
            if (listenThread.getState() != Thread.State.NEW) {
                listenThread = new Thread(listenRunnable);
            }
            listenThread.start();
        }
    }

    public void close() {
        stop = true;
    }

    // discovery msg
    public void broadcastDiscovery() throws Exception {
        InetAddress address = NetworkUtils.getBroadcastAddress(context);
        // If no broadcast address is found, the null address makes sendDiscovery2Ip throw.
        sendDiscovery2Ip(address);
    }

    public void broadcastDiscovery(ArrayList<String> remoteIps) throws Exception {
        for (int i = 0; i < remoteIps.size(); ++i) {
            // Addresses are resolved and sent one by one, and the first lookup or send that throws
            // stops the remaining ones.
            sendDiscovery2Ip(InetAddress.getByName(remoteIps.get(i)));
        }
    }

    public void sendDiscovery2Ip(InetAddress address) throws Exception {
        if (socket == null || stop || address == null) {
            throw new NullPointerException("Please init socket first!");
        }

        // Permitting everything on the calling thread lets a send from the Android main thread go
        // through instead of failing the network-on-main-thread check; the policy stays in force
        // for that thread afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        DiscoveryPackage query = new DiscoveryPackage();
        // Discovery and connect packets are built with data() rather than encryptData, so they
        // need no session key for the peer.
        byte[] data = query.data();
        DatagramPacket queryPacket = new DatagramPacket(data, data.length, address, remotePort);
        socket.send(queryPacket);
    }

    // connect msg

    public void connectToAddress(InetAddress address) throws Exception {
        if (socket == null || stop || address == null) {
            throw new NullPointerException("Please init socket first!");
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ConnectPackage query = new ConnectPackage();
        byte[] data = query.data();
        DatagramPacket connectPacket = new DatagramPacket(data, data.length, address, remotePort);
        socket.send(connectPacket);
    }

    public void sendKeepAlive(InetAddress address) throws NoSuchPaddingException,
            NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, InvalidKeySpecException, IOException, NullPointerException {
        // The session is looked up by address, and its mode and signToken select the encryption; a
        // peer without a token is rejected before anything is sent.
        WTPSession session = listener.sessionByRemoteIp(address);
        if (socket == null || stop || address == null || session == null || session.signToken == null) {
            throw new NullPointerException("Please init socket first!");
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        KeepAlivePackage query = new KeepAlivePackage();
        byte[] data = query.encryptData(session.mode, session.signToken);
        DatagramPacket connectPacket = new DatagramPacket(data, data.length, address, remotePort);
        socket.send(connectPacket);
    }

    public void execAMBCmd(final InetAddress address, String cmdStr) throws
            NoSuchPaddingException, IllegalBlockSizeException,
            NoSuchAlgorithmException, BadPaddingException, InvalidKeySpecException,
            InvalidKeyException {
        WTPSession session = listener.sessionByRemoteIp(address);
        if (socket == null || stop || session == null || session.signToken == null) {
            throw new NullPointerException("Please init socket first!");
        }
        AMBCmdPackage query = new AMBCmdPackage(cmdStr);
        byte[] data = query.encryptData(session.mode, session.signToken);
        final DatagramPacket sendPacket = new DatagramPacket(data, data.length, address, remotePort);
        // The send runs on its own thread, so the caller never sees an IO failure; a failure is
        // only logged.
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.send(sendPacket);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
        sendThread.start();

    }

    // diagnose msg

    public void sendDiagnosePackage(InetAddress address) throws NoSuchPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException,
            InvalidKeySpecException, InvalidKeyException, IOException {
        WTPSession session = listener.sessionByRemoteIp(address);
        if (socket == null || stop || session == null || session.signToken == null) {
            throw new NullPointerException("Please init socket first!");
        }
        DiagnosePackage query = new DiagnosePackage();
        byte[] data = query.encryptData(session.mode, session.signToken);
        final DatagramPacket sendPacket = new DatagramPacket(data, data.length, address, remotePort);
        // As in execAMBCmd, the send happens on a separate thread, so this method returns before
        // the datagram leaves and does not report an IO failure.
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.send(sendPacket);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
        sendThread.start();

    }

    private final Runnable listenRunnable = new Runnable() {
        @Override
        public void run() {
            // 1 << 20 is 1,048,576 bytes, allocated once and reused for every receive.
            int MAX_UDP_DATAGRAM_LEN = 1 << 20;
            byte[] buf = new byte[MAX_UDP_DATAGRAM_LEN];
            DatagramPacket pack = new DatagramPacket(buf, buf.length);
            while (!stop) {
                try {
                    socket.receive(pack);
                    String remoteIp = pack.getAddress().getHostAddress();
                    String localWifiIp = NetworkUtils.getWifiIpAddress(context);
                    if (remoteIp == null || localWifiIp == null) {
                        continue;
                    }
                    // ignore packets sent by this device itself
                    if (remoteIp.equalsIgnoreCase(localWifiIp)) {
                        continue;
                    }

                    // Copying exactly getLength bytes from the offset keeps out stale bytes left
                    // in the shared buffer by earlier, larger datagrams.
                    byte[] receiveData = new byte[pack.getLength()];
                    System.arraycopy(pack.getData(), pack.getOffset(), receiveData, 0, pack.getLength());
                    int mode = 0;
                    byte[] key = null;
                    // A peer without a session or token is parsed with a null key and mode 0,
                    // while a known peer's packets use its session settings.
                    WTPSession session = listener.sessionByRemoteIp(pack.getAddress());
                    if (session != null && session.signToken != null) {
                        mode = session.mode;
                        key = session.signToken;
                    }
                    BizPackage bizPackage = BizPackage.packageByData(receiveData, key, mode);

                    // A datagram that BizPackage cannot turn into a package is dropped silently.
                    if (bizPackage != null) {
                        if (listener != null) {
                            listener.didReceive(bizPackage, remoteIp);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // A malformed datagram (e.g. an element cut short) is dropped like a failed
                    // receive, so the loop keeps listening.
                    e.printStackTrace();
                }
            }
            // Reached only after stop is set. Closing the socket here, on the thread that used it,
            // and nulling the field lets createSocket bind the port again.
            releaseSocket();
        }
    };

    private Thread listenThread = new Thread(listenRunnable);

    private void releaseSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
