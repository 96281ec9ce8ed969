/*
 * Exercises the likes tab, whose view pager shows three lists: people Adam liked (page 0), friend
 * requests with an Accept button (page 1) and favourites (page 2). The lists are reached through
 * the static myrv fields of their fragments. openLikesTab logs in and selects the tab; showPage
 * jumps the pager without animation and idles so the page's work finishes; firstCard takes the top
 * row of a list. Records seeded with no matching user, or with no picture or position, are checked
 * to produce no card and to be left in place.
 */
package comtest.example.manew1.datingapp1;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import comtest.example.manew1.datingapp1.LikesFragments.TotalFaviroutesFragment;
import comtest.example.manew1.datingapp1.LikesFragments.TotalMatchFragment;
import comtest.example.manew1.datingapp1.LikesFragments.YouLikedFragment;
import comtest.example.manew1.datingapp1.OtherProfileFragment.OtherProfileFragment;
import comtest.example.manew1.datingapp1.OtherProfileFragment.OtherProfilePhotoFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LikesAndProfilesTest extends AppTestSupport {

    static HomePageActivity openLikesTab() {
        HomePageActivity home = loginAsAdam();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_likes);
        idle();
        return home;
    }

    static void showPage(HomePageActivity home, int viewPager, int page) {
        ((ViewPager) home.findViewById(viewPager)).setCurrentItem(page, false);
        idle();
    }

    static View firstCard(RecyclerView list) {
        return list.getChildAt(0);
    }

    @Test
    public void likesTabShowsLikedRequestsAndFavouritesAsCards() throws Exception {
        // a favourite whose record is gone gives no card
        write("User/user1/your favourites/user0", "true");
        HomePageActivity home = openLikesTab();
        // A card shows name and distance, the distance with one decimal and "km" joined on, as
        // 505.0km for Mia.
        assertEquals(Arrays.asList("Mia", "505.0km"), texts(YouLikedFragment.myrv));
        assertTrue(showsPicture((ImageView) firstCard(YouLikedFragment.myrv).findViewById(R.id.avatar)));
        assertEquals(Arrays.asList("Lena", "14.0km", "view profile", "Accept"), texts(TotalMatchFragment.myrv));
        // The request badge stays visible until the requests page (index 1) is shown.
        assertTrue(HomePageActivity.qBadgeView.isShown());

        showPage(home, R.id.viewpager, 1);
        assertFalse(HomePageActivity.qBadgeView.isShown());
        showPage(home, R.id.viewpager, 2);
        assertEquals(Arrays.asList("Eva", "27.0km"), texts(TotalFaviroutesFragment.myrv));
    }

    @Test
    public void acceptingARequestMakesBothUsersFriends() {
        // Requests from a user whose record is gone and from one with no picture or position give
        // no card.
        write("User/user1/Friend Requests/user0", "true");
        write("User/user5/name", "Zoe");
        write("User/user1/Friend Requests/user5", "true");
        HomePageActivity home = openLikesTab();
        showPage(home, R.id.viewpager, 1);
        firstCard(TotalMatchFragment.myrv).findViewById(R.id.accept_request_btn).performClick();
        idle();
        // Accept removes only the request it was pressed for (user3); the cardless requests from
        // user0 and user5 stay.
        assertEquals(Map.of("user0", "true", "user5", "true"), read("User/user1/Friend Requests"));
        // The friendship is written under both users, so each side sees the other in its friends.
        assertEquals("true", read("User/user1/Friends/user3"));
        assertEquals("true", read("User/user3/Friends/user1"));
        // With its only request accepted the list has no rows left.
        assertEquals(0, TotalMatchFragment.myrv.getAdapter().getItemCount());
    }

    @Test
    public void aRequestOpensThatUsersProfile() throws Exception {
        HomePageActivity home = openLikesTab();
        // The avatar and the "view profile" text both open the same profile, so the same checks
        // run once for each.
        for (int opener : new int[]{R.id.avatar, R.id.textview_view_profile}) {
            // Back returns to LikesFragment with its pager rebuilt, so page 1 has to be selected
            // again on every round.
            showPage(home, R.id.viewpager, 1);
            firstCard(TotalMatchFragment.myrv).findViewById(opener).performClick();
            idle();
            assertTrue(LoginAndHomeTest.shown(home) instanceof OtherProfileFragment);
            // OtherProfileFragment.key holds the id of the user whose profile is showing.
            assertEquals("user3", OtherProfileFragment.key);
            assertTrue(showsPicture((ImageView) home.findViewById(R.id.imageViewProfile)));
            assertTrue(screen(home).containsAll(Arrays.asList("About", "Photos", "Lena", "Female", "5'7\"", "31", "Berlin,Germany")));
            // Lena has exactly one photo, shown as the only row of the photo list.
            assertEquals(1, OtherProfilePhotoFragment.myrv.getAdapter().getItemCount());
            assertTrue(showsPicture((ImageView) OtherProfilePhotoFragment.myrv.getChildAt(0)));

            click(home, R.id.image_view_back);
            assertTrue(LoginAndHomeTest.shown(home) instanceof LikesFragment);
        }
    }
}
