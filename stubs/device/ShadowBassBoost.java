package device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * Stands in for the device's bass boost effect behind BassBoost. Robolectric runs it on its
 * generic ShadowAudioEffect, where a parameter never set reads 0, so getStrengthSupported() is
 * false and the app hides its strength slider. This device's bass boost supports strength
 * (0..1000) and starts at 0; a strength set is kept by ShadowAudioEffect and read back. Register it
 * as a shadow (robolectric.properties: shadows=..., device.ShadowBassBoost).
 */
@Implements(BassBoost.class)
public class ShadowBassBoost extends ShadowAudioEffect {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH_SUPPORTED)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(1)).asReadOnlyBuffer());
        }
        if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH)))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)).asReadOnlyBuffer());
        }
        return Optional.empty();
    }
}
