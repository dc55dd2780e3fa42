/*
 * SSLSocketFactory wrapper that builds its sockets from a default TLS context and then limits each
 * socket to TLSv1.3 and TLSv1.2, whichever of the two it supports. Every createSocket overload
 * forwards to the delegate and passes the result through enableTLSOnSocket; cipher suite queries
 * go straight to the delegate.
 */
package cn.com.garrivik.ibolo1.RnTLSAdapter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class RnTLSSocketFactory extends SSLSocketFactory {
    /**
     * Order matters: protocols are enabled in this order, newest first.
     */
    private static final String[] PREFERRED_PROTOCOLS = {"TLSv1.3", "TLSv1.2"};
    private final SSLSocketFactory delegate;

    public RnTLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Default trust managers so server certificates are verified
        context.init(null, null, new SecureRandom());
        // Every socket comes from this delegate; the wrapper only changes which protocols are
        // enabled.
        this.delegate = context.getSocketFactory();
    }

    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
        // also closes s.
        return this.enableTLSOnSocket(this.delegate.createSocket(s, host, port, autoClose));
    }

    public Socket createSocket(String host, int port) throws IOException {
        return this.enableTLSOnSocket(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return this.enableTLSOnSocket(this.delegate.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return this.enableTLSOnSocket(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.enableTLSOnSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Keeps the preferred protocols the socket supports, in preferred order, e.g. supported
     * {TLSv1, TLSv1.1, TLSv1.2} gives {TLSv1.2}. Non-SSL sockets are returned unchanged.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> TLSV1_3 = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> array = new ArrayList<>();
            for(String PREFERRED_PROTOCOL : PREFERRED_PROTOCOLS) {
                if(TLSV1_3.contains(PREFERRED_PROTOCOL)) {
                    array.add(PREFERRED_PROTOCOL);
                }
            }
            // If neither protocol is supported, the socket keeps its own defaults rather than
            // getting an empty list.
            if (!array.isEmpty()) {
                String[] toArray = new String[array.size()];
                ((SSLSocket) socket).setEnabledProtocols(array.toArray(toArray));
            }

        }

        return socket;
    }
}
