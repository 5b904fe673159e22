/*
 * Writes a list to a playlist file on a background thread through PlaylistFileIO.savePlaylist. The
 * context and path come from chained setters and must be set before execute. The result is 0
 * whether or not the save throws, and an IOException is only printed. onPostExecute clears both
 * fields.
 */
package com.fendelor.noozy.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fendelor.noozy.media.PlaylistFileIO;

import java.io.IOException;
import java.util.List;

/**
 * Saves the first list passed to execute to playlistPath using the stored context.
 */
public class PlaylistWriteTask extends AsyncTask<List, Void, Integer> {
	
	private Context context;
	private String playlistPath;
	
	@Override
	protected Integer doInBackground(List... items) {
		return saveSongs(items);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		reset(result);
	}
	
	public PlaylistWriteTask setContext(Context context) {
		this.context = context;
		return this;
	}
	
	public PlaylistWriteTask setPlaylistPath(String playlistPath) {
		this.playlistPath = playlistPath;
		return this;
	}
	
	protected Integer saveSongs(List... items) {
		List songIds = items[0];
		
		try {
			PlaylistFileIO.savePlaylist(context, playlistPath, songIds);
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * count is ignored; the method only clears references so the finished task holds no context.
	 */
	protected void reset(Integer count) {
		context = null;
		playlistPath = null;
	}

}
