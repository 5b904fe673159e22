package com.fendelor.noozy;

/**
 * Plain holder of a playlist file's last-modified time, name and path, with no checks.
 */
public class TrackRecord {

    public long lastModified;
    public String name;
    public String path;
}
