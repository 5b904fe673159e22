/*
 * Shows all songs from a cursor-backed adapter below a "Shuffle all" header row and starts
 * playback from them. Filtering goes through SongsFilterQueryProvider, which restarts the
 * adapter's loader instead of returning a cursor. List positions are one more than cursor
 * positions because of the header. playSong, getSongId and playSongAt take cursor positions and
 * move the adapter's shared cursor, so they need a loaded cursor. While attached, the fragment is
 * registered in MainActivity.fragments under key 3.
 */
package com.fendelor.noozy.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.SongsAdapter;
import com.fendelor.noozy.dialogs.MissingSongDialog;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.SongLoader;

public class SongsFragment extends SherlockFragment implements ListView.OnItemClickListener {
    
    /**
     * Package-visible so SongsFilterQueryProvider can reach it; it is null after onDetach.
     */
    android.support.v4.widget.CursorAdapter adapter;
    private ListView listView;
    
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Null after detach, and also when the adapter holds no cursor yet.
     */
    public Cursor getCursor() {
        return (adapter != null) ? adapter.getCursor() : null;
    }
    
    public android.support.v4.widget.CursorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.songs, container, false);
        adapter = new SongsAdapter(this);
        adapter.setFilterQueryProvider(new SongsFilterQueryProvider(this));
        listView = (ListView)view.findViewById(ResourceIds.songsListView);
        
        // The header reuses the song row layout with the artist line hidden, so it lines up with
        // the song rows.
        View header = inflater.inflate(LayoutIds.songs_list_item, listView, false);
        TextView tv = (TextView)header.findViewById(ResourceIds.songsListItemTitle);
        tv.setText(getResources().getString(StringIds.songs_shuffle_all));
        tv.setTextColor(getResources().getColor(ColorIds.holo_blue));
        header.findViewById(ResourceIds.songsListItemArtist).setVisibility(View.GONE);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        this.getActivity().registerForContextMenu(listView);
        
        // onDetach removes this same key 3.
        MainActivity.fragments.put(3, this);
        
        return view;
    }

    @Override
    public void onDetach() {
        // With the field cleared, refresh and getCursor do nothing after detach.
        adapter = null;
        listView.setAdapter(null);
        this.getActivity().unregisterForContextMenu(listView);
        if (MainActivity.fragments.containsKey(3)) {
            MainActivity.fragments.remove(Integer.valueOf(3));
        }
        super.onDetach();
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position == 0) { // "Shuffle all" header
            // Example: with 10 songs, a random cursor row from 0 to 9 is played with forceReplace
            // set, so the queue is rebuilt even if that song is already playing.
            if (getCursor().getCount() > 0) {
                PlaybackController.getInstance().reshuffle();
                playSongAt(getActivity(), (int)(Math.random() * getCursor().getCount()), true);
            }
        }
        else {
            // List position 1 is cursor row 0.
            playSongAt(getActivity(), position - 1, false); // Account for header view
        }
    }
    
    public void playSong(Context context, int position) {
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        // Column 0 is the song id, and columns 1 and 2 supply the constructor's other two
        // arguments, so the cursor's projection must keep that order.
        Song song = new Song(cursor.getInt(0),
                             cursor.getString(1),
                             cursor.getString(2));
        // Passes the song to enqueueSong instead of replacing the queue, and opens no screen.
        PlaybackController.getInstance().enqueueSong(context, song);
    }
    
    public int getSongId(int position) {
        adapter.getCursor().moveToPosition(position);
        return adapter.getCursor().getInt(0);
    }

    public void playSongAt(Context context, int position, boolean forceReplace) {
        adapter.getCursor().moveToPosition(position);
        final int id = adapter.getCursor().getInt(0);
        PlaybackController pc = PlaybackController.getInstance();
        // Tapping the song already playing skips the queue rebuild and only opens the now-playing
        // screen, while forceReplace always rebuilds.
        if (!pc.isPlaying() || !pc.isCurrentSong(id) || forceReplace) {
            // ensure the id corresponds to a music file that exists
            if (!MediaHelper.fileExists(context, id)) {
                new MissingSongDialog(context).show();
                return;
            }
            
            // The whole cursor becomes the queue, starting at the tapped row.
            PlayerUiUpdater.replaceQueue(context, SongLoader.songsFromCursor(adapter.getCursor()), position);
        }
        // Reached on every path except the missing-file one, including when the tapped song is
        // already current.
        Intent intent = new Intent(context, NowPlayingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
