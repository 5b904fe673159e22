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
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelor.noozy.ArtworkCache;
import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.RecyclingBitmapDrawable;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.AsyncTaskCompat;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.task.BitmapLoadTask;

/**
 * Adapter for listing all albums with their art. Like SongsAdapter, it creates the loader and
 * receives its data.
 */
public class AlbumsCursorAdapter extends CursorAdapter implements
        LoaderManager.LoaderCallbacks {

    /**
     * Checked in every callback, so results from other loaders are ignored.
     */
    public static final int loaderId = PlayerUiUpdater.nextId();

    /**
     * Album of the current song, set by PlayerUiUpdater. Its row is highlighted while playing.
     */
    public static int albumId = -1;

    /**
     * Starts with no cursor; data arrives through onLoadFinished.
     */
    public AlbumsCursorAdapter(Fragment fragment, int flags) {
        super(fragment.getActivity(), null, flags);

        LoaderManager manager = fragment.getLoaderManager();
        manager.initLoader(loaderId, null, this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.albums_list_item, parent, false);
    }

    /**
     * Column indexes follow the cols order in onCreateLoader: 0 id, 1 album, 2 artist.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int id = cursor.getInt(0);

        TextView titleView = (TextView) view.findViewById(ResourceIds.albumListItemTitle);
        titleView.setText(cursor.getString(1));

        TextView artistView = (TextView) view.findViewById(ResourceIds.albumListItemArtist);
        if (!MediaStore.UNKNOWN_STRING.equals(cursor.getString(2))) {
            artistView.setText(cursor.getString(2));
            artistView.setVisibility(View.VISIBLE);
        } else {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        }

        // BitmapLoadTask reads the album id back from the tag, and shows its result only if a
        // recycled row has not been given another album since.
        ImageView artView = (ImageView) view.findViewById(ResourceIds.albumListItemImage);
        artView.setTag(id);
        ArtworkCache artCache = ArtworkCache.getInstance(context);
        RecyclingBitmapDrawable art = artCache.getEntry(id);
        if (art != null) {
            artView.setImageDrawable(art);
        } else {
            // The default cover stands in until the task has loaded the art, and stays when there
            // is none.
            artView.setImageDrawable(artCache.getDefaultEntry(context));
            AsyncTaskCompat.executeTask(new BitmapLoadTask(context, artView, cursor.getPosition()), new Void[0]);
        }

        View playIndicator = view.findViewById(ResourceIds.albumsPlayIndicator);

        // Both branches set colors because recycled rows may still carry the highlight.
        if (PlaybackController.getInstance().isPlaying() && id == albumId) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            artistView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            playIndicator.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            artistView.setTextColor(ThemeUtils.getHintColor(context));
            playIndicator.setBackgroundResource(0);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        if (id == loaderId) {
            String[] cols = new String[]{
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST
            };

            String filter = null;
            String[] filterArgs = null;
            // Filters only when the trimmed query is non-empty, matching it anywhere in the name.
            if (args != null && args.getString("q").trim().length() > 0) {
                filter = MediaStore.Audio.Albums.ALBUM + " LIKE ?";
                filterArgs = new String[]{"%" + args.getString("q").trim() + "%"};
            }

            loader = new CursorLoader(mContext,
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    cols, filter, filterArgs,
                    MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader.getId() == loaderId) {
            swapCursor((Cursor) data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == loaderId) {
            swapCursor(null);
        }
    }

}
