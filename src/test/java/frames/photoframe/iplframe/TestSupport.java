/*
 * Fixtures the Robolectric tests share. servePacks and writePackLists work as a pair: the server
 * answers from stubs/packs on a free loopback port, and the lists saved to the iplframe
 * preferences hold URLs on that port. media refills MediaProvider's static rows and registers it
 * under the media authority, where its query answers image lookups. idleUntil runs main-looper
 * tasks while background threads catch up.
 */
package frames.photoframe.iplframe;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Helpers the tests share: a loopback pack server, the "media" provider and waiting on the main looper. */
public final class TestSupport {
    public static final File PACKS = new File("stubs/packs");

    /** Serves stubs/packs on a free loopback port; the first {@code failures} requests get a 500. */
    public static HttpServer servePacks(int failures) throws Exception {
        // getAndDecrement returns the count before taking one off. With failures 1, the first
        // request sees 1 and gets a 500, the second sees 0 and is served, and later requests push
        // the count negative and are served too.
        final AtomicInteger left = new AtomicInteger(failures);
        // Port 0 lets the system choose a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request for /stickers.zip resolves to stubs/packs/stickers.zip, and a file that is
            // not there also gets a 500.
            File file = new File(PACKS, exchange.getRequestURI().getPath());
            if (left.getAndDecrement() > 0 || !file.isFile()) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Stores the package lists the launcher would, pointing at the server's port. */
    public static void writePackLists(Context context, int port) {
        String base = "http://127.0.0.1:" + port + "/";
        // commit writes at once, so the lists are in place before the caller builds an activity.
        context.getSharedPreferences("iplframe", Context.MODE_PRIVATE).edit()
                .putString(unnamed.AppConfig.framePackagesKey, "[{\"id\":1,\"name\":\"iplframe\",\"url\":\"" + base + "iplframe.zip\"}]")
                .putString(unnamed.AppConfig.savedItemsKey, "[{\"type\":\"3\",\"folderName\":\"stickers\",\"downloadUrl\":\"" + base + "stickers.zip\"}]")
                .commit();
    }

    /** Idles the main looper until the condition holds, waiting on background threads for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop makes at most 200 passes of 50 ms, about 10 s, and checks the condition before
        // each pass. After a timeout the method just returns and leaves the failure to the
        // caller's assertions.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a solid-colour PNG photo and returns its path. */
    public static String photo(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Registers the "media" provider with these images: each row is bucket id, album name, path. */
    public static void media(Object[]... rows) {
        // rows is static, so the previous call's images are cleared first.
        MediaProvider.rows.clear();
        for (Object[] row : rows) {
            MediaProvider.rows.add(row);
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** The device's image store, answering the bucket_id = ? selection. */
    public static class MediaProvider extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Any non-null selection is taken as bucket_id = ?. String.valueOf(7) is "7",
                // which matches an argument of "7", and with no selection every row is returned.
                if (selection != null && !String.valueOf(row[0]).equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column maps to a row slot: bucket_id to 0,
                    // bucket_display_name to 1, and any other column to the path. The sort order
                    // is ignored.
                    values[i] = row[projection[i].equals("bucket_id") ? 0 : projection[i].equals("bucket_display_name") ? 1 : 2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
