/*
 * Shows the recently added songs through a RecentlyAddedAdapter built from this fragment, with a
 * fixed title and a song count taken once from the adapter. The static instance and adapter fields
 * are set while the view exists and cleared in onDestroyView, so other code can reach the live
 * fragment through them. Tapping a row copies the adapter's rows into a new list and plays that
 * list from the tapped position.
 */
package com.fendelor.noozy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.RecentlyAddedAdapter;

import java.util.LinkedList;
import java.util.List;

public class RecentlyAddedPlaylistViewFragment
    extends SherlockFragment
    implements AdapterView.OnItemClickListener
{
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public static RecentlyAddedPlaylistViewFragment instance;
    public static ArrayAdapter adapter;
    private static TextView numSongsView;
    private ListView songsList;
    private boolean viewCreated;
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    
    @Override 
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState)
    {
        instance = this;
        
        View view = inflater.inflate(LayoutIds.recentlyadded_playlist_fragment, container, false);
        ((LinearLayout)view.findViewById(ResourceIds.header))
            .setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
        
        // The count below is read right after the adapter is constructed, and nothing in this
        // class updates the label again.
        adapter = new RecentlyAddedAdapter(this);
        
        numSongsView = (TextView)view.findViewById(ResourceIds.playlistViewNumSongs);
        numSongsView.setTextColor(ThemeUtils.getHintColor(getActivity()));
        
        // A count of exactly 1 uses the singular string. Any other count, including 0, uses the
        // formatted plural.
        if(adapter.getCount() == 1)
            numSongsView.setText(getResources().getString(StringIds.one_song));
        else
            numSongsView.setText(getResources().getString(StringIds.num_songs, adapter.getCount()));
            
        TextView title = (TextView)view.findViewById(ResourceIds.playlistViewTitle);
        title.setText(getResources().getString(StringIds.recently_added_playlist_title));
        
        songsList = (ListView)view.findViewById(ResourceIds.playlistViewSongsList);
        songsList.setAdapter(adapter);
        songsList.setOnItemClickListener(this);
        getActivity().registerForContextMenu(songsList); 
        viewCreated = true;
        
        return view;
    }
    
    
    @Override
    public void onDestroyView()
    {
        if(viewCreated)
        {
            instance = null;
            
            // onDestroyView clears and nulls the adapter only when it is still set.
            if(adapter != null)
            {
                adapter.clear();
                adapter = null;
            }
            
            getActivity().unregisterForContextMenu(songsList);
        }
        
        super.onDestroyView();
    }

    
    /**
     * Builds a new list in adapter order, so a later clear of the adapter does not shrink a list
     * already handed to playback.
     */
    public List getItems()
    {
        List list = new LinkedList();
        
        for(int i = 0; i < adapter.getCount(); i++)
            list.add(adapter.getItem(i));
        
        return list;
    }
    
    
    // Click item to play the list from it.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List items = getItems();
        
        // With no rows, a tap starts nothing.
        if(items.size() > 0)
            PlaylistsFragment.playPlaylist(getActivity(), items, position);        
    }
}
