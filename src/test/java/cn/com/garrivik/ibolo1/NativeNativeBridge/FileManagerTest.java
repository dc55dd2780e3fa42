/*
 * Tests the FileManager bridge module by calling it as JavaScript would, through an RnHost that
 * has "alice" signed in and serves files from host.server. The tests cover an MD5 lookup and
 * document upload, a download into the documents folder (also after the host activity is
 * destroyed), a hosts CSV upload, and course-file downloads. Course-file progress arrives as
 * EVENT_DOWN_STATUS_CHANGE events and is read back with getCourseDataList. The last test turns an
 * icon data URL into a JPEG. Each test gets its own host, and host.call blocks until the promise
 * settles, so every assertion reads a final value.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.com.garrivik.app.file.FileDownManager;

import com.facebook.react.bridge.PromiseImpl;

import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Documents, downloads, the hosts file and course files through FileManager. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private RnHost host;

    /**
     * A new host for each test keeps the server's files, the saved course lists and the recorded
     * events from one test out of the next.
     */
    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Writes the text as UTF-8 into the activity's cache directory. Files.write with no options
     * creates the file or truncates an existing one, so reusing a name replaces its content.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(host.activity.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void documentIsUploadedWithItsMd5() throws Exception {
        File doc = file("report.txt", "quarterly report");
        // BigInteger with signum 1 reads the digest as a positive number, and "%032x" pads it back
        // to 32 lowercase hex digits. Without the padding, a digest whose first byte is 0x0a would
        // print as "a…" instead of "0a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(doc.toPath()))));
        assertEquals(md5, host.call("FileManager", "getFileMd5", doc.getPath()).getValue());
        // A path with ".gone" appended does not exist, and the module rejects it with code
        // "100055" instead of resolving.
        assertEquals("100055", host.call("FileManager", "getFileMd5", doc.getPath() + ".gone").getCode());

        // uploadFile resolves with a JSON string. The test checks its flag and then uses its uuid
        // to fetch the stored bytes back from the server, comparing them with the bytes on disk.
        JSONObject info = new JSONObject((String) host.call("FileManager", "uploadFile", doc.getPath(), "").getValue());
        assertEquals(3, info.getInt("flag"));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), host.server.document(info.getString("uuid")));
    }

    @Test
    public void backendFileIsDownloadedIntoTheDocumentsFolder() throws Exception {
        host.server.putFile("/files/manual.pdf", "manual".getBytes(StandardCharsets.UTF_8), "application/pdf").auth = true;
        // The URL is relative, so the module has to resolve it against the backend. The promise
        // resolves with "success" only after the file is written.
        PromiseImpl done = host.call("FileManager", "downloadFileWithUrl", "/files/manual.pdf", "guides", "manual.pdf");
        assertEquals("success", done.getValue());
        String documents = (String) host.call("FileManager", "getDocumentPath").getValue();
        // The second argument becomes a subfolder of the documents path and the third becomes the
        // file name, which gives documents/guides/manual.pdf.
        assertEquals("manual", new String(Files.readAllBytes(new File(documents, "guides/manual.pdf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadFinishesWithoutAnActivity() throws Exception {
        host.server.putFile("/files/manual.pdf", "manual".getBytes(StandardCharsets.UTF_8), "application/pdf").auth = true;
        // Destroying the host first means the download runs with no current activity; the promise
        // must still resolve.
        host.rn.onHostDestroy();
        assertEquals("success", host.call("FileManager", "downloadFileWithUrl", "/files/manual.pdf", "guides", "manual.pdf").getValue());
    }

    @Test
    public void hostsFileIsUploaded() throws Exception {
        File hosts = file("hosts.csv", "name,ip\nweb,10.0.0.5\n");
        assertTrue(host.call("FileManager", "uploadHosts", hosts.getPath()).isResolved());
        // The server records each import, and the first one must match the CSV text byte for byte,
        // including its trailing newline.
        assertEquals("name,ip\nweb,10.0.0.5\n", host.server.hostsImports().get(0));
    }

    @Test
    public void courseFilesAreQueuedReportedListedAndCancelled() throws Exception {
        String resId = host.server.addDocument("lesson1.mp4", "lesson one".getBytes(StandardCharsets.UTF_8));
        // A JSON array with one course entry whose res_id is the id the server returned for the
        // stored document.
        String files = "[{\"course_id\":\"c7\",\"res_id\":\"" + resId + "\",\"name\":\"lesson1.mp4\",\"size\":10,\"id\":\"d1\"}]";
        assertEquals("success", host.call("FileManager", "downloadCourseData", files).getValue());
        // The promise resolves before the download finishes, so the test waits for exactly two
        // status events: downloading, then complete.
        RnHost.waitFor(() -> host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE).size() == 2);
        List<Object> events = host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE);
        assertEquals(FileDownManager.FileStatusDownloading, new JSONObject((String) events.get(0)).getInt("fileStatus"));
        assertEquals(FileDownManager.FileStatusComplete, new JSONObject((String) events.get(1)).getInt("fileStatus"));

        // The list is filtered by course_id ("c7") and returned as a JSON string.
        JSONArray list = new JSONArray((String) host.call("FileManager", "getCourseDataList", "c7").getValue());
        assertEquals(FileDownManager.FileStatusComplete, list.getJSONObject(0).getInt("fileStatus"));
        // Cancelling with the same JSON resolves with an empty string and drops the entry, so the
        // list for "c7" becomes "[]".
        assertEquals("", host.call("FileManager", "cancelDownloadData", files).getValue());
        assertEquals("[]", host.call("FileManager", "getCourseDataList", "c7").getValue());
    }

    @Test
    public void cancellingTheRunningCourseFileDownloadsTheRestOfTheQueue() throws Exception {
        String first = host.server.addDocument("lesson1.mp4", "lesson one".getBytes(StandardCharsets.UTF_8));
        String second = host.server.addDocument("lesson2.mp4", "lesson two".getBytes(StandardCharsets.UTF_8));
        String one = "{\"course_id\":\"c8\",\"res_id\":\"" + first + "\",\"name\":\"lesson1.mp4\",\"size\":10,\"id\":\"d1\"}";
        // The cancel call runs on its own thread and is started only once the first file is
        // downloading, because it blocks while that file is still running.
        Thread cancel = new Thread(() -> host.rn.call("FileManager", "cancelDownloadData", "[" + one + "]"));
        synchronized (host.server) {   // the backend holds its answer: the first file stays downloading
            // The second entry is the first with its res_id swapped and "lesson1" renamed to
            // "lesson2". Both keep course "c8" and id "d1".
            host.call("FileManager", "downloadCourseData", "[" + one + "," + one.replace(first, second).replace("lesson1", "lesson2") + "]");
            RnHost.waitFor(() -> host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE).size() == 1);
            cancel.start();
            // BLOCKED means the thread is waiting for a monitor, and the top stack frame shows it
            // is waiting inside cancelDownload. Only after both hold is the lock on host.server
            // released.
            RnHost.waitFor(() -> cancel.getState() == Thread.State.BLOCKED   // waits for the running file to stop
                    && "cancelDownload".equals(cancel.getStackTrace()[0].getMethodName()));
        }
        // The join comes after the synchronized block, so the server can answer and the cancel can
        // complete.
        cancel.join();
        // The wait ends once some event reports the complete status. The list that follows holds
        // only the second file.
        RnHost.waitFor(() -> host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE).toString().contains("\"fileStatus\":" + FileDownManager.FileStatusComplete));
        JSONArray list = new JSONArray((String) host.call("FileManager", "getCourseDataList", "c8").getValue());
        assertEquals(1, list.length());
        assertEquals(second, list.getJSONObject(0).getString("res_id"));
    }

    @Test
    public void courseFileMissingOnTheBackendIsReportedFailed() throws Exception {
        // The res_id "gone" was never added to the server, so the download cannot find the file.
        String files = "[{\"course_id\":\"c9\",\"res_id\":\"gone\",\"name\":\"lesson9.mp4\",\"size\":10,\"id\":\"d9\"}]";
        assertEquals("success", host.call("FileManager", "downloadCourseData", files).getValue());
        RnHost.waitFor(() -> host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE).size() == 2);
        // The second status event is the failure. The entry then stays in the list with the failed
        // status instead of being removed.
        assertEquals(FileDownManager.FileStatusFailed, new JSONObject((String) host.rn.eventData(EventsManager.EVENT_DOWN_STATUS_CHANGE).get(1)).getInt("fileStatus"));
        JSONArray list = new JSONArray((String) host.call("FileManager", "getCourseDataList", "c9").getValue());
        assertEquals(FileDownManager.FileStatusFailed, list.getJSONObject(0).getInt("fileStatus"));
    }

    @Test
    public void windowsIconBecomesJpeg() {
        // NO_WRAP keeps the base64 on one line, so the data URL carries no line breaks.
        PromiseImpl jpeg = host.call("FileManager", "transformMicrosoftIcon", "data:image/x-icon;base64," + Base64.encodeToString(icon(), Base64.NO_WRAP));
        String value = (String) jpeg.getValue();
        // The returned value is the assertion message, so a failure shows what came back.
        assertTrue(value, value.startsWith("data:image/jpg;base64,"));
        // Only the part after the first comma is the base64 payload.
        byte[] bytes = Base64.decode(value.substring(value.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(2, bitmap.getWidth());
        // An argument that is not a data URL is rejected with code "2".
        assertEquals("2", host.call("FileManager", "transformMicrosoftIcon", "no data url").getCode());
    }

    /** A 2x2 icon of 32-bit pixels. */
    private static byte[] icon() {
        // The buffer is 6+16+40+16+8 = 86 bytes, written little-endian. A new ByteBuffer is
        // zero-filled, so the last 8 bytes, which are never written, stay zero.
        ByteBuffer b = ByteBuffer.allocate(6 + 16 + 40 + 16 + 8).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).putShort((short) 1).putShort((short) 1);
        // The ints 64 and 22 equal 40+16+8 and 6+16, the byte counts after and before the 40-byte
        // block.
        b.put((byte) 2).put((byte) 2).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32).putInt(64).putInt(22);
        b.putInt(40).putInt(2).putInt(4).putShort((short) 1).putShort((short) 32).putInt(0).putInt(16).putInt(0).putInt(0).putInt(0).putInt(0);
        // Four 32-bit pixels for the 2x2 image fill the 16 bytes that follow the 40-byte block.
        for (int i = 0; i < 4; i++) {
            b.putInt(0xFF0000FF);
        }
        return b.array();
    }
}
