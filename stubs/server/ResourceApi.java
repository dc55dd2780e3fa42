/*
 * Stand-in for the app's backend, resource part (see BackendServer): AppService's platform list,
 * capability and developer-service config (what SDKInitHelper loads), the app version
 * (cn.com.garrivik.update), avatars, the apply-service records (ApplyServiceApi), the
 * document upload of DocumentsService (isupload, then upload "check"/"upload" per fragment with the
 * MD5 checked once all fragments are in), the course-file download FileDownManager uses and the
 * hosts-file import FileManager sends (multipart "filedata").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.BackendServer.Account;
import server.BackendServer.Document;
import server.BackendServer.Fail;
import server.BackendServer.FileEntry;
import server.BackendServer.Req;

import static server.BackendServer.fail;

/**
 * Fills the server's vendor config, then registers the config, avatar, apply-service, upload,
 * download and hosts-import handlers. Apply-service records are appended per account and listed
 * newest first. isupload finds or creates a document by MD5. upload stores each fragment under its
 * index until the count reaches total. It then joins the fragments in the map's iteration order
 * and keeps the data only if its MD5 matches.
 */
final class ResourceApi {
    private final BackendServer s;

    ResourceApi(BackendServer s) {
        this.s = s;
        String base = s.getBaseUrl();
        s.vendor = s.obj("im", s.obj("appkey", "1400000001", "huaweiPush", 0, "meizuPush", 0, "xiaomiPush", 0, "iosPush", 0, "security_url", base),
                "feedback", s.obj("appkey", "local-feedback", "AppSecret", "local-feedback-secret"),
                "crash", s.obj("appkey", "local-crash"),
                "umConfig", s.obj("iosAppId", "local-ios", "androidAppId", "local-android", "androidpushSecret", "local-push-secret",
                        "xiaomiAppId", "local-xiaomi", "xiaomiSecret", "local-xiaomi-secret", "huaweiAppId", "local-huawei",
                        "huaweiSecret", "local-huawei-secret", "meizuAppId", "local-meizu", "meizuSecret", "local-meizu-secret"),
                "agora", s.obj("app_id", "local-agora", "app_certificate", "local-agora-cert", "customer_id", "local-customer",
                        "customer_certificate", "local-customer-cert"),
                "platform", s.obj("appkey", "local-platform"),
                "aliImConfig", s.obj("security_url", base));
        // ItPlatformOutput, the bean SDKInitHelper reads through the app's converter, holds "data" itself
        s.on("GET", "/open/v1/platform/itservice", q -> s.obj("data", s.obj("platforms", s.platforms)));
        s.on("GET", "/open/v1/platform/support", q -> s.capability);
        s.on("GET", "/open/v1/developer/service", q -> s.vendor);
        s.on("GET", "/open/v1/app/version", q -> s.appVersion);
        s.on("GET", "/open/v1/user/avatar/{}", this::avatar);
        s.on("GET", "/iteam/v2/audit/request/applyservice", this::applications);
        s.on("POST", "/iteam/v2/ticket/applyservice", this::apply);
        s.on("POST", "/iteam/v2/fileresource/isupload", this::isUploaded);
        s.on("POST", "/iteam/v2/fileresource/upload", this::upload);
        s.on("GET", "/iteam/v2/fileresource/{}/download", this::download);
        s.on("POST", "/iteam/v2/ci/import", this::importHosts);
    }

    /** The avatar set through the profile (base64 image), at /open/v1/user/avatar/{id}.png. */
    private Object avatar(Req q) {
        Account a = s.accounts.get(q.arg(0).replaceFirst("\\.png$", ""));
        if (a == null || a.avatar == null) throw new Fail(404, 100013, "Resources do not exist", null);
        return new FileEntry(Base64.getMimeDecoder().decode(a.avatar), "image/png");
    }

    private Object applications(Req q) {
        Account a = s.user(s.require(q, false));
        JsonArray list = new JsonArray();
        for (int i = a.applications.size() - 1; i >= 0; i--) list.add(a.applications.get(i));
        return s.obj("lists", list);
    }

    private Object apply(Req q) {
        Account a = s.user(s.require(q, false));
        JsonObject in = q.json().getAsJsonObject("apply_service");
        if (in == null) throw fail(100101, "Parameter is empty");
        String id = s.nextId();
        a.applications.add(s.obj("uuid", id, "code", "AS" + id, "type", "applyservice", "apply_service", in,
                "description", "", "created_at", System.currentTimeMillis() / 1000, "state", "approval"));
        return s.obj("id", id);
    }

    /** flag 3 when a file with this MD5 is stored, else 1 (nothing yet) or 2 (some fragments in). */
    private Object isUploaded(Req q) {
        s.require(q, false);
        String md5 = q.field("md5");
        if (md5 == null || md5.isEmpty()) throw fail(100101, "Parameter is empty");
        Document pending = null;
        for (Document d : s.documents.values()) {
            if (d.md5.equalsIgnoreCase(md5)) {
                if (d.data != null) return info(d, 3);
                pending = d;
            }
        }
        if (pending == null) {
            pending = new Document(s.token(8), null, md5.toLowerCase());
            s.documents.put(pending.id, pending);
        }
        return info(pending, pending.fragments.isEmpty() ? 1 : 2);
    }

    private Object upload(Req q) {
        s.require(q, false);
        Document d = s.documents.get(String.valueOf(q.field("uuid")));
        String fileMd5 = q.field("fileMD5");
        if (d == null || (fileMd5 != null && !fileMd5.equalsIgnoreCase(d.md5))) throw fail(100013, "Resources do not exist");
        int index = Integer.parseInt(q.field("index")), total = Integer.parseInt(q.field("total"));
        if ("check".equals(q.field("action"))) return info(d, d.data != null || d.fragments.containsKey(index) ? 3 : 1);
        byte[] part = q.form().get("data");
        if (!"upload".equals(q.field("action")) || part == null) throw fail(100002, "Illegal parameters");
        if (d.data == null) {
            d.name = q.field("name");
            d.fragments.put(index, part);
            if (d.fragments.size() < total) return info(d, 2);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] f : d.fragments.values()) all.write(f, 0, f.length);
            d.fragments.clear();
            byte[] data = all.toByteArray();
            if (!BackendServer.hex(BackendServer.digest("MD5", data)).equalsIgnoreCase(d.md5)) throw fail(200016, "File upload failed");
            d.data = data;
        }
        return info(d, 3);
    }

    private Object info(Document d, int flag) {
        return s.obj("flag", flag, "uuid", d.id, "date", d.date);
    }

    private Object download(Req q) {
        s.require(q, false);
        Document d = s.documents.get(q.arg(0));
        if (d == null || d.data == null) throw new Fail(404, 100013, "Resources do not exist", null);
        return new FileEntry(d.data, "application/octet-stream");
    }

    /** Keeps the hosts file; replies with its name, size and the number of host lines. */
    private Object importHosts(Req q) {
        s.require(q, false);
        byte[] f = q.form().get("filedata");
        if (f == null) throw fail(100101, "Parameter is empty");
        String text = new String(f, StandardCharsets.UTF_8);
        s.hostsImports.add(text);
        int count = 0;
        for (String line : text.split("\r?\n")) if (!line.trim().isEmpty() && !line.trim().startsWith("#")) count++;
        return s.obj("name", q.fileNames.get("filedata"), "size", f.length, "count", count);
    }
}
