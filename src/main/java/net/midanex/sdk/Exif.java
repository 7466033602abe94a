package net.midanex.sdk;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the orientation of a JPEG from its Exif data.
 */
final class Exif {

    private Exif() {
    }

    /**
     * 0, 90, 180 or 270; 0 when the JPEG has no orientation.
     */
    static int getOrientation(@NonNull byte[] jpeg) {
        try {
            androidx.exifinterface.media.ExifInterface exif =
                    new androidx.exifinterface.media.ExifInterface(new ByteArrayInputStream(jpeg));
            return exif.getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
