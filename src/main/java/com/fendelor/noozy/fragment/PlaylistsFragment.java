/*
 * Lists saved playlists below header rows for the top-rated and recently-added playlists, and
 * starts playback or the matching playlist screen from them. onCreateView adds the headers, then a
 * background PlaylistScanTask is given the static adapter to fill. The playlist list itself is
 * cached in a static field and scanned lazily by getPlaylists. Click positions count the header
 * rows first, and onItemClick subtracts order.count() to reach an adapter position. The static
 * helpers read the static adapter, which onCreateView sets and onDestroy clears.
 */
package com.fendelor.noozy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.SortOrders;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.activity.PlaylistViewActivity;
import com.fendelor.noozy.activity.RecentlyAddedPlaylistViewActivity;
import com.fendelor.noozy.activity.TopRatedPlaylistViewActivity;
import com.fendelor.noozy.adapter.PlaylistsAdapter;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.PlaylistFileIO;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PlaylistsFragment extends SherlockFragment implements ListView.OnItemClickListener {
    
    /**
     * Shared with the static helpers below and handed to PlaylistScanTask to fill.
     */
    public static ArrayAdapter adapter;
    /**
     * Cache of TrackRecord entries, where null means not yet scanned. onDestroy resets it, so the
     * next getPlaylists call scans again.
     */
    private static List playlists;
    private ListView listView;
    /**
     * Lets onDestroy clean up only if onCreateView ran, since listView is set only there.
     */
    private boolean created;
    
    /**
     * The position is an adapter position, with no header offset.
     */
    public static String getPlaylistName(int position) {
        return ((TrackRecord)adapter.getItem(position)).name;
    }
    
    /**
     * Uses the same position rule as getPlaylistName. Callers holding a list position subtract the
     * header count first, as onItemClick does.
     */
    public static String getPlaylistPath(int position) {
        return ((TrackRecord)adapter.getItem(position)).path;
    }
    
    public static List getPlaylists() {
        // The first call scans through listPlaylists. Later calls reuse that result until
        // setPlaylists or onDestroy replaces it.
        if (playlists == null)
            playlists = PlaylistScanTask.listPlaylists();
        return playlists;
    }
    
    /**
     * Names must match exactly, case included, and the call may trigger the scan through
     * getPlaylists.
     */
    public static boolean containsPlaylist(String name) {
        for (TrackRecord s : (List<TrackRecord>) getPlaylists()) {
            if (s.name.equals(name))
                return true;
        }
        return false;
    }
    
    public static void setPlaylists(List playlist) {
        playlists = playlist;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.playlists, container, false);
        adapter = new PlaylistsAdapter(getActivity());
        listView = (ListView)view.findViewById(ResourceIds.playlistsListView);
        // Headers are added before setAdapter; on older Android versions, calling addHeaderView
        // after setAdapter throws.
        addSpecialPlaylistHeaders();

        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(this);
        
        PlaylistScanTask task = new PlaylistScanTask();
        // The scan runs on a background task, so the list can show only the headers until it fills
        // the adapter.
        task.execute(new ArrayAdapter[]{adapter});
        
        this.getActivity().registerForContextMenu(listView);
        created = true;
        
        return view;
    }
    
    private void addSpecialPlaylistHeaders() {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        
        SortOrders order = SortOrders.getInstance();
        // One header is added for each TOP_RATED or RECENTLY_ADDED option, in SortOrders order;
        // other options add no row. The two headers differ only in their title.
        for (int i = 0; i < order.count(); ++i) {
            switch (order.getOption(i)) {
            case TOP_RATED: {
                View view = inflater.inflate(LayoutIds.playlists_list_item, listView, false);
                TextView tv = (TextView)view.findViewById(ResourceIds.playlistsListItemTitle);
                tv.setText(getResources().getString(StringIds.top_rated_playlist_title));
                tv.setTextColor(getResources().getColor(ColorIds.holo_blue));
                listView.addHeaderView(view);
                break;
            }
            case RECENTLY_ADDED: {
                View view = inflater.inflate(LayoutIds.playlists_list_item, listView, false);
                TextView tv = (TextView)view.findViewById(ResourceIds.playlistsListItemTitle);
                tv.setText(getResources().getString(StringIds.recently_added_playlist_title));
                tv.setTextColor(getResources().getColor(ColorIds.holo_blue));
                listView.addHeaderView(view);
                break;
            }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        if (created) {
            adapter = null;
            playlists = null;
            this.getActivity().unregisterForContextMenu(listView);
        }
        super.onDestroy();
    }
    
    public static void playPlaylist(Activity activity, List songs, int position) {
        // The queue is replaced and positioned at the given index before the now-playing screen
        // opens.
        PlayerUiUpdater.replaceQueue(activity, songs, position);
        Intent intent = new Intent(activity, NowPlayingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Turns shuffle on and plays songs from a random one, as the songs tab's "Shuffle all" row
     * does. No songs play nothing.
     */
    public static void shufflePlaylist(Activity activity, List songs) {
        if (songs.size() > 0) {
            PlaybackController.getInstance().reshuffle();
            // Example: with 5 songs, Math.random() in [0,1) times 5 truncates to a start index
            // from 0 to 4.
            playPlaylist(activity, songs, (int) (Math.random() * songs.size()));
        }
    }

    public static void playPlaylistItem(Activity activity, int position, int item) {
        TrackRecord tr = (TrackRecord)adapter.getItem(position);
        try {
            List songs = PlaylistFileIO.loadPlaylist(activity, new File(tr.path));
            // An item out of range is ignored silently, and so is a load failure, which only
            // prints its stack trace.
            if (item >= 0 && item < songs.size()) {
                playPlaylist(activity, songs, item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        boolean clickedHeader = false;
        SortOrders order = SortOrders.getInstance();
        // Positions below order.count() are header rows, with position x mapped to sort option x.
        // Example: with two options, position 1 opens the second option's screen and position 2
        // becomes adapter position 0.
        for (int x = 0; x < order.count(); ++x) {
            if (x == position) {
                clickedHeader = true;
                switch (order.getOption(x)) {
                case TOP_RATED: {
                    Intent intent = new Intent(this.getActivity(), TopRatedPlaylistViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    break;
                }
                case RECENTLY_ADDED: {
                    Intent intent = new Intent(this.getActivity(), RecentlyAddedPlaylistViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    break;
                }
                }
                // Leaves the loop once the matching header has been handled.
                break;
            }
        }
        if (!clickedHeader) {
            Intent intent = new Intent(this.getActivity(), PlaylistViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("playlistPath", getPlaylistPath(position - order.count()));
            getActivity().startActivity(intent);
        }
    }
}
