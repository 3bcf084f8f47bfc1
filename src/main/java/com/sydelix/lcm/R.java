package com.sydelix.lcm;

public final class R {
    public static final class array {

        public static final int lcm_sandbox_purchase_dialog_button_items = 0x7f0a0000;

        public static final int social_provider_cellPhone_area_text = 0x7f0a0001;

        public static final int social_provider_cellphone_area_code = 0x7f0a0002;
    }
    public static final class attr {

        public static final int lcm_csprovider_atg_backgroundColor = 0x7f010011;

        public static final int lcm_csprovider_atg_borderColor = 0x7f01000f;

        public static final int lcm_csprovider_atg_borderStrokeWidth = 0x7f01001a;

        public static final int lcm_csprovider_atg_checkedBackgroundColor = 0x7f010018;

        public static final int lcm_csprovider_atg_checkedBorderColor = 0x7f010015;

        public static final int lcm_csprovider_atg_checkedMarkerColor = 0x7f010017;

        public static final int lcm_csprovider_atg_checkedTextColor = 0x7f010016;

        public static final int lcm_csprovider_atg_dashBorderColor = 0x7f010012;

        public static final int lcm_csprovider_atg_horizontalPadding = 0x7f010020;

        public static final int lcm_csprovider_atg_horizontalSpacing = 0x7f01001e;

        public static final int lcm_csprovider_atg_inputHint = 0x7f01000e;

        public static final int lcm_csprovider_atg_inputHintColor = 0x7f010013;

        public static final int lcm_csprovider_atg_inputTextColor = 0x7f010014;

        public static final int lcm_csprovider_atg_isAppendMode = 0x7f01000d;

        public static final int lcm_csprovider_atg_pressedBackgroundColor = 0x7f010019;

        public static final int lcm_csprovider_atg_tagHeight = 0x7f01001c;

        public static final int lcm_csprovider_atg_tagWidth = 0x7f01001d;

        public static final int lcm_csprovider_atg_textColor = 0x7f010010;

        public static final int lcm_csprovider_atg_textSize = 0x7f01001b;

        public static final int lcm_csprovider_atg_verticalPadding = 0x7f010021;

        public static final int lcm_csprovider_atg_verticalSpacing = 0x7f01001f;

        public static final int lcm_csprovider_pstsDividerColor = 0x7f010002;

        public static final int lcm_csprovider_pstsDividerPadding = 0x7f010005;

        public static final int lcm_csprovider_pstsIndicatorColor = 0x7f010000;

        public static final int lcm_csprovider_pstsIndicatorHeight = 0x7f010003;

        public static final int lcm_csprovider_pstsScrollOffset = 0x7f010007;

        public static final int lcm_csprovider_pstsSelectedTabTextColor = 0x7f01000c;

        public static final int lcm_csprovider_pstsShouldExpand = 0x7f010009;

        public static final int lcm_csprovider_pstsTabBackground = 0x7f010008;

        public static final int lcm_csprovider_pstsTabPaddingLeftRight = 0x7f010006;

        public static final int lcm_csprovider_pstsTabTextColor = 0x7f01000b;

        public static final int lcm_csprovider_pstsTextAllCaps = 0x7f01000a;

        public static final int lcm_csprovider_pstsUnderlineColor = 0x7f010001;

        public static final int lcm_csprovider_pstsUnderlineHeight = 0x7f010004;

        public static final int lcm_csprovider_tagGroupStyle = 0x7f010022;
    }
    public static final class color {

        public static final int custom_tab_color = 0x7f0c0005;

        public static final int holo_blue_light = 0x7f0c0019;

        public static final int lcm_agreement_btn_positive_textcolor_disable = 0x7f0c0002;

        public static final int lcm_agreement_btn_positive_textcolor_enable = 0x7f0c0003;

        public static final int lcm_notification_accent_color = 0x7f0c0004;

        public static final int lcm_update_dialog_button_text_color_normal = 0x7f0c0000;

        public static final int lcm_update_dialog_button_text_color_pressed = 0x7f0c0001;

        public static final int permission_dialog_button_text_color = 0x7f0c0006;

        public static final int permission_dialog_message_text_color = 0x7f0c0007;

        public static final int socials_mobile_bind_button_bg_disable = 0x7f0c000c;

        public static final int socials_mobile_bind_button_bg_enable = 0x7f0c000d;

        public static final int socials_mobile_bind_button_bg_enable_press = 0x7f0c000e;

        public static final int socials_mobile_bind_et_bg = 0x7f0c0008;

        public static final int socials_mobile_bind_et_hint_color = 0x7f0c000b;

        public static final int socials_mobile_bind_et_stroke_error = 0x7f0c000a;

        public static final int socials_mobile_bind_et_stroke_focus = 0x7f0c0009;

        public static final int socials_mobile_bind_resend_verify_text_color = 0x7f0c0011;

        public static final int socials_mobile_bind_send_verify_ll_stroke_enable = 0x7f0c000f;

        public static final int socials_mobile_bind_send_verify_ll_stroke_enable_press = 0x7f0c0010;

        public static final int socials_mobile_bind_text_color = 0x7f0c0017;

        public static final int socials_mobile_bind_title_bg_blue = 0x7f0c0013;

        public static final int socials_mobile_bind_title_bg_orange = 0x7f0c0015;

        public static final int socials_mobile_bind_title_bg_red = 0x7f0c0014;

        public static final int socials_mobile_bind_title_bg_yellow = 0x7f0c0012;

        public static final int socials_mobile_bind_title_text_color = 0x7f0c0016;

        public static final int translucent = 0x7f0c0018;
    }
    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f080055;

        public static final int activity_vertical_margin = 0x7f080056;

        public static final int cellphone_link_text_size = 0x7f080053;

        public static final int dena_store_cn_login_button_layout_margin = 0x7f080047;

        public static final int dena_store_cn_login_button_margin = 0x7f080046;

        public static final int dena_store_cn_login_button_more_height = 0x7f080048;

        public static final int dena_store_cn_login_button_more_margin_button = 0x7f08004b;

        public static final int dena_store_cn_login_button_more_radius = 0x7f08004a;

        public static final int dena_store_cn_login_button_more_width = 0x7f080049;

        public static final int dena_store_cn_login_button_text_margin = 0x7f08004d;

        public static final int dena_store_cn_login_button_text_size = 0x7f08004c;

        public static final int dena_store_cn_login_button_title_text_size = 0x7f08004e;

        public static final int dena_store_cn_login_button_width = 0x7f080045;

        public static final int dena_store_cn_login_dialog_max_height = 0x7f08004f;

        public static final int dena_store_cn_login_logo_height = 0x7f080042;

        public static final int dena_store_cn_login_logo_margin_bottom = 0x7f080044;

        public static final int dena_store_cn_login_logo_margin_top = 0x7f080043;

        public static final int dena_store_cn_login_logo_width = 0x7f080041;

        public static final int lcm_permission_dialog_height = 0x7f080051;

        public static final int lcm_permission_dialog_text_size = 0x7f080052;

        public static final int lcm_permission_dialog_width = 0x7f080050;

        public static final int mobile_login_text_size = 0x7f080001;

        public static final int settings_bind_email_body_label_margin_right = 0x7f080038;

        public static final int settings_bind_email_body_label_text_size = 0x7f080039;

        public static final int settings_bind_email_body_label_width = 0x7f080037;

        public static final int settings_bind_email_body_send_verify_margin_left = 0x7f08003a;

        public static final int settings_bind_mobile_body_label_margin_right = 0x7f08002c;

        public static final int settings_bind_mobile_body_label_text_size = 0x7f08002d;

        public static final int settings_bind_mobile_body_label_width = 0x7f08002b;

        public static final int settings_bind_mobile_body_send_verify_margin_left = 0x7f08002e;

        public static final int settings_common_body_et_height = 0x7f080018;

        public static final int settings_common_body_section_padding_bottom = 0x7f08001b;

        public static final int settings_common_body_section_padding_top = 0x7f08001a;

        public static final int settings_common_button_height = 0x7f08001d;

        public static final int settings_common_button_text_size = 0x7f08001e;

        public static final int settings_common_email_send_verify_ll_width = 0x7f08003b;

        public static final int settings_common_email_send_verify_text_size = 0x7f08003c;

        public static final int settings_common_et_padding_left = 0x7f08001f;

        public static final int settings_common_header_title_bar_height = 0x7f080016;

        public static final int settings_common_mobile_number_input_padding_top_bottom = 0x7f08002f;

        public static final int settings_common_mobile_number_input_separator_margin_let_right = 0x7f080030;

        public static final int settings_common_mobile_send_verify_ll_width = 0x7f080031;

        public static final int settings_common_mobile_send_verify_text_size = 0x7f080032;

        public static final int settings_common_root_padding_left_right = 0x7f080019;

        public static final int settings_common_row_interval = 0x7f08001c;

        public static final int settings_common_title_rl_margin_4_edges = 0x7f080015;

        public static final int settings_common_title_text_size = 0x7f080017;

        public static final int settings_modify_email_body_label_margin_right = 0x7f08003e;

        public static final int settings_modify_email_body_label_text_size = 0x7f08003f;

        public static final int settings_modify_email_body_label_width = 0x7f08003d;

        public static final int settings_modify_email_body_send_verify_margin_left = 0x7f080040;

        public static final int settings_modify_mobile_body_label_margin_right = 0x7f080034;

        public static final int settings_modify_mobile_body_label_text_size = 0x7f080033;

        public static final int settings_modify_mobile_body_label_width = 0x7f080035;

        public static final int settings_modify_mobile_body_send_verify_margin_left = 0x7f080036;

        public static final int settings_modify_pwd_body_label_margin_right = 0x7f080029;

        public static final int settings_modify_pwd_body_label_text_size = 0x7f080028;

        public static final int settings_modify_pwd_body_label_width = 0x7f08002a;

        public static final int settings_set_pwd_body_label_margin_right = 0x7f080021;

        public static final int settings_set_pwd_body_label_text_size = 0x7f080020;

        public static final int settings_set_pwd_body_label_width = 0x7f080022;

        public static final int settings_set_pwd_footer_notice_margin_top = 0x7f080024;

        public static final int settings_set_pwd_footer_notice_text_line_spacing_extra = 0x7f080027;

        public static final int settings_set_pwd_footer_notice_text_size = 0x7f080026;

        public static final int settings_set_pwd_footer_notice_title_margin_bottom = 0x7f080025;

        public static final int settings_set_pwd_footer_text_padding_4_edges = 0x7f080023;

        public static final int socials_mobile_bind_dialog_back_image_width = 0x7f080006;

        public static final int socials_mobile_bind_dialog_button_margin_top = 0x7f080011;

        public static final int socials_mobile_bind_dialog_button_text_size = 0x7f080012;

        public static final int socials_mobile_bind_dialog_edit_height = 0x7f08000c;

        public static final int socials_mobile_bind_dialog_edit_line_margin_top = 0x7f080010;

        public static final int socials_mobile_bind_dialog_edit_margin_top = 0x7f08000d;

        public static final int socials_mobile_bind_dialog_edit_padding = 0x7f08000e;

        public static final int socials_mobile_bind_dialog_edit_text_size = 0x7f08000f;

        public static final int socials_mobile_bind_dialog_height = 0x7f080003;

        public static final int socials_mobile_bind_dialog_mobile_area_code_margin = 0x7f080013;

        public static final int socials_mobile_bind_dialog_mobile_area_code_width = 0x7f080014;

        public static final int socials_mobile_bind_dialog_nav_height = 0x7f080004;

        public static final int socials_mobile_bind_dialog_nav_padding_left = 0x7f080005;

        public static final int socials_mobile_bind_dialog_pwd_margin_left = 0x7f080007;

        public static final int socials_mobile_bind_dialog_title_margin_left = 0x7f080008;

        public static final int socials_mobile_bind_dialog_title_text_padding_left = 0x7f08000a;

        public static final int socials_mobile_bind_dialog_title_text_size = 0x7f08000b;

        public static final int socials_mobile_bind_dialog_title_view_height = 0x7f080009;

        public static final int socials_mobile_bind_dialog_width = 0x7f080002;

        public static final int socials_mobile_bind_et_bg_radius = 0x7f080000;

        public static final int socials_mobile_bind_stroke_width = 0x7f080054;
    }
    public static final class drawable {

        public static final int app_icon = 0x7f020000;

        public static final int bottom_bg = 0x7f020001;

        public static final int btg_bg_tag_left = 0x7f020002;

        public static final int btg_bg_tag_right = 0x7f020003;

        public static final int btg_icon_account = 0x7f020004;

        public static final int btg_icon_arrow_normal = 0x7f020005;

        public static final int btg_icon_arrow_selected = 0x7f020006;

        public static final int btg_icon_assistivebutton_submit = 0x7f020007;

        public static final int btg_icon_assistivebutton_submit_pressed = 0x7f020008;

        public static final int btg_icon_captcha = 0x7f020009;

        public static final int btg_icon_checkmark = 0x7f02000a;

        public static final int btg_icon_cross_normal = 0x7f02000b;

        public static final int btg_icon_cross_pressed = 0x7f02000c;

        public static final int btg_icon_exchange_normal = 0x7f02000d;

        public static final int btg_icon_exchange_pressed = 0x7f02000e;

        public static final int btg_icon_invoker_normal = 0x7f02000f;

        public static final int btg_icon_invoker_pressed = 0x7f020010;

        public static final int btg_icon_issue_type_bug = 0x7f020011;

        public static final int btg_icon_issue_type_improve = 0x7f020012;

        public static final int btg_icon_password = 0x7f020013;

        public static final int btg_icon_priority_0_full = 0x7f020014;

        public static final int btg_icon_priority_0_normal = 0x7f020015;

        public static final int btg_icon_priority_0_selected = 0x7f020016;

        public static final int btg_icon_priority_1_full = 0x7f020017;

        public static final int btg_icon_priority_1_normal = 0x7f020018;

        public static final int btg_icon_priority_1_selected = 0x7f020019;

        public static final int btg_icon_priority_2_full = 0x7f02001a;

        public static final int btg_icon_priority_2_normal = 0x7f02001b;

        public static final int btg_icon_priority_2_selected = 0x7f02001c;

        public static final int btg_icon_priority_3_full = 0x7f02001d;

        public static final int btg_icon_priority_3_normal = 0x7f02001e;

        public static final int btg_icon_priority_3_selected = 0x7f02001f;

        public static final int btg_icon_report_normal = 0x7f020020;

        public static final int btg_icon_report_pressed = 0x7f020021;

        public static final int btg_icon_tag_pin = 0x7f020022;

        public static final int btg_icon_tick_normal = 0x7f020023;

        public static final int btg_icon_tick_pressed = 0x7f020024;

        public static final int btg_icon_tips_tag_1 = 0x7f020025;

        public static final int btg_icon_tips_tag_2 = 0x7f020026;

        public static final int btg_icon_tips_tag_3 = 0x7f020027;

        public static final int btg_icon_user_normal = 0x7f020028;

        public static final int btg_icon_user_pressed = 0x7f020029;

        public static final int btg_logo = 0x7f02002a;

        public static final int corners_bg = 0x7f02002b;

        public static final int cs_arvatar = 0x7f02002c;

        public static final int custom_btn_stop = 0x7f02002d;

        public static final int custom_divider = 0x7f02002e;

        public static final int custom_tabs_bg = 0x7f02002f;

        public static final int custom_tabs_color = 0x7f020030;

        public static final int input_bg = 0x7f020031;

        public static final int lcm_check_box_selector = 0x7f020032;

        public static final int lcm_img_activation_dialog_top_img = 0x7f020033;

        public static final int lcm_round_button_update_dialog = 0x7f020034;

        public static final int lcm_round_button_update_dialog_bg = 0x7f020035;

        public static final int lcm_scrollbar_vertical_thumb = 0x7f020036;

        public static final int lcm_scrollbar_vertical_track = 0x7f020037;

        public static final int login = 0x7f020038;

        public static final int mobage_splash_p = 0x7f020039;

        public static final int my_arvatar = 0x7f02003a;

        public static final int my_msg_bg = 0x7f02003b;

        public static final int other_msg_bg = 0x7f02003c;

        public static final int scoial_provider_cellphone_back_bg_p = 0x7f02003d;

        public static final int scoial_provider_cellphone_mobile_bind_button_bg_disable = 0x7f02003e;

        public static final int send_btn = 0x7f02003f;

        public static final int send_btn_p = 0x7f020040;

        public static final int send_error = 0x7f020041;

        public static final int send_msg_btn = 0x7f020042;

        public static final int share_pic = 0x7f020043;

        public static final int social_provider_cellphone_auth_back_bg = 0x7f020044;

        public static final int social_provider_cellphone_auth_back_bg_p = 0x7f020045;

        public static final int social_provider_cellphone_auth_btn_bg = 0x7f020046;

        public static final int social_provider_cellphone_auth_btn_bg_p = 0x7f020047;

        public static final int social_provider_cellphone_back_bg = 0x7f020048;

        public static final int social_provider_cellphone_bg_back = 0x7f020049;

        public static final int social_provider_cellphone_bg_button = 0x7f02004a;

        public static final int social_provider_cellphone_mobile_bind_back_bg = 0x7f02004b;

        public static final int social_provider_cellphone_mobile_bind_back_bg_p = 0x7f02004c;

        public static final int social_provider_cellphone_mobile_bind_bg_back = 0x7f02004d;

        public static final int social_provider_cellphone_mobile_bind_button_bg_enable = 0x7f02004e;

        public static final int social_provider_cellphone_mobile_bind_button_bg_enable_press = 0x7f02004f;

        public static final int social_provider_cellphone_mobile_bind_et_bg_error = 0x7f020050;

        public static final int social_provider_cellphone_mobile_bind_et_bg_focus = 0x7f020051;

        public static final int social_provider_cellphone_mobile_bind_et_bg_normal = 0x7f020052;

        public static final int social_provider_cellphone_mobile_bind_send_verify_ll_bg_disable = 0x7f020053;

        public static final int social_provider_cellphone_mobile_bind_send_verify_ll_bg_enable = 0x7f020054;

        public static final int social_provider_cellphone_mobile_bind_send_verify_ll_bg_enable_press = 0x7f020055;

        public static final int social_provider_cellphone_mobile_bind_send_verify_ll_bg_selector = 0x7f020056;

        public static final int social_provider_cellphone_title_bg = 0x7f020057;

        public static final int socials_mobile_bind_button_bg = 0x7f020058;
    }
    public static final class id {

        public static final int activate_button_negative = 0x7f0d0033;

        public static final int activate_button_positive = 0x7f0d0034;

        public static final int activate_code_input = 0x7f0d0032;

        public static final int activate_dialog_msg = 0x7f0d0031;

        public static final int activate_dialog_title = 0x7f0d0030;

        public static final int agreement_button_negative = 0x7f0d0038;

        public static final int agreement_button_positive = 0x7f0d0039;

        public static final int agreement_dialog_cb = 0x7f0d0037;

        public static final int agreement_dialog_msg = 0x7f0d0036;

        public static final int agreement_dialog_title = 0x7f0d0035;

        public static final int announcement_button_negative = 0x7f0d003c;

        public static final int announcement_button_positive = 0x7f0d003d;

        public static final int announcement_dialog_msg = 0x7f0d003b;

        public static final int announcement_dialog_title = 0x7f0d003a;

        public static final int chatListview = 0x7f0d0028;

        public static final int coinTxt = 0x7f0d002d;

        public static final int content = 0x7f0d0029;

        public static final int custom_rl_title = 0x7f0d0042;

        public static final int custom_tl_tabs = 0x7f0d0044;

        public static final int custom_tv_title = 0x7f0d0043;

        public static final int dena_store_cn_auth_mobile_id_area_sp = 0x7f0d0061;

        public static final int dena_store_cn_auth_mobile_id_back_iv = 0x7f0d0060;

        public static final int dena_store_cn_auth_mobile_id_login_tv = 0x7f0d0065;

        public static final int dena_store_cn_auth_mobile_id_mobile_et = 0x7f0d0062;

        public static final int dena_store_cn_auth_mobile_id_verification_et = 0x7f0d0063;

        public static final int dena_store_cn_auth_mobile_id_verification_obtain_tv = 0x7f0d0064;

        public static final int easy_vp = 0x7f0d0000;

        public static final int exit = 0x7f0d0009;

        public static final int facebook = 0x7f0d002b;

        public static final int faq_answer = 0x7f0d0041;

        public static final int faq_lv_content = 0x7f0d003f;

        public static final int faq_question = 0x7f0d0040;

        public static final int gameIdTxt = 0x7f0d002c;

        public static final int itemLost = 0x7f0d0008;

        public static final int lcm_faq_tagGroup = 0x7f0d003e;

        public static final int lcm_update_img = 0x7f0d0056;

        public static final int lcm_update_message = 0x7f0d0057;

        public static final int lcm_update_pb = 0x7f0d0058;

        public static final int lcm_update_percent = 0x7f0d0059;

        public static final int leftInfoContainer = 0x7f0d001e;

        public static final int leftPb = 0x7f0d001f;

        public static final int leftResend = 0x7f0d0020;

        public static final int left_arvatar = 0x7f0d001c;

        public static final int link = 0x7f0d0005;

        public static final int linkorload = 0x7f0d0006;

        public static final int load = 0x7f0d005b;

        public static final int login_bg = 0x7f0d0066;

        public static final int login_btn = 0x7f0d0067;

        public static final int logout = 0x7f0d000d;

        public static final int mainContent = 0x7f0d001b;

        public static final int msg_container = 0x7f0d001d;

        public static final int msg_textview = 0x7f0d0021;

        public static final int onRemoteMessage = 0x7f0d0003;

        public static final int onSessionError = 0x7f0d0002;

        public static final int onSessionUpdate = 0x7f0d0001;

        public static final int permission_dialog_layout = 0x7f0d0047;

        public static final int permission_dialog_message_textview = 0x7f0d0048;

        public static final int permission_dialog_negative = 0x7f0d0049;

        public static final int permission_dialog_positive = 0x7f0d004a;

        public static final int permission_dialog_title = 0x7f0d0046;

        public static final int play = 0x7f0d005a;

        public static final int price_view = 0x7f0d002f;

        public static final int product_name = 0x7f0d002e;

        public static final int purchase = 0x7f0d0004;

        public static final int resetUser = 0x7f0d000a;

        public static final int rightInfoContainer = 0x7f0d0022;

        public static final int rightPb = 0x7f0d0023;

        public static final int rightResend = 0x7f0d0024;

        public static final int right_arvatar = 0x7f0d0025;

        public static final int section_body = 0x7f0d0011;

        public static final int section_bottom = 0x7f0d001a;

        public static final int section_title = 0x7f0d000f;

        public static final int send = 0x7f0d002a;

        public static final int setExtra = 0x7f0d000e;

        public static final int showCs = 0x7f0d000c;

        public static final int social_provider_cellphone_area_code = 0x7f0d005e;

        public static final int social_provider_cellphone_area_disp = 0x7f0d005c;

        public static final int social_provider_cellphone_area_plus = 0x7f0d005d;

        public static final int social_provider_cellphone_area_spinner_ctv = 0x7f0d005f;

        public static final int social_provider_cellphone_id_area_sp = 0x7f0d0012;

        public static final int social_provider_cellphone_id_back_iv = 0x7f0d0010;

        public static final int social_provider_cellphone_id_link_tv = 0x7f0d0019;

        public static final int social_provider_cellphone_id_mobile_et = 0x7f0d0013;

        public static final int social_provider_cellphone_id_verification_et = 0x7f0d0018;

        public static final int social_provider_cellphone_id_verification_obtain_tv = 0x7f0d0016;

        public static final int social_provider_cellphone_id_verification_remain_tv = 0x7f0d0015;

        public static final int social_provider_cellphone_id_verification_resend_ll = 0x7f0d0014;

        public static final int social_provider_cellphone_id_verification_tv = 0x7f0d0017;

        public static final int splash_view = 0x7f0d004b;

        public static final int swipe_refresh = 0x7f0d0027;

        public static final int switchUser = 0x7f0d000b;

        public static final int time = 0x7f0d0026;

        public static final int unlink = 0x7f0d0007;

        public static final int update_button_install = 0x7f0d0052;

        public static final int update_button_negative = 0x7f0d004f;

        public static final int update_button_parent = 0x7f0d004e;

        public static final int update_button_positive = 0x7f0d0050;

        public static final int update_dialog_msg = 0x7f0d004d;

        public static final int update_dialog_pb = 0x7f0d0054;

        public static final int update_dialog_percent = 0x7f0d0055;

        public static final int update_dialog_title = 0x7f0d004c;

        public static final int update_install_parent = 0x7f0d0051;

        public static final int update_pb_parent = 0x7f0d0053;

        public static final int view_pager_layout = 0x7f0d0045;
    }
    public static final class layout {

        public static final int activity_sample = 0x7f040000;

        public static final int cellphoneprovider = 0x7f040001;

        public static final int chat_item = 0x7f040002;

        public static final int cs_main = 0x7f040003;

        public static final int dialog_login_layout = 0x7f040004;

        public static final int first_launch_page_dialog = 0x7f040005;

        public static final int game_info = 0x7f040006;

        public static final int grad_view_layout = 0x7f040007;

        public static final int lcm_activation_dialog = 0x7f040008;

        public static final int lcm_agreement_dialog = 0x7f040009;

        public static final int lcm_announcement_dialog = 0x7f04000a;

        public static final int lcm_custom_faq = 0x7f04000b;

        public static final int lcm_custom_faq_item = 0x7f04000c;

        public static final int lcm_custom_main = 0x7f04000d;

        public static final int lcm_custom_manual = 0x7f04000e;

        public static final int lcm_permission_dialog_message = 0x7f04000f;

        public static final int lcm_splash = 0x7f040010;

        public static final int lcm_update_dialog = 0x7f040011;

        public static final int lcm_update_notificationbar_ui = 0x7f040012;

        public static final int play_dialog = 0x7f040013;

        public static final int social_provider_cellphone_area_item = 0x7f040014;

        public static final int social_provider_cellphone_area_spinner = 0x7f040015;

        public static final int social_provider_cellphone_mobile_bind_layout = 0x7f040016;

        public static final int splash_view = 0x7f040017;
    }
    public static final class string {

        public static final int add_tag = 0x7f090028;

        public static final int android_permission_GET_ACCOUNTS = 0x7f090009;

        public static final int android_permission_READ_EXTERNAL_STORAGE = 0x7f090006;

        public static final int android_permission_READ_PHONE_STATE = 0x7f090005;

        public static final int android_permission_READ_SMS = 0x7f090008;

        public static final int android_permission_RECORD_AUDIO = 0x7f09000a;

        public static final int android_permission_WRITE_EXTERNAL_STORAGE = 0x7f090007;

        public static final int app_id = 0x7f090041;

        public static final int app_name = 0x7f090068;

        public static final int cs_activity_not_found = 0x7f09001e;

        public static final int cs_desc = 0x7f090063;

        public static final int cs_msg_error_empty_content = 0x7f090022;

        public static final int cs_msg_error_no_history = 0x7f090023;

        public static final int cs_msg_error_send_error = 0x7f090024;

        public static final int customer_service = 0x7f090020;

        public static final int denastorecnEnv = 0x7f090044;

        public static final int denastoretwEnv = 0x7f090045;

        public static final int exit = 0x7f090055;

        public static final int exit_desc = 0x7f090065;

        public static final int extra_desc = 0x7f090066;

        public static final int free_bal = 0x7f09004f;

        public static final int gamehelper_app_misconfigured = 0x7f09003e;

        public static final int gamehelper_license_failed = 0x7f09003f;

        public static final int gamehelper_sign_in_failed = 0x7f09003d;

        public static final int gamehelper_unknown_error = 0x7f090040;

        public static final int get_link_info_text = 0x7f09004a;

        public static final int gfiStoreEnv = 0x7f090046;

        public static final int googleBase64EncodedPublicKey = 0x7f090043;

        public static final int item_lost_desc = 0x7f090067;

        public static final int itemlost = 0x7f090054;

        public static final int lcm_account_not_find_msg = 0x7f09001d;

        public static final int lcm_activate_btn_negative = 0x7f09000e;

        public static final int lcm_activate_btn_positive = 0x7f09000d;

        public static final int lcm_activate_edittext_hint = 0x7f09000f;

        public static final int lcm_agreement_btn_negative = 0x7f090019;

        public static final int lcm_agreement_btn_positive = 0x7f090018;

        public static final int lcm_agreement_cb = 0x7f09001a;

        public static final int lcm_alliance_cancel = 0x7f090069;

        public static final int lcm_alliance_exit_message = 0x7f09006a;

        public static final int lcm_alliance_ok = 0x7f09006b;

        public static final int lcm_announcement_btn_negative = 0x7f09000c;

        public static final int lcm_announcement_btn_positive = 0x7f09000b;

        public static final int lcm_custom_faq = 0x7f090025;

        public static final int lcm_custom_manual = 0x7f090026;

        public static final int lcm_custom_title = 0x7f090027;

        public static final int lcm_default_activation_content = 0x7f090012;

        public static final int lcm_permission_dialog_exit = 0x7f090001;

        public static final int lcm_permission_dialog_help_text = 0x7f090004;

        public static final int lcm_permission_dialog_message = 0x7f090003;

        public static final int lcm_permission_dialog_ok = 0x7f090000;

        public static final int lcm_permission_dialog_title_text = 0x7f090002;

        public static final int lcm_sandbox_purchase_dialog_message = 0x7f09001b;

        public static final int lcm_unknown_announcement_content = 0x7f090011;

        public static final int lcm_unknown_announcement_title = 0x7f090010;

        public static final int lcm_update_dialog_btn_install = 0x7f090017;

        public static final int lcm_update_dialog_btn_negative = 0x7f090014;

        public static final int lcm_update_dialog_btn_positive = 0x7f090015;

        public static final int lcm_update_dialog_title_content = 0x7f090016;

        public static final int lcm_update_notification_title_content = 0x7f090013;

        public static final int lcm_white_purchase_dialog_message = 0x7f09001c;

        public static final int link = 0x7f090051;

        public static final int link_desc = 0x7f09005d;

        public static final int link_or_load_desc = 0x7f09005f;

        public static final int link_text = 0x7f09004b;

        public static final int link_wechat_error_message_no_wechat = 0x7f09003b;

        public static final int linkorload = 0x7f090052;

        public static final int load_desc = 0x7f090060;

        public static final int load_text = 0x7f09004c;

        public static final int logout = 0x7f09005a;

        public static final int logout_desc = 0x7f090064;

        public static final int on_remote_message = 0x7f090049;

        public static final int on_session_error = 0x7f090048;

        public static final int on_session_update = 0x7f090047;

        public static final int paid_bal = 0x7f09004e;

        public static final int product_price = 0x7f090050;

        public static final int punk_name = 0x7f090042;

        public static final int purchase = 0x7f090053;

        public static final int purchase_desc = 0x7f09005c;

        public static final int reset_user = 0x7f090057;

        public static final int reset_user_desc = 0x7f090061;

        public static final int send = 0x7f09001f;

        public static final int set_extra = 0x7f09005b;

        public static final int shop = 0x7f09004d;

        public static final int show_cs = 0x7f090059;

        public static final int social_provider_cellphone_error_interval_not_reached = 0x7f090034;

        public static final int social_provider_cellphone_error_invalid_verification_code = 0x7f090032;

        public static final int social_provider_cellphone_error_link = 0x7f090036;

        public static final int social_provider_cellphone_error_no_phone_number = 0x7f090030;

        public static final int social_provider_cellphone_error_no_verification_code = 0x7f090031;

        public static final int social_provider_cellphone_error_send_verification_error = 0x7f090033;

        public static final int social_provider_cellphone_error_server_error = 0x7f09003a;

        public static final int social_provider_cellphone_error_unknown_code = 0x7f090039;

        public static final int social_provider_cellphone_error_wrong_verification_code = 0x7f090037;

        public static final int social_provider_cellphone_send_verify_msg_success = 0x7f090038;

        public static final int social_provider_cellphone_text_link = 0x7f090035;

        public static final int social_provider_cellphone_text_mobile_hint = 0x7f09002a;

        public static final int social_provider_cellphone_text_mobile_lebel = 0x7f09002b;

        public static final int social_provider_cellphone_text_title = 0x7f090029;

        public static final int social_provider_cellphone_text_verification_hint = 0x7f09002f;

        public static final int social_provider_cellphone_text_verification_label = 0x7f09002e;

        public static final int social_provider_cellphone_text_verification_obtain = 0x7f09002c;

        public static final int social_provider_cellphone_text_verification_resend = 0x7f09002d;

        public static final int switch_user = 0x7f090058;

        public static final int switch_user_desc = 0x7f090062;

        public static final int unlink = 0x7f090056;

        public static final int unlink_desc = 0x7f09005e;

        public static final int wechat_linking = 0x7f09003c;

        public static final int yesterday = 0x7f090021;
    }
    public static final class style {

        public static final int BottomDialogAnimation = 0x7f0b0009;

        public static final int Cellphone_SocialProvider_TransparentDialog = 0x7f0b0008;

        public static final int LCM_Checkbox = 0x7f0b0006;

        public static final int LCM_TransparentDialog = 0x7f0b0005;

        public static final int TagGroup = 0x7f0b0000;

        public static final int TagGroup_Beauty_Red = 0x7f0b0003;

        public static final int TagGroup_Beauty_Red_Inverse = 0x7f0b0004;

        public static final int TagGroup_Large = 0x7f0b0002;

        public static final int TagGroup_Small = 0x7f0b0001;

        public static final int Theme_Dialog_NoTitleBar = 0x7f0b0007;

        public static final int UnityThemeSelector = 0x7f0b000b;

        public static final int playDialog = 0x7f0b000a;
    }
}
