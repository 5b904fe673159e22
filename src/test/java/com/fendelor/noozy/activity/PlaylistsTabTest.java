/*
 * Tests the playlists tab of MainActivity. Two fixed rows come first, then the saved playlists. It
 * checks that the new playlist dialog ignores empty and blank names and warns on a taken name. It
 * also checks that a tap opens a playlist's screen, and that the long-press menu starts or deletes
 * a playlist.
 */
package com.fendelor.noozy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.TabPrefs;
import com.fendelor.noozy.task.PlaylistScanTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTabTest {

    /**
     * Opens the new playlist dialog from the menu, types name and confirms. It returns the dialog
     * that follows, or null if none opened.
     */
    private static AlertDialog newPlaylist(MainActivity activity, String name) {
        // Resetting first makes getLatestAlertDialog return the dialog this call opens, not one
        // from an earlier call.
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(ResourceIds.mainPlaylistNewButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // If the latest dialog is still the one typed into, no follow-up dialog appeared.
        return ShadowAlertDialog.getLatestAlertDialog() == dialog ? null : ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playlistsTab() throws Exception {
        Application app = Screens.install();
        PlaylistScanTask.savePlaylistByIds(app, "Mix", Arrays.asList(
                Screens.songId(app, "Quiet Harbour"), Screens.songId(app, "Evening Drift")));
        // Saving tab 0 before the activity starts makes it open on the tab whose playlists list is
        // read below.
        TabPrefs.saveCurrentTab(app, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        ListView list = (ListView) activity.findViewById(ResourceIds.playlistsListView);
        assertEquals(Arrays.asList("Top rated", "Recently added", "Mix"),
                Screens.rows(list, ResourceIds.playlistsListItemTitle));

        // New playlist: an empty or blank name is ignored, a taken name gets the duplicate dialog.
        assertNull(newPlaylist(activity, ""));
        assertNull(newPlaylist(activity, "  "));
        assertEquals("Playlist created", shadowOf(newPlaylist(activity, "Road")).getTitle());
        // The new playlist shows right after the two fixed rows, ahead of Mix.
        assertEquals(Arrays.asList("Top rated", "Recently added", "Road", "Mix"),
                Screens.rows(list, ResourceIds.playlistsListItemTitle));
        assertEquals("Playlist exists", shadowOf(newPlaylist(activity, "Road")).getTitle());

        // A tap opens the playlist's screen.
        Screens.tap(list, 3);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PlaylistsFragment.getPlaylistPath(1), open.getStringExtra("playlistPath"));

        // The long-press menu starts a playlist or deletes it.
        Screens.pick(Screens.longPress(activity, list, 3), 0);
        assertEquals(Arrays.asList("Quiet Harbour", "Evening Drift"), Screens.queueTitles());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String road = PlaylistsFragment.getPlaylistPath(0);
        // Menu item 1 on Road, row 2, asks for confirmation; the positive button deletes the file.
        Screens.pick(Screens.longPress(activity, list, 2), 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(new File(road).exists());
        assertEquals("Playlist deleted", Screens.toast());
        assertEquals(Arrays.asList("Top rated", "Recently added", "Mix"),
                Screens.rows(list, ResourceIds.playlistsListItemTitle));
    }
}
