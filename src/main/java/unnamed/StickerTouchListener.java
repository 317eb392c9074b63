package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * SKELETON (issue 4): reports the position of a tapped item.
 */
public class StickerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }

    public StickerTouchListener(Context context, OnStickerClickListener listener) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
