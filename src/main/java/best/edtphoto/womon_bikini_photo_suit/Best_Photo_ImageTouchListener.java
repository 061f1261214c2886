package best.edtphoto.womon_bikini_photo_suit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two. The state is read from the view
 * when a gesture starts, so a new listener carries on from where the previous one left it.
 */
public class Best_Photo_ImageTouchListener implements View.OnTouchListener {
    private float startRawX;
    private float startRawY;
    private float startTranslationX;
    private float startTranslationY;
    private float startSpan;
    private float startScale;
    private boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts as a drag, even if the last one ended as a zoom.
                zooming = false;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom; a third one keeps the start span and
                // scale.
                if (event.getPointerCount() == 2) {
                    zooming = true;
                    startSpan = span(view, event);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // Raw screen coordinates, since the view's own coordinates shift as the view
                    // moves.
                    view.setTranslationX(startTranslationX + event.getRawX() - startRawX);
                    view.setTranslationY(startTranslationY + event.getRawY() - startRawY);
                } else if (event.getPointerCount() >= 2 && startSpan > 0) {
                    // After a pinch the image stays put until every finger has lifted.
                    float scale = startScale * span(view, event) / startSpan;
                    // For example, a start scale of 1.5 and a span growing from 200 to 300 gives
                    // 2.25.
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
        }
        return true;
    }

    /**
     * The distance of the first two fingers on screen. Event coordinates are in the view's own,
     * unscaled space, so they are scaled back.
     */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
