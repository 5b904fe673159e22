/*
 * Shows the playing song and the playback queue as two fragments stacked in one container, and an
 * action bar button switches between them. When opened by a VIEW or EDIT intent, it first replaces
 * the queue with the opened audio. A file URI is used in place; a content URI is copied to a temp
 * file whose tags give the title and artist. The queue fragment's import and export buttons get
 * context menus: import loads a stored playlist into the queue, optionally clearing it first, and
 * export appends the whole queue to a stored playlist or a new one. The options menu shows
 * "position of total" and picks the button image from which fragment is visible.
 */
package com.fendelor.noozy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.TrackInfo;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.NowPlayingFragment;
import com.fendelor.noozy.fragment.NowPlayingPlaylistFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.PlaylistFileIO;
import com.fendelor.noozy.media.StorageUtils;
import com.fendelor.noozy.media.TagReader;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NowPlayingActivity extends SherlockFragmentActivity {
    /**
     * Added under the tag "front" on first creation and found again by that tag after recreation,
     * so the same instance is kept instead of a second one being stacked.
     */
    private NowPlayingFragment frontFragment;
    private NowPlayingPlaylistFragment backFragment;
    /**
     * True while the front fragment is visible; onOptionsItemSelected flips it and
     * onCreateOptionsMenu reads it to choose the button image.
     */
    private boolean showingNowPlaying = true;
    /**
     * 1 means clear the queue before loading; 0 means append. It is set when one of the two import
     * submenus is chosen and read later by loadPlaylist.
     */
    private int importMode;

    @Override
    public void onCreate(Bundle state) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // use it.
        ThemeUtils.applyTheme(this);

        // The queue is replaced before super.onCreate, so it already holds the opened song when
        // the fragments below are created. A recreated screen (state saved) keeps the queue.
        if (state == null && getIntent() != null && (Intent.ACTION_VIEW.equals(getIntent().getAction()) ||
                Intent.ACTION_EDIT.equals(getIntent().getAction()))) {
            Uri uri = getIntent().getData();
            if ("file".equals(uri.getScheme())) {

                try {
                    // File needs a java.net.URI, so the Android Uri is converted through its
                    // string form. No tags are read here, so the title is the file name.
                    File songFile = new File(new URI(uri.toString()));
                    List<Song> songs = Arrays.asList(
                            new Song(-1, songFile.getName(), "<unknown>", songFile.getAbsolutePath())
                    );
                    // Index 0 starts playback at the only song in the new queue.
                    PlayerUiUpdater.replaceQueue(this, songs, 0);
                } catch (URISyntaxException e) {
                    throw new RuntimeException(String.format("Failed to parse uri: [%s]", uri), e);
                }

            } else if ("content".equals(uri.getScheme())) {

                try {
                    // A content URI need not map to a readable path, so the stream is copied into
                    // a temp file named with the "terra" prefix, and title and artist come from
                    // that copy's tags.
                    InputStream inStream = getContentResolver().openInputStream(uri);
                    File targetFile = File.createTempFile("terra", "");
                    StorageUtils.copyStreamToFile(inStream, targetFile);
                    TrackInfo info = TagReader.readTrackInfoFromFile(targetFile);
                    List<Song> songs = Arrays.asList(
                            new Song(-1, info.getTitle(), info.getArtist(), targetFile.getAbsolutePath())
                    );
                    PlayerUiUpdater.replaceQueue(this, songs, 0);
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(String.format("Could not resolve: [%s]", uri), e);
                } catch (IOException e) {
                    throw new RuntimeException("Unable to create temp file and save", e);
                }

            } else {
                // Any scheme other than file or content stops creation with an exception, as do
                // the failures above.
                throw new RuntimeException(String.format("Unsupported scheme for uri: [%s]", uri));
            }
        }

        super.onCreate(state);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(StringIds.now_playing_activity_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        setContentView(LayoutIds.nowplaying);

        // After recreation the fragment manager restores both fragments, so they are looked up by
        // tag before any new ones are added.
        if (getSupportFragmentManager().findFragmentByTag("front") == null) {
            frontFragment = new NowPlayingFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ResourceIds.nowplayingLayout, frontFragment, "front");
            fragmentTransaction.commit();
        } else {
            frontFragment = (NowPlayingFragment) getSupportFragmentManager().findFragmentByTag("front");
        }

        if (getSupportFragmentManager().findFragmentByTag("back") == null) {
            backFragment = new NowPlayingPlaylistFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ResourceIds.nowplayingLayout, backFragment, "back");
            // The queue fragment starts hidden, which matches showingNowPlaying starting as true.
            fragmentTransaction.hide(backFragment);
            fragmentTransaction.commit();
		} else {
			backFragment = (NowPlayingPlaylistFragment) getSupportFragmentManager().findFragmentByTag("back");
		}
	}

	@Override
	public void onStart() {
        super.onStart();
		// Runs after super.onStart, by which time the queue fragment's view is expected to exist;
		// long-pressing either button then opens onCreateContextMenu.
		registerForContextMenu(backFragment.getView().findViewById(ResourceIds.nowplayingPlaylistExportButton));
		registerForContextMenu(backFragment.getView().findViewById(ResourceIds.nowplayingPlaylistImportButton));
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy while the fragment view is still reachable.
		unregisterForContextMenu(backFragment.getView().findViewById(ResourceIds.nowplayingPlaylistExportButton));
		unregisterForContextMenu(backFragment.getView().findViewById(ResourceIds.nowplayingPlaylistImportButton));
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Import builds two submenus with item ids 0 and 1. Each lists every playlist with id i +
        // 11, so the third playlist (i = 2) gets id 13 in both, and loadPlaylist maps 13 back to
        // index 2.
        if (v.getId() == ResourceIds.nowplayingPlaylistImportButton) {
            menu.setHeaderTitle(getResources().getString(StringIds.import_playlist_dialog_title));

			SubMenu sm = menu.addSubMenu(v.getId(), 0, 0, getResources().getString(StringIds.import_playlist_load_playlist));
            sm.setHeaderTitle(getResources().getString(StringIds.import_playlist_load_playlist));
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i ++) {
                sm.add(v.getId(), (i + 11), (i + 1), ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }

			sm = menu.addSubMenu(v.getId(), 1, 1, getResources().getString(StringIds.import_playlist_clear_and_load_playlist));
            sm.setHeaderTitle(getResources().getString(StringIds.import_playlist_clear_and_load_playlist));
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i ++) {
                sm.add(v.getId(), (i + 11), (i + 1), ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }

        } else if (v.getId() == ResourceIds.nowplayingPlaylistExportButton) {
            // Export puts "new playlist" at id 0 and playlist i at id i + 1, so the first playlist
            // is id 1 and addSongsToPlaylist maps it to index 0.
            menu.setHeaderTitle(getResources().getString(StringIds.add_to_playlist_dialog_title));

            menu.add(v.getId(), 0, 0, getResources().getString(StringIds.add_to_playlist_submenu_new_playlist));
            for (int i = 0; i < PlaylistsFragment.getPlaylists().size(); i ++) {
                menu.add(v.getId(), (i + 1), (i + 1), ((TrackRecord) PlaylistsFragment.getPlaylists().get(i)).name);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        PlaybackController controller = PlaybackController.getInstance();

        // The group id is the id of the button view, set when the menu was built.
        if (item.getGroupId() == ResourceIds.nowplayingPlaylistImportButton) {
            switch (item.getItemId()) {
                // Ids 0 and 1 are the submenu headers. Both submenus give their entries the same
                // ids, so the mode chosen here is the only record of which submenu the later entry
                // came from.
                case 0:
                    importMode = 0;
				break;
				case 1:
                    importMode = 1;
				break;
                default:
                    loadPlaylist(item.getItemId());
            }
        } else if (item.getGroupId() == ResourceIds.nowplayingPlaylistExportButton) {
            // The whole queue is copied in order, and the chosen item id is passed on unchanged.
            List<Song> songList = new LinkedList<Song>();
            for (int i = 0; i < controller.playlist.getSize(); i += 1) {
                songList.add(controller.playlist.getSong(i));
            }
			addSongsToPlaylist(this, item.getItemId(), songList);
		}
        // Returns true for every item, including items from other groups.
        return true;
    }

    /**
     * Reverses the i + 11 mapping. Ids that fall outside the current playlist list are ignored,
     * and an empty playlist file changes nothing and shows no toast. The controller's queue and
     * the fragment's static adapter are cleared and filled together so the shown list matches the
     * queue; refresh then redraws it.
     */
    private void loadPlaylist(int itemId) {
        int playlistIndex = itemId - 11;
        if (playlistIndex < 0 || playlistIndex >= PlaylistsFragment.getPlaylists().size()) return;
        TrackRecord record = (TrackRecord) PlaylistsFragment.getPlaylists().get(playlistIndex);

        try {
            List<Song> songs = PlaylistFileIO.loadPlaylist(this, new File(record.path));
            if (songs.size() > 0) {
                if (importMode == 1) {
                    PlaybackController.getInstance().clearQueue();
                    NowPlayingPlaylistFragment.adapter.clear();
                }
                ToastHelper.makeSongsAddedToast(this, songs.size()).show();
                PlaybackController.getInstance().enqueueSongs(this, songs);
                for (Song song : songs) {
                    NowPlayingPlaylistFragment.adapter.add(song);
                }
                backFragment.refresh();
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load playlist songs", e);
        }
    }

    /**
     * A value of 0 opens the new-playlist dialog with the songs, and n appends to playlist n - 1.
     * Out-of-range values do nothing, and the toast appears only when appendToPlaylist reports
     * that songs were added.
     */
    private void addSongsToPlaylist(final Activity context, int which, List<Song> songs) {
        final int playlistIndex = which - 1;

        if (which == 0) {
            DialogFactory.newPlaylistDialog(context, songs).show();
        } else if (playlistIndex >= 0 && playlistIndex < PlaylistsFragment.getPlaylists().size()) {
            TrackRecord record = (TrackRecord) PlaylistsFragment.getPlaylists().get(playlistIndex);

            try {
                boolean added = PlaylistScanTask.appendToPlaylist(context, record, songs);

                if (added) {
                    ToastHelper.makeSongsAddedToast(context, songs.size()).show();
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to add songs to playlist", e);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the mini player each time the screen returns to the foreground.
        PlayerUiUpdater.updateMiniPlayer(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is called again after each invalidateOptionsMenu. The menu is inflated, and the
        // click listener attached to the action view, only when the item isn't already present.
        com.actionbarsherlock.view.MenuItem playlist = menu.findItem(ResourceIds.nowPlayingPlaylist);
        
        if (playlist == null) {
            getSupportMenuInflater().inflate(ViewIds.nowplaying, menu);
            final com.actionbarsherlock.view.MenuItem nowplaying = menu.findItem(ResourceIds.nowPlayingPlaylist);
            nowplaying.getActionView().setOnClickListener(new MenuItemClickListener(this, nowplaying));
            playlist = menu.findItem(ResourceIds.nowPlayingPlaylist);
        }
        
        TextView playlistTextView = (TextView)playlist.getActionView().
                                    findViewById(ResourceIds.nowplayingPlaylistTextView);
        
        // Update Playlist TextView with the current position and queue size.
        PlaybackController controller = PlaybackController.getInstance();  
        // getPlaylistPosition() is zero-based. For index 2 in a 10-song queue, the arguments are 3 and
        // 10.
        String content = getString(StringIds.now_playing_song_num_of_total,
                controller.getPlaylistPosition() + 1, controller.playlist.getSize());
        playlistTextView.setText(content);

        // While the queue is shown, the button shows the current album art;
        // otherwise it shows a playlist icon.
        ImageView albumArt = (ImageView)playlist.getActionView().
                             findViewById(ResourceIds.nowPlayingPlaylistIconView);
        // Hiding a fragment keeps its view, so the front fragment's album art view can still be
        // found and its drawable copied while the queue is shown.
        if (!showingNowPlaying) {
            albumArt.setImageDrawable(((ImageView)findViewById(ResourceIds.nowplayingAlbumArt)).getDrawable());
        } else {
            albumArt.setImageResource(ThemeUtils.getIconResource(this, PlayerAction.PLAYLIST));
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    	int itemId = item.getItemId();
    	// When opened with the "notification" extra, the main screen is brought up with CLEAR_TOP
    	// and SINGLE_TOP so an existing instance is reused rather than stacked. Otherwise
    	// finishing returns to the previous screen.
    	if (itemId == android.R.id.home) {
    		if (getIntent().getBooleanExtra("notification", false)) {
    			Intent intent = new Intent(this, MainActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			startActivity(intent);
    		}
    		finish();
    		return true;
    	} else if (itemId == ResourceIds.nowPlayingPlaylist) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			// The direction of the switch comes from the front fragment's hidden state, and both
			// changes run in one fading transaction.
			if (frontFragment.isHidden()) {
				fragmentTransaction.hide(backFragment);
				fragmentTransaction.show(frontFragment);
				showingNowPlaying = true;
			} else {
				fragmentTransaction.hide(frontFragment);
				fragmentTransaction.show(backFragment);

                // Scroll queue so that playing item is visible
                PlaybackController controller = PlaybackController.getInstance();
                // The guard skips scrolling when the position is past the end, for example
                // position 0 in an empty queue of size 0.
                if (controller.playlist.getPosition() < controller.playlist.getSize()) {
                    ListView playlistView = (ListView) backFragment.getView().
                            findViewById(ResourceIds.playlistViewTouchList);
                    playlistView.setSelection(controller.playlist.getPosition());
                }

                showingNowPlaying = false;
			}
			fragmentTransaction.commit();
            // Reruns onCreateOptionsMenu so the button image follows the new showingNowPlaying
            // value.
            invalidateOptionsMenu();
			return true;
    	} else {
            return super.onOptionsItemSelected(item);
    	}
    }
}
