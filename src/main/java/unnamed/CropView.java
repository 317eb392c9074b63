/*
 * Keeps the square crop frame in photo pixels and maps it to the screen only when drawing. One
 * scale fits the whole photo into the view, centred. Touch moves arrive in screen pixels and are
 * divided by that scale, then clamped to the photo, so crop cuts exactly the pixels under the
 * frame. setImage must run before touches, since the move handler reads the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A photo with a square crop frame that follows the user's drag, kept inside the photo.
 */
public class CropView extends View {
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean guidelines;
    // The frame in photo pixels
    private float left;
    private float top;
    /**
     * Side of the square in photo pixels; setImage sets it to the photo's shorter side and
     * dragging never changes it.
     */
    private int size;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /** Shows the photo with the largest square frame, centred. */
    public void setImage(Bitmap bitmap, boolean guidelines) {
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        // For a 4000×3000 photo, size is 3000, left is 500 and top is 0, so the frame spans the
        // full height.
        size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        left = (bitmap.getWidth() - size) / 2f;
        top = (bitmap.getHeight() - size) / 2f;
        invalidate();
    }

    /** The framed part of the photo. */
    public Bitmap crop() {
        // Dragging leaves left and top as floats, so they are rounded here; clamping keeps them
        // within 0..dimension−size, so the region always fits inside the bitmap.
        return Bitmap.createBitmap(bitmap, Math.round(left), Math.round(top), size, size);
    }

    private float scale() {
        // Takes the smaller ratio so the whole photo fits: a 4000×3000 photo in a 1000×1000 view
        // gets 0.25 and is drawn at 1000×750.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        // Centring offsets; in the example above, x is 0 and y is (1000 − 750) / 2 = 125.
        float x = (getWidth() - bitmap.getWidth() * scale) / 2;
        float y = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(x, y, x + bitmap.getWidth() * scale, y + bitmap.getHeight() * scale), null);
        RectF frame = new RectF(x + left * scale, y + top * scale, x + (left + size) * scale, y + (top + size) * scale);
        canvas.drawRect(frame, paint);
        if (guidelines) {
            for (int i = 1; i < 3; i++) {
                float dx = frame.left + frame.width() * i / 3;
                float dy = frame.top + frame.height() * i / 3;
                canvas.drawLine(dx, frame.top, dx, frame.bottom, paint);
                canvas.drawLine(frame.left, dy, frame.right, dy, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = scale();
            // Divides the finger's step by the scale to get photo pixels, then clamps the edge to
            // 0..width−size. At scale 0.25, a 10-pixel drag moves the frame 40 photo pixels.
            left = Math.max(0, Math.min(bitmap.getWidth() - size, left + (event.getX() - lastX) / scale));
            top = Math.max(0, Math.min(bitmap.getHeight() - size, top + (event.getY() - lastY) / scale));
            invalidate();
        }
        // Stored for every event, DOWN included, so the first MOVE measures from the touch point
        // rather than from the previous gesture.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
