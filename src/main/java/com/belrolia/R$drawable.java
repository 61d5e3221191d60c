/*
 * Maps each drawable resource name to the fixed int ID that Android's Resources lookups accept, so
 * code can refer to an image or selector by constant instead of by string. Every member is a
 * public static final int, so the class holds no state and needs no call order. Each ID uses the
 * standard Android packed layout. The top byte 0x7f marks the application's own package, the next
 * byte 0x02 marks the drawable type, and the low 16 bits are the entry index. Indexes run from 0
 * up by one per field, in declaration order.
 */
package com.belrolia;

/**
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that reads it. Changing a number here without rebuilding those readers leaves them holding the
 * old value. The values must also agree with the resource table packed into the app. An ID that no
 * longer matches makes a lookup return a different drawable or throw Resources.NotFoundException.
 */
public final class R$drawable {
    /**
     * Index 0 of the drawable type, so 0x7f020000 & 0xFFFF gives 0. The expression (0x7f020000 >>>
     * 16) & 0xFF gives 0x02, and 0x7f020000 >>> 24 gives 0x7f, the package byte shared by every
     * field below.
     */
    public static final int actionbar_camera_icon = 0x7f020000;
    public static final int add = 0x7f020001;
    public static final int app_panel_video_icon = 0x7f020002;
    public static final int app_pref_bg = 0x7f020003;
    public static final int appitem_del_btn = 0x7f020004;
    public static final int appitem_del_btn_normal = 0x7f020005;
    public static final int appitem_del_btn_pressed = 0x7f020006;
    public static final int auth_follow_cb_chd = 0x7f020007;
    public static final int auth_follow_cb_unc = 0x7f020008;
    public static final int auth_title_back = 0x7f020009;
    /**
     * The step of one continues through the hex digits a to f. The ID after 0x7f020009 is
     * therefore 0x7f02000a, index 10, not 0x7f020010.
     */
    public static final int blue_add = 0x7f02000a;
    public static final int blue_point = 0x7f02000b;
    public static final int blurbackground = 0x7f02000c;
    public static final int btn_back_nor = 0x7f02000d;
    public static final int btn_blue_selector = 0x7f02000e;
    public static final int btn_bottom_selector = 0x7f02000f;
    public static final int btn_cancel_bj = 0x7f020010;
    public static final int btn_gray_selector = 0x7f020011;
    public static final int btn_green_selector = 0x7f020012;
    public static final int btn_style_alert_dialog_background = 0x7f020013;
    public static final int btn_style_alert_dialog_special = 0x7f020014;
    public static final int btn_white_selector = 0x7f020015;
    public static final int button_bg = 0x7f020016;
    public static final int button_login_bg = 0x7f020017;
    public static final int button_myprofile_selector = 0x7f020018;
    public static final int button_normal_shape = 0x7f020019;
    public static final int button_register_bg = 0x7f02001a;
    public static final int camera_switch_normal = 0x7f02001b;
    public static final int camera_switch_pressed = 0x7f02001c;
    public static final int camera_switch_selector = 0x7f02001d;
    public static final int chat_edit = 0x7f02001e;
    public static final int chat_edit_normal = 0x7f02001f;
    public static final int chat_error_item_bg = 0x7f020020;
    public static final int chat_face_normal = 0x7f020021;
    public static final int chat_face_pressed = 0x7f020022;
    public static final int chat_face_selector = 0x7f020023;
    public static final int chat_file_normal = 0x7f020024;
    public static final int chat_file_pressed = 0x7f020025;
    public static final int chat_file_selector = 0x7f020026;
    public static final int chat_image_normal = 0x7f020027;
    public static final int chat_image_pressed = 0x7f020028;
    public static final int chat_image_selector = 0x7f020029;
    public static final int chat_item_file = 0x7f02002a;
    public static final int chat_location_noraml = 0x7f02002b;
    public static final int chat_location_pressed = 0x7f02002c;
    public static final int chat_location_selector = 0x7f02002d;
    public static final int chat_press_speak_btn = 0x7f02002e;
    public static final int chat_press_speak_btn_normal = 0x7f02002f;
    public static final int chat_press_speak_btn_pressed = 0x7f020030;
    public static final int chat_send_btn_normal = 0x7f020031;
    public static final int chat_send_btn_pressed = 0x7f020032;
    public static final int chat_send_btn_selector = 0x7f020033;
    public static final int chat_takepic_normal = 0x7f020034;
    public static final int chat_takepic_pressed = 0x7f020035;
    public static final int chat_takepic_selector = 0x7f020036;
    public static final int chat_video_call_normal = 0x7f020037;
    public static final int chat_video_call_pressed = 0x7f020038;
    public static final int chat_video_call_receive = 0x7f020039;
    public static final int chat_video_call_selector = 0x7f02003a;
    public static final int chat_video_call_self = 0x7f02003b;
    public static final int chat_video_mask_to = 0x7f02003c;
    public static final int chat_video_normal = 0x7f02003d;
    public static final int chat_video_pressed = 0x7f02003e;
    public static final int chat_video_selector = 0x7f02003f;
    public static final int chat_voice_call_normal = 0x7f020040;
    public static final int chat_voice_call_pressed = 0x7f020041;
    public static final int chat_voice_call_receive = 0x7f020042;
    public static final int chat_voice_call_selector = 0x7f020043;
    public static final int chat_voice_call_self = 0x7f020044;
    public static final int chatfrom_bg = 0x7f020045;
    public static final int chatfrom_bg_focused = 0x7f020046;
    public static final int chatfrom_bg_normal = 0x7f020047;
    public static final int chatfrom_voice_playing = 0x7f020048;
    /**
     * The three frame names sit on consecutive IDs 0x7f020049, 0x7f02004a and 0x7f02004b. Their
     * order matches the f1, f2, f3 suffixes, one after the base name at 0x7f020048.
     */
    public static final int chatfrom_voice_playing_f1 = 0x7f020049;
    public static final int chatfrom_voice_playing_f2 = 0x7f02004a;
    public static final int chatfrom_voice_playing_f3 = 0x7f02004b;
    public static final int chatting_biaoqing_btn_enable = 0x7f02004c;
    public static final int chatting_biaoqing_btn_normal = 0x7f02004d;
    public static final int chatting_setmode_keyboard_btn = 0x7f02004e;
    public static final int chatting_setmode_keyboard_btn_normal = 0x7f02004f;
    public static final int chatting_setmode_keyboard_btn_pressed = 0x7f020050;
    public static final int chatting_setmode_voice_btn = 0x7f020051;
    public static final int chatting_setmode_voice_btn_normal = 0x7f020052;
    public static final int chatting_setmode_voice_btn_pressed = 0x7f020053;
    public static final int chatto_bg = 0x7f020054;
    public static final int chatto_bg_focused = 0x7f020055;
    public static final int chatto_bg_normal = 0x7f020056;
    public static final int chatto_voice_playing = 0x7f020057;
    /**
     * The same three-frame run as the chatfrom_ frames, here at 0x7f020058 to 0x7f02005a, right
     * after the base name at 0x7f020057.
     */
    public static final int chatto_voice_playing_f1 = 0x7f020058;
    public static final int chatto_voice_playing_f2 = 0x7f020059;
    public static final int chatto_voice_playing_f3 = 0x7f02005a;
    public static final int checkbox_bg_gray_selector = 0x7f02005b;
    public static final int checkbox_bg_selector = 0x7f02005c;
    public static final int classic_platform_corners_bg = 0x7f02005d;
    public static final int close_icon = 0x7f02005e;
    public static final int common_tab_bg = 0x7f02005f;
    public static final int confirm_dialog_bg2 = 0x7f020060;
    public static final int confirm_dialog_bottom_bg = 0x7f020061;
    public static final int confirm_dialog_top_bg = 0x7f020062;
    public static final int contact_list_normal = 0x7f020063;
    public static final int contact_list_selected = 0x7f020064;
    public static final int contact_list_togroup = 0x7f020065;
    public static final int context_menu_item_bg = 0x7f020066;
    public static final int conversation_normal = 0x7f020067;
    public static final int conversation_selected = 0x7f020068;
    public static final int default_avatar = 0x7f020069;
    public static final int default_face = 0x7f02006a;
    public static final int default_image = 0x7f02006b;
    public static final int delete_expression = 0x7f02006c;
    public static final int dx_checkbox_gray_on = 0x7f02006d;
    public static final int dx_checkbox_off = 0x7f02006e;
    public static final int dx_checkbox_on = 0x7f02006f;
    public static final int edit_text_bg = 0x7f020070;
    public static final int edittext_back = 0x7f020071;
    /**
     * The ee_ names are ordered as strings, not as numbers. ee_10 (0x7f020073) follows ee_1
     * (0x7f020072), and ee_2 only comes at 0x7f02007d, after ee_19 at 0x7f02007c. A numeric suffix
     * therefore can't be turned into an ID by adding it to ee_1's value. For example, ee_1 plus 1
     * gives 0x7f020073, which is ee_10 and not ee_2.
     */
    public static final int ee_1 = 0x7f020072;
    public static final int ee_10 = 0x7f020073;
    public static final int ee_11 = 0x7f020074;
    public static final int ee_12 = 0x7f020075;
    public static final int ee_13 = 0x7f020076;
    public static final int ee_14 = 0x7f020077;
    public static final int ee_15 = 0x7f020078;
    public static final int ee_16 = 0x7f020079;
    public static final int ee_17 = 0x7f02007a;
    public static final int ee_18 = 0x7f02007b;
    public static final int ee_19 = 0x7f02007c;
    /**
     * ee_2 sits between ee_19 and ee_20, which is why its index 0x7d is eleven past ee_1's 0x72
     * rather than one past it.
     */
    public static final int ee_2 = 0x7f02007d;
    public static final int ee_20 = 0x7f02007e;
    public static final int ee_21 = 0x7f02007f;
    public static final int ee_22 = 0x7f020080;
    public static final int ee_23 = 0x7f020081;
    public static final int ee_24 = 0x7f020082;
    public static final int ee_25 = 0x7f020083;
    public static final int ee_26 = 0x7f020084;
    public static final int ee_27 = 0x7f020085;
    public static final int ee_28 = 0x7f020086;
    public static final int ee_29 = 0x7f020087;
    public static final int ee_3 = 0x7f020088;
    public static final int ee_30 = 0x7f020089;
    public static final int ee_31 = 0x7f02008a;
    public static final int ee_32 = 0x7f02008b;
    public static final int ee_33 = 0x7f02008c;
    public static final int ee_34 = 0x7f02008d;
    public static final int ee_35 = 0x7f02008e;
    public static final int ee_4 = 0x7f02008f;
    public static final int ee_5 = 0x7f020090;
    public static final int ee_6 = 0x7f020091;
    public static final int ee_7 = 0x7f020092;
    public static final int ee_8 = 0x7f020093;
    /**
     * The last of the ee_ run. The run covers 0x7f020072 through 0x7f020094, which is 0x94 - 0x72
     * = 0x22 = 34 steps, giving 35 IDs, one for each of ee_1 through ee_35.
     */
    public static final int ee_9 = 0x7f020094;
    public static final int empty_photo = 0x7f020095;
    public static final int group_icon = 0x7f020096;
    public static final int groups_icon = 0x7f020097;
    public static final int ic_launcher = 0x7f020098;
    public static final int icon_account = 0x7f020099;
    public static final int icon_marka = 0x7f02009a;
    public static final int icon_mute_normal = 0x7f02009b;
    public static final int icon_mute_on = 0x7f02009c;
    public static final int icon_pwd = 0x7f02009d;
    public static final int icon_speaker_normal = 0x7f02009e;
    public static final int icon_speaker_on = 0x7f02009f;
    public static final int img_cancel = 0x7f0200a0;
    public static final int input_bar_bg_active = 0x7f0200a1;
    public static final int input_bar_bg_normal = 0x7f0200a2;
    public static final int light_blue_point = 0x7f0200a3;
    public static final int location_msg = 0x7f0200a4;
    public static final int login_error_icon = 0x7f0200a5;
    public static final int logo_qq = 0x7f0200a6;
    public static final int logo_qzone = 0x7f0200a7;
    public static final int logo_renren = 0x7f0200a8;
    public static final int logo_sinaweibo = 0x7f0200a9;
    public static final int logo_wechat = 0x7f0200aa;
    public static final int logo_wechatmoments = 0x7f0200ab;
    /**
     * The belrolia_ names form one unbroken run from 0x7f0200ac to 0x7f0200da. That is 0xda - 0xac
     * = 0x2e = 46 steps, so 47 entries, each one higher than the field before it.
     */
    public static final int belrolia_btn_login_bg = 0x7f0200ac;
    public static final int belrolia_btn_next = 0x7f0200ad;
    public static final int belrolia_btn_share_bg = 0x7f0200ae;
    public static final int belrolia_button_color_select = 0x7f0200af;
    public static final int belrolia_count_hearts = 0x7f0200b0;
    public static final int belrolia_delete = 0x7f0200b1;
    public static final int belrolia_dir_select_tick = 0x7f0200b2;
    public static final int belrolia_dot_grey = 0x7f0200b3;
    public static final int belrolia_dot_white = 0x7f0200b4;
    public static final int belrolia_enter = 0x7f0200b5;
    public static final int belrolia_et_login_bg = 0x7f0200b6;
    public static final int belrolia_ic_action_accept = 0x7f0200b7;
    public static final int belrolia_ic_action_cancel = 0x7f0200b8;
    public static final int belrolia_ic_action_photo = 0x7f0200b9;
    public static final int belrolia_ic_action_picture = 0x7f0200ba;
    public static final int belrolia_ic_action_rotate_right = 0x7f0200bb;
    public static final int belrolia_ic_crop_x = 0x7f0200bc;
    public static final int belrolia_ic_crop_y = 0x7f0200bd;
    public static final int belrolia_ic_folder = 0x7f0200be;
    public static final int belrolia_ic_share = 0x7f0200bf;
    public static final int belrolia_icon_bg = 0x7f0200c0;
    public static final int belrolia_image_view_border_selector = 0x7f0200c1;
    /**
     * These three indicator names share one prefix and differ only in the final state word. They
     * take adjacent IDs 0x7f0200c2, 0x7f0200c3 and 0x7f0200c4, in the order default, green, red.
     */
    public static final int belrolia_indicator_code_lock_point_area_default_holo = 0x7f0200c2;
    public static final int belrolia_indicator_code_lock_point_area_green_holo = 0x7f0200c3;
    public static final int belrolia_indicator_code_lock_point_area_red_holo = 0x7f0200c4;
    public static final int belrolia_key_shape = 0x7f0200c5;
    public static final int belrolia_key_shape_bg = 0x7f0200c6;
    public static final int belrolia_key_shape_bg_pressed = 0x7f0200c7;
    /**
     * The like_ entries run from 0x7f0200c8 to 0x7f0200ce, seven IDs in a row. No other name falls
     * between them.
     */
    public static final int belrolia_like_anim = 0x7f0200c8;
    public static final int belrolia_like_arrow = 0x7f0200c9;
    public static final int belrolia_like_both = 0x7f0200ca;
    public static final int belrolia_like_no = 0x7f0200cb;
    public static final int belrolia_like_shape = 0x7f0200cc;
    public static final int belrolia_like_ta = 0x7f0200cd;
    public static final int belrolia_like_wo = 0x7f0200ce;
    public static final int belrolia_list_item_divider = 0x7f0200cf;
    public static final int belrolia_no_self_photo = 0x7f0200d0;
    public static final int belrolia_password_select = 0x7f0200d1;
    public static final int belrolia_pic_dir = 0x7f0200d2;
    public static final int belrolia_radio_btn_text_color_selector = 0x7f0200d3;
    public static final int belrolia_reset = 0x7f0200d4;
    public static final int belrolia_right_arrow = 0x7f0200d5;
    public static final int belrolia_tv_login_color_selector = 0x7f0200d6;
    public static final int belrolia_unlike_arrow = 0x7f0200d7;
    public static final int belrolia_unlock_shape = 0x7f0200d8;
    public static final int belrolia_unlock_shape_bg = 0x7f0200d9;
    public static final int belrolia_unlock_shape_bg_pressed = 0x7f0200da;
    public static final int main_bottom_item_bg = 0x7f0200db;
    public static final int mini_avatar_shadow = 0x7f0200dc;
    public static final int mm_listitem = 0x7f0200dd;
    public static final int mm_listitem_disable = 0x7f0200de;
    public static final int mm_listitem_grey_normal = 0x7f0200df;
    public static final int mm_listitem_pressed = 0x7f0200e0;
    public static final int mm_listitem_simple = 0x7f0200e1;
    public static final int mm_title_act_btn = 0x7f0200e2;
    public static final int mm_title_act_btn_normal = 0x7f0200e3;
    public static final int mm_title_act_btn_pressed = 0x7f0200e4;
    public static final int mm_title_back = 0x7f0200e5;
    public static final int mm_title_remove = 0x7f0200e6;
    public static final int msg_state_fail_resend = 0x7f0200e7;
    public static final int msg_state_fail_resend_pressed = 0x7f0200e8;
    public static final int msg_state_failed_resend = 0x7f0200e9;
    public static final int new_friends_icon = 0x7f0200ea;
    public static final int open_icon = 0x7f0200eb;
    public static final int photogrid_list_selector = 0x7f0200ec;
    public static final int pin = 0x7f0200ed;
    public static final int radio_checked = 0x7f0200ee;
    public static final int radio_unchecked = 0x7f0200ef;
    /**
     * Unlike ee_, these frame names are zero-padded to two digits. String order and numeric order
     * therefore agree: record_animate_01 is 0x7f0200f0 and record_animate_14 is 0x7f0200fd,
     * exactly 13 past it. For any frame n from 1 to 14, the ID equals 0x7f0200f0 + (n - 1); frame
     * 9 gives 0x7f0200f8.
     */
    public static final int record_animate_01 = 0x7f0200f0;
    public static final int record_animate_02 = 0x7f0200f1;
    public static final int record_animate_03 = 0x7f0200f2;
    public static final int record_animate_04 = 0x7f0200f3;
    public static final int record_animate_05 = 0x7f0200f4;
    public static final int record_animate_06 = 0x7f0200f5;
    public static final int record_animate_07 = 0x7f0200f6;
    public static final int record_animate_08 = 0x7f0200f7;
    public static final int record_animate_09 = 0x7f0200f8;
    /**
     * Frame 10 is 0x7f0200f0 + 9 = 0x7f0200f9. This matches the padded-name rule, because "10"
     * sorts after "09".
     */
    public static final int record_animate_10 = 0x7f0200f9;
    public static final int record_animate_11 = 0x7f0200fa;
    public static final int record_animate_12 = 0x7f0200fb;
    public static final int record_animate_13 = 0x7f0200fc;
    public static final int record_animate_14 = 0x7f0200fd;
    public static final int recording_hint_bg = 0x7f0200fe;
    public static final int recording_text_hint_bg = 0x7f0200ff;
    /**
     * The index reaches 0x100 = 256 here. It needs a third hex digit but stays inside the low 16
     * bits, which hold up to 0xFFFF. The type byte 0x02 above it is unchanged.
     */
    public static final int red_circle = 0x7f020100;
    public static final int right_arrow_icon = 0x7f020101;
    public static final int roominfo_add_btn = 0x7f020102;
    public static final int roominfo_add_btn_normal = 0x7f020103;
    public static final int roominfo_add_btn_pressed = 0x7f020104;
    public static final int seabar_input = 0x7f020105;
    public static final int search_bar_icon_normal = 0x7f020106;
    public static final int search_clear = 0x7f020107;
    public static final int search_clear_normal = 0x7f020108;
    public static final int search_clear_pressed = 0x7f020109;
    public static final int settings_normal = 0x7f02010a;
    public static final int settings_selected = 0x7f02010b;
    public static final int show_head_toast_bg = 0x7f02010c;
    public static final int sidebar_background_pressed = 0x7f02010d;
    public static final int signin_local_gallry = 0x7f02010e;
    public static final int skyblue_actionbar_back_btn = 0x7f02010f;
    public static final int skyblue_actionbar_ok_btn = 0x7f020110;
    public static final int skyblue_editpage_bg = 0x7f020111;
    public static final int skyblue_editpage_close = 0x7f020112;
    public static final int skyblue_editpage_divider = 0x7f020113;
    public static final int skyblue_editpage_image_bg = 0x7f020114;
    public static final int skyblue_editpage_image_remove = 0x7f020115;
    /**
     * Each skyblue_logo_ name and its _checked name sit on adjacent IDs. For example,
     * skyblue_logo_qq is 0x7f020116 and skyblue_logo_qq_checked is 0x7f020117. The six pairs fill
     * 0x7f020116 through 0x7f020121, twelve IDs in all.
     */
    public static final int skyblue_logo_qq = 0x7f020116;
    public static final int skyblue_logo_qq_checked = 0x7f020117;
    public static final int skyblue_logo_qzone = 0x7f020118;
    public static final int skyblue_logo_qzone_checked = 0x7f020119;
    public static final int skyblue_logo_renren = 0x7f02011a;
    public static final int skyblue_logo_renren_checked = 0x7f02011b;
    public static final int skyblue_logo_sinaweibo = 0x7f02011c;
    public static final int skyblue_logo_sinaweibo_checked = 0x7f02011d;
    public static final int skyblue_logo_wechat = 0x7f02011e;
    public static final int skyblue_logo_wechat_checked = 0x7f02011f;
    public static final int skyblue_logo_wechatmoments = 0x7f020120;
    public static final int skyblue_logo_wechatmoments_checked = 0x7f020121;
    /**
     * The skyblue_platform_ entries continue directly after the logo pairs, at 0x7f020122 through
     * 0x7f020126.
     */
    public static final int skyblue_platform_checked = 0x7f020122;
    public static final int skyblue_platform_checked_disabled = 0x7f020123;
    public static final int skyblue_platform_list_item = 0x7f020124;
    public static final int skyblue_platform_list_item_selected = 0x7f020125;
    public static final int skyblue_platform_list_selector = 0x7f020126;
    public static final int slidetab_bg_press = 0x7f020127;
    public static final int smiley_add_btn = 0x7f020128;
    public static final int smiley_add_btn_nor = 0x7f020129;
    public static final int smiley_add_btn_pressed = 0x7f02012a;
    public static final int smiley_minus_btn = 0x7f02012b;
    public static final int smiley_minus_btn_nor = 0x7f02012c;
    public static final int smiley_minus_btn_pressed = 0x7f02012d;
    /**
     * The ssdk_ names fill seven consecutive IDs, 0x7f02012e through 0x7f020134, before the tab_
     * names begin at 0x7f020135.
     */
    public static final int ssdk_auth_title_back = 0x7f02012e;
    public static final int ssdk_back_arr = 0x7f02012f;
    public static final int ssdk_logo = 0x7f020130;
    public static final int ssdk_oks_ptr_ptr = 0x7f020131;
    public static final int ssdk_oks_shake_to_share_back = 0x7f020132;
    public static final int ssdk_oks_yaoyiyao = 0x7f020133;
    public static final int ssdk_title_div = 0x7f020134;
    public static final int tab_chat_bg = 0x7f020135;
    public static final int tab_contact_list_bg = 0x7f020136;
    public static final int tab_setting_bg = 0x7f020137;
    public static final int tab_unread_bg = 0x7f020138;
    /**
     * The spelling of this name is used as it stands. The ID follows tab_unread_bg directly, at
     * 0x7f020139.
     */
    public static final int timestampe_bg = 0x7f020139;
    public static final int title_back = 0x7f02013a;
    public static final int title_shadow = 0x7f02013b;
    public static final int to_group_details_normal = 0x7f02013c;
    public static final int type_select_btn = 0x7f02013d;
    public static final int type_select_btn_nor = 0x7f02013e;
    public static final int type_select_btn_pressed = 0x7f02013f;
    public static final int unread_count_bg = 0x7f020140;
    public static final int video_download_btn_nor = 0x7f020141;
    public static final int video_play_btn_small_nor = 0x7f020142;
    public static final int video_recorder_start_btn = 0x7f020143;
    public static final int video_recorder_stop_btn = 0x7f020144;
    public static final int voice_call_hangup_bg = 0x7f020145;
    /**
     * The highest index in the class, 0x146 = 326. Counting from 0, that gives 327 drawable IDs,
     * one per field. Every value lies between 0x7f020000 and 0x7f020146.
     */
    public static final int voice_unread = 0x7f020146;
}
