/*
 * Maps tab keys 0 to 4 to their fragment classes and title strings. It stores the tab order and
 * the selected tab in the "MyPrefs" preferences. The order is kept as a comma-joined string:
 * joinTabIndices writes it and splitTabIndices reads it back, with 0,1,2,3,4 as the default order.
 */
package com.fendelor.noozy.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.fragment.AlbumsFragment;
import com.fendelor.noozy.fragment.ArtistsFragment;
import com.fendelor.noozy.fragment.FolderBrowserFragment;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.fragment.SongsFragment;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TabPrefs {

    public static Class tabClass(int key) {
        switch (key) {
            case 0: return PlaylistsFragment.class;
            case 1: return AlbumsFragment.class;
            case 2: return ArtistsFragment.class;
            case 3: return SongsFragment.class;
            case 4: return FolderBrowserFragment.class;
            // Keys outside 0 to 4 throw, here and in tabTitle.
            default: throw new RuntimeException("Unsupported tab: " + key);
        }
    }

    /**
     * Lists the supported keys in default order; Arrays.asList returns a fixed-size list, so
     * callers can't add to it or remove from it.
     */
    public static List allTabIndices() {
        return Arrays.asList(0, 1, 2, 3, 4);
    }

    public static String tabTitle(Context context, int key) {
        switch (key) {
            case 0: return context.getResources().getString(StringIds.playlists_tab_title);
            case 1: return context.getResources().getString(StringIds.albums_tab_title);
            case 2: return context.getResources().getString(StringIds.artists_tab_title);
            case 3: return context.getResources().getString(StringIds.songs_tab_title);
            case 4: return context.getResources().getString(StringIds.storage_tab_title);
            default: throw new RuntimeException("Unsupported tab: " + key);
        }
    }

    /**
     * [2, 0, 4] becomes "2,0,4"; an empty list becomes the empty string.
     */
    static String joinTabIndices(List tabIndices) {
        if (tabIndices.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(tabIndices.get(0));

        for (int i = 1; i < tabIndices.size(); i++) {
            sb.append(",").append(tabIndices.get(i));
        }

        return sb.toString();
    }

    static List splitTabIndices(String s) {
        // Splitting the empty string gives one empty part, which the check below drops, so a saved
        // empty order reads back as an empty list. A non-numeric part throws
        // NumberFormatException.
        String[] parts = s.split(",");
        List tabs = new LinkedList<Integer>();

        for (String part : parts) {
            if (!"".equals(part)) {
                tabs.add(Integer.parseInt(part));
            }
        }

        return tabs;
    }

    public static List loadTabOrder(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The preference key is a string resource, shared with saveTabOrder.
        String str = preferences.getString(context.getResources().getString(StringIds.trig_val_tabs),
                joinTabIndices(Arrays.asList(0, 1, 2, 3, 4)));
        return splitTabIndices(str);
    }

    public static void saveTabOrder(Context context, List tabIndices) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread.
        preferences.edit().putString(context.getResources().getString(StringIds.trig_val_tabs), joinTabIndices(tabIndices)).commit();
    }

    public static int loadCurrentTab(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With nothing saved, tab 1 is selected.
        return preferences.getInt(context.getResources().getString(StringIds.trig_val_current_tab), 1);
    }

    public static void saveCurrentTab(Context context, int tabIndex) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        preferences.edit().putInt(context.getResources().getString(StringIds.trig_val_current_tab), tabIndex).commit();
    }    
    
}
