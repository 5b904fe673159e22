/*
 * Shows one album's songs in a list and turns its long-press menu and action bar items into play,
 * queue, playlist and delete actions. The rows come from the static adapter of AlbumViewFragment,
 * whose cursor is moved to the pressed row. Column 1 of that row is read as the song title and
 * column 0 as its id. onCreateContextMenu builds the menu for one row and onContextItemSelected
 * acts on the choice, with selectedPosition carrying that row between the two. Play all and
 * Shuffle all start playback through the fragment's playPosition.
 */
package com.fendelor.noozy.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.AlbumViewFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;

import java.util.Arrays;

public class AlbumViewActivity extends SherlockFragmentActivity {

    /**
     * Row of the last long-pressed entry; it is kept between selections, so an item whose menu
     * info is null still acts on the earlier row.
     */
    private int selectedPosition;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        // Theme setup runs before super.onCreate and setContentView, ahead of any view being
        // built.
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);

		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setTitle(getString(StringIds.album_activity_title));
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		setContentView(LayoutIds.album_fragment);
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
        // Only the album song list gets this menu; its view id is also the group id of every item,
        // which onContextItemSelected checks before acting.
        if (v.getId() == ResourceIds.albumViewListView) {
            final AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            final Cursor cursor = AlbumViewFragment.adapter.getCursor();
            cursor.moveToPosition(adapterInfo.position);
            menu.setHeaderTitle(cursor.getString(1));
            // These item ids are what onContextItemSelected switches on: 0 play, 1 add to now
            // playing, 2 opens the playlist submenu and 3 deletes; submenu entries use 10 for a
            // new playlist and 11 upward for existing ones.
            menu.add(v.getId(), 0, 0, getString(StringIds.context_menu_play_song));
            menu.add(v.getId(), 1, 1, getString(StringIds.context_menu_add_to_now_playing));
            SubMenu subMenu = menu.addSubMenu(v.getId(), 2, 2, getString(StringIds.context_menu_add_to_playlist));
            subMenu.setHeaderTitle(getString(StringIds.add_song_to_playlist_dialog_title, cursor.getString(1)));
            subMenu.add(v.getId(), 10, 0, getString(StringIds.add_to_playlist_submenu_new_playlist));
            // Playlist i gets id i + 11 and order i + 1, so with two playlists the ids are 11 and
            // 12, listed below the new-playlist entry at 10.
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i++) {
                subMenu.add(v.getId(), i + 11, i + 1, ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }
            menu.add(v.getId(), 3, 3, getString(StringIds.context_menu_delete_song));
        }
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
        if (item.getGroupId() == ResourceIds.albumViewListView) {
            final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            if (menuInfo != null) {
                selectedPosition = menuInfo.position;
            }
            switch (item.getItemId()) {
                case 0:
                    //play song
                    AlbumViewFragment.playPosition(this, selectedPosition, true);
                    break;
                case 1:
                    //add to now playing
                    ToastHelper.makeSongsAddedToast(this, 1).show();
                    AlbumViewFragment.playAt(this, selectedPosition);
                    break;
                case 3: {
                    // The cursor is moved to selectedPosition so that column 0 (song id) and
                    // column 1 (title) are read from the pressed row.
                    final Cursor cursor = AlbumViewFragment.adapter.getCursor();
                    cursor.moveToPosition(selectedPosition);
                    DialogFactory.deleteAlbumSongDialog(this, cursor.getInt(0), cursor.getString(1)).show();
                    break;
                }
                default:
                    // The submenu ids, 10 for a new playlist and 11 upward for existing playlists,
                    // land here and are passed unchanged to MainActivity.addToPlaylist with a
                    // one-element list holding the song id at selectedPosition.
                    MainActivity.addToPlaylist(this, item.getItemId(), Arrays.asList(AlbumViewFragment.getSongIdAt(selectedPosition)));
                    break;
            }
        }
        return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(ViewIds.album, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem menuitem) {
		final int itemId = menuitem.getItemId();
		// The action bar home item only finishes this activity.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		// An album whose songs were all deleted plays nothing.
		final int count = AlbumViewFragment.adapter.getCount();
		if (itemId == ResourceIds.albumViewPlayAll) {
			if (count > 0) {
				AlbumViewFragment.playPosition(this, 0, true);
			}
			return true;
		}
		if (itemId == ResourceIds.albumViewShuffleAll) {
			if (count > 0) {
				PlaybackController.getInstance().reshuffle();
				// Math.random() is below 1, so the start row is always from 0 to count - 1; with
				// count 5 and a draw of 0.93 it is 4.
				AlbumViewFragment.playPosition(this, (int) (Math.random() * count), true);
			}
			return true;
		}
		return super.onOptionsItemSelected(menuitem);
	}
}
