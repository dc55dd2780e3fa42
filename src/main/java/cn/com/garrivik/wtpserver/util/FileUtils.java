/*
 * Manages an on-disk layout under the folder webserver inside the context's files directory: log/
 * holds per-ciId folders, wtps/ and app.log; attachment/ holds timestamped zips of log/; driver/
 * holds per-driver files. rootPath must run first, since it sets the static mRootDir every other
 * method resolves against; while it is null, java.io.File uses the child path alone, so "/log"
 * would point at the filesystem root. mkdir makes one level at a time, so each method creates
 * missing parents itself.
 */
package cn.com.garrivik.wtpserver.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * Set once by rootPath and never reset.
     */
    private static File mRootDir = null;

    /**
     * Leaves log/ and attachment/ absent if they existed, because deleteRecursive removes the
     * folders themselves, or freshly made if they did not; later methods remake them on demand.
     */
    public static void cleanLogFiles() {
        File logFolder = new File(mRootDir, File.separator + "log");
        if (!logFolder.exists()) {
            logFolder.mkdir();
        } else {
            deleteRecursive(logFolder);
        }
        cleanLogAttachment();
    }

    public static void cleanLogAttachment() {
        File attachmentFolder = new File(mRootDir, File.separator + "attachment");
        if (!attachmentFolder.exists()) {
            attachmentFolder.mkdir();
        } else {
            deleteRecursive(attachmentFolder);
        }
    }

    /**
     * Depth-first: children go before their directory, since File.delete fails on a directory that
     * still has entries.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns an existing file untouched or a new empty one; the parent must already exist.
     */
    public static File createLogFile(File parent, String key) throws IOException {
        File file = new File(parent, key);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static File createCiFolder(int ciId) {
        // The path is root/log/<ciId>; log/ is made first because mkdir creates only the last
        // level.
        File file = new File(mRootDir, File.separator + "log" + File.separator + ciId);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }


    /**
     * Leaves an empty root/app.log, deleting any earlier one rather than appending to it.
     */
    public static File createTempAppLog() throws IOException {
        File file = new File(mRootDir, File.separator + "app.log");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /**
     * Moves root/app.log into log/ by rename; the returned File still names the old root path,
     * which no longer exists after a successful move.
     */
    public static File copyAppLog() throws IOException {
        File temp = new File(mRootDir, File.separator + "app.log");
        if (temp.exists()) {
            File permanent = new File(mRootDir, File.separator + "log" + File.separator + "app.log");
            if (!permanent.getParentFile().exists()) {
                permanent.getParentFile().mkdir();
            }
            temp.renameTo(permanent);
        }
        return temp;
    }

    public static void deleteCiFolder(int ciId) {
        File file = new File(mRootDir, File.separator + "log" + File.separator + ciId);
        if (file.exists()) {
            deleteRecursive(file);
        }
    }

    /**
     * Returns root/log/wtps/<className>/<id>, creating each folder level in order, and leaves the
     * file empty: a new one is created, an existing one is truncated by writing nothing through a
     * PrintWriter.
     */
    public static File getWtpFile(String className, String id) throws IOException {
        File wtpFolder = new File(mRootDir, File.separator + "log");
        if (!wtpFolder.exists()) {
            wtpFolder.mkdir();
        }
        wtpFolder = new File(wtpFolder, File.separator + "wtps" + File.separator + className);
        if (!wtpFolder.getParentFile().exists()) {
            wtpFolder.getParentFile().mkdir();
        }
        if (!wtpFolder.exists()) {
            wtpFolder.mkdir();
        }
        File file = new File(wtpFolder, File.separator + id);
        if (!file.exists()) {
            file.createNewFile();
        } else {
            PrintWriter writer = new PrintWriter(file);
            writer.print("");
            writer.close();
        }
        return file;
    }

    /**
     * Resolves root/driver/<driverId>/<id>, making both folder levels if missing.
     */
    public static File getDriverFile(int driverId, String id) throws IOException {
        File wtpFolder = new File(mRootDir, "driver");
        if (!wtpFolder.exists()) {
            wtpFolder.mkdir();
        }
        wtpFolder = new File(wtpFolder, String.valueOf(driverId));
        if (!wtpFolder.exists()) {
            wtpFolder.mkdir();
        }
        // Unlike getWtpFile, the file itself is not created, and an existing one keeps its contents.
        return new File(wtpFolder, id);
    }

    /**
     * The context is read only on the first call; later calls return the cached folder.
     */
    public static File rootPath(Context context) {
        if (mRootDir == null) {
            mRootDir = new File(getDataRoot(context), "webserver");
            if (!mRootDir.exists()) {
                mRootDir.mkdir();
            }
        }
        return mRootDir;
    }

    public static File getDataRoot(Context context) {
        return context.getFilesDir();
    }

    public static void zipLogs() throws Exception {
        Date now = new Date();
        // The name is log plus year_month_day_hour_minute_second, so a second zip in the same
        // second replaces the first.
        String dateStr = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(now);
        File file = new File(mRootDir, File.separator + "attachment" + File.separator + "log" + dateStr + ".zip");

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }

        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();

        File fileToZip = new File(mRootDir, File.separator + "log");
        // On failure the partial zip is deleted before throwing.
        if (!new ZipHelper().zipFileAtPath(fileToZip.getAbsolutePath(), file.getAbsolutePath())) {
            file.delete();
            throw new IOException("Unable to zip log folder");
        }
    }

    public static String logAttachmentFilePath() {
        String filePath = null;
        File attachmentFolder = new File(mRootDir, File.separator + "attachment");
        if (attachmentFolder.exists()) {
            // Takes the first entry listFiles gives, and that order is not guaranteed, so with
            // several zips this need not be the newest; null if the folder is missing or empty.
            File[] list = attachmentFolder.listFiles();
            if (list != null && list.length > 0) {
                filePath = list[0].getAbsolutePath();
            }
        }
        return filePath;
    }

}
