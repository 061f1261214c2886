/*
 * Close-button handler for the help dialog; it dismisses the dialog 50 ms after the tap through a
 * DismissRunnable posted on a Handler.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

@SuppressWarnings("ALL")
class DialogCloseListener implements View.OnClickListener {
    final Dialog dialog;


    DialogCloseListener(CaptureTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        (new Handler()).postDelayed(new DismissRunnable(this), 50L);
    }
}
