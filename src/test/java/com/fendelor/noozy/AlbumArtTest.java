package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.NotificationHelper;
import com.fendelor.noozy.media.PlayerUiUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Job: when the device's art file for an album is lost, a file's embedded picture is extracted
 * once, cached, and shown in the album list, the mini player, the notification and the widget
 * (Now Playing: through the lookup it uses); the default cover stands in when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumArtTest extends Screens {

    private Application app;

    private static Drawable albumRowArt(MainActivity main, String album) {
        idle();
        ListView list = (ListView) main.findViewById(ResourceIds.albumsListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (album.equals(((TextView) list.getChildAt(i).findViewById(ResourceIds.albumListItemTitle)).getText().toString())) {
                return ((ImageView) list.getChildAt(i).findViewById(ResourceIds.albumListItemImage)).getDrawable();
            }
        }
        throw new AssertionError("no album row " + album);
    }

    private Drawable shown(RemoteViews views, int imageId) {
        return ((ImageView) views.apply(app, new FrameLayout(app)).findViewById(imageId)).getDrawable();
    }

    private Drawable notificationArt() {
        Song song = PlaybackController.getInstance().playlist.getCurrentSong();
        int albumId = MediaQueries.getAlbumId(app, song.getId());
        return shown(NotificationHelper.buildNotification(app, song, albumId, true).contentView,
                ResourceIds.notificationAlbumArt);
    }

    private Drawable widgetArt() {
        return shown(MyAppWidgetProvider.buildRemoteViews(app), ResourceIds.myAppWidgetAlbumArt);
    }

    private Uri nowPlayingArt() {
        Song song = PlaybackController.getInstance().playlist.getCurrentSong();
        return AlbumArt.getSongArtUri(app, song, MediaQueries.getAlbumId(app, song.getId()));
    }

    /** The embedded cover of the test file is 64x64; the default cover's bitmap is 96x96. */
    private static void assertEmbedded(Drawable art) {
        assertEquals(64, art.getIntrinsicWidth());
    }

    private static void assertDefault(Drawable art) {
        assertEquals(DrawableIds.default_cover_small, shadowOf(art).getCreatedFromResId());
    }

    @Test
    public void extractedOnceCachedAndShown() throws Exception {
        app = device(1);
        // The art file the device made for Paper Lanterns at its scan is lost.
        File thumbs = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.android.providers.media/albumthumbs");
        for (File thumb : thumbs.listFiles()) {
            assertTrue(thumb.delete());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ArtworkCache cache = ArtworkCache.getInstance(app);
        // Nothing extracted yet: the album list shows the default cover.
        assertSame(cache.getDefaultEntry(app), albumRowArt(main.get(), "Paper Lanterns"));

        // Playing "Evening Drift" extracts its picture into the art cache and shows it.
        List songs = MediaQueries.getRecentSongs(app);
        assertEquals("Evening Drift", ((Song) songs.get(0)).getTitle());
        PlayerUiUpdater.replaceQueue(app, songs, 0);
        File cached = new File(Environment.getExternalStorageDirectory(), "noozy/gracenote/data");
        String[] files = cached.list();
        assertEquals(1, files.length);
        assertEmbedded(((ImageView) main.get().findViewById(ResourceIds.miniAlbumArt)).getDrawable());
        assertEmbedded(notificationArt());
        assertEmbedded(widgetArt());
        Cursor row = app.getContentResolver().query(nowPlayingArt(), new String[] { "_data" }, null, null, null);
        row.moveToFirst();
        assertEquals(new File(cached, files[0]).getPath(), row.getString(0));
        row.close();

        // Once: playing it again reuses the cached file.
        PlayerUiUpdater.replaceQueue(app, songs, 0);
        assertEquals(Arrays.asList(files), Arrays.asList(cached.list()));

        // "Quiet Harbour" has no picture: the default cover stands in.
        PlaybackController.getInstance().playNext(app);
        assertEquals("Quiet Harbour", PlaybackController.getInstance().playlist.getCurrentSong().getTitle());
        assertDefault(notificationArt());
        assertDefault(widgetArt());
        assertNull(nowPlayingArt());

        // The album list, shown again, loads the cached art for its album only.
        main.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawable art = albumRowArt(again, "Paper Lanterns");
        assertNotNull(art);
        assertNotSame(cache.getDefaultEntry(app), art);
        assertSame(cache.getDefaultEntry(app), albumRowArt(again, "Low Tide"));
    }
}
