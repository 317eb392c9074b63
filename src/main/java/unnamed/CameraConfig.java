/*
 * Its only working operation is openFile. Every Uri opens the same file in the app's internal
 * files folder with the requested mode, so an app given a Uri for this provider can write the
 * photo there. Query, insert, update, delete and getType do nothing.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets a camera app write the photo to temp_photo.jpg in the app's files folder.
 */
public class CameraConfig extends ContentProvider {
    /**
     * The path part is ignored by openFile; only the authority decides that requests reach this
     * provider.
     */
    public static Uri fallbackUri = Uri.parse("content://frames.photoframe.iplframe.camera/temp_photo.jpg");

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The same file the editor reads as tempPhotoFile when external storage isn't mounted.
        File file = new File(getContext().getFilesDir(), "temp_photo.jpg");
        // parseMode turns a mode string such as "w" or "rw" into open flags; "w" also creates and
        // truncates the file.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded; it has nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
