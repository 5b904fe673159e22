/*
 * Keeps one shared BassBoost effect in a static field, created on first use by every method except
 * isEnabled and release, which only inspect or drop it. Disabling releases the effect outright, so
 * the next call builds a fresh one.
 */
package com.fendelor.noozy;

import android.media.audiofx.BassBoost;

public class BassBoostHelper {

    private static BassBoost bassBoost;

    private static BassBoost getOrCreateBassBoost() {
        if (bassBoost == null) {
            // Priority is the current time in whole seconds since the epoch, cast to int.
            int priority = (int) (System.currentTimeMillis() / 1000);
            int audioSessionId = 1922;
            bassBoost = new BassBoost(priority, audioSessionId);
            if (!bassBoost.getEnabled()) {
                bassBoost.setEnabled(false);
            }

        }
        return bassBoost;
    }

    public static void setEnabled(boolean enabled) {

        if (enabled) {
            getOrCreateBassBoost().setEnabled(enabled);
        } else {
            release();
        }
    }

    public static boolean isEnabled() {
        boolean enabled = false;
        if (bassBoost == null) {
            enabled = false;
        } else {
            enabled = bassBoost.getEnabled();
        }

        return enabled;
    }

    public static void release() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost=null;
        }

    }

    public static boolean isStrengthSupported() {
        return getOrCreateBassBoost().getStrengthSupported();
    }

    public static void setStrength(int strength) {

        getOrCreateBassBoost().setStrength((short) strength);
    }

    /**
     * Support is judged by whether construction throws UnsupportedOperationException; on success
     * the created effect stays cached for later calls.
     */
    public static boolean isSupported(){
        boolean isSupported = false;

        try{
            getOrCreateBassBoost();
            isSupported = true;
        }catch(UnsupportedOperationException e){
        }



        return isSupported;
    }

}
