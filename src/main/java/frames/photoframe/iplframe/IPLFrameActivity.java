/*
 * Lists the frames of the current pack beside the cropped preview and starts the editor on the
 * tapped one. onCreate reads the frame files from the pack's extracted folder under the app's
 * files directory, sorts them, and shows them in a horizontal sticker list. A tap hands the whole
 * path list and the preview bitmap over through AppConfig's static fields, then starts
 * IPLFrameEditActivity with the tapped position as an extra.
 */
package frames.photoframe.iplframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.StickerListAdapter;
import unnamed.StickerTouchListener;

/**
 * The frame choice: the cropped photo and the frames of the pack; a tapped frame opens the editor.
 */
public class IPLFrameActivity extends AppCompatActivity {
    /**
     * Absolute frame paths in sorted file order; positions from the list index straight into it.
     */
    List<String> framePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iplframe_activity);
        ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(AppConfig.preview);
        // AppConfig.frameName names the folder, so the pack must already be extracted under
        // framepackage/temp when this screen opens; listFiles returns null if the folder is
        // missing or unreadable.
        File[] frames = new File(getFilesDir(), "framepackage/temp/" + AppConfig.frameName).listFiles();
        // No folder when the pack failed to extract: show no frames
        if (frames != null) {
            // File compares by path string, so frames appear in lexical order: frame1.png,
            // frame10.png, frame2.png. listFiles by itself guarantees no order.
            Arrays.sort(frames);
            for (File frame : frames) {
                framePaths.add(frame.getAbsolutePath());
            }
        }
        RecyclerView recycler = findViewById(R.id.recyclerview_frames);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds this same list, so a position from the touch listener indexes
        // framePaths directly.
        recycler.setAdapter(new StickerListAdapter(this, framePaths));
        recycler.addOnItemTouchListener(new StickerTouchListener(this, new StickerTouchListener.OnStickerClickListener() {
            @Override
            public void onStickerClick(int position) {
                // The editor reads its frame from imageUris at the "data" index; a plain path parses
                // as a Uri that setImageURI decodes as a file
                AppConfig.imageUris = new ArrayList<>(framePaths);
                // Set on every tap, before startActivity, so the shared bitmap equals the cropped
                // preview whenever the editor is opened from this screen.
                AppConfig.currentBitmap = AppConfig.preview;
                Intent intent = new Intent(IPLFrameActivity.this, IPLFrameEditActivity.class);
                intent.putExtra("data", position);
                startActivity(intent);
            }
        }));
    }
}
