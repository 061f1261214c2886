/*
 * Robolectric tests for the splash screen started from the launcher intent, and for the daily
 * reminder it schedules. The "dialogpref" preferences file is read to see which keys launch
 * removes and which date it stores. The shadow alarm manager is used both to inspect the repeating
 * alarm and to fire it. The reminder test fires the alarm twice: the stored launch date suppresses
 * the first notification and is replaced by "no", and the second fire posts one notification.
 */
package best.edtphoto.womon_bikini_photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Best_Photo_AppSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same preferences file the app reads and writes, so the test can seed and inspect its
     * keys.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("dialogpref", Context.MODE_PRIVATE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void launchStoresTheDateSetsTheDailyAlarmAndOpensTheFirstScreen() {
        // Both keys are seeded with "yes" so the test can see that launching removes them.
        prefs().edit().putString("digpref", "yes").putString("arrowanim", "yes").commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest's MAIN/LAUNCHER entry rather than
        // named, so the next assertion also checks that the splash is that entry.
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity splash = AppFlow.build(main);
        assertEquals(Best_Photo_AppSplashActivity.class, splash.getClass());

        assertNull(prefs().getString("digpref", null));
        assertNull(prefs().getString("arrowanim", null));
        // The stored value is today's date as two-digit day, two-digit month and four-digit year,
        // joined by dashes.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), prefs().getString("stopendate", null));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar nine = Calendar.getInstance();
        // The trigger time is read back in the default time zone, so the checks below pin the
        // alarm to 9:00 local time.
        nine.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(9, nine.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, nine.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target the notification class by its component.
        assertEquals(Best_Photo_NotificationUtils.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Nothing has started after 2900 ms, but something has after 3000 ms, so the splash delay
        // lies in that last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dailyReminderSkipsTheLaunchDayOnceThenPostsTheNotification() {
        // Launching runs the splash, which schedules the alarm and stores today's date in
        // stopendate.
        AppFlow.launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // stopendate holds the launch date: the first alarm posts nothing and resets it
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals("no", prefs().getString("stopendate", null));

        // Now that stopendate is "no", the same alarm posts one notification.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        String appName = app.getString(R.string.app_name);
        assertEquals(appName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(appName));
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("default", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(), tap.getComponent().getClassName());
        // A fire that posts a notification leaves stopendate as "no", so every later fire also
        // posts.
        assertEquals("no", prefs().getString("stopendate", null));
    }
}
