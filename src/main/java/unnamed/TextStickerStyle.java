package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * SKELETON (issue 4): a text style tab, and the style the editor reads.
 */
public class TextStickerStyle extends Fragment {
    public static Typeface typeface;
    public static float shadowDx, shadowDy, shadowRadius;
    public static int shadowColor;
    public static int textureType;
    public static Bitmap textureBitmap;
    public static int textAlpha = 100;
    public static boolean hasBackground;
    public static int backgroundType;
    public static int backgroundValue;
    public static int backgroundAlpha = 100;

    public static void showKeyboard(InputMethodManager manager, EditText editText) {
    }

    public static void hideKeyboard(InputMethodManager manager, EditText editText) {
    }
}
