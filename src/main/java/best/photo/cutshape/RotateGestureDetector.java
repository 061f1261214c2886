package best.photo.cutshape;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and tells how many degrees it turned since the
 * last event.
 */
public class RotateGestureDetector {
    private final RotateGestureCallback callback;
    private boolean rotating;
    private float lastAngle;
    private float rotationDelta;

    public RotateGestureDetector(Context context, RotateGestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // ACTION_POINTER_DOWN means at least two pointers are down, so angle() can read
                // pointer index 1.
                lastAngle = angle(event);
                rotating = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With one finger nothing is measured; lastAngle and rotating keep their values
                // until a two-finger move.
                if (event.getPointerCount() > 1) {
                    float angle = angle(event);
                    if (rotating) {
                        // Counter-clockwise is positive. A jump across -180/180 is taken the short way.
                        rotationDelta = lastAngle - angle;
                        // Example: lastAngle 170 and angle -170 give a delta of 340, which becomes
                        // -20 (a 20 degree step across the seam).
                        if (rotationDelta > 180) {
                            rotationDelta -= 360;
                        } else if (rotationDelta < -180) {
                            rotationDelta += 360;
                        }
                        callback.onRotate(this);
                    }
                    lastAngle = angle;
                    rotating = true;
                }
                break;
            default:
                // After a finger goes up the pointers are renumbered, so the next move starts over.
                rotating = false;
                // rotationDelta keeps its last value, so getRotationDelta() reports the previous
                // turn until a new one is measured.
                break;
        }
        return true;
    }

    private float angle(MotionEvent event) {
        // The angle runs from -180 to 180 degrees, from pointer 0 to pointer 1. Screen y grows
        // downward, so a clockwise turn on screen raises it.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDelta() {
        return rotationDelta;
    }

    public abstract static class RotateGestureCallback {
        public abstract boolean onRotate(RotateGestureDetector detector);
    }
}
