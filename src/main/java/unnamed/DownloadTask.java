/*
 * A mutable record that the caller fills before enqueueing. Only uri is fixed at construction, and
 * destination must be set because Downloader writes to its path.
 */
package unnamed;

import android.net.Uri;

/**
 * One download: where from, where to, and who hears of it. Downloader.enqueue sets the id.
 */
public class DownloadTask {
    public enum DownloadType {
        DEFAULT, FILE
    }

    public int id;
    public final Uri uri;
    public Uri destination;
    public DownloadType type = DownloadType.DEFAULT;
    public DownloadCallback callback;
    public String name;
    public DownloadListener listener;

    public DownloadTask(Uri uri) {
        this.uri = uri;
    }
}
