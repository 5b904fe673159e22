/*
 * Lists every media-store artist in name order, ignoring case, and marks the current artist's row
 * while playback runs. The constructor starts the loader. onCreateLoader builds a CursorLoader for
 * the artists table, narrowed by an optional "q" string in the args bundle. onLoadFinished swaps
 * the resulting cursor in and onLoaderReset drops it. bindView reads the id and name columns and
 * compares the id with the static artistId.
 */
package com.fendelor.noozy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.PlayerUiUpdater;

/**
 * Adapter for listing all artists. Like SongsAdapter, it creates the loader and receives its
 * data.
 */
public class ArtistsCursorAdapter extends CursorAdapter implements
        LoaderManager.LoaderCallbacks {

    /**
     * Each loader callback below acts only for this id; any other id gets a null loader from
     * onCreateLoader and is ignored by the other two.
     */
    public static final int loaderId = PlayerUiUpdater.nextId();

    /**
     * Artist of the current song, set by PlayerUiUpdater. Its row is highlighted while playing.
     */
    public static int artistId = -1;

    /**
     * Starts with no cursor; data arrives through onLoadFinished.
     */
    public ArtistsCursorAdapter(Fragment fragment) {
        super(fragment.getActivity(), null, 0);

        LoaderManager manager = fragment.getLoaderManager();
        // Null args mean the first load is unfiltered and lists all artists.
        manager.initLoader(loaderId, null, this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.artists_list_item, parent, false);
    }

    /**
     * Column indexes follow the cols order in onCreateLoader: 0 id, 1 artist.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(ResourceIds.artistListItemTitle);
        // The media store's placeholder is shown as the unknown-artist label, as in the artist
        // view.
        if (!MediaStore.UNKNOWN_STRING.equals(cursor.getString(1))) {
            titleView.setText(cursor.getString(1));
        } else {
            titleView.setText(context.getString(StringIds.unknown_artist));
        }

        View playIndicator = view.findViewById(ResourceIds.artistsPlayIndicator);

        // Both tests must hold, so while paused no row is marked, even the current artist's.
        if (PlaybackController.getInstance().isPlaying() && cursor.getInt(0) == artistId) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            playIndicator.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            playIndicator.setBackgroundResource(0);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        if (id == loaderId) {
            String[] cols = new String[]{
                    MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.Artists.ARTIST
            };

            String filter = null;
            String[] filterArgs = null;
            // Filters only when the trimmed query is non-empty, matching it anywhere in the name.
            if (args != null && args.getString("q").trim().length() > 0) {
                filter = MediaStore.Audio.Artists.ARTIST + " LIKE ?";
                // The query is trimmed and wrapped in wildcards: " beat " becomes "%beat%", which
                // matches any name containing "beat".
                filterArgs = new String[]{"%" + args.getString("q").trim() + "%"};
            }

            // COLLATE NOCASE puts "abba" and "ABBA" next to each other instead of sorting all
            // upper case before lower case.
            loader = new CursorLoader(mContext,
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    cols, filter, filterArgs,
                    MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE ASC");
        }
        // Null for any id but loaderId.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader.getId() == loaderId) {
            // swapCursor hands back the old cursor without closing it, because the loader owns and
            // closes its cursors.
            swapCursor((Cursor) data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == loaderId) {
            // The list is emptied so that no row reads the cursor after the loader closes it.
            swapCursor(null);
        }
    }

}
