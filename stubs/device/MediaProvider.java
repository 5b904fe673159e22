package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * Stands in for the device's MediaStore provider (authority "media"), external volume only:
 * audio/media and audio/media/# (query, update, delete, open), audio/albums and audio/artists
 * (query), audio/artists/#/albums (query), audio/albumart (insert, query) and audio/albumart/#
 * (query, update, open). Selections and sort orders are plain SQL over the MediaStore column
 * names of MediaDatabase's views. Updating a song's artist or album moves it to that artist's or
 * album's id, as the device does.
 */
public class MediaProvider extends ContentProvider {

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ARTISTS = 4;
    private static final int ARTIST_ALBUMS = 5;
    private static final int ALBUMART = 6;
    private static final int ALBUMART_ID = 7;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI("media", "external/audio/media", MEDIA);
        matcher.addURI("media", "external/audio/media/#", MEDIA_ID);
        matcher.addURI("media", "external/audio/albums", ALBUMS);
        matcher.addURI("media", "external/audio/artists", ARTISTS);
        matcher.addURI("media", "external/audio/artists/#/albums", ARTIST_ALBUMS);
        matcher.addURI("media", "external/audio/albumart", ALBUMART);
        matcher.addURI("media", "external/audio/albumart/#", ALBUMART_ID);
    }

    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    MediaDatabase database;

    @Override
    public boolean onCreate() {
        database = new MediaDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (matcher.match(uri)) {
            case MEDIA_ID:
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
            case MEDIA:
                qb.setTables("audio");
                break;
            case ALBUMS:
                qb.setTables("album_info");
                break;
            case ARTISTS:
                qb.setTables("artist_info");
                break;
            case ARTIST_ALBUMS:
                qb.setTables("artist_albums");
                qb.appendWhere("artist_id=" + uri.getPathSegments().get(3));
                break;
            case ALBUMART_ID:
                qb.appendWhere("album_id=" + ContentUris.parseId(uri));
            case ALBUMART:
                qb.setTables("album_art");
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        Cursor c = qb.query(database.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != ALBUMART) {
            throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        // album_id is the table's key, so a second row for an album is refused (null).
        long albumId = database.getWritableDatabase().insert("album_art", null, values);
        if (albumId == -1) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(albumArtUri, albumId);
        notifyChange(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        int count;
        switch (matcher.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                ContentValues row = new ContentValues(values);
                MediaDatabase.resolveNames(db, row);
                count = db.update("audio_meta", row, songsWhere(uri, selection), selectionArgs);
                break;
            case ALBUMART_ID:
                count = db.update("album_art", values, "album_id=" + ContentUris.parseId(uri), null);
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (matcher.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        int count = database.getWritableDatabase().delete("audio_meta", songsWhere(uri, selection),
                selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    // The rows of audio_meta whose song in the view audio matches, so selections may name any
    // column of the view.
    private static String songsWhere(Uri uri, String selection) {
        String where = matcher.match(uri) == MEDIA_ID ? "_id=" + ContentUris.parseId(uri) : "1";
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return "_id IN (SELECT _id FROM audio WHERE " + where + ")";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file named in the row's _data (a song, or an album's art).
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        notifyAlbumsAndArtists(resolver);
    }

    /** Albums and artists (and an album's art) come from the songs: their observers hear too. */
    static void notifyAlbumsAndArtists(ContentResolver resolver) {
        resolver.notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null);
        resolver.notifyChange(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null);
    }
}
