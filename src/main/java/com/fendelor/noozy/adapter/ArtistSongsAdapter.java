package com.fendelor.noozy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.PlayerUiUpdater;

/**
 * Lists every song of one artist, by album and then track. The cursor is queried once in the
 * constructor; callers requery it after deleting a song and close it.
 */
public class ArtistSongsAdapter extends CursorAdapter {

    /**
     * The order matters: callers build a Song from column 0 (id), 1 (title) and 3 (artist).
     */
    private static final String[] cols = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST
    };

    public ArtistSongsAdapter(Fragment fragment, int artistId) {
        super(fragment.getActivity(),
                fragment.getActivity().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        cols,
                        MediaStore.Audio.Media.ARTIST_ID + "=?",
                        new String[]{String.valueOf(artistId)},
                        MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK + " ASC"),
                0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.all_songs_by_artist_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(ResourceIds.allSongsByArtistListItemTitle);
        titleView.setText(cursor.getString(1));

        TextView durationView = (TextView) view.findViewById(ResourceIds.allSongsByArtistListItemDuration);

        // Highlighted as in SongsAdapter: only while playing, and only the row of the current
        // song's media store id.
        if (PlaybackController.getInstance().isPlaying() &&
                PlaybackController.getInstance().isCurrentSong(cursor.getInt(0))) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            durationView.setText("");
            durationView.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            // Milliseconds rounded up to whole seconds, as in SongsAdapter.
            durationView.setText(PlayerUiUpdater.formatDuration((int) Math.ceil(cursor.getInt(2) / 1000f)));
            durationView.setTextColor(ThemeUtils.getHintColor(context));
            durationView.setBackgroundResource(0);
        }
    }

}
