/*
 * Draws several lines of text with one TextPaint, with an optional drawable stretched behind them
 * to the sticker's bounds. The style setters change the paint directly, but the size changes only
 * when updateText measures the current text. Callers therefore set the text and paint first and
 * call updateText before the size is used for placing or hit-testing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * A sticker showing its text, line by line, over an optional background drawable.
 */
public class TextSticker extends Sticker {
    public String text = "";
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private int width;
    private int height;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Text size and padding both scale with scaledDensity, so they follow the user's font
        // scale: at 2.0 the text is 48 px and the padding 16 px.
        paint.setTextSize(24 * density);
        padding = Math.round(8 * density);
    }

    /** The background, stretched to the sticker behind the text. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** Sizes the sticker to its text. */
    public void updateText() {
        float lineWidth = 0;
        // The limit of -1 keeps trailing empty strings, so "a\n" counts as two lines and a final
        // blank line still adds height.
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            lineWidth = Math.max(lineWidth, paint.measureText(line));
        }
        width = (int) Math.ceil(lineWidth) + 2 * padding;
        height = (int) Math.ceil(lines.length * paint.getFontSpacing()) + 2 * padding;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setShadow(float dx, float dy, float radius, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /** Fills the letters with the bitmap, repeated; null takes the texture off. */
    public void setTexture(Bitmap bitmap) {
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        // The text is read here, so an edit shows even before the sticker is resized.
        float y = padding - paint.ascent();
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, padding, y, paint);
            // Each further line moves down by the same font spacing that updateText used for the
            // height.
            y += paint.getFontSpacing();
        }
    }
}
