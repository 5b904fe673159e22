/*
 * Drives NowPlayingActivity under Robolectric against the shared PlaybackController singleton.
 * Each test queues songs through Playback.play, builds the screen, clicks its buttons and moves
 * the main looper's clock with advance. It then checks both what the screen shows and what the
 * controller reports. The controller lives across tests, so tearDown first takes down any activity
 * still built and then calls Playback.reset. The view(Uri) helper enters the screen through a VIEW
 * intent instead, and destroys its own activity before returning.
 */
package com.fendelor.noozy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.Music;
import com.fendelor.noozy.Playback;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.RepeatMode;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    private Application app;
    /**
     * Stays null until open() or view(Uri) builds the activity. tearDown checks for null, and
     * view(Uri) sets it back to null after destroying its own activity so it is not destroyed
     * twice.
     */
    private ActivityController<NowPlayingActivity> controller;
    /**
     * Held once per test instance, but it is the same singleton in every test, so state left by
     * one test reaches the next unless Playback.reset clears it.
     */
    private final PlaybackController pc = PlaybackController.getInstance();

    @Before
    public void setUp() throws Exception {
        app = Music.install();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is run down through pause, stop and destroy before playback state is
            // reset below.
            controller.pause().stop().destroy();
        }
        Playback.reset(app);
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        // Looks the id up from the content root, so any view on the screen can be read through
        // Playback.text.
        return Playback.text(view(android.R.id.content), id);
    }

    private int icon(int id) {
        return Playback.icon(view(android.R.id.content), id);
    }

    private int themed(PlayerAction action) {
        // Unselected button icons depend on the theme, so the expected value is taken from the
        // live activity rather than hard-coded.
        return ThemeUtils.getIconResource(controller.get(), action);
    }

    private void click(int id) {
        view(id).performClick();
        // Runs the work the click posted, so the next assertion sees the updated screen and
        // controller.
        Playback.idle();
    }

    private static void advance(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything due in that span,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void open() {
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
    }

    @Test
    public void showsSongAndDrivesPlayer() throws Exception {
        // Index 0 of the test music is Evening Drift, as the title check below shows.
        Playback.play(app, 0);
        open();
        assertEquals("Evening Drift", text(ResourceIds.nowplayingSongTitle));
        assertEquals("Marlo Finch", text(ResourceIds.nowplayingSongArtist));
        // Only checks that some cover replaced the default, not which one.
        assertNotEquals(DrawableIds.default_cover, icon(ResourceIds.nowplayingAlbumArt));
        assertEquals("0:03", text(ResourceIds.nowPlayingSeekBarDuration));
        assertEquals(themed(PlayerAction.PAUSE), icon(ResourceIds.nowplayingPlayPauseButton));

        // The progress ticker moves the position once a second while the song plays.
        advance(1500);
        // Real time also passes before the queued ticks run. The checks below expect 0:02 in the
        // label and 2 on the bar, so the bar's progress counts whole seconds.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:02", text(ResourceIds.nowPlayingSeekBarCurrentPosition));
        assertEquals(2, ((SeekBar) view(ResourceIds.nowplayingSeekBar)).getProgress());

        click(ResourceIds.nowplayingPlayPauseButton);
        assertFalse(pc.isPlaying());
        assertEquals(themed(PlayerAction.PLAY), icon(ResourceIds.nowplayingPlayPauseButton));
        click(ResourceIds.nowplayingPlayPauseButton);
        assertTrue(pc.isPlaying());
        // Resumed where it paused.
        assertTrue(pc.getPosition() >= 1500 && pc.getPosition() < 2000);

        // Next from Evening Drift gives Morning Bell, the following song of the queue.
        click(ResourceIds.nowplayingNextButton);
        assertEquals("Morning Bell", text(ResourceIds.nowplayingSongTitle));
        assertEquals("Kestrel Avenue", text(ResourceIds.nowplayingSongArtist));
        // Previous within 2 s goes back a song; past 2 s it restarts the song.
        click(ResourceIds.nowplayingPreviousButton);
        assertEquals("Evening Drift", text(ResourceIds.nowplayingSongTitle));
        // 2100 ms is past the 2 s mark, so the next previous restarts Evening Drift at 0 instead
        // of going back.
        advance(2100);
        click(ResourceIds.nowplayingPreviousButton);
        assertEquals("Evening Drift", text(ResourceIds.nowplayingSongTitle));
        assertEquals(0, pc.getPosition());
        // Paused past 2 s, previous restarts the song, and play goes on from its start.
        advance(2100);
        // Pause, previous, play: the restart must hold while paused and the resume must start from
        // 0.
        click(ResourceIds.nowplayingPlayPauseButton);
        click(ResourceIds.nowplayingPreviousButton);
        click(ResourceIds.nowplayingPlayPauseButton);
        assertTrue(pc.isPlaying());
        assertEquals(0, pc.getPosition());

        // Seek: the user drags the bar to 2 s.
        SeekBar bar = (SeekBar) view(ResourceIds.nowplayingSeekBar);
        // The listener is taken from the shadow so the test can act out a drag: start tracking,
        // set progress, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress 2 stands for 2000 ms. The check below allows less than 100 ms of play after the
        // seek.
        bar.setProgress(2);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pc.getPosition() >= 2000 && pc.getPosition() < 2100);
        assertEquals("0:02", text(ResourceIds.nowPlayingSeekBarCurrentPosition));

        // A selected shuffle button uses a fixed drawable, while an unselected one uses the themed
        // icon.
        click(ResourceIds.nowplayingShuffleButton);
        assertTrue(pc.isShuffle());
        assertEquals(DrawableIds.shuffle_selected, icon(ResourceIds.nowplayingShuffleButton));
        click(ResourceIds.nowplayingShuffleButton);
        assertFalse(pc.isShuffle());
        assertEquals(themed(PlayerAction.SHUFFLE), icon(ResourceIds.nowplayingShuffleButton));

        // Three clicks step the repeat mode through OFF to ALL to ONE and back to OFF.
        click(ResourceIds.nowplayingRepeatButton);
        assertSame(RepeatMode.ALL, pc.getRepeatMode());
        assertEquals(DrawableIds.repeat_all_selected, icon(ResourceIds.nowplayingRepeatButton));
        click(ResourceIds.nowplayingRepeatButton);
        assertSame(RepeatMode.ONE, pc.getRepeatMode());
        assertEquals(DrawableIds.repeat_one_selected, icon(ResourceIds.nowplayingRepeatButton));
        click(ResourceIds.nowplayingRepeatButton);
        assertSame(RepeatMode.OFF, pc.getRepeatMode());
        assertEquals(themed(PlayerAction.REPEAT), icon(ResourceIds.nowplayingRepeatButton));
    }

    @Test
    public void songEndFollowsRepeatMode() throws Exception {
        // Index 1 is Morning Bell.
        Playback.play(app, 1);
        open();
        // The service the app starts hands the player its context.
        Playback.runServices(app);
        // A pause saves Morning Bell's length (0:03).
        click(ResourceIds.nowplayingPlayPauseButton);
        // The second click resumes play after the pause has saved the length.
        click(ResourceIds.nowplayingPlayPauseButton);
        // With repeat off, the end of Morning Bell passes on to the next song, Quiet Harbour.
        advance(2200);
        assertEquals("Quiet Harbour", text(ResourceIds.nowplayingSongTitle));
        // Repeat ALL: at the end of Quiet Harbour the queue wraps to Evening Drift.
        click(ResourceIds.nowplayingRepeatButton);
        advance(1700);
        assertEquals("Evening Drift", text(ResourceIds.nowplayingSongTitle));
        click(ResourceIds.nowplayingRepeatButton);
        // 50 ms past its end (2664 ms) the song plays again from the start.
        advance(2714 - pc.getPosition());
        assertEquals("Evening Drift", text(ResourceIds.nowplayingSongTitle));
        assertTrue(pc.isPlaying());
        assertTrue(pc.getPosition() < 100);
        // Back to OFF. Two nexts from Evening Drift reach Quiet Harbour, the last song, whose end
        // then stops play instead of wrapping.
        click(ResourceIds.nowplayingRepeatButton);
        click(ResourceIds.nowplayingNextButton);
        click(ResourceIds.nowplayingNextButton);
        advance(1700);
        assertEquals("Quiet Harbour", text(ResourceIds.nowplayingSongTitle));
        assertFalse(pc.isPlaying());
        assertTrue(pc.isAtEnd());
        // The length of the song that ended, not of the one paused before.
        assertEquals("0:02", text(ResourceIds.nowPlayingSeekBarDuration));
    }

    @Test
    public void nextAfterAShuffledRunStartsANewRun() throws Exception {
        // With shuffle on, two nexts and 3100 ms run through a shuffled order until play stops.
        Playback.play(app, 0);
        open();
        Playback.runServices(app);
        click(ResourceIds.nowplayingShuffleButton);
        click(ResourceIds.nowplayingNextButton);
        click(ResourceIds.nowplayingNextButton);
        advance(3100);
        assertFalse(pc.isPlaying());
        // Each next plays the following song of a new order, not the last one again.
        click(ResourceIds.nowplayingNextButton);
        String first = text(ResourceIds.nowplayingSongTitle);
        click(ResourceIds.nowplayingNextButton);
        // The two nexts must give different songs, so the second did not replay the first.
        assertNotEquals(first, text(ResourceIds.nowplayingSongTitle));
    }

    /** Another app's VIEW of an audio uri reaches Now Playing, which plays it. */
    private Song view(Uri uri) {
        // The audio/mpeg type and the uri let the package manager match the app's VIEW handler.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Proves the manifest routes this intent to NowPlayingActivity before building it.
        assertEquals(NowPlayingActivity.class.getName(), target.activityInfo.name);
        controller = Robolectric.buildActivity(NowPlayingActivity.class, intent).setup();
        // The queue holds only the viewed song, and it is already playing.
        assertEquals(1, pc.playlist.getSize());
        assertTrue(pc.isPlaying());
        assertEquals("0:03", text(ResourceIds.nowPlayingSeekBarDuration));
        Song song = pc.playlist.getCurrentSong();
        assertEquals(song.getTitle(), text(ResourceIds.nowplayingSongTitle));
        // Turning the device recreates the screen: the song plays on.
        advance(1000);
        controller.recreate();
        // assertSame: the recreated screen keeps the same Song object instead of reloading it.
        assertSame(song, pc.playlist.getCurrentSong());
        // The 1000 ms advance before recreate must be kept, not restarted from 0.
        assertTrue(pc.getPosition() >= 1000);
        controller.pause().stop().destroy();
        controller = null;
        return song;
    }

    @Test
    public void opensAudioFromOtherApps() throws Exception {
        // The test song's file under the emulated external storage's Music folder.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/evening_drift.mp3");
        Song song = view(Uri.fromFile(file));
        // A file uri plays the file at its own path, with tags read from it.
        assertEquals(file.getAbsolutePath(), song.getPath());
        assertEquals("Evening Drift", song.getTitle());
        assertEquals("Marlo Finch", song.getArtist());

        // A content uri is played from a copy of its stream.
        int id = Playback.librarySongs(app).get(0).getId();
        song = view(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        // The copy's path differs from the file's, but its bytes must equal the original's.
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(new File(song.getPath()).toPath())));
    }
}
