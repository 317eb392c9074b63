/*
 * Draws a fixed bitmap stretched over its bounds through a colour-matrix filter; setBrightProgress
 * swaps in a new filter and redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws the photo scaled to the view, with a brightness offset added to red, green and blue.
 */
public class BrightnessImageView extends View {
    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BrightnessImageView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /** The offset, -255 to 255, is added to each colour channel; alpha is kept. */
    public void setBrightProgress(int progress) {
        // Each colour row keeps its channel at scale 1 and adds the last column, and results are
        // clamped to 0..255. With progress 40, red 200 becomes 240 and red 230 becomes 255. The
        // fourth row leaves alpha as it is.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap, and the destination is the full view, so
        // the aspect ratio is not kept.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }
}
