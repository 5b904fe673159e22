/*
 * Lists the songs that SongDatabase.getSongsRatedAtLeast returns for a minimum of 3.0, each with
 * title, optional artist and a rating bar, and colors the row matching the playing song blue.
 * queryTopRated opens the database for a single read and closes it. The constructor adds those
 * records once, and getTopRatedSongs turns the same records into Song objects through SongLoader
 * for callers that need songs rather than rows.
 */
package com.fendelor.noozy.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.SongDatabase;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.SongLoader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TopRatedAdapter extends ArrayAdapter {

    /**
     * A new database is opened per call and closed in finally, so it is closed even when the query
     * throws. Callers treat each returned element as a TopRatedItem.
     */
    private static List queryTopRated(Context context) {
        SongDatabase database = new SongDatabase(context);
        try {
            return database.getSongsRatedAtLeast(3.0f);
        } finally {
            database.close();
        }
    }

    /**
     * Converts the records into a LinkedList in database order; an empty result gives an empty
     * list.
     */
    public static List getTopRatedSongs(Context context) {
        List records = TopRatedAdapter.queryTopRated(context);
        List songs = new LinkedList();
        for (Iterator it = records.iterator(); it.hasNext();) {
            TopRatedItem item = (TopRatedItem) it.next();
            songs.add(SongLoader.songFromRecord(item));
        }
        return songs;
    }

    public TopRatedAdapter(SherlockFragment fragment) {
        super(fragment.getActivity(), 0);

        // A one-time snapshot, so ratings changed later are not shown by this adapter.
        List<TopRatedItem> items = queryTopRated(fragment.getActivity());
        for (TopRatedItem item : items) {
            this.add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.toprated_playlist_list_item, parent, false);
        }
        bindItemView(position, convertView);
        return convertView;
    }

    private void bindItemView(int position, View view) {
        TopRatedItem track = (TopRatedItem) getItem(position);
        TextView titleView = (TextView) view.findViewById(ResourceIds.playlistListItemTitle);
        titleView.setText(track.title);
        TextView artistView = (TextView) view.findViewById(ResourceIds.playlistListItemArtist);
        // An artist equal to MediaStore's unknown marker is hidden, and its text is cleared.
        if (MediaStore.UNKNOWN_STRING.equals(track.artist)) {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        } else {
            artistView.setText(track.artist);
            artistView.setVisibility(View.VISIBLE);
        }
        RatingBar ratingBar =
                (RatingBar) view.findViewById(ResourceIds.playlistListItemRating);
        ratingBar.setRating(track.rating);

        // Both branches set colors, so a reused row that was highlighted goes back to the theme
        // colors.
        if (isNowPlaying(track)) {
            titleView.setTextColor(getContext().getResources().getColor(ColorIds.holo_blue));
            artistView.setTextColor(getContext().getResources().getColor(ColorIds.holo_blue));
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(getContext()));
            artistView.setTextColor(ThemeUtils.getHintColor(getContext()));
        }
    }

    /**
     * Compares by exact, case-sensitive title and artist, since the item carries no song id. The
     * result is false when nothing plays or when either item field is null.
     */
    private boolean isNowPlaying(TopRatedItem item) {
        boolean result = false;

        PlaybackController controller = PlaybackController.getInstance();
        if (controller.isPlaying()) {
            // The current song is the one at the controller's playlist position.
            Song song = controller.playlist.getSong(controller.getPlaylistPosition());
            if (item.title != null && item.title.equals(song.getTitle())) {
                if (item.artist != null && item.artist.equals(song.getArtist())) {
                    result = true;
                }
            }
        }

        return result;
    }

}
