/*
 * Holds int constants and nothing else. Some are set by literals at their declarations, which
 * makes them compile-time constants. The rest are blank finals that get their values in the static
 * initializer when the class is first initialized. The two kinds behave differently for code that
 * reads them, as the notes on the fields below explain.
 */
package com.fendelor.noozy;

/**
 * Declares no constructor, so Java supplies a public no-argument one. All members are static, so
 * an instance carries no state.
 */
public final class StringIds {

  /**
   * Blank final: it gets its value only from the static block, so it is not a constant expression.
   * Callers read it at run time, the first such read initializes this class, and it cannot be used
   * as a switch case label or an annotation value.
   */
  public static final int add_album_to_playlist_dialog_title;
  public static final int add_all_songs_to_playlist_dialog_title;
  public static final int add_file_to_playlist_dialog_title;
  public static final int add_folder_to_playlist_dialog_title;
  public static final int add_song_to_playlist_dialog_title;
  public static final int add_to_playlist_dialog_title;
  public static final int add_to_playlist_submenu_new_playlist;
  public static final int album_activity_title;
  public static final int albums_tab_title;
  public static final int all_song_by_artist_activity_title;
  public static final int all_songs_by_artist;
  /**
   * Set by a literal, so it is a compile-time constant. The compiler copies its value into every
   * class that reads it, and reading it does not initialize this class. A changed value reaches
   * those readers only when they are recompiled.
   */
  public static final int app_name = 2131427356;
  public static final int artist_activity_title;
  public static final int artists_tab_title;
  public static final int can_not_add_more_tabs;
  public static final int can_not_rate_app;
  public static final int coming_soon;
  public static final int context_menu_add_to_now_playing;
  public static final int context_menu_add_to_playlist;
  public static final int context_menu_delete_playlist;
  public static final int context_menu_delete_song;
  public static final int context_menu_play_album;
  public static final int context_menu_play_all;
  public static final int context_menu_play_file;
  public static final int context_menu_play_folder;
  public static final int context_menu_play_song;
  public static final int context_menu_start_playlist;
  public static final int delete_playlist_dialog_message;
  public static final int delete_playlist_dialog_title;
  public static final int delete_song_dialog_message;
  public static final int delete_song_dialog_title;
  public static final int deleted_cached_artwork;
  public static final int done_dialog_title;
  public static final int duplicate_playlist_dialog_message;
  public static final int duplicate_playlist_dialog_title;
  public static final int equalizer_activity_title;
  /**
   * A literal constant, like external_dfx_setup_button_title and internal_dfx_title. All three can
   * be case labels, but neighbouring blank finals such as external_storage_not_mounted cannot.
   */
  public static final int external_dfx__title = 2131427363;
  public static final int external_dfx_setup_button_title = 2131427365;
  public static final int external_storage_not_mounted;
  public static final int folderchooser_activity_title;
  public static final int import_playlist_clear_and_load_playlist;
  public static final int import_playlist_dialog_title;
  public static final int import_playlist_load_playlist;
  public static final int internal_dfx_title = 2131427364;
  /**
   * A compile-time constant like app_name. Moving its value into the static block would turn reads
   * in other classes from copied values into run-time reads.
   */
  public static final int last_fm_api = 2131427361;
  public static final int main_title;
  public static final int manage_tabs_activity_title;
  public static final int manage_tabs_add_tab;
  public static final int media_scan_dialog_message;
  public static final int media_scan_dialog_title;
  public static final int min_one_tab_dialog_message;
  public static final int missing_album_dialog_message;
  public static final int missing_song_dialog_message;
  public static final int new_playlist_dialog_message;
  public static final int new_playlist_dialog_title;
  public static final int no_external_filter;
  public static final int no_interpreter_dialog_message;
  public static final int no_interpreter_dialog_title;
  public static final int now_playing_activity_title;
  public static final int now_playing_song_num_of_total;
  public static final int now_playing_tag_popup_edit_tags_title;
  public static final int now_playing_tag_popup_title;
  /**
   * A literal constant in the middle of a run of blank finals. Each field's kind is fixed by its
   * own declaration, not by where it sits.
   */
  public static final int nulled_option_title = 2131427362;
  public static final int num_albums;
  public static final int num_songs;
  public static final int one_album;
  public static final int one_song;
  public static final int oops_dialog_title;
  public static final int package_name;
  public static final int personalize_theme_dialog_title;
  public static final int play_error_song_corrupt;
  public static final int play_error_song_not_found;
  public static final int playlist_activity_title;
  public static final int playlist_created_dialog_message;
  public static final int playlist_created_dialog_title;
  public static final int playlists_tab_title;
  public static final int popup_no_edit_tag_message;
  public static final int popup_no_edit_tag_title;
  public static final int recently_added_playlist_title;
  /**
   * The settings_menu_ fields mix both kinds. buy_app, digital_settings and discover_media are
   * blank finals set in the static block, while the other eight are literal constants, so only
   * those eight can be case labels.
   */
  public static final int settings_menu_buy_app;
  public static final int settings_menu_change_theme = 2131427374;
  public static final int settings_menu_delete_cached_artwork = 2131427379;
  public static final int settings_menu_dfx_switcher = 2131427376;
  public static final int settings_menu_digital_filter = 2131427373;
  public static final int settings_menu_digital_settings;
  public static final int settings_menu_discover_media;
  public static final int settings_menu_manage_tabs = 2131427433;
  public static final int settings_menu_music_folder = 2131427432;
  public static final int settings_menu_quit_player = 2131427375;
  public static final int settings_menu_rate_noozy = 2131427378;
  /**
   * A literal constant, even though its name does not share the settings_menu_ prefix of the
   * fields above it.
   */
  public static final int settings_player_behaviour = 2131427371;
  public static final int songs_shuffle_all;
  public static final int songs_tab_title;
  public static final int storage_tab_title;
  public static final int tag_save_failed;
  /**
   * tags_song_album, tags_song_artist and tags_song_title are literal constants, but
   * tags_unsupported below is a blank final that is read at run time.
   */
  public static final int tags_song_album = 2131427471;
  public static final int tags_song_artist = 2131427472;
  public static final int tags_song_title = 2131427470;
  public static final int tags_unsupported;
  public static final int toast_num_songs_added;
  public static final int toast_one_song_added;
  public static final int toast_playlist_deleted;
  public static final int toast_song_deleted;
  public static final int top_rated_minstars_dialog_message;
  public static final int top_rated_minstars_dialog_title;
  public static final int top_rated_playlist_title;
  public static final int top_rated_sort_dialog_message;
  public static final int top_rated_sort_dialog_title;
  /**
   * None of the trig_val_ fields has an initializer, so every one of them depends on its
   * assignment in the static block.
   */
  public static final int trig_val_crystalyzer_level;
  public static final int trig_val_current_tab;
  public static final int trig_val_maxxbass_level;
  public static final int trig_val_nulled_options;
  public static final int trig_val_nuvocal_toner_h_level;
  public static final int trig_val_nuvocal_toner_l_level;
  public static final int trig_val_nuvocal_toner_m_level;
  public static final int trig_val_soundfield_atk_level;
  public static final int trig_val_tabs;
  public static final int trig_val_theme;
  public static final int trig_val_use_external_dfx;
  public static final int trig_val_use_internal_dfx;
  public static final int trig_val_use_internal_nulled_options;
  public static final int ui_action_bar_home_description;
  public static final int ui_action_bar_up_description;
  /**
   * The ui_ fields set by literals here and in the searchview run are compile-time constants. The
   * other ui_ fields, such as the dialog buttons and fonts, are assigned in the static block.
   */
  public static final int ui_action_menu_overflow_description = 2131427330;
  public static final int ui_action_mode_done = 2131427331;
  public static final int ui_activity_chooser_view_dialog_title_default = 2131427333;
  public static final int ui_activity_chooser_view_see_all;
  public static final int ui_activitychooserview_choose_application;
  public static final int ui_dialog_button_cancel;
  public static final int ui_dialog_button_delete;
  public static final int ui_dialog_button_ok;
  public static final int ui_dialog_button_save;
  public static final int ui_dialog_button_scan;
  public static final int ui_font_light;
  public static final int ui_font_normal;
  public static final int ui_searchview_description_clear = 2131427340;
  public static final int ui_searchview_description_query = 2131427339;
  public static final int ui_searchview_description_search = 2131427338;
  public static final int ui_searchview_description_submit = 2131427341;
  public static final int ui_searchview_description_voice = 2131427342;
  /**
   * This field is separate from ui_shareactionprovider_share_with below, despite the similar name.
   * The two hold different values and are of different kinds: this one is copied into callers, and
   * that one is read at run time.
   */
  public static final int ui_share_action_provider_share_with = 2131427334;
  public static final int ui_shareactionprovider_share_with;
  public static final int ui_shareactionprovider_share_with_application;
  public static final int unknown_album;
  public static final int unknown_artist;

  static {
    // Runs once, when the class is first initialized, and assigns in textual order. Every blank
    // final above must be assigned here exactly once or the class does not compile, so each new
    // blank final field needs a matching line here.
    add_album_to_playlist_dialog_title = 2131427415;
    add_all_songs_to_playlist_dialog_title = 2131427416;
    add_file_to_playlist_dialog_title = 2131427412;
    add_folder_to_playlist_dialog_title = 2131427413;
    add_song_to_playlist_dialog_title = 2131427414;
    add_to_playlist_dialog_title = 2131427411;
    add_to_playlist_submenu_new_playlist = 2131427417;
    album_activity_title = 2131427425;
    albums_tab_title = 2131427367;
    all_song_by_artist_activity_title = 2131427426;
    all_songs_by_artist = 2131427464;
    artist_activity_title = 2131427427;
    artists_tab_title = 2131427368;
    can_not_add_more_tabs = 2131427459;
    can_not_rate_app = 2131427380;
    coming_soon = 2131427437;
    context_menu_add_to_now_playing = 2131427403;
    context_menu_add_to_playlist = 2131427404;
    context_menu_delete_playlist = 2131427399;
    context_menu_delete_song = 2131427405;
    context_menu_play_album = 2131427406;
    context_menu_play_all = 2131427407;
    context_menu_play_file = 2131427401;
    context_menu_play_folder = 2131427402;
    context_menu_play_song = 2131427400;
    context_menu_start_playlist = 2131427398;
    delete_playlist_dialog_message = 2131427391;
    delete_playlist_dialog_title = 2131427390;
    delete_song_dialog_message = 2131427393;
    delete_song_dialog_title = 2131427392;
    deleted_cached_artwork = 2131427461;
    done_dialog_title = 2131427453;
    duplicate_playlist_dialog_message = 2131427445;
    duplicate_playlist_dialog_title = 2131427444;
    equalizer_activity_title = 2131427428;
    external_storage_not_mounted = 2131427462;
    folderchooser_activity_title = 2131427431;
    import_playlist_clear_and_load_playlist = 2131427408;
    import_playlist_dialog_title = 2131427410;
    import_playlist_load_playlist = 2131427409;
    // main_title is assigned here, while app_name next to it in the declarations carries its own
    // literal. Code that needs a constant expression can use only app_name.
    main_title = 2131427357;
    manage_tabs_activity_title = 2131427430;
    manage_tabs_add_tab = 2131427438;
    media_scan_dialog_message = 2131427383;
    media_scan_dialog_title = 2131427382;
    min_one_tab_dialog_message = 2131427458;
    missing_album_dialog_message = 2131427454;
    missing_song_dialog_message = 2131427455;
    new_playlist_dialog_message = 2131427389;
    new_playlist_dialog_title = 2131427388;
    no_external_filter = 2131427460;
    no_interpreter_dialog_message = 2131427451;
    no_interpreter_dialog_title = 2131427450;
    now_playing_activity_title = 2131427429;
    now_playing_song_num_of_total = 2131427439;
    now_playing_tag_popup_edit_tags_title = 2131427466;
    now_playing_tag_popup_title = 2131427465;
    num_albums = 2131427421;
    num_songs = 2131427419;
    one_album = 2131427420;
    one_song = 2131427418;
    oops_dialog_title = 2131427452;
    // package_name is read at run time, so changing this value reaches callers without recompiling
    // them, unlike a change to one of the literal-initialized fields.
    package_name = 2131427360;
    personalize_theme_dialog_title = 2131427381;
    play_error_song_corrupt = 2131427457;
    play_error_song_not_found = 2131427456;
    playlist_activity_title = 2131427424;
    playlist_created_dialog_message = 2131427443;
    playlist_created_dialog_title = 2131427442;
    playlists_tab_title = 2131427366;
    popup_no_edit_tag_message = 2131427436;
    popup_no_edit_tag_title = 2131427435;
    recently_added_playlist_title = 2131427441;
    // Only the three settings_menu_ fields without declaration values appear in this block.
    settings_menu_buy_app = 2131427377;
    settings_menu_digital_settings = 2131427370;
    settings_menu_discover_media = 2131427372;
    songs_shuffle_all = 2131427463;
    songs_tab_title = 2131427369;
    storage_tab_title = 2131427434;
    tag_save_failed = 2131427468;
    tags_unsupported = 2131427467;
    toast_num_songs_added = 2131427397;
    toast_one_song_added = 2131427396;
    toast_playlist_deleted = 2131427394;
    toast_song_deleted = 2131427395;
    top_rated_minstars_dialog_message = 2131427449;
    top_rated_minstars_dialog_title = 2131427448;
    top_rated_playlist_title = 2131427440;
    top_rated_sort_dialog_message = 2131427447;
    top_rated_sort_dialog_title = 2131427446;
    // Every trig_val_ field is set here, so none of them is a compile-time constant.
    trig_val_crystalyzer_level = 2131427353;
    trig_val_current_tab = 2131427345;
    trig_val_maxxbass_level = 2131427348;
    trig_val_nulled_options = 2131427354;
    trig_val_nuvocal_toner_h_level = 2131427351;
    trig_val_nuvocal_toner_l_level = 2131427349;
    trig_val_nuvocal_toner_m_level = 2131427350;
    trig_val_soundfield_atk_level = 2131427352;
    trig_val_tabs = 2131427344;
    trig_val_theme = 2131427343;
    trig_val_use_external_dfx = 2131427355;
    trig_val_use_internal_dfx = 2131427347;
    trig_val_use_internal_nulled_options = 2131427346;
    // Only the ui_ blank finals are assigned here. Assigning one of the literal-initialized ui_
    // fields as well would be a compile error, because a final field cannot be set twice.
    ui_action_bar_home_description = 2131427328;
    ui_action_bar_up_description = 2131427329;
    ui_activity_chooser_view_see_all = 2131427332;
    ui_activitychooserview_choose_application = 2131427335;
    ui_dialog_button_cancel = 2131427385;
    ui_dialog_button_delete = 2131427386;
    ui_dialog_button_ok = 2131427384;
    ui_dialog_button_save = 2131427469;
    ui_dialog_button_scan = 2131427387;
    ui_font_light = 2131427359;
    ui_font_normal = 2131427358;
    ui_shareactionprovider_share_with = 2131427336;
    ui_shareactionprovider_share_with_application = 2131427337;
    unknown_album = 2131427422;
    // This is the last assignment. Once the block completes, every field holds its final value,
    // and none of them changes while the class stays loaded.
    unknown_artist = 2131427423;
  }
}
