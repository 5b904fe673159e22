/*
 * Keeps song ratings and metadata in one SQLite table keyed by title plus artist, and answers
 * lookups by key, by file path and by minimum rating. updateRating changes an existing row or,
 * when none exists, builds one from the MediaStore entry for the song's id. saveSong tries an
 * update from a TrackInfo and inserts only when no row changed. Both insert paths ignore key
 * conflicts, so a duplicate title and artist is dropped without error.
 */
package com.fendelor.noozy;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.fendelor.noozy.adapter.TopRatedItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SongDatabase extends SQLiteOpenHelper {

	private Context context;

	public SongDatabase(Context context) {
		// Version 2 matches the schema onCreate builds; raising it makes the helper call
		// onUpgrade, which handles only the step from 1 to 2.
		super(context, "database.db", null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key makes title plus artist the row identity, so two files with the same
		// title and artist share one row and one rating.
		db.execSQL(String.format("CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s REAL, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, PRIMARY KEY(%s, %s))",
				"song", "title", "artist", "album", "filepath", "audio_id", "rating", "artworkpath", "duration", "track", "genre", "year", "add_time", "title", "artist"));
		// Serves getArtworkPath, the one query here that looks rows up by filepath.
		db.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s)", "filepath_index", "song", "filepath"));
	}

	private boolean hasSong(String title, String artist) {
		String query = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?",
				"audio_id", "song",
				"title", "artist");

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db
				.rawQuery(query, new String[] { title, artist });
		// On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
		// being false means at least one row matched.
		c.moveToFirst();
		try {
			return !c.isAfterLast();
		} finally {
			c.close();
		}

	}

	/**
	 * If the MediaStore has no row for audioId, nothing is inserted and the rating is lost.
	 */
	private void importFromMediaStore(int audioId, float rating) {
		String[] projection = new String[] { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATA };

		Uri uri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);

		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(uri, projection, null, null, null);

		c.moveToFirst();

		try {
			if (!c.isAfterLast()) {
				String title = c.getString(0);
				String artist = c.getString(1);
				String album = c.getString(2);
				String filepath = c.getString(3);

				insertSong(title, artist, album, filepath, audioId, rating);

			}
		} finally {
			c.close();
		}
	}

	public void saveSong(TrackInfo info, String filepath, String artworkPath, float rating)
	{
		ContentValues cv = new ContentValues();
		cv.put("title", info.getTitle());
		cv.put("artist", info.getArtist());
		cv.put("album", info.getAlbum());
		
		// Artwork and file path go into the values only when given, so an update never blanks a
		// stored path with null.
		if (artworkPath != null) {
			cv.put("artworkpath", artworkPath);
		}
		
		cv.put("track", info.getTrack());
		cv.put("duration", info.getDuration());
		if (filepath != null) {
			cv.put("filepath", filepath);
		}
		cv.put("genre", info.getGenre());
		cv.put("rating", rating);

		SQLiteDatabase db = this.getWritableDatabase();

		int changedRows = 0;
		if (artworkPath != null) {
			// Matches rows sharing this artwork path as well as the row with this title and
			// artist, and rewrites all of them, rating included; a row whose rewrite would
			// duplicate another key is skipped by CONFLICT_IGNORE and not counted.
			changedRows = db.updateWithOnConflict(
					"song",
					cv,
					String.format("%s = ? OR (%s = ? AND %s = ?)",
							"artworkpath", "title",
							"artist"),
					new String[] { artworkPath, info.getTitle(), info.getArtist() },
					SQLiteDatabase.CONFLICT_IGNORE);
		} else {
			changedRows = db.updateWithOnConflict(
					"song",
					cv,
					String.format("%s = ? AND %s = ?", "title",
							"artist"),
					new String[] { info.getTitle(), info.getArtist() },
					SQLiteDatabase.CONFLICT_IGNORE);
		}

		// Zero changed rows means no row has this title and artist, so a new one is inserted;
		// add_time is set only here, in whole seconds (12,345,678 ms becomes 12,345), so later
		// saves keep the first value.
		if (changedRows == 0) {
			cv.put("add_time",
					(int) (new Date().getTime() / 1000));
			db.insertWithOnConflict("song", null, cv,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
	}
	
	/**
	 * Since filepath is not the key, several rows may match; the first one SQLite returns wins,
	 * and null comes back for no match or a null artwork column.
	 */
	public String getArtworkPath(String filepath) {
		String query = String.format("SELECT %s FROM %s WHERE %s = ?",
				"artworkpath", "song",
				"filepath");

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(query, new String[] { filepath });
		try {
			c.moveToFirst();

			if (c.isAfterLast()) {
				return null;
			}
			if (c.isNull(0)) {
				return null;
			}

			return c.getString(0);
		} finally {
			c.close();
		}
	}

	/**
	 * Rows made here carry no add_time, duration, track, genre or artwork, so those columns stay
	 * null.
	 */
	private void insertSong(String title, String artist, String album,
			String filepath, int audioId, float rating) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("artist", artist);
		cv.put("album", album);
		cv.put("filepath", filepath);
		cv.put("rating", rating);
		cv.put("audio_id", audioId);

		SQLiteDatabase db = this.getWritableDatabase();

		db.insertWithOnConflict("song", null, cv,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Existence is checked and the update matched by title and artist, the row's key.
	 */
	public void updateRating(Song song, float newValue) {
		// A missing row is created from the MediaStore using the song's id, carrying the new
		// rating.
		if (!hasSong(song.getTitle(), song.getArtist())) {
			importFromMediaStore(song.getId(), newValue);
		} else {
			// The rating goes into the SQL text: %s formats the float through Float.toString, so
			// 3.5f becomes 3.5 whatever the locale, while title and artist stay bound parameters.
			String update = String.format(
					"UPDATE %s SET %s = %s WHERE %s = ? AND %s = ?", "song",
					"rating", newValue, "title", "artist");
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(update, new Object[] { song.getTitle(), song.getArtist() });
		}
	}

	public void updateAudioId(Song song) {
		String update = String.format(
				"UPDATE %s SET %s = ? WHERE %s = ? AND %s = ?",
				"song", "audio_id",
				"title", "artist");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(update,
				new Object[] { song.getId(), song.getTitle(), song.getArtist() });
	}
	
	/**
	 * Returns 0 both for a missing row and for a null rating, so callers cannot tell unrated from
	 * a stored 0.
	 */
	public float getRating(String title, String artist) {
		String query = String.format(
				"SELECT %s FROM %s WHERE %s = ? AND %s = ?",
				"rating", "song",
				"title", "artist");
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c = db.rawQuery(query, new String[]{title, artist});
		try {
			c.moveToFirst();
			
			if (c.isAfterLast()) {
				return 0;
			}
			if (c.isNull(0)) {
				return 0;
			}
			
			return c.getFloat(0);
		} finally {
			c.close();
		}
	}

	public List getSongsRatedAtLeast(float rating) {
		String query = String.format(
				"SELECT %s, %s, %s, %s FROM %s WHERE %s >= ? ORDER BY %s DESC",
				"audio_id", "title",
				"artist", "rating",
				"song",
				"rating", 
				"rating");

		SQLiteDatabase db = this.getReadableDatabase();
		// The threshold is bound as text, but SQLite applies the column's REAL affinity when
		// comparing, so "3.0" is compared as a number: a 3.5 row passes and a 2.5 row does not.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(rating) });
		c.moveToFirst();
		List list = new LinkedList();
		while (!c.isAfterLast()) {
			TopRatedItem item = new TopRatedItem();
			item.itemId = c.getInt(0);
			item.title = c.getString(1);
			item.artist = c.getString(2);
			item.rating = c.getFloat(3);
			list.add(item);
			c.moveToNext();
		}
		c.close();
		return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any other version pair leaves the table as it is; the added columns start as null in
		// existing rows.
		if (oldVersion == 1 && newVersion == 2) {
			// new columns: artworkpath, duration, track, genre, year, add_time

			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
					"song", "artworkpath"));
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
					"song", "duration"));
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
					"song", "track"));
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
					"song", "genre"));
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
					"song", "year"));
			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
					"song", "add_time"));

			db.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s)",
					"filepath_index", "song",
					"filepath"));
		}
	}
}
