/*
 * Builds the crop intent step by step. of stores the source and output Uris, withOptions adds the
 * format and flags, and start targets CropActivity and launches it for a result. The caller
 * matches REQUEST_CROP in onActivityResult and reads the Uri with getOutput.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Starts the crop screen on a source photo and reads the output of its result.
 */
public class ImageCropper {
    /**
     * Request code that tells the crop result apart from other results in onActivityResult.
     */
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_OUTPUT = "crop.output";
    static final String EXTRA_FORMAT = "crop.format";
    static final String EXTRA_FIXED_ASPECT = "crop.fixedAspect";
    static final String EXTRA_GUIDELINES = "crop.guidelines";

    /**
     * One intent per builder, so a second withOptions call overwrites the earlier extras.
     */
    private final Intent intent = new Intent();

    private ImageCropper(Uri source, Uri destination) {
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public ImageCropper withOptions(CropOptions options) {
        // Stored by name because CropActivity rebuilds the enum with valueOf.
        intent.putExtra(EXTRA_FORMAT, options.format.name());
        intent.putExtra(EXTRA_FIXED_ASPECT, options.fixedAspect);
        intent.putExtra(EXTRA_GUIDELINES, options.guidelines);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The output Uri of a crop result. */
    public static Uri getOutput(Intent result) {
        // Reads the extra that CropActivity copies into its result intent.
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class CropOptions {
        /**
         * JPEG unless setFormat is called; both flags start false.
         */
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        boolean fixedAspect;
        boolean guidelines;

        public void setFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        /** A square crop frame. */
        public void setFixedAspect() {
            fixedAspect = true;
        }

        /** Rule-of-thirds lines over the crop frame. */
        public void setGuidelines() {
            guidelines = true;
        }
    }
}
