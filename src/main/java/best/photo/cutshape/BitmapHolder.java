package best.photo.cutshape;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between the photo, crop and erase screens. image is the photo screen's photo,
 * backup the one a cancelled crop restores, and bitmap the crop screen's cut-out on its way to the
 * erase screen.
 */
public class BitmapHolder {
    /**
     * Static: each field holds one bitmap, replaced by every new assignment.
     */
    public static Bitmap bitmap;
    public static Bitmap image;
    public static Bitmap backup;
}
