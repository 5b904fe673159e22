/*
 * Walks every song in the device's external audio library and, for each song id and album id pair,
 * asks AlbumArt.findAlbumArtUri to resolve its artwork, as a Runnable that can run off the UI
 * thread.
 */
package com.fendelor.noozy.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fendelor.noozy.media.AlbumArt;

public class AlbumArtRefresher implements Runnable {
	
	private Context context;
	
	public AlbumArtRefresher(Context context) {
		this.context = context;
	}
	
	public void run() {
		
		// Column order matters: getInt(0) below reads the song id and getInt(1) reads the album
		// id.
		String[] projection = {
			MediaStore.Audio.Media._ID, 
			MediaStore.Audio.Media.ALBUM_ID, 
		};
		
		Cursor songCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		songCursor.moveToFirst();
		
		while(!songCursor.isAfterLast()) {
			AlbumArt.findAlbumArtUri(context, songCursor.getInt(0), songCursor.getInt(1));
			songCursor.moveToNext();
		}
		
		songCursor.close();
		// The context is dropped once the pass ends, so each instance serves a single run.
		context = null;
	}

}
