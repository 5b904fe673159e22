/*
 * Tests the two built-in lists at the top of the playlists tab. topRated stores ratings straight
 * into SongDatabase, and recentlyAdded rewrites date_added in the MediaStore rows. Each test then
 * opens MainActivity and reaches the lists through the tab's tap or long-press menu. It checks the
 * rows and the song count each list's activity shows, and the queue and position a tap leaves in
 * PlaybackController. recentlyAdded also copies a new file into Music/ and checks that the
 * "Discover media" menu item puts it into MediaStore.
 */
package com.fendelor.noozy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fendelor.noozy.Music;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.SongDatabase;
import com.fendelor.noozy.media.TabPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Top rated and Recently added, the lists that lead the playlists tab. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPlaylistsTest {

    private static ListView playlistsTab(Application app) {
        // Tab 0 is saved as the current tab before the activity is built, so MainActivity opens on
        // it; idling lets pending work fill the list before it is returned.
        TabPrefs.saveCurrentTab(app, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        return (ListView) activity.findViewById(ResourceIds.playlistsListView);
    }

    private static void rate(SongDatabase database, Application app, String title, float rating) {
        // The song is found by title through Screens.songId, and the rating is stored for a Song
        // carrying that id.
        database.updateRating(new Song(Screens.songId(app, title), title, "any"), rating);
    }

    @Test
    public void topRated() throws Exception {
        Application app = Screens.install();
        SongDatabase database = new SongDatabase(app);
        // Three ratings, 3, 5 and 2.5, are stored; the assertions below expect only the 5 and the
        // 3, highest first, so Evening Drift at 2.5 is left out.
        rate(database, app, "Morning Bell", 3);
        rate(database, app, "Quiet Harbour", 5);
        rate(database, app, "Evening Drift", 2.5f);
        database.close();

        // The tab's long-press menu starts it.
        ListView tab = playlistsTab(app);
        // Item 0 of the menu on row 0 queues the list and opens NowPlayingActivity without showing
        // the list first.
        Screens.pick(Screens.longPress((MainActivity) tab.getContext(), tab, 0), 0);
        assertEquals(Arrays.asList("Quiet Harbour", "Morning Bell"), Screens.queueTitles());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Tapping row 0 only fires an intent under Robolectric, so the list activity is built by
        // hand from that intent.
        Screens.tap(tab, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TopRatedPlaylistViewActivity activity = Robolectric.buildActivity(TopRatedPlaylistViewActivity.class, intent).setup().get();
        assertEquals("2 songs", Screens.text(activity, ResourceIds.playlistViewNumSongs));
        ListView list = (ListView) activity.findViewById(ResourceIds.playlistViewSongsList);
        assertEquals(Arrays.asList("Quiet Harbour", "Morning Bell"), Screens.rows(list, ResourceIds.playlistListItemTitle));
        // Row 0 is Quiet Harbour, so its stars show the stored 5.
        assertEquals(5, ((RatingBar) list.getChildAt(0).findViewById(ResourceIds.playlistListItemRating)).getRating(), 0);

        // The queue is emptied first so the next check proves the tap rebuilt it, rather than
        // finding the queue left by the long-press above.
        PlaybackController.getInstance().clearQueue();
        Screens.tap(list, 1);
        assertEquals(Arrays.asList("Quiet Harbour", "Morning Bell"), Screens.queueTitles());
        // The tapped row, 1, becomes the playing position in a queue of the whole list.
        assertEquals(1, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentlyAdded() throws Exception {
        Application app = Screens.install();
        // MediaStore keeps date_added in seconds, so milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        String[] titles = { "Morning Bell", "Quiet Harbour", "Slack Water", "Ferry Lights", "Evening Drift" };
        int[] daysAgo = { 1, 2, 3, 6, 8 };
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            // For example, 8 days ago is now minus 691200 seconds. The list below keeps the songs
            // 1, 2, 3 and 6 days old, newest first, and drops the 8-day one, so the cut lies
            // between 6 and 8 days.
            values.put("date_added", now - daysAgo[i] * 86400);
            app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                    "title=?", new String[] { titles[i] });
        }

        ListView tab = playlistsTab(app);
        Screens.tap(tab, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RecentlyAddedPlaylistViewActivity activity = Robolectric.buildActivity(RecentlyAddedPlaylistViewActivity.class, intent).setup().get();
        assertEquals("4 songs", Screens.text(activity, ResourceIds.playlistViewNumSongs));
        ListView list = (ListView) activity.findViewById(ResourceIds.playlistViewSongsList);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water", "Ferry Lights"),
                Screens.rows(list, ResourceIds.playlistListItemTitle));
        // Tapping row 2, Slack Water, queues all four rows and starts at index 2.
        Screens.tap(list, 2);
        assertEquals(Arrays.asList("Morning Bell", "Quiet Harbour", "Slack Water", "Ferry Lights"), Screens.queueTitles());
        assertEquals(2, PlaybackController.getInstance().playlist.getPosition());
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // "Discover media" rescans the library and finds a new file.
        File copy = new File(Environment.getExternalStorageDirectory(), "Music/copy.mp3");
        // The copy is made after the library was scanned, so only a rescan can put it into
        // MediaStore.
        Files.copy(new File(Music.FILES, "quiet_harbour.mp3").toPath(), copy.toPath());
        // Item 1 of the menu on row 1 starts the scan, which shows a dialog titled "Scanning".
        Screens.pick(Screens.longPress((MainActivity) tab.getContext(), tab, 1), 1);
        assertEquals("Scanning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(copy.getAbsolutePath(), pathOf(app, copy));
    }

    private static String pathOf(Application app, File file) {
        // The row is looked up by its absolute path in _data; null comes back when no row matches.
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_data" }, "_data=?", new String[] { file.getAbsolutePath() }, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return path;
    }
}
