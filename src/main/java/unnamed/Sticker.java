package unnamed;

import android.graphics.Matrix;

/**
 * SKELETON (issue 4): a sticker placed by a matrix.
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
}
