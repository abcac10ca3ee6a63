/*
 * Robolectric shadow for MediaStore.Images.Media whose getBitmap opens the URI through the given
 * resolver, decodes it with BitmapFactory and closes the stream again. Tests turn it on through
 * @Config(shadows).
 */
package velrato.android.virtuagym.presentation.widget.imagepicker;

import android.content.ContentResolver;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.*;
import org.robolectric.annotation.*;

@Implements(MediaStore.Images.Media.class)
public class DecodingMediaStoreImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
