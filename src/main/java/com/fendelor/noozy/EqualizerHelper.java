/*
 * Combines two jobs: persisting sound-effect settings, and holding one shared Equalizer audio
 * effect. Each getter and setter pair reads or writes one value in the private SharedPreferences
 * file MyPrefs, under a key looked up from a string resource, so both halves of a pair must use
 * the same StringIds entry. The equalizer half mirrors BassBoostHelper. getNumberOfBands,
 * setEnabled(true) and setBandLevel create a static instance on first use. release and
 * setEnabled(false) drop it, and isEnabled inspects it without creating one.
 */
package com.fendelor.noozy;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;

public class EqualizerHelper {

    /**
     * commit writes synchronously and its boolean result is ignored; every setter here follows the
     * same pattern.
     */
    public static void setUseExternalDfx(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(
                context.getResources().getString(StringIds.trig_val_use_external_dfx), value).commit();
    }

    public static boolean isUseExternalDfx(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored, unlike every other boolean setting here,
        // which defaults to false.
        return prefs.getBoolean(
                context.getResources().getString(StringIds.trig_val_use_external_dfx), true);
    }

    public static void setUseInternalDfx(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(
                context.getResources().getString(StringIds.trig_val_use_internal_dfx), value).commit();
    }

    public static boolean isUseInternalDfx(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(
                context.getResources().getString(StringIds.trig_val_use_internal_dfx), false);
    }

    /**
     * Stored under the trig_val_use_internal_nulled_options key, which differs from the key
     * getBassBoostStrength uses.
     */
    public static void setUseBassBoost(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(
                context.getResources().getString(StringIds.trig_val_use_internal_nulled_options), value).commit();
    }

    public static boolean isUseBassBoost(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(
                context.getResources().getString(StringIds.trig_val_use_internal_nulled_options), false);
    }

    /**
     * Level settings default to 0 when absent; values are stored exactly as given, with no range
     * check.
     */
    public static int getMaxxBassLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_maxxbass_level), 0);
    }

    public static void setMaxxBassLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_maxxbass_level), level).commit();
    }

    /**
     * The L, M and H tone levels each have their own key, so a getter and its setter must stay on
     * the matching one.
     */
    public static int getNuVocalToneLLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_l_level), 0);
    }

    public static void setNuVocalToneLLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_l_level), level).commit();
    }

    public static int getNuVocalToneMLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_m_level), 0);
    }

    public static void setNuVocalToneMLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_m_level), level).commit();
    }

    public static int getNuVocalToneHLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_h_level), 0);
    }

    public static void setNuVocalToneHLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_nuvocal_toner_h_level), level).commit();
    }

    public static int getSoundfieldAtkLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_soundfield_atk_level), 0);
    }

    public static void setSoundfieldAtkLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_soundfield_atk_level), level).commit();
    }

    public static int getCrystalyzerLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_crystalyzer_level), 0);
    }

    public static void setCrystalyzerLevel(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_crystalyzer_level), level).commit();
    }

    /**
     * Reads the trig_val_nulled_options key, returning whatever int setBassBoostStrength last
     * stored, or 0 if none.
     */
    public static int getBassBoostStrength(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(
                context.getResources().getString(StringIds.trig_val_nulled_options), 0);
    }

    public static void setBassBoostStrength(Context context, int level){
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(
                context.getResources().getString(StringIds.trig_val_nulled_options), level).commit();
    }

    /**
     * Shared by all static methods below; null means no native effect is currently held.
     */
    private static Equalizer equalizer;

    private static Equalizer getOrCreateEqualizer() {
        if (equalizer == null) {
            // Priority is seconds since the epoch truncated to int, and the session id matches the
            // one BassBoostHelper uses, so both effects attach to the same session.
            int priority = (int) (System.currentTimeMillis() / 1000);
            int audioSessionId = 1922;

            equalizer = new Equalizer(priority, audioSessionId);
            if (!equalizer.getEnabled()) {
                equalizer.setEnabled(false);
            }
        }
        return equalizer;
    }

    public static void release() {
        if (equalizer != null) {
            // Releases the native effect and clears the field, so a later create call builds a new
            // Equalizer.
            equalizer.release();
            equalizer= null;
        }
    }

    public static int getNumberOfBands() {
        // Creates the equalizer if needed; the short band count is widened to int.
        return getOrCreateEqualizer().getNumberOfBands();
    }

    /**
     * Disabling releases the effect rather than turning it off, so band levels set earlier are
     * lost and must be reapplied after enabling again.
     */
    public static void setEnabled(boolean enabled) {
        if (enabled) {
            getOrCreateEqualizer().setEnabled(true);
        } else {
            release();
        }
    }

    /**
     * Returns false without creating an effect when none is held, which after setEnabled(false) is
     * always the case.
     */
    public static boolean isEnabled() {
        boolean enabled = false;
        if (equalizer == null) {
            enabled = false;
        } else {
            enabled = equalizer.getEnabled();
        }

        return enabled;
    }

    // EQ band parameters
    public static void setBandLevel(int band, int level) {
        // Both arguments are narrowed to short, so a value outside -32768 to 32767 wraps; for
        // example, level 40000 becomes 40000 - 65536 = -25536. The band should lie between 0 and
        // getNumberOfBands() - 1.
        getOrCreateEqualizer().setBandLevel((short) band, (short) level);
    }
}
