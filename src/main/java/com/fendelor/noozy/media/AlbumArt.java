package com.fendelor.noozy.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.SongDatabase;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Finds, repairs and loads album art. Art files written here go to external storage under
 * /noozy/gracenote/data/.
 */
public class AlbumArt {
	
	private static final String logTag = AlbumArt.class.getName();
	
	// This is the uri for querying the mediastore.
	// When querying with this uri, the result will be the path on the device of the album art.
	private static final Uri albumArtUri =
			Uri.parse("content://media/external/audio/albumart");

	/**
	 * Read-only lookup that never writes. It returns the art uri only when the media store has a
	 * row whose file still exists. -1 is the album id that MediaQueries returns when nothing was
	 * found.
	 */
	public static Uri getAlbumArtUri(Context context, int album_id) {

		if (album_id == -1) {
			// album_id is not valid.
			return null;
		}

		Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
		ArtLookupResult result = queryDataPath(context, uri);

		if (  (result.path != null) && (new File(result.path)).exists()  ) {
			return uri;
		}

		return null;
	}

	/**
	 * found is false both for a null cursor and for zero rows. A row with a null _data gives found
	 * true and a null path, which findAlbumArtUri uses to choose update over insert.
	 */
	private static ArtLookupResult queryDataPath(Context context, Uri uri) {

		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri,
					new String[]{"_data"},
					null, null, null);
		} catch (IllegalStateException e) {
			// Rethrow with the uri that failed.
			throw new IllegalStateException("Failed with uri: " + uri.toString());
		}

		if (c == null) {
			ArtLookupResult result = new ArtLookupResult();
			result.found = false;
			result.path = null;
			return result;
		}

		c.moveToFirst();

		try {
			ArtLookupResult result = new ArtLookupResult();

			if (c.isAfterLast()) {
				result.found = false;
				result.path = null;
			} else {
				result.found = true;
				result.path = c.getString(0);
			}
			return result;
		} finally {
			c.close();
		}
	}

	/**
	 * Works like getAlbumArtUri, but when the row or its file is missing it extracts the song's
	 * embedded art and writes the new path to the media store. On success it returns the same
	 * album uri.
	 */
	public static Uri findAlbumArtUri(Context context, int song_id, int album_id) {

		if (album_id == -1) {
			// album_id is not valid.
			return null;
		}

		Uri musicUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song_id);

		// ask the mediastore for the art path
		Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
		ArtLookupResult lookup = queryDataPath(context, uri);


		// check if we have no art entry at all
		if(lookup.path == null) {

			// if there's no entry for this album,
			// try to fix this by extracting art.

			// however, if the queryDataPath call failed,
			// do *not* try to overwrite what's there.
			boolean insert = !lookup.found;

			if (storeAlbumArtPath(context, musicUri, album_id, insert)) {
				return uri;
			}

			return null;
		}


		// we do have a mediastore entry, but the file may not exist on the sd card...
		if (!(new File(lookup.path)).exists())  {
			// The row exists, so it is updated in place rather than inserted.
			if (storeAlbumArtPath(context, musicUri, album_id, false)) {
				return uri;
			}

			return null;
		}

		return uri;
	}

	// extract the album art and store it in the album art directory and set this path 
	// in the mediastore for the given album id
	private static boolean storeAlbumArtPath(Context context, Uri musicUri, int album_id, boolean insert) {
		ParcelFileDescriptor pfd = null;
		try {
			pfd = context.getContentResolver().openFileDescriptor(musicUri, "r");
		} catch (FileNotFoundException ex) {
			Log.w(logTag, "Could not find audio file with content uri: " + musicUri.toString(), ex);
			return false;
		}
	
		FileDescriptor fd = pfd.getFileDescriptor();

		int artSize = ScreenUtils.getArtSize(context);
		String art_path = saveEmbeddedBitmap(fd, artSize);
		
		// Closed only after extraction, since the retriever reads through this descriptor. A close
		// failure is thrown rather than returned as false.
		try {
			pfd.close();
		} catch (IOException ex) {
			throw new RuntimeException("Failed to close ParcelFileDescriptor: "
					+ pfd.toString(), ex);
		}


		if (art_path != null) {
			// set this as the album art entry in the media store
			ContentValues values = new ContentValues();

			// Insert adds a new row keyed by album_id, while update rewrites _data on the row at
			// the album's uri. Either way, false means the media store took no change, though the
			// JPEG stays on disk.
			if (insert) {
				values.put("album_id", album_id);
				values.put("_data", art_path);

				Uri result = context.getContentResolver().insert(albumArtUri, values);

				return (result != null);
			} else {
				values.put("_data", art_path);
				Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);

				int rows = context.getContentResolver().update(uri, values, null, null);

				return (rows > 0);
			}
		} 
		return false;
	}

	/**
	 * Media store songs go through findAlbumArtUri, which may write to the media store. External
	 * songs use the path saved in SongDatabase and yield a file uri. The result is null when no
	 * art file exists.
	 */
	public static Uri getSongArtUri(Context context, Song song, int album_id) {

		Uri art_uri = null;

		if (!song.isFileBased()) {
			// retrieve art from the local album resource database
			art_uri = AlbumArt.findAlbumArtUri(context, song.getId(), album_id);

		} else {

			// retrieve art from the song database
			SongDatabase sdb = new SongDatabase(context);

			String art_path = sdb.getArtworkPath(song.getPath());

			// close the database
			sdb.close();

			if ((art_path != null) && (new File(art_path)).exists()) {
				// art found!
				art_uri = Uri.fromFile(new File(art_path));
			}
		}

		return art_uri;
	}

	/**
	 * Returns the saved art path, or null when the file can't be opened or holds no picture. A
	 * failure to close the stream is thrown.
	 */
	public static String extractArtPath(Context context, File file) {

		String artPath = null;

		try {
			FileInputStream fis = new FileInputStream(file);
			FileDescriptor fd = fis.getFD();

			try {
				int artSize = ScreenUtils.getArtSize(context);
				artPath = saveEmbeddedBitmap(fd, artSize);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					throw new RuntimeException("Failed to close FileOutputStream: "
							+ file.toString(), e);
				}
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}

		return artPath;
	}

	/**
	 * Returns null below API 10, when the retriever rejects the descriptor, when there is no
	 * embedded picture, or when decoding fails. The retriever is released on every path.
	 */
	private static Bitmap extractEmbeddedBitmap(FileDescriptor fd, int size) {
		// Extracting album art requires API level 10
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			return null;
		}

		MediaMetadataRetriever r = null;

		try {
			r = new MediaMetadataRetriever();

			try {
				r.setDataSource(fd);
			} catch (RuntimeException ex) {
				// Terminate if we can't set the data source.
				return null;
			}

			// get the embedded picture and decode it
			byte[] picture = r.getEmbeddedPicture();

			if (picture == null) {
				// no embedded picture
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;


			BitmapFactory.decodeByteArray(picture, 0, picture.length, options);

			// Halve until both sides are below twice size, so the decode stays at least size wide
			// where the picture allows. Example: size 300 and a 1200x1200 picture go to 600 and
			// then 300, giving inSampleSize 4.
			while (options.outHeight >= 2 * size || options.outWidth >= 2 * size) {
				options.outHeight /= 2;
				options.outWidth /= 2;
				options.inSampleSize *= 2;
			}

			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);

			if (bitmap == null) {
				return null;
			}

			// A decoded bitmap whose config is null is rejected as well.
			Bitmap.Config config = bitmap.getConfig();
			if (config == null) {
				return null;
			}

			return bitmap;
		} finally {
			if (r != null) {
				try {
					r.release();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void createArtDirectories() {

		String noozyPath = Environment.getExternalStorageDirectory() + "/noozy/";
		StorageUtils.ensureDirectory(noozyPath);

		String musicPath =  Environment.getExternalStorageDirectory() + "/Music/noozy/";
		StorageUtils.ensureDirectory(musicPath);
	}

	// Writes an embedded bitmap to a fixed location on the sd card, and returns its location.
	// This function makes sure the sd card directories and files in question are created,
	// if necessary. The function returns the file path of the newly saved
	// album art bitmap, only in the event that all necessary directories and files have been
	// created successfully.
	private static String saveEmbeddedBitmap(FileDescriptor fd, int size) {
		Bitmap bitmap = extractEmbeddedBitmap(fd, size);

		if (bitmap == null) {
			return null;
		}

		try {
			// Named by the current time in milliseconds, so saves made in different milliseconds
			// never overwrite each other.
			String extStorage = Environment.getExternalStorageDirectory() + 
					"/noozy/gracenote/data/" + System.currentTimeMillis();

			if (!ensureFileExists(extStorage)) {

				return null;
			}

			OutputStream outStream = null;
			outStream = new FileOutputStream(extStorage);

			// JPEG at quality 75. The bitmap is recycled in the finally on every path, so only the
			// path leaves this method.
			boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 
					75, outStream);
			outStream.close();

			if (!success) {
				return null;
			}

			return extStorage;

		} catch (FileNotFoundException ex) {

			Log.e(logTag, "File not found", ex);
		} catch (IOException ex) {

			Log.e(logTag, "Error writing to file", ex);
		} finally {
			bitmap.recycle();
		}


		return null;
	}

	// Ensures that a file exists at a given path. The top-level directory of the path must exist.
	private static boolean ensureFileExists(String path) {
		File f = new File(path);

		if (!f.exists()) {
			// The top-level directory is the part before the second slash. Example:
			// "/mnt/sdcard/noozy/x" gives index 4 and checks "/mnt". A path with no second slash
			// returns false.
			int index = path.indexOf('/', 1);

			if (index < 1) {
				return false;
			}

			// check at least one directory at the top level of the file's parents
			File test = new File(path.substring(0, index));

			if (!test.exists()) {

				return false;
			}

			// make sure any subdirectories exist
			test = f.getParentFile();
			// A failure here surfaces as createNewFile throwing, which is logged and returns
			// false.
			test.mkdirs();

			try {
				return f.createNewFile();
			} catch (IOException ex) {

				Log.e(logTag, "File creation failed", ex);
				return false;
			}
		}

		return true;
	}

	/**
	 * With scaleUp false, the sampled decode may stay up to twice the target before exact scaling.
	 * With scaleUp true, it samples below the target and scales up. maxWidth and maxHeight must be
	 * above zero, or the halving loop never ends.
	 */
	public static Bitmap getDefaultCover(Context context, int maxWidth, int maxHeight, boolean scaleUp) {
		Bitmap unscaledBmp;

		int drawableId = DrawableIds.default_cover_small;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;


		// It's said to be faster to pass a sampling increment to the bitmap factory,
		// so that the bitmap doesn't grow larger than needed.
		BitmapFactory.decodeResource(context.getResources(), drawableId, options);

		int widthLimit = maxWidth;
		int heightLimit = maxHeight;
		if (scaleUp == false) {
			widthLimit *= 2;
			heightLimit *= 2;
		}


		// Example with a 512-wide image and maxWidth 100: scaleUp false stops at 128 with
		// inSampleSize 4, while scaleUp true goes on to 64 with inSampleSize 8.
		while (options.outWidth >= widthLimit || options.outHeight >= heightLimit) {
			options.inSampleSize *= 2;
			options.outWidth /= 2;
			options.outHeight /= 2;
		}

		options.inJustDecodeBounds = false;
		unscaledBmp = BitmapFactory.decodeResource(context.getResources(), drawableId, options);


		// Do manual scaling.
		if (unscaledBmp != null && (options.outWidth != maxWidth || options.outHeight != maxHeight)) {

				Bitmap scaledBmp = Bitmap.createScaledBitmap(unscaledBmp, maxWidth, maxHeight, true);
				unscaledBmp.recycle();

				return scaledBmp;
		} else {
			return unscaledBmp;
		}
	}

	// Return a bitmap with the requested dimensions, or null if something goes wrong
	public static Bitmap loadScaledBitmap(Context context, Uri albumArtUri, int maxWidth, int maxHeight, boolean scaleUp) {

		Bitmap unscaledBmp;

		ParcelFileDescriptor pfd = null;
		FileDescriptor fd = null;

		if (albumArtUri == null) {
			return null;
		}

		try {
			// A failure to open means no art and returns null. The descriptor is closed in the
			// finally on every path, and a close failure is only logged.
			pfd = context.getContentResolver().openFileDescriptor(albumArtUri, "r");

			fd = pfd.getFileDescriptor();

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;

			// It's said to be faster to pass a sampling increment to the bitmap factory, 
			// so that the bitmap doesn't grow larger than needed. 
			BitmapFactory.decodeFileDescriptor(fd, null, options);

			int widthLimit = maxWidth;
			int heightLimit = maxHeight;
			if (scaleUp == false) {
				widthLimit *= 2;
				heightLimit *= 2;
			}


			while (options.outWidth >= widthLimit || options.outHeight >= heightLimit) {
				options.inSampleSize *= 2;
				options.outWidth /= 2;
				options.outHeight /= 2;
			}

			options.inJustDecodeBounds = false;
			unscaledBmp = BitmapFactory.decodeFileDescriptor(fd, null, options);


			// Do manual scaling.
			if (unscaledBmp != null) {
				if (options.outWidth != maxWidth || options.outHeight != maxHeight) {

					Bitmap scaledBmp = Bitmap.createScaledBitmap(unscaledBmp, maxWidth, maxHeight, true);
					unscaledBmp.recycle();

					return scaledBmp;
				} else {
					return unscaledBmp;   
				}
			}	 
		} catch (FileNotFoundException ex) {
			// file not found means we have no art.
			return null;
		} finally {        	
			if (pfd != null) {
				try {
					pfd.close();
				} catch (IOException ex) {
					Log.w(logTag, "Failed to close ParcelFileDescriptor");
				}
			}
		}
		// Reached when the decode returns null.
		return null;
	}

}
