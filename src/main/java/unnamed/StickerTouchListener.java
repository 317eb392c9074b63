/*
 * Turns taps on a RecyclerView's items into adapter positions. Events over a child go through a
 * GestureDetector whose listener answers true only for a single tap's up event, and that event
 * sends the child's position to the callback. All other events stay with the RecyclerView, so
 * scrolling still works.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the adapter position of a tapped item.
 */
public class StickerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }

    private final OnStickerClickListener listener;
    private final GestureDetector detector;

    public StickerTouchListener(Context context, OnStickerClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View child = view.findChildViewUnder(event.getX(), event.getY());
        // The child check comes first, so the detector only sees events that land over an item.
        if (child != null && detector.onTouchEvent(event)) {
            listener.onStickerClick(view.getChildAdapterPosition(child));
            // Claiming the up event sends the rest of that gesture to onTouchEvent, which ignores
            // it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
