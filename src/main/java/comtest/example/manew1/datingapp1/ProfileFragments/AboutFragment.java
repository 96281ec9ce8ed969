/*
 * Shows the signed-in user's own profile details and offers a log-out button. The profile is read
 * once from User/<FragmentLogin.CurrentUserId>, so it reflects the data at the moment the view is
 * built. Log-out asks for confirmation in an AlertDialog. On Yes it relaunches the app's launch
 * activity in a cleared task and finishes the current activity; on No it only closes the dialog.
 * FragmentLogin.CurrentUserId must be set before this view is created.
 */
package comtest.example.manew1.datingapp1.ProfileFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import comtest.example.manew1.datingapp1.FragmentLogin;
import comtest.example.manew1.datingapp1.R;

public class AboutFragment extends Fragment {

    TextView text_view_name, text_view_city, textview_gender, text_view_height,
            text_view_about, textView_age;
    Button select_logout_btn;
    public static DatabaseReference mDatabase, demoRef, demoRef1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        text_view_name = (TextView) view.findViewById(R.id.text_view_name);
        text_view_city = (TextView) view.findViewById(R.id.text_view_city);
        textview_gender = (TextView) view.findViewById(R.id.textview_gender);
        text_view_height = (TextView) view.findViewById(R.id.text_view_height);
        textView_age = (TextView) view.findViewById(R.id.textview_age);
        select_logout_btn = (Button) view.findViewById(R.id.select_logout_btn);


        // One listener serves both dialog buttons and tells them apart by the which argument.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Toast.makeText(getActivity(), "logged out", Toast.LENGTH_LONG).show();
                        // Builds the same intent the launcher would use to start this app.
                        Intent mStartActivity = getActivity().getBaseContext().getPackageManager().
                                getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                        // CLEAR_TOP with NEW_TASK brings the launch activity up as the start of a
                        // task, and NO_HISTORY keeps it out of the back stack once the user leaves
                        // it.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        startActivity(mStartActivity);

                        // Finishing the hosting activity keeps the back button from returning to
                        // the profile after the relaunch.
                        getActivity().finish();


                        break;

                    // No action is needed; AlertDialog closes itself after any button press.
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        select_logout_btn.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {

                // The dialog is rebuilt on each press of the log-out button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure you want to log out?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        mDatabase = FirebaseDatabase.getInstance().getReference();
        demoRef = mDatabase.child("User");

        // Reads the whole User node once and picks the current user's child, so later edits, for
        // example from EditFragment, show only when this view is recreated.
        demoRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                text_view_name.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("name").getValue().toString());
                textview_gender.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("gender").getValue().toString());
                text_view_height.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("height").getValue().toString());
                textView_age.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("age").getValue().toString());
                // Produces city,country with no space, so city A and country B become A,B.
                text_view_city.setText(dataSnapshot.child(FragmentLogin.CurrentUserId).child("city").getValue().toString()
                        + "," + dataSnapshot.child(FragmentLogin.CurrentUserId).child("country").getValue().toString());


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return view;
    }

}
