package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the app under Robolectric as Android would, lets the
 * splash screen's 3 s pass, prints which activity is then in front and saves its screen as
 * target/start.png. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The activity launch returns is the one printed and captured, whichever it is.
        Activity front = AppFlow.launch();
        File shot = AppFlow.screenshot(front, new File("target/start.png"));
        System.out.println("In front: " + front.getClass().getName() + " (screen saved as " + shot + ")");
    }
}
