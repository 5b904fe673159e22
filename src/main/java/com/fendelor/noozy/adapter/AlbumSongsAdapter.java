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
 * Lists the songs of one album in track order. The cursor is queried once in the constructor;
 * callers requery it after deleting a song and close it.
 */
public class AlbumSongsAdapter extends CursorAdapter {

    /**
     * The order matters: callers build a Song from column 0 (id), 1 (title) and 3 (artist).
     */
    private static final String[] cols = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST
    };

    /**
     * An artistId of -1 lists the album's songs by any artist.
     */
    public AlbumSongsAdapter(Fragment fragment, int albumId, int artistId) {
        super(fragment.getActivity(), query(fragment.getActivity(), albumId, artistId), 0);
    }

    private static Cursor query(Context context, int albumId, int artistId) {
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(albumId)};
        if (artistId != -1) {
            selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
            selectionArgs = new String[]{String.valueOf(albumId), String.valueOf(artistId)};
        }
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cols, selection, selectionArgs, MediaStore.Audio.Media.TRACK + " ASC");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.album_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(ResourceIds.albumViewListItemTitle);
        titleView.setText(cursor.getString(1));

        TextView artistView = (TextView) view.findViewById(ResourceIds.albumViewListItemArtist);
        if (!MediaStore.UNKNOWN_STRING.equals(cursor.getString(3))) {
            artistView.setText(cursor.getString(3));
            artistView.setVisibility(View.VISIBLE);
        } else {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        }

        TextView durationView = (TextView) view.findViewById(ResourceIds.albumViewListItemDuration);

        // Highlighted as in SongsAdapter: only while playing, and only the row of the current
        // song's media store id.
        if (PlaybackController.getInstance().isPlaying() &&
                PlaybackController.getInstance().isCurrentSong(cursor.getInt(0))) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            artistView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            durationView.setText("");
            durationView.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            artistView.setTextColor(ThemeUtils.getHintColor(context));
            // Milliseconds rounded up to whole seconds, as in SongsAdapter.
            durationView.setText(PlayerUiUpdater.formatDuration((int) Math.ceil(cursor.getInt(2) / 1000f)));
            durationView.setTextColor(ThemeUtils.getHintColor(context));
            durationView.setBackgroundResource(0);
        }
    }

}
