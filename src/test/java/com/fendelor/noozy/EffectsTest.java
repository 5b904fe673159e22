/*
 * Drives the effects screen as a user would. It is opened from the settings activity through
 * NowPlayingFragment.launchFxActivity, its switches are clicked and its seek bars touched, and the
 * results are checked on the widgets, on the levels EqualizerHelper reports, and on the Equalizer
 * and BassBoost objects the helpers keep in static fields. The fields app, settings and screen are
 * shared by the helpers, and openEffects replaces screen, so view and text read the most recently
 * opened effects screen. The steps build on each other in order: the preset and bass boost chosen
 * early are what the reopened screen and the next song must show.
 */
package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendelor.noozy.activity.EqualizerActivity;
import com.fendelor.noozy.activity.SettingsActivity;
import com.fendelor.noozy.fragment.NowPlayingFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job: the effects screen sets the bands, presets, switches and bass boost, kept for the next song. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest extends Screens {

    private Application app;
    private Activity settings;
    private Activity screen;

    /**
     * Starts the screen the way the app does and checks that the started intent targets
     * EqualizerActivity. It then builds that activity from the same intent, so any extras
     * launchFxActivity puts on it reach the screen. The result also becomes the screen that view
     * and text read.
     */
    private Activity openEffects() {
        NowPlayingFragment.launchFxActivity(settings);
        Intent fx = shadowOf(app).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), fx.getComponent().getClassName());
        screen = Robolectric.buildActivity(EqualizerActivity.class, fx).setup().get();
        idle();
        return screen;
    }

    /**
     * The cast is unchecked and its type comes from the assignment target, so a wrong target type
     * fails with ClassCastException at the caller, not here.
     */
    private <T> T view(int id) {
        return (T) screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger put down and lifted at the place of this progress on the bar. */
    private static void touch(SeekBar bar, int progress) {
        // The x position mirrors the bar's track: left padding plus the track width scaled by
        // progress over max. For example, padding 10 on each side, width 220, max 20 and progress
        // 15 give 10 + 200 * 15 / 20 = 160. The product is taken in int before the float division.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        // Down and up share one timestamp and the vertical middle, so the bar sees a tap, not a
        // drag. The progress it lands on comes from the bar's own pixel rounding, which is why the
        // strength check below allows an error under 10.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /**
     * Reads the helper's private static equalizer by reflection; it stays null until the helper
     * has made one.
     */
    private static Equalizer equalizer() {
        return ReflectionHelpers.getStaticField(EqualizerHelper.class, "equalizer");
    }

    @Test
    public void bandsPresetsSwitchesAndBassBoostKeptForTheNextSong() throws Exception {
        app = device(1);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openEffects();
        CheckBox internal = view(ResourceIds.internalDFXCheckBox);
        CheckBox external = view(ResourceIds.DFXExternalCheckBox);
        CheckBox bass = view(ResourceIds.equalizerBassBoostCheckBox);
        SeekBar band0 = view(ResourceIds.maxxbassSeekBar);
        SeekBar strength = view(ResourceIds.bassBoostSeekBar);
        assertEquals(app.getString(StringIds.internal_dfx_title) + "|" + app.getString(StringIds.external_dfx__title),
                internal.getText() + "|" + external.getText());
        assertTrue(external.isChecked());
        // Before any click only the external switch is on, and every internal control is off or
        // disabled.
        assertFalse(internal.isChecked() || band0.isEnabled() || bass.isChecked() || strength.isEnabled());

        // The internal switch turns the external one off and lets the bars move.
        internal.performClick();
        assertFalse(external.isChecked());
        assertTrue(band0.isEnabled());
        touch(band0, 15);
        assertEquals(15, band0.getProgress());
        assertEquals("5", text(ResourceIds.maxxbassLevelText));
        // The touch must land exactly on progress 15 for the label and the stored level to match
        // these values.
        assertEquals(500, EqualizerHelper.getMaxxBassLevel(app));

        // A preset moves every band (five here) and keeps the levels.
        ((Spinner) view(ResourceIds.labOptions)).setSelection(2);
        // Idling lets a selection callback posted to the main looper run, so the preset is applied
        // before the checks.
        idle();
        assertEquals(18, band0.getProgress());
        assertEquals("1", text(ResourceIds.SoundfieldATKLevelText));
        assertEquals(800, EqualizerHelper.getMaxxBassLevel(app));
        assertEquals(100, EqualizerHelper.getSoundfieldAtkLevel(app));

        // Bass boost on, and its strength.
        bass.performClick();
        assertTrue(strength.isEnabled());
        touch(strength, 600);
        int level = strength.getProgress();
        assertTrue(Math.abs(level - 600) < 10);
        // The label is the progress divided by ten in int arithmetic, so for example 605 shows
        // "60%".
        assertEquals(level / 10 + "%", text(ResourceIds.bassBoostPercentage));
        assertEquals(level, EqualizerHelper.getBassBoostStrength(app));

        // No app has an effects panel: a message says so.
        shadowOf(app).checkActivities(true);
        screen.findViewById(ResourceIds.externalDFXnetwork).performClick();
        assertEquals(app.getString(StringIds.no_external_filter),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The values are kept: the screen opened again shows them.
        openEffects();
        assertTrue(((CheckBox) view(ResourceIds.internalDFXCheckBox)).isChecked());
        assertTrue(((CheckBox) view(ResourceIds.equalizerBassBoostCheckBox)).isChecked());
        assertEquals(18, ((SeekBar) view(ResourceIds.maxxbassSeekBar)).getProgress());
        assertEquals(level, ((SeekBar) view(ResourceIds.bassBoostSeekBar)).getProgress());

        // ... and applied when the next song plays.
        PlayerUiUpdater.replaceQueue(app, MediaQueries.getRecentSongs(app), 0);
        // The effects are read from the helpers' objects after the new song starts. Band 0 and
        // band 4 carry the preset's levels, and the boost carries the touched strength.
        assertTrue(equalizer().getEnabled());
        assertEquals(800, equalizer().getBandLevel((short) 0));
        assertEquals(100, equalizer().getBandLevel((short) 4));
        BassBoost boost = ReflectionHelpers.getStaticField(BassBoostHelper.class, "bassBoost");
        assertTrue(boost.getEnabled());
        assertEquals(level, boost.getRoundedStrength());

        // The external switch turns the internal effects off and opens the external session.
        ((CheckBox) view(ResourceIds.DFXExternalCheckBox)).performClick();
        assertFalse(((CheckBox) view(ResourceIds.internalDFXCheckBox)).isChecked());
        assertFalse(((CheckBox) view(ResourceIds.equalizerBassBoostCheckBox)).isChecked());
        assertFalse(EqualizerHelper.isUseInternalDfx(app) || EqualizerHelper.isUseBassBoost(app));
        assertTrue(EqualizerHelper.isUseExternalDfx(app));
        // The last broadcast is the one the external switch sent; the index lookup fails if no
        // broadcast was sent at all.
        Intent session = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION", session.getAction());
    }

    @Test
    public void sixBandsOrNoUsableEqualizer() throws Exception {
        app = device(1);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This device's equalizer has six bands: the sixth bar shows and the presets move it.
        EqualizerHelper.getNumberOfBands();
        // Overwriting the equalizer's band count makes the screen see a six-band equalizer.
        ReflectionHelpers.setField(equalizer(), "mNumBands", (short) 6);
        openEffects();
        ((CheckBox) view(ResourceIds.internalDFXCheckBox)).performClick();
        ((Spinner) view(ResourceIds.labOptions)).setSelection(1);
        idle();
        // Preset 1 moves the sixth bar, which is shown only with six bands.
        assertEquals(11, ((SeekBar) view(ResourceIds.crystalyzerSeekBar)).getProgress());
        assertEquals("1", text(ResourceIds.crystalyzerLevelText));
        assertEquals(100, EqualizerHelper.getCrystalyzerLevel(app));

        // With neither five nor six bands, the effects screen is not opened and a message says why.
        ReflectionHelpers.setField(equalizer(), "mNumBands", (short) 3);
        NowPlayingFragment.launchFxActivity(settings);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(StringIds.no_interpreter_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
