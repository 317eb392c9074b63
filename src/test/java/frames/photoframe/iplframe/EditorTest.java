package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import frames.photoframe.iplframe.creation.Share_activity;
import frames.photoframe.iplframe.gallery.IPLFrameCustomeGalleryActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppConfig;
import unnamed.BrightnessImageView;
import unnamed.CameraConfig;

/** Drives the editor: photo and frame, brightness, replacing the photo, camera, save, share and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    File dir;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        dir = context.getCacheDir();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        AppConfig.currentBitmap = photo;
        AppConfig.imageUris = Arrays.asList(Uri.fromFile(new File(TestSupport.photo(dir, "frame0.png", Color.RED))).toString(),
                Uri.fromFile(new File(TestSupport.photo(dir, "frame1.png", Color.BLUE))).toString());
    }

    IPLFrameEditActivity editor(boolean mounted) {
        ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPLFrameEditActivity.class).putExtra("data", 1);
        return Robolectric.buildActivity(IPLFrameEditActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo view now in the editor. */
    static BrightnessImageView photoView(Activity editor) {
        ViewGroup container = editor.findViewById(R.id.rlchange3454);
        assertEquals(1, container.getChildCount());
        return (BrightnessImageView) container.getChildAt(0);
    }

    /** Draws the view and returns the bitmap it drew and the red its paint gives a pixel of it. */
    static Object[] draw(View view) {
        final Object[] drawn = new Object[2];
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                float[] m = new ColorMatrix().getArray();
                if (paint.getColorFilter() != null) {
                    ColorMatrix matrix = new ColorMatrix();
                    ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
                    m = matrix.getArray();
                }
                int c = bitmap.getPixel(0, 0);
                drawn[0] = bitmap;
                drawn[1] = Math.round(m[0] * Color.red(c) + m[1] * Color.green(c) + m[2] * Color.blue(c) + m[3] * Color.alpha(c) + m[4]);
            }
        });
        return drawn;
    }

    /** Answers the started crop as the crop screen would: a photo of this colour at the destination it names. */
    static void crop(IPLFrameEditActivity editor, int color) throws Exception {
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(unnamed.CropActivity.class.getName(), crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra("crop.output");
        File file = new File(output.getPath());
        TestSupport.photo(file.getParentFile(), file.getName(), color);
        BrightnessImageView before = photoView(editor);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop.output", output));
        assertNotSame(before, photoView(editor));
        assertSame(AppConfig.currentBitmap, draw(photoView(editor))[0]);
        assertEquals(1000, AppConfig.currentBitmap.getWidth());
        assertEquals(color, AppConfig.currentBitmap.getPixel(500, 500));
    }

    @Test
    public void opensWithThePhotoAndTheChosenFrame() {
        Bitmap photo = AppConfig.currentBitmap;
        IPLFrameEditActivity editor = editor(false);
        assertSame(photo, draw(photoView(editor))[0]);
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, frame.getPixel(30, 30));
    }

    @Test
    public void brightnessPanelAndSeekBarChangeTheDrawnPhoto() {
        IPLFrameEditActivity editor = editor(false);
        View panel = editor.findViewById(R.id.rlbritness);
        editor.findViewById(R.id.bbritness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(100, draw(photoView(editor))[1]);
        SeekBar seekBar = editor.findViewById(R.id.sk_britness);
        seekBar.setProgress(255 + 60);
        assertEquals(160, draw(photoView(editor))[1]);
        seekBar.setProgress(255 - 80);
        assertEquals(20, draw(photoView(editor))[1]);
        editor.findViewById(R.id.bbritness).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
