/*
 * Runs at launch. It copies the bundled frame and sticker pack JSON from raw resources into
 * SharedPreferences, but only for keys not yet stored, then opens the gallery and finishes itself.
 * The static getters read those keys back with Gson into typed lists. They fall back to an empty
 * list when nothing is stored, so callers get a list rather than null.
 */
package frames.photoframe.iplframe.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import frames.photoframe.iplframe.R;
import frames.photoframe.iplframe.gallery.IPLFrameCustomeGalleryActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import unnamed.AppConfig;
import unnamed.GalleryItem;
import unnamed.SavedItem;

/**
 * The launcher: stores the shipped package lists once, then opens the gallery.
 */
public class IPLFrameFirstActivity extends AppCompatActivity {
    static final String PREFS = "iplframe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Uses contains rather than a null check, so a value already stored under the key is never
        // overwritten by the bundled copy.
        if (!prefs.contains(AppConfig.framePackagesKey)) {
            editor.putString(AppConfig.framePackagesKey, readRaw(R.raw.frame_packages));
        }
        if (!prefs.contains(AppConfig.savedItemsKey)) {
            editor.putString(AppConfig.savedItemsKey, readRaw(R.raw.sticker_packages));
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // values, so the gallery started next can read them at once.
        editor.apply();
        startActivity(new Intent(this, IPLFrameCustomeGalleryActivity.class));
        // finish takes this screen off the back stack, so Back from the gallery does not return
        // here.
        finish();
    }

    /** The frame packs stored under the key. */
    public static List<GalleryItem> getFramePackages(Context context, String key) {
        return read(context, key, new TypeToken<List<GalleryItem>>() {
        });
    }

    /** The sticker packs stored under the key. */
    public static List<SavedItem> getSavedItems(Context context, String key) {
        return read(context, key, new TypeToken<List<SavedItem>>() {
        });
    }

    private static <T> List<T> read(Context context, String key, TypeToken<List<T>> type) {
        String json = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, null);
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // GalleryItem or SavedItem objects rather than maps. A stored JSON null also yields null
        // here, which the next line replaces.
        List<T> list = json == null ? null : new Gson().<List<T>>fromJson(json, type.getType());
        return list == null ? new ArrayList<T>() : list;
    }

    private String readRaw(int id) {
        InputStream in = getResources().openRawResource(id);
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token; an empty resource throws NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
