/*
 * Runs the crop step that ImageCropper starts; the source and output Uris, the format and the
 * guideline flag all arrive as intent extras. onCreate decodes the source file into the CropView.
 * Done compresses the view's crop into the output file and returns that Uri as the result. If
 * writing fails, the screen shows a toast and stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import frames.photoframe.iplframe.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The crop screen: the user drags a square frame over the photo; Done writes the framed part to the output Uri.
 */
public class CropActivity extends Activity {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Only the Uri's path is read, so the source has to be a file Uri.
        Uri source = getIntent().getParcelableExtra(ImageCropper.EXTRA_SOURCE);
        cropView = findViewById(R.id.crop_view);
        cropView.setImage(BitmapFactory.decodeFile(source.getPath()),
                getIntent().getBooleanExtra(ImageCropper.EXTRA_GUIDELINES, false));
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    private void done() {
        Uri output = getIntent().getParcelableExtra(ImageCropper.EXTRA_OUTPUT);
        // ImageCropper stores the enum's name, so valueOf maps "JPEG" back to CompressFormat.JPEG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(getIntent().getStringExtra(ImageCropper.EXTRA_FORMAT));
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            // Quality 90 applies to JPEG and WEBP; PNG is lossless and ignores it.
            // try-with-resources closes the stream on both paths.
            cropView.crop().compress(format, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "Can't save the crop", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result carries the same output Uri, which ImageCropper.getOutput reads back.
        setResult(RESULT_OK, new Intent().putExtra(ImageCropper.EXTRA_OUTPUT, output));
        finish();
    }
}
