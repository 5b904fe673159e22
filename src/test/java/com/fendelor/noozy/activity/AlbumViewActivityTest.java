/*
 * Drives the album screen under Robolectric against the library that Screens.install sets up. It
 * checks the header, the song list, the Play all and Shuffle all menu items, taps and the
 * long-press menu. Results are read back from the screen's views, from the process-wide
 * PlaybackController queue, from started intents and from the playlist store. Later checks rely on
 * state that earlier steps left behind: the queue built by one action is the one the next action
 * extends or shrinks. The second test deletes an album's only song and then checks that rebuilding
 * the screen finishes it.
 */
package com.fendelor.noozy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumViewActivityTest {

    @Test
    public void albumScreen() throws Exception {
        Application app = Screens.install();
        // Opened as the artist screen opens it.
        Intent intent = new Intent(app, AlbumViewActivity.class);
        // These four extras are the same ones ArtistViewActivityTest sees the artist screen send
        // for an album row: artistId, artistTitle, albumTitle and numArtistSongs.
        intent.putExtra("artistId", Screens.id(app, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Kestrel Avenue"));
        intent.putExtra("artistTitle", "Kestrel Avenue");
        intent.putExtra("albumTitle", "Low Tide");
        // At start the header shows this count as "3 songs", but after the delete below it reads
        // "2 songs".
        intent.putExtra("numArtistSongs", 3);
        // setup() takes the activity through create, start and resume, so the header and list are
        // filled before the first assertion.
        AlbumViewActivity activity = Robolectric.buildActivity(AlbumViewActivity.class, intent).setup().get();

        ImageView art = (ImageView) activity.findViewById(ResourceIds.albumViewAlbumArtImage);
        // getCreatedFromResId gives the resource a drawable was inflated from. Low Tide has its
        // own art, so the image must not come from the default small cover.
        assertNotEquals(DrawableIds.default_cover_small, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertEquals("Low Tide", Screens.text(activity, ResourceIds.albumViewAlbumTitle));
        assertEquals("Kestrel Avenue", Screens.text(activity, ResourceIds.albumViewAlbumArtist));
        assertEquals("3 songs", Screens.text(activity, ResourceIds.albumViewTotalSongs));
        ListView list = (ListView) activity.findViewById(ResourceIds.albumViewListView);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water"),
                Screens.rows(list, ResourceIds.albumViewListItemTitle));

        // Play all: the album in track order from its first song; Shuffle all: shuffle on, the
        // same songs. Both open Now Playing.
        PlaybackController pc = PlaybackController.getInstance();
        // clickMenuItem calls the screen's options-item handling directly, without opening the
        // menu first.
        shadowOf(activity).clickMenuItem(ResourceIds.albumViewPlayAll);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water"), Screens.queueTitles());
        assertEquals(0, pc.playlist.getPosition());
        assertTrue(pc.isPlaying());
        // getNextStartedActivity removes the intent it returns. Each check therefore consumes one
        // start, and skipping one would leave a stale intent for the next check.
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(ResourceIds.albumViewShuffleAll);
        assertTrue(pc.isShuffle());
        // With shuffle on, the queue as queueTitles reads it still holds the album's three songs
        // in track order.
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water"), Screens.queueTitles());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The controller is shared by the whole process, so shuffle is turned off here so that the
        // tap below is checked against plain track positions.
        pc.disableShuffle();

        // A tap plays the album from that song and opens Now Playing.
        Screens.tap(list, 1);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water"), Screens.queueTitles());
        // Tapping row 1 rebuilds the queue as the whole album and selects Quiet Harbour at
        // position 1.
        assertEquals(1, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The long-press menu: play, enqueue, add to a playlist, delete.
        PlaylistScanTask.createPlaylist("Road");
        // The Road playlist must exist before the long-press menu is used, because one of the
        // picks below adds a song to it. Item 0 plays the album from row 0.
        Screens.pick(Screens.longPress(activity, list, 0), 0);
        assertEquals(0, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screens.pick(Screens.longPress(activity, list, 2), 1);
        // Enqueue appends the pressed song to the end of the queue, so Slack Water now appears
        // twice.
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water", "Slack Water"), Screens.queueTitles());
        Screens.pick(Screens.longPress(activity, list, 2), 11);
        String slackWater = Screens.path(app, "Slack Water");
        // Road is the only playlist created, so it sits at index 0. Its file now holds just Slack
        // Water's path.
        assertEquals(Arrays.asList(slackWater), Screens.playlistPaths(((TrackRecord) PlaylistsFragment.getPlaylists().get(0)).path));

        // This pick opens a confirmation dialog, and the positive button starts the delete.
        // Screens.idle lets the delete finish before the file and the media store are checked.
        Screens.pick(Screens.longPress(activity, list, 2), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(new File(slackWater).exists());
        // Screens.path returns null once the media store no longer has the title.
        assertNull(Screens.path(app, "Slack Water"));
        // Both Slack Water entries leave the queue, including the enqueued duplicate, so four
        // entries become two.
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour"), Screens.queueTitles());
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour"), Screens.rows(list, ResourceIds.albumViewListItemTitle));
        // The header count is recomputed after the delete: 3 becomes 2.
        assertEquals("2 songs", Screens.text(activity, ResourceIds.albumViewTotalSongs));
    }

    @Test
    public void albumWithNoSongsLeftCloses() throws Exception {
        Application app = Screens.install();
        // Unlike the first test, the screen is opened with only an albumId, with no artist extras.
        Intent intent = new Intent(app, AlbumViewActivity.class).putExtra("albumId",
                Screens.id(app, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Night Ferry"));
        ActivityController<AlbumViewActivity> controller = Robolectric.buildActivity(AlbumViewActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(ResourceIds.albumViewListView);
        // Night Ferry has a single song, so one delete leaves the album empty.
        Screens.pick(Screens.longPress(controller.get(), list, 0), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Its only song deleted, the album is gone: turning the device closes its screen.
        controller.recreate();
        // recreate() destroys the activity and builds a new one, which finishes itself when no
        // album songs remain.
        assertTrue(controller.get().isFinishing());
    }
}
