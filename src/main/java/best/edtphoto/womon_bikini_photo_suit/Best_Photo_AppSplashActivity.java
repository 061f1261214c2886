/*
 * Shows the splash layout for three seconds, then opens the start screen and shows the
 * interstitial if it has loaded by then. Before that it removes two stored dialog flags, saves
 * today's date as dd-MM-yyyy, and schedules a broadcast to Best_Photo_NotificationUtils at 09:00
 * today, repeating daily.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Best_Photo_AppSplashActivity extends Activity {

    /**
     * Delay in milliseconds before the start screen opens.
     */
    private static int splashDelayMillis = 3000;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_app_splash);


        SharedPreferences dialogPref = this.getSharedPreferences("dialogpref", MODE_PRIVATE);
        SharedPreferences.Editor editor = dialogPref.edit();
        // Putting null removes these keys from the preferences file.
        editor.putString("digpref", null);
        editor.putString("arrowanim", null);
        editor.commit();


        SharedPreferences stopDatePrefs = getSharedPreferences("dialogpref", MODE_PRIVATE);
        SharedPreferences.Editor endDateEditor = stopDatePrefs.edit();

        Calendar calendar = Calendar.getInstance();
        // The date format is day-month-year with zero padding, for example two-digit day,
        // two-digit month and four-digit year joined by hyphens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String today = dateFormat.format(calendar.getTime());
        endDateEditor.putString("stopendate", today);
        endDateEditor.commit();


        //Setting 09:00:00 on the calendar instance
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent1 = new Intent(this, Best_Photo_NotificationUtils.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every launch, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // If 09:00 has already passed today, the first trigger time is in the past, so the alarm
        // fires at once and then every day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);


        //Ads...Start-------------------------ADS
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.app_id));
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        com.google.android.gms.ads.AdRequest interstitialRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        //Ads...End-----------------------

        Best_Photo_SelectAssetActivity.selectedName = "1.png";


        // The start screen is opened before the interstitial is shown, so the ad appears over it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(Best_Photo_AppSplashActivity.this, Best_Photo_AppFirstActivity.class);
                Best_Photo_AppSplashActivity.this.startActivity(mainIntent);

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                Best_Photo_AppSplashActivity.this.finish();
            }
        }, splashDelayMillis);

    }

    @Override
    protected void onDestroy() {
        // Back before the delay ends: the main screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
