/*
 * Shows the current user's favourites as a two-column grid of cards with a name, a picture and a
 * rounded distance. It reads the keys under this user's "your favourites" node once, then reads
 * each key's profile under "User" once. As each profile arrives it appends a User to lstUser and
 * rebuilds the MyAdapter. The spinner blocks the screen from the start of the load and is
 * dismissed once the key list has been walked or the read is cancelled.
 * FragmentLogin.CurrentUserId, CurrentLat and CurrentLong are read during loading, so they must be
 * set before this view is created.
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

public class TotalFaviroutesFragment extends Fragment {

    /**
     * These static references are shared by every instance and replaced each time a view is
     * created.
     */
    public static DatabaseReference mDatabase;
    public static DatabaseReference demoRef;
    public static DatabaseReference demoRef1;
    public static ArrayList<String>  names;
    public static MyAdapter myAdapter;
    public static RecyclerView myrv;
    public static ProgressDialog progressDialog;
    /**
     * Recreated on each load, so cards from an earlier load are not carried over.
     */
    public List<User> lstUser ;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_total_faviroutes, container, false);

        // setCardStackAdapter uses progressDialog, mDatabase and myrv, so all three are assigned
        // before it is called.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");
        myrv = (RecyclerView) v.findViewById(R.id.rv_recycler_view);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");
        setCardStackAdapter();

        return v;
    }

    private void setCardStackAdapter() {

        lstUser = new ArrayList<User>();
        progressDialog.show();
        progressDialog.setCancelable(false);
        // A single-value read fetches the keys once and does not refresh the grid when favourites
        // change later.
        mDatabase.child("User").child(FragmentLogin.CurrentUserId).child("your favourites").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for(DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    // A fresh User per key lets each inner callback fill its own object, even
                    // though the reads may finish in any order.
                    final User user1 = new User();
                    final String key = snapshot.getKey();
                    // demoRef1 is reassigned on each pass. Each read is registered at once, so the
                    // next reassignment does not affect a read already started.
                    demoRef1 = mDatabase.child("User").child(key);
                    demoRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                // A favourite without a name, picUrl, latitude or longitude (a
                                // deleted user, say) gets no card, and nothing is shown once the
                                // screen is gone.
                                if (!isAdded() || !dataSnapshot.hasChild("name") || !dataSnapshot.hasChild("picUrl")
                                        || !dataSnapshot.hasChild("latitude") || !dataSnapshot.hasChild("longitude")) {
                                    return;
                                }
                                user1.setName(dataSnapshot.child("name").getValue().toString());
                                user1.setPicUrl(dataSnapshot.child("picUrl").getValue().toString());
                                // The stored values are parsed from their string form, so a value
                                // that is not numeric throws NumberFormatException inside the
                                // callback.
                                Double DbLatitude = Double.parseDouble(dataSnapshot.child("latitude").getValue().toString());
                                Double DbLongitude = Double.parseDouble(dataSnapshot.child("longitude").getValue().toString());
                                // The provider names only label the two points; only their
                                // coordinates are used by distanceTo.
                                Location ObjectA = new Location("locationA");
                                ObjectA.setLatitude(FragmentLogin.CurrentLat);
                                ObjectA.setLongitude(FragmentLogin.CurrentLong);
                                Location ObjectB = new Location("locationB");
                                ObjectB.setLatitude(DbLatitude);
                                ObjectB.setLongitude(DbLongitude);
                                // distanceTo gives metres as a float, so for example 2,640 m
                                // becomes 2.64 km. Math.round makes that 3, and String.valueOf of
                                // the double gives "3.0".
                                Double kilometers=ObjectA.distanceTo(ObjectB)*0.001;
                                double distance =Math.round(kilometers);
                                user1.setDistance(String.valueOf(distance));

                                lstUser.add(user1);
                                // The adapter and layout manager are rebuilt on every arrival.
                                // With three favourites, the adapter is built three times, and the
                                // last one holds all three cards.
                                myAdapter = new MyAdapter(getActivity(),lstUser);
                                myrv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                myrv.setAdapter(myAdapter);
                                myAdapter.notifyDataSetChanged();

                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
                }
                // This runs once the keys have been walked, while the profile reads may still be
                // pending, so cards can appear after the spinner closes. With no favourites, no
                // adapter is ever set.
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The dialog is not cancelable, so it is dismissed here as well to avoid leaving
                // the screen blocked after a failed read.
                progressDialog.dismiss();
            }
        });
    }


}
