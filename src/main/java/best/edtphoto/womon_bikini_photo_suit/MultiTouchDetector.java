package best.edtphoto.womon_bikini_photo_suit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view. The gesture begins when the second finger goes down
 * and ends when fewer than two remain; in between every move is reported with the focus (the
 * midpoint of the two fingers) and the span vector from the first finger to the second.
 */
public class MultiTouchDetector {
    private final MultiTouchCallback callback;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private final AngleVector spanVector = new AngleVector();

    public MultiTouchDetector(MultiTouchCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger does not restart a running gesture. The callback's answer decides
                // whether moves are reported.
                if (!inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    inProgress = callback.onBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    callback.onMove(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is still counted in this event.
                if (event.getPointerCount() - 1 < 2) {
                    // With three fingers down, one lift leaves two and the gesture goes on; with
                    // two down, it ends here.
                    inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture just as a last lift does.
                inProgress = false;
                break;
        }
        // Always consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private void update(MotionEvent event) {
        // Indices 0 and 1 are whichever pointers come first in the event. After a lift with three
        // fingers down, the pair can change.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        spanVector.set(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * A new vector each call, because AngleVector.angleBetween normalizes its arguments in place.
     */
    public AngleVector getCurrentSpanVector() {
        AngleVector vector = new AngleVector();
        vector.set(spanVector);
        return vector;
    }

    public abstract static class MultiTouchCallback {
        public abstract boolean onBegin(View view, MultiTouchDetector detector);

        public abstract boolean onMove(View view, MultiTouchDetector detector);
    }
}
