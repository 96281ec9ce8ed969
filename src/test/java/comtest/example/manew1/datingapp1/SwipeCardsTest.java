/*
 * Exercises the swipe screen: the first deck chosen by the gender picked on home, filtering by
 * gender, distance, age and country, and the pass, like and favourite actions with the records
 * they write. openSwipeScreen logs in, taps a gender image and the search button, and follows to
 * SwipeCardActivity. searchWomen drives the FilterFragment controls, checking that each label
 * follows its seek bar. swipeRight sends a touch down and up across the card. shown reads the
 * swipe container, which holds MatchCards, FilterFragment or ItsAmatchFragment.
 */
package comtest.example.manew1.datingapp1;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import comtest.example.manew1.datingapp1.SwipeCardsFragments.FilterFragment;
import comtest.example.manew1.datingapp1.SwipeCardsFragments.MatchCards;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeCardsTest extends AppTestSupport {

    /** Logs in, picks the gender on the home screen and opens the swipe screen. */
    static SwipeCardActivity openSwipeScreen(int genderImage) {
        HomePageActivity home = loginAsAdam();
        click(home, genderImage);
        click(home, R.id.select_gender_btn);
        return follow(home, SwipeCardActivity.class);
    }

    static Fragment shown(SwipeCardActivity swipe) {
        return swipe.getSupportFragmentManager().findFragmentById(R.id.fragment_container_swipecard);
    }

    /** Searches with the filter screen for women aged 18 to 50 within the given distance. */
    static void searchWomen(SwipeCardActivity swipe, int km) {
        // Age from 18 and an empty country leave the distance as the only limit.
        searchWomen(swipe, km, 18, "");
    }

    static void searchWomen(SwipeCardActivity swipe, int km, int ageFrom, String country) {
        click(swipe, R.id.filter_btn);
        assertTrue(shown(swipe) instanceof FilterFragment);
        ((Switch) swipe.findViewById(R.id.simpleSwitch_women)).setChecked(true);
        ((SeekBar) swipe.findViewById(R.id.distanceSeekBar)).setProgress(km);
        // The label beside the distance bar shows the progress as a plain number.
        assertEquals(String.valueOf(km), text(swipe, R.id.textViewMeter));
        ((SeekBar) swipe.findViewById(R.id.seekbar_age_start)).setProgress(ageFrom);
        assertEquals(String.valueOf(ageFrom), text(swipe, R.id.textViwe_age_start));
        ((EditText) swipe.findViewById(R.id.editTextLocation)).setText(country);
        click(swipe, R.id.search_btn);
    }

    static void swipeRight(View card) {
        long now = SystemClock.uptimeMillis();
        // Touch down 10 px from the left edge and up 10 px from the right edge at the same height,
        // 100 ms apart, makes a swipe to the right.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, card.getWidth() - 10, 100, 0));
        idle();
    }

    @Test
    public void theGenderPickedOnHomeGivesTheFirstDeck() {
        HomePageActivity home = loginAsAdam();
        // Searching with no gender picked shows a toast and starts nothing.
        click(home, R.id.select_gender_btn);
        assertEquals("Select Gender First For Searching", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        SwipeCardActivity swipe = openSwipeScreen(R.id.imageViewWomen);
        assertEquals("Eva", text(swipe, R.id.card_name));
        click(swipe, R.id.pass_btn);
        // Passing Eva adds nothing: Adam's likes still hold only the seeded user4.
        assertEquals(Collections.singletonMap("user4", "true"), read("User/user1/your likes"));
        // Lena (user3) already likes Adam: a like on her card of the first deck is a match.
        assertEquals("Lena", text(swipe, R.id.card_name));
        click(swipe, R.id.favourite_btn);
        assertEquals("true", read("User/user1/your favourites/user3"));
        // The like writes both Adam's like and a friend request to Lena, then shows the match
        // screen.
        click(swipe, R.id.like_btn);
        assertEquals("true", read("User/user1/your likes/user3"));
        assertEquals("true", read("User/user3/Friend Requests/user1"));
        assertTrue(shown(swipe) instanceof ItsAmatchFragment);

        // Back leaves the match screen and the deck goes on with Mia.
        swipe.onBackPressed();
        idle();
        assertEquals("Mia", text(swipe, R.id.card_name));
        click(swipe, R.id.pass_btn);
        // After the last card the no-more-cards view shows and the card is hidden.
        assertTrue(swipe.findViewById(R.id.no_more_cards).isShown());
        assertFalse(swipe.findViewById(R.id.card).isShown());
    }

    @Test
    public void aRecreatedSwipeScreenKeepsOneDeck() {
        openSwipeScreen(R.id.imageViewWomen).recreate();
        idle();
        // The static fragmentManager holds one fragment after recreation, not two decks.
        assertEquals(1, SwipeCardActivity.fragmentManager.getFragments().size());
    }

    @Test
    public void filterSearchShowsTheMatchingUsersWithPictureAndDistance() throws Exception {
        SwipeCardActivity swipe = openSwipeScreen(R.id.imageViewMen);
        // With men picked the deck starts with Adam's own card.
        assertEquals("Adam", text(swipe, R.id.card_name));
        // Within 100 km only Eva (27 km) and Lena (14 km) remain; Mia at 505 km is left out. Eva
        // comes first, so the deck is not ordered by distance.
        searchWomen(swipe, 100);
        assertEquals("Eva", text(swipe, R.id.card_name));
        // The card distance has a space before "km", unlike the likes cards.
        assertEquals("27.0 km", text(swipe, R.id.card_distance));
        assertTrue(showsPicture((ImageView) swipe.findViewById(R.id.card_image)));
        click(swipe, R.id.pass_btn);
        assertEquals("Lena", text(swipe, R.id.card_name));
        assertEquals("14.0 km", text(swipe, R.id.card_distance));
        click(swipe, R.id.pass_btn);
        assertTrue(swipe.findViewById(R.id.no_more_cards).isShown());

        // A 0 km distance with no country leaves no one.
        searchWomen(swipe, 0);
        assertTrue(swipe.findViewById(R.id.no_more_cards).isShown());
    }

    @Test
    public void aCountryTakesThePlaceOfTheDistanceWithinTheAgeRange() {
        SwipeCardActivity swipe = openSwipeScreen(R.id.imageViewWomen);
        // Given a country, distance 0 no longer limits: all three women in Germany appear, Mia at
        // 505 km included, and the lower-case "germany" still matches.
        searchWomen(swipe, 0, 18, "germany");
        assertEquals(Arrays.asList("Eva", "Lena", "Mia"), SwipeCardActivity.names);
        assertEquals(Arrays.asList("user2", "user3", "user4"), MatchCards.user_id);
        // Starting the age at 30 keeps only Lena, who is 31.
        searchWomen(swipe, 0, 30, "Germany");
        assertEquals(Collections.singletonList("Lena"), SwipeCardActivity.names);
        assertEquals(SwipeCardActivity.names, MatchCards.user_name);
        // A country with no users empties the deck even though 100 km alone would have found Eva
        // and Lena.
        searchWomen(swipe, 100, 18, "France");
        assertTrue(swipe.findViewById(R.id.no_more_cards).isShown());
    }

    @Test
    public void likeWritesTheRequestAndALikeBackIsAMatch() {
        SwipeCardActivity swipe = openSwipeScreen(R.id.imageViewWomen);
        searchWomen(swipe, 100);
        click(swipe, R.id.favourite_btn);
        assertEquals("true", read("User/user1/your favourites/user2"));
        // A right swipe counts as a like: it writes the like and the request, and since Eva has
        // not liked Adam the deck simply moves on to Lena.
        swipeRight(swipe.findViewById(R.id.card));
        assertEquals("true", read("User/user1/your likes/user2"));
        assertEquals("true", read("User/user2/Friend Requests/user1"));
        assertTrue(shown(swipe) instanceof MatchCards);
        assertEquals("Lena", text(swipe, R.id.card_name));

        // Lena already likes Adam, so liking her shows the match screen.
        click(swipe, R.id.like_btn);
        assertTrue(shown(swipe) instanceof ItsAmatchFragment);
        assertEquals("true", read("User/user3/Friend Requests/user1"));
    }
}
