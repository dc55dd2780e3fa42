/*
 * Keeps one append-only log stream per CI id and writes each DriverLog to it as one JSON line in
 * UTF-8. The first addLog for an id looks up the CI's name in the database, wipes and recreates
 * that CI's folder, and opens a log file named after the CI. The stream stays cached in logFiles
 * until release closes every stream and clears the list. As a result, a CI's folder is reset again
 * the next time it logs after a release. The class is a lazily created singleton with no locking,
 * and all callers share its list.
 */
package cn.com.garrivik.wtpserver;

import cn.com.garrivik.wtpserver.db.WTPDBManager;
import cn.com.garrivik.wtpserver.db.entity.Ci;
import cn.com.garrivik.wtpserver.http.bean.DriverLog;
import cn.com.garrivik.wtpserver.model.LogFile;
import cn.com.garrivik.wtpserver.util.FileUtils;
import cn.com.garrivik.wtpserver.util.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class FileManager {
    private static FileManager instance;
    /**
     * One entry per CI id. Entries are added only by logFile4Ci and removed only by release.
     */
    private ArrayList<LogFile> logFiles = new ArrayList<>();

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * An IOException while closing a stream is rethrown unchecked, which stops the loop and leaves
     * the list uncleared.
     */
    public void release() {
        for (LogFile lf : logFiles) {
            if (lf.fos != null && lf.fos != null) {
                try {
                    lf.fos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                lf.fos = null;
            }
        }
        logFiles.clear();
    }

    /**
     * If the file could not be created, the entry has no stream and the log is silently dropped.
     */
    public void addLog(int ciId, DriverLog log) throws IOException {
        LogFile lf = logFile4Ci(ciId);
        if (lf.fos != null) {
            String content = GsonUtils.toJson(log);
            content += "\n";
            lf.fos.write(content.getBytes(Charset.forName("UTF-8")));
        }
    }

    public File getWtpFile(String folder, String fileName) throws IOException {
        return FileUtils.getWtpFile(folder, fileName);
    }

    /**
     * Returns the driver file only when the name is non-null and the file already exists;
     * otherwise it returns null.
     */
    public File getCIDriverFile(int ciId, String fileName) throws IOException {
        if(fileName!=null) {
            File dir = FileUtils.getDriverFile(ciId, fileName);
            if (dir.exists()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Linear search by CI id. When no entry is found, it creates one, so repeated calls for the
     * same id reuse the same stream.
     */
    private LogFile logFile4Ci(int ciId) throws IOException {
        LogFile logfile = null;
        for (LogFile lf : logFiles) {
            if (lf.ciId == ciId) {
                logfile = lf;
                break;
            }
        }

        if (logfile == null) {
            logfile = new LogFile(ciId);

            String name = "";
            Ci ci = WTPDBManager.getInstance().ciById(ciId);
            if (ci != null && ci.name.length() > 0) {
                // Replaces backslash, dot, slash, colon, asterisk, question mark, quote, angle
                // brackets and pipe with '_'. For example, the name "a/b:c" becomes "a_b_c.log",
                // while a missing or blank name falls back to "driver.log".
                name = ci.name.replaceAll("[\\\\\\\\./:*?\\\"<>|]", "_");
            }
            if (name.trim().length() == 0) {
                name = "driver.log";
            } else {
                name = name + ".log";
            }

            File file = makeFile4Ci(ciId, name);

            if (file != null) {
                logfile.fos = new FileOutputStream(file);
            }

            // The entry is cached even when the stream is null, so a failed file creation is not
            // retried until release.
            logFiles.add(logfile);
        }

        return logfile;
    }

    /**
     * Deletes the CI's existing folder before recreating it, so earlier logs for that CI are lost
     * when a new stream is opened.
     */
    private File makeFile4Ci(int ciId, String name) throws IOException {
        FileUtils.deleteCiFolder(ciId);
        File dir = FileUtils.createCiFolder(ciId);
        if (dir != null) {
            return FileUtils.createLogFile(dir, name);
        } else {
            return null;
        }
    }
}
