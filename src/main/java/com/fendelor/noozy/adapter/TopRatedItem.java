package com.fendelor.noozy.adapter;

/**
 * Composite item for representing referenced data
 * that doesn't map into only the Song-class, but also
 * includes rating information for song pairs (title + artist).
 */
public class TopRatedItem {

    /**
     * Title and artist identify the song when compared with the playing one.
     */
    public String title;
    public String artist;
    public float rating;
    public int itemId;

}
