/*
 * Drives the editor's image-sticker button against a local HTTP pack server. With the pack already
 * extracted, a tap opens a picker that lists its files in name order, and a tap on an item adds
 * that sticker. With the pack missing, a tap downloads and extracts it, retries after a failed
 * download, or only shows a toast when offline. Each test calls open first, and the After step
 * stops the server and undoes the Rx scheduler hook.
 */
package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import frames.photoframe.iplframe.stickerview.StickerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.DrawableSticker;

/** The image sticker button: the picker over an extracted pack, and the pack's download. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackTest {
    HttpServer server;
    IPLFrameEditActivity editor;
    File pack;

    @Before
    public void reset() {
        // downloadId is static and would carry over from one test to the next, so each test starts
        // from 0.
        IPLFrameEditActivity.downloadId = 0;
        AppConfig.currentBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The server must run before the lists are written, because their URLs carry its port. The
     * lists must be stored before the editor is built, and pack is the folder the picker's paths
     * point into.
     */
    void open(int failures) throws Exception {
        server = TestSupport.servePacks(failures);
        TestSupport.writePackLists(RuntimeEnvironment.getApplication(), server.getAddress().getPort());
        editor = Robolectric.buildActivity(IPLFrameEditActivity.class).setup().get();
        pack = new File(editor.getFilesDir(), "stickerall/temp1/stickers");
    }

    // Taps the sticker button; once the pack is in place, the picker shows.
    Dialog tapStickers() {
        editor.findViewById(R.id.bcamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    // With the pack missing, a tap downloads it; once it is extracted, the picker shows by itself.
    Dialog downloadTheMissingPack() throws Exception {
        // The extraction runs only when the test lets it, so it can't win a race with the picker.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        editor.findViewById(R.id.bcamera).performClick();
        TestSupport.idleUntil(() -> {
            // Each pass runs the io work queued so far, then waits for a dialog that is not the
            // download's progress dialog.
            io.triggerActions();
            return ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        });
        // The progress dialog must have been shown during the download and closed before the
        // picker came up.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickerListsThePackSortedAndATapAddsThatSticker() throws Exception {
        open(0);
        TestSupport.photo(pack, "c.png", Color.RED);
        TestSupport.photo(pack, "a.png", Color.GREEN);
        TestSupport.photo(pack, "b.png", Color.BLUE);
        Dialog picker = tapStickers();
        assertTrue(picker.isShowing());
        assertEquals(Arrays.asList(pack + "/a.png", pack + "/b.png", pack + "/c.png"), AppConfig.stickerPaths);

        RecyclerView list = picker.findViewById(R.id.rl_stickers_item);
        // Child 1 is b.png, the second path after sorting, though the files were written in the
        // order c, a, b.
        View item = list.getChildAt(1);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the item's centre, 50 ms apart, make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(picker.isShowing());
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        Canvas canvas = new Canvas();
        ((DrawableSticker) stickers.stickers.get(0)).draw(canvas);
        // Robolectric names a decoded bitmap by its file.
        assertTrue(shadowOf(canvas).getDescription().contains(pack + "/b.png"));
    }

    @Test
    public void aMissingPackDownloadsWithProgressIsExtractedAndPicked() throws Exception {
        open(0);
        // The three items and the first path both come from what the served stickers.zip extracts
        // to.
        assertEquals(3, downloadTheMissingPack().<RecyclerView>findViewById(R.id.rl_stickers_item).getAdapter().getItemCount());
        assertEquals(pack + "/sticker1.png", AppConfig.stickerPaths.get(0));
    }

    @Test
    public void aFailedDownloadIsQueuedAgain() throws Exception {
        // With one failure the first request gets a 500, so the download is queued a second time
        // and downloadId ends at 2.
        open(1);
        downloadTheMissingPack();
        assertEquals(2, IPLFrameEditActivity.downloadId);
    }

    @Test
    public void offlineWithoutThePackToasts() throws Exception {
        open(0);
        // A null active network makes the device look offline, so no download is queued and
        // downloadId stays 0.
        shadowOf(editor.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapStickers();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, IPLFrameEditActivity.downloadId);
    }
}
