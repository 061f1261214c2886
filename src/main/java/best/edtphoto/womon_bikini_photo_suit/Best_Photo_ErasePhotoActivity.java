/*
 * Lets a finger erase parts of the crop screen's cut-out and hands the result back through the
 * static eraseBitmap. onCreate copies BitmapHolder.bitmap into a mutable bitmap that a Canvas
 * draws on and the ImageView shows. onTouch maps each finger position into that bitmap's pixels
 * and draws clearing segments between successive points. Done stores the edited bitmap and returns
 * RESULT_OK, while back leaves eraseBitmap as it was.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import best.photo.cutshape.BitmapHolder;

/**
 * Erase screen. Shows the crop screen's cut-out from BitmapHolder.bitmap and a finger erases parts
 * of it. Done leaves the result in eraseBitmap for the photo screen; back cancels.
 */
public class Best_Photo_ErasePhotoActivity extends Activity implements View.OnTouchListener {
    public static Bitmap eraseBitmap;
    ImageView imageView;
    Bitmap bitmap;
    Canvas canvas;
    Paint erasePaint;
    float lastX;
    float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_erase_photo);
        // A Canvas can only draw into a mutable bitmap, so the shared cut-out is copied, and it
        // stays unchanged if the user backs out.
        bitmap = BitmapHolder.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // CLEAR makes strokes erase to transparency.
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in bitmap pixels, so on screen the stroke looks thinner or thicker as the
        // image is scaled.
        erasePaint.setStrokeWidth(30);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        imageView = (ImageView) findViewById(R.id.erase_img);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraseBitmap = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The finger is mapped from the view into the bitmap's pixels.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // Inverting the image matrix turns view coordinates into bitmap ones: with a 2x scale and
        // no offset, a touch at (100, 60) lands on pixel (50, 30).
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // DOWN draws nothing and only records the start point below, so a stroke begins where the
        // finger lands and each move joins on to the last point.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
            imageView.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
