package unnamed;

import android.app.Activity;

/**
 * SKELETON (issue 5): the crop screen.
 */
public class CropActivity extends Activity {
}
