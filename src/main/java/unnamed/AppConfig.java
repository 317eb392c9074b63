/*
 * Holds static fields through which screens pass bitmaps, path lists and pack settings, instead of
 * intent extras. A screen reads what an earlier one wrote, and the values last as long as the
 * process. The helpers check connectivity and query MediaStore for albums and for the images of
 * one album; both queries return an empty list when the resolver gives no cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens, and the lookups they share.
 */
public class AppConfig {
    /**
     * Keys of the JSON pack lists in SharedPreferences; the launcher writes them once and its
     * static getters read them back.
     */
    public static final String framePackagesKey = "frame_packages";
    public static final String savedItemsKey = "sticker_packages";
    public static final String nativeAdUnitId = "native-app-install";
    public static final String interstitialAdUnitId = "interstitial";
    public static final String saveFolderName = "Photo Frame";

    public static Bitmap currentBitmap;
    /**
     * The cropped photo; IPLFrameActivity shows it and copies it into currentBitmap when a frame
     * is tapped.
     */
    public static Bitmap preview;
    public static Bitmap shareBitmap;
    /**
     * Replaced with a fresh copy on each frame tap, so later changes to that screen's own list
     * don't reach it.
     */
    public static List<String> imageUris = new ArrayList<>();
    public static List<GalleryItem> categories = new ArrayList<>();
    public static List<String> imagePaths = new ArrayList<>();
    public static List<String> stickerPaths = new ArrayList<>();
    /** Set while the gallery is open to pick a photo for the editor rather than to start an edit. */
    public static boolean pickMode;
    /**
     * The saved picture as a file path for decoding and as a Uri for sharing; Share_activity reads
     * both.
     */
    public static String savedPath;
    public static Uri savedUri;
    public static File stickerFolder;
    public static String stickerFolderName = "stickers";
    public static String stickerDownloadUrl;
    /**
     * Names the pack folder under framepackage/temp in the app's files directory.
     */
    public static String frameName = "iplframe";
    public static String frameUrl;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    /** One item per media album, in query order: its bucket id, name and the path of its first image. */
    public static List<GalleryItem> loadCategories(Context context) {
        List<GalleryItem> items = new ArrayList<>();
        // Bucket ids seen so far; because it is a list, each contains check scans every album
        // found so far.
        List<Integer> ids = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor == null) {
            return items;
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // The query returns one row per image, so an album's id repeats. The first row of each
            // bucket supplies the cover, and since no sort order is given, which image that is
            // depends on the provider.
            if (!ids.contains(id)) {
                ids.add(id);
                items.add(new GalleryItem(id, cursor.getString(1), cursor.getString(2)));
            }
        }
        cursor.close();
        return items;
    }

    /** The paths of the images in one album. */
    public static List<String> loadImages(Context context, int bucketId) {
        List<String> paths = new ArrayList<>();
        // The bucket id is bound to the ? placeholder as a selection argument, not joined into the
        // selection text.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(bucketId)}, null);
        if (cursor == null) {
            return paths;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }
}
