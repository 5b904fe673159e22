/*
 * Lists every song of one artist and maps its long-press menu and action bar items to play, queue,
 * playlist and delete actions. The rows come from the static adapter of AllSongsByArtistFragment,
 * whose cursor is moved to the pressed row. Column 1 of that row is read as the title and column 0
 * as the song id. onCreateContextMenu builds the menu, and onContextItemSelected handles the
 * choice through the row kept in selectedPosition. Play all and Shuffle all start playback through
 * the fragment's playPosition.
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
import com.fendelor.noozy.fragment.AllSongsByArtistFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;

import java.util.Arrays;

public class AllSongsByArtistActivity extends SherlockFragmentActivity {

    /**
     * Row of the last long-pressed song; it survives between selections, so an item arriving
     * without menu info still uses that row.
     */
    private int selectedPosition;


    @Override
	public void onCreate(final Bundle savedInstanceState) {
        // Theme setup runs before super.onCreate and before the layout is inflated.
        ThemeUtils.applyTheme(this);

		super.onCreate(savedInstanceState);
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setTitle(getString(StringIds.all_song_by_artist_activity_title));
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);

		setContentView(LayoutIds.all_songs_by_artist);
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {

        // Only the artist's song list gets this menu; its view id becomes the group id of every
        // item, and onContextItemSelected filters on it.
        if (v.getId() == ResourceIds.allSongsByArtistList) {
            final AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            final Cursor cursor = AllSongsByArtistFragment.adapter.getCursor();
            cursor.moveToPosition(adapterInfo.position);
            menu.setHeaderTitle(cursor.getString(1));
            // Ids 0 (play), 1 (now playing), 2 (submenu) and 3 (delete) are the values
            // onContextItemSelected switches on.
            menu.add(v.getId(), 0, 0, getString(StringIds.context_menu_play_song));
            menu.add(v.getId(), 1, 1, getString(StringIds.context_menu_add_to_now_playing));
            SubMenu subMenu = menu.addSubMenu(v.getId(), 2, 2, getString(StringIds.context_menu_add_to_playlist));
            subMenu.setHeaderTitle(getString(StringIds.add_song_to_playlist_dialog_title, cursor.getString(1)));
            subMenu.add(v.getId(), 10, 0, getString(StringIds.add_to_playlist_submenu_new_playlist));
            // Each playlist at index i is added with id i + 11 and order i + 1; with three
            // playlists the ids are 11, 12 and 13, after the new-playlist entry at 10.
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i++) {
                subMenu.add(v.getId(), i + 11, i + 1, ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }
            menu.add(v.getId(), 3, 3, getString(StringIds.context_menu_delete_song));
        }

	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
        if (item.getGroupId() == ResourceIds.allSongsByArtistList) {
            final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            if (menuInfo != null) {
                // Only a non-null menu info updates the stored row; otherwise the row from the
                // previous selection is used.
                selectedPosition = menuInfo.position;
            }
            switch (item.getItemId()) {
                case 0:
                    //play song
                    AllSongsByArtistFragment.playPosition(this, selectedPosition, true);
                    break;
                case 1:
                    //add to now playing
                    ToastHelper.makeSongsAddedToast(this, 1).show();
                    AllSongsByArtistFragment.playAt(this, selectedPosition);
                    break;
                case 3: {
                    // The cursor is moved to selectedPosition so that column 0 (song id) and
                    // column 1 (title) come from the pressed row.
                    final Cursor cursor = AllSongsByArtistFragment.adapter.getCursor();
                    cursor.moveToPosition(selectedPosition);
                    DialogFactory.deleteArtistSongDialog(this, cursor.getInt(0), cursor.getString(1)).show();
                    break;
                }
                default:
                    // The submenu ids, 10 and 11 upward, arrive here and go unchanged to
                    // MainActivity.addToPlaylist with a one-element list holding the song id at
                    // the stored row.
                    MainActivity.addToPlaylist(this, item.getItemId(), Arrays.asList(AllSongsByArtistFragment.getSongIdAt(selectedPosition)));
                    break;
            }
        }
        return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(ViewIds.all_songs_by_artist, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		// Once every song of the artist is deleted, Play all and Shuffle all play nothing.
		final int count = AllSongsByArtistFragment.adapter.getCount();
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			return true;
		case ResourceIds.allSongsByArtistPlayAll:
			if (count > 0) {
				AllSongsByArtistFragment.playPosition(this, 0, true);
			}
			return true;
		case ResourceIds.allSongsByArtistShuffleAll:
			if (count > 0) {
				PlaybackController.getInstance().reshuffle();
				// Math.random() is below 1, so the start row is from 0 to count - 1; with count 8
				// and a draw of 0.5 playback starts at row 4.
				AllSongsByArtistFragment.playPosition(this, (int) (Math.random() * count), true);
			}
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
