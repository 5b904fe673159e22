package device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the device's audio decoders behind MediaPlayer and MediaMetadataRetriever.
 * Robolectric's shadows key a data source by a string: a path, a uri, or for a FileDescriptor
 * (what Noozy passes) the path the descriptor has open, read from /proc/self/fd. A MediaPlayer
 * data source gets the duration in the file's header; a file that cannot be read as audio fails
 * with an IOException, as prepare() fails on a device. A file is recognised by its content
 * where its suffix tells nothing (see read). ShadowRetriever reads embedded pictures the same way.
 */
class AudioOutput {

    private static Context context;

    // jaudiotagger logs every frame it reads at INFO.
    private static final Logger tagLog = Logger.getLogger("org.jaudiotagger");

    static void install(Context context) {
        AudioOutput.context = context;
        tagLog.setLevel(Level.WARNING);
        DataSource.setFileDescriptorTransform((fd, offset) -> openPath(fd));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(duration(read(file(source))), 0);
            } catch (Exception e) {
                throw AudioOutput.<RuntimeException>unchecked(
                        new IOException("Prepare failed.: status=0x1", e));
            }
        });
    }

    /** The file a data source names: a path, a file uri, or a content uri with a _data row. */
    static File file(DataSource source) {
        String key = ReflectionHelpers.getField(source, "dataSource");
        Uri uri = Uri.parse(key);
        if ("content".equals(uri.getScheme())) {
            Cursor c = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
            c.moveToFirst();
            key = c.getString(0);
            c.close();
        } else if ("file".equals(uri.getScheme())) {
            key = uri.getPath();
        }
        return new File(key);
    }

    /**
     * The file read as audio. jaudiotagger picks its reader by the file's suffix, while a
     * device's decoder looks at the content: a file without a suffix jaudiotagger knows (such as
     * a copy in a temp file) is read as MPEG audio, and fails if it is none.
     */
    static AudioFile read(File file) throws Exception {
        try {
            return AudioFileIO.read(file);
        } catch (CannotReadException e) {
            try {
                return new MP3File(file);
            } catch (Exception notMpeg) {
                throw e;
            }
        }
    }

    /** Duration in ms from the header (exact for mp3, whole seconds for other formats). */
    static int duration(AudioFile audio) {
        if (audio.getAudioHeader() instanceof MP3AudioHeader) {
            return (int) Math.round(((MP3AudioHeader) audio.getAudioHeader()).getPreciseTrackLength() * 1000);
        }
        return audio.getAudioHeader().getTrackLength() * 1000;
    }

    // The path open on fd. Robolectric itself reads FileDescriptor.fd (closing a
    // ParcelFileDescriptor does), so the JVM runs with --add-opens java.base/java.io=ALL-UNNAMED.
    private static String openPath(FileDescriptor fd) {
        int number = ReflectionHelpers.getField(fd, "fd");
        try {
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T unchecked(Throwable t) throws T {
        throw (T) t;
    }
}
