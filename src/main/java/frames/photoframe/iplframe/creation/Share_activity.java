/*
 * Decodes the picture at AppConfig.savedPath for display and, when the share button is tapped,
 * sends AppConfig.savedUri in an ACTION_SEND intent. Both fields must be set before this screen
 * opens.
 */
package frames.photoframe.iplframe.creation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import frames.photoframe.iplframe.R;
import unnamed.AppConfig;

/**
 * Shows the picture the editor saved and shares it through a chooser.
 */
public class Share_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(AppConfig.savedPath));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The stream extra is the Uri, not the file path, so the receiving app opens the
                // picture through that Uri.
                intent.putExtra(Intent.EXTRA_STREAM, AppConfig.savedUri);
                // The chooser asks the user for a target app each time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }
}
