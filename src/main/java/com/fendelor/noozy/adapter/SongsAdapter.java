/*
 * Lists every audio file in MediaStore's external content, loaded through a loader that the
 * adapter starts in its constructor with itself as the callbacks. onCreateLoader builds a
 * CursorLoader for id, title, artist, duration and path, sorted by title without regard to case
 * and optionally filtered by a "q" argument. onLoadFinished hands the cursor to updateSections,
 * which swaps it in and rebuilds the letter index that the SectionIndexer methods read. bindView
 * reads columns by index, so it depends on the column order fixed in onCreateLoader, and the
 * section index depends on the title sort.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.PlayerUiUpdater;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter for listing all available songs. The adapter is also
 * responsible for creation the loader and loading data.
 */
public class SongsAdapter extends CursorAdapter implements
        LoaderManager.LoaderCallbacks,
        SectionIndexer {

    /**
     * Fixed when the class loads, from PlayerUiUpdater.nextId(). Each callback compares the loader
     * id with it and ignores other loaders.
     */
    public static final int LOADER_ID = PlayerUiUpdater.nextId();

    /**
     * Section letters in the order they first appear in the sorted cursor; these are the keys of
     * sectionPositions.
     */
    private String[] sections;
    /**
     * Maps each upper-cased first letter to the cursor position of the first title that starts
     * with it.
     */
    private Map sectionPositions;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateSections(loader, (Cursor) data);
    }

    public SongsAdapter(Fragment fragment) {
        // Starts without a cursor; rows appear once the loader delivers data to onLoadFinished.
        super(fragment.getActivity(), null, 0);

        LoaderManager manager = fragment.getLoaderManager();
        // LoaderManager reuses a loader already registered under this id for the fragment;
        // otherwise it calls onCreateLoader.
        manager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.songs_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(ResourceIds.songsListItemTitle);
        // Column 1 is TITLE, 2 is ARTIST, 0 is _ID and 3 is DURATION, matching the projection in
        // onCreateLoader.
        titleView.setText(cursor.getString(1));

        TextView artistView = (TextView) view.findViewById(ResourceIds.songsListItemArtist);
        if (!MediaStore.UNKNOWN_STRING.equals(cursor.getString(2))) {
            artistView.setText(cursor.getString(2));
            artistView.setVisibility(View.VISIBLE);
        } else {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        }

        TextView durationView = (TextView) view.findViewById(ResourceIds.songsPlayIndicator);

        PlaybackController playbackController = PlaybackController.getInstance();
        // A row is marked only while playback runs and its _ID equals the id of the song at the
        // controller's playlist position.
        if (playbackController.isPlaying() &&
                cursor.getInt(0) == playbackController.playlist.getSong(
                        playbackController.getPlaylistPosition()).getId()) {
            titleView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            artistView.setTextColor(context.getResources().getColor(ColorIds.holo_blue));
            // Duration text is cleared so the marker drawable shows alone.
            durationView.setText("");
            durationView.setBackgroundResource(DrawableIds.music_selected);
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(context));
            artistView.setTextColor(ThemeUtils.getHintColor(context));
            durationView.setText(
                    PlayerUiUpdater.formatDuration((int) Math.ceil(cursor.getInt(3) / 1000f)));
            durationView.setTextColor(ThemeUtils.getHintColor(context));
            // Clears any marker left on a reused row.
            durationView.setBackgroundResource(0);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        if (id == LOADER_ID) {
            String[] cols = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA
            };

            String filter = null;
            String[] filterArgs = null;
            // Filters only when args exist and q has non-blank text. The trimmed query is wrapped
            // in % so LIKE matches anywhere in the title; for example, " love " becomes %love%. It
            // is bound as a selection argument rather than spliced into the clause.
            if (args != null && args.getString("q").trim().length() > 0) {
                filter = MediaStore.Audio.Media.TITLE + " LIKE ?";
                filterArgs = new String[]{"%" + args.getString("q").trim() + "%"};
            }

            // Case-insensitive title order keeps titles with the same first letter together, which
            // the section scan relies on.
            loader = new CursorLoader(mContext,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    cols, filter, filterArgs,
                    MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");

        }
        // Any other id yields null.
        return loader;
    }

    public void updateSections(Loader loader, Cursor data) {
        if (loader.getId() == LOADER_ID) {
            // The new cursor is swapped in before the scan. A null cursor leaves an empty section
            // index.
            swapCursor(data);

            /* Extract sections. */
            sectionPositions = new LinkedHashMap();
            if (data != null) {
                data.moveToFirst();
                Character lastChar = null;
                int currentPosition = 0;
                while (!data.isAfterLast()) {
                    String title = data.getString(1);
                    if (title != null) {
                        title = title.trim();
                        if (title.length() > 0) {
                            char firstChar = Character.toUpperCase(title.charAt(0));
                            // A section starts when the upper-cased first letter changes. E.g.
                            // "abba", "Alpha", "beta" gives A at 0 and B at 2. A letter that
                            // comes back later in the sort keeps its first position.
                            if (lastChar == null || firstChar != lastChar) {
                                lastChar = firstChar;
                                if (!sectionPositions.containsKey(String.valueOf(firstChar))) {
                                    sectionPositions.put(String.valueOf(firstChar),
                                            currentPosition);
                                }
                            }
                        }
                    }
                    data.moveToNext();
                    // Advances for every row, including null or blank titles that start no
                    // section, so stored positions stay equal to cursor row numbers.
                    currentPosition++;
                }
            }

            /* Create sections array; to initialize the section index. */
            sections = new String[sectionPositions.keySet().size()];
            // Keys come out in the LinkedHashMap's insertion order, so section index i lines up
            // with the i-th letter found.
            sectionPositions.keySet().toArray(sections);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == LOADER_ID) {
            swapCursor(null);
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int index) {
        // An out-of-range index is clamped. For example, index 5 with three sections uses index 2.
        if (index < 0) {
            index = 0;
        } else if (index >= sections.length) {
            index = sections.length - 1;
        }
        return (Integer) sectionPositions.get(sections[index]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position outside the cursor is clamped to its first or last row.
        if (position < 0) {
            position = 0;
        } else if (position >= getCursor().getCount()) {
            position = getCursor().getCount() - 1;
        }

        /* Traverse all sections, and their positions until location
         * of position is found. Hacky!
         */
        int currentSection = 0;
        // Counts the sections passed until one starts after the position, then steps back one.
        // With A at 0, B at 2 and C at 5, position 3 passes A and B, stops at C and returns 1.
        // Position 2 returns 1 directly on the exact match.
        Iterator iterator = sectionPositions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            int sectionPosition = (Integer) sectionPositions.get(key);
            if (position < sectionPosition) {
                currentSection--;
                return currentSection;
            } else if (position == sectionPosition) {
                return currentSection;
            } else {
                currentSection++;
            }
        }

        // Past the last section start, as with position 7 above, the count reaches 3 and stepping
        // back gives 2, the last section.
        currentSection--;
        return currentSection;
    }

}
