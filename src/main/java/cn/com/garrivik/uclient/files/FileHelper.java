/*
 * Copies a bundled asset into a per-device folder under the app's private files directory, then
 * packs that folder into a zip file beside it. Both public entry points strip colons from the MAC
 * string, so "AA:BB:CC" maps to the folder uclient/AABBCC and the archive uclient/AABBCC.zip.
 * saveDemoFile rebuilds the folder, and zipDemoFile walks it recursively through ZipFiles, storing
 * each entry under a path that begins with the folder name.
 */
package cn.com.garrivik.uclient.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {

    /**
     * Reads the asset named fileName and writes it to uclient/<mac without colons>/fileName,
     * replacing any existing file; the asset name and the target name are the same string.
     */
    public static void saveDemoFile(Context context, String mac, String fileName) throws IOException {
        mac = mac.replace(":", "");
        createMacFolder(context, mac);
        String pathname = File.separator + "uclient" + File.separator + mac + File.separator + fileName;
        File file = new File(context.getFilesDir(), pathname);

        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            if (inputStream != null) {
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1, so an asset of any size is
                // streamed rather than loaded whole.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        } finally {
            // 关闭文件流;
            if (inputStream != null) {
                inputStream.close();
            }
            fos.close();
        }
    }

    private static void createUClientFolder(Context context) {
        String fpath1 = File.separator + "uclient";
        File file1 = new File(context.getFilesDir(), fpath1);
        if (!file1.exists()) {
            file1.mkdir();
        }
    }

    /**
     * Creates the uclient parent first, since mkdir makes only the last path component.
     */
    private static void createMacFolder(Context context, String mac) {
        createUClientFolder(context);
        String fpath1 = File.separator + "uclient" + File.separator + mac;
        File file1 = new File(context.getFilesDir(), fpath1);
        if (file1.exists()) {
            file1.delete();
        }
        file1.mkdir();
    }

    public static void zipDemoFile(Context context,String mac) throws Exception{
        String zippath = mac.replace(":", "");
        zippath = File.separator + "uclient" + File.separator + zippath + ".zip";
        File file = new File(context.getFilesDir(), zippath);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        String pathZip = File.separator + "uclient" + File.separator + mac.replace(":", "") + File.separator;
        // The archive path is passed relative to the files directory, and ZipFolder prefixes it
        // with getFilesDir itself.
        ZipFolder(context, pathZip, zippath);

    }

    private static void ZipFolder(Context context, String pathZip, String fileName) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(context.getFilesDir() + fileName));
        try {
            File demFile = new File(context.getFilesDir(), pathZip);
            // Splitting into the parent ".../uclient/" and the name "AABBCC" makes every entry
            // name start with "AABBCC", e.g. "AABBCC/demo.bin", instead of an absolute path.
            ZipFiles(demFile.getParent() + File.separator, demFile.getName(), zipOutputStream);
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }

    private static void ZipFiles(String folderPath, String filePath, ZipOutputStream zipOutputStream)
            throws Exception {
        // A null stream ends the walk without writing anything.
        if (zipOutputStream == null)
            return;
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, len);
                }
                zipOutputStream.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            String fileList[] = file.list();
            // An empty directory would otherwise leave no trace in the archive, so it gets its own
            // entry ending in a separator.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                // Child paths are joined with "/" and resolved against the same folderPath, so
                // entry names stay relative to the uclient folder at every depth.
                ZipFiles(folderPath, filePath + "/" + fileList[i], zipOutputStream);
            }
        }
    }
}
