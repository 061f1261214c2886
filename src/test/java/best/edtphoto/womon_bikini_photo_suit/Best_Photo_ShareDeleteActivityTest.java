package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_Photo_ShareDeleteActivityTest {

    File saved;

    /** A saved picture, opened from My Work (first screen's My Work button, then a tap on it). */
    Best_Photo_ShareDeleteActivity openSaved() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Women Bikini Photo Suit");
        folder.mkdirs();
        saved = new File(folder, "Picture-1.jpg");
        Files.copy(AppFlow.writePicture(300, 400).toPath(), saved.toPath());
        Best_Photo_AppFirstActivity first = AppFlow.startApp();
        AppFlow.click(first, R.id.iv_myCreation);
        AppFlow.idleFor(100);
        Best_photo_MyWorkActivity myWork = AppFlow.follow(first, Best_photo_MyWorkActivity.class);
        RecyclerView list = myWork.findViewById(R.id.recyimageslist);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppFlow.idleFor(100);
        return AppFlow.follow(myWork, Best_Photo_ShareDeleteActivity.class);
    }

    @Test
    public void showsSavedPhoto() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.Iv_Image)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        // The red disc in the middle of the test picture.
        int middle = shown.getPixel(150, 200);
        assertTrue((middle >> 16 & 0xff) > 180 && (middle & 0xff) < 90);
        AppFlow.screenshot(activity, new File("target/shots/gallery/share-delete.png"));
    }

    @Test
    public void shareSendsPictureInChooser() throws Exception {
        Best_Photo_ShareDeleteActivity activity = openSaved();

        activity.findViewById(R.id.img_share).performClick();
        assertFalse(activity.findViewById(R.id.img_share).isEnabled());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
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
        assertEquals(1, myWork.paths.size());
    }
}
