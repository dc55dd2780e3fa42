/*
 * Stand-in for the app's backend, identity and organisation part (see BackendServer): the
 * endpoints of UserService and OrgService that the account and organisation screens call.
 * Check codes: a "text" code comes back in the body with an X-Temp-Token; a phone or mail code is
 * sent (signed with the text code: X-Checkcode, X-Signature = sha1(target + sha1(token + code))) to
 * the inbox of the number or address, and its X-Temp-Token is redeemed with that code by verify,
 * register, reset and the phone/email change. Verifying a code also issues an X-Device-Token that
 * proves the device for the account owning that phone, mail or name.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

import server.BackendServer.Account;
import server.BackendServer.Fail;
import server.BackendServer.Org;
import server.BackendServer.Req;
import server.BackendServer.Session;
import server.BackendServer.Temp;

import static server.BackendServer.fail;
import static server.BackendServer.str;

/**
 * Registers identity and organisation handlers on the shared BackendServer, and keeps all state in
 * that server's temps, sessions, accounts, orgs and devices maps. A "text" code from generate is
 * removed when it is redeemed, either by login or by a phone/mail generate call that carries it
 * with a matching X-Checkcode and X-Signature. sent checks a phone/mail code without removing it,
 * so verify leaves it usable, while register, reset and the contact change remove it. Login
 * answers a weak or expired password with a Fail and marks the new session passwordOnly.
 */
final class IdentityApi {
    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();

    IdentityApi(BackendServer s) {
        this.s = s;
        s.on("POST", "/identity/v2/checkcode/generate", this::generate);
        s.on("POST", "/identity/v2/checkcode/verify", this::verify);
        s.on("GET", "/identity/v2/admin/register/{}", q -> s.obj("isReg", s.account(q.arg(0)) == null ? 0 : 1));
        s.on("POST", "/identity/v2/admin/login", this::login);
        s.on("GET", "/identity/v2/admin/info", this::info);
        s.on("GET", "/identity/v2/device_token/verify", q ->
                s.obj("authorize_enable", s.trusted(q.header("X-Device-Token"), s.user(s.require(q, false)))));
        s.on("POST", "/identity/v2/organization/{}/login", this::loginOrg);
        s.on("PATCH", "/identity/v2/admin/token", this::exchangeToken);
        s.on("POST", "/identity/v2/admin/register", q -> register(q, 0));
        s.on("POST", "/identity/v2/customer/register", q -> register(q, 25));
        s.on("POST", "/identity/v2/engineer/register", q -> register(q, 8));
        s.on("POST", "/identity/v2/admin/reset", this::reset);
        s.on("GET", "/open/v1/user/policy", q -> s.policy);
        s.on("PATCH", "/identity/v2/admin/password", this::password);
        s.on("PUT", "/identity/v2/admin/phone", q -> contact(q, true));
        s.on("PUT", "/identity/v2/admin/email", q -> contact(q, false));
        s.on("GET", "/open/v1/service/country", this::countries);
        s.on("POST", "/cloud/v1/user/orgauth", this::joinOrg);
        s.on("POST", "/cloud/v1/org", this::createOrg);
        s.on("PATCH", "/identity/v2/admin/profile", this::profile);
        s.on("POST", "/identity/v2/admin/logout", q -> {
            s.sessions.remove(s.require(q, true).token);
            return null;
        });
        s.on("POST", "/identity/v2/openim/bind", q -> {                                          // push token
            s.user(s.require(q, false)).pushToken = str(q.json(), "device_token");
            return null;
        });
        s.on("DELETE", "/iteam/v2/user/authCache", q -> {
            s.require(q, false);
            return null;
        });
    }

    private Object generate(Req q) {
        JsonObject cc = q.json().getAsJsonObject("checkcode");
        String method = cc == null ? null : str(cc, "method");
        if ("text".equals(method)) {
            int len = BackendServer.num(cc, "text.length");
            Temp t = s.newTemp("text", null, code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", len > 0 ? len : 4));
            q.reply("X-Temp-Token", t.token);
            return s.obj("checkcode", t.code);
        }
        String target = "phone".equals(method) ? str(cc, "phone.number") : "mail".equals(method) ? str(cc, "mail.email") : null;
        if (target == null || target.isEmpty()) throw fail(100101, "Parameter is empty");
        String textToken = q.header("X-Temp-Token");
        if (textToken != null) {
            Temp text = s.temps.remove(textToken);
            String code = q.header("X-Checkcode");
            if (text == null || !text.kind.equals("text") || text.expired()) throw fail(110226, "Checksum timed out");
            String signature = BackendServer.sha1(target + BackendServer.sha1(textToken + code));
            if (!text.code.equals(code) || !signature.equalsIgnoreCase(String.valueOf(q.header("X-Signature")))) {
                throw fail(110215, "Verification code error");
            }
        }
        int len = BackendServer.num(cc, method + ".length");
        Temp t = s.newTemp(method, target, code("0123456789", len > 0 ? len : 6));
        t.countryCode = str(cc, "phone.country_code");
        s.deliver(target, t.code);
        q.reply("X-Temp-Token", t.token);
        return null;
    }

    private Object verify(Req q) {
        Temp t = sent(q, str(q.json(), "checkcode"), null);
        q.reply("X-Temp-Token", t.token);
        q.reply("X-Device-Token", newDevice(t.target));
        return null;
    }

    /** The phone/mail temp token of X-Temp-Token, checked against the code (and the target it went to). */
    private Temp sent(Req q, String code, String target) {
        Temp t = s.temps.get(String.valueOf(q.header("X-Temp-Token")));
        if (t == null || t.kind.equals("text") || t.expired()) throw fail(110226, "Checksum timed out");
        if (!t.code.equals(code) || (target != null && !t.target.equalsIgnoreCase(target))) {
            throw fail(110215, "Verification code error");
        }
        return t;
    }

    private Object login(Req q) {
        JsonObject j = q.json();
        Temp t = s.temps.remove(String.valueOf(q.header("X-Temp-Token")));
        if (t == null || !t.kind.equals("text") || t.expired()) throw fail(110226, "Checksum timed out");
        if (!t.code.equals(str(j, "auth.identity.checkcode"))) throw fail(110215, "Verification code error");
        Account a = s.account(str(j, "auth.identity.password.user.name"));
        if (a == null || !a.password.equals(str(j, "auth.identity.password.user.password"))) {
            throw fail(110212, "Username or password is incorrect");
        }
        Session ses = s.newSession(a);
        a.lastLoginTime = System.currentTimeMillis() / 1000;
        q.reply("X-Auth-Token", ses.token);
        String device = q.header("X-Device-Token");
        if (s.trusted(device, a)) q.reply("X-Device-Token", device);
        int weak = a.passwordExpired ? 110518 : s.checkPassword(a.password);
        if (weak != 0) {
            ses.passwordOnly = true;
            throw new Fail(200, weak, weak == 110518 ? "Password has expired" : "Password does not meet the rules", s.passwordRule());
        }
        JsonArray auths = new JsonArray();
        for (Map.Entry<String, Integer> e : a.orgs.entrySet()) {
            Org o = s.orgs.get(e.getKey());
            auths.add(s.obj("org", s.obj("hash", hash(o), "id", o.id, "name", o.name, "pid", o.pid),
                    "role", s.obj("id", String.valueOf(e.getValue()), "name", roleName(e.getValue()))));
        }
        return s.obj("admin", s.obj("id", a.id, "name", a.name), "mfa_method", a.mfaMethod,
                "im_userinfo", s.obj("userid", "im" + a.id, "password", a.imPassword), "link", s.getBaseUrl(),
                "last_login_org", a.lastOrg == null ? "0" : a.lastOrg, "last_login_role", role(a), "orgauths", auths);
    }

    private Object info(Req q) {
        Session ses = s.require(q, false);
        Account a = s.user(ses);
        JsonArray orgs = new JsonArray();
        for (Map.Entry<String, Integer> e : a.orgs.entrySet()) {
            Org o = s.orgs.get(e.getKey());
            orgs.add(s.obj("name", o.name, "id", Long.parseLong(o.id), "role_id", String.valueOf(e.getValue()), "status", "normal",
                    "hash", hash(o), "alias", o.name, "expire_enable", o.expired ? 1 : 0));
        }
        Org belong = ses.org == null ? null : s.orgs.get(ses.org);
        return s.obj("user", s.obj("id", a.id, "name", a.name, "nickname", a.nickname, "fullname", a.fullname,
                "phone", a.phone, "country_code", a.countryCode, "email", a.email, "avatar", a.avatar,
                "avatarUrl", a.avatar == null ? null : "/open/v1/user/avatar/" + a.id + ".png",
                "belong_org", belong == null ? null : s.obj("id", belong.id, "name", belong.name), "tags", new JsonArray(),
                "org", orgs, "mfa_method", a.mfaMethod, "mfa_email_enable", a.mfaEmail, "mfa_sms_enable", a.mfaSms,
                "last_login_ip", "127.0.0.1", "last_login_time", String.valueOf(a.lastLoginTime), "last_login_role", role(a),
                "im_userinfo", s.obj("userid", "im" + a.id, "password", a.imPassword)));
    }

    private Object loginOrg(Req q) {
        Session ses = s.require(q, false);
        Account a = s.user(ses);
        Org o = s.orgs.get(q.arg(0));
        if (o == null) throw fail(110233, "Organization does not exist");
        Integer role = a.orgs.get(o.id);
        if (role == null) throw fail(110232, "User unorganized authorization");
        if (o.expired) throw fail(110514, "Organization has expired");
        ses.org = o.id;
        a.lastOrg = o.id;
        return s.obj("role", s.obj("name", roleName(role), "id", role),
                "org", s.obj("name", o.name, "id", Long.parseLong(o.id), "hash", hash(o)));
    }

    private Object exchangeToken(Req q) {
        Session old = s.require(q, false);
        s.sessions.remove(old.token);
        Session ses = s.newSession(s.user(old));
        ses.org = old.org;
        q.reply("X-Auth-Token", ses.token);
        return null;
    }

    /**
     * role: 0 plain account (/admin/register), 25 customer with its own organisation org_name
     * (/customer/register), 8 engineer (/engineer/register).
     */
    private Object register(Req q, int role) {
        JsonObject u = q.json().getAsJsonObject("user");
        String name = u == null ? null : str(u, "name"), orgName = u == null ? null : str(u, "org_name");
        if (name == null || name.isEmpty() || (role == 25 && (orgName == null || orgName.isEmpty()))) {
            throw fail(100101, "Parameter is empty");
        }
        if (s.account(name) != null) throw fail(100024, "Account already exists");
        if (s.checkPassword(str(u, "password")) != 0) throw new Fail(200, 100210, "Wrong password length", s.passwordRule());
        if (role == 25 && orgNamed(orgName) != null) throw fail(110543, "The store already exists.");
        Temp t = sent(q, str(u, "checkcode"), name);
        s.temps.remove(t.token);
        Account a = s.addAccount(name, str(u, "password")).fullname(str(u, "fullname"));
        if (t.kind.equals("phone")) a.phone(t.countryCode != null ? t.countryCode : str(u, "country_code"), name);
        else a.email(name);
        if (role == 25) a.member(s.addOrg(orgName, code("0123456789ABCDEF", 6)).id, 25);
        if (role != 0) q.reply("X-Device-Token", newDevice(name));
        return s.obj("id", a.id, "user", s.obj("id", a.id, "name", a.name));
    }

    private Object reset(Req q) {
        JsonObject u = q.json().getAsJsonObject("user");
        Account a = s.account(u == null ? null : str(u, "name"));
        if (a == null) throw fail(110211, "Account does not exist");
        Temp t = sent(q, str(u, "checkcode"), null);
        if (!a.owns(t.target)) throw fail(110215, "Verification code error");
        String password = str(u, "password");
        int weak = s.checkPassword(password);
        if (weak != 0) throw new Fail(200, weak, "Password does not meet the rules", s.passwordRule());
        s.temps.remove(t.token);
        a.password = password;
        a.passwordExpired = false;
        s.sessions.values().removeIf(x -> x.account.equals(a.id));
        return null;
    }

    private Object password(Req q) {
        Account a = s.user(s.require(q, true));
        JsonObject j = q.json();
        if (!a.password.equals(str(j, "user.original_password"))) throw fail(100207, "Wrong password");
        String password = str(j, "user.password");
        int weak = s.checkPassword(password);
        if (weak != 0) throw new Fail(200, weak, "Password does not meet the rules", s.passwordRule());
        a.password = password;
        a.passwordExpired = false;
        return null;
    }

    private Object contact(Req q, boolean phone) {
        Account a = s.user(s.require(q, false));
        JsonObject j = q.json();
        String value = str(j, phone ? "phone" : "email");
        if (value == null || value.isEmpty()) throw fail(100101, "Parameter is empty");
        Account other = s.account(value);
        if (other != null && other != a) throw fail(phone ? 100032 : 100031, phone ? "Phone number already exists" : "Email already exists");
        Temp t = sent(q, str(j, "checkcode"), value);
        s.temps.remove(t.token);
        if (phone) a.phone(t.countryCode != null ? t.countryCode : str(j, "country_code"), value);
        else a.email(value);
        return null;
    }

    private Object countries(Req q) {
        boolean en = String.valueOf(q.header("X-Language")).startsWith("en");
        String[][] all = {{"+86", "中国", "China", "Z"}, {"+852", "中国香港", "Hong Kong", "Z"}, {"+1", "美国", "United States", "M"},
                {"+44", "英国", "United Kingdom", "Y"}, {"+81", "日本", "Japan", "R"}, {"+82", "韩国", "Korea", "H"},
                {"+49", "德国", "Germany", "D"}, {"+33", "法国", "France", "F"}, {"+65", "新加坡", "Singapore", "X"},
                {"+61", "澳大利亚", "Australia", "A"}, {"+91", "印度", "India", "Y"}, {"+55", "巴西", "Brazil", "B"}};
        java.util.TreeMap<String, JsonArray> byLetter = new java.util.TreeMap<>();
        for (String[] c : all) {
            String letter = en ? c[2].substring(0, 1) : c[3];
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(s.obj("code", c[0], "name", en ? c[2] : c[1], "letter", letter));
        }
        JsonArray list = new JsonArray();
        byLetter.forEach((letter, countries) -> {
            list.add(s.obj("code", "", "name", letter, "letter", letter));   // section header: no code
            list.addAll(countries);
        });
        return list;
    }

    private Object joinOrg(Req q) {
        Account a = s.user(s.require(q, false));
        String code = str(q.json(), "code");
        Org o = null;
        for (Org x : s.orgs.values()) if (x.inviteCode != null && x.inviteCode.equalsIgnoreCase(code)) o = x;
        if (o == null) throw fail(110231, "Organization invitation code is incorrect");
        if (a.orgs.containsKey(o.id)) throw fail(110575, "Already joined this organization");
        a.member(o.id, o.inviteRole);
        return s.obj("organization_id", o.id, "name", o.name);
    }

    private Object createOrg(Req q) {
        Account a = s.user(s.require(q, false));
        String name = str(q.json(), "name");
        if (name == null || name.trim().isEmpty()) throw fail(100101, "Parameter is empty");
        if (orgNamed(name.trim()) != null) throw fail(100018, "Name already exists");
        Org o = s.addOrg(name.trim(), code("0123456789ABCDEF", 6));
        a.member(o.id, 1);
        return s.obj("organization_id", o.id, "name", o.name);
    }

    private Object profile(Req q) {
        Account a = s.user(s.require(q, false));
        JsonObject j = q.json();
        if (str(j, "nickname") != null) a.nickname = str(j, "nickname");
        if (str(j, "avatar") != null && !str(j, "avatar").isEmpty()) a.avatar = str(j, "avatar");
        return null;
    }

    // ---- helpers ----

    private String newDevice(String provenFor) {
        String d = s.token(16);
        s.devices.put(d, provenFor);
        return d;
    }

    private Org orgNamed(String name) {
        for (Org o : s.orgs.values()) if (o.name.equalsIgnoreCase(name)) return o;
        return null;
    }

    private static int role(Account a) { return a.lastOrg == null ? 0 : a.orgs.getOrDefault(a.lastOrg, 0); }

    private static String roleName(int role) {
        switch (role) {
            case 1: return "Super administrator";
            case 8: return "Engineer";
            case 17: return "Administrator";
            case 25: return "Customer";
            default: return "Role " + role;
        }
    }

    private static String hash(Org o) { return BackendServer.sha1("org" + o.id).substring(0, 12); }

    private String code(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }
}
