/*
 * The card screen of the swipe flow. Shared static lists hold the deck and counter marks the card
 * on view, so every action here ends in showCard reading the lists at counter. On the first
 * screen, onCreate resets the deck and starts GetDataFromDb, and the dismissal of that load's
 * dialog calls SwipeCardActivity. Like writes to both users' nodes and checks for a mutual like;
 * favourite writes only to the current user; pass and filter only move counter. Reaching the end
 * of the names shows the no-more-cards text in place of the card.
 */
package comtest.example.manew1.datingapp1.SwipeCardsFragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;
import comtest.example.manew1.datingapp1.SelectGenderFragment;
import comtest.example.manew1.datingapp1.SwipeCardActivity;

import java.util.ArrayList;

/**
 * Shows the deck one card at a time: SwipeCardActivity.names, picurl and distance with user_id,
 * one user at the same index in each, the current card at counter. Like (or a swipe to the right)
 * and pass (a swipe to the left) move to the next card.
 */
public class MatchCards extends Fragment {

    /**
     * Replaced on every onCreateView, so it is always the dialog of the newest card view.
     */
    public static ProgressDialog progressDialog;
    /**
     * Ids in deck order, aligned by index with SwipeCardActivity.names. They are never added to in
     * this class, only reset here for a fresh deck and read at counter.
     */
    public static ArrayList<String> user_id = new ArrayList<>();
    public static ArrayList<String> user_name = new ArrayList<>();
    /**
     * The index of the card on view, shared by every instance. It runs from 0 up to names.size(),
     * where the end means there is no card.
     */
    public static int counter = 0;
    public static DatabaseReference mDatabase, demoRef;
    View card;
    ImageView cardImage;
    TextView cardName, cardDistance, noMoreCards;
    /**
     * The X position of the last touch-down, compared with the lift-off position to tell a swipe
     * from a tap.
     */
    float touchStartX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");
        // Only the first screen of the swipe activity has no back stack entry: it fetches the
        // first deck, the users of the gender picked on SelectGenderFragment.
        if (savedInstanceState == null && getFragmentManager().getBackStackEntryCount() == 0) {
            // counter and user_id are reset together, so an old index never points into a new
            // deck.
            counter = 0;
            user_id = new ArrayList<>();
            SwipeCardActivity.picurl = new ArrayList<>();
            SwipeCardActivity.distance = new ArrayList<>();
            GetDataFromDb getDataFromDb = new GetDataFromDb(getActivity(), demoRef);
            getDataFromDb.startProgress();
            // GetDataFromDb dismisses its dialog once the names are in.
            getDataFromDb.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    SwipeCardActivity.replaceSMatchCardFragment();
                }
            });
            // The fetch starts last, after the dismiss listener is in place, so even a quick
            // finish reaches that listener.
            getDataFromDb.fetchData(SelectGenderFragment.selectedGender);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_cards, container, false);
        // FilterFragment shows and dismisses this dialog around its search.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");

        card = view.findViewById(R.id.card);
        cardImage = (ImageView) view.findViewById(R.id.card_image);
        cardName = (TextView) view.findViewById(R.id.card_name);
        cardDistance = (TextView) view.findViewById(R.id.card_distance);
        noMoreCards = (TextView) view.findViewById(R.id.no_more_cards);

        card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartX = motionEvent.getX();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float swipe = motionEvent.getX() - touchStartX;
                    // A move of more than a quarter of the card's width counts. On a 400 px card
                    // the limit is 100: +120 likes, -120 passes, and +80 does nothing.
                    if (swipe > card.getWidth() / 4f) {
                        like();
                    } else if (swipe < -card.getWidth() / 4f) {
                        nextCard();
                    }
                }
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
                // listener, which is what lets ACTION_UP arrive.
                return true;
            }
        });
        ((Button) view.findViewById(R.id.like_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like();
            }
        });
        ((Button) view.findViewById(R.id.pass_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextCard();
            }
        });
        ((Button) view.findViewById(R.id.favourite_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasCardId()) {
                    // The favourite is keyed by the card's user id, so a second tap rewrites the
                    // same value and adds no duplicate. counter does not move.
                    demoRef.child(FragmentLogin.CurrentUserId).child("your favourites").child(user_id.get(counter)).setValue("true");
                }
            }
        });
        ((Button) view.findViewById(R.id.filter_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search fills a new deck, which starts at its first card.
                counter = 0;
                SwipeCardActivity.displayFilterFragment();
            }
        });

        // Shows the card at the current counter, or the end text when the deck is missing or used
        // up.
        showCard();
        return view;
    }

    /**
     * True only when counter points at both an existing name and an existing id, so the
     * user_id.get calls cannot go out of range.
     */
    boolean hasCardId() {
        return SwipeCardActivity.names != null && counter < SwipeCardActivity.names.size() && counter < user_id.size();
    }

    /**
     * Writes the like and the friend request; when the other user already likes the current
     * user, the match screen shows.
     */
    void like() {
        // Without an id the like is skipped, and the action works as a pass.
        if (!hasCardId()) {
            nextCard();
            return;
        }
        String id = user_id.get(counter);
        // Two separate writes: the like under the current user and the incoming request under the
        // other user.
        demoRef.child(FragmentLogin.CurrentUserId).child("your likes").child(id).setValue("true");
        demoRef.child(id).child("Friend Requests").child(FragmentLogin.CurrentUserId).setValue("true");
        // Reads the other user's likes. The match screen opens only if that user had already liked
        // the current user.
        demoRef.child(id).child("your likes").child(FragmentLogin.CurrentUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The reply arrives later, so the match screen may open after the next card is
                    // already on view.
                    SwipeCardActivity.replaceItsMatchCardFragment();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The deck moves on at once, without waiting for the match check above.
        nextCard();
    }

    void nextCard() {
        // counter stops at names.size(), one past the last card. With 3 names it goes 0, 1, 2, 3
        // and stays at 3 on further passes.
        if (SwipeCardActivity.names != null && counter < SwipeCardActivity.names.size()) {
            counter++;
        }
        showCard();
    }

    void showCard() {
        // A deck that is not loaded yet (null) and a used-up deck look the same: the card hides
        // and the end text shows.
        if (SwipeCardActivity.names == null || counter >= SwipeCardActivity.names.size()) {
            card.setVisibility(View.GONE);
            noMoreCards.setVisibility(View.VISIBLE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        noMoreCards.setVisibility(View.GONE);
        cardName.setText(SwipeCardActivity.names.get(counter));
        // The picture and distance lists may be shorter than names. The card then shows no
        // picture, or an empty distance, rather than failing.
        if (SwipeCardActivity.picurl != null && counter < SwipeCardActivity.picurl.size()) {
            Picasso.with(getActivity()).load(SwipeCardActivity.picurl.get(counter)).into(cardImage);
        } else {
            // Clears the previous card's picture so it does not appear under the new name.
            cardImage.setImageDrawable(null);
        }
        if (SwipeCardActivity.distance != null && counter < SwipeCardActivity.distance.size()) {
            cardDistance.setText(SwipeCardActivity.distance.get(counter) + " km");
        } else {
            cardDistance.setText("");
        }
    }
}
