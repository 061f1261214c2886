/*
 * Drags a view and two companion views together by shifting their FrameLayout margins by the same
 * offset. A down clears the sticker and text-sticker borders, hides the text helper layout, sets
 * the activity's pendingIndex, shows both companions and caches all three starting margins. Each
 * later move adds the finger's raw displacement to those cached margins.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class LinkedViewDragListener implements View.OnTouchListener {
    FrameLayout.LayoutParams otherParams;
    int otherStartLeft;
    int otherStartTop;
    RawTouchPoint startPoint;
    int startLeft;
    int startTop;
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams linkedParams;
    int linkedStartLeft;
    int linkedStartTop;
    private View linkedView;
    private View otherView;

    LinkedViewDragListener(View linkedView, View otherView) {

        this.linkedView = linkedView;
        this.otherView = otherView;
    }

    /**
     * Raw coordinates are relative to the screen, so the offsets don't shift as the dragged view
     * moves under the finger, as view-local coordinates would.
     */
    private RawTouchPoint toRawPoint(MotionEvent motionEvent) {
        return new RawTouchPoint((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        // Other actions are ignored, and the start values from the last down stay cached.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < Best_Photo_AddBackgroundActivity.stickerViews.size(); i++) {
                    Best_Photo_AddBackgroundActivity.stickerViews.get(i).hideBorder();
                }
                try {

                    if (Best_Photo_AddBackgroundActivity.textHelperLayout != null) {
                        Best_Photo_AddBackgroundActivity.textHelperLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {

                }
                try {
                    int childCount = Best_Photo_AddBackgroundActivity.textStickerFrame.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = Best_Photo_AddBackgroundActivity.textStickerFrame.getChildAt(i);
                        if (child instanceof BorderedView) {
                            ((BorderedView) child).setBorderVisibility(false);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Records which item was touched by parsing the tag of the touched view's
                // grandparent. That grandparent must be a Best_Photo_FingerView whose tag reads as
                // an integer, or the cast or the parse throws.
                Best_Photo_AddBackgroundActivity.pendingIndex = Integer.parseInt("" + ((Best_Photo_FingerView) view.getParent().getParent()).getTag());
                this.linkedView.setVisibility(View.VISIBLE);
                this.otherView.setVisibility(View.VISIBLE);
                // The params objects are fetched on the first down only and reused by every later
                // drag; linkedParams and otherParams are fetched together.
                if (this.params == null) {

                    this.params = (FrameLayout.LayoutParams) view.getLayoutParams();

                }
                if (this.linkedParams == null) {
                    this.linkedParams = (FrameLayout.LayoutParams) this.linkedView.getLayoutParams();
                    this.otherParams = (FrameLayout.LayoutParams) this.otherView.getLayoutParams();
                }
                // The start point and margins are re-read on every down, so each drag is measured
                // from its own starting position.
                this.startPoint = toRawPoint(motionEvent);
                this.startLeft = this.params.leftMargin;
                this.startTop = this.params.topMargin;
                this.linkedStartLeft = this.linkedParams.leftMargin;
                this.linkedStartTop = this.linkedParams.topMargin;
                this.otherStartLeft = this.otherParams.leftMargin;
                this.otherStartTop = this.otherParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RawTouchPoint rawPoint = toRawPoint(motionEvent);
                // Offsets are taken from the down point, not the previous move. A down at (100,
                // 200) and a move to (130, 190) give dx 30 and dy -10, so a view that started at
                // margins (50, 80) goes to (80, 70), and both companions move by the same amount.
                float dx = rawPoint.x - this.startPoint.x;
                float dy = rawPoint.y - this.startPoint.y;

                this.params.leftMargin = (int) (dx + this.startLeft);
                this.params.topMargin = (int) (dy + this.startTop);
                view.setLayoutParams(this.params);
                this.linkedParams.leftMargin = (int) (dx + this.linkedStartLeft);
                this.linkedParams.topMargin = (int) (dy + this.linkedStartTop);
                this.linkedView.setLayoutParams(this.linkedParams);
                this.otherParams.leftMargin = (int) (dx + this.otherStartLeft);
                this.otherParams.topMargin = (int) (dy + this.otherStartTop);
                this.otherView.setLayoutParams(this.otherParams);
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // also runs.
        return false;
    }
}
