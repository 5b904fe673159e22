/*
 * Background loop that, every five seconds while the service runs, checks whether a song is
 * playing and the service's last action is more than 25 seconds old. When both hold, it clears the
 * service's playing flag so no further report is made until that flag is set again. It then looks
 * up the album name and starts a MusicReporter thread with the title, album, artist and duration
 * in seconds.
 */
package com.fendelor.noozy;

import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.task.MusicReporter;

class PlaybackMonitor implements Runnable {

    final PlayerService service;

    PlaybackMonitor(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            if (service.playing) {
                PlaybackController controller = PlaybackController.getInstance();
                if (controller.isPlaying() && System.currentTimeMillis() - service.lastActionTime > 25000) {
                    Song song = controller.playlist.getCurrentSong();
                    if (song != null) {
                        service.playing = false;
                        int albumId = MediaQueries.getAlbumId(service, song.getId());
                        String albumName = MediaQueries.getAlbumName(service, albumId);
                        Thread thread = new Thread(new MusicReporter(service, song.getTitle(), albumName, song.getArtist(), controller.getDuration() / 1000));
                        thread.start();
                    }
                }
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
            }
        }
    }
}
