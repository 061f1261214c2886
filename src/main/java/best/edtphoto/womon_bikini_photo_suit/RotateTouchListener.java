/*
 * Each event goes first to a MultiTouchDetector, then to the optional GestureDetector, and then,
 * when moveEnabled is set, to the callback and single-pointer drag handling. For two-finger
 * gestures the inner MultiTouchListener stores the span vector in onBegin. Its onMove turns the
 * angle from that vector to the current span into a rotation for rotateView. A down raises the
 * view and shows its border, and an up snaps the rotation.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for single-finger drag and two-finger rotation of a view, with snapping when the
 * finger lifts. The scale limits are not applied, and focus values are read in onMove but do not
 * change the view.
 */
public class RotateTouchListener implements View.OnTouchListener {
    private TouchCallback callback = null;
    private float lastTouchX;
    private float lastTouchY;
    GestureDetector gestureDetector = null;
    public float maxScale = 8.0f;
    public float minScale = 0.5f;
    public boolean moveEnabled = true;
    public boolean trackAngle = true;
    public boolean rotationEnabled = false;
    /**
     * -1 means no pointer is tracked; findPointerIndex then returns -1 and moves are ignored until
     * the next down.
     */
    private int activePointerId = -1;
    private MultiTouchDetector multiTouchDetector = new MultiTouchDetector(new MultiTouchListener());

    public interface TouchCallback {
        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    private class MultiTouchListener extends MultiTouchDetector.MultiTouchCallback {
        /**
         * Holds the span vector stored in onBegin. onMove does not update it, so each move's angle
         * is measured from the span at the gesture's start.
         */
        private AngleVector angleTracker;
        private float focusX;
        private float focusY;

        private MultiTouchListener() {
            this.angleTracker = new AngleVector();
        }

        @Override
        public boolean onMove(View view, MultiTouchDetector multiTouchDetector) {


            RotationDelta rotationDelta = new RotationDelta();


            // angleBetween normalizes angleTracker in place before taking the angle. With
            // trackAngle false the delta is 0, and rotateView leaves the rotation unchanged.
            rotationDelta.angle = RotateTouchListener.this.trackAngle ? AngleVector.angleBetween(this.angleTracker, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            if (RotateTouchListener.this.moveEnabled) {
                multiTouchDetector.getFocusX();
            }
            if (RotateTouchListener.this.moveEnabled) {
                multiTouchDetector.getFocusY();
            }

            RotateTouchListener.this.rotateView(view, rotationDelta);

            return false;
        }


        @Override
        public boolean onBegin(View view, MultiTouchDetector multiTouchDetector) {
            this.focusX = multiTouchDetector.getFocusX();
            this.focusY = multiTouchDetector.getFocusY();
            this.angleTracker.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * The setters return this so they can be chained.
     */
    public RotateTouchListener setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    public RotateTouchListener setCallback(TouchCallback touchCallback) {
        this.callback = touchCallback;
        return this;
    }

    public RotateTouchListener setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.multiTouchDetector.onTouchEvent(view, motionEvent);
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        if (this.moveEnabled) {
            int action = motionEvent.getAction();
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.callback != null) {
                        this.callback.onTouchDown(view);
                    }
                    // bringToFront raises the view above its siblings so the dragged item draws on
                    // top.
                    view.bringToFront();
                    if (view instanceof BorderedView) {
                        ((BorderedView) view).setBorderVisibility(true);
                    }
                    this.lastTouchX = motionEvent.getX();
                    this.lastTouchY = motionEvent.getY();
                    // The first pointer becomes the one followed by single-finger drags.
                    this.activePointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    if (this.callback != null) {
                        this.callback.onTouchUp(view);
                    }
                    // snap to 0, 90 or 180 degrees when within 5 degrees of it
                    float distanceTo90 = Math.abs(90.0f - Math.abs(view.getRotation()));
                    float distanceTo0 = Math.abs(0.0f - Math.abs(view.getRotation()));
                    float distanceTo180 = Math.abs(180.0f - Math.abs(view.getRotation()));
                    float rotation = view.getRotation();
                    if (distanceTo90 <= 5.0f) {
                        rotation = view.getRotation() > 0.0f ? 90.0f : -90.0f;
                    }
                    if (distanceTo0 <= 5.0f) {
                        rotation = view.getRotation() > 0.0f ? 0.0f : -0.0f;
                    }
                    // Rotations are compared by absolute value, so at most one of the three ranges
                    // can match. 87 or -87 snap to 90 or -90, -178 snaps to -180, 3 snaps to 0,
                    // and 50 is kept.
                    float snapped = distanceTo180 <= 5.0f ? view.getRotation() > 0.0f ? 180.0f : -180.0f : rotation;
                    view.setRotation(snapped);
                    Log.i("testing", "Final Rotation : " + snapped);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (pointerIndex != -1) {
                        float x = motionEvent.getX(pointerIndex);
                        float y = motionEvent.getY(pointerIndex);
                        // No drag happens while the multi-touch detector has a gesture in
                        // progress, so a two-finger rotation does not also move the view.
                        if (this.multiTouchDetector.isInProgress()) {
                            break;
                        } else {
                            // lastTouchX and lastTouchY are not updated here because they are
                            // view-local. Since the view moves with the finger, the finger's local
                            // position stays near the down point, and the offset from it is each
                            // step's drag.
                            translateView(view, x - this.lastTouchX, y - this.lastTouchY);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int upIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (motionEvent.getPointerId(upIndex) == this.activePointerId) {
                        // When the followed pointer lifts, the other of the first two pointers
                        // takes over and lastTouch is reset to its position, so the view doesn't
                        // jump; if index 0 lifts, index 1 is followed.
                        int otherIndex = upIndex == 0 ? 1 : 0;
                        this.lastTouchX = motionEvent.getX(otherIndex);
                        this.lastTouchY = motionEvent.getY(otherIndex);
                        this.activePointerId = motionEvent.getPointerId(otherIndex);
                        break;
                    }
                    break;
            }
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a local
     * offset into a parent offset. With the view rotated 90 degrees, a local (10, 0) becomes (0,
     * 10).
     */
    private static void translateView(View view, float dx, float dy) {
        float[] delta = {dx, dy};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    private class RotationDelta {
        public float angle;

        private RotationDelta() {

        }
    }

    /**
     * Wraps by a single turn: 190 becomes -170 and -200 becomes 160.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            return angle - 360.0f;
        }
        if (angle < -180.0f) {
            return angle + 360.0f;
        }
        return angle;
    }

    /**
     * rotationEnabled starts false, so two-finger rotation does nothing until
     * setRotationEnabled(true) is called.
     */
    private void rotateView(View view, RotationDelta rotationDelta) {
        if (this.rotationEnabled) {
            view.setRotation(normalizeAngle(view.getRotation() + rotationDelta.angle));
        }
    }
}
