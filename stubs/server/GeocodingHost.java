/*
 * Stand-in for the Google Geocoding API that GoogleMapSearchManager calls
 * (https://maps.googleapis.com/maps/api/geocode/json?latlng=LAT,LNG&key=KEY): reverse geocoding
 * over a small list of known places, on 127.0.0.1:443 over TLS. The address in the code stays as
 * it is; the test JVM maps maps.googleapis.com to 127.0.0.1 (-Djdk.net.hosts.file, the file
 * src/test/resources/tls/hosts) and trusts this listener's certificate, a trusted entry of the JVM's
 * trust store (pom.xml, surefire argLine); the key is in src/test/resources/tls/maps-tls.p12 beside it.
 * Answers as the API does: status OK with the nearest place within 1 km as results[0]
 * (formatted_address), ZERO_RESULTS when none is near, REQUEST_DENIED for a key it was not given,
 * INVALID_REQUEST for a missing or malformed latlng.
 *
 *   GeocodingHost maps = GeocodingHost.start("the app's key");
 *   maps.addPlace(31.2304, 121.4737, "Huangpu, Shanghai, China");
 *   ...
 *   maps.stop();
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class GeocodingHost {
    private final HttpsServer https;
    private final String apiKey;
    private final List<Object[]> places = new ArrayList<>();   // {lat, lng, address}
    private final List<String> queries = new ArrayList<>();

    private GeocodingHost(String apiKey) throws Exception {
        this.apiKey = apiKey;
        https = bind();
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/maps/api/geocode/json", this::geocode);
        https.start();
    }

    /** Listens on 127.0.0.1:443, answering requests that carry apiKey. */
    public static GeocodingHost start(String apiKey) {
        try {
            return new GeocodingHost(apiKey);
        } catch (Exception e) {
            throw new IllegalStateException("geocoding stand-in on port 443: " + e, e);
        }
    }

    public void stop() {
        https.stop(0);
    }

    public synchronized void addPlace(double lat, double lng, String address) {
        places.add(new Object[]{lat, lng, address});
    }

    /** The latlng values asked for, oldest first. */
    public synchronized List<String> queries() {
        return new ArrayList<>(queries);
    }

    private static HttpsServer bind() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (attempt >= 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        File trustStore = new File(System.getProperty("javax.net.ssl.trustStore", "src/test/resources/tls/platform-tls.p12"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        return PlatformTlsHost.sslContext(new File(trustStore.getParentFile(), "maps-tls.p12"), password);
    }

    private void geocode(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        reply.add("results", results);
        String latlng = query.get("latlng");
        synchronized (this) {
            queries.add(latlng);
        }
        if (apiKey == null || !apiKey.equals(query.get("key"))) {
            reply.addProperty("status", "REQUEST_DENIED");
            reply.addProperty("error_message", "The provided API key is invalid.");
        } else {
            double[] point = parse(latlng);
            String address = point == null ? null : nearest(point[0], point[1]);
            if (point == null) {
                reply.addProperty("status", "INVALID_REQUEST");
            } else if (address == null) {
                reply.addProperty("status", "ZERO_RESULTS");
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", address);
                results.add(result);
                reply.addProperty("status", "OK");
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static double[] parse(String latlng) {
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The address of the nearest place within 1 km (great-circle distance), or null. */
    private synchronized String nearest(double lat, double lng) {
        String best = null;
        double bestKm = 1.0;
        for (Object[] place : places) {
            double dLat = Math.toRadians((double) place[0] - lat);
            double dLng = Math.toRadians((double) place[1] - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians((double) place[0])) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 2 * 6371.0 * Math.asin(Math.sqrt(a));
            if (km <= bestKm) {
                bestKm = km;
                best = (String) place[2];
            }
        }
        return best;
    }
}
