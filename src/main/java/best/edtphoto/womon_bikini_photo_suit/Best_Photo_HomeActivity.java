/*
 * Runs the capture-and-erase screen. A picture comes either from the camera, through CaptureTask,
 * or from the gallery, through the crop screen. It can then be erased or restored with finger
 * strokes, and panned, zoomed and rotated. Save snapshots the photo container into savedBitmap for
 * the background screen. EraseView, the static eraseView and the static undoStack and redoStack
 * form the editor, which the button and seek bar listeners drive; BitmapHolder.image and backup
 * hold the current and fallback pictures. The flags hasPhoto, cameraStopped and returnedFromCrop
 * carry state across activity results and lifecycle callbacks, and they decide whether onResume
 * restarts the camera preview.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import best.photo.cutshape.BitmapHolder;
import best.photo.cutshape.Best_Photo_CropPictureActivity;

import com.google.android.cameraview.CameraView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Iterator;

public class Best_Photo_HomeActivity extends Activity implements View.OnClickListener {
    /**
     * Strokes applied to the current picture, oldest first. redrawPaths replays them in order,
     * undo moves the newest one to redoStack, and starting a new stroke empties redoStack. Static
     * so EraseView and the listeners reach it through the class name.
     */
    public static ArrayList<StrokePath> undoStack;
    public static ArrayList<StrokePath> redoStack;
    /**
     * Editor for the current picture, replaced each time a capture or a crop produces a new one.
     * It stays null until then; the listeners' catch blocks absorb the resulting exceptions.
     */
    public static EraseView eraseView;
    /**
     * Mutable ARGB_8888 copy of the container snapshot, set by saveEditedPhoto just before this
     * activity finishes. Static so it outlives this instance.
     */
    public static Bitmap savedBitmap;
    /**
     * When set, the next onResume clears it and runs onCreate again to rebuild the layout.
     */
    public static boolean pendingRecreate;
    ImageView zoomIcon;
    ImageView eraseButton;
    ImageView frameButton;
    LinearLayout saveButton;
    ImageView galleryButton;
    ImageView captureButton;
    ImageView undoButton, redoButton;
    ImageView repairButton;
    ImageView resetButton;
    ImageView toggleCameraButton;
    ImageView photoView;
    boolean fromCameraReset;
    ImageView cropButton;
    Bitmap scaledBitmap;
    SeekBar eraserSeekBar;
    SeekBar cursorSeekBar;
    LinearLayout seekBarLayout;
    LinearLayout eraseOptionLayout;
    LinearLayout eraseViewParent;
    /**
     * Display height in pixels. CaptureTask uses it as the limit for the longest side of a
     * captured picture.
     */
    int screenHeight;
    RelativeLayout photoContainer;
    boolean zoomSelected;
    /**
     * Set by a successful crop result. onResume then keeps the photo instead of restarting the
     * camera, and the next EraseView.onSizeChanged clears it and uses half the view size for
     * scaling.
     */
    boolean returnedFromCrop;
    /**
     * True while strokes paint the source picture back instead of erasing. RepairClickListener
     * flips it; the erase, reset and zoom actions clear it.
     */
    boolean repairMode;
    CameraView cameraView;
    SharedPreferences prefs;
    BitmapFactory.Options bitmapOptions;
    Bitmap originalBitmap;
    /**
     * Acquired in onResume and released in onPause, so it is held only while this screen is in
     * front.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * True once a picture is shown for editing. It decides whether capture takes a picture or
     * returns to the live camera, and it is copied into cameraStopped before the screen is left.
     */
    boolean hasPhoto;
    boolean needsReload;
    Matrix drawMatrix = new Matrix();
    Best_Photo_ZoomView zoomView;
    boolean assetSelected = false;
    /**
     * Limits the facing switch in onResume to the first resume of an instance.
     */
    boolean cameraFacingSet = false;
    /**
     * Copied from hasPhoto in onStop and in the crop, frame and gallery handlers. onResume leaves
     * the camera off while it is true.
     */
    boolean cameraStopped = false;
    private InterstitialAd adInterstitial;

    /**
     * Fresh stacks here keep the static lists non-null before onCreate runs; onCreate replaces
     * them again.
     */
    public Best_Photo_HomeActivity() {
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();
    }

    // Decodes the captured picture off the UI thread.
    @SuppressLint("StaticFieldLeak")
    private void processCapture(byte[] binary) {
        // The task holds this activity and writes its result into the activity's views in
        // onPostExecute.
        new CaptureTask(this, binary).execute();
    }

    // load asset bitmap
    private Bitmap loadAssetBitmap(String fileName) {
        // The name is resolved under the app's private files directory, in the
        // women_bikini_data/women_bikini_suit folder. decodeFile returns null when the file is
        // missing or unreadable, and that null goes straight to the zoom view.
        return BitmapFactory.decodeFile(this.getFilesDir() + "/women_bikini_data/women_bikini_suit/" + fileName);
    }

    /**
     * Registered on the camera view in onCreate; every picture taken passes its bytes to
     * processCapture.
     */
    private CameraView.Callback createCaptureCallback() {
        return new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView view, byte[] data) {
                super.onPictureTaken(view, data);
                System.gc();
                Best_Photo_HomeActivity.this.processCapture(data);
            }
        };
    }

    // Snapshots the edited picture and opens the background screen
    private void saveEditedPhoto() {
        if(eraseView!=null){
            // Pausing turns the brush cursor off, because onDraw paints it only while active, so
            // the cursor stays out of the snapshot.
            eraseView.pauseEditing();
            if (eraseView.isActive()) {
                if (eraseView.maskBitmap != null) {
                    eraseView.transform.invert(eraseView.inverseMatrix);
                }
            }
        }
        // Snapshot of the photo container
        scaledBitmap = Bitmap.createScaledBitmap(photoContainer.getDrawingCache(),
                photoContainer.getWidth(),
                photoContainer.getHeight(),
                false);

        // The copy is a separate mutable bitmap, so onPause can recycle scaledBitmap after finish
        // without affecting savedBitmap.
        savedBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        startActivity(new Intent(getApplicationContext(), Best_Photo_AddBackgroundActivity.class));
        finish();
    }

    /**
     * Returns 90 when the picture's orientation is the opposite of the one asked for, and 0
     * otherwise. With rotateLandscape true, 4000x3000 gives 90 and 3000x4000 gives 0; with false
     * it is reversed. A square always gives 0, since neither comparison holds.
     */
    int getRotationDegrees(Bitmap bitmap, boolean rotateLandscape) {
        int degrees = 0;
        if (rotateLandscape) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                degrees = 90;
            }
        }

        if (!rotateLandscape) {
            if (bitmap.getWidth() < bitmap.getHeight()) {
                degrees = 90;
            }
        }

        return degrees;
    }

    /**
     * When the camera facing is 1, flips the picture horizontally about its centre; otherwise the
     * identity matrix keeps the pixel layout. The size never changes, so callers can measure
     * either bitmap.
     */
    Bitmap mirrorForFrontCamera(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (this.cameraView.getFacing() == 1) {
            matrix.postScale(-1.0F, 1.0F, width / 2.0F, height / 2.0F);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Rotates about the origin, and createBitmap re-bounds the result: a 90-degree turn of
     * 1920x1440 yields 1440x1920.
     */
    Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio and truncating the other
     * side. 4000x3000 with maxSize 1920 has ratio 1.333 and becomes 1920x1440; 3000x4000 becomes
     * 1440x1920. A square falls into the else branch and becomes maxSize on both sides. Pictures
     * smaller than maxSize are scaled up.
     */
    Bitmap scaleToFit(Bitmap bitmap, int maxSize) {
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        int width;
        int height;
        if (ratio > 1.0F) {
            width = maxSize;
            height = (int) (maxSize / ratio);
        } else {
            height = maxSize;
            width = (int) (maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Uses one scale, the larger of the two ratios, so the picture covers the whole target. It
     * draws from the top-left corner, so overflow is cut only from the right or bottom. Example:
     * 1440x1920 into 1080x1600 takes max(0.75, 0.833) = 0.833, draws 1200x1600 and drops 120 px on
     * the right. Arguments come height first, then width.
     */
    Bitmap cropToFill(Bitmap bitmap, int targetHeight, int targetWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
        RectF destRect = new RectF(0.0F, 0.0F, width * scale, height * scale);
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        (new Canvas(result)).drawBitmap(bitmap, null, destRect, null);
        return result;
    }

    /**
     * Switches the crop and erase buttons together and gives each the matching icon. It is called
     * with false until a picture exists and with true after a capture or crop.
     */
    void setEraseToolsEnabled(boolean enabled) {
        if (enabled) {
            this.cropButton.setEnabled(true);
            this.cropButton.setImageResource(R.drawable.icon2_unpresed);
            this.eraseButton.setEnabled(true);
            this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
        } else {
            this.cropButton.setEnabled(false);
            this.cropButton.setImageResource(R.drawable.icon2_presed);
            this.eraseButton.setEnabled(false);
            this.eraseButton.setImageResource(R.drawable.eraser1_press);
        }

    }

    @SuppressLint("ApplySharedPref")
    @SuppressWarnings({"WrongThread", "deprecation"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop and gallery buttons are disabled when their screens open, so every result
        // re-enables them, whatever the request or outcome.
        this.cropButton.setEnabled(true);
        this.galleryButton.setEnabled(true);
        // Request 1 is the gallery pick started by the gallery button.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                Bitmap bitmap = ImagePicker.pickBitmap(this, resultCode, data);
                BitmapHolder.image = bitmap;
                this.photoView.setVisibility(View.VISIBLE);
                this.photoContainer.setBackgroundColor(Color.WHITE);
                // The live preview is hidden and stopped while a picked picture is shown.
                this.cameraView.setVisibility(View.INVISIBLE);
                this.cameraView.stop();
                this.photoView.setScaleType(ImageView.ScaleType.MATRIX);
                this.photoView.setImageBitmap(bitmap);
                this.captureButton.setClickable(false);
                // Only a non-null picture goes on to the crop screen, whose result comes back as
                // request 503.
                if (bitmap != null) {
                    this.toggleCameraButton.setVisibility(View.GONE);
                    this.startActivityForResult(new Intent(this, Best_Photo_CropPictureActivity.class), 503);
                }
            } else if (!this.hasPhoto) {
                this.onCreate(null);
            }
        } else if (requestCode == 503 && resultCode == RESULT_OK) {
            this.setEraseToolsEnabled(true);
            // onResume, which runs after this callback, reads this flag to set hasPhoto; the new
            // view's first onSizeChanged clears it.
            this.returnedFromCrop = true;
            this.photoView.setImageBitmap(null);
            this.photoView.setImageBitmap(BitmapHolder.image);
            // Removing the old editor first keeps a single EraseView in the parent.
            this.eraseViewParent.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            eraseView = new EraseView(this, getApplicationContext(), Best_Photo_ErasePhotoActivity.eraseBitmap);
            this.eraseViewParent.addView(eraseView, params);
            eraseView.pauseEditing();
            this.cameraView.setVisibility(View.INVISIBLE);
            this.cameraView.stop();
            BitmapHolder.backup = Best_Photo_ErasePhotoActivity.eraseBitmap;
        } else if (requestCode == 503 && resultCode == RESULT_CANCELED && BitmapHolder.backup != null) {
            BitmapHolder.image = BitmapHolder.backup;
        }

    }

    @Override
    public void onBackPressed() {
        // With a picture present, the user chooses between saving, which replays the save button's
        // click and its delayed snapshot, and leaving for the first screen unsaved. Without a
        // picture the screen goes straight back.
        if (BitmapHolder.image != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);

            builder.setMessage("Do you want to save your changes ?");
            // The dialog can be closed only through its two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    saveButton.performClick();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    startActivity(new Intent(Best_Photo_HomeActivity.this, Best_Photo_AppFirstActivity.class));
                    finish();
                }
            });


            builder.create().show();
        } else {
            startActivity(new Intent(Best_Photo_HomeActivity.this, Best_Photo_AppFirstActivity.class));
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // Dispatches clicks for the buttons that register this activity in onCreate. Several cases
        // disable their button first and re-enable it after a delay or in a later callback, so a
        // fast second tap is ignored.
        switch (view.getId()) {
            case R.id.capture:
                // Re-enabled by the dialog's No button, by the 500 ms timer after a reset, or by
                // CaptureTask.onPostExecute after a new picture.
                captureButton.setEnabled(false);

                // With a photo on screen, capture asks before discarding it and returning to the
                // live camera.
                if (hasPhoto) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
                    builder.setMessage("Do you want to reset image and open camera ?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Flips the camera switch's visibility on each use, so taking a
                            // picture and resetting alternate it.
                            if (toggleCameraButton.getVisibility() == View.VISIBLE) {
                                toggleCameraButton.setVisibility(View.GONE);
                            } else {
                                toggleCameraButton.setVisibility(View.VISIBLE);
                            }
                            seekBarLayout.setVisibility(View.GONE);
                            eraseOptionLayout.setVisibility(View.INVISIBLE);
                            eraseViewParent.removeAllViews();
                            photoContainer.setBackgroundColor(Color.TRANSPARENT);
                            if (!hasPhoto) {
                                cameraView.takePicture();
                            } else {
                                setEraseToolsEnabled(false);
                                // Clearing the shared picture and hasPhoto puts the screen back
                                // into capture mode; the next press takes a picture.
                                BitmapHolder.image = null;
                                photoView.setVisibility(View.GONE);
                                photoContainer.setBackgroundColor(Color.TRANSPARENT);
                                hasPhoto = false;
                                fromCameraReset = true;
                                cameraView.start();
                                cameraView.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        captureButton.setEnabled(true);
                                    }
                                }, 500);

                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            captureButton.setEnabled(true);
                        }
                    });


                    builder.create().show();


                } else {
                    // No photo yet: the same layout reset runs and a picture is taken. Its bytes
                    // arrive in the camera callback and go on to CaptureTask.
                    if (toggleCameraButton.getVisibility() == View.VISIBLE) {
                        toggleCameraButton.setVisibility(View.GONE);
                    } else {
                        toggleCameraButton.setVisibility(View.VISIBLE);
                    }
                    seekBarLayout.setVisibility(View.GONE);
                    eraseOptionLayout.setVisibility(View.INVISIBLE);
                    eraseViewParent.removeAllViews();
                    photoContainer.setBackgroundColor(Color.TRANSPARENT);
                    if (!hasPhoto) {
                        cameraView.takePicture();
                    } else {
                        setEraseToolsEnabled(false);
                        BitmapHolder.image = null;
                        photoView.setVisibility(View.GONE);
                        photoContainer.setBackgroundColor(Color.TRANSPARENT);
                        hasPhoto = false;
                        cameraView.start();
                        cameraView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                captureButton.setEnabled(true);
                            }
                        }, 500);

                    }
                }
                break;
            case R.id.crop:
                // Stays disabled until onActivityResult re-enables it.
                cropButton.setEnabled(false);
                eraseButton.setImageResource(R.drawable.eraser1_unpress);
                // Records whether a photo is shown, so onResume after the crop screen leaves the
                // camera off.
                if (hasPhoto) {
                    cameraStopped = true;
                } else {
                    cameraStopped = false;
                }
                // An open erase panel is closed and editing is paused before leaving the screen.
                if (eraseOptionLayout.getVisibility() == View.VISIBLE) {
                    if (eraseView != null) {
                        eraseView.pauseEditing();
                    }
                    eraseOptionLayout.setVisibility(View.INVISIBLE);
                    seekBarLayout.setVisibility(View.GONE);
                }
                if (BitmapHolder.image != null) {
                    startActivityForResult(new Intent(this,
                            Best_Photo_CropPictureActivity.class), 503);
                } else {
                    Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.erasephoto:
                // Debounced: the handler below re-enables it 300 ms later.
                eraseButton.setEnabled(false);
                if (eraseView != null) {
                    // Toggles the erase panel. Closing it pauses editing so touches pan and zoom.
                    // Opening it switches the view to erase mode and clears repair mode and any
                    // pressed icons.
                    if (eraseOptionLayout.getVisibility() == View.VISIBLE) {
                        eraseOptionLayout.setVisibility(View.INVISIBLE);
                        eraseView.pauseEditing();
                        seekBarLayout.setVisibility(View.GONE);
                        eraseButton.setImageResource(R.drawable.eraser1_unpress);
                    } else {
                        seekBarLayout.setVisibility(View.VISIBLE);
                        eraseView.setEraseMode();
                        eraseOptionLayout.setVisibility(View.VISIBLE);
                        eraseButton.setImageResource(R.drawable.eraser1_press);
                        zoomIcon.setImageResource(R.drawable.zoomicon_unpress);
                        undoButton.setImageResource(R.drawable.icon3_unpresed);
                        resetButton.setImageResource(R.drawable.icon5_unpresed);
                        redoButton.setImageResource(R.drawable.icon4_unpresed);
                        repairButton.setImageResource(R.drawable.icon6_unpresed);
                        repairMode = false;
                    }
                    // Pans and zooms change only transform, so while painting is active
                    // inverseMatrix is re-derived from it here. Without this step, new strokes
                    // would land where the picture sat before the last move. The reset, repair,
                    // undo and redo handlers repeat the same step.
                    if (eraseView.isActive()) {
                        if (eraseView.maskBitmap != null) {
                            eraseView.transform.invert(eraseView.inverseMatrix);
                        }
                    }

                } else {
                    Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eraseButton.setEnabled(true);
                    }
                }, 300);
                break;
            case R.id.frame:
                // Re-enabled in onResume when the user comes back.
                frameButton.setEnabled(false);
                if (hasPhoto) {
                    eraseButton.setImageResource(R.drawable.eraser1_unpress);
                    cameraStopped = true;
                } else {
                    cameraStopped = false;
                }
                if (eraseOptionLayout.getVisibility() == View.VISIBLE) {
                    if (eraseView != null) {
                        eraseView.pauseEditing();
                    }
                    eraseOptionLayout.setVisibility(View.INVISIBLE);
                    seekBarLayout.setVisibility(View.GONE);
                }
                // On return, onResume reloads the zoom view from
                // Best_Photo_SelectAssetActivity.selectedName. The interstitial is shown only if
                // it has finished loading.
                startActivity(new Intent(Best_Photo_HomeActivity.this, Best_Photo_SelectAssetActivity.class));
                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                }

                break;
            case R.id.gallary:
                // Re-enabled in onActivityResult.
                galleryButton.setEnabled(false);
                if (hasPhoto) {
                    eraseButton.setImageResource(R.drawable.eraser1_unpress);
                    cameraStopped = true;
                } else {
                    cameraStopped = false;
                }
                cameraView.setVisibility(View.INVISIBLE);
                cameraView.stop();

                if (eraseOptionLayout.getVisibility() == View.VISIBLE) {
                    if (eraseView != null) {
                        eraseView.pauseEditing();
                    }
                    eraseOptionLayout.setVisibility(View.INVISIBLE);
                    seekBarLayout.setVisibility(View.GONE);
                }
                // Request code 1 routes the pick to the first branch of onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            case R.id.save:
                // Runs 100 ms after the tap. The drawing cache must be enabled before
                // saveEditedPhoto reads it. The background is cleared first so the white fill set
                // when a picture loads does not end up in the snapshot.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BitmapHolder.image != null) {
                            saveButton.setEnabled(false);
                            photoContainer.setBackgroundColor(Color.TRANSPARENT);
                            photoContainer.setDrawingCacheEnabled(true);
                            saveEditedPhoto();
                            if (adInterstitial.isLoaded()) {
                                adInterstitial.show();
                            }


                        } else {
                            Toast.makeText(Best_Photo_HomeActivity.this, "Capture photo first", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 100);
                break;
            case R.id.toggleButton1:

                toggleCameraButton.setEnabled(false);
                // Alternates the facing value between 0 and 1; the button is locked for 300 ms.
                cameraView.setFacing(cameraView.getFacing() == 1 ? 0 : 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleCameraButton.setEnabled(true);
                    }
                }, 300);

                break;
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_home);
        // Installs a VM policy built with no detections enabled.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This height later limits the longest side of captured pictures.
        this.screenHeight = displayMetrics.heightPixels;
        this.hasPhoto = false;
        Camera.getNumberOfCameras();

        // camera view
        this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        this.bitmapOptions = new BitmapFactory.Options();
        this.bitmapOptions.inSampleSize = 5;
        this.cameraView = (CameraView) this.findViewById(R.id.cameraview);
        // Captured pictures arrive through this callback.
        this.cameraView.addCallback(this.createCaptureCallback());

        this.frameButton = (ImageView) this.findViewById(R.id.frame);
        this.frameButton.setOnClickListener(this);
        this.captureButton = (ImageView) this.findViewById(R.id.capture);
        this.cropButton = (ImageView) this.findViewById(R.id.crop);
        this.eraseButton = (ImageView) this.findViewById(R.id.erasephoto);
        // Crop and erase stay disabled until a picture exists.
        this.setEraseToolsEnabled(false);
        this.redoButton = (ImageView) this.findViewById(R.id.redo);
        this.undoButton = (ImageView) this.findViewById(R.id.undo);
        this.zoomIcon = (ImageView) this.findViewById(R.id.imgZoom);
        this.resetButton = (ImageView) this.findViewById(R.id.iv_reset);
        this.repairButton = (ImageView) this.findViewById(R.id.iv_repair);
        this.eraserSeekBar = (SeekBar) this.findViewById(R.id.eraserseekbar);
        this.cursorSeekBar = (SeekBar) this.findViewById(R.id.cursorseekbar);
        // Set before the seek bar listeners are attached, so these calls do not reach the editor.
        // The values line up with the view's own defaults: 70 x 2 gives a 140 px offset, and 25
        // matches the 25 px radius.
        this.eraserSeekBar.setProgress(25);
        this.cursorSeekBar.setProgress(70);
        this.seekBarLayout = (LinearLayout) this.findViewById(R.id.linearseekbar);
        this.eraseOptionLayout = (LinearLayout) this.findViewById(R.id.eraseoptionlay);
        this.eraseViewParent = (LinearLayout) this.findViewById(R.id.lineareraseviewparent);
        // Fresh stacks each time onCreate runs, including the re-runs from onResume and
        // onActivityResult.
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();

        this.captureButton.setOnClickListener(this);
        this.captureButton.setClickable(true);


        this.cropButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(new UndoClickListener());
        this.redoButton.setOnClickListener(new RedoClickListener());
        this.zoomIcon.setOnClickListener(new ZoomClickListener());
        // Reset clears both histories, rebuilds the mask from the source picture and reopens the
        // erase panel in erase mode. When no editor exists yet, the try block absorbs the failure.
        // The pressed reset icon shows for 100 ms.
        this.resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    zoomIcon.setImageResource(R.drawable.zoomicon_unpress);
                    undoButton.setImageResource(R.drawable.icon3_unpresed);
                    resetButton.setImageResource(R.drawable.icon5_presed);
                    redoButton.setImageResource(R.drawable.icon4_unpresed);
                    repairButton.setImageResource(R.drawable.icon6_unpresed);
                    repairMode = false;
                    eraseView.clearAll();
                    seekBarLayout.setVisibility(View.VISIBLE);
                    eraseView.setEraseMode();
                    eraseOptionLayout.setVisibility(View.VISIBLE);
                    if (eraseView.isActive()) {
                        if (eraseView.maskBitmap != null) {
                            eraseView.transform.invert(eraseView.inverseMatrix);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetButton.setImageResource(R.drawable.icon5_unpresed);
                        }
                    }, 100);
                } catch (Exception ignored) {
                }

            }
        });
        this.repairButton.setOnClickListener(new RepairClickListener());
        this.eraserSeekBar.setOnSeekBarChangeListener(new EraserSizeListener());
        this.cursorSeekBar.setOnSeekBarChangeListener(new CursorSizeListener());
        this.toggleCameraButton = (ImageView) this.findViewById(R.id.toggleButton1);
        this.toggleCameraButton.setOnClickListener(this);
        this.photoContainer = (RelativeLayout) this.findViewById(R.id.rl_sub_main);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.galleryButton = (ImageView) this.findViewById(R.id.gallary);
        this.galleryButton.setOnClickListener(this);
        this.saveButton = (LinearLayout) this.findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        // While assetSelected is false, each onCreate sets the shared selection to a01.png before
        // loading it.
        if (!this.assetSelected) {
            Best_Photo_SelectAssetActivity.selectedName = "a01.png";
        }

        this.zoomView = (Best_Photo_ZoomView) this.findViewById(R.id.rl);
        // The zoom view shows the selected asset file; onResume repeats this so a new selection
        // appears.
        Bitmap assetBitmap = this.loadAssetBitmap(Best_Photo_SelectAssetActivity.selectedName);
        this.zoomView.setImageBitmap(assetBitmap);
        this.photoView = (ImageView) this.findViewById(R.id.image);

    }

    @Override
    protected void onPause() {
        super.onPause();
        captureButton.setClickable(true);
        // Pairs with the acquire in onResume.
        wakeLock.release();
        // savedBitmap is a separate copy, so recycling scaledBitmap here leaves it usable.
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
        }

        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        // The interstitial is rebuilt and starts loading on every resume. The frame and save
        // handlers show it only once isLoaded reports true.
        MobileAds.initialize(this, getString(R.string.app_id));
        adInterstitial = new InterstitialAd(this);
        adInterstitial.setAdUnitId(getString(R.string.full));
        final AdRequest adRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
        super.onResume();
        Log.e("onresume", "onresume");
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright until onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wakeLock.acquire();

        // onCreate re-inflates the layout and rebinds every view and listener.
        if (pendingRecreate) {
            pendingRecreate = false;
            onCreate(new Bundle());
            Log.e("onCreate", "call");
        }

        Log.e("iscamerastop", "" + cameraStopped + "-");

        // After a crop result the photo is kept and hasPhoto is set instead of restarting the
        // preview. Otherwise the preview restarts unless a photo was on screen when the user left.
        if (!returnedFromCrop) {
            if (!cameraStopped) {
                cameraView.setVisibility(View.VISIBLE);
                cameraView.start();
                // On Android Q and later, the first resume of an instance sets facing 0 and
                // switches it to 1 after 150 ms.
                if (!cameraFacingSet) {
                    cameraFacingSet = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        cameraView.setFacing(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cameraView.setFacing(1);
                            }
                        }, 150);
                    }
                }
            }
        } else {
            hasPhoto = true;
        }
        // Reloads the asset so a choice made on the asset screen shows on return.
        if (zoomView != null) {
            Log.e("ttts", "rl enteredddd................");
            Bitmap assetBitmap = this.loadAssetBitmap(Best_Photo_SelectAssetActivity.selectedName);
            this.zoomView.setImageBitmap(assetBitmap);
        }
        // Re-enables the frame button that was disabled when the asset screen opened.
        if (frameButton != null) {
            frameButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Remembers whether a photo was on screen, so the next onResume knows whether to
            // restart the preview. Failures while stopping are only logged.
            if (hasPhoto) {
                cameraStopped = true;
            } else {
                cameraStopped = false;
            }
            this.cameraView.stop();
        } catch (NullPointerException e) {
            Log.e("onstop_err", e.getMessage() + "-");
        } catch (Exception e) {
            Log.e("onstop_err", e.getMessage() + "-");
        }
    }

    /**
     * Finger-driven editor over one picture. It keeps an ARGB_8888 working copy (maskBitmap) and
     * draws it through transform. When active, touches paint strokes into the copy, either erasing
     * to transparency or painting the source back. When paused, one finger pans and two fingers
     * zoom and rotate. Strokes go into the activity's static stacks for undo, redo and reset.
     */
    public class EraseView extends View {
        final Best_Photo_HomeActivity owner;
        /**
         * Edited copy of sourceBitmap, the same size; null until the first onSizeChanged.
         */
        public Bitmap maskBitmap;
        /**
         * Maps bitmap pixels to view coordinates; pans, zooms and rotations change only this
         * matrix.
         */
        public Matrix transform;
        /**
         * Snapshot of transform taken at gesture start; each move rebuilds transform from it, so
         * changes do not pile up.
         */
        public Matrix savedTransform;
        /**
         * True while touches paint; false while they pan and zoom.
         */
        boolean active;
        Canvas maskCanvas;
        /**
         * Inverse of transform. Set on maskCanvas, it turns a stroke's view coordinates into
         * bitmap pixels. Only explicit invert calls refresh it, not gestures.
         */
        Matrix inverseMatrix;
        float drawX;
        float drawY;
        PointF startPoint;
        PointF midPoint;
        float startSpacing;
        float angle;
        /**
         * Set on a second finger while paused; once non-null, two-finger moves also rotate.
         */
        float[] startPoints;
        float startAngle;
        float currentAngle;
        /**
         * Vertical distance in px between the finger and the brush point; strokes land this far
         * above the finger.
         */
        int cursorOffset;
        float brushRadius;
        float cursorScale;
        /**
         * Last finger position; it starts at 500,500 so the cursor has a place before any touch.
         */
        float touchX;
        float touchY;
        Paint strokePaint;
        Paint cursorPaint;
        Path strokePath;
        float spacingValue;
        private float lastX;
        private float lastY;
        private int viewWidth;
        private int viewHeight;
        private Shader shader;
        private Bitmap sourceBitmap;
        private Bitmap initialBitmap;
        private Bitmap cursorBitmap;
        private Matrix cursorMatrix;
        /**
         * 0 before any touch, 1 for a one-finger pan, 2 for a pinch.
         */
        int touchMode;

        public EraseView(final Best_Photo_HomeActivity activity, Context context, Bitmap bitmap) {
            super(context);
            this.owner = activity;
            this.active = true;
            this.transform = new Matrix();
            this.savedTransform = new Matrix();
            this.touchMode = 0;
            this.startPoint = new PointF();
            this.midPoint = new PointF();
            this.startSpacing = 1.0F;
            this.startPoints = null;
            this.startAngle = 0.0F;
            this.currentAngle = 0.0F;
            // Matches the cursor seek bar's starting value of 70 multiplied by 2.
            this.cursorOffset = 140;
            this.brushRadius = 25.0F;
            this.initialBitmap = bitmap;
            this.cursorScale = 0.0F;
            this.touchX = 500.0F;
            this.touchY = 500.0F;
            // The stroke width is the brush diameter (2 x 25 = 50). The CLEAR mode makes strokes
            // erase to transparency.
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(context.getResources().getColor(R.color.themecolor));
            this.strokePaint.setDither(true);
            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            this.strokePaint.setStrokeWidth(this.brushRadius * 2.0F);
            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeWidth(5.0F);
            this.cursorPaint.setColor(context.getResources().getColor(R.color.themecolor));
            this.strokePath = new Path();
            // onDraw scales this image to the brush diameter.
            this.cursorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.point);
            this.cursorMatrix = new Matrix();
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("FloatMath")
        private float spacing(MotionEvent event) {
            // Distance between the first two pointers: (100,100) and (400,500) give 500. If
            // reading the second pointer throws, the last stored distance is returned.
            try {
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                this.spacingValue = (float) Math.sqrt(dx * dx + dy * dy);
                return this.spacingValue;
            } catch (Exception ignored) {
                return spacingValue;
            }
        }

        /**
         * Starts a new path at the brush point and records that point as the smoothing anchor.
         */
        private void startStroke(float x, float y) {
            this.strokePath.reset();
            this.strokePath.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        /**
         * Centre between the first two pointers, used as the pivot for pinch scaling.
         */
        private void midpoint(PointF point, MotionEvent event) {
            point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
        }

        @SuppressWarnings("deprecation")
        private float rotationAngle(MotionEvent event) {
            // Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180; on
            // failure the previous angle is returned. Pinch rotation uses the change from
            // startAngle, so going from 10 to 40 degrees rotates by 30.
            try {
                this.angle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                return this.angle;
            } catch (Exception ignored) {
                return this.angle;
            }
        }

        private void continueStroke(float x, float y) {
            Log.d("TAG", "onTouchEvent:X " + x + " Y" + y);
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            // Moves under 4 px on both axes are dropped. Otherwise a quadratic segment uses the
            // last point as control and the midpoint as end, which rounds corners: from (100,100)
            // to (110,102) it curves to (105,101).
            if (dx >= 4.0F || dy >= 4.0F) {
                this.strokePath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F, (this.lastY + y) / 2.0F);
                this.lastX = x;
                this.lastY = y;
            }

        }

        /**
         * Closes the path at the last point and records it with the current inverseMatrix and
         * paint.
         */
        private void finishStroke() {
            this.strokePath.lineTo(this.lastX, this.lastY);
            // redrawPaths replays only strokes in undoStack, so this push is what lets undo, redo
            // and reset see the stroke.
            Best_Photo_HomeActivity.undoStack.add(new StrokePath(this.strokePath, this.inverseMatrix, this.strokePaint));
            // Emptying the live path stops onDraw from painting it again.
            this.strokePath.reset();
        }

        /**
         * Installs a picture. It copies the picture into a new mask and picks one scale, the
         * larger ratio, so the picture covers the whole view. It derives inverseMatrix and the
         * shader from that scale. A 1080x1600 view with a 1440x1920 picture gives max(0.75, 0.833)
         * = 0.833. Both stacks are emptied, so history always starts fresh.
         */
        private void setBitmap(Bitmap bitmap) {
            this.sourceBitmap = bitmap;
            this.maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float scaleX = (float) this.viewWidth / bitmap.getWidth();
            float scaleY = (float) this.viewHeight / bitmap.getHeight();
            // Keeps the larger ratio; on a tie both are the same.
            if (!(scaleX > scaleY)) {
                scaleX = scaleY;
            }

            this.transform.setScale(scaleX, scaleX);
            this.maskCanvas = new Canvas(this.maskBitmap);
            this.inverseMatrix = new Matrix();
            this.transform.invert(this.inverseMatrix);
            this.maskCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.transform));
            Best_Photo_HomeActivity.undoStack.clear();
            Best_Photo_HomeActivity.redoStack.clear();
            this.invalidate();
        }

        /**
         * Turns painting on, with strokes clearing mask pixels to transparency. Dropping the
         * shader removes what restore mode painted with.
         */
        public void setEraseMode() {
            this.setToggle(true);
            this.strokePaint.setColor(Color.TRANSPARENT);
            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.strokePaint.setShader(null);
        }

        public boolean isActive() {
            return this.active;
        }

        /**
         * Rebuilds the mask from scratch: identity matrix, clear to transparent, draw the source,
         * then replay each stroke in undoStack in order with its stored matrix and paint.
         */
        public void redrawPaths() {
            this.maskCanvas.setMatrix(new Matrix());
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, null);
            Iterator<StrokePath> iterator = Best_Photo_HomeActivity.undoStack.iterator();
            while (iterator.hasNext()) {
                StrokePath stroke = iterator.next();
                maskCanvas.setMatrix(stroke.getMatrix());
                maskCanvas.drawPath(stroke.getPath(), stroke.getPaint());
            }
        }

        /**
         * Moves the newest undone stroke back to undoStack and rebuilds the mask; does nothing
         * when redoStack is empty.
         */
        public void redo() {
            if (!Best_Photo_HomeActivity.redoStack.isEmpty()) {
                Best_Photo_HomeActivity.undoStack.add(Best_Photo_HomeActivity.redoStack.remove(Best_Photo_HomeActivity.redoStack.size() - 1));
                this.redrawPaths();
                this.invalidate();
            }
        }

        /**
         * Turns painting on in restore mode. The paint samples a shader of sourceBitmap whose
         * local matrix is a copy of transform, while maskCanvas applies inverseMatrix. As a
         * result, each stroke point takes the source pixel at the spot it lands on in the mask.
         */
        public void setRestoreMode() {
            this.setToggle(true);
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.transform));
            this.strokePaint.setShader(this.shader);
            this.strokePaint.setColor(Color.WHITE);
            this.strokePaint.setXfermode(null);
        }

        /**
         * Drops every stroke and redraws the mask from sourceBitmap, bringing back the unedited
         * picture.
         */
        public void clearAll() {
            Best_Photo_HomeActivity.redoStack.clear();
            Best_Photo_HomeActivity.undoStack.clear();
            this.redrawPaths();
            this.invalidate();
            Toast.makeText(Best_Photo_HomeActivity.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
        }

        /**
         * Moves the newest stroke to redoStack and rebuilds the mask without it; does nothing when
         * undoStack is empty.
         */
        public void undo() {
            if (!Best_Photo_HomeActivity.undoStack.isEmpty()) {
                Best_Photo_HomeActivity.redoStack.add(Best_Photo_HomeActivity.undoStack.remove(Best_Photo_HomeActivity.undoStack.size() - 1));
                this.redrawPaths();
                this.invalidate();
            }
        }

        /**
         * Turns painting off, which hides the cursor and hands touches to pan, zoom and rotate.
         */
        public void pauseEditing() {
            this.setToggle(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.maskBitmap != null) {
                canvas.drawBitmap(this.maskBitmap, this.transform, null);
                if (this.active) {
                    this.drawX = this.touchX;
                    this.drawY = this.touchY - this.cursorOffset;
                    // Scales the cursor image to the brush diameter: radius 25 with a 100 px wide
                    // image gives 0.5. The translate puts the image's corner at the top-left of
                    // the brush square.
                    this.cursorScale = this.brushRadius * 2.0F / this.cursorBitmap.getWidth();
                    this.cursorMatrix.setScale(this.cursorScale, this.cursorScale);
                    this.cursorMatrix.postTranslate(this.drawX - this.brushRadius, this.drawY - this.brushRadius);
                    canvas.drawCircle(this.drawX, this.drawY, this.brushRadius, this.cursorPaint);
                    canvas.drawBitmap(this.cursorBitmap, this.cursorMatrix, null);
                    // The finger dot's radius is viewWidth / 40 in integer math, 27 px for a 1080
                    // px view.
                    canvas.drawCircle(this.touchX, this.touchY, this.viewWidth / 40, this.cursorPaint);
                    // The live stroke is written into the mask in bitmap space through
                    // inverseMatrix.
                    this.maskCanvas.setMatrix(this.inverseMatrix);
                    this.maskCanvas.drawPath(this.strokePath, this.strokePaint);
                }
            } else {
                // With no picture, placeholder text is drawn with the stroke paint.
                this.strokePaint.setTextSize(50.0F);
                canvas.drawText("No image", this.viewWidth / 4, this.viewHeight / 2, this.strokePaint);
            }

        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            if (Best_Photo_HomeActivity.this.returnedFromCrop) {
                Best_Photo_HomeActivity.this.returnedFromCrop = false;
                this.viewWidth = width / 2;
                this.viewHeight = height / 2;
            } else {
                this.viewWidth = width;
                this.viewHeight = height;
            }

            this.setBitmap(this.initialBitmap);
        }

        /**
         * Always returns true so the view keeps receiving the rest of the gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            // Strokes follow the cursor point, cursorOffset px above the finger, not the finger
            // itself.
            float cursorX = this.touchX;
            float cursorY = this.touchY - this.cursorOffset;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Paused: a pan starts from the current transform. Active: a new stroke starts
                    // and redoStack is emptied, so undone strokes cannot return after a new edit.
                    if (!this.active) {
                        this.savedTransform.set(this.transform);
                        this.startPoint.set(event.getX(), event.getY());
                        this.touchMode = 1;
                    } else {
                        if (!Best_Photo_HomeActivity.redoStack.isEmpty()) {
                            Best_Photo_HomeActivity.redoStack.clear();
                        }

                        this.startStroke(cursorX, cursorY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The stroke is recorded only when painting was active.
                    if (this.active) {
                        this.finishStroke();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Paused moves rebuild transform from savedTransform each time. Mode 1 pans by
                    // the distance from the start point. Mode 2 scales by current over starting
                    // spacing around the midpoint when the fingers are more than 10 px apart (200
                    // to 300 px gives 1.5), then rotates by the angle change about the view
                    // centre.
                    if (!this.active) {
                        if (this.touchMode == 1) {
                            this.transform.set(this.savedTransform);
                            this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                        } else if (this.touchMode == 2) {
                            float spacing = this.spacing(event);
                            Log.d("TAG", "onTouchEvent: " + spacing);
                            if (spacing > 10.0F) {
                                this.transform.set(this.savedTransform);
                                float scale = spacing / this.startSpacing;
                                this.transform.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                            }

                            if (this.startPoints != null) {
                                this.currentAngle = this.rotationAngle(event);
                                this.transform.postRotate(this.currentAngle - this.startAngle, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
                            } else {
                                this.transform.set(this.savedTransform);
                                this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                            }
                        } else {
                            this.transform.set(this.savedTransform);
                            this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                        }
                    } else {
                        // Active moves extend the stroke at the cursor point.
                        this.continueStroke(cursorX, cursorY);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger while paused: fingers more than 10 px apart switch to pinch
                    // mode with a fresh snapshot and pivot. The start points and angle are
                    // recorded either way, which also enables rotation.
                    if (!this.active) {
                        this.startSpacing = this.spacing(event);
                        if (this.startSpacing > 10.0F) {
                            this.savedTransform.set(this.transform);
                            this.midpoint(this.midPoint, event);
                            this.touchMode = 2;
                        }

                        this.startPoints = new float[4];
                        this.startPoints[0] = event.getX(0);
                        this.startPoints[1] = event.getX(1);
                        this.startPoints[2] = event.getY(0);
                        this.startPoints[3] = event.getY(1);
                        this.startAngle = this.rotationAngle(event);
                    }
                    break;
                default:
                    break;
            }

            this.invalidate();
            return true;
        }

        /**
         * Switches between painting and pan/zoom and redraws at once, so the cursor appears or
         * disappears immediately.
         */
        public void setToggle(boolean enabled) {
            this.active = enabled;
            this.invalidate();
        }
    }

    /**
     * Cursor seek bar handler: the offset is progress x 2 px, so 70 gives 140. Without an editor
     * the exception is swallowed.
     */
    class CursorSizeListener implements SeekBar.OnSeekBarChangeListener {
        CursorSizeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                Best_Photo_HomeActivity.eraseView.cursorOffset = progress * 2;
                Best_Photo_HomeActivity.eraseView.invalidate();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Eraser seek bar handler. Only values above 25 change the brush: stroke width becomes the
     * progress and radius half of it, so 60 gives width 60 and radius 30. Lower values leave the
     * brush as it was but still redraw.
     */
    class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {
        EraserSizeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (progress > 25) {
                    Best_Photo_HomeActivity.eraseView.strokePaint.setStrokeWidth(progress);
                    Best_Photo_HomeActivity.eraseView.brushRadius = progress / 2.0F;
                }

                Best_Photo_HomeActivity.eraseView.invalidate();
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Toggles repair mode. When turned on, strokes paint the source back and the icon shows
     * pressed. When turned off, erase mode returns with its panels visible. inverseMatrix is
     * re-derived in both cases.
     */
    class RepairClickListener implements View.OnClickListener {
        RepairClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                if (!Best_Photo_HomeActivity.this.repairMode) {
                    Best_Photo_HomeActivity.this.repairMode = true;
                    Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_presed);
                    Best_Photo_HomeActivity.eraseView.setRestoreMode();
                    if (Best_Photo_HomeActivity.eraseView.isActive()) {
                        if (Best_Photo_HomeActivity.eraseView.maskBitmap != null) {
                            Best_Photo_HomeActivity.eraseView.transform.invert(Best_Photo_HomeActivity.eraseView.inverseMatrix);
                        }
                    }
                } else {
                    Best_Photo_HomeActivity.this.repairMode = false;
                    Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_unpresed);
                    Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.VISIBLE);
                    Best_Photo_HomeActivity.eraseView.setEraseMode();
                    Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.VISIBLE);
                    if (Best_Photo_HomeActivity.eraseView.isActive()) {
                        if (Best_Photo_HomeActivity.eraseView.maskBitmap != null) {
                            Best_Photo_HomeActivity.eraseView.transform.invert(Best_Photo_HomeActivity.eraseView.inverseMatrix);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Shows the redo icon pressed for 100 ms, resets the other icons, redoes one stroke and
     * refreshes inverseMatrix while painting is on.
     */
    class RedoClickListener implements View.OnClickListener {
        RedoClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                Best_Photo_HomeActivity.this.zoomIcon.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_unpresed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_presed);
                Best_Photo_HomeActivity.eraseView.redo();
                if (Best_Photo_HomeActivity.eraseView.isActive()) {
                    if (Best_Photo_HomeActivity.eraseView.maskBitmap != null) {
                        Best_Photo_HomeActivity.eraseView.transform.invert(Best_Photo_HomeActivity.eraseView.inverseMatrix);
                    }
                }
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                    }
                }, 100L);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Shows the undo icon pressed for 100 ms, resets the other icons, undoes one stroke and
     * refreshes inverseMatrix while painting is on.
     */
    class UndoClickListener implements View.OnClickListener {
        UndoClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                Best_Photo_HomeActivity.this.zoomIcon.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_presed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                Best_Photo_HomeActivity.eraseView.undo();
                if (Best_Photo_HomeActivity.eraseView.isActive()) {
                    if (Best_Photo_HomeActivity.eraseView.maskBitmap != null) {
                        Best_Photo_HomeActivity.eraseView.transform.invert(Best_Photo_HomeActivity.eraseView.inverseMatrix);
                    }
                }
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        undoButton.setImageResource(R.drawable.icon3_unpresed);
                    }
                }, 100L);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Closes the erase panel, clears repair mode and every pressed icon, and pauses the editor so
     * touches pan, zoom and rotate the picture.
     */
    class ZoomClickListener implements View.OnClickListener {
        ZoomClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                Best_Photo_HomeActivity.this.zoomSelected = true;
                Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                Best_Photo_HomeActivity.this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.GONE);
                Best_Photo_HomeActivity.this.zoomIcon.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_unpresed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_unpresed);
                Best_Photo_HomeActivity.this.repairMode = false;
                Best_Photo_HomeActivity.eraseView.pauseEditing();
                if (Best_Photo_HomeActivity.eraseView.isActive()) {
                    if (Best_Photo_HomeActivity.eraseView.maskBitmap != null) {
                        Best_Photo_HomeActivity.eraseView.transform.invert(Best_Photo_HomeActivity.eraseView.inverseMatrix);
                    }
                }
            } catch (Exception ignored) {
            }

        }
    }
}
