package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Reads the image that the gallery picker returned.
 */
class ImagePicker {

    /**
     * Decodes the picked image from the result's content Uri. Gives null when the pick was not
     * successful, holds no Uri, or the image cannot be read.
     */
    static Bitmap pickBitmap(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            InputStream stream = activity.getContentResolver().openInputStream(uri);
            try {
                // decodeStream gives null for data it cannot decode, and that null is passed on as
                // it is.
                return BitmapFactory.decodeStream(stream);
            } finally {
                // Runs whether or not decoding threw.
                stream.close();
            }
        } catch (Exception e) {
            // Any failure, such as a Uri that cannot be opened, ends in null instead of an
            // exception.
            Log.e("pick err", e.getMessage() + "-");
            return null;
        }
    }
}
