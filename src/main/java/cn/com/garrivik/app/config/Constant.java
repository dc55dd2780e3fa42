/*
 * Central table of compile-time constants shared across the app: header names, key strings for
 * passing values between screens, push message type strings and numeric codes for order
 * operations, device types, roles and list types. Nested interfaces only group related values.
 * Every field in an interface is implicitly public static final, so primitive and String values
 * are inlined into the classes that use them, and a changed value only takes effect in code
 * recompiled against it.
 */
package cn.com.garrivik.app.config;

public interface Constant {

    /**
     * As a static final boolean, code guarded by if (DEBUG) can be compiled out in every class
     * that reads it when the value is false.
     */
    boolean DEBUG = true;
    String DEVICE_TOKEN = "device_token";
    String PRIV_IP_CHINA = "www.baidu.com";
    /**
     * Only the string values matter to whoever reads these header names; the constant names, such
     * as the mixed-case X_Auth_Token, are just Java identifiers.
     */
    String X_PAGE_NUM = "X-Page-Num";
    String X_PAGE_SIZE = "X-Page-Size";
    String X_Auth_Token = "X-Auth-Token";
    /**
     * User-facing text meaning a server connection error, kept in Chinese whatever language
     * LanguageConfig has applied.
     */
    String NET_ERROR_MSG = "服务器连接异常";
    /**
     * The expression folds to the int constant 120000 at compile time.
     */
    int VIDEO_OVERTIME = 120 * 1000;
    int RET_CODE_SUCCESS = 10000;

    /**
     * Operation codes for order messages: 1 and 3 to 9 cover the order flow and 10 and 11 the
     * tribe. No value is 2, and all are distinct, so they can serve together as switch case
     * labels.
     */
    interface MSG_ORDER_OP {
        int CREATE = 1;
        int GRAB_COMPLETE = 3;
        int ACCEPT = 4;
        int APPOINT_ENGINEER = 5;
        int CANCEL = 6;
        int CONFIRM_FINISH = 7;
        int REMINDER = 8;
        int ALREADY_EVALUATE = 9;

        int UPDATE_TRIBE_ID = 10;
        int DISSOLVE_TRIBE = 11;
    }

    interface AbSNSMessage {
        String MSG_KEY = "AB_SNS_EVENT";

        String ADD_FRIEND = "ADD_FRIEND";
        String DEL_FRIEND = "DEL_FRIEND";
    }

    /**
     * Codes follow the mapping in the comment below, with TYPE_HOST standing for vsm_host.
     */
    interface DEVICE {
        // 产品类型：0: ap; 1: group; 2: device; 3: gateway; 4: vsm_host; 5:client;
        int TYPE_AP = 0;
        int TYPE_GROUP = 1;
        int TYPE_DEVICE = 2;
        int TYPE_GATEWAY = 3;
        int TYPE_HOST = 4;
        int TYPE_CLIENT = 5;
    }

    /**
     * Holds three separate code sets: role ids (10 to 70, with no 50), time modes and audit
     * statuses. Values overlap between sets, e.g. TIME_MODE_CURRENT and AUDIT_STATUS_AUDITED are
     * both 1, so a number alone does not tell which set it came from.
     */
    interface ROLE {
        int CUSTOMER = 10;
        int ENGINEER = 20;
        int AGENCY = 30;
        int FIRM = 40;
        int STUDENT = 60;
        int TEACHER = 70;

        int TIME_MODE_CURRENT = 1;
        int TIME_MODE_APPOINT = 2;

        int AUDIT_STATUS_AUDITING = 0;
        int AUDIT_STATUS_AUDITED = 1;
        int AUDIT_STATUS_NONE = 2;


    }

    interface LIST_TYPE {
        int TYPE_WHITELIST = 0;// 白名单
        int TYPE_PREMISSION = 1;// 权限组
    }

    /**
     * The int codes are not unique here: NET_SETTING and MINE_ACCOUNT are both 0, next to the
     * NETWORK and MINE strings.
     */
    interface FUNCTION {
        int NET_SETTING = 0;
        int NET_USER = 1;

        String NETWORK = "NETWORK";

        int NET_HIGH = 2;

        int MINE_ACCOUNT = 0;

        String MINE = "MINE";
    }

    /**
     * A value is found by its exact key string, not by the constant name, so two constants with
     * the same string would share one slot. Several strings differ from their names, e.g.
     * VSLAN_SELECT_PORTAL is isSelect and LAST_LOGIN_ROLE is LAST_LOGIN_ROLE_ID.
     */
    interface EXTRA {
        //网络提供
        String NET_WLAN_ID = "net_wlan_id";
        String NET_VSLAN_ID = "net_vslan_id";
        String NET_WLAN_NAME = "net_wlan_name";
        String NET_VSLAN_CONFIG_LAN = "net_vslan_config_lan";
        String NET_VSLAN_CONFIG_WLAN = "net_vslan_config_wlan";
        String NET_WLAN_IDS = "wlan_ids";
        String NET_SUBNET_IDS = "subnet_ids";
        String NET_VSLAN = "net_vslan";
        String NET_WLAN = "net_wlan";

        String AP_BEAN = "AP_BEAN";
        String CLIENT = "client";
        String ROLE_ID = "role_id";
        String MAC = "mac";
        String PHONE = "phone";
        String TITLE = "title";
        String DEVICE_TYPE = "device_type";
        String WEB_VIEW_URL = "web_view_url";
        String VIDEO_URL = "video_url";
        String WEB_VIEW_NO_CACHE = "web_view_no_cache";
        String CLIENT_MAC = "client_mac";
        String CLIENT_NAME = "client_name";
        String CLIENT_FULL_NAME = "client_full_name";
        String CLIENT_IN_WHITE_LIST = "client_in_white_list";
        String CLIENT_IN_BLACK_LIST = "client_in_black_list";

        String AUTH_CODE = "authCode";
        String AUTH_CODE_TYPE = "authCodeType";

        String IM_ID = "im_id";
        String IM_PSW = "im_psw";
        String IM_TRIBE_NAME = "im_tribe_name";
        String IM_TRIBE_ID = "im_tribe_id";

        String ROLE_SELECT = "role_select";
        String SET_WAN_TYPE = "set_wan_type";
        String PORTAL_SELECT = "portal_select";
        /**
         * Camel case unlike its neighbours; any reader must use apMac exactly.
         */
        String AP_MAC = "apMac";
        String WLAN_OBJS_ALL = "wlan_objs_all";
        String WLAN_OBJS = "wlan_objs";
        String PORTAL_URL = "portal_url";
        String PERMISS_RIGHT = "permiss_right";
        String PERMISS_ID = "permiss_id";
        String PERMISS_TITLE = "permiss_title";
        String PERMISS_NAME = "permiss_name";
        String VSM_MAC = "vsm_mac";

        String ROLE_POS = "role_pos";
        String VSLAN_SELECT_PORTAL = "isSelect";

        String NOTIFICATION_ENTER = "notification_enter";

        String TIPS_POS = "tips_pos";

        // sns 登录
        String LAST_LOGIN_ROLE = "LAST_LOGIN_ROLE_ID";
        String ROLE_USER_ID = "role_user_id";
        String IM_CONTACT_APP_KEY = "im_contact_app_key";
        String IM_CONTACT_USER_ID = "im_contact_user_id";
        String IM_CONTACT_SHOW_NAME = "im_contact_show_name";

        String CUSTOM_CONVERSATION_ID = "custom_conversation_id";
        String AUDIT_ID = "audit_id";
        String ROLE_ITEM = "role_item";

        String ONLINE = "online";

        // 云管理门户
        String PORTAL_EVENT = "portal_event";
        String PORTAL_ID = "portal_id";
        String AP_IP = "ap_ip";
        String AP_CHOOSE_ONLINE = "ap_choose_online";

        String IMAGE_URL = "image_url";

        // Um_msg
        String UM_MSG = "um_msg";
    }


    interface SCENE_TYPE {
        String TYPE_OFFICIAL = "official";
        String TYPE_GUEST = "guest";
    }

    /**
     * Several strings differ from their constant names, such as EVENT holding request and
     * VIDEO_CHAT holding video, so match incoming types by value, not by name.
     */
    interface MSG_TYPE {
        /* ------------------android端与web端统一推送 ------------------- */

        //合同推送格式 contract
        String CONTRACT = "contract";
        //支付 payment
        String PAYMENT = "payment";
        //客户个人信息模块
        String SECURITY = "security";
        //实验室 laboratory
        String LABORATORY = "laboratory";
        //关系 relation
        String RELATION = "relation";
        //团队变更 team
        String TEAM = "team";

        // 请求事件
        String EVENT = "request";
        // 共享设置
        String SHARE = "share";
        // push event
        String PUSH = "push";
        // audio
        String AUDIO = "audio";

        String VIDEO_CHAT = "video";

        // 同步上次推送的状态
        String STATUS_SYNC = "sync";
        String STATUS_NOTIFY = "notify";
        // 下载
        String DOWNLOAD = "download";

        // 支付(购买)中
        String STATUS_PAY = "pay";

        /**
         * Distinct from STATUS_PAYMENT_STATUS_UPDATE below: statusUpdate and paymentStatusUpdate
         * are different strings.
         */
        String STATUSUPDATE = "statusUpdate";
        // 状态更新
        String STATUS_PAYMENT_STATUS_UPDATE = "paymentStatusUpdate";

        /* ------------------android私有------------------- */
        String AGORA_VIDEO = "agora_video";
        String AGORA_VOICE = "agora_voice";
    }

    /**
     * Upper-case key strings, unlike the lower-case EXTRA keys; AP_INFO and DEVICE_INFO are
     * separate entries.
     */
    interface BUNDLE {
        String SCENE = "SCENE";
        // 扫描到的AP信息
        String AP_INFO = "AP_INFO";
        String DEVICE_INFO = "DEVICE_INFO";
        String STORE_URL = "STORE_URL";
        String MINE_NICK_NAME = "MINE_NICK_NAME";
        //网络提供
        String SCENE_NAME = "SCENE_NAME";
        String NET_SCENE = "NET_SCENE";
        String ESSID = "ESSID";
        String NET_LIST = "NET_LIST";
    }

}
