/*
 * Helpers for the update flow: Gson serialization of request objects, comparison of dotted version
 * strings, and extraction of a zip stream into a folder. Extraction resolves each target with
 * isInside, which compares canonical paths, so an entry that would land outside the folder is
 * skipped rather than written.
 */
package cn.com.garrivik.language.update;

import cn.com.garrivik.language.util.LogUtils;
import cn.com.garrivik.language.util.Preconditions;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UpdateUtils {
    public static final String TAG = "UpdateUtils";

    public static String toJson(Object input) {
        Gson gson = new Gson();
        return gson.toJson(Preconditions.checkNotNull(input));
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The added separator keeps
     * "/data/abc" from counting as inside "/data/ab".
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Compares dotted versions part by part, numbers as numbers: "1.10" is newer than "1.9".
     */
    public static int compareVersion(String a, String b) {
        // Missing parts count as "0", so "1.2" equals "1.2.0". Parts that are not all digits
        // compare as strings, so the result may be any int; callers should test only its sign.
        // BigInteger keeps very long numeric parts from overflowing.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns false when the folder can't be made or an entry can't be read or written.
     */
    public static boolean unZip(InputStream inputStream, String folder) {
        ZipInputStream zis = new ZipInputStream(inputStream);
        FileOutputStream fout = null;
        try {
            ZipEntry ze = null;
            String dir = null;
            while ((ze = zis.getNextEntry()) != null) {
                // Directory entries are only logged; directories are created from the parent paths
                // of file entries instead.
                if (ze.isDirectory()) {
                    dir = ze.getName();
                    LogUtils.d("get dir:" + dir);
                    zis.closeEntry();
                    continue;
                }
                // files are written under their own entry path inside the folder
                String fileName = ze.getName();
                // For an entry "values/strings.xml", dir is "values" and pureName is
                // "strings.xml", giving folder/values/strings.xml.
                dir = new File(fileName).getParent();
                String pureName = new File(fileName).getName();
                File ownDir = new File(folder + File.separator);
                if (!ownDir.exists()) {
                    if (!ownDir.mkdirs()) {
                        return false;
                    }
                }
                String path = folder + File.separator + pureName;
                if (dir != null) {
                    String subPath = folder + File.separator + dir;
                    File subDir = new File(subPath);
                    // The subdirectory is checked before mkdirs, so no directory outside the
                    // folder is created.
                    if (!isInside(ownDir, subDir)) {
                        LogUtils.d("skip entry outside folder:" + fileName);
                        zis.closeEntry();
                        continue;
                    }
                    if (!subDir.exists()) {
                        subDir.mkdirs();
                    }
                    path = subPath + File.separator + pureName;
                }
                File newFile = new File(path);
                // The final file path is checked again, which also covers entries with no parent
                // directory.
                if (!isInside(ownDir, newFile)) {
                    LogUtils.d("skip entry outside folder:" + fileName);
                    zis.closeEntry();
                    continue;
                }
                fout = new FileOutputStream(newFile);
                int count;
                byte[] buffer = new byte[4096];
                while ((count = zis.read(buffer, 0, 4096)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }

        } catch (IOException e) {
            // An IOException, including one thrown by isInside, stops the extraction, and files
            // written so far stay on disk.
            return false;
        } finally {
            // The early returns inside the loop also pass through here, so both streams are closed
            // on every exit.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
            try {
                zis.close();
            } catch (IOException e) {
            }
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return true;
    }
}
