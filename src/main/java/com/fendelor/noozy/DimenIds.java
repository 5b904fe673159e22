/*
 * Twenty int compile-time constants with no methods or state, holding the distinct values
 * 2131296256 to 2131296275, not listed in value order.
 */
package com.fendelor.noozy;

public final class DimenIds {
    /**
     * action_button_min_width (2131296272) and ui_action_button_min_width (2131296263) are
     * separate constants, so adding or dropping the prefix selects a different value; the four
     * unprefixed fields take 2131296272 to 2131296275, above all sixteen ui_ ones.
     */
    public static final int action_button_min_width = 2131296272;
    public static final int albumart_size = 2131296275;
    public static final int expanded_height = 2131296274;
    public static final int normal_height = 2131296273;
    public static final int ui_action_bar_default_height = 2131296257;
    public static final int ui_action_bar_icon_vertical_padding = 2131296258;
    public static final int ui_action_bar_subtitle_bottom_margin = 2131296262;
    public static final int ui_action_bar_subtitle_text_size = 2131296260;
    public static final int ui_action_bar_subtitle_top_margin = 2131296261;
    public static final int ui_action_bar_title_text_size = 2131296259;
    public static final int ui_action_button_min_width = 2131296263;
    public static final int ui_alert_dialog_title_height = 2131296264;
    public static final int ui_config_prefDialogWidth = 2131296256;
    public static final int ui_dialog_min_width_major = 2131296265;
    public static final int ui_dialog_min_width_minor = 2131296266;
    public static final int ui_dropdownitem_icon_width = 2131296269;
    public static final int ui_dropdownitem_text_padding_left = 2131296267;
    public static final int ui_dropdownitem_text_padding_right = 2131296268;
    public static final int ui_search_view_preferred_width = 2131296271;
    public static final int ui_search_view_text_min_width = 2131296270;
}
