/*
 * Declares 190 named int constants and nothing else; as compile-time constants their values are
 * copied into any class that reads them, so a change here needs those classes recompiled. The
 * values are distinct and fill 2130837504 to 2130837693. They form two runs: the ui_ fields take
 * the low part, 2130837504 to 2130837614, and the other fields take 2130837615 upward, rising by
 * one per line in declaration order except at main_icon. Names ending in _dark, _light or
 * _selected are ordinary separate fields, and the class itself ties no variant to another.
 */
package com.fendelor.noozy;

public final class DrawableIds {
    /**
     * From here values rise by one per line: actionitem_selector is 2130837615, back 2130837616,
     * and so on down to toast_round at 2130837689, with main_icon the only field out of step.
     */
    public static final int actionitem_selector = 2130837615;
    public static final int back = 2130837616;
    public static final int btn_rating_star_off_focused_holo_dark = 2130837617;
    public static final int btn_rating_star_off_normal_holo_dark = 2130837618;
    public static final int btn_rating_star_off_pressed_holo_dark = 2130837619;
    public static final int btn_rating_star_on_focused_holo_dark = 2130837620;
    public static final int btn_rating_star_on_normal_holo_dark = 2130837621;
    public static final int btn_rating_star_on_pressed_holo_dark = 2130837622;
    /**
     * cancel and cancel_dark are adjacent, 2130837623 and 2130837624, as are most plain and _dark
     * pairs in this class, but the pairing exists only in the names and breaks further down at
     * repeat.
     */
    public static final int cancel = 2130837623;
    public static final int cancel_dark = 2130837624;
    public static final int connection = 2130837625;
    public static final int default_cover = 2130837626;
    public static final int default_cover_small = 2130837627;
    public static final int download = 2130837628;
    public static final int download_dark = 2130837629;
    public static final int drag_handle = 2130837630;
    public static final int drag_handle_dark = 2130837631;
    /**
     * label holds 2130837633, one past drag_handle_dark at 2130837631; the skipped 2130837632
     * belongs to main_icon, declared three lines below.
     */
    public static final int label = 2130837633;
    public static final int label_dark = 2130837634;
    /**
     * list_pressed_holo_dark (2130837635) and ui_list_pressed_holo_dark (2130837565) are separate
     * constants with unrelated values, so the ui_ prefix selects a different entry.
     */
    public static final int list_pressed_holo_dark = 2130837635;
    /**
     * main_icon is the one field whose value does not match its position: 2130837632 lies between
     * drag_handle_dark and label, not between list_pressed_holo_dark (2130837635) and
     * music_notify_icon (2130837636).
     */
    public static final int main_icon = 2130837632;
    /**
     * The three music_notify_icon fields hold the consecutive values 2130837636 to 2130837638; the
     * suffixes are only part of the names and the class attaches no rule to them.
     */
    public static final int music_notify_icon = 2130837636;
    public static final int music_notify_icon_froyo = 2130837637;
    public static final int music_notify_icon_gingerbread = 2130837638;
    public static final int music_selected = 2130837639;
    public static final int new_content = 2130837640;
    public static final int new_content_dark = 2130837641;
    public static final int next = 2130837642;
    public static final int next_dark = 2130837643;
    public static final int pause = 2130837644;
    public static final int pause_dark = 2130837645;
    public static final int play = 2130837646;
    public static final int play_dark = 2130837647;
    public static final int playlist = 2130837648;
    public static final int playlist_dark = 2130837649;
    public static final int prev = 2130837650;
    public static final int prev_dark = 2130837651;
    /**
     * The rate_star_* and ratingbar_* fields together fill 2130837652 to 2130837662, while the
     * btn_rating_star_* fields sit apart at 2130837617 to 2130837622.
     */
    public static final int rate_star_big_half_holo_dark = 2130837652;
    public static final int rate_star_big_off_holo_dark = 2130837653;
    public static final int rate_star_big_on_holo_dark = 2130837654;
    public static final int rate_star_small_half_holo_dark = 2130837655;
    public static final int rate_star_small_off_holo_dark = 2130837656;
    public static final int rate_star_small_on_holo_dark = 2130837657;
    public static final int ratingbar_full_empty_holo_dark = 2130837658;
    public static final int ratingbar_full_filled_holo_dark = 2130837659;
    public static final int ratingbar_full_holo_dark = 2130837660;
    public static final int ratingbar_holo_dark = 2130837661;
    public static final int ratingbar_small_holo_dark = 2130837662;
    public static final int refresh = 2130837663;
    /**
     * repeat (2130837664) and repeat_dark (2130837666) are not adjacent: repeat_all_selected takes
     * 2130837665 between them and repeat_one_selected follows at 2130837667, so a _dark value
     * cannot be reached by adding one to its plain value.
     */
    public static final int repeat = 2130837664;
    public static final int repeat_all_selected = 2130837665;
    public static final int repeat_dark = 2130837666;
    public static final int repeat_one_selected = 2130837667;
    public static final int round = 2130837668;
    public static final int save = 2130837669;
    public static final int save_dark = 2130837670;
    /**
     * The nine scrubber_* fields occupy 2130837671 to 2130837679; only
     * scrubber_progress_horizontal_holo_dark and scrubber_track_holo_dark carry a _dark suffix,
     * and none has a _light partner.
     */
    public static final int scrubber_control_disabled_holo = 2130837671;
    public static final int scrubber_control_focused_holo = 2130837672;
    public static final int scrubber_control_normal_holo = 2130837673;
    public static final int scrubber_control_pressed_holo = 2130837674;
    public static final int scrubber_control_selector_holo = 2130837675;
    public static final int scrubber_primary_holo = 2130837676;
    public static final int scrubber_progress_horizontal_holo_dark = 2130837677;
    public static final int scrubber_secondary_holo = 2130837678;
    public static final int scrubber_track_holo_dark = 2130837679;
    public static final int search = 2130837680;
    public static final int search_dark = 2130837681;
    public static final int settings = 2130837682;
    public static final int settings_dark = 2130837683;
    /**
     * Unlike repeat, shuffle and shuffle_dark are adjacent at 2130837684 and 2130837685, with
     * shuffle_selected after them at 2130837686.
     */
    public static final int shuffle = 2130837684;
    public static final int shuffle_dark = 2130837685;
    public static final int shuffle_selected = 2130837686;
    public static final int sort = 2130837687;
    public static final int sort_dark = 2130837688;
    /**
     * toast_round at 2130837689 ends the first part of the upper run; the ui_ block declared next
     * drops back to the lowest values, and the upper run resumes at up.
     */
    public static final int toast_round = 2130837689;
    /**
     * The ui_ fields start at 2130837504, the smallest value in the class, and rise by one per
     * line to 2130837614 at the end of the block, so all of them are numerically below every field
     * declared above them.
     */
    public static final int ui_ab_bottom_solid_dark_holo = 2130837504;
    /**
     * ui_ab_bottom_solid_inverse_holo (2130837505) sits between the dark (2130837504) and light
     * (2130837506) bottom_solid variants, so ui_ dark and light pairs are not always one apart
     * either.
     */
    public static final int ui_ab_bottom_solid_inverse_holo = 2130837505;
    public static final int ui_ab_bottom_solid_light_holo = 2130837506;
    public static final int ui_ab_bottom_transparent_dark_holo = 2130837507;
    public static final int ui_ab_bottom_transparent_light_holo = 2130837508;
    public static final int ui_ab_share_pack_holo_dark = 2130837509;
    public static final int ui_ab_share_pack_holo_light = 2130837510;
    public static final int ui_ab_solid_dark_holo = 2130837511;
    public static final int ui_ab_solid_light_holo = 2130837512;
    public static final int ui_ab_solid_shadow_holo = 2130837513;
    public static final int ui_ab_stacked_solid_dark_holo = 2130837514;
    public static final int ui_ab_stacked_solid_light_holo = 2130837515;
    public static final int ui_ab_stacked_transparent_dark_holo = 2130837516;
    public static final int ui_ab_stacked_transparent_light_holo = 2130837517;
    public static final int ui_ab_transparent_dark_holo = 2130837518;
    public static final int ui_ab_transparent_light_holo = 2130837519;
    public static final int ui_activated_background_holo_dark = 2130837520;
    public static final int ui_activated_background_holo_light = 2130837521;
    public static final int ui_btn_cab_done_default_holo_dark = 2130837522;
    public static final int ui_btn_cab_done_default_holo_light = 2130837523;
    public static final int ui_btn_cab_done_focused_holo_dark = 2130837524;
    public static final int ui_btn_cab_done_focused_holo_light = 2130837525;
    public static final int ui_btn_cab_done_holo_dark = 2130837526;
    public static final int ui_btn_cab_done_holo_light = 2130837527;
    public static final int ui_btn_cab_done_pressed_holo_dark = 2130837528;
    public static final int ui_btn_cab_done_pressed_holo_light = 2130837529;
    public static final int ui_cab_background_bottom_holo_dark = 2130837530;
    public static final int ui_cab_background_bottom_holo_light = 2130837531;
    public static final int ui_cab_background_top_holo_dark = 2130837532;
    public static final int ui_cab_background_top_holo_light = 2130837533;
    public static final int ui_dialog_full_holo_dark = 2130837534;
    public static final int ui_dialog_full_holo_light = 2130837535;
    public static final int ui_ic_ab_back_holo_dark = 2130837536;
    public static final int ui_ic_ab_back_holo_light = 2130837537;
    public static final int ui_ic_cab_done_holo_dark = 2130837538;
    public static final int ui_ic_cab_done_holo_light = 2130837539;
    public static final int ui_ic_clear = 2130837540;
    public static final int ui_ic_clear_disabled = 2130837541;
    public static final int ui_ic_clear_holo_light = 2130837542;
    public static final int ui_ic_clear_normal = 2130837543;
    public static final int ui_ic_clear_search_api_disabled_holo_light = 2130837544;
    public static final int ui_ic_clear_search_api_holo_light = 2130837545;
    public static final int ui_ic_go = 2130837546;
    public static final int ui_ic_go_search_api_holo_light = 2130837547;
    public static final int ui_ic_menu_moreoverflow_holo_dark = 2130837548;
    public static final int ui_ic_menu_moreoverflow_holo_light = 2130837549;
    public static final int ui_ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    public static final int ui_ic_menu_moreoverflow_normal_holo_light = 2130837551;
    public static final int ui_ic_menu_share_holo_dark = 2130837552;
    public static final int ui_ic_menu_share_holo_light = 2130837553;
    public static final int ui_ic_search = 2130837554;
    public static final int ui_ic_search_api_holo_light = 2130837555;
    public static final int ui_ic_voice_search = 2130837556;
    public static final int ui_ic_voice_search_api_holo_light = 2130837557;
    public static final int ui_item_background_holo_dark = 2130837558;
    public static final int ui_item_background_holo_light = 2130837559;
    public static final int ui_list_activated_holo = 2130837560;
    public static final int ui_list_divider_holo_dark = 2130837561;
    public static final int ui_list_divider_holo_light = 2130837562;
    public static final int ui_list_focused_holo = 2130837563;
    public static final int ui_list_longpressed_holo = 2130837564;
    public static final int ui_list_pressed_holo_dark = 2130837565;
    public static final int ui_list_pressed_holo_light = 2130837566;
    public static final int ui_list_selector_background_transition_holo_dark = 2130837567;
    public static final int ui_list_selector_background_transition_holo_light = 2130837568;
    public static final int ui_list_selector_disabled_holo_dark = 2130837569;
    public static final int ui_list_selector_disabled_holo_light = 2130837570;
    public static final int ui_list_selector_holo_dark = 2130837571;
    public static final int ui_list_selector_holo_light = 2130837572;
    public static final int ui_menu_dropdown_panel_holo_dark = 2130837573;
    public static final int ui_menu_dropdown_panel_holo_light = 2130837574;
    public static final int ui_progress_bg_holo_dark = 2130837575;
    public static final int ui_progress_bg_holo_light = 2130837576;
    public static final int ui_progress_horizontal_holo_dark = 2130837577;
    public static final int ui_progress_horizontal_holo_light = 2130837578;
    /**
     * ui_progress_medium_holo (2130837579) has no dark or light counterpart, unlike the
     * ui_progress_* pairs around it.
     */
    public static final int ui_progress_medium_holo = 2130837579;
    public static final int ui_progress_primary_holo_dark = 2130837580;
    public static final int ui_progress_primary_holo_light = 2130837581;
    public static final int ui_progress_secondary_holo_dark = 2130837582;
    public static final int ui_progress_secondary_holo_light = 2130837583;
    public static final int ui_search_dropdown_dark = 2130837584;
    public static final int ui_search_dropdown_light = 2130837585;
    /**
     * ui_spinner_48_inner_holo and ui_spinner_48_outer_holo are 2130837586 and 2130837587, a pair
     * told apart by inner and outer rather than by dark and light.
     */
    public static final int ui_spinner_48_inner_holo = 2130837586;
    public static final int ui_spinner_48_outer_holo = 2130837587;
    public static final int ui_spinner_ab_default_holo_dark = 2130837588;
    public static final int ui_spinner_ab_default_holo_light = 2130837589;
    public static final int ui_spinner_ab_disabled_holo_dark = 2130837590;
    public static final int ui_spinner_ab_disabled_holo_light = 2130837591;
    public static final int ui_spinner_ab_focused_holo_dark = 2130837592;
    public static final int ui_spinner_ab_focused_holo_light = 2130837593;
    public static final int ui_spinner_ab_holo_dark = 2130837594;
    public static final int ui_spinner_ab_holo_light = 2130837595;
    public static final int ui_spinner_ab_pressed_holo_dark = 2130837596;
    public static final int ui_spinner_ab_pressed_holo_light = 2130837597;
    public static final int ui_tab_indicator_ab_holo = 2130837598;
    public static final int ui_tab_selected_focused_holo = 2130837599;
    public static final int ui_tab_selected_holo = 2130837600;
    public static final int ui_tab_selected_pressed_holo = 2130837601;
    public static final int ui_tab_unselected_pressed_holo = 2130837602;
    public static final int ui_textfield_search_default_holo_dark = 2130837603;
    public static final int ui_textfield_search_default_holo_light = 2130837604;
    public static final int ui_textfield_search_right_default_holo_dark = 2130837605;
    public static final int ui_textfield_search_right_default_holo_light = 2130837606;
    public static final int ui_textfield_search_right_selected_holo_dark = 2130837607;
    public static final int ui_textfield_search_right_selected_holo_light = 2130837608;
    public static final int ui_textfield_search_selected_holo_dark = 2130837609;
    public static final int ui_textfield_search_selected_holo_light = 2130837610;
    public static final int ui_textfield_searchview_holo_dark = 2130837611;
    public static final int ui_textfield_searchview_holo_light = 2130837612;
    public static final int ui_textfield_searchview_right_holo_dark = 2130837613;
    public static final int ui_textfield_searchview_right_holo_light = 2130837614;
    /**
     * up through upload_dark resume the upper run at 2130837690 to 2130837693, so the largest
     * value in the class is on the last field even though the ui_ block just above holds the
     * lowest.
     */
    public static final int up = 2130837690;
    public static final int up_dark = 2130837691;
    public static final int upload = 2130837692;
    public static final int upload_dark = 2130837693;
}
