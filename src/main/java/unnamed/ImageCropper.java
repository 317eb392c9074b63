package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * SKELETON (issue 5): starts the crop screen and reads its result.
 */
public class ImageCropper {
    public static ImageCropper of(Uri source, Uri destination) {
        throw new UnsupportedOperationException("TODO");
    }

    public ImageCropper withOptions(CropOptions options) {
        return this;
    }

    public void start(Activity activity) {
    }

    public static Uri getOutput(Intent result) {
        return null;
    }

    public static class CropOptions {
        public void setFormat(Bitmap.CompressFormat format) {
        }

        public void setFixedAspect() {
        }

        public void setGuidelines() {
        }
    }
}
