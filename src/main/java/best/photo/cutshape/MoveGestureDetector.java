package best.photo.cutshape;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Tells how far the focus of the fingers (their mean position) moved since the last event.
 */
public class MoveGestureDetector {
    private final MoveGestureCallback callback;
    private final PointF moveDelta = new PointF();
    private float focusX;
    private float focusY;

    public MoveGestureDetector(Context context, MoveGestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The finger going up no longer counts, so the focus does not jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // The focus is the mean position of the fingers that stay down, so it is always measured
        // over the fingers still touching.
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        // count is at least 1 here. Every action has a pointer, and ACTION_POINTER_UP comes only
        // when two or more are down, so skipping one still leaves one.
        float x = sumX / count;
        float y = sumY / count;
        // Other actions only set the focus that the next move is measured from.
        if (action == MotionEvent.ACTION_MOVE) {
            // Example: the focus was at (100, 100) and the mean is now (160, 140), so the delta is
            // (60, 40).
            moveDelta.set(x - focusX, y - focusY);
            callback.onMove(this);
        }
        focusX = x;
        focusY = y;
        return true;
    }

    /**
     * The same PointF is returned every time and is overwritten on the next move, so a caller that
     * keeps the value must copy it.
     */
    public PointF getMoveDelta() {
        return moveDelta;
    }

    public abstract static class MoveGestureCallback {
        public abstract boolean onMove(MoveGestureDetector detector);
    }
}
