package host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Stands in for the host's (Robolectric's legacy graphics) ImageDecoder made from a file
 * descriptor: Android 15 reaches it through nCreate(FileDescriptor, long, boolean, Source), which
 * Robolectric leaves native, so ImageView.setImageURI of a file or content uri (album art) failed.
 * The descriptor's bytes are decoded as Robolectric decodes an InputStream. Register it as a shadow
 * (robolectric.properties: shadows=..., host.ShadowFdImageDecoder).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFdImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, source);
    }
}
