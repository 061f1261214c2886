/*
 * Drives the photo screen under Robolectric through the AppFlow helpers. It covers capture from a
 * CameraView that reads its picture from a file path set as a system property, gallery pick and
 * crop, erasing and restoring on the EraseView mask with undo and redo, pan and pinch zoom, the
 * brush seek bars, save, and back. The activity keeps its erase view, undo stack and saved bitmap
 * in static fields, and BitmapHolder holds the photo, so each test clicks or touches and then
 * reads those statics. Touch helpers send events to the photo container and draw a frame after
 * each move. alphaAt maps view points through the erase view's inverse matrix to read mask alpha.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import best.photo.cutshape.Best_Photo_CropPictureActivity;
import best.photo.cutshape.BitmapHolder;

import com.google.android.cameraview.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Native graphics mode gives real Bitmap pixels and Canvas drawing, which the colour and alpha
 * checks need. The mdpi qualifier makes one dp one pixel on a 360 by 640 screen, so pixel touch
 * coordinates land where the tests expect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Best_Photo_HomeActivityTest {
    /**
     * Relative to the working directory; capture.png, erased.png, saved.png and editor.png are
     * written here.
     */
    static final File SHOTS = new File("target/shots/home");

    /** No picture before the camera is given one. */
    @Before
    public void noPicture() {
        // System properties last for the whole JVM, so without this a picture path set by one test
        // would feed the camera in the next.
        System.clearProperty(CameraView.PICTURE_PROPERTY);
    }

    /** The photo screen from the app's start, after onResume has turned the camera to the front. */
    static Best_Photo_HomeActivity open() {
        Best_Photo_HomeActivity home = AppFlow.openHome();
        AppFlow.idleFor(200);
        return home;
    }

    /** A landscape JPEG: left half red, right half blue. */
    static File halves(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Dividing by 2f splits at the exact middle even for odd widths; halves(800, 600) paints x
        // 0 to 400 red and 400 to 800 blue.
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = File.createTempFile("halves", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps both halves close to pure red and blue after JPEG loss, which the
            // thresholds in reddish and bluish rely on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Thresholds rather than equality, because JPEG compression and scaling shift channels. Pure
     * red (255, 0, 0) passes, while a pixel blended at the seam, about half red and half blue,
     * passes neither this nor bluish.
     */
    static boolean reddish(int pixel) {
        return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
    }

    static boolean bluish(int pixel) {
        return Color.blue(pixel) > 180 && Color.red(pixel) < 80;
    }

    /**
     * Single-pointer event with down time 0 and no meta state; it is recycled after dispatch
     * because obtain takes it from a shared pool.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the EraseView as the screen's next frame would. */
    static void frame() {
        View view = Best_Photo_HomeActivity.eraseView;
        // The erase view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One finger drawn left to right across the photo container (the suit lies on top), a frame after each move. */
    static void stroke(Best_Photo_HomeActivity home, float y, float x0, float x1) {
        View box = home.findViewById(R.id.rl_sub_main);
        touch(box, MotionEvent.ACTION_DOWN, x0, y);
        // Steps of 10 px that include both ends when the span is a multiple of 10; stroke(home,
        // 200, 60, 200) sends 15 moves at x 60, 70, up to 200.
        for (float x = x0; x <= x1; x += 10) {
            touch(box, MotionEvent.ACTION_MOVE, x, y);
            frame();
        }
        touch(box, MotionEvent.ACTION_UP, x1, y);
        frame();
    }

    /** Alpha of the photo's pixel under the view point (x, y). */
    static int alphaAt(float x, float y) {
        Best_Photo_HomeActivity.EraseView view = Best_Photo_HomeActivity.eraseView;
        float[] point = {x, y};
        // inverseMatrix turns view coordinates into mask bitmap coordinates. The casts truncate,
        // and a point that maps outside the bitmap makes getPixel throw.
        view.inverseMatrix.mapPoints(point);
        return Color.alpha(view.maskBitmap.getPixel((int) point[0], (int) point[1]));
    }

    static String message(Dialog dialog) {
        // AlertDialog shows its message in the platform's android.R.id.message TextView.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void captureShowsFrontCameraPictureUprightInContainer() throws Exception {
        // A landscape 800 by 600 picture, so the colour positions show how it was flipped and
        // turned.
        System.setProperty(CameraView.PICTURE_PROPERTY, halves(800, 600).getPath());
        Best_Photo_HomeActivity home = open();
        // Facing 1 is what open() leaves after onResume, so capture takes the front-camera path.
        assertEquals(1, ((CameraView) home.findViewById(R.id.cameraview)).getFacing());
        AppFlow.click(home, R.id.capture);

        View box = home.findViewById(R.id.rl_sub_main);
        Bitmap photo = BitmapHolder.image;
        // The captured picture is resized to the container rather than kept at 800 by 600.
        assertEquals(box.getWidth(), photo.getWidth());
        assertEquals(box.getHeight(), photo.getHeight());
        // Mirrored for the front camera, then turned upright: the right (blue) half is on top.
        assertTrue(bluish(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 10)));
        assertTrue(reddish(photo.getPixel(photo.getWidth() / 2, photo.getHeight() * 3 / 4)));
        LinearLayout parent = home.findViewById(R.id.lineareraseviewparent);
        // The new erase view becomes the first child of its parent layout and stays inactive until
        // the erase tool is chosen.
        assertSame(Best_Photo_HomeActivity.eraseView, parent.getChildAt(0));
        assertFalse(Best_Photo_HomeActivity.eraseView.isActive());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cameraview).getVisibility());

        // Capture opens a help dialog, and its iv_close button must dismiss it.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.iv_close).performClick();
        AppFlow.idleFor(50);
        assertFalse(help.isShowing());
        AppFlow.screenshot(home, new File(SHOTS, "capture.png"));
    }

    @Test
    public void undecodablePictureFailsCapture() throws Exception {
        File junk = File.createTempFile("junk", ".jpg");
        Files.write(junk.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        System.setProperty(CameraView.PICTURE_PROPERTY, junk.getPath());
        Best_Photo_HomeActivity home = open();
        AppFlow.click(home, R.id.capture);
        // A file that does not decode gives this toast, leaves BitmapHolder empty and enables the
        // capture button again for another try.
        assertEquals("Capturing failed", ShadowToast.getTextOfLatestToast());
        assertNull(BitmapHolder.image);
        assertTrue(home.findViewById(R.id.capture).isEnabled());
    }

    @Test
    public void captureWithPhotoAsksThenReopensCameraAndHelpShowsOnce() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.capture);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to reset image and open camera ?", message(ask));
        // Yes clears the photo, removes the erase view and shows the camera again; the two idles
        // let posted and delayed work finish before those checks.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        AppFlow.idleFor(500);
        assertNull(BitmapHolder.image);
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.lineareraseviewparent)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cameraview).getVisibility());
        assertTrue(home.findViewById(R.id.capture).isEnabled());

        // With the picture property cleared by noPicture, the camera still yields an image. The
        // latest dialog is now a progress dialog rather than the help dialog, which showed only on
        // the first capture.
        AppFlow.click(home, R.id.capture);
        assertNotNull(BitmapHolder.image);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void galleryPickIsShownAndOpensCrop() throws Exception {
        Best_Photo_HomeActivity home = open();
        AppFlow.click(home, R.id.gallary);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The pick goes out as ACTION_PICK with request code 1, and receiveResult below answers
        // that same intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 240 by 320 orange JPEG is registered in the shadow content resolver under the URI the
        // result carries, so the activity can open it as if from the media store.
        Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(255, 200, 0));
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppFlow.idle();

        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The image view shows the very bitmap held in BitmapHolder, at its decoded width of 240,
        // and the crop screen is then started for request 503.
        assertSame(BitmapHolder.image, shown);
        assertEquals(240, shown.getWidth());
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Best_Photo_CropPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(503, crop.requestCode);
    }

    @Test
    public void cancelledOrUnreadablePickOpensNoCrop() throws Exception {
        Best_Photo_HomeActivity home = open();
        View before = home.findViewById(R.id.rl_sub_main);
        AppFlow.click(home, R.id.gallary);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppFlow.idle();
        // With no photo yet the screen is built anew.
        assertNotSame(before, home.findViewById(R.id.rl_sub_main));

        // Each call removes one recorded start, so the empty loop runs until the queue is empty.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // only the next pick's request is looked at below
        }
        AppFlow.click(home, R.id.gallary);
        Uri uri = Uri.parse("content://media/external/images/media/8");
        // Three bytes that are not an image: the result is OK but decoding fails, so no photo is
        // held and no crop screen starts.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
        AppFlow.idle();
        assertNull(BitmapHolder.image);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void toggleSwitchesCameraFacing() {
        Best_Photo_HomeActivity home = open();
        CameraView camera = home.findViewById(R.id.cameraview);
        AppFlow.click(home, R.id.toggleButton1);
        // One click switches to facing 0 and a second one switches back to 1; the 300 ms idle
        // between them lets the first switch settle.
        assertEquals(0, camera.getFacing());
        AppFlow.idleFor(300);
        AppFlow.click(home, R.id.toggleButton1);
        assertEquals(1, camera.getFacing());
    }

    @Test
    public void eraseClearsAboveFingerAndUndoRedo() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.erasephoto);
        assertTrue(Best_Photo_HomeActivity.eraseView.isActive());
        assertEquals(View.VISIBLE, home.findViewById(R.id.eraseoptionlay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearseekbar).getVisibility());

        // With the default cursor offset, the erased line lies 140 px above the finger, at y 60,
        // while the finger's own row keeps full alpha.
        float y = 200;
        stroke(home, y, 60, 200);
        // One finger from down to up makes one undo entry.
        assertEquals(1, Best_Photo_HomeActivity.undoStack.size());
        assertEquals(0, alphaAt(130, y - 140));
        assertEquals(255, alphaAt(130, y));
        AppFlow.screenshot(home, new File(SHOTS, "erased.png"));

        // Undo brings the erased pixel back to 255 and redo clears it again, so both act on the
        // mask the stroke changed.
        AppFlow.click(home, R.id.undo);
        assertEquals(255, alphaAt(130, y - 140));
        AppFlow.click(home, R.id.redo);
        assertEquals(0, alphaAt(130, y - 140));
    }

    @Test
    public void restorePaintsSourceBackAndResetClearsAll() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.erasephoto);
        stroke(home, 200, 60, 200);
        // The erase stroke at finger y 200 clears row 60, as in eraseClearsAboveFingerAndUndoRedo.
        assertEquals(0, alphaAt(130, 60));

        AppFlow.click(home, R.id.iv_repair);
        // In repair mode a shorter stroke, x 100 to 160, paints the photo back at x 130, while x
        // 70, 30 px left of where it starts, stays erased.
        stroke(home, 200, 100, 160);
        assertEquals(255, alphaAt(130, 60));
        assertEquals(0, alphaAt(70, 60));

        AppFlow.click(home, R.id.iv_reset);
        // Reset empties the undo stack and brings every checked pixel back to full alpha.
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Best_Photo_HomeActivity.undoStack.isEmpty());
        assertEquals(255, alphaAt(70, 60));
    }

    @Test
    public void zoomPansPinchesAndRotates() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.erasephoto);
        // Zoom mode turns erasing off and hides the erase options, so touches move the photo
        // instead.
        AppFlow.click(home, R.id.imgZoom);
        Best_Photo_HomeActivity.EraseView view = Best_Photo_HomeActivity.eraseView;
        assertFalse(view.isActive());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.eraseoptionlay).getVisibility());
        float[] start = new float[9];
        view.transform.getValues(start);

        View box = home.findViewById(R.id.rl_sub_main);
        // A drag from (100, 100) to (150, 130) must add exactly 50 and 30 to the translation.
        touch(box, MotionEvent.ACTION_DOWN, 100, 100);
        touch(box, MotionEvent.ACTION_MOVE, 150, 130);
        touch(box, MotionEvent.ACTION_UP, 150, 130);
        float[] panned = new float[9];
        view.transform.getValues(panned);
        assertEquals(start[Matrix.MTRANS_X] + 50, panned[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 30, panned[Matrix.MTRANS_Y], 0.01);

        // Two fingers 100 px apart side by side end 200 px apart one above the other.
        pinch(view, MotionEvent.ACTION_DOWN, 100, 200, 0, 0, 1);
        // Pointer index 1 is packed into the action bits, telling the view that the second finger
        // went down.
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200, 2);
        pinch(view, MotionEvent.ACTION_MOVE, 150, 100, 150, 300, 2);
        float[] turned = new float[9];
        view.transform.getValues(turned);
        // For a matrix that only scales and rotates, MSCALE_X is s·cos θ and MSKEW_Y is s·sin θ,
        // so hypot gives s and atan2 gives θ. After this pinch θ is 90, so MSCALE_X is about 0 and
        // MSKEW_Y about twice the starting scale.
        double scale = Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]);
        double before = Math.hypot(start[Matrix.MSCALE_X], start[Matrix.MSKEW_Y]);
        assertEquals(2 * before, scale, 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
    }

    /**
     * Builds an event with count pointers taken from the first count points. The ids equal the
     * indices, so each finger keeps its id across the down, pointer-down and move events.
     */
    static void pinch(View view, int action, float x0, float y0, float x1, float y1, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        // Zero meta and button state, precision 1 on both axes, and zero device, edge flags,
        // source and flags.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void seekBarsSetBrushWidthAboveTwentyFiveAndCursorOffset() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.erasephoto);
        Best_Photo_HomeActivity.EraseView view = Best_Photo_HomeActivity.eraseView;
        SeekBar eraser = home.findViewById(R.id.eraserseekbar);
        // Progress 20 gives a stroke width of 50, while progress 60 gives 60 with a brush radius
        // of half that, 30.
        eraser.setProgress(20);
        assertEquals(50, view.strokePaint.getStrokeWidth(), 0);
        eraser.setProgress(60);
        assertEquals(60, view.strokePaint.getStrokeWidth(), 0);
        assertEquals(30, view.brushRadius, 0);

        ((SeekBar) home.findViewById(R.id.cursorseekbar)).setProgress(30);
        assertEquals(60, view.cursorOffset);
        stroke(home, 200, 60, 200);
        assertEquals(0, alphaAt(130, 140));
        assertEquals(255, alphaAt(130, 60));
    }

    @Test
    public void withoutPhotoToolsAskForCaptureAndBackLeaves() {
        Best_Photo_HomeActivity home = open();
        // Without a photo, the erase and save tools only show this toast. The toasts are reset
        // between the two clicks, so the second check sees the save's own toast.
        AppFlow.click(home, R.id.erasephoto);
        assertEquals("Capture photo first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppFlow.click(home, R.id.save);
        AppFlow.idleFor(100);
        assertEquals("Capture photo first", ShadowToast.getTextOfLatestToast());
        assertNull(Best_Photo_HomeActivity.savedBitmap);

        // Back with no photo goes straight to the first screen and finishes this one, with no
        // dialog.
        home.onBackPressed();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void saveCapturesContainerAndOpensEditor() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.erasephoto);
        stroke(home, 200, 60, 200);
        View box = home.findViewById(R.id.rl_sub_main);
        // Save draws the container into savedBitmap at the container's size, then finishes this
        // screen and starts the editor.
        AppFlow.click(home, R.id.save);
        AppFlow.idleFor(100);

        Bitmap saved = Best_Photo_HomeActivity.savedBitmap;
        assertEquals(box.getWidth(), saved.getWidth());
        assertEquals(box.getHeight(), saved.getHeight());
        // The suit (a01: pink at its centre) over the photo, whose erased line is white.
        int suit = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(Color.rgb(233, 30, 99), suit);
        // Where the mask was erased, the saved picture shows white.
        assertEquals(Color.WHITE, saved.getPixel(130, 60));
        try (FileOutputStream out = new FileOutputStream(new File(SHOTS, "saved.png"))) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(home.isFinishing());
        // The editor that save started is followed and idled for 1000 ms before its screenshot.
        Best_Photo_AddBackgroundActivity editor = AppFlow.follow(home, Best_Photo_AddBackgroundActivity.class);
        AppFlow.idleFor(1000);
        AppFlow.screenshot(editor, new File(SHOTS, "editor.png"));
    }

    @Test
    public void backWithPhotoAsksAndYesSaves() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        // With a photo, back asks first; yes saves and opens the editor rather than the first
        // screen.
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save your changes ?", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        AppFlow.idleFor(100);
        assertNotNull(Best_Photo_HomeActivity.savedBitmap);
        assertEquals(Best_Photo_AddBackgroundActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithPhotoNoGoesToFirstScreen() throws Exception {
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        // No leaves without saving: savedBitmap stays null, and the first screen starts as this
        // one finishes.
        assertNull(Best_Photo_HomeActivity.savedBitmap);
        assertEquals(Best_Photo_AppFirstActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
