/*
 * Hosts the main screen, made of a toolbar with a back arrow, a bottom navigation bar and one
 * container into which each tab's fragment is swapped. Three Firebase listeners under
 * User/<current user id> keep badge counts on the tabs for friend requests, messages and friends.
 * onCreate attaches the listeners and onDestroy removes them. Fragment managers, badges and
 * display methods are static so fragments can call them without a reference to the activity. The
 * static fragmentManager is only assigned in onCreate, and every display method depends on it.
 * Navigation and the first fragment are both gated on a network check.
 */
package comtest.example.manew1.datingapp1;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.Chatting.ChatListFragment;
import comtest.example.manew1.datingapp1.FriendsPackage.FriendsFragment;
import comtest.example.manew1.datingapp1.OtherProfileFragment.OtherProfileFragment;

import q.rorbin.badgeview.QBadgeView;

public class HomePageActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. If a display method runs before that, the NullPointerException is
     * caught and printed and no fragment appears.
     */
    public static FragmentManager fragmentManager;
    /**
     * Overwritten by every display method and only used within the method that begins it.
     */
    public static FragmentTransaction fragmentTransaction;
    CheckConnectivity check;
    /**
     * Connectivity is read in onCreate and again on each navigation tap.
     */
    Boolean conn;
    public static ImageView image_view_back;

    private TextView mTextMessage;
    /**
     * Static so LikesFragment can hide the friend-requests badge. Each badge is bound to its tab
     * only when its first count arrives.
     */
    public static QBadgeView qBadgeView, qBadgeViewMsgs, qBadgeViewFriends;
    public static View vLikes, vMsgs, vFriends;
    /**
     * counter and counterMsgs only ever grow, because removals are ignored. counterFriends is
     * replaced by the current child count on each change.
     */
    public int counter = 0, counterMsgs = 0, counterFriends = 0;
    ChildEventListener requestsListener, messagesListener;
    ValueEventListener friendsListener;

    /**
     * Rechecks connectivity on every tap. Known items return true even when offline, so the tab
     * still shows as selected while its fragment is not swapped in. Unknown ids return false and
     * leave the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            conn = check.isNetworkAvailable(HomePageActivity.this);
            switch (item.getItemId()) {
                case R.id.navigation_likes:
                    if(conn){
                        displayLikesFragment();
                    }else{
                        check.connectivityMessage(
                                "netwrok is not available",
                                getApplicationContext());
                    }
                    return true;

                case R.id.navigation_home:
                    if(conn){
                        swapSelectGenderFragment();
                    }else{
                        check.connectivityMessage(
                                "netwrok is not available",
                                getApplicationContext());
                    }
                    return true;

                case R.id.navigation_messages:
                    if(conn){
                        displayMsgListFragment();
                    }else{
                        check.connectivityMessage(
                                "netwrok is not available",
                                getApplicationContext());
                    }
                    return true;

                case R.id.navigation_profile:
                    if(conn){
                        displayProfileFragment();
                    }else{
                        check.connectivityMessage(
                                "netwrok is not available",
                                getApplicationContext());
                    }
                    return true;

                case R.id.navigation_friends:
                    if(conn){
                        displayFriendsFragment();
                    }else{
                        check.connectivityMessage(
                                "netwrok is not available",
                                getApplicationContext());
                    }
                    return true;
            }
            return false;
        }
    };
    public static DatabaseReference mDatabase;
    public static DatabaseReference requestsRef, messagesRef, friendsRef;
    public static DatabaseReference demoRef1, demoRef;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // task bar/tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom toolbar layout takes the place of the default title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        qBadgeView = new QBadgeView(this);
        qBadgeViewFriends = new QBadgeView(this);
        qBadgeViewMsgs = new QBadgeView(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        image_view_back = (ImageView) toolbar.findViewById(R.id.image_view_back);
        image_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only displayOtherProfileFragment adds a back-stack entry, so the arrow returns
                // from another user's profile to the previous screen. When the stack is empty, the
                // pop does nothing.
                fragmentManager.popBackStack();
            }
        });
        toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The first child of the navigation view is its menu view. Its item views at indices 1, 2
        // and 3 carry the likes, messages and friends badges.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);

        vLikes = bottomNavigationMenuView.getChildAt(1);
        vMsgs = bottomNavigationMenuView.getChildAt(2);
        vFriends = bottomNavigationMenuView.getChildAt(3);

        //check internet connectivity
        check = new CheckConnectivity();
        // The listeners below are attached whatever this returns. Only the first fragment is
        // skipped when offline.
        conn = check.isNetworkAvailable(HomePageActivity.this);

        // Reads FragmentLogin.CurrentUserId, so login must have set it before this activity
        // starts.
        requestsRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("Friend Requests");
        // onChildAdded fires once for each existing child on attach and then for each new one. For
        // example, three stored requests show a badge of 3, and one more makes it 4. Removals
        // never lower the count.
        requestsListener = requestsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {


                if (dataSnapshot.exists()) {
                    counter++;
                    qBadgeView.bindTarget(vLikes).setBadgeNumber(counter);
                }

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Same counting as for requests, on the messages node: existing children first, then each
        // new message adds one.
        messagesRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("messages");
        messagesListener = messagesRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {


                if (dataSnapshot.exists()) {
                    counterMsgs++;
                    qBadgeViewMsgs.bindTarget(vMsgs).setBadgeNumber(counterMsgs);
                }

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        friendsRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("Friends");
        // A value listener fires once on attach and again on any change anywhere under Friends.
        friendsListener = friendsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if (dataSnapshot.exists()) {
                    // The child count replaces the badge value, so five friends show 5. If the
                    // node is deleted, exists() is false and the badge keeps its last number.
                    counterFriends = (int) dataSnapshot.getChildrenCount();
                    qBadgeViewFriends.bindTarget(vFriends).setBadgeNumber(counterFriends);
                }

            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Must be set before displaySelectGender and before any static display method is used.
        fragmentManager = getSupportFragmentManager();
        // When offline at start, only a message is shown and the container stays empty until a tab
        // is tapped with a connection.
        if(conn){
            // A recreated activity gets its fragment back from the saved state.
            if (savedInstanceState == null) {
                displaySelectGender();
            }
        }else{
            check.connectivityMessage(
                    "netwrok is not available",
                    getApplicationContext());
        }

    }


    @Override
    protected void onDestroy() {
        // Detaching the listeners stops Firebase from updating static badges tied to a destroyed
        // activity.
        requestsRef.removeEventListener(requestsListener);
        messagesRef.removeEventListener(messagesListener);
        friendsRef.removeEventListener(friendsListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a dialog. super is not called, so the activity
        // does not close here and the fragment back stack is not popped by the system back key.
        CustomDialogClass cdd = new CustomDialogClass(HomePageActivity.this);
        cdd.show();
    }

    /**
     * Uses add rather than replace and is meant only for the first fragment. Calling it again
     * would put a second fragment into the same container.
     */
    public void displaySelectGender() {
        try {
            SelectGenderFragment myfragment = new SelectGenderFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever fragment is in the container, without a back-stack entry.
     */
    public static void swapSelectGenderFragment() {
        try {
            SelectGenderFragment myfragment = new SelectGenderFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayMsgListFragment() {
        try {
            ChatListFragment myfragment = new ChatListFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void displayProfileFragment() {
        try {
            ProfileUser myfragment = new ProfileUser();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayFriendsFragment() {
        try {
            FriendsFragment myfragment = new FriendsFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the user id to the fragment under the key "params". The transaction is added to the
     * back stack so the toolbar arrow can return to the screen that opened the profile.
     */
    public static void displayOtherProfileFragment(String id) {
        try {
            OtherProfileFragment myfragment = new OtherProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("params", id);
            myfragment.setArguments(bundle);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayLikesFragment() {
        try {
            LikesFragment myfragment = new LikesFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Performs the same replacement as displayLikesFragment: a fresh LikesFragment with no
     * back-stack entry.
     */
    public static void displayOtherLikesFragment() {
        try {
            LikesFragment myfragment = new LikesFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_main, myfragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The superclass result decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

}
