/*
 * Singleton that owns the MediaPlayer and the Playlist and decides play order, repeat and shuffle.
 * The shuffle order is a list of playlist indices walked by shufflePosition. In shuffle mode each
 * move goes through that list and then sets the playlist position to the entry it finds. The
 * removal and enqueue methods keep the playlist position, shuffle order and shufflePosition in
 * step, then choose to play, advance or stop. playSong resolves a song to a file, rebuilds the
 * player and notifies the UI; onCompletion advances only after setContext has supplied a context.
 */
package com.fendelor.noozy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.AsyncTaskCompat;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.StorageUtils;
import com.fendelor.noozy.media.TagReader;
import com.fendelor.noozy.task.MessageToastTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaybackController implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {

    private static PlaybackController instance;
    /**
     * Null whenever no song is loaded; stop and a failed preparation both reset it, and most
     * methods check it before use.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Supplied through setContext and read only by onCompletion, which has no Context parameter of
     * its own.
     */
    private Context context;

    /**
     * Millisecond offset that resumeAt seeks to; pause and seekToSeconds store it.
     */
    private int seekPosition;
    private boolean shuffle;
    /**
     * Duration in milliseconds saved on pause and on completion, returned by getDuration while not
     * playing.
     */
    private int duration;

    private RepeatMode repeatMode = RepeatMode.OFF;

    public Playlist playlist = new Playlist();
    /**
     * Playlist indices as Integers, in shuffled play order; every add or remove must update it
     * along with the playlist.
     */
    private List shuffleOrder = new ArrayList();
    /**
     * Index into shuffleOrder of the current song; a value equal to the order's size means past
     * the end.
     */
    private int shufflePosition;

    /**
     * Created lazily; synchronized so two threads cannot each create an instance.
     */
    public synchronized static PlaybackController getInstance() {
        if (instance == null) {
            instance = new PlaybackController();
        }
        return instance;
    }

    private PlaybackController() {
    }

    public boolean isEmpty() {
        return playlist.getSize() == 0;
    }

    public void clearQueue() {
        playlist.clearAll();
        shufflePosition = 0;
        shuffleOrder.clear();
    }

    @Override
    public void onAudioFocusChange(int change) {
    }

    public boolean isShuffle() {
        return shuffle;
    }

    /**
     * Puts playlist index start first and shuffles the rest behind it, e.g. with 4 songs and start
     * 2 the order might become 2,3,0,1. remove(start) removes by position, which equals the value
     * only because the list was just rebuilt as 0..n-1; start must be below the playlist size.
     */
    public void reshuffleFrom(int start) {
        rebuildShuffleOrder();
        shuffleOrder.remove(start);
        shuffleList(shuffleOrder);
        shuffleOrder.add(0, start);
        shufflePosition = 0;
        shuffle = true;
    }

    private void rebuildShuffleOrder() {
        shuffleOrder.clear();
        for (int i = 0; i < playlist.getSize(); i++) {
            shuffleOrder.add(i);
        }
    }

    private void shuffleList(List list) {
        Collections.shuffle(list);
    }

    /**
     * Works like reshuffleFrom but pins the current playlist song first; when the playlist is past
     * its end, all indices are shuffled and none is pinned.
     */
    public void reshuffle() {
        rebuildShuffleOrder();
        if (!playlist.isAtEnd()) {
            shuffleOrder.remove(playlist.getPosition());
        }
        shuffleList(shuffleOrder);
        if (!playlist.isAtEnd()) {
            shuffleOrder.add(0, playlist.getPosition());
        }
        shufflePosition = 0;
        shuffle = true;
    }

    /**
     * Removes the entry whose value equals index and returns the slot it held in shuffleOrder, or
     * -1 if there is none; the Integer is unboxed before the comparison.
     */
    private int removeShuffleIndex(int index) {
        int indexOfShuffle = 0;
        Iterator iterator = shuffleOrder.iterator();
        while (iterator.hasNext()) {
            if ((Integer) iterator.next() == index) {
                iterator.remove();
                return indexOfShuffle;
            }
            indexOfShuffle++;
        }
        return -1;
    }

    /**
     * Removes the song from the playlist first, then fixes the shuffle order and the playlist
     * position; if either helper reports that the current song was removed, handleCurrentChange
     * moves on.
     */
    public void removeSongAt(Context context, int index) {
        playlist.removeAt(index);
        boolean willAdvance = false;
        if (shuffle) {
            willAdvance = updateShuffleAfterRemoval(index);
        }
        if (updatePlaylistAfterRemoval(index)) {
            willAdvance = true;
        }
        handleCurrentChange(context, willAdvance);
    }

    /**
     * Releases the in-app equalizer and bass boost, then on API 9 and up broadcasts the platform's
     * open-audio-effect-session intent with this package name and a fixed session id.
     */
    public void openAudioEffectSession(Context context) {
        EqualizerHelper.release();
        BassBoostHelper.release();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        intent.putExtra("android.media.extra.PACKAGE_NAME", "com.fendelor.noozy");
        intent.putExtra("android.media.extra.AUDIO_SESSION", 1922);
        context.sendBroadcast(intent, null);
    }

    /**
     * Broadcasts the matching close intent with the same package and session extras, so it pairs
     * with openAudioEffectSession.
     */
    public void closeAudioEffectSession(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        Intent intent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
        intent.putExtra("android.media.extra.PACKAGE_NAME", "com.fendelor.noozy");
        intent.putExtra("android.media.extra.AUDIO_SESSION", 1922);
        context.sendBroadcast(intent, null);
    }

    /**
     * Drops the removed index from shuffleOrder and lowers each larger entry by one, so the
     * entries stay valid playlist indices. Example: order 3,0,2,1 at position 2; removing song 0
     * leaves 2,1,0 at position 1, still on the same song. Returns true only when the removed entry
     * was the current one; shufflePosition then stays put and now points at the next entry.
     */
    private boolean updateShuffleAfterRemoval(int removedIndex) {
        boolean willAdvance = false;
        int indexOfShuffle = removeShuffleIndex(removedIndex);
        for (int i = 0; i < shuffleOrder.size(); i++) {
            int n = (Integer) shuffleOrder.get(i);
            if (n > removedIndex) {
                shuffleOrder.set(i, n - 1);
            }
        }
        if (indexOfShuffle == shufflePosition) {
            willAdvance = true;
        } else {
            if (indexOfShuffle <= shufflePosition) {
                shufflePosition--;
            }
            if (shufflePosition > shuffleOrder.size()) {
                shufflePosition--;
            }
        }
        return willAdvance;
    }

    /**
     * Applies the same correction to the plain playlist index, e.g. removing song 1 while at 3
     * gives 2. Removing the current song returns true and leaves the position unchanged, so it now
     * names the next song or the end.
     */
    private boolean updatePlaylistAfterRemoval(int removedIndex) {
        boolean willAdvance = false;
        int position = playlist.getPosition();
        if (removedIndex == position) {
            willAdvance = true;
        } else {
            if (removedIndex <= position) {
                position--;
            }
            if (position > playlist.getSize()) {
                position--;
            }
            if (position >= 0) {
                playlist.setPosition(position);
            }
        }
        return willAdvance;
    }

    /**
     * Acts only when advance is true. If a song is playing, it starts whatever the corrected
     * position now names, wrapping or reshuffling when the removal left it past the end. If
     * nothing is playing, it stops. An empty playlist always stops and resets shufflePosition.
     */
    private void handleCurrentChange(Context context, boolean advance) {
        if (playlist.getSize() == 0) {
            shufflePosition = 0;
            stop(context);
        } else {
            boolean playing = isPlaying();
            if (shuffle) {
                if (!advance) {
                    //do nothing
                } else if (playing) {
                    // The removed song was the last entry in the order, so build a fresh random
                    // order and start from its first entry.
                    if (shufflePosition == shuffleOrder.size()) {
                        shuffleOrder.clear();
                        for (int i = 0; i < playlist.getSize(); i++) {
                            shuffleOrder.add(i);
                        }
                        shuffleList(shuffleOrder);
                        shufflePosition = 0;
                    }
                    playlist.setPosition((Integer) shuffleOrder.get(shufflePosition));
                    playSong(context, playlist.getPosition());
                } else {
                    stop(context);
                }
            } else {
                if (!advance) {
                    //do nothing
                } else if (playing) {
                    // Removing the last song while it played leaves the position equal to the
                    // size, so wrap to the first song.
                    if (playlist.getPosition() == playlist.getSize()) {
                        playlist.setPosition(0);
                    }
                    playSong(context, playlist.getPosition());
                } else {
                    stop(context);
                }
            }
        }
    }

    /**
     * Removes one match per pass, because each removal returns a single index and the shuffle and
     * position fixes must run against the list as it stands after that removal.
     */
    public void removeSongsByPath(Context context, String path) {
        boolean advance = false;
        int index;
        while ((index = playlist.removeByPath(path)) != -1) {
            if (shuffle && updateShuffleAfterRemoval(index)) {
                advance = true;
            }
            if (updatePlaylistAfterRemoval(index)) {
                advance = true;
            }
        }
        handleCurrentChange(context, advance);
    }

    /**
     * Same loop as removeSongsByPath, matching on the audio id instead of the path.
     */
    public void removeSongsById(Context context, int id) {
        boolean advance = false;
        int index;
        while ((index = playlist.removeById(id)) != -1) {
            if (shuffle && updateShuffleAfterRemoval(index)) {
                advance = true;
            }
            if (updatePlaylistAfterRemoval(index)) {
                advance = true;
            }
        }
        handleCurrentChange(context, advance);
    }

    /**
     * Appends the songs, then extends shuffleOrder with their new indices, numbered from the old
     * order size, which assumes the order held one entry per earlier song. If the order was
     * already past its end, the new indices are shuffled and appended and the first of them plays;
     * otherwise each is inserted somewhere after the current entry. Without shuffle, the first new
     * song plays only if the position sat at the old end.
     */
    public void enqueueSongs(Context context, List songList) {
        Iterator iterator = songList.iterator();
        while (iterator.hasNext()) {
            Song song = (Song) iterator.next();
            playlist.add(song);
        }
        if (shuffle) {
            List newAdditions = new LinkedList();
            int offset = shuffleOrder.size();
            for (int i = 0; i < songList.size(); i++) {
                newAdditions.add(offset + i);
            }
            if (shufflePosition == shuffleOrder.size()) {
                shuffleList(newAdditions);
                shuffleOrder.addAll(newAdditions);
                playSong(context, (Integer) shuffleOrder.get(shufflePosition));
            } else {
                // insert each new song at a random spot after the current shuffle position
                for (int i = 0; i < newAdditions.size(); i++) {
                    // The offset runs from 1 to the number of entries left after the current one,
                    // so a new song never lands at or before shufflePosition; e.g. with 5 entries
                    // at position 2 the insert index is 3, 4 or 5.
                    int random = (int) (Math.random() * (shuffleOrder.size() - shufflePosition)) + 1;
                    shuffleOrder.add(random + shufflePosition, newAdditions.get(i));
                }
            }
        } else {
            // True when the position was at the old end, e.g. 3 songs at position 3 plus 2 new
            // ones gives 5 - 2 = 3, so the first new song plays.
            if (playlist.getPosition() == playlist.getSize() - songList.size()) {
                playSong(context, playlist.getSize() - songList.size());
            }
        }
    }

    public void enqueueSong(Context context, Song song) {
        playlist.add(song);
        insertNewSong(context);
    }

    /**
     * Single-song form of the enqueue logic; after add, the new song's index is always size - 1.
     */
    private void insertNewSong(Context context) {
        if (shuffle) {
            if (shufflePosition == shuffleOrder.size()) {
                shuffleOrder.add(shufflePosition, playlist.getSize() - 1);
                playSong(context, playlist.getSize() - 1);
            } else {
                // insert at a random spot after the current shuffle position
                int random = (int) (Math.random() * (shuffleOrder.size() - shufflePosition)) + 1;
                shuffleOrder.add(random + shufflePosition, playlist.getSize() - 1);
            }
        } else {
            if (playlist.getPosition() == playlist.getSize() - 1) {
                playSong(context, playlist.getSize() - 1);
            }
        }
    }

    /**
     * Leaves shuffleOrder and the playlist position untouched, so plain playback carries on from
     * the current song.
     */
    public void disableShuffle() {
        shuffle = false;
    }

    public void setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public synchronized boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Checks the song at getPlaylistPosition, so a past-the-end position checks the last song; a
     * null title or artist never matches.
     */
    public synchronized boolean isPlayingSong(String title, String artist) {
        if (isPlaying()) {
            Song song = playlist.getSong(getPlaylistPosition());
            return title != null && title.equals(song.getTitle())
                    && artist != null && artist.equals(song.getArtist());
        } else {
            return false;
        }
    }

    public boolean isCurrentSong(int audioId) {
        Song song = playlist.getCurrentSong();
        return song != null && song.getId() == audioId;
    }

    /**
     * With shuffle on, reshuffle pins the current song as the first entry and that entry plays;
     * with shuffle off, playback starts at index 0.
     */
    public synchronized void playOrShuffle(Context context) {
        if (shuffle) {
            reshuffle();
            playSong(context, (Integer) shuffleOrder.get(shufflePosition));
        } else {
            playSong(context, 0);
        }
    }

    /**
     * Requests lasting focus on the music stream, with this object as the focus listener.
     */
    private int requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Builds the player through MediaHelper. On IOException it shows a toast, clears mediaPlayer
     * and, unless this was the last song, moves to the next one. It then returns false so playSong
     * stops its own work.
     */
    private boolean prepareMediaPlayer(Context context, String path) {
        String message;
        try {
            mediaPlayer = MediaHelper.createMediaPlayer(path);
        } catch (IOException ioException) {
            message = context.getResources().getString(StringIds.play_error_song_corrupt, path);
            AsyncTaskCompat.executeTask(new MessageToastTask().setContext(context).setMessage(message), new Void[0]);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (!isAtLastSong()) {
                playNext(context);
            }
            return false;
        }
        return true;
    }

    /**
     * Sets the position first, and that position must name an existing song, since getCurrentSong
     * returns null past the end. Media-store songs are checked by audio id; if the file is gone,
     * the id is looked up again by title and artist and saved. File-based songs have their tags
     * reread and their album art extracted again and saved. Both paths release the old player
     * before creating the new one, then start it, take audio focus, apply effects and refresh the
     * UI and notification.
     */
    public synchronized void playSong(Context context, int position) {
        playlist.setPosition(position);
        Song song = playlist.getCurrentSong();
        if (!song.isFileBased()) {
            if (!MediaHelper.fileExists(context, song.getId())) {
                // With storage unmounted the missing file cannot be found, so only a toast is
                // shown and the current player is left as it is.
                boolean storageMounted = StorageUtils.isExternalStorageMounted();
                if (!storageMounted) {
                    String message = context.getResources().getString(StringIds.external_storage_not_mounted);
                    AsyncTaskCompat.executeTask(new MessageToastTask().setContext(context).setMessage(message), new Void[0]);
                    return;
                }
                // A negative id means no song with this title and artist was found, so the song is
                // skipped and the next one plays unless this was the last.
                int audioId = MediaQueries.getSongIdByTitleArtist(context, song.getTitle(), song.getArtist());
                if (audioId < 0) {
                    String message = context.getResources().getString(StringIds.play_error_song_not_found, song.getTitle());
                    AsyncTaskCompat.executeTask(new MessageToastTask().setContext(context).setMessage(message), new Void[0]);
                    if (!isAtLastSong()) {
                        playNext(context);
                    }
                    return;
                } else {
                    song.setAudioId(audioId);
                    boolean found = MediaHelper.fileExists(context, song.getId());
                    if (!found) {
                        String message = context.getResources().getString(StringIds.play_error_song_not_found, song.getTitle());
                        AsyncTaskCompat.executeTask(new MessageToastTask().setContext(context).setMessage(message), new Void[0]);
                        if (!isAtLastSong()) {
                            playNext(context);
                        }
                        return;
                    }
                }
                SongDatabase database = new SongDatabase(context);
                database.updateAudioId(song);
                database.close();
            }
            SongDatabase database = new SongDatabase(context);
            database.updateAudioId(song);
            database.close();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            String path = MediaQueries.getSongPath(context, song.getId());
            if (path != null) {
                if (!prepareMediaPlayer(context, path)) {
                    return;
                }
            } else {
                // A null path is thrown as an exception instead of being skipped like the other
                // failures.
                throw new RuntimeException("Could not find file for audioId: " + song.getId());
            }
        } else {
            File file = new File(song.getPath());
            if (!file.exists()) {
                String message = context.getResources().getString(StringIds.play_error_song_not_found, song.getPath());
                AsyncTaskCompat.executeTask(new MessageToastTask().setContext(context).setMessage(message), new Void[0]);
                if (!isAtLastSong()) {
                    playNext(context);
                }
                return;
            }
            TrackInfo info = TagReader.readTrackInfoFromFile(file);
            song.setTags(info.getTitle(), info.getArtist());
            SongDatabase database = new SongDatabase(context);
            // The previously extracted artwork file is deleted before new art is extracted, so
            // each song keeps at most one art file on disk.
            String artworkPath = database.getArtworkPath(song.getPath());
            if (artworkPath != null) {
                File artworkFile = new File(artworkPath);
                if (artworkFile.exists()) {
                    artworkFile.delete();
                }
            }
            String newArtworkPath = AlbumArt.extractArtPath(context, file);
            database.saveSong(info, song.getPath(), newArtworkPath, 0.0f);
            database.close();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (!prepareMediaPlayer(context, song.getPath())) {
                return;
            }
        }
        // The completion listener is set on every call, because each playSong creates a fresh
        // MediaPlayer.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        requestAudioFocus(context);
        applyAudioEffects(context);
        PlayerUiUpdater.updateMiniPlayer(context);
        PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
    }

    /**
     * External effects take precedence. Otherwise equalizer bands 0 to 4 (and band 5 when there
     * are six) are loaded from saved levels, and bass boost from its saved strength. Effect
     * failures are swallowed so playback goes on without them.
     */
    private void applyAudioEffects(Context context) {
        if (EqualizerHelper.isUseExternalDfx(context)) {
            openAudioEffectSession(context);
        } else {
            if (EqualizerHelper.isUseInternalDfx(context)) {
                try {
                    EqualizerHelper.release();
                    EqualizerHelper.setEnabled(true);
                    EqualizerHelper.setBandLevel(0, EqualizerHelper.getMaxxBassLevel(context));
                    EqualizerHelper.setBandLevel(1, EqualizerHelper.getNuVocalToneLLevel(context));
                    EqualizerHelper.setBandLevel(2, EqualizerHelper.getNuVocalToneMLevel(context));
                    EqualizerHelper.setBandLevel(3, EqualizerHelper.getNuVocalToneHLevel(context));
                    EqualizerHelper.setBandLevel(4, EqualizerHelper.getSoundfieldAtkLevel(context));
                    if (EqualizerHelper.getNumberOfBands() == 6) {
                        EqualizerHelper.setBandLevel(5, EqualizerHelper.getCrystalyzerLevel(context));
                    }
                } catch (UnsupportedOperationException ex) {
                    //ignore
                } catch (RuntimeException ex) {
                    //ignore
                }
            }
            if (EqualizerHelper.isUseBassBoost(context)) {
                try {
                    BassBoostHelper.release();
                    BassBoostHelper.setEnabled(true);
                    BassBoostHelper.setStrength(EqualizerHelper.getBassBoostStrength(context));
                } catch (UnsupportedOperationException ex) {
                    //ignore
                } catch (RuntimeException ex) {
                    //ignore
                }
            }
        }
    }

    /**
     * Clamps the past-the-end position to the last index, e.g. 5 songs at position 5 gives 4; an
     * empty playlist gives -1.
     */
    public int getPlaylistPosition() {
        if (playlist.getPosition() == playlist.getSize()) {
            return playlist.getSize() - 1;
        } else {
            return playlist.getPosition();
        }
    }

    /**
     * Passes wrap false, so running past the end always restarts at the first song or a new
     * shuffle, whatever the repeat mode.
     */
    public void playNext(Context context) {
        if (!shuffle) {
            advancePlaylist(false);
        } else {
            advanceShuffle(false);
        }
        playSong(context, playlist.getPosition());
    }

    public void playPrevious(Context context) {
        //more than two seconds into the song: start the current one over
        if (getPosition() > 2000) {
            seekToSeconds(0);
        } else {
            if (shuffle) {
                if (shufflePosition > 0) {
                    shufflePosition--;
                    playSong(context, (Integer) shuffleOrder.get(shufflePosition));
                } else {
                    seekToSeconds(0);
                }
            } else {
                if (playlist.getPosition() > 0) {
                    playSong(context, playlist.getPosition() - 1);
                } else {
                    // At the first song, wrap around to the last one.
                    playSong(context, playlist.getSize() - 1);
                }
            }
        }
    }

    /**
     * With wrap true (song completion), the index goes back to 0 only under RepeatMode.ALL and
     * otherwise stays past the end, which lets playback stop. With wrap false (manual next), it
     * always goes back to 0. Example: 3 songs at index 2 advance to 3, the end.
     */
    private void advancePlaylist(boolean wrap) {
        playlist.advanceIndex();
        boolean atEnd = playlist.isAtEnd();
        if (wrap) {
            if (repeatMode == RepeatMode.ALL & atEnd) {
                playlist.resetIndex();
            }
        } else {
            if (atEnd) {
                playlist.resetIndex();
            }
        }
    }

    /**
     * Same rule for shuffle: at the end of the order, a fresh random order is built when wrap is
     * false or the repeat mode is ALL. Otherwise shufflePosition stays equal to the size, the
     * playlist position is not touched and isAtEnd becomes true.
     */
    private void advanceShuffle(boolean wrap) {
        shufflePosition++;
        boolean atEnd = shufflePosition >= shuffleOrder.size();
        if (wrap ? repeatMode == RepeatMode.ALL & atEnd : atEnd) {
            shuffleOrder.clear();
            for (int i = 0; i < playlist.getSize(); i++) {
                shuffleOrder.add(i);
            }
            shuffleList(shuffleOrder);
            shufflePosition = 0;
        }
        // The size check also covers an empty playlist, where the rebuilt order is empty and no
        // song is selected.
        if (shufflePosition < shuffleOrder.size() && shuffleOrder.size() > 0) {
            int nextIndex = (Integer) shuffleOrder.get(shufflePosition);
            playlist.setPosition(nextIndex);
        } else if (shufflePosition > shuffleOrder.size()) {
            shufflePosition--;
        }
    }

    /**
     * Used by onCompletion when nothing is left to play, so the UI and notification still show the
     * stopped state.
     */
    private void notifyUpdate(Context context) {
        PlayerUiUpdater.updateMiniPlayer(context);
        PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
    }

    /**
     * Resumes from the seekPosition saved by pause, seekToSeconds or setSeekPosition.
     */
    private synchronized void resumeAt(Context context) {
        if (mediaPlayer != null) {
            requestAudioFocus(context);
            mediaPlayer.seekTo(seekPosition);
            mediaPlayer.start();
            // Effects are reapplied on every resume, as in playSong.
            applyAudioEffects(context);
        }
    }

    /**
     * Resume entry point. With no player, it starts the song at the clamped position; if not at
     * the end, it resumes the paused song. At the end, a song stopped before its duration resumes
     * and the position returns to the last entry, while a finished song restarts from the first
     * song or a fresh shuffle.
     */
    public synchronized void playNextOrWrap(Context context) {
        if (mediaPlayer == null) {
            playSong(context, getPlaylistPosition());
        } else {
            if (!isAtEnd()) {
                resumeAt(context);
                PlayerUiUpdater.updateMiniPlayer(context);
                PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
            } else if (getPosition() < mediaPlayer.getDuration()) {
                resumeAt(context);
                if (shuffle) {
                    shufflePosition = shuffleOrder.size() - 1;
                    playlist.setPosition((Integer) shuffleOrder.get(shufflePosition));
                } else {
                    playlist.setPosition(playlist.getSize() - 1);
                }
                PlayerUiUpdater.updateMiniPlayer(context);
                PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
            } else {
                playOrShuffle(context);
            }
        }
    }

    /**
     * Saves the position and duration so that resumeAt and getDuration work after a pause.
     */
    public synchronized void pause(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            setSeekPosition(mediaPlayer.getCurrentPosition());
            setDuration(mediaPlayer.getDuration());
            PlayerUiUpdater.updateMiniPlayer(context);
            PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
        }
    }

    /**
     * Releases and clears the player, so the next start must go through playSong; the UI is
     * refreshed even when nothing was loaded.
     */
    public synchronized void stop(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        PlayerUiUpdater.updateMiniPlayer(context);
        PlayerService.sendAction(context, "com.fendelor.noozy.NOTIFY");
    }

    public synchronized int getPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * While not playing, returns the duration saved at the last pause or song end.
     */
    public synchronized int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        } else if (mediaPlayer.isPlaying()) {
            return mediaPlayer.getDuration();
        } else {
            return duration;
        }
    }

    /**
     * Converts to milliseconds and clamps to 500 ms before the end, e.g. 200 s on a 180000 ms song
     * seeks to 179500.
     */
    public synchronized void seekToSeconds(int seconds) {
        if (mediaPlayer != null) {
            int millis = seconds * 1000;
            if (millis > mediaPlayer.getDuration() - 500) {
                millis = mediaPlayer.getDuration() - 500;
                mediaPlayer.seekTo(millis);
            } else {
                mediaPlayer.seekTo(millis);
            }
            // A resume after a pause starts from here.
            setSeekPosition(millis);
        }
    }

    /**
     * End means the position equals the size of whichever order is active.
     */
    public boolean isAtEnd() {
        return shuffle ? shufflePosition == shuffleOrder.size() : playlist.isAtEnd();
    }

    /**
     * The error paths in playSong and prepareMediaPlayer use this to decide whether to skip ahead;
     * at the last entry they return without playing anything.
     */
    private boolean isAtLastSong() {
        boolean lastSong = false;
        if (shuffle) {
            lastSong = shufflePosition == shuffleOrder.size() - 1;
        } else {
            lastSong = playlist.getPosition() == playlist.getSize() - 1;
        }
        return lastSong;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Records the full duration, then needs the stored context to go on. RepeatMode.ONE replays
     * the same index. Otherwise it advances with wrap true and, at the end, only refreshes the UI,
     * so playback stops after the last song unless the repeat mode is ALL.
     */
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        // Seeking to the end keeps getPosition at the duration, which playNextOrWrap uses to tell
        // a finished song from one stopped early.
        mediaPlayer.seekTo(mediaPlayer.getDuration());
        setDuration(mediaPlayer.getDuration());
        if (context == null) {
            return;
        }
        if (repeatMode == RepeatMode.ONE) {
            playSong(context, playlist.getPosition());
        } else if (!shuffle) {
            advancePlaylist(true);
            if (isAtEnd()) {
                notifyUpdate(context);
            } else {
                playSong(context, playlist.getPosition());
            }
        } else {
            advanceShuffle(true);
            if (isAtEnd()) {
                notifyUpdate(context);
            } else {
                playSong(context, playlist.getPosition());
            }
        }
    }
}
