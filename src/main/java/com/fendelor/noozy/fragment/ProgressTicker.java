/*
 * Background loop that sends an empty message to the fragment's progress handler about once a
 * second, until the fragment's stopped flag becomes true.
 */
package com.fendelor.noozy.fragment;

import android.os.SystemClock;

class ProgressTicker implements Runnable {
    final NowPlayingFragment fragment;

    ProgressTicker(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (!fragment.stopped) {
            fragment.progressHandler.sendEmptyMessage(0);
            SystemClock.sleep(1000);
        }
    }
}
