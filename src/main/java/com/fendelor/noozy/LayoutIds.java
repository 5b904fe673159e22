/*
 * Declares named int constants, grouped by name prefix, for code that needs these fixed ids. Each
 * is a static final int with a constant initialiser, so javac copies the value into every class
 * that reads it, and a changed number here reaches callers only once they are recompiled. The
 * values are all distinct and together fill the unbroken run from 2130903040 to 2130903122, 83 in
 * all, though the order of declaration does not follow numeric order.
 */
package com.fendelor.noozy;

/**
 * Holds only static constants, so nothing here keeps state or needs setup before use.
 */
public final class LayoutIds
{
    /**
     * The four ui_screen constants are consecutive, 2130903056 to 2130903059, and sit inside the
     * ui_ range rather than at its start.
     */
    public static final int ui_screen_action_bar             = 2130903056;
    public static final int ui_screen_action_bar_overlay     = 2130903057;
    public static final int ui_screen_simple                 = 2130903058;
    public static final int ui_screen_simple_overlay_action_mode = 2130903059;

    /**
     * This group's numbers do not follow its listing: checkbox (2130903051) is one below icon
     * (2130903052), and then layout and radio follow at 2130903053 and 2130903054.
     */
    public static final int ui_list_menu_item_icon           = 2130903052;
    public static final int ui_list_menu_item_checkbox       = 2130903051;
    public static final int ui_list_menu_item_layout         = 2130903053;
    public static final int ui_list_menu_item_radio          = 2130903054;

    public static final int ui_activity_chooser_view         = 2130903048;
    public static final int ui_activity_chooser_view_list_item = 2130903049;

    public static final int ui_popup_menu_item_layout        = 2130903055;

    public static final int ui_search_view                   = 2130903061;
    public static final int ui_search_dropdown_item_icons_2line = 2130903060;
    public static final int ui_simple_dropdown_hint          = 2130903062;

    public static final int ui_dialog_title_holo             = 2130903050;

    /**
     * The ui_action group holds the lowest values, 2130903040 to 2130903047;
     * ui_action_menu_item_layout (2130903044) comes one before ui_action_menu_layout (2130903045)
     * even though it is listed after it.
     */
    public static final int ui_action_bar_home               = 2130903040;
    public static final int ui_action_bar_tab                = 2130903041;
    public static final int ui_action_bar_tab_bar_view       = 2130903042;
    public static final int ui_action_bar_title_item         = 2130903043;
    public static final int ui_action_menu_layout            = 2130903045;
    public static final int ui_action_menu_item_layout       = 2130903044;
    public static final int ui_action_mode_bar               = 2130903046;
    public static final int ui_action_mode_close_item        = 2130903047;

    /**
     * From here the values continue directly above the ui_ block: ui_simple_dropdown_hint ends
     * that block at 2130903062, and actionbar_menu takes 2130903063.
     */
    public static final int actionbar_menu = 		2130903063;
    public static final int album = 2130903064;
    public static final int album_fragment = 2130903065;
    public static final int album_list_item = 2130903066;
    public static final int albums = 2130903067;
    public static final int albums_list_item = 2130903068;
    public static final int all_songs_by_artist = 2130903069;
    public static final int all_songs_by_artist_frag = 2130903070;
    public static final int all_songs_by_artist_list_item = 2130903071;
    public static final int artist = 2130903072;
    public static final int artist_fragment = 2130903073;
    public static final int artist_list_item = 2130903074;
    public static final int artists = 2130903075;
    public static final int artists_list_item = 2130903076;


    /**
     * console breaks the listing order: its value, 2130903087, is the one after
     * folderchooser_list_item (2130903086), not the one after artists_list_item.
     */
    public static final int console = 2130903087;


    /**
     * These three fall between the noozxoidelabs pair (2130903077, 2130903078) and folder_frag
     * (2130903082), with eizo_nullled_frag at 2130903080 between the other two.
     */
    public static final int eizo_nulled_activity = 2130903079;
    public static final int eizo_nulled_proc = 2130903081;
    public static final int eizo_nullled_frag = 2130903080;

    public static final int folder_frag = 2130903082;
    public static final int folder_list_item = 2130903083;
    public static final int folderchooser_activity = 2130903084;
    public static final int folderchooser_frag = 2130903085;
    public static final int folderchooser_list_item = 2130903086;

    public static final int manage_tabs = 2130903088;
    public static final int manage_tabs_fragment = 2130903089;
    public static final int manage_tabs_list_item = 2130903090;

    public static final int mini_nowplaying = 2130903091;

    public static final int remote_appwidget = 2130903092;
    public static final int remote_appwidget_4x3 = 2130903093;
    public static final int remote_appwidget_4x3_noartwork = 2130903094;
    public static final int remote_appwidget_nosongs = 2130903095;

    public static final int noozxoidelabs_eizorewirem_fx_frag = 2130903078;
    public static final int noozxoidelabs_eizorewirem_nulled_frag = 2130903077;

    public static final int notification = 2130903096;
    public static final int notification_gingerbread = 2130903097;
    public static final int notification_unknownartist = 2130903098;


    public static final int nowplaying = 2130903099;
    public static final int nowplaying_fragment = 2130903100;
    public static final int nowplaying_list_item = 2130903101;
    public static final int nowplaying_playlist_action = 2130903102;
    public static final int nowplaying_playlistview = 2130903103;
    public static final int nowplaying_popup = 2130903104;
    public static final int nowplaying_popup_edit_tags = 2130903105;


    public static final int playlist = 2130903106;
    public static final int playlist_fragment = 2130903107;
    public static final int playlist_list_item = 2130903108;
    public static final int playlists = 2130903109;
    public static final int playlists_list_item = 2130903110;
    public static final int recentlyadded_playlist = 2130903111;
    public static final int recentlyadded_playlist_fragment = 2130903112;
    public static final int recentlyadded_playlist_list_item = 2130903113;

    public static final int settings = 2130903114;

    /**
     * Values resume at 2130903115, right after settings, and keep the run gap-free up to
     * toprated_playlist_list_item at 2130903122, the highest value here.
     */
    public static final int sherlock_spinner_dropdown_item = 2130903115;
    public static final int sherlock_spinner_item = 2130903116;

    public static final int songs = 2130903117;
    public static final int songs_list_item = 2130903118;

    public static final int toast = 2130903119;
    public static final int toprated_playlist = 2130903120;
    public static final int toprated_playlist_fragment = 2130903121;
    public static final int toprated_playlist_list_item = 2130903122;

}
