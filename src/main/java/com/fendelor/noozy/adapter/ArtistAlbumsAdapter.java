package com.fendelor.noozy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.AlbumArt;

/**
 * Lists one artist's albums with their art. The cursor is queried once in the constructor;
 * callers read it directly and close it.
 */
public class ArtistAlbumsAdapter extends CursorAdapter {

    /**
     * Album name of the current song, set by PlayerUiUpdater. Rows with this name are highlighted
     * while playing.
     */
    public static String albumName;

    /**
     * The order matters: callers read column 1 as the album name and column 3 as the artist's
     * song count on that album. Column 0 is the album id.
     */
    private static final String[] cols = new String[]{
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST
    };

    public ArtistAlbumsAdapter(Fragment fragment, int artistId) {
        super(fragment.getActivity(),
                fragment.getActivity().getContentResolver().query(
                        MediaStore.Audio.Artists.Albums.getContentUri("external", artistId),
                        cols, null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER),
                0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.artist_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int id = cursor.getInt(0);

        TextView titleView = (TextView) view.findViewById(ResourceIds.artistViewListItemTitle);
        titleView.setText(cursor.getString(1));

        // Exactly one song uses the singular string, as in the header row.
        TextView descView = (TextView) view.findViewById(ResourceIds.artistViewListItemDescription);
        int numSongs = cursor.getInt(3);
        if (numSongs == 1) {
            descView.setText(context.getString(StringIds.one_song));
        } else {
            descView.setText(context.getString(StringIds.num_songs, numSongs));
        }

        // As in the album screen's header: the album's art, or the default cover when it has none.
        ImageView artView = (ImageView) view.findViewById(ResourceIds.artistViewListItemImage);
        Uri artUri = AlbumArt.getAlbumArtUri(context, id);
        if (artUri != null) {
            artView.setImageURI(artUri);
        } else {
            artView.setImageResource(DrawableIds.default_cover_small);
        }

        View playIndicator = view.findViewById(ResourceIds.artistViewListItemPlayIndicator);

        // Both branches set colors because recycled rows may still carry the highlight.
        if (PlaybackController.getInstance().isPlaying() &&
                albumName != null && albumName.equals(cursor.getString(1))) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            descView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            playIndicator.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            descView.setTextColor(ThemeUtils.getHintColor(context));
            playIndicator.setBackgroundResource(0);
        }
    }

}
