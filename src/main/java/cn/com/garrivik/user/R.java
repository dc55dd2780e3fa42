package cn.com.garrivik.user;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int countryLetters = 0x7f030000;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 0x7f060041;
    public static int colorPrimary = 0x7f060043;
    public static int colorPrimaryDark = 0x7f060044;
    public static int module_user_bt_blue_color_disabled = 0x7f0602fc;
    public static int module_user_bt_blue_color_normal = 0x7f0602fd;
    public static int module_user_bt_blue_color_selected = 0x7f0602fe;
  }

  public static final class dimen {
    private dimen() {}

    public static int login_divider_margin_left = 0x7f0700c0;
    public static int login_divider_margin_right = 0x7f0700c1;
    public static int module_user_bt_height = 0x7f070290;
    public static int module_user_common_margin = 0x7f070291;
    public static int module_user_default_radius = 0x7f070292;
    public static int module_user_divider_height = 0x7f070293;
    public static int module_user_et_height = 0x7f070294;
  }

  public static final class drawable {
    private drawable() {}

    public static int edit_text_border = 0x7f080133;
    public static int gray_selector = 0x7f080141;
    public static int module_dialog_cancel_selector = 0x7f0801d0;
    public static int module_user_blue_selector = 0x7f0801d1;
    public static int msg_hint_error_bg_shape = 0x7f0801d2;
    public static int msg_hint_success_bg_shape = 0x7f0801d3;
    public static int rounded_corner = 0x7f080228;
  }

  public static final class id {
    private id() {}

    public static int activity_main = 0x7f09005a;
    public static int auth_switch_count = 0x7f090069;
    public static int bt_complete = 0x7f090088;
    public static int bt_diagnose = 0x7f09008b;
    public static int bt_login = 0x7f09008c;
    public static int bt_nextStep = 0x7f09008d;
    public static int bt_register = 0x7f09008e;
    public static int bt_sendCode = 0x7f090090;
    public static int btn_close = 0x7f090096;
    public static int btn_customer = 0x7f090098;
    public static int btn_engineer = 0x7f090099;
    public static int btn_invite = 0x7f09009c;
    public static int btn_sure = 0x7f0900a1;
    public static int cb_role_custom = 0x7f0900aa;
    public static int cb_role_engineer = 0x7f0900ab;
    public static int divide_carrier_name = 0x7f0900f1;
    public static int divide_contact_name = 0x7f0900f2;
    public static int divide_contact_phone_num = 0x7f0900f3;
    public static int divide_enterprise_address = 0x7f0900f4;
    public static int divide_enterprise_name = 0x7f0900f5;
    public static int divide_seller_name = 0x7f0900f6;
    public static int divide_seller_phone_num = 0x7f0900f7;
    public static int et_authCode = 0x7f090117;
    public static int et_carrier_name = 0x7f090118;
    public static int et_contact_name = 0x7f090119;
    public static int et_contact_phone_num = 0x7f09011a;
    public static int et_enterprise_address = 0x7f09011c;
    public static int et_enterprise_name = 0x7f09011d;
    public static int et_full_name = 0x7f09011e;
    public static int et_input1 = 0x7f09011f;
    public static int et_input2 = 0x7f090120;
    public static int et_old_psw = 0x7f090123;
    public static int et_phone = 0x7f090124;
    public static int et_psw = 0x7f090125;
    public static int et_pswConfirm = 0x7f090126;
    public static int et_seller_name = 0x7f090128;
    public static int et_seller_phone_num = 0x7f090129;
    public static int et_store_name = 0x7f09012a;
    public static int id_auth_view = 0x7f090167;
    public static int id_email_auth = 0x7f090169;
    public static int id_email_send = 0x7f09016a;
    public static int id_phone_auth = 0x7f09016b;
    public static int id_phone_send = 0x7f09016c;
    public static int img_warning_carrier_name = 0x7f090179;
    public static int img_warning_contact_name = 0x7f09017a;
    public static int img_warning_contact_phone_num = 0x7f09017b;
    public static int img_warning_enterprise_address = 0x7f09017c;
    public static int img_warning_enterprise_name = 0x7f09017d;
    public static int img_warning_seller_name = 0x7f09017e;
    public static int img_warning_seller_phone_num = 0x7f09017f;
    public static int input_email_code = 0x7f090183;
    public static int input_phone_code = 0x7f090185;
    public static int iv_msg_hint = 0x7f0901a8;
    public static int iv_setting = 0x7f0901ac;
    public static int ll_center = 0x7f0901cb;
    public static int ll_container = 0x7f0901cc;
    public static int ll_country_code = 0x7f0901ce;
    public static int ll_diagnose = 0x7f0901cf;
    public static int ll_login = 0x7f0901d1;
    public static int ll_msg_hint = 0x7f0901d2;
    public static int ll_psw_hint = 0x7f0901d3;
    public static int ll_register = 0x7f0901d4;
    public static int ll_top = 0x7f0901d6;
    public static int lst_recodes = 0x7f0901e0;
    public static int ly_full_name = 0x7f0901e2;
    public static int ly_roles_selector = 0x7f0901e4;
    public static int ly_store_name = 0x7f0901e6;
    public static int password_regular_info = 0x7f090267;
    public static int password_regular_label = 0x7f090268;
    public static int refresh = 0x7f090286;
    public static int rl_register_way = 0x7f090299;
    public static int spinner_register_way = 0x7f0902e7;
    public static int switch_check_device = 0x7f090305;
    public static int tips_store_name = 0x7f09032a;
    public static int tv = 0x7f090348;
    public static int tv_country_code = 0x7f090359;
    public static int tv_dialog_cancel = 0x7f09035d;
    public static int tv_dialog_confirm = 0x7f09035e;
    public static int tv_forgetPsw = 0x7f090363;
    public static int tv_law = 0x7f09036f;
    public static int tv_msg_hint = 0x7f090372;
    public static int tv_switch_area = 0x7f09037d;
    public static int tv_switch_language = 0x7f09037e;
    public static int tv_title = 0x7f090381;
    public static int tv_title_country = 0x7f090382;
    public static int txt_reason = 0x7f09038d;
    public static int txt_status = 0x7f09038e;
    public static int txt_time = 0x7f09038f;
    public static int txt_title = 0x7f090390;
    public static int txt_verify_code = 0x7f090391;
    public static int view_psw_high = 0x7f09039e;
    public static int view_psw_low = 0x7f09039f;
    public static int view_psw_middle = 0x7f0903a0;
    public static int view_top_divider = 0x7f0903a3;
  }

  public static final class integer {
    private integer() {}

    public static int user_account_max_length = 0x7f0a0046;
    public static int user_psw_max_length = 0x7f0a0047;
    public static int user_psw_min_length = 0x7f0a0048;
  }

  public static final class layout {
    private layout() {}

    public static int activity_add_apply_service = 0x7f0c001e;
    public static int activity_config_userphone_email = 0x7f0c0022;
    public static int activity_device_token_verify = 0x7f0c0023;
    public static int activity_invite = 0x7f0c002a;
    public static int dialog_input_url = 0x7f0c0059;
    public static int dialog_select_role = 0x7f0c005a;
    public static int holder_invite = 0x7f0c0064;
    public static int include_msg_hint = 0x7f0c0068;
    public static int item_popup = 0x7f0c006f;
    public static int login_activity_forget_psw = 0x7f0c0081;
    public static int login_activity_login = 0x7f0c0082;
    public static int login_activity_register = 0x7f0c0083;
    public static int login_activity_register_next = 0x7f0c0084;
    public static int mine_activity_modify_psw = 0x7f0c00b1;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int close = 0x7f0f0001;
    public static int customer = 0x7f0f0002;
    public static int engineer = 0x7f0f0003;
    public static int ic_garrivik_home_page = 0x7f0f0007;
    public static int ic_account_phone = 0x7f0f0008;
    public static int ic_diagnose = 0x7f0f000d;
    public static int ic_launch_bottom = 0x7f0f001c;
    public static int ic_launch_bottom_en = 0x7f0f001d;
    public static int ic_launch_image_bg = 0x7f0f001f;
    public static int ic_login_bottom_bg = 0x7f0f0021;
    public static int ic_psw_new = 0x7f0f002f;
    public static int ic_version_check = 0x7f0f0038;
    public static int login_confirm_psw = 0x7f0f003a;
    public static int login_psw_icon = 0x7f0f003b;
    public static int login_setting_icon = 0x7f0f003c;
    public static int msg_error_hint_icon = 0x7f0f0042;
    public static int msg_right_hint_icon = 0x7f0f0043;
    public static int warrning = 0x7f0f004d;
  }

  public static final class string {
    private string() {}

    public static int MEIGUO = 0x7f120000;
    public static int XINJIAPO = 0x7f120001;
    public static int about = 0x7f12001d;
    public static int about_update = 0x7f12001f;
    public static int about_web = 0x7f120020;
    public static int account_type = 0x7f120026;
    public static int action_retry = 0x7f12002f;
    public static int app_name = 0x7f120081;
    public static int auth_changed = 0x7f120086;
    public static int cancel = 0x7f1200b2;
    public static int change_reLogin = 0x7f1200d2;
    public static int check_codeerror = 0x7f1200fd;
    public static int check_codeok = 0x7f1200fe;
    public static int check_networkerror = 0x7f1200ff;
    public static int check_phone = 0x7f120100;
    public static int check_sending = 0x7f120101;
    public static int check_sendok = 0x7f120102;
    public static int checking_code = 0x7f120105;
    public static int china = 0x7f120106;
    public static int confirm_pw = 0x7f120137;
    public static int diff_input_twice = 0x7f120160;
    public static int email_auth = 0x7f12016a;
    public static int email_error_hint = 0x7f12016b;
    public static int email_input_empty = 0x7f12016c;
    public static int empty_input_new = 0x7f12016f;
    public static int empty_input_old = 0x7f120170;
    public static int empty_pw = 0x7f120171;
    public static int enter_email_code_hint = 0x7f120172;
    public static int enter_email_hint = 0x7f120173;
    public static int error_input_old = 0x7f12017a;
    public static int exit_tips = 0x7f12017f;
    public static int failed_to_load = 0x7f120184;
    public static int finish = 0x7f120195;
    public static int forget_psw_title = 0x7f120198;
    public static int image_uploading = 0x7f1201ea;
    public static int info_data = 0x7f1201ec;
    public static int info_image = 0x7f1201ed;
    public static int info_name = 0x7f1201ee;
    public static int info_team = 0x7f1201ef;
    public static int input_auth_message = 0x7f1201f0;
    public static int input_emailcode = 0x7f1201f1;
    public static int input_engineer_address = 0x7f1201f2;
    public static int input_full_name = 0x7f1201f3;
    public static int input_phonenum = 0x7f1201f4;
    public static int input_pw = 0x7f1201f5;
    public static int input_smscode = 0x7f1201f6;
    public static int input_store_name = 0x7f1201f7;
    public static int input_store_name_tips = 0x7f1201f8;
    public static int invite_Urge_for_service = 0x7f1201fa;
    public static int invite_apply_for_service = 0x7f1201fb;
    public static int invite_service_adding = 0x7f1201fc;
    public static int invite_service_carrier_info = 0x7f1201fd;
    public static int invite_service_carrier_name = 0x7f1201fe;
    public static int invite_service_contact_info = 0x7f1201ff;
    public static int invite_service_contact_name = 0x7f120200;
    public static int invite_service_contact_phone_number = 0x7f120201;
    public static int invite_service_enterprise_address = 0x7f120202;
    public static int invite_service_enterprise_info = 0x7f120203;
    public static int invite_service_enterprise_name = 0x7f120204;
    public static int invite_service_reason = 0x7f120205;
    public static int invite_service_records = 0x7f120206;
    public static int invite_service_seller_info = 0x7f120207;
    public static int invite_service_seller_name = 0x7f120208;
    public static int invite_service_seller_phone_num = 0x7f120209;
    public static int invite_service_status = 0x7f12020a;
    public static int invite_service_status_agree = 0x7f12020b;
    public static int invite_service_status_approval = 0x7f12020c;
    public static int invite_service_status_refused = 0x7f12020d;
    public static int invite_service_status_unknown = 0x7f12020e;
    public static int invite_service_success = 0x7f12020f;
    public static int invite_service_time = 0x7f120210;
    public static int invite_service_verify_code = 0x7f120211;
    public static int login = 0x7f120234;
    public static int login_diagnose = 0x7f120235;
    public static int login_forget_psw = 0x7f120236;
    public static int login_input_account = 0x7f120237;
    public static int login_input_psw = 0x7f120238;
    public static int login_login = 0x7f120239;
    public static int login_net_error = 0x7f12023a;
    public static int login_not_account = 0x7f12023b;
    public static int login_register = 0x7f12023c;
    public static int login_success = 0x7f12023d;
    public static int logining = 0x7f12023e;
    public static int mail_box_register = 0x7f12024f;
    public static int modifing_name = 0x7f120272;
    public static int modifing_pw = 0x7f120273;
    public static int modify_confirm_new = 0x7f120274;
    public static int modify_info_name = 0x7f120275;
    public static int modify_input_new = 0x7f120276;
    public static int modify_input_old = 0x7f120277;
    public static int modify_name_success = 0x7f120279;
    public static int modify_pw = 0x7f12027a;
    public static int modify_pw_success = 0x7f12027b;
    public static int modify_pwok = 0x7f12027c;
    public static int module_user_net_error = 0x7f12027d;
    public static int next_step = 0x7f1202c0;
    public static int orgin_psw_empty = 0x7f1202d0;
    public static int password = 0x7f1202d3;
    public static int password_regular_min_length = 0x7f1202de;
    public static int password_regular_title = 0x7f1202df;
    public static int phone_auth = 0x7f1202e9;
    public static int phone_error_hint = 0x7f1202ea;
    public static int phone_input_empty = 0x7f1202eb;
    public static int phone_register = 0x7f1202ec;
    public static int psw_strength = 0x7f1202f2;
    public static int pw_lenghtlimit = 0x7f1202f6;
    public static int pw_regular_error = 0x7f1202f7;
    public static int real_name_account = 0x7f1202fc;
    public static int real_name_authentication = 0x7f1202fd;
    public static int real_name_verify = 0x7f1202fe;
    public static int real_name_verify_loading = 0x7f1202ff;
    public static int real_name_verify_pip = 0x7f120300;
    public static int regist_success = 0x7f12030a;
    public static int register = 0x7f12030b;
    public static int register_type = 0x7f12030c;
    public static int registing = 0x7f12030d;
    public static int reset_psw_title = 0x7f120315;
    public static int same_input_twice = 0x7f120317;
    public static int sdk_not_init_content = 0x7f12032a;
    public static int sdk_not_init_title = 0x7f12032b;
    public static int select_country = 0x7f120332;
    public static int select_image_title = 0x7f120334;
    public static int send_again = 0x7f120339;
    public static int send_smscode = 0x7f12033b;
    public static int set_psw_title = 0x7f12033e;
    public static int setting_clear_empty = 0x7f120341;
    public static int setting_server = 0x7f120342;
    public static int setting_server_error = 0x7f120343;
    public static int setting_server_save = 0x7f120344;
    public static int sure = 0x7f12035d;
    public static int switch_area_str = 0x7f12035f;
    public static int switch_language = 0x7f120360;
    public static int tip_had_login = 0x7f12036a;
    public static int tip_handle_sig_expired = 0x7f12036b;
    public static int tip_handle_tim_user_not_login = 0x7f12036c;
    public static int tips = 0x7f12036d;
    public static int upload = 0x7f120391;
    public static int upload_success = 0x7f120392;
    public static int user_has_register = 0x7f120393;
    public static int user_no_register = 0x7f120394;
    public static int user_role_customer = 0x7f120395;
    public static int user_role_engineer = 0x7f120396;
    public static int user_role_tips_1 = 0x7f120398;
    public static int user_role_tips_2 = 0x7f120399;
    public static int user_role_tips_title = 0x7f12039a;
    public static int user_select_role = 0x7f12039b;
    public static int verification_code = 0x7f12039d;
  }

  public static final class style {
    private style() {}

    public static int ModuleUserEditTextCommon = 0x7f13014e;
    public static int NoTitle_Dialog = 0x7f130150;
  }
}
