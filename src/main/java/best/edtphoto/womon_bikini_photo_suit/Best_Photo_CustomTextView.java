/*
 * A TextView that loads the asset font "appfont.ttf" and applies it in every constructor;
 * createTypeface gives other code the same font without the view.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Best_Photo_CustomTextView extends AppCompatTextView {

    public Best_Photo_CustomTextView(Context context) {
        super(context);
        applyFont();
    }

    public Best_Photo_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();

    }

    public Best_Photo_CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();

    }

    public static Typeface createTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "appfont.ttf");
    }

    private void applyFont() {
        // The asset is loaded anew for each view created.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "appfont.ttf");
        setTypeface(customFont);
    }
}
