/*
 * Stand-in for the string-table update server that cn.com.garrivik.language.update.UpdateManager
 * posts to (POST /post/Query_Res at the address of its setting Contant.PREF_POST_URL). It listens on
 * 127.0.0.1 on a free port; a run points that setting at postUrl(). It answers with the published
 * version and serves the tables, either one file per language and module or the whole set as one zip.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StringTableServer {
    private final HttpServer http;
    private final String base;
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private JsonObject reply = new JsonObject();

    private StringTableServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    public static StringTableServer start() throws IOException {
        return new StringTableServer();
    }

    /** The address for the update setting (language Contant.PREF_POST_URL). */
    public String postUrl() {
        return base + "/post/Query_Res";
    }

    public void stop() {
        http.stop(0);
    }

    /** The request bodies posted so far. */
    public synchronized List<JsonObject> posts() {
        return new ArrayList<>(posts);
    }

    /**
     * Publishes a version: tables maps a language ("cn", "en") to module name to the file's text
     * ("key:value" lines). wholeZip sends them as one zip (isAll 0), else one file each (isAll 1).
     * wrongMd5 announces a checksum that does not match what is served.
     */
    public synchronized void publish(String version, Map<String, Map<String, String>> tables, boolean wholeZip,
                                     boolean wrongMd5) throws IOException {
        files.clear();
        reply = new JsonObject();
        reply.addProperty("version", version);
        reply.addProperty("isAll", wholeZip ? 0 : 1);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        List<Map<String, Object>> languages = new ArrayList<>();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            for (Map.Entry<String, Map<String, String>> language : tables.entrySet()) {
                zip.putNextEntry(new ZipEntry(language.getKey() + "/"));
                zip.closeEntry();
                List<Map<String, String>> modules = new ArrayList<>();
                for (Map.Entry<String, String> module : language.getValue().entrySet()) {
                    byte[] text = module.getValue().getBytes(StandardCharsets.UTF_8);
                    zip.putNextEntry(new ZipEntry(language.getKey() + "/" + module.getKey() + ".txt"));
                    zip.write(text);
                    zip.closeEntry();
                    String path = "/table/" + language.getKey() + "/" + module.getKey();
                    files.put(path, text);
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("module_name", module.getKey());
                    item.put("url", base + path);
                    item.put("md5", wrongMd5 ? md5("other".getBytes(StandardCharsets.UTF_8)) : md5(text));
                    modules.add(item);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", language.getKey());
                item.put("module", modules);
                languages.add(item);
            }
        }
        files.put("/all.zip", zipped.toByteArray());
        reply.addProperty("urlAll", base + "/all.zip");
        reply.addProperty("md5All", wrongMd5 ? md5(new byte[1]) : md5(zipped.toByteArray()));
        reply.add("language", new Gson().toJsonTree(languages));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/post/Query_Res".equals(path)) {
                posts.add(new Gson().fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                        JsonObject.class));
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = files.get(path);
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
