/*
 * Shows the users the current user has liked as a two-column grid of MyAdapter cards. The likes
 * node is fixed in onCreateView from FragmentLogin.CurrentUserId and then read once. Each key's
 * profile is read from "User". When a profile is complete, its key goes into the static Id list
 * and a filled User into lstUser, and the adapter is rebuilt. Id stays public static and
 * index-aligned with lstUser, so a card's position also gives its user id. The spinner closes
 * after the keys are walked or the read is cancelled.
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
import comtest.example.manew1.datingapp1.MyAdapter;
import comtest.example.manew1.datingapp1.R;
import comtest.example.manew1.datingapp1.User;

import java.util.ArrayList;
import java.util.List;

public class YouLikedFragment extends Fragment {

    /**
     * These static references are shared by every instance and replaced each time a view is
     * created.
     */
    public static DatabaseReference mDatabase;
    public static DatabaseReference likesRef;
    public static DatabaseReference demoRef1;
    public static DatabaseReference demoRef;
    public static ArrayList<String>  names;
    public static MyAdapter myAdapter;
    public static RecyclerView myrv;
    public static ProgressDialog progressDialog;
    public static List<String> Id;
    /**
     * An instance field, unlike Id, so each fragment instance keeps its own card list.
     */
    public List<User> lstUser ;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_total_likes, container, false);

        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The path is fixed once per view, so a different CurrentUserId takes effect only when the
        // view is created again.
        likesRef = mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("your likes");
        myrv = (RecyclerView) v.findViewById(R.id.rv_recycler_view);
        setCardStackAdapter();

        return v;
    }

    private void setCardStackAdapter() {


        // lstUser and Id are recreated on each load. Both are appended together in the same
        // branch, so they keep the same length and order.
        lstUser = new ArrayList<User>();
        Id = new ArrayList<String>();
        progressDialog.show();
        progressDialog.setCancelable(false);
        // A single-value read: likes added later are not shown until the next view creation.
        likesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    {
                        // The extra braces around this loop only form a block and change nothing
                        // about scope or order.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                            final String key = snapshot.getKey();
                            // Each key gets its own User so that concurrent profile callbacks
                            // never overwrite one another's fields.
                            final User user1 = new User();
                            // demoRef1 is reassigned per key, but each read is started
                            // immediately, so the reassignment does not disturb reads already in
                            // flight.
                            demoRef1 = mDatabase.child("User").child(key);

                            demoRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // A liked user without a name, picUrl, latitude or longitude
                                    // is left out of both lists, and nothing is shown once the
                                    // screen is gone.
                                    if (isAdded() && dataSnapshot.hasChild("name") && dataSnapshot.hasChild("picUrl")
                                            && dataSnapshot.hasChild("latitude") && dataSnapshot.hasChild("longitude")) {
                                        // The key equals the liked user's id because the read used
                                        // child(key).
                                        Id.add(dataSnapshot.getKey());

                                        user1.setPicUrl(dataSnapshot.child("picUrl").getValue().toString());
                                        user1.setName(dataSnapshot.child("name").getValue().toString());
                                        // Non-numeric coordinate strings throw
                                        // NumberFormatException here, after the id has already
                                        // been added to Id.
                                        Double DbLatitude = Double.parseDouble(dataSnapshot.child("latitude").getValue().toString());
                                        Double DbLongitude = Double.parseDouble(dataSnapshot.child("longitude").getValue().toString());
                                        Location ObjectA = new Location("locationA");
                                        ObjectA.setLatitude(FragmentLogin.CurrentLat);
                                        ObjectA.setLongitude(FragmentLogin.CurrentLong);
                                        Location ObjectB = new Location("locationB");
                                        ObjectB.setLatitude(DbLatitude);
                                        ObjectB.setLongitude(DbLongitude);
                                        // distanceTo gives metres, so 850 m becomes 0.85 km and
                                        // rounds to 1, stored as "1.0". Anything under 500 m
                                        // rounds to "0.0".
                                        Double kilometers=ObjectA.distanceTo(ObjectB)*0.001;
                                        double distance =Math.round(kilometers);
                                        user1.setDistance(String.valueOf(distance));
                                        lstUser.add(user1);
                                        // A new adapter and grid layout are set for every profile
                                        // that arrives. The last one built shows all cards
                                        // collected so far.
                                        myAdapter = new MyAdapter(getActivity(), lstUser);
                                        myrv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                        myrv.setAdapter(myAdapter);
                                        myAdapter.notifyDataSetChanged();

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                        // Profile reads are still pending here, so cards can appear after the
                        // spinner is gone. With no likes, no adapter is set at all.
                        progressDialog.dismiss();

                    }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The dialog is not cancelable, so dismissing it on a failed read is the only way
                // the screen is released.
                progressDialog.dismiss();

            }
        });

    }


}
