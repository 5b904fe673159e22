/*
 * Runs MediaStore queries against external audio storage and turns the rows into ids, names, file
 * paths, Song lists or raw cursors. Single-row lookups move to the first row and return -1, null
 * or "<unknown>" when it has no row, while list builders walk the cursor to its end before closing
 * it. querySongInfo is shared: getAlbumId reads its column 0 and getArtistId reads its column 4,
 * so its column order must stay fixed. The two batch lookups remove duplicate ids or paths for one
 * IN query, then rebuild the results in the caller's original order. No state is kept between
 * calls.
 */
package com.fendelor.noozy.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.fendelor.noozy.Song;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaQueries {

	/**
	 * Takes the album id from column 0 of the querySongInfo cursor; stays -1 when the query gives
	 * no cursor or no row matches song_id.
	 */
	public static int getAlbumId(Context context, int song_id) {
		int album_id = -1;
		Cursor cursor = querySongInfo(context, song_id);

		if (cursor != null) {
			try {
				cursor.moveToFirst();

				if (!cursor.isAfterLast()) {
					album_id = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		} 
		return album_id;
	}

	public static List getRecentSongs(Context context) {
		// This SQL statement is a hack to get allow us to get songs
		// less than a certain number of seconds old via a sqlite statement.
		// It first gets the number of milliseconds since epoch,
		// converts that to seconds, and then subtracts 7 days,
		// in which case it then becomes the specific number of
		// seconds from 7 days ago -> now.

		final long currentTime = new Date().getTime();
		// MediaStore date_added is in seconds, so milliseconds are divided by 1000 before
		// comparing.
		final int mediaNow = (int) (currentTime / 1000);
		// 604800 is 7 × 24 × 60 × 60 seconds, seven days. For example, a clock of 1,000,000,000 ms
		// gives mediaNow 1,000,000 and cutoffTime 395,200.
		int cutoffTime = mediaNow - 604800;
		// Only songs added at or after the cutoff are returned, newest first, and the list keeps
		// that order.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
    			new String[] {
             		Media._ID,
             		Media.TITLE, 
             		Media.ARTIST,
    			},
    			"date_added>=?", new String[] {String.valueOf(cutoffTime)}, "date_added DESC");

		List songs = new LinkedList();

		if (cursor != null) {
			cursor.moveToFirst();

			try {
			    while (!cursor.isAfterLast()) {

			    	Song song = new Song(cursor.getInt(0), 
			    			     cursor.getString(1), 
			    			     cursor.getString(2));
			    			     
			    	songs.add(song);
			    	
			    	cursor.moveToNext();
			    }
			} finally {
				cursor.close();
			}
		}  
		return songs;
	}


	/**
	 * Returns the id of the first album whose name equals album exactly, or -1 when none matches;
	 * no sort order is given, so with several matches the provider decides which row comes first.
	 */
	public static int getAlbumIdByName(Context context, String album) {

		Cursor cursor = context.getContentResolver().query(
				                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
				                new String[]{MediaStore.Audio.Albums._ID},
				                MediaStore.Audio.Albums.ALBUM + "=?",
				                new String[] {album},
				                null);
		// assume that the cursor contains one record

		cursor.moveToFirst();

		try {
			if (!cursor.isAfterLast()) {
				return cursor.getInt(0);
			} else return -1;

		} finally {
			cursor.close();
		}
	}

	/**
	 * Gives "<unknown>" both when the query returns no cursor and when no album has that id;
	 * otherwise it returns column 0 of queryAlbumInfo, the album name.
	 */
	public static String getAlbumName(Context context, int album_id) {

		Cursor cursor = queryAlbumInfo(context, album_id);

		if (cursor == null) {
			return "<unknown>";
		}

		cursor.moveToFirst();

		try {
			if (!cursor.isAfterLast()) {
				return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}

		return "<unknown>";
	}

	public static List getSongPathsByIds(Context context, List ids) {

		String[] mediaStoreColumns = {
				 Media._ID,
        		 Media.DATA
		};

		// Duplicates are dropped so each id is bound once. For example, ids [5, 3, 5] become the
		// set {3, 5}, two bind arguments.
		Set set = new HashSet(ids);

		String[] idStrings = new String[set.size()];

		Iterator iterator = set.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			Integer id = (Integer) iterator.next();
			idStrings[index] = String.valueOf(id.intValue());
			index += 1;
		}

		// The IN clause must get exactly as many placeholders as idStrings has entries, so both
		// are sized from set.size().
		Cursor cursor = context.getContentResolver().query(
				                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				                mediaStoreColumns,
				                Media._ID + " IN (" + SqlPlaceholders.makeSqlPlaceholders(set.size()) + ")", 
				                idStrings, 
				                null);

		Map map = new HashMap();

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

		    // cursor.getInt is boxed to an Integer key, which matches the boxed int used by
		    // containsKey and get below.
		    map.put(cursor.getInt(0), 
		    		          cursor.getString(1));

		    cursor.moveToNext();
		}

		cursor.close();

		List paths = new LinkedList();

		// Walks the original list, not the set, so order and repeats come back. For example, ids
		// [5, 3, 5] where only 5 has a row give [path5, path5]; ids with no row are dropped.
		Iterator listIter = ids.iterator();

		while (listIter.hasNext()) {
			int id = ((Integer) listIter.next()).intValue();

			if (map.containsKey(id)) {
				paths.add(map.get(id));
			}
		}	
		return paths;
	}

	public static String getSongPath(Context context, int song_id) {

		String[] mediaStoreColumns = {
	        		 Media.DATA
		};

		Cursor cursor = context.getContentResolver().query(
	                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
	                mediaStoreColumns,
	                Media._ID + " = ?", 
	                new String[] {String.valueOf(song_id)}, 
	                null);

		cursor.moveToFirst();
		try {
			if (!cursor.isAfterLast()) {

				return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}

		return null;
	}

	/**
	 * Matches DATA with LIKE, so % and _ in path act as wildcards. The caller owns the returned
	 * cursor and must close it. Columns come back in the order id, title, artist, album, composer,
	 * track, duration, year.
	 */
	public static Cursor querySongsByPath(Context context, String path) {
		String[] mediaStoreColumns = {
			 Media._ID,
       	     Media.TITLE, 
       	     Media.ARTIST,
       	     Media.ALBUM,
        	 Media.COMPOSER,
       	     Media.TRACK,
       	     Media.DURATION,
        	 Media.YEAR
		};

		return context.getContentResolver().query(
		    		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
		    		mediaStoreColumns,
		    		Media.DATA + " like ?", 
		    		new String[] {path}, 
		    		null);
	}

	public static List getSongsByPaths(Context context, List paths) {

		String[] mediaStoreColumns = {
				 Media._ID,
        		 Media.TITLE, 
        		 Media.ARTIST,
	       	     Media.DATA
		};


		// Same dedup and reorder scheme as getSongPathsByIds, keyed by path string instead of id.
		Set uniquePathSet = new HashSet(paths);

		// Convert the set into a string array for
		// doing the query.
		String[] uniquePathArray = new String[uniquePathSet.size()];
		Iterator uniquePathIterator = uniquePathSet.iterator();

		int index = 0;
		while (uniquePathIterator.hasNext()) {
			String path = (String) uniquePathIterator.next();
			uniquePathArray[index] = path;
			index += 1;
		}

		Cursor cursor = context.getContentResolver().query(
				                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				                mediaStoreColumns,
				                Media.DATA + " IN (" + SqlPlaceholders.makeSqlPlaceholders(uniquePathSet.size()) + ")", 
				                uniquePathArray, 
				                null);
		Map map = new HashMap();

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			Song song = new Song(cursor.getInt(0), 
					             cursor.getString(1), 
					             cursor.getString(2));
			// The key is the DATA column, index 3, which must equal the caller's string exactly
			// for the lookup below to find it.
			map.put(cursor.getString(3), song);

			cursor.moveToNext();
		}
		cursor.close();

		List songs = new LinkedList();

		Iterator listIter = paths.iterator();

		while (listIter.hasNext()) {
			String path = (String) listIter.next();

			if (map.containsKey(path)) {
				// Each entry gets its own Song, even for a repeated path: the queue view tells
				// its rows apart by identity.
				Song song = (Song) map.get(path);
				songs.add(new Song(song.getId(), song.getTitle(), song.getArtist()));
			}
		}

		return songs;
	}

	/**
	 * Counts matching rows instead of reading them; true when at least one album has exactly this
	 * name.
	 */
	public static boolean hasAlbum(Context context, String album) {

		String[] albumStoreColumns = {
				 MediaStore.Audio.Albums._ID
		};


		Cursor cursor = context.getContentResolver().query(
				                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
				                albumStoreColumns,
				                MediaStore.Audio.Albums.ALBUM + "=?",
				                new String[] {album}, 
				                null);
		boolean result = (cursor.getCount() > 0);
		cursor.close();

		return result;
	}

	/**
	 * Reads column 4 of querySongInfo, the artist id; returns -1 when there is no cursor or no
	 * row.
	 */
	public static int getArtistId(Context context, int song_id) {

		Cursor cursor = querySongInfo(context, song_id);

		if (cursor != null) {
			cursor.moveToFirst();

			try {
				if (!cursor.isAfterLast()) {
					return cursor.getInt(4);               
				}
			} finally {
				cursor.close();
			}
		} 
		return -1; //TODO: Make this "ARTIST_NOT_FOUND" or something...
	}

	public static List getSongsByArtist(Context context, int artist_id) {

		String[] mediaStoreColumns = {
				 Media._ID,
        		 Media.TITLE, 
        		 Media.ARTIST
		};


		// Sorted by album name, then by track, so an artist's songs come out grouped by album.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				                mediaStoreColumns, 
				                Media.ARTIST_ID + "=?", 
				                new String[] {String.valueOf(artist_id)}, 
				                Media.ALBUM + ", " + Media.TRACK + " ASC");

		List songs = new LinkedList();

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			Song song = new Song(cursor.getInt(0), 
					             cursor.getString(1), 
					             cursor.getString(2));

			songs.add(song);

			cursor.moveToNext();
		}

		cursor.close();

		return songs;
	}

	/**
	 * Filters by album name rather than album id, so two albums with the same name and the same
	 * artist id come back as one list ordered only by track.
	 */
	public static List getSongsByAlbumAndArtist(Context context, int artist_id, String album) {

		String[] mediaStoreColumns = {
				 Media._ID,
       		     Media.TITLE, 
       		     Media.ARTIST
		};


		// TODO: Rewrite this query to fetch by album_id instead of album name.

		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					  mediaStoreColumns, 
					  Media.ALBUM + "=? AND " + Media.ARTIST_ID + "=?", 
					  new String[] {album, String.valueOf(artist_id)}, 
					  Media.TRACK + " ASC");

		List songs = new LinkedList();


		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

		  Song song = new Song(cursor.getInt(0), 
				            cursor.getString(1), 
				            cursor.getString(2));

          songs.add(song);
          cursor.moveToNext();
		}
		cursor.close();

		return songs;
	}

    /**
     * Both title and artist must match exactly; the first matching row's id is returned, or -1
     * when the cursor is null or empty.
     */
    public static int getSongIdByTitleArtist(Context context, String title, String artist) {

    	String[] mediaStoreColumns = {
    			 MediaStore.Audio.Media._ID
    	};

    	Cursor cursor =  context.getContentResolver().query(
    		                     MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
    		                     mediaStoreColumns,
                                 MediaStore.Audio.Media.TITLE + "=? AND " + 
                                 MediaStore.Audio.Media.ARTIST + "=?", 
                                 new String[] {title, artist},
                                 null);

        if (cursor == null ) {
        	return -1;
        }

		cursor.moveToFirst();
		try {
			if (!cursor.isAfterLast()) {
				return cursor.getInt(0);
			}
		} finally {
			cursor.close();
		}
		return -1;
    }

    /*
     * Gets a list of all the song ids for a given album.
     */
    public static List getSongIdsByAlbum(Context context, int album_id) {
    	// Ids are returned as Integer objects in track order, the element type getSongPathsByIds
    	// casts to.
    	String[] mediaStoreColumns = {
	   			 Media._ID
   		};

    	Cursor cursor = context.getContentResolver().query(
    			                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
    			                mediaStoreColumns,
    			                Media.ALBUM_ID + "=?", 
    			                new String[]{String.valueOf(album_id)},
    			                Media.TRACK + " ASC");
    	
    	List ids = new LinkedList();
    	
    	cursor.moveToFirst();
    	
    	while (!cursor.isAfterLast()) {
    		ids.add(Integer.valueOf(cursor.getInt(0)));   		
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return ids;
    }
    
	public static List getSongsByAlbum(Context context, int album_id) {


		String[] mediaStoreColumns = {
				Media._ID,
	    		Media.TITLE, 
	    		Media.ARTIST
		};


		// Same filter and track order as getSongIdsByAlbum, but builds Song objects from id, title
		// and artist.
		Cursor cursor =  context.getContentResolver().query(
				                 MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				                 mediaStoreColumns,
				                 MediaStore.Audio.Media.ALBUM_ID + "=?", 
				                 new String[]{String.valueOf(album_id)},
				                 MediaStore.Audio.Media.TRACK + " ASC");

		List songs = new LinkedList();

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Song song = new Song(cursor.getInt(0), 
					             cursor.getString(1), 
					             cursor.getString(2));

			songs.add(song);

			cursor.moveToNext();

		}
		cursor.close();

		return songs;
	}

	/**
	 * Column order here is a contract: index 0 album id, 1 title, 2 artist, 3 duration, 4 artist
	 * id. Callers read by position, and the caller closes the cursor.
	 */
	public static Cursor querySongInfo(Context context, int song_id) {

		String[] mediaStoreColumns = {
			 Media.ALBUM_ID,
       	     Media.TITLE, 
       	     Media.ARTIST,
       	     Media.DURATION,
       	     Media.ARTIST_ID
		};

		return context.getContentResolver().query(
		                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
		                mediaStoreColumns, 
		                Media._ID + "=?", 
		                new String[] {String.valueOf(song_id)}, 
		                null);
	}

	/**
	 * Column 0 is the album name that getAlbumName reads; column 1, the album art, is also
	 * returned for other callers.
	 */
	public static Cursor queryAlbumInfo(Context context, int album_id) {

		String[] albumStoreColumns = {
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ALBUM_ART
		};

		return context.getContentResolver().query(
				         MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
				         albumStoreColumns, 
				         MediaStore.Audio.Albums._ID + "=?",
				         new String[] {String.valueOf(album_id)},
				         null);
	}

	/**
	 * Runs the same query as getSongPath, but returns null when the provider gives no cursor.
	 */
	public static String getSongFilePath(Context context, int song_id) {
		
		String[] mediaStoreColumns = {
	       		 Media.DATA
		};
		
		Cursor cursor = context.getContentResolver().query(
				                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				                mediaStoreColumns, 
				                MediaStore.Audio.Media._ID+"=?", 
				                new String[] {String.valueOf(song_id)}, 
				                null);
		
		if (cursor != null) {
			cursor.moveToFirst();
			
			try {
				if (!cursor.isAfterLast()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		} 		
		return null;
	}
}
