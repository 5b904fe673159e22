/*
 * Tests the queue shown inside NowPlayingActivity, which opens from the action bar's position
 * text. Its rows must mirror the controller's playlist through drags, removals and taps. Removing
 * the last song finishes the screen. The save, export and import buttons write .m3u files and load
 * them back, checked through the files read by m3u and the queue.
 */
package com.fendelor.noozy.activity;

import static com.fendelor.noozy.Playback.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.Music;
import com.fendelor.noozy.Playback;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QueueViewTest {

    private Application app;
    private ActivityController<NowPlayingActivity> controller;
    private NowPlayingActivity activity;
    private final PlaybackController pc = PlaybackController.getInstance();

    @Before
    public void setUp() throws Exception {
        app = Music.install();
        // Drops any playlist list left in the fragment by an earlier test.
        PlaylistsFragment.setPlaylists(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Playback.reset(app);
    }

    /** Opens Now Playing and switches to the queue with the action bar's queue button. */
    private DragSortListView openQueue() {
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        activity = controller.get();
        idle();
        ((View) positionView().getParent()).performClick();
        idle();
        return (DragSortListView) activity.findViewById(ResourceIds.playlistViewTouchList);
    }

    private TextView positionView() {
        return (TextView) activity.getWindow().getDecorView().findViewById(ResourceIds.nowplayingPlaylistTextView);
    }

    private List<String> queue() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pc.playlist.getSize(); i++) {
            titles.add(pc.playlist.getSong(i).getTitle());
        }
        return titles;
    }

    /** The titles the queue's rows show. */
    private List<String> rows(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row from the adapter, so every queued song is covered, not only the rows
            // on screen.
            titles.add(Playback.text(list.getAdapter().getView(i, null, list), ResourceIds.nowplayingListSongTitle));
        }
        return titles;
    }

    private String playing() {
        return pc.playlist.getCurrentSong().getTitle();
    }

    private void removeRow(ListView list, int row) {
        // Takes the on-screen child at index row, so row counts from the first visible row.
        list.getChildAt(row).findViewById(ResourceIds.playlistListItemRemove).performClick();
        idle();
    }

    @Test
    public void dragRemoveAndTap() throws Exception {
        // Index 1 is Morning Bell, shown as "2 of 3".
        Playback.play(app, 1);
        DragSortListView list = openQueue();
        assertTrue(list.isShown());
        assertFalse(activity.findViewById(ResourceIds.nowplayingSongTitle).isShown());
        assertEquals("2 of 3", positionView().getText().toString());
        assertEquals(List.of("Evening Drift", "Morning Bell", "Quiet Harbour"), rows(list));

        // The list's own move, as a finished drag reports it to the drop listener.
        list.moveItem(0, 2);
        idle();
        // Evening Drift moves to the end. Morning Bell keeps playing, and its place in the
        // position text becomes 1 of 3.
        assertEquals(List.of("Morning Bell", "Quiet Harbour", "Evening Drift"), rows(list));
        assertEquals(rows(list), queue());
        assertEquals("Morning Bell", playing());
        assertTrue(pc.isPlaying());
        assertEquals("1 of 3", positionView().getText().toString());

        // Removes Quiet Harbour. The current song is untouched.
        removeRow(list, 1);
        assertEquals(List.of("Morning Bell", "Evening Drift"), rows(list));
        assertEquals(rows(list), queue());
        assertEquals("Morning Bell", playing());

        // Tapping a row plays its song and moves the position text to it.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("Evening Drift", playing());
        assertTrue(pc.isPlaying());
        assertEquals("2 of 2", positionView().getText().toString());

        // Removing one of two songs keeps the screen open. Removing the last empties the queue and
        // finishes the activity.
        removeRow(list, 0);
        assertFalse(activity.isFinishing());
        removeRow(list, 0);
        assertEquals(0, pc.playlist.getSize());
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the item at index in the context menu (or submenu) dialog on top. */
    private static void pick(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    /** Types name into the new playlist dialog on top and presses OK. */
    private static void name(String name) {
        AlertDialog dialog = dialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Finds the playlist record by name and returns the file names of its file's non-empty lines.
     * It fails if no playlist has that name.
     */
    private List<String> m3u(String name) throws Exception {
        for (Object o : PlaylistsFragment.getPlaylists()) {
            TrackRecord record = (TrackRecord) o;
            if (record.name.equals(name)) {
                List<String> paths = new ArrayList<String>();
                for (String line : Files.readAllLines(new File(record.path).toPath())) {
                    if (!line.isEmpty()) {
                        paths.add(new File(line).getName());
                    }
                }
                // The file must sit in a Playlists folder and be named after the playlist.
                assertTrue(record.path.endsWith("/Playlists/" + name + ".m3u"));
                return paths;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    @Test
    public void saveExportImport() throws Exception {
        Playback.play(app, 1);
        DragSortListView list = openQueue();

        // Save writes the whole queue, in order, to a new playlist named Road.
        activity.findViewById(ResourceIds.nowplayingPlaylistSaveButton).performClick();
        name("Road");
        List<String> all = List.of("evening_drift.mp3", "morning_bell.mp3", "quiet_harbour.mp3");
        assertEquals(all, m3u("Road"));

        // Export: item 0 makes a new playlist, the others append to a playlist.
        removeRow(list, 0);
        // Row 0 is removed first, so export writes only the two songs left.
        activity.findViewById(ResourceIds.nowplayingPlaylistExportButton).performClick();
        pick(0);
        name("Trip");
        List<String> two = List.of("morning_bell.mp3", "quiet_harbour.mp3");
        assertEquals(two, m3u("Trip"));
        activity.findViewById(ResourceIds.nowplayingPlaylistExportButton).performClick();
        // The export menu lists "New playlist" first, then the playlists, with Trip ahead of Road.
        assertEquals(List.of("New playlist", "Trip", "Road"), items());
        // Appending to Road keeps its three entries and adds the two exported ones, giving five.
        pick(2);
        List<String> five = new ArrayList<String>(all);
        five.addAll(two);
        assertEquals(five, m3u("Road"));

        // Import: the first submenu loads a playlist after the queue, the second clears first.
        activity.findViewById(ResourceIds.nowplayingPlaylistImportButton).performClick();
        // The first pick chooses the submenu, and the second chooses its entry 0, Trip, whose two
        // songs are appended.
        pick(0);
        pick(0);
        assertEquals(List.of("Morning Bell", "Quiet Harbour", "Morning Bell", "Quiet Harbour"), queue());
        assertEquals(queue(), rows(list));
        assertEquals("Morning Bell", playing());
        activity.findViewById(ResourceIds.nowplayingPlaylistImportButton).performClick();
        // Submenu 1 clears the queue and entry 1 loads Road's five entries.
        pick(1);
        pick(1);
        assertEquals(List.of("Evening Drift", "Morning Bell", "Quiet Harbour", "Morning Bell", "Quiet Harbour"), queue());
        // The playlist holds Morning Bell twice: removing the second row removes that entry.
        removeRow(list, 3);
        assertEquals(List.of("Evening Drift", "Morning Bell", "Quiet Harbour", "Quiet Harbour"), queue());
        assertEquals(queue(), rows(list));
    }

    /**
     * Labels of the dialog's list items, taken from the adapter with String.valueOf.
     */
    private static List<String> items() {
        ListView list = dialog().getListView();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }
}
