package com.fendelor.noozy;

import android.app.Application;

import device.Device;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/**
 * The device a test runs on: the stand-in installed, holding the test audio files, scanned.
 */
public final class Music {

    public static final File FILES = new File("src/test/resources/audio");

    public static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        Device.addMusic(app, FILES);
        return app;
    }
}
