/*
 * Sends noisy-audio, media-button and phone-state events into the app and checks the shared
 * PlaybackController's playing state and current song after each. setUp installs the test music
 * before every test and tearDown resets playback. Every event is followed by idling the main
 * looper, so queued receivers have run before anything is asserted.
 */
package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private Application app;
    /**
     * Taken when JUnit builds the test object, before setUp runs; the assertions treat it as the
     * same controller the receivers act on.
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

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts through the main looper, so without this idle the
        // receivers would not have run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A media button press: the key goes down, then up. */
    private void press(int key) {
        // Both halves of a press are sent, as a headset does; a receiver that acts on only one of
        // them still sees it once per press.
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
        }
    }

    private String playing() {
        // Throws a NullPointerException if the queue has no current song.
        return pc.playlist.getCurrentSong().getTitle();
    }

    @Test
    public void noisyOutputAndCallsPause() throws Exception {
        Playback.play(app, 1);
        Playback.runServices(app);
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(pc.isPlaying());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // playNextOrWrap restarts playback first, so ringing and off-hook are each checked from a
        // playing state.
        for (int state : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK }) {
            pc.playNextOrWrap(app);
            assertTrue(pc.isPlaying());
            shadowOf(phone).setCallState(state);
            // The call-state change reaches listeners only once the main looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(pc.isPlaying());
        }
    }

    @Test
    public void mediaButtons() throws Exception {
        Playback.play(app, 1);
        // HEADSETHOOK and PLAY_PAUSE toggle, while PAUSE and PLAY set the state outright. So the
        // pairs go off, on, off, on, then PAUSE leaves playback off and PLAY turns it back on.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(pc.isPlaying());
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(pc.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(pc.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(pc.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(pc.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(pc.isPlaying());
        // Playback started at index 1 (Morning Bell); next moves to Quiet Harbour and previous
        // comes back, still playing.
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Quiet Harbour", playing());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Morning Bell", playing());
        assertTrue(pc.isPlaying());
    }
}
