/*
 * Drives the gallery, the crop screen and the frame list together under Robolectric, tapping
 * through them as a user would. setUp writes three pictures into a temporary folder and registers
 * them as media in two albums: bucket 7, Camera, with two photos and bucket 9, Screenshots, with
 * one. It also resets the static pick state so that no test depends on another. The download test
 * serves a frame pack from a local HTTP server and polls the looper until the pack files and the
 * crop start both appear.
 */
package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import frames.photoframe.iplframe.gallery.IPLFrameCustomeGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.CropActivity;

/** The gallery, the crop screen and the frame choice, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * File paths of the three pictures that setUp writes.
     */
    String wide;
    String green;
    String blue;

    @Before
    public void setUp() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "gallery-photos");
        // A 120x60 photo: red left half, blue right half
        Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        int[] right = new int[60 * 60];
        Arrays.fill(right, Color.BLUE);
        // Writes a 60x60 block at x 60 with offset 0 and stride 60, which turns the right half
        // blue.
        bitmap.setPixels(right, 0, 60, 60, 0, 60, 60);
        dir.mkdirs();
        wide = new File(dir, "wide.png").getPath();
        try (FileOutputStream out = new FileOutputStream(wide)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        green = TestSupport.photo(dir, "green.png", Color.GREEN);
        blue = TestSupport.photo(dir, "blue.png", Color.BLUE);
        // Each row is a bucket id, an album name and a file path, and Camera lists wide before
        // green.
        TestSupport.media(new Object[]{7, "Camera", wide}, new Object[]{7, "Camera", green},
                new Object[]{9, "Screenshots", blue});
        AppConfig.pickMode = false;
        IPLFrameCustomeGalleryActivity.selectedImagePath = "";
    }

    static IPLFrameCustomeGalleryActivity open() {
        return Robolectric.buildActivity(IPLFrameCustomeGalleryActivity.class).setup().get();
    }

    static View item(Activity activity, int list, int position) {
        // Idling first lets the pending layout run, so the view holders exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(list);
        // A position that has not been laid out gives a null holder and fails here.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View view, float x, float y) {
        // A down and then an up 10 ms later at the same point, which a GestureDetector takes as a
        // single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void albumsAndGridAtOpenAndAnAlbumTapReloadsTheGrid() {
        IPLFrameCustomeGalleryActivity gallery = open();
        RecyclerView photos = gallery.findViewById(R.id.recyclerview_sub);
        // The grid opens on the first album, Camera, so AppConfig.imagePaths holds its two photos
        // in order.
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.recyclerview_main)).getAdapter().getItemCount());
        assertEquals(Arrays.asList(wide, green), AppConfig.imagePaths);
        assertEquals(2, photos.getAdapter().getItemCount());

        View screenshots = item(gallery, R.id.recyclerview_main, 1);
        assertEquals("Screenshots", ((TextView) screenshots.findViewById(R.id.txt_album_name)).getText().toString());
        // Tapping an album replaces imagePaths and the grid's count in place.
        screenshots.performClick();
        assertEquals(Arrays.asList(blue), AppConfig.imagePaths);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void pickModeHandsThePhotoBack() {
        // In pick mode a photo tap answers the caller with code 101 and the path under "img",
        // finishes the gallery and clears pickMode.
        AppConfig.pickMode = true;
        IPLFrameCustomeGalleryActivity gallery = open();
        item(gallery, R.id.recyclerview_sub, 1).performClick();
        assertEquals(101, shadowOf(gallery).getResultCode());
        assertEquals(green, shadowOf(gallery).getResultIntent().getStringExtra("img"));
        assertTrue(gallery.isFinishing());
        assertFalse(AppConfig.pickMode);
    }

    @Test
    public void onlineThePackDownloadsThenCropThenAFrameOpensTheEditor() throws Exception {
        HttpServer server = TestSupport.servePacks(0);
        Context context = RuntimeEnvironment.getApplication();
        // The server's real port is read back and written into the pack lists that the app
        // downloads from.
        TestSupport.writePackLists(context, server.getAddress().getPort());
        IPLFrameCustomeGalleryActivity gallery = open();
        // The folder where the downloaded pack is expected to land.
        File pack = new File(context.getFilesDir(), "framepackage/temp/iplframe");
        // Tapping a photo while online starts the download behind a progress dialog.
        item(gallery, R.id.recyclerview_sub, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloding....", shadowOf(dialog).getMessage().toString());
        // Waits until the third frame file exists and the crop start is recorded; by then the
        // dialog has closed.
        TestSupport.idleUntil(() -> new File(pack, "frame3.png").exists() && shadowOf(gallery).peekNextStartedActivityForResult() != null);
        server.stop(0);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        // The crop is started for a result with request code 69.
        assertEquals(69, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Drag the square frame right over the blue half, then Done
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        View frame = cropper.findViewById(R.id.crop_view);
        // Dragging from x 10 to x 300 at y 100 moves the square crop frame right; on the 120x60
        // photo the square is 60 px, and it ends on the blue half, as the blue 60x60 result shows.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 300, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 100, 0));
        cropper.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) result.getParcelableExtra("crop.output")).getPath());
        assertEquals(60, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));

        // The ad stand-in fails, then the frame choice opens with a 1000 px preview
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(IPLFrameActivity.class.getName(), next.getComponent().getClassName());
        // Online the preview is 1000 px wide; the offline test gets 500.
        assertEquals(1000, AppConfig.preview.getWidth());

        IPLFrameActivity frames = Robolectric.buildActivity(IPLFrameActivity.class, next).setup().get();
        View second = item(frames, R.id.recyclerview_frames, 1);
        // The frame list reacts to a touch listener, not to clicks, so the tap goes to the
        // RecyclerView at a point inside the second item.
        tap(frames.findViewById(R.id.recyclerview_frames), second.getLeft() + 5, second.getTop() + 5);
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(IPLFrameEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the tapped index as data, and imageUris lists the three pack frames with
        // frame2.png second.
        assertEquals(1, editor.getIntExtra("data", -1));
        assertEquals(new File(pack, "frame2.png").getPath(), AppConfig.imageUris.get(1));
        assertEquals(3, AppConfig.imageUris.size());
        // The editor's photo is the preview bitmap itself.
        assertSame(AppConfig.preview, AppConfig.currentBitmap);
    }

    @Test
    public void offlineToastThenWithThePackTheCropAndA500pxPreview() {
        Context context = RuntimeEnvironment.getApplication();
        // Without a network and without the pack folder, a photo tap shows only a toast and starts
        // nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IPLFrameCustomeGalleryActivity gallery = open();
        item(gallery, R.id.recyclerview_sub, 1).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivityForResult());

        // Creating the pack folder is enough for the offline path to go straight to the crop.
        new File(context.getFilesDir(), "framepackage/temp/iplframe").mkdirs();
        item(gallery, R.id.recyclerview_sub, 1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        CropActivity cancelled = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Back on the crop screen cancels and finishes it.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());

        // A second crop screen is built from the same intent and finished with Done without a
        // drag.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop_done).performClick();
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(IPLFrameActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Offline the preview is 500 px wide.
        assertEquals(500, AppConfig.preview.getWidth());
    }
}
