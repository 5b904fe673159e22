package device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for the device's media database (external.db of the media provider). Songs live in
 * audio_meta with artist and album ids; the names are kept once in artists and albums. The views
 * audio, album_info, artist_info and artist_albums are what MediaProvider serves, all derived from
 * the song rows, so they follow every update and delete. album_art maps album_id to an art file.
 * Kept in memory: the scanner fills it again on each mount.
 */
class MediaDatabase extends SQLiteOpenHelper {

    MediaDatabase(Context context) {
        super(context, null, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY, artist TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT NOT NULL UNIQUE,"
                + " _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT NOT NULL,"
                + " duration INTEGER, track INTEGER, year INTEGER, composer TEXT,"
                + " artist_id INTEGER, album_id INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " is_music INTEGER)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");

        db.execSQL("CREATE VIEW audio AS SELECT audio_meta.*, artist, album FROM audio_meta"
                + " JOIN artists USING (artist_id) JOIN albums USING (album_id)");
        // album_key (Albums.DEFAULT_SORT_ORDER) is the album in lower case.
        db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album, LOWER(album) AS album_key,"
                + " MAX(artist) AS artist,"
                + " album_art._data AS album_art, COUNT(*) AS numsongs"
                + " FROM audio LEFT JOIN album_art USING (album_id) GROUP BY album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio GROUP BY artist_id");
        // One row per album of each artist: numsongs counts the whole album,
        // numsongs_by_artist only this artist's songs on it.
        db.execSQL("CREATE VIEW artist_albums AS SELECT album_id AS _id, artist_id, album,"
                + " LOWER(album) AS album_key, artist,"
                + " album_art._data AS album_art, COUNT(*) AS numsongs_by_artist,"
                + " (SELECT COUNT(*) FROM audio_meta m WHERE m.album_id = audio.album_id) AS numsongs"
                + " FROM audio LEFT JOIN album_art USING (album_id) GROUP BY artist_id, album_id");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Turns the names "artist" and "album" in values into artist_id and album_id. */
    static void resolveNames(SQLiteDatabase db, ContentValues values) {
        if (values.containsKey("artist")) {
            values.put("artist_id", keyId(db, "artist", values.getAsString("artist")));
            values.remove("artist");
        }
        if (values.containsKey("album")) {
            values.put("album_id", keyId(db, "album", values.getAsString("album")));
            values.remove("album");
        }
    }

    // The id of the name in the table artists or albums, added when new.
    private static long keyId(SQLiteDatabase db, String column, String name) {
        ContentValues key = new ContentValues();
        key.put(column, name);
        db.insertWithOnConflict(column + "s", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db,
                "SELECT " + column + "_id FROM " + column + "s WHERE " + column + "=?",
                new String[] { name });
    }

    /** The scanner's write: values hold the file's columns with artist and album names. */
    void saveFile(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        resolveNames(db, values);
        String[] path = { values.getAsString("_data") };
        if (db.update("audio_meta", values, "_data=?", path) == 0) {
            values.put("date_added", System.currentTimeMillis() / 1000);
            db.insert("audio_meta", null, values);
        }
    }

    /** date_modified of the row for path, or -1 when there is none. */
    long dateModified(String path) {
        return DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT IFNULL((SELECT date_modified FROM audio_meta WHERE _data=?), -1)",
                new String[] { path });
    }

    boolean hasAlbum(String album) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "albums", "album=?",
                new String[] { album }) > 0;
    }

    void saveAlbumArt(long albumId, String path) {
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("_data", path);
        getWritableDatabase().insert("album_art", null, values);
    }

    void removeFile(String path) {
        getWritableDatabase().delete("audio_meta", "_data=?", new String[] { path });
    }

    String[] paths() {
        Cursor c = getReadableDatabase().query("audio_meta",
                new String[] { "_data" }, null, null, null, null, null);
        String[] paths = new String[c.getCount()];
        while (c.moveToNext()) {
            paths[c.getPosition()] = c.getString(0);
        }
        c.close();
        return paths;
    }
}
