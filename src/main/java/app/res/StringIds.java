/*
 * Gives each of 65 string names a distinct int constant, with no methods or state. As in
 * DrawableIds, values rise by one per field inside each run. All of them, 2131492864 to
 * 2131492980, lie above the largest DrawableIds value, 2131100101, so one int never names entries
 * in both classes.
 */
package app.res;

/**
 * Final with only static fields, so an instance adds nothing; fields are read by name.
 */
public final class StringIds
{
    /**
     * First run: 39 fields, 2131492864 to 2131492902, ending at abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131492864;
    public static final int abc_action_bar_up_description = 2131492865;
    public static final int abc_action_menu_overflow_description = 2131492866;
    public static final int abc_action_mode_done = 2131492867;
    public static final int abc_activity_chooser_view_see_all = 2131492868;
    public static final int abc_activitychooserview_choose_application = 2131492869;
    public static final int abc_capital_off = 2131492870;
    public static final int abc_capital_on = 2131492871;
    /**
     * The twelve font family entries take 2131492872 to 2131492883 in one unbroken block. The
     * number suffixes in their names do not enter into the values.
     */
    public static final int abc_font_family_body_1_material = 2131492872;
    public static final int abc_font_family_body_2_material = 2131492873;
    public static final int abc_font_family_button_material = 2131492874;
    public static final int abc_font_family_caption_material = 2131492875;
    public static final int abc_font_family_display_1_material = 2131492876;
    public static final int abc_font_family_display_2_material = 2131492877;
    public static final int abc_font_family_display_3_material = 2131492878;
    public static final int abc_font_family_display_4_material = 2131492879;
    public static final int abc_font_family_headline_material = 2131492880;
    public static final int abc_font_family_menu_material = 2131492881;
    public static final int abc_font_family_subhead_material = 2131492882;
    public static final int abc_font_family_title_material = 2131492883;
    public static final int abc_menu_alt_shortcut_label = 2131492884;
    public static final int abc_menu_ctrl_shortcut_label = 2131492885;
    public static final int abc_menu_delete_shortcut_label = 2131492886;
    public static final int abc_menu_enter_shortcut_label = 2131492887;
    public static final int abc_menu_function_shortcut_label = 2131492888;
    public static final int abc_menu_meta_shortcut_label = 2131492889;
    public static final int abc_menu_shift_shortcut_label = 2131492890;
    public static final int abc_menu_space_shortcut_label = 2131492891;
    public static final int abc_menu_sym_shortcut_label = 2131492892;
    public static final int abc_prepend_shortcut_label = 2131492893;
    public static final int abc_search_hint = 2131492894;
    public static final int abc_searchview_description_clear = 2131492895;
    public static final int abc_searchview_description_query = 2131492896;
    public static final int abc_searchview_description_search = 2131492897;
    public static final int abc_searchview_description_submit = 2131492898;
    public static final int abc_searchview_description_voice = 2131492899;
    public static final int abc_shareactionprovider_share_with = 2131492900;
    public static final int abc_shareactionprovider_share_with_application = 2131492901;
    public static final int abc_toolbar_collapse_description = 2131492902;
    /**
     * The second run starts 53 above the first run's end, leaving 2131492903 to 2131492954 without
     * a field. It has 26 fields, 2131492955 to 2131492980.
     */
    public static final int mr_button_content_description = 2131492955;
    public static final int mr_cast_button_connected = 2131492956;
    public static final int mr_cast_button_connecting = 2131492957;
    public static final int mr_cast_button_disconnected = 2131492958;
    public static final int mr_cast_dialog_title_view_placeholder = 2131492959;
    public static final int mr_chooser_searching = 2131492960;
    public static final int mr_chooser_title = 2131492961;
    public static final int mr_controller_album_art = 2131492962;
    public static final int mr_controller_casting_screen = 2131492963;
    public static final int mr_controller_close_description = 2131492964;
    public static final int mr_controller_collapse_group = 2131492965;
    public static final int mr_controller_disconnect = 2131492966;
    public static final int mr_controller_expand_group = 2131492967;
    public static final int mr_controller_no_info_available = 2131492968;
    public static final int mr_controller_no_media_selected = 2131492969;
    public static final int mr_controller_pause = 2131492970;
    public static final int mr_controller_play = 2131492971;
    public static final int mr_controller_stop = 2131492972;
    public static final int mr_controller_stop_casting = 2131492973;
    public static final int mr_controller_volume_slider = 2131492974;
    public static final int mr_dialog_device_header = 2131492975;
    public static final int mr_dialog_route_header = 2131492976;
    public static final int mr_system_route_name = 2131492977;
    public static final int mr_user_route_category_name = 2131492978;
    public static final int search_menu_title = 2131492979;
    /**
     * Largest value in the class, 2131492980, which is 2131492955 + 25 for the 26th field of the
     * second run.
     */
    public static final int status_bar_notification_info_overflow = 2131492980;
}
