/*
 * Plain holder for one file's tags. The constructor sets every field, and only title, artist and
 * album have setters, so duration, track and genre keep the values they were built with.
 */
package com.fendelor.noozy;

/**
 * Tags and length of one audio file, as read by TagReader.
 */
public class TrackInfo {

    private String title;
    private String artist;
    private String album;
    private int duration;
    private int track;
    private int year;
    private String genre;

    /**
     * Values are stored exactly as passed, with no checks, so a null string or a zero number
     * reaches the getters unchanged.
     */
    public TrackInfo(String title, String artist, String album, int duration, int track, int year, String genre) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.track = track;
        this.year = year;
        this.genre = genre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Length in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * The track number as the reader supplied it; nothing here parses or checks its range.
     */
    public int getTrack() {
        return track;
    }

    public String getGenre() {
        return genre;
    }
}
