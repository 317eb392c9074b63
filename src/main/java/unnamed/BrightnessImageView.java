package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * SKELETON (issue 3): draws the photo with a brightness offset.
 */
public class BrightnessImageView extends View {
    public BrightnessImageView(Context context, Bitmap bitmap) {
        super(context);
    }

    public void setBrightProgress(int progress) {
    }
}
