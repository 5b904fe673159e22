/*
 * Shows the songs of the playlist file named by the "playlistPath" extra of the hosting activity's
 * intent, and lets the user reorder or remove them. PlaylistViewLoadTask fills the list after it
 * receives the file and this fragment. The static items list is the order of record: a drop or a
 * removal changes items first, then rebuilds the adapter from it, then writes the new song id
 * order back to the file with PlaylistWriteTask. Because items, adapter and numSongsView are
 * static, they hold the values of the most recently created view, and updateSongCount reads them
 * without an instance.
 */
package com.fendelor.noozy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.PlaylistAdapter;
import com.fendelor.noozy.dialogs.MissingSongDialog;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.task.PlaylistScanTask;
import com.fendelor.noozy.task.PlaylistViewLoadTask;
import com.fendelor.noozy.task.PlaylistWriteTask;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PlaylistViewFragment
    extends SherlockFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener,
               DragSortListView.DragListener, DragSortListView.DropListener, DragSortListView.RemoveListener
{
    /**
     * Not assigned in this class, but onItemClick, drop, onClick and updateSongCount all need it set.
     * Each edit changes this list first and then rebuilds the adapter from it.
     */
    public static List items;
    /**
     * Created in onCreateView and released and nulled in onDestroyView, so drop and onClick depend
     * on the view being alive.
     */
    public static ArrayAdapter adapter;
    /**
     * Static so the static updateSongCount can reach it.
     */
    private static TextView numSongsView;
    private DragSortListView songsList;
    /**
     * Set only at the end of onCreateView, so onDestroyView releases and unregisters only what was
     * actually set up.
     */
    private boolean viewCreated;
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // The same extra is read again in drop and onClick to find the file they write to.
        String playlistPath = intent.getStringExtra("playlistPath");
        File playlistFile = new File(playlistPath);
        
        TextView title = (TextView)getView().findViewById(ResourceIds.playlistViewTitle);
        title.setText(PlaylistScanTask.stripExtension(playlistFile.getName()));
        
        // onActivityCreated runs after onCreateView, so the adapter and the list already exist
        // when the load task starts.
        PlaylistViewLoadTask loadTask = new PlaylistViewLoadTask();
        loadTask.setFile(playlistFile);
        loadTask.setFragment(this);
        loadTask.execute();
    }
    
    
    @Override 
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.playlist_fragment, container, false);
        ((LinearLayout)view.findViewById(ResourceIds.header))
            .setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
        
        // The adapter receives this fragment. onClick expects each remove button to carry its row
        // position as the PLAYLIST_ITEM_REMOVE tag.
        adapter = new PlaylistAdapter(this);
        
        numSongsView = (TextView)view.findViewById(ResourceIds.playlistViewNumSongs);
        numSongsView.setTextColor(ThemeUtils.getHintColor(getActivity()));
        
        songsList = (DragSortListView)view.findViewById(ResourceIds.playlistViewSongsList); 
        songsList.setDragListener(this);
        songsList.setDropListener(this);
        songsList.setRemoveListener(this);
        songsList.setAdapter(adapter);
        songsList.setOnItemClickListener(this);
        // Paired with the unregister call in onDestroyView.
        getActivity().registerForContextMenu(songsList); 
        
        viewCreated = true;
        
        return view;
    }

    
    @Override
    public void onDestroyView()
    {
        // When the view was never created, there is no adapter to release and no list to
        // unregister.
        if(viewCreated)
        {
            ((PlaylistAdapter)adapter).release();
            adapter = null;
            
            getActivity().unregisterForContextMenu(songsList);
        }
        
        super.onDestroyView();
    }


    
    // Click a playlist item to play the playlist from it.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is checked against items, not the adapter, and taps outside that range are
        // ignored.
        if(position >= 0 && position < items.size())
        {
            int songId = ((Song)items.get(position)).getId();
            
            // Make sure file still exists.
            if(!MediaHelper.fileExists(getActivity(), songId))
            {
                // A song whose file is gone shows a dialog and starts no playback.
                new MissingSongDialog(getActivity()).show();
                return;
            }
            
            // Plays the whole list starting at the tapped row. For example, position 2 of a 5-song
            // list starts at the third song.
            PlaylistsFragment.playPlaylist(getActivity(), items, position);
        }      
    }
    
    
    // DragSortListView drag.
    @Override
    public void drag(int from, int to)  {}
   
    
    // DragSortListView drop.
    @Override
    public void drop(int from, int to)
    {
        // A move is a remove then an insert, so `to` indexes the shortened list. For example,
        // [A,B,C] with drop(0,2) gives [B,C,A].
        Song s = (Song)items.remove(from);
        items.add(to, s);

        // Rebuilding the adapter from items keeps the displayed order the same as the order that
        // is written.
        adapter.clear();
        
        for(Object record : items)
            adapter.add(record);
        
        // Update the playlist file.
        Intent intent = getActivity().getIntent();
        String playlistPath = intent.getStringExtra("playlistPath");
        // The ids are written in items order. For example, [A,B,C] after drop(0,2) is saved as the
        // ids of B, C, A.
        List<Integer> songIds = new LinkedList<Integer>();
        for(Object record : items)
            songIds.add(((Song)record).getId());
        
        // The file is written asynchronously, after the list on screen has already changed.
        new PlaylistWriteTask()
        .setContext(getActivity())
        .setPlaylistPath(playlistPath)
        .execute(songIds);
    }
    
    
    public static void updateSongCount(Context context)
    {
        // A count of exactly 1 uses the singular string. Any other count, including 0, is
        // formatted into the plural string.
        if(items.size() == 1)
            numSongsView.setText(context.getString(StringIds.one_song));
        else
            numSongsView.setText(context.getString(StringIds.num_songs, 
                                                   items.size()));        
    }
    

    // DragSortListView remove.
    @Override
    public void remove(int which) {}
    

    // A playlist item's remove button was clicked.
    @Override
    public void onClick(View view)
    {
        // Only the remove button is handled. Clicks on any other view with this listener do
        // nothing.
        if(view.getId() == ResourceIds.playlistListItemRemove)
        {
            // remove item from songs list
            int position = (Integer)view.getTag(ResourceIds.PLAYLIST_ITEM_REMOVE);
            // position is unboxed to int, so this calls List.remove(int index) and removes by
            // position, not by matching an object.
            items.remove(position);
            adapter.clear();
            
            for(Object record : items)
                adapter.add(record);
            
            // Update the playlist file.
            Intent intent = getActivity().getIntent();
            String playlistPath = intent.getStringExtra("playlistPath");
            List<Integer> songIds = new LinkedList<Integer>();
            for(Object record : items)
                songIds.add(((Song)record).getId());
            
            // Called after the rebuild, so the list redraws from the rebuilt rows.
            adapter.notifyDataSetChanged();
            
            new PlaylistWriteTask()
            .setContext(getActivity())
            .setPlaylistPath(playlistPath)
            .execute(songIds);
            
            // Only removal changes the count; a drop keeps it the same.
            updateSongCount(getActivity());
        }
    }
}
