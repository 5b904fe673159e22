package com.fendelor.noozy;

/**
 * One queue entry. A media-store song has an audio id and no path; a file song (id -1) is known
 * only by its path. Songs compare by identity, so the same song may stand twice in a queue.
 */
public class Song {

    public int audioId;
    public String path;
    private String title;
    private String artist;

    public Song(int id, String title, String artist) {
        this(id, title, artist, null);
    }

    public Song(int id, String title, String artist, String path) {
        this.audioId = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    public int getId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    /**
     * True for a song played straight from a file rather than from the media store.
     */
    public boolean isFileBased() {
        return path != null;
    }

    public void setTags(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }
}
