/*
 * Runs the main screen: a custom action bar, the mini player buttons and a ViewPager whose tabs
 * follow the tab order saved in TabPrefs. Long presses on the songs, playlists, albums and folder
 * lists build context menus whose group id is the list view's id. The selection handler uses that
 * id to pick the list, and uses fixed item ids to pick the action: 0 to 3 for the actions, 10 for
 * a new playlist and 11 and up for existing playlists. The static fragments map is looked up by
 * tab type, and the static currentActivity points at the live instance. onResume compares the
 * theme and tab order with those seen at creation, and on a change it finishes with pendingRestart
 * set so that onDestroy relaunches the screen.
 */
package com.fendelor.noozy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.fendelor.noozy.CrashReporter;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.SortOrders;
import com.fendelor.noozy.SortType;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.TabPagerAdapter;
import com.fendelor.noozy.Theme;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.adapter.TopRatedAdapter;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.AlbumsFragment;
import com.fendelor.noozy.fragment.ArtistsFragment;
import com.fendelor.noozy.fragment.FileEntry;
import com.fendelor.noozy.fragment.FolderBrowserFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.fragment.SongsFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.TabPrefs;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * Looked up by tab type key; the casts below treat 1 as albums, 2 as artists and 3 as songs,
	 * and refreshTabs allows for a key that has no entry yet.
	 */
	public static Map fragments = new HashMap();

	/**
	 * List position of the row the last context menu was opened on; when a selected item carries
	 * no menu info, the position stored by an earlier selection is used instead.
	 */
	int contextPosition;
	private TabPagerAdapter tabAdapter;
	/**
	 * Compared by reference in onResume to detect a theme change made while this screen was in the
	 * background.
	 */
	private Theme startupTheme;
	/**
	 * Tab types in display order as loaded in onCreate; onResume compares it with the saved order,
	 * and refreshTabs walks it.
	 */
	private List tabIds;
	private com.service.binder.ServiceBinder cleanupHandle;
	public static MainActivity currentActivity;
	/**
	 * Set only when the default search menu is inflated, so it stays null on the playlists and
	 * folder tabs, which collapseSearch checks.
	 */
	MenuItem searchItem;
	public static boolean scanRequested = false;
	/**
	 * Set by onResume next to finish() and read in onDestroy, which starts this activity's intent
	 * again and clears the flag.
	 */
	public boolean pendingRestart;

	public void onCreate(Bundle savedInstanceState) {
		// Installed first so that failures during theme and layout setup are reported too, and
		// only once per process, so that one crash sends one report.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
		}
		// Read before applyTheme so that a first launch with no saved theme can still be detected
		// and answered with the theme dialog at the end of onCreate.
		boolean themed = ThemeUtils.hasThemeSet(this);
		// Applied before super.onCreate and setContentView so that the window and the inflated
		// views use the chosen theme.
		ThemeUtils.applyTheme(this);
		startupTheme = ThemeUtils.getTheme(this);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		// The action bar shows only the inflated custom view, with its title tinted to the theme's
		// text color.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(LayoutIds.actionbar_menu, null);
		TextView title = (TextView) customActionBarView.findViewById(ResourceIds.actionbar_title);
		title.setTextColor(ThemeUtils.getTextColor(this));
		title.setText(StringIds.main_title);
		actionBar.setCustomView(customActionBarView);

		setContentView(LayoutIds.console);
		final ImageButton previousButton = (ImageButton) findViewById(ResourceIds.miniPreviousButton);
		previousButton.setOnClickListener(this);
		final ImageButton playPauseButton = (ImageButton) findViewById(ResourceIds.miniPlayPauseButton);
		playPauseButton.setOnClickListener(this);
		final ImageButton nextButton = (ImageButton) findViewById(ResourceIds.miniNextButton);
		nextButton.setOnClickListener(this);
		final LinearLayout nowPlayingArea = (LinearLayout) findViewById(ResourceIds.miniNowPlayingLeftArea);
		nowPlayingArea.setOnClickListener(this);

		final PagerTabStrip tabs = (PagerTabStrip) findViewById(ResourceIds.viewpagerTabStrip);
		tabs.setDrawFullUnderline(false);
		// One background color is used for both the indicator and the strip, so the underline
		// blends into the strip.
		int tintColor = ThemeUtils.getBackgroundColor(this);
		tabs.setTabIndicatorColor(tintColor);
		tabs.setBackgroundColor(tintColor);
		// 18dip tab titles
		tabs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);

		final ViewPager pager = (ViewPager) findViewById(ResourceIds.viewpager);
		tabIds = TabPrefs.loadTabOrder(this);
		int currentTab = TabPrefs.loadCurrentTab(this);
		// Clamps a saved tab index that is past the end, for example after a tab was removed:
		// saved index 4 with 3 tabs becomes 2.
		if (currentTab >= tabIds.size()) {
			currentTab = tabIds.size() - 1;
		}
		// Posted rather than run now so that the switch happens after the loop below has filled
		// the adapter and the pager has been attached.
		pager.post(new PageSwitcher(this, pager, currentTab));
		tabAdapter = new TabPagerAdapter(this, pager);
		// One tab per saved type, in the saved order; the type is passed as the tab key that
		// getCurrentTabKey later returns.
		for (Iterator i = tabIds.iterator(); i.hasNext(); ) {
			int type = ((Integer) i.next()).intValue();
			String tabName = TabPrefs.tabTitle(this, type);
			Class tabClass = TabPrefs.tabClass(type);
			tabAdapter.addTab(tabName, tabClass, null, type);
		}

		// The mini player is only refreshed when the playback controller already holds songs.
		if (PlaybackController.getInstance().playlist.getSize() > 0) {
			PlayerUiUpdater.updateMiniPlayer(this);
		}

		if (!themed) {
			DialogFactory.themeChoiceDialog(this, true).show();
		}
	}

	public void onResume() {
		super.onResume();
		// Either a changed theme or a changed tab order needs a freshly built screen; finish()
		// only schedules destruction, so setting the flag after it still reaches onDestroy.
		if (ThemeUtils.getTheme(this) != startupTheme) {
			finish();
			pendingRestart = true;
		} else if (!(TabPrefs.loadTabOrder(this).equals(tabIds))) {
			finish();
			pendingRestart = true;
		}

	}

	/**
	 * Item ids are shared by all lists: 0 plays or starts, 1 enqueues (or deletes a playlist, or
	 * discovers media), 2 opens the add-to-playlist submenu and 3 deletes. In the submenu, 10
	 * means a new playlist and 11 plus n means playlist n.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		SubMenu addToMenu;
		int i;
		Cursor c;
		SortOrders so;
		AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

		int viewId = v.getId();
		if (viewId == ResourceIds.songsListView) {
			// the first row of the songs list is not a song
			if (contextInfo.position > 0) {
				// The list position is shifted down by one to skip the first row; column 1 of the
				// cursor is shown as the header and the submenu title.
				c = ((SongsFragment) fragments.get(3)).getCursor();
				c.moveToPosition(contextInfo.position - 1);
				menu.setHeaderTitle(c.getString(1));
				menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_play_song));
				menu.add(v.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_add_to_now_playing));
				addToMenu = menu.addSubMenu(v.getId(), 2, 2,
						this.getResources().getString(StringIds.context_menu_add_to_playlist));
				addToMenu.setHeaderTitle(this.getResources().getString(
						StringIds.add_song_to_playlist_dialog_title, c.getString(1)));
				addToMenu.add(v.getId(), 10, 0, this.getResources().getString(
						StringIds.add_to_playlist_submenu_new_playlist));
				// With three playlists the submenu gets ids 11, 12 and 13 at orders 1 to 3, after
				// the new playlist entry at order 0.
				for (int playlistIndex = 0; playlistIndex < PlaylistsFragment.getPlaylists().size(); playlistIndex++) {
					addToMenu.add(v.getId(), playlistIndex + 11, playlistIndex + 1,
							((TrackRecord) PlaylistsFragment.getPlaylists().get(playlistIndex)).name);
				}
				menu.add(v.getId(), 3, 3, this.getResources().getString(StringIds.context_menu_delete_song));
			}
		} else if (viewId == ResourceIds.playlistsListView) {
			// The list begins with so.count() built-in sort rows, followed by the user playlists;
			// with a count of 2, position 3 is user playlist 1.
			so = SortOrders.getInstance();
			if (contextInfo.position >= so.count()) {
				menu.setHeaderTitle(PlaylistsFragment.getPlaylistName(contextInfo.position - so.count()));
				menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_start_playlist));
				menu.add(v.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_delete_playlist));
			} else {
				SortType type = so.getOption(contextInfo.position);
				// Sort types other than these two get no items, so no menu is built for them.
				switch (type) {
					case TOP_RATED:
						menu.setHeaderTitle(this.getResources().getString(StringIds.top_rated_playlist_title));
						menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_start_playlist));
						break;
					case RECENTLY_ADDED:
						menu.setHeaderTitle(this.getResources().getString(StringIds.recently_added_playlist_title));
						menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_start_playlist));
						menu.add(v.getId(), 1, 1,
								this.getResources().getString(StringIds.settings_menu_discover_media));
						break;
				}
			}
		} else if (viewId == ResourceIds.albumsListView) {
			// The albums list has no extra first row, so the position indexes the adapter cursor
			// directly.
			c = ((AlbumsFragment) fragments.get(1)).getAdapter().getCursor();
			c.moveToPosition(contextInfo.position);
			menu.setHeaderTitle(c.getString(1));
			menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_play_album));
			menu.add(v.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_add_to_now_playing));
			addToMenu = menu.addSubMenu(v.getId(), 2, 2,
					this.getResources().getString(StringIds.context_menu_add_to_playlist));
			addToMenu.setHeaderTitle(this.getResources().getString(
					StringIds.add_album_to_playlist_dialog_title, c.getString(1)));
			addToMenu.add(v.getId(), 10, 0, this.getResources().getString(
					StringIds.add_to_playlist_submenu_new_playlist));
			for (int playlistIndex = 0; playlistIndex < PlaylistsFragment.getPlaylists().size(); playlistIndex++) {
				addToMenu.add(v.getId(), playlistIndex + 11, playlistIndex + 1,
						((TrackRecord) PlaylistsFragment.getPlaylists().get(playlistIndex)).name);
			}
		} else if (viewId == ResourceIds.folderListView) {
			FileEntry entry = FolderBrowserFragment.instance.getEntry(contextInfo.position);
			menu.setHeaderTitle(entry.getName());
			// Directories and files get the same play, enqueue and add items, with only the titles
			// differing; only files get the delete item (id 3).
			if (entry.isDirectory()) {
				menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_play_folder));
				menu.add(v.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_add_to_now_playing));
				addToMenu = menu.addSubMenu(v.getId(), 2, 2,
						this.getResources().getString(StringIds.context_menu_add_to_playlist));
				addToMenu.setHeaderTitle(this.getResources().getString(
						StringIds.add_folder_to_playlist_dialog_title, entry.getName()));
				addToMenu.add(v.getId(), 10, 0, this.getResources().getString(
						StringIds.add_to_playlist_submenu_new_playlist));
				for (i = 0; i < PlaylistsFragment.getPlaylists().size(); i++) {
					addToMenu.add(v.getId(), i + 11, i + 1,
							((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
				}
			} else {
				menu.add(v.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_play_file));
				menu.add(v.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_add_to_now_playing));
				addToMenu = menu.addSubMenu(v.getId(), 2, 2,
						this.getResources().getString(StringIds.context_menu_add_to_playlist));
				addToMenu.setHeaderTitle(this.getResources().getString(
						StringIds.add_file_to_playlist_dialog_title, entry.getName()));
				addToMenu.add(v.getId(), 10, 0, this.getResources().getString(
						StringIds.add_to_playlist_submenu_new_playlist));
				for (i = 0; i < PlaylistsFragment.getPlaylists().size(); i++) {
					addToMenu.add(v.getId(), i + 11, i + 1,
							((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
				}
				menu.add(v.getId(), 3, 3, this.getResources().getString(StringIds.context_menu_delete_song));
			}
		}
	}

	public boolean onContextItemSelected(android.view.MenuItem item) {
		String positiveButtonString;
		SortOrders so;
		SortType type;
		// Menu info may be null for a selection, in which case contextPosition keeps the value
		// from an earlier selection.
		AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (contextInfo != null) {
			contextPosition = contextInfo.position;
		}
		// The group id is the id of the list view that built the menu in onCreateContextMenu.
		int id = item.getGroupId();
		if (id == ResourceIds.songsListView) {
			SongsFragment songsPage = ((SongsFragment) fragments.get(3));
			switch (item.getItemId()) {
				case 0: // Play
					// Minus one, matching the row skipped when the menu was built.
					songsPage.playSongAt(this, contextPosition - 1, true);
					break;
				case 1: // Enqueue
					ToastHelper.makeSongsAddedToast(this, 1).show();
					songsPage.playSong(this, contextPosition - 1);
					break;
				case 3: // Delete
					Cursor c = songsPage.getCursor();
					c.moveToPosition(contextPosition - 1);
					DialogFactory.deleteSongDialog(this, c.getInt(0), c.getString(1)).show();
					break;
				default: // Add to playlist
					// The default branch catches the submenu ids 10 and above; the single song id
					// is wrapped in a one-element list.
					MainActivity.addToPlaylist(this, item.getItemId(),
							Arrays.asList(songsPage.getSongId(contextPosition - 1)));
			}
		} else if (id == ResourceIds.playlistsListView) {
			so = SortOrders.getInstance();
			// Same split as in onCreateContextMenu: rows past so.count() are user playlists, and
			// the rows before them are built-in sort rows.
			if (contextPosition >= so.count()) {
				switch (item.getItemId()) {
					case 0: // Start
						PlaylistsFragment.playPlaylistItem(this, contextPosition - so.count(), 0);
						break;
					case 1: // Delete
						final String playlistName = PlaylistsFragment.getPlaylistName(contextPosition - so.count());
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(this.getResources().getString(StringIds.delete_playlist_dialog_title));
						builder.setMessage(this.getResources().getString(
								StringIds.delete_playlist_dialog_message, playlistName));
						positiveButtonString = this.getResources().getString(StringIds.ui_dialog_button_delete);
						builder.setPositiveButton(positiveButtonString, new PlaylistDeleteListener(this, so));
						builder.setNegativeButton(this.getResources().getString(StringIds.ui_dialog_button_cancel),
								null);
						builder.show();
						break;
				}
			} else {
				type = so.getOption(contextPosition);
				switch (type) {
					case TOP_RATED:
						switch (item.getItemId()) {
							case 0: // Start
								// An empty top-rated list starts nothing.
								if (TopRatedAdapter.getTopRatedSongs(this).size() > 0) {
									PlaylistsFragment.playPlaylist(this, TopRatedAdapter.getTopRatedSongs(this), 0);
								}
								break;
						}
						break;
					case RECENTLY_ADDED:
						switch (item.getItemId()) {
							case 0: // Start
								List playlist = MediaQueries.getRecentSongs(this);
								if (playlist.size() > 0) {
									PlaylistsFragment.playPlaylist(this, playlist, 0);
								}
								break;
							case 1: // Discover media
								SettingsActivity.scanMediaLibrary(this);
								break;
						}
						break;
				}
			}
		} else if (id == ResourceIds.albumsListView) {
			AlbumsFragment albumsFrag = (AlbumsFragment) fragments.get(1);
			switch (item.getItemId()) {
				case 0: // Play
					albumsFrag.playAlbum(this, contextPosition);
					break;
				case 1: // Enqueue
					albumsFrag.enqueueAlbum(this, contextPosition);
					break;
				default: // Add to playlist
					// The album's song ids go through the same id-based path as a single song.
					MainActivity.addToPlaylist(this, item.getItemId(), albumsFrag.getAlbumSongIds(this, contextPosition));
			}
		} else if (id == ResourceIds.folderListView) {
			switch (item.getItemId()) {
				case 0: // Play
					FolderBrowserFragment.instance.playEntry(this, contextPosition);
					break;
				case 1: // Enqueue
					FolderBrowserFragment.instance.enqueueEntry(this, contextPosition);
					break;
				case 3: // Delete
					FileEntry entry = FolderBrowserFragment.instance.getEntry(contextPosition);
					// The file path is rebuilt from the folder currently shown plus the entry's
					// name.
					String path =
							FolderBrowserFragment.instance.getCurrentFolder().getAbsolutePath() + File.separator + entry.getName();
					DialogFactory.deleteFileDialog(this, path, entry.getName(), contextPosition).show();
					break;
				default: // Add to playlist
					// Folder entries are handed over as song entries rather than ids, so they use
					// the copy variant.
					MainActivity.addToPlaylistCopy(this, item.getItemId(), FolderBrowserFragment.instance.getEntrySongs(contextPosition));
			}
		}
		return true;
	}

	// Item 10 opens the new playlist dialog, items from 11 on stand for the existing playlists
	public static String addToPlaylist(Activity activity, int item, List ids) {
		// Returns the path of the playlist that was appended to; it returns null when the new
		// playlist dialog was opened, the index is out of range, the append returned false or an
		// IOException occurred. For example, item 12 becomes index 1 and selects the second
		// playlist.
		String playlistName = null;
		if (item == 10) {
			DialogFactory.newPlaylistAltDialog(activity, ids).show();
		} else {
			item = item - 11;
			if (item >= 0 && item < PlaylistsFragment.getPlaylists().size()) {
				TrackRecord record = (TrackRecord) PlaylistsFragment.getPlaylists().get(item);
				try {
					// The toast is shown only when the append reports success, and it counts every
					// id passed in.
					if (PlaylistScanTask.appendIdsToPlaylist(activity, record, ids)) {
						playlistName = record.path;
						ToastHelper.makeSongsAddedToast(activity, ids.size()).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return playlistName;
	}
	
	/**
	 * Uses the same item id scheme as addToPlaylist but takes song entries, so it opens
	 * newPlaylistDialog and appends through appendToPlaylist.
	 */
	public static String addToPlaylistCopy(Activity activity, int item, List songs) {
		String playlistName = null;
		if (item == 10) {
			DialogFactory.newPlaylistDialog(activity, songs).show();
		} else {
			item = item - 11;
			if (item >= 0 && item < PlaylistsFragment.getPlaylists().size()) {
				TrackRecord record = (TrackRecord) PlaylistsFragment.getPlaylists().get(item);
				try {
					if (PlaylistScanTask.appendToPlaylist(activity, record, songs)) {
						playlistName = record.path;
						ToastHelper.makeSongsAddedToast(activity, songs.size()).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return playlistName;
	}

	/**
	 * Only tab types 1, 2 and 3 are refreshed; other types are skipped, and so is a type whose
	 * fragment is not in the map yet.
	 */
	public void refreshTabs() {
		for (Iterator i = tabIds.iterator(); i.hasNext(); ) {
			int t = ((Integer) i.next()).intValue();
			switch (t) {
				case 2:
					ArtistsFragment artistsPage = (ArtistsFragment) fragments.get(t);
					if (artistsPage != null) {
						artistsPage.getAdapter().notifyDataSetChanged();
					}
					break;
				case 1:
					AlbumsFragment albumsPage = (AlbumsFragment) fragments.get(t);
					if (albumsPage != null) {
						albumsPage.getAdapter().notifyDataSetChanged();
					}
					break;
				case 3:
					SongsFragment songsPage = (SongsFragment) fragments.get(t);
					if (songsPage != null) {
						songsPage.refresh();
					}
					break;
			}
		}
	}

	/* (non-Javadoc)
	 * Cleanup for activity
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		if (cleanupHandle != null) {
			cleanupHandle.dispose();
			cleanupHandle = null;
		}
		// Clears the static references so that they do not outlive this instance.
		currentActivity = null;
		tabAdapter = null;
		ViewPager pager = (ViewPager) findViewById(ResourceIds.viewpager);
		// Detaching the adapter releases the pager's pages along with this instance.
		pager.setAdapter(null);
		// The flag is cleared before the relaunch, and the new instance is started with the same
		// intent.
		if (pendingRestart) {
			pendingRestart = false;
			startActivity(getIntent());
		}
		super.onDestroy();
	}

	/**
	 * Returns the filter of the current list adapter for tab keys 1, 2 and 3, and null for any
	 * other key.
	 */
	final Filter getCurrentFilter() {
		Filter filter = null;
		switch (tabAdapter.getCurrentTabKey()) {
			case 2:
				ArtistsFragment artistsPage = (ArtistsFragment) fragments.get(2);
				filter = artistsPage.getAdapter().getFilter();
				break;
			case 1:
				AlbumsFragment albumsPage = (AlbumsFragment) fragments.get(1);
				filter = albumsPage.getAdapter().getFilter();
				break;
			case 3:
				SongsFragment songsPage = (SongsFragment) fragments.get(3);
				filter = songsPage.getAdapter().getFilter();
				break;
		}
		return filter;
	}

	public void collapseSearch() {
		if (searchItem != null) {
			searchItem.collapseActionView();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// The menu depends on the current tab: key 0 gets new playlist and settings items, key 4
		// gets settings without search, and every other key gets search plus settings. Each icon
		// is taken from the theme.
		switch (tabAdapter.getCurrentTabKey()) {
			case 0:
				inflater.inflate(ViewIds.main_playlists, menu);
				menu.getItem(0).setIcon(ThemeUtils.getIconResource(this, PlayerAction.NEW));
				menu.getItem(1).setIcon(ThemeUtils.getIconResource(this, PlayerAction.PREF));
				break;
			case 4:
				inflater.inflate(ViewIds.main_nosearch, menu);
				menu.findItem(ResourceIds.mainOptions).setIcon(ThemeUtils.getIconResource(this, PlayerAction.PREF));
				break;
			default:
				inflater.inflate(ViewIds.console, menu);
				searchItem = menu.findItem(ResourceIds.search);
				searchItem.setIcon(ThemeUtils.getIconResource(this, PlayerAction.SEARCH));
				menu.findItem(ResourceIds.mainOptions).setIcon(ThemeUtils.getIconResource(this, PlayerAction.PREF));
				((SearchView) menu.findItem(ResourceIds.search).getActionView()).setOnQueryTextListener(new SearchQueryListener(this));
				menu.findItem(ResourceIds.search).setOnActionExpandListener(new SearchExpandListener(this));
		}
		return true;
	}

	public void onClick(View view) {
		PlaybackController playback = PlaybackController.getInstance();
		int id = view.getId();
		if (id == ResourceIds.miniPlayPauseButton) {
			// When nothing is playing, the play button calls playNextOrWrap instead of resuming.
			if (playback.isPlaying()) {
				playback.pause(this);
			} else {
				playback.playNextOrWrap(this);
			}
		} else if (id == ResourceIds.miniNextButton) {
			playback.playNext(this);
		} else if (id == ResourceIds.miniPreviousButton) {
			playback.playPrevious(this);
		} else if (id == ResourceIds.miniNowPlayingLeftArea) {
			Intent intent = new Intent(this, NowPlayingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	public void onBackPressed() {
		// On the folder tab (key 4), Back moves up one folder instead of leaving the screen.
		if (tabAdapter.getCurrentTabKey() == 4) {
			FolderBrowserFragment.instance.navigateUp();
		} else {
			super.onBackPressed();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		if (id == ResourceIds.mainOptions) {
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Request code 10 is matched in onActivityResult.
			this.startActivityForResult(intent, 10);
		} else if (id == ResourceIds.mainPlaylistNewButton) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getResources().getString(StringIds.new_playlist_dialog_title));
			builder.setMessage(this.getResources().getString(StringIds.new_playlist_dialog_message));
			final EditText input = new EditText(this);
			builder.setView(input);
			String positiveButtonString = this.getResources().getString(StringIds.ui_dialog_button_ok);
			// The dialog has only a positive button; the listener reads the typed name from input.
			builder.setPositiveButton(positiveButtonString, new PlaylistCreateListener(this, input));
			builder.show();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 1 from the settings screen (request 10) closes this screen as well.
		if (requestCode == 10 && resultCode == 1) {
			finish();
		}
	}
}
