package device;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.SupportedFileFormat;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.datatype.Artwork;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stands in for the device's media scanner. ACTION_MEDIA_MOUNTED (data: the volume's file uri),
 * or ACTION_MEDIA_SCANNER_SCAN_FILE with a folder's uri (as the device's scanner takes since
 * Android 10), drops the rows of files gone from under the folder and scans it for audio files by
 * suffix, skipping files whose date_modified is unchanged; ACTION_MEDIA_SCANNER_SCAN_FILE with a
 * file's uri rescans that one file. Each file's row comes from its own tags and header, read with
 * jaudiotagger; a file without an album tag gets its folder's name as album. When a file brings
 * an album new to the provider, the file's embedded picture becomes that album's art, as the
 * device's provider makes an album thumbnail when it first sees an album. Runs in onReceive, on
 * the main looper.
 */
class MediaScanner extends BroadcastReceiver {

    private final MediaDatabase database;

    MediaScanner(MediaDatabase database) {
        this.database = database;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(intent.getData().getPath());
        if (file.isDirectory()) {
            for (String path : database.paths()) {
                if (path.startsWith(file.getAbsolutePath() + File.separator) && !new File(path).exists()) {
                    database.removeFile(path);
                }
            }
            scanDirectory(file);
        } else if (file.exists()) {
            scanFile(file);
        } else {
            database.removeFile(file.getAbsolutePath());
        }
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        MediaProvider.notifyAlbumsAndArtists(context.getContentResolver());
    }

    private void scanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file);
            } else if (suffix(file) != null
                    && database.dateModified(file.getAbsolutePath()) != file.lastModified() / 1000) {
                scanFile(file);
            }
        }
    }

    // The file's suffix when jaudiotagger reads that kind of audio file, else null.
    private static String suffix(File file) {
        String name = file.getName();
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (SupportedFileFormat format : SupportedFileFormat.values()) {
            if (format.getFilesuffix().equals(suffix)) {
                return suffix;
            }
        }
        return null;
    }

    private void scanFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mimeType(suffix(file)));
        values.put("date_modified", file.lastModified() / 1000);
        values.put("is_music", 1);
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("artist", MediaStore.UNKNOWN_STRING);
        values.put("album", file.getParentFile().getName());
        values.put("duration", 0);
        Artwork artwork = null;
        try {
            AudioFile audio = AudioFileIO.read(file);
            values.put("duration", AudioOutput.duration(audio));
            Tag tag = audio.getTag();
            if (tag != null) {
                putText(values, "title", tag.getFirst(FieldKey.TITLE));
                putText(values, "artist", tag.getFirst(FieldKey.ARTIST));
                putText(values, "album", tag.getFirst(FieldKey.ALBUM));
                putText(values, "composer", tag.getFirst(FieldKey.COMPOSER));
                putNumber(values, "track", tag.getFirst(FieldKey.TRACK));
                putNumber(values, "year", tag.getFirst(FieldKey.YEAR));
                artwork = tag.getFirstArtwork();
            }
        } catch (Exception e) {
            // Unreadable header or tags: the file is listed under its name, as a device lists it.
        }
        boolean newAlbum = !database.hasAlbum(values.getAsString("album"));
        database.saveFile(values);
        if (newAlbum && artwork != null) {
            saveAlbumArt(values.getAsLong("album_id"), artwork);
        }
    }

    // The picture is written as it is embedded, under the provider's albumthumbs folder.
    private void saveAlbumArt(long albumId, Artwork artwork) {
        File thumbs = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.android.providers.media/albumthumbs");
        File art = new File(thumbs, String.valueOf(albumId));
        try {
            thumbs.mkdirs();
            Files.write(art.toPath(), artwork.getBinaryData());
            database.saveAlbumArt(albumId, art.getAbsolutePath());
        } catch (IOException e) {
            // No room on the storage: the album keeps no art, as on a device.
        }
    }

    private static void putText(ContentValues values, String column, String text) {
        if (text.trim().length() > 0) {
            values.put(column, text.trim());
        }
    }

    // The leading digits, as "3/12" for a track or "2011-05-01" for a year.
    private static void putNumber(ContentValues values, String column, String text) {
        String digits = text.trim().replaceFirst("^(\\d*).*$", "$1");
        if (digits.length() > 0) {
            values.put(column, Integer.parseInt(digits));
        }
    }

    private static String mimeType(String suffix) {
        if (suffix == null) {
            return null;
        } else if (suffix.equals("mp3")) {
            return "audio/mpeg";
        } else if (suffix.equals("ogg") || suffix.equals("flac") || suffix.equals("wav")) {
            return "audio/" + suffix;
        } else if (suffix.equals("wma")) {
            return "audio/x-ms-wma";
        } else if (suffix.startsWith("r")) {
            return "audio/x-pn-realaudio";
        }
        return "audio/mp4";
    }
}
