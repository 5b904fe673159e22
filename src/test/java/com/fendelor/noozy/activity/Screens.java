package com.fendelor.noozy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.Music;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;

import device.Device;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the library screen tests share: a fresh device with the test music and two more songs, the
 * app's static state of an earlier test dropped, the long-press menu of a list row, and reading a
 * list.
 */
final class Screens {

    static Application install() throws Exception {
        // Background tasks run at once, their results on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PlaybackController controller = PlaybackController.getInstance();
        controller.mediaPlayer = null;
        controller.clearQueue();
        // The playlist folder is fixed when PlaylistScanTask loads: drop an earlier test's lists.
        for (Object record : PlaylistScanTask.listPlaylists()) {
            new File(((TrackRecord) record).path).delete();
        }
        PlaylistsFragment.setPlaylists(null);
        MainActivity.currentActivity = null;
        MainActivity.fragments.clear();
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // Scanned first, so these get the lowest ids: lists must sort, not follow scan order.
        Device.addMusic(app, extras());
        Device.addMusic(app, Music.FILES);
        app.getSharedPreferences("MyPrefs", 0).edit().putString("trig_val_theme", "dark").commit();
        return app;
    }

    /**
     * Two more songs of Kestrel Avenue, copies of the test files retagged: "Slack Water" (Low Tide
     * track 3, with evening_drift's cover) and "Ferry Lights" (Night Ferry track 1, no cover).
     */
    private static File extras() throws Exception {
        File folder = RuntimeEnvironment.getTempDirectory().createIfNotExists("extras").toFile();
        retag(new File(Music.FILES, "evening_drift.mp3"), new File(folder, "slack_water.mp3"),
                "Slack Water", "Low Tide", "3");
        retag(new File(Music.FILES, "morning_bell.mp3"), new File(folder, "ferry_lights.mp3"),
                "Ferry Lights", "Night Ferry", "1");
        return folder;
    }

    private static void retag(File from, File to, String title, String album, String track)
            throws Exception {
        Files.copy(from.toPath(), to.toPath());
        AudioFile audio = AudioFileIO.read(to);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, "Kestrel Avenue");
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.TRACK, track);
        audio.commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id of the first row of uri whose column equals value. */
    static int id(Application app, android.net.Uri uri, String column, String value) {
        Cursor c = app.getContentResolver().query(uri, new String[] { "_id" }, column + "=?",
                new String[] { value }, null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }

    static int songId(Application app, String title) {
        return id(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", title);
    }

    /** Long-presses row position of list and returns the context menu the activity built. */
    static ContextMenu longPress(Activity activity, ListView list, int position) throws Exception {
        idle();
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        Field field = activity.getWindow().getClass().getDeclaredField("mContextMenu");
        field.setAccessible(true);
        return (ContextMenu) field.get(activity.getWindow());
    }

    static void pick(ContextMenu menu, int itemId) {
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    static void tap(ListView list, int position) {
        idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    /** The text of view id in each row of list. */
    static List<String> rows(ListView list, int id) {
        idle();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            texts.add(view == null ? null : ((TextView) view).getText().toString());
        }
        return texts;
    }

    static List<String> queueTitles() {
        List<String> titles = new ArrayList<String>();
        PlaybackController controller = PlaybackController.getInstance();
        for (int i = 0; i < controller.playlist.getSize(); i++) {
            titles.add(controller.playlist.getSong(i).getTitle());
        }
        return titles;
    }

    /** The media store paths of the songs listed in a playlist file. */
    static List<String> playlistPaths(String file) throws Exception {
        List<String> paths = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(file).toPath())) {
            if (line.length() > 0) {
                paths.add(line);
            }
        }
        return paths;
    }

    static String path(Application app, String title) {
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_data" }, "title=?", new String[] { title }, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return path;
    }

    /** The text of the latest of the app's toasts (a custom view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.toastText))
                .getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
