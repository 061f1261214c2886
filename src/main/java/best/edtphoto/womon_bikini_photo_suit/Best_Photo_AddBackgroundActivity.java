/*
 * Lets the user compose an edited photo over a chosen background: a trimmed cut-out in mainImage
 * sits above a background that can be a stored image, a blurred copy of it or a plain colour, with
 * freehand drawing, text stickers and image stickers layered on top. onCreate wires the views and
 * the bottom-bar toggles, which share one set of visibility rules: opening one panel closes the
 * others and turns drawing touch off. LoadBackgroundTask prepares the cut-out off the UI thread.
 * Text and image stickers come back from other activities through onActivityResult. The OK button
 * renders editorLayout into canvasBitmap, and SavePhotoTask then writes it out as a JPEG and opens
 * the share screen.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import best.photo.cutshape.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the text sticker callbacks so that each BorderedView placed in textStickerFrame
 * reports touches and border changes back to this activity, which then syncs the font list, the
 * colour seek and the text helper panel to the touched sticker.
 */
public class Best_Photo_AddBackgroundActivity extends Activity implements BorderedView.TextStickerListener
{
    ImageView mainImage,backButton,okButton,addTextButton,addEmojiButton,backgroundButton,colorButton,blurButton,drawButton,
            eraserSubmenuIcon,sizeIcon;
    LinearLayout drawHelperLayout,eraseOptionLayout,sizeOptionLayout,undoLayout,redoLayout;
    SeekBar blurSeekBar,drawSizeSeekBar;
    Best_Photo_RatioView backgroundEditor;
    Best_Photo_ColorSeek textColorSeek,colorSeek,drawColorSeek;
    /**
     * Static so that code outside this instance can reach the frame holding the text stickers;
     * every BorderedView added here is a text sticker, and a visible border marks the one the
     * colour and font controls act on.
     */
    public static FrameLayout textStickerFrame;
    /**
     * originalBitmap is the unblurred background image, kept so each blur starts from it and blurs
     * never build on each other; canvasBitmap is the rendered editor that SavePhotoTask writes to
     * disk.
     */
    Bitmap originalBitmap, canvasBitmap;
    Best_Photo_DrawPaintView drawView;
    /**
     * Absolute paths of the stored background images, sorted by name in onCreate; the background
     * adapter's positions index into this list.
     */
    ArrayList<String> backgroundPaths = new ArrayList<>();
    /**
     * Position of the highlighted background thumbnail; starts at 0 to match the first sorted
     * file, which onCreate loads as the initial background.
     */
    int selectedBackgroundIndex = 0;
    /**
     * Palette index of the selected text sticker's colour, or -1 when none is known.
     */
    int selectedTextColorIndex = -1;
    /**
     * Index into fonts_array of the selected text sticker's font, or -1 when its font is not in
     * that array; FontAdapter highlights the row with this index.
     */
    int selectedFontIndex = -1;
    /**
     * useImageBackground is false while a plain colour is the background, which the blur button
     * checks before it opens the blur slider; hasUnsavedChanges is set by every toolbar and add
     * button, and onBackPressed asks for confirmation only when it is true.
     */
    boolean useImageBackground = true,hasUnsavedChanges;
    /**
     * The cut-out produced by trimBitmap in LoadBackgroundTask and shown in mainImage.
     */
    Bitmap loadedBackground;
    RecyclerView backgroundRecyclerView,fontRecyclerView;
    private InterstitialAd interstitialAd;
    /**
     * Static so that code outside this instance can show or hide the text helper panel.
     */
    static public LinearLayout textHelperLayout;
    private AnimationDrawable arrowAnimation;
    RelativeLayout arrowLayout;
    ImageView pinchZoomView;
    /**
     * Hex colours that the three colour seeks map their positions onto; onActivityResult searches
     * it to find a returned text colour's position, and onCreate reads index 10 for the starting
     * draw colour, so reordering it shifts those positions.
     */
    String[] colorPalette = new String[]{
            "#E64A19",
            "#FF7043",
            "#FF6F00",//ORANGE
            "#FFEB3B",// YELLOW
            "#FFF59D",
            "#AEEA00",
            "#C6FF00",
            "#00C853",
            "#69F0AE",
            "#9E9D24",// LIME
            "#D4E157",
            "#1B5E20",
            "#4CAF50",
            "#A5D6A7",
            "#00695C",
            "#00897B",
            "#4DB6AC",// TEAL
            "#00838F",// CYAN
            "#00BCD4",
            "#4DD0E1",
            "#1565C0",
            "#2196F3",
            "#BBDEFB",
            "#1A237E",
            "#3F51B5",
            "#7986CB",
            "#4527A0",// DEEP PURPLE
            "#673AB7",
            "#B39DDB",
            "#4A148C",
            "#8E24AA",
            "#BA68C8",
            "#AD1457",
            "#E91E63",// PINK
            "#F06292",
            "#D50000",
            "#F44336",// RED
            "#212121",// BLACK
            "#616161",
            "#9E9E9E",
            "#FFFFFF",
            "#3E2723",// DARK BROWN
            "#6D4C41",  // BROWN
            "#8D6E63"  };
    /**
     * Recolours the text sticker that currently shows its border and stores the seek position on
     * it, so a later touch on that sticker can restore the seek to the same place.
     */
    Best_Photo_ColorSeek.ColorSeekListener textColorListener = new Best_Photo_ColorSeek.ColorSeekListener() {
        @Override
        public void onStartTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }

        @Override
        public void onColorChanged(Best_Photo_ColorSeek colorSeekBar, int i, boolean isUpdate) {
            // Only updates flagged by isUpdate change anything; exceptions are swallowed so a
            // missing frame cannot crash the colour change.
            if(isUpdate)
            {
                try{
                    selectedTextColorIndex = colorSeekBar.getProgress();
                    int childCount = textStickerFrame.getChildCount();
                    for(int k=0;k<childCount;k++)
                    {
                        View v  = textStickerFrame.getChildAt(k);
                        if(v instanceof BorderedView)
                        {
                            BorderedView textStickerView = (BorderedView) v;
                            // The visible border marks the selected sticker; unselected stickers
                            // keep their colour.
                            if(textStickerView.getBorderVisibility())
                            {
                                textStickerView.applyTextColor(i);
                                textStickerView.setTextColorPos(selectedTextColorIndex);
                                textStickerView.invalidate();
                            }
                        }
                    }
                }
                catch (Exception e){}
            }
        }

        @Override
        public void onStopTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }
    };
    /**
     * Switches the background to a plain colour: the image is cleared and isUseImageBackground
     * turned off, so the blur button refuses until a thumbnail is picked again.
     */
    Best_Photo_ColorSeek.ColorSeekListener bgColorListener = new Best_Photo_ColorSeek.ColorSeekListener() {
        @Override
        public void onStartTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }

        @Override
        public void onColorChanged(Best_Photo_ColorSeek colorSeekBar, int i, boolean isUpdate) {
            if(isUpdate)
            {
                // originalBitmap is left as it was, so picking a background thumbnail later
                // restores image mode through BackgroundApplyRunnable.
                useImageBackground = false;
                backgroundEditor.setImageBitmap(null);
                backgroundEditor.setBackgroundColor(i);
            }
        }

        @Override
        public void onStopTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }
    };
    /**
     * Remembered draw colour, re-applied whenever the draw panel is opened; onCreate replaces this
     * white start value with palette entry 10.
     */
    int drawColor = Color.WHITE;
    /**
     * Picking a colour always returns the brush to DRAW mode and restores the eraser icon, so
     * choosing a colour while erasing switches back to drawing.
     */
    Best_Photo_ColorSeek.ColorSeekListener drawColorListener = new Best_Photo_ColorSeek.ColorSeekListener() {
        @Override
        public void onStartTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }

        @Override
        public void onColorChanged(Best_Photo_ColorSeek colorSeekBar, int i, boolean isUpdate) {
            if(isUpdate)
            {
                drawView.setMode(Best_Photo_DrawPaintView.DrawMode.DRAW);
                eraserSubmenuIcon.setImageResource(R.drawable.eraser_submenu);
                drawView.setPaintStrokeColor(i);
                drawColor = i;
            }
        }

        @Override
        public void onStopTrackingTouch(Best_Photo_ColorSeek colorSeekBar) {
        }
    };


    /**
     * Converts dp to pixels with the system display density; the context argument is not used. For
     * example 100 dp at density 2.75 gives 275.0, truncated to 275 px.
     */
    int toPixels(Context context, int dp){
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int)px;
    }
    /**
     * Blurs the whole bitmap with the RenderScript blur intrinsic into a new ARGB_8888 bitmap of
     * the same size, leaving the input untouched; the caller passes originalBitmap each time, so
     * blur strength is set by the slider value and not by how often it moved.
     */
    Bitmap blurBitmap(Context context,Bitmap bitmap,float radius){
         Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript,bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript,outputBitmap);
        // U8_4 is the four-byte RGBA element, which matches the ARGB_8888 output allocation.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(tmpIn);
        // The slider value is divided by 4 before it reaches the intrinsic, which accepts radii
        // above 0 and up to 25; slider value 1 gives 0.25 and 100 gives 25.
        scriptIntrinsicBlur.setRadius(radius/4);
        scriptIntrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the context frees its native resources; the result has already been copied
        // into outputBitmap.
        renderScript.destroy();
        return  outputBitmap;
    }
    // Crops the bitmap to the bounding box of all pixels that differ from transcolor
    Bitmap trimBitmap(Bitmap bitmap,int transcolor){
        // The box starts inverted (left and top at MAX_VALUE, right and bottom at 0) so the first
        // matching pixel sets all four edges; in a 4x4 image whose only non-white pixels are (1,2)
        // and (2,1), left=1, right=2, top=1, bottom=2 and the crop is 2x2 at (1,1).
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int col = 0; col < bitmap.getWidth(); col++) {
            for (int row = 0; row < bitmap.getHeight(); row++) {
                if (bitmap.getPixel(col, row) != transcolor) {
                    if (col < left)
                        left = col;
                    if (col > right)
                        right = col;
                    if (row < top)
                        top = row;
                    if (row > bottom)
                        bottom = row;}}}

        // Width and height add 1 because right and bottom are inclusive pixel indexes. If every
        // pixel equals transcolor, left stays at MAX_VALUE and createBitmap throws;
        // LoadBackgroundTask catches that and shows "Try again".
        return Bitmap.createBitmap(bitmap,left,top,(right-left)+1,(bottom-top)+1);
    }
    @Override
    public void onStickerTextChanged(View view, String text) {

    }

    @Override
    public void onTextEditorClosed() {
    }



    /**
     * Hides the text helper panel once no text sticker shows its border; it never shows the panel,
     * which onTouchDown does.
     */
    @Override
    public void updateTextHelper() {
        try{
            boolean showTextHelper = false;
            // Any non-BorderedView child is skipped, and any exception leaves the panel as it is.
            for(int k=0;k<textStickerFrame.getChildCount();k++)
            {
                View v  = textStickerFrame.getChildAt(k);
                if(v instanceof BorderedView)
                {
                    BorderedView textStickerView = (BorderedView) v;
                    if(textStickerView.getBorderVisibility())
                        showTextHelper = true;
                }
            }
            if(!showTextHelper)
             textHelperLayout.setVisibility(View.GONE);
        }
        catch (Exception e){}
    }
    /**
     * Called when a text sticker is touched: it deselects every other sticker, closes the open
     * toolbar panels, shows the text helper and syncs the colour seek and the font list to the
     * touched sticker.
     */
    @Override
    public void onTouchDown(View view) {
        // Clears every border first, so the touched sticker ends up the only selected one; the
        // cast assumes every child is a BorderedView, and a failure stops the loop inside the
        // swallowed catch.
        try{
            int childCount = textStickerFrame.getChildCount();
            for(int k=0;k<childCount;k++)
            {
                BorderedView textStickerView = (BorderedView) textStickerFrame.getChildAt(k);
                textStickerView.setBorderVisibility(false);
            }
        }catch (Exception e){}

        // Closes the background, colour, blur and draw panels and resets their icons, matching
        // what the toolbar buttons do when another one opens, and turns drawing touch off so
        // touches reach the stickers.
        try{
            colorButton.setImageResource(R.drawable.color_normal);
            blurButton.setImageResource(R.drawable.blur_normal);
            drawButton.setImageResource(R.drawable.draw_normal);
            backgroundButton.setImageResource(R.drawable.background_normal);
            backgroundRecyclerView.setVisibility(View.GONE);
            colorSeek.setVisibility(View.GONE);
            blurSeekBar.setVisibility(View.GONE);
            drawHelperLayout.setVisibility(View.GONE);
            drawView.setDrawTouch(false);
            mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
        }catch (Exception e){}
        // Outside any try block, so this runs even when the steps above fail.
        textHelperLayout.setVisibility(View.VISIBLE);
        try
        {
        // Image stickers lose their borders only when an image sticker has been added in this
        // session; hiding currentSticker inside the loop repeats the same call for each entry.
        if(currentSticker!=null)
            if(stickerViews.size()>0)
                    for(int p=0;p<stickerViews.size();p++)
                    {
                        stickerViews.get(p).hideBorder();
                        currentSticker.hideBorder();
                    }
        }
        catch (Exception e){}
        // The touched view gets its border back, then the colour seek moves to its stored palette
        // position, falling back to position 0 when the sticker has none (-1).
        try{
            BorderedView textStickerView = (BorderedView) view;
            textStickerView.setBorderVisibility(true);
            selectedTextColorIndex = textStickerView.getTextColorPos();
            if(selectedTextColorIndex>-1)
                textColorSeek.setProgress(selectedTextColorIndex);
            else
                textColorSeek.setProgress(0);
        }
        catch (Exception e){}

        // Finds the selected sticker's font in fonts_array without regard to case; when several
        // entries match, the last one wins, and when none match the index becomes -1 and the list
        // scrolls to the top.
        try{
            for(int k=0;k<textStickerFrame.getChildCount();k++)
            {
                BorderedView textStickerView = (BorderedView) textStickerFrame.getChildAt(k);
                if(textStickerView.getBorderVisibility()){
                    String fontname = textStickerView.getCurrentTextFont();
                    boolean foundfont = false;
                    String[] fonts = getResources().getStringArray(R.array.fonts_array);
                    for(int g=0;g<fonts.length;g++)
                    {
                        if(fontname.equalsIgnoreCase(fonts[g]))
                        {
                            selectedFontIndex = g;
                            foundfont = true;
                        }
                    }
                    if(!foundfont)
                        selectedFontIndex = -1;
                    fontAdapter.notifyDataSetChanged();
                    if (selectedFontIndex>=0) {
                        fontRecyclerView.scrollToPosition(selectedFontIndex);
                    }
                    else {
                        fontRecyclerView.scrollToPosition(0);
                    }


                    // Only the first selected sticker is synced; onTouchDown leaves at most one
                    // selected.
                    break;
                }
            }
        }catch (Exception ex){}
    }

    @Override
    public void onTouchUp(View view) {
    }

    FontAdapter fontAdapter;
    /**
     * Receives results from the sticker grid (501) and the text editor (502); both buttons are
     * re-enabled first, whatever the result, because their click handlers disabled them to stop a
     * second launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        addTextButton.setEnabled(true);
        addEmojiButton.setEnabled(true);
        if(requestCode==501) // emoji
        {
            if(resultCode==RESULT_OK) {
                try
                {
                    textStickerFrame.bringToFront();
                }
                catch (Exception e){}
                // Inflating with editorLayout as the root attaches the sticker layout and returns
                // editorLayout itself, so the new sticker is its last child.
                RelativeLayout emojiLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.best_photo_raw_image_sticker,editorLayout);
                // The sticker's tag is its index in stickerViews, taken before it is appended.
                currentSticker = (Best_Photo_FingerView)emojiLayout.getChildAt(emojiLayout.getChildCount()-1);
                currentSticker.setTag(stickerViews.size());
                stickerViews.add(currentSticker);
                // The image comes from the static preview bitmap left by the sticker grid
                // activity, so this depends on that activity having set it before it returned
                // RESULT_OK.
                currentSticker.setDrawable(new BitmapDrawable(Best_Photo_StickerGridActivity.previewBitmap));
                // Every existing sticker, the new one included, is hidden first, so only the new
                // sticker ends with a visible border.
                for (int i = 0; i < stickerViews.size(); i++) {
                    stickerViews.get(i).hideBorder();
                }
                if(currentSticker!=null)
                {
                    currentSticker.hideBorder();
                }
                currentSticker.showBorder();
            }
        }
        else if(requestCode==502) // text
        {

            // Builds a TextInfo from the editor's extras, with a default for every key that is
            // absent; any exception in this block logs and returns before the frame is brought to
            // front.
            if(resultCode==RESULT_OK) {
               try {

                   Bundle extras = data.getExtras();
                   TextInfo ti = new TextInfo();
                   ti.setPosX(extras.getInt("X",0));
                   ti.setPosY(extras.getInt("Y",0));
                   // Without a returned size the sticker defaults to 100 x 100 dp, converted with
                   // toPixels.
                   ti.setWidth(extras.getInt("wi",toPixels(Best_Photo_AddBackgroundActivity.this,100)));
                   ti.setHeight(extras.getInt("he",toPixels(Best_Photo_AddBackgroundActivity.this,100)));
                   ti.setText(extras.getString("text",""));
                   ti.setFontName(extras.getString("fontName","font18.ttf"));
                   ti.setTextColor(extras.getInt("tColor", Color.parseColor("#4149b6")));
                   //find tcolorpos
                   try{
                       int wanttcolor = extras.getInt("tColor", Color.parseColor("#4149b6"));

                       for(int y=0;y<colorPalette.length;y++)
                       {
                           int colorvar = Color.parseColor(colorPalette[y]);
                           if(colorvar==wanttcolor)
                               selectedTextColorIndex = y;
                       }
                       Log.e("seltextcolorpos",selectedTextColorIndex+"-");
                       textColorSeek.setProgress(selectedTextColorIndex);
                       }
                   catch (Exception w){}

                   // The sticker's own colour position comes from the tColorpos extra, not from
                   // the palette search above, so the two can differ.
                   ti.setTextColorPos(extras.getInt("tColorpos", -1));
                   ti.setTextAlpha(extras.getInt("tAlpha", 100));
                   ti.setShadowColor(extras.getInt("shadowColor", 0));
                   ti.setShadowProgress(extras.getInt("shadowProg", 3));
                   ti.setBgColor(extras.getInt("bgColor", 0));
                   ti.setBgDrawable(extras.getString("bgDrawable", "0"));
                   ti.setBgAlpha(extras.getInt("bgAlpha", 255));
                   ti.setRotation(extras.getFloat("rotation",0));
                   ti.setBgCornerProgress(extras.getInt("bkgcornorprog", 20));
                   ti.setGradientPos(extras.getInt("grdpos", -1));
                   // Selects the returned font in the font list; when no entry matches, the
                   // earlier index stays and the list is neither refreshed nor scrolled.
                   try{
                       String[] fonts = getResources().getStringArray(R.array.fonts_array);
                       String inputfontName = extras.getString("fontName","font18.ttf");
                       for(int x=0;x<fonts.length;x++)
                       {
                           if(inputfontName.equalsIgnoreCase(fonts[x]))
                               selectedFontIndex = x;
                       }
                       if (selectedFontIndex>=0) {
                           fontAdapter.notifyDataSetChanged();
                           fontRecyclerView.scrollToPosition(selectedFontIndex);
                       }
                   }
                   catch (Exception e){}
                   // The static flag chooses between updating the selected sticker and creating a
                   // new one, and it is cleared afterwards so the next text result adds a new
                   // sticker by default.
                   if(editingExistingText)
                   {
                   // oldText is read but the match uses the visible border instead; every selected
                   // BorderedView receives the new TextInfo, and the outer loop repeats that
                   // update once per child.
                   String oldText = data.getStringExtra("oldtext");

                       for(int i=0;i<textStickerFrame.getChildCount();i++)
                       {
                           try{
                               int childCount = textStickerFrame.getChildCount();
                               for(int k=0;k<childCount;k++)
                               {
                                   BorderedView v = (BorderedView) textStickerFrame.getChildAt(k);
                                   if(v.getBorderVisibility())
                                   v.setEditedTextInfo(ti);
                               }
                           }
                           catch (Exception e){}

                       }
                       editingExistingText = false;
                   }
                   else
                   {
                   // A new text sticker is added to the frame, filled from the TextInfo,
                   // registered with this activity for callbacks and shown selected.
                   BorderedView textStickerView = new BorderedView(Best_Photo_AddBackgroundActivity.this);
                   textStickerFrame.addView(textStickerView);
                   textStickerView.setTextInfo(ti);
                   textStickerView.setTextStickerListener(Best_Photo_AddBackgroundActivity.this);
                   textStickerView.setBorderVisibility(true);
                   }
               }
               catch (Exception e){
                   Log.e("err",e.getMessage()+"-");
                   return;
               }
                // Brings the text layer to the top of its parent after a text result, so text
                // draws over the cut-out and the drawing layer.
                try
                {
                    textStickerFrame.bringToFront();
                }
                catch (Exception e){}


            }
        }
    }
    /**
     * Back closes the topmost open panel first, in this order: hint arrow, background list, colour
     * seek, blur slider, draw panel and text helper; only when none is open does it leave the
     * editor.
     */
    @Override
    public void onBackPressed() {
        if(arrowLayout.getVisibility()==View.VISIBLE)
        {
            // Clicking the arrow layout runs its own listener, which stops the animation and hides
            // it.
            arrowLayout.performClick();
        }
        else if(backgroundRecyclerView.getVisibility()==View.VISIBLE)
        {
            backgroundButton.performClick();
        }
        else if(colorSeek.getVisibility()==View.VISIBLE)
        {
            colorButton.performClick();
        }
        else if(blurSeekBar.getVisibility()==View.VISIBLE)
        {
            blurButton.performClick();
        }
        else if(drawHelperLayout.getVisibility()==View.VISIBLE)
        {
            drawButton.performClick();
        }
        else if(textHelperLayout.getVisibility()==View.VISIBLE)
        {
            textHelperLayout.setVisibility(View.GONE);

        }
        else
        {
            // Unsaved changes bring up a non-cancelable confirmation; "Yes" drops the shared
            // cut-out bitmap and returns home, and "No" re-enables the back button that its click
            // handler disabled.
            if(hasUnsavedChanges)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
                builder.setMessage("Do you want to go back without saving work ?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // BitmapHolder.bitmap is cleared before returning home so this editor's
                        // input bitmap is not kept.
                        BitmapHolder.bitmap = null;
                        startActivity(new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_HomeActivity.class));
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backButton.setEnabled(true);
                    }
                });
                builder.create().show();
                return;
            }
            else
            {
                BitmapHolder.bitmap = null;
               startActivity(new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_HomeActivity.class));
               finish();
               return;
            }
        }
        // Reached only when a panel was closed; re-enables the toolbar back button, which disables
        // itself before calling onBackPressed.
        backButton.setEnabled(true);
    }
    /**
     * Finds the views, loads the backgrounds, starts the cut-out task and wires every control; the
     * static sticker list is emptied first so stickers from an earlier editor are not carried
     * over.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.best_photo_activity_add_background);
        stickerViews.clear();
        int screenWidth ,screenHeight;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        mainImage = (ImageView) findViewById(R.id.Iv_Image);
        backgroundEditor = (Best_Photo_RatioView) findViewById(R.id.bkgeditor);
        arrowLayout = (RelativeLayout)findViewById(R.id.arrowtoprel);
        pinchZoomView = (ImageView)findViewById(R.id.pinch_zoom);
        arrowAnimation = (AnimationDrawable)pinchZoomView.getBackground();
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    arrowAnimation.stop();
                }
                catch (Exception e){}
                arrowLayout.setVisibility(View.GONE);
            }
        });
        // The background view takes the screen's aspect ratio, for example 1080 / 2340 = 0.4615 on
        // a 1080 x 2340 display.
        backgroundEditor.setAspectRatio((float) screenWidth / screenHeight);
        backButton = findViewById(R.id.imageViewBackToolBar);
        drawView = (Best_Photo_DrawPaintView) findViewById(R.id.drawview);
        // The drawing layer starts as a pen in DRAW mode with a 20 px stroke over a transparent
        // base, but does not take touches until the draw button is pressed.
        drawView.setMode(Best_Photo_DrawPaintView.DrawMode.DRAW);
        drawView.setDrawTouch(false);
        drawView.setPaintStrokeWidth(20.0f);
        drawView.setBaseColor(Color.TRANSPARENT);
        drawView.setDrawer(Best_Photo_DrawPaintView.BrushType.PEN);
        addTextButton = findViewById(R.id.addtext);
        textHelperLayout = (LinearLayout)findViewById(R.id.texthelper);
        fontRecyclerView = (RecyclerView)findViewById(R.id.fontlistview);
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        fontAdapter = new FontAdapter(this);
        fontRecyclerView.setAdapter(fontAdapter);

        addEmojiButton = findViewById(R.id.addemoji);
        textColorSeek = (Best_Photo_ColorSeek)findViewById(R.id.textcolorseek);
        // The text colour seek spans the palette length, so its positions line up with
        // colorPalette indexes.
        textColorSeek.setMax(colorPalette.length);
        textColorSeek.addListener(textColorListener);
        textStickerFrame = (FrameLayout)findViewById(R.id.textstickerfrm);
        backgroundRecyclerView  = (RecyclerView)findViewById(R.id.backgroundrecyview);
        colorSeek = (Best_Photo_ColorSeek)findViewById(R.id.colorrecyview);
        colorSeek.addListener(bgColorListener);
        drawColorSeek = (Best_Photo_ColorSeek)findViewById(R.id.drawcolorlist);
        drawColorSeek.addListener(drawColorListener);
        // Draw colour seek, stored draw colour and brush are set to palette entry 10 together, so
        // all three agree before the first draw.
        drawColorSeek.setProgress(10);
        drawColor = Color.parseColor(colorPalette[10]);
        drawView.setPaintStrokeColor(drawColor);
        backgroundButton = findViewById(R.id.backgroundlin);
        colorButton = findViewById(R.id.colorlin);
        blurButton = findViewById(R.id.blurlin);
        drawButton = findViewById(R.id.drawlin);

        blurSeekBar = findViewById(R.id.blurseekBar);
        drawSizeSeekBar = findViewById(R.id.drawsizeseekBar);
        drawHelperLayout = findViewById(R.id.drawhelperlin);
        eraseOptionLayout = findViewById(R.id.eraseoptlin);
        sizeOptionLayout = findViewById(R.id.sizeoptlin);
        undoLayout = findViewById(R.id.undooptlin);
        redoLayout = findViewById(R.id.redooptlin);
        okButton = findViewById(R.id.btn_ok);
        editorLayout = findViewById(R.id.rleditor);
        eraserSubmenuIcon = findViewById(R.id.drawerasesubmenu);
        sizeIcon = findViewById(R.id.sizeimg);

        // Collects the stored background files, sorts them by path and shows the first one; if the
        // folder is missing, listFiles returns null and the exception is only printed, leaving the
        // list empty and no background image.
        try {
            String path = getFilesDir() + "/women_bikini_data/backgrounds";
            File directory = new File(path);
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                backgroundPaths.add(files[i].getAbsolutePath());
            }
            Collections.sort(backgroundPaths);
            originalBitmap = BitmapFactory.decodeFile(backgroundPaths.get(0));
            backgroundEditor.setImageBitmap(originalBitmap);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Trims the home screen's saved bitmap off the UI thread; mainImage gets the result in
        // onPostExecute.
        new LoadBackgroundTask().execute();
        backgroundRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        backgroundRecyclerView.setAdapter(adapter);
        // Each toolbar handler sets hasUnsavedChanges and does its work after a 100 ms delay on
        // the main thread; the background button toggles the thumbnail list and closes the colour,
        // blur and draw panels.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(backgroundRecyclerView.getVisibility()==View.VISIBLE)
                        {
                            backgroundRecyclerView.setVisibility(View.GONE);
                            backgroundButton.setImageResource(R.drawable.background_normal);
                        }
                        else
                        {
                            backgroundRecyclerView.setVisibility(View.VISIBLE);
                            backgroundButton.setImageResource(R.drawable.background_press);
                        }
                        // A fresh touch listener is set on each toolbar action, so mainImage can
                        // be moved again once drawing is turned off.
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        colorButton.setImageResource(R.drawable.color_normal);
                        blurButton.setImageResource(R.drawable.blur_normal);
                        drawButton.setImageResource(R.drawable.draw_normal);
                        colorSeek.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        drawHelperLayout.setVisibility(View.GONE);
                        drawView.setDrawTouch(false);
                    }
                }, 100);
            }
        });
        // Toggles the background colour seek and closes the other panels in the same way as the
        // background button.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(colorSeek.getVisibility()==View.VISIBLE)
                        {
                            colorSeek.setVisibility(View.GONE);
                            colorButton.setImageResource(R.drawable.color_normal);
                        }
                        else
                        {
                            colorSeek.setVisibility(View.VISIBLE);
                            colorButton.setImageResource(R.drawable.color_press);
                        }
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        backgroundButton.setImageResource(R.drawable.background_normal);
                        blurButton.setImageResource(R.drawable.blur_normal);
                        drawButton.setImageResource(R.drawable.draw_normal);
                        backgroundRecyclerView.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        drawHelperLayout.setVisibility(View.GONE);
                        drawView.setDrawTouch(false);
                    }
                }, 100);

            }
        });
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundRecyclerView.setVisibility(View.GONE);
                        colorSeek.setVisibility(View.GONE);
                        drawHelperLayout.setVisibility(View.GONE);
                        drawView.setDrawTouch(false);
                        // Blur works only on originalBitmap, so with a colour background it shows
                        // a message instead of opening the slider; the other panels close in both
                        // cases.
                        if(!useImageBackground)
                        {
                            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Blur will not apply on color", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(blurSeekBar.getVisibility()==View.VISIBLE)
                            {
                                blurSeekBar.setVisibility(View.GONE);
                                blurButton.setImageResource(R.drawable.blur_normal);
                            }
                            else
                            {
                                blurSeekBar.setVisibility(View.VISIBLE);
                                blurButton.setImageResource(R.drawable.blur_press);
                            }
                        }
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        colorButton.setImageResource(R.drawable.color_normal);
                        backgroundButton.setImageResource(R.drawable.background_normal);
                        drawButton.setImageResource(R.drawable.draw_normal);
                    }
                }, 100);

            }
        });
        // Draw mode is toggled from drawView.isDrawTouch(): turning it on shows the helper panel,
        // resets the brush to DRAW with the remembered colour and brings back the colour seek that
        // the eraser or size options may have hidden.
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundRecyclerView.setVisibility(View.GONE);
                        colorSeek.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        if(drawView.isDrawTouch())
                        {
                            drawHelperLayout.setVisibility(View.GONE);
                            drawView.setDrawTouch(false);
                            drawButton.setImageResource(R.drawable.draw_normal);
                        }
                        else
                        {
                            drawHelperLayout.setVisibility(View.VISIBLE);
                            drawView.setDrawTouch(true);
                            drawView.setVisibility(View.VISIBLE);
                            drawButton.setImageResource(R.drawable.draw_press);
                            drawView.setMode(Best_Photo_DrawPaintView.DrawMode.DRAW);
                            eraserSubmenuIcon.setImageResource(R.drawable.eraser_submenu);
                            drawColorSeek.setVisibility(View.VISIBLE);
                            drawView.setPaintStrokeColor(drawColor);
                        }
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        colorButton.setImageResource(R.drawable.color_normal);
                        blurButton.setImageResource(R.drawable.blur_normal);
                        backgroundButton.setImageResource(R.drawable.background_normal);

                    }
                }, 100);
            }
        });
       // The button is disabled until onActivityResult runs, so a double tap cannot open the text
       // editor twice; the interstitial, when already loaded, is shown right after the editor
       // starts.
       addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                hasUnsavedChanges = true;
                addTextButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        colorButton.setImageResource(R.drawable.color_normal);
                        blurButton.setImageResource(R.drawable.blur_normal);
                        drawButton.setImageResource(R.drawable.draw_normal);
                        backgroundButton.setImageResource(R.drawable.background_normal);
                        backgroundRecyclerView.setVisibility(View.GONE);
                        colorSeek.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        drawHelperLayout.setVisibility(View.GONE);
                        drawView.setDrawTouch(false);
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        Intent intent = new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_AddTextActivity.class);
                        startActivityForResult(intent, 502);
                        if(interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                        }

                    }
                }, 100);
            }
        });
        // Same flow as adding text, but it opens the sticker grid with request code 501.
        addEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
                addEmojiButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        colorButton.setImageResource(R.drawable.color_normal);
                        blurButton.setImageResource(R.drawable.blur_normal);
                        drawButton.setImageResource(R.drawable.draw_normal);
                        backgroundButton.setImageResource(R.drawable.background_normal);
                        backgroundRecyclerView.setVisibility(View.GONE);
                        colorSeek.setVisibility(View.GONE);
                        blurSeekBar.setVisibility(View.GONE);
                        drawHelperLayout.setVisibility(View.GONE);
                        drawView.setDrawTouch(false);
                        mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
                        Intent intent = new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_StickerGridActivity.class);
                        startActivityForResult(intent, 501);
                        if(interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                        }

                    }
                }, 100);
            }
        });
        // Flips the brush between DRAW and ERASER; the size slider is closed first, the colour
        // seek is hidden while erasing and shown again when drawing, and the icon shows the mode a
        // tap switches to.
        eraseOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawSizeSeekBar.setVisibility(View.GONE);
                        sizeIcon.setImageResource(R.drawable.size_submenu);
                        String toastMsg;
                        if (drawView.getMode() == Best_Photo_DrawPaintView.DrawMode.DRAW) {
                            drawView.setMode(Best_Photo_DrawPaintView.DrawMode.ERASER);
                            drawColorSeek.setVisibility(View.GONE);
                            eraserSubmenuIcon.setImageResource(R.drawable.draw_submenu);
                            toastMsg = "Eraser mode on";
                        } else {
                            drawColorSeek.setVisibility(View.VISIBLE);
                            drawView.setMode(Best_Photo_DrawPaintView.DrawMode.DRAW);
                            eraserSubmenuIcon.setImageResource(R.drawable.eraser_submenu);
                            toastMsg = "Draw mode on";
                        }
                        Toast.makeText(Best_Photo_AddBackgroundActivity.this,toastMsg,Toast.LENGTH_SHORT).show();
                        drawView.invalidate();
                    }
                }, 100);
            }
        });
        // The size slider and the draw colour seek replace each other in the same place: showing
        // one hides the other.
        sizeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(drawSizeSeekBar.getVisibility()==View.VISIBLE)
                        {
                            drawSizeSeekBar.setVisibility(View.GONE);
                            sizeIcon.setImageResource(R.drawable.size_submenu);
                            drawColorSeek.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            drawColorSeek.setVisibility(View.GONE);
                            drawSizeSeekBar.setVisibility(View.VISIBLE);
                            sizeIcon.setImageResource(R.drawable.size_submenupress);
                        }
                    }
                }, 100);
            }
        });
        // undo and redo return false when there is nothing left to undo or redo, which shows a
        // short message.
        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!drawView.undo()) {
                            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "No more item for undo", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 100);
            }
        });
        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!drawView.redo()) {
                            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "No more item for redo", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 100);
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags blur; resetting the value to 1 from code arrives with fromUser
                // false, so it leaves the shown background as it was and keeps the radius above 0.
                if(fromUser)
                {
                    if(progress>0)
                    {
                        // Decoding and blurring run on the main thread for each progress step.
                        Bitmap blurredBMP = blurBitmap(Best_Photo_AddBackgroundActivity.this, originalBitmap, progress);
                        backgroundEditor.setImageBitmap(blurredBMP);
                    }
                    else
                    {
                        blurSeekBar.setProgress(1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        drawSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {
                    // Stroke width follows the slider directly in pixels, with 0 raised to 1 so
                    // the brush never has zero width.
                    if(progress>0)
                    {
                        drawView.setPaintStrokeWidth(progress);
                    }
                    else
                    {
                        drawSizeSeekBar.setProgress(1);
                        drawView.setPaintStrokeWidth(1);
                    }
                    drawView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
              // Disabled until onBackPressed either closes a panel or the dialog's "No" re-enables
              // it.
              backButton.setEnabled(false);
              onBackPressed();
          }
        });
        // Tapping the editor background deselects every text and image sticker and hides the text
        // helper.
        editorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    int childCount = textStickerFrame.getChildCount();
                    for(int k=0;k<childCount;k++)
                    {
                        View v2  = textStickerFrame.getChildAt(k);
                        if(v2 instanceof BorderedView)
                        {
                            BorderedView textStickerView = (BorderedView) v2;
                            textStickerView.setBorderVisibility(false);
                        }
                    }
                }
                catch (Exception e){}
                try
                {
                    if(stickerViews.size()>0)
                        for(int i=0;i<stickerViews.size();i++)
                        {
                            stickerViews.get(i).hideBorder();
                        }
                }
                catch (Exception e){}
                textHelperLayout.setVisibility(View.GONE);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop a second save; it is re-enabled if capture throws or
                // SavePhotoTask reports failure.
                okButton.setEnabled(false);
                try
                {
                    drawView.setDrawTouch(false);
                    // Borders are hidden before capture so selection frames do not appear in the
                    // saved image.
                    try
                    {
                        int childCount = textStickerFrame.getChildCount();
                        for(int k=0;k<childCount;k++)
                        {
                            View v2  = textStickerFrame.getChildAt(k);
                            if(v2 instanceof BorderedView)
                            {
                                BorderedView textStickerView = (BorderedView) v2;
                                textStickerView.setBorderVisibility(false);
                            }
                        }
                    }
                    catch (Exception e){}
                    try
                    {
                        if(stickerViews.size()>0)
                        {
                            for(int i=0;i<stickerViews.size();i++)
                            {
                                stickerViews.get(i).hideBorder();
                            }
                        }
                    }
                    catch (Exception e){}
                    // Measures and lays out the editor at its current size, then draws it into a
                    // new bitmap of that size, which becomes the saved image.
                    editorLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(editorLayout.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(editorLayout.getHeight(), View.MeasureSpec.EXACTLY)
                    );
                    editorLayout.layout(0, 0, editorLayout.getMeasuredWidth(), editorLayout.getMeasuredHeight());
                    canvasBitmap = Bitmap.createBitmap(editorLayout.getMeasuredWidth(), editorLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(canvasBitmap);
                    editorLayout.draw(canvas);
                    // Saving starts 100 ms later, on a background thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SavePhotoTask().execute();
                        }
                    }, 100);
                }
                catch (Exception ex)
                {
                    okButton.setEnabled(true);
                }
            }
        });

    }

    /**
     * Sets up ads and loads a fresh interstitial on every resume; onResume runs before the user
     * can tap, so the add buttons find interstitialAd already created.
     */
    @Override
    protected void onResume()
    {
        MobileAds.initialize(this, getString(R.string.app_id));
        interstitialAd = new InterstitialAd(Best_Photo_AddBackgroundActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        super.onResume();
    }

    /**
     * Static flag that makes the next text result update the selected sticker instead of adding
     * one; onActivityResult clears it after use.
     */
    public static boolean editingExistingText = false;
    /**
     * The image sticker most recently added; also used as a guard before hiding image sticker
     * borders in onTouchDown.
     */
    Best_Photo_FingerView currentSticker;
    /**
     * Applies a chosen background thumbnail: it returns to image mode, clears any background
     * colour and decodes the file at the clicked position as the new originalBitmap, so later
     * blurs start from it.
     */
    class BackgroundApplyRunnable implements Runnable{
        final BackgroundClickListener listener;
        BackgroundApplyRunnable(BackgroundClickListener listener)
        {
            this.listener = listener;
        }
        @Override
        public void run()
        {
            useImageBackground = true;
            backgroundEditor.setBackgroundColor(Color.TRANSPARENT);
            originalBitmap = BitmapFactory.decodeFile(backgroundPaths.get(listener.position));
            backgroundEditor.setImageBitmap(originalBitmap);
        }
    }

    /**
     * Click handler for one thumbnail: it records the position, refreshes the list so the
     * selection mark moves, and applies the image 100 ms later.
     */
    class BackgroundClickListener implements View.OnClickListener{
        final BackgroundAdapter adapter;
        final int position;
        BackgroundClickListener(BackgroundAdapter adapter, int position)
        {
            this.adapter = adapter;
            this.position = position;

        }
        @Override public void onClick(View v)
        {
            selectedBackgroundIndex = position;
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new BackgroundApplyRunnable(this), 100);
        }
    }
    /**
     * Lists the stored backgrounds; the constructor keeps nothing, and item count and contents
     * come straight from backgroundPaths.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>
    {
        public BackgroundAdapter(Context ctx)
        {

        }
        @Override
        public int getItemCount() {
            return backgroundPaths.size();
        }
        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, int position) {
            // Only the row at selectedBackgroundIndex shows the selection mark; every other bound
            // row hides it, so recycled rows do not keep an old mark.
            if(selectedBackgroundIndex==position)
            {
                holder.selectionMark.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectionMark.setVisibility(View.GONE);
            }
            try
            {
                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                // Thumbnails load from the file path through Glide, stretched to fill the item.
                com.bumptech.glide.Glide.with(Best_Photo_AddBackgroundActivity.this)
                        .load(backgroundPaths.get(position))
                        .into(holder.thumbnail);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A new listener is attached on each bind, so a recycled holder always carries its
            // current position.
            holder.thumbnail.setOnClickListener(new BackgroundClickListener(this, position));
        }
        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.best_photo_backgrounditem, parent, false);

            return new BackgroundViewHolder(itemView);
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectionMark;
            public BackgroundViewHolder(View itemView)
            {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.grid_image);
                this.selectionMark = itemView.findViewById(R.id.sel_image);
            }
        }
    }
    /**
     * Shows a non-cancelable "Loading" dialog, trims white space from the home screen's saved
     * bitmap in the background, then shows the result in mainImage.
     */
    class LoadBackgroundTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        boolean succeeded;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Trimming crops away every pure white border; OutOfMemoryError is caught together
                // with exceptions so a large image ends in a "Try again" message instead of a
                // crash.
                loadedBackground = trimBitmap(Best_Photo_HomeActivity.savedBitmap, Color.WHITE);
                succeeded = true;
            }
            catch (Exception | OutOfMemoryError ex)
            {
                succeeded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The pinch hint is shown only on the first run: the key is written the first time it
            // is missing, and commit writes it at once.
            SharedPreferences sharedPreferences = getSharedPreferences("dialogpref", Context.MODE_PRIVATE);
            String arrowShown = sharedPreferences.getString("arrowanim", null);
            if(arrowShown==null)
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("arrowanim","yes");
                editor.commit();
               arrowLayout.setVisibility(View.VISIBLE);
                try
                {
                    arrowAnimation.start();
                }
                catch (Exception e){}

            }
            // On success the cut-out is shown and made movable; on failure mainImage stays empty.
            if(succeeded)
            {

                mainImage.setImageBitmap(loadedBackground);
                mainImage.setOnTouchListener(new Best_Photo_ImageTouchListener());
            }
            else
            {
                Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Best_Photo_AddBackgroundActivity.this, R.style.AppDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }
    }
    /**
     * Lists the font assets named in fonts_array and applies a tapped font to the selected text
     * sticker; the same array is searched by position in onTouchDown and onActivityResult, so its
     * order must stay fixed.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>
    {
        Context context;
        String[] fonts;
        public FontAdapter(Context ctx)
        {
            context = ctx;
            fonts = getResources().getStringArray(R.array.fonts_array);
        }
        @Override
        public int getItemCount() {
            return fonts.length;
        }
        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            // The row at selectedFontIndex uses the pressed background with black text, every
            // other row the normal one with white text.
            if(selectedFontIndex==position)
            {
                holder.itemLayout.setBackgroundResource(R.drawable.fontitempress);
                holder.fontNameView.setTextColor(Color.BLACK);
            }else
            {
                holder.itemLayout.setBackgroundResource(R.drawable.fontitem);
                holder.fontNameView.setTextColor(Color.WHITE);
            }
            // Each entry must be an asset path, since it is loaded as a Typeface to preview the
            // font in its own style.
            holder.fontNameView.setTypeface(Typeface.createFromAsset(context.getAssets(),fonts[position]));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row becomes selected at once, and after 100 ms its font is
                    // applied to every text sticker that shows its border.
                    selectedFontIndex = position;
                    notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                int childCount = textStickerFrame.getChildCount();
                                for(int k=0;k<childCount;k++)
                                {
                                    View v  = textStickerFrame.getChildAt(k);
                                    if(v instanceof BorderedView)
                                    {
                                        BorderedView textStickerView = (BorderedView) v;
                                        if(textStickerView.getBorderVisibility())
                                        {
                                            textStickerView.applyTextFont(fonts[position]);
                                            textStickerView.invalidate();
                                        }
                                    }
                                }
                            }
                            catch (Exception e){}

                        }
                    }, 100);


                }
            });
        }
        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.best_photo_fontitem, parent, false);

            return new FontViewHolder(itemView);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            TextView fontNameView;
            LinearLayout itemLayout;
            public FontViewHolder(View itemView)
            {
                super(itemView);
                this.fontNameView = itemView.findViewById(R.id.grid_text);
                this.itemLayout = itemView.findViewById(R.id.sellin);
            }
        }
    }
    /**
     * Writes canvasBitmap as a JPEG into the external storage folder named by folder_name,
     * registers it with the media scanner, then opens the share screen with the file path.
     */
    class SavePhotoTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean succeeded;
        File outputFile;
        protected Void doInBackground(Void... nothing) {
            try {
                String folder_name = getResources().getString(R.string.folder_name);
                // The folder is created if it is missing; the current time in milliseconds names
                // the file, so saves made at different times get different names.
                String path = Environment.getExternalStorageDirectory().toString();

                File myDir = new File(path + "/" + folder_name);
                myDir.mkdirs();
                String fname = "Picture-" + System.currentTimeMillis() + ".jpg";
                 outputFile= new File(myDir, fname);
                // try-with-resources closes the stream even when compress or flush throws; JPEG
                // quality 100 is the highest setting.
                try (FileOutputStream fOut = new FileOutputStream(outputFile)) {
                    canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                // Scanning the file makes it visible to gallery apps.
                MediaScannerConnection.scanFile(Best_Photo_AddBackgroundActivity.this, new String[]{outputFile.getAbsolutePath()}, null, null);

                succeeded = true;
            } catch (OutOfMemoryError ex) {
                Log.e("err", ex.getMessage() + "-");
                succeeded = false;
            }
            catch (Exception ex) {

                Log.e("err",ex.getMessage()+"-");
                succeeded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // On success this editor finishes after starting the share screen, so going back from
            // there does not return here.
            if(succeeded)
            {
                Toast.makeText(getApplicationContext(), "Photo saved", Toast.LENGTH_SHORT).show();
                Intent shareintent = new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_ShareDeleteActivity.class);
                shareintent.putExtra("path",outputFile.getAbsolutePath());
                startActivity(shareintent);
                finish();

            }
            else
            {
                // On failure the OK button is re-enabled so the user can try again.
                okButton.setEnabled(true);
                Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Saving failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Best_Photo_AddBackgroundActivity.this, R.style.AppDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }
    }

    /**
     * Static, so the sticker views can reach it; each editor empties it in onCreate. Indexes
     * stored in sticker tags refer to positions in this list.
     */
    public static ArrayList<Best_Photo_FingerView> stickerViews = new ArrayList<Best_Photo_FingerView>();
    static public int pendingIndex= 0;
    /**
     * Static parent of the image stickers and the view rendered into the saved image; onCreate
     * sets it from the layout.
     */
    static public RelativeLayout editorLayout;


}
