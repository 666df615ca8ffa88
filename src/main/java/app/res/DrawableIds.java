/*
 * Maps each of 295 field names to a distinct int constant, and does nothing more: there are no
 * methods, no instance state and no initialization beyond the literals. Callers use a field name
 * wherever an int id is expected. Because these values are compile-time constants, the numbers
 * themselves end up in the callers' class files. Inside each of five runs the value climbs by
 * exactly one from field to field, and four jumps separate the runs, so declaration order and
 * numeric order agree across the whole class. Every value lies between 2131099652 and 2131100101,
 * a range that shares no number with StringIds in this package.
 */
package app.res;

/**
 * Declared final, so no subclass can add or shadow ids. It has no explicit constructor, so the
 * compiler's default public one exists, but an instance would carry no state because every field
 * is static. Fields are read as DrawableIds.name or through a static import.
 */
public final class DrawableIds
{
    /**
     * Each field here gets a literal initializer, which makes it a compile-time constant.
     * Java copies such values into every class that reads them when that class is compiled. If a
     * value here changes, every referencing class must be recompiled, or it keeps the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131099652;
    /**
     * From here through abc_vector_test, each value is one more than the line above: 84 fields
     * covering 2131099652 to 2131099735, since 2131099735 - 2131099652 = 83 and the first field
     * counts too.
     */
    public static final int abc_action_bar_item_background_material = 2131099653;
    public static final int abc_btn_borderless_material = 2131099654;
    public static final int abc_btn_check_material = 2131099655;
    /**
     * The check entries sit at 2131099655 to 2131099657 in suffix order. The 000 and 015 suffixes
     * are only part of the names and play no part in the values.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131099656;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131099657;
    public static final int abc_btn_colored_material = 2131099658;
    public static final int abc_btn_default_mtrl_shape = 2131099659;
    public static final int abc_btn_radio_material = 2131099660;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131099661;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131099662;
    /**
     * These two switch entries are adjacent in value even though their suffixes differ by 11:
     * 00001 has 2131099663 and 00012 has 2131099664, so an id cannot be derived from a suffix.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099663;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099664;
    public static final int abc_cab_background_internal_bg = 2131099665;
    public static final int abc_cab_background_top_material = 2131099666;
    public static final int abc_cab_background_top_mtrl_alpha = 2131099667;
    public static final int abc_control_background_material = 2131099668;
    public static final int abc_dialog_material_background = 2131099669;
    public static final int abc_edit_text_material = 2131099670;
    public static final int abc_ic_ab_back_material = 2131099671;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131099672;
    public static final int abc_ic_clear_material = 2131099673;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131099674;
    public static final int abc_ic_go_search_api_material = 2131099675;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131099676;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131099677;
    public static final int abc_ic_menu_overflow_material = 2131099678;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131099679;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131099680;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131099681;
    public static final int abc_ic_search_api_material = 2131099682;
    /**
     * The six star entries take 2131099683 to 2131099688, with the three plain sizes before the
     * three half sizes. The 16dp plain and 16dp half ids are therefore three apart, not one.
     */
    public static final int abc_ic_star_black_16dp = 2131099683;
    public static final int abc_ic_star_black_36dp = 2131099684;
    public static final int abc_ic_star_black_48dp = 2131099685;
    public static final int abc_ic_star_half_black_16dp = 2131099686;
    public static final int abc_ic_star_half_black_36dp = 2131099687;
    public static final int abc_ic_star_half_black_48dp = 2131099688;
    public static final int abc_ic_voice_search_api_material = 2131099689;
    public static final int abc_item_background_holo_dark = 2131099690;
    public static final int abc_item_background_holo_light = 2131099691;
    public static final int abc_list_divider_material = 2131099692;
    public static final int abc_list_divider_mtrl_alpha = 2131099693;
    public static final int abc_list_focused_holo = 2131099694;
    public static final int abc_list_longpressed_holo = 2131099695;
    public static final int abc_list_pressed_holo_dark = 2131099696;
    public static final int abc_list_pressed_holo_light = 2131099697;
    /**
     * Here the dark and light variants are neighbours, dark first and one apart, for example
     * 2131099698 and 2131099699. Other pairs in the class are not laid out this way, as the
     * speaker entries further down show.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131099698;
    public static final int abc_list_selector_background_transition_holo_light = 2131099699;
    public static final int abc_list_selector_disabled_holo_dark = 2131099700;
    public static final int abc_list_selector_disabled_holo_light = 2131099701;
    public static final int abc_list_selector_holo_dark = 2131099702;
    public static final int abc_list_selector_holo_light = 2131099703;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131099704;
    public static final int abc_popup_background_mtrl_mult = 2131099705;
    public static final int abc_ratingbar_indicator_material = 2131099706;
    public static final int abc_ratingbar_material = 2131099707;
    public static final int abc_ratingbar_small_material = 2131099708;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131099709;
    /**
     * The scrubber entries run from 2131099709 to 2131099713, and the seekbar trio follows at
     * 2131099714 to 2131099716. The 000 and 005 suffixes sit next to each other in value despite
     * the gap in their digits.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099710;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099711;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131099712;
    public static final int abc_scrubber_track_mtrl_alpha = 2131099713;
    public static final int abc_seekbar_thumb_material = 2131099714;
    public static final int abc_seekbar_tick_mark_material = 2131099715;
    public static final int abc_seekbar_track_material = 2131099716;
    public static final int abc_spinner_mtrl_am_alpha = 2131099717;
    public static final int abc_spinner_textfield_background_material = 2131099718;
    public static final int abc_switch_thumb_material = 2131099719;
    public static final int abc_switch_track_mtrl_alpha = 2131099720;
    public static final int abc_tab_indicator_material = 2131099721;
    public static final int abc_tab_indicator_mtrl_alpha = 2131099722;
    public static final int abc_text_cursor_material = 2131099723;
    /**
     * The six select handle entries go left, middle, right, with dark before light in each, from
     * 2131099724 to 2131099729.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131099724;
    public static final int abc_text_select_handle_left_mtrl_light = 2131099725;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131099726;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131099727;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131099728;
    public static final int abc_text_select_handle_right_mtrl_light = 2131099729;
    public static final int abc_textfield_activated_mtrl_alpha = 2131099730;
    public static final int abc_textfield_default_mtrl_alpha = 2131099731;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131099732;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131099733;
    public static final int abc_textfield_search_material = 2131099734;
    /**
     * Last value of the first run. The next field jumps to 2131099799, so the 63 numbers from
     * 2131099736 to 2131099798 belong to no field in this class. A test that an int is one of
     * these ids must therefore check run by run rather than one span from first to last.
     */
    public static final int abc_vector_test = 2131099735;
    /**
     * Second run: 36 fields, 2131099799 to 2131099834, ending at ic_group_expand_15.
     */
    public static final int ic_audiotrack_dark = 2131099799;
    public static final int ic_audiotrack_light = 2131099800;
    public static final int ic_dialog_close_dark = 2131099801;
    public static final int ic_dialog_close_light = 2131099802;
    /**
     * Sixteen collapse frames, 00 to 15, hold 2131099803 to 2131099818, so within this run frame n
     * has the value 2131099803 + n. For n = 15 that is 2131099818, the value on the 15 line.
     */
    public static final int ic_group_collapse_00 = 2131099803;
    public static final int ic_group_collapse_01 = 2131099804;
    public static final int ic_group_collapse_02 = 2131099805;
    public static final int ic_group_collapse_03 = 2131099806;
    public static final int ic_group_collapse_04 = 2131099807;
    public static final int ic_group_collapse_05 = 2131099808;
    public static final int ic_group_collapse_06 = 2131099809;
    public static final int ic_group_collapse_07 = 2131099810;
    public static final int ic_group_collapse_08 = 2131099811;
    public static final int ic_group_collapse_09 = 2131099812;
    public static final int ic_group_collapse_10 = 2131099813;
    public static final int ic_group_collapse_11 = 2131099814;
    public static final int ic_group_collapse_12 = 2131099815;
    public static final int ic_group_collapse_13 = 2131099816;
    public static final int ic_group_collapse_14 = 2131099817;
    public static final int ic_group_collapse_15 = 2131099818;
    /**
     * The expand frames continue straight on from the collapse frames. Expand frame n is
     * 2131099819 + n, exactly 16 above collapse frame n; for example, 2131099803 + 16 =
     * 2131099819.
     */
    public static final int ic_group_expand_00 = 2131099819;
    public static final int ic_group_expand_01 = 2131099820;
    public static final int ic_group_expand_02 = 2131099821;
    public static final int ic_group_expand_03 = 2131099822;
    public static final int ic_group_expand_04 = 2131099823;
    public static final int ic_group_expand_05 = 2131099824;
    public static final int ic_group_expand_06 = 2131099825;
    public static final int ic_group_expand_07 = 2131099826;
    public static final int ic_group_expand_08 = 2131099827;
    public static final int ic_group_expand_09 = 2131099828;
    public static final int ic_group_expand_10 = 2131099829;
    public static final int ic_group_expand_11 = 2131099830;
    public static final int ic_group_expand_12 = 2131099831;
    public static final int ic_group_expand_13 = 2131099832;
    public static final int ic_group_expand_14 = 2131099833;
    /**
     * The next number, 2131099835, is taken by no field; the following line starts the third run
     * at 2131099836.
     */
    public static final int ic_group_expand_15 = 2131099834;
    /**
     * Third run: 141 fields from 2131099836 to 2131099976, one apart, ending at
     * ic_vol_type_tv_light. Each media pair here is dark then light.
     */
    public static final int ic_media_pause_dark = 2131099836;
    public static final int ic_media_pause_light = 2131099837;
    public static final int ic_media_play_dark = 2131099838;
    public static final int ic_media_play_light = 2131099839;
    public static final int ic_media_stop_dark = 2131099840;
    public static final int ic_media_stop_light = 2131099841;
    /**
     * Connected frames 00 to 30 alternate dark and light, 62 fields in all. Dark frame n is
     * 2131099842 + 2n and its light twin is one higher; for n = 30 this gives 2131099902 and
     * 2131099903, matching the two 30 lines.
     */
    public static final int ic_mr_button_connected_00_dark = 2131099842;
    public static final int ic_mr_button_connected_00_light = 2131099843;
    public static final int ic_mr_button_connected_01_dark = 2131099844;
    public static final int ic_mr_button_connected_01_light = 2131099845;
    public static final int ic_mr_button_connected_02_dark = 2131099846;
    public static final int ic_mr_button_connected_02_light = 2131099847;
    public static final int ic_mr_button_connected_03_dark = 2131099848;
    public static final int ic_mr_button_connected_03_light = 2131099849;
    public static final int ic_mr_button_connected_04_dark = 2131099850;
    public static final int ic_mr_button_connected_04_light = 2131099851;
    public static final int ic_mr_button_connected_05_dark = 2131099852;
    public static final int ic_mr_button_connected_05_light = 2131099853;
    public static final int ic_mr_button_connected_06_dark = 2131099854;
    public static final int ic_mr_button_connected_06_light = 2131099855;
    public static final int ic_mr_button_connected_07_dark = 2131099856;
    public static final int ic_mr_button_connected_07_light = 2131099857;
    public static final int ic_mr_button_connected_08_dark = 2131099858;
    public static final int ic_mr_button_connected_08_light = 2131099859;
    public static final int ic_mr_button_connected_09_dark = 2131099860;
    public static final int ic_mr_button_connected_09_light = 2131099861;
    public static final int ic_mr_button_connected_10_dark = 2131099862;
    public static final int ic_mr_button_connected_10_light = 2131099863;
    public static final int ic_mr_button_connected_11_dark = 2131099864;
    public static final int ic_mr_button_connected_11_light = 2131099865;
    public static final int ic_mr_button_connected_12_dark = 2131099866;
    public static final int ic_mr_button_connected_12_light = 2131099867;
    public static final int ic_mr_button_connected_13_dark = 2131099868;
    public static final int ic_mr_button_connected_13_light = 2131099869;
    public static final int ic_mr_button_connected_14_dark = 2131099870;
    public static final int ic_mr_button_connected_14_light = 2131099871;
    public static final int ic_mr_button_connected_15_dark = 2131099872;
    public static final int ic_mr_button_connected_15_light = 2131099873;
    public static final int ic_mr_button_connected_16_dark = 2131099874;
    public static final int ic_mr_button_connected_16_light = 2131099875;
    public static final int ic_mr_button_connected_17_dark = 2131099876;
    public static final int ic_mr_button_connected_17_light = 2131099877;
    public static final int ic_mr_button_connected_18_dark = 2131099878;
    public static final int ic_mr_button_connected_18_light = 2131099879;
    public static final int ic_mr_button_connected_19_dark = 2131099880;
    public static final int ic_mr_button_connected_19_light = 2131099881;
    public static final int ic_mr_button_connected_20_dark = 2131099882;
    public static final int ic_mr_button_connected_20_light = 2131099883;
    public static final int ic_mr_button_connected_21_dark = 2131099884;
    public static final int ic_mr_button_connected_21_light = 2131099885;
    public static final int ic_mr_button_connected_22_dark = 2131099886;
    public static final int ic_mr_button_connected_22_light = 2131099887;
    public static final int ic_mr_button_connected_23_dark = 2131099888;
    public static final int ic_mr_button_connected_23_light = 2131099889;
    public static final int ic_mr_button_connected_24_dark = 2131099890;
    public static final int ic_mr_button_connected_24_light = 2131099891;
    public static final int ic_mr_button_connected_25_dark = 2131099892;
    public static final int ic_mr_button_connected_25_light = 2131099893;
    public static final int ic_mr_button_connected_26_dark = 2131099894;
    public static final int ic_mr_button_connected_26_light = 2131099895;
    public static final int ic_mr_button_connected_27_dark = 2131099896;
    public static final int ic_mr_button_connected_27_light = 2131099897;
    public static final int ic_mr_button_connected_28_dark = 2131099898;
    public static final int ic_mr_button_connected_28_light = 2131099899;
    public static final int ic_mr_button_connected_29_dark = 2131099900;
    public static final int ic_mr_button_connected_29_light = 2131099901;
    public static final int ic_mr_button_connected_30_dark = 2131099902;
    public static final int ic_mr_button_connected_30_light = 2131099903;
    /**
     * Connecting frames start directly after connected frame 30 and follow the same two-step
     * pattern from a new base. Dark frame n is 2131099904 + 2n, so frame 30 dark is 2131099964 and
     * frame 30 light is 2131099965.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131099904;
    public static final int ic_mr_button_connecting_00_light = 2131099905;
    public static final int ic_mr_button_connecting_01_dark = 2131099906;
    public static final int ic_mr_button_connecting_01_light = 2131099907;
    public static final int ic_mr_button_connecting_02_dark = 2131099908;
    public static final int ic_mr_button_connecting_02_light = 2131099909;
    public static final int ic_mr_button_connecting_03_dark = 2131099910;
    public static final int ic_mr_button_connecting_03_light = 2131099911;
    public static final int ic_mr_button_connecting_04_dark = 2131099912;
    public static final int ic_mr_button_connecting_04_light = 2131099913;
    public static final int ic_mr_button_connecting_05_dark = 2131099914;
    public static final int ic_mr_button_connecting_05_light = 2131099915;
    public static final int ic_mr_button_connecting_06_dark = 2131099916;
    public static final int ic_mr_button_connecting_06_light = 2131099917;
    public static final int ic_mr_button_connecting_07_dark = 2131099918;
    public static final int ic_mr_button_connecting_07_light = 2131099919;
    public static final int ic_mr_button_connecting_08_dark = 2131099920;
    public static final int ic_mr_button_connecting_08_light = 2131099921;
    public static final int ic_mr_button_connecting_09_dark = 2131099922;
    public static final int ic_mr_button_connecting_09_light = 2131099923;
    public static final int ic_mr_button_connecting_10_dark = 2131099924;
    public static final int ic_mr_button_connecting_10_light = 2131099925;
    public static final int ic_mr_button_connecting_11_dark = 2131099926;
    public static final int ic_mr_button_connecting_11_light = 2131099927;
    public static final int ic_mr_button_connecting_12_dark = 2131099928;
    public static final int ic_mr_button_connecting_12_light = 2131099929;
    public static final int ic_mr_button_connecting_13_dark = 2131099930;
    public static final int ic_mr_button_connecting_13_light = 2131099931;
    public static final int ic_mr_button_connecting_14_dark = 2131099932;
    public static final int ic_mr_button_connecting_14_light = 2131099933;
    public static final int ic_mr_button_connecting_15_dark = 2131099934;
    public static final int ic_mr_button_connecting_15_light = 2131099935;
    public static final int ic_mr_button_connecting_16_dark = 2131099936;
    public static final int ic_mr_button_connecting_16_light = 2131099937;
    public static final int ic_mr_button_connecting_17_dark = 2131099938;
    public static final int ic_mr_button_connecting_17_light = 2131099939;
    public static final int ic_mr_button_connecting_18_dark = 2131099940;
    public static final int ic_mr_button_connecting_18_light = 2131099941;
    public static final int ic_mr_button_connecting_19_dark = 2131099942;
    public static final int ic_mr_button_connecting_19_light = 2131099943;
    public static final int ic_mr_button_connecting_20_dark = 2131099944;
    public static final int ic_mr_button_connecting_20_light = 2131099945;
    public static final int ic_mr_button_connecting_21_dark = 2131099946;
    public static final int ic_mr_button_connecting_21_light = 2131099947;
    public static final int ic_mr_button_connecting_22_dark = 2131099948;
    public static final int ic_mr_button_connecting_22_light = 2131099949;
    public static final int ic_mr_button_connecting_23_dark = 2131099950;
    public static final int ic_mr_button_connecting_23_light = 2131099951;
    public static final int ic_mr_button_connecting_24_dark = 2131099952;
    public static final int ic_mr_button_connecting_24_light = 2131099953;
    public static final int ic_mr_button_connecting_25_dark = 2131099954;
    public static final int ic_mr_button_connecting_25_light = 2131099955;
    public static final int ic_mr_button_connecting_26_dark = 2131099956;
    public static final int ic_mr_button_connecting_26_light = 2131099957;
    public static final int ic_mr_button_connecting_27_dark = 2131099958;
    public static final int ic_mr_button_connecting_27_light = 2131099959;
    public static final int ic_mr_button_connecting_28_dark = 2131099960;
    public static final int ic_mr_button_connecting_28_light = 2131099961;
    public static final int ic_mr_button_connecting_29_dark = 2131099962;
    public static final int ic_mr_button_connecting_29_light = 2131099963;
    public static final int ic_mr_button_connecting_30_dark = 2131099964;
    public static final int ic_mr_button_connecting_30_light = 2131099965;
    /**
     * After the 124 connected and connecting frames, the disabled and disconnected pairs keep the
     * dark-then-light order at 2131099966 to 2131099969.
     */
    public static final int ic_mr_button_disabled_dark = 2131099966;
    public static final int ic_mr_button_disabled_light = 2131099967;
    public static final int ic_mr_button_disconnected_dark = 2131099968;
    public static final int ic_mr_button_disconnected_light = 2131099969;
    /**
     * A single entry with no dark or light variant, at 2131099970, between the pairs on either
     * side.
     */
    public static final int ic_mr_button_grey = 2131099970;
    /**
     * The speaker pairs are interleaved: plain dark 2131099971, group dark 2131099972, group light
     * 2131099973, plain light 2131099974. A light id is therefore not always its dark id plus one.
     */
    public static final int ic_vol_type_speaker_dark = 2131099971;
    public static final int ic_vol_type_speaker_group_dark = 2131099972;
    public static final int ic_vol_type_speaker_group_light = 2131099973;
    public static final int ic_vol_type_speaker_light = 2131099974;
    public static final int ic_vol_type_tv_dark = 2131099975;
    public static final int ic_vol_type_tv_light = 2131099976;
    /**
     * The fourth run starts 46 above 2131099976, leaving the 45 numbers 2131099977 to 2131100021
     * without a field. It then has 32 fields, 2131100022 to 2131100053.
     */
    public static final int mr_button_connected_dark = 2131100022;
    public static final int mr_button_connected_light = 2131100023;
    public static final int mr_button_connecting_dark = 2131100024;
    public static final int mr_button_connecting_light = 2131100025;
    public static final int mr_button_dark = 2131100026;
    public static final int mr_button_light = 2131100027;
    public static final int mr_dialog_close_dark = 2131100028;
    public static final int mr_dialog_close_light = 2131100029;
    public static final int mr_dialog_material_background_dark = 2131100030;
    public static final int mr_dialog_material_background_light = 2131100031;
    /**
     * mr_group_collapse and mr_group_expand are single ids, 2131100032 and 2131100033, with no
     * frame suffix. Their values are separate from the ic_group frame runs above.
     */
    public static final int mr_group_collapse = 2131100032;
    public static final int mr_group_expand = 2131100033;
    public static final int mr_media_pause_dark = 2131100034;
    public static final int mr_media_pause_light = 2131100035;
    public static final int mr_media_play_dark = 2131100036;
    public static final int mr_media_play_light = 2131100037;
    public static final int mr_media_stop_dark = 2131100038;
    public static final int mr_media_stop_light = 2131100039;
    public static final int mr_vol_type_audiotrack_dark = 2131100040;
    public static final int mr_vol_type_audiotrack_light = 2131100041;
    /**
     * The notification entries carry no dark or light suffix and take 2131100042 to 2131100053,
     * twelve values in name order.
     */
    public static final int notification_action_background = 2131100042;
    public static final int notification_bg = 2131100043;
    public static final int notification_bg_low = 2131100044;
    public static final int notification_bg_low_normal = 2131100045;
    public static final int notification_bg_low_pressed = 2131100046;
    public static final int notification_bg_normal = 2131100047;
    public static final int notification_bg_normal_pressed = 2131100048;
    public static final int notification_icon_background = 2131100049;
    public static final int notification_template_icon_bg = 2131100050;
    public static final int notification_template_icon_low_bg = 2131100051;
    public static final int notification_tile_bg = 2131100052;
    /**
     * End of the fourth run. The last run resumes 47 higher, so 2131100054 to 2131100099 have no
     * field here.
     */
    public static final int notify_panel_notification_icon_bg = 2131100053;
    /**
     * The final run holds only this tooltip pair, 2131100100 and 2131100101. The light entry's
     * value, 2131100101, is the largest in the class.
     */
    public static final int tooltip_frame_dark = 2131100100;
    public static final int tooltip_frame_light = 2131100101;
}
