/*
 * Checks the screen that shows one saved photo with share, delete and back buttons. Each test
 * reaches it through AppFlow.savePhoto. openSaved records the file named by the screen's "path"
 * extra, so tests can compare the picture, the shared URI and whether the file still exists.
 * Delete and back both lead to the My Work list, whose paths show whether the file was removed.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_Photo_ShareDeleteActivityTest {

    /**
     * Set by openSaved and null before it runs.
     */
    File saved;

    /** The share screen as the editor's save opens it. */
    Best_Photo_ShareDeleteActivity openSaved() throws Exception {
        Best_Photo_ShareDeleteActivity activity = AppFlow.savePhoto();
        saved = new File(activity.getIntent().getStringExtra("path"));
        return activity;
    }

    @Test
    public void showsSavedPhoto() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.Iv_Image)).getDrawable()).getBitmap();
        // The shown bitmap must match the file decoded again, pixel for pixel.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(shown));
        AppFlow.screenshot(activity, new File("target/shots/gallery/share-delete.png"));
    }

    @Test
    public void shareSendsPictureInChooser() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        activity.findViewById(R.id.img_share).performClick();
        // The share button is disabled right after a click and enabled again within 500 ms of
        // idling.
        assertFalse(activity.findViewById(R.id.img_share).isEnabled());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT: one image of any type, the
        // saved file's URI as the stream, and text naming the app.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Women Bikini Photo Suit"));
        AppFlow.idleFor(500);
        assertTrue(activity.findViewById(R.id.img_share).isEnabled());
    }

    @Test
    public void deleteAsksThenDeletesAndReturnsToMyWork() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        AppFlow.click(activity, R.id.img_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No closes the dialog and leaves everything as it was: the file is kept, the button is
        // enabled and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertTrue(saved.exists());
        assertTrue(activity.findViewById(R.id.img_delete).isEnabled());
        assertFalse(activity.isFinishing());

        AppFlow.click(activity, R.id.img_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertFalse(saved.exists());
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Best_photo_MyWorkActivity myWork = AppFlow.follow(activity, Best_photo_MyWorkActivity.class);
        assertTrue(myWork.paths.isEmpty());
    }

    @Test
    public void backReturnsToMyWork() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        AppFlow.click(activity, R.id.imageViewBackToolBar);
        assertTrue(activity.isFinishing());
        Best_photo_MyWorkActivity myWork = AppFlow.follow(activity, Best_photo_MyWorkActivity.class);
        // Back keeps the file, so the list holds exactly one path.
        assertEquals(1, myWork.paths.size());
    }
}
