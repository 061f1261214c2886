/*
 * Turns the camera's picture bytes into an edit-ready bitmap off the UI thread and installs it on
 * the home activity. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * decodes the bytes, scales the longest side to the screen height, mirrors for facing 1, turns
 * landscape to portrait and crops to the photo container. onPostExecute dismisses the dialog and,
 * on success, shows the picture, builds a paused EraseView and sets hasPhoto. A help dialog is
 * shown on the first successful capture only, tracked in shared preferences, and the capture
 * button is re-enabled whatever the outcome.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import best.photo.cutshape.BitmapHolder;

@SuppressWarnings("ALL")
class CaptureTask extends AsyncTask<Void, Void, Bitmap> {
    final byte[] bytes;
    final Best_Photo_HomeActivity activity;
    ProgressDialog progressDialog;

    CaptureTask(Best_Photo_HomeActivity homeActivity, byte[] data) {
        super();
        activity = homeActivity;
        this.bytes = data;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap scaled = null;

        try {
            // Any failure, including a null from decodeByteArray on unreadable data, ends in the
            // catch and returns null. Example: 4000x3000 with a 1920 px screen height becomes
            // 1920x1440, is turned to 1440x1920, and in a 1080x1600 container is drawn at
            // 1200x1600 with 120 px cut on the right.
            scaled = activity.scaleToFit(BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length), activity.screenHeight);
            Bitmap result = activity.mirrorForFrontCamera(scaled);
            // The angle is measured on the unmirrored bitmap, which has the same size.
            result = activity.rotateBitmap(result, activity.getRotationDegrees(scaled, true));
            result = activity.cropToFill(result, activity.photoContainer.getHeight(), activity.photoContainer.getWidth());
            return result;
        } catch (Exception e) {
            Log.e("cap err", e.getMessage() + "-");
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        progressDialog.dismiss();
        activity.setEraseToolsEnabled(true);
        if (result != null) {
            // The help dialog is only reached when the camera steps above did not fail
            try {
                activity.cameraView.stop();
                activity.cameraView.setVisibility(View.INVISIBLE);
                // If a photo was already shown, the result only clears it and returns to capture
                // state. Otherwise it becomes both the current and the backup picture and gets a
                // new editor.
                if (activity.hasPhoto) {
                    activity.photoView.setVisibility(View.GONE);
                    activity.hasPhoto = false;
                    activity.fromCameraReset = true;
                } else {
                    try {
                        activity.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        activity.photoView.setVisibility(View.VISIBLE);
                        BitmapHolder.backup = result;
                        BitmapHolder.image = result;
                        activity.needsReload = true;
                        activity.photoView.setImageBitmap(result);
                        activity.eraseViewParent.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;
                        Best_Photo_HomeActivity.eraseView = activity.new EraseView(activity, activity.getApplicationContext(), result);
                        activity.eraseViewParent.addView(Best_Photo_HomeActivity.eraseView, params);
                        // The new editor starts paused, so touches pan and zoom until erase mode
                        // is chosen.
                        Best_Photo_HomeActivity.eraseView.pauseEditing();
                        activity.drawMatrix.reset();
                        activity.photoContainer.setBackgroundColor(Color.WHITE);
                        activity.hasPhoto = true;
                    } catch (Exception ignored) {
                    }
                }

                SharedPreferences preferences = activity.getSharedPreferences("dialogpref", Context.MODE_PRIVATE);
                // The key is absent only until the first time this is reached; commit writes it at
                // once, so the dialog shows a single time.
                if (preferences.getString("digpref", null) == null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("digpref", "yes");
                    editor.commit();
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.best_photo_help_dialog);
                    ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new DialogCloseListener(this, dialog));
                    dialog.show();
                }
            } catch (NullPointerException ignored) {
            } catch (OutOfMemoryError ignored) {
            } catch (Exception ignored) {
            }
        } else {
            Toast.makeText(activity, "Capturing failed", Toast.LENGTH_SHORT).show();
        }

        // Pairs with the disable in the capture click handler.
        activity.captureButton.setEnabled(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity, R.style.AppDialogTheme);
        progressDialog.setMessage("Capturing");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
