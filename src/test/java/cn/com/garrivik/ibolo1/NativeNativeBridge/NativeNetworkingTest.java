/*
 * Tests NativeNetworking through RnHost with "alice" signed in. Each HTTP verb reaches
 * host.server, and its effects are checked on the server's account records. Another test covers
 * how a JSON null converts for JavaScript. The last reads the token, base URL and org IDs, then
 * sets the org IDs and checks how the URL helpers append them.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.garrivik.app.model.manager.UserDataManager;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JavaScript's HTTP through NativeNetworking, with the signed-in user's token and orgs. */
@RunWith(RobolectricTestRunner.class)
public class NativeNetworkingTest {
    private RnHost host;
    /**
     * An empty map passed as the headers argument, so every request carries only what the module
     * adds itself.
     */
    private final Map<String, Object> noHeaders = Collections.emptyMap();

    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void everyVerbReachesTheBackendWithTheToken() throws Exception {
        PromiseImpl get = host.call("NativeNetworking", "getUri", "/identity/v2/admin/info", noHeaders);
        // getUri resolves with a JSON string whose "response" field holds the body. It mentions
        // "alice" only if the request went out as her.
        JSONObject reply = new JSONObject((String) get.getValue());
        assertTrue(reply.getString("response"), reply.getString("response").contains("alice"));

        assertTrue(host.call("NativeNetworking", "postUri", "/identity/v2/openim/bind", noHeaders,
                "{\"device_token\":\"dev-1\"}").isResolved());
        // The POST's effect is checked on the server side: the device_token from the body is
        // stored as alice's push token.
        assertEquals("dev-1", host.server.account("alice").pushToken);
        assertTrue(host.call("NativeNetworking", "patchUri", "/identity/v2/admin/profile", noHeaders,
                "{\"nickname\":\"Al\"}").isResolved());
        assertEquals("Al", host.server.account("alice").nickname);
        assertTrue(host.call("NativeNetworking", "deleteUri", "/iteam/v2/user/authCache", noHeaders, "").isResolved());
        // a PUT the backend refuses: its business code reaches JavaScript
        PromiseImpl put = host.call("NativeNetworking", "putUri", "/identity/v2/admin/phone", noHeaders, "{}");
        // The backend refuses this PUT, and its business code "100101" becomes the promise's
        // rejection code.
        assertEquals("100101", put.getCode());
    }

    @Test
    public void jsonNullReachesJavaScriptAsNull() throws Exception {
        // The static converter is called directly. A null must become ReadableType.Null both as a
        // map value and as an array element.
        ReadableMap reply = ReactDataConvertion.convertJsonToMap(new JSONObject("{\"avatar\":null,\"tags\":[null]}"));
        assertEquals(ReadableType.Null, reply.getType("avatar"));
        assertEquals(ReadableType.Null, reply.getArray("tags").getType(0));
    }

    @Test
    public void tokenBaseUrlAndOrgsAreReadSetAndAddedToUrls() {
        String token = UserDataManager.getCurrentToken();
        String base = host.server.getBaseUrl();
        assertEquals(token, host.call("NativeNetworking", "getAuthToken").getValue());
        assertEquals(base, host.call("NativeNetworking", "cloudDomain").getValue());
        assertEquals(host.org.id, host.call("NativeNetworking", "getLastLoginOrgID").getValue());

        // The setters are called without waiting on their promises.
        host.rn.call("NativeNetworking", "setSwitchOrgID", "o2");
        host.rn.call("NativeNetworking", "setLastLoginOrg", "o1");
        assertEquals("o2", host.call("NativeNetworking", "getSwitchOrgID").getValue());
        // The relative path gets the base URL and a slash in front. Because "x=1" already opens
        // the query, token, login_org_id and org_change_id are joined with "&".
        assertEquals(base + "/doc/a?x=1&token=" + token + "&login_org_id=o1&org_change_id=o2",
                host.call("NativeNetworking", "addTokenToUrl", "doc/a?x=1").getValue());
        // An absolute URL is kept as given, and "?" starts the query because there is none yet.
        assertEquals("http://h/v?token=" + token + "&login_org_id=o1&org_change_id=o2",
                host.call("NativeNetworking", "addTokenToUrlWithoutDomain", "http://h/v").getValue());
        // The document preview URL carries the same values under different parameter names,
        // loginorgid and switchorgid.
        assertEquals(base + "/p?token=" + token + "&loginorgid=o1&switchorgid=o2",
                host.call("NativeNetworking", "addTokenForDocumentsPreView", "p").getValue());
        // An empty uri is rejected with the message "uri is null".
        assertEquals("uri is null", host.call("NativeNetworking", "addTokenToUrl", "").getMessage());
    }
}
