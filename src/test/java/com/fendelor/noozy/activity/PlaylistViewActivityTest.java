/*
 * Tests PlaylistViewActivity on a saved playlist "Mix" made from media store ids. It checks the
 * header and rows, then the shuffle menu item and a row tap, which queue the songs and open Now
 * Playing. Next it checks drag, remove and add, each of which must rewrite the playlist file and
 * update the list.
 */
package com.fendelor.noozy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistViewActivityTest {

    @Test
    public void playlistScreen() throws Exception {
        Application app = Screens.install();
        PlaylistScanTask.savePlaylistByIds(app, "Mix", Arrays.asList(Screens.songId(app, "Morning Bell"),
                Screens.songId(app, "Quiet Harbour"), Screens.songId(app, "Evening Drift")));
        // The record at index 0 of the fragment's playlists gives Mix's file path, passed to the
        // screen as the playlistPath extra.
        String mix = ((TrackRecord) PlaylistsFragment.getPlaylists().get(0)).path;
        Intent intent = new Intent(app, PlaylistViewActivity.class).putExtra("playlistPath", mix);
        PlaylistViewActivity activity = Robolectric.buildActivity(PlaylistViewActivity.class, intent).setup().get();
        // Lets the screen's loading finish before the rows are read.
        Screens.idle();

        assertEquals("Mix", Screens.text(activity, ResourceIds.playlistViewTitle));
        assertEquals("3 songs", Screens.text(activity, ResourceIds.playlistViewNumSongs));
        DragSortListView list = (DragSortListView) activity.findViewById(ResourceIds.playlistViewSongsList);
        // Rows follow the file's order, not title order.
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Evening Drift"),
                Screens.rows(list, ResourceIds.playlistListItemTitle));

        // Shuffle all: shuffle on, the playlist's songs queued, Now Playing opened.
        PlaybackController pc = PlaybackController.getInstance();
        shadowOf(activity).clickMenuItem(ResourceIds.playlistViewShuffleMenuItem);
        assertTrue(pc.isShuffle());
        assertTrue(pc.isPlaying());
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Evening Drift"), Screens.queueTitles());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Shuffle is turned off so that the tap below is checked against the queue in file order.
        pc.disableShuffle();

        // Tapping row 2 queues all three songs with Evening Drift, at position 2, as the current
        // one.
        Screens.tap(list, 2);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Evening Drift"), Screens.queueTitles());
        assertEquals(2, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Drag, remove and add each show in the list and rewrite the file.
        list.moveItem(0, 2);
        assertFile(app, mix, list, "Quiet Harbour", "Evening Drift", "Morning Bell");
        Screens.idle();
        // Removes Quiet Harbour, now the first row.
        list.getChildAt(0).findViewById(ResourceIds.playlistListItemRemove).performClick();
        assertFile(app, mix, list, "Evening Drift", "Morning Bell");
        assertEquals("2 songs", Screens.text(activity, ResourceIds.playlistViewNumSongs));
        // The long-press menu item with id 11 on Evening Drift adds it again at the end, so one
        // song may appear twice in the file.
        Screens.pick(Screens.longPress(activity, list, 0), 11);
        assertFile(app, mix, list, "Evening Drift", "Morning Bell", "Evening Drift");
        assertEquals("3 songs", Screens.text(activity, ResourceIds.playlistViewNumSongs));
    }

    /**
     * Idles first so the file write finishes. Then it checks the file's lines against the media
     * store paths of titles and the rows against titles, in order.
     */
    private static void assertFile(Application app, String file, DragSortListView list, String... titles)
            throws Exception {
        Screens.idle();
        List<String> paths = new ArrayList<String>();
        for (String title : titles) {
            paths.add(Screens.path(app, title));
        }
        assertEquals(paths, Screens.playlistPaths(file));
        assertEquals(Arrays.asList(titles), Screens.rows(list, ResourceIds.playlistListItemTitle));
    }
}
