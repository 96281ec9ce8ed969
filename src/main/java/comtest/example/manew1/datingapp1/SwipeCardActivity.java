/*
 * Hosts the swipe-card flow in the single container fragment_container_swipecard, under a toolbar
 * whose back image calls onBackPressed. onCreate stores the support FragmentManager in a static
 * field and, on a fresh start, adds MatchCards. The static methods then replace the container with
 * a new MatchCards, ItsAmatchFragment or FilterFragment, each pushed on the back stack so Back
 * shows the previous screen. Each method catches and prints any exception instead of letting it
 * escape.
 */
package comtest.example.manew1.datingapp1;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import comtest.example.manew1.datingapp1.SwipeCardsFragments.FilterFragment;
import comtest.example.manew1.datingapp1.SwipeCardsFragments.MatchCards;

import java.util.ArrayList;

public class SwipeCardActivity extends AppCompatActivity {



    /**
     * Shared by the display and replace methods; onCreate must have set fragmentManager before any
     * static method runs, or the NullPointerException is caught, printed, and the screen does not
     * change.
     */
    public static FragmentTransaction fragmentTransaction;
    public static FragmentManager fragmentManager;
    public static ArrayList<String> distance;
    public static ArrayList<String> picurl;
    public static ArrayList<String> names;
    ImageView imageview_backbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imageview_backbutton =(ImageView)toolbar.findViewById(R.id.imageview_backbutton);
        imageview_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the system Back key: it pops the latest replace() from the back stack,
                // or finishes the activity when the stack is empty.
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            displaySMatchCardFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    public void displaySMatchCardFragment() {
        try {
            MatchCards cards=new MatchCards();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Base screen: added without a back-stack entry, so Back from here leaves the
            // activity.
            fragmentTransaction.add(R.id.fragment_container_swipecard, cards).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void replaceSMatchCardFragment() {
        try {
            MatchCards cards=new MatchCards();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever screen is showing with a new MatchCards; Back brings back the
            // replaced screen, for example ItsAmatchFragment.
            fragmentTransaction.replace(R.id.fragment_container_swipecard, cards).addToBackStack(null).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void replaceItsMatchCardFragment() {
        try {
            ItsAmatchFragment cards=new ItsAmatchFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Same pattern with ItsAmatchFragment, so Back from the match screen returns to the
            // cards it replaced.
            fragmentTransaction.replace(R.id.fragment_container_swipecard, cards).addToBackStack(null).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void displayFilterFragment() {
        try {
            FilterFragment cards=new FilterFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Each call adds its own back-stack entry, so opening the filter twice needs two Back
            // presses to get past it.
            fragmentTransaction.replace(R.id.fragment_container_swipecard, cards).addToBackStack(null).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
