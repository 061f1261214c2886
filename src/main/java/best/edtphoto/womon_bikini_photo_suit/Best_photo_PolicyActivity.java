package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's privacy policy, opened from the first screen's menu.
 */
public class Best_photo_PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the layout; there is nothing to save or return.
        setContentView(R.layout.best_photo_activity_policy);
    }
}
