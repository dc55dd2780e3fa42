/*
 * Supplies a device id kept in private preferences, plus a device name and OS string built from
 * Build fields.
 */
package cn.yw.library.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * 描述：设备信息（设备唯一标识、设备名、系统），用于请求头
 */
public class DeviceUtil {
    private static final String SP_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_uuid";
    private static String deviceId;

    /**
     * 读取（首次时生成并保存）本设备的UUID
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before init returns and survives
            // restarts.
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        deviceId = id;
    }

    /**
     * 设备唯一标识（init后在卸载前保持不变）
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            // Before init, a random id is made that lives only in memory; a later init replaces it
            // with the stored one.
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /**
     * 设备名称，如 "Xiaomi MI 9"
     */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // The maker is dropped when missing or already leading the model, ignoring case: maker
        // "Abc" with model "abc X1" gives "abc X1", with "X1" gives "Abc X1".
        if (manufacturer.length() == 0 || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * 系统，如 "Android 15"
     */
    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
