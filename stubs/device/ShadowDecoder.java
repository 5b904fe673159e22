package device;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Stands in for the device's image decoder opening a file by descriptor, which Robolectric's own
 * shadow leaves native on newer SDKs (it returns no decoder, and ImageView.setImageURI of a
 * file: uri then fails). The image is read from the descriptor as a stream, as Robolectric
 * decodes streams. Register it with Robolectric as a shadow (robolectric.properties:
 * shadows=... device.ShadowDecoder).
 */
@Implements(value = ImageDecoder.class, minSdk = 31, isInAndroidSdk = false,
        shadowPicker = ShadowDecoder.Picker.class)
public class ShadowDecoder extends ShadowImageDecoder {

    /** In the native graphics mode Robolectric's native decoder stays. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowDecoder.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) throws IOException {
        // The descriptor stays its owner's to close.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
