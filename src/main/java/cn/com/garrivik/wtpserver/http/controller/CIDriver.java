package cn.com.garrivik.wtpserver.http.controller;

import cn.com.garrivik.wtpserver.FileManager;
import cn.com.garrivik.wtpserver.WebService;
import cn.com.garrivik.wtpserver.db.WTPDBManager;
import cn.com.garrivik.wtpserver.db.entity.Driver;
import cn.com.garrivik.wtpserver.http.bean.DriverLog;
import cn.com.garrivik.wtpserver.http.bean.ReturnCode;
import cn.com.garrivik.wtpserver.model.HttpResult;
import cn.com.garrivik.wtpserver.util.GsonUtils;

import com.yanzhenjie.andserver.framework.body.FileBody;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @api {get} /ci/:ci_id/driver/:driver_type/ 下载驱动文件
 * @apiName ci-driver-download
 * @apiGroup CI Driver
 * @apiParam {Number} ci_id CI的系统记录ID
 * @apiParam {String} driver_type 驱动的类型标识
 */

/**
 * @api {post} /ci/:ci_id/driver/push/ 上传驱动执行日志
 * @apiName ci-driver-upload-log
 * @apiGroup CI Driver
 * @apiParam {Number} ci_id CI的系统记录ID
 * @apiParam {Number} ts 时间戳
 * @apiParam {Number} level 日志级别
 * @apiParam {String} module 产生日志的程序模块
 * @apiParam {String} action 正在进行的操作
 * @apiParam {String} step
 * @apiParam {Number} code
 * @apiParam {String} stdout 操作执行的输出
 * @apiParam {String} stderr
 */


public class CIDriver {

    public CIDriver() {}

    /**
     * Serves the CI's driver whose type matches ignoring case; otherwise answers JSON with
     * FILE_NOT_FOUND.
     */
    public ResponseBody downLoad(int ci_id, String driver_type) {

        // Logged before the lookup, so every request is reported even when it fails.
        WebService.sendLog(new DriverLog(ci_id, "download driver " + driver_type, 0));

        List<Driver> dList = WTPDBManager.getInstance().drivers4Ci(ci_id);
        Driver targetD = null;
        for (Driver driver: dList) {
            // When several drivers share a type, the first one in the list wins.
            if (driver.type.equalsIgnoreCase(driver_type) ) {
                targetD = driver;
                break;
            }
        }

        if (targetD != null) {
            File file = null;
            try {
                file = FileManager.getInstance().getCIDriverFile(targetD.driverId, targetD.localFile);
            } catch (IOException e) {
                // file stays null, answered below as a lost driver file
            }
            // A null from getCIDriverFile is answered the same way as an IOException.
            if (file == null) {
                WebService.sendLog(new DriverLog(ci_id, "the driver file lost!", 1));
                return new JsonBody(HttpResult.failed(ReturnCode.FILE_NOT_FOUND, "file not found"));
            }else {
                WebService.sendLog(new DriverLog(ci_id, "download success", 0));
                return new FileBody(file);
            }

        }else {
            WebService.sendLog(new DriverLog(ci_id, "driver " + driver_type + " not found!", 1));
            return new JsonBody(HttpResult.failed(ReturnCode.FILE_NOT_FOUND, "driver of type(" + driver_type + ") not found"));
        }

    }

    /**
     * An IOException from parsing or storing becomes IO_EXCEPTION with its message; otherwise the
     * result is success.
     */
    String saveDriverLog(int ci_id, RequestBody body) {
        try {
            DriverLog log = logFromBody(body);
            FileManager.getInstance().addLog(ci_id, log);
            WebService.sendLog(log);

        } catch (IOException e) {
            return HttpResult.failed(ReturnCode.IO_EXCEPTION, e.getLocalizedMessage());
        }
        return HttpResult.success("success");

    }

    /**
     * Returns null when there is no body or the body has no text.
     */
    private DriverLog logFromBody(RequestBody body) throws IOException{
        DriverLog log = null;
        String json;
        if (body != null && (json = body.string()) != null) {
            log = GsonUtils.fromJson(json, DriverLog.class);
        }
        return log;

    }
}
