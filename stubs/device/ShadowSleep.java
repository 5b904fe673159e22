package device;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.LooperShadowPicker;
import org.robolectric.shadows.ShadowLegacySystemClock;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stands in for the device's SystemClock.sleep() on threads other than the main one. Robolectric's
 * clock makes every sleep return at once and move the shared clock on, so a thread that ticks
 * with sleep (the Now Playing progress ticker) spins and floods the main looper. On a device such
 * a thread waits: here it waits the real time and leaves the test's clock alone. On the main
 * thread sleep keeps Robolectric's meaning (the clock moves on). Only the paused looper mode
 * (Robolectric's default) is concerned. Register it with Robolectric as a shadow
 * (robolectric.properties: shadows=... device.ShadowSleep).
 */
@Implements(value = SystemClock.class, shadowPicker = ShadowSleep.Picker.class)
public class ShadowSleep extends ShadowPausedSystemClock {

    /** In the legacy looper mode Robolectric's own legacy clock stays. */
    public static class Picker extends LooperShadowPicker<ShadowSystemClock> {
        public Picker() {
            super(ShadowLegacySystemClock.class, ShadowSleep.class);
        }
    }

    @Implementation
    protected static void sleep(long ms) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        // As on a device: interrupts do not end the wait, and are kept for the caller.
        long end = System.nanoTime() + ms * 1000000L;
        boolean interrupted = false;
        long left;
        while ((left = end - System.nanoTime()) > 0) {
            try {
                Thread.sleep(left / 1000000L, (int) (left % 1000000L));
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
