/*
 * Lists recently added songs; they are queried in onCreate and held by
 * RecentlyAddedPlaylistViewFragment, which exposes a static adapter and its items through
 * instance. Long-pressing a song offers play from that song, add to the queue, or add to a new or
 * stored playlist. Unlike the stored-playlist screen, adding to a playlist leaves the shown list
 * unchanged. The action bar offers shuffle play and an info item that does nothing.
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
import com.fendelor.noozy.fragment.RecentlyAddedPlaylistViewFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.ToastHelper;

import java.util.Arrays;

public class RecentlyAddedPlaylistViewActivity extends SherlockFragmentActivity {

	/**
	 * Kept between calls so that a selection arriving without menu info reuses the position from
	 * an earlier one.
	 */
	private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
    	super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(StringIds.playlist_activity_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // The query runs before setContentView inflates the list layout.
        MediaQueries.getRecentSongs(this);

        setContentView(LayoutIds.recentlyadded_playlist);
    }


    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == ResourceIds.playlistViewSongsList) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Song selection = (Song) RecentlyAddedPlaylistViewFragment.adapter.getItem(info.position);
			menu.setHeaderTitle(selection.getTitle());
			
			menu.add(v.getId(), 0, 0, getResources().getString(StringIds.context_menu_play_song));
			menu.add(v.getId(), 1, 1, getResources().getString(StringIds.context_menu_add_to_now_playing));
			SubMenu sm = menu.addSubMenu(v.getId(), 2, 2, getResources().getString(StringIds.context_menu_add_to_playlist));
            sm.setHeaderTitle(getResources().getString(StringIds.add_song_to_playlist_dialog_title, selection.getTitle()));
			
            // Submenu ids follow the same scheme as the stored-playlist screen: 10 for a new
            // playlist and 11 + i for playlist i. MainActivity.addToPlaylist decodes them.
            sm.add(v.getId(), 10, 0, getResources().getString(StringIds.add_to_playlist_submenu_new_playlist));
			for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i ++) {
				sm.add(v.getId(), (i + 11), (i + 1), ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
			} 
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu and submenu items carry the list's id as their group id.
		if (item.getGroupId() == ResourceIds.playlistViewSongsList) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (info != null) {
				selectedPosition = info.position;
			}

			final Song selectedItem = (Song) RecentlyAddedPlaylistViewFragment.adapter.getItem(selectedPosition);
			
			switch (item.getItemId()) {
			case 0: {
				// Here the bounds are checked against the adapter's count, and play starts from
				// the fragment's item list at the same position.
				if (selectedPosition >= 0 && selectedPosition < RecentlyAddedPlaylistViewFragment.adapter.getCount()) {
					PlaylistsFragment.playPlaylist(this,RecentlyAddedPlaylistViewFragment.instance.getItems(),selectedPosition);
				}
				break;
			}
			case 1: {
				if (selectedPosition >= 0 && selectedPosition < RecentlyAddedPlaylistViewFragment.adapter.getCount()) {
					ToastHelper.makeSongsAddedToast(this, 1).show();
					PlaybackController.getInstance().enqueueSong(this, selectedItem);
				}
				break;
			}
			default: {
                // The returned path is not compared here, so the recent list is never appended to.
                MainActivity.addToPlaylist(this, item.getItemId(), Arrays.asList(selectedItem.getId()));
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
    	} else if (itemId == ResourceIds.playlistViewInfoMenuItem) {
    		return true;
    	} else if (itemId == ResourceIds.playlistViewShuffleMenuItem) {
    		// Shuffle play uses the fragment instance's current items.
    		PlaylistsFragment.shufflePlaylist(this, RecentlyAddedPlaylistViewFragment.instance.getItems());
    		return true;
    	} else {
            return super.onOptionsItemSelected(item);
    	}
    }
}
