package frames.photoframe.iplframe;

import unnamed.BaseActivity;

/**
 * SKELETON (issue 5): the frame choice.
 */
public class IPLFrameActivity extends BaseActivity {
}
