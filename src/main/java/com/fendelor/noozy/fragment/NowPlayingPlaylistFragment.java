/*
 * Shows the current play queue as a drag-sortable list with save, export and import buttons.
 * onCreateView fills the static adapter with each Song from the PlaybackController playlist in
 * order. Each later drop or remove then changes both the adapter and the controller playlist at
 * the same index, which keeps the two aligned. Tapping a row plays that index, and when shuffle is
 * on the shuffle order is first rebuilt from that row. onDestroy releases and nulls the adapter,
 * so code reading it afterwards finds null.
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

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.NowPlayingPlaylistAdapter;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.mobeta.android.dslv.DragSortListView;

import java.util.LinkedList;
import java.util.List;

public class NowPlayingPlaylistFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DragSortListView.DragListener, DragSortListView.DropListener, DragSortListView.RemoveListener {
    
    /**
     * Shared across instances: onCreateView replaces it and onDestroy releases and clears it.
     */
    public static ArrayAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.nowplaying_playlistview, container, false);
        
        LinearLayout header = (LinearLayout)view.findViewById(ResourceIds.header);
        header.setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
        
        DragSortListView listView = (DragSortListView)view.findViewById(ResourceIds.playlistViewTouchList);
        listView.setDragListener(this);
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        
        ImageButton savePlaylist = (ImageButton)view.findViewById(ResourceIds.nowplayingPlaylistSaveButton);
        savePlaylist.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.SAVE));
        savePlaylist.setOnClickListener(this);
        
        ImageButton exportPlaylist = (ImageButton)view.findViewById(ResourceIds.nowplayingPlaylistExportButton);
        exportPlaylist.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.UPLOAD));
        exportPlaylist.setOnClickListener(this);
        
        ImageButton importPlaylist = (ImageButton)view.findViewById(ResourceIds.nowplayingPlaylistImportButton);
        importPlaylist.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.DOWNLOAD));
        importPlaylist.setOnClickListener(this);
        
        adapter = new NowPlayingPlaylistAdapter(this);

        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(this);
        
        PlaybackController pc = PlaybackController.getInstance();
        // The queue is copied in order, so adapter position i matches playlist index i.
        for (int i = 0; i < pc.playlist.getSize(); ++i) {
            Song song = pc.playlist.getSong(i);
            adapter.add(song);
        }
        adapter.notifyDataSetChanged();
        return view;
    }
    
    @Override
    public void onDestroy() {
        if (adapter != null) {
            ((NowPlayingPlaylistAdapter)adapter).release();
            adapter = null;
        }
        super.onDestroy();
    }
    
    /**
     * Events while a row is being dragged need no work; the move is applied once, on drop.
     */
    public void drag(int from, int to) {
    }
    
    public void drop(int from, int to) {
        // Example: dropping row 2 at 0 in [A,B,C] removes C and inserts it at 0, giving [C,A,B].
        // moveSong(2, 0) then applies the same move to the controller playlist.
        Song song = (Song)adapter.getItem(from);
        
        adapter.remove(song);
        adapter.insert(song, to);
        
        PlaybackController.getInstance().playlist.moveSong(from, to);
        refresh();
    }
    
    /**
     * Redraws the list and, when a now-playing fragment exists, invalidates its activity's options
     * menu so that menu is rebuilt.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (NowPlayingFragment.instance != null) {
            NowPlayingFragment.instance.getSherlockActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Swipe removal does nothing here; rows are removed through their remove button, handled in
     * onClick.
     */
    public void remove(int which) {
    }
    
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PlaybackController pc = PlaybackController.getInstance();
        // With shuffle on, the shuffle order is rebuilt from the tapped position before that song
        // starts.
        if (pc.isShuffle()) {
            pc.reshuffleFrom(position);
        }
        pc.playSong(getActivity(), position);
    }

    public void onClick(View view) {
    	PlaybackController pc = PlaybackController.getInstance();
		int id = view.getId();
		if (id == ResourceIds.playlistListItemRemove) {
	        // The row index comes from the button's tag. The adapter row and the controller entry
	        // at that index are both removed, which keeps positions aligned.
	        int index = (Integer)view.getTag(ResourceIds.PLAYLIST_ITEM_REMOVE);
	        Song song = (Song)adapter.getItem(index);
	        adapter.remove(song);
			pc.removeSongAt(getActivity(), index);
	        refresh();
	        
	        // Once the queue is empty there is nothing to show, so the hosting activity is closed.
	        if (pc.playlist.getSize() == 0) {
	        	getActivity().finish();
	        }			
		}
		else if (id == ResourceIds.nowplayingPlaylistSaveButton) {
	        // A snapshot of the queue in its current order is handed to the new-playlist dialog.
	        List<Song> playlist = new LinkedList<Song>();
	        for (int i = 0; i < pc.playlist.getSize(); ++i) {
	            playlist.add(pc.playlist.getSong(i));
	        }
	        DialogFactory.newPlaylistDialog(getActivity(), playlist).show();			
		}
		else if (id == ResourceIds.nowplayingPlaylistImportButton) {
			// Import and export open a context menu anchored on the button, whose entries come
			// from the activity's context-menu callbacks.
			getActivity().openContextMenu(getView().findViewById(ResourceIds.nowplayingPlaylistImportButton));
		}
		else if (id == ResourceIds.nowplayingPlaylistExportButton) {
			getActivity().openContextMenu(getView().findViewById(ResourceIds.nowplayingPlaylistExportButton));			
		}
	}    
}
