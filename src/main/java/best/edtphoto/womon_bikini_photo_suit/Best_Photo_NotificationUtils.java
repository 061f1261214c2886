/*
 * Posts a reminder notification each time this receiver gets a broadcast, unless a flag in the
 * "dialogpref" preferences says to skip one. The "stopendate" flag defaults to "no", so a missing
 * value allows the notification. Any other value suppresses this one notification and is reset to
 * "no", so the next broadcast notifies again. Tapping the notification opens the first activity.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class Best_Photo_NotificationUtils extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("dialogpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String stopEndDate = prefs.getString("stopendate", "no");
        // The comparison ignores case, so "NO" also lets the notification through.
        if (stopEndDate.equalsIgnoreCase("no")) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent1 = new Intent(context, Best_Photo_AppFirstActivity.class);

            // CLEAR_TOP brings an existing first-activity instance forward by removing the
            // activities above it, instead of stacking another copy.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Because each post uses request code 0 with FLAG_UPDATE_CURRENT, it reuses one
            // PendingIntent and refreshes its extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            // Build notification

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A random id makes each post a separate notification instead of replacing the last
            // one; two equal draws would replace it.
            int notificationId = new Random().nextInt();

            // Channels exist only from Android 8.0. The "default" channel must be registered
            // before the builder below uses that id.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("default", "Channel name", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Channel description");
                mNotificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            builder.setSmallIcon(R.drawable.icon);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText("Edit your photo in stylish bikini suit using " + context.getResources().getString(R.string.app_name));
            builder.setSound(notification);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pIntent);
            mNotificationManager.notify(notificationId, builder.build());

        } else {
            editor.putString("stopendate", "no");
            editor.commit();

        }
    }

}
