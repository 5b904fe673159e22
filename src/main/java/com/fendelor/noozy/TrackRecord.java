package com.fendelor.noozy;

/**
 * Plain holder of duration, artist and title, with no checks.
 */
public class TrackRecord {

    public long durationMs;
    public String artist;
    public String title;
}
