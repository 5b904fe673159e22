/*
 * Seven int compile-time constants, no methods or state, holding the distinct values 2131165184 to
 * 2131165190; declaration order is not value order, since ui_split_action_bar_is_narrow, declared
 * sixth, holds 2131165185.
 */
package com.fendelor.noozy;

public final class BoolIds {
    public static final int ui_action_bar_embed_tabs = 2131165184;
    public static final int ui_action_bar_expanded_action_views_exclusive = 2131165186;
    public static final int ui_config_actionMenuItemAllCaps = 2131165188;
    public static final int ui_config_allowActionMenuItemTextWithIcon = 2131165189;
    public static final int ui_config_showMenuShortcutsWhenKeyboardPresent = 2131165187;
    public static final int ui_split_action_bar_is_narrow = 2131165185;
    public static final int use_billing = 2131165190;
}
