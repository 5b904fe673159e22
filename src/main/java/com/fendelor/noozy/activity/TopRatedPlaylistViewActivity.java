/*
 * Top-rated playlist screen that sets up the action bar, inflates its layout and handles the
 * context and options menus for the song list. That list is reached through
 * TopRatedPlaylistViewFragment's static adapter and instance. Context ids are fixed: 0 plays from
 * the chosen song, 1 enqueues it, and 2 opens an add-to-playlist submenu. In that submenu, 10
 * means a new playlist and 11 plus i means the i-th existing playlist. selectedPosition carries
 * the long-pressed row into later selections.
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
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.adapter.TopRatedItem;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.fragment.TopRatedPlaylistViewFragment;
import com.fendelor.noozy.media.SongLoader;
import com.fendelor.noozy.media.ToastHelper;

import java.util.Arrays;

public class TopRatedPlaylistViewActivity extends SherlockFragmentActivity {
  private int selectedPosition;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    ThemeUtils.applyTheme(this);
    super.onCreate(savedInstanceState);
    final ActionBar actionBar = this.getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle(this.getResources().getString(StringIds.playlist_activity_title));
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(false);
    this.setContentView(LayoutIds.toprated_playlist);
  }

  @Override
  public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
    // Only the songs list gets a menu. Its view id also serves as the group id of every item,
    // which onContextItemSelected checks.
    if (view.getId() == ResourceIds.playlistViewSongsList) {
      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      final TopRatedItem song = (TopRatedItem)TopRatedPlaylistViewFragment.adapter.getItem(info.position);
      menu.setHeaderTitle(song.title);
      menu.add(view.getId(), 0, 0, this.getResources().getString(StringIds.context_menu_play_song));
      menu.add(view.getId(), 1, 1, this.getResources().getString(StringIds.context_menu_add_to_now_playing));
      final SubMenu sub = menu.addSubMenu(view.getId(), 2, 2, this.getResources().getString(StringIds.context_menu_add_to_playlist));
      sub.setHeaderTitle(this.getResources().getString(StringIds.add_song_to_playlist_dialog_title, song.title));
      sub.add(view.getId(), 10, 0, this.getResources().getString(StringIds.add_to_playlist_submenu_new_playlist));
      // Playlist ids start at 11 so they stay clear of 0 to 2 and 10. With three playlists the ids
      // are 11, 12 and 13, placed after the new-playlist entry at order 0.
      for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); ++i) {
        sub.add(view.getId(), i + 11, i + 1, ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
      }
    }
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    if (item.getGroupId() == ResourceIds.playlistViewSongsList) {
      // When getMenuInfo is null, as it can be for submenu items, the position stored by an
      // earlier selection is reused. If none was stored, the field is still 0.
      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      if (info != null) {
        this.selectedPosition = info.position;
      }
      final TopRatedItem song = (TopRatedItem)TopRatedPlaylistViewFragment.adapter.getItem(this.selectedPosition);
      switch (item.getItemId()) {
        case 0: {
          // Plays the fragment's full item list together with the chosen index, once the index is
          // confirmed to lie inside the adapter.
          if (this.selectedPosition >= 0 && this.selectedPosition < TopRatedPlaylistViewFragment.adapter.getCount()) {
            PlaylistsFragment.playPlaylist(this, TopRatedPlaylistViewFragment.instance.getItems(), this.selectedPosition);
          }
          break;
        }
        case 1: {
          if (this.selectedPosition >= 0 && this.selectedPosition < TopRatedPlaylistViewFragment.adapter.getCount()) {
            // The toast counts one song, which SongLoader builds from the record before it is
            // enqueued.
            ToastHelper.makeSongsAddedToast(this, 1).show();
            PlaybackController.getInstance().enqueueSong(this, SongLoader.songFromRecord(song));
            break;
          }
          break;
        }
        default: {
          // Every other id, including the submenu's 10 and 11 upward, goes to
          // MainActivity.addToPlaylist with the song's itemId as a one-element list.
          MainActivity.addToPlaylist(this, item.getItemId(), Arrays.asList(song.itemId));
          break;
        }
      }
    }
    // Returns true even for items outside the songs group, so those selections are consumed here.
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    this.getSupportMenuInflater().inflate(ViewIds.playlist, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
    // Home and shuffle are handled here. The info item is neither acted on nor passed to the
    // superclass, and every other id goes to the superclass.
    boolean result = true;
    final int id = item.getItemId();
    if (id == android.R.id.home) {
      this.finish();
    }
    else if (id == ResourceIds.playlistViewShuffleMenuItem) {
      PlaylistsFragment.shufflePlaylist(this, TopRatedPlaylistViewFragment.instance.getItems());
    }
    else if (id != ResourceIds.playlistViewInfoMenuItem
        && id != ResourceIds.playlistViewShuffleMenuItem) {
          result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
