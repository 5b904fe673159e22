/*
 * Taps each row of the settings screen as a user would and asserts its effect: a media rescan,
 * started activities, dialogs and toasts, the music-folder round trip through
 * FolderChooserActivity, the store link, quit and theme. start() builds a fresh device through
 * Screens.device(1), which clears process-wide statics and stores the dark theme and tab 1, then
 * opens SettingsActivity. Robolectric only records started activities, services and activity
 * results. The tests pull those from shadows and feed results back by hand with receiveResult.
 */
package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Environment;
import android.preference.Preference;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.activity.EqualizerActivity;
import com.fendelor.noozy.activity.FolderChooserActivity;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.ManageTabsViewActivity;
import com.fendelor.noozy.activity.SettingsActivity;
import com.fendelor.noozy.media.MediaHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job: each settings item does what it says. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    private Application app;
    private SettingsActivity settings;

    @Before
    public void start() throws Exception {
        app = device(1);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference row with this key, as the user does. */
    private void click(String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are Preference objects matched by key, not by shown title; a row whose
            // key is null never matches.
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                // Click handlers may post work to the main looper, so it is run before the caller
                // asserts.
                idle();
                return;
            }
        }
        // A missing key fails loudly instead of leaving later asserts to check the wrong state.
        throw new AssertionError("no preference " + key);
    }

    private String dialogMessage() {
        // Only the latest dialog is read, so each check must follow the click that opened it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Intent started() {
        // Each call takes the next recorded intent off the queue, or returns null when none is
        // left; rateApp relies on the null.
        return shadowOf(app).getNextStartedActivity();
    }

    private int songCount() {
        // Counts every audio row in the MediaStore; the cursor is closed so it is not leaked
        // between checks.
        android.database.Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void refreshTabsEffectsBuyAndArtwork() throws Exception {
        // Refresh music: a file added since the last scan is found, and a dialog says so.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // The copy is a new file the MediaStore has not scanned, so the count stays at 3 until the
        // refresh row is tapped.
        Files.copy(new File(Music.FILES, "morning_bell.mp3").toPath(), new File(music, "copy.mp3").toPath());
        assertEquals(3, songCount());
        click("trig_val_refresh_music");
        assertEquals(4, songCount());
        assertEquals(app.getString(StringIds.media_scan_dialog_message), dialogMessage());

        click("trig_val_manage_tabs");
        // Each started() consumes one intent, so the order of these checks must match the order of
        // the clicks.
        assertEquals(ManageTabsViewActivity.class.getName(), started().getComponent().getClassName());
        click("trig_val_digital_filter_eizo");
        assertEquals(EqualizerActivity.class.getName(), started().getComponent().getClassName());

        click("trig_val_buy_app");
        assertEquals(app.getString(StringIds.coming_soon), dialogMessage());

        // Delete cached artwork: the cached art files go, then the dialog says so.
        File art = new File(Environment.getExternalStorageDirectory(), "noozy/gracenote/data");
        art.mkdirs();
        // One file in the art directory gives the delete row something to remove.
        new File(art, "1234").createNewFile();
        click("trig_val_delete_cached_artwork");
        // The directory itself must remain, or list() would return null and this line would throw.
        assertEquals(0, art.list().length);
        assertEquals(app.getString(StringIds.deleted_cached_artwork), dialogMessage());
    }

    @Test
    public void musicFolderChooser() throws Exception {
        File sdcard = Environment.getExternalStorageDirectory();
        File music = new File(sdcard, "Music");
        // The folder tab has shown a folder: the storage root.
        app.getSharedPreferences("MyPrefs", 0).edit().putInt(app.getString(StringIds.trig_val_current_tab), 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before any folder is chosen, the folder tab shows the storage root.
        assertEquals(sdcard.getAbsolutePath(),
                ((TextView) main.findViewById(ResourceIds.folderCurrentFolderTextView)).getText().toString());
        click("trig_val_music_folder");
        Intent chooserIntent = started();
        // The chooser receives the current folder as an extra, here the storage root.
        assertEquals(sdcard.getAbsolutePath(), chooserIntent.getStringExtra(FolderChooserActivity.folderExtraName));

        // Cancel keeps the old folder.
        Activity chooser = Robolectric.buildActivity(FolderChooserActivity.class, chooserIntent).setup().get();
        chooser.findViewById(ResourceIds.folderChooserCancelButton).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not route results, so the chooser's result code and intent are handed
        // to settings by hand.
        shadowOf(settings).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(sdcard.getAbsolutePath(), MediaHelper.getMusicFolder(app));

        // Into Music, up, into Music again, OK: the folder comes back to the settings.
        chooser = Robolectric.buildActivity(FolderChooserActivity.class, chooserIntent).setup().get();
        ListView folders = (ListView) chooser.findViewById(ResourceIds.folderChooserListView);
        TextView shown = (TextView) chooser.findViewById(ResourceIds.folderChooserCurrentFolderTextView);
        // Raw ArrayAdapter lookup of the "Music" row. Going up returns the list to the root, so
        // the same row index is valid again at 481.
        int row = ((android.widget.ArrayAdapter) folders.getAdapter()).getPosition("Music");
        folders.performItemClick(null, row, row);
        assertEquals(music.getAbsolutePath(), shown.getText().toString());
        chooser.findViewById(ResourceIds.folderChooserUpButton).performClick();
        assertEquals(sdcard.getAbsolutePath(), shown.getText().toString());
        folders.performItemClick(null, row, row);
        chooser.findViewById(ResourceIds.folderChooserOkButton).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(settings).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(music.getAbsolutePath(), MediaHelper.getMusicFolder(app));

        // A new main screen's folder tab then opens there.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(music.getAbsolutePath(),
                ((TextView) main.findViewById(ResourceIds.folderCurrentFolderTextView)).getText().toString());
    }

    @Test
    public void rateApp() {
        // Nothing can open the store link: a toast says so.
        shadowOf(app).checkActivities(true);
        click("trig_val_rate_app");
        assertEquals(app.getString(StringIds.can_not_rate_app), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // A store app opens the market link.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        // The filter matches ACTION_VIEW with the market scheme, so the rate intent now resolves
        // to the registered store activity.
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        click("trig_val_rate_app");
        assertEquals("market://details?id=com.fendelor.noozy", started().getDataString());
    }

    @Test
    public void quitAndTheme() {
        // Quit player: from the main screen's menu to settings; quit stops the service and closes both.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(ResourceIds.mainOptions);
        // Settings is opened for a result so main can close when settings reports quit.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // The settings checked here is the one built in start(); the menu's intent is used only to
        // check its target and route the result.
        click("trig_val_quit_player");
        Intent quit = shadowOf(app).getNextStartedService();
        assertEquals("com.fendelor.noozy.QUIT", quit.getAction());
        // The QUIT intent is delivered by hand, and the service is expected to stop itself on it.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, quit).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service keeps it from outliving the test.
        service.destroy();
        assertTrue(settings.isFinishing());
        // Main finishes once it gets the result code settings set when quitting.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertTrue(main.isFinishing());

        // Theme asks, and choosing the other theme relaunches the screen in it.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(app.getString(StringIds.trig_val_theme));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // device() stored dark, so item 1 is the other theme, and the theme read back is LIGHT.
        ask.getListView().performItemClick(null, 1, 1);
        assertEquals(Theme.LIGHT, ThemeUtils.getTheme(app));
        assertTrue(settings.isFinishing());
        // Settings finishes and starts itself again so the new theme is applied.
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
    }
}
