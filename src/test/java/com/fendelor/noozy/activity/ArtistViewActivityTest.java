/*
 * Checks the artist screen and the all-songs-by-artist screen that its first row opens. Both are
 * run under Robolectric against the library from Screens.install. The test follows each intent the
 * artist screen sends, checks its extras, and then starts the songs screen with that same intent,
 * so the extras reach the second screen as they would in use. The songs list is then checked
 * through a tap and the long-press menu, against the shared PlaybackController queue and the
 * playlist store. A second test deletes an artist's only song and expects both screens to close
 * when rebuilt.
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
public class ArtistViewActivityTest {

    @Test
    public void artistScreenAndAllSongs() throws Exception {
        Application app = Screens.install();
        // The id is kept so it can be compared with the extra the album row passes on.
        int artistId = Screens.id(app, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Kestrel Avenue");
        Intent intent = new Intent(app, ArtistViewActivity.class).putExtra("artistId", artistId);
        ArtistViewActivity artist = Robolectric.buildActivity(ArtistViewActivity.class, intent).setup().get();

        assertEquals("Kestrel Avenue", Screens.text(artist, ResourceIds.artistViewArtistTitle));
        // Kestrel Avenue has two albums. The list has three rows, because an "All songs" row comes
        // before the album rows.
        assertEquals("2 albums", Screens.text(artist, ResourceIds.artistViewNumAlbums));
        ListView albums = (ListView) artist.findViewById(ResourceIds.artistViewAlbumsList);
        assertEquals(Arrays.asList("All songs", "Low Tide", "Night Ferry"),
                Screens.rows(albums, ResourceIds.artistViewListItemTitle));
        // The "All songs" count is the sum over the albums: 3 + 1 = 4.
        assertEquals(Arrays.asList("4 songs", "3 songs", "1 song"),
                Screens.rows(albums, ResourceIds.artistViewListItemDescription));
        // Low Tide shows its own art, Night Ferry, which has none, the default cover.
        assertNotEquals(DrawableIds.default_cover_small, artResource(albums, 1));
        assertEquals(DrawableIds.default_cover_small, artResource(albums, 2));

        // An album row opens that album's screen for this artist.
        Screens.tap(albums, 1);
        // The intent is taken from the queue of started activities, which also clears it for the
        // next check.
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumViewActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Low Tide", album.getStringExtra("albumTitle"));
        assertEquals(artistId, album.getIntExtra("artistId", 0));
        assertEquals("Kestrel Avenue", album.getStringExtra("artistTitle"));
        // numArtistSongs carries Low Tide's song count, matching the row's "3 songs".
        assertEquals(3, album.getIntExtra("numArtistSongs", 0));

        // The "all songs" row opens All songs by artist.
        Screens.tap(albums, 0);
        Intent all = shadowOf(app).getNextStartedActivity();
        assertEquals(AllSongsByArtistActivity.class.getName(), all.getComponent().getClassName());
        // Building the activity from the captured intent passes the artist screen's extras
        // straight into the songs screen.
        AllSongsByArtistActivity songs = Robolectric.buildActivity(AllSongsByArtistActivity.class, all).setup().get();
        assertEquals("Kestrel Avenue", Screens.text(songs, ResourceIds.allSongsByArtistTitle));
        assertEquals("4 songs", Screens.text(songs, ResourceIds.allSongsByArtistTotalSongs));
        ListView list = (ListView) songs.findViewById(ResourceIds.allSongsByArtistList);
        // Songs are listed album by album: Low Tide's three, then Night Ferry's one.
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water", "Ferry Lights"),
                Screens.rows(list, ResourceIds.allSongsByArtistListItemTitle));

        Screens.tap(list, 3);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water", "Ferry Lights"), Screens.queueTitles());
        // Tapping row 3 queues all four songs and starts from Ferry Lights at position 3.
        assertEquals(3, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The playlist has to exist before the add-to-playlist pick on this screen.
        PlaylistScanTask.createPlaylist("Road");
        Screens.pick(Screens.longPress(songs, list, 1), 0);
        // Play from the long-press menu rebuilds the queue and starts at the pressed row, position
        // 1.
        assertEquals(1, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screens.pick(Screens.longPress(songs, list, 0), 1);
        // Enqueue appends Morning Bell after the four queued songs, so it lands at index 4.
        assertEquals("Morning Bell", PlaybackController.getInstance().playlist.getSong(4).getTitle());
        Screens.pick(Screens.longPress(songs, list, 0), 11);
        String morningBell = Screens.path(app, "Morning Bell");
        // Road is the only playlist, so index 0 is Road, and its file lists just Morning Bell.
        assertEquals(Arrays.asList(morningBell),
                Screens.playlistPaths(((TrackRecord) PlaylistsFragment.getPlaylists().get(0)).path));

        // This pick asks for confirmation, and the positive button deletes the song. Screens.idle
        // lets the delete complete before the checks.
        Screens.pick(Screens.longPress(songs, list, 0), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(new File(morningBell).exists());
        assertNull(Screens.path(app, "Morning Bell"));
        // The queue held five entries with Morning Bell twice. Both copies are removed, leaving
        // three.
        assertEquals(Arrays.asList("Quiet Harbour", "Slack Water", "Ferry Lights"), Screens.queueTitles());
        assertEquals(Arrays.asList("Quiet Harbour", "Slack Water", "Ferry Lights"),
                Screens.rows(list, ResourceIds.allSongsByArtistListItemTitle));
        // The header count drops from 4 to 3.
        assertEquals("3 songs", Screens.text(songs, ResourceIds.allSongsByArtistTotalSongs));
    }

    @Test
    public void artistWithNoSongsLeftCloses() throws Exception {
        Application app = Screens.install();
        // The same intent, carrying only artistId, is used to open both screens below.
        Intent intent = new Intent().putExtra("artistId",
                Screens.id(app, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Marlo Finch"));
        ActivityController<AllSongsByArtistActivity> all = Robolectric.buildActivity(AllSongsByArtistActivity.class, intent).setup();
        ListView list = (ListView) all.get().findViewById(ResourceIds.allSongsByArtistList);
        Screens.pick(Screens.longPress(all.get(), list, 0), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Its only song deleted, the artist is gone: turning the device closes both screens.
        all.recreate();
        assertTrue(all.get().isFinishing());
        // A fresh artist screen opened with the same id also finishes at once.
        assertTrue(Robolectric.buildActivity(ArtistViewActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Returns the resource the row's cover was created from. getChildAt takes a child index, which
     * matches the row number only while the list is scrolled to the top.
     */
    private static int artResource(ListView list, int row) {
        ImageView art = (ImageView) list.getChildAt(row).findViewById(ResourceIds.artistViewListItemImage);
        return shadowOf(art.getDrawable()).getCreatedFromResId();
    }
}
