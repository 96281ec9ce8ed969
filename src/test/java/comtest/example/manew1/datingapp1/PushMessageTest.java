/*
 * Exercises how MyFirebaseMessagingService turns incoming messages into notifications, using
 * Robolectric's runner directly instead of AppTestSupport. withBody builds a RemoteMessage from a
 * bundle holding a notification body. A data-only message posts nothing, and two messages with
 * bodies leave a single notification that shows the later body and opens SplashScreen.
 */
package comtest.example.manew1.datingapp1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import comtest.example.manew1.datingapp1.Services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    static RemoteMessage withBody(String body) {
        Bundle bundle = new Bundle();
        // Both gcm.n keys go in the bundle; the dataOnly bundle below lacks them and posts no
        // notification.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aMessagePostsOneNotificationThatOpensSplashScreen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("sender", "user4");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        service.onMessageReceived(withBody("Mia sent you a message"));
        service.onMessageReceived(withBody("Lena likes you"));

        // Two messages with bodies leave one notification: the second replaces the first instead
        // of adding another.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("NL4Better", shadowOf(notification).getContentTitle());
        assertEquals("Lena likes you", shadowOf(notification).getContentText());
        // Tapping the notification starts SplashScreen.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
