/*
 * Tests HostAuthManager's host records through RnHost: add, save, edit, list, remove, and the
 * refusal of a hostId that is already configured. Records are read back with hostAuthList, which
 * returns a JSON array; each record's _id is what editHostAuth and removeHostAuth take.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.PromiseImpl;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's host credentials in the local database, as JavaScript manages them. */
@RunWith(RobolectricTestRunner.class)
public class HostAuthManagerTest {
    private RnHost host;

    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Parses the JSON string that hostAuthList resolves with, so each record's fields can be read.
     */
    private JSONArray list() throws Exception {
        return new JSONArray((String) host.call("HostAuthManager", "hostAuthList").getValue());
    }

    @Test
    public void hostsAreAddedSavedEditedListedAndRemoved() throws Exception {
        host.call("HostAuthManager", "addHostAuth", "web", "h1", "s1", "t1", "r1", "v1");
        host.call("HostAuthManager", "addHostAuth", "db", "h2", "s2", "t2", "r2", "v2");
        // saveHostAuth with hostId "h1", which already exists, updates the first record's desc and
        // ssh in place. The list still holds two records afterwards.
        host.call("HostAuthManager", "saveHostAuth", "web server", "h1", "s9", "t1", "r1", "v1");
        // editHostAuth targets a record by its _id, here read from the second entry of the list.
        int db = list().getJSONObject(1).getInt("_id");
        assertEquals("success", host.call("HostAuthManager", "editHostAuth", db, "db", "h3", "s3", "t3", "r3", "v3").getValue());

        JSONArray hosts = list();
        assertEquals(2, hosts.length());
        assertEquals("web server", hosts.getJSONObject(0).getString("desc"));
        assertEquals("s9", hosts.getJSONObject(0).getString("ssh"));
        assertEquals("h3", hosts.getJSONObject(1).getString("hostId"));
        assertEquals("success", host.call("HostAuthManager", "removeHostAuth", db).getValue());
        assertEquals(1, list().length());
        // Removing an _id a second time is rejected with the code "Record not found".
        assertEquals("Record not found", host.call("HostAuthManager", "removeHostAuth", db).getCode());
    }

    @Test
    public void aHostAlreadyConfiguredIsRefused() throws Exception {
        host.call("HostAuthManager", "addHostAuth", "web", "h1", "s1", "t1", "r1", "v1");
        host.call("HostAuthManager", "addHostAuth", "db", "h2", "s2", "t2", "r2", "v2");
        int db = list().getJSONObject(1).getInt("_id");

        // Adding a record whose hostId "h1" already belongs to another record is refused, and the
        // message names the existing record's description, "web".
        assertEquals("该主机已有配置: web", host.call("HostAuthManager", "addHostAuth", "x", "h1", "", "", "", "").getMessage());
        PromiseImpl edit = host.call("HostAuthManager", "editHostAuth", db, "db", "h1", "s2", "t2", "r2", "v2");
        assertEquals("该主机已有配置: web", edit.getMessage());
        // The refused edit leaves the second record's hostId unchanged at "h2".
        assertEquals("h2", list().getJSONObject(1).getString("hostId"));
    }
}
