/*
 * Shows one artist's albums and lets a long press act either on one album or, when the artist has
 * more than one album, on a leading list entry that stands for all of the artist's songs. The
 * album cursor from ArtistViewFragment.albumAdapter holds one row per album, so list positions are
 * shifted by one whenever that extra entry exists. Both menu methods work out this shift again
 * from the cursor count. Playing, queueing and gathering songs for playlists are delegated to the
 * static ArtistViewFragment.instance, and the shuffle item hands all songs to
 * PlaylistsFragment.shufflePlaylist.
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
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.ArtistViewFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;

/**
 * This activity is used to display the artist details/ songs for the selected artist
 */
public class ArtistViewActivity extends SherlockFragmentActivity {
	
	/**
	 * List position of the last long-pressed entry, kept so an item selected without menu info
	 * still refers to it.
	 */
	private int selectedPosition;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        // Theme setup runs before super.onCreate and before the layout is inflated.
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        final ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(getString(StringIds.artist_activity_title));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(false);

		setContentView(LayoutIds.artist);
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final 
			ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == ResourceIds.artistViewAlbumsList) {
			// long click on the albums in the listview
			final AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            final Cursor cursor = ArtistViewFragment.albumAdapter.getCursor();
			// with more than one album the first list entry stands for all songs
			final boolean hasAllSongsEntry = cursor.getCount() > 1;

            // Example: three albums give four list entries; a press on entry 2 reads cursor row 1,
            // while with a single album the press position is used as the row directly.
            if (hasAllSongsEntry && adapterInfo.position == 0) {
                menu.setHeaderTitle(getResources().getString(StringIds.all_songs_by_artist));
            } else {
                if (hasAllSongsEntry) {
                    cursor.moveToPosition(adapterInfo.position - 1);
                } else {
                    cursor.moveToPosition(adapterInfo.position);
                }
                menu.setHeaderTitle(cursor.getString(1));
            }
			// Ids 0 (play), 1 (add to now playing) and 2 (submenu) are what onContextItemSelected
			// switches on; there is no delete entry here.
			menu.add(v.getId(), 0, 0, getString(StringIds.context_menu_play_all));
            menu.add(v.getId(), 1, 1, getString(StringIds.context_menu_add_to_now_playing));
            final SubMenu subMenu = menu.addSubMenu(v.getId(), 2, 2, getString(StringIds.context_menu_add_to_playlist));
            if (hasAllSongsEntry && adapterInfo.position == 0) {
                subMenu.setHeaderTitle(getString(StringIds.add_all_songs_to_playlist_dialog_title));
            } else {
                // The cursor was moved to the album's row above, so column 1 supplies the album
                // name; for the all-songs entry it is not moved and a fixed title is used.
                subMenu.setHeaderTitle(getString(StringIds.add_album_to_playlist_dialog_title, cursor.getString(1)));
            }
            // Submenu ids are 10 for a new playlist and i + 11 for playlist i, so the second
            // playlist gets id 12.
            subMenu.add(v.getId(), 10, 0, getString(StringIds.add_to_playlist_submenu_new_playlist));
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i++) {
                subMenu.add(v.getId(), i + 11, i + 1, ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
        if (item.getGroupId() == ResourceIds.artistViewAlbumsList) {
			final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (menuInfo != null) {
				selectedPosition = menuInfo.position;
			}

            final Cursor cursor = ArtistViewFragment.albumAdapter.getCursor();
			final boolean hasAllSongsEntry = cursor.getCount() > 1;
			// The album branch runs when there is no all-songs entry or a row other than the first
			// was pressed; only a press on entry 0 with several albums acts on all songs.
			if (!hasAllSongsEntry || selectedPosition != 0) {
				// Turns the list position back into a cursor row, e.g. list entry 3 becomes album
				// row 2 when the all-songs entry exists.
				final int position = hasAllSongsEntry ? selectedPosition - 1 : selectedPosition;
				switch (item.getItemId()) {
				case 0:
					// Play all selected
					ArtistViewFragment.instance.playAlbum(position);

					break;

				case 1:
					// Add just these songs to the play queue
					ArtistViewFragment.instance.enqueueAlbum(position);

					break;

				default:
                    // Playlist ids 10 and 11 upward reach here and go to
                    // MainActivity.addToPlaylistCopy with the song list of that album.
                    MainActivity.addToPlaylistCopy(this, item.getItemId(), ArtistViewFragment.instance.getAlbumSongs(position));
					break;
				}
			} else {
				switch (item.getItemId()) {
				case 0:
					// play all songs
					ArtistViewFragment.instance.playAllSongs();
					break;

				case 1:
					// Add all songs to the play queue
					ArtistViewFragment.instance.enqueueAllSongs();

					break;

				default:
                    MainActivity.addToPlaylistCopy(this, item.getItemId(), ArtistViewFragment.instance.getAllSongs());
					break;
				}
			}

		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(ViewIds.artist, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		if (itemId == ResourceIds.artistViewShuffleMenuItem) {
			// Shuffles the full song list of the artist, not one album.
			PlaylistsFragment.shufflePlaylist(this, ArtistViewFragment.instance.getAllSongs());
			return true;
		}
		if (itemId == ResourceIds.artistViewInfoMenuItem) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
