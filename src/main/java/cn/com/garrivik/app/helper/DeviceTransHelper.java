/*
 * Turns numeric codes reported by devices and clients into display text. Most methods compare the
 * code against fixed values and return a localized string resource, some return fixed literal
 * text, and an unmatched code usually yields an empty string. getClientAuthType builds on
 * getClientStatusByAuthType, replacing its "not certified" fallback with a label chosen by client
 * type. Methods that need no resources, such as getDeviceType, take no Context.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.ibolo1.R;

/**
 * 设备参数转换辅助类
 */

public class DeviceTransHelper {
    /**
     * Codes 0 to 30 are dBm levels, each shown with its milliwatt value as a fixed literal; the
     * Context is used only for code 255.
     */
    public static String getPowerStr(Context context, int power){
        if (power == 0){
            return "0dbm(1mw)";
        }
        if (power == 1){
            return "1dbm(1.3mw)";
        }
        if (power == 2){
            return "2dbm(1.6mw)";
        }
        if (power == 3){
            return "3dbm(2mw)";
        }
        if (power == 4){
            return "4dbm(2.5mw)";
        }
        if (power == 5){
            return "5dbm(3.2mw)";
        }
        if (power == 6){
            return "6dbm(4mw)";
        }
        if (power == 7){
            return "7dbm(5mw)";
        }
        if (power == 8){
            return "8dbm(6mw)";
        }
        if (power == 9){
            return "9dbm(8mw)";
        }
        if (power == 10){
            return "10dbm(10mw)";
        }
        if (power == 11){
            return "11dbm(13mw)";
        }
        if (power == 12){
            return "12dbm(16mw)";
        }
        if (power == 13){
            return "13dbm(20mw)";
        }
        if (power == 14){
            return "14dbm(25mw)";
        }
        if (power == 15){
            return "15dbm(32mw)";
        }
        if (power == 16){
            return "16dbm(40mw)";
        }
        if (power == 17){
            return "17dbm(50mw)";
        }
        if (power == 18){
            return "18dbm(64mw)";
        }
        if (power == 19){
            return "19dbm(80mw)";
        }
        if (power == 20){
            return "20dbm(100mw)";
        }
        if (power == 21){
            return "21dbm(128mw)";
        }
        if (power == 22){
            return "22dbm(160mw)";
        }
        if (power == 23){
            return "23dbm(200mw)";
        }
        if (power == 24){
            return "24dbm(250mw)";
        }
        if (power == 25){
            return "25dbm(320mw)";
        }
        if (power == 26){
            return "26dbm(400mw)";
        }
        if (power == 27){
            return "27dbm(500mw)";
        }
        if (power == 28){
            return "28dbm(640mw)";
        }
        if (power == 29){
            return "29dbm(800mw)";
        }
        if (power == 30){
            return "30dbm(1w)";
        }
        // 255 is the one power code shown as localized "auto" text.
        if (power == 255){
            return context.getString(R.string.auto_string);
        }
        // Negative values, 31 to 254, and values above 255 all give an empty string.
        return "";
    }

    /**
     * Only 0, 1 and 2 are recognized forwarding modes; any other value gives an empty string.
     */
    public static String getForwardType(Context context, int forwardType){
        if (forwardType == 0){
            return context.getString(R.string.forward_centralize);
        }
        if (forwardType == 1){
            return context.getString(R.string.forward_local_nat);
        }
        if (forwardType == 2){
            return context.getString(R.string.forward_local_clarity);
        }
        return "";
    }

    /**
     * 获取ap状态
     */
    public static String getApShowStatus(Context context, int state) {
        // States 0 to 5 each map to their own resource; any other state returns an empty string
        // rather than null.
        if(state == 0){
            return context.getString(R.string.ap_status_no_connect);
        }else if(state == 1){
            return context.getString(R.string.ap_status_setting);
        }else if(state == 2){
            return context.getString(R.string.ap_status_upgrade);
        }else if(state == 3){
            return context.getString(R.string.ap_status_running);
        }else if(state == 4){
            return context.getString(R.string.ap_status_restarting);
        }else if(state == 5){
            return context.getString(R.string.ap_status_reseting);
        }else{
            return "";
        }
    }

    /**
     * 获取告警提示
     */
    public static String getDeviceStatus(Context context, long status) {
        // Takes a long, so callers can pass wide status fields directly; 0 and values above 12
        // give an empty string.
        if(status == 1){
            return context.getString(R.string.upgrade_success);
        }else if(status == 2){
            return context.getString(R.string.upgrade_failed);
        }else if(status == 3){
            return context.getString(R.string.device_warn_online);
        }else if(status == 4){
            return context.getString(R.string.device_connect_failed);
        }else if(status == 5){
            return context.getString(R.string.device_offline);
        }else if(status == 6){
            // Statuses 5 and 6 share the same "device offline" text.
            return context.getString(R.string.device_offline);
        }else if(status == 7){
            return context.getString(R.string.license_past);
        }else if(status == 8){
            return context.getString(R.string.disk_overrun);
        }else if(status == 9){
            return context.getString(R.string.memory_overrun);
        }else if(status == 10){
            return context.getString(R.string.cpu_overrun);
        }else if(status == 11 || status == 12){
            return context.getString(R.string.device_restart);
        }else{
            return "";
        }
    }

    /**
     * 获取设备类型
     *
     * @param type 1 vsm 2 csp 3 cam 4 ap
     */
    public static String getDeviceType(String type) {
        // Compares string codes with the literal first, so a null type safely falls through to the
        // empty result.
        if ("1".equals(type)) {
            return "VSM";
        } else if ("2".equals(type)) {
            return "CSP";
        } else if ("3".equals(type)) {
            return "CAM";
        } else if ("4".equals(type)) {
            return "AP";
        }else{
            return "";
        }
    }

    /**
     * 获取日志事件
     */
    public static String getLogEventStr(Context context, int event_id) {
        // Event ids 0 to 13 each have their own resource; any other id gives an empty string.
        if(event_id == 0){
            return context.getString(R.string.log_event_0);
        }else if(event_id == 1){
            return context.getString(R.string.log_event_1);
        }else if(event_id == 2){
            return context.getString(R.string.log_event_2);
        }else if(event_id == 3){
            return context.getString(R.string.log_event_3);
        }else if(event_id == 4){
            return context.getString(R.string.log_event_4);
        }else if(event_id == 5){
            return context.getString(R.string.log_event_5);
        }else if(event_id == 6){
            return context.getString(R.string.log_event_6);
        }else if(event_id == 7){
            return context.getString(R.string.log_event_7);
        }else if(event_id == 8){
            return context.getString(R.string.log_event_8);
        }else if(event_id == 9){
            return context.getString(R.string.log_event_9);
        }else if(event_id == 10){
            return context.getString(R.string.log_event_10);
        }else if(event_id == 11){
            return context.getString(R.string.log_event_11);
        }else if(event_id == 12){
            return context.getString(R.string.log_event_12);
        }else if(event_id == 13){
            return context.getString(R.string.log_event_13);
        }else{
            return "";
        }
    }

    /**
     * Each status 0 to 18 maps to the resource with the same number; other values give an empty
     * string.
     */
    public static String getClientStatus(Context context, int txt){
        if (txt == 0) return context.getString(R.string.client_status_0);
        if (txt == 1) return context.getString(R.string.client_status_1);
        if (txt == 2) return context.getString(R.string.client_status_2);
        if (txt == 3) return context.getString(R.string.client_status_3);
        if (txt == 4) return context.getString(R.string.client_status_4);
        if (txt == 5) return context.getString(R.string.client_status_5);
        if (txt == 6) return context.getString(R.string.client_status_6);
        if (txt == 7) return context.getString(R.string.client_status_7);
        if (txt == 8) return context.getString(R.string.client_status_8);
        if (txt == 9) return context.getString(R.string.client_status_9);
        if (txt == 10) return context.getString(R.string.client_status_10);
        if (txt == 11) return context.getString(R.string.client_status_11);
        if (txt == 12) return context.getString(R.string.client_status_12);
        if (txt == 13) return context.getString(R.string.client_status_13);
        if (txt == 14) return context.getString(R.string.client_status_14);
        if (txt == 15) return context.getString(R.string.client_status_15);
        if (txt == 16) return context.getString(R.string.client_status_16);
        if (txt == 17) return context.getString(R.string.client_status_17);
        if (txt == 18) return context.getString(R.string.client_status_18);
        return "";
    }

    /**
     * Example: type 5 with authType "4" gives the SMS label; type 5 with an unknown authType such
     * as "3" gives "verified"; type 1 gives "white list"; any other type gives "not certified".
     */
    public static String getClientAuthType(Context context, int type, String authType){
        String txt = "";

        // The auth method is consulted only for type 5; for every other type txt stays empty here.
        if(type == 5){
            txt = getClientStatusByAuthType(context,authType);

            // 未识别的认证方式回退为"已认证"
            if(context.getString(R.string.auth_type_not_certified).equals(txt)){
                // Clearing txt makes the checks below choose the label by type instead.
                txt = "";
            }
        }

        // txt is non-empty here only when type is 5 and the auth method was recognized.
        if (!TextUtils.isEmpty(txt)) {
            return txt;
        }

        // Reached for type 1, or for type 5 only after its auth method was unrecognized, so the
        // type 5 check below still applies.
        if (type == 1) return context.getString(R.string.white_list);

        if (type == 5) return context.getString(R.string.auth_type_verified);

        // Every type other than 1 and 5 ends here.
        return context.getString(R.string.auth_type_not_certified);
    }

    /**
     * Maps an auth method code string to its label; a null or unlisted code gives the "not
     * certified" text, which getClientAuthType relies on to detect an unknown method.
     */
    public static String getClientStatusByAuthType(Context context, String authType){
        if ("0".equals(authType)) return context.getString(R.string.auth_type_general_certification);
        if ("1".equals(authType)) return context.getString(R.string.auth_type_username_password);
        if ("2".equals(authType)) return context.getString(R.string.auth_type_MAC_authentication);
        if ("4".equals(authType)) return context.getString(R.string.auth_type_SMS);
        // Some codes return fixed literal names, not localized resources, so they read the same in
        // every language.
        if ("5".equals(authType)) return "APP";

        if ("7".equals(authType)) return context.getString(R.string.auth_type_name_verified);
        if ("8".equals(authType)) return context.getString(R.string.auth_type_room_number);

        if ("12".equals(authType)) return context.getString(R.string.auth_type_WeChat);
        if ("13".equals(authType)) return context.getString(R.string.auth_type_auth_code);
        if ("14".equals(authType)) return context.getString(R.string.auth_type_QR_code);
        if ("15".equals(authType)) return context.getString(R.string.auth_type_alipay_certification);
        // Code 16 shares the general-certification text with code 0.
        if ("16".equals(authType)) return context.getString(R.string.auth_type_general_certification);
        if ("17".equals(authType)) return context.getString(R.string.auth_type_free_auth);
        if ("4001".equals(authType)) return context.getString(R.string.auth_type_billing_account);

        //第三方登录关联账号
        if ("5000".equals(authType)) {
            return "QQ";
        }
        if ("5001".equals(authType)) {
            return context.getString(R.string.auth_type_QQ_maihiro);
        }

        if ("5002".equals(authType)) {
            return context.getString(R.string.auth_type_sina_weibo);
        }
        if ("5003".equals(authType)) {
            return "Google+";
        }
        if ("5004".equals(authType)) {
            return "Facebook";
        }
        if ("5005".equals(authType)) {
            return context.getString(R.string.auth_type_member);
        }

        if ("9999".equals(authType)) return context.getString(R.string.auth_type_temp_auth);
        // The fallback is a real label, never an empty string, so callers see "not certified" for
        // unknown codes.
        return context.getString(R.string.auth_type_not_certified);
    }
}
