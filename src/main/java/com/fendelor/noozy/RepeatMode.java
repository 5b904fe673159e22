/*
 * Lists the three repeat modes that PlaybackController checks when a song completes.
 */
package com.fendelor.noozy;

public enum RepeatMode {
    OFF, ONE, ALL
}
