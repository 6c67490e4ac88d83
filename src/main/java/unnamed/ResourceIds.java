/*
 * Table of named int constants, declared in ascending value order with no value repeated; every
 * value is written out except three, which a static initializer assigns.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Values from here through 2131230887 rise by one per name, and the three fields set in the
     * static block fill their places in that run; values with an initializer are compile-time
     * constants, so Java copies them into the classes that use them, and changing one requires
     * recompiling those classes.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230763;

    public static final int abc_action_bar_item_background_material = 2131230764;

    public static final int abc_btn_borderless_material = 2131230765;

    public static final int abc_btn_check_material = 2131230766;

    public static final int abc_btn_check_material_anim = 2131230767;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230768;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230769;

    public static final int abc_btn_colored_material = 2131230770;

    public static final int abc_btn_default_mtrl_shape = 2131230771;

    public static final int abc_btn_radio_material = 2131230772;

    public static final int abc_btn_radio_material_anim = 2131230773;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230774;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230775;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230776;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230777;

    public static final int abc_cab_background_internal_bg = 2131230778;

    public static final int abc_cab_background_top_material = 2131230779;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230780;

    public static final int abc_control_background_material = 2131230781;

    public static final int abc_dialog_material_background = 2131230782;

    public static final int abc_edit_text_material = 2131230783;

    public static final int abc_ic_ab_back_material = 2131230784;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230785;

    public static final int abc_ic_clear_material = 2131230786;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230787;

    public static final int abc_ic_go_search_api_material = 2131230788;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230789;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230790;

    public static final int abc_ic_menu_overflow_material = 2131230791;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230792;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230793;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230794;

    public static final int abc_ic_search_api_material = 2131230795;

    public static final int abc_ic_voice_search_api_material = 2131230796;

    public static final int abc_item_background_holo_dark = 2131230797;

    public static final int abc_item_background_holo_light = 2131230798;

    public static final int abc_list_divider_material = 2131230799;

    public static final int abc_list_divider_mtrl_alpha = 2131230800;

    public static final int abc_list_focused_holo = 2131230801;

    public static final int abc_list_longpressed_holo = 2131230802;

    public static final int abc_list_pressed_holo_dark = 2131230803;

    public static final int abc_list_pressed_holo_light = 2131230804;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230805;

    public static final int abc_list_selector_background_transition_holo_light = 2131230806;

    public static final int abc_list_selector_disabled_holo_dark = 2131230807;

    public static final int abc_list_selector_disabled_holo_light = 2131230808;

    public static final int abc_list_selector_holo_dark = 2131230809;

    public static final int abc_list_selector_holo_light = 2131230810;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230811;

    public static final int abc_popup_background_mtrl_mult = 2131230812;

    public static final int abc_ratingbar_indicator_material = 2131230813;

    public static final int abc_ratingbar_material = 2131230814;

    public static final int abc_ratingbar_small_material = 2131230815;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230816;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230817;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230818;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230819;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230820;

    public static final int abc_seekbar_thumb_material = 2131230821;

    public static final int abc_seekbar_tick_mark_material = 2131230822;

    public static final int abc_seekbar_track_material = 2131230823;

    public static final int abc_spinner_mtrl_am_alpha = 2131230824;

    public static final int abc_spinner_textfield_background_material = 2131230825;

    public static final int abc_star_black_48dp = 2131230826;

    public static final int abc_star_half_black_48dp = 2131230827;

    public static final int abc_switch_thumb_material = 2131230828;

    public static final int abc_switch_track_mtrl_alpha = 2131230829;

    public static final int abc_tab_indicator_material = 2131230830;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230831;

    public static final int abc_text_cursor_material = 2131230832;

    public static final int abc_text_select_handle_left_mtrl = 2131230833;

    public static final int abc_text_select_handle_middle_mtrl = 2131230834;

    public static final int abc_text_select_handle_right_mtrl = 2131230835;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230836;

    public static final int abc_textfield_default_mtrl_alpha = 2131230837;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230838;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230839;

    public static final int abc_textfield_search_material = 2131230840;

    public static final int abc_vector_test = 2131230841;

    public static final int account__arrow_down = 2131230842;

    public static final int account__btn_blue_submit = 2131230843;

    public static final int account__checkbox_selected = 2131230844;

    public static final int account__checkbox_sharp = 2131230845;

    public static final int account__checkbox_unselect = 2131230846;

    public static final int account__clear_text = 2131230847;

    public static final int account__close_eyes = 2131230848;

    public static final int account__cover_login_bg = 2131230849;

    public static final int account__cover_private_bg = 2131230850;

    public static final int account__cover_private_sharp = 2131230851;

    public static final int account__cover_tab_email_icon = 2131230852;

    public static final int account__cover_tab_phone_icon = 2131230853;

    public static final int account__cursor_color = 2131230854;

    public static final int account__email_hover = 2131230855;

    public static final int account__email_normal = 2131230856;

    public static final int account__img_close = 2131230857;

    /**
     * With no initializer this is a blank final that the static block must assign exactly once; it
     * is not a compile-time constant, so users read it at run time instead of copying the value.
     */
    public static final int account__login_facebook;

    /**
     * Assigned in the static block, like the field above.
     */
    public static final int account__login_google;

    /**
     * Assigned in the static block, like the two fields above.
     */
    public static final int account__login_twitter;

    public static final int account__open_eyes = 2131230861;

    public static final int account__password_eye = 2131230862;

    public static final int account__phone_hover = 2131230863;

    public static final int account__phone_normal = 2131230864;

    public static final int account__privacy_bg = 2131230865;

    public static final int account__reset_back_icon = 2131230866;

    public static final int account__tab_email = 2131230867;

    public static final int account__tab_phone = 2131230868;

    public static final int account_btn_facebook_shape = 2131230869;

    public static final int account_btn_gray_shape = 2131230870;

    public static final int account_btn_normal_shape = 2131230871;

    public static final int account_btn_press_shape = 2131230872;

    public static final int account_btn_selector = 2131230873;

    public static final int account_btn_twitter_shape = 2131230874;

    public static final int account_btn_white_with_1_gray_stroke_shape = 2131230875;

    public static final int account_checkbox_selector = 2131230876;

    public static final int account_hide_pwd = 2131230877;

    public static final int account_item_bg_selector = 2131230878;

    public static final int account_item_text_selector = 2131230879;

    public static final int account_loading_bg = 2131230880;

    public static final int account_qq = 2131230881;

    public static final int account_round_gray_shape = 2131230882;

    public static final int account_shape_circle_gray_progress = 2131230883;

    public static final int account_shape_round_white_corner_8dp = 2131230884;

    public static final int account_show_pwd = 2131230885;

    public static final int account_tab_gray_shape = 2131230886;

    public static final int account_tab_text_selector = 2131230887;

    /**
     * Numbering jumps from 2131230887 to 2131230890 here and skips again after 2131230891, so no
     * value can be computed from another by an offset across these groups.
     */
    public static final int avd_hide_password = 2131230890;

    public static final int avd_show_password = 2131230891;

    public static final int btn_checkbox_checked_mtrl = 2131230898;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230899;

    public static final int btn_checkbox_unchecked_mtrl = 2131230900;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230901;

    public static final int btn_radio_off_mtrl = 2131230902;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230903;

    public static final int btn_radio_on_mtrl = 2131230904;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230905;

    public static final int com_facebook_auth_dialog_background = 2131230906;

    public static final int com_facebook_auth_dialog_cancel_background = 2131230907;

    public static final int com_facebook_auth_dialog_header_background = 2131230908;

    public static final int com_facebook_button_background = 2131230909;

    public static final int com_facebook_button_icon = 2131230910;

    public static final int com_facebook_button_like_background = 2131230911;

    public static final int com_facebook_button_like_icon_selected = 2131230912;

    public static final int com_facebook_close = 2131230913;

    public static final int com_facebook_favicon_blue = 2131230914;

    public static final int com_facebook_profile_picture_blank_portrait = 2131230915;

    public static final int com_facebook_profile_picture_blank_square = 2131230916;

    public static final int com_facebook_tooltip_black_background = 2131230917;

    public static final int com_facebook_tooltip_black_bottomnub = 2131230918;

    public static final int com_facebook_tooltip_black_topnub = 2131230919;

    public static final int com_facebook_tooltip_black_xout = 2131230920;

    public static final int com_facebook_tooltip_blue_background = 2131230921;

    public static final int com_facebook_tooltip_blue_bottomnub = 2131230922;

    public static final int com_facebook_tooltip_blue_topnub = 2131230923;

    public static final int com_facebook_tooltip_blue_xout = 2131230924;

    /**
     * The run skips from 2131230924 to 2131230926.
     */
    public static final int common_full_open_on_phone = 2131230926;

    public static final int common_google_signin_btn_icon_dark = 2131230927;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230928;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230929;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230930;

    public static final int common_google_signin_btn_icon_disabled = 2131230931;

    public static final int common_google_signin_btn_icon_light = 2131230932;

    public static final int common_google_signin_btn_icon_light_focused = 2131230933;

    public static final int common_google_signin_btn_icon_light_normal = 2131230934;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230935;

    public static final int common_google_signin_btn_text_dark = 2131230936;

    public static final int common_google_signin_btn_text_dark_focused = 2131230937;

    public static final int common_google_signin_btn_text_dark_normal = 2131230938;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230939;

    public static final int common_google_signin_btn_text_disabled = 2131230940;

    public static final int common_google_signin_btn_text_light = 2131230941;

    public static final int common_google_signin_btn_text_light_focused = 2131230942;

    public static final int common_google_signin_btn_text_light_normal = 2131230943;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230944;

    public static final int design_fab_background = 2131230945;

    public static final int design_ic_visibility = 2131230946;

    public static final int design_ic_visibility_off = 2131230947;

    public static final int design_password_eye = 2131230948;

    public static final int design_snackbar_background = 2131230949;

    /**
     * The run skips from 2131230949 to 2131230953.
     */
    public static final int googleg_disabled_color_18 = 2131230953;

    public static final int googleg_standard_color_18 = 2131230954;

    /**
     * The run skips from 2131230954 to 2131230976, and the next field skips again to 2131231004.
     */
    public static final int ic_clock_black_24dp = 2131230976;

    public static final int ic_keyboard_black_24dp = 2131231004;

    /**
     * The run skips from 2131231004 to 2131231015.
     */
    public static final int ic_m3_chip_check = 2131231015;

    public static final int ic_m3_chip_checked_circle = 2131231016;

    public static final int ic_m3_chip_close = 2131231017;

    public static final int ic_mtrl_checked_circle = 2131231018;

    public static final int ic_mtrl_chip_checked_black = 2131231019;

    public static final int ic_mtrl_chip_checked_circle = 2131231020;

    public static final int ic_mtrl_chip_close_circle = 2131231021;

    /**
     * The run skips from 2131231021 to 2131231107.
     */
    public static final int m3_appbar_background = 2131231107;

    public static final int m3_popupmenu_background_overlay = 2131231108;

    public static final int m3_radiobutton_ripple = 2131231109;

    public static final int m3_selection_control_ripple = 2131231110;

    public static final int m3_tabs_background = 2131231111;

    public static final int m3_tabs_line_indicator = 2131231112;

    public static final int m3_tabs_rounded_line_indicator = 2131231113;

    public static final int m3_tabs_transparent_background = 2131231114;

    public static final int material_cursor_drawable = 2131231115;

    public static final int material_ic_calendar_black_24dp = 2131231116;

    public static final int material_ic_clear_black_24dp = 2131231117;

    public static final int material_ic_edit_black_24dp = 2131231118;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231119;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231120;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231121;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231122;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231123;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231124;

    /**
     * The run skips from 2131231124 to 2131231141.
     */
    public static final int mtrl_dialog_background = 2131231141;

    public static final int mtrl_dropdown_arrow = 2131231142;

    public static final int mtrl_ic_arrow_drop_down = 2131231143;

    public static final int mtrl_ic_arrow_drop_up = 2131231144;

    public static final int mtrl_ic_cancel = 2131231145;

    public static final int mtrl_ic_error = 2131231146;

    public static final int mtrl_navigation_bar_item_background = 2131231147;

    public static final int mtrl_popupmenu_background = 2131231148;

    public static final int mtrl_popupmenu_background_overlay = 2131231149;

    public static final int mtrl_tabs_default_indicator = 2131231150;

    /**
     * The run skips from 2131231150 to 2131231152, and the next field skips again to 2131231156.
     */
    public static final int navigation_empty_icon = 2131231152;

    public static final int notification_action_background = 2131231156;

    public static final int notification_bg = 2131231157;

    public static final int notification_bg_low = 2131231158;

    public static final int notification_bg_low_normal = 2131231159;

    public static final int notification_bg_low_pressed = 2131231160;

    public static final int notification_bg_normal = 2131231161;

    public static final int notification_bg_normal_pressed = 2131231162;

    public static final int notification_icon_background = 2131231163;

    public static final int notification_template_icon_bg = 2131231164;

    public static final int notification_template_icon_low_bg = 2131231165;

    public static final int notification_tile_bg = 2131231166;

    public static final int notify_panel_notification_icon_bg = 2131231167;

    /**
     * The run skips from 2131231167 to 2131231195, and the next two fields skip again to
     * 2131231207 and 2131231212.
     */
    public static final int shape_circle_gray_progress = 2131231195;

    public static final int shape_round_white_corner_8dp = 2131231207;

    public static final int test_custom_background = 2131231212;

    public static final int test_level_drawable = 2131231213;

    public static final int tooltip_frame_dark = 2131231214;

    public static final int tooltip_frame_light = 2131231215;

    /**
     * The run skips from 2131231215 to 2131231219 and then rises by one to the end of the table.
     */
    public static final int tw__ic_logo_default = 2131231219;

    public static final int tw__login_btn = 2131231220;

    public static final int tw__login_btn_default = 2131231221;

    public static final int tw__login_btn_disabled = 2131231222;

    public static final int tw__login_btn_pressed = 2131231223;

    static {

        // Runs once during class initialization, before any code can read these fields; the three
        // values continue the run between 2131230857 and 2131230861.
        account__login_facebook = 2131230858;

        account__login_google = 2131230859;

        account__login_twitter = 2131230860;
    }
}
