/*
 * Listens to the rating bar in the song info dialog. It writes each user change to SongDatabase,
 * then updates the top-rated list if that fragment is alive.
 */
package com.fendelor.noozy.fragment;

import android.widget.RatingBar;

import com.fendelor.noozy.Song;
import com.fendelor.noozy.SongDatabase;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final NowPlayingFragment owner;
    /**
     * The rating the dialog opened with. onRatingChanged uses its parameter of the same name,
     * which shadows this field.
     */
    final float rating;
    final Song song;

    RatingChangeListener(NowPlayingFragment owner, float rating, Song song) {
        this.owner = owner;
        this.rating = rating;
        this.song = song;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Each change the user makes is written, even back to the rating the dialog opened with.
        if (fromUser) {
            SongDatabase songDatabase = new SongDatabase(owner.getActivity());
            songDatabase.updateRating(song, rating);
            songDatabase.close();

            // instance is null when no top-rated list fragment is alive; then only the database is
            // updated.
            if (null != TopRatedPlaylistViewFragment.instance) {
                TopRatedPlaylistViewFragment.instance.setRating(song.getTitle(), song.getArtist(), rating);
            }
        }
    }
}
