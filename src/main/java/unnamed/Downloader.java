/*
 * Starts one thread per enqueued task, with no limit, and tracks running ids in a set guarded by
 * the Downloader's monitor. Each task gets a started callback as soon as it is enqueued, then
 * complete or failed when its thread ends. All callbacks are posted to the main looper, so
 * listeners may touch views. getStatus only tells running apart from not running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads each queued task over HTTP on a background thread, telling its listener on the main
 * thread.
 */
public class Downloader {
    /** The status of an id with no queued or running task. */
    public static final int STATUS_NONE = 64;
    public static final int STATUS_RUNNING = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids whose thread has not finished. An id leaves the set before its final callback is posted,
     * so getStatus already returns STATUS_NONE inside onDownloadComplete.
     */
    private final Set<Integer> active = new HashSet<>();
    private int lastId;

    public synchronized int enqueue(final DownloadTask task) {
        // Ids start at 1 and only grow for the lifetime of this Downloader.
        final int id = ++lastId;
        task.id = id;
        active.add(id);
        // Posted before the thread starts, so the started callback is queued ahead of the final
        // one on the main thread.
        post(task, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = download(task);
                // The worker holds no lock while downloading and takes the monitor only to change
                // the set.
                synchronized (Downloader.this) {
                    active.remove(id);
                }
                post(task, done ? 1 : 2);
            }
        }).start();
        return id;
    }

    public synchronized int getStatus(int id) {
        return active.contains(id) ? STATUS_RUNNING : STATUS_NONE;
    }

    private boolean download(DownloadTask task) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.uri.toString()).openConnection();
            // Any response code other than 200 fails the task before the destination file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(task.destination.getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns −1 at the end of the stream, and the > 0 test also ends the loop on
                // a 0 return.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // event: 0 started, 1 complete, 2 failed
    private void post(final DownloadTask task, final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.listener == null) {
                    return;
                }
                if (event == 0) {
                    task.listener.onDownloadStarted(task);
                } else if (event == 1) {
                    task.listener.onDownloadComplete(task);
                } else {
                    task.listener.onDownloadFailed(task);
                }
            }
        });
    }
}
