/*
 * Loads the songs of one playlist file in the background through PlaylistFileIO, then on the UI
 * thread adds them to PlaylistViewFragment's shared adapter and items. setFragment and setFile
 * must be called before execute, since loadSongs reads both. Unreadable storage or an IOException
 * yields an empty list instead of an error.
 */
package com.fendelor.noozy.task;

import android.os.AsyncTask;

import com.fendelor.noozy.Song;
import com.fendelor.noozy.fragment.PlaylistViewFragment;
import com.fendelor.noozy.media.PlaylistFileIO;
import com.fendelor.noozy.media.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaylistViewLoadTask extends AsyncTask<Void, Void, Integer> {
	
	private PlaylistViewFragment fragment;
	private List songs;
	private File file;
	
	@Override
	protected Integer doInBackground(Void... nothing) {
		return loadSongs(nothing);
	}
	
	@Override
	protected void onPostExecute(Integer count) {
		updateView(count);
	}
	
	public void setFragment(PlaylistViewFragment fragment) {
		this.fragment = fragment;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	protected Integer loadSongs(Void... nothing) {
		if(!StorageUtils.isStorageReadable()) {
			songs = new LinkedList();
			return 0;
		}
		
		try {
			songs = PlaylistFileIO.loadPlaylist(fragment.getActivity(), file);
		} catch(IOException e) {
			e.printStackTrace();
			songs = new LinkedList();
		}
		
		return songs.size();
	}
	
	protected void updateView(Integer count) {
		// Results are applied only while the fragment still has a view; otherwise they are
		// dropped, and the fields are cleared either way.
		if(fragment.getView() != null) {
			if(PlaylistViewFragment.adapter != null) {
				Song song;
				Iterator it = songs.iterator();
				while(it.hasNext()) {
					song = (Song)it.next();
					// Songs are appended to whatever the adapter already holds; the adapter is not
					// cleared first.
					PlaylistViewFragment.adapter.add(song);
				}
				
				PlaylistViewFragment.adapter.notifyDataSetChanged();
			}
			
			PlaylistViewFragment.items = songs;
			PlaylistViewFragment.updateSongCount(fragment.getActivity());
		}
		songs = null;
		fragment = null;
		file = null;
	}
	
}
