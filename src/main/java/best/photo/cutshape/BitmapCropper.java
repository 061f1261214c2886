package best.photo.cutshape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapCropper {

    /**
     * photo and template are drawings of two views over the same frame, the template's oval
     * centred in it. The oval is drawn as a mask and SRC_IN keeps only the photo pixels under it,
     * in a faceWidth x faceHeight bitmap.
     */
    public static Bitmap cropToTemplate(Bitmap photo, Bitmap template, int faceWidth, int faceHeight) {
        // For a 600 x 800 template and a 300 x 400 face, left is 150 and top is 200.
        int left = (template.getWidth() - faceWidth) / 2;
        int top = (template.getHeight() - faceHeight) / 2;
        Bitmap output = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The template goes in first, because SRC_IN keeps photo pixels only where it left alpha.
        canvas.drawBitmap(template, -left, -top, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, -left, -top, paint);
        return output;
    }
}
