package cn.com.garrivik.ibolo1;

public final class R {
    private R() {}

    public static final class anim {
        public static int bottom_in = 2130771980;

        public static int bottom_out = 2130771981;

        public static int fade_in = 2130772005;

        public static int fade_out = 2130772006;

        public static int left_in = 2130772008;

        public static int left_out = 2130772009;

        public static int push_bottom_in = 2130772027;

        public static int push_bottom_out = 2130772028;

        public static int right_in = 2130772029;

        public static int right_out = 2130772030;

        public static int scale_in = 2130772058;

        public static int scale_out = 2130772059;

        public static int top_in = 2130772060;

        public static int top_out = 2130772061;

        private anim() {}
    }

    public static final class attr {
        public static int backText = 2130968655;

        public static int canBack = 2130968773;

        public static int ce_psw_visible_enable = 2130968784;

        public static int clickEnable = 2130968826;

        public static int color_checked = 2130968912;

        public static int color_tick = 2130968913;

        public static int color_unchecked = 2130968914;

        public static int color_unchecked_stroke = 2130968915;

        public static int corner_color = 2130968955;

        public static int cpb_background_progressbar_color = 2130968962;

        public static int cpb_background_progressbar_width = 2130968963;

        public static int cpb_progress = 2130968964;

        public static int cpb_progressbar_color = 2130968965;

        public static int cpb_progressbar_width = 2130968966;

        public static int duration = 2130969027;

        public static int frame_color = 2130969150;

        public static int label_text = 2130969251;

        public static int label_text_color = 2130969252;

        public static int label_text_size = 2130969253;

        public static int laser_color = 2130969255;

        public static int mask_color = 2130969366;

        public static int moreImg = 2130969479;

        public static int moreText = 2130969480;

        public static int result_color = 2130969622;

        public static int result_point_color = 2130969623;

        public static int sc_backgroundColors = 2130969664;

        public static int sc_boundWidth = 2130969665;

        public static int sc_cornerRadius = 2130969666;

        public static int sc_normalColor = 2130969667;

        public static int sc_selectedColor = 2130969668;

        public static int sc_separatorWidth = 2130969669;

        public static int sc_textColors = 2130969670;

        public static int sc_textHSpace = 2130969671;

        public static int sc_texts = 2130969672;

        public static int stroke_width = 2130969781;

        public static int titleText = 2130969926;

        private attr() {}
    }

    public static final class color {
        public static int background_gray1 = 2131099688;

        public static int background_gray3 = 2131099689;

        public static int black = 2131099693;

        public static int chat_connected_bg_color = 2131099711;

        public static int chat_wait_bg_color = 2131099712;

        public static int colorAccent = 2131099713;

        public static int colorPrimary = 2131099715;

        public static int colorPrimaryDark = 2131099716;

        public static int color_333333 = 2131099717;

        public static int color_555555 = 2131099718;

        public static int color_aaaaaa = 2131099720;

        public static int color_common_blue = 2131099721;

        public static int color_common_disable = 2131099722;

        public static int colorhalo = 2131099723;

        public static int device_client_identy = 2131099775;

        public static int device_client_identy_off = 2131099776;

        public static int emui_color_gray_1 = 2131099783;

        public static int home_page_text = 2131099794;

        public static int home_page_text_small = 2131099795;

        public static int item_gray_color_normal = 2131099796;

        public static int item_gray_color_pressed = 2131099797;

        public static int item_home_bg = 2131099798;

        public static int line = 2131099800;

        public static int line_btn = 2131099801;

        public static int mine_setting_cache = 2131100409;

        public static int mine_setting_mobile = 2131100410;

        public static int mine_setting_push = 2131100411;

        public static int tab_host_text_normal = 2131100520;

        public static int tab_host_text_select = 2131100521;

        public static int text_blue1 = 2131100522;

        public static int text_gray1 = 2131100523;

        public static int text_gray2 = 2131100524;

        public static int tool_frequency = 2131100525;

        public static int tool_ping = 2131100526;

        public static int tool_search_ap = 2131100527;

        public static int tool_search_host = 2131100528;

        public static int tool_speed = 2131100529;

        public static int tool_tracert = 2131100530;

        public static int transparent = 2131100533;

        public static int warn_color = 2131100534;

        public static int white = 2131100535;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165266;

        public static int bt_height = 2131165274;

        public static int chat_common_margin = 2131165278;

        public static int chat_text_size = 2131165279;

        public static int chat_text_small_size = 2131165280;

        public static int common_margin_16 = 2131165283;

        public static int default_radius = 2131165293;

        public static int divider_height = 2131165344;

        public static int frequency_chart_space_bottom = 2131165353;

        public static int home_header_size = 2131165361;

        public static int home_header_small_size = 2131165362;

        public static int home_item_height = 2131165363;

        public static int home_item_margin = 2131165364;

        public static int home_item_margin_small = 2131165365;

        public static int home_item_margin_top = 2131165366;

        public static int home_page_icon_size = 2131165367;

        public static int item_height = 2131165368;

        public static int item_icon_size = 2131165369;

        public static int item_margin_left = 2131165370;

        public static int login_divider_margin_left = 2131165376;

        public static int login_divider_margin_right = 2131165377;

        public static int menu_icon_size = 2131165839;

        public static int net_icon_size = 2131166043;

        public static int net_margin_left = 2131166044;

        public static int net_margin_start = 2131166045;

        public static int radius_pop_window = 2131166062;

        public static int tool_bar_height = 2131166070;

        private dimen() {}
    }

    public static final class drawable {
        public static int all_empty_selector = 2131230961;

        public static int all_item_gray_selector = 2131230962;

        public static int animation_voice = 2131230963;

        public static int bg_bubble_blue = 2131230967;

        public static int bg_bubble_gray = 2131230968;

        public static int bg_bubble_gray_right = 2131230969;

        public static int bg_inputbox = 2131230971;

        public static int bg_voice_sending = 2131230972;

        public static int btn_group = 2131230977;

        public static int btn_send = 2131230982;

        public static int btn_voice_normal = 2131230983;

        public static int btn_voice_pressed = 2131230984;

        public static int bubble_blue = 2131230985;

        public static int bubble_blue_hover = 2131230986;

        public static int bubble_gray = 2131230987;

        public static int bubble_gray_hover = 2131230988;

        public static int bubble_gray_hover_right = 2131230989;

        public static int bubble_gray_right = 2131230990;

        public static int check_box_select = 2131230992;

        public static int clip_image_bt_selector = 2131230994;

        public static int contact = 2131231014;

        public static int cursor_color = 2131231015;

        public static int custom_search_view_border = 2131231016;

        public static int dialog_input_disable = 2131231022;

        public static int dialog_privacy_bg = 2131231024;

        public static int divder_bg = 2131231025;

        public static int filter_fennen = 2131231029;

        public static int filter_huaijiu = 2131231030;

        public static int filter_landiao = 2131231031;

        public static int filter_langman = 2131231032;

        public static int filter_qingliang = 2131231033;

        public static int filter_qingxin = 2131231034;

        public static int filter_rixi = 2131231035;

        public static int filter_weimei = 2131231036;

        public static int head_group = 2131231042;

        public static int head_other = 2131231043;

        public static int ic_add_input = 2131231044;

        public static int ic_anonymous = 2131231045;

        public static int ic_check_box_disable_bg = 2131231057;

        public static int ic_check_box_fill_bg = 2131231058;

        public static int ic_error = 2131231066;

        public static int ic_expression = 2131231068;

        public static int ic_expression_hover = 2131231069;

        public static int ic_face_input = 2131231070;

        public static int ic_group = 2131231073;

        public static int ic_group_hover = 2131231074;

        public static int ic_keyboard = 2131231076;

        public static int ic_keyboard_hover = 2131231078;

        public static int ic_keyboard_input = 2131231079;

        public static int ic_launcher = 2131231080;

        public static int ic_more = 2131231084;

        public static int ic_more_hover = 2131231085;

        public static int ic_replybar_bg = 2131231093;

        public static int ic_voice = 2131231097;

        public static int ic_voice_hover = 2131231098;

        public static int ic_voice_input = 2131231099;

        public static int item_gray_selector = 2131231103;

        public static int item_menu_bottom_selector = 2131231104;

        public static int item_menu_center_selector = 2131231105;

        public static int item_menu_top_selector = 2131231106;

        public static int left_voice = 2131231140;

        public static int left_voice1 = 2131231141;

        public static int left_voice2 = 2131231142;

        public static int left_voice3 = 2131231143;

        public static int microphone1 = 2131231178;

        public static int microphone2 = 2131231179;

        public static int microphone3 = 2131231180;

        public static int microphone4 = 2131231181;

        public static int microphone5 = 2131231182;

        public static int mine_user_header_shape = 2131231183;

        public static int node_modules_reactnativeelementdropdown_src_assets_close = 2131231226;

        public static int node_modules_reactnativeelementdropdown_src_assets_down = 2131231227;

        public static int node_modules_reactnativeratings_dist_images_airbnbstar = 2131231228;

        public static int node_modules_reactnativeratings_dist_images_airbnbstarselected = 2131231229;

        public static int node_modules_reactnativeratings_dist_images_bell = 2131231230;

        public static int node_modules_reactnativeratings_dist_images_heart = 2131231231;

        public static int node_modules_reactnativeratings_dist_images_rocket = 2131231232;

        public static int node_modules_reactnativeratings_dist_images_star = 2131231233;

        public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon =
                2131231234;

        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231235;

        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231236;

        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231237;

        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231238;

        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231239;

        public static int right_voice = 2131231266;

        public static int right_voice1 = 2131231267;

        public static int right_voice2 = 2131231268;

        public static int right_voice3 = 2131231269;

        public static int setting_down_nor = 2131231295;

        public static int setting_down_pressed = 2131231296;

        public static int setting_down_selector = 2131231297;

        public static int setting_one_nor = 2131231298;

        public static int setting_one_pressed = 2131231299;

        public static int setting_one_selector = 2131231300;

        public static int setting_up_nor = 2131231301;

        public static int setting_up_pressed = 2131231302;

        public static int setting_up_selector = 2131231303;

        public static int shape_circle_white = 2131231307;

        public static int src_boxmanager_source_amb = 2131231309;

        public static int src_boxmanager_source_amb_expired = 2131231310;

        public static int src_boxmanager_source_amb_gray = 2131231311;

        public static int src_boxmanager_source_ap = 2131231312;

        public static int src_boxmanager_source_ap_expired = 2131231313;

        public static int src_boxmanager_source_ap_gray = 2131231314;

        public static int src_boxmanager_source_vsm = 2131231315;

        public static int src_boxmanager_source_vsm_expired = 2131231316;

        public static int src_boxmanager_source_vsm_gray = 2131231317;

        public static int src_boxmanager_source_vsm_online_pic1_2x = 2131231318;

        public static int src_boxmanager_source_vsm_online_pic1_2x_en = 2131231319;

        public static int src_boxmanager_source_vsm_online_pic2_2x = 2131231320;

        public static int src_boxmanager_source_vsm_online_pic2_2x_en = 2131231321;

        public static int src_boxmanager_source_vsm_online_pic3_2x = 2131231322;

        public static int src_boxmanager_source_vsm_online_pic3_2x_en = 2131231323;

        public static int src_chat_resource_audioqualitybad = 2131231324;

        public static int src_chat_resource_audioqualitydown = 2131231325;

        public static int src_chat_resource_audioqualitygood = 2131231326;

        public static int src_chat_resource_audioqualitypoor = 2131231327;

        public static int src_chat_resource_contact_pre = 2131231328;

        public static int src_chat_resource_friends = 2131231329;

        public static int src_chat_resource_ic_group = 2131231330;

        public static int src_chat_resource_ic_msg_event = 2131231331;

        public static int src_chat_resource_ic_msg_lab = 2131231332;

        public static int src_chat_resource_ic_msg_payment = 2131231333;

        public static int src_chat_resource_ic_msg_security = 2131231334;

        public static int src_chat_resource_ic_msg_share = 2131231335;

        public static int src_chat_resource_ic_msg_system = 2131231336;

        public static int src_chat_resource_ic_msg_team = 2131231337;

        public static int src_chat_resource_mine_user_name_icon = 2131231338;

        public static int src_chat_resource_time = 2131231339;

        public static int src_configuration_components_source_shouqi = 2131231340;

        public static int src_configuration_components_source_zhankai = 2131231341;

        public static int src_course_sources_empty = 2131231342;

        public static int src_course_sources_my_classwork = 2131231343;

        public static int src_course_sources_my_course = 2131231344;

        public static int src_course_sources_release_course = 2131231345;

        public static int src_device_resourse_ai_assistant = 2131231346;

        public static int src_device_resourse_ic_host_operate = 2131231347;

        public static int src_device_resourse_ic_host_share = 2131231348;

        public static int src_device_resourse_ic_host_un_operate = 2131231349;

        public static int src_device_resourse_ic_host_unshare = 2131231350;

        public static int src_device_resourse_jiantou_right = 2131231351;

        public static int src_device_resourse_yuanchengguanli = 2131231352;

        public static int src_diagnose_resources_check = 2131231353;

        public static int src_diagnose_resources_diagnose_search = 2131231354;

        public static int src_diagnose_resources_file = 2131231355;

        public static int src_events_resource_ic_event_engineer = 2131231356;

        public static int src_events_resource_ic_event_time = 2131231357;

        public static int src_events_resource_ic_host_op_large_icon = 2131231358;

        public static int src_events_resource_ic_op_refresh = 2131231359;

        public static int src_events_resource_pic = 2131231360;

        public static int src_events_resource_playback = 2131231361;

        public static int src_fingerprint_resources_finger_print = 2131231362;

        public static int src_fingerprint_resources_finger_print_error = 2131231363;

        public static int src_main_source_diagnose = 2131231364;

        public static int src_main_source_hotsport = 2131231365;

        public static int src_main_source_isolation = 2131231366;

        public static int src_main_source_report = 2131231367;

        public static int src_main_source_switch_off = 2131231368;

        public static int src_main_source_switch_on = 2131231369;

        public static int src_main_source_topo_icon = 2131231370;

        public static int src_main_source_wrench = 2131231371;

        public static int src_myaccount_resource_alipay = 2131231372;

        public static int src_navigators_resource_alarm_focus = 2131231373;

        public static int src_navigators_resource_alarm_unfocus = 2131231374;

        public static int src_navigators_resource_cource_unfocus = 2131231375;

        public static int src_navigators_resource_course_focus = 2131231376;

        public static int src_navigators_resource_gongzuotaifocused = 2131231377;

        public static int src_navigators_resource_gongzuotaiunfocused = 2131231378;

        public static int src_navigators_resource_mdm_focused = 2131231379;

        public static int src_navigators_resource_mdm_unfocused = 2131231380;

        public static int src_navigators_resource_peizhiguanli_focus = 2131231381;

        public static int src_navigators_resource_peizhiguanli_unfocus = 2131231382;

        public static int src_navigators_resource_shijianfocused = 2131231383;

        public static int src_navigators_resource_shijianunfocused = 2131231384;

        public static int src_navigators_resource_user_manager_focus = 2131231385;

        public static int src_navigators_resource_user_manager_unfocus = 2131231386;

        public static int src_navigators_resource_wodefocused = 2131231387;

        public static int src_navigators_resource_wodeunfocused = 2131231388;

        public static int src_navigators_resource_xinxifocused = 2131231389;

        public static int src_navigators_resource_xinxiunfoused = 2131231390;

        public static int src_profile_resource_about = 2131231391;

        public static int src_profile_resource_alarm_report_nor = 2131231392;

        public static int src_profile_resource_alarm_report_sel = 2131231393;

        public static int src_profile_resource_alipay = 2131231394;

        public static int src_profile_resource_atmcard = 2131231395;

        public static int src_profile_resource_bankcard = 2131231396;

        public static int src_profile_resource_certification = 2131231397;

        public static int src_profile_resource_check = 2131231398;

        public static int src_profile_resource_course = 2131231399;

        public static int src_profile_resource_credentia = 2131231400;

        public static int src_profile_resource_customer_manager = 2131231401;

        public static int src_profile_resource_customerservice = 2131231402;

        public static int src_profile_resource_delete_cache = 2131231403;

        public static int src_profile_resource_devices = 2131231404;

        public static int src_profile_resource_enterprisearchitecture = 2131231405;

        public static int src_profile_resource_exit = 2131231406;

        public static int src_profile_resource_filter_icon = 2131231407;

        public static int src_profile_resource_language = 2131231408;

        public static int src_profile_resource_message = 2131231409;

        public static int src_profile_resource_mine_app_exchange = 2131231410;

        public static int src_profile_resource_mine_org_icon = 2131231411;

        public static int src_profile_resource_orders = 2131231412;

        public static int src_profile_resource_privacy = 2131231413;

        public static int src_profile_resource_protocol = 2131231414;

        public static int src_profile_resource_proxy_ops_enterprise = 2131231415;

        public static int src_profile_resource_proxy_ops_manager = 2131231416;

        public static int src_profile_resource_qrcode = 2131231417;

        public static int src_profile_resource_resetpassword = 2131231418;

        public static int src_profile_resource_secrity = 2131231419;

        public static int src_profile_resource_serverpacket = 2131231420;

        public static int src_profile_resource_sh_pass = 2131231421;

        public static int src_profile_resource_waiting_sh = 2131231422;

        public static int src_profile_resource_wallet = 2131231423;

        public static int src_profile_resource_wechat = 2131231424;

        public static int src_scanning_resuorce_qr_login_confirm = 2131231425;

        public static int src_scanning_resuorce_smart_plug_icon = 2131231426;

        public static int src_smartplug_source_box_detail_bg = 2131231427;

        public static int src_smartplug_source_iphone_5s = 2131231428;

        public static int src_smartplug_source_plug_turn_off = 2131231429;

        public static int src_smartplug_source_plug_turn_on = 2131231430;

        public static int src_smartplug_source_smartconfigtipsbg = 2131231431;

        public static int src_smartplug_source_smartconfigtipslight = 2131231432;

        public static int src_smartplug_source_smartconfigtipspower = 2131231433;

        public static int src_teammanager_source_current_team = 2131231434;

        public static int src_teammanager_source_jiahao = 2131231435;

        public static int src_teammanager_source_jiahao_disabled = 2131231436;

        public static int src_teammanager_source_jianhao = 2131231437;

        public static int src_teammanager_source_jianhao_disabled = 2131231438;

        public static int src_teammanager_source_team_exchange_ = 2131231439;

        public static int src_teammanager_source_team_exit = 2131231440;

        public static int src_topology_resources_tp_review = 2131231441;

        public static int src_usermanager_source_exchange = 2131231442;

        public static int src_utils_images_default = 2131231443;

        public static int src_utils_images_empty = 2131231444;

        public static int src_utils_images_ic_anonymous = 2131231445;

        public static int src_utils_images_ic_file_audio = 2131231446;

        public static int src_utils_images_ic_file_excel = 2131231447;

        public static int src_utils_images_ic_file_image = 2131231448;

        public static int src_utils_images_ic_file_pdf = 2131231449;

        public static int src_utils_images_ic_file_ppt = 2131231450;

        public static int src_utils_images_ic_file_txt = 2131231451;

        public static int src_utils_images_ic_file_unknown = 2131231452;

        public static int src_utils_images_ic_file_video = 2131231453;

        public static int src_utils_images_ic_file_word = 2131231454;

        public static int src_utils_images_ic_file_zip = 2131231455;

        public static int src_utils_images_ic_member_default_header = 2131231456;

        public static int src_utils_images_zhanweitu = 2131231457;

        public static int stat_sys_third_app_notify = 2131231458;

        public static int update_button_checked_bg = 2131231463;

        public static int update_button_unchecked_bg = 2131231464;

        public static int web_progress_bar_states = 2131231465;

        private drawable() {}
    }

    public static final class id {
        public static int activity_main = 2131296346;

        public static int avatar = 2131296371;

        public static int bottom_seek_progress = 2131296386;

        public static int bt_agree = 2131296390;

        public static int bt_clip = 2131296391;

        public static int bt_confirm = 2131296393;

        public static int bt_create = 2131296394;

        public static int bt_reject = 2131296399;

        public static int bt_start = 2131296401;

        public static int bt_test = 2131296402;

        public static int btnEmoticon = 2131296403;

        public static int btn_add = 2131296404;

        public static int btn_check_platform = 2131296405;

        public static int btn_contract = 2131296407;

        public static int btn_file = 2131296410;

        public static int btn_image = 2131296411;

        public static int btn_keyboard = 2131296413;

        public static int btn_more = 2131296414;

        public static int btn_photo = 2131296415;

        public static int btn_send = 2131296416;

        public static int btn_video = 2131296418;

        public static int btn_voice = 2131296419;

        public static int buttonPanel = 2131296421;

        public static int cb_save = 2131296428;

        public static int city_name = 2131296441;

        public static int city_tip = 2131296442;

        public static int clip_ImageLayout = 2131296444;

        public static int content_wrap = 2131296456;

        public static int current = 2131296463;

        public static int description = 2131296476;

        public static int drawable_callback_tag = 2131296510;

        public static int emoticonPanel = 2131296523;

        public static int et_account = 2131296534;

        public static int et_input_org = 2131296545;

        public static int et_nick = 2131296546;

        public static int et_phone = 2131296548;

        public static int et_psw = 2131296549;

        public static int et_search = 2131296551;

        public static int frame_image = 2131296586;

        public static int frame_launch = 2131296587;

        public static int id_custom_msg_file_image = 2131296616;

        public static int image = 2131296626;

        public static int imagePreviewTitle = 2131296627;

        public static int img_back = 2131296628;

        public static int img_more = 2131296630;

        public static int img_play = 2131296631;

        public static int img_video_chat = 2131296632;

        public static int input = 2131296642;

        public static int input_panel = 2131296644;

        public static int isOri = 2131296649;

        public static int item_organize = 2131296655;

        public static int item_userHeader = 2131296657;

        public static int item_userName = 2131296658;

        public static int iv_area_selected = 2131296661;

        public static int iv_cn_select = 2131296662;

        public static int iv_empty = 2131296663;

        public static int iv_en_select = 2131296664;

        public static int iv_front_icon = 2131296665;

        public static int iv_guide_dot1 = 2131296666;

        public static int iv_guide_dot2 = 2131296667;

        public static int iv_guide_dot3 = 2131296668;

        public static int iv_guide_round1 = 2131296669;

        public static int iv_guide_round2 = 2131296670;

        public static int iv_guide_round3 = 2131296671;

        public static int iv_header = 2131296672;

        public static int iv_image = 2131296673;

        public static int iv_image01 = 2131296674;

        public static int iv_itemArrow = 2131296675;

        public static int iv_itemImage = 2131296676;

        public static int iv_itemImageNew = 2131296677;

        public static int iv_launch_bottom = 2131296678;

        public static int iv_logo = 2131296679;

        public static int iv_new = 2131296681;

        public static int iv_org_arrow = 2131296682;

        public static int iv_select = 2131296683;

        public static int jc_video = 2131296689;

        public static int layout_bottom = 2131296695;

        public static int leftAvatar = 2131296698;

        public static int leftMessage = 2131296699;

        public static int leftPanel = 2131296700;

        public static int line = 2131296705;

        public static int list = 2131296709;

        public static int ll_action = 2131296712;

        public static int ll_area = 2131296713;

        public static int ll_bottom = 2131296714;

        public static int ll_content = 2131296717;

        public static int ll_left_panel = 2131296720;

        public static int ll_right_panel = 2131296725;

        public static int ll_top = 2131296726;

        public static int lst_area = 2131296735;

        public static int ly_content = 2131296737;

        public static int ly_parent = 2131296739;

        public static int ly_select_pwd = 2131296741;

        public static int main_list_edit = 2131296744;

        public static int messageTime = 2131296787;

        public static int microphone = 2131296788;

        public static int morePanel = 2131296800;

        public static int name = 2131296826;

        public static int preview = 2131296885;

        public static int progress_download = 2131296888;

        public static int pulsator = 2131296890;

        public static int recycler = 2131296897;

        public static int recyclerView = 2131296898;

        public static int recycler_org = 2131296899;

        public static int recycler_view = 2131296900;

        public static int rightAvatar = 2131296906;

        public static int rightDesc = 2131296907;

        public static int rightMessage = 2131296908;

        public static int rightPanel = 2131296909;

        public static int rl_check_platform = 2131296914;

        public static int rl_cn = 2131296915;

        public static int rl_content = 2131296916;

        public static int rl_empty = 2131296917;

        public static int rl_en = 2131296918;

        public static int rl_panel = 2131296919;

        public static int rl_progress_view = 2131296920;

        public static int root = 2131296932;

        public static int search_layout = 2131296970;

        public static int sendError = 2131296978;

        public static int sendStatus = 2131296979;

        public static int sender = 2131296980;

        public static int sending = 2131296981;

        public static int span_watcher_tag = 2131296997;

        public static int surface = 2131297020;

        public static int swipeLayout = 2131297024;

        public static int switch_button = 2131297028;

        public static int systemMessage = 2131297030;

        public static int text_panel = 2131297056;

        public static int title = 2131297067;

        public static int title_back = 2131297069;

        public static int total = 2131297081;

        public static int tvNickName = 2131297097;

        public static int tvPassword = 2131297098;

        public static int tvUserName = 2131297099;

        public static int tv_action = 2131297100;

        public static int tv_action1 = 2131297101;

        public static int tv_action2 = 2131297102;

        public static int tv_action3 = 2131297103;

        public static int tv_albums = 2131297104;

        public static int tv_app_name = 2131297105;

        public static int tv_audio_chat = 2131297106;

        public static int tv_cacel = 2131297108;

        public static int tv_cancel = 2131297109;

        public static int tv_cn = 2131297110;

        public static int tv_code = 2131297111;

        public static int tv_content = 2131297112;

        public static int tv_create_org = 2131297114;

        public static int tv_current_version = 2131297116;

        public static int tv_dialog_cancel = 2131297117;

        public static int tv_dialog_confirm = 2131297118;

        public static int tv_empty = 2131297120;

        public static int tv_en = 2131297121;

        public static int tv_index1 = 2131297124;

        public static int tv_index2 = 2131297125;

        public static int tv_index3 = 2131297126;

        public static int tv_index4 = 2131297127;

        public static int tv_index5 = 2131297128;

        public static int tv_index6 = 2131297129;

        public static int tv_install = 2131297130;

        public static int tv_itemContent = 2131297131;

        public static int tv_itemSubTitleNew = 2131297132;

        public static int tv_itemTitle = 2131297133;

        public static int tv_itemTitleNew = 2131297134;

        public static int tv_next_install = 2131297139;

        public static int tv_org_name = 2131297140;

        public static int tv_photograph = 2131297141;

        public static int tv_platform_name = 2131297142;

        public static int tv_progress_text = 2131297143;

        public static int tv_select_area_title = 2131297145;

        public static int tv_select_psw = 2131297146;

        public static int tv_status = 2131297147;

        public static int tv_status_animation = 2131297148;

        public static int tv_switch_area = 2131297149;

        public static int tv_time = 2131297151;

        public static int tv_time_count = 2131297152;

        public static int tv_title = 2131297153;

        public static int tv_update_title = 2131297158;

        public static int tv_version = 2131297159;

        public static int tv_video_chat = 2131297160;

        public static int tv_voice_recording = 2131297161;

        public static int txt_check_platform = 2131297163;

        public static int txt_more = 2131297164;

        public static int view_bottom = 2131297177;

        public static int view_divider = 2131297179;

        public static int view_pager = 2131297181;

        public static int voice_panel = 2131297195;

        public static int voice_sending = 2131297196;

        public static int webView = 2131297199;

        private id() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131361859;

        private integer() {}
    }

    public static final class layout {
        public static int activiti_create_org = 2131492892;

        public static int activiti_select_org = 2131492893;

        public static int activity_area_switch = 2131492895;

        public static int activity_clipimage = 2131492897;

        public static int activity_host_auth = 2131492902;

        public static int activity_host_auth_list_item = 2131492903;

        public static int activity_image_preview = 2131492904;

        public static int activity_image_view = 2131492905;

        public static int activity_language = 2131492907;

        public static int activity_launch = 2131492908;

        public static int activity_launch_language = 2131492909;

        public static int activity_media_player = 2131492910;

        public static int activity_org_joined = 2131492911;

        public static int activity_push = 2131492912;

        public static int activity_select_country = 2131492913;

        public static int activity_test = 2131492914;

        public static int activity_tools = 2131492915;

        public static int activity_video = 2131492916;

        public static int activity_web_view_normal = 2131492917;

        public static int all_include_divider = 2131492921;

        public static int all_include_empty = 2131492922;

        public static int all_item_menu = 2131492923;

        public static int all_item_vertical_title = 2131492924;

        public static int all_pop_title_menu = 2131492925;

        public static int chat_float_view_layout = 2131492929;

        public static int chat_input = 2131492930;

        public static int custom_search_bar = 2131492933;

        public static int dialog_host_auth = 2131492951;

        public static int dialog_host_psw = 2131492952;

        public static int dialog_update = 2131492956;

        public static int dialog_user_privacy = 2131492957;

        public static int fragment_host_auth = 2131492962;

        public static int holder_area_switch = 2131492963;

        public static int item_country = 2131492969;

        public static int item_icon_font_view = 2131492971;

        public static int item_message = 2131492972;

        public static int item_org_joined = 2131492973;

        public static int item_pinned_header = 2131492974;

        public static int item_profile_summary = 2131492976;

        public static int item_view = 2131492977;

        public static int lauch_activity_guide = 2131492983;

        public static int lauch_activity_guide_item1 = 2131492984;

        public static int lauch_activity_guide_item2 = 2131492985;

        public static int lauch_activity_guide_item3 = 2131492986;

        public static int layout_chat = 2131492987;

        public static int layout_halo = 2131492988;

        public static int main_activity_empty = 2131493002;

        public static int main_list_edit_item = 2131493003;

        public static int main_list_group_item = 2131493004;

        public static int main_list_normal_item = 2131493005;

        public static int main_list_select_item = 2131493006;

        public static int mine_activity_about_us = 2131493040;

        public static int mine_activity_setting = 2131493042;

        public static int mine_activity_user_info = 2131493043;

        public static int pop_select_photo = 2131493095;

        public static int pop_video_chat = 2131493096;

        public static int tim_custom_view = 2131493117;

        public static int title = 2131493118;

        public static int voice_sending = 2131493119;

        private layout() {}
    }

    public static final class mipmap {
        public static int add_white_icon = 2131689472;

        public static int et_clear_icon = 2131689476;

        public static int header_default = 2131689477;

        public static int ic_anonymous = 2131689482;

        public static int ic_back = 2131689483;

        public static int ic_chat_zoom = 2131689484;

        public static int ic_edit_input_clear = 2131689487;

        public static int ic_empty_ing = 2131689488;

        public static int ic_flow_chat = 2131689489;

        public static int ic_guide_01 = 2131689490;

        public static int ic_guide_02 = 2131689491;

        public static int ic_guide_03 = 2131689492;

        public static int ic_guide_bg = 2131689493;

        public static int ic_guide_dot_select = 2131689494;

        public static int ic_guide_dot_unselect = 2131689495;

        public static int ic_guide_round = 2131689496;

        public static int ic_item_checked = 2131689497;

        public static int ic_item_unchecked = 2131689498;

        public static int ic_lan_hint = 2131689499;

        public static int ic_launch_btn_bg = 2131689502;

        public static int ic_launcher = 2131689504;

        public static int ic_menu_cloud = 2131689506;

        public static int ic_msg_event = 2131689507;

        public static int ic_msg_info = 2131689508;

        public static int ic_msg_lab = 2131689509;

        public static int ic_msg_payment = 2131689510;

        public static int ic_msg_security = 2131689511;

        public static int ic_msg_share = 2131689512;

        public static int ic_msg_system = 2131689513;

        public static int ic_msg_team = 2131689514;

        public static int ic_nav_back = 2131689515;

        public static int ic_new = 2131689516;

        public static int ic_org_joined_arrow = 2131689517;

        public static int ic_org_warn_arrow = 2131689518;

        public static int ic_replybar_file = 2131689522;

        public static int ic_replybar_photo = 2131689523;

        public static int ic_replybar_take = 2131689524;

        public static int ic_replybar_video = 2131689525;

        public static int ic_update_dialog_bg = 2131689527;

        public static int media_player_pause = 2131689533;

        public static int media_player_play = 2131689534;

        public static int mine_user_header_icon = 2131689535;

        public static int mine_user_name_icon = 2131689536;

        public static int mine_user_organize_icon = 2131689537;

        public static int phone_icon = 2131689540;

        public static int pop_window_bg = 2131689541;

        public static int psw_icon = 2131689542;

        public static int search_bar_icon_normal = 2131689546;

        public static int video_gray = 2131689548;

        private mipmap() {}
    }

    public static final class raw {
        public static int average = 2131820544;

        public static int beep = 2131820545;

        public static int disaster = 2131820546;

        public static int important = 2131820547;

        public static int keep = 2131820548;

        public static int live_call = 2131820549;

        public static int message = 2131820550;

        public static int normal = 2131820551;

        public static int quite_impressed = 2131820552;

        public static int serious = 2131820553;

        public static int warning = 2131820554;

        private raw() {}
    }

    public static final class string {
        public static int about_cloud_domain = 2131886110;

        public static int accept_chat_error = 2131886113;

        public static int account_device_auth_error = 2131886115;

        public static int account_empty_hint = 2131886116;

        public static int account_phone_and_email_not_set = 2131886117;

        public static int action_agree = 2131886119;

        public static int action_join = 2131886123;

        public static int action_open = 2131886124;

        public static int action_pay = 2131886125;

        public static int action_reject = 2131886126;

        public static int admin_add_member = 2131886128;

        public static int admin_remove_member = 2131886129;

        public static int admin_str = 2131886130;

        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131886131;

        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131886132;

        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131886133;

        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131886134;

        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131886135;

        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131886136;

        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131886137;

        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131886138;

        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131886139;

        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131886140;

        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131886141;

        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131886142;

        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131886143;

        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131886144;

        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131886145;

        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131886146;

        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131886147;

        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131886148;

        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131886149;

        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131886150;

        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131886151;

        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131886152;

        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131886153;

        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131886154;

        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131886155;

        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131886156;

        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131886157;

        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131886158;

        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131886159;

        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131886160;

        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131886161;

        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131886162;

        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131886163;

        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131886164;

        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131886165;

        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131886166;

        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131886167;

        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131886168;

        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131886169;

        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131886170;

        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131886171;

        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131886172;

        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131886173;

        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131886174;

        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131886175;

        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131886176;

        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131886177;

        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131886178;

        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131886179;

        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131886180;

        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131886181;

        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131886182;

        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131886183;

        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131886184;

        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131886185;

        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131886186;

        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131886187;

        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131886188;

        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131886189;

        public static int all_add = 2131886194;

        public static int all_nothing = 2131886195;

        public static int already_in_chat = 2131886196;

        public static int ap_status_no_connect = 2131886199;

        public static int ap_status_reseting = 2131886200;

        public static int ap_status_restarting = 2131886201;

        public static int ap_status_running = 2131886202;

        public static int ap_status_setting = 2131886203;

        public static int ap_status_upgrade = 2131886204;

        public static int app_config_changing = 2131886208;

        public static int app_name = 2131886209;

        public static int area_switch_title = 2131886213;

        public static int auth_type_MAC_authentication = 2131886215;

        public static int auth_type_QQ_maihiro = 2131886216;

        public static int auth_type_QR_code = 2131886217;

        public static int auth_type_SMS = 2131886218;

        public static int auth_type_WeChat = 2131886219;

        public static int auth_type_alipay_certification = 2131886220;

        public static int auth_type_auth_code = 2131886221;

        public static int auth_type_billing_account = 2131886222;

        public static int auth_type_free_auth = 2131886223;

        public static int auth_type_general_certification = 2131886224;

        public static int auth_type_member = 2131886225;

        public static int auth_type_name_verified = 2131886226;

        public static int auth_type_not_certified = 2131886227;

        public static int auth_type_room_number = 2131886228;

        public static int auth_type_sina_weibo = 2131886229;

        public static int auth_type_temp_auth = 2131886230;

        public static int auth_type_username_password = 2131886231;

        public static int auth_type_verified = 2131886232;

        public static int auto_string = 2131886233;

        public static int blue_print_go_web_look_hint = 2131886234;

        public static int call_connection_bad = 2131886241;

        public static int call_connection_group_bad = 2131886242;

        public static int call_handsfree = 2131886243;

        public static int call_mute = 2131886244;

        public static int call_net_error_hint = 2131886245;

        public static int call_receive_invite_query_error = 2131886253;

        public static int call_retry_invite = 2131886254;

        public static int call_retry_invite_success = 2131886255;

        public static int call_retry_inviting = 2131886256;

        public static int camera_open_error = 2131886257;

        public static int cancel = 2131886258;

        public static int changing_area = 2131886291;

        public static int changing_language = 2131886292;

        public static int chat_audio_too_long = 2131886296;

        public static int chat_audio_too_short = 2131886297;

        public static int chat_calling_str = 2131886298;

        public static int chat_content_bad = 2131886299;

        public static int chat_del = 2131886300;

        public static int chat_file = 2131886301;

        public static int chat_file_not_exist = 2131886302;

        public static int chat_file_too_large = 2131886303;

        public static int chat_image = 2131886304;

        public static int chat_image_preview_load_err = 2131886305;

        public static int chat_image_preview_ori = 2131886306;

        public static int chat_image_preview_send = 2131886307;

        public static int chat_image_preview_title = 2131886308;

        public static int chat_permision_request_error_hint = 2131886309;

        public static int chat_photo = 2131886310;

        public static int chat_press_talk = 2131886311;

        public static int chat_pullback = 2131886312;

        public static int chat_reject_show_str = 2131886313;

        public static int chat_release_send = 2131886314;

        public static int chat_resend = 2131886315;

        public static int chat_save = 2131886316;

        public static int chat_send_contract = 2131886317;

        public static int chat_setting_group_member = 2131886318;

        public static int chat_start_voice = 2131886319;

        public static int chat_status_retry_hint = 2131886320;

        public static int chat_typing = 2131886321;

        public static int chat_up_cancel = 2131886322;

        public static int chat_up_finger = 2131886323;

        public static int chat_video = 2131886324;

        public static int chat_video_connect_failed = 2131886325;

        public static int chat_video_other_cancel = 2131886326;

        public static int chat_video_other_finish = 2131886327;

        public static int chat_video_other_reject = 2131886328;

        public static int chat_video_other_side_hand_up = 2131886329;

        public static int chat_voice_permision_request_error_hint = 2131886330;

        public static int chat_wait_for_answer_str = 2131886331;

        public static int chatroom = 2131886332;

        public static int check_update = 2131886339;

        public static int check_update_failed = 2131886340;

        public static int choice_member = 2131886343;

        public static int ci_rights_rejected = 2131886344;

        public static int client_status_0 = 2131886348;

        public static int client_status_1 = 2131886349;

        public static int client_status_10 = 2131886350;

        public static int client_status_11 = 2131886351;

        public static int client_status_12 = 2131886352;

        public static int client_status_13 = 2131886353;

        public static int client_status_14 = 2131886354;

        public static int client_status_15 = 2131886355;

        public static int client_status_16 = 2131886356;

        public static int client_status_17 = 2131886357;

        public static int client_status_18 = 2131886358;

        public static int client_status_19 = 2131886359;

        public static int client_status_2 = 2131886360;

        public static int client_status_3 = 2131886361;

        public static int client_status_4 = 2131886362;

        public static int client_status_5 = 2131886363;

        public static int client_status_6 = 2131886364;

        public static int client_status_7 = 2131886365;

        public static int client_status_8 = 2131886366;

        public static int client_status_9 = 2131886367;

        public static int commit_psw_success = 2131886370;

        public static int commiting_psw = 2131886371;

        public static int copy_str = 2131886392;

        public static int copy_success_hint = 2131886393;

        public static int course_secret_code = 2131886394;

        public static int cpu_overrun = 2131886395;

        public static int create = 2131886396;

        public static int customer_message_safety_desc = 2131886398;

        public static int customer_message_safety_tips = 2131886399;

        public static int day = 2131886401;

        public static int denied_camera_hint = 2131886408;

        public static int denied_read_image_hint = 2131886411;

        public static int denied_read_storage_hint = 2131886412;

        public static int denied_write_storage_hint = 2131886414;

        public static int deposit = 2131886415;

        public static int device_client_identy = 2131886416;

        public static int device_connect_failed = 2131886417;

        public static int device_offline = 2131886418;

        public static int device_restart = 2131886419;

        public static int device_smart_config_search_error = 2131886420;

        public static int device_warn_online = 2131886421;

        public static int dialog_title_switch_language = 2131886428;

        public static int discuss_group = 2131886433;

        public static int disk_overrun = 2131886434;

        public static int download_fail = 2131886435;

        public static int downloading = 2131886440;

        public static int employee = 2131886445;

        public static int enter_org_code_hint = 2131886452;

        public static int enter_org_no_org_click = 2131886453;

        public static int enter_org_no_org_hint1 = 2131886454;

        public static int event_customer_bargaining = 2131886459;

        public static int event_engineer_bargaining = 2131886460;

        public static int event_event_chat = 2131886461;

        public static int exit_content = 2131886462;

        public static int exit_tips = 2131886463;

        public static int expire_str = 2131886464;

        public static int feedback_no_permision_hint = 2131886469;

        public static int file_downloading = 2131886470;

        public static int file_not_found = 2131886471;

        public static int file_preview_not_support = 2131886473;

        public static int find_ap_tool = 2131886475;

        public static int find_device_tool = 2131886476;

        public static int flow_permission_get_content = 2131886486;

        public static int flow_permission_get_title = 2131886487;

        public static int forward_centralize = 2131886489;

        public static int forward_local_clarity = 2131886490;

        public static int forward_local_nat = 2131886491;

        public static int frequ_scan_tool = 2131886492;

        public static int group_chat = 2131886494;

        public static int group_chat_finished = 2131886495;

        public static int guest = 2131886496;

        public static int guide_content1 = 2131886497;

        public static int guide_content2 = 2131886498;

        public static int guide_content3 = 2131886499;

        public static int guide_start = 2131886500;

        public static int hint = 2131886503;

        public static int hour = 2131886511;

        public static int icon_font_tick = 2131886515;

        public static int im_account_empty = 2131886516;

        public static int im_contact_accept_friend_invite = 2131886517;

        public static int im_contact_friend_number_overflow = 2131886518;

        public static int im_contact_friend_request = 2131886519;

        public static int im_contact_in_other_side_blacklist = 2131886520;

        public static int im_contact_is_friend_already = 2131886521;

        public static int im_contact_people_in_blacklist = 2131886522;

        public static int im_contact_people_invite_you_to_be_friend = 2131886523;

        public static int im_contact_people_not_allowed_add_friend = 2131886524;

        public static int im_contact_people_not_invite_you = 2131886525;

        public static int im_contact_people_not_your_friend = 2131886526;

        public static int im_contact_send_invite_success = 2131886527;

        public static int im_contact_success = 2131886528;

        public static int im_contact_unknown_error = 2131886529;

        public static int im_friend_invite = 2131886530;

        public static int im_group_video_chat_course = 2131886531;

        public static int im_group_video_chat_i = 2131886532;

        public static int im_group_video_chat_in_course = 2131886533;

        public static int im_group_video_chat_invite = 2131886534;

        public static int im_group_video_chat_peer = 2131886535;

        public static int im_group_video_chat_start_Speech = 2131886536;

        public static int im_group_video_chat_start_teach = 2131886537;

        public static int im_group_video_chat_stop_Speech = 2131886538;

        public static int im_group_video_chat_stop_teach = 2131886539;

        public static int im_group_video_chat_teacher = 2131886540;

        public static int im_group_video_chat_unknown = 2131886541;

        public static int im_group_video_chat_user_joined = 2131886542;

        public static int im_group_video_chat_user_leave = 2131886543;

        public static int im_message_list_audio = 2131886544;

        public static int im_message_list_emoji = 2131886545;

        public static int im_message_list_file = 2131886546;

        public static int im_message_list_group_tips = 2131886547;

        public static int im_message_list_image = 2131886548;

        public static int im_message_list_unknown = 2131886549;

        public static int im_message_list_video = 2131886550;

        public static int im_message_list_voice = 2131886551;

        public static int im_message_matain_review = 2131886552;

        public static int im_message_payment_review = 2131886553;

        public static int im_message_review = 2131886554;

        public static int im_message_share_review = 2131886555;

        public static int im_video_accept_chat_show = 2131886556;

        public static int im_video_connect_chat_show = 2131886557;

        public static int im_video_hangup_chat_show = 2131886558;

        public static int im_video_invite_group_chat_show = 2131886559;

        public static int im_video_invite_p2p_chat_show = 2131886560;

        public static int im_video_refuse_chat_show = 2131886561;

        public static int im_video_self_invite_p2p_chat_show = 2131886562;

        public static int im_voice_accept_chat_show = 2131886563;

        public static int im_voice_connect_chat_show = 2131886564;

        public static int im_voice_hangup_chat_show = 2131886565;

        public static int im_voice_invite_p2p_chat_show = 2131886566;

        public static int im_voice_refuse_chat_show = 2131886567;

        public static int im_voice_self_invite_p2p_chat_show = 2131886568;

        public static int join_group_chat_error = 2131886611;

        public static int join_org_success_hint = 2131886612;

        public static int language_choice_title = 2131886614;

        public static int language_cn = 2131886615;

        public static int language_en = 2131886616;

        public static int language_en_title = 2131886617;

        public static int language_qa = 2131886618;

        public static int language_switch_hint = 2131886619;

        public static int language_zh_title = 2131886620;

        public static int launch_logining = 2131886621;

        public static int license_past = 2131886622;

        public static int loading = 2131886626;

        public static int log_event_0 = 2131886628;

        public static int log_event_1 = 2131886629;

        public static int log_event_10 = 2131886630;

        public static int log_event_11 = 2131886631;

        public static int log_event_12 = 2131886632;

        public static int log_event_13 = 2131886633;

        public static int log_event_2 = 2131886634;

        public static int log_event_3 = 2131886635;

        public static int log_event_4 = 2131886636;

        public static int log_event_5 = 2131886637;

        public static int log_event_6 = 2131886638;

        public static int log_event_7 = 2131886639;

        public static int log_event_8 = 2131886640;

        public static int log_event_9 = 2131886641;

        public static int logging_failed = 2131886642;

        public static int logging_success = 2131886643;

        public static int maintenance_audit = 2131886672;

        public static int me_str = 2131886695;

        public static int memory_overrun = 2131886696;

        public static int mine_setting_cache = 2131886700;

        public static int mine_setting_mobile = 2131886701;

        public static int mine_setting_push = 2131886702;

        public static int minute = 2131886703;

        public static int modify_name_sample_hint = 2131886712;

        public static int msg_server_unkonw = 2131886719;

        public static int muti_language = 2131886782;

        public static int no_camera_hint = 2131886785;

        public static int notification_error_ssl_cert_invalid = 2131886787;

        public static int org_create_enter_name_hint = 2131886789;

        public static int org_create_title = 2131886790;

        public static int org_enter_title = 2131886791;

        public static int org_join_title = 2131886792;

        public static int org_locked = 2131886793;

        public static int org_mebmer_status_frozen = 2131886794;

        public static int org_mebmer_status_rejected = 2131886795;

        public static int org_member_status_inviting = 2131886796;

        public static int org_member_status_joined = 2131886797;

        public static int org_member_status_quit = 2131886798;

        public static int org_reject_success_hint = 2131886799;

        public static int page_rounter_go_web_pay_hint = 2131886802;

        public static int password_expire = 2131886804;

        public static int password_regular_error_1 = 2131886805;

        public static int password_regular_error_11 = 2131886806;

        public static int password_regular_error_2 = 2131886807;

        public static int password_regular_error_22 = 2131886808;

        public static int password_regular_error_3 = 2131886809;

        public static int password_regular_error_33 = 2131886810;

        public static int password_regular_error_4 = 2131886811;

        public static int password_regular_error_44 = 2131886812;

        public static int password_regular_error_5 = 2131886813;

        public static int password_regular_min_length = 2131886814;

        public static int password_regular_title = 2131886815;

        public static int personal_data_protection = 2131886823;

        public static int personal_data_protection_desc = 2131886824;

        public static int ping_tool = 2131886829;

        public static int privacy_policy = 2131886830;

        public static int privacy_policy_title = 2131886831;

        public static int psw_empty_hint = 2131886833;

        public static int public_group = 2131886835;

        public static int re_check_config_btn_title = 2131886842;

        public static int react_native_dev_server_ip = 2131886843;

        public static int receive_a_file = 2131886849;

        public static int receive_video_first_str = 2131886850;

        public static int receive_video_second_str = 2131886851;

        public static int receive_voice_second_str = 2131886852;

        public static int reject_externer_storage_4_wtp = 2131886862;

        public static int reject_group_chat = 2131886863;

        public static int req_join_friend = 2131886864;

        public static int req_loading = 2131886865;

        public static int requesting = 2131886867;

        public static int reset_password = 2131886868;

        public static int save_exist = 2131886873;

        public static int save_succ = 2131886874;

        public static int sdk_configration_has_changed = 2131886888;

        public static int sdk_configration_has_changed_title = 2131886889;

        public static int second = 2131886896;

        public static int select_chat_member_max_hint = 2131886897;

        public static int select_country_title = 2131886899;

        public static int select_picture_form_album = 2131886901;

        public static int select_picture_take_pic = 2131886902;

        public static int selected_join_org = 2131886903;

        public static int send = 2131886904;

        public static int send_sms_frequent = 2131886906;

        public static int service_agreement = 2131886908;

        public static int service_agreement_title = 2131886909;

        public static int setting_clear = 2131886912;

        public static int speed_tool = 2131886919;

        public static int startup_check_config = 2131886923;

        public static int summary_file = 2131886933;

        public static int summary_group_admin_change = 2131886934;

        public static int summary_group_info_change = 2131886935;

        public static int summary_group_mem_modify = 2131886936;

        public static int summary_group_mem_quit = 2131886937;

        public static int summary_image = 2131886938;

        public static int summary_video = 2131886939;

        public static int summary_voice = 2131886940;

        public static int sure = 2131886941;

        public static int sure_to_clear = 2131886942;

        public static int switch_language_hint = 2131886945;

        public static int time_day = 2131886948;

        public static int time_month = 2131886949;

        public static int time_year = 2131886951;

        public static int time_yesterday = 2131886952;

        public static int title_file_down = 2131886961;

        public static int title_op_record = 2131886962;

        public static int tool_frequency = 2131886963;

        public static int tool_maintenance_audit = 2131886964;

        public static int tool_ping = 2131886965;

        public static int tool_search_ap = 2131886966;

        public static int tool_search_host = 2131886967;

        public static int tool_speed = 2131886968;

        public static int tool_tracert = 2131886969;

        public static int tracert_tool = 2131886971;

        public static int upgrade_failed = 2131886991;

        public static int upgrade_success = 2131886992;

        public static int user_role_not_support = 2131886999;

        public static int user_unknow = 2131887004;

        public static int video_accept = 2131887006;

        public static int video_accept_error = 2131887007;

        public static int video_chat_accept = 2131887008;

        public static int video_had_handup = 2131887009;

        public static int video_hangup = 2131887010;

        public static int video_hanguping = 2131887011;

        public static int video_invite_error = 2131887012;

        public static int video_invite_loading = 2131887013;

        public static int video_permision_reject_hint = 2131887014;

        public static int video_response_overtime = 2131887015;

        public static int video_switch_camera = 2131887016;

        public static int vip = 2131887017;

        public static int voice_permision_reject_hint = 2131887018;

        public static int wait_accept_invite = 2131887019;

        public static int white_list = 2131887020;

        private string() {}
    }

    public static final class style {
        public static int AnimBottom = 2131951618;

        public static int AppBaseThemeGarrivik = 2131951630;

        public static int AppTheme = 2131951631;

        public static int MenuTextStyleGarrivik = 2131951949;

        public static int ThemeLauncher = 2131952307;

        public static int Theme_Light_NoTitle_Dialog = 2131952226;

        public static int TranslucentActivity = 2131952422;

        public static int WindowNoTranslucentGarrivik = 2131952823;

        private style() {}
    }

    public static final class styleable {
        public static int[] CircularProgressBar = {
                2130968962, 2130968963, 2130968964, 2130968965, 2130968966
        };

        public static int CircularProgressBar_cpb_background_progressbar_color = 0;

        public static int CircularProgressBar_cpb_background_progressbar_width = 1;

        public static int CircularProgressBar_cpb_progress = 2;

        public static int CircularProgressBar_cpb_progressbar_color = 3;

        public static int CircularProgressBar_cpb_progressbar_width = 4;

        public static int[] ClearEditText = {
                2130968783, 2130968784
        };

        public static int ClearEditText_ce_account_visible_enable = 0;

        public static int ClearEditText_ce_psw_visible_enable = 1;

        public static int[] QRViewfinderView = {
                2130968955, 2130969150, 2130969251, 2130969252, 2130969253, 2130969255, 2130969366,
                2130969622, 2130969623
        };

        public static int QRViewfinderView_corner_color = 0;

        public static int QRViewfinderView_frame_color = 1;

        public static int QRViewfinderView_label_text = 2;

        public static int QRViewfinderView_label_text_color = 3;

        public static int QRViewfinderView_label_text_size = 4;

        public static int QRViewfinderView_laser_color = 5;

        public static int QRViewfinderView_mask_color = 6;

        public static int QRViewfinderView_result_color = 7;

        public static int QRViewfinderView_result_point_color = 8;

        public static int[] SegmentControlStrong = {
                16842901, 16842948, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668,
                2130969669, 2130969670, 2130969671, 2130969672
        };

        public static int SegmentControlStrong_android_orientation = 1;

        public static int SegmentControlStrong_android_textSize = 0;

        public static int SegmentControlStrong_sc_backgroundColors = 2;

        public static int SegmentControlStrong_sc_boundWidth = 3;

        public static int SegmentControlStrong_sc_cornerRadius = 4;

        public static int SegmentControlStrong_sc_normalColor = 5;

        public static int SegmentControlStrong_sc_selectedColor = 6;

        public static int SegmentControlStrong_sc_separatorWidth = 7;

        public static int SegmentControlStrong_sc_textColors = 8;

        public static int SegmentControlStrong_sc_textHSpace = 9;

        public static int SegmentControlStrong_sc_texts = 10;

        public static int[] SmoothCheckBox = {
                2130968826, 2130968912, 2130968913, 2130968914, 2130968915, 2130969027, 2130969781
        };

        public static int SmoothCheckBox_clickEnable = 0;

        public static int SmoothCheckBox_color_checked = 1;

        public static int SmoothCheckBox_color_tick = 2;

        public static int SmoothCheckBox_color_unchecked = 3;

        public static int SmoothCheckBox_color_unchecked_stroke = 4;

        public static int SmoothCheckBox_duration = 5;

        public static int SmoothCheckBox_stroke_width = 6;

        public static int[] TemplateTitle = {
                2130968655, 2130968773, 2130969479, 2130969480, 2130969926
        };

        public static int TemplateTitle_backText = 0;

        public static int TemplateTitle_canBack = 1;

        public static int TemplateTitle_moreImg = 2;

        public static int TemplateTitle_moreText = 3;

        public static int TemplateTitle_titleText = 4;

        private styleable() {}
    }

    public static final class xml {
        public static int file_paths = 2132082689;

        public static int network_security_config = 2132082692;

        private xml() {}
    }
}
