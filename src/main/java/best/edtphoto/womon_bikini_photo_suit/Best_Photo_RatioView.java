/*
 * When keepAspectRatio is set, this image view overrides its measured size so that one side
 * follows the other through aspectRatio. The three values come from styled attributes at indices 0
 * to 2.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class Best_Photo_RatioView extends androidx.appcompat.widget.AppCompatImageView {

    private float aspectRatio;
    private boolean keepAspectRatio;
    private int measureMode;

    public Best_Photo_RatioView(Context context) {
        this(context, null);
    }

    public Best_Photo_RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Best_Photo_RatioView);
        aspectRatio = arr.getFloat(0, 1f);
        keepAspectRatio = arr.getBoolean(1, false);
        // Mode 0 keeps the measured width and derives the height, and mode 1 keeps the height and
        // derives the width. Any other value makes onMeasure throw.
        measureMode = arr.getInt(2, 0);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!keepAspectRatio) {
            return;
        }

        int w;
        int h;

        switch (measureMode) {
            case 0:
                w = getMeasuredWidth();
                // For example, a width of 300 with a ratio of 1.5 gives a height of 200; the int
                // cast truncates any fraction.
                h = (int) (w / aspectRatio);
                break;
            case 1:
                h = getMeasuredHeight();
                w = (int) (h * aspectRatio);
                break;
            default:
                throw new IllegalStateException("Unknown measurement with ID " + measureMode);
        }

        setMeasuredDimension(w, h);
    }

    //--- Setters
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (keepAspectRatio) {
            // Layout is re-requested only when the ratio is in effect, since onMeasure otherwise
            // ignores it.
            requestLayout();
        }
    }

}
