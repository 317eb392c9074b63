/*
 * Exercises text stickers in the editor. The text button opens an overlay, style strips and a seek
 * bar set the shared TextStickerStyle, and the overlay's apply button turns the edit box's text
 * into a sticker on the StickerView. The tests then read the sticker's paint, draw it onto a
 * Robolectric canvas to see what was drawn, and send touch events to drag, select and reopen it.
 * The Before step resets the static style and builds a fresh editor for every test.
 */
package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import frames.photoframe.iplframe.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppConfig;
import unnamed.TextSticker;
import unnamed.TextStickerStyle;

/** Text stickers as a user adds, styles, selects and edits them in the editor. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    IPLFrameEditActivity editor;
    StickerView stickers;
    EditText box;

    @Before
    public void openEditor() {
        // TextStickerStyle's fields are static and the tests change them, so each test starts from
        // the same style.
        TextStickerStyle.typeface = null;
        TextStickerStyle.shadowDx = TextStickerStyle.shadowDy = TextStickerStyle.shadowRadius = 0;
        TextStickerStyle.textureBitmap = null;
        TextStickerStyle.textAlpha = 100;
        TextStickerStyle.hasBackground = false;
        TextStickerStyle.backgroundAlpha = 100;
        AppConfig.currentBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(IPLFrameEditActivity.class).setup().get();
        stickers = editor.findViewById(R.id.sticker_view);
        box = editor.findViewById(R.id.addTxtEditText);
    }

    // Types the text and taps the overlay's apply button.
    void apply(String text) {
        box.setText(text);
        // Idling runs pending main-looper tasks before the apply button, the overlay's second
        // child, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) editor.findViewById(R.id.textFullLayout)).getChildAt(1).performClick();
    }

    /**
     * Returns one swatch of a style strip by position, such as font 3 or background 3.
     */
    View style(int id, int child) {
        return ((ViewGroup) editor.findViewById(id)).getChildAt(child);
    }

    // Robolectric's canvas records what is drawn: bitmaps in its description, and the text.
    static Canvas drawn(TextSticker sticker) {
        // The canvas has a bitmap of the sticker's own size to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888));
        sticker.draw(canvas);
        return canvas;
    }

    /**
     * The event has down time 0 and no meta state, and the StickerView gets it directly.
     */
    void touch(int action, float x, float y) {
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void styledStickerWithBackgroundAndEmptyText() {
        View overlay = editor.findViewById(R.id.textFullLayout);
        editor.findViewById(R.id.btext).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Picks font 3, then sets seek-bar progress 40. 40 % of 255 is 102, the alpha asserted
        // below.
        style(R.id.style_fonts, 3).performClick();
        ((SeekBar) editor.findViewById(R.id.style_text_alpha)).setProgress(40);
        // The texture gives the paint a shader, and background swatch 3 sets backgroundValue to
        // red.
        editor.findViewById(R.id.style_texture).performClick();
        style(R.id.style_backgrounds, 3).performClick();
        apply("Hello");

        assertEquals(View.GONE, overlay.getVisibility());
        TextSticker sticker = (TextSticker) stickers.stickers.get(0);
        assertEquals("Hello", sticker.text);
        assertSame(TextStickerStyle.typeface, sticker.paint.getTypeface());
        assertEquals(102, sticker.paint.getAlpha());
        assertNotNull(sticker.paint.getShader());
        Canvas canvas = drawn(sticker);
        assertEquals("Hello", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals(Color.RED, TextStickerStyle.backgroundValue);
        // The background is the red swatch's shape, stretched to the edit box.
        assertTrue(shadowOf(canvas).getDescription().endsWith("scaled to " + box.getWidth() + " x " + box.getHeight() + " with filter true"));

        // Reopening and applying empty text adds no second sticker, yet the overlay still closes.
        editor.findViewById(R.id.btext).performClick();
        apply("");
        assertEquals(1, stickers.stickers.size());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void dragKeepsItInsideAndATapOpensItForEditing() {
        View overlay = editor.findViewById(R.id.textFullLayout);
        editor.findViewById(R.id.btext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apply("Hello");
        TextSticker sticker = (TextSticker) stickers.stickers.get(0);

        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // The drag runs far past the view. The sticker is held so that its right and bottom edges
        // end on the view's edges.
        touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        touch(MotionEvent.ACTION_UP, 5000, 5000);
        // Mapping the sticker's own bounds through its matrix gives where it sits in the view.
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(bounds);
        assertEquals(stickers.getWidth(), bounds.right, 0.01);
        assertEquals(stickers.getHeight(), bounds.bottom, 0.01);
        assertEquals(View.GONE, overlay.getVisibility());

        // A tap at (1, 1), away from the sticker after the drag, leaves no sticker selected in
        // either the view or the editor.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_UP, 1, 1);
        assertNull(stickers.handlingSticker);
        assertNull(editor.currentTextSticker);

        // A tap on the sticker's centre reopens the overlay with its text, and applying then
        // rewrites that same sticker.
        touch(MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY());
        touch(MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Hello", box.getText().toString());
        // Colour swatch 2 is red, as the paint check below shows.
        style(R.id.style_colors, 2).performClick();
        apply("Bye");

        assertEquals(1, stickers.stickers.size());
        assertEquals(Color.RED, sticker.paint.getColor());
        assertEquals("Bye", shadowOf(drawn(sticker)).getDrawnTextEvent(0).text);
    }

    // Laid out whole inside the window: a view past the screen's edge is clipped or 0 high.
    static void assertShown(View view) {
        Rect visible = new Rect();
        assertTrue(view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(visible));
        assertEquals(view.getWidth() + " x " + view.getHeight(), visible.width() + " x " + visible.height());
    }

    /**
     * Runs on a 360 × 640 dp phone screen, where each part of the overlay must still fit.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void overlayFitsTheScreenAndANewStickerTakesTheChosenColour() {
        editor.findViewById(R.id.btext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = editor.findViewById(R.id.viewPagerTextSticker);
        // The style strips are looked up in the pager's current page, whose view the adapter
        // holds.
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
        assertShown(box);
        assertShown(((ViewGroup) editor.findViewById(R.id.textFullLayout)).getChildAt(1));
        assertShown(editor.findViewById(R.id.viewpagertextsticker));
        assertShown(page.findViewById(R.id.style_fonts));
        View pattern = ((ViewGroup) page.findViewById(R.id.style_backgrounds)).getChildAt(7);
        assertShown(pattern);
        pattern.performClick();

        ((SeekBar) page.findViewById(R.id.style_text_alpha)).setProgress(40);
        ((ViewGroup) page.findViewById(R.id.style_colors)).getChildAt(2).performClick();
        apply("Hi");
        TextSticker sticker = (TextSticker) stickers.stickers.get(0);
        // Alpha 102 from progress 40 and red from colour swatch 2 end up in one paint colour.
        assertEquals(Color.argb(102, 255, 0, 0), sticker.paint.getColor());
    }
}
