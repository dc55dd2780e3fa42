/*
 * Static helpers for files and streams: making directories and files, deleting, writing a stream,
 * text or a map to a file, copying files, and draining or copying streams. Several helpers catch
 * exceptions and only print or log them, so callers see no failure beyond a return value where one
 * exists. The map writer emits the key:value lines that StrUtils.analsysData parses.
 */
package cn.com.garrivik.language.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

	public static final String TAG = "FileUtils";
	
	public static void makeFile(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last path element, so the parent must already exist.
				file.mkdir();
			}
		} catch (Exception e) {
			LogUtils.d("" + e);
		}
	}

	public static void makeFile(String filePath, String md5FileName) {
		makeFile(filePath);
		try {
			// Joins directory and name with the platform separator; for example, ("/data/lang",
			// "cnmd5") gives /data/lang/cnmd5.
			File file = new File(filePath + File.separator + md5FileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static boolean deleteFile(File file) {

		if (file == null) {
			return false;
		}

		if (file.isFile()) {
			if (!file.delete()) {
				return false;
			}
		}
		// Directories and missing paths are not regular files, so they return true without being
		// deleted.
		return !file.isFile();
	}


    public static void writeFile(File file, InputStream in) throws IOException {
        byte[] bytes = new byte[4096];
        BufferedInputStream bufferedInput = new BufferedInputStream(in);
        FileOutputStream bufferedOutput = null;
        try {
            bufferedOutput = new FileOutputStream(file);
            int len = -1;
            // Copies in 4096-byte chunks. An IOException while reading or writing is caught, the
            // streams are still closed, and the method returns normally.
            while ((len = bufferedInput.read(bytes)) != -1) {
                bufferedOutput.write(bytes, 0, len);
            }
        } catch (IOException e) {
        }
        if (bufferedOutput != null) {
            bufferedOutput.close();
        }
        bufferedInput.close();
    }
    
    public static void writeFile(File file, String content)
            throws IOException {
        try {
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset.
                fos.write(content.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void writeFile(File file, HashMap<String, String> contentMap)
            throws IOException {
        try {
            StringBuffer sb = new StringBuffer();
            for(Map.Entry<String, String> ent : contentMap.entrySet()){
                // Each entry becomes one key:value line ending in CRLF; for example, home mapped
                // to Home gives home:Home. Line order follows HashMap iteration.
                sb.append(ent.getKey()+":"+ent.getValue()+"\r\n");
            }
            String content = sb.toString();
            
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(content.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	static public void copyFile(String sourceFile, String targetFile) {
		
		FileInputStream input = null;
		FileOutputStream output = null;
		
		try {
			File source = new File(sourceFile);
			
			// A missing source is skipped silently and no target is created.
			if(source.exists()) {
				input = new FileInputStream(sourceFile);
				output = new FileOutputStream(targetFile);
				
				byte[] b = new byte[1444];
				int len = 0;
				while ((len = input.read(b)) != -1) {
					output.write(b, 0, len);
				}
				
				input.close();
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static final byte[] input2byte(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[4 * 1024];
		int rc = 0;
		// Stops when read returns -1 or 0 and keeps every byte read in memory.
		while ((rc = inStream.read(buff, 0, 4*1024)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) {
            return;
        }
        byte[] buff = new byte[4096];
        int n = 0;
        // Copies to end of stream and flushes, but closes neither stream; a null stream makes it
        // return without copying.
        while ((n = is.read(buff)) != -1) {
            os.write(buff, 0, n);
        }
        os.flush();
    }
}
