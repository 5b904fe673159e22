/*
 * Runs once per ticker message on the handler's looper thread. While the user is not dragging the
 * seek bar, it moves the bar to the playback position if a song is playing. Otherwise it toggles
 * the elapsed-time text between the theme's hint colour and a blue flash colour, so the paused
 * time blinks once a second.
 */
package com.fendelor.noozy.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;

class ProgressHandler extends Handler {
    final NowPlayingFragment fragment;

    ProgressHandler(NowPlayingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean notPausedByUser = fragment.seekBarFollowsPlayback;
        if (notPausedByUser) {
            PlaybackController playerState = PlaybackController.getInstance();
            if (playerState.isPlaying()) {
                // How many seconds into the song are we?
                int current = Math.min(fragment.duration, (int) Math.ceil(playerState.getPosition() / 1000.0f));
                fragment.seekBar.setProgress(current);
            } else {
                // Make text view flash which shows how many seconds into the song is
                Activity activity = fragment.getActivity();
                // The activity is null once the fragment has been detached, which can happen for a
                // tick that arrives after onDestroy.
                if (null != activity) {
                    TextView seekBarCurrentPosition = (TextView) activity.findViewById(ResourceIds.nowPlayingSeekBarCurrentPosition);
                    int normalTextColor = ThemeUtils.getHintColor(activity);
                    int flashColor = activity.getResources().getColor(ColorIds.holo_blue);
                    // Any colour other than the hint colour, including a starting colour never set
                    // here, is switched back to the hint colour.
                    if (seekBarCurrentPosition.getCurrentTextColor() == normalTextColor) {
                        seekBarCurrentPosition.setTextColor(flashColor);
                    } else {
                        seekBarCurrentPosition.setTextColor(normalTextColor);
                    }
                }
            }
        }
    }
}
