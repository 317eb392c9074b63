/*
 * Each task gets onDownloadStarted once when it is queued, then exactly one of complete or failed.
 */
package unnamed;

/**
 * Hears a download task's progress, on the main thread.
 */
public interface DownloadListener {
    void onDownloadStarted(DownloadTask task);

    void onDownloadComplete(DownloadTask task);

    void onDownloadFailed(DownloadTask task);
}
