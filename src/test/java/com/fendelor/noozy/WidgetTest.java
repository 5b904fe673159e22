/*
 * Checks the three home-screen widget providers. It verifies that each provider's metadata names
 * the expected initial layout, creates one widget per provider through ShadowAppWidgetManager, and
 * then drives playback. The widgets' text and icons must follow the shared PlaybackController, and
 * their buttons must drive it. A tap clicks a view in the widget's current rendered layout, idles
 * the main looper and runs the services the click started, so state has changed before asserts.
 */
package com.fendelor.noozy;

import static com.fendelor.noozy.Playback.text;
import static com.fendelor.noozy.Playback.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    private final PlaybackController pc = PlaybackController.getInstance();

    @Before
    public void setUp() throws Exception {
        app = Music.install();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        Playback.reset(app);
    }

    /** Taps the view in the widget and runs the service the tap starts. */
    private void tap(int widget, int id) {
        // getViewFor gives the view built from the widget's latest RemoteViews, so it is fetched
        // again after each update instead of being kept.
        widgets.getViewFor(widget).findViewById(id).performClick();
        // The click's pending intent is delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Playback.runServices(app);
    }

    private String startedActivity() {
        // Takes the next recorded activity intent off the queue, so each click is checked once.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetsShowAndDrivePlayback() throws Exception {
        // Parallel arrays indexed by widget: the regular and small providers share one layout,
        // while the 4x3 provider has its own.
        Class<?>[] providers = { MyAppWidgetProvider.class, MyAppWidgetProviderSmall.class, MyAppWidgetProvider4x3.class };
        int[] layouts = { LayoutIds.remote_appwidget, LayoutIds.remote_appwidget, LayoutIds.remote_appwidget_4x3 };
        int[] ids = new int[3];
        for (int i = 0; i < 3; i++) {
            // The launcher starts a widget with the initial layout its provider file names.
            ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                    new ComponentName(app, providers[i]), PackageManager.GET_META_DATA);
            XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            // Skips to the first start tag, the root element of the provider file, which carries
            // the initialLayout attribute.
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            // Reads android:initialLayout as a resource id, or 0 if it is missing, which would
            // fail the check.
            assertEquals(layouts[i], xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
            // Creates one widget with the initial layout and keeps its id for the later loops; the
            // cast is unchecked.
            ids[i] = widgets.createWidgets((Class<? extends AppWidgetProvider>) providers[i], layouts[i], 1)[0];
            // No songs: a tap opens the app.
            widgets.getViewFor(ids[i]).findViewById(ResourceIds.my_app_widget_nosongs).performClick();
            // With nothing queued, the widget shows its no-songs view, and tapping it opens the
            // main screen.
            assertEquals(MainActivity.class.getName(), startedActivity());
        }

        // Index 0 of the test music is Evening Drift, which has artwork.
        Playback.play(app, 0);
        Playback.runServices(app);
        for (int id : ids) {
            View view = widgets.getViewFor(id);
            assertEquals("Evening Drift", text(view, ResourceIds.myAppWidgetSongTitle));
            assertEquals("Marlo Finch", text(view, ResourceIds.myAppWidgetSongArtist));
            assertEquals(DrawableIds.pause, icon(view, ResourceIds.myAppWidgetPlayPauseButton));
            assertNotEquals(DrawableIds.default_cover_small, icon(view, ResourceIds.myAppWidgetAlbumArt));
            // Tapping the song area opens the now-playing screen on every widget size.
            view.findViewById(ResourceIds.myAppWidgetArea).performClick();
            assertEquals(NowPlayingActivity.class.getName(), startedActivity());
        }
        int big = ids[2];
        // Only the 4x3 layout has repeat and shuffle buttons, and both start unselected.
        assertEquals(DrawableIds.repeat, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetRepeatButton));
        assertEquals(DrawableIds.shuffle, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetShuffleButton));

        // Next is tapped on one widget and pause on another, and all three update, so the state is
        // shared rather than held per widget.
        tap(ids[0], ResourceIds.myAppWidgetNextButton);
        tap(ids[1], ResourceIds.myAppWidgetPlayPauseButton);
        assertFalse(pc.isPlaying());
        for (int id : ids) {
            assertEquals("Morning Bell", text(widgets.getViewFor(id), ResourceIds.myAppWidgetSongTitle));
            assertEquals(DrawableIds.play, icon(widgets.getViewFor(id), ResourceIds.myAppWidgetPlayPauseButton));
        }
        // Morning Bell has no art: the 4x3 widget takes its layout without artwork.
        assertEquals(DrawableIds.default_cover, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetAlbumArt));
        // The big widget's play button restarts playback paused from the small one.
        tap(big, ResourceIds.myAppWidgetPlayPauseButton);
        assertTrue(pc.isPlaying());
        // Previous returns from Morning Bell to Evening Drift, one step back in the queue.
        tap(big, ResourceIds.myAppWidgetPreviousButton);
        assertEquals("Evening Drift", text(widgets.getViewFor(big), ResourceIds.myAppWidgetSongTitle));
        // Each repeat tap moves one step: off, then all, then one.
        tap(big, ResourceIds.myAppWidgetRepeatButton);
        assertEquals(DrawableIds.repeat_all_selected, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetRepeatButton));
        tap(big, ResourceIds.myAppWidgetRepeatButton);
        assertEquals(DrawableIds.repeat_one_selected, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetRepeatButton));
        // One shuffle tap turns shuffle on and shows the selected icon.
        tap(big, ResourceIds.myAppWidgetShuffleButton);
        assertEquals(DrawableIds.shuffle_selected, icon(widgets.getViewFor(big), ResourceIds.myAppWidgetShuffleButton));
    }
}
