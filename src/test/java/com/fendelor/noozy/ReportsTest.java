package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.MediaQueries;

import device.Device;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import reports.ReportServer;
import reports.ReportServer.Report;

/**
 * Reports reach http://reports.example/terra.php, which stubs/hosts points at the ReportServer
 * stand-in on this machine (port 80; a test fails if it cannot be bound).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReportServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void crashOnMainThreadSendsErrorReport() throws Exception {
        Music.install();
        Thread main = Thread.currentThread();
        Throwable[] passedOn = new Throwable[1];
        // Stands for the runtime's own handler, which ends the process on a device.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
        RuntimeException crash = new IllegalStateException("crash on the main thread");
        try {
            // Created twice, as a theme change or rotation does: still one report.
            Robolectric.buildActivity(MainActivity.class).setup();
            Robolectric.buildActivity(MainActivity.class).setup();
            new Handler(Looper.getMainLooper()).post(() -> {
                throw crash;
            });
            try {
                shadowOf(Looper.getMainLooper()).idle();
                fail();
            } catch (IllegalStateException e) {
                // What the runtime does with an exception that leaves the thread's loop.
                main.getUncaughtExceptionHandler().uncaughtException(main, e);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        // The report went out before the crash was passed on.
        List<Report> reports = server.getReports();
        assertEquals(1, reports.size());
        assertSame(crash, passedOn[0]);
        assertEquals("error", reports.get(0).action);
        JSONObject json = reports.get(0).jsonObject();
        String trace = json.getJSONObject("error").getString("trace");
        assertTrue(trace, trace.contains("IllegalStateException: crash on the main thread"));
        assertTrue(trace, trace.contains("at " + ReportsTest.class.getName()));
        assertEquals("1.0", json.getJSONObject("version").getString("name"));
        assertEquals(1, json.getJSONObject("version").getInt("code"));
    }

    @Test
    public void songPlayedPast25SecondsSendsOneMusicReport() throws Exception {
        Application app = Music.install();
        Device.addMusic(app, new File("src/test/resources/long"));
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        int id = MediaQueries.getSongIdByTitleArtist(app, "Long Way Round", "Marlo Finch");
        try {
            PlaybackController controller = PlaybackController.getInstance();
            controller.clearQueue();
            controller.enqueueSongs(app, Arrays.asList(new Song(id, "Long Way Round", "Marlo Finch")));
            // playSong notifies the service; deliver that start as the system does.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

            // The song plays on. PlaybackMonitor times it by the wall clock (app code keeps the
            // real System.currentTimeMillis under Robolectric): the wait is real, 25 to 30 s.
            ShadowLooper.idleMainLooper(26, TimeUnit.SECONDS);
            List<Report> reports = server.awaitReports(1, 40000);
            assertEquals(1, reports.size());
            // The monitor looks every 5 seconds; its next look must not report the song again.
            assertEquals(1, server.awaitReports(2, 6000).size());
            assertEquals("music", reports.get(0).action);
            JSONObject json = reports.get(0).jsonObject();
            assertEquals("Long Way Round", json.getString("title"));
            assertEquals("Marlo Finch", json.getString("artist"));
            assertEquals("Paper Lanterns", json.getString("album"));
        } finally {
            // Ends its PlaybackMonitor, which would otherwise report in later tests.
            service.destroy();
        }
    }
}
