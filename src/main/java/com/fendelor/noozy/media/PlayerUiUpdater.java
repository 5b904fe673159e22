/*
 * Pushes playback state out to the UI through static references. It rebuilds the
 * PlaybackController queue together with the now-playing list adapter and notifies the list
 * adapters it knows of. It also refreshes the now-playing fragment and fills or collapses the mini
 * player in MainActivity.currentActivity. Static adapter, activity and fragment references are
 * null-checked before use, so screens that don't exist are skipped. Separately, it formats second
 * counts as clock strings and hands out increasing integer ids.
 */
package com.fendelor.noozy.media;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.adapter.AlbumsCursorAdapter;
import com.fendelor.noozy.adapter.ArtistAlbumsAdapter;
import com.fendelor.noozy.adapter.ArtistsCursorAdapter;
import com.fendelor.noozy.fragment.AlbumViewFragment;
import com.fendelor.noozy.fragment.AllSongsByArtistFragment;
import com.fendelor.noozy.fragment.ArtistViewFragment;
import com.fendelor.noozy.fragment.NowPlayingFragment;
import com.fendelor.noozy.fragment.NowPlayingPlaylistFragment;
import com.fendelor.noozy.fragment.RecentlyAddedPlaylistViewFragment;
import com.fendelor.noozy.fragment.TopRatedPlaylistViewFragment;

import java.util.Iterator;
import java.util.List;

public class PlayerUiUpdater {
	
    /**
     * Starts at 1 and only grows through nextId; the one counter is shared by every caller.
     */
    private static int idCounter = 1;
    
    /**
     * Minutes are zero-padded only when hours are shown: 3725 gives hours 1, minutes 2, seconds 5,
     * so "1:02:05"; 125 gives "2:05" with minutes unpadded.
     */
    public static String formatDuration(int durationSeconds) {
    	
        int hours = durationSeconds / 3600;
        int minutes = (durationSeconds % 3600) / 60;
        // Subtracting whole hours and minutes leaves the remaining seconds, the same as
        // durationSeconds % 60 for non-negative input.
        int seconds = durationSeconds - (hours * 3600) - (minutes * 60);

        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours).append(":");
            sb.append(String.format("%02d", minutes)).append(":");
        } else {
            sb.append(minutes).append(":");
        }

        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    public static void replaceQueue(Context context, List songs, int startIndex) {
        PlaybackController service = PlaybackController.getInstance();
        // The controller's playlist and the now-playing adapter are both cleared and then refilled
        // in the same order, so adapter positions match playlist indices.
        service.playlist.clearAll();
        
        if(NowPlayingPlaylistFragment.adapter != null) {
        	NowPlayingPlaylistFragment.adapter.clear();
        }
        
        for (Iterator iterator = songs.iterator(); iterator.hasNext(); ) {
        	
			// Every element must be a Song for this cast to succeed.
			Song song = (Song) iterator.next();
			service.playlist.add(song);
			
			if(NowPlayingPlaylistFragment.adapter != null) {
				NowPlayingPlaylistFragment.adapter.add(song);
			}
		}
        
        // With shuffle on, reshuffleFrom gets startIndex before playSong starts that index.
        if (service.isShuffle()) {
            service.reshuffleFrom(startIndex);
        }

        service.playSong(context, startIndex);
    }
    
    // refreshes the mini player and the list views for the current track
    public static void updateMiniPlayer(Context context) {
    	PlaybackController pbController = PlaybackController.getInstance();
    	
    	// An empty queue collapses the mini player to zero height instead of showing a track.
    	if(pbController.playlist.getSize() == 0){
    		refreshListViews();
    		
        	if(MainActivity.currentActivity != null) {
        		
        		// shrink the mini player layout
        		LinearLayout ll = (LinearLayout) MainActivity.currentActivity.findViewById(ResourceIds.miniNowPlayingLayout);
        		ll.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0));
        	}
    	} else {
    		// The current song comes from the controller's playlist position, which must be a
    		// valid index for a non-empty queue.
    		Song song = pbController.playlist.getSong(pbController.getPlaylistPosition());
    		int songId = song.getId();
    		// These static ids are assigned before refreshListViews notifies the album and artist
    		// adapters, so those redraws happen after the new values are in place.
    		AlbumsCursorAdapter.albumId = MediaQueries.getAlbumId(context, songId);
    		ArtistAlbumsAdapter.albumName = MediaQueries.getAlbumName(context, AlbumsCursorAdapter.albumId);
    		ArtistsCursorAdapter.artistId = MediaQueries.getArtistId(context, songId);
    		
        	// Lists refresh even when no MainActivity is present; only the mini player needs the
        	// activity.
        	refreshListViews();
        	refreshPlayerUi();
        	
        	if(MainActivity.currentActivity != null) {
        		
        	   // first grow it if it's shrunk
        	   LinearLayout ll = (LinearLayout) MainActivity.currentActivity.findViewById(ResourceIds.miniNowPlayingLayout);
        	   // Height goes back to WRAP_CONTENT, undoing the zero height set for an empty queue.
        	   ll.setLayoutParams(new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT));
        	   ll.setBackgroundColor(ThemeUtils.getBackgroundColor(context));
        	   
        	   // set song title
               TextView nowPlayingTitle = (TextView) MainActivity.currentActivity.findViewById(ResourceIds.miniSongTitle);
               nowPlayingTitle.setText(song.getTitle());
               nowPlayingTitle.setTextColor(ThemeUtils.getTextColor(context));
               
               // set song artist
               TextView nowPlayingDetails = (TextView) MainActivity.currentActivity.findViewById(ResourceIds.miniSongArtist);

               if (!"<unknown>".equals(song.getArtist())) {
                   nowPlayingDetails.setVisibility(View.VISIBLE);
                   nowPlayingDetails.setText(song.getArtist());
                   nowPlayingDetails.setTextColor(ThemeUtils.getHintColor(context));
               } else {
                   nowPlayingDetails.setVisibility(View.GONE);
                   nowPlayingDetails.setText("");
               }

               ImageButton playButton = (ImageButton) MainActivity.currentActivity.findViewById(ResourceIds.miniPlayPauseButton);

               // The button offers the opposite action, pause while playing and play otherwise,
               // with icons from the current theme.
               if(pbController.isPlaying()) {
                   playButton.setImageResource(ThemeUtils.getIconResource(context, PlayerAction.PAUSE));
               } else {
                   playButton.setImageResource(ThemeUtils.getIconResource(context, PlayerAction.PLAY));
               }

               ((ImageButton) MainActivity.currentActivity.findViewById(ResourceIds.miniNextButton)).setImageResource(ThemeUtils.getIconResource(context, PlayerAction.NEXT));
               ((ImageButton) MainActivity.currentActivity.findViewById(ResourceIds.miniPreviousButton)).setImageResource(ThemeUtils.getIconResource(context, PlayerAction.PREV));
               int albumId = MediaQueries.getAlbumId(MainActivity.currentActivity, song.getId());
               ImageView albumCover = (ImageView) MainActivity.currentActivity.findViewById(ResourceIds.miniAlbumArt);
               Uri albumArtUri = AlbumArt.getSongArtUri(context, song, albumId);

               // Without an art URI the mini player shows the bundled small default cover.
               if (albumArtUri != null) {
                   albumCover.setImageURI(albumArtUri);
               } else {
            	   albumCover.setImageResource(DrawableIds.default_cover_small);
               }
            }
    	}
    }
    
    private static void refreshListViews(){
    	
    	if(NowPlayingPlaylistFragment.adapter != null) {
    		NowPlayingPlaylistFragment.adapter.notifyDataSetChanged();
    	}
    	
    	if(AlbumViewFragment.adapter != null) {
    		AlbumViewFragment.adapter.notifyDataSetChanged();
    	}
    	
    	if(AllSongsByArtistFragment.adapter != null) {
    		AllSongsByArtistFragment.adapter.notifyDataSetChanged();
    	}
    	
    	if(ArtistViewFragment.albumAdapter != null) {
    		ArtistViewFragment.albumAdapter.notifyDataSetChanged();
    	}
    	
    	if(MainActivity.currentActivity != null){
    		MainActivity.currentActivity.refreshTabs();
    	}
    	
    	if(TopRatedPlaylistViewFragment.adapter != null) {
    		TopRatedPlaylistViewFragment.adapter.notifyDataSetChanged();
    	}
    	
    	if(RecentlyAddedPlaylistViewFragment.adapter != null) {
    		RecentlyAddedPlaylistViewFragment.adapter.notifyDataSetChanged();
    	}
    }
    
    private static void refreshPlayerUi() {
    	if(NowPlayingFragment.instance != null) {
    		NowPlayingFragment.instance.refresh();
    	}
    }

    public static int nextId() {
        // Returns the current value, then increments: the first call gives 1, the second 2.
        return idCounter++;
    }    
}
