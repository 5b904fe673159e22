/*
 * Walks the folders tab of the main screen. It starts at the external storage root, opens and
 * climbs folders, plays from a folder or a file, and uses the long-press menu to enqueue, add to a
 * new playlist and delete. Rows are found by their shown names, so tap and longPress reach only
 * rows currently laid out in the list. The queue is read from the shared PlaybackController
 * playlist, and each step relies on the queue and files left by the one before.
 */
package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.fragment.PlaylistsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: the folders tab lists, opens, climbs, plays, and its long-press menu acts. */
@RunWith(RobolectricTestRunner.class)
public class FolderTabTest extends Screens {

    private Application app;
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() throws Exception {
        app = device(4);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The list is looked up after the activity is set up and idled, so it holds the rows from
        // the first folder load.
        list = (ListView) activity.findViewById(ResourceIds.folderListView);
    }

    /**
     * Only child views are read, so a name outside the laid-out rows is absent and indexOf returns
     * -1 to the callers.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ResourceIds.folderListItemTextView)).getText().toString());
        }
        return names;
    }

    private String shownFolder() {
        return ((TextView) activity.findViewById(ResourceIds.folderCurrentFolderTextView)).getText().toString();
    }

    private void tap(String name) {
        // The child index is passed as the adapter position, with no view and id 0. This matches
        // while the first row is at the top of the list.
        list.performItemClick(null, rows().indexOf(name), 0);
        idle();
    }

    private void longPress(String name, String item) {
        list.getChildAt(rows().indexOf(name)).performLongClick();
        idle();
        // The menu label is handed to pick after idling, so the long-press menu exists before an
        // item is chosen.
        pick(item);
    }

    private List<String> queue() {
        Playlist playlist = PlaybackController.getInstance().playlist;
        List<String> titles = new ArrayList<String>();
        // Entries are recorded by file name, not by tag title, so tagged and plain files read the
        // same way.
        for (int i = 0; i < playlist.getSize(); i++) {
            titles.add(new File(playlist.getSong(i).getPath()).getName());
        }
        return titles;
    }

    @Test
    public void browsePlayAndLongPressMenu() throws Exception {
        File sdcard = Environment.getExternalStorageDirectory();
        File music = new File(sdcard, "Music");
        assertEquals(sdcard.getAbsolutePath(), shownFolder());
        assertTrue(rows().contains("Music"));

        // A folder opens; the up button and Back climb.
        tap("Music");
        assertEquals(music.getAbsolutePath(), shownFolder());
        assertEquals(Arrays.asList("evening_drift.mp3", "morning_bell.mp3", "quiet_harbour.mp3"), rows());
        activity.findViewById(ResourceIds.folderUpButton).performClick();
        idle();
        assertEquals(sdcard.getAbsolutePath(), shownFolder());
        tap("Music");
        activity.onBackPressed();
        idle();
        assertEquals(sdcard.getAbsolutePath(), shownFolder());
        // Back inside a subfolder climbs to the parent instead of finishing the activity.
        assertFalse(activity.isFinishing());

        // Long press on a folder: play it.
        longPress("Music", "Play folder");
        assertEquals(3, queue().size());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A file tap plays the folder's files from that file.
        tap("Music");
        // The folder's three files are queued and play starts at the tapped one. Sorted as
        // evening, morning, quiet, this puts quiet_harbour at index 2.
        tap("quiet_harbour.mp3");
        assertEquals(3, queue().size());
        assertEquals(2, PlaybackController.getInstance().playlist.getPosition());
        assertEquals("quiet_harbour.mp3", queue().get(2));
        assertTrue(PlaybackController.getInstance().isPlaying());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Long press on a file: enqueue it, add it to a new playlist, delete it.
        longPress("morning_bell.mp3", "Add to now playing");
        // Enqueue appends to the end, so morning_bell now appears twice, at index 1 and index 3.
        assertEquals(4, queue().size());
        assertEquals("morning_bell.mp3", queue().get(3));

        longPress("evening_drift.mp3", "Add to playlist");
        pick("New playlist");
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("Drift");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new playlist is taken to be the first one listed.
        TrackRecord saved = (TrackRecord) PlaylistsFragment.getPlaylists().get(0);
        assertEquals("Drift", saved.name);
        // The playlist file holds a newline followed by the one absolute path.
        assertEquals("\n" + new File(music, "evening_drift.mp3").getAbsolutePath(),
                new String(Files.readAllBytes(new File(saved.path).toPath()), "UTF-8"));

        longPress("quiet_harbour.mp3", "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(music, "quiet_harbour.mp3").exists());
        assertEquals(Arrays.asList("evening_drift.mp3", "morning_bell.mp3"), rows());
        // Deleting removes the file's single queue entry, taking the queue from four entries to
        // three.
        assertEquals(3, queue().size());
        assertFalse(queue().contains("quiet_harbour.mp3"));
        assertEquals(app.getString(StringIds.toast_song_deleted), toast());
    }
}
