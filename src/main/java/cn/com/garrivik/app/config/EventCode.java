/*
 * Integer event codes for chat bar actions, portal and network settings, downloads, video call
 * states, IM connection changes and read markers. The numbers are not grouped in order, but every
 * value declared here is distinct, so a new code must take an unused number to stay
 * distinguishable from the rest.
 */
package cn.com.garrivik.app.config;

public interface EventCode {


    // 聊天栏触发
    int CONTACT_TITLE_BACK_CLICK = 23;
    int CONTACT_SELECT_CONTACT = 24;
    int CONTACT_SELECT_GROUP = 25;
    int CONTACT_SHOW_POP = 26;

    // VSM 门户Type设置成功
    int VSM_SETTING_USER_SELECTED = 200;

    // AP 门户Type设置成功
    int AP_SETTING_USER_SELECTED = 201;

    // 选择客户id回调
    int CLIENT_SELECT_ROLE = 260;

    /**
     * 252 sits between the role codes 250, 251 and 253 but is used for user header updates.
     */
    int USER_HEADER_UPDATE = 252;
    // 设备上网 AP 选择
    int DEVICE_ONLINE_CHOOSE = 210;
    // 设备上网 AP 已登录受控终端选择
    int DEVICE_ONLINE_ACCOUNT = 211;
    // AP 已登录受控终端选择 最新
    int AP_ONLINE_ACCOUNT = 230;

    int ROLE_ADD_NEW = 253;
    // 添加、删除、修改角色
    int ROLE_ADD = 250;

    // 权限组权限编辑
    int PERMISS_EDIT = 251;


    int SUBNET_EDIT_SUCCESS = 261;
    int WLAN_EDIT_SUCCESS = 262;

    /**
     * 370 and 371 are separate from the edit-success codes 261 and 262 just above.
     */
    int SUBNET_SELECTED = 370;
    int WLAN_SELECTED = 371;


    int DOWNLOAD_APP_PROGRESS = 311;
    int DOWNLOAD_APP_ERROR = 312;
    int DOWNLOAD_APP_SUCCESS = 313;

    // 拨号状态回调
    int VIDEO_CHAT_CHAT_CONNECTED = 315;


    // 呼叫超时
    int VIDEO_OVER_TIME = 300;
    // 对方放弃拨号
    int VIDEO_CHAT_CANCEL_INVITE = 301;
    // 打开失败
    int VIDEO_CHAT_FAILED_OPEN = 302;
    // 接听拒绝
    int VIDEO_CHAT_REJECT_INVITE = 303;

    // 接听接口
    int VIDEO_CHAT_ACCEPT = 316;

    // 接听接口 多次
    int VIDEO_CHAT_ACCEPT_NEW = 309;

    // 点击接听拒绝
    int VIDEO_CHAT_REJECT_INVITE_NEW = 308;

    // 点击挂断接听拒绝
    int VIDEO_CHAT_HANGUP_NEW = 307;

    // 网站门户
    int NET_PORTAL = 220;

    /**
     * IM connection codes are scattered: 240 for connected, 55 to 57 for disconnect, retry and
     * reconnect, 45 for kick out.
     */
    int IM_CONNECTED = 240;
    int IM_DISCONNECTED = 55;
    int IM_RETRY_LOGIN_MSG = 56;
    int IM_RECONNECTED = 57;
    int IM_KICK_OUT = 45;



    int RECEIVE_ONE_VERB = 268;

    // token 过期
    int AUTH_TOKEN_ERROR = 310;

    // 多次自动换租号错误的返回
    int AUTO_EXCHANGE_TOKEN_PSW_ERROR = 306;


    /**
     * One read code per message category, 40 to 43.
     */
    int MSG_CUSTOM_SYSTEM_IS_READ = 40;
    int MSG_CUSTOM_SAFE_IS_READ = 41;
    int MSG_CUSTOM_OPERATION_IS_READ = 42;
    int MSG_CUSTOM_AUDIT_IS_READ = 43;
    int MAIN_SCREEN_INIT_FINISH = 304;

    int PORTAL_CHANGED_SUCCESS = 264;
    int PORTAL_RESET_SUCCESS = 266;
    int PORTAL_UPGRADE_SUCCESS = 265;

    int QUESTION_SELECT = 273;

    int USER_NAME_UPDATE = 272;

    // 正在观看直播时收到服务器端踢人指令（把账号删除）
    int SERVER_KICK_OUT = 269;

    //小程序端（有相机的设备）由于有的时候小程序招到绑定的设备不能使用，需要重新选择设备需要把原来预览的界面关闭掉
    int CAMERA_NEED_RESTART_PREVIEW = 263;

    //小程序|二维码 跳转网页版支持切换绑定设备
    int DEVICE_AP_SELECT = 267;

    // 查看门户配置
    int SELECT_PORTAL_TEMPLATE = 270;
    // 查看当前配置门户内容
    int SELECT_PORTAL_CONFIG = 271;
}
