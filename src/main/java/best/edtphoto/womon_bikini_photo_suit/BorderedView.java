/*
 * Shows one text sticker: a child text view that auto-sizes one line of text to fill the sticker,
 * an optional colour or tiled background, and a white outline drawn over the children while the
 * border is visible. setTextInfo copies every setting of a TextInfo onto the views and keeps that
 * TextInfo, which the colour and font setters then change in place. Touches go to a
 * RotateTouchListener that also feeds a double-tap detector. A double tap sends the current
 * settings, position and size to the text screen.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.TextViewCompat;

/**
 * A text sticker: the text of a TextInfo drawn over its background, with a border while it is
 * selected. It moves with RotateTouchListener, and a double tap opens the text screen on it.
 */
public class BorderedView extends FrameLayout {

    /**
     * Besides the touch callbacks it inherits, updateTextHelper is called from here whenever the
     * border is hidden.
     */
    public interface TextStickerListener extends RotateTouchListener.TouchCallback {
        void onStickerTextChanged(View view, String text);

        void onTextEditorClosed();

        void updateTextHelper();
    }

    private final Best_Photo_TextHelper textView;
    private final Paint borderPaint = new Paint();
    private final RotateTouchListener touchListener;
    /**
     * Null until setTextStickerListener is called, which is why setBorderVisibility checks it.
     */
    private TextStickerListener listener;
    /**
     * Set by setTextInfo; the colour, font and background methods read it, so they must not run
     * before it is set.
     */
    private TextInfo textInfo;
    private boolean borderVisible;

    public BorderedView(Context context) {
        super(context);
        setWillNotDraw(false);
        textView = new Best_Photo_TextHelper(context);
        textView.setGravity(Gravity.CENTER);
        // The text, one line as the text screen returns it, is sized to fill the sticker's box.
        textView.setMaxLines(1);
        // Uniform auto-size grows or shrinks the text to its box, which is the whole sticker
        // because of the MATCH_PARENT params below.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                editText();
                return true;
            }
        });
        // The gesture detector is handed to the listener so double taps reach it alongside moves
        // and rotation.
        touchListener = new RotateTouchListener().setGestureDetector(gestureDetector).setRotationEnabled(true);
        setOnTouchListener(touchListener);
    }

    public void setTextStickerListener(TextStickerListener listener) {
        this.listener = listener;
        // The same object also gets the touch listener's callbacks, since TextStickerListener
        // extends TouchCallback.
        touchListener.setCallback(listener);
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        textView.setText(textInfo.getText());
        applyTextFont(textInfo.getFontName());
        showTextColor();
        // textAlpha is out of 100.
        textView.setAlpha(textInfo.getTextAlpha() / 100f);
        // The layout size comes from the TextInfo, and showBackground reads the same width and
        // height for its tile.
        setLayoutParams(new LayoutParams(textInfo.getWidth(), textInfo.getHeight()));
        showBackground();
        setX(textInfo.getPosX());
        setY(textInfo.getPosY());
        setRotation(textInfo.getRotation());
    }

    /**
     * The text screen hands back the position, size and rotation it was given, so the sticker is
     * changed in place.
     */
    public void setEditedTextInfo(TextInfo textInfo) {
        setTextInfo(textInfo);
    }

    public void applyTextColor(int color) {
        textInfo.setTextColor(color);
        // A plain colour replaces any gradient: -1 sends showTextColor down its no-gradient
        // branch.
        textInfo.setGradientPos(-1);
        showTextColor();
    }

    public void applyTextFont(String fontName) {
        textInfo.setFontName(fontName);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
    }

    public String getCurrentTextFont() {
        return textInfo.getFontName();
    }

    public void setTextColorPos(int pos) {
        textInfo.setTextColorPos(pos);
    }

    public int getTextColorPos() {
        return textInfo.getTextColorPos();
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
        if (!visible && listener != null) {
            listener.updateTextHelper();
        }
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * Best_Photo_TextHelper draws a shadow pass and a gradient pass when they are set, and the
     * plain pass only when neither is.
     */
    private void showTextColor() {
        int gradientPos = textInfo.getGradientPos();
        // The shader and shadow layer are cleared first so a gradient or shadow from earlier
        // settings does not stay on the paint.
        textView.getPaint().setShader(null);
        textView.getPaint().clearShadowLayer();
        textView.setTextColor(textInfo.getTextColor());
        if (gradientPos >= 0) {
            // The gradient pairs are the text screen's own.
            textView.setGradientColors(Color.parseColor(Best_Photo_AddTextActivity.gradientStarts[gradientPos]), Color.parseColor(Best_Photo_AddTextActivity.gradientEnds[gradientPos]));
        } else {
            textView.setGradientColors(0, 0);
        }
        textView.setShadow(textInfo.getShadowColor(), textInfo.getShadowProgress());
        // For example, a shadowColor of 0 with a gradientPos of -1 marks the redraw as pending;
        // any shadow or gradient clears it.
        textView.setRedrawPending(textInfo.getShadowColor() == 0 && gradientPos < 0);
        textView.invalidate();
    }

    /**
     * A colour or a textbg tile, rounded by the corner value; bgAlpha is out of 255.
     */
    private void showBackground() {
        Drawable background = null;
        // A non-zero bgColor wins over bgDrawable when both are set.
        if (textInfo.getBgColor() != 0) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(textInfo.getBgColor());
            gd.setCornerRadius(textInfo.getBgCornerProgress());
            background = gd;
        } else if (!"0".equals(textInfo.getBgDrawable())) {
            // The tile image is looked up by its resource name among this app's drawables.
            int id = getResources().getIdentifier(textInfo.getBgDrawable(), "drawable", getContext().getPackageName());
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), id), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // The tile is repeated across a bitmap of the sticker's own size, which
            // RoundedBitmapDrawable can then round at the corners.
            Bitmap tiled = Bitmap.createBitmap(textInfo.getWidth(), textInfo.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(tiled).drawPaint(paint);
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), tiled);
            rounded.setCornerRadius(textInfo.getBgCornerProgress());
            background = rounded;
        }
        if (background != null) {
            background.setAlpha(textInfo.getBgAlpha());
        }
        // With neither kind of background this is null, which removes any earlier background.
        setBackground(background);
    }

    /**
     * Opens the text screen with this sticker's settings, under the keys that the editor reads
     * back from its result.
     */
    private void editText() {
        Best_Photo_AddBackgroundActivity.editingExistingText = true;
        Intent intent = new Intent(getContext(), Best_Photo_AddTextActivity.class);
        intent.putExtra("text", textInfo.getText());
        intent.putExtra("fontName", textInfo.getFontName());
        intent.putExtra("tColor", textInfo.getTextColor());
        intent.putExtra("tColorpos", textInfo.getTextColorPos());
        intent.putExtra("tAlpha", textInfo.getTextAlpha());
        intent.putExtra("shadowColor", textInfo.getShadowColor());
        intent.putExtra("shadowProg", textInfo.getShadowProgress());
        intent.putExtra("bgColor", textInfo.getBgColor());
        intent.putExtra("bgDrawable", textInfo.getBgDrawable());
        intent.putExtra("bgAlpha", textInfo.getBgAlpha());
        // Rotation, position and size are read from the view rather than textInfo, so the text
        // screen gets what the view shows now.
        intent.putExtra("rotation", getRotation());
        intent.putExtra("bkgcornorprog", textInfo.getBgCornerProgress());
        intent.putExtra("grdpos", textInfo.getGradientPos());
        // The int cast drops fractions; an x of 120.7 is sent as 120.
        intent.putExtra("X", (int) getX());
        intent.putExtra("Y", (int) getY());
        intent.putExtra("wi", getLayoutParams().width);
        intent.putExtra("he", getLayoutParams().height);
        intent.putExtra("isnew", "no");
        ((Activity) getContext()).startActivityForResult(intent, 502);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the outline sits over the text; the one-pixel inset keeps
        // most of the centred 3-pixel stroke inside the view.
        if (borderVisible) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
