package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * SKELETON (issue 4): a sticker showing text.
 */
public class TextSticker extends Sticker {
    public String text = "";
    public final TextPaint paint = new TextPaint();

    public TextSticker(Context context) {
    }

    public void setDrawable(Drawable drawable) {
    }

    public void updateText() {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTextColor(int color) {
    }

    public void setShadow(float dx, float dy, float radius, int color) {
    }

    public void setTexture(Bitmap bitmap) {
    }

    public void setAlpha(int alpha) {
    }
}
