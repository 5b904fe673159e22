package com.fendelor.noozy;

import android.app.Application;

import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;

import device.Device;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/**
 * The device a test runs on: the stand-in installed, holding the test audio files, scanned, and
 * no playlists.
 */
public final class Music {

    public static final File FILES = new File("src/test/resources/audio");

    public static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        Device.addMusic(app, FILES);
        // The playlist folder is fixed when PlaylistScanTask first loads, in an earlier test: a
        // new device has none of that test's playlists.
        for (Object record : PlaylistScanTask.listPlaylists()) {
            new File(((TrackRecord) record).path).delete();
        }
        PlaylistsFragment.setPlaylists(null);
        return app;
    }
}
