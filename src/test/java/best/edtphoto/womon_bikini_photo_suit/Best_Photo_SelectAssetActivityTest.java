/*
 * Checks the suit chooser end to end. The photo screen's frame button opens it, and the grid lists
 * the extracted suit files. Clicking one stores its name in a static field and finishes the
 * chooser, and the photo screen, resumed by hand, then shows that suit. Instrumentation drives the
 * photo screen's pause, stop, restart, start and resume, so the choice is read back in the same
 * lifecycle order as on a device.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.app.Instrumentation;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics, so sameAs compares real decoded pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Best_Photo_SelectAssetActivityTest {
    static final File SHOTS = new File("target/shots/home");

    static ImageView thumbnail(RecyclerView grid, int position) {
        // The grid gives no holder for a position it has not bound, so this only works for rows
        // already laid out.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    @Test
    public void chosenSuitShowsOnPhotoScreen() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.openHome();
        // The photo screen goes to the background while the suit screen is in front, as on a device.
        Instrumentation life = InstrumentationRegistry.getInstrumentation();
        AppFlow.click(home, R.id.frame);
        life.callActivityOnPause(home);
        Best_Photo_SelectAssetActivity select = AppFlow.follow(home, Best_Photo_SelectAssetActivity.class);
        life.callActivityOnStop(home);

        // The grid lists the extracted suits, sorted ignoring case.
        File folder = new File(home.getFilesDir(), "women_bikini_data/women_bikini_suit");
        ArrayList<String> names = new ArrayList<>();
        // fileList holds full paths; only the names are compared, so where the files dir lies does
        // not matter.
        for (String path : select.fileList) {
            names.add(new File(path).getName());
        }
        assertEquals(Arrays.asList("a01.png", "a02.png", "a03.png"), names);
        RecyclerView grid = select.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Thumbnails arrive later. The loop sleeps in real time and idles the looper, at most 100
        // rounds of 50 ms (about 5 s), until the third thumbnail is a bitmap, and the assert after
        // it fails if it never becomes one.
        for (int i = 0; i < 100 && !(thumbnail(grid, 2).getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            AppFlow.idle();
        }
        AppFlow.idleFor(500);
        assertTrue(thumbnail(grid, 2).getDrawable() instanceof BitmapDrawable);
        AppFlow.screenshot(select, new File(SHOTS, "suits.png"));

        // Position 1 is the second sorted name, a02.png.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppFlow.idleFor(100);
        assertTrue(select.isFinishing());
        assertEquals("a02.png", Best_Photo_SelectAssetActivity.selectedName);

        // Restart, start and resume, in that order, as when the chooser closes over the photo
        // screen.
        life.callActivityOnRestart(home);
        life.callActivityOnStart(home);
        life.callActivityOnResume(home);
        AppFlow.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.rl)).getDrawable()).getBitmap();
        assertNotNull(shown);
        // The suit shown must match a02.png, decoded from the extracted folder, pixel for pixel.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(new File(folder, "a02.png").getPath())));
        AppFlow.screenshot(home, new File(SHOTS, "chosen-suit.png"));
    }
}
