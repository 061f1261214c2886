/*
 * Runs a full-screen text editor in which the user types text and styles it with a font, a solid
 * or gradient text color, a shadow color and size, and a background that is a tiled image or a
 * solid color with adjustable alpha and corner radius. onCreate binds the views and five
 * horizontal lists, then, once the first layout pass is done, restores the styling from the
 * launching Intent's extras and opens the keyboard tab. The lists, the three color-picker dialogs
 * and the seek bars all write to shared activity fields such as gradientPos, textColorPos,
 * bgImagePos, bgColorPos, bgDrawable, bgColor and shadowSize, and each choice clears the one it
 * competes with. When the user confirms non-blank text, addValuesToBundle writes the same keys
 * that restoreState reads, and that bundle is returned as the activity result.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Best_Photo_AddTextActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    ShadowColorAdapter shadowColorAdapter;
    BgImageAdapter bgImageAdapter;
    RecyclerView shadowColorListView;
    ImageView shadowColorPicker;
    RecyclerView bgImageListView;
    View currentPanel;
    private RelativeLayout keyboardPanel;
    RecyclerView textColorListView;
    TextColorAdapter textColorAdapter;
    BgColorAdapter bgColorAdapter;
    GradientAdapter gradientAdapter;
    RecyclerView gradientListView;
    /**
     * Index into gradientStarts/gradientEnds of the chosen text gradient; -1 means none. A
     * gradient choice and a palette text color exclude each other, so setting one resets the other
     * to -1.
     */
    int gradientPos = -1;
    int shadowColorPos = -1;
    int bgImagePos = -1;
    /**
     * Blur radius passed to setShadowLayer and to the preview's setShadow, and also the shadow
     * seek bar's progress. It starts at 3, is overwritten by the "shadowProg" extra, and changes
     * as the user drags the shadow seek bar.
     */
    int shadowSize = 3;
    private SeekBar bgAlphaSeekBar;

    /**
     * The 25 tile backgrounds. Entry i must be the drawable named "textbg" + i, because a click
     * resolves the image by building that name from the list position rather than by reading this
     * array.
     */
    int bgImageIds[] = {R.drawable.textbg0, R.drawable.textbg1, R.drawable.textbg2, R.drawable.textbg3, R.drawable.textbg4, R.drawable.textbg5, R.drawable.textbg6, R.drawable.textbg7, R.drawable.textbg8, R.drawable.textbg9, R.drawable.textbg10, R.drawable.textbg11, R.drawable.textbg12, R.drawable.textbg13, R.drawable.textbg14, R.drawable.textbg15, R.drawable.textbg16, R.drawable.textbg17, R.drawable.textbg18, R.drawable.textbg19, R.drawable.textbg20, R.drawable.textbg21, R.drawable.textbg22, R.drawable.textbg23, R.drawable.textbg24};

    /**
     * Lists the tile images. A tap records the position, clears any solid-color selection and,
     * after a short delay, paints a tiled copy of the image behind the text.
     */
    class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageViewHolder> {
        int[] images;

        public BgImageAdapter(Context context, int[] images) {
            this.images = images;
        }

        @Override
        public BgImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_photo_tx_bkg, parent, false);
            return new BgImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BgImageViewHolder holder, int position) {
            // Draws the selection frame: the item's container gets a black rounded rectangle when
            // its position equals bgImagePos and a white one otherwise. If building the drawable
            // fails, the item keeps its layout background.
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                if (bgImagePos == position) {
                    gd.setColor(Color.BLACK);
                } else {
                    gd.setColor(Color.WHITE);
                }
                gd.setCornerRadius(cornerRadiusF);
                holder.container.setBackground(gd);
            } catch (Exception unused) {
            }
            // The position is captured by the listener below, so a click always refers to the item
            // this holder was last bound to.
            holder.image.setImageResource(this.images[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an image clears bgColorPos. Both adapters are then rebound so that
                    // only one background list shows a black frame.
                    bgImagePos = position;
                    bgColorPos = -1;
                    bgColorAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    // The background is rebuilt 100 ms later on the main thread, which lets the
                    // selection frames redraw first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backgroundView.setVisibility(View.VISIBLE);
                            // For example, position 7 gives "textbg7", which getIdentifier
                            // resolves to that drawable's id at runtime.
                            String assetName = "textbg" + String.valueOf(position);
                            int id = getResources().getIdentifier(assetName, "drawable", getPackageName());
                            // bgDrawable holds the image name and bgColor 0 means no solid color.
                            // addValuesToBundle saves these two values, and restoreState and the
                            // corner seek bar use them to decide which kind of background to
                            // rebuild.
                            bgDrawable = assetName;
                            bgColor = 0;
                            // The EditText's measured size is multiplied by the display density.
                            // For example, a width of 300 at density 2.0 gives a 600-pixel-wide
                            // tile bitmap.
                            int bgWidth = dpToPx(Best_Photo_AddTextActivity.this, editText.getWidth());
                            int bgHeight = dpToPx(Best_Photo_AddTextActivity.this, editText.getHeight());
                            final Bitmap myImage = createTiledBitmap(Best_Photo_AddTextActivity.this, id, bgWidth, bgHeight);
                            RoundedBitmapDrawable circularBitmapDrawable = null;
                            try {
                                // The rounded drawable uses cornerRadius, the corner seek bar's
                                // value. The list items use the separate cornerRadiusF.
                                circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), myImage);
                                circularBitmapDrawable.setCornerRadius(cornerRadius);
                                backgroundView.setBackground(circularBitmapDrawable);
                            } catch (Exception e) {
                                Log.e("setBackgroundRadius", e.getMessage() + "-");
                            }
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.images.length;
        }

        class BgImageViewHolder extends RecyclerView.ViewHolder {
            Best_Photo_RoundedImage image;
            RelativeLayout container;

            public BgImageViewHolder(View itemView) {
                super(itemView);
                image = (Best_Photo_RoundedImage) itemView.findViewById(R.id.grid_image);
                container = (RelativeLayout) itemView.findViewById(R.id.parentrel);
            }
        }
    }

    /**
     * Lists the shared palette as solid background colors. A tap stores the parsed color in
     * bgColor, clears any tile image and paints a rounded rectangle of that color behind the text.
     */
    class BgColorAdapter extends RecyclerView.Adapter<BgColorAdapter.BgColorViewHolder> {
        String[] colors;

        public BgColorAdapter(Context context, String[] colors) {
            this.colors = colors;
        }

        @Override
        public BgColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_photo_libtext_btxt_lst_item, parent, false);
            return new BgColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BgColorViewHolder holder, int position) {
            // Black frame for the selected color, white for the others. If the rounded drawable
            // cannot be built, the catch below sets the same frame color without rounding.
            int frameColor = bgColorPos == position ? Color.BLACK : Color.WHITE;
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(frameColor);
                gd.setCornerRadius(cornerRadiusF);
                holder.container.setBackgroundDrawable(gd);
            } catch (Exception unused) {
                holder.container.setBackgroundColor(frameColor);
            }
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(cornerRadiusF);
                // Color.parseColor throws IllegalArgumentException on a malformed string. In that
                // case the catch tries a plain background color, which parses the same string
                // again.
                gd.setColor(Color.parseColor(this.colors[position]));
                holder.image.setBackgroundDrawable(gd);
            } catch (Exception ignored) {
                holder.image.setBackgroundColor(Color.parseColor(this.colors[position]));
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a palette color clears bgImagePos, so only one background list keeps
                    // a frame.
                    bgColorPos = position;
                    bgImagePos = -1;
                    bgImageAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The picker icon goes back to its default image, because a
                                // palette color replaces any color chosen in the dialog, which the
                                // icon may have been showing.
                                bgColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                            } catch (Exception unused) {
                            }
                            // "0" is the value that marks "no tile image". restoreState and the
                            // corner seek bar compare bgDrawable against it.
                            bgDrawable = "0";
                            bgColor = Color.parseColor(colors[position]);
                            // The image bitmap is cleared so that only the rounded color
                            // background shows.
                            backgroundView.setImageBitmap(null);
                            backgroundView.setVisibility(View.VISIBLE);
                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.RECTANGLE);
                            gd.setColor(bgColor);
                            gd.setCornerRadius(cornerRadius);
                            backgroundView.setBackground(gd);
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class BgColorViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout container;

            public BgColorViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.grid_image);
                container = (RelativeLayout) itemView.findViewById(R.id.parentrel);
            }
        }
    }

    /**
     * Lists the shared palette as shadow colors. A tap applies the color through applyColor mode
     * 2, using the current shadow size.
     */
    class ShadowColorAdapter extends RecyclerView.Adapter<ShadowColorAdapter.ShadowColorViewHolder> {
        String[] colors;

        public ShadowColorAdapter(Context context, String[] colors) {
            this.colors = colors;
        }

        @Override
        public ShadowColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_photo_libtext_btxt_lst_item, parent, false);

            return new ShadowColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ShadowColorViewHolder holder, int position) {
            try {
                if (shadowColorPos == position) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColor(Color.BLACK);
                    gd.setCornerRadius(cornerRadiusF);
                    holder.container.setBackground(gd);
                } else {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColor(Color.WHITE);
                    gd.setCornerRadius(cornerRadiusF);
                    holder.container.setBackground(gd);
                }
            } catch (Exception unused) {
            }
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(Color.parseColor(this.colors[position]));
                gd.setCornerRadius(cornerRadiusF);
                // Unlike the background list, this list sets the swatch as the image drawable and
                // not as the view background.
                holder.image.setImageDrawable(gd);
            } catch (Exception ignored) {
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only shadowColorPos changes here, because no other list competes with the
                    // shadow color.
                    shadowColorPos = position;
                    notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                shadowColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                            } catch (Exception unused) {
                            }
                            // The size is raised to at least 3 so that a newly picked color shows.
                            // For example, 0 becomes 3 and 8 stays 8.
                            if (shadowSize <= 3) {
                                shadowSize = 3;
                            }
                            applyColor(Color.parseColor(colors[position]), 2);
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class ShadowColorViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout container;

            public ShadowColorViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.grid_image);
                container = (RelativeLayout) itemView.findViewById(R.id.parentrel);
            }
        }
    }

    /**
     * Lists the shared palette as solid text colors. A tap removes any gradient shader, clears
     * gradientPos and applies the color through applyColor mode 1.
     */
    class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {
        String[] colors;

        public TextColorAdapter(Context context, String[] colors) {
            this.colors = colors;
        }

        @Override
        public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_photo_libtext_btxt_lst_item, parent, false);

            return new TextColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TextColorViewHolder holder, int position) {
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                if (textColorPos == position) {
                    gd.setColor(Color.BLACK);
                } else {
                    gd.setColor(Color.WHITE);
                }
                gd.setCornerRadius(cornerRadiusF);
                holder.container.setBackground(gd);
            } catch (Exception unused) {
            }
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(Color.parseColor(this.colors[position]));
                gd.setCornerRadius(cornerRadiusF);
                holder.image.setImageDrawable(gd);
            } catch (Exception ignored) {
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColorPos = position;
                    notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                textColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                            } catch (Exception unused) {
                            }
                            // The gradient shader is removed from the EditText's paint. Without
                            // this, a shader set earlier would keep drawing over the new solid
                            // color.
                            try {
                                editText.getPaint().setShader(null);
                            } catch (Exception ignored) {
                            }
                            gradientPos = -1;
                            gradientAdapter.notifyDataSetChanged();
                            applyColor(Color.parseColor(colors[position]), 1);
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        class TextColorViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout container;

            public TextColorViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.grid_image);
                container = (RelativeLayout) itemView.findViewById(R.id.parentrel);
            }
        }
    }

    /**
     * Lists the text gradients, reading the static gradientStarts/gradientEnds arrays by position
     * instead of holding its own data. A tap installs a vertical LinearGradient on the EditText's
     * paint and passes the same pair to the preview.
     */
    class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
        public GradientAdapter(Context context) {
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_photo_libtext_btxt_lst_item, parent, false);

            return new GradientViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GradientViewHolder holder, int position) {
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                if (gradientPos == position) {
                    gd.setColor(Color.BLACK);
                } else {
                    gd.setColor(Color.WHITE);
                }
                gd.setCornerRadius(cornerRadiusF);
                holder.container.setBackground(gd);
            } catch (Exception ignored) {
            }
            // Builds the item's swatch as a top-to-bottom blend from the start color to the end
            // color at this position.
            int[] colors = new int[]{Color.parseColor(gradientStarts[position]), Color.parseColor(gradientEnds[position])};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(cornerRadiusF);
            holder.image.setBackground(gd);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a gradient clears textColorPos, and both lists are rebound so the
                    // frames follow.
                    gradientPos = position;
                    textColorPos = -1;
                    textColorAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                textColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                            } catch (Exception ignored) {
                            }
                            // The gradient runs from y 0 to one line height and repeats, so each
                            // line gets the full sweep. For example, with a 60-pixel line height
                            // the color goes from start at y 0 to end at y 60, then starts again.
                            LinearGradient linearGradient = new LinearGradient(0, 0, 0, editText.getLineHeight(), Color.parseColor(gradientStarts[position]), Color.parseColor(gradientEnds[position]), Shader.TileMode.REPEAT);
                            // The EditText is drawn on a software layer before its paint gets the
                            // shader.
                            editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            editText.getPaint().setShader(linearGradient);
                            textPreview.setRedrawPending(false);
                            int startColor = Color.parseColor(gradientStarts[position]);
                            textPreview.setGradientColors(startColor, Color.parseColor(gradientEnds[position]));
                            textPreview.invalidate();
                        }
                    }, 100);
                }
            });
        }

        /**
         * Every gradient pair is listed.
         */
        @Override
        public int getItemCount() {
            // The count comes from gradientStarts alone, so gradientEnds must be at least as long.
            // Both hold 33 entries.
            return gradientStarts.length;
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            RelativeLayout container;

            public GradientViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.grid_image);
                container = (RelativeLayout) itemView.findViewById(R.id.parentrel);
            }
        }
    }

    /**
     * Repeats a drawable resource in both directions to fill a new ARGB_8888 bitmap of the
     * requested size. The context is used only to reach its resources. Bitmap.createBitmap throws
     * IllegalArgumentException when either size is 0, for example when the EditText has not yet
     * been laid out.
     */
    private Bitmap createTiledBitmap(Context context, int drawableResId, int screenWidth, int screenHeight) {
        Rect templateRect = new Rect(0, 0, screenWidth, screenHeight);
        final Paint paint = new Paint();
        // BitmapShader with REPEAT on both axes tiles the decoded image from the top-left corner,
        // so a 100×100 tile fills a 600×200 bitmap as 6 by 2 copies.
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), drawableResId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        new Canvas(mBitmap).drawRect(templateRect, paint);
        return mBitmap;
    }

    /**
     * Index into colorPalette of the chosen background color; -1 means none, or a color picked in
     * the dialog that is not on the palette.
     */
    int bgColorPos = -1;

    /**
     * Opens the color dialog for the background, starting from the current bgColor (0 when none is
     * set).
     */
    class BgColorPickerClick implements View.OnClickListener {
        BgColorPickerClick() {
        }

        @Override
        public void onClick(View v) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, bgColor, new BgColorPickedListener()).show();
        }

        class BgColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // A dialog color replaces any tile image, in the same way as a palette click.
                bgDrawable = "0";
                bgColor = color;
                backgroundView.setImageBitmap(null);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(bgColor);
                gd.setCornerRadius(cornerRadius);
                backgroundView.setBackground(gd);
                backgroundView.setVisibility(View.VISIBLE);
                // Both background lists lose their frames, because a dialog color is not tied to
                // any list entry, even when it equals a palette color.
                bgImagePos = -1;
                bgImageAdapter.notifyDataSetChanged();
                bgColorPos = -1;
                bgColorAdapter.notifyDataSetChanged();
                try {
                    // The picker icon becomes an oval filled with the chosen color, showing the
                    // custom choice.
                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setShape(GradientDrawable.OVAL);
                    gd2.setColor(color);
                    bgColorPicker.setImageDrawable(gd2);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        }
    }

    /**
     * Only the default behavior runs. No setResult call is made, so the caller gets a canceled
     * result with no data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on every layout pass of the EditText's view tree. While the keyboard is open it hides
     * the tool panel and highlights the keyboard tab. keyboardClosed is set true when the keyboard
     * tab is clicked and false whenever the keyboard is seen open. When the keyboard is closed and
     * the flag is still false, it shows the last tool tab again by clicking currentPanel.
     */
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (Best_Photo_AddTextActivity.this.isKeyboardOpen(Best_Photo_AddTextActivity.this.editText.getRootView())) {
                Best_Photo_AddTextActivity.this.belowPanel.setVisibility(View.INVISIBLE);
                Best_Photo_AddTextActivity.this.showPanel(R.id.laykeyboard);
                Best_Photo_AddTextActivity.this.keyboardClosed = false;
            } else if (!Best_Photo_AddTextActivity.this.keyboardClosed) {
                Best_Photo_AddTextActivity.this.showPanel(Best_Photo_AddTextActivity.this.currentPanel.getId());
                // performClick sends the remembered tab back through onClick, which rebuilds that
                // tab's panel after its 50 ms delay.
                Best_Photo_AddTextActivity.this.currentPanel.performClick();
            }
        }
    }

    // The soft keyboard counts as open when more than 128dp of the view is covered.
    private boolean isKeyboardOpen(View contentView) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // For example, at density 2.0 the limit is 256 px. With a view bottom of 1920 and a
        // visible-frame bottom of 1100, 820 px are covered, so the keyboard counts as open.
        if ((contentView.getBottom() - r.bottom) > (128.0f * contentView.getResources().getDisplayMetrics().density)) {
            return true;
        }
        return false;
    }

    /**
     * Highlights the tab for the given id: its first child gets the selected drawable and the
     * other four get plain ones. Only the shadow tab hides the EditText and shows the preview,
     * after copying the current text into it. Any other id leaves everything unchanged.
     */
    public void showPanel(int viewid) {
        if (viewid == R.id.laykeyboard) {
            this.editText.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);
            this.keyboardPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_kb);
            this.fontPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_text1);
            this.colorPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tcolor1);
            this.shadowPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tshadow1);
            this.bgPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tbg1);
        }
        if (viewid == R.id.lay_txtfont) {
            this.editText.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);
            this.keyboardPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_kb1);
            this.fontPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_text);
            this.colorPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tcolor1);
            this.shadowPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tshadow1);
            this.bgPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tbg1);
        }
        if (viewid == R.id.lay_txtcolor) {
            this.editText.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);
            this.keyboardPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_kb1);
            this.fontPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_text1);
            this.colorPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tcolor);
            this.shadowPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tshadow1);
            this.bgPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tbg1);
        }
        if (viewid == R.id.lay_txtshadow) {
            this.editText.setVisibility(View.GONE);
            this.textPreview.setVisibility(View.VISIBLE);
            textPreview.setText(editText.getText().toString());
            textPreview.setRedrawPending(true);
            textPreview.invalidate();
            this.keyboardPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_kb1);
            this.fontPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_text1);
            this.colorPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tcolor1);
            this.shadowPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tshadow);
            this.bgPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tbg1);
        }
        if (viewid == R.id.lay_txtbg) {
            this.editText.setVisibility(View.VISIBLE);
            this.textPreview.setVisibility(View.GONE);
            this.keyboardPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_kb1);
            this.fontPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_text1);
            this.colorPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tcolor1);
            this.shadowPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tshadow1);
            this.bgPanel.getChildAt(0).setBackgroundResource(R.drawable.textlib_tbg);
        }
    }

    /**
     * Multiplies by the system display density and truncates. The context argument is not read.
     * For example, 150 at density 3.0 gives 450, and 101 at 1.5 gives 151.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Dispatches clicks for the back and OK buttons, the five tabs, the keyboard icon and the
     * background-reset button.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_ok) {
            // Text that is empty or only whitespace gets a warning toast, and the activity stays
            // open.
            if (this.editText.getText().toString().trim().length() > 0) {
                try {
                    // Keeps the keyboard from reappearing while the activity finishes.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    this.editText.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                Intent intent = new Intent();
                String s = this.editText.getText().toString().trim().replace("\n", " ");
                Log.e("st", s + "-");
                // The result carries every styling key from addValuesToBundle, along with any
                // launch extras that bundle already held.
                intent.putExtras(addValuesToBundle());
                // oldText is set only when the activity was launched with "isnew" equal to "no".
                // It then holds the text the activity was opened with.
                if (this.oldText != null) {
                    intent.putExtra("oldtext", this.oldText);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.textlib_warn_text), Toast.LENGTH_SHORT).show();
            }
            Log.e("before", "sleep");
        } else if (v.getId() == R.id.laykeyboard || v.getId() == R.id.ic_kb) {
            // focusReleased makes the next tool tab drop focus and hide the keyboard.
            // keyboardClosed stays true until the layout listener sees the keyboard open.
            this.focusReleased = true;
            this.keyboardClosed = true;
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus and the keyboard request are delayed by 50 ms. Focus is restored explicitly,
            // because a tool tab may have made the EditText non-focusable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Best_Photo_AddTextActivity.this.editText.setFocusable(true);
                    Best_Photo_AddTextActivity.this.editText.setFocusableInTouchMode(true);
                    Best_Photo_AddTextActivity.this.editText.requestFocus();
                    Best_Photo_AddTextActivity.this.editText.setCursorVisible(true);
                    imm.showSoftInput(Best_Photo_AddTextActivity.this.editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 50);
            showPanel(v.getId());
        } else if (v.getId() == R.id.lay_txtfont) {
            // Focus is released once per keyboard session. Only the first tool tab after the
            // keyboard tab clears focus, makes the EditText non-focusable, so taps on it do not
            // reopen the keyboard, and hides the keyboard.
            if (this.focusReleased) {
                this.focusReleased = false;
                try {
                    this.editText.clearFocus();
                    this.editText.setFocusable(false);
                } catch (Exception ignored) {
                }
                try {
                    this.inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            showPanel(v.getId());
            // The tab is remembered so the layout listener can click it again after the keyboard
            // closes.
            this.currentPanel = v;
            // After 50 ms only the font grid is shown among the four sub-panels, and the panel
            // container the keyboard listener hid is shown again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Best_Photo_AddTextActivity.this.colorRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.shadowRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.bgRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.fontGridRel.setVisibility(View.VISIBLE);
                    Best_Photo_AddTextActivity.this.belowPanel.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else if (v.getId() == R.id.lay_txtcolor) {
            if (this.focusReleased) {
                this.focusReleased = false;
                try {
                    this.editText.clearFocus();
                    this.editText.setFocusable(false);
                } catch (Exception ignored) {
                }
                try {
                    this.inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            showPanel(v.getId());
            this.currentPanel = v;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Best_Photo_AddTextActivity.this.shadowRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.bgRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.fontGridRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.colorRel.setVisibility(View.VISIBLE);
                    Best_Photo_AddTextActivity.this.belowPanel.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else if (v.getId() == R.id.lay_txtshadow) {
            if (this.focusReleased) {
                this.focusReleased = false;
                try {
                    this.editText.clearFocus();
                    this.editText.setFocusable(false);
                } catch (Exception ignored) {
                }
                try {
                    this.inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            showPanel(v.getId());
            this.currentPanel = v;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Best_Photo_AddTextActivity.this.fontGridRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.colorRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.bgRel.setVisibility(View.GONE);
                    // The seek bar is set to shadowSize before it appears. Progress set from code
                    // reaches onProgressChanged with fromUser false, so this step applies nothing
                    // by itself.
                    Best_Photo_AddTextActivity.this.shadowSeekBar.setProgress(Best_Photo_AddTextActivity.this.shadowSize);
                    Best_Photo_AddTextActivity.this.shadowRel.setVisibility(View.VISIBLE);
                    Best_Photo_AddTextActivity.this.belowPanel.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else if (v.getId() == R.id.lay_txtbg) {
            if (this.focusReleased) {
                this.focusReleased = false;
                try {
                    this.editText.clearFocus();
                    this.editText.setFocusable(false);
                } catch (Exception ignored) {
                }
                try {
                    this.inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            showPanel(v.getId());
            this.currentPanel = v;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Best_Photo_AddTextActivity.this.fontGridRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.colorRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.shadowRel.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.bgRel.setVisibility(View.VISIBLE);
                    Best_Photo_AddTextActivity.this.belowPanel.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else if (v.getId() == R.id.txt_bg_none) {
            // Asks for confirmation before removing the background. The dialog cannot be dismissed
            // outside its buttons.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            dialog.setMessage("Do you want to reset background ?");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Hides the background view and sets the "no background" values: bgDrawable
                    // "0" and bgColor 0. It clears both list selections, so nothing is rebuilt on
                    // the next restore or corner change.
                    Best_Photo_AddTextActivity.this.backgroundView.setVisibility(View.GONE);
                    Best_Photo_AddTextActivity.this.bgDrawable = "0";
                    Best_Photo_AddTextActivity.this.bgColor = 0;
                    Best_Photo_AddTextActivity.this.bgImagePos = -1;
                    Best_Photo_AddTextActivity.this.bgImageAdapter.notifyDataSetChanged();
                    Best_Photo_AddTextActivity.this.bgColorPos = -1;
                    Best_Photo_AddTextActivity.this.bgColorAdapter.notifyDataSetChanged();
                    Toast.makeText(Best_Photo_AddTextActivity.this, "Background reset", Toast.LENGTH_SHORT).show();
                    try {
                        Best_Photo_AddTextActivity.this.bgColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                    } catch (Exception ignored) {
                    }
                }
            });
            dialog.setNegativeButton("No", null);
            dialog.create().show();
        }
    }

    /**
     * The 44-color palette shared by the text, shadow and background lists. Saved positions such
     * as "tColorpos" are indexes into this array, so reordering it changes which color a saved
     * index restores.
     */
    String[] colorPalette = new String[]{"#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292", "#D50000", "#F44336", "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63"};

    /**
     * Start colors of the text gradients. Entry i pairs with gradientEnds[i], and "grdpos" saves
     * that shared index.
     */
    static String[] gradientStarts = new String[]{"#ffafbd", "#2193b0", "#cc2b5e", "#42275a", "#bdc3c7", "#06beb6", "#eb3349", "#dd5e89", "#56ab2f", "#614385", "#eacda3", "#02aab0", "#d66d75", "#000428", "#ddd6f3", "#7b4397", "#43cea2", "#ba5370", "#ff512f", "#4568dc", "#ec6f66", "#ffd89b", "#3a1c71", "#4ca1af", "#ff5f6d", "#36d1dc", "#c33764", "#141e30", "#ff7e5f", "#ed4264", "#2b5876", "#ff9966", "#aa076b"};
    static String[] gradientEnds = new String[]{"#ffc3a0", "#6dd5ed", "#753a88", "#734b6d", "#2c3e50", "#48b1bf", "#f45c43", "#f7bb97", "#a8e063", "#516395", "#d6ae7b", "#00cdac", "#e29587", "#004e92", "#faaca8", "#dc2430", "#185a9d", "#f4e2d8", "#dd2476", "#b06ab3", "#f3a183", "#19547b", "#ffaf7b", "#c4e0e5", "#ffc371", "#5b86e5", "#1d2671", "#243b55", "#feb47b", "#ffedbc", "#4e4376", "#ff5e62", "#61045f"};

    // mode 1 sets the text color, mode 2 the shadow color.
    private void applyColor(int color, int mode) {
        if (mode == 1) {
            this.textColor = color;
            // Integer.toHexString gives eight digits for an opaque color. For example, 0xFF4149B6
            // becomes "ff4149b6", which parses back to the same color when "#" is added in front.
            textColorHex = Integer.toHexString(this.textColor);
            try {
                // Any preview shader is removed, and 0, 0 is passed as the preview's gradient
                // pair, so a solid color replaces a gradient in the preview too.
                this.textPreview.getPaint().setShader(null);
            } catch (Exception ignored) {
            }
            this.textPreview.setRedrawPending(true);
            this.textPreview.setGradientColors(0, 0);
            this.textPreview.invalidate();
            this.editText.setTextColor(Color.parseColor("#" + textColorHex));
            this.textPreview.setTextColor(Color.parseColor("#" + textColorHex));
        } else if (mode == 2) {
            this.shadowColor = color;
            shadowColorHex = Integer.toHexString(this.shadowColor);
            // The shadow is centered on the glyphs with zero offsets and blur radius shadowSize. A
            // radius of 0 removes the shadow layer.
            this.editText.setShadowLayer(shadowSize, 0.0f, 0.0f, Color.parseColor("#" + shadowColorHex));
            this.textPreview.setRedrawPending(false);
            this.textPreview.setShadow(Color.parseColor("#" + shadowColorHex), shadowSize);
            this.textPreview.invalidate();
        }
    }

    /**
     * Holds the font, color, shadow and background sub-panels. It is hidden while the keyboard is
     * open and shown again by each tool tab.
     */
    private RelativeLayout belowPanel;

    /**
     * Opens the color dialog for the shadow, starting from the current shadowColor.
     */
    class ShadowColorPickerClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, shadowColor, new ShadowColorPickedListener()).show();
        }

        class ShadowColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            ShadowColorPickedListener() {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The chosen color is applied at the current shadowSize. The palette frame is then
                // cleared, because the color is not tied to a list entry.
                applyColor(color, 2);
                shadowColorPos = -1;
                shadowColorAdapter.notifyDataSetChanged();
                try {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.OVAL);
                    gd.setColor(color);
                    shadowColorPicker.setImageDrawable(gd);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        }
    }

    /**
     * Opens the color dialog for the text, starting from the current textColor.
     */
    class TextColorPickerClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AmbilWarnaDialog(Best_Photo_AddTextActivity.this, textColor, new TextColorPickedListener()).show();
        }

        class TextColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            TextColorPickedListener() {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // A picked color clears the gradient, as a palette click does.
                editText.getPaint().setShader(null);
                gradientPos = -1;
                gradientAdapter.notifyDataSetChanged();
                // The shader is cleared before applyColor, so the solid color is visible on the
                // EditText. applyColor clears the preview's gradient itself.
                applyColor(color, 1);
                textColorPos = -1;
                textColorAdapter.notifyDataSetChanged();
                try {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.OVAL);
                    gd.setColor(color);
                    textColorPicker.setImageDrawable(gd);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        }
    }

    private RelativeLayout fontPanel;
    /**
     * Background opacity from 0 to 255. It maps to view alpha as value / 255, so 255 is fully
     * opaque.
     */
    private int bgAlpha = 255;
    /**
     * 0 means no solid background color. A color picked with value 0 is therefore treated as no
     * color.
     */
    int bgColor = 0;
    String bgDrawable = "0";
    /**
     * Starts true, so the layout listener does not click a tab before the keyboard has been seen
     * open.
     */
    boolean keyboardClosed = true;

    /**
     * Fills the font grid from the fonts_array resource. Each entry is an asset file name passed
     * to Typeface.createFromAsset. A tap stores the name in fontName and applies the typeface to
     * both the EditText and the preview. Item 0 is selected at first, and restoreState may move
     * the selection.
     */
    private void setupFontGrid() {
        this.fontGrid = (GridView) findViewById(R.id.font_gridview);
        this.fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array));
        this.fontGrid.setAdapter(this.fontAdapter);
        this.fontAdapter.setSelectedPosition(0);
        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Best_Photo_AddTextActivity.this.fontAdapter.setSelectedPosition(position);
                Best_Photo_AddTextActivity.this.fontName = (String) Best_Photo_AddTextActivity.this.fontAdapter.getItem(position);
                Log.e("font name", Best_Photo_AddTextActivity.this.fontName + "-");
                // The current text is read before the typeface changes and set back on both views
                // afterwards.
                Editable edt = Best_Photo_AddTextActivity.this.editText.getText();
                Best_Photo_AddTextActivity.this.editText.setTypeface(Typeface.createFromAsset(Best_Photo_AddTextActivity.this.getAssets(), Best_Photo_AddTextActivity.this.fontName));
                Best_Photo_AddTextActivity.this.textPreview.setTypeface(Typeface.createFromAsset(Best_Photo_AddTextActivity.this.getAssets(), Best_Photo_AddTextActivity.this.fontName));
                Best_Photo_AddTextActivity.this.editText.setText(edt);
                Best_Photo_AddTextActivity.this.textPreview.setText(edt);
                Best_Photo_AddTextActivity.this.editText.invalidate();
                Best_Photo_AddTextActivity.this.textPreview.invalidate();
            }
        });
    }

    /**
     * Looks up every view, creates the five RecyclerView adapters and wires the click and seek-bar
     * listeners. It must run before setupFontGrid and restoreState, which use the fields it
     * assigns.
     */
    private void bindViews() {
        this.fontGrid = (GridView) findViewById(R.id.font_gridview);
        this.editText = (EditText) findViewById(R.id.auto_fit_edit_text);
        this.textPreview = (Best_Photo_TextHelper) findViewById(R.id.auto_fit_textview);
        try {
            // fontName still holds the default "font18.ttf" here, because restoreState has not run
            // yet.
            this.editText.setTypeface(Typeface.createFromAsset(getAssets(), this.fontName));
            this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), this.fontName));
        } catch (Exception ignored) {
        }
        this.backgroundView = (ImageView) findViewById(R.id.lay_back_txt);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.okButton = (ImageView) findViewById(R.id.btn_ok);
        this.belowPanel = (RelativeLayout) findViewById(R.id.lay_below);
        this.keyboardPanel = (RelativeLayout) findViewById(R.id.laykeyboard);
        this.fontPanel = (RelativeLayout) findViewById(R.id.lay_txtfont);
        this.colorPanel = (RelativeLayout) findViewById(R.id.lay_txtcolor);
        this.shadowPanel = (RelativeLayout) findViewById(R.id.lay_txtshadow);
        this.bgPanel = (RelativeLayout) findViewById(R.id.lay_txtbg);
        this.fontGridRel = (RelativeLayout) findViewById(R.id.font_grid_rel);
        this.colorRel = (RelativeLayout) findViewById(R.id.color_rel);
        this.shadowRel = (RelativeLayout) findViewById(R.id.shadow_rel);
        this.bgRel = (RelativeLayout) findViewById(R.id.bg_rel);
        this.keyboardIcon = (ImageView) findViewById(R.id.ic_kb);
        // The font tab is the default target for the keyboard listener until a tool tab is
        // clicked.
        this.currentPanel = this.fontPanel;
        this.keyboardIcon.setOnClickListener(this);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        this.shadowSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        this.bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        this.cornerSeekBar = (SeekBar) findViewById(R.id.bgcornorseekBar);
        // lastProgress is still its initial 100 here, since no seek bar has reported a change yet.
        this.alphaSeekBar.setProgress(this.lastProgress);
        findViewById(R.id.txt_bg_none).setOnClickListener(this);
        this.bgImageListView = (RecyclerView) findViewById(R.id.listview);
        this.bgImageListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgImageAdapter = new BgImageAdapter(this, this.bgImageIds);
        this.bgImageListView.setAdapter(this.bgImageAdapter);
        this.textColorPicker = (ImageView) findViewById(R.id.color_picker1);
        this.shadowColorPicker = (ImageView) findViewById(R.id.color_picker2);
        this.bgColorPicker = (ImageView) findViewById(R.id.color_picker3);
        // Each of the three pickers gets its own listener class, which opens the dialog and
        // handles only that target.
        this.bgColorPicker.setOnClickListener(new BgColorPickerClick());
        this.shadowColorPicker.setOnClickListener(new ShadowColorPickerClick());
        this.textColorPicker.setOnClickListener(new TextColorPickerClick());
        this.bgColorListView = (RecyclerView) findViewById(R.id.color_listview3);
        this.bgColorListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.bgColorAdapter = new BgColorAdapter(this, this.colorPalette);
        this.bgColorListView.setAdapter(this.bgColorAdapter);
        this.shadowColorListView = (RecyclerView) findViewById(R.id.color_listview2);
        this.shadowColorListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.shadowColorAdapter = new ShadowColorAdapter(this, this.colorPalette);
        this.shadowColorListView.setAdapter(this.shadowColorAdapter);
        this.textColorListView = (RecyclerView) findViewById(R.id.color_listview1);
        this.gradientListView = (RecyclerView) findViewById(R.id.gradientcolor_listview);
        this.textColorListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.gradientListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.textColorAdapter = new TextColorAdapter(this, this.colorPalette);
        this.textColorListView.setAdapter(this.textColorAdapter);
        this.gradientAdapter = new GradientAdapter(this);
        this.gradientListView.setAdapter(this.gradientAdapter);
        this.backButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.keyboardPanel.setOnClickListener(this);
        this.fontPanel.setOnClickListener(this);
        this.colorPanel.setOnClickListener(this);
        this.shadowPanel.setOnClickListener(this);
        this.bgPanel.setOnClickListener(this);
        // All four seek bars report to this activity, and onProgressChanged branches on the bar's
        // id.
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.shadowSeekBar.setOnSeekBarChangeListener(this);
        this.bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.cornerSeekBar.setOnSeekBarChangeListener(this);
        // Set from code, so the fromUser check in onProgressChanged keeps any shadow from being
        // applied.
        this.shadowSeekBar.setProgress(0);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
    }

    /**
     * Copies styling from the launching extras into the fields, views and list selections. It does
     * nothing when the Intent has no extras. It runs from a post after the first layout pass,
     * because building a tile background needs the EditText's measured size. Each value falls back
     * to the same default the field starts with.
     */
    private void restoreState() {
        this.savedExtras = getIntent().getExtras();
        if (this.savedExtras != null) {
            this.text = this.savedExtras.getString("text", "");
            this.isNew = this.savedExtras.getString("isnew", null);
            try {
                // "isnew" equal to "no" means an existing text is being edited. oldText then keeps
                // the incoming text, so it can be returned as "oldtext".
                if (this.isNew != null && this.isNew.equalsIgnoreCase("no")) {
                    this.oldText = this.text;
                }
            } catch (Exception ignored) {
            }
            this.fontName = this.savedExtras.getString("fontName", "font18.ttf");
            this.textColor = this.savedExtras.getInt("tColor", Color.parseColor("#4149b6"));
            this.textColorPos = this.savedExtras.getInt("tColorpos", -1);
            this.textAlpha = this.savedExtras.getInt("tAlpha", 100);
            this.shadowColor = this.savedExtras.getInt("shadowColor", 0);
            this.shadowSize = this.savedExtras.getInt("shadowProg", 3);
            this.cornerRadius = this.savedExtras.getInt("bkgcornorprog", 20);
            this.bgDrawable = this.savedExtras.getString("bgDrawable", "0");
            this.bgColor = this.savedExtras.getInt("bgColor", 0);
            this.bgAlpha = this.savedExtras.getInt("bgAlpha", 255);
            this.gradientPos = this.savedExtras.getInt("grdpos", -1);
            this.editText.setText(this.text);
            this.textPreview.setText(this.text);
            this.cornerSeekBar.setProgress(this.cornerRadius);
            try {
                if (this.text != null && this.text.length() > 0) {
                    // Moves the cursor to the end of the restored text.
                    this.editText.setSelection(this.text.length());
                }
            } catch (Exception ignored) {
            }
            try {
                String[] fontlist = getResources().getStringArray(R.array.fonts_array);
                int fontpos = -1;
                // Names are compared case-insensitively, and the last match wins. A name not in
                // the list leaves fontpos at -1, so the grid keeps item 0 selected.
                for (int i = 0; i < fontlist.length; i++) {
                    if (fontName.equalsIgnoreCase(fontlist[i])) {
                        fontpos = i;
                    }
                }
                if (fontpos >= 0) {
                    fontAdapter.setSelectedPosition(fontpos);
                    fontGrid.smoothScrollToPosition(fontpos);
                }
            } catch (Exception ignored) {
            }
            // Moves the text-alpha bar to the restored value.
            this.alphaSeekBar.setProgress(this.textAlpha);
            // setProgress reports fromUser false, so the restored alpha is applied here.
            onProgressChanged(this.alphaSeekBar, this.textAlpha, true);
            // A tile image is rebuilt first. Its list position is found by comparing resource ids
            // against bgImageIds, and the color list is reset.
            if (!bgDrawable.equals("0")) {
                int bgWidth = dpToPx(this, editText.getWidth());
                int bgHeight = dpToPx(this, editText.getHeight());
                final Bitmap myImage = createTiledBitmap(this, getResources().getIdentifier(bgDrawable, "drawable", getPackageName()), bgWidth, bgHeight);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), myImage);
                circularBitmapDrawable.setCornerRadius(cornerRadius);
                backgroundView.setBackground(circularBitmapDrawable);
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.postInvalidate();
                backgroundView.requestLayout();
                for (int i = 0; i < bgImageIds.length; i++) {
                    // getIdentifier returns 0 for an unknown name, which matches no entry, so
                    // bgImagePos stays -1.
                    if (getResources().getIdentifier(bgDrawable, "drawable", getPackageName()) == bgImageIds[i]) {
                        bgImagePos = i;
                    }
                }
                try {
                    bgImageAdapter.notifyDataSetChanged();
                    bgImageListView.scrollToPosition(bgImagePos);
                    bgColorPos = -1;
                    bgColorAdapter.notifyDataSetChanged();
                    bgColorListView.scrollToPosition(0);
                } catch (Exception ignored) {
                }
            }
            // This check runs after the image branch. When both values are set, the color
            // background replaces the image and bgImagePos goes back to -1.
            if (bgColor != 0) {
                backgroundView.setVisibility(View.VISIBLE);
                for (int i = 0; i < colorPalette.length; i++) {
                    // A color not on the palette leaves bgColorPos unchanged. That happens, for
                    // example, when it was chosen in the dialog.
                    if (Color.parseColor(colorPalette[i]) == bgColor) {
                        bgColorPos = i;
                    }
                }
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(bgColor);
                gd.setCornerRadius(cornerRadius);
                backgroundView.setBackground(gd);
                try {
                    bgColorAdapter.notifyDataSetChanged();
                    bgColorListView.scrollToPosition(bgColorPos);
                    bgImagePos = -1;
                    bgImageAdapter.notifyDataSetChanged();
                    bgImageListView.scrollToPosition(0);
                } catch (Exception ignored) {
                }
            }
            // The bar position and the view alpha are both restored. For example, 128 gives an
            // alpha of about 0.5.
            this.bgAlphaSeekBar.setProgress(this.bgAlpha);
            onProgressChanged(this.bgAlphaSeekBar, this.bgAlpha, true);
            try {
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), this.fontName));
                this.textPreview.setTypeface(Typeface.createFromAsset(getAssets(), this.fontName));
            } catch (Exception ignored) {
            }
            try {
                // A color that did not come from the palette, on an edited text, is applied
                // directly and shown as an oval on the picker icon.
                if (this.oldText != null && this.textColorPos < 0) {
                    applyColor(this.textColor, 1);
                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setShape(GradientDrawable.OVAL);
                    gd2.setColor(this.textColor);
                    this.textColorPicker.setImageDrawable(gd2);
                }
            } catch (Exception ignored) {
            }
            try {
                // A saved gradient takes priority over a palette color. It installs the same
                // shader as a gradient click and clears textColorPos.
                if (this.gradientPos >= 0) {
                    LinearGradient linearGradient = new LinearGradient(0, 0, 0, this.editText.getLineHeight(), Color.parseColor(gradientStarts[this.gradientPos]), Color.parseColor(gradientEnds[this.gradientPos]), Shader.TileMode.REPEAT);
                    this.editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    this.editText.getPaint().setShader(linearGradient);
                    this.textPreview.setRedrawPending(false);
                    int startColor = Color.parseColor(gradientStarts[this.gradientPos]);
                    this.textPreview.setGradientColors(startColor, Color.parseColor(gradientEnds[this.gradientPos]));
                    this.textPreview.invalidate();
                    try {
                        this.textColorPicker.setImageResource(R.drawable.textlib_tcolorplate);
                    } catch (Exception ignored) {
                    }
                    this.gradientAdapter.notifyDataSetChanged();
                    this.gradientListView.scrollToPosition(this.gradientPos);
                    this.textColorPos = -1;
                    this.textColorAdapter.notifyDataSetChanged();
                    this.textColorListView.scrollToPosition(0);
                }
            } catch (Exception ignored) {
            }
            try {
                // The palette color is taken from the saved index into colorPalette, not from the
                // "tColor" value. It is used only when no gradient is set.
                if (this.gradientPos < 0 && this.textColorPos >= 0) {
                    applyColor(Color.parseColor(this.colorPalette[this.textColorPos]), 1);
                    this.textColorAdapter.notifyDataSetChanged();
                    this.textColorListView.scrollToPosition(this.textColorPos);
                    this.gradientPos = -1;
                    this.gradientAdapter.notifyDataSetChanged();
                    this.gradientListView.scrollToPosition(0);
                }
            } catch (Exception ignored) {
            }
            try {
                // The shadow color is matched to a palette entry to restore the selection frame.
                // It is applied only when set; with none, the shadow seek bar draws white.
                if (this.shadowColor != 0) {
                    for (int i = 0; i < this.colorPalette.length; i++) {
                        if (Color.parseColor(this.colorPalette[i]) == this.shadowColor) {
                            this.shadowColorPos = i;
                            this.shadowColor = Color.parseColor(this.colorPalette[i]);
                        }
                    }
                    applyColor(this.shadowColor, 2);
                }
                // The list is rebound even when no shadow color is set, which refreshes the
                // frames.
                this.shadowColorAdapter.notifyDataSetChanged();
                this.shadowColorListView.scrollToPosition(this.shadowColorPos);
            } catch (Exception ignored) {
            }
            try {
                // A shadow color that is not on the palette is shown as an oval on the picker
                // icon.
                if (this.oldText != null && this.shadowColorPos < 0 && this.shadowColor != 0) {
                    GradientDrawable gd4 = new GradientDrawable();
                    gd4.setShape(GradientDrawable.OVAL);
                    gd4.setColor(this.shadowColor);
                    this.shadowColorPicker.setImageDrawable(gd4);
                }
            } catch (Exception ignored) {
            }
            try {
                // Moving the bar from code applies nothing, because fromUser is false. The shadow
                // itself was applied above through applyColor with the restored shadowSize.
                this.shadowSeekBar.setProgress(this.shadowSize);
            } catch (Exception ignored) {
            }
            try {
                // A background color set without a palette or image selection is shown as an oval
                // on its picker icon.
                if (this.oldText != null && this.bgColorPos < 0 && this.bgImagePos < 0 && this.bgColor != 0) {
                    GradientDrawable gd5 = new GradientDrawable();
                    gd5.setShape(GradientDrawable.OVAL);
                    gd5.setColor(this.bgColor);
                    this.bgColorPicker.setImageDrawable(gd5);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds the launch extras and is reused as the result bundle. Launch keys that
     * addValuesToBundle does not overwrite, such as "isnew", stay in the result.
     */
    private Bundle savedExtras;
    /**
     * Every seek-bar change records its progress here, whichever bar it is. The field is read only
     * when the text-alpha bar is first set up.
     */
    int lastProgress = 100;
    private int shadowColor = 0;
    ImageView textColorPicker;
    /**
     * Hex of the chosen shadow color; empty means none yet. While it is empty, the shadow seek bar
     * draws a white shadow.
     */
    String shadowColorHex = "";
    private RelativeLayout fontGridRel;
    private RelativeLayout colorRel;
    private RelativeLayout shadowRel;
    private RelativeLayout bgRel;
    ImageView bgColorPicker;
    String textColorHex = "";

    /**
     * Corner radius of the actual text background, driven by the corner seek bar and saved as
     * "bkgcornorprog". List item frames use cornerRadiusF instead.
     */
    int cornerRadius = 20;
    private SeekBar cornerSeekBar;
    private InputMethodManager inputMethodManager;

    /**
     * Writes the current styling under the keys restoreState reads and returns the bundle. It
     * creates the bundle when the activity was launched without extras. Newlines become spaces, so
     * "a\nb" is saved as "a b". Text alpha, shadow size and background alpha are read from their
     * seek bars, not from fields.
     */
    private Bundle addValuesToBundle() {
        if (this.savedExtras == null) {
            this.savedExtras = new Bundle();
        }
        String s = this.editText.getText().toString().trim().replace("\n", " ");
        this.text = s;
        this.savedExtras.putString("text", s);
        this.savedExtras.putString("fontName", this.fontName);
        this.savedExtras.putInt("tColor", this.textColor);
        this.savedExtras.putInt("tColorpos", this.textColorPos);
        this.savedExtras.putInt("tAlpha", this.alphaSeekBar.getProgress());
        this.savedExtras.putInt("shadowColor", this.shadowColor);
        this.savedExtras.putInt("shadowProg", this.shadowSeekBar.getProgress());
        this.savedExtras.putString("bgDrawable", this.bgDrawable);
        this.savedExtras.putInt("bgColor", this.bgColor);
        this.savedExtras.putInt("bgAlpha", this.bgAlphaSeekBar.getProgress());
        this.savedExtras.putInt("grdpos", this.gradientPos);
        // The corner radius is saved from the field, which the corner seek bar keeps updated.
        this.savedExtras.putInt("bkgcornorprog", this.cornerRadius);
        return this.savedExtras;
    }

    private ImageView backButton;
    private ImageView okButton;
    EditText editText;
    private RelativeLayout colorPanel;
    private ImageView keyboardIcon;
    ImageView backgroundView;
    private RelativeLayout shadowPanel;
    /**
     * Shown instead of the EditText only while the shadow tab is active. It receives the same
     * font, color, gradient and shadow settings.
     */
    Best_Photo_TextHelper textPreview;
    private RelativeLayout bgPanel;
    private GridView fontGrid;
    FontListAdapter fontAdapter;
    private String fontName = "font18.ttf";
    private SeekBar alphaSeekBar;
    private SeekBar shadowSeekBar;
    private int textAlpha = 100;
    /**
     * Default text color, used when the extras carry no "tColor".
     */
    private int textColor = Color.parseColor("#4149b6");
    private String text = "";
    private String isNew = null;
    private String oldText = null;
    /**
     * Index into colorPalette of the chosen text color; -1 means none, a gradient, or a color
     * chosen in the dialog.
     */
    int textColorPos = -1;

    RecyclerView bgColorListView;
    /**
     * True after the keyboard tab is clicked, until the next tool tab clears focus and hides the
     * keyboard.
     */
    private boolean focusReleased = true;

    /**
     * Sets up the window, the layout and the ad, then binds the views and the font grid.
     * restoreState is posted to the background view so that it runs after layout, when the
     * EditText has a size. That post also opens the keyboard tab. The keyboard listener is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.best_photo_activity_add_text);
        // The Mobile Ads SDK is initialized with the app id resource before the banner requests an
        // ad.
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView ad = (AdView) findViewById(R.id.adView);
        ad.loadAd(new AdRequest.Builder().build());
        // Kept for the tool tabs, which hide the keyboard with it.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bindViews();
        setupFontGrid();
        this.backgroundView.post(new Runnable() {
            @Override
            public void run() {
                restoreState();
                Best_Photo_AddTextActivity.this.keyboardPanel.performClick();
            }
        });
        this.editText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
    }

    /**
     * Not needed, but the SeekBar listener interface requires it.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Not needed, but the SeekBar listener interface requires it.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Corner radius of the rounded frames and swatches in the four color lists and of the
     * tile-image frames. It does not follow the corner seek bar.
     */
    float cornerRadiusF = 20;

    /**
     * Handles all four seek bars by id. Each branch acts only when fromUser is true, which is why
     * restoreState calls this method directly with true to apply restored values. lastProgress is
     * updated for every bar.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.lastProgress = progress;
        if (seekBar.getId() == R.id.seekBar1) {
            if (fromUser) {
                // Alpha is progress divided by the bar's maximum. For example, with a maximum of
                // 100, progress 50 gives 0.5.
                this.editText.setAlpha((float) seekBar.getProgress() / seekBar.getMax());
                this.textPreview.setAlpha((float) seekBar.getProgress() / seekBar.getMax());
                this.textPreview.setRedrawPending(true);
                this.textPreview.invalidate();
            }
        } else if (seekBar.getId() == R.id.seekBar2) {
            if (fromUser) {
                try {
                    this.shadowSize = progress;
                    // With no shadow color chosen yet, the shadow is drawn white at the new size.
                    if (this.shadowColorHex.equals("")) {
                        this.editText.setShadowLayer(progress, 0.0f, 0.0f, Color.parseColor("#FFFFFF"));
                        this.textPreview.setRedrawPending(false);
                        this.textPreview.setShadow(Color.parseColor("#FFFFFF"), progress);
                    } else {
                        this.editText.setShadowLayer(progress, 0.0f, 0.0f, Color.parseColor("#" + this.shadowColorHex));
                        this.textPreview.setRedrawPending(false);
                        this.textPreview.setShadow(Color.parseColor("#" + this.shadowColorHex), progress);
                    }
                    this.textPreview.invalidate();
                } catch (Exception ignored) {
                }
            }
        } else if (seekBar.getId() == R.id.seekBar3) {
            if (fromUser) {
                // For example, progress 128 gives an alpha of about 0.502, and 255 gives fully
                // opaque.
                this.backgroundView.setAlpha(progress / 255.0f);
            }
        } else if (seekBar.getId() == R.id.bgcornorseekBar) {
            if (fromUser) {
                // The background is rebuilt with the new radius for whichever kind is set. If both
                // a color and an image are set, the image is applied last and stays.
                this.cornerRadius = progress;
                try {
                    if (this.bgColor != 0) {
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(this.bgColor);
                        gd.setCornerRadius(this.cornerRadius);
                        this.backgroundView.setBackground(gd);
                    }
                    if (!this.bgDrawable.equals("0")) {
                        // As in the image list, the tile size follows the EditText's
                        // density-scaled size.
                        int bgWidth = dpToPx(this, this.editText.getWidth());
                        int bgHeight = dpToPx(this, this.editText.getHeight());
                        Bitmap myImage = createTiledBitmap(this, getResources().getIdentifier(this.bgDrawable, "drawable", getPackageName()), bgWidth, bgHeight);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), myImage);
                        circularBitmapDrawable.setCornerRadius(this.cornerRadius);
                        backgroundView.setBackground(circularBitmapDrawable);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only the default resume behavior runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
