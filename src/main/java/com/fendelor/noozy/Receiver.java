/*
 * Reacts to system broadcasts by driving the shared PlaybackController. When audio is becoming
 * noisy, playback is paused if it is playing. A media-button key release is mapped to pause, play,
 * next or previous. Headset plugs, and scanner starts seen while MainActivity.scanRequested is
 * set, return without any effect.
 */
package com.fendelor.noozy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.fendelor.noozy.activity.MainActivity;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A scanner start after the app asked for a scan returns here. Any other scanner start
        // matches no later branch, so it also does nothing.
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action) && MainActivity.scanRequested) {
            return;
        }
        else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // Playback pauses only if something is playing, so this broadcast never starts
            // playback.
            PlaybackController pc = PlaybackController.getInstance();

            if (pc.isPlaying()) {
                pc.pause(context);
            }

            return;
        }
        else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // Headset plug events are ignored
        }
        else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // The event can be missing from the intent, and then the broadcast is dropped.
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (keyEvent == null) {
                return;
            }

            PlaybackController pc = PlaybackController.getInstance();

            // Only the key release acts, so the matching press does not trigger a second toggle
            // for one tap.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }

            // Key codes that are not listed match no case and do nothing.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Every key handled here first checks that the playlist is not empty, so media
                    // buttons do nothing when no songs are queued.
                    if (pc.playlist.getSize() > 0) {
                        // Play/pause and headset hook toggle the state. When not playing, they
                        // start playback through playNextOrWrap rather than a plain resume.
                        if (pc.isPlaying()) {
                            pc.pause(context);
                        } else {
                            pc.playNextOrWrap(context);
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    // Play is ignored while already playing, and pause is ignored while stopped,
                    // so repeated presses do not restart or re-pause.
                    if (pc.playlist.getSize() > 0 && !pc.isPlaying()) {
                        pc.playNextOrWrap(context);
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (pc.playlist.getSize() > 0 && pc.isPlaying()) {
                        pc.pause(context);
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (pc.playlist.getSize() > 0) {
                        pc.playNext(context);
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (pc.playlist.getSize() > 0) {
                        pc.playPrevious(context);
                    }

                    break;
            }
        }
    }

}
