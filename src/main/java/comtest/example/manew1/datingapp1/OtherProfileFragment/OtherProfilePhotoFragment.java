/*
 * Shows another user's uploaded photos as a three-column grid. It listens on the images node under
 * User/<OtherProfileFragment.key>. On every change it rebuilds the URL list, a new
 * OtherProfilePicAdapter and a grid layout manager for the RecyclerView. The listener is removed
 * in onDestroyView, and the key must already have been set by the parent profile fragment.
 */
package comtest.example.manew1.datingapp1.OtherProfileFragment;

import android.os.Bundle;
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

import comtest.example.manew1.datingapp1.R;

import java.util.ArrayList;
import java.util.List;

public class OtherProfilePhotoFragment extends Fragment {
    /**
     * All three are static, so the most recent instance's view, adapter and list replace any
     * earlier ones.
     */
    public static RecyclerView myrv;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener photosListener;
    public static OtherProfilePicAdapter myAdapter;
    public static List<String> profilePics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other_profile_photo, container, false);
        myrv = (RecyclerView) view.findViewById(R.id.rv_recycler_view);

        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("User").child(OtherProfileFragment.key).child("images");
        photosListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A fresh list per callback means removed photos disappear instead of
                // accumulating.
                profilePics = new ArrayList<>();
                for (DataSnapshot snapshot :
                        dataSnapshot.getChildren()) {
                    // Looks each child up again on the parent by its own key, which yields that
                    // child's value; for keys k1 and k2 holding URLs u1 and u2, the list becomes
                    // [u1, u2] in snapshot order.
                    String picUrl = dataSnapshot.child(snapshot.getKey()).getValue().toString();
                    profilePics.add(picUrl);

                }

                myAdapter = new OtherProfilePicAdapter(getActivity(), profilePics);
                // The layout manager and adapter are both replaced on every update, not reused.
                myrv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                myrv.setAdapter(myAdapter);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        mDatabaseRef.removeEventListener(photosListener);
        super.onDestroyView();
    }

}
