/*
 * Robolectric tests for the My Work screen that lists photos saved by the editor, run on a fixed
 * 360x640dp xxhdpi screen. Each test saves pictures through the editor flow, opens the screen from
 * the first screen's button, then reaches list cells through the RecyclerView's view holders and
 * dialogs through ShadowDialog. The tests check visibility of views, files on disk, toasts and
 * which activity is started next, and some save screenshots under target/shots/gallery. The four
 * static helpers hold the shared steps; only item and latestDialog need the screen already open.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_photo_MyWorkActivityTest {

    /** Pictures saved through the editor, the first one the newest. */
    static File[] savePictures(int count) throws IOException {
        File[] files = new File[count];
        // Filling from the end puts the last save at index 0, so for count 3 the first save lands
        // in files[2] and the third in files[0], the order the screen is expected to list them.
        for (int i = count - 1; i >= 0; i--) {
            // The saved file is named by the "path" extra of the intent of the activity that
            // savePhoto returns.
            files[i] = new File(AppFlow.savePhoto().getIntent().getStringExtra("path"));
        }
        return files;
    }

    /** First screen's My Work button, as the user opens the screen. */
    static Best_photo_MyWorkActivity openMyWork() {
        Best_Photo_AppFirstActivity first = AppFlow.startApp();
        AppFlow.click(first, R.id.iv_myCreation);
        AppFlow.idleFor(100);
        return AppFlow.follow(first, Best_photo_MyWorkActivity.class);
    }

    static Best_photo_MyWorkActivity.SavedPhotoAdapter.PhotoViewHolder item(Best_photo_MyWorkActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyimageslist);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers use it only for cells on screen; the cast gives access to the holder's thumb,
        // root and checkBox.
        return (Best_photo_MyWorkActivity.SavedPhotoAdapter.PhotoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test fails here if no dialog was shown or the latest one was dismissed, before the
        // cast is tried.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void listsSavedPhotosNewestFirst() throws Exception {
        File[] files = savePictures(3);
        Best_photo_MyWorkActivity activity = openMyWork();
        // The thumbnail has to be loaded before its drawable is checked and the screenshot is
        // taken.
        AppFlow.waitForImage(item(activity, 0).thumb);

        RecyclerView list = activity.findViewById(R.id.recyimageslist);
        assertEquals(3, list.getAdapter().getItemCount());
        // The newest save, files[0], must head the list, and the oldest must come last.
        assertEquals(files[0].getAbsolutePath(), activity.paths.get(0));
        assertEquals(files[2].getAbsolutePath(), activity.paths.get(2));
        assertEquals(View.GONE, activity.findViewById(R.id.textnoimg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selphotos).getVisibility());
        assertNotNull(item(activity, 0).thumb.getDrawable());
        AppFlow.screenshot(activity, new File("target/shots/gallery/mywork-list.png"));
    }

    @Test
    public void emptyFolderShowsNoImagesText() {
        Best_photo_MyWorkActivity activity = openMyWork();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.textnoimg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyimageslist).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selphotos).getVisibility());
    }

    @Test
    public void selectAndDeletePhotos() throws Exception {
        File[] files = savePictures(3);
        Best_photo_MyWorkActivity activity = openMyWork();

        // Delete with nothing selected only asks for a selection.
        AppFlow.click(activity, R.id.selphotos);
        AppFlow.idleFor(300);
        // Select mode swaps the select button for the delete button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delphotos).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selphotos).getVisibility());
        AppFlow.click(activity, R.id.delphotos);
        AppFlow.idleFor(100);
        assertEquals("Select photo to delete", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.delphotos).isEnabled());

        // One photo by its cell, one by its checkbox.
        item(activity, 0).root.performClick();
        AppFlow.idleFor(100);
        CheckBox check = item(activity, 2).checkBox;
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        AppFlow.idle();
        assertTrue(item(activity, 0).checkBox.isChecked());
        assertTrue(item(activity, 2).checkBox.isChecked());
        // Cell 1 is left unchecked so that the deletion can be shown to spare its file.
        assertFalse(item(activity, 1).checkBox.isChecked());
        AppFlow.waitForImage(item(activity, 0).thumb);
        AppFlow.screenshot(activity, new File("target/shots/gallery/mywork-select.png"));

        // "No" keeps the files; "Yes" deletes the selected ones and rebuilds the screen.
        AppFlow.click(activity, R.id.delphotos);
        AppFlow.idleFor(100);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertTrue(files[0].exists());
        // After "No" the delete button stays usable for the second attempt below.
        assertTrue(activity.findViewById(R.id.delphotos).isEnabled());

        AppFlow.click(activity, R.id.delphotos);
        AppFlow.idleFor(100);
        AlertDialog dialog = latestDialog();
        assertEquals("Do you want to delete selected photos ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // Only the checked files, 0 and 2, are removed; files[1] survives.
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        assertEquals("photos are deleted", ShadowToast.getTextOfLatestToast());
        // The screen rebuilds itself by finishing and starting a new copy of itself, which then
        // lists only the one remaining file.
        assertTrue(activity.isFinishing());
        Best_photo_MyWorkActivity again = AppFlow.follow(activity, Best_photo_MyWorkActivity.class);
        assertEquals(1, again.paths.size());
    }

    @Test
    public void tapOpensPhotoOnShareScreen() throws Exception {
        File[] files = savePictures(2);
        Best_photo_MyWorkActivity activity = openMyWork();

        item(activity, 1).root.performClick();
        AppFlow.idleFor(100);

        // peek reads the started intent without taking it off the queue.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(Best_Photo_ShareDeleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(files[1].getAbsolutePath(), next.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesSelectModeThenReturnsHome() throws Exception {
        savePictures(1);
        Best_photo_MyWorkActivity activity = openMyWork();
        // Two "later" taps stop the rate prompt for good.
        activity.getSharedPreferences("ratenowprefobj", 0).edit().putInt("laterstk", 2).commit();

        AppFlow.click(activity, R.id.selphotos);
        AppFlow.idleFor(300);
        // The first back press only leaves select mode; the screen stays open, and only the back
        // button below leaves for the first screen.
        activity.onBackPressed();
        AppFlow.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.delphotos).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selphotos).getVisibility());
        assertFalse(activity.selectMode);
        assertFalse(activity.isFinishing());

        AppFlow.click(activity, R.id.imageViewBack);
        assertTrue(activity.isFinishing());
        AppFlow.follow(activity, Best_Photo_AppFirstActivity.class);
    }

    @Test
    public void ratePromptOnSomeExits() throws Exception {
        savePictures(1);
        Best_photo_MyWorkActivity activity = openMyWork();
        Intent intent = activity.getIntent();
        // The prompt comes on about 15 of 36 exits.
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            activity = Robolectric.buildActivity(Best_photo_MyWorkActivity.class, intent).setup().get();
            activity.onBackPressed();
            AppFlow.idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the prompt is showing, the back press has not closed the screen.
        assertFalse(activity.isFinishing());

        ImageView later = dialog.findViewById(R.id.laterbtn);
        later.performClick();
        AppFlow.idleFor(100);
        assertFalse(dialog.isShowing());
        // One "later" tap raises the stored count from 0 to 1.
        assertEquals(1, activity.getSharedPreferences("ratenowprefobj", 0).getInt("laterstk", 0));
        // getNextStartedActivity takes the intent off the queue, so the tap both closes the prompt
        // and goes to the first screen.
        assertEquals(Best_Photo_AppFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
