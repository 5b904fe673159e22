/*
 * Keeps the music folder and the folder tab's folder as strings in the private "MyPrefs"
 * preferences. When no music folder is saved it falls back to the external storage root. It also
 * triggers a media rescan, checks that a song's file is on disk and builds a prepared MediaPlayer
 * for a path. Both folder getters read the same preference file, and getTabMusicFolder falls
 * through to getMusicFolder while its own key is unset.
 */
package com.fendelor.noozy.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ArrayAdapter;

import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaHelper {
    public static void setMusicFolder(Context context, String folder) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        // commit() writes the preference to disk before returning, on the calling thread.
        preferences.edit().putString("music_folder", folder).commit();
    }
    
    public static String getMusicFolder(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
    	return preferences.getString("music_folder", getDefaultMusicFolder());
    }
    
    public static void setTabMusicFolder(Context context, String folder) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        preferences.edit().putString("folder_tab_music_folder", folder).commit();
    }
    
    public static String getTabMusicFolder(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
    	// Until the tab has shown a folder, it opens the chosen music folder.
    	return preferences.getString("folder_tab_music_folder", getMusicFolder(context));
    }
    
    public static String getDefaultMusicFolder() {
    	
        File sdcard = Environment.getExternalStorageDirectory();
        return sdcard.getAbsolutePath();
    }
    
    /*
     * Asks for a media scan of the external storage root and
     * starts a scan task for the playlists adapter if it exists.
     */
    public static void notifyMediaMounted(Context context) {
    	
    	// tells android to re-scan the filesystem for media files. From 4.4 on only the system may
    	// send the mounted event, so apps ask the scanner to scan the storage root.
    	File sdcard = Environment.getExternalStorageDirectory();
    	String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED;
    	context.sendBroadcast(new Intent(action, Uri.parse("file://" + sdcard)));
    	
    	// The scan task runs only once PlaylistsFragment has published its static adapter;
    	// otherwise only the broadcast is sent.
    	if(PlaylistsFragment.adapter != null) {
    		new PlaylistScanTask().execute(new ArrayAdapter[]{PlaylistsFragment.adapter});
    	} 
    }

    public static boolean fileExists(Context context, int songId) {
    	
    	String songPath = MediaQueries.getSongFilePath(context, songId);
    	
    	// A null path from MediaQueries counts as missing, so no File is built from null.
    	if(songPath == null) return false;
    	
    	return (new File(songPath)).exists();
    }

    public static MediaPlayer createMediaPlayer(String file) throws IOException {
    	
        File f = new File(file);
        // If the file can't be opened, FileNotFoundException leaves here before any player is
        // created.
        FileInputStream stream = new FileInputStream(f);
        MediaPlayer player = new MediaPlayer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	player.setAudioSessionId(1922);
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        try {
            player.setDataSource(stream.getFD());
            // prepare() blocks until it finishes, so the returned player is ready to start.
            player.prepare();
        } catch (IOException e) {
            // On failure the player is released and the error rethrown, so callers never receive a
            // half-built player.
            player.release();
            throw e;
        } finally {
            // The stream is closed in every case, after setDataSource and prepare have used its
            // descriptor.
            stream.close();
        }
        return player;
    }    
}
