package com.fendelor.noozy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.activity.MainActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share: the device with the test music, and the user's taps. */
public abstract class Screens {

    /** The device with the test music, the theme chosen, and this tab current. */
    static Application device(int currentTab) throws Exception {
        clear();
        Application app = Music.install();
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString(app.getString(StringIds.trig_val_theme), "dark")
                .putInt(app.getString(StringIds.trig_val_current_tab), currentTab).commit();
        return app;
    }

    /** The process-wide state a test leaves: queue, theme, main screen, art cache, effects. */
    @After
    public void clearState() {
        clear();
    }

    static void clear() {
        ReflectionHelpers.setStaticField(PlaybackController.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeUtils.class, "currentTheme", null);
        ReflectionHelpers.setStaticField(ArtworkCache.class, "instance", null);
        MainActivity.currentActivity = null;
        EqualizerHelper.release();
        BassBoostHelper.release();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item of a context menu (or submenu) dialog by its text. */
    static void pick(String text) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(text)) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The text of the latest toast, made with the app's own toast layout. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.toastText)).getText().toString();
    }
}
