/*
 * Dialog button handler whose click changes nothing beyond the dialog's own dismissal.
 */
package com.fendelor.noozy.fragment;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final NowPlayingFragment fragment;
    
    NoOpClickListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(DialogInterface dialog, int which) {}
}
