/*
 * Exercises the user's own profile tab: the picture and about section, editing with input checks,
 * and logging out. openProfileTab selects the tab and idles. fill types the four edit fields, taps
 * save and then advances the main looper clock by three seconds. One test switches tabs before
 * that time has passed and checks the save still lands.
 */
package comtest.example.manew1.datingapp1;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnProfileTest extends AppTestSupport {

    static HomePageActivity openProfileTab(HomePageActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        idle();
        return home;
    }

    static void fill(HomePageActivity home, String name, String password, String age, String height) {
        ((EditText) home.findViewById(R.id.input_name)).setText(name);
        ((EditText) home.findViewById(R.id.input_password)).setText(password);
        ((EditText) home.findViewById(R.id.input_age)).setText(age);
        ((EditText) home.findViewById(R.id.input_height)).setText(height);
        click(home, R.id.edit_button);
        // idleFor moves the clock forward, so tasks posted with a delay of up to three seconds
        // also run; a plain idle only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void profileTabShowsPictureAndAbout() throws Exception {
        HomePageActivity home = openProfileTab(loginAsAdam());
        assertTrue(showsPicture((ImageView) home.findViewById(R.id.imageViewProfile)));
        assertTrue(screen(home).containsAll(Arrays.asList("Adam", "Male", "5'11\"", "28", "Berlin,Germany")));
    }

    @Test
    public void editChecksTheInputAndSavesWhatIsValid() {
        HomePageActivity home = openProfileTab(loginAsAdam());
        // The edit form opens filled with the stored name, email and password.
        click(home, R.id.edit_profile_btn);
        assertEquals("Adam", text(home, R.id.input_name));
        assertEquals("adam@example.com", text(home, R.id.input_email));
        assertEquals("adam123", text(home, R.id.input_password));

        // A birthday still to come gives no age.
        click(home, R.id.input_age);
        // Tapping the age field opens a DatePickerDialog instead of taking typed text.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 1 January of next year always lies in the future, whatever day the test runs.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(((EditText) home.findViewById(R.id.input_age)).getError());

        // An empty name, the three-letter password "abc" and the non-numeric age each get an
        // error, the save shows "Login failed", and the stored name stays Adam.
        fill(home, "", "abc", "Twenty", "5'9\"");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        for (int field : new int[]{R.id.input_name, R.id.input_password, R.id.input_age}) {
            assertNotNull(((EditText) home.findViewById(field)).getError());
        }
        assertEquals("Adam", read("User/user1/name"));

        // Valid values are all saved and the toast says "Edited".
        fill(home, "Adam B", "secret1", "30", "6'0\"");
        assertEquals("Edited", ShadowToast.getTextOfLatestToast());
        assertEquals("Adam B", read("User/user1/name"));
        assertEquals("secret1", read("User/user1/password"));
        assertEquals("30", read("User/user1/age"));
        assertEquals("6'0\"", read("User/user1/height"));

        // Leaving the screen before the save is done still saves.
        ((EditText) home.findViewById(R.id.input_name)).setText("Adam C");
        // The tab switch follows straight after save, before the three seconds run down.
        click(home, R.id.edit_button);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_likes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Adam C", read("User/user1/name"));

        openProfileTab(home);
        // Reopening the tab shows the saved name, height and age.
        assertTrue(screen(home).containsAll(Arrays.asList("Adam C", "6'0\"", "30")));
    }

    @Test
    public void logOutBringsBackTheLoginScreen() {
        HomePageActivity home = openProfileTab(loginAsAdam());
        click(home, R.id.select_logout_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Log out first asks for confirmation in an AlertDialog.
        assertEquals("Are you sure you want to log out?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming finishes home and starts the splash screen, where the login button is visible
        // again.
        assertTrue(home.isFinishing());
        SplashScreen splash = follow(home, SplashScreen.class);
        assertTrue(splash.findViewById(R.id.btn_login).isShown());
    }
}
