package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    private Playlist queue(Song... songs) {
        Playlist playlist = new Playlist();
        for (Song song : songs) {
            playlist.add(song);
        }
        return playlist;
    }

    @Test
    public void queueRules() {
        Song a = new Song(1, "A", "x"), b = new Song(2, "B", "x"), c = new Song(3, "C", "x"), d = new Song(4, "D", "x");
        Playlist playlist = queue(a, b, c, d);

        // moveSong keeps the cursor on the same song, whichever side it moves from.
        playlist.setPosition(2);
        playlist.moveSong(0, 3);
        assertSame(c, playlist.getCurrentSong());
        playlist.moveSong(3, 0);
        assertSame(c, playlist.getCurrentSong());
        playlist.moveSong(playlist.getPosition(), 0);
        assertEquals(0, playlist.getPosition());
        assertSame(c, playlist.getCurrentSong());

        // removeById returns the old index, or -1 when no song has the id.
        assertEquals(2, playlist.removeById(2));
        assertEquals(-1, playlist.removeById(2));
        assertEquals(3, playlist.getSize());

        // advanceIndex stops at the end: past the last song there is no current song.
        playlist.setPosition(2);
        playlist.advanceIndex();
        playlist.advanceIndex();
        assertTrue(playlist.isAtEnd());
        assertEquals(3, playlist.getPosition());
        assertNull(playlist.getCurrentSong());
    }
}
