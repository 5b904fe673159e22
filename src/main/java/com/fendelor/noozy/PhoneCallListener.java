/*
 * Pauses the shared PlaybackController when the phone goes off-hook or starts ringing, but only if
 * a song is playing at that moment. It keeps the PlayerService it was built with and passes it to
 * pause as the Context. The idle state and any other state leave playback alone, so nothing
 * resumes after a call ends.
 */
package com.fendelor.noozy;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {

    final PlayerService service;

    PhoneCallListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        PlaybackController controller = PlaybackController.getInstance();
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (controller.isPlaying()) {
                    controller.pause(service);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (controller.isPlaying()) {
                    controller.pause(service);
                }
                break;
            default:
                break;
        }
    }
}
