/*
 * Lists the songs of one stored playlist; the song data lives in PlaylistViewFragment's static
 * adapter and items list. Long-pressing a song offers play, add to the queue, or add to a
 * playlist. Adding to the playlist being shown, matched against the "playlistPath" intent extra,
 * also appends the song to the visible list and updates the count. The action bar offers shuffle
 * play and an info item that does nothing.
 */
package com.fendelor.noozy.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.fragment.PlaylistViewFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;

import java.util.Arrays;

public class PlaylistViewActivity extends SherlockFragmentActivity {
	
	/**
	 * Kept between calls because a selection can arrive without menu info. The position from an
	 * earlier selection is then reused.
	 */
	private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
    	super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(StringIds.playlist_activity_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        setContentView(LayoutIds.playlist);
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// Top-level ids are 0 play, 1 enqueue and 2 for the submenu. In the submenu, 10 means a
		// new playlist and 11 + i means playlist i; these ids go unchanged to
		// MainActivity.addToPlaylist.
		if (v.getId() == ResourceIds.playlistViewSongsList) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Song selection = (Song) PlaylistViewFragment.adapter.getItem(info.position);
			menu.setHeaderTitle(selection.getTitle());

			menu.add(v.getId(), 0, 0, getString(StringIds.context_menu_play_song));
			menu.add(v.getId(), 1, 1, getString(StringIds.context_menu_add_to_now_playing));
			SubMenu sm = menu.addSubMenu(v.getId(), 2, 2, getString(StringIds.context_menu_add_to_playlist));
			sm.setHeaderTitle(getString(StringIds.add_song_to_playlist_dialog_title, selection.getTitle()));

			sm.add(v.getId(), 10, 0, getString(StringIds.add_to_playlist_submenu_new_playlist));
			for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i ++) {
				sm.add(v.getId(), (i + 11), (i + 1), ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu and submenu items carry the list's id as their group id.
		if (item.getGroupId() == ResourceIds.playlistViewSongsList){
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (info != null) {
				selectedPosition = info.position;
			}

			// Read before the switch, using the latest known position.
			final Song selectedItem = (Song) PlaylistViewFragment.adapter.getItem(selectedPosition);

			switch (item.getItemId()) {
			case 0: {
				if (selectedPosition >= 0 && selectedPosition < PlaylistViewFragment.items.size()) {
					// Plays the whole list starting at the selected song rather than only that
					// song.
					PlaylistsFragment.playPlaylist(this,PlaylistViewFragment.items,selectedPosition);
				}
				break;
			}
			case 1: {
				if (selectedPosition >= 0 && selectedPosition < PlaylistViewFragment.items.size()) {
					ToastHelper.makeSongsAddedToast(this, 1).show();
					PlaybackController.getInstance().enqueueSong(this, selectedItem);
				}
				break;
			}
			default: {
				// The song is added by id, and the returned path is compared with the path of the
				// playlist being shown.
				String playlistPath = MainActivity.addToPlaylist(this,item.getItemId(), Arrays.asList(selectedItem.getId()));
				if (getIntent().getStringExtra("playlistPath").equals(playlistPath)) {
					// The adapter and items list are appended together so positions in one still
					// index the other.
					PlaylistViewFragment.adapter.add(selectedItem);
					PlaylistViewFragment.items.add(selectedItem);
					PlaylistViewFragment.adapter.notifyDataSetChanged();
					PlaylistViewFragment.updateSongCount(this);
				}
			}
			}
		}
		return true;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(ViewIds.playlist, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    	int itemId = item.getItemId();
    	if (itemId == android.R.id.home) {
    		finish();
    		return true;
    	} else if (itemId ==  ResourceIds.playlistViewInfoMenuItem) {
    		// The info item is consumed without any action.
    		return true;
    	} else if (itemId == ResourceIds.playlistViewShuffleMenuItem) {
    		// Shuffle play uses the whole items list.
    		PlaylistsFragment.shufflePlaylist(this, PlaylistViewFragment.items);
    		return true;
    	} else {
            return super.onOptionsItemSelected(item);
    	}
    }
}
