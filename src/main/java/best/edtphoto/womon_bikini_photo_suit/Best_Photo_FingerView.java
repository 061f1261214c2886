package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An image sticker (best_photo_raw_image_sticker): the image, its border and a delete handle,
 * which LinkedViewDragListener moves together. Its tag is its index in the editor's stickerViews.
 */
public class Best_Photo_FingerView extends FrameLayout {
    private ImageView image;
    private View border;
    private View deleteHandle;

    /**
     * The parts are found in onFinishInflate, so this view must be inflated from its layout before
     * setDrawable or showBorder is called.
     */
    public Best_Photo_FingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = findViewById(R.id.sticker_image);
        border = findViewById(R.id.sticker_border);
        deleteHandle = findViewById(R.id.sticker_delete);
        // Dragging the image moves the border and the delete handle with it.
        image.setOnTouchListener(new LinkedViewDragListener(border, deleteHandle));
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stickers after the removed one move up a place, so their tags are renumbered.
                ArrayList<Best_Photo_FingerView> stickers = Best_Photo_AddBackgroundActivity.stickerViews;
                // pendingIndex holds the tag from the last showBorder, so this removes the sticker
                // whose handle is showing, from both the list and the layout.
                Best_Photo_AddBackgroundActivity.editorLayout.removeView(stickers.remove(Best_Photo_AddBackgroundActivity.pendingIndex));
                for (int i = 0; i < stickers.size(); i++) {
                    stickers.get(i).setTag(i);
                }
            }
        });
    }

    public void setDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    /**
     * The shown sticker is the one that the delete handle removes.
     */
    public void showBorder() {
        // The tag must already hold an Integer index; a null tag fails on unboxing.
        Best_Photo_AddBackgroundActivity.pendingIndex = (Integer) getTag();
        border.setVisibility(VISIBLE);
        deleteHandle.setVisibility(VISIBLE);
    }

    public void hideBorder() {
        border.setVisibility(GONE);
        deleteHandle.setVisibility(GONE);
    }
}
