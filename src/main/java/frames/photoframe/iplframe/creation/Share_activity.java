package frames.photoframe.iplframe.creation;

import unnamed.BaseActivity;

/**
 * SKELETON (issue 3): shows the saved picture and shares it.
 */
public class Share_activity extends BaseActivity {
}
