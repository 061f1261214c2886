/*
 * Posted task that dismisses the dialog held by its DialogCloseListener when it runs.
 */
package best.edtphoto.womon_bikini_photo_suit;

class DismissRunnable implements Runnable {
    final DialogCloseListener listener;

    DismissRunnable(DialogCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.dialog.dismiss();
    }
}
