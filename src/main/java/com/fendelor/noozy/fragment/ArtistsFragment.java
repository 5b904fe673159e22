/*
 * Lists artists in a ListView backed by an ArtistsCursorAdapter whose filter is an
 * ArtistFilterProvider, which restarts the adapter's loader for each query. While attached, the
 * fragment is stored in MainActivity.fragments under key 2. Tapping a row opens ArtistViewActivity
 * with the artist id read from column 0 of the cursor row at that position.
 */
package com.fendelor.noozy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.activity.ArtistViewActivity;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.adapter.ArtistsCursorAdapter;

public class ArtistsFragment
    extends SherlockFragment
    implements AdapterView.OnItemClickListener
{
    /**
     * Package-private so ArtistFilterProvider can cast it to ArtistsCursorAdapter and pass it as
     * the loader callbacks.
     */
    android.support.v4.widget.CursorAdapter adapter;    
    private ListView listView;
    
    
    public android.support.v4.widget.CursorAdapter getAdapter() { return adapter; }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState) 
    {
         View view = inflater.inflate(LayoutIds.artists, container, false);
         
         // Create adapter with filter functionality.
         adapter = new ArtistsCursorAdapter(this);
         // Filtering restarts the loader, so rows reach the list through the loader instead of
         // through the provider's return value.
         adapter.setFilterQueryProvider(new ArtistFilterProvider(this));
         
         listView = (ListView)view.findViewById(ResourceIds.artistsListView);
         listView.setAdapter(adapter);
         listView.setOnItemClickListener(this);
         
         // Save reference in main activity.
         MainActivity.fragments.put(2, this);
         
         return view;
    }
    
    
    @Override
    public void onDestroy()
    {
        // The adapter is cleared here as well as in onDetach, so it is null after whichever of the
        // two runs.
        adapter = null;
        super.onDestroy();
    }
    
    
    @Override
    public void onDetach()
    {
        adapter = null;

        listView.setAdapter(null);
        getActivity().unregisterForContextMenu(listView);
        
        // Removes only the key 2 entry that onCreateView stored.
        if(MainActivity.fragments.containsKey(2))
            MainActivity.fragments.remove(2);
        
        super.onDetach();
    }
    

    // Click artist to open its view.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), ArtistViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The artist id is column 0 of the adapter's cursor at the tapped row.
        adapter.getCursor().moveToPosition(position);
        int artistId = adapter.getCursor().getInt(0);
        // The id is passed as an int extra named "artistId".
        intent.putExtra("artistId", artistId);  
        getActivity().startActivity(intent); 
    }
}
