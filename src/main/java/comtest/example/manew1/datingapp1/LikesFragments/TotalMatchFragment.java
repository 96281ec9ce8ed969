/*
 * Loads the current user's incoming friend requests into a two-column grid backed by
 * RequestAdapter. It reads the ids under this user's "Friend Requests" node once, then reads each
 * id's profile under "User". For every complete profile, it appends the id to user_id and Id and a
 * User to lstUser, then rebuilds the adapter. These lists are public static so RequestAdapter can
 * read ids by card position and remove entries when a request is accepted. The spinner shows
 * during the id read and closes after the ids are walked or the read is cancelled.
 */
package comtest.example.manew1.datingapp1.LikesFragments;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;
import comtest.example.manew1.datingapp1.User;

import java.util.ArrayList;
import java.util.List;

public class TotalMatchFragment extends Fragment {

    /**
     * These static references are shared with RequestAdapter and by every instance, and replaced
     * each time a view is created.
     */
    public static DatabaseReference mDatabase;
    public static DatabaseReference demoRef;
    public static DatabaseReference demoRef1;
    public static RecyclerView myrv;
    public static ArrayList<String> matched_names;
    /**
     * Id, lstUser and user_id are indexed by the same position in RequestAdapter.
     */
    public static List<String> Id;
    public static List<User> lstUser;
    public static ProgressDialog progressDialog;
    /**
     * Replaced with a new RequestAdapter each time a profile arrives.
     */
    public static RequestAdapter myAdapter;
    public static ArrayList<String> user_id;
    public static ArrayList<String> user_name;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_total_match, container, false);

        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");

        mDatabase = FirebaseDatabase.getInstance().getReference();
        myrv = (RecyclerView) v.findViewById(R.id.rv_recycler_view);
        demoRef = mDatabase.child("User");

        setCardStackAdapter();

        return v;
    }

    private void setCardStackAdapter() {

        // Each load starts with new list objects, so entries from a previous load never mix with
        // the new ones.
        lstUser = new ArrayList<>();
        matched_names = new ArrayList<>();
        Id = new ArrayList<>();
        progressDialog.show();
        progressDialog.setCancelable(false);
        user_id = new ArrayList<String>();
        // A single-value read: requests that arrive later appear only when the view is created
        // again.
        mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("Friend Requests").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot1) {
                for(DataSnapshot snapshot : snapshot1.getChildren()) {
                    // A new User per id lets each profile callback fill its own object
                    // independently of the others.
                    final User user1 = new User();
                    String uid = snapshot.getKey();
                    // user_id, Id and lstUser fill together as profiles arrive, and only for
                    // profiles that can be shown, so a card's position reads its own user.
                    demoRef1 = mDatabase.child("User").child(uid);
                    demoRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // A profile without a name, picUrl, latitude or longitude gets no card
                            // and no id entry, and nothing is shown once the screen is gone.
                            if (isAdded() && dataSnapshot.hasChild("name") && dataSnapshot.hasChild("picUrl")
                                    && dataSnapshot.hasChild("latitude") && dataSnapshot.hasChild("longitude")) {
                                // The snapshot comes from child(uid), so its key is that same uid.
                                // Both id lists get it before the card is added, keeping every
                                // index in step with lstUser.
                                user_id.add(dataSnapshot.getKey());
                                Id.add(dataSnapshot.getKey());
                                user1.setPicUrl(dataSnapshot.child("picUrl").getValue().toString());
                                user1.setName(dataSnapshot.child("name").getValue().toString());
                                // A latitude or longitude that is not numeric throws
                                // NumberFormatException here, after the two ids have already been
                                // appended.
                                Double DbLatitude = Double.parseDouble(dataSnapshot.child("latitude").getValue().toString());
                                Double DbLongitude = Double.parseDouble(dataSnapshot.child("longitude").getValue().toString());
                                Location ObjectA = new Location("locationA");
                                ObjectA.setLatitude(FragmentLogin.CurrentLat);
                                ObjectA.setLongitude(FragmentLogin.CurrentLong);
                                Location ObjectB = new Location("locationB");
                                ObjectB.setLatitude(DbLatitude);
                                ObjectB.setLongitude(DbLongitude);
                                // distanceTo returns metres, so for example 12,480 m gives 12.48
                                // km. This rounds to 12 and is stored as "12.0".
                                Double kilometers=ObjectA.distanceTo(ObjectB)*0.001;
                                double distance =Math.round(kilometers);
                                user1.setDistance(String.valueOf(distance));
                                lstUser.add(user1);
                                // The adapter receives lstUser itself rather than a copy, which is
                                // how removals made in its accept handler reach what it displays.
                                myAdapter = new RequestAdapter(getActivity(),lstUser);
                                myrv.setLayoutManager(new GridLayoutManager(getActivity(),2));
                                myrv.setAdapter(myAdapter);
                                myAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
                // The spinner closes once the ids are walked, which can happen before any profile
                // read returns. With no requests, the grid never gets an adapter.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Dismissing on cancel keeps the non-cancelable dialog from blocking the screen
                // after a failed read.
                progressDialog.dismiss();
            }
        });
    }


}
