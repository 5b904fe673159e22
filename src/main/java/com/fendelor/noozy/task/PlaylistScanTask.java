/*
 * Manages .m3u playlist files under a Playlists folder on external storage and keeps
 * PlaylistsFragment's shared list and adapter in step with them. As an AsyncTask it scans the
 * folder tree in the background and sorts the records newest first. onPostExecute then stores the
 * list in PlaylistsFragment and refills the adapter passed to execute. Static helpers create,
 * save, append to and delete files. Create and save write one path per line, each preceded by a
 * newline, then insert the new record at the front of the shared list and refresh the adapter. The
 * append helpers only add lines to an existing file.
 */
package com.fendelor.noozy.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ArrayAdapter;

import com.fendelor.noozy.Song;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.StorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaylistScanTask extends AsyncTask<ArrayAdapter, Void, Integer> {
	
	/**
	 * Computed once when the class loads; the trailing slash lets file names be appended directly.
	 */
	private static final String PLAYLIST_DIR = Environment.getExternalStorageDirectory() + "/Playlists/";
	
	private ArrayAdapter adapter;
	private List playlists;
	
	@Override
	protected Integer doInBackground(ArrayAdapter... adapters) {
		return scanPlaylists(adapters);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		applyResult(result);
	}
	
	protected Integer scanPlaylists(ArrayAdapter... adapters) {
		// Only the first adapter passed to execute is used; it is kept so that applyResult can
		// refill it on the UI thread.
		adapter = adapters[0];
		
		playlists = listPlaylists();
		
		return playlists.size();
	}
	
	public static List listPlaylists() {
		List files = new LinkedList();
		
		// When storage is unreadable the empty list is returned, so the scan reports zero
		// playlists.
		if(StorageUtils.isStorageReadable()) {
			File root = new File(PLAYLIST_DIR);
			// mkdirs creates the folder when it is missing, so a first scan finds an empty folder
			// instead of failing; it does nothing if the folder exists.
			root.mkdirs();
			collectPlaylists(root, files);
			// ModifiedTimeComparator puts larger lastModified values first, so a file touched at
			// 200 sorts before one at 100.
			Collections.sort(files, new ModifiedTimeComparator());
		}
		
		return files;
	}
	
	/**
	 * The list is updated only if the file was really deleted; records are matched by their full
	 * path.
	 */
	public static boolean deletePlaylist(String path) {
		if(StorageUtils.isStorageWritable() && new File(path).delete()) {
			List playlists = PlaylistsFragment.getPlaylists();
			
			// Only the first record whose path is equal is removed.
			for(int i = 0; i < playlists.size(); i++) {
				if(((TrackRecord)playlists.get(i)).path.equals(path)) {
					playlists.remove(i);
					break;
				}
			}
			
			// The adapter is rebuilt from the whole shared list instead of removing a single item.
			PlaylistsFragment.adapter.clear();
			
			Iterator it = playlists.iterator();
			while(it.hasNext()) {
				PlaylistsFragment.adapter.add((TrackRecord)it.next());
			}
			PlaylistsFragment.adapter.notifyDataSetChanged();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean createPlaylist(String name) throws IOException {
		if(StorageUtils.isStorageWritable()) {
			BufferedWriter bw = null;
			
			try {
				File root = new File(PLAYLIST_DIR);
				root.mkdirs();
				
				// For example, name Road gives PLAYLIST_DIR plus Road.m3u; opening with append
				// false truncates any existing file of that name, and a record is added to the
				// list either way.
				String playlistPath = PLAYLIST_DIR + name + ".m3u";
				bw = new BufferedWriter(new FileWriter(playlistPath, false));
				// A file holding only a newline is an empty playlist.
				bw.write("\n");
				
				TrackRecord record = new TrackRecord();
				record.name = name;
				record.path = playlistPath;
				// Inserted at the front to keep the newest-first order.
				PlaylistsFragment.getPlaylists().add(0, record);
				refreshAdapter();
				
				return true;
			} finally {
				if(bw != null) {
					bw.close();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Does nothing when the fragment's adapter is null; the caller has already changed the shared
	 * list by then.
	 */
	private static void refreshAdapter() {
		if(PlaylistsFragment.adapter != null) {
			List playlists = PlaylistsFragment.getPlaylists();
			
			PlaylistsFragment.adapter.clear();
			Iterator it = playlists.iterator();
			while(it.hasNext()) {
				PlaylistsFragment.adapter.add((TrackRecord)it.next());
			}
			PlaylistsFragment.adapter.notifyDataSetChanged();
		}
	}
	
	public static boolean savePlaylist(Context context, String name, List songs) throws IOException {
		if(StorageUtils.isStorageWritable()) {
			BufferedWriter bw = null;
			
			try {
				File root = new File(PLAYLIST_DIR);
				root.mkdirs();
				
				String playlistPath = PLAYLIST_DIR + name + ".m3u";
				bw = new BufferedWriter(new FileWriter(playlistPath, false));
				
				Song song;
				Iterator it = songs.iterator();
				while(it.hasNext()) {
					song = ((Song)it.next());
					// A file-based song writes its own path; any other song gets its path from
					// MediaQueries by id. Each line starts with a newline, so the file begins with
					// a blank line.
					bw.write('\n' + (song.isFileBased() ? song.getPath() : MediaQueries.getSongPath(context, song.getId())));
				}
				
				TrackRecord record = new TrackRecord();
				record.name = name;
				record.path = playlistPath;
				PlaylistsFragment.getPlaylists().add(0, record);
				refreshAdapter();
				
				return true;
			} finally {
				if(bw != null) {
					bw.close();
				}
			}
		}
		
		return false;
	}
	
	public static boolean savePlaylistByIds(Context context, String name, List ids) throws IOException {
		if(StorageUtils.isStorageWritable()) {
			BufferedWriter bw = null;
			
			try {
				File root = new File(PLAYLIST_DIR);
				root.mkdirs();
				
				String playlistPath = PLAYLIST_DIR + name + ".m3u";
				bw = new BufferedWriter(new FileWriter(playlistPath, false));
				
				Iterator it = ids.iterator();
				while(it.hasNext()) {
					// Each element must be an Integer song id; its path is looked up one call per
					// id.
					bw.write('\n' + MediaQueries.getSongPath(context, ((Integer)it.next()).intValue()));
				}
				
				TrackRecord record = new TrackRecord();
				record.name = name;
				record.path = playlistPath;
				PlaylistsFragment.getPlaylists().add(0, record);
				refreshAdapter();
				
				return true;
			} finally {
				if(bw != null) {
					bw.close();
				}
			}
		}
		
		return false;
	}
	
	public static boolean appendToPlaylist(Context context, TrackRecord record, List songs) throws IOException {
		// Returns false without opening the file when storage is not writable, and returns true
		// otherwise, even for an empty songs list.
		if(!StorageUtils.isStorageWritable()) {
			return false;
		}
		
		BufferedWriter bw = null;
		
		try {
			// Opens record.path in append mode; the in-memory playlist list is left as it is.
			bw = new BufferedWriter(new FileWriter(record.path, true));
			
			Song song;
			Iterator it = songs.iterator();
			while(it.hasNext()) {
				song = (Song)it.next();
				
				bw.write('\n' + (song.isFileBased() ? song.getPath() : MediaQueries.getSongPath(context, song.getId())));
			}
		} finally {
			if(bw != null) {
				bw.close();
			}
		}
		
		return true;
	}
	
	public static boolean appendIdsToPlaylist(Context context, TrackRecord record, List ids) throws IOException {
		if(!StorageUtils.isStorageWritable()) {
			return false;
		}
		
		BufferedWriter bw = null;
		
		try {
			bw = new BufferedWriter(new FileWriter(record.path, true));
			
			// The paths for the whole id list come from one call and are written in the order
			// returned.
			List paths = MediaQueries.getSongPathsByIds(context, ids);
			Iterator it = paths.iterator();
			while(it.hasNext()) {
				bw.write('\n' + (String) it.next());
			}
		} finally {
			if(bw != null) {
				bw.close();
			}
		}
		
		return true;
	}
	
	private static void collectPlaylists(File file, List files) {
		// listFiles returns null for an unreadable folder or a non-folder, and that case adds
		// nothing.
		File[] list = file.listFiles();
		if(list != null) {
			for(File entry : file.listFiles()) {
				if(entry.isDirectory())
				{
					collectPlaylists(entry, files);
				} else if(entry.isFile()) {
					String fileName = entry.getName();
					String lowerName = fileName.toLowerCase();
					// The match ignores case, so Mix.M3U counts; .fuaml files are listed as well.
					if(lowerName.endsWith(".m3u") || lowerName.endsWith(".fuaml")) {
						TrackRecord track = new TrackRecord();
						// Only the last extension is cut, so Road.trip.m3u gets the name
						// Road.trip.
						track.name = stripExtension(fileName);
						track.path = entry.getAbsolutePath();
						// The newest-first sort relies on lastModified.
						track.lastModified = entry.lastModified();
						files.add(track);
					}
				}
			}
		}
	}
	
	/**
	 * Cuts at the last dot, so str must contain one: without a dot lastIndexOf gives -1 and
	 * substring throws. Names from collectPlaylists always have one.
	 */
	public static String stripExtension(String str) {
		return str.substring(0, str.lastIndexOf('.'));
	}
	
	protected void applyResult(Integer count) {
		// The scanned list becomes the shared list that the static helpers later edit in place.
		PlaylistsFragment.setPlaylists(playlists);
		//update adapter
		adapter.clear();
		Iterator it = playlists.iterator();
		while(it.hasNext()) {
			adapter.add((TrackRecord)it.next());
		}
		adapter.notifyDataSetChanged();
		
		// References are dropped so the finished task holds neither the list nor the adapter.
		playlists = null;
		adapter = null;
	}
}
