package unnamed;

import android.graphics.drawable.Drawable;

/**
 * SKELETON (issue 4): a sticker showing a drawable.
 */
public class DrawableSticker extends Sticker {
    public DrawableSticker(Drawable drawable) {
    }
}
