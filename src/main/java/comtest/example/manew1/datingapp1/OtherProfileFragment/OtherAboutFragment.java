/*
 * Shows another user's name, gender, height, age and location on the About page of that user's
 * profile. onCreateView binds the text views and makes the host activity's back image visible. It
 * then reads the whole User node once and fills the views from the child named by
 * OtherProfileFragment.key. That static key is assigned by the parent OtherProfileFragment before
 * its pager creates this page, so the read depends on the parent's onCreateView having run first.
 */
package comtest.example.manew1.datingapp1.OtherProfileFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.HomePageActivity;
import comtest.example.manew1.datingapp1.R;

public class OtherAboutFragment extends Fragment {
    TextView text_view_name, text_view_city, textview_gender, text_view_height,
            text_view_about, textView_age;
    /**
     * Static, so every instance overwrites the same references; only mDatabase and demoRef are
     * assigned here.
     */
    public static DatabaseReference mDatabase, demoRef, demoRef1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other_about, container, false);
        text_view_name = (TextView) view.findViewById(R.id.text_view_name);
        text_view_city = (TextView) view.findViewById(R.id.text_view_city);
        textview_gender = (TextView) view.findViewById(R.id.textview_gender);
        text_view_height = (TextView) view.findViewById(R.id.text_view_height);
        textView_age = (TextView) view.findViewById(R.id.textview_age);

        // Reaches into HomePageActivity's static back image and makes it visible whenever this
        // page's view is built; nothing in this fragment hides it again.
        HomePageActivity.image_view_back.setVisibility(View.VISIBLE);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");

        // A single-value listener fires once with the current data and then detaches, so later
        // edits to the profile do not refresh these views.
        demoRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                text_view_name.setText(dataSnapshot.child(OtherProfileFragment.key).child("name").getValue().toString());
                textview_gender.setText(dataSnapshot.child(OtherProfileFragment.key).child("gender").getValue().toString());
                text_view_height.setText(dataSnapshot.child(OtherProfileFragment.key).child("height").getValue().toString());
                textView_age.setText(dataSnapshot.child(OtherProfileFragment.key).child("age").getValue().toString());
                // City and country are joined with a bare comma, so city A and country B display
                // as A,B.
                text_view_city.setText(dataSnapshot.child(OtherProfileFragment.key).child("city").getValue().toString()
                        + "," + dataSnapshot.child(OtherProfileFragment.key).child("country").getValue().toString());


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return view;
    }

}
