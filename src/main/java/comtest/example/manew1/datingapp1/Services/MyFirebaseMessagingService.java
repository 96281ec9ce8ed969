/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * status-bar notification. onMessageReceived takes the body text and passes it to
 * showNotification. That method builds a notification with a fixed title and the default
 * notification sound, clears it when tapped, opens SplashScreen on tap, and posts it.
 */
package comtest.example.manew1.datingapp1.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import comtest.example.manew1.datingapp1.SplashScreen;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the body of the notification payload is shown; any data payload is not read, and a
        // message with no notification payload shows nothing.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messagebody = remoteMessage.getNotification().getBody();
        showNotification(messagebody);
    }

    private void showNotification(String messagebody)
    {
        Intent intent = new Intent(this, SplashScreen.class);
        // If SplashScreen is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this tap action be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, intent,PendingIntent.FLAG_ONE_SHOT);
        Uri defaultsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                .setContentTitle("NL4Better")
                .setContentText(messagebody)
                .setAutoCancel(true)
                .setSound(defaultsound)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new message replaces the notification still shown from the
        // previous one instead of adding a second.
        notificationManager.notify(0,notificationBuilder.build());
    }


}
