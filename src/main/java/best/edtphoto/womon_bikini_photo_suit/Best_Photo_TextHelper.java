/*
 * A text view that can draw its text with a drop shadow, a vertical color gradient, or both, as
 * set through setShadow and setGradientColors. onDraw runs the normal text drawing up to three
 * times with different paint settings, and each pass paints over the one before. A color of 0
 * turns that effect off. setRedrawPending adds a final pass that uses whatever paint state the
 * earlier passes left.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class Best_Photo_TextHelper extends AppCompatTextView {

    /**
     * A value of 0 in shadowColor or gradientStart means that effect is off, so fully transparent
     * black can't be used as either color.
     */
    int shadowColor = 0;
    int shadowRadius = 0;
    int gradientStart = 0;
    int gradientEnd = 0;
    boolean redrawPending=false;

    public Best_Photo_TextHelper(Context context) {
        super(context);
    }

    public Best_Photo_TextHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Best_Photo_TextHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int start, int end) {
        gradientStart = start;
        gradientEnd = end;
    }

    public void setShadow(int color, int radius) {
        shadowColor = color;
        shadowRadius = radius;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowColor != 0) {
            // The view is switched to a software layer before the shadow layer is set on the text
            // paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The radius also serves as both the x and y offset, so a radius of 4 blurs by 4 and
            // shifts the shadow 4 pixels right and 4 down.
            getPaint().setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
        }
        if (gradientStart != 0) {

            if (shadowColor == 0) {
                getPaint().clearShadowLayer();
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                getPaint().setShader(null);
                getPaint().setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);

            }


            // The gradient runs from the top of the view down one line height and repeats; with a
            // line height of 40 the colors restart every 40 pixels, so each line of text gets the
            // same fade.
            Shader shader = new LinearGradient(0, 0, 0, getLineHeight(),
                    gradientStart, gradientEnd, Shader.TileMode.REPEAT);
            getPaint().setShader(shader);
            super.onDraw(canvas);

        }
        // The plain pass draws the text when no other pass did, or again over the earlier passes.
        if(redrawPending || (shadowColor == 0 && gradientStart == 0)) {

            super.onDraw(canvas);
        }


    }

    public void setRedrawPending(boolean redrawPending)
    {
        this.redrawPending=redrawPending;
    }

}
