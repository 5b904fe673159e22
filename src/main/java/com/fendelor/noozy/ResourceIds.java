/*
 * Defines a flat table of int constants that other code can refer to by name instead of by literal
 * value. The values run consecutively, rising by exactly one per field in declaration order, from
 * 2131099648 at wrap_content to 2131099885 at playlistViewShuffleMenuItem, so 238 fields hold 238
 * distinct numbers. There is no state and no behavior. Each field is a static final int set from a
 * literal, which Java treats as a compile-time constant and copies into every class that reads it.
 */
package com.fendelor.noozy;

/**
 * Being final, the class cannot be extended, and since every field is static, callers read the
 * values through the class name without an instance. Because the constants are inlined at compile
 * time, a changed number here reaches only classes compiled after the change, so classes compiled
 * earlier keep the old value until they are rebuilt.
 */
public final class ResourceIds {
	/**
	 * Base of the sequence: every field below equals this value plus its zero-based position among
	 * the fields. For example, normal is 2131099648 + 1 = 2131099649 and listMode is 2131099648 +
	 * 2 = 2131099650.
	 */
	public static final int wrap_content = 2131099648;
	public static final int normal = 2131099649;
	public static final int listMode = 2131099650;
	public static final int tabMode = 2131099651;
	public static final int useLogo = 2131099652;
	public static final int showHome = 2131099653;
	public static final int homeAsUp = 2131099654;
	public static final int showTitle = 2131099655;
	public static final int showCustom = 2131099656;
	public static final int disableHome = 2131099657;
	/**
	 * The ui_ prefixed run starts here at offset 10 (2131099648 + 10 = 2131099658) and continues
	 * without a gap through ui_progress_horizontal at 2131099663. The prefix plays no part in the
	 * numbering.
	 */
	public static final int ui_home = 2131099658;
	public static final int ui_up = 2131099659;
	public static final int ui_action_menu_divider = 2131099660;
	public static final int ui_action_menu_presenter = 2131099661;
	public static final int ui_progress_circular = 2131099662;
	public static final int ui_progress_horizontal = 2131099663;
	/**
	 * Upper-case names such as this one and LIST_VIEW_ITEM_POSITION are numbered exactly like the
	 * rest; PLAYLIST_ITEM_REMOVE sits at offset 16, so its value is 2131099648 + 16 = 2131099664.
	 */
	public static final int PLAYLIST_ITEM_REMOVE = 2131099664;
	public static final int LIST_VIEW_ITEM_POSITION = 2131099665;
	/**
	 * The eight names from clickRemove to onLongPress occupy offsets 18 through 25, one apart.
	 * Because no two values in the class are equal, any of them can appear together as case labels
	 * in one switch statement without a duplicate-label compile error.
	 */
	public static final int clickRemove = 2131099666;
	public static final int flingRight = 2131099667;
	public static final int flingLeft = 2131099668;
	public static final int slideRight = 2131099669;
	public static final int slideLeft = 2131099670;
	public static final int onDown = 2131099671;
	public static final int onMove = 2131099672;
	public static final int onLongPress = 2131099673;
	public static final int ui_action_bar_title = 2131099674;
	public static final int ui_action_bar_subtitle = 2131099675;
	public static final int ui_imageButton = 2131099676;
	public static final int ui_textButton = 2131099677;
	public static final int ui_action_mode_close_button = 2131099678;
	public static final int ui_activity_chooser_view_content = 2131099679;
	public static final int ui_expand_activities_button = 2131099680;
	public static final int ui_image = 2131099681;
	public static final int ui_default_activity_button = 2131099682;
	public static final int ui_list_item = 2131099683;
	public static final int ui_icon = 2131099684;
	public static final int ui_title = 2131099685;
	public static final int ui_titleDivider = 2131099686;
	public static final int ui_content = 2131099687;
	public static final int ui_checkbox = 2131099688;
	public static final int ui_shortcut = 2131099689;
	public static final int ui_radio = 2131099690;
	public static final int ui_action_bar_container = 2131099691;
	public static final int ui_action_bar = 2131099692;
	public static final int ui_action_context_bar = 2131099693;
	public static final int ui_split_action_bar = 2131099694;
	public static final int ui_action_mode_bar_stub = 2131099695;
	public static final int ui_action_mode_bar = 2131099696;
	/**
	 * The numbers are written out as literals, so adding a field in the middle does not renumber
	 * the ones after it. Keeping the one-per-field sequence would mean editing every later literal
	 * by hand, and a repeated value would make two names compare equal.
	 */
	public static final int edit_query = 2131099697;
	public static final int ui_search_bar = 2131099698;
	public static final int ui_search_badge = 2131099699;
	public static final int ui_search_button = 2131099700;
	public static final int ui_search_edit_frame = 2131099701;
	public static final int ui_search_mag_icon = 2131099702;
	public static final int ui_search_plate = 2131099703;
	public static final int ui_search_src_text = 2131099704;
	public static final int ui_search_close_btn = 2131099705;
	public static final int ui_submit_area = 2131099706;
	public static final int ui_search_go_btn = 2131099707;
	public static final int ui_search_voice_btn = 2131099708;
	public static final int actionbar_title = 2131099709;
	public static final int header = 2131099710;
	/**
	 * Fields from here on keep the same step of one: albumViewAlbumArtImage is at offset 63, so
	 * its value is 2131099648 + 63 = 2131099711.
	 */
	public static final int albumViewAlbumArtImage = 2131099711;
	public static final int albumViewAlbumTitle = 2131099712;
	public static final int albumViewAlbumArtist = 2131099713;
	public static final int albumViewTotalSongs = 2131099714;
	public static final int albumViewListView = 2131099715;
	public static final int albumLayout = 2131099716;
	public static final int albumViewListItemTitle = 2131099717;
	public static final int albumViewListItemArtist = 2131099718;
	public static final int albumViewListItemDuration = 2131099719;
	public static final int albumsListView = 2131099720;
	public static final int albumListItemImage = 2131099721;
	public static final int albumListItemTitle = 2131099722;
	public static final int albumListItemArtist = 2131099723;
	public static final int albumsPlayIndicator = 2131099724;
	public static final int allSongsByArtistLayout = 2131099725;
	public static final int allSongsByArtistTitle = 2131099726;
	public static final int allSongsByArtistTotalSongs = 2131099727;
	public static final int allSongsByArtistList = 2131099728;
	public static final int allSongsByArtistListItemTitle = 2131099729;
	public static final int allSongsByArtistListItemDuration = 2131099730;
	public static final int artistViewArtistTitle = 2131099731;
	public static final int artistViewNumAlbums = 2131099732;
	public static final int artistViewAlbumsList = 2131099733;
	public static final int artistViewListItemImage = 2131099734;
	public static final int artistViewListItemTitle = 2131099735;
	public static final int artistViewListItemDescription = 2131099736;
	public static final int artistViewListItemPlayIndicator = 2131099737;
	public static final int artistsListView = 2131099738;
	public static final int artistListItemTitle = 2131099739;
	public static final int artistsPlayIndicator = 2131099740;
	/**
	 * Most names in this block pair a LevelText field with a SeekBar field on adjacent values, for
	 * example maxxbassLevelText at 2131099743 and maxxbassSeekBar at 2131099744.
	 * SoundfieldATKLevelText begins with a capital letter but is declared and numbered like every
	 * other field.
	 */
	public static final int internalDFXCheckBox = 2131099741;
	public static final int labOptions = 2131099742;
	public static final int maxxbassLevelText = 2131099743;
	public static final int maxxbassSeekBar = 2131099744;
	public static final int nuvocalTonerLLevelText = 2131099745;
	public static final int nuvocalTonerLSeekBar = 2131099746;
	public static final int nuvocalTonerMLevelText = 2131099747;
	public static final int nuvocalTonerMSeekBar = 2131099748;
	public static final int nuvocalTonerHLevelText = 2131099749;
	public static final int nuvocalTonerHSeekBar = 2131099750;
	public static final int SoundfieldATKLevelText = 2131099751;
	public static final int SoundfieldATKSeekBar = 2131099752;
	public static final int DFXExternalCheckBox = 2131099753;
	public static final int externalDFXnetwork = 2131099754;
	public static final int crystalyzerLevelText = 2131099755;
	public static final int crystalyzerSeekBar = 2131099756;
	public static final int equalizerBassBoostFragment = 2131099757;
	public static final int equalizerFragment = 2131099758;
	public static final int equalizerBassBoostCheckBox = 2131099759;
	public static final int bassBoostSeekBar = 2131099760;
	public static final int bassBoostPercentage = 2131099761;
	public static final int folderUpButton = 2131099762;
	public static final int folderCurrentFolderTextView = 2131099763;
	public static final int folderListView = 2131099764;
	public static final int folderListItemTextView = 2131099765;
	public static final int folderPlayIndicator = 2131099766;
	public static final int folderChooserFragment = 2131099767;
	public static final int folderChooserUpButton = 2131099768;
	public static final int folderChooserCurrentFolderTextView = 2131099769;
	public static final int folderChooserListView = 2131099770;
	public static final int folderChooserCancelButton = 2131099771;
	public static final int folderChooserOkButton = 2131099772;
	public static final int folderChooserListItemTextView = 2131099773;
	/**
	 * mainMain is at offset 126, so its value is 2131099648 + 126 = 2131099774. The viewpager and
	 * manageTabs names after it continue the run without a gap.
	 */
	public static final int mainMain = 2131099774;
	public static final int viewpager = 2131099775;
	public static final int viewpagerTabStrip = 2131099776;
	public static final int manageTabsLayout = 2131099777;
	public static final int manageTabsFragment = 2131099778;
	public static final int manageTabsViewTouchList = 2131099779;
	public static final int manageTabsDragHandle = 2131099780;
	public static final int manageTabsAddTabLayout = 2131099781;
	public static final int manageTabsAddTabButton = 2131099782;
	public static final int manageTabsAddTabTitle = 2131099783;
	public static final int manageTabsItem = 2131099784;
	public static final int manageTabsItemTitle = 2131099785;
	public static final int manageTabsListItemRemove = 2131099786;
	public static final int miniNowPlayingLayout = 2131099787;
	public static final int miniNowPlayingLeftArea = 2131099788;
	public static final int miniAlbumArt = 2131099789;
	public static final int miniSongTitle = 2131099790;
	public static final int miniSongArtist = 2131099791;
	public static final int miniPreviousButton = 2131099792;
	public static final int miniPlayPauseButton = 2131099793;
	public static final int miniNextButton = 2131099794;
	/**
	 * The nine myAppWidget names take the values 2131099795 through 2131099803.
	 * my_app_widget_nosongs follows at 2131099804, so the change in naming style leaves the
	 * sequence unbroken.
	 */
	public static final int myAppWidgetArea = 2131099795;
	public static final int myAppWidgetAlbumArt = 2131099796;
	public static final int myAppWidgetSongArtist = 2131099797;
	public static final int myAppWidgetSongTitle = 2131099798;
	public static final int myAppWidgetPreviousButton = 2131099799;
	public static final int myAppWidgetPlayPauseButton = 2131099800;
	public static final int myAppWidgetNextButton = 2131099801;
	public static final int myAppWidgetShuffleButton = 2131099802;
	public static final int myAppWidgetRepeatButton = 2131099803;
	public static final int my_app_widget_nosongs = 2131099804;
	/**
	 * The notification names, including custom_notification, notification_title and
	 * notification_text, cover the ten values 2131099805 through 2131099814.
	 */
	public static final int notificationAlbumArt = 2131099805;
	public static final int notificationSongTitle = 2131099806;
	public static final int notificationSongArtist = 2131099807;
	public static final int notificationPreviousButton = 2131099808;
	public static final int notificationPlayPauseButton = 2131099809;
	public static final int notificationNextButton = 2131099810;
	public static final int notificationQuitButton = 2131099811;
	public static final int custom_notification = 2131099812;
	public static final int notification_title = 2131099813;
	public static final int notification_text = 2131099814;
	public static final int nowplayingLayout = 2131099815;
	public static final int nowplayingAlbumArt = 2131099816;
	public static final int showPlaybackControlsButton = 2131099817;
	public static final int playbackControls = 2131099818;
	public static final int nowplayingInfoButton = 2131099819;
	public static final int nowplayingSongTitle = 2131099820;
	public static final int nowplayingSongArtist = 2131099821;
	public static final int nowplayingSettingsButton = 2131099822;
	/**
	 * Java names are case-sensitive, so nowPlayingSeekBarCurrentPosition and nowplayingSeekBar,
	 * like nowPlayingPlaylistIconView and nowplayingPlaylistTextView, are separate fields. A
	 * reference with the wrong letter case fails to compile instead of resolving to a similar
	 * name.
	 */
	public static final int nowPlayingSeekBarCurrentPosition = 2131099823;
	public static final int nowplayingSeekBar = 2131099824;
	public static final int nowPlayingSeekBarDuration = 2131099825;
	public static final int nowplayingShuffleButton = 2131099826;
	public static final int nowplayingPreviousButton = 2131099827;
	public static final int nowplayingPlayPauseButton = 2131099828;
	public static final int nowplayingNextButton = 2131099829;
	public static final int nowplayingRepeatButton = 2131099830;
	public static final int playlistDragHandle = 2131099831;
	public static final int nowplayingListSongTitle = 2131099832;
	public static final int nowplayingListSongArtist = 2131099833;
	public static final int playlistListItemRemove = 2131099834;
	public static final int nowplayingPlaylistTextView = 2131099835;
	public static final int nowPlayingPlaylistIconView = 2131099836;
	public static final int playlistViewTouchList = 2131099837;
	public static final int nowplayingPlaylistImportButton = 2131099838;
	public static final int nowplayingPlaylistSaveButton = 2131099839;
	public static final int nowplayingPlaylistExportButton = 2131099840;
	/**
	 * songRatingBar is at offset 193 (2131099648 + 193 = 2131099841). The three tag-popup fields
	 * and the three editTags fields after it follow one apart, up to 2131099847.
	 */
	public static final int songRatingBar = 2131099841;
	public static final int nowplayingTagPopupSongTitle = 2131099842;
	public static final int nowplayingTagPopupSongAlbum = 2131099843;
	public static final int nowplayingTagPopupSongArtist = 2131099844;
	public static final int editTagsSongTitleEdit = 2131099845;
	public static final int editTagsSongAlbumEdit = 2131099846;
	public static final int editTagsSongArtistEdit = 2131099847;
	public static final int playlistLayout = 2131099848;
	public static final int playlistViewTitle = 2131099849;
	public static final int playlistViewNumSongs = 2131099850;
	public static final int playlistViewSongsList = 2131099851;
	public static final int playlistItem = 2131099852;
	public static final int playlistListItemTitle = 2131099853;
	public static final int playlistListItemArtist = 2131099854;
	public static final int playlistsListView = 2131099855;
	public static final int playlistsListItemTitle = 2131099856;
	public static final int playlistsPlayIndicator = 2131099857;
	public static final int recentlyAddedPlaylistLayout = 2131099858;
	/**
	 * playlistListPlayingIndicator comes after recentlyAddedPlaylistLayout in declaration order
	 * and so gets the next value, 2131099859.
	 */
	public static final int playlistListPlayingIndicator = 2131099859;
	public static final int songsMain = 2131099860;
	public static final int songsListView = 2131099861;
	public static final int songsListItemTitle = 2131099862;
	public static final int songsListItemArtist = 2131099863;
	public static final int songsPlayIndicator = 2131099864;
	public static final int toastRoot = 2131099865;
	public static final int toastText = 2131099866;
	public static final int topRatedPlaylistLayout = 2131099867;
	public static final int topRatedSortButton = 2131099868;
	public static final int topRatedMinStarsSpinner = 2131099869;
	public static final int minimumStarsText = 2131099870;
	/**
	 * playlistListItemRating (2131099871) is declared well below playlistListItemTitle
	 * (2131099853) and playlistListItemArtist (2131099854), so the values of related names need
	 * not be adjacent. Only declaration order decides each number.
	 */
	public static final int playlistListItemRating = 2131099871;
	/**
	 * From here to the end the run continues without a gap, starting at offset 224 (2131099872).
	 * Names ending in PlayAll, ShuffleAll or MenuItem are numbered the same way as the rest.
	 */
	public static final int albumViewPlayAll = 2131099872;
	public static final int albumViewShuffleAll = 2131099873;
	public static final int allSongsByArtistPlayAll = 2131099874;
	public static final int allSongsByArtistShuffleAll = 2131099875;
	public static final int artistViewInfoMenuItem = 2131099876;
	public static final int artistViewShuffleMenuItem = 2131099877;
	public static final int search = 2131099878;
	public static final int mainOptions = 2131099879;
	public static final int mainPlaylistNewButton = 2131099880;
	public static final int manageTabsViewInfoMenuItem = 2131099881;
	public static final int manageTabsViewShuffleMenuItem = 2131099882;
	public static final int nowPlayingPlaylist = 2131099883;
	public static final int playlistViewInfoMenuItem = 2131099884;
	/**
	 * Last and largest value, at offset 237 (2131099648 + 237 = 2131099885). It lies below the
	 * single constant in IntegerResourceIds (2131361792), so no field here shares that number, and
	 * it is far below Integer.MAX_VALUE (2147483647), so appending further values one apart stays
	 * within int range.
	 */
	public static final int playlistViewShuffleMenuItem = 2131099885;
}
