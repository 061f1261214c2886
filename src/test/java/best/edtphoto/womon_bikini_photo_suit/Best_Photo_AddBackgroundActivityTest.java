/*
 * Robolectric tests for the background editor, reached through the app's own flow (launch, Start,
 * capture, save) via AppFlow, not by building the editor alone. Helpers build synthetic touches
 * (one-finger strokes, two-finger events, seek bar drags that count as the user's), render views
 * into bitmaps so pixels can be read, and run the text and sticker screens' round trips through
 * AppFlow.returnResult with request codes 502 and 501. Each test opens the editor, acts through
 * taps and gestures, then checks views, bitmaps, toasts, dialogs and started intents. Several
 * tests also write screenshots under SHOTS. The editor's static fields are read directly between
 * steps.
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
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Native graphics mode makes Canvas drawing, getPixel and JPEG/PNG compression produce real
 * pixels. The qualifiers fix a 360x640 dp screen at xxhdpi, three pixels per dp, so every touch
 * coordinate below is in those device pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_Photo_AddBackgroundActivityTest {
    /**
     * A relative path, so it resolves against the working directory of the test run;
     * AppFlow.screenshot creates it on first use.
     */
    static final File SHOTS = new File("target/shots/editor");

    /**
     * Set by open() or a test's own openEditor call; tap, finishText and the other instance
     * helpers all act on it, so a test must set it first.
     */
    Best_Photo_AddBackgroundActivity editor;

    /** The photo screen's save, with the cut-out that it hands on replaced by the given one. */
    static Best_Photo_AddBackgroundActivity openEditor(Bitmap cutOut) throws Exception {
        // homeWithPhoto writes a 600x800 JPEG, sets it as the camera's picture and captures it, so
        // the photo screen has a real photo before save.
        Best_Photo_HomeActivity home = AppFlow.homeWithPhoto();
        AppFlow.click(home, R.id.save);
        AppFlow.idleFor(200);
        // Replaced after save has run but before follow builds the editor, so the editor's
        // onCreate reads this bitmap instead of the captured container.
        Best_Photo_HomeActivity.savedBitmap = cutOut;
        Best_Photo_AddBackgroundActivity editor = AppFlow.follow(home, Best_Photo_AddBackgroundActivity.class);
        AppFlow.idleFor(1000);
        return editor;
    }

    /** The editor as the app opens it, with the first-run hint tapped away. */
    Best_Photo_AddBackgroundActivity open() throws Exception {
        // AppFlow.openEditor runs the whole path from launch through capture and save, then waits
        // a second for the editor's loading.
        editor = AppFlow.openEditor();
        // The first-run hint covers the editor; tapping it away makes later touches reach the
        // views beneath.
        editor.findViewById(R.id.arrowtoprel).performClick();
        return editor;
    }

    /** A toolbar or panel button: its action runs 100 ms after the tap. */
    void tap(int id) {
        // AppFlow.click already runs what is due on the main looper; the extra 150 ms then passes
        // the 100 ms delay before the button's action runs.
        AppFlow.click(editor, id);
        AppFlow.idleFor(150);
    }

    /**
     * Returns null for an empty view; any drawable that is not a BitmapDrawable would throw here,
     * so it only suits views the editor fills with bitmaps.
     */
    static Bitmap imageOf(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static MotionEvent event(long down, long time, int action, float x, float y) {
        // A single-pointer event with no meta keys held; down is the gesture's start time and must
        // be the same for all events of one gesture.
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    /** A one-finger stroke from (x1, y1) to (x2, y2), in one move. */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        // All three events share down time t, so the view sees them as one gesture; the whole
        // displacement arrives in a single ACTION_MOVE, so a stroke from (100, 100) to (160, 140)
        // moves by exactly (60, 40).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x1, y1));
        view.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2));
        view.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_UP, x2, y2));
        // Lets anything the touch handlers posted run before the caller checks the result.
        AppFlow.idle();
    }

    /** A two-finger event; the fingers are at (x0, y) and (x1, y). */
    static MotionEvent twoFingers(long down, long time, int action, float x0, float x1, float y) {
        // Both fingers on one horizontal line, so their distance is |x1 - x0| and the angle
        // between them stays 0.
        return twoFingers(down, time, action, x0, y, x1, y);
    }

    /** A two-finger event; the fingers are at (x0, y0) and (x1, y1). */
    static MotionEvent twoFingers(long down, long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 keep index and id equal, so index 1 in the action bits below
            // means the second finger.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // Arguments after the coordinates: meta and button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0, flags 0. Callers OR (1 << ACTION_POINTER_INDEX_SHIFT) into
        // POINTER_DOWN and POINTER_UP so those actions name the second finger.
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Drags the bar's thumb to progress, as a finger does (the listeners see fromUser). */
    static void drag(SeekBar bar, int progress) {
        // Usable track width; the thumb's x is its left padding plus the progress share of this
        // width.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // For example a track of 900 px with 45 px left padding and max 100 puts progress 30 at x
        // = 45 + 900 * 30 / 100 = 315.
        float x = bar.getPaddingLeft() + track * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // A down and up at the same x are enough: the seek bar sets its progress from the down
        // position, and the listeners see it as coming from the user.
        bar.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f));
        bar.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f));
        AppFlow.idle();
        // Catches a pixel position that rounds to a neighbouring value, which would make later
        // colour or size checks compare the wrong value.
        assertEquals(progress, bar.getProgress());
    }

    static Bitmap render(View view) {
        // Sized to the view's laid-out size, so getPixel takes view-local coordinates; a view that
        // was never laid out has size 0 and cannot be rendered here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void assertToast(String text) {
        // Only the latest toast is compared, so each check must follow the action that shows it
        // with no other toast in between.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Add text: the text screen opens for 502 and its OK hands the text back. */
    BorderedView addText(String text) {
        // The text screen is started for result; finishText hands its result back under the same
        // request code.
        tap(R.id.addtext);
        Best_Photo_AddTextActivity textScreen = AppFlow.follow(editor, Best_Photo_AddTextActivity.class);
        // The cast holds for text stickers, which the editor adds as BorderedView.
        return (BorderedView) finishText(textScreen, text);
    }

    /** Types the text on the text screen, taps its OK and hands the result to the editor. */
    View finishText(Best_Photo_AddTextActivity textScreen, String text) {
        // editText is the text screen's own field, set directly rather than by typed key events.
        textScreen.editText.setText(text);
        AppFlow.click(textScreen, R.id.btn_ok);
        // Checks that the editor asked for 502 and delivers the finished screen's result code and
        // intent, then waits 200 ms for the editor to add or change the sticker.
        AppFlow.returnResult(editor, textScreen, 502);
        FrameLayout frame = editor.findViewById(R.id.textstickerfrm);
        // A new or edited text sticker is expected as the frame's last child, which is also how an
        // edited sticker is found again.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    static String textOf(BorderedView sticker) {
        // A text sticker's first child holds the text.
        return ((TextView) sticker.getChildAt(0)).getText().toString();
    }

    /** Add sticker: the sticker screen opens for 501; a tap on its first sticker hands it back. */
    Best_Photo_FingerView addImageSticker() {
        tap(R.id.addemoji);
        // The sticker grid is started for result with 501, checked again when returnResult
        // delivers it.
        Best_Photo_StickerGridActivity stickers = AppFlow.follow(editor, Best_Photo_StickerGridActivity.class);
        // Gives the pager time to build its first page's grid before an item is clicked.
        AppFlow.idleFor(200);
        ViewPager pager = stickers.findViewById(R.id.suitviewpager);
        GridView grid = (GridView) pager.getChildAt(0);
        // Clicks position 0 of the first page as the grid's item listener sees it;
        // imageStickerIsAddedMovedAndDeleted expects the added sticker to show
        // StickerGridActivity.previewBitmap.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppFlow.returnResult(editor, stickers, 501);
        // Each added image sticker is appended to the editor's static stickerViews, so the last
        // entry is the one just added.
        return Best_Photo_AddBackgroundActivity.stickerViews.get(Best_Photo_AddBackgroundActivity.stickerViews.size() - 1);
    }

    /** The background files, sorted by path as the editor sorts them. */
    File[] backgrounds() {
        // The folder comes from the data archive that the first screen's Start extracts; listFiles
        // gives no defined order, hence the sort.
        File[] files = new File(editor.getFilesDir(), "women_bikini_data/backgrounds").listFiles();
        // File sorts by path, so index 0 is the background the editor shows on opening and index 1
        // the list's second item.
        Arrays.sort(files);
        return files;
    }

    @Test
    public void openShowsTrimmedCutOutOverFirstBackgroundAndHintOnce() throws Exception {
        // White is treated as empty: a 300x400 white picture with a red rectangle from (50, 60) to
        // (150, 260) should be cut down to that rectangle alone.
        Bitmap cutOut = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(cutOut).drawRect(50, 60, 150, 260, paint);
        editor = openEditor(cutOut);

        // The loading dialog has been shown and dismissed by the time the editor has settled.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        Bitmap shown = imageOf(editor.findViewById(R.id.Iv_Image));
        // 150 - 50 = 100 wide and 260 - 60 = 200 high: only the red rectangle survives the trim.
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // Both corners red shows no white border was left on any side.
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(99, 199));
        // sameAs compares pixels, so the background must be the first sorted file decoded
        // unchanged.
        assertTrue(imageOf(editor.findViewById(R.id.bkgeditor)).sameAs(BitmapFactory.decodeFile(backgrounds()[0].getPath())));
        // Nothing drawn yet: the draw view shows no brush cursor.
        assertEquals(0, Color.alpha(render(editor.findViewById(R.id.drawview)).getPixel(100, 100)));

        View hint = editor.findViewById(R.id.arrowtoprel);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint's pinch animation plays while the hint shows and stops once it is dismissed.
        AnimationDrawable pinch = (AnimationDrawable) editor.findViewById(R.id.pinch_zoom).getBackground();
        assertTrue(pinch.isRunning());
        // Saved before the hint is tapped away, to capture the first-run view.
        AppFlow.screenshot(editor, new File(SHOTS, "open-hint.png"));
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(pinch.isRunning());
        // A second editor does not show the hint again.
        Activity again = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class,
                new Intent(editor, Best_Photo_AddBackgroundActivity.class)).setup().get();
        // Built with a bare intent, skipping the photo screen, so only the hint's visibility is
        // checked on it.
        AppFlow.idle();
        assertEquals(View.GONE, again.findViewById(R.id.arrowtoprel).getVisibility());
    }

    @Test
    public void allWhiteCutOutSaysTryAgain() throws Exception {
        // A cut-out with nothing but white leaves nothing after trimming.
        Bitmap white = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        editor = openEditor(white);
        assertToast("Try again");
        // No image is set when the trim finds nothing.
        assertNull(imageOf(editor.findViewById(R.id.Iv_Image)));
    }

    @Test
    public void cutOutMovesWithOneFingerAndZoomsWithTwo() throws Exception {
        open();
        View cutOut = editor.findViewById(R.id.Iv_Image);
        // One finger moves the cut-out by the stroke's offset: (160 - 100, 140 - 100) = (60, 40).
        stroke(cutOut, 100, 100, 160, 140);
        assertEquals(60, cutOut.getTranslationX(), 0.01);
        assertEquals(40, cutOut.getTranslationY(), 0.01);
        long t = SystemClock.uptimeMillis();
        // A new gesture: the first finger goes down before the second joins.
        cutOut.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 300));
        cutOut.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300));
        // The fingers go from 100 apart (100 and 200) to 200 apart (50 and 250), so the scale is
        // 200 / 100 = 2.
        cutOut.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, 50, 250, 300));
        assertEquals(2f, cutOut.getScaleX(), 0.01);
        assertEquals(2f, cutOut.getScaleY(), 0.01);
        // Both fingers spread evenly round x = 150, so the focus does not move and the earlier
        // translation of 60 stays.
        assertEquals(60, cutOut.getTranslationX(), 0.01);
    }

    @Test
    public void backgroundListSetsTappedBackgroundAndMovesTick() throws Exception {
        open();
        tap(R.id.backgroundlin);
        // The background list opens in place of the other panels.
        RecyclerView list = editor.findViewById(R.id.backgroundrecyview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Lets the list lay out its rows so view holders exist for positions 0 and 1.
        AppFlow.idleFor(500);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // sel_image is the tick over the chosen background; the first one is chosen on opening.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.sel_image).getVisibility());
        // Glide loads the thumbnail on its own threads and hands it to the main looper.
        ImageView thumbnail = second.itemView.findViewById(R.id.grid_image);
        AppFlow.waitForImage(thumbnail);
        assertNotNull(thumbnail.getDrawable());
        // A tap on the thumbnail itself, not on the row, picks the background.
        second.itemView.findViewById(R.id.grid_image).performClick();
        AppFlow.idleFor(150);
        // The editor's background is now the second sorted file, pixel for pixel.
        assertTrue(imageOf(editor.findViewById(R.id.bkgeditor)).sameAs(BitmapFactory.decodeFile(backgrounds()[1].getPath())));
        // Holders are looked up again after the tap, and the tick has moved from position 0 to
        // position 1.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sel_image).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sel_image).getVisibility());
        AppFlow.screenshot(editor, new File(SHOTS, "backgrounds.png"));
    }

    @Test
    public void colourBarSetsPlainColourAndDropsImage() throws Exception {
        open();
        tap(R.id.colorlin);
        Best_Photo_ColorSeek bar = editor.findViewById(R.id.colorrecyview);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 30 on the colour bar picks the colour that bar.getColor() returns for it.
        drag(bar, 30);
        ImageView background = editor.findViewById(R.id.bkgeditor);
        // A plain colour replaces the background image rather than drawing over it.
        assertNull(imageOf(background));
        assertEquals(bar.getColor(), ((ColorDrawable) background.getBackground()).getColor());
        AppFlow.screenshot(editor, new File(SHOTS, "colour.png"));
    }

    @Test
    public void blurBlursTheOriginalButNotAColour() throws Exception {
        open();
        ImageView background = editor.findViewById(R.id.bkgeditor);
        // The opening background, kept to compare against the blurred copies.
        Bitmap original = imageOf(background);
        tap(R.id.blurlin);
        SeekBar blur = editor.findViewById(R.id.blurseekBar);
        assertEquals(View.VISIBLE, blur.getVisibility());
        // Blur is applied from the original each time, as a new bitmap rather than in place.
        drag(blur, 40);
        // RenderScript writes no pixels under Robolectric: the blurred copy is new and as large.
        Bitmap blurred = imageOf(background);
        assertNotSame(original, blurred);
        assertEquals(original.getWidth(), blurred.getWidth());
        assertEquals(original.getHeight(), blurred.getHeight());
        drag(blur, 60);
        // A second blur amount gives yet another bitmap.
        assertNotSame(blurred, imageOf(background));
        // Progress 0 would be radius 0: the bar goes back to 1.
        long t = SystemClock.uptimeMillis();
        // x = 0 is the track's left end, which would be progress 0 before the editor resets it.
        blur.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 0, blur.getHeight() / 2f));
        blur.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_UP, 0, blur.getHeight() / 2f));
        assertEquals(1, blur.getProgress());

        // Switching to a plain colour first; blur applies only to an image background.
        tap(R.id.colorlin);
        drag((SeekBar) editor.findViewById(R.id.colorrecyview), 30);
        tap(R.id.blurlin);
        assertToast("Blur will not apply on color");
        // The blur bar is refused and stays hidden while a colour is the background.
        assertEquals(View.GONE, blur.getVisibility());
    }

    @Test
    public void drawStrokesWithSizeColourEraserUndoAndRedo() throws Exception {
        open();
        Best_Photo_DrawPaintView draw = editor.findViewById(R.id.drawview);
        // The draw tab shows its helper toolbar and turns on touch drawing in the draw view.
        tap(R.id.drawlin);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drawhelperlin).getVisibility());
        assertTrue(draw.isDrawTouch());
        // Undo with nothing drawn shows a toast rather than doing nothing silently.
        tap(R.id.undooptlin);
        assertToast("No more item for undo");

        // A horizontal stroke at y = 60 from x = 40 to 400 with the default pen.
        stroke(draw, 40, 60, 400, 60);
        int pen = Color.parseColor("#D4E157");
        // #D4E157 is the default pen colour, read at the stroke's middle.
        assertEquals(pen, render(draw).getPixel(200, 60));
        // 25 px below the line is transparent, so the default stroke is less than 50 px thick.
        assertEquals(0, Color.alpha(render(draw).getPixel(200, 60 + 25)));

        // The size option shows the brush size bar.
        tap(R.id.sizeoptlin);
        SeekBar size = editor.findViewById(R.id.drawsizeseekBar);
        assertEquals(View.VISIBLE, size.getVisibility());
        drag(size, 80);
        stroke(draw, 40, 300, 400, 300);
        // After size 80 a pixel 35 px below the new line at y = 300 is painted, so the stroke is
        // now more than 70 px thick.
        assertEquals(pen, render(draw).getPixel(200, 300 + 35));

        // A second tap on the size option shows the draw colour list instead of the size bar.
        tap(R.id.sizeoptlin);
        Best_Photo_ColorSeek colours = editor.findViewById(R.id.drawcolorlist);
        assertEquals(View.VISIBLE, colours.getVisibility());
        drag(colours, 30);
        stroke(draw, 40, 500, 400, 500);
        // The stroke at y = 500 is drawn in the colour picked at progress 30.
        assertEquals(colours.getColor(), render(draw).getPixel(200, 500));

        tap(R.id.eraseoptlin);
        assertToast("Eraser mode on");
        // A vertical eraser stroke down x = 200 from y = 0 to 250 crosses the first line at (200,
        // 60).
        stroke(draw, 200, 0, 200, 250);
        // The crossing point is cleared to full transparency.
        assertEquals(0, Color.alpha(render(draw).getPixel(200, 60)));
        // Tapping the eraser option again turns drawing back on.
        tap(R.id.eraseoptlin);
        assertToast("Draw mode on");

        // Undo removes the last action, the eraser stroke, so the first line's pen colour returns
        // at (200, 60).
        tap(R.id.undooptlin);
        assertEquals(pen, render(draw).getPixel(200, 60));
        // Redo applies the eraser stroke again and clears the point once more.
        tap(R.id.redooptlin);
        assertEquals(0, Color.alpha(render(draw).getPixel(200, 60)));
        // A second redo has nothing left to replay.
        tap(R.id.redooptlin);
        assertToast("No more item for redo");
        AppFlow.screenshot(editor, new File(SHOTS, "draw.png"));
    }

    @Test
    public void textStickerIsAddedSelectedRecolouredRefontedMovedAndEdited() throws Exception {
        open();
        // A new text sticker shows its border, as the selected one, and uses font18.ttf by
        // default.
        BorderedView sticker = addText("Hello");
        assertEquals("Hello", textOf(sticker));
        assertTrue(sticker.getBorderVisibility());
        assertEquals("font18.ttf", sticker.getCurrentTextFont());

        // Select: the text colour bar and the font list follow the touched sticker.
        long t = SystemClock.uptimeMillis();
        // A tap at (10, 10) inside the sticker selects it.
        sticker.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_UP, 10, 10));
        // Waits for the text helper panel to show and the font list to lay out.
        AppFlow.idleFor(500);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.texthelper).getVisibility());
        RecyclerView fonts = editor.findViewById(R.id.fontlistview);
        String[] fontNames = editor.getResources().getStringArray(R.array.fonts_array);
        int font18 = Arrays.asList(fontNames).indexOf("font18.ttf");
        // The list must be scrolled so the holder for font18 exists before it is looked up.
        fonts.scrollToPosition(font18);
        AppFlow.idleFor(100);
        // The row of the sticker's current font is marked by black text.
        assertEquals(Color.BLACK, ((TextView) fonts.findViewHolderForAdapterPosition(font18).itemView.findViewById(R.id.grid_text)).getCurrentTextColor());

        Best_Photo_ColorSeek colours = editor.findViewById(R.id.textcolorseek);
        drag(colours, 20);
        assertEquals(colours.getColor(), ((TextView) sticker.getChildAt(0)).getCurrentTextColor());
        // The sticker keeps the bar position, 20, along with the colour it picked.
        assertEquals(20, sticker.getTextColorPos());

        fonts.scrollToPosition(0);
        AppFlow.idleFor(100);
        // A tap on the font list's first row changes the selected sticker's font.
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppFlow.idleFor(150);
        assertEquals(fontNames[0], sticker.getCurrentTextFont());

        float x = sticker.getX();
        // A one-finger stroke moves the sticker by its x offset, 40 - 10 = 30.
        stroke(sticker, 10, 10, 40, 30);
        assertEquals(x + 30, sticker.getX(), 0.01);
        AppFlow.screenshot(editor, new File(SHOTS, "text.png"));

        // A double tap edits it in place.
        t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart count as a double tap, which reopens the text screen for this
        // sticker.
        sticker.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_UP, 10, 10));
        sticker.dispatchTouchEvent(event(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(event(t + 100, t + 110, MotionEvent.ACTION_UP, 10, 10));
        // The editor's static flag tells it the next text result replaces this sticker rather than
        // adding one.
        assertTrue(Best_Photo_AddBackgroundActivity.editingExistingText);
        Best_Photo_AddTextActivity textScreen = AppFlow.follow(editor, Best_Photo_AddTextActivity.class);
        assertEquals("Hello", textScreen.getIntent().getStringExtra("text"));
        // isnew is "no" for an edit, and the current text and font are passed so the text screen
        // starts from them.
        assertEquals("no", textScreen.getIntent().getStringExtra("isnew"));
        assertEquals(fontNames[0], textScreen.getIntent().getStringExtra("fontName"));
        assertEquals("Hello", textScreen.editText.getText().toString());
        // The edited sticker is the same view, still the frame's only child, so no second sticker
        // was added.
        assertSame(sticker, finishText(textScreen, "Bye"));
        assertEquals(1, ((FrameLayout) editor.findViewById(R.id.textstickerfrm)).getChildCount());
        assertEquals("Bye", textOf(sticker));
        // Editing keeps the sticker's position and font; only its text changes.
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertEquals(fontNames[0], sticker.getCurrentTextFont());
        // The flag is cleared once the edit is handed back.
        assertFalse(Best_Photo_AddBackgroundActivity.editingExistingText);
    }

    /** Taps the swatch at position in one of the text screen's lists. */
    static void pick(Activity textScreen, int listId, int position) {
        RecyclerView list = textScreen.findViewById(listId);
        // Scrolls first so the holder at position exists; lists recycle their rows.
        list.scrollToPosition(position);
        AppFlow.idleFor(50);
        // The swatch is the row's grid_image, and a tap on it picks that entry.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_image).performClick();
        AppFlow.idleFor(200);
    }

    @Test
    public void textStickerShowsTheTextScreensGradientAndBackground() throws Exception {
        open();
        tap(R.id.addtext);
        Best_Photo_AddTextActivity textScreen = AppFlow.follow(editor, Best_Photo_AddTextActivity.class);
        // Opens the text colour tab so its gradient list is shown.
        AppFlow.click(textScreen, R.id.lay_txtcolor);
        AppFlow.idleFor(200);
        // Gradient 3 of the text screen's gradientStarts and gradientEnds arrays.
        pick(textScreen, R.id.gradientcolor_listview, 3);
        AppFlow.click(textScreen, R.id.lay_txtbg);
        AppFlow.idleFor(200);
        // Background swatch 2, expected to be the textbg2 tile.
        pick(textScreen, R.id.listview, 2);
        BorderedView sticker = (BorderedView) finishText(textScreen, "Sun");

        Best_Photo_TextHelper text = (Best_Photo_TextHelper) sticker.getChildAt(0);
        // The text view keeps the gradient's start and end colours as parsed from the same arrays.
        assertEquals(Color.parseColor(textScreen.gradientStarts[3]), text.gradientStart);
        assertEquals(Color.parseColor(textScreen.gradientEnds[3]), text.gradientEnd);
        RoundedBitmapDrawable background = (RoundedBitmapDrawable) sticker.getBackground();
        Bitmap tile = BitmapFactory.decodeResource(editor.getResources(), R.drawable.textbg2);
        // One pixel of the background is compared with the decoded tile, as the drawable holds its
        // own bitmap.
        assertEquals(tile.getPixel(1, 1), background.getBitmap().getPixel(1, 1));
        // The tile is drawn with rounded corners of radius 20.
        assertEquals(20f, background.getCornerRadius(), 0.01);
        AppFlow.screenshot(editor, new File(SHOTS, "text-gradient.png"));

        // A colour from the editor's bar replaces the gradient.
        long t = SystemClock.uptimeMillis();
        // The sticker is tapped to select it so the editor's text colour bar acts on it.
        sticker.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_UP, 10, 10));
        AppFlow.idleFor(500);
        Best_Photo_ColorSeek colours = editor.findViewById(R.id.textcolorseek);
        drag(colours, 10);
        // A plain colour clears the gradient, which leaves gradientStart at 0.
        assertEquals(0, text.gradientStart);
        assertEquals(colours.getColor(), text.getCurrentTextColor());
    }

    @Test
    public void twoFingersOnATextStickerTurnItAndDoNotDragIt() throws Exception {
        open();
        BorderedView sticker = addText("Hi");
        float x = sticker.getX();
        long t = SystemClock.uptimeMillis();
        // The first finger at (10, 10), then the second at (60, 10).
        sticker.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        sticker.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 60, 10));
        // Both fingers move 30 to the right together, yet the sticker stays put: two fingers do
        // not drag it.
        sticker.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, 40, 90, 10));
        assertEquals(x, sticker.getX(), 0.01);
        // The second finger lifts, leaving the first at x = 40.
        sticker.dispatchTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 90, 10));
        // With one finger left it drags again.
        sticker.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_MOVE, 70, 10));
        // The move is counted from the first finger's down at x = 10: 70 - 10 = 60, even though
        // the finger passed x = 40 with two fingers down.
        assertEquals(x + 60, sticker.getX(), 0.01);
        sticker.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 70, 10));
        // The two-finger move kept the fingers level, so no rotation was applied.
        assertEquals(0, sticker.getRotation(), 0.01);

        // Turning the second finger a quarter turn round the first turns the sticker with it.
        t = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        // The second finger starts 50 px to the right of the first at (10, 10), an angle of 0
        // degrees.
        sticker.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 60, 10));
        // It moves to 50 px below the first: atan2(50, 0) is 90 degrees, a quarter turn.
        sticker.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10, 10, 60));
        // Only the size is checked, since which way is positive depends on the editor's rotation
        // handling.
        assertEquals(90, Math.abs(sticker.getRotation()), 0.01);
    }

    @Test
    public void imageStickerIsAddedMovedAndDeleted() throws Exception {
        open();
        Best_Photo_FingerView first = addImageSticker();
        ViewGroup editorLayout = editor.findViewById(R.id.rleditor);
        // Image stickers are added straight to the editor layout, not to the text sticker frame.
        assertSame(editorLayout, first.getParent());
        ImageView image = first.findViewById(R.id.sticker_image);
        // The sticker shows the grid screen's static previewBitmap itself, not a copy.
        assertSame(Best_Photo_StickerGridActivity.previewBitmap, imageOf(image));
        assertEquals(View.VISIBLE, first.findViewById(R.id.sticker_border).getVisibility());

        Best_Photo_FingerView second = addImageSticker();
        // Adding a second sticker deselects the first, so only one border shows.
        assertEquals(View.GONE, first.findViewById(R.id.sticker_border).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.sticker_border).getVisibility());

        // Moving the first one moves its border and delete handle with it and selects it.
        View border = first.findViewById(R.id.sticker_border);
        View delete = first.findViewById(R.id.sticker_delete);
        // Image stickers are placed by layout margins, not by translation.
        int imageLeft = ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin;
        int deleteTop = ((FrameLayout.LayoutParams) delete.getLayoutParams()).topMargin;
        // The stroke moves by (90 - 50, 80 - 50) = (40, 30).
        stroke(image, 50, 50, 90, 80);
        assertEquals(imageLeft + 40, ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin);
        assertEquals(imageLeft + 40, ((FrameLayout.LayoutParams) border.getLayoutParams()).leftMargin);
        // The image, its border and its delete handle all shift by the same margins, so the handle
        // stays at the image's corner.
        assertEquals(deleteTop + 30, ((FrameLayout.LayoutParams) delete.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, border.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.sticker_border).getVisibility());
        AppFlow.screenshot(editor, new File(SHOTS, "image-sticker.png"));

        // Delete removes the view from the layout and from stickerViews.
        delete.performClick();
        assertNull(first.getParent());
        assertEquals(1, Best_Photo_AddBackgroundActivity.stickerViews.size());
        assertSame(second, Best_Photo_AddBackgroundActivity.stickerViews.get(0));
        // The one left can be selected and deleted in turn.
        stroke(second.findViewById(R.id.sticker_image), 50, 50, 50, 50);
        second.findViewById(R.id.sticker_delete).performClick();
        assertNull(second.getParent());
        assertTrue(Best_Photo_AddBackgroundActivity.stickerViews.isEmpty());
    }

    @Test
    public void saveWritesTheWholeEditorAndOpensShare() throws Exception {
        open();
        tap(R.id.drawlin);
        // A horizontal stroke from x = 40 to 600, then the draw tab is tapped again to leave
        // drawing.
        stroke(editor.findViewById(R.id.drawview), 40, 150, 600, 150);
        tap(R.id.drawlin);
        BorderedView text = addText("Summer");
        Best_Photo_FingerView sticker = addImageSticker();
        AppFlow.screenshot(editor, new File(SHOTS, "editor-all.png"));

        View editorLayout = editor.findViewById(R.id.rleditor);
        // No tap() here: the borders and the disabled OK are checked before the delayed save runs.
        AppFlow.click(editor, R.id.btn_ok);
        // Borders are hidden before capture so they do not appear in the saved picture.
        assertFalse(text.getBorderVisibility());
        assertEquals(View.GONE, sticker.findViewById(R.id.sticker_border).getVisibility());
        // OK stays disabled while saving, so a second tap cannot start another save.
        assertFalse(editor.findViewById(R.id.btn_ok).isEnabled());
        AppFlow.idleFor(200);
        assertToast("Photo saved");
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Best_Photo_ShareDeleteActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The JPEG is written to a folder named by folder_name in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.folder_name)),
                saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the editor layout's own size, one pixel per layout pixel.
        assertEquals(editorLayout.getWidth(), picture.getWidth());
        assertEquals(editorLayout.getHeight(), picture.getHeight());
        assertTrue(editor.isFinishing());
        // SHOTS already exists, made by the screenshot earlier in this test.
        Files.copy(saved.toPath(), new File(SHOTS, "saved.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void saveFailureSaysSoAndEnablesOk() throws Exception {
        open();
        // A file where the folder should be: the JPEG cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.folder_name));
        // Makes sure external storage exists, so only the blocking file below makes the save fail.
        folder.getParentFile().mkdirs();
        // An empty file with the folder's name, so the folder cannot be made there.
        new FileOutputStream(folder).close();
        AppFlow.click(editor, R.id.btn_ok);
        AppFlow.idleFor(200);
        assertToast("Saving failed");
        // A failed save enables OK again and leaves the editor open.
        assertTrue(editor.findViewById(R.id.btn_ok).isEnabled());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backClosesPanelThenAsksAfterChanges() throws Exception {
        open();
        // Adding a sticker counts as a change, so leaving will ask first.
        addImageSticker();
        tap(R.id.colorlin);
        // With a panel open, back only closes it.
        editor.onBackPressed();
        AppFlow.idleFor(150);
        assertEquals(View.GONE, editor.findViewById(R.id.colorrecyview).getVisibility());
        // No screen was started by that back press.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The toolbar's back button asks the same question as the system back button.
        AppFlow.click(editor, R.id.imageViewBackToolBar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to go back without saving work ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative answer stays in the editor and enables the back button again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertTrue(editor.findViewById(R.id.imageViewBackToolBar).isEnabled());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // follow builds the started photo screen, which the next editor is opened from.
        Best_Photo_HomeActivity home = AppFlow.follow(editor, Best_Photo_HomeActivity.class);
        assertTrue(editor.isFinishing());

        // The next editor holds only its own image stickers.
        AppFlow.capture(home);
        editor = AppFlow.openEditor(home);
        Best_Photo_FingerView sticker = addImageSticker();
        // stickerViews is static, so stickers of the editor just left must not remain in it.
        assertEquals(Arrays.asList(sticker), Best_Photo_AddBackgroundActivity.stickerViews);
        // The first sticker of the new editor gets tag 0, as it would in a fresh editor.
        assertEquals(0, sticker.getTag());
    }

    @Test
    public void backWithoutChangesReturnsToPhotoScreen() throws Exception {
        open();
        AppFlow.click(editor, R.id.imageViewBackToolBar);
        // With no changes no question is asked; the latest dialog may be the loading dialog, which
        // is not an AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The editor starts the photo screen directly and finishes.
        AppFlow.follow(editor, Best_Photo_HomeActivity.class);
        assertTrue(editor.isFinishing());
    }
}
