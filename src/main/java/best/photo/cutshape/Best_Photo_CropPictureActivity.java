/*
 * Lets the user position a photo and cut a piece from it in one of two modes, then hands the piece
 * to Best_Photo_ErasePhotoActivity. The photo comes from BitmapHolder.image. Touches on it feed
 * scale, rotate and move detectors whose listeners update shared fields, and onTouch rebuilds the
 * image matrix from those fields. In free mode the frame is captured, masked with CropState.paths
 * and cut to CropState's clamped bounds on the main thread. In template mode, BitmapCropper
 * combines the photo and face-oval drawing caches on a worker thread, and the result returns
 * through WeakHandler. An OK from the erase screen (request 101) finishes this activity with OK.
 */
package best.photo.cutshape;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import best.edtphoto.womon_bikini_photo_suit.Best_Photo_ErasePhotoActivity;
import best.edtphoto.womon_bikini_photo_suit.R;

import java.lang.ref.WeakReference;

public class Best_Photo_CropPictureActivity extends Activity implements OnTouchListener {
    int cropHeight;
    int cropWidth;
    /**
     * Toggled by each flip click; true means the displayed image is mirrored.
     */
    boolean flipped;

    private ImageView backButton;
    private ImageView doneButton;
    FrameLayout rootLayout;

    ImageView confirmButton;

    /**
     * true picks the free path crop in SaveClickListener, and false picks the template crop in
     * startCropping. clickonowncrop and clickondocrop set it, and onBackPressed resets it to true.
     */
    boolean cropMode = true;
    /**
     * Set once the erase screen returns RESULT_OK; it chooses the result code if the user then
     * discards.
     */
    boolean hasResult = false;
    private ImageView cropImageView;

    ImageView flipButton;

    /**
     * All three detectors see the event before the matrix is rebuilt, so their callbacks have
     * already updated scaleFactor, rotationAngle and the translation. The matrix is rebuilt from
     * scratch in the order scale, rotate, translate, with rotation pivoting on the scaled bitmap's
     * centre. A 1000x800 bitmap at scale 1.1 rotates about (550, 440).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);

        float pivotY = bitmapHeight * scaleFactor / 2;

        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor, scaleFactor);
        imageMatrix.postRotate(rotationAngle, bitmapWidth * scaleFactor / 2, pivotY);
        imageMatrix.postTranslate(translateX, translateY);

        ((ImageView) v).setImageMatrix(imageMatrix);
        return true;
    }

    private int screenWidth;
    private int screenHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private float translateX = 0;
    private float translateY = 0;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;
    private Matrix imageMatrix = new Matrix();
    private float rotationAngle = 0;
    /**
     * Starts at 1.1, which onCreate applies to the first matrix, so the photo first appears 10%
     * enlarged.
     */
    private float scaleFactor = 1.1f;
    Bitmap sourceBitmap;

    private WeakHandler handler;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // Clamped to 0.1..10; at 9, a pinch factor of 1.2 gives 10.8, which is stored as 10.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            return true;
        }

    }

    private class RotateListener extends RotateGestureDetector.RotateGestureCallback {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotationAngle -= detector.getRotationDelta();
            return true;
        }
    }

    private class TranslateListener extends MoveGestureDetector.MoveGestureCallback {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getMoveDelta();
            // Offsets add up across moves and are applied last in onTouch, after scale and
            // rotation.
            translateX += d.x;
            translateY += d.y;
            return true;
        }
    }

    private class WeakHandler extends Handler {

        WeakReference<Best_Photo_CropPictureActivity> activityRef;

        WeakHandler(Best_Photo_CropPictureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Best_Photo_CropPictureActivity activity = activityRef.get();
            // Message 3 carries the template crop from CropRunnable. The spinner closes, the
            // drawing caches are switched off, and the bitmap goes through BitmapHolder to the
            // erase screen, opened as request 101.
            if (msg.what == 3) {
                progressDialog.dismiss();
                cropImageView.setDrawingCacheEnabled(false);
                faceTemplateView.setDrawingCacheEnabled(false);
                BitmapHolder.bitmap = (Bitmap) msg.obj;
                startActivityForResult(new Intent(getApplicationContext(), Best_Photo_ErasePhotoActivity.class), 101);
            }
        }
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap of the view's size. Before
     * layout that size is 0, and createBitmap throws.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Switches to template mode: the face template and hint are shown, the crop choices hidden,
     * and face_oval is loaded at its natural size. On a 320x480 screen it is scaled to 218x300
     * instead; faceWidth and faceHeight go on to BitmapCropper.
     */
    public void clickondocrop(View v) {
        this.cropMode = false;
        findViewById(R.id.cp_face_template).setVisibility(View.VISIBLE);
        findViewById(R.id.cropout).setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        findViewById(R.id.imageButton2).setEnabled(false);
        findViewById(R.id.cropimage).setVisibility(View.GONE);
        findViewById(R.id.fcp_info_text).setVisibility(View.VISIBLE);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);

        faceWidth = bitmap.getWidth();
        faceHeight = bitmap.getHeight();
        if ((this.screenWidth == 320 && this.screenHeight == 480)) {
            this.faceWidth = 218;
            this.faceHeight = 300;
            bitmap = Bitmap.createScaledBitmap(bitmap, this.faceWidth, this.faceHeight, true);
        }
        faceTemplateView.setImageBitmap(bitmap);
    }

    /**
     * Switches to free-crop mode and puts a new CropOverlayView over the frame.
     */
    public void clickonowncrop(View v) {
        this.cropMode = true;
        doneButton.setVisibility(View.VISIBLE);
        findViewById(R.id.cropimage).setVisibility(View.GONE);
        findViewById(R.id.cropout).setVisibility(View.GONE);
        findViewById(R.id.imageButton2).setEnabled(false);
        Toast.makeText(getApplicationContext(), "Crop photo", Toast.LENGTH_SHORT).show();
        setupCropOverlay();
    }

    Drawable snapshotDrawable;

    /**
     * Fits the crop view to the snapshot's aspect ratio. A taller snapshot keeps frameHeight and
     * scales the width: a 600x900 snapshot in a frame 1200 high gives width 1200*600/900 = 800.
     * Otherwise the width is kept and the height scaled. Integer division truncates, and
     * frameWidth or frameHeight is overwritten with the fitted value.
     */
    public void setupCropOverlay() {
        measureFrame();
        snapshotDrawable = new BitmapDrawable(getResources(), captureView(mainFrame));
        if (snapshotDrawable.getIntrinsicHeight() > snapshotDrawable.getIntrinsicWidth()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((frameHeight * snapshotDrawable.getIntrinsicWidth()) / snapshotDrawable.getIntrinsicHeight(), frameHeight);
            params.gravity = Gravity.CENTER;
            this.cropImageView.setLayoutParams(params);
            frameWidth = (frameHeight * snapshotDrawable.getIntrinsicWidth()) / snapshotDrawable.getIntrinsicHeight();
            this.cropWidth = (frameHeight * snapshotDrawable.getIntrinsicWidth()) / snapshotDrawable.getIntrinsicHeight();
            this.cropHeight = frameHeight;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, (frameWidth * snapshotDrawable.getIntrinsicHeight()) / snapshotDrawable.getIntrinsicWidth());
            params.gravity = Gravity.CENTER;
            this.cropImageView.setLayoutParams(params);
            this.frameHeight = (frameWidth * snapshotDrawable.getIntrinsicHeight()) / snapshotDrawable.getIntrinsicWidth();
            this.cropWidth = frameWidth;
            this.cropHeight = (frameWidth * snapshotDrawable.getIntrinsicHeight()) / snapshotDrawable.getIntrinsicWidth();
        }
        // rootLayout is the same R.id.main view as mainFrame, which is why onBackPressed can
        // remove the overlay through mainFrame.
        this.rootLayout = (FrameLayout) findViewById(R.id.main);
        this.confirmButton = (ImageView) findViewById(R.id.imageButton2);
        cropOverlay = new CropOverlayView(getApplicationContext(), cropWidth, cropHeight);
        cropOverlay.setConfirmButton(confirmButton);
        cropOverlay.setZoom(this.zoomView);
        cropOverlay.setMain(this.mainFrame);
        this.rootLayout.removeView(cropOverlay);
        this.rootLayout.addView(cropOverlay);
    }

    /**
     * Reads mainFrame's laid-out size, which is 0 before the first layout pass.
     */
    protected void measureFrame() {
        frameHeight = mainFrame.getHeight();
        frameWidth = mainFrame.getWidth();
    }

    /**
     * Template size passed to BitmapCropper in CropRunnable, taken from face_oval or set to
     * 218x300 on a 320x480 screen.
     */
    private int faceHeight;
    private int faceWidth;

    /**
     * Scales x by -1 about the centre so the mirror stays in place. The flip click always starts
     * from sourceBitmap, so toggling alternates between the original and its mirror instead of
     * compounding.
     */
    Bitmap flipBitmap(Bitmap b, boolean horizontalFlip) {
        Matrix matrix = new Matrix();
        matrix.postScale(horizontalFlip ? -1 : 1, 1, b.getWidth() / 2f, b.getHeight() / 2f);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_crop_picture);
        this.zoomView = (ImageView) findViewById(R.id.zoom);
        cropImageView = (ImageView) findViewById(R.id.cp_img);
        mainFrame = (FrameLayout) findViewById(R.id.main);
        faceTemplateView = (ImageView) findViewById(R.id.cp_face_template);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.doneButton = (ImageView) findViewById(R.id.done);

        this.flipButton = (ImageView) findViewById(R.id.flipimg);
        // The picked photo arrives in BitmapHolder.image and is also kept in
        // CropState.sourceBitmap.
        CropState.sourceBitmap = BitmapHolder.image;

        sourceBitmap = CropState.sourceBitmap;
        if (sourceBitmap != null) {
            Log.e("cro bit wi", sourceBitmap.getWidth() + "-");
            Log.e("cro bit hei", sourceBitmap.getHeight() + "-");
            bitmapHeight = sourceBitmap.getHeight();
            bitmapWidth = sourceBitmap.getWidth();
            cropImageView.setImageBitmap(sourceBitmap);
            // Applies the starting scaleFactor so the first frame matches what onTouch later
            // rebuilds.
            imageMatrix.postScale(scaleFactor, scaleFactor);
            cropImageView.setImageMatrix(imageMatrix);
        }
        cropImageView.setOnTouchListener(this);

        // Screen size is used only for the 320x480 special case of the face template.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new TranslateListener());

        handler = new WeakHandler(this);

        this.doneButton.setOnClickListener(new SaveClickListener());
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flip runs on the main thread after 50 ms, through a Handler created there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipped = !flipped;
                        Bitmap bitmap = flipBitmap(sourceBitmap, flipped);
                        cropImageView.setImageBitmap(bitmap);
                    }
                }, 50);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 reloads the face template the same way clickondocrop does. Request 101 is the
        // erase screen, and its OK finishes this activity with OK too.
        if (resultCode == RESULT_OK && requestCode == 2) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
            if (bitmap != null) {
                this.faceWidth = bitmap.getWidth();
                this.faceHeight = bitmap.getHeight();
            }
            if (this.screenWidth == 320 && this.screenHeight == 480) {
                this.faceWidth = 218;
                this.faceHeight = 300;
                bitmap = Bitmap.createScaledBitmap(bitmap, this.faceWidth, this.faceHeight, true);
            }
            faceTemplateView.setImageBitmap(bitmap);
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            hasResult = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Steps back one screen: from an active crop to the crop choices, from cropout to cropimage,
     * and from cropimage to a discard prompt. super is not called, so back leaves only through
     * that prompt.
     */
    @Override
    public void onBackPressed() {
        this.cropMode = true;
        findViewById(R.id.fcp_info_text).setVisibility(View.GONE);
        mainFrame.removeView(cropOverlay);
        findViewById(R.id.cp_face_template).setVisibility(View.GONE);
        if (doneButton.getVisibility() == View.VISIBLE) {
            doneButton.setVisibility(View.GONE);
            findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
        } else if (findViewById(R.id.cropout).getVisibility() == View.VISIBLE) {
            findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
            findViewById(R.id.cropout).setVisibility(View.GONE);
        } else if (findViewById(R.id.cropimage).getVisibility() == View.VISIBLE) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            alertDialogBuilder.setMessage("Do you want to discard changes ?");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reports RESULT_OK if an erase pass has already finished, even when changes
                    // are discarded.
                    setResult(!hasResult ? RESULT_CANCELED : RESULT_OK);
                    finish();
                }
            });
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.create().show();
        }
    }

    public void onChangeTemplateButton(View v) {
    }

    class CropRunnable implements Runnable {
        // The drawing caches are read on the main thread, which creates this runnable in
        // startCropping; the handler disables them once the result is back.
        final Bitmap photo = cropImageView.getDrawingCache(true);
        final Bitmap template = faceTemplateView.getDrawingCache(true);

        CropRunnable() {
        }

        @Override
        public void run() {
            // Runs off the main thread on the caches read above. The result goes back through the
            // handler.
            Bitmap output = BitmapCropper.cropToTemplate(photo, template, faceWidth, faceHeight);
            // Stores the result in CropState and sends it as message 3; the handler does not read
            // the two int arguments.
            CropState.resultBitmap = output;
            handler.obtainMessage(3, -1, -1, output).sendToTarget();
        }
    }

    class SaveClickListener implements OnClickListener {
        SaveClickListener() {
        }

        /**
         * In free mode the frame is captured after pathPaint is made transparent, masked with the
         * selection paths, and cut to CropState's bounds on the main thread. Otherwise the
         * template crop starts.
         */
        @Override
        public void onClick(View v) {
            try {
                Log.e("isdraw", cropMode + "-");
                if (cropMode) {
                    CropOverlayView.pathPaint.setColor(Color.TRANSPARENT);
                    cropOverlay.invalidate();
                    Bitmap bitmap = captureView(mainFrame);
                    Bitmap maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

                    Canvas maskCanvas = new Canvas(maskedBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    // The paths are filled with an opaque default paint, ignoring each pair's own
                    // paint. SRC_IN then keeps the frame's pixels only where a path was drawn and
                    // leaves the rest transparent.
                    for (Pair<Path, Paint> selection : CropState.paths) {
                        maskCanvas.drawPath(selection.first, paint);
                    }
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    maskCanvas.drawBitmap(bitmap, 0, 0, paint);


                    Matrix m = new Matrix();
                    m.postScale(1.0f, 1.0f);
                    // The bounds are clamped to the masked bitmap; a left of -10 becomes 0, and a
                    // right of 1200 on a 1080-wide bitmap becomes 1080.
                    if (CropState.cropLeft < 0) {
                        CropState.cropLeft = 0;
                    }
                    if (CropState.cropTop < 0) {
                        CropState.cropTop = 0;
                    }
                    if (CropState.cropBottom > maskedBitmap.getHeight()) {
                        CropState.cropBottom = maskedBitmap.getHeight();
                    }
                    if (CropState.cropRight > maskedBitmap.getWidth()) {
                        CropState.cropRight = maskedBitmap.getWidth();
                    }
                    // A width of 5 pixels or less counts as no selection.
                    if (CropState.cropRight - CropState.cropLeft > 5) {

                        Bitmap cropped = Bitmap.createBitmap(maskedBitmap, CropState.cropLeft, CropState.cropTop, CropState.cropRight - CropState.cropLeft, CropState.cropBottom - CropState.cropTop, m, true);
                        CropState.resultBitmap = cropped;
                        CropState.croppedBitmap = cropped;
                        rootLayout.removeView(cropOverlay);
                        BitmapHolder.bitmap = CropState.resultBitmap;
                        // The cut bitmap goes through BitmapHolder to the erase screen as request
                        // 101, and the choice buttons are restored.
                        startActivityForResult(new Intent(getApplicationContext(), Best_Photo_ErasePhotoActivity.class), 101);
                        findViewById(R.id.imageButton2).setEnabled(false);
                        doneButton.setVisibility(View.GONE);
                        findViewById(R.id.cropimage).setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getApplicationContext(), "Select area to crop", Toast.LENGTH_SHORT).show();
                    }
                    // Returning here keeps free mode from also starting the template crop.
                    return;
                }
                startCropping();
            } catch (Exception e) {

                // Any failure, such as a zero selection height making createBitmap throw, ends in
                // the same toast.
                Toast.makeText(getApplicationContext(), "Select area to crop", Toast.LENGTH_SHORT).show();
            }
        }


    }

    private ProgressDialog progressDialog;
    /**
     * Holds mainFrame's size from measureFrame, then the fitted crop size written by
     * setupCropOverlay.
     */
    int frameWidth;
    int frameHeight;
    CropOverlayView cropOverlay;
    ImageView zoomView;
    private ImageView faceTemplateView;
    FrameLayout mainFrame;

    /**
     * The spinner can't be cancelled; only the handler dismisses it, on message 3.
     */
    public void startCropping() {
        progressDialog = new ProgressDialog(Best_Photo_CropPictureActivity.this, R.style.AppDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Cropping photo");
        progressDialog.show();
        // Caches are built on the main thread, where CropRunnable reads them.
        cropImageView.buildDrawingCache(true);
        cropImageView.setDrawingCacheEnabled(true);
        faceTemplateView.buildDrawingCache(true);
        faceTemplateView.setDrawingCacheEnabled(true);
        new Thread(new CropRunnable()).start();
    }
}
