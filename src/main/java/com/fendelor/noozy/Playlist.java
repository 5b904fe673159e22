/*
 * Keeps the ordered song list and a current index that PlaybackController reads and moves. The
 * index may equal the size, meaning past the end; getCurrentSong then returns null and isAtEnd is
 * true. The removal methods return the removed index so callers can correct the index, since none
 * of them changes it here.
 */
package com.fendelor.noozy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Playlist {

    private List songs = new ArrayList();
    private int currentIndex;

    public void removeAt(int index) {
        songs.remove(index);
    }

    public int removeById(int audioId) {
        int index = 0;
        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song song = (Song) iterator.next();
            if (song.audioId == audioId) {
                iterator.remove();
                return index;
            }
            index++;
        }
        return -1;
    }

    public int removeByPath(String path) {
        int index = 0;
        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song song = (Song) iterator.next();
            if (song.path != null && song.path.equals(path)) {
                iterator.remove();
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Keeps the index on the same song after a move: moving song 1 to 4 while at 3 shifts the
     * index to 2, and moving the current song itself sets it to dest.
     */
    public void moveSong(int origin, int dest) {
        Song song = (Song) songs.remove(origin);
        songs.add(dest, song);
        if (currentIndex < songs.size()) {
            if (currentIndex == origin) {
                currentIndex = dest;
            } else if (origin < currentIndex && dest >= currentIndex) {
                currentIndex--;
            } else if (origin > currentIndex && dest <= currentIndex) {
                currentIndex++;
            }
        }
    }

    public void setPosition(int index) {
        currentIndex = index;
    }

    public void resetIndex() {
        currentIndex = 0;
    }

    public int getPosition() {
        return currentIndex;
    }

    public int getSize() {
        return songs.size();
    }

    /**
     * Stops at the size, so the past-the-end value is never exceeded.
     */
    public void advanceIndex() {
        if (currentIndex < getSize()) {
            currentIndex++;
        }
    }

    public boolean isAtEnd() {
        return currentIndex == getSize();
    }

    public void add(Song song) {
        songs.add(song);
    }

    public void clearAll() {
        songs.clear();
        resetIndex();
    }

    public Song getSong(int index) {
        return (Song) songs.get(index);
    }

    public Song getCurrentSong() {
        return (currentIndex >= songs.size()) ? null : (Song) songs.get(currentIndex);
    }
}
