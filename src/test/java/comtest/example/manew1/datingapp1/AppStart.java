/*
 * Drives the real launch path. It starts whatever activity the package manager reports as the
 * launcher, optionally submits the login form and starts the activity that login asked for. It
 * then lets pending work settle before printing the visible texts and saving a PNG of the window.
 * It asserts nothing; its result is what it prints and saves.
 */
package comtest.example.manew1.datingapp1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity with the database
 * stand-in's sample data. It prints the texts on the screen and saves it as target/screen.png.
 * With -Demail=... -Dpassword=... it logs in first and shows the screen that opens.
 * Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

    /**
     * Builds the class named in the intent and takes it through create, start and resume with the
     * intent attached. It then drains the main looper so database replies are handled.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Without the email property the run stays on the launcher screen. The password defaults
        // to empty, which the form rejects.
        if (System.getProperty("email") != null) {
            submitLogin(activity, System.getProperty("email"), System.getProperty("password", ""));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // If the login fails nothing is started, and the launcher screen is the one captured.
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        // Picasso decodes the pictures on its own threads.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(screen)) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        // The bitmap takes the window's laid-out size. The output file needs an existing target
        // directory, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
