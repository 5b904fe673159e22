/*
 * Exercises PlayerService against the shared PlaybackController. setUp installs the test library
 * through Music.install, and tests queue songs through Playback or PlayerUiUpdater.
 * Playback.runServices feeds each startService intent to one service controller, so the service
 * runs as the system would run it. Actions are sent either directly with send or by clicking the
 * notification's buttons, and state is read back from the controller and from the foreground
 * notification inflated by notification. tearDown puts the controller and the service back so each
 * test starts from an empty, stopped queue.
 */
package com.fendelor.noozy;

import static com.fendelor.noozy.Playback.text;
import static com.fendelor.noozy.Playback.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.SongLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private Application app;
    /**
     * There is one controller for the whole process, so state left by one test would leak into the
     * next without tearDown.
     */
    private final PlaybackController pc = PlaybackController.getInstance();

    @Before
    public void setUp() throws Exception {
        app = Music.install();
    }

    @After
    public void tearDown() {
        Playback.reset(app);
    }

    private PlayerService send(String action) {
        // The action is sent and the main looper idled so anything it posted runs. Then every
        // startService intent made so far is handed to the service.
        PlayerService.sendAction(app, action);
        shadowOf(Looper.getMainLooper()).idle();
        return Playback.runServices(app);
    }

    /** The notification's view as the status bar shows it. */
    private View notification(PlayerService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        // Every read checks that the notification is still posted under id 100.
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        // Inflating the RemoteViews gives real views whose buttons can be clicked.
        return n.contentView.apply(app, null);
    }

    private void click(View notification, int id) {
        // The click fires the button's intent. Idling and then running the services lets the
        // service act on it.
        notification.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Playback.runServices(app);
    }

    @Test
    public void actionsAndNotification() throws Exception {
        // Songs are sorted by title, so index 1 is Morning Bell.
        Playback.play(app, 1);
        PlayerService service = Playback.runServices(app);
        Notification n = shadowOf(service).getLastForegroundNotification();
        // While playing, the notification is marked as ongoing.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View view = notification(service);
        assertEquals("Morning Bell", text(view, ResourceIds.notificationSongTitle));
        assertEquals("Kestrel Avenue", text(view, ResourceIds.notificationSongArtist));
        assertEquals(DrawableIds.pause, icon(view, ResourceIds.notificationPlayPauseButton));

        click(view, ResourceIds.notificationNextButton);
        // Next from index 1 reaches Quiet Harbour at index 2, and previous then returns to Morning
        // Bell.
        assertEquals("Quiet Harbour", pc.playlist.getCurrentSong().getTitle());
        view = notification(service);
        assertEquals("Quiet Harbour", text(view, ResourceIds.notificationSongTitle));
        click(view, ResourceIds.notificationPreviousButton);
        assertEquals("Morning Bell", pc.playlist.getCurrentSong().getTitle());
        click(notification(service), ResourceIds.notificationPlayPauseButton);
        assertFalse(pc.isPlaying());
        view = notification(service);
        assertEquals(DrawableIds.play, icon(view, ResourceIds.notificationPlayPauseButton));
        click(view, ResourceIds.notificationPlayPauseButton);
        assertTrue(pc.isPlaying());
        assertEquals("Morning Bell", pc.playlist.getCurrentSong().getTitle());
        // A pause elsewhere (NOTIFY from the player) reaches the notification too.
        pc.pause(app);
        Playback.runServices(app);
        assertEquals(DrawableIds.play, icon(notification(service), ResourceIds.notificationPlayPauseButton));

        // Repeat starts from OFF, as Playback.reset leaves it, and cycles through ALL, ONE and
        // back to OFF; shuffle toggles on and off.
        send(PlayerService.ACTION_REPEAT);
        assertSame(RepeatMode.ALL, pc.getRepeatMode());
        send(PlayerService.ACTION_REPEAT);
        assertSame(RepeatMode.ONE, pc.getRepeatMode());
        send(PlayerService.ACTION_REPEAT);
        assertSame(RepeatMode.OFF, pc.getRepeatMode());
        send(PlayerService.ACTION_SHUFFLE);
        assertTrue(pc.isShuffle());
        send(PlayerService.ACTION_SHUFFLE);
        assertFalse(pc.isShuffle());

        assertFalse(shadowOf(service).isStoppedBySelf());
        click(notification(service), ResourceIds.notificationQuitButton);
        assertFalse(pc.isPlaying());
        assertNull(pc.mediaPlayer);
        // Quit stops playback, drops the media player and makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void emptyQueueOpensTheApp() throws Exception {
        // Each action meets an empty queue, as left by setUp and by the reset at the end of each
        // round.
        for (String action : new String[] { PlayerService.ACTION_NEXT, PlayerService.ACTION_PREVIOUS, PlayerService.ACTION_PLAY }) {
            PlayerService service = send(action);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // The app is opened from a service, which is not an activity context, and that
            // requires FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(service).getLastForegroundNotification());
            // Resetting inside the loop destroys the service, so the next action builds a new one.
            Playback.reset(app);
        }
    }

    @Test
    public void shufflePlaysEverySongOnce() throws Exception {
        Playback.play(app, 1);
        send(PlayerService.ACTION_SHUFFLE);
        List<String> played = new ArrayList<String>();
        // At most ten songs are recorded, so the loop still stops even if the queue never ends.
        while (pc.isPlaying() && played.size() < 10) {
            played.add(pc.playlist.getCurrentSong().getTitle());
            // Each round moves the clock 10 ms past the rest of the current song, so its
            // completion fires and the next song starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pc.getDuration() - pc.getPosition() + 10));
        }
        // Shuffle keeps the already playing song first, and with repeat off every song plays once
        // before the queue ends.
        assertEquals("Morning Bell", played.get(0));
        assertEquals(Set.of("Evening Drift", "Morning Bell", "Quiet Harbour"), new HashSet<String>(played));
        assertEquals(3, played.size());
        assertTrue(pc.isAtEnd());
    }

    @Test
    public void songWithoutTags() throws Exception {
        // The copy has audio but no tags, so the title must come from the file name: plain.mp3
        // gives "plain".
        File file = Playback.untaggedCopy(new File(Environment.getExternalStorageDirectory(), "Download/plain.mp3"));
        // One widget is created so the update sent after the song starts has a view to fill.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(MyAppWidgetProvider.class, LayoutIds.remote_appwidget, 1)[0];
        PlayerUiUpdater.replaceQueue(app, List.of(SongLoader.songFromFile(file)), 0);
        View view = notification(Playback.runServices(app));
        assertEquals("plain", text(view, ResourceIds.notificationSongTitle));
        // Without an artist, the notification has no artist view at all, while the widget keeps
        // its artist view but hides it.
        assertNull(view.findViewById(ResourceIds.notificationSongArtist));
        assertEquals(DrawableIds.default_cover_small, icon(view, ResourceIds.notificationAlbumArt));
        View widgetView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals("plain", text(widgetView, ResourceIds.myAppWidgetSongTitle));
        assertEquals(View.GONE, widgetView.findViewById(ResourceIds.myAppWidgetSongArtist).getVisibility());
    }
}
