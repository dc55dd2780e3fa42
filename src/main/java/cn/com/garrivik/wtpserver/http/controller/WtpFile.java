/*
 * Stores a file uploaded for a WTP box in a per-box folder and reports the outcome as an
 * HttpResult string. The folder is the box's MAC without colons, or its numeric id when no usable
 * MAC exists. The name must be a single plain path segment before anything is written.
 */
package cn.com.garrivik.wtpserver.http.controller;

import cn.com.garrivik.wtpserver.FileManager;
import cn.com.garrivik.wtpserver.WebService;
import cn.com.garrivik.wtpserver.db.WTPDBManager;
import cn.com.garrivik.wtpserver.db.entity.Wtp;
import cn.com.garrivik.wtpserver.http.bean.DriverLog;
import cn.com.garrivik.wtpserver.http.bean.ReturnCode;
import cn.com.garrivik.wtpserver.model.HttpResult;

import com.yanzhenjie.andserver.http.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;

/**
 * @api {post} /boxid/:boxid/file/:file_name 上传WTP的数据文件
 * @apiName upload-log
 * @apiGroup WTP
 * @apiParam {Number} boxid WTP的ID
 * @apiParam {String} file_name 数据文件名称
 */
public class WtpFile {

    /**
     * Any IOException, from the name check, the file lookup or the transfer, becomes an
     * IO_EXCEPTION failure carrying the exception message instead of propagating.
     */
    String uploadFile(int boxId, String fileName, MultipartFile file) {

        try {

            Wtp wtp = WTPDBManager.getInstance().wtpById(boxId);
            String folder = "";
            if (wtp != null && wtp.mac != null && wtp.mac.length() > 0) {
                // A MAC of aa:bb:cc:dd:ee:ff gives the folder aabbccddeeff.
                folder = wtp.mac.replaceAll(":", "");
            }
            // An unknown box, or a MAC that is blank or made only of colons, falls back to the
            // numeric box id.
            if (folder.trim().length() == 0) {
                folder = String.valueOf(boxId);
            }
            // Checked before any file is looked up or written, so a rejected name leaves the disk
            // untouched.
            if (!isPlainFileName(fileName)) {
                throw new IOException("invalid file name: " + fileName);
            }
            File wtpFile = FileManager.getInstance().getWtpFile(folder, fileName);
            file.transferTo(wtpFile);
            // Reuses DriverLog with ci id 0 and code 0 to announce the saved file.
            WebService.sendLog(new DriverLog(0, "save log " + fileName, 0));

        } catch (IOException e) {
            return HttpResult.failed(ReturnCode.IO_EXCEPTION, e.getLocalizedMessage());
        }
        return HttpResult.success("success");

    }

    /**
     * Accepts only a single path segment: rejects null, empty, . and .., any slash, backslash or
     * NUL, and anything File.getName would shorten; report.txt passes, while ../x and a/b fail.
     */
    private static boolean isPlainFileName(String name) {
        return name != null
                && name.length() > 0
                && !name.equals(".")
                && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0
                && new File(name).getName().equals(name);
    }
}
