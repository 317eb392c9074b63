/*
 * Launches the splash activity under Robolectric against a fake media store. It checks that the
 * splash activity saved the frame-package and sticker lists and finished by starting the gallery.
 * It then opens the gallery with that same intent, prints its counts, and checks the shared
 * AppConfig lists for two albums and two image paths.
 */
package frames.photoframe.iplframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import frames.photoframe.iplframe.gallery.IPLFrameCustomeGalleryActivity;
import frames.photoframe.iplframe.splash.IPLFrameFirstActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

/** Starts the app as the launcher does and prints what the gallery shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStoresBothListsAndOpensTheGallery() throws Exception {
        File pictures = new File(System.getProperty("java.io.tmpdir"), "start-photos");
        // Photos go to a fixed folder in the system temp directory. Bucket 7 (Camera) gets two and
        // bucket 9 (Screenshots) one, so the checks at the end expect two categories and two image
        // paths.
        TestSupport.media(new Object[]{7, "Camera", TestSupport.photo(pictures, "a.png", Color.RED)},
                new Object[]{7, "Camera", TestSupport.photo(pictures, "b.png", Color.GREEN)},
                new Object[]{9, "Screenshots", TestSupport.photo(pictures, "c.png", Color.BLUE)});

        IPLFrameFirstActivity launcher = Robolectric.buildActivity(IPLFrameFirstActivity.class).setup().get();

        // The saved lists are read back through the launcher's own getters, and the first entry of
        // each is checked.
        assertEquals("iplframe", IPLFrameFirstActivity.getFramePackages(launcher, AppConfig.framePackagesKey).get(0).name);
        assertEquals("stickers", IPLFrameFirstActivity.getSavedItems(launcher, AppConfig.savedItemsKey).get(0).folderName);
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IPLFrameCustomeGalleryActivity.class.getName(), next.getComponent().getClassName());

        // Building the gallery from the launcher's own intent passes along whatever extras the
        // launcher put in it.
        IPLFrameCustomeGalleryActivity gallery = Robolectric.buildActivity(IPLFrameCustomeGalleryActivity.class, next).setup().get();
        TextView name = gallery.findViewById(R.id.txt_app_name);
        RecyclerView albums = gallery.findViewById(R.id.recyclerview_main);
        RecyclerView photos = gallery.findViewById(R.id.recyclerview_sub);
        System.out.println("Gallery: " + name.getText() + ", " + albums.getAdapter().getItemCount() + " albums, "
                + photos.getAdapter().getItemCount() + " photos in the first: " + AppConfig.imagePaths);
        assertEquals(2, AppConfig.categories.size());
        assertEquals(2, AppConfig.imagePaths.size());
    }
}
