/*
 * Shows the top-rated songs as TopRatedItem records in a TopRatedAdapter, along with a song count
 * read once and a themed sort icon. Playback converts each record to a song with
 * SongLoader.songFromRecord and plays the list from the tapped row. setRating finds the record
 * whose title and artist both match, updates its rating in place and refreshes the list. The sort
 * button and the minimum-stars view only open message dialogs. The static instance and adapter
 * fields are live only between onCreateView and onDestroyView.
 */
package com.fendelor.noozy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.TopRatedAdapter;
import com.fendelor.noozy.adapter.TopRatedItem;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.media.SongLoader;

import java.util.LinkedList;
import java.util.List;

public class TopRatedPlaylistViewFragment
    extends SherlockFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists.
     */
    public static TopRatedPlaylistViewFragment instance;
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
        View view = inflater.inflate(LayoutIds.toprated_playlist_fragment, container, false);
        ((LinearLayout)view.findViewById(ResourceIds.header))
            .setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
        
        // The count label below reads this adapter right after construction, and nothing in this
        // class updates the label again.
        adapter = new TopRatedAdapter(this);
        
        numSongsView = (TextView)view.findViewById(ResourceIds.playlistViewNumSongs);
        numSongsView.setTextColor(ThemeUtils.getTextColor(getActivity()));
        
        // A count of exactly 1 uses the singular string. Any other count, including 0, uses the
        // formatted plural.
        if(adapter.getCount() == 1)
            numSongsView.setText(getResources().getString(StringIds.one_song));
        else
            numSongsView.setText(getResources().getString(StringIds.num_songs, adapter.getCount()));
        
        ImageButton sortButton = (ImageButton)view.findViewById(ResourceIds.topRatedSortButton);
        // The icon is chosen from the current theme for the SORT action.
        sortButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.SORT));
            
        TextView title = (TextView)view.findViewById(ResourceIds.playlistViewTitle);
        title.setText(getResources().getString(StringIds.top_rated_playlist_title));
        
        songsList = (ListView)view.findViewById(ResourceIds.playlistViewSongsList);
        songsList.setAdapter(adapter);
        songsList.setOnItemClickListener(this);
        // Both views share this listener, and onClick tells them apart by view id.
        view.findViewById(ResourceIds.topRatedSortButton).setOnClickListener(this);
        view.findViewById(ResourceIds.topRatedMinStarsSpinner).setOnClickListener(this);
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
            adapter.clear();
            adapter = null;
            getActivity().unregisterForContextMenu(songsList);
        }
        
        super.onDestroyView();
    }

    
    /**
     * Converts each record, in adapter order, into a song object in a new list for playback.
     */
    public List getItems()
    {
        List list = new LinkedList();
        
        for(int i = 0; i < adapter.getCount(); i++)
        {
            TopRatedItem record = (TopRatedItem)adapter.getItem(i);
            list.add(SongLoader.songFromRecord(record));
        }
        
        return list;
    }
    
    
    // Click item to play the list from it.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List items = getItems();
        
        if(items.size() > 0)
            PlaylistsFragment.playPlaylist(getActivity(), items, position);        
    }
    
    
    /**
     * Changes the matching record in place and redraws the list. For example, a song whose title
     * and artist match gets the new rating, and with no match nothing changes.
     */
    public void setRating(String title, String artist, float rating)
    {
        TopRatedItem record = findItem(title, artist);
        
        if(record != null)
        {
            record.rating = rating;
            adapter.notifyDataSetChanged();
        }
    }
    
    
    private TopRatedItem findItem(String title, String artist)
    {
        for(int i = 0; i < adapter.getCount(); i++)
        {
            TopRatedItem record = (TopRatedItem)adapter.getItem(i);
            
            // A record matches only when both title and artist are non-null and equal to the
            // arguments, so a null argument never matches. The first match in adapter order is
            // returned.
            if(record.title != null && record.title.equals(title))
            {
                if(record.artist != null && record.artist.equals(artist))
                    return record;
            }                
        }
        
        return null;
    }


    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        
        // Each branch shows a message dialog built from its own title and message strings, and no
        // sorting or filtering is done here.
        if(id == ResourceIds.topRatedSortButton)
        {
            String title = getResources().getString(StringIds.top_rated_sort_dialog_title);
            String message = getResources().getString(StringIds.top_rated_sort_dialog_message);
            DialogFactory.messageDialog(getActivity(), title, message).show();
        }
        
        else if(id == ResourceIds.topRatedMinStarsSpinner)
        {
            String title = getResources().getString(StringIds.top_rated_minstars_dialog_title);
            String message = getResources().getString(StringIds.top_rated_minstars_dialog_message);
            DialogFactory.messageDialog(getActivity(), title, message).show();
        }        
    }
}
