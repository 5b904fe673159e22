package com.fendelor.noozy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.SongLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Test helper for playback: the library's songs as queue entries, the services the app started
 * run as the system would run them, and the process-wide player put back after each test.
 */
public final class Playback {

    private static ServiceController<PlayerService> service;

    /** The library's songs by title: Evening Drift, Morning Bell, Quiet Harbour. */
    public static List<Song> librarySongs(Application app) {
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST },
                null, null, MediaStore.Audio.Media.TITLE);
        List<Song> songs = SongLoader.songsFromCursor(c);
        c.close();
        return songs;
    }

    /** Queues the library and plays index start, as a tap in a song list does. */
    public static List<Song> play(Application app, int start) {
        List<Song> songs = librarySongs(app);
        PlayerUiUpdater.replaceQueue(app, songs, start);
        return songs;
    }

    /** A copy of a test mp3 with its ID3v2 tag cut off, written to file: audio without tags. */
    public static File untaggedCopy(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(Music.FILES, "morning_bell.mp3").toPath());
        int tagEnd = 10 + ((bytes[6] << 21) | (bytes[7] << 14) | (bytes[8] << 7) | bytes[9]);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOfRange(bytes, tagEnd, bytes.length));
        return file;
    }

    /** Runs every startService the app made since the last call; returns the service. */
    public static PlayerService runServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        return service == null ? null : service.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    public static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Puts the shared player back to an empty, stopped queue. */
    public static void reset(Application app) {
        PlaybackController pc = PlaybackController.getInstance();
        pc.clearQueue();
        pc.stop(app);
        pc.disableShuffle();
        pc.setRepeatMode(RepeatMode.OFF);
        pc.setSeekPosition(0);
        pc.setContext(null);
        if (service != null) {
            service.destroy();
            service = null;
        }
    }
}
