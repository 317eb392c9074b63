package frames.photoframe.iplframe.stickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Sticker;

/**
 * SKELETON (issue 4): draws the stickers and moves them by touch.
 */
public class StickerView extends FrameLayout {
    public Sticker handlingSticker;
    public List<Sticker> stickers = new ArrayList<>();
    public boolean locked;

    public interface OnStickerOperationListener {
        void onStickerReplaced(Sticker sticker);

        void onStickerDeselected(Sticker sticker);

        void onStickerSelected(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
    }

    /** Adds the sticker on top and makes it the handling sticker. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    }
}
