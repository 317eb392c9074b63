/*
 * Runs the photo editor under Robolectric and checks it the way a user meets it: the opening photo
 * and frame, how the brightness bar changes the drawn colour, replacing the photo through the
 * gallery or camera and then the crop screen, saving, sharing, the no-storage notice, and back.
 * setUp gives AppConfig a grey 40 px photo and two frame paths. Each test then opens the editor
 * with extra data 1 and a chosen storage state. Helpers answer the recorded activity starts by
 * hand and read what the photo view draws through a recording Canvas.
 */
package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppConfig;
import unnamed.BrightnessImageView;
import unnamed.CameraConfig;

/** Drives the editor: photo and frame, brightness, replacing the photo, camera, save, share and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The app's cache folder, where setUp and the tests write their pictures.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Grey 100 in every channel, so draw reports a red of 100 at normal brightness.
        photo.eraseColor(Color.rgb(100, 100, 100));
        // The editor takes its photo from this static, so it has to be set before each open.
        AppConfig.currentBitmap = photo;
        // Frames of two sizes: 48 px and 60 px
        AppConfig.imageUris = Arrays.asList("src/main/res/drawable/btn_keyboard.png",
                TestSupport.photo(dir, "frame1.png", Color.BLUE));
    }

    /**
     * The storage state is set before the editor is built. setup runs it through create, start and
     * resume, and data 1 picks the second frame, as the 60 px check in
     * opensWithThePhotoAndTheChosenFrame shows.
     */
    static ActivityController<IPLFrameEditActivity> open(boolean mounted) {
        ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPLFrameEditActivity.class).putExtra("data", 1);
        return Robolectric.buildActivity(IPLFrameEditActivity.class, intent).setup();
    }

    static IPLFrameEditActivity editor(boolean mounted) {
        return open(mounted).get();
    }

    static void idle() {
        // Runs the main looper's queued tasks, such as the posted activity starts that several
        // tests wait for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo view now in the editor. */
    static BrightnessImageView photoView(Activity editor) {
        // The container must hold exactly one photo view; replacing the photo swaps that child,
        // which crop checks with assertNotSame.
        ViewGroup container = editor.findViewById(R.id.rlchange3454);
        assertEquals(1, container.getChildCount());
        return (BrightnessImageView) container.getChildAt(0);
    }

    /** Draws the view and returns the bitmap it drew and the red its paint gives a pixel of it. */
    static Object[] draw(View view) {
        // Slot 0 gets the bitmap drawn and slot 1 the red channel after the paint's colour matrix.
        final Object[] drawn = new Object[2];
        // Only the Rect overload of drawBitmap is recorded; if the view draws nothing through it,
        // both slots stay null.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                ColorMatrix matrix = new ColorMatrix();
                if (paint.getColorFilter() != null) {
                    ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
                }
                // Without a filter the matrix stays the identity, and row one of the 4x5 array,
                // applied to the pixel at 0,0, gives the pixel's own red.
                float[] m = matrix.getArray();
                int c = bitmap.getPixel(0, 0);
                drawn[0] = bitmap;
                drawn[1] = Math.round(m[0] * Color.red(c) + m[1] * Color.green(c) + m[2] * Color.blue(c) + m[3] * Color.alpha(c) + m[4]);
            }
        });
        return drawn;
    }

    /** Answers the started crop as the crop screen would, with a photo of this colour, and checks it is shown. */
    static void crop(IPLFrameEditActivity editor, int color) throws Exception {
        // Takes the crop start off the recorded queue, so it has to be the next start there.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(unnamed.CropActivity.class.getName(), crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra("crop.output");
        File file = new File(output.getPath());
        // Writes the picture that the crop screen would have made into the output file the editor
        // named, then delivers the result.
        TestSupport.photo(file.getParentFile(), file.getName(), color);
        BrightnessImageView before = photoView(editor);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop.output", output));
        assertNotSame(before, photoView(editor));
        // The new view must draw the very bitmap that is now AppConfig.currentBitmap, which is
        // 1000 px wide with the crop's colour at its middle.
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
        // setImageURI decodes the frame file at its size (the host's decoder leaves its pixels blank)
        assertEquals(60, frame.getWidth());
    }

    /**
     * Checks the photo, by identity, and the chosen frame, by its width.
     */
    @Test
    public void brightnessPanelAndSeekBarChangeTheDrawnPhoto() {
        IPLFrameEditActivity editor = editor(false);
        View panel = editor.findViewById(R.id.rlbritness);
        editor.findViewById(R.id.bbritness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Before the bar moves, the drawn red is the photo's own 100.
        assertEquals(100, draw(photoView(editor))[1]);
        SeekBar seekBar = editor.findViewById(R.id.sk_britness);
        // Progress 315 is 60 above 255 and 175 is 80 below, which gives reds of 160 and 20.
        seekBar.setProgress(255 + 60);
        assertEquals(160, draw(photoView(editor))[1]);
        seekBar.setProgress(255 - 80);
        assertEquals(20, draw(photoView(editor))[1]);
        // A second tap on the same button hides the panel as INVISIBLE.
        editor.findViewById(R.id.bbritness).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void replacesThePhotoFromTheGalleryOnlineAndOffline() throws Exception {
        // Runs the same flow twice with a fresh editor, first with a network and then without.
        for (boolean online : new boolean[]{true, false}) {
            IPLFrameEditActivity editor = editor(false);
            if (!online) {
                ConnectivityManager manager = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network makes the editor take the offline branch.
                shadowOf(manager).setActiveNetworkInfo(null);
            }
            editor.findViewById(R.id.bgallary).performClick();
            // The gallery tap sets pickMode, which makes the gallery hand the picked path back, as
            // GalleryTest's pickModeHandsThePhotoBack shows.
            assertTrue(AppConfig.pickMode);
            if (online) {
                // Online the gallery start is posted rather than immediate, so nothing is recorded
                // until the looper runs; offline it is already there.
                assertNull(shadowOf(editor).getNextStartedActivity());
                idle();
            }
            Intent gallery = shadowOf(editor).getNextStartedActivity();
            assertEquals(IPLFrameCustomeGalleryActivity.class.getName(), gallery.getComponent().getClassName());
            String picked = TestSupport.photo(dir, "picked.png", Color.GREEN);
            // The path goes both into the gallery's static and into the "img" extra, with result
            // code 101 as the gallery sends it.
            IPLFrameCustomeGalleryActivity.selectedImagePath = picked;
            shadowOf(editor).receiveResult(gallery, 101, new Intent().putExtra("img", picked));
            // peek leaves the crop start in the queue for crop to take.
            assertEquals(Uri.fromFile(new File(picked)), shadowOf(editor).peekNextStartedActivity().getParcelableExtra("crop.source"));
            // A different colour on each pass stops a photo left from the first pass from passing
            // the second.
            crop(editor, online ? Color.YELLOW : Color.CYAN);
        }
    }

    /** The media store, which Android asks to scan a file:// capture output for an app targeting API 22. */
    public static class Scanner extends TestSupport.MediaProvider {
        /**
         * The argument of the last call, which is the path the editor's capture asked to scan.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // The answer carries a content uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void cameraPictureIsCroppedIntoThePhoto() throws Exception {
        // Registered under the authority "media" so the scan request reaches it.
        Robolectric.setupContentProvider(Scanner.class, "media");
        IPLFrameEditActivity editor = editor(true);
        // The camera action is called directly, and idle lets the posted capture start run.
        editor.google_load(editor.findViewById(R.id.bcamera));
        idle();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // With storage mounted, the capture goes to temp_photo.jpg at the storage root, and that
        // is the path the scanner received.
        File output = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        assertEquals(output.getPath(), Scanner.scanned);
        TestSupport.photo(output.getParentFile(), output.getName(), Color.MAGENTA);
        // The result carries no data, so the editor has to use the file it named when it started
        // the capture.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(output), shadowOf(editor).peekNextStartedActivity().getParcelableExtra("crop.source"));
        crop(editor, Color.MAGENTA);
    }

    @Test
    public void unmountedCameraWritesThroughTheProviderIntoTheFilesFolder() throws Exception {
        IPLFrameEditActivity editor = editor(false);
        editor.google_load(editor.findViewById(R.id.bcamera));
        idle();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Without storage, the output is the content uri that CameraConfig keeps as fallbackUri.
        assertEquals(CameraConfig.fallbackUri, output);
        // Writing through the resolver shows that the provider maps that uri onto temp_photo.jpg
        // in the app's files folder: three bytes are written and three are on disk.
        try (java.io.OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        File file = new File(editor.getFilesDir(), "temp_photo.jpg");
        assertEquals(3, file.length());
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // The crop then starts from that file's file uri.
        assertEquals(Uri.fromFile(file), shadowOf(editor).getNextStartedActivity().getParcelableExtra("crop.source"));
    }

    @Test
    public void saveWritesThePictureAndOpensTheShareScreenWhichShares() throws Exception {
        ActivityController<IPLFrameEditActivity> controller = open(true);
        IPLFrameEditActivity editor = controller.get();
        // A file where the folder goes: nothing can be written, so the editor says so and stays.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.saveFolderName);
        folder.getParentFile().mkdirs();
        // createNewFile must succeed, which proves no folder was there before.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.bsave).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // After a failed save the sticker view stays unlocked and nothing starts.
        assertFalse(editor.stickerView.locked);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the file lets the second save create the folder.
        folder.delete();

        editor.findViewById(R.id.bsave).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save locks the sticker view; idle then lets the share screen start.
        assertTrue(editor.stickerView.locked);
        idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_activity.class.getName(), next.getComponent().getClassName());
        File saved = new File(AppConfig.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.saveFolderName), saved.getParentFile());
        // Saved names begin with "Hoarding " and are kept in AppConfig.savedPath.
        assertTrue(saved.getName().startsWith("Hoarding "));
        Bitmap picture = BitmapFactory.decodeFile(AppConfig.savedPath);
        // The picture is as wide as the savelayout123 view, so the layout is saved at its
        // on-screen width.
        assertEquals(editor.findViewById(R.id.savelayout123).getWidth(), picture.getWidth());
        // Pausing and resuming unlocks the sticker view again.
        controller.pause().resume();
        assertFalse(editor.stickerView.locked);

        // The share screen is built from the same intent the editor started, and it previews the
        // saved picture at its width.
        Share_activity share = Robolectric.buildActivity(Share_activity.class, next).setup().get();
        assertEquals(picture.getWidth(), ((ImageView) share.findViewById(R.id.share_image)).getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWithoutStorageShowsTheNoticeWhichOkCloses() {
        IPLFrameEditActivity editor = editor(false);
        // Without mounted storage, save shows a notice instead of writing; its OK button only
        // dismisses it and starts nothing.
        editor.findViewById(R.id.bsave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.external_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backClosesTheTextOverlayThenTheEditor() {
        IPLFrameEditActivity editor = editor(false);
        View overlay = editor.findViewById(R.id.textFullLayout);
        // The text button shows the full-screen text overlay. Its back arrow hides it as GONE
        // while the editor stays open, and only the system back then finishes the editor.
        editor.findViewById(R.id.btext).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        editor.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
