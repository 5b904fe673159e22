package device;

import android.media.MediaMetadataRetriever;

import org.jaudiotagger.tag.datatype.Artwork;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's MediaMetadataRetriever.getEmbeddedPicture(), which Robolectric's
 * shadow leaves native (null): the picture is the first artwork in the data source's file tag,
 * read with jaudiotagger, or null when it has none. Register it with Robolectric as a shadow
 * (robolectric.properties: shadows=device.ShadowRetriever, or @Config(shadows = ...)).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowRetriever extends ShadowMediaMetadataRetriever {

    private DataSource source;

    @Override
    public void setDataSource(DataSource dataSource) {
        super.setDataSource(dataSource);
        source = dataSource;
    }

    @Implementation
    protected byte[] getEmbeddedPicture(int pictureType) {
        try {
            Artwork artwork = AudioOutput.read(AudioOutput.file(source)).getTag().getFirstArtwork();
            return artwork == null ? null : artwork.getBinaryData();
        } catch (Exception e) {
            return null;
        }
    }
}
