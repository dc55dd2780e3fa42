/*
 * Stand-in for the platform-list hosts that LaunchActivity names (https://it.partner.example:9999/,
 * https://it.partner.example/, https://it.platform.example): a TLS listener on 127.0.0.1 that hands
 * every request on to the backend stand-in and its answer back. The addresses in the code stay as
 * they are; the test JVM maps those host names to 127.0.0.1 (-Djdk.net.hosts.file) and trusts this
 * listener's certificate (-Djavax.net.ssl.trustStore), both set in pom.xml (surefire argLine) to the
 * files in src/test/resources/tls. The listener serves the key of that same trust store.
 *
 *   BackendServer backend = BackendServer.start();
 *   PlatformTlsHost tls = PlatformTlsHost.start(backend, 9999);   // https://it.partner.example:9999/
 *   ...
 *   tls.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformTlsHost {
    private static final Set<String> HOP_HEADERS = Set.of("host", "connection", "content-length", "transfer-encoding", "expect", "upgrade");

    private final HttpsServer https;
    private final String backendBase;
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    private PlatformTlsHost(BackendServer backend, int port) throws Exception {
        backendBase = backend.getBaseUrl();
        https = bind(port);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::forward);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-tls-stand-in");
            t.setDaemon(true);
            return t;
        }));
        https.start();
    }

    /** Listens on 127.0.0.1:port; waits a while for the port if another run still holds it. */
    public static PlatformTlsHost start(BackendServer backend, int port) {
        try {
            return new PlatformTlsHost(backend, port);
        } catch (Exception e) {
            throw new IllegalStateException("platform TLS stand-in on port " + port + ": " + e, e);
        }
    }

    public void stop() {
        https.stop(0);
    }

    private static HttpsServer bind(int port) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (attempt >= 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        if (path == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set (pom.xml, surefire argLine)");
        }
        return sslContext(new File(path), password);
    }

    /** A server context whose key and certificate are those of the given PKCS12 file. */
    static SSLContext sslContext(File keys, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void forward(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backendBase + exchange.getRequestURI()))
                    .method(exchange.getRequestMethod(), body.length == 0
                            ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!HOP_HEADERS.contains(header.getKey().toLowerCase())) {
                    for (String value : header.getValue()) request.header(header.getKey(), value);
                }
            }
            HttpResponse<byte[]> response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            response.headers().map().forEach((name, values) -> {
                if (!HOP_HEADERS.contains(name.toLowerCase()) && !name.startsWith(":")) {
                    exchange.getResponseHeaders().put(name, values);
                }
            });
            byte[] reply = response.body();
            exchange.sendResponseHeaders(response.statusCode(), reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exchange.sendResponseHeaders(502, -1);
        } finally {
            exchange.close();
        }
    }
}
