package unnamed;

/**
 * SKELETON (issue 4): downloads tasks over HTTP on a background thread.
 */
public class Downloader {
    public static final int STATUS_NONE = 64;

    public Downloader(char unused) {
    }

    public int enqueue(DownloadTask task) {
        throw new UnsupportedOperationException("TODO");
    }

    public int getStatus(int id) {
        return STATUS_NONE;
    }
}
