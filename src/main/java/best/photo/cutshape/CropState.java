package best.photo.cutshape;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Crop screen state shared between the screen and its freehand overlay.
 */
public class CropState {
    /**
     * These fields are static, so each value stays referenced until something reassigns it or sets
     * it to null, and the next crop screen sees what the last one left.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap croppedBitmap;
    /**
     * The freehand selection: each path with the paint it is drawn with.
     */
    public static ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();
    /**
     * The selection's bounds in the frame's pixels.
     */
    public static int cropLeft;
    public static int cropTop;
    public static int cropRight;
    public static int cropBottom;
}
