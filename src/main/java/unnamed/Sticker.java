/*
 * Places a drawing on a view through its own Matrix: subclasses give a width and height and draw
 * at the origin, and contains maps a view point back through the inverted matrix to test it
 * against that local rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on the sticker view: its own drawing at its own size, placed by a matrix.
 */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();
    private int state;

    public Matrix getMatrix() {
        return matrix;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws at the origin, at its own size; the caller applies the matrix. */
    public abstract void draw(Canvas canvas);

    /** Whether a view point falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, so such a sticker contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Right and bottom edges are excluded: with width 100, a point that maps to x 100 misses.
        return point[0] >= 0 && point[0] < getWidth() && point[1] >= 0 && point[1] < getHeight();
    }
}
