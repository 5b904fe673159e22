/*
 * Lists albums in a ListView backed by an AlbumsCursorAdapter whose filter is an
 * AlbumFilterProvider, so each typed query restarts the adapter's loader instead of returning a
 * cursor directly. While attached, the fragment is stored in MainActivity.fragments under key 1;
 * onDetach removes it and clears the artwork cache. Tapping a row opens AlbumViewActivity, and the
 * public helpers play, enqueue or list the songs of the album at a given list position. Every
 * position-based method reads the album id from column 0 of the adapter's current cursor row.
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

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.ArtworkCache;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.activity.AlbumViewActivity;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.AlbumsCursorAdapter;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.ToastHelper;

import java.util.List;

public class AlbumsFragment
    extends SherlockFragment 
    implements AdapterView.OnItemClickListener
{
    /**
     * Package-private so AlbumFilterProvider can read it and cast it to AlbumsCursorAdapter. It is
     * null after onDetach, and every helper below calls getAdapter(), so they need the view
     * created first.
     */
    android.support.v4.widget.CursorAdapter adapter;
    private ListView listView;
    
    
    public ListView getListView() { return listView; }
    public android.support.v4.widget.CursorAdapter getAdapter() { return adapter; }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState) 
    {
        View view =
            inflater.inflate(LayoutIds.albums, container, false);
        listView = (ListView)view.findViewById(ResourceIds.albumsListView);
        
        // Create adapter with filter functionality.
        adapter = new AlbumsCursorAdapter(this, 0);
        // The provider posts restartLoader with this adapter as the callbacks, so filtered rows
        // arrive through the loader rather than through runQuery's null return.
        adapter.setFilterQueryProvider(new AlbumFilterProvider(this));
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Paired with the unregister call in onDetach.
        getActivity().registerForContextMenu(listView);
        
        // Save reference in main activity.
        MainActivity.fragments.put(1, this);
        
		return view;
	}
    
    
    @Override
    public void onDetach()
    {
        adapter = null;
        
        // Clear cached album art.
        ArtworkCache cache = ArtworkCache.getInstance(this.getActivity());
        // Album art is dropped whenever this fragment detaches, so it is fetched again on the next
        // display.
        cache.clearCache();
        
        // Detaches the list from the adapter that the field above no longer references.
        listView.setAdapter(null);
        getActivity().unregisterForContextMenu(listView);
        
        // Removes only the key 1 entry that onCreateView stored.
        if(MainActivity.fragments.containsKey(1))
            MainActivity.fragments.remove(1);
        
        super.onDetach();
    }

    
    // Click album to open its view.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), AlbumViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The album id is column 0 of the adapter's cursor at the tapped row.
        adapter.getCursor().moveToPosition(position);
        int albumId = adapter.getCursor().getInt(0);
        // The id is passed as an int extra named "albumId".
        intent.putExtra("albumId", albumId);        
        getActivity().startActivity(intent);    
    }
    
    
    /**
     * Reads the album id at position, loads its songs and, when there is at least one, replaces
     * the queue starting at index 0 and opens the now-playing screen. For example, an album of 10
     * songs becomes a queue of 10 that plays from its first song.
     */
    public void playAlbum(Context context, int position)
    {
        Cursor cursor = getAdapter().getCursor();
        cursor.moveToPosition(position);
        int albumId = cursor.getInt(0);
        List songs = MediaQueries.getSongsByAlbum(context, albumId);
        
        // An album with no songs leaves the queue unchanged and starts no activity.
        if(songs.size() > 0)
        {
            // Replace queue with album.
            PlayerUiUpdater.replaceQueue(context, songs, 0);        
            Intent intent = new Intent(context, NowPlayingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
    
    
    public void enqueueAlbum(Context context, int position)
    {
        Cursor cursor = getAdapter().getCursor();
        cursor.moveToPosition(position);
        int albumId = cursor.getInt(0);
        List songs = MediaQueries.getSongsByAlbum(context, albumId);
        
        if(songs.size() > 0)
        {
            // The toast shows the number of songs added, taken from the list before it is handed
            // to the controller.
            ToastHelper.makeSongsAddedToast(getActivity(), songs.size()).show();            
            PlaybackController.getInstance().enqueueSongs(context, songs);
        }
    }
    
    
    /**
     * Returns the MediaQueries result as is, with no check for an empty album.
     */
    public List getAlbumSongIds(Context context, int position)
    {
        Cursor cursor = getAdapter().getCursor();
        cursor.moveToPosition(position);
        int albumId = cursor.getInt(0);
        
        return MediaQueries.getSongIdsByAlbum(context, albumId);        
    }
}
