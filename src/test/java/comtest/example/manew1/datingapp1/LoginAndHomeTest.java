/*
 * Exercises login from the splash screen, the storing of the device position and its address, the
 * home screen's tabs and badges, behaviour after recreation, and the dialog on back.
 * PotsdamGeocoder is a Robolectric shadow that only the test naming it in @Config uses; the other
 * tests get Robolectric's own geocoder. shown reads whichever fragment sits in the home screen's
 * main container, and other test classes reuse it. Several tests flip shadow state (permissions,
 * network, last known location) before logging in, since the app reads it during login or when
 * switching tabs.
 */
package comtest.example.manew1.datingapp1;

import android.Manifest.permission;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import comtest.example.manew1.datingapp1.Chatting.ChatListFragment;
import comtest.example.manew1.datingapp1.FriendsPackage.FriendsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndHomeTest extends AppTestSupport {

    /** A geocoder that places every position in Potsdam, Germany. */
    @Implements(Geocoder.class)
    public static class PotsdamGeocoder {
        /**
         * While the shadow is active this replaces Geocoder.getFromLocation: maxResults is ignored
         * and exactly one address comes back, carrying the given coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Locale.GERMANY only sets the address's locale; locality and country are set
            // explicitly below.
            Address address = new Address(Locale.GERMANY);
            address.setLocality("Potsdam");
            address.setCountryName("Germany");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    static Fragment shown(HomePageActivity home) {
        // Returns null when no fragment has been added to the container, as when home opens
        // without a network.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
    }

    @Test
    public void loginOpensHomeWithTheGenderPicker() {
        HomePageActivity home = loginAsAdam();
        // Login fills the static fields of FragmentLogin with the user's id, picture and stored
        // position, 52.52 and 13.405 for Adam.
        assertEquals("user1", FragmentLogin.CurrentUserId);
        assertEquals("android.resource://comtest.example.manew1.datingapp1/drawable/man", FragmentLogin.CurrentUserPicUrl);
        assertEquals(52.52, FragmentLogin.CurrentLat, 1e-9);
        assertEquals(13.405, FragmentLogin.CurrentLong, 1e-9);
        assertTrue(shown(home) instanceof SelectGenderFragment);
    }

    @Test
    public void wrongOrEmptyInputSaysSoAndStaysOnTheForm() {
        SplashScreen splash = launch();
        // A wrong password gives a toast and starts no activity.
        submitLogin(splash, "adam@example.com", "wrong1");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Resetting first lets the null check below prove that the second attempt shows no toast
        // at all.
        ShadowToast.reset();
        // An empty email and the three-letter password "abc" both get field errors and no toast,
        // so this input is rejected before any login attempt.
        submitLogin(splash, "", "abc");
        assertNotNull(((EditText) splash.findViewById(R.id.input_email)).getError());
        assertNotNull(((EditText) splash.findViewById(R.id.input_password)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PotsdamGeocoder.class)
    public void loginWithLocationStoresThePositionCityAndCountry() {
        // Granting the location permission makes the app try to read the position during login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        SplashScreen splash = launch();
        submitLogin(splash, "adam@example.com", "adam123");
        // No position known: the app asks to turn on GPS and goes on with the stored one.
        assertEquals("Please Turn ON your GPS Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        follow(splash, HomePageActivity.class);
        // With no position known the stored city stays Berlin.
        assertEquals("Berlin", read("User/user1/city"));

        // With a last known network location set, the second login stores it together with the
        // address PotsdamGeocoder returns.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.4);
        here.setLongitude(13.06);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        splash = launch();
        submitLogin(splash, "adam@example.com", "adam123");
        follow(splash, HomePageActivity.class);
        // The coordinates are stored as the text of the doubles: 52.4 becomes "52.4".
        assertEquals("52.4", read("User/user1/latitude"));
        assertEquals("13.06", read("User/user1/longitude"));
        assertEquals("Potsdam", read("User/user1/city"));
        assertEquals("Germany", read("User/user1/country"));
        assertEquals(52.4, FragmentLogin.CurrentLat, 1e-9);
    }

    @Test
    public void aPositionWithNoKnownAddressKeepsTheStoredOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.4);
        here.setLongitude(13.06);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Robolectric's own geocoder knows no address.
        SplashScreen splash = launch();
        submitLogin(splash, "adam@example.com", "adam123");
        // Once login is done the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        follow(splash, HomePageActivity.class);
        // Without an address the position is not written either: the stored "52.5200" stays
        // instead of "52.4".
        assertEquals("52.5200", read("User/user1/latitude"));
        assertEquals("Berlin", read("User/user1/city"));
    }

    @Test
    public void eachTabOpensItsScreenOnlyWithNetwork() {
        HomePageActivity home = loginAsAdam();
        BottomNavigationView navigation = (BottomNavigationView) home.findViewById(R.id.navigation);
        // Each row pairs a bottom-navigation item with the fragment class it must show.
        Object[][] tabs = {
                {R.id.navigation_likes, LikesFragment.class},
                {R.id.navigation_messages, ChatListFragment.class},
                {R.id.navigation_friends, FriendsFragment.class},
                {R.id.navigation_profile, ProfileUser.class},
                {R.id.navigation_home, SelectGenderFragment.class}};
        for (Object[] tab : tabs) {
            navigation.setSelectedItemId((Integer) tab[0]);
            idle();
            assertEquals(tab[1], shown(home).getClass());
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home = loginAsAdam();
        // With no network, home opens with no fragment in its container.
        assertNull(shown(home));
        ShadowToast.reset();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_likes);
        idle();
        // The toast text is compared exactly as the app writes it, spelling included.
        assertEquals("netwrok is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shown(home));

        // Restoring the network makes tab switches work again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_friends);
        idle();
        assertEquals(FriendsFragment.class, shown(home).getClass());
    }

    @Test
    public void aRecreatedHomeShowsEachScreenOnceAndTheOldOneStopsListening() {
        // Login runs first so the user state the home screen reads is set; the home is then built
        // through a controller so it can be recreated.
        loginAsAdam();
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        idle();
        HomePageActivity first = controller.get();
        controller.recreate();
        idle();
        // One fragment after recreation, not the restored fragment plus a newly added one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        write("User/user1/Friend Requests/user2", "true");
        // The new request leaves the old activity's counter at 1, showing it no longer listens,
        // while the recreated one counts 2.
        assertEquals(1, first.counter);
        assertEquals(2, controller.get().counter);

        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        idle();
        controller.recreate();
        idle();
        // The profile fragment's child fragments are not doubled by recreation either.
        assertEquals(1, shown(controller.get()).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomePageActivity home = loginAsAdam();
        // Back does not finish at once; it opens a CustomDialogClass.
        home.onBackPressed();
        CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and leaves home running; Yes, pressed on a second dialog below,
        // finishes it.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgesCountRequestsMessagesAndFriends() {
        loginAsAdam();
        // The seeded data gives one request, one conversation and one friend.
        assertEquals("1", HomePageActivity.qBadgeView.getText().toString());
        assertEquals("1", HomePageActivity.qBadgeViewMsgs.getText().toString());
        assertEquals("1", HomePageActivity.qBadgeViewFriends.getText().toString());

        write("User/user1/Friend Requests/user2", "true");
        write("User/user1/messages/user3/-000000000000001",
                Collections.singletonMap("messageText", "Hello"));
        write("User/user1/Friends/user2", "true");
        write("User/user1/Friends/user3", "true");
        // Requests go from 1 to 2 (user2), conversations from 1 to 2 (user3), and friends from 1
        // to 3 (user2 and user3).
        assertEquals("2", HomePageActivity.qBadgeView.getText().toString());
        assertEquals("2", HomePageActivity.qBadgeViewMsgs.getText().toString());
        assertEquals("3", HomePageActivity.qBadgeViewFriends.getText().toString());
    }
}
