/*
 * An image view that registers itself as its own touch listener and reads its styled XML
 * attributes. onTouch returns false, so touches fall through to the view's normal handling, and
 * the attribute values are read with defaults but never stored.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Best_Photo_ZoomView extends androidx.appcompat.widget.AppCompatImageView implements View.OnTouchListener {
    public Best_Photo_ZoomView(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public Best_Photo_ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        applyAttributes(context, attrs);
    }

    public Best_Photo_ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
        applyAttributes(context, attrs);
    }

    /**
     * Called only by the constructors that receive an AttributeSet; the one-argument constructor
     * has no XML attributes to read.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        // R.styleable.Best_Photo_ZoomView is indexed by position; the indices below must follow
        // that array's order.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Best_Photo_ZoomView, 0, 0);
        try {
            // The attribute values are read but not used.
            a.getFloat(8, 3.0F);
            a.getFloat(9, 1.0F);
            a.getFloat(5, 2.0F);
            a.getBoolean(6, true);
            a.getBoolean(7, true);
            a.getBoolean(0, true);
            a.getBoolean(3, true);
            a.getBoolean(1, false);
            a.getBoolean(2, true);
            a.getInteger(4, 250);
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if a read throws;
            // the array must not be used after this.
            a.recycle();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the image view's own onTouchEvent still
        // runs.
        return false;
    }
}
