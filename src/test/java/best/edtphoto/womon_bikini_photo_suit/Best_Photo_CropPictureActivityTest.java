/*
 * Robolectric tests for the crop screen, reached through the app's own flow of launch, Start,
 * capture and crop, and for the erase screen it opens next. openCrop writes a 600 x 800 JPEG, red
 * on the left half and blue on the right, and sets its path as CameraView.PICTURE_PROPERTY before
 * capturing. touch() and stroke() build single- and multi-finger MotionEvents to draw selections,
 * drag, pinch and turn the photo. Results travel back up the chain through returnResult(), because
 * Robolectric does not deliver activity results itself. Static fields such as BitmapHolder.bitmap,
 * image and backup, Best_Photo_ErasePhotoActivity.eraseBitmap and
 * Best_Photo_HomeActivity.eraseView hold the images passed between screens, and the tests read
 * them to check outcomes.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import best.photo.cutshape.BitmapHolder;
import best.photo.cutshape.Best_Photo_CropPictureActivity;

import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The crop screen as the photo screen's crop button opens it, and the erase screen after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Best_Photo_CropPictureActivityTest {
    private static final File SHOTS = new File("target/shots/crop");
    /**
     * Set by openCrop, so each test can later hand the crop screen's result back to the photo
     * screen that started it.
     */
    private Best_Photo_HomeActivity home;

    /** Photo screen with a captured picture whose left half is red and right half blue. */
    private Best_Photo_CropPictureActivity openCrop() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip limits the second fill to x 300–600, so only the right half turns blue.
        canvas.clipRect(300, 0, 600, 800);
        canvas.drawColor(Color.BLUE);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty(CameraView.PICTURE_PROPERTY, file.getPath());
        // The first screen's Start opens the photo screen 100 ms after the tap.
        Best_Photo_AppFirstActivity first = AppFlow.startApp();
        AppFlow.click(first, R.id.iv_start);
        // Waits past the 100 ms delay before the photo screen is looked up.
        AppFlow.idleFor(200);
        home = AppFlow.follow(first, Best_Photo_HomeActivity.class);
        AppFlow.click(home, R.id.capture);
        // Gives the capture a full second to deliver its picture before crop is tapped.
        AppFlow.idleFor(1000);
        AppFlow.click(home, R.id.crop);
        return AppFlow.follow(home, Best_Photo_CropPictureActivity.class);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity to, Activity finished) {
        // receiveResult passes the finished screen's intent, code and data to the starter's
        // onActivityResult. Idling then runs whatever that handler posts.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppFlow.idle();
    }

    /** A touch event with one pointer per x,y pair, dispatched to the view. */
    private static void touch(View view, int action, float... xy) {
        // Each x,y pair becomes one pointer with ids 0, 1, and so on. For example, (90, 300, 270,
        // 300) gives two fingers, and a trailing odd value would be dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The zero arguments are meta state, button state, device id, edge flags and flags, and
        // both precisions are 1. The source is the touchscreen, so views treat the event as a
        // finger touch.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn through the points, from down to up. */
    private static void stroke(View view, float... xy) {
        // The first pair is the down event, each later pair a move, and the last pair is repeated
        // for the up event. At least one pair is needed.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static void chooseCrop(Activity crop, int index) {
        ((ViewGroup) crop.findViewById(R.id.cropimage)).getChildAt(index).performClick();
        AppFlow.idle();
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void ownCropCutsTheDrawnAreaAndTheErasedCutOutReachesThePhotoScreen() throws IOException {
        Best_Photo_CropPictureActivity crop = openCrop();
        chooseCrop(crop, 0);
        assertEquals("Crop photo", ShadowToast.getTextOfLatestToast());
        View frame = crop.findViewById(R.id.main);
        // A diamond whose bounds are 100 x 100 px of the frame.
        stroke(frame, 100, 50, 150, 100, 100, 150, 50, 100);
        assertTrue(crop.findViewById(R.id.imageButton2).isEnabled());
        AppFlow.screenshot(crop, new File(SHOTS, "crop-own.png"));
        AppFlow.click(crop, R.id.done);

        Best_Photo_ErasePhotoActivity erase = AppFlow.follow(crop, Best_Photo_ErasePhotoActivity.class);
        Bitmap cut = BitmapHolder.bitmap;
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        assertEquals(0, alpha(cut, 3, 3));
        assertEquals(255, alpha(cut, 50, 50));
        // A finger across the middle of the cut-out erases it.
        ImageView image = (ImageView) erase.findViewById(R.id.erase_img);
        float[] line = {20, 50, 80, 50};
        // The line is given in cut-out bitmap coordinates and mapped through the image matrix into
        // view coordinates, so the stroke crosses the bitmap's middle however the view scales it.
        image.getImageMatrix().mapPoints(line);
        stroke(image, line);
        AppFlow.screenshot(erase, new File(SHOTS, "erase.png"));
        AppFlow.click(erase, R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        // (50, 50) lies on the stroke and is erased, while (50, 25) is 25 px above it and stays
        // opaque.
        assertEquals(0, alpha(Best_Photo_ErasePhotoActivity.eraseBitmap, 50, 50));
        assertEquals(255, alpha(Best_Photo_ErasePhotoActivity.eraseBitmap, 50, 25));

        // The erase screen's result goes to the crop screen, which sets its own OK result, and
        // that result is then handed to the photo screen.
        returnResult(crop, erase);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        returnResult(home, crop);
        // The photo screen keeps the erased bitmap itself as its backup, and its mask takes the
        // cut's 100 px width.
        assertSame(Best_Photo_ErasePhotoActivity.eraseBitmap, BitmapHolder.backup);
        assertEquals(100, Best_Photo_HomeActivity.eraseView.maskBitmap.getWidth());
        assertTrue(home.cropButton.isEnabled());
        assertTrue(home.eraseButton.isEnabled());
        AppFlow.screenshot(home, new File(SHOTS, "home-after-own-crop.png"));
    }

    @Test
    public void aSelectionOfFivePixelsOrLessIsRefused() throws IOException {
        Best_Photo_CropPictureActivity crop = openCrop();
        chooseCrop(crop, 0);
        // No selection yet, then one 5 px wide.
        AppFlow.click(crop, R.id.done);
        assertEquals("Select area to crop", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        stroke(crop.findViewById(R.id.main), 100, 50, 105, 150);
        AppFlow.click(crop, R.id.done);
        assertEquals("Select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void faceCropCutsTheOvalAndReturnsItToThePhotoScreen() throws Exception {
        Best_Photo_CropPictureActivity crop = openCrop();
        chooseCrop(crop, 1);
        assertEquals(View.VISIBLE, crop.findViewById(R.id.cp_face_template).getVisibility());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.fcp_info_text).getVisibility());
        AppFlow.screenshot(crop, new File(SHOTS, "crop-face.png"));
        AppFlow.click(crop, R.id.done);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cropping photo", shadowOf(progress).getMessage().toString());
        // The cut-out is made on a worker thread and handed back through the main looper.
        for (int i = 0; i < 100 && shadowOf(crop).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            AppFlow.idle();
        }
        assertFalse(progress.isShowing());
        Best_Photo_ErasePhotoActivity erase = AppFlow.follow(crop, Best_Photo_ErasePhotoActivity.class);
        Bitmap cut = BitmapHolder.bitmap;
        // The cut is 300 x 400, half the picture's size in each direction. Corner (2, 2) is
        // outside the oval and transparent, and the centre (150, 200) is opaque.
        assertEquals(300, cut.getWidth());
        assertEquals(400, cut.getHeight());
        assertEquals(0, alpha(cut, 2, 2));
        assertEquals(255, alpha(cut, 150, 200));
        AppFlow.screenshot(erase, new File(SHOTS, "erase-face.png"));
        AppFlow.click(erase, R.id.done);

        returnResult(crop, erase);
        returnResult(home, crop);
        assertEquals(300, Best_Photo_HomeActivity.eraseView.maskBitmap.getWidth());
        AppFlow.screenshot(home, new File(SHOTS, "home-after-face-crop.png"));
    }

    @Test
    public void opensEmptyWhenNoPhotoIsHeld() {
        // As after the app's process was restarted on this screen.
        BitmapHolder.image = null;
        Activity crop = AppFlow.build(new Intent(RuntimeEnvironment.getApplication(), Best_Photo_CropPictureActivity.class));
        assertNull(((ImageView) crop.findViewById(R.id.cp_img)).getDrawable());
    }

    @Test
    public void gesturesMoveZoomAndTurnThePhotoAndFlipMirrorsIt() throws IOException {
        Best_Photo_CropPictureActivity crop = openCrop();
        ImageView photo = (ImageView) crop.findViewById(R.id.cp_img);
        float[] values = new float[9];

        // A one-finger drag of (+30, +40) shows up as exactly that translation, so the matrix
        // starts untranslated.
        stroke(photo, 100, 100, 130, 140);
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

        // Two fingers 180 px apart spread to 240 px, where the pinch starts, then to 360 px (1.5x),
        // then far beyond 10x.
        touch(photo, MotionEvent.ACTION_DOWN, 90, 300);
        // POINTER_DOWN with index 1 shifted into the action puts the second finger down while the
        // first stays.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 90, 300, 270, 300);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 300, 300, 300);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 300, 360, 300);
        photo.getImageMatrix().getValues(values);
        assertEquals(1.1f * 1.5f, values[Matrix.MSCALE_X], 0.01);
        // The fingers are now 3600 px apart, 15 times the 240 px where the pinch began, and the
        // scale is held at 10.
        touch(photo, MotionEvent.ACTION_MOVE, -1620, 300, 1980, 300);
        photo.getImageMatrix().getValues(values);
        assertEquals(10, values[Matrix.MSCALE_X], 0.01);
        // The line between the fingers turns a quarter clockwise, and so does the photo.
        touch(photo, MotionEvent.ACTION_MOVE, 180, -1500, 180, 2100);
        photo.getImageMatrix().getValues(values);
        assertEquals(0, values[Matrix.MSCALE_X], 0.01);
        assertEquals(10, values[Matrix.MSKEW_Y], 0.01);

        Bitmap source = BitmapHolder.image;
        AppFlow.click(crop, R.id.flipimg);
        AppFlow.idleFor(100);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int w = source.getWidth();
        // Column 5 lies in the red half. After the flip, it must show the pixel at w − 1 − 5 = w −
        // 6 from the blue side, and a second flip must bring the original back.
        assertNotEquals(source.getPixel(5, 100), shown.getPixel(5, 100));
        assertEquals(source.getPixel(w - 6, 100), shown.getPixel(5, 100));
        AppFlow.click(crop, R.id.flipimg);
        AppFlow.idleFor(100);
        shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(source.getPixel(5, 100), shown.getPixel(5, 100));
    }

    @Test
    public void backStepsOutOfEachModeThenCancelsAndThePhotoScreenKeepsItsPhoto() throws IOException {
        Best_Photo_CropPictureActivity crop = openCrop();
        Bitmap photo = BitmapHolder.image;
        Best_Photo_HomeActivity.EraseView eraseView = Best_Photo_HomeActivity.eraseView;
        ViewGroup frame = (ViewGroup) crop.findViewById(R.id.main);
        // The child count is recorded so the test can see the own-crop overlay being added and
        // then removed.
        int children = frame.getChildCount();
        chooseCrop(crop, 0);
        stroke(frame, 100, 50, 150, 100, 100, 150, 50, 100);
        AppFlow.click(crop, R.id.done);
        // The erase screen's back cancels it and the crop screen offers both ways again.
        Best_Photo_ErasePhotoActivity erase = AppFlow.follow(crop, Best_Photo_ErasePhotoActivity.class);
        AppFlow.click(erase, R.id.back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(erase).getResultCode());
        returnResult(crop, erase);
        assertFalse(crop.isFinishing());

        // Back leaves the own crop with its overlay, and the face crop with its oval.
        chooseCrop(crop, 0);
        // Choosing the own crop adds exactly one overlay child to the frame, and back removes it
        // again.
        assertEquals(children + 1, frame.getChildCount());
        AppFlow.click(crop, R.id.back);
        assertEquals(children, frame.getChildCount());
        assertEquals(View.GONE, crop.findViewById(R.id.done).getVisibility());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.cropimage).getVisibility());
        chooseCrop(crop, 1);
        AppFlow.click(crop, R.id.back);
        assertEquals(View.GONE, crop.findViewById(R.id.cp_face_template).getVisibility());
        assertEquals(View.GONE, crop.findViewById(R.id.fcp_info_text).getVisibility());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.cropimage).getVisibility());

        AppFlow.click(crop, R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to discard changes ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the discard cancels the crop screen. The photo screen then keeps the same
        // photo and erase view, and still holds a backup.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        returnResult(home, crop);
        assertSame(photo, BitmapHolder.image);
        assertSame(eraseView, Best_Photo_HomeActivity.eraseView);
        assertNotNull(BitmapHolder.backup);
    }
}
