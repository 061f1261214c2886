/*
 * A text view whose every constructor replaces its typeface with a bold font loaded from the asset
 * segoeuib.ttf.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Best_Photo_BoldTextView extends AppCompatTextView {

    public Best_Photo_BoldTextView(Context context) {
        super(context);
        setBoldTypeface();
    }

    public Best_Photo_BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBoldTypeface();
    }

    public Best_Photo_BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBoldTypeface();
    }

    private void setBoldTypeface() {
        // The font is loaded again for each view created; if the asset is missing, createFromAsset
        // throws.
        Typeface bold = Typeface.createFromAsset(getContext().getAssets(),"segoeuib.ttf");
        setTypeface(bold);
    }
}
