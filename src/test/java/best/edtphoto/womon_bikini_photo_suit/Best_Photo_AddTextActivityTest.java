/*
 * Robolectric tests for the add-text screen, always reached through the photo editor's add-text
 * button or a double tap on an existing text sticker. Each test changes the screen's widgets with
 * simulated clicks, touches and seek-bar drags. It then checks the live views, the screen's public
 * fields and the extras returned on OK. Several tests also hand the result back to the editor to
 * confirm that a sticker is added or updated. Screenshots of each stage are written under SHOTS.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes Robolectric draw with the real graphics stack, which the pixel reads,
 * Bitmap.sameAs comparisons, font width checks and screenshots here depend on; the qualifiers pin
 * a 360x640 dp xxhdpi screen so view sizes and drag coordinates stay fixed between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Best_Photo_AddTextActivityTest {
    /**
     * Relative path, so the screenshots land under the test process's working directory.
     */
    static final File SHOTS = new File("target/shots/text");
    /**
     * The text colour a new text starts with; typeAndOkReturnsTheSettings expects it back as
     * tColor when no colour was chosen.
     */
    static final int DEFAULT_COLOR = Color.parseColor("#4149b6");

    /**
     * Created lazily by openAddText; JUnit makes a new instance for each test method, so each test
     * gets its own editor, and a second openAddText within one test reuses it, letting stickers
     * pile up.
     */
    Best_Photo_AddBackgroundActivity editor;

    /** The editor's add-text button opens the screen for request 502. */
    Best_Photo_AddTextActivity openAddText() throws Exception {
        // Only the first call in a test builds the editor; later calls reopen the text screen from
        // the same one.
        if (editor == null) {
            editor = AppFlow.openEditor();
        }
        AppFlow.click(editor, R.id.addtext);
        // Lets the click's posted work run before the started text screen is looked up.
        AppFlow.idleFor(200);
        return AppFlow.follow(editor, Best_Photo_AddTextActivity.class);
    }

    void returnToEditor(Activity text) {
        // Hands the finished text screen's result to the editor under 502, the request code
        // openAddText's screen is opened for, so the editor adds or updates a sticker as it would
        // on a real return.
        AppFlow.returnResult(editor, text, 502);
    }

    /** OK: the screen closes with RESULT_OK; returns the result's extras. */
    static Bundle ok(Best_Photo_AddTextActivity text) {
        AppFlow.click(text, R.id.btn_ok);
        // The click must finish the screen and set RESULT_OK; a refused OK, as for blank text,
        // fails here.
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        return shadowOf(text).getResultIntent().getExtras();
    }

    static void tab(Activity activity, int id) {
        AppFlow.click(activity, id);
        AppFlow.idleFor(200);
    }

    /** Taps the swatch at position in one of the screen's lists, then lets its 100 ms pass. */
    static void pick(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView binds only on-screen items, and findViewHolderForAdapterPosition returns
        // null for unbound positions, so the list is scrolled first and given time to lay out.
        list.scrollToPosition(position);
        AppFlow.idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        // The click goes to the item's grid_image child rather than to itemView.
        holder.itemView.findViewById(R.id.grid_image).performClick();
        AppFlow.idleFor(200);
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same time and point make a tap with no movement; idle then runs
        // whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.idle();
    }

    /** Drags the bar's thumb to progress, as a finger does. */
    static void drag(Activity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // The thumb is placed along the track between the paddings: with width 1000, paddings 50
        // each, max 100 and progress 40, track is 900 and x is 50 + 360 = 410.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * progress / (float) bar.getMax(), bar.getHeight() / 2f);
        // Fails if the touch position rounds to a neighbouring step.
        assertEquals(progress, bar.getProgress());
    }

    /** In the colour picker opened by the view, touches its hue bar and the colour square, then OK. */
    static void pickColor(Activity activity, int pickerId, float hueY, float satX, float valY) {
        AppFlow.click(activity, pickerId);
        // The picker shows a framework AlertDialog, unlike the appcompat dialog used by the
        // background reset, so the cast differs.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Touches the middle of the hue bar at fraction hueY of its height, then the square at
        // fractions satX and valY; the tests pair hueY 0, 1/3 and 2/3 with red-, blue- and
        // green-dominant checks on the result.
        touch(hue, hue.getWidth() / 2f, hue.getHeight() * hueY);
        touch(square, square.getWidth() * satX, square.getHeight() * valY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    static int ovalColor(Activity activity, int pickerId) {
        // The picker button's image is a GradientDrawable whose solid colour is read from its
        // ColorStateList default.
        return ((GradientDrawable) ((ImageView) activity.findViewById(pickerId)).getDrawable()).getColor().getDefaultColor();
    }

    static void shot(Activity activity, String name) throws Exception {
        // Gives pending layout and drawing a moment before the capture.
        AppFlow.idleFor(50);
        AppFlow.screenshot(activity, new File(SHOTS, name + ".png"));
    }

    @Test
    public void typeAndOkReturnsTheSettings() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        ViewGroup stickers = editor.findViewById(R.id.textstickerfrm);
        int before = stickers.getChildCount();
        // The newline and trailing space check how the returned text is cleaned: the extras must
        // hold "Hello beach".
        edit.setText("Hello\nbeach ");
        shot(text, "1-typed");
        Bundle extras = ok(text);
        assertEquals("Hello beach", extras.getString("text"));
        // With nothing changed, the extras carry the screen's defaults: font18, DEFAULT_COLOR, -1
        // for no palette or gradient choice, text alpha 100, no shadow colour, no background
        // drawable or colour, background alpha 255 and corner progress 20.
        assertEquals("font18.ttf", extras.getString("fontName"));
        assertEquals(DEFAULT_COLOR, extras.getInt("tColor"));
        assertEquals(-1, extras.getInt("tColorpos"));
        assertEquals(100, extras.getInt("tAlpha"));
        assertEquals(0, extras.getInt("shadowColor"));
        assertEquals("0", extras.getString("bgDrawable"));
        assertEquals(0, extras.getInt("bgColor"));
        assertEquals(255, extras.getInt("bgAlpha"));
        assertEquals(-1, extras.getInt("grdpos"));
        assertEquals(20, extras.getInt("bkgcornorprog"));
        // A new text carries no oldtext; only editing a sticker adds it, as
        // editShowsTheStickerAndReturnsOldText checks.
        assertFalse(extras.containsKey("oldtext"));
        returnToEditor(text);
        // One OK with text adds exactly one child to the editor's sticker frame.
        assertEquals(before + 1, stickers.getChildCount());
        shot(editor, "1-editor-with-text");

        // Blank text is refused with a toast; the screen stays.
        Best_Photo_AddTextActivity blank = openAddText();
        ((EditText) blank.findViewById(R.id.auto_fit_edit_text)).setText("  \n ");
        // Text of only spaces and newlines counts as blank.
        AppFlow.click(blank, R.id.btn_ok);
        assertEquals(blank.getString(R.string.textlib_warn_text), ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        // Back closes it with no result.
        AppFlow.click(blank, R.id.btn_back);
        assertTrue(blank.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
        returnToEditor(blank);
        // A cancelled screen leaves the editor's sticker count unchanged.
        assertEquals(before + 1, stickers.getChildCount());
    }

    @Test
    public void fontCellSetsItsFont() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        edit.setText("Fonts");
        tab(text, R.id.lay_txtfont);
        GridView grid = text.findViewById(R.id.font_gridview);
        // The font grid offers five cells; cell 2 is expected to map to font2.ttf.
        assertEquals(5, grid.getCount());
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        AppFlow.idle();
        // Two paints copied from the edit's paint differ only in typeface, so the width checks
        // compare fonts alone.
        Paint font2 = new Paint(edit.getPaint());
        font2.setTypeface(Typeface.createFromAsset(text.getAssets(), "font2.ttf"));
        Paint font18 = new Paint(edit.getPaint());
        font18.setTypeface(Typeface.createFromAsset(text.getAssets(), "font18.ttf"));
        // The widths must differ, or the next assertion could pass with the default font still
        // applied.
        assertTrue(font2.measureText("Fonts") != font18.measureText("Fonts"));
        assertEquals(font2.measureText("Fonts"), edit.getPaint().measureText("Fonts"), 0.01f);
        // The chosen cell is marked.
        assertEquals(Color.BLACK, ((TextView) grid.getChildAt(2).findViewById(R.id.grid_text)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getCurrentTextColor());
        shot(text, "2-font");
        assertEquals("font2.ttf", ok(text).getString("fontName"));
    }

    @Test
    public void textColourFromPaletteGradientOrPicker() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        edit.setText("Colour");
        tab(text, R.id.lay_txtcolor);
        pick(text, R.id.color_listview1, 5);
        // Palette index 5 becomes the edit's text colour directly.
        assertEquals(Color.parseColor(text.colorPalette[5]), edit.getCurrentTextColor());
        shot(text, "3-palette");

        // A gradient (the last of the list) clears the palette choice.
        pick(text, R.id.gradientcolor_listview, text.gradientStarts.length - 1);
        // Choosing a gradient records its position and resets textColorPos to -1, and the paint
        // gets a LinearGradient shader.
        assertEquals(text.gradientStarts.length - 1, text.gradientPos);
        assertEquals(-1, text.textColorPos);
        assertTrue(edit.getPaint().getShader() instanceof LinearGradient);
        shot(text, "3-gradient");

        // A picked colour clears the gradient; the picker's icon turns that colour.
        pickColor(text, R.id.color_picker1, 2 / 3f, 0.9f, 0.1f);
        int picked = edit.getCurrentTextColor();
        // Hue at 2/3 of the bar with the square touched near its right top gives a green-dominant
        // colour.
        assertTrue(Color.green(picked) > 150 && Color.red(picked) < 100 && Color.blue(picked) < 100);
        // A picked colour removes the gradient shader and resets gradientPos.
        assertNull(edit.getPaint().getShader());
        assertEquals(-1, text.gradientPos);
        assertEquals(picked, ovalColor(text, R.id.color_picker1));
        shot(text, "3-picker");
        Bundle extras = ok(text);
        // For a picked colour both position extras are -1, so only tColor carries the choice.
        assertEquals(picked, extras.getInt("tColor"));
        assertEquals(-1, extras.getInt("grdpos"));
        assertEquals(-1, extras.getInt("tColorpos"));
    }

    @Test
    public void shadowColourAndSize() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        Best_Photo_TextHelper preview = text.findViewById(R.id.auto_fit_textview);
        edit.setText("Shadow");
        tab(text, R.id.lay_txtshadow);
        // Before a colour is chosen the size bar draws a white shadow.
        drag(text, R.id.seekBar2, 10);
        assertEquals(Color.WHITE, edit.getShadowColor());
        assertEquals(10f, edit.getShadowRadius(), 0f);
        assertEquals(Color.WHITE, preview.shadowColor);

        // With the bar at 1, a palette pick gives a shadow radius of 3 on both views, not 1.
        drag(text, R.id.seekBar2, 1);
        pick(text, R.id.color_listview2, 35);
        // The shadow colour is taken straight from the palette entry at 35.
        int red = Color.parseColor(text.colorPalette[35]);
        assertEquals(red, edit.getShadowColor());
        assertEquals(3f, edit.getShadowRadius(), 0f);
        assertEquals(red, preview.shadowColor);
        assertEquals(3, preview.shadowRadius);
        // Resizing afterwards keeps the chosen colour and takes the new radius 8.
        drag(text, R.id.seekBar2, 8);
        assertEquals(red, preview.shadowColor);
        assertEquals(8, preview.shadowRadius);
        shot(text, "4-shadow-palette");

        pickColor(text, R.id.color_picker2, 1 / 3f, 0.9f, 0.1f);
        int picked = edit.getShadowColor();
        // Hue at 1/3 of the bar gives a blue-dominant shadow, shown on both views and on the
        // picker icon.
        assertTrue(Color.blue(picked) > 150 && Color.red(picked) < 100 && Color.green(picked) < 100);
        assertEquals(picked, preview.shadowColor);
        assertEquals(picked, ovalColor(text, R.id.color_picker2));
        shot(text, "4-shadow-picker");
        Bundle extras = ok(text);
        assertEquals(picked, extras.getInt("shadowColor"));
        // shadowProg returns the bar's last progress, 8.
        assertEquals(8, extras.getInt("shadowProg"));
    }

    @Test
    public void backgroundImageColourResetAlphaAndCorners() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        ((EditText) text.findViewById(R.id.auto_fit_edit_text)).setText("Background");
        ImageView background = text.findViewById(R.id.lay_back_txt);
        tab(text, R.id.lay_txtbg);

        // A tile image, repeated over the text's background.
        pick(text, R.id.listview, 3);
        assertEquals(View.VISIBLE, background.getVisibility());
        Bitmap tiled = ((RoundedBitmapDrawable) background.getBackground()).getBitmap();
        Bitmap tile = BitmapFactory.decodeResource(text.getResources(), R.drawable.textbg3);
        // The pixel at (5, 5) must reappear one tile width and height further on, which shows the
        // tile repeats across the background rather than being stretched.
        assertEquals(tile.getPixel(5, 5), tiled.getPixel(5 + tile.getWidth(), 5 + tile.getHeight()));
        drag(text, R.id.bgcornorseekBar, 50);
        // Corner progress maps one to one to the corner radius: 50 gives 50.
        assertEquals(50f, ((RoundedBitmapDrawable) background.getBackground()).getCornerRadius(), 0f);
        shot(text, "5-bg-image");

        // A palette colour replaces it.
        pick(text, R.id.color_listview3, 3);
        int yellow = Color.parseColor(text.colorPalette[3]);
        // A palette colour swaps the RoundedBitmapDrawable for a GradientDrawable and clears
        // bgImagePos to -1.
        assertEquals(yellow, ((GradientDrawable) background.getBackground()).getColor().getDefaultColor());
        assertEquals(-1, text.bgImagePos);
        drag(text, R.id.bgcornorseekBar, 10);
        assertEquals(10f, ((GradientDrawable) background.getBackground()).getCornerRadius(), 0f);
        drag(text, R.id.seekBar3, 128);
        // Alpha progress is out of 255 here: 128 gives about 0.502 on the background view.
        assertEquals(128 / 255f, background.getAlpha(), 0.001f);
        shot(text, "5-bg-colour");

        // Reset, then a picked colour.
        AppFlow.click(text, R.id.txt_bg_none);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals("Background reset", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, background.getVisibility());
        // After reset bgDrawable is the string "0" and bgColor is 0, matching a new text's
        // defaults.
        assertEquals("0", text.bgDrawable);
        assertEquals(0, text.bgColor);
        shot(text, "5-bg-reset");

        pickColor(text, R.id.color_picker3, 0f, 0.9f, 0.1f);
        int picked = ((GradientDrawable) background.getBackground()).getColor().getDefaultColor();
        // Hue at the top of the bar gives a red-dominant colour, and the background shows again.
        assertTrue(Color.red(picked) > 150 && Color.green(picked) < 100 && Color.blue(picked) < 100);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(picked, ovalColor(text, R.id.color_picker3));
        shot(text, "5-bg-picker");
        Bundle extras = ok(text);
        assertEquals(picked, extras.getInt("bgColor"));
        assertEquals("0", extras.getString("bgDrawable"));
        // The alpha 128 and corner progress 10 set before the reset still come back, so reset does
        // not touch them.
        assertEquals(128, extras.getInt("bgAlpha"));
        assertEquals(10, extras.getInt("bkgcornorprog"));
    }

    @Test
    public void textAlphaBar() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        edit.setText("Alpha");
        tab(text, R.id.lay_txtcolor);
        // Text alpha progress is out of 100: 40 sets the edit's alpha to 0.4, and tAlpha returns
        // the raw 40.
        drag(text, R.id.seekBar1, 40);
        assertEquals(0.4f, edit.getAlpha(), 0.001f);
        shot(text, "6-alpha");
        assertEquals(40, ok(text).getInt("tAlpha"));
    }

    /** Two taps on a text sticker: the editor opens it on the text screen. */
    Best_Photo_AddTextActivity editSticker(View sticker) {
        long t = SystemClock.uptimeMillis();
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        // The second DOWN follows the first by 150 ms, within Android's standard double-tap
        // timeout, so the sticker reads two taps as a double tap.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        return AppFlow.follow(editor, Best_Photo_AddTextActivity.class);
    }

    ViewGroup lastSticker() {
        ViewGroup stickers = editor.findViewById(R.id.textstickerfrm);
        // The newest sticker is the frame's last child.
        return (ViewGroup) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    @Test
    public void editShowsTheStickerAndReturnsOldText() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        ((EditText) text.findViewById(R.id.auto_fit_edit_text)).setText("Old text");
        tab(text, R.id.lay_txtfont);
        GridView grid = text.findViewById(R.id.font_gridview);
        // Font cell 3, which the extras later report as font3.ttf.
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        tab(text, R.id.lay_txtcolor);
        pick(text, R.id.color_listview1, 0);
        tab(text, R.id.lay_txtbg);
        // Background image 4, reported back as textbg4.
        pick(text, R.id.listview, 4);
        ok(text);
        returnToEditor(text);
        ViewGroup sticker = lastSticker();

        Best_Photo_AddTextActivity edit = editSticker(sticker);
        EditText editText = edit.findViewById(R.id.auto_fit_edit_text);
        // Reopening restores the text, palette colour, font, tiled background and bgImagePos from
        // the sticker.
        assertEquals("Old text", editText.getText().toString());
        assertEquals(Color.parseColor(edit.colorPalette[0]), editText.getCurrentTextColor());
        Paint font3 = new Paint(editText.getPaint());
        font3.setTypeface(Typeface.createFromAsset(edit.getAssets(), "font3.ttf"));
        assertEquals(font3.measureText("Old text"), editText.getPaint().measureText("Old text"), 0.01f);
        ImageView background = edit.findViewById(R.id.lay_back_txt);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertTrue(background.getBackground() instanceof RoundedBitmapDrawable);
        assertEquals(4, edit.bgImagePos);
        shot(edit, "7-edit-opened");
        // The sticker has no shadow: the size bar draws a white one, as on a new text.
        tab(edit, R.id.lay_txtshadow);
        drag(edit, R.id.seekBar2, 10);
        assertEquals(Color.WHITE, editText.getShadowColor());
        assertEquals(10f, editText.getShadowRadius(), 0f);
        shot(edit, "7-edit-shadow");

        editText.setText("New text");
        Bundle extras = ok(edit);
        // Editing returns the sticker's previous text as oldtext beside the new text.
        assertEquals("Old text", extras.getString("oldtext"));
        assertEquals("New text", extras.getString("text"));
        assertEquals("font3.ttf", extras.getString("fontName"));
        assertEquals(0, extras.getInt("tColorpos"));
        assertEquals("textbg4", extras.getString("bgDrawable"));
        ViewGroup stickers = editor.findViewById(R.id.textstickerfrm);
        int count = stickers.getChildCount();
        returnToEditor(edit);
        // The count stays the same: the existing sticker's text is replaced in place, its first
        // child being the TextView.
        assertEquals(count, stickers.getChildCount());
        assertEquals("New text", ((TextView) sticker.getChildAt(0)).getText().toString());
        shot(editor, "7-editor-edited");
    }

    @Test
    public void editShowsAPickedTextColour() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        ((EditText) text.findViewById(R.id.auto_fit_edit_text)).setText("Picked");
        tab(text, R.id.lay_txtcolor);
        pickColor(text, R.id.color_picker1, 2 / 3f, 0.9f, 0.1f);
        int picked = ((EditText) text.findViewById(R.id.auto_fit_edit_text)).getCurrentTextColor();
        ok(text);
        returnToEditor(text);

        Best_Photo_AddTextActivity edit = editSticker(lastSticker());
        // A picked colour outside the palette is restored on both the edit and the picker icon.
        assertEquals(picked, ((EditText) edit.findViewById(R.id.auto_fit_edit_text)).getCurrentTextColor());
        assertEquals(picked, ovalColor(edit, R.id.color_picker1));
        shot(edit, "7-edit-picked");
    }

    @Test
    public void tabsSwapTheLowerPanel() throws Exception {
        Best_Photo_AddTextActivity text = openAddText();
        EditText edit = text.findViewById(R.id.auto_fit_edit_text);
        View preview = text.findViewById(R.id.auto_fit_textview);
        edit.setText("Tabs");
        // The three arrays are parallel: entry i holds a tab, the panel it shows and the icon it
        // shows while active.
        int[] tabs = {R.id.lay_txtfont, R.id.lay_txtcolor, R.id.lay_txtshadow, R.id.lay_txtbg};
        int[] panels = {R.id.font_grid_rel, R.id.color_rel, R.id.shadow_rel, R.id.bg_rel};
        int[] active = {R.drawable.textlib_text, R.drawable.textlib_tcolor, R.drawable.textlib_tshadow, R.drawable.textlib_tbg};
        for (int i = 0; i < tabs.length; i++) {
            tab(text, tabs[i]);
            assertEquals(View.VISIBLE, text.findViewById(R.id.lay_below).getVisibility());
            for (int j = 0; j < panels.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, text.findViewById(panels[j]).getVisibility());
                // Only the selected tab shows its active icon; every other tab shows something
                // else.
                assertEquals(i == j, isIcon(text, tabs[j], active[j]));
            }
            // The keyboard tab's icon is inactive whenever a panel tab is chosen.
            assertFalse(isIcon(text, R.id.laykeyboard, R.drawable.textlib_kb));
            // Only the shadow tab shows the preview, with the typed text.
            assertEquals(i == 2, preview.getVisibility() == View.VISIBLE);
            // Index 2 is the shadow tab; there the edit is hidden and the preview shown.
            assertEquals(i != 2, edit.getVisibility() == View.VISIBLE);
            shot(text, "8-tab" + i);
        }
        // The preview holds the typed text after the tab loop.
        assertEquals("Tabs", ((TextView) preview).getText().toString());
        tab(text, R.id.laykeyboard);
        // The keyboard tab takes the active icon from the background tab, shows the edit again and
        // focuses it.
        assertTrue(isIcon(text, R.id.laykeyboard, R.drawable.textlib_kb));
        assertFalse(isIcon(text, R.id.lay_txtbg, R.drawable.textlib_tbg));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(edit.hasFocus());
        shot(text, "8-keyboard");
    }

    /** Whether the tab's icon (its child 0) shows the drawable. */
    static boolean isIcon(Activity activity, int tabId, int drawable) {
        View icon = ((ViewGroup) activity.findViewById(tabId)).getChildAt(0);
        // Assumes the icon's background is a BitmapDrawable; sameAs matches size, config and every
        // pixel against the drawable's bitmap.
        Bitmap shown = ((BitmapDrawable) icon.getBackground()).getBitmap();
        return shown.sameAs(((BitmapDrawable) activity.getResources().getDrawable(drawable, null)).getBitmap());
    }
}
