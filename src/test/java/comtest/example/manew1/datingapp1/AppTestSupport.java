/*
 * Base class for every Robolectric test. Before each test it clears the cached FirebaseDatabase
 * instance and the static deck state the app keeps between screens, so each test starts from the
 * sample data and an empty deck. The helpers are meant to run in order: launch, then submitLogin,
 * then follow to start the activity the login asked for. idle runs after each step so posted
 * callbacks finish before the next check. read and write go through the same FirebaseDatabase API
 * the app uses.
 */
package comtest.example.manew1.datingapp1;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.SwipeCardsFragments.MatchCards;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: each starts from the sample data, launches the app from SplashScreen and
 * logs in through its form.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startFromSampleData() throws Exception {
        // Clearing the private static field by reflection drops the database cached by an earlier
        // test, so getInstance cannot hand it back.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The app keeps the gender choice, the deck lists and the card position in statics that
        // outlive an activity. Each is put back to its start value: no deck, and the first card.
        SelectGenderFragment.selectedGender = "";
        SwipeCardActivity.names = null;
        SwipeCardActivity.picurl = null;
        SwipeCardActivity.distance = null;
        MatchCards.user_id = new ArrayList<>();
        MatchCards.counter = 0;
    }

    /** Runs what is posted to the main thread, database callbacks and screen layout included. */
    static void idle() {
        // Advances the main looper's clock by 20 ms and runs every task due in that time. Work
        // posted further ahead stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static SplashScreen launch() {
        // setup() takes the activity through create, start and resume, which adds FragmentLogin
        // and inflates its form.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        return splash;
    }

    /**
     * Fills the form and presses the button. The idle lets the email query answer, so success or
     * the failure toast has taken effect before the caller checks.
     */
    static void submitLogin(Activity splash, String email, String password) {
        ((EditText) splash.findViewById(R.id.input_email)).setText(email);
        ((EditText) splash.findViewById(R.id.input_password)).setText(password);
        ((Button) splash.findViewById(R.id.btn_login)).performClick();
        idle();
    }

    /** Logs in as the sample user Adam (user1) and opens the home screen that the login starts. */
    static HomePageActivity loginAsAdam() {
        SplashScreen splash = launch();
        submitLogin(splash, "adam@example.com", "adam123");
        return follow(splash, HomePageActivity.class);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Intents without a component are skipped until an explicit one comes up.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // Fails the test unless the first explicit activity started is of the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Emptying the queue keeps leftover intents from being taken for the next screen by a
        // later follow on the same activity.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what else was started, such as the location permission request, is passed over
        }
        // Built with the started intent, so its extras reach onCreate as they would on a device.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown on screen under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible, so text in GONE or hidden
        // parts is left out. EditText and Button are TextViews and are included.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first: a view's own text comes before its children's, and the children follow
            // in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Reads a node as the app does, through the database. */
    static Object read(String path) {
        // Starts as the marker "not read", so a caller can tell a read that never answered within
        // the idle from a node that holds null.
        final Object[] value = {"not read"};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives null for a missing node, a String, Boolean or number for a leaf,
                // and a Map for a node with children.
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Returned after a single idle. The listener must have run on the main looper by then for
        // the stored value to appear.
        return value[0];
    }

    static void write(String path, Object value) {
        // The idle lets the write's local events reach any listeners the app holds on that path
        // before the caller checks.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    /** Waits for Picasso, which decodes on its own threads, to put a picture in the view. */
    static boolean showsPicture(ImageView view) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds, and stops as soon as the view
        // has a drawable.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return view.getDrawable() != null;
    }
}
