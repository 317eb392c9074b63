package unnamed;

/**
 * The callback handle a download task carries.
 */
public class DownloadCallback {
}
