package best.photo.cutshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import best.edtphoto.womon_bikini_photo_suit.R;

/**
 * Freehand overlay over the crop frame. The finger draws the selection, which is kept in
 * CropState.paths with its bounds; the magnifier shows the frame around the finger while drawing.
 */
public class CropOverlayView extends View {
    /**
     * The outline's paint. The crop screen clears its colour before it captures the frame.
     */
    public static Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The magnifier's bitmap size in pixels. At twice the size, it shows a 100 x 100 area around
     * the finger.
     */
    private static final int ZOOM_SIZE = 200;
    private Path path;
    private ImageView zoom;
    private FrameLayout main;
    private ImageView confirmButton;
    private Bitmap frameBitmap;

    public CropOverlayView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        // The paint is static and the same object is stored in CropState.paths, so any later
        // colour change also reaches the stored selection.
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(5);
        // A new overlay starts with no selection.
        CropState.paths.clear();
        CropState.cropLeft = CropState.cropTop = CropState.cropRight = CropState.cropBottom = 0;
    }

    public void setZoom(ImageView zoom) {
        this.zoom = zoom;
    }

    public void setMain(FrameLayout main) {
        this.main = main;
    }

    public void setConfirmButton(ImageView confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, pathPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new, visible selection. The frame is kept for the magnifier.
                pathPaint.setColor(getResources().getColor(R.color.themecolor));
                path = new Path();
                path.moveTo(x, y);
                // Only one selection is kept at a time.
                CropState.paths.clear();
                CropState.paths.add(new Pair<>(path, pathPaint));
                confirmButton.setEnabled(false);
                // The frame is captured once per stroke, at main's size, rather than on every
                // move.
                frameBitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
                main.draw(new Canvas(frameBitmap));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                showZoom(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Closing joins the last point to the first, so the selection encloses an area.
                path.close();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                // The bounds are cut to whole pixels; a left edge of 10.7 becomes 10.
                CropState.cropLeft = (int) bounds.left;
                CropState.cropTop = (int) bounds.top;
                CropState.cropRight = (int) bounds.right;
                CropState.cropBottom = (int) bounds.bottom;
                zoom.setVisibility(View.GONE);
                // Confirm is only possible once a stroke is finished.
                confirmButton.setEnabled(true);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Shows the frame and the outline around the finger at twice their size.
     */
    private void showZoom(float x, float y) {
        Bitmap zoomBitmap = Bitmap.createBitmap(ZOOM_SIZE, ZOOM_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(zoomBitmap);
        // The finger's point is moved to the centre, and the 2x scale about the centre keeps it
        // there. For a finger at (300, 400), the translation is (-200, -300), which maps the
        // finger to (100, 100).
        canvas.scale(2, 2, ZOOM_SIZE / 2f, ZOOM_SIZE / 2f);
        canvas.translate(ZOOM_SIZE / 2f - x, ZOOM_SIZE / 2f - y);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        canvas.drawPath(path, pathPaint);
        zoom.setImageBitmap(zoomBitmap);
        zoom.setVisibility(View.VISIBLE);
    }
}
