/*
 * A seek bar whose track is a left-to-right gradient of a fixed palette, and whose progress is
 * turned into a color by blending the two palette entries on either side of it. Each constructor
 * parses the hex strings into colorInts, then setup installs the gradient and the internal change
 * listener. The overridden setters refuse any other listener or drawable, so outside code gets
 * events only through addListener. Each progress change is turned into a color by colorForProgress
 * and passed to every registered ColorSeekListener along with the touch start and stop events.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("AppCompatCustomView")
public class Best_Photo_ColorSeek extends SeekBar {

    private static final String[] COLORS = {
            "#E64A19",
            "#FF7043",
            "#FF6F00",
            "#FFEB3B",
            "#FFF59D",
            "#AEEA00",
            "#C6FF00",
            "#00C853",
            "#69F0AE",
            "#9E9D24",

            "#D4E157",
            "#1B5E20",
            "#4CAF50",
            "#A5D6A7",
            "#00695C",
            "#00897B",
            "#4DB6AC",
            "#00838F",
            "#00BCD4",
            "#4DD0E1",

            "#1565C0",
            "#2196F3",
            "#BBDEFB",
            "#1A237E",
            "#3F51B5",
            "#7986CB",
            "#4527A0",
            "#673AB7",
            "#B39DDB",
            "#4A148C",

            "#8E24AA",
            "#BA68C8",
            "#AD1457",
            "#E91E63",
            "#F06292",
            "#D50000",
            "#F44336",
            "#212121",
            "#616161",
            "#9E9E9E",

            "#FFFFFF",
            "#3E2723",
            "#6D4C41",
            "#8D6E63"
    };

    /**
     * Shared by all instances and refilled with the same parsed values by each constructor;
     * colorForProgress and the gradient both read it.
     */
    private static final int[] colorInts = new int[COLORS.length];

    private static final ArgbEvaluator evaluator = new ArgbEvaluator();

    private GradientDrawable gradient;
    private Set<ColorSeekListener> listeners;
    /**
     * Sole listener the view accepts; it forwards each SeekBar callback to every registered
     * ColorSeekListener, and does nothing while none are registered.
     */
    private OnSeekBarChangeListener changeListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listeners != null) {
                for (ColorSeekListener pl : listeners) {
                    // The cast holds because only this view registers changeListener.
                    pl.onColorChanged((Best_Photo_ColorSeek) seekBar, colorForProgress(progress), fromUser);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (listeners != null) {
                for (ColorSeekListener pl : listeners) {
                    pl.onStartTrackingTouch((Best_Photo_ColorSeek) seekBar);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listeners != null) {
                for (ColorSeekListener pl : listeners) {
                    pl.onStopTrackingTouch((Best_Photo_ColorSeek) seekBar);
                }
            }
        }
    };

    public Best_Photo_ColorSeek(Context context) {
        this(context, null);
    }

    public Best_Photo_ColorSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < COLORS.length; i++) {
            colorInts[i] = Color.parseColor(COLORS[i]);
        }
        setup();
    }

    private int colorForProgress(int progress) {
        // Divides the 0..max range into 43 equal spans, one between each pair of the 44 palette
        // entries; with max 100 each span is about 2.33 progress steps.
        float scale = (float) getMax() / (colorInts.length - 1);

        // With max 100 and progress 50, val is 21.5: span 21, halfway along.
        float val = progress / scale;

        int idx = (int) val;

        // Only at full progress does idx reach the last entry, where there is no next color to
        // blend toward, so it is returned as is.
        if (idx == colorInts.length - 1)
            return colorInts[colorInts.length - 1];

        float fract = val - idx;

        // ArgbEvaluator interpolates each ARGB channel; fract 0.5 gives the midpoint of entries 21
        // and 22.
        return (Integer) evaluator.evaluate(fract, colorInts[idx], colorInts[idx + 1]);
    }

    private void setup() {
        // Both calls go through the guarded overrides below, which accept exactly these two
        // objects.
        setOnSeekBarChangeListener(changeListener);
        gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorInts);
        setProgressDrawable(gradient);
    }

    // add listener
    public void addListener(ColorSeekListener listener) {
        if (listeners == null) {
            // Created on first use; a HashSet drops a listener added twice, and the order of
            // callbacks is not fixed.
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    // get current color
    public int getColor() {
        // Recomputed from progress on each call rather than stored, so it always matches the thumb
        // position and current max.
        return colorForProgress(getProgress());
    }

    @Override
    public final void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Silently ignores any other listener, so callers must use addListener to get events.
        if (l != changeListener) {
            return;
        }
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public final void setProgressDrawable(Drawable d) {
        // Likewise only the palette gradient can become the track drawable.
        if (d != gradient) {
            return;
        }
        super.setProgressDrawable(d);
    }

    public interface ColorSeekListener {
        void onColorChanged(Best_Photo_ColorSeek seekColor, int color, boolean fromUser);

        void onStartTrackingTouch(Best_Photo_ColorSeek seekColor);

        void onStopTrackingTouch(Best_Photo_ColorSeek seekColor);
    }
}
