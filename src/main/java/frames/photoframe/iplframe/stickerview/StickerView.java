/*
 * Draws stickers over its children, each through its own matrix, with later stickers covering
 * earlier ones. A gesture runs down, move, up. Down picks the topmost sticker under the finger.
 * Moves beyond the touch slop translate it. An up without a drag reports it as selected. When
 * constrained, every move is followed by a correction that keeps the sticker's bounding box inside
 * the view.
 */
package frames.photoframe.iplframe.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Sticker;

/**
 * Draws the stickers in list order; a tap selects one, a drag moves it.
 */
public class StickerView extends FrameLayout {
    /**
     * The sticker the current gesture acts on, or null; addSticker sets it, and each ACTION_DOWN
     * replaces it with whatever lies under the finger.
     */
    public Sticker handlingSticker;
    public List<Sticker> stickers = new ArrayList<>();
    /**
     * When true, onTouchEvent returns false at once, so no touch selects or moves a sticker.
     */
    public boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;
    private final int touchSlop;
    /**
     * downX/downY keep the gesture start for the slop test; lastX/lastY keep the previous move
     * point, so each move translates by the step, not by the total.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Set once a move passes the slop and kept for the rest of the gesture, so small later moves
     * still translate and ACTION_UP is not treated as a tap.
     */
    private boolean dragged;

    public interface OnStickerOperationListener {
        void onStickerReplaced(Sticker sticker);

        void onStickerDeselected(Sticker sticker);

        void onStickerSelected(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker on top and makes it the handling sticker. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            // The matrix maps the sticker's own 0..width by 0..height space onto the view; save
            // and restore keep it from reaching the next sticker.
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                Sticker touched = null;
                // The topmost sticker under the finger wins.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                Sticker old = handlingSticker;
                handlingSticker = touched;
                // Reports a deselection only when the finger lands on empty space while a sticker
                // was held; going from one sticker straight to another reports nothing here.
                if (touched == null && old != null && listener != null) {
                    listener.onStickerDeselected(old);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger leaves a circle of touchSlop radius around
                // the down point. For example, with a slop of 8, a move of (5, 7) is about 8.6
                // away, so dragging begins.
                if (handlingSticker != null && (dragged || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    dragged = true;
                    // Translates by the step since the last point, which starts at the down point,
                    // so the first drag step includes the slop distance and the sticker catches up
                    // with the finger.
                    handlingSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        constrain(handlingSticker);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap selects, so dragging a text sticker does not open its editor.
                if (handlingSticker != null && !dragged && listener != null) {
                    listener.onStickerSelected(handlingSticker);
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, also return true; dragged stays as it is until the
        // next ACTION_DOWN.
        return true;
    }

    // Keeps the sticker inside the view; one larger than the view keeps covering it.
    private void constrain(Sticker sticker) {
        // The sticker's own rectangle mapped through its matrix gives its bounding box in view
        // pixels, including any scale or rotation.
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(bounds);
        // clamp gives the allowed edge, and the difference is the correction, which is zero when
        // the box already fits.
        float dx = clamp(bounds.left, getWidth() - bounds.width()) - bounds.left;
        float dy = clamp(bounds.top, getHeight() - bounds.height()) - bounds.top;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float clamp(float start, float room) {
        // The allowed range is [min(0, room), max(0, room)]. In a 500-wide view, a 200-wide
        // sticker has room 300, so left −50 becomes 0 and left 350 becomes 300. A 600-wide sticker
        // has room −100, so left stays within −100..0 and the view stays covered.
        return Math.max(Math.min(0, room), Math.min(Math.max(0, room), start));
    }
}
