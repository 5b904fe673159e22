/*
 * Twenty int compile-time constants with no methods or state, holding the distinct values
 * 2131230720 to 2131230739; their order in the source does not follow their values.
 */
package com.fendelor.noozy;

public final class ColorIds {
    public static final int background_color_light = 2131230735;
    public static final int darker_gray = 2131230734;
    public static final int holo_blue = 2131230732;
    public static final int holo_gray = 2131230733;
    public static final int text_color = 2131230729;
    public static final int text_color_dark = 2131230730;
    public static final int transparent = 2131230731;
    /**
     * Each ui_*_holo_dark field is exactly one below its ui_*_holo_light partner, here 2131230720
     * and 2131230721; the ui_ fields take 2131230720 to 2131230728 and 2131230736 to 2131230739,
     * around the seven unprefixed ones at 2131230729 to 2131230735.
     */
    public static final int ui_background_holo_dark = 2131230720;
    public static final int ui_background_holo_light = 2131230721;
    public static final int ui_bright_foreground_disabled_holo_dark = 2131230724;
    public static final int ui_bright_foreground_disabled_holo_light = 2131230725;
    public static final int ui_bright_foreground_holo_dark = 2131230722;
    public static final int ui_bright_foreground_holo_light = 2131230723;
    public static final int ui_bright_foreground_inverse_holo_dark = 2131230726;
    public static final int ui_bright_foreground_inverse_holo_light = 2131230727;
    public static final int ui_holo_blue_light = 2131230728;
    public static final int ui_primary_text_disable_only_holo_dark = 2131230736;
    public static final int ui_primary_text_disable_only_holo_light = 2131230737;
    public static final int ui_primary_text_holo_dark = 2131230738;
    public static final int ui_primary_text_holo_light = 2131230739;
}
